/*
 * On success, sets the message's target group info on the app cached under the report task's app
 * id. Failures change nothing.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ReportTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.GroupInfo;

public class SubscriptionHandler extends StatefulResultHandler {

	public SubscriptionHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ReportTask task = (ReportTask) message.getTask();
		// The app must be cached, otherwise the next call throws and dispatch marks the task with
		// status 2.
		AppDetail cached = this.cache.getApp(task.getAppId());
		cached.setGroupInfo((GroupInfo) message.getTarget());
	}

	@Override
	public void onFailure(TaskMessage message) {
	}
}
