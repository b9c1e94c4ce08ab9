/*
 * Reads and edits scenario keyword settings for web requests, and starts or lists test assets
 * through external commands. Each public entry method unpacks a ScenRequestParam, filling in a
 * default for every missing field, then builds its own FileBean for the scenario mode and loads
 * the scenario as Properties with getKeyValues. Edits are made on those Properties and written
 * back in a fixed order: updateKeyValue, then copyHottoCold and saveScenHandler, or okHandler when
 * the mode is "2". Runtime-change entries can also rewrite the stored base scenario through
 * updateScenarioOnRTC, which recomputes SCHEDULE and SGRP counts with the private helpers below.
 * Script, page, generator, start and delete operations run named commands through CmdExec and turn
 * their output lines into JSON or status strings.
 */
package com.dorrerio.scenario.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.utils.ScenarioCommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.KeywordDefinition;
import pac1.Bean.Log;
import pac1.Bean.Scenario;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Instances hold no per-request state besides the log tag, and every method creates its own
 * FileBean, so one instance can serve successive calls without them affecting each other.
 */
public class ScenKeywordData {

  /**
   * Tag passed to the Log calls to identify this class in debug output.
   */
  String className = "ScenKeywordData";
  
  /**
   * Opens the scenario in the FileBean for the given mode and returns the name that later
   * getKeyValues calls must use. For mode "3" it copies a saved profile into a hidden copy and
   * returns that copy's name. Worked example: "proj/sub/scn" gives ".scn" and
   * "/default/default/.scn", with the source "<TA path of proj/sub><scenarioProfilePath>/scn.ssp".
   * Any exception is swallowed, and the name is then returned as it was passed in.
   */
  private String openScenByMode(FileBean fileBean, String scenMode, String scenName, String testRun, String userName)
  {
    try {
      StringBuffer errMsg = new StringBuffer("");
      if (scenMode.equals("3")) {
        // Takes the text after the last "/", with a dot in front; a name without any slash has
        // lastIndexOf -1, so the whole name is used.
        String scenFile = "." + scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
        String strScenProfileName = "/default/default/" + scenFile;

        //Path where profile will save
        String logName = Config.getValue("scenarioProfilePath");
        TestAssetUtility taUtil = new TestAssetUtility();
        // The name must have at least three "/" parts (project, subproject, scenario); a shorter
        // name throws here, and the catch below returns the original name.
        String tmpArr[] = scenName.split("/");
        Log.debugLog(className, " openScenFile", " scenName", scenName, " tmpArr" + scenName.split("/"));
        String scenrioPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);
        // Source file: the profile directory from the configuration, under the project/subproject
        // path, named after the third part with ".ssp" added.
        String strScenProfilePath = scenrioPath + logName + "/" + tmpArr[2] + ".ssp";

        // Splitting "/default/default/.scn" on "/" gives an empty first element, so indexes 1 to 3
        // hold the two folder names and the hidden file name.
        tmpArr = strScenProfileName.split("/");
        scenrioPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), tmpArr[1], tmpArr[2]);
        String strDestFile = scenrioPath + tmpArr[3];
        Log.debugLog(className, " openScenByMode", "", " strDestFile",  strDestFile);
    
        // The target .conf is deleted and recreated empty before the profile is copied onto it, so
        // no content from an earlier copy is left behind.
        File fType = new File(strDestFile + ".conf");
        fType.delete();
        fType.createNewFile();
    
        rptUtilsBean.copyToFile(strScenProfilePath, strDestFile + ".conf");
        // Opens the hidden copy, passing the requested name along with it; the extra flags are
        // passed as FileBean expects them.
        fileBean.openScenFile(strScenProfileName, false, errMsg, true, scenName, userName);
        // From here on callers read Properties from the hidden copy, not from the name they asked
        // for.
        scenName = strScenProfileName;
      }
      else {
        // Test Run and Edit Debug case scenario name is abc/abcd
        // Edit mode clone scenario = /default_av/sprofile//.9.21.110510162419
        if (!testRun.equals("") && !testRun.equals("-1")) {
          // Both "" and "-1" mean "no test run", so only a real run number opens the test-run copy
          // of the scenario.
          fileBean.openTestRunScenFile(scenName, errMsg);
        }
        else //Here scenario name is like admin/default/scen .conf
           fileBean.openScenFile(scenName, false, errMsg, userName);
      }
    }
    catch (Exception e)
    {
    }
    return scenName;
  }
  
  /**
   * Builds a JSON object keyed by each requested keyword, holding that keyword's definition flags
   * and its current records grouped under "data". Returns null when the scenario name is empty or
   * the Properties cannot be read, and "" when an exception is thrown. Blank keyword names are
   * skipped, and names missing from the keyword definition map get no entry at all.
   */
  public String getKeywordDataList(ScenRequestParam scenRequestParam) {
    try {
      FileBean fileBean = null;
      StringBuffer errMsg = new StringBuffer("");

      // Every missing request field becomes a default, so the string comparisons below never see
      // null.
      String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
      String userName = (scenRequestParam.getUserName() == null) ? "dorrerio" : scenRequestParam.getUserName();
      String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
      String testRun = (scenRequestParam.getTestRunNum() == null) ? "" : scenRequestParam.getTestRunNum();
      String grpName = (scenRequestParam.getGrpName() == null) ? "" : scenRequestParam.getGrpName();

      // Mode "4" is treated exactly like mode "3" for the rest of the method.
      if (scenMode.equals("4")) scenMode = "3";
      if (scenName.equals(""))
      {
        ProductLogger.log(ProductLogger.ERROR, className, "getKeywordDataList", "Scenario name is empty");
        return null;
      }

     ArrayList<String> keywordList =(scenRequestParam.getKeyword() == null)? new ArrayList<String>() : scenRequestParam.getKeyword();
      
      fileBean = new FileBean(scenMode, userName, 156);
      // openScenByMode may hand back the hidden profile name in mode "3", so scenName is replaced
      // before it is used to read Properties.
      scenName = openScenByMode(fileBean, scenMode,scenName, testRun, userName);
      Properties scenario = fileBean.getKeyValues(scenName, errMsg);

      if (scenario == null) {
        ProductLogger.log(ProductLogger.ERROR, className, "getKeywordDataList", "Error in get property");
        return null;
      }
      
      //Merge BH changes
      if (scenMode.equals("2") || ((scenMode.equals("1")) && (!testRun.equals("") && !testRun.equals("-1")))) {
         String sch = FileBean.mergeRTCChangesInScheduleKeyword(scenario);
         if(sch == null) sch ="";
         scenario.setProperty("SCHEDULE", sch);
       }

      // The keyword definition comes from the FileBean created for this mode, and the lookup below
      // needs the exact keyword name as its key.
      KeywordDefinition keywordDefinition = fileBean.getKeywordDefinition();
      HashMap<String, KeywordDefinition.Keywords> keywordsMap = keywordDefinition.getHashForKeywords();

      JSONObject outerJobject = new JSONObject();
      JSONObject kObj = null;
      for (int i = 0; i < keywordList.size(); i++) {
        
        if(keywordList.get(i).trim().equals("")) continue;
        
        kObj = new JSONObject();
        KeywordDefinition.Keywords keyObj = keywordsMap.get(keywordList.get(i));
        if (keyObj != null) {

          // The definition fields are copied under the short JSON keys the caller reads: isGB,
          // isRTC, InSP, defVal, kFields, kType.
          kObj.put("isGB", keyObj.getIsGroupBased());
          kObj.put("isRTC", keyObj.getIsRunTimeChangeable());
          kObj.put("InSP", keyObj.getFuture1());
          kObj.put("defVal", keyObj.getDefaultValue());
          kObj.put("kFields", keyObj.getKeyFields());
          kObj.put("kType", keyObj.getType());
  
          JSONObject data =null;
          String temp[][] = null;
          // With a group name, records are fetched with "0" and that group; without one, empty
          // strings are passed, which the following comment says suits "_G" and "NA" keywords.
          if (!grpName.equals(""))
            temp = fileBean.getKeywordRecordFields(scenario, keywordList.get(i), "0", grpName); //Record base    
          else // for _G, NA this api work, grpName is required when recordbased and one field
            temp = fileBean.getKeywordRecordFields(scenario, keywordList.get(i), "",""); //Record base 

          JSONArray jArray = null;
          data = new JSONObject();
          if (temp != null) {

            for (int j = 0; j < temp.length; j++) {
              jArray = new JSONArray();
              for (int k = 0; k < temp[j].length; k++) {
                // For a group-based keyword the first field is the group name. It becomes the map
                // key below, so it is left out of the row. Example: row ["G1","a","b"] gives
                // {"G1":[["a","b"]]} when group-based, and {"_G":[["G1","a","b"]]} otherwise.
                if (k == 0 && keyObj.getIsGroupBased())
                  continue;

                jArray.add(temp[j][k]);
              }

              if (keyObj.getIsGroupBased()) {

                // Rows that share a group name are appended to one list, keeping the order in
                // which getKeywordRecordFields returned them.
                Object existArray = data.get(temp[j][0]);
                if (existArray == null) {
                  ArrayList<JSONArray> arr = new ArrayList<JSONArray>();
                  arr.add(jArray);
                  // The value is a java.util.List of JSONArray rows, which json-simple writes out
                  // as a JSON array of arrays.
                  data.put(temp[j][0], arr);
                } else {
                  ((ArrayList<JSONArray>) existArray).add(jArray);
                  data.put(temp[j][0], existArray);
                }
              } else {

                // Non-group keywords collect every row under the single key "_G", the same key
                // that saveHanadler and getScriptList use for ungrouped data.
                Object existArray = data.get("_G");
                if (existArray == null) {
                  ArrayList<JSONArray> arr = new ArrayList<JSONArray>();
                  arr.add(jArray);
                  data.put("_G", arr);
                } else {
                  ((ArrayList<JSONArray>) existArray).add(jArray);
                  data.put("_G", existArray);
                }
              }
            }
            // "data" is always present for a known keyword; it is an empty object when no records
            // were found.
            kObj.put("data", data);
          } else {
            kObj.put("data", data);
          }
  
          outerJobject.put(keywordList.get(i), kObj);
        }
      }
      // Unknown keywords are simply missing from this object, so callers must check that a key
      // exists before reading it.
      return outerJobject.toJSONString();
    }
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getKeywordDataList" , "Error in method", e);
      e.printStackTrace();
    }
    
    return "";
  }

  /**
   * Replaces the submitted keywords in the scenario and saves it. The request data is keyword,
   * then group, then rows, then fields. Each keyword is first cleared, then every non-blank row,
   * joined with spaces, is written by one of four routes chosen by group name and row count.
   * Returns "success" except in mode "2", where okHandler's message is returned; an exception is
   * printed and the method still returns "success".
   */
  public String saveHanadler(ScenRequestParam scenRequestParam) {
    try {
      FileBean fileBean = null;
      StringBuffer errMsg = new StringBuffer("");

      String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
      String userName = (scenRequestParam.getUserName() == null) ? "dorrerio" : scenRequestParam.getUserName();
      String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
      String TestRunNum = (scenRequestParam.getTestRunNum() == null) ? "" : scenRequestParam.getTestRunNum();

      // Raw cast of the request map; the expected shape is keyword to group name to list of rows,
      // each a list of field strings.
      HashMap<String, HashMap<String, ArrayList<ArrayList<String>>>> saveHashMap = (HashMap) scenRequestParam.getKeyValueData();

      if (scenMode.equals("4")) scenMode = "3";

      fileBean = new FileBean(scenMode, userName, 156);
      // Keeps the name as the caller sent it. Mode "3" rewrites scenName to the hidden profile
      // name, while saveScenHandler still needs the original name.
      String callerScenName = scenName;
      // The hidden name is computed here but the profile is not copied; this method reads whatever
      // hidden copy an earlier openScenByMode call made.
      if (scenMode.equals("3")) {
        String scenFile = "." + scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
        scenName = "/default/default/" + scenFile;
      }

      Properties scenario;
      // A null result is only printed; processing continues with a null scenario.
      if((scenario = fileBean.getKeyValues(scenName, errMsg)) == null) {
        System.out.println("getKeywordData | Error in reading property");
      }

      // A request with no key-value data saves nothing and still reports success.
      if (saveHashMap == null) return "success";
      String data;
      ArrayList<String> tmpArr;
      for (Map.Entry<String, HashMap<String, ArrayList<ArrayList<String>>>> entry0 : saveHashMap.entrySet()) {
        String keyWordName = (String) entry0.getKey();
        HashMap<String, ArrayList<ArrayList<String>>> result = (HashMap<String, ArrayList<ArrayList<String>>>) entry0.getValue();

        // Clearing first makes the submitted rows replace the stored value instead of being added
        // to it.
        fileBean.clearKeywordValue(scenario, keyWordName);
        // The test runs on the whole group map's string form, so REPLAY_ACCESS_LOGS anywhere in
        // the STYPE data also clears SCHEDULE.
        if(keyWordName.equals("STYPE") && result.toString().contains("REPLAY_ACCESS_LOGS"))
        {
          //Clear SCHEDULE Keyword also
          fileBean.clearKeywordValue(scenario, "SCHEDULE");
        }

        for (Map.Entry<String, ArrayList<ArrayList<String>>> entry1 : result.entrySet()) {
          String grpName = (String) entry1.getKey();
          ArrayList<ArrayList<String>> vAl = (ArrayList<ArrayList<String>>) entry1.getValue();

          for (int i = 0; i < vAl.size(); i++) {
            tmpArr = (ArrayList<String>) vAl.get(i);
            data = "";
            for (int j = 0; j < tmpArr.size(); j++) {
              // Fields are joined with single spaces, so ["RAMP_UP","10"] becomes "RAMP_UP 10"
              // after the trailing space is trimmed.
              data = data + (String) tmpArr.get(j) + " ";
            }
            data = data.trim();
            if (data.equals("")) // No need to save record which is null
              continue;

            if (grpName.equals("_G")) {
              // The row count includes blank rows that are skipped, so a group with one real row
              // and one blank row still takes the multi-record route.
              if (vAl.size() > 1) { // Multi record
                // These four keywords are appended at the bottom; every other ungrouped multi-row
                // keyword goes through addKeywordRecord with "_G" as its group.
                if (keyWordName.equals("SCHEDULE") || keyWordName.equals("SGRP") ||
                    keyWordName.equals("HEALTH_MONITOR_DISK_FREE") || keyWordName.equals("HEALTH_MONITOR_INODE_FREE")) { 
                  fileBean.addKeywordRecordToBottom(scenario, keyWordName, data);
                }
                else
                  fileBean.addKeywordRecord(scenario, keyWordName, grpName, data);
              }
              else {

                // A single ungrouped row overwrites the keyword's fields in place rather than
                // adding a record.
                fileBean.updateKeywordFields(scenario, keyWordName, data, null, null, null, null);
              }
            }
            else {

              if (vAl.size() > 1) { // Multi record    
                
                // Grouped records carry the group name as their first field, so "G1" plus "10 20"
                // is written as "G1 10 20"; G_URL records are appended at the bottom.
                if (keyWordName.equals("G_URL"))
                  fileBean.addKeywordRecordToBottom(scenario, keyWordName, grpName, grpName + " " + data);
                else
                  fileBean.addKeywordRecord(scenario, keyWordName, grpName, grpName + " " + data);
              }
              else
                fileBean.updateGroupBasedKeywordFields(scenario, keyWordName, data, grpName);
            }
          }
        } // Group based keyword for loop
      } // outer for

      // Properties are written back first, and only then are the files copied and saved, so the
      // save sees every edit made above.
      fileBean.updateKeyValue(scenario, scenName);
      
      if(!scenMode.equals("2"))
      {
        fileBean.copyHottoCold(scenName);
        fileBean.saveScenHandler(scenario, scenName, callerScenName, userName);
        return "success";
      }
      else
      {
        // In mode "2" the file is not copied or saved here; okHandler's message, which may be
        // empty, is returned as it stands.
        fileBean.okHandler(scenario, scenName, scenName, errMsg);
        return errMsg.toString();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return "success";
  }

  /**
   * Collects the script list, profile list and generator/location data into one JSON object, and
   * requestType picks the sections. 0 gives scripts only, 2 gives profiles and generators, and -1
   * gives scripts and profiles. With -1, generators are added only when the product type is "NC"
   * and isGeneratorData is true, because && binds tighter than ||. Returns null on an exception.
   */
  public String getScriptProfileGenList(ScenRequestParam scenRequestParam, boolean isTagBased, boolean isGeneratorData) {
    
    try {
      FileBean fileBean = null;
      StringBuffer errMsg = new StringBuffer("");
     
      String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
      String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
      String userName = (scenRequestParam.getUserName() == null) ? "dorrerio" : scenRequestParam.getUserName();
      String productType = (scenRequestParam.getProductType() == null) ? "NS" : scenRequestParam.getProductType();
      int requestType = scenRequestParam.getRequestType();

      // Mode "4" is folded into "3" before the mode reaches FileBean.
      if (scenMode.equals("4")) scenMode = "3";

      JSONObject main = new JSONObject();
      
      /*  
       * ******SCRIPT LIST******
      */
      if(requestType == 0 || requestType == -1) 
      {
        Vector<String> scriptList = null;
        TestAssetUtility taUtil = new TestAssetUtility();
        
        // The scenario name must have at least two "/" parts. The TA path must split into at least
        // ten parts, because elements 5, 6, 8 and 9 are joined into the -p argument.
        String scenArr[] = scenName.split("/");  
        String tmpArr[] = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenArr[0], scenArr[1]).split("/");
        String inArgs = " -p " + tmpArr[5] + "/" + tmpArr[6] + "/" + tmpArr[8] + "/" + tmpArr[9];

        CmdExec cmd = new CmdExec();
        scriptList = new Vector<String>();
        // Runs the script-listing command under a fixed account rather than userName, and the list
        // is rebuilt only when the command reports success.
        if(cmd.getResultByCommand(scriptList, "nsu_show_scripts", inArgs, 0, "dorrerio", null) && scriptList != null) {
        	Vector<String> tagList = null;
        
          if(isTagBased) 
          { 
            // In tag mode the raw output is first filtered by ScenarioCommonUtils, and a tag list
            // is created so it can be filled in step with the script names.
            scriptList = new ScenarioCommonUtils().getTaggedScriptList(scriptList);
            tagList = new Vector<String>(); // Tag list
          }

          // Output records are split on "-". The loop starts at index 1, so the first record is
          // skipped, and scriptList is cleared so it can be refilled with names only.
          String[][] tempField = rptUtilsBean.getRecFlds(scriptList, "", "", "-");
          scriptList.clear();
          
          if(tempField != null) {
            for(int i = 1; i < tempField.length; i++) {
            	scriptList.add(tempField[i][3]); //Script name
            	if(tagList != null && isTagBased)
            	  tagList.add(tempField[i][8]); //Tag
            }
          }

          if(isTagBased) main.put("_ST", tagList);
        }
        // "_S" is set even when the command fails, while "_ST" is set only on success in tag mode.
        main.put("_S", scriptList);
      }
      
      /*  
       * ******PROFILE LIST******
      */
      if(requestType == 2 || requestType == -1) {
        fileBean = new FileBean(scenMode, userName, 156); 
        Properties scenario;
        if((scenario = fileBean.getKeyValues(scenName, errMsg)) == null) {
          System.out.println("getKeywordData | Error in reading property");
        }
  
        ArrayList<String> profileList = new ArrayList<String>();
        // Four profile keyword names are passed as one "|"-joined argument, and field "0" of their
        // records is requested.
        String temp[] = fileBean.getKeywordRecordOneField(scenario, "UPLOCATION|UPACCESS|UPBROWSER|UPAL", "", "", "0");
  
        // array to arraylist
        if(temp != null) {
          for (int i = 0; i < temp.length; i++) {
            profileList.add(temp[i]);
          }
  
          // "_P" is left out entirely when no records come back, rather than being set to an empty
          // list.
          main.put("_P", profileList);
        }
      }
      
      /*  
       * ******GENERATOR LIST******
      */
      if(requestType == 2 || (requestType == -1 && 
         productType.equals("NC")) && isGeneratorData) {
        String command = "nc_admin";
        String subCommand = "-o show";
        CmdExec cmdExec = new CmdExec();
        Vector<String> vecGLoc = new Vector<String>();
        // Generator records are split on "|". Any field starting with "CavErr" or, in any letter
        // case, "error" is dropped, yet each record still adds one array to "_G", even if that
        // array ends up empty.
        if(cmdExec.getResultByCommand(vecGLoc, command, subCommand, 0, "dorrerio", "root") && vecGLoc != null) {
          String recFlds[][] = rptUtilsBean.getRecFlds(vecGLoc, "", "", "|");
          JSONArray jArr = new JSONArray();
          JSONArray jArr1;
          if(recFlds != null) {
            for (int rec = 0; rec < recFlds.length; rec++) {
              jArr1 = new JSONArray();
              for (int fld = 0; fld < recFlds[rec].length; fld++) {
                if (recFlds[rec][fld].startsWith("CavErr")) continue;
                if (recFlds[rec][fld].toLowerCase().startsWith("error")) continue;
                jArr1.add(recFlds[rec][fld]);
              }
              jArr.add(jArr1);
            }
          }
          main.put("_G", jArr);
        }

        /*Location data fetching */
        boolean gav = false;
        // gav turns true as soon as one output line has more than three "|" fields; only then are
        // the real location lists published.
        boolean uiDataPresent = true;
       
        CmdExec cmdExecUi = new CmdExec();
        String command_s = "nsi_gen_server_api"; ///netstorm/bin/nsi_gen_server_api -o getLocationDetail
        String subCommand_s = "-o getLocationDetail";
        System.out.println("Command == " + command_s + ", Args = " + subCommand_s);
        // This CmdExec overload returns the output lines directly, or null, and null is handled as
        // the first failure case below.
        Vector<String> vecUi = cmdExecUi.getResultByCommand(command_s,subCommand_s,1,"dorrerio","dorrerio");
        System.out.println("Location data == " + vecUi);
        // Null output, empty output, and output with no line of four or more fields all set the
        // same error text under "_GL", "_UL" and "_GLS", so callers see one shape for every
        // failure.
        if (vecUi == null) {
          uiDataPresent = false;
          main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
          main.put ("_UL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
          main.put ("_GLS", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");			
        }
        else if (vecUi.size() > 0) {
          JSONArray jArrGenName = new JSONArray();
          JSONArray jArusEast = new JSONArray();
          JSONArray jArrSalve = new JSONArray();

          for (int i = 0; i < vecUi.size(); i++) {
            // Fields are name, region, count, flag. For example "g1|US-East|4|1" lands in "_GL"
            // and "_UL", while "g2|eu|2|0" lands only in "_GLS".
            String[] line = ((String) vecUi.get(i)).split("\\|");
            System.out.println("Name and region === " + Arrays.toString(line));
            if ((line.length > 3)) {
              gav = true;
              if (line[3].equals ("1")) {
                JSONObject jOb = new JSONObject();
                jOb.put("Name", line[0]);
                jOb.put("Count", line[2]);
                jArrGenName.add(jOb);
                // The region test is not case-sensitive, and only the three listed US regions go
                // into "_UL".
                if (line[1].toUpperCase().equals("US-EAST") || line[1].toUpperCase().equals("US-WEST") || line[1].toUpperCase().equals("US-CENTRAL")) {
                  JSONObject jObUsEast = new JSONObject();
                  jObUsEast.put("Name", line[0]);
                  jObUsEast.put("Count", line[2]);
                  jArusEast.add(jObUsEast);
                }
              } else {
                JSONObject jObUsEast = new JSONObject();
                jObUsEast.put("Name", line[0]);
                jObUsEast.put("Count", line[2]);
                jArrSalve.add(jObUsEast);
              }
            }
          }

          if (gav == true) {
            main.put ("_GL", jArrGenName);
            main.put("_UL", jArusEast);
            main.put ("_GLS", jArrSalve);
          } else {
            main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
            main.put ("_UL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
            main.put ("_GLS", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
          }
        } else {
          uiDataPresent = false;
          main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
          main.put ("_UL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
          main.put ("_GLS", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
        }
        /*************/
      }
      return main.toJSONString();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return null;
  }
  
  /**
   * Lists the pages of one script by running nsu_get_page, and returns its output lines as a JSON
   * array. The result is "[]" when the command fails and "" on an exception.
   */
  public String getPageListByScriptName(ScenRequestParam scenRequestparam) {
	   
	 
	  try { 
       
		  String cmdType = "nsu_get_page"; 
		  
		  // This method falls back to a different default user name from the one used in
		  // getKeywordDataList.
		  String userName = (scenRequestparam.getUserName() == null) ? "netstorm" : scenRequestparam.getUserName(); 
		  String scenName = (scenRequestparam.getScenName() == null) ? "" : scenRequestparam.getScenName();
		  String scriptName = (scenRequestparam.getScriptName() == null) ? "" : scenRequestparam.getScriptName();
		  
		  // By default the project and subproject come from the scenario name, which must have at
		  // least two "/" parts. The script is then looked up in that project's "scripts" folder.
		  String[] tmpArr = scenName.split("/");
		  String inArgs = " -s " + tmpArr[0] + "/" + tmpArr[1] + "/scripts/" + scriptName;
		  
		  //script name with a path carries its own project and subproject
		  if(scriptName.lastIndexOf("/") != -1){
			  String[] scriptArr = scriptName.split("/");
			  // Only the first three parts are used, so "p/s/a/b" resolves to script "a" in
			  // project p, subproject s.
			  inArgs = " -s " + scriptArr[0] + "/" + scriptArr[1] + "/scripts/" + scriptArr[2];
		  }
		  
		  // One fixed account name is sent as "admin" in the work-profile argument; every other
		  // user name is passed through with its active work profile.
		  inArgs += " -w "+ (userName.equals("dorrerio")?"admin":userName) +"/" + TestAssetUtility.getActiveWorkProfile(userName); 
		  
		  CmdExec cmd = new CmdExec();
		  Vector<String> scriptList = new Vector<String>();
		  
		  boolean exitValue = cmd.getResultByCommand(scriptList, cmdType, inArgs, 0, "dorrerio", null);
		  
		  JSONArray arrayObj = new JSONArray();  
		  
		  if(exitValue && scriptList != null ) 
			   arrayObj.addAll(scriptList);
		  
		  return arrayObj.toJSONString();
	  	}catch(Exception e) { 
		   return "";
	  }
  }
  
  /**
   * Saves keyword edits for any mode, using the keyword definitions to choose the write route.
   * Unlike saveHanadler, it does not clear a keyword first: group-based keywords (type 0) are
   * updated in place, and record-based ones are appended. SCHEDULE records are filtered by
   * setKeyForSch and rewritten once after the loop. In mode "2" a successful okHandler result can
   * also be applied to the base scenario through updateScenarioOnRTC. Returns "success" or
   * okHandler's message, and an exception also yields "success".
   */
  public String saveHandlerForAllMode(ScenRequestParam scenRequestParam) {
    try {
      FileBean fileBean = null;
      StringBuffer errMsg = new StringBuffer("");

      String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
      String userName = (scenRequestParam.getUserName() == null) ? "netstorm" : scenRequestParam.getUserName();
      String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
      String grpName = (scenRequestParam.getGrpName() == null) ? "netstorm" : scenRequestParam.getGrpName();
      String userRole = (scenRequestParam.getUserRole() == null) ? "guest" : scenRequestParam.getUserRole();
      String testRunNum = (scenRequestParam.getTestRunNum() == null) ? "" : scenRequestParam.getTestRunNum();
      boolean updateScenario = scenRequestParam.isUpdateScenario();
              
      HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> saveHashMap = (HashMap) scenRequestParam.getKeyValueData();

      if (scenMode.equals("4")) scenMode = "3";

      // This FileBean constructor also takes the group name and user role from the request.
      fileBean = new FileBean(scenMode, userName, 156, grpName, userRole);

      Properties scenario;
      if((scenario = fileBean.getKeyValues(scenName, errMsg)) == null) {
        System.out.println("getKeywordData | Error in reading property");
      }

      //Merge BH changes
      if (scenMode.equals("2")) {
         String sch = FileBean.mergeRTCChangesInScheduleKeyword(scenario);
         if(sch == null) sch ="";
         scenario.setProperty("SCHEDULE", sch);
       }
      
      KeywordDefinition keywordDefinition = fileBean.getKeywordDefinition();
      HashMap<String, KeywordDefinition.Keywords> keywordsMap = keywordDefinition.getHashForKeywords();
      KeywordDefinition.Keywords keywords;

      if (saveHashMap == null) return "success";
      String data;
      ArrayList<String> arLsSchedule = new ArrayList<String>();
      ArrayList<String> tmpArr;
      
      for (Map.Entry<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> entry0 : saveHashMap.entrySet()) {
        String keyWordName = (String) entry0.getKey();
        
        keywords = keywordsMap.get(keyWordName);
        // Keywords that are not in the definition map are skipped silently, so misspelled names
        // are never written.
        if(keywords == null) continue;

        LinkedHashMap<String, ArrayList<ArrayList<String>>> result = (LinkedHashMap<String, ArrayList<ArrayList<String>>>) entry0.getValue();

        for (Map.Entry<String, ArrayList<ArrayList<String>>> entry1 : result.entrySet()) {
          String grpName_t = (String) entry1.getKey();

          ArrayList<ArrayList<String>> vAl = (ArrayList<ArrayList<String>>) entry1.getValue();

          for (int i = 0; i < vAl.size(); i++) {
            tmpArr = (ArrayList<String>) vAl.get(i);
            data = "";
            for (int j = 0; j < tmpArr.size(); j++) {
              data = data + (String) tmpArr.get(j) + " ";
            }
            data = data.trim();
            // Rows that are blank after joining are skipped before any route is chosen.
            if (data.equals("")) continue;

            /////Group Base
            if(keywords.getType() == 0) {
              if (grpName_t.equals("_G")) {
                if (data.equals("")) {
                  //Delete operation
                  fileBean.clearKeywordValue(scenario, keyWordName);
                } else {
                  //Simple group based, _G as group
                  fileBean.updateKeywordFields(scenario, keyWordName, data, null, null, null, null);
                }
              } else {
                //Save, replace group name
                if (data.equals("")) {
                  fileBean.deleteGroupBasedKeywordsOfGroup(scenario, keyWordName, grpName_t);
                } else { // Save group based keyword
                  fileBean.updateGroupBasedKeywordFields(scenario, keyWordName, data, grpName_t);
                }             
              }
            }
            /////Record Base
            else {
 
              if (grpName_t.equals("_G")) {
                //Addition operation && Update operation
                if (data.equals("")) continue;
                
                //SCHEDULE records are collected and written after the loop
                if (keyWordName.equals("SCHEDULE")) 
                  setKeyForSch(scenario, data, arLsSchedule, fileBean);
                else
                  fileBean.addKeywordRecord(scenario, keyWordName, "", data);
              } else {
                if (data.equals("")) continue;
               
                // The group name is put in front of the record, so group "G1" with data "10 20" is
                // added as "G1 10 20".
                fileBean.addKeywordRecord(scenario, keyWordName, grpName_t, grpName_t + " " + data);
              }
            }
          }
        } // Group based keyword for loop
      } // outer for
      
      // SCHEDULE is rebuilt only when setKeyForSch collected at least one record. It is removed,
      // and then each collected record is handed to addKeywordRecord in the order it was
      // collected.
      if(arLsSchedule.size() > 0) {
        scenario.remove("SCHEDULE");
        for(int i = 0; i < arLsSchedule.size(); i++) {
          scenario.setProperty("SCHEDULE", arLsSchedule.get(i));
          fileBean.addKeywordRecord(scenario, "SCHEDULE", "", arLsSchedule.get(i));
        }
      }
      
      // Properties are written back before the files are copied and saved.
      fileBean.updateKeyValue(scenario, scenName);

      if(!scenMode.equals("2"))
      {
         fileBean.copyHottoCold(scenName);
         fileBean.saveScenHandler(scenario, scenName, "", userName);
         return "success";
      }
      else {
         fileBean.okHandler(scenario, scenName, scenName, errMsg);
         // The base scenario is changed only when okHandler's message contains "successful" in any
         // letter case and the request asks for the update. The base scenario name is looked up
         // from the test run number, and the SCHEDULE records are applied.
         if(errMsg.toString().toLowerCase().contains("successful") && updateScenario) {
         
           updateScenarioOnRTC(arLsSchedule, "SCHEDULE", new ScenarioUtility().scenarioNameFromSummaryTop(testRunNum), scenRequestParam, errMsg);
         }
         
         // An empty message counts as success; anything else, including warnings that
         // updateScenarioOnRTC appended, is returned to the caller.
         if(errMsg.toString().equals(""))
           return "success";
         else
           return errMsg.toString();
      }
    }
    catch (Exception e) {
    }

    return "success";
  }
  
  /**
   * Adds a SCHEDULE record to arLsSchedule when the scenario already holds a different record for
   * the same second and third field. At most one copy of each record is added. SCHEDULE_BY must be
   * set, and data must have at least three space-separated fields. Example: stored "HPD HOST TG
   * RAMP_UP 33 SESSIONS 0 30" and data "HPD HOST TG INCREASE 10" share "HOST" and contain "TG", so
   * the data is collected.
   */
  public void setKeyForSch(Properties scen, String data, ArrayList<String> arLsSchedule, FileBean fb)
  {
    /*
     * Sample 
     * HPD1 ARRIVALS RAMP 5 FOREVER 1 1 1 0
     * HPD HOST THREAD_GROUP RAMP_UP 33 SESSIONS 0 30 -- Case 1
     * HPD HOST THREAD_GROUP INCREASE 10 -- Case 2
     * 
     * A record is collected only if a different record with the same second and third field already exists.
     */
    
    if(scen.getProperty("SCHEDULE_BY").equals("GROUP")) {
      long start = System.currentTimeMillis();
      
      String schArr[] = data.split(" ");
      String grpName = schArr[0].trim();
      String id2 = schArr[2];
      String id1 = schArr[1];
      
      // In GROUP mode only the records of the record's own group, its first field, are compared.
      String fields[][] = fb.getKeywordRecordFields(scen, "SCHEDULE", "0", grpName);
      String rec;
      
      //Compare HOST and THREAD_GROUP
      if(fields != null)
      for(int rec1 = 0; rec1 < fields.length; rec1++) {
          
          rec = rptUtilsBean.strArrayToStr(fields[rec1], " ");
          
          // The third field is matched as a substring anywhere in the record, while the second
          // field must equal the record's second field exactly.
          if(rec.indexOf(id2) != -1 && rec.split(" ")[1].equals(id1))
          {
            // An identical record is passed over and the search goes on; the first different match
            // collects the data and stops the loop.
            if(rec.equals(data))
              continue;
            
            if(!arLsSchedule.contains(data)) arLsSchedule.add(data);
            break;
          }
      }
      
      long end = System.currentTimeMillis();
      long diff = end - start;
    }
   else //Simple case
   {
     
     // In the simple case SCHEDULE is read as one property whose records are separated by "|".
     String record[] = rptUtilsBean.split(scen.getProperty("SCHEDULE"), "|");
     
     String schArr[] = data.split(" ");
     String id1 = schArr[1];
     String id2 = schArr[2];
     
     for(int rec = 0; rec < record.length; rec++) {
         
         if(record[rec].indexOf(id2) != -1 && record[rec].split(" ")[1].equals(id1)) {
           
           if(record[rec].equals(data))
             continue;
           
           if(!arLsSchedule.contains(data)) arLsSchedule.add(data);
           break;
         }
     }
     
   }
  }
  
  /**
   * Saves the scenario with a new TNAME, then starts a test with nsu_start_test under userName. On
   * success without shown output, it returns either the single output line as it is or "SUCCESS|"
   * plus the run number. With shown output it returns all lines joined together. Exit code 10
   * gives "ISRUNNING|" plus the cleaned lines, and any other failure gives the formatted message.
   */
  public String startTest(ScenRequestParam scenRequestParam, String testDuration, boolean isShowOutput, String scenGroup, String auditSource, String strStatusOfGenerator, boolean sendObjTable) {
	  
	String strOut = "";
    String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
    String userName = (scenRequestParam.getUserName() == null) ? "netstorm" : scenRequestParam.getUserName();
    String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();

    try {
   
  
      if (scenMode.equals("4")) scenMode = "3";
      
      FileBean fileBean = null;
      fileBean = new FileBean(scenMode, userName, 156);
      // The name this call returns is not kept; getKeyValues below reads scenName exactly as it
      // was passed in.
      openScenByMode(fileBean, scenMode,scenName,"", userName);
      Properties scenario = null;
      if((scenario = fileBean.getKeyValues(scenName, new StringBuffer())) == null) {
        System.out.println("getKeywordData | Error in reading property");
      }
      else {
          // The testDuration argument is URL-decoded as ISO-8859-1 and stored as the test name
          // TNAME.
          scenario.setProperty("TNAME", URLDecoder.decode(testDuration,"ISO-8859-1"));
      }

      fileBean.updateKeyValue(scenario, scenName);
      fileBean.copyHottoCold(scenName);
      fileBean.saveScenHandler(scenario, scenName,"", userName);

      String TEST_MODE = "gui";
       // Example for scenario "p/s/x" and user "u": "-n p/s/x -S gui -u u", then " -W u/<active
       // profile>" is added at the end.
       String inArgs = "-n " + scenName + " -S " + TEST_MODE + " -u " + userName;

      if(isShowOutput)
      inArgs = "-n " + scenName + " -S " + TEST_MODE + " -u " + userName + " -f 2" + " -w 0";

      // Any scenGroup other than "NA" adds the -F flag, and sendObjTable adds "-j 1".
      if (!scenGroup.equals("NA")) inArgs = inArgs + " -F" ;
      
      if (sendObjTable) inArgs = inArgs + " -j 1";
      
      inArgs += " -W " + (userName.equals("dorrerio")?"admin":userName) +"/" + TestAssetUtility.getActiveWorkProfile(userName); 

      String cmdType = "nsu_start_test";
      CmdExec cmd = new CmdExec();
      Vector<String> msg = new Vector<String>();
      boolean exitValue = cmd.getResultByCommand(msg, cmdType, inArgs, 0, userName, null);
      // The exit code is read after the run; code 10 selects the ISRUNNING reply below.
      int errorCode = cmd.getExitValue();
      if (exitValue && !isShowOutput) {
        // A single output line is returned as it is, and the audit text takes its second "|"
        // field, so that line must contain a "|".
        if (msg.size() == 1) {
          strOut = msg.get(0).toString();
          CavAuditLogger.log(3, userName, auditSource, "Load Generation::Start Test", ActivityName.START_TEST.getActivityName(), "Test " + strOut.split("\\|")[1] + " initialized successfully");
          return (strOut);
        }

        // Position 1 is the fallback when the success line is not found; see
        // getTestRunNumberFromOutput.
        String testRunOut = getTestRunNumberFromOutput(msg, 1);

        CavAuditLogger.log(3, userName, auditSource, "Load Generation::Start Test", ActivityName.START_TEST.getActivityName(), "Test " + testRunOut + " initialized successfully");
        return ("SUCCESS|" + testRunOut);
      }
      else if (exitValue && isShowOutput) {
        String testRunOut ="";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < msg.size(); i++) {
          testRunOut = msg.get(i).toString();
          buffer.append(testRunOut);
        }
        return (buffer.toString());
      }

      StringBuffer errMsg = new StringBuffer();
      Scenario scenario1 = new Scenario();
      // The formatted message is built for every failure, and it is what gets returned unless the
      // exit code is 10.
      errMsg = scenario1.getFormattedTestRunMsg(msg,"scenario");
     
      // Exit code 10 means a test is already running
      if(errorCode == 10){
        String ErrorMsg = "";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < msg.size(); i++) {
          ErrorMsg = msg.get(i).toString().trim();
          // Each line's ISO-8859-1 bytes are decoded again as UTF-8, which restores UTF-8 text
          // that was read one byte per character.
          byte[] errorMsgByte = ErrorMsg.getBytes(StandardCharsets.ISO_8859_1);
          String errorMsgDecoded = new String(errorMsgByte, StandardCharsets.UTF_8);
          // The second "|" field is kept if there is one. A leading quote causes the first and
          // last characters to be removed, single quotes become ".", and lines are joined with
          // "\n\r".
          String tempArr[] = rptUtilsBean.split(errorMsgDecoded, "|");
          if (tempArr.length > 1) {
            errorMsgDecoded = tempArr[1];
          }
          if(errorMsgDecoded.length() >0 && errorMsgDecoded.charAt(0) =='"'){
            errorMsgDecoded = errorMsgDecoded.substring(1,errorMsgDecoded.length()-1);
          }
          errorMsgDecoded = rptUtilsBean.replace(errorMsgDecoded, "'", ".");
          buffer.append(errorMsgDecoded+"\n\r");
        }
        return ("ISRUNNING|" + buffer.toString());
      }
    return errMsg.toString();

    } catch (Exception e) {
      e.printStackTrace();
    }
    return ("Error in start scenario. Scenario name : " + scenName + ", user : " + userName);
  }
  
  /**
   * Saves the scenario with TNAME set to testName, then starts it through nsu_start_test in
   * scheduler mode on the given generator. The -W argument uses the request's profile name,
   * "default" if missing, instead of the active work profile. Success returns a fixed success text
   * plus "|" and the run number. Failure returns "ERROR|", the formatted message, "|" and the run
   * number found in the output, or "NA".
   */
  public String startTestForSchedule(ScenRequestParam scenRequestParam, String testName, String testDuration, String emailId, String defaultPath, String generatorName, String value) {
    String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
    String userName = (scenRequestParam.getUserName() == null) ? "dorrerio" : scenRequestParam.getUserName();
    String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
    String userRole = (scenRequestParam.getUserRole() == null) ? "admin" : scenRequestParam.getUserRole();
    String prfName = (scenRequestParam.getProfileName() == null) ? "default" : scenRequestParam.getProfileName();
    
    try {
      if (scenMode.equals("4")) scenMode = "3";
      FileBean fileBean = null;
      fileBean = new FileBean(scenMode, userName, 156);
      openScenByMode(fileBean, scenMode,scenName,"", userName);
      Properties scenario = null;
      if((scenario = fileBean.getKeyValues(scenName, new StringBuffer())) == null) {
        System.out.println("getKeywordData | Error in reading property");
      }
      else {
          scenario.setProperty("TNAME", testName);
      }

      fileBean.updateKeyValue(scenario, scenName);
      fileBean.copyHottoCold(scenName);
      fileBean.saveScenHandler(scenario, scenName,"", userName);
      
      String inArgs = "-n " + scenName + " -S scheduler" + " -N " + testName + " -w " + generatorName + " -u " + userName + " -W " + userName + "/" + prfName;

      String cmdType = "nsu_start_test";
      CmdExec cmd = new CmdExec();
      Vector<String> msg = new Vector<String>();
      boolean exitValue = cmd.getResultByCommand(msg, cmdType, inArgs, 0, userName, null);
      
      if (exitValue) {
        // Uses the last output line as the fallback position when no success line is found.
        String testRunOut = getTestRunNumberFromOutput(msg, msg.size() - 1);
        return ("SUCCESS | NetStorm test started successfully." + "|" + testRunOut);
        
     }
     
      String testRunOut = "NA";
      
      for (int i = 0; i < msg.size(); i++) {                       
        String line = msg.get(i).toString();
       
        if (line.contains("Starting Test run ")) {
          
          // Keeps the text after the first "Starting Test run", space included, so "... Starting
          // Test run 1234" yields " 1234".
          testRunOut = line.split("Starting Test run")[1];
         
          break;
        }
      }
      
      StringBuffer errMsg = new StringBuffer();
      errMsg = new Scenario().getFormattedTestRunMsg(msg,"script");
    
    return "ERROR|" + errMsg.toString().trim() + "|" + (testRunOut);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return ("Error in start scenario. Scenario name : " + scenName + ", user : " + userName);
  }
  
    
  /**
   * Deletes scenarios or profiles named in the request's keyword list. In mode "0" each entry is
   * "type,name" and goes to FileBean.del; a YAML entry also deletes "YAML.yaml" with an empty
   * second argument. In every other mode each entry is a profile name with ".ssp" added, passed to
   * nsu_delete_scenario_profile, and the output is ignored.
   */
  public void deleteScenOrProfile(ScenRequestParam scenRequestParam) {
    StringBuffer output = new StringBuffer("");

    String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
    String userName = (scenRequestParam.getUserName() == null) ? "netstorm" : scenRequestParam.getUserName();

    ArrayList<String> keywordList =(scenRequestParam.getKeyword() == null)? new ArrayList<String>() : scenRequestParam.getKeyword();
    FileBean fileBean = new FileBean();

    if (scenMode.equals("4")) scenMode = "3";

    if (scenMode.equals("0")) {
      for (int i = 0; i < keywordList.size(); i++) {
        // Each entry must contain a comma, because arr[1] is read in both branches; an entry
        // without one throws here, and this method does not catch it.
        String arr[] = keywordList.get(i).split(",");
        if(arr[0].equals("YAML"))
        {
          fileBean.del(arr[0], arr[1]);
          fileBean.del(arr[0] +".yaml", "");
        }
        else
          fileBean.del(arr[0], arr[1]);
      }
    }
    else {

      for (int i = 0; i < keywordList.size(); i++) {
        String inArgs = " -f " + (String) keywordList.get(i) + ".ssp";
        CmdExec cmpExec = new CmdExec();
        Vector vec = new Vector();
  
        String cmd = "nsu_delete_scenario_profile";
         
        cmpExec.getResultByCommand(vec, cmd, inArgs, 0, "dorrerio", null);
      }
    }
  }

  /**
   * Saves the submitted keywords and then returns the fresh JSON read by getKeywordDataList, so
   * the caller gets the stored state after the save. A failed save is only printed, and the read
   * still runs.
   */
  public String updateScenarioProfile(ScenRequestParam scenRequestParam) {

    try {
      saveHanadler(scenRequestParam);
    } catch (Exception e) {
      System.out.println("Error in saving scenario");
    }
    return getKeywordDataList(scenRequestParam);

  }

  /**
   * Turns the submitted keyword data into flat runtime-change records and passes them to
   * applyRunTimeChanges for the test run's log directory. The group is left out for "_G", so the
   * row ["INCREASE","5"] for keyword K becomes "K INCREASE 5". When the output contains
   * "successful" and the request asks for it, the change is audited and applied to the base
   * scenario as QUANTITY. Returns the output text, or "" when there is no data or an exception is
   * thrown.
   */
  public String updateUserSessionRTC(ScenRequestParam scenRequestParam, String auditSource) {

    try {

      FileBean fileBean = null;
      StringBuffer output = new StringBuffer("");

      String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
      String userName = (scenRequestParam.getUserName() == null) ? "netstorm" : scenRequestParam.getUserName();
      String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
      // The test run number must be numeric; a non-numeric value throws, and the catch returns "".
      // A missing value becomes -1.
      int testRun = (scenRequestParam.getTestRunNum() == null) ? -1 : Integer.parseInt(scenRequestParam.getTestRunNum());

      String grpName = (scenRequestParam.getGrpName() == null) ? "netstorm" : scenRequestParam.getGrpName();
      String userRole = (scenRequestParam.getUserRole() == null) ? "guest" : scenRequestParam.getUserRole();
      boolean updateScenario = scenRequestParam.isUpdateScenario();
      HashMap<String, HashMap<String, ArrayList<ArrayList<String>>>> saveHashMap = (HashMap) scenRequestParam.getKeyValueData();

      fileBean = new FileBean(scenMode, userName, 156, grpName, userRole);

      Properties scenario;
      if((scenario = fileBean.getKeyValues(scenName, output)) == null) {
        System.out.println("getKeywordData | Error in reading property");
      }

      if (saveHashMap == null) return "";

      String data;
      ArrayList<String> tmpArr;
      // Records are gathered across all keywords first, so they are applied in one
      // applyRunTimeChanges call.
      ArrayList<String> arSaveRecord = new ArrayList<String>(); 
      
      for (Map.Entry<String, HashMap<String, ArrayList<ArrayList<String>>>> entry0 : saveHashMap.entrySet()) {
        String keyWordName = (String) entry0.getKey();

        HashMap<String, ArrayList<ArrayList<String>>> result = (HashMap<String, ArrayList<ArrayList<String>>>) entry0.getValue();

        for (Map.Entry<String, ArrayList<ArrayList<String>>> entry1 : result.entrySet()) {
          String grpName_t = (String) entry1.getKey();
          ArrayList<ArrayList<String>> vAl = (ArrayList<ArrayList<String>>) entry1.getValue();

          for (int i = 0; i < vAl.size(); i++) {

            tmpArr = (ArrayList<String>) vAl.get(i);
            data = "";
            for (int j = 0; j < tmpArr.size(); j++) {
              data = data + (String) tmpArr.get(j) + " ";
            }
            data = data.trim();
            if (data.equals("")) // No need to save record which is null
              continue;

            //data is the record
            //grpName_t is the group name
            // e.g. QUANTITY hp_group DECREASE 3
            if (grpName_t.equals("_G")) {
              arSaveRecord.add(keyWordName + " " + data);
            }
            else {
              arSaveRecord.add(keyWordName + " " + grpName_t + " " + data );
            }
          }
        } //for each loop
      }

      String[] entry = rptUtilsBean.convertArrayListToStrArray(arSaveRecord);
      
      // The test run directory is the work path plus "/webapps/logs/TR" and the number, for
      // example ".../webapps/logs/TR1234".
      fileBean.applyRunTimeChanges(Config.getWorkPath()+ "/webapps/logs/TR" + testRun, entry, testRun, scenName, false, "", "", "", output);
      
      if(output.toString().toLowerCase().contains("successful") && updateScenario) {
        CavAuditLogger.log(3, userName, auditSource, "Load Generation::Scenario", ActivityName.RTC_APPLY.getActivityName(),"RTC applied for TR"+testRun);
        updateScenarioOnRTC(arSaveRecord, "QUANTITY", new ScenarioUtility().scenarioNameFromSummaryTop(String.valueOf(testRun)), scenRequestParam, output);
      }
      System.out.println("errMsg = " + output);
      

      return output.toString();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
 
  /**
   * Returns true only when the scenario's FUNCTIONAL_TEST value is "1" and the functional-test
   * configuration value, which defaults to "0", is also "1". The scenario is opened for its mode
   * first, but getKeyValues reads scenName as passed, not the name openScenByMode returns.
   */
  public boolean isScenCompatibleWithNT(String scenName, String userName, String scenMode, String testRun, String fieldName) {

    FileBean fileBean = null;
    StringBuffer output = new StringBuffer("");    

    fileBean = new FileBean(scenMode, userName, 156);
    openScenByMode(fileBean, scenMode, scenName, testRun, userName);    
    Properties scenario = fileBean.getKeyValues(scenName, output);

    if (scenario == null) {
      System.out.println("Error in reading scenario file");
    }
    
    String functionalTest = scenario.getProperty("FUNCTIONAL_TEST");
    String functionalModeVal = Config.getIntValue("netstorm.scenario.functionalTest", "0");
    System.out.println("functionalTest = " + functionalTest + " , funtionalMode = " + functionalModeVal);

    if (functionalTest.equals("1") && functionalModeVal.equals("1"))
      return true;
    else
      return false;
  }

  /**
   * Applies runtime-change records to the base scenario file and saves it. For QUANTITY it chooses
   * a recalculation by SCHEDULE_TYPE, SCHEDULE_BY and PROF_PCT_MODE; for SCHEDULE it swaps whole
   * matching records. When a required keyword is missing or a count would drop to zero or below,
   * it appends a warning to output and returns false before saving, so the file is left as it was.
   * Otherwise it saves and returns true.
   */
  public boolean updateScenarioOnRTC(ArrayList<String> rtsArr,String keyWordChanged,String nsscenario,ScenRequestParam scenRequestParam, StringBuffer output) {
    FileBean  fileBean;
    String userName = (scenRequestParam.getUserName() == null) ? "dorrerio" : scenRequestParam.getUserName();
    
    fileBean = new FileBean("0", scenRequestParam.getUserName(), 156);
    // Mode "0" with run "-1" opens the regular scenario file, never a test-run copy.
    openScenByMode(fileBean, "0", nsscenario, "-1", userName);
    Properties scenario = fileBean.getKeyValues(nsscenario, output);
    //Default PROF_PCT_MODE to NUM when it is missing
    if (scenario.getProperty("PROF_PCT_MODE") == null)
      scenario.setProperty("PROF_PCT_MODE", "NUM");

    // QUANTITY records have the form "QUANTITY group INCREASE|DECREASE amount", and the fields
    // below are read by those positions.
    if (keyWordChanged.equals("QUANTITY")) {

      if (scenario.getProperty("SCHEDULE_TYPE") == null) {
        output.append(System.lineSeparator());
        output.append("Warning: No update in actual scenario as SCHEDULE_TYPE keyword is not present.");
        output.append(System.lineSeparator());
        return false;
      }
      else if (scenario.getProperty("SCHEDULE_TYPE").equals("SIMPLE")) {
        if (scenario.getProperty("PROF_PCT_MODE") == null) {
          output.append(System.lineSeparator());
          output.append("Warning: No update in actual scenario as PROF_PCT_MODE is not present.");
          output.append(System.lineSeparator());
          return false;
        }
        else {
          // Update SIMPLE
          updatePropertyForScenarioOnRTC(rtsArr, scenario,output);
        }
      }
      else {
        if(scenario.getProperty("PROF_PCT_MODE")==null){
          output.append(System.lineSeparator());
          output.append("Warning: No update in actual scenario as PROF_PCT_MODE is not present.");
          output.append(System.lineSeparator());
          return false;
        }
        else if (scenario.getProperty("SCHEDULE_BY") == null) {
          output.append(System.lineSeparator());
          output.append("Warning: No update in actual scenario as SCHEDULE_BY is not present.");
          output.append(System.lineSeparator());
          return false;
        }
        else if(scenario.getProperty("SCHEDULE_BY").equals("SCENARIO")){
      
          // SCHEDULE|asd|2|RAMP_UP|33|SESSIONS
          
          //Condition for Number case will be checked in functions
          if(scenario.getProperty("PROF_PCT_MODE").equals("NUM")){
            // Number mode under scenario scheduling is handled by updatePropertyForScenarioOnRTC,
            // the same helper used for SIMPLE schedules.
            updatePropertyForScenarioOnRTC(rtsArr, scenario,output);
          }
          else
          {
           
            // Sums field 3 of every RAMP_UP record (field 2) and remembers their indexes. The new
            // total is then spread evenly over those records.
            String schArr[] = scenario.getProperty("SCHEDULE").split("\\|");
            ArrayList<Integer> grp = new ArrayList<Integer>();
            float tot = 0, lastPct = 0;
            for(int i = 0; i < schArr.length; i++) {
              
              //SCHEDULE | ForeverSail | 2 | RAMP_UP | 33 | SESSIONS | 0 5-10,15-20 | 100 | | | | |
              
              String tmpArr[] = schArr[i].split(" ");
              
              if(tmpArr[2].equals("RAMP_UP")) {
                tot= tot+ Float.parseFloat(tmpArr[3]);
                grp.add(i);
              }
            }
           
            // lastPct keeps the total from before the change, so updatePctInSGRPForGrp can turn
            // old percentages back into user counts.
            lastPct = tot;
            
            for(int i = 0; i < rtsArr.size(); i++) {
              
              String rtsTmp[] = rtsArr.get(i).split(" ");
            
              if(rtsTmp[0].equals("QUANTITY") ){
                if (rtsTmp[2].equals("INCREASE"))
                 tot = (float)(tot + Float.parseFloat(rtsTmp[3]));
               else
                 tot = (float)(tot - Float.parseFloat(rtsTmp[3]));
              }
              
            }
            
            if (tot <= 0) {
              output.append(System.lineSeparator());
              output.append("Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
              output.append(System.lineSeparator());
              return false;
            }
  
             // Example: RAMP_UP counts 30 and 20 give 50; an increase of 5 gives 55. cnam is 27
             // and offset is 1, so the records get 27 and 28, keeping the total at 55.
             int cnam = (int)(tot / grp.size());
             int offset = (int)tot % grp.size(); 
         
            for (int g = 0; g < grp.size(); g++) {
              String schedTmp[] = schArr[grp.get(g)].split(" ");
             
              if(g == grp.size() -1 )
                schedTmp[3] = cnam  + offset + "";
              else
                schedTmp[3] = cnam  + "";
              
              schArr[grp.get(g)] = rptUtilsBean.strArrayToStr(schedTmp, " ");
            }
           
            // The rebuilt records are joined with "|" again before the group percentages in SGRP
            // are recomputed against the new total.
            scenario.setProperty("SCHEDULE", rptUtilsBean.strArrayToStr(schArr, "|"));
            
            //we need to update SGRP sample,
            //SGRP asceasc asceasc 0 -1 -1 33 0 0 0 0 0 SESSION_BASED {FG} NA AVERAGE GEN:DEF - NS_DEFAULT 0 |
            
            updatePctInSGRPForGrp(rtsArr, scenario, (float)tot, lastPct, output);
            
          }  
        }
        else
        {
          // HERE SCHEDULING_MODE is group
          
          //Condition for Number case will be checked in functions
          if(scenario.getProperty("PROF_PCT_MODE").equals("NUM")){
            updatePropertyForScenarioOnRTC(rtsArr, scenario,output);
          }
          else
          {
            
            
            // Group scheduling with percentages: each record's group (field 1) is matched to an
            // SGRP entry, and then to the first RAMP_UP SCHEDULE record of that group.
            String sgrp[] = scenario.getProperty("SGRP").split("\\|");
            String schedule[] = scenario.getProperty("SCHEDULE").split("\\|");
            
            for(int i = 0; i < rtsArr.size(); i++) {
              
              String rtsTmp[] = rtsArr.get(i).split(" ");
              
              for(int j = 0 ; j < sgrp.length; j++) {
               
                String sgrpTmp[] = sgrp[j].split(" ");
                
                if(sgrpTmp[0].equals(rtsTmp[1])) {
                  
                  for(int k = 0; k < schedule.length; k++) {
                    
                    String schedTmp[] = schedule[k].split(" ");
                    
                    if(schedTmp[0].equals(sgrpTmp[0]) && schedTmp[2].equals("RAMP_UP")) {
                      
                      int cnt = 0;
                     
                      // Example: RAMP_UP count 10 and "QUANTITY G1 DECREASE 4" give 6; a decrease
                      // of 10 would give 0 and stop with a warning.
                      if(rtsTmp[2].equals("INCREASE"))
                        cnt = (int)(Float.parseFloat(schedTmp[3])+Float.parseFloat(rtsTmp[3]));
                      else
                        cnt = (int)(Float.parseFloat(schedTmp[3])-Float.parseFloat(rtsTmp[3]));
                      
                      if (cnt <= 0) {
                        output.append(System.lineSeparator());
                        output.append("Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
                        output.append(System.lineSeparator());
                        // Returning here also skips the save at the end, so edits already made to
                        // other groups are not written either.
                        return false;
                      }
                      
                      schedTmp[3] = cnt + "";
                      schedule[k] = rptUtilsBean.strArrayToStr(schedTmp, " ");
                      
                      break;
                    }
                  }
                }
              }  
            }
            
            scenario.setProperty("SCHEDULE", rptUtilsBean.strArrayToStr(schedule, "|"));
          }
        }
      }
    }
    else if (keyWordChanged.equals("SCHEDULE")) {
   
      // For SCHEDULE changes, each stored record is replaced by the first change record whose
      // fields 1 and 2 both match it; records with no match stay as they were.
      String schedule[] = scenario.getProperty("SCHEDULE").split("\\|");
      String rtsArrTmp[] = rptUtilsBean.convertArrayListToStrArray(rtsArr);

      for (int i = 0; i < schedule.length; i++) {

        String schedTmp[] = schedule[i].split(" ");

        for (int j = 0; j < rtsArrTmp.length; j++) {

          String rtsTmp[] = rtsArrTmp[j].split(" ");

          if (schedTmp[2].equals(rtsTmp[2]) && schedTmp[1].equals(rtsTmp[1])) {
            
            schedule[i] =  rtsArrTmp[j];
            
            break;
          }
        }
      }

      scenario.setProperty("SCHEDULE", rptUtilsBean.strArrayToStr(schedule, "|"));
    }

    // Same write order as the other save paths: Properties, then the hot-to-cold copy, then
    // saveScenHandler, using the scenario's own name for both name arguments.
    fileBean.updateKeyValue(scenario, nsscenario);
    fileBean.copyHottoCold(nsscenario);
    fileBean.saveScenHandler(scenario, nsscenario, "", userName);
    
    return true;

  }
  
  /**
   * Recomputes the SGRP percentage (field 6) of each group named in a QUANTITY record. The old
   * percentage is turned into users with lastPct, the change is applied, and the result is
   * re-expressed against tot. Example: lastPct 50 and 40% give 20 users; an increase of 5 gives
   * 25, which is about 45.45% of 55. Groups not named keep their old percentage. The method always
   * returns true, and errMsg is not written.
   */
  private  boolean updatePctInSGRPForGrp(ArrayList<String> rtsArr, Properties scenario,float tot, float lastPct, StringBuffer errMsg) {
    
    String sgrpArr[] = scenario.getProperty("SGRP").split("\\|");
    
    for(int i = 0; i < rtsArr.size(); i++)
    {
      //QUANTITY|G_2|INCREASE|3
      String rtsTmpArr[] = rtsArr.get(i).split(" ");
      
      if(rtsTmpArr[0].equals("QUANTITY")) {
        
        for (int j = 0; j < sgrpArr.length; j++) {
          
          String sgrpTmp[] = sgrpArr[j].split(" ");
          
          if (sgrpTmp[0].equals(rtsTmpArr[1])) {
            
            //Get old user number for this group
            
            float grpUser = (float)(lastPct * (float)(Float.parseFloat(sgrpTmp[6])/100));
            float temp = 0f;
            
            if(rtsTmpArr[2].equals("INCREASE")) {
              temp = (grpUser + Float.parseFloat(rtsTmpArr[3]));
            }else {
              temp = (grpUser - Float.parseFloat(rtsTmpArr[3]));
            }  
            
            float sgrpPct = (float)(temp / tot) * 100;
            // The percentage is stored in String.valueOf float form, so it can carry decimals such
            // as "45.45…".
            sgrpTmp[6] = String.valueOf(sgrpPct);
            
            sgrpArr[j] = rptUtilsBean.strArrayToStr(sgrpTmp, " ");
            
            break;
          }
        }
      }    
    }
    
    scenario.setProperty("SGRP", rptUtilsBean.strArrayToStr(sgrpArr, "|"));
    return true;
  }
  
  /**
   * Applies QUANTITY deltas for SIMPLE schedules or number-based scheduling. In PCT mode the
   * scenario total (TARGET_RATE when STYPE is FIX_SESSION_RATE, otherwise NUM_USERS) is adjusted
   * by every delta and the SGRP percentages are rebased. In other modes each matching group's SGRP
   * count is adjusted directly. A record with a seventh field of SESSIONS stops the loop, and then
   * nothing is stored. Returns false with a warning when a count would fall to zero or below.
   */
  private boolean updatePropertyForScenarioOnRTC(ArrayList<String> rtsArr, Properties scenario , StringBuffer errMsg) {
    
    float currLoadValue = -1;
    float lastPct = 0; 
    // a SESSIONS record leaves the load unchanged
    boolean sessionsRecord = false;

    if (scenario.getProperty("PROF_PCT_MODE").equals("PCT"))
    {

      if (scenario.getProperty("STYPE").equals("FIX_SESSION_RATE")) {

        currLoadValue =  Float.parseFloat(scenario.getProperty("TARGET_RATE")); // this is old session in scenario for RTS sesssion
      }
      else {

        currLoadValue = Float.parseFloat(scenario.getProperty("NUM_USERS")); // this is old session in scenario for RTS sesssion
      }

      // The total from before the change is kept for the percentage rebasing in
      // updatePctInSGRPForGrp.
      lastPct = currLoadValue;

      for (int j = 0; j < rtsArr.size(); j++) {
        String rtsArr2[] = rtsArr.get(j).split(" ");
        
        if(rtsArr2.length >= 7)
          if(rtsArr2[6].equals("SESSIONS")) {
            sessionsRecord = true;
            break;
          }
        
        if (rtsArr2[0].equals("QUANTITY")) {

         
          if (rtsArr2[2].equals("INCREASE")) {
             // Example: NUM_USERS 100 with "INCREASE 20" and then "DECREASE 5" ends at 115.
             currLoadValue = currLoadValue + Float.parseFloat(rtsArr2[3]);
            
          }
          else {
            currLoadValue = currLoadValue  - Float.parseFloat(rtsArr2[3]);
          }
        }
      }

      if (!sessionsRecord) {
        // The total is truncated to an int before the check, so 0.9 becomes 0 and is rejected.
        int num = (int) currLoadValue;
        if (num <= 0) {
          errMsg.append(System.lineSeparator());
          errMsg.append(
              "Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
          errMsg.append(System.lineSeparator());
          return false;
        }

        if (scenario.getProperty("STYPE").equals("FIX_SESSION_RATE")) {
          scenario.setProperty("TARGET_RATE", num + "");
          updatePctInSGRPForGrp(rtsArr, scenario,(float)num, lastPct, errMsg);
        }
        else {
          scenario.setProperty("NUM_USERS", num + "");
          updatePctInSGRPForGrp(rtsArr, scenario,(float)num, lastPct, errMsg);
        }
      }
    }
    else {

      String sgrpArr[] = scenario.getProperty("SGRP").split("\\|");
      
      for(int j = 0; j < rtsArr.size(); j++) {
        String rtsArr2[] = rtsArr.get(j).split(" ");
        
        if (rtsArr2.length >= 7)
          if (rtsArr2[6].equals("SESSIONS")) {
            sessionsRecord = true;
            break;
          }
          
        for (int i = 0; i < sgrpArr.length; i++) {

          String rtsArr1[] = sgrpArr[i].split(" ");
           
          // SGRP field 0 is the group name and field 6 the count; only the first SGRP entry for
          // the group is changed, and then the inner loop stops.
          if (rtsArr1[0].equals(rtsArr2[1])) {
            
            if(rtsArr2[0].equals("QUANTITY")) {
              int num = 0;
              
              // for number mode only SGRP is changed, SCHEDULE stays
              currLoadValue = Float.parseFloat(rtsArr1[6]); // this is old session in scenario for RTS sesssion
              
              if(rtsArr2[2].equals("INCREASE"))
                currLoadValue = currLoadValue + Float.parseFloat(rtsArr2[3]);
              else
                currLoadValue = currLoadValue - Float.parseFloat(rtsArr2[3]);
              
              num = (int) currLoadValue;
              
              if(num <= 0)
              {
                errMsg.append(System.lineSeparator());
                errMsg.append("Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
                errMsg.append(System.lineSeparator());
                
                // Nothing has been written to SGRP yet, because the property is set only after the
                // loop, so an early return leaves it unchanged.
                return false;
              }
              
              rtsArr1[6] = num + "";
              sgrpArr[i] = rptUtilsBean.strArrayToStr(rtsArr1, " ");
              
              break;
            }
          }
        }
      }
      
      if (!sessionsRecord)
        scenario.setProperty("SGRP", rptUtilsBean.strArrayToStr(sgrpArr, "|"));
    }
    
    // SIMPLE schedules also get their session-based duration adjusted, but that helper's result
    // does not change this method's return value.
    if (scenario.getProperty("SCHEDULE_TYPE").equals("SIMPLE")) {
      updateDurationInCaseOfSessions(rtsArr,scenario, errMsg);
    }
    return true;
  }
  
  /**
   * Adjusts session-count durations in SCHEDULE: records whose fields 2 and 3 are DURATION and
   * SESSIONS have their count (field 4) changed by each QUANTITY delta. Field 5 selects the check:
   * with "0" the count must not fall below the users, with "1" it must not be negative.
   * SCHEDULE_BY, SCHEDULE and SGRP must all be present. Returns false with a warning, before
   * anything is written, when a check fails.
   */
  public boolean updateDurationInCaseOfSessions(ArrayList<String> rtsArr,Properties scenario,StringBuffer errMsg)
  {
    String rtsArrTmp[] = rptUtilsBean.convertArrayListToStrArray(rtsArr);
    String schedule[] = scenario.getProperty("SCHEDULE").split("\\|");
    String sgrp[] = scenario.getProperty("SGRP").split("\\|");
    String temp[];
    
    if (scenario.getProperty("SCHEDULE_BY").equals("GROUP")) {
      
      for(int i = 0; i < rtsArrTmp.length; i++) {
         
        temp = rtsArrTmp[i].split(" ");
       
        for(int j = 0; j < schedule.length; j++) {
           //SCHEDULE QUANTITY hp_group_1 INCREASE 2
          String scheduleTemp[] = schedule[j].split(" "); 
          
          // In GROUP mode a schedule record matches only when its first field is the changed
          // group, and only the first such record is adjusted.
          if(scheduleTemp[0].equals(temp[1]) && temp[0].equals("QUANTITY")  && scheduleTemp[2].equals("DURATION") && scheduleTemp[3].equals("SESSIONS")) {
            
             float amount = Float.parseFloat(scheduleTemp[4]);
             int value;
             
             if (temp[2].equals("INCREASE"))
               amount += Float.parseFloat(temp[3]);
             else
               amount -= Float.parseFloat(temp[3]);
             
             value = (int)amount;
           
             for (int s = 0; s < sgrp.length; s++) {

               String sgrpTmp[] = sgrp[s].split(" "); 
               if (sgrpTmp[0].equals(temp[1])&& (scheduleTemp[5].equals("0"))) {
                 // Under "0" the new count is compared with that group's users in SGRP field 6;
                 // for example 8 sessions against 10 users is rejected.
                 if (value < Integer.parseInt(sgrpTmp[6])) {
                   errMsg.append(System.lineSeparator());
                   errMsg.append("Warning: No update in actual scenario as count of sessions will become less than or equal to number of users for group "
                       + sgrpTmp[0] + " on applying RTC.");
                   errMsg.append(System.lineSeparator());
                   return false;
                 }
               }else if(sgrpTmp[0].equals(temp[1]) && (scheduleTemp[5].equals("1"))) {
                 //here value of duration may be zero and for both group and simple
                 if (value < 0) {
                   errMsg.append(System.lineSeparator());
                   errMsg.append(
                       "Warning: No update in actual scenario as count of sessions will become less than or equal to ZERO for group "
                       + sgrpTmp[0] + " on applying RTC.");
                   errMsg.append(System.lineSeparator());
                   return false;
                 }
               }
             }
            
            scheduleTemp[4] = value + "";
            
            schedule[j] = rptUtilsBean.strArrayToStr(scheduleTemp, " ");
            
            break;
          }
         
        }
      }
      
    }else {
      
      for(int i = 0; i < rtsArrTmp.length; i++) 
      {
        temp = rtsArrTmp[i].split(" ");
        
        for(int j = 0; j < schedule.length; j++) {
          
          String scheduleTemp[] = schedule[j].split(" ");
          
          // Without group scheduling, every DURATION SESSIONS record is adjusted by every QUANTITY
          // record; there is no break after a match.
          if(temp[0].equals("QUANTITY") && scheduleTemp[2].equals("DURATION") && scheduleTemp[3].equals("SESSIONS") )
          {
            float amount = Float.parseFloat(scheduleTemp[4]);
            int value;
            
            if(temp[2].equals("INCREASE"))
              amount += Float.parseFloat(temp[3]);
            else
              amount -= Float.parseFloat(temp[3]);
            
            value = (int)amount;
           
            int noOfUsers = 0;
           
            for(int s = 0; s < sgrp.length; s++) {
              
              String sgrpTmp[] = sgrp[s].split(" ");
              // The limit is the sum of field 6 over all SGRP entries. For example, groups of 10
              // and 15 give 25, so "30 DECREASE 8", which leaves 22, is rejected when field 5 is
              // "0".
              noOfUsers +=Integer.parseInt(sgrpTmp[6]);
            }
            
            if (value < noOfUsers && (scheduleTemp[5].equals("0"))) {
              errMsg.append(System.lineSeparator());
              errMsg.append("Warning: No update in actual scenario as count of sessions will become less than or equal to number of users on applying RTC.");
              errMsg.append(System.lineSeparator());
              return false;
            }else if((value < 0) && (scheduleTemp[5].equals("1"))){
              //here value of duration may be zero and for both group and simple
              errMsg.append(System.lineSeparator());
              errMsg.append(
                  "Warning: No update in actual scenario as count of sessions will become less than or equal to ZERO on applying RTC.");
              errMsg.append(System.lineSeparator());
              return false;
            }
            
            scheduleTemp[4] = value + "";
            schedule[j] = rptUtilsBean.strArrayToStr(scheduleTemp, " ");
          }
        }
      }
    }
    
    // SCHEDULE is written back only after every record passes its check.
    scenario.setProperty("SCHEDULE", rptUtilsBean.strArrayToStr(schedule, "|"));
    return true;
  }
  
  /**
   * Manual run: saves PROGRESS_MSECS as "0" under "_G" for scenario "default/default/hellhfe" in
   * mode "0" through saveHanadler, and prints the result.
   */
  public static void main(String args[]) {
    ScenKeywordData sk = new ScenKeywordData();
    ScenRequestParam  param = new ScenRequestParam();
    param.setScenName("default/default/hellhfe");
    param.setScenMode("0");
    param.setTestRunNum("-1");
  
    HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> saveHashMap = new HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>>();

    LinkedHashMap<String, ArrayList<ArrayList<String>>> result = new LinkedHashMap<String, ArrayList<ArrayList<String>>>();
    ArrayList<ArrayList<String>> vAl = new ArrayList<ArrayList<String>>();
    ArrayList<String> tmpArr = new ArrayList<String>();
    tmpArr.add("0");
    vAl.add(tmpArr);
    
    result.put("_G", vAl);
    saveHashMap.put("PROGRESS_MSECS", result);
    param.setKeyValueData(saveHashMap);
    System.out.println(",,,,,, " + sk.saveHanadler(param));
  }
  
  
  /**
   * Starts a test straight from the stored scenario, with no save beforehand. The -S value is
   * "debug" when the request flags the debugger and "test_script" otherwise. Success returns
   * "SUCCESS|" plus the run number. Exit code 10 returns "ISRUNNING|" followed by the formatted
   * message and then the cleaned output lines. Any other failure returns the formatted message
   * alone.
   */
  public String startDebugTest(ScenRequestParam scenRequestParam, String toChange, String auditSource) {
   
    String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
    String userName = (scenRequestParam.getUserName() == null) ? "netstorm" : scenRequestParam.getUserName();
    String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
    
    String testType = scenRequestParam.isDebugger()? "debug" : "test_script"; // Default Test Type : test_script | Debugger Test Type : debug
    
    try {
     
      String inArgs = "-n " + scenName + " -S " + testType + " -u " + userName + " -W " + userName + "/" + TestAssetUtility.getActiveWorkProfile(userName);

      String cmdType = "nsu_start_test";
      CmdExec cmd = new CmdExec();
      Vector<String> msg = new Vector<String>();
      boolean exitValue = cmd.getResultByCommand(msg, cmdType, inArgs, 0, userName, null);
      int errorCode = cmd.getExitValue();
    
      if (exitValue) {
      
        String testRunOut = getTestRunNumberFromOutput(msg, 1);
        CavAuditLogger.log(3, userName, auditSource, "Load Generation::Start Test", ActivityName.START_TEST.getActivityName(), "Test " + testRunOut + " initialized successfully");
        return ("SUCCESS|" + testRunOut);
      }
    
      StringBuffer errMsg = new StringBuffer();
      Scenario scenario = new Scenario();
      errMsg = scenario.getFormattedTestRunMsg(msg,"scenario");
    
      // Exit code 10 means a test is already running
      if(errorCode == 10){
        String ErrorMsg = "";
        for (int i = 0; i < msg.size(); i++) {
          ErrorMsg = msg.get(i).toString().trim();
          byte[] errorMsgByte = ErrorMsg.getBytes(StandardCharsets.ISO_8859_1);
          String errorMsgDecoded = new String(errorMsgByte, StandardCharsets.UTF_8);
          String tempArr[] = rptUtilsBean.split(errorMsgDecoded, "|");
          if (tempArr.length > 1) {
            errorMsgDecoded = tempArr[1];
          }
          if(errorMsgDecoded.length() >0 && errorMsgDecoded.charAt(0) =='"'){
            errorMsgDecoded = errorMsgDecoded.substring(1,errorMsgDecoded.length()-1);
          }
          errorMsgDecoded = rptUtilsBean.replace(errorMsgDecoded, "'", ".");
          // Unlike startTest, the cleaned lines are appended to the formatted message, so the
          // ISRUNNING text starts with that message.
          errMsg.append(errorMsgDecoded+"\n\r");
        }
        return ("ISRUNNING|" + errMsg.toString());
      }
      return errMsg.toString();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return ("Error in start scenario. Scenario name : " + scenName + ", user : " + userName);
  }
  
  
  /**
   * Returns one "group[script]" entry per SGRP row, built from getKeywordDataList's JSON; the
   * request's keyword list must therefore include SGRP. Field 0 is the group, and the script is
   * the third "/" part of field 5, so a row with field 5 "p/s/scriptA" gives "grp1[scriptA]".
   * Returns null when there is no data, or when the JSON has no SGRP.data._G list, because the
   * resulting exception is caught.
   */
  public ArrayList<String> getScriptList(ScenRequestParam scenRequestParam) {
    try {
    String scriptListBySGRP = getKeywordDataList(scenRequestParam);
    ArrayList<String> scriptList = new ArrayList<String>();
    if(scriptListBySGRP == null || scriptListBySGRP.equals("") || scriptListBySGRP.equals("null")) {
      Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "in if -" );
      return null;
    }
      else {
        Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "in else -" );
        JSONParser jp = new JSONParser();
        // Parsing the string back gives JSONArray rows, because getKeywordDataList wrote its row
        // lists out as JSON arrays.
        JSONObject json = (JSONObject) jp.parse(scriptListBySGRP);
        Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "json -" + json);
        JSONObject sgrpStr = (JSONObject) json.get("SGRP");
        Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "sgrp -" + sgrpStr);
        JSONObject dataStr = (JSONObject) sgrpStr.get("data");
        Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "data -" + dataStr);
        JSONArray gArr = (JSONArray) dataStr.get("_G");
        
        for(int i = 0; i < gArr.size(); i++) {
          Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "gArr item -" + gArr.get(i) + "index -" + i);
          JSONArray tempJson = (JSONArray) gArr.get(i);
          Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "grp name -" + tempJson.get(0) + ",script name -" + tempJson.get(5).toString().split("/")[2]);
          scriptList.add(tempJson.get(0)+"[" + tempJson.get(5).toString().split("/")[2]+"]");
        }
        return scriptList;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Builds the same "_G", "_GL", "_UL" and "_GLS" generator and location JSON as the generator
   * section of getScriptProfileGenList, but on its own. When an exception is thrown, all three
   * location keys get the error text, so the caller still receives JSON.
   */
  public String getLocationBasedGenList(ScenRequestParam scenRequestParam) {
    JSONObject main = new JSONObject();
    try {
      String command = "nc_admin";
      String subCommand = "-o show";
      CmdExec cmdExec = new CmdExec();
      Vector<String> vecGLoc = new Vector<String>();
      if (cmdExec.getResultByCommand(vecGLoc, command, subCommand, 0, "dorrerio", "root") && vecGLoc != null) {
        String recFlds[][] = rptUtilsBean.getRecFlds(vecGLoc, "", "", "|");
        JSONArray jArr = new JSONArray();
        JSONArray jArr1;
        if (recFlds != null) {
          for (int rec = 0; rec < recFlds.length; rec++) {
            jArr1 = new JSONArray();
            for (int fld = 0; fld < recFlds[rec].length; fld++) {
              if (recFlds[rec][fld].startsWith("CavErr")) continue;
              if (recFlds[rec][fld].toLowerCase().startsWith("error")) continue;
              jArr1.add(recFlds[rec][fld]);
            }
            jArr.add(jArr1);
          }
        }
        main.put("_G", jArr);
      }

      /*Location data fetching */
      boolean gav = false;
      boolean uiDataPresent = true;
      
      CmdExec cmdExecUi = new CmdExec();
      String command_s = "nsi_gen_server_api"; ///netstorm/bin/nsi_gen_server_api -o getLocationDetail
      String subCommand_s = "-o getLocationDetail";
      System.out.println("Command == " + command_s + ", Args = " + subCommand_s);
      Vector<String> vecUi = cmdExecUi.getResultByCommand(command_s,subCommand_s,1,"dorrerio","dorrerio");
      System.out.println("Location data == " + vecUi);
      if (vecUi == null) {
        uiDataPresent = false;
        main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
        main.put ("_UL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
        main.put ("_GLS", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");		
      }
      else if (vecUi.size() > 0) {
        JSONArray jArrGenName = new JSONArray();
        JSONArray jArusEast = new JSONArray();
        JSONArray jArrSalve = new JSONArray();

        for (int i = 0; i < vecUi.size(); i++) {
          String[] line = ((String) vecUi.get(i)).split("\\|");
          System.out.println("Name and region === " + Arrays.toString(line));
          if ((line.length > 3)) {
            gav = true;
            if (line[3].equals ("1")) {
              JSONObject jOb = new JSONObject();
              jOb.put("Name", line[0]);
              jOb.put("Count", line[2]);
              jArrGenName.add(jOb);
              if (line[1].toUpperCase().equals("US-EAST") || line[1].toUpperCase().equals("US-WEST") || line[1].toUpperCase().equals("US-CENTRAL")) {
                JSONObject jObUsEast = new JSONObject();
                jObUsEast.put("Name", line[0]);
                jObUsEast.put("Count", line[2]);
                jArusEast.add(jObUsEast);
              }
            } else {
              JSONObject jObUsEast = new JSONObject();
              jObUsEast.put("Name", line[0]);
              jObUsEast.put("Count", line[2]);
              jArrSalve.add(jObUsEast);
            }
          }
        }

        if (gav == true) {
          main.put ("_GL", jArrGenName);
          main.put("_UL", jArusEast);
          main.put ("_GLS", jArrSalve);
        } else {
          main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
          main.put ("_UL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
          main.put ("_GLS", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
        }
      } else {
        uiDataPresent = false;
        main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
        main.put ("_UL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
        main.put ("_GLS", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
      }
      /*************/
    } catch (Exception e) {
      e.printStackTrace();
      main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
      main.put ("_UL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
      main.put ("_GLS", "ERROR: No Generator(s) available, Please contact to dorrerio representative.");
      main.put ("_GL", "ERROR: No Generator(s) available, Please contact to dorrerio representative.") ;
    }
    return main.toJSONString();
  }

  /**
   * Reads selected keyword lines straight from a scenario .conf file, without going through
   * FileBean. Returns {"data":{keyword:[values]},"status":"success"}. Values keep file order, and
   * a repeated keyword adds one entry per line. On any error "data" holds an error text, while
   * "status" is still "success".
   */
  public String getKeywords(ScenRequestParam scenRequestParam) {
    try {

      //Get Data From Request.
      String scenarioName = "" ;
      String scenMode = (scenRequestParam.getScenMode() == null) ? "0" : scenRequestParam.getScenMode();
      String userName = (scenRequestParam.getUserName() == null) ? "dorrerio" : scenRequestParam.getUserName();
      String scenName = (scenRequestParam.getScenName() == null) ? "" : scenRequestParam.getScenName();
      String strTestRunNum = (scenRequestParam.getTestRunNum() == null) ? "" : scenRequestParam.getTestRunNum();
      ArrayList<String> keywordList = (scenRequestParam.getKeyword() == null) ? new ArrayList<String>() : scenRequestParam.getKeyword();

      Log.debugLog(className, "getKeywords","","", "scenMode: " + scenMode + ", userName: " + userName + ", scenName: " + scenName);    // set path as either from testRun conf file or regular conf file

      // Mode "0" reads "<TA path>scenarios/<name>.conf", so the name needs three "/" parts. Every
      // other mode reads the test run's sorted_scenario.conf under the work path's logs.
      if (scenMode.equals("0"))  // regular conf file
      {
        String scenFileArr[] = scenName.split("/");
        String scenPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenFileArr[0], scenFileArr[1]);
        scenarioName = scenPath + "scenarios/" + scenFileArr[2] + ".conf";
      }
      else {
        scenarioName = Config.getWorkPath() + "/logs/TR" + strTestRunNum + "/sorted_scenario.conf";
      }
      
      HashMap<String, ArrayList> outputData = new HashMap<String, ArrayList>();

      // read file in buffered reader
      File file = new File(scenarioName);
      // FileReader decodes with the platform's default charset.
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String currentScenLine = "";
      while ((currentScenLine = reader.readLine()) != null) {
        if (currentScenLine.startsWith("#") || currentScenLine.equals(""))
          continue;

        StringTokenizer st = new StringTokenizer(currentScenLine);
        // The first whitespace-delimited token is the keyword. A line made only of whitespace has
        // no token, so it throws, and the catch returns the error JSON.
        String currentKeyAndValue = st.nextToken();
        if (keywordList.contains(currentKeyAndValue)) {
          ArrayList<String> keywordValueList = outputData.get(currentKeyAndValue);
          if (keywordValueList != null) {
            // The value is everything after the first space; a line with no space has indexOf -1,
            // so the whole line is stored.
            keywordValueList.add(currentScenLine.substring(currentScenLine.indexOf(" ") + 1));
          }
          else {
            keywordValueList = new ArrayList<>();
            keywordValueList.add(currentScenLine.substring(currentScenLine.indexOf(" ") + 1));
          }

          outputData.put(currentKeyAndValue, keywordValueList);
        }
      }
      reader.close();

      JSONObject result = new JSONObject();
      result.put("data", outputData);
      result.put("status", "success");
      return result.toJSONString();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      JSONObject result = new JSONObject();
      result.put("data", "Error in getting keyword data.");
      result.put("status", "success");
      return result.toJSONString();
    }

  }
  
  /**
   * Finds the run number in command output. If a line starts, in any letter case, with the
   * start-success text the code looks for, the next line's index replaces testRunNumPos, and only
   * the first such line counts. Returns that line, or "-1" when the position is past the last
   * line. Example: ["x", success line, "1234"] gives "1234"; if the success line is last, the
   * result is "-1".
   */
  public String getTestRunNumberFromOutput(Vector<String> msg, int testRunNumPos) {
    
    String testRunOut = "";
    
    //The test run number is on the line after the success message
    for (int i = 0; i < msg.size(); i++) {

      testRunOut = msg.get(i).toString();
      if(testRunOut.toLowerCase().startsWith("netstorm started successfully. testrunnumber is")) {

        testRunNumPos = i+1;

        break;
      }
    }

    // The bound check covers both a success line at the end and a fallback position that is too
    // large for a short output.
    if (msg.size() - 1 < testRunNumPos)      
      testRunOut = "-1";
    else
      testRunOut = msg.get(testRunNumPos).toString();
    
    return testRunOut;
  }
}
