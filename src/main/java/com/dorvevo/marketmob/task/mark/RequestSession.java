package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of the user's favourite app list (the current favourites group).
 */
public class RequestSession extends ATaskMark {
  public String toString() {
    return "RequestSession [super=" + super.toString() + "]";
  }
}
