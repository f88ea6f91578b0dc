/*
 * Stores a page of app details under the task mark's weibo id. It also turns each detail into a
 * pending ShowSoftware in the store.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.ShowedAppListTaskMark;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.Iterator;
import java.util.List;

public class ItemListHandler extends BaseHandler {
	public ItemListHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ShowedAppListTaskMark mark = (ShowedAppListTaskMark) message.getTask();
		PagedPayload pagedPayload = (PagedPayload) message.getResult();
		List fris = (List) pagedPayload.getPayload();
		if (fris != null) {
			this.module.getInfoCache().addUserFirs(mark.getWeiboId(), fris);

			Iterator iterator = fris.iterator();
			while (iterator.hasNext()) {
				AppDetail appDetail = (AppDetail) iterator.next();
				// Package name, name and id are copied, and the icon url goes into the title.
				// addPendingItem sets show mark 1 and skips items that are already pending.
				ShowSoftware software = new ShowSoftware();
				software.setPackageName(appDetail.getPackageName());
				software.setName(appDetail.getName());
				software.setId(appDetail.getId());
				software.setTitle(appDetail.getIconUrl());
				this.module.getStore().addPendingItem(software);
			}
		}
		// The page state is recorded even when the list is null.
		mark.setPageState(pagedPayload.getPageState());
	}
}
