package com.dorrerio.scenario.dto;

/** JSON body of POST /ScenarioWebService/deleteBlobTempFile. */
public class deleteBlobTemp {
  private String filename;

  public String getFilename() { return filename; }
  public void setFilename(String filename) { this.filename = filename; }
}
