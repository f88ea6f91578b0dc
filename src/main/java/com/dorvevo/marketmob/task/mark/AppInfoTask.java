/*
 * Marks a request for one app's detail, keyed either by package name and version code or by app
 * id; equality and hash cover all three fields.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of loading one app's detail, by package and version code or by app id; equal per key.
 */
public class AppInfoTask extends MarketTask {
  private String packageName;
  private int versionCode;
  private int appId;

  public AppInfoTask(String packageName, int versionCode) {
    this.packageName = packageName;
    this.versionCode = versionCode;
  }

  public AppInfoTask(int appId) {
    // packageName stays null and versionCode stays 0, so AppInfoTask(7) never equals
    // AppInfoTask("a", 3), whose appId is 0.
    this.appId = appId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AppInfoTask other = (AppInfoTask) obj;
    // The package name comparison is null-safe, because marks built by id carry a null name.
    return appId == other.appId && versionCode == other.versionCode
        && (packageName == null ? other.packageName == null : packageName.equals(other.packageName));
  }

  public int hashCode() {
    int result = 31 * getClass().hashCode() + (packageName == null ? 0 : packageName.hashCode());
    // Uses the same three fields as equals, so equal marks get equal hashes.
    return 31 * (31 * result + versionCode) + appId;
  }

  public String toString() {
    return "AppInfoTask [packageName=" + packageName + ", versionCode=" + versionCode + ", appId=" + appId
        + ", super=" + super.toString() + "]";
  }
}
