/*
 * Hosts two tabs inside a ResultPageView that builds each page lazily through createPage: a
 * SoftwareBackupPage and an ApkInstallPage fed by the InitBackupApkFileTaskMark held in
 * appManager. The constructor checks that init mark's status. If it is not 0, the constructor
 * shows a loading page, hides the funcList view and starts appService.initBackupApkFiles with this
 * page as listener. onTaskResult later restores funcList and opens the backup tab. getTabIndex
 * maps the two buttons to page masks, and onTabChanged moves the selected state between them.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.InitBackupApkFileTaskMark;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.ResultPageView;

public class BackupRecoverPage extends ResultPageView implements MarketMessageListener{

	private Button backupButton;

	private Button recoverButton;
	public BackupRecoverPage(Context context) {
		super(context);
		
		this.setOrientation(HORIZONTAL);
		inflateLayout(R.layout.backup_recover_page);
		backupButton = (Button) findViewById(R.id.backupButton);
		recoverButton = (Button) findViewById(R.id.recoverButton);
		addTabView(backupButton);
		addTabView(recoverButton);
		addTab(BACKUP_PAGE);
		addTab(RECOVER_PAGE);
		InitBackupApkFileTaskMark initTask=appManager.getInitBackupApkFileMark();
		// A non-zero init task state means the files still load; the tabs are hidden until
		// onTaskResult sees state 0.
		if (initTask.getStatus()!=0) {
			showPage(LOADING_PAGE);
			// Stays hidden until onTaskResult sees the init task finish with status 0.
			findViewById(R.id.funcList).setVisibility(GONE);
			appService.initBackupApkFiles(this, initTask);			
		}else {
			showBackupPage();
		}
	}

	private void setButtonSelected(int mask, boolean selected) {
		switch (mask) {
		case BACKUP_PAGE:
			backupButton.setSelected(selected);
			break;
		case RECOVER_PAGE:
			recoverButton.setSelected(selected);
			break;
		}
	}

	/**
	 * Page masks passed to showPage and createPage; only BACKUP_PAGE and RECOVER_PAGE are
	 * registered with addTab, while LOADING_PAGE is only shown.
	 */
	private static final int LOADING_PAGE = 3;
	private static final int BACKUP_PAGE = 1;
	private static final int RECOVER_PAGE = 2;

	private void showBackupPage(){
		showPage(BACKUP_PAGE);
	}
	@Override
	protected int getTabIndex(View view) {
		// -9999 is the result for any view other than the two tab buttons.
		int actionType = -9999;
		switch (view.getId()) {
		case R.id.backupButton:
			actionType = BACKUP_PAGE;
			break;
		case R.id.recoverButton:
			actionType = RECOVER_PAGE;
			break;
		default:
			actionType = -9999;
			break;
		}
		return actionType;

	}

	@Override
	protected View createPage(int viewMask) {
		// An unknown mask is logged and null is returned.
		View view = null;
		switch (viewMask) {

		case BACKUP_PAGE:
			SoftwareBackupPage page = new SoftwareBackupPage(getContext());
			// Both content pages are fed by task marks held in appManager; the recover tab gets
			// the same init mark that the constructor watches.
			page.setTask(appManager.getInitSoftwareSummaryMark());
			view = page;
			break;
		case RECOVER_PAGE:
			ApkInstallPage page1 = new ApkInstallPage(getContext());
			page1.setTask(appManager.getInitBackupApkFileMark());
			view = page1;
			break;
		case LOADING_PAGE :
			// The loading view is inflated without a parent and labelled with the
			// load_backup_recover_info text.
			view=LayoutInflater.from(getContext()).inflate(R.layout.progressbar_view_l_r, null);
			TextView tv=(TextView)view.findViewById(R.id.progressLabel);
			view.setBackgroundColor(getResources().getColor(R.color.app_list_bg));
			tv.setText(R.string.load_backup_recover_info);
			break;
		default:
			Log.w("BpRrSoftwarePage", "unkonw module: viewMark = " + viewMask);
			break;
		}

		return view;
	}

	@Override
	protected void onTabChanged(int originalMask, Object currentData) {
		// The button for the current view mark is cleared, then the button for the mask passed in
		// is selected; a mask other than the two tabs changes no button.
		setButtonSelected(getCurrentViewMark(), false);
		setButtonSelected(originalMask, true);
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException exception,
			Object extra) {
		// Results from other tasks, or an init task ending with any status other than 0, leave the
		// loading page and the hidden funcList in place.
		if(task instanceof InitBackupApkFileTaskMark && task.getStatus()==0){
			findViewById(R.id.funcList).setVisibility(VISIBLE);
			showBackupPage();
		}

	}

	

}
