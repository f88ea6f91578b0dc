/*
 * Base description of one app as a list row: names, package and version, size, scores, download
 * and icon locations, install and update state, category, change log, flag, channel and id. As a
 * ListItem, its id comes from versionCode and its title from title, and its type code is -1, which
 * AppDetail, ExtraSoftwareInfo and SoftwareRecord each override. It is Serializable, so every
 * non-transient field is written with it.
 */
package com.dorvevo.marketmob.data;

import java.io.Serializable;

public class SoftwareInfo implements ListItem,ItemMarker,Serializable {
  private String name;
  private String title;
  private String packageName;
  /**
   * versionCode also serves as the list id through getItemId, and SoftwareRecord compares it in
   * equals and hashCode.
   */
  private int versionCode;
  /**
   * A long, unlike AppInfo's int fileSize.
   */
  private long fileSize;
  /**
   * score and averageScore are doubles while rating is an int; no method here derives one from
   * another.
   */
  private double score;
  private int rating;
  private String downloadUrl;
  private String iconPath;
  private int status;
  private boolean installed;
  private String description;
  private String category;
  private double averageScore;
  private boolean updatable;
  /**
   * Transient, so it is not written and reads back false after deserialization.
   */
  private transient boolean selected;
  private String changeLog;
  /**
   * ExtraSoftwareInfo turns this value into its category string.
   */
  private int flag;
  private int channel;
  private String version;
  private int id;
  private String iconUrl;
  private String hostPath;

  public SoftwareInfo()
  {
    // flag 0 matches the Java default; channel starts at 1, so a new item is on channel 1 unless
    // set.
    this.flag = 0;
    this.channel = 1;
  }

  public int getVersionCode() {
    return this.versionCode; }

  public void setScore(double paramDouble) {
    this.score = paramDouble;
  }

  public void setVersionCode(int paramInt) {
    this.versionCode = paramInt;
  }

  public void setFileSize(long paramLong) {
    this.fileSize = paramLong;
  }

  public void setName(String paramString) {
    this.name = paramString;
  }

  public void setInstalled(boolean paramBoolean) {
    this.installed = paramBoolean;
  }

  public int getFlag() {
    return this.flag;
  }

  public void setAverageScore(double paramDouble) {
    this.averageScore = paramDouble;
  }

  public void setFlag(int paramInt) {
    this.flag = paramInt;
  }

  public void setPackageName(String paramString) {
    this.packageName = paramString;
  }

  public void setSelected(boolean paramBoolean) {
    this.selected = paramBoolean;
  }

  public int getChannel() {
    return this.channel;
  }

  public void setChannel(int paramInt) {
    this.channel = paramInt;
  }

  public void setIconPath(String paramString) {
    this.iconPath = paramString;
  }

  public void setUpdatable(boolean paramBoolean) {
    this.updatable = paramBoolean;
  }

  public String getName() {
    return this.name;
  }

  public void setRating(int paramInt) {
    this.rating = paramInt;
  }

  public void setDownloadUrl(String paramString) {
    this.downloadUrl = paramString;
  }

  public String getDownloadUrl() {
    return this.downloadUrl;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public void setStatus(int paramInt) {
    this.status = paramInt;
  }

  public void setTitle(String paramString) {
    this.title = paramString;
  }

  public int getRating() {
    return this.rating;
  }

  public void setDescription(String paramString) {
    this.description = paramString;
  }

  public String getIconPath() {
    return this.iconPath;
  }

  public void setChangeLog(String paramString) {
    this.changeLog = paramString;
  }

  public int getStatus() {
    return this.status;
  }

  public void setCategory(String paramString) {
    this.category = paramString;
  }

  public double getScore() {
    return this.score;
  }

  public long getFileSize() {
    return this.fileSize;
  }

  public boolean isInstalled() {
    return this.installed;
  }

  public double getAverageScore() {
    return this.averageScore;
  }

  public boolean isSelected() {
    return this.selected; }

  public String getDescription() {
    return this.description; }

  public String getChangeLog() {
    return this.changeLog;
  }

  public boolean isUpdatable() {
    return this.updatable;
  }

  public String getCategory() {
    return this.category;
  }

  public int getId() {
    return this.id;
  }

  public void setId(int paramInt) {
    this.id = paramInt;
  }

  public String getIconUrl() {
    return this.iconUrl;
  }

  public void setIconUrl(String paramString) {
    this.iconUrl = paramString;
  }

  public String getHostPath() {
    return this.hostPath;
  }

  public void setHostPath(String paramString) {
    this.hostPath = paramString;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(String paramString) {
    this.version = paramString;
  }

  public long getItemId() {
    // Widens the int versionCode to long, so versionCode 42 gives item id 42, and two different
    // apps with the same versionCode share an id.
    return this.versionCode;
  }

  public int getItemType() {
    return -1;
  }

  public String getItemTitle() {
    // Returns title, not name; the two are set separately and may differ.
    return this.title;
  }
}
