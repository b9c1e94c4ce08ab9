/*
 * Holds shared constants as public static finals: double-dash option flags, plain action and query
 * words without dashes, three separator strings and two int values. No code here reads them, so
 * their effect rests on the callers that pass them on.
 */
package com.dorrerio.servicesStats.utils;

public class ServiceStatsConstant {

  /*Commmon constant*/
  public static final String SERVICE_INFO           =  "nsu_services";
  public static final String SERVICE_PROCESS_ARGS    =  "--show_all_process";
  public static final String SERVICE_DEAMON_PROCESS   =  "0";
  public static final String SERVICE_OVERALL_PROCESS  =  "1";
  
  /**
   * PROCESS_ACTION, SERVICE_PROCESS, COMMAND_EXECUTION and ROLES are the double-dash flags, while
   * the words from PROCESS_START through SERVICE_SHOW_DATA and GET_COMMAND_LISTING carry no
   * dashes.
   */
  public static final String PROCESS_ACTION         = "--action";
  public static final String PROCESS_START          = "start";
  public static final String PROCESS_STOP           = "stop";
  public static final String PROCESS_RESTART        = "restart";
  public static final String OPEN_FILE_COUNT        = "show_files";
  public static final String SHOW_PROCESS_CONFIG    = "show_config";
  public static final String SHOW_PROCESS_INFO      = "show";
  
  public static final String SERVICE_PROCESS = "--service";
  
  public static final int SHELL_TYPE = 1;
  public static final String COMMA_SEPRATOR = ",";
  /**
   * A bare pipe is a regex metacharacter, so passing this to String.split needs escaping, as
   * ControllerInfo does with "\\|".
   */
  public static final String PIPE_SEPRATOR  = "|";
  public static final String COLON_SEPRATOR = ":";
  public static final String SERVICE_LOG_PATH = "show_log_path";
  public static final String SERVICE_LOGS_FILE = "show_logs_file";
  public static final String SERVICE_SHOW_DATA = "show_data";
  
  //Max file length
  public static final int MAX_FILE_LENGTH = 1000;
  public static final String COMMAND_EXECUTION = "--command";
  public static final String GET_COMMAND_LISTING = "command_list";
  public static final String ROLES = "--roles";

  
   /*---------For generator breadcrumb------------*/
  public static final String GENERATOR_INFO          =  "nie_generator_test_init_summary";
  public static final String GENERATOR_TR            =  "-t";
  public static final String GENERATOR_VAL           =  "-g";
  
}
