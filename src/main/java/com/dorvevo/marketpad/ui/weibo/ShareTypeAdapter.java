/*
 * Adapter over every ShareType constant that builds the share menu rows and highlights one
 * selected row. getView inflates a row and its holder when no recycled view is given, binds the
 * constant's icon, title and summary ids, then chooses the background from selectedPosition.
 * ShareTypeView updates that position on click, and notifyDataSetChanged redraws every row so only
 * one stays highlighted.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketpad.R;

class ShareTypeAdapter extends BaseAdapter {

	/**
	 * Starts at 0, matching SharePage's initial selectItem(0).
	 */
	private int selectedPosition = 0;
	final ShareTypeView listView;

	ShareTypeAdapter(ShareTypeView paramShareTypeView) {
		this.listView = paramShareTypeView;
	}

	/**
	 * The three child views are looked up once and kept in a ShareTypeViewHolder tag, so rebinding
	 * recycled rows skips findViewById.
	 */
	protected View createView(ViewGroup paramViewGroup) {
		View localView = LayoutInflater.from(this.listView.getContext())
				.inflate(R.layout.share_type_item, paramViewGroup, false);
		ShareTypeViewHolder localShareTypeViewHolder = new ShareTypeViewHolder(
				this.listView);
		localShareTypeViewHolder.icon = ((ImageView) localView
				.findViewById(R.id.iconView));
		localShareTypeViewHolder.title = ((TextView) localView
				.findViewById(R.id.titleLabel));
		localShareTypeViewHolder.subtitle = ((TextView) localView
				.findViewById(R.id.summaryLabel));
		localView.setTag(localShareTypeViewHolder);
		return localView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}

	protected void bindItem(View paramView, ShareType paramShareType) {
		ShareTypeViewHolder localShareTypeViewHolder = (ShareTypeViewHolder) paramView
				.getTag();
		localShareTypeViewHolder.icon.setImageResource(paramShareType.iconId);
		localShareTypeViewHolder.title.setText(paramShareType.titleId);
		localShareTypeViewHolder.subtitle.setText(paramShareType.summaryId);
	}

	@Override
	public int getCount() {
		return ShareType.values().length;
	}

	@Override
	public Object getItem(int paramInt) {
		// Row order is ShareType declaration order; an index outside 0..values().length - 1 throws
		// ArrayIndexOutOfBoundsException.
		return ShareType.values()[paramInt];
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null)
			paramView = createView(paramViewGroup);
		ShareType localShareType = (ShareType) getItem(paramInt);
		if (localShareType != null) {
			bindItem(paramView, localShareType);

			if (paramInt == selectedPosition) {
				paramView.setBackgroundResource(R.drawable.item_bg_2);
			} else {
				paramView.setBackgroundDrawable(null);
			}
			// Padding is applied after the background, so swapping the background cannot leave the
			// row with a different vertical padding.
			paramView.setPadding(
					0,
					listView.getResources().getDimensionPixelOffset(
							R.dimen.category_item_padding),
					0,
					listView.getResources().getDimensionPixelOffset(
							R.dimen.category_item_padding));
		} else {
			AppLog.error("ShareTypeView",
					"can not find appitem: RangeEnum = " + localShareType);
		}
		return paramView;
	}
}
