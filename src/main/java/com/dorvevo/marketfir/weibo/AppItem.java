/*
 * List entry for an app identified by an int code. The code also serves as the item id, widened to
 * long, and the title can be read only through getItemTitle.
 */
package com.dorvevo.marketfir.weibo;

import com.dorvevo.marketmob.data.ListItem;

public class AppItem implements ListItem {

	private int code;
	
	private String title;//软件名

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public long getItemId() {
		return code;
	}

	@Override
	public int getItemType() {
		return 1111;
	}

	@Override
	public String getItemTitle() {
		return title;
	}
	
	
}
