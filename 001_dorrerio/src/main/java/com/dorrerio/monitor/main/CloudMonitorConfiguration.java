/*
 * Stores cloud-monitoring account settings for several providers as JSON files under the work
 * path's cloud folder, and builds the per-profile list of cloud monitors with their enabled state.
 * Each save method follows the same steps: it reads the provider's whole file into DTOs with the
 * matching get method, drops the entry being replaced by looking up a template DTO through equals,
 * adds or removes the given DTO, and rewrites the full array through MonitorUtility.writeJsonFile.
 * The JSON field names in each write method must therefore match those its read method expects.
 * GCP accounts are kept as separate JSON files in one folder, and a canonical-path check guards
 * each file name before a download or delete. testAPIKey sends New Relic requests through
 * sendRequestToServer and turns the two HTTP status codes into a status map.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.dto.AWSConfigDTO;
import com.dorrerio.monitor.dto.AzureConfigDTO;
import com.dorrerio.monitor.dto.CloudMonitorDTO;
import com.dorrerio.monitor.dto.DTConfigDTO;
import com.dorrerio.monitor.dto.GCPConfigDTO;
import com.dorrerio.monitor.dto.MonRequestParam;
import com.dorrerio.monitor.dto.MonitorConfDTO;
import com.dorrerio.monitor.dto.MonitorsDTO;
import com.dorrerio.monitor.dto.NewRelicConfigDTO;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.EncryptDecryptText;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class CloudMonitorConfiguration
{  
   /**
    * Shared by the AWS read and write paths: encryptPassword is used when a secret is written and
    * decryptText when it is read back.
    */
   EncryptDecryptText encryptDecryptTextObj= new EncryptDecryptText();
   private String className = "CloudMonitorConfiguration";
   /**
    * Key into the tier-level map that readMJson returns; getCloudList reads the enabled flags only
    * from this tier's monitor configuration.
    */
   private String tierName = "Dorrerio";
   /**
    * Evaluated once per instance from Config.getWorkPath(); every provider folder and file path
    * below is built from it.
    */
   private String dir = Config.getWorkPath() + "/cloud/";
   
   //AWS accounts
   private String awsDir = dir + "aws";
   /**
    * One JSON array holding every AWS account; each save rewrites it in full from the list in
    * memory.
    */
   private String awsFile = awsDir + "/aws_account_config.json";
   
   //AZURE accounts
   private String azureDir = dir + "azure";
   /**
    * Same layout as the AWS file: one array, rewritten whole on every Azure save.
    */
   private String azureFile = azureDir + "/azure_account_config.json";
   
   //GCP accounts
   private String gcpDir = dir + "gcp";
  
   public static String dataSetFileName = "";
   public static String dataSetFileData = "";
    
   //NEW RELIC accounts
   private String newRelicDir = dir + "newRelic";
   /**
    * JSON array of New Relic accounts; entries must carry an apikey or getNewRelicProfile skips
    * them.
    */
   private String newRelicFile = newRelicDir + "/newRelic_account_config.json"; 
   
   //DynaTrace
   private String dtDir = dir + "dt";
   /**
    * JSON array of Dynatrace accounts; each entry needs token and dynaTraceURL to be read back.
    */
   private String dtFile = dtDir + "/dynatrace_account_config.json"; 
   
   /**
    * Unlike the other files, this path steps one level above the work path; getAWSRegions reads it
    * as key=value lines.
    */
   private String awsRegionFile = Config.getWorkPath() + "/../cloud/aws/region_mapping.properties";
   
   private String newRelicAppURL = "https://api.newrelic.com/v2/applications.json";
   /**
    * testAPIKey appends the account id and then newRelicTestQuery to this base, so the id ends up
    * between the two parts.
    */
   private String newRelicQueryURL = "https://insights-api.newrelic.com/v1/accounts/";
   private String newRelicTestQuery = "/query?nrql=select%20latest%28coreCount%29%20from%20SystemSample%20FACET%20hostname";
   /**
    * Returns one CloudMonitorDTO per account key in the profile's cloud monitor map, holding that
    * account's monitor names, their combined monitor infos and an enabled flag. An unknown profile
    * yields an empty list.
    */
   public ArrayList<CloudMonitorDTO> getCloudList(String genName, String profileName, MonRequestParam monParam)
   {
     ArrayList<CloudMonitorDTO> acArray = new ArrayList<CloudMonitorDTO>();
     MonitorConfigurationUtility monConObj = new MonitorConfigurationUtility();
     if(monConObj.getCloudMonMap().get(profileName) == null)
       return acArray;
     HashMap<String, ArrayList<MonitorsDTO>> cloudMon = monConObj.getCloudMonMap().get(profileName);
     
     MonitorUtility monUtiObj = new MonitorUtility();
     // Loads monitor configuration for the topology, profile, user, test run and mode given in
     // monParam; the result is keyed by tier name and then by monitor name.
     HashMap<String,HashMap<String,MonitorConfDTO>> allMonitorsConfigInfo = monUtiObj.readMJson(monParam.getTopoName(), monParam.getProfileName(), monParam.getUserName(), monParam.getTestRunNum(), monParam.getMonMode(), null);
     // This can be null when the tier has no configuration; the loop checks for that, and every
     // account then keeps the DTO's default enabled state.
     HashMap<String, MonitorConfDTO> monitorConfigInfoMap = allMonitorsConfigInfo.get(tierName); 
     
     Set set = cloudMon.entrySet();
     Iterator iterator = set.iterator();
     
     while(iterator.hasNext()) 
     {
         // Raw-typed iteration: each key is an account name and each value is that account's list
         // of MonitorsDTO.
         Map.Entry me = (Map.Entry)iterator.next();

         String acKey = (String)me.getKey();
         ArrayList<MonitorsDTO> monList = (ArrayList<MonitorsDTO>)me.getValue();
         
         CloudMonitorDTO cDTO = new CloudMonitorDTO();
         cDTO.setMonName(acKey);
         ArrayList<String> monNameList = new ArrayList<String>();
         ArrayList monInfoList = new ArrayList();
         
         for(int i = 0; i < monList.size(); i++)
         {
           monNameList.add(monList.get(i).getMonName());
           // Infos from every monitor of the account are gathered into one flat list, in monitor
           // order.
           monInfoList.addAll(monList.get(i).getMonitorInfos());
           
           if(monitorConfigInfoMap != null && monitorConfigInfoMap.get(monList.get(i).getMonName()) != null)
           {
             // Works as a logical OR across the account's monitors: once one monitor's config
             // reports enabled, later monitors cannot reset it. With three monitors whose configs
             // read false, true, false, the DTO ends enabled.
             if(!cDTO.isEnabled())
               cDTO.setEnabled(monitorConfigInfoMap.get(monList.get(i).getMonName()).isEnabled());
           } 
         }
         
         cDTO.setAcMonList(monNameList);
         cDTO.setMonInfos(monInfoList);
         acArray.add(cDTO);
     }
     return acArray;
   }
   
   //Write AWS profiles if create/update or delete
   private boolean writeAWSProfile(ArrayList<AWSConfigDTO> awsList, String loginName)
   {
     try
     {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        for(int i = 0; i < awsList.size(); i++)
        {
          AWSConfigDTO aDTO = awsList.get(i);
          jsonObject = new JSONObject();
          
          jsonObject.put("account_name", aDTO.getaNKey());
          jsonObject.put("access_key_id", aDTO.getaKey());
          // A null secret leaves secret_access_key out of the object, and getAWSProfile skips such
          // an entry on the next read.
          if(aDTO.getsKey() != null)
            jsonObject.put("secret_access_key", encryptDecryptTextObj.encryptPassword(aDTO.getsKey()));
          //Proxy tag add
          JSONObject proxy = new JSONObject();
          if(aDTO.getpHost() != null && !aDTO.getpHost().equals(""))
            proxy.put("host", aDTO.getpHost());
          // -1 marks "no port", so any other value, 0 included, is written.
          if(aDTO.getpPort() != -1)
            proxy.put("port", aDTO.getpPort());
          
          String encPwd = "";
          try 
          {
            // getpPwd must not be null: a null makes encPwd null, and the equals check below then
            // throws into the outer catch, so the whole write returns false.
            if(aDTO.getpPwd() != null && !aDTO.getpPwd().equals(""))
              encPwd = encryptDecryptTextObj.encryptPassword(aDTO.getpPwd());
            else
              encPwd = aDTO.getpPwd();
          }
          catch(Exception e) 
          {
            // If encryption fails, encPwd stays "" and the proxy password is left out of the file
            // rather than stored in clear.
            Log.errorLog(className, "writeAWSProfile", "", "", "Exception in password encryption = " + e);
          }
          
          if(!encPwd.equals(""))
            proxy.put("password", encPwd);
          // getpUser, getRegion and getExNameSpace are dereferenced without a null check, so
          // callers must pass empty strings rather than nulls.
          if(!aDTO.getpUser().equals(""))
            proxy.put("user", aDTO.getpUser());
          // The proxy object is written only when at least one of host, port, password or user was
          // set.
          if(proxy.size() > 0)
            jsonObject.put("proxy", proxy);
          
          //Region tag add
          if(!aDTO.getRegion().equals(""))
          {
            JSONArray regionArray = new JSONArray();
            // This is the inverse of the join in getAWSProfile: "a,b" becomes ["a","b"].
            // String.split drops trailing empty parts, so "a," also yields ["a"].
            String region[] = aDTO.getRegion().split(",");
            
            for(int j = 0; j < region.length; j++)
              regionArray.add(region[j]);
            
            if(regionArray.size() > 0)
              jsonObject.put("region", regionArray);
          }
          
          //Exclude namespace tag adds
          if(!aDTO.getExNameSpace().equals(""))
          {
            JSONArray namespaceArray = new JSONArray();
            String namespace[] = aDTO.getExNameSpace().split(",");
            
            for(int j = 0; j < namespace.length; j++)
              namespaceArray.add(namespace[j]);
            
            if(namespaceArray.size() > 0)
              jsonObject.put("exclude_namespace", namespaceArray);
          } 
          jsonArray.add(jsonObject);
        }
        //Method to write json profile
        MonitorUtility mUtilObj = new MonitorUtility(); 
        
        // The folder is created on first save so that writeJsonFile has a place to write the file.
        File file = new File(awsDir);
        if(!file.isDirectory())
          file.mkdirs();
        
        mUtilObj.writeJsonFile(null, jsonArray, awsFile, loginName);
      }
      catch(Exception e)
      {
        Log.errorLog(className, "saveAWSConfiguation", "", "", "Exception is = "+e);
        return false;
      }
     return true;
   }

   //Save AWS Account configuration
   public HashMap<String, Object> saveAWSConfiguation(String topoName, String keyType, String aKey, String loginName, String projectName, String action, AWSConfigDTO aDTO)
   {
     HashMap<String, Object> status = new HashMap<String, Object>();

     try
     {
       // The file path does not depend on these arguments; the whole current file is loaded.
       ArrayList<AWSConfigDTO> awsList = getAWSProfile(topoName, loginName, projectName);
       
       if(aKey != null && !aKey.equals("")) //Update
       {
         AWSConfigDTO tDTO = new AWSConfigDTO();
         if(keyType.equals("0"))
           tDTO.setaKey(aKey);
         else
           tDTO.setdAccID(aKey);
         int idx = awsList.indexOf(tDTO);
         if(idx > -1)
         {
           // remove(Object) drops only the first element equal to the template, so any later
           // duplicates stay in the list.
           awsList.remove(tDTO);
         }
       }
       
       // A delete also depends on equals: aDTO must compare equal to a stored entry, or the file
       // is rewritten unchanged.
       if(!action.equals("0")) //for delete
         awsList.remove(aDTO);
       else
         awsList.add(aDTO);
       
       if(writeAWSProfile(awsList, loginName)) 
       {
         status.put("status", true);
         status.put("msg", "Add/Update successfully");
       }
     }
     catch(Exception e)
     {
         status.put("status", false);
         status.put("msg", "Error in saving profile");
         Log.errorLog(className, "saveAWSConfiguation", "", "", "Exception is = "+e);
     }
     return status;
   }
   
   //Read AWS profiles from the account config file
   public ArrayList<AWSConfigDTO> getAWSProfile(String genName, String loginName, String profile)
   {
     Log.debugLogAlways(className, "getAWSProfile", "", "", "Method called awsFile = "+awsFile);

     ArrayList<AWSConfigDTO> awsList = new ArrayList<AWSConfigDTO>();

     try
     {
        JSONParser parser = new JSONParser();
        
        File file = new File(awsFile);
        if(!file.exists())
        {
          Log.debugLogAlways(className, "getAWSProfile", "", "", "awsFile is not exists = "+awsFile);
          return awsList;
        }
          
        // The cast expects the top level of the file to be an array; an object there throws
        // ClassCastException, which is caught below and gives an empty list.
        JSONArray a = (JSONArray) parser.parse(new FileReader(awsFile));
        for (int i = 0; i < a.size(); i++)
        {
            JSONObject jsonObject = (JSONObject) a.get(i);
            
            if(jsonObject.get("access_key_id") == null || jsonObject.get("secret_access_key") == null)
            {
              Log.debugLogAlways(className, "getAWSProfile", "", "", "Access Key and Secret Key does not exists");
              continue;
            }
            
            AWSConfigDTO aDTO = new AWSConfigDTO();
            
            if(jsonObject.get("account_name") != null)
              aDTO.setaNKey((String)jsonObject.get("account_name"));
            aDTO.setaKey((String)jsonObject.get("access_key_id"));
            
            if(jsonObject.get("secret_access_key") != null)
            {  
              String decPwd = jsonObject.get("secret_access_key").toString();
              try 
              {
                // When decryption throws, the stored text is kept as it is, so a secret saved in
                // clear still loads; the next write then stores it encrypted.
                decPwd = encryptDecryptTextObj.decryptText(decPwd);
                aDTO.setsKey(decPwd);
              }
              catch(Exception e) //If field is not encrypted then keep it as it is
              {
                aDTO.setsKey(decPwd);
              }
            }
            if(jsonObject.get("region") != null)
            {
              JSONArray jsonArray = (JSONArray) jsonObject.get("region");
              String regionName = "";
              // Joins the region array with commas, for example ["a","b"] to "a,b", the form that
              // writeAWSProfile splits again.
              for(int j = 0; j < jsonArray.size(); j++)
              {
                if(j == 0)
                  regionName = (String)jsonArray.get(j);
                else
                  regionName += ","+ (String)jsonArray.get(j);
              }
              
              aDTO.setRegion(regionName);
            }
            if(jsonObject.get("exclude_namespace") != null)
            {
              JSONArray jsonArray = (JSONArray) jsonObject.get("exclude_namespace");
              String namespace = "";
              for(int j = 0; j < jsonArray.size(); j++)
              {
                if(j == 0)
                  namespace = (String)jsonArray.get(j);
                else
                  namespace += ","+ (String)jsonArray.get(j);
              }
              
              aDTO.setExNameSpace(namespace);
            }
            
            if(jsonObject.get("proxy") != null)
            {  
              JSONObject customObj = (JSONObject) jsonObject.get("proxy");
              if(customObj.get("host") != null)
                aDTO.setpHost(customObj.get("host").toString());
              if(customObj.get("port") != null && !customObj.get("port").equals(""))
                aDTO.setpPort(Integer.parseInt(customObj.get("port").toString()));
              if(customObj.get("user") != null)
                aDTO.setpUser(customObj.get("user").toString());
              if(customObj.get("password") != null)
              {  
                String decPwd = customObj.get("password").toString();
                try 
                {
                  decPwd = encryptDecryptTextObj.decryptText(decPwd);
                  aDTO.setpPwd(decPwd);
                }
                catch(Exception e) //If field is not encrypted then keep it as it is
                {
                  aDTO.setpPwd(decPwd);
                }
              }
              
            }
            
            // The id is the position in the file array, so skipped entries leave gaps: if only
            // entries 0 and 2 are valid, the ids are 0 and 2.
            aDTO.setId(i);
            
            awsList.add(aDTO);
        }
      }
      catch(Exception e)
      {
        Log.errorLog(className, "getAWSProfile", "", "", "Exception is = "+e);
      }

     return awsList;
   }
   
   //Get AWS region mapping from the properties file
   public HashMap<String, String> getAWSRegions(String genName, String loginName, String profile)
   {
     HashMap<String, String> productMap = new HashMap<String, String>();

     BufferedReader br = null;
     
     try
     {
        File file = new File(awsRegionFile);
        if(!file.exists())
        {
          Log.debugLogAlways(className, "getAWSProfile", "", "", "awsFile is not exists = " + awsFile);
          return productMap;
        }
        
        br  = new BufferedReader(new FileReader(file));
        String inputLine = null;
            
        while ((inputLine = br.readLine()) != null)
        {
          if(inputLine.startsWith("#") || inputLine.length() == 0)
            continue;
          
          // Only the first two pieces are used: "k=v=w" maps k to v, and a line without "=" is
          // skipped. A repeated key keeps its last value.
          String [] props = inputLine.split("=");
          if (props.length < 2)
            continue;
          productMap.put(props[0].trim(), props[1].trim());
        }
      }
      catch(Exception e)
      {
        Log.errorLog(className, "getAWSRegions", "", "", "Exception is = "+e);
      }
      finally
      {
        // The reader is closed in finally, so it is released even after a parse or read error.
        if(br != null)
        {
          try
          {
            br.close();
          }
          catch(IOException e)
          {
            Log.errorLog(className, "getAWSRegions", "", "", "Exception Closing stream = "+e);
          }
        }
      }
     return productMap;
   }
   
   //Read Azure profiles from the account config file
   public ArrayList<AzureConfigDTO> getAzureProfile(String genName, String loginName, String projectName)
   {
     ArrayList<AzureConfigDTO> azureList = new ArrayList<AzureConfigDTO>();

     try
     {
        JSONParser parser = new JSONParser();
        
        File file = new File(azureFile);
        if(!file.exists())
        {
          Log.debugLogAlways(className, "getAzureProfile", "", "", "azureFile is not exists = " + azureFile);
          return azureList;
        }
       
        JSONArray a = (JSONArray) parser.parse(new FileReader(azureFile));
        for (int i = 0; i < a.size(); i++)
        {
            JSONObject jsonObject = (JSONObject) a.get(i);
            
            if(jsonObject.get("clientId") == null || jsonObject.get("clientSecret") == null || jsonObject.get("tenantId") == null)
            {
              Log.debugLogAlways(className, "getAzureProfile", "", "", "Client ID or Sceret or tenanat id Key does not exists");
              continue;
            }
            
            AzureConfigDTO aDTO = new AzureConfigDTO();
            if(jsonObject.get("account_name") != null)
              aDTO.setaNKey(jsonObject.get("account_name").toString());
            else
              aDTO.setaNKey("Account_1");
            aDTO.setcId(jsonObject.get("clientId").toString());
            aDTO.setcS(jsonObject.get("clientSecret").toString());
            aDTO.settId(jsonObject.get("tenantId").toString());
            if(jsonObject.get("exclude_namespace") != null)
            {
              JSONArray jsonArray = (JSONArray) jsonObject.get("exclude_namespace");
              String namespace = "";
              for(int j = 0; j < jsonArray.size(); j++)
              {
                if(j == 0)
                  namespace = (String)jsonArray.get(j);
                else
                  namespace += ","+ (String)jsonArray.get(j);
              }
              
              aDTO.setExNameSpace(namespace);
            }
            
            aDTO.setId(i);
            azureList.add(aDTO);
        }
      }
      catch(Exception e)
      {
        Log.errorLog(className, "getAzureProfile", "", "", "Exception is = "+e);
      }

     return azureList;
   }
   
   //Save Azure Account configuration
   public HashMap<String, Object> saveAzureConfiguation(String topoName, String sKey, String loginName, String projectName, String action, AzureConfigDTO aDTO)
   {
     HashMap<String, Object> status = new HashMap<String, Object>();

     try
     {
       ArrayList<AzureConfigDTO> azureList = getAzureProfile(topoName, loginName, projectName);
       
       if(sKey != null && !sKey.equals(""))
       {
         AzureConfigDTO tDTO = new AzureConfigDTO();
         tDTO.setcS(sKey);
         int idx = azureList.indexOf(tDTO);
         if(idx > -1)
         {
           azureList.remove(tDTO);
         }
       }
       
       if(!action.equals("0")) //for delete
         azureList.remove(aDTO);
       else
         azureList.add(aDTO);
       
       if(writeAzureProfile(azureList, loginName))
       {
         status.put("status", true);
         status.put("msg", "Add/Update successfully");
       }
     }
     catch(Exception e)
     {
         status.put("status", false);
         status.put("msg", "Error in saving profile");
         Log.errorLog(className, "saveAzureConfiguation", "", "", "Exception is = "+e);
     }
     return status;
   }
   
   //Write Azure profile for create/update or delete
   private boolean writeAzureProfile(ArrayList<AzureConfigDTO> azureList, String loginName)
   {
     try
     {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        for(int i = 0; i < azureList.size(); i++)
        {
          AzureConfigDTO aDTO = azureList.get(i);
          jsonObject = new JSONObject();
          
          jsonObject.put("account_name", aDTO.getaNKey());
          jsonObject.put("clientId", aDTO.getcId());
          jsonObject.put("clientSecret", aDTO.getcS());
          jsonObject.put("tenantId", aDTO.gettId());
          
          //Exclude namespace tag adds
          if(!aDTO.getExNameSpace().equals(""))
          {
            JSONArray namespaceArray = new JSONArray();
            // The comma string splits into the array form that getAzureProfile joins again.
            String namespace[] = aDTO.getExNameSpace().split(",");
            
            for(int j = 0; j < namespace.length; j++)
              namespaceArray.add(namespace[j]);
            
            if(namespaceArray.size() > 0)
              jsonObject.put("exclude_namespace", namespaceArray);
          }  
          jsonArray.add(jsonObject);
        }
        
        //Method to write json profile
        MonitorUtility mUtilObj = new MonitorUtility(); 
        
        File file = new File(azureDir);
        if(!file.isDirectory())
          file.mkdirs();

        mUtilObj.writeJsonFile(null, jsonArray, azureFile, loginName);
        
      }
      catch(Exception e)
      {
        Log.errorLog(className, "writeAzureProfile", "", "", "Exception is = "+e);
        return false;
      }

     return true;
   }  
   
   //Get GCP account list from folder
   public List<GCPConfigDTO> getGCPProfile()
   {
     int index = 0;
     List<GCPConfigDTO> gcpList = new ArrayList<GCPConfigDTO>();
    
     //GCP file list based on extension
     File[] files = new File(gcpDir).listFiles(new FilenameFilter() 
     {
         @Override
         public boolean accept(File dir, String name) 
         {
           return name.toLowerCase().endsWith(".json");
         }
     });
       
     // listFiles returns null when the folder is missing or cannot be listed; the result is then
     // an empty list.
     if(files != null)
     {
       for (File file : files) 
       {
         JSONParser parser = new JSONParser();
         String fName = file.getName();
      
         try
         {
           JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(gcpDir + "/"+ fName));
           if(jsonObject.get("project_id") == null)
           {
             continue;
           }
            
           GCPConfigDTO gcpDTO = new GCPConfigDTO();
           gcpDTO.setpID((String)jsonObject.get("project_id"));
           gcpDTO.setcID((String)jsonObject.get("client_id"));
           gcpDTO.setFileName(fName);
           
           gcpDTO.setId(index);
           index++;
            
           gcpList.add(gcpDTO);
        }
        catch(Exception e)
        {
          Log.errorLog(className, "getGCPProfile", "", "", "Exception is = "+e);
        }
      }
    }

    if(gcpList != null)
      return gcpList;

    Log.debugLogAlways(className, "getGCPProfile", "", "", "directory not exists = " + gcpDir);
    return new ArrayList<GCPConfigDTO>();
  }
  
  /**
   * Hands the upload to MonitorUtils with gcpDir as the target folder; projectName is not passed
   * on, and the returned JSON status comes straight from that call.
   */
  public JSONObject uploadGCPFile(HttpServletRequest request, HttpServletResponse response, String projectName, String userName) 
  {
    MonitorUtils mUtilsObj = new MonitorUtils();
    JSONObject status = mUtilsObj.uploadGCPAccountFile(request, response, userName, gcpDir);  
    
    return status;
  }
  
  /**
   * Copies one GCP account file into the web temp folder and returns the result of copyToFile. The
   * name must pass isFileInDir for both folders, so a name such as "../aws/x.json", which escapes
   * either folder, is rejected before any copy is made.
   */
  public boolean downloadAccount(String fileName) 
  {
    String tempDir = Config.getWorkPath() + "/webapps/netstorm/temp/";
    try
    {
      if(!isFileInDir(gcpDir, fileName) || !isFileInDir(tempDir, fileName))
      {
        Log.errorLog(className, "downloadAccount", "", "", "File name is not valid = " + fileName);
        return false;
      }
    }
    catch(IOException e)
    {
      Log.errorLog(className, "downloadAccount", "", "", "Exception is = "+e);
      return false;
    }
    return rptUtilsBean.copyToFile(gcpDir + "/" + fileName, tempDir + fileName);
  }
  
  /**
   * Resolves both paths canonically, which folds ".." and follows symlinks, and accepts the name
   * only when the target lies strictly inside base. Path.startsWith compares whole name elements,
   * so with base /w/gcp, "a/../b.json" resolves to /w/gcp/b.json and passes, while "../gcp2/x"
   * resolves to /w/gcp2/x and fails. "." or "" resolve to base itself and are rejected.
   */
  private boolean isFileInDir(String baseDir, String fileName) throws IOException
  {
    if(fileName == null)
      return false;
    File base = new File(baseDir).getCanonicalFile();
    File target = new File(base, fileName).getCanonicalFile();
    return !target.equals(base) && target.toPath().startsWith(base.toPath());
  }
  
  /**
   * Deletes a GCP account file by name. It returns false only when the name fails the folder check
   * or canonicalisation throws; a missing file or a failed delete still returns true.
   */
  public boolean deleteAccount(String fileName) 
  {
    try 
    {
      String filePath = gcpDir + "/" + fileName;
      if(!isFileInDir(gcpDir, fileName))
      {
        Log.errorLog(className, "deleteAccount", "", "", "File name is not valid = " + fileName);
        return false;
      }
      try 
      {
         File file = new File(filePath);

         if (!file.exists()) 
         {
           Log.errorLog(className, "deleteAccount", "", "", fileName + "File does not exist on path " + filePath);
         } 
         else 
         {
           file.delete();
         }

       } 
       catch (Exception e) 
       {
         Log.errorLog(className, "deleteAccount", "", "", "Exception is = "+e);
       }

     }
     catch(Exception e)
     {
       Log.errorLog(className, "deleteAccount", "", "", "Exception is = "+e);
       return false;
     }
     return true;
   }
   
   //Read NewRelic profiles from the account config file
   public ArrayList<NewRelicConfigDTO> getNewRelicProfile(String genName, String loginName, String projectName)
   {
     ArrayList<NewRelicConfigDTO> newRelicList = new ArrayList<NewRelicConfigDTO>();

     try
     {
       JSONParser parser = new JSONParser();
        
       File file = new File(newRelicFile);
       if(!file.exists())
       {
         Log.debugLogAlways(className, "getNewRelicProfile", "", "", "newRelicFile is not exists = " + newRelicFile);
         return newRelicList;
       }
       
       JSONArray a = (JSONArray) parser.parse(new FileReader(newRelicFile));
       for (int i = 0; i < a.size(); i++)
       {
         JSONObject jsonObject = (JSONObject) a.get(i);
            
         if(jsonObject.get("apikey") == null)
         {
           Log.debugLogAlways(className, "getNewRelicProfile", "", "", "API Key does not exists");
           continue;
         }
            
         NewRelicConfigDTO aDTO = new NewRelicConfigDTO();
         if(jsonObject.get("account_name") != null)
           aDTO.setaNKey(jsonObject.get("account_name").toString());
         else
           aDTO.setaNKey("Account_" + i);
         aDTO.setApiKey(jsonObject.get("apikey").toString());
         if(jsonObject.get("accId") != null)
           aDTO.setAccId(jsonObject.get("accId").toString());
         if(jsonObject.get("queryKey") != null)
           aDTO.setQueryApi(jsonObject.get("queryKey").toString());
         aDTO.setId(i);
            
         newRelicList.add(aDTO);
       }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getNewRelicProfile", "", "", "Exception is = "+e);
    }

   return newRelicList;
  }
  
  //Save New Relic Account configuration
  public HashMap<String, Object> saveNewRelicConfiguation(String topoName, String apiKey, String queryAPI, String loginName, String projectName, String action, NewRelicConfigDTO aDTO)
  {
    HashMap<String, Object> status = new HashMap<String, Object>();

    try
    {
      ArrayList<NewRelicConfigDTO> newRelicList = getNewRelicProfile(topoName, loginName, projectName);
      
      if((apiKey != null && !apiKey.equals("")) || (queryAPI != null && !queryAPI.equals("")))
      {
        NewRelicConfigDTO tDTO = new NewRelicConfigDTO();
        tDTO.setApiKey(apiKey);
        tDTO.setQueryApi(queryAPI);
        int idx = newRelicList.indexOf(tDTO);
        if(idx > -1)
        {
          newRelicList.remove(tDTO);
        }
      }
      
      if(!action.equals("0")) //for delete
        newRelicList.remove(aDTO);
      else
        newRelicList.add(aDTO);
      
      if(writeNewRelicProfile(newRelicList, loginName))
      {
        status.put("status", true);
        status.put("msg", "Add/Update successfully");
      }
    }
    catch(Exception e)
    {
      status.put("status", false);
      status.put("msg", "Error in saving profile");
      Log.errorLog(className, "saveNewRelicConfiguation", "", "", "Exception is = "+e);
    }
     
    return status;
  }
   
  //Write NewRelic profile for create/update or delete
  private boolean writeNewRelicProfile(ArrayList<NewRelicConfigDTO> newRelicList, String loginName)
  {
    try
    {
      JSONArray jsonArray = new JSONArray();
      JSONObject jsonObject;
       
      for(int i = 0; i < newRelicList.size(); i++)
      {
        NewRelicConfigDTO aDTO = newRelicList.get(i);
        jsonObject = new JSONObject();
          
        jsonObject.put("account_name", aDTO.getaNKey());
        jsonObject.put("apikey", aDTO.getApiKey());
        jsonObject.put("accId", aDTO.getAccId());
        jsonObject.put("queryKey", aDTO.getQueryApi());
          
        jsonArray.add(jsonObject);
      }
        
      //Method to write json profile
      MonitorUtility mUtilObj = new MonitorUtility(); 
      
      File file = new File(newRelicDir);
      if(!file.isDirectory())
        file.mkdirs();
         
      mUtilObj.writeJsonFile(null, jsonArray, newRelicFile, loginName);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "writeNewRelicProfile", "", "", "Exception is = "+e);
      return false;
    }

    return true;
  } 
  
  //Read DynaTrace profiles from the account config file
  public ArrayList<DTConfigDTO> getDTProfile(String topoName, String loginName, String projectName)
  {
    ArrayList<DTConfigDTO> dtList = new ArrayList<DTConfigDTO>();

    try
    {
      JSONParser parser = new JSONParser();
      
      File file = new File(dtFile);
      if(!file.exists())
      {
        Log.debugLogAlways(className, "getDTProfile", "", "", "dtFile is not exists = " + dtFile);
        return dtList;
      }
       
      JSONArray a = (JSONArray) parser.parse(new FileReader(dtFile));
      for (int i = 0; i < a.size(); i++)
      {
        JSONObject jsonObject = (JSONObject) a.get(i);
            
        if(jsonObject.get("token") == null)
        {
          Log.debugLogAlways(className, "getDTProfile", "", "", "Token Key does not exists");
          continue;
        }
            
        DTConfigDTO aDTO = new DTConfigDTO();
        if(jsonObject.get("account_name") != null)
          aDTO.setaNKey(jsonObject.get("account_name").toString());
        else
          aDTO.setaNKey("Account_1");
        aDTO.setToken(jsonObject.get("token").toString());
        aDTO.setApi(jsonObject.get("dynaTraceURL").toString());
        aDTO.setId(i);
        
        dtList.add(aDTO);
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getDTProfile", "", "", "Exception is = "+e);
    }

    return dtList;
   }
  
  //Write DynaTrace profile for create/update or delete
  private boolean writeDTProfile(ArrayList<DTConfigDTO> dtList, String loginName)
  {
    try
    {
      JSONArray jsonArray = new JSONArray();
      JSONObject jsonObject;
       
      for(int i = 0; i < dtList.size(); i++)
      {
        DTConfigDTO aDTO = dtList.get(i);
        jsonObject = new JSONObject();
         
        jsonObject.put("account_name", aDTO.getaNKey());
        jsonObject.put("token", aDTO.getToken());
        jsonObject.put("dynaTraceURL", aDTO.getApi());
        jsonArray.add(jsonObject);
      }
        
      //Method to write json profile
      MonitorUtility mUtilObj = new MonitorUtility(); 
      
      File file = new File(dtDir);
      if(!file.isDirectory())
        file.mkdirs();
        
      mUtilObj.writeJsonFile(null, jsonArray, dtFile, loginName);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "writeDTProfile", "", "", "Exception is = "+e);
      return false;
    }

    return true;
  } 
  
  //Save DynaTrace Account configuration
  public HashMap<String, Object> saveDTConfiguration(String topoName, String token, String loginName, String projectName, String action, DTConfigDTO dt)
  {
    HashMap<String, Object> status = new HashMap<String, Object>();

    try
    {
       ArrayList<DTConfigDTO> dtList = getDTProfile(topoName, loginName, projectName);
       
       if(token != null && !token.equals(""))
       {
         DTConfigDTO tDTO = new DTConfigDTO();
         tDTO.setToken(token);
         int idx = dtList.indexOf(tDTO);
         if(idx > -1)
         {
           dtList.remove(tDTO);
         }
       }
       
       if(!action.equals("0")) //for delete
         dtList.remove(dt);
       else
         dtList.add(dt);
       
       if(writeDTProfile(dtList, loginName))
       {
         status.put("status", true);
         status.put("msg", "Add/Update successfully");
         return status;
       }
     }
     catch(Exception e)
     {
       Log.errorLog(className, "saveDTConfiguration", "", "", "Exception is = "+e);
     }
     status.put("status", false);
     status.put("msg", "Error in saving profile");
     return status;
   } 
   
   /**
    * Checks New Relic credentials by status code. A code left at 0 means that check was not run.
    * Both checks at 200 means success. If the app check fails, the message blames the API key,
    * unless the query pair was supplied and also failed, which gives "Both configurations are
    * incorrect". If the app check passes and the query pair was supplied, the query check must
    * also pass. Example: a valid API key alone gives 200 and 0, reaches the last else, and reports
    * success. Returns null on an exception.
    */
   public HashMap<String, Object> testAPIKey(String API, String queryAPI, String accID)
   {
     HashMap<String, Object> resp = new HashMap<String, Object>();

     try
     {
       int applicationAPI = 0;
       int queryAccAPI = 0;

       if(API != null && !API.equals(""))
       {
         // The header string uses the "Name:value,Name:value" form that sendRequestToServer
         // splits; the key itself must therefore contain no comma or colon.
         String header = "X-Api-Key:" + API + ",Accept:application/json";
         applicationAPI = sendRequestToServer(newRelicAppURL, header);
       }

       if(queryAPI != null && !queryAPI.equals("") && accID != null && !accID.equals(""))
       {
         String header = "X-Query-Key:" + queryAPI + ",Accept:application/json";
         // The URL is the query base, then the account id, then the fixed test query; an accID
         // with URL-special characters goes in unencoded.
         queryAccAPI = sendRequestToServer(newRelicQueryURL + accID + newRelicTestQuery, header);
       }

       if(applicationAPI == 200 && queryAccAPI == 200)
       {
         resp.put("status", true);
         resp.put("msg", "All configurations are correct");
       }
       else if(applicationAPI != 200 && queryAccAPI != 200)
       {
         if((queryAPI != null && !queryAPI.equals("")) && (accID != null && !accID.equals("")))
         {
           resp.put("status", false);
           resp.put("msg", "Both configurations are incorrect"); 
         }
         else
         {
           resp.put("status", false);
           resp.put("msg", "Incorrect API Key");
         }
       }
       else if(applicationAPI != 200 && queryAccAPI == 200)
       {
         resp.put("status", false);
         resp.put("msg", "Incorrect API Key");
       }  
       else if((queryAPI != null && !queryAPI.equals("")) && (accID != null && !accID.equals("")))
       {
         resp.put("status", false);
         resp.put("msg", "Incorrect Query API");
       }  
       else
       {
         resp.put("status", true);
         resp.put("msg", "All configurations are correct");
       }  
     }
     catch(Exception e)
     {
       return null;
     }

     return resp;
   }   
   
   /**
    * Opens the URL and returns the HTTP status code. The result is 0 when the connection is not
    * HTTP and -1 on any exception, malformed URLs included. With no output set, HttpURLConnection
    * sends GET, and getResponseCode is what actually sends the request.
    */
   private int sendRequestToServer(String url, String header)
   {
     int connectionTimeout = 60 * 1000;
     int readTimeout = 5 * 60 * 1000;
     
     int responseCode = 0;
     URL newURL = null;
     DataOutputStream out = null;
     URLConnection urlConnection = null;
     HttpURLConnection connection = null;
     
     try
     {
       // The property applies to the whole JVM, and the JDK reads it only once, so setting it here
       // affects later connections as well.
       System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
       newURL = new URL(url);
       urlConnection = newURL.openConnection();

       urlConnection.setUseCaches(false);
       urlConnection.setDoInput(true);
    
       if (urlConnection instanceof HttpURLConnection) 
       {
         connection = (HttpURLConnection) urlConnection;
      
         if(header != null && !header.equals(""))
         {
           //header : X-Api-Key:dummyKey,Accept:application/json
           String headerPro[] = header.split(",");
           for(String key : headerPro)
           {
             // A pair without ":" throws an index error, caught below as -1. A value holding more
             // colons keeps only the text before its next colon.
             String headerKey[] = key.split(":");
        
             urlConnection.setRequestProperty(headerKey[0], headerKey[1]);
           }
         }
         
         // Redirects are not followed, so a 3xx code is returned as it is, and testAPIKey treats
         // it as a failure.
         connection.setInstanceFollowRedirects(false);

         // 60 seconds to connect and 5 minutes to read; a timeout throws and gives -1.
         connection.setConnectTimeout(connectionTimeout);
         connection.setReadTimeout(readTimeout);

         responseCode = connection.getResponseCode();

         Log.debugLog(className, "sendRequestToServer", "", "", "Response status code (" + responseCode + ") for URL = " + url);
       }
     }
     catch (MalformedURLException me) 
     {
       Log.debugLog(className,"sendRequestToServer", "", "", "MalformedURLException is = "+me);
       responseCode = -1;
     }
     catch (Exception e) 
     {
       Log.errorLog(className,"sendRequestToServer", "", "", "Unable to establish connection= :" + e);
       responseCode = -1;
     }
     finally 
     {
       if (out != null)
       {
         try
         {
           out.close();
         }
         catch (IOException ie)
         {
           Log.errorLog(className,"sendRequestToServer", "", "", "Exception - " + ie);
         }  
       }
       if (connection != null)
       {
         // disconnect runs in finally, so the connection is released on error paths as well.
         connection.disconnect();
       }
     
     }

     return responseCode;
  } 
}
