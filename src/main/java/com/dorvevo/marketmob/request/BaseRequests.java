package com.dorvevo.marketmob.request;

import android.os.SystemClock;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.handler.BaseResultHandler;
import com.dorvevo.marketmob.handler.ImageCacheHandler;
import com.dorvevo.marketmob.service.ServiceMarker;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.TaskList;

/**
 * Base of the request managers: each request runs a method of the service object (marker) by
 * name for a task mark, and a mark that is already running is joined instead of started again.
 */
public abstract class BaseRequests {

	protected AMApplication application;
	protected ServiceMarker marker;

	public BaseRequests(AMApplication application, ServiceMarker marker) {
		this.application = application;
		this.marker = marker;
	}

	protected MarketRequest newRequest(BaseResultHandler handler,
			MarketTask task, String method, Object extra) {
		return new MarketRequest(handler, task, method, extra);
	}

	/**
	 * The running request of an equal mark, now reporting to the given listener.
	 */
	protected MarketRequest getBusyRequest(MarketMessageListener listener,
			MarketTask task) {
		MarketRequest request = MarketRequest.get(task);
		if (request != null) {
			request.getHandler().setHost(listener);
		}
		return request;
	}

	// waits up to 50 * 150 ms while a request of the mark is running
	protected void waitWhileBusy(MarketTask task) {
		int i = 0;
		// At most 50 * 150 ms = 7.5 s; after that it returns with the mark possibly still busy.
		while (MarketRequest.isBusy(task) && i < 50) {
			SystemClock.sleep(150);
			i++;
		}
	}

	public boolean isRunning(MarketTask task) {
		return MarketRequest.isBusy(task);
	}

	/**
	 * Loads one image; requiredMark is handed back with the result. Returns null on any
	 * exception.
	 */
	public MarketRequest getFirImageResource(
			final MarketMessageListener listener, final MarketTask task,
			final Object requiredMark, final long key, final String url,
			final int type) {
		MarketRequest request = null;
		try {
			// If the running request ends between this check and getBusyRequest, no request is
			// found and null is returned.
			if (MarketRequest.isBusy(task))
				request = getBusyRequest(listener, task);
			else {
				request = newRequest(new ImageCacheHandler(application,
						listener), task, "getImageResource", requiredMark);
				// The service object comes first; MarketRequest strips it off and finds
				// getImageResource(long, String, int) by these boxed types.
				request.execute(marker, Long.valueOf(key), url,
						Integer.valueOf(type));
			}
		} catch (final Exception e) {
			e.printStackTrace();
			request = null;
		}
		return request;
	}

	/**
	 * Loads every image mark of the list; the listener hears of each one.
	 */
	public void loadIcons(MarketMessageListener listener, TaskList list,
			Object requiredMark) {
		for (MarketTask task : list.getTasks()) {
			// Every mark in the list must be an ImageTask, or the cast throws; a failing image
			// does not stop the rest, since getFirImageResource catches it.
			ImageTask image = (ImageTask) task;
			getFirImageResource(listener, image, requiredMark, image.getKey(),
					image.getUrl(), image.getType());
		}
	}
}
