package com.dorvevo.marketpad.ui.search;

import android.content.Context;

import com.dorvevo.marketpad.ui.BaseLinearLayout;

public class SearchHintPage extends BaseLinearLayout {
	public SearchHintPage(Context context) {
		super(context);
	}
}
