/*
 * Does nothing on success. On failure it reverses a local favorite change by putting the target
 * app back into, or taking it out of, the group keyed by the data manager's favorite list task.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.FavoriteListTask;
import com.dorvevo.marketmob.task.mark.FavoriteAddTask;
import com.dorvevo.marketmob.task.mark.FavoriteDeleteTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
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
		FavoriteListTask key = this.application.getDataManager().getFavoriteListTask();
		// A failed delete re-adds the app and a failed add removes it, while other task types
		// change nothing.
		if (task instanceof FavoriteDeleteTask) {
			this.cache.addToGroup(key, cached);
		} else if (task instanceof FavoriteAddTask) {
			this.cache.removeFromGroup(key, cached);
		}
	}
}
