package com.dorrerio.scenario.services;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.main.ScenKeywordData;
import com.dorrerio.scenario.main.ScenarioUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;

@Path("/ScenarioWebService")
public class ScenarioWebService 
{

 @Context
 private UriInfo info;
 
@GET
 @Path("/getYAMLConf")
 @Produces(MediaType.APPLICATION_JSON)
 public JSONObject getYAMLConfTemplate() 
 {
   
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

       File sysFile = new File(scenarioPath + "/" + testRunName);
       if(sysFile.isDirectory())
       {
         if(new File(scenarioPath + "/" + testRunName + "/" + "scenario.wzrd").exists())
         className="wzrd";
         else if(new File(scenarioPath + "/" + testRunName + "/" + "scenario.yaml").exists())
         className="yaml";
       }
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
   String userName = uname;
   if(uname.equals("dorrerio"))
      userName = "admin";
   String seqPath = userName + "/" + TestAssetUtility.getActiveWorkProfile(uname);

   String testNameArr[] = ((String) info.getQueryParameters().getFirst("filename")).split("/");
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
                if (lineArr.length == 7) {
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
   String developerMode = Config.getValue("developer.mode");
   return developerMode;
 }
 
 @POST
 @Path("/saveYAML")
 public String saveYAML(String data) 
 {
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

 
}
