/*
 * Owns one TCP socket to the active NDC and sends monitor data over it. makeConnection opens the
 * socket and creates the shared writer and reader. connecToNDC wraps it in a retry loop that also
 * sends the observer's data-connection message and waits for a reply line before treating the link
 * as up. sendDataToNDC and sendDataHeartBeatMessage reconnect on demand when the isConnected flag
 * is false. Each I/O failure leads to closeConnection, which clears the socket, host, port and
 * flag so the next send reconnects; when reconnecting runs out of time the observer is told to
 * stop the test.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import monitor.common.CmonLog;

public class TCPConnector 
{
  private String className = "TCPConnector";
  private Socket socket = null;
  private int timeOut;
  private boolean isConnected = false;
  private TestRunObserver testRunObserver = null;
  private CmonLog cmonLog = null;
  private BufferedReader bufferedReader = null;
  private String type = null;
  private DataOutputStream dataOutputStream = null;
  /**
   * Wall-clock milliseconds of the last connect or the last successful sendDataToNDC write; it is
   * 0 until the first connection.
   */
  private long lastHeartBeatTS = 0 ;
  /**
   * Only a successful connect updates this, and closeConnection keeps it, so logs written after a
   * close still show which socket was used.
   */
  private String socketAdress = "NA";
  private NDCServerInfo ndcServerInfo = null;
  /**
   * closeConnection resets these to "" and -1, so they show the endpoint only while a socket is
   * open.
   */
  private String currentHost = "";
  private int currentPort = -1;


  public String getCurrentHost() {
    return currentHost;
  }

  public void setCurrentHost(String currentHost) {
    this.currentHost = currentHost;
  }

  public int getCurrentPort() {
    return currentPort;
  }

  public void setCurrentPort(int currentPort) {
    this.currentPort = currentPort;
  }

  public TCPConnector(NDCServerInfo ndcServerInfo, String type,int timeOut,CmonLog cmonLog,TestRunObserver testRunObserver){
    this.ndcServerInfo = ndcServerInfo;
    this.type = type;
    this.cmonLog = cmonLog;
    this.timeOut = timeOut;
    this.testRunObserver = testRunObserver;
    cmonLog.debugLogAlways(className, "contructor", "", "", "TCP connector is initialized. NDC: " + ndcServerInfo + ", Time out = " + timeOut + " ms, Type = " + type);
  }

  public long getLastHeartBeatTS() {
    return lastHeartBeatTS;
  }

  public void setLastHeartBeatTS(long lastHeartBeatTS) {
    this.lastHeartBeatTS = lastHeartBeatTS;
  }
  
  public String getSocketAddress(){
    return this.socketAdress;
  }

  public boolean makeConnection() 
  {
   // Connects to whichever host and port NDCServerInfo currently reports as active.
   return makeConnection(ndcServerInfo.currentActiveHost(), ndcServerInfo.currentActivePort());

  }
  public boolean makeConnection(String host, int port) 
  {
    cmonLog.debugLog(className, "makeConnection", "", "", "method called. Active NDC = " + host + ":" + port + ", Type = " + type);
    try{
      // Opening a new socket while one is connected would leave the old streams open, so the old
      // connection is closed first.
      if(socket != null && socket.isConnected()){
        cmonLog.debugLogAlways(className, "makeConnection", "", "", "Current connection(" + socket.toString() + ") is not closed. " + "Before making new connection, closing current connection.");
        closeConnection();
      }
      socket = new Socket();
      currentHost = host;
      currentPort = port;
      InetSocketAddress inetSocketAddress = new InetSocketAddress(currentHost, currentPort);
      // connect is called without a timeout, so it can block until the OS gives up; the configured
      // timeOut only bounds later reads.
      socket.connect(inetSocketAddress);
      isConnected = true;
      socketAdress = socket.toString();
      lastHeartBeatTS = System.currentTimeMillis();
      cmonLog.debugLogAlways(className, "makeConnection", "", "", "NDC [" + host + ":" + port + "] is connected for " + type + ", Socket = " + socketAdress);
      // A timeOut of 0 or less leaves reads blocking with no limit.
      if(timeOut > 0){
        socket.setSoTimeout(timeOut);
        cmonLog.debugLogAlways(className, "makeConnection", "", "", "Setting Time Out = " + timeOut + " ms. " + "NDC[" + host + ":" + port + "], Socket = " + socketAdress);
      }
      dataOutputStream = new DataOutputStream(socket.getOutputStream());
      bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      return true;
    }catch(IOException ex){
      // At this point socketAdress still holds the previous successful socket, not the one that
      // failed.
      cmonLog.errorLog(className, "makeConnection", "", "", "Caught exception in making connection to ["+host+":"+port+"], Socket = " + socketAdress + ", Type = " + type + ", Error: " + ex.getMessage());
      isConnected = false;
    }
    return false;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Socket getSocket() {
    return socket;
  }

  public DataOutputStream getDataOutputStream() {
    return dataOutputStream;
  }

  public BufferedReader getBufferedReader() {
    return bufferedReader;
  }
  public String getLocalAdress(){
    // Needs an open socket: socket is null before the first connect and after closeConnection.
    return socket.getLocalAddress().getHostAddress();
  }
  /**
   * True only when a socket exists, it has been connected, and the flag has not been cleared by a
   * failure or by setConnected(false).
   */
  public synchronized boolean isConnected() 
  {
    if(socket == null)
    {
      return false;
    }
    if(!socket.isConnected()) {
      return false;
    }
    return isConnected;
  }

  public synchronized void setConnected(boolean isConnected) 
  {
    this.isConnected = isConnected;
    // Clearing the flag also tears down the socket, so the next send reconnects through
    // connecToNDC.
    if(!isConnected){
      closeConnection();
    }
  }
  public synchronized InputStream getInputStream() throws Exception{
    return socket.getInputStream();
  }
  public synchronized OutputStream getOutPutStream() throws Exception{
    return socket.getOutputStream();
  }

  /**
   * Returns 1 after the heartbeat text from NDCMessages is written and flushed. It returns -1 if
   * reconnecting fails or the write throws, and in the second case the connection is also closed.
   */
  public byte sendDataHeartBeatMessage(String testRun){
    cmonLog.debugLog(className, "sendDataHeartBeatMessage", "", "", "method called. NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Test Run = " + testRun + ", Socket = " + socketAdress);
    try{
      if(!this.isConnected){
        cmonLog.debugLogAlways(className, "sendDataToNDC", "", "", "Connection is not available, making connection with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Type = " + type + ", Socket = " + socketAdress);
        if(!connecToNDC()){
          return -1; 
        }
      }
      cmonLog.debugLogAlways(className, "sendDataHeartBeatMessage", "", "", "Sending Data connection message (" + testRunObserver.getDataConnectionMessage() + ") to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress);
      dataOutputStream.write(NDCMessages.getDataHearBeatMessage().getBytes());
      dataOutputStream.flush();
      cmonLog.debugLogAlways(className, "sendDataHeartBeatMessage", "", "", "Data connection message has been send to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress);
      return 1;
    }catch(IOException ex){
      cmonLog.stackTraceLog(className, "sendDataHeartBeatMessage", "", "", "Caught exception to send Data Connection Message to NDC [" + ndcServerInfo.getActiveNDCAddress() + "]", ex);
      closeConnection();
    }
    return -1;
  }
  /**
   * First step of the handshake in connecToNDC: writes the observer's data-connection message, and
   * on failure closes the connection and returns false.
   */
  private boolean sendDataMessageToNDC(){
    cmonLog.debugLogAlways(className, "sendAckDataMessageToNDC", "", "", "method called. Socket = " +  socketAdress);
    try{
      cmonLog.debugLogAlways(className, "sendAckDataMessageToNDC", "", "", "Sending Data connection message (" + testRunObserver.getDataConnectionMessage() + ") to Socket = " +  socketAdress);
      dataOutputStream.write(testRunObserver.getDataConnectionMessage().getBytes());
      dataOutputStream.flush();
      cmonLog.debugLogAlways(className, "sendAckDataMessageToNDC", "", "", "Data connection message has been send to Socket = " +  socketAdress);
      return true;
    }catch(IOException ex){
      cmonLog.stackTraceLog(className, "sendAckDataMessageToNDC", "", "", "Caught exception to send Data Connection Message to NDC Socket = " +  socketAdress, ex);
      closeConnection();
    }
    return false;
  }

  private boolean readAckMessageFromNDC(){
    cmonLog.debugLogAlways(className, "readAckMessageFromNDC", "", "", "method called. NDC Socket = " +  socketAdress);
    try{
      // The acknowledgement wait uses 20 s regardless of the configured timeOut, and this setting
      // stays on the socket afterwards.
      socket.setSoTimeout(20000);
      // Any line from the NDC counts as an acknowledgement; null means the NDC closed the stream.
      if(bufferedReader.readLine() != null){
        return true;
      }else{
        cmonLog.debugLogAlways(className, "readAckMessageFromNDC", "", "", "Connection is closed wiht NDC Socket = " +  socketAdress);
      }
    }catch(SocketTimeoutException ex){
      // A silent NDC is treated as having accepted the handshake, so only end-of-stream or some
      // other exception fails it.
      cmonLog.debugLogAlways(className, "readAckMessageFromNDC", "", "", "Socket Time Out with NDC Socket = " +  socketAdress);
      /*If Time Out, then set right*/
      return true;
    }catch(Exception ex){
      cmonLog.stackTraceLog(className, "readAckMessageFromNDC", "", "", "Caught Exception in reading NDC Data Ack Message from NDC Socket = " +  socketAdress, ex);
      closeConnection();
    }
    return false;
  }

  /**
   * Retries until it connects or until the summed sleep time passes mint, which is 300000 ms. With
   * a 60000 ms retry interval, the totals after each failed attempt are 60000 through 300000, and
   * the loop continues because the test is <=. It stops after the sixth attempt, when the total
   * reaches 360000. On that timeout it tells the observer to stop the test; on interruption it
   * returns false without doing so.
   */
  public boolean connecToNDC(){
    cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Connection is not available, making connection with NDC [" + ndcServerInfo + "], Type = " + type);
    int mint = 5 * 60 * 1000;
    int totalSleepTime = 0;
    try{
      boolean connected = false;
      do{
        if(makeConnection()){
          connected = true;
          // The flag is set before the handshake so it matches the open socket; each failing
          // handshake step closes the connection and clears it again.
          isConnected = true;
          if(!sendDataMessageToNDC()){
            closeConnection();
            connected = false;
          }
            // The acknowledgement is read only if the data-connection message was sent.
            if(connected && !readAckMessageFromNDC()){
              closeConnection();
              connected = false;
            }
        }
        if(connected){
          cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Connection is made to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " +  getSocketAddress());
          return true;
        }
        cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Connection is not made to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], again will try after =" + " " + testRunObserver.getConnectionRetryInterval() + " ms.");
        try{
          Thread.sleep(testRunObserver.getConnectionRetryInterval());
        }catch(InterruptedException ex){
          cmonLog.errorLog(className, "connecToNDC", "", "", "Current Thread is interrupted. NDC [" + ndcServerInfo + "]");
          closeConnection();
          return false;
        }
        // Only sleep time is counted, not the time spent in connect attempts, so the total wall
        // time can exceed five minutes.
        totalSleepTime += testRunObserver.getConnectionRetryInterval();
      }while(totalSleepTime <= mint); // Continuous while loop for making connection with NDC
      cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Max connect time is excced to make connection with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], So All Test Run should be closed.");
      // Signals every test run to stop because the NDC could not be reached within the window.
      testRunObserver.setStopTest(true);
      isConnected = false;
      closeConnection();
    }catch(Exception ex){
      cmonLog.stackTraceLog(className, "connecToNDC", "", "", "caught exception in making connection to NDC [" + ndcServerInfo + "]", ex);
    }
    return false;
  }

  /**
   * Writes the prefix from NDCMessages.getPrePostDataMessage(tr), then bytes[0..len). Returns 1 on
   * success and -1 if reconnecting fails or a write throws; the type argument is used only for
   * logging. It is synchronized, so concurrent sendDataToNDC calls cannot interleave their prefix
   * and payload.
   */
  public synchronized byte sendDataToNDC(byte bytes[],int len,String type, String tr, long nextPartitionId)
  {
    cmonLog.debugLog(className, "sendDataToNDC", "", "", "Type = " + type + ", Data Size = " + len + " Bytes. " + "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]");
    try{
      if(!this.isConnected){
        cmonLog.debugLogAlways(className, "sendDataToNDC", "", "", "Connection is not available, making connection with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Type = " + type);
        if(!connecToNDC()){
          return -1; 
        }
      }
      cmonLog.debugLog(className, "sendDataToNDC", "", "", "Sending data [" + NDCMessages.getPrePostDataMessage(tr) + new String(bytes,0,len) + " NDC[" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " +  socketAdress);
      dataOutputStream.write(NDCMessages.getPrePostDataMessage(tr).getBytes());
      dataOutputStream.write(bytes,0,len);
      dataOutputStream.flush();
      cmonLog.debugLog(className, "sendDataToNDC", "", "", "Number of bytes (" + len + ") send to to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " +  socketAdress);
      // A successful data write counts as activity, so lastHeartBeatTS moves forward.
      setLastHeartBeatTS(System.currentTimeMillis());
      return 1;
    }catch(IOException ex){
      cmonLog.stackTraceLog(className, "sendDataToNDC", "", "", "Caught exception in sending monitor metrics to NDC[" + ndcServerInfo.getActiveNDCAddress() + "]," + " Socket = " +  socketAdress, ex);
      closeConnection();
    }
    return -1;
  }

  /**
   * Returns true after closing the writer, reader and socket and resetting the state. If any close
   * throws, the remaining closes and resets are skipped and false is returned.
   */
  public boolean closeConnection() 
  {
    cmonLog.debugLogAlways(className, "closeConnection", "", "", "method called, NDC[" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress );
    boolean res = false;
    try{
      if(dataOutputStream != null){
        dataOutputStream.close();
      }

      if(bufferedReader != null){
        bufferedReader.close();
      }
      if(socket != null){
        socket.close();
      }
      // Nulling the socket makes isConnected() return false whatever the flag holds.
      socket = null;
      currentHost = "";
      currentPort = -1;
      isConnected = false;
      cmonLog.debugLogAlways(className, "closeConnection", "", "", "Closed connection [" + ndcServerInfo.getActiveNDCAddress()+ "], Type = " + type + ", Socket = " +  socketAdress);
      return true;
    }catch (Exception ex){
      cmonLog.stackTraceLog(className, "closeConnection", "", "", "caught exception in closing connection [" + ndcServerInfo.getActiveNDCAddress()+ "], Socket = " +  socketAdress, ex);
    }
    return res;
  }

}
