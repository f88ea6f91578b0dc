/*
 * Turns the download items of one column into software rows, and a row click into a popup of
 * action buttons whose clicks come back to onClick here. Rows are read from the column's list on
 * every bind, so a refresh of the column is enough to show moved items. addActions picks the
 * buttons from the item's state, and onClick dispatches on the button id to the application, then
 * closes the popup.
 */
package com.dorvevo.marketpad.ui.manage;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.ItemMarker;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.MActionView;
import com.dorvevo.marketpad.ui.TagHandler;

import java.util.List;

/**
 * Rows of one download column. The actions follow the item's state: a finished download (4) can
 * be installed or deleted, a running one (5) stopped, a stopped or failed one (6) retried or
 * deleted.
 */
class DownloadListAdapter extends TagHandler {
	final DownloadList page;

	DownloadListAdapter(DownloadList page) {
		super(page);
		this.page = page;
	}

	@Override
	protected List getItems() {
		return page.getItems();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(page.getContext()).inflate(R.layout.software, parent, false);
			// Hidden once, when the row is inflated; nothing here shows it again, so recycled rows
			// keep it hidden.
			row.findViewById(R.id.appStateView).setVisibility(View.GONE);
		}
		// TagHandler.getItem reads page.getItems().get(position), so the row always reflects the
		// column's current list.
		ExtraSoftwareInfo item = (ExtraSoftwareInfo) getItem(position);
		((TextView) row.findViewById(R.id.appNameLabel)).setText(item.getName());
		((TextView) row.findViewById(R.id.sizeLabel)).setText(page.getResources().getString(
				R.string.size_colon) + PackageUtil.formatSize(item));
		// A missing icon falls back to the empty icon; this adapter does not request it.
		Drawable icon = page.imageLoader.getDrawable(item.getItemType(), item.getItemId());
		((ImageView) row.findViewById(R.id.appIconView)).setImageDrawable(icon == null
				? page.marketApp.appEmptyIcon : icon);
		page.setItemBackground(row, position);
		return row;
	}

	@Override
	public void addActions(MActionView actionView, LinearLayout layout, ItemMarker marker) {
		int state = ((ExtraSoftwareInfo) marker).getStatus();
		if (state == 4) {
			addAction(layout, R.id.action_type_apk_install, marker);
			addAction(layout, R.id.action_type_dtask_delete, marker);
		} else if (state == 5) {
			// The cancel action is relabelled pause, and its click stops the download rather than
			// deleting it.
			addAction(layout, R.id.action_type_dtask_cancel, marker).setText(R.string.pause);
		} else {
			// Any state other than 4 and 5 lands here.
			addAction(layout, R.id.action_type_dtask_retry, marker);
			addAction(layout, R.id.action_type_dtask_delete, marker);
		}
	}

	/**
	 * Returns the button so a caller can change its label.
	 */
	private TextView addAction(LinearLayout layout, int type, ItemMarker marker) {
		TextView button = MActionView.createActionButton(page.getContext(), type, marker);
		button.setOnClickListener(this);
		layout.addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the button's tag to be the download item.
		ExtraSoftwareInfo item = (ExtraSoftwareInfo) v.getTag();
		if (v.getId() == R.id.action_type_apk_install) {
			// A finished download keeps its file path as the extra name.
			page.marketApp.getTaskQueue().installApk(item.getPackageName(), item.getName(),
					item.getExtraName());
		} else if (v.getId() == R.id.action_type_dtask_delete) {
			page.marketApp.cancelDownload(item, page.getContextId());
		} else if (v.getId() == R.id.action_type_dtask_cancel) {
			page.marketApp.stopDownload(item, page.getContextId());
		} else if (v.getId() == R.id.action_type_dtask_retry) {
			page.marketApp.sendDownloadUpdate(item, page.getContextId());
		}
		// Runs after every button, including an id matched by no branch.
		dismissPopup();
	}
}
