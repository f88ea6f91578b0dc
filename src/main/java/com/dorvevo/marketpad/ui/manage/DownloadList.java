package com.dorvevo.marketpad.ui.manage;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.base.ListBasePage;

import java.util.List;

/**
 * One column of the download manager: a title over the download items of one state, read from
 * the task queue on every bind. A click on a row opens the actions of its state.
 */
abstract class DownloadList extends ListBasePage {

	public DownloadList(Context context) {
		super(context);
	}

	/**
	 * The download items of the column.
	 */
	protected abstract List getItems();

	protected abstract int getTitleRes();

	@Override
	protected View createHeader(Context context) {
		// The title is styled by the commonInterTitle theme attribute, and each subclass supplies
		// its text.
		TextView title = new TextView(context, null, R.attr.commonInterTitle);
		title.setText(getTitleRes());
		return title;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new DownloadListAdapter(this);
	}

	/**
	 * The adapter is a TagHandler, so a row click opens the actions for the item's state.
	 */
	@Override
	protected void openApp(View view, Object item) {
		((TagHandler) getListAdapter()).handleClick(item, view);
	}

	/**
	 * Every download message may have moved items between the columns.
	 */
	@Override
	public void onSelectionChanged(int what) {
		// The base handling runs first, then the rows are rebuilt from getItems.
		super.onSelectionChanged(what);
		refreshList();
	}
}
