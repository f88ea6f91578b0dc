/*
 * Runs after a show or unshow task succeeds. It moves each ShowSoftware in the message target
 * between the store's favorites and its pending items. It then writes the numeric result into the
 * current WeiboInfo as the share count.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.FirStore;
import com.dorvevo.marketfir.taskmark.ShowSoftwareTaskMark;
import com.dorvevo.marketfir.taskmark.UnshowSoftwareTaskMark;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

import java.util.Iterator;
import java.util.List;

public class FavoriteChangeHandler extends BaseHandler {
	public FavoriteChangeHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		List list = (List) message.getTarget();
		FirStore store = this.module.getStore();
		if ((message.getTask()) instanceof ShowSoftwareTaskMark) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				ShowSoftware software = (ShowSoftware) it.next();
				store.removeFavorite(software.getPackageName());
				// addPendingItem sets show mark 1 and skips items that are already pending.
				store.addPendingItem(software);
			}
		} else if ((message.getTask()) instanceof UnshowSoftwareTaskMark) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				ShowSoftware software = (ShowSoftware) it.next();
				store.removePendingItem(software.getPackageName());
				// addFavorite can refuse an item that the task queue rejects, and such an item
				// then ends up in neither list.
				store.addFavorite(software);
			}
		}

		WeiboInfo info = store.getWeiboInfo();
		if (info != null) {
			// The result's text must parse as an int; for example, "5" gives a share count of 5.
			// setWeiboInfo then refreshes the memory cache copy.
			info.setShareCount(Integer.parseInt(message.getResult().toString()));
			store.setWeiboInfo(info);
		}
	}
}
