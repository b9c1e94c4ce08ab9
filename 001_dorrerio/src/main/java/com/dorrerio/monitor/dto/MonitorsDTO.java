package com.dorrerio.monitor.dto;

import java.util.ArrayList;

/** A monitor of the catalogue (DATA_DRIVEN_FILE_PATH/monitorList.json): its name, its UI file and what it runs. */
public class MonitorsDTO {
  private String monName;
  private String drivenJsonName;
  private ArrayList<MonitorInfo> monitorInfos = new ArrayList<MonitorInfo>();

  /** A program the monitor runs, with its type and GDF. */
  public static class MonitorInfo {
    private String name;
    private int monType;
    private String gdfName;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getMonType() { return monType; }
    public void setMonType(int monType) { this.monType = monType; }
    public String getGdfName() { return gdfName; }
    public void setGdfName(String gdfName) { this.gdfName = gdfName; }
  }

  public String getMonName() { return monName; }
  public void setMonName(String monName) { this.monName = monName; }
  public String getDrivenJsonName() { return drivenJsonName; }
  public void setDrivenJsonName(String drivenJsonName) { this.drivenJsonName = drivenJsonName; }
  public ArrayList<MonitorInfo> getMonitorInfos() { return monitorInfos; }
  public void setMonitorInfos(ArrayList<MonitorInfo> monitorInfos) { this.monitorInfos = monitorInfos; }
}
