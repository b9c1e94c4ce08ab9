package com.dorrerio.productui.summary.dto;

/** A data file with its size, last change and version (data-file listing). */
public class FileDTO {
  private String fileName;
  private long fileSize;
  private String lastModifyDate;
  private String version;

  public String getFileName() { return fileName; }
  public void setFileName(String fileName) { this.fileName = fileName; }
  public long getFileSize() { return fileSize; }
  public void setFileSize(long fileSize) { this.fileSize = fileSize; }
  public String getLastModifyDate() { return lastModifyDate; }
  public void setLastModifyDate(String lastModifyDate) { this.lastModifyDate = lastModifyDate; }
  public String getVersion() { return version; }
  public void setVersion(String version) { this.version = version; }
}
