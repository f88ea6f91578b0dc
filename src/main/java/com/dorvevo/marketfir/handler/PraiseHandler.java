/*
 * Applies a praise result to the cached WeiboInfo for the task's fir id and keeps the returned
 * mark as the handler result.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.PraiseUserTaskMark;
import com.dorvevo.marketfir.weibo.FollowCount;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

public class PraiseHandler extends BaseHandler {
	public PraiseHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		PraiseUserTaskMark task = (PraiseUserTaskMark) message.getTask();
		WeiboInfo info = this.module.getInfoCache().getFirById(task.getFirId());
		FollowCount followCount = (FollowCount) message.getResult();
		int followerStatus = followCount.getMark();
		if (info != null) {
			// A mark of 1 or 3 sets praise to true; any other mark, such as 0 or 2, sets it to
			// false.
			if (followerStatus == 1 || followerStatus == 3) {
				info.setPraise(true);
			} else {
				info.setPraise(false);
			}
			info.setPraiseCount(followCount.getPraiseCount());
		}
		// The result is set even when the user is not in the cache.
		this.result = followerStatus;
	}

	@Override
	public void onFailure(TaskMessage message) {
		PraiseUserTaskMark task = (PraiseUserTaskMark) message.getTask();
		WeiboInfo info = this.module.getInfoCache().getFirById(task.getFirId());
		// On failure, the invite flag is cleared, not the praise flag.
		if (info != null) {
			info.setInvite(false);
		}
	}
}
