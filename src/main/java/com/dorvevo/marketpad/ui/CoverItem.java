package com.dorvevo.marketpad.ui;

import android.graphics.drawable.Drawable;

import com.dorvevo.marketmob.data.AppDetail;

/**
 * One cover of the ConverFlow carousel: its place, size and alpha, its frame and the app it shows.
 * Covers sort left to right by their construction index.
 */
class CoverItem implements Comparable<CoverItem> {
	final ConverFlow owner;
	/**
	 * Fixed at construction; compareTo orders covers by it, so a sort keeps the left-to-right
	 * order.
	 */
	final int index;
	int left;
	int top;
	int width;
	int height;
	int alpha;
	/**
	 * The frame's rectangle, kept apart from the cover's own left, top, width and height.
	 */
	int bgLeft;
	int bgTop;
	int bgWidth;
	int bgHeight;
	Drawable image;
	AppDetail detail;

	CoverItem(ConverFlow owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public int compareTo(CoverItem another) {
		return index - another.index;
	}
}
