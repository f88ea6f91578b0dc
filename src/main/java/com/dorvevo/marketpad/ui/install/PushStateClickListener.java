/*
 * Asks for the push client state by starting a service with that action. setPackage limits the
 * intent to this app's own package, so it resolves only to a service inside this app.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.Intent;
import android.view.View;

class PushStateClickListener implements View.OnClickListener {
  final PushServicePage service;

  PushStateClickListener(PushServicePage service) {
    this.service = service;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent("com.dorvevo.marketmob.PUSH_REQUIRE_CLIENT_STATE");
    intent.setPackage(service.getContext().getPackageName());
    service.getContext().startService(intent);
  }
}
