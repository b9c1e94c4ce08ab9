package com.dorrerio.productui.commons.dto;

/** Standard options of one health-check monitor entry: the checked server URL and its check settings. */
public class HealthChkMonStandOptDTO {
  private String name = "";
  private String url = "";
  private int timeOut;
  private String successStatusCode = "";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getTimeOut() {
    return timeOut;
  }

  public void setTimeOut(int timeOut) {
    this.timeOut = timeOut;
  }

  public String getSuccessStatusCode() {
    return successStatusCode;
  }

  public void setSuccessStatusCode(String successStatusCode) {
    this.successStatusCode = successStatusCode;
  }

  @Override
  public String toString() {
    return "HealthChkMonStandOptDTO[name=" + name + ", url=" + url + ", timeOut=" + timeOut + ", successStatusCode=" + successStatusCode + "]";
  }
}
