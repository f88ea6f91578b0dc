/*
 * Two-tab page for the signed-in user's recommendations: tab 1 is a ShowCommendPage bound to the
 * software-check task, tab 2 an UnshowCommendPage bound to the user's shown-apps mark. Opening it
 * starts a chain in which the local software summary must be ready before the installed packages
 * are checked against the service, and until then the progress page with mark 0 is shown.
 * onTaskResult continues the chain, starting the check when the summary task reports and switching
 * to tab 1 when the check reports. Both list pages take their task marks from the module's
 * updater.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.CheckSoftwareStateTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.ResultPageView;

public class MyCommendPage extends ResultPageView
	implements MarketMessageListener
{
	private Button commendListButton;
	private Button commendedListButton;
	private FirModule firModule;

	public MyCommendPage(Context paramContext)
	{
		super(paramContext);
		setOrientation(HORIZONTAL);
		inflateLayout(R.layout.my_commend_page);
		this.firModule = ((FirModule)this.marketApp.getModuleManager().getModule("fir_module"));
		this.commendListButton = ((Button)findViewById(R.id.commendListBtn));
		this.commendedListButton = ((Button)findViewById(R.id.commendedListBtn));
		addTabView(this.commendListButton);
		addTabView(this.commendedListButton);
		addTab(1);
		addTab(2);
		loadCommendList();
	}

	/**
	 * Only a summary status of 0 lets the chain go on; with 3 a new summary load is started, with
	 * 1 the task is resumed, and with any other nonzero status nothing is started, yet the
	 * progress page is shown in every one of these cases.
	 */
	private void loadCommendList()
	{
		MarketTask localMarketTask = this.appManager.getInitSoftwareSummaryMark();
		if (localMarketTask.getStatus() != 0)
		{
			if (localMarketTask.getStatus() == 3)
				this.appService.initSoftwareSummary(this, (InitSoftwareSummaryTaskMark) localMarketTask, "sw_info", false, true);
			else if (localMarketTask.getStatus() == 1)
				this.appService.resumeTask(this, localMarketTask);
			showPage(0);
			return;
		}
		// With the summary ready, a check that already has status 0 goes straight to tab 1;
		// otherwise the progress page is shown and the check is sent.
		CheckSoftwareStateTaskMark localCheckSoftwareStateTaskMark = this.firModule.getUpdater().getCheckSoftwareStateTaskMark();
		if (localCheckSoftwareStateTaskMark.getStatus() == 0)
		{
			showPage(1);
			return;
		}
		showPage(0);
		// The store must hold a signed-in WeiboInfo here, as its id is read without a check.
		long l = this.firModule.getStore().getWeiboInfo().getWeiboId();
		this.firModule.getService().checkLocalSoftwareState(this, localCheckSoftwareStateTaskMark, l, this.marketApp.getTaskQueue().getLocalPackages());
	}

	/**
	 * Mark 0, the progress page, has no button, so it falls into the default branch and changes
	 * nothing.
	 */
	private void setTabSelected(int paramInt, boolean paramBoolean)
	{
		switch (paramInt)
		{
		case 1:
			this.commendListButton.setSelected(paramBoolean);
			break;
		case 2:
			this.commendedListButton.setSelected(paramBoolean);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getTabIndex(View paramView)
	{
		// Any other view yields -9999, which matches no added tab.
		int i;
		switch (paramView.getId())
		{
		case R.id.commendListBtn:
			i = 1;
			break;
		case R.id.commendedListBtn:
			i = 2;
			break;
		default:
			i = -9999;
			break;
		}
		return i;
	}

	/**
	 * Mark 0 is a progress view, 1 and 2 are the two lists, and any other mark logs a warning and
	 * returns null.
	 */
	@Override
	protected View createPage(int paramInt)
	{
		View localObject = null;
		switch (paramInt)
		{
		case 0:
		{
			// Inflated without a parent, so the layout's root parameters are not applied; the view
			// gets the list background and the download text.
			localObject = LayoutInflater.from(getContext()).inflate(R.layout.progressbar_view_l_r, null);
			TextView localTextView = (TextView)localObject.findViewById(R.id.progressLabel);
			localObject.setBackgroundColor(getResources().getColor(R.color.app_list_bg));
			localTextView.setText(getResources().getString(R.string.common_download_text));
			break;
		}
		case 1:
		{
			// Both lists bind to task marks from the updater; this one shows data that task has
			// already loaded.
			ShowCommendPage localShowCommendPage = new ShowCommendPage(getContext(), 0);
			localObject = localShowCommendPage;
			localShowCommendPage.setTask(this.firModule.getUpdater().getCheckSoftwareStateTaskMark());
			break;
		}
		case 2:
		{
			// Built with the signed-in user's WeiboInfo, which the store must hold.
			UnshowCommendPage localUnshowCommendPage = new UnshowCommendPage(getContext(), 1);
			localObject = localUnshowCommendPage;
			WeiboInfo localWeiboInfo = this.firModule.getStore().getWeiboInfo();
			// The mark is shared with the user's own FirInfoPage, whose load fills no shown apps
			// here, so it is asked for again.
			this.firModule.getUpdater().getShowedAppListTaskMark(localWeiboInfo.getWeiboId()).reset();
			localUnshowCommendPage.setTask(this.firModule.getUpdater().getShowedAppListTaskMark(localWeiboInfo.getWeiboId()));
			break;
		}
		default:
			Log.w("MyCommendPage", "unkonw module: viewMark = " + paramInt);
			break;
		}
		return localObject;
	}

	/**
	 * Unselects the button for the mark being shown and selects the one for paramInt; leaving the
	 * progress page (mark 0) only selects the new button.
	 */
	@Override
	protected void onTabChanged(int paramInt, Object paramObject)
	{
		setTabSelected(getCurrentViewMark(), false);
		setTabSelected(paramInt, true);
	}

	/**
	 * Any result of the check, whatever its status, moves to tab 1; a summary result of any status
	 * starts the check.
	 */
	@Override
	public void onTaskResult(MarketTask paramMarketTask, ServiceException paramServiceException, Object paramObject)
	{
		if ((paramMarketTask instanceof CheckSoftwareStateTaskMark))
		{
			showPage(1);
		}
		else if ((paramMarketTask instanceof InitSoftwareSummaryTaskMark))
		{
			// The check needs the signed-in user's id and the local package list from the app's
			// task queue, the same inputs loadCommendList sends.
			long l = this.firModule.getStore().getWeiboInfo().getWeiboId();
			CheckSoftwareStateTaskMark localCheckSoftwareStateTaskMark = this.firModule.getUpdater().getCheckSoftwareStateTaskMark();
			this.firModule.getService().checkLocalSoftwareState(this, localCheckSoftwareStateTaskMark, l, this.marketApp.getTaskQueue().getLocalPackages());
		}
	}
}
