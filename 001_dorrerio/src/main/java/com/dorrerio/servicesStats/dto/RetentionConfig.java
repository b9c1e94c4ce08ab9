/*
 * Bean for retention settings: scalar options held as strings plus four string-to-string maps,
 * each set and read through plain accessors with no checks or conversion. Scalar fields start as
 * empty strings, except retentionMode, which starts as cloud, so a fresh instance returns no null
 * for them; the maps start as null.
 */
package com.dorrerio.servicesStats.dto;

import java.util.HashMap;

public class RetentionConfig {
  private String enableRetentionPolicy = "";
  private String logFileSize = "";
  private String logLevel = "";
  private String recycleBinTime = "";
  /**
   * The only field with a non-empty default; a caller that never sets it gets cloud rather than an
   * empty string.
   */
  private String retentionMode = "cloud";
  private String testRun = "";
  private String backupPath = "";
  private String controller = "";
  /**
   * Kept as a string like the other scalars, so any number in it is parsed by whoever reads it,
   * not here.
   */
  private String negativeDays = "";
  private String negativeTR = "";
  
  
  /**
   * The four maps have no initializer, so each getter returns null until its setter runs, and
   * reading a key from an unset map throws NullPointerException.
   */
  private HashMap<String,String> cleanupDetail;
  private HashMap<String,String> cleanupAllTRDetail;
  private HashMap<String,String> cleanupNegativeDays;
  private HashMap<String,String> customCleanPath;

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

  public String getNegativeTR() {
    return negativeTR;
  }

  public void setNegativeTR(String negativeTR) {
    this.negativeTR = negativeTR;
  }

  /**
   * Returns the stored map itself, so changes the caller makes to it are seen by this object and
   * by anyone else holding it.
   */
  public HashMap<String, String> getCleanupDetail() {
    return cleanupDetail;
  }

  /**
   * Stores the reference as given; a later change to the caller's map shows through here, and null
   * is accepted.
   */
  public void setCleanupDetail(HashMap<String, String> cleanupDetail) {
    this.cleanupDetail = cleanupDetail;
  }

  public HashMap<String, String> getCleanupAllTRDetail() {
    return cleanupAllTRDetail;
  }

  public void setCleanupAllTRDetail(HashMap<String, String> cleanupAllTRDetail) {
    this.cleanupAllTRDetail = cleanupAllTRDetail;
  }

  public HashMap<String, String> getCleanupNegativeDays() {
    return cleanupNegativeDays;
  }

  public void setCleanupNegativeDays(HashMap<String, String> cleanupNegativeDays) {
    this.cleanupNegativeDays = cleanupNegativeDays;
  }

  public HashMap<String, String> getCustomCleanPath() {
    return customCleanPath;
  }

  public void setCustomCleanPath(HashMap<String, String> customCleanPath) {
    this.customCleanPath = customCleanPath;
  }

  
}
