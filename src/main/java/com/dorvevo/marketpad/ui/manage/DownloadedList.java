/*
 * Supplies the first column of DownloadTabsView: a DownloadList reading the task queue's item list
 * at index 4, with the downloaded string as its title resource.
 */
package com.dorvevo.marketpad.ui.manage;

import android.content.Context;

import com.dorvevo.marketpad.R;

import java.util.List;

class DownloadedList extends DownloadList { 
	final DownloadTabsView pager;
	
	public DownloadedList(DownloadTabsView pager, Context context) {
		super(context);
		this.pager = pager;
	}

	@Override
	protected List getItems() {
		return (List) marketApp.getTaskQueue().getItemLists().get(4);
	}
	
	@Override
	protected int getTitleRes() {
		return R.string.downloaded;
	}
}
