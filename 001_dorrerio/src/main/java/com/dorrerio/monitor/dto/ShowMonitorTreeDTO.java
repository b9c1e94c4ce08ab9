package com.dorrerio.monitor.dto;

import java.util.ArrayList;

/** A node of the hidden-monitor tree. */
public class ShowMonitorTreeDTO {
  private String label;
  private String data;
  private boolean leaf;
  private ArrayList<ShowMonitorTreeDTO> children = new ArrayList<ShowMonitorTreeDTO>();

  public String getLabel() { return label; }
  public void setLabel(String label) { this.label = label; }
  public String getData() { return data; }
  public void setData(String data) { this.data = data; }
  public boolean isLeaf() { return leaf; }
  public void setLeaf(boolean leaf) { this.leaf = leaf; }
  public ArrayList<ShowMonitorTreeDTO> getChildren() { return children; }
  public void setChildren(ArrayList<ShowMonitorTreeDTO> children) { this.children = children; }
}
