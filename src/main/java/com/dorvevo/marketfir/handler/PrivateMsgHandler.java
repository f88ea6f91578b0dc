/*
 * Records the outcome of a send task on the cached WeiboInfo for the task's send id. The invite
 * flag is set to true on success and false on failure.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.SendPrivateMsgTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

public class PrivateMsgHandler extends BaseHandler {
	public PrivateMsgHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		SendPrivateMsgTaskMark mark = (SendPrivateMsgTaskMark) message.getTask();
		WeiboInfo info = this.module.getInfoCache().getFirById(mark.getSendId());
		// A user who is not in the info cache is skipped.
		if (info != null) {
			info.setInvite(true);
		}
	}

	@Override
	public void onFailure(TaskMessage message) {
		SendPrivateMsgTaskMark task = (SendPrivateMsgTaskMark) message
				.getTask();
		WeiboInfo info = this.module.getInfoCache().getFirById(task.getSendId());
		if (info != null) {
			info.setInvite(false);
		}
	}
}
