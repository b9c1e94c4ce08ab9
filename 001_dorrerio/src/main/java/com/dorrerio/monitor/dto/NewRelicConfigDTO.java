/*
 * Holds one account's query settings: an id, an application-name key, an account id, an API key
 * and a query API value. hashCode and equals look only at apiKey and queryApi, so objects
 * differing only in id, aNKey or accId count as equal. toString masks the API key.
 */
package com.dorrerio.monitor.dto;

public class NewRelicConfigDTO {
  
  private int id;
  private String aNKey; /*application_name key*/
  private String apiKey="";
  private String accId; /*report_generation_properties*/
  private String queryApi="";

  @Override
  public int hashCode() {
    final int prime = 31;
    // Adds the two string hashes, each offset by 31; for example, with both fields null the result
    // is 31 + 31 = 62.
    int result = prime * 1 + (apiKey == null ? 0 : apiKey.hashCode());
    result += prime * 1 + (queryApi == null ? 0 : queryApi.hashCode());
    return result;
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    NewRelicConfigDTO other = (NewRelicConfigDTO) obj;
    // When either of this object's two fields is null, equality requires both of the other
    // object's fields to be null.
    if (apiKey != null && queryApi != null) {
      if (!apiKey.equals(other.apiKey) || !queryApi.equals(other.queryApi))
        return false;
    } else if (other.apiKey != null || other.queryApi != null)
      return false;
    return true;
  }


  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  public String getaNKey() {
    return aNKey;
  }
  public void setaNKey(String aNKey) {
    this.aNKey = aNKey;
  }
  public String getApiKey() {
    return apiKey;
  }
  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }
  public String getAccId() {
    return accId;
  }
  public void setAccId(String accId) {
    this.accId = accId;
  }
  public String getQueryApi() {
    return queryApi;
  }
  public void setQueryApi(String queryApi) {
    this.queryApi = queryApi;
  }


  @Override
  public String toString() {
    // A null key prints as null, and any other key prints as asterisks.
    return "NewRelicConfigDTO [id=" + id + ", apiKey=" + (apiKey == null ? null : "****") + ", aNKey=" + aNKey + ", accId=" + accId
        + ", queryApi=" + queryApi + "]";
  }
}
