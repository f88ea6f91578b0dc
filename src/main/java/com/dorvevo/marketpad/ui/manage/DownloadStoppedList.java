/*
 * Supplies the third column of DownloadTabsView: a DownloadList whose rows are the list at index 6
 * of the task queue's item lists, with download_task_stop as its title resource.
 */
package com.dorvevo.marketpad.ui.manage;

import android.content.Context;

import com.dorvevo.marketpad.R;

import java.util.List;

class DownloadStoppedList extends DownloadList { 
	final DownloadTabsView pager;
	
	public DownloadStoppedList(DownloadTabsView pager, Context context) {
		super(context);
		this.pager = pager;
	}

	@Override
	protected List getItems() {
		return (List) marketApp.getTaskQueue().getItemLists().get(6);
	}
	
	@Override
	protected int getTitleRes() {
		return R.string.download_task_stop;
	}
}
