/*
 * Dialog button handler created with an InviteAdapter; a click closes the dialog and takes no
 * other action.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final InviteAdapter host;

	DismissClickListener(InviteAdapter paramInviteAdapter)
	{
		host = paramInviteAdapter;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
