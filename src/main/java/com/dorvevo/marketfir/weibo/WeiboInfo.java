/*
 * Serializable profile of a user as shown in lists. It holds ids, nick, head image, account
 * strings, location and description; counts of followers, friends, shares and praises; praise,
 * registration and invite flags; the last shown app and time; the shown-app list; and a
 * WeiboDetail. Identity rests on weiboId alone: equals and hashCode ignore every other field, so
 * two objects with the same id but different counts compare equal. As a list item it reports
 * weiboId as its id and the head image as its title.
 */
package com.dorvevo.marketfir.weibo;

import com.dorvevo.marketmob.data.ListItem;

import java.io.Serializable;
import java.util.List;

public class WeiboInfo implements ListItem, Serializable {
	private long weiboId;

	private String nick;

	private String headImg;
	
	private String accounts;
	
	private String pwd;
	
	private String location;
	
	private String description;

	// 认证状态
	private int verified;

	// 性别
	private int gender;

	// 关注数
	private int followers;

	// 好友数
	private int friends;

	// 分享应用数
	private int shareCount;

	// 赞数
	private int praiseCount;

	private boolean praise;

	private long lastShowTime;

	private int lastShowAppId;

	// 已展示的应用列表
	private List showAppDesList;
	
	private boolean registered;
	
	private boolean invite;

	private WeiboDetail weiboDetail;

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setWeiboId(long weiboId) {
		this.weiboId = weiboId;
	}

	public void setWeiboDetail(WeiboDetail weiboDetail) {
		this.weiboDetail = weiboDetail;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * The list reference is stored as passed, so later changes to the caller's list show through
	 * getShowAppDesList.
	 */
	public void setShowAppDesList(List showAppDesList) {
		this.showAppDesList = showAppDesList;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isPraise() {
		return praise;
	}

	public long getWeiboId() {
		return weiboId;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInvite(boolean isInvite) {
		this.invite = isInvite;
	}

	public String getNick() {
		return nick;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}

	public String getLocation() {
		return location;
	}

	public void setLastShowAppId(int lastShowAppId) {
		this.lastShowAppId = lastShowAppId;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getDescription() {
		return description;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAccounts() {
		return accounts;
	}

	public String getPwd() {
		return pwd;
	}

	public boolean isRegistered() {
		return registered;
	}

	public boolean isInvite() {
		return invite;
	}

	public long getLastShowTime() {
		return lastShowTime;
	}

	public int getLastShowAppId() {
		return lastShowAppId;
	}

	public int getVerified() {
		return verified;
	}

	public int getGender() {
		return gender;
	}

	public List getShowAppDesList() {
		return showAppDesList;
	}

	public WeiboDetail getWeiboDetail() {
		return weiboDetail;
	}

	@Override
	public long getItemId() {
		// The list item id is weiboId, the same value that equals and hashCode use.
		return weiboId;
	}

	@Override
	public int getItemType() {
		return 4444;
	}

	@Override
	public String getItemTitle() {
		// The title slot carries headImg rather than nick, so code that reads item titles receives
		// the image string.
		return headImg;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing with getClass rather than instanceof means an instance of a subclass never
		// equals a plain WeiboInfo, even with the same weiboId.
		if (getClass() != obj.getClass())
			return false;
		WeiboInfo other = (WeiboInfo) obj;
		if (weiboId != other.weiboId)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by xoring its high and low halves. For example, weiboId
		// 5 gives 31 + 5 = 36. For weiboId 4294967297, whose high and low halves are both 1, the
		// fold gives 0, so the result is 31.
		result = prime * result + (int) (weiboId ^ (weiboId >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "WeiboInfo [accounts=" + accounts + ", description="
				+ description + ", followers=" + followers + ", friends="
				+ friends + ", gender=" + gender + ", headImg=" + headImg
				+ ", invite=" + invite + ", lastShowAppId=" + lastShowAppId
				+ ", lastShowTime=" + lastShowTime + ", loaction=" + location
				+ ", nick=" + nick + ", praise=" + praise + ", praiseCount="
				+ praiseCount + ", pwd=" + pwd + ", registered=" + registered
				+ ", shareCount=" + shareCount + ", showAppDesList="
				+ showAppDesList + ", vrified=" + verified + ", weiboDetail="
				+ weiboDetail + ", weiboId=" + weiboId + "]";
	}

}
