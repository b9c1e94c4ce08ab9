/*
 * ProxyClient runs as a thread that keeps a control connection to a proxy agent open. For each
 * request line read from that connection, it opens a fresh data socket to the same host and port,
 * announces it, and hands it to a new Server thread in the supplied thread group. run calls
 * createConnection before reading, because the read loop depends on the reader that
 * createConnection sets. Each reconnect replaces ctrlSocket and br. stopProxyClient sets the stop
 * flag and closes the control socket, so the blocked read ends and the loop exits instead of
 * reconnecting.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

public class ProxyClient extends Thread{

  int port = 7891;
  String host = null;
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  private static String className = "ProxyClient";
  private Socket ctrlSocket = null;
  private TestRunMgr testRunMgr = null;
  private CmonTraceLog cmonTraceLog = null;
  private ThreadGroup serverThreadGroup = null;
  private BufferedReader br = null;
  private String hostName = "";
  /**
   * Volatile because stopProxyClient is called from another thread while run is looping.
   */
  private volatile boolean stopRequested = false;
  
  // Constructor
  public ProxyClient(String host, int port, CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils, TestRunMgr testRunMgr, CmonTraceLog cmonTraceLog, ThreadGroup serverThreadGroup, String hostName){
    this.host = host;
    // A "host:port" value overrides the port argument. For example, "h:9000" gives host "h" and
    // port 9000, while "h:abc" gives host "h" and falls back to the port argument.
    if(!this.host.contains(":")) this.port = port;
    else {
      try{ this.port = Integer.parseInt(host.substring(host.indexOf(":")+ 1)); } 
      catch(Exception ex) { this.port = port; }
      
      this.host = host.substring(0, host.indexOf(":"));
    }
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.cmonUtils = cmonUtils;
    this.testRunMgr = testRunMgr;
    this.cmonTraceLog = cmonTraceLog;
    this.serverThreadGroup = serverThreadGroup;
    this.hostName = hostName;
  }

 public void createConnection()
 {
   cmonLog.debugLog(className, "createConnection", "", "", "Method called. Connecting to proxy Cmon. Port = " + port + ", host = " + host);
   for(;;){
     try {
       // On a retry or reconnect, the previous control socket is closed before it is replaced.
       if(ctrlSocket != null){
         ctrlSocket.close();
       }
         
       ctrlSocket = new Socket();
       InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
       ctrlSocket.connect(remoteAddr);
       
       // sending connection message to proxy cavmonagent
       cmonLog.debugLog(className, "createConnection", "", "", "Sending Proxy control connection message to Porxy Cmon(" + host+ ":" + port + ").");
       // For host "p", port 7891 and hostName "a", this sends
       // "ProxyControlConnection:Host=p;ProxyPort=7891;ORIGIN_CMON=a;" followed by a newline.
       String connectionMessage = "ProxyControlConnection:Host="+ host + ";ProxyPort=" + port + ";ORIGIN_CMON=" + hostName +  ";\n"; 
       br = new BufferedReader(new InputStreamReader(ctrlSocket.getInputStream()));
       DataOutputStream out = new DataOutputStream(ctrlSocket.getOutputStream());
       out.write(connectionMessage.getBytes());
       out.flush();
       // The loop ends only once the message is flushed. Any failure in connecting or writing
       // waits 60 seconds and retries with no retry limit.
       break;
     } catch(Exception ex){
        cmonLog.stackTraceLog(className, "createConnection", "", "", "Exception in connecton to proxy " + host + " : "+ port, ex);
        try {
          cmonLog.errorLog(className, "createConnection", "", "", "Trying again after 60 seconds");
          Thread.sleep(60000);
        } catch(Exception e){
          cmonLog.errorLog(className, "createConnection", "", "", "Exception in connect proxy cmon");
        }
     } 
   } 
 }

  @Override
  public void run()
  {
    try{
      cmonLog.debugLog(className, "run", "", "", "method called");
      Socket s = null;
      createConnection();
      // loop for getting connection message from proxy cavmonagent and running new monitor and sending 
      // back new data socket to proxy cavmonagent.
      for(;;){
        String newConnectionMessage = null;
        cmonLog.debugLog(className, "run", "", "", "Waiting for request from proxy cmon...");
        try {
          // This blocks until the proxy sends a line; null means the proxy closed the stream.
          newConnectionMessage = br.readLine();
          cmonLog.debugLog(className, "run", "", "", " Recieved request from proxy cmon = "+ newConnectionMessage);
          if(newConnectionMessage == null) {
            // After stopProxyClient closes the socket, a null read or an exception ends the loop
            // here rather than reconnecting.
            if(stopRequested) break;
            // Waits 10 seconds before reconnecting; createConnection replaces br, so the next read
            // uses the new control socket.
            Thread.sleep(10000);
            createConnection();
            continue;
          }
        }catch (Exception ex){
          cmonLog.stackTraceLog(className, "run", "", "", "Exception caught in reading request from proxy control connection", ex);
          if(stopRequested) break;
          Thread.sleep(10000);
          createConnection();
          continue;
        }
        
        // create new connection and send those connection message back to proxy cavmonagent
        s = new Socket();
        cmonLog.debugLog(className, "run", "", "", "Making Connection h port");
        InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
        try { 
          // creating connection  with proxy   
          s.connect(remoteAddr);
          cmonLog.debugLog(className, "run", "", "", "New connection made at address "+ s.getInetAddress()+":"+s.getPort() );
        }
        catch (Exception e){
          cmonLog.stackTraceLog(className, "run", "", "", "Exception in making connection with following address: "+remoteAddr.toString(), e);
          // If the data socket cannot connect, this request is dropped and the loop goes back to
          // reading the next request.
          continue;
        } 
        // sending connection message to proxy
        String connectionMessage = "ProxyDataConnection:"+ newConnectionMessage.substring(newConnectionMessage.indexOf(":")+1)+"\n";
        cmonLog.debugLog(className, "run", "", "", "Sending following proxy data connection message to proxy cmon - "+ connectionMessage);
        // The message carries everything after the first colon of the request, so "X:id=5" becomes
        // "ProxyDataConnection:id=5". A request with no colon is sent whole, because indexOf
        // returns -1.
        try {
          DataOutputStream out = new DataOutputStream(s.getOutputStream());
          out.write(connectionMessage.getBytes());
          out.flush();
        } catch (Exception e){
          cmonLog.stackTraceLog(className, "run", "", "", "Exception in sending proxy data connection message to proxy cmon", e);
          try { s.close(); } catch (Exception ce) { }
          continue;
        }
        
        // starting server thread for new server 
        cmonLog.debugLog(className, "run", "", "", "Starting Server thread for new monitor...");
        // The Server takes the current sequence number; getNextSeqNum is called only after the
        // thread starts, so the next monitor gets a new number.
        Server ins = new Server(s, null, CavMonAgent.getSeqNum(), testRunMgr,
                                           cmonConfig, cmonLog, cmonTraceLog);
        Thread seventhThread = new Thread(serverThreadGroup, ins);
        // The Server is given its own thread before start so that it can refer to it while
        // running.
        ins.setServerThread(seventhThread); 
        ins.getServerThread().setName("Stand Alone Monitor");
        seventhThread.start();
        CavMonAgent.getNextSeqNum();
      }  
    } catch(Exception ex){
      cmonLog.stackTraceLog(className, "run", "", "", "Exception in run ()", ex);
    }
 }
  
 public void stopProxyClient(){
  stopRequested = true;
  try{
    if(ctrlSocket != null)
      ctrlSocket.close();
    // Cleared so that a later createConnection does not close this socket again.
    ctrlSocket = null;
  }catch(Exception ex){
    cmonLog.stackTraceLog(className, "stopProxyClient", "", "", "Exception is closing proxy client", ex);
  }
 }

}
