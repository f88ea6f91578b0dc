/*
 * Builds a tree of list rows, each node holding a title, URL, group id, position, depth, parent
 * URL and an ordered list of child nodes.
 */
package com.dorvevo.marketmob.data;

import java.util.ArrayList;
import java.util.List;

public class TreeNode implements ListItem {
  private int groupId;
  private List<TreeNode> children;
  private String title;
  private String url;
  private int position;
  private int depth;
  private String parentUrl;

  public TreeNode()
  {
    // Created here, so getChildren never returns null.
    this.children = new ArrayList();
  }

  public int getGroupId() {
    return this.groupId; }

  public void setGroupId(int paramInt) {
    this.groupId = paramInt;
  }

  public void addChild(TreeNode paramTreeNode) {
    // Appends without checking for duplicates or cycles, and sets neither the child's depth nor
    // its parentUrl.
    this.children.add(paramTreeNode);
  }

  public void setTitle(String paramString) {
    this.title = paramString;
  }

  public List<TreeNode> getChildren() {
    // Returns the live list, so changes made by the caller change this node.
    return this.children;
  }

  public void setPosition(int paramInt) {
    this.position = paramInt;
  }

  public void setUrl(String paramString) {
    this.url = paramString;
  }

  public String getUrl() {
    return this.url;
  }

  public void setDepth(int paramInt) {
    this.depth = paramInt;
  }

  public void setParentUrl(String paramString) {
    this.parentUrl = paramString;
  }

  public int getDepth() {
    return this.depth;
  }

  public String getParentUrl() {
    return this.parentUrl;
  }

  public long getItemId() {
    return this.groupId;
  }

  public int getItemType() {
    return 2222;
  }

  public String getItemTitle() {
    return this.title;
  }
}
