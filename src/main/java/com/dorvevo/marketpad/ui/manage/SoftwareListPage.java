package com.dorvevo.marketpad.ui.manage;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.base.GridBasePage;

/**
 * Grid of the installed software, bound to the software summary task ("sw_info"). A row click
 * opens its actions.
 */
public class SoftwareListPage extends GridBasePage {
	/**
	 * With this set every row reads installed; otherwise rows with an update read updatable.
	 */
	boolean installedOnly;

	public SoftwareListPage(Context context) {
		super(context);
		setColumns(3, 3);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new SoftwareListAdapter(this, this);
	}

	@Override
	protected void requestPage(MarketTask task) {
		// Every page goes through the one summary request, so the task passed in must be an
		// InitSoftwareSummaryTaskMark.
		appService.initSoftwareSummary(this, (InitSoftwareSummaryTaskMark) task, "sw_info", false, true);
	}

	/**
	 * The adapter must be a TagHandler. A tap opens that row's actions.
	 */
	@Override
	protected void openApp(View v, Object tag) {
		((TagHandler) getListAdapter()).handleClick(tag, v);
	}
}
