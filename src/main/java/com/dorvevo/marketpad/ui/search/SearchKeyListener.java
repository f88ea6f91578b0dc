/*
 * Runs a search with the page's current searchType when Enter is released in SearchPage's keyword
 * editor.
 */
package com.dorvevo.marketpad.ui.search;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

	final SearchPage owner;

	SearchKeyListener(SearchPage page) {
		owner = page;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
			String keyWord = owner.keywordEditor.getText().toString();
			// Blank input returns false, so the key is not consumed and no search starts; reacting
			// only to ACTION_UP makes one press search once.
			if ((keyWord == null) || (keyWord.trim().length() == 0)) {
				return false;
			}
			this.owner.search(keyWord, owner.searchType);
			owner.updateClearButton();
			return true;
		}
		return false;
	}
}
