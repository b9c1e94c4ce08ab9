/*
 * Exposes JAX-RS endpoints under /NVSMWebService that read query parameters from the injected
 * UriInfo and hand them to helper classes. User profile endpoints fill a UserProfileDto and
 * delegate to NVSMUtility. Test-management endpoints build a TestDesignUtility for the configured
 * test run number, which is "-1" when unset. Other endpoints read the run's summary.top, scenario
 * keyword records through FileBean, or output from command-line tools run through CmdExec. The
 * only shared state is toggleState: the enable/disable endpoint sets it before calling
 * applyTestSetting, which passes it to deployTest and then clears it.
 */
package com.dorrerio.nvsm.services;

import com.dorrerio.nvsm.dto.UserProfileDto;
import com.dorrerio.nvsm.main.NVSMUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.Scenario;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;
import pac1.TestDesignUtility;

@Path("/NVSMWebService")
public class NVSMWebService
{
  /**
   * Injected by the JAX-RS runtime; every endpoint reads its inputs from this object, so
   * applyTestSetting and chkRunningTest, when called from other methods here, see the same
   * request's parameters.
   */
  @Context
  private UriInfo info;
  /**
   * Holds the "enable" value from ENABLE_DISABLE_TEST until applyTestSetting hands it to
   * deployTest; it is reset to null after a deploy and whenever applyTestSetting throws, so a
   * later apply does not reuse an old value.
   */
  private String toggleState = null; 
  
  /**
   * Copies userProfile, productKey and requestType into the DTO and passes the pipe-separated data
   * parameter to NVSMUtility as an array. The data parameter must be present, because split is
   * called on it directly.
   */
  @GET
  @Path("/getUserProfileForNVSM")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getUserProfileForNVSM()
  {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));
    userProfileDto.setRequestType(info.getQueryParameters().getFirst("requestType"));

    // The pipe is escaped because String.split takes a regex, and a bare | would split between
    // every character; "a|b|c" gives ["a","b","c"].
    String temp[] = info.getQueryParameters().getFirst("data").split("\\|");
    NVSMUtility objNVSMUtility = new NVSMUtility();
    return objNVSMUtility.getUserProfile(temp, userProfileDto);
  }

  /**
   * The data parameter must hold a JSON object; a malformed value throws ParseException out to the
   * runtime, and a JSON array fails the cast.
   */
  @GET
  @Path("/saveUserProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfile() throws ParseException
  {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));

    JSONParser parser = new JSONParser();
    JSONObject json = (JSONObject) parser.parse(info.getQueryParameters().getFirst("data"));

    NVSMUtility objNVSMUtility = new NVSMUtility();
    return objNVSMUtility.saveUserProfile(json, userProfileDto);
  }

  /**
   * keyword is required here, since toString is called on it before it is passed on.
   */
  @GET
  @Path("/getLocationsForNVSM")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getLocationsForNVSM()
  {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));
    String keyword = info.getQueryParameters().getFirst("keyword").toString();

    NVSMUtility objNVSMUtility = new NVSMUtility();
    return objNVSMUtility.getLocationsForNVSM(userProfileDto, keyword);
  }

  /**
   * Same shape as saveUserProfile: the profile and product key go in the DTO, and the parsed data
   * object is handed to NVSMUtility.
   */
  @GET
  @Path("/saveUserProfileLocation")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfileLocation() throws ParseException
  {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));

    JSONParser parser = new JSONParser();
    JSONObject json = (JSONObject) parser.parse(info.getQueryParameters().getFirst("data"));

    NVSMUtility objNVSMUtility = new NVSMUtility();
    return objNVSMUtility.saveUserProfileLocation(json, userProfileDto);
  }

  /**
   * Unlike getLocationsForNVSM, keyword is passed on as is and may be null when the parameter is
   * absent.
   */
  @GET
  @Path("/getAccessBrowserForNVSM")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getAccessBrowserForNVSM()
  {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));
    String keyword = info.getQueryParameters().getFirst("keyword");
    
    NVSMUtility objNVSMUtility = new NVSMUtility();
    return objNVSMUtility.getAccessBrowserForNVSM(keyword, userProfileDto);
  }

  /**
   * Passes the optional keyword along with the parsed data object and the DTO.
   */
  @GET
  @Path("/saveUserProfileBrowserAccess")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfileBrowserAccess() throws ParseException
  {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));
    String keyword = info.getQueryParameters().getFirst("keyword");
    JSONParser parser = new JSONParser();
    JSONObject json = (JSONObject) parser.parse(info.getQueryParameters().getFirst("data"));

    NVSMUtility objNVSMUtility = new NVSMUtility();
    return objNVSMUtility.saveUserProfileBrowserAccess(json, userProfileDto, keyword);
  }
  
  /**
   * Parses the data parameter as a JSON object and delegates the save to NVSMUtility.
   */
  @GET
  @Path("/saveUserProfileScreenSize")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfileScreenSize() throws ParseException
  {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));

    JSONParser parser = new JSONParser();
    JSONObject json = (JSONObject) parser.parse(info.getQueryParameters().getFirst("data"));

    NVSMUtility objNVSMUtility = new NVSMUtility();
    return objNVSMUtility.saveUserProfileScreenSize(json, userProfileDto);
  }
  
  
  /**
   * Takes the scenario name from field 1 of the first line of the run's summary.top, resolves that
   * scenario's .conf file, and has FileBean create temp files, read the key values, write them
   * back and copy them to the conf. Returns sesScenFileName and the generators.dat path, or an
   * empty object when summary.top cannot be read.
   */
  @GET
  @Path("/GET_SCENARIO_FILE")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getScenarioFileName()
  {
    String fieldsSumTop[], genFileName, username;
    JSONObject jsonObj = new JSONObject();

    String testRunNum = Config.getValue("nde.testRunNum");
    // With no configured run the path becomes .../TR-1/summary.top, which is the same fallback
    // every endpoint here uses.
    if (testRunNum == null) testRunNum = "-1";

    String filepath = Config.getWorkPath() + "/webapps/logs/TR" + testRunNum + "/summary.top";
    username = info.getQueryParameters().getFirst("strUser");

    StringBuffer strBuf = new StringBuffer();

    Vector vecSummaryTopData = rptUtilsBean.readFileInVector(filepath);

    if (vecSummaryTopData != null)
    {
      fieldsSumTop = rptUtilsBean.split(vecSummaryTopData.get(0).toString(), "|");
      jsonObj.put("sesScenFileName", fieldsSumTop[1]);
      TestAssetUtility testAssetUtilityObj = new TestAssetUtility();
      // The scenario name has three slash-separated parts; "proj/sub/scen" resolves the test asset
      // path for proj and sub and then the file scenarios/scen.conf under it.
      String arrScenario[] = fieldsSumTop[1].trim().split("/");
      
      String scenarioPath = testAssetUtilityObj.getTAPath("dorrerio", "system", arrScenario[0], arrScenario[1]);
      scenarioPath = scenarioPath + "/scenarios/" + arrScenario[2] + ".conf";
      
      FileBean objFileBean = new FileBean("0", username);
      objFileBean.createTempFiles(scenarioPath, fieldsSumTop[1]);
      
    
      Properties props = objFileBean.getKeyValues(fieldsSumTop[1], strBuf);

      genFileName = Config.getWorkPath() + "/etc/.netcloud/generators.dat";
      jsonObj.put("genFilePath", genFileName);

      objFileBean.getKeywordRecordFields(props, "SCENARIO_SETTINGS_PROFILE", "", "");

      objFileBean.updateKeyValue(props, fieldsSumTop[1]); 
      objFileBean.copyHottoConf(fieldsSumTop[1]);
    }
    return jsonObj;
  }

  /**
   * Maps the pipe-separated fields of summary.top's first line to named keys by position. Field 12
   * is not used, so the line needs at least 15 fields.
   */
  @GET
  @Path("/GET_SUMMARY_TOP_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getSummaryTopData()
  {
    String[] fieldsSumTop;
    JSONObject jsonObj;

    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";

    String filepath = Config.getWorkPath() + "/webapps/logs/TR" + testRunNum + "/summary.top";

    Vector vecSummaryTopData = rptUtilsBean.readFileInVector(filepath);

    jsonObj = new JSONObject();

    if (vecSummaryTopData != null)
    {
      fieldsSumTop = rptUtilsBean.split(vecSummaryTopData.get(0).toString(), "|");
      jsonObj.put("TestRun", fieldsSumTop[0]);
      // Only the third part of the scenario name is returned; "proj/sub/scen" gives ScenarioPath
      // "scen".
      String scenario[] = fieldsSumTop[1].split("/");
      jsonObj.put("ScenarioPath", scenario[2]);
      jsonObj.put("StartTime", fieldsSumTop[2]);
      // Fields 3 and 5 are flags; only an exact "Y" counts as Available, and any other value, such
      // as "y" or "N", gives Unavailable.
      if(fieldsSumTop[3].equals("Y"))
      {
        jsonObj.put("ReportSummary", "Available");
      }else
      {
        jsonObj.put("ReportSummary", "Unavailable");
      }
      jsonObj.put("PageDump", fieldsSumTop[4]);
      if(fieldsSumTop[5].equals("Y"))
      {
        jsonObj.put("Prog", "Available");//available/unavailable
      }else
      {
        jsonObj.put("Prog", "Unavailable");//available/unavailable
      }
      jsonObj.put("Det", fieldsSumTop[6]);
      jsonObj.put("User", fieldsSumTop[7]);
      jsonObj.put("Fail", fieldsSumTop[8]);
      jsonObj.put("PgBrDown", fieldsSumTop[9]);
      jsonObj.put("WAN_ENV", fieldsSumTop[10]);
      jsonObj.put("REPORTING", fieldsSumTop[11]);
      jsonObj.put("testMode", fieldsSumTop[13]);
      jsonObj.put("testRunTime", fieldsSumTop[14]);    
    }    

    return jsonObj;
  }

  /**
   * Runs nc_admin to list the generators file and returns one object per generator with its name,
   * IP, location and type. An unreadable listing or a missing GeneratorName column gives an empty
   * array.
   */
  @GET
  @Path("/GET_GEN_DATA_FROM_FILE")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getGenDataFromFile()
  {
    String genIpFieldTitle, username, sesScenFileName;
    String[][] recFields;
    JSONArray jsonArr;
    int i;

    sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    username = info.getQueryParameters().getFirst("strUser");

    FileBean fb = new FileBean("0", username);
    StringBuffer strBuf = new StringBuffer();

    fb.getKeyValues(sesScenFileName, strBuf); 

    // The fixed title row is inserted at index 0 of the command output, so row 0 of recFields
    // holds column names and the loop below finds each column by title rather than by position.
    genIpFieldTitle = "GeneratorName|IP|CavMonAgentPort|Location|Work|Type|Comments"; 
    CmdExec cmd = new CmdExec();
    String cmdStr = "nc_admin";
    String optionStr = "-o show -f " + Config.getWorkPath() + "/etc/.netcloud/generators.dat";

    Vector vecGenData = cmd.getResultByCommand(cmdStr, optionStr, 0, username, null);
    vecGenData.add(0, genIpFieldTitle);

    recFields = rptUtilsBean.getRecFlds(vecGenData, "", "", "|");
    if (recFields != null) 
    {
      String buildVersion=""; 
      Vector result;
      result = cmd.getResultByCommand("nsi_get_controller_type", "", 0, username, null);
      // The controller type is the first output line unless the command returned null or its last
      // line starts with "ERROR", in which case it stays empty.
      if((result == null) || ((result.size() > 0) && ( ((String)result.lastElement()).startsWith("ERROR")))){
        buildVersion="";
      }else{
        buildVersion = result.get(0).toString();
      } 

      int gen1=-1,gen2=-1,gen3=-1,gen4=-1;

      // Records the index of each needed column; any title not found leaves its index at -1.
      for(int k=0;k<recFields[0].length;k++){
        if(recFields[0][k].equals("GeneratorName")){
          gen1 = k;
        }else if(recFields[0][k].equals("IP")){
          gen2 = k;
        }else if(recFields[0][k].equals("Location")){
          gen3 = k;
        }else if(recFields[0][k].equals("Type")){
          gen4 = k;
        }
      }

      // Only the GeneratorName column is checked; the other indexes are used as found.
      if(gen1 != -1){
        jsonArr = new JSONArray();
        JSONObject genObj = new JSONObject();
        for (i = 0; i < recFields.length; i++)
        {
          // Row 0 is the inserted title row, not a generator.
          if(i==0) continue;
          genObj = new JSONObject();

          for(int k=0;k<recFields[i].length;k++){
            genObj.put("genName", recFields[i][gen1]);
            genObj.put("genIp", recFields[i][gen2]);
            genObj.put("genLocation", recFields[i][gen3]);
            genObj.put("genType", recFields[i][gen4]);
          } 
          jsonArr.add(genObj);  
        }
        return jsonArr;

      }else{
        jsonArr = new JSONArray();
        return jsonArr;
      }
    }else{
      jsonArr = new JSONArray();
      return jsonArr;
    }
  }

  /**
   * Lists the scripts of a scenario's project and subproject by running nsu_show_scripts, sorts
   * them by name without regard to case, and returns them as {"session": name} objects. A missing
   * scenario name falls back to "default/default".
   */
  @GET
  @Path("/GET_SCRIPTS_LIST")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getScriptList()
  {
    JSONArray jsonArr = new JSONArray();
    String scripts[];
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String username = info.getQueryParameters().getFirst("strUser"); 
    String[][] recFields;

    if(sesScenFileName == null)
       sesScenFileName = "default/default";

    // The name is spliced into a command option string, so anything outside the allowed character
    // set returns an empty array before any command runs.
    if (!isValidScenarioName(sesScenFileName))
      return jsonArr;

    scripts = sesScenFileName.split("/");

    CmdExec cmd = new CmdExec(); 
    String cmdStr = "nsu_show_scripts";
    // Only the first two parts of the name are used; "proj/sub/scen" gives " -p
    // admin/system/proj/sub".
    String optionStr = " -p admin/system/"+scripts[0]+"/"+scripts[1];
    Vector validScripts = cmd.getResultByCommand(cmdStr, optionStr, 0, username, null);
    // The first output line is dropped before parsing, so the command must return at least one
    // line.
    validScripts.remove(0);

    recFields = rptUtilsBean.getRecFlds(validScripts, "", "", "-");

    if (recFields != null)
    Arrays.sort(recFields, new Comparator<String[]>() {

        @Override
         public int compare(final String[] entry1, final String[] entry2) {
           // Sorts on field 3 of the dash-split records after lowercasing both sides, so "beta"
           // comes before "Gamma".
           return entry1[3].toLowerCase().compareTo(entry2[3].toLowerCase());
          }
     });

    if (recFields != null)
    {
      for (int i = 0; i < recFields.length; i++)
      {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("session", recFields[i][3]);
        jsonArr.add(jsonObj);
      }
    }
    return jsonArr;
  }

  /**
   * Returns the test management list that TestDesignUtility builds for the current run and user.
   */
  @GET
  @Path("/GET_TEST_MANAGEMENT_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getTestMgmtData()
  {
    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String username = info.getQueryParameters().getFirst("strUser");

    TestDesignUtility td = new TestDesignUtility(testRunNum, username);
    return td.getTestMgmtDataFromMongodb();
  }

  /**
   * Returns the activity log entries that TestDesignUtility builds for the current run and user.
   */
  @GET
  @Path("/GET_ACTIVITY_LOG_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getActivityLogData()
  {
    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String username = info.getQueryParameters().getFirst("strUser");

    TestDesignUtility td = new TestDesignUtility(testRunNum, username);
    return td.getActivityLogData();
  }

  /**
   * The POST body must be a JSON object with a testDataObj array. Messages that addTestMgmtData
   * writes into the buffer become the response text.
   */
  @POST
  @Path("/ADD_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String addTest(String testData) throws ParseException
  {
    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String username = info.getQueryParameters().getFirst("strUser");

    TestDesignUtility td = new TestDesignUtility(testRunNum, username);
    StringBuffer strBuff = new StringBuffer();
    JSONObject jsonObj = (JSONObject) new JSONParser().parse(testData);     
    // An absent testDataObj gives null here, and the request is answered with an error text
    // instead of being passed on.
    JSONArray jsonArr = (JSONArray) jsonObj.get("testDataObj"); 

    if(jsonArr != null)
    {
      td.addTestMgmtData(jsonArr, strBuff);
    } 
    else
    {
      strBuff.append("ERROR - Test Name is null.");
    }
    return strBuff.toString();
  }

  /**
   * Deletes a test by name within the given scenario; the response is whatever text the delete
   * writes into the buffer, or an error when testName is missing.
   */
  @GET
  @Path("/DELETE_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String deleteTest()
  {
    StringBuffer strBuff = new StringBuffer();
    String testName = info.getQueryParameters().getFirst("testName");
    String scenarioName = info.getQueryParameters().getFirst("sesScenFileName");
    String userName = info.getQueryParameters().getFirst("strUser");

    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";

    TestDesignUtility td = new TestDesignUtility(testRunNum, userName);
    FileBean fb = new FileBean("0", userName);
    if(testName != null)
    {
      td.deleteTestMgmtDataWrapper(fb, scenarioName, testName, strBuff);
    } 
    else 
    {
      strBuff.append("ERROR - Test Name is null.");
    }
    return strBuff.toString();
  }

  /**
   * Replaces a test's data with the testDataObj array from the body. Only testName is checked, so
   * a body without that array passes null on to editTestMgmtData.
   */
  @POST
  @Path("/EDIT_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String editTest(String testData) throws ParseException
  {
    StringBuffer strBuff = new StringBuffer();
    String testName = info.getQueryParameters().getFirst("testName");

    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String username = info.getQueryParameters().getFirst("strUser");

    TestDesignUtility td = new TestDesignUtility(testRunNum, username);
    JSONObject jsonObj = (JSONObject) new JSONParser().parse(testData);
    JSONArray jsonArr = (JSONArray) jsonObj.get("testDataObj");

    if(testName != null)
    {
      td.editTestMgmtData(jsonArr, testName, strBuff);
    } 
    else 
    {
      strBuff.append("ERROR - Test Name is null.");
    }
    return strBuff.toString();
  }

  /**
   * Changes a test's enabled state and then reapplies the scenario settings. If the state update
   * wrote no "ERROR" into the buffer, the enable value is stored in toggleState and
   * applyTestSetting runs in "enableDisable" mode.
   */
  @GET
  @Path("/ENABLE_DISABLE_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String editTest()
  {
    StringBuffer strBuff = new StringBuffer();
    String testName = info.getQueryParameters().getFirst("testName");
    String enable = info.getQueryParameters().getFirst("enable");

    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String username = info.getQueryParameters().getFirst("strUser");

    TestDesignUtility td = new TestDesignUtility(testRunNum, username);
    if(testName != null)
    {
     Log.debugLogAlways("NVSMWebService", "editTest", "", "", "Updating status for monitor = " + testName);

     td.updateEnableDisableState(testName, enable, strBuff);
     // The update counts as failed only if the buffer contains "ERROR" in upper case.
     if(strBuff.toString().indexOf("ERROR") == -1)
     {
       Log.debugLogAlways("NVSMWebService", "editTest", "", "", "Applying settings.");
       // Must be set before applyTestSetting, which reads toggleState when deploying to a running
       // test and then clears it.
       toggleState = enable;
       String returnCode = applyTestSetting("enableDisable");//call apply test setting API
       // Any "error" in the apply result, matched without regard to case, is returned instead of
       // the buffer; otherwise the caller gets the state update's messages.
       if(returnCode != null && returnCode.toLowerCase().contains("error")) 
       {
         return returnCode;
       }
     }
     else
     {
       Log.debugLogAlways("NVSMWebService", "editTest", "", "", "Error coming: " + strBuff.toString());
     }
    } 
    else 
    {
      strBuff.append("ERROR - Test Name is null.");
    }
    return strBuff.toString();
  }

  /**
   * Reads the first field of every UPLOCATION record in the scenario and returns the names of the
   * entries that start with "NVSM", without that prefix. A missing scenario name gives an empty
   * array.
   */
  @GET
  @Path("/GET_PROFILE_LIST")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getProfileList()
  {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String username = info.getQueryParameters().getFirst("strUser");
    StringBuffer strBuff = new StringBuffer();

    if(sesScenFileName != null)
    {
      FileBean fb = new FileBean("0", username);
      Properties props = fb.getKeyValues(sesScenFileName, strBuff);
      String[] arrProfileList = fb.getKeywordRecordOneField(props, "UPLOCATION", "", "", "0");
 
      JSONArray jsonArr = new JSONArray();

      for(int i=0; i< arrProfileList.length; i++)
      {
        if(arrProfileList[i] != null && !arrProfileList[i].equals("") && arrProfileList[i].startsWith("NVSM"))
        { 
          // Splitting "NVSM:London" on "NVSM:" gives ["", "London"], so index 1 is the profile
          // name.
          jsonArr.add(arrProfileList[i].split("NVSM:")[1]);
        }
      }
      return jsonArr;
    }
    else
    {
      return new JSONArray();
    }
  }

  /**
   * Builds the global settings view from three scenario keywords plus project, subproject and
   * generator file lists. Each record's fields are joined with single spaces, e.g. fields
   * ["1","2"] give "1 2".
   */
  @GET
  @Path("/GET_GLOBAL_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getGlobalSetting()
  {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String username = info.getQueryParameters().getFirst("strUser");
    StringBuffer strBuff = new StringBuffer();

    TestDesignUtility td = new TestDesignUtility(Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum"), username);
    FileBean fb = new FileBean("0", username);
    Properties props = fb.getKeyValues(sesScenFileName, strBuff);
    String strEnbleFcsRecords[][] = fb.getKeywordRecordFields(props, "ENABLE_FCS_SETTINGS", "", "");

    JSONObject jsonObj = new JSONObject();
    // Every record writes the same key, so when a keyword has several records only the last one is
    // returned.
    for( int i=0; i<strEnbleFcsRecords.length; i++)
    {
      String temp = "";
      for(int j = 0; j< strEnbleFcsRecords[i].length; j++)
      {
        if(temp.equals(""))
          temp = strEnbleFcsRecords[i][j];
        else
          temp = temp + " " + strEnbleFcsRecords[i][j];
      }
      jsonObj.put("ENABLE_FCS_SETTINGS", temp);
    } 

    String scenarioSettingsProfile[][]=fb.getKeywordRecordFields(props,"SCENARIO_SETTINGS_PROFILE", "", "");
    for( int i=0; i<scenarioSettingsProfile.length; i++)
    {
      String temp = "";
      for(int j = 0; j< scenarioSettingsProfile[i].length; j++)
      {
        if(temp.equals(""))
          temp = scenarioSettingsProfile[i][j];
        else
          temp = temp + " " + scenarioSettingsProfile[i][j];
      }
      // Keeps the first two path parts; "proj/sub/prof" gives "proj/sub", so the value must
      // contain at least one slash.
      String temp2[]= temp.split("\\/");
      jsonObj.put("SCENARIO_SETTINGS_PROFILE", temp2[0] + "/" + temp2[1]);
    }  

    String rbuMarkMeasureMatrix[][] = fb.getKeywordRecordFields(props, "RBU_MARK_MEASURE_MATRIX", "", "");
    for( int i=0; i<rbuMarkMeasureMatrix.length; i++)
    {
      String temp = "";
      for(int j = 0; j< rbuMarkMeasureMatrix[i].length; j++)
      {
        if(temp.equals(""))
          temp = rbuMarkMeasureMatrix[i][j];
        else
          temp = temp + " " + rbuMarkMeasureMatrix[i][j];
      }
      jsonObj.put("RBU_MARK_MEASURE_MATRIX", temp);
    }

    JSONObject projList = td.getProjSubProjListSSP(); 
    JSONArray jsonProjNameArr = (JSONArray) projList.get("PROJ_SSP_LIST");
    JSONArray jsonObjProjArr = new JSONArray();

    // Each name becomes a selectable option whose id is its list index; ["A","B"] gives
    // {name:A,id:0,disabled:false} and {name:B,id:1,disabled:false}.
    for(int i = 0; i < jsonProjNameArr.size(); i++)
    {
      JSONObject jsonObjProjNameObj = new JSONObject();
      jsonObjProjNameObj.put("name", jsonProjNameArr.get(i));
      jsonObjProjNameObj.put("id", i);
      jsonObjProjNameObj.put("disabled", false);
      jsonObjProjArr.add(jsonObjProjNameObj);
    }
    JSONArray jsonSubProjNameArr = (JSONArray) projList.get("SUBPROJ_SSP_LIST");
    JSONArray jsonObjSubProjArr = new JSONArray();

    for(int i = 0; i < jsonSubProjNameArr.size(); i++)
    {
      JSONObject jsonObjSubProjNameObj = new JSONObject();
      jsonObjSubProjNameObj.put("name", jsonSubProjNameArr.get(i));
      jsonObjSubProjNameObj.put("id", i);
      jsonObjSubProjNameObj.put("disabled", false);
      jsonObjSubProjArr.add(jsonObjSubProjNameObj);
    }

    jsonObj.put("PROJ_SSP_LIST", jsonObjProjArr);
    jsonObj.put("SUBPROJ_SSP_LIST", jsonObjSubProjArr);

    JSONObject genFileList =  td.getGenFileNameList();
    JSONArray jsonGenFileNameArr = (JSONArray) genFileList.get("GEN_FILE_LIST");

    JSONArray jsonObjGenArr = new JSONArray();

    for(int i = 0; i < jsonGenFileNameArr.size(); i++)
    {
      JSONObject jsonObjSubProjNameObj = new JSONObject();
      jsonObjSubProjNameObj.put("name", jsonGenFileNameArr.get(i));
      jsonObjSubProjNameObj.put("id", i);
      jsonObjSubProjNameObj.put("disabled", false);
      jsonObjGenArr.add(jsonObjSubProjNameObj);
    }
 
    jsonObj.put("GEN_FILE_LIST", jsonObjGenArr);
    
    return jsonObj;
  }

  /**
   * Starts the scenario through nsu_start_test under fixed user and role options. On success it
   * returns a ready-made HTML snippet, and otherwise the command output formatted by Scenario.
   */
  @GET
  @Path("/START_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String startTest()
  {
    CmdExec cmdExec = null;
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String username = info.getQueryParameters().getFirst("strUser");
    // The scenario name goes into the command line, so it is checked before any command runs.
    if (!isValidScenarioName(sesScenFileName))
      return "ERROR - invalid scenario name.";
    String options = " -n " + sesScenFileName + " -S gui -u dorrerio -r admin -W admin/system -M 2";

    cmdExec = new CmdExec();
    Vector validScripts = cmdExec.getResultByCommand("nsu_start_test", options, 0, "ndeadmin", null);
    String result = "";
    
    // Success is judged only from the first output line containing "started successfully".
    if (!validScripts.get(0).toString().contains("started successfully"))
    {
      StringBuffer strBuff = new StringBuffer();
      strBuff = new Scenario().getFormattedTestRunMsg(validScripts, "nvsm");
      result = strBuff.toString();
    } 
    else 
    {
      result = "<span class='btn btn-xs btn-success m-right'><i class ='fa fa-check'></i></span> Deployed last configuration successfully.";
    }

    return result;
  }

  /**
   * Accepts one or more letters, digits, underscores, dots, dashes or slashes and rejects any
   * "..". "proj/sub/scen" passes, while null, "", "a b" and "proj/../x" fail.
   */
  private static boolean isValidScenarioName(String name)
  {
    return name != null && name.matches("[A-Za-z0-9_.\\-/]+") && !name.contains("..");
  }

  /**
   * Regenerates the scenario file from stored keywords and pushes it to the test. A running test
   * gets deployTest with the changed keys and toggleState, and otherwise the test is restarted.
   * When called from the enable/disable endpoint, mode is "enableDisable".
   */
  @GET
  @Path("/APPLY_TEST_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public String applyTestSetting(String mode) 
  {
    String sesScenFileName, username, result;
    TestDesignUtility td;
    StringBuffer strBuff = new StringBuffer();
    try
    {
      sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
      username = info.getQueryParameters().getFirst("strUser");
      td = new TestDesignUtility(Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum"), username);
   
      // A missing scenario name stops here, before any file is touched.
      if (sesScenFileName == null)
      {
        return "ERROR- scenrioFileName is null";
      }
   
      FileBean fb = new FileBean("0", username);
      ScenarioFileUtility sfu = new ScenarioFileUtility();
   
      TestAssetUtility testAssetUtilityObj = new TestAssetUtility();
      // Expects a three-part name such as "proj/sub/scen"; fewer parts throw inside the try and
      // end in the catch below.
      String arrScenario[] = sesScenFileName.trim().split("/");
      String taPath = testAssetUtilityObj.getTAPath("dorrerio", "system", arrScenario[0], arrScenario[1]);
      String scenarioPath = taPath + "/scenarios/" + arrScenario[2] + ".conf";
      sfu.getScenarioConfPath(taPath + "scenarios/", arrScenario[2], false, true, username);
   
      // Temp files must exist before applyKeywordsInScenarioFile reads and rewrites the scenario
      // through the same FileBean.
      fb.createTempFiles(scenarioPath, sesScenFileName);
      HashMap newKeyValHM = td.applyKeywordsInScenarioFile(fb, sesScenFileName, strBuff, taPath, username, mode);
      // chkRunningTest reads strUser from this same request, so the running check and the deploy
      // use the same user.
      if(chkRunningTest())
      {
        result = td.deployTest(sesScenFileName, newKeyValHM, toggleState);//call deployTest API
        // Cleared right after use so a later apply that did not come from the enable/disable
        // endpoint deploys without a toggle value.
        toggleState = null;
      }
      else
      {
        result = td.restartTest(sesScenFileName);//call restart API
      }
      Log.debugLogAlways("NVSMWebService", "applyTestSetting", "", "", "Applied Test Setting: " + result);
   
      // An empty reply from deploy or restart is turned into an error text, so the caller never
      // gets an empty string.
      if(result.equals("")) result = "ERROR - in restarting test.";
    } catch(Exception e)
   {
     // Cleared on failure too, so the stored value cannot leak into the next apply; any exception
     // returns a fixed error text.
     toggleState = null;
     e.printStackTrace();
     return "ERROR- scenrioFileName is null";
   }
     return result;
  }  

  /**
   * Parses the body as a JSON object and saves it as global settings; the first argument true and
   * the null keyword list tell saveGlobalAndDynamicKeyInMongo which kind of save this is. Returns
   * "success" or "error".
   */
  @POST
  @Path("/SAVE_GLOBAL_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public String saveGlobalSetting(String globalSettingData) throws ParseException
  {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String userName = info.getQueryParameters().getFirst("strUser");
    StringBuffer strBuff = new StringBuffer();

    TestDesignUtility td = new TestDesignUtility(Config.getValue("nde.testRunNum") != null ? Config.getValue("nde.testRunNum"): "-1", userName);

    
    JSONObject jsonObj = (JSONObject) new JSONParser().parse(globalSettingData);

    boolean status = td.saveGlobalAndDynamicKeyInMongo(true, null, jsonObj);
    if(!status) return "error";

    return "success";
  }

  /**
   * Reads schData as a JSON object and hands its "jsonObj" array to applyChangesFromSchedule. The
   * method returns nothing, so the response has no body and any messages in the buffer are
   * dropped.
   */
  @GET
  @Path("/SCHEDULE_TEST_DESIGN")
  @Produces(MediaType.APPLICATION_JSON)
  public void scheduleTestDesign() throws ParseException
  {
    String jsonObjForScheduledData = info.getQueryParameters().getFirst("schData"); 

    StringBuffer strBuff = new StringBuffer();
    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String username = info.getQueryParameters().getFirst("strUser");
    TestDesignUtility td = new TestDesignUtility(testRunNum, username);

    JSONObject jsonObj = (JSONObject) new JSONParser().parse(jsonObjForScheduledData); 
    
    JSONArray jsonArr = (JSONArray) jsonObj.get("jsonObj"); 

    td.applyChangesFromSchedule(jsonArr, strBuff);
  }

  /**
   * Writes each object of the testDataObj array as one JSON line to nvsm_test_details.txt in the
   * run's log folder. Returns "error" when strTestSetting is missing or an IOException occurs; a
   * parse error propagates as ParseException.
   */
  @GET
  @Path("/SAVE_TEST_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public String saveTestSetting() throws ParseException
  {
    try
    {
      String strTestSetting = info.getQueryParameters().getFirst("strTestSetting");
      String writingMode = info.getQueryParameters().getFirst("writingMode");

      String testRunNum = Config.getValue("nde.testRunNum");
      if (testRunNum == null) testRunNum = "-1";
      if(strTestSetting == null) return "error";
      
      FileOutputStream fos;
      // A missing writingMode counts as "0", which means append.
      if(writingMode == null) writingMode = "0";

      String filePath = Config.getWorkPath() + "/webapps/logs/TR" + testRunNum + "/nvsm_test_details.txt";
      System.out.println("filePath = " + filePath);
      File file = new File(filePath);
      if (!file.exists())
      {
        file.createNewFile();
      } 
        
      // writing mode "0" appends, anything else overwrites
      if(writingMode.equals("0")) 
        fos = new FileOutputStream(file, true);
      else
        fos = new FileOutputStream(file);
      
      JSONObject jsonObj = (JSONObject) new JSONParser().parse(strTestSetting); 
      JSONArray jsonArr = (JSONArray) jsonObj.get("testDataObj");

      // One object per line, so two objects produce two newline-terminated JSON lines.
      for(int i = 0; i < jsonArr.size(); i++)
      {
        JSONObject obj = (JSONObject) jsonArr.get(i);
        fos.write(obj.toString().getBytes());
        fos.write("\n".getBytes());
      }
      fos.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "error";
    }
    return "success";
  }

  /**
   * Appends the raw pipe-separated strTestSetting line to nvsm_test_details.txt in the work
   * folder, which is a different file from the one in the run's log folder. Errors are printed and
   * the response is empty either way.
   */
  @GET
  @Path("/SAVE_TEST_SETTING_WITH_PIPE_SEPERATOR")
  @Produces(MediaType.APPLICATION_JSON)
  public void saveTestSettingWithPipeSeperator() 
  {
    try
    {
      String strTestSetting = info.getQueryParameters().getFirst("strTestSetting");

      Vector vecMgmtData = new Vector<> ();
      
      vecMgmtData.add(strTestSetting);

      String filePath = Config.getWorkPath() + "/nvsm_test_details.txt";
      File file = new File(filePath);
      if (!file.exists())
      {
        file.createNewFile();
        // When the file is new, the header goes in at index 0 so it is written before the data
        // line. It starts with "#", so the reader skips it, and its column order matches the
        // indexes that reader uses.
        vecMgmtData.add(0,"#TestName|Type|Script|GeneratorName|Location|Schedule|StartTime|EndTime|Description|Profile|Active");
      } 
      
      FileWriter fw = new FileWriter(file, true); // “true” flag indicates that we want to append to the file
      BufferedWriter bw = new BufferedWriter(fw);

      for (Object item: vecMgmtData)
      {
        bw.append(item.toString());
        bw.newLine();  
      }
      // Closing the BufferedWriter flushes the buffered lines to the file.
      bw.close();
      fw.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns true only when nsu_show_netstorm for the current run reports success and its first
   * output line is anything other than "Inactive". Empty output gives false, and a missing strUser
   * falls back to a fixed default user.
   */
  @GET
  @Path("/CHK_RUNNING_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean chkRunningTest()
  {
    String username = info.getQueryParameters().getFirst("strUser"); 
    if(username ==null) username = "dorrerio";
    
    String cmdName = "nsu_show_netstorm";
    CmdExec cmdExec = new CmdExec();
    
    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String options = " -n " + testRunNum;

    Vector outputVector = null;
    boolean isSuccess = false;
    
    outputVector = new Vector();
    isSuccess = cmdExec.getResultByCommand(outputVector, cmdName, options, 0, username, null, "tomcat");
    
    if(outputVector.size() < 1)
      return false;
    if(!(outputVector.get(0).equals("Inactive")) && isSuccess == true)
      return true;

    return false;
  }

  /**
   * Returns the configured test run number, or "-1" when none is set.
   */
  @GET
  @Path("/GET_CMT_TEST_RUN")
  @Produces(MediaType.APPLICATION_JSON)
  public String getCmtTestRun()
  {
    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    return testRunNum;
  }

  /**
   * Stops the current run with nsu_stop_test under a fixed admin user, then queries it again with
   * nsu_show_netstorm as the request's user. Returns true only when that status code is 0 or 1.
   */
  @GET
  @Path("/STOP_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean stopTest()
  {
    String testRunNum = Config.getValue("nde.testRunNum");
    if (testRunNum == null) testRunNum = "-1";
    String username = info.getQueryParameters().getFirst("strUser");

    CmdExec cmd = new CmdExec();
    String optionStr = " -f " + testRunNum;
    String cmdStr = "nsu_stop_test";
    String userName = "ndeadmin";

    Vector result = new Vector();
    result = cmd.getResultByCommand(cmdStr, optionStr, 0, userName, null);
 
    cmdStr = "nsu_show_netstorm";
    optionStr = " -n " + testRunNum;

    int endstate = cmd.getIntResultByCommand(result, cmdStr, optionStr, 0, username, null, "tomcat");
    if(endstate != 0 && endstate != 1) return false;
    else return true;
  }

  /**
   * Reads the pipe-separated test file written by saveTestSettingWithPipeSeperator and returns one
   * object per non-comment line. Fields 1, 3 and 9 (Type, GeneratorName, Profile) are not
   * returned, and each object gets an empty "icons" entry. A missing file gives an empty array.
   */
  @GET
  @Path("/GET_TEST_MANAGEMENT_DATA_FOR_PIPE_SEPERATOR")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getTestMgmtDataForPipeSeperator()
  {
    JSONObject obj;
    JSONArray arrayObj = new JSONArray();
    String fieldsMgmtData[];
    String filePath = Config.getWorkPath() + "/nvsm_test_details.txt";

    try  
    {  
      Vector vecMgmtData = rptUtilsBean.readFileInVector(filePath);
      if(vecMgmtData != null)
      {
        System.out.println("vecMgmtData ="+vecMgmtData.size());
        for (int i = 0; i < vecMgmtData.size(); i++)
        {
          // Parse each line and create JSON object
          if(vecMgmtData.get(i).toString().startsWith("#")) continue;
          // A line needs at least 11 fields, because index 10 (Active) is read.
          fieldsMgmtData = rptUtilsBean.split(vecMgmtData.get(i).toString(), "|");
          System.out.println("vecMgmtData ="+fieldsMgmtData.length);
          obj = new JSONObject();
          obj.put("icons","");
          obj.put("TestName",fieldsMgmtData[0]);
          obj.put("ScriptAndUrl",fieldsMgmtData[2]);
          obj.put("Locations",fieldsMgmtData[4]);
          obj.put("Schedule",fieldsMgmtData[5]);
          obj.put("StartTime",fieldsMgmtData[6]);
          obj.put("EndTime",fieldsMgmtData[7]);
          obj.put("Description",fieldsMgmtData[8]);
          obj.put("ActiveStatus",fieldsMgmtData[10]);
          arrayObj.add(obj);
        }
        return arrayObj;
      }
      else
        return new JSONArray();
    }  
    catch (Exception e)  
    {  
      e.printStackTrace();  
    }  

    // Reached only after an exception; it returns the rows built before the failing line.
    return arrayObj;
  }

  /**
   * Joins two files: the keyword definition conf gives one object per non-comment line, and the
   * tooltip JSON supplies each entry's toolTip, looked up by the seventh field. A keyword with no
   * tooltip gets null. IO and parse errors propagate to the caller.
   */
  @GET
  @Path("/GET_KEYWORD_FROM_FILE")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getKeywordFromFile() throws FileNotFoundException, IOException, ParseException
  {
    String fileName = Config.getWorkPath() + "/webapps/sys/config/NVSMKeywordTooltip.json";

    File file = new File(fileName);

    JSONParser parser = new JSONParser();
    JSONObject jsonObj = (JSONObject) parser.parse(new FileReader(file));

    String keywordFilePath = Config.getWorkPath() + "/webapps/sys/config/NVSMKeywordDefinition.conf";
    File keywordFile = new File(keywordFilePath);
    BufferedReader br = new BufferedReader(new FileReader(keywordFile));

    String st = "";
    JSONObject obj;
    JSONArray arrayObj = new JSONArray();
    String fields[];

    while ((st = br.readLine()) != null)
    {
      // Lines starting with "#" and blank lines are skipped before splitting.
      if (st.startsWith("#") || st.isEmpty()) continue;
      // String.split drops trailing empty strings, so a line whose last fields are empty yields
      // fewer than seven entries and cannot be indexed up to 6.
      fields = st.split("\\|");
      obj = new JSONObject();
      obj.put("keyword", fields[0]);
      obj.put("numField", fields[1]);
      obj.put("typeField", fields[2]);
      obj.put("labelField", fields[3]);
      obj.put("pattern", fields[4]);
      obj.put("title", fields[5]);
      obj.put("keywordName", fields[6]);
      obj.put("toolTip", jsonObj.get(fields[6]));
      arrayObj.add(obj);
    }
    br.close();
    return arrayObj;
  }

  /**
   * Body must be {"data": [[keyword, ...], ...]}; the first element of each inner array becomes
   * the keyword list, so [["KW1","x"],["KW2","y"]] gives ["KW1","KW2"]. The save uses false to
   * mark dynamic keywords, the opposite of saveGlobalSetting.
   */
  @POST
  @Path("/SAVE_DYNAMIC_KEYWORD")
  @Produces(MediaType.APPLICATION_JSON)
  public String saveDynamicKeyword(String saveDynamicKeywordData) throws ParseException
  {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String userName = info.getQueryParameters().getFirst("strUser");
    StringBuffer strBuff = new StringBuffer();

    JSONObject jsonObj = (JSONObject) new JSONParser().parse(saveDynamicKeywordData);

    TestDesignUtility td = new TestDesignUtility(Config.getValue("nde.testRunNum") != null ? Config.getValue("nde.testRunNum"): "-1", userName);

    ArrayList<String> keywordList = new ArrayList(); 
    JSONArray jsonDataArr =  (JSONArray) jsonObj.get("data");
  
    for(int i = 0; i < jsonDataArr.size(); i++)
    {
      JSONArray arrData = (JSONArray) jsonDataArr.get(i);
      keywordList.add((String) arrData.get(0)); 
    }

    boolean status = td.saveGlobalAndDynamicKeyInMongo(false, keywordList, jsonObj);
    if(!status) return "error";

    return "success";
  }

  /**
   * For each monitor in the comma-separated monitorList, collects the keywordData records from the
   * test management data. When those give null, it reads them from that monitor's
   * "<name>_nvsm_monitor.conf" file instead. Records are joined with spaces, duplicates dropped,
   * and numbered key1, key2, and so on.
   */
  @GET
  @Path("/GET_DYNAMIC_KEYWORD_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getDynamicKeywordData()
  {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String username = info.getQueryParameters().getFirst("strUser");

    String keywordStr = info.getQueryParameters().getFirst("keywordData");
    String monitorList = info.getQueryParameters().getFirst("monitorList");
    String keywordData[] = monitorList.split(",");
    // Only the first two parts of the scenario name are used, to find the test asset path for the
    // fallback files.
    String scenarioVal[] = sesScenFileName.split("/");
    JSONObject jsonObj = new JSONObject();
    TestAssetUtility testAssetUtilityObj = new TestAssetUtility();
    String scenarioPath = testAssetUtilityObj.getTAPath("dorrerio", "system", scenarioVal[0], scenarioVal[1]);
    
    TestDesignUtility td = new TestDesignUtility(Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum"), username);
    JSONArray mgmtData = td.getTestMgmtDataFromMongodb();
    ArrayList arryCompleteData;
   
    // record starting with "ALL"; it is added after all other records
    String strRecords2 = "";

    ArrayList<String> keywordValuesList = new ArrayList();

    for(int i = 0; i < keywordData.length; i++)
    {
      arryCompleteData =  td.getKeywordRecordsFieldsFromMongo(keywordStr, keywordData[i].trim(), mgmtData);
	
      if(arryCompleteData == null)
      {
        // If all records not get from mongodb, then fetch records from conf file.
        StringBuffer strBuff = new StringBuffer();
        FileBean fb = new FileBean("0", username);
        // For monitor "m1" under "proj/sub" this reads scenarios/m1_nvsm_monitor.conf and
        // registers it as "proj/sub/m1_nvsm_monitor".
        String scenarioPath1 = scenarioPath + "/scenarios/" + keywordData[i].trim() + "_nvsm_monitor.conf";
        String arrScenario = scenarioVal[0] + "/" + scenarioVal[1] + "/" + keywordData[i].trim() + "_nvsm_monitor";
        fb.createTempFiles(scenarioPath1, arrScenario);
        Log.debugLogAlways("NVSMWebService", "getDynamicKeywordData", "", "", "Scenario name: " + arrScenario);
        Properties keyValues =  fb.getKeyValues(arrScenario, strBuff);
        String[][] strRecords3 = fb.getKeywordRecordFields(keyValues, keywordStr, "", "");
        if(strRecords3 != null)
        {
          arryCompleteData = new ArrayList();
          for(int j = 0; j < strRecords3.length; j++)
          { 
            ArrayList aryData = new ArrayList();
            for(int k = 0; k < strRecords3[j].length; k++)
            {
              aryData.add(strRecords3[j][k]);
            }
            arryCompleteData.add(aryData);
          }
        }
      }
      if(arryCompleteData != null)
      {
        for(int j = 0; j < arryCompleteData.size(); j++)
        {
          // Records are compared by their list text, such as "[a, b]", so an identical record from
          // a second monitor is skipped.
          if(!keywordValuesList.contains(arryCompleteData.get(j).toString()))
          {
            keywordValuesList.add(arryCompleteData.get(j).toString());
            String name = "";
            for(int k = 0; k < ((ArrayList)arryCompleteData.get(j)).size(); k++)
            {
              if(name.equals(""))
              {
                name = (String)((ArrayList)arryCompleteData.get(j)).get(k);
              }
              else
              {    
                name = name + " " + ((ArrayList)arryCompleteData.get(j)).get(k);
              }
            }
            // Each new record starting with "ALL" replaces the one held before, so only the last
            // one is added at the end.
            if(name.startsWith("ALL"))
            {
              strRecords2 = name;
            }
            else
            {
              // The key number is one more than the current count; with key1 and key2 present, the
              // next record becomes key3.
              jsonObj.put("key"+(jsonObj.keySet().size()+1), name);
            }
          }
        }
      }
    }

    // When nothing was found the caller gets key1 set to the text "null", not a JSON null.
    if(jsonObj.keySet().size() == 0 && strRecords2.equals(""))
    {
      jsonObj.put("key1", "null");
    }
    else if(!strRecords2.equals(""))
    {
      jsonObj.put("key"+(jsonObj.keySet().size()+1), strRecords2);
    }
    return jsonObj;
  }

  /**
   * Returns the joined fields of the scenario's SCENARIO_SETTINGS_PROFILE record as MON_PROF_PATH,
   * keeping the last record when there are several, and passes that value to isSSPFileExist. With
   * no record the key is absent and null is passed.
   */
  @GET
  @Path("/GET_MON_PROF_PATH") 
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getMonProfPath() throws IOException
  {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String username = info.getQueryParameters().getFirst("strUser");

    StringBuffer strBuff = new StringBuffer(); 

    TestDesignUtility td = new TestDesignUtility(Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum"), username);    
    FileBean fb = new FileBean("0", username);
    Properties props = fb.getKeyValues(sesScenFileName, strBuff);

    JSONObject jsonObj = new JSONObject();
    String scenarioSettingsProfile[][] = fb.getKeywordRecordFields(props, "SCENARIO_SETTINGS_PROFILE", "", "");
    
    for( int i=0; i<scenarioSettingsProfile.length; i++)
    {
      String temp = "";
      for(int j = 0; j< scenarioSettingsProfile[i].length; j++)
      {
        if(temp.equals(""))
          temp = scenarioSettingsProfile[i][j];
        else
          temp = temp + " " + scenarioSettingsProfile[i][j];
      }
      jsonObj.put("MON_PROF_PATH", temp);
    }
    td.isSSPFileExist((String) jsonObj.get("MON_PROF_PATH"));
     
    return jsonObj;
  }

  /**
   * The request entity must be a JSON object with a selProj string. The subprojects of that
   * project come back as {name, id, disabled:false} options, with id as the list index, in the
   * same shape getGlobalSetting uses.
   */
  @GET
  @Path("/GET_FILTERED_SUB_PROJECT_LIST")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getFilteredSubProjectList(String selectedProject) throws ParseException
  {
    String username = info.getQueryParameters().getFirst("strUser");
    //Filtered Sub Projects

    JSONObject jsonObj = (JSONObject) new JSONParser().parse(selectedProject);
    String selProj = (String) jsonObj.get("selProj");

    TestDesignUtility td = new TestDesignUtility(Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum"), username);
    jsonObj = td.getSubProjListSSP(selProj);    
    JSONArray jsonSubProjNameArr = (JSONArray) jsonObj.get("SUBPROJ_SSP_LIST");
 
    JSONArray jsonObjSubProjArr = new JSONArray();

    for(int i = 0; i < jsonSubProjNameArr.size(); i++)
    {
      JSONObject jsonObjSubProjNameObj = new JSONObject();
      jsonObjSubProjNameObj.put("name", jsonSubProjNameArr.get(i));
      jsonObjSubProjNameObj.put("id", i);
      jsonObjSubProjNameObj.put("disabled", false);
      jsonObjSubProjArr.add(jsonObjSubProjNameObj);
    }
 
    return jsonObjSubProjArr;
    
  }

  /**
   * Compiles modified scripts through TestDesignUtility once a scenario name is present. A null
   * result means nothing needed compiling and is reported as success with a message. Any exception
   * yields status false.
   */
  @GET
  @Path("/COMPILE")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject compileScripts()
  {
    JSONObject json = new JSONObject();
    try
    {
      String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
      String username = info.getQueryParameters().getFirst("strUser");
      StringBuffer strBuff = new StringBuffer();

      TestDesignUtility td = new TestDesignUtility(Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum"), username);
      if (sesScenFileName == null)
      {
        json.put("status", false);      
        json.put("data", "Error in compile scripts - scenario name is not available");
        return json;
      } 
      // The helper's object replaces the local one, so on success the response shape is whatever
      // compileModifiedScriptsForSM returns.
      json = td.compileModifiedScriptsForSM();  
      if (json == null)
      {
        json = new JSONObject();
        json.put("status", true);
        json.put("msg", "No modified scripts found");
      }
    } catch (Exception ex)
    {
      ex.printStackTrace();
      json.put("status", false);
      json.put("data", "Error in compile scripts - scenario name is not available");
      return json;
    }
    return json;
  }   
}
