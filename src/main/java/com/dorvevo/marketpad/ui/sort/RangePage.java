/*
 * Two-pane ranking screen with a RangeListView menu and a RangeAppList. Menu clicks arrive as
 * message codes in handleMessage, which picks the title, builds the matching list task through
 * appManager and hands it to the app list, then refreshes the action bar title. Selection changes
 * are also forwarded to the app list.
 */
package com.dorvevo.marketpad.ui.sort;

import android.content.Context;
import android.os.Message;

import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

public class RangePage extends BaseLinearLayout {

	private RangeAppList appList;
	/**
	 * The value -1 means no ranking has been chosen yet, so getTitle returns an empty string.
	 */
	private int titleResId = -1;
	private RangeListView listView;

	public RangePage(Context paramContext) {
		super(paramContext);
		setOrientation(HORIZONTAL);

		inflateLayout(R.layout.app_range_page);
		this.listView = ((RangeListView) findViewById(R.id.rangeListView));
		// initView prepares the menu before selectItem(0) preselects its first row; appList must
		// be found before any ranking message arrives, because handleMessage uses it.
		this.listView.initView();
		this.appList = ((RangeAppList) findViewById(R.id.rangeAppList));
		this.listView.selectItem(0);
	}

	@Override
	protected String getTitle() {
		if (titleResId > 0) {
			return getResources().getString(titleResId);
		}
		return "";
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		// The first argument of getRangeTask picks the category and the second the ordering; 3004
		// and 3005 reuse categories 1 and 2 with ordering 9 instead of 4.
		case 3001:
			this.titleResId = R.string.title_app_top;
			this.appList.setRange(getRangeTask(1, 4, 0));
			break;
		case 3002:
			this.titleResId = R.string.title_game_top;
			this.appList.setRange(getRangeTask(2, 4, 0));
			break;
		case 3003:
			this.titleResId = R.string.title_top_fast;
			this.appList.setRange(getRangeTask(3, 4, 0));
			break;
		case 3004:
			this.titleResId = R.string.newest_app;
			this.appList.setRange(getRangeTask(1, 9, 0));
			marketApp.showTutorial("tu_newst");
			break;
		case 3005:
			this.titleResId = R.string.newest_game;
			this.appList.setRange(getRangeTask(2, 9, 0));
			break;
		case 3006:
			this.titleResId = R.string.newest_downing;
			this.appList.setRange(getRangeTask(4, 4, 0));
		}
		// Runs for every message, including codes this page does not handle.
		updateActionBarTitle();
	}

	@Override
	public void onSelectionChanged(int paramInt) {
		super.onSelectionChanged(paramInt);
		this.appList.onSelectionChanged(paramInt);
	}

	/**
	 * The list task of one ranking: its category, its order and its range type.
	 */
	private AppListTask getRangeTask(int sortId, int sortOrder, int rangeType) {
		return appManager.getAppListMark(sortId, sortOrder, rangeType);
	}
}
