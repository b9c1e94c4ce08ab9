package com.dorrerio.monitor.agent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ProxyServer 
{
  public static String className = "ProxyServer";
  public static int EXIT = 1;
  
  public Socket ctrlSocket = null;
  DataOutputStream out = null;
  DataInputStream in = null;
  
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  
  //Flag to stop control connect to origin cmon
  boolean isToStopThread = false;
  public ConcurrentHashMap<Integer, Server> serverMap = new ConcurrentHashMap<Integer, Server>();
  
  Server server = null;
  
  //Constructor
  public ProxyServer(Server server, CmonConfig cmonConfig, CmonLog cmonLog)
  {
    this.server = server;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
    
    init();
  }
  
  //This function is to initilization local data members
  public void init()
  {
    try
    {
     cmonLog.debugLog(className, "init", "", "", "method called");
    
     ctrlSocket = server.clientSocket;
     
     out = new DataOutputStream(ctrlSocket.getOutputStream());
     in = new DataInputStream(ctrlSocket.getInputStream());
     
     //set socket timeout to 100
     ctrlSocket.setSoTimeout(100);
    }
    catch(Exception e)
    {
     cmonLog.stackTraceLog(className, "init", "", "", "Exception in getting output stream or socket", e);
    }
  }
  
  /**
   * This method is to keep control connection is alive, and future request connecionts will be notified to cmon to
   * proxy cmon proxy control connection socket.
   * @return 
   */
  public int waitForRequest()
  {
    byte temBuff [] = new byte[256];
    
    try
    {
     cmonLog.debugLog(className, "waitAndSendRequest", "", "", "method called, Socket " + ctrlSocket.toString());
     
     //run till current thread is alive
     do
     {
      Thread.sleep(10000);
      
      try
      {
       //it is a blocking call, it will be read after every 100MS
       if(in.read() == -1)
       {
        closeConnection();
        return EXIT;
       }
      }
      catch (SocketTimeoutException e)
      {}
      
     }while(isToStopThread == false);

     
     closeConnection();
     return EXIT;
    }
    catch(Exception e)
    {
     // here Exception will be raised when some issue while waiting of receiving message 
     cmonLog.stackTraceLog(className, "waitAndSendRequest", "", "", "Exception caught in waiting state", e);
     closeConnection();
     return EXIT;
    }
  }
  
  /**
   * This method mapped remote server thread for each request message comes from NetStorm 
   * @param serverObj
   */
  public void addServerThread(Server serverObj)
  {
    serverMap.put(serverObj.hashCode(), serverObj);
  }
  
  /**
   * This method is to send request from NetStorm to Origin cmon using proxy control connection 
   * @param message
   * @param serverObj
   * @return
   */
  public synchronized boolean sendMsgToOriginCmon(String message,  Server serverObj)
  {
   try
   {
    cmonLog.debugLog(className, "sendMsgToOriginCmon", "", "", "method called, Socket " + ctrlSocket.toString());
    int pendingBytes = 0;
    int remainingBytes = 0;
    int offSet = 0;
    
    //Adding serverobject hashcode with received message
    message = message + ";HashCode=" + serverObj.hashCode() + ";\n";
    
    //converting message to bytes
    byte numBuff[] = message.getBytes();
    
    //get the message length to send
    remainingBytes = pendingBytes = numBuff.length;
    
    cmonLog.debugLog(className, "sendMsgToOriginCmon", "", "", "Sending followig message to proxy control connection: " +  message + ", pendingBytes = " + pendingBytes);
    out.write(numBuff, offSet, remainingBytes);
    out.flush();
    cmonLog.debugLog(className, "sendMsgToOriginCmon", "", "", "followig message send to proxy control connection: " +  message + ", pendingBytes = " + pendingBytes);
    
    //add server object in map
    addServerThread(serverObj);
    
    return true;   
   }
   catch(Exception e)
   {
    closeConnection();
    isToStopThread = true;
    cmonLog.stackTraceLog(className, "sendMsgToOriginCmon", "", "", "Exception in sending message", e);
   }
   
   return false;
  }
  
  /**
   * This method closes connection of proxy control connection object
   */
  public void closeConnection()
  {
    cmonLog.debugLog(className, "closeConnection", "", "", "method called, Socket " + ctrlSocket.toString());
    
    try
    {
     if(out != null)  
      out.close();
     if(in != null)    
      in.close();
     
     if(ctrlSocket != null)
      ctrlSocket.close();
    }
    catch(Exception e)
    {
     cmonLog.stackTraceLog(className, "sendMsgToOriginCmon", "", "", "Exception in closing proxy connections", e);
    }
  }
}
