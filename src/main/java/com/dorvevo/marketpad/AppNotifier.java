/*
 * Posts and cancels the app's status-bar notifications through the inherited notificationManager
 * and app: download progress, finished downloads, installs, detail prompts, ads and update
 * notices. Most notices use a fixed resource id, so a newer one replaces the older one. Per-app
 * notices use ids hashed from the package name, or from the package name plus the version code. A
 * tap is routed either as a broadcast with a custom action or as an activity launch. One
 * MediaPlayer is created lazily and kept for the push sound.
 */
package com.dorvevo.marketpad;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.NotificationHandler;
import com.dorvevo.marketmob.TaskQueue;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;

public class AppNotifier extends NotificationHandler {
	/**
	 * Created on the first playPushSound call that finds the sound enabled, then reused for every
	 * later play.
	 */
	private MediaPlayer player;

	public AppNotifier(AMApplication part) {
		super(part);
	}

	@Override
	public void updateDownloadNotice() {
		// Tasks counted under key 5 decide whether the notice is ongoing, while tasks under key 6
		// only add to the total shown; for example, 2 and 3 give a ticker and badge of 5.
		TaskQueue q = this.app.getTaskQueue();
		int count = q.count(Integer.valueOf(5));
		if (count > 0) {
			count += q.count(Integer.valueOf(6));
			String message = String.valueOf(count)
					+ app.getString(R.string.download_task_rest_colon);
			Notification comingNotification = new Notification(
					R.drawable.app_download_task, (String.valueOf(count) + app
							.getString(R.string.download_task_downing_note)),
					System.currentTimeMillis());
			// The old notice is cancelled before the notify below, so each refresh posts a fresh
			// notice with its ticker instead of editing the old one in place.
			cancelDownloadNotice();
			comingNotification.number = count;
			Intent intent = new Intent(
					"com.dorvevo.marketmob.ACTION_CHOOSE_APP_DOWNLOAD_NOTIFY");
			// Both branches broadcast the same custom action with request code 0 and no extras, so
			// they share one PendingIntent.
			PendingIntent broadCast = PendingIntent.getBroadcast(app, 0, intent,
					0);
			comingNotification.setLatestEventInfo(app,
					app.getString(R.string.market_download_task), message,
					broadCast);
			// Ongoing while tasks in state 5 exist; the other branch lets the user clear it.
			comingNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(
					R.id.notify_app_download_task, comingNotification);
		} else {
			// With no key-5 tasks the notice is always cleared; it is reposted only while key-6
			// tasks remain, with the count formatted into its body text.
			count = q.count(Integer.valueOf(6));
			cancelDownloadNotice();
			if (count > 0) {
				Notification n = new Notification(
						R.drawable.app_download_task, String.valueOf(count)
								+ app.getString(R.string.download_task_stop_note),
						System.currentTimeMillis());
				n.number = count;
				Intent intent = new Intent(
						"com.dorvevo.marketmob.ACTION_CHOOSE_APP_DOWNLOAD_NOTIFY");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0,
						intent, 0);
				n.setLatestEventInfo(app,
						app.getString(R.string.market_download_task), app
								.getString(R.string.download_task_rest, count),
						pendingIntent);
				// Removed when tapped, unlike the ongoing notice in the branch above.
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(
						R.id.notify_app_download_task, n);
			}
		}
	}

	@Override
	public void cancelNotification(int id) {
		// Cancels by id on the shared manager; cancelDownloadNotice goes through here.
		notificationManager.cancel(id);
	}

	@Override
	public void notifyInstalled(SoftwareInfo info) {
		Notification notification = new Notification(
				R.drawable.app_installed,
				(info.getName() + " " + app.getString(R.string.install_success)),
				System.currentTimeMillis());
		// The launch-intent lookup may throw, or return null for a package with no launcher
		// activity; either way an empty Intent is used so the notification can still be built.
		Intent intent = null;
		try {
			intent = app.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (intent == null) {
			intent = new Intent();
		}
		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras
		// instead of keeping the old ones.
		PendingIntent broadCast = PendingIntent.getActivity(app, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(app, info.getName(),
				app.getString(R.string.install_success_click_open),
				broadCast);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id from the hash, so a second call for the same package replaces this notification,
		// including the one posted by notifyCheckDetail.
		notificationManager.notify(
				info.getPackageName().hashCode(), notification);
	}

	@Override
	public void showNotification(SoftwareInfo info, String message) {
		// Ticker text: name, version and the download-complete string.
		String t = info.getName() + " v" + info.getVersion()
				+ " " + app.getString(R.string.download_task_complete);
		Notification notification = new Notification(
				R.drawable.app_downloaded_task, t,
				System.currentTimeMillis());
		Intent intent = new Intent("com.dorvevo.marketmob.ACTION_CHOOSE_APP_DOWNLOADED_NOTIFY");
		intent.putExtra("package_name", info.getPackageName());
		intent.putExtra("app_name", info.getName());
		// app_path comes from getExtraName for ExtraSoftwareInfo and from the description for
		// SoftwareRecord; for any other type the extra is left out.
		if (info instanceof ExtraSoftwareInfo) {
			intent.putExtra("app_path", ((ExtraSoftwareInfo) info).getExtraName());
		} else if (info instanceof SoftwareRecord) {
			intent.putExtra("app_path", info.getDescription());
		}
		// The request code is the same hash as the notification id. Intents with one action differ
		// here only in their extras, which PendingIntent matching ignores, so distinct request
		// codes keep each package and version's extras apart. For example, package p at version 3
		// hashes the string p3.
		PendingIntent broadCast = PendingIntent.getBroadcast(app,
				(info.getPackageName() + info.getVersionCode()).hashCode(), intent, 0);
		String title = info.getName() + " v" + info.getVersion();
		// t is reused: it was the ticker and now becomes the body, the given message plus the
		// click-to-install hint.
		t = message + " " + app.getString(R.string.click_to_install);
		notification.setLatestEventInfo(app, title, t, broadCast);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id combines the package name and version code, as DownloadHandler builds it when it
		// cancels; cancelling first reposts it as new.
		int notifyId = (info.getPackageName() + info.getVersionCode()).hashCode();
		notificationManager.cancel(notifyId);
		notificationManager.notify(notifyId, notification);
	}

	@Override
	public void notifyStaticAd(String CoorString, String titleString, String content) {
		// Fixed id, so a new static ad replaces any ad notice still shown.
		Notification notification = new Notification(
				R.drawable.news_icon, CoorString, System.currentTimeMillis());
		Intent intent = new Intent("com.dorvevo.marketmob.ACTION_CHOOSE_STATIC_AD_NOTIFY");
		PendingIntent broadCast = PendingIntent.getBroadcast(app, 0, intent, 0);
		notification.setLatestEventInfo(app, titleString, content, broadCast);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(
				R.id.notify_static_ad, notification);
	}

	@Override
	public void notifySoftwareUpdate(String coorString, String titleString,
			String content, int progress) {
		Notification n = new Notification(R.drawable.soft_update,
				coorString, System.currentTimeMillis());
		Intent intent = new Intent(
				"com.dorvevo.marketmob.ACTION_CHOOSE_SOFT_UPDATE_NOTIFY");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0,
				intent, 0);
		n.setLatestEventInfo(app, titleString, content, pendingIntent);
		// The progress value is shown as the notification's number badge.
		n.number = progress;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// Fixed id, so each update notice replaces the previous one.
		notificationManager.notify(
				R.id.notify_software_upate_info, n);
	}

	@Override
	public void cancelDownloadNotice() {
		cancelNotification(R.id.notify_app_download_task);
	}

	@Override
	public void showNotification(SoftwareInfo info) {
		// Passes the download-complete string as the message, so the body reads that string plus
		// the install hint.
		showNotification(info, app.getString(R.string.download_task_complete));
	}

	@Override
	public void notifyMarketUpdate(String coorString, String titleString,
			String message) {
		Notification notificY = new Notification(R.drawable.soft_update, coorString,
				System.currentTimeMillis());
		Intent intent = new Intent(
				"com.dorvevo.marketmob.ACTION_CHOOSE_MARKET_UPDATE_NOTIFY");
		PendingIntent broadCast = PendingIntent.getBroadcast(app, 0, intent, 0);
		notificY.setLatestEventInfo(app, titleString, message, broadCast);
		notificY.flags |= Notification.FLAG_AUTO_CANCEL;
		// Fixed id, so a newer market update notice replaces the older one.
		notificationManager.notify(R.id.notify_market_update_info,
				notificY);
	}

	@Override
	public void playPushSound() {
		try {
			// Plays only while the app config has push sound enabled.
			if (app.getAppConfig().getHasPushSound()) {
				if (player == null) {
					player = MediaPlayer.create(app, R.raw.push_msg);
				}
				// Calling stop and then prepare returns the player to the prepared state, so start
				// replays from the beginning. This holds even on the first call, where create has
				// already prepared the player.
				player.stop();
				player.prepare();
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyCheckDetail(SoftwareInfo info) {
		Notification notification = new Notification(
				R.drawable.app_installed, app.getString(
						R.string.install_check_detail, info.getName()),
				System.currentTimeMillis());
		// Opens AppDetailFrame in quick-view mode for this package and version. NEW_TASK is needed
		// because the launch comes from the application context, not from an activity.
		Intent t = new Intent(app, AppDetailFrame.class);
		t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		t.putExtra("package_name", info.getPackageName());
		t.putExtra("app_version_code", info.getVersionCode());
		t.putExtra("quick_view", true);
		// The request code is the package hash, so each package keeps its own extras even though
		// the intents otherwise match.
		PendingIntent broadCast = PendingIntent.getActivity(app, info.getPackageName().hashCode(), t,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(app, info.getName(),
				app.getString(R.string.install_check_detail,
						info.getName()), broadCast);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(
				info.getPackageName().hashCode(), notification);
	}
}
