package com.dorrerio.productui.commons.dto;

/** Ping option of the health-check monitor: packets per ping and interval between them (as HealthCheckInstanceInfo pingPkt/pingIntrvl). */
public class PingRequestCountDTO {
  private int pingPkt;
  private double pingIntrvl;

  public int getPingPkt() {
    return pingPkt;
  }

  public void setPingPkt(int pingPkt) {
    this.pingPkt = pingPkt;
  }

  public double getPingIntrvl() {
    return pingIntrvl;
  }

  public void setPingIntrvl(double pingIntrvl) {
    this.pingIntrvl = pingIntrvl;
  }

  @Override
  public String toString() {
    return "PingRequestCountDTO[pingPkt=" + pingPkt + ", pingIntrvl=" + pingIntrvl + "]";
  }
}
