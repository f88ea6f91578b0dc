/*
 * Pairs a payload of any type with its PageState; both are set once, in the constructor.
 */
package com.dorvevo.marketmob.data;

public class PagedPayload {
  private Object payload;
  private PageState pageState;

  public PagedPayload(Object paramObject, PageState paramPageState)
  {
    this.payload = paramObject;
    this.pageState = paramPageState;
  }

  public Object getPayload() {
    return this.payload;
  }

  public PageState getPageState() {
    return this.pageState;
  }
}
