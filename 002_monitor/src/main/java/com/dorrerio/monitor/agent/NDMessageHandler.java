/*
 * Relays bytes in both directions between an already-open collector channel and a connection this
 * class opens to a BCI agent on the loopback address. The constructor only captures the channels,
 * ports and settings and allocates one direct buffer that both relay directions share.
 * startNDMessageCommunication must then be called. It connects to the agent, sends the start line,
 * switches both channels to non-blocking mode and registers them with one selector. It then runs
 * the selector loop on the calling thread, where each readable key is sent by channel identity to
 * one of two copy methods. Failures go through destroy, which closes the channels, the client
 * socket and the selector and then calls server.destroy().
 */
package com.dorrerio.monitor.agent;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

public class NDMessageHandler{
  /**
   * Static, so every handler instance shares this charset and the encoder used by stringToBB.
   */
  public static Charset charset = Charset.forName("UTF-8");
  public static CharsetEncoder encoder = charset.newEncoder();  
  
  private String NDCollectorHostIP;
  private int NDCollectorPort;
  /**
   * The BCI agent is always reached on loopback; only its port comes from monParameters.
   */
  private String NDBCIIP = "127.0.0.1";
  private int NDBCIPort;
  private Socket clientSocket = null;
  /**
   * Opened by connectToNDBCIAgent; null until startNDMessageCommunication runs and again after
   * closeSocket.
   */
  private SocketChannel NDBCIAgentChannel;
  /**
   * Supplied already connected by the caller; closeSocket closes it and sets it to null.
   */
  private SocketChannel NDCollectorChannel;
  
  public static String className = "NDMessageHandler";
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private Server server = null;
  private MonParameters monParameters = null;
  private long startTimeStamp = 0;
  private String StartMessageLine = "";
  private int debugLevel = 0;

  /**
   * Multiplexes read readiness of both channels; created in startNDMessageCommunication and closed
   * in closeSocket, which ends the event loop.
   */
  private Selector selector = null;
  
  //Buffer allocation
  ByteBuffer MsgBuffer = null;
  
 /**
  * Opens no connection; the agent channel and the selector are created later by
  * startNDMessageCommunication.
  */
 NDMessageHandler(Server server, Socket clientSocket, SocketChannel NDCollectorChannel, MonParameters monParameters, String StartMessageLine, CmonConfig cmonConfig, CmonLog cmonLog)
 {

   cmonLog.debugLog(className, "NDMessageHandler", "", "", "Constructor Called.Recieved StartLine = " +  StartMessageLine);
   this.server  = server;
   this.clientSocket = clientSocket;
   this.NDCollectorChannel = NDCollectorChannel;
   this.monParameters = monParameters;
   // A newline is appended so the agent receives a terminated line, e.g. "start" is sent as
   // "start\n".
   this.StartMessageLine =  StartMessageLine + "\n";
   this.cmonConfig = cmonConfig;
   this.cmonLog  = cmonLog;
   startTimeStamp =  System.currentTimeMillis();
   monParameters.setPgmPath("NDMessageHandler");
   
   // Verbose logging is enabled only when debugFlag equals "on" in any letter case; every
   // debugLevel >= 1 check depends on this.
   if(cmonConfig.getValue("debugFlag").equalsIgnoreCase("on"))
     debugLevel = 1;

   NDCollectorHostIP = monParameters.getNDCollectorIP();
   NDCollectorPort = monParameters.getNDCollectorPort();
   NDBCIPort = monParameters.getNDBCIAgentPort();
   
   //initialize a buffer
   MsgBuffer = this.allocate();
   // MsgBuffer now holds the 30720-byte direct buffer from allocate, empty with position 0, or
   // null if allocation failed.
   cmonLog.debugLog(className, "NDMessageHandler", "", "", "Constructor Completed. StartMessageLine = " +  this.StartMessageLine + "NDCollectorHostIP = " + NDCollectorHostIP + ", NDCollectorPort =" + NDCollectorPort + ", NDBCIIP = " + NDBCIIP + ", NDBCIPort = " + NDBCIPort + ",debugLevel = " + debugLevel);
}

 /**
  * Blocks the calling thread, because waitAndProcessEvents returns only after a select failure,
  * such as the selector being closed by destroy.
  */
 public void startNDMessageCommunication()
 {
   cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Method Called.");

   try
   {
     cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Inside startNDMessageCommunication method.");
     //Create the selector
     selector = Selector.open();
     
     //set up the connections in non-blocking mode
     NDCollectorChannel.configureBlocking(false);
     
     // make connection to the BCIAgent.
     NDBCIAgentChannel = connectToNDBCIAgent();

     //send start Instrumentation msg to NDBCIAgent.
     sendStartMsgToBCIAgent();
     
     // The agent channel stays blocking until the start message is written, so that single write
     // sends every byte before non-blocking mode applies.
     NDBCIAgentChannel.configureBlocking(false);
     //register connection on selector
     NDCollectorChannel.register(selector, SelectionKey.OP_READ);
     // Both channels are registered for OP_READ only, so a key here is never reported as writable
     // and processSelectionKey's writable branch does nothing for them.
     NDBCIAgentChannel.register(selector, SelectionKey.OP_READ);
     
     //go for handling events
     cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Going for handling events.");

     waitAndProcessEvents();
   }catch(Exception e)
   {
     cmonLog.errorLog(className, "startNDDataCommunication", "", "", "Error " + e);
     cmonLog.stackTraceLog(className, "startNDDataCommunication", "", "", "Exception Occured: ", e);
     //need to close channels currently open here.
     destroy();
   }
 }//end of method

  /**
   * Loops until select throws; after closeSocket closes the selector, the next select raises
   * ClosedSelectorException, which is logged and breaks the loop.
   */
  private void waitAndProcessEvents()
  {
    Iterator it = null;    
    cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Method Called.");
    while(true)
    {
      try 
        {
        
          selector.select();//wait for any event to occur
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Got events on BCI or NDCollector Channels");

        }
        catch (Exception ex) {
          cmonLog.stackTraceLog(className, "waitAndProcessEvents", "", "", "Exception in selecting events", ex);
          break;
        }
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Get list of selection keys with pending events");
        it = selector.selectedKeys().iterator();
        while (it.hasNext())
        {
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Process each key at a time ");
          SelectionKey selKey = (SelectionKey)it.next();
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Get selection key Selkey =" + selKey);
  
          // The selector never clears its selected-key set, so the key is removed here; otherwise
          // it would be processed again after every later select.
          it.remove();
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "remove from list it =" + it);

          try {
            processSelectionKey(selKey);
          }
          catch (Exception e) 
          {
            cmonLog.stackTraceLog(className, "waitAndProcessEvents", "", "", "Exception in Handle error with channel unregister", e);
              // Cancelling deregisters only the failing key's channel, so the other channel keeps
              // being selected.
              selKey.cancel();
          }
      }
    }//end of while loop always 
  }

  /**
   * Capacity is 30720 bytes, so one read moves at most that much per readable event; on failure
   * the caller gets null.
   */
  private ByteBuffer allocate() {
    if(debugLevel >= 1)
      {
          cmonLog.debugLog(className, "allocate", "", "", "method called.");
      }
      try
      {
          int bytesinaBlock = 30720;
          ByteBuffer buf = ByteBuffer.allocateDirect(bytesinaBlock);
          buf.clear();
          return buf;
      } catch (Exception e)
      {
          cmonLog.stackTraceLog(className, "allocate", "", "", "Exception Occured: ", e);
          return null;
      }
    }

 /**
  * Only a valid, readable key leads to work; a cancelled or closed key is skipped because isValid
  * is checked first.
  */
 private void processSelectionKey(SelectionKey selKey) throws Exception
 {
   if(debugLevel >= 1)
     cmonLog.debugLog(className, "processSelectionKey", "", "", "Method called ");

   if(selKey.isValid() && selKey.isReadable())
   {
     if(debugLevel >= 1)
       cmonLog.debugLog(className, "processSelectionKey", "", "", "New Readable Event found, so calling handleReadableEvent Method. ");
    writeToTargetSocket(selKey);
   }
   else if(selKey.isValid() && selKey.isWritable())
   {
    if(debugLevel >= 1)
      cmonLog.debugLog(className, "processSelectionKey", "", "", "New writeable Event found.No need to handle this. ");
   }
 }
   

  /**
   * Dispatches by comparing the key's channel with the two fields; after destroy has nulled them,
   * neither comparison matches.
   */
  private void  writeToTargetSocket( SelectionKey selKey)
  {
    if (debugLevel >= 1)
      cmonLog.debugLog(className, "writeToTargetSocket", "", "", "Method called.");
  
    // An exception from the agent side tears down the whole relay through destroy.
    if (selKey.channel().equals(NDBCIAgentChannel)) { //handle read on BCIagent
      if (debugLevel >= 1)
      cmonLog.debugLog(className, "writeToTargetSocket", "", "", " Read event occur from BCIAgent Channel.");
  
      try {
        readFromBCIAgentndSendToNDCollector(); //read from NDAgent channel and send to collector
      } catch (Exception ex) {
        cmonLog.errorLog(className, "writeToTargetSocket", "", "", " Exception occured on reading Data from BCIAgent channel. Exception =" + ex);
        destroy();
      }
    }
 
    // This branch runs as well when the first one ran; after a destroy the collector field is
    // null, so the comparison is false.
    if (selKey.channel().equals(NDCollectorChannel)) { //handle read on NDcollector
      if (debugLevel >= 1)
      cmonLog.debugLog(className, "writeToTargetSocket", "", "", " Read event occur from NDCollectorChannel Channel.");
  
      try {
        readFromNDCollectorAndSendToBCIAgent(); //read from NDCollector channel and send to ndagent
      } catch (Exception ex) {
        cmonLog.errorLog(className, "writeToTargetSocket", "", "", " Exception occured on reading Data from BCIAgent channel. Exception =" + ex);
      }
    }
  }

  /**
   * Collector-to-agent direction: one read into the empty shared buffer, then repeated writes of
   * that block. Because both directions run one at a time on the selector thread, the buffer is
   * free to reuse; every successful path ends with clear() so the next read starts at position 0.
   */
  private void readFromNDCollectorAndSendToBCIAgent()
  {
    int numberOfBytesRead = 0;
    int numBytesWritten = 0;
    try
    {
      cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", "Reading message from NDBCIAgentChannel");

      //Getting the number of bytes read
      numberOfBytesRead = NDCollectorChannel.read(MsgBuffer);
      //for sending the data it is required 
      MsgBuffer.flip();
      
      // Zero bytes means nothing was available this time; clearing keeps the buffer empty for the
      // next event.
      if (numberOfBytesRead == 0) 
      {
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", "Number of Bytes read from BCIAgentChannel is 0");
        MsgBuffer.clear();
        return;
      }
      else if(numberOfBytesRead < 0)
      {
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", "Channel Closed by BCIAgent.Number of bytes read=" + numberOfBytesRead);
        destroy();
        return;
      }
  
      cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", "Message read from BCIAgentChannel completed. Number of bytes read =" + numberOfBytesRead);

      // A non-blocking write may accept fewer bytes than remain. The loop adds up each write and
      // sleeps 10 ms between tries until the total equals the read count. Example: 30720 read, the
      // first write takes 16384, it sleeps, the second takes 14336, and 30720 == 30720 ends the
      // loop.
      while(true)
      {
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", " Partially Case handling." + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
        try
        {
          //send Data block to BCIAgent.
          int numBytesWrite = NDBCIAgentChannel.write(MsgBuffer);
    
          if(numBytesWrite < 0)
          {
            if(debugLevel >= 1)
              cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", "Partially Case handling" + "Bytes Bytes written to the Collector channel =" + numBytesWrite + " numbBytesRead = " + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
          }
          else
            numBytesWritten += numBytesWrite;
    
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", " Partially Case handling." + "After writing Number of bytes read = " + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
          // The write counts add up from the buffer's remaining bytes, which start at
          // numberOfBytesRead, so equality marks that the whole block has been sent.
          if(numBytesWritten == numberOfBytesRead)
          {
            if(debugLevel >= 1)
              cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", "All datas are written completely. readBytes =" + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
            break;
          }
          else
          {
            try 
            {
              if(debugLevel >= 1)
                cmonLog.debugLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", " Sleeping for 10 miliseconds. where numberofBytesRead = " + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
              // The sleep runs on the selector thread, so no other key is handled until this block
              // is fully written.
              Thread.sleep(10); 
            }catch(Exception e){cmonLog.errorLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", " Exception Occured."); e.printStackTrace();}
          }
        }catch(Exception e)
        {
          cmonLog.errorLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", " Exception Occured so closing the thread.");
          //need to destrory the thread here.
          destroy();
          return;
        }
      }//while loop
      cmonLog.errorLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", "Clearing the Buffer.");
      MsgBuffer.clear();
    }catch(Exception e)
    {
      cmonLog.errorLog(className, "readFromNDCollectorAndSendToBCIAgent", "", "", " Exception Occured so closing the thread.");
      //need to destrory the thread here.
      destroy();
    }
  }

  /**
   * Agent-to-collector direction, mirroring readFromNDCollectorAndSendToBCIAgent with the channels
   * swapped. Every Exception is caught inside and leads to destroy, so the declared exceptions do
   * not reach writeToTargetSocket.
   */
  private void  readFromBCIAgentndSendToNDCollector(  ) throws NotYetConnectedException, AsynchronousCloseException, ClosedChannelException
  {
    int numberOfBytesRead = 0;
    int numBytesWritten = 0;
    try
    {
      cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", "Reading message from NDBCIAgentChannel");
      //Getting the number of bytes read
      numberOfBytesRead = NDBCIAgentChannel.read(MsgBuffer);
      //for sending the data it is required 
      MsgBuffer.flip();
      
      if (numberOfBytesRead == 0) 
      {
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", "Number of Bytes read from BCIAgentChannel is 0");
        MsgBuffer.clear();
        return;
      }
      else if(numberOfBytesRead < 0)
      {
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", "Channel Closed by BCIAgent.Number of bytes read=" + numberOfBytesRead);
        destroy();
        return;
      }
  
      cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", "Message read from BCIAgentChannel completed. Number of bytes read =" + numberOfBytesRead);

      // Same partial-write handling as the other direction: keep writing the flipped buffer and
      // pause 10 ms until the written total equals the bytes read.
      while(true)
      {
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", " Partially Case handling." + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
        try
        {
          //send Data block to Collector.
          int numBytesWrite = NDCollectorChannel.write(MsgBuffer);

          if(numBytesWrite < 0)
          {
            if(debugLevel >= 1)
              cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", "Partially Case handling" + "Bytes Bytes written to the Collector channel =" + numBytesWrite + " numbBytesRead = " + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
          }
          else
            numBytesWritten += numBytesWrite;
    
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", " Partially Case handling." + "After writing Number of bytes read = " + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
          if(numBytesWritten == numberOfBytesRead)
          {
            if(debugLevel >= 1)
              cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", "All datas are written completely. readBytes =" + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
            break;
          }
          else
          {
            try 
            {
              if(debugLevel >= 1)
                cmonLog.debugLog(className, "readFromBCIAgentndSendToNDCollector", "", "", " Sleeping for 10 miliseconds. where numberofBytesRead = " + numberOfBytesRead + " numBytesWritten= " + numBytesWritten);
                Thread.sleep(10); 
            }catch(Exception e){cmonLog.errorLog(className, "readFromBCIAgentndSendToNDCollector", "", "", " Exception Occured."); e.printStackTrace();}
          }
        }catch(Exception e)
        {
          cmonLog.errorLog(className, "readFromBCIAgentndSendToNDCollector", "", "", " Exception Occured so closing the thread.");
          //need to destrory the thread here.
          destroy();
          return;
        }
      }//while loop
      cmonLog.errorLog(className, "readFromBCIAgentndSendToNDCollector", "", "", "Clearing the Buffer.");
      // Resetting position and limit here lets the next read, in either direction, fill the buffer
      // from the start.
      MsgBuffer.clear();
    }catch(Exception e)
    {
       cmonLog.errorLog(className, "readFromBCIAgentndSendToNDCollector", "", "", " Exception Occured so closing the thread.");
      //need to destrory the thread here.
      destroy();
    }
  }

 /**
  * Runs while the agent channel is still blocking and MsgBuffer is still empty. The encoded line
  * must fit in the 30720-byte buffer; a longer line makes put throw, which is caught and leads to
  * destroy.
  */
 private void sendStartMsgToBCIAgent()
 {
   int numberOfBytesWritten;
   //put the startdMsgLine to the buffer
   try
   {
      cmonLog.debugLog(className, "sendStartMsgToBCIAgent", "", "", "Method called. Msg = " + StartMessageLine);
      //put the string to the buffer
      MsgBuffer.put(stringToBB(StartMessageLine));
      cmonLog.debugLog(className, "sendStartMsgToBCIAgent", "", "", "Message line = " + StartMessageLine + " has been put into the buffer after converting the string into ByteBuffer."); 
      
      //flip the buffer
      MsgBuffer.flip();

      //write the byte buffer into the BCIAgents channel
      numberOfBytesWritten = NDBCIAgentChannel.write(MsgBuffer);

      // Clearing leaves the shared buffer empty for the first relay read.
      MsgBuffer.clear();

      cmonLog.debugLog(className, "sendStartMsgToBCIAgent", "", "", "Number of Bytes wriiten = " + numberOfBytesWritten);
   }catch(Exception e)
   {
     cmonLog.stackTraceLog(className, "sendStartInstrumentationMsgToNDCollector", "", "", "Exception in sending  message line to BCIAgent.", e);
     cmonLog.errorLog(className, "sendStartInstrumentationMsgToNDCollector", "", "", "Exception in sending  message line to BCIAgent.Closing and destrying the threads.Exception =" +e);
     destroy();
   }
 }

/**
 * Encodes with the shared UTF-8 encoder; the returned buffer has position 0 and limit equal to the
 * encoded length. Returns null if encoding fails.
 */
private ByteBuffer stringToBB(String s)
  {
    cmonLog.debugLog(className, "stringToBB", "", "", "Method Called. ");

    try
    {
      cmonLog.debugLog(className, "stringToBB", "", "", "Converted string = " + s + " to Bytebuffer.");
      return encoder.encode(CharBuffer.wrap(s));
    }catch(Exception e){
      cmonLog.stackTraceLog(className, "stringToBB", "", "", "Exception Occured: ", e);
      return null;
    }
  }
  
  
  /**
   * A newly opened SocketChannel is in blocking mode, so connect returns only once the connection
   * is made or fails. On failure it calls destroy and returns null.
   */
  private SocketChannel connectToNDBCIAgent()
  {
    SocketChannel schannel = null;
    try{
    cmonLog.debugLog(className, "connectToNDBCIAgent", "", "", "Method called. And SocketChannel opened.");    
     // open a channel to the BCI agent
       schannel = SocketChannel.open();

      InetSocketAddress socketAddress = new InetSocketAddress(NDBCIIP, NDBCIPort);
      cmonLog.debugLog(className, "connectToNDBCIAgent", "", "", "Making connection to NDBCIAgent at IP = " + NDBCIIP + ", Port = " + NDBCIPort);

      schannel.connect(socketAddress);
      
      cmonLog.debugLog(className, "connectToNDBCIAgent", "", "", "Schannel : Connected =" + schannel.isConnected() + "Channel =" + schannel);
      cmonLog.debugLog(className, "connectToNDBCIAgent", "", "", "Connection made successfully to NDCollector");
    return schannel;
    }catch(Exception e)
    {
      cmonLog.errorLog(className, "connectToNDBCIAgent", "", "", "Error in making connection to NDCollector at IP = " + NDCollectorHostIP + ", Port = " + NDCollectorPort + ". Exception = " + e);
      cmonLog.stackTraceLog(className, "connectToNDBCIAgent", "", "", "Exception in making connection to NDCollector, So calling Destroy method to close the Socket and kill the Thread of runnign Server.", e);      
      destroy();
      return null;
    }
}

  /**
   * Closes every channel first and then asks the owning server to destroy itself. The null checks
   * in closeSocket let repeated calls skip resources that are already closed.
   */
  private void destroy()
  {
    cmonLog.debugLog(className, "destroy", "", "", "Method called");
    try
    {
      //close the active sockets
      closeSocket();
      //destroy thread on which this thread is running
      server.destroy();
      
    }catch(Exception e){cmonLog.stackTraceLog(className , "destroy" , "" , "", "Exception", e); cmonLog.errorLog(className, "destroy", "", "", "Exception = " + e);}
  }

  /**
   * Each resource is set to null after closing, which is what writeToTargetSocket's channel
   * comparisons and a repeated destroy rely on.
   */
  private void closeSocket()
  {
    try
    {
      cmonLog.debugLog(className, "closeSocket", "", "", "Method called.");
      if(NDBCIAgentChannel != null)
      {
        NDBCIAgentChannel.close();
        NDBCIAgentChannel = null;
      }

      if(NDCollectorChannel != null)
      {
        NDCollectorChannel.close();
        NDCollectorChannel = null;
      }

      if(clientSocket != null)
      {
        clientSocket.close();
        clientSocket = null;
      }

      // Closing the selector is what makes the next select in waitAndProcessEvents throw and end
      // the loop.
      if(selector != null)
      {
        selector.close();
        selector = null;
      }
      cmonLog.debugLog(className, "closeSocket", "", "", "All Sockets closed successfully.");
    }catch(Exception e){  cmonLog.stackTraceLog(className , "closeSocket" , "" , "", "Exception", e); cmonLog.errorLog(className, "closeSocket", "", "", "Exception" +e);}  
  }
}
