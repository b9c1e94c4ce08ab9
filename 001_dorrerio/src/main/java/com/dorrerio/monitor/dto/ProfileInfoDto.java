package com.dorrerio.monitor.dto;

/** A monitor profile of a topology as listed. */
public class ProfileInfoDto {
  private String name;
  private String createdBy;
  private String lastUpdatedBy;
  private String desc;
  private String priority;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getCreatedBy() { return createdBy; }
  public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
  public String getLastUpdatedBy() { return lastUpdatedBy; }
  public void setLastUpdatedBy(String lastUpdatedBy) { this.lastUpdatedBy = lastUpdatedBy; }
  public String getDesc() { return desc; }
  public void setDesc(String desc) { this.desc = desc; }
  public String getPriority() { return priority; }
  public void setPriority(String priority) { this.priority = priority; }
}
