/*
 * After a successful edit, sets the target AppInfo as the cached app's download info and merges a
 * modified clone of it into that app's related items. The clone takes its package name and app id
 * from the result.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.CommitCommentTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.util.PackageUtil;

import java.util.List;

public class ItemEditHandler extends StatefulResultHandler {

	public ItemEditHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		AppInfo originalbtn = (AppInfo) message.getResult();
		CommitCommentTask originaltask = (CommitCommentTask) message.getTask();
		AppDetail cachedApp = this.cache.getApp(
				originaltask.getAppId());
		AppInfo original = (AppInfo) message.getTarget();
		// The app must be cached under the task's app id, otherwise this throws
		// NullPointerException and dispatch marks the task with status 2.
		cachedApp.setDownloadInfo(original);
		try {
			// The clone is given its rating on the comment list's scale, along with the package
			// name, app id and version.
			AppInfo copy = (AppInfo) original.clone();
			copy.setRating((float) PackageUtil.toRating(copy.getRating()));
			copy.setPackageName(originalbtn.getPackageName());
			copy.setAppId(originalbtn.getAppId());
			copy.setIconUrl(cachedApp.getVersion());
			List<AppInfo> relateds = cachedApp.getRelatedItems();
			// When the list is non-empty, the clone only replaces an entry with a matching app id.
			// If none matches, nothing is added and the method returns.
			if (relateds.size() != 0) {
				// replace the entry with the same app id, if any
				for (int i = 0; i < relateds.size(); i++) {
					if (((AppInfo) relateds.get(i)).getAppId() == copy
							.getAppId()) {
						relateds.remove(i);
						relateds.add(i, copy);
						break;
					}
				}
				return;
			}
			// An empty list gets the clone only when the task queue reports state 1 for the app.
			if (this.taskQueue.getAppState(cachedApp) == 1) {
				relateds.add(copy);
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(TaskMessage message) {
	}
}
