/*
 * Holds one app's list and download view: id, list position, name, package, file path, rating,
 * counts, icon URL, and download state and progress. It is Cloneable but not Serializable; clone
 * gives a shallow copy whose String fields point to the same immutable strings.
 */
package com.dorvevo.marketmob.data;

public class AppInfo implements Cloneable {
  private int appId;
  private int position;
  private String name;
  private String packageName;
  private String filePath;
  private float rating;
  private int downloadCount;
  /**
   * An int, unlike SoftwareInfo's long fileSize.
   */
  private int fileSize;
  private String iconUrl;
  private int state;
  private int progress;

  public AppInfo()
  {
    // state and progress start at -1 rather than 0, so a fresh object can be told apart from one
    // whose progress is really 0.
    this.state = -1;

    this.progress = -1;
  }

  public int getAppId() {
    return this.appId;
  }

  public void setRating(float paramFloat) {
    this.rating = paramFloat;
  }

  public void setAppId(int paramInt) {
    this.appId = paramInt;
  }

  public void setName(String paramString) {
    this.name = paramString;
  }

  public String getName() {
    return this.name;
  }

  public void setDownloadCount(int paramInt) {
    this.downloadCount = paramInt;
  }

  public void setIconUrl(String paramString) {
    this.iconUrl = paramString;
  }

  public float getRating() {
    return this.rating;
  }

  public void setFileSize(int paramInt) {
    this.fileSize = paramInt;
  }

  public void setPackageName(String paramString) {
    this.packageName = paramString;
  }

  /**
   * Widens Object.clone to public; since the class implements Cloneable, the declared exception is
   * not thrown here.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public int getDownloadCount() {
    return this.downloadCount;
  }

  public void setProgress(int paramInt) {
    this.progress = paramInt;
  }

  public void setFilePath(String paramString) {
    this.filePath = paramString;
  }

  public int getFileSize() {
    return this.fileSize;
  }

  public void setState(int paramInt) {
    this.state = paramInt;
  }

  public String getIconUrl() {
    return this.iconUrl;
  }

  public void setPosition(int paramInt) {
    this.position = paramInt;
  }

  public int getProgress() {
    return this.progress;
  }

  public int getState() {
    return this.state;
  }

  public int getPosition() {
    return this.position;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public String getFilePath() {
    return this.filePath;
  }
}
