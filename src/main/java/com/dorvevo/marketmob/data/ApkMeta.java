/*
 * Holds per-app detail as a serializable value that AppDetail keeps in its extra field, so it is
 * written whenever that AppDetail is serialized. Each setter stores its argument as given, with no
 * check or copy, so the screenshot and abi arrays passed in are the same arrays later returned or
 * kept.
 */
package com.dorvevo.marketmob.data;

import java.io.Serializable;

/**
 * Serializable extra detail of an app, read from the server's "item" answer: introduction,
 * download and comment counts, screenshot URLs, developer e-mail and site, audit time, imprint,
 * and in abis the values of the "crate" entries.
 */
public class ApkMeta implements Serializable {
  /**
   * Kept as the string it arrived in; nothing here parses it as a time.
   */
  private String auditTime;
  private String introduction;
  private String email;
  private String[] screenshotUrls;
  /**
   * Both counts are 0 until set, so 0 cannot tell an unset count from a real zero.
   */
  private int commentCount;
  private int downloadCount;
  private String imprint;
  private String website;
  private String[] abis;

  public String getImprint()
  {
    return this.imprint;
  }

  public void setDownloadCount(int paramInt) {
    this.downloadCount = paramInt;
  }

  public void setImprint(String paramString) {
    this.imprint = paramString;
  }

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

  public void setAuditTime(String paramString) {
    this.auditTime = paramString;
  }

  public String getIntroduction() {
    return this.introduction;
  }

  public void setEmail(String paramString) {
    this.email = paramString;
  }

  public String getAuditTime() {
    return this.auditTime;
  }

  public void setWebsite(String paramString) {
    this.website = paramString;
  }

  public String[] getScreenshotUrls() {
    return this.screenshotUrls;
  }

  public String getEmail() {
    return this.email;
  }

  public String getWebsite() {
    return this.website;
  }
}
