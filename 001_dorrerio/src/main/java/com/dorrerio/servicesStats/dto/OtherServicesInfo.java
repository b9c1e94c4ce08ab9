/*
 * Same shape as the daemon holder without the status field: row maps, header configs and a
 * last-updated string, all null until set.
 */
package com.dorrerio.servicesStats.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherServicesInfo {
	private String lastUpdated;
	/**
	 * Each entry is one row mapping string keys to string values.
	 */
	private ArrayList<HashMap<String,String>> otherServices;
	private ArrayList<UIConfigInfo> otherServicesHeaderInfo;
	
	

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public ArrayList<HashMap<String, String>> getOtherServices() {
		return otherServices;
	}

	public void setOtherServices(ArrayList<HashMap<String, String>> otherServices) {
		this.otherServices = otherServices;
	}

	public ArrayList<UIConfigInfo> getOtherServicesHeaderInfo() {
		return otherServicesHeaderInfo;
	}

	public void setOtherServicesHeaderInfo(ArrayList<UIConfigInfo> otherServicesHeaderInfo) {
		this.otherServicesHeaderInfo = otherServicesHeaderInfo;
	}

	/**
	 * Prints only the rows and headers; lastUpdated is left out, and unset lists print as null.
	 */
	@Override
	public String toString() {
		return "OtherServicesInfo [otherServices=" + otherServices + ", otherServicesHeaderInfo="
				+ otherServicesHeaderInfo + "]";
	}
    
	
	
}
