package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.mark.MarketTask;

/**
 * Told when a request of a task mark has finished; error is null on success.
 */
public interface MarketMessageListener {

	/**
	 * The task tells a listener that serves several marks which one finished.
	 */
	void onTaskResult(MarketTask task, ServiceException error, Object result);
}
