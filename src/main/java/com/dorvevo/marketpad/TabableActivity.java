package com.dorvevo.marketpad;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevo.marketpad.ui.BaseLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that shows one content page at a time in its contentFrame: tab buttons map to view marks
 * (getTabIndex), the page of a mark is made by createContentView on first show and kept. -9999
 * means "no page".
 */
public abstract class TabableActivity extends MarketActivity implements View.OnClickListener {
	private final List<Integer> contentMarks = new ArrayList<Integer>();
	private final HashMap<Integer, View> contentViews = new HashMap<Integer, View>();
	private FrameLayout contentFrame;
	/**
	 * -9999 stands for "none", so no page may use that mark.
	 */
	private int currentMark = -9999;
	private int defaultTab = -9999;

	protected abstract int getTabIndex(View v);

	protected abstract View createContentView(int mark);

	protected abstract void handleBackPress();

	/**
	 * Called before the switch to newMark; getCurrentViewMark still returns the old mark.
	 */
	protected void onTabChanged(int newMark) {
	}

	/**
	 * Finds the content frame; call after setContentView.
	 */
	protected void initViews() {
		contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
	}

	/**
	 * Drops the pages shown so far (the start page), so the tabs start afresh.
	 */
	protected void initContentFrame() {
		// The default tab is kept, and the marks are registered again after this.
		if (contentFrame == null) {
			initViews();
		}
		contentFrame.removeAllViews();
		contentViews.clear();
		contentMarks.clear();
		currentMark = -9999;
	}

	/**
	 * Declares a tab page, in the order of the tab bar; unregistered marks can still be shown.
	 */
	protected void registerContentView(int mark) {
		if (!contentMarks.contains(mark)) {
			contentMarks.add(mark);
		}
	}

	protected void registerTabButton(View button) {
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// getTabIndex returns -9999 for a view that is not a tab, and the click is then ignored.
		int mark = getTabIndex(v);
		if (mark != -9999) {
			showContentView(mark);
		}
	}

	protected void setDefaultTab(int mark) {
		defaultTab = mark;
	}

	protected void showContentView(int mark) {
		if (contentFrame == null) {
			initViews();
		}
		View content = contentViews.get(mark);
		if (content == null) {
			content = createContentView(mark);
			// When no page is made, the current page stays and nothing is cached. The next call
			// tries again.
			if (content == null) {
				return;
			}
			contentViews.put(mark, content);
			contentFrame.addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The old page is still current at this point.
		onTabChanged(mark);
		View old = contentViews.get(currentMark);
		if (old != null && old != content) {
			// Old pages are hidden, not removed, so their state survives the switch.
			old.setVisibility(View.GONE);
			if (old instanceof BaseLinearLayout) {
				((BaseLinearLayout) old).hideTitle();
			}
		}
		// currentMark changes only after the old page is hidden.
		currentMark = mark;
		content.setVisibility(View.VISIBLE);
		if (content instanceof BaseLinearLayout) {
			((BaseLinearLayout) content).restoreTitle();
		}
	}

	protected View getCurrentContentView() {
		return contentViews.get(currentMark);
	}

	/**
	 * The page of the mark, null if it was never made.
	 */
	protected View getContentView(int mark) {
		return contentViews.get(mark);
	}

	public int getCurrentViewMark() {
		return currentMark;
	}

	/**
	 * Back returns to the default tab; on it (or without one) it asks before closing the market.
	 * Screens that handle back themselves do so before this.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With default tab 0, back on tab 2 shows tab 0. Back on tab 0 asks before closing.
			if (defaultTab != -9999 && currentMark != defaultTab) {
				showContentView(defaultTab);
			} else {
				showDialog(R.id.dialog_exit_market_confirm);
			}
			// Back is always consumed here; it never reaches the default handling.
			return true;
		}
		return super.handleKeyDown(keyCode, event);
	}
}
