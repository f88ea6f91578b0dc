/*
 * Adapter for the local apk grid. It reads count and items straight from LocalApkPage.getItems on
 * each call, and gives every row three action buttons: install, delete and view details. Clicks
 * pass first to BaseApkAdapter; then the button's id picks the action, which works on the
 * SoftwareRecord stored as that button's tag.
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

class LocalApkActionAdapter extends BaseApkAdapter {
  final LocalApkPage page;

  public LocalApkActionAdapter(LocalApkPage lap, BaseLinearLayout lst) {
    super(lap, lst);
    page = lap;
  }

  @Override
  public void addActions(MActionView av, LinearLayout ll, ItemMarker iMarker) {
    TextView tv = MActionView.createActionButton(page.getContext(),
        R.id.action_type_apk_install, iMarker);
    tv.setOnClickListener(this);
    ll.addView(tv);
    tv = MActionView.createActionButton(page.getContext(),
        R.id.action_type_apk_delete, iMarker);
    tv.setOnClickListener(this);
    ll.addView(tv);
    tv = MActionView.createActionButton(page.getContext(),
        R.id.action_type_sainfo_watch, iMarker);
    tv.setOnClickListener(this);
    ll.addView(tv);
  }

  @Override
  public int getCount() {
    return page.getItems().size();
  }

  @Override
  public Object getItem(int position) {
    return page.getItems().get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are row positions, so an id names a slot in the list rather than a particular record.
    return position;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.action_type_apk_install) {
      // The tag is cast to SoftwareRecord, so each action button must carry the row's record as
      // its tag.
      SoftwareRecord sr = (SoftwareRecord) v.getTag();
      // Installs from the record's package name, name and file path.
      page.marketApp.getTaskQueue().installApk(sr.getPackageName(), sr.getName(), sr.getDescription());
      notifyDataSetChanged();
    }
    else if (v.getId() == R.id.action_type_apk_delete) {
      SoftwareRecord sr = (SoftwareRecord) v.getTag();
      // removeApk deletes the file and record and refreshes the page; notifyDataSetChanged then
      // redraws this adapter's rows as well.
      page.removeApk(sr);
      notifyDataSetChanged();
    } else if (v.getId() == R.id.action_type_sainfo_watch) {
      SoftwareRecord sr = (SoftwareRecord) v.getTag();
      String pkgName = sr.getPackageName();
      // Details are opened by package name and version code, not by passing the record itself.
      int versionCode = sr.getVersionCode();
      page.marketApp.startAppDetailByPackage(pkgName, versionCode, 1);
      notifyDataSetChanged();
    }
  }
}
