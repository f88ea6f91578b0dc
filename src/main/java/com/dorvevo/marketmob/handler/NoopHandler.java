/*
 * Ignores successful results. The host is still notified through dispatch with a null result, and
 * the inherited completion check still runs.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

public class NoopHandler extends StatefulResultHandler {

	public NoopHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
	}
}
