package com.dorrerio.productui.commons.dto;

/** Thread-pool option of the health-check monitor: number of threads checking servers. */
public class ThreadCountDTO {
  private int count;

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public String toString() {
    return "ThreadCountDTO[count=" + count + "]";
  }
}
