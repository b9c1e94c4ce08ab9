/*
 * Runs a journal-following command as a child process on its own thread and copies its standard
 * output, in raw byte chunks, to a client data stream. run() starts the command through CmonUtils,
 * wraps its output in a buffered stream and calls getAndSendDataToLPS repeatedly; each call
 * forwards up to noOfCountTOLoop reads and returns TRUE, FALSE or EXIT. On FALSE the command's
 * output has ended and closeProcess normally sets journalDProcess to null, so the next pass of
 * run() starts the command again. EXIT, an exception or the stop flag ends the thread, and
 * closeProcess in run()'s finally block tears the child process down on every exit path.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * This Class maitain process journald ctl -f. It starts journald command, get logs and send to LPS
 */
public class JournalDLogExtractor extends Thread {
  public static final String className = "JournalDLogExtractor";
  CmonLog cmonLog = null;
  DataOutputStream outToClient = null;
  /**
   * Set to true by run() when it ends on EXIT or an exception, and polled by JournalDLogReader to
   * learn that the extractor has finished; setStopThread(true) makes run() return once the current
   * batch is done.
   */
  public boolean isStopThread = false;
  public long interval = 1000; // read interval for output of process
  /**
   * Allocated in run() with noOfBytesToRead bytes and reused for every read, so each chunk sent is
   * at most that size; it stays null until run() starts.
   */
  public byte[] byteBuff = null;
  private int noOfBytesToRead = 16384;
  /**
   * Maximum number of reads per getAndSendDataToLPS call; after that many chunks the call returns,
   * so run() gets a chance to check the stop flag.
   */
  private int noOfCountTOLoop = 10;
  private int debugLevel = 0;
  /**
   * Running byte total since the last periodic log line; reset to 0 each time it is logged.
   */
  private long sentBytesToLPS = 0;
  private String socketAdreess = "NA";
  /**
   * Filled by reflection only when the child is a java.lang.UNIXProcess; otherwise it keeps its
   * earlier value, initially -1, which getProcessID then reports.
   */
  private int porcessID = -1;
  private String testRun = "NA";
  /**
   * Counts getAndSendDataToLPS calls that returned TRUE; compared with checkLogIntervalCount to
   * decide when to log the byte total.
   */
  private long logIntervalCount = 0;
  private long checkLogIntervalCount = 0;
  private long checkForFileRolloverInterval = 60*1000; // default one min
  
  Process journalDProcess = null;

  CmonUtils cmonUtils = null;
  MonParameters monParameters = null;
  String cmdArgs = null;
  
  /**
   * Constructor of JournalDLogExtractor
   * @param cmonLog
   * @param cmonUtils
   * @param outToClient
   * @param interval
   * @param noOfBytesToRead
   * @param noOfCountTOLoop
   * @param socketAdreess
   * @param testRun
   * @param checkForFileRolloverInterval
   * @param monParameters
   * @param cmdArgs
   * @param debugLevel
   */
  public JournalDLogExtractor(CmonLog cmonLog, CmonUtils cmonUtils, DataOutputStream outToClient, long interval, int noOfBytesToRead, int noOfCountTOLoop, String socketAdreess, String testRun, long checkForFileRolloverInterval, MonParameters monParameters, String cmdArgs, int debugLevel) {
    this.cmonLog = cmonLog;
    this.outToClient = outToClient;
    this.interval = interval;
    this.noOfBytesToRead = noOfBytesToRead;
    this.noOfCountTOLoop = noOfCountTOLoop;
    this.socketAdreess = socketAdreess;
    this.testRun = testRun;
    this.checkForFileRolloverInterval = checkForFileRolloverInterval;
    this.cmonUtils = cmonUtils;
    this.monParameters = monParameters;
    this.cmdArgs = cmdArgs;
    this.debugLevel = debugLevel;
    
  }
  
  public boolean isStopThread() {
    return isStopThread;
  }

  public void setStopThread(boolean isStopThread) {
    this.isStopThread = isStopThread;
  }
  
  /**
   * This method starts process and read logs and send to LPS
   */
  @Override
  public void run() {
    cmonLog.debugLog(className, "run", "", "", "method called");
    BufferedInputStream input = null;

    try {
      byteBuff = new byte[noOfBytesToRead];
      
      // Integer division. With the default 60000 ms and an interval of 1000 ms this is 60, so the
      // byte total is logged once every 60 batches. A value of 500 ms over 1000 ms gives 0, which
      // is raised to 1 because getAndSendDataToLPS takes a remainder by this value and would throw
      // ArithmeticException on 0.
      checkLogIntervalCount = checkForFileRolloverInterval / interval; // to log every min
      if(checkLogIntervalCount == 0) {
        cmonLog.debugLogAlways(className, "runOnce", "", "", "check rollover interval(" + checkForFileRolloverInterval + ") is less than intveral(" + interval + "), so log check rollover interval would be same as interval");
        checkLogIntervalCount = 1;
      }
      
      while(true) {
        // journalDProcess is null on the first pass and again after closeProcess cleared it
        // because the command's output ended, so this block both starts and restarts the command.
        if(journalDProcess == null) {
          StringBuffer sb = new StringBuffer();
          journalDProcess = cmonUtils.startCommand(cmdArgs, "runOnce:JournalD", sb, monParameters.getEnvVar());
          if (journalDProcess == null) { // If journald did not start, retry after interval
            cmonLog.errorLog(className, "runAppAndSendOuput", "", "", "JournalD process is not started. It will retry after " + interval + " ms. Socket = " + socketAdreess);
            Thread.sleep(interval);
            continue;
          } 
            
          // The pid is read from the private field of the UNIX process implementation. On other
          // implementations, or if reflective access fails, porcessID is left unchanged and only a
          // stack trace is logged.
          if(journalDProcess.getClass().getName().equals("java.lang.UNIXProcess")) {
            try {
              Field f = journalDProcess.getClass().getDeclaredField("pid");
              f.setAccessible(true);
              porcessID = f.getInt(journalDProcess);
              cmonLog.debugLogAlways(className, "runOnce", "", "", "Process ID = " + porcessID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: " + socketAdreess + ", Using journald: " + cmdArgs);
            } catch(Exception e) {
              cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ",e);
            }
          }
          
          // A new stream is wrapped around each started process; the previous one was closed by
          // closeProcess.
          input = new BufferedInputStream(journalDProcess.getInputStream());
        }
       
        // This loop has no sleep. Pacing comes from read() blocking until the command prints
        // output, and interval is used here only for the retry wait when the command failed to
        // start.
        if(getAndSendDataToLPS(input) == ServerSendFile.EXIT) {
          cmonLog.debugLogAlways(className, "run", "", "", "Journal Reades thread is stopping. " + "Socket = " + socketAdreess + ", process = " + getProcessID());
          isStopThread = true;
          return;
        }
              
        // Checked only after each batch, so a stop request takes effect once the current
        // getAndSendDataToLPS call returns, which may be waiting on a blocking read.
        if(isStopThread) {
          cmonLog.debugLogAlways(className, "run", "", "", "Journal Reades thread is stopping. " + "Socket = " + socketAdreess + ", process = " + getProcessID());
          return;
        }

        if(debugLevel > 0)
          cmonLog.debugLog(className, "run", "", "", "Thread is sleeping for " + interval + " ms.");
      }
    } catch(InterruptedException ie) {
      cmonLog.stackTraceLog(className, "getAndSendDataToLPS", "", "", "Thread is intrupped, Test Run(" + testRun + ") may be over - ", ie);
      isStopThread = true;
    } catch(Exception e) {
      cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in reading logs from JournalD",e);
      isStopThread = true;
    } finally {
      // Also runs after the write-failure path has already closed the process; journalDProcess is
      // then null and only the stream is closed again.
      closeProcess(input);
    }
  }
  
  /**
   * This method clean up
   * @param br
   */
  public void closeProcess(BufferedInputStream br) {
    cmonLog.debugLog(className, "closeProcess", "", "", "method called. Socket = " + socketAdreess +  getProcessID()); 
    try {
      // The output stream is closed before the process is destroyed. destroy is called again after
      // the process streams are closed, and waitFor blocks until the child has exited; its exit
      // value is only logged.
      br.close();
      if (journalDProcess != null) {
        cmonLog.debugLogAlways(className, "closeProcess", "", "", "Closing journad ctl process " +  getProcessID());
        journalDProcess.destroy();
        journalDProcess.getErrorStream().close();
        journalDProcess.getOutputStream().close();
        journalDProcess.getInputStream().close();
        
        journalDProcess.destroy();
        int exitVal = journalDProcess.waitFor();
        if (exitVal != 0) 
          cmonLog.debugLogAlways(className, "closeProcess", "", "", "JournalD process not successfully terminated., Socket = " + socketAdreess + getProcessID());
        else
          cmonLog.debugLogAlways(className, "closeProcess", "", "", "JournalD process successfully terminated. , Socket = " + socketAdreess + getProcessID());
        // Clearing the field is what makes run() start a new command on its next pass.
        journalDProcess = null;
      }
    } catch(Exception e) {
      cmonLog.stackTraceLog(className, "closeProcess", "", "", "caught exception in clossing journald process", e);
    }
  }
  
  /**
   * This method get process id
   */
  public String getProcessID() {
    // Logs on every call, including calls made while building other log messages, and returns a
    // label string rather than the number.
    cmonLog.debugLogAlways(className, "getProcessID", "", "", "Process id = " + porcessID);
    return " Process id = " + porcessID;
  }
  
  /**
   * This method stop the journald command
   */
  public void stopCmd() {
    cmonLog.debugLogAlways(className, "stopCmd", "", "", "Stopping process = " + porcessID + ", Cmd Args = " + cmdArgs);
    // Delegates to CmonUtils with the current process, which may already be null if closeProcess
    // ran. It is called from the reader's thread while run() may still be blocked on read.
    cmonUtils.stopCmd(journalDProcess, cmdArgs);
  }
  
  /**
   * This method read data from journald and send to LPS
   * @param br
   */
  public byte getAndSendDataToLPS(BufferedInputStream br) throws InterruptedException {

    int total_byte_read;
    int iteration_count = 0;
    if (debugLevel > 1) cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Method called.");

    try {
      total_byte_read = 0;
      iteration_count = 0;
      // The count check is evaluated first, so once noOfCountTOLoop chunks have been read no
      // further read is started. A read returns whatever bytes are available, so a chunk may be
      // shorter than the buffer.
      while(iteration_count != noOfCountTOLoop && (total_byte_read = br.read(byteBuff)) != -1) {
        iteration_count++;
        
        // The InterruptedException thrown here is caught by this method's own catch block, which
        // logs it and returns EXIT instead of propagating it.
        if(Thread.interrupted()) {   // Call to clear the interrupted flag of the thread
          throw new InterruptedException("JournalDLogExtractor has been intrupted");
        }
        
        if(debugLevel > 1) cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Total bytes read is " + total_byte_read + " (Max bytes to read is " + noOfBytesToRead + "). Iteration count is " + iteration_count);
        sentBytesToLPS = sentBytesToLPS + total_byte_read;
        if(debugLevel > 2) cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "LogData = " + new String(byteBuff, 0, total_byte_read));
        
        try {
          // A write failure closes the process at once and ends the thread, rather than restarting
          // the command.
          outToClient.write(byteBuff, 0, total_byte_read);
          outToClient.flush();
        } catch(Exception e) {
          closeProcess(br);
          cmonLog.stackTraceLog(className, "getAndSendDataToLPS", "", "", "Error in sending journald logs to LPS. Socket =  " + socketAdreess + ". Test run may be over", e);
          return ServerSendFile.EXIT; // Return EXIT as it may be error of broken pipe due to test run is over
        }
      }
      
      // Only end of stream leaves total_byte_read negative; when the loop stops on the count limit
      // it holds the last chunk size. For example, ten full reads with noOfCountTOLoop 10 return
      // TRUE, while the command exiting returns FALSE and run() restarts it.
      if(total_byte_read < 0) {
        cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Journald process has been terminated. Process = " + getProcessID() + ", Socket = " + socketAdreess);
        cmonLog.errorLog(className, "getAndSendDataToLPS", "", "", "Journald process has been terminated. Process = " + getProcessID() + ", Socket = " + socketAdreess);
        closeProcess(br); // Close process
        return ServerSendFile.FALSE;
      }
      
      // The counter starts at 0 and is incremented after this check, so the first call logs and
      // then every checkLogIntervalCount-th call does; with a value of 60 that is calls 1, 61, 121
      // and so on.
      if((logIntervalCount % checkLogIntervalCount) == 0) {
        cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Total bytes (" + sentBytesToLPS + ") sent to LPS in interval " + checkForFileRolloverInterval + " ms from Journald. Sokect" + socketAdreess);
        sentBytesToLPS = 0;
        logIntervalCount = 0;
      }
      logIntervalCount++;
      return ServerSendFile.TRUE;
      
    } catch(Exception e) {
      cmonLog.stackTraceLog(className, "getAndSendDataToLPS","","","Exception - ", e);
    }
    // Reached only after an exception in the read or logging path, including the interrupt raised
    // above.
    return ServerSendFile.EXIT;
  }
}
