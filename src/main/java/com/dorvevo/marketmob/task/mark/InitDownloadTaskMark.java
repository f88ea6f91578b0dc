/*
 * Task mark with no state of its own; toString wraps MarketTask's text.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class InitDownloadTaskMark extends MarketTask {
  public String toString() {
    return "InitDownloadTaskMark [super=" + super.toString() + "]";
  }
}
