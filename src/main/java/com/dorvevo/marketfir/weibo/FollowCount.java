package com.dorvevo.marketfir.weibo;

/**
 * Follower and following totals for one user, both starting at zero.
 */
public class FollowCount {
	
	private int followerCount;
	
	private int followingCount;

	public int getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

}
