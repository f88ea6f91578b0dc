package com.dorvevo.marketpad.ui;

/**
 * Told by SearchNotField when the text of its search field is replaced by a chosen history or
 * suggestion entry.
 */
public interface SearchTextCallback {
    /**
     * text is the chosen entry, already in the search field.
     */
    void onSearchText(CharSequence text);
}
