/*
 * Holds a tier name, server name, numeric id and metric priority string for one entry, with plain
 * accessors and a toString. tierName and serverName start null and id starts at 0. metricPriority
 * is "L" until setMetricPriority supplies another value, which is stored without any check.
 */
package com.dorrerio.monitor.dto;

public class MetricPriorityInfo {
 
  private String tierName;
  private String serverName;
  private String metricPriority = "L";
  private int id;
  
  public int getId()
  {
    return id;
  }
  public void setId(int id)
  {
    this.id = id;
  }
  public String getTierName()
  {
    return tierName;
  }
  public void setTierName(String tierName)
  {
    this.tierName = tierName;
  }
  public String getServerName()
  {
    return serverName;
  }
  public void setServerName(String serverName)
  {
    this.serverName = serverName;
  }
  public String getMetricPriority()
  {
    return metricPriority;
  }
  public void setMetricPriority(String metricPrioity)
  {
    this.metricPriority = metricPrioity;
  }
  
  @Override
  public String toString()
  {
    return "MetricPriorityInfo [tierName=" + tierName + ", serverName="
           + serverName + ", metricPrioity=" + metricPriority + ", id=" + id
           + "]";
  }

  public static void main(String[] args)
  {

  }

}
