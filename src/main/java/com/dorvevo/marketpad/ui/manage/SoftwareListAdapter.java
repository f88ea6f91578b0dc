/*
 * Binds the task queue's software list into rows and routes their clicks. getView recycles or
 * inflates a row, sets its position-based background, then bindItem fills texts, the state button
 * and the icon from the record. The popup's open and detail buttons open the app or its detail
 * page. The page supplies resources, the image loader, the installedOnly flag and marketApp.
 */
package com.dorvevo.marketpad.ui.manage;

import android.graphics.drawable.Drawable;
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
import com.dorvevo.marketpad.ui.MActionView;
import com.dorvevo.marketpad.ui.TagHandler;

import java.util.List;

/**
 * Adapter for installed software. Each row's state button uninstalls that package.
 */
class SoftwareListAdapter extends TagHandler implements View.OnClickListener {
	final SoftwareListPage page;

	public SoftwareListAdapter(final SoftwareListPage aPage, SoftwareListPage container) {
		super(container);
		page = aPage;
	}

	/**
	 * Inflates the software row without attaching it; the holder kept as the row tag lets bindItem
	 * skip the view lookups on reuse.
	 */
	protected View createItemView(ViewGroup parent) {
		View itemView = LayoutInflater.from(page.getContext()).inflate(R.layout.software, parent, false);
		SoftwareViewHolder vh = new SoftwareViewHolder(this);
		vh.iconView = (ImageView) itemView.findViewById(R.id.appIconView);
		vh.versionLabel = (TextView) itemView.findViewById(R.id.appVersionLabel);
		vh.nameLabel = (TextView) itemView.findViewById(R.id.appNameLabel);
		vh.sizeLabel = (TextView) itemView.findViewById(R.id.sizeLabel);
		vh.infoLabel = (TextView) itemView.findViewById(R.id.infoLabel);
		vh.stateView = (TextView) itemView.findViewById(R.id.appStateView);
		vh.stateView.setOnClickListener(this);
		itemView.setTag(vh);
		return itemView;
	}

	@Override
	protected List getItems() {
		return page.marketApp.getTaskQueue().getSoftwareList();
	}

	/**
	 * With page.installedOnly every row reads installed; otherwise status 8 reads updatable and
	 * any other status installed. For example, a status 8 record on an installedOnly page still
	 * shows installed.
	 */
	protected void bindItem(View v, int position, SoftwareRecord item) {
		SoftwareViewHolder holder = (SoftwareViewHolder) v.getTag();
		holder.nameLabel.setText(item.getName());
		holder.versionLabel.setText(page.getResources().getString(R.string.version_name_colon, item.getVersion()));
		holder.sizeLabel.setText(page.getResources().getString(R.string.size_colon) + PackageUtil.formatSize(item));
		if(page.installedOnly)
			holder.infoLabel.setText(R.string.installed);
		else if(item.getStatus() == 8)
			holder.infoLabel.setText(R.string.updatable);
		else
			holder.infoLabel.setText(R.string.installed);
		holder.stateView.setTag(item);
		bindActionButton(item, holder.stateView);
		// A null icon from the loader falls back to the empty icon, so a reused row shows no stale
		// picture.
		Drawable icon = page.imageLoader.getDrawable(item.getItemType(), item.getItemId());
		if (icon == null)
			holder.iconView.setImageDrawable(page.marketApp.appEmptyIcon); 
		else
			holder.iconView.setImageDrawable(icon);		
	}

	/**
	 * Disabled while the task queue reports the record's status as locked; a disabled button
	 * delivers no clicks, so onClick never uninstalls such a record.
	 */
	protected void bindActionButton(SoftwareInfo item, TextView stateView) {
		stateView.setTag(item);
		stateView.setEnabled(!page.marketApp.getTaskQueue().isLocked(item.getStatus()));
			stateView.setCompoundDrawablesWithIntrinsicBounds(null, page.getResources().getDrawable(R.drawable.uninstall_icon), null, null);
		stateView.setText(R.string.uninstall);
	}

	/**
	 * Adds open and detail buttons to the popup; onClick casts their tags to SoftwareRecord.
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
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = createItemView(parent);
		// The background is set from the position on every call, before binding, so a recycled row
		// takes its new position's background.
		page.setItemBackground(row, position);
		SoftwareRecord appItem = (SoftwareRecord) getItem(position);
		// A null record is only logged; the row is returned without rebinding and keeps any
		// earlier contents.
		if (appItem != null) {
			bindItem(row, position, appItem);
		} else {
			AppLog.warn("BaseItemList", "can not find appitem: position = " + position);
		}
		return row;
	}

	@Override
	public void onClick(View source) {
		if (source.getId() == R.id.appStateView) {
			SoftwareRecord tag = (SoftwareRecord) source.getTag();
			// The record comes from the tag set when the button was bound.
			page.marketApp.getTaskQueue().uninstallApp(tag.getPackageName());
		} else if (source.getId() == R.id.action_type_sainfo_watch) {
			SoftwareRecord sainfo = (SoftwareRecord) source.getTag();
			String pkgName = sainfo.getPackageName();
			int versionCode = sainfo.getVersionCode();
			// The detail page is looked up by package and version code; both popup actions then
			// dismiss the popup.
			page.marketApp.startAppDetailByPackage(pkgName,versionCode,1);
			dismissPopup();
		} else if (source.getId() == R.id.action_type_software_open) {
			SoftwareRecord sainfo = (SoftwareRecord) source.getTag();
			page.marketApp.getTaskQueue().openApp(sainfo.getPackageName());
			dismissPopup();
		}
	}
}
