/*
 * Carries the parameters of one monitor request: topology and profile names, a byte mode, the user
 * and role, the request type and test run. It can also carry one monitor configuration, a
 * two-level map of MonitorConfDTO objects, priority data and a hide/show list. Fields are plain
 * properties with no checks between them, so which ones are filled is up to the caller. toString
 * prints only part of this state.
 */
package com.dorrerio.monitor.dto;

import java.util.HashMap;
import java.util.List;

public class MonRequestParam {
	
	private String topoName;
	private String profileName;
	/**
	 * A byte, so modes are limited to -128 to 127; starts at 0.
	 */
	private byte monMode;
	private String userName;
	/**
	 * Defaults to "admin", so an object whose role is never set reports that value.
	 */
	private String role = "admin";
	/**
	 * Starts at -1 until setRequestType is called.
	 */
	private int requestType = -1;
	private String testRunNum = "";
	/**
	 * Defaults to the text "NA" rather than empty.
	 */
	private String profileDesc = "NA";
	private String productKey;
	private String priority = "";
	private String newProfileName = "";
	private String operation;
	
	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public List<HideShowMonDto> getHideShowMonList() {
		return hideShowMonList;
	}

	public void setHideShowMonList(List<HideShowMonDto> hideShowMonList) {
		this.hideShowMonList = hideShowMonList;
	}

	/**
	 * Declared below its getter and setter; Java lets methods use a field declared later in the
	 * class.
	 */
	private List<HideShowMonDto> hideShowMonList;
	/**
	 * Two-level map from string keys to MonitorConfDTO; it starts null, so getTierMonConf returns
	 * null until set.
	 */
	private HashMap<String, HashMap<String, MonitorConfDTO>> tierMonConf;
	/**
	 * monConfigDTO and metricPriorityInfo start null, while tierName and monName start empty.
	 */
	private MonConfigDTO monConfigDTO = null;
	private List<MetricPriorityInfo> metricPriorityInfo = null;
	private String tierName = "";
	private String monName = "";
	
	public List<MetricPriorityInfo> getMetricPriorityInfo() {
		return metricPriorityInfo;
	}

	public void setMetricPriorityInfo(List<MetricPriorityInfo> metricPriorityInfo) {
		this.metricPriorityInfo = metricPriorityInfo;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public MonConfigDTO getMonConfigDTO() {
		return monConfigDTO;
	}

	public void setMonConfigDTO(MonConfigDTO monConfigDTO) {
		this.monConfigDTO = monConfigDTO;
	}

	public String getTierName() {
		return tierName;
	}

	public void setTierName(String tierName) {
		this.tierName = tierName;
	}

	public String getMonName() {
		return monName;
	}

	public void setMonName(String monName) {
		this.monName = monName;
	}

	
	public String getTopoName() {
		return topoName;
	}
	public void setTopoName(String topoName) {
		this.topoName = topoName;
	}
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public byte getMonMode() {
		return monMode;
	}

	public void setMonMode(byte monMode) {
		this.monMode = monMode;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getTestRunNum() {
		return testRunNum;
	}

	public void setTestRunNum(String testRunNum) {
		this.testRunNum = testRunNum;
	}

	public HashMap<String, HashMap<String, MonitorConfDTO>> getTierMonConf() {
		return tierMonConf;
	}

	public void setTierMonConf(
			HashMap<String, HashMap<String, MonitorConfDTO>> tierMonConf) {
		this.tierMonConf = tierMonConf;
	}

	@Override
	public String toString() {
		// Omits productKey, priority, newProfileName, operation, hideShowMonList and
		// metricPriorityInfo, so log lines built from it will not show those values.
		return "MonRequestParam [topoName=" + topoName + ", profileName="
				+ profileName + ", monMode=" + monMode + ", userName="
				+ userName + ", role=" + role + ", requestType=" + requestType
				+ ", testRunNum=" + testRunNum + ", profileDesc="
				+ profileDesc + ", tierMonConf=" + tierMonConf
				+ ", monConfigDTO=" + monConfigDTO + ", tierName=" + tierName
				+ ", monName=" + monName + "]";
	}

	public String getNewProfileName() {
		return newProfileName;
	}

	public void setNewProfileName(String newProfileName) {
		this.newProfileName = newProfileName;
	}

}
