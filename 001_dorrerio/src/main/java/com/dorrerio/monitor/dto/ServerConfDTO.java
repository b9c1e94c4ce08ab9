/*
 * Configuration entry for one monitored server: server and instance names, monitor name, server
 * and tier exclusion strings, the tier and tier group used for any-server matching, run options,
 * group id, metric, agent, a GDF details list and an application list. clone builds a fresh
 * instance through the setters. The gdfDetailsList reference is shared with the copy, while
 * isEnabled, isMarkDelete and appDTOList are not copied, so the copy gets their field defaults.
 * equals decides identity from eight string fields only.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;
import java.util.List;

public class ServerConfDTO {

  private String serverName = "";
  private String excludeServer="";
	private String instanceName = "";
	private String monName ="";
	/**
	 * Non-zero defaults: runOptions starts at 2 and groupId at -1; clone copies both.
	 */
	private int runOptions = 2;
	/**
	 * Holds a list reference that clone passes to the copy unchanged, so adding to the list
	 * through either object is seen by both.
	 */
	private List<LogParserGDFDTO> gdfDetailsList = new ArrayList<LogParserGDFDTO>();
	private int groupId = -1;
	private String metric = "";
	private String excludeTier = "";
	
	private String actualServerName =""; 
	private String agent =  "";

  private String tierForAnyServer = "";
  private String tierGroupForAnyServer = "";

	public String getTierForAnyServer() {
    return tierForAnyServer;
  }
  public void setTierForAnyServer(String tierForAnyServer) {
    this.tierForAnyServer = tierForAnyServer;
  }
  public String getTierGroupForAnyServer() {
    return tierGroupForAnyServer;
  }
  public void setTierGroupForAnyServer(String tierGroupForAnyServer) {
    this.tierGroupForAnyServer = tierGroupForAnyServer;
  }
  public String getExcludeTier() {
		return excludeTier;
	}
	public void setExcludeTier(String excludeTier) {
		this.excludeTier = excludeTier;
	}
	public String getMetric() {
		return metric;
	}
	public void setMetric(String metric) {
		this.metric = metric;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getRunOptions() {
		return runOptions;
	}
	public void setRunOptions(int runOptions) {
		this.runOptions = runOptions;
	}
	public List<LogParserGDFDTO> getGdfDetailsList() {
		return gdfDetailsList;
	}
	public void setGdfDetailsList(List<LogParserGDFDTO> gdfDetailsList) {
		this.gdfDetailsList = gdfDetailsList;
	}
	public String getMonName() {
		return monName;
	}
	public void setMonName(String monName) {
		this.monName = monName;
	}

	/**
	 * These three fields come after the accessors above. clone copies none of them, so a clone
	 * starts enabled, not marked for delete, and with its own empty application list.
	 */
	private boolean isEnabled = true;
	private boolean isMarkDelete = false;
	private ArrayList<ApplicationDTO> appDTOList = new ArrayList<ApplicationDTO>();
	
	public boolean isMarkDelete() {
		return isMarkDelete;
	}
	public void setMarkDelete(boolean isMarkDelete) {
		this.isMarkDelete = isMarkDelete;
	}

	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getInstanceName() {
		return instanceName;
	}
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
	public boolean isEnabled() {
		return isEnabled;
	}
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	public ArrayList<ApplicationDTO> getAppDTOList() {
		return appDTOList;
	}
	public void setAppDTOList(ArrayList<ApplicationDTO> appDTOList) {
		this.appDTOList = appDTOList;
	}
	public String getExcludeServer() {
		return excludeServer;
	}
	public void setExcludeServer(String excludeServer) {
		this.excludeServer = excludeServer;
	}
  public String getActualServerName() {
    return actualServerName;
  }
  public void setActualServerName(String actualServerName) {
    this.actualServerName = actualServerName;
  }
  public String getAgent() {
    return agent;
  }
  public void setAgent(String agent) {
    this.agent = agent;
  }
	
  
  /**
   * Creates the copy with new and setters rather than super.clone(), so the copy is always a plain
   * ServerConfDTO, and CloneNotSupportedException is declared but never thrown here.
   * actualServerName, agent, excludeTier and both any-server tier fields are copied; the three
   * fields declared at the middle of the class are not.
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  { 
    ServerConfDTO dto = new ServerConfDTO();
    dto.setServerName(this.serverName);
    dto.setExcludeServer(this.excludeServer);
    dto.setInstanceName(this.instanceName);
    dto.setMonName(this.monName);
    dto.setRunOptions(this.runOptions);
    dto.setGroupId(this.groupId);
    dto.setMetric(this.metric);
    dto.setGdfDetailsList(this.gdfDetailsList); 
    dto.setActualServerName(this.actualServerName);
    dto.setAgent(this.agent);
    dto.setExcludeTier(this.excludeTier);
    dto.setTierForAnyServer(this.tierForAnyServer);
    dto.setTierGroupForAnyServer(this.tierGroupForAnyServer);
    
    return dto; 
	
  } 
  
  /**
   * Compares serverName, instanceName, monName, agent, excludeServer, excludeTier,
   * tierForAnyServer and tierGroupForAnyServer. runOptions, groupId, metric, actualServerName, the
   * flags and both lists are ignored, so two entries differing only in groupId are equal. obj is
   * cast with no type check, so only ServerConfDTO instances may be passed. Every compared string
   * field on this object must also be non-null.
   */
  @Override
  public boolean equals(Object obj)
  {
   
    //if both are at same pointer then obviously equal
    if (this == obj) 
      return true;
   
    //if obj is null then obviously not equal
    if (obj == null) 
      return false;
    ServerConfDTO dto = (ServerConfDTO) obj;
    
    if (serverName.equals(dto.serverName) && instanceName.equals(dto.instanceName) && monName.equals(dto.monName) && agent.equals(dto.agent) 
		&& excludeServer.equals(dto.excludeServer) && excludeTier.equals(dto.excludeTier) 
    && tierForAnyServer.equals(dto.tierForAnyServer) && tierGroupForAnyServer.equals(dto.tierGroupForAnyServer)
		&& tierForAnyServer.equals(dto.tierForAnyServer) && tierGroupForAnyServer.equals(dto.tierGroupForAnyServer)) 
      return true;

    return false;
  }

  /**
   * Prints the first set of fields under the label "runOption", and includes both lists through
   * their own toString. actualServerName, agent, excludeTier and the any-server tier fields are
   * left out.
   */
  @Override
  public String toString() {
    return "ServerConfDTO [serverName=" + serverName + ", excludeServer=" + excludeServer + ", instanceName=" + instanceName
        + ", monName=" + monName + ", runOption=" + runOptions + ", gdfDetailsList=" + gdfDetailsList + ", groupId=" + groupId
        + ", metric=" + metric + ", isEnabled=" + isEnabled + ", isMarkDelete=" + isMarkDelete + ", appDTOList=" +  appDTOList + "]";
  }
	
}
