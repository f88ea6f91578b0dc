/*
 * Stores a page of group infos in the data cache under the topic id, and records the payload's
 * page state on the task.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.TopicTask;
import com.dorvevo.marketmob.data.GroupInfo;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.List;

public class TopicHandler extends StatefulResultHandler {

	public TopicHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMessage message) {
		TopicTask task = (TopicTask) message.getTask();
		PagedPayload payload = (PagedPayload) message.getResult();
		if (payload.getPayload() != null) {
			this.cache.putItemList(task.getTopicId(),
					(List<GroupInfo>) payload.getPayload());
		}
		// The page state is recorded even when the page has no list, and a null payload throws so
		// that dispatch marks status 2.
		task.setPageState(payload.getPageState());
	}
}
