package com.dorvevo.marketmob.data;

import java.io.Serializable;

/**
 * Serializable metadata taken from an APK file, such as SDK levels, permissions, signature, md5
 * and ABIs.
 */
public class ApkMeta implements Serializable {
  private String packageName;
  private String introduction;
  private String signature;
  private String[] screenshotUrls;
  private int commentCount;
  private int downloadCount;
  private String label;
  private String md5;
  private String[] abis;

  public String getLabel()
  {
    return this.label;
  }

  public void setDownloadCount(int paramInt) {
    this.downloadCount = paramInt;
  }

  public void setLabel(String paramString) {
    this.label = paramString;
  }

  /**
   * Stores the caller's array itself, so later changes to it show through here.
   */
  public void setScreenshotUrls(String[] paramArrayOfString) {
    this.screenshotUrls = paramArrayOfString;
  }

  public int getDownloadCount() {
    return this.downloadCount;
  }

  public void setCommentCount(int paramInt) {
    this.commentCount = paramInt;
  }

  public void setIntroduction(String paramString) {
    this.introduction = paramString;
  }

  public void setAbis(String[] paramArrayOfString) {
    this.abis = paramArrayOfString;
  }

  public int getCommentCount() {
    return this.commentCount;
  }

  public void setPackageName(String paramString) {
    this.packageName = paramString;
  }

  public String getIntroduction() {
    return this.introduction;
  }

  public void setSignature(String paramString) {
    this.signature = paramString;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public void setMd5(String paramString) {
    this.md5 = paramString;
  }

  public String[] getScreenshotUrls() {
    return this.screenshotUrls;
  }

  public String getSignature() {
    return this.signature;
  }

  public String getMd5() {
    return this.md5;
  }
}
