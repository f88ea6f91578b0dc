/*
 * Dismisses its dialog; SearchPage uses it as the cancel button of the voice search download
 * dialog.
 */
package com.dorvevo.marketpad.ui.search;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final SearchPage owner;

	CancelClickListener(SearchPage page) {
		owner = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
