package com.dorvevo.marketmob;

import android.os.Message;

/**
 * Receiver of the messages the application hands to its message listener.
 */
public abstract class MessageListener {

	public abstract void onMessage(Message message);
}
