/*
 * Builds an NDCCmonVersionMessage from the key/value map that NDC sends, tied to the NDC server
 * info given at construction. The result is null when either version key fails its check or any
 * exception occurs, so callers must handle null.
 */
package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonLog;

/*
 * Parses the cmon version message received from NDC
 */
public class VersionMessageParser implements NDCMessageParserStrategy
{
  private final static String className = "VersionMessageParser";
  private CmonLog cmonLog = null;
  private NDCServerInfo ndcServerInfo = null;

  public VersionMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo)
  {
    this.cmonLog = cmonLog;
    this.ndcServerInfo = ndcServerInfo;
  }

  @Override
  public NDCResponseMessage parseMessage(HashMap<String, String> parameterMap)
  {
    cmonLog.debugLog(className, "parseMessage", "", "", "mehtod called. Parameter Map = " + parameterMap + ", NDC: " + ndcServerInfo);
    try
    {
      // Checks only that the key exists. A map such as {cmon_version=null, cmon_nf_version=x}
      // passes, and setVersion then receives null.
      if(!parameterMap.containsKey("cmon_version"))
      {
        cmonLog.errorLog(className, "parseMessage", "", "", "Message does not contains request version. Parameter Map = " + parameterMap + ", NDC: " + ndcServerInfo);
        return null;
      }
  
      // Unlike the check above, this rejects both a missing key and a key mapped to null.
      if(parameterMap.get("cmon_nf_version") == null)
      {
        cmonLog.errorLog(className, "parseMessage", "", "", "Message does not contains request version. Parameter Map = " + parameterMap + ", NDC: " + ndcServerInfo);
        return null;
      }
  
      NDCCmonVersionMessage versionMessage = new NDCCmonVersionMessage(ndcServerInfo);
      versionMessage.setVersion(parameterMap.get("cmon_version"));
      versionMessage.setNfCmonVersion(parameterMap.get("cmon_nf_version"));

      return versionMessage;
    }catch(Exception e)
    {
      // Logs only the exception's text, with no stack trace.
      cmonLog.errorLog(className, "parseMessage", "", "", "Exception in parsing cmon version = " + e);
      return null;
    }
  }
}
