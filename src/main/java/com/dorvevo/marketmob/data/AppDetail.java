/*
 * Extends SoftwareInfo with the fuller detail of one app: author, contacts, language, pricing,
 * push and pinning flags, an ApkMeta extra, and links to download state, group and related items.
 * The serialized part is the plain fields plus extra. relatedItems, permissions, downloadInfo and
 * groupInfo are transient, so serialization drops them and they come back null.
 */
package com.dorvevo.marketmob.data;

import java.util.ArrayList;
import java.util.List;

public class AppDetail extends SoftwareInfo {
  private int sequence;
  private transient List relatedItems;
  private transient List permissions;
  /**
   * Transient because AppInfo and GroupInfo do not implement Serializable, so writing them here
   * would throw NotSerializableException.
   */
  private transient AppInfo downloadInfo;
  private transient GroupInfo groupInfo;
  private String author;
  private boolean pinned;
  private int priority;
  private int langMark;
  private String website;
  private String email;
  private String language;
  private String remark;
  private int pushType;
  private ApkMeta extra;
  private double price;
  /**
   * price, free and bought are independent; nothing here derives free from a price of 0.
   */
  private boolean free;
  private boolean bought;

  public AppDetail()
  {
    // Default language mark is 1, not 0.
    this.langMark = 1; }

  public String getWebsite() {
    return this.website;
  }

  public String getEmail() {
    return this.email; }

  public ApkMeta getExtra() {
    return this.extra; }

  public String getLanguage() {
    return this.language; }

  public int getPriority() {
    return this.priority; }

  public int getLangMark() {
    return this.langMark; }

  public boolean isPinned() {
    return this.pinned;
  }

  public void setGroupInfo(GroupInfo paramGroupInfo) {
    this.groupInfo = paramGroupInfo;
  }

  public void setDownloadInfo(AppInfo paramAppInfo) {
    this.downloadInfo = paramAppInfo;
  }

  public void setExtra(ApkMeta paramApkMeta) {
    this.extra = paramApkMeta;
  }

  public void setPermissions(List paramList) {
    this.permissions = paramList;
  }

  public void setPinned(boolean paramBoolean) {
    this.pinned = paramBoolean;
  }

  public void setSequence(int paramInt) {
    this.sequence = paramInt;
  }

  public void setPriority(int paramInt) {
    this.priority = paramInt;
  }

  public void setLangMark(int paramInt) {
    this.langMark = paramInt;
  }

  public void setAuthor(String paramString) {
    this.author = paramString;
  }

  public void setWebsite(String paramString) {
    this.website = paramString;
  }

  public void setEmail(String paramString) {
    this.email = paramString;
  }

  public void setLanguage(String paramString) {
    this.language = paramString;
  }

  public void setRemark(String paramString) {
    this.remark = paramString;
  }

  /**
   * How the app reached the user; 3 is a push from the server.
   */
  public void setPushType(int paramInt) {
    this.pushType = paramInt;
  }

  /**
   * Fixed type code shared with ExtraSoftwareInfo, replacing SoftwareInfo's -1.
   */
  public int getItemType() {
    return 1111;
  }

  public int getSequence() {
    return this.sequence; }

  public AppInfo getDownloadInfo() {
    return this.downloadInfo;
  }

  public List getRelatedItems() {
    // Created on first call, so this never returns null, even after deserialization left the field
    // null; callers may add to the returned list directly.
    if (this.relatedItems == null) {
      this.relatedItems = new ArrayList();
    }
    return this.relatedItems; }

  public List getPermissions() {
    // Same lazy creation as getRelatedItems; setPermissions keeps the caller's own list rather
    // than a copy.
    if (this.permissions == null) {
      this.permissions = new ArrayList();
    }
    return this.permissions;
  }

  public GroupInfo getGroupInfo() {
    return this.groupInfo; }

  public String getAuthor() {
    return this.author;
  }

  public double getPrice() {
    return this.price;
  }

  public void setPrice(double paramDouble) {
    this.price = paramDouble;
  }

  public boolean isFree() {
    return this.free;
  }

  public void setFree(boolean paramBoolean) {
    this.free = paramBoolean;
  }

  public boolean isBought() {
    return this.bought;
  }

  public void setBought(boolean paramBoolean) {
    this.bought = paramBoolean;
  }
}
