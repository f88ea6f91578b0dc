/*
 * Handles the application's message loop on the given Looper: handleMessage picks a private
 * handler by msg.what. The handlers update the task queue, the app_download SQLite table, the data
 * cache and the notifier, then report a result code to the application's message listener. A
 * handler that fully consumes a message sets arg2 to -494949. Every other message is then
 * forwarded to the registered TaggedHandlers, and arg1 can name the one handler it targets.
 * Downloads are keyed by extra id, while notifications and arg1 targets use the hash of the
 * package name followed by the version code.
 */
package com.dorvevo.marketmob;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvevo.marketmob.task.mark.FavoriteDeleteTask;
import com.dorvevo.marketmob.task.mark.FavoriteAddTask;
import com.dorvevo.marketmob.task.mark.UpdateListTask;
import com.dorvevo.marketmob.task.mark.FavoriteListTask;
import com.dorvevo.marketmob.task.mark.SimpleReportTask;
import com.dorvevo.marketmob.analytics.FlurryHelper;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketmob.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

class DownloadHandler extends Handler {

	final AMApplication app;

	/**
	 * Ordered so that the most recently registered handler receives a forwarded message first.
	 */
	private List handlers = new ArrayList();

	public DownloadHandler(AMApplication application, Looper looper) {
		super(looper);
		this.app = application;
	}

	/**
	 * Inserting at index 0 puts the newest screen ahead of older ones in the forwarding loop.
	 */
	void registerHandler(TaggedHandler handler) {
		handlers.add(0, handler);
		AppLog.error("MApplication", "registeHandler now size: "
				+ handlers.size());
	}

	void unregisterHandler(TaggedHandler handler) {
		handlers.remove(handler);
		AppLog.error("MApplication", "unregistHandler now size: "
				+ handlers.size());
	}

	/**
	 * The message is marked consumed before the lookup. Only a record found by package name is
	 * updated, with the flag negated: 131 passes false to updateRecord and 132 passes true. A
	 * follow-up 135 is then posted through the application. The reassignment of msg only affects
	 * this method, so the caller still sees the consumed marker.
	 */
	private void updateItemFlag(Message msg, boolean isAddFlag) {
		msg.arg2 = -494949;
		SoftwareInfo info = (SoftwareInfo) msg.obj;
		SoftwareRecord job = app.taskQueue.findRecord(
				info.getPackageName(), true);
		if (job != null) {
			app.taskQueue.updateRecord(job, !isAddFlag);
			msg = Message.obtain();
			msg.what = 135;
			app.sendMessage(msg);
		}
	}

	/**
	 * List form of updateItemFlag: each record found by package name is updated, and one 135 is
	 * posted even when none matched.
	 */
	private void updateItems(Message msg, boolean isAddFlag) {
		msg.arg2 = -494949;
		for (SoftwareInfo info : (List<SoftwareInfo>) msg.obj) {
			SoftwareRecord job = app.taskQueue.findRecord(
					info.getPackageName(), true);
			if (job != null) {
				app.taskQueue.updateRecord(job, !isAddFlag);
			}
		}
		msg = Message.obtain();
		msg.what = 135;
		app.sendMessage(msg);
	}

	/**
	 * Clears an item from every store in turn: queue entry, saved file, table row, notification
	 * and cache. A database error is printed and skipped, so the later steps still run.
	 */
	private void removeDownloadCompletely(ExtraSoftwareInfo item) {
		app.taskQueue.removeItem(item.getExtraId());
		app.taskQueue.deleteFile(item.getExtraName());
		try {
			SQLiteDatabase db = app.database.getWritableDatabase();
			db.delete("app_download", "app_id='" + item.getExtraId() + "'",
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Notification key: for package "a.b" and version code 12 it is "a.b12".hashCode(), the
		// same value other handlers cancel and put in msg.arg1.
		app.notifier.cancelNotification(
				new StringBuilder(String.valueOf(item.getPackageName()))
						.append(item.getVersionCode()).toString().hashCode());
		app.dataCache.removeCache(item.getExtraId());
		app.notifier.updateDownloadNotice();
	}

	/**
	 * Progress was already set in kilobytes by DownloadTask.onProgress. Here the cached entry is
	 * dropped and arg1 is set to the notification key. arg2 is left alone, so the registered
	 * handler targeting that key also receives the message.
	 */
	private void handleDownloadProgress(Message msg) {
		ExtraSoftwareInfo dTask = (ExtraSoftwareInfo) msg.obj;
		if (dTask != null) {
			AppLog.error("MApplication", "handleAppDownloadProgress : "
					+ dTask.getProgress());
			dTask.setProgress(dTask.getProgress());
			app.dataCache.removeCache(dTask.getExtraId());
			msg.arg1 = new StringBuilder(String.valueOf(dTask.getPackageName()))
					.append(dTask.getVersionCode()).toString().hashCode();
		}
	}

	/**
	 * Handles 901, showing the installed notice for the SoftwareInfo carried in obj.
	 */
	private void handleTaskNotify(Message msg) {
		SoftwareInfo task = (SoftwareInfo) msg.obj;
		app.notifier.notifyInstalled(task);
	}

	/**
	 * Handles 110: asks the service manager to delete the app from favorites and removes it from
	 * the cached favorites group.
	 */
	private void handleAppEntry(AppDetail detail) {
		FavoriteDeleteTask task = app.dataManager.getFavoriteDeleteTask(detail.getId());
		app.serviceManager.deleteFavorAppItem(null, task, detail, detail.getId());
		FavoriteListTask session = app.dataManager.getFavoriteListTask();
		app.dataCache.removeFromGroup(session, detail);
	}

	/**
	 * Handles 123 and 502. With a download directory, each listed app goes through
	 * handleDownloadRequest as a synthetic 119 message. The answer copies arg1 so it reaches the
	 * same target: 123 clears the cached su_info and answers 125, and 502 answers 120. Without a
	 * directory, the listener gets 400 instead.
	 */
	private void handleAppList(Message msg) {
		if (app.taskQueue.getDownloadDir() != null) {
			for (SoftwareInfo info : (List<SoftwareInfo>) msg.obj) {
				Message download = Message.obtain();
				download.what = 119;
				download.obj = info;
				handleDownloadRequest(download);
			}
			// Marked consumed only after the loop, so the per-app messages do not affect
			// forwarding of the original.
			msg.arg2 = -494949;
			Message response = Message.obtain();
			response.arg1 = msg.arg1;
			if (msg.what == 123) {
				app.memCache.remove("su_info");
				response.what = 125;
				app.sendMessage(response);
			} else if (msg.what == 502) {
				response.what = 120;
				app.sendMessage(response);
			}
		} else {
			msg.arg2 = -494949;
			Message err = Message.obtain();
			err.what = 400;
			err.arg1 = msg.arg1;
			app.messageListener.onMessage(err);
		}
	}

	/**
	 * Takes the version code from the tracked task when there is one, and flags the task matched
	 * by package and version with 4. Otherwise the version code comes from the package manager.
	 * Either way, the notification under that key is cancelled.
	 */
	private void handleAppUninstalled(Message msg) {
		String pname = (String) msg.obj;
		SoftwareInfo task = app.taskQueue.findTaskByPackage(pname);
		int versionCode;
		if (task != null) {
			versionCode = task.getVersionCode();
			task = app.taskQueue.findTask(task.getPackageName(),
					task.getVersionCode());
			if (task != null) {
				task.setFlag(4);
			}
		} else {
			versionCode = PackageUtil.getVersionCode(pname, app
					.getPackageManager());
		}
		app.notifier.cancelNotification(
				new StringBuilder(String.valueOf(pname)).append(versionCode)
						.toString().hashCode());
		AppLog.error("MApplication", "handleAppUNInstalled pname = " + pname
				+ " versionCode = " + versionCode);
	}

	/**
	 * Runs only when isMatchingApp returns false. A matching download item gives up its id to the
	 * new record and has its queue entry, file and row removed. Without one, the notification key
	 * is used as the id. An unknown package makes getPackageInfo throw, which is printed and ends
	 * the method.
	 */
	private void handleAppInstalled(Message msg) {
		String pname = (String) msg.obj;
		PackageManager pManager = app.getPackageManager();
		try {
			PackageInfo info = pManager.getPackageInfo(pname, 0);
			if (!app.taskQueue.isMatchingApp(app, info, true)) {
				ExtraSoftwareInfo task = app.taskQueue.findItem(pname,
						info.versionCode);
				int id = 0;
				if (task != null) {
					id = task.getExtraId();
					app.taskQueue.removeItem(id);
					app.taskQueue.deleteFile(task.getExtraName());
					try {
						SQLiteDatabase db = app.database.getWritableDatabase();
						db.delete("app_download", "app_id='"
								+ task.getExtraId() + "'", null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					id = new StringBuilder(String.valueOf(pname)).append(
							info.versionCode).toString().hashCode();
				}

				// The installed record is saved with status 1 before it joins the installed list.
				SoftwareRecord job = PackageUtil.createRecord(
						"MApplication", false, app, info);
				job.setId(id);
				job.setStatus(1);
				app.taskQueue.saveRecord(job);
				// The installed list the pages show (sw_info) takes the new package too.
				app.taskQueue.addSoftware(job);
				// A freshly installed package no longer needs an update, so it is dropped from the
				// cached update list.
				UpdateListTask batch = app.dataManager.getUpdateListTask(false);
				AppDetail detail = app.dataCache.findDetail(batch, pname);
				if (detail != null) {
					app.dataCache.removeFromGroup(batch, detail);
				}
				app.notifier.cancelNotification(
						new StringBuilder(String.valueOf(pname)).append(
								info.versionCode).toString().hashCode());
				AppLog.error("MApplication", "handleAppInstalled pname= "
						+ pname + " versionCode: " + info.versionCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the row with the path and URL columns encoded, writing an empty string when a value
	 * is null. It then either parks the item or asks the download service, through
	 * DownloadController.handleIntent, to start it. Message 410 and the cache and notice refresh
	 * happen in both cases.
	 */
	private void saveDownloadItem(ExtraSoftwareInfo item) {
		ContentValues values = new ContentValues();
		values.put("app_id", Integer.valueOf(item.getExtraId()));
		values.put("pname", item.getPackageName());
		values.put("name", item.getName());
		values.put("version", item.getVersion());
		values.put("version_code", Integer.valueOf(item.getVersionCode()));
		values.put("save_path", SignUtil.encode(item.getExtraName()));
		values
				.put(
						"host_path",
						SignUtil
								.encode(item.getHostPath() == null ? "" : item
										.getHostPath()));
		values
				.put(
						"durl",
						SignUtil
								.encode(item.getDownloadUrl() == null ? ""
										: item.getDownloadUrl()));
		values
				.put("iurl",
						SignUtil.encode(item.getIconUrl() == null ? "" : item
								.getIconUrl()));
		values.put("state", Integer.valueOf(item.getStatus()));
		values.put("size", Long.valueOf(item.getFileSize()));
		try {
			SQLiteDatabase db = app.database.getWritableDatabase();
			db.insert("app_download", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With wifi-only downloads on a metered network, the item gets status 6, the same state a
		// failed download has. The next request for it is then routed by handleDownloadRequest to
		// resetDownload, which tries again.
		if (app.appConfig.getDownloadInWifi() && NetworkUtil.isMetered(app)) {
			item.setStatus(6);
			app.taskQueue.saveItem(item);
		} else {
			app.taskQueue.saveItem(item);
			Intent intent = new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST");
			intent.setPackage(app.getPackageName());
			intent.putExtra("download_item_id", item
					.getExtraId());
			// The signature covers channelId plus a fixed suffix, and the ts extra carries
			// channelId itself.
			intent.putExtra(
					"sign",
					SignUtil
							.sign(new StringBuilder(String
									.valueOf(((AMApplication) app)
											.channelId)).append(
									"<SIGN_SALT>").toString()));
			intent.putExtra("ts", ((AMApplication) app)
					.channelId);
			app.startService(intent);
		}
		Message msg = Message.obtain();
		msg.what = 410;
		msg.obj = item.getName();
		app.messageListener.onMessage(msg);
		app.dataCache.removeCache(item.getExtraId());
		app.notifier.updateDownloadNotice();
		AppLog.error("apk save apk: ", item.getExtraName());
	}

	/**
	 * Handles 103: sets status 4 and progress to the full file size in both the queue and the
	 * table, and points arg1 at the notification key. With auto-install on, enqueue decides
	 * between 416 (queued for install) and 407.
	 */
	private void handleDownloadComplete(Message msg) {
		ExtraSoftwareInfo dTask = (ExtraSoftwareInfo) msg.obj;
		if (dTask == null) {
			msg.arg2 = -494949;
		} else {
			dTask.setStatus(4);
			dTask.setProgress((double) dTask.getFileSize());
			app.taskQueue.saveItem(dTask);
			try {
				SQLiteDatabase db = app.database.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("state", Integer.valueOf(4));
				values.put("dsize", Long.valueOf(dTask.getFileSize()));
				db.update("app_download", values, "app_id='"
						+ dTask.getExtraId() + "'", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.arg1 = new StringBuilder(String.valueOf(dTask.getPackageName()))
					.append(dTask.getVersionCode()).toString().hashCode();
			boolean flag = false;
			if (app.appConfig.getAutoInstall()) {
				flag = app.taskQueue.enqueue(dTask);
			}
			if (flag) {
				Message m = Message.obtain();
				m.what = 416;
				m.obj = dTask;
				app.messageListener.onMessage(m);
			} else {
				Message m = Message.obtain();
				m.what = 407;
				m.obj = dTask;
				app.messageListener.onMessage(m);
			}
			app.dataCache.removeCache(dTask.getExtraId());
			app.notifier.updateDownloadNotice();
			AppLog.error("MApplication", "down commplete dTask = " + dTask);
		}
	}

	/**
	 * Handles 104 and 118: sets status 6 and stores the rounded-up progress as dsize, so 1500.3 is
	 * stored as 1501.0. DownloadTask posts 118 whenever the downloader throws, and that code is
	 * answered with 408; 104 is answered with 409.
	 */
	private void handleDownloadFailure(Message msg, boolean isDiaskIssue) {
		ExtraSoftwareInfo dTask = (ExtraSoftwareInfo) msg.obj;
		if (dTask != null) {
			dTask.setStatus(6);
			app.taskQueue.saveItem(dTask);
			try {
				SQLiteDatabase db = app.database.getWritableDatabase();
				ContentValues values = new ContentValues();
				values
						.put("dsize", Double.valueOf(Math.ceil(dTask
								.getProgress())));
				values.put("state", Integer.valueOf(6));
				db.update("app_download", values, "app_id='"
						+ dTask.getExtraId() + "'", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.arg1 = new StringBuilder(String.valueOf(dTask.getPackageName()))
					.append(dTask.getVersionCode()).toString().hashCode();
			Message m = Message.obtain();
			m.obj = dTask.getName();
			if (isDiaskIssue) {
				m.what = 408;
				app.messageListener.onMessage(m);
			} else {
				m.what = 409;
				app.messageListener.onMessage(m);
			}
			app.dataCache.removeCache(dTask.getExtraId());
		}
		// The notice is refreshed even when obj was null.
		app.notifier.updateDownloadNotice();
		AppLog.error("MApplication", "down failure: " + dTask);
	}

	/**
	 * Builds a new item with status 5, the state handleDownloadRequest answers with 401 as already
	 * downloading, and saves it under the path the queue gives for the app id.
	 */
	private void createDownloadItem(SoftwareInfo info) {
		String savePath = app.taskQueue.getSavePath(info.getId());
		ExtraSoftwareInfo item = new ExtraSoftwareInfo();
		item.setExtraId(info.getId());
		item.setStatus(5);
		item.setVersion(info.getVersion());
		item.setVersionCode(info.getVersionCode());
		item.setFileSize(info.getFileSize());
		item.setPackageName(info.getPackageName());
		item.setExtraName(savePath);
		item.setHostPath(info.getHostPath());
		item.setName(info.getName());
		item.setDownloadUrl(info.getDownloadUrl());
		item.setIconUrl(info.getIconUrl());
		item.setChannel(info.getChannel());
		saveDownloadItem(item);
	}

	/**
	 * Handles 108 and failed retries: drops the queue entry and row, then saves the item again
	 * with status 5. This inserts a fresh row and starts the service again, unless the wifi-only
	 * rule parks it.
	 */
	private void resetDownload(ExtraSoftwareInfo item) {
		app.taskQueue.removeItem(item.getExtraId());
		try {
			SQLiteDatabase db = app.database.getWritableDatabase();
			db.delete("app_download", "app_id='" + item.getExtraId() + "'",
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		item.setStatus(5);
		saveDownloadItem(item);
	}

	/**
	 * Checks are made in this order, and the first match wins: no download directory (400),
	 * already downloading (status 5, answer 401), downloaded (status 4, queued for install as 416
	 * or else 414), known task for this package and version (416 or 415), failed (status 6,
	 * reset). Only when none match is a new item created, and then arg2 stays unset so the message
	 * is forwarded.
	 */
	private void handleDownloadRequest(Message msg) {
		boolean isQueued = false;
		SoftwareInfo info = (SoftwareInfo) msg.obj;
		if (app.taskQueue.getDownloadDir() == null) {
			msg.arg2 = -494949;
			Message m = Message.obtain();
			m.what = 400;
			app.messageListener.onMessage(m);
			return;
		}
		ExtraSoftwareInfo item = app.taskQueue.findDownload(5,
				info.getId());
		if (item != null) {
			msg.arg2 = -494949;
			Message m = Message.obtain();
			m.obj = item;
			m.what = 401;
			app.messageListener.onMessage(m);
			return;
		}
		item = app.taskQueue.findDownload(4,
				info.getId());
		if (item != null) {
			msg.arg2 = -494949;
			if (app.appConfig.getAutoInstall()) {
				isQueued = app.taskQueue.enqueue(item);
			}
			if (isQueued) {
				Message m = Message.obtain();
				m.what = 416;
				m.obj = item;
				app.messageListener.onMessage(m);
			} else {
				Message m = Message.obtain();
				m.obj = item;
				m.what = 414;
				app.messageListener.onMessage(m);
			}
			return;
		}
		SoftwareInfo job = app.taskQueue
				.findTask(info.getPackageName(), info.getVersionCode());
		if (job != null) {
			msg.arg2 = -494949;
			// The found task is treated as a SoftwareRecord; its name is refreshed only while it
			// is not marked deleted.
			if (!((SoftwareRecord) job).isDeleted()) {
				job.setName(info.getName());
			}
			if (app.appConfig.getAutoInstall()) {
				isQueued = app.taskQueue.enqueue(job);
			}
			if (isQueued) {
				Message m = Message.obtain();
				m.what = 416;
				m.obj = job;
				app.messageListener.onMessage(m);
			} else {
				Message m = Message.obtain();
				m.obj = job;
				m.what = 415;
				app.messageListener.onMessage(m);
			}
		} else {
			ExtraSoftwareInfo failed = app.taskQueue.findDownload(6,
					info.getId());
			if (failed != null) {
				// An AppDetail that is neither free nor bought falls through every branch, so
				// nothing is created for it.
				resetDownload(failed);
			} else if (!(info instanceof AppDetail) || ((AppDetail) info).isFree() || ((AppDetail) info).isBought()) {
				// Only a free or bought app is downloaded; the market's own update is no app detail.
				createDownloadItem(info);
			}
		}
	}

	/**
	 * Handles 109. Without a session it answers 403 and opens login. Otherwise it answers 411 if
	 * the app is already in the cached favorites. If not, it adds the app through the service
	 * manager and the cache and answers 412.
	 */
	private void handleInstallRequest(Message msg) {
		if (!app.hasSessionId()) {
			msg.arg2 = -494949;
			Message m = Message.obtain();
			m.what = 403;
			app.messageListener.onMessage(m);
			app.showLoginFrame();
		} else {
			AppDetail detail = (AppDetail) msg.obj;
			FavoriteListTask session = app.dataManager.getFavoriteListTask();
			if (app.dataCache.findDetail(session, detail.getPackageName()) != null) {
				Message m = Message.obtain();
				m.what = 411;
				m.obj = detail.getName();
				app.messageListener.onMessage(m);
			} else {
				FavoriteAddTask task = app.dataManager
						.getFavoriteAddTask(detail.getId());
				app.serviceManager.addFavorAppItem(null, task, detail, detail.getId());
				app.dataCache.addDetail(session, detail);
				Message m = Message.obtain();
				m.what = 412;
				m.obj = detail.getName();
				app.messageListener.onMessage(m);
			}
		}
	}

	/**
	 * Consumed here; the report is sent without a callback.
	 */
	private void handleSimpleReport(Message msg) {
		msg.arg2 = -494949;
		SimpleReportTask task = app.dataManager.getSimpleReportTask();
		app.serviceManager.reportToSimple(null, task);
	}

	private void handleNetworkChange(Message msg) {
		NetworkInfo info = (NetworkInfo) msg.obj;
		NetworkUtil.onNetworkChange(info, app);
	}

	/**
	 * Consumes 509 and starts both update checks.
	 */
	private void handleReset(Message msg) {
		msg.arg2 = -494949;
		app.checkMarketUpdate(false);
		app.checkSoftwareUpdate(false, false);
	}

	private void handleClearNotifications(Message msg) {
		msg.arg2 = -494949;
		app.notifier.updateDownloadNotice();
	}

	/**
	 * Dispatches on what, then forwards to the registered handlers unless arg2 was set to -494949.
	 */
	@Override
	public void handleMessage(Message msg) {
		AppLog.error("MApplication", "handleMessage: " + msg);
		try {
			switch (msg.what) {
			case 100:
				handleAppUninstalled(msg);
				break;
			case 101:
				handleAppInstalled(msg);
				break;
			case 103:
				handleDownloadComplete(msg);
				break;
			case 104:
				handleDownloadFailure(msg, false);
				break;
			case 105:
				handleDownloadProgress(msg);
				break;
			case 106:
				removeDownloadCompletely((ExtraSoftwareInfo) msg.obj);
				break;
			case 108:
				ExtraSoftwareInfo item = (ExtraSoftwareInfo) msg.obj;
				resetDownload(item);
				break;
			case 109:
				handleInstallRequest(msg);
				break;
			case 110:
				handleAppEntry(((AppDetail) msg.obj));
				break;
			case 118:
				handleDownloadFailure(msg, true);
				break;
			case 119:
			case 128:
				handleDownloadRequest(msg);
				break;
			case 123:
			case 502:
				handleAppList(msg);
				break;
			case 131:
				updateItemFlag(msg, true);
				break;
			case 132:
				updateItemFlag(msg, false);
				break;
			case 136:
				updateItems(msg, false);
				break;
			case 137:
				updateItems(msg, true);
				break;
			case 300:
				app.showAppDownloadFrame();
				break;
			case 301:
				app.showSoftUpdateFrame();
				break;
			case 302:
				app.showMarketUpdateFrame();
				break;
			case 303:
				app.handleInstallIntent(msg);
				break;
			case 504:
				handleSimpleReport(msg);
				break;
			case 505:
			case 512:
				app.handleCleanup(msg);
				break;
			case 506:
				handleNetworkChange(msg);
				break;
			case 509:
				handleReset(msg);
				break;
			case 510:
				handleClearNotifications(msg);
				break;
			case 901:
				handleTaskNotify(msg);
				break;
			case 600:
				// Only stores the push state string from the intent; the message is still
				// forwarded.
				app.pushState = ((Intent) msg.obj).getStringExtra("state_push");
				break;
			default:
				// Codes not listed are left to the application's own handler.
				app.handleAppMessage(msg);
				break;
			}
			// arg2 == -494949 marks the message as consumed: it is not forwarded to registered handlers
			for (TaggedHandler handler : (List<TaggedHandler>) handlers) {
				// A handler is skipped only when it is disabled, arg1 is nonzero and its target id
				// differs. A disabled handler with target 77 still receives messages whose arg1 is
				// 0 or 77, and an enabled handler receives every unconsumed message.
				if (!handler.isEnabled() && msg.arg1 != 0
						&& handler.getTargetId() != msg.arg1)
					continue;
				if (msg.arg2 != -494949) {
					handler.handleMessage(msg);
				}
			}
		} catch (Exception e) {
			// An exception from any branch skips the forwarding loop; its message is printed and
			// logged as an application error.
			e.printStackTrace();
			FlurryHelper.logError("app_error_id", e.getMessage(),
					AMApplication.class.getName());
		}
	}
}
