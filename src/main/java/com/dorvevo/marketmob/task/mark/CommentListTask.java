/*
 * Marks an app's paged comment list, with equality and hash keyed by the app id alone.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of an app's comment list; equal per app id.
 */
public class CommentListTask extends ATaskMark {
  private int appId;

  public CommentListTask(int appId) {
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
    // Paging position is not part of equality, so marks for the same app match wherever their
    // paging stands.
    return appId == ((CommentListTask) obj).appId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "CommentListTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
