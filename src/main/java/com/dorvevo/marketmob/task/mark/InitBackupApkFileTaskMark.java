/*
 * Task mark with no state of its own; BatchRecoverSoftwareTaskMark depends on exactly this class.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class InitBackupApkFileTaskMark extends MarketTask {
  public String toString() {
    return "InitBackupApkFileTaskMark [super=" + super.toString() + "]";
  }
}
