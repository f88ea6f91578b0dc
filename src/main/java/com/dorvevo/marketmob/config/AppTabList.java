/*
 * Holds parsed AppTab entries plus their version number and looks tabs up by index.
 */
package com.dorvevo.marketmob.config;

import java.util.Iterator;
import java.util.List;

public class AppTabList {
	private List tabs;
	private int version;

	public AppTabList(List tabs) {
		this.tabs = tabs;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Returns the first tab with this index, or null; it scans in list order and casts each
	 * element to AppTab.
	 */
	public AppTab findTab(int index) {
		Iterator iterator = tabs.iterator();
		do {
			if (!iterator.hasNext())
				break;
			AppTab at = (AppTab) iterator.next();
			if (at.getIndex() == index)
				return at;
		} while (true);
		return null;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
