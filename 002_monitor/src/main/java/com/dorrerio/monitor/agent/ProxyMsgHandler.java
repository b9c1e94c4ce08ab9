package com.dorrerio.monitor.agent;

import java.util.Map;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * This class handles proxy server or origin server 
 * Its main help for origin server is to maintain monitor thread and notify main server thread to end connection and for proxy server is mapping proxy server control connection and proxy server data connection
 *
 */
public class ProxyMsgHandler 
{
  public static String className = "ProxyMsgHandler";
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;

  //flag to indiacte request message is not a Proxy message
  public static int NOT_PROXY = 7;
  
  public Server currServerThread = null;
  private boolean isClosed = false;
  
  //flag to indiacte to Cmon to exit
  private static int EXIT = 1;
  
  //constructor
  public ProxyMsgHandler(CmonLog cmonLog, CmonConfig cmonConfig, Server currServerThread)
  {
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
    this.currServerThread = currServerThread;
  }

 /**
  * This method checks incoming message is of proxy control connection or data connectio raised from proxy server
  * Also it find out whether incoming there is proxy server objects for its origin server
  * @param message
  * @return
  */
  public synchronized int checkAndProcessProxyMonitors(String message)
  {
   int status = NOT_PROXY;
   try
   {
    cmonLog.debugLog(className, "checkAndProcessProxyMonitors", "", "", "method called");
    String originCmon = currServerThread.monParameters.getOriginCmon();
    ProxyServer proxyServer = null;
    
    //If CMON running Proxy mode, send message as origin cmon is disabled
    if(CavMonAgent.proxyHost != null)
     return NOT_PROXY;

    //Check incoming message is not a proxy message and 
    //origin server key is not maped with any proxy server
    if(!message.startsWith("ProxyControlConnection") && !CavMonAgent.proxyServerMap.containsKey(originCmon))
    {
     cmonLog.errorLog(className, "checkAndProcessProxyMonitors", "", "", "Current request("+ message +") for origin server("+ originCmon + ") is not match with any proxy servers - " + CavMonAgent.proxyServerMap.keySet().toString() + ", So closing connection for requested monitor");
     return Server.END_MONITOR;
    }
    
    //Check current message is a proxy control message, start processing it
    if(message.startsWith("ProxyControlConnection"))
    {
     cmonLog.debugLog(className, "checkAndProcessProxyMonitors", "", "", "Request ("+ message +") is for proxy control connection, start processing...");
     return processProxyControlConnection(originCmon);
    }
    
    //Check for origin server mapping of proxy server
    else if (!CavMonAgent.proxyServerMap.containsKey(originCmon))
    {
     cmonLog.errorLog(className, "checkAndProcessProxyMonitors", "", "", "Current request for origin server("+ originCmon + ") is not match with any proxy servers - " + CavMonAgent.proxyServerMap.keySet().toString());
     return Server.END_MONITOR;
    }
    
    //get proxy server object from proxy map server
    proxyServer = CavMonAgent.proxyServerMap.get(originCmon);
    cmonLog.debugLog(className, "checkAndProcessProxyMonitors", "", "", "Got proxy server for origin - " + originCmon);
    
    //Process other monitor requests
    if(!message.startsWith("ProxyDataConnection"))
    {
     cmonLog.debugLog(className, "checkAndProcessProxyMonitors", "", "", "Request ("+ message +") is for new monitor for origin server("+ originCmon +"), start processing...");
     return processMonitorRequest(originCmon, message, proxyServer);
    }
    else if (message.startsWith("ProxyDataConnection"))
    {
     cmonLog.debugLog(className, "checkAndProcessProxyMonitors", "", "", "Request ("+ message +") is for proxy data connection for origin server("+ originCmon +"), start processing...");
     return processProxyDataConnection(originCmon, message, proxyServer);
    }
   }
   catch(Exception e)
   {
    cmonLog.stackTraceLog(className, "checkAndProcessProxyMonitors", "", "", "Exception in proxy cmon", e);
   }
   
   return status;
  }
  
  /**
   * This method creates proxy server object for incoming control connection from origin server 
   * and also send configured time interval value for the origin sever to connection for checking whether connection is open
   * @param originCmon
   * @return
   */
  private int processProxyControlConnection(String originCmon)
  {
   int retStatus = NOT_PROXY;
   
   try
   {
    cmonLog.debugLog(className, "processProxyControlConnection", "", "", "method called.");
    ProxyServer proxyServer = null;
    cmonLog.debugLog(className, "processProxyControlConnection", "", "", "Got proxy control connection for origin server = " + originCmon);
    
    if(CavMonAgent.proxyServerMap.containsKey(originCmon))
    {
     proxyServer = CavMonAgent.proxyServerMap.get(originCmon);
     cmonLog.errorLog(className, "processProxyControlConnection", "", "", "Warning: Removing previous proxy control connection("+ proxyServer.ctrlSocket.toString() + ") for origin server = "+ originCmon + ", Socket Address " + currServerThread.outTOClient.toString());
     
     //destroy old exiting threads for this server
     for(Map.Entry<Integer, Server> serverSet: proxyServer.serverMap.entrySet())
     {
      Server serverThread = serverSet.getValue();
      serverThread.destroy();
     }
     proxyServer.serverMap.clear();
     proxyServer.isToStopThread = true;
    }
    
    //mapping proxy server for its origin server
    cmonLog.debugLog(className, "processProxyControlConnection", "", "", "Creating proxy server object for origin server = " + originCmon);
    proxyServer = new ProxyServer(currServerThread, cmonConfig, cmonLog);
    CavMonAgent.proxyServerMap.put(originCmon, proxyServer);
    cmonLog.debugLog(className, "processProxyControlConnection", "", "", "Proxy Server object mapped in hashmap with key - " + originCmon);
    
    //waiting for messages
    retStatus = proxyServer.waitForRequest();
    
    //destroy old exiting threads for this server
    for(Map.Entry<Integer, Server> serverSet: proxyServer.serverMap.entrySet())
    {
     Server serverThread = serverSet.getValue();
     serverThread.destroy();
    }
    proxyServer.serverMap.clear();
    proxyServer.isToStopThread = true;  
    
    //checking old object is replace by new one
    int oldObjHasCode = proxyServer.hashCode();
    int newObjHasCode = CavMonAgent.proxyServerMap.get(originCmon).hashCode();
    
    if(oldObjHasCode == newObjHasCode)
     CavMonAgent.proxyServerMap.remove(originCmon);

    cmonLog.debugLog(className, "processProxyControlConnection", "", "", "Removed proxy server " + originCmon + " object from cmon proxy server map.");
   }
   catch(Exception e)
   {
    cmonLog.stackTraceLog(className, "processProxyControlConnection", "", "", "Exception in process proxy server for - " + originCmon, e);
    return EXIT;
   }
   
   return retStatus;
  }
  
  /**
   * This method forwards monitor requests to origin server to its corresponding proxy server
   * @param originCmon
   * @param message
   * @param proxyServer
   * @return
   */
  private int processMonitorRequest(String originCmon, String message, ProxyServer proxyServer)
  {
   int retStatus = NOT_PROXY;
   
   try
   {
    cmonLog.debugLog(className, "processMonitorRequest", "", "", "method called. Origin Name = " + originCmon + ", Request Message = " + message);
    int serverId = currServerThread.hashCode();
    int sleepMilliSecond = 10000;
    
    if(currServerThread.monParameters.getFrequency() > 0)
     sleepMilliSecond = currServerThread.monParameters.getFrequency();
    
    cmonLog.debugLog(className, "processMonitorRequest", "", "", "CMON running as a proxy, current request is sending to origin cmon("+ originCmon +"). Message " + message);
    if(proxyServer.sendMsgToOriginCmon(message, currServerThread) == false)
    {
     cmonLog.errorLog(className, "processMonitorRequest", "", "", "Origin Server("+ originCmon +") is not running, closing requestes monitor " + currServerThread.monParameters.getType() + ", Socket "+ currServerThread.clientSocket.toString());
     return Server.END_MONITOR;
    }
    
    //waiting thread
    try
    {
     do
     {
      Thread.sleep(sleepMilliSecond);
     }while(isClosed == false);

     //Destory thread
     cmonLog.debugLog(className, "processMonitorRequest", "", "", "Server thread is notify by origin server thread , going to close connection for Monitor -> " + currServerThread.monParameters.toString());
     currServerThread.destroy();
     return Server.END_MONITOR;
    }
    catch(InterruptedException e)
    {
     cmonLog.debugLog(className, "processMonitorRequest", "", "", "Caught intruption for monitor request = " + message + " , Origin Server = " + originCmon);
     
     if(!proxyServer.serverMap.containsKey(serverId))
     {}
     
     //Destory thread
     currServerThread.destroy();
     return Server.END_MONITOR;
    }
   }
   catch(Exception e)
   {
    cmonLog.stackTraceLog(className, "processProxyControlConnection", "", "", "Exception in process proxy monitor for - " + originCmon +", monitor type = " + currServerThread.monParameters.getType(), e);
    return EXIT;
   }
  }
  
  /**
   * This fucntion processes message comes from origin server as proxy data connection, in that message there is a hashcode which is map with hashMap so that data connection and its matching monitor request connection will be mapped
   * @param originCmon
   * @param message
   * @param proxyServer
   * @return
   */
  private int processProxyDataConnection(String originCmon, String message, ProxyServer proxyServer)
  {
   int retStatus = NOT_PROXY;
   
   try
   {
    cmonLog.debugLog(className, "processProxyDataConnection", "", "", "method called, Origin Server = " + originCmon + ", Proxy Data Message = " + message);
    Server proxyServerThread = null;
    int serverId = currServerThread.monParameters.getHashCode();
    
    //find out from its server thread map
    cmonLog.debugLog(className, "processProxyDataConnection", "", "", "Got proxy data connection from origin server, HashCode = " + serverId + ", Map Keys = " + proxyServer.serverMap.keySet().toString());
    if(proxyServer.serverMap.containsKey(serverId))
    {
     cmonLog.debugLog(className, "processProxyDataConnection", "", "", "Data Connection is matched in memory server threads, going to start proxy monitor...");
     proxyServerThread = proxyServer.serverMap.get(serverId);
     ProxyMonitor proxyMonitor = new ProxyMonitor(cmonLog, cmonConfig, proxyServerThread, currServerThread);
     int status = proxyMonitor.startProxyMonitor();
     
     //remove from map and destroying object
     cmonLog.debugLog(className, "processProxyDataConnection", "", "", "Proxy monitor ends, removing from hashMap");
     proxyServer.serverMap.remove(serverId);
     proxyServerThread.proxyMsgHandler.isClosed = true;
     
     cmonLog.debugLog(className, "processProxyDataConnection", "", "", "closed monitor: " + message + ", Origin Server = " + originCmon);
     
     return status;
    }
    else
    {
     cmonLog.errorLog(className, "processProxyDataConnection", "", "", "Cureent request is a proxy control connection , request is not matched in memory server threads");
     return Server.END_MONITOR;
    }
   }
   catch(Exception e)
   {
    cmonLog.stackTraceLog(className, "processProxyDataConnection", "", "", "Exception in process proxy monitor for - " + originCmon +", monitor type = " + currServerThread.monParameters.getType(), e);
    return EXIT;
   }
  }
}
