package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.core.MarketMessageListener;
import com.dorvevo.marketmob.core.TaskMessage;
import com.dorvevo.marketmob.core.task.AppGroup;
import com.dorvevo.marketmob.core.task.AppRemoveRequest;
import com.dorvevo.marketmob.core.task.AppRequest;
import com.dorvevo.marketmob.core.task.MarketTask;
import com.dorvevo.marketmob.data.AppDetail;

public class ReportHandler extends StatefulResultHandler {

	public ReportHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
	}

	@Override
	public void onFailure(TaskMessage message) {
		AppDetail cached = (AppDetail) message.getTarget();
		MarketTask task = message.getTask();
		AppGroup key = this.application.getDataManager().getCurrentGroup();
		if (task instanceof AppRequest) {
			this.cache.addToGroup(key, cached);
		} else if (task instanceof AppRemoveRequest) {
			this.cache.removeFromGroup(key, cached);
		}
	}
}
