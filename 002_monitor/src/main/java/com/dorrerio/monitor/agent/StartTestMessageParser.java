/*
 * Turns the parameter map of a start-test-run message from the NDC into an NDCTestRunMessage tied
 * to the NDC this parser was built with. The test run ("TR") is required, and a bad
 * "StartPartition" rejects the whole message with null. "interval" and "result" are optional, and
 * a bad interval is only logged.
 */
package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonLog;

public class StartTestMessageParser implements NDCMessageParserStrategy
{
  private final static String className = "StartTestMessageParser";
  private CmonLog cmonLog;
  private NDCServerInfo ndcServerInfo = null;

  public StartTestMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo){
    this.cmonLog =  cmonLog;
    this.ndcServerInfo = ndcServerInfo;
  }
  @Override
    public NDCResponseMessage parseMessage(HashMap<String, String> messageParameterValue) 
  {
    cmonLog.debugLog(className, "parseMessage", "", "", "method called. Message Parameter Values map = " + messageParameterValue + ", NDC : " + ndcServerInfo);
    // Shared scratch value for both numeric fields; each branch resets it before parsing, so one
    // field's value never carries into the other.
    long lval = -1;
    NDCTestRunMessage startMessage = new NDCTestRunMessage(ndcServerInfo);

    if(messageParameterValue.containsKey("TR")){
      startMessage.setTestRun(messageParameterValue.get("TR"));
    }else{
      cmonLog.errorLog(className, "parseMessage", "", "", "Test Run in not available in NDC response message parameter map = " + messageParameterValue + ", NDC : " + ndcServerInfo);
      // Callers get null rather than a partial message when "TR" is absent.
      return null;
    }
    if(messageParameterValue.containsKey("StartPartition")){
      lval = -1;
      String partition = messageParameterValue.get("StartPartition");
      try{
        lval = Long.parseLong(partition);
      }catch(Exception ex){
        cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid partition id " + partition + ", Caught exception in converting into long", ex);
        // A non-numeric partition, for example "StartPartition"="p7", makes the whole message
        // invalid and returns null, unlike a bad interval below.
        return null;
      }
      startMessage.setPartitionId(lval);
    }
    if(messageParameterValue.containsKey("interval")){
      String progressInterval = messageParameterValue.get("interval");
      // If parsing fails the interval stays 0, so "interval"="ten" still produces a message with a
      // progress interval of 0.
      lval = 0L;
      try{
        lval = Long.parseLong(progressInterval);
      }catch(Exception ex){
        cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid progress interva; " + progressInterval + ", Caught exception in converting into long", ex);
      }
      startMessage.setProgressInterval(lval);
    }
    if(messageParameterValue.containsKey("result")){
      startMessage.setResult(messageParameterValue.get("result"));
    }
    cmonLog.debugLog(className, "parseMessage", "", "", "NDC Start Test Run Message : " + startMessage + ", NDC : " + ndcServerInfo);
    return startMessage;
  }
}
