package com.dorvevo.marketmob.task.mark;

/**
 * Task mark: the state of one kind of request, kept by the DataManager and used as a key for the
 * caches. Status 0 finished ok, 1 running, 2 failed, 3 not run yet.
 */
public class MarketTask {
  /**
   * New marks start as not run yet. Equality is by identity here; subclasses with key fields
   * override equals and hashCode.
   */
  private int status = 3;
  private MarketTask parentTask;
  private Object result;

  public int getStatus() {
    return this.status;
  }

  public void setStatus(int paramInt) {
    this.status = paramInt;
  }

  /**
   * True while running and after a failure too, not only after success.
   */
  public boolean isExecuted() {
    return this.status != 3;
  }

  public boolean isFailed() {
    return this.status == 2;
  }

  public MarketTask getParentTask() {
    return this.parentTask;
  }

  public void setParentTask(MarketTask paramMarketTask) {
    this.parentTask = paramMarketTask;
  }

  // The mark this one has to wait for while it is running; none by default.
  public boolean dependsOn(MarketTask marketTask) {
    return false;
  }

  public Object getResult() {
    return this.result;
  }

  public void setResult(Object paramObject) {
    this.result = paramObject;
  }

  /**
   * Back to status 3 with no parent and no result, as if just created.
   */
  public void reset() {
    this.status = 3;
    this.parentTask = null;
    this.result = null;
  }

  public String toString() {
    return "MarketTask [status=" + this.status + "]";
  }
}
