/*
 * End-monitor response carrying a monitor id, which is "NA" until set, and a flag for ending all
 * monitors versus one. It also has the test run, partition, result and server fields it inherits.
 */
package com.dorrerio.monitor.agent;

public class NDCEndMonitorMessage extends NDCTestResponseMessage{

  String monitorID = "NA";
  boolean isAllEndMonitor = false;//to check if it is endAllMonitor or endSingleMonitor

  public NDCEndMonitorMessage(NDCServerInfo ndcServerInfo){
    this.ndcServerInfo = ndcServerInfo;
  }

  public String getMonitorID() {
    return monitorID;
  }

  public void setMonitorID(String monitorID) {
    this.monitorID = monitorID;
  }

  public boolean isAllEndMonitor() {
    return isAllEndMonitor;
  }

  public void setAllEndMonitor(boolean isAllEndMonitor) {
    this.isAllEndMonitor = isAllEndMonitor;
  }

  @Override
  public String toString() {
    return "NDCEndMonitorMessage [monitorID=" + monitorID + ", isAllEndMonitor=" + isAllEndMonitor + ", testRun="
        + testRun + ", partitionId=" + partitionId + ", result=" + result + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
