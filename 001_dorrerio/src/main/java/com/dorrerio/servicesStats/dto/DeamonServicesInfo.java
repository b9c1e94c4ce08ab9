/*
 * Mutable holder for one daemon-service table: row data as a list of string maps, the column
 * header configs, a last-updated string and a test-run status.
 */
package com.dorrerio.servicesStats.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class DeamonServicesInfo {
	private String lastUpdated;
	/**
	 * Each map is one row of string keys to string values; it is null until the setter runs, and
	 * the getter hands back the stored list itself.
	 */
	private ArrayList<HashMap<String,String>> deamonServices;
	private ArrayList<UIConfigInfo> deamonServiceHeaderInfo;
	/**
	 * Starts as an empty string, not null, unlike the other fields.
	 */
	private String testRunStatus = "";

	


	public String getTestRunStatus() {
		return testRunStatus;
	}

	public void setTestRunStatus(String testRunStatus) {
		this.testRunStatus = testRunStatus;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public ArrayList<HashMap<String, String>> getDeamonServices() {
		return deamonServices;
	}

	public void setDeamonServices(ArrayList<HashMap<String, String>> deamonServices) {
		this.deamonServices = deamonServices;
	}

	public ArrayList<UIConfigInfo> getDeamonServiceHeaderInfo() {
		return deamonServiceHeaderInfo;
	}

	public void setDeamonServiceHeaderInfo(ArrayList<UIConfigInfo> deamonServiceHeaderInfo) {
		this.deamonServiceHeaderInfo = deamonServiceHeaderInfo;
	}

	@Override
	public String toString() {
		return "DeamonServicesInfo [deamonServices=" + deamonServices + ", deamonServiceHeaderInfo="
				+ deamonServiceHeaderInfo + "]";
	}






	

	
}
