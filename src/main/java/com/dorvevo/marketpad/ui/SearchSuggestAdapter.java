/*
 * Adapter that feeds search suggestions to the search field as styled text rows, with the
 * filtering delegated to SearchFilter.
 */
package com.dorvevo.marketpad.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorvevo.marketpad.R;

import java.util.ArrayList;
import java.util.List;

class SearchSuggestAdapter extends BaseAdapter implements Filterable {
    final SearchNotField owner;

    public SearchSuggestAdapter(SearchNotField search) {
        owner = search;
    }

    List items = new ArrayList();

    /**
     * Replaces the list reference without notifying observers; a later filter pass or a manual
     * notify refreshes the view.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter bound to this adapter.
        return new SearchFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if (convertView == null) {
            // New rows are plain TextViews styled through the searchNoteLabel theme attribute.
            result = new TextView(owner.getContext(), null, R.attr.searchNoteLabel);
        } else {
            result = convertView;
        }
        ((TextView)result).setText(getItem(position).toString());
        return result;
    }

}
