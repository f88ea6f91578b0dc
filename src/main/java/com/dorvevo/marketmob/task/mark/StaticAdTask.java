package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the static advertisement check.
 */
public class StaticAdTask extends MarketTask {
  /**
   * No equals override, so only the same instance matches.
   */
  public String toString() {
    return "StaticAdTask [super=" + super.toString() + "]";
  }
}
