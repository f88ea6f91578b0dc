/*
 * Standalone activity that hosts one SearchPage filling the content frame, optionally seeded by
 * the intent's data URI. Messages with the listed codes are forwarded to that page while the
 * activity is not finishing. The search key is swallowed, back is offered to the page first, and
 * voice results (request 70002) go to searchFirstItem. The options menu hides its logout, search
 * and share items.
 */
package com.dorvevo.marketpad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketpad.ui.search.SearchPage;

import java.util.ArrayList;

public class QuickSearchFrame extends MarketActivity {

	private SearchPage searchView;
	
	private void initSearchView(){
		searchView = new SearchPage(this);
        setTitleText(this.getString(R.string.market_search_software));
        FrameLayout contentFrame = (FrameLayout)findViewById(R.id.contentFrame);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentFrame.addView(searchView, layoutParams);
        // A data URI on the intent starts a quick search at once; without one, no search is
        // started.
        Uri value = getIntent().getData();
        if(value != null){
        	searchView.quickSearch(value);
        }
	}

	@Override
	public void handleMessage(Message msg) {
		AppLog.error("QuickSearchFrame", "handleMessage: " + msg);
		// Messages that arrive once the activity is finishing are ignored.
		if (!isFinishing()) {
			switch (msg.what) {
				case 100:
				case 101:
				case 103:
				case 104:
				case 106:
				case 108:
				case 116:
				case 118:
				case 120:
				case 125:
				case 900:
				case 901:
				case 902:
					searchView.onSelectionChanged(msg.what);
					break;
			}
		}
	}
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean isConsumed = true;
		// The search key is consumed with no action, since this screen is already the search page.
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The page's onBackPressed returning true means it handled back; otherwise the
			// superclass decides.
			if (!searchView.onBackPressed())
				isConsumed = super.handleKeyDown(keyCode, keyEvent);
		} else {
			isConsumed = super.handleKeyDown(keyCode, keyEvent);
		}
		return isConsumed;
	}
	@Override
	protected TaskObserver getMarketContext() {
		return appContext;
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Other request codes are ignored, and any result other than RESULT_OK shows the error
    	// toast.
    	if (requestCode == 70002) {
    		if (resultCode == RESULT_OK) {
    			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    			searchView.searchFirstItem(results);
    		} else {
    			Toast.makeText(this, getResources().getString(R.string.voice_search_error), Toast.LENGTH_LONG).show();
    		}
    	}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_quick_page);
        // The page is built before the handler is registered because handleMessage dereferences
        // searchView.
        initSearchView();
        registerMessageHandler(true);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.logoutMenuItem).setVisible(false);
		menu.findItem(R.id.appSearchItem).setVisible(false);
		menu.findItem(R.id.shareMenuItem).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
    }
}
