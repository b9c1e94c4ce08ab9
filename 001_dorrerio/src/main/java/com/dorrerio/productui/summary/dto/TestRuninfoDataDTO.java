/*
 * Carries summary counters and the state of the currently running test, and its toString renders
 * them as the text of one JSON object. Fields start from placeholder values: "NA" for the run
 * number and test name, and "Inactive" for status and duration. The list of running runs is held
 * as a json-simple array and is embedded in the output as an escaped string, not as a nested
 * array.
 */
package com.dorrerio.productui.summary.dto;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

public class TestRuninfoDataDTO {

  private String runningTestRunNo = "NA";
  private int totalTestRunList =0;
  private int totalArchiveTests=0;
  private int totalLockedTests=0;
  private int totalScripts=0;
  private int totalScenarios=0;
  private String testName= "NA";

  private String status = "Inactive";

  private String duration= "Inactive";

  /**
   * Package-private, so classes in the same package can reach it directly as well as through the
   * accessors.
   */
  JSONArray runningTestRunJson = new JSONArray();

  public JSONArray getrunningTestRunJson() {
    return runningTestRunJson;
  }

  public void setrunningTestRunJson(JSONArray runningTestRunJson) {
    this.runningTestRunJson = runningTestRunJson;
  }

  /**
   * Equals 300000. It has no accessor and is emitted only by toString, under the key r.
   */
  private int refreshInterval = 5*60*1000; // 5 minutes in ms

  public String getRunningTestRunNo() {
    return runningTestRunNo;
  }

  public void setRunningTestRunNo(String runningTestRunNo) {
    this.runningTestRunNo = runningTestRunNo;
  }

  public int getTotalTestRunList() {
    return totalTestRunList;
  }

  public void setTotalTestRunList(int totalTestRunList) {
    this.totalTestRunList = totalTestRunList;
  }

  public int getTotalArchiveTests() {
    return totalArchiveTests;
  }

  public void setTotalArchiveTests(int totalArchiveTests) {
    this.totalArchiveTests = totalArchiveTests;
  }

  public int getTotalLockedTests() {
    return totalLockedTests;
  }

  public void setTotalLockedTests(int totalLockedTests) {
    this.totalLockedTests = totalLockedTests;
  }

  public int getTotalScripts() {
    return totalScripts;
  }

  public void setTotalScripts(int totalScripts) {
    this.totalScripts = totalScripts;
  }

  public int getTotalScenarios() {
    return totalScenarios;
  }

  public void setTotalScenarios(int totalScenarios) {
    this.totalScenarios = totalScenarios;
  }

  public String getTestName() {
    return testName;
  }

  public void setTestName(String testName) {
    this.testName = testName;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  /**
   * Every value, the ints included, is written as a quoted string. The array is serialized,
   * escaped and quoted, so an empty list gives "runningTestRunJson":"[]" and an array holding
   * {"a":1} gives "[{\"a\":1}]". A reader must therefore parse that value a second time to get the
   * array.
   */
  @Override
  public String toString() {
    return "{\"runningTestRunNo\":\"" + runningTestRunNo + "\",\"totalTestRunList\":\"" + totalTestRunList
        + "\",\"totalArchiveTests\":\"" + totalArchiveTests + "\",\"totalLockedTests\":\"" + totalLockedTests
        + "\",\"totalScripts\":\"" + totalScripts + "\",\"totalScenarios\":\"" + totalScenarios + "\",\"testName\":\"" + testName
        + "\",\"status\":\"" + status + "\",\"duration\":\"" + duration + "\",\"r\":\"" + refreshInterval + "\",\"runningTestRunJson\":\"" 
        + JSONValue.escape(runningTestRunJson.toJSONString()) + "\"" + "}";
  }
}
