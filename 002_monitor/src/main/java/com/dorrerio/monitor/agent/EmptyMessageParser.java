/*
 * Turns a response parameter map into an NDCEmptyMessage tied to the NDC server this parser was
 * built with. Only the "result" key is read; any other keys are ignored. A message object is
 * returned even for an empty map, with its result left unset.
 */
package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonLog;

public class EmptyMessageParser implements NDCMessageParserStrategy
{
  private static final String className = "StartTestMessageParser";
  private CmonLog cmonLog;
  private NDCServerInfo ndcServerInfo = null;
  
  public EmptyMessageParser(CmonLog cmonLog,NDCServerInfo ndcInfo)
  {
    this.cmonLog = cmonLog;
    ndcServerInfo = ndcInfo;
  }
  /**
   * Parse it and return the object of NDCMessage based on the message parameter.
   */
  @Override
  public NDCResponseMessage parseMessage(HashMap<String,String> messageParams)
  {
    cmonLog.debugLog(className,"parseMessage","","","method called. Message Parameter Values map = "+messageParams +", NDC : "+ndcServerInfo);

    NDCEmptyMessage netDiagnosticsMessage = new NDCEmptyMessage(ndcServerInfo);
    String val = null;
    // When "result" is absent, setResult is not called, so the message keeps whatever default
    // NDCEmptyMessage gives it.
    if(messageParams.containsKey("result"))
    {
      val = messageParams.get("result");
      netDiagnosticsMessage.setResult(val);  
    }
    cmonLog.debugLog(className,"parseMessage","","","NDC Message : "+netDiagnosticsMessage +", NDC : "+ndcServerInfo);

    return netDiagnosticsMessage;
  }
}
