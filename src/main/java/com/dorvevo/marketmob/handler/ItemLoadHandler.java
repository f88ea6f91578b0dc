/*
 * Puts a loaded app detail into the data cache, but hands the host the already cached instance
 * when one exists under the same id, so that object is kept rather than replaced.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.AppDetail;

public class ItemLoadHandler extends StatefulResultHandler {

	public ItemLoadHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		AppDetail item = (AppDetail) message.getResult();
		MarketTask task = message.getTask();
		if (item != null) {
			AppDetail cached = this.cache.getApp(item
					.getId());
			if (cached != null) {
				this.result = cached;
			} else {
				this.cache.putApp(item);
				this.result = item;
			}
		} else {
			// A null detail marks the task with status 2 after onSuccess was chosen, and the host
			// is still notified with that task.
			task.setStatus(2);
		}
	}
}
