package com.dorvevo.marketmob.task.mark;

/**
 * Mark of one image: the cache key, the address to load it from and the cache type (1111 app
 * icon, 11 screenshot, 2 cover image, 2222 category icon). Equal per key and type.
 */
public class ImageTask extends MarketTask {
  /**
   * The cache key; together with the type it decides equality, and the address does not.
   */
  private long key;
  private String url;
  private int type;

  public ImageTask(long key, String url, int type) {
    this.key = key;
    this.url = url;
    this.type = type;
  }

  public long getKey() {
    return this.key;
  }

  public String getUrl() {
    return this.url;
  }

  public int getType() {
    return this.type;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ImageTask other = (ImageTask) obj;
    // The address is left out, so the same key and type loaded from another address is the same
    // mark.
    return key == other.key && type == other.type;
  }

  public int hashCode() {
    // Folds the long key as Long.hashCode does: the high 32 bits XOR the low 32 bits.
    return 31 * (31 * getClass().hashCode() + (int) (key ^ (key >>> 32))) + type;
  }

  public String toString() {
    return "ImageTask [key=" + key + ", url=" + url + ", type=" + type + ", super=" + super.toString() + "]";
  }
}
