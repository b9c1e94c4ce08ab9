/*
 * Carries the parameters of one scenario request: scenario name and mode, keywords, user, group
 * and role, request type, product, script, test run, profile, update and debugger flags, plus
 * keyed section data and access privileges. The accessors store and return references directly, so
 * the lists and maps are shared with whoever passed or reads them. An unset request still has
 * requestType -1, productType "NS", profileName "default" and both flags false.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ScenRequestParam {

	   
	/**
	 * keyword, scenName, scenMode, userName, grpName and userRole all start null.
	 */
	private ArrayList<String> keyword;  
	private String scenName;
	private String scenMode;	
	private String userName;
	private String grpName;	
	private  String userRole;
	private int requestType = -1;
	private String productType = "NS";
	private String scriptName = "";
	/**
	 * These start as empty strings rather than null, so string methods called on scriptName and
	 * testRunNum do not throw before the fields are set.
	 */
	private String testRunNum = "";
	private boolean updateScenario = false;
  private String profileName = "default";
  private boolean debugger = false; // used for starting test running with debugger option

  public String getProfileName() {
    return profileName;
  }

  public void setProfileName(String profileName) {
    this.profileName = profileName;
  }

  public boolean isUpdateScenario() {
    return updateScenario;
  }

  public void setUpdateScenario(boolean updateScenario) {
    this.updateScenario =updateScenario;
  }

  //Key<sectionName, HashMap<subSectionName, Value>>
	//table<name, table<header, rows<[col1][col2]...>>
	private HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> keyValueData = new  LinkedHashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>>();
	/**
	 * Maps a name to a table of names and integer values; it starts null, unlike keyValueData,
	 * which starts as an empty LinkedHashMap.
	 */
	private HashMap<String, HashMap<String,Integer>> accessPrivilages;

	public ArrayList<String> getKeyword() {
		return keyword;
	}
	public void setKeyword(ArrayList<String> keyword) {
		this.keyword = keyword;
	}
	public String getScenName() {
		return scenName;
	}
	public void setScenName(String scenName) {
		this.scenName = scenName;
	}
	public String getScenMode() {
		return scenMode;
	}
	public void setScenMode(String scenMode) {
		this.scenMode = scenMode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getGrpName() {
		return grpName;
	}
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}	
  public String getUserRole() {
    return userRole;
  }
  public void setUserRole(String userRole) {
    this.userRole = userRole;
  }
  /**
   * Returns the live map; because the default is a LinkedHashMap, sections come back in insertion
   * order.
   */
  public HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> getKeyValueData() {
    return keyValueData;
  }
  /**
   * Replaces the whole map; passing a plain HashMap gives up insertion order, and passing null
   * makes getKeyValueData return null.
   */
  public void setKeyValueData(HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> keyValueData) {
    this.keyValueData = keyValueData;
  }
  public int getRequestType() {
    return requestType;
  }
  public void setRequestType(int requestType) {
    this.requestType = requestType;
  }
  public String getProductType() {
    return productType;
  }
  public void setProductType(String productType) {
    this.productType = productType;
  }
  public String getScriptName() {
    return scriptName;
  }
  public void setScriptName(String scriptName) {
    this.scriptName = scriptName;
  }
  public String getTestRunNum() {
    return testRunNum;
  }
  public void setTestRunNum(String testRunNum) {
    this.testRunNum = testRunNum;
  }
  
  public HashMap<String, HashMap<String, Integer>> getAccessPrivilages() {
    return accessPrivilages;
  }
  public void setAccessPrivilages(HashMap<String, HashMap<String, Integer>> accessPrivilages) {
    this.accessPrivilages = accessPrivilages;
  }
  public boolean isDebugger() {
    return debugger;
  }
  public void setDebugger(boolean debugger) {
    this.debugger = debugger;
  }

  /**
   * Covers most fields but leaves out userRole, profileName and updateScenario.
   */
  @Override
  public String toString() {
    return "ScenRequestParam [keyword=" + keyword + ", scenName=" + scenName + ", scenMode=" + scenMode + ", userName="
        + userName + ", grpName=" + grpName + ", requestType=" + requestType + ", productType=" + productType
        + ", scriptName=" + scriptName + ", testRunNum=" + testRunNum + ", keyValueData=" + keyValueData
        + ", accessPrivilages=" + accessPrivilages + ", debugger=" + debugger + "]";
  }
	
}
