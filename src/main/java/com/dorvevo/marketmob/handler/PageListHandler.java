package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.core.MarketMessageListener;
import com.dorvevo.marketmob.core.TaskMessage;
import com.dorvevo.marketmob.core.task.PageListTask;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.List;

public class PageListHandler extends StatefulResultHandler {

	public PageListHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		PageListTask task = (PageListTask) message.getTask();
		PagedPayload payload = (PagedPayload) message.getResult();
		if (payload.getPayload() != null) {
			this.cache.putPageList((List) payload
					.getPayload());
		}
		task.setPageState(payload.getPageState());
	}
}
