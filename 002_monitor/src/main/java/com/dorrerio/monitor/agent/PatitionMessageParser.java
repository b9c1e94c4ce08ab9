/*
 * Turns an NDC response parameter map into a partition-switch message. "TR" is required, and
 * without it null is returned. "StartPartition" must parse as a long, or null is returned. An
 * unparseable "Partition" leaves the new partition id at -1, and the message is still returned.
 * Example: {TR=5, Partition=x} yields test run "5" with new partition id -1.
 */
package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonLog;

public class PatitionMessageParser implements NDCMessageParserStrategy {

  private static final String className = "PatitionMessageParser";
  private CmonLog cmonLog;
  private NDCServerInfo ndcServerInfo = null;
  
  public PatitionMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo) {
    this.cmonLog = cmonLog;
    this.ndcServerInfo = ndcServerInfo;
  }

  @Override
  public NDCResponseMessage parseMessage(HashMap<String, String> ndcMsgParams) {
    cmonLog.debugLog(className, "parseMessage", "", "", "method called. Message Parameter Values map = " + ndcMsgParams + ", NDC : " + ndcServerInfo);
    
    // The message carries the server info given at construction, so every result is tied to one
    // NDC server.
    NDCPartitionSwitchMessage ndcMessage = new NDCPartitionSwitchMessage(ndcServerInfo);
    
    if(ndcMsgParams.containsKey("TR")) {
      ndcMessage.setTestRun(ndcMsgParams.get("TR"));
      
      // Unlike "Partition" below, a bad value here rejects the whole message.
      if(ndcMsgParams.containsKey("StartPartition")) {
        long partitionId = -1;
        String partitionIdStr = ndcMsgParams.get("StartPartition");
        try {
          partitionId = Long.parseLong(partitionIdStr);
        } catch (Exception ex) {
          cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid partition id " + partitionIdStr + ", Caught exception in converting into long", ex);
          return null;
        }
        
        ndcMessage.setPartitionId(partitionId);
      }
      
      if(ndcMsgParams.containsKey("Partition")) {
        long partitionId = -1;
        String partitionIdStr = ndcMsgParams.get("Partition");
        try {
          partitionId = Long.parseLong(partitionIdStr);
        } catch (Exception ex) {
          cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid partition id " + partitionIdStr + ", Caught exception in converting into long", ex);
        }
        
        ndcMessage.setNewPartitonId(partitionId);
      }
      
      // "result" is copied as the raw string without validation.
      if(ndcMsgParams.containsKey("result")) {
        ndcMessage.setResult(ndcMsgParams.get("result"));
      }
      
      cmonLog.debugLog(className, "parseMessage", "", "", "NDC Partiton Switch Test Run Message : " + ndcMessage + ", NDC : " + ndcServerInfo);
      return ndcMessage;
    } else {
      cmonLog.errorLog(className, "parseMessage", "", "", "Test Run in not available in NDC response message parameter map = " + ndcMsgParams + ", NDC : " + ndcServerInfo);
      return null;
    }    
  }

}
