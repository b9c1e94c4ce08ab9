/*
 * Manages monitor definitions and the connection settings for a remote query service. It lists
 * monitor configuration files by type, and it reads those settings from Config and saves them
 * back. It queries the service for environments, saved queries and visualization data, and writes
 * new monitors as JSON, GDF and XML. The public static fields act as a process-wide cache of the
 * settings: readNFGlobalSettings fills them, the request methods take their URL paths from them,
 * and equals compares them against a settings DTO. updateJson depends on call order: it must run
 * while the static fields still hold the old settings, because it rewrites only monitors that
 * match them, and saveChangesToConfigIni runs afterwards.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.AdvSettings;
import com.dorrerio.monitor.dto.CmdMonDTO;
import com.dorrerio.monitor.dto.CustMonInfo;
import com.dorrerio.monitor.dto.CustomMonitorConfDTO;
import com.dorrerio.monitor.dto.GdfInfo;
import com.dorrerio.monitor.dto.MetricInfo;
import com.dorrerio.monitor.dto.NFGlobalSettingDTO;
import com.dorrerio.monitor.dto.StatsDMonDTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.DashboardSettingBean;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Instances carry no state of their own: every field is static, so all instances read and change
 * the same settings, and two instances always give the same equals result.
 */
public class NFUtility 
{
  /**
   * Tag passed as the class argument to every Log call here.
   */
  private static String className = "NFUtility";
  /**
   * An empty string means not yet loaded, which makes the first pass of readNFGlobalSettings fetch
   * it from monitor.nf.host.
   */
  public static String nfHost = "";
  /**
   * Starts at 443 and, unlike the string fields, is reparsed from monitor.nf.port on every
   * readNFGlobalSettings call, with the current value as the fallback text.
   */
  public static int nfPort = 443;
  public static String nfEnv = "";
  /**
   * Together with host and env, this decides whether readNFGlobalSettings treats the service as
   * configured at all.
   */
  public static String nfIndexPattern = "";
  public static String nfProxyHost = "";
  /**
   * -1 marks no proxy port; readNFGlobalSettings only parses monitor.nf.proxyPort while the value
   * is still -1 and the configured text is neither empty nor a single space.
   */
  public static int nfProxyPort = -1;
  /**
   * Filled from monitor.nf.proxyUsername, and nfPwd from monitor.nf.proxyPwd; equals compares both
   * with the DTO's proxy user and proxy password.
   */
  public static String nfUser = "";
  public static String nfPwd = "";
  public static String nfProtocol = "";
  /**
   * Paths handed to the DTO's setBaseUrl before each request. They start non-empty, so
   * readNFGlobalSettings reads their config keys only after one has been set to an empty string.
   */
  public static String nfQueryURL = "/unified_vis_data";
  public static String nfGetEnvIdxURL = "/getIndexPatternList";
  public static String nfGetSaveQueryURL = "/getSavedQuery";
  public static String nfGetSaveQueryContentURL = "/getSavedContentUrl";
  
  
  /**
   * Lists every static setting for the final debug log of readNFGlobalSettings; the password is
   * always printed as ****.
   */
  @Override
  public String toString() 
  {
    return "NFUtility [nfHost=" + nfHost + ", nfPort=" + nfPort + ", nfEnv=" + nfEnv + ", nfIndexPattern=" + nfIndexPattern + ", nfProxyHost=" + nfProxyHost + ", nfProxyPort=" + nfProxyPort + ", nfUser=" + nfUser + ", nfPwd=****" + ", nfProtocol=" + nfProtocol + ", nfQueryURL=" + nfQueryURL + ", nfGetEnvIdxURL=" + nfGetEnvIdxURL + ", nfGetSaveQueryURL=" + nfGetSaveQueryURL + ", nfGetSaveQueryContentURL=" + nfGetSaveQueryContentURL + "]";
  }


  /**
     * Method to get configured NF,CMD StatsD, DB and JMX monitors
     * @param monType
     * @return List<CustomMonitorConfDTO>
     */
    public List<CustomMonitorConfDTO> getConfiguredMonitors(String monType) 
    {
      String methodName = "getConfiguredMonitors";
      List<CustomMonitorConfDTO> custMonListDTOList = new ArrayList<CustomMonitorConfDTO>();
      String Name = "";
      int monitorId = 1;
      try {
    	// An unknown monType leaves the base path unchanged, so the files directly under
    	// CUSTOM_MON_CONFIG_PATH are listed.
    	String custMonConfDirPath = MonConstants.CUSTOM_MON_CONFIG_PATH;
        if (monType.equalsIgnoreCase("nf"))
        	custMonConfDirPath += "nf/";
        else if (monType.equalsIgnoreCase("cmd"))
        	custMonConfDirPath += "cmd/";
        else if (monType.equalsIgnoreCase("statsd"))
        	custMonConfDirPath += "statsd/";
        else if (monType.equalsIgnoreCase("db"))
        	custMonConfDirPath += "db/";
        else if (monType.equalsIgnoreCase("jmx"))
        	custMonConfDirPath += "jmx/";
        
        // listFiles returns null when the directory is missing or unreadable, and that case
        // returns the empty list just below. Matching on the lower-cased name accepts .JSON too.
        File[] profileName = new File(custMonConfDirPath).listFiles(new FilenameFilter() {
          public boolean accept(File dir, String name) {
            return name.toLowerCase().endsWith(".json");
          }
        });
        JSONObject jsonObj = null;
        if(profileName == null) return custMonListDTOList;

        CustomMonitorConfDTO custDto = new CustomMonitorConfDTO();
        for(File file : profileName) 
        {
          Name = file.getName();
           Log.debugLogAlways(className, methodName, "", "", "Get available list of configured custom monitors for profile = " + Name + ", jsonFilePath=" + custMonConfDirPath);
          // Hidden files such as .x.json are skipped and do not use up an id.
          if(!file.getName().startsWith(".")) 
          {
            // Each file must hold a JSON object. A parse error, or a top-level array that fails
            // the cast, ends the whole scan in the catch, and the monitors already collected are
            // returned.
            jsonObj = (JSONObject)new JSONParser().parse(new FileReader(custMonConfDirPath + Name));
            custDto = new CustomMonitorConfDTO();
                        
            // Each key is optional; a missing key leaves that DTO field at its default.
            if(jsonObj.get("custom-mon-name") != null)
              custDto.set_m((String)jsonObj.get("custom-mon-name"));
            if(jsonObj.get("category") != null)
              custDto.set_tech((String)jsonObj.get("category"));
            // The stored GDF file name is reduced to its bare name, e.g. cm_cav_nf_orders.gdf
            // becomes orders.
            if(jsonObj.get("gdf-name") != null)
              custDto.set_g(getGDFNameWithoutExtension((String)jsonObj.get("gdf-name")));
            if(jsonObj.get("metaData") != null)
              custDto.set_meta((String)jsonObj.get("metaData"));
            
            if(jsonObj.get("options") != null) {
              HashMap<String, String> monOptHMap = new HashMap<String, String>(); 
              // Options are parsed into a flag-to-value map. If parsing fails the map is null, so
              // the get calls below throw into the catch and end the scan.
              monOptHMap = getCommandTokensList((String)jsonObj.get("options")); 
              if(monType.equals("nf"))     //get query for nf from json
              {
                // The nf request body is stored URL-encoded as a JSON object; after decoding, only
                // its query member becomes the option shown for the monitor.
                String opt = URLDecoder.decode(monOptHMap.get("--reqBody"));
                custDto.set_opt((String)(((JSONObject)new JSONParser().parse(opt)).get("query")));
              }
              else if(monType.equals("cmd"))
              {
                // cmd and statsd do not use the parsed map: they reload their own config by
                // monitor name, which get_m returns only after custom-mon-name was read above.
                CmdMonDTO cmdMonDTO = new CmdMonDTO();                                                      
                CommandBasedMonUtility cmdMonUtility = new CommandBasedMonUtility();
                cmdMonDTO = cmdMonUtility.readConfigJson(cmdMonDTO, custDto.get_m());
                custDto.set_opt(cmdMonDTO.getOpt());
              }
              else if(monType.equals("statsd"))
              {
                StatsDMonDTO statsDMonDTO = new StatsDMonDTO();
                StatsDMonUtility statsDMonUtility = new StatsDMonUtility(); 
                statsDMonDTO = statsDMonUtility.readConfigJson(statsDMonDTO, custDto.get_m());
                custDto.set_opt(statsDMonDTO.getIdnt());
              }
              else if(monType.equals("db"))
                custDto.set_opt(URLDecoder.decode(monOptHMap.get("--dbQuery")));    
              else if(monType.equals("jmx"))
                custDto.set_opt((String)jsonObj.get("options"));    
              
            }

            
            
            // Ids are 1, 2, 3 and so on in directory listing order, which File.listFiles does not
            // guarantee. The cast to byte wraps past 127, so the 128th monitor gets -128.
            custDto.setId((byte) monitorId++);
            custMonListDTOList.add(custDto);
          }
        }
      } catch(Exception ex) {
        Log.stackTraceLog(className, methodName, "", "", "Exception in reading " + Name + " file" , ex);
      }
      return custMonListDTOList;
    }
    
    //Splits the option string into tokens and maps each option to its value(s)
    public static HashMap<String, String> getCommandTokensList(String cmdLine)
    {
      try{
        Log.debugLogAlways(className, "getCommandTokensList", "", "", "Going to parse the option from monitor json");
        
        // First pass: rebuild the tokens, joining space-split pieces back together when a value
        // was wrapped in double quotes.
        ArrayList<String> commandTokensList = new ArrayList<String>();
        String[] cmdSplit = rptUtilsBean.strToArrayData(cmdLine, " ");
        String token = "";
        // end works as an open-quote flag: it is 1 while inside a quoted value and 0 otherwise,
        // and a token is emitted only when it is 0.
        int start, end = 0;

        for (int itr = 0; itr < cmdSplit.length; itr++) 
        {
          start = cmdSplit[itr].indexOf("\"");
          // A piece that starts with a quote and has another quote after position 0 is a whole
          // quoted value, and its first and last characters are dropped, so "abc" becomes abc.
          if (cmdSplit[itr].startsWith("\"") && (cmdSplit[itr].lastIndexOf("\"") != -1) && (cmdSplit[itr].lastIndexOf("\"") != 0)) {
            //case of <option "total1">, <"total1">, in case of both start and end quote is in same token;
            token = cmdSplit[itr].substring(start + 1, cmdSplit[itr].length() - 1);
          } else if (start != -1) {
            // for starting quote; having token will be : <"total> and <rec"s>
            if(end == 0) {
              // Opening quote: --reqBody "a b" splits into --reqBody, "a and b". Here "a sets end
              // to 1 and starts the token as a, which is not emitted yet.
              end++;
              token = cmdSplit[itr].substring(start + 1, cmdSplit[itr].length());
            }
            else {
              // for case of last quote : <req's"> 
              end--;
              // The closing piece b" resets end to 0 and appends the text before its quote, giving
              // a b, which is then emitted as a single token.
              token = token + " " + cmdSplit[itr].substring(0, start);
             
            }
          } else {
            // An unquoted piece is a token by itself, or is appended after a space while a quote
            // is still open.
            if(end == 0)
              token = cmdSplit[itr]; // when there is no quote
            else
              token = token + " " + cmdSplit[itr];
            
          }
          
          // If the input ends with a quote still open, the partial token is never added.
          if(end == 0)
            commandTokensList.add(token);
        }
        
        // Second pass: walk the tokens in pairs, with the key at j and the value at j+1. A key
        // that appears again has its values joined with $$, so -h a -h b gives -h mapped to a$$b.
        HashMap<String, String> cmdTokensHash = new HashMap<String, String>();
        for (int j = 0; j < commandTokensList.size(); j += 2) {
          // A token at j that does not start with - is ignored, and the step of two also passes
          // over the token after it.
          if (commandTokensList.get(j).startsWith("-")) {
            if ((commandTokensList.size() - 1 != j)&& !commandTokensList.get(j+1).startsWith("-")){
              if(cmdTokensHash.get(commandTokensList.get(j)) ==null)
                cmdTokensHash.put(commandTokensList.get(j), commandTokensList.get(j + 1));
              else
              {
                String oldVal = cmdTokensHash.get(commandTokensList.get(j));
                cmdTokensHash.put(commandTokensList.get(j), oldVal+"$$" +commandTokensList.get(j + 1));
              }
              
            }
            else  //in case of <key value> if value = ""
            {
              // A flag that is followed by another flag, or that comes last, maps to an empty
              // string. Decrementing j makes the next step advance by one, so -a -b x gives -a
              // mapped to empty and -b mapped to x.
              cmdTokensHash.put(commandTokensList.get(j), ""); 
              --j;
            }
          }
        }
        
       //adding key header to list for cmd
        String str = ""; 
        // Third pass over all tokens, including those already used as values: a token such as
        // /Host:abc is also stored under the key /Host: with the value abc. Only the first two
        // pieces of the split are used.
        for (int i = 0; i < commandTokensList.size(); i++){
          String[] array = rptUtilsBean.split(commandTokensList.get(i), ":");
          if((array.length > 1) && array[0].startsWith("/")){
            str += array[0] + ": " + array[1] + " ";
            cmdTokensHash.put(array[0]+":", array[1]);
          } 
        }
        return cmdTokensHash;
      }
      catch(Exception e){
        Log.stackTraceLog(className, "getCommandTokensList", "", "", "Exception in parsing the options ", e);
        // Callers receive null, not a partial map, on any exception.
        return null;
      }
      
    }

  
  /**
   * Loads the connection settings into the static fields and returns them as a DTO. When host, env
   * and index pattern are all unset, it returns a DTO holding only its defaults.
   */
  public NFGlobalSettingDTO readNFGlobalSettings() 
  {
    String methodName = "readNFGlobalSettings";
    
    NFGlobalSettingDTO nfGlobalDto = new NFGlobalSettingDTO();
    Log.debugLogAlways(className, methodName, "", "", "Method Called");
    try {
      
      // First pass: fill only the fields still at their empty or -1 marker, so values already held
      // in memory are kept. Config.getIntValue returns String values here, and they are parsed
      // where a number is needed.
      if(nfHost.equals("")) 
        nfHost = Config.getIntValue("monitor.nf.host", "");
      // A non-numeric port throws NumberFormatException, which the catch logs; the DTO, still
      // empty at this point, is then returned.
      nfPort = Integer.parseInt(Config.getIntValue("monitor.nf.port", String.valueOf(nfPort)));
      if(nfEnv.equals(""))
        nfEnv = Config.getIntValue("monitor.nf.env", "");
      if(nfIndexPattern.equals("")) 
        nfIndexPattern = Config.getIntValue("monitor.nf.indexPattern", "");
      if(nfProtocol.equals("")) 
        nfProtocol = Config.getIntValue("monitor.nf.secure", "");
      if(nfProxyHost.equals("")) 
        nfProxyHost = Config.getIntValue("monitor.nf.proxyHost", "");
      if(nfProxyPort == -1)
      {
        String proxyPortStr = Config.getIntValue("monitor.nf.proxyPort", "");
        // A value of a single space counts as empty, so it leaves the port at -1.
        if(proxyPortStr != null && proxyPortStr.length() > 0 && !proxyPortStr.equals(" "))
            nfProxyPort = Integer.parseInt(Config.getIntValue("monitor.nf.proxyPort", ""));
      }
      if(nfUser.equals("")) 
        nfUser = Config.getIntValue("monitor.nf.proxyUsername", "");
      if(nfPwd.equals("")) 
        nfPwd = Config.getIntValue("monitor.nf.proxyPwd", "");
      if(nfQueryURL.equals("")) 
        nfQueryURL = Config.getIntValue("monitor.nf.queryURL", "");
      if(nfGetEnvIdxURL.equals("")) 
        nfGetEnvIdxURL = Config.getIntValue("monitor.nf.getEnvIdxURL", "");
      if(nfGetSaveQueryURL.equals("")) 
          nfGetSaveQueryURL = Config.getIntValue("monitor.nf.getSaveQueryURL", "");
      if(nfGetSaveQueryContentURL.equals("")) 
          nfGetSaveQueryContentURL = Config.getIntValue("monitor.nf.getSaveQueryContentURL", "");
      
      // With host, env and index pattern all empty there is nothing to connect to, so the DTO is
      // returned with its defaults.
      if(nfHost.equals("") && nfEnv.equals("") && nfIndexPattern.equals(""))
      {
        Log.debugLogAlways(className, methodName, "", "", "nfGlobalDto - " + nfGlobalDto);
        return nfGlobalDto;
      }
      else
      {
        // Second pass: each connection setting is reread from Config without conditions,
        // overwriting the values kept by the first pass, so the DTO and the static fields follow
        // the config file rather than earlier in-memory values.
        nfIndexPattern = Config.getIntValue("monitor.nf.indexPattern");
        nfGlobalDto.setIdx(nfIndexPattern);
        
        nfEnv = Config.getIntValue("monitor.nf.env");
        nfGlobalDto.setEnv(nfEnv);
        
        nfHost = Config.getIntValue("monitor.nf.host", "");
        nfGlobalDto.setHost(nfHost);
        
        nfPort = Integer.parseInt(Config.getIntValue("monitor.nf.port", String.valueOf(nfPort)));
        nfGlobalDto.setPort(nfPort);
        
        nfProxyHost = Config.getIntValue("monitor.nf.proxyHost", "");
        nfGlobalDto.setpHost(nfProxyHost);
        
        nfUser = Config.getIntValue("monitor.nf.proxyUsername", "");
        nfGlobalDto.setpUser(nfUser);
        
        nfPwd = Config.getIntValue("monitor.nf.proxyPwd", "");
        // Only the DTO gets the URL-decoded password; the static field keeps the text as read from
        // config, and that is what equals later compares.
        nfGlobalDto.setpPwd(URLDecoder.decode(nfPwd));
        
        nfProtocol = Config.getIntValue("monitor.nf.secure", "");
        nfGlobalDto.setProtocol(nfProtocol);
        
        // The proxy port is copied only if the first pass found one. Otherwise the DTO keeps its
        // own default, and the line after this block copies that default back into nfProxyPort.
        if(nfProxyPort != -1)
        {
          if(Config.getIntValue("monitor.nf.proxyPort", "").equals(""))
            nfGlobalDto.setpPort(-1);
          else
            nfGlobalDto.setpPort(Integer.parseInt(Config.getIntValue("monitor.nf.proxyPort", "")));
        }
        nfProxyPort = nfGlobalDto.getpPort();
        Log.debugLogAlways(className, methodName, "", "", "nfGlobalDto in else - " + nfGlobalDto);
      }
      
      Log.debugLogAlways(className, "readNFGlobalSettings", "", "", "ToString Value - " + toString());
    }
    catch(Exception ex) 
    {
      Log.stackTraceLog(className, "readNFGlobalSettings", "", "", "Exception in reading nf global parameters from config.ini ", ex);
    }
    return nfGlobalDto;
  }
  
    
  //Method is used to get environment and index pattern list from NF
  public JSONObject getEnvIndexList(NFGlobalSettingDTO nfGlobalDto)
  {
    JSONObject jsonObj = new JSONObject();
    StringBuilder error = new StringBuilder();
    try
    {
      // The base URL is set on the caller's DTO object, so it stays changed after return, and
      // later requests with the same object must set their own path.
      nfGlobalDto.setBaseUrl(nfGetEnvIdxURL);
      
      // Errors are collected in the builder, but only the response text decides success here.
      String response = MonitorUtils.sendRequestToServer(nfGlobalDto, error);
      
      // A null or empty response is reported as a failure to connect, naming the host.
      if((response == null) || (response.equals("")))
      {
        jsonObj.put("msg", "Not able to connect " + nfGlobalDto.getHost());
        jsonObj.put("status", "false");
      }
      else
      {
        // JsonPath reads the id and env members of the top-level response object. If either is
        // absent it throws, and the catch reports the same connection failure.
        ArrayList<String> idList = JsonPath.read(response, "$.id");
        ArrayList<String> envList = JsonPath.read(response, "$.env");

        // status holds the string true or false here, as in the other request methods, whereas
        // updateJson stores a boolean.
        jsonObj.put("env", envList);
        jsonObj.put("id", idList);        
        jsonObj.put("msg", "Environment and Index Pattern List fetched successfully");
        jsonObj.put("status", "true");
      }
    }
    catch(Exception ex)
    {
      jsonObj.put("msg", "Not able to connect " + nfGlobalDto.getHost());
      jsonObj.put("status", "false");
      Log.stackTraceLog(className, "getEnvIndexList", "", "", "Exception in getting environment and index pattern list from host = " + nfGlobalDto.getHost() + " and port = " + nfGlobalDto.getPort(), ex);
    }
    
    return jsonObj;
  }
  
   
  /**
   * This method is used to save input values in config.ini file to sync nf global properties.
   * @param nfGlobalDto
   * @return boolean true if values are saved to config file else return false
   */
  public boolean saveChangesToConfigIni(NFGlobalSettingDTO nfGlobalDto) 
  {
    try 
    {
      // Host, port, env, index pattern and protocol reach the bean only when they are given. Proxy
      // host, proxy user and proxy password are passed as null, and the proxy port as -1, when
      // they are blank.
      DashboardSettingBean dsb = new DashboardSettingBean(4);
      if(!nfGlobalDto.getHost().equals(""))             //host
        dsb.setNfHost(nfGlobalDto.getHost());
      // -1 is the port value that means not given.
      if(nfGlobalDto.getPort() != -1)             //port
        dsb.setNfPort(nfGlobalDto.getPort());
      if(!nfGlobalDto.getEnv().equals(""))              //env
        dsb.setNfEnv(nfGlobalDto.getEnv());
      if(!nfGlobalDto.getIdx().equals(""))          //indexPattern
        dsb.setNfIndexPattern(nfGlobalDto.getIdx());
      if(!nfGlobalDto.getProtocol().equals(""))       //protocol
        dsb.setNfProtocol(nfGlobalDto.getProtocol());
      if(!nfGlobalDto.getpHost().equals(""))
        dsb.setNfProxyHost(nfGlobalDto.getpHost());   //proxyHost
      else
        dsb.setNfProxyHost(null);                     //proxyHost

      // Zero and negative proxy ports are both sent as -1.
      if(nfGlobalDto.getpPort() > 0)
        dsb.setNfProxyPort(nfGlobalDto.getpPort());          //proxyPort
      else
        dsb.setNfProxyPort(-1);          //proxyPort

      if(!nfGlobalDto.getpUser().equals(""))             //proxyUser
        dsb.setNfUser(nfGlobalDto.getpUser());   
      else
        dsb.setNfUser(null);                            //proxyUser         

      if(!nfGlobalDto.getpPwd().equals(""))              //proxyPwd
        dsb.setNfPwd(nfGlobalDto.getpPwd()); 
      else
        dsb.setNfPwd(null); 

      // The four request paths come from the static fields, not from the DTO.
      if(!nfQueryURL.equals(""))              //queryURL
          dsb.setNfQueryURL(nfQueryURL); 
      if(!nfGetEnvIdxURL.equals(""))          //getEnvIdxURL
        dsb.setNfGetEnvIdxURL(nfGetEnvIdxURL);
      if(!nfGetSaveQueryURL.equals(""))          //getSaveQueryURL    
          dsb.setNfGetSaveQueryURL(nfGetSaveQueryURL);   
      if(!nfGetSaveQueryContentURL.equals(""))          //getSaveQueryContentURL    
          dsb.setNfGetSaveQueryContentURL(nfGetSaveQueryContentURL);   
      
      // Config is reloaded right after writing, so later Config.getIntValue calls such as those in
      // readNFGlobalSettings see the new values; the static fields are not changed here.
      dsb.updateConfigFile();
      Config.loadConfigFile();
      
      return true;
    } 
    catch (Exception ex) 
    {
      Log.errorLog(className, "saveChangesToConfigIni", "", "", "Exception - " + ex);
      // Any failure, including a getter on the DTO returning null, is logged and reported as
      // false.
      return false;
    }
  }
  
  
  /**
   * Method to get hierarchy data
   * @param response form NF to be read to find data
   * @return list of data
   */
  private static ArrayList<String> getHrchyMetricList(String response, String type)
  {
    Log.debugLogAlways(className, "getHrchyMetricList", "", "", "Method Called. Type [" + type + "], Response - " + response);
    
    try
    {
      ArrayList<String> metricInfoList = null;
      
      if(type.equals("metricInfo"))               //For MetricInfo
      {
        metricInfoList = new ArrayList<String>();
                
        // Collects metricName from every visualizationData entry of every top-level element. The
        // contains check drops repeats and keeps first-seen order, so cpu, mem, cpu gives cpu,
        // mem.
        ArrayList<String> list = JsonPath.read(response, "$.[*].visualizationData.[*].metricName");
        for(int j = 0; j < list.size(); j++)
        {
          if(!metricInfoList.contains(list.get(j)))
            metricInfoList.add(list.get(j));
        }
        
        return metricInfoList;
        
      } 
      else if(type.equals("tierInfo"))       //For TierInfo
      {
      	// For tierInfo, every value under each element's metaData is returned as it is, repeats
      	// included.
      	metricInfoList = JsonPath.read(response, "$.[*].metaData.[*]");      //for fetching tier, server names list.
      }

      // A type other than the two above reaches here with a null list.
      Log.debugLogAlways(className, "getHrchyMetricList", "", "", "list - " + metricInfoList);
      return metricInfoList;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getHrchyMetricList", "", "", "Error in fetching list for type [" + type + "] - ", ex);
    }
    
    // A null result after an exception lets makeReqToGetData report which of the two lists failed.
    return null;
  }
  
  
  /**
   * only for testing
   * @param args
   * @throws IOException 
   */
  public static void main(String[] args) throws IOException 
  {    
    // Sets the static settings so that equals compares them with the DTO built below; when they
    // differ, updateJson rewrites the matching monitor files before the DTO is saved to config.
    nfHost = "203.0.113.10";
    nfProtocol = "https";
     
    String reqBody = "ExampleCorp";
    String url = "*";
    
    
    NFGlobalSettingDTO nfGlobalDto = new NFGlobalSettingDTO();
    nfGlobalDto.setHost("203.0.113.12");
    nfGlobalDto.setPort(443);
    nfGlobalDto.setIdx("nf*");
    
    JSONObject jsonObj = new JSONObject();
    NFUtility nfUtil = new NFUtility();
    
    if(nfUtil.equals(nfGlobalDto))
    {
      
    }
    else
      jsonObj = nfUtil.updateJson(nfGlobalDto, "Testing");
   
    boolean flag =nfUtil.saveChangesToConfigIni(nfGlobalDto);
   }
 
  
  /**
   * Sends the DTO's query body to the query path and returns an object with the pretty-printed
   * response under res, tier and server names under hr, metric names under ml, and status, plus
   * msg on failure.
   */
  public JSONObject makeReqToGetData(NFGlobalSettingDTO nfGlobalDto) 
  {
    Log.debugLogAlways(className, "makeReqToGetData", "", "", "Method Called. nfGloblSettingDto - " + nfGlobalDto.toString());
    
    JSONObject jsonObj = new JSONObject();
    try
    {
      StringBuilder error = new StringBuilder();
      // The query body is copied into the request body so that sendRequestToServer sends it.
      nfGlobalDto.setBaseUrl(nfQueryURL);
      nfGlobalDto.setBody(nfGlobalDto.getQueryBody());
      
      String response = MonitorUtils.sendRequestToServer(nfGlobalDto, error);
      
      // The response is parsed as a JSON array before the error check. A null response, or one
      // that is not a JSON array, throws, and the catch returns only status false, with no msg.
      JSONArray finalObj = (JSONArray) new JSONParser().parse(response);
      // disableHtmlEscaping keeps characters such as < and = literal in the pretty text instead of
      // Unicode escapes.
      Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
      String prettyJsonString = gson.toJson(finalObj);
     
      // Any text in error means the request failed, whatever the response held.
      if(error.length() <= 0)
      {
        Log.debugLogAlways(className, "makeReqToGetData", "", "", "Url Response - " + response);
        
        if(!response.equals(""))
        {
          ArrayList<String> tierInfoList = null, metricInfoList = null;
          // Tier names are read first, and metric names are only looked for once the tier list
          // exists.
          tierInfoList = NFUtility.getHrchyMetricList(response, "tierInfo");
          
          if(tierInfoList == null)
            Log.errorLog(className, "makeReqToGetData", "", "", "tierInfoList is null");
          
          if(tierInfoList != null)
          {
            Log.debugLogAlways(className, "makeReqToGetData", "", "", "tierInfoList - " + tierInfoList);
            
            metricInfoList = NFUtility.getHrchyMetricList(response, "metricInfo");
            
            if(metricInfoList == null)
              Log.errorLog(className, "makeReqToGetData", "", "", "metricInfoList is null");
            
            if(metricInfoList != null)
            { 
              Log.debugLogAlways(className, "makeReqToGetData", "", "", "metricInfoList - " + metricInfoList);
              
              // An empty metric list still returns the response and both lists, but with status
              // false and a message.
              if(metricInfoList.size() > 0)
              {
                jsonObj.put("res", prettyJsonString);
                jsonObj.put("hr", tierInfoList);
                jsonObj.put("ml", metricInfoList);
                jsonObj.put("status", "true");
              }
              else
              {
                jsonObj.put("res", prettyJsonString);
                jsonObj.put("hr", tierInfoList);
                jsonObj.put("ml", metricInfoList);
                jsonObj.put("msg", "Unable to get metric info");
                jsonObj.put("status", "false");
              }
            }
            else
            {
              jsonObj.put("res", prettyJsonString);
              jsonObj.put("msg", "Unable to get metric info");
              jsonObj.put("status", "false");
            }
          }
          else
          {
            jsonObj.put("res", prettyJsonString);
            jsonObj.put("msg", "Unable to get tier-server info");
            jsonObj.put("status", "false");
          }
        }
        else
        {
          jsonObj.put("msg", "Unable to fetch response from url - " + nfGlobalDto.getAbsoluteUrl());
          jsonObj.put("status", "false");
        }
      }
      else
      {
        jsonObj.put("msg", "ERROR: Unable to fetch reponse from given Query");
          jsonObj.put("status", "false");
      }
    }
    catch(Exception ex) 
    {
      Log.stackTraceLog(className, "makeReqToGetData", "", "", "Exception ", ex);
      jsonObj.put("status", "false");
    } 
    
    Log.debugLogAlways(className, "makeReqToGetData", "", "", "Returning Response jsonObj - " + jsonObj.toString());
    return jsonObj;
  }
  
   /***************************************************************************************************/
  /****************************SET CUST MON METHODS STARTS************************************/
  /*************************************************************************************************/
  
  /**
   * Method for creating JSON XML GDF
   * @param custMonInfo 
   * @return boolean
   */
  public boolean createGdfXML(CustMonInfo custMonInfo, String nodeDir, String loginName)
  {
    Log.debugLogAlways(className, "createGdfXML", "", "", "Method Called. CustMonIfo - " + custMonInfo.toString());
    
    int poolId;
    boolean gdfOverWrite = false;
    StringBuilder errorDetail = new StringBuilder();
    
    try
    {
        if(custMonInfo == null)
          return true;
        
        NFGlobalSettingDTO nfGlobalDto = custMonInfo.getNf();
        AdvSettings advInfo = custMonInfo.getAdv();
        
        /**************************************************FOR GENERATING OPTIONS ************************************************************************/
        
        if(nfGlobalDto != null)
        {
          // The query path must be set before getAbsoluteUrl is read for both option strings.
          nfGlobalDto.setBaseUrl(nfQueryURL);
      
        //creating a option from reqBody, url, advance setting and user inputs    
          custMonInfo.setOpt("-X $TIER" + " " + "-f" + " " + "POST" + " " + "-g" + " " + nfGlobalDto.getSaveBody() + " " + "-r" + " " + nfGlobalDto.getAbsoluteUrl() + " " + "-d" + " " + advInfo.getDelay() + " " + "-c" + " " + advInfo.getDelVecCount() + " " + "-R" + " " + custMonInfo.getR() + " " + "-o" + " " + nfGlobalDto.getUrlTimeout()); //url
          custMonInfo.setNewOpt("--vecPrefix $TIER --reqType POST --reqBody "+ nfGlobalDto.getSaveBody() + " " + "--url" + " " + nfGlobalDto.getAbsoluteUrl() + " " + "--delayTime" + " " + advInfo.getDelay() + " " + "--vecPersistCount" + " " + advInfo.getDelVecCount() + " " + "--maxRetryCount" + " " + custMonInfo.getR() + " " + "--readTimeout" +" "+ nfGlobalDto.getUrlTimeout());
          
          // The service user and password are appended only when both are non-empty.
          if(!nfGlobalDto.getUser().equals("") && !nfGlobalDto.getPwd().equals(""))
          {
            custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-U" + " " + nfGlobalDto.getUser() + " " + "-S" + " " + nfGlobalDto.getPwd());
            custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+ "--user" +" "+ nfGlobalDto.getUser() +" "+ "--pwd" +" "+ nfGlobalDto.getPwd());
          }
          
          // The proxy URL is added when a proxy host is given and the port read by getPort is
          // above zero. Proxy credentials follow only if both proxy user and proxy password are
          // non-empty.
          if(!nfGlobalDto.getpHost().equals("") && nfGlobalDto.getPort() > 0)   //-1 is default value
          {
            custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-W" + " " + nfGlobalDto.getProxyUrl());
            custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+"--proxyUrl"+" "+ nfGlobalDto.getProxyUrl());
            if(nfGlobalDto.getpUser() != null && nfGlobalDto.getpUser().length() >0 && nfGlobalDto.getpPwd() !=null && nfGlobalDto.getpPwd().length() > 0)
            {
              custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-u" + " " + nfGlobalDto.getpUser() + " " + "-s" + " " + nfGlobalDto.getpPwd()); //user and password
              custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+"--proxyUser"+ " " +nfGlobalDto.getpUser() +" "+"--proxyPwd"+ " " +nfGlobalDto.getpPwd());
            }
          }
          
          // A zero or negative interval adds no interval flag.
          if(advInfo.getInterval() > 0)
          {
            custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-i" + " " + advInfo.getInterval());
            custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+ "--interval" +" "+ advInfo.getInterval());
          }
        }
        else
          Log.errorLog(className, "createGdfXML", "", "", "nfGlobalSettingDto is null");
        
        /*****************SET JSON *********************/

        custMonInfo.setaT("CMON");
        custMonInfo.setpT("java");
        custMonInfo.setuA("local");
        custMonInfo.setDvm(String.valueOf(1));
        custMonInfo.setTyp(("nf").toLowerCase());
        custMonInfo.setMdata(custMonInfo.getGdfInfo().getmD()); 
        // The GDF file name is built from the group name: trimmed, each run of whitespace turned
        // into one underscore, then prefixed and suffixed, so " Web  Orders " becomes
        // cm_cav_nf_Web_Orders.gdf.
        custMonInfo.setgN("cm_cav_nf_" + custMonInfo.getGdfInfo().getGrpN().trim().replaceAll("\\s+", "_") + ".gdf");
        
        GdfInfo g = custMonInfo.getGdfInfo();
        g.setGrpN(custMonInfo.getGdfInfo().getGrpN());
        custMonInfo.setGdfInfo(g);
            
        Log.debugLogAlways(className, "createGdfXML", "", "", "CustMonIfo data after updating - " + custMonInfo.toString());
        
        //CUST MON JSON
        boolean jsonFlag = CustomMonUtility.createMonJson(custMonInfo, "nf/");
          
        // The monitor JSON is written first, and the GDF and XML are only attempted after it
        // succeeds.
        if(jsonFlag) //if mon json is created successfully then create gdf
        {
          Log.debugLogAlways(className, "createGdfXML", "", "", "Mon Json created successfully - " + jsonFlag);
          
          //Generate GrpId
          poolId = custMonInfo.getGdfInfo().getgI();
          
          // A group id of -1 means a new group, so an id is generated; any other id is reused, and
          // the existing monitor is replaced.
          if(poolId == -1)
            poolId = CustomGDFUtility.genGrpId();
          else
            gdfOverWrite = true;
          
          Log.debugLogAlways(className, "createGdfXML", "", "", "Group Id - " + poolId);
          
          GdfInfo gInfo = new GdfInfo();
          gInfo = custMonInfo.getGdfInfo();
          gInfo.setgI(poolId);
          // Tier> is put in front of the hierarchy metadata, e.g. Server becomes Tier>Server.
          gInfo.setmD("Tier>" + gInfo.getmD());          //Setting tier in hierarchy
          custMonInfo.setGdfInfo(gInfo);
          
          // If generating the id itself returned -1, the method returns true without writing a GDF
          // or XML.
          if(poolId != -1) //if grp id is not created then dont create gdf.
          {
            gInfo = CustomGDFUtility.createGdf(custMonInfo.getGdfInfo(), nodeDir, errorDetail, custMonInfo.getoN(), "cm_cav_nf_");     //creating GDF
            custMonInfo.setGdfInfo(gInfo);
            
            Log.debugLogAlways(className, "createGdfXML", "", "", "CustmonInfo object after creating gdf - " + custMonInfo.toString());
             
            // createGdf signals failure only by adding text to errorDetail.
            if(errorDetail.length() == 0) //if success or true in creating GDF
            {
              boolean status = false;
              
              // When overwriting, the old monitor is first removed through deleteEditCustMon. A
              // false status in its result object returns false before the XML is written.
              if(gdfOverWrite)
              {
                JSONObject jsonObj = new JSONObject();
                CustomMonUtility cusMonUtil = new CustomMonUtility(); 
                cusMonUtil.deleteEditCustMon(custMonInfo.getoN(), custMonInfo.getMonN(), "nf", 1, nodeDir, loginName, false, jsonObj);
                
                // The status value must be a Boolean here; any other type makes the cast throw
                // into the catch.
                if((jsonObj != null) && (!jsonObj.isEmpty()) && (jsonObj.get("status") != null) && (((boolean)jsonObj.get("status") == false)))
                {
                  return status;
                }
              }
                         
              /******************************************FOR GENERATING XML**********************************************/
              status = NfXmlCreation.createXml(custMonInfo);
              Log.debugLogAlways(className, "createGdfXML", "", "", "XML Create status - " + status);
              return status;
            }
            else
            {
              Log.errorLog(className, "createGdfXML", "", "", "Error in creating gdf for monitor - " + custMonInfo.getMonN() + " ,So skipping XML creation.");
              return false;
            }
              
          } 
          else
            return true;
        }
        else
        {
          Log.errorLog(className, "createGdfXML", "", "", "Error in creating monitor json - " + custMonInfo.getMonN() + " ,So skipping gdf & XML creation.");
          return false;
        }
    }
    catch(Exception ex)
    {
        Log.stackTraceLog(className, "setCreateGdfXML", "", "", "Error in creating either gdf or xml - ", ex);
    }
    
    // Reached only after an exception, so both failures and exceptions give false.
    return false;
  }
  
  
  /**
   * Builds a sample CustMonInfo holding one metric. The group name is set twice, and GroupTesting
   * is the value that remains.
   */
  private static CustMonInfo setDataInCustMonInfo()
  {
    try
    {
      CustMonInfo custMonInfo = new CustMonInfo();
      GdfInfo gdfInfo = new GdfInfo();
      MetricInfo metricInfo = new MetricInfo();
     
      metricInfo.setGraphNm("First");
      metricInfo.setgId(1);
      metricInfo.setgD("first");
     
      gdfInfo.setMetricInfoInList(metricInfo);
      gdfInfo.setGrpN("ExampleCorp");
      int size = gdfInfo.getMetricInfo().size();
    
      gdfInfo.setGrpN("GroupTesting");
      gdfInfo.setgD("11111111111111111111111111");
     
      custMonInfo.setMonN("MonTesting");
      custMonInfo.setGdfInfo(gdfInfo);
      
      return custMonInfo;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "setDataInCustMonInfo", "", "", "Exception - ", ex);
    }
    
    return null;
  }
    
  /***************************************************************************************************/
  /****************************EDIT CUST MON METHODS STARTS********************* **********************/
  /*************************************************************************************************/
  
  /**
   * Method to remove the extension and other type of string from the name of GDF
   * @param gdfName
   * @return : modifyGdfName
   */
  public static String getGDFNameWithoutExtension(String gdfName)
  {
    // Only the first matching prefix is stripped; a name with none of these prefixes keeps its
    // whole stem.
    if(gdfName.startsWith("cm_cav_nf_"))
      gdfName = rptUtilsBean.replace(gdfName, "cm_cav_nf_", "");
    else if(gdfName.startsWith("cm_cav_cmd_"))
    	gdfName = rptUtilsBean.replace(gdfName, "cm_cav_cmd_", "");
    else if(gdfName.startsWith("cm_cav_statsd_"))
    	gdfName = rptUtilsBean.replace(gdfName, "cm_cav_statsd_", "");
    else if(gdfName.startsWith("cm_cav_db_"))
    	gdfName = rptUtilsBean.replace(gdfName, "cm_cav_db_", "");
    else if(gdfName.startsWith("cm_cav_jmx_"))
    	gdfName = rptUtilsBean.replace(gdfName, "cm_cav_jmx_", "");
    
    // Everything from the last .gdf onward is cut, so cm_cav_jmx_heap.gdf gives heap. A name
    // without .gdf makes lastIndexOf return -1, and substring then throws.
    return gdfName.substring(0, gdfName.lastIndexOf(".gdf"));
  }
  
  
  //Method is used to get saved query list from NF
  public JSONObject getSavedQueryList(NFGlobalSettingDTO nfGlobalDto)
  {
    // Logs the target of the request; no credentials are included.
    Log.debugLogAlways(className, "getSavedQueryList", "", "", "Get saved query list from host= " + nfGlobalDto.getHost() + ",port = " + nfGlobalDto.getPort() + ",protocol = " + nfGlobalDto.getProtocol() + ",env = " + nfGlobalDto.getEnv());
    
    JSONObject jsonObj = new JSONObject();
    StringBuilder error = new StringBuilder();
    try
    {
      // The env is appended as a path segment, so env prod gives /getSavedQuery/prod with the
      // default path.
      nfGlobalDto.setBaseUrl(nfGetSaveQueryURL + "/" + nfGlobalDto.getEnv());
      
      String response = MonitorUtils.sendRequestToServer(nfGlobalDto, error);
      ArrayList<Object> queryList = new ArrayList<Object>();
      // A null response throws here and is reported through the catch with the same message.
      if(!response.equals(""))
      {
        // The response must be a JSON array; its elements are copied into the ql list unchanged.
        JSONArray saveQueryArr = (JSONArray)new JSONParser().parse(response); 
        
        for (int i = 0; i < saveQueryArr.size(); i++) 
             queryList.add(saveQueryArr.get(i));    
        
        jsonObj.put("ql", queryList);        
        jsonObj.put("msg", "Query List fetched successfully");
        jsonObj.put("status", "true");
      }
      else
      {
        jsonObj.put("msg", "error in getting saved query from NetForest");
        jsonObj.put("status", "false");
      }
    }
    catch(Exception ex)
    {
      jsonObj.put("msg", "error in getting saved query from NetForest");
      jsonObj.put("status", "false");
      Log.stackTraceLog(className, "getSavedQueryList", "", "", "Exception in fetching saved query list ", ex);
    }
    
    return jsonObj;
  }
  
  /**
   * Method to update the NF global settings in every configured NF monitor json
   * @param nfGlobalDto
   * @param loginUser
   * @return JSONObject with failure message and status, empty if nothing failed
   */
  public JSONObject updateJson(NFGlobalSettingDTO nfGlobalDto, String loginUser)
  {
    String methodName= "updateJson";
    Log.debugLogAlways(className, methodName, "", "", "nfGlobalDto - " + nfGlobalDto);
        
    JSONObject jsonObj = new JSONObject();
    try
    {
      CustomGDFUtility custGdfUtil = new CustomGDFUtility();    
      CustomMonUtility custMonUtil = new CustomMonUtility();
      String custNfDirPath = MonConstants.CUSTOM_MON_CONFIG_PATH + "nf/";
      Log.debugLogAlways(className, methodName, "", "", "custNFDirPath - " + custNfDirPath);

      File custNfFile = new File(custNfDirPath);
     
      // A missing directory returns the empty object, the same result as when nothing failed.
      if(custNfFile.exists())
      {
        File[] nfJson = custNfFile.listFiles(new FilenameFilter() {
          public boolean accept(File dir, String name) {
            return name.toLowerCase().endsWith(".json");
          }
        });
        
        // If listFiles returns null, this line throws, and the catch appends the exception message
        // to msg.
        Log.debugLogAlways(className, methodName, "", "", "nfJson.length - " + nfJson.length);
        
        for(int i = 0; i < nfJson.length; i++)
        {
          CustMonInfo custMonInfo = new CustMonInfo();
          
          String monJson = nfJson[i].toString();          
          // The name runs from after the last separator up to the first .json, so a path ending in
          // nf/orders.json gives orders.
          String monName = monJson.substring(monJson.lastIndexOf(File.separator) + 1, monJson.indexOf(".json"));
                   
          Log.debugLogAlways(className, methodName, "", "", "monJson - " + monName);
          
          custMonInfo = custGdfUtil.readNfMonJson(custMonInfo, monName, "NF");
          NFGlobalSettingDTO nfGlobalObj = custMonInfo.getNf();
          
          // equals compares the monitor's saved settings with the static fields, so only monitors
          // still matching the current global settings are changed, and monitors with their own
          // host, proxy or credentials are left alone.
          if(equals(nfGlobalObj))
          {
            /*************************UPDATING GLOBAL settings in monitor object************************************/
            
            nfGlobalObj.setHost(nfGlobalDto.getHost());
            nfGlobalObj.setPort(nfGlobalDto.getPort());
            nfGlobalObj.setpHost(nfGlobalDto.getpHost());
            nfGlobalObj.setpPort(nfGlobalDto.getpPort());
            nfGlobalObj.setpUser(nfGlobalDto.getpUser());
            nfGlobalObj.setpPwd(nfGlobalDto.getpPwd());
            nfGlobalObj.setProtocol(nfGlobalDto.getProtocol());
            nfGlobalObj.setEnv(nfGlobalDto.getEnv()); 
            // The index pattern is kept from the monitor, not taken from the new settings.
            nfGlobalObj.setIdx(nfGlobalObj.getIdx());
            
            AdvSettings advInfo = custMonInfo.getAdv();
            
            //Updating Options in monitor object
            custMonInfo.setOpt("-X $TIER" + " " + "-f" + " " + "POST" + " " + "-g" + " " + nfGlobalObj.getSaveBody() + " " + "-r" + " " + nfGlobalObj.getAbsoluteUrl() + " " + "-d" + " " + advInfo.getDelay() + " " + "-c" + " " + advInfo.getDelVecCount() + " " + "-R" + " " + custMonInfo.getR() + " " + "-o" + " " + nfGlobalObj.getUrlTimeout());         
            // The options are rebuilt the same way as in createGdfXML, so the stored options pick
            // up the new settings through getAbsoluteUrl and getProxyUrl.
            custMonInfo.setNewOpt("--vecPrefix $TIER --reqType POST --reqBody "+ nfGlobalObj.getSaveBody() + " " + "--url" + " " + nfGlobalObj.getAbsoluteUrl() + " " + "--delayTime" + " " + advInfo.getDelay() + " " + "--vecPersistCount" + " " + advInfo.getDelVecCount() + " " + "--maxRetryCount" + " " + custMonInfo.getR() + " " + "--readTimeout" +" "+ nfGlobalObj.getUrlTimeout());
            
            if(!nfGlobalObj.getUser().equals("") && !nfGlobalObj.getPwd().equals(""))
            {
              custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-U" + " " + nfGlobalObj.getUser() + " " + "-S" + " " + nfGlobalObj.getPwd());
              custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+ "--user" +" "+ nfGlobalObj.getUser() +" "+ "--pwd" +" "+ nfGlobalObj.getPwd());
            }
            
            if(!nfGlobalObj.getpHost().equals("") && nfGlobalObj.getPort() > 0)   
            {
              custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-W" + " " + nfGlobalObj.getProxyUrl());
              custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+"--proxyUrl"+" "+ nfGlobalObj.getProxyUrl());
            
              if(nfGlobalObj.getpUser() != null && nfGlobalObj.getpUser().length() >0 && nfGlobalObj.getpPwd() !=null && nfGlobalObj.getpPwd().length() > 0){
                custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-u" + " " + nfGlobalObj.getpUser() + " " + "-s" + " " + nfGlobalObj.getpPwd());
                custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+"--proxyUser"+ " " +nfGlobalObj.getpUser() +" "+"--proxyPwd"+ " " +nfGlobalObj.getpPwd());
              }
            }
            
            if(advInfo.getInterval() > 0){
              custMonInfo.setOpt(custMonInfo.getOpt() + " " + "-i" + " " + advInfo.getInterval());
              custMonInfo.setNewOpt(custMonInfo.getNewOpt() +" "+ "--interval" +" "+ advInfo.getInterval());
            }
            
            custMonInfo.setNf(nfGlobalObj);
            Log.debugLogAlways(className, methodName, "", "", "custMonInfo - " + custMonInfo);
            
            // A failed write appends the file path and a newline to msg and sets status to boolean
            // false; the loop then goes on to the next file.
            boolean isJsonCreated = CustomMonUtility.createMonJson(custMonInfo, "nf/");
              
            if(!isJsonCreated)
            {
              String updateMsg = "";
              updateMsg = (jsonObj.get("msg") != null) ? (jsonObj.get("msg") + nfJson[i].toString() + "\n" ) : (nfJson[i].toString() + "\n");
              jsonObj.put("msg", updateMsg);
              jsonObj.put("status", false);
            }
            
            // deleteEditCustMon runs even after a failed write, and it receives the same result
            // object.
            custMonUtil.deleteEditCustMon(monName, "", "NF".toLowerCase(), 1, loginUser, "", false, jsonObj);
          }
        }
      }
    }
    catch(Exception ex)
    {
      String updateMsg = "";
      // An exception adds its message to any earlier failures in msg, rather than replacing them.
      updateMsg = (jsonObj.get("msg") != null) ? (jsonObj.get("msg") + "Exception - "  + ex.getMessage() + "\n" ) : ("Exception - "  + ex.getMessage() + "\n");
      jsonObj.put("msg", updateMsg);
      jsonObj.put("status", false);
    }
    
    return jsonObj;
  }
  
  /**
   * Compares the static settings, not this instance, with the given NFGlobalSettingDTO. Host,
   * port, env, proxy host, proxy port, proxy user, proxy password and protocol must all match; the
   * index pattern is not checked. An argument of another type fails the cast, and a null argument
   * throws NullPointerException in the log line.
   */
  public boolean equals(Object obj)
  {
    NFGlobalSettingDTO nfUtilObj = (NFGlobalSettingDTO)obj;
    // The password is masked in this log line.
    Log.debugLog(className, "", "", "", nfHost + " ---- " + nfUtilObj.getHost() + " |||| " + nfPort + "---" + nfUtilObj.getPort() + " |||| " + nfEnv + "---" + nfUtilObj.getEnv() + " |||| " + nfProxyHost + " ---- " + nfUtilObj.getpHost() + " |||| " + nfProxyPort + " ---- " + nfUtilObj.getpPort() + " |||| " + nfUser + " ---- " + nfUtilObj.getpUser() + " |||| " + "****" + " ---- " + "****" + " |||| " + nfProtocol + " ---- " + nfUtilObj.getProtocol());
    
    if((nfHost.equals(nfUtilObj.getHost())) && (nfPort == nfUtilObj.getPort()) && (nfEnv.equals(nfUtilObj.getEnv())) && (nfProxyHost.equals(nfUtilObj.getpHost())) && (nfProxyPort == nfUtilObj.getpPort()) && (nfUser.equals(nfUtilObj.getpUser())) && (nfPwd.equals(nfUtilObj.getpPwd())) && (nfProtocol.equals(nfUtilObj.getProtocol())))
      return true;
    else
      return false;
  }
  
  
}
