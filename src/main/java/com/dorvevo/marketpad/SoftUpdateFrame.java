/*
 * Shows the list of updatable apps in one UpdateListPage driven by getUpdateListTask(false), and
 * closes itself once nothing is left. onCreate builds the page before registering the message
 * handler, since handleMessage uses it. Message 116 asks the data cache how many entries that task
 * holds and finishes at zero; message 125 finishes directly, and the other listed codes only
 * refresh the page.
 */
package com.dorvevo.marketpad;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.widget.FrameLayout;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.task.mark.UpdateListTask;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.manage.UpdateListPage;

public class SoftUpdateFrame extends MarketActivity {

	private BaseLinearLayout updateListView;
	
	private void initUpdateList(){
		UpdateListPage updateListPage = new UpdateListPage(this);
		// The page gets its task before it is added to the frame; handleMessage repeats the same
		// call to look up the cache count.
		UpdateListTask mRequestBatch = appContext.getDataManager().getUpdateListTask(false);
		updateListPage.setTask(mRequestBatch);
		setTitleText(getString(R.string.upateable_software_list));
	    FrameLayout contentFrame = (FrameLayout)findViewById(R.id.contentFrame);
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
	    contentFrame.addView(updateListPage, layoutParams);
	    updateListView = updateListPage;
	}
	
	@Override
	public void handleMessage(Message msg) {
		AppLog.error("SoftUpdateFrame", "handleMessage: " + msg);
		if (!isFinishing()) {
			switch (msg.what) {
				case 116:
					UpdateListTask mRequestBatch = appContext.getDataManager().getUpdateListTask(false);
					// When the last listed update is handled, the count is 0, so the screen closes
					// rather than showing an empty list.
					if(appContext.getDataCache().count(mRequestBatch)==0){
						finish();
					}else{
						updateListView.onSelectionChanged(msg.what);
					}
					break;
					
				case 100:
				case 101:
				case 103:
				case 104:
				case 106:
				case 108:
				case 118:
				case 120:
				case 135:
				case 900:
				case 901:
				case 902:
					updateListView.onSelectionChanged(msg.what);
					break;
				case 125:
					finish();
					break;
			}
		}
	}
	@Override
	protected TaskObserver getMarketContext() {
		return appContext;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_quick_page);
        initUpdateList();
        registerMessageHandler(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Returns true without adding items, and onPrepareOptionsMenu also skips the superclass.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
    }
}
