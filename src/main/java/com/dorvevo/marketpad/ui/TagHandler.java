package com.dorvevo.marketpad.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dorvevo.marketmob.data.ItemMarker;

import java.util.List;

/**
 * Row adapter of a page whose rows open an action popup: handleClick shows an MActionView for the
 * clicked item, anchored at the row, filled by addActions; the action buttons have this adapter
 * as their click listener. Lists come from getItems unless the subclass counts its own rows.
 */
public abstract class TagHandler extends BaseAdapter implements ActionBinder, View.OnClickListener {
    /** The page that holds the popup. */
    protected final BaseLinearLayout host;

    public TagHandler(BaseLinearLayout host) {
        this.host = host;
    }

    /** Fills the popup row with MActionView.createActionButton buttons for the item. */
    public void addActions(MActionView actionView, LinearLayout container, ItemMarker item) {
    }

    @Override
    public void bind(MActionView actionView, LinearLayout layout, ItemMarker item) {
        addActions(actionView, layout, item);
    }

    /** Shows the actions of the item tag in a popup at the anchor view. */
    public void handleClick(Object tag, View anchor) {
        MActionView actionView = new MActionView(host.getContext());
        actionView.setActionBinder(this);
        // The content is built before the popup shows; a tag that is not an ItemMarker makes the
        // cast throw.
        actionView.showActions((ItemMarker) tag);
        host.showPopup(anchor, actionView, 0, 0, -1, Gravity.NO_GRAVITY, null, null);
    }

    public void dismissPopup() {
        host.dismissPopup();
    }

    /** An action button was clicked; the subclass runs the action, here the popup closes. */
    @Override
    public void onClick(View v) {
        // Whatever action button was clicked, the popup closes.
        dismissPopup();
    }

    /**
     * Null means no rows, and getCount gives 0.
     */
    protected List getItems() {
        return null;
    }

    @Override
    public int getCount() {
        List items = getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A subclass that counts its own rows while getItems stays null must override this too.
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are added or removed.
        return position;
    }
}
