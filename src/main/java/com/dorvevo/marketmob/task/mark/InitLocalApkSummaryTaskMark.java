/*
 * Task mark with no state of its own; BatchInstallLocalApkTaskMark depends on exactly this class.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class InitLocalApkSummaryTaskMark extends MarketTask {
  public String toString() {
    return "InitLocalApkSummaryTaskMark [super=" + super.toString() + "]";
  }
}
