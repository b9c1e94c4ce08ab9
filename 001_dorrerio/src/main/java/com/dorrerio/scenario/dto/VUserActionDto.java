/*
 * Holds the inputs and settings for an action on a virtual user as a mutable bean, with one getter
 * and setter per field and no logic of its own. Numeric ids and codes default to -1, and selector
 * strings default to "-1" or "". A field that was never set can therefore be told apart from a
 * real value by comparing it with its default.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class VUserActionDto {

  /**
   * -1 stands for "no action given"; the setter accepts any int, and nothing here checks the value
   * against a range.
   */
  private int action = -1;
  private int vUser = -1;
  private String testRun = "";
  private String userName = "";
  private String role = "";
  private int grpId = -1;
  /**
   * This is the only field with no default, so it stays null until setData is called and readers
   * must check for null. The setter stores the caller's map itself, so later changes the caller
   * makes show through getData.
   */
  private HashMap<String, HashMap<String, ArrayList<String>>> data;
  private String selGrpId = "-1";
  private String selGenId = "-1";
  /**
   * limit and offset are kept as strings, defaulting to "100" and "0", so whoever parses them as
   * numbers must handle non-numeric text.
   */
  private String limit = "100";
  private String offset = "0";
  private String grpName = "";
  private String status = "-1";
  /**
   * dataTO defaults to 10 and actionTO to 30; their setters accept any int, including zero or
   * negatives.
   */
  private int dataTO = 10;
  private int actionTO = 30;
  
  public int getDataTO() {
    return dataTO;
  }
  public void setDataTO(int dataTO) {
    this.dataTO = dataTO;
  }
  public int getActionTO() {
    return actionTO;
  }
  public void setActionTO(int actionTO) {
    this.actionTO = actionTO;
  }
  public String getStatus() {
    return status;
  }
  public void setStatus(String status) {
    this.status = status;
  }
  public String getLimit() {
    return limit;
  }
  public void setLimit(String limit) {
    this.limit = limit;
  }
  public String getOffset() {
    return offset;
  }
  public void setOffset(String offset) {
    this.offset = offset;
  }
  public String getRole() {
    return role;
  }
  public void setRole(String role) {
    this.role = role;
  }
  public int getAction() {
    return action;
  }
  public void setAction(int action) {
    this.action = action;
  }
  public int getvUser() {
    return vUser;
  }
  public void setvUser(int vUser) {
    this.vUser = vUser;
  }
  public String getTestRun() {
    return testRun;
  }
  public void setTestRun(String testRun) {
    this.testRun = testRun;
  }
  public String getUserName() {
    return userName;
  }
  public void setUserName(String userName) {
    this.userName = userName;
  }
  public int getGrpId() {
    return grpId;
  }
  public void setGrpId(int grpId) {
    this.grpId = grpId;
  }
  public HashMap<String, HashMap<String, ArrayList<String>>> getData () {
    return data;
  }
  public void setData(HashMap<String, HashMap<String, ArrayList<String>>> data) {
    this.data = data;
  }
  public String getSelGrpId() {
    return selGrpId;
  }
  public void setSelGrpId(String selGrpId) {
    this.selGrpId = selGrpId;
  }
  public String getSelGenId() {
    return selGenId;
  }
  public void setSelGenId(String selGenId) {
    this.selGenId = selGenId;
  }
  public String getGrpName() {
    return grpName;
  }
  public void setGrpName(String grpName) {
    this.grpName = grpName;
  }
  
}
