/*
 * Starts a monitoring agent and keeps it running until the process exits. main builds the agent,
 * then checkArgs turns the command line into static and instance settings and config parameters,
 * and Listener starts the work. Listener starts a TestRunMgr thread first and then a
 * ServerAgentManager thread, which is handed that manager. When a proxy host is set it also starts
 * a ProxyClient. In listen mode it binds a server socket and gives each accepted connection its
 * own Server thread in a shared thread group; otherwise it waits on the ServerAgentManager thread.
 * stopCavMonAgent closes the sockets, interrupts both manager threads and exits with status -1.
 */
package com.dorrerio.monitor.agent;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

public class CavMonAgent {
  private static String className = "CavMonAgent"; 
  /**
   * Used when no -p/--port option is given; checkArgs overwrites the static port field, which the
   * listening socket and any ProxyClient then use.
   */
  private static final int DEFAULT_PORT = 7891;
  private static int port = DEFAULT_PORT;
  private static String listenIP = null;
  private int testRunKeepAliveTime = 5;
  private String logDestinationMode="logFile";
  /**
   * Set by -H. When listen mode is on, main reports heartbeat as enabled only when this is above
   * zero, so the default of 0 prints "Heartbeat is disabled."
   */
  public static int maxHBMisCount = 0;
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  private CmonTraceLog cmonTraceLog = null;
  /**
   * The -Z error message treats this value as megabytes. An unparsable -Z value puts it back to 1
   * before it is stored in the config.
   */
  public int maxTraceLogSize = 1;
  /**
   * The -G error message treats this value as megabytes. An unparsable -G value puts it back to
   * 10.
   */
  public int maxLogSize = 10;
  TestRunMgr testRunMgr = null;
  Thread testRunMgrThread;
  Thread ServerAgentMgrThread;
  private ServerSocketChannel cavMonAgentSSC = null;
  private ServerSocket cavMonAgentSS = null;
  public static  ConcurrentHashMap<String, ProxyServer> proxyServerMap = new ConcurrentHashMap<String, ProxyServer>();
  static ThreadGroup serverThreadGroup = null;
  /**
   * Listener hands the current value to each new Server and then increments it, so connections
   * accepted in one run get 1, 2, 3 and so on.
   */
  public static int seqNum = 1;
  private String execShell;
  private String  logsRetentionPeriod = "3";
  public static int CavStatDebugFlag = 0;
  public static String strTmpDirPath =System.getProperty("CAV_MON_HOME") + "/logs";
  public static String proxyHost = null ;
  public static String hostName = "";
  public String debugLevel = "0";
  /**
   * checkArgs resets any -m value that is zero, negative or not a number to this default of 100.
   */
  public static int maxServerSessionLimit = 100;
  public static AtomicInteger  serverSessionCount = new AtomicInteger(0);
  /**
   * The -t option replaces this value only when its argument parses as an int; otherwise the
   * previous value stays.
   */
  public static int monSocketTimeOut = 100;
  public static long startTimeStamp = 0; 
  /**
   * Defaults to true. An -o argument of 0 turns it off, which makes Listener skip the socket and
   * wait on the ServerAgentManager thread instead.
   */
  public static boolean isListenModeEnabled = true;
  
  /**
   * Order matters here: the config must hold logFilePath before CmonLog is built from it, and
   * CmonUtils and CmonTraceLog are built from the log and config made just before them. The start
   * time recorded at the end is later written to the trace log by Listener.
   */
  CavMonAgent() {
    cmonConfig = new CmonConfig();   // Creating logFile Path 
    //this config specifies where the logs will be created.
    cmonConfig.addConfigParam("logFilePath","logs");  
    
    cmonLog = new CmonLog ("CavMonAgentDebug.log","CavMonAgentError.log", cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);  
    cmonLog.debugLogAlways(className, "main", "", "", "CavMonAgent started");
    cmonTraceLog = new CmonTraceLog(cmonConfig);
    cmonTraceLog.monitorLog("NA", "NA", -1, "CavMonAgent started", ""); 
    System.out.println("CavMonAgent started");
    // This sets debugFlag to on for every run, so -d only writes the same value again.
    cmonConfig.addConfigParam ("debugFlag", "on");  
    startTimeStamp = System.currentTimeMillis(); 
  }

  /**
   * Every repeated single-use option and every unrecognised option ends here, because the method
   * exits the process with status -1 after printing the help.
   */
  public void usage() {
    System.out.println("Usage :CavMonAgent [-p port number] [-d] [-C 1 OR 0 To enable(1) or disable(0) CavStats debugLog][-S size of ByteBuffer used to handle NDData in gb or mb or gb or kb or b] [-H  maxHBMissCount] [-o or --listenMode 0/1]\n");
    System.out.println("gb- Giga Bytes");
    System.out.println("mb- Mega Bytes");
    System.out.println("kb- Killo Bytes");
    System.out.println("b-  Bytes");
    
    System.exit(-1);
  }

  /**
   * Reads options with GNU Getopt, where long names map onto the same characters as short ones.
   * -p, -d, -i, -L, -o, -Z and -G are refused if repeated; for the other options the last value
   * wins. Parse errors from -p, -T, -H and -C are not caught inside the loop, so the outer catch
   * logs them and exits with -1.
   */
  private void checkArgs(String args[]) {
    boolean portFlag = false;
    boolean debugFlag = false;
    boolean testRunKeepAliveTimeFlag = false;
    boolean heartBeatMaxMisCountFlag = false;
    boolean cavStatDebugFlag = false;
    boolean execShellFlag = false;
    boolean logsRetentionPeriodFlag = false;
    boolean proxyHostFlag = false ;
    boolean proxyHostNameFlag = false;
    boolean debugLevelFlag = false;
    boolean logDestinationFlag = false;
    boolean sessionLimitFlag = false;
    boolean monitorSocketTimeOutFlag = false;	
    boolean listenModeFlag = false;
    boolean maxTraceLogSizeFlag = false;
    boolean maxLogSizeFlag = false;
    boolean listenIPFlag = false;
    try {
      // The array size of 20 matches the twenty entries filled below, indexes 0 to 19.
      LongOpt[] longopts = new LongOpt[20];
      longopts[0] = new LongOpt ("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
      longopts[1] = new LongOpt ("listenIP", LongOpt.REQUIRED_ARGUMENT, null, 'i');
      longopts[2] = new LongOpt ("testRunKeepAliveTime", LongOpt.REQUIRED_ARGUMENT, null, 'T');
      longopts[3] = new LongOpt ("maxHBMisCount", LongOpt.REQUIRED_ARGUMENT, null, 'H');
      longopts[4] = new LongOpt ("NDBufferSize", LongOpt.REQUIRED_ARGUMENT, null, 'S');
      longopts[5] = new LongOpt ("NDBufferCount", LongOpt.REQUIRED_ARGUMENT, null, 'N');
      longopts[6] = new LongOpt ("CavmonStatsDebugFlag", LongOpt.REQUIRED_ARGUMENT, null, 'C');
      longopts[7] = new LongOpt ("debugFlag", LongOpt.REQUIRED_ARGUMENT, null, 'd');
      longopts[8] = new LongOpt ("shell", LongOpt.REQUIRED_ARGUMENT, null, 's');
      longopts[9] = new LongOpt ("logsRetentionPeriod", LongOpt.REQUIRED_ARGUMENT, null, 'l');
      longopts[10] = new LongOpt ("proxyHost", LongOpt.REQUIRED_ARGUMENT, null, 'P');
      longopts[11] = new LongOpt ("hostName", LongOpt.REQUIRED_ARGUMENT, null, 'h');
      longopts[12] = new LongOpt ("debugLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
      longopts[13] = new LongOpt ("logDestinationMode", LongOpt.REQUIRED_ARGUMENT, null, 'W');
      longopts[14] = new LongOpt ("monitorSocketTimeOut", LongOpt.REQUIRED_ARGUMENT, null, 't');
      longopts[15] = new LongOpt ("maxServerSessionLimit", LongOpt.REQUIRED_ARGUMENT, null, 'm');
      longopts[16] = new LongOpt ("enableNFAgent", LongOpt.REQUIRED_ARGUMENT, null, 'F');
      longopts[17] = new LongOpt ("listenMode", LongOpt.REQUIRED_ARGUMENT, null, 'o');
      longopts[18] = new LongOpt ("maxTraceLogSize", LongOpt.REQUIRED_ARGUMENT, null, 'Z');
      longopts[19] = new LongOpt ("maxLogSize", LongOpt.REQUIRED_ARGUMENT, null, 'G');
      for (int i = 0; i < args.length; i++) 
        cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. args= " + args[i]);
      // A letter followed by a colon takes an argument. The trailing d has no colon, so the short
      // -d takes no argument, while the long form is declared with REQUIRED_ARGUMENT.
      Getopt g = new Getopt("CavMonAgent", args, "p:P:i:T:H:h:S:N:C:l:s:L:W:t:m:F:o:Z:G:d", longopts);
      int opt;
      // getopt returns -1 once the options run out. Unknown options come back as a character that
      // no case matches, so they fall to the default branch and usage().
      while((opt = g.getopt ()) != -1) {
        cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. opt= " + opt);
        switch (opt) {
          case 'p':
            if(portFlag)
              usage();
            port = Integer.parseInt(g.getOptarg());
            portFlag = true;
            break;
            
            
          case 'd':
            if(debugFlag) usage();
            debugFlag = true;
            cmonConfig.addConfigParam("debugFlag", "on");
            break;
            
          case 'T':
            testRunKeepAliveTime = Integer.parseInt(g.getOptarg());
            testRunKeepAliveTimeFlag = true;
            break;
            
          case 'H':
            maxHBMisCount = Integer.parseInt(g.getOptarg());
            cmonLog.debugLogAlways(className, "checkArgs", "", "", "maxHBMisCount = " + maxHBMisCount);
            heartBeatMaxMisCountFlag = true;
            break;
            
          case 'S':
            // Both -S and -N go through GetBuffSize, so a unit suffix is applied to the count as
            // well; for example, -N 2k sets maxBuffers to 2048.
            NDDataHandler.NdDataHandlerBufferSize = GetBuffSize(g.getOptarg());
            break;
            
          case 'N':
            NDDataHandler.maxBuffers = GetBuffSize(g.getOptarg());
            break;
            
          case 'C':
            CavStatDebugFlag = Integer.parseInt(g.getOptarg());
            cavStatDebugFlag = true;
            break;
            
          case 's':
            execShell = g.getOptarg() ;
            execShellFlag = true;
            cmonConfig.addConfigParam("Shell", execShell);
            cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. execShell= " + execShell);
            break;
            
          case 'l':
            logsRetentionPeriod = g.getOptarg();
            cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. logsRetentionPeriod= " + logsRetentionPeriod);
            logsRetentionPeriodFlag = true;
            break;

          case 'P':
            proxyHostFlag = true;
            proxyHost = g.getOptarg();
            // A proxy host forces console logging. A -W that comes later on the command line can
            // still replace this.
            logDestinationMode = "console";
            cmonLog.debugLogAlways(className, "checkArgs", "", "", "proxy host = "+ proxyHost);
            break;

          case 'h':
            proxyHostNameFlag = true;
            hostName= g.getOptarg();
            cmonLog.debugLogAlways(className, "checkArgs", "", "", "host Name = "+ hostName);
            break;

          case 'i':
            if(listenIPFlag)
            	usage();
            listenIP = g.getOptarg();
            listenIPFlag = true;
            break;

         case 'L':
            if(debugLevelFlag) usage();
            debugLevelFlag = true;
            debugLevel = g.getOptarg();
            cmonConfig.addConfigParam("debugLevel", debugLevel);
            break;

         // this is for log Destination
         case 'W' :
        	 String logConsole = g.getOptarg();
        	 cmonLog.debugLogAlways(className, "checkArgs", "", "", "logDestinationMode = "+logConsole);
        	 // Values are trimmed only for the comparison; the untrimmed text is what gets stored.
        	 // "Console" and "Both" match in any case, but "LogFile" must match exactly. Any other
        	 // value becomes console only if -P came earlier: "-W x -P h" ends as console because
        	 // of -P, and "-W x" alone gives logFile.
        	 if(logConsole.trim().equalsIgnoreCase("Console") || logConsole.trim().equalsIgnoreCase("Both") ||logConsole.trim().equals("LogFile") )
        		 logDestinationMode = logConsole;
        	 else if(proxyHost != null)        		 
        		 logDestinationMode = "console";
        	 else 
        		 logDestinationMode = "logFile";
        	 
        	 logDestinationFlag = true;
        	 break;        	 
         // this case is added for session limit.
         case 'm':
            sessionLimitFlag = true;
        	 try{
        		 // Example: -m 0 and -m -5 both end at 100 through the check below, and -m abc
        		 // reaches 100 through the catch.
        		 maxServerSessionLimit = Integer.parseInt(g.getOptarg());
        		 if (maxServerSessionLimit <= 0)
        		    {
        		    		cmonLog.debugLogAlways(className, "checkArgs", "", "", "Given Max Server Session Limit is - "+ maxServerSessionLimit + "so setting default Max Server Session Limit is 100.");
        		    		maxServerSessionLimit = 100;
        		    }
        		    		cmonLog.debugLogAlways(className, "checkArgs", "", "", "Max Server Session Limit = "+ maxServerSessionLimit);		        	
        	 } catch (NumberFormatException e){
        		 cmonLog.stackTraceLog(className, "checkArgs", "", "", "Caught Exception: In parsing Limit of Maximum Server Session , so setting default value is 100." , e);
        		 maxServerSessionLimit = 100;
        	}
        	 break;
        	 
        	 // Monitor socket timeout.
        case 't' :
            monitorSocketTimeOutFlag = true;
        	try {
        		monSocketTimeOut = Integer.parseInt(g.getOptarg());        		
        	} catch(NumberFormatException e) {
        		//do nothing use default value
        	}
        	break;
        	
          case 'o':       	  
            if(listenModeFlag)
              usage();
          
            String listenMode = g.getOptarg();
            try{
              // Any int other than 0 turns listen mode on. A value that is not a number leaves the
              // flag as it was, which is true because -o can be given only once.
              if(Integer.parseInt(listenMode) == 0) {
                isListenModeEnabled = false;
                cmonLog.debugLogAlways(className, "checkArgs", "", "", "Setting listem mode is as FALSE");
              } else {
                isListenModeEnabled = true;
                cmonLog.debugLogAlways(className, "checkArgs", "", "", "Setting listem mode is as TRUE");
              }
            } catch (Exception e) {
              cmonLog.debugLogAlways(className, "cheeckArgs", "", "", "Invalid option for listen mode = " + listenMode + ", Making default option as TRUE.");
            }          
            listenModeFlag = true;
            break;
            
          case 'Z':
            if(maxTraceLogSizeFlag)
            	usage();
            try {
            	maxTraceLogSize = Integer.parseInt(g.getOptarg());
            } catch(Exception e) {
            	cmonLog.errorLog(className, "checkArgs", "", "", "Invalid max trace log size, taking as default 1 MB");
            	maxTraceLogSize = 1;
            }
            cmonLog.debugLogAlways(className, "checkArgs", "", "", "Max Trace Log Size = " +  maxTraceLogSize);
            maxTraceLogSizeFlag = true;
            
            // The config receives the final value, so after a parse failure it stores the default
            // 1.
            cmonConfig.addConfigParam("maxTraceLogSize", String.valueOf(maxTraceLogSize));
            break;
            
          case 'G':
        	  if (maxLogSizeFlag)
            	usage();
            try {
            	maxLogSize = Integer.parseInt(g.getOptarg());
            } catch(Exception e) {
            	cmonLog.errorLog(className, "checkArgs", "", "", "Invalid log size, taking as default 10 MB");
            	maxLogSize = 10;
            }
            cmonLog.debugLogAlways(className, "checkArgs", "", "", "Max Log Size = " +  maxLogSize);
            maxLogSizeFlag = true;
            
            cmonConfig.addConfigParam("maxLogSize", String.valueOf(maxLogSize));
            break;
            
          default:
              usage();
              break;  
          
        }
      }
      // These are written only after the whole loop, so the config gets the final destination
      // mode: from -W, from -P, or the default logFile.
      cmonConfig.addConfigParam ("logDestinationMode", logDestinationMode);	
      cmonConfig.addConfigParam ("logsRetentionPeriod", logsRetentionPeriod);
      // A proxy host is accepted only together with a non-blank -h host name; without one the
      // agent prints an error and exits with -1 before anything starts.
      if(proxyHost != null && hostName.trim().equals("")) {
    	  System.out.println("Error: To connect proxy Cmon, Origin host Name is required.");
    	  System.exit(-1);
    	
      }
    }
    
    catch(Exception e) {
      cmonLog.stackTraceLog(className, "checkArgs", "", "", "Exception", e);
      System.exit(-1);
    }
  }


  /**
   * Returns the number the next accepted connection will get, as long as nothing else has
   * incremented it.
   */
  public static int getSeqNum() {
    return seqNum;
  }
  
  public static void getNextSeqNum() {
    seqNum++;
  }

  /**
   * Turns a size such as "512m" into bytes. It tests the unit letters in this order: G, then M,
   * then K, then B, then none. It parses the text before the first unit letter and multiplies it
   * by 1024 per step, so "64KB" gives 65536 and "512m" gives 536870912. "1GB" gives 1073741824,
   * while "2g" overflows int; multiplyExact then throws ArithmeticException and the outer catch
   * exits with -1.
   */
  private int GetBuffSize(String strBufSize) {
   cmonLog.debugLog(className, "FindBufSize", "", "", "Method called.Found SizeBuffer with Unit is = " +strBufSize );

    int NewMultipliedValue =0;

       Object Unit = null;
    try{

    // Because any single g or G picks this branch, a value holding both a g and an m letter is
    // read as gigabytes.
    if(strBufSize.indexOf("gb") != -1 || strBufSize.indexOf("Gb")!= -1|| strBufSize.indexOf("g")!= -1|| strBufSize.indexOf("GB")!= -1|| strBufSize.indexOf("G") != -1){
      // Giga Bytes
      cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with Gega bytes Unit ");
     if(strBufSize.indexOf("g") != -1)
     NewMultipliedValue = Math.multiplyExact(Integer.parseInt(strBufSize.split("g")[0].toString()), (1024*1024*1024));
     else
    NewMultipliedValue = Math.multiplyExact(Integer.parseInt(strBufSize.split("G")[0].toString()), (1024*1024*1024));
    }
   else if(strBufSize.indexOf("mb")  != -1 || strBufSize.indexOf("MB") != -1 || strBufSize.indexOf("Mb")  != -1 || strBufSize.indexOf("m") != -1 || strBufSize.indexOf("M") != -1 ){
    // Mega Bytes
     cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with Mega bytes Unit ");
     if(strBufSize.indexOf("m") != -1)
     NewMultipliedValue = Math.multiplyExact(Integer.parseInt(strBufSize.split("m")[0].toString()), (1024*1024));
     else
      NewMultipliedValue = Math.multiplyExact(Integer.parseInt(strBufSize.split("M")[0].toString()), (1024*1024));
    }
   else if(strBufSize.indexOf("kb")  != -1 || strBufSize.indexOf("KB") != -1 || strBufSize.indexOf("k") != -1 || strBufSize.indexOf("K")  != -1 ||  strBufSize.indexOf("Kb") != -1 ){
    // Killo Bytes
    cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with Killo bytes Unit ");

    if(strBufSize.indexOf("K")  != -1)
     NewMultipliedValue = Math.multiplyExact(Integer.parseInt(strBufSize.split("K")[0].toString()), (1024));
    else
     NewMultipliedValue = Math.multiplyExact(Integer.parseInt(strBufSize.split("k")[0].toString()), (1024));
    }

    else if(strBufSize.indexOf("b") != -1 ||  strBufSize.indexOf("B")  != -1 ||  strBufSize.indexOf("bytes")  != -1 || strBufSize.indexOf("Bytes") != -1 ){
    //Bytes
    cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with bytes Unit ");

    // Example: "10b" splits to "10" and stays 10 bytes with no multiplier.
    if(strBufSize.indexOf("b") != -1)
     NewMultipliedValue = Integer.parseInt(strBufSize.split("b")[0].toString());
    else
     NewMultipliedValue = Integer.parseInt(strBufSize.split("B")[0].toString());

    }
    else {
    //Anything without a unit is taken as bytes
    cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with No Unit ");
    
    try{
    // A bare number such as "100" is taken as 100 bytes. A non-numeric value with no known unit
    // letter ends the process here.
    NewMultipliedValue = Integer.parseInt(strBufSize);
    }
    catch(Exception e) {
      cmonLog.errorLog (className, "FindSize", "", "", "Unable to convert into integer .Passed Size of buffer with unit =" +strBufSize);
      cmonLog.stackTraceLog (className, "FindSize", "", "", "Exception", e);
      System.exit(-1);
    }
    }

  } catch(Exception e) {
    cmonLog.stackTraceLog (className, "FindSize", "", "", "Exception", e);
    System.exit(-1);
  }
    return NewMultipliedValue;
  }


  /**
   * This must run after startTestRunMgr, because the manager receives the testRunMgr field, which
   * is still null before that call. Listener calls the two in the right order.
   */
  private void startServerAgentManager() {
    cmonLog.debugLogAlways(className, "startServerAgentManager", "", "", "Method called. Starting Server Agent Manager...");
    ServerAgentManager serverAgentMgr = new ServerAgentManager(cmonLog, cmonConfig, cmonTraceLog,
        cmonUtils,testRunMgr);
    ServerAgentMgrThread = new Thread(serverAgentMgr,"ServerAgentManager");
    ServerAgentMgrThread.start();
  }

  /**
   * The keep-alive time comes from -T and defaults to 5.
   */
  private void startTestRunMgr() {
    cmonLog.debugLog(className, "startTestRunMgr", "", "", "Method called. Start Test Manager. Miss Count= " + maxHBMisCount);
    testRunMgr = new TestRunMgr(cmonConfig, cmonLog, cmonTraceLog, testRunKeepAliveTime);
    testRunMgrThread = new Thread(testRunMgr,"TestRunMgr");
    testRunMgrThread.start();
  }

  /**
   * Blocks for the life of the process. In listen mode it loops on accept and never returns
   * normally; with listen mode off it returns once the ServerAgentManager thread ends. Any
   * exception here shuts the whole agent down.
   */
  public void Listener() {
    try {

        
      cmonLog.debugLog(className, "Listener", "", "", "Method called. Creating CavMonAgent Server Socket. Port = " + port + " Max MisCount in a row = " + maxHBMisCount);
      cmonTraceLog.monitorLog("NA", "NA", -1, "CavMonAgent started with process id = " + CmonUtils.getPID(), "");
      cmonTraceLog.monitorLog("NA", "NA", -1, "CavMonAgent Start TimeStamp = " + startTimeStamp, "");
      CavMonStats obj = new CavMonStats();
      cmonLog.debugLog (className, "Listener", "", "", "CavMonStats Object created successfully");

      startTestRunMgr();
      startServerAgentManager();

        
      //Creating thread group
      serverThreadGroup = new ThreadGroup("SERVER_THREAD_GROUP");
      
      //Creating proxy client
      if(proxyHost != null){    	  
    	  cmonLog.debugLog(className, "Listener", "", "", "Proxy Host Server is provided, cmon will be proxy for all monitors. Proxy host "+ proxyHost);
          ProxyClient proxyClient = new ProxyClient (proxyHost, port, cmonLog, cmonConfig,  cmonUtils,testRunMgr, this.cmonTraceLog, serverThreadGroup, hostName);
              proxyClient.start(); 
      }
    
      //If agent is running in Push mode then do not create socket
      if(isListenModeEnabled) {
        // The check uses the value before the decrement, so failures one to five see 5 down to 1
        // and sleep 5 s each. The sixth failure sees 0 and calls stopCavMonAgent, which exits
        // before it can sleep. That gives six bind attempts in total.
        int retryCount = 5;
        while (true) {
          try {
            cavMonAgentSSC = ServerSocketChannel.open();
            cavMonAgentSS = cavMonAgentSSC.socket();
            if(listenIP == null)
              cavMonAgentSS.bind(new InetSocketAddress(port), 100);
            else {
              cmonLog.debugLog(className, "Listener", "", "", "listenIP = " + listenIP);
              cavMonAgentSS.bind(new InetSocketAddress(listenIP, port), 100);
            }
            break;
          }
          catch(Exception e) {
            cmonLog.errorLog (className, "Listener", "", "", "Exception in opening ServerSocket() for host = " + listenIP + " and port = " + port);
            
            cmonLog.stackTraceLog (className, "Listener", "", "", "Exception", e);
            try {
              if(retryCount-- == 0) {
                cmonLog.errorLog (className, "Listener", "", "", "No more tries left. Exiting ...");
                stopCavMonAgent();
              }
              cmonLog.errorLog (className, "Listener", "", "", "Trying again after 5 seconds");
              Thread.sleep(5000);
            } catch(Exception e1) {}
          }
        }

        Thread serverThread = null;

          
        Server server = null;

          
        while(true) {
          cmonLog.debugLog(className, "Listener", "", "", "CavMonAgent waiting for connection from NetStorm/Client");
        
          // accept blocks until a client connects. An exception from it leaves the loop through
          // the outer catch and stops the agent.
          SocketChannel cavMonAgentSC = cavMonAgentSSC.accept();
          Socket cavMonAgentConnection = cavMonAgentSC.socket();
        
          cmonLog.debugLog(className, "Listener", "", "", "New connection received NetStorm/Client address " + cavMonAgentConnection.getInetAddress() + ":" + cavMonAgentConnection.getPort());
 
          cmonLog.debugLog(className, "Listener", "", "", "Starting Server thread for new connection");

          // Each Server gets its socket, its channel, the current sequence number and the shared
          // TestRunMgr, and it is told which thread runs it. All such threads share the name
          // "Stand Alone Monitor", so the sequence number is what tells them apart.
          server = new Server(cavMonAgentConnection, cavMonAgentSC, seqNum, testRunMgr, cmonConfig,cmonLog, cmonTraceLog);
          serverThread = new Thread(serverThreadGroup, server);
          server.setServerThread(serverThread);
          server.getServerThread().setName ("Stand Alone Monitor");
          serverThread.start();    
          server.setServerThread(serverThread);

       seqNum++;
       
        }
      }
      else{
        cmonLog.debugLogAlways(className, "Listener", "", "", "CavMonAgent listen mode is OFF.");
        // With listen mode off, main blocks here until the ServerAgentManager thread ends; main
        // then returns.
        ServerAgentMgrThread.join();
      }
    }
    catch(Exception e) {
      cmonLog.stackTraceLog(className, "Listener", "", "", "Exception", e);
      cmonLog.debugLogAlways(className, "Listener", "", "", "Exception - " + e + ". Shutting down CavMonAgent");
      stopCavMonAgent();
    }
  }

  /**
   * The order is: build logging, parse options, report heartbeat status (listen mode only), log
   * properties, then block inside Listener. The options must be parsed before Listener, because
   * Listener reads the port, listen mode and proxy settings they set.
   */
  public static void main(String[] args) {
    CavMonAgent cavMonAgent = new CavMonAgent();

    cavMonAgent.checkArgs(args);
    if(isListenModeEnabled) {
      if (maxHBMisCount > 0)
        System.out.println("Hearbeat is enabled with Heartbeat miss count " + maxHBMisCount + ".");
      else
        System.out.println("Heartbeat is disabled.");
    }
    
    cavMonAgent.cmonUtils.logAllProperties();
    cavMonAgent.Listener();
  }

  /**
   * Closes the channel before its socket and sets each to null, interrupts the manager threads,
   * then exits with -1. On success no caller code after this call runs. If a close or interrupt
   * throws, the catch only logs it and the method returns without exiting.
   */
  public void stopCavMonAgent() {
    try {
      cmonLog.debugLog(className, "stopCavMonAgent", "", "", "Method called");

      if(cavMonAgentSSC != null) cavMonAgentSSC.close();
      cavMonAgentSSC = null;

      if(cavMonAgentSS != null) cavMonAgentSS.close();
      cavMonAgentSS = null;

      if(testRunMgr != null) {
        testRunMgrThread.interrupt();
      }
      ServerAgentMgrThread.interrupt();
      
      System.exit(-1);
    }
    catch(Exception e) {
      cmonLog.stackTraceLog(className, "stopCavMonAgent", "", "", "Exception", e);
    }
  }
}
