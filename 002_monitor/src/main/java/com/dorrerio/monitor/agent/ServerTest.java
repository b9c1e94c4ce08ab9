/*
 * A Runnable that parses a monitor request line into MonParameters when it is constructed. When
 * run, it hands the client socket, its channel and those parameters to NDDataHandler, which
 * carries out the data exchange.
 */
package com.dorrerio.monitor.agent;

import java.net.Socket;
import java.nio.channels.SocketChannel;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ServerTest implements Runnable
{
  private static String className = "ServerTest";
  private Socket clientSocket = null;
  private SocketChannel clientSC = null;
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  private MonParameters monParameters;
  private String msgLine;
    
  ServerTest(Socket cSocketIn, SocketChannel cSocketNC, CmonConfig configIn, CmonLog cmonLogIn, String mLineIn)
  {
    cmonLogIn.debugLog(className, "ServerTest", "", "", "Method called. New Server started");
    clientSocket = cSocketIn;
    clientSC = cSocketNC;
    cmonConfig = configIn;
    cmonLog = cmonLogIn;
    
    monParameters = new MonParameters(1, cSocketIn, null, cmonUtils, cmonLog, cmonConfig);
    monParameters.parseMonParams(mLineIn);
  }
  
  /**
   * Runs the NDDataHandler exchange on the calling thread and returns only when
   * startNDDataCommunication returns.
   */
  public void run()
  {
    NDDataHandler ndDataHandler = new NDDataHandler(null, clientSocket, clientSC, monParameters, msgLine, cmonConfig, cmonLog);
    ndDataHandler.startNDDataCommunication();
  }
}
