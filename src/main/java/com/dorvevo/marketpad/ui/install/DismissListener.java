/*
 * Negative-button handler for the backup confirmation dialog; it only closes the dialog and never
 * touches the stored page.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final SoftwareBackupPage owner;

	DismissListener(SoftwareBackupPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
