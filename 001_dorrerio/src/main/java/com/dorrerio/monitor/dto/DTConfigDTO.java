package com.dorrerio.monitor.dto;

/** A Dynatrace account (cloud/dt/dynatrace_account_config.json); accounts are the same when their tokens are. */
public class DTConfigDTO {
  private int id;
  private String aNKey;
  private String token;
  private String api;

  public int getId() { return id; }
  public void setId(int id) { this.id = id; }
  public String getaNKey() { return aNKey; }
  public void setaNKey(String aNKey) { this.aNKey = aNKey; }
  public String getToken() { return token; }
  public void setToken(String token) { this.token = token; }
  public String getApi() { return api; }
  public void setApi(String api) { this.api = api; }

  @Override
  public int hashCode() { return token == null ? 0 : token.hashCode(); }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof DTConfigDTO && (token == null ? ((DTConfigDTO) obj).token == null : token.equals(((DTConfigDTO) obj).token));
  }
}
