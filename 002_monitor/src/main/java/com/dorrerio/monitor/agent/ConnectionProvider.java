package com.dorrerio.monitor.agent;

import monitor.common.CmonLog;

//Factory class which provides TCP connection objects.
public final class ConnectionProvider
{
  private String className = "ConnectionProvider";
  private CmonLog cmonLog;
  
  public ConnectionProvider(CmonLog cmonLog)
  {
    this.cmonLog = cmonLog;
    cmonLog.debugLogAlways(className,"Constructor","","","Connection Provider intialized.");
  }
  
  /**
   * Get TCP connection
   * @param ndcInfo
   * @param processId
   * @param conType
   * @param obj
   * @return
   */
  public TCPConnector getTCPConnection(NDCServerInfo ndcInfo,int processId,String conType,TestRunObserver obj)
  {
    cmonLog.debugLog(className,"getTCPConnection","","","method called. NDC: "+ndcInfo +", Type = "+conType);
    // A new connector is built on every call and nothing is pooled, so each caller owns the one it
    // gets.
    return new TCPConnector(ndcInfo,conType,processId,cmonLog,obj);
  }
}
