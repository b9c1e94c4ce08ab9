package com.dorrerio.monitor.dto;

import java.util.HashMap;

/** A monitor of a category in a profile: its state on every tier. */
public class ChildNodeDataDTO {
  private String monName;
  private String drivenJsonName;
  private int monType;
  private HashMap<String, TierMonStateDTO> tierState;

  public String getMonName() { return monName; }
  public void setMonName(String monName) { this.monName = monName; }
  public String getDrivenJsonName() { return drivenJsonName; }
  public void setDrivenJsonName(String drivenJsonName) { this.drivenJsonName = drivenJsonName; }
  public int getMonType() { return monType; }
  public void setMonType(int monType) { this.monType = monType; }
  public HashMap<String, TierMonStateDTO> getTierState() { return tierState; }
  public void setTierState(HashMap<String, TierMonStateDTO> tierState) { this.tierState = tierState; }
}
