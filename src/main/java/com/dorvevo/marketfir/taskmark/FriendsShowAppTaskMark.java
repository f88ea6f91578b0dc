/*
 * Marks the friends' show-app listing; it holds no fields, so equality comes entirely from
 * ATaskMark.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.ATaskMark;

public class FriendsShowAppTaskMark extends ATaskMark {

	public FriendsShowAppTaskMark() {
	}

	@Override
	public String toString() {
		return "FriendsShowAppTaskMark: " + super.toString();
	}
}
