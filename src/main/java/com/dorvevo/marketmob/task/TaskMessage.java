package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.mark.MarketTask;

/**
 * Outcome of one request: its mark, the service method's result, the error (null on success) and
 * the extra object given when the request was made.
 */
public class TaskMessage {

	/**
	 * Set once by the constructor; nothing here can change the four values afterwards.
	 */
	private MarketTask task;
	private Object result;
	private ServiceException error;
	private Object target;

	/**
	 * Pass a null error for a request that succeeded.
	 */
	public TaskMessage(MarketTask task, Object result, ServiceException error,
			Object target) {
		this.task = task;
		this.result = result;
		this.error = error;
		this.target = target;
	}

	public MarketTask getTask() {
		return task;
	}

	public Object getResult() {
		return result;
	}

	public ServiceException getError() {
		return error;
	}

	public Object getTarget() {
		return target;
	}
}
