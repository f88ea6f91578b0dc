/*
 * Pairs a BackgroundTask with arguments that InternalHandler reads from Message.obj.
 */
package com.dorvevo.marketmob.install;

class TaskMessage {
	final BackgroundTask task;
	final Object[] params;
	TaskMessage(BackgroundTask task, Object... params) {
		this.task=task;
		this.params=params;
	}
}
