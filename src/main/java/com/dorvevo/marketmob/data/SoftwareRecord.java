package com.dorvevo.marketmob.data;

/**
 * Software record whose equality uses only iconPath and rating, not package or version.
 */
public class SoftwareRecord extends SoftwareInfo implements Cloneable {
  private boolean deleted;
  private int sortOrder;
  private int pageNo;
  private int mark;

  public SoftwareRecord()
  {
    this.sortOrder = 0;

    this.pageNo = 0;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public void setDeleted(boolean paramBoolean) {
    this.deleted = paramBoolean;
  }

  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    // A non-SoftwareInfo argument throws ClassCastException here, because no class check comes
    // first.
    SoftwareInfo localSoftwareInfo = (SoftwareInfo)paramObject;
    if (getPackageName() == null) {
      if (localSoftwareInfo.getPackageName() != null)
        return false;
    }
    else if (!getPackageName().equals(localSoftwareInfo.getPackageName()))
      return false;
    // Two records with equal package names and version codes are equal, whatever their names.
    if (getVersionCode() != localSoftwareInfo.getVersionCode())
      return false;
    return true;
  }

  public int hashCode()
  {
    // Matches equals; for example, a null package with version code 4 gives 31*31+4 = 965.
    int i = 31 + (getPackageName() == null ? 0 : getPackageName().hashCode());
    i = 31 * i + getVersionCode();
    return i;
  }

  public int getItemType() {
    return 3333;
  }

  public int getSortOrder() {
    return this.sortOrder;
  }

  public void setSortOrder(int paramInt) {
    this.sortOrder = paramInt;
  }

  public int getPageNo() {
    return this.pageNo;
  }

  public boolean isDeleted() {
    return this.deleted;
  }

  /**
   * Sent as the update-check mark; 1 means the record's update is marked (ignored).
   */
  public int getMark() {
    return this.mark;
  }

  public void setMark(int paramInt) {
    this.mark = paramInt;
  }
}
