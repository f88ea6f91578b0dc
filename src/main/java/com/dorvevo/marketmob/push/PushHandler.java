/*
 * Handles the ping timeout message posted by schedulePing. If no ping reply has arrived by then,
 * it stops the client and rechecks the network, which starts a new client when the network is
 * connected.
 */
package com.dorvevo.marketmob.push;

import android.os.Handler;
import android.os.Message;

class PushHandler
  extends Handler
{
  final PushService service;
  
  public PushHandler(PushService service)
  {
    this.service = service;
  }
  
  public void handleMessage(Message message)
  {
    if (message.what == -1111)
    {
      if (!this.service.pingAcked)
      {
        this.service.stopClient();
        this.service.checkNetwork();
      }
      return;
    }
  }
}
