package com.dorrerio.monitor.main;

import com.dorrerio.monitor.dto.HCNodeInfo;

import java.util.ArrayList;
import java.util.List;

public class HealthCheckTreeTable {
  HCNodeInfo data = new HCNodeInfo();
  private List<HealthCheckTreeTable> children = null;
  private boolean leaf = false;
  private String id = "-1";
  
  public HealthCheckTreeTable(){
    
  }
  
  public void addChild(HealthCheckTreeTable ht){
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

  public List<HealthCheckTreeTable> getChildren() {
    return children;
  }

  public void setChildren(List<HealthCheckTreeTable> children) {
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
    return "HealthCheckTreeTable [data=" + data + ", children=" + children + ", leaf=" + leaf + ", id=" + id + "]";
  }
  
}
