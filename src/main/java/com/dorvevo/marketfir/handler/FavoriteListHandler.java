/*
 * Fills the store's favorites from a fetched list of ShowSoftware, taking only entries whose show
 * mark is 0.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

import java.util.Iterator;
import java.util.List;

public class FavoriteListHandler extends BaseHandler {

	public FavoriteListHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		List payload = (List) message.getResult();
		if (payload != null) {
			Iterator iterator = payload.iterator();
			while (iterator.hasNext()) {
				ShowSoftware software = (ShowSoftware) iterator.next();
				if (software.getShowMark() == 0) {
					// addFavorite still drops duplicates and packages the task queue rejects. A
					// null result adds nothing.
					this.module.getStore().addFavorite(software);
				}
			}
		}
	}
}
