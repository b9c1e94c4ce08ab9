package com.dorrerio.monitor.agent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/* This class parses the MonitorConfigMessage received from the NDC. It builds either an NDCEndMonitorMessage
 * or an NDCMonitorConfigMessage object from the message parameters */
public class MonitorConfigMessageParser implements NDCMessageParserStrategy {
  private final static String className = "MonitorConfigMessageParser";
  
  private CmonLog cmonLog;
  private CmonUtils cmonUtils;
  private CmonConfig cmonConfig;
  private NDCServerInfo ndcServerInfo = null;
 
  public MonitorConfigMessageParser(CmonLog cmonLog, CmonUtils cmonUtils, CmonConfig cmonConfig, NDCServerInfo ndcServerInfo) {
    this.cmonLog       = cmonLog;
    this.cmonConfig    = cmonConfig;
    this.cmonUtils     = cmonUtils;
    this.ndcServerInfo = ndcServerInfo;
  }

  /**
   * Returns null whenever the message is rejected: missing TR, StartPartition or msg, a
   * non-numeric StartPartition, or any exception while building the result.
   */
  @Override
    public NDCResponseMessage parseMessage(HashMap<String, String> nmParams) {
      cmonLog.debugLogAlways(className, "parseMessage", "","","method called. Message Parameter Values map = " + nmParams + ", NDC : " + ndcServerInfo);
    
    try {
      String strStartPartition;
      long startPartition  = -1;
      long progressInt     = 0l;
    
      /* Check test run is in message */
      if (nmParams.containsKey("TR") == false) {
        cmonLog.errorLog(className, "parseMessage", "","","Test Run in not available in NDC response message parameter map = " + nmParams + ",  NDC : " + ndcServerInfo);
        return null;
      }
    
      /* Check partition is in message */
      if (nmParams.containsKey("StartPartition") == false) {
        cmonLog.errorLog(className, "parseMessage", "","","Partition Id in not available in NDC response message parameter map = " + nmParams + ",  NDC : " + ndcServerInfo);
        return null;
      }
    
      /* Parse partition id string into long */ 
      strStartPartition = nmParams.get("StartPartition");
      // StartPartition must parse as a long, so "12a" or an empty value rejects the whole message.
      try  {
        startPartition = Long.parseLong(strStartPartition);
      }
      catch (Exception ex) {
        cmonLog.stackTraceLog(className, "parseMessage", "","","Invalid partition id " + strStartPartition + ", Caught exception in converting into long", ex);
        return null;
      }
    
      /* Check body in current message */
      if (nmParams.containsKey("msg") == false) {
        cmonLog.errorLog(className, "parseMessage", "","","Body should be exist in NDC : " + ndcServerInfo + " Monitor Config Message =" + nmParams);
        return null;
      }
  
      /* Validate progress interval; the value itself is not used */
      if (nmParams.containsKey("interval")) {
        String progressInterval = nmParams.get("interval");
        // A bad interval is only logged and the message is still accepted.
        try {
          progressInt = Long.parseLong(progressInterval);
        } catch (Exception ex) {
          cmonLog.stackTraceLog(className, "parseMessage", "","","Invalid progress interva; " + progressInterval + ", Caught exception in converting into long", ex);
        }
      }
	  
      /* Decode the body */
      String body = URLDecoder.decode(nmParams.get("msg"));
      cmonLog.debugLogAlways(className, "parseMessage", "","","Message Body ==> " + body);

      // Only an exact match ends the monitor; any other body, including an empty one, is treated
      // as a monitor list. monitorid is never checked here, so it can be set to null.
      if (body.equals("end_monitor")) {
        NDCEndMonitorMessage monConf = new NDCEndMonitorMessage(ndcServerInfo);   
        monConf.setMonitorID(nmParams.get("monitorid"));
        monConf.setPartitionId(startPartition);
        monConf.setTestRun(nmParams.get("TR"));
        cmonLog.debugLogAlways(className, "parseMessage", "","","Monitor Config Message : " + monConf);
        return monConf;
      }

      /* Creating NDCMonitorConfigMessage message object */
      NDCMonitorConfigMessage monConf = new NDCMonitorConfigMessage(ndcServerInfo);      

      /* Parse body into multiple lines and build MonParameters objects */
      String[] lines = body.split("\n");
      ArrayList<MonParameters> monitorList; 
      monitorList = new ArrayList<MonParameters>();

      // Splitting happens after decoding because line breaks arrive encoded. An empty body still
      // yields one empty line, while trailing newlines give no extra lines. Each line takes the
      // next value of the shared CavMonAgent.seqNum counter.
      for(int i = 0; i < lines.length; i++){
        /* Here we are building MonParameters object for each monitor/scheme and add it to monitorList */
        MonParameters monParams = new MonParameters(CavMonAgent.seqNum++, cmonUtils, cmonLog, cmonConfig);
        monParams.parseMonParams(lines[i]);
    
        /* Adding MonParameters object in ArrayList object */
        monitorList.add(monParams);
    }

    /* Set the monitor list in the NDCMessage */
    monConf.setMonitorList(monitorList);
    monConf.setPartitionId(startPartition);
    monConf.setTestRun(nmParams.get("TR"));

    cmonLog.debugLogAlways(className, "parseMessage", "","","Monitor Config Message : " + monConf);

    return monConf;
  } catch (Exception ex) {
    // A failure in any single line's parseMonParams lands here and drops the whole message.
    cmonLog.stackTraceLog(className, "parseMessage", "","","Caught exception in parsing monitor config message from NDC : " + ndcServerInfo + ", Parameter Map =  " + nmParams, ex);
    return null;
  }
}
}
