/*
 * Toggles push: when disconnected it asks to connect, otherwise it disables both push buttons and
 * asks to disconnect. Disabling them first blocks repeat clicks while the disconnect is pending.
 */
package com.dorvevo.marketpad.ui.install;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
  final PushServicePage page;

  ToggleClickListener(PushServicePage page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    if (!page.marketApp.isPushConnected()) {
      page.marketApp.sendConnectPush(true);
    } else {
      page.connectButton.setEnabled(false);
      page.disconnectButton.setEnabled(false);
      page.marketApp.requestPushDisconnect();
    }
  }
}
