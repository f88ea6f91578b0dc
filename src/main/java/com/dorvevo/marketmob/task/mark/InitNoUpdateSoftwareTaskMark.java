/*
 * Task mark with no state of its own; toString wraps MarketTask's text in its name.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class InitNoUpdateSoftwareTaskMark extends MarketTask {
  public String toString() {
    return "InitNoUpdateSoftwareTaskMark [super=" + super.toString() + "]";
  }
}
