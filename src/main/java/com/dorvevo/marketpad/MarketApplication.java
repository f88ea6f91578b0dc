/*
 * Builds the market's device and app configuration at startup, wires the framework's notifier,
 * message listener, data manager, task queue, tutorial manager and service manager, and opens the
 * market's screens from the application context. loadMarketConfig gathers device, build and screen
 * facts and reads R.xml.m_config. createAppConfig then reads saved preferences and uses the
 * install permission found there. Results of market-update, update-list and static-ad tasks come
 * back through onTaskResult and become notifications or toasts. handleAppMessage dispatches
 * message codes 133, 304 and 511. requestDownload needs an activity context from setContext before
 * it can show its dialog.
 */
package com.dorvevo.marketpad;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.MessageListener;
import com.dorvevo.marketmob.NotificationHandler;
import com.dorvevo.marketmob.TaskQueue;
import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.CachedFile;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.task.ServiceManager;
import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.mark.AccountTask;
import com.dorvevo.marketmob.task.mark.UpdateListTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.MarketUpdateTask;
import com.dorvevo.marketmob.task.mark.StaticAdTask;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.config2.MarketConfig;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.service.parser.FileScanner;
import com.dorvevo.marketmob.service.parser.MarketServiceImpl;
import com.dorvevo.marketmob.service.parser.ProtocolRequestFactory;
import com.dorvevo.marketmob.tutorial.TutorialManager;
import com.dorvevo.marketmob.util.PackageUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MarketApplication extends AMApplication {
	/**
	 * Placeholder drawables filled in by createAppConfig; they stay null until that method has
	 * run.
	 */
	public Drawable appEmptyIcon;
	public Drawable headImg;
	public Drawable adEmptyIcon;
	public Drawable screenshotEmpty;
	public Drawable screenshotEmptyLoad;
	/**
	 * Activity context registered through setContext; requestDownload builds its large-download
	 * dialog on it, so it must be set before that dialog is needed.
	 */
	private Context context;

	private void showStaticAd() {
		// The stored ad id defaults to -1 when "static_ad_id" was never saved; the task's outcome
		// is picked up by the StaticAdTask branch of onTaskResult.
		StaticAdTask staticAdTask = this.dataManager.createStaticAdTask();
		long id = this.settings.getMarketPrefs().getLong(
				"static_ad_id", -1L);
		this.serviceManager.execute(this, staticAdTask, id);
	}

	private void startStaticAdFrame() {
		Intent intent = new Intent();
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity; NO_HISTORY keeps the ad frame off the back stack once the user leaves
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setClass(this, StaticADFrame.class);
		startActivity(intent);
	}

	private void shareApp(Message msg) {
		msg.arg2 = -494949;
		// msg.obj must hold an AppDetail; its name, package name and version code fill the
		// share_app_content format in that order.
		AppDetail detail = (AppDetail) msg.obj;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra(
				"android.intent.extra.TEXT",
				String.format(getResources().getString(R.string.share_app_content),
						detail.getName(), detail.getPackageName(),
						detail.getVersionCode()));
		// The chooser intent replaces the send intent, so it also needs NEW_TASK to start from the
		// application context.
		intent = Intent.createChooser(intent, getResources().getString(R.string.share_info_to_friend));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
			getResources().getString(R.string.can_not_share_info),
			Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Collects identifiers, build, platform and screen facts, then reads tag values from
	 * R.xml.m_config. Tags cid, vid, rt, ml and ap are required, and a missing one ends in
	 * IllegalStateException; smt, pv and tuv are optional.
	 */
	@Override
	protected ContextConfig loadMarketConfig() throws PackageManager.NameNotFoundException,
			IOException, XmlPullParserException {
		ContextConfig config = new ContextConfig();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		// Since Android 10 these ids need a privileged permission and throw for a market app.
		try {
			// The SIM id is set before the device id is read, so a SecurityException on
			// getSubscriberId also leaves deviceId null and sends the code to the Wi-Fi fallback.
			config.setSimId(tm.getSubscriberId());
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
		}
		// Without a telephony device id, the Wi-Fi MAC address is used; any failure there is only
		// printed, which leaves the device id unset.
		if (deviceId != null)
			config.setDeviceId(deviceId);
		else
			try {
				WifiManager wm = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
				config.setDeviceId(wm.getConnectionInfo().getMacAddress());
			} catch (Exception e) {
				e.printStackTrace();
			}
		config.setDeviceName(Build.MODEL);
		PackageManager pm = getPackageManager();
		PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
		if (pi != null) {
			config.setVersion(pi.versionName);
			config.setVersionCode(pi.versionCode);
		} else {
			config.setVersion("2.0");
			config.setVersionCode(20);
		}
		config.setFirmware(Build.VERSION.RELEASE);
		config.setSdkVersion(Build.VERSION.SDK);
		// The platform string is CPU_ABI, plus "|" and CPU_ABI2 when that is non-blank; for
		// example "armeabi-v7a" and "armeabi" give "armeabi-v7a|armeabi". A blank CPU_ABI becomes
		// "", so the result can start with "|".
		String platform = Build.CPU_ABI;
		if (platform == null || platform.trim().length() == 0)
			platform = "";

		String platform2 = null;

		try {
			// Reflection is used here, so a build without the CPU_ABI2 field, or one where it is
			// null, drops into the empty catch and keeps only CPU_ABI.
			platform2 = Build.class.getField("CPU_ABI2").get(null).toString();
			if (platform2 == null || platform2.trim().length() == 0)
				platform2 = null;
			if (platform2 != null) {
				platform = platform + "|" + platform2;
			}
		} catch (Exception exception) {
		}

		config.setPlatform(platform);
		// This flag later decides whether auto-install may be enabled in createAppConfig and
		// whether MarketConfigFrame shows that option.
		if (checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED) {
			config.setPermiInstall(true);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wmm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		wmm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Resolution is stored as width "x" height in pixels, for example "720x1280".
		config.setResolution(screenWidth + "x" + screenHeight);
		try {
			// densityDpi is read by reflection; any failure falls back to "160".
			String densityDpi = String.valueOf(dm.getClass()
					.getField("densityDpi").getInt(dm));
			config.setDensity(densityDpi);
		} catch (Exception e) {
			config.setDensity("160");
		}
		XmlResourceParser parser = getResources().getXml(R.xml.m_config);

		// Each start tag is matched by its exact name and its "value" attribute is stored. Unknown
		// tags are ignored, and a repeated tag overwrites the earlier value.
		for (int xmlEventType = parser.getEventType(); xmlEventType != XmlPullParser.END_DOCUMENT; xmlEventType = parser
				.next())
			if (xmlEventType == XmlPullParser.START_TAG) {
	            if (parser.getName().equals("dic"))
	            	config.setCid(parser.getAttributeValue(null, "value"));
	            else if (parser.getName().equals("div"))
	            	config.setVid(parser.getAttributeValue(null, "value"));
	            else if (parser.getName().equals("smt"))
	            	config.setSmt(parser.getAttributeValue(null, "value"));
	            else if (parser.getName().equals("rt"))
	            	config.setRunType(parser.getAttributeValue(null, "value"));
	            else if (parser.getName().equals("ml"))
	            	config.setModel(parser.getAttributeValue(null, "value"));
	            else if (parser.getName().equals("ap"))
	            	config.setAuthorization(parser.getAttributeValue(null, "value"));
	            else if (parser.getName().equals("pv"))
	            	config.setProtocolVersion(parser.getAttributeValue(null, "value"));
	            else if (parser.getName().equals("tuv")) {
	            	config.setTutorialVersion(parser.getAttributeValue(null, "value"));
	            }
			}
		parser.close();
		// These checks run only after the whole file is parsed, so they fail on the first required
		// tag that never appeared, in the order shown.
		if (config.getCid() == null)
			throw new IllegalStateException("cid == null");
		if (config.getVid() == null)
			throw new IllegalStateException("vid == null");
		if (config.getRunType() == null)
			throw new IllegalStateException("rt == null");
		if (config.getModel() == null)
			throw new IllegalStateException("ml == null");
		if (config.getAuthorization() == null)
			throw new IllegalStateException("ap == null");
		config.setLanguage(Locale.getDefault().getLanguage());
		Random rand = new Random();
		// nextInt(9) gives 0 to 8, so the channel id becomes a single digit from "0" to "8".
		setChannelId(String.valueOf(rand.nextInt(9)));
		return config;
	}

	/**
	 * Loads the placeholder drawables, then builds MarketConfig from the market preferences, using
	 * the defaults shown when a key is absent. The keys must match those written by
	 * MarketConfigFrame.saveSettings. marketConfig has to be loaded before this runs, because the
	 * auto-install choice reads its install permission.
	 */
	@Override
	protected MarketConfig createAppConfig() {
		appEmptyIcon = getResources().getDrawable(R.drawable.app_empty_icon);
		headImg = getResources().getDrawable(R.drawable.head_img);
		adEmptyIcon = getResources().getDrawable(R.drawable.ad_empty_icon);
		screenshotEmpty = getResources().getDrawable(R.drawable.screenshot_empty);
		screenshotEmptyLoad = getResources().getDrawable(R.drawable.screenshot_empty_load);

		MarketConfig config = new MarketConfig();
		SharedPreferences p = settings.getMarketPrefs();
		config.setExemptionAllow(p.getBoolean(
				"exemption_allow", false));
		config.setLoadAppIcon(p.getBoolean(
				"load_app_icon", true));
		config.setLoadAppScreenshot(p.getBoolean(
				"load_app_screenshot", true));
		config.setShowUpdateNote(p.getBoolean("show_su_note",
				true));
		config.setCheckUpdateInWifi(p.getBoolean("check_suo_wifi",
				false));
		config.setDownloadInWifi(p.getBoolean(
				"download_in_wifi", false));
		config.setHasPushSound(p.getBoolean("push_sound", true));
		// Default mark 3 has bit 2 set; MarketConfigFrame reads that bit as "English included", so
		// 3 & 2 = 2 shows both languages.
		config.setAppLangMark(p.getInt("app_lang_mark", 3));
		// Without the install permission, auto-install is forced off whatever "auto_install"
		// holds.
		if (marketConfig.getPermiInstall()) {
			config.setAutoInstall(p.getBoolean(
					"auto_install", true));
		} else {
			config.setAutoInstall(false);
		}
		config.setLocalApkDir(p.getString("local_apk_dir", ""));
		return config;
	}

	@Override
	protected NotificationHandler createNotifier() {
		return new AppNotifier(this);
	}

	@Override
	protected MessageListener createMessageListener() {
		return new MarketMessageHandler(this);
	}

	@Override
	protected DataManager createDataManager() {
		return new RequestFactory();
	}

	@Override
	protected TaskQueue createTaskQueue() {
		return new PackageQueryHelper(this);
	}

	@Override
	protected TutorialManager createTutorialManager() {
		return new TutorialFlags(this);
	}

	@Override
	protected ServiceManager createServiceManager() {
		// Each object wraps the previous one: request factory, then service implementation, then
		// file scanner, then the AppServiceManager that getServiceManager casts back to.
		ProtocolRequestFactory requestFactory = new ProtocolRequestFactory();
		MarketServiceImpl parser = new MarketServiceImpl(this, requestFactory);
		FileScanner fs = new FileScanner(parser, this);
		return new AppServiceManager(this, fs);
	}

	@Override
	public void showLoginFrame() {
        // The session is dropped and push is disconnected before the login screen opens;
        // login_invoke_state 1 is passed to LoginRegistFrame.
        settings.setSessionId((String) null);
        requestPushDisconnect();
        Toast.makeText(this, getString(R.string.login_first), 500).show();
        Intent intent = new Intent(this, LoginRegistFrame.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("login_invoke_state", 1);
        startActivity(intent);
	}

	@Override
	public void showAppDownloadFrame() {
		Intent intent = new Intent(this, AppDownloadFrame.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("quick_view", true);
		startActivity(intent);
	}

	@Override
	public void showMarketUpdateFrame() {
		Intent intent = new Intent(this, MarketUpdateFrame.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("quick_view", true);
		startActivity(intent);
	}

	@Override
	public void showSoftUpdateFrame() {
		// Removing the cached "su_info" entry makes the update screen load fresh data;
		// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
		memCache.remove("su_info");
		Intent intent = new Intent(this, SoftUpdateFrame.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("quick_view", true);
		startActivity(intent);
	}

	/**
	 * Shows the tutorial of the mark the first time its page is shown.
	 */
	public void showTutorial(String mark) {
		if (tutorialManager.markShown(mark)) {
			Intent intent = new Intent(this, TutorialActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tutorial_mark", mark);
			startActivity(intent);
		}
	}

	@Override
	public int getCtAppsXmlId() {
		return R.xml.ct_apps;
	}

	@Override
	public int getSpModelXmlId() {
		return R.xml.sp_model;
	}

	@Override
	public int getModuleXmlId() {
		return R.xml.modules;
	}

	@Override
	public int getCacheXmlId() {
		return R.xml.caches;
	}

	/**
	 * Clears the session and user info, keeps the channel id, drops the session task and its cache,
	 * posts message 503, then asks push to disconnect.
	 */
	public void logout() {
		settings.setSessionId("");
        settings.clearSession();
        setChannelId(getChannelId());
        // In the code, it is the favorite list task that is removed and the favorites cache that
        // is cleared.
        dataManager.removeFavoriteListTask(dataManager.getFavoriteListTask());
        dataCache.getFavoriteCache().clear();
        Message message = Message.obtain();
        message.what = 503;
        sendMessage(message);
        requestPushDisconnect();
	}

	/**
	 * Opens the detail screen by software id; the WithLayer variant adds the detail_second_layer
	 * flag with the same other extras.
	 */
	public void startAppDetail(int softwareId, int source) {
		Intent intent = new Intent(this, AppDetailFrame.class);
		intent.putExtra("app_id", softwareId);
		intent.putExtra("app_source", source);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public void startAppDetailWithLayer(int softwareId, int source, boolean secondLayer) {
		Intent intent = new Intent(this, AppDetailFrame.class);
		intent.putExtra("app_id", softwareId);
		intent.putExtra("app_source", source);
		intent.putExtra("detail_second_layer", secondLayer);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public AppServiceManager getServiceManager() {
		// The cast holds because createServiceManager returns an AppServiceManager.
		return (AppServiceManager) serviceManager;
	}

	@Override
	public RequestFactory getDataManager() {
		// The cast holds because createDataManager returns a RequestFactory.
		return (RequestFactory) dataManager;
	}

	/**
	 * Downloads the market's own new version like any app.
	 */
	public void downloadMarketUpdate(AnnotatedSoftwareInfo info) {
		postSoftware(info);
	}

	/**
	 * Back on the main screen: press twice to quit (the default), or confirm in a dialog.
	 */
	public boolean isDoubleBackExitEnabled() {
		return settings.getMarketPrefs().getBoolean("double_back_exit", true);
	}

	public void clearAccountCache(AccountTask account) {
		// The account's task is removed first, then that account's cache is cleared.
		dataManager.removeAccountTask(account);
		dataCache.getAccountCache(account).clear();
	}

	/**
	 * Only tasks with status 0 are handled. A market-update result raises a notification, and a
	 * null result cancels any old one (plus a toast when manual). For update lists, the
	 * notification shows when the check was manual or the show-note preference is on, so 4 apps
	 * puts 4 into the note, text and count. The static-ad branch reads "static_ad_info" from
	 * memCache, not from result.
	 */
	@Override
	public void onTaskResult(MarketTask task, ServiceException status, Object result) {
		if ((task instanceof MarketUpdateTask) && (task.getStatus() == 0)) {
			MarketUpdateTask marketUpdateTask = (MarketUpdateTask) task;
			if (result != null) {
				AnnotatedSoftwareInfo info = (AnnotatedSoftwareInfo) result;

				notifier
						.notifyMarketUpdate(getString(R.string.market_update_note),
								getString(R.string.market_update_title),
								getString(R.string.find_version_note, info.getPackageName()));
			} else if (marketUpdateTask.isManual()) {
				Toast.makeText(this, R.string.market_newest, 200)
						.show();
			}

			if (result == null)
				notifier.cancelNotification(R.id.notify_market_update_info);
		} else if ((task instanceof UpdateListTask) && (task.getStatus() == 0)) {
			UpdateListTask updateListTask = (UpdateListTask) task;

			if (result != null) {
				if (updateListTask.isManual() || appConfig.getShowUpdateNote()) {
					List softwareList = (List) result;
					notifier.notifySoftwareUpdate(getString(R.string.software_update_note,
							softwareList.size()),
									getString(R.string.software_update_title),
									String.format(getString(R.string.software_can_update),
											softwareList.size()),
											softwareList.size());
				}

			} else if (updateListTask.isManual()) {
				Toast.makeText(this, R.string.softwoft_newest, 200)
						.show();
			}

			if (result == null)
				notifier.cancelNotification(R.id.notify_software_upate_info);

		} else if ((task instanceof StaticAdTask)
				&& (task.getStatus() == 0)) {
			CachedFile cacheFile = (CachedFile) memCache
					.get("static_ad_info");
			if (cacheFile != null) {
				notifier.notifyStaticAd(getString(R.string.static_ad_title),
						cacheFile.getRemoteUrl(), cacheFile.getChecksum());
			}
		}
	}

	@Override
	public void requestDownload(SoftwareInfo softwareInfo, int softwareSource) {
		// The dialog appears only when all three hold: not on Wi-Fi, file size at least 5120, and
		// the flag not yet queued. For example, size 8000 on mobile data asks first, while the
		// same file on Wi-Fi is posted at once.
		if (!NetworkUtil.isWifiConnected(this)
				&& softwareInfo.getFileSize() >= 5120
				&& taskQueue.isNotQueued(softwareInfo.getFlag())) {
			// The dialog cannot be cancelled by tapping outside it; key presses go to
			// AppKeyDismissListener, and confirming hands the info and source to
			// DownloadConfirmListener.
			AlertDialog dialog = new AlertDialog.Builder(this.context)
					.setTitle(getString(R.string.download_note))
					.setMessage(
							getResources().getString(
									R.string.download_big_file_note,
									PackageUtil.formatSize(softwareInfo)))
					.setCancelable(false)
					.setOnKeyListener(new AppKeyDismissListener(this))
					.setPositiveButton(
							getString(R.string.continue_to_download),
							new DownloadConfirmListener(this, softwareInfo,
									softwareSource))
					.setNegativeButton(getString(R.string.dtask_cancle),
							new AppDialogDismissListener(this)).create();
			dialog.show();
		} else {
			postSoftwareTask(softwareInfo, softwareSource);
		}
	}

	/**
	 * Same screen as startAppDetail, but the app is identified by package_name and
	 * app_version_code instead of app_id.
	 */
	public void startAppDetailByPackage(String packageName, int versionCode,
			int source) {
		Intent intent = new Intent(this, AppDetailFrame.class);
		intent.putExtra("package_name", packageName);
		intent.putExtra("app_version_code", versionCode);
		intent.putExtra("app_source", source);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void startAppDetailByPackageWithLayer(String packageName, int versionCode,
			int source, boolean secondLayer) {
		Intent intent = new Intent(this, AppDetailFrame.class);
		intent.putExtra("package_name", packageName);
		intent.putExtra("app_version_code", versionCode);
		intent.putExtra("app_source", source);
		intent.putExtra("detail_second_layer", secondLayer);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void checkSoftwareUpdate(boolean manual, boolean handLong) {
		if (!handLong && !manual) {
			boolean onWifi = NetworkUtil.isWifiConnected(this);
			boolean hasTask = taskQueue.needsUpdateCheck();
			boolean wifiOnly = appConfig.getCheckUpdateInWifi();
			if (!onWifi && (wifiOnly || !hasTask))
				return;
			// on wifi, automatic checks run at most once every three days
			if (onWifi && !hasTask) {
				long lastTime = settings.getMarketPrefs().getLong(
						"last_check_ms_update", 0L);
				if (System.currentTimeMillis() - lastTime < 259200000L)
					return;
			}
		}

		// The timestamp is saved before the running check, so a call that finds the task already
		// running still restarts the three-day window.
		settings.getMarketPrefs().edit()
				.putLong("last_check_ms_update", System.currentTimeMillis())
				.commit();
		UpdateListTask updateListTask = dataManager
				.getUpdateListTask(manual);
		if (this.serviceManager.isRunning(updateListTask)) {
			if (manual)
				Toast.makeText(
						this,
						R.string.wait_for_server_feedback,
						150).show();
		} else {
			// A manual check drops the cached update list and its notification, so stale results
			// are not shown while the new request runs.
			if (manual) {
				memCache.remove("su_info");
				notifier.cancelNotification(R.id.notify_software_upate_info);
			}
			// The locally installed package list from the task queue is sent with the request.
			List sids = taskQueue.getLocalPackages();
			serviceManager.execute(this, updateListTask, manual, sids);
			if (manual)
				Toast.makeText(
						this,
						getString(R.string.request_software_update),
						150).show();
		}
	}

	@Override
	public boolean checkLongLive(boolean flag) {
		// When the base class reports true, any pending software-update notification is removed as
		// well.
		boolean result = super.checkLongLive(flag);
		if (result) {
			notifier.cancelNotification(R.id.notify_software_upate_info);
		}
		return result;
	}
	
	@Override
	protected void handleCleanup(Message message) {
		super.handleCleanup(message);

		notifier.cancelNotification(R.id.notify_software_upate_info);
	}

	/**
	 * After the base init, schedules a repeating broadcast of the static-ad check action, first at
	 * once and then every half day. ELAPSED_REALTIME does not wake the device, so delivery waits
	 * until it is awake.
	 */
	@Override
	protected void initMarket() throws PackageManager.NameNotFoundException, IOException,
			XmlPullParserException {
		super.initMarket();
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent pushIntent = new Intent();
		pushIntent
				.setAction("com.dorvevo.marketmob.ACTION_STATIC_AD_CHECK_NOTIFY");
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, pushIntent, 0);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(),
				AlarmManager.INTERVAL_HALF_DAY, pi);
	}

	@Override
	public void checkMarketUpdate(boolean forbid) {
		// While shouldShowRate() is true, no update task runs; forbid only decides whether the
		// "newest" toast appears.
		if (shouldShowRate()) {
			if (forbid)
				Toast.makeText(this, R.string.market_newest, 200)
						.show();
		} else {
			MarketUpdateTask task = dataManager.createMarketUpdateTask(forbid);
			if (serviceManager.isRunning(task)) {
				if (forbid)
					Toast.makeText(
							this,
							getString(R.string.wait_for_server_feedback),
							150).show();
			} else {
				// The cached "mu_info" is removed before the task starts, and marketConfig is
				// passed with it.
				memCache.remove("mu_info");
				serviceManager.execute(this, task, forbid, marketConfig);
				if (forbid)
					Toast.makeText(this,
							getString(R.string.request_market_update),
							150).show();
			}
		}
	}

	@Override
	protected void handleAppMessage(Message message) {
		// Code 133 shares the AppDetail in msg.obj, 304 opens the static ad frame, and 511 starts
		// the static ad task; other codes are ignored here.
		switch (message.what) {
		case 133:
			shareApp(message);
			break;

		case 304:
			startStaticAdFrame();
			break;

		case 511:
			showStaticAd();
			break;
		}
	}
	
	@Override
	public void handleInstallIntent(Message msg) {
	    // msg.obj must be an Intent whose package_name, app_name and app_path extras are passed
	    // unchanged to the task queue's installApk.
	    Intent intent = (Intent)msg.obj;
	    String packageName = intent.getStringExtra("package_name");
	    String appName = intent.getStringExtra("app_name");
	    String apkPath = intent.getStringExtra("app_path");
	    this.taskQueue.installApk(packageName, appName, apkPath);
	}

}
