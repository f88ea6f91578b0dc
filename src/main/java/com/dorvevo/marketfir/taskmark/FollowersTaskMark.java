/*
 * Marks the followers listing for one fir id; equals and hashCode are not overridden, so they come
 * from ATaskMark.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.ATaskMark;

public class FollowersTaskMark extends ATaskMark {

	private long firId;

	public FollowersTaskMark(long firId) {
		this.firId = firId;
	}

	public long getFirId() {
		return firId;
	}

	@Override
	public String toString() {
		return "FollowersTaskMark: " + super.toString();
	}
}
