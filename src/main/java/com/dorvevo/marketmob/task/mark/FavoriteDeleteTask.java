/*
 * Marks removing one app from the favourites, with equality and hash keyed by the app id alone.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of removing an app from the favourites; equal per app id.
 */
public class FavoriteDeleteTask extends MarketTask {
  private int appId;

  public FavoriteDeleteTask(int appId) {
    this.appId = appId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    // Compared only with another FavoriteDeleteTask, so an add mark for the same app id never
    // matches.
    return appId == ((FavoriteDeleteTask) obj).appId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "FavoriteDeleteTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
