/*
 * Builds the JSON listings for a service catalogue and a recycle bin by walking a workspace tree
 * laid out as project/subproject/services/<name> and reading each service's conf, temp, log,
 * error, warning and state files. Project and subproject names come from the nsu_show_projects
 * command, and an access map of project to subproject to permission decides which pairs are listed
 * and with what permission. getNOServicesFromProjSubProj drives the main path: it lists the pairs,
 * resolves each permission through getAclPermission, and calls getNetOceanServiceUsingProjSubProj
 * for each service directory, which also fills a caller-supplied metadata map keyed by service
 * URL. The remaining methods build file paths, read or rewrite socket port lines in
 * service_rtc.conf, and load or apply regex tag replacements to response text. An instance caches
 * a wildcard permission in allAclPerm, so its results depend on earlier calls made on the same
 * instance.
 */
package com.dorrerio.netocean.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.NetOceanServiceMetaData;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class NetOceanCommonUtil {

  /**
   * Tag passed as the class name to every NetOceanExtLogger.log call in this class.
   */
  public static String className = "NetOceanCommonUtil";
  
  public static void main(String []args)
  {
  }

  //Cached permission when the user has access to all projects
  private String allAclPerm = null;
  
  /**
   * Returns one JSON object per listed service directory across all project/subproject pairs,
   * ordered by NetOceanRequestHandler.CompareDate; when serviceMetaData is non-null,
   * getNetOceanServiceUsingProjSubProj fills it as a side effect. A null availableProjList means
   * no access filtering, and every pair then gets permission 7.
   */
  public ArrayList<JSONObject> getNOServicesFromProjSubProj(String user, HashMap<String,HashMap<String,Integer>> availableProjList, HashMap<String, NetOceanServiceMetaData> serviceMetaData) 
  {
    ArrayList<JSONObject> listServices = new ArrayList<JSONObject>();
    String servicePermission = "7";
    try
    {
      NetOceanExtLogger.log(20000, className, "getNOServicesFromProjSubProj", "Get getNOServicesFromProjSubProj Method called by " + user);
      // Pairs come from the admin/system profile listing, not the caller's profile; access
      // filtering happens per pair below.
      HashMap<String, HashSet<String>> projSubProjList = getProjSubProjList();
      NetOceanExtLogger.log(20000, className, "getNOServicesFromProjSubProj", "Project and SubProject List "+projSubProjList);
      
      //if samples dir is exist on basis if HPD_EXCLUDE_SAMPLE_DIR conf to allow service under samples/samples directory
      HPDConfigurations objHpdConfigurations =  new HPDConfigurations();
      // Starts as 1, so the samples project is skipped unless the keyword lookup writes another
      // value into the buffer.
      StringBuffer exlucdeSampleDir = new StringBuffer("1");
      objHpdConfigurations.getKeywordFields("HPD_EXCLUDE_SAMPLE_DIR", exlucdeSampleDir, null, null, null, null, null, null, null);

      for(Map.Entry<String, HashSet<String>> entry : projSubProjList.entrySet())
      {
        String project = entry.getKey();
        if(exlucdeSampleDir.toString().equals("1") && project.equals("samples"))
          continue;
        
        for(String subproject : entry.getValue())
        {
          // For a non-null map, getAclPermission may return the wildcard value cached by an
          // earlier call on this instance, whatever project is passed.
          String servicePermission_analytics_subProj = availableProjList == null ? servicePermission : getAclPermission(project, subproject , availableProjList);
          // -1 is the no-access result, so such a pair adds nothing to the list.
          if(servicePermission_analytics_subProj.equals("-1"))
            continue;
          NetOceanExtLogger.log(20000, className, "getNOServicesFromProjSubProj", "Project = "+project+" , Sub Project = "+subproject);
          // getworkspacepath ends with a slash, so this yields
          // <workspace>/<project>/<subproject>/services.
          String servicePath = getworkspacepath().concat(project).concat("/").concat(subproject).concat("/").concat("services");
          NetOceanExtLogger.log(20000, className, "getNOServicesFromProjSubProj","Service Path = " + servicePath);
          File file = new File(servicePath);
          // listFiles returns null when the directory is missing or unreadable, and the next check
          // treats that like an empty folder.
          File[] files = file.listFiles();
          if(files == null || files.length == 0)
            continue;
          for(File services : files)
          {			  
            // Plain files in the services folder are ignored; each subdirectory name is taken as a
            // service name.
            if(services.isDirectory())
            {
              NetOceanExtLogger.log(20000, className, "getNOServicesFromProjSubProj","Service Name = "+services.getName());
              // Returns null for names starting with __ or for services without a conf file, and
              // those are left out of the list.
              JSONObject objJsonServices = getNetOceanServiceUsingProjSubProj(project, subproject, services.getName(), servicePermission_analytics_subProj,serviceMetaData);
			  if(objJsonServices != null)
				  listServices.add(objJsonServices);
            }
          }
        }
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }

    // CompareDate is an inner class, so an enclosing NetOceanRequestHandler instance must be
    // created just to build the comparator.
    Collections.sort(listServices, new NetOceanRequestHandler().new CompareDate()); 
    return listServices;
  }

  /**
   * Lookup order is the cached wildcard, then an All/All entry, then the exact project/subproject
   * entry, else -1. Example: {"All":{"All":7}} yields "7" and sets allAclPerm, after which every
   * call on this instance returns "7" without reading the map; {"p":{"s":4}} yields "4" for p/s
   * and "-1" for p/t.
   */
  private String getAclPermission(String proj, String subproj , HashMap<String,HashMap<String,Integer>>  availableProjList)
  {
    String servicePermission_under_analytics_subProj = "-1";
    if(allAclPerm != null)
     return allAclPerm;

    if(availableProjList.get("All") != null)
    {
      // Only the All value is cached; exact matches are looked up again on every call.
      allAclPerm = servicePermission_under_analytics_subProj = String.valueOf(availableProjList.get("All").get("All"));
    }
    else if(availableProjList.get(proj)!= null) 
    {
      if(availableProjList.get(proj).get(subproj) != null)
      {
        servicePermission_under_analytics_subProj = String.valueOf(availableProjList.get(proj).get(subproj));
      }
    }

    return servicePermission_under_analytics_subProj;
  }
  
  /**
   * Lists the project/subproject pairs visible to user, each as a map with the keys project,
   * subproject and Permission, which is the shape checkProjectSubProjectPermission reads. An empty
   * access map returns an empty list before any command runs, and a failed command also gives an
   * empty list.
   */
  public ArrayList<HashMap<String, String>> getFilteredProjSubjList(HashMap<String,HashMap<String,Integer>> availableProjList, String user) {
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String,String>>();
    
    //no project access, nothing to list
    if(availableProjList != null && availableProjList.size() == 0)
      return arrayList;
    
    String method = "nsu_show_projects";
    String error  = null;
    
    //the built-in admin user uses the fixed admin/system profile
    //for all other build path with get active profile
    String workProfile = "";
    // The name is compared after trim, so surrounding spaces on the built-in admin name still
    // select admin/system.
    if (user.trim().equals("dorrerio"))
      workProfile = " -w admin/system";
    else
      workProfile = " -w " + user + "/" +  TestAssetUtility.getActiveWorkProfile(user);
      
    CmdExec cmdExec = new CmdExec();
    HashMap<String,String> userCsv = new HashMap<String,String>();
    Vector vResults = new Vector();
    //If failed to get data from server
    if(!cmdExec.getResultByCommand(vResults, method, workProfile, 0, "dorrerio", error))        
        return arrayList;

    //string array to keep fetched data
    String[][]result;

    //get the result data in string array and break on the character '-'
    result = rptUtilsBean.getRecFlds(vResults, "", "0|1|2|3", "-");

    //set key
    String[] keyVal_str = {"project","subproject"};

    //set default permission value
    String permission = "4";
    
    // Starts at row 1, so row 0 of the parsed result is never listed; columns 2 and 3 hold project
    // and subproject.
    for(int i = 1; i < result.length; i++)
    {
      String project = null;
      String subProj = null;
      HashMap<String,String> project_subProj = new HashMap<String,String>();
      project = result[i][2];
      subProj = result[i][3];
      // A project missing from the map is still listed when an All entry exists, and takes the
      // All/All permission; with no All entry it is skipped.
      if(availableProjList.get(project) == null)
      {
        if(availableProjList.get("All") == null)
          continue;
        permission = availableProjList.get("All").get("All")+"";
      }
      else
      {
        // When the project has its own entry, only the subprojects listed there are kept, and the
        // All entry is not consulted for the rest.
        HashMap<String,Integer> availSubProjList = (HashMap<String,Integer> )availableProjList.get(project);
        if(availSubProjList.get(subProj) == null)
          continue;
        
        permission = availSubProjList.get(subProj)+""; 
      }

      project_subProj.put(keyVal_str[0], project);
      project_subProj.put(keyVal_str[1], subProj);

      //Putting permission as string value
      project_subProj.put("Permission",permission);

      //list to store data for each profile
      arrayList.add(project_subProj);
    }

    return arrayList;
  }
  
  /**
   * Scans every entry and returns the Permission of the last one whose project and subproject both
   * equal the arguments; with no match, a null list or an exception, the result is -1. A matching
   * entry that lacks a Permission key gives 0.
   */
  public String checkProjectSubProjectPermission(String project, String subProj, ArrayList<HashMap<String, String>> filtered_ProjectList)
  {
    String permission = "-1";
     
    try {
      NetOceanExtLogger.log(20000, className, "checkProjectSubProjectPermission", ", Project = "+project+", Subproject = "+subProj);
      NetOceanExtLogger.log(20000, className, "checkProjectSubProjectPermission", "filteredList - "+filtered_ProjectList);
      if(filtered_ProjectList != null)
      {
        for(int i=0; i<filtered_ProjectList.size(); i++)
        {
          HashMap<String, String> aclMap = filtered_ProjectList.get(i);
          
          String aclProject = "", aclSubProjectMap = "", aclPermission = "0";
          
          // Only the keys project, subproject and Permission are read; any other keys in the map
          // are ignored.
          for(Map.Entry<String, String> entry : aclMap.entrySet())
          {
            if(entry.getKey().equals("project"))
              aclProject = entry.getValue();

            if(entry.getKey().equals("subproject"))
              aclSubProjectMap = entry.getValue();

            if(entry.getKey().equals("Permission"))
              aclPermission = entry.getValue();
          }
          
          NetOceanExtLogger.log(20000, className, "checkProjectSubProjectPermission", "Project Permission = "+project+", SubProject Permission = "+subProj);
          NetOceanExtLogger.log(20000, className, "checkProjectSubProjectPermission", "Acl Project = "+aclProject+", Acl SubProject = "+aclSubProjectMap +", Acl Permission = "+aclPermission);
          
          if(aclProject.equals(project) && aclSubProjectMap.equals(subProj))
          {
            permission = aclPermission;
            NetOceanExtLogger.log(20000, className, "checkProjectSubProjectPermission", "Matched Acl Project = "+aclProject+", Acl SubProject = "+aclSubProjectMap +", Acl Permission = "+aclPermission);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      permission = "-1";
    }

    return permission;
  }

  /**
   * Maps each project name to the set of its subprojects, taken from the nsu_show_projects output
   * under admin/system. Returns an empty map when the command yields nothing or fails; an
   * exception partway through keeps the entries already added.
   */
  public HashMap<String, HashSet<String>> getProjSubProjList()
  {
    HashMap<String,HashSet<String>> projSubProjList = new HashMap<String, HashSet<String>>();
    try {
      Vector vResults = null;
      CmdExec cmdExec = new CmdExec(); 
      String method = "nsu_show_projects";
      String workProfile = " -w admin/system";
       
      vResults = cmdExec.getResultByCommand(method, workProfile, 0, "dorrerio", "dorrerio");
        //Check for null
        if(vResults == null || vResults.size() <= 0){
          return projSubProjList;
         }
        
      //Starts from index 1, because first line is table header
      for (int i = 1 ; i < vResults.size(); ++i)
      {
        // Rows are pipe-separated, with project in column 2 and subproject in column 3; for
        // example a|b|p1|s1 and a|b|p1|s2 give p1 -> {s1, s2}, and a repeated pair is kept once by
        // the set.
        String[] cols = vResults.get(i).toString().split("\\|");
        if (projSubProjList.containsKey(cols[2])) {
          HashSet<String> subProjs = projSubProjList.get(cols[2]);
          subProjs.add(cols[3]);
          projSubProjList.put(cols[2], subProjs);
        } else {
          HashSet<String> subProjs = new HashSet<String>();
          subProjs.add(cols[3]);
          projSubProjList.put(cols[2], subProjs);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return projSubProjList;
  }
  
  
  /**
   * Root of every service path built here; the trailing slash lets callers append a project name
   * directly.
   */
  public static String getworkspacepath() {
    String workPath =  Config.getWorkPath()+"/workspace/admin/"+"system"+"/dorrerio/";
    return (workPath);
  }
  
  /**
   * Builds the catalogue entry for one service, or returns null when the name starts with __ or no
   * conf file exists. State is decided in rising precedence: URL or #URL lines in the conf, then
   * the first line of the state file, then Failed whenever the error file has content. When
   * serviceMapData is non-null it is updated under the service URL, so services that share a URL
   * share one entry. An exception after the base fields are set returns the partly filled object
   * rather than null.
   */
  public JSONObject getNetOceanServiceUsingProjSubProj(String project, String subproject, String service, String permission, HashMap<String, NetOceanServiceMetaData> serviceMapData) 
  {
    NetOceanExtLogger.log(20000, className, "getNetOceanServiceUsingProjSubProj", "Method started");
    JSONArray jsonArray = new JSONArray();
    JSONObject objRet = null; 

    CorrelationService objCorrelationService = new CorrelationService();
    int modifiedCount = 0;
    String errorData = "";
    String warningData = "";
    try {

      // samples/samples always gets permission 4, overriding the permission passed in.
      if(project.equals("samples") && subproject.equals("samples"))
        permission = "4";


      //Not showing those service which start with __
      if (service.startsWith("__"))
        return null;

      String host = "default";
      objRet = new JSONObject();
      objRet.put("host", host);
      objRet.put("services", service);
      objRet.put("project", project);
      objRet.put("subProject", subproject);
      objRet.put("permission", permission);

      // Prefers service_rtc.conf and falls back to service.conf; whether the fallback exists is
      // checked next.
      String confFilePath = getServiceConfFilePath(host, service, project, subproject);
      NetOceanExtLogger.log(20000, className, "getNetOceanServiceUsingProjSubProj", "Service Conf File Path = "+confFilePath);

      File fileObj = new File(confFilePath);

      if (!fileObj.exists()) {
        NetOceanExtLogger.log(20000, className, "getNetOceanServiceUsingProjSubProj", "Conf Path not exist, so service will not be add in the list.");
        return null;
      }

      Vector vConfFile = objCorrelationService.readFile(confFilePath, true); 

      Vector vTempFile = new Vector();
      String tempFilePath = getServiceTempFilePath(host, service, project, subproject);
      File tempFileObj = new File(getServiceTempFilePath(host, service, project, subproject));
      
      String logicalConf = getServicePath("default", service, project, subproject) + "conditional_logic.json.temp";      
      File logicalConfObj = new File(logicalConf);
      
      // rtc is true when either service_rtc.temp or conditional_logic.json.temp exists, but only
      // service_rtc.temp is read here.
      if (!tempFileObj.exists() && !logicalConfObj.exists())
        objRet.put("rtc", "false"); //set false for Recompile button
      else {
        vTempFile = objCorrelationService.readFile(tempFilePath , true);
        objRet.put("rtc", "true");
      }

      // vTempFile starts as an empty Vector, so modifiedCount is 1 unless readFile returned null
      // for the temp file.
      if(vTempFile != null)
        modifiedCount++;

      String logFilePath = getServiceLogFilePath(host, service, project, subproject);
      Vector vLogFile = objCorrelationService.readFile(logFilePath , true); 

      // Read the state file to get the state
      Vector vstateFile = new Vector();

      String errorFilePath = getServiceErrorFilePath(host, service, project, subproject);
      String warningFilePath = getServiceWarningFilePath(host, service, project, subproject);
      //Store data if error file is existing
      if(new File(errorFilePath).exists())
      {
        Vector errorVector = objCorrelationService.readFile(errorFilePath , true);
        errorData = objCorrelationService.convertVecToStringAll(errorVector);
        NetOceanExtLogger.log(20000, className, "getNetOceanServiceUsingProjSubProj", "Error Log Data = "+errorData);
      }
      //Store data if warning file is existing
      if(new File(warningFilePath).exists()) 
      {
        Vector warningVector = objCorrelationService.readFile(warningFilePath , true);
        warningData = objCorrelationService.convertVecToStringAll(warningVector);
      }

      if (new File(getServiceStateFilePath(host, service, project, subproject)).exists())
        vstateFile = objCorrelationService.readFile(getServiceStateFilePath(host, service, project, subproject) , true);

      String url = "";
      String state = "Running";
      int template = 0;
      String serviceType = "Simulate";
      String svcHost = "";
      boolean simulate = false;
      boolean forward = false;
      boolean enableSvc = true;

      // Get the status from file.conf "URL" or "#URL"


      for (int cntConf = 0; cntConf < vConfFile.size(); cntConf++)
      {
        if (vConfFile.get(cntConf) == null || vConfFile.get(cntConf).equals(""))
          continue;

        // Lines are split on single spaces, so cols[0] is the keyword and the later columns are
        // positional.
        String[] cols = vConfFile.get(cntConf).toString().split(" ");

        if(cols == null || cols.length == 0) 
          continue;

        //get status
        if(cols[0].equals("URL"))
        {
          state = "Running";
          url = cols[1];
        }

        // When the conf holds several URL or #URL lines, the last one decides url and the Running
        // or Stopped state, but enableSvc stays false once any #URL line has been seen.
        if(cols[0].equals("#URL"))
        {
          state = "Stopped";
          enableSvc=false;
          url = cols[1];
        }

        if(! errorData.equals(""))
        {
          state = "Failed";
        }

        // Every RESPONSE_TEMPLATE line counts toward template, but only lines with active in
        // column 5 set svcHost from column 3 and the mode from column 2. Example:
        // RESPONSE_TEMPLATE x Forward h1 y active sets forward and svcHost h1.
        if(cols[0].equals("RESPONSE_TEMPLATE"))
        {
          //received response template(forward, simulate)
          //changes if response template is not active
          template++;
          if(cols[5].equals("active"))
          {
            svcHost = cols[3];
            //set simulate,forward
            if(cols[2].equals("Forward"))
              forward = true;
            if(cols[2].equals("Simulate"))
              simulate = true;
          }
        }
      }

      //Get the status of service
      if(vstateFile != null && vstateFile.size() > 0)
      {
        // Takes the text after = on the state file's first line, so a line k=Stopped sets state to
        // Stopped, overriding the value derived from the conf.
        state = rptUtilsBean.strToArrayData(vstateFile.elementAt(0).toString(),"=")[1];
      }

      //if error data available status Failed
      if(!errorData.equals("") && errorData!= null)
      {
        // This runs last, so a non-empty error file forces Failed over both the conf and the state
        // file.
        state = "Failed";
      }

      //read last modification
      String lastModified = "";
      String lastUpdatedBy = "";
      // Each log line has the form k=v|k=v; the first pair gives lastModified and the second
      // lastUpdatedBy, and the last non-empty line wins. Example: t=1000|by=user1 gives 1000 and
      // user1.
      if(vLogFile != null)
      {
        for (int cntLog = 0; cntLog < vLogFile.size(); cntLog++)
        {
          if (vLogFile.get(cntLog) == null || vLogFile.get(cntLog).equals(""))
            continue;

          String[] cols = vLogFile.get(cntLog).toString().split("\\|");
          if (cols.length == 0)
            continue;
          //last modification
          String[] col1 = cols[0].split("=");
          if(col1.length > 1)
            lastModified = col1[1];

          //last updated by 
          String[] col2 = cols[1].split("=");
          if(col2.length > 1)  
            lastUpdatedBy = col2[1];
        }
      }

      // Turns the detected type into a display label: blank becomes HTTP, SPRING becomes SPRING
      // REMOTING, JAVACLASS becomes Java Class, and other values pass through unchanged.
      String serviceTypeStr = objCorrelationService.getURLType(rptUtilsBean.replaceSpecialCharacter(url));   

      if(serviceTypeStr.trim().equals(""))
        serviceTypeStr = "HTTP";

      if(serviceTypeStr.trim().equals("SPRING"))
        serviceTypeStr="SPRING REMOTING";

      if(serviceTypeStr.equals("JAVACLASS"))
        serviceTypeStr="Java Class";

      objRet.put("url", url);
      objRet.put("template",template);
      objRet.put("lastModified",lastModified);
      objRet.put("lastUpdatedBy",lastUpdatedBy);
      objRet.put("state",state);
      objRet.put("isEnable",enableSvc);
      
      NetOceanExtLogger.log(20000, className, "getNetOceanServiceUsingProjSubProj", "Simulate = "+simulate +", Forward = "+forward);

      // Mode defaults to Simulate; both flags together give Mixed, and forward alone gives
      // Forward.
      if(simulate)
        serviceType = "Simulate";

      if(forward)
        serviceType = "Forward";
      
      if(simulate && forward)
        serviceType = "Mixed";
      
      objRet.put("mode", serviceType);
      objRet.put("serviceType", serviceTypeStr);
      
      // Port fields are added only for TCP services and come only from service_rtc.conf, so they
      // are empty when a service has just service.conf.
      if(serviceTypeStr.equals("TCP")){
        objRet.put("sslPorts", getTcpSSLPortsInService(host, service, project, subproject));
        objRet.put("nonSslPorts", getTcpNonSSLPorts(host, service, project, subproject));
      }

      // Error and warning text is URL-decoded as UTF-8 before it is returned.
      objRet.put("serviceError",URLDecoder.decode(errorData,"UTF-8"));
      objRet.put("serviceWarning",URLDecoder.decode(warningData,"UTF-8"));
      objRet.put("definedHost",svcHost);
      objRet.put("modifiedCount",modifiedCount);

      // The map belongs to the caller, so entries persist across all services of one listing call;
      // a new entry also records the service name, while an existing entry keeps the name it
      // already had.
      if(serviceMapData != null)
      {
        if(serviceMapData.get(url) != null)
        { 
          NetOceanServiceMetaData objServiceMetaData = serviceMapData.get(url);
          objServiceMetaData.setProject(project);
          objServiceMetaData.setSubproject(subproject);
          objServiceMetaData.setState(state);
          serviceMapData.put(url, objServiceMetaData);
          objServiceMetaData.setEnableSvc(enableSvc);
        }
        else {
          NetOceanServiceMetaData objServiceMetaData = new NetOceanServiceMetaData();
          objServiceMetaData.setProject(project);
          objServiceMetaData.setSubproject(subproject);
          objServiceMetaData.setState(state);
          objServiceMetaData.setService(service);
          serviceMapData.put(url, objServiceMetaData);
          objServiceMetaData.setEnableSvc(enableSvc);
        }
      }

    }
    catch (Exception e) {
      NetOceanExtLogger.log(40000, className, "getNetOceanServiceUsingProjSubProj", "Error in get the service details = "+e.getMessage(), e);
    }

    return objRet;     
  }
  
  /**
   * Returns the names of the regular files directly inside occPath, without recursing; a missing
   * or non-directory path gives an empty set.
   */
  public HashSet<String> listFiles(String occPath) {
    File folder = new File(occPath);
    File[] sampleOccSvcFileList = folder.listFiles();
    // take only file name from file list
    HashSet<String> occSvcFileNameList = new HashSet();
    if (sampleOccSvcFileList != null && sampleOccSvcFileList.length > 0) {
      for (File file : sampleOccSvcFileList) {
        if (!file.isDirectory()) {
          occSvcFileNameList.add(file.getName());
        }
      }
    }
    return occSvcFileNameList;
  }
  
  /**
   * Returns a path even when neither file exists, so the caller must check existence.
   */
  public String getServiceConfFilePath(String host, String service, String proj, String subproj)
  {
    NetOceanExtLogger.log(20000, className, "getServiceConfFilePath", "Method started");
    String confPath = "";
    try {
      confPath = getServicePath(host, service, proj, subproj) + "service_rtc.conf";
      if(!new File(confPath).exists())
      {
        NetOceanExtLogger.log(20000, className, "getServiceConfFilePath", "_rtc.Conf Path not exist, so we take .conf path to add service in the list.");
        confPath =  getServicePath(host, service, proj, subproj) + "service.conf";
      }
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, className, "getServiceConfFilePath", "Exception. Reason: " + e.getMessage(), e);
    }

    return confPath;
  }

  /**
   * host does not affect the path; the result is <workspace>/<proj>/<subproj>/services/<service>/,
   * with a trailing slash so file names can be appended.
   */
  public String getServicePath(String host, String service, String proj, String subproj)
  {
    NetOceanExtLogger.log(20000, className, "getServicePath", "Method started");
    String servicePath = "";
    try {
      servicePath = getworkspacepath() + proj + "/" + subproj + "/services/" + service + "/";
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, className, "getServicePath", "Exception. Reason: " + e.getMessage(), e);
    }

    return servicePath;
  }

  /**
   * Used both to test for a pending temp file and to read it; setTcpNonSSLPortsInService writes a
   * file of this name too.
   */
  public String getServiceTempFilePath(String host, String service, String proj, String subproj)
  {
    NetOceanExtLogger.log(20000, className, "getServiceConfFilePath", "Method started");
    String tempPath = "";
    try {
      tempPath = getServicePath(host, service, proj, subproj) + "service_rtc.temp";
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, className, "getServiceConfFilePath", "Exception. Reason: " + e.getMessage(), e);
    }

    return tempPath;
  }

  public String getServiceLogFilePath(String host, String service, String proj, String subproj)
  {
    NetOceanExtLogger.log(20000, className, "getServiceLogFilePath", "Method started");
    String logPath = "";
    try {
      logPath = getServicePath(host, service, proj, subproj) + "service.log";
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, className, "getServiceLogFilePath", "Exception. Reason: " + e.getMessage(), e);
    }

    return logPath;
  }

  public String getServiceErrorFilePath(String host, String service, String proj, String subproj)
  {
    NetOceanExtLogger.log(20000, className, "getServiceErrorFilePath", "Method started");
    String errorPath = "";
    errorPath = getServicePath(host, service, proj, subproj) + "service.error";
    return errorPath;
  }

  public String getServiceWarningFilePath(String host, String service, String proj, String subproj)
  {
    NetOceanExtLogger.log(20000, className, "getServiceWarningFilePath", "Method started");
    String warningFilePath = "";
    warningFilePath = getServicePath(host, service, proj, subproj) + "service.warn";
    return warningFilePath;
  }
  
  /**
   * Returns the text after the first space of the first SOCKET_SPORT line, so SOCKET_SPORT 8443
   * gives 8443, or an empty string when the file or line is missing. A matching line with no value
   * throws inside the inner try, which prints the error, and the scan moves on to the next
   * matching line.
   */
  public String getTcpSSLPortsInService(String host, String service, String proj, String subproj) 
  {
    String methodName = "getTcpSSLPortsInService";
    try
    {
      // Reads service_rtc.conf directly, with host fixed to default and no fallback to
      // service.conf.
      String confPath = getServicePath("default", service, proj, subproj) + "service_rtc.conf";
      File fileObj = new File(confPath);

      if(! fileObj.exists())
        return "";

      Vector service_txtVector = rptUtilsBean.readFileInVector(fileObj.getPath());   
      for(int iSvc=0;iSvc<service_txtVector.size();iSvc++)
      {
        if(! ((String)service_txtVector.get(iSvc)).startsWith("SOCKET_SPORT ")) 
            continue;
        
        try
        {
          return ((String)service_txtVector.get(iSvc)).split(" ")[1];
        }catch(Exception e) { e.printStackTrace(); }
      }
      
    } 
    catch (Exception e) {}
    return "";
  }
  
  /**
   * Works on <netocean_workpath>/default/services/<service>/service_rtc.conf, a different layout
   * from getServicePath. The first SOCKET_SPORT line is replaced, or removed when sslPort is
   * empty, and the file is rewritten at once, so any later SOCKET_SPORT lines stay as they are.
   * With no such line, the new line is appended. Returns false when the file is missing, on an
   * exception, or when the write reports failure.
   */
  public boolean setTcpSSLPortsInService(String netocean_workpath, String service, String sslPort) 
  {
    CorrelationService cs = new CorrelationService();
    try
    {
      File fileObj = new File(netocean_workpath + "/default/services/" + service + "/service_rtc.conf");

      if(! fileObj.exists())
        return false;

      Vector service_txtVector = rptUtilsBean.readFileInVector(fileObj.getPath());   
      int optionFound = 0;
      String lineCreated = "SOCKET_SPORT " + sslPort;
      for(int iSvc=0;iSvc<service_txtVector.size();iSvc++)
      {
        if(! ((String)service_txtVector.get(iSvc)).startsWith("SOCKET_SPORT ")) 
            continue;
        optionFound = 1;
        if(sslPort.equals(""))
          service_txtVector.remove(iSvc);
        else
          service_txtVector.set(iSvc, lineCreated);
        // Returning inside the loop stops after the first match, so optionFound is only still 0
        // below when no line matched.
        return cs.writeVectorToFile(fileObj.getPath(), service_txtVector);
      }
      if(optionFound == 0)
      {
        service_txtVector.add(lineCreated);
        return cs.writeVectorToFile(fileObj.getPath(), service_txtVector);
      }
    } 
    catch (Exception e) { e.printStackTrace(); }
    return false;
  }
  
  /**
   * Same lookup as getTcpSSLPortsInService but for the SOCKET_PORT keyword; the trailing space in
   * the prefix requires the keyword to stand alone, so a longer keyword starting with SOCKET_PORT
   * does not match.
   */
  public String getTcpNonSSLPorts(String host, String service, String proj, String subproj) 
  {
    String methodName = "getTcpNonSSLPorts";
    try
    {
      String confPath = getServicePath("default", service, proj, subproj) + "service_rtc.conf";
      File fileObj = new File(confPath);

      if(! fileObj.exists())
        return "";

      Vector service_txtVector = rptUtilsBean.readFileInVector(fileObj.getPath());   
      for(int iSvc=0;iSvc<service_txtVector.size();iSvc++)
      {
        if(! ((String)service_txtVector.get(iSvc)).startsWith("SOCKET_PORT ")) 
            continue;
        
        try
        {
          return ((String)service_txtVector.get(iSvc)).split(" ")[1];
        }catch(Exception e) { e.printStackTrace(); }
      }
      
    } 
    catch (Exception e) {}
    return "";
  }
  
  /**
   * Sets both port lines in one pass: nodeSSLPort goes to SOCKET_PORT and sslPort to SOCKET_SPORT.
   * Unlike the single-port setter, every matching line is replaced or, for an empty value,
   * removed, and a keyword with no line gets one appended. The result is written to
   * service_rtc.conf and then service_rtc.temp, returning false at the first failed write; the
   * temp copy makes the service report rtc true in getNetOceanServiceUsingProjSubProj.
   */
  public boolean setTcpNonSSLPortsInService(String netocean_workpath, String service, String sslPort, String nodeSSLPort) 
  {
    try
    {
      CorrelationService cs = new CorrelationService();
      File fileObj = new File(netocean_workpath + "/default/services/" + service + "/service_rtc.conf");

      if(! fileObj.exists())
        return false;

      Vector service_txtVector = rptUtilsBean.readFileInVector(fileObj.getPath());   
      int optionFound = 0;
      int optionFound2 = 0;
      String lineCreated = "SOCKET_PORT " + nodeSSLPort;
      String lineCreated2 = "SOCKET_SPORT " + sslPort;
      for(int iSvc=0;iSvc<service_txtVector.size();iSvc++)
      {
        if(((String)service_txtVector.get(iSvc)).startsWith("SOCKET_PORT ")) { 
          optionFound = 1;
          if(nodeSSLPort.equals("")) {
            // The post-decrement removes at iSvc and then steps back, so the loop's increment
            // re-examines the element that shifted into this slot; continue skips the SOCKET_SPORT
            // test on the removed index.
            service_txtVector.remove(iSvc--);
            continue;
          }
          else
            service_txtVector.set(iSvc, lineCreated);
        }
        // A line just rewritten as SOCKET_PORT cannot match here, so each line is changed at most
        // once.
        if(((String)service_txtVector.get(iSvc)).startsWith("SOCKET_SPORT ")) { 
          optionFound2 = 1;
          if(sslPort.equals(""))
            service_txtVector.remove(iSvc--);
          else
            service_txtVector.set(iSvc, lineCreated2);
        }
      }
      
      if(optionFound == 0)
        service_txtVector.add(lineCreated);
      
      if(optionFound2 == 0)
        service_txtVector.add(lineCreated2);
      
      if(! cs.writeVectorToFile(netocean_workpath + "/default/services/" + service + "/service_rtc.conf", service_txtVector))
        return false;
      if(! cs.writeVectorToFile(netocean_workpath + "/default/services/" + service + "/service_rtc.temp", service_txtVector))
        return false;
      return true;
    } 
    catch (Exception e) { e.printStackTrace(); }
    return false;
  }

  /**
   * The state file sits in the hidden .serviceState directory inside the service folder;
   * getNetOceanServiceUsingProjSubProj reads only its first line.
   */
  public String getServiceStateFilePath (String host, String service, String proj, String subproj)
  {
    NetOceanExtLogger.log(20000, className, "getServiceStateFilePath", "Method started");
    String stateFilePath = "";
    // get file path
    String servicePath = getServicePath(host, service, proj, subproj);

    stateFilePath = servicePath + ".serviceState/state";
    return stateFilePath;
  }
  
  /**
   * Lists deleted services for every project/subproject pair the access map allows, without the
   * samples exclusion used by the live listing, ordered by CompareDateRecyclebin. Each entry
   * carries the directory's last-modified time in epoch milliseconds as a string and a 1-based
   * index.
   */
  public ArrayList<JSONObject> getRecycleBinServicesFromProjSubProj(String user, HashMap<String, HashMap<String,Integer>> availableProjList) 
  {
    CorrelationService objCorrelationService = null;
    
    ArrayList<JSONObject> listServices = new ArrayList<JSONObject>();
    String servicePermission = "7";
    try
    {
      objCorrelationService = new CorrelationService() ;
      NetOceanExtLogger.log(20000, className, "getRecycleBinServicesFromProjSubProj", "Get getRecycleBinServicesFromProjSubProj Method called by " + user);
      HashMap<String, HashSet<String>> projSubProjList = getProjSubProjList();
      ArrayList<HashMap<String, String>> filtered_ProjectList = getFilteredProjSubjList(availableProjList, user);

      NetOceanExtLogger.log(20000, className, "getRecycleBinServicesFromProjSubProj", "Project and SubProject List "+projSubProjList);
      for(Map.Entry<String, HashSet<String>> entry : projSubProjList.entrySet())
      {
        String project = entry.getKey();
        for(String subproject : entry.getValue())
        {
          String servicePermission_analytics_subProj = getAclPermission(project, subproject , availableProjList);
          if(servicePermission_analytics_subProj.equals("-1"))
            continue;
          NetOceanExtLogger.log(20000, className, "getRecycleBinServicesFromProjSubProj", "Project = "+project+" , Sub Project = "+subproject);
          String servicePath = objCorrelationService.getDeletedServiceDirPath("", "", project, subproject);
          NetOceanExtLogger.log(20000, className, "getRecycleBinServicesFromProjSubProj","Service Path = " + servicePath);
          File file = new File(servicePath);
          File[] files = file.listFiles();
          if(files == null || files.length == 0)
            continue;
          // index restarts at 0 for each subproject, so indices are unique only within one
          // subproject.
          int index = 0;
          for(File services : files)
          {
            if(services.isDirectory())
            {
              index++;
              NetOceanExtLogger.log(20000, className, "getRecycleBinServicesFromProjSubProj","Service Name = "+services.getName());
              
              // to get date time
              long timeStamp = services.lastModified();
              Date date = new Date(timeStamp);
              
              // Equals timeStamp itself; a lastModified of 1000 gives the string "1000".
              String dateTime = date.getTime()+"";
              
              JSONObject objJsonServices = new JSONObject();
              objJsonServices.put("services", services.getName());  
              objJsonServices.put("url", objCorrelationService.getURLByHostAndServiceForRecyclebinServices("default", services.getName(), project, subproject));  
              objJsonServices.put("dateTime", dateTime);
              objJsonServices.put("index",index);
              objJsonServices.put("project",project);
              objJsonServices.put("subproject",subproject);
              
              if(objJsonServices != null)
                listServices.add(objJsonServices);
            }
          }
        }
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }

    Collections.sort(listServices, new NetOceanRequestHandler().new CompareDateRecyclebin()); 
    return listServices;
  }
  
  /**
   * Case-sensitive substring test for <html, <head or <body, so uppercase tags are not detected; a
   * null argument throws inside the try and yields false.
   */
  public boolean isHtmlTagAvailable(String fileContent)
  {
    try
    {
      if(fileContent.contains("<html") || fileContent.contains("<head") || fileContent.contains("<body"))
        return true;
      else
        return false;
    }catch(Exception e)
    {e.printStackTrace();}
    
    return false;
  }
  
  /**
   * Applies each object's originalTagRegex as a regex with replacedTag as its replaceAll
   * replacement, in array order, each on the previous result; $ and backslash in replacedTag carry
   * regex replacement meaning. A missing key becomes the literal text null, and a null array
   * returns fileContent unchanged. getReplaceTagArray supplies an array of this shape.
   */
  public String replaceTaginFileContent(JSONArray conchArray, String fileContent)
  {
    try
    {
      if(conchArray != null)
      {
        for(int conchCnt=0; conchCnt<conchArray.size(); conchCnt++)
        {
          JSONObject conchobj = (JSONObject)conchArray.get(conchCnt);
          fileContent = fileContent.replaceAll(conchobj.get("originalTagRegex")+"", conchobj.get("replacedTag")+"");
        }
      }
    }catch(Exception e)
    {e.printStackTrace();}
    
    return fileContent;
  }
  
  /**
   * Derives the compressed-body file path by renaming every occurrence of response in fileName;
   * with response.txt, gzip gives <fileSvcPath>response_body_gzip.txt and br gives
   * response_body_brotli.txt. Any other compression type returns an empty string. fileSvcPath must
   * end with a separator because it is joined directly.
   */
  public String checkBrotliGzipBodyResponse(String fileSvcPath, String fileName, String compressionType)
  {
    String path = "";
    try {
      NetOceanCommonUtil common = new NetOceanCommonUtil();
      NetOceanExtLogger.log(20000, className, "checkBrotliGzipBodyResponse", "Compression Type = "+compressionType);

      if (compressionType.equals("gzip")) {
        fileName = fileName.replace("response", "response_body_gzip");
        path = fileSvcPath + fileName;
      } else if (compressionType.equals("br")) {
        fileName = fileName.replace("response", "response_body_brotli");
        path = fileSvcPath + fileName;

      }
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, className, "checkBrotliGzipBodyResponse", "Error in getting response of brotli/gzip");
    }

    return path;
  }

  /**
   * Returns the file's text with the line breaks dropped, since readLine strips them; lines a and
   * b give ab. A missing file or a read error gives an empty string. The finally block closes the
   * reader when an exception occurs before the explicit close.
   */
  public String getFileResponse(String filePath)
  {
    BufferedReader bf = null;
    try
    {
      String responseFilePath = filePath;
      File file = new File(responseFilePath);
      if (!file.exists())
      {
        NetOceanExtLogger.log(20000, className, "getFileResponse", "File Path Not Exist=>" + responseFilePath);
        return "";
      }
      bf = new BufferedReader(new FileReader(responseFilePath));
      StringBuffer fileCon = new StringBuffer();
       String line = "" ;
       int i = 1;
      while ((line = bf.readLine()) != null )
      {
        fileCon.append(line);
      }
      bf.close();
      return fileCon.toString();
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, className, "getFileResponse", "Error ", e);
      return "";
    } finally {
      try{
        if (bf != null)
          bf.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

    /**
     * Loads the tag-replacement rules from OriginReplaceTag.json in the config folder under the
     * work path, for use with replaceTaginFileContent. Returns null when the file is missing, when
     * parsing fails, or when the top-level value is not an array, since the failed cast is caught
     * by the outer handler.
     */
    public JSONArray getReplaceTagArray(){
    JSONArray conchArray = null;
    try{
      String originReplaceTagPath = Config.getWorkPath() + "/" + "webapps/UnifiedDashboard/config/OriginReplaceTag.json";
      File fileObj = new File(originReplaceTagPath);
      if(!fileObj.exists())
      {
        NetOceanExtLogger.log(40000, className, "getReplaceTagArray", "Path not found = "+originReplaceTagPath);
        return null;
      }

      BufferedReader in = new BufferedReader(new FileReader(fileObj));
      String line;
      StringBuffer jsonObjectData = new StringBuffer();

      while ((line = in.readLine()) != null)
      {
        jsonObjectData.append(line);
      }
      in.close();
      JSONParser parserObject = new JSONParser();

      try
      {
        //convert to json object
        conchArray = (JSONArray)parserObject.parse(jsonObjectData.toString());
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }

    return conchArray;
  }

}
