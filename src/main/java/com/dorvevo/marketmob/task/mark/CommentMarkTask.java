package com.dorvevo.marketmob.task.mark;

/**
 * Mark of rating a comment as useful or not; equal per comment id.
 */
public class CommentMarkTask extends MarketTask {
  /**
   * No getter; the id only decides equality and hashing.
   */
  private int commentId;

  public CommentMarkTask(int commentId) {
    this.commentId = commentId;
  }

  /**
   * Whether the comment is rated useful is not part of the mark; only the comment id counts.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    return commentId == ((CommentMarkTask) obj).commentId;
  }

  public int hashCode() {
    return 31 * getClass().hashCode() + commentId;
  }

  public String toString() {
    return "CommentMarkTask [commentId=" + commentId + ", super=" + super.toString() + "]";
  }
}
