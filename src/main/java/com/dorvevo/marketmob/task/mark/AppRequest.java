package com.dorvevo.marketmob.task.mark;

/**
 * Mark of removing an app from the favourites; equal per app id.
 */
public class AppRequest extends MarketTask {
  private int appId;

  public AppRequest(int appId) {
    this.appId = appId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    return appId == ((AppRequest) obj).appId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "AppRequest [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
