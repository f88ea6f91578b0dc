/*
 * Adapts the apps cached for an AppListBase page into grid rows, and builds the per-app action
 * buttons for the popup. Count and items come straight from the host, so this adapter keeps no
 * list of its own. getView inflates a row only once, keeps its views in an AppViewHolder tag, and
 * binds it again on every call. Every action button is given this adapter as its click listener.
 * onClick reads the button's id, and its tag as the AppDetail, and turns them into a download,
 * favor or share message, an install or an uninstall, and then calls dismissPopup.
 */
package com.dorvevo.marketpad.ui.app;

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

/**
 * Row adapter for an AppListBase; views are built and bound here, while the item actions route
 * back through the page's marketApp and its task queue.
 */
public class AppItemAdapter extends TagHandler {
	final AppListBase host;

	public AppItemAdapter(AppListBase move, BaseLinearLayout baselinearlayout) {
		super(baselinearlayout);
		host = move;
	}

	@Override
	public int getCount() {
		return host.getAppCount();
	}

	@Override
	public Object getItem(int i) {
		return host.getApp(i);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			// A row is inflated only when no recycled view is passed in. A recycled row still
			// carries the holder tag it got in createView.
			view = createView(i, viewgroup);
		}
		bindView(i, view, (AppDetail) getItem(i));
		return view;
	}

	/**
	 * The actions fit the app's download state (see AppListBase.updateStatus), then favour and
	 * share.
	 */
	@Override
	public void addActions(MActionView actionView, LinearLayout container, ItemMarker item) {
		AppDetail app = (AppDetail) item;
		// -1 means no state-specific button. States not listed here, such as 5 and 2 (shown as
		// downloading and installing in updateStatus), get only favor and share.
		int type = -1;
		switch (host.marketApp.getTaskQueue().getAppState(app)) {
		// States 0 and 6, which updateStatus labels as download and continue to download, both get
		// the download button.
		case 0:
		case 6:
			type = R.id.action_type_app_download;
			break;
		case 8:
			type = R.id.action_type_software_update;
			break;
		case 4:
			type = R.id.action_type_apk_install;
			break;
		case 1:
			type = R.id.action_type_software_uninstall;
			break;
		}
		if (type != -1) {
			addAction(container, type, app);
		}
		addAction(container, R.id.action_type_app_favor, app);
		addAction(container, R.id.action_type_app_share, app);
	}

	private void addAction(LinearLayout container, int type, AppDetail app) {
		TextView button = MActionView.createActionButton(host.getContext(), type, app);
		// The adapter itself receives every button's click and dispatches on the button id in
		// onClick.
		button.setOnClickListener(this);
		container.addView(button);
	}

	protected View createView(int i, ViewGroup viewgroup) {
		View view = LayoutInflater.from(host.getContext()).inflate(
				R.layout.app_item, viewgroup, false);
		// One holder is made per inflated row and stored as the view's tag, which bindView casts
		// back to AppViewHolder.
		AppViewHolder appviewholder = new AppViewHolder(host);
		appviewholder.iconView = (ImageView) view
				.findViewById(R.id.appIconView);
		appviewholder.publicIconView = (ImageView) view
				.findViewById(R.id.publicIconView);
		appviewholder.ratingView = (RatingView) view
				.findViewById(R.id.appRatingView);
		appviewholder.nameLabel = (TextView) view
				.findViewById(R.id.appNameLabel);
		appviewholder.developerLabel = (TextView) view
				.findViewById(R.id.appDeveloperLabel);
		appviewholder.versionLabel = (TextView) view
				.findViewById(R.id.appVersionLabel);
		appviewholder.stateLabel = (TextView) view
				.findViewById(R.id.appStateView);
		// The state label starts hidden, and nothing in this adapter's binding makes it visible
		// again.
		appviewholder.stateLabel.setVisibility(View.GONE);
		appviewholder.sizeLabel = (TextView) view
				.findViewById(R.id.sizeLabel);
		appviewholder.langInfoLabel = (TextView) view
				.findViewById(R.id.langInfoLabel);
		view.setTag(appviewholder);
		return view;
	}

	protected void bindView(int i, View view, AppDetail appdetail) {
		AppViewHolder appviewholder = (AppViewHolder) view.getTag();
		// App fields are bound before the item view, so setItemBackground sees a row that already shows
		// this app.
		host.bindApp(appviewholder, appdetail);
		host.setItemBackground(view, i);
	}

	@Override
	public void onClick(View view) {
		// Download and update share one path: both request a download of the tagged app for this
		// page's context id.
		if (view.getId() == com.dorvevo.marketpad.R.id.action_type_app_download 
				|| view.getId() == R.id.action_type_software_update) {
			AppDetail appdetail = (AppDetail) view.getTag();
			host.marketApp.requestDownload(appdetail, host.getContextId());
			dismissPopup();
		} else if (view.getId() == com.dorvevo.marketpad.R.id.action_type_app_favor) {
			Message message = Message.obtain();
			// Message codes 109 and 133 are handled by the application's message handler; only the
			// favor message carries the context id in arg1.
			message.what = 109;
			message.arg1 = host.getContextId();
			message.obj = view.getTag();
			host.marketApp.sendMessage(message);
			dismissPopup();
		} else if (view.getId() == com.dorvevo.marketpad.R.id.action_type_app_share) {
			Message message1 = Message.obtain();
			message1.what = 133;
			message1.obj = view.getTag();
			host.marketApp.sendMessage(message1);
			dismissPopup();
		} else if (view.getId() == R.id.action_type_apk_install) {
			AppDetail apkDetail = (AppDetail) view.getTag();
			// Looks up the APK kept for this package and version code. When no path is found,
			// installApk is skipped, but the popup is still dismissed.
			String apkPath = host.marketApp.getTaskQueue().getApkPath(apkDetail.getPackageName(), apkDetail.getVersionCode());
			if (apkPath!= null) {
				host.marketApp.getTaskQueue().installApk(apkDetail.getPackageName(), apkDetail.getName(), apkPath);
			}
			dismissPopup();
		} else if (view.getId() == R.id.action_type_software_uninstall) {
			AppDetail softwareDetail = (AppDetail) view.getTag();
			// Uninstalling needs only the package name of the tagged app.
			host.marketApp.getTaskQueue().uninstallApp(softwareDetail.getPackageName());
			dismissPopup();
		}
	}
}
