/*
 * Supplies the app logic shared by grid pages: counting and reading apps from the cache, and
 * binding name, author, version, rating, language, size, pin and icon into an AppViewHolder. It
 * also turns the task queue's app state into a state label with an icon. Subclasses supply only
 * how a page of a task is requested. A click opens the app's detail, and a long press goes to the
 * AppItemAdapter created here. Icons missing from imageLoader are turned into image requests.
 */
package com.dorvevo.marketpad.ui.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.base.GridBasePage;

/**
 * Base grid page that reads its apps from the shared DataCache, keyed by the current task mark.
 */
public abstract class AppListBase extends GridBasePage {

	/**
	 * Set from marketApp in every constructor. getApp and getAppCount both use the page's task as
	 * the key, so they follow whichever task is current.
	 */
	public DataCache appCache;

	public AppListBase(Context context) {

		super(context);
		// marketApp is read right after super(), so the superclass constructor must already have
		// set it.
		appCache = marketApp.getDataCache();
	}

	public AppListBase(Context context, AttributeSet attributeset) {

		super(context, attributeset);
		appCache = marketApp.getDataCache();
	}

	public AppListBase(Context context, boolean flag) {

		super(context, flag);
		appCache = marketApp.getDataCache();
	}

	public AppDetail getApp(int i) {
	
		// Position i indexes the cached list for the current task; getAppCount gives the valid
		// range.
		return appCache.get(task, i);
	}

	protected void updateStatus(int i, AppViewHolder appviewholder,
			AppDetail appdetail) {
	
		// i is a state code from the task queue's getAppState. Each known code puts an icon above
		// the label text and sets a string, and any other code clears both.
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
			// Shows download progress from the downloaded size and the total size of the app's
			// running download.
			ExtraSoftwareInfo download = marketApp.getTaskQueue().findDownload(5, appdetail.getId());
			appviewholder.stateLabel.setText(PackageUtil.formatProgress(
					download.getProgress(), download.getFileSize()));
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
		marketApp.startAppDetail(appDetail.getId(), 1);
	}
	
	/**
	 * A long press opens the row adapter's action popup for the app, anchored at its row.
	 */
	@Override
	protected void handleItemLongClick(AdapterView parent, View view, int position, long id) {
		BaseAdapter adapter = getListAdapter();
		// The bounds check keeps getItem within the adapter's items. Only a TagHandler adapter can
		// take the handleClick call.
		if (adapter instanceof TagHandler && position >= 0 && position < adapter.getCount()) {
			Object item = adapter.getItem(position);
			// Items that isItemEnabled rejects get no popup.
			if (isItemEnabled(item)) {
				((TagHandler) adapter).handleClick(item, view);
			}
		}
	}

	/**
	 * Data-change codes (download and install states) redraw the rows; 135, sent once the ignored
	 * updates have changed, refreshes the list through refreshList(true).
	 */
	@Override
	public void onSelectionChanged(int what) {
		// Every code other than 135 takes the plain refresh.
		if (what == 135)
			refreshList(true);
		else
			refreshList();
	}

	/** Redraws the rows; the lists that change with the ignored updates load again. */
	protected void refreshList(boolean force) {
		refreshList();
	}

	/**
	 * The icon of a shown app that is not cached yet; the page loads it when scrolling stops.
	 */
	@Override
	protected MarketTask createRequest(ListItem item) {
		// Returning null means no request: the icon is already in imageLoader, so it is not
		// fetched again.
		if (imageLoader.getDrawable(item.getItemType(), item.getItemId()) != null) {
			return null;
		}
		// The cast assumes every list item here is an AppDetail, which holds the icon URL.
		return appManager.createImageTask(item.getItemId(), ((AppDetail) item).getIconUrl(),
				item.getItemType());
	}

	protected void bindApp(AppViewHolder appViewHolder, AppDetail appDetail) {
		appViewHolder.nameLabel.setText(appDetail.getName());
		appViewHolder.developerLabel.setText(appDetail.getAuthor());
		// The version line fills the version_name_colon string with the app's version text; the
		// rating shown is the app's sequence value.
		appViewHolder.versionLabel.setText(getResources().getString(R.string.version_name_colon, appDetail.getVersion()));
		appViewHolder.ratingView.setRating(appDetail.getSequence());
		// A language mark of 2 adds the English-version label; any other mark leaves it empty.
		if (appDetail.getLangMark() == 2) {
			appViewHolder.langInfoLabel.setText(getResources().getString(R.string.version_en));
		} else {
			appViewHolder.langInfoLabel.setText("");
		}
		appViewHolder.sizeLabel.setText(PackageUtil.formatSize(appDetail));
		
		// Only pinned apps show publicIconView; GONE also removes its space from the row.
		if (appDetail.isPinned()) {
			appViewHolder.publicIconView.setVisibility(View.VISIBLE);
		} else {
			appViewHolder.publicIconView.setVisibility(View.GONE);
		}
		
		// Both branches set the image, so a recycled row never keeps a previous app's icon. Until
		// the icon is cached, the shared appEmptyIcon is shown.
		Drawable drawable = imageLoader.getDrawable(appDetail.getItemType(), appDetail.getItemId());
		if (drawable == null) {
			appViewHolder.iconView.setImageDrawable(marketApp.appEmptyIcon);
		} else {
			appViewHolder.iconView.setImageDrawable(drawable);
		}
	}

	protected void bindStatus(AppViewHolder appViewHolder, AppDetail appdetail) {

		// The label carries its app as its tag, and then shows the text and icon for the app's
		// current state in the task queue.
		appViewHolder.stateLabel.setTag(appdetail);
		updateStatus(marketApp.getTaskQueue().getAppState(appdetail), appViewHolder, appdetail);
	}

	@Override
	protected BaseAdapter createAdapter() {

		// This page is passed twice: as the host that supplies apps, and as the BaseLinearLayout
		// handed to TagHandler.
		return new AppItemAdapter(this, this);
	}

	public int getAppCount() {
		// Paired with getApp, this is the item count that AppItemAdapter reports for the current
		// task.
		return appCache.count(task);
	}


}
