/*
 * Applies a finished task's result and then tells the listener that started it. dispatch is the
 * single entry point: it calls onSuccess when the task status is 0 and onFailure otherwise, then
 * the host's onTaskResult, then onComplete, then onError. Subclasses put whatever the host should
 * receive into the shared result field during onSuccess, using the cache, data manager, task queue
 * and service manager fetched from the application in the constructor.
 */
package com.dorvevo.marketmob.handler;

import android.app.Activity;
import android.os.SystemClock;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.TaskQueue;
import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.task.ServiceManager;
import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;

import java.lang.ref.WeakReference;

public abstract class BaseResultHandler {

	protected AMApplication application;
	/**
	 * Held weakly so a pending handler does not keep its listener alive, which means getHost and
	 * dispatch can see null.
	 */
	private WeakReference<MarketMessageListener> hostRef;
	protected DataManager dataManager;
	protected DataCache cache;
	protected TaskQueue taskQueue;
	protected ServiceManager serviceManager;

	protected Object result;

	public BaseResultHandler(AMApplication application,
			MarketMessageListener listener) {
		this.application = application;
		hostRef = new WeakReference<MarketMessageListener>(listener);
		cache = application.getDataCache();
		dataManager = application.getDataManager();
		taskQueue = application.getTaskQueue();
		serviceManager = application.getServiceManager();
	}

	public MarketMessageListener getHost() {
		return hostRef.get();
	}

	// waits up to 50 * 150 ms while the parent task is still in state 1
	public void waitWhileBusy(MarketTask task) {
		MarketTask dependency = task.getParentTask();
		if (dependency != null && dependency.getStatus() == 1) {
			int i = 0;
			// At most 50 sleeps of 150 ms, so the calling thread blocks for up to 7.5 seconds and
			// then returns even if the parent is still in state 1.
			while (dependency.getStatus() == 1 && i < 50) {
				SystemClock.sleep(150);
				i++;
			}
		}
	}

	public void dispatch(TaskMessage message) {
		MarketTask task = message.getTask();
		try {
			if (task.getStatus() == 0) {
				onSuccess(message);
			} else {
				onFailure(message);
			}
		} catch (Exception e) {
			// An exception from either callback marks the task with status 2, and the host
			// notification below still runs.
			task.setStatus(2);
			e.printStackTrace();
		}
		MarketMessageListener host = hostRef.get();
		// The host is skipped once it has been collected, or when it is an Activity that is
		// finishing, so results never reach a closing screen.
		if (host != null
				&& ((!(host instanceof Activity)) || (!((Activity) host)
						.isFinishing()))) {
			host.onTaskResult(task, message.getError(), result);
		}
		onComplete(message);
		onError(message, task);
	}

	public abstract void onSuccess(TaskMessage message);

	public void setHost(MarketMessageListener listener) {
		hostRef = new WeakReference<MarketMessageListener>(listener);
	}

	// runs last for every finished request, whatever its state
	public void onError(TaskMessage message, MarketTask task) {
		// Clearing the task's result here means the host must take what it needs inside
		// onTaskResult.
		task.setResult(null);
	}

	protected abstract void onComplete(TaskMessage message);

	public void onFailure(TaskMessage message) {
	}
}
