/*
 * Plain holder for one tab entry; CtapsParser fills its index, name, sort and fee from a tab
 * element's attributes, and AppTabList.findTab matches on index.
 */
package com.dorvevo.marketmob.config;

public class AppTab {
	private int index;
	private String name;
	private int sort;
	private int fee;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSort() {
		return sort;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getFee() {
		return fee;
	}
}
