/*
 * Exposes a JAX-RS resource whose methods read query parameters or request bodies, build paths
 * under the user's test-asset tree or the work directory, and pass the real work to helper classes
 * or to external commands run through CmdExec. Scenario names mostly travel as
 * "project/subproject/name" strings, which are split on "/" and given to
 * TestAssetUtility.getTAPath together with the user's active work profile. Most endpoints catch
 * their own exceptions, log them, and reply with an empty string, an empty collection, null or a
 * status field instead of an HTTP error. The injected UriInfo and HttpHeaders supply parameters
 * and the cctx header, which getUserNameFrmCctx and getProductKeyFrmCctx prefer over query values.
 * The activeUserName field carries a user from deleteScenOrProfile into getScenarioList, and
 * openScenFile writes into the static ScenarioUtility.scenLoggingMap.
 */
package com.dorrerio.scenario.services;
import com.dorrerio.netstorm.gui.java.client.common.ScriptBrowserSettings;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenario.dto.ScenReplayAllDto;
import com.dorrerio.scenario.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenario.dto.ScenReplayUrlPatternDto;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.dto.VUserActionDto;
import com.dorrerio.scenario.dto.deleteBlobTemp;
import com.dorrerio.scenario.main.GenerateRDTData;
import com.dorrerio.scenario.main.GenerateRTDScript;
import com.dorrerio.scenario.main.ScenKeywordData;
import com.dorrerio.scenario.main.ScenVuserUtility;
import com.dorrerio.scenario.main.ScenarioInfo;
import com.dorrerio.scenario.main.ScenarioUtility;
import com.dorrerio.scenario.utils.ScenREplayAccessLogUtils;
import com.dorrerio.topology.bean.Server;
import com.dorrerio.topology.bean.Tier;
import com.dorrerio.topology.bean.TopologyDTO;
import com.google.gson.Gson;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.BatchJobs;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.GitExec;
import pac1.Bean.JSONUtils;
import pac1.Bean.Log;
import pac1.Bean.MonitorProfile;
import pac1.Bean.ReplayUrlFilterPattern;
import pac1.Bean.Scenario;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.jenkins.JenkinsUtilities;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;
import pac1.Bean.versionControl.VersionControlDTO;
import pac1.Bean.versionControl.VersionControlUtility;

/**
 * REST endpoints that read, save, delete and start scenarios and their profiles.
 */
@Path("/ScenarioWebService")
public class ScenarioWebService {
  /**
   * Injected request context. Every endpoint reads its inputs through
   * getQueryParameters().getFirst, which returns null for a parameter that was not sent, so many
   * reads below are wrapped in a null check with a default.
   */
  @Context
  private UriInfo info;
  /**
   * Request headers. Only getUserNameFrmCctx and getProductKeyFrmCctx at the end of the class read
   * them, looking for a cctx header that, when present, replaces the user name or product key sent
   * as a query parameter.
   */
  @Context
  private HttpHeaders httpHeaders;
  @Context
  private Request request;
  /**
   * User name handed from deleteScenOrProfile to getScenarioList. deleteScenOrProfile sets it
   * before it calls getScenarioList, and getScenarioList uses it instead of the sessLoginName
   * query parameter whenever it is not null.
   */
  private String activeUserName;
  /**
   * Returns the keyword data that ScenKeywordData builds for the scenario in the JSON body, or an
   * empty string if that throws. convertYAMLForScenarioWizard also calls this method directly,
   * with a request it builds itself for the SCHEDULE and SGRP keywords.
   */
  @POST
  @Path("/getDefaultKeywordData")
  @Produces(MediaType.APPLICATION_JSON)
  public String getDefaultKeywordData(ScenRequestParam requestParam) {
    try {
      ScenKeywordData kwData = new ScenKeywordData();
      return kwData.getKeywordDataList(requestParam);
    }
    catch (Exception ex) {
      Log.stackTraceLog("ScenarioWebService", "getDefaultKeywordData", "", "", "Exception===", ex);
      return "";
    }
  }
  
  /**
   * Builds a ScenRequestParam from query parameters and asks ScenKeywordData for the script,
   * profile and generator list. requestType is set only when it is sent, and a non-numeric value
   * makes parseInt throw, which the catch turns into an empty string. isNetTest defaults to false
   * and isGenLocation to true when absent.
   */
  @GET
  @Path("/getScriptProfileGenList")
  @Produces(MediaType.APPLICATION_JSON)
  public String getScriptProfileGenList() {
    try {
      ScenRequestParam requestParam = new ScenRequestParam();
      requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
      requestParam.setScenName(info.getQueryParameters().getFirst("scenName"));
      requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
      if (info.getQueryParameters().getFirst("requestType") != null) requestParam.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));
      requestParam.setProductType(info.getQueryParameters().getFirst("productType"));
      boolean isNetTest = info.getQueryParameters().getFirst("isNetTest") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isNetTest"));
      boolean isGenLocation = info.getQueryParameters().getFirst("isGenLocation") == null ? true : Boolean.parseBoolean(info.getQueryParameters().getFirst("isGenLocation"));
      ScenKeywordData kwData = new ScenKeywordData();
      return kwData.getScriptProfileGenList(requestParam, isNetTest, isGenLocation);      
    }
    catch (Exception ex) {
      Log.stackTraceLog("ScenarioWebService", "getScriptProfileGenList", "", "", "Exception===", ex);
      return "";
    }
  }
  
  /**
   * Saves a scenario and replies with the result and the .conf file's last-modified time, so the
   * client can compare it later. Mode "2" goes through saveHandlerForAllMode and then checks that
   * the target test run is live; other modes go through saveHanadler. scenName needs three
   * slash-separated parts, otherwise the split below throws and the reply is an empty string even
   * though the save call has already run.
   */
  @POST
  @Path("/saveHandler")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveScenarioHandler(ScenRequestParam requestParam){
    try{
      // A missing user name falls back to the fixed default account name, and that name is also
      // what the audit entry records.
      String strUserName = requestParam.getUserName() == null ? "dorrerio" : requestParam.getUserName();
      String productKey = info.getQueryParameters().getFirst("productKey");
      HashMap<String, Object> message = new HashMap<String, Object>();
      String newConfFileName = requestParam.getScenName();
      ScenKeywordData kwData = new ScenKeywordData();
      String result="";
      if (requestParam.getScenMode().equals("2")) // 2 for Apply RTC
        result = kwData.saveHandlerForAllMode(requestParam);
      else
        result = kwData.saveHanadler(requestParam);
      // Refreshes the open-scenario tracking entry for this user and scenario after the save;
      // openScenFile is where such entries are first created.
      ScenarioUtility obj = new ScenarioUtility();
      obj.updateLoggingObj(strUserName, requestParam.getScenName());
      
      new TestAssetUtility();
      // Example: scenName "proj/sub/myScen" gives tmpArray {"proj","sub","myScen"}, so the time is
      // read from the getTAPath result for proj/sub followed by "scenarios/myScen.conf". No
      // separator is added after getTAPath's result.
      String[] tmpArray = newConfFileName.split("/");
      String currentWorkProfile = TestAssetUtility.getActiveWorkProfile(strUserName);
      String tspPath = TestAssetUtility.getTAPath(strUserName, currentWorkProfile, tmpArray[0], tmpArray[1]);
      String modFileName = tspPath + "scenarios/" + tmpArray[2] + ".conf";
      Long scenarioLastModified = obj.getFileLastModifiedTime(modFileName);
      
      //On Apply RTC, check that the test run of the scenario is still running
      if (requestParam.getScenMode().equals("2") && result.equals("success")) //2 for Apply RTC
      {
        // Reached only when an apply-mode save succeeded. The running-test listing command is run,
        // and each output row after row 0 is matched on its first space-separated token against
        // the test run number from the request.
        CmdExec cmdExecObj = new CmdExec();
        Vector vObjrslt = new Vector();
        boolean isTestRunningforRTC = false;
        if(cmdExecObj.getResultByCommand(vObjrslt, "nsu_show_netstorm", "", 0, strUserName,null))
        {
          for(int i = 1 ; i < vObjrslt.size() ; i++)
          {
            Log.debugLog("ScenarioWebService", "saveScenarioHandler", "", "", "Vector String at index: "+i+"===="+vObjrslt.get(i).toString());
            String allTestRuns[] = vObjrslt.get(i).toString().split(" ");
            Log.debugLog("ScenarioWebService", "saveScenarioHandler", "", "", "Running Test Run: "+allTestRuns[0].trim()+", Test Run Number from Scenario: "+requestParam.getTestRunNum());
            // Plain string comparison: "1234" matches only a row whose first token is exactly
            // "1234". A null test run number never matches, so the reply becomes the not-running
            // message.
            if(allTestRuns[0].trim().equals(requestParam.getTestRunNum()))
            {
              isTestRunningforRTC = true;
              break;
            }
          }
        }
        // The save call above has already reported success at this point; only the message sent
        // back is replaced.
        if(!isTestRunningforRTC) //Test is not running if not found in vector
          result = "Test is not running.";
      }

      message.put("message", result);
      message.put("scenLastModified", scenarioLastModified); 
      // Mode "2" writes an RTC-apply audit entry naming the test run. Every other mode adds an
      // apiStatus text and writes a modification entry naming the third path segment, e.g.
      // "Scenario myScen modified" for "proj/sub/myScen".
      if(!requestParam.getScenMode().equals("2")){ // other modes put a scenario modification entry
        message.put("apiStatus", "Scenario (" + requestParam.getScenName() + ") has been saved successfully");
        CavAuditLogger.log(3, strUserName, productKey, "Load Generation::Scenario", ActivityName.SCENARIO_MODIFICATION.getActivityName(), "Scenario " + requestParam.getScenName().split("\\/")[2] + " modified");
      }
      else{
        // A null test run number is logged as an empty string, which gives the text "RTC applied
        // for TR".
        String trName = requestParam.getTestRunNum() == null ? "" : requestParam.getTestRunNum();
        CavAuditLogger.log(3, strUserName, productKey, "Load Generation::Scenario", ActivityName.RTC_APPLY.getActivityName(), "RTC applied for TR" + trName); // if apply rtc mode then put rtc_apply entry
      }
      return JSONUtils.convertTOJSONString(message);
    }
    catch(Exception ex){
      Log.stackTraceLog("ScenarioWebService", "saveScenarioHandler", "", "", "Exception===", ex);
      return "";
    }
  }
  
  /**
   * Thin pass-through to ScenKeywordData.updateScenarioProfile with the body as given; any
   * exception gives an empty string.
   */
  @POST
  @Path("/updateScenarioProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String updateScenarioProfile(ScenRequestParam requestParam){
    try{
      String result="";
      ScenKeywordData kwData = new ScenKeywordData();   
      result = kwData.updateScenarioProfile(requestParam);
      return result; 
    }
    catch(Exception ex){
      Log.stackTraceLog("ScenarioWebService", "updateScenarioProfile", "", "", "Exception===", ex);
      return "";
    }
  }
  
  /**
   * Reads scenario, mode, user and script from the query string and returns the page list JSON
   * that ScenKeywordData builds for that script; errors give an empty string.
   */
  @GET
  @Path("/getPageListByScriptName")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getPageListByScriptName() {
    try {
      ScenRequestParam requestParam = new ScenRequestParam();
      requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
      requestParam.setScenName(info.getQueryParameters().getFirst("scenName"));
      requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
      requestParam.setScriptName(info.getQueryParameters().getFirst("scriptName"));
      ScenKeywordData kwData = new ScenKeywordData();
      return kwData.getPageListByScriptName(requestParam);     
    }
    catch (Exception ex) {
      Log.stackTraceLog("ScenarioWebService", "getPageListByScriptName", "", "", "Exception===", ex);
      return "";
    }
  }
  
  /**
   * Returns the template and event list for the mode and user through ScenarioUtility, or an empty
   * string on error; only mode and user name are read.
   */
  @GET
  @Path("/getPdfTemplateEventdfList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getPdfTemplateEventdfList() {
    try {
      ScenRequestParam requestParam = new ScenRequestParam();
      requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
      requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
      ScenarioUtility scenObj = new ScenarioUtility();
      return scenObj.getPdfTemplateEventdfList(requestParam); 
    }
    catch (Exception ex) {
      Log.stackTraceLog("ScenarioWebService", "getPdfTemplateEventdfList", "", "", "Exception===", ex);
      return "";
    }
  }
  
  /**
   * There is no try/catch here, so an exception from ScenarioUtility goes to the JAX-RS runtime
   * instead of becoming an empty value as in most endpoints.
   */
  @GET
  @Path("/getTransGroupList")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> getTransGroupList() {
    ScenarioUtility scenObj = new ScenarioUtility();
    return scenObj.getTransGroupList();
  }
  
  /**
   * Pass-through to ScenarioUtility.getLocationList; no request parameters are read.
   */
  @GET
  @Path("/getLocationList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getLocationList() {
    ScenarioUtility scenObj = new ScenarioUtility();
    return scenObj.getLocationList();
  }
  
  /**
   * Returns the fields of the selected keyword records. The data parameter holds record names
   * joined by "|", e.g. "A|B" gives {"A","B"}. profileName, when sent, is stored as the request's
   * script name, and requestType must be numeric when present.
   */
  @GET
  @Path("/getKeywordRecordField")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getKeywordRecordField() {
    ScenRequestParam requestParam = new ScenRequestParam();
    requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
    requestParam.setScenName(info.getQueryParameters().getFirst("scenName"));
    requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
    if (info.getQueryParameters().getFirst("profileName") != null) requestParam.setScriptName(info.getQueryParameters().getFirst("profileName"));
    if (info.getQueryParameters().getFirst("requestType") != null) requestParam.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));
    String[] selectedRecordName = rptUtilsBean.split(info.getQueryParameters().getFirst("data"), "|");
    ScenarioUtility scenObj = new ScenarioUtility();
    return scenObj.getKeywordRecordField(requestParam, selectedRecordName);
  }
  
  /**
   * Builds the option string for the host lookup of a script URL. The fixed default account is
   * passed to the command as "admin", while the work profile is still looked up under the name as
   * sent; for that account the options read "<data> -u admin -w <active profile>". userName is
   * required, since equals is called on it.
   */
  @GET
  @Path("/getHostListByScriptUrl")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Vector getHostListByScriptUrl() {
    ScenRequestParam requestParam = new ScenRequestParam();
    requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
    requestParam.setScenName(info.getQueryParameters().getFirst("scenName"));
    requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
    if (info.getQueryParameters().getFirst("requestType") != null) requestParam.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));
    String scriptURL = info.getQueryParameters().getFirst("data");
    String tmpUserName = requestParam.getUserName().equals("dorrerio") ? "admin" : requestParam.getUserName();
    String options = scriptURL + " -u " + tmpUserName + " -w " + TestAssetUtility.getActiveWorkProfile(requestParam.getUserName());
    ScenarioUtility scenObj = new ScenarioUtility();
    return scenObj.getHostListByScriptUrl(requestParam, options);
  }
  
  /**
   * Deletes scenarios (mode "0") or scenario profiles (modes "3" and "4", as "4" is folded into
   * "3"; any other non-"0" mode also takes the profile branch), then returns the refreshed list
   * for that kind. Keyword entries name the items to delete; the access privilege map is passed to
   * the list builders to filter what comes back.
   */
  @POST
  @Path("/deleteScenOrProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList deleteScenOrProfile(ScenRequestParam requestParam) {
    ArrayList scenList = null;
    // Defaults: a missing mode means scenarios and a missing user means the fixed default account.
    // The user is also stored in activeUserName so that the getScenarioList call at the end lists
    // for this same user.
    String scenMode = requestParam.getScenMode() == null ? "0" : requestParam.getScenMode();
    String strUserName = requestParam.getUserName() == null ? "dorrerio" : requestParam.getUserName();
    activeUserName = strUserName;
    String productKey = info.getQueryParameters().getFirst("productKey");
    ArrayList keywordList = requestParam.getKeyword() == null ? new ArrayList() : requestParam.getKeyword();
    HashMap<String, HashMap<String, Integer>> privilage =  requestParam.getAccessPrivilages() == null? new HashMap<String, HashMap<String, Integer>>() : requestParam.getAccessPrivilages();
    
    scenMode = scenMode.equals("4") ? "3" : scenMode;
    FileBean fb = new FileBean();
    //for scenario mode
    if (scenMode.equals("0")) {
      try {
        StringBuffer scenarioNames = new StringBuffer();
        for (int i = 0; i < keywordList.size(); i++) {
          // Each keyword is "path,type", e.g. "proj/sub/a,YAML" gives path "proj/sub/a" and type
          // "YAML". The path needs three segments for the name extraction below, and the entry
          // needs a comma or data[1] throws.
          String[] data = ((String)keywordList.get(i)).split(",");
          // For YAML scenario, we have to delete config file with and without .yaml
          if(data[1].equals("YAML"))
          {
            fb.del(data[0], data[1], strUserName);
            fb.del(data[0] + ".yaml", "", strUserName);
          }
          else if(data[1].equals("WZRD"))
          {
            fb.del(data[0], data[1], strUserName);
            fb.del(data[0] + ".wzrd", "", strUserName);
          }
          else         
            fb.del(data[0], data[1], strUserName);
          // Also removes the hidden notes file. deleteNoteFile resolves it with this request's
          // sessLoginName query parameter, not with the user from the body.
          deleteNoteFile(data[0]); // remove notes file 
          
          // Collects the deleted names for a single audit line, joined with ", ". Keywords
          // "proj/sub/a,YAML" and "proj/sub/b,WZRD" give "Scenario a, b Deleted". An exception
          // part way through skips the audit entry, but the list is still returned.
          if(i == keywordList.size() - 1)
            scenarioNames.append(data[0].split("\\/")[2]);
          else
            scenarioNames.append(data[0].split("\\/")[2]+", ");
        }
        CavAuditLogger.log(3, strUserName, productKey, "Load Generation::Scenario", ActivityName.SCENARIO_DELETION.getActivityName(), "Scenario " + scenarioNames.toString() + " Deleted");
      }
      catch (Exception ex) {
        Log.stackTraceLog("ScenarioWebService", "deleteScenOrProfile", "", "", "Exception===", ex);
      }
      // Lists again with "-A -s 90 -g"; getScenarioList replaces "-A" with the work-profile
      // option.
      scenList = getScenarioList("-A -s 90 -g", privilage);
      return scenList;
    }
    else {
      String message = "";
      try {
        String[][] scenProfileList = null;
        StringBuffer tmpProfileName = new StringBuffer();
        StringBuffer tmpScedueName = new StringBuffer();
        for (int j = 0; j < keywordList.size(); j++) {
          // Profile branch: each keyword is a profile path without extension, so ".ssp" is
          // appended and the delete command is run as root. Its output is parsed as "-"-separated
          // fields 0 to 4. Rows after the first list scenarios that use a profile: columns 0 to 2
          // are project, subproject and scenario, and column 4 is the profile.
          String options = " -f " + (String)keywordList.get(j) + ".ssp -S gui";
          CmdExec cmdExecObj = new CmdExec();
          Vector vObjrslt = new Vector();
          cmdExecObj.getResultByCommand(vObjrslt, "nsu_delete_scenario_profile", options, 0, "dorrerio", "root");
          scenProfileList = rptUtilsBean.getRecFlds(vObjrslt, "", "0|1|2|3|4", "-");
          if (scenProfileList != null) {
            for (int i = 1; i < scenProfileList.length; i++) {
              String scenarioNameTmp = scenProfileList[i][0] + "/" + scenProfileList[i][1] + "/" + scenProfileList[i][2];
              // Both buffers keep growing across all keywords. The first row starts them; each
              // later row appends ",scenario", and appends the profile only when indexOf does not
              // already find it in the buffer.
              if (tmpScedueName.length() == 0) {
                tmpProfileName.append(scenProfileList[i][4]);
                tmpScedueName.append(scenarioNameTmp);
              }
              else {
                if (tmpProfileName.indexOf(scenProfileList[i][4]) == -1) {
                  tmpProfileName.append(",");
                  tmpProfileName.append(scenProfileList[i][4]);
                }
                tmpScedueName.append(",");
                tmpScedueName.append(scenarioNameTmp);
              }
            }
          }
          // Rebuilt after each keyword from the accumulated buffers, so the final message covers
          // every profile reported in use. Exceptions in this branch are swallowed and the list is
          // still returned.
          if (tmpProfileName.length() > 0) {
            message = "Scenario Profile(s) '" + tmpProfileName.toString() + "' has been used in scenario '" + tmpScedueName.toString() + "'";
          }
        }
      }
      catch (Exception ex) {
      }
      // The in-use message, if there is one, is added as the last element of the returned profile
      // list, so clients get it mixed in with the profile entries.
      ArrayList profileList = getScenProfileList(privilage);
      if (!message.equals("")) {
        profileList.add(message);
      }
      return profileList;
    }
  }
  
  /**
   * Runs the profile listing command for the user's work profile and turns each output row into a
   * map. Row 0 of the parsed table is skipped. Columns 1 to 7 of each "-"-separated line map in
   * order to project, subproject, scenario, owner, groupName, Permission and modificationTime.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenarioProfileList")
  @Compress
  public ArrayList getScenarioProfileList() {
    String[][] scenProfileList = null;
    String command = "nsu_show_scenarios_profile";
    // A cctx header takes the place of sessLoginName. The fixed default account is listed under
    // "admin/<profile>", and any other user under "<user>/<profile>".
    String sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    String strUserName = getUserNameFrmCctx(sessLoginName);
    String options = null;
    if (strUserName.trim().equals("dorrerio"))
      options = " -w admin/"+TestAssetUtility.getActiveWorkProfile(strUserName); 
    else
      options = " -w "+strUserName+"/"+TestAssetUtility.getActiveWorkProfile(strUserName); 
    CmdExec cmdExecObj = new CmdExec();
    Vector vObjrslt = cmdExecObj.getResultByCommand(command, options, 0, "dorrerio", null);
    scenProfileList = rptUtilsBean.getRecFlds(vObjrslt, "", "1|2|3|4|5|6|7", "-");
    ArrayList recList = new ArrayList();
    String[] headerArray = {"project", "subproject", "scenario", "owner", "groupName", "Permission", "modificationTime"};
    for (int i = 1; i < scenProfileList.length; i++) {
      HashMap val = new HashMap();
      for (int j = 0; j < scenProfileList[i].length; j++) {
        val.put(headerArray[j], scenProfileList[i][j]);
      }
      recList.add(val);
    }
    
    return recList;
  }
  
  /**
   * Lists ND profiles for a topology. The user name goes through getUserNameFrmCctx, so a cctx
   * header takes priority over the query value.
   */
  @GET
  @Path("/getNDProfileList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> getNDProfileList() {
    ScenRequestParam requestParam = new ScenRequestParam();
    requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
    requestParam.setScenName(info.getQueryParameters().getFirst("scenName"));
    requestParam.setUserName(getUserNameFrmCctx(info.getQueryParameters().getFirst("userName")));
    String ndTopology = info.getQueryParameters().getFirst("topology");
    ScenarioUtility scenObj = new ScenarioUtility();
    return scenObj.getNDProfileList(requestParam, ndTopology);
  }
  
  /**
   * Starts a test for a scenario. First, scenario.json in the scenario's folder is touched when it
   * exists, which sets its modification time to now; a failure there is only logged. User and
   * product key both follow the cctx header; role defaults to "guest", param to "NA", and
   * forceFully and isSkipTest to false.
   */
  @GET
  @Path("/startTest")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String startTest() {
    ScenRequestParam requestParam = new ScenRequestParam();
    ScenarioFileUtility scenFileUtility = new ScenarioFileUtility();
    new TestAssetUtility();
    requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
    requestParam.setScenName(info.getQueryParameters().getFirst("scenName"));
    String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
    requestParam.setUserName(userName);
    String testName = info.getQueryParameters().getFirst("testName");
    boolean forceFully = info.getQueryParameters().getFirst("isForceFully") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isForceFully"));
    String role = info.getQueryParameters().getFirst("role") == null ? "guest" : info.getQueryParameters().getFirst("role");
    String productKey = getProductKeyFrmCctx(info.getQueryParameters().getFirst("productKey"));
    String param = info.getQueryParameters().getFirst("param") == null ? "NA" : info.getQueryParameters().getFirst("param");
    boolean isSkipTest = info.getQueryParameters().getFirst("isSkipTest") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isSkipTest"));
    String scenName = info.getQueryParameters().getFirst("scenName");
    // scenName must be "project/subproject/name". With fewer parts the split indexing throws here,
    // outside any try, before the test is started.
    String[] tmpArray = scenName.split("/");
    String currentWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);
    String tspPath = TestAssetUtility.getTAPath(userName, currentWorkProfile, tmpArray[0], tmpArray[1]);
    // The returned directory has "scenario.json" appended directly, so the touch targets the file
    // inside the scenario's configuration folder.
    String scenPath = scenFileUtility.getScenarioConfPath(tspPath+"scenarios/", tmpArray[2], false);
    Log.debugLog("ScenarioWebService", "startTest", "", "", "scenPath"+scenPath);
    try
    {
      File tmpScenPath = new File(scenPath+"scenario.json");
      if(tmpScenPath.isFile())
        FileUtils.touch(tmpScenPath);  
    }
    catch(Exception ex)
    {
      Log.stackTraceLog("ScenarioWebService", "NeedToRelaceWithCustom", "", "", "Exception===", ex); 
    }    
    ScenKeywordData kwData = new ScenKeywordData();
    return kwData.startTest(requestParam, testName, forceFully, role, productKey, param, isSkipTest);
  }
  
  /**
   * Same as startTest, but the returned string is passed through convertTOJSONString, so clients
   * get a JSON-encoded value instead of the raw text.
   */
  @GET
  @Path("/startTestApi")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String startTestApi() {
    return JSONUtils.convertTOJSONString(startTest());
  }
  
  /**
   * Schedule variant of startTest. Profile name, retry count, retry interval, pre-test check
   * timeout, wait time and wait action are passed on as raw strings. Nothing is defaulted or
   * parsed here, and unlike startTest no cctx lookup is done.
   */
  @GET
  @Path("/startTestForSch")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String startTestForSchedule() {
    ScenRequestParam requestParam = new ScenRequestParam();
    requestParam.setScenMode(info.getQueryParameters().getFirst("scenMode"));
    requestParam.setScenName(info.getQueryParameters().getFirst("scenName"));
    requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
    requestParam.setProfileName(info.getQueryParameters().getFirst("profileName"));
    String testName = info.getQueryParameters().getFirst("testName");
    String preTestRetryCount = info.getQueryParameters().getFirst("preTestRetryCount");
    String preTestRetryInterval = info.getQueryParameters().getFirst("preTestRetryInterval");
    String preTestChkTimeout = info.getQueryParameters().getFirst("preTestChkTimeout");
    String waitTime = info.getQueryParameters().getFirst("waitTime");
    String waitAction = info.getQueryParameters().getFirst("waitAction");
    ScenKeywordData kwData = new ScenKeywordData();
    return kwData.startTestForSchedule(requestParam, testName, preTestRetryCount, preTestRetryInterval, preTestChkTimeout, waitTime, waitAction);
  }
  
  @GET
  @Path("/getHealthMonitorData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>  getHealthMonitorData() {
   // Only the user name is read; ScenarioUtility builds the health monitor groups from it.
   ScenarioUtility scenObj = new ScenarioUtility();
   ScenRequestParam requestParam = new ScenRequestParam();
   requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
   return scenObj.getHealthMonitorData(requestParam);
  }

  
  /**
   * Returns one sync-data map per script. scriptList is split on "|", so "s1|s2" makes two
   * getPageTransSyncData calls in that order, and scenName is passed as the group name. A missing
   * scriptList or scenMode throws, and the reply is null instead of an empty list.
   */
  @GET
  @Path("/getTransPageSyncData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<LinkedHashMap> getPageTransSyncData()
  {
    ArrayList<LinkedHashMap> returnArrayList;
    try
    {
      String scriptListString = info.getQueryParameters().getFirst("scriptList");
      String[] scriptList = (scriptListString.split("\\|"));
      String scenMode = info.getQueryParameters().getFirst("scenMode");
      String userName = info.getQueryParameters().getFirst("userName");
      String groupName = info.getQueryParameters().getFirst("scenName");
      ScenarioUtility scenarioUtility = new ScenarioUtility();
      returnArrayList = new ArrayList<LinkedHashMap>();

      if(scenMode.equals("4"))// mode 4 is handled the same way as mode 3
        scenMode = "3";
      
      for(int scriptIndex = 0; scriptIndex < scriptList.length ; scriptIndex++)
        returnArrayList.add(scenarioUtility.getPageTransSyncData(scriptList[scriptIndex], scenMode, userName, groupName));
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getPageTransSyncData", "", "", "Exception===", e);
      return null;
    }
    return returnArrayList;
  }
  
  @GET
  @Path("/getCipherList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String[] getCipherList()
  {
    // Only the user name is forwarded; ScenarioUtility decides which ciphers are listed.
    ScenRequestParam scenRequestParam = new ScenRequestParam();
    
    scenRequestParam.setUserName(info.getQueryParameters().getFirst("userName"));
    
    return new ScenarioUtility().getCipherList(scenRequestParam);
  }
  
  @GET
  @Path("/getTopologyList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> getTopologyList()
  {
    try
    {
      // Runs the topology list operation and returns the names, or null when anything throws.
      TopologyDTO topologyDto = new TopologyDTO();
      topologyDto.setOperationName("LIST_OF_TOPOLOGY");
      return topologyDto.getTopologyObject().getTopologyNameList();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getTopologyList", "", "", "Exception===", e);
      return null;
    }
  }
  
  /**
   * With no topology, every server from the server listing command is returned under the
   * empty-string key as its raw "-"-separated table (columns 0 to 7). With a topology, only the
   * servers of one tier are returned, each as {display name, server name}, under the topology's
   * name.
   */
  @GET
  @Path("/getServerList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String[][]> getServerList()
  {
    try
    {
      String topologyName = info.getQueryParameters().getFirst("topologyName");

      if(topologyName == null)
        topologyName = "";
      
      HashMap<String, String[][]> serverMap = new HashMap<String, String[][]>();
      
      if(topologyName.equals(""))
      {
        CmdExec obj = new CmdExec();
        Vector vect = obj.getResultByCommand("nsu_show_server", " -a -r ", 0, "root", null);
        String[][] recFlds = rptUtilsBean.getRecFlds(vect, "", "0|1|2|3|4|5|6|7", "-");
        
        serverMap.put("", recFlds);
      }
      else
      {
        TopologyDTO topologyDto = new TopologyDTO();
        topologyDto.setOperationName("TOPOLOGY_STRUCTURE");
        topologyDto.setTopologyName(topologyName);
        TopologyDTO topologyObject = topologyDto.getTopologyObject();
        
        ArrayList allTierObject = topologyObject.getAllTierObjects();
        Tier tier;
        int groupId = -1;
        
        // Looks for the tier whose name equals a fixed name, ignoring case. The loop does not stop
        // at a match, so the last match wins; groupId stays -1 when none matches.
        for(int i=0 ; i<allTierObject.size(); i++)
        {
          tier = (Tier)allTierObject.get(i);

          if(tier.getTierName().equalsIgnoreCase("dorrerio"))
            groupId = tier.getTierId();
        }
        
        ArrayList serverList = topologyObject.getServerObjectsByTierId(groupId);
        
        // A null or empty server list leaves the map empty, so the client gets {} instead of an
        // error.
        if((serverList != null) && (serverList.size() > 0))
        {
          String server[][] = new String[serverList.size()][2];
          
          for(int j=0; j<serverList.size(); j++)
          {
            server[j][0] = ((Server)serverList.get(j)).getServerDisplayName();
            server[j][1] = ((Server)serverList.get(j)).getServerName(); 
          }
          
          serverMap.put(topologyName, server);
        }
      }
      return serverMap;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getServerList", "", "", "Exception===", e);
      return null;
    }
  }
  
  /**
   * Returns the first column of each monitor profile row, keyed by topology name ("" when none is
   * sent). getMPROFs is called again for the size and for every element, so each call's table is
   * read afresh.
   */
  @GET
  @Path("/getMprofList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String[]> getMprofList()
  {
    try
    {
      String topologyName = info.getQueryParameters().getFirst("topologyName");
      
      if(topologyName == null)
        topologyName = "";
      
      HashMap<String, String[]> mprofsMap = new HashMap<String, String[]>();
      
      MonitorProfile monitorProfileObject = new MonitorProfile();
      
      if(!topologyName.equals(""))
        monitorProfileObject.setTopologyName(topologyName);
      
      String[] mprofs = new String[monitorProfileObject.getMPROFs().length];
      for(int i=0; i<monitorProfileObject.getMPROFs().length; i++)
      {
        mprofs[i] = monitorProfileObject.getMPROFs()[i][0];
      }
      mprofsMap.put(topologyName, mprofs);
      
      return mprofsMap;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getMprofList", "", "", "Exception===", e);
      return null;
    }
  }
  
  /**
   * Same pattern as getMprofList, for batch jobs: the first column of each row from
   * getBJOBsFromBatchGroup, keyed by topology name or "".
   */
  @GET
  @Path("/getBactchJobList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String[]> getBactchJobList()
  {
    try
    {
      String topologyName = info.getQueryParameters().getFirst("topologyName");
      
      if(topologyName == null)
        topologyName = "";
      
      HashMap<String, String[]> batchJobsMap = new HashMap<String, String[]>();
      
      BatchJobs batchJobObject = new BatchJobs();
      
      if(!topologyName.equals(""))
        batchJobObject.setTopologyName(topologyName);
      
      String[] bjobs = new String[batchJobObject.getBJOBsFromBatchGroup().length];
      for(int i=0; i<batchJobObject.getBJOBsFromBatchGroup().length; i++)
      {
        bjobs[i] = batchJobObject.getBJOBsFromBatchGroup()[i][0];
      }
      batchJobsMap.put(topologyName, bjobs);
      
      return batchJobsMap;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getBactchJobList", "", "", "Exception===", e);
      return null;
    }
  }
  
  @GET
  @Path("/getSLAData")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, HashMap<String, Object>> getMeetSLAData()
  {
    // Returns the SLA map built by ScenarioUtility as is.
    return new ScenarioUtility().getSLAData();
  }
  
  @GET
  @Path("/getAddressList")
  @Produces(MediaType.APPLICATION_JSON)
  public String getAddressList()
  {
    // Returns the address list text built by ScenarioUtility as is.
    return new ScenarioUtility().getAddressList();
  }
  
  /**
   * Validates several IP ranges in one call. startIPAdd and numIp are parallel "|"-separated
   * lists: entry i pairs start address i with count i and yields message i. An entry with both
   * parts empty stops the loop. numIp needs at least as many entries as startIPAdd, otherwise
   * indexing throws and the partial list is returned.
   */
  @GET
  @Path("/validateIp")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> validateIPList()
  {
    ArrayList<String> record = new ArrayList<String>();
    
    try
    {
      String startIp = info.getQueryParameters().getFirst("startIPAdd");
      String numIp = info.getQueryParameters().getFirst("numIp");
      
      String userName = info.getQueryParameters().getFirst("userName");
      
      String[] startIpArray= startIp.split("\\|");
      String[] numIpArray= numIp.split("\\|");
      
      CmdExec obj = new CmdExec();
      
      for(int i = 0; i < startIpArray.length; i++)
      {
        String command = "nsi_validate_ip";
        String commandArgument = "";
        
        if((startIpArray[i].equals("")) && (numIpArray[i].equals("")))
          break;
        
        if(!isShellSafe(startIpArray[i]) || !isShellSafe(numIpArray[i]))
        {
          record.add(i, "Error in validating IP Address.");
          continue;
        }
        
        commandArgument += startIpArray[i] + "-" + numIpArray[i];

        Vector v = obj.getResultByCommand(command, commandArgument, 0, "dorrerio", null);

        // Only the first output line is parsed. An empty output vector makes elementAt(0) throw,
        // and the catch returns what was collected so far.
        StringTokenizer str = new StringTokenizer(v.elementAt(0).toString());

        if (str.countTokens() < 3)
        {
          record.add(i, "Error in validating IP Address.");
          continue;
        }

        // The first two tokens are skipped and the third starts the result. The literal "NULL"
        // means the address is no longer valid. Anything else is an error text whose remaining
        // tokens are joined back with single spaces, e.g. "a b Bad range given" gives "Bad range
        // given".
        str.nextToken();
        str.nextToken();
        String errorMsg = str.nextToken();
        if (errorMsg.equals("NULL"))
        {
          record.add(i, "This Address is no longer valid. Please delete it.");
          continue;
        }

        while(str.hasMoreElements())
        {
          errorMsg += " " + str.nextToken();
        }

        record.add(i, errorMsg);
    
      }
      
      return record;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "validateIPList", "", "", "Exception===", e);
    }

    return record;
  }
  
  @GET
  @Path("/isScenNameExist")
  @Produces(MediaType.TEXT_PLAIN)
  public Boolean isScenNameExist()
  {
    // Returns, as plain text true or false, whether the scenario name is already taken for this
    // user and product key.
    String scenarionName = info.getQueryParameters().getFirst("scenName");
    String user = info.getQueryParameters().getFirst("userName");
    String productKey = info.getQueryParameters().getFirst("productKey");
    return new ScenarioUtility().isScenNameExist(scenarionName, user, productKey);
  }
  
  @POST
  @Path("/createScript")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, Object>createScript(String postBody)
  {
    try
    {
      // Passes the raw JSON body to ScenREplayAccessLogUtils.createScript and returns its map; an
      // exception gives an empty map.
      return new ScenREplayAccessLogUtils().createScript(postBody);
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "createScript", "", "", "Exception===", e);
    }
    return new HashMap<String, Object>();
  }
  
  @POST
  @Path("/saveProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveProfile(String profileDTO)
  {
    String status = "SUCCESS";
    String message = "";
    try
    {
      // Replies {"status":...} with the string returned by saveProfile, or FAILED when it throws.
      status = new ScenREplayAccessLogUtils().saveProfile(profileDTO);
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "saveProfile", "", "", "Exception===", e);
      status = "FAILED";
    }
    return "{"+"\"status\":"+"\"" + status + "\"}";
  }
  
  @POST
  @Path("/playRemainingUrls")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList playRemainingUrls(String postBody)
  {
    try
    {
      // The replay utility reports failure through getErrMessage, not through an exception. A
      // non-empty message turns the reply into the two-element list ["ERROR", message], so callers
      // must check the first element before treating the list as data.
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList scenRequestDTOList = scenUtilObj.playRemainingUrls(postBody);
      if(scenUtilObj.getErrMessage().equals(""))
        return scenRequestDTOList;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "playRemainingUrls", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/filterRemainingUrls")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList filterRemainingUrls(String postBody)
  {
    try
    {
      // Same error convention as playRemainingUrls: the filtered URLs, or ["ERROR", message] when
      // the utility set an error, or an empty list when it threw.
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList filteredUrls = scenUtilObj.filterRemainingUrls(postBody);
      
      if(scenUtilObj.getErrMessage().equals(""))
        return filteredUrls;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "filterRemainingUrls", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/getFilteredPageData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getFilteredPageData(String filteredUrlList)
  {
    try
    {
      // Same error convention as playRemainingUrls, applied to the page data built from the
      // filtered URL list in the body.
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList filteredUrls = scenUtilObj.getFilteredPageData(filteredUrlList);
      if(scenUtilObj.getErrMessage().equals(""))
        return filteredUrls;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getFilteredPageData", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/getProcessedData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getProcessedData(String filterDto)
  {
    try
    {
      // Same error convention as playRemainingUrls, applied to the processed data for the filter
      // in the body.
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList processedData = scenUtilObj.getProcessedData(filterDto);
      if(scenUtilObj.getErrMessage().equals(""))
        return processedData;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getProcessedData", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/saveReplayAccessPostBody")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveScenRequestPostBody(String input)
  {
    try
    {
      // The body must be a JSON object with userName, profile, fileContents and fileName. A
      // missing key makes toString throw, which is reported as FAILED, the same as a false result
      // from the save.
      JSONParser jsonParser = new JSONParser();
      JSONObject jsonObj = (JSONObject)jsonParser.parse(input);
      
      String userName = jsonObj.get("userName").toString();
      String scenProfileName = jsonObj.get("profile").toString();
      String postBody = jsonObj.get("fileContents").toString();
      String httpReqBodyFileName = jsonObj.get("fileName").toString();
      
      if(!new ScenREplayAccessLogUtils().saveScenRequestPostBody(userName, scenProfileName, httpReqBodyFileName, postBody))
        return "{"+"\"status\":" + "\"FAILED\"}";
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "saveScenRequestPostBody", "", "", "Exception===", e);
      return "{"+"\"status\":" + "\"FAILED\"}";
    }
    return "{"+"\"status\":" + "\"SUCCESS\"}";
  }
  
  @GET
  @Path("/getPostRequestDataForReplayAccessLog")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String>getPostRequestDataForReplayAccessLog()
  {
    // Returns the request body file name and its contents for a replay profile. A blank or "NA"
    // filePath means no file was chosen yet: the profile's default body file name is returned with
    // empty postData. A null filePath does not take that branch and is passed to
    // getRequestPostBody unchanged.
    HashMap<String, String> returnMap = new HashMap<String, String>();
    try
    {
      String userName = info.getQueryParameters().getFirst("userName");
      String scenProfileName = info.getQueryParameters().getFirst("profileName");
      String filePath = info.getQueryParameters().getFirst("filePath");
      
      ReplayUrlFilterPattern replayFilterPatternObj = new ReplayUrlFilterPattern(scenProfileName, userName);
      String postBody = "";
      
      if((filePath != null) && ((filePath.trim().equals("")) || (filePath.trim().equals("NA"))))
      {
        returnMap.put("filePath", new ScenREplayAccessLogUtils().getRequestBodyFileName(scenProfileName));
        returnMap.put("postData", postBody);
        return returnMap;
      }
      
      String postReqBodyFile = replayFilterPatternObj.getRequestPostBody(filePath);
      returnMap.put("filePath", filePath);
      
      returnMap.put("postData", postReqBodyFile);
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "getPostRequestDataForReplayAccessLog", "", "", "Exception===", e);
    }
    return returnMap;
  }
  
  @POST
  @Path("/saveReplayAccessData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveReplayAccess(ScenReplayAllDto scenReplayAllDto)
  {
    try
    {
      // Saves the three parts of the replay setup in a fixed order: URL patterns, then filter
      // patterns, then access log data. An exception in one step skips the later steps and replies
      // FAILED, so earlier parts may already be stored.
      String scenProfileName = scenReplayAllDto.getProfileName();
      String userName = scenReplayAllDto.getUserName();
      ArrayList scenrequestAssignPatternDto = scenReplayAllDto.getScenReplayUrlPatternDto();
      ArrayList scenrequestFilterPatternDto = scenReplayAllDto.getScenReplayUrlFilterPatternDto();
      ScenReplayAccessLogDto scenReplayLogDto = scenReplayAllDto.getScenReplayAccessLogDto();
      
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      
      scenUtilObj.saveScenReplayUrlPattern(scenrequestAssignPatternDto, scenProfileName, userName);
      scenUtilObj.saveScenReplayUrlFilterPattern(scenrequestFilterPatternDto, scenProfileName, userName);
      scenUtilObj.saveScenReplayAccessLogData(scenReplayLogDto, scenProfileName, userName);
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "saveReplayAccess", "", "", "Exception===", e);
      return "{"+"\"status\":" + "\"FAILED\"}";
    }
    return "{"+"\"status\":" + "\"SUCCESS\"}";
  }
  
  @GET
  @Path("/saveReplayAccessData")
  @Produces(MediaType.APPLICATION_JSON)
  public ScenReplayAllDto saveReplayAccessData()
  {
    // This GET on the save path only returns a template ScenReplayAllDto with one empty filter
    // pattern, one empty URL pattern and an empty access log DTO, which gives the client the JSON
    // shape to fill in.
    ScenReplayAllDto returnObj = new ScenReplayAllDto();
    ArrayList patternList = new ArrayList();
    patternList.add(new ScenReplayUrlFilterPatternDto());
    returnObj.setScenReplayUrlFilterPatternDto(patternList);
    ArrayList list = new ArrayList();
    list.add(new ScenReplayUrlPatternDto());
    returnObj.setScenReplayUrlPatternDto(list);
    returnObj.setScenReplayAccessLogDto(new ScenReplayAccessLogDto());
    
    return returnObj;
  }
  
  @GET
  @Path("/getReplayAccessData")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, Object>getReplayAccessData()
  {
    // Runs three separate lookups into one map. The filter and URL pattern lookups use only the
    // user name; the access data uses user and profile. An exception leaves in the reply any keys
    // added before it.
    HashMap<String, Object> returnMap = new HashMap<String, Object>();
    try
    {
      String userName = info.getQueryParameters().getFirst("userName");
      String scenProfileName = info.getQueryParameters().getFirst("scenProfileName");
      
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      
      returnMap.put("ReplayAccessData",scenUtilObj.getReplayAccessData(userName, scenProfileName));
      returnMap.put("ReplayUrlFilterPatternData",scenUtilObj.getReplayUrlFilertPatternBasedOnProfile(userName));
      returnMap.put("ReplayUrlPatternData", scenUtilObj.getReplayUrlPatternBasedOnProfile(userName));
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "getReplayAccessData", "", "", "Exception===", e);
    }
    return returnMap;
  }
  
  @GET
  @Path("/getReplayProfileList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, ArrayList<String>> getReplayProfileList()
  {
     // Returns the replay profiles grouped by log type for the user, as built by
     // ScenREplayAccessLogUtils.
     String userName = info.getQueryParameters().getFirst("userName");
     return new ScenREplayAccessLogUtils().getReplayListLogTypeMap(userName);
  }
  
  @POST
  @Path("/getMatchingURLByPattern")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getMatchingURLByPattern(String filterInfo)
  {
    // Raw pass-through of the filter JSON to getMatchingURLByPattern.
    return new ScenREplayAccessLogUtils().getMatchingURLByPattern(filterInfo);
  }
  
  @POST
  @Path("/getAppliedURLByPattern")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getAppliedURLByPattern(String requestPatternMap)
  {
    // Raw pass-through of the pattern map JSON to getAppliedURLByPattern.
    return new ScenREplayAccessLogUtils().getAppliedURLByPattern(requestPatternMap);
  }
  
   @POST 
  @Path("/getFilteredAction")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getFilteredAction(String input)
  {
    // Raw pass-through of the body to getFilteredAction.
    return new ScenREplayAccessLogUtils().getFilteredAction(input);
  }
  
  @POST
  @Path("/getFileSizeAndCount")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<HashMap<String, String>>getFileSizeAndCount(String[] filePathArray)
  {
    try
    {
      // Reports size and line count for each log path given. Size is bytes divided by 1000.0, e.g.
      // 2500 bytes gives "2.5"; a path that does not exist gets "0" for both. Every entry is
      // labelled HTTP.
      ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
      ScenREplayAccessLogUtils scenReplayLogUtils = new ScenREplayAccessLogUtils();

      for( int i=0; i<filePathArray.length; i++ )
      {
        HashMap<String, String> accessData = new HashMap<String, String>();
        accessData.put("logFileName", filePathArray[i]);
        File file = new File(filePathArray[i]);
 
        if(file.exists())
        {
          accessData.put("fileSize", ((file.length()/1000.0) + ""));
          accessData.put("requestCount", scenReplayLogUtils.getNumberOfLineOfFile(filePathArray[i]) + "");
        }
        else
        {
          accessData.put("fileSize", "0");
          accessData.put("requestCount", "0");
        }
        
        accessData.put("fileType", "HTTP");
        arrayList.add(accessData);
      }
      return arrayList;
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "getFileSizeAndCount", "", "", "Exception===", e);
    }
    return new ArrayList<HashMap<String, String>>();
  }



  @SuppressWarnings("unchecked")
  @GET
  @Path("/getDBAcessLogQueryData")
  @Consumes("application/json")
  @Produces("application/json")
  public HashMap<String,ArrayList<HashMap<String,Object>>> getDBAcessLogQueryData() {
      // Builds DB replay data for a scenario profile, with three cases. If the profile folder
      // under scripts has a saved db_replay file, saved rows come first, then rows parsed from
      // each access log, plus the saved registration specs. If the folder exists without that
      // file, the reply has the log rows and the saved specs. If there is no folder, the script is
      // created first and the reply has the log rows and an empty spec list. filePath, a
      // comma-separated list, is required in every case.
      try {
          // Create a HashMap to store the result data
          HashMap<String,ArrayList<HashMap<String,Object>>> data = new HashMap<String,ArrayList<HashMap<String,Object>>>();
          
          // Get query parameters
          String scenProfileName = info.getQueryParameters().getFirst("scenProfileName");
          String user = info.getQueryParameters().getFirst("user");
          
          // Check if the scenario profile directory exists
          String scenarioProfileDirPath =  Config.getWorkPath() + "/scripts/" + scenProfileName;
          if(new File(scenarioProfileDirPath).exists()) {
              // Get the replay file path
              String dbReplayFileName =  Config.getWorkPath() + "/scripts/" + scenProfileName + "/.replay/db_replay";
              File dbReplayFile = new File(dbReplayFileName);
              
              // If the replay file exists, retrieve and return the data from the file
              if (dbReplayFile.exists()) {
                  // Initialize the utility class for DB replay access log
                  ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
                  
                  // Create a list to store the saved DB data
                  ArrayList<HashMap<String,Object>> arrayList = new ArrayList<HashMap<String,Object>>();
                  
                  // Retrieve the saved DB data from the file and add it to the list
                  ArrayList<HashMap<String,Object>> dbArrayList = scenREplayAccessLogUtils.getSavedDBDataFromDBReplayFile(dbReplayFile);
                  // Rows already saved by saveDBFileData come first, so a reload shows earlier
                  // edits ahead of freshly parsed log rows.
                  arrayList.addAll(dbArrayList);
                   
                  // Process the file paths and fetch DB access log query data
                  String[] filePathArray = info.getQueryParameters().getFirst("filePath").split(",");
                  // split never returns null, so this check passes for any filePath. The loop
                  // reads seperator and the three column indexes from the query; a non-numeric
                  // index throws and the reply is an empty map.
                  if (filePathArray != null && filePathArray.length > 0) {
                      for (int idx = 0; idx < filePathArray.length; idx++) {
                          dbArrayList = scenREplayAccessLogUtils.getDBAcessLogQueryData(filePathArray[idx], info.getQueryParameters().getFirst("seperator"), Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex")), Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex")), Integer.parseInt(info.getQueryParameters().getFirst("queryIndex")));
                          arrayList.addAll(dbArrayList);
                      }
                  }
                  
                  // Store the DB access log data in the result map
                  data.put("dbData", arrayList);
                  
                  // Retrieve the saved registration specification data and store it in the result map
                  ArrayList<HashMap<String,Object>> regSpecArrayList = scenREplayAccessLogUtils.getSavedRegSpecData(scenProfileName);
                  data.put("regSpecData", regSpecArrayList);
                  
                  // Return the data
                  return data;
              } else {
                  // If the replay file does not exist, fetch the data from the access log files only
                  String[] filePathArray = info.getQueryParameters().getFirst("filePath").split(",");
                  ArrayList<HashMap<String,Object>> arrayList = new ArrayList<HashMap<String,Object>>();
                  if (filePathArray != null && filePathArray.length > 0) {
                      for (int idx = 0; idx < filePathArray.length; idx++) {
                          String filePath = filePathArray[idx];
                          String seperator = info.getQueryParameters().getFirst("seperator");
                          int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
                          int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
                          int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));
                          ArrayList<HashMap<String,Object>> dbArrayList = new ScenREplayAccessLogUtils().getDBAcessLogQueryData(filePath, seperator, poolNameIndex, weightageIndex, queryIndex);
                          arrayList.addAll(dbArrayList);
                      }
                  }
                  
                  // Store the DB access log data in the result map
                  data.put("dbData", arrayList);
                  
                  // Retrieve the saved registration specification data and store it in the result map
                  ArrayList<HashMap<String,Object>> regSpecArrayList = new ScenREplayAccessLogUtils().getSavedRegSpecData(scenProfileName);
                  data.put("regSpecData", regSpecArrayList);
                  
                  // Return the data
                  return data;
              }
          } else {
              // If the scenario profile directory does not exist, create the required path and load script creation
              String path= scenProfileName;
              // scenProfileName is "project/subproject/name": e.g. "p/s/n" runs the create command
              // with -p "p/s" and -s "n". waitFor blocks the request until the command exits, so
              // the ownership change and the reads below come after it.
              String[] scenarioArray = path.split("/");
              String scenPath = scenarioArray[0] + "/" + scenarioArray[1];
              
              // Execute the script to create the DB replay file
              ProcessBuilder pb = new ProcessBuilder("ns_db_replay_create_script", "-p", scenPath, "-s", scenarioArray[2]);
              Process process = pb.start();
              process.waitFor();
              
              // Change the ownership of the created script path to the given user
              String scriptPath = Config.getWorkPath() + "/scripts/" + scenProfileName;
              // Ownership of the new script folder is given to the user query parameter.
              rptUtilsBean.ChangeOwnerOfFile(scriptPath, user);
              
              // Process the file paths and fetch DB access log query data
              String[] filePathArray = info.getQueryParameters().getFirst("filePath").split(",");
              ArrayList<HashMap<String,Object>> arrayList = new ArrayList<HashMap<String,Object>>();
              if (filePathArray != null && filePathArray.length > 0) {
                  for (int idx = 0; idx < filePathArray.length; idx++) {
                      String filePath = filePathArray[idx];
                      String seperator = info.getQueryParameters().getFirst("seperator");
                      int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
                      int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
                      int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));
                      ArrayList<HashMap<String,Object>> dbArrayList = new ScenREplayAccessLogUtils().getDBAcessLogQueryData(filePath, seperator, poolNameIndex, weightageIndex, queryIndex);
                      arrayList.addAll(dbArrayList);
                  }
              }
              
              // Store the DB access log data in the result map
              data.put("dbData", arrayList);
              
              // Set the registration specification data for the scenario
              ArrayList<HashMap<String,Object>> regSpecArrayList = new ArrayList<HashMap<String, Object>>();
              // A newly created profile has no saved specs, so an empty list is returned without a
              // lookup.
              data.put("regSpecData", regSpecArrayList);
              
              // Return the data
              return data;
          }
      } catch(Exception ex) {
          // Log the exception details
          Log.stackTraceLog("ScenarioWebService", "getDBAcessLogQueryData", "", "", "Exception===", ex);
          
          // Return an empty HashMap in case of an exception
          return new HashMap<String,ArrayList<HashMap<String,Object>>>();
      }
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @POST
  @Path("/saveDBFileData")
  @Consumes("application/json")
  public String saveDBFileData(HashMap<String,Object> dbFileData)
  {
    try
    {
      // Writes the DB replay rows from the body to scripts/<scenProfileName>/.replay/db_replay,
      // replacing any earlier file. data must be a list of maps; an absent or empty list replies
      // FAILED before anything is written, and a value of the wrong type fails the cast and also
      // replies FAILED.
      ArrayList<HashMap<String, Object>> fileDataList = (ArrayList<HashMap<String, Object>>) dbFileData.get("data");
      String fileData = "";
      if(fileDataList == null || fileDataList.size() == 0)
        return "FAILED";
      else
      {
        for(int idx = 0; idx < fileDataList.size(); idx++)
        {
          HashMap<String, Object> dataMap = (HashMap<String, Object>) fileDataList.get(idx);
          // status is "0" when the row's status is true and "1" otherwise.
          String status = "1";
          if(dataMap.get("status").toString().equals("true"))
            status = "0";
          String parameters = "NA";
          String queryType = "0";
          ArrayList<HashMap<String, Object>> parameterJsonList = (ArrayList<HashMap<String, Object>>) dataMap.get("parametersJson");
          if(parameterJsonList != null && parameterJsonList.size() > 0)
          {
            // Parameters are joined as "type:param" pairs separated by commas, e.g. two entries
            // give "INT:a,STR:b". With no parameters the field is "NA".
            for(int paramIdx = 0; paramIdx < parameterJsonList.size(); paramIdx++)
            {
              if(paramIdx == 0)
                parameters = ((HashMap<String, Object>)parameterJsonList.get(paramIdx)).get("typeParameter").toString() +  ":"  + ((HashMap<String, Object>)parameterJsonList.get(paramIdx)).get("paramParameter").toString();
              else
                parameters =  parameters + "," + ((HashMap<String, Object>)parameterJsonList.get(paramIdx)).get("typeParameter").toString() +  ":"  + ((HashMap<String, Object>)parameterJsonList.get(paramIdx)).get("paramParameter").toString();
            }
          }
          //status|pool name|weightge|txname|parameter|querytype|query
          if(dataMap.get("lstTypeField").toString().equals("Query Without Parameter"))
            queryType = "1";
          else if(dataMap.get("lstTypeField").toString().equals("Query With Parameter"))
            queryType = "2";
          // queryType is "1" for "Query Without Parameter", "2" for "Query With Parameter", and
          // stays "0" for anything else. A full row could read "0|pool1|50|tx1|NA|1|select 1",
          // ended by a newline.
          fileData =  fileData + status + "|" + dataMap.get("txtPoolNm").toString()  +"|" + dataMap.get("txtWeight").toString() + "|" + dataMap.get("txtTxNm").toString() + "|" + parameters + "|" + queryType + "|" + dataMap.get("txtQuery").toString() + "\n";
        }
      }
      // The .replay folder is created when missing. FileOutputStream then creates or truncates
      // db_replay, and afterwards the folder's owner is set to the fixed default account.
      String replayDirPath = Config.getWorkPath() + "/scripts/" + dbFileData.get("scenProfileName") +  "/.replay";
      File replayFile = new File(replayDirPath);
      if(!replayFile.exists())
        replayFile.mkdirs();
      String replayFilePath = Config.getWorkPath() + "/scripts/" + dbFileData.get("scenProfileName") +  "/.replay/db_replay";
      File newReplayFile = new File(replayFilePath);
      FileOutputStream fop = new FileOutputStream(newReplayFile);
      fop.write(fileData.getBytes());
      fop.close();
      rptUtilsBean.ChangeOwnerOfFile(Config.getWorkPath() + "/scripts/" + dbFileData.get("scenProfileName") +  "/.replay", "dorrerio");
      return "SUCCESS";
    }
    catch(Exception ex)
    {
      Log.stackTraceLog("ScenarioWebService", "saveDBFileData", "", "", "Exception===", ex);
      return "FAILED";
    } 
  }
  
  @SuppressWarnings({ "rawtypes", "unchecked" })
  @POST
  @Path("/saveRegSpecData")
  @Consumes("application/json")
  public String saveRegSpecData(HashMap<String,Object> regSpecData)
  {
    try
    {
      // Appends one registration line to scripts/<scenProfileName>/registrations.spec and hands
      // the file to userName.groupName. data.type picks the line: file, dateTime, randomString,
      // randomNumber or uniqueNumber; any other type appends an empty line. A null or empty data
      // map replies SUCCESS without writing.
      HashMap<String,Object> dataMap = (HashMap<String, Object>) regSpecData.get("data");
      if(dataMap != null && dataMap.size() > 0)
      {
        String regSpecLn = "";
        if(dataMap.get("type").equals("file"))
        {
          String paramsData = "";
          ArrayList<HashMap<String, Object>> additionData = (ArrayList<HashMap<String, Object>>) dataMap.get("params");
          // Each file parameter is written as "name:index,", e.g. two parameters give
          // "ITEM:11,EXTRACT:12,", which comes before " File=" in the line.
          for(int idx = 0; idx < additionData.size(); idx++)
          {
            HashMap<String, Object> paramData = (HashMap<String, Object>) additionData.get(idx);
            paramsData = paramsData + "" + paramData.get("name").toString() + ":" + paramData.get("index").toString() + ",";
          }
          //nsl_static_var(ITEM:11,EXTRACT:12, File=Demo/InvoiceTracker/ScenarioThree/datafile.txt, Refresh=SESSION, Mode=RANDOM, FirstDataLine=1, ColumnDelimiter=@, EncodeMode=All);
          String mode = dataMap.get("mode").toString();
          String delimiter = "";
          // The delimiter clause is added only when a delimeter is sent and is not a comma, e.g.
          // "@" gives " ColumnDelimiter=@,". USE_ONCE mode also adds OnUseOnceError=ABORTPAGE.
          if(dataMap.get("delimeter") != null && dataMap.get("delimeter").toString().trim().equals(",") == false)
            delimiter = " ColumnDelimiter="+dataMap.get("delimeter").toString() + ",";
          if(mode.equals("USE_ONCE"))
            regSpecLn = "nsl_static_var(" + paramsData + " File=" + dataMap.get("filePath").toString() + ", Refresh=SESSION, Mode=" + mode + ", FirstDataLine=1,"+ delimiter + " EncodeMode=All, OnUseOnceError=ABORTPAGE);";
          else
            regSpecLn = "nsl_static_var(" + paramsData + " File=" + dataMap.get("filePath").toString() + ", Refresh=SESSION, Mode=" + mode + ", FirstDataLine=1,"+ delimiter + " EncodeMode=All);";
        }
        else if(dataMap.get("type").equals("dateTime"))
        {
          //nsl_date_var(DATE:14, Format=dd:mm:yyyy, Refresh=SESSION);
          String dateVar = dataMap.get("name").toString();
          String format = dataMap.get("formate").toString();
          regSpecLn = "nsl_date_var(" + dateVar + ", Format=" + format + ", Refresh=SESSION);";
        }
        else if(dataMap.get("type").equals("randomString"))
        {
          //nsl_random_string_var(NAME:1, Min=1, Max=1, CharSet=UpperandLowercaseLetters, Refresh=SESSION);
          String rStringName = dataMap.get("name").toString();
          String charSetData = dataMap.get("charSet").toString();
          String minValue = dataMap.get("min").toString();
          String maxValue = dataMap.get("max").toString();
          regSpecLn = "nsl_random_string_var(" + rStringName + ", Min=" + minValue + ", Max=" + maxValue + ", CharSet=" + charSetData + ", Refresh=SESSION);";
        }
        else if(dataMap.get("type").equals("randomNumber"))
        {
          //nsl_random_number_var(NUM:15, Max=1, Format=, Refresh=SESSION);
          String rNumName = dataMap.get("name").toString();
          String format = dataMap.get("formate").toString();
          // Max is fixed at 1 for random numbers; only name and format come from the request.
          regSpecLn = "nsl_random_number_var(" + rNumName + ", Max=1, Format=" + format + ", Refresh=SESSION);";
        }
        else if(dataMap.get("type").equals("uniqueNumber"))
        {
          //nsl_unique_number_var(COUNTER:14, Format=%d, Refresh=SESSION);
          String uNumName = dataMap.get("name").toString();
          String format = dataMap.get("formate").toString();
          regSpecLn = "nsl_unique_number_var(" + uNumName + ", Format=" + format + ", Refresh=SESSION);";
        }
        
        // The spec path is built here, but nothing is opened until the check below passes.
        String regSpecPath = Config.getWorkPath() + "/scripts/" + regSpecData.get("scenProfileName") +  "/registrations.spec";
        String userName = regSpecData.get("userName").toString();
        String groupName = regSpecData.get("groupName").toString();
        String profNameChk = String.valueOf(regSpecData.get("scenProfileName"));
        // These three values reach the chown command line, so each must pass isShellSafe, and the
        // profile name may not contain "..". The check runs before the file is opened, so a
        // rejected request writes nothing.
        if(!isShellSafe(userName) || !isShellSafe(groupName) || !isShellSafe(profNameChk) || profNameChk.contains(".."))
          return "FAILED";
        File regSpecFile = new File(regSpecPath);
        FileWriter fw = new FileWriter(regSpecFile, true);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(regSpecLn + "\n");
        bw.close();
        fw.close();
        CmdExec cmdExec = new CmdExec();
        // chown runs as root with "user.group" as owner, e.g. "u1.g1".
        cmdExec.getResultByCommand("chown", userName + "." + groupName + " " + regSpecPath, 1, "dorrerio", "root");
      }
      return "SUCCESS";
    }
    catch(Exception ex)
    {
      Log.stackTraceLog("ScenarioWebService", "saveRegSpecData", "", "", "Exception===", ex);
      return "FAILED";
    } 
  }
  
   @GET
   @Path("/getJDBCDriver")
   @Produces("application/json")
   public JSONObject getJDBCDriver() {
     // Returns the JDBC driver JSON that ScenREplayAccessLogUtils builds.
     ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
     return scenREplayAccessLogUtils.getJDBCDriver();
   }
  

   @SuppressWarnings(value = { "rawtypes","unchecked"})
   @GET
   @Path("/copyScenFile")
   @Produces("application/json")
   public boolean copyScenFile()
   {

     // Copies one scenario file into the webapps temp folder with cp run as root and returns
     // whether the command succeeded. scenarioName must be "project/subproject/name" even though
     // it defaults to "", since the split indexes below need three parts. testRun defaults to -1,
     // meaning no test run.
     String scenName = (info.getQueryParameters().getFirst("scenarioName") == null ? "" : info.getQueryParameters().getFirst("scenarioName"));
     int scenMode = (info.getQueryParameters().getFirst("scenMode") == null ? 0 : Integer.parseInt(info.getQueryParameters().getFirst("scenMode")));
     int tr = (info.getQueryParameters().getFirst("testRun") == null ? -1 : Integer.parseInt(info.getQueryParameters().getFirst("testRun")));
     String userName =  getUserNameFrmCctx((info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : info.getQueryParameters().getFirst("userName")));
     

     CmdExec cmdExec=new CmdExec();

     String taPath = "";
     String[] strsplit;
     
     new TestAssetUtility();
     strsplit = scenName.split("/");
     taPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), strsplit[0], strsplit[1]);
    
    // Mode 4 is treated as 3. Mode 0, or mode 1 without a test run, copies scenarios/<name>.conf;
    // mode 3 copies scenario_profiles/<name>.ssp; mode 1 with a test run, or mode 2, copies
    // logs/TR<n>/sorted_scenario.conf. Any other mode leaves path as the work directory itself.
    if(scenMode == Integer.parseInt("4"))
       scenMode = Integer.parseInt("3");
     String path = Config.getWorkPath();
     if(scenMode == 0 || (scenMode == 1 && tr == -1) ) 
     {
       path = taPath + "scenarios/" + strsplit[2] + ".conf";
     } 
     else if (scenMode == 3) { 
       path = taPath + "/scenario_profiles/" + strsplit[2] + ".ssp";
     } else if ((scenMode == 1 && scenMode > -1) || scenMode == 2) {
       path = path + "/webapps/logs/TR" + tr + "/sorted_scenario.conf";
     } 
    
     String cp_scriptLocation = Config.getWorkPath() + "/webapps/netstorm/temp" ;
     // cp runs as root; the boolean is the command's success flag, wrapped and then unwrapped.
     Boolean copyResult = Boolean.valueOf(cmdExec.getResultByCommand(new Vector(), "cp", path + " " + cp_scriptLocation, 1, "root", null));

      if(copyResult)
        return true;  
      else 
        return false;

    }
   
    @POST
    @Produces("application/json")
    @Path("/copyScenario")
    @Compress
    public String copyScenProfile(ScenRequestParam scenRequestParam) {
      Vector<String> vec = new Vector<String>();
      try {
        // Copies a scenario or profile from one name to another with the copy command. keyword
        // must hold the source then the destination, each "project/subproject/name". Each name is
        // prefixed with the sixth and seventh "/"-separated segments (indexes 5 and 6) of its
        // test-asset path before the command runs. The reply is the output vector's toString, or
        // "[]" on error.
        String userName = scenRequestParam.getUserName() == null ? "dorrerio" : scenRequestParam.getUserName();
        ArrayList<String> scenProfile = scenRequestParam.getKeyword() == null ? new ArrayList<String>() : scenRequestParam.getKeyword();
        String scenMode = scenRequestParam.getScenMode() == null ? "0" : scenRequestParam.getScenMode();
        CmdExec cmdExec = new CmdExec();
        TestAssetUtility ta = new TestAssetUtility();

        String profileName1 = scenProfile.get(0), profileName2 = scenProfile.get(1);

        String taPath = TestAssetUtility.getTAPath(userName, ta.getActiveWorkProfile(userName), profileName1.split("/")[0], profileName1.split("/")[1]);
        String taPathDst = TestAssetUtility.getTAPath(userName, ta.getActiveWorkProfile(userName), profileName2.split("/")[0], profileName2.split("/")[1]);
        profileName1 = taPath.split("/")[5] + "/" + taPath.split("/")[6] + "/" + scenProfile.get(0);
        profileName2 = taPathDst.split("/")[5] + "/" + taPathDst.split("/")[6] + "/" + scenProfile.get(1);
        String path = profileName1 + " " + profileName2 + " " + scenMode;
        vec = cmdExec.getResultByCommand("nsu_copy_scenario", path, 0, "dorrerio", null);
      } catch (Exception e) {
        Log.stackTraceLog("ScenarioWebService", "copyScenProfile", "", "", "Exception===", e);
      }
      return vec.toString();
    }
   
    @SuppressWarnings("unchecked")
    @GET
    @Path("/getScenarioVersion")
    @Produces("application/json")
    public String getScenarioVersion() 
    {
      // Commits a file to version control through ScenarioUtility.commitFile and returns its
      // reply. Mode 4 is treated as 3. When isFromMon is true, scenName is ignored and the monitor
      // profile JSON for topologyName and profileName is committed instead.
      String fileName = (info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName"));
      String userName =  (info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : info.getQueryParameters().getFirst("userName"));
      String changeLog = (info.getQueryParameters().getFirst("comment") == null ? "" : info.getQueryParameters().getFirst("comment"));
      String isFrom =  (info.getQueryParameters().getFirst("openFrom") == null ? "" : info.getQueryParameters().getFirst("openFrom"));
      int scenMode = Integer.parseInt((info.getQueryParameters().getFirst("scenMode") == null ? "0" : info.getQueryParameters().getFirst("scenMode")));
      boolean isFromMon = (info.getQueryParameters().getFirst("isFromMon") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromMon")));
      boolean isFromDataDir = (info.getQueryParameters().getFirst("isFromDataDir") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromDataDir")));
      String topoName = (info.getQueryParameters().getFirst("topologyName") == null ? "" : info.getQueryParameters().getFirst("topologyName"));
      String profileName =  (info.getQueryParameters().getFirst("profileName") == null ? "" : info.getQueryParameters().getFirst("profileName"));
     
      if(scenMode == Integer.parseInt("4"))
        scenMode = Integer.parseInt("3");
      if(isFromMon) {
        fileName = Config.getWorkPath() +"/mprof/"+topoName+"/json/"+profileName+".json";
      }
      return new ScenarioUtility().commitFile(isFrom, fileName, userName, scenMode, changeLog, isFromMon, isFromDataDir);
    }



  @GET
  @Path("/getScenarioVersionlogs")
  @Produces(MediaType.APPLICATION_JSON)
  public String getScenarioVersionLogs()
  {
    String scenName, userName, cvsType, openFrom, cvsVersion, topologyName, profileName;
    int scenMode;

    try
    {
      // Getting the data from Query Param
      scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
      userName = info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : info.getQueryParameters().getFirst("userName");
      cvsType = info.getQueryParameters().getFirst("cvsType") == null ? "log" : info.getQueryParameters().getFirst("cvsType");
      scenMode = info.getQueryParameters().getFirst("scenMode") == null ? 0 : Integer.parseInt(info.getQueryParameters().getFirst("scenMode"));
      openFrom = info.getQueryParameters().getFirst("openFrom") == null ? "" : info.getQueryParameters().getFirst("openFrom");
      cvsVersion = info.getQueryParameters().getFirst("cvsVersion") == null ? "" : info.getQueryParameters().getFirst("cvsVersion");
      boolean isFromMon = info.getQueryParameters().getFirst("isFromMon") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromMon"));
      boolean isFromDataDir = info.getQueryParameters().getFirst("isFromDataDir") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromDataDir"));
      topologyName = info.getQueryParameters().getFirst("topologyName") == null ? "" : info.getQueryParameters().getFirst("topologyName");
      profileName = info.getQueryParameters().getFirst("profileName") == null ? "" : info.getQueryParameters().getFirst("profileName");


      ScenarioUtility scenarioUtility = new ScenarioUtility();
      JSONObject jsonRespData = new JSONObject();

      if (scenMode == Integer.parseInt("4"))
          scenMode = Integer.parseInt("3");

      String scenFile = "", logData = "";

      if (isFromMon)
      {
        scenFile = Config.getWorkPath() + "/mprof/" + topologyName + "/json/" + profileName + ".json";
      }
      else if (isFromDataDir ) //Scenario Name field is full Path
      {
        scenFile = scenName;
      }
      else 
      {
        TestAssetUtility testAssetUtility = new TestAssetUtility();
        String[] arr = scenName.split("/");
        String TAProjPath = testAssetUtility.getTAPath(userName, testAssetUtility.getActiveWorkProfile(userName), arr[0], arr[1]);

        if (openFrom.equals("testsuites"))
        {
          // Holds the test suite full path
          scenFile = TAProjPath + "testsuites/" + arr[2] + ".conf";
        }
        else if (openFrom.equals("testcases")) 
        {
          // Holds the test case full path
          scenFile = TAProjPath + "testcases/" + arr[2];
        }
        else if (openFrom.equals("checkprofile")) 
        {
          // Holds the check profile full path
          scenFile = TAProjPath + "checkprofile/" + arr[2] + ".cprof";
        }
        else if (openFrom.equals("scripts")) 
        {
          // Holds the script full path
          scenFile = TAProjPath + "scripts/" + arr[2];
        }
        else 
        {
          scenFile = TAProjPath + "scenarios/" + arr[2] + ".conf"; 

          if(scenMode == Integer.parseInt("3"))
            scenFile = TAProjPath + "scenario_profiles/" + arr[2] + ".ssp";
        }
      }

      if (cvsType.equals("log"))
      {
        logData = scenarioUtility.getVersionLogs(scenFile);
      }
      else if (cvsType.equals("diff"))
      {
        logData = scenarioUtility.getVersionLogsDiff(scenFile, cvsVersion);
      }
      else if (cvsType.equals("update"))
      {
        logData = scenarioUtility.updateVersionLogs(scenFile, cvsVersion);
      }
      else if (cvsType.equals("delete"))
      {
        logData = scenarioUtility.deleteVersionLogs(scenFile, cvsVersion);
      }

      String cmdName = "nsi_cvs";
      String args = "-o currentversion -s " + scenFile;

      CmdExec cmdExec = new CmdExec();
      String currentversion = "NA", showVersion = "NA";

      // The version query runs as root. Its first output line is dropped, and the next one holds
      // "|"-separated fields whose first is the head version.
      Vector result = cmdExec.getResultByCommand(cmdName, args, 1, null, "root"); 
      if(result.size() > 0)
        result.removeElementAt(0);

      if(result.size() > 0)
      {
        // A first field with a dash keeps the text before the dash as currentVersion and the whole
        // field as ShowVersion, e.g. "1.4 - note" gives "1.4" and "1.4 - note". "NA" or no output
        // leaves both as "NA".
        String[] versions = rptUtilsBean.split(result.get(0).toString(), "|");      // Getting the first in stack which has the head version of scenario file
        if (versions.length > 0 && !versions[0].equals("NA")) // remove print version 'NA'
        {
          if(versions[0].indexOf("-") > -1)
          {
            currentversion = versions[0].substring(0, versions[0].indexOf("-")).trim();
            showVersion = versions[0];
          }
          else{
            currentversion = versions[0];
            showVersion = versions[0];
          }
        }
      }

      jsonRespData.put("currentVersion", currentversion);
      jsonRespData.put("ShowVersion", showVersion);

      jsonRespData.put("logData", logData);
      return jsonRespData.toJSONString();
    }
    catch(Exception e)
    {
      // Any failure, including a non-numeric scenMode, gives an empty body.
      return "";
    }
  }

  @GET
  @Path("/saveScenAsProfile")
  @Produces(MediaType.APPLICATION_JSON)
  public String saveScenAsProfile()
  {
    String scenName, userName;

    try
    {
      // Getting the data from Query Param
      scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
      userName = info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : info.getQueryParameters().getFirst("userName");

      userName = getUserNameFrmCctx(userName);

      ScenarioUtility scenarioUtility = new ScenarioUtility();
      return scenarioUtility.saveScenAsProfile(scenName, userName);
    }
    catch(Exception e)
    {
    }
    return "";
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/openScenFile")
  @Compress
  public Object openScenFile()
  {
    String scenName;  
    HashMap<String, Object> resMap = new HashMap<String, Object>();
    FileBean fileBean = new FileBean();
    StringBuffer logBuffer = new StringBuffer("");
    boolean isScenOpened = false;
    
    //Getting the data from Query param 
    scenName = info.getQueryParameters().getFirst("scenName");
    String sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "netstorm" : info.getQueryParameters().getFirst("sessLoginName");
    String groupName = info.getQueryParameters().getFirst("groupName") == null ? "netstorm" : info.getQueryParameters().getFirst("groupName");
    
    long lastModified = 0L;
    
    if(fileBean.openScenFile(scenName, true, logBuffer, sessLoginName))
    {
      String directory = null;      
      
      // scenName may carry a "##" suffix; only the part before it names the scenario, e.g.
      // "p/s/n##x" records the entry under "p/s/n".
      String arr[] = scenName.split("##");  
      String[] arr1 = arr[0].split("/");
      TestAssetUtility testAssetUtility = new TestAssetUtility();      
      directory = testAssetUtility.getTAPath(sessLoginName, testAssetUtility.getActiveWorkProfile(sessLoginName), arr1[0], arr1[1]);
      String finalpath = directory + "scenarios/" + arr1[2] + ".conf";
      File file = new File(finalpath);
      // Sets mode 664 with a fixed owner and group on the .conf file when it exists. For a missing
      // file lastModified is 0, which is what File.lastModified returns in that case.
      if(file.exists()){
        rptUtilsBean.changeFilePerm(file.getAbsolutePath(), "dorrerio", "dorrerio", "664");
      }
      lastModified = file.lastModified();
      isScenOpened = false;
      resMap.put("isScenOpened", isScenOpened); 
      resMap.put("scenLastModified", lastModified);
      // Record the opened scenario with its last modified time and an open counter
      HashMap innerMap = ScenarioUtility.scenLoggingMap;
      HashMap<String, Object> logMap = new HashMap<String, Object>();
      logMap.put("ts", lastModified);
      logMap.put("counter", 1l);
      innerMap.put(arr[0], logMap);
    }

    return resMap;
  }
  
  @GET
  @Path("/setLoggingInfo")
  @Produces(MediaType.APPLICATION_JSON)
  public String setLoggingInfo()
  {
    String scenName, userName;
    int type;
    String scenTimestamp;
    
    try
    {
      // Getting the data from Query Param
      scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
      userName = info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : info.getQueryParameters().getFirst("userName");
      type = info.getQueryParameters().getFirst("type") == null ? 0 : Integer.parseInt(info.getQueryParameters().getFirst("type"));
      scenTimestamp = info.getQueryParameters().getFirst("scenTimestamp") == null ? "" : info.getQueryParameters().getFirst("scenTimestamp");

      ScenarioUtility scenarioUtility = new ScenarioUtility();
      return JSONObject.toJSONString(scenarioUtility.chckLoggingInfo(userName, scenName, type, scenTimestamp));
    }
    catch(Exception e)
    {
      ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "setLoggingInfo", "Exceptio is = " + e);
    }
    return "";
  }
  
  @GET
  @Path("/printLoggingInfo")
  @Produces(MediaType.APPLICATION_JSON)
  public String printLoggingInfo()
  {
    try
    {
      // Returns ScenarioUtility's text dump of the open-scenario tracking map.
      ScenarioUtility scenarioUtility = new ScenarioUtility();
      return scenarioUtility.printLoggingMap();
    }
    catch(Exception e)
    {
      ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "printLoggingInfo", "Exceptio is = " + e);
    }
    return "";
  }
  
  @GET
  @Path("/releaseLock")
  @Produces(MediaType.APPLICATION_JSON)
  public void releaseLock()
  {
    String scenName, userName;
    
    try
    {
      // Getting the data from Query Param
      scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
      userName = info.getQueryParameters().getFirst("userName") == null ? "" : info.getQueryParameters().getFirst("userName");

      ScenarioUtility scenarioUtility = new ScenarioUtility();
      scenarioUtility.deleteLoggingInfo(scenName, userName);
    }
    catch(Exception e)
    {
      ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "releaseLock", "Exceptio is = " + e);
    }
  }
  
  @GET
  @Path("/getParameterBasedOnScript")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> getParameterBasedOnScript()
  {
    ArrayList<String> parameterList = new ArrayList<String>();
    
    try
    {
      // Getting the data from Query Param
      String scriptPath = info.getQueryParameters().getFirst("scriptPath") == null ? "" : info.getQueryParameters().getFirst("scriptPath");
      String productKey = info.getQueryParameters().getFirst("productKey") == null ? "" : info.getQueryParameters().getFirst("productKey");

      ScenarioUtility scenarioUtility = new ScenarioUtility();
      parameterList = scenarioUtility.getParameterListFromScript(scriptPath, productKey);
    }
    catch(Exception e)
    {
      ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "releaseLock", "Exceptio is = " + e);
    }
    
    return parameterList;
  }
  
  public static void main(String[] args)
  {
  }
  
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/openNoteFile")
  @Compress
  public void openNoteFile(String strArgs)
  {
    // Writes the request body as the scenario's notes to the hidden file scenarios/.<name>.note
    // under the test-asset path, replacing older notes, then sets mode 664. getBytes uses the
    // platform default charset.
    String sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    String groupName = info.getQueryParameters().getFirst("groupName") == null ? "netstorm" : info.getQueryParameters().getFirst("groupName");
    
    try
    {
      String scenName = info.getQueryParameters().getFirst("scenName");
      
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      String directory = null;
      String [] names = scenName.split("/");
      directory = testAssetUtility.getTAPath(sessLoginName, testAssetUtility.getActiveWorkProfile(sessLoginName), names[0], names[1]);
      String finalpath = directory + "scenarios/." + names[2] + ".note";
      File desFile = new File(finalpath);
      FileOutputStream fos = new FileOutputStream(desFile);
      
      //convert string to byte array
      byte byteArr[] = strArgs.getBytes();
      fos.write(byteArr);
      fos.close();

      if (desFile.exists()) {
        rptUtilsBean.changeFilePerm(desFile.getAbsolutePath(), "dorrerio", "dorrerio", "664");
      }

    }catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "openNoteFile", "", "", "Exception===",e);
    }
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/deleteNoteFile")
  @Compress
  public void deleteNoteFile(@QueryParam("strArgs") String strArgs)
  {
   // Deletes the hidden notes file for "project/subproject/name" in strArgs when it exists.
   // deleteScenOrProfile also calls it, and then the user still comes from this request's
   // sessLoginName parameter.
   String sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
   try
   {
     TestAssetUtility testAssetUtility = new TestAssetUtility();
     String directory = null;
     String [] names = strArgs.split("/");
     directory = testAssetUtility.getTAPath(sessLoginName, testAssetUtility.getActiveWorkProfile(sessLoginName), names[0], names[1]);
     String finalpath = directory + "scenarios/." + names[2] + ".note";
     File fp = new File(finalpath);
     if(fp.exists())
     {
       fp.delete();
     }
   }catch(Exception e)
   {
     Log.stackTraceLog("ScenarioWebService", "deleteNoteFile", "", "", "Exception===",e);
   }
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/copyNoteFile")
  @Compress
  public void copyNoteFile()
  {
    TestAssetUtility testAssetUtility =null;
   try
   {
      // Copies the notes of scenName to destScenName within the same user's work profile,
      // replacing any existing notes. A missing source file makes Files.copy throw, which is only
      // logged.
      String scenName = info.getQueryParameters().getFirst("scenName");
      String destScenName = info.getQueryParameters().getFirst("destScenName");
      String userName = info.getQueryParameters().getFirst("userName");
      
     testAssetUtility = new TestAssetUtility();
     String srcDirectory = null;
     String [] srcNames = scenName.split("/");
     srcDirectory = testAssetUtility.getTAPath(userName, testAssetUtility.getActiveWorkProfile(userName), srcNames[0], srcNames[1]);
     String srcNoteFilepath = srcDirectory + "scenarios/." + srcNames[2] + ".note";      
     
     String destDirectory = null;
     String [] destNames = destScenName.split("/");
     destDirectory = testAssetUtility.getTAPath(userName, testAssetUtility.getActiveWorkProfile(userName), destNames[0], destNames[1]);
     String destNoteFilepath = destDirectory + "scenarios/." + destNames[2] + ".note";      
     
     File src = new File(srcNoteFilepath);
     File dest = new File(destNoteFilepath);
     
     Files.copy(src.toPath(),dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
   }catch(Exception e)
   {
     Log.stackTraceLog("ScenarioWebService", "copyNoteFile", "", "", "Exception===",e);
   }
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/readNotes")
  @Compress
  public String readNotes()
  {
    TestAssetUtility testAssetUtility = null;
    // Returns the notes text with each line ending in "\n", or "" when the file is missing or
    // cannot be read.
    String userName = info.getQueryParameters().getFirst("userName");
    try
    {
      String scenName = info.getQueryParameters().getFirst("scenName");
      testAssetUtility = new TestAssetUtility();
      String directory = null;
      String [] names = scenName.split("/");
      directory = testAssetUtility.getTAPath(userName, testAssetUtility.getActiveWorkProfile(userName), names[0], names[1]);
      String finalpath = directory + "scenarios/." + names[2] + ".note";
      String st = "";
      String line = "";
      File fp = new File(finalpath);
      FileInputStream fip = new FileInputStream(fp);
      BufferedReader br = new BufferedReader(new InputStreamReader(fip));
      while((line = br.readLine()) != null)
      {
       st = st + line + "\n";
      }
      br.close();
      fip.close();
      return  st ;
    }catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "readNotes", "", "", "Exception===",e);
    }
    return "";
  }

  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getProjSubprojList")
  @Compress
  public ArrayList<HashMap<String, String>> getProjSubprojList(HashMap<String, HashMap<String, Integer>> map)
  {
    String sessLoginName;
    //Getting the data from Query param 
    sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    ScenarioInfo scenarioutility = new ScenarioInfo();
    return scenarioutility.getFilteredProjSubjList(map, sessLoginName);
 }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getFileList")
  @Compress
  public ArrayList<String> getFileList()
  {
    ArrayList<String> fileList = new ArrayList<String>();
    try{
      
      // Lists the names in the hidden RDT JSON folder. It returns null, not an empty list, when
      // the folder does not exist.
      String inputPath = Config.getWorkPath() + "/RDT/.json";
 
      //Creating a File object for directory
      File directoryPath = new File(inputPath);
      if(!directoryPath.exists()) return null;
      //List of all files and directories
      String contents[] = directoryPath.list();
      for(int i=0; i<contents.length; i++) {
        fileList.add(contents[i]);
      }
    }catch(Exception e){
      Log.stackTraceLog("ScenarioWebService", "getFileList", "", "", "Exception===",e);
    }
    return fileList;
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getFileData")
  @Compress
  public Object getFileData(String context)
  {
    String fileName = info.getQueryParameters().getFirst("filename");
    
    // Parses one JSON file from the same folder. new File(name).getName() keeps only the last path
    // element, so "a/../x.json" reads x.json from that folder. Returns null when the file is
    // missing.
    String inputPath = Config.getWorkPath() + "/RDT/.json/" + new File(String.valueOf(fileName)).getName();
    File f = new File(inputPath);
    if(!f.exists())return null;
    
    FileReader fr = null;
    try
    {
      fr =  new FileReader(inputPath);
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getFileData", "", "", "Exception===",e);
    }
    JSONParser jp1 = new JSONParser();
    try
    {
      return jp1.parse(fr);
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getFileData", "", "", "Exception===",e);
    }
    return jp1;
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/viewFileData")
  @Compress
  public HashMap<String, Object> viewFileData(String context)
  {
    // Reads a text file under workspace/<workspace>/<profile> and replies with its text, using
    // "\n" line ends, and status "true", or status "false" on any failure. fileName is appended
    // straight after the profile, so it needs its own leading slash, e.g. "/dir/f.txt".
    HashMap<String, Object> fileMap =  new HashMap<String, Object>();
    
    String fileName = info.getQueryParameters().getFirst("filename");
    String workSpaceName = info.getQueryParameters().getFirst("profile");
    String wpdName = info.getQueryParameters().getFirst("workspace");
    
    String fileLine;
    StringBuilder fileData = new StringBuilder();
    
    String inputPath = Config.getWorkPath() + "/workspace/" + wpdName + "/" + workSpaceName + fileName;
    
    try
    {
      FileReader fr = new FileReader(inputPath);
      BufferedReader br = new BufferedReader(fr);
      fileLine = br.readLine();
      while( fileLine != null ){
        fileData.append(fileLine + "\n");
        fileLine = br.readLine();
      } 
      br.close();
      fr.close();
      
      fileMap.put("status", "true");
      fileMap.put("fileData", fileData.toString());
    }
    catch(Exception e)
    {
      fileMap.put("status", "false");
      Log.stackTraceLog("ScenarioWebService", "viewFileData", "", "", "Exception===",e);
    }
    return fileMap;
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/deleteFile")
  @Compress
  public HashMap<String, String> deleteFile(String context)
  {
    // Deletes one file from the RDT JSON folder, keeping only the last path element of filename as
    // getFileData does. status is Success, a not-found text, or Fail.
    HashMap<String, String> responseMap = new HashMap<String, String>();
    try{
      String fileName = info.getQueryParameters().getFirst("filename");
      String inputPath = Config.getWorkPath() + "/RDT/.json/" + new File(String.valueOf(fileName)).getName();
      
      File file = new File(inputPath);

      if(file.exists()){ 
 
        file.delete();
        responseMap.put("status", "Success");
      }
      else{ 
        responseMap.put("status", "File doesn't exist");
      } 

    }catch(Exception e){
      Log.stackTraceLog("ScenarioWebService", "deleteFile", "", "", "Exception===",e);
      responseMap.put("status", "Fail");
    } 
    return responseMap;
  }
 
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScriptList")
  @Compress
  public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> map)
  {
    ScenarioInfo scenarioutility = new ScenarioInfo();
    ArrayList<HashMap<String, String>> scriptList = null;
    // Passes the privilege map, the isJmeter flag (default false) and the user name to
    // ScenarioInfo.getScriptList.
    boolean isJmeter = info.getQueryParameters().getFirst("isJmeter") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isJmeter"));
    String userName = info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : info.getQueryParameters().getFirst("userName");
    
    if(isJmeter)
      scriptList = scenarioutility.getScriptList(map, true, userName);
    else
      scriptList = scenarioutility.getScriptList(map, false, userName);
    return scriptList;
  }

  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenarioList")
  @Compress
  public ArrayList<HashMap<String, String>> getScenarioList(@QueryParam ("strArgs") String strArgs,HashMap<String, HashMap<String, Integer>> map)
  {
    // Lists scenarios with the extra options in strArgs. The work-profile option is "-w
    // <user>/<active profile>", with the fixed default account shown as "admin". It replaces "-A"
    // when present and is appended otherwise, e.g. "-A -s 90 -g" for the default account becomes "
    // -w admin/<profile> -s 90 -g". strArgs is required, since indexOf is called on it.
    String userName = activeUserName != null ? activeUserName : info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    ScenarioInfo scenarioutility = new ScenarioInfo();
    String strArgs2 = "";
    if(strArgs.indexOf("-A") > -1)
      strArgs2 = strArgs.replace("-A", " -w " + (userName.trim().equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName));
    else
      strArgs2 = strArgs + " -w " + (userName.trim().equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
    return scenarioutility.getScenarioList(strArgs2, map, userName);
  }

// REST endpoints for scenario profiles, script conversion, certificates and virtual user refresh.

  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenProfileList")
  @Compress
  public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> filterObject) 
  {
    // Lists scenario profiles filtered by the privilege map for sessLoginName, which defaults to
    // the fixed account name.
    String user = (info.getQueryParameters().getFirst("sessLoginName") == null) ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    return new ScenarioInfo().getScenarioProfileList(filterObject, user);
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/openScenProfile")
  @Compress
  public boolean openScenProfile()
  {
    // Creates the settings profile for the named scenario through FileBean; the buffer only
    // collects FileBean's messages and is then dropped.
    FileBean fb = new FileBean();
    StringBuffer buffer = new StringBuffer("");
    return fb.createScenarioSettingProfile(info.getQueryParameters().getFirst("scenName"), buffer, (info.getQueryParameters().getFirst("sessLoginName") == null) ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName"));
  }
 
  @GET
  @Path("/getRtcLogs")
  @Consumes(MediaType.APPLICATION_JSON)
  public ArrayList<LinkedHashMap<String, String>> getRtcLogs() {
    // -1 is passed when no testRunNum is sent; a non-numeric value throws out of the method.
    int testNum = (info.getQueryParameters().getFirst("testRunNum") == null) ? -1 : Integer.parseInt(info.getQueryParameters().getFirst("testRunNum"));
    return new ScenarioUtility().getRtcLogs(testNum);
  }

  @POST
  @Path("/applyUserSessionRTC")
  @Consumes(MediaType.APPLICATION_JSON)
  public String applyUserSessionRTC(ScenRequestParam args) {
    try {
      // Applies user-session runtime changes from the body through ScenKeywordData with the
      // product key query value; errors give an empty string.
      return new ScenKeywordData().updateUserSessionRTC(args, info.getQueryParameters().getFirst("productKey"));
    } catch (Exception e) {
      Log.stackTraceLog("ScenarioWebService", "applyUserSessionRTC", "", "", "Exception===", e);
      return "";
    }
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getFunctionalTest")
  @Compress
  public boolean getFunctionalTest()
  {
    // True only when the functional-test config value reads "1"; its default is "0".
    if(Config.getIntValue("netstorm.scenario.functionalTest", "0").equals("1"))
      return true;
    else
      return false;

  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/isScenCompatible")
  @Compress
  public boolean isScenCompatible()
  {
    // Defaults: empty scenario, the fixed user, mode "0" and test run "-1". The compatibility
    // decision itself is made by ScenKeywordData.
    String path = (info.getQueryParameters().getFirst("scenName") == null) ? "" : info.getQueryParameters().getFirst("scenName");
    String sessLoginName = (info.getQueryParameters().getFirst("userName") == null) ? "dorrerio" : info.getQueryParameters().getFirst("userName");
    String scenMode = (info.getQueryParameters().getFirst("scenMode") == null) ? "0" : info.getQueryParameters().getFirst("scenMode");
    String testRun = (info.getQueryParameters().getFirst("testRun") == null) ? "-1" : info.getQueryParameters().getFirst("testRun");
    String productKey = info.getQueryParameters().getFirst("productKey");
    return new ScenKeywordData().isScenCompatibleWithNT(path, sessLoginName, scenMode, testRun, productKey);
  }
  
  @POST
  @Path("/generateRDTScript")
  @Consumes(MediaType.APPLICATION_JSON)
  public HashMap<String, String> generateRDTScript(String rdtRequestJson)
  {
    HashMap<String, String> resultMap = new HashMap<String, String>();
    try
    {
      // On success the map from createManuallyRDT_script is returned. On an exception, status
      // Failed and a reason are put into the map the variable holds at that point.
      resultMap = new GenerateRTDScript().createManuallyRDT_script(rdtRequestJson);
    } 
    catch(Exception e)
    {
    	resultMap.put("status", "Failed");
    	resultMap.put("Reason", "Exception occurs while creating script.");
      Log.stackTraceLog("ScenarioWebService", "generateRDTScript", "", "", "Exception===", e);
    }
    return resultMap;
  }
  
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getRdtDeviceData")
  @Compress
  public String getRdtDeviceData(String timeLine)
  {
    String finalString = "";
    try
    {
      // Any exception is swallowed and an empty string is returned.
      String data = new GenerateRDTData().createRDTData(timeLine);
      finalString = data;
    }
    catch(Exception e)
    {}
    
    return finalString;
  }
  
  @GET
  @Path("/isJMeterEnabled")
  public boolean isJMeterEnabled()
  {
    try
    {
      // True when the JMETER_HOME environment variable is set and not empty.
      String jmeterHome = System.getenv("JMETER_HOME");

      if (jmeterHome == null || jmeterHome.isEmpty()) 
      {
        return false;
      } 
      else 
      {
        // ENV variable exists
        return true;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "isJMeterEnabled", "", "", "Exception :- ", e);
    }
   
    return false;
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getMprofJsonData")
  @Compress
  public ArrayList<JSONObject> getMprofJsonData(@QueryParam("topoName") String topoName)
  {
    ArrayList<JSONObject> list = new ArrayList();
    try
    {
      // Returns one single-entry JSON object per .json file (suffix matched without regard to
      // case) in the monitor profile folder of topoName, mapping the name without extension to the
      // file name, e.g. {"cpu":"cpu.json"}. For a missing folder listFiles returns null, the loop
      // throws, and the reply is an empty list.
      String jsonDirPath = Config.getWorkPath()+"/mprof/"+topoName+"/json";
      File dir = new File(jsonDirPath);
      File[] files = dir.listFiles(new FilenameFilter() { 
        public boolean accept(File dir, String filename)
        { return filename.toLowerCase().endsWith(".json"); }
      } );
      
      String fileName = null;
      JSONObject jsonObj = null;
      
      for(File f: files)
      {
        String base = f.getName();
        fileName = base.substring(0, base.lastIndexOf("."));
        jsonObj = new JSONObject();
        jsonObj.put(fileName, f.getName());
        list.add(jsonObj);
      }
    }
    catch(Exception ex)
    {
      return new ArrayList();
    }
    return list;
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/convertJmeterToNSScript")
  @Compress
  public HashMap<String, String> convertJmeterToNSScript(@QueryParam("jmxName") String jmxNameSub, @QueryParam("scriptType") String scriptType,  @QueryParam("sessLoginName") String sessLoginName, @QueryParam("workprofile") String workprofile)
  {
    HashMap<String, String> jmeterDetail = null;
    try
    {
      // Converts an uploaded test plan with the migration command and returns its "-"-separated
      // output as key/value pairs from columns 0 and 1. jmxName is a path: when it has more than 8
      // "/"-separated parts, the 9th and 10th become project and subproject; otherwise both stay
      // empty.
      String[] subName = jmxNameSub.split("/");
      String projectName = "";
      String subproject = "";
      
      if(subName.length > 8)
      {
        projectName = subName[8];
        subproject = subName[9];
      }

      String scriptTypeJMeter = "";
      
      // "WebJava(HTTP/HTML)" maps to JAVA and every other script type to C.
      if(scriptType.equals("WebJava(HTTP/HTML)"))
        scriptTypeJMeter = "JAVA";
      else
        scriptTypeJMeter = "C";
   
      CmdExec objCmd = new CmdExec();
      Vector cmdOutput = new Vector();
      
      if(sessLoginName == null)
        sessLoginName = "dorrerio";
      String adminLoginName = "";
      
      if(sessLoginName.equals("dorrerio"))
        adminLoginName = "admin";
      else
        adminLoginName = sessLoginName;
      
      // The command gets the session user as -u and the same user as -a, except that the fixed
      // default account is sent as admin for -a. The reply is null when the command fails or
      // throws.
      boolean status = objCmd.getResultByCommand(cmdOutput, "nsu_migrate_jmeter_script", "-p " + projectName + " -s " + subproject + " -j " + jmxNameSub + " -t " + scriptTypeJMeter  + " -u " + sessLoginName + " -a " + adminLoginName+ " -w " + workprofile, 0, "dorrerio", null);
      
      if(status)
      {
        String[][] jmeterDetailList = rptUtilsBean.getRecFlds(cmdOutput, "", "0|1", "-");
        
        if(jmeterDetailList != null)
        {
          jmeterDetail = new HashMap<String, String>(jmeterDetailList.length);
          for(int jCount = 0; jCount < jmeterDetailList.length; jCount++)
          {
            jmeterDetail.put(jmeterDetailList[jCount][0], jmeterDetailList[jCount][1]);
          }
        }
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "convertJmeterToNSScript", "", "", "Exception===", e);
    }
    return jmeterDetail;
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/convertLR2CavissonScript")
  @Compress
  public HashMap<String, String> convertLR2DorrerioScript(@QueryParam("pathForCavScript") String paths, @QueryParam("uploadedDirName") String uploadedDirName, @QueryParam("sessLoginName") String sessLoginName, @QueryParam("overWriteScript") boolean overWriteScript)
  {
    HashMap<String, String> scriptStatusMap = new HashMap<String, String>();
    try
    {
      // Converts an uploaded script folder into a script at <test-asset path>/scripts/<name> and
      // writes a default scenario for it. paths is "project/subproject/name", and uploadedDirName
      // names the upload under a fixed temp folder. The upload must exist; an existing script is
      // refused unless overWriteScript is set, in which case it is deleted first; then the
      // converter runs as the session user.
      CmdExec objCmd = new CmdExec();
      Vector cmdOutput = new Vector();
      
      // paths holds project/subproject/scriptName
      String[] split = paths.split("/");
      // Example: paths "p/s/x" puts the script at the getTAPath result for p/s followed by
      // "/scripts/x".
      String testAssetPath = TestAssetUtility.getTAPath(sessLoginName, TestAssetUtility.getActiveWorkProfile(sessLoginName), split[0], split[1]) + "/" + "scripts";
      String scriptPath = testAssetPath + "/" + split[2];
      String uploadedZipPath = "/home/dorrerio/temp/" + uploadedDirName;
      
      File filePath = new File(uploadedZipPath);
      if(!filePath.exists())
      {
        scriptStatusMap.put("status", "false");
        scriptStatusMap.put("Msg", "Please upload LR file.");
        return scriptStatusMap;
      }
      
      File scriptPathObj = new File(scriptPath);
      
      if(scriptPathObj.exists() && overWriteScript == false)
      {
        scriptStatusMap.put("status", "false");
        scriptStatusMap.put("Msg", "Script name already exist");
        return scriptStatusMap;
      }
      else if(scriptPathObj.exists() && overWriteScript == true)
      {
        FileUtils.deleteDirectory(scriptPathObj);
      }
      
      String runAsUser = sessLoginName;
      if(runAsUser == null)
        runAsUser = "dorrerio";
      
      boolean status = objCmd.getResultByCommand(cmdOutput, Config.getWorkPath() + "/bin/nsu_lr_to_ns_script_converter", "-l " + uploadedZipPath + " -n " + scriptPath, 1, runAsUser, null);
      if(!status)
      {
        scriptStatusMap.put("status", "false");
        scriptStatusMap.put("Msg", "Error in converting script.");
      }
      else
      {
        String scriptContent = "";

        scriptStatusMap.put("status", "true");
        scriptStatusMap.put("Msg", "Script converted successfully");
        
        // Default scenario for the converted script: start immediately, ramp up and stabilize in
        // zero time, run for one minute, ramp down immediately, and a single group TOURS for the
        // script at paths with a trailing value of 1.
        scriptContent = "SCHEDULE TOURS TOURSStart START IMMEDIATELY \n"
                + "SCHEDULE TOURS TOURSRampUp RAMP_UP ALL TIME 00:00:00 LINEARLY \n"
                + "SCHEDULE TOURS TOURSStabilize STABILIZATION TIME 00:00:00 \n"
                + "SCHEDULE TOURS TOURSDuration DURATION TIME 00:01:00 \n"
                + "SCHEDULE TOURS TOURSRampDown RAMP_DOWN ALL IMMEDIATELY \n"
                + "SCHEDULE_BY GROUP \n"
                + "PROF_PCT_MODE NUM \n"
                + "SGRP TOURS NA NA Internet 0 "+ paths +" 1";

        BufferedWriter output = null;
        
        // A write failure here is swallowed after the writer is closed, so status stays true even
        // when the .conf was not written.
        try
        {
        TestAssetUtility utility = new TestAssetUtility();
        String[] pathDetails = paths.split("/");
        String confFilePath = TestAssetUtility.getTAPath(sessLoginName, TestAssetUtility.getActiveWorkProfile(sessLoginName), pathDetails[0], pathDetails[1])
                + "scenarios/" + pathDetails[2] + ".conf";
        File file = new File(confFilePath);
        output = new BufferedWriter(new FileWriter(file));
        output.write(scriptContent);
        output.flush();
        output.close();
        }
        catch(Exception ex)
        {
          if(output != null)
          {
            output.flush();
            output.close();
          }
        }
      }
      // After a conversion attempt the upload is force-deleted whether or not it succeeded; the
      // early returns above leave it in place.
      FileUtils.forceDelete(filePath);
    }
    catch(Exception e)
    {
      scriptStatusMap.put("status", "false");
      scriptStatusMap.put("Msg", "Exception in converting script.");
    }
    return scriptStatusMap;
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/har2CavissonScript")
  @Compress
  public HashMap<String, String> har2DorrerioScript(@QueryParam("scriptInfo") String scriptInfo, @QueryParam("sessLoginName") String sessLoginName, 
          @QueryParam("scriptType") String scriptType, @QueryParam("autoSplit") String autoSplit, @QueryParam("Transaction") String transaction,
          @QueryParam("CreateSinglePageForEachUrl") String createSinglePageForEachUrl, @QueryParam("uploadedDirName") String uploadedDirName, @QueryParam("overWriteScript") boolean overWriteScript, @QueryParam("workprofile") String workprofile)
  {
    HashMap<String, String> scriptStatusMap = new HashMap<String, String>();
    try
    {
      // Converts an uploaded archive into a script under the user's work profile. An existing
      // script is refused unless overWriteScript is set, in which case it is deleted; the upload
      // must exist; then the converter runs as the session user.
      CmdExec objCmd = new CmdExec();
      Vector cmdOutput = new Vector();
      if(sessLoginName == null)
        sessLoginName = "dorrerio";
      String userWorkProfile = sessLoginName +"/" + workprofile;
      String scriptName = "";
      
      // scriptInfo is "project/subproject/name", e.g. "p/s/x" puts the script at
      // workspace/<user>/<workprofile>/<fixed folder>/p/s/scripts/x.
      if(scriptInfo.indexOf("/") != -1)
        scriptName = scriptInfo.split("/")[2];
      String uploadedZipPath = "/home/dorrerio/temp/" + uploadedDirName;
      
      String scriptPath = Config.getWorkPath() + "/workspace/" +  userWorkProfile + "/dorrerio/" + scriptInfo.split("/")[0] + "/" + scriptInfo.split("/")[1] + "/scripts/" + scriptName; 
      
      File scriptPathObj = new File(scriptPath);
      
      if(scriptPathObj.exists() && overWriteScript == false)
      {
        scriptStatusMap.put("status", "false");
        scriptStatusMap.put("Msg", "Script name already exist");
        return scriptStatusMap;
      }
      else if(scriptPathObj.exists() && overWriteScript == true)
      {
        FileUtils.deleteDirectory(scriptPathObj);
      }
      
      File filePath = new File(uploadedZipPath);
      
      if(!filePath.exists())
      {
        scriptStatusMap.put("status", "false");
        scriptStatusMap.put("Msg", "Please upload har file.");
        return scriptStatusMap;
      }
      boolean status = objCmd.getResultByCommand(cmdOutput, "nsu_har_to_cav_script", "-p " + scriptInfo + " -d " + uploadedZipPath + " -t '" + scriptType + " -w " + userWorkProfile + "' -m " + autoSplit + " -x " + transaction + " -u " + createSinglePageForEachUrl, 1, sessLoginName, null);
      
      for (Object object : cmdOutput) 
      {
        String str = object.toString().trim();
        
        // An output line starting with "Exception" or with the missing-file message is returned as
        // the error, and the upload is kept; otherwise the upload folder is deleted after the
        // status is set.
        if(str.startsWith("Exception") || str.startsWith("Har file not present in uploaded zip"))
        {
          scriptStatusMap.put("status", "false");
          scriptStatusMap.put("Msg", str);
          return scriptStatusMap;
        }
      }
      
      if(status)  
      {
        scriptStatusMap.put("status", "true");
        scriptStatusMap.put("Msg", "Script Converted Successfully");
      }
      else
      {
        scriptStatusMap.put("status", "false");
        scriptStatusMap.put("Msg", "Error in shell execution");
      }
      FileUtils.deleteDirectory(filePath);
    }
    catch(Exception e)
    {
      scriptStatusMap.put("status", "false");
      scriptStatusMap.put("Msg", "Exception in creating sript");
    }
    
    return scriptStatusMap;
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/convertPostman2CavissonScript")
  @Compress
  public HashMap<String, Object> convertPostman2DorrerioScript(@QueryParam("pathForPostScript") String paths, @QueryParam("uploadedDirName") String uploadedDirName, @QueryParam("sessLoginName") String sessLoginName, @QueryParam("scriptType") String scriptType, @QueryParam("overwrite") String overwrite, @QueryParam("skip") String skip, @QueryParam("workspaceName") String workspaceName, @QueryParam("profile") String profile)
  {
    HashMap<String, Object> scriptStatusMap = new HashMap<String, Object>();
    String scriptList = "";
    
    try
    {
      // Converts an uploaded collection into scripts under
      // workspace/<workspaceName>/<profile>/<fixed folder>/<paths>/scripts. If that scripts folder
      // is missing, the reply comes back at once without running the converter.
      CmdExec objCmd = new CmdExec();
      Vector cmdOutput = new Vector();
      
      String runAsUser = sessLoginName;
      if(runAsUser == null)
        runAsUser = "dorrerio";
        
      String sessLoginName1 = workspaceName + "/" + profile;
      
      String scriptsPath = "";
      String uploadedZipPath = "";
      
      scriptsPath = Config.getWorkPath() + "/workspace/" + sessLoginName1 + "/dorrerio/" + paths + "/scripts";
      
      uploadedZipPath = "/home/dorrerio/temp/" + uploadedDirName;
      File file1 = new File(uploadedZipPath);
      
      File pathObj = new File(scriptsPath);
      
      if(!pathObj.exists()) // check if the scripts directory exists or not 
      {
        scriptStatusMap.put("status", "true");
        scriptStatusMap.put("Msg", "Error in converting Script");
        
        return scriptStatusMap;
      }
      
      if(!file1.exists())
      {
        file1.delete();
      }
      // The converter gets the work profile, the target path, the upload, the overwrite and skip
      // flags, the session user and the quoted script type, and runs as the session user or the
      // fixed account.
      boolean status = objCmd.getResultByCommand(cmdOutput, "nsu_postman_to_cav_script", " -w " + sessLoginName1 + " -p " + paths + " -d " + uploadedZipPath + " -o " + overwrite + " -s " + skip + " -u " + sessLoginName + " -t '" + scriptType + "'", 1, runAsUser, null);
      for (Object object : cmdOutput) 
      {
        String str = object.toString().trim();
        
        // A line starting "Error: Scripts already exists -" returns the names between its square
        // brackets as ScriptList. Any other line containing Error or Exception returns its fourth
        // "|"-separated field as Msg; a shorter line throws and the outer catch gives the generic
        // message.
        if(str.startsWith("Error: Scripts already exists -")) 
        {
          scriptList = str.substring(str.indexOf("[") + 1, str.indexOf("]")); 
          
          scriptStatusMap.put("status", "false");
          scriptStatusMap.put("Msg", "Error: Script already exists");
          scriptStatusMap.put("ScriptList", scriptList);
          return scriptStatusMap;
        }
        else if(str.contains("Error") || str.contains("Exception"))
        {
          scriptStatusMap.put("status", "false");
          scriptStatusMap.put("Msg", str.trim().split("\\|")[3]);
          return scriptStatusMap;
        }
      }
      
      if(status)
      {
        scriptStatusMap.put("status", "true");
        scriptStatusMap.put("Msg", "Script Converted Successfully");
        
        // On success the mapping file next to the upload, named upload path plus ".txt", supplies
        // the collection-to-script pairs; without it the reply reports an invalid upload.
        String mappingFileName = uploadedZipPath +  ".txt"; 
        HashMap<String, String> collScriptMap = new HashMap<String, String>();
        File mappingFile = new File(mappingFileName);

        if(mappingFile.exists())
        {
          try
          {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(mappingFileName));

            String line = "";

            while((line = bufferedReader.readLine()) != null) 
            {
              // Each mapping line is split on ":", and the first two fields are used, e.g.
              // "Orders:orderScript" maps Orders to orderScript. A line without a colon throws and
              // is reported as a read error.
              String[] collectionScriptName = line.split(":");
              collScriptMap.put(collectionScriptName[0], collectionScriptName[1]);
            }
            scriptStatusMap.put("CollScriptMap", collScriptMap);
            FileUtils.deleteDirectory(file1);
            return scriptStatusMap;
          }
          catch(Exception e)
          {
            scriptStatusMap.put("status", "false");
            scriptStatusMap.put("Msg", "Exception in reading Collection Script mapping file");
            return scriptStatusMap;
          }
        }
        else
        {
          scriptStatusMap.put("status", "false");
          scriptStatusMap.put("Msg", "Invalid File Uploaded");
          collScriptMap.put("No Collection", "No Script");
          scriptStatusMap.put("CollScriptMap", collScriptMap);
          return scriptStatusMap;
        } 
      }
      else
      {
        scriptStatusMap.put("status", "false");
        scriptStatusMap.put("Msg", "Error in shell execution");
        return scriptStatusMap;
      }
    }
    catch(Exception e)
    {
      scriptStatusMap.put("status", "false");
      scriptStatusMap.put("Msg", "Exception in creating script");
      return scriptStatusMap;
    }
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getSslCertList")
  @Compress
  public ArrayList getSslCertList()
  {
    // Lists certificate names in the cert folder: plain files by name, and files in its custom
    // subfolder as "custom/<name>". Other subfolders are left out.
    ArrayList<String> certList = new ArrayList<String>();
    String netStormCertPath = Config.getWorkPath()+"/cert/"; 
    File root = new File(netStormCertPath);
    for(String str: root.list()) {
      File f = new File(root, str);
      if(f.isFile())
        certList.add(str);
      if(f.isDirectory()) {
        if(f.getName().equals("custom")) {
          for(String custom: f.list())
            certList.add("custom/" + custom);
        }
      }
    }
    return certList;
  }
  
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/copyBlobFile")
  public boolean copyBlobFile(String fileName)
  {
    try
    {
      // Stages a file or folder in the webapps temp folder as root; the filename query parameter
      // takes priority over the body. A folder is zipped into <name>.zip there (the command
      // changes into the folder and zips "." recursively), and a file is copied. Both paths pass
      // through rptUtilsBean.quote.
      String finalFileName = (info.getQueryParameters().getFirst("filename")== null)? fileName : info.getQueryParameters().getFirst("filename");
      CmdExec objCmd = new CmdExec();
      String tempDirPath = Config.getWorkPath() + "/webapps/netstorm/temp/";
      String mvCommandArg = "cp";
      File scriptPathObj = new File(finalFileName);
      if(scriptPathObj.isDirectory() && scriptPathObj.exists())
      {
        String zipFilePath = tempDirPath + scriptPathObj.getName() + ".zip";
        Vector cmdOutput = new Vector();
        boolean status = objCmd.getResultByCommand(cmdOutput, "cd", rptUtilsBean.quote(finalFileName) + ";zip -r " + rptUtilsBean.quote(zipFilePath) + " .", 1, "root", null);
        if(status)
          return true;
        else
          return false;
      }
      else
      {
      
        Vector cmdOutput = new Vector();
        boolean status = objCmd.getResultByCommand(cmdOutput, mvCommandArg, rptUtilsBean.quote(finalFileName) + " " + tempDirPath, 1, "root", null);
        if(status)
          return true;
        else
          return false;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "copyBlobFile", "", "", "Exception :- ", e);
    }
    return false;
  }
 
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getVuserRefresh")
  @Compress
  public JSONObject getVuserRefresh(VUserActionDto object)
  {
    JSONObject json = new JSONObject();
    
    try
    {
      // Merges the virtual-user summary with the per-group user list, which is fetched only when a
      // group or generator is selected (either id is not "-1"). status is true only if both
      // lookups report true. msg joins the summary message and the group message, adding the
      // latter only when its trimmed text differs. An exception leaves whatever keys were already
      // set.
      boolean overallResult = true;
      StringBuilder totalMsg = new StringBuilder();
      
      ScenVuserUtility vUsrObj = new ScenVuserUtility();
      JSONObject summaryObj = vUsrObj.getVuserSummaryData(object);
      
      json.put("s", summaryObj.get("s"));
      json.put("ek", summaryObj.get("ek"));
      overallResult = (boolean) summaryObj.get("status");
      
      totalMsg.append(summaryObj.get("msg") + "\n\r");
      
      if (!object.getSelGrpId().equals("-1") || !object.getSelGenId().equals("-1")) {
        JSONObject vuserGrpObj = vUsrObj.getVUserListByGroup(object);
        
        json.put("v", (JSONArray) vuserGrpObj.get("v"));
        
        boolean temp = (boolean) vuserGrpObj.get("status");
        overallResult = temp && overallResult;
        
        if(!summaryObj.get("msg").toString().trim().equals(vuserGrpObj.get("msg").toString().trim()))
        totalMsg.append(vuserGrpObj.get("msg"));
      }
      
      if(overallResult)
        json.put("status", true);
      else
        json.put("status", false);
      json.put("totInfo", summaryObj.get("totInfo"));
      
      json.put("msg", totalMsg.toString());
    }
    catch(Exception ex)
    {
      Log.stackTraceLog("ScenarioWebService", "getVuserRefresh", "", "", "Exception===", ex);
    }
    
    return json;
  }
  

/**
 * REST endpoints for scenario operations: virtual user actions, version control,
 * response load, Android and ADB device handling, and YAML scenario files.
 */


  @POST
  @Produces("application/json")
  @Path("/getVuserSummary")
  @Compress
  public JSONObject getVuserSummary(VUserActionDto vUserActionDto) {
      // Returns the summary JSON from ScenVuserUtility unchanged; there is no exception handling,
      // so failures reach the runtime.
      ScenVuserUtility scenVuserUtility = new ScenVuserUtility();
      JSONObject vUserSummaryObj = scenVuserUtility.getVuserSummaryData(vUserActionDto);
      
      return vUserSummaryObj;
  }
	
  @POST
  @Produces("application/json")
  @Path("/applyVuserAction")
  @Compress
  public JSONObject applyVuserAction(VUserActionDto vUserActionDto) {
      ScenVuserUtility scenVuserUtility;
      JSONObject vUserActionsObj = new JSONObject();

      // Applies the virtual-user action described by the DTO and returns its result, or an empty
      // JSON object on an exception.
      try
      {
      	scenVuserUtility = new ScenVuserUtility();
      	vUserActionsObj = scenVuserUtility.applyAndGetVUserAction(vUserActionDto);
      }
      catch(Exception ex)
      {
      	Log.stackTraceLog("ScenarioWebService", "applyVuserAction", "", "", "Exception===", ex);
      }

      return vUserActionsObj;
  }
    
  @POST
  @Produces("application/json")
  @Path("/getVUserListByGroup")
  @Compress
  public JSONObject getVUserListByGroup(VUserActionDto vUserActionDto) {
      ScenVuserUtility scenVuserUtility;
      JSONObject vUsersObj = new JSONObject();
      JSONObject totInfo    = new JSONObject();

      // Two lookups run per call: the summary supplies totInfo, which is added to the per-group
      // user list that is returned.
      scenVuserUtility = new ScenVuserUtility();
      totInfo = scenVuserUtility.getVuserSummaryData(vUserActionDto);
      vUsersObj = scenVuserUtility.getVUserListByGroup(vUserActionDto);
      vUsersObj.put("totInfo", totInfo.get("totInfo"));
      return vUsersObj;
  }
    
  @POST
  @Produces("application/json")
  @Path("/versionControl/{var}")
  public HashMap<String, Object> getVersionControlData(VersionControlDTO vcDTO,@PathParam("var") String pathparams){
      // Runs the version-control query named by the path segment: LOGS, DIFF, FILES,
      // MODIFIED_FILES, TEST (credential check), plus REVERT and SHOW, which call getDiff like
      // DIFF. An unknown segment returns an empty map.
      HashMap verCon = new HashMap();
     
    try{
      VersionControlUtility versionControlUtility = new VersionControlUtility();
      // The password type and the decrypted password go into static GitExec fields, so the block
      // holds the GitExec class lock while setting them and running the query; concurrent requests
      // cannot change the credentials between those steps.
      synchronized (GitExec.class)
      {
      GitExec.passType = vcDTO.getPassType();
      GitExec.pass = GitExec.decryptEncryptPass(vcDTO.getPassValue());
      if(pathparams.equals("LOGS")){
          verCon = versionControlUtility.getVersionLogs(vcDTO);
      }else if(pathparams.equals("DIFF")){
          verCon = versionControlUtility.getDiff(vcDTO); 
      }
      else if(pathparams.equals("FILES")){
          verCon = versionControlUtility.getModifiedFilesForDropDown(vcDTO); 
          
      }else if(pathparams.equals("REVERT")){
         verCon = versionControlUtility.getDiff(vcDTO);
         
      }else if(pathparams.equals("SHOW")){
          verCon = versionControlUtility.getDiff(vcDTO);
      }else if(pathparams.equals("MODIFIED_FILES")){
    	  verCon = versionControlUtility.getModifiedFilesStatus(vcDTO);
      }
      /** Checks the given credentials **/
      else if(pathparams.equals("TEST")){
    	  verCon = versionControlUtility.authorizeCredentials(vcDTO);
      }
      }
    }
    catch(Exception e)
    {
    	Log.stackTraceLog("ScenarioWebService", "getVersionControlData", "", "", "Exception===", e);
    }
    return verCon;
  }

  @GET
  @Produces("application/json")
  @Path("/isDownloadDirectory")
  public JSONObject isDownloadDirectory() {
      
      // Reports whether path is a folder (isRbuLogs) and whether it has a downloads subfolder
      // (isRbuDownloadsDir). path is required, since new File(null) throws.
      String ns_wdir = info.getQueryParameters().getFirst("path");
      JSONObject ret = new JSONObject();


      File file = new File(ns_wdir);
      boolean exists = file.isDirectory();
      String ns_wDir=null;
     
      if(exists==true){
          ns_wDir = ns_wdir+"/downloads";
          file = new File(ns_wDir);
          ret.put("isRbuLogs", true);
          if(file.isDirectory()){
              ret.put("isRbuDownloadsDir", true);
          }else{
              ret.put("isRbuDownloadsDir", false);
          }
      }else{
          ret.put("isRbuDownloadsDir", false);
          ret.put("isRbuLogs", false);
      }
      
      return ret;

  }

    @GET
    @Produces("application/json")
    @Path("/getResponseLoad")
    public JSONObject getResponseLoad() {
        // Returns the response-load JSON for the user and scenario from ScenarioUtility.
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.getResponseLoad(info.getQueryParameters().getFirst("userName"),
                info.getQueryParameters().getFirst("scenName"));
    }

    @GET
    @Produces("application/json")
    @Path("/getSystemResponseLoad")
    public JSONObject getSystemResponseLoad() {
        // Returns the system-wide response-load JSON; no request values are read.
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.getSystemResponseLoad();
    }

    @POST
    @Produces("application/json")
    @Path("/setUserDefinedResponseLoadData")
    public String setUserDefinedResponseLoadData(String pathapram) {
        // Stores the raw body as user-defined response load data for userName.
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.setUserDefinedResponseLoadData(info.getQueryParameters().getFirst("userName"),pathapram);
    }

    @GET
    @Produces("application/json")
    @Path("/resetResponseLoadData")
    public String resetResponseLoadData() {
        // Resets the response load data of the user and scenario through ScenarioUtility.
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.resetResponseLoadData(info.getQueryParameters().getFirst("userName"),
                info.getQueryParameters().getFirst("scenName"));
    }

    @POST
    @Produces("application/json")
    @Path("/deleteUserDefinedResponseLoadData")
    public String deleteUserDefinedResponseLoadData(String pathapram) {
        // Deletes the user-defined response load data described by the raw body for userName.
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.deleteUserDefinedResponseLoadData(info.getQueryParameters().getFirst("userName"),pathapram);
    }

    @GET
    @Produces("application/json")
    @Path("/getControllerNameList")
    public JSONArray getControllerNameList(String pathparam) 
    {
      JSONArray ret = new JSONArray();
      try
      {
        // Lists controller names. With both a topology and a server, the listing runs on that
        // server through the server admin command and falls back to the local listing if that
        // fails; in every other case it runs locally. topologyName and serverName are both
        // required, since equals is called on them.
        String topologyName = info.getQueryParameters().getFirst("topologyName");
        String serverIp = info.getQueryParameters().getFirst("serverName");
        
        CmdExec cmdexec = new CmdExec();
        Vector  result = new Vector();
        int ii = 0;

        if(!topologyName.equals("")) //In case of topology
        { 
          if(!serverIp.equals("")) //With server name parameter
          {
            boolean status = cmdexec.getResultByCommand(result, "nsu_server_admin", " -s "+ serverIp + " -c nsu_show_all_netstorm", 0, "dorrerio", null);
            
            if(!status)
            {
              cmdexec.getResultByCommand(result, "nsu_show_all_netstorm", "", 0, "dorrerio", null); //Without server name parameter
            }
          }
          else
          {
            result = cmdexec.getResultByCommand("nsu_show_all_netstorm", "", 0, "dorrerio", null); //Without server name parameter
          } 
        }
        else
        {
          result = cmdexec.getResultByCommand("nsu_show_all_netstorm", "", 0, "dorrerio", null); //Without server name parameter
        }
  
        for(ii = 0; ii < result.size(); ii++)
        {
          String line = result.get(ii).toString();
  
          // Header, ERROR and Connecting lines are skipped. The text before the first "|" of each
          // other line is used as both label and value, e.g. "ctrl1|x|y" gives {label: ctrl1,
          // value: ctrl1}.
          if(line.startsWith("ControllerName") || line.startsWith("ERROR") || line.startsWith("Connecting"))
            continue;

          JSONObject data = new JSONObject();  
          String fields[] = line.split("\\|", 2);
           
          data.put("label", fields[0]);
          data.put("value", fields[0]);
  
          ret.add(data);
        }
      }
      catch(Exception ex)
      { 
         Log.stackTraceLog("ScenarioWebService", "getControllerNameList", "", "", "Exception===", ex);
      }

      return ret;
    }


    @GET
    @Produces("application/json")
    @Path("/isSecLvlAuth")
    public JSONObject isSecLvlAuth() 
    {
      String productKey = info.getQueryParameters().getFirst("productKey");
        
      // Delegates to ScenarioUtility.isSecLvlAuth with no arguments.
      ScenarioUtility scenarioUtility = new ScenarioUtility();
      return scenarioUtility.isSecLvlAuth();
    }

    @POST
    @Produces("application/json")
    @Path("/secLvlAuth")
    public JSONObject secLvlAuth(String pathparam) throws ParseException
    {
      // Expects a JSON body with a pass field; bad JSON throws ParseException and a missing field
      // throws out of the method.
      JSONParser parser = new JSONParser();
      JSONObject json_obj = (JSONObject) parser.parse(pathparam);
      
      String pass = json_obj.get("pass").toString();

      ScenarioUtility scenarioUtility = new ScenarioUtility();
      return scenarioUtility.secLvlAuth(pass);
    }

    @POST
    @Produces("application/json")
    @Path("/saveSecLvlAuthData")
    public JSONObject saveSecLvlAuthData(String pathparam) throws ParseException
    {
      JSONObject ret = null;
      // Parses the body and hands the whole object to saveSecLvlAuthData; parse errors are thrown
      // to the caller.
      JSONParser parser = new JSONParser();
      JSONObject json_obj = (JSONObject) parser.parse(pathparam);
      ScenarioUtility scenarioUtility = new ScenarioUtility();
      ret = scenarioUtility.saveSecLvlAuthData(json_obj);

      return ret;
    }
    
    @GET
    @Produces("application/json")
    @Path("/getAndroidDeviceInfo")
    public JSONObject getAndroidDeviceInfo() throws ParseException
    {
      // Lists Android devices from "adb devices" run as root. The reply has Status Success and one
      // object per device, or Status Error with a no-device object.
      String adbexe="adb";
      String args = "devices";
      String waitForExecution = "1";
      String cavUsr = "root";
      String workingDir = null;
      HashMap<String,ArrayList> deviceDetails =new HashMap<String, ArrayList>();
      String mergedValue = "";
      JSONArray arr= new JSONArray();
      JSONObject finalResponse = new JSONObject();
      
      CmdExec ce = new CmdExec();
      Vector result  = ce.getResultByCommand(adbexe,args,Integer.parseInt(waitForExecution),cavUsr,workingDir); 
      
      // Each line after the header "List of devices attached" of the form "id<TAB>state" becomes a
      // device. Lines that do not split into exactly two tab-separated parts are skipped.
      if(result.size() > 1 && result.get(0).toString().startsWith("List of devices attached"))  // Header line followed by at least one device line
      {
        for(int i=1;i<result.size();i++) //Skip the header line
        {
          String tempRes[]= result.get(i).toString().split("\t");
          if(tempRes.length == 2) //Should be two parts
          {
            // The list for each id holds state, model and version in that order, and is read back
            // by index 0 to 2 when the reply is built.
            ArrayList<String> dt= new ArrayList<String>();
            dt.add(tempRes[1]);  
            deviceDetails.put(tempRes[0], dt);
           
            if(tempRes[1].equals("device"))
            {
              // For a ready device the two getprop calls are chained with && in one command line,
              // so the output has two lines when both succeed; a device in any other state gets
              // "-" for model and version.
              String tempArgs = "-s " + tempRes[0]+" shell getprop ro.product.model && adb -s " + tempRes[0] + " shell getprop ro.build.version.release";
              Vector tempresult  = new CmdExec().getResultByCommand("adb",tempArgs,Integer.parseInt(waitForExecution),cavUsr,workingDir); 
              // Both properties must come back, one line each; anything else records "-" for both.
              if(!tempresult.isEmpty()&& tempresult.size() == 2) // Model and version were obtained
              {
                dt.add(tempresult.get(0).toString());
                dt.add(tempresult.get(1).toString());
              }
              else //Error if specific details is not obtained
              {
                dt.add("-");
                dt.add("-");
              }
            }
            else //Details cannot be read from a device that is not ready
            {
              dt.add("-");
              dt.add("-");
            }
          }
        }
      }
      else //Unexpected output of device
      {
        // With unexpected output this error object is added, and since no devices were found the
        // no-device object and Status Error follow as well.
        JSONObject errordevice= new JSONObject();
        errordevice.put("Error","Command Execution problem");
        arr.add(errordevice);
      }
      JSONObject device= new JSONObject();
      if(deviceDetails.size()>0)   // Generate Data Accordingly if Device Found
      {
        for (Map.Entry<String, ArrayList> entry : deviceDetails.entrySet()) 
        {
          device.put("Device_id",entry.getKey());
          device.put("Device_Name",entry.getValue().get(0));
          device.put("Device_Model",entry.getValue().get(1));
          device.put("Device_Version",entry.getValue().get(2));
          device.put("proxyPort", "");
          arr.add(device);
          device= new JSONObject();
          
          finalResponse.put("Status", "Success");
        }
        
      }
      else
      {
          device.put("Error","No device Found");
          arr.add(device);
          finalResponse.put("Status", "Error");
      }
      
      finalResponse.put("Data", arr);
      return finalResponse;
    }
    
    @POST
    @Produces("application/json")
    @Path("/addDeviceAdb")
    public JSONObject addDeviceAdb(String pathparam) throws ParseException  // Connects to a device over adb and reads its details
    {
      // Connects to a device over the network with "adb connect ip:port" and returns its details.
      // Host and port come from the JSON body; if either fails isShellSafe, nothing is run and the
      // general error is returned.
      JSONParser parser = new JSONParser();
      JSONObject postRequest = (JSONObject) parser.parse(pathparam);
      
      String adbexe="adb";
      String HostIp = postRequest.get("ip").toString();
      String portNo = postRequest.get("port").toString();
      String args = "connect " + HostIp + ":" + portNo;
      String waitForExecution = "1";
      String cavUsr = "root";
      String workingDir = null;
      
      CmdExec ce = new CmdExec();
      // an unsafe ip or port is not run: it gets the general error below
      Vector result  = isShellSafe(HostIp) && isShellSafe(portNo) ? ce.getResultByCommand(adbexe,args,Integer.parseInt(waitForExecution),cavUsr,workingDir) : new Vector(); 
      
      JSONObject tempJ = new JSONObject();
      
      // Vector.contains compares whole output lines, so a line must be exactly "connected to
      // ip:port". After a short pause, model and version are read the same way as in
      // getAndroidDeviceInfo.
      if(result.contains("connected to "+ HostIp + ":" + portNo)) 
      {
        // Generate Command for Getting Device Information
        String tempArgs = "-s " + HostIp + ":" + portNo + " shell getprop ro.product.model && adb -s " + HostIp + ":" + portNo + " shell getprop ro.build.version.release";
        
        try
        {
          Thread.currentThread().sleep(100); //Give the device a moment before querying its details
        }
        catch(Exception ex)
        {
          Log.stackTraceLog("ScenarioWebService", "addDeviceAdb", "", "", "Exception===", ex);
        }
        
        CmdExec ce1 = new CmdExec();
        Vector detailResult  = ce1.getResultByCommand(adbexe,tempArgs,Integer.parseInt(waitForExecution),cavUsr,workingDir);
        
        if(detailResult.size() == 2 )
        {
          String devicName =detailResult.get(0).toString();
          
          tempJ.put("Device_Version", detailResult.get(1).toString());
          tempJ.put("Device_Model", devicName);
          tempJ.put("Device_id", HostIp+":"+portNo);
          tempJ.put("proxyPort", "");
          tempJ.put("status", "success");
          tempJ.put("info", "Device Successfully connected");
        }
        else
        {
          tempJ.put("Device_Version", "-");
          tempJ.put("Device_Model", "-");
          tempJ.put("Device_id", HostIp+":"+portNo);
          tempJ.put("proxyPort", "");
          tempJ.put("status", "erro");
          tempJ.put("info", "Error while getting device detail!");
          
        }
      }
      // An "already connected" line gives an error result with the device fields set to "-".
      if(result.contains("already connected to "+ HostIp + ":" + portNo))
      {
        tempJ.put("Device_Version", "-");
        tempJ.put("Device_Model", "-");
        tempJ.put("Device_id", "-");
        tempJ.put("proxyPort", "");
        tempJ.put("status", "error");
        tempJ.put("info", "Device already connected!");
        
      }
      // Any other outcome, including a rejected host or port, gets the general connection error.
      if(tempJ.isEmpty())     //General Error Message  
      {
        tempJ.put("Device_Version", "-");
        tempJ.put("Device_Model", "-");
        tempJ.put("Device_id","-");
        tempJ.put("proxyPort", "");
        tempJ.put("status", "error");
        tempJ.put("info", "Error while connecting!");
      }
      return tempJ;
    }
    
    @POST
    @Produces("application/json")
    @Path("/addDeviceDetailFile")
    public JSONObject addDeviceDetailFile(String pathparam) throws ParseException
    {
      // Passes the DeviceListDetail and PathToScript arrays from the body to
      // saveDeviceDetailToFile and returns its status; any failure gives Status error.
      JSONObject finalResponse = new JSONObject();
      try
      {
        JSONParser parser = new JSONParser();
        JSONObject deviceDetail = (JSONObject) parser.parse(pathparam);
      
        String[] deviceDet = ((ArrayList<String>) deviceDetail.get("DeviceListDetail")).toArray(new String[0]);
        String[] pathToScript = ((ArrayList<String>) deviceDetail.get("PathToScript")).toArray(new String[0]);
        
        GenerateRDTData tr = new GenerateRDTData();
        
        finalResponse.put("Status", tr.saveDeviceDetailToFile(deviceDet,pathToScript));
      }
      catch(Exception ex)
      {
        Log.stackTraceLog("ScenarioWebService", "addDeviceDetailFile", "", "", "Exception===", ex);
        finalResponse.put("Status", "error");
      }

      return finalResponse;
    }
    
    @Path("/saveYmlConfiguration")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject saveYMLConfiguration(String yamlDetails) 
    {
      // Saves YAML for "project/subproject/name" as scenarios/<name>/scenario.yaml, creating the
      // folder, and when isExecute is true converts it and starts a test. isExecute must be
      // present in the body, since unboxing a null Boolean throws, which is reported as a parse
      // error.
      JSONObject response = new JSONObject();
      try
      {
        JSONParser parser = new JSONParser();
        JSONObject postRequest = (JSONObject) parser.parse(yamlDetails);
        String testName = (String)postRequest.get("testName");
        String yamlConfigurationData = (String)postRequest.get("ymlConfiguration");
        String userName = (String)postRequest.get("userName");
        boolean executeNow = false;

        String role = (String)postRequest.get("role");
        String grpName = (String)postRequest.get("productKey");
        String param = (String) postRequest.get("param");
        boolean isExecute = (Boolean) postRequest.get("isExecute");
        
        TestAssetUtility tAUtil = new TestAssetUtility();
        String testDetails[] = testName.split("/");
        String taPath = tAUtil.getTAPath(userName, tAUtil.getActiveWorkProfile(userName), testDetails[0], testDetails[1]);
        // mkdir creates only the last level, so the scenarios folder must already exist.
        // FileWriter then replaces any earlier scenario.yaml.
        File folderPath = new File(taPath + "scenarios/" + testDetails[2]);
        if(!folderPath.exists())
          folderPath.mkdir();
        File file = new File(taPath + "scenarios/" + testDetails[2] + "/" + "scenario.yaml");
        if(!file.exists())
          file.createNewFile();
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter bufferWriter = new BufferedWriter(fileWriter);
        bufferWriter.write(yamlConfigurationData);
        bufferWriter.close();

        String binPath = "nsu_yaml_to_cav_script";
        // Converter options: -p test name, -u user, "-f c" when the configured script type is "C",
        // and -s "<user>/<active profile>" with the fixed default account shown as admin.
        String cmdArgs = "-p " + testName + " -u " + userName + ((Config.getValue("netstorm.script.type").equals("C"))?" -f c ":"") + " -s " + (userName.trim().equals("dorrerio")?"admin":userName)+"/"+tAUtil.getActiveWorkProfile(userName);
        
        if(isExecute)
        {
          Vector resultYaml = new Vector();
          CmdExec cmdExecutor = new CmdExec();
          boolean status = cmdExecutor.getResultByCommand(resultYaml, binPath, cmdArgs, 0, "dorrerio", null);
          if(!status)
          {
            response.put("success", "false");
            response.put("msg", "Error in Executing Test.");
          }
          else
          {
            String result = "";
            String scName = ""; 
            // The last output line holds the generated scenario name
            for(int i = 0; i < resultYaml.size(); i++)
            {
              result = (resultYaml.get(i)).toString().trim();
              scName = result;
            }

            // The last output line is taken as the generated scenario name and started in mode 0
            // with test name "YamlTest" and no forced start. A result containing the error marker
            // is reported as failure. On success msg is "<result>|<scenario>" and a fixed temp
            // folder of YAML files is removed.
            ScenRequestParam reqParam = new ScenRequestParam();
            reqParam.setScenMode("0");
            reqParam.setScenName(scName);
            reqParam.setUserName(userName);

            ScenKeywordData scd = new ScenKeywordData();
            String methodName = "YamlTest";
            String testRes = scd.startTest(reqParam, methodName, executeNow, role, grpName, param, false);

            if(testRes.contains("CavErr"))
            {
              response.put("success", "false");
              response.put("msg", testRes);
            }
            else
            {
              response.put("success", "true");
              response.put("msg", testRes + "|" + scName);

              FileUtils.deleteDirectory(new File("/home/dorrerio/temp/yamlFiles"));
            }
          }
        }
        else
        {
          response.put("success", "true");
          response.put("msg", "YAML saved successfully.");
        }
      }
      catch(Exception ex)
      {
        response.put("success", "false");
        response.put("msg", "Error in parsing data.");
        Log.stackTraceLog("ScenarioWebService", "saveYMLConfiguration", "", "", "Exception===", ex);
      }
      return response;
    }

    @Path("/newFolder")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject createYMLFolder(String JSONString) 
    {
      // Creates scenarios/<name> for "project/subproject/name" when it is missing; mkdir creates
      // only that last level.
      JSONObject response = new JSONObject();
      try
      {
        JSONParser parser = new JSONParser();
        JSONObject postRequest = (JSONObject) parser.parse(JSONString);
        String testName = (String)postRequest.get("testName");
        String userName = (String)postRequest.get("userName");

        TestAssetUtility tAUtil = new TestAssetUtility();
        String testDetails[] = testName.split("/");
        String taPath = tAUtil.getTAPath(userName, tAUtil.getActiveWorkProfile(userName), testDetails[0], testDetails[1]);
        File folderPath = new File(taPath + "scenarios/" + testDetails[2]);
        if(!folderPath.exists())
          folderPath.mkdir();
        response.put("success", "true");
        response.put("msg", "Folder created successfully.");
      }
      catch(Exception ex)
      {
        response.put("success", "false");
        response.put("msg", "Error in Uploading File.");
        Log.stackTraceLog("ScenarioWebService", "createYMLFolder", "", "", "Exception===", ex);
      }
      return response;
    }

    @POST
    @Path("/validateYML")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject validateYML(String JSONString) 
    {
      // Success depends only on the body parsing as a JSON object; ymlConfiguration is read from
      // it.
      String yamlConfigurationData = "";
      JSONObject response = new JSONObject();
      try
      {
        JSONParser parser = new JSONParser();
        JSONObject postRequest = (JSONObject) parser.parse(JSONString);
        yamlConfigurationData = (String)postRequest.get("ymlConfiguration");
        
        response.put("success", "true");
        response.put("msg", "Validation successfull.");
      }
      catch(Exception ex)
      {
        response.put("success", "false");
        response.put("msg", "Validation failed.");
        Log.stackTraceLog("ScenarioWebService", "validateYML", "", "", "Exception===", ex);
      }
      return response;
    }
          


 
@GET
 @Path("/getYAMLConf")
 @Produces(MediaType.APPLICATION_JSON)
 public JSONObject getYAMLConfTemplate() 
 {
   
 // Returns YAML text with lines starting "#" removed. yamlFileOrTemplate picks the source:
 // template (the system template), uploadedYamlFile and bodyFile (scenarios/<name>/<fourth
 // segment>), testrunFlag (testName as a path under the work directory), wzrdYamlFile
 // (scenario.wzrd), or by default scenario.yaml. A blank testName resolves against
 // default/default.
 String productKey = info.getQueryParameters().getFirst("productKey");
 String yamlFileOrTemplate = info.getQueryParameters().getFirst("yamlFileOrTemplate");
 String testName = info.getQueryParameters().getFirst("testName");
 String userName = info.getQueryParameters().getFirst("userName");
 getProductKeyFrmCctx(productKey);
 //here userName is cctx
 userName = getUserNameFrmCctx(userName);
 JSONObject jsonObj = new JSONObject();
 StringBuffer yamlContent = new StringBuffer();
 
 try
 {
   String path = "";
   new TestAssetUtility();
   String arr[] = testName.split("/");
   String taPath = ""; 
   if(testName.trim().equals("")){
     taPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), "default", "default");  
   }else{
     taPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arr[0], arr[1]);
   }
   if(yamlFileOrTemplate.equals("template")) {
     path = Config.getWorkPath() + "/webapps/sys/YamlTemplate.yaml";
   }
   else if(yamlFileOrTemplate.equals("uploadedYamlFile")) {
     path = taPath +  "scenarios/"+ arr[2] + "/" + arr[3];
   }
   else if(yamlFileOrTemplate.equals("bodyFile")) {
     if(arr.length > 3) // means bodyfile name is given
       path = taPath +  "scenarios/"+ arr[2] + "/" + arr[3];
   }
   else if(yamlFileOrTemplate.equals("testrunFlag")){
     path = Config.getWorkPath() + testName;
   }else if(yamlFileOrTemplate.equals("wzrdYamlFile")){
     path = taPath + "scenarios/"+ arr[2] + "/scenario.wzrd";
   }  
   else{
     path = taPath + "scenarios/"+ arr[2] + "/" + "scenario.yaml";
   }
   // status is success with the text, or fail with "" when the file is missing or reading throws.
   File f = new File(path);
   if(f.exists()) { 
     String line  = "";
     BufferedReader br = new BufferedReader(new FileReader (f));
     while ((line = br.readLine()) != null)   {
       if(line.startsWith("#") ){	

       }else{	
         yamlContent.append(line);
	 yamlContent.append(System.lineSeparator());
       }	//end of else
     }	//end of while
     br.close();
     jsonObj.put("status","success");  
     jsonObj.put("yamlData",yamlContent.toString());   
   }else {
     jsonObj.put("status","fail");
     jsonObj.put("yamlData","");
   }
 }catch (Exception e) { 
   jsonObj.put("status","fail");
   jsonObj.put("yamlData","");
   Log.stackTraceLog("ScenarioWebService", "getYAMLConfTemplate", "", "", "Exception===",e);
 }
 return jsonObj;
 }
 
 @GET
 @Path("/isYAMLExist")
 public boolean isYAMLExist() 
 {
   // Checks for scenarios/<name>/scenario.yaml. If the built path contains ".conf" anywhere,
   // scenarios/<name> itself is checked instead, e.g. "p/s/a.conf" looks for scenarios/a.conf.
   String productKey = info.getQueryParameters().getFirst("productKey");
   String testName = info.getQueryParameters().getFirst("testName");
   String userName = info.getQueryParameters().getFirst("userName");

   new TestAssetUtility();
   String fileName=null;
   String arr[] = testName.split("/");
   String taPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arr[0], arr[1]);
   fileName = taPath+  "scenarios/"+ arr[2] + "/" + "scenario.yaml"; 
   if(fileName.contains(".conf")) {
     fileName = taPath+  "scenarios/"+ arr[2];
   }
 
   File f = new File(fileName);
   if(f.exists()) {
     return true;  
   }
    return false;
 }
 
 @POST
 @Path("/getYamlForExport")
 @Consumes(MediaType.APPLICATION_JSON)
 @Produces(MediaType.APPLICATION_JSON)
 public JSONObject getYamlForExport(String testList)
 {
   // Archives each listed test with tar, run as the given user, and returns the download paths in
   // list order, with "" for an archive that failed. Each returned path is the work directory plus
   // "<name>.tar.gz".
   JSONObject jsonObj = new JSONObject();
   JSONArray fileArr = new JSONArray();
   JSONParser jsonParser = new JSONParser();
   
   try {
     JSONObject jsonObject = (JSONObject) jsonParser.parse(testList);
     JSONArray arr = (JSONArray) jsonObject.get("scenarioList");
     String userName = (String) jsonObject.get("userName");
     CmdExec cmd = new CmdExec();
     String toolName = "tar";
     for(int i = 0; i < arr.size();++i)
     {
       String testSnmeArr[] ;
       String testName = (String) arr.get(i);
       new TestAssetUtility();
       testSnmeArr = testName.split("/");
       String testPath= TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), testSnmeArr[0], testSnmeArr[1]); 
       String scenarioPath = testPath + "scenarios/";
       String testRunName = testName.substring(testName.lastIndexOf("/") + 1);
       String className = "";

       // An archive holds the scenario folder, plus "<name>.wzrd.conf" when the folder has
       // scenario.wzrd, or else "<name>.yaml.conf" when it has scenario.yaml.
       File sysFile = new File(scenarioPath + "/" + testRunName);
       if(sysFile.isDirectory())
       {
         if(new File(scenarioPath + "/" + testRunName + "/" + "scenario.wzrd").exists())
         className="wzrd";
         else if(new File(scenarioPath + "/" + testRunName + "/" + "scenario.yaml").exists())
         className="yaml";
       }
       // Example: "p/s/t" with a scenario.yaml folder gives "-cvzf t.tar.gz -C <path>scenarios/ t
       // t.yaml.conf".
       String cmd1 = "-cvzf " + testName.substring(testName.lastIndexOf("/") + 1) + ".tar.gz -C " + scenarioPath + " " + testRunName ;
       if(!className.equals(""))
         cmd1 = cmd1 + " " + testRunName+ "." + className + ".conf";
       if(cmd.getResultByCommand(null, toolName, cmd1, 1, userName,null))
         fileArr.add(Config.getWorkPath() + "/" + testName.substring(testName.lastIndexOf("/") + 1) + ".tar.gz" );
       else
         fileArr.add("");
     }
     jsonObj.put("status",true); 
     jsonObj.put("filesToDownload",fileArr);
   }catch (Exception e) { 
     jsonObj.put("status",false);
     jsonObj.put("filesToDownload",null);
     Log.stackTraceLog("ScenarioWebService", "getYamlForExport", "", "", "Exception===",e);
   }
   return jsonObj;
 }
 
@Path("/startTestForYaml")
 @GET
 @Consumes(MediaType.APPLICATION_JSON)
 @Produces(MediaType.APPLICATION_JSON)
 public String startTestForYaml() 
 {
   // Converts a YAML scenario and starts it in mode 0. role defaults to guest and param to NA.
   String retDetails="";
   String nsuYamlToCavScriptCmd = "nsu_yaml_to_cav_script";
   ScenRequestParam reqParams=new ScenRequestParam();

   reqParams.setScenMode("0");
   reqParams.setScenName(info.getQueryParameters().getFirst("scenName"));
   reqParams.setUserName(info.getQueryParameters().getFirst("userName"));
   String role = info.getQueryParameters().getFirst("role") == null ? "guest": info.getQueryParameters().getFirst("role");
   String productKey = info.getQueryParameters().getFirst("productKey");
   String mode = info.getQueryParameters().getFirst("param") == null ? "NA": info.getQueryParameters().getFirst("param");
  
   String testName = info.getQueryParameters().getFirst("testName");
   String yamlPath = info.getQueryParameters().getFirst("yamlPath");
  
   // yamlPath goes to the converter with the user, "-f c" when the configured script type is "C",
   // the work profile, and "-w wizard" when scenName ends in ".wzrd".
   String nsuArgs = "-p "+ yamlPath +" -u " + reqParams.getUserName();
   if(Config.getValue("netstorm.script.type").equals("C"))
   {
     nsuArgs+=" -f c ";
   }
   else
   {
     nsuArgs+="";  // by dedault java
   }

   nsuArgs+=" -s " + (reqParams.getUserName().equals("dorrerio")? "admin": reqParams.getUserName()) + "/" + TestAssetUtility.getActiveWorkProfile(reqParams.getUserName());
   if (reqParams.getScenName().endsWith(".wzrd"))
   {
     nsuArgs += " -w wizard";
   }
   String mesg = "";
   
   Vector<String> strToPrintYamlScriptLog = new Vector<String>();
   boolean buildStatus=new CmdExec().getResultByCommand(strToPrintYamlScriptLog, nsuYamlToCavScriptCmd, nsuArgs, 0, "dorrerio", null);
   // On failure the converter output is returned joined with <br> for display. On success the last
   // output line replaces scenName before startTest is called.
   if(!buildStatus)
   {
     mesg = "Error in converting YAML: " + "<br><br>";
     for(int i=0; i < strToPrintYamlScriptLog.size(); i++)
     {
       mesg = mesg + strToPrintYamlScriptLog.get(i).toString() + "<br>";
     }
     return mesg;
   }
   else // set the scenario to be run
   {
     for (int i = 0; i < strToPrintYamlScriptLog.size(); i++)
     {
       reqParams.setScenName(strToPrintYamlScriptLog.get(i).toString().trim());
     }
   }

   retDetails=new ScenKeywordData().startTest(reqParams, testName, false, role, productKey, mode, false);
   return retDetails;

 }
 
@Path("/deleteTarFile")
 @GET
 public boolean deleteTarFile() 
 {
   // Deletes a file directly under the work directory, such as an archive from getYamlForExport;
   // replies true only when it existed.
   String fileName = info.getQueryParameters().getFirst("fileName");
   File file = new File(Config.getWorkPath() + "/" + fileName);
   if (file.exists())
   {
     file.delete();
     return true;
   }
   else
   {
     return false;
   }
 }
 
 @GET
 @Produces(MediaType.APPLICATION_JSON)
 @Path("/readDeviceDetails")
 @Compress
 public JSONObject readDeviceDetails(String testList, @QueryParam("username")String uname)
 {
   String eachLine ="";
   // Reads device rows from scripts/<script>/userDeviceData.seq in the user's work profile;
   // filename is "project/subproject/script". The fixed default account reads under
   // admin/<profile>, other users under <user>/<profile>, and the active profile is looked up with
   // the name as sent.
   String userName = uname;
   if(uname.equals("dorrerio"))
      userName = "admin";
   String seqPath = userName + "/" + TestAssetUtility.getActiveWorkProfile(uname);

   String testNameArr[] = info.getQueryParameters().getFirst("filename").split("/");
   String filePath = Config.getWorkPath()+"/"+"workspace"+"/"+ seqPath+"/"+"dorrerio"+"/"+testNameArr[0]+"/"+testNameArr[1]+"/"+"scripts"+"/"+testNameArr[2]+"/"+"userDeviceData.seq";
   JSONObject jsonObj = new JSONObject();
   JSONArray deviceList = new JSONArray();

   try{
      File file = new File(filePath);
      if(!file.exists())
      {
        jsonObj.put("status","userDeviceData.seq file doesn't exist ");
        return jsonObj;
      }
      FileInputStream inputStream = new FileInputStream(file);
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      try
      {
        while((eachLine = reader.readLine()) != null)
        {
          // Blank lines and lines starting "#" or "////" are skipped. A row is comma-separated:
          // browserName, device, realMobile, os_version, proxy_port and profiling, then hub_url if
          // a seventh field exists, and network only when there are exactly eight. Rows with no
          // comma or fewer than six fields are skipped.
          if ((eachLine.trim().equals("")) || (eachLine.startsWith("#")) || (eachLine.startsWith("////")))
            continue;
          else
          {
            if(eachLine.indexOf(",") != -1)
            {
              String lineArr[] = eachLine.split(",");
              if(lineArr.length >= 6)
              {
                JSONObject details = new JSONObject();
                details.put("browserName", lineArr[0]);
                details.put("device", lineArr[1]);
                details.put("realMobile", lineArr[2]);
                details.put("os_version", lineArr[3]);
                details.put("proxy_port", lineArr[4]);
                details.put("profiling", lineArr[5]);
                if (lineArr.length >= 7) {
                  details.put("hub_url", lineArr[6]);
                }
                if (lineArr.length == 8) {
                  details.put("network", lineArr[7]);
                }
                deviceList.add(details);
              }
            }
          }
        }
      }catch(Exception e){
          jsonObj.put("status","error in getting device");
      }
    jsonObj.put("device_list",deviceList);
    jsonObj.put("status","success");
    reader.close();
    inputStream.close();
  }catch(Exception e){
    jsonObj.put("status","error in getting device");
    Log.stackTraceLog("ScenarioWebService", "readDeviceDetails", "", "", "Exception===",e);
  }      
  return jsonObj;

}

 
 @POST
 @Path("/convertYAMLForScenarioWizard")
 @Consumes(MediaType.APPLICATION_JSON)
 @Produces(MediaType.APPLICATION_JSON)
 public JSONObject convertYAMLForScenarioWizard(String testdata)
 {
   // Writes the YAML body as scenarios/<name>/scenario.wzrd, creating the scenarios, scripts and
   // scenario folders as needed, converts it in wizard mode, and returns the SCHEDULE and SGRP
   // keyword data of "<testName>.wzrd".
   JSONObject jsonObj = new JSONObject();
   JSONParser jsonParser = new JSONParser();
   try {
     JSONObject jsonObject = (JSONObject) jsonParser.parse(testdata);
     String nsuYamlToCavScriptCmd = "nsu_yaml_to_cav_script";
     String yamlfileContent = (String) jsonObject.get("ymlConfiguration");
     String testName =(String) jsonObject.get("testName");   
     String userName = (String) jsonObject.get("userName");
     new TestAssetUtility();
     String arr[] = testName.split("/");
     String taPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arr[0], arr[1]);
   
     File scenDir = new File(taPath +  "scenarios");
   
     if(!scenDir.exists()) 
       scenDir.mkdir();
     File scriptDir = new File(taPath + "scripts"); 
   
     if(!scriptDir.exists()) 
       scriptDir.mkdir();
   
     File f = new File(taPath +  "scenarios/"+ arr[2] );
     if(!f.exists()) {  
       f.mkdir();                
     }
     String wzrdFile = taPath +  "scenarios/"+ arr[2] + "/" +"scenario.wzrd";
     File f1 = new File(wzrdFile);
     if(!f1.exists()) {  
       f1.createNewFile();              
     }
     FileWriter fileWriter = new FileWriter(f1);
     BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
     bufferedWriter.write(yamlfileContent);
     bufferedWriter.close();
          		   	
     String nsuArgs = "-p "+ testName +" -u " + jsonObject.get("userName");
	
     // Here "-f java" is added when the configured script type is "java".
     if(Config.getValue("netstorm.script.type").equals("java"))
     {
	nsuArgs+=" -f java ";
     }
     else
     {
	nsuArgs+="";
     }
	
     nsuArgs+=" -w wizard -s " + (jsonObject.get("userName").equals("dorrerio")? "admin": jsonObject.get("userName")) + "/" + TestAssetUtility.getActiveWorkProfile(jsonObject.get("userName").toString());
     Vector<String> strToPrintYamlScriptLog = new Vector<String>();
     boolean buildStatus = new CmdExec().getResultByCommand(strToPrintYamlScriptLog, nsuYamlToCavScriptCmd, nsuArgs, 0, "dorrerio", null);
	
     if(!buildStatus)
     {
       jsonObj.put("success", "false");
       jsonObj.put("msg", "Error in converting.");
     }
     else
     {
	String scenarioName = "";
       for (int i = 0; i < strToPrintYamlScriptLog.size(); i++)
       {
         scenarioName = strToPrintYamlScriptLog.get(i).toString().trim();
       }
       jsonObj.put("success", "true");
       jsonObj.put("msg", "Conversion done sucessfully.");
     }
     // The keyword data is fetched whether or not the conversion succeeded, with test run "-1" and
     // mode "0".
     ScenRequestParam reqParams = new ScenRequestParam();
 
     ArrayList<String> keywordList = new ArrayList<String>();
     keywordList.add("SCHEDULE");
     keywordList.add("SGRP");
     reqParams.setKeyword(keywordList);			
     reqParams.setScenMode("0");
     reqParams.setScenName(testName + ".wzrd");
     reqParams.setUserName(jsonObject.get("userName").toString());
     reqParams.setTestRunNum("-1");
     jsonObj.put("keywordData", getDefaultKeywordData(reqParams));
   } catch(Exception e){ 
     jsonObj.put("success", "false");
     jsonObj.put("msg", "Error in parsing data.");
     Log.stackTraceLog("ScenarioWebService", "convertYAMLForScenarioWizard", "", "", "Exception===",e);
   }
 
   return jsonObj;
 }
 
@GET
 @Path("/getDeveloperMode")
 public String getDeveloperMode() 
 {
   // Returns the developer.mode config value as is, which may be null.
   String developerMode = Config.getValue("developer.mode");
   return developerMode;
 }
 
 @POST
 @Path("/saveYAML")
 public String saveYAML(String data) 
 {
   // Saves the wizard YAML of testNameWithPath. Project, subproject and test come from its third,
   // fourth and fifth "/"-separated parts, e.g. "a/b/p/s/t" writes scenarios/t/scenario.wzrd under
   // p/s. A missing name or YAML returns a message instead of writing.
   JSONObject jsonObject = new JSONObject();
   JSONParser jsonParser = new JSONParser();
   BufferedWriter bufferedWriter;
   try
   {
     jsonObject = (JSONObject)jsonParser.parse(data); 
     String userName = jsonObject.get("userName") != null ?  jsonObject.get("userName").toString() : "dorrerio";
     String testName = jsonObject.get("testNameWithPath") != null ?  jsonObject.get("testNameWithPath").toString() : "";
     String yamlConfig = jsonObject.get("yamlConfiguration") != null ?  jsonObject.get("yamlConfiguration").toString() : "";
     
     if(testName.equals("") || yamlConfig.equals("")) 
       return "Test name with path and yaml configuration required.";
     
     String[] testNameArr = testName.split("/");
     new TestAssetUtility();
     String dirPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), testNameArr[2] , testNameArr[3]);

     File dirObj = new File(dirPath + "scenarios/" + testNameArr[4]);
     if(!dirObj.exists()) 
       dirObj.mkdir();
     
     File conObj = new File(dirPath + "scenarios/" + testNameArr[4] + "/scenario.wzrd");

     if(!conObj.exists())
       conObj.createNewFile();
    bufferedWriter = new BufferedWriter(new FileWriter(conObj));
    bufferedWriter.write(yamlConfig);   
    bufferedWriter.close();
   }catch(Exception e){
      Log.stackTraceLog("ScenarioWebService", "saveYAML", "", "", "Exception===",e);
      return "fail";
   }     
   return "success";
 }
 
@GET
 @Path("/startDebugTest")
 @Consumes(MediaType.APPLICATION_JSON)
 @Produces(MediaType.APPLICATION_JSON)
 public String startDebugTest( @Context HttpHeaders headers) 
 {
   // Starts a debug run. The user comes from the cctx header when present; debugger defaults to
   // false and role to guest.
   String details="";
   ScenKeywordData sk = new ScenKeywordData();
   
   ScenRequestParam reqParams=new ScenRequestParam();
   reqParams.setScenName(info.getQueryParameters().getFirst("scenName"));
   String unamenew = info.getQueryParameters().getFirst("userName");  //here userName is cctx
   reqParams.setUserName(getUserNameFrmCctx(unamenew));
   String role = info.getQueryParameters().getFirst("role")==null?"guest":info.getQueryParameters().getFirst("role");
   String productKey = info.getQueryParameters().getFirst("productKey");
   String debug = info.getQueryParameters().getFirst("debugger");
   reqParams.setDebugger(debug == null? false : Boolean.valueOf(debug));
   
   details=sk.startDebugTest(reqParams, role, productKey);
   return details;
 }
 
 @GET
 @Path("/getDataFile")
 public File getDataFile()
 {
   // Returns scenarios/<name>/<fileName> as a File for the runtime to send, or null when it does
   // not exist.
   String testName = info.getQueryParameters().getFirst("scenarioName");
   String fileName = info.getQueryParameters().getFirst("fileName");
   String productKey = info.getQueryParameters().getFirst("productKey");
   String userName = info.getQueryParameters().getFirst("userName");
   new TestAssetUtility();
   String arr[] = testName.split("/");
   String taPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arr[0], arr[1]);  
   
   File scendataFile;
   scendataFile = new File(taPath +  "scenarios/"+ arr[2] + "/"+fileName);
   if(scendataFile.exists())
     return scendataFile;
   else
   return null;
 }
 
@POST
 @Path("/upload")
@Consumes(MediaType.MULTIPART_FORM_DATA)
@Produces(MediaType.APPLICATION_JSON)
 public Response uploadFile(@Context HttpServletRequest request, @Context HttpServletResponse response, @QueryParam("destination") String destPath, @QueryParam("isOverwrite") String isOverwrite) 
{

   // Uploads a test run archive and imports it. For importTestRun the destination is used as
   // given; otherwise it is prefixed with a fixed home folder. Without a destination the work
   // directory is used.
   String forWhat = info.getQueryParameters().getFirst("for");
   String userName = info.getQueryParameters().getFirst("userName");
   String fileStatus = "";
   String filePath = "";
   if(destPath != null && !destPath.trim().equals("")) {
     if(forWhat != null && forWhat.equals("importTestRun"))
       filePath = destPath;
     else
       filePath = "/home/netstorm"+destPath;
   } else {
     filePath = Config.getWorkPath();
   }
   try {
     HashMap<String, Object> success = success();
     String testrunNo = "";
     ScenarioUtility scObj = new ScenarioUtility();
   //upload the file on specfic path
     fileStatus = scObj.getFileDataFromFile(request, response, filePath);
     // The upload must yield a numeric id whose .tmp/TR<id> folder exists under the work
     // directory. Otherwise, or when the import reports error, the reply is 415. parseInt only
     // checks the id; the import uses the string. Exceptions give 200 with the error map.
     if(fileStatus.equalsIgnoreCase("ERROR") || !new File(Config.getWorkPath()+"/.tmp/TR"+ fileStatus).exists()) {
     return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
   } else{
     try {
       Integer.parseInt(fileStatus);
     } catch(Exception e){
       return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
     }
       testrunNo = scObj.importTestrun(fileStatus, userName);
       if(testrunNo.equalsIgnoreCase("error"))
         return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
       else
         return Response.ok(success, MediaType.APPLICATION_JSON).build();
     }
   }catch (Exception ex){ 
       Log.stackTraceLog("ScenarioWebService", "uploadFile ", "", "", "Exception - ",ex);
       return Response.ok(error(ex.getMessage()), MediaType.APPLICATION_JSON).build();
     }
}

@POST
@Produces(MediaType.APPLICATION_JSON)
 @Path("/deleteDataDir")
 public HashMap<String, Object> deleteDataDir()
 {
   // Deletes a folder or file under workspace/<workspace>/<profile>/<fixed folder>/data/<dataDir>,
   // recursively for folders, and replies with the success or error map.
   String profile = info.getQueryParameters().getFirst("profile");
   String workspace = info.getQueryParameters().getFirst("workspace");
   String dataDir = info.getQueryParameters().getFirst("dataDir");
   if(dataDir == null || dataDir.isEmpty())
     return error("data directory does not exist!");

  String filePath1 = Config.getWorkPath() + "/workspace/" +workspace + "/" +  profile + "/dorrerio/data/" +dataDir;
  File datafile = new File(filePath1);
  if(!datafile.exists()) {
    return error("directory does not exist!");
  }else{
    try{
      if(datafile.isDirectory())
      {
        FileUtils.deleteDirectory(datafile);
      }
	  else 
        datafile.delete();
    }catch (Exception e){
	 Log.stackTraceLog("ScenarioWebService", "deleteDataDir", "", "", "Exception===",e);
      return error("directory does not exist!");
    }      
 }
   return success();
 }

 

  
  @POST
  @Produces("application/json")
  @Path("/getServerDirectoryRecursively")
  public HashMap<String, Object> getServerDirectoryRecursively()
  {
    // Lists everything under path recursively. Paths whose normalized absolute form lies outside
    // the work directory are refused, e.g. "<work>/a/../../etc" normalizes to outside and is
    // refused.
    String path = info.getQueryParameters().getFirst("path");
    
    File dir = new File(path);
    if(!dir.exists())
      return error("directory does not exist!");
    if(!dir.toPath().toAbsolutePath().normalize().startsWith(Paths.get(Config.getWorkPath()).toAbsolutePath().normalize()))
      return error("directory is outside the work dir!");
    
    List<Map<String, String>> contents = new LinkedList<Map<String, String>>();
    parseDirectoryContents(dir, contents);
    
    HashMap<String, Object> response = new HashMap<String, Object>(); 
    response.put("success", true);
    response.put("contents", contents);
    return response;
  }
  
  /**
   * Depth-first walk that flattens the tree into one list. Each entry is added before its children
   * and holds name, size, modification time, absolute path and isDir as strings. An exception at
   * any level, such as listFiles returning null for an unreadable folder, ends that level's loop
   * and is logged.
   */
  public void parseDirectoryContents(File dir, List<Map<String, String>> contents)
  {
    try{
      for(File file : dir.listFiles())
      {
        Map<String, String> entry = new HashMap<String, String>();
        contents.add(entry);
        
        entry.put("name", file.getName());
        entry.put("size", file.length()+"");
        entry.put("lastModifiedTime", file.lastModified()+"");
        entry.put("path", file.getAbsolutePath());
        
        if(file.isDirectory())
        {
          entry.put("isDir", "true");
          parseDirectoryContents(file, contents);
        }
        else
          entry.put("isDir", "false");
      }
    }catch(Exception e)
    {
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "parseDirectoryContents", "", "", "Exception===", e);
    }
  }
  
  /**
   * Accepts only non-empty values made of letters, digits and _ . , : @ + = % / -, not starting
   * with "-" so they cannot be taken as command options. "u1.g1" passes; "a b", "x;y", "-rf" and
   * null fail.
   */
  private boolean isShellSafe(String value)
  {
    return value != null && value.matches("[A-Za-z0-9_.,:@+=%/-]+") && !value.startsWith("-");
  }
  
  /**
   * Reply map used by the upload and directory endpoints: success true and a null error.
   */
  private HashMap<String, Object> success()
  {
    HashMap<String, Object> response = new HashMap<String, Object>(); 
    response.put("success", true);
    response.put("error", null);
    return response;
  }
  
  /**
   * Error reply map: success false and the given message.
   */
  private HashMap<String, Object> error(String errorMsg)
  {
    HashMap<String, Object> response = new HashMap<String, Object>(); 
    response.put("success", false);
    response.put("error", errorMsg);
    return response;
  }

    @POST
  @Produces("application/json")
  @Path("/readGitIgnoreFile")
  public HashMap<String, Object> readGitIgnoreFile()
  {
    // Returns the lines of repoName's .gitignore that start with dataDir, creating an empty
    // .gitignore when none exists. A null dataDir makes startsWith throw, and the reply then has
    // status false.
    HashMap<String, Object> response = new HashMap<>();
    List<String> entries = new ArrayList<>();
    try {
    String dataDir = info.getQueryParameters().getFirst("dataDir");
    String path = Config.getWorkPath() + "/" + info.getQueryParameters().getFirst("repoName") + "/.gitignore";
    File gitIgnoreFile = new File(path);
    if (!gitIgnoreFile.exists()) {
      gitIgnoreFile.createNewFile();
      response.put("status", true);
      response.put("entries", entries);
    } else
    {
      try (Stream<String> stream = Files.lines(Paths.get(path))) {

        List<String> content = stream.collect(Collectors.toList());
        for (String con : content) {
          if (con.startsWith(dataDir)) {
            entries.add(con);
          }
        }
      }
      response.put("status", true);
      response.put("entries", entries);
    }
    }catch(Exception e)
    {
      response.put("status", false);
      response.put("entries", entries);
    }
    return response;
  }

  @POST
  @Produces("application/json")
  @Path("/gitEnableDisable")
  public HashMap<String, String> gitEnableDisable()
  {
    // Turns version control on or off for one path by editing repoName's .gitignore: enable
    // removes the exact line dirPathToAdd when present, and disable appends it when absent. Other
    // combinations change nothing and leave the reply empty.
    boolean status = false ;
	  int n=0;
	String type = info.getQueryParameters().getFirst("gitMode");
    String fileEntry = info.getQueryParameters().getFirst("dirPathToAdd");
    String path = Config.getWorkPath() + "/" + info.getQueryParameters().getFirst("repoName") + "/.gitignore";
    HashMap<String, String> response = new HashMap<>();
    File gitIgnoreFile = new File(path);
    List<String> content = null;
    try {
      if(!gitIgnoreFile.exists())
        gitIgnoreFile.createNewFile();
      try (Stream<String> stream = Files.lines(Paths.get(path))) {

        content = stream.collect(Collectors.toList());
        for (String con : content) {
          if (con.equals(fileEntry)) {
            status = true;
            break;
          }
        }
      }

      if (status == true && (type.equals("enable")))
      {
        content.remove(content.indexOf(fileEntry));
        response.put("status", "true");
        response.put("msg", "Git Enabled Successfully");
      }
      else if (status == false && (type.equals("disable")))
      {
        content.add(fileEntry);
        response.put("status", "true");
        response.put("msg", "Git Disabled Successfully");
      }
      // The whole file is rewritten from the list, one line per entry ended by "\n", even when
      // nothing changed.
      FileWriter fw = new FileWriter(path);
     for(String line:content)
     {
       fw.write(line);
       fw.write("\n");
     }
      fw.close() ;
    }catch(Exception e)
    {
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "gitEnableDisable", "", "", "Exception===", e);
      response.put("status", "false");
      response.put("msg", "" + "unable to " + type + " git");
      return response;
    }

    return response ;
  }
  
  @GET
  @Path("/getScenNameFromSummaryTop")
  public String getScenNameFromSummaryTop(){
   
    
    // Reads field 1 of the summary for testRunNum, using -1 when it is absent.
    return Scenario.getValueFromSummaryTopByIdx(Integer.parseInt(info.getQueryParameters().getFirst("testRunNum") == null ? "-1" :info.getQueryParameters().getFirst("testRunNum")), 1);
  }
  
  @GET
  @Path("/getScriptRunlogicList")
  @Produces("application/json")
  public HashMap getScriptRunlogicList()
  {
    // Returns the run-logic list of a script and its default run logic. workspace and profile
    // default to the fixed name, project and subProject to "default", and the utility gets
    // "<workspace>/<profile>". When no list comes back the map stays empty.
    HashMap data = new HashMap();
    
    try
    {
      String workSpace = info.getQueryParameters().getFirst("workspace") == null ? "dorrerio" : info.getQueryParameters().getFirst("workspace");
      String product = info.getQueryParameters().getFirst("project") == null ? "default" : info.getQueryParameters().getFirst("project");
      String project = info.getQueryParameters().getFirst("subProject") == null ? "default" : info.getQueryParameters().getFirst("subProject");
      String scriptName = info.getQueryParameters().getFirst("scriptName") == null ? "dorrerio" : info.getQueryParameters().getFirst("scriptName");
      String user = info.getQueryParameters().getFirst("profile") == null ? "dorrerio" : info.getQueryParameters().getFirst("profile");
      StringBuffer errMsg = new StringBuffer();
      ScriptFlowUtils scriptFlowUtils = new ScriptFlowUtils(workSpace + "/" + user, product, project, scriptName, errMsg);
      
      Vector runlogicList = scriptFlowUtils.getRunlogicList();
      if(runlogicList != null)
      {
        String defaultRunlogic = scriptFlowUtils.getDefaultRunlogic();
        if(defaultRunlogic != null)data.put("default", defaultRunlogic);
        
        data.put("list", runlogicList);
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getScriptRunlogicList", "", "", "Exception===", e);
    }
    
     
    return data;
  }
  
  @GET
  @Path("/getScenarioScriptList")
  public ArrayList<String> getScriptList(){
    try{ 
      // For test mode "T", scenName names a test suite and the scenario is looked up from it;
      // otherwise it becomes "<project>/<subproject>/<scenName>". testMode is required. The SGRP
      // scripts are returned with "All" first, an empty list when there are none, or null on
      // error.
      Log.debugLogAlways("ScenarioWebService", "getScriptList", "", "", "getScriptList called ...");
      String scenarioName        = info.getQueryParameters().getFirst("scenName");
      String userNetDiagnostics        = info.getQueryParameters().getFirst("userName");
      String profile             = info.getQueryParameters().getFirst("profile");
      String project             = info.getQueryParameters().getFirst("project");
      String subproject           = info.getQueryParameters().getFirst("subproject");
      String testMode           = info.getQueryParameters().getFirst("testMode");
      String tsName                  = "";
      if(testMode.equals("T")){ //test Suite
        JenkinsUtilities jenkinsUtils = new JenkinsUtilities();
        scenarioName  = jenkinsUtils.getScenarioNameFromTestSuite(userNetDiagnostics, profile, project, subproject, scenarioName);
      }else{
        scenarioName =  project+"/"+subproject+"/"+scenarioName;
      }
      
      Log.debugLogAlways("ScenarioWebService", "getScriptList", "", "", "scenario ->"+scenarioName);
      
      ScenRequestParam scen1 = new ScenRequestParam();
      ArrayList<String> keywordList = new ArrayList<String>();
      keywordList.add("SGRP");
      scen1.setKeyword(keywordList);
      scen1.setTestRunNum("-1");
      scen1.setScenMode("0");
      scen1.setScenName(scenarioName);
      scen1.setUserName(userNetDiagnostics);
      
      ScenKeywordData parseScen = new ScenKeywordData();
      ArrayList<String> res = parseScen.getScriptList(scen1);
      ArrayList<String> res1 = new ArrayList<String>();
      if(res != null && res.size() > 0){ 
        res1.add("All");
        res1.addAll(res);
      }
      
      Log.debugLogAlways("ScenarioWebService", "getScriptList", "", "", "res size ..."+res1.size());
      
      return res1;
    }catch(Exception e){
      Log.stackTraceLog("ScenarioWebService", "getScriptList", "", "", "Exception -", e);
      return null;
    }
  }
  
  @GET
  @Path("/getPageListByScriptNameJenkins")
  @Consumes("application/json")
  @Produces("application/json")
  public ArrayList<String> getPageListByScriptNameJenkins(){
    try{
      
      // Page list for one script of a scenario, resolved the same way as in getScriptList.
      String userNetDiagnostics        = info.getQueryParameters().getFirst("userName");
      String profile             = info.getQueryParameters().getFirst("profile");
      String project             = info.getQueryParameters().getFirst("project");
      String subproject           = info.getQueryParameters().getFirst("subproject");
      String scenarioName           = info.getQueryParameters().getFirst("scenName");
      
      String testMode           = info.getQueryParameters().getFirst("testMode");
      String tsName                  = "";
      
      ArrayList<String> res = new ArrayList<String>();
      
      if(testMode.equals("T")){ //test Suite
        JenkinsUtilities jenkinsUtils = new JenkinsUtilities();
        scenarioName  = jenkinsUtils.getScenarioNameFromTestSuite(userNetDiagnostics, profile, project, subproject, scenarioName);
      }else{
        scenarioName =  project+"/"+subproject+"/"+scenarioName;
      }
      
      Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "scenario ->"+scenarioName);
    
      ScenRequestParam scen = new ScenRequestParam();
      
      String scenMode = info.getQueryParameters().getFirst("scenMode");
      scen.setScenMode(scenMode);
      scen.setScenName(scenarioName);
      scen.setUserName(info.getQueryParameters().getFirst("userName"));
      String pageList = "";
      String scriptName = info.getQueryParameters().getFirst("scriptName");
      
      // scriptName must hold the script between square brackets, e.g. "Group[myScript]" gives
      // myScript. A null, empty or "All" value, or empty brackets, return null.
      if(scriptName == null || scriptName.equals("") || scriptName.equals("All")){
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "","script name is coming null ...");
          return null;
      }else{ 
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "In specific check ...");
          String script = scriptName.substring(scriptName.indexOf("[")+1, scriptName.indexOf("]"));
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "script -"+script);
          if(script.equals("")) return null;
          else scen.setScriptName(script);
      }
      
      ArrayList<String> pageList1 = new ArrayList<String>();
        ScenKeywordData parseScen = new ScenKeywordData();
        Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "calling pagelistMethod ...");
        String jsondata =  parseScen.getPageListByScriptName(scen);       
        Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "jsondata -"+jsondata);
       // The JSON array string is parsed by hand: outer brackets stripped, quotes removed, split
       // on commas, so '["p1","p2"]' gives [p1, p2]. Any other reply leaves the list empty.
       if(jsondata != null && !jsondata.equals("") && jsondata.startsWith("[")){
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "inside check ...");
          String tempRes = jsondata.substring(jsondata.indexOf("[")+1,jsondata.lastIndexOf("]"));
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "tempRes ..."+tempRes);
          String[] result = tempRes.replace("\"", "").split(",");
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "response size ..."+result.length);

          res = new ArrayList<String>(Arrays.asList(result));
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "pageList size ..."+res.size());

        }
        pageList1 = res; 
      
      return pageList1;
    }catch(Exception e){
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getPageListByScriptNameJenkins", "", "","Exception===", e);
    }
    return null;
  }
  
  /**
   * Method Name: getRecordingProfileData
   * Sending data to the clint side for the .prof file 
   * @param profileName  - Profile name
   * @return HashMap
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getRecordingProfileData")
  @Compress
  public HashMap<String, Object> getRecordingProfileData(@QueryParam("profileName") String profileName)
  {
    // Reads .recordProfile/<profileName>.prof under NS_WDIR and returns its lines joined without
    // separators. On any failure, including a missing file, status is still "true", and the
    // default ScriptBrowserSettings serialized by Gson is returned instead.
    HashMap<String, Object> response = new HashMap<String, Object>();
    String data = "";
    JSONObject jsonData = new JSONObject();
    
   try
    {
     FileReader profReader = new FileReader(System.getProperty("NS_WDIR")+"/.recordProfile/"+profileName+".prof");
     BufferedReader reader = new BufferedReader(profReader);
     String line = reader.readLine();

     while(line != null)
     {
       data=data+line;
       line = reader.readLine();     
     }
     response.put("status","true");
     response.put("profileData", data);     
    }
   catch(Exception e)
    {
      response.put("status","true");
      ScriptBrowserSettings profSetting = new ScriptBrowserSettings();
      Gson gson = new Gson();
      response.put("profileData", gson.toJson(profSetting));
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getRecordingProfileData", "", "", "Exception===", e);
    }
    return response;
  }
    
  private HashMap getUserPermissionMap(String rootUrl, String menuName, String chartName, String userName, String productKey ) throws Exception {
    
    // Builds the capability URL with user, component, feature and a URL-encoded product key,
    // fetches it as JSON and returns the body as a map. Any status other than 200 throws.
    HashMap queryParam = new HashMap();
    final String RESOURCE_URL = rootUrl + "/DashboardServer/acl/capability/perm" + "?userName=" + userName + "&component=" + menuName + "&feature=" + chartName 
            + "&checkForProject=" + true + "&productKey="+ URLEncoder.encode(productKey, "UTF-8");

    // using java ee client api for trust all certificates in https url connection while using rest service in java ee client 
    TrustManager[] trustAllCerts = {new X509TrustManager() {
    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return null;
    }
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
    }
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
    }
    }};

    // Trust all certificates and connect
    ClientBuilder cb = null;
    HostnameVerifier allHostsValid = new HostnameVerifier() {

       public boolean verify(String hostname, SSLSession session) {
            return true;
       }
    };

    SSLContext ctx = SSLContext.getInstance("ssl");
    ctx.init(null, trustAllCerts, null);

    cb = ClientBuilder.newBuilder().hostnameVerifier(allHostsValid).sslContext(ctx);

    Client client = cb.build();

    WebTarget target1 = client.target(RESOURCE_URL);

    Response response = target1.request().accept("application/json").get(Response.class);

    if (response.getStatus() != 200) {
             throw new RuntimeException("Failed : HTTP error code : "
              + response.getStatus());
    }
     
    queryParam = response.readEntity(HashMap.class);
    
    return queryParam;
  }
  
  // For getting available profiles
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getAvailableProfs")
  @Compress
  public JSONObject getAvailableProfiles(String user)
  {
    // Maps each file in .recordProfile under NS_WDIR to its first line (null when unreadable or
    // empty), and adds "default" from the profile property of .default.properties when that file
    // exists. The folder is created when missing.
    JSONObject response = new JSONObject();
    
    try
    {
      String profDir       = System.getProperty("NS_WDIR") +"/.recordProfile/";
      File dirProfile      = new File (profDir);
      if(!dirProfile.exists())          dirProfile.mkdir();

      String profFiles[]   = dirProfile.list();
      String profData      = "";
      
      for(String prof : profFiles)      //Fetching prof data from Prof Files
      {
        profData = getProfData(prof); 
        response.put(prof,profData);
      }
       
      String defaultfile = System.getProperty("NS_WDIR") + "/.recordProfile/.default.properties";
      
      File defaultProp   = new File(defaultfile);
      
      if(defaultProp.exists())
      {
        FileReader fr = new FileReader(defaultfile);
        Properties prop = new Properties();
        prop.load(fr);
        response.put("default",prop.getProperty("profile"));
        
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getAvailableProfiles", "", "", "Exception===", e);
    }
    return response;  
}
  
  /**
   * Returns the first line of a profile file, or null when it cannot be read or has no lines.
   */
  public String getProfData(String profname)
  {
    try
    {
      List<String> lines = Files.readAllLines(Paths.get(System.getProperty("NS_WDIR")+"/.recordProfile/"+profname));
      return lines.get(0).toString();
    }
    catch(Exception e)
    {
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getProfData", "", "", "Exception===", e);
    }
    return null;
  }
    @POST
  @Path("/saveRecordingProfile")
  @Consumes("application/json")
  @Produces("application/json")
  public String saveRecordingProfile( String profileData,@QueryParam("profileName") String profileName )
  {
    // Writes the body to .recordProfile/<profileName>.prof under NS_WDIR, creating the folder and
    // file as needed and replacing older contents; replies success or fail.
    String result = "fail";
 
    try 
    {
       File profDir = new File(System.getProperty("NS_WDIR")+"/.recordProfile/");
       if(!profDir.exists())profDir.mkdir();
      
      File profFile = new File( System.getProperty("NS_WDIR")+"/.recordProfile/"+profileName+".prof");
      if(!profFile.exists())
      {
        profFile.createNewFile();
      }
      
      BufferedWriter br = new BufferedWriter( new FileWriter (profFile));  
      br.write(profileData);
      br.close();
      result = "success";
    } 
    catch (Exception e) 
    {
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "saveRecordingProfile", "", "", "Exception===", e);
      result = "fail";
    }

    return result;
  }
  
  @GET
  @Path("/getLocationBasedGenList")
  @Produces("application/json")
  public String getLocationBasedGenList()
  {
    // Asks ScenKeywordData for the location-based generators with an empty request.
    try{
      ScenRequestParam scen = new ScenRequestParam();
      ScenKeywordData parseScen = new ScenKeywordData();
      return parseScen.getLocationBasedGenList(scen);
    }catch(Exception e){
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getLocationBasedGenList", "", "", "Exception===", e); 
      return "Error in getting a location based generator list";
    }
  }
  
  /*Delete file method for uploaded BLOB*/

  @POST
  @Path("/deleteBlobTempFile")
  public boolean deleteBlobTempFile(deleteBlobTemp deleteReq)
  {
    // Deletes a file from the webapps temp folder by its last name component: "/a/b/Names.txt"
    // becomes "/Names.txt", and "Name.txt" gets a leading slash. An empty name returns false.
    try{
      if(deleteReq.getFilename().equals(""))
        return false;
      
      String fileName = deleteReq.getFilename();
      if (fileName.contains("/")){                    //If file contains whole path i.e./home/dorrerio/work/Names.txt
        fileName = fileName.substring(fileName.lastIndexOf("/"));
      }else{//If user only wants to pass name of file i.e., Name.txt
        fileName = "/" + fileName;
      }
      File f = new File(Config.getWorkPath() + "/webapps/netstorm/temp" + fileName);
      if(f.exists())
        return f.delete();
      else
        return false;
      
    }catch(Exception e){
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "deleteBlobTempFile", "", "", "Exception===", e); 
      return false;
    }
  }
  
  
  /**
   * @param scen
   * @return String that is in JSON format containing list of keywords. 
   */
  @POST
  @Path("/getKeywordData")
  @Produces("application/json")
  public String getKeywordData(ScenRequestParam scen)
  {
    // Keyword list JSON for the request, or an empty string on error.
    try{
      ScenKeywordData parseScen = new ScenKeywordData();
      return parseScen.getKeywords(scen);
    }catch(Exception e){
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getKeywordData", "", "", "Exception===", e); 
      return "";
    }
  }
  
  /**
   * Returns the user name carried in the cctx header when that header is present, and the given
   * name unchanged otherwise.
   */
  public String getUserNameFrmCctx(String UserName) {
		if (httpHeaders.getHeaderString("cctx") != null) {
			return (rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx")));
		} else
			return UserName;
	}

	/**
	 * Same rule for the product key: the cctx header's value when present, else the given key.
	 */
	public String getProductKeyFrmCctx(String ProductKey) {
		if (httpHeaders.getHeaderString("cctx") != null) {
			return (rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx")));
		} else
			return ProductKey;
	}
  
}
