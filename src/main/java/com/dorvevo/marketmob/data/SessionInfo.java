package com.dorvevo.marketmob.data;

/**
 * The sign-in reply: session id, push id and the smscat value, which can be set but has no getter
 * here.
 */
public class SessionInfo {
  /**
   * Every field stays null until its setter is called.
   */
  private String sessionId;
  private String pushId;
  /**
   * Kept here but never read back through this class.
   */
  private String smsCat;

  public String getSessionId() {
    return this.sessionId;
  }

  public void setSessionId(String paramString) {
    this.sessionId = paramString;
  }

  public String getPushId() {
    return this.pushId;
  }

  public void setPushId(String paramString) {
    this.pushId = paramString;
  }

  public void setSmsCat(String paramString) {
    this.smsCat = paramString;
  }
}
