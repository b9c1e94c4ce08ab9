/*
 * Turns a JSON request into a device-testing load script on disk, along two separate paths. On the
 * generateScript path, the request's scriptDetails, pageDetails and rdtDeviceDetail are read. An
 * optional action JSON file is copied into the work area. Then either an external command builds a
 * C-type script, or ScriptFlowUtils creates a Java script skeleton whose flow.java is rewritten
 * with generated API calls, after which device data, registrations.spec and a scriptsInfo.txt
 * entry are written. On the createManuallyRDT_script path, flow.java is built from a recorded flow
 * JSON in a per-uuid temp folder, fixed device data is written and the recording artifacts are
 * copied. Instance fields carry state between calls: checkPointBuffer gathers checkpoint lines
 * during page generation, and isLaunchApp, appNameNative and forSession steer parsePageObj.
 */
package com.dorrerio.scenario.main;

import com.dorrerio.scenario.dto.ActionDTO;
import com.dorrerio.scenario.dto.NativeAppDTO;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Holds the JSON key names and the per-instance state that both generation paths use.
 */
public class GenerateRTDScript {
  
  /**
   * Keys of the three top-level objects in a generateScript request.
   */
  private String SCRIPT_DETAIL = "scriptDetails";
  private String PAGE_DETAIL = "pageDetails";
  private String DEVICE_DETAILS = "rdtDeviceDetail";
  
  /**
   * Keys looked up inside the scriptDetails object.
   */
  private String PROJECT_NAME = "projectName";
  private String SUB_PROJECT_NAME = "subProjectName";
  private String SCRIPT_NAME = "scriptName";
  private String RDT_TRPE = "rdtType";
  private String JSON_FILE_PATH = "jsonFilePath";
  private String RDT_SCRIPT_TYPE = "rdtScriptType";
  private String APP_NAME = "appName";
  private String EXISTING_SCRIPT_PATH = "existingScriptPath";
  
  /**
   * Keys read from each page object, both from pageDetails entries and from the synthetic page
   * objects built per action.
   */
  private String URL = "url";
  private String PAGE_NAME = "pageName";
  
  //checkpoint attributes
  private String CHECK_POINT_TYPE = "checkPointType";
  /**
   * Key of the checkpoint text, which createCheckPointBuffer escapes and writes as the TEXT
   * argument.
   */
  private String CHECK_POINT_STRING = "checkPointString";
  
  /**
   * The parsed rdtType is compared with these two values; getFlowUpperPartBuffer repeats the
   * literal 10 to pick MOBILE.
   */
  private int DESKTOP_TYPE = 11;
  private int MOBILE_TYPE = 10;
  
  /**
   * Optional scriptDetails keys; an empty or missing value leaves the monitor-app id and the proxy
   * column out of the output.
   */
  private String CAV_MON_APP_ID = "cavmonAppId";
  private String PROXY_PORT = "proxyPort";
  
  /**
   * Values of rdtScriptType (called rdtAppType further in) that switch generation into native-app
   * or click handling; any other value gets the default web handling.
   */
  private String NATIVE = "Native App";
  private String CLICK_TYPE = "Click Script";
  
  /**
   * Each createCheckpointAPI call appends here, and generateScript appends the collected text to
   * registrations.spec once generation has succeeded.
   */
  private StringBuffer checkPointBuffer = new StringBuffer();
  
  /**
   * Set to true by createManuallyRDT_script for Native App mode; parsePageObj reads it to choose
   * between setting app package/activity and reading isOpenWebUrl.
   */
  private boolean isLaunchApp = false;
  /**
   * Filled only when the request's scriptMode is Native App; when non-empty, a dto.setApp_name
   * line is emitted.
   */
  private String appNameNative = "";
  /**
   * Reset to false before the page loop so that the first parsePageObj call emits ns_start_session
   * and later calls do not.
   */
  private boolean forSession = false;

  
  /**
   * Returns a map whose "status" key is "success" or "Failed" and whose "Reason" key holds a
   * message; an exception at any step is caught and reported as Failed. main shows a sample
   * request.
   */
  public HashMap<String, String> generateScript(String scriptGenerationData)
  {
    HashMap<String, String> retMap = new HashMap<String, String>();
    
    try
    {
      JSONParser lParser = new JSONParser();
      JSONObject jsonObj = null;
      // A request that is not valid JSON, or whose top level is not an object, throws here and
      // ends in the Failed branch.
      jsonObj = (JSONObject)lParser.parse(scriptGenerationData);
      
      JSONObject scriptDetailJsonObj = null;
      scriptDetailJsonObj = (JSONObject)jsonObj.get(SCRIPT_DETAIL);
      
      String projectName = null;
      projectName = (String)scriptDetailJsonObj.get(PROJECT_NAME);
      String subProjectName = null;
      subProjectName = (String)scriptDetailJsonObj.get(SUB_PROJECT_NAME);
      String scriptName = null;
      scriptName = (String)scriptDetailJsonObj.get(SCRIPT_NAME);
      String flowName = "flow";
      String _rdtType= null;
      _rdtType = (String)scriptDetailJsonObj.get(RDT_TRPE);
      String jsonFileName = null;
      jsonFileName = (String)scriptDetailJsonObj.get(JSON_FILE_PATH);
      String destJsonFileName = "";
      String rdtScriptType = null;
      rdtScriptType = (String)scriptDetailJsonObj.get(RDT_SCRIPT_TYPE);
      String appName = null;
      appName = (String)scriptDetailJsonObj.get(APP_NAME);
      String existingScriptPath = null;
      // When non-null, only device data for an existing script is rewritten and nothing new is
      // generated (see the branch below).
      existingScriptPath = (String)scriptDetailJsonObj.get((EXISTING_SCRIPT_PATH));
      
      String cavMonAppId = (String)scriptDetailJsonObj.get((CAV_MON_APP_ID));
      String proxyPort = (String)scriptDetailJsonObj.get((PROXY_PORT));
      
      // jsonFilePath is required: a null path makes the File constructor throw, which ends in
      // Failed.
      File isJsonFileExists = new File(jsonFileName);
      
      if(isJsonFileExists.exists())
      {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        
        // Only when the source file exists is it copied into RDT/jsonFiles; otherwise
        // destJsonFileName stays empty, and that later selects the pageDetails branch instead of
        // the action-file branch.
        File rdtJsonHome = new File(Config.getWorkPath() + "RDT/jsonFiles/");
        if(!rdtJsonHome.exists())
        {
          rdtJsonHome.mkdirs();
        }
        
        // Keeps the text after the last slash, e.g. "/tmp/rec/app.json" gives "app.json"; a path
        // with no forward slash is kept whole because lastIndexOf returns -1 and the substring
        // starts at 0.
        String fileName = jsonFileName.substring(jsonFileName.lastIndexOf("/")+1, jsonFileName.length());
  
        String destinationFileName = Config.getWorkPath() + "RDT/jsonFiles/"+fileName;
        destJsonFileName = destinationFileName;
        
        File newFile = new File(destinationFileName);
        
        // An older copy with the same name is removed first so the copy below replaces it
        // completely.
        if(newFile.exists())
        {
          newFile.delete();
        }
  
        newFile.createNewFile();
        
        try 
        {
          // Byte copy in 1024-byte chunks; the loop stops when read returns -1 at end of file.
          inputStream = new FileInputStream(jsonFileName);
          outputStream = new FileOutputStream(destinationFileName);
  
          byte[] buf = new byte[1024];
  
          int bytesRead;
          while ((bytesRead = inputStream.read(buf)) > 0)
          {
            outputStream.write(buf, 0, bytesRead);
          }
        } finally
        {
          inputStream.close();
          outputStream.close();
        }
      }
      
      // rdtType must be numeric text, e.g. " 10 " trims to 10; non-numeric text throws
      // NumberFormatException and ends in Failed.
      int rdtType = Integer.parseInt(_rdtType.trim());
      System.out.println(scriptName);
      
      // Target folder for a new script, under scripts/project/subProject/scriptName.
      String scriptPath = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName 
                            + "/" + scriptName;
  
      JSONArray pageArray = null;
      pageArray = (JSONArray)jsonObj.get(PAGE_DETAIL);
      
      JSONObject deviceJsonObj = null;
      // get itself returns null for a missing key; only a non-object value makes the cast throw,
      // which is logged and leaves deviceJsonObj null.
      try
      {
        deviceJsonObj = (JSONObject)jsonObj.get(DEVICE_DETAILS);
      }catch(Exception e)
      {
        e.printStackTrace();
      }
      
      String browser = "";
  
      // With no device details, browser stays empty, so the ubuntu branch below cannot be taken.
      if(deviceJsonObj != null)
      {
        browser = (String)deviceJsonObj.get("os");
      }
      
      // Existing-script mode: passing true makes createRegistrationSpecDataForDesktop rewrite only
      // userDeviceData.seq, and success is returned without generating, registering or writing
      // checkpoints.
      if(existingScriptPath != null)
      {
        createRegistrationSpecDataForDesktop(deviceJsonObj, Config.getWorkPath() + "/scripts/" + existingScriptPath + "/",
                                             rdtType, rdtScriptType, appName, true, proxyPort);
        retMap.put("status", "success");
        retMap.put("Reason", "Changes made successfully.");
        return retMap;
      }
      
      File scriptFullPath = new File(scriptPath);
      // Canonical paths resolve "..", so a scriptName such as "../x" leaves the scripts folder and
      // is refused; the trailing separator keeps a sibling folder like "scriptsX" from passing the
      // prefix test.
      String scriptsHome = new File(Config.getWorkPath() + "/scripts/").getCanonicalPath() + File.separator;
      if(!scriptFullPath.getCanonicalPath().startsWith(scriptsHome))
      {
        retMap.put("status", "Failed");
        retMap.put("Reason", "Invalid script path.");
        return retMap;
      }
      // An existing script folder is removed before regeneration; a failed delete is only logged
      // and generation goes on over what remains.
      if(scriptFullPath.exists())
      {
        try
        {
          deleteScriptDirectory(scriptFullPath);
        }catch(Exception e)
        {
          System.out.println("Exception occurs while deleting file ....................."
                              +scriptPath);
          e.printStackTrace();
        }
      }
      
      // Desktop devices whose os is ubuntu (any letter case) get a script built by the external
      // command; every other case gets a Java flow script.
      if(rdtType == DESKTOP_TYPE && browser.toLowerCase().equals("ubuntu"))
      {
        retMap = generateCtypeScript(pageArray, rdtType, projectName, subProjectName, scriptName, flowName);
        // Both generators fill "status", so get does not return null here except when
        // createSeleniumTypeJavaScript caught an exception and returned an empty map, in which
        // case equals throws and the outer catch reports Failed.
        if(retMap.get("status").equals("Failed"))
        {
          return retMap;
        }
      }
      else
      {
        retMap = createSeleniumTypeJavaScript(deviceJsonObj, pageArray, rdtType, projectName, subProjectName, scriptName, flowName, destJsonFileName, rdtScriptType, appName, cavMonAppId, proxyPort);
        if(retMap.get("status").equals("Failed"))
        {
          return retMap;
        }
      }
      
      //If scenario created successfully then put script entry in scriptsInfo.txt file.
      settingScriptEntryInScriptInfoFile(projectName + "/" + subProjectName + "/" + scriptName, rdtScriptType, rdtType);
      
      //writing checkpoint in registrations.spec file.
      String scriptTrSharePath = Config.getWorkPath() +  "/scripts/" + projectName + "/" + subProjectName 
            + "/" + scriptName + "/";
      
      // The buffer holds the nsl_web_find lines that createCheckpointAPI gathered while pages were
      // generated.
      System.out.println("The check point buffer - "+ checkPointBuffer.toString());
      // Appended rather than overwritten, so these lines follow the nsl_static_var line already
      // written to registrations.spec.
      writeDataToFile(scriptTrSharePath + "/registrations.spec", checkPointBuffer, true);
      
      //Changing Owner of the files created.
      rptUtilsBean.ChangeOwnerOfFile(scriptTrSharePath, "dorrerio", "dorrerio");
    }catch(Exception e)
    {
      // Any failure after parsing replaces the map content with this generic reason.
      retMap.put("status", "Failed");
      retMap.put("Reason", "Exception occurs while creating script.");
      e.printStackTrace();
    }
    
    return retMap;
  }
  
  /**
   * Keeps scriptsInfo.txt at most one line per script path: prior lines for the path are dropped
   * and one new line is appended, e.g. "default/default/s1|RDT|Native App|10".
   */
  private void settingScriptEntryInScriptInfoFile(String scriptName, String rdtScriptType, int rdtType)
  {
    try
    {
      File scriptInfoFile;
      File excludDatFileTmp;
      FileOutputStream fileOut;
      
      scriptInfoFile = new File(Config.getWorkPath() + "/scripts/scriptsInfo.txt");
      excludDatFileTmp = new File(Config.getWorkPath() + "/scripts/scriptsInfo_temp.txt");
      
      // A new file starts with the header line, which validatingExistingScript skips because it
      // begins with "#".
      if (!scriptInfoFile.exists())
      {
        System.out.println("File doesnot exists, so going to create scriptsInfo.txt");
        scriptInfoFile.createNewFile();
        fileOut = new FileOutputStream(scriptInfoFile, true);
        fileOut.write("#ScriptName|ScriptType|RdtType|DeviceType\n".getBytes());
      }
      else
      {
        System.out.println("File already exists");
        
        String sCurrentLine;
        
        BufferedReader br = new BufferedReader(new FileReader(scriptInfoFile));

        BufferedWriter bw = new BufferedWriter(new FileWriter(excludDatFileTmp));
        
        while ((sCurrentLine = br.readLine()) != null) 
        {
          // Matching on the path plus "|" means removing "a/b/s1" leaves "a/b/s10" in place.
          if (sCurrentLine.startsWith(scriptName + "|"))
          {
            continue;
          }
          
          bw.write(sCurrentLine+"\n");
        }
        
        bw.close();
        br.close();
        // The filtered copy replaces the original by deleting it and renaming the temp file into
        // its place.
        scriptInfoFile.delete();
       
        excludDatFileTmp.renameTo(scriptInfoFile);
        
        // Reopened in append mode so the new entry lands after the retained lines.
        fileOut = new FileOutputStream(scriptInfoFile, true);
      }
      
      // Column order matches the header: path, the literal RDT, script type, device type number.
      fileOut.write((scriptName+"|RDT|" + rdtScriptType + "|"+ rdtType+"\n").getBytes());
      fileOut.close();
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
  }
  
  /**
   * Returns "VALID" only when some scriptsInfo.txt line has exactly this path, RDT, this script
   * type and this device type; a missing file, no match or any exception gives "INVALID".
   */
  private String validatingExistingScript(String scriptPath, JSONObject deviceDetailJsonObj, int deviceType, String rdtScriptType)
  {
    String retString = "";
    
    try
    {
      String path = Config.getWorkPath() + "/scripts/scriptsInfo.txt";
      
      File excludDatFileTmp = new File(path);
      if (excludDatFileTmp.exists())
      {
        System.out.println("scriptsInfo.txt file exists");
        FileReader fr = new FileReader(path);
        BufferedReader br = new BufferedReader(fr);

        String sCurrentLine;
        while ((sCurrentLine = br.readLine()) != null) 
        {
          if(sCurrentLine.startsWith("#"))
          {
            continue;
          }

          String[] splitArray = sCurrentLine.split("\\|");
          
          // Lines with other than four fields are skipped; split drops trailing empty strings, so
          // "a|RDT|x|" yields three fields and is skipped too.
          if(splitArray.length != 4)
          {
            continue;
          }
          
          if(splitArray[0].equals(scriptPath))
          {
            if (splitArray[1].equals("RDT") && splitArray[2].equals(rdtScriptType))
            {
              System.out.println("file exists and length 4 and rdtScriptType matched");
              if(splitArray[3].equals(Integer.toString(deviceType)))
              {
                System.out.println("file exists and length 4 and rdtScriptType matched and device type matched");
                return "VALID";
              }
            }
          }
        }
        
        return "INVALID";
      }
      else
      {
        return "INVALID";
      }
    }catch(Exception e)
    {
      e.printStackTrace();
      return "INVALID";
    }
  }

  /**
   * Reads the page name and its checkPointArray and adds the resulting nsl_web_find lines to
   * checkPointBuffer; a missing array makes createCheckPointBuffer hit an exception it catches, so
   * nothing is added.
   */
  private void createCheckpointAPI(JSONObject jsonObj)
  {
    try
    {
      String pageName = null;
      pageName = (String)jsonObj.get(PAGE_NAME);
      
      JSONArray checkPointArry = null;
      checkPointArry = (JSONArray)jsonObj.get("checkPointArray");
      
      StringBuffer checkPointBuff = new StringBuffer();
      checkPointBuff = createCheckPointBuffer(checkPointArry, pageName);
      checkPointBuffer.append(checkPointBuff.toString());
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Builds one argument string listing every page and runs the nsu_gen_cscript command with it.
   * For pages Home and Cart it becomes "-s p/s/n -F flow -u Home:u1,Cart:u2" wrapped in double
   * quotes.
   */
  private HashMap<String, String> generateCtypeScript(JSONArray pageArray, int rdtType, String projectName, 
                                        String subProjectName, String scriptName, String flowName)
  {
    HashMap<String, String> retMap = new HashMap<String, String>();
    
    try{
      String cmdArg = "-s " + projectName + "/" + subProjectName + "/"+scriptName +
                      " -F " + flowName +" -u ";
      
      for(int i=0; i<pageArray.size(); i++)
      {
        JSONObject pageObj;
        pageObj = (JSONObject)pageArray.get(i);
        // Checkpoints are collected for every page, even though the command result may still
        // report a failure.
        createCheckpointAPI(pageObj);
        
        String pageName = (String)pageObj.get(PAGE_NAME);
        String url = (String)pageObj.get(URL);
        // The first page has no leading comma, so pages are joined as name:url pairs separated by
        // commas.
        if(i==0)
        {          
          cmdArg = cmdArg + pageName + ":" + url;
        }else
        {
          cmdArg = cmdArg + "," + pageName + ":" + url;
        }
        
      }
      
      // Quotes wrap the whole argument so it reaches the command as a single string.
      cmdArg = "\"" + cmdArg + "\"";
      
      System.out.println("cmdArgs - "+cmdArg);
      
      CmdExec lCmd = new CmdExec();
      
      Vector result = lCmd.getResultByCommand("nsu_gen_cscript", cmdArg, 1, "dorrerio", "dorrerio");
      
      // Output whose first line starts with "Error" (after trimming) becomes the failure reason;
      // empty or null output is reported as the script already existing.
      if(result != null && result.size() > 0)
      {
        String error = (String)result.get(0);
        if(error.trim().startsWith("Error"))
        {
          retMap.put("status", "Failed");
          retMap.put("Reason", error);
        }
        else
        {
          retMap.put("status", "success");
          retMap.put("Reason", "Script " + projectName + "/" + subProjectName + 
                    "/" +scriptName +" created successfully.");
        }
      }
      else
      {
        retMap.put("status", "Failed");
        retMap.put("Reason", "Script " + projectName + "/" + subProjectName + 
            "/" +scriptName +" is already available.");
      }
      
      return retMap;
      
    }catch(Exception e)
    {
      retMap.put("status", "Failed");
      retMap.put("Reason", "Exception occurs while creating script.");
      e.printStackTrace();
    }
    
    return retMap;
  }

  /**
   * True only for mobile type with a browserName that equals "iphone" after trim and lowercasing;
   * a null device object on the mobile path throws inside the try and yields false.
   */
  private boolean checkForIosDeviceType(JSONObject deviceJsObj, int deviceType)
  {
    try
    {
      
      if(deviceType == MOBILE_TYPE && deviceJsObj.get("browserName") != null &&
         ((String)deviceJsObj.get("browserName")).trim().toLowerCase().equals("iphone"))
      {
        return true;
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return false;
  }
  
  /**
   * Used when no action file was copied: every page in pageDetails becomes the same fixed sequence
   * of transaction start, web URL, page start, open URL, page end with 60000 and 2000 arguments,
   * transaction end and a 10.0 think time.
   */
  private StringBuffer getAndroidTypeNewPageBuffer(JSONObject deviceJson, JSONArray pageArray)
  {
    StringBuffer retBuff = new StringBuffer();
    
    try
    {
      for(int i=0; i<pageArray.size(); i++)
      {
        JSONObject pageObj;
        pageObj = (JSONObject)pageArray.get(i);
        
        String pageName = (String)pageObj.get(PAGE_NAME);
        String url = (String)pageObj.get(URL);

        // Checkpoints are gathered before this page's code is emitted.
        createCheckpointAPI(pageObj);
        
        retBuff.append(getIndentLevel(8)+"nsApi.ns_start_transaction(\"" + pageName + "\");\n\n");
        retBuff.append(getIndentLevel(8)+"nsApi.ns_web_url(\"" + pageName + "\",\"URL="+
                       url+"\",\"Method=GET\");\n");
        retBuff.append(getIndentLevel(8)+"ns_start_page(\"" + pageName + "\");\n");
        retBuff.append(getIndentLevel(8)+"ns_open_url(\"" + url + "\");\n");
        retBuff.append(getIndentLevel(8)+"pageStatus = ns_end_page(\"" + pageName + "\", \"" + url + "\", 60000, 2000 );\n\n");
        retBuff.append(getIndentLevel(8)+"nsApi.ns_end_transaction(\"" + pageName + "\", pageStatus);\n\n");
        retBuff.append(getIndentLevel(8)+ "nsApi.ns_page_think_time(10.0);\n\n");
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return retBuff;
  }
  
  /**
   * Emits the flow body for each recorded action in order. On the first action that fails a check,
   * the whole buffer is replaced by an error message and returned. createSeleniumTypeFlowFile
   * compares against these exact texts, so each message must stay identical in both places.
   */
  private StringBuffer getAndroidTypeNewPageBufferFromJSON(JSONObject deviceJson,
                                ArrayList<NativeAppDTO> actionArr, String rdtAppType)
  {
    StringBuffer retBuff = new StringBuffer();
    
    try
    {
      for(int i=0; i<actionArr.size(); i++)
      {
        String action, url, page_name, xpath, data, id, csspath, snapShots, appPackage, appActivity, checkpoint_status, checkpoint_str, checkpoint_cond;
        String attributes[];
        boolean har, isStartTX, isEndTX, trans;
        
        JSONObject pageObj;
        
        action = ((NativeAppDTO)actionArr.get(i)).getAction();
        url = ((NativeAppDTO)actionArr.get(i)).getUrl();
        page_name = ((NativeAppDTO)actionArr.get(i)).getPage_name();
        xpath = ((NativeAppDTO)actionArr.get(i)).getXpath();
        data = ((NativeAppDTO)actionArr.get(i)).getData();
        har = ((NativeAppDTO)actionArr.get(i)).getHar();
        id = ((NativeAppDTO)actionArr.get(i)).getId();
        csspath = ((NativeAppDTO)actionArr.get(i)).getCsspath();
        snapShots = ((NativeAppDTO)actionArr.get(i)).getSnapShots();
        attributes = ((NativeAppDTO)actionArr.get(i)).getAttributes();
        appPackage = ((NativeAppDTO)actionArr.get(i)).getAppPackage();
        appActivity = ((NativeAppDTO)actionArr.get(i)).getAppActivity();
        trans = ((NativeAppDTO)actionArr.get(i)).getTrans();
        isStartTX = ((NativeAppDTO)actionArr.get(i)).isStartTX();
        isEndTX = ((NativeAppDTO)actionArr.get(i)).isEndTX();
        checkpoint_status = ((NativeAppDTO)actionArr.get(i)).getCheckpoint_status();
        checkpoint_str = ((NativeAppDTO)actionArr.get(i)).getCheckpoint_str();
        checkpoint_cond = ((NativeAppDTO)actionArr.get(i)).getCheckpoint_cond();

        
        // A synthetic page object lets the action's checkpoint reuse createCheckpointAPI; only
        // checkPointArray is read there. The checkpoint is collected before validation, so an
        // action that is then rejected has still added its checkpoint.
        pageObj = new JSONObject();
        
        JSONObject checkPointJsObj = new JSONObject();
        checkPointJsObj.put("checkPointType", checkpoint_cond);
        checkPointJsObj.put("checkPointString", checkpoint_str);
        checkPointJsObj.put("checkPointActionStatus", checkpoint_status);
        JSONArray checkPointJsArr = new JSONArray();
        checkPointJsArr.add(checkPointJsObj);
        
        JSONArray checkPointArray = new JSONArray();
        checkPointArray.add(checkPointJsObj);
        
        pageObj.put("checkPointArray", checkPointArray);
        pageObj.put("checkTempArray", checkPointJsArr);
 
        pageObj.put("pageName", page_name);
        pageObj.put("url", url);
        createCheckpointAPI(pageObj);
        
        // A browse action needs a non-blank url.
        if (action.equals("browse") && (url == null || url.trim().equals("") ))
        {
          retBuff = new StringBuffer();
          retBuff.append("Browse action must contain valid url.");
          return retBuff;
        }
        
        // launchApp needs both app activity and app package to be non-empty.
        if (action.equals("launchApp") && (appActivity == null || appActivity.equals("") || appPackage == null 
            || appPackage.equals("")))
        {
          retBuff = new StringBuffer();
          retBuff.append("App Activity and app package cannot be blank.");
          return retBuff;
        }
        
        // closePopup is refused only when both xpath and id are blank.
        if (action.equals("closePopup") && (xpath == null || xpath.trim().equals("")) 
             && (id == null || id.trim().equals("")))
        {
          retBuff = new StringBuffer();
          retBuff.append("Close Popup action must contain valid xpath or id.");
          return retBuff;
        }
        
        // Refused when data or xpath is blank and id is also blank. So data "" with id "user"
        // passes, while data "abc" with blank xpath and id fails.
        if (action.equals("input") && (data == null || data.trim().equals("") || 
             xpath == null || xpath.trim().equals("")) && (id == null || id.trim().equals("")))
        {
          retBuff = new StringBuffer();
          retBuff.append("Input action must contain valid data and xpath or id.");
          return retBuff;
        }
        
        // Click accepts only an xpath; an id alone is not enough.
        if (action.equals("click") && (xpath == null || xpath.trim().equals("")))
        {
          retBuff = new StringBuffer();
          retBuff.append("Click action must contain valid xpath.");
          return retBuff;
        }
        
        // Double quotes become single quotes so the value can sit inside the emitted string
        // literal. For example, //a[@id="x"] becomes //a[@id='x'].
        if (xpath != null && !xpath.trim().equals("") && xpath.contains("\""))
        {
          xpath = xpath.replaceAll("\"", "\'");
        }
        
        if (csspath != null && !csspath.trim().equals("") && csspath.contains("\""))
        {
          csspath = csspath.replaceAll("\"", "\'");
        }
        
        // A transaction opens when the action is marked trans or start; trans alone also adds the
        // ns_web_url call.
        if (trans || isStartTX)
        {
          retBuff.append(getIndentLevel(8)+"pageStatus = nsApi.ns_start_transaction(\"" + page_name + "\");\n");
        }

        if (trans)
        {
          retBuff.append(getIndentLevel(8)+"nsApi.ns_web_url(\"" + page_name + "\",\"URL="+
                         url+"\",\"Method=GET\");\n");
        }

        // HAR page markers: native apps need only a usable page name, while other types also need
        // a usable url; blank or "-" counts as absent.
        if (har)
        {
          if (rdtAppType.equals(NATIVE) && page_name != null && !page_name.trim().equals("") && !page_name.equals("-"))
          {
            retBuff.append(getIndentLevel(8)+"ns_start_page(\"" + page_name + "\");\n");
          }
          else if (!rdtAppType.equals(NATIVE) && page_name != null && !page_name.trim().equals("") && !page_name.equals("-") 
                && url != null && !url.trim().equals("") && !url.equals("-"))
          {
            retBuff.append(getIndentLevel(8)+"ns_start_page(\"" + page_name + "\", \"" + url + "\");\n");
          }
        }

        // For native apps the page name is passed to ns_open_url in place of the url.
        if (action.equals("browse"))
        {
          if(rdtAppType.equals(NATIVE))
          {
            retBuff.append(getIndentLevel(8)+"ns_open_url(\"" + page_name + "\");\n");
          }
          else
          {
            retBuff.append(getIndentLevel(8)+"ns_open_url(\"" + url + "\");\n");
          }
        }
        if (action.equals("launchApp"))
        {
          retBuff.append(getIndentLevel(8)+"ns_start_page(\"" + page_name + "\");\n");
          retBuff.append(getIndentLevel(8)+"ns_launch_app(\"" + appPackage + "\", \"" + appActivity + "\");\n");
        }
        // closePopup uses ID= for native apps and XPATH= for Click Script; for any other script
        // type nothing is emitted for it.
        if (action.equals("closePopup"))
        {
          if(rdtAppType.equals(NATIVE))
          {
            retBuff.append(getIndentLevel(8)+"ns_close_alert(\"ID=" + id + "\");\n\n");
          }
          if(rdtAppType.equals(CLICK_TYPE))
          {
            retBuff.append(getIndentLevel(8)+"ns_close_alert(\"XPATH=" + xpath + "\");\n\n");
          }
        }
        else if (action.equals("input"))
        {
          // The attributes are first declared as a local String[] named after the page, and the
          // call below refers to that variable by name.
          if(attributes != null)
          {
            String attribs =  getAttributeString(attributes);
            retBuff.append(getIndentLevel(8)+"String[] "+ page_name + "_attributes = " + attribs + ";\n");
          }
          
          // Each present locator is added as a quoted argument followed by ", "; VALUES is written
          // last and closes the call.
          retBuff.append(getIndentLevel(8)+"ns_send_keys(");
          if(page_name != null && !page_name.equals("") && !page_name.equals("-")){
            retBuff.append("\"" + page_name + "\", ");
          }
          if(url != null && !url.trim().equals("") && !url.equals("-")){
            retBuff.append("\"URL=" + url + "\", ");
          }
          if(id != null && !id.trim().equals("") && !id.equals("-")){
            retBuff.append("\"ID=" + id + "\", ");
          }
          if(xpath != null && !xpath.trim().equals("") && !xpath.equals("-")){
            retBuff.append("\"XPATH=" + xpath + "\", ");
          }
          if(csspath != null && !csspath.trim().equals("") && !csspath.equals("-")){
            retBuff.append("\"CSSPATH=" + csspath + "\", ");
          }
          if(snapShots != null && !snapShots.trim().equals("") && !snapShots.equals("-")){
            retBuff.append("\"SNAPSHOTS=" + snapShots + "\", ");
          }
          if(attributes != null)
          {
            retBuff.append("\"ATTRIBUTES=" + page_name + "_attributes\", ");
          }
          if(data != null && !data.trim().equals("")){
            retBuff.append("\"VALUES=" + data + "\");\n ");
          }
        }
        else if (action.equals("click"))
        {
          if(attributes != null)
          {
            String attribs =  getAttributeString(attributes);
            retBuff.append(getIndentLevel(8)+"String[] "+ page_name + "_attributes = " + attribs + ";\n");
          }

          // Same argument layout as input, with XPATH last; click validation guarantees a
          // non-blank xpath, so the call is closed.
          retBuff.append(getIndentLevel(8)+"ns_click(");
          if(page_name != null && !page_name.equals("") && !page_name.equals("-")){
            retBuff.append("\"" + page_name + "\", ");
          }
          if(url != null && !url.trim().equals("") && !url.equals("-")){
            retBuff.append("\"URL=" + url + "\", ");
          }
          if(id != null && !id.trim().equals("") && !id.equals("-")){
            retBuff.append("\"ID=" + id + "\", ");
          }
          if(csspath != null && !csspath.trim().equals("") && !csspath.equals("-")){
            retBuff.append("\"CSSPATH=" + csspath + "\", ");
          }
          if(snapShots != null && !snapShots.trim().equals("") && !snapShots.equals("-")){
            retBuff.append("\"SNAPSHOTS=" + snapShots + "\", ");
          }
          if(attributes != null)
          {
            retBuff.append("\"ATTRIBUTES=" + page_name + "_attributes\", ");
          }
          if(xpath != null && !xpath.trim().equals("")){
            retBuff.append("\"XPATH=" + xpath + "\");\n ");
          }
        }

        // Page end uses the same conditions as the page start above, so start and end markers come
        // in pairs.
        if (har)
        {
          if (rdtAppType.equals(NATIVE) && page_name != null && !page_name.trim().equals("") && !page_name.equals("-"))
          {
            retBuff.append(getIndentLevel(8)+"pageStatus = ns_end_page(\"" + page_name + "\");\n");
          }
          else if (!rdtAppType.equals(NATIVE) && page_name != null && !page_name.trim().equals("") && !page_name.equals("-") 
                && url != null && !url.trim().equals("") && !url.equals("-"))
          {
            retBuff.append(getIndentLevel(8)+"pageStatus = ns_end_page(\"" + page_name + "\", \"" + url + "\");\n");
          }
        }

        // A transaction closes when the action is marked trans or end, passing the last
        // pageStatus.
        if (trans || isEndTX)
        {
          retBuff.append(getIndentLevel(8)+"pageStatus =  nsApi.ns_end_transaction(\"" + page_name + "\", pageStatus);\n\n");
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return retBuff;
  }
  
  /**
   * Builds a Java array initializer from the values: {"a","b"} gives {"a" ,"b" }, and null or
   * empty input gives "{}".
   */
  private String getAttributeString(String[] attributes)
  {
    String retData = "{";
    try
    {
      if(attributes != null && attributes.length > 0)
      {
        for(int i = 0;i < attributes.length; i++)
        {
          retData = retData + "\"" + attributes[i] + "\" ";
          if(i < attributes.length - 1)
          {
            retData = retData + ",";
          }
        }
      }
      retData = retData + "}";
    }catch(Exception e)
    {
      e.printStackTrace();
      return "{}";
    }
    
    return retData;
  }
  
  /**
   * Writes the generated class header and the session setup. Device type is MOBILE for rdtType 10
   * and DESKTOP otherwise. Mode is 10 for Native App, 5 for Click Script and 0 otherwise. A null
   * device object throws inside the try, leaving a partial header.
   */
  private StringBuffer getFlowUpperPartBuffer(String className, int rdtType, String rdtAppType, JSONObject deviceJson, String cavMonAppId)
  {
    StringBuffer retBuff = new StringBuffer();
    
    try
    {
      retBuff.append("import com.dorrerio.dto.*;\n");
      retBuff.append("import com.dorrerio.rdt.*;\n\n");
      retBuff.append("public class " + className + " extends RDT implements NsFlow\n");
      retBuff.append("{\n");
      retBuff.append(getIndentLevel(4) + "public int execute(NSApi nsApi) throws Exception\n");
      retBuff.append(getIndentLevel(4) + "{\n");
      retBuff.append(getIndentLevel(8) + "int pageStatus = 0;\n");
      retBuff.append(getIndentLevel(8) + "RDTDeviceTestingDataDto dto = new RDTDeviceTestingDataDto();\n");
      
      if (rdtType == 10)
        retBuff.append(getIndentLevel(8) + "dto.setTestingDeviceType(MOBILE);\n");
      else
        retBuff.append(getIndentLevel(8) + "dto.setTestingDeviceType(DESKTOP);\n");
      
      if (rdtAppType.equals(NATIVE))
        retBuff.append(getIndentLevel(8) + "dto.setMode(10);\n");
      else if(rdtAppType.equals(CLICK_TYPE))
        retBuff.append(getIndentLevel(8) + "dto.setMode(5);\n");
      else
        retBuff.append(getIndentLevel(8) + "dto.setMode(0);\n");
      
      String networkType = null;
      // A missing networktype key puts the text null inside the emitted quotes.
      networkType = (String)deviceJson.get("networktype");
      
      retBuff.append(getIndentLevel(8) + "dto.setNetworkType(\"" + networkType + "\");\n");
      
      // The monitor app id is written only for native apps and only when non-empty.
      if(cavMonAppId != null && !cavMonAppId.equals("") && rdtAppType.equals(NATIVE))
      {
        retBuff.append(getIndentLevel(8) + "dto.setCavMonitorAppId(\"" + cavMonAppId + "\");\n");
      }
      
      retBuff.append(getIndentLevel(8) + "ns_start_session(dto, nsApi);\n\n");
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return retBuff;
  }
  
  /**
   * Closes what getFlowUpperPartBuffer opened: the session, the execute method and the class.
   */
  private StringBuffer getFlowLowerPartBuffer()
  {
    StringBuffer lowerPartBuff = new StringBuffer();
    
    try
    {
      lowerPartBuff.append(getIndentLevel(8) + "ns_end_session();\n");
      lowerPartBuff.append(getIndentLevel(8) + "return 0;\n");
      lowerPartBuff.append(getIndentLevel(4) + "}\n");
      lowerPartBuff.append("}\n");
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return lowerPartBuff;
  }
  
  /**
   * Emits one nsl_web_find line for each checkpoint with non-blank text. Type "1" gives FAIL=FOUND
   * and action status "1" gives ActionOnFail=STOP; other values give NOTFOUND and CONTINUE. An
   * exception on one entry ends the loop and keeps the earlier lines.
   */
  public StringBuffer createCheckPointBuffer(JSONArray checkPointArry, String pageName)
  {
    StringBuffer checkPointBuff = new StringBuffer();
    
    try
    {
      for(int i=0; i< checkPointArry.size(); i++)
      {
        String checkPointString = null;
        String checkActionStatus = "NOTFOUND";
        String checkPointOnFailAction = "CONTINUE";
        
        JSONObject checkPtObj = (JSONObject)checkPointArry.get(i);
        
        checkPointString = (String)checkPtObj.get(CHECK_POINT_STRING);
        
        if(checkPointString == null || checkPointString.trim().equals(""))
        {
          continue;
        }
        
        if(checkPointString != null)
        {
          checkPointString.replace("\n", "\\n");
          System.out.println("Before handleSpecialChars - "+checkPointString);
          // The text passes through rptUtilsBean.handleSpecialChars before it is placed inside
          // TEXT="...".
          checkPointString = rptUtilsBean.handleSpecialChars(checkPointString);
          System.out.println("After handleSpecialChars - "+checkPointString);
        }
        
        // checkPointType and checkPointActionStatus must be present; a missing one throws and
        // stops processing of the remaining entries.
        if(((String)checkPtObj.get(CHECK_POINT_TYPE)).equals("1"))
        {
          checkActionStatus = "FOUND";
        }
        
        if(((String)checkPtObj.get("checkPointActionStatus")).equals("1"))
        {
          checkPointOnFailAction = "STOP";
        }
        
        // Example: text Welcome, type "1", status "0", page Home gives
        // nsl_web_find(TEXT="Welcome", PAGE=Home, FAIL=FOUND, ActionOnFail=CONTINUE);.
        checkPointBuff.append("nsl_web_find(TEXT=\"" + checkPointString + "\", PAGE=" 
                               + pageName + ", FAIL=" + checkActionStatus + ", ActionOnFail=" + checkPointOnFailAction + ");\n");
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return checkPointBuff;
  }
  
  /**
   * Creates the Java script skeleton through ScriptFlowUtils and then rewrites its flow file. A
   * false result from createScript is reported as the script already existing. Only an "OK" from
   * the flow writer leads to writing the device data and registrations.spec.
   */
  private HashMap<String, String> createSeleniumTypeJavaScript(JSONObject deviceJson, JSONArray pageArray,
                                int rdtType, String projectName, String subProjectName, String scriptName,
                                String flowName, String destJsonFileName, String rdtScriptType, String appName, String cavMonAppId, String proxyPort)
  {
    HashMap<String, String> retMap = new HashMap<String, String>();
    
    try
    {
      boolean status = new ScriptFlowUtils().createScript(projectName, subProjectName, scriptName, flowName, "java");
      
      if(status)
      {
        String scriptGenerationStatus = createSeleniumTypeFlowFile(deviceJson, pageArray, rdtType, projectName, subProjectName, scriptName, flowName, destJsonFileName, rdtScriptType, cavMonAppId);
        
        if(scriptGenerationStatus.equals("OK"))
        {
          // false here means registrations.spec is also written, unlike the existing-script path.
          createRegistrationSpecDataForDesktop(deviceJson, Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/" + scriptName + "/", rdtType, rdtScriptType, appName, false, proxyPort);
          
          retMap.put("status", "success");
          retMap.put("Reason", "Script " + projectName + "/" + subProjectName + 
                     "/" +scriptName +" created successfully.");
        }
        else
        {
          retMap.put("status", "Failed");
          retMap.put("Reason", scriptGenerationStatus);
          return retMap;
        }
      }
      else
      {
        retMap.put("status", "Failed");
        retMap.put("Reason", "Script " + projectName + "/" + subProjectName + 
            "/" +scriptName +" is already available.");
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return retMap;
  }
  
  /**
   * Rebuilds flow.java: the skeleton's lines up to the NSApi import are kept, and the generated
   * class is appended after them. Returns "OK", one of the action validation messages, or "Invalid
   * JSON file." when the action file cannot be read or mapped.
   */
  private String createSeleniumTypeFlowFile(JSONObject deviceJson,JSONArray pageArray,
                                  int rdtType, String projectName, String subProjectName,
                                  String scriptName, String flowName, String destJsonFileName, String rdtAppType, String cavMonAppId)
  {
    try
    {
      String flowFile = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/" + scriptName + "/" + flowName + ".java";
      
      BufferedReader br;
      String sCurrentLine = null;
      
      StringBuffer flowFileBuff = new StringBuffer();
      br = new BufferedReader(new FileReader(new File(flowFile)));
      
      String flowUpperPart = "";
      String flowLowerPart = "";
      
      while ((sCurrentLine = br.readLine()) != null) 
      {
        // Reading stops at the NSApi import, so everything the skeleton had after it is replaced;
        // if that import is absent, the whole skeleton is kept.
        if(sCurrentLine.trim().startsWith("import pacJnvmApi.NSApi;"))
        {
          flowFileBuff.append("import pacJnvmApi.NSApi;\n");
          break;
        }
        
        flowFileBuff.append(sCurrentLine + "\n");
      }
      br.close();
      
      flowFileBuff.append(getFlowUpperPartBuffer(flowName, rdtType, rdtAppType, deviceJson, cavMonAppId).toString());
      
      // A non-empty path means generateScript copied an action file, so the body comes from it
      // rather than from pageDetails.
      if(!destJsonFileName.equals(""))
      {
        StringBuffer pageBuff = new StringBuffer();
        
        JSONParser jsonParser = new JSONParser();
        
        try 
        {
          JSONObject rdtPageJsnObj = (JSONObject)jsonParser.parse(new FileReader(destJsonFileName));
          ActionDTO dto = null;
          // The json-simple object is turned back into text so that Gson can map it onto
          // ActionDTO.
          Object obj = new Gson().fromJson(rdtPageJsnObj.toJSONString(), ActionDTO.class);
          dto= (ActionDTO)obj;
          pageBuff = getAndroidTypeNewPageBufferFromJSON(deviceJson,dto.getActions(), rdtAppType);
          // The generator signals validation failure only through these exact texts, so any text
          // change there must be made here as well.
          if(pageBuff.toString().equals("Browse action must contain valid url.") || pageBuff.toString().equals("Input action must contain valid data and xpath or id.") || pageBuff.toString().equals("Click action must contain valid xpath.") || pageBuff.toString().equals("Close Popup action must contain valid xpath or id.") || pageBuff.toString().equals("App Activity and app package cannot be blank."))
          {
            return pageBuff.toString();
          }
          else
          {
            flowFileBuff.append(pageBuff.toString());
          }
        } catch (Exception e) 
        {
          e.printStackTrace();
          return "Invalid JSON file.";
        }
      }
      else
      {
        StringBuffer pageBuff = new StringBuffer();
        pageBuff = getAndroidTypeNewPageBuffer(deviceJson, pageArray);
        
        flowFileBuff.append(pageBuff.toString());
      }
      
      StringBuffer lowerPartBuff = new StringBuffer();
      lowerPartBuff = getFlowLowerPartBuffer();
      
      flowFileBuff.append(lowerPartBuff.toString());
      
      // Overwrites the skeleton's flow file with the combined header, body and footer.
      writeDataToFile(flowFile, flowFileBuff, false);
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return "OK";
  }
  
  /**
   * Returns indentSize spaces, e.g. 8 gives eight spaces.
   */
  public String getIndentLevel(int indentSize)
  {
    String result = "";
    for(int i=0; i<indentSize; i++){
      result = result + " ";
    }
    return result;
  }
  
  /**
   * Deletes depth-first because File.delete fails on a non-empty directory; the first failure
   * throws and stops the removal.
   */
  public void deleteScriptDirectory(File file) throws IOException
  {
    if(file.isDirectory())
    {
      //list all the directory contents and delete them recursively
      File files[] = file.listFiles();
 
      for (File fileDelete : files) 
      {
        deleteScriptDirectory(fileDelete);
      }
    }

    if(!file.delete()){
      throw new FileNotFoundException("Failed to delete file: " + file);	
    }
  }
  
  /**
   * Writes userDeviceData.seq as a header plus one data row from the device JSON. When
   * writeRegistrationSpec is false, it also appends an nsl_static_var line to registrations.spec
   * that maps those columns. Nothing is written when RDTConfig.dat is missing.
   */
  private void createRegistrationSpecDataForDesktop(JSONObject deviceJson, String scriptFullPath, 
                                   int rdtType, String rdtScriptType, String appName, boolean writeRegistrationSpec, String proxyPort)
  {
    String browser = "";
    String browserVersion = "";
    String os = "";
    String os_version = "";
    String browserName = "";
    String device = "";
    boolean realMobile = true;
    
    // Desktop reads browser fields and every other type reads mobile fields. A missing realMobile
    // makes the Boolean unboxing throw before the try, so the exception reaches the caller.
    if(rdtType == DESKTOP_TYPE)
    {
      browser = (String)deviceJson.get("browser");
      browserVersion = (String)deviceJson.get("browser_version");
      os = (String)deviceJson.get("os");
      os_version = (String)deviceJson.get("os_version");
    }else
    {
      browserName = (String)deviceJson.get("browserName");
      device = (String)deviceJson.get("device");
      realMobile = (Boolean)deviceJson.get("realMobile");
      os_version = (String)deviceJson.get("os_version");
    }
    
    StringBuffer registrationSpecBuff = new StringBuffer();
    // The header is chosen first for native apps, then for mobile URL or Click Script, and
    // otherwise the desktop header is used.
    if(rdtScriptType.equals(NATIVE))
    {
      registrationSpecBuff.append("#browserName,device,realMobile,os_version,app_name,proxy_port\n");
    }
    else if(rdtType == MOBILE_TYPE && (rdtScriptType.equals("URL") || rdtScriptType.equals(CLICK_TYPE)))
    {
      if(proxyPort == null)
        registrationSpecBuff.append("#browserName,device,realMobile,os_version\n");
      else
        registrationSpecBuff.append("#browserName,device,realMobile,os_version,proxy_port\n");
    }
    else
    {    
      registrationSpecBuff.append("#browser,browser_version,os,os_version\n");
    }
    
    try
    {
      String registrationsSpecHome = scriptFullPath;
      
      String rptConfigHome = Config.getWorkPath() + "/RDT/config/RDTConfig.dat";
      File rptConfigFile = new File(rptConfigHome);
      
      if(!rptConfigFile.exists())
      {
        System.out.println(rptConfigHome + " file does not exists. Hence returning.");
        // The early return happens after the fields are read but before any file is written.
        return;
      }
      
      if(rdtScriptType.equals(NATIVE))
      {
        // The proxy port column is added only when it is non-empty.
        if(proxyPort != null && !proxyPort.equals(""))
          registrationSpecBuff.append(browserName + "," + device + "," + realMobile + "," +
                                    os_version + "," + appName + "," + proxyPort + "\n");
        else
          registrationSpecBuff.append(browserName + "," + device + "," + realMobile + "," +
                                      os_version + "," + appName + "\n");
      }
      else if(rdtType == MOBILE_TYPE && (rdtScriptType.equals("URL") || rdtScriptType.equals(CLICK_TYPE)))
      {
        if(proxyPort != null && !proxyPort.equals(""))
          registrationSpecBuff.append(browserName + "," + device + "," + realMobile + "," +
                                    os_version + "," + proxyPort + "\n");
        else
          registrationSpecBuff.append(browserName + "," + device + "," + realMobile + "," +
                                      os_version + "\n");
      }
      else if(rdtType == MOBILE_TYPE)
      {
        registrationSpecBuff.append(browserName + "," + device + "," + realMobile + "," +
            os_version + "\n");
      }
      else
      {
        registrationSpecBuff.append(browser + "," + browserVersion + "," + os + 
            "," + os_version + "\n");
      }
      
      // Overwritten on every call, so the file always holds exactly this header and row.
      writeDataToFile(registrationsSpecHome + "/userDeviceData.seq", registrationSpecBuff, false);
      
      registrationSpecBuff = new StringBuffer();
      
      String destRegistrarionSpecFile  = registrationsSpecHome + "/registrations.spec";
      
      // Column numbers refer to positions in userDeviceData.seq, and FirstDataLine=2 skips its
      // header. The path is built by plain concatenation, so scriptFullPath must end with a
      // separator.
      if(rdtType == MOBILE_TYPE && (rdtScriptType.equals("URL") || rdtScriptType.equals(CLICK_TYPE)))
      {
        if(proxyPort != null && !proxyPort.equals(""))
          registrationSpecBuff.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4,proxy_port:5,hub_url:7, File="+ registrationsSpecHome + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);\n");
        else
          registrationSpecBuff.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4, File="+ registrationsSpecHome + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);\n");
        
      }
      else if(rdtScriptType.equals(NATIVE))
      {
        registrationSpecBuff.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4,app_name:5,proxy_port:6, File="+ registrationsSpecHome + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);\n");
  
      }
      else{
        registrationSpecBuff.append("nsl_static_var(browser:1,browser_version:2,os:3,os_version:4, File="+ registrationsSpecHome + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);\n");
      }
      
      // Appended so that later checkpoint lines can follow it in the same file.
      if(!writeRegistrationSpec)
      {
        writeDataToFile(destRegistrarionSpecFile, registrationSpecBuff, true);
      }
      
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    
  }
  
  /**
   * Writes the text in the platform default charset, either appending or overwriting. Errors are
   * only printed, so callers cannot tell whether the write happened.
   */
  private void writeDataToFile(String destDir, StringBuffer data, boolean isAppend)
  {
    try
    {
      FileOutputStream fOut;
      fOut = new FileOutputStream(new File(destDir), isAppend);
      fOut.write(data.toString().getBytes());
      fOut.close();
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Sample run of a native mobile request with an empty pageDetails list.
   */
  public static void main(String[] args)
  {
	  GenerateRTDScript g = new GenerateRTDScript();
	  
	  g.generateScript("{\"scriptDetails\":{\"projectName\":\"default\",\"subProjectName\":\"default\",\"scriptName\":\"rdtNativeTest_g1\",\"rdtType\":\"10\",\"scriptFlow\":\"Flow\",\"jsonFilePath\":\"C:\\\\home\\\\netstorm\\\\work\\\\RDT\\\\.json\\\\nativeFinal.json\",\"rdtScriptType\":\"Native App\",\"appName\":\"bs://APP_ID_PLACEHOLDER\",\"existingScriptPath\":null,\"cavmonAppId\":\"bs://CAVMON_APP_ID_PLACEHOLDER\",\"proxyPort\":\"5995\"},\"pageDetails\":[],\"rdtDeviceDetail\":{\"realMobile\":true,\"os_version\":\"8.1\",\"device\":\"Samsung Galaxy Note 9\",\"networktype\":\"4g-lte-advanced-good\",\"browserName\":\"android\"}}");

  }
  
  /**
   * Returns the comment block placed at the top of a recorded flow file, stamped with the current
   * time as MM/dd/yy hh:mm:ss, which is a 12-hour clock without an AM/PM marker.
   */
  public String flowUpperPart() {
    String flowUpper = "";
    String tab = indentation(2);
    Date date= new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm:ss");
    String strDate  = sdf.format(date);
    
    flowUpper = flowUpper + "/*-----------------------------------------------------------------------------\n" + tab + 
                "Name: flow \n" + tab +
                "Generated By: netstorm\n" + tab +
                "Date of generation: " + strDate + "\n" + tab +
                "Flow details:\n" +tab +
                "Build details: 4.1.15 (build# 105) \n" + tab +
                "Modification History:\n"+
                "-----------------------------------------------------------------------------*/ \n \n";    
    return flowUpper;
  }
  
  /**
   * Builds a script from a recorded flow and returns status "pass" with Msg, or "fail" with
   * errorMsg. Some early returns set only errorMsg and no status. Any exception ends as fail with
   * a parsing message.
   */
  public HashMap<String, String> createManuallyRDT_script(String scriptGenerationData)
  {
    HashMap<String, String> retMap = new HashMap<String, String>();
    
    try
    {
      JSONParser lParser = new JSONParser();
      JSONObject jsonObj = null;
      jsonObj = (JSONObject)lParser.parse(scriptGenerationData);
      
      JSONObject flowObj = null;
      JSONArray pageArray = null;
      StringBuffer headerBuffer = new StringBuffer();
      
      String project  = (String)jsonObj.get("project");
      String SubProject = (String)jsonObj.get("subProject");
      String scriptName = (String)jsonObj.get("scriptName");
      String scriptMode = (String)jsonObj.get("scriptMode");
      String userName = (String)jsonObj.get("userName");
      String uuid = (String)jsonObj.get("uuid");
      String platform = (String) jsonObj.get("platform");
      
      // scriptMode is required; null throws here, before the null checks below, and ends in the
      // catch.
      if (scriptMode.equals("Native App"))
        appNameNative = (String)jsonObj.get("appName");
      
      String flowName = "flow";
      
      // Returns with only errorMsg when any of the three names is missing.
      if(project == null || SubProject == null  || scriptName == null )
      {
        retMap.put("errorMsg", "project  or subProject or scriptName is null");
        return retMap;
      }
      
      // The canonical uuid folder must sit directly inside temp: "abc" passes, while "abc/def"
      // (parent temp/abc) or "../x" fail.
      File uuidDir = new File(Config.getWorkPath()+"/webapps/netstorm/temp/"+uuid).getCanonicalFile();
      if(!new File(Config.getWorkPath()+"/webapps/netstorm/temp").getCanonicalFile().equals(uuidDir.getParentFile()))
      {
        retMap.put("status", "fail");
        retMap.put("errorMsg", "Invalid uuid.");
        return retMap;
      }
      
      // A flow given in the request wins; otherwise it is read from the recording's
      // recorded_content.json.
      flowObj = (JSONObject)jsonObj.get("flow");
      if(flowObj == null || flowObj.isEmpty())
      {
        String recorderFile = Config.getWorkPath()+"/webapps/netstorm/temp/"+uuid+"/recorded_content.json";
        flowObj = getFlowObjFromJson(recorderFile);
      }
      
      int pageStatus = 0;
      
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      
      String taPath = testAssetUtility.getTAPath(userName, testAssetUtility.getActiveWorkProfile(userName), project, SubProject);
      // The script folder sits under the test-asset path of the user's active work profile.
      String scriptPath  = taPath+"scripts/"+scriptName;
      
      if(null == flowObj)
      {
        retMap.put("status", "fail");
        retMap.put("errorMsg", "Error in flow json file.");
        return retMap;
      }
      
      // An existing folder is refused rather than overwritten, unlike generateScript.
      File directory = new File(scriptPath);
      if(directory.exists())
      {
        System.out.println("Script name already exist"+scriptPath);
        retMap.put("errorMsg", "Script name already exist");
        return retMap;
      }
      else
      {
        // Must be reset before the page loop so that the first page opens the session.
        forSession = false;
        String flowclassName = (String)flowObj.get("root");
        pageArray = (JSONArray)flowObj.get("page");
        // flowdata and headerBuffer are the same object, so the appends below also grow
        // headerBuffer.
        StringBuffer flowdata = headerBuffer;
        String flowUpper = flowUpperPart();
        String tab = indentation(2);
        flowdata = flowdata.append(flowUpper + "\npackage " + scriptName + ";\n" + 
            "import pacJnvmApi.NSApi;\n"+
            "import pacJnvmApi.NsFlow;\n"+
            "import com.dorrerio.rdt.*;\n"+
            "import com.dorrerio.dto.*;\n\n"+
            "public class flow extends RDT implements NsFlow\n" + 
            "{\n\n"+ indentation(1) +
            "public int execute(NSApi nsApi) throws Exception \n" + 
            "  { \n" + tab + 
            "int pageStatus = 0; \n\n" + tab + 
            "RDTDeviceTestingDataDto dto = new RDTDeviceTestingDataDto(); \n");
        // Native App turns on launch-app handling for every page and uses mode 10; any other mode
        // uses mode 5; both use MOBILE.
        if (scriptMode.equals("Native App"))
        {
          isLaunchApp = true;
          System.out.println("inside case of native App");
          flowdata = flowdata.append(tab + "dto.setTestingDeviceType(MOBILE); \n" + tab +
                                     "dto.setMode(10); \n");
        }
        else
          flowdata = flowdata.append(tab + "dto.setTestingDeviceType(MOBILE); \n" + tab +
                                     "dto.setMode(5); \n");
        if (appNameNative!=null && !appNameNative.equals("")) {
          appNameNative = appNameNative.trim();
          flowdata = flowdata.append(tab + "dto.setApp_name(\"" + appNameNative + "\"); \n");
        }
        
        if (scriptMode.equals("Native App") && !isLaunchApp)
        {
          retMap.put("errorMsg", "Selected script type not valid");
          return retMap;
        }
        
        if (scriptMode.equals("Mobile Web") && isLaunchApp)
        {
          retMap.put("errorMsg", "Selected script type not valid");
          return retMap;
        }
        
        // Each page adds its block in array order; a missing page array records an error message,
        // yet the script is still written with an empty body.
        if(pageArray != null)
        {
        for(int i=0;i < pageArray.size();i++)
        {
          flowdata = flowdata.append(parsePageObj((JSONObject)pageArray.get(i)));
        }
      }
        else
        {
          retMap.put("errorMsg", "Error in parsing json file.");
        }
        
        flowdata = flowdata.append("\n" + tab + "ns_end_session();\n" + 
            tab + "return 0;\n" + indentation(1) +
            "} \n}\n");

        // The work profile path is user plus active profile, and one fixed account name is mapped
        // to admin.
        String workProfileUser = (userName.equals("dorrerio") ? "admin" : userName) + "/"
            + testAssetUtility.getActiveWorkProfile(userName);
        
        ScriptFlowUtils scriptFlowUtil = new ScriptFlowUtils(workProfileUser, project, SubProject, scriptName, new StringBuffer());
        scriptFlowUtil.setUserName(userName);
          
        boolean status = scriptFlowUtil.createScript(project, SubProject, scriptName, flowName, "java");
        if(status)
        {
         
          // Appended, not overwritten, so the subtype line is added after anything the skeleton
          // already put there.
          String scriptTypeFileName = scriptPath + "/.script.type";
          try{
            FileOutputStream fOutSuccess = new FileOutputStream(new File(scriptTypeFileName), true);
            String str = "SCRIPT_SUBTYPE=RealDeviceTesting(RDT)";
            fOutSuccess.write(str.getBytes());
            fOutSuccess.close();
          }
          catch(IOException e)
          {
            e.printStackTrace();
          }
          // The generated text replaces the skeleton's flow.java, followed by fixed
          // registrations.spec and userDeviceData.seq files.
          writeDataToFile(scriptPath + "/flow.java", flowdata, false);
          writeRegSpecData(scriptPath + "/");
          writeUserDeviceData(scriptPath + "/",platform);
          // Snapshots and logs are copied out of the uuid temp folder, and the temp folder is
          // removed afterwards.
          moveUUIDFiles(Config.getWorkPath()+"/webapps/netstorm/temp/"+uuid+"/Snapshots",scriptPath+"/dump/"+flowName+"/Snapshots");
          moveUUIDFiles(Config.getWorkPath()+"/webapps/netstorm/temp/"+uuid+"/recorded_content.txt",scriptPath+"/temp/"+flowName+"/logs");
          moveUUIDFiles(Config.getWorkPath()+"/webapps/netstorm/temp/"+uuid+"/recorded_content.json",scriptPath+"/temp/"+flowName+"/logs");
          moveUUIDFiles(Config.getWorkPath()+"/webapps/netstorm/temp/"+uuid+"/log.txt",scriptPath+"/temp/"+flowName+"/logs");
          retMap.put("status", "pass");
          retMap.put("Msg", "Script created successfully.");
          FileUtils.deleteDirectory(new File(Config.getWorkPath()+"/webapps/netstorm/temp/"+uuid));
        }
        else
        {
          retMap.put("status", "fail");
          retMap.put("errorMsg", "Unable to create script.");
          return retMap;
        }
      }
    }
    catch(Exception e)
    {
      retMap.put("status", "fail");
      retMap.put("errorMsg", "Exception in parsing json file.");
      e.printStackTrace();
    }
    
    return retMap;
  }
  /**
   * Returns the "flow" object of the recorded JSON file, or null when the file does not exist; a
   * malformed file throws ParseException to the caller.
   */
  public JSONObject getFlowObjFromJson(String flowObjFile) throws IOException, ParseException
  {
    JSONObject jsonObject = null;
    JSONParser jsonParser = new JSONParser();
    FileReader reader = null;
    try{
       reader  = new FileReader(flowObjFile);
       jsonObject = (JSONObject) jsonParser.parse(reader);
           
      if(jsonObject != null)
      {
          System.out.println("Contents of JSON file: "+jsonObject.get("flow"));
      }
        return (JSONObject) jsonObject.get("flow");
    } catch (FileNotFoundException e)
    {
       e.printStackTrace();
       return null;
    }
  }
  
  /**
   * Overwrites registrations.spec with a fixed eight-column mapping; the data file is named
   * without a folder, unlike the full path used by createRegistrationSpecDataForDesktop.
   */
  private void writeRegSpecData(String scriptFullPath)
  {
    StringBuffer registrationSpecBuff = new StringBuffer();
    String registrationsSpecHome = scriptFullPath;
    registrationSpecBuff = registrationSpecBuff.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4,proxy_port:5,profiling:6,hub_url:7,network:8, File=userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All);\n");
    writeDataToFile(registrationsSpecHome + "/registrations.spec", registrationSpecBuff, false); 
  }
  
  /**
   * Writes a header and one fixed default device row: a non-null platform other than "android"
   * gets the iOS row, and null or "android" gets the Android row. The data row has no trailing
   * newline.
   */
  private void writeUserDeviceData(String scriptFullPath, String platform)
  {
    StringBuffer userDeviceData = new StringBuffer();
    String registrationsSpecHome = scriptFullPath;
    if(platform != null && !platform.equals("android"))
    {
      userDeviceData = userDeviceData.append("#browserName,device,realMobile,os_version,proxy_port,profiling,hub_url,network\n");
      userDeviceData = userDeviceData.append("iOS,iPhone 14,true,16,,off,,4G");
    }
    else
    {
      userDeviceData = userDeviceData.append("#browserName,device,realMobile,os_version,proxy_port,profiling,hub_url,network\n");
      userDeviceData = userDeviceData.append("Android,Samsung Galaxy S21,true,11.0,9632,off,,4G");
    }

    writeDataToFile(registrationsSpecHome + "/userDeviceData.seq", userDeviceData, false); 
  }
  
  /**
   * Emits one page block in this order: optional app setup, a one-time session start, optional
   * transaction start, web URL, page start, open URL or app launch, the actions, page end,
   * optional transaction end and think time. isStartTransaction must be present, or the unboxing
   * throws.
   */
  private String parsePageObj(JSONObject pageObj) throws Exception
  {
    String output = "";
    String pageName = (String)pageObj.get("pageName");
    String url = (String)pageObj.get("url");
    String tab = indentation(2);

    boolean isOpenWebUrl = false;
    boolean isStartTransaction = (Boolean)pageObj.get("isStartTransaction");
    
    String appPackage = (String)pageObj.get("appPackage");
    String appActivity = (String)pageObj.get("appActivity");
    
    // isOpenWebUrl is read only outside launch-app mode, where it must be present; in launch-app
    // mode it stays false.
    if (!isLaunchApp)
      isOpenWebUrl = (Boolean)pageObj.get("isOpenWebUrl");
    else
    {
      // Package and activity are stored on the dto only when both are non-empty; the same check
      // later decides whether ns_launch_app is emitted.
      if (appPackage != null && appActivity != null && !appPackage.equals("") && !appActivity.equals(""))
        output = output + tab + "dto.setAppPackage(\"" + appPackage + "\"); \n" + 
                          tab + "dto.setAppActivity(\"" + appActivity + "\");\n";
    }
    // Only the first page after the reset emits the session start, which ends up after the first
    // page's app setup lines.
    if(!forSession)
    {
      output = output + "\n" + tab + "ns_start_session(dto, nsApi); \n\n";
      forSession = true;
    }
    
    JSONArray actions =  (JSONArray)pageObj.get("action");
    
    if(isStartTransaction)
      output = output + "\n" + tab + "pageStatus = nsApi.ns_start_transaction(\"" + pageName + "\");\n";
    
    output = output + tab + "nsApi.ns_web_url(\"" + pageName + "\",\n" + tab + "\"URL="+
        url+"\"\n" + tab + ");\n"+tab+"ns_start_page(\"" + pageName + "\", \"" + url + "\");\n";
    
    if(isOpenWebUrl){
      output = output + tab + "ns_open_url();\n";
    }
    else if (isLaunchApp && appPackage != null && appActivity != null && !appPackage.equals("") && !appActivity.equals(""))
    {
      output = output + tab + "ns_launch_app(dto.getAppPackage(), dto.getAppActivity());\n";
    }
    
    String perActionOutput = parseAction(actions,pageName,url);
    output = output + perActionOutput;
    
    output = output + tab+"pageStatus = ns_end_page();\n";
    
    if(isStartTransaction)
      output = output + tab + "nsApi.ns_end_transaction(\"" + pageName + "\", pageStatus);\n\n";
    
    // The think time defaults to 2; a value in the JSON is written using its own text, e.g. 5
    // gives ns_page_think_time(5).
    String thinkTime = "2";
    
    if(pageObj.get("thinkTime") != null)
    {
      thinkTime = pageObj.get("thinkTime").toString();
    }
    
    output = output+"\n"+tab+ "nsApi.ns_page_think_time("+thinkTime+");\n";
    return output;
  }
  
  /**
   * Emits one call per action: ns_click when actionType is "click", and ns_send_keys for any other
   * type. pollTime and timeOut must be present strings, because a null one makes equals throw. An
   * empty list yields "".
   */
  private String parseAction(JSONArray actions,String pagename,String url) throws Exception
  {
    String perActionOutput = "";
    
    int unused = 0;
    
    if(actions.size() == 0)
      return perActionOutput;
    
    for(int j=0; j<actions.size(); j++){
      
      JSONObject action = (JSONObject) actions.get(j);

      String actionType = (String) action.get("actionType");
      String xpath = (String) action.get("xpath");
      String id = (String) action.get("id");
      String className = (String) action.get("class");
      String name = (String) action.get("name");
      String accessibilityId = (String) action.get("accessibilityId");
      String androidUIAUTOMATOR = (String) action.get("androidUIAutomator");
      String androidDATAMATCHER = (String) action.get("androidDataMatcher");
      String androidVIEWTAG = (String) action.get("androidViewTag");
      String iOSCLASSCHAIN = (String) action.get("iOSClassChain");
      String iOSNSPREDICATESTRING = (String) action.get("iOSNsPredicateString");
      String preSnapshots = (String) action.get("preSnapshot");
      String postSnapshots = (String) action.get("postSnapshot");
      String pollTime = (String) action.get("pollTime");
      String timeOut = (String) action.get("timeOut");
      String value = (String) action.get("value");

      System.out.println("actionType ---> " + actionType + " xpath --->" + xpath + " id --->" + id + " value --->" + value);
      String nsMethodName = indentation(2)+"ns_send_keys(";
      
      // actionType is required; null throws here and aborts the whole page.
      if(actionType.equals("click"))
      {
        nsMethodName = indentation(2)+"ns_click(";
      }
      
      perActionOutput = perActionOutput + nsMethodName;
      
      // If pollTime is non-empty it is used with the default timeout and timeOut is ignored;
      // otherwise the default poll time is used with timeOut. Both empty adds no timing arguments.
      if(!pollTime.equals("") || !timeOut.equals(""))
      {
        if(!pollTime.equals("")){
          perActionOutput = perActionOutput + pollTime+", RDTSessionInterface.DEFAULT_TIMEOUT, ";
        }else{
          perActionOutput = perActionOutput + "RDTSessionInterface.DEFAULT_POLLTIME, "+timeOut+", ";
        }

      }
      
      // Every present locator is escaped and added as "KEY=value", followed by a comma.
      if(xpath != null && !xpath.equals("")){
        xpath = escapeQuotesAndBackslash(xpath);
        perActionOutput = perActionOutput + "\"XPATH="+xpath+"\",";
      }

      if(id != null && !id.equals("")){
        id = escapeQuotesAndBackslash(id);
        perActionOutput = perActionOutput + "\"ID="+id+"\",";
      }

      // A value of "NA" counts as absent, just like an empty one.
      if(value != null && !value.equals("") && !value.equals("NA")){
        value = escapeQuotesAndBackslash(value);
        perActionOutput = perActionOutput + "\"VALUE="+value+"\",";
      }

      if(className != null && !className.equals("")){
        className = escapeQuotesAndBackslash(className);
        perActionOutput = perActionOutput + "\"CLASS="+className+"\",";
      }

      if(name != null && !name.equals("")){
        name = escapeQuotesAndBackslash(name);
        perActionOutput = perActionOutput + "\"NAME="+name+"\",";
      }

      if(accessibilityId != null && !accessibilityId.equals("")){
        accessibilityId = escapeQuotesAndBackslash(accessibilityId);
        perActionOutput = perActionOutput + "\"ACCESSIBILITYID="+accessibilityId+"\",";
      }

      if(androidUIAUTOMATOR != null && !androidUIAUTOMATOR.equals("")){
        androidUIAUTOMATOR = escapeQuotesAndBackslash(androidUIAUTOMATOR);
        perActionOutput = perActionOutput + "\"AndroidUIAUTOMATOR="+androidUIAUTOMATOR+"\",";
      }

      if(androidDATAMATCHER != null && !androidDATAMATCHER.equals("")){
        androidDATAMATCHER = escapeQuotesAndBackslash(androidDATAMATCHER);
        perActionOutput = perActionOutput + "\"AndroidDATAMATCHER="+androidDATAMATCHER+"\",";
      }

      if(androidVIEWTAG != null && !androidVIEWTAG.equals("")){
        androidVIEWTAG = escapeQuotesAndBackslash(androidVIEWTAG);
        perActionOutput = perActionOutput + "\"AndroidVIEWTAG="+androidVIEWTAG+"\",";
      }

      if(iOSCLASSCHAIN != null && !iOSCLASSCHAIN.equals("")){
        iOSCLASSCHAIN = escapeQuotesAndBackslash(iOSCLASSCHAIN);
        perActionOutput = perActionOutput + "\"iOSCLASSCHAIN="+iOSCLASSCHAIN+"\",";
      }

      if(iOSNSPREDICATESTRING != null && !iOSNSPREDICATESTRING.equals("")){
        iOSNSPREDICATESTRING = escapeQuotesAndBackslash(iOSNSPREDICATESTRING);
        perActionOutput = perActionOutput + "\"iOSNSPREDICATESTRING="+iOSNSPREDICATESTRING+"\",";
      }

      // Snapshot arguments go on their own indented lines and are not escaped.
      if(preSnapshots != null && !preSnapshots.equals("")){
        perActionOutput = perActionOutput + "\n"+indentation(2) + "\"PreSnapshot="+preSnapshots+"\",";
      }

      if(postSnapshots != null && !postSnapshots.equals("")){
        perActionOutput = perActionOutput + "\n"+indentation(2) + "\"Snapshot="+postSnapshots+"\",";
      }

      // Only a comma in the final character is removed; for example, ns_click("XPATH=//b", becomes
      // ns_click("XPATH=//b", and then gets ");" appended.
      int lastComi = perActionOutput.lastIndexOf(',');

      if(lastComi == perActionOutput.length()-1)
      {
        perActionOutput = perActionOutput.substring(0, perActionOutput.length()-1);
      }

      perActionOutput = perActionOutput +");\n";
    }
    
    return perActionOutput;
  }
  
  /**
   * Backslashes are doubled before quotes are escaped; the other order would double the backslash
   * added for each quote. Example: a"b\c becomes a\"b\\c.
   */
  private String escapeQuotesAndBackslash(String szData) {
    if (szData.contains("\\"))
      szData = szData.replaceAll("\\\\", "\\\\\\\\");
    if (szData.contains("\""))
      szData = szData.replaceAll("\"", "\\\\\"");
    
    return szData;
  }
  
  /**
   * Two spaces per level, so 2 gives four spaces; the parameter is counted down in place.
   */
  private String indentation(int i ) {
    String str="";
    for(; i>0; i--) {
      str += "  ";
    }
    return str;
  }
  
  /**
   * Copies rather than moves: a directory's contents go into moveTo, a single file goes into the
   * moveTo folder, a missing source is skipped, and errors are only printed.
   */
  private void moveUUIDFiles(String moveFrom, String moveTo){

    File destDir = new File(moveTo);

    try{
      System.out.println("moveFrom = "+moveFrom+" moveTo = "+moveTo );
      File fromFile = new File(moveFrom);
      if(fromFile.exists()){
        if (fromFile.isDirectory()){
          FileUtils.copyDirectory(fromFile, destDir);
        }else{
          FileUtils.copyFileToDirectory(fromFile, destDir);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
