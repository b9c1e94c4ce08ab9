package com.dorrerio.scenario.services;

import com.dorrerio.netstorm.gui.java.client.common.ScriptBrowserSettings;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.dto.deleteBlobTemp;
import com.dorrerio.scenario.main.ScenKeywordData;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.Scenario;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.jenkins.JenkinsUtilities;
import pac1.Bean.rptUtilsBean;

@Path("/ScenarioWebService")
public class ScenarioWebService
{
  @Context
  private UriInfo info;
  @Context
  private HttpHeaders httpHeaders;
  
  @POST
  @Produces("application/json")
  @Path("/getServerDirectoryRecursively")
  public HashMap<String, Object> getServerDirectoryRecursively()
  {
    String path = (String)info.getQueryParameters().getFirst("path");
    
    File dir = new File(path);
    if(!dir.exists())
      return error("directory does not exist!");
    
    List<Map<String, String>> contents = new LinkedList<Map<String, String>>();
    parseDirectoryContents(dir, contents);
    
    HashMap<String, Object> response = new HashMap<String, Object>(); 
    response.put("success", true);
    response.put("contents", contents);
    return response;
  }
  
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
  
  private HashMap<String, Object> success()
  {
    HashMap<String, Object> response = new HashMap<String, Object>(); 
    response.put("success", true);
    response.put("error", null);
    return response;
  }
  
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
    HashMap<String, Object> response = new HashMap<>();
    List<String> entries = new ArrayList<>();
    try {
    String dataDir = (String)info.getQueryParameters().getFirst("dataDir");
    String path = Config.getWorkPath() + "/" + (String)info.getQueryParameters().getFirst("repoName") + "/.gitignore";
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
    boolean status = false ;
	  int n=0;
	String type = (String)info.getQueryParameters().getFirst("gitMode");
    String fileEntry = (String)info.getQueryParameters().getFirst("dirPathToAdd");
    String path = Config.getWorkPath() + "/" + (String) info.getQueryParameters().getFirst("repoName") + "/.gitignore";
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
   
    
    return Scenario.getValueFromSummaryTopByIdx(Integer.parseInt((String)info.getQueryParameters().getFirst("testRunNum") == null ? "-1" :(String)info.getQueryParameters().getFirst("testRunNum")), 1);
  }
  
  @GET
  @Path("/getScriptRunlogicList")
  @Produces("application/json")
  public HashMap getScriptRunlogicList()
  {
    HashMap data = new HashMap();
    
    try
    {
      String workSpace = (String)info.getQueryParameters().getFirst("workspace") == null ? "dorrerio" : (String)info.getQueryParameters().getFirst("workspace");
      String product = (String)info.getQueryParameters().getFirst("project") == null ? "default" : (String)info.getQueryParameters().getFirst("project");
      String project = (String)info.getQueryParameters().getFirst("subProject") == null ? "default" : (String)info.getQueryParameters().getFirst("subProject");
      String scriptName = (String)info.getQueryParameters().getFirst("scriptName") == null ? "dorrerio" : (String)info.getQueryParameters().getFirst("scriptName");
      String user = (String)info.getQueryParameters().getFirst("profile") == null ? "dorrerio" : (String)info.getQueryParameters().getFirst("profile");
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
      Log.debugLogAlways("ScenarioWebService", "getScriptList", "", "", "getScriptList called ...");
      String scenarioName        = (String)info.getQueryParameters().getFirst("scenName");
      String userNetDiagnostics        = (String)info.getQueryParameters().getFirst("userName");
      String profile             = (String)info.getQueryParameters().getFirst("profile");
      String project             = (String)info.getQueryParameters().getFirst("project");
      String subproject           = (String)info.getQueryParameters().getFirst("subproject");
      String testMode           = (String)info.getQueryParameters().getFirst("testMode");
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
      
      String userNetDiagnostics        = (String)info.getQueryParameters().getFirst("userName");
      String profile             = (String)info.getQueryParameters().getFirst("profile");
      String project             = (String)info.getQueryParameters().getFirst("project");
      String subproject           = (String)info.getQueryParameters().getFirst("subproject");
      String scenarioName           = (String)info.getQueryParameters().getFirst("scenName");
      
      String testMode           = (String)info.getQueryParameters().getFirst("testMode");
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
      
      String scenMode = (String)info.getQueryParameters().getFirst("scenMode");
      scen.setScenMode(scenMode);
      scen.setScenName(scenarioName);
      scen.setUserName((String)info.getQueryParameters().getFirst("userName"));
      String pageList = "";
      String scriptName = (String)info.getQueryParameters().getFirst("scriptName");
      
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
       if(jsondata != null && !jsondata.equals("") && jsondata.startsWith("[")){
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "inside check ...");
          String tempRes = jsondata.substring(jsondata.indexOf("[")+1,jsondata.lastIndexOf("]"));
          Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "tempRes ..."+tempRes);
          String[] result = tempRes.split(",");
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
    try{
      ScenKeywordData parseScen = new ScenKeywordData();
      return parseScen.getKeywords(scen);
    }catch(Exception e){
      Log.stackTraceLog(ScenarioWebService.class.getSimpleName(), "getKeywordData", "", "", "Exception===", e); 
      return "";
    }
  }
  
  public String getUserNameFrmCctx(String UserName) {
		if (httpHeaders.getHeaderString("cctx") != null) {
			return (rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx")));
		} else
			return UserName;
	}

	public String getProductKeyFrmCctx(String ProductKey) {
		if (httpHeaders.getHeaderString("cctx") != null) {
			return (rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx")));
		} else
			return ProductKey;
	}
  
}
