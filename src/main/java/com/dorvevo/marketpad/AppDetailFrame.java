/*
 * Shows one app's detail page. onCreate shows a loading view, then resolves the app from a data
 * URI, intent extras or saved state through the data cache, falling back to server requests whose
 * results come back to onTaskResult. showAppInfo binds the summary, fetches extra info when it is
 * absent, and refreshes buttons and progress. Button labels and click actions follow the task
 * queue's state for the app, and handleMessage reruns those refreshes when task messages arrive.
 * createContentView builds the tab bodies by position: 1 details, 2 report, 3 permissions, 4
 * loading.
 */
package com.dorvevo.marketpad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.data.ApkMeta;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.GroupInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.AppExtraInfoTask;
import com.dorvevo.marketmob.task.mark.AppInfoTask;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.ReportTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.ui.RatingView;
import com.dorvevo.marketpad.ui.detail.DetailTabView;
import com.dorvevo.marketpad.ui.detail.PermissionView;
import com.dorvevo.marketpad.ui.detail.ReportBadnessView;

import java.util.Iterator;
import java.util.List;

public class AppDetailFrame extends TabableActivity implements android.view.View.OnClickListener, MarketMessageListener
{
	private boolean secondLayer;
	private ProgressBar downloadProgressBar;
	/**
	 * The app on display; null until it is found in the cache or returned by the server, and the
	 * methods that bind or act on it expect it to be set.
	 */
	private AppDetail appInfo;
	/**
	 * hasNewVersion picks the version label colour in bindAppSummary; all three flags are passed
	 * to the detail tab view in createContentView.
	 */
	private boolean showComments;
	private boolean hasNewVersion;
	private boolean showPermission;

	/**
	 * The id query parameter is used as the package name for a server lookup, and a missing id
	 * closes the page with the not-found toast. An absent or non-numeric vcode, such as "abc",
	 * leaves the version code at -1 after the parse error is printed.
	 */
	private void loadFromUri(Uri uri)
	{
		String id = uri.getQueryParameter("id");
		String vcode = uri.getQueryParameter("vcode");
		AppLog.error("AppDetailPadFrame", "initForExtractInvoke id: " + id + " vcode: " + vcode);
		if(id == null)
		{
			Toast.makeText(this, getString(R.string.cant_find_app_detail), 200).show();
			finish();
		} else
		{
			int vc = -1;
			if(vcode != null)
				try
				{
					vc = Integer.parseInt(vcode);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			loadAppFromServer(id, vc);
		}
	}

	/**
	 * Tries the data cache before the server. Each server request or finish returns early, and the
	 * page is then filled later by onTaskResult or not at all.
	 */
	private void loadFromBundle(Bundle savedInstanceState)
	{
		secondLayer = getIntent().getBooleanExtra("detail_second_layer", false);
		// -49 marks a missing app id
		int id = getIntent().getIntExtra("app_id", -49);
		if(id != -49)
			appInfo = MarketApplication.getInstance().getDataCache().getApp(id);
		// A saved bundle without "app_id" keeps the intent's id.
		if(appInfo == null && savedInstanceState != null)
		{
			id = savedInstanceState.getInt("app_id", id);
			appInfo = MarketApplication.getInstance().getDataCache().getApp(id);
		}
		if(appInfo != null)
		{
			showAppInfo(appInfo);
		} else
		{
			// A given id is fetched by id; only without one is the package_name extra tried, first
			// in the cache with its version code (default -1), then on the server.
			if(id != -49)
			{
				loadAppById(id);
				return;
			}
			String packageName = getIntent().getStringExtra("package_name");
			if(packageName != null)
			{
				int versionCode = getIntent().getIntExtra("app_version_code", -1);
				appInfo = appContext.getDataCache().getApp(packageName, versionCode);
				if(appInfo != null)
				{
					showAppInfo(appInfo);
				} else
				{
					loadAppFromServer(packageName, versionCode);
					return;
				}
			} else
			{
				Toast.makeText(this, getString(R.string.cant_find_app_detail), 200).show();
				finish();
				return;
			}
		}
	}

	/**
	 * Status text from the task queue, reached through the PackageQueryHelper cast, takes priority
	 * and is highlighted. Without it the label shows free, or the price after a fixed currency
	 * character. A null priceText is looked up by id.
	 */
	private void updatePaymentLabel(TextView priceText, AppDetail appInfo)
	{
		if(priceText == null)
			priceText = (TextView)findViewById(R.id.appPaymentLabel);
		String stateText = ((PackageQueryHelper)appContext.getTaskQueue()).getItemStatusText(appInfo);
		if(stateText != null)
		{
			priceText.setTextColor(getResources().getColor(R.color.app_state_highlight));
			priceText.setText(getString(R.string.state_colon) + stateText);
		} else
		{
			priceText.setTextColor(getResources().getColor(R.color.detail_left_lable));
			if(appInfo.isFree())
				priceText.setText(getString(R.string.state_colon) + getString(R.string.free));
			else
				priceText.setText(getString(R.string.state_colon) + "\uFFE5" + appInfo.getPrice());
		}
	}

	/**
	 * Asks the download service to stop the task, keyed by its extra id, then posts message 104
	 * with the task; handleMessage answers 104 by refreshing the label and buttons.
	 */
	private void stopDownload(ExtraSoftwareInfo ac)
	{
		Intent intent = new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_STOP");
		intent.putExtra("app_id", ac.getExtraId());
		appContext.startService(intent);
		Message message = Message.obtain();
		message.what = 104;
		message.obj = ac;
		appContext.sendMessage(message);
	}

	/**
	 * Reads the appInfo field, not its argument, so callers set the field first. Without extra
	 * info it requests it, and the AppExtraInfoTask result in onTaskResult calls this method
	 * again, which then shows tab 1 and enables the badness and permission buttons.
	 */
	private void showAppInfo(AppDetail info)
	{
		setContentReady(true);
		bindAppSummary();
		if(appInfo.getExtra() != null)
		{
			showContentView(1);
			findViewById(R.id.badnessBtn).setEnabled(true);
			findViewById(R.id.appPermissionBtn).setEnabled(true);
		} else
		{
			appContext.getServiceManager().loadExtraInfo(this, appContext.getDataManager().createExtraInfoTask(appInfo.getId()), appInfo.getId());
		}
		updateButtons();
		updateProgress();
	}

	private void loadAppFromServer(String pkgName, int versionCode)
	{
		AppInfoTask listTaskRequest = appContext.getDataManager().createAppInfoTask(pkgName, versionCode);
		appContext.getServiceManager().loadSummary(this, listTaskRequest, pkgName, versionCode);
	}

	/**
	 * Same steps as stopDownload, using the cancel action and message 106; a null task, which
	 * findDownloadingTask returns when nothing matches, does nothing.
	 */
	private void cancelDownload(ExtraSoftwareInfo ac)
	{
		if(ac != null)
		{
			Intent intent = new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_CANCEL");
			intent.putExtra("app_id", ac.getExtraId());
			appContext.startService(intent);
			sendCancelMessage(ac);
		}
	}

	private void sendCancelMessage(ExtraSoftwareInfo ac)
	{
		Message message = Message.obtain();
		message.what = 106;
		message.obj = ac;
		appContext.sendMessage(message);
	}

	private void loadAppById(int appId)
	{
		AppInfoTask request = appContext.getDataManager().createAppInfoTaskById(appId);
		appContext.getServiceManager().loadSummaryById(this, request, appId);
	}

	/**
	 * The 100.0 factor makes the division floating point, so a small ratio is not cut to 0 before
	 * scaling. For example, 2 MB of 50 MB gives 4, which the floor below raises to 5, and 25 MB of
	 * 50 MB gives 50.
	 */
	private void updateProgress()
	{
		downloadProgressBar = (ProgressBar)findViewById(R.id.downloadProgressBar);
		ExtraSoftwareInfo ac = findDownloadingTask();
		if(ac != null)
		{
			downloadProgressBar.setVisibility(View.VISIBLE);
			int progress = (int)((100.0 * ac.getProgress()) / ac.getFileSize());
			// keep a minimal visible progress
			if(progress < 5)
				progress = 5;
			downloadProgressBar.setProgress(progress);
		} else
		{
			downloadProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns the first task in item list 5 whose extra id equals the app's id; an empty list or
	 * no match gives null.
	 */
	private ExtraSoftwareInfo findDownloadingTask()
	{
		Iterator iterator = ((List) (appContext.getTaskQueue().getItemLists().get(5))).iterator();
		ExtraSoftwareInfo ac;
		do
		{
			if(!iterator.hasNext())
				break;
			ac = (ExtraSoftwareInfo)iterator.next();
			if(ac.getExtraId() != appInfo.getId())
				continue;
			return ac;
		} while(true);
		return null;
	}

	/**
	 * The icon is looked up in the image cache under category 1111 and the URL's hash. On a miss
	 * the placeholder is shown and an image task is queued; its result in onTaskResult reloads the
	 * icon from the same key.
	 */
	private void bindAppSummary()
	{
		View view = findViewById(R.id.appSummaryView);
		Drawable drawable = appContext.getImageCache().getDrawable(1111, appInfo.getIconUrl().hashCode());
		if(drawable == null)
		{
			((ImageView)view.findViewById(R.id.appIconView)).setImageDrawable(appContext.appEmptyIcon);
			ImageTask request = appContext.getDataManager().createImageTask(appInfo.getIconUrl().hashCode(), appInfo.getIconUrl(), 1111);
			appContext.getServiceManager().loadImage(this, request, null, appInfo.getIconUrl(), 1111);
		} else
		{
			((ImageView)view.findViewById(R.id.appIconView)).setImageDrawable(drawable);
		}
		int color = getResources().getColor(R.color.detail_left_name);
		TextView textView = (TextView)view.findViewById(R.id.appNameLabel);
		textView.setTextColor(color);
		textView.setText(appInfo.getName());
		color = getResources().getColor(R.color.detail_left_lable);
		textView = (TextView)view.findViewById(R.id.appDeveloperLabel);
		textView.setText(getString(R.string.auth_colon) + appInfo.getAuthor());
		textView.setTextColor(color);
		textView = (TextView)view.findViewById(R.id.appVersionLabel);
		if(hasNewVersion)
			textView.setTextColor(getResources().getColor(R.color.app_version_highlight));
		else
			textView.setTextColor(color);
		textView.setText(getString(R.string.version_name_colon, appInfo.getVersion()));
		((RatingView)view.findViewById(R.id.appRatingView)).setRating(appInfo.getRating());
		TextView paymentLabel = (TextView)view.findViewById(R.id.appPaymentLabel);
		updatePaymentLabel(paymentLabel, appInfo);
		textView = (TextView)view.findViewById(R.id.appLangLabel);
		// A language mark of 1 selects the version_zh text; any other value selects version_en.
		if(appInfo.getLangMark() == 1)
			textView.setText(String.format(getResources().getString(R.string.app_lang_note),
				getResources().getString(R.string.version_zh)));
		else
			textView.setText(String.format(getResources().getString(R.string.app_lang_note),
				getResources().getString(R.string.version_en)));
		textView = (TextView)view.findViewById(R.id.appSizeLabel);
		textView.setText(getResources().getString(R.string.size_colon) + PackageUtil.getSizeText(appInfo));
		// The block with counts, audit time, email and website stays invisible until extra info is
		// loaded.
		if(appInfo.getExtra() == null)
		{
			findViewById(R.id.detailAppExpand).setVisibility(View.INVISIBLE);
		} else
		{
			findViewById(R.id.detailAppExpand).setVisibility(View.VISIBLE);
			ApkMeta info = appInfo.getExtra();
			textView = (TextView)view.findViewById(R.id.appCommentCountLabel);
			textView.setText(getString(R.string.comment_count_colon) + info.getCommentCount());
			textView = (TextView)view.findViewById(R.id.appDownloadCountLabel);
			textView.setText(getString(R.string.download_count_colon) + info.getDownloadCount());
			textView = (TextView)view.findViewById(R.id.appAuthTimeLabel);
			textView.setText(getString(R.string.app_auth_time) + info.getAuditTime());
			textView = (TextView)view.findViewById(R.id.appDevEmailLabel);
			textView.setText(getString(R.string.app_dev_email) + info.getEmail());
			textView = (TextView)view.findViewById(R.id.appDevHostLabel);
			textView.setText(getString(R.string.app_dev_host) + info.getWebsite());
		}
	}

	/**
	 * If no activity can take the plain-text share, a toast reports it instead of the exception
	 * propagating.
	 */
	private void shareApp()
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.TEXT", String.format(getResources().getString(R.string.share_app_content),
			appInfo.getName(), appInfo.getPackageName(), appInfo.getVersionCode()));
		Intent intent2 = Intent.createChooser(intent, getResources().getString(R.string.share_info_to_friend));
		try
		{
			startActivity(intent2);
		}
		catch(ActivityNotFoundException e)
		{
			Toast.makeText(this, getResources().getString(R.string.can_not_share_info), 0).show();
		}
	}

	/**
	 * State 5, where this button reads pause, stops the download found for that state and app id.
	 * State 1, where it reads open, launches the app. Other states do nothing, matching
	 * updateButtons, which hides the button for them.
	 */
	private void handleSecondaryButton()
	{
		int state = appContext.getTaskQueue().getAppState(appInfo);
		switch(state)
		{
		default:
			break;

		case 5:
			ExtraSoftwareInfo ac = appContext.getTaskQueue().findDownload(state, appInfo.getId());
			if(ac != null)
				stopDownload(ac);
			break;

		case 1:
			appContext.getTaskQueue().openApp(appInfo.getPackageName());
			break;
		}
	}

	/**
	 * The app's state decides the action, matching the labels that updateButtons sets. States 0
	 * and 6 post message 119 keyed by the hash of the package name joined with the version code
	 * ("a.b" at version 3 hashes "a.b3"), but only when a download directory exists. State 4
	 * installs a stored APK if a path is found, 5 cancels the download and 1 uninstalls.
	 */
	private void handlePrimaryButton()
	{
		switch(appContext.getTaskQueue().getAppState(appInfo))
		{
		default:
			break;

		case 0:
		case 6:
			View btnInstall = findViewById(R.id.merFunBtn1);
			btnInstall.setEnabled(false);
			if(appContext.getTaskQueue().getDownloadDir() != null)
			{
				Message message = Message.obtain();
				message.what = 119;
				message.obj = appInfo;
				message.arg1 = (appInfo.getPackageName() + appInfo.getVersionCode()).hashCode();
				appContext.sendMessage(message);
			} else
			{
				Toast.makeText(appContext, appContext.getString(R.string.insert_sdcard_first), 200).show();
			}
			btnInstall.setEnabled(true);
			break;

		case 4:
			String apkPath = appContext.getTaskQueue().getApkPath(appInfo.getPackageName(), appInfo.getVersionCode());
			if(apkPath != null)
				appContext.getTaskQueue().installApk(appInfo.getPackageName(), appInfo.getName(), apkPath);
			break;

		case 5:
			cancelDownload(findDownloadingTask());
			break;

		case 1:
			appContext.getTaskQueue().uninstallApp(appInfo.getPackageName());
			break;
		}
	}

	/**
	 * These tab indexes match the createContentView positions: 2 is the report view and 3 the
	 * permission view; any other view gets -9999.
	 */
	@Override
	protected int getTabIndex(View v)
	{
		switch(v.getId())
		{
		default:
			return -9999;

		case R.id.badnessBtn:
			return 2;

		case R.id.appPermissionBtn:
			return 3;
		}
	}

	/**
	 * Back returns to tab 1 from any other tab once the app and its extra info exist; otherwise it
	 * closes the page.
	 */
	@Override
	protected void handleBackPress()
	{
		if(getCurrentViewMark() == 1 || appInfo == null || appInfo.getExtra() == null)
			finish();
		else
			showContentView(1);
	}

	/**
	 * The grouped task codes refresh the label and buttons and hide the progress bar. Code 105
	 * refreshes only the progress, and 119 does all three. Code 575 carries a GroupInfo, which is
	 * passed as both arguments of a report request.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		default:
			break;

		case 576:
		case 578:
			showContentView(1);
			break;

		case 104:
		case 100:
		case 101:
		case 103:
		case 106:
		case 118:
		case 900:
		case 901:
			// Until the app info is shown, there is nothing to update.
			if(appInfo == null)
				break;
			updatePaymentLabel((TextView)findViewById(R.id.appPaymentLabel), appInfo);
			updateButtons();
			// This uses the field set by updateProgress, which showAppInfo calls.
			downloadProgressBar.setVisibility(View.INVISIBLE);
			break;

		case 105:
			if(appInfo == null)
				break;
			updateProgress();
			break;

		case 119:
			if(appInfo == null)
				break;
			updatePaymentLabel((TextView)findViewById(R.id.appPaymentLabel), appInfo);
			updateButtons();
			updateProgress();
			break;

		case 575:
			GroupInfo gInfo = (GroupInfo)msg.obj;
			appContext.getServiceManager().reportBadness(this, appContext.getDataManager().createReportTask(appInfo.getId()), gInfo, gInfo);
			showContentView(1);
			break;
		}
	}

	/**
	 * Status 0 means success. A failed summary or extra-info load closes the page with a toast. A
	 * loaded summary's tag becomes appInfo before it is shown, and a loaded icon is read back from
	 * the cache key that bindAppSummary used.
	 */
	@Override
	public void onTaskResult(MarketTask task, ServiceException e, Object tag)
	{
		if(task instanceof AppExtraInfoTask)
		{
			if(task.getStatus() == 0)
			{
				showContentView(1);
				showAppInfo(appInfo);
			} else
			{
				Toast.makeText(this, getString(R.string.cant_find_app_detail), 200).show();
				finish();
			}
		} else
		if(task instanceof AppInfoTask)
		{
			if(task.getStatus() == 0)
			{
				appInfo = (AppDetail)tag;
				showAppInfo(appInfo);
			} else
			{
				Toast.makeText(this, getString(R.string.cant_find_app_detail), 200).show();
				finish();
			}
		} else
		if(task instanceof ImageTask)
		{
			if(task.getStatus() == 0)
			{
				Drawable drawable = appContext.getImageCache().getDrawable(1111, appInfo.getIconUrl().hashCode());
				if(drawable != null)
					((ImageView)findViewById(R.id.appSummaryView).findViewById(R.id.appIconView)).setImageDrawable(drawable);
			}
		} else
		if(task instanceof ReportTask)
			if(task.getStatus() == 0)
				Toast.makeText(this, getResources().getString(R.string.commit_badness_success), 200).show();
			else
				Toast.makeText(this, getResources().getString(R.string.commit_badness_fail) + " " + (e == null ? "" : e.getExMessage()), 200).show();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			handleBackPress();
			result = true;
		} else
		{
			result = super.handleKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected TaskObserver getMarketContext()
	{
		return appContext;
	}

	/**
	 * Any other position yields null. The position 4 spinner is inflated without a parent.
	 */
	@Override
	protected View createContentView(int position)
	{
		View v;
		switch(position)
		{
		default:
			v = null;
			break;

		case 1:
			v = new DetailTabView(this, appInfo, showComments, hasNewVersion, showPermission);
			break;

		case 4:
			v = LayoutInflater.from(this).inflate(R.layout.progressbar_view_l_r, null);
			break;

		case 2:
			v = new ReportBadnessView(this, appInfo);
			break;

		case 3:
			v = new PermissionView(this, appInfo);
			break;
		}
		return v;
	}

	/**
	 * All four buttons are enabled only for a known app with a non-negative id, and then the
	 * labels are set by state. Any state other than 1, 4, 5 and 2 reads update when the app's
	 * status is 8, and download otherwise. The second button keeps a listener only in states 1 and
	 * 5.
	 */
	public void updateButtons()
	{
		Button favoriteBtn = (Button)findViewById(R.id.favolitenBtn);
		Button shareBtn = (Button)findViewById(R.id.shareBtn);
		Button btnExtraFun = (Button)findViewById(R.id.merFunBtn2);
		Button btnDownload = (Button)findViewById(R.id.merFunBtn1);
		if(appInfo == null || appInfo.getId() < 0)
		{
			favoriteBtn.setEnabled(false);
			shareBtn.setEnabled(false);
			btnExtraFun.setEnabled(false);
			btnDownload.setEnabled(false);
		} else
		{
			favoriteBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			btnExtraFun.setEnabled(true);
			btnDownload.setEnabled(true);
		}
		btnDownload.setOnClickListener(this);
		favoriteBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		int taskState = appContext.getTaskQueue().getAppState(appInfo);
		if(taskState == 1)
		{
			btnDownload.setEnabled(true);
			btnDownload.setVisibility(View.VISIBLE);
			btnDownload.setOnClickListener(this);
			btnDownload.setText(getResources().getString(R.string.uninstall));
			btnExtraFun.setOnClickListener(this);
			btnExtraFun.setText(getResources().getString(R.string.open));
			btnExtraFun.setVisibility(View.VISIBLE);
		} else
		if(taskState == 4)
		{
			btnDownload.setEnabled(true);
			btnDownload.setText(getResources().getString(R.string.install));
			btnExtraFun.setOnClickListener(null);
			btnExtraFun.setVisibility(View.GONE);
		} else
		if(taskState == 5)
		{
			btnDownload.setEnabled(true);
			btnDownload.setText(getResources().getString(R.string.cancel));
			btnExtraFun.setOnClickListener(this);
			btnExtraFun.setText(getResources().getString(R.string.pause));
			btnExtraFun.setVisibility(View.VISIBLE);
		} else
		if(taskState == 2)
		{
			btnDownload.setEnabled(false);
			btnDownload.setText(getResources().getString(R.string.installing));
			btnExtraFun.setOnClickListener(null);
			btnExtraFun.setVisibility(View.GONE);
		} else
		{
			btnDownload.setEnabled(true);
			btnExtraFun.setOnClickListener(null);
			btnExtraFun.setVisibility(View.GONE);
			if(appInfo.getStatus() == 8)
				btnDownload.setText(getResources().getString(R.string.update));
			else
				btnDownload.setText(getResources().getString(R.string.download));
		}
	}

	/**
	 * The favourite button posts message 109 with the same package-plus-version hash that
	 * downloads use.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.merFunBtn1)
			handlePrimaryButton();
		else
		if(v.getId() == R.id.merFunBtn2)
			handleSecondaryButton();
		else
		if(v.getId() == R.id.favolitenBtn)
		{
			Message message = Message.obtain();
			message.what = 109;
			message.arg1 = (appInfo.getPackageName() + appInfo.getVersionCode()).hashCode();
			message.obj = appInfo;
			appContext.sendMessage(message);
		} else
		if(v.getId() == R.id.shareBtn)
			shareApp();
		else
			super.onClick(v);
	}

	/**
	 * The loading view (position 4) stays until the app is resolved. A data URI, when present,
	 * takes priority over extras and saved state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_page);
		setDefaultTab(1);
		registerTabButton(findViewById(R.id.badnessBtn));
		registerTabButton(findViewById(R.id.appPermissionBtn));
		showContentView(4);
		Uri data = getIntent().getData();
		if(data != null)
			loadFromUri(data);
		else
			loadFromBundle(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		default:
			return super.onOptionsItemSelected(item);

		case R.id.appSearchItem:
			openSearch();
			break;
		}
		return true;
	}
}
