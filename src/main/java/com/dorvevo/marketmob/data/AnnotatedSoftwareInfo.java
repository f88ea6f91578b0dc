/*
 * Adds a free-text note to SoftwareInfo, serialized with it under a fixed serialVersionUID.
 */
package com.dorvevo.marketmob.data;

public class AnnotatedSoftwareInfo extends SoftwareInfo {
  private static final long serialVersionUID = -1967275828078385617L;
  private String note;

  public void setNote(String paramString) {
    this.note = paramString;
  }

  public String getNote() {
    return this.note;
  }
}
