package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the signed-in account's own data; dropped with the account cache.
 */
public class AccountTask extends MarketTask {
  /**
   * No equals override, so a mark is equal only to itself.
   */
  public String toString() {
    return "AccountTask [super=" + super.toString() + "]";
  }
}
