package com.dorvevo.marketpad.ui.install;

import android.view.View;

/**
 * Disables both push buttons before asking push to disconnect.
 */
class PauseClickListener implements View.OnClickListener {
  final PushServicePage page;

  PauseClickListener(PushServicePage page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    page.connectButton.setEnabled(false);
    page.disconnectButton.setEnabled(false);
    page.marketApp.requestPushDisconnect();
  }
}
