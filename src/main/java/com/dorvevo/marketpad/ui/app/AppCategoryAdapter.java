/*
 * Lists the direct children of the owning AppCategoryView's category tree, one row per child, and
 * highlights one row. The owner creates and binds each row view, so this adapter only maps
 * positions to children and sets the selection background.
 */
package com.dorvevo.marketpad.ui.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.data.TreeNode;
import com.dorvevo.marketpad.R;

public class AppCategoryAdapter extends BaseAdapter {
	final AppCategoryView owner;
	/**
	 * Starts on the first child. It is not bounds-checked: a position past the end matches no row,
	 * so no row is highlighted.
	 */
	private int selectedPosition = 0;

	protected AppCategoryAdapter(AppCategoryView appcategorypanel) {
		super();
		owner = appcategorypanel;
	}

	
	/**
	 * Calls notifyDataSetChanged so every row is drawn again, which removes the highlight from the
	 * row selected before.
	 */
	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
		this.notifyDataSetChanged();
	}

	@Override
	public TreeNode getItem(int i) {
		return (TreeNode) owner.categoryTree.getChildren().get(i);
	}

	@Override
	public int getCount() {
		return owner.categoryTree.getChildren().size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// Recycled rows are reused as they come, so both branches below set the background;
		// otherwise a recycled row that was highlighted would keep its highlight.
		if (view == null)
			view = owner.createItemView(viewgroup);
		TreeNode appcategory = getItem(i);
		if (appcategory != null) {
			owner.bindItem(view, appcategory);
			if (i == selectedPosition) {
				view.setBackgroundResource(R.drawable.item_bg_2);
			} else
				view.setBackgroundDrawable(null);
			
			// Set after the background, so each row gets the category_item_padding dimension at
			// top and bottom, whichever background was just applied.
			view.setPadding(0, owner.getResources().getDimensionPixelOffset(R.dimen.category_item_padding), 0, 
					owner.getResources().getDimensionPixelOffset(R.dimen.category_item_padding));
			
		} else {
			AppLog.warn(
					"AppCategoryListView",
					(new StringBuilder()).append(
							"can not find AppCategory: position = ").append(i)
							.toString());
		}
		
		return view;
	}
}
