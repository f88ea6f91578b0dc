/*
 * On success, saves the account carried as the message's target, not its result, through the
 * application.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.data.Account;

public class DetailHandler extends StatefulResultHandler {

	public DetailHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		// result is never set here, so the host is passed null.
		Account account = (Account) message.getTarget();
		application.saveAccount(account);
	}
}
