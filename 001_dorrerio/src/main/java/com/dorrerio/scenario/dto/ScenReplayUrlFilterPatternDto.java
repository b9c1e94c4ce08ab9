package com.dorrerio.scenario.dto;

/** A URL filter pattern of an access-log replay profile. */
public class ScenReplayUrlFilterPatternDto {
  private String pattern, host, method, sampleUrl, status;

  public String getPattern() { return pattern; }
  public void setPattern(String pattern) { this.pattern = pattern; }
  public String getHost() { return host; }
  public void setHost(String host) { this.host = host; }
  public String getMethod() { return method; }
  public void setMethod(String method) { this.method = method; }
  public String getSampleUrl() { return sampleUrl; }
  public void setSampleUrl(String sampleUrl) { this.sampleUrl = sampleUrl; }
  public String getStatus() { return status; }
  public void setStatus(String status) { this.status = status; }
}
