package com.dorrerio.monitor.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The tiers × monitors table of a monitor profile: per category the state of each monitor on each tier. */
public class TierMonitorDataDTO {
  private ArrayList<String> tierList = new ArrayList<String>();
  private LinkedHashMap<String, ArrayList<ChildNodeDataDTO>> categories = new LinkedHashMap<String, ArrayList<ChildNodeDataDTO>>();
  private MonMessageDTO msg = new MonMessageDTO();

  public ArrayList<String> getTierList() { return tierList; }
  public void setTierList(ArrayList<String> tierList) { this.tierList = tierList; }
  public LinkedHashMap<String, ArrayList<ChildNodeDataDTO>> getCategories() { return categories; }
  public void setCategories(LinkedHashMap<String, ArrayList<ChildNodeDataDTO>> categories) { this.categories = categories; }
  public MonMessageDTO getMsg() { return msg; }
  public void setMsg(MonMessageDTO msg) { this.msg = msg; }
}
