package com.dorvevo.marketpad.ui.app;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.RatingView;

/**
 * Row adapter for an AppListPage; views are built and bound here, while the item actions route
 * back through the page's marketApp and installer.
 */
public class AppItemAdapter extends ItemAdapterBase {
	final AppListPage host;

	public AppItemAdapter(AppListPage move, BaseLinearLayout baselinearlayout) {
		super(move, baselinearlayout);
		host = move;
	}

	@Override
	protected View createView(int i, ViewGroup viewgroup) {
		// Inflated with attachToRoot false so the parent list can attach and recycle the row
		// itself.
		View view = LayoutInflater.from(host.getContext()).inflate(
				R.layout.app_item, viewgroup, false);
		AppViewHolder appviewholder = new AppViewHolder(host);
		appviewholder.appIcon = (ImageView) view
				.findViewById(R.id.appIconView);
		appviewholder.publicIcon = (ImageView) view
				.findViewById(R.id.publicIconView);
		appviewholder.ratingView = (RatingView) view
				.findViewById(R.id.appRatingView);
		appviewholder.titleLabel = (TextView) view
				.findViewById(R.id.appNameLabel);
		appviewholder.developerLabel = (TextView) view
				.findViewById(R.id.appDeveloperLabel);
		appviewholder.versionLabel = (TextView) view
				.findViewById(R.id.appVersionLabel);
		appviewholder.stateLabel = (TextView) view
				.findViewById(R.id.appStateView);
		// The state label starts hidden; nothing in this adapter shows it again.
		appviewholder.stateLabel.setVisibility(View.GONE);
		appviewholder.sizeLabel = (TextView) view
				.findViewById(R.id.sizeLabel);
		appviewholder.langLabel = (TextView) view
				.findViewById(R.id.langInfoLabel);
		// The holder is stored as the tag so bindView can reuse the looked-up children without
		// calling findViewById again.
		view.setTag(appviewholder);
		return view;
	}

	@Override
	protected void bindView(int i, View view, AppDetail appdetail) {
		AppViewHolder appviewholder = (AppViewHolder) view.getTag();
		// App fields are bound before the item view, so bindItemView sees a row that already shows
		// this app.
		host.bindApp(appviewholder, appdetail);
		host.bindItemView(view, i);
	}

	@Override
	public void onClick(View view) {
		// Download and update share one branch; both start a download tagged with the page's
		// context id.
		if (view.getId() == com.dorvevo.marketpad.R.id.action_type_app_download 
				|| view.getId() == R.id.action_type_software_update) {
			// Each action view is expected to carry its AppDetail as its tag; a different tag
			// makes this cast fail.
			AppDetail appdetail = (AppDetail) view.getTag();
			host.marketApp.downloadApp(appdetail, host.getContextId());
			dismissPopup();
		} else if (view.getId() == com.dorvevo.marketpad.R.id.action_type_app_favor) {
			Message message = Message.obtain();
			// Message codes 109 and 133 are handled by marketApp.dispatchMessage; only the favor
			// message carries the context id in arg1.
			message.what = 109;
			message.arg1 = host.getContextId();
			message.obj = view.getTag();
			host.marketApp.dispatchMessage(message);
			dismissPopup();
		} else if (view.getId() == com.dorvevo.marketpad.R.id.action_type_app_share) {
			Message message1 = Message.obtain();
			message1.what = 133;
			message1.obj = view.getTag();
			host.marketApp.dispatchMessage(message1);
			dismissPopup();
		} else if (view.getId() == R.id.action_type_apk_install) {
			AppDetail apkDetail = (AppDetail) view.getTag();
			String apkPath = host.installer.findApkPath(apkDetail.getPackageName(), apkDetail.getVersionCode());
			// With no stored APK for this package and version code, nothing is installed, but the
			// popup is still dismissed.
			if (apkPath!= null) {
				host.installer.installApk(apkDetail.getPackageName(), apkDetail.getTitle(), apkPath);
			}
			dismissPopup();
		} else if (view.getId() == R.id.action_type_software_uninstall) {
			AppDetail softwareDetail = (AppDetail) view.getTag();
			host.installer.uninstallPackage(softwareDetail.getPackageName());
			dismissPopup();
		}
	}
}
