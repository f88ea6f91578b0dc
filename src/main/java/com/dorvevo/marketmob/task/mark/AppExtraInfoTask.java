/*
 * Marks one app's extra-info request, with equality and hash built from the app id alone.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of loading an app's extra info (ApkMeta); equal per app id.
 */
public class AppExtraInfoTask extends MarketTask {
  private int appId;

  public AppExtraInfoTask(int appId) {
    this.appId = appId;
  }

  public int getAppId() {
    return this.appId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance never equals this class.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    return appId == ((AppExtraInfoTask) obj).appId;
  }

  public int hashCode() {
    // The class hash is mixed in, so marks of different classes with the same id usually hash
    // apart.
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "AppExtraInfoTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
