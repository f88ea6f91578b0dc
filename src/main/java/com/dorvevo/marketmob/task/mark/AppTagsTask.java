package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the search tags list.
 */
public class AppTagsTask extends MarketTask {
  public String toString() {
    return "AppTagsTask [super=" + super.toString() + "]";
  }
}
