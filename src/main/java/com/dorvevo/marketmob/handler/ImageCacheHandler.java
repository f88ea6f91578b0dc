package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.core.MarketMessageListener;
import com.dorvevo.marketmob.core.TaskMessage;
import com.dorvevo.marketmob.core.task.ImageTask;

public class ImageCacheHandler extends StatefulResultHandler {

	public ImageCacheHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ImageTask task = (ImageTask) message.getTask();
		byte[] data = (byte[]) message.getResult();
		if (data != null) {
			this.application.getCacheConfigManager().store(task.getCacheGroup(), task.getCacheKey(),
					(Object) data);
		}
	}
}
