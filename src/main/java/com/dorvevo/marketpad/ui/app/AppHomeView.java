package com.dorvevo.marketpad.ui.app;

import android.content.Context;

import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

/**
 * Home page (page 1 of the main frame): the cover carousel of featured apps on top and the grid of
 * recommended apps below it.
 */
public class AppHomeView extends BaseLinearLayout {
	private AppGridView appGrid;

	public AppHomeView(Context context) {
		super(context);
		inflateLayout(R.layout.app_home_view);
		appGrid = new AppGridView(this, context);
		// Height 0 with weight 1 gives the grid all the height left under the inflated cover.
		addView(appGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		marketApp.showTutorial("tu_stag_finger");
	}

	/**
	 * Binds the list of recommended apps to the grid, which loads it if it never ran.
	 */
	public void setRequests(AppListTask requests) {
		appGrid.setTask(requests);
	}

	@Override
	public void onSelectionChanged(int what) {
		// Download and data messages go on to the grid.
		appGrid.onSelectionChanged(what);
	}
}
