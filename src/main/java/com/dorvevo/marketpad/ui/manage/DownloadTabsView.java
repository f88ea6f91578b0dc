/*
 * Lays out three download lists side by side and keeps them in step with the enclosing page. The
 * constructor builds DownloadedList, DownloadingList and DownloadStoppedList in that order and
 * keeps them in tabs. The two overrides handle a selection change or title hiding themselves
 * first, then forward it to each list.
 */
package com.dorvevo.marketpad.ui.manage;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorvevo.marketpad.ui.BaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabsView extends BaseLinearLayout {

	private List tabs = new ArrayList();
	
	public DownloadTabsView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        initTabs();
	}
	private void initTabs() {
    	// Width 0 with weight 1 on every list makes the three split the row's width equally, and
    	// each list gets its own params object.
    	LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
    	viewParam.weight = 1;
    	DownloadList view = new DownloadedList(this, getContext());
    	tabs.add(view);
    	view.setLayoutParams(viewParam);
		// Each list builds its contents through initView before it is added to this layout.
		view.initView();
		addView(view);
    	viewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
    	viewParam.weight = 1;
    	view = new DownloadingList(this, getContext());
    	tabs.add(view);
    	view.setLayoutParams(viewParam);
		view.initView();
		addView(view);
		viewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
    	viewParam.weight = 1;
    	view = new DownloadStoppedList(this, getContext());
    	tabs.add(view);
    	view.setLayoutParams(viewParam);
		view.initView();
		addView(view);
        
	}

	@Override public void onSelectionChanged(int index) {
		super.onSelectionChanged(index);
		for(Object view: tabs){
			((DownloadList)view).onSelectionChanged(index);
		}
	}
	
	@Override public void hideTitle() {
		super.hideTitle();
		for(Object view: tabs){
			((DownloadList)view).hideTitle();
		}
	}
}
