/*
 * Attaches APK metadata from the result to the app cached under the extra-info task's app id.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.AppExtraInfoTask;
import com.dorvevo.marketmob.data.ApkMeta;

public class ResultCacheHandler extends StatefulResultHandler {

	public ResultCacheHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ApkMeta stub = (ApkMeta) message.getResult();
		AppExtraInfoTask task = (AppExtraInfoTask) message
				.getTask();
		if (stub != null) {
			this.cache.getApp(task.getAppId()).setExtra(stub);
		} else {
			task.setStatus(2);
		}
	}
}
