/*
 * Holds the identity and runtime details this monitor reports to an NDC controller, and renders
 * them as one registration request line. Callers fill a ServerMessagePropBuilder with its chained
 * setters and call build(), which copies every builder field into a new ServerMessage. getMessage
 * then writes the fields as ';'-separated key=value pairs after the "cmon_ctrl_msg_req:" prefix.
 */
package com.dorrerio.monitor.agent;

import java.net.InetAddress;

public class ServerMessage {
  
  private String className = "ServerMessage";
  private String serverName = "";
  private String tierName = "";
  private String cmonVersion = "NA";
  private String serverIp = "";
  private String cmonHome = "NA";
  private long cmonPid = 0;
  private String cmonJavaHome = "NA";
  private long cmonStartTime = 0;
  private String envName = "" ;
  private String machineType = "NA";
  private String instanceName = "";
  private String agentType = ""; 
  private String hostName = "";
  
  /**
   * Every field is copied from the builder. Values never set on the builder keep the builder's
   * defaults, not the defaults declared on this class.
   */
  public ServerMessage(ServerMessagePropBuilder serverMessageBuilderObj) {
    
    this.serverName = serverMessageBuilderObj.serverName ;
    this.tierName = serverMessageBuilderObj.tierName;
    this.cmonVersion = serverMessageBuilderObj.cmonVersion;
    this.serverIp = serverMessageBuilderObj.serverIp;
    this.cmonHome = serverMessageBuilderObj.cmonHome ;
    this.cmonPid = serverMessageBuilderObj.cmonPid;
    this.cmonJavaHome = serverMessageBuilderObj.cmonJavaHome;
    this.cmonStartTime = serverMessageBuilderObj.cmonStartTime;
    this.envName = serverMessageBuilderObj.envName;
    this.machineType = serverMessageBuilderObj.machineType;
    this.instanceName = serverMessageBuilderObj.instanceName;
    this.agentType = serverMessageBuilderObj.agentType; 
    this.hostName = serverMessageBuilderObj.hostName;
  }
  
  static class ServerMessagePropBuilder {
    ServerMessage serverMessage = null;
    private String serverName = "";
    private String tierName = "";
    private String cmonVersion = "NA";
    private String serverIp = "";
    private String cmonHome = "NA";
    private long cmonPid = 0;
    /**
     * Both defaults are read when the builder is created: the JVM's java.home property and
     * CavMonAgent.startTimeStamp at that moment.
     */
    private String cmonJavaHome = System.getProperty("java.home");
    private long cmonStartTime = CavMonAgent.startTimeStamp;
    private String envName = "" ;
    private String machineType = "NA";
    private String instanceName = "";
    private String agentType = ""; 
    private String hostName = "";
    
    public ServerMessagePropBuilder setAgentType(String agentType) {
      this.agentType = agentType;
      return this;
    }
    
    public ServerMessagePropBuilder setHostName(String hostName) {
      this.hostName = hostName;
      return this;
    }
    public ServerMessagePropBuilder setTierName(String tierName){
      this.tierName = tierName;
      return this;
    }
    
    /**
     * Sets serverIp, the same field setServerIp sets.
     */
    public ServerMessagePropBuilder setServerMessage(String serverIp) {
      this.serverIp = serverIp;
      return this;
    }
    
    public ServerMessagePropBuilder setServerName(String serverName){
      // An empty name is replaced by the local host name. Because getHostName returns "" on
      // failure, serverName can still end up empty.
      if (serverName.equals("")){
        this.serverName = ServerMessage.getHostName("HOST");
      } 
      else {
        this.serverName = serverName;
      }
      return this;
    }
    
    public ServerMessagePropBuilder setCmonVersion(String cmonVersion) {
      this.cmonVersion = cmonVersion;
      return this;
    }
    
    public ServerMessagePropBuilder setServerIp(String serverIp) {
      this.serverIp = serverIp;
      return this;
    }
    
     public ServerMessagePropBuilder setCmonHome(String cmonHome) {
      this.cmonHome = cmonHome;
      return this;
    }
    
    public ServerMessagePropBuilder setCmonPid(long cmonPid){
      this.cmonPid = cmonPid;
      return this;
    }
    
    public ServerMessagePropBuilder setCmonJavaHome(String cmonJavaHome){
      this.cmonJavaHome = cmonJavaHome;
      return this;
    }
    
    public ServerMessagePropBuilder setCmonStartTime(long cmonStartTime) {
      this.cmonStartTime = cmonStartTime;
      return this;
    }
    
    public ServerMessagePropBuilder setEnvName(String envName) {
      this.envName = envName;
      return this;
    }
    
    public ServerMessagePropBuilder setMachineType(String machineType) {
      this.machineType = machineType;
      return this;
    }
    
    public ServerMessagePropBuilder setInstanceName(String instanceName) {
      this.instanceName = instanceName;
      return this;
    }
    
    public ServerMessage build(){
      return new ServerMessage(this);
    }
  }
  
  
  /**
   * Return the command that needs to be sent to ND controller for registration.
   * Format: cmon_ctrl_msg_req:Server=...;tierName=...;cmonVersion=...;serverIp=...;cmonHome=...;cmonPid=...;cmonJavaHome=...;
   * cmonStartTime=...;machineType=...;instance=...;hostName=...;agentType=...;[env=...;]
   */
  public String getMessage(){
    
    // Each String field is trimmed before it is appended. For example, serverName "web1" and
    // tierName "T1" begin "cmon_ctrl_msg_req:Server=web1;tierName=T1;cmonVersion=...". The numeric
    // pid and start time are written as plain decimals.
    StringBuffer serverMessageBuffer = new StringBuffer();
      serverMessageBuffer.append("cmon_ctrl_msg_req:Server=").append(serverName.trim()).append(";tierName=")
      .append(tierName.trim()).append(";cmonVersion=").append(cmonVersion.trim()).append(";serverIp=")
      .append(serverIp.trim()).append(";cmonHome=").append(cmonHome.trim()).append(";cmonPid=").append(cmonPid) 
      .append(";cmonJavaHome=").append(cmonJavaHome.trim()).append(";cmonStartTime=").append(cmonStartTime)
      .append(";machineType=").append(machineType.trim()).append(";").append("instance=")
      .append(instanceName.trim()).append(";").append("hostName=").append(hostName.trim())
      .append(";agentType=").append(agentType.trim()).append(";"); 
    
      // The env pair is added only when envName is non-null and non-empty, so the line normally
      // ends with agentType.
      if (envName != null && !envName.equals("")) {
        serverMessageBuffer.append("env=" + envName.trim() + ";");
      }
      // Every message ends with a single newline after the last ';'.
      serverMessageBuffer.append("\n");
    
    return serverMessageBuffer.toString();
  }
  
  
  /**
   * "HOST" returns the local host name, and any other type returns the local IP address as text.
   * Any exception from the lookup is swallowed, leaving "".
   */
  public static String getHostName(String type) {
    String hostname = "";
    try {
      InetAddress ipaddr = InetAddress.getLocalHost();
      if (type.equals("HOST"))
        hostname = ipaddr.getHostName();
      else
        hostname = ipaddr.getHostAddress();
    } catch (Exception e) {
    }
    return hostname;
  }
  
 
  @Override
  public String toString() {
    return "ServerMessage [cmonHome=" + cmonHome + ", cmonJavaHome=" + cmonJavaHome + ", cmonPid=" + cmonPid + ", cmonStartTime=" + cmonStartTime
        + ", cmonVersion=" + cmonVersion + ", envName=" + envName + ", serverIp=" + serverIp + ", serverName=" + serverName
        + ", tierName=" + tierName  + ", machine Type = " + machineType + ", instance name = " + instanceName + ",hostName=" +hostName + 
        ",agentType=" + agentType + "]";
  }
}
