/*
 * Sends an invitation private message to the user whose WeiboInfo is tagged on the given row view
 * when the dialog's button is pressed. The sender is the signed-in user from the store, the
 * adapter's page receives the result, and the item is flagged as invited before the dialog closes
 * and the list redraws.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.DialogInterface;
import android.view.View;

import com.dorvevo.marketfir.taskmark.SendPrivateMsgTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketpad.R;

class InviteClickListener implements DialogInterface.OnClickListener {
    final InviteAdapter host;
    private final View view;

    InviteClickListener(InviteAdapter inviteAdapter, View view) {
        this.host = inviteAdapter;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The row view must carry a WeiboInfo tag; it was captured at construction, not taken from
        // the dialog.
        WeiboInfo inviteItem = (WeiboInfo) this.view.getTag();
        WeiboInfo weiboInfo = host.page.firModule.getStore().getWeiboInfo();
        SendPrivateMsgTaskMark sendPrivateMsgTaskMark = host.page.firModule.getUpdater()
                .getSendPrivateMsgTaskMark(inviteItem.getWeiboId());
        host.page.firModule.getService().sendPrivateMessage(host.page, sendPrivateMsgTaskMark,
                weiboInfo.getWeiboId(), inviteItem.getWeiboId(),
                host.page.getResources().getString(R.string.invitation_market_note));
        // The flag is set right after sending, without waiting for the task's result.
        inviteItem.setInvite(true);
        dialogInterface.dismiss();
        host.notifyDataSetChanged();
    }
}
