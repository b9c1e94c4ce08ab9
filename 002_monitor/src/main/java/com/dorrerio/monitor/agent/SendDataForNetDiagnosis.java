/*
 * Streams the text files of one directory to a client socket, or to standard output when started
 * from main. parseOption reads the directory (-f), the chunk size (-s), the polling interval (-i)
 * and the per-chunk delay (-x). runOnce then sends the numbered files from the highest index down
 * to 1 in full. After that it loops forever, passing new data from netdiagout_0.txt and any data
 * rolled into netdiagout_1.txt. The methods share offSet, the stored modification time of the _1
 * file and a one-time header flag. parseOption must run before runOnce, and the output stream must
 * be set before runOnce unless isfromMain is true.
 */
package com.dorrerio.monitor.agent;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketException;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class SendDataForNetDiagnosis {

  /**
   * Passed as the class tag in every log call; constructorName reuses it as the method tag in the
   * second constructor.
   */
  private static String className = "SendDataForNetDiagnosis";
  /* Log related param */
  private static String constructorName = className;
  /**
   * File names are built as this prefix plus an index plus the extension below, so index 3 gives
   * netdiagout_3.txt.
   */
  private final String JVM_FILE_NAME_FORMAT = "netdiagout_"; // netdiagout_0.txt
  private final String JVM_FILE_EXTENSION_FORMAT = ".txt"; 
  private final String DEBUG_LOG_FILE_NAME = "SendDataForNetDiagnosis_debug";
  private final String ERROR_LOG_FILE_NAME = "SendDataForNetDiagnosis_error";
  private final String LOG_FILE_EXTENSION = ".log";
  
  /**
   * Pause in milliseconds between polling passes in runOnce; -i takes seconds, so -i 5 becomes
   * 5000.
   */
  private long interval = 1 * 1000;
  /**
   * Modification time of the _1 file when it was last set up or last read; a strictly later time
   * on disk is what marks it as modified.
   */
  private long lastModified_SecondFile = 0;
  /**
   * Name of the _0 file; readAndSendFileTillEnd compares each file's name with it to decide
   * whether to advance offSet or reset it to 0.
   */
  private String firstFileName = "";
  /**
   * Byte position in the _0 file up to which data has been sent; the same value is also the start
   * point when rolled data is read from the _1 file.
   */
  private long offSet = 0;
  /**
   * Sleep after every chunk sent; -x takes seconds, and a value of 0 or less turns the sleep off.
   */
  private long timeFordelay = 10 * 1000; // in ms
  /**
   * Chunk size in bytes; runOnce sizes byteBuff from it, so -s only takes effect if it is parsed
   * before runOnce.
   */
  private int noOfBytesToRead = 10 * 1024;
  private int noOfCountTOLoop = 10;
  private byte[] byteBuff;

  private File firstFileObj = null;
  private File secondFileObj = null;
  private Server server = null;
  public MonParameters monParameters = null;

  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;

  private BufferedReader br = null;
  private String strTestRun = "NA";

  private String strVectorName = "NA";
  private String strWorkDirectory = "NA";  
  private String dirNameWithPath = "";

  private String arrMessage[] = null;
  private DataOutputStream outTOClient = null;

  private OutputStream out;
  /**
   * When true, chunks are printed to System.out as characters instead of being written to the
   * socket; main sets it before calling runOnce.
   */
  boolean isfromMain = false;
  /**
   * Cleared only after the header line has been written and flushed, so a failed header write is
   * tried again before the next chunk.
   */
  private boolean isFirstTimeSend = true;
  private Socket clientSocket = null;
  
  /**
   * Standalone constructor: builds its own config, with logs written under "logs", and its own
   * log. server and monParameters stay null, so closeSession's calls on server throw
   * NullPointerException, which its catch logs.
   */
  public SendDataForNetDiagnosis() {
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");
    cmonLog = new CmonLog(DEBUG_LOG_FILE_NAME + LOG_FILE_EXTENSION, ERROR_LOG_FILE_NAME + LOG_FILE_EXTENSION, cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
  }

  /**
   * Uses the caller's log and config instead of creating new ones. The test run, work directory
   * and vector name come from system properties, and each keeps "NA" when its property is unset.
   */
  public SendDataForNetDiagnosis(Server server, MonParameters monParameters, CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br) {
    cmonLog.debugLog(className, constructorName, "", "", "Method called.");
    this.server = server;
    this.monParameters = monParameters;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
    this.br = br;
    if (System.getProperty("MON_TEST_RUN") != null)
      strTestRun = System.getProperty("MON_TEST_RUN");
    cmonLog.debugLog(className, constructorName, "", "", "fetch the test run number = " + strTestRun);

    if (System.getProperty("MON_NS_WDIR") != null)
      strWorkDirectory = System.getProperty("MON_NS_WDIR");
    cmonLog.debugLog(className, constructorName, "", "", "fetch the netstorm work directory = " + strWorkDirectory);

    if (System.getProperty("VECTOR_NAME") != null)
      strVectorName = System.getProperty("VECTOR_NAME");
    cmonLog.debugLog(className, constructorName, "", "", "fetch the vector name = " + strVectorName);
  }

  /**
   * The argument string is split on single spaces, so two spaces in a row give an empty token.
   * Output goes to the given socket. runOnce returns only after its loop has ended through an
   * exception. An exception from parsing, such as a non-numeric -s value, is logged here and
   * runOnce is not reached.
   */
  public void startSendFile(Socket clientSocket, String args)
  {
    this.clientSocket = clientSocket;
    String temp = "";
    String methodName = "startSendFile";
    cmonLog.debugLog(className, methodName, "", "", "Method called.");
    try
    {
      arrMessage = args.split(" ");
      parseOption(arrMessage);
      out = this.clientSocket.getOutputStream();
      outTOClient = new DataOutputStream(out);
      runOnce();
    }
    catch(Exception e) {
      cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
    }
  }
  /**
   * Same flow as the socket overload, but the stream comes from server.clientSocket. The test run
   * number from monParameters replaces the one read from the system property.
   */
  public void startSendFile(String args)
  {
    String methodName = "startSendFile";
    cmonLog.debugLog(className, methodName, "", "", "Method called.");
    try
    {
      cmonLog.debugLog(className, monParameters.getCmdArgs(), "", "", "Agrument come from LPS - " + args);
      arrMessage = args.split(" ");;
      parseOption(arrMessage);
      strTestRun = monParameters.getTestRun(); 
      cmonLog.debugLog(className, monParameters.getCmdArgs(), "", "", "Test Run num - " + strTestRun);
      out = server.clientSocket.getOutputStream();
      outTOClient = new DataOutputStream(out);
      runOnce();
    }
    catch(Exception e) {
      cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
    }
  }
  
  
  /**
   * Every letter in "f:s:i:n:x:" takes an argument. usage does not stop parsing: it logs, closes
   * the session and returns, so the loop goes on. Integer.parseInt and Long.parseLong throw on
   * non-numeric values, and that exception leaves this method.
   */
  public void parseOption(String[] args) 
  {
    String methodName = "parseOption";
    cmonLog.debugLog(className, methodName, "", "", "Method called.");
    int opt;
  
    boolean dirSet = false;
    boolean sizeSet = false;
    boolean intervalSet = false;
    boolean countSet = false;
    boolean delaySet = false;
  
    Getopt getopt = new Getopt("SendDataForNetDiagnosis", args, "f:s:i:n:x:"); 
    while ((opt = getopt.getopt()) != -1) {
      switch (opt) {
        case 'f':
          dirNameWithPath  = getAndCheckOptArg(dirSet, opt, getopt);
          cmonLog.debugLog(className, methodName, "", "", "Dir Name With Path = " + dirNameWithPath);
          dirSet = true;
          break;
        case 's':
          String strNoOfBytesToRead = getAndCheckOptArg(sizeSet, opt, getopt);
          cmonLog.debugLog(className, methodName, "", "", "Size of data to be chunk = " + strNoOfBytesToRead);
          noOfBytesToRead = Integer.parseInt(strNoOfBytesToRead);
          sizeSet = true;
          break;
        case 'i':
          String str_interval = getAndCheckOptArg(intervalSet, opt, getopt);
          cmonLog.debugLog(className, methodName, "", "", "Interval = " + str_interval);
          intervalSet = true;
          interval = Integer.parseInt(str_interval) * 1000;
          break;
        case 'n':
          String strNoOfCountTOLoop = getAndCheckOptArg(countSet, opt, getopt);
          cmonLog.debugLog(className, methodName, "", "", "Count to loop = " + strNoOfCountTOLoop);
          noOfCountTOLoop = Integer.parseInt(strNoOfCountTOLoop);
          countSet = true;
          break;
        case 'x':
          String str_Time = getAndCheckOptArg(delaySet, opt, getopt);
          cmonLog.debugLog(className, methodName, "", "", "Delay for reading file = " + str_Time);
          delaySet = true;
          timeFordelay = Long.parseLong(str_Time) * 1000;
          break;
        case '?':
          cmonLog.debugLog(className, methodName, "", "", "Invalid option" + opt + " option");
          break;
        default:
          break;

      }
    }
    // When -f is missing, dirNameWithPath stays "" and setDirNameWithPath below then reports it as
    // a directory that does not exist.
    if(!dirSet) {
      cmonLog.debugLog(className, methodName, "", "", "Mandatory option [-f] is missing");
      usage("Mandatory option [-f] is missing");
    }
    // Only one trailing separator is removed, e.g. "/data/net/" becomes "/data/net". Later paths
    // add "/" themselves, so this avoids a double separator.
    if (dirNameWithPath.endsWith(File.separator)) {
      dirNameWithPath = dirNameWithPath.substring(0, dirNameWithPath.length() - 1);
    }

    // setDirNameWithPath stores the path only when it exists; otherwise the field keeps its
    // previous value and the session is closed.
    if(!setDirNameWithPath(dirNameWithPath)) {
      cmonLog.errorLog(className, methodName, "", "", "Error: Directory not exist at path - '" + dirNameWithPath + "'");
      closeSession();
    }
    cmonLog.debugLog(className, methodName, "", "", "Method Ends. Files to be read from path - '" + getDirNameWithPath() + "'");
  }

  /**
   * Rejects a second use of the same option and any argument starting with "-", so "-s -5" is
   * refused. opt is an int, so messages show its character code: 's' is logged as 115. The
   * argument is still returned after usage is called.
   */
  private String getAndCheckOptArg(boolean alreadySet, int opt, Getopt getopt) 
  {
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
    String optarg = getopt.getOptarg();
    if (alreadySet) usage("Duplicate " + opt + " option.");
    if (optarg == null || optarg.startsWith("-")) {
      usage("Invalid option argument - " + optarg + ", for option " + opt);
    }
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optarg);
    return optarg;
  }

  /**
   * Logs the message and closes the session but does not throw, so the caller goes on with the
   * value it has.
   */
  private void usage(String string) 
  {
    cmonLog.errorLog(className, "usage", "", "", string);
    closeSession();
  }

  /**
   * Only the server is asked to close its socket and stop. firstFileObj is a plain File with no
   * open handle, so it is only logged. Any exception here is logged and swallowed.
   */
  public void closeSession() 
  {
    String methodName = "closeSession";
    try {
      cmonLog.debugLog(className, methodName, "", "", "close the socket connection.");
      server.closeSocket();
      if(firstFileObj != null)
        cmonLog.debugLog(className, methodName, "", "", "close currently opened file - " + firstFileObj.getAbsolutePath());
      cmonLog.debugLog(className, methodName, "", "", "Killing server thread.");

      server.destroy();
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, methodName, "", "", "Exception in closeSession()", e);
      cmonLog.debugLog(className, methodName, "", "", "Exception in closeSession()");
    }
  }

  /**
   * Must follow parseOption, because the chunk buffer is sized from noOfBytesToRead here and the
   * directory path must already be set.
   */
  private void runOnce() 
  {
    String methodName = "runOnce";
    cmonLog.debugLog(className, methodName, "", "", "Method called.");
    byteBuff = new byte[noOfBytesToRead];

    // In standalone mode the output stream is replaced with System.out; sendDataInChunk prints
    // directly in that mode anyway.
    if (isfromMain) {
      out = System.out;
      outTOClient = new DataOutputStream(out);
    }
    File dir = null;
    try {
      dir = new File(getDirNameWithPath());
    } catch (Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception due to - " + e);
    } 

    // A failed first send is only logged, and polling still starts. sendNDData's return value is
    // not checked: the loop ends only when an exception reaches this catch, for example an
    // interrupt during sleep, and then the session is closed.
    try {
      // read different files and send data
      if (!sendDataFirstTime(dir)) {
        cmonLog.debugLog(className, methodName, "", "", "Error in reading data at first time.");
      }
      while(true) { 
        sendNDData(cmonUtils, cmonLog);
        Thread.sleep(interval);
      }
    } catch(Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Error in "+methodName);
      closeSession();
    }
  }
  // This method reads the different files and sends the data
  private boolean sendDataFirstTime(File dir) {
    String methodName = "sendDataFirstTime";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts. Dir Path = " + dir);
    try {
      int totalFiles = getFilesCount(dir);
      if(totalFiles <= 0) {
        cmonLog.errorLog(className, methodName, "", "", "No File(s) is present under path - '" + getDirNameWithPath() + "'");
        return false;
      }
      // started reading file from netdiagout_(n-1).txt to netdiagout_1.txt
      int noOfTimesFileRead = 1;
      for(int fileCount = totalFiles - 1; fileCount >= 1; fileCount--) {
        // Creating the file name and path
        String fileName = JVM_FILE_NAME_FORMAT + fileCount + JVM_FILE_EXTENSION_FORMAT;
        String filePathName = getDirNameWithPath() + "/" + fileName;
        File fileObj = new File(filePathName);

        // The time is taken before sending so that a rewrite during the send can be detected
        // afterwards.
        long fileModified_old = fileObj.lastModified();
        long currTimeMillis = System.currentTimeMillis();

        // If file not present then continue
        if(!fileObj.exists()) {
          cmonLog.errorLog(className, methodName, "", "", "File not found at path, '" + filePathName + "'. So continue...");
          continue;
        }

        // It will send file's content
        boolean status = sendCompleteFile(fileObj, noOfTimesFileRead);
        if(!status) {
          cmonLog.errorLog(className, methodName, "", "", "Error in sending data of file '" + fileObj.getName() + "'");
          return false;
        }

        long fileModified_new = fileObj.lastModified();
        if(fileModified_new > fileModified_old) {
          cmonLog.debugLog(className, methodName, "", "", "File, - '" + fileObj.getName() + "' got replaced while sending, " +
                                                          "Last Modified time was '" + fileModified_old + "', and now it is '" + fileModified_new + "'");
          // file was replaced while sending, so send it again
          fileCount++; 
          noOfTimesFileRead ++;
        } else {
          noOfTimesFileRead = 1;
        }
        long endTime = System.currentTimeMillis();
        cmonLog.debugLog(className, methodName, "", "", "Time to read File - '" + fileObj.getName() + "' is " + (endTime - currTimeMillis) + "ms.");
      }
      // content of the files are sent so create 2 file objects
      if(!createFileObjects()) {
        cmonLog.errorLog(className, methodName, "", "", "File not found, at path - " + dir.getAbsolutePath());
        return false;
      }
    } catch(Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception due to - " + e);
      return false;
    }
    cmonLog.debugLog(className, methodName, "", "", "Method Ends.");
    return true;
  }

  /*
   *  Create 2 object of file.
   *  FirstFileObj -> netdiagout_0.txt, the file currently being written
   *	SecondFileObj -> netdiagout_1.txt, checked for modification so that
   *				data rolled over into it is read as well
   */
  private boolean createFileObjects() {
    String methodName = "createFileObject";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts.");
    String firstFilePathName = getDirNameWithPath() + "/" + JVM_FILE_NAME_FORMAT + "0" + JVM_FILE_EXTENSION_FORMAT;
    cmonLog.debugLog(className, "createFileObjects", "", "", "Path of File_0 = " + firstFilePathName);
    firstFileObj = new File(firstFilePathName);
    firstFileName = firstFileObj.getName();
    if(!firstFileObj.exists()) {
      cmonLog.errorLog(className, "createFileObjects", "", "", "File not exist, at path '" + firstFilePathName + "'");
    } else {
      firstFileName = firstFileObj.getName();
    }

    String secondFilePathName = getDirNameWithPath() + "/" + JVM_FILE_NAME_FORMAT + "1" + JVM_FILE_EXTENSION_FORMAT;
    cmonLog.debugLog(className, "createFileObjects", "", "", "Path of File_1 = " + secondFilePathName);
    secondFileObj = new File(secondFilePathName);
    if (!secondFileObj.exists()) {
      cmonLog.debugLog(className, "createFileObjects", "", "", "File, at path '" + secondFilePathName + "' is not created. " +
                                                            "So reading file - " + firstFilePathName);
    } else {
      lastModified_SecondFile = secondFileObj.lastModified();
    }

    cmonLog.debugLog(className, methodName, "", "", "Method Ends.");
    return true;
  }

  /*
   *  Get Total files present under Dir
   */
  private int getFilesCount(File dirPath) {
    String methodName = "getFilesCount";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts.");
    int totalFiles = 0; 
    try {
      String[] allFileNamesUnderDir = dirPath.list();
      String fileExtension = ".txt";

      for(int index = 0; index < allFileNamesUnderDir.length; index++) {
        // Creating the file name and path
        String fileNameWithPath = getDirNameWithPath() + "/" + allFileNamesUnderDir[index];
        File fileObj = new File(fileNameWithPath);
        if(fileObj.exists() && !fileObj.isDirectory() && fileObj.isFile() && fileNameWithPath.endsWith(fileExtension)) {
          totalFiles++;
        }
      }
    } catch(Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception due to - " + e);
    } 
    cmonLog.debugLog(className, methodName, "", "", "Method Ends. Total files under Dir - '" + getDirNameWithPath() + "' is : " + totalFiles);
    return totalFiles;
  }

  /**
   * Reads the whole file into one array sized from its length, with a single read call. Fewer
   * bytes than the length counts as a failure. The bytes then go out in chunks through
   * sendDataInChunk.
   */
  private boolean sendCompleteFile(File file, int noOfTimesFileRead) {
    String methodName = "sendCompleteFile";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts. File to be send - '" + file.getName() + "'. " +
                                                    "This file read for '" + noOfTimesFileRead + "' time.");
    try {
      FileInputStream fileInputStream = new FileInputStream(file);
      //Make the byte array for complete file buffer and read the one complete file with help of file size 
      byte[] readWholeFile = new byte[(int) file.length()];
      int numBytesRead = fileInputStream.read(readWholeFile);
      if(numBytesRead != file.length()) {
        cmonLog.errorLog(className, methodName, "", "", "Whole file, '" + file.getName() + "', is not read properly as numBytesRead = '" + numBytesRead + "', " +
                                                        "readWholeFile length = '" + readWholeFile.length + "', File length = '" + file.length() + "'");
        return false;
      }
      boolean status = sendDataInChunk(readWholeFile, file);
      if(!status) {
        cmonLog.errorLog(className, methodName, "", "", "Error in sending data in chunk.");
        return false;
      }
    } catch (Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exceptio due to - " + e);
      return false;
    }
    cmonLog.debugLog(className, methodName, "", "", "Method Ends.");
    return true;
  }

  // Send the data in chunks of at most byteBuff.length bytes
  private boolean sendDataInChunk(byte[] toSend, File file) {
    String methodName = "sendDataInChunk";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts. Size of buffer, containing file data, = '" + toSend.length + "', " + 
                                                    "File Name = '" + file.getName() + "', File Size = '" + file.length() + "'");
    int len = byteBuff.length;
    int bytesSent = 0;
    int tokenStart = 0;
    int bytesLeft = toSend.length;
    while(bytesLeft > 0) {
      int bytesToSend = 0;
      if (bytesLeft >= len)
        bytesToSend = len;
      else
        bytesToSend = bytesLeft;
      cmonLog.debugLog(className, methodName, "", "", "bytesToSend = '" + bytesToSend + "', bytesSent = '" + bytesSent + "', " + 
                                                          "bytesLeft = '" + bytesLeft + "'");
      System.arraycopy(toSend, bytesSent, byteBuff, tokenStart, bytesToSend);
      // print to console when run from main
      if (!isfromMain) {
        if(!sendDataToSocket(byteBuff, bytesToSend))
          return false;
      } else {
        for (int i = 0; i < bytesToSend; i++) {
          System.out.print((char) byteBuff[i]);
        }
      }
      bytesSent = bytesSent + bytesToSend;
      bytesLeft = bytesLeft - bytesToSend;
      if (timeFordelay > 0) {
        try {
          cmonLog.debugLog(className, methodName, "", "", "Thread is sleep for '" + timeFordelay + "' ms.");
          Thread.sleep(timeFordelay);
        } catch (InterruptedException e) {
          cmonLog.errorLog(className, methodName, "", "", "Error while Thread force to sleep.");
          closeSession();
          return false;
        }
      }
    }
    cmonLog.debugLog(className, methodName, "", "", "Method Ends.");
    return true;
  }
 
  // send the response to client for the first time
  private boolean sendResponseFirstTime() {
    String methodName = "sendResponseFirstTime";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts");
    try {
      outTOClient.writeBytes ("server_send_net_diagnostics_data:\n");
      outTOClient.flush();
      isFirstTimeSend = false;
    } catch (SocketException e) {
      cmonLog.errorLog(className, "sendDataToSocket", "", "", "Exception - In socket connection due to " + e);
      closeSession();
      return false;
    }
    catch(Exception e) {
      cmonLog.errorLog(className, "sendDataToSocket", "", "", "Exception - due to - " + e);
      closeSession();
      return false;
    }
    cmonLog.debugLog(className, methodName, "", "", "Method Ends");
    return true;
  }
  // Send the data over the socket of client
  private boolean sendDataToSocket(byte[] byteBuff, int numBytesRead) {
    String methodName = "sendDataToSocket";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts");
    try {
      if(isFirstTimeSend) {
        if(!sendResponseFirstTime()) {
          cmonLog.debugLog(className, methodName, "", "", "Error in sending data for first time.");
          return false;
        }
      }
      outTOClient.write(byteBuff, 0, numBytesRead);
      outTOClient.flush();
      cmonLog.debugLog(className, methodName, "", "", "Method End. numBytesRead = " + numBytesRead);
    } catch (SocketException e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception - In socket connection due to " + e);
      closeSession();
      return false;
    }
    catch(Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception - due to - " + e);
      closeSession();
      return false;
    }
    return true;
  }

  /**
   * One polling pass: first any data rolled into the _1 file, then new data in _0. The parameters
   * hide the fields of the same names, so this method logs through the log object passed in. A
   * failure on _1 is only logged; a failure on _0 returns false.
   */
  public boolean sendNDData(CmonUtils cmonUtils, CmonLog cmonLog) {
    String methodName = "sendNDData";
    cmonLog.debugLog(className, methodName, "", "", "Method started");
    try {
      // Check file1 if it is roll over (Modifed, length > offset) then
      // read data till end.
      boolean status  = checkAndReadRollOverFile(secondFileObj, lastModified_SecondFile);
      if(!status) {
        cmonLog.debugLog(className, methodName, "", "", "Error in reading File, '" + secondFileObj.getName() + "', which is ROLL OVER. " +
                                                        "So continue reading file - '" + firstFileObj.getName() + "'");
      }
      status = readCurrentFile(firstFileObj);
      if(!status) {
        cmonLog.errorLog(className, methodName, "", "", "Error in reading File, '" + firstFileObj.getName() + "'");
        return false;
      }
      cmonLog.debugLog(className, methodName, "", "", "Method Ends.");
      return true;
    } catch(Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception - In getAndSetDataFromFile due to -" + e);
      closeSession();
    }
    return false;
  }

  // Called only when firstfileObject reads
  private boolean readCurrentFile(File fileObj) {
    String methodName = "readCurrentFile";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts. Reading File = " + fileObj.getName() + "'");
    try {
      while(true) {
        long fileLength_old = fileObj.length();
        long fileModified_old = fileObj.lastModified();
        // Set offset to zero when file truncated otherwise file remains zero size.
        if(offSet > fileLength_old) {
          cmonLog.errorLog(className, methodName, "", "", "File is truncated so setting offset to Zero.");
          offSet = 0;
        }
        cmonLog.debugLog(className, methodName, "", "", "Reading file from '" + offSet + "' offset. File Size is '" + fileLength_old + "', " + 
                                                        "Last Modified before reading '" + fileModified_old + "'");
        // Read from offset till end
        int bytesToRead = (int) (fileLength_old - offSet);
        cmonLog.debugLog(className, methodName, "", "", "bytes to read '" + bytesToRead + "' and continue reading...");
        if(bytesToRead == 0) {
          cmonLog.debugLog(className, methodName, "", "", "bytesToRead is zero and thread is going to sleep for '" + (interval) + "' seconds.");
          break;
        }
        long timeToReadFile = System.currentTimeMillis();
        readAndSendFileTillEnd(fileObj, bytesToRead);
        long fileLength_new = fileObj.length();
        long fileModified_new = fileObj.lastModified();
        long endTime =  System.currentTimeMillis();
        cmonLog.debugLog(className, methodName, "", "", "Time to read and send file content - '" + fileObj.getName() + "' is " + (endTime - timeToReadFile)/1000 + " seconds.");

        boolean isFileLengthSame = (fileLength_old == fileLength_new ? true : false);
        boolean isLastModifiedSame = (fileModified_old == fileModified_new ? true : false);

        if(isFileLengthSame && isLastModifiedSame) {
          cmonLog.debugLog(className, methodName, "", "", "File Size and Last Modified time is same, so offset at '" + offSet + "', " + 
                                                          "and thread is going to sleep for '" + interval + "' seconds.");
          break;
        }

        cmonLog.debugLog(className, methodName, "", "", "File size, before reading file - '" + fileLength_old + "', " +
                                                        "File size after reading file - '" + fileLength_new + "'");
        cmonLog.debugLog(className, methodName, "", "", "Last Modified, before reading file - '" + fileModified_old + "', " +
                                                        "Last Modified after reading file - '" + fileModified_new + "'");
        // The _1 file is read only when its time on disk differs from the stored one. It is read
        // from the same offSet used for _0, so only bytes past that position are sent; offSet is
        // then reset to 0 for the new _0.
        if(secondFileObj.exists()) {
          long secondFileNewLastModified = secondFileObj.lastModified();
          if (secondFileNewLastModified != lastModified_SecondFile) {
            boolean status  = checkAndReadRollOverFile(secondFileObj, lastModified_SecondFile);
            if(!status) {
              cmonLog.debugLog(className, "isRollOverStateOccur", "", "", "Error in reading File, '" + secondFileObj.getName() + "', which is ROLL OVER. " +
                                                                          "So continue reading file - '" + fileObj.getName() + "'");
            }
          }
        } 
      }
    } catch (Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception due to - " + e);
      return false;
    }
    cmonLog.debugLog(className, methodName, "", "", "Method Ends.");
    return true;
  }

  // Returns true when the file has data beyond offSet that is still to be read
  private boolean isFileRollOver(File file) {
    String methodName = "isFileRollOver";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts. File - '" + file.getName() + "', " +
                                                          "File Size = '" + file.length() + "', offSet = '" + offSet + "'");
    if(offSet > file.length()) {
      cmonLog.errorLog(className, methodName, "", "", "ERROR: Offset is greater then File Size. " +
                                                      "File - '" + file.getName() + "', File Size = '" + file.length() + "', " +
                                                      "offSet = '" + offSet + "'. But continue reading...");
      return false;
    } else if(offSet == file.length()) {
      cmonLog.debugLog(className, methodName, "", "", "File is RollOver but it read fully as Offset is equal to File Size. " +
                                                          "File - '" + file.getName() + "', File Size = '" + file.length() + "', " +
                                                          "offSet = '" + offSet + "'.");
      return false; 
    } else if(offSet < file.length()) {
      cmonLog.debugLog(className, methodName, "", "", "File is RollOver, so reading data which is rollovered to file - '" + file.getName() + "', " +
                                                          "File Size = '" + file.length() + "', offSet = '" + offSet + "'. " + 
                                                          "Data to be Read - '" + (file.length() - offSet) + "' bytes.");
      return true;
    }
    return true;
  }

  /*
   *   If roll over state occur then read data from file one(netdiagout_1.txt file) and then read from current file
   */
  private boolean checkAndReadRollOverFile(File file, long lastModifiedTime_StoredInVariable) {
    String methodName = "checkAndReadRollOverFile";
    cmonLog.debugLog(className, methodName, "", "", "Method Starts. File - '" + file.getName() + "', Saved Last modified = '" + lastModified_SecondFile + "'");

    boolean status = false;
    // Check here the file is created
    if (file.exists()) {
      // check for the modified state
      // check for the offset state
      // if both cases are true then roll over occur
      if(file.lastModified() > lastModifiedTime_StoredInVariable) { // For Modified state
        cmonLog.debugLog(className, methodName, "", "", "File - '" + file.getName() + "', is MODIFIED.");
        if(isFileRollOver(file)) {
          // read file 1 till end
          int bytesToRead = (int) (file.length() - offSet);
          cmonLog.debugLog(className, methodName, "", "", "File - '" + file.getName() + "', File Last Modified '" + file.length() + ",' " +
                                                                "Offset = '" + offSet + "', bytesToRead = '" + bytesToRead + "'");
          status = readAndSendFileTillEnd(file, bytesToRead);
          if(!status) {
            cmonLog.errorLog(className, methodName, "", "", "Error in reading file - '" + file.getName() + "', till end.");
            return false;
          }
        }
      } else {
        cmonLog.debugLog(className, methodName, "", "", "File - '" + file.getName() + "', is NOT MODIFIED.");
      }
    } else {
      cmonLog.debugLog(className, methodName, "", "", "File - '" + file.getName() + "', is NOT CREATED.");
    }
    cmonLog.debugLog(className, methodName, "", "", "Method Ends.");
    return true;
  }

  /**
   * Seeks to offSet and reads exactly bytesToRead bytes. readFully throws EOFException if the file
   * has become shorter, and that is caught, returning false.
   */
  private boolean readAndSendFileTillEnd(File roFile, int bytesToRead) { 
    String methodName = "readAndSendFileTillEnd";
    cmonLog.debugLog(className, methodName, "", "", "Method Called. File Name = '" + roFile.getName() + "', " +
                                                    "File Size =" +  roFile.length() + ", length of data to be read = " + bytesToRead + 
                                                    ", offset = " + offSet); 
    try {
      RandomAccessFile rafFile = new RandomAccessFile(roFile, "r");
      byte[] readWholeFile = new byte[bytesToRead];
      rafFile.seek(offSet);
      cmonLog.debugLog(className, methodName, "", "", "Offset seek at '" + offSet + "'");
      rafFile.readFully(readWholeFile, 0, readWholeFile.length);
      if(readWholeFile.length != bytesToRead) {
        cmonLog.errorLog(className, methodName, "", "", "Whole file is not read properly as readWholeFile length = '" + readWholeFile.length + "', " +
                                                        "and File data length to send = '" + bytesToRead + "' is not same.");
        return false;
      }
      boolean status = sendDataInChunk(readWholeFile, roFile);
      if(!status) {
        cmonLog.errorLog(className, methodName, "", "", "Error in sending data in chunk.");
        rafFile.close();
        return false;
      }
      // If firstfileName and file name not equal then it means rollover occur so 
      // set offset to zero otherwise not 
      if(!roFile.getName().equals(firstFileName)) {
        offSet = 0;
        lastModified_SecondFile = roFile.lastModified();
        cmonLog.debugLog(className, methodName, "", "", "Setting offset to zero '" + offSet + "', Last Modified time = " + lastModified_SecondFile);
      } else {
        // Get the offset at the end of the file to read further from offset
        offSet = rafFile.getFilePointer();
        cmonLog.debugLog(className, methodName, "", "", "Reading file till '" + offSet + "' offset. " +
                         "File Size = '" + roFile.length() + "', File length to be read = '" + (roFile.length() - offSet) + "'");
      }
      rafFile.close();
      return true;
    } catch(FileNotFoundException e) {
      cmonLog.errorLog(className, methodName, "", "", "File not found, at path - " + roFile.getAbsolutePath());
    } catch(Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception due to - " + e);
    }
    return false;
  }

  public String getDirNameWithPath() { 
    return this.dirNameWithPath;
  }

  /**
   * Checks only that the path exists, not that it is a directory. On failure the stored path is
   * left unchanged.
   */
  public boolean setDirNameWithPath(String dirNameWithPath) {
    String methodName = "setDirNameWithPath";
    try {
      File dir = new File(dirNameWithPath);
      if(!dir.exists()) {
        cmonLog.errorLog(className, methodName, "", "", "Directory not exist at path - '" + dirNameWithPath + "'");
        return false;
      } else {
        this.dirNameWithPath  = dirNameWithPath;
      }
    } catch (Exception e) {
      cmonLog.errorLog(className, methodName, "", "", "Exception due to  - '"+ e);
      closeSession();
      return false;
    }
    return true; // set the dir.
  }

  // Standalone run: reads the files and prints their content to the console
  public static void main(String[] args) {
    String cmdArgs = "abc -f C:/Users/testuser/Desktop/sample/net/opt -s 10";
    SendDataForNetDiagnosis diagnosis = new SendDataForNetDiagnosis();
    diagnosis.isfromMain = true;
    diagnosis.parseOption(args.length > 0 ? args : cmdArgs.split(" "));
    diagnosis.runOnce();
  }

}
