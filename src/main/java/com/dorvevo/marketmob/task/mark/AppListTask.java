package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of an app list, keyed by its category (or owner) id, sort type and tab type; equal
 * marks share one cached list.
 */
public class AppListTask extends ATaskMark {
  private int categoryId;
  private int sortType;
  private int tabType;

  /**
   * Tab type 0, so this mark equals one built with an explicit tab type of 0.
   */
  public AppListTask(int categoryId, int sortType) {
    this(categoryId, sortType, 0);
  }

  public AppListTask(int categoryId, int sortType, int tabType) {
    this.categoryId = categoryId;
    this.sortType = sortType;
    this.tabType = tabType;
  }

  public int getCategoryId() {
    return this.categoryId;
  }

  public int getSortType() {
    return this.sortType;
  }

  public int getTabType() {
    return this.tabType;
  }

  /**
   * The type of an advertised list (the home page's, category -49), which is its sort type: 2 the
   * covers, which have no pages. Any other list has type 0.
   */
  public int getListType() {
    // E.g. (-49, 2) gives 2, the covers; (12, 2) gives 0.
    return this.categoryId == -49 ? this.sortType : 0;
  }

  /**
   * Equal marks share one cached list, so every key field must be compared here and hashed below.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AppListTask other = (AppListTask) obj;
    return categoryId == other.categoryId && sortType == other.sortType && tabType == other.tabType;
  }

  public int hashCode() {
    int result = 31 * getClass().hashCode() + categoryId;
    result = 31 * result + sortType;
    return 31 * result + tabType;
  }

  public String toString() {
    return "AppListTask [categoryId=" + categoryId + ", sortType=" + sortType + ", tabType=" + tabType
        + ", super=" + super.toString() + "]";
  }
}
