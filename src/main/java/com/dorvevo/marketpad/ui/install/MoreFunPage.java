/*
 * Hub page that starts on a grid of functions and swaps in the favourites, push service,
 * backup/recover or SD-card APK page when a grid entry is chosen. getTabIndex turns the
 * MoreFunHolder tag of the clicked entry into a page mask. It checks for a session before
 * favourites and for a usable SD card before the backup and SD APK pages; a result of -9999 opens
 * no page. createPage builds the chosen page, but the settings and scanner masks start activities
 * and return null. onTabChanged keeps the action bar title in step, and back handling lets the
 * backup/recover page take the back key before returning to the grid.
 */
package com.dorvevo.marketpad.ui.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketpad.MarketConfigFrame;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.ResultPageView;

public class MoreFunPage extends ResultPageView {
	private FuncGridPage gridPage;

	public MoreFunPage(Context context) {
		super(context);
		inflateLayout(R.layout.more_fun_page);
		// Only the grid mask is added as a tab here.
		addTab(GRID_PAGE);
		showPage(GRID_PAGE);
	}

	private static final int GRID_PAGE = 0;
	private static final int FAV_PAGE = 1;
	private static final int PUSH_PAGE = 2;
	private static final int BACKUP_RECOVER_PAGE = 3;
	private static final int SD_APK_PAGE = 4;
	private static final int SETTING = 5;
	private static final int SCAN_DOWN=6;
	@Override
	protected int getTabIndex(View view) {
		AppLog.verbose("MoreFunPage", "trigger");
		int actionType = -9999;
		// Every clicked grid view must carry a MoreFunHolder tag.
		MoreFunHolder object = (MoreFunHolder) view.getTag();
		switch (object.funcType) {
		case MY_FAV:
			// Without a session the login frame is shown and the mask stays -9999, so no page
			// opens.
			if (marketApp.hasSessionId()) {
				actionType = FAV_PAGE;
			} else {
				marketApp.showLoginFrame();
			}
			break;
		case CLOUD_POST:
			actionType = PUSH_PAGE;
			break;
		case BACK_UP:
			// With no usable SD card a toast is shown and the break leaves the mask at -9999.
			if (!marketApp.getTaskQueue().isSdcardUsable()) {
				Toast.makeText(marketApp,
						marketApp.getString(R.string.insert_sdcard_first), 200)
						.show();
				break;
			}
			actionType = BACKUP_RECOVER_PAGE;
			break;
		case SD_APK:
			if (!marketApp.getTaskQueue().isSdcardUsable()) {
				Toast.makeText(marketApp,
						marketApp.getString(R.string.insert_sdcard_first), 200)
						.show();
				break;
			}
			actionType = SD_APK_PAGE;
			break;
		case SETTING:
			actionType = SETTING;
			break;
		case SCAN_DOWN:
			actionType=SCAN_DOWN;
		default:
			break;
		}
		return actionType;
	}

	

	@Override
	protected View createPage(int viewMark) {
		BaseLinearLayout view = null;
		switch (viewMark) {
		case GRID_PAGE:
			// Kept in a field so that page shown and hidden events can be forwarded to the grid.
			gridPage = new FuncGridPage(this, getContext());
			gridPage.initView();
			view = gridPage;
			break;
		case FAV_PAGE:
			FavorAppPage favPage = new FavorAppPage(getContext());
			view = favPage;
			// The favourites list is the signed-in session's list.
			favPage.setTask(appManager.getFavoriteListTask());
			break;
		case PUSH_PAGE:
			view = new PushServicePage(getContext());
			break;
		case BACKUP_RECOVER_PAGE:
			view = new BackupRecoverPage(getContext());
			break;
		case SD_APK_PAGE:
			LocalApkPage softPage = new LocalApkPage(getContext());
			softPage.setTask(appManager.getInitLocalApkSummaryMark());
			view = softPage;
			break;
		case SETTING :
			// Settings open in a separate activity, and null is returned for this mask.
			Intent it=new Intent(getContext(),MarketConfigFrame.class);
			getContext().startActivity(it);
			break;
		case SCAN_DOWN :
			launchScanner();
			break;
		default:
			break;
		}
		return view;
	}
    
	
	
	
	/**
	 * -1 means no title; getTitle gives an empty string for any value not above 0.
	 */
	private int titleResId = -1;

	@Override
	protected String getTitle() {
		return titleResId > 0 ? this.getResources().getString(titleResId) : "";
	}

	@Override
	protected void onTabChanged(int mask, Object extraObject) {
		switch (mask) {
		case FAV_PAGE:
			titleResId = R.string.my_fav;
			break;
		case PUSH_PAGE:
			titleResId = R.string.cloud_post;
			break;
		case BACKUP_RECOVER_PAGE:
			titleResId = R.string.backup_and_instsll;
			break;
		case SD_APK_PAGE:
			titleResId = R.string.sd_apk;
			break;
		default:
			titleResId = -1;
			break;
		}
		// The grid and any unlisted mask reset the title to -1 before the action bar is updated.
		updateActionBarTitle();
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 600 is forwarded only while the push page is current; message 583 returns to the
		// grid.
		if (msg.what == 600
				&& getCurrentViewMark() == PUSH_PAGE) {
			((BaseLinearLayout) getCurrentView()).handleMessage(msg);
		}else if(msg.what==583){
			navigateBack();
		}
	}

	/**
	 * The back key: the page below handles it first, then it returns to the grid.
	 */
	@Override
	public boolean onBackPressed() {
		return handleBack(true) || navigateBack();
	}

	/**
	 * 若当前页面是BACKUP_RECOVER_PAGE，交给下一层去处理返回键，否则返回false
	 * 
	 * @param b
	 */
	public boolean handleBack(boolean b) {
		if (getCurrentViewMark() == BACKUP_RECOVER_PAGE) {
			return ((ResultPageView) getCurrentView()).onBackPressed();
		}
		return false;
	}

	/**
	 * 重写navigateBack使其在GRID_PAGE是无效返回
	 */
	public boolean navigateBack() {
		if (getCurrentViewMark() != GRID_PAGE) {
			showPage(GRID_PAGE);
			return true;
		}
		return false;
	}
	public void launchScanner(){		
		// Starts a scanner activity by action string in QR code mode; the hosting context must be
		// an Activity, the result returns under request code 70001, and any failure to start is
		// only printed.
		Intent it=new Intent("com.dorvevo.marketmob.SCAN_APP_SHOW_INFO");
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		it.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
		((Activity)getContext()).startActivityForResult(it, 70001);	
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
	}
	@Override
	public void onPageShown(int index) {
		super.onPageShown(index);
		// gridPage is null until the grid page has been created.
		if (gridPage!=null) {
			gridPage.onPageShown(index);
		}
		
	}
	@Override
	protected void onPageHidden(int index) {
		if (gridPage!=null) {
			gridPage.onPageHidden(index);
		}
		
	}
	
}
