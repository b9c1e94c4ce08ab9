/*
 * Flat form of retention settings in which every value, including each cleanup name, time, path
 * and value, is a single String. Every field starts as an empty string except retentionMode, which
 * starts as cloud, so no getter returns null unless a caller sets null. Accessors only store and
 * return; there is no validation, no toString override and nothing ties the name and value fields
 * to each other.
 */
package com.dorrerio.servicesStats.dto;

public class RetentionConfigDTO {
  private String  enableRetentionPolicy = "";
  private String  logFileSize = "";
  private String  logLevel = "";
  private String  recycleBinTime = "";
  /**
   * Same cloud default as the other two retention classes, so an unset mode reads the same in all
   * three.
   */
  private String  retentionMode = "cloud";
  private String  testRun = "";
  private String  backupPath = "";
  private String  controller = "";
  private String  negativeDays = "";
  /**
   * Name and time are separate single strings here, whereas RetentionPolicyOutput keeps the times
   * as a list, so one instance of this class holds just one name and one time.
   */
  private String  cleanupDetailsName = "";
  private String  cleanupDetailsTime = "";
  private String  cleanupNegativeDaysName = "";
  private String  cleanupNegativeDaysTime = "";
  /**
   * Path and value likewise are two independent strings; nothing here checks that both are set
   * together.
   */
  private String  customCleanUpPath = "";
  private String  customCleanUpVal = "";
  /**
   * Has no counterpart in RetentionConfig, but RetentionPolicyOutput has a field of the same name.
   */
  private String  auditLogFileSize = "";
  /**
   * These two names differ in capitalization, cleanUp versus cleanup, and their accessor names
   * follow it, so any mapping by property name must match each spelling exactly.
   */
  private String  cleanUpPathName = "";
  private String  cleanupPathValue = "";
  
  
  public String getCleanUpPathName() {
    return cleanUpPathName;
  }
  public void setCleanUpPathName(String cleanUpPathName) {
    this.cleanUpPathName = cleanUpPathName;
  }
  public String getCleanupPathValue() {
    return cleanupPathValue;
  }
  public void setCleanupPathValue(String cleanupPathValue) {
    this.cleanupPathValue = cleanupPathValue;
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
  public String getCleanupDetailsTime() {
    return cleanupDetailsTime;
  }
  public void setCleanupDetailsTime(String cleanupDetailsTime) {
    this.cleanupDetailsTime = cleanupDetailsTime;
  }
  public String getCleanupNegativeDaysName() {
    return cleanupNegativeDaysName;
  }
  public void setCleanupNegativeDaysName(String cleanupNegativeDaysName) {
    this.cleanupNegativeDaysName = cleanupNegativeDaysName;
  }
  public String getCleanupNegativeDaysTime() {
    return cleanupNegativeDaysTime;
  }
  public void setCleanupNegativeDaysTime(String cleanupNegativeDaysTime) {
    this.cleanupNegativeDaysTime = cleanupNegativeDaysTime;
  }
  public String getCustomCleanUpPath() {
    return customCleanUpPath;
  }
  public void setCustomCleanUpPath(String customCleanUpPath) {
    this.customCleanUpPath = customCleanUpPath;
  }
  public String getCustomCleanUpVal() {
    return customCleanUpVal;
  }
  public void setCustomCleanUpVal(String customCleanUpVal) {
    this.customCleanUpVal = customCleanUpVal;
  }
  public String getAuditLogFileSize() {
    return auditLogFileSize;
  }
  /**
   * Stores the value as is; an empty string and null are both accepted.
   */
  public void setAuditLogFileSize(String auditLogFileSize) {
    this.auditLogFileSize = auditLogFileSize;
  }
  
  

}
