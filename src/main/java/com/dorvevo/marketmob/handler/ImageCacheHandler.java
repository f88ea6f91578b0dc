/*
 * Writes downloaded image bytes into the application's image cache, keyed by the image task's type
 * and key.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ImageTask;

public class ImageCacheHandler extends StatefulResultHandler {

	public ImageCacheHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ImageTask task = (ImageTask) message.getTask();
		byte[] data = (byte[]) message.getResult();
		// A null byte array is skipped, so nothing is stored and no error is raised.
		if (data != null) {
			this.application.getImageCache().store(task.getType(), task.getKey(),
					data);
		}
	}
}
