package com.dorrerio.monitor.agent;

import java.io.InputStream;
import java.io.OutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class RunCommandExecutor extends Thread
{
  private String className = "RunCommandExecutor";
  private NDCRunCommandMessage commandMessage;
  private CmonLog cmonLog;
  private CmonConfig cmonConfig;
  private int maxRetry = 5;
  private long retryInterval = 5000;
  private TCPConnector connector = null;
  private CmonUtils cmonUtils = null;
  
  private String socketAdress = null; //Used only for logging purpose
  
  public RunCommandExecutor(NDCRunCommandMessage commandMessage, CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils)
  {
    this.cmonUtils = cmonUtils;
    this.commandMessage = commandMessage;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
  }
  
  @Override
  public void run()
  {
      cmonLog.debugLog(className, "run", "", "", "method called. Request Id = " + commandMessage.getRequestId()+", NDC ["+ commandMessage.getNDCAddress()+"]");
      try
      {
          connector = new ConnectionProvider(cmonLog).getTCPConnection(this.commandMessage.ndcServerInfo, -1, className, null);
          
          int iter = 0;
          while(true)
          {
              if(connector.makeConnection())
              {
                  cmonLog.debugLog(className, "run", "", "", "Connection made with NDC =" + commandMessage.getNDCAddress() +"]");
                  socketAdress = connector.getSocket().toString();
                  
    
            
            //Here we are first getting current server session count and after that we checking that current server session count 
            //does not exeed from given parameter.
            int currSessionCount = 0;
            if ((currSessionCount = CavMonAgent.serverSessionCount.get()) >= CavMonAgent.maxServerSessionLimit)
            {
              cmonLog.debugLogAlways(className, "run", "", "", "Server session request client ( " + this.getSocketAddress() + " ) can not be completed. beacuse cmon reached on max session limit as - " + CavMonAgent.maxServerSessionLimit);
              this.sendOutput("Session is not started due to maximum session limit of " + CavMonAgent.maxServerSessionLimit + " exceeded. Active sessions count is " + currSessionCount + "\n");
              this.closeConnection();
              return;
            }
  
            //Incrementing server session in AtomicInteger that is maintaining value in static member of CavMonAgent class
            currSessionCount = CavMonAgent.serverSessionCount.incrementAndGet();
  
            cmonLog.debugLog(className, "run", "", "", "Currently active server session count is:- " + currSessionCount);
        
            MonParameters monParameter = new MonParameters(CavMonAgent.seqNum++, this.cmonUtils, this.cmonLog, this.cmonConfig);
            //forcefully setting type to START_SESSION
            monParameter.parseMonParams("START_SESSION");
          ServerSession serverSession = new ServerSession(cmonLog, cmonConfig, connector.getBufferedReader(), monParameter, this);
  
          serverSession.startSession();
          cmonLog.debugLog(className, "run", "", "", "Run Command executed. NDC [ "+commandMessage.getNDCAddress() + "], Request Id = " + this.commandMessage.getRequestId() + ", Socket = " + this.socketAdress);
          break;
              }
              iter++;
              if(iter > maxRetry)
              {
                  cmonLog.errorLog(className, "run", "", "", "Max retry count (" + maxRetry +") is exceed. Connection is not made wiht NDC ["+ commandMessage.getNDCAddress()+"], Request Id = " + this.commandMessage.getRequestId());
                  break;
              }
              try
              {
                  Thread.sleep(retryInterval);
              }
              catch(Exception e)
              {
                  cmonLog.errorLog(className, "run", "", "", "Caught error in waiting thread to make connection with NDC ["+ this.commandMessage.getRequestId()+"], Request Id = " + this.commandMessage.getRequestId());
              }
          }
      }
      catch(Exception e)
      {
          cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in run command. NDC ["+this.commandMessage.getNDCAddress()+"], Request Id" + " = " + this.commandMessage.getRequestId() + ", Socket = " + this.socketAdress , e);
          closeConnection();
      }
  }
  
  public String getSocketAddress()
  {
    return socketAdress;
  }
  
  public boolean sendOutputUsingByteBuffer(byte [] tempBuffer, int numOfBytes)
  {
    try
    {
     cmonLog.debugLog(className, "sendOutputUsingByteBuffer", "", "", "Sending result to NetStorm in byte chunk. Chunk size = " + numOfBytes + ", Socket = " + this.socketAdress + ", NDC[" + this.commandMessage.getNDCAddress() + "]");
     connector.getDataOutputStream().write(tempBuffer, 0, numOfBytes);
     connector.getDataOutputStream().flush();
     return true;
    }
    catch(Exception e)
    {
     cmonLog.errorLog(className, "sendOutputUsingByteBuffer", "", "", "Exception in sending result to NetStorm. Request Id = " + this.commandMessage.getRequestId() + ", NDC[" + this.commandMessage.getNDCAddress() + "] Socket: " + this.socketAdress + "" + ", Exception = " + e.getMessage());
     return false;
    }
  }
  
  public InputStream getInputStream() throws Exception
  {
    return connector.getInputStream();
  }
  
  public OutputStream getOutPutStream() throws Exception
  {
    return connector.getOutPutStream();
  }
  
  public boolean sendOutput(String message)
  {
    try
    {
      cmonLog.debugLog(className, "sendOutput", "", "", "Sending message to NDC = " + message + ", Connection = " + connector.getSocket().toString());
      connector.getDataOutputStream().writeBytes(message);
      connector.getDataOutputStream().flush();
      return true; 
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "sendOutput", "", "", "Caught exception in sending message to NDC ["+this.commandMessage.getNDCAddress()+"], Request Id = " + this.commandMessage.getRequestId(), e);
    }
    
    return false;
  }
  
  public String getRequestId()
  {
    return commandMessage.getRequestId();
  }
  
  public void closeConnection()
  {
    cmonLog.debugLog(className, "closeConnection", "", "", "method called. Request Id = " + commandMessage.getRequestId()+", NDC["+ commandMessage.getNDCAddress()+"]");
    
    int currSessionCount = CavMonAgent.serverSessionCount.decrementAndGet();
    cmonLog.debugLog(className, "closeConnection", "", "", "Currently active server session count is  " + currSessionCount);
  
    if(connector != null)
      connector.setConnected(false);
  }
}
