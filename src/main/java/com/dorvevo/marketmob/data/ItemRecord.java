/*
 * Records one downloadable item as a ListItem of type 3, with its title, package, version,
 * download URL, category and APK path set through setters.
 */
package com.dorvevo.marketmob.data;

public class ItemRecord implements ListItem {
  private long itemId;
  private String itemTitle;
  private String packageName;
  private String versionName;
  private String downloadUrl;
  private String categoryName;
  private String apkPath;

  public void setItemId(long paramLong) {
    this.itemId = paramLong;
  }

  public void setApkPath(String paramString) {
    this.apkPath = paramString;
  }

  public void setPackageName(String paramString) {
    this.packageName = paramString;
  }

  public void setVersionName(String paramString) {
    this.versionName = paramString;
  }

  public void setDownloadUrl(String paramString) {
    this.downloadUrl = paramString;
  }

  public void setCategoryName(String paramString) {
    this.categoryName = paramString;
  }

  public void setItemTitle(String paramString)
  {
    this.itemTitle = paramString;
  }

  public boolean equals(Object paramObject) {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    if (getClass() != paramObject.getClass())
      return false;
    ItemRecord localItemRecord = (ItemRecord)paramObject;
    // Identity rests on itemId alone, so two records with the same id but different titles or URLs
    // are equal.
    if (this.itemId != localItemRecord.itemId)
      return false;
    return true;
  }

  public int hashCode()
  {
    // Folds the high 32 bits into the low ones: itemId 5 gives 31+5 = 36, and itemId 2^32 gives
    // 31+1 = 32.
    return 31 + (int)(this.itemId ^ this.itemId >>> 32);
  }

  public long getItemId() {
    return this.itemId;
  }

  public int getItemType() {
    return 3;
  }

  public String getItemTitle() {
    return this.itemTitle;
  }
}
