/*
 * Marks committing a comment on one app; equality and hash use only the app id.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of committing a comment on an app; equal per app id.
 */
public class CommitCommentTask extends MarketTask {
  private int appId;

  public CommitCommentTask(int appId) {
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
    // The comment text is not part of the mark, so two commits for the same app give equal marks.
    return appId == ((CommitCommentTask) obj).appId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "CommitCommentTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
