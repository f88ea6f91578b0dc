package com.dorvevo.marketpad.ui.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvevo.marketmob.cache.AppCache;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.service.task.AppListTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.base.GridBasePage;

/**
 * Base grid page that reads its apps from the shared AppCache, keyed by the current AppListTask.
 */
public abstract class AppListBase extends GridBasePage {

	public AppCache appCache;

	public AppListBase(Context context) {

		super(context);
		appCache = marketApp.getCache();
	}

	public AppListBase(Context context, AttributeSet attributeset) {

		super(context, attributeset);
		appCache = marketApp.getCache();
	}

	public AppListBase(Context context, boolean flag) {

		super(context, flag);
		appCache = marketApp.getCache();
	}

	public AppDetail getApp(int i) {
	
		// The task field must be an AppListTask, or this cast throws.
		return appCache.getApp((AppListTask) task, i);
	}

	protected void updateStatus(int i, AppViewHolder appviewholder,
			AppDetail appdetail) {
	
		// Maps a download status code to an icon and text on the state label; any unlisted code
		// clears both.
		switch (i) {
		case 0:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.download_icon), null,
					null);
			appviewholder.stateLabel.setText(R.string.download);
			break;

		case 5:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.downloading_icon), null,
					null);
			// Shows download progress from the downloaded size and the total size.
			appviewholder.stateLabel.setText(PackageUtil.formatProgress(
					appdetail.getDownloadedSize(), appdetail.getTotalSize()));
			break;

		case 6:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.continue_to_download_icon),
					null, null);
			appviewholder.stateLabel.setText(R.string.continue_to_download);
			break;

		case 4:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.install_icon), null, null);
			appviewholder.stateLabel.setText(R.string.install);
			break;

		case 2:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.installing_icon), null,
					null);
			appviewholder.stateLabel.setText(R.string.installing);
			break;

		case 1:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.installed_icon), null,
					null);
			appviewholder.stateLabel.setText(R.string.installed);
			break;

		case 8:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.update_icon), null, null);
			appviewholder.stateLabel.setText(R.string.update);
			break;
			
		default:
			appviewholder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			appviewholder.stateLabel.setText("");
			break;
		}
	}

	@Override
	protected void openApp(View view, Object obj) {
		AppDetail appDetail = (AppDetail) obj;
		marketApp.startDetail(appDetail.getAppId(), 1);
	}
	
	protected void bindApp(AppViewHolder appViewHolder, AppDetail appDetail) {
		appViewHolder.titleLabel.setText(appDetail.getTitle());
		appViewHolder.developerLabel.setText(appDetail.getAuthor());
		appViewHolder.versionLabel.setText(getResources().getString(R.string.version_name_colon, appDetail.getVersionName()));
		appViewHolder.ratingView.setRating(appDetail.getSequence());
		// A sort rank of 2 adds the English-version label; any other rank leaves it empty.
		if (appDetail.getSortRank() == 2) {
			appViewHolder.langLabel.setText(getResources().getString(R.string.version_en));
		} else {
			appViewHolder.langLabel.setText("");
		}
		appViewHolder.sizeLabel.setText(PackageUtil.formatSize(appDetail));
		
		if (appDetail.isPinned()) {
			appViewHolder.publicIcon.setVisibility(View.VISIBLE);
		} else {
			appViewHolder.publicIcon.setVisibility(View.GONE);
		}
		
		Drawable drawable = imageLoader.loadDrawable(appDetail.getItemType(), appDetail.getItemId());
		// Falls back to the shared default icon when the loader has no drawable ready.
		if (drawable == null) {
			appViewHolder.appIcon.setImageDrawable(marketApp.defaultIcon);
		} else {
			appViewHolder.appIcon.setImageDrawable(drawable);
		}
	}

	protected void bindStatus(AppViewHolder appViewHolder, AppDetail appdetail) {

		// The label is tagged with its app so a click on it can find which app it belongs to.
		appViewHolder.stateLabel.setTag(appdetail);
		updateStatus(appdetail.getDownloadStatus(), appViewHolder, appdetail);
	}

	@Override
	protected BaseAdapter createAdapter() {

		return new ItemAdapterBase(this, this);
	}

	public int applyColumns() {
		// Returns the number of cached apps for the task, not a column count.
		return appCache.getAppCount((AppListTask) task);
	}


}
