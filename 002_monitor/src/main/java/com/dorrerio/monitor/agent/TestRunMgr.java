/*
 * Tracks active test runs and their monitors, and mirrors each live run as an empty marker file
 * under the work path's logs/running_tests directory; that file is deleted when the run is judged
 * over. The handlers for run start, heartbeat, run end and monitor add/delete all key one
 * in-memory map by run name, with "_" and the partition ID appended when that ID is positive, and
 * each handler stamps the latest activity time. A background loop in run wakes every five minutes,
 * stops timed-out or disconnected monitors, ends runs whose keep-alive time has passed or whose
 * heartbeats have lapsed, and periodically asks the log object to clear old logs. Every method
 * that changes the map is synchronized on this instance, so no two of them change it at the same
 * time. Once the map is empty and no handler has run for five minutes, an external kill program is
 * run once to stop any monitors still alive.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

/**
 * Meant to run on its own thread, and the constructor must finish first: it wipes leftover marker
 * files and loads the log retention settings that run depends on.
 */
public class TestRunMgr implements Runnable {

  private static String className = "TestRunMgr";
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  private CmonTraceLog cmonTraceLog = null;
  private String cmonWorkPath = null;
  private CmonPgmInfo cmonPgmInfo = null;

  /**
   * Maps the run name, possibly with its partition suffix, to its TestRunMonInfo; the map is raw,
   * so every read casts, and entries are only added or removed inside synchronized methods.
   */
  private HashMap mapTestRunDataObj = new HashMap();

  /**
   * Minutes a run is kept after all its monitors end; checkConnections converts this to
   * milliseconds, so a value of 10 gives 600,000 ms.
   */
  private int testRunKeepAliveTime ; // minutes
  /**
   * Limits the idle kill to once per idle period; newTestStarts clears it each time a run file is
   * created.
   */
  private boolean killMonitorDone = false; // if we have done killMonitor at the end, set it to true
  /**
   * Wall-clock time of the last handler call; the idle kill requires more than five minutes past
   * this value.
   */
  private long latestActivityTimeStamp;
  /**
   * 86,400,000 ms, which is the upper bound for logsCheckInterval.
   */
  private static long MS_IN_ON_DAY = (long) (24 * 60 * 60 * 1000);
  /**
   * Retention in days, read from the logsRetentionPeriod setting; it may be fractional.
   */
  private double logsRetentionPeriod;
  /**
   * Retention in milliseconds, e.g. 3 days gives 259,200,000.
   */
  private long logsToBeRetentedInMS;
  /**
   * Minimum time between log clears, and also the value handed to clearLogs.
   */
  private long logsCheckInterval;
  /**
   * Start of the current log check interval, reset each time logs are cleared.
   */
  private long lastLogCheckedTimeStamp = System.currentTimeMillis();

  /*
   * Constructor
   */
  TestRunMgr(CmonConfig cmonConfig, CmonLog cmonLog, CmonTraceLog cmonTraceLog, int testRunKeepAliveTime) {
  
    
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    this.cmonTraceLog = cmonTraceLog; // Monitor Trace Log for logging errors corresponding test run
    this.testRunKeepAliveTime = testRunKeepAliveTime; 

    // Created before delAllRunningTR is called, because that method uses it to remove the running
    // directory.
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
    cmonPgmInfo = new CmonPgmInfo(cmonConfig, cmonLog);
    // Initialized here, before any lookup in chkMonitorPgmToBeKill reads its program lists.
    cmonPgmInfo.init();

    // Marker files left by an earlier agent process have no entry in the new, empty map, so the
    // whole running directory is removed to keep files and map in step.
    delAllRunningTR();

    // Starting the activity clock now means the idle kill cannot fire until more than five minutes
    // after construction.
    latestActivityTimeStamp = System.currentTimeMillis();

    // Also starts the first log check interval from this moment.
    initForLogRetentionPeriod();
  }

  public CmonTraceLog getMonitorLogObject(){
    return cmonTraceLog;
  }

  public void initForLogRetentionPeriod()
  {
    // A missing or blank setting falls back to 3 days; any other value must parse as a double, or
    // a NumberFormatException leaves this method and therefore the constructor.
    if( (cmonConfig.getValue("logsRetentionPeriod") != null) && !(cmonConfig.getValue("logsRetentionPeriod").trim().equals("")))
      logsRetentionPeriod = Double.parseDouble( cmonConfig.getValue("logsRetentionPeriod"));
    else
    {
      logsRetentionPeriod = 3; // default retention period in days
    } 
    // The int day length 86,400,000 is multiplied by a double before the cast, so fractional days
    // work: 0.5 gives 43,200,000 ms.
    logsToBeRetentedInMS = (long) (24 * 60 * 60 * 1000 * logsRetentionPeriod);

    // The interval is the retention capped at one day: 3 days gives 86,400,000 ms, while 0.5 days
    // keeps 43,200,000 ms.
    logsCheckInterval = Math.min(logsToBeRetentedInMS , MS_IN_ON_DAY);
    
    cmonLog.debugLog(className, "initForLogRetentionPeriod", "", "", "log retention period = " + logsRetentionPeriod + " in ms and check interval = " +  logsCheckInterval + " in ms.");
    // The method is public and resets the check clock, so calling it again restarts the interval
    // from now using the current setting.
    lastLogCheckedTimeStamp = System.currentTimeMillis();
  }
 
   
  /*
   * Removes all the currently running Test Runs when CavMonAgent starts
   */
  private void delAllRunningTR() {
    cmonLog.debugLog(className, "delAllRunningTR", "", "", "Method called."); 

    // The directory is removed only if it exists; if it is absent, as on a first start, nothing is
    // done.
    String pathOfRunningDir = getPathOfRunningDir();
    File fRunningTR = new File(pathOfRunningDir);

    if (fRunningTR.exists()) {
      cmonLog.debugLog(className, "delAllRunningTR", "", "", "Deleting all running test run which may be left after CavMonAgent was stopped");
      cmonUtils.removeDir(pathOfRunningDir);
    }
  }

  /*
   * Gets the path of the directory where files of currently running Test Runs are put.
   */
  private String getPathOfRunningDir() {
    // Refreshes the cmonWorkPath field on every call, so the path always follows the current
    // config value.
    cmonWorkPath = cmonConfig.getCmonWorkPath();

    String pathOfRunningDir = cmonWorkPath + "/logs/running_tests";
    return pathOfRunningDir;
  }

  /*
   * Returns Path of the file of currently running test run NN.
   */
  private File getPathOfRunningTRDir(String testRunName)
  {
    // Creates the running directory on demand, since delAllRunningTR may have removed it at
    // startup.
    String pathOfRunningDir = getPathOfRunningDir();
    
    File fRunningTR = new File(pathOfRunningDir);
    if (!fRunningTR.exists()) 
      fRunningTR.mkdirs();

    File fTestRun = new File(pathOfRunningDir + "/" + testRunName);
    // The canonical check rejects any name that does not resolve directly under the running
    // directory, e.g. "../x" (parent is logs) or "a/b" (parent is running_tests/a); the callers
    // shown catch the resulting exception and log it.
    if (!isDirectlyInside(fRunningTR, fTestRun))
      throw new IllegalArgumentException("Invalid test run name = " + testRunName);

    return fTestRun;
  }

  /*
   * Returns true if the given file resolves to an entry directly under the given directory.
   */
  private boolean isDirectlyInside(File dir, File file)
  {
    try
    {
      // getCanonicalFile resolves "." and ".." segments and symbolic links on both sides, so the
      // comparison uses real locations; an IOException gives false, which the caller treats as a
      // rejection.
      File parent = file.getCanonicalFile().getParentFile();
      return parent != null && parent.equals(dir.getCanonicalFile());
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /*
   * Called when a new Teat Run starts
   * Create a file to register a new running test run file
   */
  private boolean newTestStarts(String testRunName)
  {
    try
    {
      // Cleared so that the idle kill in checkConnections can run again after this new run ends.
      killMonitorDone = false;
      // createNewFile returns false without error if the file already exists, so a repeated start
      // still yields true; only an exception, including a rejected name, yields false.
      getPathOfRunningTRDir(testRunName).createNewFile();
    }
    catch(Exception e)
    {
      cmonTraceLog.monitorLog(testRunName, "NA", -1,"Error in creating running test run file", "");
      cmonLog.stackTraceLog(className, "newTestStarts", "", "", "Exception - ", e);
      return false;
    }
    return true;
  }

  /*
   * Adds a monitor for the given TestRunNumber.
   */
  public synchronized void addMon(String testRunName, MonParameters parameters, String socket) 
  {
    cmonLog.debugLog(className, "addMon", "", "", "Method called."); 
    long monPartitionID = parameters.getMonPartitionID();
    // Every monitor request counts as activity and pushes back the idle kill.
    latestActivityTimeStamp = System.currentTimeMillis();

    // A positive partition ID turns run "1234" with ID 5 into "1234_5"; zero or a negative ID
    // keeps the plain name, and every handler applies the same rule so all of them agree on the
    // key.
    if( monPartitionID > 0)
      testRunName = testRunName + "_" + monPartitionID;

    // For a known run, the monitor joins the existing info and the marker file is recreated if it
    // has gone missing.
    if (mapTestRunDataObj.containsKey(testRunName)) 
    {
      cmonLog.debugLog(className, "addMon", "", "", "Test Run(" + testRunName + ")already exists.");

      TestRunMonInfo info =(TestRunMonInfo) mapTestRunDataObj.get(testRunName);
      info.addMonInfo(parameters);
      
      String pathOfRunningDir = getPathOfRunningDir();
      File fRunningTR = new File(pathOfRunningDir + "/" + testRunName);
      if( !fRunningTR.exists()) //if running file is not existing then, create the file
      {
        cmonLog.errorLog(className, "addMon", "", "", "Test Run ("+ testRunName + ") is in memory, but running file is not existing, Monitor request came, so creating test run file.");
        cmonTraceLog.monitorLog(testRunName, "NA", -1, "Test Run ("+ testRunName + ") is in memory, but running file is not existing, Monitor request came, so creating test run file.", "");
        newTestStarts(testRunName);
      }
    } 
    else
    {
      cmonTraceLog.monitorLog(testRunName, "NA", -1, "Test Run (" + testRunName + ") is not in memory, Monitor request came, so creating test run file.", "");
      cmonLog.debugLog(className, "addMon", "", "", "Got requested monitor for Test Run   " + testRunName);

      cmonTraceLog.monitorLog(testRunName, "NA", -1, "Got requested monitor for Test Run   " + testRunName, "");
      newTestStarts(testRunName);

      // For a new run, the info receives this first monitor and a shared static heartbeat miss
      // limit; it is stored even if file creation failed, so the run is still tracked in memory.
      TestRunMonInfo info = new TestRunMonInfo(testRunName, parameters, CavMonAgent.maxHBMisCount);
      mapTestRunDataObj.put(testRunName, info);
    }

    cmonTraceLog.monitorLog(testRunName, parameters.getMonName(), parameters.getSeqNum(), "Monitor Starts. Monitor parameters = " + parameters.toString() + ", Socket = " + socket, "");
  }


  /*
   * Delete a monitor corresponding to the given TestRunNUmber.
   */
  public synchronized void delMon(String testRunName, MonParameters parameters, String socket)
  {
    latestActivityTimeStamp = System.currentTimeMillis();

    cmonLog.debugLog(className, "delMon", "", "", "Method called. Vector/Monitor Name = " + parameters.getMonName());
    try
    {
      long monPartitionID = parameters.getMonPartitionID();
      if( monPartitionID > 0)
        testRunName = testRunName + "_" + monPartitionID;

      if (mapTestRunDataObj.containsKey(testRunName)) 
      {
        TestRunMonInfo info = (TestRunMonInfo) mapTestRunDataObj.get(testRunName);
        // Removes the monitor from the run's list before checking whether any monitors remain.
        info.deleteMonInfo(parameters);

        File fRunningTR = new File(getPathOfRunningDir() + "/" + testRunName);
        // The marker file is checked only so the log can say whether it exists; the outcome is the
        // same either way.
        if (fRunningTR.exists()) 
          cmonTraceLog.monitorLog(testRunName, parameters.getMonName(), parameters.getSeqNum(), "Monitor ends(Running TestRun file - " + fRunningTR + " exists). Monitor parameters = " + parameters.toString() + ", Socket = " + socket, "");
        else
          cmonTraceLog.monitorLog(testRunName, parameters.getMonName(), parameters.getSeqNum(), "Monitor ends(Running TestRun file - " + fRunningTR + " does not exist). Monitor parameters = " + parameters.toString() + ", Socket = " + socket, "");

        // When the last monitor leaves, allMonOver records the end time that starts the keep-alive
        // countdown in checkConnections; the run itself stays in the map.
        if (info.areAllMonOver()) 
          allMonOver(info, testRunName);

      }
      else
      {
        // A delete for a run already removed from the map, for example after an end message, is
        // only logged.
        cmonLog.debugLog(className, "delMon", "", "", "Test run is over. So delMon is ignore = " + parameters.getMonName());
      }
    } 
    catch (Exception e) 
    {
      // Exceptions are logged and swallowed, so the caller never sees a failure.
      cmonLog.stackTraceLog(className, "delMon", "", "", "Exception - ", e);
    }
  }

  /*
   * Called when all monitors corresponding to a Test Run are over.
   */
  private void allMonOver(TestRunMonInfo info, String testRunName) 
  {
    cmonLog.debugLog(className, "allMonOver", "", "", "Method called. Test Run = " + testRunName);
    // checkConnections compares this timestamp against testRunKeepAliveTime; the run file is not
    // touched here.
    info.setAllMonEndTime();

    cmonTraceLog.monitorLog(testRunName, "NA", -1, "All monitors started so far are over. Test run may be still running. So running tests file for this test run will be deleted after " + testRunKeepAliveTime + " minute", "");
  }

  /*
   * Test Run End Message has been received from NetStorm.
   */
  public synchronized void procTestRunEndMsgFromNetStorm(String testRunName, long partitionId)
  {
    cmonLog.debugLog(className, "procTestRunEndMsgFromNetStorm", "", "", "Method called. Test run = " + testRunName + ", Partition ID = " + partitionId);
    
    latestActivityTimeStamp = System.currentTimeMillis();

    try
    {
      if( partitionId > 0)
        testRunName = testRunName + "_" + partitionId;

      TestRunMonInfo info = (TestRunMonInfo) this.mapTestRunDataObj.get(testRunName);
      // An end message for an unknown or already removed run is logged and ignored.
      if( info == null)
      {
        cmonLog.errorLog(className, "procTestRunEndMsgFromNetStorm", "", "", "Test run is no longer existing in hash table. Ignored");
        return;
      }

      info.setAllMonEndTime();
      // testRunEnds returns false if the run was already marked over, but the entry is removed
      // from the map in either case.
      testRunEnds(info, testRunName, "Test run end message received from NetStorm");
     
      if (this.mapTestRunDataObj.containsKey(testRunName)) 
        this.mapTestRunDataObj.remove(testRunName);
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "procTestRunEndMsgFromNetStorm", "", "", "Exception - ", e);
    }
  }

  /*
   * Called when a test run is over 
   */
  private boolean testRunEnds(TestRunMonInfo testRunMonInfo, String testRunName, String strMsg)
  {
    cmonLog.debugLog(className, "testRunEnds", "", "", "Method called. Test run = " + testRunName + ", strMsg = " + strMsg + ", testRunMonInfo.testRunning = " + testRunMonInfo.testRunning);

    try 
    {
      // The testRunning flag makes ending idempotent: a second call for the same run returns false
      // without logging or deleting again.
      if (testRunMonInfo.testRunning == false) 
        return false;
      
      // Cleared before the file work, so the run counts as over even if the deletion below throws.
      testRunMonInfo.testRunning = false;

      cmonTraceLog.monitorLog(testRunName, "NA", -1, "Test run ends. " + strMsg, "");
      
      // Uses the validated path; a name rejected there lands in the catch and the method returns
      // false.
      File fRunningTR = getPathOfRunningTRDir(testRunName);
      if (fRunningTR.exists()) 
      {
        cmonLog.debugLog(className, "testRunEnds", "", "", "Deleting Test Run File");
        cmonTraceLog.monitorLog(testRunName, "NA", 0, "Deleting running test run file. File = " + fRunningTR.getAbsolutePath(), "");

        // The boolean result of delete is ignored, so true is returned whether or not the file was
        // actually removed.
        fRunningTR.delete();
      } 
      else
        cmonLog.errorLog(className, "testRunEnds", "", "", "Test run running file is not existing " + testRunName);

      return true;
    } 
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className, "testRunEnds", "", "", "Exception - ", e);
      return false;
    }
  }

  /*
   * Proecess message to start a new test run
   */
  public synchronized void processStartTestRunMsgFromNetStorm(String testRunName, int hbInterval, long partitionId, int maxHbMissCount)
  {
    cmonLog.debugLog(className, "processStartTestRunMsgFromNetStorm","","","Method called. Test Run Start TestRunNum = " + testRunName+ ", HbInterval (ms)= "+hbInterval+ " maxHBMissCount= " + maxHbMissCount + ", Partition ID = " + partitionId);
    latestActivityTimeStamp = System.currentTimeMillis();

    if( partitionId > 0)
      testRunName = testRunName + "_" + partitionId;

    // A start for a known run only refreshes its heartbeat interval, timestamp and miss limit; its
    // monitor list is not touched.
    if(mapTestRunDataObj.containsKey(testRunName))
    {
      cmonLog.debugLog(className, "processStartTestRunMsgFromNetStorm","","","Testrun already exists.");

      TestRunMonInfo testRunMonObj =(TestRunMonInfo) mapTestRunDataObj.get(testRunName);
      testRunMonObj.setHbInterval(hbInterval);
      testRunMonObj.setHbTimeStamp(System.currentTimeMillis());  
      testRunMonObj.setMaxHBMissCount(maxHbMissCount); 
    }
    else
    {
      cmonTraceLog.monitorLog(testRunName, "NA", -1, "New test run starts", "");
      newTestStarts(testRunName);

      cmonTraceLog.monitorLog(testRunName, "NA", -1, "Test Run Starts, Test Run  = " + testRunName + ", HbInterval (ms)= " + hbInterval + " maxHBMissCount= " + maxHbMissCount, "");
    
      cmonLog.debugLog(className, "processStartTestRunMsgFromNetStorm","","","Testrun run added trNo ="+testRunName  + " maxHBMissCount= " + maxHbMissCount);

      // A new run passes -1 as sequence number and now as timestamp; the heartbeat handler, by
      // contrast, passes the received sequence number when it creates a run.
      TestRunMonInfo testRunMonObj = new TestRunMonInfo(testRunName, hbInterval, -1, System.currentTimeMillis(), maxHbMissCount);
      this.mapTestRunDataObj.put(testRunName, (TestRunMonInfo)testRunMonObj);
    }
  }

  /*
   * Process heart beat message from NetStorm
   */
  public synchronized void processHeartBeatMsgFromNetstorm(String testRunName, int hbInterval, int seqNo, long partitionId, int maxHBMissCount)
  {
    latestActivityTimeStamp = System.currentTimeMillis();
    if( partitionId > 0)
      testRunName = testRunName + "_" + partitionId;

    cmonLog.debugLog(className, "processHeartBeatMsgFromNetstorm","","","TestRunMun = "+testRunName+ ", HbInterval (ms)= "+hbInterval+", SeqNo = " + seqNo + " maxHBMissCount= " + maxHBMissCount);

    // For a known run, the interval, sequence number and miss limit are updated from the message.
    if(mapTestRunDataObj.containsKey(testRunName))
    {
      cmonLog.debugLog(className, "processHeartBeatMsgFromNetstorm","","","Updating Values Seq no ="+seqNo);
      TestRunMonInfo testRunMonObj = (TestRunMonInfo) mapTestRunDataObj.get(testRunName);

      cmonLog.debugLog(className, "processHeartBeatMsgFromNetstorm","","","Prev SeqNo = "+ testRunMonObj.getHbLastSeqNum() + ", Prev TimeStamp = "+testRunMonObj.getHbLastTimeStamp());
      testRunMonObj.setHbInterval(hbInterval);
      testRunMonObj.setHbLastSeqNum(seqNo);
      testRunMonObj.setMaxHBMissCount(maxHBMissCount);
    }
    else
    {
      // A heartbeat for an unknown run is treated as a new run starting, so it gets a marker file
      // and a fresh entry instead of being dropped.
      cmonLog.errorLog(className, "processHeartBeatMsgFromNetstorm","","","Warning :: Heart Beat received which is not existing in HashMap testRunNum = "+testRunName+", HBInterval = "+hbInterval+", SeqNo = " + seqNo + " maxHBMissCount= " + maxHBMissCount);
      cmonLog.debugLog(className, "processHeartBeatMsgFromNetstorm","","","Warning :: Heart Beat received which is not existing in HashMap testRunNum = "+testRunName+", HBInterval = "+hbInterval+", SeqNo = " + seqNo + " maxHBMissCount= " + maxHBMissCount);
      cmonTraceLog.monitorLog(testRunName, "NA", 0, "Warning :: Heart Beat received which is not existing in HashMap testRunNum = "+testRunName+", HBInterval = "+hbInterval+", SeqNo = " + seqNo + " maxHBMissCount= " + maxHBMissCount + ". So may be new Test Run start, creating new ruuning test file.", "");
      
      newTestStarts(testRunName);
      
      TestRunMonInfo testRunMonObj = new TestRunMonInfo(testRunName, hbInterval, seqNo, System.currentTimeMillis(), maxHBMissCount);
      this.mapTestRunDataObj.put(testRunName,(TestRunMonInfo)testRunMonObj);
    }
  }

  /*
   * Clears old logs once the log check interval has elapsed since the last check.
   */
  private void checkAndRemoveLogs()
  {
    cmonLog.debugLog(className, "checkAndRemoveLogs", "", "", "method called");
    long currentTimeMillis = System.currentTimeMillis();
    // Time elapsed since the last clear; with the loop waking every five minutes and a one-day
    // interval, clearing happens on the first wake after more than 86,400,000 ms.
    long loggingPeriod = currentTimeMillis - lastLogCheckedTimeStamp;

    cmonLog.debugLog(className, "checkAndRemoveLogs", "", "", "Logs are being maintained for loggingPeriod = " + loggingPeriod + ", logsCheckInterval = " +  logsCheckInterval); 
    if( loggingPeriod  > logsCheckInterval)
    {
      cmonLog.debugLog(className, "checkAndRemoveLogs", "", "", "Going to clear log, because logs check interval is over. logsCheckInterval = " + logsCheckInterval + " (ms) , Current Time = " + currentTimeMillis + " (ms), Last Log Checked Time = " + lastLogCheckedTimeStamp + " (ms) , Elapsed Time = " + (currentTimeMillis - lastLogCheckedTimeStamp) + " (ms)");
      cmonTraceLog.monitorLog("NA", "NA", -1, "Going to clear log, because logs check interval is over. logsCheckInterval = " + logsCheckInterval + " (ms) , Current Time = " + currentTimeMillis + " (ms), Last Log Checked Time = " + lastLogCheckedTimeStamp + " (ms) , Elapsed Time = " + (currentTimeMillis - lastLogCheckedTimeStamp) + " (ms)", "");
      // Passes logsCheckInterval and a File built from the log file path to clearLogs.
      cmonLog.clearLogs(logsCheckInterval, new File(cmonLog.getLogFilePath()), cmonTraceLog);

      // The clock advances only when a clear happens, so each interval is measured from the last
      // actual clear.
      lastLogCheckedTimeStamp = currentTimeMillis;
    }
  }
  /*
   * This thread wake up after every 5 minute and checks if following things has happened or not:
   * 1. All the monitors of test run N are over. Then following is to be done
   *    1. Check, if a fixed time has passed after end of all monitors. If yes, then following is to be done
   *       1. Test run end is to be registered (currently by deleting the test run running file
   * 2. Check, if monitor is running for too much of time. If yes, then stop that monitor
   * 3. Old logs are removed once the log check interval is over
   */
  @Override
  public void run()
  {
    cmonLog.debugLog(className, "run", "", "", "Method called.");
    try 
    {
      // An InterruptedException from sleep is an Exception, so the inner catch logs it and the
      // loop continues; only an Error escapes both catches and ends the thread.
      for(;;) 
      {
        try 
        {
          cmonLog.debugLog(className, "run", "", "", "Thread is sleeping for 5 minute.");
          // The sleep comes first, so the first check happens five minutes after the thread
          // starts.
          Thread.sleep(5*60*1000);
          // checkConnections is synchronized and waits for any handler in progress;
          // checkAndRemoveLogs runs after it without holding the lock.
          checkConnections();

          /* checking and removing old logs*/
          checkAndRemoveLogs();

        } 
        catch (Exception e) 
        {
          cmonLog.stackTraceLog(className, "run", "", "", "Exception - ", e);
        }
      }
    } 
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className, "run", "", "", "Exception - ", e);
    }
  }


  /*
   * Checks if monitor timeout has been reached, then monitor should be stopped and flow work should continue.
   * Returns the status, whether the monitor has be stopped or not
   */
  private int checkIfMonTimeout(String testRunName, TestRunMonInfo info, MonParameters parameters)
  {
    cmonLog.debugLog(className, "checkIfMonTimeout", "", "", "Method called. Monitor/Vector name = " + parameters.getMonName() + ", Mon timeout = " + parameters.getMon_timeout());
    // A timeout of zero or less disables this check.
    if (parameters.getMon_timeout() > 0) 
    {
      // The elapsed time since the monitor started must exceed the timeout: with a 600,000 ms
      // timeout, a monitor started 660,000 ms ago is stopped and one started exactly 600,000 ms
      // ago is not.
      if ((System.currentTimeMillis() - parameters.getStartMonTime() > parameters.getMon_timeout())) 
      {
        cmonLog.errorLog(className, "checkIfMonTimeout", "", "", "Monitor is running for more than maximum time allowed (" + parameters.getMon_timeout() + " milliseconds). Stopping monitor. Monitor/Vector name = " + parameters.getMonName());

        if (parameters.server != null) {
          // close is skipped only when the socket reports both closed and connected; an error from
          // close is logged and the cleanup continues.
          if (!parameters.getClientSocket().isClosed() || !parameters.getClientSocket().isConnected()) {
            try {
              parameters.getClientSocket().close();
            } catch (Exception e) {
              cmonLog.errorLog(className, "checkIfMonTimeout", "", "", "Error in closing connection with netstorm : " + e);
            }
          }
          // The server is destroyed whether or not the close succeeded.
          parameters.server.destroy();
        } else {
          cmonLog.errorLog(className, "checkIfMonTimeout", "", "", "Server is already null and monitor timeout.");
        }
        // Removes the monitor from the run's list so that areAllMonOver can become true.
        info.deleteMonInfo(parameters);
        cmonTraceLog.monitorLog(testRunName, parameters.getMonName(), parameters.getSeqNum(), "Monitor ends due to timeout.", "");
        // checkConnections adds this 1 or 0 to its stopped count.
        return 1;
      }
    }
    return 0;
  }

  /*
   * Checks the status of connection between Agent and NetStorm
   * Here, if a monitor timeout is reached, then monitor should be stopped and flow work should continue.
   */
  private synchronized void checkConnections() 
  {
    // Runs are removed through this key iterator, so whole entries can be dropped during the loop
    // without breaking it.
    Iterator iter = mapTestRunDataObj.keySet().iterator();
    
    cmonLog.debugLog(className, "checkConnections", "", "", "Method called.");
    // 1. Scroll through each testRunObject (i.e fetch one by one each object of testRun) and do something...
    while (iter.hasNext()) 
    {
      Object testRunId = iter.next();

      cmonLog.debugLog(className, "checkConnections", "", "", "Checking connection for test run - " + testRunId.toString());

      TestRunMonInfo monDataObj = (TestRunMonInfo) mapTestRunDataObj.get(testRunId);
      MonParameters parameters = null;
      // Reset for each run; it counts only the monitors stopped for this run in this pass.
      int stoppedCount = 0;

      // 2. Fetch the vector table object repective to every test run 
      ListIterator mainMonIter = monDataObj.listOfMonInfo.listIterator();
      while (mainMonIter.hasNext()) 
      {
        parameters = (MonParameters) mainMonIter.next();

        // Monitors already flagged as not running are pruned through the list iterator, which
        // keeps the list walk valid.
        if (parameters.isMonRunning() == false) 
        {
          cmonLog.debugLog(className, "checkConnections", "", "", "Monitor is not running. Monitor/Vector name = " + parameters.getMonName());
          try 
          {
            mainMonIter.remove();
          } 
          catch (Exception e) 
          {
            cmonLog.stackTraceLog(className, "checkConnections", "", "", "Caught exception in removing montitor from monitor info list", e);
          }
        } 
        else 
        {
          // if the vector is being handled by a server thread, check if the connection is closed. if the connection is closed,
          // stop the program and drop the vector, else check for a timeout and if it is not timed out, continue with the vector. If it is timed out,
          // stop the program before continuing
          if (parameters.isFromServerThread()) 
          {
            // Only monitors handled by a server thread have their socket checked; other running
            // monitors are left as they are in this pass.
            boolean isClosed = parameters.getClientSocket().isClosed();
            boolean isConnected = parameters.getClientSocket().isConnected();
            // A socket that is open and connected faces only the timeout check; a closed or
            // unconnected one ends the monitor at once.
            if (isClosed == false && isConnected == true) 
            {
              cmonLog.debugLog(className, "checkConnections", "", "", "Connection is not closed. Monitor/Vector name = " + parameters.getMonName() + ", Socket = " + parameters.getClientSocket().toString());
              // check for a timeout
              stoppedCount += checkIfMonTimeout(testRunId.toString(), monDataObj, parameters);
            } 
            else 
            {
              cmonLog.debugLog(className, "checkConnections", "", "", "Connection is either closed (isClosed = " + isClosed + ") or not connected (isConnected = " + isConnected + "). Monitor/Vector name = " + parameters.getMonName() + ", Socket = " + parameters.getClientSocket().toString());
              cmonTraceLog.monitorLog(testRunId.toString(), parameters.getMonName(), parameters.getSeqNum(), "Connection closed by netstorm. Test run may be over.", "");
              
              // destroy the program since the netstorm connection has been closed
              if (parameters.server != null)
                parameters.server.destroy();
              monDataObj.deleteMonInfo(parameters);
              // incrementing number of stopped monitors
              stoppedCount += 1;
            }
          }
        }
      }
      // allMonOver is called only when this pass stopped something and the list is now empty, so a
      // run whose monitors ended earlier keeps its original end time.
      if ((stoppedCount > 0) && (monDataObj.areAllMonOver())) 
      {
        cmonLog.debugLog(className, "checkConnections", "", "", "After stopping " + stoppedCount + " monitors, all monitors are over for test run " + testRunId.toString());
        allMonOver(monDataObj, testRunId.toString());
      }

      // Keep-alive check: with testRunKeepAliveTime of 10, a run whose monitors all ended 601,000
      // ms ago is ended and dropped, while one at 599,000 ms waits for a later pass.
      if (monDataObj.areAllMonOver() && monDataObj.testRunning) 
      {
          if (System.currentTimeMillis() - monDataObj.getAllMonEndTime() > testRunKeepAliveTime * 60 * 1000)
          {
            cmonLog.debugLog(className, "checkConnections", "", "", "Keep alive time is over. Time after all monitors over = " + (System.currentTimeMillis() - monDataObj.getAllMonEndTime()) + ", Keep alive time for Test run = " + testRunKeepAliveTime*60*1000);
            testRunEnds(monDataObj, testRunId.toString(), "All runing monitors are over and keep alive time is also complete");
            // Removed through the key iterator; continue skips the heartbeat check because the run
            // is already gone.
            iter.remove();

            continue; // no need to proceed further
          }
          else
            cmonLog.debugLog(className, "checkConnections", "", "", "Keep alive time is not over. Time after all monitors over = " + (System.currentTimeMillis() - monDataObj.getAllMonEndTime()) + ", Keep alive time for Test run = " + testRunKeepAliveTime*60*1000);
      }

      // parameters holds the last monitor examined, or null if the list was empty, and it is not
      // read there; a true result means the run was ended for missed heartbeats and is removed.
      if( processHbMissCount(testRunId.toString(), monDataObj, parameters))
      {
       iter.remove();
      }

    } // end of scrolling through each test run 


    // If all running test runs are done and nothing has happened to any test run in the last 5 minutes,
    // then stop all hanging monitors (if any)
    if( (mapTestRunDataObj.size() == 0) && (!killMonitorDone) && (System.currentTimeMillis() - latestActivityTimeStamp > 5* 60 *1000))
    {
      // The idle kill requires an empty map, no kill since the last new run file, and more than
      // 300,000 ms since any handler ran.
      cmonTraceLog.monitorLog("NA", "NA", -1, "All running test runs are over. Going to stop all monitors if still running", "");
      stopAllHangingMonIfAny();
      killMonitorDone = true;
    }
  } // end of checkConnections

  /*
   * if miss count is >= maxHbMisCount then Test Run is marked as over
   */
  private boolean processHbMissCount(String testRunNum, TestRunMonInfo hbHashMapObject, MonParameters parameters)
  {
      // A limit of zero turns heartbeat checking off for this run.
      int maxHBMissCount = hbHashMapObject.getMaxHBMissCount();
      cmonLog.debugLog(className, "processHbMissCount","","","Method Called : processHbMessages "+ testRunNum + ", MaxHbMissCount "+maxHBMissCount );
      
      if(maxHBMissCount == 0)
        return false;

      long hbLastTimeStamp = hbHashMapObject.getHbLastTimeStamp();
      long hbInterval = hbHashMapObject.getHbInterval();
      long currentTimeStamp = System.currentTimeMillis();
      long diffInTime;
      long missCount;
    
      // If the interval is zero or the last timestamp is not positive, the miss count stays 0,
      // which ends the run only when the limit is negative.
      if(hbInterval != 0 && hbLastTimeStamp > 0)
      {
        diffInTime = (currentTimeStamp - hbLastTimeStamp);
        // Integer division counts whole missed intervals: a last heartbeat 35,000 ms ago with a
        // 10,000 ms interval gives 3, which meets a limit of 3 and ends the run; 29,999 ms gives 2
        // and does not.
        missCount = (diffInTime/ hbInterval);
      }else{
        diffInTime = 0;
        missCount = 0;
        cmonLog.debugLog(className, "processHbMissCount", "","", " Zero Heart Beat Interval = " + hbInterval + " or Last heart beat time stamp is not set. hbLastTimeStamp = " + hbLastTimeStamp);
      }
  
      cmonLog.debugLog(className, "processHbMissCount", "","", "processHbMessages Current TimeStamp = "+currentTimeStamp+", LastTimeStamp = " + hbLastTimeStamp + ", Interval = "+ hbInterval + ", MaxHBMisCount = " + maxHBMissCount + ", MisCount = " + missCount);
  
      if(missCount >= maxHBMissCount)
      {
          cmonLog.debugLog(className, "processHbMissCount","","","Heart beat miss count ("+missCount+") reached/exceeded the threshold limit (" + maxHBMissCount + "). Marking test run is over. Test Run = " + testRunNum );
          // The end time is recorded before testRunEnds, and true is returned even if testRunEnds
          // finds the run already over, so the caller still removes it.
          hbHashMapObject.setAllMonEndTime();
          testRunEnds(hbHashMapObject, testRunNum, "Heart beat miss count ("+missCount+") reached/exceeded the threshold limit (" + maxHBMissCount + "). Marking test run is over. Test Run = " + testRunNum);

          cmonLog.debugLog(className, "processHbMissCount", "", "", "processHbMessages: Test Run is marked as over.");
          return true;
      }
      else
      {
        return false;
      }
  }

  /*
   * Stops all hanging monitors if any.
   */
  private void stopAllHangingMonIfAny()
  {
    cmonLog.debugLog(className, "stopAllHangingMonIfAny", "", "", "Method called.");
    try 
    {
      // Whether or not the kill command succeeds, checkConnections sets killMonitorDone afterward,
      // so a failed kill is not retried until a new run file is created.
      killMonitorPgm();
    } catch(Exception e)
    {
      cmonLog.stackTraceLog(className,"stopAllHangingMonIfAny", "", "", "Exception - ", e);
    }

    return;
  }

  /*
   * Finds and removes all the monitors from the machine which may still be running.
   */
  private void killMonitorPgm()
  {
    cmonLog.debugLog(className, "killMonitorPgm", "", "", "Method called.");

    try 
    {
      String commandPgmName = "kill_monitor";
      String commandPgmPath = "";
      String osName = System.getProperty("os.name").trim();
      String commandLine;

      // os.name is lowercased so a value such as "Windows 10" matches the "win" prefix.
      osName = osName.toLowerCase();
      cmonLog.debugLog(className, "killMonitorPgm", "", "", "os name = " + osName);

      if (osName.startsWith("win")) 
      {
        // On Windows the program gets a -n option followed by a fixed executable name; on other
        // systems it takes no target and adds -D only when the debugFlag setting is exactly "on".
        commandLine = cmonConfig.getCmonWorkPath() + "/bin/" + commandPgmName + " -n " + "CavMonCScript.exe";
      } 
      else 
      {
        if(cmonConfig.getValue("debugFlag").equals("on"))
        {
          commandPgmName = commandPgmName +" -D"; 
        }
        commandPgmPath = cmonConfig.getCmonWorkPath() + "/bin/";
        commandLine = commandPgmPath + commandPgmName;
      }
    
      cmonLog.debugLog(className, "killMonitorPgm", "", "", "Command = " + commandLine);

      StringBuffer strError = new StringBuffer();;

      // startCommand may return null, in which case nothing is waited for or read.
      Process process = cmonUtils.startCommand(commandLine, "killMonitorPgm", strError, null);
      if (process != null) 
      {
        try 
        {
          String line;
          
          InputStream inputStream = process.getInputStream();
          BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
          // waitFor blocks this thread, and with it the lock held by checkConnections, until the
          // program exits; its standard output is then copied line by line into the trace log with
          // a ">> " prefix.
          process.waitFor();
          String strOut = "";
          while ((line = br.readLine()) != null) 
          {
            cmonTraceLog.monitorLog("NA","NA", -1, ">> " + line, "");
          }
        
          // Error output is handled by getAndLogCmdError once the program has exited.
          cmonUtils.getAndLogCmdError(commandLine, process, true); 
        } 
        catch (Exception e) 
        {
          cmonLog.stackTraceLog(className, "killMonitorPgm", "", "", "Exception - ", e);
        }
      }
    } catch (Exception e) 
    {
      cmonLog.stackTraceLog(className,"killMonitorPgm", "", "", "Exception - ", e);
    }
  }


  /*
   * Checks if a program should be killed or not?
   */
  private boolean chkMonitorPgmToBeKill(String programName)
  {
    cmonLog.debugLog(className, "chkMonitorPgmToBeKill", "", "", "Method called. Program name = " + programName);

    try 
    {
      int indexPgmName = 0;

      String killProg = null;
      Object cmdOpt = null;

      // get array lists from program info
      ArrayList cmonPgmNameList = cmonPgmInfo.getListOfCmonPgmName();

      // A program whose name is not in the list is never marked for killing.
      if (!cmonPgmNameList.contains(programName)) 
      {
        cmonLog.debugLog(className, "chkMonitorPgmToBeKill", "", "", "Program name not exist in the list = " + programName);
        return false;
      }
    
      ArrayList cmonKillPgm = cmonPgmInfo.getListOfCmonPgmKillOption();
      // The name list and the kill option list are parallel: the option at the name's index
      // decides, and the match against "Yes" is exact and case-sensitive, so "yes" gives false.
      indexPgmName = cmonPgmNameList.indexOf(programName);
      killProg = cmonKillPgm.get(indexPgmName).toString();
  
      cmonLog.debugLog(className, "chkMonitorPgmToBeKill", "", "", "Program name = " + programName + ", index of program in list = " + indexPgmName + ", kill option = " + killProg);
      
      if (!killProg.equals("Yes")) 
        return false;
      else 
        return true; 
    } catch (Exception e) 
    {
      // Any failure, such as a kill option list shorter than the name list, yields false.
      cmonLog.stackTraceLog(className, "chkMonitorPgmToBeKill", "", "", "Exception - ", e);
      return false;
    }
  }
}
