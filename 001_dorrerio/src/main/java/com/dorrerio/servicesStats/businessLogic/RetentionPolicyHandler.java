/*
 * Keeps a retention-policy configuration document in a repository collection, and runs system
 * commands to report test-run usage, list and restore recycle-bin entries, remove test runs,
 * delete components and list component sizes. configureRetentionPolicy builds one CONFIG entry
 * from the DTO's pipe-separated fields and passes it to saveInMongodb. saveInMongodb first reads
 * the stored document through readFromMongodb and then inserts or updates by its "$oid".
 * getRetentionPolicyConfig reads the same document back and lays stored cleanup times over
 * built-in defaults. Command-backed methods check caller values with isSafeArg or isSafeDateArg
 * before building the command line, split each output line on '|' and map fields by position to
 * JSON keys. getUsageReportData sums and maximises per-run figures, which downloadUsageReportData
 * renders into a PDF, Excel or Word table.
 */
package com.dorrerio.servicesStats.businessLogic;

import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.dorrerio.servicesStats.dto.Result;
import com.dorrerio.servicesStats.dto.RetentionConfigDTO;
import com.dorrerio.servicesStats.dto.RetentionPolicyOutput;
import com.dorrerio.servicesStats.dto.UsageReportDTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Excel;
import pac1.Bean.NetHavocExtLogger;
import pac1.Bean.PDF;
import pac1.Bean.ServiceStatsExtLogger;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

/**
 * Holds no per-instance state: each call creates its own JSON objects, command runner and
 * repository handle, so any instance can serve any call.
 */
public class RetentionPolicyHandler {
  
  
  /**
   * Passed as the class tag in the log calls below.
   */
  public static String classname = RetentionPolicyHandler.class.getSimpleName();
  /**
   * Filled once with eight data category names by the static block; being public, static and
   * mutable, any change made to it is seen by every user of the class.
   */
  public static HashSet<String> dataInfo = new HashSet<String>();
  /**
   * Collection holding the retention configuration. find and update use this field, but the insert
   * in saveInMongodb passes the same name as a literal, so the two must be renamed together.
   */
  public static String COLLECTION_CAV_RET_MGR_CONF = "cav_ret_mgr_conf";
  
  static {
    // Runs once when the class is loaded, before any method can read dataInfo.
    dataInfo.add("raw_data");
    dataInfo.add("csv");
    dataInfo.add("logs");
    dataInfo.add("db");
    dataInfo.add("graph_data");
    dataInfo.add("har_file");
    dataInfo.add("pagedump");
    dataInfo.add("test_data");
  }
  /**
   * Empty entry point; running the class directly does nothing.
   */
  public static void main(String[] args) {
  }
  /**
   * Configure Retention Policy Data
   * @param configData
   * @return
   */
  public String configureRetentionPolicy(RetentionConfigDTO configData) {
    // Receives the repository's reply from saveInMongodb; its "msg" becomes the error text when
    // the save does not pass.
    JSONObject mongoJsonObject = null;
    JSONObject jsonObject = null;
    
    jsonObject = new JSONObject();
    try {
      
      
      // Upper-case keys here are the ones getRetentionPolicyConfig reads back, so renaming one
      // requires the same change on the read side.
      JSONObject configJsonObject = new JSONObject();
      configJsonObject.put("ENABLED", configData.getEnableRetentionPolicy()); 
      configJsonObject.put("LOG_FILE_SIZE", configData.getLogFileSize()); 
      configJsonObject.put("LOG_LEVEL", configData.getLogLevel());
      configJsonObject.put("RECYCLE_BIN_TIME", configData.getRecycleBinTime());
      configJsonObject.put("MODE", configData.getRetentionMode());
      configJsonObject.put("AUDIT_LOG_FILE_SIZE", configData.getAuditLogFileSize());
      configJsonObject.put("BACKUP_PATH", configData.getBackupPath());
      // CONTROLLER is not taken from the DTO but from Config.getWorkPath(), so each save records
      // the work path of the server that handled the request.
      configJsonObject.put("CONTROLLER", Config.getWorkPath());
      configJsonObject.put("NEGATIVE_DAYS", configData.getNegativeDays());
      
      
      // The CLEANUP list is built from two parallel '|' separated strings paired by index, e.g.
      // names "raw_data|csv" with times "15d|60d" give {name: raw_data, time: 15d} and {name: csv,
      // time: 60d}.
      JSONArray cleanUpJsonArray = new JSONArray();
      // Unlike the two lists below, this one has no empty-input guard: an empty name string splits
      // to one empty element, which still produces a single entry with an empty name.
      String[] cleanUpName = configData.getCleanupDetailsName().split("\\|");
      String[] cleanUpTime = configData.getCleanupDetailsTime().split("\\|");
     
      
      ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy", "Clean up array = "+ Arrays.toString(cleanUpName) + " Clean Up data = " + Arrays.toString(cleanUpTime));
      
      // The time list must have at least as many elements as the name list; a shorter one throws
      // ArrayIndexOutOfBoundsException, which the catch at the end turns into the generic error
      // result.
      for(int i = 0; i < cleanUpName.length; i++) {
        
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("name", cleanUpName[i]);
        jsonObj.put("time", cleanUpTime[i]);
        cleanUpJsonArray.add(jsonObj);
      }
      configJsonObject.put("CLEANUP" , cleanUpJsonArray);
      
      // negative paths
      
      JSONArray cleanUpPathJsonArray = new JSONArray();
      // Negative-day entries follow the same index pairing as CLEANUP; a null getter value makes
      // split throw and also ends in the generic error.
      String[] negPathName = configData.getCleanupNegativeDaysName().split("\\|");
      String[] negPathTime = configData.getCleanupNegativeDaysTime().split("\\|");
     
      
       
      ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy", "Clean up negative path array = "+ Arrays.toString(negPathName) + " Clean Up path value = " + Arrays.toString(negPathTime));
      
      // String.split on an empty string returns one empty element, so checking the first element
      // is what keeps an empty input from adding a blank entry; the array is then stored empty.
      if(negPathName != null && negPathName.length > 0 && negPathName[0] != null && !negPathName[0].equals("")) {
        for(int i = 0; i < negPathName.length; i++) {
          
          JSONObject jsonObj = new JSONObject();
          jsonObj.put("name", negPathName[i]);
          // negPathTime[i] must exist for every name; a shorter time list aborts the whole save
          // through the catch.
          jsonObj.put("time", negPathTime[i]);
          cleanUpPathJsonArray.add(jsonObj);
        }
      }

      configJsonObject.put("CLEANUP_NEGATIVE_DAYS" , cleanUpPathJsonArray);
      
      // custom paths
      
      JSONArray cleanUpCustomJsonArray = new JSONArray();
      // Custom cleanup paths use the same name/time pairing and empty-input handling as the
      // negative-day list above.
      String[] cleanUpCustomName = configData.getCustomCleanUpPath().split("\\|");
      String[] cleanUpCustomTime = configData.getCustomCleanUpVal().split("\\|");
     
      
       
      ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy",  "custom cleanup array = "+ Arrays.toString(cleanUpCustomName) + " Clean Up data = " + Arrays.toString(cleanUpCustomTime));
      
      // Same first-element test as above: an empty custom path string yields an empty
      // CUSTOM_CLEAN_PATH array instead of one blank entry.
      if(cleanUpCustomName != null && cleanUpCustomName.length > 0 && cleanUpCustomName[0] != null && !cleanUpCustomName[0].equals("")) {
        for(int i = 0; i < cleanUpCustomName.length; i++) {
          
          JSONObject jsonObj = new JSONObject();
          jsonObj.put("name", cleanUpCustomName[i]);
          jsonObj.put("time", cleanUpCustomTime[i]);
          cleanUpCustomJsonArray.add(jsonObj);
        }
      }

      configJsonObject.put("CUSTOM_CLEAN_PATH" , cleanUpCustomJsonArray);      
       
      // CONFIG holds exactly one object; getRetentionPolicyConfig reads element 0 of this array.
      JSONArray configJsonArray = new JSONArray();
      configJsonArray.add(configJsonObject);

      JSONObject obj = new JSONObject();
      obj.put("CONFIG", configJsonArray);
      // lmd records the save time in epoch milliseconds; it sits next to CONFIG at the top level
      // of the document.
      obj.put("lmd", System.currentTimeMillis());

      // saveInMongodb reads the stored document first and either inserts this object or updates
      // the existing one by its id.
      mongoJsonObject = saveInMongodb(obj);
      // Passing means a non-null reply whose "status", if present, is true and whose "Status" is
      // not "FAIL".
      if (isMongoJsonObjectPass(mongoJsonObject, "Retention Policy")) {
        Result result = new Result();
        result.setMessage("Retention Policy configuration saved successfully.");
        result.setStatus("SUCCESS");
        return Utility.getJson(result);
      } else {
        Result result = new Result();
        // The repository's "msg" value is serialized to JSON text and used as the message, so a
        // plain string message arrives wrapped in quotes.
        result.setMessage(Utility.getJson(mongoJsonObject.get("msg")));
        result.setStatus("Error");
        return Utility.getJson(result);
      }

    } catch (Exception ex) {
      // Any exception, including mismatched name/time list lengths, ends here with a fixed
      // message; the cause only goes to the stack trace.
      ex.printStackTrace();
      Result result = new Result();
      result.setMessage("Error in Configure Retention Policy.");
      result.setStatus("Error");
      return Utility.getJson(result);
    }
  }
  
  /**
   * Get Retention Policy Data
   * @return
   */
    public String getRetentionPolicyConfig() {

    // Holds the stored document; null means the collection has no document.
    JSONObject jsonObject = null;
    JSONArray firstJsonArray = null;
    
   
    // Default cleanup period per category, e.g. raw_data "15d" and graph_data "3y". Stored CLEANUP
    // entries only replace values for keys already here, so the reply always carries these
    // nineteen keys and drops any stored name not among them.
    HashMap<String, String> map = new HashMap<String, String>();
    
    
    //cleanup map
    map.put("raw_data", "15d");
    map.put("csv", "60d");
    map.put("graph_data", "3y");
    map.put("db", "6m");
    map.put("db_agg", "3y");
    map.put("har_file", "3m");
    map.put("pagedump", "1m");
    map.put("test_data", "1m");
    map.put("logs", "6m");
    map.put("tr", "1y");
    map.put("dbg_tr", "4w");
    map.put("arch_tr", "3y");
    map.put("gen_tr", "3m");
    map.put("ocx", "1m");
    map.put("na_traces", "6m");
    map.put("access_log", "6m");
    map.put("reports", "3m");
    map.put("configs", "2m");
    map.put("log_mon_config", "2w");
    
    
    
    
    // Every failure inside the try, including a document without a usable CONFIG array, is
    // reported through the catch at the end as a generic error result.
    try {
      RetentionPolicyOutput policyOutput = new RetentionPolicyOutput();
      jsonObject = new JSONObject();
      // readFromMongodb returns the first document of the collection, or null when the collection
      // is empty.
      jsonObject = readFromMongodb();
      JsonObject gsonObj = null;
      JsonArray jsonArr = null;

      // A null document and a repository failure both fail the pass check; they are told apart
      // here so the caller can see whether nothing was stored or the read itself failed.
      if (!isMongoJsonObjectPass(jsonObject, "Retention Policy")) {
        if (jsonObject == null) {
          Result result = new Result();
          result.setMessage("No configuration is present in Collections for Retention Policy");
          result.setStatus("Error");
          return Utility.getJson(result);
        } else {
          Result result = new Result();
          result.setMessage(Utility.getJson(jsonObject.get("msg")));
          result.setStatus("Error");
          return Utility.getJson(result);
        }
      } 
       
        // The document is reparsed from its text form into a Gson tree so the typed accessors
        // (getAsString, getAsLong, getAsJsonArray) can be used on it.
        gsonObj = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        jsonArr = (JsonArray) gsonObj.getAsJsonArray("CONFIG");
        
        firstJsonArray = (JSONArray) jsonObject.get("CONFIG");
        
        // Only the first CONFIG element is read, matching the single-element array
        // configureRetentionPolicy writes; an empty array throws and ends in the catch.
        JsonObject jsonObj = (JsonObject) jsonArr.get(0);
        
        // Each scalar setting is copied as a string only when its key is present, otherwise the
        // DTO keeps whatever value it had on creation.
        if(jsonObj.get("ENABLED") != null && !jsonObj.get("ENABLED").equals(""))
          policyOutput.setEnableRetentionPolicy(jsonObj.get("ENABLED").getAsString());
        
        if(jsonObj.get("LOG_FILE_SIZE") != null && !jsonObj.get("LOG_FILE_SIZE").equals(""))
          policyOutput.setLogFileSize(jsonObj.get("LOG_FILE_SIZE").getAsString());
        
        if(jsonObj.get("LOG_LEVEL") != null && !jsonObj.get("LOG_LEVEL").equals(""))
          policyOutput.setLogLevel(jsonObj.get("LOG_LEVEL").getAsString());
        
        if(jsonObj.get("AUDIT_LOG_FILE_SIZE") != null && !jsonObj.get("AUDIT_LOG_FILE_SIZE").equals(""))
          policyOutput.setAuditLogFileSize(jsonObj.get("AUDIT_LOG_FILE_SIZE").getAsString());
        
        if(jsonObj.get("RECYCLE_BIN_TIME") != null && !jsonObj.get("RECYCLE_BIN_TIME").equals(""))
          policyOutput.setRecycleBinTime(jsonObj.get("RECYCLE_BIN_TIME").getAsString());
        
        if(jsonObj.get("MODE") != null && !jsonObj.get("MODE").equals(""))
          policyOutput.setRetentionMode(jsonObj.get("MODE").getAsString());
        
        if(jsonObj.get("BACKUP_PATH") != null && !jsonObj.get("BACKUP_PATH").equals(""))
          policyOutput.setBackupPath(jsonObj.get("BACKUP_PATH").getAsString());

        if(jsonObj.get("CONTROLLER") != null && !jsonObj.get("CONTROLLER").equals(""))
          policyOutput.setController(jsonObj.get("CONTROLLER").getAsString());
        
        if(jsonObj.get("NEGATIVE_DAYS") != null && !jsonObj.get("NEGATIVE_DAYS").equals(""))
          policyOutput.setNegativeDays(jsonObj.get("NEGATIVE_DAYS").getAsString());
        
        // CLEANUP values reach the caller through the cleanup map set below; these two lists are
        // handed to the DTO without entries.
        ArrayList<String> cleanUpPathName =new ArrayList<>();
        ArrayList<String> cleanupPathValue = new ArrayList<>();
        
        // Negative-day and custom-path entries are returned as parallel lists, so index i of a
        // name list matches index i of its time list.
        ArrayList<String> cleanupNegativeDaysName = new ArrayList<>();
        ArrayList<String> cleanupNegativeDaysTime = new ArrayList<>();
        
        ArrayList<String> customCleanUpPath = new ArrayList<>();
        ArrayList<String> customCleanUpVal = new ArrayList<>();
        
        
       // cleanup path
        if(jsonObj.get("CLEANUP") != null) {
          JsonArray cleanUpArray = jsonObj.getAsJsonArray("CLEANUP");
          for(int i = 0; i < cleanUpArray.size(); i++) {
            JsonObject tempObj = (JsonObject)cleanUpArray.get(i);
            
            // Worked case: a stored entry {name: csv, time: 90d} turns the default "60d" into
            // "90d", while {name: foo, time: 1d} is ignored because foo is not a default key. A
            // stored entry without "name" or "time" throws here.
            if(map != null && map.containsKey(tempObj.get("name").getAsString())) {
              map.put(tempObj.get("name").getAsString(), tempObj.get("time").getAsString());
            }
          }
        }
        
      // neg cleanup path
        if(jsonObj.get("CLEANUP_NEGATIVE_DAYS") != null) {
          // Entries are copied in stored order with no filtering, so duplicates or empty names
          // stored earlier come back unchanged.
          JsonArray cleanUpNegArray = jsonObj.getAsJsonArray("CLEANUP_NEGATIVE_DAYS");
          for(int i = 0; i < cleanUpNegArray.size(); i++) {
            JsonObject tempObj = (JsonObject)cleanUpNegArray.get(i);
            cleanupNegativeDaysName.add((String)tempObj.get("name").getAsString());
            cleanupNegativeDaysTime.add(tempObj.get("time").getAsString());
          }
        }
        
    //custom clean up path
        if(jsonObj.get("CUSTOM_CLEAN_PATH") != null) {
          // Same copy as the negative-day list; a missing "name" or "time" in any entry aborts the
          // whole read through the catch.
          JsonArray customCleanUpArray = jsonObj.getAsJsonArray("CUSTOM_CLEAN_PATH");
          for(int i = 0; i < customCleanUpArray.size(); i++) {
            JsonObject tempObj = (JsonObject)customCleanUpArray.get(i);
            customCleanUpPath.add((String)tempObj.get("name").getAsString());
            customCleanUpVal.add(tempObj.get("time").getAsString());
          }
        }
        
        
        policyOutput.setCleanUpPathName(cleanUpPathName);
        policyOutput.setCleanupPathValue(cleanupPathValue);
        policyOutput.setCleanupNegativeDaysName(cleanupNegativeDaysName);
        policyOutput.setCleanupNegativeDaysTime(cleanupNegativeDaysTime);
        policyOutput.setCustomCleanUpPath(customCleanUpPath);
        policyOutput.setCustomCleanUpVal(customCleanUpVal);
        
        // The merged defaults-plus-stored map is the reply's source of cleanup periods per
        // category.
        policyOutput.setCleanupmap(map);
        
        
        // Start and end times are read from the top level of the document, not from CONFIG, and
        // only when both exist; configureRetentionPolicy does not write them, and if either is
        // missing both are reported as 0.
        if(gsonObj != null && gsonObj.has("data_ret_start_time") && gsonObj.has("data_ret_end_time")) {
          policyOutput.setStartTime(gsonObj.get("data_ret_start_time").getAsLong());
        
          policyOutput.setEndTime(gsonObj.get("data_ret_end_time").getAsLong());
        } else {
          policyOutput.setStartTime(0L);
          policyOutput.setEndTime(0L);
        }
        
        
      return Utility.getJson(policyOutput);
    } catch (Exception ex) {
      // Logged under the "ConfigureRetentionPolicy" method tag even though this is the read path,
      // so log searches for read failures must use that tag.
      ex.printStackTrace();
      ServiceStatsExtLogger.log(40000, classname, "ConfigureRetentionPolicy", "Error in Configuring a Retention Policy." + ex.getMessage(), ex);
      Result result = new Result();
      result.setMessage("Error in getting  Retention Policy.");
      result.setStatus("Error");
      return Utility.getJson(result);
    }
  }
    
  
  
  
  /**
   * Get Usage Report Data
   * @param startDate
   * @param endDate
   * @return
   */
  public String getUsageReportDataJson(String startDate, String endDate) {
    
    // Gson serializes the DTO's fields, including the JSONArray of rows, into one JSON string.
    return RetentionPolicyHandler.getJson(this.getUsageReportData(startDate, endDate));
  }
    
  /**
   * Generates the usage report file.
   * @param format 0 = PDF, 1 = Excel, 2 = Word
   */
  public String downloadUsageReportData(String startDate, String endDate, int format, String productType) {
    // Ends up holding either an "Error" key, a "path" key, or nothing when an exception occurred.
    JSONObject jsonObject = new JSONObject();
    
    try {
      String fileName = "";

      // The report data is rebuilt by rerunning the usage command rather than reusing an earlier
      // result, so the file reflects the command's output at download time.
      UsageReportDTO usageReportDTO = this.getUsageReportData(startDate, endDate);
      // Any exception from here on, such as a row field that does not parse as a number, is caught
      // below and the caller receives an empty JSON object.
      int size = usageReportDTO.getUsageReportInfo().size();
      if (size < 1) {
        jsonObject.put("Error", "No Data Found");
        return RetentionPolicyHandler.getJson(jsonObject);
      }
      
      String reportTitle = "Test Usage Report";     
      // Slashes in the date range become dashes in the banner text passed to the file generators.
      String bannerStr = (startDate + " to " + endDate).replaceAll("/", "-");
      
      // Current epoch milliseconds as text, passed to each generator along with the banner.
      String dateVal = System.currentTimeMillis() + "";
      
      // Row 0 holds the twelve headers and rows 1 to size hold data, e.g. three report rows give a
      // 4 by 12 table.
      String[][] output = new String[size + 1][12];      
      // The generators receive a list holding a single inner list of nine summary lines, added in
      // the order shown below.
      ArrayList usageInfo = new ArrayList();     
      ArrayList usageReportInfo = new ArrayList();
      
      // Default-locale formatting groups digits and rounds to at most three decimals, e.g.
      // 12345.6789 becomes "12,345.679" in an English locale.
      NumberFormat nf = NumberFormat.getInstance();

      String totalRunTime = "Total Run Time : " + usageReportDTO.getSumOfDuration();
      String maxOfMaxVuaers = "Max (Max Vusers) : " + nf.format(usageReportDTO.getMaxOfMaxVUser());
      String maxOfAvgVusers = "Max (Avg Vusers) : " + nf.format(usageReportDTO.getMaxOfavgVUser());
      String sumAvgVuserHours = "Sum (Avg Vusers Hours) : " + usageReportDTO.getSumOfavgVuserHour();
      String sumMaxVuserHours = "Sum (Max Vusers Hours) : " + usageReportDTO.getSumOfmaxVuserHours();
      String maxOfMaxPagePerMin = "Max (Max Page Views/min) : " + nf.format(usageReportDTO.getMaxOfmaxPageViewPerMin());
      String maxOfAvgPagePerMin = "Max (Avg Page Views/min) : " + nf.format(usageReportDTO.getMaxOfavgPageViewPerMin());
      String testRunCount = "Total Test Runs : " + usageReportDTO.getTestRunCount();
      String sumTotalPageViews = "Sum (Total Page Views): " + nf.format(usageReportDTO.getSumOfPageViews());
    
      usageInfo.add(testRunCount);
      usageInfo.add(totalRunTime);
      usageInfo.add(maxOfMaxVuaers);
      usageInfo.add(maxOfAvgVusers);
      usageInfo.add(sumAvgVuserHours);
      usageInfo.add(sumMaxVuserHours);
      usageInfo.add(maxOfMaxPagePerMin);
      usageInfo.add(maxOfAvgPagePerMin);
      usageInfo.add(sumTotalPageViews);
      
      usageReportInfo.add(usageInfo);
      
      // Only the first header depends on the product type; a null productType throws here and the
      // method returns an empty object.
      if (productType.equals("netdiagnostics")) {
       output[0][0] = "Session No.";
      }else{
        output[0][0] = "Test Run";
      }
      
      output[0][1] = "Start Time";
      output[0][2] = "Run Time";
      output[0][3] = "Max Vusers";
      output[0][4] = "Avg Vusers";
      output[0][5] = "Vusers Hours (Max)";
      output[0][6] = "Vusers Hours (Avg)";
      output[0][7] = "Page Views/Min(Max)";
      output[0][8] = "Page Views/Min(Avg)";
      output[0][9] = "Total Page Views";
      output[0][10] = "Scenario Name";
      output[0][11] = "Started By";
      
      // Output row i is filled from report element i - 1 because row 0 is the header row.
      for (int i = 1; i <= size; i++) {   
        JSONObject temp = (JSONObject) usageReportDTO.getUsageReportInfo().get(i - 1);
        
        output[i][0] = (String) temp.get("testRunInfo");
        output[i][1] = (String) temp.get("startdate");
        output[i][2] = (String) temp.get("duration");
        
        // Concatenating with "" lets a number or a string be parsed the same way; a missing key
        // becomes "null", which fails to parse and abandons the whole file.
        double maxVuser = Double.parseDouble(temp.get("maxVuser")+"");
        
        output[i][3] = nf.format(maxVuser);
        
        double avgUser = Double.parseDouble(temp.get("avgVuser")+"");
        output[i][4] =  nf.format(avgUser);
        
        output[i][5] = (String) temp.get("vuserHourMax");
        output[i][6] = (String) temp.get("vUserHourAvg");
        
        double maxpageViewPerMin = Double.parseDouble(temp.get("maxpageViewPerMin")+"");
        output[i][7] = nf.format(maxpageViewPerMin);
        
        double avgPageViewPerMin = Double.parseDouble(temp.get("avgPageViewPerMin")+"");
        output[i][8] = nf.format(avgPageViewPerMin);
        
        // Pages complete gets its own fallback to 0 because getUsageReportData stores "-" for rows
        // that lack that column.
        double pageComplete = 0;
        try {
          pageComplete = Double.parseDouble(temp.get("pageComplete") + ""); // Maximum number of pages executed on all controller for a test
        } catch (Exception ex) {
          
        }
     
        output[i][9] = nf.format(pageComplete);
        
        output[i][10] = (String) temp.get("sceanario");
        output[i][11] = (String) temp.get("owner");
      }
      
      String backSlashLogo[] = new String[0];
      
      // Format 0 gives PDF, 1 Excel and 2 Word; any other value leaves fileName empty and the
      // reply path becomes just "common/".
      if (format == 0) {

        int widthPixel = 1000;
        // Eleven widths of 1000 pixels, with the two page-views-per-minute columns at positions 7
        // and 8 widened by 200.
        int[] colWidth = new int[] {widthPixel, widthPixel, widthPixel, widthPixel, widthPixel, widthPixel, widthPixel, widthPixel + 200, widthPixel + 200, widthPixel, widthPixel};       
        PDF.setColWidth(null, colWidth);
        // The generator returns the file name, which is then prefixed with "common/" in the reply.
        fileName = PDF.generatePDFForStats(bannerStr, dateVal, "",null, "", usageReportInfo, null, "", backSlashLogo, "", output, 11, "", "", null, null, "", reportTitle, "-1");           

      } else if (format == 1) {
        // Row index 1 is passed to the Excel generator as the only entry of formatRows.
        int[] formatRows = new int[]{1};
       fileName = Excel.generateExcelForStats(bannerStr, dateVal, "",null, usageReportInfo, formatRows, "", backSlashLogo, output, 11, "", "", reportTitle);
      } else if (format == 2) {
        // Word widths use the same layout as the PDF ones, with a 7000 base and 100 extra for
        // positions 7 and 8.
        int widthPixel = 7000;
        int[] colWidth = new int[] {widthPixel, widthPixel, widthPixel, widthPixel, widthPixel, widthPixel, widthPixel, widthPixel + 100, widthPixel + 100, widthPixel, widthPixel};
        WordDoc.setColWidth(null, colWidth);
        fileName = WordDoc.generateWordDocForStats(bannerStr, dateVal, "",null, "", usageReportInfo, null, "", null, "", output, 11, "", "", "", reportTitle);
      }
      
      jsonObject.put("path", "common/" + fileName);
      return RetentionPolicyHandler.getJson(jsonObject);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reached only after an exception, returning whatever the object held at that point, usually
    // "{}".
    return RetentionPolicyHandler.getJson(jsonObject);
  }
  
    
  /**
   * Runs the usage report command and aggregates its pipe-separated lines.
   */
  public UsageReportDTO getUsageReportData(String startDate, String endDate) {

    // Each output line of this command describes one test run as '|' separated fields.
    String commandName = "nsi_get_usages_report_data";
    String args = "";
    UsageReportDTO usageReportDTO = new UsageReportDTO();
    // Totals and maxima start at 0, so a report with no parsable rows shows zeros and no maximum
    // can go below 0.
    long maxOfMaxVUser = 0;
    double MaxOfavgVUser = 0d;
    long sumOfmaxVuserHours = 0;
    double SumOfavgVuserHour = 0d;
    double MaxOfmaxPageViewPerMin = 0d;
    double MaxOfavgPageViewPerMin = 0d;
    long sumOfDuration = 0;
    long testRunCount = 0;
    long sumOfPageViews = 0;
    try {
      
       NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Start Date = " + startDate + " End Date == " + endDate);
        // Date options are added only when both dates are non-blank; otherwise the command runs
        // with no arguments and reports without a date filter.
        if (startDate != null && !startDate.trim().equals("") && endDate != null && !endDate.trim().equals("")) {
         // Either date failing the check returns an empty DTO without running the command.
         if (!isSafeDateArg(startDate) || !isSafeDateArg(endDate))
           return usageReportDTO;
         // Builds "-s <start> -e <end>" from the values exactly as given, untrimmed.
         args = "-s " + startDate + " -e " + endDate;

      }
      NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Command - " + commandName + ", Args = " + args);
      Vector outputVector = new CmdExec().getResultByCommand(commandName, args, 1, "root", "root");
      // Numbers the kept rows from 1 in output order; skipped lines do not use up a number.
      int count =1;
      JSONArray dataJsonArray = new JSONArray();
        if (outputVector != null && outputVector.size() > 0) {
          for (int i = 0; i < outputVector.size(); i++) {
            NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Data Line = " + (String) outputVector.get(i));
           // A line containing "File is not present" aborts with an empty DTO, discarding any rows
           // already collected.
           if (((String) outputVector.get(i)).contains("File is not present")) { // test run data not found
              NetHavocExtLogger.log(20000, classname, "getUsageReportData", "File Not Present So Output is blank ");
              return usageReportDTO;
            }
            if(outputVector.get(i) != null && !((String)outputVector.get(i)).equals("")) {
            
              // Field layout: 0 test run, 1 start date, 2 duration in seconds, 3 max vusers, 4 avg
              // vusers, 5 and 6 max and avg vuser-hours in seconds, 7 and 8 max and avg page views
              // per minute, 9 scenario, 10 owner, 12 pages complete; field 11 is not read.
              String[] dataArr = ((String)outputVector.get(i)).split("\\|");
              
              NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Data in the Array = " + Arrays.toString(dataArr));
   
              JSONObject dataObj = new JSONObject();
              
              // Lines with ten or fewer fields are skipped, so the branch below always sees at
              // least indexes 0 to 10.
              if(dataArr.length <= 10)
                continue;
              if(dataArr.length > 10) {
                dataObj.put("count", count++);
                dataObj.put("testRunInfo", dataArr[0]);
                dataObj.put("startdate", dataArr[1]);
                
                try {
                // The same seconds value is formatted twice, as a short form for display and a
                // long form for a tooltip.
                dataObj.put("duration", RetentionPolicyHandler.getUserReadableDurationfromSec(dataArr[2]));
                dataObj.put("durationToolTip", RetentionPolicyHandler.getUserReadableDurationfromSecToolTip(dataArr[2]));
                } catch(Exception ex) {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "duration Error = " + ex.getMessage(), ex);
                }
                 
                try {
                // Fractional seconds are truncated before summing, e.g. "90.7" adds 90.
                sumOfDuration = sumOfDuration + (long) Double.parseDouble(dataArr[2]);
                } catch (Exception ex) {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum of Durtion= " + ex.getMessage(), ex);
                }
               
                if(dataArr.length >= 13) {
                  try {
                    String pageComplete = dataArr[12];
                    // Thousands separators are removed first, e.g. "1,234" adds 1234 to the page
                    // total.
                    if (dataArr[12].contains(",")) {
                      pageComplete = dataArr[12].replaceAll(",", "");
                    }
                  sumOfPageViews = sumOfPageViews + (long) Double.parseDouble(pageComplete);
                  } catch (Exception ex) {
             
                    NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum of sumOfPageViews= " + ex.getMessage(), ex);
                  }
                }
                
                 dataObj.put("maxVuser", dataArr[3]);
                 
                 try {
                  // Max vusers are compared as whole numbers after truncation, while the row keeps
                  // the raw text.
                  long maxVuser = (long) Double.parseDouble(dataArr[3]);
                  if(maxVuser > maxOfMaxVUser)
                    maxOfMaxVUser = maxVuser;
                 } catch (Exception ex) {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "max Of Max= " + ex.getMessage(), ex);
                 }
                 
                dataObj.put("avgVuser", dataArr[4]);
                try {   
                  double avgVuser =Double.parseDouble(dataArr[4]);
                  if(avgVuser > MaxOfavgVUser)
                    MaxOfavgVUser = avgVuser;
                } catch (Exception ex) {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "max Of avg User= " + ex.getMessage(), ex);
                }
                 
                 // Vuser-hour fields are treated as seconds and shown as durations; a value that
                 // cannot be parsed shows as "-" but does not stop the row.
                 dataObj.put("vuserHourMax", RetentionPolicyHandler.getUserReadableDurationfromSec(dataArr[5]));
                 dataObj.put("vuserHourMaxToolTip", RetentionPolicyHandler.getUserReadableDurationfromSecToolTip(dataArr[5]));
                 try {
                   sumOfmaxVuserHours = sumOfmaxVuserHours + (long) Double.parseDouble(dataArr[5]);
                 } catch (Exception ex) {
                   NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum of Max Vuser= " + ex.getMessage(), ex);
                 }
                 
                 dataObj.put("vUserHourAvg", RetentionPolicyHandler.getUserReadableDurationfromSec(dataArr[6]));
                 dataObj.put("vUserHourAvgToolTip", RetentionPolicyHandler.getUserReadableDurationfromSecToolTip(dataArr[6]));
                 try {
                    // Average vuser-hours are summed as doubles, unlike the max figure, which is
                    // truncated per row.
                    SumOfavgVuserHour = SumOfavgVuserHour + Double.parseDouble(dataArr[6]);
                 } catch (Exception ex) {
                   NetHavocExtLogger.log(40000, classname, "getUsageReportData", "SumOfavgVuserHour= " + ex.getMessage(), ex);
                 }
                 
                 dataObj.put("maxpageViewPerMin", dataArr[7]);
                 try {
                    double maxpageViewPerMin = Double.parseDouble(dataArr[7]);
                    if (maxpageViewPerMin > MaxOfmaxPageViewPerMin)
                      MaxOfmaxPageViewPerMin = maxpageViewPerMin;
                 } catch (Exception ex) {
                   NetHavocExtLogger.log(40000, classname, "getUsageReportData", "MaxOfmaxPageViewPerMin= " + ex.getMessage(), ex);
                 }
                 
                 dataObj.put("avgPageViewPerMin", dataArr[8]);
                 try {
                   double avgPageViewPerMin = Double.parseDouble(dataArr[8]);
                   if (avgPageViewPerMin > MaxOfavgPageViewPerMin)
                      MaxOfavgPageViewPerMin = avgPageViewPerMin;
                } catch (Exception ex) {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "MaxOfavgPageViewPerMin= " + ex.getMessage(), ex);
                }
                 
                 dataObj.put("sceanario", dataArr[9]);
                 dataObj.put("owner", dataArr[10]);
              
                 try {
                   if(dataArr.length >= 13) {
                    
                      // The comma-free page count is stored as text; rows with fewer than 13
                      // fields get "-", which the download path turns into 0.
                      String pageComplete = dataArr[12];
                      if(dataArr[12].contains(",")) {
                        pageComplete = dataArr[12].replaceAll(",","");
                      }
                     dataObj.put("pageComplete", pageComplete);
                   } else {
                     dataObj.put("pageComplete", "-");
                   }
                 } catch (Exception ex) {
                   dataObj.put("pageComplete", "-");
                 }
                 
              }
              
              if(dataObj != null) {
                dataJsonArray.add(dataObj);
              }
            }
          }
        }
       
       // Counts every output line, including blank or short lines that were skipped, so it can
       // exceed the number of rows in usageReportInfo.
       if(outputVector != null && outputVector.size() > 0)
         testRunCount = outputVector.size();
        
        NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum Of Durattion = " + sumOfDuration + " , maxOfMaxVUser = " + maxOfMaxVUser 
            + ", MaxOfavgPageViewPerMin = " + MaxOfavgPageViewPerMin + ", SumOfavgVuserHour = " + SumOfavgVuserHour + ", testRunCount = " + testRunCount
            + ", MaxOfmaxPageViewPerMin = " + MaxOfmaxPageViewPerMin + ", maxOfavgVUser = " + MaxOfavgVUser + ", SumOfmaxVuserHours = " + sumOfmaxVuserHours);
        //populating usage report dto
      usageReportDTO.setUsageReportInfo(dataJsonArray);
      // Summed seconds are turned into the same short and tooltip duration texts used for each
      // row, e.g. 100000 gives "1d 3h 46m 40s ".
      usageReportDTO.setSumOfDuration(RetentionPolicyHandler.getUserReadableDurationfromSec(sumOfDuration + ""));
      usageReportDTO.setSumOfDurationToolTip(RetentionPolicyHandler.getUserReadableDurationfromSecToolTip(sumOfDuration + ""));
      usageReportDTO.setMaxOfMaxVUser(maxOfMaxVUser);
      usageReportDTO.setMaxOfavgPageViewPerMin(MaxOfavgPageViewPerMin);
      usageReportDTO.setSumOfavgVuserHour(RetentionPolicyHandler.getUserReadableDurationfromSec(SumOfavgVuserHour+""));
      usageReportDTO.setSumOfavgVuserHourToolTIp(RetentionPolicyHandler.getUserReadableDurationfromSecToolTip(SumOfavgVuserHour+""));
      usageReportDTO.setTestRunCount(testRunCount);
      usageReportDTO.setMaxOfmaxPageViewPerMin(MaxOfmaxPageViewPerMin);
      usageReportDTO.setMaxOfavgVUser(MaxOfavgVUser);
      usageReportDTO.setSumOfmaxVuserHours(RetentionPolicyHandler.getUserReadableDurationfromSec(sumOfmaxVuserHours + ""));
      usageReportDTO.setSumOfmaxVuserHoursToolTIp(RetentionPolicyHandler.getUserReadableDurationfromSecToolTip(sumOfmaxVuserHours+""));
      usageReportDTO.setSumOfPageViews(sumOfPageViews);
    
      
      return usageReportDTO;
    } catch (Exception ex) {
      // After an exception the DTO is returned with whatever was set before the failure; the
      // summary setters above may not have run.
      ex.printStackTrace();
      NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Error in Ouput= " + ex.getMessage(), ex);
    }   
    
    return usageReportDTO;
  } 
  
  public String getRecycleBinData() {
    
    // Each output line lists one test run in the recycle bin.
    String commandName = "nsu_show_recycle_bin_testlog";
    String args = "";
    UsageReportDTO usageReportDTO = new UsageReportDTO();
    try {
      ServiceStatsExtLogger.log(20000, classname, "getRecycleBinData", "Method Called... ");
      // The command takes no arguments, so no caller value reaches the command line here.
      Vector outputVector = new CmdExec().getResultByCommand(commandName, args, 1, "root", "root");
      ServiceStatsExtLogger.log(20000, classname, "getRecycleBinData", "Data in vector == > " + outputVector);
     
      JSONArray dataJsonArray = new JSONArray();
      
      if (outputVector != null && outputVector.size() > 0) {
        for (int i = 0; i < outputVector.size(); i++) {
          if(outputVector.get(i) != null && !((String)outputVector.get(i)).equals("")) {
            // Field layout: 0 test run, 1 remove date, 2 removed from, 3 scenario, 4 start time, 5
            // owner, 6 duration; lines with fewer than seven fields are skipped.
            String[] dataArr = ((String) outputVector.get(i)).split("\\|");
            
            ServiceStatsExtLogger.log(20000, classname, "getRecycleBinData", "Data Array Length == " + dataArr.length);
            JSONObject dataObj = new JSONObject();
            if(dataArr.length > 6) {
              dataObj.put("testRun", dataArr[0]);
              
              dataObj.put("removeDate", dataArr[1]);
              dataObj.put("removeFrom", dataArr[2]);
              dataObj.put("scenarioName", dataArr[3]);
              dataObj.put("startTime", dataArr[4]);
              
              dataObj.put("duration", dataArr[6]);
              dataObj.put("owner", dataArr[5]);
              
              if(dataObj != null) {
                dataJsonArray.add(dataObj);
              }
            }
          }
        }
      }
      
      // The rows are wrapped in a UsageReportDTO, so the JSON also carries any other non-null
      // fields of that DTO.
      usageReportDTO.setRecycleBinData(dataJsonArray);
      return RetentionPolicyHandler.getJson(usageReportDTO);
      
    } catch (Exception ex) {
      // On failure the DTO is serialized without recycle-bin rows.
      ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a recycle bin data." + ex.getMessage(), ex);
    }
    
    
    
    
    return RetentionPolicyHandler.getJson(usageReportDTO);
  }
  
  
  public String restoreTestRun(String testRunId) {
    
    JSONObject jsonObject = new JSONObject();
    String commandName = "nsu_restore_testrun";
    UsageReportDTO usageReportDTO = new UsageReportDTO();
    try {
      
      ServiceStatsExtLogger.log(20000, classname, "restoreTestRun", "Method Called... ");
      // A rejected ID returns the error reply without running any command.
      if (!isSafeArg(testRunId)) {
        jsonObject.put("output", "Error in restoring the test run");
        jsonObject.put("status", "Error");
        return RetentionPolicyHandler.getJson(jsonObject);
      }
      // The ID is wrapped in double quotes on the command line.
      Vector outputVector = new CmdExec().getResultByCommand(commandName, "\"" + testRunId + "\"", 1, "root", "root");
      ServiceStatsExtLogger.log(20000, classname, "restoreTestRun", "Data in vector == > " + outputVector);
     
      // Success needs at least one output line and no line starting with "ERROR" in any case, e.g.
      // "error: not found" fails; empty output also counts as failure.
      if(outputVector != null && outputVector.size() != 0) {
      // output will carry error if execution fails, i.e. test run is not restored
      
        for(int i = 0; i < outputVector.size(); i++) {
          if (outputVector.get(i) != null && !((String) outputVector.get(i)).equals("")) {
            if (((String) outputVector.get(i)).toUpperCase().startsWith("ERROR")) {
              jsonObject.put("output", "Error in restoring the test run");
              jsonObject.put("status", "Error");
              return RetentionPolicyHandler.getJson(jsonObject);
            }
          }
        }
        
        jsonObject.put("output", "Test Run restored successfully");
        jsonObject.put("status", "SUCCESS");
        return RetentionPolicyHandler.getJson(jsonObject);
      } else {
        jsonObject.put("output", "Error in restoring the test run");
        jsonObject.put("status", "Error");
        return RetentionPolicyHandler.getJson(jsonObject);
      }

     
    } catch (Exception ex) {
      // Logged under the "getRecycleBinData" method tag, so restore failures appear under that
      // name in the log.
      ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a recycle bin data." + ex.getMessage(), ex);
    }
    jsonObject.put("output", "Error in restoring the test run");
    jsonObject.put("status", "Error"); 
    
    return RetentionPolicyHandler.getJson(jsonObject);
  }

  /**
   * Removes the '|' separated test runs; the status is taken from the last command's output.
   */
  public String removeTestRun(String testRuns, String removeId) {
    
    JSONObject jsonObject = new JSONObject();
    try {
      ServiceStatsExtLogger.log(20000, classname, "removeTestRun", "Method Called... ");
      CmdExec cmd = new CmdExec();
      // Splits the caller's list into individual test run IDs on '|'.
      String[] tempArr = rptUtilsBean.split(testRuns, "|");
      Vector outputVector = new Vector();
      
      // Every ID and the remove ID are checked before any command runs, so one rejected value
      // removes nothing.
      for(int i = 0; i < tempArr.length; i++) {
        if(!isSafeArg(tempArr[i]) || !isSafeArg(removeId)) {
          jsonObject.put("output", "Error in removing the test run");
          jsonObject.put("status", "Error");
          return RetentionPolicyHandler.getJson(jsonObject);
        }
      }
      
      for(int i = 0; i < tempArr.length; i++) {
        // Runs one removal per ID, e.g. "a|b" runs "-f -n a -R <id> -k 1" and then the same for b;
        // each run replaces outputVector, so only the last run's output decides the status.
        outputVector =  cmd.getResultByCommand("nsu_rm_trun", " -f -n " + tempArr[i] + " -R " + removeId + " -k " + 1, 0, "", null);
      }
      
      ServiceStatsExtLogger.log(20000, classname, "removeTestRun", "Data in vector == > " + outputVector);
      // With no IDs the vector stays empty and the error reply is returned.
      if(outputVector != null && outputVector.size() != 0) {
        // output carries a success line only if the test run is removed
        
          for(int i = 0; i < outputVector.size(); i++) {
            if (outputVector.get(i) != null && !((String) outputVector.get(i)).equals("")) {
              // Success requires a line that starts with "Successfully"; a line containing the
              // word elsewhere does not count.
              if (((String) outputVector.get(i)).startsWith("Successfully")) {
                jsonObject.put("output", "Test Run removed successfully");
                jsonObject.put("status", "Success");
                return RetentionPolicyHandler.getJson(jsonObject); 
              }
            }
          }
          
          
          
          jsonObject.put("output", "Error in removing the Test Run");
          jsonObject.put("status", "Error");
          return RetentionPolicyHandler.getJson(jsonObject);
         
          
        }
        else {
          jsonObject.put("output", "Error in removing the test run");
          jsonObject.put("status", "Error");
          return RetentionPolicyHandler.getJson(jsonObject);
        }
      } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, classname, "removeTestRun", "Error in removing the test run." + ex.getMessage(), ex);
    }
    jsonObject.put("output", "Error in removing the test run");
    jsonObject.put("status", "Error"); 
    
    return RetentionPolicyHandler.getJson(jsonObject);
  }
  
  public String manualComponentDeletion(String componentType, String testRun, String region, String retenId) {
    
    String commandName = "cav_data_ret_manager";
    String args = "";
    
    // Any rejected value returns the error result before arguments are built or the command runs.
    if(!isSafeArg(testRun) || !isSafeArg(componentType) || !isSafeArg(region) || !isSafeArg(retenId)) {
      Result result = new Result();
      result.setMessage("Error in deleting the component.");
      result.setStatus("Error");
      return Utility.getJson(result);
    }
    
    // Three argument shapes: with both a retention ID and a region, "-n -t -c -P"; with only a
    // retention ID, "-n -t -P"; otherwise "-n -t -c" with the region as given.
    if(retenId != null && !retenId.equals("") && region != null && !region.equals(""))
      args = " -n " + testRun + " -t  " + componentType + "  -c " + region + "  -P " + retenId;
    else if(retenId != null && !retenId.equals(""))
      args = " -n " + testRun + " -t  " + componentType + "  -P " + retenId;
    else
      args = " -n " + testRun + " -t  " + componentType + "  -c " + region;
    
    
    
    String testRunId = null;
    try {
      ServiceStatsExtLogger.log(20000, classname, "manualComponentDeletion", "Method Called... ");
      ServiceStatsExtLogger.log(20000, classname, "manualComponentDeletion", "Args = " + args);
      // A null result from the command makes the loop below throw, which ends in the catch with an
      // "ERROR" status.
      Vector outputVector = new CmdExec().getResultByCommand(commandName, args, 1, "root", "root");
      Result result = new Result();
      
      
      for (int i = 0; i < outputVector.size(); i++) {
        if(outputVector.get(i) != null && !((String)outputVector.get(i)).equals("")) {
          // Any line containing "successfully" or "Successfully" counts as success; other
          // capitalisations do not.
          if((((String)outputVector.get(i)).contains("successfully")) || (((String)outputVector.get(i)).contains("Successfully"))) {
            result.setMessage("Component Deleted Successfully");
            result.setStatus("Success");  
            return Utility.getJson(result); 
          }
        }
      }
      
      result.setMessage("Error in deleting the component.");
      result.setStatus("Error");  
      return Utility.getJson(result);    
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a Test Run size data." + ex.getMessage(), ex);
      Result result = new Result();
      result.setMessage("Error in deleting test run .");
      result.setStatus("ERROR");
      return Utility.getJson(result);
    }
    
  }
  
  /**
   * Uses Gson defaults: null fields are omitted and HTML characters are escaped, unlike the
   * builder used when saving configuration.
   */
  public static String getJson(Object object) {

    Gson gson = new Gson();
    String json = gson.toJson(object);

    // Only clears the local parameter; the caller's reference to the object is unaffected.
    object = null;
    return json;
  }
  
  /**
   * Lists the component sizes of a test run; "T" expects the per test run line layout,
   * anything else the per partition layout. The first output line is a header.
   */
  public String getTestRunSize(String testRun, String testRunIns) {
    
    String commandName = "nsu_show_test_logs";
    String args = "";
    CmdExec cmd = null;
    try {
      
      // Both values go onto the command line, so either one failing the check returns the error
      // result before the command runs.
      if (!isSafeArg(testRun) || !isSafeArg(testRunIns)) {
        Result result = new Result();
        result.setMessage("Error in getting test run size.");
        result.setStatus("ERROR");
        return Utility.getJson(result);
      }
      // Builds "-t <testRun> -S <testRunIns>", where the second value also chooses the parsing
      // layout below.
      args = "-t " + testRun + " -S  " + testRunIns;
      ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Method Called... ");
      ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Args = " + args);
      cmd = new CmdExec();
      Vector outputVector = cmd.getResultByCommand(commandName, args, 1, "root", "root");
      ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Data in vector == > " + outputVector);
      JSONArray jsonArray = new JSONArray();
      
      // A null testRunIns passes the argument check but throws here, which ends in the error
      // result.
      if(testRunIns.equals("T")) {
        
        if (outputVector != null && outputVector.size() > 0) {
          // Starts at index 1 to skip the header line.
          for (int i = 1; i < outputVector.size(); i++) {
            if (outputVector.get(i) != null && !((String) outputVector.get(i)).equals("")) {
              String[] dataArr = ((String) outputVector.get(i)).split("\\|");
              ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Data Array Length == " + dataArr.length);
              JSONObject jsonObject = new JSONObject();

              // The per-test-run layout needs at least 50 fields; fields 23 to 49 are read as nine
              // name, size and remove-date triplets for graph data, csv, raw files, database, key
              // file, HAR, page dump, logs and test data, and fields 0 to 22 are not read.
              if (dataArr.length > 49) {
  
                jsonObject.put("graphDataName", dataArr[23]);
                jsonObject.put("graphDataSize", dataArr[24]);
                jsonObject.put("graphDataRemoveDate", dataArr[25]);
                jsonObject.put("csvName", dataArr[26]);
                jsonObject.put("csvSize", dataArr[27]);
                jsonObject.put("csvRemoveDate", dataArr[28]);
                jsonObject.put("rawFileName", dataArr[29]);
                jsonObject.put("rawFileSize", dataArr[30]);
                jsonObject.put("rawFileRemoveDate", dataArr[31]);
  
                jsonObject.put("DbName", dataArr[32]);
                jsonObject.put("DbSize", dataArr[33]);
                jsonObject.put("DbRemoveDate", dataArr[34]);
  
                jsonObject.put("keyFileName", dataArr[35]);
                jsonObject.put("keyFileSize", dataArr[36]);
                jsonObject.put("keyFileRemoveDate", dataArr[37]);

                jsonObject.put("harFileName", dataArr[38]);
                jsonObject.put("harFileSize", dataArr[39]);
                jsonObject.put("harFileRemoveDate", dataArr[40]);
  
                jsonObject.put("pageDumpName", dataArr[41]);
                jsonObject.put("pageDumpSize", dataArr[42]);
                jsonObject.put("pageDumpRemoveDate", dataArr[43]);

                jsonObject.put("logsName", dataArr[44]);
                jsonObject.put("logsSize", dataArr[45]);
                jsonObject.put("logsRemoveDate", dataArr[46]);
                
                jsonObject.put("testDataName", dataArr[47]);
                jsonObject.put("testDataSize", dataArr[48]);
                jsonObject.put("testDataRemoveDate", dataArr[49]);

                if(jsonObject != null) {
                  jsonArray.add(jsonObject);
                }
              }
            }
          }
        }
      } else {
        if (outputVector != null && outputVector.size() > 0) {
          // Starts at index 1 to skip the header line, as in the other layout.
          for (int i = 1; i < outputVector.size(); i++) {
            if (outputVector.get(i) != null && !((String) outputVector.get(i)).equals("")) {
              String[] dataArr = ((String) outputVector.get(i)).split("\\|");
              ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Data Array Length == " + dataArr.length);
              JSONObject jsonObject = new JSONObject();

              // The per-partition layout needs at least 23 fields: 0 partition number, 1 partition
              // size, then seven triplets from 2 to 22 for graph data, csv, raw files, database,
              // HAR, page dump and logs.
              if (dataArr.length > 22) {
  
                jsonObject.put("partitionNo", dataArr[0]);
                jsonObject.put("partitionSize", dataArr[1]);
                
                jsonObject.put("graphDataName", dataArr[2]);
                jsonObject.put("graphDataSize", dataArr[3]);
                jsonObject.put("graphDataRemoveDate", dataArr[4]);
  
                jsonObject.put("csvName", dataArr[5]);
                jsonObject.put("csvSize", dataArr[6]);
                jsonObject.put("csvRemoveDate", dataArr[7]);
  
                jsonObject.put("rawFileName", dataArr[8]);
                jsonObject.put("rawFileSize", dataArr[9]);
                jsonObject.put("rawFileRemoveDate", dataArr[10]);
  
                jsonObject.put("DbName", dataArr[11]);
                jsonObject.put("DbSize", dataArr[12]);
                jsonObject.put("DbRemoveDate", dataArr[13]);
  
                jsonObject.put("harFileName", dataArr[14]);
                jsonObject.put("harFileSize", dataArr[15]);
                jsonObject.put("harFileRemoveDate", dataArr[16]);
  
                jsonObject.put("pageDumpName", dataArr[17]);
                jsonObject.put("pageDumpSize", dataArr[18]);
                jsonObject.put("pageDumpRemoveDate", dataArr[19]);
  
                jsonObject.put("logsName", dataArr[20]);
                jsonObject.put("logsSize", dataArr[21]);
                jsonObject.put("logsRemoveDate", dataArr[22]);
                       
                
                if(jsonObject != null) {
                  jsonArray.add(jsonObject);
                }
              }
            }
          }
        }
      }
      
      
      // On success the reply is a bare JSON array, while errors return a Result object, so callers
      // can tell them apart by shape.
      return RetentionPolicyHandler.getJson(jsonArray);
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a Test Run size data." + ex.getMessage(), ex);
      Result result = new Result();
      result.setMessage("Error in getting test run size.");
      result.setStatus("ERROR");
      return Utility.getJson(result);
    }
  }
  
  /**
   * Converts seconds into a short form such as "1Y 2M 3W 4d 5h 6m 7s ".
   */
  public static String getUserReadableDurationfromSec(String duration) {
    
    try {
      
      StringBuffer finalDuration = new StringBuffer();
  
      // Only the exact text "0" after trimming short-circuits; "0.0" goes through the breakdown
      // and returns an empty string because no unit is non-zero.
      if(duration == null || duration.trim().equals("0"))
        return "0";
      
       // Seconds may be fractional and are scaled to milliseconds, e.g. "1.5" gives 1500.
       long millis = (long) (Double.parseDouble(duration) * 1000);
  
      long days = TimeUnit.MILLISECONDS.toDays(millis);
      // Calendar units are fixed approximations: a year is 365 days, a month 30 and a week 7, e.g.
      // 400 days gives 1Y 1M 5d.
      long year = days/365;
      days = days % 365;
      
      long month = days / 30;
      days = days % 30;
      
      long week = days/7;
      days = days % 7;
      
      // Hours, minutes and seconds are the remainders within the day, hour and minute. Worked case
      // for 100000 seconds: 1 day, 27 - 24 = 3 hours, 1666 - 1620 = 46 minutes, 100000 - 99960 =
      // 40 seconds.
      long hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis));
      long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
      long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
      // The millisecond remainder is computed but never appended, so fractions of a second do not
      // appear in the text.
      long milliSec = TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis));
      
      // Zero units are omitted and each part ends with a space, so 100000 seconds yields "1d 3h
      // 46m 40s " with a trailing space.
      if (year != 0) {
        finalDuration.append(year);
        finalDuration.append("Y");
        finalDuration.append(" ");
      }
      if (month != 0) {
        finalDuration.append(month);
        finalDuration.append("M");
        finalDuration.append(" ");
      }
      if (week != 0) {
        finalDuration.append(week);
        finalDuration.append("W");
        finalDuration.append(" ");
      }
      if (days != 0) {
        finalDuration.append(days);
        finalDuration.append("d");
        finalDuration.append(" ");
      }
      if (hours != 0) {
        finalDuration.append(hours);
        finalDuration.append("h");
        finalDuration.append(" ");
      }
      if (minutes != 0) {
        finalDuration.append(minutes);
        finalDuration.append("m");
        finalDuration.append(" ");
      }
      if (seconds != 0) {
        finalDuration.append(seconds);
        finalDuration.append("s");
        finalDuration.append(" ");
      }
  
      return finalDuration.toString();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Text that does not parse as a number returns "-".
      return "-";
    }
  }
  
  /**
   * Adding Tooltip for average and maximum vusers hour values
   * @param duration
   * @return
   */
   public static String getUserReadableDurationfromSecToolTip(String duration) {
    
    try {
      
      StringBuffer finalDuration = new StringBuffer();
  
      if(duration == null || duration.trim().equals("0"))
        return "0";
      
       // Same breakdown as getUserReadableDurationfromSec; only the unit labels differ.
       long millis = (long) (Double.parseDouble(duration) * 1000);
  
      long days = TimeUnit.MILLISECONDS.toDays(millis);
      long year = days/365;
      days = days % 365;
      
      long month = days / 30;
      days = days % 30;
      
      long week = days/7;
      days = days % 7;
      
      long hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis));
      long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
      long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
      long milliSec = TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis));
      
      // Units are written in full, singular and joined to the number, e.g. 100000 seconds gives
      // "1Day 3Hour 46Minute 40Second ".
      if (year != 0) {
        finalDuration.append(year);
        finalDuration.append("Year");
        finalDuration.append(" ");
      }
      if (month != 0) {
        finalDuration.append(month);
        finalDuration.append("Month");
        finalDuration.append(" ");
      }
      if (week != 0) {
        finalDuration.append(week);
        finalDuration.append("Week");
        finalDuration.append(" ");
      }
      if (days != 0) {
        finalDuration.append(days);
        finalDuration.append("Day");
        finalDuration.append(" ");
      }
      if (hours != 0) {
        finalDuration.append(hours);
        finalDuration.append("Hour");
        finalDuration.append(" ");
      }
      if (minutes != 0) {
        finalDuration.append(minutes);
        finalDuration.append("Minute");
        finalDuration.append(" ");
      }
      if (seconds != 0) {
        finalDuration.append(seconds);
        finalDuration.append("Second");
        finalDuration.append(" ");
      }
  
      return finalDuration.toString();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Unparsable input returns "-", the same as the short form.
      return "-";
    }
  }
   
  
   private JSONObject saveInMongodb(JSONObject jsonObject) {
    
    JsonArray jsonArray = null;
    JSONObject finalJsonObject = null;
    String _id = "-1";
    JSONObject retObj = new JSONObject();
    JSONObject mongoObj = new JSONObject();
    
    // first read the existing configuration from mongo.
    // If configuration is present then update it else insert new 
    mongoObj = readFromMongodb(); 
    // A failed read with a reply object is returned as is so the caller reports its msg; a null
    // read means nothing is stored, and _id stays "-1" so a new document is inserted.
    if (!isMongoJsonObjectPass(mongoObj, "Retention Policy")) { // new 
      ServiceStatsExtLogger.log(40000, classname, "ConfigureRetentionPolicy", "No configuration in mongo for default monitor");
      if(mongoObj != null)
        return mongoObj;
    } else {
      // getOID also returns "-1" when the stored document has no usable "$oid", which leads to an
      // insert instead of an update.
      _id = getOID(mongoObj);
    }
    
   
    CrudRepository crudRepository = null;
    crudRepository = DBManagerFactory.getDBManagerInstance().getRepository();
    // Pretty printing and disabled HTML escaping mean characters such as '<' or '=' in paths are
    // stored as written.
    Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    
    // "-1" selects insert; any other id updates that document with the whole new object.
    if(_id != null && _id.equals("-1"))
      retObj = crudRepository.insert("cav_ret_mgr_conf", gson.toJson(jsonObject), null);
    else
      retObj = crudRepository.update(COLLECTION_CAV_RET_MGR_CONF, _id, gson.toJson(jsonObject), null);
    
    return retObj;
  }
  
  
  private JSONObject readFromMongodb() {

    JSONArray jsonArray = null;
    JSONObject resJsonObj = null;

    CrudRepository crudRepository = null;
    
    
    crudRepository = DBManagerFactory.getDBManagerInstance().getRepository();
      // A null filter reads the whole collection; only the first document returned is used, so any
      // others are ignored by both reading and saving.
      jsonArray = crudRepository.find(COLLECTION_CAV_RET_MGR_CONF, null);
      
      if(jsonArray.size() == 0)
        return resJsonObj;
      else 
        return (JSONObject)jsonArray.get(0);
    
    
  }
  
  
  /**
   * Accepts null, the empty string, or letters, digits and _ . , : / @ + = with '-' allowed after
   * the first character; e.g. "1234" passes while "-f", "a b" and "x;y" fail, so a value cannot
   * begin like an option.
   */
  private static boolean isSafeArg(String value) {
    return value == null || value.matches("([A-Za-z0-9_.,:/@+=][A-Za-z0-9_.,:/@+=-]*)?");
  }
  
  /**
   * Rejects null; the trimmed value must be one or more space-separated tokens that each start
   * with a digit and contain only digits, '/', ':', '.' and '-'. Tokens of digits with slashes or
   * colons pass, while any letter or quote fails.
   */
  private static boolean isSafeDateArg(String value) {
    return value != null && value.trim().matches("[0-9][0-9/:.-]*( +[0-9][0-9/:.-]*)*");
  }
  
  /**
   * Expects the id as a nested object under "_id" with a "$oid" key; any failure, including a null
   * document, logs and returns "-1", which saveInMongodb treats as a request to insert.
   */
  public static String getOID(JSONObject main) {
    String id = "-1";
    try {
      JSONObject _idobj = (JSONObject) main.get("_id");
      id = _idobj.get("$oid").toString();
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, classname, "getOID", "Exception in getOID(). May be DB down..... -");
    }
    return id;
  }
  
  /**
   * A reply passes unless it is null, has a lower-case "status" of false, or has an upper-case
   * "Status" of "FAIL"; a plain stored document with neither key therefore passes, which is how a
   * read configuration is accepted.
   */
  private boolean isMongoJsonObjectPass(JSONObject retObj, String jsonObjectMethodName) {
    if (retObj == null)
      return false;

    boolean passFlag = true;
    if (retObj.get("status") != null) {
      // A lower-case "status" that is present but not a Boolean throws ClassCastException to the
      // caller.
      boolean flag = (Boolean) retObj.get("status");
      if (!flag) {
        return false;
      }
    }
    if (retObj.get("Status") != null && retObj.get("Status").equals("FAIL")) {
      return false;
    }
    return passFlag;
  }
}
