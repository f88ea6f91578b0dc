package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of the featured app list.
 */
public class FeaturedTaskMark extends ATaskMark {
  /**
   * No equals override: only the same instance matches, with its own page state.
   */
  public String toString() {
    return "FeaturedTaskMark [super=" + super.toString() + "]";
  }
}
