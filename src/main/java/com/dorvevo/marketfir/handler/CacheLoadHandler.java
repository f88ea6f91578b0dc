/*
 * Stores a successful page of app details in the info cache under the task mark's weibo id, then
 * records the page state on the mark.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.ShowedAppListTaskMark;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.List;

public class CacheLoadHandler extends BaseHandler {


	public CacheLoadHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}
	@Override
	public void onSuccess(TaskMessage message) {
		ShowedAppListTaskMark mark = (ShowedAppListTaskMark) message.getTask();
		PagedPayload payload = (PagedPayload) message.getResult();
		List appDetails = (List) payload.getPayload();
		if(appDetails != null){
			this.module.getInfoCache().addUserFirs(mark.getWeiboId(), appDetails);
		}
		// The page state is copied even when the payload list is null, so paging moves on either
		// way.
		mark.setPageState(payload.getPageState());
	}
	
}
