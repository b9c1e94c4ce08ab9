/*
 * Mutable bean holding an id, aNKey, cId, cS, tId and exNameSpace, all strings except id and all
 * defaulting to "". Both equals and hashCode depend on cS alone, so two records that differ in
 * every other field still collapse to one entry in a hash-based collection.
 */
package com.dorrerio.monitor.dto;

public class AzureConfigDTO {
  private int id;
  private String aNKey="";
  private String cId="";
  private String cS="";
  private String tId="";
  private String exNameSpace="";

  public String getExNameSpace() {
    return exNameSpace;
  }
  public void setExNameSpace(String exNameSpace) {
    this.exNameSpace = exNameSpace;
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

  public String getcId() {
    return cId;
  }
  public void setcId(String cId) {
    this.cId = cId;
  }
 
  public String getcS() {
    return cS;
  }
  public void setcS(String cS) {
    this.cS = cS;
  }
 
  public String gettId() {
    return tId;
  }
  public void settId(String tId) {
    this.tId = tId;
  }
 
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Worked example: a null cS gives 31*1+0=31; otherwise the result is 31 plus the String hash
    // of cS.
    result = prime * result + ((cS == null) ? 0 : cS.hashCode());
    return result;
  }
 
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The exact-class check keeps subclass instances from ever comparing equal to a base instance.
    if (getClass() != obj.getClass())
      return false;
    AzureConfigDTO other = (AzureConfigDTO) obj;
    // A null cS matches only another null cS; any non-null value is compared with String.equals.
    if (cS == null) {
      if (other.cS != null)
        return false;
    } else if (!cS.equals(other.cS))
      return false;
    return true;
  }
  
  @Override
  public String toString() {
    return "AzureConfigDTO [id=" + id + ", aNKey=" + aNKey + ", cId=" + cId
      + ", cS=" + cS + ", tId=" + tId + ", exNameSpace=" + exNameSpace + "]";
  }
  
}
