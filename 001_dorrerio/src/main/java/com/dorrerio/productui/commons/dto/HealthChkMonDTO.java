/*
 * Carries a health-check monitor configuration in two parts, one global options object and a list
 * of per-item options, each kept through plain getters and setters with no checks.
 */
package com.dorrerio.productui.commons.dto;

import java.util.ArrayList;

public class HealthChkMonDTO {
  private static String className = "HealthChkMonDTO";
  
  private HealthChkMonGlobalOptDTO healthChkMonGlobalOpt = null;
  /**
   * Package-private, so classes in this package can read or replace it directly; it starts null.
   */
  ArrayList<HealthChkMonStandOptDTO> healthChkMonStandOpt = null;

  public HealthChkMonGlobalOptDTO getHealthChkMonGlobalOpt() {
    return healthChkMonGlobalOpt;
  }

  public void setHealthChkMonGlobalOpt(HealthChkMonGlobalOptDTO healthChkMonGlobalOpt) {
    this.healthChkMonGlobalOpt = healthChkMonGlobalOpt;
  }

  public ArrayList<HealthChkMonStandOptDTO> getHealthChkMonStandOpt() {
    return healthChkMonStandOpt;
  }

  public void setHealthChkMonStandOpt(ArrayList<HealthChkMonStandOptDTO> healthChkMonStandOpt) {
    this.healthChkMonStandOpt = healthChkMonStandOpt;
  }

  @Override
  public String toString() {
    // Null parts print as null, and the list prints each element through its own toString.
    return "HealthChkMonDTO[healthChkMonGlobalOpt=" + healthChkMonGlobalOpt + ", healthChkMonStandOpt="
        + healthChkMonStandOpt + "]";
  }
}
