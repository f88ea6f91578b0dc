/*
 * Marks a category's paged sub-category list, with equality and hash keyed by the category id
 * alone.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of a category's sub-category list; equal per category id.
 */
public class CategoryTask extends ATaskMark {
  private int categoryId;

  public CategoryTask(int categoryId) {
    this.categoryId = categoryId;
  }

  public int getCategoryId() {
    return this.categoryId;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    // Only the id is compared; page state is ignored, so two marks at different pages still match.
    return categoryId == ((CategoryTask) obj).categoryId;
  }

  public int hashCode() {
    // The class hash is mixed with the id, in step with the getClass check in equals.
    return 31 * getClass().hashCode() + categoryId;
  }

  public String toString() {
    return "CategoryTask [categoryId=" + categoryId + ", super=" + super.toString() + "]";
  }
}
