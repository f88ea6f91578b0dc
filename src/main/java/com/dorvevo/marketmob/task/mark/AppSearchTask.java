/*
 * Marks one search's paged results; equality uses the search type and the exact keyword, so each
 * distinct query keeps its own page state.
 */
package com.dorvevo.marketmob.task.mark;

/**
 * Paged mark of the search results for one search type and keyword.
 */
public class AppSearchTask extends ATaskMark {
  private int searchType;
  private String keyword;

  public AppSearchTask(int searchType, String keyword) {
    this.searchType = searchType;
    this.keyword = keyword;
  }

  public int getSearchType() {
    return this.searchType;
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
    AppSearchTask other = (AppSearchTask) obj;
    // String.equals is case-sensitive, so "Game" and "game" are two marks; a null keyword equals
    // only another null.
    return searchType == other.searchType
        && (keyword == null ? other.keyword == null : keyword.equals(other.keyword));
  }

  public int hashCode() {
    // A null keyword hashes as 0, matching how equals treats null.
    return 31 * (31 * getClass().hashCode() + searchType) + (keyword == null ? 0 : keyword.hashCode());
  }

  public String toString() {
    return "AppSearchTask [searchType=" + searchType + ", keyword=" + keyword + ", super="
        + super.toString() + "]";
  }
}
