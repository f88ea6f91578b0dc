/*
 * Backs a list whose rows all come from the module store's pending items, for an UnshowCommendPage
 * host. getView reuses or inflates a row tagged with a CommendItemHolder, asks the host for more
 * data near the end of the list, and bindItem copies each ShowSoftware's name, selection and icon
 * into the row. Count and items are read from the store on every call, so a store change shows on
 * the next redraw.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketpad.R;

class UnshowCommendAdapter extends BaseAdapter
{
	final UnshowCommendPage host;

	UnshowCommendAdapter(UnshowCommendPage host)
	{
		this.host = host;
	}

	/**
	 * Inflates the row without attaching it and tags it with the holder that bindItem reads back.
	 */
	protected View createItemView(ViewGroup paramViewGroup)
	{
		View localView = LayoutInflater.from(host.getContext()).inflate(
				R.layout.my_commend_list_item, paramViewGroup, false);
		CommendItemHolder localCommendItemHolder = new CommendItemHolder(host);
		localCommendItemHolder.nameLabel = ((TextView) localView
				.findViewById(R.id.nameLabel));
		localCommendItemHolder.iconView = ((ImageView) localView
				.findViewById(R.id.iconView));
		localCommendItemHolder.chooseBox = ((CheckBox) localView
				.findViewById(R.id.chooseBox));
		localView.setTag(localCommendItemHolder);
		return localView;
	}

	protected void bindItem(View paramView, ShowSoftware paramShowSoftware)
	{
		CommendItemHolder localCommendItemHolder = (CommendItemHolder) paramView
				.getTag();
		localCommendItemHolder.nameLabel.setText(paramShowSoftware.getName());
		// The box keeps the ShowSoftware as its own tag, so code handling the box can reach the
		// item from the box alone.
		localCommendItemHolder.chooseBox.setTag(paramShowSoftware);
		// Set on every bind, since a recycled row still shows the previous item's check state.
		localCommendItemHolder.chooseBox.setChecked(paramShowSoftware.isSelected());
		Drawable localDrawable = host.imageLoader.getDrawable(
				paramShowSoftware.getItemType(), paramShowSoftware.getItemId());
		// The empty-app icon stands in while the image loader has no icon for this item.
		if (localDrawable == null)
			localCommendItemHolder.iconView.setImageDrawable(host.marketApp.appEmptyIcon);
		else
			localCommendItemHolder.iconView.setImageDrawable(localDrawable);
	}

	@Override
	public int getCount()
	{
		return host.firModule.getStore().getPendingItems().size();
	}

	@Override
	public Object getItem(int paramInt)
	{
		return host.firModule.getStore().getPendingItems().get(paramInt);
	}

	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		// With 25 pending items, position 24 calls loadMore(true) and position 15 calls
		// loadMore(false); with fewer than 10 items only the last-row call can happen.
		if (paramInt == -1 + getCount())
			host.loadMore(true);
		else if (paramInt == -10 + getCount())
			host.loadMore(false);
		if (paramView == null)
			paramView = createItemView(paramViewGroup);
		host.setItemBackground(paramView, paramInt);
		// Bound without a null check, so the pending list must hold a ShowSoftware at every
		// position.
		bindItem(paramView, (ShowSoftware) getItem(paramInt));
		return paramView;
	}
}
