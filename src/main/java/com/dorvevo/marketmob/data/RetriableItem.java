/*
 * SoftwareRecord plus a timestamp and a retry count starting at 0; equality stays SoftwareRecord's
 * package-and-version test.
 */
package com.dorvevo.marketmob.data;

public class RetriableItem extends SoftwareRecord {
  private long timestamp;
  private int retryCount;

  public RetriableItem()
  {
    this.retryCount = 0;
  }

  public void setTimestamp(long paramLong) {
    this.timestamp = paramLong;
  }

  public void setRetryCount(int paramInt) {
    this.retryCount = paramInt;
  }
}
