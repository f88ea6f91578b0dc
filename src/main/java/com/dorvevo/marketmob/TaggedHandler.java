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

	public int getTargetId() {
		return targetId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	private boolean enabled;

	/**
	 * Never assigned in this class, so it stays 0 unless changed through reflection or a
	 * subclass-visible path.
	 */
	private int targetId;
}
