/*
 * Marks adding one app to the favourites, with equality and hash keyed by the app id alone.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of adding an app to the favourites; equal per app id.
 */
public class FavoriteAddTask extends MarketTask {
  private int appId;

  public FavoriteAddTask(int appId) {
    this.appId = appId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    // Compared only with another FavoriteAddTask, so a delete mark for the same app never matches.
    return appId == ((FavoriteAddTask) obj).appId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "FavoriteAddTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
