/*
 * Turns a plain list of FriendShowAppResult into WeiboInfo entries for the task mark, each
 * carrying its apps as AppItem entries. When the cache already holds the user, that entry's
 * profile fields and app list are refreshed from the result. Otherwise, the app list is set on the
 * incoming info. The page state is cleared at the end, since this result is not a PagedPayload.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.weibo.AppItem;
import com.dorvevo.marketfir.weibo.FriendShowAppResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendsShowAppHandler extends BaseHandler {
	public FriendsShowAppHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ATaskMark listTask = (ATaskMark) message.getTask();
		List payload = (List) message.getResult();
		if (payload != null) {
			List wis = new ArrayList();
			Iterator iterator = payload.iterator();
			while (iterator.hasNext()) {
				List fris = null;
				FriendShowAppResult next = (FriendShowAppResult) iterator
						.next();
				WeiboInfo info = next.getWeiboInfo();
				fris = next.getApps();
				// Each app becomes an AppItem holding only its code and its icon url as the item title.
				List items = new ArrayList();
				Iterator it = fris.iterator();
				while (it.hasNext()) {
					AppDetail detail = (AppDetail) it.next();
					AppItem item = new AppItem();
					item.setCode(detail.getId());
					item.setTitle(detail.getIconUrl());
					items.add(item);
				}
				// The cached entry is updated in place, but wis always receives the incoming
				// object.
				WeiboInfo temp = this.module.getInfoCache().getFirById(
						info.getWeiboId());
				if (temp != null) {
					temp.setLocation(info.getLocation());
					temp.setDescription(info.getDescription());
					temp.setPraiseCount(info.getPraiseCount());
					temp.setVerified(info.getVerified());
					temp.setGender(info.getGender());
					temp.setShowAppDesList(items);
				} else {
					info.setShowAppDesList(items);
				}
				wis.add(info);
			}
			// An empty result leaves the task mark's list untouched.
			if (wis.size() > 0) {
				this.module.getInfoCache().addFirsForTaskMark(listTask, wis);
			}
		}
		// This also runs for a null result, so the mark never keeps an earlier page state.
		listTask.setPageState((PageState) null);
	}
}
