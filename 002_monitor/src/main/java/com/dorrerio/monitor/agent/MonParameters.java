/*
 * Holds the settings for one monitor request and turns a parameter string into a launch command
 * and an environment list. parseMonParams splits a "type:name=value;name=value" message into a
 * type and pairs. setAllDataValue stores each pair in fields and in an environment list, and
 * setCommonProperties adds process-wide entries. genMonCmdWithArgs then builds the command line,
 * checkIfRunAsThread decides whether a Java monitor runs in-process, and objects made by a server
 * rename that server's thread. The temp directory lives in the static CavMonAgent.strTmpDirPath
 * and the debug flag in the shared CmonConfig, so a change made through one object is seen by
 * every object.
 */
package com.dorrerio.monitor.agent;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Two constructors give two modes: the package-private one ties the object to a server thread and
 * client socket, and the public one gives a detached object that never renames a thread.
 */
public class MonParameters
{
  /**
   * Tag passed as the first argument of every log call, so log entries can be traced back to this
   * class.
   */
  private static String className = "MonParameters";
  private CmonLog cmonLog = null;
  public CmonUtils cmonUtils = null;
  public CmonConfig cmonConfig = null;
  private String strMonParams = "";
  /**
   * Stays -1 until a MON_FREQUENCY pair arrives. It is used as the second word of plain monitor
   * commands, as -DMON_FREQUENCY for Java monitors and as /interval: for the Windows script
   * monitor.
   */
  private int frequency = -1; 
  /**
   * Objects built by the server constructor start at 1. A MON_OPTION pair overrides it, and the
   * remote command form does not use it.
   */
  private int option = 0;
  /**
   * The value 2 selects the remote command form in genMonCmdWithArgs and the password masking of
   * the command in toString.
   */
  private int access = 0;
  /**
   * Held in milliseconds: setAllDataValue multiplies the received seconds by 1000, so 30 becomes
   * 30000. It is -1 when no timeout was sent.
   */
  private int mon_timeout = -1;
  /**
   * Also in milliseconds after the same times-1000 step. It is 0 when no delay was sent.
   */
  private int mon_check_start_delay = 0;
  private int mon_check_count = -1;
  private int counter = 1;
  private String strTestRun = "NA";
  public String strPgmPath = "";
  private String type = "";
  private String remIP = "";
  private String remUserName = "";
  private String remPassword = "";
  public String cmdArgs = "";
  private String strCavMonServerName = "";
  private String strServerName = "";
  private String NSVer = "0.0.0.0";
  public boolean bolRunAsThread = false;
  private int batchJobSuccessCrit = 0;
  private String batchJobLogFile = "";
  private String batchJobSearchPattern = "";
  private String batchJobCheckCmd = "";
  /**
   * Numeric hash code taken from the HashCode pair, or -1 when that pair is absent or not an
   * integer.
   */
  private int hashCode = -1;
  private String originCmon = "";
  /**
   * Heartbeat interval from ProgressMsec and heartbeat sequence from SeqNum; both stay -1 until
   * those pairs arrive.
   */
  private int hbInterval = -1;
  private int hbseqNo = -1;

  // Monitors
  private String strVectorName = "";
  private String strMonName = "";   // Unique name for this monitor instance
  /**
   * Replaced by a MON_VECTOR_SEPARATOR pair. It reaches the child as a -D option and again through
   * setCommonProperties as an environment entry.
   */
  private String strMonVectorSeperator = "_"; //it will be set when monitor params is get from NS.
  /**
   * Zero means no partition. setMonPartitionID stores only positive values, so this field is never
   * negative.
   */
  private long partitionIDx = 0l;

  private int seqNum;
  private String strMonCmdWithArgs = "";
  /**
   * True only for objects made by the server constructor, and only until setMonNotRunning clears
   * it.
   */
  boolean running = false;
  private long startMonTime;
  long endMonTime;

  /**
   * Set by the server constructor and cleared by setMonNotRunning. setThreadNames dereferences it,
   * so it must still be set when that method runs.
   */
  public Server server = null;
  private Socket clientSocket = null;
  /**
   * Lower-cased os.name. Only the server constructor fills it; with the public constructor it
   * stays empty, so the Windows classpath branch of genMonCmdWithArgs is not taken.
   */
  String osname =""; 
  /**
   * "name=value" strings for the child environment. Each parse call that passes the type check
   * creates a new list, and the field is null before the first such call.
   */
  ArrayList arrListEnvVar = null;
  /**
   * Array copy of arrListEnvVar, taken after the common entries are added; getEnvVar hands it out.
   */
  private String[] strEnvVar = null;

  /**
   * Thread names applied by setThreadNames according to the message type or program. Two of them
   * are public so other classes can compare against them.
   */
  private final String ThreadType_SERVER_ADMIN = "ServerAdmin";
  private final String ThreadType_SEND_FILE = "SendFile";
  private final String ThreadType_SEND_NET_DIAGNOSIS_DATA = "SendNDData";
  private final String ThreadType_CAVMON_STATS = "CavmonStats";
  public final String ThreadType_JAVA_MONITOR = "JavaMonitor";
  public final String ThreadType_MONITOR_AS_THREAD = "JavaMonitorAsThread";
  private final String ThreadType_FILE_DIR_LIST = "DirListing";
  private final String ThreadType_ND_BOOT_STRAP = "NDBootStrapConfig";
  private final String ThreadType_ND_DATA_HANDLER = "NDDataHandler";
  private final String ThreadType_ND_MESSAGE_HANDLER = "NDMessageHandler";
  private final String ThreadType_ND_DATA_HANDLER_LOG4J = "NDDataHandlerLOG4J";
  private final String ThreadType_ND_DATA_HANDLER_AUTOSENSOR = "NDDataHandlerAutoSensor";
  private final String ThreadType_CheckMon = "CheckMonitor";
  private final String ThreadType_BatchJob = "BatchJob";
  private final String ThreadType_CavMonControl = "CavMonControl";
  /**
   * Name given to the server thread when no type or program rule in setThreadNames matches.
   */
  final static String ThreadType_STAND_ALONE = "Stand Alone Monitor";

  //Net Diagnostics Data Information
  private String NDCollectorIP = "";
  /**
   * Collector and agent ports stay -1 until a value arrives. The agent port changes only for a
   * positive number.
   */
  private int NDCollectorPort = -1;
  private String NDBCIAgentHost = "";
  private int NDBCIAgentPort = -1;
  private String NDController = "";
  private String NDTestRun = ""; 
  private String NDAppName = ""; 
  private String NDTierName = ""; 
  /**
   * Name of the monitor that checkIfRunAsThread found in the arguments; it stays empty when the
   * monitor is not run in-process.
   */
  public String ThreadProgram = "";
  private boolean startInstrLineControlConnectionND;

  /**
   * -1 means no HB_MISS_COUNT has been received. After setHBMissCount it holds the parsed count,
   * or 0 if parsing failed.
   */
  private int hbMissCount = -1; // to provide default
  private int debugLevel = 1;
  /**
   * 5 * 60 * 1000 = 300000 ms unless setMonHbReadInterval changes it.
   */
  private long monHbReadInterval = 5 * 60 * 1000; //5minute
  private String monitorId = "NA";
  /**
   * Decides whether parseMonParams ends by renaming the server thread.
   */
  private boolean isFromServerThread = false; 

  /**
   * Constructor for Server 
   * @param socket 
   * @param seqNum
   * @param cmonUtils
   */
  MonParameters(int seqNum, Socket socket, Server server, CmonUtils cmonUtils, CmonLog cmonLog, CmonConfig cmonConfig)
  {
    // Server-side construction: the object starts as running, with its start time and OS name
    // captured at once.
    this.seqNum = seqNum;
    // Gives server-made objects option 1 until a MON_OPTION pair replaces it.
    setOption(1);
    this.clientSocket = socket;
    this.server = server;
    this.cmonUtils = cmonUtils;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    running = true;
    // Paired with endMonTime, which setMonNotRunning fills, so their difference is the run length
    // in milliseconds.
    startMonTime = System.currentTimeMillis();
    // Kept lower case so genMonCmdWithArgs can test it with startsWith("win").
    osname = System.getProperty("os.name").trim().toLowerCase();
    isFromServerThread = true;
  }

  /**
   * Constructor
   * 
   * @param seqNum
   * @param cmonUtils
   */
  public MonParameters(int seqNum, CmonUtils cmonUtils, CmonLog cmonLog, CmonConfig cmonConfig)
  {
    // Detached construction: server and socket stay null, running stays false, the start time
    // stays 0 and osname stays empty.
    this.seqNum = seqNum;
    this.cmonUtils = cmonUtils;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    // Keeps parseMonParams from calling setThreadNames, which needs a server.
    isFromServerThread = false;
  } 

  public String getMonitorId()
  {
    // "NA" until a MON_ID pair is parsed.
    return monitorId;
  }

  public boolean isFromServerThread()
  {
    return isFromServerThread;
  }
  
  public void setMonitorId(String monId)
  {
    monitorId = monId;
  }

  /**
   * This method returns the hb miss count
   * 
   * @return int
   */
  public int getHBMissCount()
  {
    return hbMissCount;
  }

  /**
   * This method returns the debug level
   * 
   * @return int
   */
  public int getDebugLevel()
  {
    return debugLevel;
  }

  public String getTmpDirPath()       
  {
    // Reads the static field shared by every instance, not per-object state.
    return CavMonAgent.strTmpDirPath;
  }

  /**
   * This method returns frequency at which monitor runs 
   * @return int
   */
  public int getFrequency()
  {
    return frequency;
  }

  public int getOption()
  {
    return option;
  }

  public int getAccess()
  {
    return access;
  }

  public int getMon_timeout()
  {
    return mon_timeout;
  }

  public int getMon_check_start_delay()
  {
    return mon_check_start_delay;
  }

  public int getMon_check_count()
  {
    return mon_check_count;
  }

  public int getCounter() 
  {
    return counter;
  } 

  public String getTestRun() 
  {
    return strTestRun;
  }

  public String getPgmPath() 
  {
    return strPgmPath;
  }

  public String getType()
  {
    return type;
  }

  public String getRemIP()
  {
    return remIP;
  }

  public String getRemUserName() 
  {
    return remUserName;
  }

  public String getRemPassword()
  {
    return remPassword;
  }

  public String getCmdArgs()
  {
    return cmdArgs;
  }

  /**
   * This method returns the command name with arguments to execute
   * 
   * @return String
   */
  public String getMonCmdWithArgs()
  {
    return strMonCmdWithArgs;
  }

  public int getSeqNum()
  {
    return seqNum;
  }

  /**
   * This method returns the monitor vector name
   * 
   * @return String
   */
  public String getVectorName()
  {
    return strVectorName;
  }

  /**
   * This method returns the monitor name
   * 
   * @return String
   */
  public String getMonName()
  {
    //If name is not passed then set vector name to monitor name
    if (strMonName.equals(""))
      return strVectorName;
    else
      return strMonName;
  }
  
  /**
   * This method returns the monitor Vector Seperator
   * This defines how Vector and Monitor name is seperated
   * 
   * @return String
   */
  public String getMonVectorSeperator()
  {
    // "_" unless a MON_VECTOR_SEPARATOR pair changed it.
    return strMonVectorSeperator;
  }  
  
  /**
   * This method returns the partition ID of Monitor
   * Partition ID should always positive. If not positive then return 0
   * 
   * @return long
   */
  public long getMonPartitionID()
  {
    // Never negative, because setMonPartitionID accepts only positive values and falls back to 0
    // when parsing fails.
    return partitionIDx;
  }  

  /**
   * This method return the name of server which spawns the current thread
   * 
   * @return String
   */
  public String getServerName()
  {
    return strServerName;
  }

  /**
   * This method return the server name of CavMon Server
   * 
   * @return String
   */
  public String getCavMonServerName()
  {
    return strCavMonServerName;
  }

  /**
   * This method return the client socket
   * 
   * @return Socket
   */
  public Socket getClientSocket() 
  {
    // Null for detached objects and after setMonNotRunning.
    return clientSocket;
  }

  public String[] getEnvVar()
  {
    // Null until a parse call with an accepted type completes; after that, one "name=value" string
    // per entry.
    return strEnvVar;
  }

  public String toString()
  {
    // The remote password is always printed as "****". Inside the command string it is also
    // replaced, but only when access is 2 and the password is non-empty, because for other access
    // modes the password is not part of the command.
    return "Test Run = " + getTestRun() + ", Test Partition Id= " + getMonPartitionID() + ", Frequency = " + getFrequency() + ", Option = " + getOption() + ", Access = " + getAccess() + ", Timeout = " + getMon_timeout() + ", Check Start delay = " + getMon_check_start_delay() + ", Check count = " + getMon_check_count() + ", Counter = " + getCounter() + ", Program path = " + getPgmPath() + ", Type = " + getType() + ", Remote Ip = " + getRemIP() + ", Remote User name = " + getRemUserName() + ", Remote pwd = ****" + ", Args = " + getCmdArgs() + ", Cmd with args = "+ ((getAccess() == 2 && getRemPassword() != null && getRemPassword().length() > 0) ? getMonCmdWithArgs().replace(getRemPassword(), "****") : getMonCmdWithArgs())+ ", Cavmon Server Name = " + getCavMonServerName() + ", NS Server name = " + getServerName()+ ", Origin Server = "+ getOriginCmon()+ ", Monitor Id = "+ getMonitorId();
  }

  public long getStartMonTime()
  {
    return startMonTime;
  }
  public long getEndMonTime()
  {
    // Zero until setMonNotRunning records the stop time.
    return endMonTime;
  }

  public String getMonParameters()
  {
    // Raw string last given to parseMonParams. It is stored even for end_monitor and for types
    // that are not parsed further.
    return strMonParams;
  }

  public boolean isMonRunning()
  {
    return running;
  }

  public int getBatchJobSuccessCriteria()
  {
    return batchJobSuccessCrit;
  }

  public String getBatchJobLogFile()
  {
    return batchJobLogFile;
  }

  public String getBatchJobSearchPattern()
  {
    return batchJobSearchPattern;
  }

  public String getBatchJobCheckCommand()
  {
    return batchJobCheckCmd;
  }

  public int getHbInterval()
  {
    return hbInterval;
  }

  public int getHbSeqNo()
  {
    return hbseqNo;
  }

  public void setMonNotRunning()
  {
    // Marks the monitor stopped and drops its socket and server references. Any later
    // setThreadNames call would fail on the null server.
    running = false;

    clientSocket = null;
    server = null;

    // Together with startMonTime this gives the run length.
    endMonTime = System.currentTimeMillis();
  }

  /**
   * This method set the hb miss count
   * 
   * @param count
   */
  public void setHBMissCount(String count)
  {
    // Starts at 0 so a value that does not parse, such as "abc", becomes 0 after a logged stack
    // trace. "3" becomes 3. A value equal to the current one changes nothing and is not logged.
    int value= 0;
    try{
      value = Integer.parseInt(count);
    } catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "setHBMissCount", "", "", "Exception: while converting HB MissCount to integer, therfore setting it to '0'", ex);
    }
    if (hbMissCount != value)
    {
      hbMissCount = value;
      cmonLog.debugLogAlways(className, "setHBMissCount", "", "", "Heartbeat Miss Count change to '"+hbMissCount+"'");
    }
  }

  /**
   * This method set the Debug Level
   * 
   * @param level
   */
  public void setDebugLevel(String level)
  {
    // Same pattern as setHBMissCount, but the fallback for a value that does not parse is 1, which
    // is also the field's starting value.
    int value= 1;
    try{
      value = Integer.parseInt(level);
    } catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "setDebugLevel", "", "", "Exception: while converting debug level to integer, therfore setting it to '1'", ex);
    }
    if (value != debugLevel)
    {
      debugLevel = value;
      cmonLog.debugLogAlways(className, "setDebugLevel", "", "", "Debug Level change to '"+debugLevel+"'");
    }
  }

  /**
   * This method set the Temp Dir path 
   * 
   * @param path
   */
  public void setTmpDirPath(String path)
  {
    // Writes the static field, so every instance and every later child launch sees the new
    // directory. The change is logged only when the value differs, and a null path throws here.
    if(!path.equals(CavMonAgent.strTmpDirPath))   		// If both values are different
    {
      CavMonAgent.strTmpDirPath = path ;
      cmonLog.debugLogAlways(className, "setTmpDirPath", "", "", "Temp Dir Path for logs change to '"+CavMonAgent.strTmpDirPath+"'");
    }
  }

  /**
   * This method set the Value for Cavmon log enable/disable debug message 
   * 
   * @param debugEnable
   */
  public void setCavMonDebugEnable(String debugEnable)
  {
    // Logs the old and new values first, then writes to the shared CmonConfig only when they
    // differ, which affects every user of that config.
    cmonLog.debugLogAlways(className, "setCavMonDebugEnable", "", "", "Previous Value: '"+cmonConfig.getValue("debugFlag")+"', New Value: '"+debugEnable+"'");
    if(!debugEnable.equals(cmonConfig.getValue("debugFlag")))   		// If both values are different
    {
      cmonConfig.addConfigParam("debugFlag", debugEnable);
      cmonLog.debugLogAlways(className, "setCavMonDebugEnable", "", "", "Cavmon Debug change to '"+debugEnable+"'");
    }
  }

  /**
   * This Method is called while parsing the message from Netstorm Server 
   * and setting the variable at Cavmon level to use during spawning the child process of monitor.
   * @param frequency
   */
  public void setFrequency(int frequency)
  {
    this.frequency = frequency;
  }

  public void setOption(int option)
  {
    this.option = option;
  }

  public void setAccess(int access)
  {
    this.access = access;
  }

  public void setMon_timeout(int mon_timeout)
  {
    this.mon_timeout = mon_timeout;
  }

  public void setMon_check_start_delay(int mon_check_start_delay)
  {
    this.mon_check_start_delay = mon_check_start_delay;
  }

  public void setMon_check_count(int mon_check_count)
  {
    this.mon_check_count = mon_check_count;
  }

  public void setCounter(int counter) 
  {
    this.counter = counter;
  } 

  /**
   * This Method is called while parsing the message from Netstorm Server 
   * and setting the variable at Cavmon level to use during spawning the child process of monitor.
   * @param testRun
   */
  public void setTestRun(String testRun) 
  {
    this.strTestRun = testRun;
  }

  /**
   * Sets the hash code sent by Netstorm Server; -1 if it is not a number.
   * @param code
   */
  public void setHashCode(String code)
  {
    // "42" gives 42; "", "x" or any other value that does not parse gives -1, without logging.
    try{
      this.hashCode = Integer.parseInt(code);
    } catch (Exception ex)
    {
      this.hashCode = -1; 
    }
  }

  public int getHashCode()
  {
    return this.hashCode; 
  }

  public String getOriginCmon()
  {
    return originCmon;
  }

  public long getMonHbReadInterval()
  {
    return monHbReadInterval;
  }

  public void setOriginCmon(String o)
  {
    // Logged through debugLog, so it appears only when debug output is on.
    cmonLog.debugLog(className, "setOriginCmon", "", "", "Setting origin server = "+o);
    originCmon = o; 
  }

  public void setPgmPath(String path) 
  {
    // Decoding program name
    StringBuffer realPgmPath = new StringBuffer();
    // Passes the raw value through CmonUtils.decodeArgument and stores the returned string. The
    // StringBuffer argument is not read afterwards.
    this.strPgmPath = cmonUtils.decodeArgument("ProgramName", path, false, realPgmPath);
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setRemIP(String remIP) 
  {
    this.remIP = remIP;
  }

  public void setRemUserName(String remUserName) 
  {
    this.remUserName = remUserName;
  }

  public void setRemPassword(String remPassword) 
  {
    this.remPassword = remPassword;
  }

  /**
   * This Method is called while parsing the message from Netstorm Server 
   * and setting the variable at Cavmon level to use 
   * @param cmdArgs
   */
  public void setCmdArgs(String cmdArgs)
  {
    StringBuffer buffer = new StringBuffer();
    // Depends on the type already being set, which parseMonParams does before any pair is handled.
    // Only init_check_monitor arguments naming none of the six listed monitors are decoded; all
    // other arguments are stored exactly as received.
    if(getType().equals("init_check_monitor") && cmdArgs.indexOf("cm_access_log_stats") == -1 && cmdArgs.indexOf("cm_custom_access_log_stats") == -1 
        && cmdArgs.indexOf("cm_websphere_liberty_stats") == -1 && cmdArgs.indexOf("cm_apigee_stats") == -1  
        && cmdArgs.indexOf("cm_weblogic_monitor") == -1 && cmdArgs.indexOf("cm_aws_service_monitor")==-1)
    {
      this.cmdArgs = cmonUtils.decodeArgument("ProgramArgs", cmdArgs, false, buffer);
    }
    else
    {
      this.cmdArgs = cmdArgs;
    }
  }

  public void setMonCmdWithArgs(String monCmdWithArgs)
  {
    this.strMonCmdWithArgs = monCmdWithArgs;
  }

  /**
   * This method sets the sequence number of current thread
   * Sequence is use to identify the Monitors in Java
   * 
   * @param seqNum
   */
  public void setSeqNum(int seqNum)
  {
    this.seqNum = seqNum;
  }

  /**
   * This method is used to set the name of monitor.
   * It is a unique name given for this monitor instance to identify between two same monitors with different arguments
   * 
   * @param monName as String
   */
  public void setMonName(String monName) 
  {
    this.strMonName = monName;
  }

  /**
   * This Method is used to set the value for monitor vector from Netstorm Server
   * and setting the variable at Cavmon level
   * @param vectorName
   */
  public void setVectorName(String vectorName) 
  {
    this.strVectorName = vectorName;
  }

  /**
   * This Method is called while parsing the message from Netstorm Server 
   * and setting the variable at Cavmon level to use 
   * @param cavmonServerName
   */
  public void setCavMonServerName(String cavmonServerName)
  {
    this.strCavMonServerName = cavmonServerName;
  }

  /**
   * This Method is called while parsing the message from Netstorm Server 
   * and setting the variable at Cavmon level to use 
   * @param serverName
   */
  public void setServerName(String serverName) 
  {
    this.strServerName = serverName;
  }

  public void setClientSocket(Socket socket) 
  {
    this.clientSocket = socket;
  }

  public void setBatchJobSuccessCriteria(int crit)
  {
    this.batchJobSuccessCrit = crit;
  }

  public void setBatchJobLogFile(String logFileName)
  {
    StringBuffer realPgmPath = new StringBuffer();
    // The three batch-job setters store the result of decodeArgument, each under its own label,
    // and ignore the buffer.
    batchJobLogFile = cmonUtils.decodeArgument("BatchJobLogFile", logFileName, false, realPgmPath);
  }

  public void setBatchJobSearchPattern(String pattern)
  {
    StringBuffer realPgmPath = new StringBuffer();
    batchJobSearchPattern = cmonUtils.decodeArgument("BatchJobPattern", pattern, false, realPgmPath);
  }

  public void setBatchJobCheckCommand(String checkCmd)
  {
    StringBuffer realPgmPath = new StringBuffer();
    batchJobCheckCmd = cmonUtils.decodeArgument("BatchJobCheckCmd", checkCmd, false, realPgmPath);
  }

  public void setHbInterval(int interval)
  {
    hbInterval = interval;
  }

  /**
   * This method sets the Netstorm Diagnositc Collector Port Number. 
   * 
   * @param port
   */
  public void setNDCollectorPort(int port)
  {
   NDCollectorPort = port;
  }
  
  /**
   * This method returns the Netstorm Diagnositc Collector Port Number. 
   * 
   * @return int
   */
  public int getNDCollectorPort()
  {
    return NDCollectorPort;
  }

  /**
   * This method sets the Netstorm Diagnositc Collector IP Address. 
   * 
   * @param collectorIP
   */
  public void setNDCollectorIP(String collectorIP)
  {
    NDCollectorIP = collectorIP;
  }

  /**
   * This method returns the Netstorm Diagnositc Collector IP Address. 
   * 
   * @return String
   */
  public String getNDCollectorIP()
  {
    return NDCollectorIP;
  }

  public void setHbSeqNo(int seqNo)
  {
    hbseqNo = seqNo;
  }

  public void setMonHbReadInterval(long readInterval)
  {
    monHbReadInterval = readInterval;  
  }
  //Setting Partial names of threads so that they show specific name in the stack trace.
  private void setThreadNames() 
  {
    // Runs only for server-made objects and after checkIfRunAsThread, so bolRunAsThread already
    // reflects this message.
    cmonLog.debugLog(className, "setThreadNames", "", "", "Method Starts. Type: " + getType());
    cmonLog.debugLog(className, "setThreadNames", "", "", "pgmPath=  " + getPgmPath()  + " bolRunAsThread = " + bolRunAsThread);

    if (getType().equals("cavmon_stats")) 
    {
      server.getServerThread().setName(ThreadType_CAVMON_STATS);
    } 
    else if (getType().equals("java_object_req")) 
    {
      server.getServerThread().setName(ThreadType_FILE_DIR_LIST);
    } 
    else if (getType().equals("nd_boot_strap_config")) 
    {
      server.getServerThread().setName(ThreadType_ND_BOOT_STRAP);
    } 
    else if (getType().equals("START_SESSION") || getType().equals("START_SESSION_FORCED")) 
    {
      server.getServerThread().setName(ThreadType_SERVER_ADMIN);
    } 
    else if (getType().equals("cm_get_file_req")) 
    {
      server.getServerThread().setName(ThreadType_SEND_FILE);
    } 
    else if (getType().equals("send_net_diagnostics_data")) 
    {
      server.getServerThread().setName(ThreadType_SEND_NET_DIAGNOSIS_DATA);
    } 
    else if (getType().equals("init_check_monitor")) 
    {
      // For check monitors, a success criterion of 0 selects the CheckMonitor name and any other
      // value selects the BatchJob name.
      if (batchJobSuccessCrit == 0)
        server.getServerThread().setName(ThreadType_CheckMon);
      else
        server.getServerThread().setName(ThreadType_BatchJob);
    } 
    else if ((getType().equals("test_run_starts")) || (getType().equals("test_run_running")) || 
             (getType().equals("end_test_run"))) 
    {
      server.getServerThread().setName(ThreadType_CavMonControl);
    } 
    else if (getPgmPath().contains("java")) 
    {
      // This program-path test comes before the nd_*, app_log and auto_sensor type tests. A
      // message of one of those types whose program path contains "java" therefore gets a Java
      // monitor name.
      cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "pgmPath=  " + getPgmPath()   + " setting the name of thread monitor. bolRunAsThread = " + bolRunAsThread);
      if (bolRunAsThread) 
      {
        server.getServerThread().setName(ThreadType_MONITOR_AS_THREAD);
      } else 
      {
        server.getServerThread().setName(ThreadType_JAVA_MONITOR);
      }
    } 
    else if (getType().equals("nd_data_msg_req")) 
    {
      server.getServerThread().setName(ThreadType_ND_DATA_HANDLER);
    } 
    else if (getType().equals("app_log_data_req")) 
    {
      server.getServerThread().setName(ThreadType_ND_DATA_HANDLER_LOG4J);
    } 
    else if (getType().equals("auto_sensor_thread_hotspot_data_req")) 
    {
      server.getServerThread().setName(ThreadType_ND_DATA_HANDLER_AUTOSENSOR);
    } 
    else if (getType().equals("nd_control_req")) 
    {
      // Printed to standard output as well as named, unlike the other branches.
      System.out.println("setting thread name inside monParameter.");
      server.getServerThread().setName(ThreadType_ND_MESSAGE_HANDLER);
    }
    else
      server.getServerThread().setName(ThreadType_STAND_ALONE);
    
    // Reads the name back from the thread, so the log shows what was actually applied.
    cmonLog.debugLog(className, "setThreadNames", "", "", "Method Ends. Server Name: " + server.getServerThread().getName());
  }

  /*
   * This method validate passed argument by Netstorm
   * Netstorm can pass -DCAV_MON_HOME, -DMON_VECTOR_SEPARATOR etc. Need to remove them.
   * Remove above found options from cmdArgs and append in passJava arguments passed to java monitor.
   * 
   * @param String passJava String to be passed to java
   *        String cmdArgs arguments passed by netstorm
   *        
   *        
   * return String passJava and validated cmdArgs passed by netstorm
   */
  private String passUniqueOptsToJava(String passJava, String cmdArgsIn)
  {
    // Removes from the received arguments every token that the agent already supplies itself, then
    // appends what is left to passJava. Example: passJava "X" and "-DVECTOR_NAME=v -i 10" give "X
    // -i 10".
    try
    {
      cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "Method Called. passJava = " + passJava + ", cmdArgs = " + cmdArgsIn);
      StringBuffer javaArgs = new StringBuffer (passJava);
      
      // Splits on single spaces, so two spaces in a row give an empty token that is kept and shows
      // up as an extra space.
      String[] split = cmdArgsIn.split(" ");
      // Starts with one space and each kept token adds another, so the kept arguments are always
      // separated from passJava.
      String tempArgs = " ";
      for(int i = 0; i < split.length; i++)  
      {
        // Matches the option text anywhere in a token, not only at its start.
        if(split[i].indexOf("-DCAV_MON_HOME=") != -1)
          cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "-DCAV_MON_HOME found in cmdArgs passed by Netstorm. Removing it.");
        else if(split[i].indexOf("-DMON_TEST_RUN=") != -1)
          cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "-DMON_TEST_RUN found in cmdArgs passed by Netstorm. Removing it.");
        else if(split[i].indexOf("-DVECTOR_NAME=") != -1)
          cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "-DVECTOR_NAME found in cmdArgs passed by Netstorm. Removing it.");
        else if(split[i].indexOf("-DMON_VECTOR_SEPARATOR=") != -1)
          cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "-DMON_VECTOR_SEPARATOR found in cmdArgs passed by Netstorm. Removing it.");
        else if(split[i].indexOf("-DMON_PARTITION_IDX=") != -1)
          cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "-DMON_PARTITION_IDX found in cmdArgs passed by Netstorm. Removing it.");
        else
        {
          tempArgs = tempArgs+ " "+ split[i];
          cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "Appended arg = " + split[i] + ", tempArgs = " + tempArgs);
        }
      }
      javaArgs.append(tempArgs);
      cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "cmdArgs passed by Netstorm. tempArgs = "+tempArgs + ", javaArgs = " + javaArgs); 
      return javaArgs.toString();
    }
    catch(Exception e)
    {
      cmonLog.debugLog(className, "passUniqueOptsToJava", "", "", "Error Occured while checking validating passed by Netstorm. passJava = " + passJava + ", cmdArgs = " + cmdArgsIn);
      cmonLog.stackTraceLog(className, "passUniqueOptsToJava", "", "", "Error Occured while validating arguments passed by Netstorm. passJava = " + passJava + ", cmdArgs = " + cmdArgsIn, e);
    }
    // Reached only after an exception; returns passJava and the arguments joined as received, with
    // nothing removed.
    return (passJava+cmdArgsIn);
  }
  
  /**
   * This method return the CAV_MON_HOME Path
   * 
   * @return String 
   */
  private String getCavMonHomePath()
  {
    cmonLog.debugLog(className, "getCavMonHomePath", "", "", "Method called");    
    // Reads a JVM system property (a -D option), not an environment variable.
    String cavMonHome = System.getProperty("CAV_MON_HOME");
    String os = System.getProperty("os.name").trim().toLowerCase();
    // When the property is unset, a fixed default is chosen by whether the OS name starts with
    // "win".
    if(cavMonHome == null)
    {
      if(os.startsWith("win"))
        cavMonHome = "C:\\opt\\cavisson\\monitors";
      else
        cavMonHome = "/opt/dorrerio/monitors";
      cmonLog.debugLog(className, "getCavMonHomePath", "", "", "CAV_MON_HOME gets null, setting default path = "+cavMonHome+", Operating System Type = " + os);
    }
    else
      cmonLog.debugLog(className, "getCavMonHomePath", "", "", "CAV_MON_HOME gets null, setting default path = "+cavMonHome);
    
    return cavMonHome;
  }

  private void genMonCmdWithArgs() 
  {
    cmonLog.debugLog(className,"genMonCmdWithArgs", "", "", "Method called. Monitor is " + getPgmPath());
    // Stays empty for non-Java programs and for Java monitors run as threads. In those cases only
    // the program path and arguments make up the command.
    String passJava ="";
    // Any program path containing "java" anywhere counts here.
    if (getPgmPath().indexOf("java") >= 0) 
    {
      // Only set java for Java program when not running as thread
      if(bolRunAsThread == false)
      {
        // On Windows the agent's own classpath is passed with -cp. This relies on osname, which
        // only the server constructor fills.
        if (osname.startsWith("win")) 
        {
          passJava = "-cp " + System.getProperty("java.class.path") + " ";
        }
      
        String opSystemName = System.getProperty("os.name").trim().toLowerCase();
        // An empty vector name takes the monitor name, which itself falls back to the vector name.
        // If both are empty, the vector name stays empty.
        if (getVectorName().trim().equals(""))
          setVectorName(getMonName());
        // On SunOS the vector name, separator and monitor name are quoted; elsewhere they are
        // passed bare.
        if(opSystemName.startsWith("sunos"))
          passJava = passJava + "-DCAV_MON_HOME=" + getCavMonHomePath() + " -DMON_TEST_RUN=" + getTestRun() + " -DVECTOR_NAME=\"" + getVectorName() + "\" -DCAV_MON_TMP_DIR=" + CavMonAgent.strTmpDirPath + " -DMON_FREQUENCY=" + getFrequency() + " -DMON_NS_VER=" + NSVer + " -DMON_VECTOR_SEPARATOR=\"" + getMonVectorSeperator() + "\" -DMON_PARTITION_IDX=" + getMonPartitionID()+ " -DMON_NAME=\"" + getMonName() + "\"";
        else
          passJava = passJava + "-DCAV_MON_HOME=" + getCavMonHomePath() + " -DMON_TEST_RUN=" + getTestRun() + " -DVECTOR_NAME=" + getVectorName() + " -DCAV_MON_TMP_DIR=" + CavMonAgent.strTmpDirPath + " -DMON_FREQUENCY=" + getFrequency() + " -DMON_NS_VER=" + NSVer + " -DMON_VECTOR_SEPARATOR=" + getMonVectorSeperator() + " -DMON_PARTITION_IDX=" + getMonPartitionID()+ " -DMON_NAME=" + getMonName();
      }
      cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Set java " + passJava);
    }

    // Only cm_init_monitor and init_check_monitor get the full command assembly. Every other type
    // takes the short form in the else branch.
    if (type.equals("cm_init_monitor") || type.equals("init_check_monitor"))
    {
      // The remote form runs a fixed helper with the program, remote IP, user, password, JVM
      // options and arguments as separate words. The option value is not used here.
      if (getAccess() == 2)                                                                                // Remote monitor - Ignore option
      { 
        // name, remIP, remUser, passwd, args
        setMonCmdWithArgs("/opt/dorrerio/monitors/bin/cm_remote_data " + getPgmPath() + " " + getRemIP() + " " + getRemUserName() + " " +  getRemPassword() + " " + passJava + getCmdArgs());
      }                                                                                                   // Non remote monitors
      else
      {
        cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Setting getPgmPath = " + getPgmPath() + ", passJava = " + passJava + ", getCmdArgs = " + getCmdArgs());
        StringBuffer monCmd = null;

        // A program path that already contains "java " is used as written; otherwise the path is
        // resolved under bin of the CmonConfig work path.
        if (getPgmPath().indexOf("java" + " ") != -1)
          monCmd = new StringBuffer(getPgmPath());
        else
        {
          // Example: with work path "/w" and program "cm_x" on Linux, this gives "/w/bin/cm_x".
          monCmd = new StringBuffer(cmonConfig.getCmonWorkPath() + File.separator + "bin" + File.separator + getPgmPath());
          cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Program = " + monCmd);
        }
      
        // When "java " is present, the JVM options go right after it, so they reach the JVM rather
        // than the program. Without it they are appended at the end.
        if (monCmd.indexOf("java" + " ") != -1)
          monCmd.insert(monCmd.indexOf("java" + " ") + ("java" + " ").length(), " " + passJava);
        else
          monCmd.append(" " + passJava);
     
        cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Set command " + monCmd + " " + getCmdArgs());

        // The Windows script monitor needs interval, partition and test run flags; each one is
        // added only when the received arguments lack it.
        if (getPgmPath().trim().equals("CavMonCScript.exe")) // For windows monitor
        {
          String cmdArgs = getCmdArgs();
          cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Window monitor = " + cmdArgs);
          // Example: frequency 10, partition 0 and test run 1234 with none of the flags present
          // append " /interval:10 /parnum:0 /trnum:1234".
          if (getCmdArgs().indexOf("/interval:") < 0)     //added : For WINDOWS_MON
          {   
            cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Window monitor = " + cmdArgs + ", Adding interval = " + getFrequency());
            cmdArgs += " /interval:" + getFrequency();
          }
          if (getCmdArgs().indexOf("/parnum") < 0) //added : For WINDOWS_MON partition id
          {   
            cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Window monitor = " + cmdArgs + ", Adding Partition ID = " + getMonPartitionID());
            cmdArgs += " /parnum:" + getMonPartitionID();
          }
          if (getCmdArgs().indexOf(" /trnum:") < 0) //added : For WINDOWS_MON test run
          {   
            cmonLog.debugLog(className, "genMonCmdWithArgs", "", "", "Window monitor = " + cmdArgs + ", Adding Test RUN = " + getTestRun());
            cmdArgs += " /trnum:" + getTestRun();
          }
          // The extended arguments go back through setCmdArgs, so the type-based decode rule
          // applies to them again.
          setCmdArgs(cmdArgs);                                                          
        }
        // The command is filtered last, so -D options already set by the agent are not passed
        // twice.
        setMonCmdWithArgs(passUniqueOptsToJava(monCmd.toString(), getCmdArgs()));
      }
    }
    else 
    {
      // Types outside the init pair run as "program frequency options arguments"; for example,
      // "cm_x", 10, "" and "-i" give "cm_x 10 -i".
      setMonCmdWithArgs(getPgmPath() + " " + getFrequency() + " " + passJava + getCmdArgs());
    }
  }

  public void setCommonProperties()
  {
    // Called by parseMonParams after all pairs have been handled; arrListEnvVar must already exist
    // or this throws. A name already sent in the message is added a second time, and both entries
    // are kept in order.
    String data = "java.class.path=" + System.getProperty("java.class.path");
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);

    data = "CLASSPATH=" + System.getProperty("java.class.path");
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);

    // These values come from JVM system properties, so a property that is not set produces an
    // entry such as "PATH=null".
    data = "PATH=" + System.getProperty("PATH");
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);

    data = "CAV_MON_HOME=" + System.getProperty("CAV_MON_HOME");
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);

    data = "JAVA_HOME=" + System.getProperty("JAVA_HOME");
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);

    // Uses the shared temp directory as it stands after any CAV_MON_TMP_DIR pair in this message.
    data = "CAV_MON_TMP_DIR=" + CavMonAgent.strTmpDirPath;
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);

    data = "CMON_SUDO_ACCESS=" + System.getProperty("CMON_SUDO_ACCESS");
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);

    // Exports the separator after any MON_VECTOR_SEPARATOR pair has taken effect.
    data = "MON_VECTOR_SEPARATOR=" + getMonVectorSeperator();
    cmonLog.debugLog(className,"setCommonProperties", "", "", "Adding " + data);
    arrListEnvVar.add(data);
  }

  /**
   * This method parse the name-value pair and assign value to properties
   * 
   * @param name
   * @param value
   */
  private void setAllDataValue(String name, String value)
  {
    // The remote password is never written to the logs
    String logValue = name.equals("MON_REMOTE_PASSWD") ? "****" : value;
    // The masked value is used only in the log lines. The environment entry added at the end keeps
    // the real password.
    cmonLog.debugLog(className,"setAllDataValue", "", "", "Method called. fieldName = " + name + ", dataValue = "+ logValue);
    try
    {
      // The first group is independent ifs, so a name can match here and still fall through to the
      // else-if chain below without harm.
      if (name.equals("MON_TEST_RUN")) 
      {
        setTestRun(value);
        cmonLog.debugLog(className, "setAllDataValue", "", "", "Setting test run to cmonLog, Test Run = " + getTestRun());   
        // Also pushes the test run into the logger, so later log lines carry it.
        cmonLog.setTestRun(getTestRun());
      }
      if (name.equals("CAV_MON_TMP_DIR"))
        setTmpDirPath(value);
      if (name.equals("CAV_MON_DEBUG"))
        setCavMonDebugEnable(value);
      if (name.equals("CAV_MON_DEBUG_LEVEL"))
        setDebugLevel(value);
      if (name.equals("HB_MISS_COUNT"))
        setHBMissCount(value);
      // Changes the version that genMonCmdWithArgs passes as -DMON_NS_VER only when the value
      // differs.
      if (name.equals("MON_NS_VER") && !NSVer.equals(value))
      {
        NSVer = value;
        cmonLog.debugLog(className, "setAllDataValue", "", "", "NS Version set to '"+NSVer+"'");
      } 
      if (name.equals("HashCode"))
        setHashCode(value);
      if (name.equals("MON_ID"))
        setMonitorId(value);
      if (name.equals("ORIGIN_CMON"))
        setOriginCmon(value);
      if (name.equals("nsWDir"))
        setCurrentNDController(value);
      if (name.equals("testIdx"))
        setNDTestRunID(value);
      if (name.equals("appName"))
        setNDApplicationName(value);
      if (name.equals("tierName"))
        setNDTierName(value);
      if ((name.equals("ndAppServerHost")) || (name.equals("bci_agent_ip")))
        setBCIAgentIP(value);
      // A port that is not numeric throws NumberFormatException here. The catch below logs it, and
      // this pair is not added to the environment list.
      if ((name.equals("ndlPort")) || (name.equals("bci_agent_port")))
        setBCIAgentPort(Integer.parseInt(value));
      //Start Receiving Monitor Related Parameters from NS
      if (name.equals("MON_FREQUENCY")) 
      {
        // Integer parsing in this chain follows the same rule: a bad number skips the rest of this
        // method for that pair only.
        setFrequency(Integer.parseInt(value));
      } else if (name.equals("MON_PGM_NAME")) 
        setPgmPath(value);
      else if (name.equals("MON_OPTION"))
        setOption(Integer.parseInt(value));
      else if (name.equals("MON_ACCESS"))
        setAccess(Integer.parseInt(value));
      else if (name.equals("MON_REMOTE_IP")) 
        setRemIP(value);
      else if (name.equals("MON_REMOTE_USER_NAME")) 
        setRemUserName(value);
      else if (name.equals("MON_REMOTE_PASSWD"))
        setRemPassword(value);
      else if (name.equals("MON_PGM_ARGS")) 
        setCmdArgs(value);
      else if (name.equals("MON_TIMEOUT"))
        setMon_timeout(Integer.parseInt(value)*1000);
      else if (name.equals("MON_CHECK_START_DELAY"))
        setMon_check_start_delay(Integer.parseInt(value)*1000);
      else if (name.equals("MON_CHECK_COUNT"))
        setMon_check_count(Integer.parseInt(value));
      else if (name.equals("MON_NAME"))
        setMonName(value);
      else if (name.equals("VECTOR_NAME"))
        setVectorName(value);
      else if (name.equals("MON_CAVMON_SERVER_NAME"))
        setCavMonServerName(value);
      else if (name.equals("MON_NS_SERVER_NAME"))
        setServerName(value);
      else if (name.equals("BJ_SUCCESS_CRITERIA"))
        setBatchJobSuccessCriteria(Integer.parseInt(value));
      else if (name.equals("BJ_LOG_FILE"))
        setBatchJobLogFile(value);
      else if (name.equals("BJ_SEARCH_PATTERN"))
        setBatchJobSearchPattern(value);
      else if (name.equals("BJ_CHECK_CMD"))
        setBatchJobCheckCommand(value);
      //End here
      //Starts Receiving heartbeat Related Parameters from NS
      else if (name.equals("SeqNum"))
        setHbSeqNo(Integer.parseInt(value));
      else if (name.equals("ProgressMsec"))
        setHbInterval(Integer.parseInt(value));

      //Netstorm may send either ndCollectorIP/ndCollectorPort or NDCollectorIP/NDCollectorPort
      else if (name.equals("NDCollectorIP") || name.equals("ndCollectorIP") )
        setNDCollectorIP(value);
      else if (name.equals("NDCollectorPort") || name.equals("ndCollectorPort"))
        setNDCollectorPort(Integer.parseInt(value));

      else if (name.equals("MON_VECTOR_SEPARATOR"))
        setMonVectorSeperator(value);
      else if (name.equals("MON_PARTITION_IDX"))
        setMonPartitionID(value);
      //End Here

      String data = name + "=" + value;
      // Every pair that gets this far is exported, whether or not a field recognised its name.
      arrListEnvVar.add(data);
      cmonLog.debugLog(className ,"setAllDataValue", "", "", "Add env variable to arrayList = " + name + "=" + logValue);
    } 
    catch (Exception e) 
    {
      // Logs and continues, so one bad pair does not stop parsing of the rest.
      cmonLog.errorLog(className, "setAllDataValue", "", "", "Exception in setAllDataValue() - " + e);
    }
  }

  /**
   * Set monitor vector seperator
   * 
   * @param MonVectorSep monitor vector seperator
   */
  private void setMonVectorSeperator(String MonVectorSep)
  {
    cmonLog.debugLog(className, "setMonVectorSeperator", "", "", "Method Started");
    strMonVectorSeperator = MonVectorSep;
  }
  /**
   * Set monitor partition ID
   * Only a positive id is taken; if id is not a number then set to 0. 
   * 
   * @param id monitor partition id
   */
  private void setMonPartitionID(String id)
  {
    cmonLog.debugLog(className, "setMonPartitionID", "", "", "Method Started"+id);
    try
    {
      // "5" sets 5. "0" or "-3" leaves the current value unchanged. "x" resets it to 0 and logs an
      // error.
      long partitionId = Long.parseLong(id);
      if(partitionId > 0)
        partitionIDx = partitionId;
    }
    catch(Exception e)
    {
      cmonLog.errorLog(className, "setMonPartitionID", "", "", "Partition id is not in long format "+id);
      partitionIDx = 0;
    }
  }

  /**
   * Sets the Port number to BCI Agent for Net Diagnostics
   * 
   * @param Port Number.
   */

  private void setBCIAgentPort(int port)
  {
    // Zero or negative ports are ignored, so the field keeps its earlier value or -1.
    if (port > 0)
      NDBCIAgentPort = port;
  }

  /**
   * Sets the IP address of BCI Agent (Instrumented Java Program)
   * 
   * @param IP Address
   */
  private void setBCIAgentIP(String ip)
  {
    NDBCIAgentHost = ip;
  }

  /**
   * Sets the tier name
   * 
   * @param Tier nane
   */
  private void setNDTierName(String name)
  {
    NDTierName = name;
  }

  /**
   * Sets the application name
   * 
   * @param Application name
   */
  private void setNDApplicationName(String name)
  {
    NDAppName = name;
  }

  /**
   * Set the unique Test Run ID
   * 
   * @param test run ID
   */

  private void setNDTestRunID(String id)
  {
    NDTestRun = id;
  }

  /**
   * Set current Net Diagnostics controller ID
   * 
   * @param Net Diagnostics current Tier Application Name
   * 
   * TODO.  Not used at present.
   */
  private void setCurrentNDController(String Name)
  {
  }

  public String getNDBCIAgentHost()
  {
    return NDBCIAgentHost;
  }

  public int getNDBCIAgentPort()
  {
    return NDBCIAgentPort;
  }

  public String getNDController()
  {
    return NDController;
  }

  public String getNDTestRun()
  {
    return NDTestRun;
  }

  public String getNDAppName()
  {
    return NDAppName;
  }

  public String getNDTierName()
  {
    return NDTierName;
  }

  
  private void checkIfRunAsThread()
  {
    cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "Method Started.getPgmPath = "+getPgmPath()+" Command arguments= "+cmdArgs);
           
    // Only a program path exactly "java" or "javaAsThread" can run in-process. Other paths keep
    // bolRunAsThread as it was.
    if (getPgmPath().equals("java") || getPgmPath().equals("javaAsThread")) 
    {
      cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "Program path contains Only Java.");
      int index = 0;
      // Each name is searched anywhere in cmdArgs and the first match wins. index keeps the match
      // position for the stripping step below.
      if ((index = cmdArgs.indexOf("cm_weblogic_monitor")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_weblogic_monitor is to be run as thread");
        ThreadProgram = "cm_weblogic_monitor";
      } else if ((index = cmdArgs.indexOf("cm_java_gc_ex")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_java_gc_ex is to be run as thread");
        ThreadProgram = "cm_java_gc_ex";
      } else if ((index = cmdArgs.indexOf("cm_coherence_ex")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_coherence_ex is to be run as thread");
        ThreadProgram = "cm_coherence_ex";
      } else if ((index = cmdArgs.indexOf("cm_tibco_svc_time")) != -1)
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_tibco_svc_time is to be run as thread");
        ThreadProgram = "cm_tibco_svc_time";
      } else if ((index = cmdArgs.indexOf("cm_ibm_mq_ex_stats_v2")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_ibm_mq_ex_stats_v2 is to be run as thread");
        ThreadProgram = "cm_ibm_mq_ex_stats_v2";
      } else if ((index = cmdArgs.indexOf("cm_ibm_mq_ex_stats")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_ibm_mq_ex_stats is to be run as thread");
        ThreadProgram = "cm_ibm_mq_ex_stats";
      } else if ((index = cmdArgs.indexOf("cm_tibco_queue_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_tibco_queue_stats is to be run as thread");
        ThreadProgram = "cm_tibco_queue_stats";
      } else if ((index = cmdArgs.indexOf("cm_tibco_topic_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_tibco_topic_stats is to be run as thread");
        ThreadProgram = "cm_tibco_topic_stats";
      } else if ((index = cmdArgs.indexOf("cm_access_log_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_access_log_stats is to be run as thread");
        ThreadProgram = "cm_access_log_stats";
      } else if ((index = cmdArgs.indexOf("cm_oracle_awr_mon_ex")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracle_awr_mon_ex is to be run as thread");
        ThreadProgram = "cm_oracle_awr_mon_ex";
      } else if ((index = cmdArgs.indexOf("cm_oracle_awr_mon")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracle_awr_mon is to be run as thread");
        ThreadProgram = "cm_oracle_awr_mon";
      } else if ((index = cmdArgs.indexOf("cm_mbean_server_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_mbean_server_stats is to be run as thread");
        ThreadProgram = "cm_mbean_server_stats";
      } else if ((index = cmdArgs.indexOf("cm_rmi_port_check")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_rmi_port_check is to be run as thread");
        ThreadProgram = "cm_rmi_port_check";
      } else if ((index = cmdArgs.indexOf("cm_spring_dm_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_spring_dm_stats is to be run as thread");
        ThreadProgram = "cm_spring_dm_stats";
      } else if ((index = cmdArgs.indexOf("cm_multiline_accesslog_monitor")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_multiline_accesslog_monitor is to be run as thread");
        ThreadProgram = "cm_multiline_accesslog_monitor";
      } else if ((index = cmdArgs.indexOf("cm_cassandra_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_cassandra_stats is to be run as thread");
        ThreadProgram = "cm_cassandra_stats";
      } else if ((index = cmdArgs.indexOf("cm_endeca_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_endeca_stats is to be run as thread");
        ThreadProgram = "cm_endeca_stats";
      } else if ((index = cmdArgs.indexOf("cm_fcc_app_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_fcc_app_stats is to be run as thread");
        ThreadProgram = "cm_fcc_app_stats";
      } else if ((index = cmdArgs.indexOf("cm_apache_solr_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_apache_solr_stats is to be run as thread");
        ThreadProgram = "cm_apache_solr_stats";
      } else if ((index = cmdArgs.indexOf("cm_elastic_search_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_elastic_search_stats is to be run as thread");
        ThreadProgram = "cm_elastic_search_stats";
      } else if ((index = cmdArgs.indexOf("cm_etcd_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_etcd_stats is to be run as thread");
        ThreadProgram = "cm_etcd_stats";
      } else if ((index = cmdArgs.indexOf("cm_open_api_stats_monitor")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_open_api_stats_monitor is to be run as thread");
        ThreadProgram = "cm_open_api_stats_monitor";
      } else if ((index = cmdArgs.indexOf("cm_websphere_time")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_websphere_time is to be run as thread");
        ThreadProgram = "cm_websphere_time";
      } else if ((index = cmdArgs.indexOf("cm_java_gc_jmx")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_java_gc_jmx is to be run as thread");
        ThreadProgram = "cm_java_gc_jmx";
      } else if ((index = cmdArgs.indexOf("cm_jboss_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_jboss_stats is to be run as thread");
        ThreadProgram = "cm_jboss_stats";
      } else if ((index = cmdArgs.indexOf("cm_rabbit_mq_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_rabbit_mq_stats is to be run as thread");
        ThreadProgram = "cm_rabbit_mq_stats";
      } else if ((index = cmdArgs.indexOf("cm_jboss_eap_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_jboss_eap_stats is to be run as thread");
        ThreadProgram = "cm_jboss_eap_stats";
      } else if ((index = cmdArgs.indexOf("cm_java_jmx")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_java_jmx is to be run as thread");
        ThreadProgram = "cm_java_jmx";
      } else if ((index = cmdArgs.indexOf("cm_windows_networkdelay_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_windows_networkdelay_stats is to be run as thread");
        ThreadProgram = "cm_windows_networkdelay_stats";
      } else if ((index = cmdArgs.indexOf("cm_windows_cpu_load_info")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_windows_cpu_load_info is to be run as thread");
        ThreadProgram = "cm_windows_cpu_load_info";
      } else if ((index = cmdArgs.indexOf("cm_apache_solr_mbean_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_apache_solr_mbean_stats is to be run as thread");
        ThreadProgram = "cm_apache_solr_mbean_stats";
      } else if ((index = cmdArgs.indexOf("cm_hadoop_service_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_hadoop_service_stats is to be run as cmon thread.");
        ThreadProgram = "cm_hadoop_service_stats";
      } else if ((index = cmdArgs.indexOf("cm_apache_tomcat_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_apache_tomcat_stats is to be run as cmon thread.");
        ThreadProgram = "cm_apache_tomcat_stats";
      } else if ((index = cmdArgs.indexOf("cm_container_ps_data_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_container_ps_data_stats is to be run as cmon thread.");
        ThreadProgram = "cm_container_ps_data_stats";
      } else if ((index = cmdArgs.indexOf("cm_kafka_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_kafka_stats is to be run as cmon thread.");
        ThreadProgram = "cm_kafka_stats";
      } else if ((index = cmdArgs.indexOf("cm_redis_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_redis_stats is to be run as cmon thread.");
        ThreadProgram = "cm_redis_stats";
      } else if ((index = cmdArgs.indexOf("cm_zookeeper_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_zookeeper_stats is to be run as cmon thread.");
        ThreadProgram = "cm_zookeeper_stats";
      } else if ((index = cmdArgs.indexOf("cm_async_server_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_async_server_stats is to be run as cmon thread.");
        ThreadProgram = "cm_async_server_stats";
      } else if ((index = cmdArgs.indexOf("cm_server_health_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_server_health_stats is to be run as cmon thread.");
        ThreadProgram = "cm_server_health_stats";
      } else if ((index = cmdArgs.indexOf("cm_vmesxi_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_vmesxi_stats is to be run as thread");
        ThreadProgram = "cm_vmesxi_stats";
      } else if ((index = cmdArgs.indexOf("cm_hadoop_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_hadoop_stats is to be run as thread");
        ThreadProgram = "cm_hadoop_stats";
      } else if ((index = cmdArgs.indexOf("cm_custom_access_log_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_custom_access_log_stats is to be run as thread");
        ThreadProgram = "cm_custom_access_log_stats";
      } else if ((index = cmdArgs.indexOf("cm_macys_batch_job_log_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_macys_batch_job_log_stats is to be run as thread.");
        ThreadProgram = "cm_macys_batch_job_log_stats";
      } else if ((index = cmdArgs.indexOf("cm_aws_service_monitor")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_aws_service_monitor is to be run as thread.");
        ThreadProgram = "cm_aws_service_monitor";
      } else if ((index = cmdArgs.indexOf("cm_mongo_db_monitor_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_mongo_db_monitor_stats is to be run as thread.");
        ThreadProgram = "cm_mongo_db_monitor_stats";
      } else if ((index = cmdArgs.indexOf("cm_oracle_pos_trx_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracle_pos_trx_stats is to be run as thread.");
        ThreadProgram = "cm_oracle_pos_trx_stats";
      } else if ((index = cmdArgs.indexOf("cm_spring_boot_monitor")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_spring_boot_monitor is to be run as thread.");
        ThreadProgram = "cm_spring_boot_monitor";
      } else if ((index = cmdArgs.indexOf("cm_nginx_monitor")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_nginx_monitor is to be run as thread.");
        ThreadProgram = "cm_nginx_monitor";
      } else if ((index = cmdArgs.indexOf("cm_kubernetes_containers_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_kubernetes_containers_stats is to be run as thread.");
        ThreadProgram = "cm_kubernetes_containers_stats";
      } else if ((index = cmdArgs.indexOf("cm_kubernetes_image_processor_mon")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_kubernetes_image_processor_mon is to be run as thread.");
        ThreadProgram = "cm_kubernetes_image_processor_mon";
      } else if ((index = cmdArgs.indexOf("cm_apache_nifi_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_apache_nifi_stats is to be run as thread");
        ThreadProgram = "cm_apache_nifi_stats";
      } else if ((index = cmdArgs.indexOf("cm_websphere_liberty_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_websphere_liberty_stats is to be run as thread");
        ThreadProgram = "cm_websphere_liberty_stats";
      } else if ((index = cmdArgs.indexOf("cm_azkaban_job_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_azkaban_job_stats is to be run as thread");
        ThreadProgram = "cm_azkaban_job_stats";
      } else if ((index = cmdArgs.indexOf("cm_integration_point_thread_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_integration_point_thread_stats is to be run as thread");
        ThreadProgram = "cm_integration_point_thread_stats";
      } else if ((index = cmdArgs.indexOf("cm_haproxy_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_haproxy_stats is to be run as thread");
        ThreadProgram = "cm_haproxy_stats";
      } else if ((index = cmdArgs.indexOf("cm_netty_access_log_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_netty_access_log_stats is to be run as thread");
        ThreadProgram = "cm_netty_access_log_stats";
      } else if ((index = cmdArgs.indexOf("cm_hazelcast_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_hazelcast_stats is to be run as thread");
        ThreadProgram = "cm_hazelcast_stats";
      } else if ((index = cmdArgs.indexOf("cm_apigee_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_apigee_stats is to be run as thread");
        ThreadProgram = "cm_apigee_stats";
      } else if ((index = cmdArgs.indexOf("cm_oracle_db_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracle_db_stats is to be run as thread");
        ThreadProgram = "cm_oracle_db_stats";
      } else if ((index = cmdArgs.indexOf("cm_ibm_cloudant_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_ibm_cloudant_stats is to be run as thread");
        ThreadProgram = "cm_ibm_cloudant_stats";
      } else if ((index = cmdArgs.indexOf("cm_ibm_db2_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_ibm_db2_stats is to be run as thread");
        ThreadProgram = "cm_ibm_db2_stats";
      } else if ((index = cmdArgs.indexOf("cm_postgreSQL_db_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_postgreSQL_db_stats is to be run as thread");
        ThreadProgram = "cm_postgreSQL_db_stats";
      } else if ((index = cmdArgs.indexOf("cm_mssql_db_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_mssql_db_stats is to be run as thread");
        ThreadProgram = "cm_mssql_db_stats";
      } else if ((index = cmdArgs.indexOf("cm_hpa_gcp_autoscalers")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_hpa_gcp_autoscalers is to be run as thread");
        ThreadProgram = "cm_hpa_gcp_autoscalers";
      } else if ((index = cmdArgs.indexOf("cm_hystrix_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_hystrix_stats is to be run as thread");
        ThreadProgram = "cm_hystrix_stats";
      } else if ((index = cmdArgs.indexOf("cm_mysql_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_mysql_stats is to be run as thread");
        ThreadProgram = "cm_mysql_stats";
      } else if ((index = cmdArgs.indexOf("cm_oracledb_atg_order_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracledb_atg_order_stats is to be run as thread");
        ThreadProgram = "cm_oracledb_atg_order_stats";
      } else if ((index = cmdArgs.indexOf("cm_oracledb_atg_cart_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracledb_atg_cart_stats is to be run as thread");
        ThreadProgram = "cm_oracledb_atg_cart_stats";
      } else if ((index = cmdArgs.indexOf("cm_oracledb_atg_batch_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracledb_atg_batch_stats is to be run as thread");
        ThreadProgram = "cm_oracledb_atg_batch_stats";
      } else if ((index = cmdArgs.indexOf("cm_oracledb_atg_channel_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_oracledb_atg_channel_stats is to be run as thread");
        ThreadProgram = "cm_oracledb_atg_channel_stats";
      } else if ((index = cmdArgs.indexOf("cm_actimize_svc_time")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_actimize_svc_time is to be run as thread");
        ThreadProgram = "cm_actimize_svc_time";
      } else if ((index = cmdArgs.indexOf("cm_ais_svc_time")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_ais_svc_time is to be run as thread");
        ThreadProgram = "cm_ais_svc_time";
      } else if ((index = cmdArgs.indexOf("cm_alert_log_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_alert_log_stats is to be run as thread");
        ThreadProgram = "cm_alert_log_stats";
      } else if ((index = cmdArgs.indexOf("cm_app_dynamics_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_app_dynamics_stats is to be run as thread");
        ThreadProgram = "cm_app_dynamics_stats";
      } else if ((index = cmdArgs.indexOf("cm_ehcache_mon")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_ehcache_mon is to be run as thread");
        ThreadProgram = "cm_ehcache_mon";
      } else if ((index = cmdArgs.indexOf("cm_gigaspace_db_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_gigaspace_db_stats is to be run as thread");
        ThreadProgram = "cm_gigaspace_db_stats";
      } else if ((index = cmdArgs.indexOf("cm_kohls_poc_service_time")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_kohls_poc_service_time is to be run as thread");
        ThreadProgram = "cm_kohls_poc_service_time";
      } else if ((index = cmdArgs.indexOf("cm_vhq_log_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_vhq_log_stats is to be run as thread");
        ThreadProgram = "cm_vhq_log_stats";
      } else if ((index = cmdArgs.indexOf("cm_kubernetes_node_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_kubernetes_node_stats is to be run as thread");
        ThreadProgram = "cm_kubernetes_node_stats";
      } else if ((index = cmdArgs.indexOf("cm_kubernetes_stats")) != -1) 
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_kubernetes_stats is to be run as thread");
        ThreadProgram = "cm_kubernetes_stats";
      } else if ((index = cmdArgs.indexOf("cm_horizontal_pod_autoscalers")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_horizontal_pod_autoscalers is to be run as thread");
        ThreadProgram = "cm_horizontal_pod_autoscalers";
      } else if ((index = cmdArgs.indexOf("cm_bloom_reach_stats")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_bloom_reach_stats is to be run as thread");
        ThreadProgram = "cm_bloom_reach_stats";
      } else if ((index = cmdArgs.indexOf("cm_macys_ray_usage_stats")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_macys_ray_usage_stats is to be run as thread");
        ThreadProgram = "cm_macys_ray_usage_stats";
      } else if ((index = cmdArgs.indexOf("cm_log_parser")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_log_parser is to be run as thread");
        ThreadProgram = "cm_log_parser";
      } else if ((index = cmdArgs.indexOf("cm_gigaspaces_stats")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_gigaspaces_stats is to be run as thread");
        ThreadProgram = "cm_gigaspaces_stats";
      } else if ((index = cmdArgs.indexOf("cm_netforest_search_stats")) != -1)  
      {
        cmonLog.debugLog(className, "checkIfRunAsThread", "", "", "cm_netforest_search_stats is to be run as thread");
        ThreadProgram = "cm_netforest_search_stats";
      } else 
      {
        // An unlisted monitor returns before the flag is set and before cmdArgs is touched.
        cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Not running as a thread.");
        return;
      }

      // Set after genMonCmdWithArgs has already built the command, so that command uses the
      // arguments before stripping. setThreadNames, which runs next, sees the new value.
      bolRunAsThread = true;

      // Strip the program name from the arguments
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Arguments before change = " + cmdArgs);
      // Drops everything up to and including the program name and one following character.
      // "cm_java_gc_ex -h host" (index 0, length 13) becomes "-h host", and "cm_java_gc_ex" alone
      // becomes "".
      int prgmLen = ThreadProgram.length();
      if(cmdArgs.length() > (index + prgmLen))
        cmdArgs = cmdArgs.substring((index + (prgmLen+1)));
      else
        cmdArgs = cmdArgs.substring((index + prgmLen));
      
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Arguments after change = " + cmdArgs);
    }
    else
    {
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Not running as a thread.");
    }
  }

  public void parseMonParams(String pargs)
  {
    // Kept before any checks, so getMonParameters returns the exact input even for rejected types.
    strMonParams = pargs; 

    String data = "";
    // Text before the first colon is the type and the rest is the data. A string with no colon is
    // all type, with empty data.
    int index = pargs.indexOf(":");

    if (index != -1)
    {
      setType(pargs.substring(0,index));
      data = pargs.substring(index + 1);
    }
    else
      setType(pargs);

    cmonLog.debugLog(className, "parseMonParams", "", "", "type = " +  getType() + ", data = " + data + " ");

    // end_monitor needs no pairs and leaves the fields and environment list untouched.
    if(getType().equals("end_monitor")) 
      return;
 
    // Pairs are separated by ";". Each is expected to be "name=value"; an entry without "=" makes
    // the substring calls below throw, and nothing here catches that.
    String arrData[] = cmonUtils.strToArrayData(data, ";");

    // Here will check if program is needed or not
    if ((getType().equals("init_monitor")) || 
        (getType().equals("nd_data_msg_req")) || 
        (getType().equals("nd_control_req")) ||
        (getType().equals("auto_sensor_thread_hotspot_data_req")) ||
        (getType().equals("app_log_data_req")) ||
        (getType().equals("cm_init_monitor")) ||
        (getType().equals("init_check_monitor")) ||
        (getType().equals("START_SESSION")) ||
        (getType().equals("START_SESSION_FORCED")) ||
        (getType().equals("cm_get_file_req")) ||
        (getType().equals("send_net_diagnostics_data")) || 
        (getType().equals("end_test_run")) ||
        (getType().equals("java_object_req")) ||
        (getType().equals("nd_boot_strap_config")) ||
        (getType().equals("cavmon_stats")) ||
        (getType().equals("test_run_running")) ||
        (getType().equals("test_run_starts")) ||
        (getType().equals("ProxyDataConnection")) ||
        (getType().equals("ProxyControlConnection")) )
    {
      cmonLog.debugLog(className, "parseMonParams", "", "", "Message is = " + getType());
      cmonLog.debugLog(className, "parseMonParams", "", "", "All arguments are going to be parsed by CavMon and startInstrLineControlConnectionND ="+startInstrLineControlConnectionND);
    }
    else
    {
      // Types outside the list stop here, so fields, command and environment keep their earlier
      // values.
      return;
    }

    // A new list per accepted message keeps entries from an earlier message out of this one.
    arrListEnvVar = new ArrayList();

    for (int i = 0; i < arrData.length; i++) 
    {
      String temp = arrData[i];

      // Splits on the first "=", so a value may itself contain "=". For example, "A=b=c" gives
      // name "A" and value "b=c".
      String name = temp.substring(0, temp.indexOf("="));
      String value = temp.substring(temp.indexOf("=") + 1);
      if (value == null)
        value = "";
      setAllDataValue(name, value);
    }

    //Set common data
    setCommonProperties();

    // Array copy of the final list, including the common entries, for getEnvVar.
    strEnvVar = new String[arrListEnvVar.size()];
    Object temp[] = arrListEnvVar.toArray();

    for (int i = 0; i < temp.length; i++) 
    {
      strEnvVar[i] = temp[i].toString();
    }

    cmonLog.debugLog(className, "parseMonParams", "", "", "Monitor command name = " + getPgmPath());
    
    // Order matters: the command is built first from the full arguments, then checkIfRunAsThread
    // may strip the program name from cmdArgs and set bolRunAsThread.
    genMonCmdWithArgs();
    checkIfRunAsThread();
    
    // Only server-made objects have a server whose thread can be renamed.
    if(isFromServerThread)
    {
      setThreadNames();
    }
  }
}
