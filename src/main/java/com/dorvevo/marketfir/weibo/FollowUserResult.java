/*
 * Reply to a follow request: an int mark and an int relation, both zero until set, with toString
 * listing both.
 */
package com.dorvevo.marketfir.weibo;

public class FollowUserResult {

	private int mark;
	
	private int relation;
	
	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	@Override
	public String toString() {
		return "FollowUserResult [mark=" + mark + ", relation=" + relation + "]";
	}
}
