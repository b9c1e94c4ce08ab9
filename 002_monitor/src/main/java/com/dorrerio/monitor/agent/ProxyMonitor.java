package com.dorrerio.monitor.agent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Relays bytes between the client socket and the origin socket of two Server objects. It uses one
 * thread that polls each side in turn with a short read timeout, instead of one thread per
 * direction.
 */
public class ProxyMonitor {
  public static String className = "ProxyMonitor";
  private Socket clientSocket = null;
  private Socket originSocket = null;
  private CmonLog cmonLog= null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  private Server clientServerThread = null;
  private Server originServerThread = null;

  private DataInputStream serverInputStream = null;
  private DataInputStream clientInputStream = null;
  private DataOutputStream serverOutputStream = null;
  private DataOutputStream clientOutputStream = null;
  private int debugLevel = 0;
  private static int EXIT = 1;
  private static int SUCCESS = 0;
  private byte[] byteBuff = null;
  private int  pendingBytesToSend = 0;
  
  //Constructor
  public ProxyMonitor(CmonLog cmonLog, CmonConfig cmonConfig, Server clientServerThread, Server originServerThread){
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
    this.clientServerThread = clientServerThread;
    this.originServerThread = originServerThread;
    // Uses the sockets owned by the two Server objects. closeConnection closes them, so neither
    // Server can use its socket after this monitor ends.
    this.clientSocket = clientServerThread.clientSocket;
    this.originSocket = originServerThread.clientSocket;
  }
  
  // Method for initizeting data members and setting time out for input stream of socket connection
  public int init(){
    try{
      cmonLog.debugLog(className, "init", "", "", "methd called,"+"  Origin  " + originSocket.toString() +", client " + clientSocket.toString());
      // getting input and output stream object for reading and sending data
      serverInputStream  = new DataInputStream(originSocket.getInputStream());
      serverOutputStream =  new DataOutputStream(originSocket.getOutputStream());
      clientInputStream  = new DataInputStream(clientSocket.getInputStream());
      clientOutputStream =  new DataOutputStream(clientSocket.getOutputStream());
      // setting time out  for read for all operation on socket on client and origin server side
      originSocket.setSoTimeout(100);
      clientSocket.setSoTimeout(100);
      // The one 16 KB buffer serves both directions. Each method writes out what it read before
      // returning, so nothing carries over. Data larger than the buffer is relayed over several
      // passes.
      byteBuff = new byte[1024*16];
      
      cmonLog.debugLog(className, "init", "", "", "Setting time out interval "+ clientServerThread.monParameters.getFrequency() + " on I/O connections");
      
      // debugLevel stays 0 unless debugFlag is "on". Negative or non-numeric values also give 0.
      // An exception anywhere in init closes all streams and sockets and returns EXIT.
      if (cmonConfig.getValue("debugFlag").equals("on"))
      {
        String tmpDebugLevel = cmonConfig.getValue("debugLevel");
        if (tmpDebugLevel != null)
        {
          try {
            debugLevel = Integer.parseInt(tmpDebugLevel);
            if (debugLevel < 0) {
              debugLevel = 0;
            }
          }
          catch (Exception e)
          {
            debugLevel = 0;
          }
        }
      }
      
      return SUCCESS;
    }
    catch(Exception ex){
      cmonLog.stackTraceLog(className, "init", "", "", "Exception caught to getting output and input stream object - ", ex);
      closeConnection();
      return EXIT;
    }
  }
  
  // Method for reading data from origin server and sending to client
  public int readAndSendDataFromServerToClient(){
    try{
      if(debugLevel > 2)
      cmonLog.debugLog(className, "readAndSendDataFromServerToClient", "", "", "method called," + " Monitor Type = "+ clientServerThread.monParameters.getType() +", Client " + clientSocket.toString() +", Origin " + originSocket.toString());
      
      try{
        // read returns at least one byte, or -1 at end of stream. A timeout raises
        // SocketTimeoutException instead of returning 0.
        pendingBytesToSend = serverInputStream.read(byteBuff);
        // Closing the connection as nothing to read
        //TODO: need to check whether it will happen every time for exit of read
        if(pendingBytesToSend == -1){
          
          cmonLog.debugLog(className, "readAndSendDataFromServerToClient", "", "", "Connection is closed from other end, so closing the connection. Monitor Type = "+ clientServerThread.monParameters.getType() +", Client " + clientSocket.toString() +", Origin " + originSocket.toString());
          closeConnection();
          return EXIT;
        }  
        if(debugLevel > 2){
          if(pendingBytesToSend > 0){
            cmonLog.debugLog(className, "readAndSendDataFromServerToClient", "", "", "Recieved Data= "+ new String(byteBuff, 0,  pendingBytesToSend));
          }
        }
      }
      catch(SocketTimeoutException ex){
        // for resolving jamb state as time out interval is set to avoind continuos block of read() method until connection is closed
        if(debugLevel > 2)
        cmonLog.debugLog(className, "readAndSendDataFromServerToClient", "", "", "Caught time out intverval, will try to get data in next interval." + " Monitor Type = "+ clientServerThread.monParameters.getType() );
        // A timeout is the normal idle case. Nothing is forwarded, and the method still returns
        // SUCCESS.
        pendingBytesToSend = 0;
      } 
      // if data is avilable then reading and sending it to browser
      if(pendingBytesToSend > 0) {
        // Any read or write failure is caught below, closes both sides and returns EXIT.
        clientOutputStream.write(byteBuff,0, pendingBytesToSend);
        clientOutputStream.flush();
        if(debugLevel > 2)
        cmonLog.debugLog(className, "readAndSendDataFromServerToClient", "", "", "Send Data= "+ new String(byteBuff, 0,  pendingBytesToSend));
      }
      return SUCCESS;
    }
    catch(Exception ex){
      // if origin server or browser closes connection then closing all connections opened for this monitor
      cmonLog.stackTraceLog(className, "readAndSendDataFromServerToClient", "", "", "Exception caught in reading data from origin server or sending response to client - ", ex);
      closeConnection();
      return EXIT;
    }
  
  }
  
  // Method for reading data from browser and sending to the origin server
  public int readAndSendDataFromClientToServer(){
    try{
      if(debugLevel > 2)
      cmonLog.debugLog(className, "readAndSendDataFromClientToServer", "", "", "method called," + " Monitor Type = "+ clientServerThread.monParameters.getType() +", Client " + clientSocket.toString() +", Origin " + originSocket.toString());
      
      try{
        // Same rules as the origin-to-client direction: -1 closes both sides, and a timeout means
        // no data this pass.
        pendingBytesToSend = clientInputStream.read(byteBuff);
        // Closing the connection as nothing to read
        //TODO: need to check whether it will happen every time for exit of read
        if(pendingBytesToSend == -1){
          cmonLog.debugLog(className, "readAndSendDataFromClientToServer", "", "", "Connection is closed from other end, so closing the connection. Monitor Type = "+ clientServerThread.monParameters.getType() +", Client " + clientSocket.toString() +", Origin " + originSocket.toString());
          closeConnection();
          return EXIT;
        }  
        if(debugLevel > 2){
          if(pendingBytesToSend > 0){
            cmonLog.debugLog(className, "readAndSendDataFromClientToServer", "", "", "Recieved Data from client = "+ new String(byteBuff, 0,  pendingBytesToSend));
          }
        }
      }
      catch(SocketTimeoutException ex){
        // for resolving jamb state as time out interval is set to avoind continuos block of read() method until connection is closed
        if(debugLevel > 2)
        cmonLog.debugLog(className, "readAndSendDataFromClientToServer", "", "", "Caught time out intverval, will try to get data in next interval." + " Monitor Type = "+ clientServerThread.monParameters.getType() );
        pendingBytesToSend = 0;
      } 
      // if data is avilable then sending it to origin server
      if(pendingBytesToSend > 0) {
        serverOutputStream.write(byteBuff,0, pendingBytesToSend);
        serverOutputStream.flush();
        if(debugLevel > 2)
        cmonLog.debugLog(className, "readAndSendDataFromClientToServer", "", "", "Send Data to origin server = "+ new String(byteBuff, 0,  pendingBytesToSend));
      }
      return SUCCESS;
    }
    catch(Exception ex){
      // if origin server or browser closes connection then closing all connections opened for this monitor
      cmonLog.stackTraceLog(className, "readAndSendDataFromClientToServer", "", "", "Exception caught in reading data from origin server or sending response to client, Monitor = "+ clientServerThread.monParameters.getType(), ex);
      closeConnection();
      return EXIT;
    }
  }

  // Method called from server thread to start proxy monitoring for each monitor
  // This loops over for reading data from browse and origin server until any one close connection
  public int startProxyMonitor(){
    try{
      cmonLog.debugLog(className, "startProxyMonitor", "", "", "method called");
      // init has already closed everything on failure, so returning here needs no further cleanup.
      if(init() == EXIT) return EXIT;
      
      // logging client and origin socket objects
      cmonLog.debugLog(className, "startProxyMonitor", "", "", "Client Socket = "+ clientSocket.toString() + " , " + "Origin Socket = "+ originSocket.toString());
      
      // sending first request to origin server
      if(sendRequestToOriginSocketOnNewConnection() == EXIT) return EXIT;
      
     // Alternates the two directions on this thread. The loop ends only when one side returns
     // EXIT, which has already closed every connection.
     for(;;){
       if(readAndSendDataFromServerToClient() == EXIT)
         return EXIT;
       if(readAndSendDataFromClientToServer() == EXIT)
         return EXIT;  
      }
    }
    catch(Exception ex){
      // closing connection in case of unhandled exception
      closeConnection();
      cmonLog.stackTraceLog(className, "startProxyMonitor", "", "", "Caught Exception", ex);
      return EXIT;
    }
  }

  // Method for sending first request of each monitor to origin server on new connection of created for this monitor
  public int sendRequestToOriginSocketOnNewConnection(){
    try{
      cmonLog.debugLog(className, "sendRequestToOriginSocketOnNewConnection", "", "", "method called" );
      // A newline is added because the stored line does not keep its line terminator.
      String sendingRequest = clientServerThread.strRecvLine + "\n";
      serverOutputStream.write(sendingRequest.getBytes());
      serverOutputStream.flush();
      return SUCCESS;
    }
    catch(Exception ex){
      cmonLog.stackTraceLog(className, "sendRequestToOriginSocketOnNewConnection", "", "", "Exception in sending request", ex);
      return EXIT;
    }
    
  }
  
  // Closing connection opned for this monitor
  public void closeConnection(){
    // Origin-side objects are closed before client-side ones. One exception ends the whole
    // sequence, so objects after the failing close stay open.
    try{
      cmonLog.debugLog(className, "closeConnection", "", "", "method called," + " Origin  " + originSocket.toString() +", client " + clientSocket.toString());
      if(serverInputStream !=  null) {
        cmonLog.debugLog(className, "closeConnection", "", "", "Closing origin data input stream object of "+clientServerThread.monParameters.getType());
        serverInputStream.close();
      }
      if( serverOutputStream != null) {
        cmonLog.debugLog(className, "closeConnection", "", "", "Closing origin data output stream object of "+clientServerThread.monParameters.getType());
        serverOutputStream.close();
      }
      if( originSocket != null) {
        cmonLog.debugLog(className, "closeConnection", "", "", "Closing origin data socket of "+clientServerThread.monParameters.getType());
        originSocket.close();
      }
      if( clientInputStream != null ) {
        cmonLog.debugLog(className, "closeConnection", "", "", "Closing client data input stream object of "+clientServerThread.monParameters.getType());
        clientInputStream.close();
      }
      if( clientOutputStream != null) {  
        cmonLog.debugLog(className, "closeConnection", "", "", "Closing client data output stream object of "+clientServerThread.monParameters.getType());
        clientOutputStream.close();
      }
      if( clientSocket != null) {
        cmonLog.debugLog(className, "closeConnection", "", "", "Closing clinet socket object of "+clientServerThread.monParameters.getType());
        clientSocket.close();
      }
    }
    catch(Exception ex){
      cmonLog.stackTraceLog(className, "closeConnection", "", "", "Exception caught in closing connections" , ex);
    }
    
  }
}
