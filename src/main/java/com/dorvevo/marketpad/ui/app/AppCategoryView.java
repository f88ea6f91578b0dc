package com.dorvevo.marketpad.ui.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.data.TreeNode;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.CategoryTask;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

import java.util.List;

/**
 * Category page (page 2 of the main frame): the category list on the left, and the apps of the
 * chosen category in an AppTabView with its sort and fee tabs on the right. The list comes from
 * the cached category tree, loaded first when it is not there yet.
 */
public class AppCategoryView extends BaseLinearLayout implements MarketMessageListener,
		AdapterView.OnItemClickListener {
	/** Its children are the categories listed. */
	TreeNode categoryTree = new TreeNode();
	/**
	 * Built with this view as its host; rows are made and bound through createItemView and
	 * bindItem below.
	 */
	private AppCategoryAdapter categoryAdapter;
	private AppTabView tabView;
	private CategoryTask categoryTask;

	public AppCategoryView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		inflateLayout(R.layout.app_category_view);
		categoryAdapter = new AppCategoryAdapter(this);
		ListView categoryList = (ListView) findViewById(R.id.categoryListView);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(this);
		tabView = new AppTabView(context);
		addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		// The mark is kept so onTaskResult can tell the category reply from icon replies by
		// identity.
		categoryTask = appManager.getCategoryTreeMark();
		List categories = marketApp.getDataCache().getCategoryTree();
		// A cached tree is shown at once. Without one the list stays empty until the category task
		// reports back.
		if (categories != null) {
			showCategories(categories);
		} else {
			appService.loadCategories(this, categoryTask);
		}
	}

	/**
	 * The list task of a category's apps for one sort and fee tab.
	 */
	public static AppListTask buildTabRequest(int categoryId, int sort, int fee) {
		return AMApplication.getInstance().getDataManager().getAppListMark(categoryId, sort, fee);
	}

	private void showCategories(List categories) {
		// Clearing first makes a second result replace the list rather than add to it.
		categoryTree.getChildren().clear();
		categoryTree.getChildren().addAll(categories);
		categoryAdapter.notifyDataSetChanged();
		// With no categories nothing is selected, and the tab view is not given a category from
		// here.
		if (categories.size() > 0) {
			selectCategory(0);
		}
	}

	/**
	 * The position must lie within the adapter's items. The tab view is switched by the node's
	 * group id, not by the position.
	 */
	private void selectCategory(int position) {
		categoryAdapter.setSelectedPosition(position);
		tabView.setCategory(categoryAdapter.getItem(position).getGroupId());
	}

	View createItemView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.category_item, parent, false);
		AppItemHolder holder = new AppItemHolder(this);
		holder.appIcon = (ImageView) view.findViewById(R.id.iconView);
		holder.titleLabel = (TextView) view.findViewById(R.id.titleLabel);
		holder.subtitleLabel = (TextView) view.findViewById(R.id.summaryLabel);
		view.setTag(holder);
		return view;
	}

	/**
	 * A node carries its name in the url, the names of its sub-categories in the parent url and
	 * its icon address in the title. A missing icon is requested and shown when it arrives.
	 */
	void bindItem(View view, TreeNode node) {
		AppItemHolder holder = (AppItemHolder) view.getTag();
		holder.titleLabel.setText(node.getUrl());
		holder.subtitleLabel.setText(node.getParentUrl());
		Drawable icon = marketApp.getImageCache().getDrawable(node.getItemType(), node.getItemId());
		holder.appIcon.setImageDrawable(icon == null ? marketApp.appEmptyIcon : icon);
		// Only nodes with an icon address ask for one. Any bind that still finds no cached icon
		// sends another request.
		if (icon == null && node.getItemTitle() != null) {
			ImageTask iconTask = appManager.createImageTask(node.getItemId(), node.getItemTitle(),
					node.getItemType());
			appService.getFirImageResource(this, iconTask, null, iconTask.getKey(), iconTask.getUrl(),
					iconTask.getType());
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectCategory(position);
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException error, Object result) {
		// Results whose task status is not 0 change nothing on screen.
		if (task.getStatus() != 0) {
			return;
		}
		// The list is reread from the cache rather than taken from result.
		if (task == categoryTask) {
			List categories = marketApp.getDataCache().getCategoryTree();
			if (categories != null) {
				showCategories(categories);
			}
		} else if (task instanceof ImageTask) {
			// The arrived icon is now in the image cache, so redrawing the rows lets bindItem show
			// it.
			categoryAdapter.notifyDataSetChanged();
		}
	}

	/** Data-change codes (and 507) go on to the app list on screen. */
	@Override
	public void onSelectionChanged(int what) {
		tabView.onSelectionChanged(what);
	}
}
