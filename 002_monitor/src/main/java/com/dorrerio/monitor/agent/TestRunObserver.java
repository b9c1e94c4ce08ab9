package com.dorrerio.monitor.agent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;

/**
 * Keeps the TestRunController of every test run active on this host, keyed by test run name, and
 * fans NDC control messages out to them.
 */
public class TestRunObserver
{
  private String className = "TestRunObserver";
  //Manage the list of TestRunController running at a host
  private ConcurrentHashMap<String /*TestRun*/, TestRunController> runningTestRunMap;
  private CmonLog cmonLog = null;
  private boolean stop;
  private ServerAgentHelper helper = null;
  private NDCServerInfo ndcServerInfo = null;
  private CmonTraceLog cmonTraceLog = null;
 
  public TestRunObserver(CmonLog cmonLog, NDCServerInfo ndcServerInfo, ServerAgentHelper helper, CmonTraceLog cmonTraceLog)
  {
    // ConcurrentHashMap lets updateTestRunningInfo and notifyAllObservers remove entries while
    // iterating the live key set without a ConcurrentModificationException.
    this.runningTestRunMap = new ConcurrentHashMap<String, TestRunController>();
    this.cmonLog = cmonLog;
    this.helper = helper;
    this.ndcServerInfo = ndcServerInfo;
    this.cmonTraceLog = cmonTraceLog;
  }

 
  /*
   *  @param Server IP and port of NDC 
   *  @param connector, TCPConnector Object, NDC, Host and Port to which agent is connected
   *  Return
   *   0: No test run is running
   *   1: start data transfer thread
   *   2: Do not start data transfer thread
   *  -1: Some failure
   */
  public byte checkAndSwitchConnection(String serverIPAndPort, TCPConnector connector)
  {
    // The checks run in order: an empty map returns 0 before the connector's host is looked at. A
    // null current host throws inside the try and gives -1.
    try
    {
      cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "NDC Control Address = " + serverIPAndPort + "," + "Test Runs " + runningTestRunMap.keySet());
      //No test running at NDC
      if(runningTestRunMap.size() <= 0)
      {
        /* TestRun is over but tcp connetion is open so we are closing it*/
        if(connector.isConnected())
        {
          cmonLog.debugLog(className, "checkAndSwitchConnection", "", "", "No test run is running in NDC = " + serverIPAndPort + " ,So closing data connection");
          cmonTraceLog.monitorLog(className, "NDC[" +  ndcServerInfo.getActiveNDCAddress() + "]", -1, "No test run is running in NDC = " + serverIPAndPort + " ,So closing data connection", "");

          //as we are closing data connection, so setting it false
          connector.setConnected(false);
        }
        cmonLog.debugLog(className, "checkAndSwitchConnection", "", "", "No test run is running in NDC = " + serverIPAndPort);
        // Returns 0 whether or not an open connection had to be marked closed.
        return 0;
      }

      //If no test is running but agent try to connect other NDC
      if(runningTestRunMap.size() <= 0)
      {
        return -1;
      }

      //First time we do not get Host and port as we are not connected with any NDC so we need to make connection with NDC
      if( connector.getCurrentHost().equals(""))
      {
        // An empty current host means no data connection was ever made. LPS monitors are stopped
        // so that the data transfer thread the caller starts also restarts collection.
        cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "Currently Data connection is not available, so when it will make connection to active NDC");
        stopLPSMonitors();

        //as we start data transfer thread, so it will restart collect thread
        return 1;
      }

      //Data Connection is established with active NDC, so no need to restart the collection thread
      if((connector.getCurrentHost() + ":" + connector.getCurrentPort()).equals(serverIPAndPort))
      {
        cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "Data connetion is currently connected with active NDC: " + serverIPAndPort);
        return 2;
      }

      //Agent is connected with some other NDC
      cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "Data connetion is not Connected with active NDC: " + serverIPAndPort + " ,So closing data connection");

      //Close TCP connection
      connector.setConnected(false);

      //STOP lps thread
      stopLPSMonitors();

      // As this means new NDC has been selected and environment has changed, restart data collection
      return 1;

    }catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "checkAndSwitchConnection", "", "", "Exception in check and switch data connection", e);
      return -1;
    }

  }//End of checkAndSwitchConnection

  /*
   * Called when currently connected NDC is changed
   */
  private boolean stopLPSMonitors()
  {
    cmonLog.debugLogAlways(className, "stopLPSMonitors", "", "", "method called");
    boolean isStopTestRPS;

    try
    {
      Set<String> runningTestRun = runningTestRunMap.keySet();
      for(String testRun : runningTestRun)
      {
        TestRunController testRunController = runningTestRunMap.get(testRun);
        isStopTestRPS = testRunController.stopLPSMonitorsToChangeConnection();

        cmonTraceLog.monitorLog(className, "NDC[" +  ndcServerInfo.getActiveNDCAddress() + "]", -1, "Closing connection for LPS Monitor for Test Run " + testRun, "");
        cmonLog.debugLog(className, "stopLPSMonitors", "", "", "Closing connection for LPS Monitor for Test Run " + testRun);
        cmonLog.debugLogAlways(className, "stopLPSMonitors", "", "", "Stopping LPS Monitor Status: " + isStopTestRPS);
      }

    }catch(Exception e)
    {
      return false;
    }

    return true;
  }

  //Return Connection retry interval from retry policy if backup NDC is available, else from helper
  public long getConnectionRetryInterval()                                                              
  {
    // A non-empty backup NDC list switches the interval source from the helper to the NDC retry
    // policy.
    if(ndcServerInfo.getBackupNDCServerList().size() > 0)
      return ndcServerInfo.getRetryPolicy().getRetyrInterval();

    return helper.getConnectionRetryInterval();                                                               //Return connection retry interval
  }

  //Return Data Connection heart beat interval
  public long getDataHBInterval()
  {
    return helper.getDataConnHBInterval();
  }

  public long getDataSampleInterval()
  {
    return helper.getDataSampleInterval();
  }

  //Update Test Run status at NDC
  public boolean updateTestRunningInfo(RunningTestInfoMessage runningTestInfoMessage)
  {
    try
    { 
      // This is a live view of the map, so removing stopped tests inside the loop is allowed.
      Set<String> testRunList = runningTestRunMap.keySet();
      cmonLog.debugLog(className, "updateTestRunningInfo", "", "", "Running Test Run Info Message = " + runningTestInfoMessage + ", Current Tests = " + testRunList);
    
      ArrayList<String> testNameList = runningTestInfoMessage.getRunningTestList(); 
      for(String testName : testRunList)
      {
        //If Test list sent by NDC  does not contain test which we have then we are marking stop the test
        if(!testNameList.contains(testName))
        {
          cmonLog.debugLogAlways(className, "updateTestRunningInfo", "", "", "Test (" + testName + " is not running at NDC[" + ndcServerInfo + "]." + " Marking as Test Run Over"); 
          TestRunController testRunController = runningTestRunMap.get(testName);
          testRunController.setStopTest();
          runningTestRunMap.remove(testName);
        }
        else
        {
          cmonLog.debugLog(className, "", "", "updateTestRunningInfo","Test Run (" + testName + ") is running at NDC[" + ndcServerInfo + "].");
        }
      }

      return true;
    }catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "updateTestRunningInfo", "", "", "caught exception in updating test running information", e);
      return false;
    }
  }

  public String getCmonHost()
  {
    return helper.getServerName();
  }

  public String getDataConnectionMessage()
  {
    String serverName = helper.getServerName();
    //If server name is not set then use host name
    if(helper.getServerName().trim().equals(""))
      serverName = helper.getHostName("HOST");
    return NDCMessages.getDataConnectionMessage(helper.getTierName(), serverName, helper.getInstanceName());
  }

  public boolean isTestStop()
  {
    return stop;
  }

  /**
   * Any value, even false, stops every test run and empties the map.
   */
  public void setStopTest(boolean stop)
  {
    this.stop = stop;
    notifyAllObservers();
  }

  //Mark monitor as stop
  public boolean endMonitor(NDCEndMonitorMessage monitorMessage)
  {
    cmonLog.debugLogAlways(className, "endMonitor", "", "", "End Monitor message received for Test Run [ Test Run = " + monitorMessage.getTestRun() + ", Partition Id = " + monitorMessage.getPartitionId() + "] from NDC = " + monitorMessage.getNDCAddress() + ", End Monitor ID  : " + monitorMessage.getMonitorID());
    try
    {
      //Mark end monitor
      TestRunController testRunController = runningTestRunMap.get(monitorMessage.getTestRunKey());
  
      //If ID is * then stop all monitors
      if(monitorMessage.isAllEndMonitor()) 
      {
        testRunController.stopAllMonitors();
      }
      else
      { 
        testRunController.stopMonitor(monitorMessage.getMonitorID());
        cmonLog.debugLogAlways(className, "endMonitor", "", "","Marking stop monitor flag for monitor Id = " + monitorMessage.getMonitorID() + "Test Run [ Test Run = " + monitorMessage.getTestRun() + ", Partition Id = " + monitorMessage.getPartitionId() + "] from NDC = " + monitorMessage.getNDCAddress());
      }

      return true;
    }catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "endMonitor", "", "", "Caught exception in marking end monitor for Test =" + monitorMessage.getTestRun() + ", Partition ID = " + monitorMessage.getPartitionId() + "NDC [" + monitorMessage.getNDCAddress() + "].", e);
      return false;
    }
  }


  //Update monitor list at agent
  public boolean updateMonitorList(NDCMonitorConfigMessage monitorMessage)
  {

    // The lookup runs before the try. With an unknown key, an empty monitor list still returns
    // true, and a non-empty list fails on the first addMonitor.
    TestRunController testRunController = runningTestRunMap.get(monitorMessage.getTestRunKey());
    try
    {
      ArrayList<MonParameters> monitorList = monitorMessage.getMonitorList();
      for(MonParameters monitor : monitorList)
      {
        testRunController.addMonitor(monitor);
        cmonLog.debugLogAlways(className, "updateMonitorList", "", "", "Monitor received from NDC [ " + ndcServerInfo + "] Test Run (" + monitorMessage.getTestRunKey() + "), Monitor = " + monitor + ", Monitor pushed into Test Run");
      }

      return true;
    }catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "updateMonitorList", "", "", "Caught exception in add monitor for Test =" + monitorMessage.getTestRun() + ", Partition ID = " + monitorMessage.getPartitionId() + "NDC [" + monitorMessage.getNDCAddress() + "].", e);
      return false;
    }
  }

  public String printRunningTestMap()
  {
    return runningTestRunMap.toString();
  }

  //Check that test controlle is exist or not, We need this if new NDC is selected
  public boolean isTestControllerExist(String testRun)
  {
    boolean exist = runningTestRunMap.containsKey(testRun);
    cmonLog.debugLog(className, "isTestControllerExist", "", "", "Running Test List = " + runningTestRunMap.keySet() + ", Checking for Test = " + testRun + ", Status = " + exist);
    return exist; 
  }

  /**
   * Returns false for an unknown test run. Otherwise the controller is stopped before its entry is
   * removed.
   */
  public boolean setStopTest(String testRun)
  { 
    if(runningTestRunMap.containsKey(testRun))
    {
      cmonLog.debugLogAlways(className, "setStopTest", "", "", "Stopping Test Run = " + testRun);
      TestRunController testRunController = runningTestRunMap.get(testRun);
      testRunController.setStopTest();
      runningTestRunMap.remove(testRun);

      return true;
    }
    else 
      return false;
  }

  public boolean isAllTestOver()
  {
    if(runningTestRunMap.size() == 0)
      return true;
    return false;
  }

/**
 * This function is used for adding Test Controller to observer map
 * @param testController
 */
  public void attach(TestRunController testController, String testRun)
  {
    cmonLog.debugLogAlways(className, "attach", "", "", "Adding Test Run in observer. Test Run = " + testRun + ", Current Test Runs = " + runningTestRunMap.keySet());
    runningTestRunMap.put(testRun, testController);
    cmonLog.debugLogAlways(className, "attach", "", "", "After Adding Test Run in observer. Test Run = " + testRun + ", Current Test Runs = " + runningTestRunMap.keySet());
  }

  //Stops all test runs and clears the map
  public void notifyAllObservers()
  {
    //Notify all the test stop
    Set<String> runningTestRun = runningTestRunMap.keySet();
    for(String testRun : runningTestRun)
    {
      runningTestRunMap.get(testRun).setStopTest();
    }

    runningTestRunMap.clear();
  }

}//End of TestRunObserver Class
