/*
 * Rebuilds the editing state of configured monitors from their stored command-line options so it
 * can be shown again. getMonConfigurationData and getTierServerDetails take monitor configs from
 * MonitorUtility and split each application's option string with getCommandTokensList into an
 * option-to-value map. They then fill MonConfigDTO or ServerInfoDTO objects from that map. For
 * component-based monitors, getComponentList turns a JSON form description into a tree of
 * ComponentDTO with dotted ids. getComponentID walks that tree by component type, putting each
 * recovered value into a map keyed by component id and appending a readable Label=value piece to a
 * shared StringBuilder. Other monitor types are filled from the same option map by dedicated
 * methods for log-parser fields, SNMP-style settings and remote-connection settings.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.AdvSettings;
import com.dorrerio.monitor.dto.ApplicationDTO;
import com.dorrerio.monitor.dto.ComponentDTO;
import com.dorrerio.monitor.dto.DropDownDTO;
import com.dorrerio.monitor.dto.GDFPatternDepComp;
import com.dorrerio.monitor.dto.LogParserGDFDTO;
import com.dorrerio.monitor.dto.MonConfigDTO;
import com.dorrerio.monitor.dto.MonitorConfDTO;
import com.dorrerio.monitor.dto.MonitorsDTO;
import com.dorrerio.monitor.dto.RemoteConnectionDTO;
import com.dorrerio.monitor.dto.ServerConfDTO;
import com.dorrerio.monitor.dto.ServerInfoDTO;
import com.dorrerio.monitor.dto.ValidationDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class MonitorComponent
{
  /**
   * Tag passed as the class name to every Log call in this class.
   */
  private String className = "MonitorComponent";

  GdfUtility  gdfUtility  = null;
  /**
   * Used by getComponentID and the three deployment-edit methods to decrypt password options
   * before they are stored on DTOs.
   */
  private MonitorUtils monitorUtils = new MonitorUtils();

  /**
   * Reads the JSON file named drivenJsonName under MonConstants.DATA_DRIVEN_FILE_PATH and turns
   * its top-level "components" array into ComponentDTOs with ids "1", "2" and so on. A missing
   * file gives an empty list with a debug log. A parse or cast failure is logged and also gives an
   * empty list, because componentList is replaced only after parsing succeeds.
   */
  public List<ComponentDTO> getComponentList(String testRun, String loginId, String drivenJsonName, String monType, String monName, String serverName, String instanceName, byte entityType, String loggedInUser, int monTypeId)
  {
    List<ComponentDTO> componentList = new ArrayList<ComponentDTO>();
    try
    {
      String filePath = MonConstants.DATA_DRIVEN_FILE_PATH + drivenJsonName;
      //Check for file existence
      File file = new File(filePath);
      if(!file.exists())
      {
        Log.debugLogAlways(className, "getComponentList", "", "", drivenJsonName + "file does not exist");
        return componentList; //Empty List
      }

      JSONParser parser = new JSONParser();
      // JSON-simple parses the whole file; a file whose root is not a JSON object throws
      // ClassCastException here and ends in the catch below.
      JSONObject jsonFile = (JSONObject) parser.parse(new FileReader(filePath));

      // If the key "components" is absent, componentsObj is null and iterating it in
      // createListForComponent throws, so the method returns the empty list.
      JSONArray componentsObj = (JSONArray) jsonFile.get("components");
      componentList = createListForComponent(componentsObj, "");
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getComponentList", "", "", "Exception in getting component list = " + e);
    }
    return componentList;
  }

  /**
   * This method is used to create a List of ComponentDTO at every level of any component
   */
  private ArrayList<ComponentDTO>  createListForComponent(JSONArray jsonObj, String tmpId)
  {
    // Numbers the array's entries from 1 in array order. With an empty tmpId the ids are "1", "2",
    // ...; with tmpId "3.2" they become "3.2.1", "3.2.2", so each id encodes the path from the top
    // of the tree. The counter advances for every entry, keeping ids tied to array positions.
    ArrayList<ComponentDTO>  cmpList  = new ArrayList<ComponentDTO>();
    boolean isContinue = true;
    if(tmpId.equals(""))
    {
      isContinue = false;
    }
    int i = 1;
    String id = "";
    for(Object obj : jsonObj)
    {
      // Each entry must be a JSON object; any other element throws ClassCastException, which this
      // method does not catch, so it reaches the caller's handler.
      JSONObject compoObj = (JSONObject)obj;
      
      if(isContinue)
      {
        id = tmpId + "." + i;
      }
      else
        id = "" + i;

      ComponentDTO componentObj = createComponentDTO(compoObj, id);
      i++;
      if(componentObj == null)
        continue;
      cmpList.add(componentObj);
    }
    return cmpList;
  }

  /**
   * Copies a component's JSON keys onto a new ComponentDTO with the given id, then recurses
   * through createListForComponent for nested "list" entries, "dependentComp", "columnData" and
   * "items". Absent keys leave the DTO defaults in place. Any exception, such as a non-string
   * value in a string field, is logged, and the partly filled DTO is still returned, so callers
   * always get a non-null object.
   */
  public ComponentDTO createComponentDTO(JSONObject compObj, String id)
  {
    ComponentDTO componentObj = new ComponentDTO();
   
    try
    {
      componentObj.setId(id);
      if(compObj.get("type") != null)
        componentObj.setType((String)compObj.get("type"));
      if(compObj.get("label") != null)
        componentObj.setLabel((String)compObj.get("label"));
      if(compObj.get("value") != null)
        componentObj.setValue((String)compObj.get("value"));
      if(compObj.get("oldValue") != null)
        componentObj.setOldValue((String)compObj.get("oldValue"));
      if(compObj.get("valFormat") != null)
        componentObj.setValFormat((String)compObj.get("valFormat"));
      if(compObj.get("args") != null)
        componentObj.setArg((String)compObj.get("args"));
      if(compObj.get("oldArgs") != null)
        componentObj.setOldArg((String)compObj.get("oldArgs"));
      // When no toolTip is given, the label doubles as the tooltip.
      if(compObj.get("toolTip") != null)
        componentObj.setToolTip((String)compObj.get("toolTip"));
      else
        componentObj.setToolTip((String)compObj.get("label"));
      if(compObj.get("width") != null)
        componentObj.setWidth((String)compObj.get("width"));
      // A non-empty defVal also overwrites value, so the default wins over any "value" key read
      // above; an empty defVal is stored but leaves value unchanged.
      if(compObj.get("defVal") != null)
      {
        componentObj.setDefVal((String)compObj.get("defVal"));
        if(!componentObj.getDefVal().equals(""))
          componentObj.setValue(componentObj.getDefVal());
      }
      if(compObj.get("style") != null)
        componentObj.setStyle(compObj.get("style"));
      if(compObj.get("state") != null)
        componentObj.setState((String)compObj.get("state"));
      if(compObj.get("isQuoteRequired") != null)
        componentObj.setIsQuoteRequired((String)compObj.get("isQuoteRequired"));
      if(compObj.get("useAsOption") != null)
        componentObj.setUseAsOption((String)compObj.get("useAsOption"));
      if(compObj.get("useAsOldOption") != null)
        componentObj.setUseAsOldOption((String)compObj.get("useAsOldOption"));
      //For Column Data Seperator
      if(compObj.get("columnSeperator") != null)
      {
        componentObj.setColumnSeperator((String)compObj.get("columnSeperator"));
      }
      if(compObj.get("keyValuesSeperator") != null)
      {
        componentObj.setKeyValueSeperator((String)compObj.get("keyValuesSeperator")); 
      }
      if(compObj.get("rowSeperator") != null)
        componentObj.setRowSeperator((String)compObj.get("rowSeperator"));
      if(compObj.get("labelStyle") != null)
        componentObj.setLabelStyle(compObj.get("labelStyle"));
      // Only two placeholder forms are handled: "" gives an empty placeholder and "NA" gives the
      // label. Any other placeholder text is ignored and the DTO keeps its default.
      if(compObj.get("placeholder") != null)
      {
        if(compObj.get("placeholder").equals(""))
          componentObj.setPlaceholder("");
        else if(compObj.get("placeholder").equals("NA"))
          componentObj.setPlaceholder((String)compObj.get("label"));
      }
      // A ValidationDTO is attached even when the JSON has no "validation" key, so later calls
      // such as getValidationObj().isURLEncode() always have an object to call.
      ValidationDTO validation = new ValidationDTO();
      if(compObj.get("validation") != null)
      {
        JSONObject validationObj = (JSONObject) compObj.get("validation");

        // Numbers go through toString and Integer.parseInt because JSON-simple returns integers as
        // Long; both 5 and "5" parse, while a fraction such as 2.5 throws NumberFormatException.
        if(validationObj.get("min") != null)
          validation.setMin(Integer.parseInt(validationObj.get("min").toString()));
        if(validationObj.get("max") != null)
          validation.setMax(Integer.parseInt(validationObj.get("max").toString()));
        if(validationObj.get("maxLength") != null)
          validation.setMaxLength(Integer.parseInt(validationObj.get("maxLength").toString()));
        if(validationObj.get("minLength") != null)
          validation.setMinLength(Integer.parseInt(validationObj.get("minLength").toString()));
        if(validationObj.get("input") != null)
          validation.setInputType(validationObj.get("input").toString());
        if(validationObj.get("startWith") != null)
          validation.setStartWith(validationObj.get("startWith").toString());
        if(validationObj.get("pattern") != null)
          validation.setPattern(validationObj.get("pattern").toString());
        // These flag keys must be JSON booleans; a quoted "true" is a String, the cast throws, and
        // the remaining keys of this DTO are left unfilled.
        if(validationObj.get("required") != null)
          validation.setRequired((Boolean) validationObj.get("required"));
        if(validationObj.get("isURLEncode") != null)
          validation.setURLEncode((Boolean) validationObj.get("isURLEncode"));
        if(validationObj.get("isPwdEncrypt") != null)
          validation.setPwdEncrypt((Boolean) validationObj.get("isPwdEncrypt"));
        
        if(validationObj.get("method") != null)
          validation.setMethod((String) validationObj.get("method"));
      }
      componentObj.setValidationObj(validation);
     
      // Each "list" entry becomes a DropDownDTO, and an entry's own "dependentComp" array is built
      // into components that belong to that option.
      if(compObj.get("list") != null)
      {
        ArrayList<DropDownDTO> dropDownLList = new ArrayList<DropDownDTO>();
        JSONArray dropDownArray = (JSONArray) compObj.get("list");
        int c = 1;
        for(Object obj : dropDownArray)
        {
          DropDownDTO dropDownObj = new DropDownDTO();
          JSONObject dropDownJsonObj = (JSONObject)obj;
          id = id + "." + c;
          if(dropDownJsonObj.get("label") != null)
            dropDownObj.setLabel((String)dropDownJsonObj.get("label"));
          if(dropDownJsonObj.get("value") != null)
            dropDownObj.setValue((String)dropDownJsonObj.get("value"));
          if(dropDownJsonObj.get("dependentComp") != null)
          {
            ArrayList<ComponentDTO> dependentComp = new ArrayList<ComponentDTO>();
            dependentComp = createListForComponent((JSONArray) dropDownJsonObj.get("dependentComp"), id);
            dropDownObj.setDependentComp(dependentComp);
          }
          c++;
          dropDownLList.add(dropDownObj);
        }
        componentObj.setDropDownList(dropDownLList);
      }
      // Nested arrays are numbered under the current id through createListForComponent, so their
      // ids extend this component's path.
      if(compObj.get("dependentComp") != null)
      {
        ArrayList<ComponentDTO> compList = new ArrayList<ComponentDTO>();        
        compList = createListForComponent((JSONArray) compObj.get("dependentComp"), id);
        componentObj.setDependentComp(compList);
      }
      
      if(compObj.get("columnData") != null)
      {
        componentObj.setColumnData(createListForComponent((JSONArray) compObj.get("columnData"), id));
      }
      if(compObj.get("items") != null)
      {
        componentObj.setItems(createListForComponent((JSONArray) compObj.get("items"), id));
      }
    }
    catch (Exception e)
    {
      Log.errorLog(className, "createComponentDTO", "", "", "Exception in creating ComponentDto = " + e);
    }
    return componentObj;
  }

  
  /**
   * Builds one MonConfigDTO per application of every server in the monitor config that
   * MonitorUtility.getMonDataByTier returns, then logs the elapsed time. Each DTO gets a running
   * id from 0, copies of server and application fields, and type-specific details recovered from
   * the application's option string. A null config gives an empty list. An exception anywhere
   * stops the loops, and the DTOs added so far are returned.
   */
  public  ArrayList<MonConfigDTO>  getMonConfigurationData(String testRun, String loginId, String drivenJsonName, String monType, String name, String loggedInUser, String sessionKey, byte entityType, String loggedInUserId, int monTypeId)
  {
    // The audit entry is written before any data is read, so it is recorded even when no config is
    // found.
    CavAuditLogger.log(3, loggedInUser, loggedInUserId, rptUtilsBean.getModuleNameForAuditLog("App Monitoring", null, "Monitor Configuration"), ActivityName.MONITOR_CONFIGURATION_OPEN.getActivityName(), "Loaded data for configured monitor(s)");
    long startTime = System.currentTimeMillis();
    ArrayList<MonConfigDTO> monConfList  = new ArrayList<MonConfigDTO>();
    MonitorUtility monUtility = new MonitorUtility();
    MonitorConfDTO monitorConfObj = monUtility.getMonDataByTier(testRun, loginId , monType, name, loggedInUser, sessionKey, entityType, monTypeId);
    if(monitorConfObj == null)
      return monConfList;

    MonConfigDTO monConfObj = null;
    // Running id across all servers and applications: with two servers holding two and one
    // applications, the DTOs get ids 0, 1 and 2.
    int number = 0;
    try
    {
      //make list out of monitorConfObj
      ArrayList<ServerConfDTO> serverDTOList = monitorConfObj.getServerDTOList();
      for(int i = 0; i < serverDTOList.size(); i++)
      {
        ServerConfDTO serverConfObj = serverDTOList.get(i);
        for(int j = 0; j < serverConfObj.getAppDTOList().size(); j++)
        {
          monConfObj = new MonConfigDTO();
          ApplicationDTO appCPObj = serverConfObj.getAppDTOList().get(j);
          monConfObj.setId(number);
          monConfObj.setType(monitorConfObj.getMonType());
          monConfObj.setServerName(serverConfObj.getServerName());
          monConfObj.setActualServerName(serverConfObj.getActualServerName());
          monConfObj.setName(serverConfObj.getMonName());
          monConfObj.setInstance(serverConfObj.getInstanceName());
          monConfObj.setAppName(appCPObj.getAppName());
          monConfObj.setExcludeAppName(appCPObj.getExcludeAppName());
          monConfObj.setOptions(appCPObj.getOptions()); 
          monConfObj.setOldOptions(appCPObj.getOldOptions());
          String value = appCPObj.getGdfName();
          monConfObj.setRunOptions(appCPObj.getRunOption());
          monConfObj.setExcludeTier(serverConfObj.getExcludeTier());
          monConfObj.setEnable(monitorConfObj.isEnabled());
          monConfObj.setJavaHome(appCPObj.getJavaHome());
          monConfObj.setClassPath(appCPObj.getClassPath());
          monConfObj.setDvm(appCPObj.getDvm());
          monConfObj.setProgName(appCPObj.getProgName());
          monConfObj.setUseAgent(appCPObj.getUseAgent());
          monConfObj.setConfigPath(appCPObj.getConfigPath());
          monConfObj.setPgm(appCPObj.getPgm());
          monConfObj.setAgent(serverConfObj.getAgent());
          monConfObj.setExcludeServer(serverConfObj.getExcludeServer());
          monConfObj.setTierForAnyServer(serverConfObj.getTierForAnyServer());
          monConfObj.setTierGroupForAnyServer(serverConfObj.getTierGroupForAnyServer());
          // These two lines write the server's any-tier values onto the application object, which
          // setAppCPJHInstanceVal and getComponentID later read for "tierName" and "tierGroup"
          // components.
          appCPObj.setAnyTier(serverConfObj.getTierForAnyServer());
          appCPObj.setAnyTierGroup(serverConfObj.getTierGroupForAnyServer());
          monConfObj.setMetaData(appCPObj.getMetaData());
          monConfObj.setSysDef(monitorConfObj.getSysDef());
          
          number++;
          
          // Both option strings are parsed. The old-options map is not kept, but that call can
          // still change monConfObj through the fallback path of getCommandTokensList, which calls
          // setOptions when it finds "/name:value" tokens. A null map, meaning parsing threw,
          // skips the rest of this application, so its DTO is never added to the list.
          HashMap<String, String> commandDataMap = getCommandTokensList(appCPObj.getOptions(), monConfObj);
          getCommandTokensList(appCPObj.getOldOptions(), monConfObj);
          if(commandDataMap == null)
            continue;
          //if value is not null then check standard mon or log mon or custom mon or snmp mon
          if(value != null && !value.equals("") && !value.startsWith("NA"))
          {
            // The value must contain a dot: "cm_log_parser_access.gdf" is cut at its last dot to
            // "cm_log_parser_access", and the prefix is then passed to rptUtilsBean.replace with
            // an empty replacement. Without a dot, substring(0, -1) throws and the outer catch
            // ends the whole list.
            String gdfName = value.substring(0, value.lastIndexOf("."));
            //set file name for log mon without cm_log_parser_
            String logMonPrefix = "cm_log_parser_";
            //set file name for custom mon without cm_file_
            String mgdfPrefix = "cm_file_";
            String snmpPrefix = "cm_cav_snmp_";
            if(gdfName.startsWith(logMonPrefix))
              gdfName = rptUtilsBean.replace(gdfName, logMonPrefix , "");
            else if(gdfName.startsWith(mgdfPrefix))
              gdfName = rptUtilsBean.replace(gdfName, mgdfPrefix , "");
            else if(gdfName.startsWith(snmpPrefix))
              gdfName = rptUtilsBean.replace(gdfName, snmpPrefix , "");
           
            monConfObj.setGdfName(gdfName);
            // Any metric other than the two built-in names is kept as the custom metric name, and
            // the metric itself becomes "Custom Metrics".
            String metric = serverConfObj.getMetric();
            if (metric.equalsIgnoreCase("Application Metrics") || metric.equalsIgnoreCase("System Metrics")) {
            	
            }else {
            	monConfObj.setCustomMetricName(metric);
            	metric = "Custom Metrics";
            }
            monConfObj.setMetric(metric);
            monConfObj.setGroupId(serverConfObj.getGroupId());
                
            // Types 6, 9, 13, 14 and 15 skip setGdfDetails; types 6, 9, 14 and 15 are filled by
            // their own branches further down.
            if(monConfObj.getType() != 6 && monConfObj.getType() != 9  && monConfObj.getType() != 14 && monConfObj.getType() != 13 && monConfObj.getType() != 15)
            {
              monConfObj.setGdfDetails(setGdfDetails(serverConfObj.getGdfDetailsList(), monitorConfObj.getMonType(), commandDataMap, monConfObj)); 
            }
          }
          
          //For standard mon
          if(monConfObj.getType() == 0 || monConfObj.getType() == 4 || monConfObj.getType() == 30 || monConfObj.getType() == 12 )
          {
            // Each application re-reads and re-parses the form JSON and so gets a fresh component
            // tree. This matters because getComponentID writes values and args onto the components
            // it visits.
            List<ComponentDTO> compList = getComponentList(testRun, loginId , drivenJsonName, monType, name, loggedInUser, sessionKey, entityType, loggedInUserId, monConfObj.getType());
            //creating the map of args
            StringBuilder argValue = new StringBuilder(); 
            HashMap<String, Object> componentIdMap = new HashMap<String,Object>();
            
            for(int c = 0; c < compList.size(); c++)
            {
              ComponentDTO compObj = compList.get(c);

              // instanceName and logName components read from the server entry, the other fixed
              // types read from the application through setAppCPJHInstanceVal, and everything else
              // goes through getComponentID against the option map.
              if(compObj.getType().equals("instanceName"))
                componentIdMap.put(compObj.getId(), serverConfObj.getInstanceName());
              else if(compObj.getType().equals("logName"))
                componentIdMap.put(compObj.getId(), serverConfObj.getMonName());
              //Setting values of direct type
              else if(!setAppCPJHInstanceVal(compObj, appCPObj, componentIdMap))//setting app, cp, jh to component id
                getComponentID(compObj, commandDataMap, componentIdMap, argValue, appCPObj);
            }
            
            // Exclude lists are comma separated, and each name may carry a "$P:" prefix;
            // "$P:web,app" becomes "Exclude Tier=web,app". It is appended directly after the last
            // component piece, with no separator of its own.
            if(!serverConfObj.getExcludeTier().trim().equals(""))
            {
              String []exTierArr = serverConfObj.getExcludeTier().trim().split(",");
              StringBuilder exTier = new StringBuilder();
              for(int k = 0; k < exTierArr.length; k++)
              {
                String tierName = exTierArr[k];
                if(tierName.startsWith("$P:"))
                  tierName = tierName.substring(3);
                if(exTier.length() == 0)
                  exTier.append(tierName);
                else
                  exTier.append(",").append(tierName);
              }
              argValue.append("Exclude Tier="+exTier.toString());
            }
            
            if(!serverConfObj.getExcludeServer().trim().equals(""))
            {
              String []exServerArr = serverConfObj.getExcludeServer().trim().split(",");
              StringBuilder exServer = new StringBuilder();
              for(int k = 0; k < exServerArr.length; k++)
              {
                String serverNm = exServerArr[k];
                if(serverNm.startsWith("$P:"))
                  serverNm = serverNm.substring(3);
                if(exServer.length() == 0)
                  exServer.append(serverNm);
                else
                  exServer.append(",").append(serverNm);
              }
              argValue.append("Exclude Server="+exServer.toString());
            }
            monConfObj.setCompValWithId(componentIdMap);
            // Component pieces end with ", ", so trimming and then dropping a final comma turns
            // "Port=80, Host=a, " into "Port=80, Host=a".
            String argValue1 = argValue.toString().trim();
            if(!argValue1.equals("") && argValue1.charAt(argValue1.length()-1) == ',')
              argValue1 = argValue1.substring(0, argValue1.length()-1);
            monConfObj.setArguments(argValue1);
          }
          
          // Type 6 reads its metric rows from a file named after the GDF name set above, and its
          // summary comes from the option labels in setArgumentsForCustomMon.
          if(monConfObj.getType() == 6)//For Custom Monitor
          {
            setCustomGDFDetails(monConfObj);
            monConfObj.setMetaData(appCPObj.getMetaData());
            String args = setArgumentsForCustomMon(monConfObj, commandDataMap);
            monConfObj.setArguments(args); 
          }
          // Type 12 also passes through the component branch, but its GDF name is reset here to
          // the full stored name, prefix and extension included.
          if(monConfObj.getType() == 12)
           monConfObj.setGdfName(appCPObj.getGdfName());
          // Types 9, 14 and 15 rebuild their connection and advanced settings from option keys
          // that start with "--".
          if(monConfObj.getType() == 9)
            setCmdDeploymentDataAtEdit(monConfObj, commandDataMap);
          if(monConfObj.getType() == 14)
            setDBDeploymentDataAtEdit(monConfObj, commandDataMap);
          if(monConfObj.getType() == 15)
            setJMXDeploymentDataAtEdit(monConfObj, commandDataMap);
          monConfObj.setRunProc(appCPObj.getRunProc());
          monConfList.add(monConfObj);
        }
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getMonConfigurationData", "", "", "Exception in getting conf data = " + e);
    }
    Log.debugLogAlways(className, "getMonConfigurationData", "", "", "Method time taken = " + (System.currentTimeMillis()-startTime));
    return monConfList;
  }
  
  //setting GDF details 
  private List<LogParserGDFDTO> setGdfDetails(List<LogParserGDFDTO> gdfDetails, int monType, HashMap<String, String> commandDataMap, MonConfigDTO monConfObj)
  {
    // Fills each LogParserGDFDTO by position from the option map. For type 5, the comma-separated
    // -t, -C and -F values need at least as many items as gdfDetails. For type 3, the -p values
    // joined by "$$" supply one search pattern per entry. A missing key or a short array throws
    // and is logged, and the list is returned with only the earlier entries updated.
    try
    {
      int j = 0;
      String typeOfMatching = null, typeOfFile = null, condition = null, conditionValue = null, numberOfDivision = null;
      if(monType == 5)//for log mon
      {
        String[] dataTypeArr = commandDataMap.get("-t").split(",");
        String[] formulaeArr = commandDataMap.get("-C").split(",");
        String[] fieldNumberArr = commandDataMap.get("-F").split(",");
        
        // The -d delimiter value only sets flags on monConfObj; it does not affect the per-field
        // parsing below.
        getAndSetDelimiterVal(commandDataMap.get("-d"), monConfObj);
        
        for(LogParserGDFDTO gdf : gdfDetails)
        {
          gdf.setDataType(dataTypeArr[j]);
          // Field specs look like "N:3" for a field number, "P:<encoded pattern>" for a pattern,
          // or "NP:3:<encoded pattern>" for both. Patterns are URL-decoded and must then be
          // wrapped in double quotes, because getValFromDoubleQuotes returns null otherwise.
          String []fieldStr = fieldNumberArr[j].split(":");
          String enumField = fieldStr[0];
          if(enumField.equalsIgnoreCase("N"))
          {
            gdf.setFieldType("Field Number");
            gdf.setFieldNumber(fieldStr[1]);
          }
          else if(enumField.equalsIgnoreCase("P"))
          {
            gdf.setFieldType("Pattern");
            gdf.setPattern(getValFromDoubleQuotes(URLDecoder.decode(fieldStr[1])));
          }
          else if(enumField.equalsIgnoreCase("NP"))
          {
            gdf.setFieldType("Field Number and Pattern");
            gdf.setFieldNumber(fieldStr[1]);
            String format = URLDecoder.decode(fieldStr[2]);
            gdf.setPattern(getValFromDoubleQuotes(format));
          }
          // Formulas look like "D_1000" or "M_8"; any other prefix leaves the formula fields
          // unset.
          String []formula = formulaeArr[j].split("_");
          
          if(formula[0].equalsIgnoreCase("D"))
          {
            gdf.setFormulaType("Divide By");
            gdf.setFormulaVal(formula[1]);
          }
          else if(formula[0].equalsIgnoreCase("M"))
          {
            gdf.setFormulaType("Multiply By");
            gdf.setFormulaVal(formula[1]);
          }
          j++;
        }
      }
      else if(monType == 3)
      {
        // split takes a regex, so "\\$\\$" matches the literal "$$" that getCommandTokensList puts
        // between repeated values of one option. For example, "-p a -p b" becomes the two patterns
        // a and b, each URL-decoded.
        String[] dataTypeArr = commandDataMap.get("-p").split("\\$\\$");
        for(LogParserGDFDTO gdf : gdfDetails)
        {
          gdf.setSearchPattern(URLDecoder.decode(dataTypeArr[j]));
          j++;
        }
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "setGdfDetails", "", "", "Exception in setting gdf details = " + e);
    }
    return gdfDetails;
  }
  
  /**
   * Returns the text between a leading double quote and the last character, so "\"abc\"" gives
   * abc. Null input, input that does not start with a quote, and a lone quote with no second one
   * all give null. Callers therefore receive null, not the original string, for unquoted values.
   */
  private String getValFromDoubleQuotes(String str)
  {
    int startIndex = -1, endIndex = -1;
    String value = null;

    if(str != null)
    {
      startIndex = str.indexOf("\"");
      if(str.startsWith("\""))
      {
        endIndex = str.lastIndexOf("\"");
        if(endIndex != -1)
        {
          endIndex = str.lastIndexOf("\"");
          if(endIndex != 0)
            value = str.substring(startIndex +1, str.length()-1);
        }
      }
    }
    return value;
  }

  
  /**
   * Turns a URL-encoded delimiter list into flags by searching for each encoded character: %09
   * tab, + or %20 space, %27 single quote, %2C comma, %22 double quote, %5C backslash, %3B
   * semicolon, %3D equals, and a literal dash. Each search is independent, so "%2C%3B" sets both
   * comma and semicolon. A null delimiter sets nothing.
   */
  private void getAndSetDelimiterVal(String delimiter, MonConfigDTO monConfObj)
  {
    if(delimiter != null)
    {
      if(delimiter.indexOf("%09") >= 0)
        monConfObj.setEnableTab(true);
      if(delimiter.indexOf("+") >= 0 || delimiter.indexOf("%20") >= 0)
        monConfObj.setEnableSpace(true);
      if(delimiter.indexOf("%27") >= 0)
        monConfObj.setEnableSingleQuotes(true);
      if(delimiter.indexOf("%2C") >= 0)
        monConfObj.setEnableComma(true);
      if(delimiter.indexOf("%22") >= 0)
        monConfObj.setEnableDoubleQuotes(true);
      if(delimiter.indexOf("%5C") >= 0)
        monConfObj.setEnableBackslash(true);
      if(delimiter.indexOf("%3B") >= 0)
        monConfObj.setEnableSemiColon(true);
      if(delimiter.indexOf("-") >= 0)
        monConfObj.setEnableDash(true);
      if(delimiter.indexOf("%3D") >= 0)
        monConfObj.setEnableEqual(true);
      // Separators not covered by the flags are extracted by
      // MonitorUtils.getDecodeValueForFileSeperators; a non-null result turns on the
      // other-separators option with that value.
      String getFieldSeperatorOtherValue = new MonitorUtils().getDecodeValueForFileSeperators(delimiter);
      if(getFieldSeperatorOtherValue != null && getFieldSeperatorOtherValue.trim() != "")
      {
        monConfObj.setEnablefieldSepOthers(true);        
        monConfObj.setFieldSepOthersVal(getFieldSeperatorOtherValue);
      }        
    }
  }

  //Puts application level values (app name, class path, java home, tier etc.) into the component id map
  private boolean setAppCPJHInstanceVal(ComponentDTO compObj, ApplicationDTO appCPObj, HashMap<String, Object> componentId)
  {
    // Returns true when the type is one of the seven application-level types, so callers know not
    // to treat the component as an option-bearing field. Any other type returns false and leaves
    // the map untouched.
    if(compObj.getType().equals("appName"))
      componentId.put(compObj.getId(), appCPObj.getAppName());
    else if(compObj.getType().equals("classPath"))
      componentId.put(compObj.getId(), appCPObj.getClassPath());
    else if(compObj.getType().equals("javaHome"))
      componentId.put(compObj.getId(), appCPObj.getJavaHome());  
    else if(compObj.getType().equals("excludeAppName"))
      componentId.put(compObj.getId(), appCPObj.getExcludeAppName());  
    else if(compObj.getType().equals("tierName"))
      componentId.put(compObj.getId(), appCPObj.getAnyTier());
    else if(compObj.getType().equals("tierGroup"))
      componentId.put(compObj.getId(), appCPObj.getAnyTierGroup());
    else if(compObj.getType().equals("isProcess"))
      componentId.put(compObj.getId(), appCPObj.getRunProc());
    else
      return false;
    
    return true;
  }

  /**
   * Rebuilds a table whose rows are packed into one option value. The value is split on "$$", each
   * part on the component's row separator, each row on its column separator, and each cell on the
   * key/value separator. A cell without a key is stored as "arg-" plus the label of the column at
   * its position, counting only non-Note columns. Each row becomes a LinkedHashMap with an "id",
   * one entry per column arg and "ui-" dropdown labels, and the list is stored under the table's
   * id.
   */
  private void getAdvanceTableComponentID(ComponentDTO compObj, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    if(compObj.getColumnData() != null)
    {
      ArrayList<LinkedHashMap<String,String>> tableData = new ArrayList<LinkedHashMap<String,String>>();
      
      // With no option for the table's arg, nothing is stored for this component, not even an
      // empty table.
      if(commandDataMap.get(compObj.getArg()) == null)
        return;
      
      String []rowArgValue = rptUtilsBean.split(commandDataMap.get(compObj.getArg()), "$$");
      // The summary gets the raw packed value, before any decoding.
      argValue.append(compObj.getLabel()+"="+commandDataMap.get(compObj.getArg()));
      for(int i = 0; i < rowArgValue.length; i++)
      {
        String[] rowData = rptUtilsBean.split(rowArgValue[i], compObj.getRowSeperator());
        HashMap<String, String> columnData = new HashMap<String, String>();
        ArrayList<String> tableLabel = new ArrayList<String>();
        
        for (int c = 0; c < compObj.getColumnData().size(); c++)//For Table headers
        {
          if(!compObj.getColumnData().get(c).getType().equals("Note"))
             tableLabel.add(compObj.getColumnData().get(c).getLabel());
        }
        
        // Example with row separator ";", column separator "," and key/value separator "=":
        // "a=1,b=2;a=3,b=4" yields rows with id 0 {a=1, b=2} and id 1 {a=3, b=4}. The id restarts
        // at 0 for each "$$" part.
        for (int k = 0; k < rowData.length; k++)//For Table values
        {
          String[] columnValue = rptUtilsBean.split(rowData[k], compObj.getColumnSeperator()); 
         
          //For table data with single args
          
          for(int l = 0; l < columnValue.length; l++)
          {
            String[] dropDownValArr = rptUtilsBean.split(columnValue[l], compObj.getKeyValueSeperator());
            if(dropDownValArr.length > 1)
              columnData.put(dropDownValArr[0], dropDownValArr[1]);
            else
              columnData.put("arg-" + tableLabel.get(l), dropDownValArr[0]);
          }
          LinkedHashMap<String, String> advTableData = new LinkedHashMap<String, String>();
          for(int l = 0; l < compObj.getColumnData().size(); l++)
          {
             ComponentDTO component = compObj.getColumnData().get(l);
             advTableData.put("id", k+"");
             String label = "";
             String argVal = component.getArg();
             // Columns with no arg are looked up under the same "arg-<label>" key used above for
             // unkeyed cells.
             if(argVal.trim().equals("") && !component.getType().equals("Note"))
               argVal = "arg-"+component.getLabel();
             String value = columnData.get(argVal);
             if(value != null && component.getValidationObj().isURLEncode())//If required need to be pass through URL encode
             value = URLDecoder.decode(value);
             advTableData.put(argVal, value);
             
             //Displaying UI label in table
             List<DropDownDTO> dropDown = component.getDropDownList();
             if(dropDown != null)
             {
               String labelVal = "";
               for(int e = 0; e < dropDown.size(); e++)
               {
                 // Matching is case-insensitive; the "ui-" key uses the column's own arg when it
                 // has one.
                 if (dropDown.get(e).getValue().equalsIgnoreCase(value))
                 {
                   labelVal = dropDown.get(e).getLabel();
                   if(component.getArg().equals(""))
                     advTableData.put("ui-"+argVal, labelVal);
                   else
                     advTableData.put("ui-"+component.getArg(), labelVal);
                   break;
                 }  
               } 
             }   
          }
          tableData.add(advTableData);
        }
      }
      componentId.put(compObj.getId(), tableData);
    }
  }
  
  
  /**
   * Dispatches a component by its type string and recovers its value from the option map.
   * Container types hand off to their own methods, which call back here for children, so the
   * recursion follows the JSON tree. Checkbox components are true when their option is present,
   * and tier types only add to the summary. Any other non-fixed type takes the option value
   * itself, URL-decoded when its validation says so and decrypted when it is a password. An empty
   * type is ignored.
   */
  private void getComponentID(ComponentDTO compObj, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    if(!compObj.getType().equals(""))
    {
      if(compObj.getType().equals("RadioButtonGroup"))//for Radio Button
        getRadioComponentID(compObj, commandDataMap, componentId, argValue, appCPObj);
      else if(compObj.getType().equals("Table"))//For Table
      {
        getTableComponentID(compObj, commandDataMap, componentId, argValue, appCPObj);
      }   
      else if(compObj.getType().equals("TableSingleArg"))//For table with single args
        getAdvanceTableComponentID(compObj, commandDataMap, componentId, argValue, appCPObj);
      else if(compObj.getType().equals("FieldSet"))//For FieldSet
        getFieldSetComponentID(compObj, commandDataMap, componentId, argValue, appCPObj);
      else if(compObj.getType().equals("Accordion"))
        getAccordionComponentID(compObj, commandDataMap, componentId, argValue, appCPObj);
      else if(compObj.getType().equals("Dropdown"))//For Dropdown
      {
        getDropDownComponentID(compObj, commandDataMap, componentId, argValue, appCPObj);
      } 
      else if(compObj.getType().equals("tierName"))
        argValue.append(compObj.getLabel()+"="+appCPObj.getAnyTier()+",").append(" ");
      else if(compObj.getType().equals("tierGroup"))
        argValue.append(compObj.getLabel()+"="+appCPObj.getAnyTierGroup()+",").append(" ");
      else if(compObj.getType().equals("Checkbox"))//For Checkbox
      {
        if(commandDataMap.get(compObj.getArg()) != null)
        {
          if(compObj.getType().equals("Checkbox"))
            componentId.put(compObj.getId(), true);
         
          if(compObj.getDependentComp() != null)
            getDependentComponentID(compObj, commandDataMap, componentId, argValue, appCPObj);
          argValue.append(compObj.getLabel()+"="+"true"+",").append(" ");
        }
      } 
      else if(compObj.getType().equals("useMultipleAsSingleValue"))
      {
        String argVal = commandDataMap.get(compObj.getArg());
        if(argVal != null && compObj.getValidationObj().isURLEncode())
          argVal = URLDecoder.decode(argVal);
        if(compObj.getIsQuoteRequired().equals("true"))
          argVal = getValFromDoubleQuotes(argVal);
        HashMap<String, String> quoteCommandDataMap = getCommandTokensList(argVal, new MonConfigDTO());
        if(commandDataMap.get(compObj.getArg()) != null && (compObj.getValue() == null || compObj.getValue().equals("")))
          getDependentComponentID(compObj, quoteCommandDataMap, componentId, argValue, appCPObj);
      }
      else if(!setAppCPJHInstanceVal(compObj, appCPObj, componentId))
      {
        if(commandDataMap.get(compObj.getArg()) != null)
        {
          String argVal = commandDataMap.get(compObj.getArg());
          if(compObj.getValidationObj().isURLEncode())
            argVal = URLDecoder.decode(argVal);
                    
          // Passwords are decrypted and stored for the form but kept out of the summary text.
          if(compObj.getValidationObj().getInputType().equals("password"))
          {
            argVal = monitorUtils.pwdDecrypt(argVal);
          }
          else
          {
            if(!"".equals(compObj.getLabel()))
             argValue.append(compObj.getLabel() + "=");
            argValue.append(argVal + "," +" ");
          }    
          componentId.put(compObj.getId(), argVal);
          // The recovered value is also written back onto the component itself, not only into the
          // id map.
          compObj.setValue(argVal);
        }
      }
    }
  }
  
  
  /**
   * Selects the dropdown entry matching the option value and resolves that entry's dependent
   * components. indexOf compares against a probe DropDownDTO holding only the value, so the lookup
   * follows DropDownDTO's equals. Without a match, one of two fallbacks applies. With no option
   * for the arg, the first entry whose value is itself a present option key is chosen. With an
   * unknown value, the first entry with an empty value, or failing that the first with dependents,
   * is chosen. Exceptions are logged and the partial results are kept.
   */
  private void getDropDownComponentID(ComponentDTO compObj, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    try
    {
      ArrayList<DropDownDTO> dropDownList = compObj.getDropDownList();
      
      String argVal = "";
      if(commandDataMap.get(compObj.getArg()) != null)
      {
        argVal = commandDataMap.get(compObj.getArg()); 
      }
      
      //check for same value
      DropDownDTO dropDownObj = new DropDownDTO();
      dropDownObj.setValue(argVal);
      int indexVal = dropDownList.indexOf(dropDownObj); 
      // A matched entry adds its label, not its raw value, to the summary, giving a piece such as
      // "Mode=Remote, ".
      if(indexVal > -1 && argVal != "")
      {  
        DropDownDTO dropDown = dropDownList.get(indexVal);
        componentId.put(compObj.getId(), argVal);
        argValue.append(compObj.getLabel()+"="+dropDown.getLabel()+",").append(" ");
        //If dependent comp exist then set argument for that
        if(dropDown.getDependentComp() != null)
          getDropDownDependCompID(dropDown, compObj.getArg() , commandDataMap, componentId, argValue, appCPObj);
      }  
      else            
      {
        for(int d = 0; d < dropDownList.size(); d++)//for null option to set default
        {  
          DropDownDTO dropDown = dropDownList.get(d);
          // This branch handles dropdowns whose entries are option keys. An entry with value "-r"
          // is selected when the command contains -r, and its dependents then inherit "-r" as
          // their arg.
          if(argVal.equals(""))
          {
            if(commandDataMap.get(dropDown.getValue()) != null)
            {         
              String value = commandDataMap.get(dropDown.getValue());
              componentId.put(compObj.getId(), dropDown.getValue());
              if(dropDown.getDependentComp() != null)
                getDropDownDependCompID(dropDown, dropDown.getValue(), commandDataMap, componentId, argValue, appCPObj);
              break;
            }  
            else
            { 
              // Until an entry matches, the id holds an empty selection; a later match overwrites
              // it.
              componentId.put(compObj.getId(), "");
            }  
          }
          else
          {
            // An unmatched non-empty value goes to the first entry with an empty value, whose
            // dependents then read the same option.
            if(dropDown.getValue().equals(""))//when value = ''
            {  
              if(dropDown.getDependentComp() != null)//If dependent comp exist then set argument for that
                getDropDownDependCompID(dropDown, compObj.getArg(), commandDataMap, componentId, argValue, appCPObj);
              componentId.put(compObj.getId(), "");
              argValue.append(compObj.getLabel());
              break;
            }  
            else//when value != ''
            {  
              if(dropDown.getDependentComp() != null )
              {
                argValue.append(compObj.getLabel()+"="+ dropDown.getLabel() +",");
                getDropDownDependCompID(dropDown, compObj.getArg(), commandDataMap, componentId, argValue, appCPObj);
                componentId.put(compObj.getId(), dropDown.getValue());
                break;
              }  
            }   
         }  
        }           
      }  
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getDropDownComponentID", "", "", "Exception in getting component id = " + e);
    }
  }
  
  
  /**
   * Resolves each dependent of the chosen entry through getComponentID. A dependent with no arg of
   * its own takes the given key, and the change is made on the component itself. Accordion
   * dependents are left as they are.
   */
  private void getDropDownDependCompID(DropDownDTO dropDownObj, String label, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    //check for dependent comp
    for (int m = 0; m < dropDownObj.getDependentComp().size(); m++) 
    {
      ComponentDTO depComp = (ComponentDTO) dropDownObj.getDependentComp().get(m);
      if(!depComp.getType().equalsIgnoreCase("Accordion"))
      {
        if(depComp.getArg() == null || depComp.getArg().equals(""))
          depComp.setArg(label);
      }
      getComponentID(depComp, commandDataMap, componentId, argValue, appCPObj);
    }
  }
  
  /**
   * Adds the accordion label to the summary whenever it has dependents. It resolves those
   * dependents with getDependentComponentID only when the accordion has no value of its own.
   */
  private void getAccordionComponentID(ComponentDTO compObj, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    if(compObj.getDependentComp() != null)
    {
      argValue.append(compObj.getLabel()+" ");
      if(compObj.getValue() == null || compObj.getValue().equals(""))
        getDependentComponentID(compObj, commandDataMap, componentId, argValue, appCPObj); 
    }
        
  }
  
  /**
   * Handles two layouts. With a value such as "h:Host,p:Port", the option value "h:abc,p:80" is
   * split into key:value pairs, and the n-th non-NewLine dependent gets the pair whose key is the
   * n-th key in the value. For example, dependents Host, NewLine and Port get abc and 80, and the
   * summary gains "Label: Host=abc, Port=80, ". Without a value, the dependents read the option
   * map directly. Their pieces are collected separately, so the fieldset label is added only when
   * something was found.
   */
  private void getFieldSetComponentID(ComponentDTO compObj, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    StringBuilder fieldSetval = new StringBuilder();
    if(compObj.getDependentComp() != null)
    {
      if(compObj.getValue() != null && !compObj.getValue().equals(""))
      {
        if(commandDataMap.get(compObj.getArg()) == null)
          return;
        
        String fieldIds[] = compObj.getValue().split(",");
        HashMap<Integer, String> indexedInputMap = new HashMap<Integer, String>();
        
        for(int index = 0; index < fieldIds.length; index++)
        {
          String[] key = rptUtilsBean.split(fieldIds[index], ":");
          indexedInputMap.put(index, key[0]);
        }
        
        String [] argKeyValue = rptUtilsBean.split(commandDataMap.get(compObj.getArg()),",");
        HashMap<String, String> inputMap = new HashMap<String, String>();
        
        for(int argCount = 0; argCount < argKeyValue.length; argCount++)
        {
          String[] str = rptUtilsBean.split(argKeyValue[argCount], ":");
          // Each option pair needs a colon; a pair without one throws
          // ArrayIndexOutOfBoundsException, which propagates to the caller's handler.
          inputMap.put(str[0], str[1]);
        }
        
        
        int count = 0;
        ComponentDTO depComp = null;
        
        for(int m = 0; m < compObj.getDependentComp().size(); m++)
        {
          depComp = (ComponentDTO)compObj.getDependentComp().get(m);
          if(depComp.getType() != null && depComp.getType().equalsIgnoreCase("NewLine"))
            continue;
          
          String mapKey = indexedInputMap.get(count);
          String mapVal = "";
          if(inputMap.get(mapKey) != null) 
          {
            mapVal = inputMap.get(mapKey);
            componentId.put(depComp.getId(), mapVal);
            fieldSetval.append(depComp.getLabel() + "="+mapVal+",").append(" ");
          } 
          count++;
        }
      }
      else
      {
        getDependentComponentID(compObj, commandDataMap, componentId, fieldSetval, appCPObj);
      }
      if(fieldSetval.length() > 0)
      {
        argValue.append(compObj.getLabel()+": "+ fieldSetval.toString());
      }
    }   
  }
 
  /**
   * Rows in the option value are separated by "$$", cells by ",", and key from value by ":"; an
   * unkeyed cell is stored under its position. Each column takes the cell under its arg, or
   * failing that the cell at its own index, then URL-decodes and strips single quotes as the
   * column's settings ask. For "host:a,port:1$$host:b,port:2" with columns Host and Port, the
   * table holds two maps with ids 0 and 1, and the summary gains "Label: Host=a Port=1, Host=b
   * Port=2".
   */
  private void getTableComponentID(ComponentDTO compObj, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    StringBuilder tableValue = new StringBuilder();
    if(compObj.getColumnData() != null)
    {
      ArrayList<HashMap<String,String>> tableList = new ArrayList<HashMap<String,String>>();
      
      // No option for the table's arg leaves the component out of the map.
      if(commandDataMap.get(compObj.getArg()) == null)
        return; 
      //getting row value
      String[] rowValueArr = rptUtilsBean.split(commandDataMap.get(compObj.getArg()), "$$");
      for(int i = 0; i < rowValueArr.length; i++)
      {
        //getting key value pairs for every row
        String[] keyValue = rptUtilsBean.split(rowValueArr[i], ",");
        HashMap<String, String> hm = new HashMap<String, String>();
        for(int j = 0; j < keyValue.length; j++)
        {
          //getting key and values from pairs
          String[] keyValueArr = rptUtilsBean.split(keyValue[j], ":");   
          if(keyValueArr.length > 1)
            hm.put(keyValueArr[0], keyValueArr[1]);
          else
            hm.put(j+"", keyValueArr[0]);
        }
        
        HashMap<String, String> tableData = new HashMap<String, String>();
        if(i > 0)
          tableValue.append(", ");
        for(int k = 0; k < compObj.getColumnData().size(); k++)
        {
          ComponentDTO component = compObj.getColumnData().get(k);
          tableData.put("id", i+"");
          String arg = component.getArg();
          String value = hm.get(arg);
          
          if(value == null)
            value = hm.get(k+"");
                    
          if(value != null && component.getValidationObj().isURLEncode())//If required need to be pass through URL encode
            value = URLDecoder.decode(value);
          // getValueForIsQuoteReq returns null for a value not wrapped in single quotes, so such a
          // column is stored as null.
          if(component.getIsQuoteRequired().equals("true"))
           value = getValueForIsQuoteReq(value);
          tableData.put(component.getArg(), value);
          
          //Displaying UI label in table
          List<DropDownDTO> dropDown = component.getDropDownList();
          if(dropDown != null)
          {
            String labelVal = "";
            for(int j = 0; j < dropDown.size(); j++)
            {
              if (dropDown.get(j).getValue().equalsIgnoreCase(value))
              {
                labelVal = dropDown.get(j).getLabel();
                tableData.put("ui-"+component.getArg(), labelVal);
                break;
              }  
            } 
          }   
          tableValue.append(component.getLabel()+"="+value);
          if(k < compObj.getColumnData().size()-1)
            tableValue.append(" ");
        }
        tableList.add(tableData);
      }
      if(tableValue.length() > 0)
      {
        argValue.append(compObj.getLabel()+": "+ tableValue);
      }
      componentId.put(compObj.getId(), tableList);
    }   
  }
 
  /**
   * Runs getComponentID for each dependent, skipping NewLine and untyped entries. A dependent
   * without its own arg inherits the parent's arg, so a group of fields can share one option; the
   * assignment is made on the dependent component itself.
   */
  private void getDependentComponentID(ComponentDTO compDTO, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    for (int m = 0; m < compDTO.getDependentComp().size(); m++) 
    {
      ComponentDTO depComp = (ComponentDTO) compDTO.getDependentComp().get(m);
      if(depComp.getType().equals("NewLine") || depComp.getType().equals(""))
        continue;
      if(depComp.getArg() == null || depComp.getArg().equals(""))
        depComp.setArg(compDTO.getArg());
      getComponentID(depComp, commandDataMap, componentId, argValue, appCPObj);
    }
  }
  
  /**
   * Marks the radio group with the value of each item whose option matches. An item value
   * beginning with "-" is an option key and matches whenever that key is present. Any other value
   * matches only when it equals the option value. If several items match, the last one written to
   * the map wins, though each adds to the summary and resolves its dependents.
   */
  private void getRadioComponentID(ComponentDTO compObj, HashMap<String, String> commandDataMap, HashMap<String, Object> componentId, StringBuilder argValue, ApplicationDTO appCPObj)
  {
    if(compObj.getItems() != null)
    {
      for (int i = 0; i < compObj.getItems().size(); i++) 
      {
        ComponentDTO item = (ComponentDTO) compObj.getItems().get(i);
        if(item.getType() != null && item.getType().equalsIgnoreCase("NewLine"))
          continue;
        String args = item.getArg().trim();
        if(commandDataMap.get(args) != null)
        {
          if(item.getValue().startsWith("-") || commandDataMap.get(args).equals(item.getValue()))
          {
            componentId.put(compObj.getId(), item.getValue());
            if(item.getValue().startsWith("-"))
              argValue.append(item.getLabel()+"=");
            else
              argValue.append(item.getLabel()+"="+item.getValue());
            if(item.getDependentComp() != null)
              getDependentComponentID(item, commandDataMap, componentId, argValue, appCPObj);
          }  
        }  
      }
    }
  }
  
  /**
   * Parses the command options into a map of option keys and their values.
   */
  public HashMap<String, String> getCommandTokensList(String command, MonConfigDTO monConfObj)
  {
    Log.debugLogAlways(className, "getCommandTokensList", "", "", "Method called, Command data line = " +command);
    // Works in two passes. First the space-split tokens are rejoined where a value was wrapped in
    // double quotes, dropping the quotes; then tokens are paired as key and value. For example, -a
    // "x y" -b yields the tokens -a, x y and -b, and the map {-a=x y, -b=}. Repeated keys are
    // joined with "$$", so -p a -p b gives {-p=a$$b}. Any exception returns null, which callers
    // treat as unparsable options.
    try
    {
      ArrayList<String> argList = new ArrayList<String>();
      String[] argsArray = rptUtilsBean.strToArrayData(command, " ");
      boolean valueInQuotes = false;
      String tempStr = "";

      for (int i = 0; i < argsArray.length; i++) 
      {
        int indexOfTwoQuots = -1, indexOfQuot = -1;
        
        indexOfTwoQuots = argsArray[i].indexOf("\"");
        
        // A token starting with a quote is either a whole quoted word, where "\"x\"" gives x, or
        // the start of a quoted run when its only quote is the first character. Later tokens then
        // continue the run until one containing a quote closes it.
        if(argsArray[i].startsWith("\""))
        {
          indexOfQuot = argsArray[i].lastIndexOf("\"");
          if(indexOfQuot != -1)
          {
            indexOfQuot = argsArray[i].lastIndexOf("\"");
            if(indexOfQuot != 0)
              tempStr = argsArray[i].substring(indexOfTwoQuots +1, argsArray[i].length()-1);
            else
            {
              valueInQuotes = true;
              tempStr = argsArray[i].substring(1);
            }
          }
        }  
        else if(indexOfTwoQuots != -1)
        {
          if (valueInQuotes == false) 
          {
            valueInQuotes = true;
            tempStr = argsArray[i].substring(indexOfTwoQuots+1, argsArray[i].length());
          } 
          else 
          {
            valueInQuotes = false;
            tempStr += " " + argsArray[i].substring(0, indexOfTwoQuots);
          }
        } 
        else {
          if (valueInQuotes == false) {
            tempStr = argsArray[i];
          } else {
            tempStr += " " + argsArray[i];
          }
        }

        // Tokens inside an open quoted run are only accumulated; the joined value is added once
        // the closing token arrives. A run that is never closed adds nothing.
        if (valueInQuotes == false)
          argList.add(tempStr);
      }
      Log.debugLogAlways(className, "getCommandTokensList", "", "", "Number of tokens = " +argList.size()+ " Command tokens = " + argList);

      HashMap<String, String> commandDataMap = new HashMap<String, String>();

      // Keys are dash tokens at even positions. A key followed by another key, or standing last,
      // gets an empty value, and i-- shifts the pairing by one so the next key lands on an even
      // index: -x -y v gives {-x=, -y=v}. A non-dash token at a key position is skipped together
      // with the token after it.
      for (int i = 0; i < argList.size(); i = i + 2)
      {
        if (argList.get(i).startsWith("-"))
        {
          if((argList.size()-1) == i || argList.get(i + 1).startsWith("-"))//if no value for key then setting empty for that key and for value also
          {
            commandDataMap.put(argList.get(i), "");
            i--;
          }
          else
          {
            if(commandDataMap.get(argList.get(i)) != null)
            {
              String tempVal = commandDataMap.get(argList.get(i));
              commandDataMap.put(argList.get(i), tempVal+"$$"+argList.get(i+1));
            }
            else
              commandDataMap.put(argList.get(i), argList.get(i + 1));
          }
        }    
      }
      // If no dash options were found, the command is read as "/name:value" tokens instead. These
      // are stored under keys such as "/host:" with the part after the colon as the value, and a
      // "name: value " summary replaces monConfObj's options.
      if(commandDataMap.size() > 0)
        return commandDataMap;
      else
      {
        boolean isOption = false;
        String args = "";
        for(int j = 0; j < argList.size(); j++)
        {
          String []arg = (rptUtilsBean.split(argList.get(j), ":"));
          if(arg.length > 1 && arg[0].startsWith("/"))
          {
            isOption = true;
            args = args+arg[0] +": "+arg[1]+" ";
            commandDataMap.put(arg[0] +":", arg[1]);
          }
        }
        
        // When no tokens survived the first pass, the raw space-split array is used instead,
        // splitting each token at its first colon and stripping surrounding double quotes from the
        // value.
        if(argList.size() == 0)//if no token then us array data
        {
          for(int i = 0; i < argsArray.length; i++)
          {
            String []arg = (argsArray[i].split(":", 2));
            if(arg.length > 1 && arg[0].startsWith("/"))
            { 
              isOption = true;
              int indexOfQuot = -1;
              indexOfQuot = arg[1].indexOf("\"");
              int indexOfQuot1 = -1, indexOfQuot2 = -1;
              if(indexOfQuot != -1 && arg[1].startsWith("\""))
              {
                indexOfQuot1 = arg[1].lastIndexOf("\"");
                if(indexOfQuot1 != -1)
                {
                  indexOfQuot2 = argsArray[i].lastIndexOf("\"");
                  if(indexOfQuot2 != 0)
                    arg[1] = arg[1].substring(indexOfQuot +1, arg[1].length()-1);
                };
              }
              args = args+arg[0] +": "+arg[1]+" ";
              commandDataMap.put(arg[0] +":", arg[1]);
            }
          } 
        } 
        
        if(isOption)
        {
           monConfObj.setOptions(args);
        }  
      }
      return commandDataMap;
    }
    catch (Exception e)
    {
      Log.errorLog(className, "getCommandTokensList", "", "", "Exception in getCommandTokensList() -" +e);
      return null;
    }
  }
  
  
  /**
   * Single-quote counterpart of getValFromDoubleQuotes: "'abc'" gives abc, while null, unquoted
   * input or a lone quote give null.
   */
  private String getValueForIsQuoteReq(String str)
  {
    int endIndex = -1;
    String value = null;
    if(str != null)
    {
      if(str.startsWith("'"))
      {
        endIndex = str.lastIndexOf("'");
        if(endIndex != -1)
        {
          endIndex = str.lastIndexOf("'");
          if(endIndex != 0)
            value = str.substring(str.indexOf("'") +1, str.length()-1);
        }
      }
    }
    return value;
  }

  /**
   * Flattens MonitorConfigurationUtility.standardMonMap into a map from monitor name to form JSON
   * file name across all its groups; if a name appears in more than one group, the last one
   * iterated wins.
   */
  private HashMap<String, String> getDrivenJsonByMon()
  {
    HashMap<String, String> drivenJsonMap = new HashMap<String, String>();
    
    for(Map.Entry<String, ArrayList<MonitorsDTO>> entry : MonitorConfigurationUtility.standardMonMap.entrySet())
    {
      ArrayList<MonitorsDTO> stdMonList = entry.getValue();
      for(int i = 0; i < stdMonList.size(); i++)
      {
        drivenJsonMap.put(stdMonList.get(i).getMonName(), stdMonList.get(i).getDrivenJsonName());
      }
    }
    return drivenJsonMap;
  }
  
  /**
   * Lists every application of every server for the monitors under one monType key, as
   * ServerInfoDTO rows with server, monitor name, form JSON and a readable argument string.
   * readMJson's result is read as a map from monType key to monitor name to config; an unknown key
   * gives an empty list. Types 0 and 4 summarise their form components as getMonConfigurationData
   * does, type 6 uses the custom-monitor labels, and types 1, 2, 3, 5 and 8 show monitor and
   * instance names. Exceptions end the scan and return the rows built so far.
   */
  public ArrayList<ServerInfoDTO> getTierServerDetails(String testRun, String loginId, String monType, String name, String loggedInUser, byte entityType, String loggedInUserId)
  {
    ArrayList<ServerInfoDTO> serverList = new ArrayList<ServerInfoDTO>();
    try
    {
      MonitorUtility monUtility = new MonitorUtility();
      HashMap<String, HashMap<String, MonitorConfDTO>> monConf = monUtility.readMJson(testRun, loginId , name, loggedInUser, entityType, null);
      
      HashMap<String, MonitorConfDTO> standardMonData = null;
      
      if(monConf.get(monType) != null)
       standardMonData = monConf.get(monType); 
      
      if(standardMonData == null)
        return serverList;
      HashMap<String, String> drivenJsonMap = getDrivenJsonByMon();
      
      for(Map.Entry<String, MonitorConfDTO> entry : standardMonData.entrySet())
      {
        String monName = entry.getKey();
        MonitorConfDTO monitorConfObj = standardMonData.get(monName);
        ArrayList<ServerConfDTO> serverDTOList = monitorConfObj.getServerDTOList();
        if (serverDTOList == null)
          continue;
        // Monitors missing from the standard map get a null JSON name, except "Get Log File",
        // which is fixed to GetLogFile.json.
        String drivenJsonName =  drivenJsonMap.get(monName);
        if(monName.equals("Get Log File"))
          drivenJsonName = "GetLogFile.json";
       
        for(int i = 0; i < serverDTOList.size(); i++)
        {
          ServerConfDTO serverConfObj = serverDTOList.get(i);
          ArrayList<ApplicationDTO> appDTOList = serverConfObj.getAppDTOList();
          for(int j = 0; j < appDTOList.size(); j++)
          {
            ServerInfoDTO serverInfoObj = new ServerInfoDTO();
            ApplicationDTO appCPObj = appDTOList.get(j);
            serverInfoObj.setServerName(serverConfObj.getServerName());
            serverInfoObj.setMonName(monName);
            serverInfoObj.setMenuDriveJson(drivenJsonName);
            serverInfoObj.setMonType(monitorConfObj.getMonType());
            
            // An application named "default" gets no AppName argument; for the types handled
            // below, this argument is replaced by their own summary.
            if(!appCPObj.getAppName().equals("default"))
              serverInfoObj.setArgs("AppName = "+appCPObj.getAppName());
            
            MonConfigDTO monConfObj = new MonConfigDTO();
            HashMap<String, String> commandDataMap = getCommandTokensList(appCPObj.getOptions(), monConfObj);          
            //For standard mon
            if(monitorConfObj.getMonType() == 0 || monitorConfObj.getMonType() == 4)
            {
              List<ComponentDTO> compList = getComponentList(testRun, loginId , drivenJsonName, monType, monName, name, loggedInUser, entityType, loggedInUserId, monitorConfObj.getMonType());
              //creating the map of args
              StringBuilder argValue = new StringBuilder(); 
              HashMap<String, Object> componentIdMap = new HashMap<String,Object>();
              
              // Same component walk as in getMonConfigurationData, but the resulting
              // componentIdMap is kept only on a local MonConfigDTO; only the summary string
              // reaches the ServerInfoDTO.
              for(int c = 0; c < compList.size(); c++)
              {
                ComponentDTO compObj = compList.get(c);

                if(compObj.getType().equals("instanceName"))
                  componentIdMap.put(compObj.getId(), serverConfObj.getInstanceName());
                else if(compObj.getType().equals("logName"))
                  componentIdMap.put(compObj.getId(), serverConfObj.getMonName());
                //Setting values of direct type
                else if(!setAppCPJHInstanceVal(compObj, appCPObj, componentIdMap))//setting app, cp, jh to component id
                  getComponentID(compObj, commandDataMap, componentIdMap, argValue, appCPObj);
              }
              
              if(!serverConfObj.getExcludeTier().trim().equals(""))
              {
                String []exTierArr = serverConfObj.getExcludeTier().trim().split(",");
                StringBuilder exTier = new StringBuilder();
                for(int k = 0; k < exTierArr.length; k++)
                {
                  String tierName = exTierArr[k];
                  if(tierName.startsWith("$P:"))
                    tierName = tierName.substring(3);
                  if(exTier.length() == 0)
                    exTier.append(tierName);
                  else
                    exTier.append(",").append(tierName);
                }
                argValue.append("Exclude Tier="+exTier.toString());
              }
              
              if(!serverConfObj.getExcludeServer().trim().equals(""))
              {
                String []exServerArr = serverConfObj.getExcludeServer().trim().split(",");
                StringBuilder exServer = new StringBuilder();
                for(int k = 0; k < exServerArr.length; k++)
                {
                  String serverNm = exServerArr[k];
                  if(serverNm.startsWith("$P:"))
                    serverNm = serverNm.substring(3);
                  if(exServer.length() == 0)
                    exServer.append(serverNm);
                  else
                    exServer.append(",").append(serverNm);
                }
                argValue.append("Exclude Server="+exServer.toString());
              }
              monConfObj.setCompValWithId(componentIdMap);
              String args = argValue.toString().trim();
              if(!args.equals("") && args.charAt(args.length()-1) == ',')
                args = args.substring(0, args.length()-1);
              serverInfoObj.setArgs(args);
            }
            
            if(monitorConfObj.getMonType() == 6)//For Custom Monitor
            {
              monConfObj.setMetaData(appCPObj.getMetaData());
              String args = setArgumentsForCustomMon(monConfObj, commandDataMap);
              serverInfoObj.setArgs(args); 
            }
            
            if(monitorConfObj.getMonType() == 2 || monitorConfObj.getMonType() == 3 || monitorConfObj.getMonType() == 5 || monitorConfObj.getMonType() == 8 || monitorConfObj.getMonType() == 1)
            {
             // Type 8 rows show the monitor name with " (Log Metric Monitor)" appended.
             if(monitorConfObj.getMonType() == 8)//for log metric mon
               serverInfoObj.setMonName(monName + " (" + "Log Metric Monitor" + ")");
              String args = "Monitor Name="+serverConfObj.getMonName();;
              // Instance Name is added only when the server has a non-empty instance name.
              if(!serverConfObj.getInstanceName().equals(""))
                args += ", Instance Name="+serverConfObj.getInstanceName();
              serverInfoObj.setArgs(args);
            }
            serverList.add(serverInfoObj);
          } 
        }
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getTierServerDetails", "", "", "Exception in getTierServerDetails() -" + e);
    }
    return serverList;
  }

  public static void main(String args[])
  {
  }
 
  /**
   * Reads SNMP_INP_FILE_PATH plus "cm_cav_snmp_<gdfName>.inp", one metric per line with fields
   * separated by "|". Fields 0 to 4, 11 and 12 are copied, so each line needs at least 13 fields,
   * and rows are numbered from 1. The DTO's GDF details are set only after the whole file is read,
   * so a missing file or a short line is logged and leaves them unset.
   */
  private void setCustomGDFDetails(MonConfigDTO monConfObj)
  {
    String filePath = MonConstants.SNMP_INP_FILE_PATH + "cm_cav_snmp_" + monConfObj.getGdfName()+ ".inp";
    try
    {  
      File file = new File(filePath);
      FileReader fr = new FileReader(file);
      BufferedReader br = new BufferedReader(fr);
      
      String data = "";
      String[] gdfData;
      List<LogParserGDFDTO> gdfDetailList = new ArrayList<LogParserGDFDTO>();
      int i = 0;
      while((data = br.readLine())!= null)
      {
        gdfData = rptUtilsBean.split(data,"|");
        LogParserGDFDTO lGdfDTO = new LogParserGDFDTO();
        lGdfDTO.setOid(gdfData[0]);
        lGdfDTO.setType(gdfData[1]);
        lGdfDTO.setRel(gdfData[2]);
        lGdfDTO.setFormulae(gdfData[3]);
        lGdfDTO.setfVal(gdfData[4]);
        lGdfDTO.setGrN(gdfData[11]);
        lGdfDTO.setGrphDesc(gdfData[12]);
        
        lGdfDTO.setId(i + 1);
        gdfDetailList.add(i, lGdfDTO);
        i++;
      }
      monConfObj.setGdfDetails(gdfDetailList);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "setCustomGDFDetails", "", "", "Exception in setting custom gdf details = " + e);
    }
  }
 
  /**
   * Builds a summary such as "Snmp Host = h Community = c" from the known option keys. The map is
   * a HashMap, so the pieces appear in its iteration order, not in command order, and unknown keys
   * are ignored.
   */
  private String setArgumentsForCustomMon(MonConfigDTO monConfObj, HashMap<String, String> commandDataMap)
  {
    String args = "";
    for(Map.Entry<String, String> entry : commandDataMap.entrySet())
    {
      String key = entry.getKey();
      if(key.equals("-s"))
        args = args + "Snmp Host = " + entry.getValue();
      if(key.equals("-c"))
        args = args + " Community = " + entry.getValue();
      if(key.equals("-u"))
        args = args + " User = " + entry.getValue();
      if(key.equals("-l"))
        args = args + " Security Level = " + entry.getValue();
      if(key.equals("-a"))
        args = args + " Auth Protocol = " + entry.getValue();
      if(key.equals("-v"))
        args = args + " Version = " + entry.getValue();
      if(key.equals("-A"))
        args = args + " Auth Protocol = " + entry.getValue();
      if(key.equals("-x"))
        args = args + " Encrypt Protocol = " + entry.getValue();
      if(key.equals("-X"))
        args = args + " Private Params = " + entry.getValue();
      if(key.equals("-i"))
        args = args + " Interval = " + entry.getValue();
      if(key.equals("-V"))
        args = args + " Instance name = " + entry.getValue();  
    }
    return args;
  }
  
  /**
   * Parses the options of the template config that readCustomMonConf returns and hands back the
   * option map. With several applications, each parse replaces the previous map, so the last
   * application's options are returned. With none, or when reading the template throws, the result
   * is null.
   */
  public HashMap<String, String> getDefaultValuesForDeployment(String testRun, String loginId, int monType, byte entityType)
  {
    String methodName = "getDefaultValuesForDeployment";
    HashMap<String, String> commandDataMap = null;
    try
    {
      MonitorUtility monUtility = new MonitorUtility();
      MonitorConfDTO customMonConf = monUtility.readCustomMonConf(testRun, loginId , monType, entityType);
      MonConfigDTO monConfObj = new MonConfigDTO();
      ArrayList<ServerConfDTO> serConf = customMonConf.getServerDTOList();
      for(int i = 0; i < serConf.size(); i++)
      {
        ServerConfDTO serConfDTO = serConf.get(i);
        for(int j = 0; j < serConfDTO.getAppDTOList().size(); j++)
        {
          ApplicationDTO appDTO = serConfDTO.getAppDTOList().get(j);
          commandDataMap =  getCommandTokensList(appDTO.getOptions(), monConfObj);
          // For type 14 the --dbQuery value is URL-decoded in place. When --dbQuery is missing,
          // URLDecoder.decode throws on null, and the catch returns the map parsed so far,
          // undecoded.
          if(monType == 14)
            commandDataMap.put("--dbQuery", URLDecoder.decode(commandDataMap.get("--dbQuery")));
        }
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, methodName, "", "", "Exception occurred in getting default values = " + e);
    }
    return commandDataMap;
  }
  
  /**
   * Turns "--" options into a RemoteConnectionDTO, an AdvSettings and a ", Key = value" summary
   * for the edit form. Password-like options are decrypted into the DTO but never shown in the
   * summary. The three objects are stored on monConfObj after each entry, so whatever was gathered
   * before a failure, such as a non-numeric port, stays on monConfObj.
   */
  private void setCmdDeploymentDataAtEdit(MonConfigDTO monConfObj, HashMap<String, String> commandDataMap)
  { 
    String args = "";
    try
    {
      RemoteConnectionDTO remoteConnObj = new RemoteConnectionDTO();
      AdvSettings advSettingObj = new AdvSettings();  
      for(Map.Entry<String, String> entry : commandDataMap.entrySet())
      {
        String key = entry.getKey();
        if(key.equals("--monType"))
          args = args + ", Monitor Type = " + entry.getValue();
        if(key.equals("--respType"))
          args = args + ", Output Type = " + entry.getValue();
        if(key.equals("--remoteHost"))
        {
          args = args + ", Host = " + entry.getValue();
          remoteConnObj.setHost(entry.getValue());
        }
        if(key.equals("--remotePort"))
        {
          args = args + ", Port = " + entry.getValue();
          // Ports are parsed as long; a non-numeric value throws NumberFormatException, and the
          // loop ends in the catch.
          remoteConnObj.setPort(Long.parseLong(entry.getValue()));
        }
        if(key.equals("--remoteUser"))
        {
          args = args + ", Username = " + entry.getValue();
          remoteConnObj.setUser(entry.getValue());
        }
        if(key.equals("--remotePwd"))
          remoteConnObj.setPwd(monitorUtils.pwdDecrypt(entry.getValue()));
        if(key.equals("--privateKey"))
        {
          args = args + ", Private Key = " + entry.getValue();
          remoteConnObj.setPrvKey(entry.getValue());
        }
        if(key.equals("--passphrase"))
        {
          remoteConnObj.setPassphrase(monitorUtils.pwdDecrypt(entry.getValue()));
        }
        if(key.equals("--publicKey"))
        {
          args = args + ", Public Key = " + entry.getValue();
          remoteConnObj.setPubKey(entry.getValue());
        }
        if(key.equals("--proxyHost"))
        {
          args = args + ", Proxy Host = " + entry.getValue();
          remoteConnObj.setpHost(entry.getValue());
        }
        if(key.equals("--proxyPort"))
        {
          args = args + ", Proxy Port = " + entry.getValue();
          remoteConnObj.setpPort(Long.parseLong(entry.getValue()));
        }
        if(key.equals("--proxyUser"))
        {
          args = args + ", Proxy Username = " + entry.getValue();
          remoteConnObj.setpUser(entry.getValue());
        }
        if(key.equals("--proxyPwd"))
          remoteConnObj.setProxyPwd(monitorUtils.pwdDecrypt(entry.getValue()));
        if(key.equals("--remoteTierUI"))
        { 
          // When the value is "ct", the remote tier comes from the -T option rather than from this
          // value.
          if(entry.getValue().equals("ct"))
          {
           remoteConnObj.setrT(commandDataMap.get("-T"));
          }  
          else
            remoteConnObj.setrT(entry.getValue());
          
          args = args + ", Remote Tier = " + remoteConnObj.getrT();
        }
        if(key.equals("--remoteServerUI"))
        {
          args = args + ", Remote Server = " + entry.getValue();
          remoteConnObj.setrS(entry.getValue());
        }
        if(key.equals("--server"))
        {
          args = args + ", Server display name = " + entry.getValue();
          remoteConnObj.setrSDpName(entry.getValue());
        }
        if(key.equals("--maxRetryCount"))
        {
          args = args + ", Retry count = " + entry.getValue();
          advSettingObj.setrCount(Integer.parseInt(entry.getValue()));
        }
        if(key.equals("--interval"))
        {
          args = args + ", Sample interval = " + entry.getValue();
          advSettingObj.setInterval(Long.parseLong(entry.getValue()));
        }
        if(key.equals("--vecPersistTime"))
        {
          args = args + ", Vector persist time = " + entry.getValue();
          advSettingObj.setDelVecCount(Integer.parseInt(entry.getValue()));
        }
        if(args.startsWith(","))
          args = args.replace(",", "");
        
        monConfObj.setArguments(args);
        monConfObj.setAdv(advSettingObj);
        monConfObj.setrCon(remoteConnObj);
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "setCmdDeploymentDataAtEdit", "", "", "Exception occurred in setting values at edit in deployment ui = " + e);
    }
  }
  
  /**
   * Same approach as the command deployment edit, for database options. --host and --server are
   * read only when --remoteServerUI is present. --sid is labelled SID when --authMode is "0" and
   * Service Name otherwise. --connParams "a=1;b=2" becomes two pattern/value entries with ids 0
   * and 1.
   */
  private void setDBDeploymentDataAtEdit(MonConfigDTO monConfObj, HashMap<String, String> commandDataMap)
  {
    String args = "";
    try
    {
      RemoteConnectionDTO remoteConnObj = new RemoteConnectionDTO();
      AdvSettings advSettingObj = new AdvSettings();
      
      boolean remoteConn = false;
      if(commandDataMap.containsKey("--remoteServerUI")){
        remoteConn = true;
      }
      for(Map.Entry<String, String> entry : commandDataMap.entrySet())
      {
        String key = entry.getKey();
        
        if(remoteConn) //for remote connection
        {
          if(key.equals("--host"))
          {
            args = args + ", DB Host IP = " + entry.getValue();
            remoteConnObj.setHost(entry.getValue());
          }
          if(key.equals("--server"))
          {
            args = args + ", DB display name = " + entry.getValue();
            remoteConnObj.setrSDpName(entry.getValue());
          }
        }
        if(key.equals("--authMode"))
        {
          args = args + ", Auth = " + entry.getValue();
          remoteConnObj.setAuth(entry.getValue());
        }
        if(key.equals("--sid"))
        {
          String sidUI = commandDataMap.get("--authMode");
          if(!sidUI.equals("")){
            if(sidUI.equals("0"))
              args = args + ", SID = " + entry.getValue();
            else
              args = args + ", Service Name = " + entry.getValue();
          }  
            
          remoteConnObj.setSid(entry.getValue());
        }
        if(key.equals("--port"))
        {
          args = args + ", port = " + entry.getValue();
          remoteConnObj.setPort(Long.parseLong(entry.getValue()));
        }
        if(key.equals("--user"))
        {
          args = args + ", Username= " + entry.getValue();
          remoteConnObj.setUser(entry.getValue());
        }
        if(key.equals("--pwd"))
          remoteConnObj.setPwd(monitorUtils.pwdDecrypt(entry.getValue()));
        if(key.equals("--dbName"))
        {
          args = args + ", Database name= " + entry.getValue();
          remoteConnObj.setDbName(entry.getValue());
        }
       if(key.equals("--truststoreFile"))
        {
          args = args + ", Trust Store File path= " + entry.getValue();
          remoteConnObj.setTsf(entry.getValue());
        }
        if(key.equals("--truststorePwd"))
          remoteConnObj.setTsp(monitorUtils.pwdDecrypt(entry.getValue()));
       if(key.equals("--keystoreFile"))
        {
          args = args + ", Key Store File path= " + entry.getValue();
          remoteConnObj.setKsf(entry.getValue());
        }
        if(key.equals("--keystorePwd"))
          remoteConnObj.setKsp(monitorUtils.pwdDecrypt(entry.getValue()));
        if(key.equals("--truststoreFileType"))
        {
          args = args + ", SSL Type= " + entry.getValue();
          remoteConnObj.setSslType(entry.getValue());
        }
        
        if(key.equals("--remoteTierUI"))
        {
          if(entry.getValue().equals("ct"))
          {
           // For "ct", the remote tier here comes from --tier, not -T.
           remoteConnObj.setrT(commandDataMap.get("--tier"));
          }  
          else
            remoteConnObj.setrT(entry.getValue());
          
          args = args + ", Remote Tier = " + remoteConnObj.getrT();
        }
        if(key.equals("--remoteServerUI"))
        {
          args = args + ", Remote Server = " + entry.getValue();
          remoteConnObj.setrS(entry.getValue());
        }
       
        if(key.equals("--maxRetryCount"))
        {
          args = args + ", Retry count = " + entry.getValue();
          advSettingObj.setrCount(Integer.parseInt(entry.getValue()));
        }
        if(key.equals("--interval"))
        {
          args = args + ", Sample interval = " + entry.getValue();
          advSettingObj.setInterval(Long.parseLong(entry.getValue()));
        }
        if(key.equals("--vecPersistCount"))
        {
          args = args + ", Vector persist count = " + entry.getValue();
          advSettingObj.setDelVecCount(Integer.parseInt(entry.getValue()));
        }
        if(key.equals("--isRefresh"))
        {
          args = args + ", DB Connection = " + entry.getValue();
          advSettingObj.setDbCon(Boolean.parseBoolean(entry.getValue()));
        }
        if(key.equals("--serviceAccFile"))
        {
          args = args + ", Service Account json file path= " + entry.getValue();
          advSettingObj.setjFile(entry.getValue());
        }
        if(key.equals("--SATokenFilePath"))
        {
          args = args + ", Service Account token file path= " + entry.getValue();
          advSettingObj.settFile(entry.getValue());
        }
        if(key.equals("--connParams"))
        {
          args = args + ", Other parameters = " + entry.getValue();
          ArrayList<GDFPatternDepComp> list = new ArrayList<GDFPatternDepComp>();
          String[] value = entry.getValue().split(";");
          for(int indx = 0; indx < value.length; indx++)
          {
            GDFPatternDepComp pattern = new GDFPatternDepComp();
            // Each parameter needs an "="; one without it throws, and the entry loop stops in the
            // catch.
            String[] str = value[indx].split("=");
            pattern.setPattern(str[0]);
            pattern.setUpVal(str[1]);
            pattern.setId(indx);
            list.add(pattern);
          }
          advSettingObj.setoP(list);
        }
        if(args.startsWith(","))
          args = args.replace(",", "");
        
        monConfObj.setArguments(args);
        monConfObj.setAdv(advSettingObj);
        monConfObj.setrCon(remoteConnObj);
      }  
    }
    catch(Exception e)
    {
      Log.errorLog(className, "setCmdDeploymentDataAtEdit", "", "", "Exception occurred in setting values at edit in deployment ui = " + e);
    }
  }
  
  /**
   * Rebuilds JMX connection settings from "--" options, storing the summary, AdvSettings and
   * RemoteConnectionDTO on monConfObj after each entry. --host switches the connection mode to
   * "setting", while --pid, --pidFile and --searchPattern switch it to "pid" with a matching
   * sub-mode. Passwords are decrypted into the DTO and kept out of the summary.
   */
  private void setJMXDeploymentDataAtEdit(MonConfigDTO monConfObj, HashMap<String, String> commandDataMap)
  {
    String args = "";
    try
    {
      RemoteConnectionDTO remoteConnObj = new RemoteConnectionDTO();
      AdvSettings advSettingObj = new AdvSettings();
      for(Map.Entry<String, String> entry : commandDataMap.entrySet())
      {
        String key = entry.getKey();
        if(key.equals("--host"))
        {
          remoteConnObj.setJmxConn("setting");
          args = args + ", Host = " + entry.getValue();
          remoteConnObj.setHost(entry.getValue());
        }
        if(key.equals("--port"))
        {
          args = args + ", port = " + entry.getValue();
          remoteConnObj.setPort(Long.parseLong(entry.getValue()));
        }
        if(key.equals("--user"))
        {
          args = args + ", Username= " + entry.getValue();
          remoteConnObj.setUser(entry.getValue());
        }
        if(key.equals("--pwd"))
          remoteConnObj.setPwd(monitorUtils.pwdDecrypt(entry.getValue()));
        if(key.equals("--truststoreFile"))
        {
          args = args + ", Trust Store File path= " + entry.getValue();
          remoteConnObj.setTsf(entry.getValue());
        }
        if(key.equals("--truststorePwd"))
          remoteConnObj.setTsp(monitorUtils.pwdDecrypt(entry.getValue()));
        if(key.equals("--truststoreFileType"))
        {
          args = args + ", Trust Store File Type= " + entry.getValue();
          remoteConnObj.setTst(entry.getValue());
        }
       if(key.equals("--keystoreFile"))
        {
          args = args + ", Key Store File path= " + entry.getValue();
          remoteConnObj.setKsf(entry.getValue());
        }
        if(key.equals("--keystorePwd"))
          remoteConnObj.setKsp(monitorUtils.pwdDecrypt(entry.getValue()));
        if(key.equals("--url"))
        {
          args = args + ", Key Store File path= " + entry.getValue();
          // The value "Other" is stored as the other-connection marker; any other value is kept as
          // the connection URL.
          if(entry.getValue().equals("Other"))
            remoteConnObj.setOtherConn(entry.getValue());
          else
            remoteConnObj.setConnURL(entry.getValue());
        }
        if(key.equals("--pid"))
        {
          remoteConnObj.setJmxConn("pid");
          remoteConnObj.setJmxConnPID("procId");
          args = args + ", PID= " + entry.getValue();
          remoteConnObj.setKsf(entry.getValue());
        }
        if(key.equals("--pidFile"))
        {
          remoteConnObj.setJmxConn("pid");
          remoteConnObj.setJmxConnPID("pidFile");
          args = args + ", PID File= " + entry.getValue();
          remoteConnObj.setKsf(entry.getValue());
        }
        if(key.equals("--searchPattern"))
        {
          remoteConnObj.setJmxConn("pid");
          remoteConnObj.setJmxConnPID("searchPattern");
          // Repeated --searchPattern options arrive joined by "$$", so "--searchPattern java
          // --searchPattern tomcat" becomes two pattern entries with ids 0 and 1.
          String[] value = entry.getValue().split("\\$\\$");
          ArrayList<GDFPatternDepComp> list = new ArrayList<GDFPatternDepComp>();
          for(int indx = 0; indx < value.length; indx++)
          {
            GDFPatternDepComp pattern = new GDFPatternDepComp();
            pattern.setPattern(value[indx]);
            pattern.setId(indx);
            args = args + ", " + "Search Pattern= " + value[indx];
            list.add(pattern);
          }
          advSettingObj.setoP(list);
        }
        if(args.startsWith(","))
          args = args.replace(",", "");
        
        monConfObj.setArguments(args);
        monConfObj.setAdv(advSettingObj);
        monConfObj.setrCon(remoteConnObj);
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "setJMXDeploymentDataAtEdit", "", "", "Exception occurred in setting values at edit in deployment ui = " + e);
    }
  }
}
