package com.dorrerio.productui.summary.dto;

import java.util.ArrayList;

import org.json.simple.JSONObject;

/** One file system of `df` (sizes in GB); the container instance holds the list of them. */
public class DiskSpaceDTO {
  private String fileSystem;
  private String total;
  private String used;
  private String free;
  private String usedPer;
  private ArrayList<DiskSpaceDTO> diskSpaceData = new ArrayList<DiskSpaceDTO>();

  public void setFileSystem(String fileSystem) {
    this.fileSystem = fileSystem;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public void setUsed(String used) {
    this.used = used;
  }

  public void setFree(String free) {
    this.free = free;
  }

  public void setUsedPer(String usedPer) {
    this.usedPer = usedPer;
  }

  public void setDiskSpaceData(ArrayList<DiskSpaceDTO> diskSpaceData) {
    this.diskSpaceData = diskSpaceData;
  }

  private String fileSystemJson() {
    return "{\"fileSystem\":\"" + JSONObject.escape(String.valueOf(fileSystem)) + "\",\"total\":\"" + total + "\",\"used\":\"" + used
        + "\",\"free\":\"" + free + "\",\"usedPer\":\"" + usedPer + "\"}";
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("{\"diskSpaceData\":[");
    if (diskSpaceData != null) {
      for (int i = 0; i < diskSpaceData.size(); i++) {
        sb.append(i > 0 ? "," : "").append(diskSpaceData.get(i).fileSystemJson());
      }
    }
    return sb.append("]}").toString();
  }
}
