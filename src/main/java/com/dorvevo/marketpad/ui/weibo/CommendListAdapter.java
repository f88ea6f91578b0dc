/*
 * Turns the favorites list kept in ShowCommendPage's store into rows, each with a check box.
 * getCount and getItem read that list again through the owner's module on every call. getView
 * inflates a new row only when no recycled view is passed in. A ListItemHolder stored as the row's
 * tag lets bindItemView set the name, check state and icon without repeated view lookups. The
 * owner also supplies the row background, the image loader and the fallback icon.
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

class CommendListAdapter extends BaseAdapter {

	CommendListAdapter(ShowCommendPage p) {
		super();
		this.owner = p;
	}

	final ShowCommendPage owner;

	/**
	 * The row is inflated without being attached to parent, and the holder is stored as its tag;
	 * bindItemView casts that tag back, so every row it binds must come from here.
	 */
	protected View inflateItemView(ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(owner.getContext());
		View v = layoutInflater.inflate(R.layout.my_commend_list_item, parent, false);
		ListItemHolder holder = new ListItemHolder(owner);
		holder.nameLabel = (TextView) v.findViewById(R.id.nameLabel);
		holder.iconView = (ImageView) v.findViewById(R.id.iconView);
		holder.chooseBox = (CheckBox) v.findViewById(R.id.chooseBox);
		v.setTag(holder);
		return v;
	}

	protected void bindItemView(View v, ShowSoftware item) {
		ListItemHolder holder = (ListItemHolder) v.getTag();
		holder.nameLabel.setText(item.getName());
		// The check box keeps its item as a tag, so the item can be read back from the box itself.
		holder.chooseBox.setTag(item);
		holder.chooseBox.setChecked(item.isSelected());
		// A null drawable means no icon is cached yet, so the empty icon is shown instead; this
		// also keeps a recycled row from showing the icon of the item it held before.
		Drawable d = owner.imageLoader.getDrawable(item.getItemType(), item.getItemId());
		if (d == null) {
			holder.iconView.setImageDrawable(owner.marketApp.appEmptyIcon);
		} else {
			holder.iconView.setImageDrawable(d);
		}
	}

	@Override
	public int getCount() {
		return owner.firModule.getStore().getFavorites().size();
	}

	@Override
	public Object getItem(int i) {
		return owner.firModule.getStore().getFavorites().get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position is used as the id, so an item's id changes when the list shifts.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(parent);
		}
		owner.setItemBackground(convertView, i);
		bindItemView(convertView, (ShowSoftware) getItem(i));
		return convertView;
	}

}
