/*
 * Runs external shell commands through CmdExec on behalf of a given user and turns their text
 * output into DTOs and Result objects for a UI. The stats methods read the first output line as a
 * header of colon-separated column descriptors and each later line as a row, and map row fields to
 * header names. Log methods ask a shell for a file path and then read the tail of that file with
 * apacheReader. Service actions pass "--service X --action Y" to nsu_services and build a Result
 * from the output; all but ShowProcessConfig and the download check look only at the first line,
 * and an "Error" prefix makes the result an error. Every shell call goes through
 * executeCommandResult, which turns a thrown exception into a null vector.
 */
package com.dorrerio.servicesStats.businessLogic;

import com.dorrerio.servicesStats.dto.DeamonServicesInfo;
import com.dorrerio.servicesStats.dto.OtherServicesInfo;
import com.dorrerio.servicesStats.dto.Result;
import com.dorrerio.servicesStats.dto.ServiceStatsData;
import com.dorrerio.servicesStats.dto.UIConfigInfo;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.input.ReversedLinesFileReader;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ServiceStatsExtLogger;
import pac1.Bean.rptUtilsBean;

/**
 * Has no instance fields, so each result depends only on the arguments and on what the shell
 * commands print at call time.
 */
public class StatsDataHandler {
  /**
   * Passed as the source name to every log call in the class.
   */
  private static String className = "StatsDataHandler";
     
  public static void main(String[] params) {
  }
  
  /**
   * Lists daemon processes for the roles in lastId, run as userName. It returns a
   * DeamonServicesInfo holding the parsed header descriptors, one map per valid row keyed by
   * header name, and the completion time. Any exception inside is logged and turns the result into
   * null, so callers must handle a null DTO.
   */
  public DeamonServicesInfo DeamonServicesStats(String userName, String lastId) {
    try{
      ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "DeamonServicesStats main method");
      long startTime = System.currentTimeMillis();
      Vector data = null;
      String[] keys = null;
      String []fieldNames = null;
      ArrayList lst = null;
      // The process flag 0 selects this list, while OtherServicesStats passes 1 to the same shell;
      // a null vector here skips header parsing and leaves the row list empty.
      data = executeCommandResult("nsu_services","--show_all_process 0 --roles " + lastId,userName);
       // An empty vector makes get(0) throw, and the catch below then returns null for the whole
       // call.
       if(data != null && data.get(0) != null){
        // Header of the response: comma separated columns.
        keys = ((String)data.get(0)).toString().split(",", -1);
        ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Header Info=>" + ((String) data.get(0)).toString());
        ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Header Array=>" + Arrays.toString(keys));
        int len = keys.length;
        ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Header length=>" + len);
        if(keys[0]!=null) {
          // The colon split of the first descriptor feeds only the tooltip log line that follows.
          String tips[] = keys[0].split(":", -1);
          ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Header Tooltip=>" + Arrays.toString(tips));
          int tipsLen = tips.length;
        }
        // One slot per header column; a slot stays null when its descriptor has fewer than five
        // colon parts, and that column is then left out of every row map.
        fieldNames = new String[len];
        lst = new ArrayList();
        for (int j = 0; j < keys.length; j++) {
          // The -1 limit keeps trailing empty parts, so a descriptor with an empty enable flag
          // such as "fd:Open file count:10:String:" still yields five parts, with "" as the flag.
          String values[] = keys[j].split(":", -1);
          // At least five parts are required and parts past the fifth are ignored; a tooltip
          // containing a colon therefore shifts the later fields, e.g. "a:b:c:10:String:1" gives
          // tooltip "b", width "c" and data type "10".
          if (values.length > 4){
            UIConfigInfo info = new UIConfigInfo();
            //eg : fd=(header name) Open file count=(tooltip) 10=(width) String=(datatype) 0=(is value enabled for show on UI)
            fieldNames[j] = values[0];
            info.setHeader(values[0]);
            info.setTooltip(values[1]);
            info.setWidth(values[2]);
            info.setDataType(values[3]);
            info.setIsEnabled(values[4]);
            lst.add(info);
          }
        }
      }        
      ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Header Info=" + Arrays.toString(fieldNames));      
      // When no header was parsed, lst is still null, so the DTO receives a null header list
      // together with an empty row list.
      DeamonServicesInfo deamonSerDto = new DeamonServicesInfo();
      // Header Info to be displayed on UI.
      deamonSerDto.setDeamonServiceHeaderInfo(lst);
      // All Daemon Service Status
      ArrayList ary = new ArrayList();
      Map<String, String> map;
      if (null != data) {
        // Starts at index 1 because index 0 is the header line; null or empty lines are skipped
        // without affecting the others.
        for (int indx = 1; indx < data.size(); indx ++) {
          map = null;
          if(data.get(indx)==null || ((String) data.get(indx)).equals(""))
            continue;
          // Split the response to for corresponding header. Each field comma separated
          String info[] = ((String)data.get(indx)).toString().split(",", -1);
          
          ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Info length =" + info.length + "header length" + keys.length);
          // A row whose field count differs from the header count is dropped entirely: with five
          // header columns, "x,y,z" gives three fields, map stays null and nothing is added.
          if (info.length == keys.length) {
            map = new HashMap<String, String>();
            for (int j = 0; j < info.length; j ++) {
              // Only columns with a valid descriptor are stored; if two descriptors share a header
              // name, the later column overwrites the earlier one in the HashMap.
              if (null != fieldNames[j])
                map.put(fieldNames[j], info[j]);
            }
          }
          
          if (null != map)
            ary.add(map);
        }
      }
      deamonSerDto.setDeamonServices(ary);
      long endTime = System.currentTimeMillis();
      Date d = new Date(endTime);
      // The stamp is the end time formatted in the JVM's default time zone with month first, and
      // the same string is both logged and stored as lastUpdated.
      DateFormat readFormat= new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" ); 
      Log.debugLogAlways(className, "In method DeamonServicesStats", " Date = ", "", readFormat.format(d));
      deamonSerDto.setLastUpdated(readFormat.format(d).toString());
      ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Deamon Services Overall Time taken=" + (endTime - startTime) + " ms.");
      return deamonSerDto;
    }catch(Exception e){
      // After logging, control falls through to return null.
      ServiceStatsExtLogger.log(40000, className, "DeamonServicesStats", "Error:= DeamonServicesStats"+e.getMessage(),e);
    }
    return null;
  }
  
  /**
   * Same header and row parsing as DeamonServicesStats, but for generator output of test testId:
   * columns are split on "|" rather than ",", the shell name comes from configuration, and the DTO
   * also gets the test run status. Any exception yields null.
   */
  public DeamonServicesInfo generatorData(String userName, String testId) {
    try {
      ServiceStatsExtLogger.log(20000, className, "generatorData", "generatorData main method");
      long startTime = System.currentTimeMillis();
      Vector data = null;
      String[] keys = null;
      String []fieldNames = null;
      ArrayList lst = null;
      // A missing or empty configuration value falls back to the default summary shell, so the
      // method always has a command name to run.
      String execute = Config.getValue("netcloud.generator.logs");
      if(execute == null || execute.equals(""))
        execute = "nie_generator_test_init_summary";
      ServiceStatsExtLogger.log(20000, className, "generatorData", "Execution Shell=> " + execute);
      // Only the test id is passed, as a -t argument; userName is the user the shell runs as.
      data = executeCommandResult(execute, "-t " + testId, userName);
      if(data != null && data.get(0) != null){
        // Header and rows here are split with rptUtilsBean on a literal pipe, unlike the
        // comma-separated output of the service listing methods.
        keys = rptUtilsBean.split(((String)data.get(0)).toString(), "|");
        ServiceStatsExtLogger.log(20000, className, "generatorData", "Header Info=>" + ((String) data.get(0)).toString());
        ServiceStatsExtLogger.log(20000, className, "generatorData", "Header Array=>" + Arrays.toString(keys));
        int len = keys.length;
        ServiceStatsExtLogger.log(20000, className, "generatorData", "Header length=>" + len);
        if(keys[0]!=null) {
          String tips[] = keys[0].split(":", -1);
          ServiceStatsExtLogger.log(20000, className, "generatorData", "Header Tooltip=>" + Arrays.toString(tips));
          int tipsLen = tips.length;
        }
        fieldNames = new String[len];
        lst = new ArrayList();     
        for (int j = 0; j < keys.length; j++) {
          String values[] = keys[j].split(":", -1);
          if (values.length > 4){
            UIConfigInfo info = new UIConfigInfo();
            fieldNames[j] = values[0];
            info.setHeader(values[0]);
            info.setTooltip(values[1]);
            info.setWidth(values[2]);
            info.setDataType(values[3]);
            info.setIsEnabled(values[4]);
            lst.add(info);
          }
        }
      }        
      ServiceStatsExtLogger.log(20000, className, "generatorData", "Header Info=" + Arrays.toString(fieldNames));      
      DeamonServicesInfo deamonSerDto = new DeamonServicesInfo();
      // Header Info to be displayed on UI.
      deamonSerDto.setDeamonServiceHeaderInfo(lst);
      // All Generator Status
      ArrayList ary = new ArrayList();
      Map<String, String> map;
      if (null != data) {
        for (int indx = 1; indx < data.size(); indx ++) {
          map = null;
          if(data.get(indx)==null || ((String) data.get(indx)).equals(""))
            continue;
          // Split the response to for corresponding header. Each field pipe separated
          String info[] = rptUtilsBean.split(((String)data.get(indx)).toString(), "|");
          
          ServiceStatsExtLogger.log(20000, className, "generatorData", "Info length =" + info.length + "header length" + keys.length);
          // As in the daemon listing, rows whose pipe-split field count differs from the header
          // count are dropped.
          if (info.length == keys.length) {
            map = new HashMap<String, String>();
            for (int j = 0; j < info.length; j ++) {
              if (null != fieldNames[j])
                map.put(fieldNames[j], info[j]);
            }
          }
          
          if (null != map)
            ary.add(map);
        }
      }
      deamonSerDto.setDeamonServices(ary);
      long endTime = System.currentTimeMillis();
      Date d = new Date(endTime);
      DateFormat readFormat= new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" ); 
      ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "DAte=" + readFormat.format(d));
      deamonSerDto.setLastUpdated(readFormat.format(d).toString());
      // getTestRunStatus runs its own shell after endTime is taken, so that command's time is
      // neither in the logged duration nor in lastUpdated.
      deamonSerDto.setTestRunStatus(getTestRunStatus(testId, userName));
      ServiceStatsExtLogger.log(20000, className, "generatorData", "Deamon Services Overall Time taken=" + (endTime - startTime) + " ms.");
      return deamonSerDto;
    }catch(Exception e){
      ServiceStatsExtLogger.log(40000, className, "generatorData", "Error:= DeamonServicesStats"+e.getMessage(),e);
    }
    return null;
  }
  
  /**
   * Reports "Running" only when the second output line of nsu_show_test_logs -lrR, split on "|",
   * has more than five fields and its third field equals testId. For example, the line
   * "a|b|42|c|d|e" with testId "42" gives six fields with "42" at index 2, so the test is reported
   * as running. Every other outcome, including any exception, gives "not Running".
   */
  public static String getTestRunStatus(String testId, String userName) {
    try {
      Vector data = new CmdExec().getResultByCommand("nsu_show_test_logs", "-lrR", 1, userName, userName);
      ServiceStatsExtLogger.log(20000, className, "getTestRunStatus", "vector ==" + data.toString());
      // Fewer than two lines means there is no data row after the first line, so no test is
      // considered running.
      if(data==null || data.size()==0 || data.size()==1)
        return "not Running";
      // The pipe is escaped because split takes a regex; without a limit, trailing empty fields
      // are dropped, so "a|b|42|||" gives only three fields and reports not running.
      String[] splitData = ((String)data.get(1)).split("\\|");
      ServiceStatsExtLogger.log(20000, className, "getTestRunStatus", "array ==" + Arrays.toString(splitData));
      if(splitData==null || splitData.length <=5)
        return "not Running";
      // Only the first data row is compared; any later lines of the output are not examined.
      if(!splitData[2].equals(testId))
        return "not Running";
      ServiceStatsExtLogger.log(20000, className, "getTestRunStatus", "array ==" + splitData[2]);
      return "Running";
    }catch(Exception e){
      ServiceStatsExtLogger.log(40000, className, "getTestRunStatus", "Error:= in getting test run info"+e.getMessage(),e);
    }
    return "not Running";
  }
  
  /**
   * Lists the non-daemon processes for the roles in lastId, using the same header descriptors,
   * row-to-map rule and timestamp as DeamonServicesStats, and returns an OtherServicesInfo. Any
   * exception is logged and the method returns null.
   */
  public OtherServicesInfo OtherServicesStats(String userName, String lastId) {
    try{
      ServiceStatsExtLogger.log(20000, className, "OtherServicesStats", "OtherServicesStats main method");
      long startTime = System.currentTimeMillis();
      Vector data = null;
      String[] keys = null;
      String []fieldNames = null;
      ArrayList lst = null;
      // Process flag 1 picks this list; the rest of the arguments match the daemon call.
      data = executeCommandResult("nsu_services","--show_all_process 1 --roles " + lastId, userName);
      if(data != null && data.get(0) != null){
        // Header of the response: comma separated columns.
        keys = ((String)data.get(0)).toString().split(",", -1);
        int len = keys.length;
        ServiceStatsExtLogger.log(20000, className, "OtherServicesStats", "Header Length =" + len);
        if(keys[0]!=null) {
          String tips[] = keys[0].split(":", -1);
          int tipsLen = tips.length;
        }
        fieldNames = new String[len];
        lst = new ArrayList();
        for (int j = 0; j < keys.length; j++) {
          String values[] = keys[j].split(":", -1);
          if (values.length > 4){
            UIConfigInfo info = new UIConfigInfo();
            fieldNames[j] = values[0];
            info.setHeader(values[0]);
            info.setTooltip(values[1]);
            info.setWidth(values[2]);
            info.setDataType(values[3]);
            info.setIsEnabled(values[4]);
            lst.add(info);
          }
        }
      }
       OtherServicesInfo otherSerDto = new OtherServicesInfo();
      // Header Info to be displayed on UI.
      otherSerDto.setOtherServicesHeaderInfo(lst);
      // All Other Server Status
      ArrayList ary = new ArrayList();
      Map<String, String> map;
      if (null != data) {
        // Row index 0 is the header, so data starts at index 1; mismatched rows are dropped as in
        // the daemon listing.
        for (int indx = 1; indx < data.size(); indx ++) {
          map = null;
          if(data.get(indx)==null || ((String) data.get(indx)).equals(""))
            continue;
          // Split the response to for corresponding header. Each field comma separated
          String info[] = ((String)data.get(indx)).toString().split(",", -1);
          
          ServiceStatsExtLogger.log(20000, className, "OtherServicesStats", "Info length =" + info.length + "header length" + keys.length);
          if (info.length == keys.length) {
            map = new HashMap<String, String>();
            for (int j = 0; j < info.length; j ++) {
              if (null != fieldNames[j])
                map.put(fieldNames[j], info[j]);
            }
          }
          
          if (null != map)
            ary.add(map);
        }
      }
      
      otherSerDto.setOtherServices(ary);
      long endTime = System.currentTimeMillis();
      Date d = new Date(endTime);    
      DateFormat readFormat= new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" ); 
      ServiceStatsExtLogger.log(20000, className, "OtherServicesStats", "Date=>" + readFormat.format(d));
      otherSerDto.setLastUpdated(readFormat.format(d).toString());
      ServiceStatsExtLogger.log(20000, className, "OtherServicesStats", "Other Service Time Taken => " + (endTime - startTime) + " ms.");
      return otherSerDto;
    }catch(Exception e){
      ServiceStatsExtLogger.log(40000, className, "OtherServicesStats", "Error:= OtherServicesStats"+e.getMessage(),e);
    }
    return null;
  }
  
  /**
   * Collects both process lists into one ServiceStatsData with its own timestamp. Each inner call
   * catches its own errors and may store null, and this method returns the DTO even after an
   * exception, never null.
   */
  public ServiceStatsData getOverallInfo(String userName, String lastId){
    ServiceStatsData deamonSerDto = new ServiceStatsData();
    try {
      long startTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "getOverallInfo", "Get overall main method called");
      // The two listings run one after the other, each with its own shell call, so the logged
      // overall time covers both commands.
      deamonSerDto.setDeamonserviceData(DeamonServicesStats(userName, lastId));
      deamonSerDto.setOtherserviceData(OtherServicesStats(userName, lastId));
      long endTime = System.currentTimeMillis();
      Date d = new Date(endTime);
      DateFormat readFormat= new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" );   
      ServiceStatsExtLogger.log(20000, className, "getOverallInfo", "Date=>" + readFormat.format(d));
      deamonSerDto.setLastUpdated(readFormat.format(d).toString());
      ServiceStatsExtLogger.log(20000, className, "getOverallInfo", "Overall Service Time Taken => " + (endTime - startTime) + " ms.");
      return deamonSerDto;
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "getOverallInfo", "Error:= getOverallInfo"+e.getMessage(),e);
    }
    return deamonSerDto;
  }

  /**
   * Shows a service log: nsu_services is asked for the log path, run with testServer as the user.
   * Mode "0" tails the path from the first output line, "1" tails the path given in fileListStr,
   * "2" returns the full shell output, and any other mode gives an error Result. Tails are capped
   * at 1000 lines by apacheReader, and any exception gives a generic error Result.
   */
  public Result CmonLogs(String testServer, String command, String mode, String fileListStr){
    Map<String, String> map=null;
    try {
      ServiceStatsExtLogger.log(20000, className, "CmonLogs", "CmonLogs main method called");
      String args = "";
      // If service is REDIS-SERVER then we will call this shell with different
      // args.
      if(!(command.equals("redis-server") || command.equals("queryhead"))){
        args = "--service "+ command +" " + "--action" + " " + "show_log_path";
      }else{
        args = "--service "+ command +" " + "--action" + " " + "show_logs_file";
      }
      long startTime = System.currentTimeMillis();
      Vector data = executeCommandResult("nsu_services", args, testServer);
      ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "Data in the vector=" + data.toString() + " length=>" + data.size());
      Result result = null;
      // Error Handling
      if (data==null || data.size() == 0 || data.get(0) == null) {
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput("Error in getting output from shell");
        result.setMessage("Error in getting output from shell");
        result.setErrorCode("505");
        return result;
      }else if(((String)data.get(0)).toString().startsWith("Error")){
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput(((String)data.get(0)).toString());
        result.setMessage(((String)data.get(0)).toString());
        result.setErrorCode("505");
        return result;
      }
      
      String viewFilePath = "";
      //Mode 0= View File directly
      if(mode.equals("0")){
        viewFilePath =  ((String)data.get(0)).toString();
      } else if(mode.equals("1")){
        viewFilePath = fileListStr;
      } else if(mode.equals("2")){
        result = new Result();
        result.setStatus("SUCCESS");
        // Mode 2 reads no file: each output line followed by a newline becomes the output.
        result.setOutput(getVectorToStringBuffer(data));
        result.setMessage("Direct View File Contents");
        result.setErrorCode("200");
        return result;
      } else {
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput("Please provide a valid mode");
        result.setMessage("Please provide a valid mode");
        result.setErrorCode("200");
        return result;
      }
      
      String fileData="";
      
      ServiceStatsExtLogger.log(20000, className, "CmonLogs", "File Path = " + viewFilePath);
      // apacheReader catches its own exceptions and returns them as error Results, and a directory
      // path comes back as a directory Result instead of file contents.
      return apacheReader(viewFilePath, 1000);
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "CmonLogs", "Error:= CmonLogs"+e.getMessage(),e);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setOutput("Error in getting data from server");
      result.setMessage("Error in getting data from server");
      result.setErrorCode("505");
      return result;
    }
  }
  
  /**
   * Joins the elements, adding "\n" after each one including the last, so ["a","b"] gives
   * "a\nb\n". A null list gives "", an empty list also gives "", and a null element is appended as
   * "null".
   */
  public String getVectorToStringBuffer(Vector<String> list){
    StringBuffer sb = null;
    try{
      if(list ==  null){
        return "";
      }else{
        sb = new StringBuffer();
        for(int i=0;i<list.size();i++){
          sb.append(list.get(i));
          sb.append("\n");
        }
        return sb.toString();
      }
    }catch(Exception e){
      ServiceStatsExtLogger.log(40000, className, "getVectorToStringBuffer", "Error:= Vector to String "+e.getMessage(),e);
    }
    return "";
  }
  
  /**
   * Fetches generator logs for testId and the generators in generatorList with the configured
   * summary shell, run with fileName as the user. A first line starting with "Error" makes an
   * error Result; otherwise every line joined with "\n" becomes both output and message.
   * Exceptions give an error Result carrying the exception message.
   */
  public Result GetGeneratorLogs(String fileName, String testId, String generatorList) {
    Vector data = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "GetGeneratorLogs", "GetGeneratorLogs main method called");
      String args = "";
      // Produces "-t <testId> -g <generatorList>", with generatorList inserted unchanged.
      args = "-t " + testId +" " + "-g" + " " + generatorList;
      String execute = Config.getValue("netcloud.generator.logs");
      if(execute == null || execute.equals(""))
        execute = "nie_generator_test_init_summary";
      ServiceStatsExtLogger.log(20000, className, "GetGeneratorLogs", "Execution Shell=> " + execute);
      data = executeCommandResult(execute, args, fileName);

      Result result = null;
      // Error Handling
      if (data != null && data.get(0) != null) {        
        if(((String)data.get(0)).toString().startsWith("Error")){
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");
          return result;
        } else {
          StringBuilder sb = new StringBuilder();
          // Each line gets a trailing newline, so a two-line output "x","y" becomes "x\ny\n" in
          // both output and message.
          for(int i=0; i<data.size(); i++){
            sb.append(((String)data.get(i)));
            sb.append("\n");
          }
          result = new Result();
          result.setStatus("SUCCESS");
          result.setOutput(sb.toString());
          result.setMessage(sb.toString());
          result.setErrorCode("200");
          return result;
        }
      }else{
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput(((String)data.get(0)).toString());
        result.setMessage(((String)data.get(0)).toString());
        result.setErrorCode("505");
        return result;
      }
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "GetGeneratorLogs", "Error:= CmonLogs"+e.getMessage(),e);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
      return result;
    }
  }
  
  /**
   * Returns the last maxLineToRead lines of the file at path in their original order. A missing
   * path gives an error Result with code "404", and a directory gives a SUCCESS Result holding the
   * path with the directory flag set and no contents. Exceptions inside are caught and returned as
   * error Results with code "404".
   */
  public Result apacheReader(String path, int maxLineToRead) throws IOException {
    ArrayList list = null;
    try{
      ServiceStatsExtLogger.log(20000, className, "apacheReader", "apacheReader main method called Path => " + path);
      long startTime = System.currentTimeMillis();
      String line;
      Result r;
      File file=new File(path);
      if(!file.exists()){
        r = new Result();
        r.setStatus("ERROR");
        r.setErrorCode("404");
        r.setOutput("Error in getting output from shell [File does not exist]");
        r.setMessage("Error in getting output from shell [File does not exist]");
        return r;
      } else if(file.isDirectory()){
        r = new Result();
        r.setStatus("SUCCESS");
        r.setErrorCode("200");
        r.setOutput(path);
        r.setMessage(path);
        r.setDirectory(true);
        return r;
      }
      ServiceStatsExtLogger.log(20000, className, "apacheReader", "max lines =" + maxLineToRead);
      long topN = maxLineToRead;
      list = new ArrayList();
      ServiceStatsExtLogger.log(10000, className, "apacheReader", "Plan data =>" + list);
      // The counter stops the loop after topN lines; a zero or negative limit reads nothing and
      // returns SUCCESS with empty output.
      long times = topN;
      String response = "";

      // Read the last lines of the file, newest first.
      ReversedLinesFileReader raf = new ReversedLinesFileReader(file);
      while (times > 0 && (line = raf.readLine()) != null) {        
        StringBuilder sb = new StringBuilder();
        sb.append(line);
        // Every line gets a newline, so the output ends with one even when the file's last line
        // had none.
        sb.append('\n');
        list.add(sb.toString());
        times--;
      }
      raf.close();
      Collections.reverse(list);
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(10000, className, "apacheReader", "Plan data =>" + list);
      ServiceStatsExtLogger.log(20000, className, "apacheReader", "Apache Reader Time Taken=>" + (endTime - startTime) + " ms.");
      r = new Result();
      r.setStatus("SUCCESS");
      r.setErrorCode("200");
      StringBuilder content = new StringBuilder();
      for (Object o : list)
        content.append(o);
      r.setOutput(content.toString());
      r.setMessage(content.toString());
      return r;
      
    } catch (Exception e) {
        ServiceStatsExtLogger.log(40000, className, "apacheReader", "Error:= apacheReader"+e.getMessage(),e);
        Result r = new Result();
        r.setStatus("ERROR");
        r.setErrorCode("404");
        r.setOutput(e.getMessage());
        r.setMessage(e.getMessage());
        return r;
    }
  }
  
  /**
   * Checks that a service's log or data location exists before download. nsu_services resolves the
   * path, run with cs as the user, and the Result message is the string "true" only when the file
   * exists, "false" otherwise. Every path, including the catch, assigns result, so a Result is
   * always returned.
   */
  public Result DownloadCmonLogs(String cs, String logLocation) {
    Result result = null;
    try {
      long startTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "DownloadCmonLogs", "DownloadCmonLogs main method called");
      String args = "";
      // If service is REDIS-SERVER then we will call this shell with different
      // args.
      if (!(logLocation.equals("redis-server") || logLocation.equals("queryhead") || logLocation.equals("postgres"))) {
        args = "--service " + logLocation + " " + "--action" + " " + "show_log_path";
      } else {
        args = "--service " + logLocation + " " + "--action" + " " + "show_data";
      }
      Vector data = executeCommandResult("nsu_services", args, cs);
      ServiceStatsExtLogger.log(10000, className, "DownloadCmonLogs", "Vector data=> " + data.toString());
      if(data != null && data.get(0) != null){
        if(((String)data.get(0)).toString().startsWith("Error")){
           result = new Result();
           result.setStatus("ERROR");
           result.setOutput(((String)data.get(0)).toString());
           result.setMessage("false");
           result.setErrorCode("505"); 
        }else{
           result = new Result();
           File f = new File(((String)data.get(0)).toString());
           
           // For mongo a missing file keeps the shell's first line as output; for other services a
           // fixed not-found text is used instead.
           if(logLocation.equals("mongo") && !f.exists()){
             result.setStatus("ERROR");
             result.setOutput(((String)data.get(0)).toString());
             result.setMessage("false");
             result.setErrorCode("404"); 
           }else if(!f.exists()){
             result.setStatus("ERROR");
             result.setOutput("File do not Exists.");
             result.setMessage("false");
             result.setErrorCode("404"); 
           }else{        
             result.setStatus("SUCCESS");
             result.setOutput(((String)data.get(0)).toString());
             result.setMessage("true");
             result.setErrorCode("200");
           }
           
       }
      }else{
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput(((String)data.get(0)).toString());
        result.setMessage(((String)data.get(0)).toString());
        result.setErrorCode("505");
      }
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "DownloadCmonLogs", "Cmon logs overall >" + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "DownloadCmonLogs", "Error:= DownloadCmonLogs"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }
  
  /**
   * Starts the service named logLocation through nsu_services, run with cs as the user. Only the
   * first output line is checked: an "Error" prefix gives ERROR, any other line gives SUCCESS with
   * that line, and no output at all counts as a successful start. Exceptions give an error Result
   * with the exception message.
   */
  public Result StartService(String cs, String logLocation) {
     Result result = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "StartService", "StartService main method called");
      long startTime = System.currentTimeMillis();
      Vector data = executeCommandResult("nsu_services", "--service "+ logLocation +" " + "--action" + " " + "start", cs);
      ServiceStatsExtLogger.log(10000, className, "StartService", "Command Output = " + data.toString());
      // An empty vector is reported as SUCCESS with a fixed message, since the shell may start the
      // service without printing anything.
      if(data != null && data.size() > 0){
        if(((String)data.get(0)).startsWith("Error")){          
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");          
        }else{
          result = new Result();
          result.setStatus("SUCCESS");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("200");
        }
      }else{
        result = new Result();
        result.setStatus("SUCCESS");
        result.setOutput("Command Initiated Successfully.");
        result.setMessage("Command Initiated Successfully.");
        result.setErrorCode("200");
      }
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "StartService", "Starts Service Overall = " + (endTime-startTime) + " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "StartService", "Error:= StartService"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }
  
  /**
   * Stops the service named logLocation, using the same Result rules as StartService, except that
   * a first line containing "Cannot" anywhere also counts as an error.
   */
  public Result StopService(String cs, String logLocation) {
    Result result = null;
    try {
      long startTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "StopService", "StopService main method called");
      Vector data = executeCommandResult("nsu_services","--service "+ logLocation +" " + "--action" + " " + "stop", cs);
      ServiceStatsExtLogger.log(10000, className, "StopService", "Command Output = " + data.toString());
      Log.debugLogAlways(className,"In method StopService", "", "", "Command Output = " + data.toString());
      if(data != null && data.size() > 0){
        // "Error" must be a prefix while "Cannot" may appear anywhere in the line; both produce
        // code "505" with the line as output and message.
        if(((String)data.get(0)).startsWith("Error") || ((String)data.get(0)).contains("Cannot")){
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");          
        }else{
          result = new Result();
          result.setStatus("SUCCESS");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("200");
        }
      }else{
        result = new Result();
        result.setStatus("SUCCESS");
        result.setOutput("Command Initiated Successfully.");
        result.setMessage("Command Initiated Successfully.");
        result.setErrorCode("200");
      }
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "StopService", "Stop Service Overall = " + (endTime-startTime) + " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "StopService", "Error:= StopService"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }
  
  /**
   * Restarts the service named logLocation, using the same first-line rules as StartService; its
   * duration is written with Log.debugLogAlways rather than the stats logger.
   */
  public Result RestartService(String cs, String logLocation) {
    Result result = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "RestartService", "RestartService main method called");
      long startTime = System.currentTimeMillis();
      Vector data = executeCommandResult("nsu_services","--service "+ logLocation +" " + "--action" + " " + "restart", cs);
      ServiceStatsExtLogger.log(10000, className, "RestartService", "Command Output = " + data.toString());
      if (data != null && data.size() > 0) {
        if (((String) data.get(0)).startsWith("Error")) {
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String) data.get(0)).toString());
          result.setMessage(((String) data.get(0)).toString());
          result.setErrorCode("505");
        } else {
          result = new Result();
          result.setStatus("SUCCESS");
          result.setOutput(((String) data.get(0)).toString());
          result.setMessage(((String) data.get(0)).toString());
          result.setErrorCode("200");
        }
      } else {
        result = new Result();
        result.setStatus("SUCCESS");
        result.setOutput("Command Initiated Successfully.");
        result.setMessage("Command Initiated Successfully.");
        result.setErrorCode("200");
      }
      long endTime = System.currentTimeMillis();
      Log.debugLogAlways(className,"RestartService", "","", "Restart Service Overall time >" + (endTime-startTime) + " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "RestartService", "Error:= Restart"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }
  
  /**
   * Runs the show_files action for logLocation and returns only the first output line. An "Error"
   * prefix gives ERROR; a null vector or null first line gives a fixed error text; an empty vector
   * makes get(0) throw, which the catch returns with the exception message.
   */
  public Result OpenFileCount(String cs, String logLocation) {
    Result result = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "OpenFileCount", "OpenFileCount main method called");
      Vector data = executeCommandResult("nsu_services", "--service "+ logLocation +" " + "--action" + " " + "show_files", cs);
      ServiceStatsExtLogger.log(10000, className, "OpenFileCount", "Command Output = " + data.toString());
      if(data != null && data.get(0) != null){
        if(((String)data.get(0)).startsWith("Error")){
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");
        }else{
          result = new Result();
          result.setStatus("SUCCESS");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("200");
        }
      }else{
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput("Error in getting output from shell");
        result.setMessage("Error in getting output from shell");
        result.setErrorCode("505");
      }
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "OpenFileCount", "Error:= OpenFileCount"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }
  
  /**
   * Returns a service's configuration from the show_config action. Unlike the other actions it
   * joins all output lines into the output, while the message holds only the first line; an
   * "Error" prefix on the first line gives ERROR instead.
   */
  public Result ShowProcessConfig(String cs, String logLocation) {
    Result result = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "ShowProcessConfig", "ShowProcessConfig main method called");
      String args = "";
      
      long startTime = System.currentTimeMillis();
      Vector data = executeCommandResult("nsu_services", "--service "+ logLocation +" " + "--action" + " " + "show_config", cs);
      //Error Handling
      if(data != null && data.get(0) != null){
        if(((String)data.get(0)).startsWith("Error")){
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");
        }else{
          result = new Result();
          result.setStatus("SUCCESS");
          String response = ((String)data.get(0)).toString();
          // Lines are joined with "\n" between them and none at the end, so "a","b","c" gives
          // "a\nb\nc".
          for(int i=1;i<data.size();i++){
            response = response + "\n" + ((String)data.get(i)).toString();
          }
          result.setOutput(response);
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("200");
        }
      }else{
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput("Error in getting output from shell");
        result.setMessage("Error in getting output from shell");
        result.setErrorCode("505");
      }
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "ShowProcessConfig", "Show Process Config overall time => " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "ShowProcessConfig", "Error:= ShowProcessConfig"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }
  
  /**
   * Runs the show action for logLocation and returns only the first output line, with the same
   * "Error" prefix and missing-output handling as OpenFileCount.
   */
  public Result ShowProcessInfo(String cs, String logLocation) {
    Result result = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "ShowProcessInfo", "ShowProcessInfo main method called");
      long startTime = System.currentTimeMillis();
      Vector data = executeCommandResult("nsu_services", "--service "+ logLocation +" " + "--action" + " " + "show", cs);
      if((data != null && data.get(0) != null)){
        if(((String)data.get(0)).startsWith("Error")){
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");
      }else{
          result = new Result();
          result.setStatus("SUCCESS");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("200");
        }
      }else{
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput("Error in getting output from shell");
        result.setMessage("Error in getting output from shell");
        result.setErrorCode("505");
      }
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "ShowProcessInfo", "CShow process info overall time =>" + (endTime - startTime)+ " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "ShowProcessInfo", "Error:= ShowProcessInfo"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }
  
  /**
   * Executes a shell command and returns its output, one line per element.
   * @param shellPath
   * shell to execute
   * @param args
   * arguments passed to the shell
   * @param user
   * user the shell is executed as
   * @return
   * the output lines, or null if the execution failed
   * @throws Exception
   */

  public Vector<String> executeCommandResult(String shellPath, String args, String user) throws Exception {
    try {
      long startTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "executeCommandResult", "executeCommandResult main method called");
      // A new CmdExec is created for each call, and user is passed in both user positions, as in
      // getTestRunStatus.
      Vector res = new CmdExec().getResultByCommand(shellPath, args, 1, user, user);
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "executeCommandResult", "Exexute shell === " + shellPath + " Args = " + args + " User =" + user + " time taken =" + (endTime-startTime) + " ms.");
      return res;
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "executeCommandResult", "Error:= executeCommandResult"+e.getMessage(),e);
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Copies the file at path into the temp folder under the configured work path by running cp, and
   * returns whether the copy command reported success. Any exception, including one from the
   * command call, gives false.
   */
  public boolean copyDownloadedFile(String path) { 
    try {
      ServiceStatsExtLogger.log(20000, className, "copyDownloadedFile", "copyDownloadedFile main method called");
      CmdExec cmd = new CmdExec();
      String targetPath = Config.getWorkPath() + "/webapps/netstorm/temp";
      ServiceStatsExtLogger.log(20000, className, "copyDownloadedFile", "Path:" + path + " || Copied Path:" + targetPath);
      // This overload returns a Boolean status and receives a fresh output vector; source and
      // target are joined with a single space into one argument string.
      Boolean res = cmd.getResultByCommand(new Vector<String>(), "cp", path + " " + targetPath, 1, "dorrerio" ,null);
      
      ServiceStatsExtLogger.log(20000, className, "copyDownloadedFile", "Result=>" + res);
      // res is a Boolean, so a null value would throw on unboxing here and the catch would return
      // false.
      if(!res)
        return false;
      else
        return true;
      
    }catch (Exception e) {
      return false;
    }
  }

  /**
   * Fetches the list of commands available to user from nsu_services. On success the first output
   * line is split on "|" into the command list and the message is set to "SUCCESS"; output and
   * error code are left unset in that case. Errors follow the usual "Error" prefix and
   * missing-output rules.
   */
  public Result CommandList( String user) {
    Result result = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "CommandList", "CommandList main method called");
      long startTime = System.currentTimeMillis();
      Vector data = executeCommandResult("nsu_services", "--command command_list", user);
      if((data != null && data.get(0) != null)){
        if(((String)data.get(0)).startsWith("Error")){
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");
      }else{
          result = new Result();
          result.setStatus("SUCCESS");
          // Only the first line is split, so "ls|df|top" gives three commands and any later output
          // lines are ignored.
          String comm[] = rptUtilsBean.split(((String)data.get(0)).toString(),"|");
          result.setMessage("SUCCESS");
          result.setCommandList(comm);
        }
      }else{
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput("Error in getting output from shell");
        result.setMessage("Error in getting output from shell");
        result.setErrorCode("505");
      }
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "CommandList", "CShow process info overall time =>" + (endTime - startTime)+ " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "CommandList", "Error:= ShowProcessInfo"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    }
    return result;
  }

  /**
   * Runs a named command through nsu_services as user and returns all its output lines, each
   * followed by "\n", as both output and message; on success the error code is left unset. An
   * "Error" prefix on the first line or missing output gives an error Result, and exceptions are
   * caught and reported.
   */
  public Result ExecuteApplianceCommand(String user, String command) throws Exception, OutOfMemoryError {
    Result result = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "ExecuteApplianceCommand", "ExecuteApplianceCommand main method called...");
      long startTime = System.currentTimeMillis();
      // The command text is appended after "--command" without change.
      Vector data = executeCommandResult("nsu_services", "--command " + command, user);
      if((data != null && data.get(0) != null)){
        if(((String)data.get(0)).startsWith("Error")){
          result = new Result();
          result.setStatus("ERROR");
          result.setOutput(((String)data.get(0)).toString());
          result.setMessage(((String)data.get(0)).toString());
          result.setErrorCode("505");
      }else{
          result = new Result();
          result.setStatus("SUCCESS");
          StringBuffer sb = new StringBuffer();
          for(int i=0;i<data.size();i++){
            sb.append((String)data.get(i));
            sb.append("\n");
          }
          result.setOutput(sb.toString());
          result.setMessage(sb.toString());
        }
      }else{
        result = new Result();
        result.setStatus("ERROR");
        result.setOutput("Error in getting output from shell");
        result.setMessage("Error in getting output from shell");
        result.setErrorCode("505");
      }
      long endTime = System.currentTimeMillis();
      ServiceStatsExtLogger.log(20000, className, "CommandList", "CShow process info overall time =>" + (endTime - startTime)+ " ms.");
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, className, "CommandList", "Error:= ShowProcessInfo"+e.getMessage(),e);
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
    } catch (OutOfMemoryError e) {
      result = new Result();
      result.setStatus("ERROR");
      result.setOutput("");
      result.setMessage(e.getMessage());
      result.setErrorCode("505");
      throw e;
    }
    return result;
  }
}
