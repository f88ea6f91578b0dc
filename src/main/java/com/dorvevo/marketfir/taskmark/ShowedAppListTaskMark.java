/*
 * Marks the listing of apps shown for one weibo id; UnshowSoftwareTaskMark.dependsOn compares
 * against this class, and equality is inherited from ATaskMark.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.ATaskMark;

public class ShowedAppListTaskMark extends ATaskMark {

	private long weiboId;

	public ShowedAppListTaskMark(long weiboId) {
		this.weiboId = weiboId;
	}

	public long getWeiboId() {
		return weiboId;
	}

	@Override
	public String toString() {
		return "ShowedAppListTaskMark [weiboId=" + weiboId + ", toString()=" + super.toString() + "]";
	}

}
