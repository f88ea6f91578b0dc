package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the update-info refresh request.
 */
public class UpdateRequest extends MarketTask {
  public String toString() {
    return "UpdateRequest [super=" + super.toString() + "]";
  }
}
