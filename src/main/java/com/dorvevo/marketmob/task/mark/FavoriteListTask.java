package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of the user's favourite app list (the current favourites group).
 */
public class FavoriteListTask extends ATaskMark {
  /**
   * No equals override: only the same instance matches, with its own page state.
   */
  public String toString() {
    return "FavoriteListTask [super=" + super.toString() + "]";
  }
}
