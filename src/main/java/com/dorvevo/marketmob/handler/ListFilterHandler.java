/*
 * Applies a page of app details to the data cache for list tasks. For app lists of type 4 or 2,
 * already cached apps are refreshed from the page: email and website for type 4, website only for
 * type 2. Paging is then ended with a null page state. Every page is appended to the task's list,
 * and comment pages are also added to the commented app's related items.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.CommentListTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.List;

public class ListFilterHandler extends StatefulResultHandler {

	public ListFilterHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMessage message) {
		ATaskMark task = (ATaskMark) message.getTask();
		PagedPayload payload = (PagedPayload) message.getResult();
		// A null PagedPayload, as opposed to a null list, throws here, and dispatch marks the task
		// with status 2.
		if (payload.getPayload() != null) {
			List<AppDetail> items = (List<AppDetail>) payload
					.getPayload();

			if (task instanceof AppListTask) {
				if (((AppListTask) task).getListType() == 4
						|| ((AppListTask) task).getListType() == 2) {
					AppListTask loader = (AppListTask) task;
					for (AppDetail item : items) {
						AppDetail cached = this.cache.getApp(item
								.getId());
						if (cached != null) {
							if (loader.getListType() == 4) {
								cached.setEmail(item.getEmail());
								cached.setWebsite(item.getWebsite());
							} else if (loader.getListType() == 2) {
								cached.setWebsite(item.getWebsite());
							}
						}
					}
				}
			}

			this.cache.appendList(task, items);
			// A page of comments also goes to the commented app, whose related items are what the
			// comment tab lists.
			if (task instanceof CommentListTask) {
				this.cache.getApp(((CommentListTask) task).getAppId()).getRelatedItems().addAll(items);
			}
		}
		if ((task instanceof AppListTask)
				&& ((((AppListTask) task).getListType() == 4) || (((AppListTask) task)
						.getListType() == 2))) {
			// Types 4 and 2 get a null page state whatever the server sent, while every other task
			// takes the payload's state.
			task.setPageState(null);
		} else {
			task.setPageState(payload.getPageState());
		}
	}
}
