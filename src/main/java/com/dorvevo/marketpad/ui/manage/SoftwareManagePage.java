/*
 * Hosts the software management tabs and builds their pages. Tab 1 (manage button) is a
 * SoftwareListPage, tab 2 (update button) an UpdateSoftwareView and tab 3 (task button) a
 * DownloadTabsView. getTabIndex maps button ids to these numbers and setTabSelected maps them back
 * for highlighting. The update tab exists only when the network is connected at construction time.
 */
package com.dorvevo.marketpad.ui.manage;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.ResultPageView;

public class SoftwareManagePage extends ResultPageView {

  
    public SoftwareManagePage(Context context) {
        super(context);
        inflateLayout(R.layout.app_manange_page);
       
        manageButton = (Button) findViewById(R.id.softwareManageButton);
        updateButton = (Button) findViewById(R.id.updateSoftwareButton);
        taskButton = (Button) findViewById(R.id.taskListButton);
        addTabView(manageButton);
        addTabView(taskButton);
        // The manage and task buttons and tab 1 are registered whatever the network state.
        addTab(1);
        // Online, the update tab is added and shown first; offline, its button is hidden and the
        // manage tab is the default.
        if (NetworkUtil.isConnected(marketApp)) {
        	addTabView(updateButton);
            addTab(2);
            addTab(3);
            setDefaultTab(2);
        } else {
            addTab(3);
            updateButton.setVisibility(View.GONE);
            setDefaultTab(1);
        }
    }
    private void setTabSelected(int index, boolean select){
		switch(index){
			case 1:
				manageButton.setSelected(select);
				break;
			case 2:
				updateButton.setSelected(select);
				break;
			case 3:
				taskButton.setSelected(select);
				break;
		}
	}
	@Override protected int getTabIndex(View tab) {
        switch (tab.getId()) {
			case R.id.softwareManageButton:
                return 1;
            case R.id.updateSoftwareButton:
                return 2;
            case R.id.taskListButton:
                return 3;
            default:
                // Any other view maps to -9999, which setTabSelected ignores.
                return -9999;
            }
    }

    @Override protected View createPage(int tabIndex) {
        switch (tabIndex) {
            case 1: {
                SoftwareListPage listPage = new SoftwareListPage(getContext());
                // The list page gets the app manager's software summary task mark before it is
                // returned.
                listPage.setTask(appManager.getInitSoftwareSummaryMark());
                return listPage;
            }
            case 2:
                return new UpdateSoftwareView(getContext());
            case 3:{
            		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            		DownloadTabsView pageView = new DownloadTabsView(getContext());
	                pageView.setLayoutParams(layoutParams);
	                return pageView;
    		}
        }
        // Indexes other than 1 to 3 get no page.
        return null;
    }

    @Override  protected void onTabChanged(int tabIndex, Object tabInfo) {
		// Deselects the current tab's button before selecting the new one, so reselecting the same
		// tab leaves it selected.
		setTabSelected(getCurrentViewMark(), false);
		setTabSelected(tabIndex, true);
    }

    @Override protected void onTabReset(int tabIndex, Object tabInfo) {
    }
    private Button manageButton;
    private Button updateButton;
    private Button taskButton;
}
