/*
 * Saves, reads back and test-runs command-based monitors. saveCmdMon writes the monitor JSON
 * through createMonJson, picks or generates a group id, builds the GDF through CustomGDFUtility,
 * removes the previous monitor when the group already exists, and then writes the URL-encoded
 * config through createConfigFile. readCmdConfig reverses this in a fixed order: the GDF first,
 * then readCmdMonitorJson, then readConfigJson, which folds vectors and metric settings back into
 * the GdfInfo read first. executeCommandScript runs a command over SSH through CmonUtils, while
 * fetchCmdOutput runs it through an AdminServer and captures the output in a byte buffer. For
 * scripts, createAndExecuteScript writes a temporary file, uploads it, runs it and deletes both
 * copies; the static ndcPort is cached on the first fetchCmdOutput call and shared by all
 * instances.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.cavmon.client.AdminServerInterf;
import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.AdvSettings;
import com.dorrerio.monitor.dto.CmdMonDTO;
import com.dorrerio.monitor.dto.GDFMetricConfDepComp;
import com.dorrerio.monitor.dto.GDFMetricHierarchyDepComp;
import com.dorrerio.monitor.dto.GDFPatternDepComp;
import com.dorrerio.monitor.dto.GdfInfo;
import com.dorrerio.monitor.dto.MetricInfo;
import com.dorrerio.monitor.dto.RemoteConnectionDTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * The static strings are shared by the writers and readers below, so changing one key changes the
 * file format on both sides, and config files already on disk would no longer be read the same
 * way.
 */
public class CommandBasedMonUtility {

  String className = "CommandBasedMonUtility";
  /**
   * Assigned a new instance on every executeCommandScript call and used only there, to encrypt the
   * password, passphrase and proxy password before they reach makeSshConnection.
   */
  EncryptDecryptText encryptDecryptTextObj;
  /**
   * Each prefix ends in a space so a value can be appended directly; for example MON_TYPE_ARG +
   * "1" gives "-t 1".
   */
  public static String MON_TYPE_ARG = "-t ";
  public static String OUTPUT_TYPE_ARG = "-o ";
  public static String TIER_ARG = "-T ";
  public static String SERVER_ARG = "-S ";

  /**
   * Keys of the config file; createConfigFile writes them and readConfigJson looks them up, so
   * both must keep using the same constants.
   */
  public static String ACTION_STR = "actionStr";
  public static String IS_SCRIPT = "isScript";
  public static String INPUT_OBJ = "input";
  public static String OUTPUT_OBJ = "output";
  public static String DELIMITER = "delimiter";
  public static String SKIP_LINE = "skipline";
  public static String VECTOR_CONF = "vecConf";
  public static String HEADER_LINE = "header";
  public static String REPLACE_CHAR = "repl";
  public static String VECTORS = "vectors";
  public static String SEPARATOR = "sep";
  public static String VECTOR_META_DATA = "metadata";
  public static String DEF_VAL = "defVal";
  public static String FILTER = "filter";
  public static String FILTER_TYPE = "type";
  public static String FILTER_VALUE = "val";
  public static String KEY_INDEX = "key";
  public static String METRIC_CONF = "metricConf";
  public static String INPUT_TYPE_SCRIPT = "script";

  public static String SCRIPT_NAME = "RunScript_";
  /**
   * Evaluated once when the class loads; createAndExecuteScript appends a time-based suffix and an
   * extension to build the local temporary script path.
   */
  public static String SCRIPT_PATH_ON_LOCAL_SERVER = Config.getWorkPath() + "/RunScript_";
  /**
   * A value of -1 means the port has not been read yet; fetchCmdOutput fills it on its first call,
   * and being static it then stays cached for every instance.
   */
  public static int ndcPort = -1;

  /**
   * Runs in a fixed order: monitor JSON, group id, GDF, removal of the existing monitor when the
   * group id was preset, and the config file last. Each failed step logs and returns false, and
   * any exception also gives false. gdfError is filled by createGdf, and a non-empty buffer counts
   * as a GDF failure.
   */
  public boolean saveCmdMon(CmdMonDTO cmdMonDTO, String gdfPath, String userName) {
    String methodName = "saveCmdMon";
    int groupId = -1;
    int isExistingGroup = 0;

    StringBuilder gdfError = new StringBuilder();
    try {
      // Builds the old-style and new-style option strings together. For example, oType "csv" with
      // tier and server set gives "--monType 1 --respType csv --tier ${Tier} --server ${Server}";
      // the ${Tier} and ${Server} placeholders stay literal text.
      String oldOpt = MON_TYPE_ARG + "1" + " " + OUTPUT_TYPE_ARG + cmdMonDTO.getoType();
      String opt = "--monType 1 --respType " + cmdMonDTO.getoType();
      if (cmdMonDTO != null) {
        if (cmdMonDTO.isTier()) {
          oldOpt = oldOpt + " " + TIER_ARG + "${Tier}";
          opt = opt + " " + "--tier" + " " + "${Tier}";
        }
        if (cmdMonDTO.isServer()) {
          oldOpt = oldOpt + " " + SERVER_ARG + "${Server}";
          opt = opt + " " + "--server" + " " + "${Server}";
        }
        cmdMonDTO.setOldOpt(oldOpt.trim());
        cmdMonDTO.setOpt(opt.trim());
      } else {
        Log.errorLog(className, methodName, "", "", "No data to save.cmdDto is null");
      }
      //Setting json data
      cmdMonDTO.setaT("CMON");  //Default value
      cmdMonDTO.setpT("java");  //Default value
      // Dvm is stored as the string "1". createMonJson writes it under the "mhp" key and
      // readCmdMonitorJson reads it back from there.
      cmdMonDTO.setDvm(String.valueOf(1)); //Default value
      cmdMonDTO.setTyp("cmd"); //Default value

      cmdMonDTO.setMdata(cmdMonDTO.getGdfInfo().getmD());
      // The GDF name comes from the trimmed group name with each whitespace run turned into an
      // underscore; for example, group "Disk Usage" gives "cm_cav_cmd_Disk_Usage.gdf".
      // readCmdConfig prepends the same prefix when it reads the file.
      cmdMonDTO.setgN("cm_cav_cmd_" + cmdMonDTO.getGdfInfo().getGrpN().trim().replaceAll("\\s+", "_") + ".gdf");

      GdfInfo gdfInfoDto = cmdMonDTO.getGdfInfo();
      gdfInfoDto.setGrpN(cmdMonDTO.getGdfInfo().getGrpN());
      cmdMonDTO.setGdfInfo(gdfInfoDto);

      // The monitor JSON is written before any group id or GDF work, so a failure here leaves
      // those steps untouched.
      if (createMonJson(cmdMonDTO, "cmd/")) {
        // A preset id other than -1 marks an existing group, which later makes the previous
        // monitor be deleted before the new config file is written; -1 makes genGrpId supply a new
        // id.
        groupId = cmdMonDTO.getGdfInfo().getgI();
        //generate a new group id when none is set
        if (groupId == -1) {
          groupId = CustomGDFUtility.genGrpId();
        } else {
          isExistingGroup = 1;
        }

        Log.debugLogAlways(className, methodName, "", "", "Group Id - " + groupId);
        //DTO Populated for gdf and monitor creation
        GdfInfo gdfInfoDto2 = new GdfInfo();
        gdfInfoDto2 = cmdMonDTO.getGdfInfo();
        // The chosen id is written into the GdfInfo held by the DTO so that createGdf receives it.
        gdfInfoDto2.setgI(groupId);
        cmdMonDTO.setGdfInfo(gdfInfoDto2);

        if (groupId != -1) {
          // The GdfInfo returned by createGdf replaces the DTO's copy. The whitespace-normalised
          // oN and the "cm_cav_cmd_" prefix are passed along, and any error text is appended to
          // gdfError.
          cmdMonDTO.setGdfInfo(CustomGDFUtility.createGdf(cmdMonDTO.getGdfInfo(), gdfPath, gdfError, cmdMonDTO.getoN().trim().replaceAll("\\s+", "_"), "cm_cav_cmd_"));

          if (gdfError.length() == 0) {
            if (isExistingGroup != 0) {
              JSONObject deleteResult = new JSONObject();
              CustomMonUtility customMonUtilObj = new CustomMonUtility();
              // Only for an existing group: deleteEditCustMon removes the monitor named by oN and
              // reports through deleteResult. Only a "status" of false stops the save; an empty
              // result or a missing status lets it go on.
              customMonUtilObj.deleteEditCustMon(cmdMonDTO.getoN().trim().replaceAll("\\s+", "_"), cmdMonDTO.getMonN(), "cmd", 1, gdfPath, userName, false, deleteResult);

              if (deleteResult != null && !deleteResult.isEmpty()) {
                if (deleteResult.get("status") != null && !(boolean) deleteResult.get("status")){
                  return false;                     
                }
              }
            }
            int tmp = 0;
            // The config file is written last; if it fails, the method returns false, and the
            // monitor JSON and GDF already written by this call stay on disk.
            if (!createConfigFile(cmdMonDTO)) {
              return false;
            }
          }
          else {
            Log.errorLog(className, methodName, "", "", "Error in creating gdf for monitor - " + cmdMonDTO.getMonN() + " , so skipping config file creation.");
            return false;
          }
        }
        return true;
      }
      else {
        Log.errorLog(className, methodName, "", "", "Error in creating monitor json - " + cmdMonDTO.getMonN() + " , so skipping gdf & config file creation.");
        return false;
      }
    } catch (Exception e) {
      Log.errorLog(className, methodName, "", "", "Error in creating either gdf or json - " + e);
      return false;
    }
  }

  /**
   * gDFName is given without the "cm_cav_cmd_" prefix, which is prepended here. If readGdf returns
   * null or any reader throws, the toString call on a null DTO lands in the catch, so the method
   * returns null.
   */
  public CmdMonDTO readCmdConfig(String gDFName, String monName) {
    CmdMonDTO cmdDto = null;
    String methodName = "readCmdConfig";
    GdfInfo gdfDto = null;
    try {
      Log.debugLogAlways(className, methodName, "", "", "GDF File Name - " + gDFName + " ,monName - " + monName); 
      String gdfFileName = "cm_cav_cmd_" + gDFName;
      Log.debugLogAlways(className, methodName, "", "", "gdfFileName - " + gdfFileName);
      //creating GdfFileDto
      gdfDto = CustomGDFUtility.readGdf(gdfFileName);
      if (gdfDto != null) {
        CmdMonDTO dto = new CmdMonDTO();
        // Putting the group name in oN lets a later save find and delete the files written under
        // that name, since createMonJson and createConfigFile both delete the files named by oN.
        dto.setoN(gdfDto.getGrpN()); //old monitor name is the group name
        dto.setGdfInfo(gdfDto);
        // The monitor JSON is read before the config JSON because readConfigJson works on the
        // GdfInfo already placed in the DTO, and its input section then overwrites Opt.
        cmdDto = readCmdMonitorJson(dto, monName);
        cmdDto = readConfigJson(cmdDto, monName);
      }
      Log.debugLogAlways(className, methodName, "", "", "Complete custMonInfo - " + cmdDto.toString());
    } catch (Exception e) {
      Log.stackTraceLog(className, methodName, "", "", "Error in reading either mon json or gdf file - ", e);
      return null;
    }
    return cmdDto;
  }
  
  //Reads the monitor json of a command monitor
  public CmdMonDTO readCmdMonitorJson(CmdMonDTO cmdDto, String monName) {
    String methodName = "readCmdMonitorJson";
    String jsonPath = null;

    try {
      // The path mirrors the one createMonJson writes: the monitor name, trimmed, with whitespace
      // runs turned into underscores, placed under the cmd/ folder.
      jsonPath = MonConstants.CUSTOM_MON_CONFIG_PATH + "cmd" + "/" + monName.trim().replaceAll("\\s+", "_") + ".json";
      Log.debugLogAlways(className, methodName, "", "", "Config Json File Path - " + jsonPath);
      // A missing or unparsable file throws here; the catch then logs the error and returns null.
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(new FileReader(jsonPath));

      // The name passed in is the fallback; a "custom-mon-name" entry, which is stored in
      // underscored form, replaces it.
      cmdDto.setMonN(monName);
      if (jsonObject.get("metaData") != null) {
        cmdDto.setMdata(jsonObject.get("metaData").toString());
      }
      if (jsonObject.get("program-name") != null) {
        cmdDto.setpN(jsonObject.get("program-name").toString());
      }
      if (jsonObject.get("custom-mon-name") != null) {
        cmdDto.setMonN(jsonObject.get("custom-mon-name").toString());
      }
      if (jsonObject.get("options") != null) {
        cmdDto.setOpt(jsonObject.get("options").toString());
      }
      if (jsonObject.get("run-option") != null) {
        cmdDto.setrO(jsonObject.get("run-option").toString());
      }
      if (jsonObject.get("gdf-name") != null) {
        cmdDto.setgN(jsonObject.get("gdf-name").toString());
      }
      if (jsonObject.get("enabled") != null) {
        cmdDto.setEnbl(jsonObject.get("enabled").toString());
      }
      if (jsonObject.get("cfg") != null) {
        cmdDto.setCfp(jsonObject.get("cfg").toString());
      }
      if (jsonObject.get("mhp") != null) {
        cmdDto.setDvm(jsonObject.get("mhp").toString());
      }
      if (jsonObject.get("app-name") != null) {
        cmdDto.setaN(jsonObject.get("app-name").toString());
      }
      if (jsonObject.get("java-home") != null) {
        cmdDto.setjH(jsonObject.get("java-home").toString());
      }
      if (jsonObject.get("java-classpath") != null) {
        cmdDto.setjC(jsonObject.get("java-classpath").toString());
      }
      if (jsonObject.get("agent-type") != null) {
        cmdDto.setaT(jsonObject.get("agent-type").toString());
      }
      if (jsonObject.get("category") != null) {
        cmdDto.setCat(jsonObject.get("category").toString());
      }

      // The options are split on single spaces. Flags that take a value read the next token and
      // skip it with i++; for example, "--monType 1 --respType csv --interval 60" sets oType to
      // "csv" and the interval to 60. A missing "options" entry or a value flag given as the last
      // token throws, and the method then returns null.
      String[] opt = cmdDto.getOpt().split(" ");
      AdvSettings advSetObp = new AdvSettings();
      RemoteConnectionDTO remoteConObj = new RemoteConnectionDTO();

      for (int i = 0; i < opt.length; i++) {
        if (opt[i].equals("--respType")) {
          cmdDto.setoType(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--interval")) {
          advSetObp.setInterval(Long.parseLong(opt[i + 1]));
          i++;
        }
        if (opt[i].equals("--maxRetryCount")) {
          advSetObp.setrCount(Integer.parseInt(opt[i + 1]));
          i++;
        }
        if (opt[i].equals("--vecPersistTime")) {
          advSetObp.setDelVecCount(Integer.parseInt(opt[i + 1]));
          i++;
        }
        // --tier and --server are written followed by a ${Tier} or ${Server} token that is not
        // skipped; on the next pass that token matches no flag and is ignored.
        if (opt[i].equals("--tier")) {
          cmdDto.setTier(true);
        }
        if (opt[i].equals("--server")) {
          cmdDto.setServer(true);
        }
        if (opt[i].equals("--remoteHost")) {
          remoteConObj.setHost(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--remotePort")) {
          remoteConObj.setPort(Integer.parseInt(opt[i + 1]));
          i++;
        }
        if (opt[i].equals("--remoteUser")) {
          remoteConObj.setUser(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--remotePwd")) {
          remoteConObj.setPwd(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--privateKey")) {
          remoteConObj.setPrvKey(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--passphrase")) {
          remoteConObj.setPassphrase(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--publicKey")) {
          remoteConObj.setPubKey(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--proxyHost")) {
          remoteConObj.setpHost(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--proxyPort")) {
          remoteConObj.setpPort(Integer.parseInt(opt[i + 1]));
          i++;
        }
        if (opt[i].equals("--proxyUser")) {
          remoteConObj.setpUser(opt[i + 1]);
          i++;
        }
        if (opt[i].equals("--proxyPwd")) {
          remoteConObj.setProxyPwd(opt[i + 1]);
          i++;
        }
        // The same two objects are set on every pass, so after the loop the DTO holds every value
        // parsed.
        cmdDto.setAdv(advSetObp);
        cmdDto.setrCon(remoteConObj);
      }
      Log.debugLogAlways(className, methodName, "", "", "Command Monitor DTO is  - " + cmdDto.toString());
    } catch (Exception e) {
      Log.errorLog(className, methodName, "", "", "Exception in reading command monitor json - " + e);
      return null;
    }
    return cmdDto;
  }

  /**
   * subdir is appended to the base path as given, so it must end with a slash, as "cmd/" does.
   * Every getter tested against "" must return a non-null value, because a null throws and the
   * method returns false.
   */
  public boolean createMonJson(CmdMonDTO cmdDto, String subdir) {
    String methodName = "createMonJson";
    String jsonPath = null;
    FileWriter fw = null;
    try {
      String CmdPath = MonConstants.CUSTOM_MON_CONFIG_PATH;
      CmdPath += subdir;
      File CmdJsonFilePath = new File(CmdPath);
      // mkdirs also creates any missing parent folders of the config path.
      if (!rptUtilsBean.isDirPathExist(CmdPath)) {
        CmdJsonFilePath.mkdirs();
      }
        
      // The JSON named by oN is deleted first, so after a rename only the file for the new name
      // remains. When oN equals the new name, the same file is deleted and then written again.
      if(cmdDto.getoN() != null && !cmdDto.getoN().equals("")){
        String oldMonJsonFile = CmdPath + cmdDto.getoN().replaceAll("\\s+", "_") + ".json";
        File  oldJson = new File(oldMonJsonFile);
        if(oldJson.exists()){
          Log.debugLogAlways(className, methodName, "", "", "Going to delete file - " + oldMonJsonFile);
          oldJson.delete(); 
        }else{
          Log.debugLogAlways(className, methodName, "", "", "File doesnot exits - " + oldMonJsonFile);
        }
      }
      jsonPath = CmdPath + cmdDto.getMonN().replaceAll("\\s+", "_") + ".json";
      Log.debugLogAlways(className, methodName, "", "", "Path - " + jsonPath);
      File JsonFilePath = new File(jsonPath);
      JSONObject obj = new JSONObject();

      if (!cmdDto.getMdata().equals("")) {
        obj.put("metaData", cmdDto.getMdata());
      }
      if (!cmdDto.getpN().equals("")) {
        obj.put("program-name", cmdDto.getpN());
      }
      if (!cmdDto.getMonN().equals("")) {
        obj.put("custom-mon-name", cmdDto.getMonN().trim().replaceAll("\\s+", "_"));
      }
      if (!cmdDto.getOpt().equals("")) {
        obj.put("options", cmdDto.getOpt());
      }
      if (!cmdDto.getOldOpt().equals("")) {
        obj.put("old-options", cmdDto.getOldOpt());
      }
      if (!cmdDto.getrO().equals("")) {
        obj.put("run-option", cmdDto.getrO());
      }
      if (!cmdDto.getGdfInfo().getGrpN().equals("")) {
        // This entry depends on the group name being non-empty, but the value written is gN, which
        // saveCmdMon derives from that group name.
        obj.put("gdf-name", cmdDto.getgN());
      }
      if (!cmdDto.getMonN().equals("")) {
        // "cfg" holds the config file path relative to the base folder, in the same form
        // createConfigFile uses to write it, so the two names must stay in step.
        obj.put("cfg", "cmd/" + cmdDto.getMonN().trim().replaceAll("\\s+", "_") + ".json" + ".enc");
      }
      if (!cmdDto.getDvm().equals("")) {
        obj.put("mhp", cmdDto.getDvm());
      }
      if (!cmdDto.getaN().equals("")) {
        obj.put("app-name", cmdDto.getaN());
      }
      if (!cmdDto.getjH().equals("")) {
        obj.put("java-home", cmdDto.getjH());
      }
      if (!cmdDto.getjC().equals("")) {
        obj.put("java-classpath", cmdDto.getjC());
      }
      if (!cmdDto.getTyp().equals("")) {
        // Any non-empty Typ writes the literal "cmd", not Typ's own value.
        obj.put("type", "cmd");
      }
      if (!cmdDto.getaT().equals("")) {
        obj.put("agent-type", cmdDto.getaT());
      }
      if (!cmdDto.getaT().equals("")) {
        obj.put("pgm-type", cmdDto.getpT());
      }
      // A category of "Others" is not written, so readCmdMonitorJson later leaves Cat unset for
      // such monitors.
      if (!cmdDto.getCat().equals("") && !cmdDto.getCat().equals("Others")) {
        obj.put("category", cmdDto.getCat());
      }

      fw = new FileWriter(JsonFilePath);

      Gson jsonObj= new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
      String prettyJson = jsonObj.toJson(obj);
      fw.write(prettyJson);
    } catch (Exception e) {
      Log.errorLog(className, methodName, "", "", "Exception in creating mon json - " + e);
      return false;
    } finally {
      // Closing in finally flushes the writer. A failure to close is only logged, and the method
      // still returns true.
      if (fw != null) {
        try {
          fw.close();
        } catch (IOException e) {
          Log.errorLog(className, methodName, "", "", "Exception - " + e);
        }
      }
      fw = null;
    }

    return true;
  }

  /**
   * Builds an object of the form {input:{...}, output:{delimiter, skipline, vecConf, metricConf}}
   * and leaves out empty sub-objects. It pretty-prints the object, URL-encodes the whole text and
   * writes it to <monN>.json.enc; readConfigJson undoes these steps.
   */
  public boolean createConfigFile(CmdMonDTO cmdDto) {

    String methodName = "createConfigFile";
    String jsonPath = null;

    FileWriter writer = null;
    try {
      String cmdPath = MonConstants.CUSTOM_MON_CONFIG_PATH;
      cmdPath += "cmd/";

      //Create Directory if not present
      File logFilePath = new File(cmdPath);
      if (!rptUtilsBean.isDirPathExist(cmdPath)) {
        logFilePath.mkdirs();
      }
      
      // Deleting the .enc file named by oN keeps an older config from lingering after the monitor
      // is renamed.
      if(cmdDto.getoN() != null && !cmdDto.getoN().equals("")){
        String oldTierJson = cmdPath + cmdDto.getoN().trim().replaceAll("\\s+", "_") + ".json" + ".enc";
        File oldJson = new File(oldTierJson);
        if(oldJson.exists()){
          Log.debugLogAlways(className, methodName, "", "", "Going to delete file - " + oldTierJson);
          oldJson.delete(); 
        }else{
          Log.debugLogAlways(className, methodName, "", "", "File does not exists - " + oldTierJson);
        }
      }
      //Full path of file
      jsonPath = cmdPath + cmdDto.getMonN().trim().replaceAll("\\s+", "_") + ".json" + ".enc";
      Log.debugLogAlways(className, methodName, "", "", "Path - " + jsonPath);
      File jsonFilePath = new File(jsonPath);
      JSONObject mainObj = new JSONObject();

      JSONObject input = new JSONObject();
      JSONObject output = new JSONObject();

      // Script text is URL-encoded on its own and flagged with isScript, while plain commands go
      // in raw with no flag. Because the whole file is encoded again before writing,
      // readConfigJson decodes script text twice and uses the flag to tell the two cases apart.
      if (cmdDto.getInpType().equals(INPUT_TYPE_SCRIPT)) {
        input.put(IS_SCRIPT, true);
        input.put(ACTION_STR, URLEncoder.encode(cmdDto.getInputOpt()));
      } else {
        input.put(ACTION_STR, cmdDto.getInputOpt());
      }

      mainObj.put(INPUT_OBJ, input);

      // The value "custom" selects the user-supplied cD value as the delimiter; any other value is
      // written as it is.
      if (!cmdDto.getDelimiter().equals("custom")) {
        output.put(DELIMITER, cmdDto.getDelimiter());
      } else {
        output.put(DELIMITER, cmdDto.getcD());
      }

      JSONObject skipLine = new JSONObject();
      // Counts of zero or below are left out; for example, top 2 and bottom 0 with no action
      // strings gives skipline {"top":2}, and with nothing set the skipline object is dropped.
      if (cmdDto.getTop() > 0) {
        skipLine.put("top", cmdDto.getTop());
      }
      if (!cmdDto.getTopActionStr().equals("")) {
        skipLine.put("topActionStr", cmdDto.getTopActionStr());
      }
      if (cmdDto.getBottom() > 0) {
        skipLine.put("bottom", cmdDto.getBottom());
      }
      if (!cmdDto.getBottomActionStr().equals("")) {
        skipLine.put("bottomActionStr", cmdDto.getBottomActionStr());
      }

      if (skipLine.size() > 0) {
        output.put(SKIP_LINE, skipLine);
      }

      JSONObject vectorConf = new JSONObject();
      if (cmdDto.getHl() > 0) {
        vectorConf.put(HEADER_LINE, cmdDto.getHl());
      }
      if (!cmdDto.getrChar().equals("")) {
        vectorConf.put(REPLACE_CHAR, cmdDto.getrChar());
      }

      JSONArray vecArr = new JSONArray();
      // Builds one vector object per hierarchy component, skipping empty fields. The filter is
      // nested only when it has a type or a value, and getDepMHComp must not return null.
      if (cmdDto.getGdfInfo().getDepMHComp().size() != 0) {
        ArrayList<GDFMetricHierarchyDepComp> metricHiAllComp = cmdDto.getGdfInfo().getDepMHComp();
        for (int j = 0; j < metricHiAllComp.size(); j++) {
          JSONObject commonObj = new JSONObject();
          if(!((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_metadata().equals("")){
          commonObj.put(VECTOR_META_DATA, ((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_metadata());              
          }
          if(!((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_hr().equals("")){
          commonObj.put(SEPARATOR, ((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_hr());              
          }
          if(!((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_defVal().equals("")){
          commonObj.put(DEF_VAL, ((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_defVal());              
          }
          if(!((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_keyInd().equals("")){
          commonObj.put(KEY_INDEX, ((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_keyInd());              
          }

          JSONObject filterObj = new JSONObject();
          if (!((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_filter().equals("")) {
            filterObj.put(FILTER_TYPE, ((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_filter());
          }
          if (!((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_fVal().equals("")) {
            filterObj.put(FILTER_VALUE, ((GDFMetricHierarchyDepComp) metricHiAllComp.get(j)).get_fVal());
          }

          if (filterObj.size() > 0) {
            commonObj.put(FILTER, filterObj);
          }

          vecArr.add(commonObj);
        }
      }

      if (vecArr.size() > 0) {
        vectorConf.put(VECTORS, vecArr);
      }

      if (vectorConf.size() > 0) {
        output.put(VECTOR_CONF, vectorConf);
      }

      JSONObject metricConf = new JSONObject();
      JSONArray metConfArr = new JSONArray();

      // Each metric that has dependent conf components appends one object to metConfArr after its
      // inner loop; readConfigJson reads entry i back for metric i.
      ArrayList<MetricInfo> metricInfoAll = cmdDto.getGdfInfo().getMetricInfo();
      if (metricInfoAll.size() != 0) {
        for (int i = 0; i < metricInfoAll.size(); i++) {
          ArrayList<GDFMetricConfDepComp> metricConfAllComp = metricInfoAll.get(i).getDepMConf();
          if (metricConfAllComp.size() != 0) {

            for (int k = 0; k < metricConfAllComp.size(); k++) {
              metricConf = new JSONObject();
              if(!((GDFMetricConfDepComp) metricConfAllComp.get(k)).get_mN().equals("")){
              metricConf.put("name", ((GDFMetricConfDepComp) metricConfAllComp.get(k)).get_mN()); 
              }
              if(!((GDFMetricConfDepComp) metricConfAllComp.get(k)).get_metKeyIdx().equals("")){
              metricConf.put(KEY_INDEX, ((GDFMetricConfDepComp) metricConfAllComp.get(k)).get_metKeyIdx());              
              }

              JSONObject formula = new JSONObject();

              if (formula.size() > 0) {
                metricConf.put("formula", formula);
              }

              if (((GDFMetricConfDepComp) (metricConfAllComp.get(k))).getAdvPattern().size() != 0) {
                // Maps each pattern string to its upVal. A duplicate pattern keeps the later
                // value: two entries for "ERR" with values "1" and "2" give {"ERR":"2"}.
                Map<String, String> patternJson = new HashMap<>();

                for (int p = 0; p < ((GDFMetricConfDepComp) (metricConfAllComp.get(k))).getAdvPattern().size(); p++) {
                  patternJson.put(((GDFPatternDepComp) ((GDFMetricConfDepComp) (metricConfAllComp.get(k))).getAdvPattern().get(p)).getPattern(),
                          ((GDFPatternDepComp) ((GDFMetricConfDepComp) (metricConfAllComp.get(k))).getAdvPattern().get(p)).getUpVal());
                }

                if (patternJson.size() > 0) {
                  metricConf.put("pattern", patternJson);
                }
              }
            }

            metConfArr.add(metricConf);
          }
        }
      }
      if (metConfArr.size() > 0) {
        output.put(METRIC_CONF, metConfArr);
      }

      mainObj.put(OUTPUT_OBJ, output);
      writer = new FileWriter(jsonFilePath);
      Gson jsonObj= new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
      String prettyJson = jsonObj.toJson(mainObj);
      // Encoding the whole text turns spaces into '+' and newlines into %0A, so the .enc file
      // holds a single line. The one-argument URLEncoder.encode uses the platform default charset.
      prettyJson = URLEncoder.encode(prettyJson);
      writer.write(prettyJson);
    } catch (Exception e) {
      Log.errorLog(className, methodName, "", "", "Exception in creating config json - " + e);
      return false;
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          Log.errorLog(className, methodName, "", "", "Exception - " + e);
        }
      }
      writer = null;
    }

    return true;
  }
  /**
   * Reads <monName>.json.enc, URL-decodes it and copies the input and output settings into cMonDto
   * and its GdfInfo. Any exception is logged and the DTO is returned as filled so far, so callers
   * may receive a partly populated result.
   */
  public CmdMonDTO readConfigJson(CmdMonDTO cMonDto, String monName) {
    String methodName = "readConfigJson";
    // creating File Object for cmonJsonFile
    File file = null;
    JSONParser parser = new JSONParser();
    String fileContent = "";

    try {
      String enCmdJsonPath = MonConstants.CUSTOM_MON_CONFIG_PATH + "cmd/" + monName.trim().replaceAll("\\s+", "_") + ".json" + ".enc";
      Log.debugLogAlways(className, methodName, "", "", "Config Json File - " + enCmdJsonPath);
      file = new File(enCmdJsonPath);
      //This class supports both reading and writing to a random access file.  
      RandomAccessFile rf = new RandomAccessFile(file, "r");
      // read the entire file and put lines in a string 
      String line = "";
      while ((line = rf.readLine()) != null) {
        fileContent += line;
      }
      fileContent = URLDecoder.decode(fileContent);

      JSONObject jsonObject = (JSONObject) parser.parse(fileContent);
      GdfInfo gdfDto = cMonDto.getGdfInfo();
      if (jsonObject.get(INPUT_OBJ) != null) {

        JSONObject jsonInputObj = (JSONObject) jsonObject.get(INPUT_OBJ);

        // If isScript is absent, the input type is "cmd". If it is true, the type is "script" and
        // the action string is decoded once more. If it is present but false, neither the type nor
        // the action string is set.
        if (jsonInputObj.get(IS_SCRIPT) != null) {
          if ((boolean) jsonInputObj.get(IS_SCRIPT)) {
            cMonDto.setInpType(INPUT_TYPE_SCRIPT);
            if (jsonInputObj.get(ACTION_STR) != null) {
              // The action string replaces Opt as read from the monitor JSON; the advanced
              // settings parsed from those options earlier are not affected.
              cMonDto.setOpt(URLDecoder.decode((String) jsonInputObj.get(ACTION_STR)));
              cMonDto.setInputOpt(URLDecoder.decode((String) jsonInputObj.get(ACTION_STR)));
            }

          }
        } else {
          cMonDto.setInpType("cmd");
          if (jsonInputObj.get(ACTION_STR) != null) {
            cMonDto.setOpt((String) jsonInputObj.get(ACTION_STR));
            cMonDto.setInputOpt((String) jsonInputObj.get(ACTION_STR));
          }

        }

      }

      if (jsonObject.get(OUTPUT_OBJ) != null) {

        JSONObject jsonOutputObj = (JSONObject) jsonObject.get(OUTPUT_OBJ);

        if (jsonOutputObj.get(DELIMITER) != null) {

          cMonDto.setDelimiter((String) jsonOutputObj.get(DELIMITER));
        }

        JSONObject jsonSkipLineObj = (JSONObject) jsonOutputObj.get(SKIP_LINE);
        if (jsonSkipLineObj != null) {
          if (jsonSkipLineObj.get("top") != null) {
            // json-simple parses whole numbers as Long, hence the long casts. Any other value type
            // throws a ClassCastException, and the DTO is returned partly filled.
            cMonDto.setTop((long) jsonSkipLineObj.get("top"));
          }
          if (jsonSkipLineObj.get("bottom") != null) {
            cMonDto.setBottom((long) jsonSkipLineObj.get("bottom"));
          }
          if (jsonSkipLineObj.get("topActionStr") != null) {
            cMonDto.setTopActionStr((String) jsonSkipLineObj.get("topActionStr"));
          }
          if (jsonSkipLineObj.get("bottomActionStr") != null) {
            cMonDto.setBottomActionStr((String) jsonSkipLineObj.get("bottomActionStr"));
          }

        }

        JSONObject jsonVecConfObj = (JSONObject) jsonOutputObj.get(VECTOR_CONF);
        if (jsonVecConfObj != null) {

          if (jsonVecConfObj.get(HEADER_LINE) != null) {
            cMonDto.setHl((long) jsonVecConfObj.get(HEADER_LINE));
          }

          if (jsonVecConfObj.get(REPLACE_CHAR) != null) {

            cMonDto.setrChar((String) jsonVecConfObj.get(REPLACE_CHAR));
          }

          // Rebuilds the hierarchy list with ids 0, 1, … in array order, and replaces the GdfInfo
          // list only when the array is non-empty.
          JSONArray jArray = (JSONArray) jsonVecConfObj.get(VECTORS);
          if (jArray != null && jArray.size() != 0) {

            ArrayList<GDFMetricHierarchyDepComp> metHiAllComp = new ArrayList<GDFMetricHierarchyDepComp>();
            for (int i = 0; i < jArray.size(); i++) {

              JSONObject metArrJsonObj = (JSONObject) (jArray.get(i));

              GDFMetricHierarchyDepComp metHiCompObj = new GDFMetricHierarchyDepComp();

              metHiCompObj.setId(i);

              if (metArrJsonObj.get(VECTOR_META_DATA) != null) {
                metHiCompObj.set_metadata((String) metArrJsonObj.get(VECTOR_META_DATA));
              }

              if (metArrJsonObj.get(KEY_INDEX) != null) {
                metHiCompObj.set_keyInd((String) metArrJsonObj.get(KEY_INDEX));
              }

              if (metArrJsonObj.get(SEPARATOR) != null) {
                metHiCompObj.set_hr((String) metArrJsonObj.get(SEPARATOR));
              }
              if (metArrJsonObj.get(DEF_VAL) != null) {
                metHiCompObj.set_defVal((String) metArrJsonObj.get(DEF_VAL));
              }

              JSONObject filterJsonObj = (JSONObject) metArrJsonObj.get(FILTER);
              if (filterJsonObj != null) {

                if (filterJsonObj.get(FILTER_TYPE) != null) {
                  metHiCompObj.set_filter((String) filterJsonObj.get(FILTER_TYPE));
                }

                if (filterJsonObj.get(FILTER_VALUE) != null) {
                  metHiCompObj.set_fVal((String) filterJsonObj.get(FILTER_VALUE));
                }
              }

              metHiAllComp.add(metHiCompObj);

            }
            if (metHiAllComp != null) {
              gdfDto.setDepMHComp(metHiAllComp);
            }
          }
        }

        // Metric i from the GDF is paired with metricConf entry i. If the array has fewer entries
        // than there are metrics, get(i) throws and the DTO comes back partly filled.
        ArrayList<MetricInfo> allMetricInfoList = gdfDto.getMetricInfo();
        for (int i = 0; i < allMetricInfoList.size(); i++) {

          MetricInfo metInfoObj = (MetricInfo) allMetricInfoList.get(i);

          JSONArray jMetArray = (JSONArray) jsonOutputObj.get(METRIC_CONF);
          JSONObject jsonActionFunObj;
          ArrayList<GDFMetricConfDepComp> metConfAllComp = new ArrayList<GDFMetricConfDepComp>();
          if (jMetArray != null) {

            JSONObject metArrJsonObj = (JSONObject) (jMetArray.get(i));

            GDFMetricConfDepComp metConfCompObj = new GDFMetricConfDepComp();

            metConfCompObj.setId(i);

            if (metArrJsonObj.get("name") != null) {
              metConfCompObj.set_mN((String) metArrJsonObj.get("name"));
            }

            if (metArrJsonObj.get(KEY_INDEX) != null) {
              metConfCompObj.set_metKeyIdx((String) metArrJsonObj.get(KEY_INDEX));
            }

            if (metArrJsonObj.get("formula") != null) {
              jsonActionFunObj = (JSONObject) metArrJsonObj.get("formula");
            }

            JSONObject advPatJsonObj = (JSONObject) metArrJsonObj.get("pattern");

            //read the advanced patterns from the json file
            if (advPatJsonObj != null) {
              // Pattern ids run from 0 in the key order of the parsed object, which is HashMap
              // order, so they need not match the order the patterns were written in.
              Set<String> s = advPatJsonObj.keySet();
              int p = -1;
              ArrayList<GDFPatternDepComp> advPatternAllComp = new ArrayList<GDFPatternDepComp>();

              for (String st : s) {
               
                GDFPatternDepComp AdvPattObj = new GDFPatternDepComp();

                p = p + 1;

                AdvPattObj.setPattern(st);
                AdvPattObj.setUpVal(String.valueOf(advPatJsonObj.get(st)));
                AdvPattObj.setId(p);

                advPatternAllComp.add(AdvPattObj);
              }
              metConfCompObj.setAdvPattern(advPatternAllComp);
            }

            // The unit, description, type and the remaining fields come from the GDF metric
            // itself, not from the config file, so they always reflect the GDF.
            if (!metInfoObj.getUnit().equals("")) {
              metConfCompObj.set_unit(metInfoObj.getUnit());
            }

            if (!metInfoObj.getgD().equals("")) {
              metConfCompObj.set_metDesc(metInfoObj.getgD());
            }
            if (!metInfoObj.getgT().equals("")) {
              metConfCompObj.set_metType(metInfoObj.getgT());
            }
            if (!metInfoObj.getfL().equals("")) {
              metConfCompObj.set_mF(metInfoObj.getfL());
            }
            if (!metInfoObj.getdT().equals("")) {
              metConfCompObj.set_dT(metInfoObj.getdT());
            }
            if (!metInfoObj.getF3().equals("")) {
              metConfCompObj.setdF(metInfoObj.getF3());
            }

            metConfAllComp.add(metConfCompObj);

            // Each metric ends up with a list holding exactly one conf component, which replaces
            // whatever list it had before.
            metInfoObj.setDepMConf(metConfAllComp);

          }
        }
        gdfDto.setMetricInfo(allMetricInfoList);
        cMonDto.setGdfInfo(gdfDto);
      }
    } catch (Exception e) {
      Log.errorLog(className, methodName, "", "", "Exception in reading config json - " + e);
      return cMonDto;
    }
    return cMonDto;
  }

  public static void main(String args[]) throws IOException {
  }

  /**
   * Expects a "remoteConDto" object and a "cmdScript" string; the port fields must be JSON whole
   * numbers. Returns a status of the string "true" or "false" plus the output. Empty or null
   * output counts as "false". The inner catch covers connection and run errors, and the outer
   * catch covers building the CmonConfig, CmonLog and CmonUtils objects.
   */
  public JSONObject executeCommandScript(JSONObject scriptObj) {
    JSONObject commandOutPutObj = new JSONObject();
    String cmdOutput = "";
    encryptDecryptTextObj = new EncryptDecryptText();
    String methodName = "executeCommandScript";

    try {
      CmonConfig cmlConfig = new CmonConfig();
      CmonLog cmlLog = new CmonLog("", "", cmlConfig);
      CmonUtils cmlUtils = new CmonUtils(cmlConfig, cmlLog, methodName);
      try {
        String enPassphrase, enPassWord, enProxyPwd;
        // "NA" is passed for any secret left empty, and each non-empty secret is encrypted first.
        // Below, empty key, proxy host and proxy user fields are likewise replaced with "NA"
        // before the connection is made.
        enPassWord = enPassphrase = enProxyPwd = "NA";

        JSONObject remoteCon = (JSONObject) scriptObj.get("remoteConDto");
        RemoteConnectionDTO remoteDto = new RemoteConnectionDTO();
        remoteDto.setHost((String) remoteCon.get("host"));
        // A missing "port" or "pPort" makes the long cast throw, which the inner catch reports as
        // status "false".
        remoteDto.setPort((long) remoteCon.get("port"));
        remoteDto.setUser((String) remoteCon.get("user"));
        remoteDto.setPwd((String) remoteCon.get("pwd"));
        remoteDto.setPubKey((String) remoteCon.get("pubKey"));
        remoteDto.setPrvKey((String) remoteCon.get("prvKey"));
        remoteDto.setPassphrase((String) remoteCon.get("passphrase"));
        remoteDto.setpHost((String) remoteCon.get("pHost"));
        remoteDto.setpPort((long) remoteCon.get("pPort"));
        remoteDto.setpUser((String) remoteCon.get("pUser"));
        remoteDto.setProxyPwd((String) remoteCon.get("proxyPwd"));
        String commandScript = (String) scriptObj.get("cmdScript");

        if (!remoteDto.getPwd().equals("")) {
          enPassWord = encryptDecryptTextObj.encryptPassword(remoteDto.getPwd());
        }
        if (!remoteDto.getPassphrase().equals("")) {
          enPassphrase = encryptDecryptTextObj.encryptPassword(remoteDto.getPassphrase());
        }
        if (!remoteDto.getProxyPwd().equals("")) {
          enProxyPwd = encryptDecryptTextObj.encryptPassword(remoteDto.getProxyPwd());
        }

        if(remoteDto.getPrvKey().equals("")){
         remoteDto.setPrvKey("NA"); 
        }
        if(remoteDto.getPubKey().equals("")){
         remoteDto.setPubKey("NA");  
        }
        if(remoteDto.getpHost().equals("")){
         remoteDto.setpHost("NA");  
        }
        if(remoteDto.getpUser().equals("")){
         remoteDto.setpUser("NA");  
        }

        Log.debugLogAlways(className, "executeCommandScript", "", "", "Remote connection params - " + remoteDto.toString());
        // The long ports are narrowed to int for makeSshConnection, and the session it returns is
        // used to run the command.
        Session session = cmlUtils.makeSshConnection((String) remoteDto.getHost(), (int) remoteDto.getPort(), (String) remoteDto.getUser(), enPassWord, (String) remoteDto.getPrvKey(),
                                  (String) remoteDto.getPubKey(), enPassphrase, remoteDto.getpHost(), (int) remoteDto.getpPort(), remoteDto.getpUser(), enProxyPwd);
        Log.debugLogAlways(className, methodName, "", "", "Command/Script executed is " + commandScript);
        cmdOutput = cmlUtils.getRunCommandOutput(commandScript, session);

        if (cmdOutput != null && !cmdOutput.equals("")) {
          commandOutPutObj.put("status", "true");
          commandOutPutObj.put("result", cmdOutput);
          Log.debugLogAlways(className, methodName, "", "", "Command/Script executed successfully.");
        } else {
          commandOutPutObj.put("status", "false");
          commandOutPutObj.put("result", cmdOutput);
          Log.debugLogAlways(className, methodName, "", "", "Command/Script cannot be executed");
        }
      } catch (Exception e) {
        Log.errorLog(className, methodName, "", "", "Error in making ssh connection " + e);
        commandOutPutObj.put("status", "false");
        commandOutPutObj.put("result", cmdOutput);
      }
    } catch (Exception e) {
      Log.errorLog(className, methodName, "", "", "Error in executing command/script " + e);
      commandOutPutObj.put("status", "false");
      commandOutPutObj.put("result", cmdOutput);
    }
    return commandOutPutObj;
  }
  
  /**
   * Connects to ip through an AdminServer. inputType "script" goes through createAndExecuteScript;
   * anything else is sent as a URL-encoded command. On success the buffer text becomes the result;
   * on failure the result is null.
   */
  public JSONObject fetchCmdOutput(String ip, String cmdScript, String osType, String inputType){
    String methodName = "fetchCmdOutput";
    JSONObject cmdoutputObj= new JSONObject();
    String cmdOutput = "";
    try
    {
      boolean status = false;
      StringBuffer errorMsg = new StringBuffer();
      Log.debugLogAlways(className, methodName, "", "", " Command/Script = " + cmdScript + ", ip = "+ ip + ", os type = " + osType + "and inputType = " + inputType);
      
      // The port is read and parsed only while it still holds -1. A parse failure throws, and the
      // catch reports status "false".
      if(ndcPort == -1){
       ndcPort = Integer.parseInt(MonitorUtils.getNDCPort());
       Log.debugLogAlways(className, methodName, "", "", "NDC Port value is " + ndcPort);
      }
      AdminServerInterf adminServerObj = new AdminServer(-1,null,null,ip,null,AdminServer.DEFAULT_BOUND_MODE,null ,-1,errorMsg,true);
      adminServerObj.setIgnoreServer(true);
    
      java.io.ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      Charset charset = StandardCharsets.UTF_8;
      // The auto-flushing PrintStream writes everything the remote side returns into
      // byteArrayOutputStream, which is read after the run.
      PrintStream ps = new PrintStream(byteArrayOutputStream, true, charset.name());
      if(inputType.equals(INPUT_TYPE_SCRIPT)){
        status = createAndExecuteScript(osType, adminServerObj, ps, byteArrayOutputStream, cmdScript);
        Log.debugLogAlways(className, methodName, "", "", "Outbound connection. Status = " + status);
        if(status == false){
          Log.debugLogAlways(className, methodName, "", "", "Error msg received = " + errorMsg);
        }
      }else{
        //Run command on remote server
        status = adminServerObj.runCommand(URLEncoder.encode(cmdScript), ps);
        Log.debugLogAlways(className, methodName, "", "", "Outbound connection. Status=" + status);
        if(status == false){
          Log.debugLogAlways(className, methodName, "", "", "Outbound connection not established successfully. Error msg received = " + errorMsg);
        }
      }
    
      if(status){
        // The buffer holds everything written to ps during the run. For a non-Windows script, that
        // includes any text the chmod and rm commands print alongside the script's output.
        cmdOutput = new String(byteArrayOutputStream.toByteArray());
        cmdoutputObj.put("status", "true");
        cmdoutputObj.put("result", cmdOutput);
        Log.debugLogAlways(className, methodName, "", "", "Output fetched successfully.");
      } else{
        cmdoutputObj.put("status", "false");
        cmdoutputObj.put("result", null);
        Log.debugLogAlways(className, methodName, "", "", "No command output found.");
      }
      ps.close();
    } catch(Exception e){
      cmdoutputObj.put("status","false");
      cmdoutputObj.put("result",null);
      Log.errorLog(className, methodName, "", "", "Error is fetching command output = " + e);
    } 
    return cmdoutputObj;
  }
  
  /**
   * Writes the script to a local file under the work path, uploads it, marks it executable on
   * non-Windows hosts, runs it, and then deletes both copies. Returns the script's runCommand
   * status, or false if the upload fails. Only IOException is caught here; other exceptions reach
   * fetchCmdOutput's catch.
   */
  private boolean createAndExecuteScript(String osType, AdminServerInterf adminServerObj, PrintStream ps, ByteArrayOutputStream byteArrayOutputStream, String cmdScript){
    String methodName = "createAndExecuteScript";
    FileWriter writer = null;
    boolean status = false;
    try{
      String destFilePath;
      String destDir;
      String pathOnLocalServer;
      String fileUploadStatus;
      Date date = new Date();
      pathOnLocalServer = destFilePath = "";
      //Upload the file on server depending on their OS type
      if(osType.toLowerCase().startsWith("win")){
        pathOnLocalServer = SCRIPT_PATH_ON_LOCAL_SERVER+date.getHours()+"_"+date.getMinutes()+"_"+date.getSeconds()+".bat";
        adminServerObj.runCommand("cd", ps);
        String path = new String(byteArrayOutputStream.toByteArray()).replace("\n", "").trim();              
        destDir = path+"\\";
        destFilePath = destDir+SCRIPT_NAME+date.getHours()+"_"+date.getMinutes()+"_"+date.getSeconds()+".bat";
        byteArrayOutputStream.reset();
      }
      else{
        // On other systems a random UUID follows the time, so two runs in the same second get
        // different file names in /tmp/.
        String scriptSuffix = date.getHours()+"_"+date.getMinutes()+"_"+date.getSeconds()+"_"+UUID.randomUUID().toString()+".sh";
        pathOnLocalServer = SCRIPT_PATH_ON_LOCAL_SERVER+scriptSuffix;
        destDir = "/tmp/";
        destFilePath = destDir+SCRIPT_NAME+scriptSuffix;
      }

      try {

        // FileWriter uses the platform default charset. An IOException other than the one caught
        // here skips the upload and lands in the outer catch.
        writer = new FileWriter(pathOnLocalServer);
        writer.write(cmdScript);
      } catch(FileAlreadyExistsException e){
        Log.errorLog(className, methodName, "", "", "Error in file creation " + e);
      } finally {
        if (writer != null) {
          try {
            writer.close();
          } catch (IOException e) {
            Log.errorLog(className, methodName, "", "", "Exception - " + e);
          }
        }
        writer = null;
      } 
      Log.debugLogAlways(className, methodName, "", "", "Script file created at local server at path = " + pathOnLocalServer + ", destFilePath = " + destFilePath );
      // The upload result goes through String.valueOf and Boolean.valueOf, so only a value whose
      // text is "true", in any case, counts as success.
      fileUploadStatus = String.valueOf(adminServerObj.uploadFile(pathOnLocalServer, destDir));
      Log.debugLogAlways(className, methodName, "", "", "File Upload status =  " + fileUploadStatus);
      // chmod 700 gives the owner read, write and execute rights, so the uploaded path can then be
      // run directly as a command.
      if(!osType.toLowerCase().startsWith("win") && Boolean.valueOf(fileUploadStatus))
        adminServerObj.runCommand("chmod 700 " + destFilePath, ps);

      if(Boolean.valueOf(fileUploadStatus)){
        //Run the script on remote server
        status = adminServerObj.runCommand(destFilePath, ps);
        Log.debugLogAlways(className, methodName, "", "", "File execution status =  " + status + " at destination path = " + destFilePath);
      }

      //delete the file from both servers
      new File(pathOnLocalServer).delete();
      if(osType.toLowerCase().startsWith("win"))
        adminServerObj.runCommand("del " + destFilePath, ps);
      else
        adminServerObj.runCommand("rm " + destFilePath, ps);

    }catch(IOException e){
      Log.errorLog(className, methodName, "", "", "Error in creating and executing script is " + e);
    }
    return status;
  }
}
