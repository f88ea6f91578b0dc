/*
 * Routes TaskMessage payloads to their task: what 1 finishes with params[0], 2 reports progress
 * and 3 cancels; other codes are ignored.
 */
package com.dorvevo.marketmob.install;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		TaskMessage result = (TaskMessage) msg.obj;
		switch (msg.what) {
		case 1:
			result.task.finish(result.params[0]);
			break;
		case 2:
			result.task.onProgressUpdate(result.params);
			break;
		case 3:
			result.task.onCancelled();
			break;
		}
	}
}
