/*
 * Renders favourites rows from the favor_item layout and builds the popup actions for each
 * favourite app. addActions adds an install or download action only when the task queue does not
 * report the app's status as locked. It always adds unfavor, share and detail actions. onClick
 * dispatches on the clicked view's id. Download and install go to the app and its task queue,
 * unfavor and share are posted to the app as messages, and the detail action opens the app detail
 * screen. Each of these closes the popup, and any other id falls back to AppItemAdapter's
 * handling.
 */
package com.dorvevo.marketpad.ui.install;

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
import com.dorvevo.marketpad.ui.app.AppItemAdapter;
import com.dorvevo.marketpad.ui.app.AppViewHolder;

class FavorItemAdapter extends AppItemAdapter {
	final FavorAppPage owner;

	public FavorItemAdapter(FavorAppPage owner, BaseLinearLayout parent) {
		super(owner, parent);
		this.owner = owner;
	}

	@Override
	protected View createView(int position, ViewGroup parent) {
		View view = LayoutInflater.from(owner.getContext()).inflate(R.layout.favor_item, parent, false);
		AppViewHolder tag = new AppViewHolder(owner);
		tag.iconView = ((ImageView) view.findViewById(R.id.appIconView));
		tag.publicIconView = ((ImageView) view.findViewById(R.id.publicIconView));
		tag.ratingView = ((RatingView) view.findViewById(R.id.appRatingView));
		tag.nameLabel = ((TextView) view.findViewById(R.id.appNameLabel));
		tag.developerLabel = ((TextView) view.findViewById(R.id.appDeveloperLabel));
		tag.versionLabel = ((TextView) view.findViewById(R.id.appVersionLabel));
		tag.stateLabel = ((TextView) view.findViewById(R.id.appStateView));
		// The state label's id matches none of the action ids, so its clicks reach super.onClick.
		tag.stateLabel.setOnClickListener(this);
		tag.sizeLabel = ((TextView) view.findViewById(R.id.sizeLabel));
		tag.langInfoLabel = ((TextView) view.findViewById(R.id.langInfoLabel));
		view.setTag(tag);
		// The background is chosen from the position the row is first created for.
		owner.setItemBackground(view, position);
		return view;
	}

	@Override
	public void addActions(MActionView actionView, LinearLayout parent, ItemMarker itemMarker) {
		AppDetail appDetail = (AppDetail) itemMarker;
		TextView actionViewObj;
		// Status 4 picks the install action; any other unlocked status picks download.
		if (!owner.marketApp.getTaskQueue().isLocked(appDetail.getStatus())) {
			if (appDetail.getStatus() == 4)
				actionViewObj = MActionView.createActionButton(owner.getContext(), R.id.action_type_apk_install, itemMarker);
			else
				actionViewObj = MActionView.createActionButton(owner.getContext(), R.id.action_type_app_download, itemMarker);
			actionViewObj.setOnClickListener(this);
			parent.addView(actionViewObj);
		}
		actionViewObj = MActionView.createActionButton(owner.getContext(), R.id.action_type_app_unfavor, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);

		actionViewObj = MActionView.createActionButton(owner.getContext(), R.id.action_type_app_share, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);

		actionViewObj = MActionView.createActionButton(owner.getContext(), R.id.action_type_sainfo_watch, itemMarker);
		actionViewObj.setOnClickListener(this);
		parent.addView(actionViewObj);
	}

	@Override
	public void onClick(View view) {
		Message msg;
		if (view.getId() == R.id.action_type_app_download) {
			AppDetail appDetail = (AppDetail) view.getTag();
			owner.marketApp.requestDownload(appDetail, owner.getContextId());
			dismissPopup();
		} else if (view.getId() == R.id.action_type_apk_install) {
			AppDetail appDetail = (AppDetail) view.getTag();

			// The task queue looks up the APK path for this package and version code; with no path
			// nothing is installed, but the popup still closes.
			String path = owner.marketApp.getTaskQueue().getApkPath(appDetail.getPackageName(), appDetail.getVersionCode());

			if (path != null) {
				owner.marketApp.getTaskQueue().installApk(appDetail.getPackageName(), appDetail.getName(), path);
			}
			dismissPopup();
		} else if (view.getId() == R.id.action_type_app_unfavor) {
			// Unfavouring is not done here: a message with what 110 and the clicked AppDetail as
			// obj is handed to the app.
			msg = Message.obtain();
			msg.what = 110;
			msg.obj = view.getTag();
			owner.marketApp.sendMessage(msg);
			dismissPopup();
		} else if (view.getId() == R.id.action_type_sainfo_watch) {
			AppDetail appDetail = (AppDetail) view.getTag();
			owner.marketApp.startAppDetail(appDetail.getId(), 1);
			dismissPopup();
		} else if (view.getId() == R.id.action_type_app_share) {
			// Sharing is passed to the app in the same way, as a message with what 133.
			msg = Message.obtain();
			msg.what = 133;
			msg.obj = view.getTag();
			owner.marketApp.sendMessage(msg);
			dismissPopup();
		} else {
			super.onClick(view);
		}
	}
}
