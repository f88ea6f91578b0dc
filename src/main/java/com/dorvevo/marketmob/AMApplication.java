/*
 * Abstract Application base that builds the market's shared services once at process start and
 * routes app-wide messages through one main-looper handler. onCreate publishes the singleton,
 * wipes a few cache subfolders and runs initMarket, which loads config, creates managers and
 * caches from subclass factories and XML resources, registers modules and schedules a repeating
 * report alarm. initSdkData then starts the download, summary and extra-info loads. Download,
 * software and cleanup requests become Message objects posted to that handler, while push and
 * download-service requests go out as service intents restricted to this package. checkLongLive
 * lets callers rebuild data and modules once the configured interval has passed.
 */
package com.dorvevo.marketmob;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Message;
import android.os.SystemClock;
import android.webkit.WebView;

import com.dorvevo.marketmob.cache.AppCache;
import com.dorvevo.marketmob.cache.CacheConfig;
import com.dorvevo.marketmob.cache.CacheManager;
import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.cache.ImageCache;
import com.dorvevo.marketmob.config.ConfigManager;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.config2.MarketConfig;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.install.MessageCallback;
import com.dorvevo.marketmob.storage.AppPreferences;
import com.dorvevo.marketmob.storage.MarketDatabaseHelper;
import com.dorvevo.marketmob.task.ServiceManager;
import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.InitDownloadTaskMark;
import com.dorvevo.marketmob.task.mark.InitNoUpdateSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketmob.tutorial.TutorialManager;
import com.dorvevo.marketmob.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map.Entry;

import org.xmlpull.v1.XmlPullParserException;

public abstract class AMApplication extends Application implements MarketMessageListener, TaskObserver, MessageCallback {
	/**
	 * Set in onCreate before any init step, so getInstance returns null until the platform has
	 * created the application.
	 */
	private static AMApplication instance;
	protected AppCache memCache;
	protected DataCache dataCache;
	protected MarketDatabaseHelper database;
	protected ServiceManager serviceManager;
	protected DataManager dataManager;
	protected TaskQueue taskQueue;
	protected MessageListener messageListener;
	protected MarketConfig appConfig;
	protected ContextConfig marketConfig;
	protected NotificationHandler notifier;
	protected TutorialManager tutorialManager;
	protected ModuleManager moduleManager;
	protected CacheManager cacheManager;
	protected AppPreferences settings;
	/**
	 * Millisecond timestamp of the last full init or long-live reinit, compared against the
	 * config's max reinit interval in checkLongLive.
	 */
	protected volatile long lastInitTime;
	protected ImageCache imageCache;
	private ConfigManager configManager;
	private DownloadHandler mainHandler;
	/**
	 * True only when clearCacheDirs, initMarket and initSdkData all finished in onCreate without
	 * throwing.
	 */
	private boolean baseDataOk = false;
	String channelId;
	/**
	 * The push client's last reported state (message 600).
	 */
	String pushState;

	protected abstract ContextConfig loadMarketConfig() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException;

	protected abstract MarketConfig createAppConfig();

	protected abstract NotificationHandler createNotifier();

	protected abstract MessageListener createMessageListener();

	protected abstract DataManager createDataManager();

	protected abstract TaskQueue createTaskQueue();

	protected abstract TutorialManager createTutorialManager();

	protected abstract ServiceManager createServiceManager();

	/**
	 * The push id comes with the login reply, which then connects push itself.
	 */
	public void registerClient() {
		showLoginFrame();
	}

	public abstract void showLoginFrame();

	public abstract void showAppDownloadFrame();

	public abstract void showSoftUpdateFrame();

	public abstract void showMarketUpdateFrame();

	public abstract void requestDownload(SoftwareInfo softwareInfo, int softwareSource);

	public static AMApplication getInstance() {
		return instance;
	}

	public abstract int getModuleXmlId();

	public abstract int getCacheXmlId();

	public abstract int getCtAppsXmlId();

	public abstract int getSpModelXmlId();

	private void initCaches(CacheManager cacheManager) throws IOException, XmlPullParserException {
		// Walks the cache XML with pull events, where 1 is END_DOCUMENT and 2 is START_TAG,
		// registering one CacheConfig per cache element; elements missing key or name are logged
		// and skipped.
		XmlResourceParser xml = getResources().getXml(getCacheXmlId());
		for (int eventType = xml.getEventType(); eventType != 1; eventType = xml.next()) {
			if (eventType == 2 && xml.getName().equals("cache")) {
				String str = xml.getAttributeValue(null, "key");
				String str2 = xml.getAttributeValue(null, "name");
				if (str == null || str2 == null) {
					AppLog.infoTagged("MApplication", str, null, "unenabled to init cache key:" + str + " className: " + str2);
				} else {
					// Missing attributes fall back to defaults: algorithm arith_lru, rate 0.75, at
					// most 20 entries, live time 900000; a tag with only key and name gets all
					// four defaults.
					String str3 = xml.getAttributeValue(null, "arith");
					if (str3 == null) {
						str3 = "arith_lru";
					}
					double cacheRate = xml.getAttributeFloatValue(null, "cacherate", 0.75F);
					int maxCount = xml.getAttributeIntValue(null, "maxcount", 20);
					long liveTime = xml.getAttributeIntValue(null, "livetime", 900000);
					cacheManager.registerCache(str, new CacheConfig(str2, cacheRate, maxCount, liveTime, str3));
				}
			}
		}
		xml.close();
	}

	private void initModules(ModuleManager moduleManager) throws IOException, XmlPullParserException {
		// Same pull loop as initCaches: each module element with both key and name registers its
		// class name under that key, and incomplete ones are only traced.
		XmlResourceParser xml = getResources().getXml(getModuleXmlId());
		for (int eventType = xml.getEventType(); eventType != 1; eventType = xml.next()) {
			if (eventType == 2 && xml.getName().equals("module")) {
				String str = xml.getAttributeValue(null, "key");
				String str2 = xml.getAttributeValue(null, "name");
				if (str == null || str2 == null) {
					AppLog.trace("MApplication", "unenabled init module key:" + str + " className: " + str2);
				} else {
					AppLog.trace("MApplication", "registerModule module key:" + str + " className: " + str2);
					moduleManager.registerModule(str, str2);
				}
			}
		}
		xml.close();
	}

	public abstract void checkSoftwareUpdate(boolean manual, boolean handLong);

	public boolean checkLongLive(boolean checkSdcard) {
		long ts = System.currentTimeMillis();
		AppLog.warn("MApplication", "check(init) fo long live lastUpdate: " + lastInitTime + "  currentTimestamp: " + ts);
		// A rebuild runs when forced or once the interval has passed: with lastInitTime 1000 and a
		// max of 600000, a call at 601000 reinitialises and a call at 600999 does not.
		if (checkSdcard || (ts - lastInitTime) >= appConfig.getMaxContextReinit()) {
			AppLog.warn("MApplication", "do init for long live");
			// Stamped first so the next interval counts from this reinit.
			lastInitTime = ts;
			dataManager.reset();
			dataCache.clear();
			Iterator<Entry<String, AModule>> it = moduleManager.getModules().entrySet().iterator();
			while (it.hasNext()) {
				// Each module is reset on its own, so one module throwing does not stop the rest.
				try {
					it.next().getValue().onLongLiveInit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				// A throwaway WebView clears the shared WebView cache, disk files included because
				// the flag is true; failures here are ignored.
				WebView wv = new WebView(this);
				wv.clearCache(true);
			} catch (Exception ex) {
			}
			// True tells the caller that data, caches and modules were just reset.
			return true;
		}
		return false;
	}

	public abstract void checkMarketUpdate(boolean forbid);

	protected void clearCacheDirs() {
		try {
			String cachePath = getCacheDir().getAbsolutePath();
			// These four fixed subfolder names under the app cache dir are deleted on every start;
			// an exception ends the remaining deletes and is only printed.
			String[] subPaths = new String[] { "18", "19", "20", "21" };
			for (String subPath : subPaths) {
				FileUtil.deleteDir(cachePath + File.separator + subPath);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void handleCleanup(Message msg) {
		// This arg2 marker tells AModule.handleMessage not to forward the message to its
		// listeners; the module's own onModuleMessage still sees it.
		msg.arg2 = -494949;
		try {
			// Clearing failures are swallowed, so cleanup never throws out of message handling.
			cacheManager.clearMemCaches();
		} catch (Exception ex) {
		}
	}

	protected void initMarket() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
		// Stamped at the start, so checkLongLive measures its first interval from process startup.
		this.lastInitTime = System.currentTimeMillis();
		// Loaded before the logger and everything else; if any step here throws, onCreate leaves
		// the later fields null and baseDataOk false.
		this.marketConfig = loadMarketConfig();
		initLogger();
		settings = new AppPreferences(this);
		appConfig = createAppConfig();
		notifier = createNotifier();
		dataManager = createDataManager();
		taskQueue = createTaskQueue();
		cacheManager = new CacheManager(this);
		// The CacheManager is filled with the XML-declared cache configs right after it is built
		// and before the image, memory and data caches are created.
		initCaches(cacheManager);
		imageCache = new ImageCache(this);
		memCache = new AppCache(this);
		dataCache = new DataCache(this);
		configManager = new ConfigManager(this);
		database = new MarketDatabaseHelper(this);
		serviceManager = createServiceManager();
		messageListener = createMessageListener();
		mainHandler = new DownloadHandler(this, getMainLooper());
		tutorialManager = createTutorialManager();
		moduleManager = new ModuleManager(this);
		initModules(moduleManager);
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction("com.dorvevo.marketmob.ACTION_REPORT_SIMPLE_NOTIFY");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Repeating broadcast every 129600000 ms (36 hours) on elapsed time, first firing one
		// interval from now, which AppStateReceiver turns into message 504. ELAPSED_REALTIME does
		// not wake the device, and reusing request code 0 with the same intent replaces any
		// earlier alarm.
		mgr.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 129600000L, 129600000L, pendingIntent);
	}

	protected void initSdkData() {
		// Starts the three base loads in order with the data manager's marks: download tasks, then
		// the software summary under key sw_info, then extra info.
		InitDownloadTaskMark mark = this.dataManager.getInitDownloadMark();
		this.serviceManager.initDownloadTasks(this, mark);
		InitSoftwareSummaryTaskMark mark2 = this.dataManager.getInitSoftwareSummaryMark();
		this.serviceManager.initSoftwareSummary(this, mark2, "sw_info", false, true);
		InitNoUpdateSoftwareTaskMark extraInfoMark = this.dataManager.getInitNoUpdateSoftwareTaskMark();
		this.serviceManager.initExtraInfo(this, extraInfoMark);
	}

	public void sendMessage(Message msg) {
		// Null until initMarket reaches the handler step, so a message sent earlier, or after init
		// failed before that step, is silently dropped.
		if (this.mainHandler != null) {
			this.mainHandler.sendMessage(msg);
		}
	}

	public void sendEmptyMessage(int what) {
		if (this.mainHandler != null) {
			this.mainHandler.sendEmptyMessage(what);
		}
	}

	@Override
	public void post(Message msg) {
		// MessageCallback messages take the same main handler path as sendMessage.
		sendMessage(msg);
	}

	protected abstract void handleAppMessage(Message msg);

	public void sendConnectPush(boolean registClient) {
		String clientUid = getClientUid();
		// Without a stored push id, a call with registClient opens the login flow; with no id and
		// registClient false, nothing happens.
		if (clientUid == null && registClient) {
			registerClient();
		} else if (clientUid != null) {
			Intent iPush = new Intent("com.dorvevo.marketmob.PUSH_REQUIRE_CONNECT");
			iPush.setPackage(getPackageName());
			// The stored push id is sent as an int, so it must be numeric text.
			iPush.putExtra("client_uid", Integer.parseInt(getClientUid()));
			startService(iPush);
		}
	}

	public void requestPushDisconnect() {
		Intent iPush = new Intent("com.dorvevo.marketmob.PUSH_REQUIRE_DISCONNECT");
		// Services are only started by explicit intents since Android 5.
		iPush.setPackage(getPackageName());
		iPush.putExtra("client_uid", getClientUid());
		startService(iPush);
	}

	public void sendDownloadAction(ExtraSoftwareInfo extra, int quality) {
		Message msg = Message.obtain();
		// Message 106 carries the software extra in obj and the quality in arg1.
		msg.what = 106;
		msg.arg1 = quality;
		msg.obj = extra;
		sendMessage(msg);
	}

	public void sendDownloadUpdate(ExtraSoftwareInfo extra, int arg1) {
		Message msg = Message.obtain();
		msg.what = 108;
		msg.arg1 = arg1;
		msg.obj = extra;
		sendMessage(msg);
	}

	public void cancelDownload(ExtraSoftwareInfo extra, int arg1) {
		// Listeners are told through message 106 first, then the download service is asked to
		// cancel by the extra's id.
		sendDownloadAction(extra, arg1);
		Intent iDownload = new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_CANCEL");
		iDownload.setPackage(getPackageName());
		iDownload.putExtra("app_id", extra.getExtraId());
		startService(iDownload);
	}

	public void stopDownload(ExtraSoftwareInfo extra, int arg1) {
		Message msg = Message.obtain();
		// Message 104 announces the stop locally before the service receives the stop intent.
		msg.what = 104;
		msg.arg1 = arg1;
		msg.obj = extra;
		sendMessage(msg);
		Intent iDownload = new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_STOP");
		iDownload.setPackage(getPackageName());
		iDownload.putExtra("app_id", extra.getExtraId());
		startService(iDownload);
	}

	public abstract void handleInstallIntent(Message msg);

	public void initLogger() {
		try {
			LogInitializer.init(null, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ServiceManager getServiceManager() {
		return this.serviceManager;
	}

	public MarketDatabaseHelper getDatabase() {
		return database;
	}

	public DataCache getDataCache() {
		return dataCache;
	}

	public TaskQueue getTaskQueue() {
		return this.taskQueue;
	}

	public ConfigManager getConfigManager() {
		return this.configManager;
	}

	public NotificationHandler getNotifier() {
		return this.notifier;
	}

	public ContextConfig getMarketConfigInstance() {
		return this.marketConfig;
	}

	public DataManager getDataManager() {
		return this.dataManager;
	}

	public AppPreferences getSettings() {
		return this.settings;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String ts) {
		this.channelId = ts;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			AppLog.warn("MApplication", "################## market context initing");
			instance = this;
			// Cache folders are wiped before initMarket builds the caches.
			clearCacheDirs();
			initMarket();
			initSdkData();
			baseDataOk = true;
			AppLog.warn("MApplication", "##################  initMarket over contextConfig: \n" + this.marketConfig);
		} catch (Exception e) {
			e.printStackTrace();
			baseDataOk = false;
		}
		AppLog.info("MApplication", "------------------AMApplication create over");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low memory is reported as message 505 on the main handler rather than handled here.
		sendEmptyMessage(505);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		try {
			// Close failures are ignored so the push disconnect request is still sent.
			this.database.close();
		} catch (Exception ex) {
		}
		requestPushDisconnect();
	}

	@Override
	public void addListener(TaggedHandler pageHandler) {
		mainHandler.registerHandler(pageHandler);
	}

	public boolean hasSessionId() {
		String strChannelId = settings.getSessionId();
		// A session id made only of whitespace counts as absent.
		return (strChannelId != null && strChannelId.trim().length() > 0);
	}

	public void setSessionId(String sessionId) {
		settings.setSessionId(sessionId);
	}

	public void saveAccount(Account account) {
		settings.saveAccount(account);
	}

	public void savePushId(String pushId) {
		settings.setPushId(pushId);
	}

	public boolean shouldShowRate() {
		SharedPreferences pref = settings.getMarketPrefs();
		// Shown until the sr_ed flag is set and while the sr_fc counter is under 50; a count of 49
		// returns true and 50 returns false.
		return !pref.getBoolean("sr_ed", false) && pref.getInt("sr_fc", 0) < 50;
	}

	public ModuleManager getModuleManager() {
		return moduleManager;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	@Override
	public String toString() {
		// channelId is labelled ts in this output.
		return "MarketContext [baseDataOk=" + baseDataOk + ", marketConfig=" + marketConfig + ", ts=" + channelId + "]";
	}

	@Override
	public void removeListener(TaggedHandler pageHandler) {
		mainHandler.unregisterHandler(pageHandler);
	}

	public final void postSoftware(SoftwareInfo info) {
		postSoftwareTask(info, -1);
	}

	public void postSoftwareTask(SoftwareInfo info, int taskClientId) {
		Message msg = Message.obtain();
		msg.what = 119;
		msg.obj = info;
		// With -1, arg1 stays 0 from Message.obtain, and AModule delivers arg1 0 to every
		// listener, enabled or not; any other id also reaches the listener whose target id
		// matches.
		if (taskClientId != -1) {
			msg.arg1 = taskClientId;
		}
		sendMessage(msg);
	}

	public AppCache getMemCache() {
		return memCache;
	}

	public boolean isBaseDataOk() {
		return baseDataOk;
	}

	public MarketConfig getAppConfig() {
		return appConfig;
	}

	public Account getAccount() {
		return settings.getAccount();
	}

	public String getSessionId() {
		return settings.getSessionId();
	}

	public String getClientUid() {
		return settings.getPushId();
	}

	public boolean isPushConnected() {
		// The literal comes first, so a null pushState simply reads as not connected.
		return "connected".equals(pushState);
	}

}
