/*
 * Adapter for the apk grid of ApkInstallPage, giving each row install, delete and view-detail
 * actions. Items and count are read from the page on every call. Clicks first pass to
 * BaseApkAdapter, and then the button id picks the action on the row's SoftwareRecord tag.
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

class TaskActionAdapter extends BaseApkAdapter {
  final ApkInstallPage page;

  public TaskActionAdapter(ApkInstallPage page, BaseLinearLayout lst) {
    super(page, lst);
    this.page = page;
  }

  @Override
  public void addActions(MActionView av, LinearLayout ll, ItemMarker iMarker) {
    // The buttons are created and added in a fixed order, each with this adapter as click
    // listener.
    TextView tv = MActionView.createActionButton(page.getContext(),
        R.id.action_type_apk_install, iMarker);
    tv.setOnClickListener(this);
    ll.addView(tv);
    tv = MActionView.createActionButton(page.getContext(),
        R.id.action_type_apk_delete, iMarker);
    tv.setOnClickListener(this);
    ll.addView(tv);
    tv = MActionView.createActionButton(page.getContext(), R.id.action_type_sainfo_watch, iMarker);
    tv.setOnClickListener(this);
    ll.addView(tv);
  }

  @Override
  public int getCount() {
    // Count and items both come from getItems, so the list must not change between the two
    // calls.
    return page.getItems().size();
  }

  @Override
  public Object getItem(int position) {
    return page.getItems().get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so an id names a row slot, not a record.
    return position;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.action_type_apk_install) {
      SoftwareRecord sr = (SoftwareRecord) v.getTag();
      // The record's description is passed as the third installApk argument, the same as in the
      // local apk adapter.
      page.marketApp.getTaskQueue().installApk(sr.getPackageName(), sr.getName(), sr.getDescription());
      notifyDataSetChanged();
    } else if (v.getId() == R.id.action_type_apk_delete) {
      SoftwareRecord sr = (SoftwareRecord) v.getTag();
      // Deletion goes through the page's removeItem; notifyDataSetChanged then redraws the rows.
      page.removeItem(sr);
      notifyDataSetChanged();
    } else if (v.getId() == R.id.action_type_sainfo_watch) {
      SoftwareRecord sr = (SoftwareRecord) v.getTag();
      String pkgName = sr.getPackageName();
      int versionCode = sr.getVersionCode();
      // Details are opened by package name and version code, not by the record itself.
      page.marketApp.startAppDetailByPackage(pkgName, versionCode, 1);
      notifyDataSetChanged();
    }
  }
}
