/*
 * Runs one item's download on a BackgroundTask worker, using the HTTPS or HTTP downloader as the
 * network setting chooses. doInBackground returns 0 when start returns normally and 1 when it
 * throws. onPostExecute turns that into message 103 or 118 for the application, unless the
 * download was cancelled or paused. onProgress posts 105 as data arrives. Every way a task ends
 * goes through finishTask, which frees its slot in the controller and starts the next queued task.
 */
package com.dorvevo.marketmob;

import android.os.Message;

import com.dorvevo.marketmob.net.Downloader;
import com.dorvevo.marketmob.net.HttpDownloader;
import com.dorvevo.marketmob.net.HttpsDownloader;
import com.dorvevo.marketmob.net.TaskCallback;
import com.dorvevo.marketmob.install.BackgroundTask;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;

class DownloadTask extends BackgroundTask implements TaskCallback {

	final DownloadController controller;

	private String sign;

	private String timestamp;

	private Downloader task;

	private ExtraSoftwareInfo item;

	public DownloadTask(DownloadController controller, ExtraSoftwareInfo item,
			String sign, String timestamp) {
		this.controller = controller;
		this.item = item;
		this.sign = sign;
		this.timestamp = timestamp;
		// Built here, so cancel and pause work while the task still waits for a worker thread.
		if (NetworkUtil.shouldUseHttps(controller.app))
			task = new HttpsDownloader(controller.app, this);
		else
			task = new HttpDownloader(controller.app, this);
	}

	/**
	 * Lowers the controller's count, removes this task from the running list and starts the oldest
	 * queued task, keeping at most three running.
	 */
	private void finishTask() {
		controller.decrementActive();
		controller.runningTasks.remove(this);
		if (controller.queuedTasks.size() > 0) {
			DownloadTask task = (DownloadTask) controller.queuedTasks.remove(0);
			controller.runningTasks.add(task);
			task.execute(new Object[0]);
		}
	}

	public ExtraSoftwareInfo getItem() {
		return item;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground returns a boxed Integer, so parsing its text gives back 0 or 1.
		int status = Integer.parseInt(result.toString());
		// Returns without finishTask, since cancel and pause have already called it; calling it
		// again would free a second slot.
		if (task.isCancelled() || task.isPaused())
			return;
		if (status == 0) {
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = item;
			controller.app.sendMessage(msg);
		} else if (status == 1) {
			Message msg = Message.obtain();
			msg.what = 118;
			msg.obj = item;
			controller.app.sendMessage(msg);
		}
		finishTask();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Starts as 1, so any exception from the downloader is reported as failure 118.
		int status = 1;
		try {
			task.start(item, sign, timestamp);
			status = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	@Override
	public void onProgress(ExtraSoftwareInfo target, int progress) {
		// The raw progress is divided by 1024 before it is stored, so 3072 becomes 3.0.
		target.setProgress((double) progress / 1024.0);
		Message msg = Message.obtain();
		msg.what = 105;
		msg.obj = target;
		controller.app.sendMessage(msg);
	}

	public void cancel() {
		task.cancel();
		finishTask();
	}

	public void pause() {
		task.pause();
		finishTask();
	}
}
