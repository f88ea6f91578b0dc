/*
 * Adapts the task queue's ignored records into list rows and handles the clicks those rows and
 * their popup raise. getView reuses or inflates a row, whose NoteViewHolder caches its views, and
 * bindItem fills it from the record at that position. getCount and getItem read the queue's list
 * on every call, so the rows follow its current contents. The state button and the popup's open
 * and detail buttons all report to onClick, which tells them apart by view id.
 */
package com.dorvevo.marketpad.ui.manage;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.data.ItemMarker;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.MActionView;
import com.dorvevo.marketpad.ui.TagHandler;

import java.util.List;

public class NoteListAdapter extends TagHandler implements View.OnClickListener {
	final NoteListPage page;

	public NoteListAdapter(final NoteListPage aPage, BaseLinearLayout v) {
		super(v);
		page = aPage;
	}

	/**
	 * Inflates the shared software row without attaching it to parent; the holder stored as the
	 * row's tag lets bindItem fetch the views on reuse.
	 */
	protected View createItemView(ViewGroup parent) {
		View itemView = LayoutInflater.from(page.getContext()).inflate(R.layout.software, parent, false);
		NoteViewHolder vh = new NoteViewHolder(this);
		vh.iconView = (ImageView) itemView.findViewById(R.id.appIconView);
		vh.versionLabel = (TextView) itemView.findViewById(R.id.appVersionLabel);
		vh.nameLabel = (TextView) itemView.findViewById(R.id.appNameLabel);
		vh.sizeLabel = (TextView) itemView.findViewById(R.id.sizeLabel);
		vh.stateView = (TextView) itemView.findViewById(R.id.appStateView);
		vh.stateView.setOnClickListener(this);
		itemView.setTag(vh);
		return itemView;
	}

	protected List getItems() {
		return page.marketApp.getTaskQueue().getIgnoredRecords();
	}

	protected void bindItem(View v, int position, SoftwareRecord item) {
		NoteViewHolder holder = (NoteViewHolder) v.getTag();
		holder.nameLabel.setText(item.getName());
		holder.versionLabel.setText(page.getResources().getString(R.string.version_colon, item.getVersion()));
		holder.sizeLabel.setText(page.getResources().getString(R.string.size_colon) + PackageUtil.formatSize(item));
		bindActionButton(item, holder.stateView);
		// When the loader returns null, the app's empty icon is set, so a recycled row never keeps
		// another record's picture.
		Drawable icon = page.imageLoader.getDrawable(item.getItemType(), item.getItemId());
		if (icon == null)
			holder.iconView.setImageDrawable(page.marketApp.appEmptyIcon); 
		else
			holder.iconView.setImageDrawable(icon);		
	}

	/**
	 * The button carries the record as its tag for onClick, and is disabled while the task queue
	 * reports the record's status as locked.
	 */
	protected void bindActionButton(SoftwareInfo item, TextView stateView) {
		stateView.setTag(item);
		stateView.setEnabled(!page.marketApp.getTaskQueue().isLocked(item.getStatus()));
			stateView.setCompoundDrawablesWithIntrinsicBounds(null, page.getResources().getDrawable(R.drawable.note_update), null, null);
		stateView.setText(R.string.note_update);
	}

	/**
	 * Adds open and detail buttons to the popup; onClick casts each button's tag to
	 * SoftwareRecord.
	 */
	@Override public void addActions(MActionView av, LinearLayout layout, ItemMarker appItem) {
		TextView actionButton = MActionView.createActionButton(page.getContext(), R.id.action_type_software_open, appItem);
		actionButton.setOnClickListener(this);
		layout.addView(actionButton);
		actionButton = MActionView.createActionButton(page.getContext(), R.id.action_type_sainfo_watch, appItem);
		actionButton.setOnClickListener(this);
		layout.addView(actionButton);
	}

	@Override
	public int getCount() {
		return getItems().size();
	}
	  
	@Override
	public Object getItem(int position) {
		return getItems().get(position);
	}
	  
	/**
	 * Positions double as ids, so an id changes whenever rows before it change.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = createItemView(parent);
		SoftwareRecord appItem = (SoftwareRecord) getItem(position);
		// A null record is only logged; the row is returned unbound, so a recycled row keeps its
		// previous contents.
		if (appItem != null) {
			bindItem(row, position, appItem);
		} else {
			AppLog.warn("AppListView", "can not find appitem: position = " + position);
		}
		return row;
	}

	@Override
	public void onClick(View source) {
		// The state button hands the record to the app as message 131 rather than acting here.
		if (source.getId() == R.id.appStateView) {
			SoftwareRecord tag = (SoftwareRecord) source.getTag();
			Message msg = Message.obtain();
			msg.what = 131;
			msg.obj = tag;
			page.marketApp.sendMessage(msg);
		} else if (source.getId() == R.id.action_type_sainfo_watch) {
			// Both popup actions look the app up by package name, the detail page also by version
			// code, and dismiss the popup afterwards.
			SoftwareRecord sainfo = (SoftwareRecord) source.getTag();
			String pkgName = sainfo.getPackageName();
			int versionCode = sainfo.getVersionCode();
			page.marketApp.startAppDetailByPackage(pkgName,versionCode,1);
			dismissPopup();
		} else if (source.getId() == R.id.action_type_software_open) {
			SoftwareRecord sainfo = (SoftwareRecord) source.getTag();
			page.marketApp.getTaskQueue().openApp(sainfo.getPackageName());
			dismissPopup();
		}
	}
}
