package com.dorvevo.marketpad.ui.install;

import android.view.View;

/**
 * Disables both push buttons before pausing push.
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
    page.marketApp.pausePush();
  }
}
