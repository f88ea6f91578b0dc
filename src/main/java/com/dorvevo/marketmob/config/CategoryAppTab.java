/*
 * Adds three selected tab positions, defaulting to 0, 1 and 2, which ConfigManager loads from
 * preferences.
 */
package com.dorvevo.marketmob.config;

import java.util.List;

public class CategoryAppTab extends AppTabList {
	private int tab0 = 0;
	private int tab1 = 1;
	private int tab2 = 2;

	public CategoryAppTab(List tabs) {
		super(tabs);
	}

	public int getTab0() {
		return tab0;
	}

	/**
	 * Package-private, so only code in the config package, such as ConfigManager, can change the
	 * selected tabs.
	 */
	void setTab0(int tab0) {
		this.tab0 = tab0;
	}

	public int getTab1() {
		return tab1;
	}

	void setTab1(int tab1) {
		this.tab1 = tab1;
	}

	public int getTab2() {
		return tab2;
	}

	void setTab2(int tab2) {
		this.tab2 = tab2;
	}

	@Override
	public String toString() {
		return "CategoryAppTab [ctTab0=" + tab0 + ", ctTab1=" + tab1 + ", ctTab2=" + tab2 + "]";
	}
}
