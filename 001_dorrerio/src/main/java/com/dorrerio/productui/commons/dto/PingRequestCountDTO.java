package com.dorrerio.productui.commons.dto;

/** Ping option of the health-check monitor: number of ping requests sent to a server. */
public class PingRequestCountDTO {
  private int count;

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public String toString() {
    return "PingRequestCountDTO[count=" + count + "]";
  }
}
