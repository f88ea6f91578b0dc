/*
 * On each post, hands the message to the owner's appContext, then drops its SoftwareInfo from the
 * shared pending list and logs how many remain.
 */
package com.dorvevo.marketmob.service.parser;

import android.os.Message;
import android.util.Log;

import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.install.MessageCallback;

import java.util.ArrayList;

class MessageRemovalCallback implements MessageCallback {

	private final ArrayList pendingMessages;
	final FileScanner owner;

	MessageRemovalCallback(FileScanner owner, ArrayList pendingMessages) {
		this.owner = owner;
		this.pendingMessages = pendingMessages;
	}

	@Override
	public void post(Message msg) {
		owner.appContext.sendMessage(msg);
		// msg.obj must be a SoftwareInfo, or the cast throws.
		pendingMessages.remove((SoftwareInfo) msg.obj);
		Log.d("LocalMarketService", "rest size " + pendingMessages.size());
	}
}
