/*
 * Records a report's outcome in the market preferences: success sets the "sr_ed" flag to true and
 * each failure increments the "sr_fc" counter.
 */
package com.dorvevo.marketmob.handler;

import android.content.SharedPreferences;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;

public class SimpleReportHandler extends StatefulResultHandler {

	public SimpleReportHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@Override
	public void onSuccess(TaskMessage message) {
		SharedPreferences sp = this.application.getSettings().getMarketPrefs();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("sr_ed", true);
		editor.commit();
	}

	@Override
	public void onFailure(TaskMessage message) {
		SharedPreferences sp = this.application.getSettings().getMarketPrefs();
		// The counter defaults to 0 when absent, so the first failure stores 1. commit writes
		// before returning.
		int failCount = sp.getInt("sr_fc", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("sr_fc", failCount + 1);
		editor.commit();
	}

	@Override
	public String toString() {
		return "SimpleReportTracker [toString()=" + super.toString() + "]";
	}
}
