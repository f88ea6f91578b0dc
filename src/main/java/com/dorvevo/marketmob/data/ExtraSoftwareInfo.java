/*
 * Variant of SoftwareInfo identified by its own extraId and named by extraName, with a download
 * progress figure.
 */
package com.dorvevo.marketmob.data;

public class ExtraSoftwareInfo extends SoftwareInfo {
  private String extraName;
  private int extraId;
  /**
   * Downloaded so far, in KB.
   */
  private double progress;

  public void setExtraId(int paramInt) {
    this.extraId = paramInt;
  }

  /**
   * Ignores its argument, because getCategory derives the value from the flag instead.
   */
  public void setCategory(String paramString) {
  }

  public void setExtraName(String paramString) {
    this.extraName = paramString;
  }

  public String getCategory() {
    // For example, flag 0 gives "0" and flag 5 gives "5".
    return String.valueOf(getFlag());
  }

  public long getItemId() {
    return this.extraId; }

  public int getItemType() {
    return 1111;
  }

  public int getExtraId() {
    return this.extraId;
  }

  public String getExtraName() {
    return this.extraName;
  }

  public double getProgress() {
    return this.progress;
  }

  public void setProgress(double paramDouble) {
    this.progress = paramDouble;
  }
}
