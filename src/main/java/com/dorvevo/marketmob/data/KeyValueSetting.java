/*
 * Holds one string setting as a key and a value plus an enabled switch that starts false; nothing
 * checks the key or value for null.
 */
package com.dorvevo.marketmob.data;

public class KeyValueSetting {
  private String key;
  private String value;
  private boolean enabled;

  public String getKey()
  {
    return this.key;
  }

  public void setKey(String paramString) {
    this.key = paramString;
  }

  public void setEnabled(boolean paramBoolean) {
    this.enabled = paramBoolean;
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(String paramString) {
    this.value = paramString;
  }

  public boolean isEnabled() {
    return this.enabled;
  }
}
