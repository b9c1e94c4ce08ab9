/*
 * Groups device configurations: a mobile part, desktop configuration lists keyed by name, a status
 * string and a network-type map. Each accessor stores or returns the given reference unchanged.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RDTDataDto {
	private RDTMobileData Mobile;
	/**
	 * LinkedHashMap keeps desktop keys in insertion order; the accessors for this field are named
	 * getDesktopData and setDesktopData, not after the field.
	 */
	private LinkedHashMap<String, ArrayList<RDTDeviceConf>> Desktop;
	private String status;
	private HashMap<String, String> networkType;

	public RDTMobileData getMobileData() {
		return Mobile;
	}

	public void setMobileData(RDTMobileData androidData) {
		this.Mobile = androidData;
	}
	
	public LinkedHashMap<String, ArrayList<RDTDeviceConf>> getDesktopData() {
		return Desktop;
	}

	public void setDesktopData(LinkedHashMap<String, ArrayList<RDTDeviceConf>> desktopData) {
		this.Desktop = desktopData;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public HashMap<String, String> getNetworkType() {
		return networkType;
	}

	public void setNetworkType(HashMap<String, String> networkType) {
		this.networkType = networkType;
	}

}
