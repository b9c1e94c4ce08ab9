/*
 * Holds constants shared by monitor classes: positive codes for success and lifecycle events,
 * negative codes for command and send failures, two access modes, and fixed message and
 * request-type strings.
 */
package com.dorrerio.monitor.agent;

public interface MonitorStatesIntref
{
  public final int SUCCESS = 1;
  public final int INIT_MONITOR = 2;
  public final int END_MONITOR = 3;
  public final int IGNORE = 4;
  public final int CONNECTION_CLOSED = 5;
  public final int END_TEST_RUN = 6;

  public final int RUN_LOCAL_ACCESS = 1;
  /**
   * With this mode, runAppAndSendOuput discards command output until the "Data Start Now:..."
   * header line.
   */
  public final int RUN_REMOTE_ACCESS = 2;

  public final int FAIL = -1;

  public final int SEND_FAIL = -2;
  public final int PGM_ERROR = -3;
  public final int FIRE_FAIL = -4;

  public final String STR_INIT_CHECK_MONITOR = "init_check_monitor";
  public final String ERR_MON_EXCEPTION = "Error: Exception in reading monitor output\n";
  /**
   * Sent ahead of the collected stderr text when a monitor command's stdout reaches end of stream.
   */
  public final String ERR_MON_CMD_EXITED = "Error: Monitor command exited\n";
  public final String STR_CM_GET_FILE_REQ = "cm_get_file_req"; 
}
