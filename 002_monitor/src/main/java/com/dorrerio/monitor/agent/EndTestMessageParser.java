package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonLog;

/**
 * Parses the parameters of an end test run message into an NDCEndTestMessage.
 */
public class EndTestMessageParser implements NDCMessageParserStrategy
{
  private static final String className = "EndTestMessageParser";
  private CmonLog cmonLog;
  private NDCServerInfo ndcServerInfo = null;
  
   
  public EndTestMessageParser(CmonLog cmonLog,NDCServerInfo ndcInfo)
  {
    this.cmonLog = cmonLog;
    this.ndcServerInfo = ndcInfo;
  }
  
  
  /**
   * method that will return object of NDCMessage class after creation and setting of it's attributes received from Message Parameters map
   * @param messageParams // map containing parameter name as key and its value
   * @return NDCMessage
   */
  @Override
  public NDCResponseMessage parseMessage(HashMap<String,String> messageParams)
  {
    cmonLog.debugLog(className,"parseMessage","","","method called. Message Parameter Values map = "+messageParams +", NDC : "+ndcServerInfo);
    
    NDCEndTestMessage endRunTestMessage = new NDCEndTestMessage(ndcServerInfo);
    String val = null;   
    if(messageParams.containsKey("TR"))
    {
      val = messageParams.get("TR");
      endRunTestMessage.setTestRun(val);
      
      if(messageParams.containsKey("StartPartition"))
      {
        // -1 is never passed on, because a failed parse returns before the setter.
        long partitionId = -1;
        String value = messageParams.get("StartPartition");
        
        try
        {
          // Example: "20" parses to 20; " 20" or "" throws, and then the whole message is dropped,
          // not just the partition.
          partitionId = Long.parseLong(value);
        }
        catch(Exception ex)
        {
          cmonLog.stackTraceLog(className,"parseMessage","","","Invalid partition id "+value+", Caught exception in converting into long",ex);
          return null;
        }
        
        //setting partition id for this test run
        endRunTestMessage.setPartitionId(partitionId);
      }      
      
      if(messageParams.containsKey("result"))
      {
        val = messageParams.get("result");
        endRunTestMessage.setResult(val);  
      }
      
      cmonLog.debugLog(className,"parseMessage","","","NDC End Test Run Message : "+endRunTestMessage +", NDC : "+ndcServerInfo);
      return endRunTestMessage;
    }
    else
    {
      cmonLog.errorLog(className,"parseMessage","","","Test Run in not available in NDC response message parameter map = "+messageParams +", NDC : "+ndcServerInfo);
      return null;
    }
  }
}
