package com.dorvevo.marketmob.task.mark;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of image marks loaded by one request; the listener hears of each mark as it finishes.
 */
public class TaskList extends MarketTask {
  /**
   * Kept in the order the marks were added.
   */
  private List<MarketTask> tasks = new ArrayList<MarketTask>();

  public void addTask(MarketTask task) {
    this.tasks.add(task);
  }

  /**
   * Returns the live list, so changes made through it change this batch.
   */
  public List<MarketTask> getTasks() {
    return this.tasks;
  }

  public String toString() {
    return "TaskList [tasks=" + tasks.size() + ", super=" + super.toString() + "]";
  }
}
