package com.dorvevo.marketmob.task.mark;

/**
 * App list of a detail tab keyed by a name (the author's other apps, a package's history).
 */
public class OtherVersionsTask extends AppListTask {
  private String key;

  public OtherVersionsTask(String key, int tabType) {
    // Category and sort type are fixed at 0, so getListType gives 0 and only the key and tab type
    // tell marks apart.
    super(0, 0, tabType);
    this.key = key;
  }

  public boolean equals(Object obj) {
    // The exact class check in super makes the cast below safe.
    if (!super.equals(obj)) {
      return false;
    }
    String other = ((OtherVersionsTask) obj).key;
    return key == null ? other == null : key.equals(other);
  }

  public int hashCode() {
    return 31 * super.hashCode() + (key == null ? 0 : key.hashCode());
  }

  public String toString() {
    return "OtherVersionsTask [key=" + key + ", super=" + super.toString() + "]";
  }
}
