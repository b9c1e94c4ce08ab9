/*
 * Plain holder for a server name, monitor name, argument string, menu JSON text and integer
 * monitor type, with getters, setters and a toString that lists all five. Only serverName starts
 * as "". monName, args and menuDriveJson start null, and monType starts at 0, so toString shows
 * "null" for any of those strings left unset.
 */
package com.dorrerio.monitor.dto;

public class ServerInfoDTO {

	private String serverName = "";
	private String monName;
	private String args;
	private String menuDriveJson;
	private int monType;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getMonName() {
		return monName;
	}

	public void setMonName(String monName) {
		this.monName = monName;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public String getMenuDriveJson() {
		return menuDriveJson;
	}

	public void setMenuDriveJson(String menuDriveJson) {
		this.menuDriveJson = menuDriveJson;
	}

	public int getMonType() {
		return monType;
	}

	public void setMonType(int monType) {
		this.monType = monType;
	}

	@Override
	public String toString() {
		return "ServerInfoDTO [serverName=" + serverName + ", monName="
				+ monName + ", args=" + args + ", menuDriveJson="
				+ menuDriveJson + ", monType=" + monType + "]";
	}
	
}
