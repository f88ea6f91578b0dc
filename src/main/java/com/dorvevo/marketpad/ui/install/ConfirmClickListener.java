/*
 * Confirm handler for the install dialog: it starts the selected installs and then closes the
 * dialog.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ApkInstallPage page;

	ConfirmClickListener(ApkInstallPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Any toast from the install step is shown before the dialog is dismissed.
		page.installSelectedApks();
		dialogInterface.dismiss();
	}
}
