/*
 * Drives one control connection for a test run. The message that opened the connection is
 * dispatched first. Each further line read from the connection is parsed into the same
 * MonParameters and dispatched by its type. Start, heartbeat and end messages each go to
 * TestRunMgr, always with the test run number captured in the constructor. The connection is
 * closed through server.destroy() on an end message, when the reader reaches end of stream, or on
 * any exception.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;

public class CavMonControlMgr
{

  private static String className = "CavMonControlMgr";

  /**
   * Fixed at construction from the first message; later lines can change monParameters but not
   * this value.
   */
  private String testRunNum;
  private Server server;
  private MonParameters monParameters;
  private CmonLog cmonLog;
  private CmonConfig cmonConfig;
  private CmonTraceLog cmonTraceLog;
  private TestRunMgr testRunMgr;
  /**
   * Reader over the control connection; readLine on it blocks until the next message arrives.
   */
  private BufferedReader br = null;

  /**
   *
   * @param server
   * @param monParameters
   * @param testRunMgr
   * @param cmonLog
   * @param cmonConfig
   * @param br
   * @param cmonTraceLog
   */
  public CavMonControlMgr(Server server, MonParameters monParameters, TestRunMgr testRunMgr, CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br, CmonTraceLog cmonTraceLog)
  {
    cmonLog.debugLog(className, "CavMonControlMgr", "", "", "Method called. Type = " + monParameters.getType());
    if (!monParameters.getType().equals("test_run_starts"))
      cmonLog.errorLog(className, "CavMonControlMgr", "", "", "Warning: Control connection is made for message " + monParameters.getType() + " which is not start test run message. Test run = " + monParameters.getTestRun());
    
    this.server = server;
    this.monParameters = monParameters;
    this.testRunMgr = testRunMgr;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.br = br;
    this.cmonTraceLog = cmonTraceLog;
    
    testRunNum = monParameters.getTestRun();
  }

  /**
   * This method close socket connection for control messges.
   * This will call server's destroy() to kill the thread.
   */
  private void closeControlConnection ()
  {
    cmonLog.debugLog(className, "closeControlConnection", "", "", "Method called.");
    try
    {
      cmonLog.debugLog(className, "closeControlConnection", "", "", "Killing server thread.");
      server.destroy();
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "closeControlConnection", "", "", "Exception in closeControlConnection()", e);
      cmonLog.debugLog(className, "closeControlConnection", "", "", "Exception in closeControlConnection()");
    }
  }

  /**
   * Start communication for control messages
   * @param message
   */
  public void startControlCommunication(String message)
  {
    processControlMessage(monParameters, message);

    String line = null;
    String status = "";

    try
    {
      //Read messages until the reader is closed
      while ((line = br.readLine()) != null) //Blocking call
      {
        // Parsing into the shared monParameters before dispatch lets processControlMessage see
        // this line's type and values.
        monParameters.parseMonParams(line);
        cmonLog.debugLog(className, "startControlCommunication", "", "", "Start Session data line : " + line);
        processControlMessage(monParameters, line);
      }
      // readLine returned null, so the peer closed the stream.
      cmonLog.errorLog(className, "startControlCommunication", "", "", "Connection closed or error while waiting for control message from NS. " + server.clientSocket.toString());
      closeControlConnection();// close socket
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "startControlCommunication", "", "", "Exception in startControlCommunication(), " + server.clientSocket.toString(), e);
      cmonLog.debugLog(className, "startControlCommunication", "", "", "Exception in startControlCommunication(), " + server.clientSocket.toString());
      closeControlConnection();// close socket
    }
  }


  /**
   * This method process control message
   * @param monParameters
   * @param msg
   */
  public void processControlMessage(MonParameters monParameters, String msg)
  {
    // A negative count from the message falls back to CavMonAgent.maxHBMisCount. For example, -1
    // uses the agent default, while 3 is passed through unchanged.
    int maxHBMisCnt = monParameters.getHBMissCount();

    if (maxHBMisCnt < 0)
      maxHBMisCnt = CavMonAgent.maxHBMisCount;

    //Dispatch on the message type sent by NetStorm
    if (monParameters.getType().equals("test_run_starts"))
    {
      cmonTraceLog.monitorLog(testRunNum, "NA", -1, "Received start test run message from NS. msg = " + msg,"");
      cmonLog.debugLog(className, "processControlMessage", "", "", "Start Test Run " + testRunNum);
      // Call API here for start test run with below parameters
      testRunMgr.processStartTestRunMsgFromNetStorm(testRunNum, monParameters.getHbInterval(), monParameters.getMonPartitionID(), maxHBMisCnt);

    }
    else if (monParameters.getType().equals("test_run_running"))
    {
      cmonLog.debugLog(className, "processControlMessage", "", "", "Running Test Run " + testRunNum);
      // Call API here for hb with below parameters
      testRunMgr.processHeartBeatMsgFromNetstorm(testRunNum, monParameters.getHbInterval(), monParameters.getHbSeqNo(), 
                                                 monParameters.getMonPartitionID(),  maxHBMisCnt);
    }
    else if (monParameters.getType().equals("end_test_run"))
    {
      cmonTraceLog.monitorLog(testRunNum, "NA", -1, "Received end test run message from NS. msg = " + msg,"");
      cmonLog.debugLog(className, "processControlMessage", "", "", "End Test Run Got " + testRunNum);
      // Call API here for end testrun with below parameters:
      testRunMgr.procTestRunEndMsgFromNetStorm(testRunNum, monParameters.getMonPartitionID());
      // An end message also closes the connection once TestRunMgr has handled the end.
      closeControlConnection();// close socket
    } 
    else
    {
      // Unknown types are only logged, and the connection stays open for the next line.
      cmonLog.errorLog(className, "processControlMessage", "", "", "Got a hb message of unknown type testRunNo = " + testRunNum + ", Type = " + monParameters.getType());
    }
  }


}
