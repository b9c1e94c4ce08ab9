/*
 * Static builders for the outgoing protocol lines. Each line is a request name, optionally
 * followed by a colon and semicolon-separated key=value pairs, with the arguments inserted as
 * given. Every builder except getPrePostDataMessage ends its line with a newline.
 */
package com.dorrerio.monitor.agent;

public class NDCMessages {

  // cmon_post_lps_rep:TR=<tr>;MonitorId=<monitorId>;Server=<server>
  public static String getLPSConnAckMessage(String tr, String monitorId, String server) 
  {
    return "cmon_post_lps_rep:TR=" + tr + ";MonitorId=" + monitorId + ";Server=" + server + "\n";
  }

  // cmon_get_config_msg_req
  public static String getConfigMessage() 
  {
    return "cmon_get_config_msg_req" +"\n";
  }
  
  // cmon_post_data_req:type=6;id=<request_id>;body=SESSION_STARTED;
  public static String getRunCommandResponseMessage(String reqId) 
  {
    return "cmon_post_data_req:type=6;id=" + reqId + ";body=SESSION_STARTED;\n";
  }

  // cmon_data_msg_req:Tier=<tier>;Server=<server>;Instance=<instance>;
  public static String getDataConnectionMessage(String tier, String server, String instance) 
  {
    return "cmon_data_msg_req:Tier=" + tier + ";Server=" + server + ";Instance=" + instance + ";\n";
  }
  
  // cmon_post_data_req:TR=tr;TS=<current timestamp>;Data=
  public static String getPrePostDataMessage(String tr) 
  {
    // No trailing newline: the result is a prefix ending at Data=, and TS is the wall-clock
    // millisecond time at the moment of the call.
    return "cmon_post_data_req:TR=" + tr + ";TS=" + System.currentTimeMillis() + ";Data=";
  }

  // cmon_post_data_req:TS=<current timestamp>;HB;
  public static String getDataHearBeatMessage() 
  {
    // The timestamp is taken on each call, so every heartbeat carries a fresh value.
    return "cmon_post_data_req:TS=" + System.currentTimeMillis() + ";HB;\n";
  }

  // cmon_build_upgrade_req:tier=<tier>;server=<server>;instance=<instance>;cmon_version=<version>;NF=<nf>;
  public static String getBuildUpgradeReqMessage(String tier, String server, String instance, String cmonVersion, byte nf) 
  {
   // The byte nf is concatenated as its decimal value, so a byte of 1 gives NF=1.
   return "cmon_build_upgrade_req:tier=" + tier + ";server=" + server + ";instance=" + instance + ";cmon_version=" + cmonVersion + ";NF=" + nf + ";\n";
  }
  
  //cmon_build_download_req:status=1;message=Download Success;
  //cmon_build_download_req:status=0;message=Download Failure;
  public static String getBuildDownloadReqMessage(String status, String message) 
  {
   return "cmon_build_download_req:status=" + status + ";message=" + message + ";\n";
  }
  
  
  // cmon_upgrade_tool_req
  public static String getUpgradeToolReqMessage() 
  {
   return "cmon_upgrade_tool_req" + "\n";
  }
}
