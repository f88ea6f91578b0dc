package com.dorvevo.marketpad.ui;

import android.os.Handler;
import android.os.Message;

import com.dorvevo.marketpad.AppServiceManager;

/**
 * Runs the suggestion request of a search field for the keyword of message 10, once typing has
 * paused; the field hears of the result and shows the suggestions cached for that keyword.
 */
class SearchDelayHandler extends Handler {
    final SearchNotField owner;

    SearchDelayHandler(SearchNotField field) {
        owner = field;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 10) {
            String keyword = (String) msg.obj;
            // Stored on the field before the load, so searchRequest names this keyword's request
            // when the result comes.
            owner.searchRequest = owner.dataManager.createSearchTask(keyword);
            ((AppServiceManager) owner.serviceManager).loadSearchNotes(owner, owner.searchRequest, keyword);
        }
    }
}
