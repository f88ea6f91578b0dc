package com.dorvevo.marketpad.ui.manage;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorvevo.marketpad.ui.BaseLinearLayout;

/**
 * The updates tab: the apps with an update beside the updates the user chose to ignore, with
 * equal widths. Download messages go on to both.
 */
public class UpdateSoftwareView extends BaseLinearLayout {
	private UpdateListPage updateList;
	private NoteListPage noteList;

	public UpdateSoftwareView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		updateList = new UpdateListPage(context);
		updateList.setTask(appManager.getUpdateListTask(false));
		// Width 0 with weight 1 on both lists splits the width equally.
		addView(updateList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
		noteList = new NoteListPage(context);
		noteList.setTask(appManager.getInitNoUpdateSoftwareTaskMark());
		addView(noteList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
	}

	@Override
	public void onSelectionChanged(int what) {
		// Both lists get every message, so an app that moves between them is refreshed on each
		// side.
		super.onSelectionChanged(what);
		updateList.onSelectionChanged(what);
		noteList.onSelectionChanged(what);
	}
}
