/*
 * Sets the permission list from the result on the app cached under the permission task's app id.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.PermissionTask;
import com.dorvevo.marketmob.data.AppDetail;

import java.util.List;

public class ItemSetListHandler extends StatefulResultHandler {

	public ItemSetListHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMessage message) {
		PermissionTask task = (PermissionTask) message.getTask();
		AppDetail app = this.cache.getApp(task.getAppId());
		List sss = (List) message
				.getResult();
		// A null list leaves permissions as they were. A list for an app missing from the cache
		// throws, and dispatch marks status 2.
		if (sss != null) {
			app.setPermissions(sss);
		}
	}
}
