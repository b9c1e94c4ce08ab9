package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonLog;

public class RunCommandMessageParser implements NDCMessageParserStrategy
{
    private static final String className = "RunCommandMessageParser";
    private CmonLog cmonLog = null;
    private NDCServerInfo ndcServerInfo = null;
    
    public RunCommandMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo)
    {
        this.ndcServerInfo = ndcServerInfo; 
        this.cmonLog = cmonLog;
    }
    
    @Override
    public NDCResponseMessage parseMessage(HashMap<String, String> mapParamValue)
    {
        cmonLog.debugLog(className, "parseMessage", "", "", "mehtod called. Parameter Map = " + mapParamValue + ", NDC: " + this.ndcServerInfo);

        try
        {
            if(!mapParamValue.containsKey("req_id") || !mapParamValue.containsKey("msg"))
            {
                cmonLog.errorLog(className, "parseMessage", "", "", "Run Command Message does not contains request id or body parameter. Parameter Map = " + mapParamValue + ", NDC: " + this.ndcServerInfo);
                return null;
            }
            else
            {
                    if(!mapParamValue.get("msg").equalsIgnoreCase("START_SESSION"))
                    {
                        cmonLog.errorLog(className, "parseMessage", "", "", "\"START_SESSION\" does not come in NDC message. Parameter Map = " + mapParamValue + ", NDC: " + this.ndcServerInfo);
                        return null;
                    }
                    NDCRunCommandMessage message = new NDCRunCommandMessage(this.ndcServerInfo);
                    message.setRequestId(mapParamValue.get("req_id"));
                    return message;
            }
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "parseMessage", "", "", "Caught exception in parsing run command message from NDC: " + this.ndcServerInfo + ", Parameter Map " + mapParamValue, e);
        }
        return null;
    }
}
