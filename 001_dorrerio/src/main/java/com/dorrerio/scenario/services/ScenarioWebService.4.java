package com.dorrerio.scenario.services;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.main.ScenarioInfo;
import com.dorrerio.scenario.main.ScenarioUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

@Path("/ScenarioWebService")
public class ScenarioWebService
{
  @Context
  private UriInfo info;

  @Context
  private String activeUserName;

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

      Vector result = cmdExec.getResultByCommand(cmdName, args, 1, null, "root"); 
      if(result.size() > 0)
        result.removeElementAt(0);

      if(result.size() > 0)
      {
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
    scenName = (String)info.getQueryParameters().getFirst("scenName");
    String sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "netstorm" : info.getQueryParameters().getFirst("sessLoginName");
    String groupName = info.getQueryParameters().getFirst("groupName") == null ? "netstorm" : info.getQueryParameters().getFirst("groupName");
    
    long lastModified = 0L;
    
    if(fileBean.openScenFile(scenName, true, logBuffer, sessLoginName))
    {
      String directory = null;      
      
      String arr[] = scenName.split("##");  
      String[] arr1 = arr[0].split("/");
      TestAssetUtility testAssetUtility = new TestAssetUtility();      
      directory = testAssetUtility.getTAPath(sessLoginName, testAssetUtility.getActiveWorkProfile(sessLoginName), arr1[0], arr1[1]);
      String finalpath = directory + "scenarios/" + arr1[2] + ".conf";
      File file = new File(finalpath);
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
    String sessLoginName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    String groupName = info.getQueryParameters().getFirst("groupName") == null ? "netstorm" : info.getQueryParameters().getFirst("groupName");
    
    try
    {
      String scenName = (String)info.getQueryParameters().getFirst("scenName");
      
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
      String scenName = (String)info.getQueryParameters().getFirst("scenName");
      String destScenName = (String)info.getQueryParameters().getFirst("destScenName");
      String userName = (String)info.getQueryParameters().getFirst("userName");
      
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
    String userName = (String)info.getQueryParameters().getFirst("userName");
    try
    {
      String scenName = (String)info.getQueryParameters().getFirst("scenName");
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
    String fileName = (String)info.getQueryParameters().getFirst("filename");
    
    String inputPath = Config.getWorkPath() + "/RDT/.json/" + fileName;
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
    HashMap<String, Object> fileMap =  new HashMap<String, Object>();
    
    String fileName = (String)info.getQueryParameters().getFirst("filename");
    String workSpaceName = (String)info.getQueryParameters().getFirst("profile");
    String wpdName = (String)info.getQueryParameters().getFirst("workspace");
    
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
    HashMap<String, String> responseMap = new HashMap<String, String>();
    try{
      String fileName = (String)info.getQueryParameters().getFirst("filename");
      String inputPath = Config.getWorkPath() + "/RDT/.json/" + fileName;
      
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
    String userName = activeUserName != null ? activeUserName : info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    ScenarioInfo scenarioutility = new ScenarioInfo();
    String strArgs2 = "";
    if(strArgs.indexOf("-A") > -1)
      strArgs2 = strArgs.replace("-A", " -w " + (userName.trim().equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName));
    else
      strArgs2 = strArgs + " -w " + (userName.trim().equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
    return scenarioutility.getScenarioList(strArgs2, map, userName);
  }
}
