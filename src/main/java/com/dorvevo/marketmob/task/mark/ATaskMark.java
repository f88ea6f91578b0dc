/*
 * Gives a list mark a PageState that tracks how far paging has got, and tells callers whether
 * another page can be fetched; reset swaps in a new PageState.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.data.PageState;

/**
 * Mark of a paged list. A null page state means there are no more pages.
 */
public class ATaskMark extends MarketTask {
  private PageState pageState = new PageState();

  public PageState getPageState() {
    return this.pageState;
  }

  public void setPageState(PageState paramPageState) {
    this.pageState = paramPageState;
  }

  public boolean hasMore() {
    // A page of 0 gives true whatever the count; page 2 of 5 gives true, and page 5 of 5 gives
    // false.
    return this.pageState != null
        && (this.pageState.getPage() == 0 || this.pageState.getPage() < this.pageState.getCount());
  }

  public boolean isLoading() {
    return getStatus() == 1;
  }

  public void reset() {
    super.reset();
    // Runs after super.reset(), so paging starts again from a new PageState even when the old one
    // was set to null.
    this.pageState = new PageState();
  }

  public String toString() {
    return "ATaskMark [pageState=" + this.pageState + ", super=" + super.toString() + "]";
  }
}
