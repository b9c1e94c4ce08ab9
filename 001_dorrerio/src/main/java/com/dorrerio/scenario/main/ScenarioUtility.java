/*
 * Serves the scenario editing screens with data read from the work directory, from shell commands
 * run through CmdExec, and from helper beans, and returns it as JSON strings, maps or lists. Most
 * methods split a scenario path of the form project/subproject/name and turn the first two parts
 * into a test-asset directory with TestAssetUtility before they read or rewrite files under it.
 * The static scenLoggingMap is the only state shared between instances: chckLoggingInfo adds an
 * entry or bumps its counter, updateLoggingObj refreshes its timestamp after a save, and
 * deleteLoggingInfo counts it down and removes it. Version history goes through the rptUtilsBean
 * cvs helpers, and the two-step authorisation methods compare the stored .twoStepAuth line with
 * values built by executeCmd. An upload is written to disk, its archive entries are listed, and
 * then it is extracted by the unzip or tar helpers.
 */
package com.dorrerio.scenario.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.scenario.dto.ScenRequestParam;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.EventLogFiles;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.FileBean;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.Log;
import pac1.Bean.PercentileBean;
import pac1.Bean.ReportData;
import pac1.Bean.ScenarioTPSSyncData;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.acl.main.VaildExtensionForUpload;
import pac1.Bean.rptUtilsBean;

/**
 * Instances hold only a log tag and two log-path fragments, so callers may create a fresh instance
 * per request. The open-scenario bookkeeping lives in the static map and is therefore shared by
 * every instance in the JVM.
 */
public class ScenarioUtility 
{
  /**
   * Passed as the class argument to the Log and ProductLogger calls, so log lines from every
   * method carry the same tag.
   */
  String className = "ScenarioUtility";
  // Key is = userName/activeWorkProfile/scenarioPath and value is map which contains last modified time of the conf file ("ts")
  // and counter to count number of users opened the conf file ("counter").
  public static HashMap<String, HashMap<String, Long>> scenLoggingMap = new HashMap<String, HashMap<String, Long>>(); 
    
  /**
   * Joined with the next field in getRtcLogs to give
   * logs/TR<testRunId>/runtime_changes/runtime_changes_all.log under the work path.
   */
  private String runTimeDirPath = "runtime_changes";
  private String runTimeChangesLogFile = "runtime_changes_all.log";
  
  /** This method is used to get event log file (EDF), template and percentile data using to show into create scenario page.
   * 
   * @param dto
   * @return
   */
  public String getPdfTemplateEventdfList(ScenRequestParam dto) {
    // Builds one JSON object with four keys for the create-scenario page: "pdf" (sorted percentile
    // names), "template" (.json files in templatesJSON), "perRptTmp" (.csv threshold templates)
    // and "edf" (event log files). Each list is sorted before it is stored, except the edf list,
    // which keeps the order loadAllConf gives.
    try {
      JSONObject obj = new JSONObject(); 
      String userName = dto.getUserName() == null? "netstorm" : dto.getUserName();

      // Getting percentile data.
      PercentileBean pb = new PercentileBean();
      String[] pdf = pb.getAllPDF();
      Arrays.sort(pdf);
      obj.put("pdf", Arrays.asList(pdf));
      // Getting template name list from .json file.
      ArrayList<String> tempList = new ArrayList<String>();
      // File.list returns null when the directory is missing, and the loop below then throws; the
      // catch block turns that into an empty string for the whole response, not a partial JSON
      // object.
      String[] templateList = new File(Config.getWorkPath() + "/templatesJSON").list();
      for (int i = 0; i < templateList.length; i++) {
        if (templateList[i].endsWith(".json")) {
          // The file name loses its last five characters, the ".json" suffix, so "loadTest.json"
          // becomes "loadTest".
          tempList.add(templateList[i].substring(0, templateList[i].length() - 5));
        }
      }
      Collections.sort(tempList);
      obj.put("template", tempList);

      // Getting percentile report template list for threshold-group policy.
      ArrayList<String> pmg_list = new ArrayList<String>();
      String[] threasholdList = new File(Config.getWorkPath() + "/webapps/templates/thresholdTemplates").list();
      for (int i = 0; i < threasholdList.length; i++) {
        if (threasholdList[i].endsWith(".csv")) {
          // Four characters are cut here for ".csv", so "group1.csv" is listed as "group1".
          pmg_list.add(threasholdList[i].substring(0, threasholdList[i].length() - 4));
        }
      }
      Collections.sort(pmg_list);
      obj.put("perRptTmp", pmg_list);

      ArrayList<String> edf_list = new EventLogFiles().loadAllConf();
      // A null result is swapped for an empty list so the "edf" key is always present in the
      // output.
      if (edf_list == null)
        edf_list = new ArrayList<String>();

      obj.put("edf", edf_list);

      return obj.toJSONString();
    } catch (Exception ex) {
      // Any failure, including a missing template directory, yields "" rather than JSON, so
      // callers must handle a non-JSON reply.
      Log.stackTraceLog(className, "getPdfTemplateEventdfList", "", "", "Exception - ", ex);
      return "";
    }
  }
  
  /**
   * Method to get trans grouping list.
   * 
   * @return
   */
  public ArrayList<String> getTransGroupList() {
    // Lists the .tgp files in webapps/sys/tx_grouping and returns their names without the
    // extension. Failures are swallowed, so the caller gets an empty list, or the names added
    // before the error, and no error signal.
    ArrayList<String> transaction_grouping_List = new ArrayList<String>();
    try {
      File[] trasanGrouping = rptUtilsBean.getListOfFilesWithMatchingPatteren(Config.getWorkPath() + "/webapps/sys/tx_grouping/", "*.tgp");
      if (trasanGrouping != null) {
        for (int i = 0; i < trasanGrouping.length; i++) {
          File f = trasanGrouping[i];
          // lastIndexOf removes only the final extension, so "a.b.tgp" becomes "a.b".
          transaction_grouping_List.add(f.getName().substring(0, f.getName().lastIndexOf(".")));
        }
      }
    } catch (Exception ex) {}
    return transaction_grouping_List;
  }
  
  /**
   * This method is used to get host list of specified script URL.
   * 
   * @param dto
   * @param scriptUrl
   * @return
   */
  public Vector getHostListByScriptUrl(ScenRequestParam dto, String scriptUrl) {
    // Runs the nsu_get_host command with the script URL as its argument and returns the lines
    // CmdExec collects into the vector. Null means the command reported failure or threw; an empty
    // vector means it ran but printed no hosts.
    try {
      CmdExec cmdExec = new CmdExec();
      Vector hostList = new Vector();
      if (!cmdExec.getResultByCommand(hostList, "nsu_get_host", scriptUrl, 0, "dorrerio", null))
        return null;
      return hostList;
    } catch (Exception e) {
    }
    return null;
  }
  
  /**
   * Method is used to get keyword enable disable and time filed value.
   * This method calls getKeywordRecordFields method only if requestType is 0 and getKeywordRecordOneField otherwise.
   * getKeywordRecordFields use whole line and getKeywordRecordOneField use field with index 0(like Enable and Disable).
   * 
   * @param dto which have info regarding scenario
   * @param keywordArray, keyword which we have to fetch value
   * @return json string which contain keyword enable/diaable and time value field.
   */
  public String getKeywordRecordField(ScenRequestParam dto, String [] keywordArray) {
    // Builds a JSON object keyed by each requested keyword. For requestType 0 each value is an
    // array of rows, where a row holds all the keyword's fields followed by its symbol-table
    // entry. For any other requestType the value is a flat array of single field values. A keyword
    // whose data is null is left out of the object.
    JSONObject obj = new JSONObject();
    try {
      StringBuffer errorMsg = new StringBuffer();
      Properties prop = null;
      String scenMode = dto.getScenMode() == null? "0" : dto.getScenMode();
      int requestType = dto.getRequestType();
      String userName = dto.getUserName() == null? "netstorm" : dto.getUserName();
      String scenName = dto.getScenName() == null? "netstorm" : dto.getScenName();
      String scriptName = dto.getScriptName();
      String pkgName = "";
      
	  // Mode 4 reads the same files as mode 3, so it is folded in before the FileBean is built
	  // with the mode.
	  if(scenMode.equals("4")) {//If scenMode is 4, scenMode will become 3 for fetching file data.
		  scenMode = "3";
	  }  

	  FileBean fileBeanObj = new FileBean(scenMode, userName);
      if(scenMode.equals("3"))//In case of scenario profile
      {
        // For a scenario profile only the last path segment is kept and rewritten under a fixed
        // prefix with a leading dot: "proj/sub/myProfile" becomes "/default/default/.myProfile".
        pkgName = scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
        scenName = "/default/default/." + pkgName;
      }	 
	  
      // The properties loaded here are handed to every getKeyword* call in the loop; a null result
      // is only printed, and the loop still runs with it.
      prop = fileBeanObj.getKeyValues(scenName, errorMsg);

      if (prop == null) 
      {
        System.out.println ("getKeywordData | Error in reading property");
      }
      
      for(int i = 0; i < keywordArray.length; i++) {
        if(requestType == 0 ) { 
          // if requestType is whole data than use getKeywordRecordFields method.
          Vector symbolTable = new Vector();
          // getKeywordRecordFields fills symbolTable with one entry per returned row; the two are
          // read side by side below using the same index.
          String keywordData[][] = fileBeanObj.getKeywordRecordFields(prop, keywordArray[i], "", "", symbolTable);
          if(keywordData != null) {
            JSONArray keywordDataArray = new JSONArray();
            // Rows are emitted only when the row count equals the symbol-table size; on a mismatch
            // the keyword maps to an empty array instead of misaligned data.
            if(keywordData.length == symbolTable.size()) {
              for (int j = 0; j < keywordData.length; j++) {
                JSONArray dataJsonArray = new JSONArray();
                // With no script name every row is returned; otherwise only rows whose first field
                // equals the script name, e.g. rows for other scripts in the same keyword are
                // dropped.
                if(scriptName == null || scriptName.equals("")) {
                  for(int k = 0; k < keywordData[j].length; k++) {
                    dataJsonArray.add(keywordData[j][k]);
                  }
                  // The symbol-table entry is added after the row's own fields, so a row of n
                  // fields becomes an array of n+1 elements.
                  dataJsonArray.add(symbolTable.get(j));
                  keywordDataArray.add(dataJsonArray);
                } else {
                  if(keywordData[j][0].equals(scriptName)) {
                    for(int k = 0; k < keywordData[j].length; k++) {
                      dataJsonArray.add(keywordData[j][k]);
                    }
                    dataJsonArray.add(symbolTable.get(j));
                    keywordDataArray.add(dataJsonArray);
                  }
                }
              }
            }
            obj.put(keywordArray[i], keywordDataArray);
          }
        } else {
          // otherwise only the first field is used, via getKeywordRecordOneField method.
          String keywordData[] = fileBeanObj.getKeywordRecordOneField(prop, keywordArray[i], "", "", "0");
          if(keywordData != null) {
            JSONArray keywordArrayd = new JSONArray();
            for(int j = 0; j < keywordData.length; j++) {
              keywordArrayd.add(keywordData[j]);
            }
            obj.put(keywordArray[i], keywordArrayd);
          }
        }
      }
    }catch (Exception e) {
      // The JSON built so far is still returned after an exception, so a failure on one keyword
      // can leave the later keywords out of the reply.
      e.printStackTrace();
    }
    return obj.toJSONString();
  }
  
  /**
   * Method to get list of ND profiles.
   * 
   * @param dto
   * @param ndProfileDir
   * @return
   */
  public ArrayList<String> getNDProfileList(ScenRequestParam dto, String ndProfileDir) {
    // Returns the names of the subdirectories of one ND profile directory under ndprof. When
    // ndProfileDir is empty the profile name is taken from the scenario's HIERARCHICAL_VIEW
    // keyword; otherwise the given name is used directly.
    ArrayList<String> ndProfileList = new ArrayList<String>();
    try {
      StringBuffer errorMsg = new StringBuffer();
      Properties prop = null;
      String scenMode = dto.getScenMode() == null? "0" : dto.getScenMode();
      String userName = dto.getUserName() == null? "netstorm" : dto.getUserName();
      String scenName = dto.getScenName() == null? "netstorm" : dto.getScenName();
      FileBean fileBeanObj = null; 
      String ndProfileName = Config.getWorkPath() + "/ndprof/";
      String pkgName = "";
      String ndProfile = "";
      // As in getKeywordRecordField, mode 4 reads the mode 3 files.
      if(scenMode.equals("4")) {//If scenMode is 4, scenMode will become 3 for fetching file data.
		  scenMode = "3";
	  }
      
      if(ndProfileDir.equals("")) {
        fileBeanObj = new FileBean(scenMode, userName);	
        if(scenMode.equals("3")){//In case of scenario profile
            pkgName = scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
            scenName = "/default/default/." + pkgName;
          }	 
           
          prop = fileBeanObj.getKeyValues(scenName, errorMsg);

          if (prop == null) 
          {
            // Without readable scenario properties no profile can be chosen, so an empty list is
            // returned.
            return ndProfileList;
          }
          
          StringBuffer fieldValue = new StringBuffer();
          // getKeywordFields writes the keyword's value into fieldValue; only that buffer is read
          // afterwards, e.g. a value of "prof1" leads to ndprof/prof1/.
          fileBeanObj.getKeywordFields(prop, "HIERARCHICAL_VIEW", new StringBuffer(), fieldValue, null, null, null);
          ndProfile = fieldValue.toString();
          ndProfileName += ndProfile + "/";
      } else {
        ndProfileName += ndProfileDir + "/";
      }
      String prfileDir = "";
      // prfileDir names the profile whichever branch chose it; when both the argument and the
      // keyword value are empty the listing is skipped and the list stays empty.
      if(!ndProfileDir.equals("")){
      prfileDir = ndProfileDir;
      }else{
        prfileDir = ndProfile;
      }if(!prfileDir.equals("")){
        
      File file = new File(ndProfileName );
      // A missing profile directory makes list() return null; the loop then throws and the catch
      // returns the empty list.
      String fileList[] = file.list();
      
      for(int i=0; i<fileList.length;i++)
      {
        File sfile = new File(ndProfileName , fileList[i]);
        
        // Plain files are ignored; only directories can be profiles.
        if(sfile.isDirectory())
        {
          File nd_profile_dir = new File(Config.getWorkPath() + "/ndprof/"+prfileDir+"/");
          if(nd_profile_dir.exists())
          {
            // Hidden entries, those starting with a dot, are not offered as profiles.
            if(!fileList[i].toString().startsWith("."))
              ndProfileList.add(fileList[i].toString());
          }
        }
      }
     }
    }catch (Exception e) {
      
    }
    return ndProfileList;
  }
  
  /**
   * This Method is used to get Health Monitor Data.
   * 
   * @param dto
   * @return
   */
  public LinkedHashMap<String, ArrayList<LinkedHashMap<String,String>>> getHealthMonitorData(ScenRequestParam dto) {
    // Runs nsi_get_df_data twice, with -d for disk space and -i for inode usage, and returns a map
    // with up to two keys, "Disk" and "INode". Each value is a list of maps built from the first
    // four fields of each output record.
    String [][] records  = null;
    String userName   = dto.getUserName() == null? "netstorm" : dto.getUserName();

    ArrayList<LinkedHashMap<String,String>> dfList = new ArrayList<LinkedHashMap<String,String>>();
    LinkedHashMap<String,ArrayList<LinkedHashMap<String,String>>> resultMap = new LinkedHashMap<String,ArrayList<LinkedHashMap<String,String>>>();
    try{
      CmdExec cmdExec = new CmdExec();
      Vector resultListDf = cmdExec.getResultByCommand("nsi_get_df_data", " -d ", 0, "dorrerio", null);

      // The "0|1|2|3" field list picks the first four fields, read below as file system, total,
      // used and free.
      String[][] recordsDf = rptUtilsBean.getRecFlds(resultListDf, "", "0|1|2|3", "");
      if (recordsDf != null ) 
      {
          for(int index=0; index<recordsDf.length; index++)
          {
            //<fileSystem,(Map of Data)>
            LinkedHashMap<String,String> pValue = new LinkedHashMap<String,String>();

            pValue.put("fileSystem",      recordsDf[index][0]);
            pValue.put("totalSpace",      recordsDf[index][1]);
            pValue.put("usedSpace",       recordsDf[index][2]);
            pValue.put("freeSpace",       recordsDf[index][3]);
           dfList.add(pValue);
          }
          // "Disk" is added only when records were parsed, so callers must allow for the key being
          // absent.
          resultMap.put("Disk", dfList);
      }
       records = null;
       // A new list is needed because the previous one is already stored under "Disk" and would
       // otherwise also collect inode rows.
       dfList = new ArrayList<LinkedHashMap<String,String>>();
        resultListDf = cmdExec.getResultByCommand("nsi_get_df_data", " -i ", 0, "dorrerio", null);

        recordsDf = rptUtilsBean.getRecFlds(resultListDf, "", "0|1|2|3", "");
        if (recordsDf != null ) 
        {
            for(int index=0; index<recordsDf.length; index++)
            {
              //<fileSystem,(Map of Data)>
              LinkedHashMap<String,String> pValue = new LinkedHashMap<String,String>();

              pValue.put("fileSystem",      recordsDf[index][0]);
              pValue.put("totaliNode",      recordsDf[index][1]);
              pValue.put("usediNode",       recordsDf[index][2]);
              pValue.put("freeiNode",       recordsDf[index][3]);
              dfList.add(pValue);
            }
            resultMap.put("INode", dfList);
        }
      
    }catch( Exception e) {
      
      // An exception discards everything collected so far, even a finished "Disk" entry, and
      // returns an empty map.
      return new LinkedHashMap<String,ArrayList<LinkedHashMap<String,String>>>(); 
    }
    return resultMap;
  }
  
  /**
   * Method is used to get scen sync data. 
   * 
   * @param scriptName
   * @param scenMode
   * @param userName
   * @param scenPath
   * @return
   */
  public LinkedHashMap getPageTransSyncData (String scriptName, String scenMode, String userName, String scenPath) {
    // Asks FileBean to rebuild the transaction and page sync list for one script, reporting it as
    // updated rather than deleted. The result is the map FileBean returns, or null if any step
    // throws.
    try{
      //Note :- we are using ScenarioTPSSyncData bean object to call updateTransPageSyncList method. 
      //Now we are calling this method with only script update case because we only need to update sync list when some script is update or modify. 
      ScenarioTPSSyncData scenDataBean = new ScenarioTPSSyncData();
      // Flag 0 marks the script as changed, not deleted, which is the only case this method
      // handles.
      scenDataBean.setIsScriptDeleteOrNot(0);
      LinkedHashMap<String, ScenarioTPSSyncData> newStartList = new LinkedHashMap<String, ScenarioTPSSyncData>();
      newStartList.put(scriptName, scenDataBean);

      StringBuffer errorMsg = new StringBuffer();
      FileBean fileBeanObj = null;           
      fileBeanObj = new FileBean(scenMode, userName);     
      // The scenario keywords are loaded into the FileBean before the sync list is updated.
      Properties scenPro = fileBeanObj.getKeyValues(scenPath, errorMsg); //Getting keyword list.

      // A script name without a slash has no project/subproject part, so FileBean is asked to set
      // them before the update.
      if(scriptName.lastIndexOf("/") == -1) 
        fileBeanObj.setProjectSubProject();	

      LinkedHashMap<String, ScenarioTPSSyncData> returnValue = fileBeanObj.updateTransPageSyncList(newStartList);
      return returnValue;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }  
    
  }
  
  /**
   * Method to get cipher list.
   * 
   * @param dto
   * @return
   */
  public String[] getCipherList(ScenRequestParam dto) {
    
    // Takes the first line printed by nsi_get_cipher_list and splits it on colons, e.g. "A:B:C"
    // becomes ["A","B","C"]. There is no try block, so empty output or a command error reaches the
    // caller as an exception.
    String[] cipherList      = null;
    CmdExec cmdExec          = new CmdExec();
    Vector cipherListVector  = new Vector();
    
    String result = cmdExec.getResultByCommand("nsi_get_cipher_list", "", 1, "dorrerio", null).get(0).toString();
    cipherList    = rptUtilsBean.split(result, ":");
    return cipherList;
  }
  
  /**
   * Method to get longlat data.
   * @return
   */
  public String getLocationList() {
	// Turns each line of etc/longlat.default into an inner JSON array of its pipe-separated
	// fields, e.g. "a|b|c" becomes ["a","b","c"]. Returns "" when the file cannot be read.
	String netstromHome = Config.getWorkPath();
    Vector modemVector = rptUtilsBean.readFileInVector(netstromHome+ "/etc/longlat.default");
    if(modemVector == null)
      return "";
    
    JSONArray arrayList = new JSONArray();
    for( int i =0; i<modemVector.size(); i++ )
    {
      JSONArray subArray = new JSONArray(); 
      String base[] = rptUtilsBean.split(modemVector.elementAt(i).toString(), "|");
      for(int j=0; j<base.length; j++)
        subArray.add(base[j]);
      arrayList.add(subArray);
    }
    return arrayList.toJSONString();
  }
  
  /**
   * Method is used to get SLA data.
   */
  public HashMap<String, HashMap<String, Object>> getSLAData() {
    //Group-name data.
    GraphNames graphNames = (new ReportData(-1)).createGraphNamesObj();
    // For each graph group returns groupName mapped to a map with "arrGraphName" (graph name to
    // graph id), "isGroupVector" and "groupId". Two groups with the same name share one key, and
    // the later group replaces the earlier.
    HashMap<String, HashMap<String, Object>> result = new HashMap<String, HashMap<String, Object>>();
    //Getting Group name list and its graph name ,graphId and in SLA.
    int groupIdList[] = graphNames.getGroupIdArray();
    
    for(int j=0 ; j < groupIdList.length; j++ )
    { 
      int groupId = groupIdList[j];
      HashMap<String, Object>  returnedMap = new HashMap<String, Object>();    
      String groupName = graphNames.getGroupNameByGroupId(groupId);
      String[] graphNameArray = graphNames.getGraphNameArrayByGroupId(groupId);
      HashMap<String,Integer> graphNameMap= new HashMap<String,Integer>();
        if (graphNameArray != null && graphNameArray.length > 0) 
        {
          for(int index=0;index<graphNameArray.length;index++)
          {
            // The name array and the id array are read at the same index, so the i-th name gets
            // the i-th id of the same group.
            graphNameMap.put(graphNameArray[index],graphNames.getGraphIdArrayByGroupId(groupId)[index]);
          }
        }
        
      boolean inSLA = graphNames.isGroupTypeVector(groupId);
      returnedMap.put("arrGraphName",graphNameMap);
      returnedMap.put("isGroupVector",inSLA);
      returnedMap.put("groupId",groupId);
      result.put(groupName, returnedMap);
    }
    return result;
  }
  
  /**
   * Method to get address list IPv4 and IPv6.
   */
  public String getAddressList() {
    // Runs nsu_show_address -r as root and sorts the address records into IPv4 and IPv6 lists of
    // start address, address count and a display string. All six keys are always present in the
    // JSON, as empty arrays when there is no output.
    JSONObject obj = new JSONObject();

    ArrayList<String> ipv4StartIP = new ArrayList<String>();
    ArrayList<String> ipv4NumIP   = new ArrayList<String>();
    ArrayList<String> ipv4List    = new ArrayList<String>();
    
    ArrayList<String> ipv6StartIP = new ArrayList<String>();
    ArrayList<String> ipv6NumIP   = new ArrayList<String>();
    ArrayList<String> ipv6List    = new ArrayList<String>();
	
    CmdExec cmdExec = new CmdExec();
    Vector fileVector = cmdExec.getResultByCommand("nsu_show_address", "-r", 0, null, "root");
    String records[][] = rptUtilsBean.getRecFlds(fileVector, "", "", "-");
    
    // Record 0 is skipped in the loop, so at least two records are needed before any address is
    // read.
    if (records != null && records.length > 1) 
    {
      int ipv4 = 0;
      int ipv6 = 0;

      for (int i = 1; i < records.length; i++) 
      {
       // A dot in field 3 marks an IPv4 start address; anything else is filed as IPv6. Fields 3, 5
       // and 9 hold start address, count and interface.
       if (records[i][3].indexOf(".") > -1) {
         // The counter always equals the current list size, so these inserts append in output
         // order.
         ipv4StartIP.add(ipv4,records[i][3]);
         ipv4NumIP.add(ipv4,records[i][5]);
         ipv4List.add(ipv4,"Start IP=" + records[i][3] + " Max IP=" + records[i][5] +" Interface="+ records[i][9]);
         ipv4++;
       } else {
         ipv6StartIP.add(ipv6, records[i][3]);
         ipv6NumIP.add(ipv6, records[i][5]);
         ipv6List.add(ipv6,"Start IP=" + records[i][3] + " Max IP=" + records[i][5] +" Interface="+ records[i][9]);
         ipv6++;
       }
      }
    }
    obj.put("arrIPV4StartIP", ipv4StartIP);
    obj.put("arrIPV4NumIP", ipv4NumIP);
    obj.put("arrIPV4List", ipv4List);
    
    obj.put("arrIPV6StartIP", ipv6StartIP);
    obj.put("arrIPV6NumIP", ipv6NumIP);
    obj.put("arrIPV6List", ipv6List);
    
    return obj.toJSONString();
  }

  /**
   * Method is used to check scenario name exist or not.
   * If exist then return true otherwise logs the creation and returns false.
   * @param scenePath
   * @param userName
   * @param loggedInUser
   * @return
   */
  public Boolean isScenNameExist (String scenePath, String userName, String loggedInUser) {
    // Lists the user's scenarios and compares each "project/subproject/name" against scenePath. A
    // hit returns true; otherwise the creation is written to the audit log and false is returned,
    // so this check also records that the scenario is being created.
    String cmdName = "nsu_show_scenarios";
    //In testMode, scenarios of user dorrerio are listed as admin/activeWorkProfile/ScnName.
    String cmdStr = " -w " + ((userName.trim().equals("dorrerio")) ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);

    String scenName;

    CmdExec cm = new CmdExec();
    Vector v = cm.getResultByCommand(cmdName, cmdStr, 0, "dorrerio", null);
    
    for(int i = 0; i < v.size(); i++)
    {
      scenName = "";
      if(v.get(i).toString().contains("|"))
      {
        // Fields 1 to 3 of a pipe-separated line are joined with slashes, e.g.
        // "x|proj|sub|scen|..." gives "proj/sub/scen".
        scenName = v.get(i).toString().split("\\|")[1] + "/" + v.get(i).toString().split("\\|")[2] + "/" + v.get(i).toString().split("\\|")[3];
        if(scenName.equals(scenePath))
          return true;
      }
    }
    // The audit entry takes the third path segment as the scenario name, e.g. "scen" for
    // "proj/sub/scen".
    CavAuditLogger.log(3, userName, loggedInUser, "Load Generation::Scenario", ActivityName.SCENARIO_CREATION.getActivityName(), "Scenario " + scenePath.split("\\/")[2] + " Created");

    return false;
  }
  
  /**
   * Method is used to save a new version of the scenario conf or scenario profile (ssp) file. 
   * @param scenPath
   * @param comment
   * @param userName
   * @param testModeType
   * @return new version number
   */
  public String saveCommentCFirScenario (String scenPath, String comment, String userName, int testModeType) {

    // Keeps a version history for a scenario .conf file, or a .ssp file when testModeType is 3.
    // Each save appends a "version|time|user|comment" line to .version.dat and copies the current
    // file into a folder named after the new version. Returns the new version string, and "1.0" on
    // the first save or on any exception.
    try
    {
      String temp[] = scenPath.split("/");

      TestAssetUtility tas = new TestAssetUtility();
      String activeWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);

      // temp holds project, subproject and scenario name from scenPath; all paths below are built
      // from the directory returned here.
      String path = TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]);
      String taPath = path + "/scenarios/.version_" + temp[2] + "/.version.dat";
      if (testModeType == 3) {
        taPath = path + "scenario_profiles/.version_" + temp[2] + "/.version.dat";
      }

      File file = new File(taPath);	
      if(file.exists())//scene version file exist.
      {
        FileInputStream fstream = new FileInputStream(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

        String curVer = "1.0";
        String strLine = "";
        Vector<String> contentVec = new Vector<String>();
        // Every non-blank line is kept, and the first field of the last one wins, so the newest
        // version is the last line of the file.
        while((strLine = br.readLine()) != null)
        {
          if(!strLine.trim().equals(""))
          {  
            curVer = strLine.split("\\|")[0].trim();
            // The newline is added back here because readLine strips it and the file is rewritten
            // from these strings.
            contentVec.add(strLine+"\n");
          }
        }
        br.close();
        fstream.close();

        double currentVersion = Double.parseDouble(curVer); 
        // The version grows by 0.1 and is formatted with "##.0", e.g. "1.3" becomes "1.4" and
        // "1.9" becomes "2.0".
        currentVersion = currentVersion + 0.1;

        DecimalFormat df = new DecimalFormat("##.0");
        String strCurrentVersion = df.format(currentVersion);
        FileOutputStream fos = new FileOutputStream(file);
        // The new line is written without a trailing newline; the next save restores it when it
        // rereads the file.
        String versionName = strCurrentVersion + "|" + ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy HH:mm:ss", null) + "|" + userName + "|" + comment;
       
        for(int i = 0; i < contentVec.size(); i++)
        {
          fos.write(contentVec.get(i).getBytes());
        }
        //Appending latest version number.
        fos.write(versionName.getBytes());
        fos.close();

        //This is for for creating new version folder. 
        String versionFolder = path + "scenarios/.version_" + temp[2] + "/" + strCurrentVersion;//path for latest version directory.
        if (testModeType == 3) {
          versionFolder = path + "scenario_profiles/.version_" + temp[2] + "/" + strCurrentVersion;//path for latest version directory.
        }
        
        File vFolder  = new File(versionFolder);
        // mkdir makes only the last directory, which is enough here because the .version_
        // directory already holds .version.dat.
        vFolder.mkdir();

        String confFileName = path + "scenarios/" + temp[2] + ".conf";//Getting latest conf file.
        if (testModeType == 3) {
          confFileName = path + "scenario_profiles/" + temp[2] + ".ssp";//Getting latest conf file.
        }

        File confFile  = new File(confFileName);
        String scenePath = vFolder + "/" + temp[2] + ".conf";
        if (testModeType == 3) {
          scenePath = vFolder + "/" + temp[2] + ".ssp";
        }

        File newConfFile  = new File(scenePath);
        // The snapshot is a byte copy of the current file, so later edits to the live file do not
        // change this version.
        copyFile(confFile, newConfFile);//Copying conf or ssp file in the new version folder.

        return strCurrentVersion + "";
      }
      else//No scen version file and no sceneVersion folder.
      {
        String versionDir = path + "scenarios/.version_" + temp[2];
        if (testModeType == 3) {
          versionDir = path + "scenario_profiles/.version_" + temp[2];
        }            
        
        File vDir = new File(versionDir);

        if (!vDir.exists()) {
          // mkdirs creates the missing parent directories as well, since no version data exists
          // yet for this scenario.
          vDir.mkdirs();
        }
        
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        String versionName = 1.0 + "|" + ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy HH:mm:ss", null) + "|" + userName + "|" + comment;
        fos.write(versionName.getBytes());
        fos.close();

        //This is for for creating new version folder. 
        String versionFolder = path + "scenarios/.version_" + temp[2] + "/1.0";//path for latest version directory.
        if (testModeType == 3) {
          versionFolder = path + "scenario_profiles/.version_" + temp[2] + "/1.0";//path for latest version directory.
        }
        
        File vFolder  = new File(versionFolder);
        vFolder.mkdir();

        String confFileName = path + "scenarios/" + temp[2] + ".conf";//Getting latest conf file.
        if (testModeType == 3) {
          confFileName = path + "scenario_profiles/" + temp[2] + ".ssp";//Getting latest conf file.
        }

        File confFile  = new File(confFileName);
        String scenePath = vFolder + "/" + temp[2] + ".conf";
        if (testModeType == 3) {
          scenePath = vFolder + "/" + temp[2] + ".ssp";
        }
        
        File newConfFile  = new File(scenePath);
        copyFile(confFile, newConfFile);//Copying conf or ssp file in version 1.0 folder.

        return 1.0 + "";
      }

    }catch (Exception ex) {
      ex.printStackTrace();
      // An error still reports "1.0", so callers cannot tell a failed save from a first save.
      return 1.0 + "";
    }
  }

  /**
   * Helping method to copy conf or ssp file in version folder.
   * @param sourceFile old file.
   * @param destFile  newly created file.
   * @throws IOException
   */
  public void copyFile(File sourceFile, File destFile) throws IOException {
    // Copies sourceFile to destFile in 1024-byte blocks. The destination is created if missing and
    // truncated if it exists, so it ends up an exact copy; I/O errors reach the caller.
    if(!destFile.exists()) {
      destFile.createNewFile();
    }
  
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new FileInputStream(sourceFile);
      out = new FileOutputStream(destFile);
      byte[] buffer = new byte[1024];
      int length;
      //copy the file content in bytes
      while ((length = in.read(buffer)) > 0){
        out.write(buffer, 0, length);
      }
    }finally {
      // Both streams are closed in finally, so a failed write still releases the files.
      in.close();
      out.close();
    }
  }
 
  /** 
   * Method is used to commit scen conf and scen profile.
   * @param caseType
   * @param sourcePath
   * @param userName
   * @param testModeType
   * @param message
   * @param fromExpBar
   * @param fromShowVerPro
   * @return
   */
  public String commitFile (String caseType,String sourcePath,String userName, int testModeType, String message, boolean fromExpBar, boolean fromShowVerPro) {
    // Commits one asset to version control through rptUtilsBean.cvsCommit and returns its output
    // as text. For the explorer bar or the version-profile view sourcePath is already the file
    // path; otherwise the path is built from caseType, and testModeType 3 picks .ssp over .conf.
    try {
      String user = userName;
      String[] temp = sourcePath.split("/");

      TestAssetUtility tas = new TestAssetUtility();
      String activeWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);
      String path = TestAssetUtility.getTAPath(user, activeWorkProfile, temp[0], temp[1]);

      if(fromExpBar || fromShowVerPro) {
        path = sourcePath; //File path;
      } else {
        // testcases and scripts refer to directories, so no extension is added to their path.
        if(caseType.equals("testsuites"))
          path = path + "testsuites/" + temp[2] + ".conf";
        else if(caseType.equals("testcases"))
          path = path + "testcases/" + temp[2];
        else if(caseType.equals("checkprofile"))
         path = path + "checkprofile/" + temp[2] + ".cprof";
        else if(caseType.equals("scripts"))
          path = path + "scripts/" + temp[2];
        else {
          if(testModeType == 3)
            path = path + "scenario_profiles/" + temp[2] + ".ssp";
          else
            path = path + "scenarios/" + temp[2] + ".conf";
        }
      }

      // The helper returns a list whose element 0 is a status word and element 1 a vector of
      // output lines; null means no result, and "" is returned.
      ArrayList output_list = rptUtilsBean.cvsCommit(path, userName, message);
      if(output_list == null){
        return "";
      }else if(output_list.get(0).toString().equals("Error")) {
        StringBuffer errStrBuffer = new StringBuffer();
        Vector errStr = (Vector)output_list.get(1);
        for(int i = 0; i < errStr.size(); i++ ){
          // On error, lines starting with "ERROR" are dropped and the rest are joined with the
          // platform line separator.
          if(!errStr.get(i).toString().startsWith("ERROR")) {  
            errStrBuffer.append(errStr.get(i).toString());
            errStrBuffer.append(System.lineSeparator());
          }
        }
        return errStrBuffer.toString();
      }else {
        String str="";
        Vector vec = (Vector)output_list.get(1);
        for(int i=0;i<vec.size();i++)
        {
          // On success the lines are joined with "\n", with no separator before the first.
          if(i==0)
            str = str +vec.get(i).toString();
          else
            str = str +"\n"+vec.get(i).toString();
        }
        return str;
      }
    } catch (Exception ex) {
      return "";
    } 
  }
  
  /**
   * Method is used to get version logs.
   * @param filePath
   * @return
   */
  public String getVersionLogs(String filePath) {
    // Returns the version log of a file as parallel JSON arrays of version, date, author and
    // comment. Null or non-"Success" output gives "{}", and an exception gives "".
    try {
      JSONObject obj = new JSONObject();
      ArrayList output_list = rptUtilsBean.cvsLog(filePath);
    
      if(output_list == null){
        return obj.toJSONString();
      }else {
        String str=output_list.get(0).toString();
      String[][] records = null;
      if (str.equals("Success")) {
          records=(String[][])output_list.get(1);
        if (records != null) {
          JSONArray arrVersion = new JSONArray();
          JSONArray arrDateTime = new JSONArray();
          JSONArray arrAuthor = new JSONArray();
          JSONArray arrComments = new JSONArray();
          JSONArray arrRowCount = new JSONArray();

          for (int i = 0; i < records.length; i++) {
            arrVersion.add(records[i][0]);
            arrDateTime.add(records[i][1]);
            arrAuthor.add(records[i][2]);
            arrComments.add(records[i][3]);
            // The total row count is repeated for every row, so 3 records give [3,3,3].
            arrRowCount.add(records.length);
          }
          obj.put("arrVersion", arrVersion);
          obj.put("arrDateTime", arrDateTime);
          obj.put("arrAuthor", arrAuthor); 
          obj.put("arrComments", arrComments);
          obj.put("arrRowCount", arrRowCount);
        }
      }
        return obj.toJSONString();
      }
    } catch (Exception ex) {
      return "";
    }
  }
  
  /**
   * Method is used to update version logs(comments).
   * @param filePath
   * @param version
   * @return ERROR:error message or comment message.
   */
  public String updateVersionLogs(String filePath, String version) {
    // Runs cvsUpdate for one version and returns its message, prefixed with "ERROR:" on failure.
    // The message is the string form of element 1 without its first and last characters, e.g.
    // "[abc]" becomes "abc", then passed through replaceSpecialCharacter.
    String result="";
    ArrayList output_list = new ArrayList();
    try {
      output_list=rptUtilsBean.cvsUpdate(filePath, version);
      if(output_list==null){
        return "";
      }else  if(output_list.get(0).toString().equals("Error")) {
        result="ERROR:" + rptUtilsBean.replaceSpecialCharacter(output_list.get(1).toString()
                                          .substring(1, output_list.get(1).toString().length() - 1));
      } else {
        result=rptUtilsBean.replaceSpecialCharacter(output_list.get(1).toString()
                                           .substring(1, output_list.get(1).toString().length() - 1));
      }
    } catch (Exception ex) {
      return "";
    }
    
      
    return result;
  } 
  
  /**
   * Method to delete version logs.
   * @param filePath
   * @param versions comma separated versions
   * @return
   */
  public String deleteVersionLogs(String filePath, String versions) {
    // Deletes each comma-separated version with its own cvsDelete call. Only the last non-null
    // outcome is returned, so an earlier error can be hidden by a later success; null results are
    // skipped.
    try {
      String[] versionList = rptUtilsBean.split(versions, ",");
      String result = "";
      for(int i= 0; i < versionList.length; i++) {
        ArrayList output_list = rptUtilsBean.cvsDelete(filePath, versionList[i]);
        if(output_list == null){
          continue;
        }else if(output_list.get(0).toString().equals("Error")) {
          result="ERROR:" + rptUtilsBean.replaceSpecialCharacter(output_list.get(1).toString()
                                            .substring(1, output_list.get(1).toString().length() - 1));
        } else {
          result=rptUtilsBean.replaceSpecialCharacter(output_list.get(1).toString()
                                             .substring(1, output_list.get(1).toString().length() - 1));
        }
      }
      return result;
    } catch (Exception ex) {
      return "";
    }
  }
  
  /** Method is used to get difference between two version.
   * @param filePath
   * @param versions comma separated versions
   * @return
   */
  public String getVersionLogsDiff (String filePath, String versions) {
    // Diffs the first two comma-separated versions. Fewer than two versions throw on the index and
    // give ""; an error gives a one-element array with an "ERROR:" message, and success gives one
    // array element per diff line.
    try {
      String[] versionList = rptUtilsBean.split(versions, ",");
      String resultString = "";
      ArrayList output_list = rptUtilsBean.cvsDiff(filePath, versionList[0], versionList[1]);
      JSONArray resultArray = new JSONArray();
      if(output_list == null){
        return resultArray.toJSONString();
      } else { 
        if(output_list.get(0).toString().equals("Error")) {
          resultArray.add("ERROR:" + rptUtilsBean.replaceSpecialCharacter(output_list.get(1).toString()
                                              .substring(1, output_list.get(1).toString().length() - 1)));
        } else if (output_list.size() > 1) {
          Vector<String> temp_vector = (Vector<String>)output_list.get(1);
          for (int i = 0; i < temp_vector.size(); i++) {
            resultArray.add(rptUtilsBean.replaceSpecialCharacter(temp_vector.get(i).toString()));
          }
        }
      }
      return resultArray.toJSONString();
    } catch (Exception ex) {
      return "";
    }
  }
  
  /**
   * Method to save scenario as profile.
   * @param scenPath - scen path.
   * @param userName - user name.
   * @return error message if any.
   */
  public String saveScenAsProfile(String scenPath, String userName) {
    // Delegates to FileBean and returns its result string; the error buffer is not passed back to
    // the caller.
    try {
      int jKey = 0;
      StringBuffer errMsg = new StringBuffer();
      FileBean fb = new FileBean();
      String result =  fb.saveScenarioAsProfileWithErrMsg(scenPath, errMsg, userName);
      return result;   
    } catch(Exception ex) {
      return "";
    }
  }
  
  /** Method is used to check 2 user try to open same scen.
   * @param userName
   * @param scenPath
   * @param cntr
   * @param timestampFromScen
   * @return
   */
  public HashMap<String, Object> chckLoggingInfo( String userName, String scenPath, int cntr, String timestampFromScen) {

    // Tracks how many sessions have a scenario open, keyed by user/work profile/scenPath. The
    // first open creates the entry with counter 1 and reports isScenOpened false. Later opens
    // (cntr other than 1) raise the counter and report true. cntr 1 is the check before closing:
    // true when the stored time no longer matches the client's. scenLastModified is set in each
    // case.
    HashMap<String, Object> result = new HashMap<String, Object>();
    try{
      boolean isScenOpened = false;
      String scenLogMapKey = "";
      String temp[] = scenPath.split("/");
      TestAssetUtility tas = new TestAssetUtility(); 
      String activeWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);

      //Getting absolute path for getting last modified time of conf file
      String folderName = TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]) + "scenarios/" + temp[2] + ".conf";

      // Gives -1 if the .conf file is missing, so an entry created then stores -1 as its time.
      Long timestamp = getFileLastModifiedTime(folderName);

      //user-name for key
      scenLogMapKey =  (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName) +  "/" + scenPath;
      HashMap<String, Long> timeStampCntrMap = null;

      if(scenLoggingMap.size() == 0 || scenLoggingMap.get(scenLogMapKey) == null)
      { 
        //creating map for tstamp and cntr

        timeStampCntrMap = new HashMap<String, Long>();
        timeStampCntrMap.put("ts", timestamp);
        timeStampCntrMap.put("counter", 1l);

        //Putting value in scenLoggingMap
        scenLoggingMap.put(scenLogMapKey, timeStampCntrMap);

        result.put("isScenOpened", isScenOpened); 
        result.put("scenLastModified", timestamp); 
        return result;
      }

      //timeStampCntrMap.get(scenLogMapKey) - Time stamp different means file is updated
      if(scenLoggingMap != null && scenLoggingMap.containsKey(scenLogMapKey))
      {

        timeStampCntrMap = scenLoggingMap.get(scenLogMapKey);

        if(timeStampCntrMap == null)
          return result;

        if(cntr == 1)
        {   //here cntr== 1 means request came from before close method. Tstp different means some other user update timestamp of file
       
          // The parsed value is a primitive long, so the Long from the map is unboxed and compared
          // by value, e.g. stored 5000 against client "5000" gives no conflict. A non-numeric
          // client value throws and ends in the catch.
          if(timeStampCntrMap.get("ts") != Long.parseLong(timestampFromScen))
          {
            isScenOpened = true;
          }
          result.put("isScenOpened", isScenOpened); 
          result.put("scenLastModified", timestamp); 
          return result;
        }
        else
        {
          // The counter counts open sessions; deleteLoggingInfo lowers it again when one closes.
          timeStampCntrMap.put("counter",timeStampCntrMap.get("counter") + 1 );

          //Putting value in scenLoggingMap
          scenLoggingMap.put(scenLogMapKey, timeStampCntrMap);

          //A different user is trying to open same conf file.
          isScenOpened = true; 
          result.put("isScenOpened", isScenOpened); 
          result.put("scenLastModified", timestamp); 
          ProductLogger.log(ProductLogger.INFO, className, "chckLoggingInfo", "scenLoggingMap = " + scenLoggingMap + ", resultMap " + result);
          return result;
        }
      }
    } catch(Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "chckLoggingInfo", "Exception is = " , e);
    }
    return result;
  }

  /** Method is used to update map of scenarioLogging. 
   * @param userName
   * @param scenPath
   */
  public void updateLoggingObj( String userName, String scenPath ) {
   
    //getting timestamp
    try{

      // Called after a save so the stored time follows the file; a later chckLoggingInfo with cntr
      // 1 then compares against the new time. Nothing is changed if no entry exists or it has no
      // "ts".
      String temp[] = scenPath.split("/");
      String scenLogMapKey = "";
      HashMap<String, Long> timeStampCntrMap = null;
      TestAssetUtility tas = new TestAssetUtility(); 
      String activeWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);

      //Getting absolute path for getting last modified time of conf file
      String folderName = TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]) + "scenarios/" + temp[2] + ".conf";

      //getting user-name
      scenLogMapKey =  (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName) +  "/" + scenPath;

      timeStampCntrMap = scenLoggingMap.get(scenLogMapKey);
      if(timeStampCntrMap == null)
        Log.errorLog(className, "updateLoggingObj", "", "", "map is empty for the scen name = " + scenLogMapKey);
      else{
        Long timestamp = timeStampCntrMap.get("ts");
        if(timestamp != null)//Its mean on map is created for this scenario.
        {
          //putting updated timestamp in map
          timeStampCntrMap.put("ts" , getFileLastModifiedTime(folderName));

          //Putting value in scenLoggingMap
          scenLoggingMap.put(scenLogMapKey, timeStampCntrMap);
          ProductLogger.log(ProductLogger.INFO, className, "updateLoggingObj", "scenLoggingMap = " + scenLoggingMap);
        }
      }
    } catch(Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "updateLoggingObj", "Exception is = " , e);
    }


  }

  /**
   * Method to delete from map if user is closed the scenario.
   * @param scenPath
   * @param userName
   */
  public void deleteLoggingInfo(String scenPath, String userName){

    // Lowers the open-session counter for the scenario and removes the entry when it reaches zero,
    // e.g. 2 becomes 1 and is kept, 1 becomes 0 and is removed. Values below zero are clamped to
    // 0, which also removes the entry.
    try {
      String scenLoggingMapKey = (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName) +  "/" + scenPath;

      if(scenLoggingMap.containsKey(scenLoggingMapKey))
      {
        HashMap<String, Long> scenCntrMap1 = scenLoggingMap.get(scenLoggingMapKey);
        if (scenCntrMap1 == null)
          scenLoggingMap.remove(scenLoggingMapKey);

        long cntr = scenCntrMap1.get("counter");

        cntr = cntr - 1;
        if(cntr < 0)
          cntr = 0;
        if(cntr == 0)
        {
          scenLoggingMap.remove(scenLoggingMapKey);
        }
        else
        {
          scenCntrMap1.put("counter",cntr);

          // scenCntrMap1 Putting value in scenLoggingMap
          scenLoggingMap.put(scenLoggingMapKey, scenCntrMap1);
        }
      }
      ProductLogger.log(ProductLogger.INFO, className, "deleteLoggingInfo", "scenLoggingMap = " + scenLoggingMap);
    }catch(Exception ex){	
      ProductLogger.log(ProductLogger.ERROR, className, "deleteLoggingInfo", "Exception is = " , ex);
    }
  }
  
  /** Method is used to write scenarioLoggingMap
   * @return
   */
  public String printLoggingMap() {
    // Returns the map's toString form with every key and its ts and counter values.
    return scenLoggingMap.toString();
  }

  /**
   * @param absConfFilePath absolute path of .conf file
   * @return date of .conf file in ms, -1 if file doesn't exist
   */
  public Long getFileLastModifiedTime(String absConfFilePath) {
    // Returns the file's last-modified time in milliseconds, or -1 when the file does not exist.
    // File.lastModified itself gives 0 when the time cannot be read.
    Long time = -1L;
    try{
      File modifiedFile = new File(absConfFilePath);
      if(!modifiedFile.exists())
      {
        ProductLogger.log(ProductLogger.ERROR, className, "getFileLastModifiedTime", "File name " + absConfFilePath + "doesn't exists.");
        return time;
      }    
      //Gets the time which is in ms
      time = modifiedFile.lastModified();
    }catch(Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getFileLastModifiedTime", "Exceptio is = " , e);
    }
    return time;
  }
  
  /**
   * Method is used to get parameter list from script.
   * @param scenPath
   * @param userInfo
   * @return
   */
  public ArrayList<String> getParameterListFromScript(String scenPath, String userInfo) {
    // Returns the variable names declared with nsl_decl_var in the script's registrations.spec.
    // Only a three-part scenPath is resolved; any other shape, a missing script directory or a
    // read error gives an empty or partial list.
    ArrayList<String> parameterList = new ArrayList<String>();
    BufferedReader br = null;
    try{
      // The limit of 2 keeps everything after the first colon in one piece, and only the part
      // before it is used as the user name.
      String userName = userInfo.split(":", 2)[0];
      String path = null;
      String[] values = scenPath.split("/");

      if(values.length == 3){
        path = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), values[0], values[1]) + "/scripts/" + values[2];
      }

      if(path == null)
        return parameterList;
      else if( !(new File(path).exists()) ){
        return parameterList;
      }

      String variableName = null;
      File f = new File(path + "/registrations.spec");
      br = new BufferedReader(new FileReader(f));
      String line = null;

      int startIndex = -1;
      int endIndex = -1;

      while( (line = br.readLine()) != null ){
        if(line.trim().startsWith("nsl_decl_var")){
          startIndex = line.indexOf("(");
          endIndex =   line.indexOf(")");
          // The name is the text between the first "(" and the first ")", e.g.
          // "nsl_decl_var(userId);" gives "userId".
          variableName = line.substring(startIndex+1, endIndex);
          parameterList.add(variableName);
        }
      }
    }catch(Exception ex){
    }finally{
      if(br != null){
        try{
          br.close();
        }catch(Exception ex){
          br = null;
        }
      }
    }
    return parameterList;
  }
  
  /**
   * Method to get rtc log
   * 
   * @param testRunId
   * @return
   */
  public ArrayList<LinkedHashMap<String, String>> getRtcLogs(int testRunId) {
    // Parses the runtime-change log of a test run into one map per line, with keys in file order:
    // Source, Status, Time, Owner, AppliedBy, Keyword and Description. A missing file gives an
    // empty list, and a read error keeps the rows read so far.
    ArrayList<LinkedHashMap<String, String>> aList = new ArrayList<LinkedHashMap<String, String>>();   
    FileReader fr         = null;
    BufferedReader br     = null;
    try {
      String runTimeChangesLogFilePath = Config.getWorkPath() + "/logs/TR" + testRunId + "/" + runTimeDirPath + "/" + runTimeChangesLogFile;
      
      if(!(new File(runTimeChangesLogFilePath).exists())) {        
        return aList;
      }

      fr = new FileReader(runTimeChangesLogFilePath);
      br = new BufferedReader(fr); 
      String line = null;
 
      while ((line = br.readLine()) != null) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        line = line.trim();
        // Comment and blank lines are skipped before splitting.
        if (line.startsWith("#") || line.length() == 0)
          continue;

        //All valid lines are written in '| | |' format
        String[] fields = line.split("\\|");

        // split drops trailing empty fields, so a line with an empty last field has fewer than
        // seven parts and is skipped; fields after the seventh are ignored.
        if(fields.length < 7)
          continue;            

        map.put("Source", fields[0]);
        map.put("Status", fields[1]);
        map.put("Time", fields[2]);
        map.put("Owner", fields[3]);
        map.put("AppliedBy", fields[4]);
        map.put("Keyword", fields[5]);
        map.put("Description", fields[6]);

        aList.add(map);
      } 
    } catch (Exception ex) {
      Log.errorLog(className, "getRtcLog", "", "", "error in reading runtime logs");
    } finally {
      try{
        if(br != null) {
          br.close(); 
          // fr is closed only when br was created, because br exists only after fr did.
          fr.close();
        }
      }catch (IOException ie) {
        Log.errorLog(className, "getRtcLog", "", "", "error in rtc closing stream");
      }
    }
    return aList;
  }
  
  /**
   * Method to get response code
   * @param userName
   * @param scenPath
   * @return
   */
  public JSONObject getResponseLoad(String userName, String scenPath){
    // Reads the scenario's http_response_codes.dat, lines of mode|code|text, into {"data":[{mode,
    // code, text}]}. mode is false only for "0". The first line for a code wins, since HashSet.add
    // returns false for a repeat. The "data" key is present even when the file is missing or an
    // error occurs.
    JSONArray arrayList = new JSONArray();
    JSONObject finalObject = new JSONObject();
    try {
     
      HashSet<String> responseCode = new HashSet<String>();
      String [] values = scenPath.split("/");
      
      TestAssetUtility tas = new TestAssetUtility(); 
      String activeWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);
      String path = TestAssetUtility.getTAPath(userName, activeWorkProfile, values[0], values[1]) + "scenarios/" + values[2] + "/http_response_codes.dat";
      
      File confFile = new File(path);
      String strLine = "";
      if(confFile.exists()){
        BufferedReader br = new BufferedReader(new FileReader(confFile));
        while((strLine = br.readLine()) != null)
        {
          if (strLine.startsWith("#"))
            continue;

          String code[] = rptUtilsBean.split(strLine,"|");
          if(responseCode.add(code[1])) {
            JSONObject entry = new JSONObject();
            
            entry.put("mode", !code[0].equals("0"));
            entry.put("code", code[1]);
            entry.put("text", code[2]);
            arrayList.add(entry);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    finalObject.put("data", arrayList);
    return finalObject;
  }
  
  /** Method to get response code at system level
   * @return
   */
  public JSONObject getSystemResponseLoad(){
    // Same parsing as getResponseLoad, on the system-wide sys/http_response_codes.dat. A missing
    // file throws and leaves "data" as an empty array.
    JSONArray arrayList = new JSONArray();
    JSONObject finalObject = new JSONObject();
   
    try {
     
      HashSet<String> responseCode = new HashSet<String>();

      String path = Config.getWorkPath() + "/sys/http_response_codes.dat";
      
      File confFile = new File(path);
      String strLine = "";
    
      BufferedReader br = new BufferedReader(new FileReader(confFile));
      while((strLine = br.readLine()) != null)
      {
        if (strLine.startsWith("#"))
          continue;

        String code[] = rptUtilsBean.split(strLine,"|");
        if(responseCode.add(code[1])) {
          JSONObject entry = new JSONObject();
          
          entry.put("mode", !code[0].equals("0"));
          entry.put("code", code[1]);
          entry.put("text", code[2]);
          arrayList.add(entry);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    finalObject.put("data", arrayList);
    return finalObject;
  }
  
  /**Method to set response code.
   * @param userName
   * @param jsonOBJ
   * @return
   */
  public String setUserDefinedResponseLoadData(String userName, String jsonOBJ)
  {
    // Merges the posted codes into the scenario's http_response_codes.dat and rewrites the whole
    // file. The input JSON holds "scenName" and "data", an array of {mode, code, text}. Existing
    // lines whose code is posted are replaced in place, other lines are kept, comment lines are
    // dropped, and posted codes not yet in the file are appended.
    try {
      String delimiter = "|";
      int timeDiff = 1;
      JSONParser parser = new JSONParser();   
      JSONObject obj = (JSONObject) parser.parse(jsonOBJ);     
      String scenPath = (String)obj.get("scenName");
      String[] temp = scenPath.split("/");
  
      TestAssetUtility tas = new TestAssetUtility(); 
      String activeWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);
      String strPath = TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]) + "scenarios/" + temp[2] + "/http_response_codes.dat";
  
      File f = new File(strPath);
      FileWriter fw;
  
      // The scenario's own directory may not exist yet, so it is created before the empty file,
      // which lets the read loop below always open it.
      if(f.exists() == false){//if file doesn't exist the create file;  
        File fDir = new File(TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]) + "scenarios" + "/" + temp[2]);
          if (fDir.isDirectory() == false) {
              if (fDir.mkdirs()) {
                  // we have created the directory
                  // so we can create the file            
                  f.createNewFile();
              }
          } else {
              // if the directory exists we can create the file
              f.createNewFile();
          }
      }
      
      StringBuffer buff1 = new StringBuffer(); //will store the all the values 
      
      JSONArray data = (JSONArray) obj.get("data");
      
      File fSource = new File(strPath);
      
      BufferedReader br = new BufferedReader(new FileReader(fSource));
      String strLine = "";
      
      while((strLine = br.readLine()) != null)
      {
        if(strLine.startsWith("#"))//lines which start with # are dropped
            continue;
         boolean found = false;
         String code[] = rptUtilsBean.split(strLine,delimiter);
         for(int i = 0; i < data.size(); i++)
         {
           boolean fieldExist  = false;
           
           JSONObject dataObj = (JSONObject) data.get(i);
           if(code[1].equals((String) dataObj.get("code")))
           {//checking if new value exist in old data
             fieldExist = true;
           }
           if(fieldExist)//if value exist append 
           {
             //making a string with 
             buff1.append(((Boolean)dataObj.get("mode") == true ? 1 : 0) + delimiter + dataObj.get("code") + delimiter + dataObj.get("text") + System.lineSeparator());
             found = true;
             // Removing the matched entry keeps it from being appended again below; breaking right
             // after means the shifted indices are never used.
             data.remove(i);
             break;
           }
         }
       
         if(found == false)
         {
           buff1.append(strLine + System.lineSeparator()); //will append existing old data
         }
      }
      
      if(data.size() > 0)
      {
        for(int i = 0; i < data.size(); i++)
        {//the remaining new values which doesn't exist in old data 
          JSONObject dataObj = (JSONObject) data.get(i);
          buff1.append(((Boolean)dataObj.get("mode") == true ? 1 : 0) + delimiter + dataObj.get("code") + delimiter + dataObj.get("text") + System.lineSeparator());
        }
      }
      boolean isNewFile = false;
      
        // The file is rebuilt from the buffer, so "#" lines that were skipped above do not survive
        // the rewrite.
        fw = new FileWriter(f);
        fw.write(buff1.toString());//creating file
        fw.close();//closing file
      
     
      return "Data Added Successfully";
    }catch (Exception e) {
      e.printStackTrace();
    }
    
    return "";
  }
  
  /** Method used to reset user defined response code
   * @param userName
   * @param scenName
   * @return indicate whether reset was successful or not 
   */
  public String resetResponseLoadData(String userName, String scenName)
  {
    // Deletes the scenario's http_response_codes.dat and then tries to delete its directory, which
    // File.delete removes only when it is empty. Returns "Reset successful" when the file was
    // deleted, whatever happens to the directory, and "" when the file was missing or could not be
    // deleted.
    String[] temp                 = scenName.split("/");
    TestAssetUtility tas          = new TestAssetUtility(); 
    String activeWorkProfile      = TestAssetUtility.getActiveWorkProfile(userName);
    String pathName               = TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]) + "scenarios/" + temp[2] + "/http_response_codes.dat";
    File fileName                 = new File(pathName);
    String msg                    = "";
    
    if(fileName.exists()){
      if(fileName.delete()) {
        msg = "Reset successful";
        File cFileName            = new File(TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]) + "scenarios" + "/" + temp[2]);
        if(cFileName.isDirectory()){
          if(cFileName.delete())
          {
             return msg;
          }
          
        }
        return msg;
      }
    }
     return msg; 
  }
  
  /** Method to delete a user defined response code.
   * @param userName
   * @param jsonOBJ
   * @return
   */
  public String deleteUserDefinedResponseLoadData(String userName, String jsonOBJ)
  {
    // Removes from the scenario's response-code file every line whose code is a key of "arrMap". A
    // json-simple JSONObject is a HashMap, so the posted object can be cast directly. Comment
    // lines and lines without exactly three fields are kept as they are. A missing file leaves the
    // message empty.
    String exMsg = "";
    try
    {
      JSONParser parser = new JSONParser();   
      JSONObject obj = (JSONObject) parser.parse(jsonOBJ);     
      String scenPath = (String)obj.get("scenName");
      String[] temp = scenPath.split("/");
      
      TestAssetUtility tas = new TestAssetUtility(); 
      String activeWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);
      String strPath = TestAssetUtility.getTAPath(userName, activeWorkProfile, temp[0], temp[1]) + "scenarios/" + temp[2] + "/http_response_codes.dat";
      
      File f = new File(strPath);
      
      FileWriter fw;
      
      StringBuffer buff1 = new StringBuffer(); //will store the all the values 
      
      HashMap<String, String> data = (HashMap<String, String>) obj.get("arrMap");
      
      if(f.exists() == true){// only an existing file is rewritten
        File fSource = new File(strPath);
        BufferedReader br = new BufferedReader(new FileReader(fSource));
        String strLine = "";
        while((strLine = br.readLine()) != null)
        {
          if(strLine.startsWith("#"))//will append # line
          {
            buff1.append(strLine);
            buff1.append(System.lineSeparator());
            continue;
          }
          String code[] = strLine.split("\\|");
          // Only well-formed mode|code|text lines can be matched by code, so every other line is
          // copied through unchanged.
          if(code.length != 3)
          {
            buff1.append(strLine);
            buff1.append(System.lineSeparator());
            continue;
          }
          if(data.containsKey(code[1]) == true)//remove the line which is containes in delete operation 
          {
             continue;
          }
          buff1.append(strLine);
          buff1.append(System.lineSeparator());
        }

        fw = new FileWriter(f);
        
        fw.write(buff1.toString());
        fw.close();
        exMsg = "Response code deleted successfully.";
      }
  }catch (Exception e) {
    e.printStackTrace();
    exMsg = "Error in deleting response code.";
  }
  
     return exMsg;
  }

  /** Method to get scenario name from summary.top file.
   * @param batchJob
   * @return
   * @throws IOException
   */
  public String scenarioNameFromSummaryTop(String batchJob) throws IOException { 
    // Returns the second field of the first summary.top line whose first field equals the test run
    // number, or "" when none matches. A missing file throws IOException to the caller.
    String tmpJobDir = Config.getWorkPath() + "/logs/TR" + batchJob + "/summary.top";
 
    File jFile = new File(tmpJobDir);
    BufferedReader br = new BufferedReader(new FileReader(jFile));
    
    String strLine = "";
    
    while((strLine = br.readLine())!= null)
    {
      String arr[] = strLine.split("\\|");
      if(arr[0].equals(batchJob))
      {
        return arr[1];
      }
    }
    
    return "";
  }
  
  /**
   * This method will return the answer to on the basis of return mode if it 1 then second level is set and if 0 then is not set on.  
   * 
   * @return
   */
  public JSONObject isSecLvlAuth() 
  {
    // Reports whether second-level authorisation is on. The file's last line holds "<mode>
    // <password>", both as produced by nsu_two_step_encrypt. If mode equals the command's output
    // for "0", or the password equals its output for the default password, the feature is off (s
    // false, mode "0"); otherwise it is on (s true, mode "1").
    String fileName = Config.getWorkPath() + "/sys/.twoStepAuth";
    
    JSONObject returnObj = new JSONObject();
    String mode = "";
    String pass = "";
    String decryptModeVal = "";
    String decyptpassword = "";
    File fAuth = new File(fileName);
   
    try{
      // Mode and password are stored in their command-produced form, so the command's output for
      // mode 0 and for the default password is needed to compare against the file.
      Vector eleList1 = executeCmd("nsu_two_step_encrypt", "0");
      if(eleList1.size() > 0){
        decryptModeVal = eleList1.get(0).toString();
      }else{
       
        returnObj.put("s", false);
        returnObj.put("m", "Error in authorization");
      }
      Vector eleList2 = executeCmd("nsu_two_step_encrypt", "000000");
      if(eleList2.size() > 0){
        decyptpassword = eleList2.get(0).toString();
      }else{
        
        returnObj.put("s", false);
        returnObj.put("m", "Error in authorization");
      }
      
      BufferedReader br = new BufferedReader(new FileReader(fAuth));
      String line = "";
      // Each line overwrites mode and pass, so the last line of the file decides; a line without a
      // space keeps the previous password.
      while((line = br.readLine()) != null){
        String arr[] = line.split(" ");
        mode = arr[0];
        if(arr.length > 1){
          pass = arr[1];
      }
      }
      if(mode.equals(decryptModeVal))
      {
        returnObj.put("s", false);
        returnObj.put("mode","0");
        
      }else{
      if(pass.equals(decyptpassword))
      {
        returnObj.put("s", false);
        returnObj.put("mode","0");
      }else{
        returnObj.put("s", true);
        returnObj.put("mode","1");//if return value of mode is 1 then secondLevelAuth will be on
      }
    }
        
    }catch(Exception ex){
      ex.printStackTrace();
    }
    return returnObj;
  }
  
  /**
   * This method will authentication the password and will return respones accordingly.  
   * @param password_0 encrypted password
   * @return
   */
  public JSONObject secLvlAuth(String password_0){
    // Decrypts the browser-encrypted password with the stored private key, runs it through
    // nsu_two_step_encrypt and compares the result with the password stored in .twoStepAuth. While
    // the stored password is still the default, every attempt is refused and the user is asked to
    // change it.
    JSONObject returnObj = new JSONObject();
    try
    {
      AsymmetricEncryption enc     = new AsymmetricEncryption();
      PrivateKey privateKey       = getPrivateKey(password_0);
      String decryptPass_0    = enc.decryptText(password_0, privateKey);
      String fileName = Config.getWorkPath() + "/sys/.twoStepAuth";  
      String pass ="";
      String decyptpassword = "";
      String mode = "";//0 means 2 step authorization is disabled.
      Vector eleList = executeCmd("nsu_two_step_encrypt", "000000");
      if(eleList.size() > 0){
        decyptpassword = eleList.get(0).toString();
      }else{       
        returnObj.put("s", false);
        returnObj.put("m", "Error in authorization");
      }
      File f = new File(fileName);
      
      BufferedReader br = new BufferedReader(new FileReader(f));
      String line = "";
      while((line = br.readLine()) != null){
        String arr[] = line.split(" ");
        mode = arr[0];
        if(arr.length > 1){
          pass = arr[1];
        }
      }
      // The default check comes first, so the decrypted input is only run through the command once
      // a real password has been set.
      if(!(decyptpassword.equals(pass)))//stored password is not the default one
      {
        Vector eleList2 = executeCmd("nsu_two_step_encrypt", decryptPass_0);
               if(eleList2.size() > 0){
          String encryptedPass = eleList2.get(0).toString();
          if(encryptedPass.equals(pass))
          {   
            returnObj.put("s", true);
            returnObj.put("m", "Authorization successfull");
          }
          else{
            returnObj.put("s", false);
            returnObj.put("m", "Authorization failed");
          } 
        return returnObj;  
      }
      else{
          returnObj.put("s", false);
          returnObj.put("m", "Error in authorization"); 
            return returnObj;
      }
    }
      else{
        returnObj.put("s", false);
        returnObj.put("m", "To authenticate change default password");
      }
    }
      catch(Exception ex){
        ex.printStackTrace();
      }
      return returnObj;
  }
    
    /**
     * This method will save the data into .twoStepAuth file.
     * @param obj
     * @return
     */
    public JSONObject saveSecLvlAuthData(JSONObject obj){  
        // Updates the .twoStepAuth file after checking the current password. It needs curPass,
        // newPass, confirmPass and isSecLvlAuth ("1" turns the feature on), with the three
        // passwords encrypted by the browser. The file is rewritten as one line of the encrypted
        // mode and encrypted password.
        String password_0 = obj.get("curPass").toString();
        String password_1 = obj.get("newPass").toString();   
        String password_11 = obj.get("confirmPass").toString();
        String mode = obj.get("isSecLvlAuth").toString();
        boolean modeVal = mode.equals("1") ? true : false;
        JSONObject returnObj = new JSONObject();
        String pass = "";
        String decryptPass_0 = "";
        String decryptPass_1 = ""; 
        String decryptPass_11 = "";
      try{
        AsymmetricEncryption enc     = new AsymmetricEncryption();
        decryptPass_0    = enc.decryptText(password_0, getPrivateKey(password_0));
        decryptPass_1    = enc.decryptText(password_1, getPrivateKey(password_1));  
        decryptPass_11    = enc.decryptText(password_11, getPrivateKey(password_11));
        // Turning the feature on while keeping the default password and giving no new one is
        // refused, so it can only be on with a changed password.
        if((modeVal) == true && decryptPass_1.equals("") && decryptPass_0.equals("000000"))
        {
          returnObj.put("s", false);
          returnObj.put("m", "Change default password to enable Second Level Authorization feature.");
          return returnObj;
        }
        else{
      String fileName = Config.getWorkPath() + "/sys/.twoStepAuth";  
      String mode1 = "";//0 means 2 step authorization is disabled.
      File f = new File(fileName);
     
      BufferedReader br = new BufferedReader(new FileReader(f));
      String line = "";
      while((line = br.readLine()) != null){
        String arr[] = line.split(" ");
        mode1 = arr[0];
        if(arr.length > 1){
          pass = arr[1];
      }
      }
      br.close();
     
      Vector eleList2 = executeCmd("nsu_two_step_encrypt", decryptPass_0);
      if(eleList2.size() > 0){
       String encryptedPass = eleList2.get(0).toString();
       
      // The current password is accepted if its encrypted form matches the stored one, or when no
      // password is stored and the stored mode is the encrypted "0", i.e. a file that was never
      // set up.
      if(encryptedPass.equals(pass) || (pass.equals("") && executeCmd("nsu_two_step_encrypt", "0").get(0).toString().equals(mode1)))
      {  
          if(modeVal == true){
            mode = "1";
                }
                else{
                  mode = "0";
                }
          Vector eleList = executeCmd("nsu_two_step_encrypt", mode);
        if(eleList.size() > 0){
          mode = eleList.get(0).toString();
            }else{
            returnObj.put("s", false);
          returnObj.put("m", "Error in authorization");
          }
          
          String encryptedPassTobeSave = decryptPass_0;
          
          // The new password replaces the current one only when it is non-empty and equals the
          // confirmation; otherwise the current password is saved again, so a mismatch changes
          // only the mode.
          if(decryptPass_1.equals(decryptPass_11) && !(decryptPass_1.equals("")))//if new password and comfirm password matches.
          {
            encryptedPassTobeSave = decryptPass_1;//Will be saved as new password.
          }
                eleList = executeCmd("nsu_two_step_encrypt", encryptedPassTobeSave);//Encrypted Value of {encryptedPassTobeSave}
          if(eleList.size() > 0){
            encryptedPassTobeSave = eleList.get(0).toString();
            }else{
            returnObj.put("s", false);
          returnObj.put("m", "Error in authorization");
          return returnObj;
          }
          BufferedWriter bw = new BufferedWriter(new FileWriter(f));
          // The whole file is replaced by this single line, which the two read methods parse as
          // "<mode> <password>".
          bw.write(mode + " " + encryptedPassTobeSave);
          bw.close();
          returnObj.put("s", true);
          returnObj.put("m", "Settings saved successfully");
        }
        
          else{
            returnObj.put("s", false);
            returnObj.put("m", "Authorization failed");
          }
      }
        else{
          returnObj.put("s", false);
            returnObj.put("m", "Error in authorization");
        }
        }
      }catch(Exception ex){
        ex.printStackTrace();
      }
      return returnObj;
    }
    
    /**
     * This method will be return private key form the .privateKey file.
     * 
     * @param encryptedValue
     * @return
     * @throws Exception
     */
    public PrivateKey getPrivateKey(String encryptedValue) throws Exception
    {
      // Reads the private key text from webapps/sys/config/.EncryptionKeyPair/.privateKey and
      // turns it into a PrivateKey. Returns null when the directory or file is missing or the file
      // is empty.
      String encryptionKeyPath = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";

      File f = new File( encryptionKeyPath );

      String destKeyPath = encryptionKeyPath + "/.privateKey";
      String privateKey = null;
      File dPrivateKey = new File( destKeyPath );
      if( f.exists() && dPrivateKey.exists() )
        privateKey = FileUtils.readFileToString( dPrivateKey );

      if( privateKey == null || privateKey.length() == 0 ){
        Log.errorLog( className, "secLvlAuth", "", "", "Private Keys not available. Ignoring Decrpytion. encryptionKeyPath = " + encryptionKeyPath);
        return null;
      }
      AsymmetricEncryption enc     = new AsymmetricEncryption();
      PrivateKey privateKey_2    = enc.getPrivateKeyByStringKey(privateKey);
      return privateKey_2;
    }
    
    /**
     * This method is a commn  method which will execute the command and return the excute cmd result.
     * @param cmd
     * @param param
     * @return
     */
    public Vector executeCmd(String cmd, String param) {   
    
  	  // Runs "cmd param" with Runtime.exec, logs every line printed on standard output and returns
  	  // them in order. A non-zero exit status only logs an error, so callers get the output either
  	  // way and must judge success from its content. The string is split on whitespace, so param
  	  // must not depend on quoting.
  	  Process process = null;
  	  String line;
      Vector retValues = new Vector();
  	  int status = 0;
  	  DataInputStream in;
  	  String cmdString;
  	  String os = System.getProperty("os.name").trim().toLowerCase();
  	  cmdString = cmd + " " + param ;
  	  try {
  	 	  process = Runtime.getRuntime().exec(cmdString);
  	 	  in = new DataInputStream(process.getInputStream());
  		  while ((line  = in.readLine()) != null)
  		  {
  		    Log.cmdLog(className, "executeCmd", "Output", "", "str: " + line);
  		    retValues.add(line);
  			  // On Windows an nsu_start_test call returns after two lines without waiting for the
  			  // process to end.
  			  if (cmd.startsWith("nsu_start_test") && os.startsWith("win")) { 
          if(retValues.size() >= 2)
            return retValues;
        }
  		  }
  		  try{ 
        status = process.waitFor();
        if (status == 0) {
          status = process.exitValue();
          if(status != 0){
            Log.errorLog(retValues.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
          }
        } else {
          Log.errorLog(retValues.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
        }
  		  }
  		  catch (InterruptedException ex) {
          Log.errorLog(retValues.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
  		  } 	
  	  }catch (Exception e) {	
        Log.errorLog(retValues.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
       }
  	   return retValues;
    }

    
  /**
   * Handles a multipart upload: checks each file's extension against VaildExtensionForUpload,
   * writes the file into realUserHome under its base name, and extracts .zip, .tar and .tar.gz
   * archives there. Top-level extracted entries then get a new owner and mode 775. Returns the
   * output of the last extraction, or "error" on the first file that fails the check.
   */
  public String getFileDataFromFile(HttpServletRequest request, HttpServletResponse response, String realUserHome) throws ServletException, IOException {
    DiskFileItemFactory factory = new DiskFileItemFactory();

    ServletFileUpload upload = new ServletFileUpload(factory);
    List<FileItem> items = null;
    String output = "";
    String file = "";
    try
    {
      items = upload.parseRequest(request);
      Iterator<FileItem> iterator = items.iterator();
      while(iterator.hasNext())
      {
        FileItem item = (FileItem) iterator.next();
        file = item.getName();
        if (file == null)
          continue;
        file = file.trim();
          // Validating File Extension before writing to directory
          // File Extension Name with validation should match as defined in the ENUM class VaildExtensionForUpload.java
          if (file != null) {
            try {
              String[] parts = file.split("\\.");
              // The extension used is the last dot part, or the second to last for .tar.gz,
              // upper-cased: "data.zip" gives "ZIP" and "data.tar.gz" gives "TAR".
              String fileName = parts[parts.length - (file.endsWith(".tar.gz") ? 2 : 1)].toUpperCase();
              // valueOf throws for a name not in the enum; the catch below turns that into "error"
              // just like a disallowed extension.
              boolean isValid = VaildExtensionForUpload.valueOf(fileName).isFileExtensionIsValid();
              if (isValid == false) {
                file = "";
                return "error";
              }
            } catch (Exception ex) {
              Log.errorLog("", "filter", "", "", "" + file + " is not supported");
              file = "";
            return "error";
          }
        }

        if (item.isFormField()) {
        }else
        {
          // getName keeps only the last path element of the client-supplied name, so the file
          // lands directly in realUserHome.
          file = realUserHome + "/" + new File(file).getName();
          File uploadedFile = new File(file);
          item.write(uploadedFile);
          rptUtilsBean.ChangeOwnerOfFile(file, "netstorm");
          rptUtilsBean.ChangePermissionOfFile(file, "777");
          // Entries are listed before extraction because both extract methods delete the archive
          // when they finish.
          Set<String> entryList =  getEntryListOfFiles(file);
          if (file.endsWith(".zip")) {
            output = unzipDirAndFiles(file,realUserHome,"root",false);
          } else if (file.endsWith(".tar.gz")|| file.endsWith(".tar")) {
            output = unTarFiles(file, realUserHome, "netstorm");
          }
          
          if(entryList.size() > 0)
          {
            for(String filesOrFolder:entryList)
            {
              rptUtilsBean.ChangeOwnerOfFile(realUserHome + "/" + filesOrFolder, "netstorm");
              rptUtilsBean.ChangePermissionOfFile(realUserHome + "/" + filesOrFolder, "775");
            }
          }
        }
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }

    return output;
  }
 
  /**
   * Returns the top-level names in a .zip, .tar or .tar.gz archive. A directory entry adds its
   * first path segment, and a file entry is skipped when that segment is already present, else its
   * full name is added. For entries "lib/", "lib/a.jar", "readme.txt" the result is
   * {"lib","readme.txt"}. An error returns the names gathered so far.
   */
  private Set<String> getEntryListOfFiles(String filePath) {
    Set<String> fileList = new HashSet<String>();
   
    try {
      if(filePath.endsWith(".zip")) {
        ZipFile zipFile = new ZipFile(filePath);        
        Enumeration<?> enu = zipFile.entries();
        
        while (enu.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) enu.nextElement();
            if (zipEntry.isDirectory()) {
              fileList.add(zipEntry.getName().split("/")[0]);
            } else {
              // The check depends on entry order: a file listed before its directory entry is
              // added under its full path.
              if(fileList.contains(zipEntry.getName().split("/")[0]))
                continue;
              fileList.add(zipEntry.getName());
            }
        }
    } else if(filePath.endsWith(".tar")) {           
        FileInputStream fis =new FileInputStream(filePath);
        ArchiveInputStream i = new ArchiveStreamFactory().createArchiveInputStream("tar", fis);
        
        TarArchiveEntry entry = null;
        while ((entry = (TarArchiveEntry)i.getNextEntry()) != null) {
            if (entry.isDirectory()) {
              fileList.add(entry.getName().split("/")[0]);
            } else {
              if(fileList.contains(entry.getName().split("/")[0]))
                continue;
              fileList.add(entry.getName());
            }
        }
        i.close();
      } else if(filePath.endsWith(".tar.gz")) {
    
        TarArchiveInputStream tarInput = null;
        BufferedInputStream bfin = new BufferedInputStream(new FileInputStream(filePath));
        GzipCompressorInputStream gzIn = new GzipCompressorInputStream(bfin);
        tarInput = new TarArchiveInputStream(gzIn);

        TarArchiveEntry entry = null;
        while ((entry = (TarArchiveEntry)tarInput.getNextEntry()) != null) {
            if (entry.isDirectory()) {
              fileList.add(entry.getName().split("/")[0]);
            } else {
              if(fileList.contains(entry.getName().split("/")[0]))
                continue;
              fileList.add(entry.getName());
            }
        }   
          tarInput.close(); 
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return fileList;
  }

  /**
   * Method is used to unzip file and directory.
   * @param srcDir
   * @param destDir
   * @param user
   * @param fromAdmin
   * @return
   */
  public String unzipDirAndFiles(String srcDir, String destDir, String user, boolean fromAdmin){
    // Creates destDir with mkdir -p as the given user, then runs unzip -o as root so existing
    // files are overwritten. On success the archive is deleted. With fromAdmin the destination is
    // taken as relative to the work path.
    if(fromAdmin)
      destDir = Config.getWorkPath() + destDir;

    String cmdLine = "";
    String response = "";
    try{ 

      String os = System.getProperty("os.name").trim().toLowerCase();
      cmdLine = "mkdir";
      String cmdArg = "-p " + destDir;
      CmdExec cmd = new CmdExec();
      Vector strLine = cmd.getResultByCommand(cmdLine, cmdArg, 1, user, null);
      // Null output or a last line starting with "ERROR" ends the method before anything is
      // extracted.
      if(strLine == null)
      {
        Log.errorLog(className, "unzipDirAndFiles", "", "", "null result is coming in executing command mkdir -p " + destDir);
        return "Error in unzip file";
      }
      else if(strLine.size() > 0 && strLine.lastElement().toString().startsWith("ERROR"))
      {
        Log.errorLog(className, "unzipDirAndFiles", "", "", "Error in executing command mkdir -p " + destDir);
        return "Error in unzip file";
      }
      
      cmdLine = "";
      cmdLine = "unzip";
      cmdArg = "";
      cmdArg = " -o " + srcDir +" -d "+ destDir; 
      
      strLine = cmd.getResultByCommand(cmdLine, cmdArg, 1, "root", null);
     if(strLine == null)
      {
        Log.errorLog(className, "unzipDirAndFiles", "", "", "null result is coming in executing command " + cmdLine + " " + srcDir +" -d "+ destDir);
        response = "Unable to unzip file to - '" + destDir + "'"; 
        return response;
      }
      else if(strLine.size() > 0 && strLine.lastElement().toString().startsWith("ERROR"))
      {
        Log.errorLog(className, "unzipDirAndFiles", "", "", "Error in executing command " + cmdLine + " " + srcDir +" -d "+ destDir);
        response = "Unable to unzip file to - '" + destDir + "'"; 
        return response;
      }

      // A first output line starting with "TR" gives the response with its first two and its last
      // character removed, e.g. "TR42;" gives "42"; any other first line gives "ERROR".
      if(strLine.get(0).toString().startsWith("TR"))
        response = strLine.get(0).toString().substring(2, strLine.get(0).toString().length()-1);
      else
        response = "ERROR";
          
      //Deleting zip file
      File file = new File(srcDir);
      if(file.exists())
        file.delete();
      
    }catch(Exception ex){
      Log.errorLog(className, "unzipDirAndFiles ", "", "", "Exception :-");
      Log.stackTraceLog(className, "unzipDirAndFiles ", "", "", "Exception - ", ex);
    }
    
    return response;
  }
  
  /**Method is used to untar a file.
   * @param srcFile
   * @param destDir
   * @param user
   * @return
   */
  public String unTarFiles(String srcFile, String destDir, String user){
    // Extracts a tar archive into destDir as root, adding z to the flags when the name ends in
    // .gz, then deletes the archive. The reply is read from the first output line like in
    // unzipDirAndFiles; an ERROR last line or an exception gives "Error in untar file.".
    try{  
      String cmdLine = "";
      String cmdAttr = "";
      String response = "";
     
      cmdLine = "tar";
      if(srcFile.trim().endsWith(".gz"))
        cmdAttr = "-xvzf  " + "\"" + srcFile + "\"" +  " -C" + destDir;  //-C for change directory
      else
        cmdAttr = "-xvf  " + "\"" + srcFile + "\"" +  " -C" + destDir;
    
      CmdExec cmd = new CmdExec();
      Vector strLine= cmd.getResultByCommand(cmdLine, cmdAttr, 1, "root", "root", null);
      
      if(strLine.size() > 0 && strLine.lastElement().toString().startsWith("ERROR"))
      {
        Log.errorLog(className, "unTarFiles", "", "", "Error in untar file " + srcFile + " , to " + destDir);
        return "Error in untar file.";
       }
      if(strLine.get(0).toString().startsWith("TR"))
        response = strLine.get(0).toString().substring(2, strLine.get(0).toString().length()-1);
      
      else
        response = "ERROR";
      //Deleting tar file
      File file = new File(srcFile);
      file.delete();
     
      return response;
    
    }catch(Exception ex){
      Log.errorLog(className, "unTarFiles ", "", "", "Exception :-");
      Log.stackTraceLog(className, "unTarFiles ", "", "", "Exception - ", ex);
    }
    return "Error in untar file.";
  }
  
  /**
   * Method is used to import testrun.
   * @param batchJobId
   * @param user
   * @return
   */
  public String importTestrun(String batchJobId, String user){
    
    // Runs nsi_import_trun as root for the given user and test run, and reports "success" when the
    // command printed anything and "error" when it printed nothing.
    try{
      CmdExec cmd     = new CmdExec();
      String cmdArg   = "";
      Vector result   = null;
      
      cmdArg = " -u "+user + " -t " +batchJobId ;
      result = cmd.getResultByCommand("nsi_import_trun", cmdArg, 0, null, "root");
      
    return result.size() != 0 ? "success" : "error";
    }catch(Exception ex){
      Log.stackTraceLog(className, "importTestrun ", "", "", "Exception - ", ex);
    }
    return "success";
  }
  
public static void main(String[] args) {
  ScenarioUtility su = new ScenarioUtility();
  ScenRequestParam dto = new ScenRequestParam();
  dto.setScenMode("0");
  dto.setScenName("default/default/test");
}
    
}
