/*
 * Mutable tree node holding an HCNodeInfo payload, a list of child nodes created on first use, a
 * leaf flag and a string id defaulting to "-1". Callers build trees with addChild, and toString
 * recurses through every child's own toString.
 */
package com.dorrerio.monitor.dto;


import java.util.ArrayList;

public class HealthCheckTreeNode {
  HCNodeInfo data = new HCNodeInfo();
  /**
   * Stays null until the first addChild or setChildren call, so getChildren returns null for a
   * node that never had children. The leaf flag is set separately and does not follow from this
   * list.
   */
  private ArrayList<HealthCheckTreeNode> children = null;
  private boolean leaf = false;
  private String id = "-1";
  
  public HealthCheckTreeNode(){
    
  }
  
  public void addChild(HealthCheckTreeNode ht){
    if(children != null){
      children.add(ht);
    }else{
      children = new ArrayList<>();
      children.add(ht);
    }
  }

  public HCNodeInfo getData() {
    return data;
  }

  public void setData(HCNodeInfo data) {
    this.data = data;
  }

  public ArrayList<HealthCheckTreeNode> getChildren() {
    return children;
  }

  public void setChildren(ArrayList<HealthCheckTreeNode> children) {
    this.children = children;
  }

  public boolean isLeaf() {
    return leaf;
  }

  public void setLeaf(boolean leaf) {
    this.leaf = leaf;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
  
  @Override
  public String toString() {
    return "HealthCheckTreeNode [data=" + data + ", children=" + children + ", leaf=" + leaf + ", id=" + id + "]";
  }
  
}
