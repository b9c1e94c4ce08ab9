/*
 * Holds per-monitor state: an enabled flag, a category number, a sys-def marker, a list of server
 * configurations and a last-update time in epoch milliseconds. clone builds a partial copy by
 * hand.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;
import java.util.Date;

public   class  MonitorConfDTO{
	
	/**
	 * isEnabled and serverDTOList are package-private, so classes in this package can reach them
	 * without the accessors.
	 */
	boolean isEnabled = true;
	/**
	 * Stays -1 until setLastUpdateTimeStamp, which takes no argument and stamps the current time.
	 */
	private long lastUpdateTimeStamp  = -1;
	private int monType = 0; /* category of the monitor */
	ArrayList<ServerConfDTO> serverDTOList = new ArrayList<ServerConfDTO>();
	private byte sysDef = -1; /*dto parameter is used to check sys defined monitor is changed or not*/
	
	public int getMonType() {
		return monType;
	}
	public void setMonType(int monType) {
		this.monType = monType;
	}
	public long getLastUpdateTimeStamp() {
		return lastUpdateTimeStamp;
	}
	public void setLastUpdateTimeStamp() {
		this.lastUpdateTimeStamp = new Date().getTime();
	}
	public boolean isEnabled() {
		return isEnabled;
	}
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	public ArrayList<ServerConfDTO> getServerDTOList() {
		return serverDTOList;
	}
	public void setServerDTOList(ArrayList<ServerConfDTO> serverDTOList) {
		this.serverDTOList = serverDTOList;
	}
	public byte getSysDef() {
		return sysDef;
	}
	public void setSysDef(byte sysDef) {
		this.sysDef = sysDef;
	}
	/**
	 * Builds a new object instead of calling super.clone, copying only isEnabled, monType and
	 * sysDef; the copy gets a fresh empty server list and a timestamp of -1, and nothing is
	 * thrown.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		MonitorConfDTO monitorConfDTO = new MonitorConfDTO(); 
		monitorConfDTO.setEnabled(isEnabled);
		monitorConfDTO.setMonType(monType);
		monitorConfDTO.setSysDef(sysDef);
		return monitorConfDTO;
	}
	@Override
	public String toString() {
		return "MonitorConfDTO [isEnabled=" + isEnabled + ", lastUpdateTimeStamp=" + lastUpdateTimeStamp + ", monType="
				+ monType + ", sysDef=" + sysDef + ", serverDTOList=" + serverDTOList + "]";
	}
	public static void main(String []s)
	{
		
	}
	
	
}
