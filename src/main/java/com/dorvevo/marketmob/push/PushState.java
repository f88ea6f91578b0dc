/*
 * Mutable record of the push connection that PushService updates from client callbacks and reads
 * when broadcasting. It holds the state string (connected, connecting or disconnected), the last
 * connect and disconnect times from System.currentTimeMillis, and the summed and longest connected
 * durations in milliseconds. The durations cover completed sessions only; PushService adds the
 * live one when broadcasting.
 */
package com.dorvevo.marketmob.push;

public class PushState
{
  private String state;
  private long totalInline;
  private long maxInline;
  private long lastConnectTime;
  private long lastDisconnectTime;
  
  public String getState()
  {
    return this.state;
  }
  
  public void setTotalInline(long totalInline)
  {
    this.totalInline = totalInline;
  }
  
  public void setState(String state)
  {
    this.state = state;
  }
  
  public long getTotalInline()
  {
    return this.totalInline;
  }
  
  public void setMaxInline(long maxInline)
  {
    this.maxInline = maxInline;
  }
  
  public long getMaxInline()
  {
    return this.maxInline;
  }

  public void setLastConnectTime(long lastConnectTime)
  {
    this.lastConnectTime = lastConnectTime;
  }
  
  public long getLastConnectTime()
  {
    return this.lastConnectTime;
  }
  
  public void setLastDisconnectTime(long lastDisconnectTime)
  {
    this.lastDisconnectTime = lastDisconnectTime;
  }
  
  public long getLastDisconnectTime()
  {
    return this.lastDisconnectTime;
  }
}
