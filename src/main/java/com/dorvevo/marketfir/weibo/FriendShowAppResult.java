/*
 * Pairs a user's WeiboInfo with a list of apps. The list is stored as given, and both fields are
 * null until set.
 */
package com.dorvevo.marketfir.weibo;

import java.util.List;

public class FriendShowAppResult {
	
	private WeiboInfo weiboInfo;
	
	private List apps;

	public WeiboInfo getWeiboInfo() {
		return weiboInfo;
	}

	public void setWeiboInfo(WeiboInfo weiboInfo) {
		this.weiboInfo = weiboInfo;
	}

	public void setApps(List apps) {
		this.apps = apps;
	}

	public List getApps() {
		return apps;
	}

	@Override
	public String toString() {
		return "FriendShowAppResult [apps=" + apps + ", weboInfo=" + weiboInfo
				+ "]";
	}
	
}
