/*
 * Gathers the agent's runtime settings: controller (NDC) addresses, tier, server, instance and
 * environment names, and timeouts and intervals kept in milliseconds. It gets them either by
 * parsing the cmon.env file under the work path or by querying the cloud instance metadata server
 * over HTTP. checkAndGetControllerAddress first calls clear() to restore defaults, then fills
 * controllerAddressMap and pushes backup controller lists into ServerAgent objects that are
 * already running. isCmonEnvModified compares the file's timestamp with the one recorded during
 * that parse. The class also holds helpers for build auto-upgrade: a free disk space check through
 * an external command, version strings turned into numbers for comparison, MD5 checksum checking
 * and work-directory path builders.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ServerAgentHelper {

  /**
   * Used as the class tag in log calls.
   */
  public String className = "ServerAgentHelper";
  private CmonConfig cmonConfig;
  private CmonLog cmonLog;
  private CmonUtils cmonUtils;
  /**
   * Return codes of sendGCPRequest; they are bytes so callers can compare them directly with its
   * result.
   */
  public static final byte SUCESS = 1;
  public static final byte FAIL = 0;
  /**
   * Instance name that clear() installs and that is kept when INSTANCE is absent from cmon.env.
   * Until clear() first runs, instanceName is still "".
   */
  private String DEFAULT_INSTANCE = "CMON";
  private String tierName = "";
  private String serverName = "";
  private String instanceName = "";
  private String envName = "";
  private String cmonVersion = "";
  /**
   * Milliseconds per second. Each configured interval is read in seconds and multiplied by this,
   * so every duration field below is in milliseconds.
   */
  private static final int SECOND = 1000;
  /**
   * Default 10,000 ms, replaced by NDC_ACK_TIMEOUT from cmon.env; clear() restores the default.
   */
  private int ndcAckTimeout = 10 * SECOND;
  private int ndcGetConfigInterval = 10 * SECOND;
  /**
   * Default 60,000 ms. NDC_CONNECTION_RETRY_INTERVAL values below 1 ms after conversion, or
   * unparsable ones, fall back to this default.
   */
  private long connectrionRetryInterval = 60 * SECOND;
  private long dataSampleInterval = SECOND;
  private long dataConnectionHBInterval = 5 * 60 * SECOND;
  /**
   * Headroom added to the build size before comparing with free disk space: 200 * 1024 * 1024 =
   * 209,715,200 bytes.
   */
  private long MB_200 = 200 * 1024 * 1024;
  /**
   * Index into the captured command output; only the first line of the disk space command is
   * parsed.
   */
  private int FIRSTLINE = 0; // line number
  private int autoUpgradeTimeOut = 60 * SECOND; // Default 1 minutes, In milliseconds
  private int autoUpgradeMaxConnRetryCount = 5;
  private long maxResponseTimeOut = 300 * SECOND; //default 5 minutes, in ms 
  /**
   * Modification time of cmon.env recorded by the last parse. The value 0 means no parse has
   * recorded one since clear(), so any existing file then counts as modified.
   */
  private long lastModifiedCmonEnvFile = 0;
  /**
   * Keyed by "host:port". runningSA uses the same key form, so backup lists can be matched to
   * running agents. The map is public and its instance is reused: clear() empties it rather than
   * replacing it.
   */
  public ConcurrentHashMap<String, NDCServerInfo> controllerAddressMap = new ConcurrentHashMap<String, NDCServerInfo>();
  private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy' 'HH:mm:ss");
  /**
   * Handle for an upgrade worker; stopAutoBuldUpgradeThread only drops this reference.
   */
  public AutoUpgradeCmonBuild autoUpgradeCmonBuild = null;
  /**
   * Filled by doSslHandshake and applied only to HTTPS connections opened in
   * sendGCPRequestToServer. While null, such connections keep the JVM defaults.
   */
  private SSLSocketFactory sslSocketFactory = null;
  private HostnameVerifier sslHostnameVerifier = null;
    
  //Constructor
  public ServerAgentHelper(CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils) {
    // Only stores the collaborators. No configuration is read here, so every setting keeps its
    // declared default until checkAndGetControllerAddress or sendGCPRequest runs.
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    this.cmonUtils = cmonUtils;
  }
  
  /**
   * In milliseconds; 300,000 unless MAX_RESPONSE_TIMEOUT was parsed.
   */
  public long getMaxResponseTimeOut() {
    return maxResponseTimeOut;
  }
  
  public void stopAutoBuldUpgradeThread() {
    // Clears the field only; nothing here signals or waits for the upgrade object.
    autoUpgradeCmonBuild = null;
  }
  
  public int getAutoUpgradeTimeOut() {
    // In milliseconds; 60,000 unless AUTO_UPGRADE_TIMEOUT was parsed.
    return autoUpgradeTimeOut;
  }

  /*
   * This method is called to check available disk space before extract cmon build.
   *  @param failureReason, for getting reason of failure
   *  @param fileSize, cmon build size.
   */
  public boolean checkAvailDiskSpace(StringBuffer failureReason, long fileSize) {
    // Returns true only when the first output line of the bin/nsi_get_disk_space helper parses as
    // a byte count strictly greater than fileSize + 209,715,200. Example: fileSize 50,000,000
    // needs more than 259,715,200 bytes free; exactly 259,715,200 fails. Failures with a known
    // cause append a reason to failureReason. An exception only logs and returns false with the
    // buffer unchanged.
    cmonLog.debugLog(className, "checkAvailDiskSpace", "", "", "Method called. File Size = " + fileSize);
    String command = cmonConfig.getCmonWorkPath() + File.separator + "bin" + File.separator + "nsi_get_disk_space";
    Process p = null;
    try {
      // exec runs the helper directly, without a shell; its standard output is read below.
      p = Runtime.getRuntime().exec(command);
      //disk space required = cmon build size + 200MB
      long diskSpaceReq = fileSize + MB_200;
      if (p != null) {
        // Standard output is drained to end of stream before the process is destroyed in finally,
        // so the whole output is captured.
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream())); // getting disk space 

        String ls = "";
        ArrayList outputList = new ArrayList();
        while ((ls = stdInput.readLine()) != null) {
          outputList.add(ls);
        }
        stdInput.close();

        cmonLog.debugLog(className, "checkAvailDiskSpace", "", "", "command  =[" + command + "], output = [" + outputList.toString() + "]");

        if (outputList.size() > 0) {
          long fileSizeInt = 0; 
          try {
            // The line must be a bare integer: Long.parseLong rejects units or surrounding spaces,
            // so "1024 " takes the catch branch and the bad text goes into failureReason.
            fileSizeInt = Long.parseLong((String) outputList.get(FIRSTLINE));
          } catch(Exception ex) { 
            failureReason.append("Recevied invalid available memory (" + (String) outputList.get(FIRSTLINE) + ") from command: " + command);
            cmonLog.debugLogStackTrace(className, "checkAvailDiskSpace", "", "", "Exception in parsing file size = " , ex);
            return false;
          }
          cmonLog.debugLog(className, "checkAvailDiskSpace", "", "", "Avialable memory = " + fileSizeInt + " bytes.");
          // Strict comparison, so free space equal to the requirement counts as insufficient.
          if (fileSizeInt > diskSpaceReq) {
            cmonLog.debugLog(className, "checkAvailDiskSpace", "", "", " Available memory ( " + fileSizeInt + " bytes) is larger than required file size = " + MB_200 + " bytes."); 
            return true;
          } else {
            cmonLog.debugLog(className, "checkAvailDiskSpace", "", "", "Avilable memory(" + fileSizeInt + " byets) is not" + " available as required memory(" + MB_200 + " bytes)." );
            failureReason.append("Avialable memory(" + fileSizeInt + " bytes) is smaller than required memory(" + MB_200 + " bytes).");
            return false;
          }
        } else {
          // An empty output list means the helper printed nothing; it is treated as a failure
          // rather than as zero free space.
          cmonLog.errorLog(className, "checkAvailDiskSpace", "", "", ". Command = " + command);
          failureReason.append("Comand output is empty, avialable disk space is not checked. Command: " + command);
          return false;
        }
      } else {
        cmonLog.errorLog(className, "checkAvailDiskSpace", "", "", "Process is not started to check available disk space. Command = " + command);
        failureReason.append("Process is not started to check available dis space. Command = " + command);
        return false;
      }
    } catch (Exception exp) {
      // Covers exec failing to start the command and read errors. failureReason is not touched on
      // this path and the method falls through to return false.
      cmonLog.errorLog(className, "checkAvailDiskSpace", "", "", "Exception in getting available disk space " + exp);
    } finally {
      // Runs on every exit path, including the early returns, so the child process is always
      // destroyed once it was created.
      if(p != null)
        p.destroy();
    }
    return false;
  }
  
  /*
   * This method is called to compare the NDC version with current cmon version.
   * @param ndcVersion, which is recieved form NDC.
  */
  public byte compareCmonVerstion(String ndcVersion) {
    // Converts both versions to numbers with getCmonVersionAsNumber and maps the outcome to a byte
    // code. -1 means the NDC version is empty, "NA" or unparsable; -2 means the same for the local
    // version; -3 or -4 means that side parsed below 1; 0 means equal, 1 means different, and 2
    // means an exception occurred. Example: NDC "4.1.5#12" gives 41512 and local "4.1.6#3" gives
    // 4163, so the result is 1.
    cmonLog.debugLogAlways(className, "compareCmonVerstion", "", "", " NDCVersion = " + ndcVersion);
    // for failure, return 2
    int retCode = 2;
    try {
      // Re-reads etc/version on every call. When that read fails it yields "", which
      // getCmonVersionAsNumber turns into -1, producing code -2.
      String cmonVersionStr = getCmonVersion();
      long ndcVersionInt = getCmonVersionAsNumber(ndcVersion);
      long cmonVersionInt = getCmonVersionAsNumber(cmonVersionStr);
      //check for version is availability
      if(ndcVersionInt == -1) {
        cmonLog.debugLog(className, "compareCmonVerstion","","", " NDC version = " + ndcVersionInt);
        return -1;
      }
      if(cmonVersionInt == -1) {
        cmonLog.debugLog(className, "compareCmonVerstion", "", "", "cmon version = " + cmonVersionInt);
        return -2;
      }
      //check invaild versio for cmon and ndc
      if (ndcVersionInt < 1) {
        cmonLog.errorLog(className, "compareCmonVerstion", "", "", "Invalid NDC cmon version = " + cmonVersionInt + " from = " + ndcVersion);
        return -3;
      }
      if (cmonVersionInt < 1) {
        cmonLog.debugLog(className, "compareCmonVerstion", "", "", "Invalid  cmon version = " + cmonVersionInt + " from = " + cmonVersionStr);
        return -4;
      }
      // checkingversion fron NDC and cmon.
      // if versions are same then return 0
      if(ndcVersionInt == cmonVersionInt) {
        cmonLog.debugLog(className, "compareCmonVerstion", "", "", "NDC version " + ndcVersionInt + " is equal" + " with current cmon version " + cmonVersionInt);
        retCode = 0;
      } else if(ndcVersionInt <= cmonVersionInt && ndcVersionInt >= cmonVersionInt) {
        retCode = 2;      
      } else {
        cmonLog.debugLog(className, "compareCmonVerstion", "", "", "NDC version " + ndcVersionInt + "is not match with " + "current cmon version " + cmonVersionInt);
        retCode = 1;
      }
    } catch (Exception ex) {
      cmonLog.debugLogStackTrace(className, "compareCmonVerstion", "", "", "Exception in compare cmon version = ", ex);
    }
    return (byte)retCode;
  }

  /* This method is called to get integer value of cmon version value
   * @param cmonVersion, version of cmon
   */
  public long getCmonVersionAsNumber(String cmonVersion) {
    // Turns a version string into a number by deleting every "#" and "." and parsing what is left.
    // Example: "4.1.5#12" becomes "41512" and then 41512. "" and "NA" return -1 before parsing, as
    // does any text with other characters, such as "4.1-beta". A null argument throws
    // NullPointerException at the first equals call, since nothing checks it first.
    cmonLog.debugLogAlways(className, "getCmonVersionAsNumber", "", "", "cmon Version = " + cmonVersion);
    String  c_cmonVersion = cmonVersion;
    long lCmonVersion = 0;
    if(c_cmonVersion.equals("") || c_cmonVersion.equals("NA")) {
      cmonLog.errorLog(className, "getCmonVersionAsNumber", "", "", "CMON version is not available in = " + c_cmonVersion);
      return -1;
    }
    // remove # separator
    c_cmonVersion = c_cmonVersion.replace("#", "");
    // remove all "." from cmon version such as 1.1.300.123 convert to 11300123 
    c_cmonVersion = c_cmonVersion.replace(".", "");
    try {
      // Long.parseLong also accepts a leading sign, so "-5" passes here and is left for the
      // caller's below-1 checks.
      lCmonVersion = Long.parseLong(c_cmonVersion); 
    } catch(Exception ex) {
      cmonLog.errorLog(className, "getCmonVersionAsNumber", "", "", "Caught exception in parsing cmon version = " + c_cmonVersion + " Exception " + ex);
      return -1;
    }
    cmonLog.debugLogAlways(className, "getCmonVersionAsNumber", "", "", "CMON Version as number (" + lCmonVersion + ").");
    return lCmonVersion;
  }
  
  public long getConnectionRetryInterval() {
    // Milliseconds between connection attempts.
    return connectrionRetryInterval;
  }

  public long getDataSampleInterval() {
    // Milliseconds between data samples; at least 1,000 after a parse.
    return dataSampleInterval;
  }

  public long getDataConnHBInterval() {
    // Heartbeat interval of the data connection, in milliseconds.
    return dataConnectionHBInterval;
  }
  
  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public String getInstanceName() {
    return instanceName;
  }

  public void setInstanceName(String instanceName) {
    this.instanceName = instanceName;
  }
  
  public void clear() {
    // Restores each parsed setting to the value its field initializer gives, except instanceName,
    // which becomes DEFAULT_INSTANCE instead of "". The SSL fields and autoUpgradeCmonBuild are
    // left as they are. Setting lastModifiedCmonEnvFile to 0 makes isCmonEnvModified report any
    // existing file as modified until a later parse records its timestamp.
    cmonLog.debugLogAlways(className, "clear", "", "", "method called");
    tierName = "";
    envName = "";
    cmonVersion = "";
    // Empties the shared map in place, so code holding it from getControllerAddressMap sees it
    // empty until it is refilled.
    controllerAddressMap.clear();
    ndcAckTimeout = 10 * SECOND;
    ndcGetConfigInterval = 10 * SECOND;
    lastModifiedCmonEnvFile = 0;
    serverName = "";
    instanceName = DEFAULT_INSTANCE;
    connectrionRetryInterval = 60 * SECOND;
    dataSampleInterval = SECOND;
    dataConnectionHBInterval = 5 * 60 * SECOND;
    autoUpgradeTimeOut = 60 * SECOND;
    maxResponseTimeOut = 300 * SECOND;
    autoUpgradeMaxConnRetryCount = 5;
  }
  
  /*
   * This method is used to get path of upgrade history file.
  */
  public String getCmonUpgradeHistoryFilePath() {
    // Path "<work>/sys/upgrade.history"; only the string is built, and the file is neither checked
    // nor created.
    return cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + "upgrade.history" ;
  }

  /*
   * This method is used to get path of cmon.env file.
  */
  public String getCmonEnvFilePath() {
    // Path "<work>/sys/cmon.env", shared by isCmonEnvFileExist, isCmonEnvModified and
    // checkAndGetControllerAddress.
    return cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + "cmon.env";
  }

  /*
   * This method is used to get cmon build directory path.
   * If directory is not available then make
  */
  public String getCmonBuildDirectoryPath() {
    // Returns "<work>/upgrade/" with a trailing separator and creates it with mkdirs when it is
    // not a directory. Returns null if creation fails, for example when a plain file already
    // occupies that path, or when an exception occurs.
    cmonLog.debugLog(className, "getCmonBuildDirectoryPath", "", "", "Method called.");
    String dirPath = "";
    try {
      dirPath = cmonConfig.getCmonWorkPath() + File.separator + "upgrade" + File.separator ;
      File fDirFile = new File(dirPath);
      if(fDirFile.isDirectory()) {
        return dirPath;
      } else {
        cmonLog.errorLog(className, "getCmonBuildDirectoryPath", "", "", "upgrade directory not available.");
        if(fDirFile.mkdirs()) { 
          return dirPath;
        } else {
          return null;
        }
      }
    } catch(Exception ex) {
      cmonLog.stackTraceLog(className, "getCmonBuildDirectoryPath", "", "", "Exception in getting directotry path of cmon = ", ex);
    }
    return null;
  }

  /*
   * This method is used to get cmon upgrade shell directory path.
   * If directory is not available then make
  */
  public String getCmonUpgradeShellDirPath() {
    // Same pattern for "<work>/bin/", except that the exception path returns the path string built
    // so far instead of null.
    cmonLog.debugLog(className, "getCmonUpgradeShellDirPath", "", "", "Method called.");
    String dirPath = "";
    try {
      dirPath = cmonConfig.getCmonWorkPath() + File.separator + "bin" + File.separator ;
      File fDirFile = new File(dirPath);
      if(fDirFile.isDirectory()) {
        return dirPath;
      } else {
        cmonLog.errorLog(className, "getCmonUpgradeShellDirPath", "", "", "bin directory not available.");
        if(fDirFile.mkdirs()) { 
          return dirPath;
        } else {
          return null;
        }
      }
    } catch(Exception ex) {
      cmonLog.stackTraceLog(className, "getCmonUpgradeShellDirPath", "", "", "Exception in getting directotry path of cmon upgrade shell = ", ex);
    }
    return dirPath;
  }

  /*
   * This method is used to check cmon.env file is available or not. 
  */
  public boolean isCmonEnvFileExist() {
    cmonLog.debugLog(className, "isCmonEnvFileExist", "", "", "method called");
    // File.exists is also true for a directory, so a directory named cmon.env makes this return
    // true. checkAndGetControllerAddress rejects that case separately.
    File fCmonEnv = new File(getCmonEnvFilePath());
    if (fCmonEnv.exists() == false) {
      return false;
    } else {
      return true;
    }
  }

  /*
   * This method is used to net forest type 1 or 0.
   * If NF directory is avalable in cmon work directory then it returns 1.
   * Or it return 0. 
   */
  public byte getNetForestType() {
    cmonLog.debugLog(className, "getNetForestType", "", "", "method called");
    // Any file or directory named "nf" under the work path counts, since only exists() is checked.
    File fNFDir = new File(cmonConfig.getCmonWorkPath() + File.separator + "nf");
    if(fNFDir.exists()) {
      cmonLog.debugLog(className, "getNetForestType", "", "", "Inside of cmon NF directory exist.");
      return 1;
    } else {
      return 0;
    }
  }

  /*
   * This method returns the date in string format of given time(unix time).
   */
  public String getDateAsString(long dateAsLong) {
    // Formats epoch milliseconds with the "MM/dd/yyyy HH:mm:ss" pattern in the JVM's default time
    // zone. The value 0, which File.lastModified also returns for a missing file, gives "NA"; a
    // formatting exception is logged and also leaves "NA".
    String dateStr = "NA";
    try {
      if(dateAsLong == 0)
        return dateStr;
      dateStr = simpleDateFormat.format(dateAsLong);
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "getDateAsString", "", "","Caught exception in converting timestamp (" + dateAsLong + ") into date string", ex);
    }
    return dateStr;
  }

  /*
   * This method is used to check whether cmon.env file has been modified since it was last read.
   */
  public boolean isCmonEnvModified() {
    // Read-only check: true when the file's current modification time is later than the one
    // recorded by the last parse. A missing file reports 0 and so is never seen as modified. Only
    // checkAndGetControllerAddress updates the recorded time, so repeated calls keep returning
    // true until the file is parsed again.
    cmonLog.debugLogAlways(className, "isCmonEnvModified", "", "", "method called.");
    File fCmonEnvFile = new File(getCmonEnvFilePath());
    boolean modifiedFlag = false;
    cmonLog.debugLog(className, "isCmonEnvModified", "", "", "Current Modified TimeStamp = " + getDateAsString(fCmonEnvFile.lastModified()) + ", Last Modified TimeStamp = " + getDateAsString(lastModifiedCmonEnvFile));
    
    if(fCmonEnvFile.lastModified() > lastModifiedCmonEnvFile) {
      cmonLog.debugLog(className, "isCmonEnvModified", "", "", "Cmon configuration file has been modified. Current Modified TimeStamp = " + getDateAsString(fCmonEnvFile.lastModified()) + ", Last Modified TimeStamp = " + getDateAsString(lastModifiedCmonEnvFile));
      modifiedFlag = true;
    }
    cmonLog.debugLog(className, "isCmonEnvModified", "", "", "Modified Status = " + modifiedFlag);
    return modifiedFlag;
  }

  /*
   * This method reads controller address and other configurations from cmon.env file.
   * If a ServerAgent is already running for a controller then its backup NDC list is updated.
   * Configuration parse for cmon.env:-
   *  #Cmon configuration file
   *  TIER=ABC
   *  SERVER=PQRS
   *  INSTANCE=INS1
   *  CONTROLLER=203.0.113.10:7891,203.0.113.11:7891
   */
  public synchronized boolean checkAndGetControllerAddress(HashMap<String, ServerAgent> runningSA) {
    // Synchronized so that concurrent reloads cannot interleave their clear() and refill of the
    // shared fields. Every setting is reset before the file is even checked, so a missing file or
    // a false return still leaves defaults in place. The result is true only if at least one
    // controller entry with a valid port was added.
    cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "method called.");
    // Reseting History of controller configuration information and will set on the basis of cmon.env file
    FileReader fStream = null;
    BufferedReader buffReader = null;

    try {
      clear();
      String envFilePath = getCmonEnvFilePath();
      cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "CavMonAgent Configuration File Path = " + envFilePath);
      File fEnvFile = new File(envFilePath);
      if (fEnvFile.exists() == false) {
        cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "CavMonAgent Configuration File (" + envFilePath + " is not available.");
        return false;
      }

      if (fEnvFile.isDirectory()) {
        cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "CavMonAgent Configuration File (" + envFilePath + " is directory.");
        return false;
      }

      // Recorded before the contents are read, so isCmonEnvModified compares later timestamps
      // against this parse.
      lastModifiedCmonEnvFile = fEnvFile.lastModified();

      fStream = new FileReader(fEnvFile);
      buffReader = new BufferedReader(fStream);
      String line = null;
      // A later line with the same key replaces an earlier one. Keys are stored case-sensitively
      // but matched case-insensitively below, so "tier" and "TIER" are both kept and both applied,
      // in the map's unspecified iteration order.
      HashMap<String, String> bufferAgentData = new HashMap<String, String>(16);
      String[] valueArr;
      StringBuilder value = new StringBuilder();
      String backupNDCHostname = null;
      int backupNDCPort = 7892;
     
      while ((line = buffReader.readLine()) != null) {
        // Only a "#" in the first column marks a comment; an indented "#" line is split like any
        // other.
        if (line.startsWith("#"))
          continue;
        // String.split drops trailing empty strings, so "KEY=" produces a single element and is
        // skipped, like any line without "=".
        valueArr = line.split("=");
        int size = valueArr.length;
        if (size > 1) {
          if (valueArr[0] != null)
            valueArr[0] = valueArr[0].trim();
          value.delete(0, value.length());
          // Rejoins the remaining pieces so values containing "=" survive. Example: "A = b=c"
          // gives key "A" and value "b=c".
          for (int j = 1; j < size; j++) {
            if (j > 1)
              value.append("=");
            value.append(valueArr[j]);
          }
          bufferAgentData.put(valueArr[0], value.toString().trim());
        }
      }
      cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Cmon.env configurations are = " + bufferAgentData.toString());
      Set<String> keys = bufferAgentData.keySet();
      String key = "";
      String controllerName = "";
      for (Iterator<String> i = keys.iterator(); i.hasNext();) {
        key = i.next();
        // The StringBuilder is reused for each key, so it is emptied before the stored value is
        // copied in.
        value.delete(0, value.length());
        value.append(bufferAgentData.get(key));
        if (key.equalsIgnoreCase("CONTROLLER")) {
          if (value == null) {
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Address is not specified.");
          }else {
            String keyVal[]=null;
            // Comma-separated list of "host:port" entries. Example: "hostA:7891,hostB" adds
            // hostA:7891 and hostB:7892. Entries are not trimmed, so a space after a comma becomes
            // part of the host name.
            String keyValue[]=value.toString().split(",");
            for(String s:keyValue ){
              cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Address : " + s);
              keyVal = s.split(":");
              controllerName = keyVal[0];
              int controllerPort = 7892;
              if (keyVal.length < 2) 
                cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Port is not specified for respective Host = " + controllerName + " , so taking Default port as = " + controllerPort);
              try {
                // A non-numeric port skips only this entry through continue; the remaining entries
                // are still processed.
                if(keyVal.length > 1)
                  controllerPort = Integer.parseInt(keyVal[1]);
              } catch(Exception ex) {
                cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Port (" + controllerPort + ") is not valid for host = " + controllerName, ex);
                continue;
              }
              // Out-of-range ports are logged and the entry is not added; processing continues
              // with the next entry.
              if(controllerPort < 1 || controllerPort > 65535) {
                  cmonLog.errorLog(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Port (" + controllerPort + ") is not valid for host = " + controllerName);
                  cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Port (" + controllerPort + ") is not valid for host = " + controllerName);
              } else {
                cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Added NS/NDE Controller Address = " + controllerName + ":" + controllerPort);
                NDCServerAddress ndcServerAddress = new NDCServerAddress(controllerName, controllerPort, NDCServerAddress.PRIMARY);
                NDCServerInfo ndcServerInfo = new NDCServerInfo(ndcServerAddress);
                // A repeated host:port overwrites its earlier entry, so each address appears once
                // in the map.
                controllerAddressMap.put(controllerName + ":" + controllerPort, ndcServerInfo);
              }
            }    
          }

        } else if (key.equalsIgnoreCase("TIER")) {
          if (value != null) {
            tierName = value.toString();
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Tier Name = " + tierName);
          } else 
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Tier Name is not available");
        } else if (key.equalsIgnoreCase("SERVER")) {
          if (value != null) {
            serverName = value.toString();
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Server Name = " + serverName);
          } else 
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Server Name is not available");
        } else if (key.equalsIgnoreCase("INSTANCE")) {
          if (value != null) {
            instanceName = value.toString();
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Instance Name = " + instanceName);
          } else {
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Instance Name is not available");
            instanceName = DEFAULT_INSTANCE;
          }
        } else if (key.equalsIgnoreCase("backupNdcHostName")) {
          if (value != null) {
            // The host name is only kept here; it is applied to controllers after every key has
            // been read, so it does not matter whether it appears before or after CONTROLLER in
            // the file.
            backupNDCHostname = value.toString();
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Backup NDC Host Name = " + backupNDCHostname);
          } else {
            continue;
          }
        } else if (key.equalsIgnoreCase("backupNdcPort")) {
          if (value != null) {
            try {
              int backupHBPortInt = Integer.parseInt(value.toString());
              if (backupHBPortInt < 1 || backupHBPortInt > 65535) {
                cmonLog.errorLog(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Backup Port (" + backupHBPortInt + ") is not valid");
                cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Backup Port (" + backupHBPortInt + ") is not valid");
              } else {
                // An invalid or out-of-range port leaves 7892, the default that is also used when
                // backupNdcPort is absent.
                backupNDCPort = backupHBPortInt;
                cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Backup NDC Port = " + backupNDCPort);
              }
            } catch (Exception exp) {
              cmonLog.stackTraceLog(envFilePath, "checkAndGetControllerAddress", "", "", "Invalid backup port[" + value.toString() + "] has given" , exp);
            }
          } else {
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NS/NDE Controller Backup Port is not configured in cmon.env file ,so using NDC default port as = " + backupNDCPort);
          }
        } else if (key.equalsIgnoreCase("ENVIRONMENT")) {
          if (value != null) {
            envName = value.toString();
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Environment Name = " + envName);
          }
        } else if (key.equalsIgnoreCase("NDC_ACK_TIMEOUT")) {
          if( value != null ) {
            String temp = value.toString();
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NDC Acknowlege TimeOut = " + temp + " seconds.");
            try {
              // No lower bound is applied to this value. Unparsable text leaves the 10,000 ms
              // default that clear() restored.
              ndcAckTimeout = Integer.parseInt(temp) * SECOND;
            } catch(Exception ex) {
             cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalied NDC Acknowlege Timeout = " + temp, ex); 
            }
          }
        } else if (key.equalsIgnoreCase("NDC_CONNECTION_RETRY_INTERVAL")) {
          if( value != null ) {
            cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NDC_CONNECTION_RETRY_INTERVAL = " + value.toString() + " seconds.");
            try {
              // Seconds become long milliseconds. "0" or a negative value gives a result below 1
              // and restores 60,000; unparsable text does the same through the catch.
              connectrionRetryInterval = Long.parseLong(value.toString()) * SECOND;
              if(connectrionRetryInterval < 1) {
                connectrionRetryInterval = 60 * SECOND; // Default 1 minute
                cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Found NDC_CONNECTION_RETRY_INTERVAL is 0 seconds. Setting Default NDC_CONNECTION_RETRY_INTERVAL = " + connectrionRetryInterval + " seconds.");
              }
            } catch(Exception ex) {
             connectrionRetryInterval = 60 * SECOND;
             cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalied NDC_CONNECTION_RETRY_INTERVALs = " + value.toString(), ex); 
            }
          }
        }   else if (key.equalsIgnoreCase("NDC_DATA_SAMPLE_INTERVAL")) {
            if( value != null ) {
              cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NDC_DATA_SAMPLE_INTERVAL = " + value.toString() + " seconds.");
              try {
                // Same rules as the retry interval, with 1,000 ms as the fallback, e.g. "0"
                // becomes 1,000.
                dataSampleInterval = Long.parseLong(value.toString()) * SECOND;
                if(dataSampleInterval < 1) {
                  dataSampleInterval = 1 * SECOND; // Default 1 second
                  cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Found NDC_DATA_SAMPLE_INTERVAL is 0 seconds. Setting Default NDC_DATA_SAMPLE_INTERVAL = " + dataSampleInterval + " seconds.");
                }
              } catch(Exception ex) {
               dataSampleInterval = 1 * SECOND;
               cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalied NDC_DATA_SAMPLE_INTERVAL = " + value.toString(), ex); 
              }
            }
          } else if (key.equalsIgnoreCase("AUTO_UPGRADE_MAXCON_RETRY")) {
            if( value != null ) {
              cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "AUTO_UPGRADE_MAXCON_RETRY = " + value.toString() + ".");
              try {
                // A plain count, not a duration, so no SECOND scaling. Values below 1 or
                // unparsable text become 5.
                autoUpgradeMaxConnRetryCount = Integer.parseInt(value.toString());
                if(autoUpgradeMaxConnRetryCount < 1) {
                  autoUpgradeMaxConnRetryCount = 5; // Default 5 times
                  cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Found AUTO_UPGRADE_MAXCON_RETRY is less then 1. Setting Default AUTO_UPGRADE_MAXCON_RETRY = " + autoUpgradeMaxConnRetryCount + " .");
                }
              } catch(Exception ex) {
                autoUpgradeMaxConnRetryCount = 5;
               cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalid AUTO_UPGRADE_MAXCON_RETRY = " + value.toString(), ex); 
              }
            }
          } else if (key.equalsIgnoreCase("AUTO_UPGRADE_TIMEOUT")) {
            if( value != null ) {
             cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "AUTO_UPGRADE_TIMEOUT = " + value.toString() + " seconds.");
              try {
                // int arithmetic: any value above 2,147,483 seconds wraps. For example, 2,147,484
                // * 1000 becomes -2,147,483,296, which the below-1 check replaces with 60,000.
                autoUpgradeTimeOut = Integer.parseInt(value.toString()) * SECOND;
                if(autoUpgradeTimeOut < 1) {
                  autoUpgradeTimeOut = 60 * SECOND; // Default 1 minute
                  cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Found AUTO_UPGRADE_TIMEOUT is less then 1 seconds. Setting Default AUTO_UPGRADE_TIMEOUT = " + autoUpgradeTimeOut + " ms.");
                }
              } catch(Exception ex) {
                autoUpgradeTimeOut = 60 * SECOND;
               cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalied AUTO_UPGRADE_TIMEOUT = " + value.toString(), ex);
              } 
            }
          } else if (key.equalsIgnoreCase("MAX_RESPONSE_TIMEOUT")) {
            if( value != null ) {
              cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "MAX_RESPONSE_TIMEOUT = " + value.toString() + " seconds.");
              try {
                // The product is computed in int before it is widened to long, and no lower bound
                // is applied. Unparsable text sets 300,000 ms.
                maxResponseTimeOut = Integer.parseInt(value.toString()) * SECOND;
                cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "MAX_RESPONSE_TIMEOUT = " + maxResponseTimeOut + " ms.");
              } catch(Exception ex) {
                 maxResponseTimeOut = 60 * 5 * SECOND;
                cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalied MAX_RESPONSE_TIMEOUT = " + value.toString(), ex);
              } 
            }
          } else if (key.equalsIgnoreCase("NDC_DATA_HB_INTERVAL")) {
            if( value != null ) {
              cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NDC_DATA_HB_INTERVAL = " + value.toString() + " seconds.");
              try {
                // Long arithmetic, so large second counts do not wrap here. Values below 1 or
                // unparsable text give 300,000 ms.
                dataConnectionHBInterval = Long.parseLong(value.toString()) * SECOND;
                if(dataConnectionHBInterval < 1) {
                  dataConnectionHBInterval = 5 * 60 * SECOND; // Default five minutes
                  cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Found NDC_DATA_HB_INTERVAL is 0 seconds. Setting Default NDC_DATA_HB_INTERVAL = " + dataConnectionHBInterval + " seconds.");
                }
              } catch(Exception ex) {
               dataConnectionHBInterval = 5 * 60 * SECOND;
               cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalied NDC_DATA_HB_INTERVAL = " + value.toString(), ex); 
              }
            } 
          } else if (key.equalsIgnoreCase("NDC_GET_CONFIG_INTERVAL")) {
            if( value != null ) {
              String temp = value.toString();
              cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "NDC GET Config Interval = " + temp + " seconds.");
              try {
                // Values below 1 fall back to 10,000 ms. Unparsable text leaves the default that
                // clear() restored.
                ndcGetConfigInterval = Integer.parseInt(temp) * SECOND;
                if(ndcGetConfigInterval < 1) {
                  ndcGetConfigInterval = 10 * SECOND; // Default Ten seconds
                  cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Found NDC Get Config interval is 0 seconds. Setting Default NDC GET Config Interval = " + ndcGetConfigInterval + " seconds.");
                }
              } catch(Exception ex) {
               cmonLog.debugLogStackTrace(className, "checkAndGetControllerAddress", "", "", "Invalied NDC HeartBeat Interval = " + temp, ex); 
              }
            }
          }
      } 
     // Backup NDC entry ndc ip has been updated, and maps are created now update primary
      if (backupNDCHostname != null) {
        NDCServerAddress ndcServerAddress = new NDCServerAddress(backupNDCHostname, backupNDCPort, NDCServerAddress.BACKUP);
        for (String ndcAddress : controllerAddressMap.keySet()) {
          controllerAddressMap.get(ndcAddress).addBackupNDCAddress(ndcServerAddress);
        }
      }
      // if ndc is running and new ndc list is received then update the list
      Set<String> updatedMap = controllerAddressMap.keySet();
      if (updatedMap.size() > 0) {
        cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Available NDC Controllers = " + updatedMap + ", Running ServerAgent = " + runningSA.keySet());
        for(String ndcAddress : updatedMap) {
          // runningSA uses the same "host:port" key form. Running agents whose controller no
          // longer appears in the file are not touched here.
          ServerAgent serverAgent = runningSA.get(ndcAddress);
          // if ndc ip in updated list is also running then update the NDC 
          if (serverAgent != null) {
            cmonLog.debugLog(className, "checkAndGetControllerAddress", "", "", "Updating NDC Backup list with " + controllerAddressMap.get(ndcAddress).getBackupNDCServerList()); 
            if(controllerAddressMap.get(ndcAddress).getBackupNDCServerList() != null) {
             serverAgent.getNdcServerInfo().updateNDCServerInfo(controllerAddressMap.get(ndcAddress).getBackupNDCServerList());  
            } // If list is null then NDC dont have any backup entry
          }
        }
      }
      // The return value reflects only whether any controller was added; the other settings are
      // applied either way.
      if (controllerAddressMap.size() > 0) {
        cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "Available NS/NDE Controller Address = " + controllerAddressMap.size());
        return true;
      } else {
        return false;
      }
    } catch (Exception exception) {
      // Settings applied before the exception stay in place; only the return value reports the
      // failure.
      cmonLog.stackTraceLog(className, "checkAndGetControllerAddress", "", "", "Caught exception on checking controller information", exception);
      return false;
    } finally {
      try {
        if (buffReader != null) {
          // Closing the BufferedReader also closes the FileReader it wraps, so the second close
          // that follows has nothing left to release.
          buffReader.close();
        }
        if (fStream != null) {
          fStream.close();
        }
      } catch (Exception expClose) {
        cmonLog.stackTraceLog(className, "checkAndGetControllerAddress", "", "", "Caught exception in closing file.", expClose);
      }
    }
  }

  public ConcurrentHashMap<String, NDCServerInfo> getControllerAddressMap() {
    return controllerAddressMap;
  }
  
  public String getTierName() {
    return tierName;
  }

  public void setTierName(String tierName) {
    this.tierName = tierName;
  }

  public String getEnvName() {
    return envName;
  }

  public void setEnvName(String envName) {
    this.envName = envName;
  }

  public String getCmonVersion() {
    // Reads "<work>/etc/version", taking the second space-separated token of lines starting with
    // "VERSION" and "BUILD". Example: "VERSION 4.1.5" and "BUILD 12" give "4.1.5#12". Without
    // BUILD the result is "4.1.5#"; without VERSION it is "NA" even if BUILD exists. A missing
    // file or a directory gives "NA", and an exception gives "". Each call overwrites the
    // cmonVersion field.
    cmonLog.debugLog(className, "getCmonVersion", "", "", "method called");
    String filePath = cmonConfig.getCmonWorkPath() + File.separator + "etc" + File.separator + "version";
    try { 
      cmonVersion = "";
      String cmonVersionStr = "";
      String cmonBuildNo = "";

      File versionFile = new File(filePath);
      if (versionFile.exists() == false) {
        return "NA"; 
      } 
      if (versionFile.isDirectory()) {
        return "NA";
      }

      FileReader fStream = new FileReader(versionFile);
      BufferedReader buffReader = new BufferedReader(fStream);
      String line = null;
      String rowData[] = null;
      
      while ((line = buffReader.readLine()) != null) {
        // Prefix match, so a line such as "VERSIONS x" is also taken, and the last matching line
        // wins.
        if (line.startsWith("VERSION")) {
          // Splits on a single space: "VERSION  4.1" with two spaces yields "" as the second
          // token, which ends up as "NA".
          rowData = line.split(" ");
          int size = rowData.length;
          if (size > 1)
            cmonVersionStr = rowData[1];
        } 
        if(line.startsWith("BUILD")) {
          rowData = line.split(" ");
          int size = rowData.length;
          if (size > 1)
            cmonBuildNo = rowData[1];
        }
      }

      if (cmonVersionStr.equals("") == false)
        cmonVersion = cmonVersionStr;
      
      if (cmonVersionStr.equals("") == false)
        cmonVersion = cmonVersion + "#" + cmonBuildNo;

      if (cmonVersion.equals("")) 
        cmonVersion = "NA";
      
    } catch(Exception ex) {
      cmonLog.stackTraceLog(className,"getCmonVersion", "", "", "caught exception in getting cmon verion from file = " + filePath, ex);
      cmonVersion = "";
    }
    return cmonVersion;
  }

  public void setCmonVersion(String cmonVersion) {
    this.cmonVersion = cmonVersion;
  }

  public int getNdcAckTimeout() {
    return ndcAckTimeout;
  }

  public void setNdcAckTimeout(int ndcAckTimeout) {
    this.ndcAckTimeout = ndcAckTimeout;
  }

  public int getNDCGetConfigInterval() {
    return ndcGetConfigInterval;
  }
  
  public void setNDCGetConfigInterval(int ndcGetConfigInterval) {
    this.ndcGetConfigInterval = ndcGetConfigInterval;
  }

  public String getHostName(String flag) {
    // The flag "HOST" (case-sensitive) returns the local host name; any other value returns the
    // local IP address text. Any failure, including a null flag hitting equals, is caught and
    // returns "".
    cmonLog.debugLog(className, "getHostName", "", "", "method called, Type = " + flag);
    String host_ip = "";
    try {
      InetAddress ip = InetAddress.getLocalHost(); 
      if(flag.equals("HOST"))
        host_ip = ip.getHostName();
      else
        host_ip = ip.getHostAddress();
      cmonLog.debugLog(className, "getHostName", "", "", "Host/IP = " + host_ip);
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "getHostName", "", "", "Caught exception ", ex);
    }
    return host_ip;
  }
  
  /*
   * Calculating build file checksum
   */
  public boolean checkCheckSum(File downloadFile, String checksum) {
    // Computes the file's MD5 in 8 KB chunks and compares its hex form with the expected checksum.
    // Any exception, such as an unreadable file or a null checksum reaching intern(), returns
    // false. A null downloadFile throws before the try, from the log call.
    cmonLog.debugLog(className, "checkCheckSum", "","", "Method Called . Check sum = " + checksum + ", File = " + downloadFile.getAbsolutePath());
    try {
      FileInputStream input = new FileInputStream(downloadFile.getPath());
      MessageDigest md = MessageDigest.getInstance("MD5");

      byte[] buf = new byte[8192];
      int len;
      while ((len = input.read(buf)) > 0) {
        md.update(buf, 0, len);
      }

      byte[] b = md.digest();
      StringBuffer result = new StringBuffer("");
      for (int i = 0; i < b.length; i++) {
        // Adding 0x100 forces three hex digits, and dropping the first one keeps a zero-padded
        // pair. Example: byte 0x0a becomes 0x10a, then "10a", then "0a". The digest string is
        // therefore 32 lower-case characters.
        result.append( Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 ) );
      }  

      String monitorChecksum = result.toString();
      cmonLog.debugLog(className, "checkCheckSum", "", "", "checksum for file transfer = " + monitorChecksum);
      // Interned strings with equal content are the same object, so == here compares content
      // exactly. An upper-case expected checksum therefore does not match.
      if (monitorChecksum.intern() == checksum.intern()) {
        cmonLog.debugLogAlways(className, "downloadCmonBuild", "", "", "checksum " + monitorChecksum + " is same as checksum " + checksum +" provided by responce Message. ");
        return true;
      } else {
        cmonLog.debugLogAlways(className, "downloadCmonBuild", "", "", "checksum " + monitorChecksum + " is not same as checksum " + checksum + " provided by responce Message. ");
        return false;
      }
    } catch (Exception ex) {
      cmonLog.stackTraceLog(className, "checkCheckSum", "", "", "Exception in getting checksum = ", ex);
      return false;
    }
  }
  
  /*This method is used to get cmon configuration info from google cloud metadata.
    It will set control address map and tiername*/
    public byte sendGCPRequest()
    {
      // Fills controllerAddressMap and tierName from instance metadata. It makes up to four
      // requests, in this order: primary controller, tier, backup host, backup port. Only a
      // missing or empty primary, a bad primary port, or an exception returns FAIL; tier and
      // backup problems are logged and still end in SUCESS. Unlike checkAndGetControllerAddress it
      // does not call clear(), so all other settings keep their current values.
      cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "method called");
      controllerAddressMap.clear();
      tierName = "";
      
      String backUpNDCPortUrl = "http://metadata.google.internal/computeMetadata/v1/instance/attributes/cav_ndc_backup_port";
      String backUpNDCIpUrl = "http://metadata.google.internal/computeMetadata/v1/instance/attributes/cav_ndc_backup_ip";
      String ndcConIpUrl = "http://metadata.google.internal/computeMetadata/v1/instance/attributes/cav_ndc_ip";
      String tierNameUrl = "http://metadata.google.internal/computeMetadata/v1/instance/attributes/cav_tier";
      
      try {    
      
        // sendGCPRequestToServer returns null for an unreachable server or a non-200 status, and
        // "" for an empty 200 body. Both count as failure for the primary controller.
        String result = sendGCPRequestToServer(ndcConIpUrl);
        if (result == null)
        {
          cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "Response is not received or URL(" + ndcConIpUrl + ") is not acessible");
          return FAIL;
        }
        else if(result.equals("") ) { // NDC ip can't be empty
          cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "GCP don't have NDC Controller entry. URL = " + backUpNDCIpUrl);
          return FAIL;
        } else {
          String controllerName = "";
         
          // "host" alone uses port 7892. "host:port" is parsed and range-checked. With more than
          // one ":", such as "a:1:2", no port is parsed: host "a" is kept with port 7892.
          String keyVal[] = result.split(":");
          controllerName = keyVal[0];
          int controllerPort = 7892;
          if(keyVal.length < 2)
            cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "NS/NDE Controller Port is not specified for respective Host = " + controllerName + " , so taking Default port as = " + controllerPort);
          else if (keyVal.length == 2){
            try {
              controllerPort = Integer.parseInt(keyVal[1]);
               
            }catch(Exception ex){
              cmonLog.stackTraceLog(className, "sendGCPRequest", "","", "NS/NDE Controller Port ("+ controllerPort + ") is not valid for host = " + controllerName, ex);
              return FAIL;
            }
            if(controllerPort < 1 || controllerPort > 65535) {
                cmonLog.errorLog(className, "sendGCPRequest", "", "", "NS/NDE Controller Port (" + controllerPort + ") is not valid for host = " + controllerName);
                cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "NS/NDE Controller Port (" + controllerPort + ") is not valid for host = " + controllerName);
                return FAIL;
            }
          }
          
          cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "Added NS/NDE Controller Address = " + controllerName + ":" + controllerPort);
          NDCServerAddress ndcServerAddress = new NDCServerAddress(controllerName, controllerPort, NDCServerAddress.PRIMARY);
          NDCServerInfo ndcServerInfo = new NDCServerInfo(ndcServerAddress);
          controllerAddressMap.put(controllerName + ":" + controllerPort, ndcServerInfo);
        }
        
        // Local variable that shadows the field; the field is set explicitly through
        // this.tierName.
        String tierName = "";
        result = sendGCPRequestToServer(tierNameUrl);
        if (result == null)
        {
          cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "Response is not received or URL(" + tierNameUrl + ") is not acessible for Tier entry");
        }
        else if (!result.equals(""))
        {
          tierName = result;
          this.tierName = tierName;
          cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "Tier Name = " + tierName);
        }
        
        String backUpNDCIp = "";
        result = sendGCPRequestToServer(backUpNDCIpUrl);

        if (result == null) {
          cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "Response is not received or URL(" + backUpNDCIpUrl + ") is not acessible for BackUP NDC host name");
        } else if (!result.equals("")) {
          backUpNDCIp = result;
          // Default used when the port attribute is missing or empty. An invalid value becomes -1
          // below, which skips adding the backup without failing the call.
          int backUpNDCPort = 7892;
          result = sendGCPRequestToServer(backUpNDCPortUrl);
          if (result == null) {
            cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "Response is not received or URL(" + backUpNDCPortUrl + ") is not acessible for BackUP NDC port");
          } else if (!result.equals("")) {
            try {
              backUpNDCPort = Integer.parseInt(result);
              if (backUpNDCPort < 1 || backUpNDCPort > 65535) {
                cmonLog.errorLog(className, "sendGCPRequest", "", "", "NS/NDE BackUP Controller Port (" + backUpNDCPort + ") is not valid for BackUP host = " + backUpNDCIp);
                cmonLog.debugLogAlways(className, "sendGCPRequest", "", "", "NS/NDE BackUP Controller Port (" + backUpNDCPort + ") is not valid for BackUP host = " + backUpNDCIp);
                backUpNDCPort = -1;
              } 
            } catch (NumberFormatException nFExp) {
              cmonLog.debugLogStackTrace(className, "sendGCPRequest", "", "", "NS/NDE BackUP Controller Port (" + backUpNDCPort + ") is not valid for host = " + backUpNDCIp, nFExp);
              backUpNDCPort = -1;
            }
          }
          // The backup host is attached to every primary in the map, which at this point holds at
          // most the single controller added above.
          if (backUpNDCPort > 0) {
            NDCServerAddress ndcServerAddress = new NDCServerAddress(backUpNDCIp, backUpNDCPort, NDCServerAddress.BACKUP);
            for (String ndcAddress : controllerAddressMap.keySet()) {
              controllerAddressMap.get(ndcAddress).addBackupNDCAddress(ndcServerAddress);
            }
            return SUCESS;
          }
        }  
      } catch(Exception ex) {
        cmonLog.debugLogStackTrace(className, "sendGCPRequest", "", "", "Caught Exception in GCP Request, may be NDC keywords not available at GCP Mapping configuration", ex); 
        return FAIL;
      }
      return SUCESS;
    }
    
    /*
     * This method is used to send request to given URL and return its response if it is connected otherwise return null.
     * @param requestUrl
     */
    public String sendGCPRequestToServer(String requestUrl) {
      // Sends one GET-style request with the "Metadata-Flavor: Google" header, which the metadata
      // server requires. It returns the whole body as text for status 200, "" for an empty 200
      // body, and null for any other status, a connection that is not HTTP, or any exception.
      cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Method called for request URL = " + requestUrl);
      int responseCode = 0;
      StringBuffer response = null;
      String reponseStr = "";
  
      try {
        URL url = new URL(requestUrl);
        cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Making connection using URL = " + url.toString());
        URLConnection con = null;
        
        // Rebuilds the SSL factory and hostname verifier on every request. They are applied only
        // when the URL opens an HTTPS connection.
        doSslHandshake();
        con = url.openConnection();  
        if (con instanceof HttpsURLConnection && sslSocketFactory != null) {
          ((HttpsURLConnection) con).setSSLSocketFactory(sslSocketFactory);
          ((HttpsURLConnection) con).setHostnameVerifier(sslHostnameVerifier);
        }
        
        cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Successfully connected using URL = " + url.toString());
        con.setRequestProperty("Metadata-Flavor", "Google");
        con.setDoInput(true);
        con.setUseCaches(false);
        
        cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Request send to following URL = " + requestUrl);
  
        if (con instanceof HttpURLConnection) {
          HttpURLConnection http = (HttpURLConnection) con;
  
          // Redirects are not followed, so a 3xx reply falls to the non-200 branch and returns
          // null.
          http.setInstanceFollowRedirects(false);
          cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
  
          // getting session cookie
          String sessionCookie = http.getHeaderField("Set-Cookie");
          cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + sessionCookie);
  
          String overridedServerIp = http.getHeaderField("Backend-Location");
          cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + overridedServerIp);
  
          responseCode = http.getResponseCode();
          cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Response status code is = " + responseCode);

          //if con is in connected state then read data
          if (responseCode == HttpURLConnection.HTTP_OK) {
            cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Response status code is = " + responseCode);
            InputStream in = con.getInputStream();
            byte[] buf = new byte[256];
            int len;
  
            response = new StringBuffer("");
            while ((len = in.read(buf)) != -1) {
              // Each chunk is decoded with the platform default charset as it arrives.
              response.append(new String(buf, 0, len));
            }
            in.close(); 
            reponseStr = response.toString();
            cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Response content is = " + reponseStr);
          } else { 
            cmonLog.errorLog(className, "sendGCPRequestToServer", "", "", "bad response status code is = " + responseCode + " from URL = " + requestUrl);
            return null;
          }
          
          
        } else {
          return null;
        }
      } catch (MalformedURLException e) { 	  
        cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "MalformedURLException is = " + e);
        cmonLog.stackTraceLog(className, "sendGCPRequestToServer", "","", "MalformedURLException - ", e);
        return null;
      } catch (IOException ioe) {
    	cmonLog.stackTraceLog(className, "sendGCPRequestToServer", "", "", "Request URL = " + requestUrl + ",Exception - ", ioe);
        return null;
      } catch (Exception e) {
        cmonLog.debugLog(className, "sendGCPRequestToServer", "", "", "Unable to establish connection= :" + responseCode);
        cmonLog.stackTraceLog(className, "sendGCPRequestToServer", "","", "Exception - ", e);
        return null;
      }
    
      return reponseStr;
    }
    
    /**
     * Creates an "SSL" context whose trust manager performs no certificate checks, plus a hostname
     * verifier that accepts every host, and stores both in the fields used by
     * sendGCPRequestToServer. If creation throws, the fields keep their previous values, which are
     * null until the first success.
     */
    private void doSslHandshake() {
      cmonLog.debugLog(className, "doSslHandshake", "", "", "method called.");
      try {
    // SSL handshake, accept all certificates
    TrustManager[] trustAllCerts = new TrustManager[]{
        new X509TrustManager() {
          public X509Certificate[] getAcceptedIssuers() {
            return null;
          }
      
      public void checkClientTrusted(X509Certificate[] certs, String authType) {
          }
      
      public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }
    };
      
      try {
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, new SecureRandom());
        sslSocketFactory = sc.getSocketFactory();
    sslHostnameVerifier = new HostnameVerifier() {
      public boolean verify(String hostname, SSLSession session) {
            return true;
              }
            };
      } catch (Exception exp) { 
        cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Exception in ssl handshake: - ", exp);
      }
      } catch(Exception ex) {
        cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Caught Exception : - ", ex);
      }
    }

  /**
   * Upgrade connection retry count; at least 1 after a parse, 5 by default.
   */
  public int getAutoUpgradeMaxConnRetryCount() {
    return autoUpgradeMaxConnRetryCount;
  }

}
