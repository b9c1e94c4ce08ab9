/*
 * Configuration response carrying a progress interval and the list of monitors, plus the inherited
 * test run, partition, result and server fields. progressInterval is 0 and monitorList is null
 * until their setters run, and the getter returns the stored list reference, so callers share it.
 */
package com.dorrerio.monitor.agent;

import java.util.ArrayList;

public class NDCMonitorConfigMessage extends NDCTestResponseMessage{

  public NDCMonitorConfigMessage(NDCServerInfo ndcServerInfo){
    this.ndcServerInfo = ndcServerInfo;
  }
  private long progressInterval;
  
  private ArrayList<MonParameters> monitorList;

  public long getProgressInterval() {
    return progressInterval;
  }

  public void setProgressInterval(long progressInterval) {
    this.progressInterval = progressInterval;
  }

  public ArrayList<MonParameters> getMonitorList() {
    return monitorList;
  }

  public void setMonitorList(ArrayList<MonParameters> monitorList) {
    this.monitorList = monitorList;
  }

  @Override
  public String toString() {
    return "NDCMonitorConfigMessage [progressInterval=" + progressInterval + ", monitorList=" + monitorList
        + ", testRun=" + testRun + ", partitionId=" + partitionId + ", result=" + result + ", ndcServerInfo="
        + ndcServerInfo + "]";
  }
}
