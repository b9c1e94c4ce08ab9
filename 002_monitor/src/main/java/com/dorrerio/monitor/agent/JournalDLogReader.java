/*
 * Serves one client connection with journal output. It builds a journalctl command line from the
 * configured service units and hands it to a JournalDLogExtractor on a separate thread, which
 * streams the output to the shared DataOutputStream, while the calling thread supervises.
 * runOnce() loops every interval and ends the session in four cases: when the test run is reported
 * over, when the extractor has stopped, when the one-time acknowledgement line cannot be written,
 * or when the heartbeat read decides the client is gone. Both threads write to the same
 * outToClient stream. closeSession runs on every exit path of runOnce.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * This class reads logs via Journal D and send to LPS
 * 
 */
public class JournalDLogReader {

  private static final String className = "JournalDLogReader";
 
  private DataOutputStream outToClient = null;
  private BufferedReader br = null;
  private String testRun = "NA";
  private long partitionId = 0;

  private byte[] byteBuff = null;
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  /**
   * -f keeps journalctl running to follow new entries, and --no-pager keeps its output a plain
   * stream.
   */
  private String cmdName = "journalctl -f --no-pager";
  private ArrayList<String> serviceUnitList = null;
  private int noOfCountTOLoop = 10;
  private Server server = null;
  private String socketAdreess = "NA";
  private boolean isFromMain = false;
  private MonParameters monParameters = null;
  private int processId = -1;

  public long interval = 1000; // read interval for output of process
  public int debugLevel = 0;

  private long sentBytesToLPS = 0;
  private int noOfBytesToRead = 16384;
  private int interuptMaxTimeOutCounter = 100; //maintains max counter value for socket timeout
  private int interuptTimeOutCount = 0; //maintains current counter value for socket timeout
  private long checkForFileRolloverInterval = 60*1000; // default one min

  /**
   * False until sendAckMessage succeeds; true means the acknowledgement has been sent, so runOnce
   * stops calling sendAckMessage.
   */
  private boolean isFirstTime = false;
  /**
   * Echoed back to the client in the acknowledgement line, with spaces replaced by underscores.
   */
  private String fileNameWithPath = null;
  /**
   * @param testRun
   * @param partitionId
   * @param cmonConfig
   * @param cmonLog
   * @param outToClient
   */
  public JournalDLogReader(String testRun, long partitionId, CmonConfig cmonConfig, CmonLog cmonLog, CmonUtils cmonUtils, DataOutputStream outToClient, BufferedReader br, int noOfCountTOLoop, ArrayList<String> serviceUnitList,Server server, boolean isFromMain, MonParameters monParameters, Socket clientSocket , long interval, int debugLevel, int noOfBytesToRead, String fileNameWithPath) {
    // cmonLog is used before it is stored, and socketAdreess is taken from server.clientSocketName
    // rather than from the clientSocket argument, so cmonLog and server must both be non-null.
    cmonLog.debugLogAlways(className, "JournalDLogReader", "", "", "Constructer called.");
    this.testRun = testRun;
    this.partitionId = partitionId;
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    this.cmonUtils = cmonUtils;
    this.outToClient = outToClient;
    this.br = br;
    this.noOfCountTOLoop = noOfCountTOLoop;
    this.serviceUnitList = serviceUnitList;
    this.server = server;
    this.socketAdreess = server.clientSocketName;
    this.isFromMain = isFromMain;
    this.monParameters = monParameters;
    this.interval = interval;
    this.debugLevel = debugLevel;
    this.noOfBytesToRead = noOfBytesToRead;
    this.fileNameWithPath = fileNameWithPath;
    
    cmonLog.debugLogAlways(className, "JournalDLogReader", "", "", " TestRun = " +  this.testRun + " Partition Id = " + partitionId + " noOfCountTOLoop = " + noOfCountTOLoop + " isFromMain = " + isFromMain  + " interval = " + interval + " debugLevel = " + debugLevel + " noOfBytesToRead = " + noOfBytesToRead + " serviceUnitList = " + serviceUnitList + "fileNameWithPath = " +fileNameWithPath);
  }
  
  /**
   * This method creates command with arguments of journalctl, adding "-u <service>" for each service unit
   */
  public String getJournalCmdWithArgs() {
    cmonLog.debugLog(className, "getJournalCmdWithArgs", "", "", "Method called. Server List = " +  serviceUnitList);
    // Each accepted unit adds "-u <unit> " with a trailing space that is trimmed below. For
    // example, ["sshd.service", "bad name", "cron"] yields "journalctl -f --no-pager -u
    // sshd.service -u cron"; the name with a space is logged and skipped.
    StringBuffer service = new StringBuffer();
    
    if(serviceUnitList != null && serviceUnitList.size() > 0) {
      for(String serviceUnit : serviceUnitList) {
        if(!isValidUnitName(serviceUnit)) {
          cmonLog.errorLog(className, "getJournalCmdWithArgs", "", "", "Ignoring invalid service unit name = " + serviceUnit);
          continue;
        }
        service.append("-u " + serviceUnit + " ");
        cmonLog.debugLog(className, "getJournalCmdWithArgs", "", "", "Addig Service in journald command = " + serviceUnit);
      }
    }
    
    String fullCmdName = cmdName;
    
    // With a null list, an empty list or only rejected names, the bare base command is returned.
    if(!service.toString().equals(""))
      fullCmdName = cmdName + " " + service.toString().trim(); // .trim() applied, if last space added check
    
    cmonLog.debugLog(className, "getJournalCmdWithArgs", "", "", "Journal command with argument are = " +  fullCmdName);
    return fullCmdName;
  }

  /**
   * Checks that the unit name only uses the characters systemd allows in unit names
   * (plus the glob characters accepted by journalctl -u)
   */
  private static boolean isValidUnitName(String unitName) {
    // The whole string must match, so spaces, semicolons, quotes or slashes make a name invalid,
    // as do null and the empty string. The accepted characters are letters, digits, colon,
    // underscore, dot, @, backslash, *, ?, square brackets and hyphen.
    return unitName != null && unitName.matches("[A-Za-z0-9:_.@\\\\*?\\[\\]-]+");
  }
  
  /**
   * This is the main method. It execute the jounral command and get logs from this command
   */
  public void runOnce() {
    cmonLog.debugLogAlways(className, "runOnce", "", "", "method called. Socket = " + socketAdreess);
    
    // Start journald process
    JournalDLogExtractor journalDLogExtractor = new JournalDLogExtractor(cmonLog, cmonUtils, outToClient, interval, noOfBytesToRead, noOfCountTOLoop, socketAdreess, testRun, checkForFileRolloverInterval, monParameters, getJournalCmdWithArgs(), debugLevel); 
    // The extractor object is itself a Thread but runs here as the Runnable of a separate Thread,
    // so interrupts must go to tdLogExtractor, the thread that executes its run().
    Thread tdLogExtractor = new Thread(journalDLogExtractor, "JournalDLogExtractor");
    tdLogExtractor.start();

    try {
      while(true) {
        // Checked first on each pass. A result of 1 stops the command and interrupts the extractor
        // thread, which ends either a retry sleep or the interrupt check in its read loop, and
        // then closes the session.
        if(cmonUtils.isTestOver(testRun, partitionId) == 1) {
          cmonLog.debugLogAlways(className, "runOnce", "", "","Test is over = " +  testRun);
          journalDLogExtractor.stopCmd();
          tdLogExtractor.interrupt();
          closeSession();
          return;
        }
        
        // The extractor sets this flag itself when it ends, for example after a write to the
        // client fails, so no stop or interrupt is needed here.
        if(journalDLogExtractor.isStopThread()) {
          cmonLog.debugLogAlways(className, "runOnce", "", "","Jorunal Reader thread has been terminated. Socket = " + socketAdreess);
          closeSession();
          return;
        }
        
        // The acknowledgement is first attempted after the extractor thread has started; after one
        // success isFirstTime short-circuits this check, and a failed write ends the session.
        if(isFirstTime == false && sendAckMessage() == ServerSendFile.EXIT){
          cmonLog.debugLogAlways(className, "runOnce", "", "","Jorunal Reader thread has been terminated. Socket = " + socketAdreess + ", intruppting reader thread");
          journalDLogExtractor.stopCmd();
          tdLogExtractor.interrupt();
          closeSession();
          return;
        }
        
        if(readHearBeatMessageFromLPS() == ServerSendFile.EXIT) {
          cmonLog.debugLogAlways(className, "runOnce", "", "","Jorunal Reader thread has been terminated. Socket = " + socketAdreess + ", intruppting reader thread");
          journalDLogExtractor.stopCmd();
          tdLogExtractor.interrupt();
          closeSession();
          return;
        }
        
        // ValidateInterval is given the interval as a string and its result is used as the sleep
        // time; an interrupt of this thread lands in the catch below and closes the session.
        Thread.sleep(cmonUtils.ValidateInterval(String.valueOf(interval)));
      }
    } catch(Exception e) {
      cmonLog.stackTraceLog(className, "runOnce", "", "", "Caught Exception in processing journald logs. Socket = " + socketAdreess, e);
      closeSession();
      return;
    }
  }
  
  /**
   * Sends the file acknowledgement message to LPS once
   */
  private byte sendAckMessage(){
    try {
      // For fileNameWithPath "/tmp/my log" the client receives the line
      // "cm_get_file_rep:/tmp/my_log". A null path throws NullPointerException, which returns EXIT
      // just like a failed write.
      outToClient.writeBytes("cm_get_file_rep:" + fileNameWithPath.replace(" ", "_") + "\n");
      cmonLog.debugLogAlways(className, "firstTimeToReadFile", "", "", "response send  :cm_get_file_rep:" + fileNameWithPath.replace(" ", "_") + "\n");
      outToClient.flush();
      isFirstTime = true;
      return ServerSendFile.TRUE;
    } catch(Exception e) {
      return ServerSendFile.EXIT;
    }
  }
    
  /**
   * It reads Heart Beat message from LPS
   */
  private int readHearBeatMessageFromLPS() {
    if (debugLevel > 2)
      cmonLog.debugLog(className, "readHearBeatMessageFromLPS", "", "", "method called");
    // The timestamps measure how long readLine waited before timing out. This class does not set a
    // read timeout; readLine raises SocketTimeoutException only if the underlying socket has one.
    long timeBeforeTimeout = System.currentTimeMillis();
    long timeAfterTimeout = timeBeforeTimeout;
    try {
      timeBeforeTimeout = System.currentTimeMillis();
      String message = br.readLine();
      // Any completed read, including null, resets the early-timeout counter.
      interuptTimeOutCount = 0;
      // readLine returns null at end of stream, which happens once the client has closed its side
      // of the connection.
      if (message == null) {
        cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Heart Beat recieved \"null\" form LPS on Socket - " + socketAdreess + " for Journald " + ", for TestRun= " + testRun + " may be TestRun is over.");
        return ServerSendFile.EXIT;
      } else {
        if (debugLevel > 2)
          cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Heart Beat Message from LPS = " + message + " on Socket - " + socketAdreess + " for Journald, for TestRun = " + testRun);
      }
    } catch (SocketTimeoutException ex) {
      if (debugLevel > 2)
        cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Sleep interval " + interval + " ms is over. Going to read file now.");
      timeAfterTimeout = System.currentTimeMillis();
      // A timeout that comes sooner than interval counts as early. With interval 1000 ms, a
      // timeout after 200 ms increments the counter, and the 100th early timeout with no completed
      // read or full-length timeout in between returns EXIT.
      if ((timeAfterTimeout - timeBeforeTimeout) < interval) {
        interuptTimeOutCount++;
        if (debugLevel > 2)
          cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Socket (" + socketAdreess + ") timeout (" + (timeAfterTimeout - timeBeforeTimeout) + " ms) occurred before interval time (" + interval + " ms), so incremented counter = " + interuptTimeOutCount);
        // Equality is enough because the counter only grows one step at a time.
        if (interuptMaxTimeOutCounter == interuptTimeOutCount) {
          cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Number of Socket Time outs (" + interuptTimeOutCount + ") is coming before interval more than max threshold (" + interuptMaxTimeOutCounter + ") , So may be connection is closed with LPS on Socket - " + socketAdreess + " for Journald" + ", For TestRun = " + testRun);
          return ServerSendFile.EXIT;
        }
      } else { // In case this time out occurs after the interval time
        interuptTimeOutCount = 0;
      }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "readHearBeatMessageFromLPS", "", "", "Error in reading Heart Beat from LPS. Socket =  " + socketAdreess + " , Jorunald" + ". Test run (" + testRun + ") may be over", e);
      return ServerSendFile.EXIT;
    }
    // Timeouts below the limit also return TRUE, so runOnce keeps looping.
    return ServerSendFile.TRUE;
  }
        
  /**
   * Only the heartbeat reader is closed here. With isFromMain the whole JVM exits with status 0,
   * otherwise server.destroy() is called; the System.exit path does not return to the caller.
   */
  public void closeSession() {
    try {
      cmonLog.debugLogAlways(className, "closeSession", "", "", "Method called. Going to cleanup before shutdown");
      if (br != null) {
        cmonLog.debugLogAlways(className, "closeSession", "", "", "Closing Buffered reader stream.");
        br.close();
        br = null;
      }

      if (!isFromMain)
        server.destroy();
      else
        System.exit(0);

    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "closeSession", "", "", "Exception in closeSession()", e);
      cmonLog.debugLogAlways(className, "closeSession", "", "", "Exception in closeSession()");
    }
  }
}
