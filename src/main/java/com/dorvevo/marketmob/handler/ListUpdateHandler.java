/*
 * Replaces a task's cached app list with the result. It ends paging, copies language and priority
 * onto apps already cached, drops entries whose package name matches an ignored record, and stores
 * the rest. After every dispatch it also sends message 116 to the application.
 */
package com.dorvevo.marketmob.handler;

import android.os.Message;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.SoftwareInfo;

import java.util.Iterator;
import java.util.List;

public class ListUpdateHandler extends StatefulResultHandler {

	public ListUpdateHandler(AMApplication application, MarketMessageListener listener) {
		super(application, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMessage message) {
		ATaskMark task = (ATaskMark) message.getTask();
		// Paging is cleared before the empty check, so even a null or empty result ends it.
		task.setPageState(null);
		List<AppDetail> items = (List<AppDetail>) message.getResult();
		// On an empty result the cached list is not replaced and result stays unset.
		if (items == null || items.size() == 0) {
			return;
		}
		for (AppDetail item : items) {
			AppDetail cached = this.cache.getApp(item.getId());
			if (cached != null) {
				cached.setLanguage(item.getLanguage());
				cached.setPriority(item.getPriority());
			}
		}
		// The updates the user ignores are left out.
		for (Object ignored : this.taskQueue.getIgnoredRecords())
			for (Iterator<AppDetail> it = items.iterator(); it.hasNext();)
				if (it.next().getPackageName().equals(((SoftwareInfo) ignored).getPackageName()))
					it.remove();
		// Replaces the list for this task rather than appending, and sets result only when at
		// least one item is left.
		this.cache.setList(task, items);
		if (items.size() > 0)
			this.result = items;
	}

	@Override
	public void onError(TaskMessage message, MarketTask task) {
		super.onError(message, task);

		// Sent whether the task succeeded or failed, after the base has cleared the task's result.
		Message msg = Message.obtain();
		msg.what = 116;
		this.application.sendMessage(msg);
	}
}
