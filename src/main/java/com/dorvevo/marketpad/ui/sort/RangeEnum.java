/*
 * Fixed set of ranking entries, each holding a drawable id, a title string id and a summary string
 * id for one row of the ranking menu; RangeListAdapter shows them in declaration order and
 * RangeListView maps each constant to a message code.
 */
package com.dorvevo.marketpad.ui.sort;

import com.dorvevo.marketpad.R;

public enum RangeEnum {

	/**
	 * Declaration order is row order, since the adapter indexes values() by position, and
	 * RangePage preselects position 0.
	 */
	NEWEST_APP(R.drawable.newest_app, R.string.newest_app,
			R.string.newest_app_des),
	NEWEST_GAME(R.drawable.newest_game, R.string.newest_game,
			R.string.newest_game_des),
	TOP_FAST(R.drawable.top_fast_icon, R.string.title_top_fast,
			R.string.summary_top_fast),
	APP_TOP(R.drawable.app_top, R.string.title_app_top,
			R.string.summary_app_top),
	GAME_TOP(R.drawable.game_top, R.string.title_game_top,
			R.string.summary_game_top),
	NEWS_DOWNING(R.drawable.newest_dowing, R.string.newest_downing,
			R.string.newest_downing_des);
	public final int iconId;
	public final int titleId;
	public final int summaryId;

	RangeEnum(int paramInt1, int paramInt2, int paramInt3) {
		this.iconId = paramInt1;
		this.titleId = paramInt2;
		this.summaryId = paramInt3;
	}

	@Override
	public String toString() {
		return " DRAWABLE_ID: " + Integer.toHexString(this.iconId)
				+ " STRING_ID: " + Integer.toHexString(this.titleId)
				+ " SUMMARY_ID: " + Integer.toHexString(this.summaryId);
	}
}
