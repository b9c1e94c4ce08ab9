/*
 * Runs one monitor on its own thread and feeds its results into a shared MonitorDataContainer,
 * registering the monitor with testRunMgr when run() starts and removing it when run() ends. run()
 * takes one of three paths: a thread-based Monitor built by MonitorFactory, a
 * ServerSendFileEexecutor for get-file requests, or an external command whose stdout lines are
 * each prefixed with the monitor id and written to the container. The executor passes itself to
 * the first two paths. stopMonitor() only sets isMonitorOver, and the command read loop checks
 * that flag after each line it sends, so a stop takes effect when the command next prints a
 * non-blank line.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Extending Thread means start() runs run() on a new thread, and implementing MonitorStatesIntref
 * lets the status codes and access modes be used without qualification.
 */
public class MonitorExecutor extends Thread implements MonitorStatesIntref
{
  private final String className = "MonitorExecutor";
  private MonParameters monParameters = null;
  private CmonLog cmonLog = null;
  private CmonUtils cmonUtils = null;
  private CmonConfig cmonConfig = null;

  /**
   * Starts true and is set false when run() finishes, on both the normal path and the exception
   * path.
   */
  private boolean isRunning = true;
  /**
   * Set by stopMonitor(); runAppAndSendOuput reads it only after a line has been sent
   * successfully.
   */
  private boolean isMonitorOver = false;

  private String strTestRun = "NA";
  /**
   * In the shown code this value is used only in the endMonitorThread log messages.
   */
  private long partitionID = -1;

  private MonitorDataContainer dataContainer = null;
  private TestRunMgr testRunMgr = null;
  private String cmonHost = null;
  private NDCServerInfo ndcServerInfo = null;

  //Constructor for Each Monitor started as thread
  public MonitorExecutor(MonParameters monParameters, CmonConfig cmonConfig, CmonUtils cmonUtils, CmonLog cmonLog, MonitorDataContainer dataContainer, TestRunMgr testRunMgr, NDCServerInfo ndcServerInfo, String CMONHost)
  {
    this.monParameters = monParameters;
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    this.cmonUtils = cmonUtils;

    // The test run id is copied once here, so a later setMonParameters() call does not change the
    // id that addMon and delMon use.
    this.strTestRun = monParameters.getTestRun(); //set Test Run ID
    this.partitionID = monParameters.getMonPartitionID(); //set partition ID
    this.dataContainer = dataContainer;
    this.testRunMgr = testRunMgr;
    this.cmonHost = CMONHost;
    this.ndcServerInfo = ndcServerInfo;

    cmonLog.debugLog(className, "Constructor", "", "", "Monitor initialized. Test Run = " + this.monParameters.getTestRun()  + ", Partition ID = " + this.monParameters.getMonPartitionID() + ", NDC [" + ndcServerInfo + "], Monitor = " + this.monParameters);
  }

  public String getCmonHost()
  {
    return cmonHost;
  }

  public void run() 
  {
    // Runs on the executor thread, so the monitor is registered with testRunMgr before any output
    // is produced.
    cmonLog.debugLogAlways(className, "startMonitor", "", "", "method called. Monitor = " + monParameters);

    try
    {
      //add entry in TESTRUN map
      testRunMgr.addMon(strTestRun, monParameters, "NDC [" + ndcServerInfo + "]");

      MonitorFactory monitorFactory = new MonitorFactory(cmonLog);
      
      // The run-as-thread flag is checked before the type, so a get-file request that is also
      // flagged to run as a thread follows the thread path.
      if(monParameters.bolRunAsThread)
      {
        cmonLog.debugLogAlways(className, "startMonitor", "", "", "Monitor has been started as thread = " + monParameters);

        // getMonitor returns null for any name other than "cm_java_gc_jmx". startMonitor() then
        // throws NullPointerException, which the catch below logs before it deregisters the
        // monitor.
        Monitor monitor = monitorFactory.getMonitor(monParameters.ThreadProgram, this);
        monitor.startMonitor();
      }
      else if(monParameters.getType().equals(STR_CM_GET_FILE_REQ))
      {
        ServerSendFileEexecutor sendFileExecutor = new ServerSendFileEexecutor(cmonLog, cmonConfig, cmonUtils, monParameters, ndcServerInfo, this); 
        sendFileExecutor.startMonitor();
      }
      else
      {
        // The timing covers the whole blocking command run, including reading its output. For
        // example, 2500 ms is logged as 2.5 seconds.
        long startTime = System.currentTimeMillis();
        // The status code returned by runAppAndSendOuput is not checked here. Every outcome leads
        // to the same cleanup below.
        runAppAndSendOuput(monParameters.getPgmPath(), monParameters.getFrequency()); 

        long endTime = System.currentTimeMillis();
        long timed = endTime - startTime;

        cmonLog.debugLogAlways(className, "startMonitor", "", "", "Time Taken by monitor = " + ((double) timed / 1000) + " seconds.");
      }

      isRunning = false;
      testRunMgr.delMon(strTestRun, monParameters, "NDC [" + ndcServerInfo + "]");
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "startMonitor", "", "", "caught exception in monitor: " + monParameters, e);
      isRunning = false;
      // Deregistration is repeated in the catch so that a failed monitor does not stay in the test
      // run map. endMonitorThread() also calls delMon, so the same entry can be removed twice.
      testRunMgr.delMon(strTestRun, monParameters, "NDC [" + ndcServerInfo + "]");
    }
  }

  /**
   * Concatenates a and then b into a new array. For example, lengths 3 and 2 give a 5-byte result.
   * A null argument throws NullPointerException.
   */
  public byte[] combineArray(byte[] a, byte[] b)
  {
    byte[] c = new byte[a.length + b.length]; 
    System.arraycopy(a, 0, c, 0, a.length); 
    System.arraycopy(b, 0, c, a.length, b.length);
    return c; 
  }

  /**
   * Appends b without its first offset bytes. For example, a of length 3, b of length 5 and offset
   * 2 give 6 bytes: a followed by b[2..4]. An offset below 0 or above b.length throws.
   */
  public byte[] combineArray(byte[] a, byte[] b, int offset)
  {
    byte[] c = new byte[a.length + b.length - offset]; 
    System.arraycopy(a, 0, c, 0, a.length); 
    System.arraycopy(b, offset, c, a.length, b.length - offset);
    return c; 
  }

  /* 
   *  Runs the monitor command as a process and sends each output line to NetStorm
   */

  public int runAppAndSendOuput(String cmd, int freq) 
  {
    // The process actually started comes from monParameters.getMonCmdWithArgs(), and cmd appears
    // only in this log line. The result is SEND_FAIL if the command does not start or a send
    // fails, END_MONITOR after a stop, PGM_ERROR when the command exits by itself, and FIRE_FAIL
    // on an exception.
    cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Method called. Monitor is " + cmd  + ", Monitor Id = " + monParameters.getMonitorId());

    String line = "";
    String errLine = "";
    int pid = -1;

    Process child = null;
    BufferedReader stdInput = null;

    try 
    {
      cmonLog.debugLog(className, "runAppAndSendOuput", "", "" , "Running command - " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId());
      StringBuffer err = new StringBuffer();
      child = cmonUtils.startCommand(monParameters.getMonCmdWithArgs(), "runAppAndSendOuput", err, monParameters.getEnvVar());

      // A null Process from startCommand means the command was not launched, so nothing needs to
      // be stopped before returning.
      if(child == null)
      {
        cmonLog.errorLog(className, "runAppAndSendOuput", "", "" , "Monitor(" + monParameters.getPgmPath() + ") is not started, Monitor Id = " + monParameters.getMonitorId());
        return SEND_FAIL;
      }

      // The pid is read through reflection on the private "pid" field only when the Process class
      // is java.lang.UNIXProcess. If the class differs or reflection fails, pid stays -1 and
      // getProcessID adds nothing to the log messages.
      if(child.getClass().getName().equals("java.lang.UNIXProcess"))
      {
        try 
        {
          Field f = child.getClass().getDeclaredField("pid");
          f.setAccessible(true);
          pid = f.getInt(child);
          cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Process ID = " + pid + ", Monitor: " + monParameters.getPgmPath() + ", Monitor Id: " + monParameters.getMonitorId());
        } 
        catch (Exception e) 
        {
          //do nothing, keep pid as -1
        }
      }


      //used to get the text data input stream
      stdInput = new BufferedReader(new InputStreamReader(child.getInputStream()));

      // For remote access, this becomes true once the header line is seen. Until then, every line
      // read is discarded.
      boolean emptyLineAfterHeader = false;

      String line2;

      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Process Running Once Option" );
      while ((line = stdInput.readLine()) != null) 
      {
        // Blank lines are skipped before any other check, so they are never sent and never count
        // as the header.
        if(line.equals("")) continue;
        cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Monitor Id = " +monParameters.getMonitorId() + "Monitor Output line : "+ line);
        //for remote access, output before the data start header is skipped
        if(monParameters.getAccess() ==  RUN_REMOTE_ACCESS)
        {
          if(emptyLineAfterHeader == false)
          { 
            // The header must match exactly. The line after it is read into line2 and discarded
            // without a blank check, so it is never sent.
            if(line.equals("Data Start Now:..."))
            {
              cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Data Start Now:... is matched successfully");
              line2 = stdInput.readLine();
              cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Empty line to be skipped is = " + line);
              emptyLineAfterHeader = true;
            }
            continue;
          }
        }
        
        // A newline is added back because readLine strips it, and sendOutput adds the id prefix.
        // For example, monitor id 7 and line "10 20" send "7:10 20\n". A false result stops the
        // child and ends the loop.
        if(!sendOutput(line + "\n", true))
        {
          cmonLog.errorLog(className, "runAppAndSendOuput", "", "", "Error in sendOutput() for monitor = " + monParameters.toString()  + ", Monitor Id = " + monParameters.getMonitorId() + getProcessID(pid));
            
          stopCmd(child, pid);
          return SEND_FAIL;
        }
        // The flag is checked only after a successful send, so a stop request waits until the
        // command prints its next non-blank line.
        if(isMonitorOver) //If NetStorm close connection i.e. End Test Run
        {
          cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Connection closed from NS, Monitor = " + monParameters.toString()+ ", Monitor Id = " + monParameters.getMonitorId() + getProcessID(pid));
            
          stopCmd(child, pid);
          return END_MONITOR;
        }
      }
      cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Monitor command exited. Monitor = " + monParameters.toString() + ", Monitor Id = " + monParameters.getMonitorId() + getProcessID(pid));
      
      //As command exited so take complete stderr if any
      sendOutput(ERR_MON_CMD_EXITED + cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), child, true), true);
      return PGM_ERROR;
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "runAppAndSendOuput", "", "", "Exception in getting data for monitor = " + monParameters.toString() + ", Monitor Id : " + monParameters.getMonitorId() + getProcessID(pid), e);

      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Exception in getting data for monitor = " + monParameters.toString()  + ", Monitor Id: " + monParameters.getMonitorId() + getProcessID(pid));

      // stopCmd accepts a null child, which covers an exception thrown before the process existed.
      stopCmd(child, pid);
      return FIRE_FAIL;
    }
    finally
    {
      // Closes the reader on every return path, including after stopCmd has already closed the
      // process input stream. Errors during close are only logged.
      try
      {
        if (stdInput != null)
        {
          stdInput.close();
        }
      }
      catch (Exception e)
      {
        cmonLog.stackTraceLog(className, "runAppAndSendOuput", "", "", "Closing input stream for monitor = " + monParameters.toString()  + ", Monitor Id = " + monParameters.getMonitorId() + getProcessID(pid), e);
      }
    }
  }

  /*
   * Checks for command termination status of last firing 
   */
  public int checkIfCmdSucess(Process child, String cmd)
  {
    
    int exitCode = 0;
    
    try
    {
      cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Waiting for child.exitValue(). command is = " + cmd + ", Monitor Id = " + monParameters.getMonitorId());
      
      // waitFor blocks until the process ends and returns its exit code. The method returns
      // SUCCESS only for exit code 0 and FAIL for a non-zero code or an interruption.
      if((exitCode = child.waitFor()) == 0) 
      {
        if((exitCode = child.exitValue()) != 0)
        {
          cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + cmd +") execution error. Exit value = " + exitCode + "" + " for monitor = " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId());
       
          return FAIL; 
        }
      }
      else
      {
        cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + cmd +") execution error. Exit value = " + exitCode + " for monitor = " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId());

        return FAIL;
      }
    } 
    catch (InterruptedException e) 
    {
       cmonLog.stackTraceLog(className, "checkIfCmdSucess", "", "", "Exception in checking command(" + cmd + ") successfully over for monitor "+ "= " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId(), e);
      
       cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Exception in checking command successfully over for monitor = " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId());

      return FAIL; 
    }
    return SUCCESS ;  
  }

  /**
   * Reads and discards lines until the exact header, then consumes one more line. It returns FAIL
   * if the stream ends first or a read throws. On SUCCESS, the reader sits just past the skipped
   * line.
   */
  private int waitTillDataIsAvailForRemote(BufferedReader stdInput)
  {
    try
    { 
      String line = "";
      String line2;

      while ((line = stdInput.readLine()) != null) 
      {
        cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Monitor Output line : "+ line);
        if(line.equals("Data Start Now:..."))//This meand that data is started
        {
          cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Data Start Now:... is matched successfully");
          line2 = stdInput.readLine();
          cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Empty line to be skipped is = " + line);
          break;
        }
      }
      if(line == null)//There is no data
        return FAIL;

      return SUCCESS;
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "waitTillDataIsAvailForRemote", "", "", "Exception in waitTillDataIsAvailForRemote(), Monitor Id: " + monParameters.getMonitorId() +  ", Monitor = " + monParameters.getPgmPath(), e); 
      cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Exception in waitTillDataIsAvailForRemote(), Monitor Id: " + monParameters.getMonitorId() +  ", Monitor = " + monParameters.getPgmPath());
      
      return FAIL;
    }
  }


  /**
   * Writes the data into the monitor data container.
   */
  public boolean sendOutputUsingByteBuffer(byte[] line, int len)
  {
    try
    {
      cmonLog.debugLogAlways(className, "sendOutputUsingByteBuffer", "", "", "Sending result to NetStorm in byte chunk. Chunk size = " + len);

      // States 1 and 2 reject the chunk before dumpData is called. The false result makes the
      // command loop stop the child and return SEND_FAIL.
      if(dataContainer.NIOState == 1)
      {
        cmonLog.debugLogAlways(className, "sendOutputUsingByteBuffer", "", "", "Monitor Data container is not in active state. Test Run = " + monParameters.getTestRun()  + ", Partiton id = " + monParameters.getMonPartitionID() + ", NDC [ " + ndcServerInfo + "]");
        return false;
      }
      else if(dataContainer.NIOState == 2)
      {
        cmonLog.debugLog(className, "sendOutputUsingByteBuffer", "", "", "Monitor Data container buffer is in full. Test Run = " + monParameters.getTestRun()  + ", Partiton id = " + monParameters.getMonPartitionID() + ", NDC [ " + ndcServerInfo + "]");
        return false;
      }

      //add entry in data contaner
      int ret = dataContainer.dumpData(line, len);
      // A dumpData result of 2 or a negative result is only logged, and true is still returned, so
      // the line is dropped while the monitor keeps running.
      if(ret == 2)
      {
        cmonLog.debugLogAlways(className, "sendOutputUsingByteBuffer", "", "", "Monitor metrics are not to be wriiten because of full buffer. Test Run = " + monParameters.getTestRun()  + ", Partiton id = " + monParameters.getMonPartitionID() + ", NDC [ " + ndcServerInfo + "]");
      }

      if(ret < 0)
      {
        cmonLog.errorLog(className, "sendOutputUsingByteBuffer", "", "", "Monitor metrics are not written with status = " + ret + ". Test Run = " + monParameters.getTestRun()  + ", Partiton id = " + monParameters.getMonPartitionID() + ", NDC [ " + ndcServerInfo + "]");
      }
      return true;
    }
    catch (Exception ex)
    {
      cmonLog.errorLog(className, "sendOutputUsingByteBuffer", "", "", "Exception in sending result to NetStorm. Test run may be stopped. Monitor = " + monParameters.toString() + " , Monitor Id: " + monParameters.getMonitorId() + ", Exception = " + ex.getMessage());
    }
    // Only reached after an exception, which is reported to the caller as a failed send.
    return false;
  }

  public boolean isMonitorOver()
  {
    return isMonitorOver;
  }

  public MonParameters getMonParameters()
  {
    return monParameters;
  }
  
  public void setMonParameters(MonParameters monParams)
  {
    this.monParameters = monParams;
  }

  public boolean isRunning()
  {
    return isRunning;
  }

  /**
   * The flag takes the argument as given, so stopMonitor(false) clears a pending stop.
   */
  public void stopMonitor(boolean toStop)
  {
    cmonLog.debugLogAlways(className, "stopMonitor", "", "", "method called to stop monitor : " + monParameters + ", Monitor ID = " + monParameters.getMonitorId());
    isMonitorOver = toStop;
  }

  public String getProcessID(int pid)
  {
    // Builds a suffix for log messages. For example, 4321 gives ", Process ID = 4321", and -1,
    // meaning the pid is unknown, gives an empty string.
    if(pid == -1)
      return ("");        
    else
      return (", Process ID = " + pid);
  }

  /**
   * Sends the line to NetStorm, prefixed with the monitor id if asked.
   */
  public boolean sendOutput(String line, boolean addMonId)
  {
    byte[] outData = null;

    cmonLog.debugLog(className, "sendOutput", "", "", "Sending result to NetStorm. Result = " + line);

    if(addMonId)
    {
      String res = monParameters.getMonitorId() + ":" + line;
      // getBytes() uses the platform default charset, and the byte count passed on is that of the
      // encoded bytes, not the character count.
      outData = res.getBytes();
    }
    else 
      outData = line.getBytes();

    return sendOutputUsingByteBuffer(outData, outData.length);
  }

  public void stopCmd(Process child, int pid)
  {
    if(child != null)
    {
      cmonLog.debugLogAlways(className, "stopCmd", "", "", "Method called. Monitor is " + monParameters.toString() + ","
                                        + " Monitor Id = " + monParameters.getMonitorId() + getProcessID(pid));

      try
      {
        String name = System.getProperty("os.name").trim().toLowerCase(); 
        
        // All three process streams are closed before destroy(), and waitFor() then blocks until
        // the process has ended. A non-zero exit code is logged as an unsuccessful termination,
        // not treated as an error.
        child.getErrorStream().close();
        child.getOutputStream().close();
        child.getInputStream().close();

        child.destroy();
        if(child.waitFor() == 0)
        {
          cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor successfully terminated. Monitor: " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId());
        }
        else
        {
          cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor not successfully terminated. Monitor: " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId() + getProcessID(pid));
        }
      }
      catch(Exception ex)
      {
        cmonLog.stackTraceLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method. Monitor : " + monParameters.toString() + ", Monitor Id  = " + monParameters.getMonitorId() + getProcessID(pid), ex);

        cmonLog.debugLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method");
      }

      // Only the local parameter is cleared. The caller's reference to the Process is unaffected.
      child = null;
    }
    else
    {
      cmonLog.debugLog(className, "stopCmd", "", "", "Process is already null, Monitor : " + monParameters.getPgmPath() + ", Monitor Id = " + monParameters.getMonitorId() + getProcessID(pid));
    }
  }

  /**
   * Removes the monitor from testRunMgr and then interrupts this thread. Exceptions from either
   * step are logged and not rethrown.
   */
  public void endMonitorThread()
  {
    cmonLog.debugLogAlways(className, "endMonitorThread", "", "", "method called. Monitor Id = "  + monParameters.getMonitorId() +", TestRun = " + strTestRun + ", Partition = "+ partitionID + ", NDC[" + ndcServerInfo + "]");
    try
    {
      testRunMgr.delMon(strTestRun, monParameters, "NDC [" + ndcServerInfo + "]");
      interrupt();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "endMonitorThread", "", "", "caught exception in closing  Monitor Id = "  + monParameters.getMonitorId() +", TestRun = " + strTestRun + ", Partition = "+ partitionID + ", NDC[" + ndcServerInfo + "]", e);
    }
  }
}
