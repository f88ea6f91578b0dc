package com.dorvevo.marketmob.task.mark;

/**
 * Mark of loading an app's permission list; equal per app id.
 */
public class ScreenshotTask extends MarketTask {
  private int appId;

  public ScreenshotTask(int appId) {
    this.appId = appId;
  }

  public int getAppId() {
    return this.appId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    return appId == ((ScreenshotTask) obj).appId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "ScreenshotTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
