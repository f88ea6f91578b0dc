/*
 * Marks the start of one download by name and version code from a given source, and carries an
 * AppInfo made at construction. The AppInfo starts with only its package name set. Equality and
 * hash use only name, version and source.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.data.AppInfo;

/**
 * Mark of starting a download by package (or app id) and version code; equal per name, version
 * and source.
 */
public class DownloadTask extends MarketTask {
  private String name;
  private int version;
  private int source;
  /**
   * Not part of equals or hashCode, so two equal marks can hold different AppInfo objects.
   */
  private AppInfo currentInfo;

  public DownloadTask(String name, int version, int source) {
    this.name = name;
    this.version = version;
    this.source = source;
    this.currentInfo = new AppInfo();
    // Only the package name is filled here; any other fields are left as a new AppInfo has them.
    this.currentInfo.setPackageName(name);
  }

  public String getName() {
    return this.name;
  }

  public int getVersion() {
    return this.version;
  }

  public AppInfo getCurrentInfo() {
    return this.currentInfo;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    DownloadTask other = (DownloadTask) obj;
    // Source is part of the key, so the same name and version from sources 1 and 2 are two
    // separate marks.
    return version == other.version && source == other.source
        && (name == null ? other.name == null : name.equals(other.name));
  }

  public int hashCode() {
    int result = 31 * getClass().hashCode() + (name == null ? 0 : name.hashCode());
    // Hashes the same three fields equals compares, with a null name counting as 0.
    return 31 * (31 * result + version) + source;
  }

  public String toString() {
    return "DownloadTask [name=" + name + ", version=" + version + ", source=" + source + ", super="
        + super.toString() + "]";
  }
}
