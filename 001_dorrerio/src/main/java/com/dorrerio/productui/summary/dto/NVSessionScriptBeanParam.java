package com.dorrerio.productui.summary.dto;

import javax.ws.rs.QueryParam;

/** Query parameters of the request that makes a browser script from a recorded JSON session. */
public class NVSessionScriptBeanParam {
  @QueryParam("jsonFilePath") private String jsonFilePath;
  @QueryParam("scriptName") private String scriptName;
  @QueryParam("flowName") private String flowName;
  @QueryParam("userName") private String userName;
  @QueryParam("ip") private String ip;
  @QueryParam("port") private String port;
  @QueryParam("schema") private String schema;

  public String getJsonFilePath() { return jsonFilePath; }
  public String getScriptName() { return scriptName; }
  public String getFlowName() { return flowName; }
  public String getUserName() { return userName; }
  public void setUserName(String userName) { this.userName = userName; }
  public String getIp() { return ip; }
  public void setIp(String ip) { this.ip = ip; }
  public String getPort() { return port; }
  public void setPort(String port) { this.port = port; }
  public String getSchema() { return schema; }
  public void setSchema(String schema) { this.schema = schema; }
}
