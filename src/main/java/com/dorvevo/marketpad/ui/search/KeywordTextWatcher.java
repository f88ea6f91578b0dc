package com.dorvevo.marketpad.ui.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Restyles the clear button of the search page whenever the keyword text changes.
 */
class KeywordTextWatcher implements TextWatcher {

	final SearchPage owner;

	KeywordTextWatcher(SearchPage page) {
		owner = page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This fires after every change, including text set from code, so the button follows the
		// final text.
		owner.updateClearButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
