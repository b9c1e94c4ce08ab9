package com.dorrerio.monitor.agent;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * Relays one agent connection's bytes to the collector. Data is read into NDBCIAgentBB at
 * writeOffset/writeLimit and sent from NDCollectorBB between readOffset and readLimit. alInUse
 * holds filled buffers in fill order, and index 0 is always the one being sent. Both cursors can
 * point at the same buffer.
 */
public class NDDataHandler 
{ 
  public static Charset charset = Charset.forName("UTF-8");
  public static CharsetEncoder encoder = charset.newEncoder();
  public static CharsetDecoder decoder = charset.newDecoder();

  private Selector selector = null;   //selector for selecting channels..
          
  private SocketChannel BCIAgentChannel;       //Client channel connecting with BCIAgent receiving data.
  private SocketChannel NDCollectorChannel;    //corresponding channel for sending data to NDCollector
  ServerSocketChannel channel=null; 
  
  private String NDCollectorHostIP;          //NDCollector host IP address
  private int    NDCollectorPort;          //NDDataCollector port
  boolean  NDCollectorSocketReady = true; //socket status for NDDataCollector to send data..
  //-------------------------------------------------------------------------------------
  //Local Buffers management required for data transfer- Both for BCIAgent To NDDataHandler and NDDataHandler to NDDataCollector
  //-------------------------------------------------------------------------------------
    
  public static int NdDataHandlerBufferSize = 1024 * 10 * 1024;     //10 MB per data buffer..
  /**
   * Caps buffers per handler. With 10 MB each, 20 buffers allow 200 MB of direct memory before
   * agent reads pause.
   */
  public static int maxBuffers = 20;
  private int dataBufferSize = NdDataHandlerBufferSize;//This gives size of each buffer..

  private ByteBuffer NDBCIAgentBB = null;
  private ByteBuffer NDCollectorBB = null;  
  
  private int writeOffset = 0;
  private int writeLimit = dataBufferSize;
  private int readOffset = 0;
  /**
   * readLimit 0 together with readOffset 0 means nothing is queued for sending.
   */
  private int readLimit = 0;
  
//Buffers required to avoid reallocation - if data sending to NDDataCollector is slow then recycle old buffers..
  private ArrayList alFree = new ArrayList();
  private ArrayList alInUse = new ArrayList();  
  
  //check direction of BCIAgent Data to NDDataCollector..
  //TotalReadBytes - represents total Bytes read from given BCIAgent
  //TotalWriteBytes represents total bytes to be written to NDDataCollector for given BCIAgent
  private long totalReadBCIBytes = 0;
  /**
   * totalReadBCIBytes - totalWriteBCIBytes is the pending byte count. Shutdown and write interest
   * both depend on it.
   */
  private long totalWriteBCIBytes = 0;  
  
 public static String className = "NDDataHandler";
 //Code for logging ....
 private CmonLog cmonLog = null; 
 private CmonConfig cmonConfig = null;

 private Socket clientSocket = null;
 private Server server = null; //Server listener to broadcast thread after completion of single task- clean-up reqd...
 private MonParameters monParameters = null;  
 private String NDDataComStartLine = "";
 private String ResponseMessageAtTimeOutForStartMsg ="";
 
 private int debugLevel = 0;
 
  NDDataHandler(Server server, Socket aClientSocket, SocketChannel channel, MonParameters monParameters, String NDDataStartLine, CmonConfig cmonConfig, CmonLog cmonLog) 
  {
    cmonLog.debugLog(className, "NDDataHandler", "", "", "Constructor Called.Recieved StartLine = " + NDDataStartLine);
    
    //Copy local pointers - avoid new allocation..
    this.server = server;      //got whole server entity...
    this.clientSocket = aClientSocket;
    this.BCIAgentChannel = channel;
    this.monParameters = monParameters;
    // A newline is appended so the start line goes out as a terminated line.
    this.NDDataComStartLine = NDDataStartLine + "\n";
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    this.startTimeStamp = System.currentTimeMillis();
    
    monParameters.setPgmPath("NDDataHandler"); //will be used for stats reporting on tier..
    
    //by default debug flag is set to false..for performance
    if(cmonConfig.getValue("debugFlag").equalsIgnoreCase("on"))
      debugLevel = 1;

    //Obtain NDDataCollector IP and Port from monParameters
    NDCollectorHostIP = monParameters.getNDCollectorIP();
    NDCollectorPort = monParameters.getNDCollectorPort();
    // Both lists are empty here, so this allocates the first buffer, appends it to alInUse and
    // makes it the send buffer too.
    getNewBufferForBCIChannel(); 
    cmonLog.debugLog(className, "NDDataHandler", "", "", "Constructor Completed. NDDataComStartLine = " + NDDataComStartLine 
                     + "NDCollectorHostIP = " + NDCollectorHostIP + ", NDCollectorPort = " + NDCollectorPort + "debugLevel = " + debugLevel);
  }

  private SocketChannel connectToNDCollector()
  {
    try
    {
      cmonLog.debugLog(className, "connectToNDCollector", "", "", "Method called. And SocketChannel opened.");
      SocketChannel schannel = SocketChannel.open();    //open sosket..
      //address of NDCollector..
      InetSocketAddress isa = new InetSocketAddress(NDCollectorHostIP, NDCollectorPort);
      cmonLog.debugLog(className, "connectToNDCollector", "", "", "Making connection to NDCollector at IP = " + NDCollectorHostIP + ", Port = " + NDCollectorPort);
      schannel.connect(isa);      //established connection between local and remote port..
      cmonLog.debugLog(className, "connectToNDCollector", "", "", "Connection made successfully to NDCollector");
      cmonLog.debugLog(className, "connectToNDCollector", "", "", "Schannel : Connected =" + schannel.isConnected() + "Channel =" + schannel);
      return schannel;
    }
    catch(Exception ex)
    {
      cmonLog.errorLog(className, "connectToNDCollector", "", "", "Error in making connection to NDCollector at IP = " + NDCollectorHostIP + ", Port = " + NDCollectorPort + ". Exception = " + ex); 
      cmonLog.stackTraceLog(className, "connectToNDCollector", "", "", "Exception in making connection to NDCollector, So calling Destroy method to close the Socket and kill the Thread of runnign Server.", ex);     
      destroy();   //close channel..
    }
    return null;
  }

  private void sendNDDataMsgToNDCollector()
  {
    try
    {
      cmonLog.debugLog(className, "sendNDDataMsgToNDCollector", "", "", "Method called. Msg = " + NDDataComStartLine); 
      // The encoded start line must fit in 4,096 bytes, otherwise put() throws and the session is
      // destroyed.
      ByteBuffer bb = ByteBuffer.allocateDirect(4 * 1024);
      bb.put(stringToBB(NDDataComStartLine));
      cmonLog.debugLog(className, "sendNDDataMsgToNDCollector", "", "", "The nd_data_msg line = " + NDDataComStartLine +" has been put into the buffer after converting the string into ByteBuffer.");
      bb.flip();
      int byteswritten = NDCollectorChannel.write(bb);      
      // The start line is added to both totals so it never shows up as pending relay data.
      totalWriteBCIBytes += byteswritten;                     //keep track of how much gl bytes has been written..
      totalReadBCIBytes += byteswritten;                     //same number of bytes need to read in read buffer
      cmonLog.debugLog(className, "sendNDDataMsgToNDCollector", "", "", "nd_data_msg sent with number of bytes Written = " + byteswritten);
    }
    catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "sendNDDataMsgToNDCollector", "", "", "Exception in sending data message line to NDCollector", ex);
      destroy();     //need to set for client channel..
    }
  }  
  
  /**
   * 1 closes only the agent channel, 2 only the collector channel, and any other value closes
   * both. clientSocket is closed for every value.
   */
  public void closeSocket(int whichChannel)
  {
    try 
    {
      cmonLog.debugLog(className, "closeSocket", "", "", "Method called. whichChannel = " + whichChannel);
      if(whichChannel != 2)
      {
        if(BCIAgentChannel != null)
          BCIAgentChannel.close();
        BCIAgentChannel = null;
      }
      if(whichChannel != 1)
      {
        if(NDCollectorChannel != null)
          NDCollectorChannel.close();
        NDCollectorChannel = null;
      }
      if(clientSocket != null)
        clientSocket.close();  
      clientSocket = null;
     cmonLog.debugLog(className, "closeSocket", "", "", "Socket closed successfully.");
    } 
    catch(Exception ex) 
    {
      cmonLog.stackTraceLog(className, "closeSocket", "", "", "Exception", ex);
    }
  }

  /**
   * Synchronized so concurrent shutdown calls run one at a time. The order is sockets, then the
   * selector, then the server.
   */
  public synchronized void destroy() //initiate shut-down- close socket and then server....
  {
    cmonLog.debugLog(className, "destroy", "", "", "Method called");    
    try 
    {
      closeSocket(3);   //close both channels
      if(selector != null)
        selector.close();
      server.destroy(); //kill thread...
    } 
    catch(Exception exc) 
    {
      cmonLog.stackTraceLog(className, "destroy", "", "", "Exception", exc);    
    }
    cmonLog.debugLog(className, "destroy", "", "", "Method Ends.");
  }

  public void waitAndProcessEvents()   //continuous..
  {
    cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Method Called.");
    while (true)
    {
      try     
      { 
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Wait for events on BCI or NDCollector Channels");
        // This is the loop's exit path. destroy() closes the selector, select() then throws, and
        // the catch below returns.
        selector.select();
         if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Got events on BCI or NDCollector Channels");
      } 
      catch (Exception exc) //exception can arise various reasons
      {
         if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Event error");        
         cmonLog.stackTraceLog(className, "waitAndProcessEvents", "", "", "Exception in selecting events", exc);                  
        return;
      }
      
      //we spawn multiple tasks on these keys so delete these keys from list after that iteration else it'll reexecute again
      if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Get list of selection keys with pending events");     
      Iterator it = selector.selectedKeys().iterator();
      while (it.hasNext())  
      {
         if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Process each key at a time ");             	       
        SelectionKey Selkey = (SelectionKey)it.next();
         if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "Get selection key Selkey =" + Selkey);  		
        // The selected key is removed by hand. The selector never clears its selected set, so a
        // key left in it would be handled again on the next pass.
        it.remove();
         if(debugLevel >= 1)
          cmonLog.debugLog(className, "waitAndProcessEvents", "", "", "remove from list it =" + it);  
          
        //delegate control on basis of channel and event found..
        try
        {
          processSelectionKey(Selkey);
        }
          catch(Exception exc) 
        {
          cmonLog.stackTraceLog(className, "waitAndProcessEvents", "", "", "Exception in Handle error with channel unregister", exc);
          // The key is cancelled so a failing channel is dropped from later selects.
          Selkey.cancel();
        }
      } 
    }
  }
  
  private String getBufferInfo(ByteBuffer buffer)
  { 
    return "ClassVariables : ReadOffset = " + readOffset + "readLimit = " + readLimit + "writeLimit = " + writeLimit + "writeOffset = " + writeOffset + "BufferInfo: bufferPosition: " + buffer.position() + ", limit: " + buffer.limit() + ", remaining: " + buffer.remaining() + ", totalReadBCIBytes = " + totalReadBCIBytes + ", totalWriteBCIBytes = " + totalWriteBCIBytes + ", PendingBytes = " + (totalReadBCIBytes - totalWriteBCIBytes);
  }  
  
  private void logBufferInfo(ByteBuffer buffer, String msg)  
  {
    cmonLog.debugLog(className, "logBufferInfo", "", "", msg + ", " + getBufferInfo(buffer));
  }

  private void logBufferInfoAtErrorLog(ByteBuffer buffer, String msg)  
  {
    cmonLog.errorLog(className, "logBufferInfo", "", "", msg + ", " + getBufferInfo(buffer));

  }

  private void logReadWriteInfo(String method, String msg, ByteBuffer buffer, long bytes) 
  {
    cmonLog.debugLog(className, method, "", "", "ReadWriteInfo: " + msg +  " = " + bytes + ". " + getBufferInfo(buffer));   
  }

  //------------------------------------------------------------------------------------
  // this method sends pending data of the current buffer to NDDataCollector..
  //  On partial write the collector channel is registered for write events..
  //------------------------------------------------------------------------------------

  private void sendDataToNDCollector(boolean newDataRead)
  {
    if(debugLevel >= 1)
      cmonLog.debugLog(className, "sendDataToNDCollector","","", "Method called. newDataRead = " + newDataRead + ", NDCollectorSocketReady = " + NDCollectorSocketReady);    
    try
    {
      //get hold of correct Limit- if current buffer was not full then new limit is writeOffset...
      if(readLimit < dataBufferSize)
        readLimit = writeOffset;
      
      //if new data is read then chk socket if its registered for any other event..
      //release if socket not ready to send data..
      if(!newDataRead)
      { 
        //called on writable event after a partial write..
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "sendDataToNDCollector","", "", "Method called when previous write was partial");      
        // A writable event means the earlier partial write can go on.
        NDCollectorSocketReady = true;
      }
      
      //send newly read data to NDDataCollector 
      if(NDCollectorSocketReady)
      {
        //Log writing per buffer at debug level
        if(debugLevel >= 1)
          cmonLog.debugLog(className, "sendDataToNDCollector", "", "", "Writing to the Collector channel.");  
          
        // The limit is set before the position because position() rejects a value above the
        // current limit. In the other order a readOffset past the old limit would throw.
        NDCollectorBB.limit(readLimit);
        NDCollectorBB.position(readOffset);
        int BytesToWrite = NDCollectorBB.remaining();
        // In non-blocking mode this may write fewer bytes than remaining, or none.
        int byteswritten = NDCollectorChannel.write(NDCollectorBB);
         if(debugLevel >= 1)
          cmonLog.debugLog(className, "sendDataToNDCollector", "", "", "Number of Bytes To write = " + BytesToWrite);
        if(byteswritten == 0)
        {
           if(debugLevel >= 1)
          cmonLog.errorLog(className, "sendDataToNDCollector", "", "", "Number of bytes Written is 0.");
        }
        else if(byteswritten < 0 )
        {
           if(debugLevel >= 1)
          cmonLog.debugLog(className, "sendDataToNDCollector", "", "", "Number of bytes Written is less than 0, so calling Destroy method.");
           cmonLog.errorLog(className, "sendDataToNDCollector","","", "BytesWritten found is less than 0.Killing the thread of server.");
          destroy();
        }
        else
        {
          totalWriteBCIBytes += byteswritten;
          readOffset = NDCollectorBB.position();
          if(debugLevel >= 1)
            logReadWriteInfo("handleReadableEvents","Number of bytes written on NDCollectorChannel",NDCollectorBB, byteswritten);
        
        //if whole buffer is written then move it to free list for reuse..
          if(readOffset == dataBufferSize)
          {          
           if(debugLevel >= 1)
            cmonLog.debugLog(className, "sendDataToNDCollector", "", "", "ReadOffset is more than dataBufferSize, So setting readLimit to write offset , and the readOffset = 0 . ReadOffset = " + readOffset + " readLimit = " + readLimit);
            addToFreeList();
          }
        
            //now compare values of bytes read vs bytes written - if they are same then kill channel- forever we don't have anything to process
          if (((totalReadBCIBytes - totalWriteBCIBytes) == 0) &&  (BCIAgentChannel == null))
          {
            cmonLog.debugLog(className, "sendDataToNDCollector", "", "", "Total pendings found =0 , so killing the thread");
            destroy();  
          }
        }
              
        // Pending counts bytes in every queued buffer, not only this one. OP_WRITE therefore stays
        // registered until all of alInUse is drained, and later writable events send the next
        // buffer after addToFreeList switches to it.
        if(totalReadBCIBytes > totalWriteBCIBytes)
        {
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "sendDataToNDCollector", "", "", "Data is partially written to NDDataCollector. bytesWritten = " + byteswritten +  ", BytesToWrite = " + BytesToWrite + ", BytesPending = " + (BytesToWrite - byteswritten));
          NDCollectorChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
          NDCollectorSocketReady = false;
          setCmgArgForCavMonStats();
        }
        else
        {  
          if(debugLevel >= 1)
            cmonLog.debugLog(className, "sendDataToNDCollector", "", "", "Number of completely written to NDDataCollector. bytesWritten = " + byteswritten + ", BytesToWrite = " + BytesToWrite + ", BytesPending = " + (totalReadBCIBytes - totalWriteBCIBytes));
          NDCollectorSocketReady = true;  //buffer is being engaged by NDCollector for writing..
          // OP_WRITE is dropped when nothing is pending, otherwise a writable socket would wake
          // select() on every pass. Calling register on an already registered channel only changes
          // its interest set.
          NDCollectorChannel.register(selector, SelectionKey.OP_READ);
          setCmgArgForCavMonStats();
        }
      }
    }
    catch(Exception exc) 
    {
      cmonLog.errorLog(className, "sendDataToNDCollector", "", "", "Exception occured " + exc);
      cmonLog.stackTraceLog(className, "sendDataToNDCollector", "", "", "Exception ", exc);
      logBufferInfoAtErrorLog(NDCollectorBB, "NDCollectorBB: Exception handling readable events " + exc + "\n");
      destroy();     //need to set for client channel..
    }
  }
  
  //handle events function for BCIAgent and Collector channel..
  public void processSelectionKey(SelectionKey Selkey)
  {
    if(debugLevel >= 1)
      cmonLog.debugLog(className, "processSelectionKey", "", "", "Method called ");  	
    if  (Selkey.isValid() && Selkey.isReadable())
    {
      if(debugLevel >= 1)
        cmonLog.debugLog(className, "processSelectionKey", "", "", "New ReadEvent found, so calling handleReadableEvent Method. "); 
      handleReadableEvents(Selkey);
    }
    // isValid is checked again because the read handler may have closed channels or cancelled the
    // key. isWritable on a cancelled key would throw.
    if  (Selkey.isValid() && Selkey.isWritable())
    {
      if(debugLevel >= 1)
        cmonLog.debugLog(className, "processSelectionKey", "", "", "New writeEvent found, so calling handlewritableEvent Method. "); 
      handleWritableEvents(Selkey);
    }	
  }

  private synchronized void handleWritableEvents(SelectionKey Selkey)  
  {
    try
    {
       if(debugLevel >= 1)
          cmonLog.debugLog(className, "handleWritableEvents", "", "","NDDataCollectorChannel is valid and ready for write");
      SocketChannel client = (SocketChannel)Selkey.channel();

      //now write pending data to collector..
      sendDataToNDCollector(false);
    }
    catch(Exception ex) 
    {
      cmonLog.errorLog(className, "handleWritableEvents", "", "", "Exception Found" + ex) ;
      cmonLog.stackTraceLog(className, "handleWritableEvents", "", "", "Connection may have been closed collector channel", ex);
      destroy(); //kill threads as collector socket is dead beyond repair...
    }
  }
  
  private synchronized void handleReadableEvents(SelectionKey Selkey)
  { 
     if(debugLevel >= 1)
      cmonLog.debugLog(className, "handleReadableEvents", "", "", "read operation : Check "); 
      
     //get hold of correct channel for reading..
    try
   {
    SocketChannel client = (SocketChannel)Selkey.channel();
    // Any readable event on the collector channel, whether data or end of stream, shuts down the
    // whole session.
    if(client.equals(NDCollectorChannel))   //if it's called on collcetor channel due to BCIAgent channel close..                                      
       destroy();     //need to set for client channel..
   
    int numBytesRead = 0;
    // The limit and position are reloaded from the cursor fields on every read, since the send
    // path may have changed them on this same buffer. The read fills at most writeLimit -
    // writeOffset bytes.
    NDBCIAgentBB.limit(writeLimit);
    NDBCIAgentBB.position(writeOffset);   
    try 
    {
      if(debugLevel >= 1)
        logBufferInfo(NDBCIAgentBB, "Before reading BCIAgentChannelwith number of bytes read = " + numBytesRead);
      numBytesRead = client.read(NDBCIAgentBB);
      if(debugLevel >= 1)
        logReadWriteInfo("handleReadableEvents","Number of bytes read on BCIAgentChannel",   NDBCIAgentBB, numBytesRead); 
    } 
    catch(Exception exc) 
    {
      cmonLog.stackTraceLog(className, "handleReadableEvents", "", "", "Exception in Reading buffer channel", exc);
       logBufferInfoAtErrorLog(NDBCIAgentBB, "Buffer info at the time of exception");
       // A read failure is handled the same way as end of stream.
       numBytesRead = -1;
    } 
    
    //if number of bytes read found greater than 0 then all good..
   if(numBytesRead > 0)
   {   
    if(debugLevel >= 1)
      cmonLog.debugLog(className, "handleReadableEvents", "", "", "numBytesRead is greater than 0. NumBytesRead = " + numBytesRead);
    //keep incrementing no of bytes read
    totalReadBCIBytes += numBytesRead;
    writeOffset = writeOffset + numBytesRead;              //range should be 0 to dataBufferSize..        
    // Captured before the send, because sendDataToNDCollector can move the position and limit of
    // this same buffer object when it is also the buffer being sent.
    int bufRemaining = NDBCIAgentBB.remaining();
    //send data to NDDataCollector..
    sendDataToNDCollector(true);
    
    // The buffer is rotated only after the send. getNewBufferForBCIChannel resets writeOffset to
    // 0, and sendDataToNDCollector takes readLimit from writeOffset, so rotating first would make
    // it send nothing from this buffer.
    if(bufRemaining == 0)   //buffer full..
    {
      if(debugLevel >= 1)
        cmonLog.debugLog(className, "handleReadableEvents", "", "", "NDBCIAgentBB is full.");
      getNewBufferForBCIChannel();///get new buffer for reading
   }
  }    
  else if(numBytesRead == 0)
  {   
      cmonLog.errorLog(className, "handleReadableEvents", "", "", "Info: Number of bytes read from BCIAgentChannel is 0");
  }
  else  //cool case - channel closed
  {   
     cmonLog.debugLog(className, "handleReadableEvents", "", "", "Number of bytes read from BCIAgentChannel is -1.numBytesRead = " + numBytesRead);

    // An interest set of 0 stops further readable events. A channel at end of stream would
    // otherwise report readable on every select.
    BCIAgentChannel.register(selector, 0);           //reset the channel as no interest.
     
    //if total read = total written then no pending stuff to send to collector so kill the threads..
    if((totalReadBCIBytes - totalWriteBCIBytes) == 0)
    {
      cmonLog.errorLog(className, "handleReadableEvents", "", "", "(totalReadBCIBytes - totalWriteBCIBytes) == 0,calling destroy method. totalReadBCIBytes =" + totalReadBCIBytes + " totalWriteBCIBytes = " + totalWriteBCIBytes);
      destroy();   //--> note this needs to be done above socket close as it does that too..
    }
    else
    {
      //close only the agent channel..
      cmonLog.errorLog(className, "handleReadableEvents", "", "", "(totalReadBCIBytes - totalWriteBCIBytes) != 0,calling close seocket method for channel. totalReadBCIBytes =" + totalReadBCIBytes + " totalWriteBCIBytes = " + totalWriteBCIBytes);
      closeSocket(1); //close BCIAgent Channel
    }
  } 
} 
 catch(Exception ex) 
 {
   cmonLog.errorLog(className, "handleReadableEvents", "", "", "Exception Occured and killing the thread and closing channels." + ex) ;  
   cmonLog.stackTraceLog(className, "handleReadableEvents", "", "", "Exception Occured so registering channel with no events.And closing the BCIAgentChannel.", ex);
   
   try
  {
     BCIAgentChannel.register(selector, 0);
  }
    catch(ClosedChannelException exc) 
  {
     cmonLog.stackTraceLog(className, "handleReadableEvents", "", "", "Exception Occured for registering channel with no events.", ex);
  }
   closeSocket(1);                       //close BCIAgent channel
 }
  }
   
  public static String ShowFormattedValue(long l)
  {
    // Digit grouping follows the default locale, for example 10485760 shows as 10,485,760 in
    // English locales.
    return changeFormat(l, "###,###,###,###,###");
  }
  
  public static String changeFormat(long value, String Format) 
  { 
    DecimalFormat Formatter = new DecimalFormat(Format); 
    return Formatter.format(value);
  }  

  // timestamp for calculation of Rate..  
  private long startTimeStamp;   
  private void setCmgArgForCavMonStats()   
  {      	 
    long time = System.currentTimeMillis();     
    // Whole seconds since construction, at least 1. Example: 5,242,880 bytes over 10 s gives
    // 5,242,880*8/1024/10 = 4,096 kbps, using integer division.
    long currentTimeStamp = (time - startTimeStamp)/1000;
    if(currentTimeStamp == 0) currentTimeStamp = 1;  //to avoid divide by zero error..
    String cmd_args = "BufSize=" + ShowFormattedValue(dataBufferSize) + ", InUseList=" + alInUse.size()
                        + ", FreeList=" + alFree.size()
                        + ", Rx(Bytes=" + ShowFormattedValue(totalReadBCIBytes) + ", Rate(kbps)=" + ((totalReadBCIBytes*8)/1024)/currentTimeStamp + ")"
                        + ", Tx(Bytes=" + ShowFormattedValue(totalWriteBCIBytes)+ ", Rate(kbps)=" + ((totalWriteBCIBytes*8)/1024)/currentTimeStamp + ")"  
                        + ", Pending=" + ShowFormattedValue(totalReadBCIBytes - totalWriteBCIBytes);                        
    monParameters.setCmdArgs(cmd_args);  
  }
  //-------------------------------------------------------------------------------------------   
  // This method is called from NDDataColectorChannel - once data is written - move buffer from 
  //inUse and add it to freeList..
  //--------------------------------------------------------------------------------------------
  private void addToFreeList()
  {
    cmonLog.debugLog(className, "addToFreeList", "", "", "method called.");    
    int freeListSize = alFree.size();
    // Removes the oldest in-use buffer, the one just sent. alInUse must not be empty here.
    ByteBuffer buff = (ByteBuffer)alInUse.remove(0);
    // Freed buffers are not cleared. The read path sets their limit and position before use.
    alFree.add(freeListSize, buff);
    
		//now shift the pointers from 0 to end.. for reusing and writing to NDDataCollector..
	  if(alInUse.size() != 0)
    {
      // The next buffer in fill order becomes the send buffer. Its position is where the agent
      // read stopped: dataBufferSize when full, writeOffset when it is still being filled.
      NDCollectorBB = (ByteBuffer)alInUse.get(0);
      readLimit = NDCollectorBB.position();
      readOffset = 0;          //read offset will be initialized to 0 always...
    }
    else  //no more data to send.. so reset offsets..
    {
      NDCollectorBB = null;
	    readOffset = 0;
	    readLimit = 0;
    }
    
    // Null means agent reads were paused at maxBuffers. A buffer is now free, so reading resumes.
    if(NDBCIAgentBB == null)  //buffers were allocated but already read for collector...
    {
      getNewBufferForBCIChannel();
      //start read event again on NDBCIAgentChannel..
       try
       {
          BCIAgentChannel.register(selector, SelectionKey.OP_READ);
           cmonLog.errorLog(className, "addToFreeList", "", "", "Since NDBCIAgent found null, so prparing bciAgentChannel for readable events.");
          cmonLog.debugLog(className, "addToFreeList", "", "", "Since NDBCIAgent found null, so prparing bciAgentChannel for readable events.");
       }
         catch(ClosedChannelException ex) 
       {
          cmonLog.stackTraceLog(className, "startNDDataCommunication", "", "", "Exception Occured: ", ex);
       }
    }
    
    setCmgArgForCavMonStats();    
    cmonLog.debugLog(className, "addToFreeList", "", "", " readOffset = " + readOffset + "readLimit = " + readLimit);
  }

  private void getNewBufferForBCIChannel()
  {
    if(debugLevel >= 1)
      cmonLog.debugLog(className, "getNewBufferForBCIChannel", "", "", "method called.");
       
    int freeListSize = alFree.size();  
	  int InUseSize = alInUse.size();

    // The write cursor restarts at 0 even when no buffer is obtained below.
    writeLimit = dataBufferSize;
    writeOffset = 0;
    if(debugLevel >= 1)
      cmonLog.debugLog(className, "getNewBufferForBCIChannel", "", "", "writeLimit is set to databufferSize =" + writeLimit + " and writeOffset to 0."    
                                +  " freeListSize found =" + freeListSize + "InUsedListSize found =" + InUseSize);
		//get new byte buffer either from buffer list or allocate new
		//in case all buffers are in use, then set the read on Agent return
    if (freeListSize == 0)
    {
			NDBCIAgentBB = null;
      if(debugLevel >= 1)
			 cmonLog.debugLog(className, "getNewBufferForBCIChannel", "", "", "Since freeList size is found 0, so allocating a new buffer.");

      // Once maxBuffers buffers are in use, nothing is allocated. The agent channel is parked with
      // interest 0 until addToFreeList frees one.
      if (InUseSize < maxBuffers)
      {
				NDBCIAgentBB = allocate();
        
        //allocation failed - record this case..
        if(NDBCIAgentBB == null)
        {
          cmonLog.debugLog(className, "getNewBufferForBCIChannel", "", "", "Error: All buffer are in use and not able to allocate new buffer. So removing BCIAgentChannel from select. It will not read any data now");
          cmonLog.errorLog(className, "getNewBufferForBCIChannel", "", "", "Error: All buffer are in use and not able to allocate new buffer. So removing BCIAgentChannel from select. It will not read any data now");
        }        
      }
      else
      { 
        cmonLog.debugLog(className, "getNewBufferForBCIChannel", "", "", "Warning: Total allocated buffer has reached max limit of " + maxBuffers + ". So removing BCIAgentChannel from select. It will not read any data now");
        cmonLog.errorLog(className, "getNewBufferForBCIChannel", "", "", "Warning: Total allocated buffer has reached max limit of " + maxBuffers + ". So removing BCIAgentChannel from select. It will not read any data now");
      }
    }
		else    //there are free buffers..so reuse
		{
      if(debugLevel >= 1)
			 cmonLog.debugLog(className, "getNewBufferForBCIChannel", "", "", "Since freeList size is not 0, so allocating a new buffer.");
			// The free list is used last-in first-out, so the most recently freed buffer is
			// reused.
			NDBCIAgentBB = (ByteBuffer)alFree.remove(freeListSize-1); //get last one from free list
    } 
        //reset the info for changes like move from inUse to free etc..
    setCmgArgForCavMonStats();
		if (NDBCIAgentBB == null)  //no free buffer left and can't allocate more
		{
      try
      {       
        BCIAgentChannel.register(selector, 0);              //register with no interest -> means no activity..
      } 
      catch(Exception ex) 
      {
        cmonLog.stackTraceLog(className, "getNewBufferForBCIChannel", "", "", "Exception - ", ex);
      }
      return;
		}	
        
		//now add Buffer to InUse list
		alInUse.add(InUseSize, NDBCIAgentBB);       //now add buffer to inuse list..
   
    // Null means nothing was queued, so the new buffer is also the send buffer. readOffset and
    // readLimit are both 0 at this point.
    if  (NDCollectorBB == null)           //one time init. done to get pointer of current buffer...
    { 
      NDCollectorBB = NDBCIAgentBB;
    }
      
    if(debugLevel >= 1)  
    { 
      logBufferInfo(NDCollectorBB, "NDCollectorBB Information ");
      logBufferInfo(NDBCIAgentBB, "NDBCIAgentBB Information ");
    }
  } 

  private int numberofAllocateBuffers = 0;
  
  /**
   * allocate new bytebuffer
   * @return new buffer, or null if allocation fails
   */
  private ByteBuffer allocate()
  { 
    if(debugLevel >= 1)
      cmonLog.debugLog(className, "allocate", "", "", "method called. Number of buffers allocated till now is " + numberofAllocateBuffers);
    try
    {
      // Direct memory outside the Java heap, dataBufferSize bytes per call. Returns null only when
      // an Exception is thrown.
      ByteBuffer bb = ByteBuffer.allocateDirect(dataBufferSize);//whenever there is some doubt in perf reflect pls use heap buffer
      bb.clear();
      numberofAllocateBuffers++;
      return bb;
    }
    catch(Exception ex) 
    {
      cmonLog.stackTraceLog(className, "allocate", "", "", "Exception Occured: ", ex);
    }  
    return null;
  }
  
  private ByteBuffer stringToBB(String msg)
  {
    cmonLog.debugLog(className, "stringToBB", "", "", "Method Called. ");
    try
    {
      cmonLog.debugLog(className, "stringToBB", "", "", "converted the string = " + msg +" to Bytebuffer.");
      // encode() returns a buffer with position 0 and limit at the end, ready to put or write.
      // Returns null if encoding fails.
      ByteBuffer bb = encoder.encode(CharBuffer.wrap(msg)); 
      return bb;
    }
    catch(Exception ex)
    {
      cmonLog.stackTraceLog(className, "stringToBB", "", "", "Exception Occured: ", ex);      
    }
    return null;
  }
  public String ByteBufferToString(ByteBuffer buffer) 
  { 
     cmonLog.debugLog(className, "ByteBufferToString", "", "", "Method Called. ");
     String data = "";
     try 
     {
       int old_position = buffer.position();
       // decode consumes from position to limit. The position is restored afterwards, so the
       // caller's buffer looks unchanged.
       data = decoder.decode(buffer).toString();
        // reset buffer's position to its original so it is not altered:
       buffer.position(old_position);
       return data;
      }
      catch (Exception e) 
      {
        e.printStackTrace();
        // Any decoding failure gives an empty string.
        return "";
      }
   }
 
  public void startNDDataCommunication() 
  {
    cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Method Called."); 
    try 
    {
      selector = Selector.open();
      // Must run before the reply is awaited, since the timeout path sends the message chosen
      // here.
      CreateTimeOutMessage();
      cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Making BCIAgentChannel non blocking.Channel = " + BCIAgentChannel);
      NDCollectorChannel = connectToNDCollector();             //connect NDDataCollector
      sendNDDataMsgToNDCollector();                          //send ND_DATA_MSG to NDCollector...
      recieveResponseMessageFromNDCollectorAndSendToBCIAgent();
      // Both channels stay blocking until the handshake is finished. The start line is sent whole,
      // and the reply is read through the socket stream with a timeout, which needs blocking mode.
      // Non-blocking mode has to be set before register, or register throws.
      BCIAgentChannel.configureBlocking(false);   //make socket nonBlocking..
      NDCollectorChannel.configureBlocking(false); 
      cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Making the NDCollectorChannel into Nonblocking mode");
       
      BCIAgentChannel.register(selector, SelectionKey.OP_READ);   //read from agent as far as possible..
      cmonLog.debugLog(className, "startNDDataCommunication", "", "", "registering BCI channel for readOperations and NDCollecorChannel for no events initially.");    
      NDCollectorChannel.register(selector, SelectionKey.OP_READ); //prepare channel for readable events on initial.
      cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Calling Wait and process Events. "); 
      // Blocks for the life of the session and returns only when select() fails, for example after
      // destroy().
      waitAndProcessEvents();
    }
      catch(Exception ex) 
    {
        System.out.println("Error " + ex);
        ex.printStackTrace();
        cmonLog.stackTraceLog(className, "startNDDataCommunication", "", "", "Exception Occured: ", ex);
        destroy(); 
    }
  }
  
  private void CreateTimeOutMessage()
  {
    cmonLog.debugLog(className, "CreateTimeOutMessage", "", "", "Method called.");
    // The message is picked by the tag in the start line. If neither tag appears, it keeps its
    // initial value.
    if(NDDataComStartLine.indexOf("app_log_data_") != -1)
      ResponseMessageAtTimeOutForStartMsg = "app_log_data_rep:result=Error:<TimeOut occured while waiting for reply message for Log4J from cavmonAgent>";
    else if (NDDataComStartLine.indexOf("nd_data_msg_") != -1)
      ResponseMessageAtTimeOutForStartMsg = "nd_data_msg_rep:result=Error:<TimeOut occured while waiting for reply message for BCIDataConnection from cavmonAgent>";        
    cmonLog.debugLog(className, "CreateTimeOutMessage", "", "", "Method completed. responseMessageAtTimeOut = " + ResponseMessageAtTimeOutForStartMsg);
  }
  
  private void recieveResponseMessageFromNDCollectorAndSendToBCIAgent()
  {
    try
    {
      cmonLog.debugLog(className, "recieveResponseMessageFromNDCollectorAndSendToBCIAgent", "", "", "Method called.");
      try
      {
        // The timeout applies to reads through socket().getInputStream() only, not to
        // NDCollectorChannel.read.
        NDCollectorChannel.socket().setSoTimeout(1 * 60 * 1000); //60 seconds
        byte[] reply = new byte[dataBufferSize];
        // A single read is done, so only the bytes that arrive in it are forwarded. The reply
        // array is dataBufferSize bytes long, 10 MB by default.
        int numBytesRead = NDCollectorChannel.socket().getInputStream().read(reply);
        cmonLog.debugLog(className, "recieveResponseMessageFromNDCollectorAndSendToBCIAgent", "", "", "Number of Bytes read= " + numBytesRead);
        if(numBytesRead > 0)
          BCIAgentChannel.write(ByteBuffer.wrap(reply, 0, numBytesRead));
      }
       catch(SocketTimeoutException ex) 
      {
        //send error message to NDCollector..
        cmonLog.errorLog(className, "recieveResponseMessageFromNDCollectorAndSendToBCIAgent", "", "", "Since No response Came from NDCollector so resending the Error message in Response to NDCollector." + ResponseMessageAtTimeOutForStartMsg);
        // On timeout the error line goes to the collector channel, and startup then continues as
        // normal.
        int byteswritten = NDCollectorChannel.write(stringToBB(ResponseMessageAtTimeOutForStartMsg));    //send error message..
        cmonLog.errorLog(className, "recieveResponseMessageFromNDCollectorAndSendToBCIAgent", "", "", "Since No response Came from NDCollector so resending the Error message in Response to NDCollector." + ResponseMessageAtTimeOutForStartMsg + "Number of BytesWritten =" + byteswritten);        
      }
        cmonLog.debugLog(className, "recieveResponseMessageFromNDCollectorAndSendToBCIAgent", "", "", "Method called.");
    }
      catch(Exception ex) 
    {
       cmonLog.stackTraceLog(className, "recieveResponseMessageFromNDCollectorAndSendToBCIAgent", "", "", "Exception Occured .Exception =" ,ex);
      destroy();
    }
  }

    // ----------------------------------------------------------------------------------------------------------------- 
    //Method main: Main method which creates a new monitor socket on port specified.
    // ----------------------------------------------------------------------------------------------------------------- 
        
    public static void main (String[] args)     
    {
        try
        {
        String ipadd = "127.0.0.1";
        int port = 9123;  
        
        String HostIP = "127.0.0.1";
        int HostPort = 7892;
        
        String debugFlag = "off"; 

          // All five arguments are required. Fewer throw, which is caught below and ends the
          // listener.
          ipadd = args[0];
          port = Integer.parseInt(args[1]);
          HostIP = args[2];
          HostPort = Integer.parseInt(args[3]);
          debugFlag = args[4]; 
          String NDDataCommStartLine = "nd_data_msg:jvm_id=jvm01;bci_agent_ip=" + ipadd + ";bci_agent_port" + port + ";NDCollectorIP=" + HostIP + ";NDCollectorPort=" + HostPort;
          System.out.println("Starting listener at port = " + port);
          System.out.println("NDDataComStartLine = " + NDDataCommStartLine);
          ServerSocketChannel channel = ServerSocketChannel.open(); 
               // Bind to the specified address
                channel.socket().bind(new InetSocketAddress(ipadd, port), 100);
                

          while (true)
          {    // Setup Server to listen forever.!!!!!
               // Wait for a connection from client
                SocketChannel channel1 = channel.accept();     //this will get block until client connects
                Socket aClientSocket = (Socket)channel1.socket();          
                // Each connection gets its own config, log and thread.
                CmonConfig cmonConfig = new CmonConfig();                
                cmonConfig.addConfigParam("debugFlag", debugFlag);
                cmonConfig.addConfigParam("logFilePath", "logs");
                CmonLog cmonLog = new CmonLog("NDDataHandlerExtendedDebug.log","NDDataHandlerExtendedError.log", cmonConfig); //create log object for logging input/output...              
                ServerTest server=new ServerTest(aClientSocket, channel1, cmonConfig, cmonLog, NDDataCommStartLine);
                Thread t = new Thread(server);
                t.start();     //start server thread..
          }
        }
       catch(Exception e) 
      {
        e.printStackTrace();
      }
    }
}
