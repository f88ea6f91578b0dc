/*
 * Paged mark for one topic's group list; equality and hash rest only on the exact class and
 * topicId, so each topic forms its own key.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of a topic's group list; equal per topic id.
 */
public class TopicTask extends ATaskMark {
  private int topicId;

  public TopicTask(int topicId) {
    this.topicId = topicId;
  }

  public int getTopicId() {
    return this.topicId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    return topicId == ((TopicTask) obj).topicId;
  }

  public int hashCode() {
    // Class hash times 31 plus topicId; equal ids hash alike, as equals requires.
    return 31 * getClass().hashCode() + topicId;
  }

  public String toString() {
    return "TopicTask [topicId=" + topicId + ", super=" + super.toString() + "]";
  }
}
