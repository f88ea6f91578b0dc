/*
 * Applies a follow result to the cached WeiboInfo for the task's fir id. The relation goes into
 * the entry's detail, and the result's mark becomes the handler result.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.PraiseUserFirIdTaskMark;
import com.dorvevo.marketfir.weibo.FollowUserResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

public class FollowUserHandler extends BaseHandler {
	public FollowUserHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		PraiseUserFirIdTaskMark t = (PraiseUserFirIdTaskMark) message.getTask();
		// The entry is used without a null check, so the info cache must already hold this fir id.
		WeiboInfo info = this.module.getInfoCache().getFirById(t.getFirId());
		FollowUserResult payload = (FollowUserResult) message.getResult();
		int status = payload.getMark();
		info.getWeiboDetail().setRelation(payload.getRelation());
		this.result = status;
	}
}
