package com.dorrerio.productui.commons.dto;

/** Standard option of one health-check type (ping, http, socket): how often its check runs, in minutes. */
public class HealthChkMonStandOptDTO {
  private String healthCheckType = "ping";
  private long interval = 1;

  public String getHealthCheckType() {
    return healthCheckType;
  }

  public void setHealthCheckType(String healthCheckType) {
    this.healthCheckType = healthCheckType;
  }

  public long getInterval() {
    return interval;
  }

  public void setInterval(long interval) {
    this.interval = interval;
  }

  @Override
  public String toString() {
    return "HealthChkMonStandOptDTO[healthCheckType=" + healthCheckType + ", interval=" + interval + "]";
  }
}
