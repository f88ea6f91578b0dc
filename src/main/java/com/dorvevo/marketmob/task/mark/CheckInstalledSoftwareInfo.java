/*
 * Task mark whose instances all equal one another and share one hash code, so a hash set holds at
 * most one of them.
 */
package com.dorvevo.marketmob.task.mark;

import com.dorvevo.marketmob.task.mark.MarketTask;

public class CheckInstalledSoftwareInfo extends MarketTask {
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    return getClass() == obj.getClass();
  }

  public int hashCode() {
    int i = 1;
    return 31 * i + getClass().hashCode();
  }

  public String toString() {
    return "CheckInstalledSoftwareInfo [toString()=" + super.toString() + "]";
  }
}
