package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the simple report request (reportToSimple).
 */
public class SimpleReportTask extends MarketTask {
  /**
   * No equals override, so only the same instance matches.
   */
  public String toString() {
    return "SimpleReportTask [super=" + super.toString() + "]";
  }
}
