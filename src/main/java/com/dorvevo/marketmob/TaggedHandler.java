package com.dorvevo.marketmob;

import android.os.Handler;

/**
 * Handler that can be disabled so that it then receives only messages whose arg1 is 0 or equals
 * its target id.
 */
public abstract class TaggedHandler extends Handler {

	public void setEnabled(boolean flag) {
		enabled = flag;
	}

	public void setTargetId(int id) {
		targetId = id;
	}

	public int getTargetId() {
		return targetId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	private boolean enabled;

	/**
	 * The id a disabled handler still answers to (0 until set).
	 */
	private int targetId;
}
