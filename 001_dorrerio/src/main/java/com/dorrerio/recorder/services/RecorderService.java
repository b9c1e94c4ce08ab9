/*
 * Serves the recorder's REST endpoints. Most endpoints read query parameters from the injected
 * `UriInfo`, hand the work to helper utilities, and pack the outcome into a map that is returned
 * as JSON. Failures are mostly logged and returned as an empty map, a map with a status flag, or a
 * plain error string, rather than as an HTTP error. Starting and stopping a user's recording
 * session goes through a shell script, with a per-user pid file as the only running check.
 * `fillSlowMethodsInInfoMap` is the entry point for trace data: it writes a per-method summary
 * file and then calls `createFlameChartObj`, which uses `eliminateCircularReference` to cut call
 * cycles before serializing a flame-chart tree.
 */
package com.dorrerio.recorder.services;

import com.dorrerio.netstorm.gui.java.client.common.ScriptBrowserSettings;
import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.rdt.conf.RDTConf;
import com.dorrerio.rdt.conf.RDTFileConfig;
import com.dorrerio.recorder.utils.RecoderTestUtility;
import com.dorrerio.recorder.utils.ScriptExecutionLogParser;
import com.dorrerio.recorder.utils.ScriptPageDumpParser;
import com.dorrerio.recorder.utils.ScriptParsingFromJsonUtils;
import com.owlike.genson.Genson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.ScriptAutoCorrelationDTO;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.ScriptUrlBean;
import pac1.Bean.XPRAUtil;
import pac1.Bean.rptUtilsBean;

@Path("/recorderService")
public class RecorderService 
{
  /**
   * Filled by JAX-RS for each request; every endpoint that calls `info.getQueryParameters()`
   * depends on it, so those methods only work when invoked inside a request.
   */
  @Context
  private UriInfo info;
  /**
   * Tag passed as the class argument to every `Log` call here.
   */
  private final String className = "RecorderService";
  /**
   * Shared by all instances and reloaded by each constructor when the config file exists; if the
   * file is absent it stays as last set, and `startXpra` then reports port "14000".
   */
  private static Properties xpraConfig = null;
  /**
   * Static and assigned only when `startXpra` runs in "appium" mode, so the last loaded config is
   * shared across requests.
   */
  static RDTConf rdtConf;

  /**
   * The config file is read in the constructor, so it is read again each time the container
   * creates an instance, and edits to it are picked up without a restart.
   */
  public RecorderService()
  {
    try
    {
      File proxyConfigFile = new File("/home/dorrerio/xpraProxy/proxy.conf");
      if(proxyConfigFile.exists())
      {
        xpraConfig = new Properties();
        xpraConfig.load(new FileInputStream(proxyConfigFile));
      }
    }
    catch(Exception ex)
    {
      // A load failure is only logged; `xpraConfig` may then be an empty or partly filled
      // `Properties`, and a missing "xpra.port" still falls back to 14000 in `startXpra`.
      Log.stackTraceLog(className, "startXpra", "", "", "Exception in loading xpra port config - ", ex);
    }
  }

  /**
   * Debug messages throughout are written only when this is above 0.
   */
  private int debugLevel = ModuleDebugLevel.commonLogs;

  /**
   * Canonical paths resolve ".." and symbolic links before comparing. For example, base "/w/logs"
   * and path "/w/logs/../etc" give "/w/etc", which is rejected. Appending the separator stops
   * "/w/logsX" from passing as a child of "/w/logs". A path equal to the base also counts as
   * inside.
   */
  private static boolean isInsideDir(String baseDir, String path) throws IOException
  {
    String base = new File(baseDir).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    return target.equals(base) || target.startsWith(base + File.separator);
  }

  /**
   * Returns one page of a test run's trace log. The previous call's offset and lastIndex let the
   * client continue where it stopped. The response is filled in this order: optional current
   * partition, then an early exit when debug trace is off, then the rows, optional flow and page
   * names, and the paging state read back from the same `RecoderTestUtility` instance.
   */
  @GET
  @Path("/generateData")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, Object> getRecorderData()
  {
    if(debugLevel > 0)
      Log.debugLog(className, "getRecorderData", "", "", "Method Called. ");

    HashMap<String, Object> traceData = new HashMap<String, Object>();
    //Getting values from request parameter
    String testRun = info.getQueryParameters().getFirst("testRun");
    String offsetStr = info.getQueryParameters().getFirst("offset");
    String lastIndex = info.getQueryParameters().getFirst("lastIndex");
    String isReqCurrPartition = info.getQueryParameters().getFirst("isReqCurrPartition");
    String isForExecutionLog = info.getQueryParameters().getFirst("isForExecutionLog");
    String isForFlowNPage = info.getQueryParameters().getFirst("isForFlowNPage");
    String scriptName = info.getQueryParameters().getFirst("scriptName");
    String projectName = info.getQueryParameters().getFirst("projectName");
    String subProject = info.getQueryParameters().getFirst("subProjectName");

    try
    {
      // If either number fails to parse, both are reset to 0, so reading restarts at the beginning
      // of the file rather than mixing a valid index with a default offset.
      long lastIndexValue = 0;
      long lastOffset = 0;
      try
      {
        lastIndexValue = Long.parseLong(lastIndex);
        lastOffset = Long.parseLong(offsetStr);
      }
      catch(Exception ex)
      {
        lastOffset = 0;
        lastIndexValue = 0;
        Log.errorLog(className, "getRecorderData", "", "", " Error in parsing string value to long. Exception -" + ex);
      }

      if(debugLevel > 0)
        Log.debugLog(className, "getRecorderData", "", "", "Values in query parameters, testRun = " + testRun + ", offsetStr = " + offsetStr + ", lastIndex = " + lastIndex);

      String workPath = ProductConfig.getWorkPath();
      // For example, testRun "1234" gives `<workPath>/webapps/logs/TR1234`; all files read below
      // are relative to this directory.
      String logFilePath = workPath + "/webapps/logs/TR" + testRun;

      //Getting current Partition Index for given testRun(This functionality is used for a particular partition)

      try
      {
        // Any failure in this block, including an absent parameter or a missing `.curPartition`
        // file, is only logged, and the "isReqCurrPartition" key is then left out of the response.
        if(isReqCurrPartition.equals("true"))
        {
          BufferedReader br = new BufferedReader(new FileReader(logFilePath + "/.curPartition"));
          String strg;
          while ((strg = br.readLine()) != null)
          {
            // The key is reused to carry the partition index itself. For a line
            // "CurPartitionIdx=5" the value is "5", and if several lines match, the last one wins.
            if(strg.startsWith("CurPartitionIdx"))
              traceData.put("isReqCurrPartition", strg.split("=")[1]);
          }
        }
      }
      catch(Exception ex)
      {
        Log.errorLog(className, "getRecorderData", "", "", " Error in getting testRun current partition. Exception -" + ex);
      }

      RecoderTestUtility recorderTestUtility = new RecoderTestUtility();

      boolean ncTestStatus = recorderTestUtility.checkTRMode(testRun);

      boolean isDebugModeEnable = recorderTestUtility.checkDebugMode(testRun);
      // With debug trace off, the client gets only status false and the guidance message; none of
      // the paging fields are set.
      if(!isDebugModeEnable)
      {
        traceData.put("status", false);
        traceData.put("msg", "Debug Trace is not enabled in scenario.<br />You can enable this feature from scenario [Load Test -> Scenario->Additional Settings -> Logs and reports -> Report ->Generate virtual users trace log]");
        return traceData;
      }
      // The default is the raw debug trace; the execution log lives in the `ready_reports`
      // subdirectory of the same test-run directory.
      String logFile = "debug_trace.log";
      if(isForExecutionLog != null && isForExecutionLog.equals("true"))
        logFile = "ready_reports/script_execution.log";

      // The helper keeps offset, index, end-of-file and line-limit state after this call. The
      // getters used further down read that state, so they must be called on this same instance
      // after this line.
      HashMap<Integer, ArrayList> dataMap = recorderTestUtility.getTestRunDataInJsonFormat(logFilePath + "/" + logFile, lastOffset, lastIndexValue);

      ArrayList<Object> testRunData = new ArrayList<Object>();
      ArrayList<String> pgNameNId = new ArrayList<String>();
      //We get data from map in the follwoing manner, we have only one mapping entry.
      for(Integer data : dataMap.keySet())
      {
        // The loop variable is ignored and fixed keys 1 (rows) and 2 (page names and ids) are
        // read. An empty map leaves both lists empty, and repeated iterations reassign the same
        // values.
        testRunData = dataMap.get(1);
        pgNameNId = dataMap.get(2);
      }
      if(isForFlowNPage != null && isForFlowNPage.equals("true"))
      {
        try
        {
          // A result of 0 means the test run uses plain script names. Otherwise the script is
          // addressed through its project, for example project "P", subproject "S" and script
          // "Login" give "P/S/scripts/Login".
          int tmp = rptUtilsBean.isTestRunInProjSubProjFormat("TR" + testRun);
          String scriptNameWithProjSubProj = "";
          if (tmp == 0)
          {
            scriptNameWithProjSubProj = scriptName;
          }
          else
            scriptNameWithProjSubProj = projectName + "/" + subProject + "/scripts/" + scriptName;
          traceData.put("flowNameFromPages", recorderTestUtility.getScriptFlowNPage("TR" + testRun ,scriptNameWithProjSubProj));
        }
        catch(Exception ex)
        {
          Log.errorLog(className, "getRecorderData", "", "", " Error in getting flow and Pages of a script . Exception -" + ex);
        }
      }

      String date = recorderTestUtility.getScriptDateTime(logFilePath);
      traceData.put("testRunData", testRunData);
      traceData.put("PgnameNId", pgNameNId);
      // These three values are what the client sends back as offset and lastIndex on the next
      // call; note the key is spelled "lastOffestValue".
      traceData.put("endOfFile", recorderTestUtility.isEndOfFile());
      traceData.put("lastOffestValue", recorderTestUtility.getFileOffset());
      traceData.put("lastIndexValue", recorderTestUtility.getIndexValue());
      traceData.put("scriptDateTime", date);
      traceData.put("isNC_Test", ncTestStatus);
      traceData.put("lineExceed", recorderTestUtility.isLineExceed());
      traceData.put("status", true);
      
    }
    catch(Exception ex)
    {
      // On an unexpected exception the partly filled map is returned without a "status" key, so
      // the client has to treat a missing status as a failure.
      Log.errorLog(className, "getRecorderData", "", "", "Exception - " + ex);
      ex.printStackTrace();
    }
    return traceData;
  }

  /**
   * The parameter is expected to wrap the file path in single quotes, and the text between the
   * first and last quote is used. For example, "open('a/b.txt')" gives "a/b.txt". Without quotes
   * `substring(0, -1)` throws, and the client receives an empty map.
   */
  @GET
  @Path("/getRequestResponseFileData")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> getRequestResponseFileData()
  {
    if(debugLevel > 0)
      Log.debugLog(className, "getRequestResponseFileData", "", "", "Method Called. ");
    HashMap<String, String> data = new HashMap<String, String>();
    try
    {
      String reqRespFileLocation = info.getQueryParameters().getFirst("reqRespFileData");

      reqRespFileLocation = reqRespFileLocation.substring(reqRespFileLocation.indexOf("'") + 1, reqRespFileLocation.lastIndexOf("'"));

      RecoderTestUtility recorderTestUtility = new RecoderTestUtility();

      if(debugLevel > 0)
        Log.debugLog(className, "getRequestResponseFileData", "", "", "values in query parameter. reqRespFileData = " + reqRespFileLocation);
      data.put("data", recorderTestUtility.getRequestResponseFileData(reqRespFileLocation));
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "getRequestResponseFileData", "", "", "Exception - " + ex);
    }
    return data;
  }

  /**
   * The request body is passed unchanged to `downloadDebugFile`, and its result (logged as the
   * file name) becomes the plain-text response; any exception yields the text "false".
   */
  @POST
  @Path("/downloadFile")
  @Produces(MediaType.TEXT_PLAIN)
  public String downloadFile(String jobDetail)
  {
    if(debugLevel > 0)
      Log.debugLog(className, "downloadFile", "", "", "Method Called. ");
    try
    {
      RecoderTestUtility recorderTestUtility = new RecoderTestUtility();
      String status = recorderTestUtility.downloadDebugFile(jobDetail);

      if(debugLevel > 0)
        Log.debugLog(className, "downloadFile", "", "", "File name is - " + status);
      return status;
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "downloadFile", "", "", "Exception - " + ex);
      return "false";
    }
  }

  /**
   * Same contract as `downloadFile`, but the body goes to `downloadPageDetailsFile` and is also
   * printed to standard output.
   */
  @POST
  @Path("/downloadScriptPageDetailFile")
  @Produces(MediaType.TEXT_PLAIN)
  public String downloadScriptPageDetailFile(String bodyStr) 
  {
    System.out.println("temp data - " + bodyStr);
    if(debugLevel > 0)
      Log.debugLog(className, "downloadScriptPageDetailFile", "", "", "Method Called. ");
    try
    {
      RecoderTestUtility recorderTestUtility = new RecoderTestUtility();
      String status = recorderTestUtility.downloadPageDetailsFile(bodyStr);

      if(debugLevel > 0)
        Log.debugLog(className, "downloadScriptPageDetailFile", "", "", "File name is - " + status);
      return status;
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      Log.errorLog(className, "downloadScriptPageDetailFile", "", "", "Exception - " + ex);
      return "false";
    }
  }

  /**
   * Returns whatever map the helper builds for the given test run, or an empty map if the helper
   * throws.
   */
  @GET
  @Path("/getScriptExecutionStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> getScriptExecutionStatus()
  {
    if(debugLevel > 0)
      Log.debugLog(className, "getScriptExecutionStatus", "", "", "Method Called. ");
    HashMap<String, String> data = new HashMap<String, String>();
    try
    {
      String testRun = info.getQueryParameters().getFirst("testRun");

      RecoderTestUtility recorderTestUtility = new RecoderTestUtility();
      data = recorderTestUtility.getScriptExecutionStatus(testRun);
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "getScriptExecutionStatus", "", "", "Exception - " + ex);
    }
    return data;
  }

  /**
   * The query names differ from the helper's parameters: "fileOfset" is the byte offset,
   * "lastNHour" goes in as the last-index argument, and "isTestOnLine" as the online flag. A
   * non-numeric testRun or offset lands in the catch block and yields status "Error".
   */
  @GET
  @Path("/getScriptExecutionLogDetails")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, Object> getScriptExecutionLogDetails()
  {
    if(debugLevel > 0)
      Log.debugLog(className, "getScriptExecutionLogDetails ", "", "", "Method Called. ");
    HashMap<String, Object> data = new HashMap<String, Object>();
    try
    {
      String testRun = info.getQueryParameters().getFirst("testRun");
      String offsetStr = info.getQueryParameters().getFirst("fileOfset");
      String lastIndex = info.getQueryParameters().getFirst("lastNHour");
      String isTestOnline = info.getQueryParameters().getFirst("isTestOnLine");
      String endTime = info.getQueryParameters().getFirst("endTime");

      long offset = Long.parseLong(offsetStr);
      ScriptExecutionLogParser scriptExecutionLogParser = new ScriptExecutionLogParser();
      if(endTime == null)
        data = scriptExecutionLogParser.getUsedPartitionForTR(Integer.parseInt(testRun), lastIndex, isTestOnline, offset, endTime);
      else
        data = scriptExecutionLogParser.getUsedPartitionForTR(Integer.parseInt(testRun), lastIndex, isTestOnline, offset, endTime);
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "getScriptExecutionLogDetails ", "", "", "Exception - " + ex);
      ex.printStackTrace();
      data.put("status", "Error");
      data.put("msg", "Exception occurs while creating data. Please check the logs.");
    }
    return data;
  }

  /**
   * Builds a script from a JSON form holding "userDetails", "projectDetails" and "pageDetails".
   * The scheme, host and port of this service's base URI are passed to the credential check; port
   * is left empty when the URI has no explicit port, which `getPort()` reports as -1.
   */
  @POST
  @Path("/createScriptFromJson")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> createScriptFromJson(String jsonForm)
  {
    try
    {
      URI uri = info.getBaseUri();
      String proxyScheme = uri.getScheme()+"";
      String host = uri.getHost()+"";
      String port = "";
      if(uri.getPort()!=-1)
      {
        port = uri.getPort()+"";
      }

      JSONParser parser=new JSONParser();

      Object obj=null;
      JSONObject jObject=(JSONObject)parser.parse(jsonForm);

      JSONObject userDetailsObject=(JSONObject)jObject.get("userDetails");
      JSONObject projObject=(JSONObject)jObject.get("projectDetails");
      JSONArray jsonArray=(JSONArray)jObject.get("pageDetails");
      ScriptParsingFromJsonUtils scriptParsingObj = new ScriptParsingFromJsonUtils();
      HashMap<String, String> userErrorMap = scriptParsingObj.checkUserCredentials(userDetailsObject,projObject,host,port,proxyScheme);

      // Flow parsing, writing and the owner change happen only when the credential check reports
      // no "ErrorMsg". On success the map returned to the client is replaced by the result of
      // `addBufferToFlow`.
      if(userErrorMap.get("ErrorMsg")==null)
      {
        StringBuffer flowToPageMap= scriptParsingObj.parseJsonObjectForFlow(jsonArray);
        userErrorMap = scriptParsingObj.addBufferToFlow(flowToPageMap);
        scriptParsingObj.changeScriptOwner();
      }
      // "scriptName", "userName" and "productkey" must all be present; a missing one throws a
      // `NullPointerException`, and the client then receives an empty map.
      String scriptName = projObject.get("scriptName").toString();
      String cavUserName = userDetailsObject.get("userName").toString();
      String productKey = userDetailsObject.get("productkey").toString();
      
      String auditMsg = "Script '" + scriptName +"' created successfully";
      CavAuditLogger.log(3,cavUserName,productKey,"Script",ActivityName.CREATE_SCRIPT.getActivityName(),auditMsg);
      
      return userErrorMap;

    }
    catch(Exception ex)
    {
      Log.errorLog(className, "createScriptFromJson ", "", "", "Exception - " + ex);
      return new HashMap<String, String>();

    }
  }

  /**
   * Returns the flow list object from `ScriptFlowUtils`, or a plain error string naming the
   * script. The `isForTR` value is false unless the parameter text is "true" in any case.
   */
  @GET
  @Path("/getScriptFlowList")
  @Produces(MediaType.APPLICATION_JSON)
  public Object getScriptFlowList()
  {
    Object obj = null;
    String scriptName = "";
    String username = "";
    try
    {
      String workspaceProfilePath = info.getQueryParameters().getFirst("workspaceProfilePath");
      scriptName = info.getQueryParameters().getFirst("scriptwithProjNSubProj");
      boolean isForTR = Boolean.parseBoolean(info.getQueryParameters().getFirst("isForTR"));
      StringBuffer err = new StringBuffer();
      ScriptFlowUtils scriptFlowUtils = new ScriptFlowUtils(workspaceProfilePath,scriptName,isForTR,err);
      obj = scriptFlowUtils.getAllFlowList();
      return obj;
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "getScriptFlowList", "", "", "Exception - " + ex);
      return "Error in getting flow list for script - " + scriptName;
    }
  }

  /**
   * The dump directory is built from the profile path, a fixed product directory name and the
   * script path. For example, profile "/p" and script "a/b" give "/p/<product>/a/b". Any failure
   * returns an error string instead of dump data.
   */
  @GET
  @Path("/getAllPageDetail")
  @Produces(MediaType.APPLICATION_JSON)
  public Object getPageDetails()
  {
    try
    {
      String scriptPath = info.getQueryParameters().getFirst("scriptPath");
      String workspaceProfilePath = info.getQueryParameters().getFirst("workspaceProfilePath");
      //path of .dumpData directory
      String dumpDataPath = workspaceProfilePath + "/" + "dorrerio" +  "/" + scriptPath;
      if(debugLevel > 0)
        Log.debugLog(className, "getPageDetails", "", "", "scriptPath - " + scriptPath);
      ScriptPageDumpParser scriptPageDumpParser = new ScriptPageDumpParser();      
      Object scriptPageDetails = scriptPageDumpParser.getPageDumpData(dumpDataPath);
      return scriptPageDetails;
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "getPageDetails ", "", "", "Exception - " + ex);
      return new String("Error in getting PageDetails............");
    }
  }

  /**
   * Uses the same dump directory layout as `getPageDetails`. The page id, URL id and dump path are
   * passed through as text for the parser to select a single URL's dump.
   */
  @GET
  @Path("/getUrlDump")
  @Produces(MediaType.APPLICATION_JSON)
  public Object getUrlDump()
  {
    try
    {
      String workspaceProfilePath = info.getQueryParameters().getFirst("workspaceProfilePath");
      String scriptPath = info.getQueryParameters().getFirst("scriptPath");
      String pageId = info.getQueryParameters().getFirst("pageId");
      String reqId = info.getQueryParameters().getFirst("urlId");
      String dumpPath = info.getQueryParameters().getFirst("dumpPath");

      //path of .dumpData directory
      String dumpDataPath = workspaceProfilePath + "/" + "dorrerio" +  "/" + scriptPath;
      if(debugLevel > 0)
        Log.debugLog(className, "getUrlDump", "", "", "path - " + scriptPath + ", urlId - " + reqId + ", pageId - " + pageId + ", dumpPath - " + dumpPath);
      ScriptPageDumpParser scriptPageDumpParser = new ScriptPageDumpParser();

      Object response =  scriptPageDumpParser.getUrlDump(dumpDataPath, pageId, reqId, dumpPath);
      return response;
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "getUrlDump", "", "", "Exception - " + ex);
      return new String("Error in getting UrlDump");
    }
  }

  /**
   * Searches a script's dumps and flow for a text. It merges two sources into one response: pages
   * and URLs found in dump files, and pages whose headers match within the requested flow. Page
   * ids in the flow are 1-based positions in the flow's page list.
   */
  @GET
  @Path("/getSearchDataInDump")
  @Produces(MediaType.APPLICATION_JSON)
  public Object getSearchDataInDump()
  {
    try
    {
      String searchText = info.getQueryParameters().getFirst("searchStr");
      String pageNameToAddInSet = info.getQueryParameters().getFirst("pageName");
      String filePath = info.getQueryParameters().getFirst("scriptName");
      String flowName = info.getQueryParameters().getFirst("flowName");
      // "scriptName" carries a path. For "proj/sub/scripts/Login" this gives "proj/sub/scripts",
      // and the text after the last slash ("Login") is used further down as the script name. A
      // value without "/" makes `substring(0, -1)` throw, and the error JSON string is returned.
      String scriptTemp = filePath.substring(0, filePath.lastIndexOf("/"));
      String workspaceProfilePath = info.getQueryParameters().getFirst("profilePath");
      HashMap<String, Object> returnMap = new HashMap<String, Object>();

      String dumpPath = workspaceProfilePath + "/dorrerio/" + filePath;

      // The search text is wrapped in double quotes before searching, so it is matched as a quoted
      // value.
      ScriptAutoCorrelationDTO scriptAutoCorrelationDTO = ScriptUrlBean.getDumpFileInfoBySearchingText(flowName, dumpPath, "\""+searchText+"\"", pageNameToAddInSet);

      Set<String> pageList = null;
      if(scriptAutoCorrelationDTO.getPageList() != null)
      {
        // Copying into a set removes duplicate page names before the header matches below are
        // added.
        pageList = new HashSet<String>(scriptAutoCorrelationDTO.getPageList());
      }
      else
      {
        pageList = new HashSet<String>();
      }

      StringBuffer err = new StringBuffer();

      ScriptFlowUtils scriptFlowUtils = new ScriptFlowUtils(workspaceProfilePath,filePath,false,err);
      //to match page Id with page Name
      Vector<String> pageListFromFlow = scriptFlowUtils.getPageListFromFlow(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()) , scriptTemp, flowName,false );

      // `urlList` and the DTO's page-URL map are passed into `searchHeadersByPageId`, which can
      // add entries to them; DTO URLs are appended after that.
      ArrayList<String> urlList = new ArrayList();
      ArrayList<Integer> pageIdlist = null; 
      HashMap<String, String> pagesIdMap = new HashMap();
      //search Page name in flow ,if not found then search URL inside we will find pageList

      if( pageListFromFlow.contains(pageNameToAddInSet)){
        // A page at index 2 of the flow gets id 3. Ids returned by the header search are mapped
        // back to names with id - 1, and any hit marks the overall status true.
        int pageId = pageListFromFlow.indexOf(pageNameToAddInSet) + 1;
        if(scriptAutoCorrelationDTO.getPageUrlMap() == null)
        {
          scriptAutoCorrelationDTO.setPageUrlMap(new HashMap<String, String>());
        }
        pageIdlist = scriptFlowUtils.searchHeadersByPageId(pageId, flowName, searchText, urlList,scriptAutoCorrelationDTO.getPageUrlMap(), pageListFromFlow);
        for(int pageNum=0; pageNum < pageIdlist.size(); pageNum++)
        {
          int id = pageIdlist.get(pageNum) - 1;
          pageList.add(pageListFromFlow.get(id).toString()); //to map pageId to pageName
          pagesIdMap.put( pageListFromFlow.get(id).toString(), pageIdlist.get(pageNum).toString()  );

          if(!scriptAutoCorrelationDTO.isStatus())
          {
            scriptAutoCorrelationDTO.setStatus(true);
          }
        }
      }

      if(scriptAutoCorrelationDTO != null && scriptAutoCorrelationDTO.getURLList()!= null)
      {
        urlList.addAll(scriptAutoCorrelationDTO.getURLList());
      }

      // When the page is not in the flow, "pagesId" is null and "pageMap" is empty, but the
      // dump-file results are still returned.
      returnMap.put("pageMap", pagesIdMap);
      returnMap.put("pagesId", pageIdlist);
      returnMap.put("pages", pageList);
      returnMap.put("status", scriptAutoCorrelationDTO.isStatus());
      returnMap.put("urlList", urlList);
      returnMap.put("pageUrlMap", scriptAutoCorrelationDTO.getPageUrlMap());
      returnMap.put("dumpFileContents", scriptAutoCorrelationDTO.getDumpFileContents());
      returnMap.put("dumpPathList", scriptAutoCorrelationDTO.getDumpPathList());
      return returnMap;
    }
    catch(Exception ex)
    {
      Log.errorLog(className, "getSearchDataInDump", "", "", "Exception - " + ex);
      ex.printStackTrace();
      return new String("{\"error\":\"Error in searchData\"}");
    }
  }

  /**
   * Only echoes the posted body to standard output and answers with "Result" set to "sucess",
   * spelled as in the code; the data is not processed or stored.
   */
  @POST
  @Path("/xmlData")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> sendXmlData(final String sendXMLData)
  {
    HashMap<String, String> xmlData = new HashMap<String, String>();
    try
    {
      System.out.println("COMING IN SEND_XML_DATA............");
      xmlData.put("Result", "sucess");
      System.out.println("------------------------------------------------");
      System.out.println("send data is - " + sendXMLData);
      System.out.println("------------------------------------------------");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return xmlData;
  }

  /**
   * Returns true only when `<workPath>/webapps/<productType>/recorder/<fileName>` exists; nothing
   * else about the file is checked.
   */
  @GET
  @Path("/checkFilePath")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean checkFilePath()
  {
    String fileName = info.getQueryParameters().getFirst("fileName");
    String type = info.getQueryParameters().getFirst("productType");
    boolean status = false;
    File file = new File(Config.getWorkPath() + "/webapps/" + type + "/recorder/" + fileName  );
    if(file.exists())
      status = true;
    else
      status = false;
    return status;
  }

  /**
   * The caller's user name comes from the "cctx" header. A recorder counts as running only if its
   * pid file exists, so `stopXpraInstance` is called only in that case.
   */
  @GET
  @Path("/stopRecording")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> stopRecording(@HeaderParam("cctx") String cctx)
  {
    String userName = rptUtilsBean.getUserNameFrmCctx(cctx);
    HashMap<String, String> map = new HashMap();
    String path = String.join("/", Config.getWorkPath(), ".pidfiles", ".Xpra_"+userName+".pid");
    File pidFile = new File(path);
    
    if(pidFile.exists())
    {
      XPRAUtil.stopXpraInstance(userName);
      map.put("status", "true");
      map.put("msg", "Recorder is stopped successfully");
    }
    else
    {
      map.put("status", "false");
      map.put("msg", "Recorder is already stopped");
    }
    return map;
  }

  /**
   * Starts a recording session for the caller. The steps run in order: save a browser profile,
   * check the per-user pid file and honor `forceStart`, clear the display file, run the start
   * script, then report the display id and port. Omitted parameters take the annotated defaults,
   * such as profile "default", mode "jxbrowser" and recordMode 1.
   */
  @GET
  @Path("/startrecording")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> startXpra(@Context HttpServletRequest req,@DefaultValue("default")@QueryParam("profile")String profileName,
    
    @DefaultValue("http://www.recorder-start.example") @QueryParam("url") String url,
    @DefaultValue("NsScript") @QueryParam("scriptName") String scriptName,
    @DefaultValue("WebC(HTTP\\/HTML)") @QueryParam("protocol") String protocolName,
    @DefaultValue("flow") @QueryParam("flowName") String flowName,
    @DefaultValue("0") @QueryParam("forceStart") String forceStart,
    @DefaultValue("false") @QueryParam("isRecordToExistedScript") Boolean isRecordToExistedScript,    
    @DefaultValue("jxbrowser") @QueryParam("mode") String mode, 
    @DefaultValue("") @QueryParam("uuid") String uuid, 
    @DefaultValue("1") @QueryParam("recordMode") int scriptMode,
    @HeaderParam("cctx") String cctx) throws Exception
  {
    HashMap<String, String> returnMap = new HashMap();    
    Log.debugLog(className, "startXpra", "", "", "scriptMode = " + scriptMode);
    String userName = rptUtilsBean.getUserNameFrmCctx(cctx);
    
    // The profile file is `<workPath>/.recordProfile/<profile>.prof`; `savesProfile` writes the
    // recording settings into it before the script is launched.
    String profilepath = String.join("/", Config.getWorkPath(), ".recordProfile", profileName+".prof");
    File profFile = new File(profilepath);
    
    // Only record mode 2 needs an id. When the client sends none, an empty value or the text
    // "undefined", a random UUID is created, returned to the client, and given a temp directory
    // under the `NS_WDIR` environment variable.
    if( (uuid==null || uuid.equals("") || uuid.equalsIgnoreCase("undefined")) && scriptMode == 2){
      uuid = java.util.UUID.randomUUID().toString();
      returnMap.put("uuid", uuid);
      if(debugLevel > 0)
        Log.debugLog(className, "startXPRA", "", "", "Generated UUID : "+uuid);

      File uuidDir = new File(System.getenv("NS_WDIR")+"/webapps/netstorm/temp/"+uuid);
      if(!uuidDir.exists()){
        uuidDir.mkdirs();
      }
    }
    
    boolean status = false; 
    if (scriptMode == 2){
      // In mode 2 the temp directory path stands in for the script name, so the recording goes
      // under that UUID directory; other modes use the requested script name.
      status = RecoderTestUtility.savesProfile(url, "webapps/netstorm/temp/"+uuid, profFile, protocolName, flowName, isRecordToExistedScript, ScriptBrowserSettings.class, userName);
    }
    else{
      status = RecoderTestUtility.savesProfile(url, scriptName, profFile, protocolName, flowName, isRecordToExistedScript, ScriptBrowserSettings.class, userName);
    }
    if(!status)
    {
      returnMap.put("msg", "error in starting recording");
      returnMap.put("status", "false");
      return returnMap;
    }
      
    String path = String.join("/", Config.getWorkPath(), ".tmp", "xpra", userName, "xpra.disp");
    String pidFilePath = String.join("/", Config.getWorkPath(), ".pidfiles", ".Xpra_"+userName+".pid");
    int port = 4201;
    
    // The passkey is "userKey" unless mode is "appium". In that mode the cloud passkey is read
    // from the RDT config, which is also kept in the static `rdtConf`.
    String passkey = "userKey";
    if(mode.equals("appium"))
    {
       rdtConf = RDTFileConfig.loadConfigFile(true);
       passkey = rdtConf.getConfig().getCloud().getPasskey();
    }
    
    // if pid is running and forcestart = 0 (it means prompt will generate if pid is running), prompt should come("recorder is already running")
    if(new File(pidFilePath).exists())
    {
      if(debugLevel > 0)
        Log.debugLog(className, "startXPRA", "", "", "recorder pid is available : " + pidFilePath);
      // A `forceStart` other than "0" or "1" falls through, so the new session starts without
      // stopping the running one.
      if (forceStart.equals("0"))
      {
        returnMap.put("msg", "Recorder is already running.<br>Do you want to start new recording?<br><br><b>Note:</b> Start new recording will stop running instance of recorder");
        returnMap.put("type", "prompt");
        returnMap.put("status", "false");
        return returnMap;
      }
      // if pid is aleady running and forcestart = 1 (it means stop previous running instance of recorder and start new instance of recorder)
      else if(forceStart.equals("1"))
      {
        if(debugLevel > 0)
          Log.debugLog(className, "startXPRA", "", "", "force start recording " + pidFilePath);
        XPRAUtil.stopXpraInstance(userName);
      }
    }
    // Any display file left from an earlier session is deleted before the start script runs.
    File dispFile = new File(path);
    if(dispFile.exists())
    {
      dispFile.delete();
    }
    try
    {
      String cmd = "ns_start_xpra.sh";
      // Arguments are space-joined in the fixed order profile, user, port, mode, uuid, passkey,
      // record mode. For example, "default u1 4201 jxbrowser  userKey 1" has a doubled space where
      // the uuid is empty.
      String argument = String.join(" ", profileName, userName, String.valueOf(port), mode, uuid, passkey, String.valueOf(scriptMode));
      Log.debugLog(className, "startXpra", "", "", "XPRA CMD = " + String.join(" ", cmd, argument));
      CmdExec cmdExec = new CmdExec();
      Vector<String> output = cmdExec.getResultByCommand(cmd, argument, 0, "dorrerio",null);

      // Only the first output line is used. It is either a message starting with "Error:", which
      // is passed to the client, or the display id of the started session.
      if(output==null || output.size() == 0)
      {
        returnMap.put("msg", "error in starting recording");
        returnMap.put("status", "false");
      }
      else if(output.get(0).startsWith("Error:"))
      {
        returnMap.put("msg", output.get(0));
        returnMap.put("status", "false");
      }
      else
      {
        returnMap.put("status", "true");
        returnMap.put("displayId", output.get(0));

        // "recorderport" is sent only when the request has no "cav-apiGateway" header. It is
        // "xpra.port" from the config file when present, otherwise 14000.
        if(req.getHeader("cav-apiGateway") == null)
        {
          if(xpraConfig!=null)
            returnMap.put("recorderport", (xpraConfig.getProperty("xpra.port")==null?14000:xpraConfig.getProperty("xpra.port"))+"");
          else
            returnMap.put("recorderport", "14000");
        }
      }
    }
    catch(Exception ex)
    {
      // After an exception the map may hold only the generated uuid and no "status" key.
      Log.stackTraceLog(className, "startXpra", "", "", "Exception while start xpra instace - ", ex);
    }
    return returnMap;
  }
  
  /**
   * Creates a scenario from JSON with "testName", "projectSubprojName", "isReplace",
   * "selectedScripts" and a "data" array of lines. For project "P/S" and test "T", the lines go to
   * `<workPath>/P/S/T.jmx.conf`, and the folder `<workPath>/P/S/T` receives a placeholder
   * `scenario.jmx`.
   */
  @POST
  @Path("/createJmeterScenario")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> createJmeterScenario(String obj)
  {
    HashMap<String,String> status = new HashMap();
    try
    {
      JSONParser parser = new JSONParser();
      JSONObject jsonObject = (JSONObject) parser.parse(obj);
      
      String testName = (String) jsonObject.get("testName");
      String projectSubprojName = (String) jsonObject.get("projectSubprojName");
      // A missing or non-boolean "isReplace" throws here, and the outer catch reports "scenario
      // creation failed".
      boolean isReplace = (boolean) jsonObject.get("isReplace");
      JSONArray selectedScripts = (JSONArray) jsonObject.get("selectedScripts");
      JSONArray buff = (JSONArray) jsonObject.get("data");
      String lineSep = System.lineSeparator();
      StringBuffer sb = new StringBuffer();
      // Each array element is written on its own line using the platform line separator; the
      // joined text is trimmed before writing, so there is no trailing separator.
      for(int i = 0; i < buff.size(); i++)
        sb.append(buff.get(i) + lineSep);
      
      String scenarioPath =  Config.getWorkPath() + "/" + projectSubprojName + "/" + testName + ".jmx.conf";
      Log.debugLog(className, "createJmeterScenario", "", "", "scenarioPath = " + scenarioPath);
      
      String scenarioFolder = Config.getWorkPath() + "/" + projectSubprojName+ "/" + testName ;
      
      //If scenario already exist and replace option is false
      if(!isReplace && new File(scenarioPath).exists())
      {
        status.put("status","error");
        status.put("reason", "scenario already exist");
        return status;
      }

      File file = new File(scenarioFolder);

      if(!file.exists())
      {
        // `mkdir` creates only the last directory; if `<workPath>/<projectSubprojName>` does not
        // exist, the `FileWriter` below throws and the outer catch reports the error.
        file.mkdir();
      }
      
      String scenarioFile =  Config.getWorkPath() + "/" + projectSubprojName + "/" + testName + "/scenario.jmx";
      
      File temFile = new File(scenarioFile);
      
      if(!temFile.exists())
      {
        temFile.createNewFile();
      }
      
      FileWriter fw = new FileWriter(temFile);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write("This is file for scenario.jmx file ");
      bw.close();
      
      //creating "scenario".jmx.conf file
      try (FileOutputStream scenarioFileWriter = new FileOutputStream(new File(scenarioPath), false)) 
      {
        // The stream is opened with append false, so an existing `.jmx.conf` is replaced rather
        // than extended.
        scenarioFileWriter.write(sb.toString().trim().getBytes());
        status.put("status","success");
      }
      catch (Exception e) 
      {
        status.put("status","error");
        status.put("reason", "Error in Starting Test : scenario creation failed");
        Log.stackTraceLog(className, "createJMeterScenario", "", "", "Exception - ", e);
      }
    } 
    catch (Exception ex) 
    {
      status.put("status","error");
      status.put("reason", "Error in Starting Test : scenario creation failed");
      Log.stackTraceLog(className, "createJMeterScenario", "", "", "Exception - ", ex);
    }
    
    return status;
  }
  
  /**
   * Turns one performance trace into two files under the test run's devTool directory: a
   * per-thread hot and hung method summary ("md" file), and a flame chart ("fc" file) built from
   * "callUIDMap". It returns false on any exception or when a derived path leaves the logs tree,
   * and true otherwise.
   */
  @POST
  @Path("/fillSlowMethodsInInfoMap")
  public boolean fillSlowMethodsInInfoMap( String jsonForm )
  {
    JSONObject outPut = new JSONObject();
    try{
    	System.out.println( "========================service called=======================");
    	JSONParser parser=new JSONParser();
    	JSONObject jObject=(JSONObject)parser.parse( jsonForm );
	System.out.println("FileName:"+jObject.get("harFileName"));
    	JSONObject jsonObj = (JSONObject)jObject.get( "data" ); 
	String trName = (String)jObject.get("testRun");
	String partition = (String)jObject.get("partitionNum");
	String fileName = (String)jObject.get("harFileName");

    	Genson genson=new Genson();
    	HashMap<String, Object> infoMap = (HashMap<String, Object>)jsonObj.get( "threadInfoMap" );
      	HashMap<String, Object> funInfoMap = (HashMap<String, Object>)jsonObj.get( "funInfoMap" );

	System.out.println( "inside service after mapping" );

	JSONArray threadInfoArr = new JSONArray();
	JSONObject allHungNHotMethods = new JSONObject();
      	for ( Map.Entry<String, Object> entry : infoMap.entrySet() ) 
	{
		JSONArray hungMethodsArr = new JSONArray();
		JSONArray hotMethodArr = new JSONArray();
		JSONObject threadInfo = (JSONObject) entry.getValue();
		// json-simple parses whole numbers as `Long`; a thread id that is not an integer makes
		// this cast throw, so the whole call returns false.
		long thrId = (long)threadInfo.get( "threadID" );
		// The function set is dropped so it does not appear in the thread entry written to the
		// summary file.
		threadInfo.remove( "functionSet" );
		System.out.println( "Thread_ID:"+thrId );
		// Function data is keyed by the thread id as text, for example 7 becomes "7"; a thread
		// without an entry throws and ends the call with false.
		JSONObject threadFunInfo = (JSONObject)funInfoMap.get( String.valueOf( thrId ) );
		ArrayList<String> activity = (ArrayList<String>)threadFunInfo.get( "functionList" );
		ArrayList<Number> duration = (ArrayList<Number>)threadFunInfo.get( "durationList" );

		//preparing hashmap which contains method as key and JSONObject(with count and duration)
 		HashMap<String, JSONObject> mthMap = new HashMap<String, JSONObject>(); 
		// "functionList" and "durationList" are parallel, with duration i belonging to function i.
		// A shorter duration list throws `IndexOutOfBoundsException`.
		for(int i=0; i<activity.size(); i++)
		{
			if( !mthMap.containsKey( activity.get(i) ) )
			{
				ArrayList<Double> durationArr = new ArrayList<Double>();
				durationArr.add( duration.get( i ).doubleValue() );
				JSONObject whole = new JSONObject();
				whole.put( "count", 1 );
				whole.put( "duration", durationArr );
				mthMap.put( activity.get(i), whole );
			}
			else
			{
				JSONObject alreadyInfo = (JSONObject)mthMap.get( activity.get(i) );				
				ArrayList<Double> dArr = (ArrayList<Double>)alreadyInfo.get( "duration" );
				dArr.add( duration.get( i ).doubleValue() );
				// Count starts as an `Integer` 1 and is incremented, while each call's duration is
				// kept in the list for the max and total below.
				alreadyInfo.put( "count", (int) alreadyInfo.get( "count" ) + 1 );
				alreadyInfo.put( "duration", dArr );
			}
		}

		Set<String> mthSet = new HashSet<String>();
		for ( Map.Entry<String, JSONObject> entry1 : mthMap.entrySet() ) 
		{
			JSONObject hungMethods = new JSONObject();
			JSONObject hotMethods = new JSONObject();
			JSONObject methodCountNDuration = entry1.getValue();
			ArrayList<Double> dur = (ArrayList<Double>)methodCountNDuration.get( "duration" );
			
			// Starting at 0.0 means a method whose durations are all zero or negative is never
			// counted as hung.
			double maxEle = 0.0;
			double total = 0.0;
			for(int i=0;i<dur.size(); i++)
			{
				double currDur = 0.0;
				if( dur.get(i) instanceof Double )
				{
					currDur = (double)dur.get( i );
				}
				else
				{ 
					currDur = Double.parseDouble( String.valueOf( dur.get(i) ) );
				}
				if( currDur > maxEle )
				{
					maxEle = currDur;
				}
				total += currDur;
			}
			// Hot is judged on summed time and hung on the single longest call. For example,
			// durations [40, 70] give total 110 (> 100.0, hot) and max 70 (> 32.0, hung).
			if( total > 100.0 )
			{
				hotMethods.put("cpuTotalTime", total);
        hotMethods.put("methodName", entry1.getKey());
				mthSet.add( entry1.getKey() );
        hotMethods.put("count", (int)methodCountNDuration.get( "count" ));
				hotMethodArr.add( hotMethods );
			}
			if( maxEle > 32.0 )
			{
				hungMethods.put("uiBlocked", maxEle);
        mthSet.add( entry1.getKey() );
				hungMethods.put("methodName", entry1.getKey());

				hungMethodsArr.add( hungMethods );
			}
		}
		JSONObject thrHungNHotMthds = new JSONObject();
		thrHungNHotMthds.put( "hungMethod", hungMethodsArr );
		thrHungNHotMthds.put( "hotMethod", hotMethodArr );
		allHungNHotMethods.put( entry.getKey(), thrHungNHotMthds );
		// `slowDown` counts distinct methods flagged hot or hung; the set ensures the method from
		// the example above counts once, not twice.
		threadInfo.put("slowDown",mthSet.size());
		
		threadInfoArr.add( threadInfo );	
		
    	}
	 outPut.put("thread_info",threadInfoArr);
	 outPut.put("methodDetails",allHungNHotMethods);

      // `testRun` and `partition` come from the payload. The check rejects values like "../../x"
      // whose canonical path leaves `<workPath>/logs`, returning false before any directory or
      // file is created.
      String tempRptDirPath = Config.getWorkPath() + "/logs/TR" + trName + "/" + partition + "/rbu_logs/performance_trace/devTool/";
      if(!isInsideDir(Config.getWorkPath() + "/logs", tempRptDirPath))
        return false;

      //Create directory to save result if not exist
      File folder = new File(tempRptDirPath);
      // Only the final devTool directory is created; if an intermediate directory is missing,
      // `mkdir` fails and writing the file throws, so the call returns false.
      if (!folder.exists()) 
	folder.mkdir();

      // The name is "md" plus the part of the HAR file name from its first "_" up to its last ".".
      // For example, "trace_abc.json" gives "md_abc". A name without "_" makes `substring` start
      // at -1 and throw.
      String writeFile = tempRptDirPath + "md" + fileName.substring( fileName.indexOf( "_" ), fileName.lastIndexOf( "." ) );
      if(!isInsideDir(tempRptDirPath, writeFile))
        return false;
      BufferedWriter bufFile = new BufferedWriter(new FileWriter( new File( writeFile ) ));
      bufFile.write( outPut.toJSONString() );

       bufFile.close();

	// Serializing and deserializing each entry with Genson converts the parsed JSON maps into
	// `FlameChart` objects, replacing the values in place. The map is then cast so it can be
	// passed as a `FlameChart` map.
	Genson gen1 = new Genson();
	HashMap<String, Object> callUIDMp = (HashMap<String, Object>)jsonObj.get( "callUIDMap" );
	for ( Map.Entry<String, Object> entry : callUIDMp.entrySet() ) 
	{
		FlameChart obj = (FlameChart)gen1.deserialize( gen1.serialize( entry.getValue() ), FlameChart.class );
		entry.setValue( obj );
	}
	createFlameChartObj( (HashMap<String, FlameChart>) (HashMap) callUIDMp, trName, partition, fileName );

   }
   catch( Exception e )
   {
	Log.errorLog( className, "fillSlowMethodsInInfoMap", "", "", "Exception - " + e );
        return false; 
   }
   return true;
  }

  /**
   * Builds a single flame-chart tree and writes it as JSON next to the "md" file. Exceptions are
   * only logged, so `fillSlowMethodsInInfoMap` still returns true when this step fails.
   */
  public void createFlameChartObj( HashMap<String, FlameChart> flameChartObjMap, String fileNo, String partition, String hName )
  {
	ArrayList<FlameChart> rootArr = new ArrayList<FlameChart>();
    JSONObject rootFlameObj = new JSONObject();
	try
	{
		// Each child from the payload is replaced by the full node with the same call UID. A UID
		// not in the map becomes an empty `FlameChart`. Nodes become shared between parents, which
		// can create cycles.
		for ( Map.Entry<String, FlameChart> entry : flameChartObjMap.entrySet() )
		{
			FlameChart obj = entry.getValue();
			ArrayList<FlameChart> childrens = obj.getChildren();
			for( int i = 0; i < childrens.size(); i++ )
			{
				String childrenUID = childrens.get( i ).getCallUID();
				FlameChart tmp;
				if( flameChartObjMap.containsKey( childrenUID ) )
					tmp = (FlameChart) flameChartObjMap.get( childrenUID );
				else
					tmp = new FlameChart();
				childrens.set( i, tmp );
			}
	 		entry.setValue( obj );
		}
		double topSum = 0;
		Genson gen2 = new Genson();
		// Every entry, not only top-level calls, becomes a child of the root, and the root value
		// is the sum of their values. For example, entries with values 5 and 3 give root value 8.
		for ( Map.Entry<String, FlameChart> entry : flameChartObjMap.entrySet() ) 
		{
			FlameChart flamObj = (FlameChart) entry.getValue();
			ArrayList<String> temp = new ArrayList<String>();
			// Cycles must be cut before Genson serializes the root, which follows the child links.
			eliminateCircularReference( flamObj, temp );
			topSum += flamObj.getValue();
			rootArr.add( flamObj );
		}

		rootFlameObj.put( "name", "root" );
		rootFlameObj.put( "children", rootArr );
		rootFlameObj.put( "value", topSum );
		//write json structure data in file
		String fcFileName = "fc" + hName.substring( hName.indexOf( "_" ), hName.lastIndexOf( "." ) );
		// Uses the same "_" to "." slice of the file name as the "md" file, with an "fc" prefix.
		// The devTool directory was created by the caller, and `FileWriter` overwrites any earlier
		// content.
		File fcFile = new File( Config.getWorkPath() + "/logs/TR" + fileNo + "/" + partition +  "/rbu_logs/performance_trace/devTool/" + fcFileName);
		if( !fcFile.exists() ) fcFile.createNewFile();
		BufferedWriter fcWriter = new BufferedWriter( new FileWriter( fcFile ) );
		fcWriter.write( gen2.serialize( rootFlameObj ) );
		fcWriter.close();
	}
	catch( Exception e )
	{
		Log.errorLog( className, "createFlameChartObj", "", "", "Exception - " + e );
	}
  }

  /**
   * Walks the tree depth first, carrying the call UIDs already seen on the way down. When a
   * child's UID is already in that list, that child's children are cleared. The nodes are shared,
   * so the cut persists for every later traversal. For A→B→A, the walk from A adds B, then from B
   * adds A, then meets B again and clears B's children.
   */
  public void eliminateCircularReference( FlameChart obj, ArrayList<String> deleteURLArr )
  {
	ArrayList<String> copyDeleteURLArr = new ArrayList<String>();
	ArrayList<String> tmpDeleteUrlArr = new ArrayList<String>();

	// The caller's list is copied so its contents are not changed. UIDs added here are visible to
	// later siblings in this loop.
	if( deleteURLArr.size() > 0 ) copyDeleteURLArr.addAll( deleteURLArr );
	ArrayList<FlameChart> tmpChildrens = obj.getChildren();

	for( int j = 0; j < tmpChildrens.size(); j++ )
	{
		FlameChart tmpObj2 = (FlameChart) tmpChildrens.get( j );
		if( !copyDeleteURLArr.contains( tmpObj2.getCallUID() ) )
		{
			copyDeleteURLArr.add( tmpObj2.getCallUID() );
			if( tmpObj2.getChildren().size() > 0 )
			{
				eliminateCircularReference( tmpObj2, copyDeleteURLArr );
			}
			else
			{
				// A leaf's UID is removed again, so the same leaf can appear under later siblings.
				// A non-leaf UID stays in the list, and a later sibling with that UID has its
				// children cleared.
				copyDeleteURLArr.remove( tmpObj2.getCallUID() );
			}
		}	
		else
		{
			tmpObj2.setChildren( new ArrayList<FlameChart>() );	
			copyDeleteURLArr.remove( tmpObj2.getCallUID() );
		}
	}
  }

}
