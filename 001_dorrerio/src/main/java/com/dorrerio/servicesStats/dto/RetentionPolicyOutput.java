/*
 * Result form of the retention settings: scalar options as strings, cleanup names, times, paths
 * and values as lists of strings, a string map, and two long timestamps. Most scalar strings start
 * empty and retentionMode starts as cloud, while auditLogFileSize, every list and the map start as
 * null, so getters can return null for those. Setters keep the references passed in, and toString
 * prints every field, the only class of the three retention classes that does so.
 */
package com.dorrerio.servicesStats.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class RetentionPolicyOutput {
  private String  enableRetentionPolicy = "";
  private String  logFileSize = "";
  private String  logLevel = "";
  private String  recycleBinTime = "";
  private String  retentionMode = "cloud";
  private String  testRun = "";
  private String  backupPath = "";
  private String  controller = "";
  private String  negativeDays = "";
  private String  cleanupDetailsName = "";
  /**
   * Unlike its neighbours this string has no initializer, so it is null until set and toString
   * prints null for it; RetentionConfigDTO starts the same field as an empty string.
   */
  private String  auditLogFileSize;

  /**
   * These lists are null until their setters run; code that appends or iterates must set them
   * first or check for null.
   */
  private ArrayList<String> cleanupDetailsTime;
  private ArrayList<String> cleanupNegativeDaysName;
  private ArrayList<String> cleanupNegativeDaysTime;
  /**
   * The custom path and value lists, like the path name and path value lists below, are separate
   * lists; nothing here keeps their lengths equal, so code that pairs them by index has to check
   * sizes itself.
   */
  private ArrayList<String> customCleanUpPath;
  private ArrayList<String> customCleanUpVal;
  private ArrayList<String> cleanUpPathName;
  private ArrayList<String> cleanupPathValue;
  /**
   * Set only through setCleanupmap; the getter returns that same map, so edits made through it
   * change this output.
   */
  private HashMap<String, String> cleanupmap;
  /**
   * Both timestamps default to 0, so a zero read back means the setter was not called or was
   * called with 0; the units are whatever the caller passes.
   */
  private long startTime = 0;
  private long endTime = 0;
  


  public long getStartTime() {
    return startTime;
  }
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }
  public long getEndTime() {
    return endTime;
  }
  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }
  public String getAuditLogFileSize() {
    return auditLogFileSize;
  }
  public void setAuditLogFileSize(String auditLogFileSize) {
    this.auditLogFileSize = auditLogFileSize;
  }
  
  public String getEnableRetentionPolicy() {
    return enableRetentionPolicy;
  }
  public void setEnableRetentionPolicy(String enableRetentionPolicy) {
    this.enableRetentionPolicy = enableRetentionPolicy;
  }
  public String getLogFileSize() {
    return logFileSize;
  }
  public void setLogFileSize(String logFileSize) {
    this.logFileSize = logFileSize;
  }
  public String getLogLevel() {
    return logLevel;
  }
  public void setLogLevel(String logLevel) {
    this.logLevel = logLevel;
  }
  public String getRecycleBinTime() {
    return recycleBinTime;
  }
  public void setRecycleBinTime(String recycleBinTime) {
    this.recycleBinTime = recycleBinTime;
  }
  public String getRetentionMode() {
    return retentionMode;
  }
  public void setRetentionMode(String retentionMode) {
    this.retentionMode = retentionMode;
  }
  public String getTestRun() {
    return testRun;
  }
  public void setTestRun(String testRun) {
    this.testRun = testRun;
  }
  public String getBackupPath() {
    return backupPath;
  }
  public void setBackupPath(String backupPath) {
    this.backupPath = backupPath;
  }
  public String getController() {
    return controller;
  }
  public void setController(String controller) {
    this.controller = controller;
  }
  public String getNegativeDays() {
    return negativeDays;
  }
  public void setNegativeDays(String negativeDays) {
    this.negativeDays = negativeDays;
  }
  public String getCleanupDetailsName() {
    return cleanupDetailsName;
  }
  public void setCleanupDetailsName(String cleanupDetailsName) {
    this.cleanupDetailsName = cleanupDetailsName;
  }
  public ArrayList<String> getCleanupDetailsTime() {
    return cleanupDetailsTime;
  }
  /**
   * Stores the list as given, so later appends by the caller show up here too.
   */
  public void setCleanupDetailsTime(ArrayList<String> cleanupDetailsTime) {
    this.cleanupDetailsTime = cleanupDetailsTime;
  }
  public ArrayList<String> getCleanupNegativeDaysName() {
    return cleanupNegativeDaysName;
  }
  public void setCleanupNegativeDaysName(ArrayList<String> cleanupNegativeDaysName) {
    this.cleanupNegativeDaysName = cleanupNegativeDaysName;
  }
  public ArrayList<String> getCleanupNegativeDaysTime() {
    return cleanupNegativeDaysTime;
  }
  public void setCleanupNegativeDaysTime(ArrayList<String> cleanupNegativeDaysTime) {
    this.cleanupNegativeDaysTime = cleanupNegativeDaysTime;
  }
  public ArrayList<String> getCustomCleanUpPath() {
    return customCleanUpPath;
  }
  public void setCustomCleanUpPath(ArrayList<String> customCleanUpPath) {
    this.customCleanUpPath = customCleanUpPath;
  }
  public ArrayList<String> getCustomCleanUpVal() {
    return customCleanUpVal;
  }
  public void setCustomCleanUpVal(ArrayList<String> customCleanUpVal) {
    this.customCleanUpVal = customCleanUpVal;
  }
  public ArrayList<String> getCleanUpPathName() {
    return cleanUpPathName;
  }
  public void setCleanUpPathName(ArrayList<String> cleanUpPathName) {
    this.cleanUpPathName = cleanUpPathName;
  }
  public ArrayList<String> getCleanupPathValue() {
    return cleanupPathValue;
  }
  public void setCleanupPathValue(ArrayList<String> cleanupPathValue) {
    this.cleanupPathValue = cleanupPathValue;
  }
  public HashMap<String, String> getCleanupmap() {
    return cleanupmap;
  }
  public void setCleanupmap(HashMap<String, String> cleanupmap) {
    this.cleanupmap = cleanupmap;
  }
  /**
   * Concatenates all 21 fields; lists print as [a, b], an unset list, map or audit size prints as
   * null, and the two longs print as digits, for example startTime=0 when unset.
   */
  @Override
  public String toString() {
    return "RetentionPolicyOutput [enableRetentionPolicy=" + enableRetentionPolicy + ", logFileSize=" + logFileSize
        + ", logLevel=" + logLevel + ", recycleBinTime=" + recycleBinTime + ", retentionMode=" + retentionMode
        + ", testRun=" + testRun + ", backupPath=" + backupPath + ", controller=" + controller + ", negativeDays="
        + negativeDays + ", cleanupDetailsName=" + cleanupDetailsName + ", auditLogFileSize=" + auditLogFileSize
        + ", cleanupDetailsTime=" + cleanupDetailsTime + ", cleanupNegativeDaysName=" + cleanupNegativeDaysName
        + ", cleanupNegativeDaysTime=" + cleanupNegativeDaysTime + ", customCleanUpPath=" + customCleanUpPath
        + ", customCleanUpVal=" + customCleanUpVal + ", cleanUpPathName=" + cleanUpPathName + ", cleanupPathValue="
        + cleanupPathValue + ", cleanupmap=" + cleanupmap + ", startTime=" + startTime + ", endTime=" + endTime + "]";
  }
  
}
