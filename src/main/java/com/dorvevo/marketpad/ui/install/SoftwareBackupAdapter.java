/*
 * List adapter for the backup tab. It reads items from SoftwareBackupPage and adds per-row popup
 * actions to back up, uninstall or view details of an installed app. Every click first goes to
 * BaseApkAdapter, so checkbox clicks update selection, and then the action ids are handled here.
 */
package com.dorvevo.marketpad.ui.install;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.data.ItemMarker;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.MActionView;

class SoftwareBackupAdapter extends BaseApkAdapter {
	final SoftwareBackupPage page;

	public SoftwareBackupAdapter(SoftwareBackupPage page,
			BaseLinearLayout parent) {
		super(page, parent);
		this.page = page;
	}

	@Override
	public void addActions(MActionView actionView, LinearLayout parent,
			ItemMarker itemMarker) {
		TextView actionViewObj;
		actionViewObj = MActionView.createActionButton(page.getContext(),
				R.id.action_type_software_backup, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);
		actionViewObj = MActionView.createActionButton(page.getContext(),
				R.id.action_type_software_uninstall, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);
		actionViewObj = MActionView.createActionButton(page.getContext(),
				R.id.action_type_sainfo_watch, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);
	}

	@Override
	public int getCount() {
		// 修改BackupRecoverPage页的itemView个数
		return page.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return page.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.action_type_software_backup) {
			SoftwareRecord appDetail = (SoftwareRecord) v.getTag();
			// Backing up one row reuses the batch path: marking the record selected lets
			// startBackup's scan of the adapter pick it up, together with any rows already
			// checked.
			appDetail.setSelected(true);
			notifyDataSetChanged();
			page.startBackup();
			dismissPopup();
		} else if (v.getId() == R.id.action_type_software_uninstall) {
			SoftwareRecord appDetail = (SoftwareRecord) v.getTag();
			// Uninstalling goes through the task queue by package name only.
			page.marketApp.getTaskQueue().uninstallApp(appDetail.getPackageName());
			dismissPopup();
		} else if (v.getId() == R.id.action_type_sainfo_watch) {
			SoftwareRecord appDetail = (SoftwareRecord) v.getTag();
			String appName = appDetail.getPackageName();
			int versionCode = appDetail.getVersionCode();
			// Details are looked up by package name and version code, not by market id.
			page.marketApp.startAppDetailByPackage(appName, versionCode, 1);
			dismissPopup();
		}
	}
}
