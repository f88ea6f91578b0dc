/*
 * Identifies a group by id and name and records an index into it, selectedIndex, which starts at
 * -1.
 */
package com.dorvevo.marketmob.data;

public class GroupInfo {
  private int groupId;
  private String groupName;
  private int selectedIndex;

  public GroupInfo()
  {
    this.selectedIndex = -1;
  }

  public int getGroupId() {
    return this.groupId; }

  public void setGroupId(int paramInt) {
    this.groupId = paramInt;
  }

  public void setGroupName(String paramString) {
    this.groupName = paramString;
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  public void setSelectedIndex(int paramInt) {
    this.selectedIndex = paramInt;
  }

  public String getGroupName() {
    return this.groupName;
  }

  public boolean equals(Object paramObject) {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    // Exact-class check, so a subclass instance never equals a GroupInfo.
    if (getClass() != paramObject.getClass())
      return false;
    GroupInfo localGroupInfo = (GroupInfo)paramObject;
    if (this.groupId != localGroupInfo.groupId)
      return false;
    if (this.groupName == null) {
      if (localGroupInfo.groupName != null)
        return false;
    }
    else if (!this.groupName.equals(localGroupInfo.groupName))
      return false;
    // selectedIndex counts in equality and hashing, so changing it alters the object's hash.
    if (this.selectedIndex != localGroupInfo.selectedIndex)
      return false;
    return true;
  }

  public int hashCode()
  {
    // Uses the same three fields as equals; for example, groupId 2, a null name and selectedIndex
    // -1 give 33, then 1023, then 31712.
    int i = 31 + this.groupId;
    i = 31 * i + (this.groupName == null ? 0 : this.groupName.hashCode());
    return 31 * i + this.selectedIndex;
  }
}
