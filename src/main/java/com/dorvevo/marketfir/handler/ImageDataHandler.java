/*
 * Caches downloaded image bytes as a head icon in the module's icon cache, keyed by the task's
 * type and key.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ImageTask;

public class ImageDataHandler extends BaseHandler {
	public ImageDataHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ImageTask task = (ImageTask) message.getTask();
		byte[] payload = (byte[]) message.getResult();
		// Only type 4444 is cached here; other types and null payloads are ignored.
		if (payload != null && task.getType() == 4444) {
			this.module.getDataSource().cacheMemoHeadIcon(task.getType(),
					task.getKey(), payload);
		}
	}
}
