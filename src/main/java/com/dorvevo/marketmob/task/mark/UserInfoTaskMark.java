package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the sign-in (user info upload) request.
 */
public class UserInfoTaskMark extends MarketTask {
  /**
   * No equals override, so only the same instance matches.
   */
  public String toString() {
    return "UserInfoTaskMark [super=" + super.toString() + "]";
  }
}
