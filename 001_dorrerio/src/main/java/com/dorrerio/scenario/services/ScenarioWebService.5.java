package com.dorrerio.scenario.services;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.dto.VUserActionDto;
import com.dorrerio.scenario.main.GenerateRDTData;
import com.dorrerio.scenario.main.GenerateRTDScript;
import com.dorrerio.scenario.main.ScenKeywordData;
import com.dorrerio.scenario.main.ScenVuserUtility;
import com.dorrerio.scenario.main.ScenarioInfo;
import com.dorrerio.scenario.main.ScenarioUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

// REST endpoints for scenario profiles, script conversion, certificates and virtual user refresh.
@Path("/ScenarioWebService")
public class ScenarioWebService 
{
  @Context
  private UriInfo info;

  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenProfileList")
  @Compress
  public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> filterObject) 
  {
    String user = (info.getQueryParameters().getFirst("sessLoginName") == null) ? "dorrerio" : (String) info.getQueryParameters().getFirst("sessLoginName");
    return new ScenarioInfo().getScenarioProfileList(filterObject, user);
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/openScenProfile")
  @Compress
  public boolean openScenProfile()
  {
    FileBean fb = new FileBean();
    StringBuffer buffer = new StringBuffer("");
    return fb.createScenarioSettingProfile((String) info.getQueryParameters().getFirst("scenName"), buffer, (info.getQueryParameters().getFirst("sessLoginName") == null) ? "dorrerio" : (String) info.getQueryParameters().getFirst("sessLoginName"));
  }
 
  @GET
  @Path("/getRtcLogs")
  @Consumes(MediaType.APPLICATION_JSON)
  public ArrayList<LinkedHashMap<String, String>> getRtcLogs() {
    int testNum = (info.getQueryParameters().getFirst("testRunNum") == null) ? -1 : Integer.parseInt((String) info.getQueryParameters().getFirst("testRunNum"));
    return new ScenarioUtility().getRtcLogs(testNum);
  }

  @POST
  @Path("/applyUserSessionRTC")
  @Consumes(MediaType.APPLICATION_JSON)
  public String applyUserSessionRTC(ScenRequestParam args) {
    try {
      return new ScenKeywordData().updateUserSessionRTC(args, (String) info.getQueryParameters().getFirst("productKey"));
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
    String path = (info.getQueryParameters().getFirst("scenName") == null) ? "" : (String) info.getQueryParameters().getFirst("scenName");
    String sessLoginName = (info.getQueryParameters().getFirst("userName") == null) ? "dorrerio" : (String) info.getQueryParameters().getFirst("userName");
    String scenMode = (info.getQueryParameters().getFirst("scenMode") == null) ? "0" : (String) info.getQueryParameters().getFirst("scenMode");
    String testRun = (info.getQueryParameters().getFirst("testRun") == null) ? "-1" : (String) info.getQueryParameters().getFirst("testRun");
    String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
      String[] subName = jmxNameSub.split("/");
      String projectName = "";
      String subproject = "";
      
      if(subName.length > 8)
      {
        projectName = subName[8];
        subproject = subName[9];
      }

      String scriptTypeJMeter = "";
      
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
      CmdExec objCmd = new CmdExec();
      Vector cmdOutput = new Vector();
      
      // paths holds project/subproject/scriptName
      String[] split = paths.split("/");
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
        
        scriptContent = "SCHEDULE TOURS TOURSStart START IMMEDIATELY \n"
                + "SCHEDULE TOURS TOURSRampUp RAMP_UP ALL TIME 00:00:00 LINEARLY \n"
                + "SCHEDULE TOURS TOURSStabilize STABILIZATION TIME 00:00:00 \n"
                + "SCHEDULE TOURS TOURSDuration DURATION TIME 00:01:00 \n"
                + "SCHEDULE TOURS TOURSRampDown RAMP_DOWN ALL IMMEDIATELY \n"
                + "SCHEDULE_BY GROUP \n"
                + "PROF_PCT_MODE NUM \n"
                + "SGRP TOURS NA NA Internet 0 "+ paths +" 1";

        BufferedWriter output = null;
        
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
      FileUtils.deleteDirectory(filePath);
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
      CmdExec objCmd = new CmdExec();
      Vector cmdOutput = new Vector();
      if(sessLoginName == null)
        sessLoginName = "dorrerio";
      String userWorkProfile = sessLoginName +"/" + workprofile;
      String scriptName = "";
      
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
      boolean status = objCmd.getResultByCommand(cmdOutput, "nsu_postman_to_cav_script", " -w " + sessLoginName1 + " -p " + paths + " -d " + uploadedZipPath + " -o " + overwrite + " -s " + skip + " -u " + sessLoginName + " -t '" + scriptType + "'", 1, runAsUser, null);
      for (Object object : cmdOutput) 
      {
        String str = object.toString().trim();
        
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
      String finalFileName = (info.getQueryParameters().getFirst("filename")== null)? fileName : (String) info.getQueryParameters().getFirst("filename");
      CmdExec objCmd = new CmdExec();
      String tempDirPath = Config.getWorkPath() + "/webapps/netstorm/temp/";
      String mvCommandArg = "cp";
      File scriptPathObj = new File(finalFileName);
      if(scriptPathObj.isDirectory() && scriptPathObj.exists())
      {
        String zipFilePath = tempDirPath + scriptPathObj.getName() + ".zip";
        Vector cmdOutput = new Vector();
        boolean status = objCmd.getResultByCommand(cmdOutput, "cd", finalFileName + ";zip -r " + zipFilePath + " .", 1, "root", null);
        if(status)
          return true;
        else
          return false;
      }
      else
      {
      
        Vector cmdOutput = new Vector();
        boolean status = objCmd.getResultByCommand(cmdOutput, mvCommandArg, finalFileName + " " + tempDirPath, 1, "root", null);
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
  
}
