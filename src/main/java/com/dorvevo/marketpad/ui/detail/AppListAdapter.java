/*
 * Adapter for OtherVersionTab that lists the versions cached in the owner's appCache under its
 * task.
 */
package com.dorvevo.marketpad.ui.detail;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.app.AppItemAdapter;

import java.util.ArrayList;
import java.util.List;

class AppListAdapter extends AppItemAdapter {
	private List items = new ArrayList();
	private int loadedCount;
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
		// collect the loaded versions again whenever more have arrived, leaving out the app
		// currently shown
		int count = owner.appCache.count(owner.getTask());
		// Because loadedCount starts at 0, an empty cache builds nothing. getItem indexes the list
		// as last rebuilt here, so it depends on getCount having run first.
		if (count != loadedCount) {
			loadedCount = count;
			items.clear();
			List requests = owner.appCache.getList(owner.getTask());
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
