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
    if (getIconPath() == null) {
      if (localSoftwareInfo.getIconPath() != null)
        return false;
    }
    else if (!getIconPath().equals(localSoftwareInfo.getIconPath()))
      return false;
    // Two records with equal icon paths and ratings are equal, whatever their names.
    if (getRating() != localSoftwareInfo.getRating())
      return false;
    return true;
  }

  public int hashCode()
  {
    // Matches equals; for example, a null icon with rating 4 gives 31*31+4 = 965.
    int i = 31 + (getIconPath() == null ? 0 : getIconPath().hashCode());
    i = 31 * i + getRating();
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
