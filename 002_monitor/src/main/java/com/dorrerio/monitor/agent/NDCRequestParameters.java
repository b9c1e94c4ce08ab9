/*
 * Constant key names for message maps. NDCMessageParserStrategy extends this interface, so every
 * parser can use these names without qualification.
 */
package com.dorrerio.monitor.agent;

public interface NDCRequestParameters {

  public static final String TERT_RUN_PARAMETER = "TR";
  public static final String PARTITION_PARAMETER = "StartPartition";
  public static final String RESULT_PARAMETER = "result";
  public static final String NEW_PARTITION_PARAMETER = "Partition";
  public static final String BODY_PARAMETER = "msg";
  public static final String PROGRESS_INTERVAL_PARAMETER = "interval";
  public static final String RUN_COMMAND_REQUEST_ID_PARAMETER = "req_id";
  public static final String END_MONITOR_ID = "monitorid";
  public static final String VERSION = "cmon_version";
  public static final String NF_CMON_VERSION = "cmon_nf_version";
}
