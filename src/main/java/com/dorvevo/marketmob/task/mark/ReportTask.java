/*
 * Marks the bad-content report of one app; equality and hash rest only on the exact class and
 * appId, so reports for one app act as one key.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of reporting bad content of an app; equal per app id.
 */
public class ReportTask extends MarketTask {
  private int appId;

  public ReportTask(int appId) {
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
    return appId == ((ReportTask) obj).appId;
  }

  public int hashCode() {
    // Equal ids give equal hashes, e.g. appId 5 gives 31*h+5 for class hash h.
    return 31 * getClass().hashCode() + appId;
  }

  public String toString() {
    return "ReportTask [appId=" + appId + ", super=" + super.toString() + "]";
  }
}
