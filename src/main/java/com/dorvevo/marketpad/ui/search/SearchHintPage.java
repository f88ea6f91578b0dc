package com.dorvevo.marketpad.ui.search;

import android.content.Context;

import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

/**
 * The page shown before a search: the tag cloud, whose tags search by name when tapped.
 */
public class SearchHintPage extends BaseLinearLayout {
	public SearchHintPage(Context context) {
		super(context);
		inflateLayout(R.layout.search_hint_page);
	}
}
