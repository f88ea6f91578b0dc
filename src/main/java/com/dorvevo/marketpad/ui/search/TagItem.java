package com.dorvevo.marketpad.ui.search;

/**
 * One tag of the cloud: where it is, where it moves to and by how much per frame, its text size,
 * colour, alpha, text and text width.
 */
class TagItem {
	final TagCloudView owner;
	float x;
	float y;
	float targetX;
	float targetY;
	/**
	 * Per-frame moves toward targetX and targetY.
	 */
	float stepX;
	float stepY;
	float size;
	float textWidth;
	int color;
	int alpha;
	String text;

	TagItem(TagCloudView owner) {
		this.owner = owner;
	}
}
