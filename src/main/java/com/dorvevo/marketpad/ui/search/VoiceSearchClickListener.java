/*
 * Confirm button of SearchPage's voice search dialog: it gets a download task for the voice search
 * package from appManager, starts it through the service manager, then dismisses the dialog.
 */
package com.dorvevo.marketpad.ui.search;

import android.content.DialogInterface;

import com.dorvevo.marketmob.task.mark.DownloadTask;

class VoiceSearchClickListener implements DialogInterface.OnClickListener {

	final SearchPage owner;

	VoiceSearchClickListener(SearchPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadTask task = owner.appManager.getDownloadTask("com.google.android.voicesearch", -1, 1);
		owner.marketApp.getServiceManager().startDownload(null, task, task.getName(), task.getVersion());
		dialog.dismiss();
	}
}
