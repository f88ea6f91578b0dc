package com.dorvevo.marketfir.weibo;

/**
 * The reply to a praise: its mark and the praised user's praise count, both starting at zero.
 */
public class FollowCount {
	
	private int mark;
	
	private int praiseCount;

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

}
