package com.dorrerio.monitor.dto;

import com.dorrerio.commons.monitors.jmxmon.utils.MbeanNode;
import java.util.TreeMap;

/** MBeans of a JMX connection kept for browsing, with the time they were read. */
public class DataObjectDTO {
  private TreeMap<String, MbeanNode> obj;
  private long timeStamp;
  private String type;

  public TreeMap<String, MbeanNode> getObj() { return obj; }
  public void setObj(TreeMap<String, MbeanNode> obj) { this.obj = obj; }
  public long getTimeStamp() { return timeStamp; }
  public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
}
