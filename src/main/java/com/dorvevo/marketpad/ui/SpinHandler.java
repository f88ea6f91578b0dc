package com.dorvevo.marketpad.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the carousel on by one cover every 3002 ms while it is idle and laid out, for as long as it
 * stays attached to a window.
 */
class SpinHandler extends Handler {
	final ConverFlow owner;

	SpinHandler(ConverFlow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != owner.msgSpin) {
			return;
		}
		// Turns only when ready, not updating and every cover is built; clearing ready stops
		// further turns until the carousel sets it again.
		if (owner.ready && !owner.updating && owner.pieceCount > 0
				&& owner.items.size() == owner.pieceCount) {
			owner.ready = false;
			owner.snapTo(owner.centerIndex + 1);
		}
		// Once detached, no message is queued and the turning stops.
		if (owner.getWindowToken() != null) {
			sendEmptyMessageDelayed(owner.msgSpin, 3002);
		}
	}
}
