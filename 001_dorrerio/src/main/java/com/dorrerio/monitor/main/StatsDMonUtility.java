/*
 * Saves and reloads StatsD custom monitor definitions as two files in the statsd folder under the
 * custom monitor config path: a readable monitor JSON (name.json) and a URL-encoded config JSON
 * (name.json.enc), plus a GDF built through CustomGDFUtility. saveStatsDMon turns advanced
 * settings into option strings, writes the monitor JSON, reuses or generates a group id, creates
 * the GDF, removes the previous monitor when editing, and writes the config file last.
 * readStatsDConfig runs the other way: it reads the GDF, then the monitor JSON, then the config
 * JSON, and one StatsDMonDTO is passed along and filled at each step. The old name (oN) selects
 * which earlier files are deleted before new ones are written. Each monitor file read, written or
 * deleted goes through getStatsDFile, which rejects paths that resolve outside the statsd folder.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.AdvSettings;
import com.dorrerio.monitor.dto.GDFMetricConfDepComp;
import com.dorrerio.monitor.dto.GDFMetricHierarchyDepComp;
import com.dorrerio.monitor.dto.GdfInfo;
import com.dorrerio.monitor.dto.MetricInfo;
import com.dorrerio.monitor.dto.StatsDMonDTO;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Its only instance field is the class name used in log calls, so one instance can serve both
 * saving and reading.
 */
public class StatsDMonUtility {
  private String className = "StatsDMonUtility";

  /**
   * Short flags written to old-options beside the long flags in options, one per setting; the
   * trailing space in each separates flag and value, so a retry count of 3 gives "-r 3" next to
   * "--maxRetryCount 3".
   */
  public static String OLD_RETRY_ARG = "-r ";
  public static String OLD_DELETE_VECTOR_ARG = "-c ";
  public static String OLD_INTERVAL_ARG = "-i ";
  public static String OLD_TIER_ARG = "-T ";
  public static String OLD_SERVER_ARG = "-S ";

  /**
   * JSON keys shared by createConfigFile and readConfigJson, so the encoded config is written and
   * read back under the same names.
   */
  public static String PATTERN = "pattern";
  public static String DATATYPE = "dataType";
  public static String REPLACE_CHAR = "repl";
  public static String VECTORS = "vectors";
  public static String VECTOR_CONF = "vecConf";
  public static String KEY_INDEX = "key";
  public static String VECTOR_META_DATA = "metadata";
  public static String METRIC_CONF = "metricConf";
  public static String NAME = "name";
  public static String TIER = "Tier";
  public static String SERVER = "Server";

  
  /**
   * Method to save StatsD Monitor
   * @param statsdDto
   * @param basePath
   * @param userInfo
   * @return
   */
  public boolean saveStatsDMon(StatsDMonDTO statsdDto, String basePath, String userInfo) {
    String methodName = "saveStatsDMon";
    
    // Set to 1 when the DTO already carries a group id, which marks the save as an edit and makes
    // the old monitor get removed before the config file is written.
    int isGrpIdExist = 0;
    int isDel = 1;
    // Filled by createGdf with error text; an empty builder after the call is the only success
    // signal checked here.
    StringBuilder gdfCreationError = new StringBuilder();
    
    try {
      if(statsdDto != null) {
        String option = "";
        String oldOption = "";
        // Each setting is appended only when above -1, so -1 means unset while 0 is still written;
        // rCount 3, delVecCount -1 and interval 60 give "--maxRetryCount 3 --interval 60" after
        // trimming.
        if(statsdDto.getAdv().getrCount() > -1) {
          option += " " + "--maxRetryCount" + " " + statsdDto.getAdv().getrCount();
          oldOption += " " + OLD_RETRY_ARG + statsdDto.getAdv().getrCount();
        }
        
        if(statsdDto.getAdv().getDelVecCount() > -1) {
          option += " " + "--vecPersistCount" + " " + statsdDto.getAdv().getDelVecCount();
          oldOption += " " + OLD_DELETE_VECTOR_ARG + statsdDto.getAdv().getDelVecCount();
        }
        
        if(statsdDto.getAdv().getInterval() > -1) {
          option += " " + "--interval" + " " + statsdDto.getAdv().getInterval();
          oldOption += " " + OLD_INTERVAL_ARG + statsdDto.getAdv().getInterval();
        }

        // The literal text ${Tier} is written, not a tier name; readStasDMonitorJson only looks
        // for the --tier flag and skips this token.
        if(statsdDto.isTier()) {
          option += " " + "--tier" + " " + "${Tier}";
          oldOption += " " + OLD_TIER_ARG + "${Tier}";
        }
        
        if(statsdDto.isServer()) {
          option += " " + "--server" + " " + "${Server}";
          oldOption += " " + OLD_SERVER_ARG + "${Server}";
        }

        // Opt and OldOpt are replaced only when at least one flag was added; otherwise the DTO
        // keeps the values it arrived with.
        if(!option.equals("")) {
          statsdDto.setOpt(option.trim());
          statsdDto.setOldOpt(oldOption.trim());
        }
      }else {
        Log.errorLog(className, methodName, "", "", "No data to save. statsdDto is null");
      }

      statsdDto.setaT("CMON");
      statsdDto.setpT("java");     
      statsdDto.setMph(String.valueOf(1));
      statsdDto.setType("statsd");
      statsdDto.setMdata(statsdDto.getGdfInfo().getmD());
      // The GDF name comes from the group name, trimmed with each whitespace run turned into one
      // underscore: group "Order Svc  Stats" gives cm_cav_statsd_Order_Svc_Stats.gdf.
      statsdDto.setgN("cm_cav_statsd_" + statsdDto.getGdfInfo().getGrpN().trim().replaceAll("\\s+", "_") +  ".gdf");
      GdfInfo gdfInfo = statsdDto.getGdfInfo();
      gdfInfo.setGrpN(statsdDto.getGdfInfo().getGrpN());
      statsdDto.setGdfInfo(gdfInfo);
      
      // Steps run in a fixed order (monitor JSON, group id, GDF, old monitor removal, config
      // file), and a failure returns false without undoing files written by earlier steps.
      if(createMonJson(statsdDto)) {
        int grpId = statsdDto.getGdfInfo().getgI();

        // A group id of -1 marks a new monitor, so a fresh id is generated; any other value is
        // kept and flags the save as an edit.
        if(grpId == -1) {
          grpId = CustomGDFUtility.genGrpId();
        }else {
          isGrpIdExist = 1;
        }
        GdfInfo gdf = new GdfInfo();
        gdf = statsdDto.getGdfInfo();
        gdf.setgI(grpId);
        statsdDto.setGdfInfo(gdf);
      
        if(grpId != -1) {
          // The GdfInfo returned by createGdf replaces the DTO's copy, and the old name is
          // normalised the same way as the file names.
          statsdDto.setGdfInfo(CustomGDFUtility.createGdf(statsdDto.getGdfInfo(), basePath, gdfCreationError, statsdDto.getoN().trim().replaceAll("\\s+", "_"), "cm_cav_statsd_"));

          if(gdfCreationError.length() == 0) {
            if(isGrpIdExist == 1) {
              JSONObject jsonobj = new JSONObject();
              CustomMonUtility custUtil = new CustomMonUtility();
              // A new JSONObject is passed in to collect the outcome; only an explicit false
              // status stops the save, while an empty object or a missing status lets it continue.
              custUtil.deleteEditCustMon(statsdDto.getoN().trim().replaceAll("\\s+", "_"), statsdDto.getMonN(),"statsd", isDel, basePath, userInfo, false, jsonobj);
              
              if(jsonobj != null && !jsonobj.isEmpty() && jsonobj.get("status") != null && !(Boolean)jsonobj.get("status")) {
                return false;
              }            
            }
            
            // The config file is written only after the GDF exists and any old monitor is gone, so
            // its failure is the last way this method can return false.
            if(!createConfigFile(statsdDto)) {
              return false;
            }
          }else {
            Log.errorLog(className, methodName, "", "", "Error in creating gdf for monitor - " + statsdDto.getMonN() + " , so skipping config file creation.");
            return false;
          }
        }
      }else {
        Log.errorLog(className, methodName, "", "", "Error in creating monitor json - " + statsdDto.getMonN() + " , so skipping gdf & config file creation.");
        return false;
      }
  } catch (Exception ex) {
    Log.errorLog(className, methodName, "", "", "Error in creating either gdf or json - " + ex);
    return false;
  } 
    return true;
  }
  
  /**
   * Method to create monitor json
   * @param statsdDto
   * @return
   */
  private boolean createMonJson(StatsDMonDTO statsdDto) {
    String methodName = "createMonJson";
    File mon = null;
    FileWriter fw = null;
    try {
      String filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd/";
      mon = new File(filePath);
      if (!rptUtilsBean.isDirPathExist(filePath))
        mon.mkdirs();
      
      //Check if any old file is present then delete it
      if(statsdDto.getoN() != null && !statsdDto.getoN().equals("")) {
        filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd/" + statsdDto.getoN().replaceAll("\\s+", "_") + ".json";
        File file = getStatsDFile(filePath);
        if(file.exists()) {
          Log.debugLogAlways(className, methodName, "", "", "Going to delete file - " + filePath);
          file.delete();
        } else {        
          Log.debugLogAlways(className, methodName, "", "", "File doesnot exits - " + filePath);
        }
      }

      filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd/" + statsdDto.getMonN().replaceAll("\\s+", "_") + ".json";
      Log.debugLogAlways(className, methodName, "", "", "Path - " + filePath);
      mon = getStatsDFile(filePath);
      // Each field is written only when non-empty; every getter used here must return a non-null
      // string, since a null makes equals throw and the method return false.
      JSONObject json = new JSONObject();
      if(!statsdDto.getMdata().equals(""))json.put("metaData", statsdDto.getMdata());
      if(!statsdDto.getpN().equals(""))json.put("program-name", statsdDto.getpN());
      if(!statsdDto.getMonN().equals(""))json.put("custom-mon-name", statsdDto.getMonN().trim().replaceAll("\\s+", "_"));
      if(!statsdDto.getOpt().equals(""))json.put("options", statsdDto.getOpt());
      if(!statsdDto.getOldOpt().equals(""))json.put("old-options", statsdDto.getOldOpt());
      if(!statsdDto.getrO().equals(""))json.put("run-option", statsdDto.getrO());
      if(!statsdDto.getGdfInfo().getGrpN().equals(""))json.put("gdf-name", statsdDto.getgN());
      // cfg points at the encoded config file relative to the custom monitor folder, matching the
      // name createConfigFile writes.
      if(!statsdDto.getMonN().equals(""))json.put("cfg", "statsd/" + statsdDto.getMonN().trim().replaceAll("\\s+", "_") + ".json.enc");
      if(!statsdDto.getMph().equals(""))json.put("mhp", statsdDto.getMph());
      if(!statsdDto.getaN().equals(""))json.put("app-name", statsdDto.getaN());
      if(!statsdDto.getType().equals(""))json.put("type", "statsd");
      if(!statsdDto.getaT().equals(""))json.put("agent-type", statsdDto.getaT());
      if(!statsdDto.getaT().equals(""))json.put("pgm-type", statsdDto.getpT());
      // The category is left out both when empty and when it is "Others".
      if(!statsdDto.getCat().equals("") && !statsdDto.getCat().equals("Others"))json.put("category", statsdDto.getCat());

      fw = new FileWriter(mon);
      // Gson pretty-prints the map with HTML escaping disabled, so characters such as < > & = are
      // stored literally.
      fw.write(new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(json));
    } catch (Exception ex) {
      Log.errorLog(className, methodName, "", "", "Exception in creating mon json - " + ex);
      return false;
    } finally {
      if(fw != null) {
        try {
          fw.close();
        } catch (IOException ex) {
          Log.errorLog(className, methodName, "", "", "Exception - " + ex);
        }
      }
      mon = null;
    }
    return true;
  }
  
  /**
   * Method to create connfig json file for StatsD Monitor
   * @param statsdDto
   * @return
   */
  private boolean createConfigFile(StatsDMonDTO statsdDto) {
    String methodName = "createConfigFile";
    File mon = null;
    FileWriter fw = null;
    try {
      String filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd" + "/";
      mon = new File(filePath);
      if (!rptUtilsBean.isDirPathExist(filePath))
        mon.mkdirs();
      
      //Check if any old file is present then delete it
      if(statsdDto.getoN() != null && !statsdDto.getoN().equals("")) {
        // Here the old name is trimmed before whitespace is replaced, then the previous encoded
        // file is deleted as in createMonJson.
        filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd" + "/" + statsdDto.getoN().trim().replaceAll("\\s+", "_") + ".json.enc";
        File file = getStatsDFile(filePath);
        if(file.exists()) {
          Log.debugLogAlways(className, methodName, "", "", "Going to delete file - " + filePath);
          file.delete();
        } else {        
          Log.debugLogAlways(className, methodName, "", "", "File does not exists - " + filePath);
        }
      }

      filePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd" + "/" + statsdDto.getMonN().trim().replaceAll("\\s+", "_") + ".json.enc";
      Log.debugLogAlways(className, methodName, "", "", "Path - " + filePath);
      mon = getStatsDFile(filePath);
      JSONObject json = new JSONObject();
      
      // The pattern joins identifier and metric segment with a dot: idnt "app" and mS "orders"
      // give "app.orders", which readConfigJson splits again at the first dot.
      String pattern = statsdDto.getIdnt() + "." + statsdDto.getmS();
      json.put(PATTERN, pattern);
      
      JSONObject vecConf = new JSONObject();
      if(!statsdDto.getAdv().getrChar().equals("")) vecConf.put(REPLACE_CHAR, statsdDto.getAdv().getrChar());
      
      JSONObject jobj = new JSONObject();
      JSONArray array = new JSONArray();
      // Each hierarchy component becomes one object in the vectors array, with empty metadata,
      // pattern or key index left out.
      if(statsdDto.getGdfInfo().getDepMHComp().size() != 0) {
        ArrayList depMHComp = statsdDto.getGdfInfo().getDepMHComp();
        
        for(int i = 0; i < depMHComp.size(); i++) {
        	jobj = new JSONObject();
          if(!((GDFMetricHierarchyDepComp) depMHComp.get(i)).get_metadata().equals("")) jobj.put(VECTOR_META_DATA, ((GDFMetricHierarchyDepComp) depMHComp.get(i)).get_metadata());
          if(!((GDFMetricHierarchyDepComp) depMHComp.get(i)).get_pat().equals("")) jobj.put(PATTERN, ((GDFMetricHierarchyDepComp) depMHComp.get(i)).get_pat());
          if(!((GDFMetricHierarchyDepComp) depMHComp.get(i)).get_keyInd().equals("")) jobj.put(KEY_INDEX, ((GDFMetricHierarchyDepComp) depMHComp.get(i)).get_keyInd());
          array.add(jobj);
        }
      }
      // vecConf is always written, even when empty; the vectors key appears only when at least one
      // component exists.
      if(array.size() > 0) vecConf.put(VECTORS, array);
      json.put(VECTOR_CONF, vecConf);

      jobj = new JSONObject();
      array = new JSONArray();
      ArrayList metricInfo = statsdDto.getGdfInfo().getMetricInfo();
      
      // Metrics with an empty depMConf add nothing; for the others only the object built in the
      // final inner pass reaches the array, so each metric adds at most one entry.
      if(metricInfo.size() != 0) {
        for(int i = 0; i < metricInfo.size(); i++) {
          
          ArrayList depMConf = ((MetricInfo) metricInfo.get(i)).getDepMConf();
          
          if(depMConf.size() != 0) {
            for(int j = 0; j < depMConf.size(); j++) {
              jobj = new JSONObject();
              
              if(!((GDFMetricConfDepComp) depMConf.get(j)).get_mN().equals("")) jobj.put(NAME, ((GDFMetricConfDepComp) depMConf.get(j)).get_mN());
              if(!((GDFMetricConfDepComp) depMConf.get(j)).get_metKeyIdx().equals("")) jobj.put(KEY_INDEX, ((GDFMetricConfDepComp) depMConf.get(j)).get_metKeyIdx());
              // The data type is taken from the dependent entry but written only when the owning
              // metric's dT is non-empty, the same test readConfigJson applies when reading.
              if(!((MetricInfo) metricInfo.get(i)).getdT().equals("")) jobj.put(DATATYPE, ((GDFMetricConfDepComp) depMConf.get(j)).get_dT());
            }
            array.add(jobj);
          }
        }
      }
      
      if(array.size() > 0) json.put(METRIC_CONF, array);
      
      fw = new FileWriter(mon);
      
      String jsonString = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(json);
      // The single-argument encode uses the platform default charset; it turns spaces into + and
      // newlines into %0A, so the file holds one line that readConfigJson joins and decodes.
      fw.write(URLEncoder.encode(jsonString));
    } catch (Exception ex) {
      Log.errorLog(className, methodName, "", "", "Exception in creating config json - " + ex);
      return false;
    } finally {
      if(fw != null) {
        try {
          fw.close();
        } catch (IOException ex) {
          Log.errorLog(className, methodName, "", "", "Exception - " + ex);
        }
      }
      mon = null;
    }
    return true;
  }
  
  /**
   * Method to read statsd monitor json and gdf file
   * @param gdfName
   * @param monName
   * @return
   */
  public StatsDMonDTO readStatsDConfig(String gdfName, String monName) {
    String methodName = "readStatsDConfig";
    try {
      Log.debugLogAlways(className, methodName, "", "", "GDF File Name - " + gdfName + " ,monName - " + monName);
      // gdfName is expected without the cm_cav_statsd_ prefix, which is added here to match the
      // name saveStatsDMon builds.
      String gdfFileName = "cm_cav_statsd_" + gdfName;
      Log.debugLogAlways(className, methodName, "", "", "gdfFileName - " + gdfFileName);
      StatsDMonDTO custMonInfo = null;
      GdfInfo gdfInfo = CustomGDFUtility.readGdf(gdfFileName);
      
      if(gdfInfo != null) {
       StatsDMonDTO tempMonInfo = new StatsDMonDTO();
       // The GDF group name is recorded as oN on the DTO.
       tempMonInfo.setoN(gdfInfo.getGrpN());
       tempMonInfo.setGdfInfo(gdfInfo);
       
       // The monitor JSON is read into the DTO first, then the config JSON adds pattern, vector
       // and metric data to the same object.
       custMonInfo =  readConfigJson(readStasDMonitorJson(tempMonInfo, monName), monName);

      }
      
      // When no GDF is found or the monitor JSON read returns null, custMonInfo stays null, this
      // call throws, and the catch below makes the method return null.
      Log.debugLogAlways(className, methodName, "", "", "Complete custMonInfo - " + custMonInfo.toString());
      return custMonInfo;
    } catch (Exception ex) {
      Log.stackTraceLog(className, methodName, "", "", "Error in reading either mon json or gdf file - ", ex);
    }
    return null;
  }
  
  /**
   * Method to read monitor json of StatsD monitor
   * @param statsdDto
   * @param monName
   * @return
   */
  private StatsDMonDTO readStasDMonitorJson(StatsDMonDTO statsdDto, String monName) {
    String methodName = "readStasDMonitorJson";
    try{
      // The path uses the requested name, trimmed with whitespace runs replaced by underscores, as
      // in createMonJson.
      String monConfigPath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd" + "/" + monName.trim().replaceAll("\\s+", "_") + ".json";
      Log.debugLogAlways(className, methodName, "", "", "Config Json File Path - " + monConfigPath);
      JSONParser parser = new JSONParser();
      // The reader is closed in the finally block even when parsing fails, and the parse error
      // then reaches the outer catch.
      FileReader reader = new FileReader(getStatsDFile(monConfigPath));
      JSONObject jsonObj;
      try {
        jsonObj = (JSONObject) parser.parse(reader);
      } finally {
        reader.close();
      }
      // monN starts as the requested name and is overwritten by custom-mon-name when the file
      // holds one.
      statsdDto.setMonN(monName);

      if(jsonObj.get("metaData") != null)statsdDto.setMdata(jsonObj.get("metaData").toString());
      if(jsonObj.get("program-name") != null)statsdDto.setpN(jsonObj.get("program-name").toString());
      if(jsonObj.get("custom-mon-name") != null)statsdDto.setMonN(jsonObj.get("custom-mon-name").toString());
      if(jsonObj.get("options") != null)statsdDto.setOpt(jsonObj.get("options").toString());
      if(jsonObj.get("run-option") != null)statsdDto.setrO(jsonObj.get("run-option").toString()); 
      if(jsonObj.get("gdf-name") != null)statsdDto.setgN(jsonObj.get("gdf-name").toString());
      if(jsonObj.get("cfg") != null)statsdDto.setCfp(jsonObj.get("cfg").toString());
      if(jsonObj.get("mhp") != null)statsdDto.setMph(jsonObj.get("mhp").toString());
      if(jsonObj.get("app-name") != null)statsdDto.setaN(jsonObj.get("app-name").toString());
      if(jsonObj.get("agent-type") != null)statsdDto.setaT(jsonObj.get("agent-type").toString());
      if(jsonObj.get("category") != null)statsdDto.setCat(jsonObj.get("category").toString());
      
      // Options are parsed back into flags: "--tier ${Tier} --interval 60" sets tier true and
      // interval 60, while the ${Tier} token matches nothing and is passed over.
      String[] optionSplit = statsdDto.getOpt().split(" ");
      // A fresh AdvSettings is used, so settings missing from options keep its defaults; the
      // replace character is restored later by readConfigJson.
      AdvSettings monAdvancedSetting =  new AdvSettings();
      
      for(int i = 0; i < optionSplit.length; i++) {     
        if(optionSplit[i].equals("--tier")) {
          statsdDto.setTier(true);
         }

        if(optionSplit[i].equals("--server")) {
          statsdDto.setServer(true);
         }
        
        // The value is the next token and i += 1 skips it; a flag at the end or a non-numeric
        // value throws, and the catch returns null.
        if(optionSplit[i].equals("--interval")) {
          monAdvancedSetting.setInterval(Long.parseLong(optionSplit[i+1]));
          i += 1;
         }
       
        if(optionSplit[i].equals("--maxRetryCount")) {
          monAdvancedSetting.setrCount(Integer.parseInt(optionSplit[i+1]));
          i += 1;
         }
       
        if(optionSplit[i].equals("--vecPersistCount")) {
          monAdvancedSetting.setDelVecCount(Integer.parseInt(optionSplit[i+1]));
          i += 1;
         }        
        
        // An empty options string splits into one empty token, so the loop still runs once and the
        // DTO always gets the new AdvSettings.
        statsdDto.setAdv(monAdvancedSetting);
      }
    }catch(Exception ex){
      Log.errorLog(className, methodName, "", "", "Exception in reading statsd monitor json - " + ex);
      return null;
    }
    return statsdDto;
  }

  /**
   * Method to read config file of StatsD
   * @param statsdDto
   * @param monName
   * @return
   */
  public StatsDMonDTO readConfigJson(StatsDMonDTO statsdDto, String monName) {
    String methodName = "readConfigJson";
    String cfgDetail = "";
    try {
      String monConfigPath = MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd" + "/" + monName.trim().replaceAll("\\s+", "_") + ".json.enc";
      Log.debugLogAlways(className, methodName, "", "", "Config Json File - " + monConfigPath);
      File monFile = getStatsDFile(monConfigPath);
      RandomAccessFile randomFile = new RandomAccessFile(monFile, "r");
      String strLine = "";
      try {
        // RandomAccessFile.readLine maps each byte to one char and strips line ends; the encoded
        // text is plain ASCII on one line, so joining lines rebuilds it whole.
        while ((strLine = randomFile.readLine()) != null) {
          cfgDetail += strLine;
        }
      } finally {
        randomFile.close();
      }
    
      // Reverses the URLEncoder call in createConfigFile, turning + back into spaces and %0A back
      // into newlines before parsing.
      cfgDetail = URLDecoder.decode(cfgDetail);

      JSONParser parser = new JSONParser();
      JSONObject jsonObj = (JSONObject) parser.parse(cfgDetail);
      GdfInfo gdfInfo = statsdDto.getGdfInfo();
      
      if(jsonObj.get(PATTERN) != null) {
        String pattern = (String)jsonObj.get(PATTERN);
        // The split is at the first dot: "app.orders.count" gives idnt "app" and mS
        // "orders.count"; with no dot, index is -1, mS gets the whole pattern and the idnt
        // substring throws into the catch.
        int index = pattern.indexOf(".");
        statsdDto.setmS(pattern.substring(index+1,pattern.length()));
        statsdDto.setIdnt(pattern.substring(0,index));
      }
      
      if(jsonObj.get(VECTOR_CONF) != null) {
        JSONObject vecConf = (JSONObject) jsonObj.get(VECTOR_CONF);
        // The replace character goes into the AdvSettings from the monitor JSON and is dropped
        // when that object is null.
        AdvSettings advSetting = statsdDto.getAdv();
        if (vecConf != null) {
          if(vecConf.get(REPLACE_CHAR) != null) {
            if(advSetting != null)advSetting.setrChar((String) vecConf.get(REPLACE_CHAR));
          }
          statsdDto.setAdv(advSetting);
          JSONArray arrays = (JSONArray) vecConf.get(VECTORS);
          if (arrays != null && arrays.size() != 0) {
            GDFMetricHierarchyDepComp depComp = null;
            ArrayList depMHComp = new ArrayList();
            for(int i = 0; i<arrays.size(); i++) {
              JSONObject depComps = (JSONObject) arrays.get(i);
              depComp = new GDFMetricHierarchyDepComp();
              
              // Each vector gets its array position as its id, so ids run 0, 1, 2 in file order.
              depComp.setId(i);
              if(depComps.get(VECTOR_META_DATA) != null)depComp.set_metadata((String) depComps.get(VECTOR_META_DATA));
              if(depComps.get(KEY_INDEX) != null)depComp.set_keyInd((String) depComps.get(KEY_INDEX));
              if(depComps.get(PATTERN) != null) depComp.set_pat((String)depComps.get(PATTERN));
              
              depMHComp.add(depComp);
            }
            // The GDF's hierarchy components are replaced only when the file lists at least one
            // vector; otherwise the GDF's own list stays.
            if(depMHComp != null && gdfInfo != null) gdfInfo.setDepMHComp(depMHComp);
          }
        }
      }

      GDFMetricConfDepComp gdfMetricConfDepComp = null;
      
      // metricConf entries are paired with metrics by position, entry i with metric i; with fewer
      // entries than metrics, get throws and the catch ends the pass.
      ArrayList metricInfo = gdfInfo.getMetricInfo();

      for(int i = 0; i<metricInfo.size(); i++) {
        MetricInfo metInfo = (MetricInfo) metricInfo.get(i);
        JSONArray depComps = (JSONArray) jsonObj.get(METRIC_CONF);
        JSONObject depComp =  new JSONObject();
        ArrayList depMConf = new ArrayList();
        if(depComps != null) {
        depComp = (JSONObject) depComps.get(i);
        gdfMetricConfDepComp = new GDFMetricConfDepComp();
        gdfMetricConfDepComp.setId(i);
        
        if(depComp.get(NAME) != null) gdfMetricConfDepComp.set_mN((String) depComp.get(NAME));
        // Type, formula and description come from the GDF metric, while name, key index and data
        // type come from the config file.
        if(!metInfo.getgT().equals(""))gdfMetricConfDepComp.set_metType(metInfo.getgT());
        if(!metInfo.getfL().equals(""))gdfMetricConfDepComp.set_mF(metInfo.getfL());
        if(depComp.get(KEY_INDEX) != null)gdfMetricConfDepComp.set_metKeyIdx((String) depComp.get(KEY_INDEX));
        if(!metInfo.getgD().equals(""))gdfMetricConfDepComp.set_metDesc(metInfo.getgD());
        if(!metInfo.getdT().equals(""))gdfMetricConfDepComp.set_dT((String) depComp.get(DATATYPE));
        
        depMConf.add(gdfMetricConfDepComp);
        // Each metric gets a new one-element list, replacing any depMConf it held before.
        metInfo.setDepMConf(depMConf);
        }
      }
      gdfInfo.setMetricInfo(metricInfo);
      statsdDto.setGdfInfo(gdfInfo);
    } catch (Exception ex) {
      // Errors are only logged, so the DTO comes back holding whatever was filled in before the
      // failure.
      Log.errorLog(className, methodName, "", "", "Exception in reading config json - " + ex);
    }
    return statsdDto;
  }

  /**
   * Paths are resolved canonically, so .. segments and symbolic links are followed before the
   * check; a name like "../x" gives a path outside statsd and an IOException. The separator added
   * to the base keeps a sibling folder such as statsdOld, and the statsd folder itself, from
   * passing. Callers' catch blocks turn this exception into false or null.
   */
  private File getStatsDFile(String filePath) throws IOException {
    File baseDir = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd");
    File file = new File(filePath);
    if(!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
      throw new IOException("File path is outside statsd directory - " + filePath);
    }
    return file;
  }
  
}
