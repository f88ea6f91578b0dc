/*
 * Adapts the owning list page's software records to rows of the apk layout, each with icon, name,
 * version, size, status text and a selection checkbox. createView builds a row once and stores an
 * ItemViewHolder as its tag, and bindView reads that holder back to fill the row for a position.
 * The count and items come from the owner's getItems. A checkbox click writes the checked state
 * straight into the record, and the owner later reads that state when acting on selected items.
 */
package com.dorvevo.marketpad.ui.install;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.TagHandler;

public abstract class BaseApkAdapter extends TagHandler implements
		View.OnClickListener {
	/**
	 * Page that supplies the items, resources, image loader, task queue, selectability rule and
	 * row backgrounds.
	 */
	final BaseApkListPage owner;

	public BaseApkAdapter(BaseApkListPage owner, BaseLinearLayout parent) {
		super(parent);
		this.owner = owner;
	}

	protected View createView(ViewGroup parent) {
		View view = LayoutInflater.from(owner.getContext()).inflate(
				R.layout.apk, parent, false);
		ItemViewHolder viewHolder = new ItemViewHolder(this);
		viewHolder.iconView = ((ImageView) view.findViewById(R.id.appIconView));
		viewHolder.nameView = ((TextView) view
				.findViewById(R.id.appNameLabel));
		viewHolder.versionView = ((TextView) view
				.findViewById(R.id.appVersionLabel));
		viewHolder.sizeView = ((TextView) view.findViewById(R.id.appSizeLabel));
		viewHolder.statusView = ((TextView) view
				.findViewById(R.id.appInfoLabel));
		viewHolder.checkBox = ((CheckBox) view.findViewById(R.id.chooseBox));
		// Checkbox clicks come to this adapter's onClick.
		viewHolder.checkBox.setOnClickListener(this);
		view.setTag(viewHolder);
		return view;
	}

	protected void bindView(View view, int position, SoftwareRecord record) {
		ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
		viewHolder.nameView.setText(record.getName());
		viewHolder.versionView.setText(owner.getResources().getString(
				R.string.version_name_colon, record.getVersion()));
		viewHolder.sizeView.setText(new StringBuilder().append(
				owner.getResources().getString(R.string.size_colon)).append(
				PackageUtil.getSizeText(record)).toString());
		// Tagging the box with its record lets onClick find the record a click belongs to, even
		// after the row view has been reused for another position.
		viewHolder.checkBox.setTag(record);
		viewHolder.checkBox.setChecked(record.isSelected());
		// The owner decides whether the box can change; SoftwareBackupPage, for one, disables it
		// for records flagged 7.
		viewHolder.checkBox.setEnabled(owner.isSelectable(record));
		// Flag 2 shows the installing label. Otherwise the task queue is asked whether this
		// package at this version code is installed, and the label is set to empty when it is not,
		// so a reused row drops its old text.
		if (record.getFlag() == 2) {
			viewHolder.statusView.setText(R.string.installing);
		} else {
			if (owner.marketApp.getTaskQueue().isInstalled(record.getPackageName(), record.getVersionCode()))
				viewHolder.statusView.setText(R.string.installed);
			else
				viewHolder.statusView.setText("");
		}
		Drawable icon = owner.imageLoader.getDrawable(record.getItemType(), record.getItemId());
		// Falls back to the app's empty icon when the loader has no drawable yet.
		if (icon == null)
			viewHolder.iconView.setImageDrawable(owner.marketApp.appEmptyIcon);
		else {
			viewHolder.iconView.setImageDrawable(icon);
		}
		owner.setItemBackground(view, position);
	}

	@Override
	public int getCount() {
		// The count and items come from a fresh getItems call each time, so they follow the
		// current data.
		return owner.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return owner.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is rebound in place; only a null convertView builds a new row.
		if (convertView == null)
			convertView = createView(parent);

		Object obj = getItem(position);
		if (obj != null) {
			SoftwareRecord list = (SoftwareRecord) obj;
			bindView(convertView, position, list);
		} else {
			AppLog.warn("BaseApkView", "can not find appitem: position = "
					+ position);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chooseBox) {
			// Reads back the record tagged in bindView and stores the box's new checked state on
			// it.
			SoftwareInfo info = (SoftwareInfo) v.getTag();
			if (info != null)
				info.setSelected(((CheckBox) v).isChecked());
		}
	}
}
