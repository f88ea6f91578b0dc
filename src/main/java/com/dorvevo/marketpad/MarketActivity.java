package com.dorvevo.marketpad;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.TaskObserver;

/**
 * Base of the market's screens. It holds the application, puts the title view into the action
 * bar, registers an ActivityMessageHandler on the screen's TaskObserver (the application or a
 * module) and passes the messages to handleMessage, routes keys to handleKeyDown and serves the
 * shared options menu (logout, settings, search, share).
 * The handler hears every message while the screen is in front; in the background only broadcasts
 * and messages aimed at this screen (arg1 = hashCode) reach it, unless registerMessageHandler(true)
 * keeps it open.
 */
public abstract class MarketActivity extends Activity {
	protected MarketApplication appContext;
	private ActivityMessageHandler messageHandler;
	private boolean keepHandlerEnabled;
	private boolean contentReady = true;

	/**
	 * The observer whose messages this screen hears.
	 */
	protected abstract TaskObserver getMarketContext();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before getMarketContext, because subclasses return appContext from it.
		appContext = (MarketApplication) getApplication();
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.action_bar_title);
		}
		messageHandler = new ActivityMessageHandler(this);
		// Messages sent with arg1 equal to this hashCode are aimed at this screen.
		messageHandler.setTargetId(hashCode());
		// Every addListener here is paired with removeListener in onDestroy.
		getMarketContext().addListener(messageHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The application is told which screen is in front.
		appContext.setContext(this);
		messageHandler.setEnabled(true);
	}

	@Override
	protected void onPause() {
		// Unless registerMessageHandler(true) was called, the handler mutes in the background.
		if (!keepHandlerEnabled) {
			messageHandler.setEnabled(false);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Without this, the observer would keep the finished screen and keep calling it.
		getMarketContext().removeListener(messageHandler);
		super.onDestroy();
	}

	/**
	 * true keeps the screen hearing every message while it is in the background.
	 */
	protected void registerMessageHandler(boolean keepEnabled) {
		keepHandlerEnabled = keepEnabled;
		// This takes effect at once, even while the screen is paused.
		messageHandler.setEnabled(true);
	}

	void dispatchMessage(Message msg) {
		handleMessage(msg);
	}

	/**
	 * Messages of the observer and those the pages broadcast.
	 */
	public void handleMessage(Message msg) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Subclasses override handleKeyDown, not this method.
		return handleKeyDown(keyCode, event);
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Activity's own onKeyDown is called here. Calling this.onKeyDown would loop back into
		// handleKeyDown.
		return super.onKeyDown(keyCode, event);
	}

	protected void setTitleText(String title) {
		ActionBar actionBar = getActionBar();
		// This relies on the custom title view set in onCreate.
		if (actionBar != null) {
			((TextView) actionBar.getCustomView().findViewById(R.id.actionCustomTitle)).setText(title);
		}
	}

	/**
	 * While the content is not ready the options menu stays closed.
	 */
	protected void setContentReady(boolean ready) {
		contentReady = ready;
	}

	/**
	 * Starts the search screen, when online; an open one is brought to the front.
	 */
	protected void openSearch() {
		if (NetworkUtil.isNetworkAvailable(appContext)) {
			Intent intent = new Intent(this, QuickSearchFrame.class);
			// An open search screen is reused instead of stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	/**
	 * Finishes and starts the same intent again, so a changed setting (language) applies.
	 */
	void restartActivity() {
		Intent intent = getIntent();
		// finish comes first, so the old screen goes away while the same intent opens a new one.
		finish();
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.market_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Logout only with a session; screens with an empty menu have no logout item.
		MenuItem logout = menu.findItem(R.id.logoutMenuItem);
		if (logout != null && !appContext.hasSessionId()) {
			logout.setVisible(false);
		}
		// Returning false keeps the menu from opening.
		return contentReady;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.logoutMenuItem) {
			appContext.logout();
		} else if (id == R.id.configMenuItem) {
			startActivity(new Intent(this, MarketConfigFrame.class));
		} else if (id == R.id.appSearchItem) {
			openSearch();
		} else if (id == R.id.shareMenuItem) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_market_content));
			try {
				// The chooser throws when no app can take the text, and a note is shown instead.
				startActivity(Intent.createChooser(intent, getString(R.string.share_info_to_friend)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.can_not_share_info, Toast.LENGTH_SHORT).show();
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
