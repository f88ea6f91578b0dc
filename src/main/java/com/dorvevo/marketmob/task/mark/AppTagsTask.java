package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the search tags list (paged: its handler keeps the page state).
 */
public class AppTagsTask extends ATaskMark {
  /**
   * No equals override, so each instance is its own mark.
   */
  public String toString() {
    return "AppTagsTask [super=" + super.toString() + "]";
  }
}
