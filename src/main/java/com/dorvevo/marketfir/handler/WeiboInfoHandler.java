/*
 * Copies a fetched WeiboInfo's detail, location and description onto the cached entry for the
 * task's fir id.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.WeiboInfoTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

public class WeiboInfoHandler extends BaseHandler {
	public WeiboInfoHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		WeiboInfo info = (WeiboInfo) message.getResult();
		// A null result changes nothing. Otherwise, the cache must already hold the fir id,
		// because temp is used without a null check.
		if (info != null) {
			WeiboInfoTaskMark getWeiboInfoTaskMark = (WeiboInfoTaskMark) message
					.getTask();
			WeiboInfo temp = this.module.getInfoCache().getFirById(
					getWeiboInfoTaskMark.getFirId());
			temp.setWeiboDetail(info.getWeiboDetail());
			temp.setLocation(info.getLocation());
			temp.setDescription(info.getDescription());
		}
	}
}
