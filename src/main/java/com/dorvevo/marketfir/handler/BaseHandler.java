/*
 * Serves as the base for the fir result handlers. It looks up the FirModule registered as
 * fir_module so subclasses can reach its store, caches and service. On completion, it turns an
 * error carrying code 4 into an application message.
 */
package com.dorvevo.marketfir.handler;

import android.os.Message;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.WeiboLoginTaskMark;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.handler.BaseResultHandler;

public abstract class BaseHandler extends BaseResultHandler {
	protected FirModule module;

	public BaseHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
		this.module = (FirModule) application.getModuleManager().getModule(
				"fir_module");
	}

	@Override
	protected void onComplete(TaskMessage message) {
		if (null != message.getError()) {
			int code = message.getError().getExCode();
			MarketTask task = message.getTask();
			// Login tasks are excluded, so only other tasks that fail with code 4 send message
			// 4000.
			if (4 == code && !(task instanceof WeiboLoginTaskMark)) {
				Message msg = Message.obtain();
				msg.what = 4000;
				this.application.sendMessage(msg);
			}
		}
	}
}
