package com.dorvevo.marketmob;

import android.os.Message;

/**
 * Receiver for messages pushed by providers such as deviceProvider.
 */
public abstract class MessageListener {

	public abstract void onMessage(Message message);
}
