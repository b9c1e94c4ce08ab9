package com.dorrerio.scenario.services;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.main.ScenKeywordData;
import com.dorrerio.scenario.main.ScenarioUtility;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.FileBean;
import pac1.Bean.JSONUtils;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

/**
 * REST endpoints that read, save, delete and start scenarios and their profiles.
 */
@Path("/ScenarioWebService")
public class ScenarioWebService {
  @Context
  private UriInfo info;
  @Context
  private HttpHeaders httpHeaders;
  @Context
  private Request request;
  @Context
  private String activeUserName;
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
  
  @POST
  @Path("/saveHandler")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveScenarioHandler(ScenRequestParam requestParam){
    try{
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
      ScenarioUtility obj = new ScenarioUtility();
      obj.updateLoggingObj(strUserName, requestParam.getScenName());
      
      new TestAssetUtility();
      String[] tmpArray = newConfFileName.split("/");
      String currentWorkProfile = TestAssetUtility.getActiveWorkProfile(strUserName);
      String tspPath = TestAssetUtility.getTAPath(strUserName, currentWorkProfile, tmpArray[0], tmpArray[1]);
      String modFileName = tspPath + "scenarios/" + tmpArray[2] + ".conf";
      Long scenarioLastModified = obj.getFileLastModifiedTime(modFileName);
      
      //On Apply RTC, check that the test run of the scenario is still running
      if (requestParam.getScenMode().equals("2") && result.equals("success")) //2 for Apply RTC
      {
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
            if(allTestRuns[0].trim().equals(requestParam.getTestRunNum()))
            {
              isTestRunningforRTC = true;
              break;
            }
          }
        }
        if(!isTestRunningforRTC) //Test is not running if not found in vector
          result = "Test is not running.";
      }

      message.put("message", result);
      message.put("scenLastModified", scenarioLastModified); 
      if(!requestParam.getScenMode().equals("2")){ // other modes put a scenario modification entry
        message.put("apiStatus", "Scenario (" + requestParam.getScenName() + ") has been saved successfully");
        CavAuditLogger.log(3, strUserName, productKey, "Load Generation::Scenario", ActivityName.SCENARIO_MODIFICATION.getActivityName(), "Scenario " + requestParam.getScenName().split("\\/")[2] + " modified");
      }
      else{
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
  
  @GET
  @Path("/getTransGroupList")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> getTransGroupList() {
    ScenarioUtility scenObj = new ScenarioUtility();
    return scenObj.getTransGroupList();
  }
  
  @GET
  @Path("/getLocationList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getLocationList() {
    ScenarioUtility scenObj = new ScenarioUtility();
    return scenObj.getLocationList();
  }
  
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
  
  @POST
  @Path("/deleteScenOrProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList deleteScenOrProfile(ScenRequestParam requestParam) {
    ArrayList scenList = null;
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
          deleteNoteFile(data[0]); // remove notes file 
          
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
          String options = " -f " + (String)keywordList.get(j) + ".ssp -S gui";
          CmdExec cmdExecObj = new CmdExec();
          Vector vObjrslt = new Vector();
          cmdExecObj.getResultByCommand(vObjrslt, "nsu_delete_scenario_profile", options, 0, "dorrerio", "root");
          scenProfileList = rptUtilsBean.getRecFlds(vObjrslt, "", "0|1|2|3|4", "-");
          if (scenProfileList != null) {
            for (int i = 1; i < scenProfileList.length; i++) {
              String scenarioNameTmp = scenProfileList[i][0] + "/" + scenProfileList[i][1] + "/" + scenProfileList[i][2];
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
          if (tmpProfileName.length() > 0) {
            message = "Scenario Profile(s) '" + tmpProfileName.toString() + "' has been used in scenario '" + tmpScedueName.toString() + "'";
          }
        }
      }
      catch (Exception ex) {
      }
      ArrayList profileList = getScenProfileList(privilage);
      if (!message.equals("")) {
        profileList.add(message);
      }
      return profileList;
    }
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenarioProfileList")
  @Compress
  public ArrayList getScenarioProfileList() {
    String[][] scenProfileList = null;
    String command = "nsu_show_scenarios_profile";
    String sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    String strUserName = getUserNameFrmCctx(sessLoginName);
    String options = null;
    if (strUserName.trim().equals("dorrerio"))
      options = " -w admin/"+TestAssetUtility.getActiveWorkProfile(strUserName); 
    else
      options = " -w "+strUserName+"/"+TestAssetUtility.getActiveWorkProfile(strUserName); 
    CmdExec cmdExecObj = new CmdExec();
    Vector vObjrslt = cmdExecObj.getResultByCommand(command, options, 0, "dorrerio", null);
    scenProfileList = rptUtilsBean.getRecFlds(vObjrslt, "", "0|1|2|3|4|5|6", "-");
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
    String[] tmpArray = scenName.split("/");
    String currentWorkProfile = TestAssetUtility.getActiveWorkProfile(userName);
    String tspPath = TestAssetUtility.getTAPath(userName, currentWorkProfile, tmpArray[0], tmpArray[1]);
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
  
  @GET
  @Path("/startTestApi")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String startTestApi() {
    return JSONUtils.convertTOJSONString(startTest());
  }
  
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
   ScenarioUtility scenObj = new ScenarioUtility();
   ScenRequestParam requestParam = new ScenRequestParam();
   requestParam.setUserName(info.getQueryParameters().getFirst("userName"));
   return scenObj.getHealthMonitorData(requestParam);
  }
}
