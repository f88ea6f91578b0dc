/*
 * Describes one cached copy of a remote file by its local path, remote URL, checksum and a long
 * timestamp, and is serializable for storage.
 */
package com.dorvevo.marketmob.data;

import java.io.Serializable;

public class CachedFile implements Serializable {
  private String localPath;
  private String checksum;
  private String remoteUrl;
  /**
   * A plain long with no unit fixed here; 0 until setTimestamp is called.
   */
  private long timestamp;

  public CachedFile()
  {
  }

  public long getTimestamp()
  {
    return this.timestamp;
  }

  public void setTimestamp(long paramLong) {
    this.timestamp = paramLong;
  }

  public void setLocalPath(String paramString) {
    this.localPath = paramString;
  }

  public String getRemoteUrl() {
    return this.remoteUrl;
  }

  public void setRemoteUrl(String paramString) {
    this.remoteUrl = paramString;
  }

  public String getChecksum() {
    return this.checksum;
  }

  public void setChecksum(String paramString) {
    this.checksum = paramString;
  }
}
