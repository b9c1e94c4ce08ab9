/*
 * Builds a one-shot status report for the monitoring agent and writes it to a client socket, or to
 * standard output when launched from main. getCavmonThreadsInfo drives the sequence. First
 * getHeapInfo stores the heap figures in printData. Then removeStandAloneMonitorThreads drops
 * entries whose test run has ended from the static threadStatMap, and iterateMap turns each
 * remaining Server/MonParameters entry into a record in buffThreadStats. Finally printData sends
 * both parts joined by "%%%" and closeSession closes the socket and destroys the server.
 * startCmonStats must be called after construction so that outTOClient is set before anything is
 * written.
 */
package com.dorrerio.monitor.agent;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class CavMonStats 
{
  /**
   * Used as the class argument on every log call and passed to CmonUtils.
   */
  private static String className = CavMonStats.class.getSimpleName();
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  final private String DEBUG_LOG_FILE_NAME = "CmonStats_debug";
  final private String ERROR_LOG_FILE_NAME = "CmonStats_error";
  final private String LOG_FILE_EXTN = ".log";
  /**
   * Ends each thread record and also separates the heap figures from the first record.
   */
  final private String DATA_SEPERATOR = "%%%";
  /**
   * Separates the fields inside one thread record.
   */
  final private String FORMAT_SEPERATOR = "|";
  /**
   * Stream that printData writes to; startCmonStats sets it from the server socket, and main sets
   * it to System.out.
   */
  private DataOutputStream outTOClient = null;
  private OutputStream os;
  /**
   * Holds the heap string from getHeapInfo; printData then appends the thread records to this same
   * field before sending.
   */
  private String printData = "";
  /**
   * When true, no socket is opened and createLocalThreads replaces the heap and map steps; only
   * main sets it.
   */
  private boolean isFromMain = false;
  /**
   * Replaced by a new empty buffer on every iterateMap call, so records from an earlier call are
   * never sent again.
   */
  private StringBuffer buffThreadStats = null;
  private Thread loacalThreadForMain = null;
  Server server = null;
  private int debugFlag = 0;
  /**
   * Test run read once, from the first NDDataHandler or NDMessageHandler entry, and reused for
   * every later entry of those two in this instance; firstTime becomes false once it is read.
   */
  private String NDTestID;
  private boolean firstTime = true;
  
    /**
     * Walks threadStatMap and appends one record per entry,
     * "threadId|threadName|testRun|programName|commandArguments|startTime" followed by "%%%", to
     * buffThreadStats. Keys are cast to Server and values to MonParameters without checks.
     */
    private void iterateMap()
    { 
      cmonLog.debugLog(className, "iterateMap", "", "", "Method Starts");
      Server serverObj;
      MonParameters monParamObj;
      String threadId, threadName, testRun, programName = null,commandArguments = null, startTime;
      if(buffThreadStats != null)
      {
        buffThreadStats.setLength(0);
        buffThreadStats = null;
      }
      buffThreadStats = new StringBuffer();
      Iterator iterator = threadStatMap.keySet().iterator();  
      
      while(iterator.hasNext())   
      {  
        serverObj = (Server)iterator.next();    
        monParamObj = (MonParameters)threadStatMap.get(serverObj);
        
        threadId = String.valueOf(serverObj.getServerThread().getId());
        cmonLog.debugLog(className, "iterateMap", "", "", "Thread Id:" + threadId);
        threadName = serverObj.getServerThread().getName();
        cmonLog.debugLog(className, "iterateMap", "", "", "Thread Name:" + threadName);
        testRun = monParamObj.getTestRun(); 
        
        cmonLog.debugLog(className, "iterateMap", "", "", "Test Run:" + testRun);
        programName = "";
        commandArguments = "";
        
        String cmdArguments[] = null;  
        
        // Tokens are split on single spaces, so two adjacent spaces give an empty token, and
        // getMonitorProgram returns such a token as the program name if it comes first.
        cmdArguments = monParamObj.getCmdArgs().split(" ");
       	cmonLog.debugLog(className, "iterateMap", "", "", "Important Observation: Here serverObj.getServerThread().getName().trim()= "+serverObj.getServerThread().getName().trim());
       	 // A thread with this name reports the ThreadProgram field and the whole argument string
       	 // unchanged, with no token parsing.
       	 if(serverObj.getServerThread().getName().trim().equals("JavaMonitorAsThread"))
       	 {
       		cmonLog.debugLog(className, "iterateMap", "", "", ".......monParamObj.getCmdArgs = "+monParamObj.getCmdArgs().toString());
       		
       		programName = monParamObj.ThreadProgram;
       		cmonLog.debugLog(className, "iterateMap", "", "", ".Getting commandArguments = "+commandArguments);
       		commandArguments = monParamObj.getCmdArgs();
       		cmonLog.debugLog(className, "iterateMap", "", "", "Finally: pgmName = "+programName+"......cmdArgs = "+commandArguments);
       	 }
       	 else
       	 {
       		 
       		cmonLog.debugLog(className, "iterateMap", "", "", "Not running as a separate Thread. monParamObj.getPgmPath() = "+ monParamObj.getPgmPath()+"monParamObj.getCmdArgs() = "+ monParamObj.getCmdArgs());
           
             /* Programe name and command argument for java monitor program 
                and program name with command argument for other monitor program
             */
            
         
            if(monParamObj.getPgmPath().indexOf("java") != -1)
            {
              programName = getMonitorProgram(cmdArguments);
              commandArguments = getMonitorProgramArgs(cmdArguments, programName);
            }
            else
            {
              programName = monParamObj.getPgmPath();
              commandArguments = monParamObj.getCmdArgs();
            }

            cmonLog.debugLog(className, "iterateMap", "", "", "Before Decoding : Program Name:" + programName + ", Arguments:" + commandArguments);
            
       	 }                                   
             
        
        StringBuffer errorMsgBuf = new StringBuffer();
        cmonLog.debugLog(className, "iterateMap", "", "", "Before Decoding : Program Name:" + programName + ", Arguments:" + commandArguments);
        // Both values are decoded through CmonUtils before the label lookup below, so that lookup
        // compares decoded names.
        programName = cmonUtils.decodeArgument("Program Name", programName, false, errorMsgBuf);
        commandArguments =cmonUtils.decodeArgument("Command Arguments", commandArguments, false, errorMsgBuf);
        cmonLog.debugLog(className, "iterateMap", "", "", "Program Name:" + programName + ", Arguments:" + commandArguments);
        
        long startMonTime = 0;  
        
          startMonTime = monParamObj.getStartMonTime();
        

        cmonLog.debugLog(className, "iterateMap", "", "", "Start Time(in milliseconds):" + startMonTime);
        // Formatted in the JVM's default time zone; a start time of 0 renders as the epoch in that
        // zone.
        startTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(startMonTime));
        cmonLog.debugLog(className, "iterateMap", "", "", "Start Time: " + startTime);
        
        // Known program names, compared ignoring case, are replaced by display labels; any other
        // name is sent as decoded.
        if(programName.equalsIgnoreCase("cm_java_gc_ex"))
        	programName="JavaGC Monitor(Extended)";
        else if(programName.equalsIgnoreCase("cm_oracle_awr_mon"))
        	programName="OracleAWRMonitor";
        
        else if(programName.equalsIgnoreCase("cm_weblogic_monitor"))
        	programName="WebLogic10 Monitor";
       
        else if(programName.equalsIgnoreCase("cm_coherence_ex"))
        	programName="Extended Coherence Monitor";
        
        else if(programName.equalsIgnoreCase("cm_file"))
        	programName="File Monitor";
        
        
        else if(programName.equalsIgnoreCase("cm_apache_svc_time"))
        	programName="ApacheSVCTime Monitor";
        
      
        else if(programName.equalsIgnoreCase("cm_ais_svc_time"))
        	programName="AISSVCTime Monitor";
        
        else if(programName.equalsIgnoreCase("cm_java_gc_azul"))
        	programName="AzulGC Monitor";
        
        else if(programName.equalsIgnoreCase("cm_java_gc"))
        	programName="javaGC Monitor(simple)";
        
        else if(programName.equalsIgnoreCase("cm_java_test"))
        	programName="JavaTest Monitor";
        
        else if(programName.equalsIgnoreCase("cm_actimize_svc_time"))
        	programName="ActimizeSVCTime Monitor";
        
        else if(programName.equalsIgnoreCase("cm_websphere_time"))
        	programName="WebSphere Monitor";
        
        else if(programName.equalsIgnoreCase("cm_weblogic_jdbc_pool_stats_ex"))
        	programName="WebLogic8JDBC Monitor";
        
        else if(programName.equalsIgnoreCase("cm_weblogic_thread_pool_stats_ex"))
        	programName="WebLogic8ThreadPool Monitor";
        
        else if(programName.equalsIgnoreCase("cm_spring_dm_stats"))
        	programName="SpringDM Monitor";
        
        else if(programName.equalsIgnoreCase("cm_log_parser"))
        	programName="LogParser Monitor";
        else if(programName.equalsIgnoreCase("cm_mbean_server_stats"))
        	programName="MbeanServer Monitor";
        else if(programName.equalsIgnoreCase("cm_weblogic_svc_time"))
        	programName="WebLogicSVCTime Monitor";
        else if(programName.equalsIgnoreCase("cm_tibco_svc_time"))
        	programName="TIBCOSVCTime  Monitor";
        else if(programName.equalsIgnoreCase("cm_ibm_mq_ex_stats"))
        	programName="IBM MQ Stats Monitor";
        else if(programName.equalsIgnoreCase("cm_tibco_topic_stats"))
        	programName="TIBCO Topic Stats Monitor";
        else if(programName.equalsIgnoreCase("cm_tibco_queue_stats"))
        	programName="TIBCO Queue Stats Monitor";
        else if(programName.equalsIgnoreCase("cm_access_log_stats"))
        	programName="Access Log Stats Monitor";
        
       
        
        
        
        
         // The agent's own stats thread is labelled by its thread name, and this overrides any
         // label chosen above.
         if(threadName.equals("CavmonStats"))
         {
        	 programName = "CavMonAgentStatus";
        	
          }
        
        
        // Trace: a program that is neither NDDataHandler nor NDMessageHandler fails the inner test
        // and keeps the MonParameters test run. The first of those two programs takes the else
        // branch and caches getNDTestRun in NDTestID. Each later one enters the inner if and
        // reuses NDTestID.
        if(!(( programName.equals("NDDataHandler")||programName.equals("NDMessageHandler")) && firstTime))
        {
        	
        	if(programName.equals("NDDataHandler")||programName.equals("NDMessageHandler"))
        	{
        	testRun  =  NDTestID;
        	System.out.println("Secondly Setting Testrun number for NDMessageHandler or NDDataHandler .Testrun Number ="+testRun);
        	}
	        
        	
		      	 	        	
		    }
        
        else
        {
        NDTestID = monParamObj.getNDTestRun();
        testRun = NDTestID; 
        firstTime = false;
        System.out.println("Setting Testrun number for NDMessageHandler or NDDataHandler .Testrun Number ="+testRun);
		    }
        
        // Example: id 42, name Thread-3, run 1234, label File Monitor and arguments " 10" give
        // "42|Thread-3|1234|File Monitor| 10|" followed by the formatted start time.
        String data = threadId + FORMAT_SEPERATOR + 
                      threadName + FORMAT_SEPERATOR + 
                      testRun + FORMAT_SEPERATOR + 
                      programName + FORMAT_SEPERATOR +
                      commandArguments + FORMAT_SEPERATOR +
                      startTime;
      
        cmonLog.debugLog(className, "iterateMap", "", "", "Data that appends to be in buffer: " + data);
        buffThreadStats.append(data).append(DATA_SEPERATOR);
        
     
      }
      cmonLog.debugLog(className, "iterateMap", "", "", "Method Ends. Data of all active threads to be send: " + buffThreadStats.toString());
    }
    
    /**
     * Rebuilds the argument string from the tokens that do not contain programName, with one space
     * before each, so the result starts with a space. Example: ["-cp","lib.jar","cm_file","10"]
     * with name "cm_file" gives " -cp lib.jar 10". An empty name is found in every token, so the
     * result is "".
     */
    private String getMonitorProgramArgs(String[] cmdArguments, String programName) 
    {
      
      String arguments = "";
      programName = programName.trim();
      cmonLog.debugLog(className, "getMonitorProgramArgs", "", "", ".Getting Monitor programName = "+programName);
      for(int i = 0; i < cmdArguments.length; i++)
      {
        if(cmdArguments[i].toString().indexOf(programName) == -1)
        {
          arguments = arguments + " " + cmdArguments[i].toString();
        }
      }
      
      cmonLog.debugLog(className, "getMonitorProgramArgs", "", "", ".all argumets collected = "+arguments);
      return arguments;
    }

    /**
     * Returns the first token that is neither a classpath option with its value nor one of the
     * three listed -D properties, or "" if there is none. Example:
     * ["-cp","lib.jar","-DMON_TEST_RUN=5","cm_file","10"]: index 0 jumps to 1, the loop moves to
     * 2, the property is skipped, and "cm_file" at 3 is returned.
     */
    private String getMonitorProgram(String[] cmdArguments)
    {
      String monitorProgramName = "";
      cmonLog.debugLog(className, "getMonitorProgram", "", "", ".Getting Monitor programName = "+monitorProgramName);
      for(int i = 0; i < cmdArguments.length; i++)
      {
        // classpath option: skip it together with its value
        if(cmdArguments[i].toString().indexOf("-classpath") != -1 || cmdArguments[i].toString().indexOf("-cp") != -1)
        {
          // Together with the loop increment, this steps over the option's value. Matching uses
          // indexOf, so any token that contains "-cp" counts as a classpath option.
          i++;
          continue;
        }
        else if(cmdArguments[i].toString().indexOf("-DCAV_MON_HOME") != -1 || cmdArguments[i].toString().indexOf("-DMON_TEST_RUN") != -1 || cmdArguments[i].toString().indexOf("-DVECTOR_NAME") != -1)
        {
          continue;
        }
        else
        {
          monitorProgramName = cmdArguments[i].toString();
          return monitorProgramName;
        }
      }
      return monitorProgramName;
    }
    /**
     * This method removes stand alone monitor threads whose 
     * test run is over
     * 
     */
    private void removeStandAloneMonitorThreads()
    {
      cmonLog.debugLog(className, "removeStandAloneMonitorThreads", "", "", "Method Starts.");
      
      try
      {
        // Same map object as threadStatMap, not a copy. Removing from it during the enumeration is
        // allowed, because ConcurrentHashMap enumerations do not throw on concurrent changes.
        ConcurrentHashMap<Server, MonParameters> updatedThreadStatMap = this.threadStatMap;
        Server serverObj;
        MonParameters monParamObj;
        Enumeration enumerate = threadStatMap.keys();
        
        while (enumerate.hasMoreElements()) 
        {
          Object key = enumerate.nextElement();
          serverObj = (Server)key;
          monParamObj = (MonParameters)threadStatMap.get(key);
          String testRun = monParamObj.getTestRun();

          // Only a result of 1 from isTestOver removes the entry; any other value keeps it.
          if(cmonUtils.isTestOver(testRun,monParamObj.getMonPartitionID()) == 1)
          {
            cmonLog.debugLog(className, "removeStandAloneMonitorThreads", "", "", "Test: " + testRun + ", is over.");
            //Now removing this thread from hashMap
            updatedThreadStatMap.remove(serverObj);
            cmonLog.debugLog(className, "removeStandAloneMonitorThreads", "", "", "Thread Details for '" + serverObj.getServerThread().getName()
                                               + "', having hash code '" + serverObj.hashCode() + "' and its id: '" + serverObj.getServerThread().getId() + "' is removed from hash Map.");
          }
        }

        threadStatMap = updatedThreadStatMap; 
      }
      catch(Exception ex)
      {
        // The catch sits outside the loop, so an exception ends the pass and the entries not yet
        // checked stay until the next call.
        cmonLog.debugLog(className, "removeStandAloneMonitorThreads", "", "", "Exception due to: " + ex.getMessage() + ", - Skipping remaining entries.");
      }  
      
      cmonLog.debugLog(className, "removeStandAloneMonitorThreads", "", "", "Method Ends. Size of Hash Map is: " + threadStatMap.size());
    } 
    /**
     * This method gives Heap Size , Max HeapSize and Free HeapSize
     */
    private void getHeapInfo()
    {
    cmonLog.debugLog(className, "getHeapInfo", "", "", "Method starts.");
    long heapSize = Runtime.getRuntime().totalMemory();
    cmonLog.debugLog(className, "getHeapInfo", "", "", "heapSize(in bytes):" + heapSize);
    heapSize = convertInMB(heapSize);
    cmonLog.debugLog(className, "getHeapInfo", "", "", "heapSize(in MB):" + heapSize);
    long heapMaxSize = Runtime.getRuntime().maxMemory();
    cmonLog.debugLog(className, "getHeapInfo", "", "", "heapMaxSize(in bytes):" + heapMaxSize);
    heapMaxSize = convertInMB(heapMaxSize);
    cmonLog.debugLog(className, "getHeapInfo", "", "", "heapMaxSize(in MB):" + heapMaxSize);
    long heapFreeSize = Runtime.getRuntime().freeMemory();
    cmonLog.debugLog(className, "getHeapInfo", "", "", "heapFreeSize(in bytes):" + heapFreeSize);
    heapFreeSize = convertInMB(heapFreeSize);
    cmonLog.debugLog(className, "getHeapInfo", "", "", "heapFreeSize(in MB):" + heapFreeSize);
    printData = heapSize + "|" + heapMaxSize + "|" + heapFreeSize;
    cmonLog.debugLog(className, "getHeapInfo", "", "", "Method ends.");
    }
    
    /**
     * Integer-divides by 1024 twice, so the fraction is dropped before formatting: 536870912 gives
     * 512, and 1048575 gives 0. "#.###" prints a whole number with no decimal part, so parseLong
     * can read it back.
     */
    private long convertInMB(long mSec)
    {
      return Long.parseLong(decimalLimit(((mSec / 1024) / 1024)));
    }

    private String decimalLimit(double number)
    {
      DecimalFormat dfmt = new DecimalFormat("#.###");
      return dfmt.format(number);
    }

    
    /**
     * Runs only from main. Starts three threads named THREAD_1 to THREAD_3 in group FromMainGroup,
     * each sleeping ten seconds, and puts each Thread with its name into threadStatMap; the last
     * one started stays in loacalThreadForMain.
     */
    private  void createLocalThreads()
    {
       int BUFFER_SIZE = 3;

       Thread[] listOfThreadsFromGroup;
       ThreadGroup groupForMain = new ThreadGroup("FromMainGroup");
       
       for(int i = 1 ; i <= BUFFER_SIZE ; i++)
       {  
         System.out.println(i);
         Runnable thread1 = new Runnable() 
         {
           @Override
           public void run()
           {
             try
             {
               Thread.sleep(10000);
             }
             catch(InterruptedException ex)
             {
               System.out.println("Exception due to :" + ex.getMessage());
             }
           }
           
         };
         
         Thread t1 = null;
         // Assign thread
         t1 = new Thread(groupForMain,thread1,"THREAD_" + String.valueOf(i));
         threadStatMap.put(t1, t1.getName());
         setThreadInstanceForMain(t1);
         
         t1.start();
       }
       
       // activeCount is only an estimate; enumerate returns how many threads were actually copied,
       // and the slots after that stay null.
       listOfThreadsFromGroup = new Thread[groupForMain.activeCount()];
       int numberOfThreads = groupForMain.enumerate(listOfThreadsFromGroup);
       
       for (int i=0; i<numberOfThreads; i++) 
       {
         if (listOfThreadsFromGroup[i] != null) 
         {     
           Thread temp = listOfThreadsFromGroup[i];
         }
       }
    }
    
    private void setThreadInstanceForMain(Thread loacalThread)
    {
      this.loacalThreadForMain = loacalThread;
    }
    
    private Thread getThreadInstanceForMain()
    {
      return this.loacalThreadForMain;
    }
    
  /**
   * Constructor for socket use; it keeps the Server whose clientSocket and close methods are used
   * later and leaves the static threadStatMap as it is. Debug logging is on only when
   * CavMonAgent.CavStatDebugFlag is 1, and both logs go under "logs".
   */
  public CavMonStats(Server server) 
  {
    this.server = server;
    debugFlag = CavMonAgent.CavStatDebugFlag;
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");
    
    if(debugFlag == 1)
      cmonConfig.addConfigParam("debugFlag", "on");
    
    cmonLog = new CmonLog(DEBUG_LOG_FILE_NAME + LOG_FILE_EXTN, ERROR_LOG_FILE_NAME + LOG_FILE_EXTN, cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
  }
  
  /**
   * Used by main. It replaces the static threadStatMap with a new empty map, and that map is then
   * shared by every instance.
   */
  public CavMonStats() 
  {
    debugFlag = CavMonAgent.CavStatDebugFlag;
    threadStatMap = new ConcurrentHashMap();
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");
    
    if(debugFlag == 1)
      cmonConfig.addConfigParam("debugFlag", "on");
    cmonLog = new CmonLog(DEBUG_LOG_FILE_NAME + LOG_FILE_EXTN, ERROR_LOG_FILE_NAME + LOG_FILE_EXTN, cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
  }

  /**
   * Shared by all instances; iterateMap and removeStandAloneMonitorThreads cast its keys to Server
   * and its values to MonParameters.
   */
  public static ConcurrentHashMap threadStatMap = null;
  
  public void startCmonStats()
  {
    cmonLog.debugLog(className, "startCmonStats", "", "", "Method Starts.");
    
    try
    {
      // From main, outTOClient already wraps System.out, so no socket is touched.
      if(!isFromMain)
      {
        os = server.clientSocket.getOutputStream();
        outTOClient = new DataOutputStream(os);
      }  
      
      getCavmonThreadsInfo();
    }
    catch(Exception e)
    {
      // Any failure here, including getting the socket stream, closes the session.
      cmonLog.stackTraceLog(className, "startCmonStats", "", "", "Exception - ", e);
      closeSession();
    }
  }
  
  /**
   * Sends the heap figures, "%%%" and then the thread records in a single write. writeBytes keeps
   * only the low byte of each char, so characters outside Latin-1 change on the wire. A send
   * failure closes the session.
   */
  private void printData()
  {
    cmonLog.debugLog(className, "printData", "", "", "Method called.");
    
    try
    {
      printData = printData + DATA_SEPERATOR + buffThreadStats.toString();
      cmonLog.debugLog(className, "printData", "", "", "Data to Send: " + printData);
      outTOClient.writeBytes(printData);         
      outTOClient.flush();
    }
    catch(Exception e)
    {
      StringWriter errors = new StringWriter();
      e.printStackTrace(new PrintWriter(errors));
      cmonLog.debugLogStackTrace(className, "printData", "", "", "Exception in sending data Exception = " ,e);
      closeSession();
    }
  }
  
  /**
   * Closes the socket before destroying the server. A failure in either is logged and not
   * rethrown, and destroy is skipped if closeSocket throws.
   */
  public void closeSession()
  {
    try
    {
      cmonLog.debugLog(className, "closeSession", "", "", "close the socket connection.");
      server.closeSocket();
      
      cmonLog.debugLog(className, "closeSession", "", "", "Killing server thread.");
      server.destroy();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "closeSession", "", "", "Exception in closeSession()", e);
      cmonLog.debugLog(className, "closeSession", "", "", "Exception in closeSession()");
    }
  }

  public void getCavmonThreadsInfo()
  {
    cmonLog.debugLog(className, "getCavmonThreadsInfo", "", "", "Method Starts.");
    
    try
    {
      // Heap figures are read first; ended tests are then removed so that iterateMap never reports
      // them.
      if(!isFromMain)
      {
        getHeapInfo();

        removeStandAloneMonitorThreads();

        iterateMap();
      }
      else
      {
        createLocalThreads();
      }

      printData();

      // One report per connection: the session is closed right after sending.
      closeSession();
    }
    
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "getCavmonThreadsInfo", "", "", "Exception due to: ", e);
    }
    
    cmonLog.debugLog(className, "getCavmonThreadsInfo", "", "", "Method Ends.");
  }
  
  /**
   * Standalone run: prints the current time in milliseconds and in seconds, then writes the report
   * to standard output, using local sample threads instead of the server's map.
   */
  public static void main(String[] args)
  {
    System.out.println("From Main");
    System.out.println("Timein ms: " + System.currentTimeMillis());
    long t = System.currentTimeMillis();
    System.out.println("Time in secs: "  + t / 1000); 
    CavMonStats cavmonStats = new CavMonStats();
    cavmonStats.isFromMain = true;
    cavmonStats.os = System.out;
    
    cavmonStats.outTOClient = new DataOutputStream(cavmonStats.os);
  
    cavmonStats.startCmonStats();
  }
}
