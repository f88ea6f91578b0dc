package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the market's own update check; manual tells a check the user asked for. All instances are equal, so one check runs at a time.
 */
public class MarketUpdateTask extends MarketTask {
  /**
   * Not part of equality, so a manual check and an automatic check are the same mark.
   */
  private boolean manual;

  public MarketUpdateTask(boolean manual) {
    this.manual = manual;
  }

  public boolean isManual() {
    return this.manual;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return obj != null && getClass() == obj.getClass();
  }

  /**
   * Constant for the class, matching equals, which ignores every field.
   */
  public int hashCode() {
    return 31 + getClass().hashCode();
  }

  public String toString() {
    return "MarketUpdateTask [manual=" + manual + ", super=" + super.toString() + "]";
  }
}
