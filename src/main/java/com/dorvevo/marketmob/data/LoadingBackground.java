/*
 * Pairs a loading-screen background URL with its order, serializable for storage.
 */
package com.dorvevo.marketmob.data;

import java.io.Serializable;

public class LoadingBackground implements Serializable {
  private int order;
  private String url;

  public int getOrder() {
    return this.order;
  }

  public void setOrder(int paramInt) {
    this.order = paramInt;
  }

  public void setUrl(String paramString) {
    this.url = paramString;
  }

  public String getUrl() {
    return this.url;
  }

  public String toString() {
    // Debug text; for example, order 2 with url null prints LoadingBG [order=2, url=null].
    return "LoadingBG [order=" + this.order + ", url=" + this.url + "]";
  }
}
