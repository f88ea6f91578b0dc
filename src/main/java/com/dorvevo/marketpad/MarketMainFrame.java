/*
 * Main tabbed screen that chooses which pages to build from network availability and routes
 * app-wide messages to the visible page. onCreate either shows the disclaimer dialog or calls
 * showInitialPage, which opens preview page 7 or the full tab layout; message 117 can build that
 * layout later. Tabs and pages share integer marks: getTabIndex maps a button to a mark,
 * createContentView builds the page for a mark, and setTabSelected highlights the button for a
 * mark. Favorite messages start tasks whose outcome arrives in onTaskResult, and onActivityResult
 * handles scan (70001) and voice search (70002) results.
 */
package com.dorvevo.marketpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.FavoriteDeleteTask;
import com.dorvevo.marketmob.task.mark.DownloadTask;
import com.dorvevo.marketmob.task.mark.FavoriteAddTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.util.Debug;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.ResultPageView;
import com.dorvevo.marketpad.ui.app.AppCategoryView;
import com.dorvevo.marketpad.ui.app.AppHomeView;
import com.dorvevo.marketpad.ui.install.MoreFunPage;
import com.dorvevo.marketpad.ui.manage.SoftwareManagePage;
import com.dorvevo.marketpad.ui.search.SearchPage;
import com.dorvevo.marketpad.ui.sort.RangePage;
import com.dorvevo.marketpad.ui.weibo.SharePage;

import java.util.ArrayList;

public class MarketMainFrame extends TabableActivity implements View.OnClickListener, MarketMessageListener {

	private static final String LOG_TAG = "MarketMainFrame";
	/**
	 * Set by ExemptionConfirmListener once the disclaimer was accepted.
	 */
	boolean exemptionPending = false;
	/**
	 * Time in ms of the last counted back press; 0 means none yet, which forces the count to
	 * restart at 1.
	 */
	private long lastBackPressTime = 0L;
	/**
	 * Back presses inside the current 10-second window; a value of 2 or more finishes the
	 * activity.
	 */
	private int backPressCount;
	/**
	 * Tab buttons stay null until initMainLayout runs, which is why handleMessage checks
	 * manageButton before using it.
	 */
	private View categoryButton;
	private View mainPageButton;
	private View sortButton;
	private View searchButton;
	private View shareButton;
	private View moreButton;
	private View manageButton;
	
	/**
	 * Passes msg.what to the visible page's onSelectionChanged; a visible view of any other type
	 * gets nothing.
	 */
	private void notifyCurrentPage(Message msg){
		View currentPageView = getCurrentContentView();
		if (currentPageView instanceof ResultPageView) {
			ResultPageView pageView = (ResultPageView) currentPageView;
			pageView.onSelectionChanged(msg.what);
		} else if (currentPageView instanceof BaseLinearLayout){
			((BaseLinearLayout)currentPageView).onSelectionChanged(msg.what);
		}
	}
	/**
	 * msg.obj must be an AppDetail; the task is looked up by its id and handed to the service
	 * manager along with this activity, and onTaskResult has a branch for FavoriteAddTask.
	 */
	private void addFavorite(Message msg){
		AppDetail appDetail = (AppDetail) msg.obj;
		FavoriteAddTask task = appContext.getDataManager().getFavoriteAddTask(appDetail.getId());
		appContext.getServiceManager().addFavorAppItem(this, task, appDetail, appDetail.getId());
	}
	
	/**
	 * Mirror of addFavorite for removal; onTaskResult has a matching FavoriteDeleteTask branch.
	 */
	private void deleteFavorite(Message msg){
		AppDetail appDetail = (AppDetail)msg.obj;
		FavoriteDeleteTask task = appContext.getDataManager().getFavoriteDeleteTask(appDetail.getId());
		appContext.getServiceManager().deleteFavorAppItem(this, task, appDetail, appDetail.getId());
	}
	
	/**
	 * Only an intent extra login_invoke_state of 2 builds the tab layout now; any other value,
	 * including a missing extra (default 0), shows preview page 7.
	 */
	final void showInitialPage() {
		if (getIntent().getIntExtra("login_invoke_state", 0) == 2) {
			initMainLayout();
		} else {
			showContentView(7);
		}
	}
	
	/**
	 * Online, pages 1 to 6 and 8 are registered and all seven buttons wired; offline, only manage
	 * page 5 and more page 6 are registered and the other five buttons are hidden.
	 */
	private void initMainLayout() {
		initContentFrame();
		findViewById(R.id.funcList).setVisibility(View.VISIBLE);
		mainPageButton = findViewById(R.id.mainPageButton);
		categoryButton = findViewById(R.id.categoryButton);
		sortButton = findViewById(R.id.sortButton);
		searchButton = findViewById(R.id.searchButton);
		shareButton = findViewById(R.id.shareButton);
		manageButton = findViewById(R.id.manageButton);
		moreButton = findViewById(R.id.moreButton);
		if(!NetworkUtil.isNetworkAvailable(appContext)){
			registerContentView(5);
			registerContentView(6);
			mainPageButton.setVisibility(View.GONE);
			sortButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			categoryButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			registerTabButton(manageButton);
			registerTabButton(moreButton);
		}else{
			registerContentView(1);
			registerContentView(2);
			registerContentView(3);
			registerContentView(4);
			registerContentView(8);
			registerContentView(5);
			registerContentView(6);
			registerTabButton(mainPageButton);
			registerTabButton(categoryButton);
			registerTabButton(sortButton);
			registerTabButton(shareButton);
			registerTabButton(searchButton);
			registerTabButton(manageButton);
			registerTabButton(moreButton);
		}
		// Online opens home page 1; offline shows a toast and opens manage page 5, one of the two
		// pages registered in that case.
		if (NetworkUtil.isNetworkAvailable(appContext)) {
			showContentView(1);
		} else {
			Toast.makeText(this, getString(R.string.market_in_none_network), 800).show();
			showContentView(5);
		}
	}

	/**
	 * The dialog cannot be cancelled, and its checkbox starts from the stored exemption_allow
	 * setting; OK hands that checkbox to ExemptionConfirmListener, Cancel goes to
	 * MainExitClickListener, and key events go to MainKeyConsumeListener.
	 */
	private Dialog createExemptionDialog() {
		View layout = getLayoutInflater().inflate(R.layout.exemption, null);
		CheckBox checkBox = (CheckBox) layout.findViewById(R.id.showOnceBox);
		boolean showOnce = appContext.getSettings().getBoolean2("exemption_allow");
		checkBox.setChecked(showOnce);
		return new AlertDialog.Builder(this).setView(layout).setTitle(getString(R.string.exemption_title)).setCancelable(false)
				.setOnKeyListener(new MainKeyConsumeListener(this))
				.setPositiveButton(getString(android.R.string.ok), new ExemptionConfirmListener(this, checkBox))
				.setNegativeButton(getString(android.R.string.cancel), new MainExitClickListener(this)).create();
	}

	/**
	 * Mark 7 has no button here, and any unknown button yields -9999.
	 */
	@Override
	protected int getTabIndex(View button) {
		switch (button.getId()) {
			case R.id.mainPageButton:
				return 1;
			case R.id.categoryButton:
				return 2;
			case R.id.sortButton:
				return 3;
			case R.id.shareButton:
				return 4;
			case R.id.manageButton:
				return 5;
			case R.id.moreButton:
				return 6;
			case R.id.searchButton:
				return 8;
		}
		return -9999;
	}

	/**
	 * Builds the page for a mark; any mark outside 1 to 8 returns null. Home page 1 also gets its
	 * request list from the data manager.
	 */
	@Override
	protected BaseLinearLayout createContentView(int index) {
		Debug.log(LOG_TAG, "createContentView: viewMark = " + index);
		BaseLinearLayout content = null;
		switch (index) {
			case 1:
				AppHomeView appHomeView = new AppHomeView(this);
				content = appHomeView;
				appHomeView.setRequests(appContext.getDataManager().getAppListMark(-49, 1));
				break;
			case 2:
				content = new AppCategoryView(this);
				break;
			case 3:
				content = new RangePage(this);
				break;
			case 4:
				content = new SharePage(this);
				break;
			case 5:
				content = new SoftwareManagePage(this);
				break;
			case 6:
				content = new MoreFunPage(this);
				break;
			case 7:
				content = new PreviewView(this);
				break;
			case 8:
				content = new SearchPage(this);
				break;
		}
		return content;
	}

	/**
	 * Pages 4 and 6 may consume back first. Otherwise presses at t=0 and t=4000 ms count 1 then 2,
	 * so the second finishes; presses at t=0 and t=12000 ms exceed 10000 ms, so the count resets
	 * to 1 and the toast shows again.
	 */
	@Override
	protected void handleBackPress() {
		int id = getCurrentViewMark();
		if (id == 4 || id == 6) {
			// For marks 4 and 6, createContentView builds SharePage and MoreFunPage, both returned
			// as BaseLinearLayout, so the cast holds.
			BaseLinearLayout currentView = (BaseLinearLayout) getCurrentContentView();
			if (currentView.onBackPressed())
				return;
		}
		long time = System.currentTimeMillis();
		if ((this.lastBackPressTime != 0L) && (time - this.lastBackPressTime <= 10000L))
			this.backPressCount = (1 + this.backPressCount);
		else
			this.backPressCount = 1;
		this.lastBackPressTime = time;
		if (this.backPressCount == 1) {
			Toast.makeText(this, R.string.press_next_quit_market, 100).show();
		} else
			finish();
	}

	/**
	 * Status codes in the first group refresh the visible page and redraw the manage button; the
	 * null check covers the preview-only state where initMainLayout has not run.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
			case 101:
			case 103:
			case 104:
			case 105:
			case 106:
			case 108:
			case 116:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 135:
			case 900:
			case 901:
			case 902:
				notifyCurrentPage(msg);
				if(manageButton != null){
					manageButton.invalidate();
				}
				break;
			case 109:
				addFavorite(msg);
				break;
			case 110:
				deleteFavorite(msg);
				break;
			case 117:
				initMainLayout();
				break;
			case 4000: // to the weibo account screen
				Intent intent = new Intent(this, WeiboAccountFrame.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("quick_view", true);
				startActivity(intent);
				break;
			// Goes to the page registered as mark 6 whether or not it is showing; getContentView
			// may give null, which is checked.
			case 600:
				ResultPageView categoryAppPage = (ResultPageView) getContentView(6);
				if(categoryAppPage != null){
					categoryAppPage.handleMessage(msg);
				}
				break;
			// Delivered only while category page 2 is the visible page.
			case 507:
				if (getCurrentViewMark() == 2)
					notifyCurrentPage(msg);
				break;
		}
	}

	/**
	 * For either favorite task, page 6 is refreshed with -9999 if it is showing, and a failure
	 * toast appears when the task status is 2.
	 */
	@Override
	public void onTaskResult(MarketTask task, ServiceException error, Object obj) {
		AppLog.error(LOG_TAG, "task : " + task);
		if (task instanceof FavoriteAddTask) {
			if(getCurrentViewMark() == 6){
				((BaseLinearLayout)getContentView(6)).onSelectionChanged(-9999);
			}
			if (task.getStatus() == 2) {
				Toast.makeText(this, getString(R.string.favoliten_add_fail), 200).show();
			}
		} else if (task instanceof FavoriteDeleteTask) {
			if(getCurrentViewMark() == 6){
				((BaseLinearLayout)getContentView(6)).onSelectionChanged(-9999);
			}
			if (task.getStatus() == 2) {
				Toast.makeText(this, getString(R.string.favoliten_del_fail), 200).show();
			}
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean isConsumed = true;
		// On preview page 7, search is swallowed; elsewhere it opens search page 8 only when online.
		if ((getCurrentViewMark() != 7) || (KeyEvent.KEYCODE_SEARCH != keyCode)) {
			if ((getCurrentViewMark() != 7) && (KeyEvent.KEYCODE_SEARCH == keyCode) && NetworkUtil.isNetworkAvailable(appContext)) {
				showContentView(8);
			} else if ((appContext.isDoubleBackExitEnabled()) && (KeyEvent.KEYCODE_BACK == keyCode)) {
				handleBackPress();
			} else {
				isConsumed = super.handleKeyDown(keyCode, keyEvent);
			}
		}
		return isConsumed;
	}

	@Override
	protected TaskObserver getMarketContext() {
		return appContext;
	}

	/**
	 * getCurrentViewMark is read as the outgoing tab, so its button is unselected before the new
	 * one is selected.
	 */
	@Override
	protected void onTabChanged(int tabIndex) {
		setTabSelected(getCurrentViewMark(), false);
		setTabSelected(tabIndex, true);
	}

	/**
	 * Marks without a button (7 or unknown) are ignored; the buttons must already be set by
	 * initMainLayout.
	 */
	private void setTabSelected(int tabIndex, boolean selected) {
		switch (tabIndex) {
			case 1:
				mainPageButton.setSelected(selected);
				break;
			case 2:
				categoryButton.setSelected(selected);
				break;
			case 3:
				sortButton.setSelected(selected);
				break;
			case 4:
				shareButton.setSelected(selected);
				break;
			case 5:
				manageButton.setSelected(selected);
				break;
			case 6:
				moreButton.setSelected(selected);
				break;
			case 8:
				searchButton.setSelected(selected);
				break;
		}
	}

	/**
	 * Request 70001 is a scan. A result whose path is /m/downloads with query id=abc&vcode=12
	 * starts a download of abc at version 12; /m/details opens the detail page instead. A missing
	 * vcode becomes -1, other paths do nothing, and a missing id shows a toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==70001){
			if (resultCode == RESULT_OK) {
				try {
					String contents = data.getStringExtra("SCAN_RESULT");
					String format = data.getStringExtra("SCAN_RESULT_FORMAT");
					Uri uri = Uri.parse(contents);
					AppLog.error(LOG_TAG, "RESULT_OK - content: " + contents + " format: " + format +"\n: " +  uri
							+" host:" + uri.getHost()+"" +
							" path: "+uri.getPath() 
							+" Schem:"+uri.getScheme() 
							+" query: " + uri.getQuery()
							);
					String appId = uri.getQueryParameter("id");
					String versionCode = uri.getQueryParameter("vcode");
					if(appId != null){
						int vcode = Integer.parseInt(versionCode==null?"-1":versionCode);
						if(uri.getPath().equals("/m/downloads")){
							DownloadTask mBaseRequest = appContext.getDataManager().getDownloadTask(appId,vcode,4);
							appContext.getServiceManager().startDownload(null, mBaseRequest,mBaseRequest.getName(),mBaseRequest.getVersion());
						}else if(uri.getPath().equals("/m/details")){
							appContext.startAppDetailByPackage(appId,vcode,4);
						}
					}else{
						Toast.makeText(this, getString(R.string.cant_download_app), 150).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.cant_download_app), 150).show();
				}
			} else if (resultCode == RESULT_CANCELED) {
				AppLog.error(LOG_TAG, "RESULT_CANCELED ");
			}
		}else if(requestCode==70002){
			if (resultCode == RESULT_OK) {
				ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				((SearchPage)getCurrentContentView()).searchFirstItem(results);
			}else{
				Toast.makeText(this, getResources().getString(R.string.voice_search_error), Toast.LENGTH_LONG).show();
			}
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_frame);
        initViews();
        registerMessageHandler(true);
        // The disclaimer is skipped when exemptionPending is set or exemption_allow is stored as
        // true; the message handler is registered first in either case.
        if ((!exemptionPending) && (!appContext.getSettings().getBoolean2("exemption_allow"))) {
			showDialog(R.layout.exemption);
		} else {
			showInitialPage();
		}
    }
    
    /**
     * The disclaimer dialog is keyed by its layout id rather than a dialog id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
		if (id == R.id.dialog_exit_market_confirm) {
			return new AlertDialog.Builder(this).setTitle(R.string.exit_confirm).setMessage(R.string.exit_market_confirm)
					.setPositiveButton(getString(R.string.ok), new MainFinishListener(this))
					.setNegativeButton(getString(R.string.cancel), new MainDismissListener(this)).create();
		}
		if (id == R.layout.exemption) {
			return createExemptionDialog();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		// Message 512 clears the caches before the superclass teardown.
		appContext.sendEmptyMessage(512);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.appSearchItem:
			openSearch();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
