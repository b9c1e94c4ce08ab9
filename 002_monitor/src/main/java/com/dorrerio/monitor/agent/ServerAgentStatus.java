package com.dorrerio.monitor.agent;

/**
 * This interface contains all of the status codes that can be retuned by various methods of ServerAgent classes.
 */

public interface ServerAgentStatus {
  
  /**
   * Codes share numbers across groups. SUCCESS and ACKNOWLEGED_FOR_CLOSE are both 1, TIME_OUT and
   * NO_RUNNING_TEST are both 0, and NO_ACKNOWLEGDE and BREAK_CONNECTION are both -1. A code is
   * meaningful only together with the method that returned it.
   */
  public static final byte NO_RUNNING_TEST = 0;
  public static final byte ACKNOWLEGED_FOR_CLOSE = 1;
  public static final byte ALREADY_CONNECTED = 2;
  public static final byte NO_ACKNOWLEGDE = -1;


  public static final byte BREAK_CONNECTION = -1;
  /**
   * This is the status code that shall be returned when a method is successful
   * in execution.
   */
  public static final byte SUCCESS = 1;

  /**
   * This is the status code that shall be returned when a method encounters an
   * unexpected response from NDC.
   */
  public static final byte FAIL = -2;

  
  /**
   * This is the status code that shall be returned when a method encounters time out.
   */
  public static final byte TIME_OUT = 0;
  
  /**
   * Time out for data connection read operation.
   */
  public static final int maxDataConnectTime= 5*60*1000;

  /**
   * These are version-comparison results and are distinct only within this group; FAIL is also -2.
   */
  public static final byte CURRENT_NDC_VERSION_NOT_FOUND  = -1;
  public static final byte CURRENT_CMON_VERSION_NOT_FOUND = -2;
  public static final byte INVALID_NDC_VERSION            = -3;
  public static final byte INVALID_CMON_VERSION           = -4;
  public static final byte SAME_VERSION                   =  0;
  public static final byte NEED_TO_UPGRADE_CMON           =  1;
  public static final byte ERROR                          =  2; 

  public static final String SWITCH_NDC = "0";
  public static final String ACTIVE_NDC = "1";

  public static final int NDC_BACKUP_AVAILABLE = 0; 

}
