/*
 * Carries one health-check monitor profile: a profile-level HealthCheckInstanceInfo, a map from
 * String keys to lists of HealthCheckTreeNode, names for topology, JSON and user, several enable
 * flags, a mode byte, and a tier and server. All of its behaviour is storage through getters and
 * setters, with declared defaults for some fields.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthCheckDTO {

	private HealthCheckInstanceInfo globalConfiguration;
	/**
	 * Null until setCustomConfiguratons is called. The getter and setter pass the map reference
	 * itself, so changes made through that reference are seen by this object.
	 */
	private HashMap<String,ArrayList<HealthCheckTreeNode>> customConfiguratons;
	
	private String topoName;
	private String jsonName;
	private String userName;
	/**
	 * False by default, as are enableOverall, enableServerHealthExt and enableOverallExt.
	 */
	private boolean enabled;
	/**
	 * Starts as an empty string, whereas topoName, jsonName and userName start as null.
	 */
	private String testRunNum = "";
	private String role = "admin";
	
	//Mode 0-> HealthCheck
	//Mode 1-> Connection Check
	private byte monMode;
	private String productMode;
	private boolean enableOverall;
	/**
	 * Starts as "NA" rather than null or empty.
	 */
	private String profileDesc = "NA";
	private boolean enableServerHealthExt;
	private boolean enableOverallExt;
	/**
	 * tier and server start empty, so their getters return "" rather than null before they are
	 * set.
	 */
	private String tier = "";
	private String server = "";
	
	/**
	 * Leaves every field at its declared default. jsonName stays null until setJsonName is called.
	 */
	public HealthCheckDTO()
	{
		jsonName = jsonName;
	}
	
	public String getProductMode()
	{
		return productMode;
	}

	public void setProductMode(String productMode)
	{
		this.productMode = productMode;
	}

	public String getTestRunNum()
	{
		return testRunNum;
	}

	public void setTestRunNum(String testRunNum)
	{
		this.testRunNum = testRunNum;
	}

	public String getRole()
	{
		return role;
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public byte getMonMode()
	{
		return monMode;
	}

	public void setMonMode(byte monMode)
	{
		this.monMode = monMode;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public String getUserName() {
		return userName;
	}

	public void setJsonName(String jsonName) {
		this.jsonName = jsonName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTopoName() {
		return topoName;
	}

	public HealthCheckInstanceInfo getGlobalConfiguration() {
		return globalConfiguration;
	}

	public void setTopoName(String topoName) {
		this.topoName = topoName;
	}
	
	public String getJsonName() {
		return jsonName;
	}

	public HashMap<String, ArrayList<HealthCheckTreeNode>> getCustomConfiguratons() {
		return customConfiguratons;
	}

	public void setCustomConfiguratons(HashMap<String, ArrayList<HealthCheckTreeNode>> customConfiguratons) {
		this.customConfiguratons = customConfiguratons;
	}

	public void setGlobalConfiguration(HealthCheckInstanceInfo globalConfiguration) {
		this.globalConfiguration = globalConfiguration;
	}

	public boolean isEnableOverall() {
		return enableOverall;
	}

	public void setEnableOverall(boolean enableOverall) {
		this.enableOverall = enableOverall;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}
	
	public boolean isEnableServerHealthExt()
	{
		return enableServerHealthExt;
	}

	public void setEnableServerHealthExt(boolean enableServerHealthExt)
	{
		this.enableServerHealthExt = enableServerHealthExt;
	}
	
	public boolean isEnableOverallExt()
	{
		return enableOverallExt;
	}

	public void setEnableOverallExt(boolean enableOverallExt)
	{
		this.enableOverallExt = enableOverallExt;
	}

	public String getTier()
	{
	  return tier;
	}

	public void setTier(String tier)
	{
	  this.tier = tier;
	}

	public String getServer()
	{
	  return server;
	}

	public void setServer(String server)
	{
	  this.server = server;
	}
}
