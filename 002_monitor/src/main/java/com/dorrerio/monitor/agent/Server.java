/*
 * Serves one client connection on its own thread. It reads newline-terminated request lines,
 * parses each into the shared MonParameters, and then either hands the connection to a dedicated
 * handler or runs an external monitor command and writes that command's output back over the
 * socket. run() loops on tcpRecv(), which sets the socket read timeout to the monitor frequency
 * minus the duration of the last run. A read timeout therefore acts as the trigger for the next
 * sample. All status values are plain ints shared by tcpRecv, procMsgFromNetstorm and the run
 * methods, and run() treats negative values as terminal. Teardown goes through endMon/destroy,
 * which close the streams, stop the child process in pcs, remove this object from
 * CavMonStats.threadStatMap and release any session slot; setServerThread must be called before
 * run(), because both destroy and procMsgFromNetstorm dereference the recorded thread.
 */
package com.dorrerio.monitor.agent;

import com.dorrerio.monitor.javagcjmx.cm_java_gc_jmx;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

/**
 * Runs as a Runnable, and destroy() stops whichever Thread was recorded through setServerThread,
 * so that must be the thread executing run().
 */
public class Server implements Runnable{
  private static String className = "Server";
  public Socket		clientSocket = null;
  /**
   * Only passed on to the data and control message handlers; this class itself reads and writes
   * through the streams of clientSocket.
   */
  public SocketChannel		clientSC = null; 	// used in ND
  /**
   * Line reader over the socket input, also handed to the session, file-send and control handlers,
   * so every read on the connection goes through this one buffer and no buffered bytes are lost
   * between owners.
   */
  private BufferedReader	br = null;
  public String	  clientSocketName = "";
  private OutputStream os = null;
  /**
   * Child process of the monitor command currently running, or null; stopCmd closes its three
   * streams, destroys it and resets this field to null.
   */
  Process pcs = null;
  
  /**
   * Stays -1 until the pid is read reflectively from a UNIXProcess; getProcessID returns an empty
   * log suffix while it is -1.
   */
  int processID = -1;
  /**
   * Gates the decrement in destroy, so the shared session counter is lowered only by a connection
   * that actually raised it.
   */
  private boolean sessionCounted = false; // START_SESSION counted up in serverSessionCount
  
  //used as return status from run() and tcpRecv()
  public static int SUCCESS = 1;
  /**
   * tcpRecv keeps reading while procMsgFromNetstorm returns SUCCESS or INIT_MONITOR; tcpRecv also
   * returns INIT_MONITOR on a read timeout, which makes run() take the next sample.
   */
  private int INIT_MONITOR = 2;
  public static int END_MONITOR = 3;
  public  int IGNORE = 4;
  public static int CONNECTION_CLOSED = 5;
  /**
   * run() leaves its loop on this value and endMon then only closes the socket, leaving the
   * monitor registered with testRunMgr.
   */
  private int END_TEST_RUN = 6;
  
  //used as return status from tcpRecv()
  public static int FAIL = -1;
  /**
   * run() ends the connection on any negative status. procMsgFromNetstorm also returns a bare -1
   * (equal to FAIL) after handing the connection to another handler, so that hand-off exits the
   * loop the same way.
   */
  public static int SEND_FAIL = -2; 
  private int PGM_ERROR = -3;
  public static int FIRE_FAIL = -4; 
  
  /**
   * Compared against the result of ProxyMsgHandler.checkAndProcessProxyMonitors; any other value
   * means the line was handled as a proxy request and this server is torn down.
   */
  public static int NOT_PROXY = 7;


  // ---------------------------- Batch Job Options ----------------------------------

  static final int NOT_BJ_OPTION = 0;
  /**
   * Values of getBatchJobSuccessCriteria(); anything other than NOT_BJ_OPTION sends check monitors
   * through BatchJob instead of the streaming check-monitor run.
   */
  static final int BJ_OPTION_EXIT = 1;
  static final int BJ_OPTION_PARSE_OUTPUT = 2;
  static final int BJ_OPTION_LOG_FILE = 3;
  static final int BJ_OPTION_RUN_CMD = 4;
  
  
  
   // ---------------------------- Monitor Type ----------------------------------
  static final String STR_INIT_MONITOR = "init_monitor";
  /**
   * Matched against monParameters.getType(); a few types are compared only after trimming both
   * sides.
   */
  static final String STR_END_MONITOR  = "end_monitor";
  static final String STR_END_TEST_RUN = "end_test_run";
  static final String STR_START_TEST_RUN = "test_run_starts";
  static final String STR_RUNNING_TEST_RUN = "test_run_running"; 
  static final String STR_CM_INIT_MONITOR = "cm_init_monitor";
  static final String STR_CM_GET_FILE_REQ = "cm_get_file_req";
  static final String STR_NET_DIAGNOSTIC_GET_FILE_REQ = "send_net_diagnostics_data";
  static final String STR_CAVMON_STATS = "cavmon_stats";
  static final String JAVA_OBJ_REQ = "java_object_req";
  static final String ND_BOOT_STRAP_OBJ_REQ = "nd_boot_strap_config";
  static final String STR_ND_DATA_MSG = "nd_data_msg_req";
  static final String STR_ND_CONTROL_MSG = "nd_control_req";
  static final String STR_ND_DATA_MSG_LOG4J = "app_log_data_req";  
  static final String STR_ND_DATA_MSG_AUTO_SENSOR = "auto_sensor_thread_hotspot_data_req";
  static final String STR_PROXY_CONTROL_CONNECTION = "ProxyControlConnection";
  static final String STR_PROXY_DATA_CONNECTION = "ProxyDataConnection";
  static final String STR_INIT_CHECK_MONITOR = "init_check_monitor";
  static final String STR_START_SESSION = "START_SESSION";  
  static final String STR_START_SESSION_FORCED = "START_SESSION_FORCED";  
  
  // -----------------------------Shell Command----------------------------------
  static final String SHELL_FOR_REMOTE = "/opt/dorrerio/monitors/bin/cm_remote_data";

  // -------------------------- Running Option -----------------------------------
  
  static final int RUN_EVERY_TIME_OPTION = 1;
  /**
   * Option 1 re-runs the command for each sample and sends one output line per run; option 2
   * starts the command once and forwards every line until it exits.
   */
  static final int RUN_ONLY_ONCE_OPTION = 2;

  // -------------------------- Acess Type Options -------------------------------
  
  static final int RUN_LOCAL_ACCESS = 1; 
  /**
   * Output of a remote-access command starts with banner lines up to "Data Start Now:..." followed
   * by one blank line, and the run methods skip all of these before sending data.
   */
  static final int RUN_REMOTE_ACCESS = 2;

  // ------------------------- Errors ---------------------------------------------

  static String ERR_NO_DATA_FROM_MON = "Error: No data available from monitor\n";
  /**
   * Each message ends in a newline, so the client receives it as a single line in place of monitor
   * data.
   */
  static String ERR_MON_CMD_EXITED = "Error: Monitor command exited\n";
  static String ERR_MON_EXCEPTION = "Error: Exception in reading monitor output\n";
      
  private CmonLog	cmonLog = null;
  private CmonConfig    cmonConfig = null;
  public CmonUtils	cmonUtils = null;
  private CmonTraceLog  cmonTraceLog = null;
  
  /**
   * Monitors registered per test run; addMon is called when a monitor request is accepted, and
   * delMon is called in endMon and endMonitorThread using the same clientSocketName.
   */
  public TestRunMgr	testRunMgr;
  public MonParameters	monParameters;
  /**
   * Wraps os, and closeSocket closes it before os. The check-monitor path also passes it to
   * ns_log_event to report a failure to start the command.
   */
  public DataOutputStream outTOClient = null;
  /**
   * Created only in procMsgFromNetstorm for check monitors that have a batch criterion; run()
   * reuses it for every later sample.
   */
  BatchJob batchJob = null;
  public int seqNum;
  private Thread serverThread = null;

  private CavMonStats statsObj = null;
  /**
   * Wall-clock duration of the last monitor run in ms, subtracted from the frequency to get the
   * next read timeout. Before any run it is -1, so with a frequency of 10000 the first timeout is
   * 10001.
   */
  private long totalTimeTakenByMon = -1;
  public ProxyMonitor proxyMonitor = null;
  /**
   * Holds the last line read by tcpRecv, which the proxy handler is given this object to reach.
   */
  public String strRecvLine = "";  //for proxy controller connection, we need this
  public ProxyMsgHandler proxyMsgHandler = null;



  //Constructor
  Server(Socket sock, SocketChannel sc, int seqNum, TestRunMgr testRunMgr, 
         CmonConfig cmonConfig, CmonLog cmonLog, CmonTraceLog cmonTraceLog) 
  {
    // cmonUtils must be built before MonParameters because the MonParameters constructor receives
    // it.
    cmonLog.debugLog(className, "Server", "", "", "Method called. New Server started");

    clientSocket = sock;
    clientSC = sc;
    this.cmonConfig = cmonConfig;
    this.cmonLog   = cmonLog;
    this.cmonTraceLog = cmonTraceLog;    
    this.testRunMgr = testRunMgr;
    this.seqNum = seqNum;
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
    monParameters = new MonParameters(seqNum, sock, this, cmonUtils, cmonLog, cmonConfig);

    try {
      cmonLog.debugLog(className, "Server", "", "", "Opening Input/Output Streams");
      // If opening either stream throws, closeSocket nulls the stream fields, and the object is
      // left without streams.
      br = new BufferedReader (new InputStreamReader(sock.getInputStream()));

      os = sock.getOutputStream();
      outTOClient = new DataOutputStream(os);    
    }
    catch (IOException e){
      cmonLog.stackTraceLog(className, "Server", "", "", 
                                       "Socket: " + sock.toString() + "Exception", e);
      closeSocket();
    }    
  }
  
  /**
   * Shared teardown for endMon, endMonitorThread and the proxy branch. It closes the streams,
   * stops the child, removes this object's entry from the shared stats map, releases the session
   * slot and stops the thread. An exception skips the remaining steps, but serverThread is still
   * set to null afterwards.
   */
  public synchronized void destroy() {
    cmonLog.debugLog(className, "destroy", "", "", "Method called");
    try{
      closeSocket();
      stopCmd();
      
      // The map entry is identified by this object's hashCode rendered as a string.
      String name = String.valueOf(serverThread.getId());
      String hashkey = String.valueOf(hashCode());
      cmonLog.debugLog(className, "destroy", "", "","Current Thread Key: '"+hashkey+"', for Thread Name: '"+serverThread.getName()+"' and its Id: '"+ serverThread.getId()+"'");
      int size = CavMonStats.threadStatMap.size();
      cmonLog.debugLog(className, "destroy", "", "","Hashmap Size before removing thread details:"+size);

      // Iterate over all hashmap keys and remove server thread from normal thread hashmap
      for (Iterator it=CavMonStats.threadStatMap.keySet().iterator(); it.hasNext();) {
        Server objServer = (Server)it.next();
        MonParameters monParam = (MonParameters)CavMonStats.threadStatMap.get(objServer);
        // An entry whose value is null is only logged and left in the map.
        if(monParam== null){
            cmonLog.debugLog(className, "destroy", "", "","Not able to retrive MonParameters from CavMonStats Map, as MonParameters is null.");
        }else{
          String testRun = monParam.getTestRun();
          int mapkey = objServer.hashCode();
          String name1 = String.valueOf(objServer.getServerThread().getId());

          String hashkey2 = String.valueOf(mapkey);
          if(hashkey2.equals(hashkey)){
              cmonLog.debugLog(className, "destroy", "", "", "Removing monitor from Map, Map Thread Key: '"+hashkey2+"', for Thread Name: '"+objServer.getServerThread().getName()+"' and its Id: '"+ objServer.getServerThread().getId()+"'");
              try{
              it.remove();
              }catch(Exception e){
              cmonLog.stackTraceLog(className, "destroy", "", "", "Thread details for Map Thread Key: '"+hashkey2+"', is removed from map. Now, size of map is: '"+CavMonStats.threadStatMap.size()+"'", e);
              }
            cmonLog.debugLog(className, "destroy", "", "", "Thread details for Map Thread Key: '"+hashkey2+"', is removed from map. Now, size of map is: '"+CavMonStats.threadStatMap.size()+"'");
             break;
          }
        }
      }

      cmonLog.debugLog(className, "destroy", "", "", "Current Hashmap Size: '"+CavMonStats.threadStatMap .size()+"'. Now, stopping its thread.");

      // Only a START_SESSION that passed the limit check in procMsgFromNetstorm sets this flag, so
      // forced sessions never decrement the counter.
      if(sessionCounted){
        int activeSessionCount = CavMonAgent.serverSessionCount.decrementAndGet();
        cmonLog.debugLog(className, "destroy", "", "", "Currently active server session count is  "+activeSessionCount);
      }
      // Stops the thread recorded through setServerThread, which is normally the thread running
      // run().
      serverThread.stop();

    }catch(Exception e){
      cmonLog.stackTraceLog(className, "destroy", "", "", "Exception", e);
    }
    serverThread = null;
  }


  public void setServerThread(Thread t){
    serverThread = t;
  }
  
  public Thread getServerThread() {
     return serverThread; 
  }

  /**
   * Each pass reads requests until a timeout or a monitor-starting request, then runs one sample
   * or one streaming session. The final status decides in endMon how much teardown happens.
   */
  public void run(){
    cmonLog.debugLog(className, "run", "", "", "Method called. New Server thread started");
    int r_status = SUCCESS;
    while(true) {
      cmonLog.debugLog(className, "run", "", "", "Calling tcpRecv() to get data from NetStorm/Client");
      r_status = tcpRecv(); 
      cmonLog.debugLog(className, "run", "", "", "status from tcpRecv() is " + r_status);
      if(r_status == END_TEST_RUN) {
        cmonLog.debugLog(className, "run", "", "", "Test run is over");
        break;
      }
      // Negative codes, END_MONITOR and CONNECTION_CLOSED end the loop before any command is run.
      if(r_status < 0 || r_status == END_MONITOR || r_status == CONNECTION_CLOSED) {
        if(r_status == END_MONITOR || r_status == CONNECTION_CLOSED)
          cmonLog.debugLog(className, "run", "", "", "Got END_MONITOR or Check Monitor is over or Connection closed by client");
        else
          cmonLog.debugLog(className, "run", "", "", "status from tcpRecv() is error");
        break;
      }
      // The request was rejected, so the loop reads again without running the monitor.
      if(r_status == IGNORE) {
        cmonLog.debugLog(className, "run", "", "", "Ignoring received message");
        continue;
      }
      
      // This duration is stored so that the next tcpRecv shortens its read timeout by the time the
      // sample took.
      long timeBeforeRunApp = System.currentTimeMillis();
      // Check monitors run either as a batch job or as a streaming check run. Every other type
      // runs the real-time path using the path and frequency of the last parsed request.
      if(monParameters.getType().equals(STR_INIT_CHECK_MONITOR)) {
        if(monParameters.getBatchJobSuccessCriteria() != NOT_BJ_OPTION)
          r_status = batchJob.runBatchJob();
        else
          r_status = runAppAndSendOuputForCheckMon();//Run App(script given by user) for Check Monitor(sample by sample and can run multiple samples in one call)
      } else {
        r_status = runAppAndSendOuput(monParameters.getPgmPath(), monParameters.getFrequency());//Run App(script given by user) for real time monitoring
      }
      long timeAfterRunApp = System.currentTimeMillis();
      totalTimeTakenByMon = timeAfterRunApp - timeBeforeRunApp;
      cmonLog.debugLog(className, "run", "", "", "Status from runAppAndSendOuput() : " + r_status);         
      // For option 2, runAppAndSendOuput returns PGM_ERROR (-3) when the command exits, which ends
      // the loop here; option 1 returns SUCCESS and the loop waits for the next timeout.
      if(r_status < 0 || r_status == END_MONITOR) {
        cmonLog.debugLog(className, "run", "", "", "Status from runAppAndSendOuput() is less than zero or got END_MONITOR from client");
        break;
      }
    }
    cmonLog.debugLog(className, "run", "", "", "Calling the method to stop the process after while loop and closing socket");
    endMon(r_status);
  }

  /**
   * END_TEST_RUN leaves the monitor registered and only drops the socket. Every other status
   * deregisters the monitor and tears down the server. stopCmd runs again inside destroy and then
   * only logs, because pcs is already null.
   */
  private void endMon(int status) {
    cmonLog.debugLog(className, "endMon", "", "", "Method Called.");
    closeSocket();
    if(status != END_TEST_RUN)
    { 
      testRunMgr.delMon(monParameters.getTestRun(), monParameters, clientSocketName);
      stopCmd();
      destroy();
    }
  }  
  
  /**
   * Closes the reader, then the data stream, then the raw stream, then the socket, nulling each
   * field so repeated calls skip it. An exception stops the remaining closes and leaves those
   * fields set.
   */
  public void closeSocket()
  {
    try{
         //  close all sockets
        if(clientSocket != null)
          cmonLog.debugLog(className, "closeSocket", "", "", "Method called. Socket = " + clientSocket.toString());
        else  
          cmonLog.debugLog(className, "closeSocket", "", "", "Method called.");
         
        if(br != null)br.close();
        br = null;

        if(outTOClient != null) outTOClient.close();
        outTOClient = null;

        if(os != null)os.close();
        os = null;
       
        if(clientSocket != null)clientSocket.close();
        clientSocket = null;
        cmonLog.debugLog(className, "closeSocket", "", "", "Socket closed successfully.");
       }catch (Exception e) {
        cmonLog.stackTraceLog(className, "closeSocket", "", "", "Exception", e);
       } 
  }

// Sending response (runtime result of fired monitor proggram) to NetStorm
  public boolean sendOutput(String out) {
    cmonLog.debugLog(className, "sendOutput", "", "", "Sending result to NetStorm. Result = " + out);
      byte arr[] = out.getBytes();
        return sendOutputUsingByteBuffer(arr,arr.length);
  }

// Here we can pass any size of buffer....
  public boolean sendOutputUsingByteBuffer(byte[] b, int bufLength){
    try{

      cmonLog.debugLog(className, "sendOutputUsingByteBuffer", "", "", "Sending result to NetStorm in byte chunk. Chunk size = " + bufLength);

      os.write(b,0,bufLength);
      os.flush(); 
    }
    catch(Exception e){
      cmonLog.errorLog(className, "sendOutputUsingByteBuffer", "", "","Exception in sending result to NetStorm. Test run may be stopped. Monitor = " + monParameters.toString() + " ,Socket: "+ clientSocket.toString() + ", Exception = " + e.getMessage());
      stopCmd();
      return false;
    }return true;
    
  }




  /**
   * Reads messages from the client, using the monitor frequency as socket timeout
   * */
  public int tcpRecv() {
    try {
      do {
        cmonLog.debugLog(className, "tcpRecv", "", "",  "Monitor is = " + monParameters.getPgmPath() + ", frequency = " + monParameters.getFrequency() + ", Time taken by monitor = " + totalTimeTakenByMon ) ;      
        //Calculating Timeout on basis of frequency and total time taken by monitor ..........
        if(monParameters.getFrequency() != -1)
        {
          // With frequency 10000 and a 3000 ms run the timeout is 7000. A 12000 ms run gives
          // -2000, so the full 10000 is used. A run of exactly 10000 gives 0, which Socket treats
          // as no timeout.
          long socketTimeout = monParameters.getFrequency() - totalTimeTakenByMon;
          if(socketTimeout < 0)
          {
            socketTimeout = monParameters.getFrequency(); 
            cmonLog.errorLog(className, "tcpRecv", "", "",  "Total time taken by monitor '" + monParameters.getPgmPath() + "' is greater than frequency (frequency/totalTimeTakenByMon) = (" + monParameters.getFrequency() + "/" + totalTimeTakenByMon +"), so using frequency as socket timeout. Timeout  = " + socketTimeout);
          }
          cmonLog.debugLog(className, "tcpRecv", "", "",  "Setting Socket timeout. Timeout  = " + socketTimeout) ;      
          clientSocket.setSoTimeout((int)socketTimeout);
        }
	cmonLog.debugLog(className, "tcpRecv", "", "", "Reading message from netstorm");
        
        try{
          strRecvLine = br.readLine();
          
          if(strRecvLine == null) {
            cmonLog.errorLog(className, "tcpRecv", "", "",  "Read returned null (Connection closed). Test run may be over. " + clientSocket.toString()) ;
            return CONNECTION_CLOSED;
          }
          cmonLog.debugLog(className, "tcpRecv", "", "", "Message from netstorm = " + strRecvLine);
        }catch(SocketTimeoutException e){
          cmonLog.debugLog(className, "tcpRecv", "", "", "Socket TimeOut. Going to run command for next sample " + "Socket: "+ clientSocket.toString());
          return INIT_MONITOR;
        }catch(SocketException e) {
          cmonLog.errorLog(className, "tcpRecv", "", "", "Socket exception. Test run may be over, Socket: "+ clientSocket.toString());
          return CONNECTION_CLOSED;
        }
        

        cmonLog.debugLog(className, "tcpRecv", "", "", "Calling procMsgFromNetstorm()");
        // Returns INIT_MONITOR after runAppForInit, so an option 1 monitor goes back to reading
        // and takes its first real sample on the next timeout.
        int r_status = procMsgFromNetstorm(strRecvLine);
        // keep reading on SUCCESS or INIT_MONITOR
        if(r_status == SUCCESS || r_status == INIT_MONITOR)
          continue;
        return r_status;
      }while(true);
     }catch(Exception e){
      // Also reached on a NullPointerException, for example when the streams were never opened.
      cmonLog.stackTraceLog(className, "tcpRecv", "", "", "Socket: "+ clientSocket.toString() +" Exception", e);
      return FAIL;
    }
  }

 /**
  * This method parses received parameters from clients and based on those parameters
  * starts various threads of cmon
  */
  public int procMsgFromNetstorm(String strline) {
    cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Method called. Message = " + strline); 

    // Every line is parsed into the same MonParameters object, so the fields left by the previous
    // request are replaced here.
    monParameters.parseMonParams(strline);
    // Registered before any type check, so rejected and ignored requests also appear in the stats
    // map until destroy removes them.
    CavMonStats.threadStatMap.put(this, monParameters);
    cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Thread Detail for '"+hashCode()+"' object is added in map. Thread Name: '"+getServerThread().getName()+"', and its Id: "+getServerThread().getId()+"'. Now, size of Map is:"+CavMonStats.threadStatMap.size());

    //check and fire connection request to the remote cmon if dest_cmon is not blank
    if (!monParameters.getOriginCmon().equals("")){
      proxyMsgHandler = new ProxyMsgHandler(cmonLog, cmonConfig, this);
      if(proxyMsgHandler.checkAndProcessProxyMonitors(strline) != NOT_PROXY){
        destroy();
        return END_MONITOR;
      }
    }

    
    if(monParameters.getType().equals(STR_END_MONITOR))
      return END_MONITOR;
   
    if(monParameters.getType().equals(STR_ND_DATA_MSG) || monParameters.getType().equals(STR_ND_DATA_MSG_LOG4J) || monParameters.getType().equals(STR_ND_DATA_MSG_AUTO_SENSOR)){  
       
        cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "monParameters = " +monParameters.getType().toString() + "Total String = " + strline);
        NDDataHandler ndDataHandler = new NDDataHandler(this, clientSocket, clientSC, this.monParameters, strline,
            cmonConfig, cmonLog);
        ndDataHandler.startNDDataCommunication();
                
      return -1;
    }
   
    if(monParameters.getType().equals(STR_ND_CONTROL_MSG)){
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "monParameters = " +monParameters.getType().toString() + "Total String = " + strline);
      NDMessageHandler ndMessageHandler = new NDMessageHandler(this, clientSocket, clientSC, this.monParameters, strline,
          cmonConfig, cmonLog);
      ndMessageHandler.startNDMessageCommunication();

      return -1;
    }

    // Control messages are given br so the control manager keeps reading the same buffered
    // connection.
    if((monParameters.getType().equals(STR_START_TEST_RUN)) || (monParameters.getType().equals(STR_RUNNING_TEST_RUN)) || (monParameters.getType().equals(STR_END_TEST_RUN))) {

    cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Type = " + monParameters.getType()); 
    CavMonControlMgr cavMonControlMgr = new CavMonControlMgr(this,monParameters, testRunMgr, cmonLog, cmonConfig, br, cmonTraceLog);
    cavMonControlMgr.startControlCommunication(strline);// to manage all this control message
    return -1;
    }

    // Any type not in this list is rejected with IGNORE before frequency, option or registration
    // are examined.
    if(!( monParameters.getType().equals(STR_INIT_MONITOR) 
       || monParameters.getType().equals(STR_CM_INIT_MONITOR) 
       || monParameters.getType().equals(STR_INIT_CHECK_MONITOR)       
       || monParameters.getType().equals(STR_START_SESSION)
       || monParameters.getType().equals(STR_START_SESSION_FORCED)
       || monParameters.getType().equals(STR_CM_GET_FILE_REQ)        
       || monParameters.getType().trim().equals(STR_NET_DIAGNOSTIC_GET_FILE_REQ.trim())        
       || monParameters.getType().trim().equals(JAVA_OBJ_REQ.trim())
       || monParameters.getType().trim().equals(ND_BOOT_STRAP_OBJ_REQ.trim())
       || monParameters.getType().trim().equals(STR_CAVMON_STATS.trim())
       )) {
       cmonLog.errorLog(className, "procMsgFromNetstorm", "", "", "Ignore due to mismatch in type = " + monParameters.getType());
       return IGNORE;
      }

    // For option 1, a missing or non-positive frequency defaults to 10000 ms. For option 2, such a
    // frequency falls through to the next check and the request is ignored.
    if((monParameters.getFrequency() <= 0) && (monParameters.getOption() == RUN_EVERY_TIME_OPTION)) {
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Option is RUN EVERY TIME. set frequency  = 10000");
      monParameters.setFrequency(10000);
    }
    if(monParameters.getFrequency() <= 0) {
      cmonLog.errorLog(className, "procMsgFromNetstorm", "", "", "Ignore due to mismatch in frequency. frequecy = " + monParameters.getFrequency());
      return IGNORE;
    }
    cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Type is:"+monParameters.getType());
    if(monParameters.getType().equals(STR_CAVMON_STATS)){
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Mon type is 'cavmon_stats', so creating CavMonStat Object");
      new CavMonStats(this).startCmonStats();
      return -1;
    }

    // START_SESSION is refused while the shared counter is at or above the limit; for example,
    // with a limit of 5 and 5 active sessions, the client receives the refusal line and the server
    // ends. START_SESSION_FORCED skips both the check and the count.
    if(monParameters.getType().equals(STR_START_SESSION) || monParameters.getType().equals(STR_START_SESSION_FORCED)) {
       if(monParameters.getType().equals(STR_START_SESSION))
       {
         int currentAgentSession = 0;
         if((currentAgentSession = CavMonAgent.serverSessionCount.get()) >= CavMonAgent.maxServerSessionLimit){
      
           cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Server session request client ( "+clientSocket.toString()+" ) can not be completed. beacuse cmon reached on max session limit as - "+CavMonAgent.maxServerSessionLimit);
           sendOutput("Session is not started due to maximum session limit of "+CavMonAgent.maxServerSessionLimit+" exceeded. Active sessions count is "+currentAgentSession + "\n");
           return -1;
         }
         else {
           int activeSessionCount = CavMonAgent.serverSessionCount.incrementAndGet();
           sessionCounted = true;
           cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Currently active server session count is:- "+activeSessionCount );
         }
       }
       ServerSession serverSession = new ServerSession(this,monParameters, cmonLog, cmonConfig, br);
       serverSession.startSession();
       return -1;
    }
    
    // Only types that reach this point are registered, namely init, cm init, check, file,
    // diagnostics, java object and boot strap requests. The socket name saved here is what endMon
    // later passes to delMon.
    clientSocketName = clientSocket.toString();
    testRunMgr.addMon(monParameters.getTestRun(), monParameters, clientSocketName);

    // File transfer request
    if(monParameters.getType().equals(STR_CM_GET_FILE_REQ)) {
     ServerSendFile serverSendFile = new ServerSendFile(this, monParameters, cmonLog, cmonConfig, br);
     serverSendFile.startSendFile();
     return -1;
    }
    // Network diagnostics data request
    if(monParameters.getType().equals(STR_NET_DIAGNOSTIC_GET_FILE_REQ)) {
     SendDataForNetDiagnosis serverSendFile = new SendDataForNetDiagnosis(this, monParameters,cmonLog, cmonConfig, br);
     serverSendFile.startSendFile((monParameters.getCmdArgs()).trim());
     return -1;
    }
    
    try{
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Socket Time Out = " + CavMonAgent.monSocketTimeOut);
      // Replaces the frequency-based timeout; the heartbeat reads in the streaming paths block for
      // at most this long.
      clientSocket.setSoTimeout(CavMonAgent.monSocketTimeOut);
    }catch(Exception ex){
      cmonLog.stackTraceLog(className, "procMsgFromNetstorm", "", "", "Exception in setting socket timeout = " + monParameters.toString(), ex);
    }
   
  // Only the cm_java_gc_jmx thread program runs in-process; any other thread program name falls
  // through to running a command.
  if(monParameters.bolRunAsThread){
	  if(monParameters.ThreadProgram.equals("cm_java_gc_jmx"))
      {
         cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_java_gc_jmx = " + monParameters.cmdArgs);
         cm_java_gc_jmx gcJmxMonitor = new cm_java_gc_jmx(this);
         gcJmxMonitor.startMonitor();
         cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_java_gc_jmx has finished .prgArgs =");
         return -1;
      }
  }
    // Option values other than 1 and 2 are rejected here, after the monitor has already been
    // registered with testRunMgr.
    if(!((monParameters.getOption() == RUN_EVERY_TIME_OPTION) || (monParameters.getOption() == RUN_ONLY_ONCE_OPTION))) {
      cmonLog.errorLog(className, "procMsgFromNetstorm", "", "", "Ignore due to mismatch in option. option = " + monParameters.getOption());
      return IGNORE;
    }
     
    int r_status = -1;
    long timeBeforeRunApp = System.currentTimeMillis();
        
    // Check monitors create batchJob here on their first request, and run() reuses it for later
    // samples.
    if(monParameters.getType().equals(STR_INIT_CHECK_MONITOR)) { 
      if(monParameters.getBatchJobSuccessCriteria() != NOT_BJ_OPTION) {
        batchJob = new BatchJob( this, cmonLog);
        return batchJob.runBatchJob();
      }
      else
        return runAppAndSendOuputForCheckMon();//Run App(script given by user) for Check Monitor(sample by sample and can run multiple samples in one call)
    }

    // Option 1 only runs the command once to initialise it. The time this takes shortens the first
    // read timeout, and the first real sample follows that timeout.
    if(monParameters.getOption() == RUN_EVERY_TIME_OPTION) {
       cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "In RUN_EVERY_TIME_OPTION"); 
       r_status = runAppForInit();
       long timeAfterRunApp = System.currentTimeMillis();
       totalTimeTakenByMon = timeAfterRunApp - timeBeforeRunApp;
       return r_status;
    }
    
    // Option 2 blocks here streaming output until the command exits, sending fails or the client
    // goes away.
    r_status = runAppAndSendOuput(monParameters.getPgmPath(), monParameters.getFrequency());//Run App(script given by user) for real time monitoring
    long timeAfterRunApp = System.currentTimeMillis();
    totalTimeTakenByMon = timeAfterRunApp - timeBeforeRunApp;
   
    return r_status; 
  }

  /**
   * Tears down a monitor under an explicit test run name rather than the one in monParameters.
   * closeSocket runs again inside destroy and then finds every field null.
   */
  public void endMonitorThread(String testRun) {
    cmonLog.debugLog(className, "endMonitorThread", "", "", "Method called.");
     try{
          cmonLog.debugLog(className, "endMonitorThread", "", "", "Deleting testrun entry from test run manager.");
          testRunMgr.delMon(testRun, monParameters, clientSocketName);
          cmonLog.debugLog(className, "endMonitorThread", "", "", "close the socket connection.");
          closeSocket();
          //destroying server thread.
          cmonLog.debugLog(className, "endMonitorThread", "", "", "Killing server thread.");
          destroy();
       
         }
         catch(Exception ex){
             cmonLog.debugLog(className, "endMonitorThread", "", "", "Exception in closeSession()");
             cmonLog.stackTraceLog(className, "endMonitorThread", "", "", "Exception in closeSession()", ex);
         }
  }
  
  /**
   * Log suffix: empty until a pid has been read, otherwise ", Process ID = " followed by the pid.
   */
  public String getProcessID()
  {
    if(processID == -1)
      return "";
    return ", Process ID = " + processID;  
  }
  
  /**
   * Closes the child's streams, destroys it and then blocks in waitFor until it exits, logging
   * whether the exit value was zero. pcs is reset to null even when one of these steps throws.
   */
  public void stopCmd(){
    if(pcs != null) {
      cmonLog.debugLogAlways(className, "stopCmd", "", "", "Method called. Monitor is " + monParameters.toString() + ", Socket = " + clientSocketName + getProcessID());
      try{
	  boolean windows = (System.getProperty("os.name").trim().toLowerCase()).startsWith("windows");
	  pcs.getErrorStream().close();
          pcs.getOutputStream().close();
          pcs.getInputStream().close();
          pcs.destroy();
          int exitValue = pcs.waitFor();
          if(exitValue != 0){
            cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor not successfully terminated. Monitor: " + monParameters.getPgmPath() + ", Socket = " + clientSocketName + getProcessID());
          }else{
            cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor successfully terminated. Monitor: " + monParameters.getPgmPath() + ", Socket = " + clientSocketName + getProcessID());
          }
      }catch(Exception ex){
            cmonLog.stackTraceLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method. Monitor : " + monParameters.toString() + ", Socket = " + clientSocketName+ getProcessID(), ex);
            cmonLog.debugLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method" );
      } 
      pcs = null;
    }else
      cmonLog.debugLog(className, "stopCmd", "", "", "Process is already null, Monitor : " + monParameters.getPgmPath() + ", Socket = " + clientSocketName+ getProcessID());
  }
  
  /**
   * Runs the command with stdout and stderr redirections to /dev/null appended, logs its error
   * output and stops it. It always returns INIT_MONITOR, and a failure to start is only reported
   * to the client as a text line.
   */
  private int runAppForInit() {
    String cmdStr = monParameters.getMonCmdWithArgs();
    String initCmd = cmdStr + " 1>/dev/null 2>&1";
    cmonLog.debugLog(className, "runAppForInit", "", "", "Running command to init monitor. initCmd = " + initCmd);
   
    StringBuffer strError = new StringBuffer();

    pcs = cmonUtils.startCommand(initCmd, "runAppForInit", strError, monParameters.getEnvVar());
    if (pcs == null) {
      sendOutput("Error in running command - " + strError);
    }else{
      cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), pcs, true); 
      stopCmd();
    } 
    return INIT_MONITOR;
  }

  /**
   * Option 1 runs the command once and sends one result line, falling back to an error line when
   * there is no output. Option 2 forwards every non-empty line and polls the client for heartbeats
   * between lines. The child is stopped on each exit path except a normal option 2 exit and most
   * send failures.
   */
  public int runAppAndSendOuput(String pgmname, int frequency) {
    if(monParameters.getOption() != RUN_EVERY_TIME_OPTION)
      cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Method called. Monitor is " + pgmname + ", socket = " + clientSocket.toString());
    else
      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Method called. Monitor is " + pgmname + ", socket = " + clientSocket.toString());
    String line = "";
    String strProc = "";
    if(monParameters.getOption() == RUN_EVERY_TIME_OPTION) {
      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Calling method to stop the monitor which was started for init");
      // Stops the process left over from runAppForInit, or from the previous sample, before
      // starting a new one.
      stopCmd();
    }
    BufferedReader reader = null;
    try {
      String pcmdStr = monParameters.getMonCmdWithArgs();
      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Running command - " + monParameters.getPgmPath());

      StringBuffer strError = new StringBuffer();

      pcs = cmonUtils.startCommand(pcmdStr, "runAppAndSendOuput", strError, monParameters.getEnvVar());
      if (pcs == null) {
        cmonLog.errorLog(className, "runAppAndSendOuput", "", "", "Monitor(" + pcmdStr + ") is not started, socket = " + clientSocket.toString() );
        return SEND_FAIL;
      }else{
        // The pid is read reflectively only when the process class is UNIXProcess, and any failure
        // leaves processID unchanged.
        if(pcs.getClass().getName().equals("java.lang.UNIXProcess")) {
          try{
          Field f = pcs.getClass().getDeclaredField("pid");
          f.setAccessible(true);
          processID =  f.getInt(pcs);
          if(monParameters.getOption() != RUN_EVERY_TIME_OPTION)
            cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Process ID = " + processID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: "+ clientSocket.toString());
          else
            cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Process ID = " + processID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: "+ clientSocket.toString());
           }catch(Exception ex){}
        }
     } 
         
          reader =  new BufferedReader(new InputStreamReader(pcs.getInputStream()));

          if(monParameters.getOption() == RUN_EVERY_TIME_OPTION)
          {
            cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Process Run Every Time Option");
          // For remote access, with output "banner", "Data Start Now:...", "", "42 17", the loop
          // skips the banner, the marker and the blank line and sends "42 17\n". Without the
          // marker, line ends as null and nothing is sent.
          if ((line = reader.readLine()) != null) {
            cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Monitor Output line : " + line);
            if(monParameters.getAccess() == RUN_REMOTE_ACCESS) { //Remote Monitor
              do {
                if(line.equals("Data Start Now:...")){
                     cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Data Start Now:... is matched successfully");
                     line = reader.readLine();
                     cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Empty line to be skipped is = " + line);
                     line = reader.readLine();
                     cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Result from remote is = " + line);
                     break;
                }else{ 
                     line = reader.readLine();
                     cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Line to be ignored is = " + line);
                }
              }while(line != null);
            }else{
            cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Result from local is = " + line);
            }
            if(line != null) {
              strProc = line + "\n";
              cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Monitor output = " + strProc);
            }else{
              cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Monitor output is not available. Monitor died without any output");
            }
          }  
          cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), pcs, true);
          // An empty result is replaced by the error text so that the client still receives a line
          // for this sample.
          if(strProc.equals("") || strProc.equals("\n")) {
            cmonLog.errorLog(className, "runAppAndSendOuput", "", "", ERR_NO_DATA_FROM_MON + ". So output is empty. So calling the method to stop the process. Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
            strProc = ERR_NO_DATA_FROM_MON;
            stopCmd();
          }
          if (!sendOutput(strProc)) {
              cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Error in sendOutput() for monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
              return SEND_FAIL;
          }
          cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Calling the method to stop the process after sending the output. " + getProcessID());
          stopCmd();
          return SUCCESS;
        }
	else {
           // Running Once option
           
      		long lastHeartBeatReadTime = 0;
                cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Process Running Once Option");
                boolean isReadDataStarted = false;
                // Empty lines are dropped. For remote access, every line up to and including the
                // marker, plus the line right after it, is discarded before forwarding starts.
                while ((line = reader.readLine()) != null) {
                if(line.equals("")){    
                  continue;
                }
                cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Monitor Output line : " + line); 
                if((monParameters.getAccess() == RUN_REMOTE_ACCESS) && (isReadDataStarted == false)){ //Remote Monitor: skip lines until data starts
                    if(line.equals("Data Start Now:...")){
                      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Data Start Now:... is matched successfully");
                      // This discarded line is the blank line after the marker; the log still
                      // prints the marker line.
                      reader.readLine();
                      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Empty line to be skipped is = " + line);
                      //set flag
                      isReadDataStarted = true;
                    }
                    continue;
                }
                
              
                if(!sendOutput(line+"\n")){
                  cmonLog.errorLog(className, "runAppAndSendOuput", "", "", "Error in sendOutput() for monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
                  return SEND_FAIL;
                }
                long currentTime = System.currentTimeMillis();
                // lastHeartBeatReadTime starts at 0, so the first forwarded line triggers a
                // heartbeat read at once. After that, with an interval of 5000, a read happens
                // only after more than 5000 ms since the last one, and each read blocks up to
                // monSocketTimeOut.
                if((monParameters.getMonHbReadInterval() > 0) && ((currentTime - lastHeartBeatReadTime) > monParameters.getMonHbReadInterval())){// to reduce number of readLine() with every line of monitor stat        
                  cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "LastHeartBeat Read time in ms = " + lastHeartBeatReadTime + ", currentTime = " + currentTime);
                  // A timeout returns IGNORE and streaming continues; only end of stream or a read
                  // error stops the monitor.
                  if(readHearBeatMessageFromNS() == CONNECTION_CLOSED){
                    cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Connection closed from NS, Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
                    stopCmd();
                    return END_MONITOR;
                  }
                  lastHeartBeatReadTime = currentTime; 
                } 
              }
              
              cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Monitor command exited. Monitor = " + monParameters.toString() + ", scoket = " + clientSocket.toString() + getProcessID());
              String str = ERR_MON_CMD_EXITED ;
              // Sends the exit notice followed by whatever getAndLogCmdError returns for the
              // process.
              sendOutput(str + cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), pcs, true));
              return PGM_ERROR;
           } //else : if(monParameters.getOption() == RUN_EVERY_TIME_OPTION)
        }  
	catch (Exception e) {
		    cmonLog.stackTraceLog(className, "runAppAndSendOuput", "", "", "Exception in getting data for monitor = " + monParameters.toString() + ", Socket: "+ clientSocket.toString() + getProcessID(), e);
                    cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Exception in getting data for monitor = " + monParameters.toString() + ", Socket: "+ clientSocket.toString() + getProcessID());
			    stopCmd();
			    return FIRE_FAIL;
		}
               finally{
                   try {
                     if(reader != null)reader.close();
                   } catch (Exception ex) {
                     cmonLog.stackTraceLog(className, "runAppAndSendOuput", "", "", "Closing input stream for monitor = " + monParameters.toString() + ", scoket = " + clientSocket.toString() + getProcessID(), ex);
                   }
               }
  }

 
  /**
   * Reads lines until "Data Start Now:...", then discards one more line and returns SUCCESS. It
   * returns FAIL if the output ends first or a read throws.
   */
  private int waitTillDataIsAvailForRemote(BufferedReader bf)
  {
    try {
      String line = "";
  
      do {      
        if((line = bf.readLine()) != null){
          cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Monitor Output line : " + line);
          if(line.equals("Data Start Now:...")){
            cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Data Start Now:... is matched successfully");
            bf.readLine();
            cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Empty line to be skipped is = " + line);
            return SUCCESS;
          }
       }else{
          return FAIL;
        }
      }while(true);

    }catch(Exception e) {
      cmonLog.stackTraceLog(className, "waitTillDataIsAvailForRemote", "", "", "Exception in waitTillDataIsAvailForRemote(), Socket: "+ clientSocket.toString() + ", Monitor = " +monParameters.getPgmPath(), e);
      cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "", "Exception in waitTillDataIsAvailForRemote(), Socket: "+ clientSocket.toString() + ", Monitor = " +monParameters.getPgmPath());
      return FAIL;
    }
  }   

  /**
   * waitFor blocks until the command exits. Any non-zero exit value or an interrupt yields FAIL,
   * otherwise SUCCESS.
   */
  public int checkIfCmdSucess(Process pcs, String pcmdStr)
  {
    try{
      cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Waiting for child.exitValue(). command is = " + pcmdStr + ", socket = " + clientSocket.toString());
     int exitValue = 0;
    
     if ((exitValue = pcs.waitFor()) != 0) 
      { 
         cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + pcmdStr + ") execution error. Exit value = " + exitValue + " for monitor = "+monParameters.getPgmPath()+", socket = " + clientSocket.toString());  
         return FAIL;
       }  
       if ((exitValue = pcs.exitValue()) != 0) 
        {
          cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + pcmdStr + ") execution error. Exit value = " + exitValue + " for monitor = "+monParameters.getPgmPath()+", socket = " + clientSocket.toString());
          return FAIL;
        }
      }catch(InterruptedException e ){
        cmonLog.stackTraceLog(className, "checkIfCmdSucess", "", "", "Exception in checking command(" + pcmdStr + ") successfully over for monitor = "+ monParameters.getPgmPath()+", socket = " + clientSocket.toString(), e);
        cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Exception in checking command successfully over for monitor = "+monParameters.getPgmPath()+", socket = " + clientSocket.toString());
          return FAIL;
      } 
      return SUCCESS; 
   }

  /**
   * Runs one check-monitor sample: an optional one-time start delay, then the command, then every
   * byte of its output forwarded in chunks with periodic heartbeat reads, and finally an
   * exit-status check. For option 1 it advances the counter and decides whether another sample is
   * due.
   */
  public int runAppAndSendOuputForCheckMon() {
 
    cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Method called. Monitor is " + monParameters.toString() + "Socket = " + clientSocket.toString() + ". Starting Check Monitor for count = " + monParameters.getCounter());
    BufferedReader reader = null;
   
    try {

      // Wait/Sleep for specified Check Monitor start delay time ...
      if(monParameters.getMon_check_start_delay() > 0){
        cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "Thread is sleeping for specified Check Monitor start delay = "+ monParameters.getMon_check_start_delay()+" milliseconds.");
        Thread.sleep(monParameters.getMon_check_start_delay());
        // The delay is cleared after the first sleep, so later samples of the same monitor start
        // at once.
        monParameters.setMon_check_start_delay(0);
      }
      
      String pcmdStr = monParameters.getMonCmdWithArgs();
      cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "Running command - " + monParameters.getPgmPath());

      StringBuffer strError = new StringBuffer();

      pcs = cmonUtils.startCommand(pcmdStr, "runAppAndSendOuputForCheckMon", strError, monParameters.getEnvVar());
      if (pcs == null) {
        cmonUtils.ns_log_event(outTOClient, cmonLog, "Major", "Check monitor " + monParameters.getMonName()+ " failed due to error in running check monitor command. " + strError);
        return SEND_FAIL;
      } 

      if(pcs.getClass().getName().equals("java.lang.UNIXProcess")) {
        try{
          Field f = pcs.getClass().getDeclaredField("pid");
          f.setAccessible(true);
          processID =  f.getInt(pcs);       
          cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Process ID = " + processID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: "+ clientSocketName);
        }catch(Exception ex){}
      }

      InputStream is = pcs.getInputStream();
      // ISO_8859_1 maps each byte to one char and back, so the re-encoding below forwards the
      // command's raw bytes unchanged.
      reader =  new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));
        
      if(monParameters.getAccess() == RUN_REMOTE_ACCESS) { //Remote Monitor 
       if(waitTillDataIsAvailForRemote(reader)!= SUCCESS) {
          cmonLog.errorLog(className, "runAppAndSendOuputForCheckMon", "", "", "Monitor cammand is exit, so monitor(" + monParameters.getPgmPath() + ") is closed. Socket = "+ clientSocket.toString() + getProcessID());
          return END_MONITOR;
        }
      }
      int b = 0;
      char buf[] = new char[16384];
      long lastHeartBeatReadTime = 0; 
      // Chunks of up to 16384 chars are sent as they are read, so a chunk boundary can fall
      // anywhere inside a line.
      while ((b = reader.read(buf)) != -1) { 
        byte out[] = new String(buf, 0, b).getBytes(StandardCharsets.ISO_8859_1);
        if (!sendOutputUsingByteBuffer(out,out.length))
        {
          cmonLog.errorLog(className, "runAppAndSendOuputForCheckMon", "", "", "Monitor stats is not sent ot NS for monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
          return SEND_FAIL;
        }
        
        long currentTime = System.currentTimeMillis();
        if((monParameters.getMonHbReadInterval() > 0) && ((currentTime - lastHeartBeatReadTime) > monParameters.getMonHbReadInterval())){ // to redce number  of readLine() with every line of monitor stat        
          cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "LastHeartBeat Read time in ms = " + lastHeartBeatReadTime + ", currentTime = " + currentTime);
          if(readHearBeatMessageFromNS() == CONNECTION_CLOSED){
            cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Connection closed from NS for Monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString() + getProcessID());
            stopCmd();
            return END_MONITOR;
          }
          lastHeartBeatReadTime = currentTime; 
        }
      //end of while 
      } 
      
      cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), pcs, true);       
      // A non-zero exit ends the monitor even though all of its output has already been sent.
      if(checkIfCmdSucess(pcs, monParameters.getMonCmdWithArgs()) != SUCCESS) {
        return END_MONITOR;
      }
         // Check Monitor is successfully over with all related data
      cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Check Monitor command is over for count = " + monParameters.getCounter()+", Monitor = "+monParameters.getPgmPath()+", Socket = " + clientSocket.toString() + getProcessID());  
        stopCmd();

   //Running for ever   
      if(monParameters.getOption() == RUN_EVERY_TIME_OPTION) {
        monParameters.setCounter(monParameters.getCounter() + 1);
        // A max count of -1 means no limit. With a max of 3, the sample that raises the counter
        // from 3 to 4 returns END_MONITOR.
        if((monParameters.getMon_check_count() != -1) && (monParameters.getCounter() > monParameters.getMon_check_count())) {
          cmonLog.errorLog(className, "runAppAndSendOuputForCheckMon", "", "", "Counts equal to the specified max count. No more Check Monitor("+ monParameters.getPgmPath() + ") to be run, socket = " + clientSocket.toString()+ getProcessID());
          return END_MONITOR;
        } else {
          cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "Counts is not equal to the specified max count. Next Check Monitor will be run after interval " + monParameters.getFrequency());
          return SUCCESS;
        }
      } else {  // option = 2
             cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Monitor(" + monParameters.getPgmPath() + ") is over on socket = " + clientSocket.toString() + getProcessID());
             return END_MONITOR;
      }
      
        
    } catch(Exception e) {
      // The client receives the exception notice before the child is stopped.
      sendOutput(ERR_MON_EXCEPTION);
      cmonLog.stackTraceLog(className, "runAppAndSendOuputForCheckMon", "", "", "Exception in running monitor program and/or getting data from program = " + monParameters.toString() + ", Socket: "+ clientSocket.toString() + getProcessID(), e);
      cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "Exception in running monitor program and/or getting data from program = " + monParameters.toString() + ", Socket: "+ clientSocket.toString() + getProcessID());
      stopCmd();
      return FIRE_FAIL;
    }
    finally{
      try{
        if(reader != null) reader.close();
      }catch (Exception ex) {
        cmonLog.stackTraceLog(className, "runAppAndSendOuputForCheckMon", "", "", "Closing input stream for monitor = " + monParameters.toString() + ", scoket = " + clientSocket.toString() + getProcessID(), ex);
      }
    }
  
  } 

 /**
  * Reads a single line within the socket timeout, and its content is only logged. It returns
  * IGNORE on a timeout, CONNECTION_CLOSED on end of stream or any other error, and SUCCESS
  * otherwise.
  */
 public int readHearBeatMessageFromNS(){
    cmonLog.debugLog(className, "readHearBeatMessageFromNS", "", "", "Method Started with socket time out : "+CavMonAgent.monSocketTimeOut + ", Monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString());
    try {
      String msg = br.readLine();
      if(msg == null) {
        cmonLog.debugLogAlways(className, "readHearBeatMessageFromNS", "", "", "Heart Beat recieved \"null\" from NS for TestRun= "+ monParameters.getTestRun() + ", may be TestRun is over. Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString());
        return CONNECTION_CLOSED;// Means test over
      }
      else {
        cmonLog.debugLog(className, "readHearBeatMessageFromNS", "", "", "Heart Beat Message from NS = " + msg + " for TestRun = " + monParameters.getTestRun() + ". Monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString());
      }
    }catch(SocketTimeoutException s) {
      cmonLog.debugLog(className, "readHearBeatMessageFromNS", "", "", "Socket timeout "+CavMonAgent.monSocketTimeOut + " ms is over. Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString());
      return IGNORE;
    }catch (Exception e) {
        cmonLog.stackTraceLog(className, "readHearBeatMessageFromNS", "", "", "Error in reading Heart Beat from NS. Monitor = " + monParameters.toString() + ", Socket =  " + clientSocket.toString() + ". Test run ("+monParameters.getTestRun()+") may be over", e);
        return CONNECTION_CLOSED;
    }
    return SUCCESS;
  }
}
