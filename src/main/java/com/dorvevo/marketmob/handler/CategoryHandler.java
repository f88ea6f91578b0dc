/*
 * Stores a page of category items in the data cache under the task's category id, and records the
 * payload's page state on the task.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.CategoryTask;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.TreeNode;

import java.util.List;

public class CategoryHandler extends StatefulResultHandler {

	public CategoryHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMessage message) {
		CategoryTask task = (CategoryTask) message
				.getTask();
		PagedPayload payload = (PagedPayload) message.getResult();
		if (payload.getPayload() != null) {
			this.cache.putItemList(task.getCategoryId(),
					(List<TreeNode>) payload.getPayload());
		}
		// The page state is recorded even when the page carried no list, and a null payload itself
		// throws so that dispatch marks status 2.
		task.setPageState(payload.getPageState());
	}
}
