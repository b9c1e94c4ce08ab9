/*
 * Lets a user browse a remote JVM's MBeans and save a JMX monitor definition built from the ones
 * chosen. makeJmxConnectionAndGetMbeans or downloadMbeanFile gets an MBean tree dumped as JSON
 * into /tmp, and readDumpMBeanFile parses it and caches it under a caller-supplied key in
 * MonitorUtility.monCleanMap. getMbeanDomainList and getMbeanAttributes then walk that cached tree
 * by domain and node names. saveJMXConfiguration writes a plain monitor JSON (createMonJson), a
 * GDF file and a URL-encoded config JSON (createConfigFile). editConfiguredJMXMon reads those
 * three back and merges them with the cached tree. Argument building and option encryption use the
 * shared static encryptDecryptText, so each public entry point assigns it before calling the
 * builders.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.cavmon.client.AdminServerInterf;
import com.dorrerio.commons.monitors.jmxmon.model.Monitor;
import com.dorrerio.commons.monitors.jmxmon.model.MonitorDTO;
import com.dorrerio.commons.monitors.jmxmon.utils.MbeanNode;
import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.DataObjectDTO;
import com.dorrerio.monitor.dto.GDFMetricConfDepComp;
import com.dorrerio.monitor.dto.GDFMetricHierarchyDepComp;
import com.dorrerio.monitor.dto.GdfInfo;
import com.dorrerio.monitor.dto.JMXMonDTO;
import com.dorrerio.monitor.dto.JmxConnectionDTO;
import com.dorrerio.monitor.dto.MetricInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Holds no per-instance state, so any instance can be used; the cached MBean trees live in a
 * static map elsewhere and are shared by all callers using the same key.
 */
public class JMXMonUtility {

  /**
   * Passed as the class tag on every log call made in this class.
   */
  private static String className = "JMXMonUtility";
  
  /**
   * Shared by every instance and every thread. It is re-created at the start of
   * makeJmxConnectionAndGetMbeans, saveJMXConfiguration, readJmxMonitorJson and getMonUIOptions,
   * and getJmxLongArg and getJmxOldArg read it when they encrypt store passwords, so those
   * builders must run after one of these assignments.
   */
  static EncryptDecryptText encryptDecryptText;
  /**
   * Returns a JSON object with status, msg and, on success, key and the sorted domain names. When
   * a tree is already cached under the DTO key, the connection is skipped and the cached tree is
   * reused. Otherwise an outbound connection dumps the MBeans to /tmp/<key>, and that file is
   * parsed into the cache before the domains are listed.
   */
  public JSONObject makeJmxConnectionAndGetMbeans(String ndcIp, JmxConnectionDTO jmxDTO, String tier, String server, String instance)
  {
    String fName = "makeJmxConnectionAndGetMbeans";
    encryptDecryptText = new EncryptDecryptText();
    JSONObject monitorDetails = new JSONObject();
    String connectionParams;
    boolean adminStatus;
    StringBuffer reply = new StringBuffer();
    boolean isLongArg = false;
    PrintStream outStream = null;
    //Byte stream output
    ByteArrayOutputStream baOutStream = null;
    // The key names both the cache entry and the dump file, so two requests with the same key
    // share one tree and one /tmp path.
    String key = jmxDTO.getKey();
    String downloadMbeanFilePath = "/tmp/"+key ;
 
    try {
      // A non-null cache entry means an earlier call already loaded this tree, so only the domain
      // list needs to be rebuilt.
      if(MonitorMemoryCleanUp.getDataByKey(key) == null) {
        baOutStream = new ByteArrayOutputStream();
        Charset charset = StandardCharsets.UTF_8;
        outStream = new PrintStream(baOutStream, true, charset.name());
        
        // The tier/server/instance check picks the argument style: when it returns true, the long
        // "--pid/--host" options are used; otherwise the short single-letter options are used.
        // Both builders return null on an exception, and the string concatenation then turns that
        // into the text "null".
        if (MonitorUtils.getCmonVersionByTierIdServerId(tier, server, instance))
        {
          isLongArg = true;
        }
  
        if (isLongArg) {
          connectionParams = "";
          connectionParams = connectionParams + getJmxLongArg(jmxDTO);
          
        } else {
          connectionParams = "";
          connectionParams = connectionParams + getJmxOldArg(jmxDTO);
        }
        // Only the plain password is masked here; the trust and key store passwords are already
        // encrypted by the builders before they reach this log line.
        Log.debugLogAlways(className, fName, "", "", "Connection parameters = " + maskPassword(connectionParams, jmxDTO.getPwd()));
        // The AdminServer is built with only the NDC IP set and sentinel values elsewhere. Its
        // error text is collected in reply, and the timeout is 100000, so a slow target can hold
        // this call for that long before loadMBean gives up.
        AdminServerInterf adminServerInterf = new AdminServer(-1, null, null, ndcIp, null, AdminServer.DEFAULT_BOUND_MODE, null, -1, reply, true);
        adminServerInterf.setTimeout(100000);
        adminServerInterf.setLoggingEnable(true);
  
        Log.debugLogAlways(className, fName, "", "", "downloadMbeanFilePath = " + downloadMbeanFilePath);
  
        // Making connection
        adminStatus = ((AdminServer) adminServerInterf).loadMBean(connectionParams, downloadMbeanFilePath);
        // Together with the next log line, this records the connection outcome. The reply text is
        // logged even when the status is true, so an empty error line is normal on success.
        Log.debugLogAlways(className, fName, "", "", "Outbound Connection status = " + adminStatus);
        Log.debugLogAlways(className, fName, "", "", "Error in outbound connection = " + reply.toString());
  
        if (!adminStatus) {
          monitorDetails.put("status", false);
          monitorDetails.put("msg", "No Mbeans found");
          monitorDetails.put("data", null);
          return monitorDetails;
        }
  
        // To read Mbean dump file
        if (readDumpMBeanFile(key, downloadMbeanFilePath) == null) {
          // readDumpMBeanFile returns null when the dump file is missing or cannot be parsed. In
          // either case nothing usable is cached, so the same "No Mbeans found" reply as a failed
          // connection is returned.
          monitorDetails.put("status", false);
          monitorDetails.put("msg", "No Mbeans found");
          monitorDetails.put("data", null);
          return monitorDetails;
        }
      }
      // This is reached both after a fresh load and on a cache hit, so the reply always lists the
      // domains from the cache and not from the just-read file.
      monitorDetails.put("status", true);
      monitorDetails.put("msg", "Mbeans found");
      monitorDetails.put("key", key);
      monitorDetails.put("data", getMbeanDomainList(key));
      // The cache cleanup runs only on the success path; the early returns above skip it.
      MonitorMemoryCleanUp.cleanCheckUp();
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Caught Exception in making jmx connection " + e);
      monitorDetails.put("status", false);
      monitorDetails.put("msg", "Caught Exception in making JMX connection.");
      return monitorDetails;
    } finally{
      // The PrintStream is created only when no cached tree exists, so it can still be null here
      // on a cache hit.
      if (outStream != null) {
        outStream.close();
      }
    }
    return monitorDetails;
  }

  // Hides the plain connection password before the parameters are logged
  private static String maskPassword(String params, String pwd) {
    // String.replace masks every occurrence of the password text. For example, with pwd "secret",
    // " -P secret " becomes " -P **** ". A null or empty password returns the input unchanged,
    // because replacing "" would insert the mask between every character.
    if (params == null || pwd == null || pwd.equals("")) {
      return params;
    }
    return params.replace(pwd, "****");
  }

  /**
   * Builds the long-form argument string. Exactly one target form is chosen, in priority order:
   * pid, pid file, host plus port (with optional credentials, URL and SSL stores), or search
   * patterns. Tier, server, instance and manual-entry flags are then appended whatever target was
   * chosen. Returns null if any getter throws.
   */
  private String getJmxLongArg(JmxConnectionDTO jmxDTO) {
    String fName = "getJmxLongArg";
    String connParam = "";
    try {
      // A non-empty pid wins over every other field. For example, pid "1234" with a host also set
      // yields only " --pid 1234" plus the trailing tier/server/instance options.
      if (jmxDTO.getPid() != null && !jmxDTO.getPid().equals("")) {
        connParam = connParam + " " + "--pid" + " " + jmxDTO.getPid();
      } else if (jmxDTO.getPidFile() != null && !jmxDTO.getPidFile().equals("")) {
        connParam = connParam + " " + "--pidFile" + " " + jmxDTO.getPidFile();
      } else if (jmxDTO.getHost() != null && !jmxDTO.getHost().equals("") && jmxDTO.getPort() != null && !jmxDTO.getPort().equals("")) {
        // Both host and port must be non-empty for this branch. For example, host "h1" and port
        // "9010" give " --host h1 --port 9010 ". The extra spaces between options are harmless
        // because the callers split on whitespace or trim the result.
        connParam = connParam + " " + "--host" + " " + jmxDTO.getHost() + " " + "--port" + " " + jmxDTO.getPort() + " ";
        if (jmxDTO.getUser() != null && !jmxDTO.getUser().equals("")) {
          connParam = connParam + " " + "--user" + " " + jmxDTO.getUser() + " ";
        }
        if (jmxDTO.getPwd() != null && !jmxDTO.getPwd().equals("")) {
          connParam = connParam + " " + "--pwd" + " " + jmxDTO.getPwd();
        }
        if (jmxDTO.getConnURL() != null && !jmxDTO.getConnURL().equals("")) {
          if (jmxDTO.getConnURL().equals("Other")) {
            connParam = connParam + " " + "--url" + " " + jmxDTO.getOtherConn() + " ";
          } else {
            connParam = connParam + " " + "--url" + " " + jmxDTO.getConnURL() + " ";
          }
        }
        if (jmxDTO.getTsf() != null && !jmxDTO.getTsf().equals("")) {
          connParam = connParam + " " + "--truststoreFile" + " " + jmxDTO.getTsf() + " ";
        }
        if (jmxDTO.getTsp() != null && !jmxDTO.getTsp().equals("")) {
          // Store passwords are passed already encrypted, unlike the login password, which goes in
          // as typed and is why maskPassword is needed for logging.
          connParam = connParam + " " + "--truststorePwd" + " " + encryptDecryptText.encryptPassword(jmxDTO.getTsp()) + " ";
        }
        if (jmxDTO.getTrstStrType() != null && !jmxDTO.getTrstStrType().equals("")) {
          connParam = connParam + " " + "--truststoreFileType" + " " + jmxDTO.getTrstStrType() + " ";
        }
        if (jmxDTO.getKsf() != null && !jmxDTO.getKsf().equals("")) {
          connParam = connParam + " " + "--keystoreFile" + " " + jmxDTO.getKsf() + " ";
        }
        if (jmxDTO.getKsp() != null && !jmxDTO.getKsp().equals("")) {
          connParam = connParam + " " + "--keystorePwd" + " " + encryptDecryptText.encryptPassword(jmxDTO.getKsp()) + " ";
        }
        // The flag is appended only when true, so the value printed is always the literal "true".
        if(jmxDTO.isSslEnable()) {
          connParam = connParam + " " + "--isTwoWaySSL" + " " + jmxDTO.isSslEnable();
        }
      } else if (jmxDTO.getSearchPattern() != null && jmxDTO.getSearchPattern().size() != 0) {
        // Each pattern gets its own "--searchPattern" option in list order, followed by a single
        // "--index" taken from the occurrence count. For example, patterns [a, b] with count 2
        // give " --searchPattern a  --searchPattern b  --index 2".
        for (int i = 0; i < jmxDTO.getSearchPattern().size(); i++) {
          connParam = connParam + " " + "--searchPattern" + " " + jmxDTO.getSearchPattern().get(i) + " ";
        }
        connParam = connParam + " " + "--index" + " " + jmxDTO.getOccCount();
      }
      
      // These options come after the target options in both argument styles, and the same "--tier"
      // and "--server" spellings are used there.
      if(jmxDTO.getTier() != null && !jmxDTO.getTier().equals("")) {
        connParam = connParam + " " + "--tier" + " " + jmxDTO.getTier();
      }
      if(jmxDTO.getServer() != null && !jmxDTO.getServer().equals("")) {
        connParam = connParam + " " + "--server" + " " + jmxDTO.getServer();
      }
      if(jmxDTO.getInstance() != null && !jmxDTO.getInstance().equals("")) {
        // The literal instance value "Other" means a custom instance was typed in, so
        // getCustInstance supplies the prefix value instead.
        if(jmxDTO.getInstance().equals("Other")) {
          connParam = connParam + " " + "--instance" + " " + "--vecPrefix" + " " + jmxDTO.getCustInstance();
        } else {
          connParam = connParam + " " + "--vecPrefix" + " " + jmxDTO.getInstance();
        }
      }
      
      // Both builders append this flag with the same spelling, so it does not depend on the
      // argument style.
      if (jmxDTO.isManualEntry()) {
         connParam += " --manualEntry ";
      }
  
      Log.debugLog(className, fName, "", "", "Long args connection parameters =  " + maskPassword(connParam, jmxDTO.getPwd()));
    }catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Caught Exception in making connection parameters = " + e);
      return null;
    }
    
    return connParam;
  }

  /**
   * Short-option counterpart of getJmxLongArg. It has the same branch priority and the same field
   * checks, but maps each option to a single-letter flag (for example "-n" for pid, "-h"/"-p" for
   * host/port). Returns null on any exception.
   */
  private String getJmxOldArg(JmxConnectionDTO jmxDTO) {
    String connParam = "";
    String fName = "getJmxOldArg";
    try {
      // As in the long form, the first non-empty target field decides the branch, so a pid
      // suppresses host, credentials and search patterns.
      if (jmxDTO.getPid() != null && !jmxDTO.getPid().equals("")) {
        connParam = connParam + " " + "-n" + " " + jmxDTO.getPid();
      } else if (jmxDTO.getPidFile() != null && !jmxDTO.getPidFile().equals("")) {
        connParam = connParam + " " + "-f" + " " + jmxDTO.getPidFile();
      } else if (jmxDTO.getHost() != null && !jmxDTO.getHost().equals("") && jmxDTO.getPort() != null && !jmxDTO.getPort().equals("")) {
        connParam = connParam + " " + "-h" + " " + jmxDTO.getHost() + " "  + "-p" + " " + jmxDTO.getPort() + " ";
        if (jmxDTO.getUser() != null && !jmxDTO.getUser().equals("")) {
          connParam = connParam + " " + "-U" + " " + jmxDTO.getUser() + " ";
        }
        if (jmxDTO.getPwd() != null && !jmxDTO.getPwd().equals("")) {
          connParam = connParam + " " + "-P" + " " + jmxDTO.getPwd() + " ";
        }
        if (jmxDTO.getConnURL() != null && !jmxDTO.getConnURL().equals("")) {
          if (jmxDTO.getConnURL().equals("Other")) {
            connParam = connParam + " " + "-u" + " " + jmxDTO.getOtherConn() + " ";
          } else {
            connParam = connParam + " " + "-u" + " " + jmxDTO.getConnURL() + " ";
          }
        }
        if (jmxDTO.getTsf() != null && !jmxDTO.getTsf().equals("")) {
          connParam = connParam + " " + "-t" + " " + jmxDTO.getTsf() + " ";
        }
        if (jmxDTO.getTsp() != null && !jmxDTO.getTsp().equals("")) {
          connParam = connParam + " " + "-T" + " " + encryptDecryptText.encryptPassword(jmxDTO.getTsp()) + " ";
        }
        if (jmxDTO.getTrstStrType() != null && !jmxDTO.getTrstStrType().equals("")) {
          connParam = connParam + " " + "-y" + " " + jmxDTO.getTrstStrType() + " ";
        }
        if (jmxDTO.getKsf() != null && !jmxDTO.getKsf().equals("")) {
          connParam = connParam + " " + "-Z" + " " + jmxDTO.getKsf() + " ";
        }
        if (jmxDTO.getKsp() != null && !jmxDTO.getKsp().equals("")) {
          connParam = connParam + " " + " -K" + " " + encryptDecryptText.encryptPassword(jmxDTO.getKsp()) + " ";
        }
        if(jmxDTO.isSslEnable()) {
          connParam = connParam + " " + "-R" + " " + jmxDTO.isSslEnable();
        }
      } else if (jmxDTO.getSearchPattern() != null && jmxDTO.getSearchPattern().size() != 0) {
        // Each pattern becomes a separate "-m" option, and the occurrence count goes once into
        // "-o" after the loop.
        for (int i = 0; i < jmxDTO.getSearchPattern().size(); i++) {
          connParam = connParam + " " + "-m" + " " + jmxDTO.getSearchPattern().get(i) + " ";
        }
        connParam = connParam + " " + "-o" + " " + jmxDTO.getOccCount();
      }
      
      if(jmxDTO.getTier() != null && !jmxDTO.getTier().equals("")) {
        connParam = connParam + " " + "--tier" + " " + jmxDTO.getTier();
      }
      if(jmxDTO.getServer() != null && !jmxDTO.getServer().equals("")) {
        connParam = connParam + " " + "--server" + " " + jmxDTO.getServer();
      }
      // The instance prefix uses "-X" here, where the long form uses "--vecPrefix", and it
      // likewise takes the custom instance when the value is "Other".
      if(jmxDTO.getInstance() != null && !jmxDTO.getInstance().equals("")) {
        if(jmxDTO.getInstance().equals("Other")) {
          connParam = connParam + " " + "--instance" + " " + "-X " + jmxDTO.getCustInstance();
        } else {
          connParam = connParam + " " + "-X " + jmxDTO.getInstance();
        }
      }
      
      if (jmxDTO.isManualEntry()) {
         connParam += " --manualEntry ";
      }
      Log.debugLog(className, fName, "", "", "Old args connection parameters =  " + maskPassword(connParam, jmxDTO.getPwd()));
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Exception in creating monUi options - " + e);
      return null;
    }
    return connParam;
  }

  /**
   * Parses the dump file as a map from domain name to MbeanNode tree. On success it caches that
   * map under the key with the current time and type "jmx", then deletes the file. Returns null
   * when the file is absent or an exception occurs; in that case nothing is cached.
   */
  private TreeMap<String, MbeanNode> readDumpMBeanFile(String key, String downloadMbeanFilePath) {
    String fName = "readDumpMBeanFile";
    TreeMap<String, MbeanNode> map = null;
    try {
      Log.debugLog(className, fName, "", "", "Reading mbean file from path " + downloadMbeanFilePath);
      Gson gson = new Gson();
      File f = new File(downloadMbeanFilePath);
      // A missing file is reported as null, the same as a parse failure, so callers cannot tell
      // the two apart.
      if (!f.exists()) {
        Log.errorLog("", fName, "", "", downloadMbeanFilePath + " does not exit");
        return null;
      }
      FileReader fr = new FileReader(f);
      // The anonymous TypeToken subclass keeps the generic type at runtime so Gson builds a
      // TreeMap of MbeanNode values. A raw Map type would instead give nested maps of primitives.
      map = gson.fromJson(new JsonReader(fr), new TypeToken<TreeMap<String, MbeanNode>>() {
      }.getType());
      DataObjectDTO dataObjectDTO = new DataObjectDTO();
      dataObjectDTO.setObj(map);
      dataObjectDTO.setTimeStamp(System.currentTimeMillis());
      dataObjectDTO.setType("jmx");
      // The map is cached before the file is deleted, so callers that get a non-null return can
      // immediately read it back through MonitorMemoryCleanUp.getDataByKey(key).
      MonitorUtility.monCleanMap.put(key, dataObjectDTO);
      // Deletion is only logged; a failed delete leaves the file but does not change the returned
      // map.
      boolean deleteFileStatus = f.delete();
      Log.debugLogAlways(className, fName, "", "", "Going to mbean dump file present at path " + downloadMbeanFilePath + ", deleteFileStatus= " + deleteFileStatus);
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Caught Exception in getting Mbean tree map " + e);
    }
    return map;
  }

  /**
   * Returns the top-level keys of the cached tree, which are the MBean domains, in ascending order
   * because the cache holds a TreeMap. If nothing is cached under the key, iterating the null
   * value throws and null is returned.
   */
  public ArrayList<String> getMbeanDomainList(String key) {
    String fName = "getMbeanDomainList";
    ArrayList<String> list = new ArrayList<>();
    try {
      // The cast expects the object stored by readDumpMBeanFile. An entry of another type would
      // throw ClassCastException, which is caught below.
      for (Map.Entry<String, MbeanNode> entry : ((TreeMap<String, MbeanNode>)MonitorMemoryCleanUp.getDataByKey(key)).entrySet()) {
        list.add(entry.getKey());
      }
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Caught Exception in getting Mbean domain list " + e);
      return null;
    }
    return list;
  }

  /**
   * Walks the cached tree from the given domain down through the named nodes. Returns a
   * two-element array: element 0 maps each child of the last node reached to its details, and
   * element 1 holds the flattened attributes of the last named node. The list is reversed in place
   * first, so the caller's list is changed and is walked in the opposite order to how it was
   * passed.
   */
  public Object[] getMbeanAttributes(String domainName, List<String> nodesNameList, String key) {
    String fName = "getMbeanAttributes";
    // readConfigJson reverses its list before calling, so this second reversal restores the
    // object-name order. For example, "type=Memory,name=X" is walked Memory first, then X.
    if(nodesNameList != null)
      Collections.reverse(nodesNameList);
    try {
      // Slot 1 stays null when the node list is null or empty, and both slots stay null when
      // nothing is cached under the key.
      Object[] tempObj = new Object[2];
      TreeMap<String, LinkedHashMap<String, String>> attributesDetail = new TreeMap<>();
      
      TreeMap<String, MbeanNode> childMap = new TreeMap<>();
      if (MonitorMemoryCleanUp.getDataByKey(key) != null) {
        childMap = (TreeMap<String, MbeanNode>)MonitorUtility.monCleanMap.get(key).getObj();
        // An unknown domain gives a null node, and the following getChildMbeanMap call throws. The
        // catch then makes the whole method return null.
        MbeanNode mbeanNode = childMap.get(domainName);
        childMap = mbeanNode.getChildMbeanMap();
        if (nodesNameList != null && nodesNameList.size() > 0) {
          for (int i = 0; i < nodesNameList.size(); i++) {
            attributesDetail = new TreeMap<>();
            // Only the attributes of the last node in the list survive, because attributesDetail
            // is rebuilt for each node and tempObj[1] is overwritten on every pass.
            TreeMap<String, LinkedHashMap<String, String>> treeMap = getAttributeMap(nodesNameList.get(i), childMap);
            if (treeMap != null) {
              attributesDetail = new TreeMap<>();
              for (Map.Entry<String, LinkedHashMap<String, String>> entry : treeMap.entrySet()) {
                String name = entry.getKey();
                LinkedHashMap<String, String> map = entry.getValue();
                
                // Composite attribute names are fanned out into one entry per sub-path. For
                // example, "HeapMemoryUsage:used,max" becomes "HeapMemoryUsage.used" and
                // "HeapMemoryUsage.max", both mapped to the same attribute details. A name without
                // ":" is kept as is.
                String[] splitArr = name.split(":");
                if(splitArr.length > 1) {
                  String modifiedKey = "";
      
                  modifiedKey = splitArr[0];
                  String pathList [] = splitArr[1].split(",");
                  for(String path: pathList) {
                    attributesDetail.put(modifiedKey + "." + path, map);
                  }
                  
                } else {
                  attributesDetail.put(name, map);
                }
              }
            }
            // Slot 1 is overwritten on every pass, so after the loop it holds the attributes of
            // the last node in the list.
            tempObj[1] = attributesDetail;
            // The walk descends one level per name. A name missing at its level makes getChildMap
            // return null, and building the child info for slot 0 then fails inside
            // getChildrenNodeInfo, which returns null.
            childMap = getChildMap(nodesNameList.get(i), childMap);
          }
        }

        // The children listed here belong to the deepest node reached. When the list is empty,
        // they are the domain's direct children.
        tempObj[0] = getChildrenNodeInfo(childMap);
        if (tempObj[0] != null) {

        }
      }
      return tempObj;
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Caught Exception in getting Mbean domain list " + e);
      return null;
    }
  }

  /**
   * Looks up one node by name and returns its attribute map. Returns null when the name is absent,
   * because the null node throws inside the try.
   */
  private TreeMap<String, LinkedHashMap<String, String>> getAttributeMap(String nodesName, TreeMap<String, MbeanNode> childMap) {
    try {
      MbeanNode mbeanNode1 = childMap.get(nodesName);
      return mbeanNode1.getAttributeMap();
    } catch (Exception e) {
      Log.errorLog(className, "getAttributeMap", "", "", "Exception = " + e);
      return null;
    }
  }

  /**
   * Descends one level: returns the child map of the named node, or null when the name is not
   * present at this level.
   */
  private TreeMap<String, MbeanNode> getChildMap(String nodesName, TreeMap<String, MbeanNode> childMap) {
    try {
      MbeanNode mbeanNode1 = childMap.get(nodesName);
      return mbeanNode1.getChildMbeanMap();
    } catch (Exception e) {
      Log.errorLog(className, "getChildMap", "", "", "Exception = " + e);
      return null;
    }
  }

  /**
   * For each child, in key order, builds a list: the node key, "true" or "false" for whether it
   * has children of its own, and the object name when one is set. The result is a LinkedHashMap,
   * so that sorted order is kept. Returns null if childMap is null or any node is malformed.
   */
  private Object getChildrenNodeInfo(TreeMap<String, MbeanNode> childMap) {
    try {
      LinkedHashMap<String, ArrayList<String>> treeMap = new LinkedHashMap<>();
      for (String name : childMap.keySet()) {
        ArrayList<String> resultList = new ArrayList<>();
        resultList.add(childMap.get(name).getKey());

        //Check child node has child mbean map
        if (childMap.get(name).getChildMbeanMap().size() == 0) {//This has attribute instead of child
          // An empty child map means the node is a leaf that carries attributes, which is how a
          // caller can tell where to stop expanding.
          resultList.add("false");
        } else {
          resultList.add("true");
        }

        //check if objectName is already present for nodes which are present instead of only attributes
        if (childMap.get(name).getObjectName() != null) {
          resultList.add(childMap.get(name).getObjectName());
        }
        // Each double quote in the name is escaped with a backslash. For example, a"b becomes
        // a\"b.
        treeMap.put(name.replaceAll("\"", "\\\\\""), resultList);
      }
      return treeMap;
    } catch (Exception e) {
      Log.errorLog(className, "getChildrenNodeInfo", "", "", "Exception = " + e);
      return null;
    }
  }
  /**
   * Builds the encoded config for one monitor: a dynamic vector from the GDF hierarchy, an
   * optional filter, and one attribute entry per chosen metric. It writes this as URL-encoded
   * pretty JSON to jmx/<monitor name>.json.enc and returns false on any exception. When an old
   * name is set, the old .json.enc file is deleted first, so a rename does not leave a stale
   * config behind.
   */
  private boolean createConfigFile(JMXMonDTO jmx)
  {
    String fName = "createConfigFile";
    FileWriter jmxCfg = null;
    File f = null; //monitor.json.enc
    try {
      Monitor jmxMonitor = new Monitor();
      String configFilePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "jmx/";
            
      f = new File ( configFilePath );
      if(!rptUtilsBean.isDirPathExist(configFilePath))
        f.mkdirs();
      
      
      // Names are normalized the same way everywhere: trimmed, with runs of whitespace collapsed
      // to "_". For example, "My  Mon" becomes My_Mon.json.enc, and readConfigJson builds the same
      // path.
      if(jmx.getoN() != null && !jmx.getoN().equals("")) { //Remove old deleted save json file
        String pathFileOldJson = configFilePath+jmx.getoN().trim().replaceAll("\\s+", "_")+".json.enc";
        File fOld = new File(pathFileOldJson);
        if(fOld.exists()){
          Log.debugLogAlways(className, fName, "", "", "Going to delete file - "+pathFileOldJson);
          fOld.delete();
        } else {
          Log.debugLogAlways(className, fName, "", "", "File does not exists - "+pathFileOldJson);
        }
      }
      
      
      String pathFile = configFilePath+jmx.getMonN().trim().replaceAll("\\s+", "_")+".json.enc";
      f = new File (pathFile);
      
      jmxMonitor.setMonitorName(jmx.getMonN());
      jmxMonitor.setMonitorId(-1);
      jmxMonitor.setIsEnabled(true);
      
      // The vector separator ">" and type "dynamic" are fixed values for every monitor this code
      // writes.
      Monitor.Mbeans.Beans.Vectors vector = new Monitor.Mbeans.Beans.Vectors();
      vector.setType("dynamic");
      vector.setSeparator(">");
      
      // The vector is built only when the hierarchy list is non-empty and its first entry has
      // non-empty metadata; otherwise the vector is written with no properties and no default
      // string.
      if(!jmx.getGdfInfo().getDepMHComp().isEmpty() && !(((GDFMetricHierarchyDepComp)jmx.getGdfInfo().getDepMHComp().get(0)).get_metadata()).equals("")) {
        ArrayList<GDFMetricHierarchyDepComp> jList = jmx.getGdfInfo().getDepMHComp();
        boolean matchFound = false;
        // Depth counts from 1 in list order. Values and the default string are set up to and
        // including the entry whose key equals the base path. For example, keys [a, b, c] with
        // base path b give a and b their metadata values, set the default string to b, and leave c
        // at depth 3 with no value. Without a match, the default string ends as the last key.
        int depth = 1;
        for(int j=0 ; j < jList.size() ; j++) {
          Monitor.Mbeans.Beans.Vectors.Property property = new Monitor.Mbeans.Beans.Vectors.Property();
          if(!(((GDFMetricHierarchyDepComp)jList.get(j)).get_keyInd()).equals(""))
            property.setName(((GDFMetricHierarchyDepComp)jList.get(j)).get_keyInd());
          
          property.setDepth(depth);
          if(!matchFound) {
            property.setValue(((GDFMetricHierarchyDepComp)jList.get(j)).get_metadata()); 
            vector.setDefString(((GDFMetricHierarchyDepComp)jList.get(j)).get_keyInd());
          }
          if(((GDFMetricHierarchyDepComp)jList.get(j)).get_keyInd().equals(jmx.getBsPath())) {
            matchFound = true;
          }
          vector.getProperty().add(property);
          depth = depth + 1;
        }
      }
      
      // Each filter field is copied only when non-empty, so the filter object is always attached
      // even when all three parts are unset.
      Monitor.Mbeans.Beans.VecFilters filter = new Monitor.Mbeans.Beans.VecFilters();
      if(jmx.getMetricKey() != null && !jmx.getMetricKey().equals(""))
        filter.setKey(jmx.getMetricKey());
      
      if(jmx.getFilterVal() != null && !jmx.getFilterVal().equals(""))
        filter.setValue(jmx.getFilterVal());
      
      if(jmx.getOperator() != null && !jmx.getOperator().equals(""))
        filter.setOpr(jmx.getOperator());
      
      Monitor.Mbeans.Beans bean = new Monitor.Mbeans.Beans();
      bean.setObjectNamePattern(jmx.getObjName());
      bean.setVectors(vector);
      bean.setVecFilters(filter);
      
      ArrayList<MetricInfo> metricInfo = jmx.getGdfInfo().getMetricInfo();
      // The attribute index runs from 1 across all metrics and all their entries in order. It is
      // not reset per metric, so two metrics with two entries each get indexes 1 to 4.
      int idx = 1;
      if(metricInfo.size() != 0) {
        for(int k=0 ; k < metricInfo.size() ; k++) {
          ArrayList<GDFMetricConfDepComp> dep = metricInfo.get(k).getDepMConf();
          if(dep.size() != 0) {
            for(int l=0 ; l < dep.size() ; l++) {
              Monitor.Mbeans.Beans.Attribute attribute = new Monitor.Mbeans.Beans.Attribute();
              if(!(dep.get(l).get_metKeyIdx()).equals("")) {
                // A dotted key is split into name and path. For example, "HeapMemoryUsage.used"
                // gives name HeapMemoryUsage and path used; only the first two parts are kept, so
                // "a.b.c" gives name a and path b.
                if(dep.get(l).get_metKeyIdx().contains(".")) {
                  String []splitDot = dep.get(l).get_metKeyIdx().split("\\.");
                  attribute.setName(splitDot[0]);
                  attribute.setPath(splitDot[1]);
                } else {
                  if(!(dep.get(l).get_metKeyIdx()).equals(""))
                    attribute.setName(dep.get(l).get_metKeyIdx());
                }
              }
              
              if(!(dep.get(l).get_dT()).equals(""))
                attribute.setDataType(dep.get(l).get_dT());
              
              // Every attribute is written with type 1, whatever its data type.
              attribute.setType(1);
              attribute.setIndex(idx);
              
              bean.getAttribute().add(attribute);
              idx = idx + 1;
            }
          }
        }
      }
      
      // The monitor-level vector uses the raw monitor name as its default string and has merge
      // turned off.
      Monitor.Vector monitorVector = new Monitor.Vector();
      monitorVector.setDefString(jmx.getMonN());
      monitorVector.setMerge(false);
      
      Monitor.Mbeans mbeans = new Monitor.Mbeans();
      mbeans.getBeans().add(bean);
      
      jmxMonitor.setVector(monitorVector);
      jmxMonitor.setMbeans(mbeans);
      
      MonitorDTO mon = new MonitorDTO();
      mon.setMonitor(jmxMonitor);
      jmxCfg = new FileWriter(f);
      
      // URL-encoding turns the newlines from pretty printing into escapes, so the file has no raw
      // line breaks. readConfigJson joins its lines and applies URLDecoder to reverse this.
      String str = URLEncoder.encode(new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(mon));
      
      jmxCfg.write(str); 
      
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Exception in creating config json - "+e);
      return false;
    } finally {
      if(jmxCfg != null) { 
        try {
          jmxCfg.close();
        } catch (IOException e) {
          Log.errorLog(className, fName, "", "", "Exception - "+e);
        }
      }
      f = null;
    }
    return true;
  }
  
  /**
   * Checks that a local dump file exists, copies it into /tmp through the external download
   * command using the NDC host and port, then parses and caches it under the key exactly as
   * makeJmxConnectionAndGetMbeans does. The reply has the same status/msg/key/data fields.
   */
  public JSONObject downloadMbeanFile(String user, String hostIp, String port, String ndcLogPath, String dumpFilePath, String key) {

    String fName = "downloadMbeanFile";
    JSONObject monitorDetails = new JSONObject();
    Log.debugLogAlways(className, fName, "", "", "Dump file name by BCI = " + dumpFilePath);
    String downloadMbeanFileName = null;
    try {
      File f = new File(dumpFilePath);
      // Only the existence of the path is checked locally, before any download is attempted.
      if (!f.exists()) {
        monitorDetails.put("status", false);
        monitorDetails.put("msg", "Mbean dump file " + dumpFilePath + " is not present.");
        Log.errorLog("", fName, "", "", f + " does not exit");
        return monitorDetails;
      }
      
      // This call sets static NDC host and port fields in rptUtilsBean, so it must run before they
      // are read into the argument string below.
      rptUtilsBean.getNDCHostPort(); //It will set ndc ip and port in static variables
      CmdExec cmdObj = new CmdExec();
      Vector output = new Vector();
      int download_mode = 0;
      String appendMode = "2";
      String compressionMode = "1";
      
      // The dump path must contain the fixed logs directory prefix; otherwise splitPath has one
      // element and reading index 1 throws, which is caught below. For example, "<prefix>a/b.json"
      // gives the relative name "a/b.json" and the local target "/tmp/a/b.json".
      String [] splitPath = dumpFilePath.split("/home/dorrerio/netdiagnostics/logs/");
      downloadMbeanFileName = "/tmp/" + splitPath[1];
      String arg = rptUtilsBean.ndcHostIp+" "+rptUtilsBean.ndcPort+" "+user+" "+hostIp+" "+port+" "+download_mode+" "+splitPath[1]+" "+"/home/dorrerio/netdiagnostics/logs/"+" "+"/tmp/"+" "+appendMode+" "+compressionMode;
      Log.debugLogAlways(className, fName, "", "", "ndi_download_file arguments = "+arg);
      // The argument string is positional: NDC host, NDC port, user, remote host, remote port,
      // download mode, relative file, source directory, target directory, append mode and
      // compression mode. The order must match what the command expects.
      boolean downloadStatus = cmdObj.getResultByCommand(output, "ndi_download_file", arg, 0, ndcLogPath, null);
      
      Log.debugLogAlways(className, fName, "", "", "Download Status  = " + downloadStatus);
      if (downloadStatus) {
        // To read Mbean dump file
        if (readDumpMBeanFile(key, downloadMbeanFileName) == null) {
          // A completed download whose file cannot be parsed is reported the same way as a failed
          // download.
          monitorDetails.put("status", false);
          monitorDetails.put("msg", "No Mbeans found");
          monitorDetails.put("data", null);
          return monitorDetails;
        }
        monitorDetails.put("status", true);
        monitorDetails.put("msg", "Mbeans found");
        monitorDetails.put("key", key);
        monitorDetails.put("data", getMbeanDomainList(key));
      } else {
        monitorDetails.put("status", false);
        monitorDetails.put("msg", "No Mbeans found");
        monitorDetails.put("data", null);
      }
      // Unlike makeJmxConnectionAndGetMbeans, cleanup runs after both the success and the
      // failed-download replies, and is skipped only on an exception.
      MonitorMemoryCleanUp.cleanCheckUp();
    } catch (Exception e) {
      Log.stackTraceLog(className, fName, "", "", "Exception in Mbean file download -", e);
      monitorDetails.put("status", false);
      monitorDetails.put("msg", "Exception in downloading mbean file by making NDC connection");
    }
    return monitorDetails;
  }
  /**
   * Saves a monitor in a fixed order: fill the options and type fields, write the plain monitor
   * JSON, assign or keep the group id, write the GDF, remove the old definition when editing, then
   * write the encoded config. Any failing step returns a reply with status false, and the files
   * written by earlier steps are left in place.
   */
  public JSONObject saveJMXConfiguration(JMXMonDTO jmx, String fileLocation, String username) {
    String fName = "saveJMXConfiguration";
    int gi = 0, flagEdit = 0;
    JSONObject saveObj = new JSONObject();
    StringBuilder error = new StringBuilder();
    try {
      GdfInfo gdf = jmx.getGdfInfo();
      gdf.setGrpN(jmx.getGdfInfo().getGrpN());
      jmx.setGdfInfo(gdf);
      encryptDecryptText = new EncryptDecryptText();
      // Both argument styles are stored, so the monitor can be started with either style later.
      // encryptDecryptText is assigned just above because these builders read it.
      jmx.setOpt((this.getJmxLongArg(jmx.getConnParams())).trim());
      jmx.setOldOpt((this.getJmxOldArg(jmx.getConnParams()).trim()));
      jmx.setMonOpt(getMonUIOptions(jmx).trim());
      
      jmx.setaT("CMON");
      jmx.setpT("java");
      jmx.setDvm(String.valueOf(0));
      jmx.setType("jmx");
      // The GDF file name is derived from the group name with whitespace runs replaced by "_". For
      // example, "Heap Stats" gives cm_cav_jmx_Heap_Stats.gdf.
      jmx.setgN("cm_cav_jmx_" + jmx.getGdfInfo().getGrpN().trim().replaceAll("\\s+", "_") + ".gdf");

      // The monitor JSON is written before any GDF work, so a later GDF failure still leaves this
      // file on disk.
      if(!createMonJson(jmx)) {
        saveObj.put("msg", "Error in creating monitor json");
        saveObj.put("status", false);
        Log.errorLog(className, fName, "", "", "Error in creating monitor json - "+jmx.getMonN()+" , so skipping gdf & config file creation.");
        return saveObj;
      }
      // A group id of -1 marks a new monitor and gets a fresh id; any other id marks an edit, and
      // flagEdit then triggers removal of the old definition after the new GDF is written.
      gi = jmx.getGdfInfo().getgI();
      if (gi == -1) {
        gi = CustomGDFUtility.genGrpId();
      } else {
        flagEdit = 1;
      }

      GdfInfo info = new GdfInfo();
      info = jmx.getGdfInfo();
      info.setgI(gi);

      jmx.setGdfInfo(info);

      // createGdf reports failure by appending to error rather than by returning, so the error
      // length is what decides whether to stop.
      if (gi != -1) { //Create new gdf file
        jmx.setGdfInfo(CustomGDFUtility.createGdf(jmx.getGdfInfo(), fileLocation, error, jmx.getoN().trim().replaceAll("\\s+", "_"), "cm_cav_jmx_"));
        if (error.length() != 0) {
          saveObj.put("msg", "Error in creating gdf");
          saveObj.put("status", false);
          Log.errorLog(className, fName, "", "", "Error in creating gdf for monitor - "+jmx.getMonN()+" , so skipping config file creation.");
          return saveObj;
        }

        // deleteEditCustMon writes its outcome into saveObj. Only an explicit false status stops
        // the save; the final puts below overwrite its message on success.
        if (flagEdit != 0) { //Delete old gdf while editing/renaming gdf
          new CustomMonUtility().deleteEditCustMon(jmx.getoN().trim().replaceAll("\\s+", "_"), jmx.getMonN(), "jmx", 1, fileLocation, username, false, saveObj);
          if (saveObj != null && !saveObj.isEmpty() && saveObj.get("status") != null) {
            if (!(boolean)saveObj.get("status")) {
              return saveObj;
            }
          }
        }

        boolean flag = false;
        // The encoded config is written last, after the GDF and the cleanup of the old definition.
        flag = this.createConfigFile(jmx);

        if (!flag) {
          saveObj.put("msg", "Error in creating config json");
          saveObj.put("status", false);
          return saveObj;
        }
      }
    } catch (Exception e) {
      saveObj.put("msg", "Error in creating either gdf or json");
      saveObj.put("status", false);
      Log.errorLog(className, fName, "", "", "Error in creating either gdf or json - " + e);
      return saveObj;
    }
    saveObj.put("msg", "JMX monitor configuration saved successfully.");
    saveObj.put("status", true);
    return saveObj;
  }

  
  /**
   * Rebuilds a JMXMonDTO for editing from three sources: the GDF file (metric names, units,
   * descriptions), the plain monitor JSON (options and the UI object name), and the encoded config
   * together with the cached MBean tree under dataKey. Returns null when the GDF cannot be read or
   * an exception occurs.
   */
  public JMXMonDTO editConfiguredJMXMon(String gdfName, String monName, String dataKey) {
    String fName = "editConfiguredJMXMon";
    try {
      Log.debugLogAlways(className, fName, "", "", "GDF File Name - " + gdfName+", monName - "+monName);
      // The caller passes the name without the GDF prefix; it is added here to match the file
      // names saveJMXConfiguration creates.
      gdfName = "cm_cav_jmx_" + gdfName;
      Log.debugLogAlways(className, fName, "", "", "gdfFileName - " + gdfName);
      GdfInfo gdfInfo;
  
      JMXMonDTO jsonVal = null;
  
      gdfInfo = CustomGDFUtility.readGdf(gdfName);
      if (gdfInfo != null) {
        JMXMonDTO jmx = new JMXMonDTO();
        jmx.setoN(gdfInfo.getGrpN());
  
        ArrayList<MetricInfo> metricInfo = gdfInfo.getMetricInfo();
        // Each GDF metric gets exactly one dependent config entry with id equal to its position.
        // Its fields are copied only when they are non-empty, and a null unit or other getter
        // value throws into the catch.
        for (int k = 0; k < metricInfo.size(); k++) {
          MetricInfo metric = metricInfo.get(k);
          GDFMetricConfDepComp metConf = new GDFMetricConfDepComp();
          ArrayList<GDFMetricConfDepComp> arrDep = new ArrayList();
          metConf.setId(k);
          if(metric.getGraphNm()!= null)
            metConf.set_mN(metric.getGraphNm());
          if(!metric.getUnit().equals(""))
            metConf.set_unit(metric.getUnit());
          if(!metric.getgD().equals("")) {
            metConf.set_metDesc(metric.getgD());
          }
          if(!metric.getgT().equals("")) {
            metConf.set_metType(metric.getgT());
          }
          if(!metric.getfL().equals("")) {
            metConf.set_mF(metric.getfL());
          }
          if(!metric.getdT().equals("")) {
            metConf.set_dT(metric.getdT());
          }
          if(!metric.getF3().equals("")) {
            metConf.setdF(metric.getF3());
          }
  
          arrDep.add(metConf);
          metric.setDepMConf(arrDep);
        }
        gdfInfo.setMetricInfo(metricInfo);
        jmx.setGdfInfo(gdfInfo);
        // readJmxMonitorJson fills the object-name text that readConfigJson then splits, so these
        // two calls must run in this order.
        JMXMonDTO jOb = readJmxMonitorJson(jmx, monName);
        jsonVal = readConfigJson(jOb, monName, dataKey);
  
      }
      return jsonVal;
  
    } catch (Exception e) {
      Log.stackTraceLog(className, fName, "", "", "Error in reading either mon json or gdf file - ", e);
      return null;
    }
  }

  /**
   * Reads jmx/<name>.json (the plain file written by createMonJson) into the DTO, copying each
   * field only when present. It then decrypts the object name stored after the --objName option.
   * Returns null on any exception, including a missing file or missing mon-options.
   */
  public JMXMonDTO readJmxMonitorJson(JMXMonDTO jmx, String monName) {
    String fName = "readJmxMonitorJson";
    try {

      // Unlike createMonJson, which does not trim before building the file name, this path trims
      // the name first; the two match for names without leading or trailing spaces.
      String fileName = MonConstants.CUSTOM_MON_CONFIG_PATH + "jmx/" + monName.trim().replaceAll("\\s+", "_") + ".json";
      Log.debugLogAlways(className, fName, "", "", "Config Json File Path - " + fileName);

      JSONParser parser = new JSONParser();
      JSONObject jsonVal = (JSONObject) parser.parse(new FileReader(fileName));

      jmx.setMonN(monName);

      if (jsonVal.get("program-name") != null)
        jmx.setpN(jsonVal.get("program-name").toString());
      if (jsonVal.get("custom-mon-name") != null)
        jmx.setMonN(jsonVal.get("custom-mon-name").toString());
      if (jsonVal.get("options") != null)
        jmx.setOpt(jsonVal.get("options").toString());
      if (jsonVal.get("old-options") != null)
        jmx.setOldOpt(jsonVal.get("old-options").toString());
      if (jsonVal.get("gdf-name") != null)
        jmx.setgN(jsonVal.get("gdf-name").toString());
      if (jsonVal.get("cfg") != null)
        jmx.setCfp(jsonVal.get("cfg").toString());
      if (jsonVal.get("mhp") != null)
        jmx.setDvm(jsonVal.get("mhp").toString());
      if (jsonVal.get("agent-type") != null)
        jmx.setaT(jsonVal.get("agent-type").toString());
      if (jsonVal.get("category") != null)
        jmx.setCat(jsonVal.get("category").toString());
      if(jsonVal.get("mon-options") != null)
        jmx.setMonOpt(jsonVal.get("mon-options").toString());
      
      encryptDecryptText = new EncryptDecryptText();
      // The options are split on single spaces, and the token after "--objName" is decrypted. This
      // reverses getMonUIOptions, which wrote " --objName <encrypted>", so the leading space gives
      // an empty first token that is simply skipped.
      String []arr = jmx.getMonOpt().split(" ");
      int idx = 0;
      for(int z=0 ; z < arr.length ; z++) {
        if(arr[z].equals("--objName")) {
          idx = z + 1;
          jmx.setObjNameUI(encryptDecryptText.decryptText(arr[idx]));
        }
      }
      Log.debugLogAlways(className, fName, "", "", "JMX Monitor DTO is  - " + jmx.toString());
      
      return jmx;

    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Exception in reading jmx monitor json - " + e);
      return null;
    }
  }

  /**
   * Reads the encoded config and restores the object name, base path and filter. It then rebuilds
   * the metric list: from the cached tree when one is available for dataKey, otherwise from the
   * saved attributes alone. On an exception it logs and returns the DTO as filled so far.
   */
  public JMXMonDTO readConfigJson(JMXMonDTO jmx, String monName, String dataKey) {
    String fName = "readConfigJson";
    RandomAccessFile raf = null;
    File configJson;
    String tempStr = "";
    try {
      configJson = null;

      String fileName = MonConstants.CUSTOM_MON_CONFIG_PATH + "jmx/" + monName.trim().replaceAll("\\s+", "_") + ".json.enc";
      
      configJson = new File(fileName);
      raf = new RandomAccessFile(configJson, "r");
      String line = "";
      // readLine drops line endings, but the URL-encoded file has its newlines escaped, so joining
      // the lines loses nothing before decoding.
      while ((line = raf.readLine()) != null) {
        tempStr += line;
      }
      tempStr = URLDecoder.decode(tempStr);
      
      Gson gson = new Gson();
      MonitorDTO mon = null;
      mon = gson.fromJson(tempStr, MonitorDTO.class);
      
      Monitor monitor = mon.getMonitor();
      List<Monitor.Mbeans.Beans.Attribute> attr = null;
      
      // The object-name pattern and the attribute list come from the last bean, while the base
      // path and filter below are read from the first bean. createConfigFile always writes a
      // single bean, so these are the same.
      for(int m=0 ; m < monitor.getMbeans().getBeans().size(); m++) {
        jmx.setObjName(monitor.getMbeans().getBeans().get(m).getObjectNamePattern());
        attr = monitor.getMbeans().getBeans().get(m).getAttribute();
      }
      if(monitor.getMbeans().getBeans().get(0).getVectors().getDefString() != null) {
        jmx.setBsPath(monitor.getMbeans().getBeans().get(0).getVectors().getDefString());
      }
      
      if(monitor.getMbeans().getBeans().get(0).getVecFilters() != null) {
        jmx.setMetricKey(monitor.getMbeans().getBeans().get(0).getVecFilters().getKey());
        jmx.setOperator(monitor.getMbeans().getBeans().get(0).getVecFilters().getOpr());
        jmx.setFilterVal(monitor.getMbeans().getBeans().get(0).getVecFilters().getValue());
      }
      
      // The UI object name is split into a domain and the values of its key properties. For
      // example, "java.lang:type=Memory,name=X" gives domain java.lang and values [Memory, X]. A
      // property without "=" throws here.
      String []objectName = jmx.getObjNameUI().split(":");
      String [] attributeSplit = objectName[1].split(",");
      List<String> attributeList = new ArrayList<>();
      for(int i=0 ; i< attributeSplit.length ; i++) {
        attributeList.add(attributeSplit[i].split("=")[1]);
      }
      // Reversing here is undone by getMbeanAttributes, so the tree is walked in the object-name
      // order.
      if(attributeList != null) {
        Collections.reverse(attributeList);
      }
      // When the cache has no tree under dataKey, slot 1 comes back null and the fallback below is
      // used instead.
      Object[] result = getMbeanAttributes(objectName[0], attributeList, dataKey);
      boolean flag = true;
      GdfInfo gdf = jmx.getGdfInfo();
      // metricInfo and gdf.getMetricInfo() refer to the same GDF metric list until setMetricInfo
      // replaces it below, so both index the metrics in saved order.
      ArrayList<MetricInfo> metricInfo = jmx.getGdfInfo().getMetricInfo();
      if(result != null) {
        TreeMap<String, LinkedHashMap<String, String>> treeMap = (TreeMap<String, LinkedHashMap<String, String>>)result[1];
        ArrayList<MetricInfo> met = new ArrayList<>();
        int idx = 0;
        int attrIdx = 0;
        // Every live attribute becomes one metric. Saved attributes are matched by a single
        // cursor: an entry is marked checked only when its Name equals the next saved attribute.
        // Matching therefore relies on the saved attributes being in the same sorted order as the
        // TreeMap keys.
        if (treeMap != null && !treeMap.isEmpty()) {
          for (Map.Entry<String, LinkedHashMap<String, String>> entry : treeMap.entrySet()) {
            MetricInfo metricObj = new MetricInfo();
            ArrayList<GDFMetricConfDepComp> dep = new ArrayList<>();
            GDFMetricConfDepComp depComp = new GDFMetricConfDepComp();
            metricObj.setGraphNm(entry.getKey());
            metricObj.setdT(entry.getValue().get("Type"));
            metricObj.setgD(entry.getValue().get("Description"));
            depComp.setId(idx);
            depComp.set_rD(entry.getValue().get("Readable"));
            depComp.set_wR(entry.getValue().get("Writable"));
            depComp.set_dT(entry.getValue().get("Type"));
            depComp.set_metType("scalar");
            depComp.set_mF("None");
            // For example, live names [A, B, C] with saved attributes [A, C] mark A (cursor 0) and
            // C (cursor 1) as checked and B as unchecked. If the saved order were [C, A], only C
            // would match.
            if(attr.size() != attrIdx && attr.get(attrIdx).getName().equals(entry.getValue().get("Name"))) {
              depComp.set_isChk(true);
              if(attr.get(attrIdx).getPath() != null && !attr.get(attrIdx).getPath().equals(""))
                depComp.set_metKeyIdx(attr.get(attrIdx).getName() + "." + attr.get(attrIdx).getPath());
              else
                depComp.set_metKeyIdx(attr.get(attrIdx).getName());
              // Description and graph name come from the GDF metric at the same cursor position,
              // so the n-th saved attribute is paired with the n-th GDF metric.
              depComp.set_metDesc(((MetricInfo) gdf.getMetricInfo().get(attrIdx)).getgD());
              depComp.set_mN(metricInfo.get(attrIdx).getGraphNm());
              depComp.set_dT(attr.get(attrIdx).getDataType());
              attrIdx = attrIdx + 1;
            } else {
              depComp.set_mN(entry.getKey());
              depComp.set_isChk(false);
              depComp.set_metKeyIdx(entry.getValue().get("Name"));
              depComp.set_metDesc(entry.getValue().get("Description"));
            }
            dep.add(depComp);
            metricObj.setDepMConf(dep);
            met.add(metricObj);
            idx = idx + 1;
          }
        } else {
          flag = false;
        }
        gdf.setMetricInfo(met);
        jmx.setGdfInfo(gdf);
      } else {
        flag = false;
      }
      // Without live data, only the saved attributes are shown, all checked. Each one is paired
      // with the GDF metric at the same index, so the GDF must list at least as many metrics as
      // there are attributes.
      if(!flag) {
        ArrayList<MetricInfo> met = new ArrayList<>();
        int idx = 0;
        for(int m=0 ; m < attr.size() ; m++) {
          MetricInfo metricObj = new MetricInfo();
          ArrayList<GDFMetricConfDepComp> dep = new ArrayList<>();
          GDFMetricConfDepComp depComp = new GDFMetricConfDepComp();
          metricObj.setGraphNm(attr.get(m).getName());
          metricObj.setdT(attr.get(m).getDataType());
          metricObj.setgD(metricInfo.get(m).getgD());
          depComp.set_isChk(true);
          depComp.setId(idx);
          depComp.set_mN(metricInfo.get(m).getGraphNm());
          if(attr.get(m).getPath() != null && !attr.get(m).getPath().equals(""))
            depComp.set_metKeyIdx(attr.get(m).getName() + "." + attr.get(m).getPath());
          else
            depComp.set_metKeyIdx(attr.get(m).getName());
          depComp.set_metDesc(metricInfo.get(m).getgD());
          depComp.set_dT(attr.get(m).getDataType());
          depComp.set_metType("scalar");
          depComp.set_mF("None");
          dep.add(depComp);
          metricObj.setDepMConf(dep);
          met.add(metricObj);
          idx = idx + 1;
        }
        gdf.setMetricInfo(met);
        jmx.setGdfInfo(gdf);
      }
      return jmx;
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Exception in reading config json - " + e);
      return jmx;
    }
  }
  /**
   * Produces " --objName <encrypted UI object name>", or an empty string when the UI object name
   * is empty. readJmxMonitorJson decrypts the token that follows this option.
   */
  private String getMonUIOptions(JMXMonDTO jmx) {
    encryptDecryptText = new EncryptDecryptText();
    String strUiOptions = "";
    try {
      // A null UI object name throws here; the exception is logged and the empty options string is
      // returned.
      if (!jmx.getObjNameUI().equals("")) {
        strUiOptions = strUiOptions + " --objName " + encryptDecryptText.encryptPassword(jmx.getObjNameUI());
      }
    } catch (Exception e) {
      Log.errorLog(className, "getMonUIOptions", "", "", "Exception in creating monUi options - " + e);
    }
    return strUiOptions;
  }
  /**
   * Writes the plain monitor descriptor jmx/<name>.json. It records the program and GDF names, the
   * path of the encoded config, the agent and program types, both argument styles and the UI
   * options, deleting the file for the old name first. Returns false on any exception, such as a
   * null field compared with "".
   */
  public boolean createMonJson(JMXMonDTO jmx)
  {
    String fName = "createMonJson";
    FileWriter jmxMonJson = null;
    File f = null; //monitor.json
    try {
      String configFilePath = MonConstants.CUSTOM_MON_CONFIG_PATH + "jmx/";
      f = new File ( configFilePath );
      if(!rptUtilsBean.isDirPathExist(configFilePath))
        f.mkdirs();
      
      // The old file is deleted before the new one is written, so renaming a monitor leaves only
      // the new descriptor.
      if(jmx.getoN() != null && !jmx.getoN().equals("")) { //Remove old deleted save json file
        String pathFileOldJson = configFilePath+jmx.getoN().replaceAll("\\s+", "_")+".json";
        File fOld = new File(pathFileOldJson);
        if(fOld.exists()){
          Log.debugLogAlways(className, fName, "", "", "Going to delete file - "+pathFileOldJson);
          fOld.delete();
        } else {
          Log.debugLogAlways(className, fName, "", "", "File does not exists - "+pathFileOldJson);
        }
      }
      
      
      // Spaces here are collapsed without trimming, unlike the trimmed names used for the cfg
      // entry and in readJmxMonitorJson.
      String pathFile = configFilePath+jmx.getMonN().replaceAll("\\s+", "_")+".json";
      Log.debugLogAlways(className, fName, "", "", "Path - "+pathFile);
      f = new File (pathFile);
      
      
      JSONObject monitorJson = new JSONObject();
      if(!jmx.getGdfInfo().getmD().equals("")) 
        monitorJson.put("metaData", jmx.getGdfInfo().getmD());
      if(!jmx.getpN().equals(""))
        monitorJson.put("program-name", jmx.getpN());
      if(!jmx.getMonN().equals(""))
        monitorJson.put("custom-mon-name", jmx.getMonN().trim().replaceAll("\\s+", "_"));
      if(!jmx.getGdfInfo().getGrpN().equals(""))
        monitorJson.put("gdf-name", jmx.getgN());
      // The cfg entry holds the relative path of the encoded config, built with the same trimmed,
      // underscored name that createConfigFile uses.
      if(!jmx.getMonN().equals(""))
        monitorJson.put("cfg", "jmx/" + jmx.getMonN().trim().replaceAll("\\s+", "_") + ".json.enc");
      if(!jmx.getDvm().equals("")) {
        monitorJson.put("mhp", jmx.getDvm());
      }
      if(!jmx.getType().equals(""))
        monitorJson.put("type", "jmx");
      if(!jmx.getaT().equals("")) {
        monitorJson.put("agent-type", jmx.getaT());
      }
      if(!jmx.getpT().equals("")) {
        monitorJson.put("pgm-type", jmx.getpT());
      }
      if(!jmx.getCat().equals("") && !jmx.getCat().equals("Others")) {
        monitorJson.put("category", jmx.getCat());
      }
      // Both argument styles are always written, even when empty, so readJmxMonitorJson can
      // restore them.
      monitorJson.put("old-options",jmx.getOldOpt());
      monitorJson.put("options",jmx.getOpt());
      if(!jmx.getMonOpt().equals("")) {
        monitorJson.put("mon-options", jmx.getMonOpt());
      }
      // FileWriter replaces any existing file with the same name, so re-saving an unchanged name
      // overwrites it.
      jmxMonJson = new FileWriter(f);
      
      jmxMonJson.write(new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(monitorJson)); 
      
    } catch (Exception e) {
      Log.errorLog(className, fName, "", "", "Exception in creating mon json - "+e);
      return false;
    } finally {
      if(jmxMonJson != null) {
        try {
          jmxMonJson.close();
        } catch (IOException e) {
          Log.errorLog(className, fName, "", "", "Exception - "+e);
        }
      }
    }
    return true;
  }
}
