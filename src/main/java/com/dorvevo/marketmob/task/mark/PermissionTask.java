/*
 * Marks the loading of one app's permission list; equality and hash depend only on the exact class
 * and appId, so marks for one app act as one key.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of loading an app's permission list; equal per app id.
 */
public class PermissionTask extends MarketTask {
  private int appId;

  public PermissionTask(int appId) {
    this.appId = appId;
  }

  public int getAppId() {
    return this.appId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Using getClass rather than instanceof keeps a subclass instance from equalling this mark.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    return appId == ((PermissionTask) obj).appId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "PermissionTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
