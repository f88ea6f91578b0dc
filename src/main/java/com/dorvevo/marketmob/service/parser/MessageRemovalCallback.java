package com.dorvevo.marketmob.service.parser;

import android.os.Message;
import android.util.Log;

import com.dorvevo.marketmob.callback.MessageCallback;
import com.dorvevo.marketmob.data.PendingItem;

import java.util.ArrayList;

class MessageRemovalCallback implements MessageCallback {

	private final ArrayList pendingMessages;
	final FileScanner owner;

	MessageRemovalCallback(FileScanner owner, ArrayList pendingMessages) {
		this.owner = owner;
		this.pendingMessages = pendingMessages;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.appContext.sendMessage(msg);
		pendingMessages.remove((PendingItem) msg.obj);
		Log.d("LocalMarketService", "rest size " + pendingMessages.size());
	}
}
