package com.dorvevo.marketmob.data;

/**
 * Holds a name, path and hash; the hash can be set but has no getter here.
 */
public class TextInfo {
  private String name;
  private String path;
  private String hash;

  public String getName() {
    return this.name;
  }

  public void setName(String paramString) {
    this.name = paramString;
  }

  public String getPath() {
    return this.path;
  }

  public void setPath(String paramString) {
    this.path = paramString;
  }

  public void setHash(String paramString) {
    this.hash = paramString;
  }
}
