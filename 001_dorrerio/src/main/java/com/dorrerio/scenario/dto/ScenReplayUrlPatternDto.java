package com.dorrerio.scenario.dto;

/** A URL pattern of an access-log replay profile that assigns matching URLs to a transaction. */
public class ScenReplayUrlPatternDto extends ScenReplayUrlFilterPatternDto {
  private String type, transacName, comments, requestBody;

  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  public String getTransacName() { return transacName; }
  public void setTransacName(String transacName) { this.transacName = transacName; }
  public String getComments() { return comments; }
  public void setComments(String comments) { this.comments = comments; }
  public String getRequestBody() { return requestBody; }
  public void setRequestBody(String requestBody) { this.requestBody = requestBody; }
}
