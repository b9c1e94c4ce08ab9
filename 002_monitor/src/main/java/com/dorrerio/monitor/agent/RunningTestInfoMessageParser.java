package com.dorrerio.monitor.agent;

import java.util.HashMap;

import monitor.common.CmonLog;

/**
 * This class parse Running Test Run info command sent by NDC in a response to Get Running Test request message<BR> 
 *
 */
public class RunningTestInfoMessageParser implements NDCMessageParserStrategy
{
    private static final String className = "StartTestMessageParser";
    private CmonLog cmonLog = null;
    private String testRunDelimeter = ",";
    private NDCServerInfo ndcServerInfo = null;
    
    public RunningTestInfoMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo)
    {
        this.cmonLog = cmonLog;
        this.ndcServerInfo = ndcServerInfo;
    }
    
    @Override
    public NDCResponseMessage parseMessage(HashMap<String, String> mapParamValue)
    {
        cmonLog.debugLog(className, "parseMessage", "", "", "method called. Message Parameter Values map = " + mapParamValue + ", NDC : " + this.ndcServerInfo);
        RunningTestInfoMessage runningMessage = new RunningTestInfoMessage(this.ndcServerInfo);
        
        if(mapParamValue.containsKey("TR"))
        {
            String [] tokens = mapParamValue.get("TR").split(testRunDelimeter);
           
            for(String testRun: tokens)
            	runningMessage.addRunningTestRun(testRun);
            cmonLog.debugLog(className, "parseMessage", "", "", "NDC Start Test Run Message : "+ runningMessage + ", NDC: " + this.ndcServerInfo);
            return runningMessage;
        }
        else
        {
            cmonLog.errorLog(className, "parseMessage", "", "", "Test Run in not available in NDC response message parameter map = "+ mapParamValue + ", NDC: " + this.ndcServerInfo);
        }
        return null;
    }
}
