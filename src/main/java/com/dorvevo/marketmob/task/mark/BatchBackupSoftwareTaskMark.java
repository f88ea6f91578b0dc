/*
 * Task mark that depends on InitSoftwareSummaryTaskMark and wraps MarketTask's text in toString.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class BatchBackupSoftwareTaskMark extends MarketTask {
  public String toString() {
    return "BatchBackupSoftwareTaskMark [super=" + super.toString() + "]";
  }

  @Override
  public boolean dependsOn(MarketTask marketTask)
  {
    // Exact class match, so subclasses of that task do not count.
    return marketTask.getClass() == InitSoftwareSummaryTaskMark.class;
  }
}
