/*
 * Adapter over every RangeEnum constant that builds ranking rows and highlights one selected row.
 * getView inflates a row and its holder when no recycled view is given, binds the enum's icon and
 * strings, then picks the background from selectedPosition. RangeListView changes that position on
 * click, and the resulting notifyDataSetChanged redraws all rows so only one keeps the highlight.
 */
package com.dorvevo.marketpad.ui.sort;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketpad.R;

class RangeListAdapter extends BaseAdapter {

	/**
	 * Index of the highlighted row; it starts at 0, the first constant.
	 */
	private int selectedPosition = 0;
	final RangeListView listView;

	RangeListAdapter(RangeListView paramRangeListView) {
		this.listView = paramRangeListView;
	}

	/**
	 * Inflates without attaching to the parent, which the list does itself, and caches the three
	 * child views in a holder tag so bindItem avoids findViewById on recycled rows.
	 */
	protected View createView(ViewGroup paramViewGroup) {
		View localView = LayoutInflater.from(this.listView.getContext())
				.inflate(R.layout.range_item, paramViewGroup, false);
		RangeItemHolder localRangeItemHolder = new RangeItemHolder(
				this.listView);
		localRangeItemHolder.iconView = ((ImageView) localView
				.findViewById(R.id.iconView));
		localRangeItemHolder.titleLabel = ((TextView) localView
				.findViewById(R.id.titleLabel));
		localRangeItemHolder.summaryLabel = ((TextView) localView
				.findViewById(R.id.summaryLabel));
		localView.setTag(localRangeItemHolder);
		return localView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}

	protected void bindItem(View paramView, RangeEnum paramAppItem) {
		RangeItemHolder localRangeItemHolder = (RangeItemHolder) paramView
				.getTag();
		localRangeItemHolder.iconView.setImageResource(paramAppItem.iconId);
		localRangeItemHolder.titleLabel.setText(paramAppItem.titleId);
		localRangeItemHolder.summaryLabel.setText(paramAppItem.summaryId);
	}

	@Override
	public int getCount() {
		return RangeEnum.values().length;
	}

	@Override
	public Object getItem(int paramInt) {
		// Positions run from 0 to values().length - 1; any other index throws
		// ArrayIndexOutOfBoundsException.
		return RangeEnum.values()[paramInt];
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null)
			paramView = createView(paramViewGroup);
		RangeEnum localRangeEnum = (RangeEnum) getItem(paramInt);
		if (localRangeEnum != null) {
			bindItem(paramView, localRangeEnum);

			if (paramInt == selectedPosition) {
				paramView.setBackgroundResource(R.drawable.item_bg_2);
			} else {
				paramView.setBackgroundDrawable(null);
			}
			// Padding is set after the background so the background change cannot leave the row
			// with a different vertical padding.
			paramView.setPadding(
					0,
					listView.getResources().getDimensionPixelOffset(
							R.dimen.category_item_padding),
					0,
					listView.getResources().getDimensionPixelOffset(
							R.dimen.category_item_padding));
		} else {
			AppLog.error("ShareTypeView", "can not find appitem: RangeEnum = "
					+ localRangeEnum);
		}
		return paramView;
	}
}
