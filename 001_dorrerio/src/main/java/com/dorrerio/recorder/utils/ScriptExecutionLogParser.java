/*
 * Builds pass/fail statistics for one test run by reading the script execution log of each session
 * partition that falls in a requested time window. getUsedPartitionForTR resolves the window and
 * the partition range, then calls createScriptExecutionLogMap once per partition file. Each file
 * is read twice: once for its first line, which seeds per-script DTOs and the test case total, and
 * once for every status line. Counters and scriptMap are instance fields that are never reset, so
 * they accumulate across every file and every call on the same instance, and the totals are copied
 * into the returned map at the end.
 */
package com.dorrerio.recorder.utils;

import com.dorrerio.recorder.dto.ScriptExecutionErMassageDTO;
import com.dorrerio.recorder.dto.ScriptExecutionStatusDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.SessionDataInfo;
import pac1.Bean.SessionReportData;

public class ScriptExecutionLogParser {

  private final String className = "ScriptExecutionLogParser";
  private RandomAccessFile randomAccessFile;
  private int totalTestCases;
  private int totalTestCasesExecuted;
  private int totalPassed;
  private int totalFailed;
  private boolean isEndOfFile;
  private long fileOffset;

  /**
   * Keyed by script name; LinkedHashMap keeps the order in which scripts first appear in a first
   * line, and executionData is listed in that order.
   */
  private LinkedHashMap<String, ScriptExecutionStatusDTO> scriptMap = new LinkedHashMap<String, ScriptExecutionStatusDTO>();

  private long fileOfset;

  /**
   * Upper time limit in milliseconds for bounded files; 0 means no upper limit, which is the case
   * whenever getUsedPartitionForTR got no endDate.
   */
  private long boundedEndTime = 0;

  /**
   * Reads the execution log file and updates the script map and counters.
   * For bounded files, lines older than startTime are skipped.
   */
   private void generateExecutionLogData(String fileName, long offset,boolean isBoundedFile,long startTime){
    Log.debugLog(className, "generateExecutionLogData ", "", "", "Method Called. fileName = "+fileName+", fileOffset = "+offset);

    long boundedLimit = startTime;
    long oldOffset = offset;

    String dataLine = null;

    try {
      // The first line is parsed separately so DTOs exist before status lines look them up; the
      // loop below sees that line again, and isNotFirstLine filters it out.
      readFirstLineAndCreateMap(fileName);
      Log.debugLog(className, "generateExecutionLogData", "", "", " Created succesfully the ScriptMap");

      BufferedReader reader = new BufferedReader (new FileReader(new File(fileName)));     
      while((dataLine = reader.readLine())!= null){
        
        if(dataLine.trim().equals("")){
          
          Log.debugLog(className, "generateExecutionLogData ", "", "", 
              "Found and Empty line Hence continue.");
          continue;
        }
        
        // Header lines go through isNotFirstLine and lines starting with "*" mark the end;
        // setEndOfFile only records the flag, and the loop keeps reading any lines after the
        // marker.
        if(isNotFirstLine(dataLine) && !dataLine.startsWith("*")){         
          Log.debugLog(className, "generateExecutionLogData ", "", "", "Valid line to parse - "+dataLine);
          
          // Skips lines older than startTime; a line whose timestamp cannot be parsed is skipped
          // too, because checkTimeLimit returns false on an exception.
          if(isBoundedFile && !checkTimeLimit(dataLine, boundedLimit)){
            continue;
          }     
          // Skips lines strictly after boundedEndTime: checkTimeLimit(line, end + 1) is true when
          // lineTime >= end + 1, so with end at 10:00:00.000 a line at 10:00:00 is kept and one at
          // 10:00:01 is dropped.
          if(isBoundedFile && boundedEndTime > 0 && checkTimeLimit(dataLine, boundedEndTime + 1)){
            continue;
          }
          processLineToGetScriptStatus(dataLine); 
        } else if(dataLine.startsWith("*")) {
          Log.debugLog(className, "generateExecutionLogData ", "", "", "End of the file found. Hence stop reading.");
          setEndOfFile(true);
        }              
      }
      reader.close(); 
      // The offset passed in is what later appears as fileOfset in the response map.
      setFileOfset(oldOffset);
      
    }catch (Exception e) {
      Log.stackTraceLog(className, "generateExecutionLogData ", "", "", "Exception occurs due to - ", e);

    } finally {
      try {
      
        if (randomAccessFile != null) {
          randomAccessFile.close();
        }
      } catch (Exception e) {
        Log.stackTraceLog(className, "generateExecutionLogData ", "", "", "Exception occurs while closing RandomAccessFile - ", e);
      }
    }
   }

  private void setFileOfset(long oldOffset2) {
    this.fileOfset = oldOffset2;
  }

  /**
   * Reads the first line of the file (total test case count and per-script session counts)
   * and creates or updates the script map entries.
   */
  private void readFirstLineAndCreateMap(String fileName) {

    Log.debugLog(className, "readFirstLineAndCreateMap ", "", "", "Method Called. fileName = " + fileName);
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(new File(fileName)));
      String firstLine = "";
      if (((firstLine = reader.readLine()) != null) && !firstLine.trim().equals("")) {
        Log.debugLog(className, "readFirstLineAndCreateMap ", "", "", " First line of file - " + firstLine);
        // Expected form is "Total Test Case=N;scriptA=3;scriptB=2", giving totalTestCases = N and
        // session counts of 3 for scriptA and 2 for scriptB.
        String tempStrArr[] = firstLine.split(";");
        // totalTestCases is assigned, not added, so across several partitions the value from the
        // last file read wins.
        if(tempStrArr[0].trim().startsWith("Total Test Case"))
          this.totalTestCases = Integer.parseInt(tempStrArr[0].split("=")[1].trim());
        if (tempStrArr.length > 1) {
          for (int i = 1; i < tempStrArr.length; i++) {
            String tempStr[] = tempStrArr[i].split("=");
            String scriptName = tempStr[0];
            // A non-numeric count throws, and the catch below drops the rest of that first line.
            int sessionCount = Integer.parseInt(tempStr[1].trim());
            ScriptExecutionStatusDTO scriptDto = new ScriptExecutionStatusDTO();

            // to check whether the script Name is already pushed in map or not
            if (scriptMap.containsKey(scriptName)) {
              Log.debugLog(className, "readFirstLineAndCreateMap ", "", "",
                  "Script Name is already exists in Map. No need to create new dto");
              scriptDto = scriptMap.get(scriptName);
            }
            // An existing DTO is put back unchanged, so session counts for the same script add up
            // across partitions, e.g. 3 then 2 gives 5.
            scriptMap.put(scriptName, scriptDto);
            scriptDto.setTotalSessionCount(scriptDto.getTotalSessionCount() + sessionCount);
            scriptDto.setScriptName(scriptName);

          }
        }
      }

    } catch (Exception e) {
      Log.stackTraceLog(className, "readFirstLineAndCreateMap ", "", "", "Exception occurs due to -  ", e);
    } finally {

      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          Log.stackTraceLog(className, "readFirstLineAndCreateMap ", "", "", "Exception occurs while closing BufferedReader - ", e);
        }
      }

    }

  }

  /**
   * 
   * @param dataLine
   */
  private void processLineToGetScriptStatus(String dataLine) {

    Log.debugLog(className, "processLineToGetScriptStatus", "", "", "Method Called. dataLine = " + dataLine);
    try {
      // Fields are '|'-separated with the script name in field 2; the last field is split on ';'
      // and its second part is "key=value", so "x;Status=Success" yields "Success" and any other
      // value counts as a failure.
      String[] parts = dataLine.split("\\|");
      String scriptName = parts[2].trim();
      
      // A script not listed in any first line gives null here; the resulting exception is logged
      // by the catch and the line is not counted.
      ScriptExecutionStatusDTO scriptDTO = scriptMap.get(scriptName);
      String tempstr = (parts[parts.length - 1].split(";")[1].trim().split("=")[1].trim());

      if (tempstr.equals("Success")) {
        Log.debugLog(className, "processLineToGetScriptStatus ", "", "", "Script is Executed successfully. So incement the success counter.");
        scriptDTO.setSuccessCount(scriptDTO.getSuccessCount() + 1);
        this.totalPassed++;
      } else {
        Log.debugLog(className, "processLineToGetScriptStatus ", "", "", "Script is failed. so increment the failed counter.");
        scriptDTO.setFailCount(scriptDTO.getFailCount() + 1);
        createErrorMsg(dataLine, scriptDTO);
        this.totalFailed++;
      }
      // Executed counters are updated only after the pass or fail branch, so a line that throws
      // earlier changes none of the totals.
      scriptDTO.setTotalExecuted(scriptDTO.getTotalExecuted() + 1);
      this.totalTestCasesExecuted++;
    } catch (Exception e) {
      Log.stackTraceLog(className, "processLineToGetScriptStatus ", "", "", "Exception occurs due to -  ", e);
    }

  }

  private void createErrorMsg(String dataLine, ScriptExecutionStatusDTO scriptDTO) {

    ScriptExecutionErMassageDTO errorMsgDto = new ScriptExecutionErMassageDTO();
    try {
      // Fixed positions are used: 0 timestamp, 8 and 10 joined with ':' as user id, 13 iteration,
      // 15 message; a line with fewer than 16 fields throws, no error entry is added, but the
      // caller has already counted the failure.
      String tempStrArr[] = dataLine.split("\\|");
      errorMsgDto.setTimeStamp(tempStrArr[0]);
      errorMsgDto.setUserId(tempStrArr[8] + ":" + tempStrArr[10]);
      errorMsgDto.setIteration(tempStrArr[13]);
      errorMsgDto.setErrorMsg(tempStrArr[15]);
      errorMsgDto.setErrorType(getErrorType(tempStrArr[15]));
      scriptDTO.getErrorMsgList().add(errorMsgDto);
    } catch (Exception e) {
      Log.stackTraceLog(className, "createErrorMsg ", "", "", "Exception occurs due to -  ", e);
      e.printStackTrace();
    }

  }

  /**
   * 
   * @param errorMsg
   * @return
   */
  private String getErrorType(String  errorMsg) {
    String errorType = "NA";
    try{
      if(errorMsg.contains("ErrorType"))
      {
        // For "ErrorType=Timeout;Code=5" this returns "Timeout"; a message without "ErrorType"
        // keeps the default "NA".
        String errTemp[] = errorMsg.split("ErrorType=");
        errorType = errTemp[1].split(";")[0];
      }
    }catch(Exception e){
      e.printStackTrace();
    }
    return errorType;
  }

  /**
   * This method checks if the given data line is the first line of the demarcation file or not if yes then
   * it returns false otherwise it returns true.
   * 
   * @param dataLine
   * @return
   */
  private boolean isNotFirstLine(String dataLine) {

    Log.debugLog(className, "isNotFirstLine ", "", "", "Method Called. dataLine = " + dataLine);

    try {

      dataLine = dataLine.trim();

      // Matches the column header line (starts "#TimeStamp", ends "Message") and the totals line;
      // every other line, including one that throws, counts as a data line.
      if ((dataLine.startsWith("#TimeStamp") && dataLine.endsWith("Message")) || dataLine.startsWith("Total Test Case"))
        return false; // Returning the false at this stage.

    } catch (Exception e) {
      Log.stackTraceLog(className, "isNotFirstLine ", "", "", "Exception occurs due to -  ", e);
      return true;
    }
    return true;
  }

  private void setEndOfFile(boolean b) {

    isEndOfFile = b;

  }

  /**
   * 
   * @param fileName
   * @param offset
   * @param isBoundedFie
   * @param startTime
   */
  public void createScriptExecutionLogMap(String fileName, long offset,boolean isBoundedFie,long startTime) {
    Log.debugLog(className, "createScriptExecutionLogMap ", "", "", "Method Called. fileName = " + fileName + ", fileOffset = " + offset);
    try {
      // Entry point for one partition file; any failure is logged and does not stop the caller's
      // loop over partitions.
      generateExecutionLogData(fileName, offset,isBoundedFie,startTime);
      Log.debugLog(className, "createScriptExecutionLogMap ", "", "", "Execution log generated successfully.");

    } catch (Exception e) {
      e.printStackTrace();
      Log.stackTraceLog(className, "createScriptExecutionLogMap ", "", "", "Exception occurs due to -  ", e);
    } 
  }

  /**
   * 
   * @return
   */
  private ArrayList<ScriptExecutionStatusDTO> getExecutionStatusList() {

    Log.debugLog(className, "getExecutionStatusList ", "", "", "Method Called.");
    ArrayList<ScriptExecutionStatusDTO> listDto = new ArrayList<ScriptExecutionStatusDTO>();
    try {
      // Returns the DTO objects held in scriptMap, in insertion order, not copies.
      Iterator<String> iterator = scriptMap.keySet().iterator();
      while (iterator.hasNext()) {

        listDto.add(scriptMap.get(iterator.next()));
      }
    } catch (Exception e) {

      Log.stackTraceLog(className, "getExecutionStatusList ", "", "", "Exception occurs due to -  ", e);
    }
    Log.debugLog(className, "getExecutionStatusList ", "", "", "The size of the listDto = " + listDto.size());
    return listDto;
  }
  
  /**
   * With endDate null, startDateOrHours is a number of hours counted back from the end of the last
   * partition (or from now when useCurTemp is "true"); otherwise startDateOrHours and endDate are
   * "MM/dd/yyyy HH:mm:ss" bounds. Errors are reported as status "Error" with a msg entry.
   */
  public HashMap<String,Object> getUsedPartitionForTR(int testRun, String startDateOrHours, String useCurTemp,
      long lastOffset, String endDate) {

    
    
    HashMap<String,Object> responseMap = new HashMap<String,Object>();;
    
    try{
      
      long lastPartitionStartTime = 0;
      long endTimeInMills = 0;
      long searchToTime = 0L;
      int offsetTime = 0;   //if offset is non zero, then this is the offset time in hour
      long seachFromTime = 0L;
      SessionDataInfo sessionData;

      SessionReportData session = new SessionReportData(testRun);

      // Partition ids are yyyyMMddHHmmss timestamps held as longs, which is why they are parsed
      // with that pattern below.
      ArrayList<Long> partitionList = session.getAvailableSessionList();

      TimeZone tz = ExecutionDateTime.getSystemTimeZone();

      if (partitionList == null || partitionList.size() == 0) {
        responseMap.put("status", "Error");
        responseMap.put("msg", "Partition is not available for TR" + testRun);
        return responseMap;
      }

      if (endDate == null) {

        lastPartitionStartTime = partitionList.get(partitionList.size() - 1);
        long partitionDuration = session.getPartitionDuration(lastPartitionStartTime + "");
        long lastPartitionStartInMills =
            ExecutionDateTime.convertFormattedDateToMilliscond(lastPartitionStartTime + "", "yyyyMMddHHmmss", tz);
        // The window ends where the last partition ends: its start plus its duration.
        endTimeInMills = partitionDuration + lastPartitionStartInMills;

        offsetTime = Integer.parseInt(startDateOrHours);
        // Example: end at 15:00 and startDateOrHours "2" gives a start of 13:00 (2 × 3600 × 1000
        // ms earlier).
        seachFromTime = endTimeInMills - (offsetTime * 3600L * 1000);  // in millisecond
        searchToTime = lastPartitionStartInMills;
        
        // Counts the hours back from the current clock instead of from the last partition's end.
        if (useCurTemp.equals("true"))
          seachFromTime = System.currentTimeMillis() - (offsetTime * 3600L * 1000);
      } else {
        seachFromTime = ExecutionDateTime.convertFormattedDateToMilliscond(startDateOrHours, "MM/dd/yyyy HH:mm:ss", tz);
        searchToTime =
            ExecutionDateTime.convertFormattedDateToMilliscond(endDate, "MM/dd/yyyy HH:mm:ss", tz);
      }
      // Only an explicit endDate adds an upper limit to the line filter in
      // generateExecutionLogData.
      boundedEndTime = (endDate == null) ? 0 : searchToTime;
      
        
      sessionData = session.getSessionInfoForSpecifiedDates(seachFromTime ,searchToTime);

      if (sessionData == null) 
      {
        responseMap.put("status", "Error");
        responseMap.put("msg", "Error in getting partition b/w start/end time");
        return responseMap;
      }

      // indexOf compares Long values, so a session file name absent from partitionList gives -1
      // and the error below.
      int startFileIndex = partitionList.indexOf(Long.parseLong(sessionData.getFirstSessionDataFile()));
      int endFileIndex = partitionList.indexOf(Long.parseLong(sessionData.getLastSessionDataFile()));
      if ((startFileIndex == -1) || (endFileIndex == -1)) {
        
        responseMap.put("status", "Error");
        responseMap.put("msg", "Partition not found between specified Start/End Date. Please provide valid Start/End Date." + " startIdx = " + startFileIndex + " endFileIndex = " + endFileIndex);
        return responseMap;
      }
      
      String logPath =  Config.getWorkPath() + "/logs/TR" + testRun +"/";
      // The range is inclusive; only the first and last partitions are filtered by time, and
      // partitions in between are read in full.
      for(int i = startFileIndex; i<= endFileIndex; i++){
        
        long partitionId = partitionList.get(i);
        String partitionLogFile = partitionId + "/execution_log/script_execution.log";
        boolean isBoundedFie = false;
        if(i == startFileIndex || i == endFileIndex){
          isBoundedFie = true;
        }
        
        createScriptExecutionLogMap(logPath + partitionLogFile,lastOffset,isBoundedFie,seachFromTime);
        
      }
      
      responseMap.put("totalTestCases", this.totalTestCases);
      responseMap.put("totalTestCasesExecuted", this.totalTestCasesExecuted);
      responseMap.put("totalPassed", this.totalPassed);
      responseMap.put("totalFailed", this.totalFailed);
      responseMap.put("isEndOfFile", isEndOfFile);
      responseMap.put("fileOfset", this.fileOfset);
      
      responseMap.put("executionData", getExecutionStatusList());
      
      // countInfo is the live scriptMap, so later calls on this instance change what a caller
      // already holds.
      responseMap.put("countInfo", scriptMap);

    }catch(Exception e){
      // On any exception the map is returned with whatever entries were put before the failure.
      e.printStackTrace();
    }
    return responseMap;
  }
  
 /**
  * Returns true when the line's timestamp (field 0, "MM/dd/yy HH:mm:ss") is at or after startTime
  * in milliseconds, and false when it is earlier or cannot be parsed.
  */
 private boolean checkTimeLimit(String dataLine , long startTime){

    Log.debugLog(className, "checkTimeLimit", "", "", "Method called.");
    try {
      String[] parts1 = dataLine.split("\\|");
      String tempstr = parts1[0];
      long lineTime = ExecutionDateTime.convertFormattedDateToMilliscond(tempstr, "MM/dd/yy HH:mm:ss", null);
      Date startTime1 = new Date(startTime);
      Date lineTime2 = new Date(lineTime);
      
      SimpleDateFormat sdfmt2= new SimpleDateFormat("HH:mm:ss:SSS");
      if(startTime > lineTime){
        return false;
      }
      else 
        return true;
      }
    catch(Exception e){
      e.printStackTrace();    
      }
    
     return false;  
  }

  /**
   * Empty entry point; running the class does nothing.
   */
  public static void main(String[] args) {

  }

}
