/*
 * Marks the suggestion lookup for one keyword; marks with equal keyword text, or both null, are
 * equal and hash alike.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Mark of the keyword suggestions for one keyword.
 */
public class SearchTask extends MarketTask {
  private String keyword;

  public SearchTask(String keyword) {
    this.keyword = keyword;
  }

  public String getKeyword() {
    return this.keyword;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    String other = ((SearchTask) obj).keyword;
    // Compares text content rather than references, and treats two null keywords as equal instead
    // of throwing.
    return keyword == null ? other == null : keyword.equals(other);
  }

  public int hashCode() {
    // A null keyword adds 0, matching the null case in equals.
    return 31 * getClass().hashCode() + (keyword == null ? 0 : keyword.hashCode());
  }

  public String toString() {
    return "SearchTask [keyword=" + keyword + ", super=" + super.toString() + "]";
  }
}
