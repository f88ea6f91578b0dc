/*
 * Extends item loading by attaching the download task's current info to the loaded detail and
 * posting it through the application.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.DownloadTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.AppInfo;

public class ItemRefreshHandler extends ItemLoadHandler {

	public ItemRefreshHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		super.onSuccess(message);
		// result is null when the parent loaded nothing. When a cached copy existed, that cached
		// instance is the one updated and posted.
		if (this.result != null) {
			AppDetail item = (AppDetail) this.result;
			AppInfo current = ((DownloadTask) message
					.getTask()).getCurrentInfo();
			item.setDownloadInfo(current);
			this.application.postSoftware(item);
		}
	}
}
