package com.dorvevo.marketmob.data;

/**
 * UI model for a task, with progress starting at 0.
 */
public class TaskInfo {
  private String title;
  private String summary;
  private int progress;
  private String iconUrl;

  public TaskInfo()
  {
    this.progress = 0;
  }

  public String getTitle() {
    return this.title;
  }

  public void setProgress(int paramInt) {
    this.progress = paramInt;
  }

  public void setTitle(String paramString) {
    this.title = paramString;
  }

  public String getSummary() {
    return this.summary; }

  public void setSummary(String paramString) {
    this.summary = paramString;
  }

  public int getProgress() {
    return this.progress; }

  public void setIconUrl(String paramString) {
    this.iconUrl = paramString;
  }

  public String getIconUrl() {
    return this.iconUrl;
  }
}
