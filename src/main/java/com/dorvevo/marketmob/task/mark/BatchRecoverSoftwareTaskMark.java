/*
 * Task mark that depends on InitBackupApkFileTaskMark and wraps MarketTask's text in toString.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class BatchRecoverSoftwareTaskMark extends MarketTask {
  public String toString() {
    return "BatchRecoverSoftwareTaskMark [super=" + super.toString() + "]";
  }

  @Override
  public boolean dependsOn(MarketTask marketTask)
  {
    // Exact class match, so subclasses of that task do not count.
    return marketTask.getClass() == InitBackupApkFileTaskMark.class;
  }
}
