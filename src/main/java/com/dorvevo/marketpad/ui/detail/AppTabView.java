/*
 * Builds a three-button tab strip over one app and lazily creates a list page for each tab number.
 * getTabIndex turns a clicked button into a number, createPage turns a number into a page with its
 * own load task, and setTabSelected highlights the button for a number. Related apps load by the
 * app id, history by package name, and other versions by author. setApp must run before any page
 * is created, because every page reads the stored app; it then opens tab 3.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.ResultPageView;
import com.dorvevo.marketpad.ui.app.AppListBase;

/**
 * Three tabs: 1 history, 2 other versions by the author, 3 related apps. The ids here must match
 * getTabIndex and setTabSelected.
 */
public class AppTabView extends ResultPageView {

	/**
	 * Stays null until setApp; createPage dereferences it for every tab.
	 */
	private AppDetail app;
	private Button otherVersionButton;
	private Button relatedButton;
	private Button historyButton;

	public AppTabView(Context context) {
		super(context);
		inflateLayout(R.layout.gallery_tab_app_view);
		historyButton = (Button) findViewById(R.id.historyApp);
		otherVersionButton = (Button) findViewById(R.id.otherAppVer);
		relatedButton = (Button) findViewById(R.id.relatedApp);
		addTab(1);
		addTab(2);
		addTab(3);
		addTabView(historyButton);
		addTabView(otherVersionButton);
		addTabView(relatedButton);
	}

	private void setTabSelected(int tab, boolean selected) {
		switch (tab) {
		case 1:
			historyButton.setSelected(selected);
			break;
		case 2:
			otherVersionButton.setSelected(selected);
			break;
		case 3:
			relatedButton.setSelected(selected);
			break;
		}
	}

	@Override
	protected int getTabIndex(View view) {
		switch (view.getId()) {
		case R.id.relatedApp:
			return 3;
		case R.id.historyApp:
			return 1;
		case R.id.otherAppVer:
			return 2;
		}
		// Any view id outside the three buttons maps to -9999, which createPage and setTabSelected
		// have no case for.
		return -9999;
	}

	@Override
	protected View createPage(int tab) {
		AppListBase view = null;
		switch (tab) {
		case 3:
			RelatedAppsView relatedAppsView = new RelatedAppsView(getContext());
			view = relatedAppsView;
			relatedAppsView.setTask(appManager.createRelatedTask(app.getId()));
			break;
		case 1:
			HistoryTab historyTab = new HistoryTab(getContext(), app);
			view = historyTab;
			historyTab.setTask(appManager.createHistoryTask(app
					.getPackageName()));
			break;
		case 2:
			OtherVersionTab otherVersionTab = new OtherVersionTab(getContext(),
					app);
			view = otherVersionTab;
			otherVersionTab.setTask(appManager.createOtherVersionTask(app
					.getAuthor()));
			break;
		}
		return view;
	}

	@Override
	protected void onTabChanged(int tabId, Object tabTag) {
		// The old highlight is cleared before the new one is set, so reselecting the same tab
		// leaves it highlighted.
		setTabSelected(getCurrentViewMark(), false);
		setTabSelected(tabId, true);
	}

	public void setApp(AppDetail app) {
		this.app = app;
		showPage(3);
	}

}
