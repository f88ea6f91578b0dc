/*
 * A three-column grid page inside MoreFunPage, whose adapter is built from that owning page. It
 * makes no request tasks, since createRequest returns null and task changes are ignored, so its
 * content only changes when it is rebound on show.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.base.GridBasePage;

class FuncGridPage extends GridBasePage {
	final MoreFunPage owner;

	public FuncGridPage(MoreFunPage parent, Context context) {
		super(context);
		this.owner = parent;
		// The three columns are stored here and applied once the grid exists.
		setColumns(3, 3);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new MoreFunAdapter(owner);
	}

	@Override
	protected MarketTask createRequest(ListItem record) {
		return null;
	}

	@Override
	protected void onTaskChanged(MarketTask task) {
	}

	/**
	 * Rebinds the grid on show, as entries that need the network may have changed state.
	 */
	@Override
	public void onPageShown(int mark) {
		super.onPageShown(mark);
		refreshList();
	}

	@Override
	protected void onPageHidden(int mark) {
		super.onPageHidden(mark);
	}

}
