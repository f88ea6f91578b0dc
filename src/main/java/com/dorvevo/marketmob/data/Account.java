/*
 * Holds a sign-in account's name, password, login type and icon URL. Only the constructor gives a
 * starting value, setting loginType to 0. The name, password and icon URL stay null until their
 * setters are called.
 */
package com.dorvevo.marketmob.data;

/**
 * The saved sign-in account: name, password and login type, the type starting at 0.
 */
public class Account {
  private String name;
  private String password;
  private int loginType;
  private String iconUrl;

  public Account()
  {
    this.loginType = 0;
  }

  public String getName() {
    return this.name;
  }

  public void setLoginType(int paramInt) {
    this.loginType = paramInt;
  }

  public void setName(String paramString) {
    this.name = paramString;
  }

  public String getPassword() {
    return this.password; }

  public void setPassword(String paramString) {
    this.password = paramString;
  }

  public int getLoginType() {
    return this.loginType; }

  public void setIconUrl(String paramString) {
    this.iconUrl = paramString;
  }

  public String getIconUrl() {
    return this.iconUrl;
  }
}
