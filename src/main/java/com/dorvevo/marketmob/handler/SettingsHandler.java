/*
 * Stores the session id and push id from a successful result in the application. After each
 * dispatch it asks the application to connect push only if the task still has status 0.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.SessionInfo;

public class SettingsHandler extends StatefulResultHandler {

	public SettingsHandler(AMApplication application, MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		SessionInfo sessionInfo = (SessionInfo)message.getResult();
		
		application.setSessionId(sessionInfo.getSessionId());
		
		application.savePushId(sessionInfo.getPushId());
	}

	@Override
	public void onError(TaskMessage message, MarketTask task) {
		super.onError(message, task);
		// Status is read after dispatch's error handling, so a success whose onSuccess threw,
		// leaving status 2, does not call sendConnectPush.
		if (task.getStatus() == 0) {
			application.sendConnectPush(false);
		}
	}
}
