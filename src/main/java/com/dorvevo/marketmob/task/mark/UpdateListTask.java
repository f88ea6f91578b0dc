package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the software update list; manual tells a check the user asked for. All instances are equal, so a manual and an automatic check share one running request and one cached list.
 */
public class UpdateListTask extends ATaskMark {
  private boolean manual;

  public UpdateListTask(boolean manual) {
    this.manual = manual;
  }

  /**
   * Read from this instance; an equal mark held elsewhere may carry the other flag.
   */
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
   * Constant for the class, so every instance lands on the same cache key.
   */
  public int hashCode() {
    return 31 + getClass().hashCode();
  }

  public String toString() {
    return "UpdateListTask [manual=" + manual + ", super=" + super.toString() + "]";
  }
}
