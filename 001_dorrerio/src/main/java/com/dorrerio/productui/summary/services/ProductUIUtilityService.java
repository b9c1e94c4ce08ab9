/*
 * Provides utility REST endpoints for the product UI. They cover spreadsheet export, listing and
 * committing versioned data files, reading and changing version logs, reading data and script flow
 * files, creating test scenarios and scripts, and checking test runs. Most endpoints read query
 * parameters from the injected UriInfo and delegate to a helper created per call. File-reading
 * endpoints resolve the requested name against Config.getWorkPath() and reject any canonical path
 * outside the expected directory. The caller's identity comes from the cctx header when present,
 * then from a cavToken, and otherwise from request parameters. Failures are caught and turned into
 * empty strings, false, 0 or empty maps rather than HTTP errors.
 */
package com.dorrerio.productui.summary.services;

import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.productui.summary.dto.FileDTO;
import com.dorrerio.productui.summary.dto.NVSessionScriptBeanParam;
import com.dorrerio.productui.summary.utils.RBUScriptByJsonUtils;
import com.dorrerio.productui.summary.utils.UtilPVS;
import com.dorrerio.productui.summary.utils.UtilsFileList;
import com.dorrerio.scenario.main.ScenarioUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.acl.main.RestAPITokenValidation;
import pac1.Bean.rptUtilsBean;

@Path("/ProductUIUtilityService")
public class ProductUIUtilityService 
{
  /**
   * Tag passed to every Log call so entries can be traced to this class.
   */
  private final String className = "ProductUIUtilityService"; 

  @Context
  private UriInfo info;
	
  @Context
  private HttpHeaders httpHeaders;
  
  @POST
  @Path("/getExcel")
  @Consumes(MediaType.APPLICATION_JSON)
  @Compress
  public String getExcel(String json) 
  {	
	
    // Logs the complete request JSON at debug level.
    Log.debugLog(className, " getExcel ","","", " Method called with String-." + json);
    
    try
    {    
    	UtilPVS getExcel = new UtilPVS();
      
        String resourceFilesName = getExcel.getParsedStringData(json);
        // The name returned by UtilPVS is wrapped into a one-key JSON object by string
        // concatenation; on any exception the caller gets {"success":false} instead.
        return "{\"filePath\":\"" + resourceFilesName + "\"}";
    }
  
    catch(Exception ex)
    {
      Log.stackTraceLog(className, " getExcel ","","", "Exception occurs Due to - ", ex);
      ex.printStackTrace();
    }
    
    return "{\"success\":false}";
  }
  
  
  @GET
 @Path("/getFileDetailsWithVersion")
 @Consumes("application/json")
 public ArrayList<FileDTO> getFileDetails() {
	   // Initial empty list is returned if UtilsFileList throws, because the catch below does
	   // nothing.
	   ArrayList<FileDTO> fileList = new ArrayList<FileDTO>();
		try{
			fileList = new UtilsFileList().getListOgFilesWithVersion();
			
		}catch(Exception e){
			
		}
		
		return fileList;
	
 }
  @GET
 @Path("/commitFile")
  @Consumes("application/json")
  @Produces("application/json")
 public String commitFile(){
	  
		try{
			// Defaults: empty file name, user "netstorm" and empty comment when the parameters are
			// absent.
			String fileName = (info.getQueryParameters().getFirst("fileName") == null) ? "" : info.getQueryParameters().getFirst("fileName");
			String userName = (info.getQueryParameters().getFirst("userName") == null) ? "netstorm" : info.getQueryParameters().getFirst("userName");
			String comment = (info.getQueryParameters().getFirst("comment") == null) ? "" : info.getQueryParameters().getFirst("comment");
			String cvsVersion =  new UtilsFileList().commitFile(fileName,userName,comment);
			// The value from commitFile is spliced in after a comma, so it must already be valid
			// JSON member text for the response to parse.
			return "{\"msg\":\"success\"," +cvsVersion +"}";
		}
		catch(Exception e){
			// Any exception gives this fixed reply; its message value is unquoted text.
			return "{\"msg\":Not able to commit file}";
		}
  }
  @GET
  @Path("/getScenarioVersionlogs")
  @Produces(MediaType.APPLICATION_JSON)
  public String getScenarioVersionLogs()
  {	
	  try
	  {
                // Defaults: empty file name, user "netstorm", operation "log" and empty version.
                String fileName = (info.getQueryParameters().getFirst("fileName") == null) ? "" : info.getQueryParameters().getFirst("fileName");
                String userName = (info.getQueryParameters().getFirst("userName") == null) ? "netstorm" : info.getQueryParameters().getFirst("userName");
                String operation = (info.getQueryParameters().getFirst("cvsType") == null) ? "log" : info.getQueryParameters().getFirst("cvsType");
                String cvsVersion = (info.getQueryParameters().getFirst("cvsVersion") == null) ? "" : info.getQueryParameters().getFirst("cvsVersion");
                ScenarioUtility scenarioUtility = new ScenarioUtility();
		String file = "";
		String result = "";
                JSONObject jObj = new JSONObject();
		// Every operation works on the file under the work path's data_files directory.
		file = Config.getWorkPath() + "/data_files/" + fileName;
		// An operation other than log, diff, update or delete leaves result empty, but the current
		// version lookup below still runs.
		if (operation.equals("log"))
			result = scenarioUtility.getVersionLogs(file);
		else if (operation.equals("diff"))
			result = scenarioUtility.getVersionLogsDiff(file, cvsVersion);
		else if (operation.equals("update"))
			result = scenarioUtility.updateVersionLogs(file, cvsVersion);
		else if (operation.equals("delete"))
			result = scenarioUtility.deleteVersionLogs(file, cvsVersion);
                String cmdFile = "nsi_cvs";
                String args = "-o currentversion -s " + file;
                CmdExec cmd = new CmdExec();
                int retryCount = 1;
                Vector version = cmd.getResultByCommand(cmdFile, args, retryCount, null, "root");
                String currentVersion = "NA";
                String showVersion = "NA";
                // The first line is dropped and the next one holds the version. If either is
                // missing, both fields stay "NA".
                if (version.size() > 0)
                {
                  version.removeElementAt(0);
                  if (version.size() > 0)
                  {
                    String[] vBar;
                    String temp = version.get(0).toString(); // 7.28|09/17 10:33:45|netstorm
                    // Fields are split on "|". For "7.28|..." the first field has no dash, so both
                    // values become "7.28". For "7.27 - 1" the current version is the trimmed text
                    // before the dash, "7.27", while the shown version keeps "7.27 - 1".
                    vBar = rptUtilsBean.split(temp, "|");
                    if (vBar.length > 0 && !vBar[0].equals("NA"))
                    {
                      int iTemp = vBar[0].indexOf("-");
                      if (iTemp > -1) //7.27 - 1
                      {
                        iTemp = vBar[0].indexOf("-");
                        currentVersion = vBar[0].substring(0, iTemp).trim();
                        showVersion = vBar[0];
                      }
                      else
                      {
                        currentVersion = vBar[0];
                        showVersion = vBar[0];
                      }
                    }
                  }
                }
                jObj.put("currentVersion", currentVersion);
                jObj.put("ShowVersion", showVersion);
                jObj.put("logData", result);
               
                // Response holds currentVersion, ShowVersion and the operation output under
                // logData.
                return jObj.toJSONString();
	   }
	  catch(Exception ex)
	  {
		 // Any failure, including the command lookup, returns an empty string rather than JSON.
		 return "";
	 }
  }
 
 @GET
 @Path("/getFileText")
 @Produces(MediaType.TEXT_PLAIN)
 public String getFileText() throws IOException
 {
	 BufferedReader br = null;
	 String fileText = "";
	 try
	 {	
                String fileName = (info.getQueryParameters().getFirst("fileName") == null) ? "" : info.getQueryParameters().getFirst("fileName");
                Log.debugLog(className, " getFileText ","","", " Method called with selected FileName-." + fileName);
		
                String pathStr = Config.getWorkPath() + "/data_files/" + fileName;
                // The canonical path must lie strictly inside data_files (separator included). So
                // "../x" or a name resolving to the directory itself returns "" without opening
                // anything.
                if (!new File(pathStr).getCanonicalPath().startsWith(new File(Config.getWorkPath() + "/data_files/").getCanonicalPath() + File.separator))
                  return "";
		br = new BufferedReader(new FileReader(pathStr));
                String line = br.readLine();
				
		// Each line is re-terminated with "\n", so a file lacking a final newline gains one.
		while (line != null) 
                {
		    fileText += line + "\n";
		    line = br.readLine();
		}	
			br.close();
	        return fileText;		
	}
        catch(FileNotFoundException ex)
        {
		// A missing file yields ""; other IOExceptions propagate to the caller because the method
		// declares them.
		ex.printStackTrace();
        }
        return "";
 }
  
  
  @GET
  @Path("/checkDirectory")
  @Produces(MediaType.TEXT_PLAIN)
  public String checkDirectory()
  {
	 try 
	 {
		// Reports "true" if the data_files directory exists, "false" if not, and "error" if the
		// check throws.
		File file = new File(Config.getWorkPath() + "/data_files/");
		String path = file.getAbsolutePath().toString();
		File directory = new File(path);
		
		if (directory.exists())
			return "true";
	 }
	 catch(Exception ex)
	 {
		ex.printStackTrace();
		return "error";
	 }
         return "false";
  }

  @POST
  @Path("/createTestScenario")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> createTestScenario(String scenarioJsonData) 
  {
	  HashMap<String, String> replyField = new HashMap<String, String>();
	  try
	  {
                RBUScriptByJsonUtils rbsc = new RBUScriptByJsonUtils();
                // Raw request body is handed over unchanged; on exception the empty map is
                // returned.
                replyField =  rbsc.createTestScenarioData(scenarioJsonData);
	  	  	  	  
	  }
	  catch(Exception ex)
	  {
		ex.printStackTrace();
	  }

	  return replyField;
  }
  
  @POST
  @Path("/getAssignProjNSubProject")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> getAssignProjNSubProject(@BeanParam NVSessionScriptBeanParam nvSessionScriptBeanParam, String scenarioJsonData) 
  {
	  HashMap<String, String> replyField = new HashMap<String, String>();
	  try
	  {
		  URI u = info.getBaseUri();
                  nvSessionScriptBeanParam.setIp(u.getHost());
		  // With an explicit port in the base URI that port is used. For https without one, "443"
		  // is set. For http without one, no port is set at all.
		  if(u.getPort() != -1)
                    nvSessionScriptBeanParam.setPort(u.getPort() + "");
		  else  if(u.getPort() == -1 && u.getScheme().equals("https"))
                  nvSessionScriptBeanParam.setPort("443");
                  nvSessionScriptBeanParam.setSchema(u.getScheme());
                  Log.debugLogAlways(className, "getAssignProjNSubProject", "", "", "host=" + u.getHost() + " port=" + u.getPort() + " Scheme=" + u.getScheme());
                  RBUScriptByJsonUtils rbsc = new RBUScriptByJsonUtils();
                  // Product key and user come from the cctx header first and fall back to the
                  // query parameters of the same name.
                  String productKey = getProductKeyFrmCctx(info.getQueryParameters().getFirst("productKey"));
                  String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
                  nvSessionScriptBeanParam.setUserName(userName);
                  // The POST variant passes the request body and false, while the GET variant
                  // below passes null and true.
                  replyField =  rbsc.craeteRBUScriptFromJsonData(nvSessionScriptBeanParam, scenarioJsonData, false, productKey);
                  
	  }
	  catch(Exception ex)
	  {
		ex.printStackTrace();
	  }
	  return replyField;
  }
  
  
  @GET
  @Path("/getAssignProjNSubProject")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String> getAssignProjNSubProject(@BeanParam NVSessionScriptBeanParam nvSessionScriptBeanParam)
  {
     HashMap<String, String> replyField = new HashMap<String, String>();
     try
     {
        URI u = info.getBaseUri();
        nvSessionScriptBeanParam.setIp(u.getHost());
        if(u.getPort() != -1)
           nvSessionScriptBeanParam.setPort(u.getPort() + "");
        else if(u.getPort() == -1 && u.getScheme().equals("https"))
           nvSessionScriptBeanParam.setPort("443");
        nvSessionScriptBeanParam.setSchema(u.getScheme());
        RBUScriptByJsonUtils rbsc = new RBUScriptByJsonUtils();
        String productKey = getProductKeyFrmCctx(info.getQueryParameters().getFirst("productKey"));
        String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
        nvSessionScriptBeanParam.setUserName(userName);
        // No body is available here, so null JSON is passed with the flag true.
        replyField =  rbsc.craeteRBUScriptFromJsonData(nvSessionScriptBeanParam, null, true, productKey);

     }
     catch(Exception ex)
     {
		ex.printStackTrace();
     }
   
     return replyField;
  }
  
  
  @POST
  @Path("/getScriptFlowPageData")
  @Produces(MediaType.TEXT_PLAIN)
  public String getScriptFlowPageData(String json)
  {
    Log.debugLog(className, " getScriptFlowPageData", "","", " Method called. - ");
    
    JSONParser jsonParser = new JSONParser();
    BufferedReader br = null;
    StringBuffer stringBuff = new StringBuffer();
    String projectName = "";
    String subProjectName = "";
    String scriptName = "";
    String flowFileName = "";
    
    try
    {
      //Parsing json data
      
      JSONObject jsonObject = (JSONObject)jsonParser.parse(json);

      projectName = (String)jsonObject.get("projectName");
      subProjectName = (String) jsonObject.get("subProjectName");
      scriptName = (String) jsonObject.get("scriptName");
      flowFileName = (String) jsonObject.get("flowName");
      
      // Absent fields contribute the text "null" to the path, which then usually fails the
      // existence check.
      String flowFilePath = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/" + scriptName + "/" + flowFileName;
      
      Log.debugLog(className, " getScriptFlowPageData", "","", "Flow file path is  - " + flowFilePath);
      
      File flowFile = new File(flowFilePath);
      
      // Same containment rule as getFileText, applied to the scripts directory; a path escaping it
      // returns "".
      if(!flowFile.getCanonicalPath().startsWith(new File(Config.getWorkPath() + "/scripts/").getCanonicalPath() + File.separator))
        return "";
      
      if(!flowFile.exists())
      {
        Log.debugLog(className, " getScriptFlowPageData", "","", "File doen not exists at path  - " + flowFilePath);
        // A missing file returns this message, while a rejected path or an exception returns "".
        return "File does not exits.";
      }
      
      br = new BufferedReader(new FileReader(flowFile));
      
      String line = br.readLine();
      
      while(line != null)
      {
        stringBuff.append(line + "\n");
        line = br.readLine();
      }
      br.close();
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getScriptFlowPageData", "", "", "Exception occurs due to - ", ex);
      return "";
    }
    finally
    {
      // Closes the reader again on every path; calling close on an already closed BufferedReader
      // has no effect.
      if(br != null)
      {  
        try
        {
          br.close();
        }
        catch(IOException e)
        {
          Log.stackTraceLog(className, "getScriptFlowPageData", "", "", 
                            "Exception occurs while closing BufferedReader - ", e);
        }              
      }
    }
    return stringBuff.toString();
  }
 
  @POST
  @Path("/isNsTrRunning")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean isNsTrRunning(String json)
  {
     boolean resultant = false;
     try
     {
        RBUScriptByJsonUtils rbuScriptByJsonUtils = new RBUScriptByJsonUtils();
        // The raw request body is passed on; false is returned on any exception.
        resultant =  rbuScriptByJsonUtils.isNsTrRunning(json); 
     }
     catch(Exception ex)
     {
       ex.printStackTrace();
     }
     return resultant;
  }

  @POST
  @Path("/getNsTrCount")
  @Produces(MediaType.APPLICATION_JSON)
  public int getNsTrRunningCount()
  {
     int resultant = 0;
     try
     {
        RBUScriptByJsonUtils rbuScriptByJsonUtils = new RBUScriptByJsonUtils();
        // Returns 0 when the lookup throws, which looks the same as no running test.
        resultant =  rbuScriptByJsonUtils.getNsTrRunningCount(); 
     }
     catch(Exception ex)
     {
       ex.printStackTrace();
     }
     return resultant;
  }
  
  /**
   * Resolution order is the cctx header, then a cavToken query parameter, then a cavToken header.
   * The token's user from RestAPITokenValidation is used only when it is not null, otherwise
   * defaultValue is returned.
   */
  public String getUserNameFrmCctx(String defaultValue) 
  {
      String token = null;
      if(httpHeaders.getHeaderString("cctx") != null)
      { 
      return rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx"));
      }
    if (info.getQueryParameters().getFirst("cavToken") != null) {
        token = info.getQueryParameters().getFirst("cavToken");
    } else if (httpHeaders.getHeaderString("cavToken") != null) {
        token = httpHeaders.getHeaderString("cavToken");
    }
       if(token != null){
          String user = RestAPITokenValidation.getCavTokenUser(token,false);
            if(user!=null) return user;
    }
      return defaultValue;
  }

  /**
   * Only the cctx header is consulted here; the token sources are not used for the product key.
   */
  public String getProductKeyFrmCctx(String defaultValue) 
  {
    if(httpHeaders.getHeaderString("cctx") != null)
    { 
     return rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx"));
    }
      return defaultValue; 
  }
}
