package pac1.Bean.NDCMessage;

/** The instance whose MBeans are asked from the NetDiagnostics collector (JSON body of getMbeansFromNDC). */
public class NDCMessageParameters
{
  private String tierName, serverName, instanceName;

  public String getTierName() { return tierName; }
  public void setTierName(String tierName) { this.tierName = tierName; }
  public String getServerName() { return serverName; }
  public void setServerName(String serverName) { this.serverName = serverName; }
  public String getInstanceName() { return instanceName; }
  public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
}
