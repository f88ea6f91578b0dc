/*
 * Filter for the search suggestions: it ignores the typed text and reports every item of the
 * owning adapter.
 */
package com.dorvevo.marketpad.ui;

import android.widget.Filter;

class SearchFilter extends Filter {

    final SearchSuggestAdapter owner;

    SearchFilter(SearchSuggestAdapter adapter) {
        owner = adapter;
    }


    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        // values is the adapter's own list object, not a copy, and the count is taken on the
        // filter's worker thread.
        results.count = this.owner.items.size();
        results.values = this.owner.items;
        return results;
    }


    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // An empty list invalidates the dropdown instead of merely refreshing it.
        if (results.count > 0) {
            this.owner.notifyDataSetChanged();
        } else {
            this.owner.notifyDataSetInvalidated();
        }
    }
}
