package com.dorvevo.marketmob.task.mark;

/**
 * Flag mark of the start-up loading; only its status is used.
 */
public class LoadingTaskMark extends MarketTask {
  /**
   * No equals override, so each instance is a distinct key.
   */
  public String toString() {
    return "LoadingTaskMark [super=" + super.toString() + "]";
  }
}
