/*
 * Login reply that pairs a session id string with the user's WeiboInfo. Both are null until their
 * setters run, and the getters return them unchanged.
 */
package com.dorvevo.marketfir.weibo;

public class WeiboLoginResult {

	private String weiboSid;// 微博登录sid
	
	private WeiboInfo weiboInfo;

	public String getWeiboSid() {
		return weiboSid;
	}

	public void setWeiboInfo(WeiboInfo weiboInfo) {
		this.weiboInfo = weiboInfo;
	}

	public void setWeiboSid(String weiboSid) {
		this.weiboSid = weiboSid;
	}

	public WeiboInfo getWeiboInfo() {
		return weiboInfo;
	}

	@Override
	public String toString() {
		return "WeiboLoginResult [weiboInfo=" + weiboInfo + ", weiboSid="
				+ weiboSid + "]";
	}
}
