package com.dorvevo.marketpad.ui.detail;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.task.request.OtherVersionsTask;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.app.AppAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the other versions of an app, taken from the owner's result cache.
 */
class AppListAdapter extends AppAdapter {
	private List items = new ArrayList();
	final OtherVersionTab owner;

	AppListAdapter(OtherVersionTab parent, BaseLinearLayout layout) {
		super(parent, layout);
		owner = parent;
	}

	@Override
	public AppDetail getItem(int i) {
		return (AppDetail) items.get(i);
	}

	@Override
	public int getCount() {
		// collect the loaded versions once, leaving out the app currently shown
		if (items.size() == 0 && owner.resultCache.getCount((OtherVersionsTask) owner.listTask) > 1) {
			List requests = owner.resultCache.getResults((OtherVersionsTask) owner.listTask);
			for (Object request : requests) {
				AppDetail app = (AppDetail) request;
				if (owner.app.getId() != app.getId()) {
					items.add(app);
				}
			}
		}
		return items.size();
	}

}
