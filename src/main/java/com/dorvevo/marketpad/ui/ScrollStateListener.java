package com.dorvevo.marketpad.ui;

/**
 * Told by HCusScrollView and VCusScrollView when a scroll starts and when it stops.
 */
public interface ScrollStateListener {
	void onScrollStarted();

	/**
	 * Ends the scroll that onScrollStarted reported.
	 */
	void onScrollStopped();
}
