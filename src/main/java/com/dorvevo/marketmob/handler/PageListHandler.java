/*
 * Stores a page of tags in the data cache and records the payload's page state on the task.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.List;

public class PageListHandler extends StatefulResultHandler {

	public PageListHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ATaskMark task = (ATaskMark) message.getTask();
		PagedPayload payload = (PagedPayload) message.getResult();
		if (payload.getPayload() != null) {
			this.cache.putTags((List) payload
					.getPayload());
		}
		// The page state is recorded even when the page has no list, and a null payload throws so
		// that dispatch marks status 2.
		task.setPageState(payload.getPageState());
	}
}
