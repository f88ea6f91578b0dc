/*
 * Common list-row view: a long id, an int type code and a title.
 */
package com.dorvevo.marketmob.data;

public abstract interface ListItem {
  public abstract long getItemId();

  public abstract int getItemType();

  public abstract String getItemTitle();
}
