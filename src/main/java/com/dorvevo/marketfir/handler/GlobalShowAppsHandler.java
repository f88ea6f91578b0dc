/*
 * Handles a paged list of FriendShowAppResult. Each user's apps go into the info cache under their
 * weibo id, the cached WeiboInfo is refreshed, and all users are appended for the task mark. The
 * first app's id becomes the user's last shown app id; for example, apps [a, b] give a's id. An
 * empty app list leaves that id unchanged.
 */
package com.dorvevo.marketfir.handler;

import com.dorvevo.marketfir.weibo.FriendShowAppResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PagedPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GlobalShowAppsHandler extends BaseHandler {

	public GlobalShowAppsHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		ATaskMark task = (ATaskMark) message.getTask();
		PagedPayload pagedPayload = (PagedPayload) message.getResult();
		List list = (List) pagedPayload.getPayload();
		if (list != null) {
			List wis = new ArrayList();
			for (Iterator i = list.iterator(); i.hasNext();) {
				FriendShowAppResult result = (FriendShowAppResult) i.next();
				WeiboInfo info = result.getWeiboInfo();
				List fris = result.getApps();
				// addUserFirs runs before getFirById, and the same fris list then supplies the
				// last shown app id.
				this.module.getInfoCache().addUserFirs(info.getWeiboId(), fris);
				WeiboInfo temp = this.module.getInfoCache().getFirById(
						info.getWeiboId());
				if (temp != null) {
					temp.setShareCount(info.getShareCount());
					temp.setLastShowTime(info.getLastShowTime());
					temp.setDescription(info.getDescription());
					temp.setPraiseCount(info.getPraiseCount());
					temp.setVerified(info.getVerified());
					temp.setGender(info.getGender());
					if (fris.size() > 0) {
						temp
								.setLastShowAppId(((AppDetail) fris.get(0))
										.getId());
					}
				} else if (fris.size() > 0) {
					info.setLastShowAppId(((AppDetail) fris.get(0)).getId());
				}
				wis.add(info);
			}
			// Unlike the friends handler, this passes wis on even when it is empty, and it takes
			// the page state from the payload.
			this.module.getInfoCache().addFirsForTaskMark(task, wis);
		}
		task.setPageState(pagedPayload.getPageState());
	}
}
