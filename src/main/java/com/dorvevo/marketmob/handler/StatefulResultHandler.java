/*
 * Supplies the completion step for the handlers here: when a message carries an error with code 4,
 * it shows the login frame.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.UserInfoTaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.CheckInstalledSoftwareInfo;

public abstract class StatefulResultHandler extends BaseResultHandler {

	public StatefulResultHandler(AMApplication application, MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	protected void onComplete(TaskMessage message) {
		if (message.getError() != null) {
			int e = message.getError().getExCode();
			MarketTask task = message.getTask();
			// error code 4 resets the session, except for these two task types
			if (e == 4 && !(task instanceof UserInfoTaskMark)
					&& !(task instanceof CheckInstalledSoftwareInfo)) {
				this.application.showLoginFrame();
			}
		}
	}
}
