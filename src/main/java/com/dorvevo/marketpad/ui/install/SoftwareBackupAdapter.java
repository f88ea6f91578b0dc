package com.dorvevo.marketpad.ui.install;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.data.ItemMarker;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.MActionView;

/**
 * Adapter for backup rows, adding backup, uninstall and info actions.
 */
class SoftwareBackupAdapter extends BaseApkAdapter {
	final SoftwareBackupPage owner2;

	public SoftwareBackupAdapter(SoftwareBackupPage owner2,
			BaseLinearLayout parent) {
		super(owner2, parent);
		this.owner2 = owner2;
	}

	@Override
	public void addActions(MActionView actionView, LinearLayout parent,
			ItemMarker itemMarker) {
		TextView actionViewObj;
		actionViewObj = MActionView.createActionButton(owner2.getContext(),
				R.id.action_type_software_backup, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);
		actionViewObj = MActionView.createActionButton(owner2.getContext(),
				R.id.action_type_software_uninstall, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);
		actionViewObj = MActionView.createActionButton(owner2.getContext(),
				R.id.action_type_sainfo_watch, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);
	}

	@Override
	public int getCount() {
		// 修改BackupRecoverPage页的itemView个数
		return owner2.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return owner2.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		// super runs first so checkbox clicks still update the record.
		super.onClick(v);
		if (v.getId() == R.id.action_type_software_backup) {
			SoftwareRecord appDetail = (SoftwareRecord) v.getTag();
			// A single-item backup marks this record checked so startBackup picks it up with any
			// other checked rows.
			appDetail.setSelected(true);
			notifyDataSetChanged();
			owner2.startBackup();
			dismissPopup();
		} else if (v.getId() == R.id.action_type_software_uninstall) {
			SoftwareRecord appDetail = (SoftwareRecord) v.getTag();
			owner2.marketApp.getTaskQueue().uninstallApp(appDetail.getPackageName());
			dismissPopup();
		} else if (v.getId() == R.id.action_type_sainfo_watch) {
			SoftwareRecord appDetail = (SoftwareRecord) v.getTag();
			String appName = appDetail.getPackageName();
			int versionCode = appDetail.getVersionCode();
			// Info is found by package name and version code, not by market id.
			owner2.marketApp.startAppDetailByPackage(appName, versionCode, 1);
			dismissPopup();
		}
	}
}
