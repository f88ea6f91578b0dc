package com.dorvevo.marketmob.data;

/**
 * A comment's id with its up (button) and down (stamp) counts, as the server returns them after a
 * vote on the comment.
 */
public class ButtonStamp {
  /**
   * Every field stays 0 until set; no value is checked.
   */
  private int id;
  private int button;
  private int stamp;

  public int getId() {
    return this.id;
  }

  public void setId(int paramInt) {
    this.id = paramInt;
  }

  public int getButton() {
    return this.button;
  }

  public void setButton(int paramInt) {
    this.button = paramInt;
  }

  public int getStamp() {
    return this.stamp;
  }

  public void setStamp(int paramInt) {
    this.stamp = paramInt;
  }
}
