package com.dorrerio.scenario.dto;

/** A device or browser entry of the real-device test (RDT) device list. */
public class RDTDeviceConf {
  private String name;
  private String version;
  private boolean real_mobile;

  public void setName(String name) { this.name = name; }
  public void setVersion(String version) { this.version = version; }
  public void setReal_mobile(boolean real_mobile) { this.real_mobile = real_mobile; }
}
