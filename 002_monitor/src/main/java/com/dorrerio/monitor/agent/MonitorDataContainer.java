/*
 * Buffers monitor data in a pool of direct byte buffers and sends the filled buffers to the ND
 * Controller through a TCPConnector. Producers call dumpData, which appends bytes to the head of
 * writeList, growing the pool when data does not fit and switching to the buffer-full state when
 * it still cannot. Full buffers are flipped and moved to readList, and sendDataToNDC drains
 * readList head by head, returning each sent buffer to writeList. When nothing is queued,
 * sendDataToNDC sends a data heartbeat once the interval has elapsed. stopMonitorDataContainer
 * flushes what remains and then resets every buffer to empty.
 */
package com.dorrerio.monitor.agent;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import monitor.common.CmonLog;

public class MonitorDataContainer{
  public String className = "MonitorDataContainer";

  /**
   * Transitions in the shown code: dumpData sets BUF_FULL, moveToWriteList sets ACTIVE only from
   * BUF_FULL, and sendDataToNDC sets CON_FAIL when a send fails or throws.
   */
  public final static int NIO_STATE_INIT       = 0;
  public final static int NIO_STATE_ACTIVE     = 1;
  public final static int NIO_STATE_BUF_FULL   = 2;
  public final static int NIO_STATE_CON_FAIL   = 3; //Connection failure

  public int NIOState = NIO_STATE_INIT;

  /**
   * The pool grows by minBuffers at a time and never past maxBuffers in total; each buffer holds
   * dataBufferSize bytes, 262144 with the value shown.
   */
  public int minBuffers          = 2;
  public int maxBuffers          = 16;
  public int dataBufferSize      = 256 * 1024;
  public int resumeBuffFreePct   = 25;           // If buffer free percentage equal to or more than this, NIOState is set to Active
  /**
   * Once the most recent allocation attempt has failed, a value of 0 makes allocateBuffers refuse
   * every later call, because only a successful allocation clears noPrevAllocFailure.
   */
  public int allocAfterFailure   = 0; 
 
  public Charset charset = Charset.forName("UTF-8");
  public CharsetEncoder encoder = charset.newEncoder();
  public CharsetDecoder decoder = charset.newDecoder();
  /**
   * writeByffer is always writeList's head, the buffer being filled, or null when writeList is
   * empty; readBuffer is readList's head, already flipped for sending, or null when nothing is
   * queued.
   */
  public ByteBuffer writeByffer = null;
  public ByteBuffer readBuffer  = null;

  /**
   * Every allocated buffer is in exactly one of these lists: writeList holds free or filling
   * buffers and readList holds filled buffers in send order.
   */
  private ArrayList<ByteBuffer> writeList = new ArrayList<ByteBuffer>();
  private ArrayList<ByteBuffer> readList  = new ArrayList<ByteBuffer>();

  /**
   * Counts buffers allocated so far; freeAllBuffers moves buffers between lists but does not lower
   * it.
   */
  public int curBuffers               = 0;//This will contains current number of buffer
  public boolean noPrevAllocFailure   = true;
  private int numberofAllocateBuffers = 0;

  private long totalSentToNDCBytes = 0; //it tells the status, how many bytes have been sent to ND Controller. 

  /**
   * Incremented only when data is refused for lack of a write buffer or room (codes -1, -2, -99),
   * not for the -3 split failure.
   */
  public int discardCount     = 0;//count for the packet drop
  /**
   * Bytes accepted into buffers but not yet sent; raised in addDataInSendBuffer and lowered in
   * sendDataToNDC.
   */
  public int   bytesPending   = 0;
  public boolean toStopThread = false;


  private TCPConnector dataConnector = null;
  private CmonLog cmonLog = null;
  private String testRun = "NA";
  private long partitionId = 0;
  /**
   * Compared with the difference of two System.currentTimeMillis values, so it is in milliseconds.
   */
  private long dataConnhbInterval = 0;
  private NDCServerInfo ndcServerInfo = null;

  
  /**
   * The fields must be assigned before allocateBuffersOnInit runs, since that path logs through
   * cmonLog and reads testRun, partitionId and ndcServerInfo.
   */
  MonitorDataContainer(TCPConnector dataConnector, CmonLog cmonLog, NDCServerInfo ndcServerInfo, String testRun, long partitionId, long dataConnhbInterval){
    this.dataConnector = dataConnector;
    this.cmonLog = cmonLog;
    this.testRun = testRun;
    this.ndcServerInfo = ndcServerInfo;
    this.partitionId = partitionId;
    this.dataConnhbInterval = dataConnhbInterval;
    allocateBuffersOnInit();
  }

  public int getNIOState(){
    return NIOState;
  }

  public boolean getToStopThread() {
    return toStopThread;
  }

  public void setToStopThread(boolean toStopThread) {
    this.toStopThread = toStopThread;
  }

  /**
   * Returns 0 when the data was stored (or was null or empty), a negative code from
   * addDataInSendBuffer when it was dropped, and -1 on an exception.
   */
  public int dumpData(byte[] buf, int lenWritten){
    // If the data does not fit, we are allocating buffer and retrying
 
    cmonLog.debugLog(className, "dumpData", "", "", "method called. Data Size = " + lenWritten + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");

    int diff;
    try{
      // Null or empty input is logged as an error but returns 0, the same value as a successful
      // store.
      if(buf == null || lenWritten == 0) {
         cmonLog.errorLog(className, "dumpData", "", "", "Data Size is null or 0, Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
         return 0;
      }

      cmonLog.debugLog(className, "dumpData", "", "", "Data = " + new String(buf, 0, lenWritten) + ", len = " + lenWritten + "Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
      diff = addDataInSendBuffer(buf, lenWritten);
      //If there is no space left in the buffer Lets  allocate buffer
      if(diff < 0){
        // Throttles the warning to the 1st, 10001st, 20001st discard and so on; the -3 result does
        // not raise discardCount, so repeated -3 results can keep this check false.
        if ((discardCount % 10000) == 1) {
            cmonLog.debugLogAlways(className, "dumpData", "", "", 
                               "Warning - No space left in buffer for sending data to NDCollector Before Allocating Buffer. " + 
                           "Return = " + diff + ". writeListSize = " + writeList.size() + ", readListSize = " + readList.size() + "Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
        }

        // Growth is tried only after a failed store, and the store is retried only when at least
        // one new buffer was added; allocateBuffers also sets writeByffer if it was null, which
        // lets the retry succeed after the pool was exhausted.
        boolean allocateBuffer  = allocateBuffers();
        if(allocateBuffer){
          diff = addDataInSendBuffer(buf, lenWritten);
          if(diff < 0 && (discardCount % 10000) == 1 ){
             cmonLog.debugLogAlways(className, "dumpData", "", "", 
                                   "Warning - No space left in buffer for sending data to NDCollector After Allocating Buffer. " + 
                                   "Return = " + diff + ". writeListSize = " + writeList.size() + ", readListSize = " + readList.size() + "Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
          }
        }
        // The state is changed only once per overflow; it returns to active in moveToWriteList
        // when enough buffers are freed.
        if(diff < 0 && NIOState != NIO_STATE_BUF_FULL){
          cmonLog.debugLogAlways(className, "dumpData", "", "",  "No space left in buffer for sending data to NDCollector. Changing NIO state to buffer full state, Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
          NIOState = NIO_STATE_BUF_FULL;
        }
        return diff;
      }else{
        cmonLog.debugLog(className, "dumpData", "", "", "Data = " + new String(buf, 0, lenWritten) + ", written in write list. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
      }
     }catch(Exception ex){
       cmonLog.stackTraceLog(className, "dumpData", "", "", "Caught exception in adding monitor data in write buffer. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]", ex);
       return -1;
     }
     return 0;
  }

 /**
  * Return codes: 0 stored; -99 no write buffer and nothing queued; -2 no write buffer while data
  * is queued; -3 the data cannot be split across the current and next buffer; -1 it does not fit
  * and no next buffer exists; -9 exception.
  */
 synchronized private int addDataInSendBuffer(byte buf[], int lenToWrite) {
     try{
        if (null == writeByffer) {
            cmonLog.debugLogAlways(className, "addDataInSendBuffer", "", "",  " Bytes to Write="+ lenToWrite+", but current write buffer is null. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
            discardCount++;
            if(null == readBuffer)
                return -99;
            else
                return  -2;
        }

        // When the data exactly fills the buffer it is queued for sending at once, so the next
        // call starts on a fresh buffer.
        if (lenToWrite <=  writeByffer.remaining()) { // If entire data can be put
            writeByffer.put(buf, 0, lenToWrite);
         //move to read list only if buffer is full otherwise do not move
            bytesPending += lenToWrite; 
            if (0 == writeByffer.remaining()) {
                moveToReadList();
            }
            return 0;
        }else if(writeList.size() >1){//data does not fit in current buffer, lets get another buffer
            int restBytes;
            bytesPending += lenToWrite; 
            int firstPartBytes = writeByffer.remaining();
            // Example with 100 bytes left and a 300-byte record: 200 bytes must fit in
            // writeList.get(1); with an empty 262144-byte buffer they do, so 100 bytes fill the
            // current buffer and 200 start the next.
            if(lenToWrite - firstPartBytes > writeList.get(1).remaining()){//rest of the data can not be accomodated in next buffer
                bytesPending -= lenToWrite;
                return -3;
            }
            // Fills the current buffer completely so moveToReadList queues it and makes the former
            // second buffer the new writeByffer.
            writeByffer.put(buf, 0, firstPartBytes);
            moveToReadList(); //1st  buffer moved to ReadList
            restBytes = lenToWrite - firstPartBytes;
            if(restBytes <= writeByffer.remaining()){//data can be accomodated in next buffer
                writeByffer.put(buf, firstPartBytes, restBytes);//put remanining bytes in BB
                return 0;
            }
            // Only the unwritten part is taken back out of bytesPending, since the first part was
            // already stored and queued.
            bytesPending -= restBytes; 
            //next buffer can not accomodate the rest of the data. Here, data size is very big.
            return -3;
        }

        // Reached when the data does not fit and writeList has only the current buffer; dumpData
        // then tries to grow the pool.
        discardCount++;
        return -1;
     }catch(Exception ex){
       cmonLog.stackTraceLog(className, "addDataInSendBuffer", "", "", "Caught exception in append monitor data into buffer. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]", ex);
       logBufferInfoAtErrorLog(writeByffer, "Buffer info at the time of exception");
       return -9;
     }
  }

  //This is used when we stop the container
  private void flushData() {
    // Called only from stopMonitorDataContainer, before freeAllBuffers resets the buffers.
    cmonLog.debugLog(className, "flushData", "", "", "Flusing data if any..., Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    //Check if partial data is there then move that partial data to read buffer

    movePartialToReadList();
    //This time is for the max time to flush the data
    final int sleepTime = 100; //how many ms for polling for buffer
    final int maxCount  = 100;//This is how long the loop should run
    int count = 0;
    // sendDataToNDC returns 0 or -1, and each call keeps draining until no buffer is queued, so
    // the first call ends this loop; the sleep branch runs only for a positive return.
    for (count = 0;  count < maxCount; count++) {

    // If sendDataToNDC() returns 0 or less then either no data is available OR connection is lost with Server
  
      if(sendDataToNDC() <= 0) {
      
       break;
     } else {
        try {
          Thread.sleep(sleepTime);
        }catch (InterruptedException ie) {
        }
      }
    }

    // The reported time is integer seconds: the timeout case gives 100 * 100 / 1000 = 10, and a
    // stop after the first pass gives (0 + 1) * 100 / 1000 = 0.
    if(count == maxCount)
        cmonLog.debugLog(className, "flushData", "", "", "Flusing of BCI data is not complete in " + (sleepTime * maxCount)/1000 + "seconds, Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    else
        cmonLog.debugLog(className, "flushData", "", "", "Flusing of BCI data is complete in " + ((count+1) * sleepTime)/1000 + "seconds, Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
  }

  /**
   * Reports position, limit and remaining of the given buffer together with the running send
   * counters; a null buffer yields a fixed message.
   */
  private String getBufferInfo(ByteBuffer bb) {
    if(bb == null) return "Buffer is null";
    return "ClassVariables :" +
           "BufferInfo: bufferPosition: " +  bb.position() +
           ", limit: " + bb.limit() +
           ", remaining: " + bb.remaining() +
           ", totalSentToNDCBytes = " + totalSentToNDCBytes +
           ", PendingBytes = " + bytesPending;
  }

  private void logBufferInfo(ByteBuffer bb, String message) {
      cmonLog.debugLog(className, "logBufferInfo", "", "", message + ", " + getBufferInfo(bb) + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
  }

  private void logBufferInfoAtErrorLog(ByteBuffer bb, String message) {
      cmonLog.debugLogAlways(className, "logBufferInfoAtErrorLog", "", "", "Message : " + message + ", " + getBufferInfo(bb) + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
  }

  private void logReadWriteInfo(String methodName, String info, ByteBuffer bb, long value) {
    cmonLog.debugLog(className, "logBufferInfo", "", "", "ReadWriteInfo: " + info + " = " + value + ". " + getBufferInfo(bb) + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
  }

  /**
   * Returns 0 once every queued buffer is sent, heartbeat included when due, and -1 on a send
   * failure, a failed heartbeat, a stop request or an exception.
   */
  public int sendDataToNDC() {
    byte [] data;
    try {
      // Send all filled buffers; if no data is available, send data heartbeat when the interval has elapsed
      while(true) {
        // isAvailableReadBuffer may queue a partly filled write buffer here, so data is sent even
        // when no buffer has filled.
        if(!isAvailableReadBuffer()){//No more buffer available
          cmonLog.debugLog(className, "sendDataToNDC", "", "", "No monitor data available to send. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
          long currentTS = System.currentTimeMillis();
          cmonLog.debugLog(className, "sendDataToNDC", "", "", "Last Data Heartbeat Timestamp = " + dataConnector.getLastHeartBeatTS() + ", Current TimeStamp = " + currentTS + ". Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
          // Example with an interval of 30000: a last heartbeat at 1000 and a current time of
          // 31001 give 30001 > 30000, so a heartbeat is sent and its time recorded.
          if((currentTS - dataConnector.getLastHeartBeatTS()) > dataConnhbInterval) {
             cmonLog.debugLog(className, "sendDataToNDC", "", "", "Sending data hearbeat message. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
             // A failed heartbeat returns -1 without changing NIOState, unlike a failed data send.
             if(dataConnector.sendDataHeartBeatMessage(testRun) == -1){
                cmonLog.errorLog(className, "sendDataToNDC", "", "", "Hearbeat is not sent to NDC[" + ndcServerInfo.getActiveNDCAddress() + "]");
                return -1;
             }
             dataConnector.setLastHeartBeatTS(currentTS);
          }
          break; //Break while loop because no more buffer is available
        }
  
        int remaining;
        while(readBuffer.remaining() > 0) {
          cmonLog.debugLog(className, "sendDataToNDC", "", "", "Sending Data to ND Controller of size = " + (readBuffer.remaining()) + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
          remaining = readBuffer.remaining();
          int pos = readBuffer.position();
          // get(data) copies every remaining byte and moves the position to the limit, so this
          // inner loop normally runs once per buffer.
          data = new byte[readBuffer.remaining()];
          readBuffer.get(data);
          // On failure the buffer stays at the head of readList, with its position already at the
          // limit.
          if(dataConnector.sendDataToNDC(data, data.length, "MonitorDataContainer: Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]", testRun, partitionId) == -1) {
            cmonLog.debugLog(className, "sendDataToNDC", "", "", "Changing state to connection fail state, Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
            NIOState = NIO_STATE_CON_FAIL;
            return -1;
          }
          // The stop flag is checked after each send; returning here leaves the sent buffer at the
          // head of readList and skips the counter updates.
          if(getToStopThread()){
            return -1;
          }
         
          cmonLog.debugLog(className, "sendDataToNDC", "", "", "Number of bytes written = " + remaining + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
          totalSentToNDCBytes += remaining; //Adding remaining bytes
          bytesPending -= remaining; //Subtracting remaining bytes from pending bytes
        }
        // Returns the drained buffer to writeList and advances readBuffer to the next queued
        // buffer, or to null, which ends the outer loop on its next check.
        moveToWriteList();
      } // outer while true ends
      return 0;
    }catch(Exception e) {
      cmonLog.stackTraceLog(className, "sendDataToNDC", "", "", "Caught exception sending data to NDC [" + ndcServerInfo + "], Test Run = " + testRun + ", Partiton Id = " + partitionId, e);
      logBufferInfoAtErrorLog(readBuffer, "Exception sending data to ND Collector" + e + "\n");
      NIOState = NIO_STATE_CON_FAIL;
      return -1;
    }
  }

  /**
   * Only a buffer with at least one byte written is queued, so an empty write buffer is not sent.
   */
  private void movePartialToReadList() {
      cmonLog.debugLog(className, "movePartialToReadList", "", "", "method called. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    if (null != writeByffer) {
      if (writeByffer.position() > 0)
          moveToReadList();
    }
  }

 /**
  * Returns true when a free buffer remains to become writeByffer, false when writeList is empty
  * afterwards or was empty before.
  */
 synchronized private boolean moveToReadList() { 
    cmonLog.debugLog(className, "moveToReadList", "", "", "method called. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [ " + ndcServerInfo + "]");
    boolean data = true;
    int readListSize = readList.size();
    int writeListSize = writeList.size();
    cmonLog.debugLog(className, "moveToReadList", "", "", "writeListSize = " + writeListSize + ", readListSize = " + readListSize + " Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [ " + ndcServerInfo + "]");
    // Without this check, flip and remove(0) would run on an empty list and a null buffer.
    if(writeListSize == 0) {//write Buffer is Null
        return false;
    }

    // Flipping sets the limit to the bytes written and the position to 0, which is the range
    // sendDataToNDC reads.
    writeByffer.flip();
    readList.add(readListSize, writeByffer);
    // Index 0 is removed because writeByffer is always writeList's head.
    writeList.remove(0);

    /** If read buffer is null then get the buffer to send data to NDC **/
    writeListSize = writeList.size();

    // Only an empty send slot is filled; a buffer already being sent stays the head.
    if(readBuffer == null) {
      readBuffer = readList.get(0);
    }

    if(writeListSize == 0) {//No more buffer in write list
      writeByffer = null;
      data = false;
    }else {
      writeByffer   = writeList.get(0);
      cmonLog.debugLog(className, "moveToReadList", "", "", "readListSize = " + readListSize + "  writeListSize " + writeListSize  + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    }
    return data;
  }

  /**
   * Returns true when a buffer was moved back; with readList empty it only clears readBuffer and
   * returns false.
   */
  synchronized private boolean moveToWriteList() {
    cmonLog.debugLog(className, "moveToWriteList", "", "", "method called, Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    int readListSize = readList.size();
    int writeListSize = writeList.size();

    cmonLog.debugLog(className, "moveToWriteList", "", "", "readListSize = " + readListSize + ", writeListSize = " + writeListSize + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    if(readListSize > 0) {
      ByteBuffer  bb = readList.remove(0);
      // clear resets position to 0 and limit to capacity, so the buffer is reused from its start;
      // its old bytes are not erased.
      bb.clear();
      writeList.add(writeListSize, bb);
      if(readList.size() > 0) {
        readBuffer = readList.get(0);
      }else{
         readBuffer = null;
      }
      if(writeByffer == null) {
        writeByffer = writeList.get(0);
      }

      cmonLog.debugLog(className, "moveToWriteList", "", "", "move to read list: readListSize = " + readListSize+ "  writeListSize " + writeListSize + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
      // Integer arithmetic: with 16 buffers and 25 percent, 400 / 100 = 4 free buffers are needed;
      // with 2 buffers, 50 / 100 = 0, so the first returned buffer reactivates the state.
      if (NIO_STATE_BUF_FULL == NIOState && writeList.size() >= ((resumeBuffFreePct * curBuffers) / 100)) {
        cmonLog.debugLog(className, "moveToWriteList", "", "", "Free buffer count reached the resume percentage (" + resumeBuffFreePct + "%). Setting state to active.  current buffers = " + curBuffers + ", readListSize (InUse Buffer Count) = " + readList.size() + "  writeListSize (Free Buffer Count) = " + writeList.size() + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
        NIOState = NIO_STATE_ACTIVE;
      }
      return true;
    }

    // Reached only with readList empty, so readBuffer cannot point to a buffer outside the lists.
    readBuffer = null;
    return false;
  }

  /**
   * Returns true when a queued buffer exists, queuing the partial write buffer first if nothing
   * else is queued.
   */
  private boolean isAvailableReadBuffer() {
    cmonLog.debugLog(className, "isAvailableReadBuffer", "", "", "method called. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
// If no read buffer then flush partial data from write buffer
    if(readBuffer == null) {
      cmonLog.debugLog(className, "isAvailableReadBuffer", "", "", " dataDispatcherName :- " + 
                           "isAvailableReadBuffer(): Method starts. NDCollectorBB is null. Going to move partial to read list if any");
                     
      movePartialToReadList();

      if(readBuffer == null) {
        return false;
      }
    }
    cmonLog.debugLog(className, "isAvailableReadBuffer", "", "", "NDCollectorBB is not null");
    return true;
  }


  /**
   * curBuffers is 0 at construction, so the condition holds and minBuffers buffers are allocated;
   * freeAllBuffers then clears them and sets writeByffer to the first.
   */
  private void allocateBuffersOnInit() {
    cmonLog.debugLog(className, "allocateBuffersOnInit", "", "", "method callled. Test Run = " + testRun + ", Partiton Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    if(curBuffers < 100){
      allocateBuffers();
    }
    freeAllBuffers();
  }

  /**
   * Moves every queued buffer back to writeList in order and clears them all, so unsent data is
   * dropped; bytesPending and curBuffers are left unchanged.
   */
  public void freeAllBuffers() {
    cmonLog.debugLog(className, "freeAllBuffers", "", "", "method callled. Test Run = " + testRun + ", Partiton Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    if(readList.size() > 0) {
      for (Iterator<ByteBuffer> iterator = readList.iterator();
         iterator.hasNext();) {
        ByteBuffer s = iterator.next();
        writeList.add(writeList.size(), s); //Adding buffer in write list
        iterator.remove(); // Removing buffer from read list
      }
    }

    if(writeList.size() > 0) {
      for (ByteBuffer buffer : writeList) {
        buffer.clear();
      }
    }

    // writeByffer must be writeList's head to keep the invariant that moveToReadList relies on.
    if(writeList.size() > 0) {
      writeByffer = writeList.get(0);
    }else {
      writeByffer = null;
    }
    readBuffer  = null;
  }


  /**
   * Returns true when at least one buffer was added; buffers go to the end of writeList, so the
   * current writeByffer stays the head.
   */
  synchronized private boolean allocateBuffers(){
    
    boolean hasAllocated = false; 
    // After a failure, growth is tried again only when allocAfterFailure is nonzero.
    if(!noPrevAllocFailure) {//if there is no more memory left
      if(allocAfterFailure == 0)
        return false;
    }
   
    int tempMaxBuffers = 0;    
    // Example with minBuffers 2 and maxBuffers 16: at 14 buffers 2 are added, at 15 only 1, and at
    // 16 the difference is 0 so nothing is added.
    if(curBuffers + minBuffers <= maxBuffers){
      tempMaxBuffers = minBuffers;
    }else{
      tempMaxBuffers = maxBuffers - curBuffers; //set max buffers to remaining count
      if(tempMaxBuffers <= 0)
        return false; //No buffer can we allocated as per max buffer count 
    }            
   
    ByteBuffer  bb = null;
    for (int i = 0;  i < tempMaxBuffers; i++) {
      //allocate buffers and increment the currentbuffer count
        bb = allocate();
         // A failure does not stop the loop, and a later success in the same call resets the flag,
         // so it records only the outcome of the last attempt.
         if(bb == null ) { //Not able to allocate more buffer due to no memory
            cmonLog.debugLog(className, "allocateBuffers", "", "", "Unable to allocate remaining buffer due to no more memory available" + i + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
            noPrevAllocFailure = false;         
        }else{
            hasAllocated = true;
            noPrevAllocFailure = true;
            curBuffers++;
            writeList.add(bb);
        }                                  
    }

    cmonLog.debugLog(className, "allocateBuffers", "", "", "readListSize = " + readList.size() + ",  writeListSize " + writeList.size() + ", currBuffers = " + curBuffers + ", minBuffers= " + minBuffers + ", maxBuffers = " + maxBuffers  + ", Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");
    
    // Refills the write slot after exhaustion so a retried store has a buffer to write into.
    if(writeByffer == null && writeList.size() > 0){
      writeByffer = writeList.get(0);
    }
    
    return hasAllocated;
  }

  @Override
  public String toString() {
    return "Status: " + " MonitorDataContainer = " + NIOState + ", writeList size = " + writeList.size() + ", readList size = " + readList.size() + ", totalSentToNDCBytes  = " + totalSentToNDCBytes + ", discardCount = " + discardCount + ", bytesPending = " + bytesPending + ", toStopThread = " + toStopThread + ", numberofAllocateBuffers = " + numberofAllocateBuffers + ", currBuffers = " + curBuffers + ", minBuffers = " + minBuffers + ", maxBuffers = " + maxBuffers + ", AllocateAfterFailure = " + allocAfterFailure;
  }

  /**
   * Each buffer is a direct buffer of dataBufferSize bytes; null is returned if allocateDirect
   * throws an Exception, and only successes are counted.
   */
  private ByteBuffer allocate(){
    try{
      ByteBuffer bb = ByteBuffer.allocateDirect(dataBufferSize);
      bb.clear();
      numberofAllocateBuffers++;
      return bb;
    }catch(Exception ex){
      cmonLog.stackTraceLog(className, "allocate", "", "", "caught exception in allocating buffer",ex);
      return null;
    }
  }

  /**
   * Encodes the string as UTF-8 into a new buffer; returns null if encoding throws.
   */
  private ByteBuffer stringToBB(String msg){
    try{
      return encoder.encode(CharBuffer.wrap(msg));
    }catch(Exception e){
      cmonLog.stackTraceLog(className, "stringToBB", "", "", "caught exception in allocating buffer",e);
      return null;
    }
  }

  /**
   * Decodes from the buffer's position to its limit as UTF-8 and restores the position afterwards,
   * so a caller can still read the same bytes; any exception yields an empty string.
   */
  public String ByteBufferToString(ByteBuffer buffer) {
    String data = "";
    try{
      int oldposition = buffer.position();
      String result = decoder.decode(buffer).toString();
      buffer.position(oldposition);
      return result;
    }catch (Exception ex) {
        return data;
    }
  }


  // Flushes pending data and frees all buffers
  public boolean stopMonitorDataContainer(){
    // Flushing must come before freeAllBuffers, which clears every buffer and would drop the
    // queued data.
    cmonLog.debugLogAlways(className, "stopMonitorDataContainer", "", "", "method called. Test Run = " + testRun + ", Partition Id = " + partitionId + ", NDC [" + ndcServerInfo + "]");

    flushData();
    //freeing all buffers from the NDC to local buffer
    freeAllBuffers();

    return true;
  }

  /**
   * Returns true as soon as a stop is requested, false after 60 one-second sleeps without one, and
   * true on an exception.
   */
  private boolean waitOneMinuteOrTillStopNotification() {
    try {
      for (int j = 0; j < 60; j++) {
        try { Thread.sleep(1000); } catch (Exception e) { }
        if (getToStopThread()) {
            cmonLog.debugLog(className, "waitOneMinuteOrTillStopNotification", "", "", "dataDispatcherName + : waitOneMinuteOrTillStopNotification() - Thread is to be stopped");
          // Clears the flag after seeing it, so each stop request is reported by one call only.
          setToStopThread(false);
          return true;
        }
      }
        return false;
    }catch (Exception ex) {
        cmonLog.stackTraceLog(className, "waitOneMinuteOrTillStopNotification", "", "", "caught exception in waiting",ex);
        return true;
    }
  }
 
}
