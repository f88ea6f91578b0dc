/*
 * Handles a finished weibo login task. On a non-null result it saves the returned weibo session
 * id, then stores the returned weibo info after giving it the account and password held by the
 * message's target.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.WeiboLoginTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketfir.weibo.WeiboLoginResult;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

public class WeiboLoginHandler extends BaseHandler {
	public WeiboLoginHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		WeiboLoginTaskMark loginTaskMark = (WeiboLoginTaskMark) message
				.getTask();
		WeiboLoginResult result = (WeiboLoginResult) message.getResult();
		// A null result leaves the stored session id and weibo info unchanged.
		if (result != null) {
			this.module.getStore().saveWeiboSid(result.getWeiboSid());
			WeiboInfo info = result.getWeiboInfo();
			// The result's info must be non-null here, and the message target must be a WeiboInfo,
			// or these casts and calls throw.
			info.setAccounts(((WeiboInfo) message.getTarget()).getAccounts());
			info.setPwd(((WeiboInfo) message.getTarget()).getPwd());
			this.module.getStore().setWeiboInfo(info);
		}
	}
}
