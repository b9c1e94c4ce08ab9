/*
 * Adds the tier, server and instance names to a response message whose inherited ndcServerInfo
 * field carries the collector addresses.
 */
package com.dorrerio.monitor.agent;

public class NDCServerInfoMessage extends NDCResponseMessage 
{
  private String tierName;
  private String serverName;
  private String intanceName;
  
  /**
   * Fills the ndcServerInfo field declared in NDCResponseMessage; the name fields stay null until
   * their setters are called.
   */
  public NDCServerInfoMessage(NDCServerInfo ndcServerInfo)
  {
    this.ndcServerInfo = ndcServerInfo;
  }
  
  public void setTierName(String tierName) {
    this.tierName = tierName;
  }
  public void setServerName(String serverName) {
    this.serverName = serverName;
  }
  public void setIntanceName(String intanceName) {
    this.intanceName = intanceName;
  }
  public String getTierName() {
    return tierName;
  }
  public String getServerName() {
    return serverName;
  }
  public String getIntanceName() {
    return intanceName;
  }
  @Override
  public String toString() {
    // Embeds NDCServerInfo.toString, so the output includes the main and backup addresses.
    return "NDCServerInfoMessage [tierName=" + tierName + ", serverName=" + serverName + ", intanceName=" + intanceName
        + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
