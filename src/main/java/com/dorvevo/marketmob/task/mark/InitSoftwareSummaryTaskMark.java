/*
 * Task mark with no state of its own; BatchBackupSoftwareTaskMark depends on exactly this class.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class InitSoftwareSummaryTaskMark extends MarketTask {
  public String toString() {
    return "InitSoftwareSummaryTaskMark [super=" + super.toString() + "]";
  }
}
