/*
 * Holds one WeiboInfo that can only be set; toString is the sole way shown to read it back.
 */
package com.dorvevo.marketfir.weibo;

public class AppRelatedReferrersResult {

	private WeiboInfo weiboInfo;

	public void setWeiboInfo(WeiboInfo weiboInfo) {
		this.weiboInfo = weiboInfo;
	}

	@Override
	public String toString() {
		return "AppRelatedReferrersResult [weboInfo=" + weiboInfo + "]";
	}

}
