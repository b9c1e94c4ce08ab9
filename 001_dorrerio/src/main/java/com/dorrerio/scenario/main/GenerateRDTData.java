/*
 * Builds a JSON description of the available devices for a platform: desktop OS keys mapped to
 * browser lists, Android and iOS device lists, a network-type map and a status string. Device
 * records come from a lookup that tries a static in-memory list first, then a cache file under
 * Config.pathToSys(), and only then a REST call configured in RDTConfig.dat; the REST path refills
 * both caches. There are two static lists, one for "Native App" and one for every other platform,
 * shared by all instances. The class also writes a userDeviceData.seq file with a header row for
 * each script path, rejecting paths that resolve outside the work path.
 */
package com.dorrerio.scenario.main;

import com.dorrerio.scenario.dto.RDTDataDto;
import com.dorrerio.scenario.dto.RDTDeviceConf;
import com.dorrerio.scenario.dto.RDTMobileData;
import com.dorrerio.scenario.utils.GenRDTDataFromRestAPI;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;

public class GenerateRDTData {

  /**
   * Only readJsonFile assigns these lists, after a REST fetch. checkRDTAvailInCache treats null or
   * empty as absent and falls back to the cache file.
   */
  private static List<HashMap<String, Object>> rdtDeviceDataObjInCache = null;
  private static List<HashMap<String, Object>> rdtNativeAppDeviceDataObjInCache = null;
  private static final String RDT_CACHE_FILE_NAME = "RDTDeviceData.dat";
  private static final String RDT_NATIVE_APP_CACHE_FILE_NAME = "RDTNativeAppDeviceData.dat";

  /**
   * Returns Gson JSON of an RDTDataDto on every path. If an exception interrupts the build, the
   * partly filled DTO is serialized as it stands, possibly with no status set.
   */
  @SuppressWarnings("unchecked")
  public String createRDTData(String platForm) {
    RDTDataDto rdtDto = new RDTDataDto();
    HashMap<String, String> networkTypeData = null; 

    try {

      long startTime = System.currentTimeMillis();
      // Lookup order is memory, then cache file; only when both yield null does readJsonFile call
      // the REST API.
      List<HashMap<String, Object>> browserData = checkRDTAvailInCache(platForm);
      networkTypeData = createNetworkTypeData(); 

      if (browserData == null) {
        System.out.println("Data is neither present in memory or file.");
        System.out.println("Going to get data from Browser stack");
        browserData = readJsonFile(platForm); 
      }

      // Processing continues after this, so the result still carries empty mobile lists (plus
      // Ubuntu for non-native platforms) and an error status set below.
      if (browserData == null) {
        System.out.println("Error in getting data from Browser stack.");
      }

      RDTMobileData mobileDto = new RDTMobileData();
      // A LinkedHashMap keeps desktop OS keys in order of first appearance, so the JSON lists them
      // that way, with "Ubuntu" added last.
      LinkedHashMap<String, ArrayList<RDTDeviceConf>> dekstopData = new LinkedHashMap<String, ArrayList<RDTDeviceConf>>();
      ArrayList<RDTDeviceConf> browserList = null;  
      ArrayList<RDTDeviceConf> androidList = new ArrayList<RDTDeviceConf>();   
      ArrayList<RDTDeviceConf> iosList = new ArrayList<RDTDeviceConf>();    

      if(browserData != null) { 

        for(int i=0; i<browserData.size(); i++) {  

          HashMap<String, Object> dataMap = browserData.get(i);

          String os = ""; 
          String osVersion = "";
          String device = ""; 
          String browser = "";
          String browserVersion = "";
          boolean realMobile = false;
          int defaultUserPerRealDevice = 0;

          // Native App records are read with the key "realMobile", other platforms with
          // "real_mobile". browser and browser_version are not read here, so they stay "". A
          // missing key yields "" or false; a value of another type throws ClassCastException,
          // which ends the loop and jumps to the catch.
          if(platForm.equals("Native App")) {
            os = dataMap.get("os") == null? "":(String)dataMap.get("os"); 
            osVersion = dataMap.get("os_version") == null? "":(String)dataMap.get("os_version");
            device = dataMap.get("device") == null? "":(String)dataMap.get("device");
            realMobile = dataMap.get("realMobile") == null? false:(Boolean)dataMap.get("realMobile");
          }else {
            os = dataMap.get("os") == null? "":(String)dataMap.get("os"); 
            osVersion = dataMap.get("os_version") == null? "":(String)dataMap.get("os_version");  
            browser = dataMap.get("browser") == null? "":(String)dataMap.get("browser"); 
            device = dataMap.get("device") == null? "":(String)dataMap.get("device"); 
            browserVersion = dataMap.get("browser_version") == null? "":(String)dataMap.get("browser_version"); 
            realMobile = dataMap.get("real_mobile") == null? false:(Boolean)dataMap.get("real_mobile");
          }

          RDTDeviceConf deviceObj = null;

          // Desktop entries are grouped under os, a space, then os_version. Each record appends
          // one browser entry to its group, so records sharing an OS version accumulate in one
          // list. For example, browser "firefox" becomes "Firefox" and "ie" becomes "IE".
          if(os.equals("Windows") || os.equals("OS X")) {  

            String osNameWithVersion = os+" "+osVersion;

            if(dekstopData.get(osNameWithVersion) == null) {
              browserList = new ArrayList<RDTDeviceConf>();  
              deviceObj = new RDTDeviceConf();
              if(browser.equals("ie"))
                deviceObj.setName("IE");
              else    
                deviceObj.setName(capitalizeFirstLetter(browser));
              deviceObj.setVersion(browserVersion);
              browserList.add(deviceObj);
              dekstopData.put(osNameWithVersion, browserList);
            }else {
              browserList = dekstopData.get(osNameWithVersion);
              deviceObj = new RDTDeviceConf();
              if(browser.equals("ie"))
                deviceObj.setName("IE");
              else    
                deviceObj.setName(capitalizeFirstLetter(browser));
              deviceObj.setVersion(browserVersion);
              browserList.add(deviceObj);
              dekstopData.put(osNameWithVersion, browserList);
            }
          }else if(os.equals("android")) { 
            deviceObj = new RDTDeviceConf();
            deviceObj.setName(device);
            deviceObj.setVersion(osVersion);
            deviceObj.setReal_mobile(realMobile);
            androidList.add(deviceObj);

          }else if(os.equals("ios")) { 
            deviceObj = new RDTDeviceConf();
            deviceObj.setName(device);
            deviceObj.setVersion(osVersion);
            deviceObj.setReal_mobile(realMobile);
            iosList.add(deviceObj);
          }
        }
      }

      // The Ubuntu list is fixed here rather than taken from the fetched data: three Chrome
      // entries followed by four Firefox entries. It is added only for non-native platforms, after
      // the loop, so it is the last desktop key.
      if(!platForm.equals("Native App")) {  
        String cromeList[] = {"60", "51", "40"};
        String firefoxList[] = {"43", "42", "32", "31"};
        RDTDeviceConf deviceObj = null;
        ArrayList<RDTDeviceConf> ubuntuList = new ArrayList<RDTDeviceConf>();

        for(int i=0; i<cromeList.length; i++) {
          deviceObj = new RDTDeviceConf();
          deviceObj.setName("Chrome");
          deviceObj.setVersion(cromeList[i]);
          ubuntuList.add(deviceObj);
        }

        for(int i=0; i<firefoxList.length; i++) {
          deviceObj = new RDTDeviceConf();
          deviceObj.setName("Firefox");
          deviceObj.setVersion(firefoxList[i]);
          ubuntuList.add(deviceObj);
        }

        dekstopData.put("Ubuntu", ubuntuList);  
      } 

      mobileDto.setAndroid(androidList);
      mobileDto.setIos(iosList);
      rdtDto.setDesktopData(dekstopData);
      rdtDto.setMobileData(mobileDto);

      // The status depends only on whether any device data was obtained; an empty but non-null
      // list still reports "Success".
      if(browserData == null) {
        rdtDto.setStatus("Error in getting real device information.");
      }else
        rdtDto.setStatus("Success");

      rdtDto.setNetworkType(networkTypeData);

      long finalTime = System.currentTimeMillis();

      long totalTime = finalTime - startTime;
      System.out.println("Total Time taken = "+totalTime); 

    } catch (Exception e) {
      e.printStackTrace();
      return convertToJSONString(rdtDto); 
    }

    return convertToJSONString(rdtDto); 
  }

  /**
   * Copies the "networkType" object from RDTConfig.dat into a string map. It returns an empty map
   * when the file is missing. Any parse or cast error is swallowed, and the entries copied before
   * the error are returned; a non-string value stops the copying at that key.
   */
  @SuppressWarnings("unchecked")
  private HashMap<String, String> createNetworkTypeData() {

    HashMap<String, String> networkTypeData = new HashMap<String, String>(); 
    JSONObject networkTypeObj = null;

    try{
      String configFile = Config.getWorkPath()+"/RDT/config/RDTConfig.dat";

      if(!(new File(configFile).exists())) {
        System.out.println("Configuration file doesn't exists.");
        return networkTypeData;
      }else {
        JSONParser parser = new JSONParser();
        JSONObject jsonObject = (JSONObject)parser.parse(new FileReader(new File(configFile)));
        networkTypeObj = (JSONObject) jsonObject.get("networkType");

        if(networkTypeObj != null) {
          Set<String> hierarchyJsonSet =  networkTypeObj.keySet(); 
          for(String key : hierarchyJsonSet)
            networkTypeData.put(key, (String)networkTypeObj.get(key));
        }
      }

    }catch(Exception e){
    }

    return networkTypeData;
  }

  private String convertToJSONString(Object obj) {
    Gson gson = new Gson();
    return gson.toJson(obj);
  }

  /**
   * Needs credentials.userName, credentials.userKey and a restApi URL whose key depends on the
   * platform. If any of them is missing, it returns null without touching either cache. After a
   * fetch it stores the result in the matching static list and overwrites the matching cache file.
   */
  @SuppressWarnings("unchecked")
  public List<HashMap<String, Object>> readJsonFile(String platForm){

    String genToken = "";
    List<HashMap<String, Object>> dataObj = null;

    try {

      String userName = null;
      String userKey = null;
      String rdtDeviceTypeAPI = null;
      String configFile = Config.getWorkPath()+"/RDT/config/RDTConfig.dat";

      if(!(new File(configFile).exists())) {
        System.out.println("Configuration file doesn't exists.");
        return dataObj;
      }

      JSONParser parser = new JSONParser();
      JSONObject json = (JSONObject)parser.parse(new FileReader(new File(configFile)));

      JSONObject jObj = (JSONObject) json.get("credentials");
      if(jObj != null) {
        userName = (String)jObj.get("userName");
        userKey = (String)jObj.get("userKey");
      }

      jObj = (JSONObject) json.get("restApi");
      if(jObj != null) { 
        if(platForm.equals("Native App"))
          rdtDeviceTypeAPI = (String)jObj.get("nativeAppDeviceTypeURL");
        else
          rdtDeviceTypeAPI = (String)jObj.get("deviceTypeURL");
      }

      if(userName != null && userKey != null && rdtDeviceTypeAPI != null) {

        GenRDTDataFromRestAPI genRDT = new GenRDTDataFromRestAPI(userName, userKey, rdtDeviceTypeAPI);
        dataObj = genRDT.getRDTDeviceData(); 

        if(platForm.equals("Native App"))
          rdtNativeAppDeviceDataObjInCache = dataObj;
        else 
          rdtDeviceDataObjInCache = dataObj;

        //Save data to file
        String filePath = "";

        if(platForm.equals("Native App"))
          filePath = Config.pathToSys()+ RDT_NATIVE_APP_CACHE_FILE_NAME;
        else
          filePath = Config.pathToSys()+ RDT_CACHE_FILE_NAME;  

        String str ="";
        // A null fetch result still overwrites the cache file, which then holds Gson's encoding of
        // an empty string instead of an array.
        if(dataObj == null)
          str = convertToJSONString(str); 
        else 
          str = convertToJSONString(dataObj); 

        modifyScriptType(filePath, str, false);
      }

    }catch(Exception e) {
      e.printStackTrace();
    }

    return dataObj;
  }


  /**
   * The append flag is passed to FileWriter: false truncates the file and true adds to its end.
   * println ends the text with the platform line separator. Exceptions are printed, not thrown,
   * and the writer is closed in finally whenever it was opened.
   */
  public void modifyScriptType(String fileName,String modifyStr,boolean append){
    PrintWriter out = null;
    try {
      out = new PrintWriter(new BufferedWriter(new FileWriter(fileName, append)));
      out.println(modifyStr);
    } catch (Exception e) {
      e.printStackTrace();
    }finally {
      if(out!=null)
        out.close();
    }
  }

  /**
   * Returns the in-memory list when it is non-empty, otherwise parses the cache file. A list
   * parsed from the file is not stored in the static field, so every call re-reads the file until
   * readJsonFile runs. It returns null when neither source exists or parsing fails. The unchecked
   * cast holds for a JSON array of objects, because json-simple's JSONArray extends ArrayList and
   * its JSONObject extends HashMap.
   */
  @SuppressWarnings("unchecked")
  public List<HashMap<String, Object>> checkRDTAvailInCache(String platForm) {

    JSONParser parser = null;
    List<HashMap<String, Object>> tempData = null;
    String filePath = "";

    try {

      if(platForm.equals("Native App")) {
        if(rdtNativeAppDeviceDataObjInCache != null && rdtNativeAppDeviceDataObjInCache.size() > 0) { 
          // data already present in memory
          System.out.println("data present in cache, hence getting it from here");
          tempData = rdtNativeAppDeviceDataObjInCache;
        }else {
          filePath = Config.pathToSys()+ RDT_NATIVE_APP_CACHE_FILE_NAME; 
          if((new File(filePath)).exists()) {
            /////////// Data will be coming from cache file ////////////
            parser = new JSONParser();
            tempData = (List<HashMap<String,Object>>) parser.parse((new FileReader(new File(filePath))));
            System.out.println("data is present in cache file, hence getting it from here.");
          } 
        }
      }else {  
        if(rdtDeviceDataObjInCache != null && rdtDeviceDataObjInCache.size() > 0) { 
          // data already present in memory
          System.out.println("data present in cache, hence getting it from here");
          tempData = rdtDeviceDataObjInCache;
        }else {
          filePath = Config.pathToSys()+ RDT_CACHE_FILE_NAME; 
          if((new File(filePath)).exists()) {
            /////////// Data will be coming from cache file ////////////
            parser = new JSONParser();
            tempData = (List<HashMap<String,Object>>) parser.parse((new FileReader(new File(filePath))));
            System.out.println("data is present in cache file, hence getting it from here.");
          } 
        }
      }
    }catch(Exception e) {
      e.printStackTrace();
    }
    return tempData;
  }

  /**
   * Returns null or "" unchanged. Only the first character is uppercased and the rest is kept as
   * is, e.g. "safari" becomes "Safari".
   */
  public String capitalizeFirstLetter(String original) {
    if (original == null || original.length() == 0) {
      return original;
    }
    return original.substring(0, 1).toUpperCase() + original.substring(1);
  }

  /**
   * For each script path, writes the header and then each device entry on its own line, replacing
   * any earlier content. It stops at the first path that fails and returns a message, so files for
   * earlier paths stay written. It returns "success" once every path is done, including when
   * pathToScript is empty.
   */
  public String saveDeviceDetailToFile(String deviceListDetail[], String pathToScript[]) {  

    for(int i=0; i<deviceListDetail.length; i++) {
      System.out.println("deviceListDetail["+i+"] = : "+deviceListDetail[i]);
    }

    for(int i=0; i<pathToScript.length; i++) {
      System.out.println("pathToScript["+i+"] = : "+pathToScript[i]); 
    }

    String pathToController = Config.getWorkPath();
    System.out.println("Path to Controller : "+pathToController); 
    String header =  "#browserName,device,realMobile,os_version,proxy_port,profiling,hub_url,network"; 
    System.out.println("Device info header : "+header);

    for(int i=0; i<pathToScript.length; i++) {
      String pathToFile = pathToController + pathToScript[i] + "/userDeviceData.seq";
      System.out.println("Path to user data File : "+pathToFile); 
      boolean isFileCreated = false;  
      File excelFile = new File(pathToFile);  

      try {
        // The containment check runs before the file is created, so an escaping path returns
        // before anything is written anywhere.
        if(!isInsideFolder(pathToController, excelFile))
          return "Invalid script path!";

        if(excelFile.exists()) {
          isFileCreated = true; 
        }else {
          isFileCreated = excelFile.createNewFile(); 
        }
      }catch (Exception e) {
        e.printStackTrace();
        return "Unable to create Device Configuration file!";
      }

      if(!isFileCreated)
        return "Device Configuration file not found!";

      try {
        FileWriter fileWriter = new FileWriter(excelFile);
        BufferedWriter bufferReader = new BufferedWriter(fileWriter);  
        bufferReader.write(header+"\n");

        for(int j=0; j<deviceListDetail.length; j++)
          bufferReader.write(deviceListDetail[j]+"\n");

        bufferReader.close();

      }catch (Exception e) {
        e.printStackTrace();
        return "Unable to save changes. Please try again!";
      }
    }

    return "success";
  }
  
  /**
   * Compares canonical paths, which resolve ".", ".." and symbolic links. The separator added to
   * base stops a sibling folder from matching on a shared name prefix: for base /a/work, the
   * target /a/work2/x fails against the prefix /a/work/. The base folder itself does not count as
   * inside.
   */
  private boolean isInsideFolder(String baseDir, File file) throws IOException {
    String base = new File(baseDir).getCanonicalPath();
    String target = file.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.startsWith(prefix);
  }

  /**
   * Runs a single build with platform "URL", which takes the non-native branches; the returned
   * JSON is discarded and only console output remains.
   */
  public static void main(String[] args) {
    String platForm = "URL";
    GenerateRDTData obj = new GenerateRDTData(); 
    obj.createRDTData(platForm);
  }
}
