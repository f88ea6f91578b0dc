/*
 * Positive-button handler for the backup confirmation dialog: it first runs the owner's
 * startBackup on the checked records, then closes the dialog.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.DialogInterface;

class ConfirmBackupListener implements DialogInterface.OnClickListener {
	final SoftwareBackupPage owner;

	ConfirmBackupListener(SoftwareBackupPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startBackup();
		dialog.dismiss();
	}
}
