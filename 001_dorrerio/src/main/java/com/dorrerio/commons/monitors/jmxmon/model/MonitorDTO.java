package com.dorrerio.commons.monitors.jmxmon.model;

/** Root of a JMX monitor's configuration (<monitor>.json.enc). */
public class MonitorDTO {
  private Monitor monitor;

  public Monitor getMonitor() { return monitor; }
  public void setMonitor(Monitor monitor) { this.monitor = monitor; }
}
