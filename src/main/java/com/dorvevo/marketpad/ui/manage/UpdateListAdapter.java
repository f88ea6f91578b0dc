/*
 * Fills app_item rows with the update list page's apps and answers both the row's state button and
 * the popup action buttons from one onClick. Count and items come from the page rather than
 * TagHandler's getItems. Binding and status display are left to the page; this adapter only builds
 * the views, wires listeners and keeps each button's tag pointing at its app.
 */
package com.dorvevo.marketpad.ui.manage;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ItemMarker;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.MActionView;
import com.dorvevo.marketpad.ui.RatingView;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.app.AppViewHolder;

/**
 * Rows of the update list. The page binds each row; the state button downloads the update, and
 * the actions update, ignore the update (message 132), open or show the app.
 */
class UpdateListAdapter extends TagHandler {
	final UpdateListPage page;

	UpdateListAdapter(UpdateListPage page, BaseLinearLayout host) {
		super(host);
		this.page = page;
	}

	@Override
	public int getCount() {
		// Overridden because TagHandler's getItems returns null, which would give an empty list.
		return page.getAppCount();
	}

	@Override
	public Object getItem(int position) {
		return page.getApp(position);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(page.getContext()).inflate(R.layout.app_item, parent, false);
			// Built only for a fresh row; recycled rows reuse it through the row tag.
			AppViewHolder holder = new AppViewHolder(page);
			holder.iconView = (ImageView) row.findViewById(R.id.appIconView);
			holder.publicIconView = (ImageView) row.findViewById(R.id.publicIconView);
			holder.ratingView = (RatingView) row.findViewById(R.id.appRatingView);
			holder.nameLabel = (TextView) row.findViewById(R.id.appNameLabel);
			holder.developerLabel = (TextView) row.findViewById(R.id.appDeveloperLabel);
			holder.versionLabel = (TextView) row.findViewById(R.id.appVersionLabel);
			holder.stateLabel = (TextView) row.findViewById(R.id.appStateView);
			// The listener is set once per inflated row; only the tag changes on each bind.
			holder.stateLabel.setOnClickListener(this);
			holder.sizeLabel = (TextView) row.findViewById(R.id.sizeLabel);
			holder.langInfoLabel = (TextView) row.findViewById(R.id.langInfoLabel);
			row.setTag(holder);
		}
		AppViewHolder holder = (AppViewHolder) row.getTag();
		AppDetail app = (AppDetail) getItem(position);
		page.bindApp(holder, app);
		// Re-tagged on every bind so a recycled row's state button acts on the app it shows now.
		holder.stateLabel.setTag(app);
		// The state is read from the task queue on every bind, so the button follows download
		// progress.
		page.updateStatus(page.marketApp.getTaskQueue().getAppState(app), holder, app);
		page.setItemBackground(row, position);
		return row;
	}

	@Override
	public void addActions(MActionView actionView, LinearLayout layout, ItemMarker marker) {
		addAction(layout, R.id.action_type_software_update, marker);
		addAction(layout, R.id.action_type_one_month_noupdate, marker);
		addAction(layout, R.id.action_type_software_open, marker);
		addAction(layout, R.id.action_type_sainfo_watch, marker);
	}

	private void addAction(LinearLayout layout, int type, ItemMarker marker) {
		TextView button = MActionView.createActionButton(page.getContext(), type, marker);
		button.setOnClickListener(this);
		layout.addView(button);
	}

	@Override
	public void onClick(View v) {
		AppDetail app = (AppDetail) v.getTag();
		// The state button and the update action both request the download.
		if (v.getId() == R.id.appStateView || v.getId() == R.id.action_type_software_update) {
			page.marketApp.requestDownload(app, page.getContextId());
		} else if (v.getId() == R.id.action_type_one_month_noupdate) {
			// Ignoring an update is handed to the application as message 132 carrying the app.
			Message msg = Message.obtain();
			msg.what = 132;
			msg.obj = app;
			page.marketApp.sendMessage(msg);
		} else if (v.getId() == R.id.action_type_software_open) {
			page.marketApp.getTaskQueue().openApp(app.getPackageName());
		} else if (v.getId() == R.id.action_type_sainfo_watch) {
			// Opens the app's detail by package name and version code.
			page.marketApp.startAppDetailByPackage(app.getPackageName(), app.getVersionCode(), 1);
		}
		// Also runs for the state button, which is not part of the popup.
		dismissPopup();
	}
}
