/*
 * Merges a page of follower WeiboInfo into the info cache, and on error can request the next page.
 * onSuccess sets the mark's page state, refreshes the profile fields of entries already cached,
 * then appends the whole page to the list kept for the task mark. onError reissues listFollowers
 * when the task is not marked failed and the returned page is empty.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.taskmark.FollowersTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.Iterator;
import java.util.List;

public class FollowersHandler extends BaseHandler {
	public FollowersHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ATaskMark listTask = (ATaskMark) message.getTask();
		PagedPayload payload = (PagedPayload) message.getResult();
		listTask.setPageState(payload.getPageState());
		List marks = (List) payload.getPayload();
		if (marks != null) {
			Iterator iterator = marks.iterator();
			while (iterator.hasNext()) {
				WeiboInfo remove = (WeiboInfo) iterator.next();
				WeiboInfo temp = this.module.getInfoCache().getFirById(
						remove.getWeiboId());
				// Entries not yet cached are only added through addFirsForTaskMark below. Cached
				// entries get their location, description, registration, verification and gender
				// refreshed.
				if (temp != null) {
					temp.setLocation(remove.getLocation());
					temp.setDescription(remove.getDescription());
					temp.setRegistered(remove.isRegistered());
					temp.setVerified(remove.getVerified());
					temp.setGender(remove.getGender());
				}
			}
			this.module.getInfoCache().addFirsForTaskMark(listTask, marks);
		}
	}

	@Override
	public void onError(TaskMessage message, MarketTask task) {
		super.onError(message, task);
		if (message != null) {
			PagedPayload payload = (PagedPayload) message.getResult();
			List nextPage = (List) payload.getPayload();
			PageState pageState = payload.getPageState();
			if (!(task.isFailed())) {
				// A null or empty page moves on to the next one. For example, a page state with
				// next page 3 and size 20 asks for page 3 with 20 items.
				if (null == nextPage || nextPage.size() == 0) {
					FollowersTaskMark followersTaskMark = (FollowersTaskMark) task;
					this.module
							.getService()
							.listFollowers(
									this.getHost(),
									task,
									followersTaskMark.getFirId(),
									pageState.getNextPage(),
									pageState.getPageSize());
				}
			}
		}
	}
}
