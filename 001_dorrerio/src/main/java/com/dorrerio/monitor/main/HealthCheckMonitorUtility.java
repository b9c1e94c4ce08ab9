/*
 * Builds, stores and reloads health-check monitor profiles. A tree of tiers, servers and ping,
 * socket or http checks, plus global defaults, is written as a JSON file with "appliedChanges",
 * "prop" and "cfg" keys, and the same file is parsed back into that tree. Saving also registers
 * monitor entries through MonitorUtility: four fixed monitors under one tier key for a topology
 * profile, or two per-server entries for a deployment file. Every file path is checked with
 * isUnderBase against its base directory before it is read or written. Passwords go through one
 * shared EncryptDecryptText instance in both directions, and intervals are stored in milliseconds
 * but held in minutes.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.ApplicationDTO;
import com.dorrerio.monitor.dto.HCNodeInfo;
import com.dorrerio.monitor.dto.HealthCheckDTO;
import com.dorrerio.monitor.dto.HealthCheckInstanceInfo;
import com.dorrerio.monitor.dto.HealthCheckTreeNode;
import com.dorrerio.monitor.dto.MonRequestParam;
import com.dorrerio.monitor.dto.MonitorConfDTO;
import com.dorrerio.monitor.dto.ServerConfDTO;
import com.dorrerio.monitor.dto.TierDTO;
import com.mongodb.MongoTimeoutException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Holds no profile state between calls apart from the encryptor and the monitor type passed on
 * lookups, so each public method builds its own DTOs and files from the request it gets.
 */
public class HealthCheckMonitorUtility
{
  /**
   * Shared by the write side (encryptPassword) and the read side (decryptText), so a value written
   * by one method is decoded by the other.
   */
  EncryptDecryptText encryptDecryptTextObj = new EncryptDecryptText();
  /**
   * Passed unchanged as the monitor type to every getMonDataByTier lookup in getHealthCheckData.
   */
  private int monType = -1;
  private static String className = "HealthCheckMonitorUtility";

  /**
   * Writes the profile file for a topology, then registers the four monitors that point at it. The
   * result holds "msg" from writeJsonFile on success; if any step throws, the error is logged and
   * an empty JSON object comes back with no "msg" key.
   */
  public JSONObject saveHealthCheckMonProfile(HealthCheckDTO dto, String productKey)
  {
    JSONObject result = new JSONObject();
    try {
      // Audit entry is written before any validation, so it is recorded even when the path check
      // below rejects the request.
      CavAuditLogger.log(3, dto.getUserName(), productKey,
                         rptUtilsBean.getModuleNameForAuditLog("App Monitoring", null, "Monitor Configuration"),
                         ActivityName.HEALTH_CHECK_MONITOR_CONFIGURATION.getActivityName(),
                         "Health check monitor configured.");

      String topoName = dto.getTopoName();
      // The profile file name is the JSON name with ".healthcheck" appended, for example "web"
      // becomes "web.healthcheck".
      String json = dto.getJsonName() + ".healthcheck";
      JSONObject obj = new JSONObject();
      String msg = "";
      ApplicationDTO appDTO = new ApplicationDTO();
      appDTO.setLastUpdateTimeStamp();
      obj.put("appliedChanges", appDTO.getLastUpdateTimeStamp() + "");
      // "prop" holds the global defaults and "cfg" the per-tier tree; getHealthCheckData reads
      // these same two keys back.
      obj.put("prop", getPropObject(dto.getGlobalConfiguration())); // creating prop json object
      obj.put("cfg", getCustomConfigurationObj((ArrayList)dto.getCustomConfiguratons().get("data")));
      String filePath = MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/" + json;
      File parentDir = new File(MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/");
      // Both the directory and the full file path must resolve inside the configuration root. A
      // topology or JSON name that climbs out with ".." fails here and reaches the catch block
      // below.
      if(!isUnderBase(MonConstants.MONITOR_CONFIGURATION_PATH, parentDir.getPath()) || !isUnderBase(MonConstants.MONITOR_CONFIGURATION_PATH, filePath))
        throw new IllegalArgumentException("Invalid profile path " + filePath);
      if(!parentDir.isDirectory())
        parentDir.mkdirs();
      // The file is written before the monitors are registered, because their options name this
      // file through --configFile.
      msg = new MonitorUtility().writeJsonFile(obj, filePath, dto.getUserName());
      MonitorUtility mon = new MonitorUtility();      
      MonRequestParam param = new MonRequestParam();
      param.setProfileName(dto.getJsonName());
      param.setTopoName(dto.getTopoName());
      param.setUserName(dto.getUserName());
      param.setTestRunNum(dto.getTestRunNum());
      param.setMonMode(dto.getMonMode());
      param.setRole(dto.getRole());
      param.setProfileDesc(dto.getProfileDesc());
      param.setProductKey(productKey);
      HashMap tierMonConf = new HashMap();
      HashMap monitors = new HashMap();
      
      //for Server Health Stats service
      MonitorConfDTO monDTO = getHealthMonObject(dto, topoName, json, "ServerHealthExtendedStats", dto.isEnabled());
      if(monDTO != null)
        monitors.put("ServerHealthExtendedStats", monDTO);
      
      //for Overall Server Health Stats Service
      MonitorConfDTO monDTO1 = getHealthMonObject(dto, topoName, json, "OverallServerHealthExtendedStats", dto.isEnableOverall());
      if(monDTO1 != null)
        monitors.put("OverallServerHealthExtendedStats", monDTO1);
      
      //for Server Health Stats service
      MonitorConfDTO monDTO2 = getHealthMonObject(dto, topoName, json, "ServerHealthExtendedV2Stats", dto.isEnableServerHealthExt());
      if(monDTO2 != null)
        monitors.put("ServerHealthExtendedV2Stats", monDTO2);
      
      //for Overall Server Health Stats Service
      MonitorConfDTO monDTO3 = getHealthMonObject(dto, topoName, json, "OverallServerHealthExtendedV2Stats", dto.isEnableOverallExt());
      if(monDTO3 != null)
        monitors.put("OverallServerHealthExtendedV2Stats", monDTO3);
      
      // All four monitors sit under one fixed tier key. getHealthCheckData looks them up under the
      // same key, so the two must stay in step.
      tierMonConf.put("Dorrerio", monitors);
      
      // setting tier monitor configuration data
      param.setTierMonConf(tierMonConf);
      // Persists the monitor configuration; only the file-write message, not this call's outcome,
      // ends up in the result.
      mon.saveMonConfiguration(param);
      { result.put("msg", msg); return result; }
    }
    catch(Exception e) {
      Log.errorLog(className, "saveHealthCheckMonProfile", "", "", "Exception in saving healthcheck profile = " + e);
    }
    return result;
  }
  
  /**
   * Builds one monitor entry with a single server and a single "default" application whose command
   * options point at the profile file and the topology. Returns null only if building throws, for
   * example when the global configuration is null.
   */
  private MonitorConfDTO getHealthMonObject(HealthCheckDTO dto, String topoName, String json, String monName, Boolean isEnabled)
  {
    MonitorConfDTO monConfDTO = new MonitorConfDTO();
    try {
      ArrayList serverDTOList = new ArrayList();
      ServerConfDTO serverDTO = new ServerConfDTO();
      // The server name is one of two fixed appliance names, chosen by a case-insensitive match on
      // the product mode.
      if(dto.getProductMode().equalsIgnoreCase("netdiagnostics"))
        serverDTO.setServerName("NDAppliance");
      else
        serverDTO.setServerName("NSAppliance");
      // Only the two overall monitors carry the instance name "Overall"; the per-server ones leave
      // it unset.
      if(monName.equals("OverallServerHealthExtendedStats") || monName.equals("OverallServerHealthExtendedV2Stats") )
        serverDTO.setInstanceName("Overall");
      ArrayList appDTOList = new ArrayList();
      ApplicationDTO appDTO = new ApplicationDTO();
      appDTO.setAppName("default");
      
      // With a non-empty monitoring URL the options carry only the config and topology files.
      // Otherwise protocol, host and port are appended, the protocol followed by "//".
      if(dto.getGlobalConfiguration().getmURL() != null && !dto.getGlobalConfiguration().getmURL().equals("")) {  
        appDTO.setOldOptions(MonConstants.HC_FILE_PATH + topoName + "/json/" + json + " " + "-T  " + MonConstants.TOPOLOGY_PATH + topoName);
        appDTO.setOptions("--configFile " + MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/" + json + " " + "--topologyFile" + " " + MonConstants.TOPOLOGY_PATH + topoName);
      }
      else {
        // Two parallel argument styles are kept: short flags (-T, -P, -h, -p) in the old options
        // and long flags (--configFile and so on) in the new ones, built from the same values.
        appDTO.setOldOptions(MonConstants.HC_FILE_PATH + topoName + "/json/" + json + " " + "-T  " + MonConstants.TOPOLOGY_PATH + topoName + " " + "-P " + dto.getGlobalConfiguration().getmPro() + "//" + " " + "-h " + dto.getGlobalConfiguration().getmHost() + " " + "-p " + dto.getGlobalConfiguration().getmPort() );
        appDTO.setOptions("--configFile " + MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/" + json + " " + "--topologyFile" + " " + MonConstants.TOPOLOGY_PATH + topoName + " " + "--protocol" + " " + dto.getGlobalConfiguration().getmPro() + "//" + " " + "--host" + " " + dto.getGlobalConfiguration().getmHost() + " " + "--port" + " " + dto.getGlobalConfiguration().getmPort());
       }
      appDTOList.add(appDTO);
      serverDTO.setAppDTOList(appDTOList);
      serverDTOList.add(serverDTO);
      monConfDTO.setServerDTOList(serverDTOList);
      monConfDTO.setEnabled(isEnabled);
      return monConfDTO;
    }
    catch(Exception e) {
      Log.errorLog(className, "getHealthMonObject", "", "", "Exception in getting healthcheck object = " + e);
    }
    return null;
  }

  /**
   * Serialises the global defaults into the "prop" object, using the "prop" flow so that the ping
   * and http "tp" values are included.
   */
  private JSONObject getPropObject(HealthCheckInstanceInfo info)
  {
    JSONObject prop = new JSONObject();
    prop.put("ping", getPingProp(info, "prop"));
    prop.put("socket", getSocketProp(info, "prop"));
    prop.put("http", getHttpProp(info, "prop"));

    // "mUrl" is written only when non-empty, so a blank URL reads back as null through
    // getGlobalConfig.
    if(info.getmURL() != null && !info.getmURL().equals("")) {
      prop.put("mUrl", info.getmURL());
    }

    return prop;
  }

  /**
   * The flow argument decides whether "tp" is written: "prop" for global defaults, "config" for
   * per-instance entries. Any exception is logged and whatever was filled in up to that point is
   * still returned.
   */
  private JSONObject getHttpProp(HealthCheckInstanceInfo info, String flow) 
  {
    JSONObject http = new JSONObject();
    try {
      JSONObject proxy = new JSONObject();
      proxy.put("url", info.getHttpUrl());
      proxy.put("user", info.getHttpUser());
      // The proxy password is encrypted only when present; without one the "pwd" key is left out,
      // and setHTTPProp then reads it back as an empty string.
      if(info.getHttpPwd() != null && !info.getHttpPwd().equals("")) {
        String encPwd = encryptDecryptTextObj.encryptPassword(info.getHttpPwd());
        proxy.put("pwd", encPwd);
      }

      http.put("proxy", proxy);
      http.put("sc", info.getHttpSc());
      http.put("cto", info.getHttpCTO() + "");
      http.put("rto", info.getHttpRTO() + "");
      // "tp" belongs only to the global block, which is why getGlobalConfig parses it while
      // per-instance reads pass -1 instead.
      if(flow.equalsIgnoreCase("prop"))
        http.put("tp", info.getHttpTP() + "");

      // The interval is held in minutes and stored in milliseconds: 5 minutes gives 5 * 60 * 1000
      // = 300000, and readers divide by 60000 to get 5 back.
      http.put("interval", String.valueOf(info.getHttpInterval() * 60 * 1000));         
    }
    catch(Exception e) {
      Log.errorLog(className, "getHttpProp", "", "", "Exception = " + e);
    }

    return http;
  }

  /**
   * Socket settings are written the same way in both flows: the connect timeout and the interval
   * converted from minutes to milliseconds.
   */
  private JSONObject getSocketProp(HealthCheckInstanceInfo info, String flow) 
  {
    JSONObject socket = new JSONObject();
    socket.put("cto", info.getSockeTo() + "");
    socket.put("interval", String.valueOf(info.getSktInterval() * 60 * 1000));
    return socket;
  }

  /**
   * Only the "tp" key depends on the flow. Packet count, interval and wait interval are written
   * for both global and per-instance entries.
   */
  private JSONObject getPingProp(HealthCheckInstanceInfo info, String flow) 
  {
    JSONObject ping = new JSONObject();
    // Without braces this condition guards only the "tp" line; the lines after it always run.
    if(flow.equalsIgnoreCase("prop"))
      ping.put("tp", info.getPingTP() + "");
      ping.put("pkt", info.getPingPkt() + "");
      ping.put("interval", String.valueOf(info.getPingInterval() * 60 * 1000));
      double i = info.getPingIntrvl();
      // -1 is written as the plain text "-1", not as "-1.0", because readers compare the stored
      // text to "-1" to tell that no wait interval was set.
      if(Double.compare(i, -1) == 0)
         ping.put("i", "-1");
      else
         ping.put("i", i + "");
    return ping;
  }

  /**
   * Flattens the tree into the "cfg" array. Each top-level node is a tier, its children are
   * servers, and their children are check-type nodes named Ping, Socket or Http, each holding
   * instance infos. Every check-type node yields one server object in the tier's "servers" array.
   * If anything throws, the tiers built so far are still returned.
   */
  private JSONArray getCustomConfigurationObj(ArrayList<HealthCheckTreeNode> list)
  {
    JSONArray cfgArray = new JSONArray();
    try {
      // Iterates directly over the list, so a custom configuration without a "data" entry makes
      // this throw, and the empty array is returned.
      for(HealthCheckTreeNode node : list) {
        JSONObject tierJsonObject = new JSONObject();
        JSONArray serverArray = new JSONArray();
        for(HealthCheckTreeNode node1 : node.getChildren()) {                    
          for(HealthCheckTreeNode node2 : node1.getChildren()) {
            JSONObject serverObj = new JSONObject();

            // All instance infos of one check-type node write into the same serverObj, so a later
            // instance's values replace an earlier one's under the same keys.
            for(HealthCheckInstanceInfo info : node2.getData().getInstanceInfo()) {  
              serverObj.put("dn", node1.getData().getNodeName());
              serverObj.put("active", node1.getData().isEnabled() + "");
              //  setting values by checking condition
              String healthCheckType = node2.getData().getNodeName();
              serverObj.put("host", info.getHost());
              if(healthCheckType.equalsIgnoreCase("Ping")) {
                serverObj.put("t", "ping");
                serverObj.put("prop", getPingProp(info, "config"));
                // The pattern flag is stored on the tier object, not on the server, so one enabled
                // instance marks the whole tier.
                if(info.isPatternEnable()) {
                  tierJsonObject.put("isPatternEnable", info.isPatternEnable() + "");
                } 
              }
              else if(healthCheckType.equalsIgnoreCase("Socket")) {
                serverObj.put("t", "socket");
                serverObj.put("port", info.getPort());
                serverObj.put("prop", getSocketProp(info, "config"));
                serverObj.put("in", info.getInstName());
              }
              else if(healthCheckType.equalsIgnoreCase("Http")) {
                if(info.isPatternEnable()){
                  tierJsonObject.put("isPatternEnable", info.isPatternEnable() + "");
                  //creating URL value
                  if(info.isHttpsEnable()) {
                    // A null port gives a template with no ":port" part, which the reader treats
                    // as "no URL port".
                    if(info.getPortForURL() != null)
                      tierJsonObject.put("URL", "https://<${Server}>:" + info.getPortForURL() + "/" + info.getUrl());
                    else
                      tierJsonObject.put("URL", "https://<${Server}>/" + info.getUrl());
                  }
                  else {
                    if(info.getPortForURL() != null)
                      tierJsonObject.put("URL", "http://<${Server}>:" + info.getPortForURL() + "/" + info.getUrl());
                     else
                      tierJsonObject.put("URL", "http://<${Server}>/" + info.getUrl());
                   }
                }
                serverObj.put("t", "http");
                serverObj.put("prop", getHttpProp(info, "config"));
                serverObj.put("port", info.getPort());
                serverObj.put("url", info.getUrl());
                serverObj.put("user", info.getUser());
                if(info.getPwd() != null && !info.getPwd().equals("")) {
                  serverObj.put("pwd", encryptDecryptTextObj.encryptPassword(info.getPwd()));
                }
                else {
                  serverObj.put("pwd", "");
                }
                serverObj.put("in", info.getInstName());
                // Search type "0" or null writes no search keys. "1" stores the plain search
                // string, "2" stores the pattern, and the negative flag is written with either.
                if(info.getCntMatch() != null && !info.getCntMatch().equals("0")) {
                  serverObj.put("searchType", info.getCntMatch() );
                  serverObj.put("isNegativeSearchString", info.isAvailonMatch());
                  if(info.getCntMatch().equals("1"))
                    serverObj.put("searchString", info.getSrchStr());
                  else if(info.getCntMatch().equals("2"))
                    serverObj.put("searchString", info.getSrchPttrn());
                }
                serverObj.put("method", info.getMethod());
                // The post body and the header are URL-encoded here, and createHealthCheckTreeNode
                // URL-decodes them.
                if(info.getMethod().equals("post"))
                  serverObj.put("postBody", URLEncoder.encode(info.getPostMthd()));
                 
                // The header is written only when non-empty. When reading, a missing "Header" key
                // becomes the empty string.
                if(!info.getHeader().equals(""))
                   serverObj.put("Header", URLEncoder.encode(info.getHeader()));

                serverObj.put("isCert", info.isCert());
                // Store paths and encrypted passwords are written only when isCert is true; a null
                // store password becomes "".
                if(info.isCert()) {
                  serverObj.put("keystoreFile", info.getKeyStrFile());  
                  if(info.getKeyStrPwd() != null) 
                    serverObj.put("keystorePassword", encryptDecryptTextObj.encryptPassword(info.getKeyStrPwd()));    
                  else
                    serverObj.put("keystorePassword", "");               
                  serverObj.put("truststoreFile", info.getTrstStrFile());
                  if(info.getTrstStrPwd() != null)
                    serverObj.put("truststorePassword", encryptDecryptTextObj.encryptPassword(info.getTrstStrPwd()));
                  else
                   serverObj.put("truststorePassword", "");
                }               
              }
            }
            // Added once per check-type node, after the instance loop, even when that node has no
            // instances.
            serverArray.add(serverObj);
          }                   
        }
        // The tier's own keys are written after its servers, alongside any "isPatternEnable" or
        // "URL" already set above.
        tierJsonObject.put("tier", node.getData().getNodeName());
        tierJsonObject.put("servers", serverArray);
        tierJsonObject.put("active", node.getData().isEnabled() + "");
        cfgArray.add(tierJsonObject);
      } 
    }
    catch(Exception e) {
        Log.errorLog(className, "getCustomConfigurationObj", "", "", "Exception in getting customConf object = " + e);
    }
    return cfgArray;
  }
  
  //use to test 
  public static void main(String args[]) {
    new HealthCheckMonitorUtility();
    HealthCheckDTO dto = new HealthCheckDTO();
    dto.setJsonName("r");
    dto.setTopoName("mosaic_stress_as1");
  }

  /**
   * Loads a topology profile; the empty third argument means the per-server deployment path is not
   * used.
   */
  public HealthCheckDTO getHealthCheckData(HealthCheckDTO param, String productKey)
  {
   return getHealthCheckData(param, productKey, "");
  }
  
  /**
   * Parses a saved profile back into the tree that getCustomConfigurationObj writes, then reads
   * the enable flags of the four monitors. Passing "perServer" switches to the tier/server
   * deployment file. Any exception is logged and the DTO is returned with whatever fields were set
   * before the failure.
   */
  public HealthCheckDTO getHealthCheckData(HealthCheckDTO param, String productKey, String jsonName)
  {
    HealthCheckDTO healthObj = new HealthCheckDTO();
    try {
      CavAuditLogger.log(3, param.getUserName(), productKey,
                         rptUtilsBean.getModuleNameForAuditLog("App Monitoring", null, "Monitor Configuration"),
                         ActivityName.HEALTH_CHECK_MONITOR_OPEN.getActivityName(),
                         "Getting health check monitor configuration");
      HealthCheckInstanceInfo info = new HealthCheckInstanceInfo();
      String topoName = param.getTopoName();
      String json = param.getJsonName() + ".healthcheck";
      String filePath = MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/" + json;
      String basePath = MonConstants.MONITOR_CONFIGURATION_PATH;
      // The per-server file name is JSON name, tier and server joined by "_" with ".healthcheck"
      // appended, matching the name saveApplyHCMonOnTierServer writes.
      if(jsonName.equals("perServer")) {
        filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + ".deployment/" + param.getJsonName() + "_" + param.getTier() + "_" + param.getServer() + ".healthcheck";
        basePath = MonConstants.CUSTOM_MON_CONFIG_PATH + ".deployment/";
      }
      // The path is checked against the base for the chosen mode before the file is opened.
      if(!isUnderBase(basePath, filePath))
        throw new IllegalArgumentException("Invalid profile path " + filePath);
      
      File file = new File(filePath);
      JSONParser parser = new JSONParser();
      FileReader reader = new FileReader(file);
      JSONObject jsonObject = (JSONObject)parser.parse(reader);
      //first get data from global to create global object
      HealthCheckInstanceInfo globalConfig = getGlobalConfig((JSONObject)jsonObject .get("prop"));
      
      JSONArray cfgArr = (JSONArray)jsonObject.get("cfg");
      ArrayList arrayList = new ArrayList();
      int tierID = 0;
      // Tier ids start at 1 and follow file order: the first tier is "1", the second "2".
      for(Object obj : cfgArr) { // for tier
        JSONObject cfgObj = (JSONObject)obj;
        tierID++;      
        HealthCheckTreeNode tierNode = new HealthCheckTreeNode();
        String tierName = (String)cfgObj.get("tier");
        HCNodeInfo tierObj = new HCNodeInfo();
        tierObj.setNodeName(tierName);
        tierObj.setArguments((String)cfgObj.get("active"));
        tierObj.setEnabled(Boolean.parseBoolean((String)cfgObj.get("active")));
        tierObj.setLeaf(false);
        tierNode.setId(tierID + "");
        HealthCheckTreeNode serverNode1 = null;
        //then get servers
        JSONArray serverArray = (JSONArray)cfgObj.get("servers");
        String isPatternEnabled = (String)cfgObj.get("isPatternEnable"); 
        String url = (String)cfgObj.get("URL");
        // A missing tier URL becomes "" so the pattern branch in createHealthCheckTreeNode can
        // compare it without a null check.
        if(url == null)
          url = "";
        HashMap serverMap = new HashMap();
        String host = null;
        for(Object serverObj : serverArray) { // for node/server     
          JSONObject serverJsonObj = (JSONObject)serverObj;
          String serverName = (String)serverJsonObj.get("dn");
          host = (String)serverJsonObj.get("host");
          String port = (String)serverJsonObj.get("port");
          String instUrl = (String)serverJsonObj.get("url");
          String instName = (String)serverJsonObj.get("in");
          String user = (String)serverJsonObj.get("user");
          String encPwd = (String)serverJsonObj.get("pwd");
          String pwd = "";
          if(encPwd != null) 
           pwd = encryptDecryptTextObj.decryptText(encPwd);
          String interval = (String)serverJsonObj.get("interval");
          serverNode1 = new HealthCheckTreeNode();
          
          // Entries in "servers" are grouped by their "dn" value. The first entry for a name
          // creates the server node and takes its "active" flag; later entries with the same name
          // only add another check leaf.
          if(serverMap.get(serverName) == null) {
            HCNodeInfo serverInfo = new HCNodeInfo();
            serverInfo.setNodeName(serverName);
            serverInfo.setArguments((String)serverJsonObj.get("active"));
            serverInfo.setEnabled(Boolean.parseBoolean((String)serverJsonObj.get("active")));          
            serverInfo.setLeaf(false);
           
            HealthCheckTreeNode node1 = new HealthCheckTreeNode();
            HealthCheckTreeNode healthCheckNode = createHealthCheckTreeNode(serverJsonObj, host, instUrl, port, instName, user, pwd, serverName, tierName, isPatternEnabled, url, interval);
            ArrayList tempArray1 = new ArrayList();
            node1.setData(serverInfo);
            node1.setLeaf(false);
            tempArray1.add(healthCheckNode);
            node1.setChildren(tempArray1);
            serverMap.put(serverName, node1);
          }
          else {
            // The server node stored for this name is updated in place through its children list,
            // so no put back into the map is needed.
            ArrayList tempArray1 = ((HealthCheckTreeNode)serverMap.get(serverName)).getChildren();
            String key = (String)serverJsonObj.get("t");
            HealthCheckTreeNode healthCheckNode = createHealthCheckTreeNode(serverJsonObj, host, instUrl, port, instName, user, pwd, serverName, tierName, isPatternEnabled, url, interval);
            tempArray1.add(healthCheckNode);
          }
        }
        tierNode.setData(tierObj);
        tierNode.setLeaf(false);
        ArrayList tempArray = new ArrayList();
        
        int i = 1;
        // Servers are numbered in HashMap iteration order, not file order. Ids nest under the
        // tier: the second server of tier 1 is "1.2", and its third check is "1.2.3".
        Iterator itr = serverMap.entrySet().iterator();
        while(itr.hasNext()) {
          Map.Entry entry = (Map.Entry)itr.next();
          HealthCheckTreeNode node = (HealthCheckTreeNode)entry.getValue();
          String dot = tierID + ".";
          node.setId(dot + i); // setting unique id for server         
          Integer j = 1;
          ArrayList tempChildren = node.getChildren();
          for(HealthCheckTreeNode tempNode : (ArrayList<HealthCheckTreeNode>)tempChildren) {
            tempNode.setId(dot + i + "." + j.toString());
            j++;
          }
          tempArray.add(node);
          i++;
        }
        tierNode.setChildren(tempArray);
        arrayList.add(tierNode);
      }
      HashMap custConfMap = new HashMap();
      custConfMap.put("data", arrayList);
      healthObj.setCustomConfiguratons(custConfMap);
      healthObj.setGlobalConfiguration(globalConfig);
      MonitorUtility monUtility = new MonitorUtility();
      // The four monitors are read under the same fixed tier key used when saving. The first one
      // not found returns the DTO early, so later enable flags keep their defaults.
      MonitorConfDTO monDTO = monUtility.getMonDataByTier(topoName, param.getJsonName(), "Dorrerio", "ServerHealthExtendedStats", param.getUserName(), param.getTestRunNum(), param.getMonMode(), monType);
      if(monDTO == null)
        return healthObj;
      healthObj.setEnabled(monDTO.isEnabled());
      MonitorConfDTO monDTO1 = monUtility.getMonDataByTier(topoName, param.getJsonName(), "Dorrerio", "OverallServerHealthExtendedStats", param.getUserName(), param.getTestRunNum(), param.getMonMode(), monType);
      if(monDTO1 == null)
        return healthObj;
      healthObj.setEnableOverall(monDTO1.isEnabled());
      
      MonitorConfDTO monDTO2 = monUtility.getMonDataByTier(topoName, param.getJsonName(), "Dorrerio", "ServerHealthExtendedV2Stats", param.getUserName(), param.getTestRunNum(), param.getMonMode(), monType);
      if(monDTO2 == null)
        return healthObj;
      healthObj.setEnableServerHealthExt(monDTO2.isEnabled());
      
      MonitorConfDTO monDTO3 = monUtility.getMonDataByTier(topoName, param.getJsonName(), "Dorrerio", "OverallServerHealthExtendedV2Stats", param.getUserName(), param.getTestRunNum(), param.getMonMode(), monType);
      if(monDTO3 == null)
        return healthObj;
      healthObj.setEnableOverallExt(monDTO3.isEnabled());
      
      return healthObj;
    }
    catch(Exception e) {
      Log.errorLog(className, "getHealthCheckData", "", "", "Exception in getting healthcheck data = " + e);
    }
    return healthObj;
  }

  /**
   * Rebuilds the global defaults from "prop". Host, instance, port and URL are filled with "NA" or
   * "-1" placeholders because the global block has none. Numeric fields are parsed as text, so a
   * missing key throws.
   */
  private HealthCheckInstanceInfo getGlobalConfig(JSONObject jsonObject)
  {
    JSONObject pingObj = (JSONObject)jsonObject.get("ping");
    JSONObject socketObj = (JSONObject)jsonObject.get("socket");
    JSONObject httpObj = (JSONObject)jsonObject.get("http");
    HealthCheckInstanceInfo info = new HealthCheckInstanceInfo();
    //get values for ping    
    String pkt = (String)pingObj.get("pkt");
    String i = (String)pingObj.get("i");
    int tp = Integer.valueOf((String)pingObj.get("tp"));
    // Stored milliseconds are turned back into minutes with integer division: 300000 gives 5, and
    // 90000 gives 1.
    long pingIntrVal1 = Integer.valueOf((String)pingObj.get("interval")) / (60 * 1000);
    //get values for http
    String host1 = (String)httpObj.get("host");
    String port1 = (String)httpObj.get("port");
    String cto1 = (String)httpObj.get("cto");
    String rto1 = (String)httpObj.get("rto");     
    int tp1 = Integer.valueOf((String)httpObj.get("tp"));
    String sc = (String)httpObj.get("sc");
    long httpIntrVal1 = Integer.valueOf((String)httpObj.get("interval")) / (60 * 1000);
    //get values for socket 
    int cto = Integer.valueOf((String)socketObj.get("cto"));  
    long socketInterval1 = Integer.valueOf((String)socketObj.get("interval")) / (60 * 1000);
    
    // The wait interval is parsed as a double, so the "-1" written for an unset value comes back
    // as -1.0.
    setPingProp("NA", Integer.valueOf(pkt), Double.parseDouble(i), info, tp, pingIntrVal1);   
    setHTTPProp("NA", "NA", "-1", cto1, rto1, "NA", info, httpObj, sc, tp1, httpIntrVal1);
    setSocketProp("NA", "NA", "NA", cto, info, socketInterval1);
    // Left null when the file had no "mUrl", which the save side treats as "append protocol, host
    // and port".
    info.setmURL((String)jsonObject.get("mUrl"));
    return info;
  }

  /**
   * Turns one stored server object into a leaf node, typed by its "t" value. It fills an instance
   * info and builds a readable argument summary in cmd. Exceptions are logged and the node is
   * returned with whatever data was set before the failure.
   */
  private HealthCheckTreeNode createHealthCheckTreeNode(JSONObject serverObj, String serverName, String instUrl, String port, String instName, String user, String pwd, String serverNode, String tierName, String isPatternEnable, String url, String interval)
  {
    HealthCheckTreeNode healthCheckNode = new HealthCheckTreeNode();
    String cmd = "";
    try {
      HCNodeInfo obj = new HCNodeInfo();
      String type = (String)serverObj.get("t");
      ArrayList arrInst = new ArrayList();
      JSONObject propObj = (JSONObject)serverObj.get("prop");  
      healthCheckNode.setData(obj);
  
      HealthCheckInstanceInfo info = new HealthCheckInstanceInfo();
      info.setServerName(serverNode);
      info.setTierName(tierName);
      
      if(type.equalsIgnoreCase("ping")) {  
        // For ping, serverName carries the stored "host" value, as it does in the other branches.
        if(!serverName.equals(""))
          cmd = "Host = " + serverName;
        if(isPatternEnable != null && isPatternEnable.equalsIgnoreCase("true")) {
          cmd = cmd + "  Enable Pattern= " + isPatternEnable;
          info.setPatternEnable(Boolean.parseBoolean(isPatternEnable));
        }
        String pkt = (String)propObj.get("pkt");
        int pktInt = -1;
        double d = 0.0;
        // "-1" and missing values are treated as unset: the field keeps its default (-1 packets,
        // 0.0 wait interval, -1 interval) and nothing is added to the summary.
        if(pkt != null && !pkt.equals("-1")) {
          pktInt = Integer.valueOf(pkt); 
          cmd = cmd + " ,Packet Count = " + pktInt;
        }
        String i = (String)propObj.get("i");    
        if(i != null && !i.equals("-1")) {
          d = Double.valueOf(i); 
          cmd = cmd + ",Wait Interval = " + d;
        }
        //for interval 
        String intervalStr = (String)propObj.get("interval");
        long Interval = -1;
        if(intervalStr != null && !intervalStr.equals("-1")) {
          // Milliseconds are turned back into minutes, for example 600000 becomes 10.
          Interval = Long.valueOf(intervalStr) / (60 * 1000); 
          cmd = cmd + " , Interval = " + Interval;
        }
        setPingProp(serverName, pktInt, d, info, -1, Interval);
        info.setHealthCheckType("Ping");
        obj.setNodeName("Ping");
      }
      else if(type.equalsIgnoreCase("socket")) {  
        info.setHealthCheckType("Socket");
        obj.setNodeName("Socket");
        String cto = (String)propObj.get("cto");
        cmd = " Instance Name = " + instName + ",Host = " + serverName + ",Port = " + port;
        int i_cto = -1;
        // A timeout of "-1" or an empty string leaves the timeout at -1 and out of the summary.
        if(cto != "" && !cto.equals("-1")) {
          cmd = cmd + " ,TimeOut = " + cto;
          i_cto = Integer.parseInt(cto);
        }
        //for interval 
        String intervalStr = (String)propObj.get("interval");
        long Interval = -1;
        if(intervalStr != null && !intervalStr.equals("-1")) {
          Interval = Long.valueOf(intervalStr) / (60 * 1000); 
          cmd = cmd + " , Interval = " + Interval;
        }
        setSocketProp(serverName, instName, port, i_cto, info, Interval);
      }
      else if(type.equalsIgnoreCase("http")) {  
        boolean availonMatch = false;
        int srchType = 0;
        // These keys are present only when the matching option was saved. For example,
        // "isNegativeSearchString" is read only when a search type exists, and the post body only
        // when it is not null.
        String searchTypeStr = (String)serverObj.get("searchType");
        String searchString = (String)serverObj.get("searchString");
        String postMethod = (String)serverObj.get("postBody");
        String postMthd = "";
        if(postMethod != null) {
          postMthd = URLDecoder.decode(postMethod);
        }
         
        String method = (String)serverObj.get("method");
        String header = (String)serverObj.get("Header");
        String hdr = "";
        if(header != null)
          hdr = URLDecoder.decode(header);
        String keyFile = (String)serverObj.get("keystoreFile");
        String keyPwd = (String)serverObj.get("keystorePassword");
        String pwd2 = "";
        if(keyPwd != null)
          pwd2 = encryptDecryptTextObj.decryptText(keyPwd);
        String trustFile = (String)serverObj.get("truststoreFile");
        String trustPwd = (String)serverObj.get("truststorePassword");
        String pwd3 = "";
        if(trustPwd != null)
          pwd3 = encryptDecryptTextObj.decryptText(trustPwd);
        if(searchTypeStr != null) {
          // The JSON library gives booleans back as Boolean, so this unboxing cast relies on the
          // writer having stored a real boolean. getCustomConfigurationObj does store one.
          availonMatch = (Boolean)serverObj.get("isNegativeSearchString");
          info.setCntMatch(searchTypeStr);
        }
        boolean isCert = (Boolean)serverObj.get("isCert");         
        info.setHealthCheckType("Http");
        info.setMethod(method);
        info.setAvailonMatch(availonMatch);
        info.setCert(isCert);
        // "NA" is treated like a missing value for URL, user, password, host and port, so those
        // fields stay unset on the info.
        if(instUrl != null && !instUrl.equals("NA")) {
          cmd = cmd + ",Url = " + instUrl;
          info.setUrl(instUrl);
        }
        obj.setNodeName("Http");
        String cto = (String)propObj.get("cto");
        String rto = (String)propObj.get("rto");
        if(!instName.equals(""))
          cmd = cmd + ", Instance Name = " + instName;
        if(user != null && !user.equals("NA")) {
          cmd = cmd + ",User = " + user;
          info.setUser(user);
        }
        if(pwd != null && !pwd.equals("NA")) {
          cmd = cmd + ",Password = ******";
          info.setPwd(pwd);
        }
        if(cto != null && !cto.equals("-1")) {
          cmd = cmd + " ,Connection TimeOut = " + cto;
        }
        if(rto != null && !rto.equals("-1")) {
          cmd = cmd + " ,Response TimeOut = " + rto;
        }
        if(serverName != null && !serverName.equals("") && !serverName.equals("NA")) {
          cmd = cmd + " ,Host = " + serverName;
          info.setHost(serverName);
        }
        if(port != null && !port.equals("NA")) {
          cmd = cmd + ",Port = " + port;
          info.setPort(port);
        }
        if(searchTypeStr != null) {
          if(searchTypeStr.equals("1")) {
            info.setSrchStr(searchString);
          }
          else {
            info.setSrchPttrn(searchString);
          }
        }
        if(isCert) {
          info.setKeyStrFile(keyFile);
          info.setKeyStrPwd(pwd2);
          info.setTrstStrFile(trustFile);
          info.setTrstStrPwd(pwd3);
        }
        if(method.equals("post")) {
          info.setPostMthd(postMthd);
        }
        if(hdr != null) {
          info.setHeader(hdr);
          cmd = cmd + ",Header = " + hdr;
        }
        if(isPatternEnable != null && isPatternEnable.equalsIgnoreCase("true")) {
          cmd = cmd + ",Enable Pattern= " + isPatternEnable;
          info.setPatternEnable(Boolean.parseBoolean(isPatternEnable));
          // Only applies when the tier carried a URL template, which getCustomConfigurationObj
          // writes only in pattern mode.
          if(url != "") {
            if(url.startsWith("https://<${Server}>")) {
              cmd = cmd + ", Secure Protocol = true";
              info.setHttpsEnable(true);
            }
            String portPlusRestUrl = url.substring(url.indexOf(">")+1);
            int index = portPlusRestUrl.indexOf("/");
            if(portPlusRestUrl.startsWith(":")) {              
              // Cuts between ":" and that "/", giving "8443", which is stored as the URL port.
              // Without a leading ":" no URL port is set.
              portPlusRestUrl  = (portPlusRestUrl.substring(portPlusRestUrl.indexOf(":")+1, index));
              cmd = cmd + ", Port for URL = " + Integer.parseInt(portPlusRestUrl);
              info.setPortForURL(Integer.parseInt(portPlusRestUrl));
            }
            String restUrl = url.substring(index+1, url.length());
          }
        }
        //for interval 
        String intervalStr = (String)propObj.get("interval");
        long interval1 = -1;
        if(intervalStr != null && !intervalStr.equals("-1")) {
          interval1 = Long.valueOf(intervalStr) / (60 * 1000); 
          cmd = cmd + " , Interval = " + interval1;
        }   
        // The per-instance http settings pass "NA" for the status code and -1 for "tp", since only
        // the global block stores those.
        setHTTPProp(serverName, instName, port, cto, rto, instUrl, info, propObj, "NA", -1, interval1);
      }
      //this code is written to remove first , from arguments
      if(cmd.trim().charAt(0) == ',')
        cmd = cmd.substring(1, cmd.length());
      arrInst.add(info);
      obj.setArguments(cmd);
      obj.setInstanceInfo(arrInst);
      obj.setLeaf(true);      
    }
    catch(Exception e) {
      Log.errorLog(className, "createHealthCheckTreeNode", "", "", "Exception in creating healthcheck treenode = " + e);
    }
    return healthCheckNode;
  }
 
  /**
   * Copies http settings onto the info. The argument named pwd is what goes into setHttpSc:
   * getGlobalConfig passes the saved "sc" value and per-instance calls pass "NA". The proxy block
   * is read from propObj, and its password is decrypted when present.
   */
  private void setHTTPProp(String serverName, String instName, String port, String cto, String rto, String url, HealthCheckInstanceInfo info, JSONObject propObj, String pwd, int tp, long interval) {
    info.setHost(serverName);    
    info.setInstName(instName);
    info.setPort(port);
    
      info.setHttpCTO(cto);
      info.setHttpRTO(rto);
      info.setHttpInterval(interval);
      // Without a "proxy" object the proxy URL, user and password on the info are left untouched.
      JSONObject proxy = (JSONObject)propObj.get("proxy");
      if(proxy != null) {
        info.setHttpUrl((String)proxy.get("url"));
        info.setHttpUser((String)proxy.get("user"));
        String encPwd = "";
        if(proxy.get("pwd") != null)
          encPwd = encryptDecryptTextObj.decryptText((String)proxy.get("pwd"));
        info.setHttpPwd(encPwd);
      }
      info.setHttpSc(pwd);
      info.setHttpTP(tp);
  }

  /**
   * Copies socket settings onto the info; the interval is expected in minutes.
   */
  private void setSocketProp(String serverName, String instName, String port, int cto, HealthCheckInstanceInfo info, long Interval) {
    info.setHost(serverName);
    info.setInstName(instName);
    info.setPort(port);
    info.setSockeTo(cto);
    info.setSktInterval(Interval);
  }

  /**
   * Copies ping settings onto the info; the interval is expected in minutes and -1 means unset.
   */
  private void setPingProp(String serverName, int pkt, double i, HealthCheckInstanceInfo info, int tp, long Interval) {
    info.setHost(serverName);
    info.setPingPkt(pkt);
    info.setPingIntrvl(i);
    info.setPingTP(tp);
    info.setPingInterval(Interval);
  }

  /**
   * Test run: it saves the profile under a hidden, time-stamped name and then runs the monitor
   * test on it. The DTO's JSON name is changed in place, so the caller sees the hidden name
   * afterwards.
   */
  public HashMap <String, String> testHCMon(HealthCheckDTO dto, String productKey)
  {
    // Hidden files from earlier test runs in this topology are removed first, so they don't build
    // up.
    deleteHiddenFiles(dto.getTopoName());
    Date d = new Date();
    // The hidden name is ".", the original name, the user and the hour, minute and second joined
    // by "_". For example, "mon" by user "u1" at 10:05:07 gives ".mon_u1_10_5_7".
    dto.setJsonName("." + dto.getJsonName() + "_" + dto.getUserName() +  "_" + d.getHours() +  "_" + d.getMinutes() +  "_" + d.getSeconds()); 
    saveHealthCheckMonProfile(dto, productKey);
    // The test runs on the ".json" file for the hidden name, not on the ".healthcheck" file that
    // saveHealthCheckMonProfile writes.
    String jsonPath = MonConstants.MONITOR_CONFIGURATION_PATH + dto.getTopoName() + "/json/" + dto.getJsonName() + ".json";
    if(!isUnderBase(MonConstants.MONITOR_CONFIGURATION_PATH, jsonPath))
      return new HashMap<String, String>();
    return new MonitorUtility().executeMonitorTest(jsonPath, dto.getTopoName(), dto.getUserName());
  }

  /**
   * Resolves both paths canonically, which removes ".." and follows symlinks, then checks them
   * component by component. "/base/x" is inside "/base", but "/base2" is not. Any IOException
   * counts as outside.
   */
  private static boolean isUnderBase(String basePath, String path)
  {
    try {
      return new File(path).getCanonicalFile().toPath().startsWith(new File(basePath).getCanonicalFile().toPath());
    }
    catch(IOException e) {
      return false;
    }
  }

  /**
   * Removes dot-prefixed profile and backup files (.healthcheck, .json and their _org copies) from
   * the topology's json folder. Files without a leading dot are never touched.
   */
  private void deleteHiddenFiles(String topoName)
  {
    File folder = new File(MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/");
    if(!isUnderBase(MonConstants.MONITOR_CONFIGURATION_PATH, folder.getPath()))
      return;
    File[] fileList = folder.listFiles();
    // folder not created yet, nothing to delete
    if(fileList == null)
      return;
    for(File f : fileList) {
      // Both conditions must hold: a hidden file with some other extension is kept. A failed
      // delete is ignored.
      if(f.getName().startsWith(".") && (f.getName().endsWith(".healthcheck") || f.getName().endsWith(".json") || f.getName().endsWith(".healthcheck_org") || f.getName().endsWith(".json_org")))
        f.delete();
    }
  }

  /**
   * Returns one map per tier whose name matches the wildcard pattern. A matching "All Tiers" adds
   * an empty map, with no tierName, to keep its place in the list. The two catch blocks rethrow,
   * so a MongoTimeoutException reaches the caller as itself.
   */
  public ArrayList<HashMap <String, String>> testPattern(String pattern, String topoName) throws MongoTimeoutException, Exception {
    try {
      ArrayList tierList = new MonitorConfigurationUtility().getTierList(topoName, false);
      ArrayList<HashMap <String, String>> result = new ArrayList<HashMap <String, String>>();
      // Each "*" becomes a class of letters, digits, whitespace and non-word characters. Other
      // characters go to the regex unchanged, so "web*" matches "WebServer" without regard to
      // case.
      pattern = pattern.replace("*", "[a-zA-Z0-9\\s\\W.]*");
      Pattern patt = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
      for(TierDTO tier : (ArrayList<TierDTO>)tierList){
        String tierName = tier.getName();
        Matcher matcher = patt.matcher(tierName);
        // matches() needs the whole tier name to fit, so "web" alone does not match "webserver".
        if(matcher.matches()){
          HashMap <String, String> temp = new HashMap();
          if (!tierName.equals("All Tiers"))
            temp.put("tierName", tierName);
          result.add(temp);
        }
      }
      return result;
    }
    catch (MongoTimeoutException mex){
      throw mex;
    }
    catch (Exception ex){
      throw ex;
    }
  }

  /**
   * Saves a per-tier, per-server profile into the deployment folder and registers two monitor
   * entries, ServerHealth and OverallServerHealth, for that tier in the saved configuration. On
   * both success and failure the result's "msg" is whatever the last assignment left: the write
   * message, or the default error text if the failure came before the write.
   */
  public JSONObject saveApplyHCMonOnTierServer(HealthCheckDTO dto){  
    JSONObject result = new JSONObject();
    String methodName = "saveApplyHCMonOnTierServer";
    String msg = "Error in saving healthcheck";
    try {      
      String topoName = dto.getTopoName();
      // The file name includes tier and server so that several servers can have their own
      // deployment files under one profile.
      String json = dto.getJsonName() + "_" + dto.getTier() + "_" + dto.getServer() + ".healthcheck";      
      JSONObject obj = new JSONObject();
      ApplicationDTO appDTO = new ApplicationDTO();
      appDTO.setLastUpdateTimeStamp();
      obj.put("appliedChanges", appDTO.getLastUpdateTimeStamp() + "");
      obj.put("prop", getPropObject(dto.getGlobalConfiguration())); // creating prop json object
      obj.put("cfg", getCustomConfigurationObj((ArrayList)dto.getCustomConfiguratons().get("data")));
      String filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + ".deployment/" + json;
      File parentDir = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + ".deployment/");
      // The file must resolve inside the deployment folder; the directory is created only after
      // this check passes.
      if(!isUnderBase(parentDir.getPath(), filePath))
        throw new IllegalArgumentException("Invalid profile path " + filePath);
      if(!parentDir.isDirectory())
        parentDir.mkdirs();
      msg = new MonitorUtility().writeJsonFile(obj, filePath, dto.getUserName()); 
      // The file's modification time is used as the timestamp passed to the monitor options with
      // -M.
      long createdTime = new File(filePath).lastModified();
      Log.debugLogAlways(className, methodName, "", "", "File created with name " + filePath + ", Time of update = " + createdTime);
      MonitorUtility mon = new MonitorUtility();
      MonRequestParam param = new MonRequestParam();
      param.setProfileName(dto.getJsonName());
      param.setTopoName(dto.getTopoName());
      param.setUserName(dto.getUserName());
      param.setTestRunNum(dto.getTestRunNum());
      param.setMonMode(dto.getMonMode());
      param.setRole(dto.getRole());
      param.setProfileDesc(dto.getProfileDesc());
      param.setTierName(dto.getTier());
      HashMap monConf = new HashMap();
      // Loads the saved tier configuration, so an existing tier entry is extended rather than
      // replaced.
      HashMap savedTierMonConf = mon.readMJson(topoName, param.getProfileName(), param.getUserName(), param.getTestRunNum(), (byte)0, monConf);
      HashMap tierMonConf = new HashMap();
      
      HashMap <String, MonitorConfDTO> map = new HashMap();
      MonitorConfDTO overallServerHealthMonObj = new MonitorConfDTO();
      MonitorConfDTO serverHealthMonObj = new MonitorConfDTO();
      // A new tier gets a map with fresh ServerHealth and OverallServerHealth objects. An existing
      // tier reuses its stored map and fills in only the missing one of the two.
      if(savedTierMonConf.get(param.getTierName()) == null) {
        map = new HashMap();
        tierMonConf = new HashMap();
        tierMonConf.put(param.getTierName(), map); // storing value in HashMap
        map.put("ServerHealth", serverHealthMonObj);
        map.put("OverallServerHealth", overallServerHealthMonObj);
        Log.debugLogAlways(className, methodName, "", "", "New object created tierMonConf == " + tierMonConf);
      }
      else {
        // The stored map object itself is put into tierMonConf, so changes made by
        // getCustomHealthMonObject below land in the saved configuration.
        map = (HashMap)savedTierMonConf.get(param.getTierName());
        tierMonConf.put(param.getTierName(), map);
        if(map.get("ServerHealth") != null)
          serverHealthMonObj = (MonitorConfDTO)map.get("ServerHealth");
        else
          map.put("ServerHealth", serverHealthMonObj);
        
        if(map.get("OverallServerHealth") != null)
          overallServerHealthMonObj = (MonitorConfDTO)map.get("OverallServerHealth");
        else
          map.put("OverallServerHealth", overallServerHealthMonObj);
        
        Log.debugLogAlways(className, methodName, "", "", "Already entry of monitor tierMonConf = " + tierMonConf);
      }
      
      // The return value is ignored: getCustomHealthMonObject changes the passed object in place,
      // so the null checks below test the objects created above.
      getCustomHealthMonObject(dto, topoName, json, "ServerHealth", dto.isEnableOverallExt(), createdTime, serverHealthMonObj);
      if(serverHealthMonObj != null) {
        Log.debugLogAlways(className, methodName, "", "", "Server object added in map  =  " + serverHealthMonObj);
      }
      else
        { result.put("msg", msg); return result; }
      getCustomHealthMonObject(dto, topoName, json, "OverallServerHealth", dto.isEnableOverallExt(), createdTime, overallServerHealthMonObj);
      if(overallServerHealthMonObj != null) {
        Log.debugLogAlways(className, methodName, "", "", "Over all server object added in map  = " + overallServerHealthMonObj);
      }
      else
        { result.put("msg", msg); return result; }
      
      param.setTierMonConf(tierMonConf);
      Log.debugLogAlways(className, methodName, "", "", "Going to save in Main json file");
      // Only the current tier is in tierMonConf, and saveMonConfiguration persists it.
      mon.saveMonConfiguration(param);
      { result.put("msg", msg); return result; }
    }
    catch(Exception e) {
      Log.stackTraceLog(className, methodName, "", "", "Error in saving  - ", e);
      { result.put("msg", msg); return result; }
    }
  }
  
  /**
   * Adds one server entry for this server to the given monitor object and sets its fixed gdf,
   * program and options. The list from getServerDTOList is appended to, so each call adds another
   * entry. The enabled flag comes from dto.isEnabled(), not from the isEnabled argument. Returns
   * null only if something throws.
   */
  private MonitorConfDTO getCustomHealthMonObject(HealthCheckDTO dto, String topoName, String json, String monName, boolean isEnabled, long createdTime, MonitorConfDTO monConfDTO)
  {
    String methodName = "getCustomHealthMonObject";
    try {
      ServerConfDTO serverDTO = new ServerConfDTO();
      serverDTO.setServerName(dto.getServer());
      serverDTO.setMonName(monName);
      serverDTO.setAgent("CMON");
      ArrayList appDTOList = new ArrayList();
      ApplicationDTO appDTO = new ApplicationDTO();
      String newFileName = dto.getJsonName() + "_" + dto.getTier() + "_" + dto.getServer() + ".healthcheck";
      appDTO.setConfigPath(".deployment/" + newFileName);
      String cmd = "";
      // The overall monitor uses "-s overall", the overall gdf and dvm 0; any other name uses "-s
      // server", the server gdf and dvm 1.
      if(monName.equals("OverallServerHealth")) {
        cmd = " -s overall -v";      
        appDTO.setGdfName("cm_overall_server_health_status_v2.gdf");
        appDTO.setDvm(String.valueOf(0));
      }
      else {
        cmd = " -s server -v";
        appDTO.setGdfName("cm_server_health_status_v2.gdf");      
        appDTO.setDvm(String.valueOf(1));
      }
      appDTO.setPgm("java");
      appDTO.setProgName("cm_server_health_stats_v2");
      // As in getHealthMonObject, protocol, host and port are added only when no monitoring URL is
      // set. Here the config path points into the custom folder's deployment subfolder.
      if(dto.getGlobalConfiguration().getmURL() != null && !dto.getGlobalConfiguration().getmURL().equals("")) {
        appDTO.setOldOptions("-f " + newFileName + " -T " + MonConstants.TOPOLOGY_PATH + topoName);
        appDTO.setOptions("--configFile " + MonConstants.CUSTOM_MON_CONFIG_PATH + appDTO.getConfigPath() + " " + "--topologyFile" + " " + MonConstants.TOPOLOGY_PATH + topoName);
      }
      else {
        appDTO.setOldOptions("-f " + newFileName + " -T " + MonConstants.TOPOLOGY_PATH + topoName + " -P " + dto.getGlobalConfiguration().getmPro() + "// -h " + dto.getGlobalConfiguration().getmHost() + " -p " + dto.getGlobalConfiguration().getmPort() );
        appDTO.setOptions("--configFile " + MonConstants.CUSTOM_MON_CONFIG_PATH + appDTO.getConfigPath() + " " + "--topologyFile" + " " + MonConstants.TOPOLOGY_PATH + topoName + " " + "--protocol" + " " + dto.getGlobalConfiguration().getmPro() + "//" + " " + "--host" + " " + dto.getGlobalConfiguration().getmHost() + " " + "--port" + " " + dto.getGlobalConfiguration().getmPort());
      }
      // Mode flags and the file timestamp go at the end of the new-style options, for example "...
      // -s server -v -M 12345".
      appDTO.setOptions(appDTO.getOptions() + cmd + " -M "  + createdTime);
      appDTOList.add(appDTO);
      serverDTO.setAppDTOList(appDTOList);
      monConfDTO.getServerDTOList().add(serverDTO);
      monConfDTO.setEnabled(dto.isEnabled());
      monConfDTO.setMonType(30);
      return monConfDTO;
    }
    catch(Exception e) {
      Log.stackTraceLog(className, methodName, "", "", "Error in creating custom-gdf-json - ", e);      
    }
    return null;
  }

}
