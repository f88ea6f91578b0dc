/*
 * Takes the software info from a successful result, hands it to the host through result, and puts
 * it in the memory cache under "mu_info".
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.data.AnnotatedSoftwareInfo;

public class CurrentItemHandler extends StatefulResultHandler {

	public CurrentItemHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		// A null result leaves result null and the memory cache untouched.
		this.result = (AnnotatedSoftwareInfo) message.getResult();
		// MarketUpdateFrame shows the update from the object cache.
		if (this.result != null)
			this.application.getMemCache().put("mu_info", this.result);
	}
}
