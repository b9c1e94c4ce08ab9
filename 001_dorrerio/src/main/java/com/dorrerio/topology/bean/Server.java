package com.dorrerio.topology.bean;

/**
 * A server of a topology: one line "serverId|serverName|serverDisplayName|tierId|machineType"
 * of $NS_WDIR/topology/<topology>/Server.conf.
 */
public class Server
{
  private int serverId;
  private String serverName, serverDisplayName, machineType;

  public Server(int serverId, String serverName, String serverDisplayName, String machineType)
  {
    this.serverId = serverId;
    this.serverName = serverName;
    this.serverDisplayName = serverDisplayName;
    this.machineType = machineType;
  }

  public int getServerId() { return serverId; }
  public String getServerName() { return serverName; }
  public String getServerDisplayName() { return serverDisplayName; }
  public String getMachineType() { return machineType; }
}
