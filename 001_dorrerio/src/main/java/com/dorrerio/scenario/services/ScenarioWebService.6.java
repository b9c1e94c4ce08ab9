package com.dorrerio.scenario.services;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.dto.VUserActionDto;
import com.dorrerio.scenario.main.GenerateRDTData;
import com.dorrerio.scenario.main.ScenKeywordData;
import com.dorrerio.scenario.main.ScenVuserUtility;
import com.dorrerio.scenario.main.ScenarioUtility;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.GitExec;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.versionControl.VersionControlDTO;
import pac1.Bean.versionControl.VersionControlUtility;

/**
 * REST endpoints for scenario operations: virtual user actions, version control,
 * response load, Android and ADB device handling, and YAML scenario files.
 */
@Path("/ScenarioWebService")
public class ScenarioWebService {

  @Context
  private UriInfo info;

  @POST
  @Produces("application/json")
  @Path("/getVuserSummary")
  @Compress
  public JSONObject getVuserSummary(VUserActionDto vUserActionDto) {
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
      HashMap verCon = new HashMap();
     
    try{
      VersionControlUtility versionControlUtility = new VersionControlUtility();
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
      
      String ns_wdir = (String)info.getQueryParameters().getFirst("path");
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
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.getResponseLoad((String) info.getQueryParameters().getFirst("userName"),
                (String) info.getQueryParameters().getFirst("scenName"));
    }

    @GET
    @Produces("application/json")
    @Path("/getSystemResponseLoad")
    public JSONObject getSystemResponseLoad() {
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.getSystemResponseLoad();
    }

    @POST
    @Produces("application/json")
    @Path("/setUserDefinedResponseLoadData")
    public String setUserDefinedResponseLoadData(String pathapram) {
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.setUserDefinedResponseLoadData((String) info.getQueryParameters().getFirst("userName"),pathapram);
    }

    @GET
    @Produces("application/json")
    @Path("/resetResponseLoadData")
    public String resetResponseLoadData() {
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.resetResponseLoadData((String) info.getQueryParameters().getFirst("userName"),
                (String) info.getQueryParameters().getFirst("scenName"));
    }

    @POST
    @Produces("application/json")
    @Path("/deleteUserDefinedResponseLoadData")
    public String deleteUserDefinedResponseLoadData(String pathapram) {
        ScenarioUtility scenarioUtility = new ScenarioUtility();
        return scenarioUtility.deleteUserDefinedResponseLoadData((String) info.getQueryParameters().getFirst("userName"),pathapram);
    }

    @GET
    @Produces("application/json")
    @Path("/getControllerNameList")
    public JSONArray getControllerNameList(String pathparam) 
    {
      JSONArray ret = new JSONArray();
      try
      {
        String topologyName = (String)info.getQueryParameters().getFirst("topologyName");
        String serverIp = (String)info.getQueryParameters().getFirst("serverName");
        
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
      String productKey = (String) info.getQueryParameters().getFirst("productKey");
        
      ScenarioUtility scenarioUtility = new ScenarioUtility();
      return scenarioUtility.isSecLvlAuth();
    }

    @POST
    @Produces("application/json")
    @Path("/secLvlAuth")
    public JSONObject secLvlAuth(String pathparam) throws ParseException
    {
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
      
      if(result.size() > 1 && result.get(0).toString().startsWith("List of devices attached"))  // Header line followed by at least one device line
      {
        for(int i=1;i<result.size();i++) //Skip the header line
        {
          String tempRes[]= result.get(i).toString().split("\t");
          if(tempRes.length == 2) //Should be two parts
          {
            ArrayList<String> dt= new ArrayList<String>();
            dt.add(tempRes[1]);  
            deviceDetails.put(tempRes[0], dt);
           
            if(tempRes[1].equals("device"))
            {
              String tempArgs = "-s " + tempRes[0]+" shell getprop ro.product.model && adb -s " + tempRes[0] + " shell getprop ro.build.version.release";
              Vector tempresult  = new CmdExec().getResultByCommand("adb",tempArgs,Integer.parseInt(waitForExecution),cavUsr,workingDir); 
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
      Vector result  = ce.getResultByCommand(adbexe,args,Integer.parseInt(waitForExecution),cavUsr,workingDir); 
      
      JSONObject tempJ = new JSONObject();
      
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
      if(result.contains("already connected to "+ HostIp + ":" + portNo))
      {
        tempJ.put("Device_Version", "-");
        tempJ.put("Device_Model", "-");
        tempJ.put("Device_id", "-");
        tempJ.put("proxyPort", "");
        tempJ.put("status", "error");
        tempJ.put("info", "Device already connected!");
        
      }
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
          
}
