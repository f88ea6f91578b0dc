/*
 * Shows an app's permissions in a common list and a collapsible list of less important ones,
 * loading them first when the app has none yet. The constructor either shows a progress layout and
 * starts a load with this view as listener, or draws the lists directly. onTaskResult then either
 * draws the lists or reports failure. Both the cancel button and a failed load broadcast message
 * 578 with the app and this view's context id, and hiding the title cancels the pending load.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.PermissionTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.KeyValueSetting;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

import java.util.List;

public class PermissionView extends BaseLinearLayout implements
		View.OnClickListener, MarketMessageListener {

	private AppDetail app;
	private PermissionTask permissionTask;

	public PermissionView(Context context, AppDetail app) {
		super(context);
		this.app = app;
		// The task is created up front so hideTitle can cancel it even when no load was started.
		permissionTask = appManager.createPermissionTask(app.getId());
		// An empty list triggers a load with a progress layout; onTaskResult replaces it via
		// showPermissions.
		if (app.getPermissions().size() == 0) {
			inflateLayout(R.layout.progressbar_view_l_r);
			appService.loadPermissions(this, permissionTask, null, app.getId());
		} else {
			showPermissions();
		}
	}

	private void showPermissions() {
		// Clearing first removes the progress layout when this runs after a load.
		removeAllViews();
		inflateLayout(R.layout.detail_app_permission);

		LinearLayout commonPermisionLayout = (LinearLayout) findViewById(R.id.showPermissionList);
		LinearLayout unimportantPermissionLayout = (LinearLayout) findViewById(R.id.hidePermissionList);
		List<KeyValueSetting> permissionList = app.getPermissions();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (KeyValueSetting item : permissionList) {
			View permissionItem = null;
			// An enabled entry goes to the collapsible, less important list; a disabled one goes
			// to the shown list.
			if (item.isEnabled()) {
				permissionItem = inflater.inflate(R.layout.permision_less_item,
						null);
				unimportantPermissionLayout.addView(permissionItem);
			} else {
				permissionItem = inflater.inflate(R.layout.permision_item, null);
				commonPermisionLayout.addView(permissionItem);
			}

			TextView permissionTitleLabel = (TextView) permissionItem
					.findViewById(R.id.permissionTitleLabel);
			permissionTitleLabel.setText(item.getKey());

			TextView permissionDesLabel = (TextView) permissionItem
					.findViewById(R.id.permissionDesLabel);
			permissionDesLabel.setText(item.getValue());
		}

		View hidePermissionButton = findViewById(R.id.showHidePermissionView);
		// With no less important entries, the toggle and its list are hidden and no click listener
		// is set. Otherwise the toggle's tag starts at false, which onClick reads as collapsed.
		if (unimportantPermissionLayout.getChildCount() == 0) {
			hidePermissionButton.setVisibility(View.GONE);
			unimportantPermissionLayout.setVisibility(View.GONE);
		} else {
			hidePermissionButton.setOnClickListener(this);
			hidePermissionButton.setTag(false);
		}
		findViewById(R.id.cancelPermissionButton).setOnClickListener(this);
	}

	private void reportResult() {
		Message message = Message.obtain();
		message.what = 578;
		message.obj = app;
		message.arg1 = getContextId();
		broadcastMessage(message);
	}

	public void onTaskResult(MarketTask task, ServiceException error, Object data) {
		// Status 0 counts as success; any other status shows a toast and then closes through
		// reportResult.
		if (task.getStatus() == 0) {
			showPermissions();
		} else {
			Toast.makeText(getContext(),
					getResources().getString(R.string.load_permission_fail),
					150).show();
			reportResult();
		}
	}

	@Override
	public void hideTitle() {
		super.hideTitle();
		appService.cancel(permissionTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showHidePermissionView:
			// The Boolean tag records whether the extra list is open. Each click flips it and
			// swaps both the arrow image and the list's visibility.
			boolean isVisiable = (Boolean) v.getTag();
			ImageView expendableImageView = (ImageView) findViewById(R.id.expendableImageView);
			if (isVisiable) {
				v.setTag(false);
				expendableImageView.setImageResource(R.drawable.expend_s_1);
				findViewById(R.id.hidePermissionList).setVisibility(View.GONE);
			} else {
				v.setTag(true);
				expendableImageView.setImageResource(R.drawable.expend_s_2);
				findViewById(R.id.hidePermissionList)
						.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.cancelPermissionButton:
			reportResult();
			break;
		}
	}

}
