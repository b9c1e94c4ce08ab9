/*
 * Connects this agent to the active NDC server for one monitor request and sends an LPS connection
 * acknowledgement over the new socket. It then hands the open connection to ServerSendFile, which
 * carries out the file transfer. startMonitor drives the whole flow: it gets a TCPConnector from
 * ConnectionProvider and retries the connection with a sleep between attempts. The transfer starts
 * only after the acknowledgement has been written and flushed. A failed acknowledgement marks the
 * connector as not connected and ends the request with false.
 */
package com.dorrerio.monitor.agent;

import java.io.DataOutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ServerSendFileEexecutor
{
  private String className = "ServerSendFileEexecutor";
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  /**
   * The retry counter grows after each failed attempt and is tested with '>', so up to six
   * connection attempts are made, with five sleeps between them, before startMonitor gives up.
   */
  private int maxRetry = 5;
  /**
   * Pause in milliseconds between connection attempts; it is replaced by the retry policy's
   * interval when the NDC info lists backup servers.
   */
  private long retryInterval = 5000;
  private TCPConnector connector = null;
  private String socketAddress = null;
  MonParameters monParamters;
  private MonitorExecutor executor = null;
  private NDCServerInfo ndcServerInfo = null;
  
  public ServerSendFileEexecutor(CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils, MonParameters monParams, NDCServerInfo ndcServerInfo, MonitorExecutor executor)
  {
    this.cmonLog = cmonLog; 
    this.cmonConfig = cmonConfig;
    this.monParamters = monParams;  
    this.executor = executor;   
    this.ndcServerInfo = ndcServerInfo;
  }
  
  /**
   * Returns true only after ServerSendFile.startSendFile has returned, because the transfer runs
   * on this thread. Returns false when the retries run out, when the acknowledgement cannot be
   * written, or when any exception escapes the setup.
   */
  public boolean startMonitor()
  {
    long reTryCount = 0;

    cmonLog.debugLog(className, "startMonitor", "", "", "monitor Id = " + monParamters.getMonitorId() + ", NDC [" + ndcServerInfo + "]");
    try
    {
      // The monitor frequency is passed to the connector factory along with the NDC info, and the
      // same connector object is reused for every attempt in the loop below.
      TCPConnector connector = new ConnectionProvider(cmonLog).getTCPConnection(ndcServerInfo, monParamters.getFrequency(), className, null);
      while(true)
      {
        if(connector.makeConnection())
        {
          socketAddress = connector.getSocket().toString();
          cmonLog.debugLog(className, "startMonitor", "", "", "Connection made with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAddress);
          // The acknowledgement must reach the NDC before the transfer starts; if it fails, the
          // connection is flagged as not connected.
          if(!sendLPSConnectionAckMessage(connector))
          {
            connector.setConnected(false);
            return false;
          }
          ServerSendFile server = new ServerSendFile(this, monParamters, cmonLog, cmonConfig, connector, executor);
          server.startSendFile();
          break;
        }
        reTryCount++;
        if(reTryCount > maxRetry)
        {
          cmonLog.errorLog(className, "startMonitor", "", "", "Max retry count (" + maxRetry +") is exceed. Connection is not made wiht NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Request Id = " + monParamters.getMonitorId());
          return false;
        }
        try
        {
          // With no backup NDC servers, the current value of retryInterval is kept, which is the
          // 5000 ms default unless a policy value was read earlier.
          if(ndcServerInfo.getBackupNDCServerList().size() > 0)
            retryInterval = ndcServerInfo.getRetryPolicy().getRetyrInterval();
          Thread.sleep(retryInterval);
        }
        catch(Exception ex)
        {
          cmonLog.errorLog(className, "startMonitor", "", "", "Caught error in waiting thread to make connection with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Request Id = " + monParamters.getMonitorId());
        }
      }
    }
    catch (Exception ex) 
    {
      cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in parsing lps based monitor request. NDC [" + ndcServerInfo + "], Request Id = " + monParamters.getMonitorId() + ", Socket = " + socketAddress, ex);
      return false;
    }
    return true;
  }
  
  private boolean sendLPSConnectionAckMessage(TCPConnector connector)
  {
    cmonLog.debugLog(className, "sendLPSConnectionAckMessage", "", "", "method called. Monitor Id = " + monParamters.getMonitorId() + ", Test Run = " + monParamters.getTestRun() + ", NDC [" + ndcServerInfo + "], Scoket = " + socketAddress);
    try
    {
      DataOutputStream dos = connector.getDataOutputStream();
      
      // The message text comes from NDCMessages, built from the test run, the monitor id and this
      // agent's host. writeBytes sends only the low byte of each char, and the flush pushes the
      // message out before the transfer begins.
      String message = NDCMessages.getLPSConnAckMessage(monParamters.getTestRun(), monParamters.getMonitorId(), executor.getCmonHost());
      cmonLog.debugLog(className, "sendLPSConnectionAckMessage", "", "", "Seding message to NDC: Message = " + message + ". Monitor Id = " + monParamters.getMonitorId() + ", Test Run = " + monParamters.getTestRun() + ", NDC [" + ndcServerInfo + "], Socket = " + socketAddress);
      dos.writeBytes(message);
      dos.flush();
      return true;
    }
    catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "sendLPSConnectionAckMessage", "", "", "caught exception in sending LPS connection acknowlege message", ex);
    }
    return false;
  }

}
