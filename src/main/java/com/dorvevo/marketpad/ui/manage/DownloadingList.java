/*
 * Supplies the middle column of DownloadTabsView: a DownloadList reading the task queue's item
 * list at index 5, with the downloading string as its title resource.
 */
package com.dorvevo.marketpad.ui.manage;

import android.content.Context;

import com.dorvevo.marketpad.R;

import java.util.List;

class DownloadingList extends DownloadList { 
	final DownloadTabsView pager;
	
	public DownloadingList(DownloadTabsView pager, Context context) {
		super(context);
		this.pager = pager;
	}

	@Override
	protected List getItems() {
		return (List) marketApp.getTaskQueue().getItemLists().get(5);
	}
	
	@Override
	protected int getTitleRes() {
		return R.string.downloading;
	}
}
