/*
 * Groups one cloud monitor's name and enabled flag with a list of MonitorsDTO.MonitorInfo entries
 * and a list of strings, acMonList. Both lists start empty, and their getters return the live
 * lists for callers to fill in place.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;

public class CloudMonitorDTO
{
  private String monName="";
  private boolean isEnabled=false;
  /**
   * Declared with no access modifier, so classes in the same package can read or replace this list
   * directly without going through the setter.
   */
  ArrayList<MonitorsDTO.MonitorInfo> monInfos=new ArrayList<MonitorsDTO.MonitorInfo>();
  ArrayList<String> acMonList=new ArrayList<String>();

  public String getMonName() {
    return monName;
  }
  public void setMonName(String monName) {
    this.monName = monName;
  }
 
  public boolean isEnabled() {
    return isEnabled;
  }
  public void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
  }
 
  public ArrayList<MonitorsDTO.MonitorInfo> getMonInfos() {
    return monInfos;
  }
  public void setMonInfos(ArrayList<MonitorsDTO.MonitorInfo> monInfos) {
    this.monInfos = monInfos;
  }
 
  public ArrayList<String> getAcMonList() {
    return acMonList;
  }
  public void setAcMonList(ArrayList<String> acMonList) {
    this.acMonList = acMonList;
  }
 
  @Override
  public String toString() {
    // Both lists print through ArrayList.toString, so the output includes each element's own
    // toString in order.
    return "CloudMonitorDTO [monName=" + monName + ", isEnabled=" + isEnabled
      + ", monInfos=" + monInfos + ", acMonList=" + acMonList + "]";
  }
  
}
