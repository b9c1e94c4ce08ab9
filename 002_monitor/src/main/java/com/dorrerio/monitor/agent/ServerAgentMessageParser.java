/*
 * Turns text responses from an NDC controller into message objects, choosing a parser by the
 * response's leading text. The control parser fills an NDCServerInfoMessage with tier, server and
 * instance names. The status parser fills an NDCServerStatusMessage with result, status, state,
 * retry policy and version. The config parser splits its parameters into key=value pairs and uses
 * the numeric "type" value to pick a type-specific parser, which it runs through
 * NDCMessageParserContext. Every path reads only the text between the first and second ':' and
 * splits it on ';'.
 */
package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**************************************************************************************************************************
 * This class will be used for parsing message to create different type of message. New classes have been designed for hiding 
 * creation of focues on parsing message.
 **************************************************************************************************************************/


public class ServerAgentMessageParser {

  private static final String className = "ServerAgentMessageParser";

  //Values of the "type" parameter of a config response, used to decide which parser will parse the message.
  private static  byte START_TEST_RUN     = 1;
  private static  byte EMPTY_RESPONSE     = 0;
  private static  byte MONITOR_CONFIG     = 2;
  private static  byte PARTITION_SWITCH   = 3;
  private static  byte RUNTIME_CONFIG     = 4;
  private static  byte END_TEST_RUN       = 5;
  private static  byte SERVER_COMMAND     = 6;
  private static  byte RUNNING_TEST_INFO  = 7; 
  private static  byte CMON_VERSION       = 8;

  //Prefixes of the responses received from NDC
  private static String NDC_SERVER_STATUS_RESP = "cmon_ctrl_msg_resp";
  private static String NDC_SERVER_INFO_RESP   = "cmon_ctrl_msg_rep";
  private static String NDC_TEST_CONFIG_RESP   = "cmon_get_config_msg_resp";

  /**
   * cmonUtils and cmonConfig are passed only to MonitorConfigMessageParser. ndcServerInfo goes
   * into every message and parser object built here, and into each log line.
   */
  private CmonLog cmonLog = null;
  private CmonUtils cmonUtils = null;
  private CmonConfig cmonConfig = null;
  private NDCServerInfo ndcServerInfo = null; 


  /**
   * ndcServerInfo must be non-null, because the log line below calls getActiveNDCAddress() on it.
   */
  public ServerAgentMessageParser(NDCServerInfo ndcServerInfo, CmonLog cmonLog, CmonUtils cmonUtils, CmonConfig cmonConfig) {
    this.ndcServerInfo = ndcServerInfo;
    this.cmonLog = cmonLog;
    this.cmonUtils = cmonUtils;
    this.cmonConfig = cmonConfig;
    cmonLog.debugLogAlways(className, "Contructor", "", "", "Message Parser initialized. NDC [" + ndcServerInfo.getActiveNDCAddress() + "]");
  }

  /**
   * Returns null when the response starts with none of the three known prefixes. A null response
   * fails at the first startsWith call.
   */
  public NDCResponseMessage parseMessage(String response) {

    cmonLog.debugLog(className, "parseMessage", "", "", "Message = " + response + ", NDC : " + ndcServerInfo);

    if (response.startsWith(NDC_SERVER_INFO_RESP))
      return parseNDControlMessage(response);

    if (response.startsWith(NDC_SERVER_STATUS_RESP))
      return parseNDCStatusMessage(response);
    
    if (response.startsWith(NDC_TEST_CONFIG_RESP))
      return parseNDCConfigMessage(response);
    
    cmonLog.debugLog(className, "parseMessage", "", "", "Invalid Message = " + response + ", NDC : " + ndcServerInfo);
    return null;
  }
  
  
  /**
   * Builds a map from the parameter list and returns whatever the chosen parser returns. It
   * returns null for a missing parameter list, a missing or non-numeric type, an unknown type, or
   * any exception raised while parsing.
   */
  private NDCResponseMessage parseNDCConfigMessage(String response) 
  {
    cmonLog.debugLog(className, "parseNDCConfigMessage", "", "", "Message = " + response + ", NDC : " + ndcServerInfo);
 
    try {
      
      // Only parameter[1] is used, so for "prefix:a=1;b=2:c=3" the pairs are a=1 and b=2, and the
      // text after the second ':' is ignored.
      String parameter[] = response.split(":"); 
      
      // split never returns null, but the length is 1 when there is no ':' or nothing after it.
      // For example, "cmon_get_config_msg_resp:" loses its trailing empty piece and yields length
      // 1, so the method returns null.
      if (parameter == null || parameter.length < 2) {
        cmonLog.errorLog(className, "parseNDCConfigMessage", "", "", "NDC response does not contains any parameter to perform."
            + " Message = " + response + ", NDC : " + ndcServerInfo);
        return null;
      }
      
      
      String [] paramValues = parameter[1].split(";");
      String key;
      HashMap <String, String> paramList = new HashMap<String, String>();
      
      for (int i = 0; i < paramValues.length; i++)
      {
        key = paramValues[i];
        
        // An entry without '=' is logged and skipped, and the remaining entries are still read.
        if (key.indexOf("=")  < 0) {
          cmonLog.errorLog(className, "parseNDCConfigMessage", "", "", "Parameter(" + key + ") "
              + " does not conatins parameter value. Message = " + response + ", NDC : " + ndcServerInfo);
          continue;
        }
      
        // The key ends at the first '=', so "cmd=ls -l=x" stores key "cmd" with value "ls -l=x".
        // Values are not trimmed, and a repeated key keeps the last value.
        paramList.put(key.substring(0, key.indexOf("=")), key.substring(key.indexOf("=") + 1));
      }
      
      // Confirming hat messeage contains Type(one of criteria) for decidding processing i.e - which type of operation has to perform
      if (!paramList.containsKey("type")) {
        cmonLog.errorLog(className, "parseNDCConfigMessage", "", "", "Type should be in NDC response message = " + response + ", NDC : " + ndcServerInfo);
        return null;
      }
     
      byte type = -1;
      try {
        // parseByte rejects text that is not a number as well as numbers outside -128..127, so
        // "type=300" returns null here.
        type = Byte.parseByte(paramList.get("type"));
      } catch(Exception ex) {
        cmonLog.stackTraceLog(className, "parseNDCConfigMessage", "", "", "Caught exception in converting message type(" + paramList.get("type") + 
        ") into byte form message= " + response + ", NDC [" + ndcServerInfo + "]", ex);
        return null;
      }
      
      
      NDCMessageParserContext msgParsingCtx = null;
      
      // This check stands apart from the else-if chain below, but none of those branches matches
      // 0, so type 0 keeps the EmptyMessageParser.
      if (type == EMPTY_RESPONSE) {
    	  msgParsingCtx = new NDCMessageParserContext(new EmptyMessageParser(cmonLog, ndcServerInfo));
      }
      
      
      if (type == START_TEST_RUN) {
       msgParsingCtx = new NDCMessageParserContext(new StartTestMessageParser(cmonLog, ndcServerInfo));
      }
      
      else if (type == END_TEST_RUN) {
       msgParsingCtx = new NDCMessageParserContext( new EndTestMessageParser(cmonLog, ndcServerInfo));    
      } 
      
      else if (type == MONITOR_CONFIG) {
       msgParsingCtx = new NDCMessageParserContext( new MonitorConfigMessageParser(cmonLog, cmonUtils, cmonConfig, ndcServerInfo));    
      }
     
      else if (type == PARTITION_SWITCH) {
       msgParsingCtx = new NDCMessageParserContext( new PatitionMessageParser(cmonLog, ndcServerInfo));
      }
      
      else if (type == RUNTIME_CONFIG) {
       // RUNTIME_CONFIG (4) uses the same parser class as MONITOR_CONFIG (2), so both types are
       // parsed from the same key set.
       msgParsingCtx = new NDCMessageParserContext( new MonitorConfigMessageParser(cmonLog, cmonUtils, cmonConfig, ndcServerInfo));
      }
      
      else if (type == SERVER_COMMAND) {
       msgParsingCtx = new NDCMessageParserContext( new RunCommandMessageParser(cmonLog, ndcServerInfo));
      } 
      
      else if (type == RUNNING_TEST_INFO) {
       msgParsingCtx = new NDCMessageParserContext( new RunningTestInfoMessageParser(cmonLog, ndcServerInfo));
      } 
      
      else if (type == CMON_VERSION) {
       msgParsingCtx = new NDCMessageParserContext( new VersionMessageParser(cmonLog, ndcServerInfo));
      }
      
     
      // Reached for any type without a branch above, such as "type=9".
      if(msgParsingCtx == null) {
        cmonLog.errorLog(className, "parseNDCConfigMessage", "", "", "Invalid type form NDC response message = "
        + response + ", NDC [" + ndcServerInfo + "]");
        
        return null;
      }
     
      return msgParsingCtx.parseMessage(paramList);
    }
    catch(Exception ex) {
      cmonLog.stackTraceLog(className, "parseNDCConfigMessage", "", "", "Caught exception in parsing NDC["+ndcServerInfo+"] config message :"+response, ex);
      return null;
    }
  }

  /***************************************************************************************
   * This method will create NDCServerInfoMessage with below parameters get after parsing message:
    1.tierName is Tier name
    2.serverHost is Server name
    3.instance is Instance name
   *****************************************************************************************/

  private NDCServerInfoMessage parseNDControlMessage(String response) {

    cmonLog.debugLogAlways(className, "parseNDControlMessage", "", "", "method called. Message = " + response + ", NDC [" + ndcServerInfo + "]");
   
    // Unlike the config path, no exception is caught here. A key that starts with one of the names
    // below (for example "instanceId=...") is also matched, and a later matching entry overwrites
    // an earlier one.
    String parameter[] = response.split(":"); 
    
    // Returns null when nothing follows the first ':'. Fields that never appear in the list are
    // not set on the message.
    if (parameter == null || parameter.length < 2) {
      cmonLog.errorLog(className, "parseNDControlMessage", "", "", "Message does not cantains any response values. Message = " + response);
      return null;
    }
    
    String [] paramValues = parameter[1].split(";");
    
    NDCServerInfoMessage ndcServerInfoMessage = new NDCServerInfoMessage(ndcServerInfo);
    String key;
        
    for (int i = 0; i < paramValues.length; i++)
    {
      key = paramValues[i];

      if (key.startsWith("tierName"))
      {
        ndcServerInfoMessage.setTierName(getValueFromArray(key));
      }
      else if (key.startsWith("serverHost"))
      {
        ndcServerInfoMessage.setServerName(getValueFromArray(key));
      }
      else if (key.startsWith("instance"))
      {
        ndcServerInfoMessage.setIntanceName(getValueFromArray(key));
      }
    }
    
    cmonLog.debugLogAlways(className, "parseNDControlMessage", "", "", "Response Recieved from NDC [" + ndcServerInfo + "] : " + ndcServerInfoMessage);
    return ndcServerInfoMessage;
  }
  
  
  private NDCServerStatusMessage parseNDCStatusMessage(String response) {

    cmonLog.debugLogAlways(className, "parseNDCStatusMessage", "", "", "method called. Message = " + response + ", NDC [" + ndcServerInfo + "]");

    String parameter[] = response.split(":"); 
    
    if (parameter == null || parameter.length < 2) {
      cmonLog.errorLog(className, "parseNDCStatusMessage", "", "", "Message does not cantains any response values. Message = " + response);
      return null;
    }
    
    
    String [] paramValues = parameter[1].split(";");
    
    NDCServerStatusMessage ndcServerStatusMessage = new NDCServerStatusMessage(ndcServerInfo);
    String key;
        
    for (int i = 0; i < paramValues.length; i++)
    {
      key = paramValues[i];

      // Matching is by prefix. "status" is tested before "state", and neither is a prefix of the
      // other, so each key reaches its own setter.
      if (key.startsWith("result"))
      {
        ndcServerStatusMessage.setResult(getValueFromArray(key));
      }
      else if (key.startsWith("status"))
      {
        ndcServerStatusMessage.setStatus(getValueFromArray(key));
      }
      else if (key.startsWith("state"))
      {
        ndcServerStatusMessage.setState(getValueFromArray(key));
      }
      else if (key.startsWith("retryPolicy"))
      {
        // "3%10" gives maxRetry 3 and retryInterval 10 * 1000 = 10000 ms.
        String value = getValueFromArray(key); // Format: <maxRetry>%<retryIntervalInSeconds>
        String[] splitkey = value.split("%");
        
        try {
            ndcServerStatusMessage.setMaxRetry(Integer.parseInt(splitkey[0]));
            ndcServerStatusMessage.setRetryInterval(Long.parseLong(splitkey[1]) * 1000);
        } catch (NumberFormatException e) {
          cmonLog.debugLog(className, "parseNDCStatusMessage", "", "", "Exception in parsing policy infomation, Policy = " + value);
          cmonLog.stackTraceLog(className, "parseNDCStatusMessage", "", "", "Exception in parsing retryPolicy = " + value, e);
        }
      }
      else if (key.startsWith("Version"))
      {
        ndcServerStatusMessage.setVersion(getValueFromArray(key));
      }
    }
    
    cmonLog.debugLogAlways(className, "parseNDControlMessage", "", "", "Response Recieved from NDC [" + ndcServerInfo + "] : " + ndcServerStatusMessage);    
    return ndcServerStatusMessage;
  }
  
  /****************************************************************************************
   * This will split and take value from parameter filed which is now giving in key = value
   ****************************************************************************************/
  public static String getValueFromArray(String key) {

    // Returns the trimmed text after '=', so " tierName= web1 " gives "web1". For "tierName=",
    // split drops the trailing empty piece and leaves one element, so the result is null.
    String value = null;
    String keyArray[] = key.split("=");
    if (keyArray.length > 1) {
      value = keyArray[1];
      for (int i = 2; i < keyArray.length; i++)
        value += keyArray[i];
    }
    if (value != null)
      value = value.trim();

    return value;
  }  
}
