/*
 * Marks the weibo login task; it carries no data, and its equality is inherited rather than
 * overridden.
 */
package com.dorvevo.marketfir.taskmark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class WeiboLoginTaskMark extends MarketTask {

	public WeiboLoginTaskMark(){
		
	}

	@Override
	public String toString() {
		return "WeiboLoginTaskMark: " + super.toString();
	}
}
