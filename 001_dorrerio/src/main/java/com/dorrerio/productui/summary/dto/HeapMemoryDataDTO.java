package com.dorrerio.productui.summary.dto;

/** Heap memory (GB) of the server and disk usage (%) of the summary page. */
public class HeapMemoryDataDTO {
  private double freeHeapMemory;
  private double usedHeapMemory;
  private int usedDiskSpace;
  private int freeDiskSpace;

  public void setFreeHeapMemory(double freeHeapMemory) {
    this.freeHeapMemory = freeHeapMemory;
  }

  public void setUsedHeapMemory(double usedHeapMemory) {
    this.usedHeapMemory = usedHeapMemory;
  }

  public void setUsedDiskSpace(int usedDiskSpace) {
    this.usedDiskSpace = usedDiskSpace;
  }

  public void setFreeDiskSpace(int freeDiskSpace) {
    this.freeDiskSpace = freeDiskSpace;
  }

  @Override
  public String toString() {
    return "{\"freeHeapMemory\":" + freeHeapMemory + ",\"usedHeapMemory\":" + usedHeapMemory
        + ",\"usedDiskSpace\":" + usedDiskSpace + ",\"freeDiskSpace\":" + freeDiskSpace + "}";
  }
}
