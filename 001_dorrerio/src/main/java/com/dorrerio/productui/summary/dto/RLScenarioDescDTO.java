package com.dorrerio.productui.summary.dto;

/** One input value (key, value) of the run-logic scenario description (PVS sheet). */
public class RLScenarioDescDTO {
  private String key;
  private String value;

  public String getKey() { return key; }
  public void setKey(String key) { this.key = key; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
}
