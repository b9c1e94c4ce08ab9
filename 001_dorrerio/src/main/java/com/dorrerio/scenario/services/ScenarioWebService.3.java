package com.dorrerio.scenario.services;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.main.ScenarioUtility;
import com.dorrerio.scenario.utils.ScenREplayAccessLogUtils;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

@Path("/ScenarioWebService")
public class ScenarioWebService {

  @Context  
  private UriInfo info;

  @SuppressWarnings("unchecked")
  @GET
  @Path("/getDBAcessLogQueryData")
  @Consumes("application/json")
  @Produces("application/json")
  public HashMap<String,ArrayList<HashMap<String,Object>>> getDBAcessLogQueryData() {
      try {
          // Create a HashMap to store the result data
          HashMap<String,ArrayList<HashMap<String,Object>>> data = new HashMap<String,ArrayList<HashMap<String,Object>>>();
          
          // Get query parameters
          String scenProfileName = (String)info.getQueryParameters().getFirst("scenProfileName");
          String user = (String)info.getQueryParameters().getFirst("user");
          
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
                  arrayList.addAll(dbArrayList);
                   
                  // Process the file paths and fetch DB access log query data
                  String[] filePathArray = ((String) info.getQueryParameters().getFirst("filePath")).split(",");
                  if (filePathArray != null && filePathArray.length > 0) {
                      for (int idx = 0; idx < filePathArray.length; idx++) {
                          dbArrayList = scenREplayAccessLogUtils.getDBAcessLogQueryData(filePathArray[idx], (String)info.getQueryParameters().getFirst("seperator"), Integer.parseInt((String)info.getQueryParameters().getFirst("poolNameIndex")), Integer.parseInt((String)info.getQueryParameters().getFirst("weightageIndex")), Integer.parseInt((String)info.getQueryParameters().getFirst("queryIndex")));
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
                  String[] filePathArray = ((String) info.getQueryParameters().getFirst("filePath")).split(",");
                  ArrayList<HashMap<String,Object>> arrayList = new ArrayList<HashMap<String,Object>>();
                  if (filePathArray != null && filePathArray.length > 0) {
                      for (int idx = 0; idx < filePathArray.length; idx++) {
                          String filePath = filePathArray[idx];
                          String seperator = (String) info.getQueryParameters().getFirst("seperator");
                          int poolNameIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("poolNameIndex"));
                          int weightageIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("weightageIndex"));
                          int queryIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("queryIndex"));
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
              String[] scenarioArray = path.split("/");
              String scenPath = scenarioArray[0] + "/" + scenarioArray[1];
              
              // Execute the script to create the DB replay file
              ProcessBuilder pb = new ProcessBuilder("ns_db_replay_create_script", "-p", scenPath, "-s", scenarioArray[2]);
              Process process = pb.start();
              process.waitFor();
              
              // Change the ownership of the created script path to the given user
              String scriptPath = Config.getWorkPath() + "/scripts/" + scenProfileName;
              rptUtilsBean.ChangeOwnerOfFile(scriptPath, user);
              
              // Process the file paths and fetch DB access log query data
              String[] filePathArray = ((String) info.getQueryParameters().getFirst("filePath")).split(",");
              ArrayList<HashMap<String,Object>> arrayList = new ArrayList<HashMap<String,Object>>();
              if (filePathArray != null && filePathArray.length > 0) {
                  for (int idx = 0; idx < filePathArray.length; idx++) {
                      String filePath = filePathArray[idx];
                      String seperator = (String) info.getQueryParameters().getFirst("seperator");
                      int poolNameIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("poolNameIndex"));
                      int weightageIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("weightageIndex"));
                      int queryIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("queryIndex"));
                      ArrayList<HashMap<String,Object>> dbArrayList = new ScenREplayAccessLogUtils().getDBAcessLogQueryData(filePath, seperator, poolNameIndex, weightageIndex, queryIndex);
                      arrayList.addAll(dbArrayList);
                  }
              }
              
              // Store the DB access log data in the result map
              data.put("dbData", arrayList);
              
              // Set the registration specification data for the scenario
              ArrayList<HashMap<String,Object>> regSpecArrayList = new ArrayList<HashMap<String, Object>>();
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
      ArrayList<HashMap<String, Object>> fileDataList = (ArrayList<HashMap<String, Object>>) dbFileData.get("data");
      String fileData = "";
      if(fileDataList == null || fileDataList.size() == 0)
        return "FAILED";
      else
      {
        for(int idx = 0; idx < fileDataList.size(); idx++)
        {
          HashMap<String, Object> dataMap = (HashMap<String, Object>) fileDataList.get(idx);
          String status = "1";
          if(dataMap.get("status").toString().equals("true"))
            status = "0";
          String parameters = "NA";
          String queryType = "0";
          ArrayList<HashMap<String, Object>> parameterJsonList = (ArrayList<HashMap<String, Object>>) dataMap.get("parametersJson");
          if(parameterJsonList != null && parameterJsonList.size() > 0)
          {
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
          fileData =  fileData + status + "|" + dataMap.get("txtPoolNm").toString()  +"|" + dataMap.get("txtWeight").toString() + "|" + dataMap.get("txtTxNm").toString() + "|" + parameters + "|" + queryType + "|" + dataMap.get("txtQuery").toString() + "\n";
        }
      }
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
      HashMap<String,Object> dataMap = (HashMap<String, Object>) regSpecData.get("data");
      if(dataMap != null && dataMap.size() > 0)
      {
        String regSpecLn = "";
        if(dataMap.get("type").equals("file"))
        {
          String paramsData = "";
          ArrayList<HashMap<String, Object>> additionData = (ArrayList<HashMap<String, Object>>) dataMap.get("params");
          for(int idx = 0; idx < additionData.size(); idx++)
          {
            HashMap<String, Object> paramData = (HashMap<String, Object>) additionData.get(idx);
            paramsData = paramsData + "" + paramData.get("name").toString() + ":" + paramData.get("index").toString() + ",";
          }
          //nsl_static_var(ITEM:11,EXTRACT:12, File=Demo/InvoiceTracker/ScenarioThree/datafile.txt, Refresh=SESSION, Mode=RANDOM, FirstDataLine=1, ColumnDelimiter=@, EncodeMode=All);
          String mode = dataMap.get("mode").toString();
          String delimiter = "";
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
          regSpecLn = "nsl_random_number_var(" + rNumName + ", Max=1, Format=" + format + ", Refresh=SESSION);";
        }
        else if(dataMap.get("type").equals("uniqueNumber"))
        {
          //nsl_unique_number_var(COUNTER:14, Format=%d, Refresh=SESSION);
          String uNumName = dataMap.get("name").toString();
          String format = dataMap.get("formate").toString();
          regSpecLn = "nsl_unique_number_var(" + uNumName + ", Format=" + format + ", Refresh=SESSION);";
        }
        
        String regSpecPath = Config.getWorkPath() + "/scripts/" + regSpecData.get("scenProfileName") +  "/registrations.spec";
        String userName = regSpecData.get("userName").toString();
        String groupName = regSpecData.get("groupName").toString();
        File regSpecFile = new File(regSpecPath);
        FileWriter fw = new FileWriter(regSpecFile, true);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(regSpecLn + "\n");
        bw.close();
        fw.close();
        CmdExec cmdExec = new CmdExec();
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
     ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
     return scenREplayAccessLogUtils.getJDBCDriver();
   }
  

   @SuppressWarnings(value = { "rawtypes","unchecked"})
   @GET
   @Path("/copyScenFile")
   @Produces("application/json")
   public boolean copyScenFile()
   {

     String scenName = (info.getQueryParameters().getFirst("scenarioName") == null ? "" : (String)info.getQueryParameters().getFirst("scenarioName"));
     int scenMode = (info.getQueryParameters().getFirst("scenMode") == null ? 0 : Integer.parseInt((String)info.getQueryParameters().getFirst("scenMode")));
     int tr = (info.getQueryParameters().getFirst("testRun") == null ? -1 : Integer.parseInt((String)info.getQueryParameters().getFirst("testRun")));
     String userName =  getUserNameFrmCctx((info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : (String)info.getQueryParameters().getFirst("userName")));
     

     CmdExec cmdExec=new CmdExec();

     String taPath = "";
     String[] strsplit;
     
     new TestAssetUtility();
     strsplit = scenName.split("/");
     taPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), strsplit[0], strsplit[1]);
    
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
      String fileName = (info.getQueryParameters().getFirst("scenName") == null ? "" : (String)info.getQueryParameters().getFirst("scenName"));
      String userName =  (info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : (String)info.getQueryParameters().getFirst("userName"));
      String changeLog = (info.getQueryParameters().getFirst("comment") == null ? "" : (String)info.getQueryParameters().getFirst("comment"));
      String isFrom =  (info.getQueryParameters().getFirst("openFrom") == null ? "" : (String)info.getQueryParameters().getFirst("openFrom"));
      int scenMode = Integer.parseInt((info.getQueryParameters().getFirst("scenMode") == null ? "0" : (String)info.getQueryParameters().getFirst("scenMode")));
      boolean isFromMon = (info.getQueryParameters().getFirst("isFromMon") == null ? false : Boolean.parseBoolean((String)info.getQueryParameters().getFirst("isFromMon")));
      boolean isFromDataDir = (info.getQueryParameters().getFirst("isFromDataDir") == null ? false : Boolean.parseBoolean((String)info.getQueryParameters().getFirst("isFromDataDir")));
      String topoName = (info.getQueryParameters().getFirst("topologyName") == null ? "" : (String)info.getQueryParameters().getFirst("topologyName"));
      String profileName =  (info.getQueryParameters().getFirst("profileName") == null ? "" : (String)info.getQueryParameters().getFirst("profileName"));
     
      if(scenMode == Integer.parseInt("4"))
        scenMode = Integer.parseInt("3");
      if(isFromMon) {
        fileName = Config.getWorkPath() +"/mprof/"+topoName+"/json/"+profileName+".json";
      }
      return new ScenarioUtility().commitFile(isFrom, fileName, userName, scenMode, changeLog, isFromMon, isFromDataDir);
    }
}
