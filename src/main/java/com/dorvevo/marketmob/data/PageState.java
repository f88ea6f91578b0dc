/*
 * Tracks paging through a result list by current page, total, count and page size, which starts at
 * 20.
 */
package com.dorvevo.marketmob.data;

public class PageState {
  private int page;
  private int total;
  private int count;
  private int pageSize;

  public PageState()
  {
    this.pageSize = 20;
  }

  public int getTotal() {
    return this.total;
  }

  public void setTotal(int paramInt) {
    this.total = paramInt;
  }

  public int getPageSize() {
    return this.pageSize;
  }

  public void setPageSize(int paramInt) {
    this.pageSize = paramInt;
  }

  public int getPage() {
    return this.page;
  }

  public void setPage(int paramInt) {
    this.page = paramInt;
  }

  public int getNextPage() {
    // Simply page plus one, so page 0 gives 1; it does not compare the result with total or count.
    return this.page + 1;
  }

  public void setCount(int paramInt) {
    this.count = paramInt;
  }

  public int getCount() {
    return this.count;
  }
}
