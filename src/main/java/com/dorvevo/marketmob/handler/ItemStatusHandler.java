/*
 * Settles the target AppInfo after a status request. Success moves the progress value into state
 * and resets progress to -1, while failure only resets progress.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.data.ButtonStamp;

public class ItemStatusHandler extends StatefulResultHandler {

	public ItemStatusHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		AppInfo original = (AppInfo) message.getTarget();
		// State must read progress before progress is overwritten with -1.
		original.setState(original.getProgress());
		original.setProgress(-1);
		ButtonStamp btn = (ButtonStamp) message.getResult();
		// Button and stamp go into download count and file size, and a null result leaves those
		// fields unchanged.
		if (btn != null) {
			original.setDownloadCount(btn.getButton());
			original.setFileSize(btn.getStamp());
		}
	}

	@Override
	public void onFailure(TaskMessage message) {
		AppInfo original = (AppInfo) message.getTarget();
		original.setProgress(-1);
	}
}
