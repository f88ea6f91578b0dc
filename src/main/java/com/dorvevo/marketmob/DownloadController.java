/*
 * Turns download service intents into background download tasks and keeps at most three of them
 * running at once. A request intent looks up its item in the application's task queue and starts a
 * DownloadTask, or holds it in queuedTasks when three are already running. A cancel or stop intent
 * finds the task by extra id in either list. Each DownloadTask calls back into this controller
 * when it ends, to drop itself from runningTasks and start the oldest queued task. activeCount is
 * shared with those tasks and counts every task accepted but not yet finished or removed.
 */
package com.dorvevo.marketmob;

import android.content.Intent;

import com.dorvevo.marketmob.data.ExtraSoftwareInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DownloadController implements IntentHandler {

	/**
	 * Raised once per accepted request and lowered when a task finishes, is cancelled or paused,
	 * or is dropped from the queue; decrementActive keeps it from going below zero.
	 */
	private int activeCount = 0;

	private NotificationHandler notifier;

	/**
	 * The notifier is cached here because destroy uses it to clear the download notice.
	 */
	public DownloadController(AMApplication application) {
		this.app = application;
		notifier = application.getNotifier();
	}

	private synchronized void incrementActive() {
		activeCount++;
	}

	/**
	 * Package-private so DownloadTask.finishTask can call it; the zero check makes a surplus call
	 * harmless.
	 */
	final synchronized void decrementActive() {
		if (activeCount > 0)
			activeCount--;
	}

	AMApplication app;

	/**
	 * Tasks handed to execute; DownloadTask.finishTask removes its own entry and moves the head of
	 * queuedTasks here.
	 */
	List runningTasks = new Vector();

	/**
	 * FIFO waiting list: finishTask always takes index 0, so the earliest request starts first.
	 */
	List queuedTasks = new Vector();

	/**
	 * Scans both lists by extra id, so a second request for an item already running or waiting is
	 * ignored instead of starting a duplicate download.
	 */
	private boolean hasTask(int extra) {
		for (Iterator iter = runningTasks.iterator(); iter.hasNext();) {
			DownloadTask task = (DownloadTask) iter.next();
			if (task.getItem().getExtraId() == extra)
				return true;
		}
		for (Iterator iter = queuedTasks.iterator(); iter.hasNext();) {
			DownloadTask task = (DownloadTask) iter.next();
			if (task.getItem().getExtraId() == extra)
				return true;
		}
		return false;
	}

	@Override
	public void destroy() {
		notifier.cancelDownloadNotice();
	}

	@Override
	public void handleIntent(Intent intent, int startId) {
		if ("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST".equals(intent.getAction())) {
			int id = intent.getIntExtra("download_item_id", -49);
			ExtraSoftwareInfo item = app.getTaskQueue().findById(id);
			String sign = intent.getStringExtra("sign");
			String ts = intent.getStringExtra("ts");
			// Both lists are checked, so an item is never in them twice.
			if (!hasTask(item.getExtraId()))
				try {
					// The count is raised before the task is built, so it counts queued tasks as
					// well as running ones.
					incrementActive();
					DownloadTask task = new DownloadTask(this,
															item,
															sign,
															ts);
					// at most three downloads run at once; the rest wait in the queue
					if (runningTasks.size() < 3) {
						runningTasks.add(task);
						task.execute(new Object[0]);
					} else {
						queuedTasks.add(task);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		} else if ("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_CANCEL".equals(intent.getAction())) {
			// A running task's cancel calls its own finishTask, which lowers the count and
			// promotes a queued task. A queued task never ran, so here it is only removed and the
			// count lowered directly.
			int id = intent.getIntExtra("app_id", -1);
			boolean found = false;
			for (Iterator iter = runningTasks.iterator(); iter.hasNext();) {
				DownloadTask task = (DownloadTask) iter.next();
				if (task.getItem().getExtraId() == id) {
					task.cancel();
					found = true;
					break;
				}
			}
			// The queue is searched only when no running task matched, since hasTask keeps an id
			// from being in both lists.
			if (!found)
				for (Iterator iter = queuedTasks.iterator(); iter.hasNext();) {
					DownloadTask task = (DownloadTask) iter.next();
					if (task.getItem().getExtraId() == id) {
						// The break right after the remove ends the loop before the iterator is
						// used again.
						queuedTasks.remove(task);
						decrementActive();
						break;
					}
				}
		} else if ("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_STOP".equals(intent.getAction())) {
			// Same search as the cancel branch, except a running task is paused instead. A queued
			// task is dropped exactly as on cancel, because it has no partial progress to keep.
			int id = intent.getIntExtra("app_id", -1);
			boolean found = false;
			for (Iterator iter = runningTasks.iterator(); iter.hasNext();) {
				DownloadTask task = (DownloadTask) iter.next();
				if (task.getItem().getExtraId() == id) {
					task.pause();
					found = true;
					break;
				}
			}
			if (!found)
				for (Iterator iter = queuedTasks.iterator(); iter.hasNext();) {
					DownloadTask task = (DownloadTask) iter.next();
					if (task.getItem().getExtraId() == id) {
						queuedTasks.remove(task);
						decrementActive();
						break;
					}
				}
		}
	}
}
