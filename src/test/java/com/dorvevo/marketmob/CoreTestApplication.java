/*
 * AMApplication subclass that the Robolectric tests run as their application. Its factory
 * overrides set channel 3 and turn off auto install. They return null for the data, tutorial and
 * service managers. The notifier and message listener record what they receive in the two public
 * lists the tests read. Frame, update and intent hooks do nothing, requestDownload goes straight
 * to postSoftwareTask, and the xml ids point start-up at the real modules, caches, tabs and sp
 * model resources.
 */
package com.dorvevo.marketmob;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.config2.MarketConfig;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.ServiceManager;
import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.tutorial.TutorialManager;
import com.dorvevo.marketpad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application base as MarketApplication builds it, without the pad managers: it runs
 * AMApplication's start with the real res/xml settings and records the user messages and notices.
 */
public class CoreTestApplication extends AMApplication {
	/**
	 * Filled by the message listener with copies; the download tests read their what codes.
	 */
	public final List<Message> userMessages = new ArrayList<Message>();
	/**
	 * Short text notices from the notifier and the task queue: installs, cancels and signature
	 * mismatches.
	 */
	public final List<String> notices = new ArrayList<String>();

	@Override
	protected ContextConfig loadMarketConfig() {
		setChannelId("3");
		return new ContextConfig();
	}

	@Override
	protected MarketConfig createAppConfig() {
		// As MarketApplication sets it where the platform installer can't be used.
		MarketConfig config = new MarketConfig();
		config.setAutoInstall(false);
		return config;
	}

	@Override
	protected NotificationHandler createNotifier() {
		// Only notifyInstalled and cancelNotification leave a notice; the other calls are dropped.
		return new NotificationHandler(this) {
			public void notifyStaticAd(String title, String text, String ticker) {
			}

			public void notifySoftwareUpdate(String title, String tickerText, String text, int progress) {
			}

			public void notifyInstalled(SoftwareInfo info) {
				notices.add("installed " + info.getPackageName());
			}

			public void showNotification(SoftwareInfo info, String text) {
			}

			public void showNotification(SoftwareInfo info) {
			}

			public void notifyMarketUpdate(String title, String tickerText, String message) {
			}

			public void updateDownloadNotice() {
			}

			public void cancelNotification(int notifyId) {
				notices.add("cancel " + notifyId);
			}

			public void playPushSound() {
			}

			public void cancelDownloadNotice() {
			}

			public void notifyCheckDetail(SoftwareInfo soft) {
			}
		};
	}

	@Override
	protected MessageListener createMessageListener() {
		return new MessageListener() {
			public void onMessage(Message message) {
				// Copied so the kept entry does not depend on the caller's Message being reused
				// after delivery.
				Message copy = Message.obtain();
				copy.copyFrom(message);
				userMessages.add(copy);
			}
		};
	}

	@Override
	protected DataManager createDataManager() {
		return null;
	}

	@Override
	protected TaskQueue createTaskQueue() {
		return new TaskQueue(this) {
			// Installed packages come from the shadow package manager; any failure, such as an
			// unknown name, gives null.
			public PackageInfo getInstalledPackage(Context context, String packageName, boolean systemApp) {
				try {
					return context.getPackageManager().getPackageInfo(packageName, 0);
				} catch (Exception e) {
					return null;
				}
			}

			// Any app that is not a system app counts as matching.
			public boolean isMatchingApp(Context context, PackageInfo info, boolean systemApp) {
				return !systemApp;
			}

			public void onSignatureMismatch(String packageName, String appName) {
				// The queue reports a refused, incompatible update here; TaskQueueTest looks for
				// this notice.
				notices.add("signature " + packageName);
			}
		};
	}

	@Override
	protected TutorialManager createTutorialManager() {
		return null;
	}

	@Override
	protected ServiceManager createServiceManager() {
		return null;
	}

	/**
	 * The start-up requests need the pad's service managers.
	 */
	@Override
	protected void initSdkData() {
	}

	@Override
	public void showLoginFrame() {
	}

	@Override
	public void showAppDownloadFrame() {
	}

	@Override
	public void showSoftUpdateFrame() {
	}

	@Override
	public void showMarketUpdateFrame() {
	}

	@Override
	public void requestDownload(SoftwareInfo softwareInfo, int softwareSource) {
		// Downloads go straight to posting, with no frame or login step in between.
		postSoftwareTask(softwareInfo, softwareSource);
	}

	@Override
	public int getModuleXmlId() {
		return R.xml.modules;
	}

	@Override
	public int getCacheXmlId() {
		return R.xml.caches;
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
	public void checkSoftwareUpdate(boolean manual, boolean handLong) {
	}

	@Override
	public void checkMarketUpdate(boolean forbid) {
	}

	@Override
	protected void handleAppMessage(Message msg) {
	}

	@Override
	public void handleInstallIntent(Message msg) {
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException error, Object result) {
	}
}
