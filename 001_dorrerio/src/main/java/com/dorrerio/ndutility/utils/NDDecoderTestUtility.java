/*
 * Extracts bit fields from a 64-bit flow path value and turns the extracted timestamp into a
 * readable date through the system date command. getDecodedValues does all the work and stores its
 * results in fields that callers read through the getters; getBitMask builds the masks it applies.
 * Bit positions count from the most significant bit, so position 63 is the least significant one.
 */
package com.dorrerio.ndutility.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import pac1.Bean.Log;

public class NDDecoderTestUtility 
{
  private final String className = "NDDecoderTestUtility";
  
  /**
   * These hold the results of the last getDecodedValues call and keep their defaults of 0 and null
   * if that call fails before its setters run.
   */
  long datacenterId;
  long instanceId;
  long timestampId;
  long counterId;
  
  String currentDateTime;
  
  public void getDecodedValues(String dataCenterId, String instanceId, String timeStampId, String counterId, String flowPath, String cavEpochDiffValue)
  {
    try
    {
      Log.debugLog(className, "getDecodedValues", "", "", "Parameters are - dataCenter= " + dataCenterId + ", instance = " + instanceId + ", timeStamp = " + timeStampId + ", counter = " +  counterId + ", flowPath = " + flowPath);

      int dataCenterBits = 0, instanceBits = 0, timeStampBits = 0, counterBits = 0;
      long flowPathValue = 0, cavEpochDiff = 0, dataCenterIdValue, instanceIdValue = 0, timestampIdVal = 0, counterIdVal = 0;

      int dataCenterBegin = 0, dataCenterEnd = 0, instanceBegin = 0, instanceEnd = 0;
      int timeStampBegin = 0, timeStampEnd = 0, counterBegin = 0, counterEnd = 0;
      int totalBits = 63;
      
      String[] tempDataCenterId = dataCenterId.split("-");
      String[] tempInstanceId = instanceId.split("-");
      String[] tempTimeStampId = timeStampId.split("-");
      String[] tempCounterId = counterId.split("-");

      // If any range fails to parse, the widths below are never computed and every field decodes
      // to 0. If only flowPath or cavEpochDiffValue fails, that value stays 0.
      try
      {
        dataCenterBegin = Integer.parseInt(tempDataCenterId[0]);
        dataCenterEnd = Integer.parseInt(tempDataCenterId[1]);
        instanceBegin = Integer.parseInt(tempInstanceId[0]);
        instanceEnd = Integer.parseInt(tempInstanceId[1]);
        timeStampBegin = Integer.parseInt(tempTimeStampId[0]);
        timeStampEnd = Integer.parseInt(tempTimeStampId[1]);
        counterBegin = Integer.parseInt(tempCounterId[0]);
        counterEnd = Integer.parseInt(tempCounterId[1]);
        // Width counts both ends, so 54-63 gives 10 bits.
        dataCenterBits = dataCenterEnd - dataCenterBegin + 1;
        instanceBits = instanceEnd - instanceBegin + 1;
        timeStampBits = timeStampEnd - timeStampBegin + 1;
        counterBits = counterEnd - counterBegin + 1;
        flowPathValue = Long.parseLong(flowPath);
        cavEpochDiff = Long.parseLong(cavEpochDiffValue);
      }  
      catch(Exception e)
      {
        Log.errorLog(className, "getDecodedValues", "", "", " Error in getting values. Exception -" + e);
      }
      
      // Shifting right by 63 minus the end position moves the field's last bit to bit 0, and the
      // mask keeps only its width. Example: counter 54-63 gives shift 0 and mask 1023, so a flow
      // path of 5000 yields counter 904.
      int datacenterIdAfterSlide = totalBits - dataCenterEnd;
      int instanceIdAfterSlide = totalBits - instanceEnd;
      int timestampIdAfterSlide = totalBits - timeStampEnd;
      int counterIdAfterSlide = totalBits - counterEnd;

      dataCenterIdValue = (long) (flowPathValue >> datacenterIdAfterSlide) & (getBitMask(dataCenterBits));
      instanceIdValue = (long) (flowPathValue >> instanceIdAfterSlide) & (getBitMask(instanceBits));
      timestampIdVal = (long) (flowPathValue >> timestampIdAfterSlide) & (getBitMask(timeStampBits));
      counterIdVal = (long) (flowPathValue >> counterIdAfterSlide) & (getBitMask(counterBits));
      
      // The timestamp field is treated as milliseconds: integer division gives seconds, then the
      // offset is added, so 1500000 with offset 100 becomes 1600.
      String epochValueToBeSend = timestampIdVal/1000 + cavEpochDiff + "";
      
      // Calls date with -d@seconds and the format %D %r, which gives month/day/year and 12-hour
      // time. If the command cannot start, the outer catch logs it and the id setters below are
      // never reached.
      java.lang.Process process = new ProcessBuilder("date", "-d@" + epochValueToBeSend, "+%D %r").start();
      BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String currDateTime = "";
      String str = "";
      
      // Each output line replaces the previous one, so the last line read is kept.
      while((str = br.readLine()) != null) 
      {	
        setCurrentDateTime(str);
      }
      
      br.close();
      
      Log.debugLog(className, "getDecodedValues", "", "", "value of datacenterId is :" + dataCenterIdValue + ", value of instanceCenterId is" + instanceIdValue + ",  value of times      tampId is" + timestampIdVal + ", value of counterId = " + counterIdVal);

      setDatacenterId(dataCenterIdValue);
      setInstanceId(instanceIdValue);
      setTimestampId(timestampIdVal);
      setCounterId(counterIdVal);
    
    } 
    catch(Exception e)
    {
      Log.errorLog(className, "getDecodedValues", "", "", " Error in getting values. Exception -" + e);
    }
  }

  /**
   * Returns 2 to the power totalBits, minus 1, computed as a double and cast to long: 10 gives
   * 1023, and 0 gives 0.
   */
  public static long getBitMask(int totalBits)
  {
    try
    { 
      long returnValue = (long) (Math.pow(2, totalBits) - 1);
      Log.debugLog("", "getDecodedValues", "", "", "value of bitmask is :" + returnValue);

      return returnValue;
    } 
    catch(Exception e)
    {
      Log.errorLog("DecoderTestUtility", "getDecodedValues", "", "", " Error in getting values. Exception -" + e);
    }
    
    return 0;
    
  }
  
  public long getDatacenterId() {
    return datacenterId;
  }

  public void setDatacenterId(long datecenterId) {
    this.datacenterId = datecenterId;
  }

  public long getInstanceId() {
    return instanceId;
  }

  public void setInstanceId(long instanceId) {
    this.instanceId = instanceId;
  }

  public long getTimestampId() {
    return timestampId;
  }

  public void setTimestampId(long timestampId) {
    this.timestampId = timestampId;
  }

  public long getCounterId() {
    return counterId;
  }

  public void setCounterId(long counterId) {
    this.counterId = counterId;
  }

  public String getCurrentDateTime() {
    return currentDateTime;
  }

  public void setCurrentDateTime(String currentDateTime) {
    this.currentDateTime = currentDateTime;
  }
}
