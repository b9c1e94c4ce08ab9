/*
 * Polls garbage-collector data from a JVM over a JMX connection at a fixed interval and sends each
 * formatted result to a Server's client socket, to a MonitorExecutor, or to standard output when
 * started from main. A constructor first builds test-run-specific log file names and the default
 * interval. startMonitor or main then parses the command-line options into connection settings,
 * opens the MBean server connection and enters runOnce. Each cycle of that loop checks whether the
 * test is over, reads GC data through GCDataReader, sends it, checks that the host is still alive
 * and sleeps. Failures go to restartMonitor, which reconnects up to maxRetryCount times before
 * closeMonitor sets monitorClosed, which the loops test in order to stop.
 */
package com.dorrerio.monitor.javagcjmx;

import com.dorrerio.monitor.agent.Monitor;
import com.dorrerio.monitor.agent.MonitorExecutor;
import com.dorrerio.monitor.agent.Server;
import com.dorrerio.monitor.common.JMXConnectionProvider;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

//////////////////////////////////////
//  cm_java_gc_jmx_mon
//
//  collects data for java garbage collector using JMX
/////////////////////////////////////

public class cm_java_gc_jmx extends JMXConnectionProvider implements Monitor {

  /**
   * jvmType defaults to SUNJDK, and any -j value is stored as given, without being checked against
   * these constants.
   */
  public static final String SUNJDK = "SunHotSpot";
  public static final String JRockit = "JRockit";
  public static final String IBM = "IBM";
  public static final String SUNJDK8 = "SunHotSpot8";


  /**
   * Constructors prefix these names with "TR<testRun>_", plus "<partition>_" when the partition id
   * is not negative; test run 1234 with partition 5 gives TR1234_5_cm_java_gc_jmx_debug.log.
   */
  private String debugLogfileName = "cm_java_gc_jmx_debug.log";
  private String errorLogfileName = "cm_java_gc_jmx_error.log";


  private CmonConfig cmonConfig  = null;
  private CmonUtils cmonUtils = null;
  /**
   * "NA" means there is no test run, so the log names keep no prefix.
   */
  private String strTestRun = "NA";

  private static final String className = "cm_java_gc_jmx_mon";

  /**
   * True when hosted by a Server or MonitorExecutor; main sets it false so that closeMonitor exits
   * the process instead of ending a thread.
   */
  private boolean bolRunningAsThread = true;
  private Server server = null;
  /**
   * Sink for results and log events when no executor is present: the Server client socket stream,
   * or System.out when started from main.
   */
  private DataOutputStream outTOClient = null;
  private long partitionID = 0;
  /**
   * Milliseconds between polls and also the pause before each reconnect; constructors replace it
   * with the GcUtils default, and -i replaces it with the validated value.
   */
  private long interval = 10000; // in milliseconds
  /**
   * Upper limit of consecutive reconnects in restartMonitor; -r overrides it, and a non-numeric
   * value falls back to 60.
   */
  private int maxRetryCount = 60 ;      //this is default vale of maxRetreyCount
  /**
   * Consecutive reconnect attempts so far; reset to 0 after a full successful cycle that followed
   * a reconnect.
   */
  private int retryCount = 0;
  /**
   * Set by closeMonitor; runOnce and startMonitor test it because closeMonitor is often reached
   * inside helper methods that cannot break the loop themselves.
   */
  private boolean monitorClosed = false;

  /**
   * Handed to every GCDataReader this class creates.
   */
  private String jvmType=SUNJDK;
  //Instantiating  GCDataReader.java
  GCDataReader gcDataReader =null;

  /**
   * Set only by the executor constructor; when non-null, output goes through sendOutput instead of
   * outTOClient.
   */
  private MonitorExecutor executor = null;

  /**
   * Constructor used by main; GcUtils receives null because there are no monitor parameters to
   * read the test run, partition and interval from.
   */
  public cm_java_gc_jmx () {

    cmonConfig = new CmonConfig();
    // The log path must be in the config before CmonLog is built from it.
    cmonConfig.addConfigParam("logFilePath", "logs");

    strTestRun = GcUtils.getTestRun(null);
    partitionID = GcUtils.getPartitionID(null);
    // Prefixing happens only when a test run is known; the partition part is added only for ids of
    // zero or more.
    if(!strTestRun.equals("NA")) {
      if(partitionID > -1) {
        debugLogfileName = "TR" + strTestRun+"_"+partitionID + "_" + debugLogfileName;
        errorLogfileName = "TR" + strTestRun+"_"+partitionID + "_" + errorLogfileName;
      } else {
        debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
        errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
      }
    }

    // Built after the names are finalized, so this line must stay after the prefix block.
    cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);

    // CmonUtils takes the log, so it is created after cmonLog.
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

    // Default value for the polling interval
    interval = GcUtils.getDefaultInterval(null);
  }

  /**
   * Server-hosted constructor; the server is dereferenced for its parameters, so it must not be
   * null.
   */
  public cm_java_gc_jmx (Server server){

    this.server = server;

    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");

    strTestRun = GcUtils.getTestRun(server.monParameters);
    partitionID =  GcUtils.getPartitionID(server.monParameters);
    if(!strTestRun.equals("NA")) {
      if(partitionID > -1) {
        debugLogfileName = "TR" + strTestRun + "_"+partitionID + "_" + debugLogfileName;
        errorLogfileName = "TR" + strTestRun + "_"+partitionID + "_" + errorLogfileName;
      } else {
        debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
        errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
      }
    }
    cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);

    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

    // Default value for the polling interval
    interval = GcUtils.getDefaultInterval(server.monParameters);
  }

  /**
   * Executor-hosted constructor; same setup as the others, with the parameters read through
   * getMonParameters.
   */
  public cm_java_gc_jmx(MonitorExecutor executor) {
    
    this.executor = executor;

    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");

    strTestRun = GcUtils.getTestRun(executor.getMonParameters());
    partitionID =  GcUtils.getPartitionID(executor.getMonParameters());
    if(!strTestRun.equals("NA")) {
      if(partitionID > -1) {
        debugLogfileName = "TR" + strTestRun + "_"+partitionID + "_" + debugLogfileName;
        errorLogfileName = "TR" + strTestRun + "_"+partitionID + "_" + errorLogfileName;
      } else {
        debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
        errorLogfileName = "TR" + strTestRun + "_" + errorLogfileName;
      }
    }
    cmonLog = new CmonLog(debugLogfileName, errorLogfileName, cmonConfig);

    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

    // Default value for the polling interval
    interval = GcUtils.getDefaultInterval(executor.getMonParameters());
  }

  /**
   * Each pass stops if the test is over, fetches and sends GC data, clears retry state, checks the
   * host and sleeps. Any exception goes to restartMonitor, and the loop continues unless
   * monitorClosed was set. mbServerConnection must already be opened by initiateConnection,
   * because the reader is built from it.
   */
  public void runOnce() {
    cmonLog.debugLog(className, "runOnce", "", "", "method called");

    //Creating the object of GCDataReader.java
    gcDataReader =new GCDataReader(cmonLog,jvmType,interval,mbServerConnection);
    while(true) {
      try {
        // A return value of 1 means the test run has ended.
        if (cmonUtils.isTestOver(strTestRun, partitionID) == 1)
        {
          cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
          closeMonitor();
          break;
        }


       //Calling the method of GCDataReader.java to get GC Data
        gcDataReader.getGcData();
        
        printData();
        // printData calls closeMonitor when sending fails; breaking here stops the loop before it
        // sleeps.
        if (monitorClosed) break;
 
        cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);

        // retryFlag set means this cycle followed a reconnect; resetting retryCount after a full
        // good cycle gives later failures the whole maxRetryCount budget again.
        if (retryFlag){
          cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again .");
          //resetting the flag & retry count
          retryFlag = false;
          retryCount = 0;
        }else{
         cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
        }

        // A Server host is checked through its heartbeat read, and an executor host through
        // isMonitorOver; standalone runs skip both checks.
        if (bolRunningAsThread && server != null) {
          int readFromServer = server.readHearBeatMessageFromNS();
          if (readFromServer == Server.CONNECTION_CLOSED) {
            cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
            closeMonitor();
            break;
          }
        }else if (bolRunningAsThread && executor != null) {
          if(executor.isMonitorOver()){
            cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
            closeMonitor();
            break;
          }
        }

        // The sleep sits inside the try, so an interrupt is treated like any failure and leads to
        // a reconnect.
        Thread.sleep(interval);
      }catch (Exception e) {
        cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
	// Either reconnects and lets the loop go on, or closes the monitor once the retry limit is
	// reached.
	restartMonitor();
        if (monitorClosed) break;
      }
    }
  }

  /**
   * Formats an event through cmonUtils and sends it through the executor, or writes it to
   * outTOClient; write failures are logged rather than thrown.
   */
  private void ns_log_event(CmonLog log, String priority, String message) {
    if (executor != null) {
      executor.sendOutput(cmonUtils.get_ns_log_event(log, priority, message), true);
    } else {
      try {
        outTOClient.writeBytes(cmonUtils.get_ns_log_event(log, priority, message));
        outTOClient.flush();
      } catch (Exception e) {
        log.stackTraceLog(className, "ns_log_event", "", "", "caught exception in sending log event", e);
      }
    }
  }

//before retrying we need to clear all the connections to the under lying resources if any otherwise it will result in loss of connections.
  private void restartMonitor(){
    // With maxRetryCount 60, the count goes from 0 to 60 over sixty reconnects, and the
    // sixty-first consecutive failure closes the monitor; with -r 0 the first failure closes it.
    cmonLog.debugLog(className, "restartMonitor", "", "", "Method Started for retryCount : " + retryCount + " ," + maxRetryCount);
    
    if(retryCount >= maxRetryCount){
      cmonLog.debugLog(className, "restartMonitor", "", "", "Total retry count exceded the maximum retry count");
      closeMonitor();
      return;
    }
		
     //closing the JMX connection before retrying, else it will result in loss of connection/resource leakage.
     try{
       // The old connection is closed and the interval waited out first; an exception here is only
       // logged and the reconnect still goes ahead.
       closeConnection();
       Thread.sleep(interval);

     } catch (Exception e){
       cmonLog.stackTraceLog(className, "restartMonitor", "", "", "Exception in retry interval",e);
     }
     // The flag is set before initiateConnection so that a failed connect is only logged instead
     // of closing the monitor; the next failing cycle in runOnce returns here and counts another
     // attempt.
     retryFlag = true; //Setting this flag to before retrying.
     retryCount++;
     initiateConnection();
     // The new reader is bound to the connection just opened, replacing the one tied to the closed
     // connection.
     gcDataReader = new GCDataReader(cmonLog,jvmType,interval,mbServerConnection);
  }

  /**
   * Sends gcDataReader's formatted result, skipping a null result. A send failure is treated as
   * the client being gone: the monitor is closed, and runOnce sees monitorClosed.
   */
  private void printData()  {
    cmonLog.debugLog(className, "printData", "", "", "Method Started");
    try {
      //Reading and storing the return value from GCDataReader.java
       String result = gcDataReader.printResult();
       cmonLog.debugLog(className, "printData", "", "", "printing result = " + result);
       if(result != null){
         if (executor != null) {
           executor.sendOutput(result, true);
         } else {
           outTOClient.writeBytes(result);
           outTOClient.flush();
         }  
       }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
      logEvent("Critical", "Connection closed by netstorm");
      closeMonitor();
    }
  }

  /**
   * Duplicates and a missing argument, or one starting with "-", go to usage. In thread mode usage
   * returns after closing, so the value is still returned and parsing continues, while callers
   * later see monitorClosed.
   */
  private String getAndCheckOptArg(boolean alreadySet, int opt, Getopt gopt) {
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);

    if (alreadySet) {
      usage("Duplicate " + (char) opt + " option.");
    }
    String optArg = gopt.getOptarg();

    if ((optArg == null) || (optArg.startsWith("-"))) {
      usage("Invalid option argument - " + optArg + ", for option " + (char) opt);
    }
    cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) opt + " is " + optArg);
    return optArg;
  }

  /**
   * Logs the reason and the full syntax as critical events, then closes the monitor.
   */
  private void usage(String message) {

    logEvent("Critical", message);
    logEvent("Critical", "Usage - java cm_java_gc_jmx_mon -h/--host <Host> -p/--port <port number> -u/--connectorURL" +
            "<serviceurl> "+
            "-U/--username <User name> -P/--password <Password> [-j/--jvmType <SunHotSpot or JRockit >]" +
            "[-i Interval in milli-seconds][-r/--retry <retry count>] [-D - to enable debug log]");
    closeMonitor();
  }

  /**
   * Writes the message to the error log under the name logEvent.
   */
  private void logEvent(String Prority, String message) {
    cmonLog.errorLog(className, "logEvent", "", "", message);
  }

  /**
   * Fills host, port, credentials, service URL, interval, retry limit, JVM type and truststore
   * settings from the arguments, then validates how they combine. Fields assigned here without a
   * local declaration belong to JMXConnectionProvider. Every rejection goes through usage.
   */
  private void parseOption(String[] prgArgs) {
/*
  Option description:-
        h/host            - Host or IP
        p/port            - Port
        U/username        - username (optional)
        P/password        - password (optional)
        i/interval        - interval (optional)
        D/debug           - debug (optional)
        u/connectorURL    - ServiceURL (optional)
        j/jvmType         - Java server name (optional)
        s/security        - security option (optional, boolean true/false value)
        t/truststore      - truststore location
        T/truststorePassword - truststore password
        r/retry           - Maximum retry count
*/

    cmonLog.debugLog(className, "parseOption", "", "", "Method called." + prgArgs.length);
    try {
      boolean hostSet = false;
      boolean portSet = false;
      boolean usernameSet = false;
      boolean passwordSet = false;
      boolean intervalSet = false;
      boolean connectorURLFlagSet = false;
      boolean retryFlagSet = false;
      boolean jvmTypeFlagSet = false;

      boolean securityFlagSet = false;
      boolean truststoreSet = false;
      boolean truststorePasswordSet = false;
      boolean truststoreTypeSet = false;

      boolean encryptedTruststorePasswordSet = false;
      boolean encryptedPasswordSet = false;


      // Each long option maps to the same character as its short form, so one switch handles both
      // spellings.
      LongOpt[] longOption = new LongOpt[15];
      longOption[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
      longOption[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
      longOption[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
      longOption[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
      longOption[4] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
      longOption[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
      longOption[6] = new LongOpt("connectorURL", LongOpt.REQUIRED_ARGUMENT, null, 'u');
      longOption[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
      longOption[8] = new LongOpt("jvmType", LongOpt.REQUIRED_ARGUMENT, null, 'j');
      longOption[9] = new LongOpt("security", LongOpt.REQUIRED_ARGUMENT, null, 's');
      longOption[10] = new LongOpt("truststore", LongOpt.REQUIRED_ARGUMENT, null, 't');
      longOption[11] = new LongOpt("truststorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'T');
      longOption[12] = new LongOpt("truststoreType", LongOpt.REQUIRED_ARGUMENT, null, 'y');
      longOption[13] = new LongOpt("encryptedTrustStorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'e');
      longOption[14] = new LongOpt("encryptedPassword", LongOpt.REQUIRED_ARGUMENT, null, 'c');

      // A colon after a letter means the option takes an argument; D alone takes none.
      String shortOption = new String("h:p:U:P:i:u:r:j:s:t:T:y:e:c:D");
      Getopt g = new Getopt("cm_java_gc_jmx_mon", prgArgs, shortOption, longOption);
      int opt;

      // getopt returns -1 once all options are consumed.
      while ((opt = g.getopt()) != -1) {

        switch (opt) {
          case 'h':
            hostName = getAndCheckOptArg(hostSet, opt, g);
            cmonLog.debugLog(className, "parseOption", "", "", "Setting host = " + hostName);
            hostSet = true;
            break;

          case 'p':
            port = getAndCheckOptArg(portSet, opt, g);
            cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + port);
            portSet = true;
            break;

          case 'U':
            userName = getAndCheckOptArg(usernameSet, opt, g);
            cmonLog.debugLog(className, "parseOption", "", "", "Setting userName = " + userName);
            usernameSet = true;
            break;

          case 'P':
            password = getAndCheckOptArg(passwordSet, opt, g);
            cmonLog.debugLog(className, "parseOption", "", "", "Setting password");
            passwordSet = true;
            break;

          case 'i':
            String intervalVal = getAndCheckOptArg(intervalSet, opt, g);
            cmonLog.debugLog(className, "parseOption", "", "", "Setting interval = " + interval);
            intervalSet = true;
            // ValidateInterval turns the text into the millisecond interval that is used for
            // polling and for retries.
            interval = cmonUtils.ValidateInterval(intervalVal);

            break;

          case 'D':
            cmonConfig.addConfigParam("debugFlag", "on");
            cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
            break;

          case 'u':
            String serviceURLToMapList = getAndCheckOptArg(connectorURLFlagSet, opt, g);
            // JMX_RMI and JMX_CONNECTOR, in any letter case, expand to service URL templates with
            // {0} and {1} placeholders; any other value is used as given.
            connectorURL = mapURLStrToServiceURL(serviceURLToMapList);
            cmonLog.debugLog(className, "parseOption", "", "", "Setting the serviceUrl = " + connectorURL);
            connectorURLFlagSet = true;
            break;

          case 'r':
            String retryCntStr = getAndCheckOptArg(retryFlagSet, opt, g);

            // "-r abc" fails to parse and becomes 60, and "-r 0" gives 0, so the first failure
            // closes the monitor.
            try {
              maxRetryCount = Integer.parseInt(retryCntStr);
            } catch (NumberFormatException e) {
              maxRetryCount = 60;
            }

            if (maxRetryCount < 0) {
              maxRetryCount = 60;
            }
            break;

          case 'j':
            jvmType = getAndCheckOptArg(jvmTypeFlagSet, opt, g);
            cmonLog.debugLog(className, "parseOption", "", "", "Setting JVM Type = " + jvmType);
            jvmTypeFlagSet = true;
            break;

         //security parameter. this is an optional parameter
          case 's':
            String isSecurity = getAndCheckOptArg(securityFlagSet, opt, g);
            // Only the exact text "true" enables security; any other value leaves it unchanged.
            if (isSecurity.equals("true")){
              security = true;
            }
            securityFlagSet = true;
            break;

         //securty parameter. this is an optional parameter
          case 't':
            trustStore = getAndCheckOptArg(truststoreSet, opt, g);
            truststoreSet = true;
            break;

        //securty parameter. this is an optional parameter
          case 'T':
            trustStorePassword = getAndCheckOptArg(truststorePasswordSet, opt, g);
            truststorePasswordSet = true;
            break;

          //securty parameter. this is an optional parameter
          case 'e':
            encryptedTrustStorePassword = getAndCheckOptArg(encryptedTruststorePasswordSet, opt, g);
            encryptedTruststorePasswordSet = true;
            // Marks the truststore password as given in encrypted form.
            isTrustStrorePasswordEncrypted = true;
            break;

           //securty parameter. default value passed in Param will be taken.
          case 'y':
            trustStoreType = getAndCheckOptArg(truststoreTypeSet, opt, g);
            truststoreTypeSet = true;
            break;
          //securty parameter. this is an optional parameter
          case 'c':
            //password given in encrypted form
            encryptedPassword = getAndCheckOptArg(encryptedPasswordSet, opt, g);
            // Marks the login password as given in encrypted form.
            isPasswordEncrypted = true;
            encryptedPasswordSet = true;
            break;

          // Getopt returns '?' for an unknown option or a missing argument, and getOptopt names
          // the offending character.
          case '?':
            cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
            usage("Invalid option " + (char) g.getOptopt() + " option.");
            break;
        }
      }
      if (bolRunningAsThread) {
        cmonLog.debugLog(className, "parseOption", "", "", "Method called." + "And This is running as a Separate Thread.");
      } else {
        cmonLog.debugLog(className, "parseOption", "", "", "Method called." + "And This is running as a standalone programme.");
      }

      // Host and port are the only mandatory options.
      if (!hostSet || !portSet) {
        usage("Mandatory option -h/--host <Host>, -p/--port <port number>");
      }

      // A username and a password must be given together, or not at all.
      if (usernameSet || passwordSet) {
        if (!(usernameSet && passwordSet)) {
          usage("Either both username and password should be specified or none of them should be specified.");
        }
      }

      //check for the usage of password options together
      if (passwordSet && encryptedPasswordSet){
           usage("Both [-c/--encryptedPassword] and [-P/--password] options cannot be used together, give either one of them");
      }

     //check for the usage of truststore password together
     if (securityFlagSet && truststorePasswordSet && encryptedTruststorePasswordSet){
         usage("Both [-T/--truststorePassword] and [-e/--encryptedTrustStorePassword] options cannot be used together, give either one of them");
     }

     //check if all entries are proper incase of secure connection
     if (securityFlagSet && (!usernameSet || (!passwordSet && !encryptedPasswordSet) || !truststoreSet || (!truststorePasswordSet && !encryptedTruststorePasswordSet))){
         usage("Security details are not provided correctly, when security flag  [-s/--security] is on then following options must be given \n -U/--username, -P/--password, -t/--truststore, -T/--truststorePassword [-y/--truststoreType <default jks>(optional)]");
     }

    } catch (Exception e) {
         cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
         logEvent("Critical", "Error in Parsing arguments");
         closeMonitor();
    }

  }

  /**
   * Expands the connector shortcut names into service URL templates, and passes any other value
   * through unchanged.
   */
  private String mapURLStrToServiceURL(String connectorURLFlag) {
    cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + connectorURLFlag);
    String serviceUrl = connectorURLFlag;
    if (connectorURLFlag.equalsIgnoreCase("JMX_RMI")) {
      serviceUrl = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
    } else if (connectorURLFlag.equalsIgnoreCase("JMX_CONNECTOR")) {
      serviceUrl = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
    } else {
      serviceUrl = connectorURLFlag;
    }
    cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceUrl);
    return serviceUrl;
  }
  /**
   * Closes the JMX connection and sets monitorClosed, then ends the hosting thread through the
   * server (with the test run) or the executor, or exits the process when standalone. In thread
   * mode it returns, so callers must check monitorClosed.
   */
  private void closeMonitor() {
      closeConnection();
      monitorClosed = true;
      if (bolRunningAsThread) {
         if (server != null) {
          cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
          server.endMonitorThread(strTestRun);
         }else{
          cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
          executor.endMonitorThread();
         }
      } else {
        cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
        System.exit(0);
      }
  }

  /**
   * A failure during a retry is only logged so that restartMonitor can try again; on the first
   * connect it closes the monitor.
   */
  public void initiateConnection() {
    cmonLog.debugLog(className, "initiateConnection", "", "", "Method Started");
    try {

      //Creating the mbean server connection
      createMBeanServerConnection();
    } catch (Exception e) {
      if(retryFlag){
        cmonLog.errorLog(className, "createConnection", "", "", "unable to create connection , trying from restartMonitor.");
      }else{
        cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception = ", e);
        closeMonitor();
      }
    }
  }

  /**
   * Entry point when hosted: binds the output stream for a Server, parses the host's argument
   * string, connects and runs the polling loop; any exception closes the monitor.
   */
  @Override
  public void startMonitor() {
    try {
      if (server != null)
         cmonLog.debugLog(className,"startMonitor","","","Method called args = prgArgs (sent from Server.java)  =" +  server.monParameters.cmdArgs );
      else
         cmonLog.debugLog(className,"startMonitor","","","Method called args = prgArgs (sent from Server.java)  =" +  executor.getMonParameters().cmdArgs );

      //When launched by Server, output is written to its client socket
      OutputStream os;
      // For an executor outTOClient stays null, since every output path uses sendOutput when
      // executor is set.
      if(server != null){
         cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. create the output stream object to send the response");
         os = server.clientSocket.getOutputStream();
         cmonLog.debugLog(className, "startMonitor", "", "", "inside try block. DataOutputStream object is created and os is having result of server.clientSocket.getOutputStream() " + os);
         outTOClient = new DataOutputStream(os);

     }

  //converting the string arguments into String of array.
      String[] Args = null;
      if(server != null){
         // The hosts supply arguments as one string, which is split into an array for Getopt.
         Args = cmonUtils.convertStringTOStringArray(server.monParameters.cmdArgs);
      }else{
         Args = cmonUtils.convertStringTOStringArray(executor.getMonParameters().cmdArgs);
      }
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called args = prgArgs (sent from Server.java)  =" + Args);
     //Parsing the command line arguments
     parseOption(Args);
     // Parse errors close the monitor but return in thread mode, so this stops before a connection
     // is attempted.
     if (monitorClosed) return;

        initiateConnection();

     //Calling runOnce to fetch the GC values from the server's java process and write the output
      runOnce();
    } catch (Exception e){

      cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
        closeMonitor();
    }
  }



 /**
  * Standalone start: clearing bolRunningAsThread makes closeMonitor call System.exit(0), so these
  * calls need no monitorClosed checks, and results go to standard output.
  */
 public static void main(String[] args) throws Exception {

    cm_java_gc_jmx javaGC = new cm_java_gc_jmx();

    //Running standalone, writing output to stdout
        javaGC.bolRunningAsThread = false;
        javaGC.outTOClient = new DataOutputStream(System.out);
        javaGC.parseOption(args);

        javaGC.initiateConnection();
        javaGC.runOnce();
  }//end of main
}
