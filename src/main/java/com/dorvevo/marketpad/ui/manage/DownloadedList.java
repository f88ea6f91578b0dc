package com.dorvevo.marketpad.ui.manage;

import android.content.Context;

import com.dorvevo.marketpad.R;

import java.util.List;

/**
 * Download column that shows entry 4 of the shared tab data, the finished downloads.
 */
class DownloadedList extends DownloadList { 
	final DownloadTabsView pager;
	
	public DownloadedList(DownloadTabsView pager, Context context) {
		this.pager = pager;
		super(context);
	}

	@Override
	protected List getItems() {
		return (List) dataSource.getTabData().get(4);
	}
	
	@Override
	protected int getTitleRes() {
		return R.string.downloaded;
	}
}
