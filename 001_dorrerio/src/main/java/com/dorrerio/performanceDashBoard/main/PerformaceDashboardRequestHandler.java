/*
 * Keeps a set of line-based files under the work path's webapps/sys/.pdfiles directory in step and
 * answers requests about them, mostly as JSON strings built with json-simple. Most editing methods
 * read a whole file into a Vector through CorrelationService.readFile, change lines in memory and
 * write the whole Vector back with writeToFile. environment.csv lines list an environment followed
 * by its channels, and channelList and getChannelIndex read it to locate each channel's
 * fixed-width block of fields (3, 5 or 4) in upcomingProjects.csv, runningProjects.csv and
 * released.csv. mapping.csv ties an environment to a favorite file, and inventory.csv is edited by
 * converting it to per-controller JSON objects and back.
 */
package com.dorrerio.performanceDashBoard.main;

import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.commons.main.ProductLogger;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.Log;
import pac1.Bean.ServerCMD;
import pac1.Bean.rptUtilsBean;

public class PerformaceDashboardRequestHandler {

  /**
   * Simple class name passed as the source tag to every ProductLogger and Log call in this class.
   */
  private static String className = PerformaceDashboardRequestHandler.class.getSimpleName();
  public static void main(String[] args) {

  }

  // Method returns the ip, dc and controller of each line of controllers.csv
  public String getControllerDetails() {
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "getControllerDetails", "method called.");
      CorrelationService cs = new CorrelationService();
      File f;
      // controllers.csv is resolved under ProductConfig's work path; the environment and channel
      // methods below build the same .pdfiles paths from Config.getWorkPath instead.
      String controllerPath = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/controllers.csv";
      f = new File(controllerPath);
      Vector v;
      JSONObject result = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      // When the file does not exist the caller gets a JSON object with an error key rather than
      // an array, so callers must check which shape came back.
      if (!f.exists()) {
        result.put("error", "controller.csv do not exists");
        return result.toString();
      }
      v = cs.readFile(controllerPath, false);
      for (int i = 0; i < v.size(); i++) {
        // Null entries, lines starting with # and empty lines are skipped; every other line
        // becomes one array element.
        if ((v.get(i) != null) && (!(((String) v.get(i)).startsWith("#"))) && (!((String) v.get(i)).equals(""))) {
          String[] lineData = rptUtilsBean.split((String) v.get(i), ",");
          JSONObject res = new JSONObject();
          if (lineData.length > 2) {
            res.put("ip", lineData[0]);
            res.put("dc", lineData[1]);
            res.put("controller", lineData[2]);
          }

          jsonArray.add(res);
        }
      }
      return jsonArray.toJSONString();
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getControllerDetails", "method called.");
      e.printStackTrace();
    }
    // Reached only after an exception, which is logged; the caller then sees an empty array, the
    // same as a file with no entries.
    return "[]";
  }

  // Method deletes the lines of controllers.csv starting with one of the given details
  public String deleteControllers(String mainJson) {
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "deleteControllers", "method called.");
      JSONParser parser = new JSONParser();
      JSONObject objArray;
      objArray = (JSONObject) parser.parse(mainJson);
      // mainJson must hold a details key whose value is a |-separated list of line prefixes;
      // without that key toString throws and the plain-text error string at the end is returned.
      String idArray = objArray.get("details").toString();

      CorrelationService cs = new CorrelationService();
      File f;
      // Lets split the string contains the series of string separated by |
      String arr[] = rptUtilsBean.split(idArray, "|");
      String controllerPath = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/controllers.csv";
      f = new File(controllerPath);
      Vector v;
      JSONObject result = new JSONObject();
      if (!f.exists()) {
        result.put("error", "controller.csv do not exists");
        return result.toString();
      }
      v = cs.readFile(controllerPath, false);
      for (int i = 0; i < v.size(); i++) {
        mainLoop: for (int j = 0; j < arr.length; j++) {
          if (((String) v.get(i)).startsWith(arr[j])) {
            v.remove(i);
            i = i - 1;
            break mainLoop;
          }
        }
      }
      // The whole vector is written back even when no line matched, and the success message does
      // not report how many lines were removed.
      cs.writeToFile(controllerPath, v, "", "", "", "");
      result.put("result", "data  deleted successfully");
      return result.toString();
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "deleteControllers", "method called.");
      e.printStackTrace();
    }
    return "Error in deleting a controllers";
  }

  // Method will update controller details
  public String updateControllerDetails(String mainJson) {
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "updateControllerDetails", "method called.");
      JSONParser parser = new JSONParser();
      JSONObject objArray;
      objArray = (JSONObject) parser.parse(mainJson);
      // old is a line prefix used to find the line and new is the complete replacement line; both
      // keys must be present or toString throws and the error text is returned.
      String oldValue = objArray.get("old").toString();
      String newValue = objArray.get("new").toString();
      CorrelationService cs = new CorrelationService();
      File f;
      String controllerPath = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/controllers.csv";
      f = new File(controllerPath);
      Vector v;
      JSONObject result = new JSONObject();
      if (!f.exists()) {
        result.put("error", "controller.csv do not exists");
        return result.toString();
      }
      v = cs.readFile(controllerPath, false);
      // Only the first line starting with old is replaced, and removing then inserting at the same
      // index keeps the file's line order. If nothing matches, the file is rewritten unchanged and
      // success is still reported.
      for (int i = 0; i < v.size(); i++) {
        if (((String) v.get(i)).startsWith(oldValue)) {
          v.remove(i);
          v.add(i, newValue);
          break;
        }
      }
      cs.writeToFile(controllerPath, v, "", "", "", "");
      result.put("result", "data updated successfully");
      return result.toString();
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "updateControllerDetails", "method called.");
      e.printStackTrace();
    }
    return "Error in updating a controller details";
  }

  /* Method returns an array of environments with their channels
   * and the mapped favorite
   * @return
   */
  public String getEnvChannelList() {
    ProductLogger.log(ProductLogger.DEBUG, className, "getEnvChannelList", "method called.");
    JSONObject result = new JSONObject();
    try {  
      JSONArray mainArray = new JSONArray();
      CorrelationService cs = new CorrelationService();
      File f;
      Vector v;
      Vector v1;
      // environment.csv holds env,channel,... lines and mapping.csv holds env|favorite|path lines;
      // only environment.csv is checked for existence before both are read.
      String controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/environment.csv";
      String controllerPath1 = Config.getWorkPath() + "/webapps/sys/.pdfiles/mapping.csv";
      f = new File(controllerPath);

      if (!f.exists()) {
        result.put("error", "environment.csv do not exists");
        return result.toString();
      }
      v = cs.readFile(Config.getWorkPath() + "/webapps/sys/.pdfiles/environment.csv", false);
      v1 = cs.readFile(controllerPath1, false);
      String favorite = "";
      String favoriteName[] = null;
      for (int i = 0; i < v.size(); i++) {
        JSONArray jsonArray = new JSONArray();

        // Only non-comment lines containing a comma become entries, so an environment line must
        // list at least one channel to appear.
        if ((v.get(i) != null) && (!(((String) v.get(i)).startsWith("#"))) && ((((String) v.get(i)).toString()).contains(","))) {

          String div1[] = rptUtilsBean.split((((String) v.get(i)).toString()), ",");
          // favorite is reset for each environment, so one without a mapping line gets an empty
          // string rather than the previous environment's favorite.
          favorite = "";
          // Every mapping line is scanned without breaking, so if several lines name the same
          // environment the last one's favorite wins.
          for (int m = 0; m < v1.size(); m++) {
            if ((v1.get(m) != null) && (!(((String) v1.get(m)).startsWith("#")))) {
              String[] div2 = rptUtilsBean.split((((String) v1.get(m)).toString()), "|");
              if ((div2 != null) && (div2.length > 1) && (div1[0].equals(div2[0]))) {
                favoriteName = div2;
                favorite = favoriteName[1];
              }
            }
          }
            // Each entry is the environment line's fields followed by the favorite: "prod,web,api"
            // with mapping line "prod|fav.json|x" becomes ["prod","web","api","fav.json"].
            for (int j = 0; j < div1.length; j++) {
              jsonArray.add(div1[j]);
            }
            jsonArray.add(favorite);
            mainArray.add(jsonArray);
        }
      }
      return mainArray.toString();
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.DEBUG, className, "getEnvChannelList", "method called.");
      e.printStackTrace();
      // On failure an object whose key is result, not error, carries the message.
      result.put("result", "Error in getting a list of environment and channel");
      return result.toString();
    }
  }
  
  
  
  
  /* Method builds the favorite path stored in the mapping file
   * @param path
   * @param file
   * @return
   */
  public String favoritePath(String path, String file) {
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "favoritePath", "method called.");

      // A favorite of "-" means none is chosen, so the stored path is empty.
      if (file.equals("-")) {
        return "";
      }

      // The path is split into /-separated segments. When segment 4 is "sys", segments from 7
      // onward form a relative folder and the favorite's name before its first dot is added:
      // segments [a,b,c,d,sys,e,f,g,h] with file fav.json give "g/h/fav", and seven or fewer
      // segments give just "fav". Any other segment 4 leaves the default /.favorites/system/PD.
      String div[] = rptUtilsBean.split(path, "/");
      String dest = "";
      String final_path = "/.favorites/system/PD";
      String arr[] = rptUtilsBean.split(file, ".");
      String file_name = arr[0];
      if (div[4].equals("sys")) {
        if (div.length > 7) {
          dest = div[7];
          for (int i = 8; i < div.length; i++) {

            dest += '/' + div[i];
          }

          final_path = dest + '/' + file_name;
        } else {
          final_path = file_name;
        }
      }

      return final_path;
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "favoritePath", "method called.");
      e.printStackTrace();
    }
    // Returned after any exception, for example a path with fewer than five segments;
    // addEnvrionmentChannel stores whatever string comes back as the mapping path.
    return "[]";
  }
  
  /* Method adds an environment with its channels, or channels to an existing environment
   * @return
   */
  public String addEnvrionmentChannel(String file_path, String environment, String channel, String favorite) {
    JSONObject result = new JSONObject();
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "addEnvrionmentChannel", "method called.");
      // Copied favorite files are gathered in this folder; mkdir creates only its last level, so
      // its parent must already exist.
      String folderPath = Config.getWorkPath() + "/webapps/.favorites/system/PD";
      String controllerPath1 = Config.getWorkPath() + "/webapps/sys/.pdfiles/mapping.csv";
      String controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/environment.csv";

      CorrelationService cs = new CorrelationService();
     // Placeholder blocks for one channel in each info CSV: three fields for upcoming, five for
     // running and four for released, matching the fieldShift values used when those files are
     // indexed.
     String ChannelInfoData ="-,-,-";
     String RunningDefaultData ="-,-,-,-,-";
     String ReleasedDefaultData ="-,-,-,-";
      // channel is a comma-separated list of channel names, and its count decides how many
      // placeholder blocks are added below.
      String div[] = rptUtilsBean.split(channel, ",");
      File folder = new File(folderPath);
      if (!folder.exists()) {
        folder.mkdir();
      }

      File f = new File(controllerPath1);
      // A new mapping.csv starts with a comment header describing the env|favorite|path layout.
      if (!f.exists()) {
        f.createNewFile();
        Vector v = new Vector();
        v.add("#Environment|favorite|PathOfFavorite");
        cs.writeToFile(controllerPath1, v, "", "", "", "");
      }

      String source = favoritePath(file_path, favorite);
      Vector v1;
      String arr[] = null;
      boolean favoritePathflag = false;
      v1 = cs.readFile(controllerPath1, false);
      // Each environment keeps one mapping line: an existing line whose first |-field equals the
      // environment is overwritten in place, otherwise the line is appended.
      String lineToWrite = environment + "|" + favorite + "|" + source;

      for (int i = 0; i < v1.size(); i++) {
        if (v1.get(i) != null) {
          arr = ((String) v1.get(i)).split("\\|");
          if (arr.length > 1) {
            if (arr[0].equals(environment)) {
              v1.set(i, lineToWrite);
              favoritePathflag = true;
              break;
            }
          }
        }
      }
      if (!favoritePathflag) {
        v1.add(lineToWrite);
      }
      cs.writeToFile(controllerPath1, v1, "", "", "", "");

      // When file_path exists, the favorite file inside it is copied into the favorites folder
      // with cp under a fixed account, then marked executable with chmod as root; both arguments
      // pass through rptUtilsBean.quote. A failure here is only logged and the environment is
      // still added.
      File file = new File(file_path);
     String copySource = file_path + "/" + favorite;
      if (file.exists()) {
        try {

          String arg = rptUtilsBean.quote(copySource) + " " + rptUtilsBean.quote(folderPath);

          CmdExec obj = new CmdExec();
          CmdExec cm = new CmdExec();
          obj.getResultByCommand("cp", arg, 1, "dorrerio", "dorrerio");

          obj.getResultByCommand("chmod", "+x" + " " + rptUtilsBean.quote(folderPath + "/" + favorite), 1, "root", "root");

        } catch (Exception e) {
          ProductLogger.log(ProductLogger.ERROR, className, "addEnvrionmentChannel", "method called.");
          e.printStackTrace();

        }
      }

      File f1;
      f1 = new File(controllerPath);
      // A new environment.csv gets a comment header line before any environment is written.
      if (!f1.exists()) {
        f1.createNewFile();
        Vector v = new Vector();
        v.add("#Environment,Channel1,Channels2,Channel3,Channel4");
        cs.writeToFile(controllerPath, v, "", "", "", "");
      }
      Vector v;
      v = cs.readFile(controllerPath, false);
      boolean environmentFlag = false;
      for (int i = 0; i < v.size(); i++) {
        // Matching on environment plus comma keeps prod from matching prod2. For an existing
        // environment the new channels go at the end of its line, so existing channel positions,
        // and therefore the blocks in the info CSVs, stay where they were.
        if (((String) v.get(i)).startsWith(environment + ",")) {
          v.set(i, ((String) v.get(i)) + "," + channel);
          cs.writeToFile(controllerPath, v, "", "", "", "");
          environmentFlag = true;
          result.put("result", "Channel added succesfully");
          break;
        }
      }

      if (environmentFlag == false) {
        v.add(environment + "," + channel);
        cs.writeToFile(controllerPath, v, "", "", "", "");

        // Each placeholder already holds one block, so the loop adds one per extra channel:
        // channel "a,b" turns the upcoming data into "-,-,-,-,-,-".
        for (int i = 1; i < div.length; i++) {
          ChannelInfoData = ChannelInfoData + "," + "-" + ",-,-";
          RunningDefaultData = RunningDefaultData + "," + "-" + ",-,-,-,-";
          ReleasedDefaultData = ReleasedDefaultData + "," + "-" + ",-,-,-";
        }
        // A new environment gets a fresh line in each of the three info CSVs with one placeholder
        // block per channel, in the same channel order as environment.csv.
        addChannelInfoForCSV(environment, environment+","+ChannelInfoData, 1,false);
        addChannelInfoForCSV(environment, environment+","+RunningDefaultData, 2,false);
        addChannelInfoForCSV(environment, environment+","+ReleasedDefaultData, 3,false);
        result.put("result", "Environmetn and Channel added succesfully");
      }
      else{
        for (int i = 1; i < div.length; i++) {
          ChannelInfoData = ChannelInfoData + "," + "-" + ",-,-";
          RunningDefaultData = RunningDefaultData + "," + "-" + ",-,-,-,-";
          ReleasedDefaultData = ReleasedDefaultData + "," + "-" + ",-,-,-";
        }
        // For an existing environment the comma-led blocks are appended to its line in each info
        // CSV, mirroring the channels appended to environment.csv.
        addChannelInfoForCSV(environment, "," + ChannelInfoData, 1,true);
        addChannelInfoForCSV(environment, "," + RunningDefaultData, 2,true);
        addChannelInfoForCSV(environment, "," + ReleasedDefaultData, 3,true);
      }
      // Whichever branch ran, the result key ends as the literal text "result", replacing the
      // messages set above.
      result.put("result","result");
      
      return result.toString();
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "addEnvrionmentChannel", "method called.");
      e.printStackTrace();
      result.put("result", "Error in adding a environment and channel list" + e);

    }
    // After an exception the filled result object is discarded and "[]" is returned.
    return "[]";
  }
  /* Method deletes environments, or only some of their channels
   * @return
   */
  
  public String deleteEnvChannels(String environmentArray, String channelsArray ) {
    JSONObject result = new JSONObject();
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "deleteEnvChannels", "method called.");
      String controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/environment.csv";
      String controllerPath1 = Config.getWorkPath() + "/webapps/sys/.pdfiles/mapping.csv";
      

      CorrelationService cs = new CorrelationService();
      // envs and channels are paired by index, so channels[k] is the comma list of channels to
      // delete from envs[k]; if channels has fewer entries than envs, channels[k] throws and the
      // error object is returned.
      String envs [] = rptUtilsBean.split(environmentArray,",");
      String channels [] = rptUtilsBean.split(channelsArray,"\\|"); 
      Log.debugLogAlways(className,"In method deleteEnvChannels", "no Of environment ---"+" >" ,Arrays.toString(envs),  " Length ="+envs.length);
      Log.debugLogAlways(className, "In method deleteEnvChannels\", \"no Of environment --- >", "no of channels ==== >"+ " ",Arrays.toString(channels), " Channel length = "+channels.length);
       for(int k =0 ; k<envs.length;k++)
       {       
            Vector v;
            Vector v1;
            // environment.csv is re-read for each environment, so edits made for earlier entries
            // are seen.
            v = cs.readFile(controllerPath, false);
            boolean environmentFlag = false;
            for (int i = 0; i < v.size(); i++) {
              if (v.get(i) != null && (((String)v.get(i)).length()>0) && (!(((String) v.get(i)).startsWith("#")))) {          
                // The whole environment is deleted only when its trimmed line equals envs[k]
                // followed by exactly the listed channels in file order: env prod with channels
                // "web,api" removes the line "prod,web,api". Any other list falls through to the
                // per-channel path below.
                String envChannelVal =  envs[k].trim()+","+channels[k].trim();
                Log.debugLogAlways(className,"In method deleteEnvChannels\", \"Vector Line --- >", (String)v.get(i), "--", "envChannelVal="+envChannelVal);
                  if (((String) v.get(i)).trim().equals(envChannelVal)) {                
                    v.remove(i);
                    cs.writeToFile(controllerPath, v, "", "", "", "");
                    environmentFlag = true;
                    result.put("result", "Environment and channel deleted successfully.");
                    break;
                  }
                  
               }     
              } //loop ends for Env v file
            
            if (environmentFlag == true) {
               // With the environment gone, the first mapping line whose trimmed first |-field
               // equals the trimmed environment name is removed as well.
               v1 = cs.readFile(controllerPath1, false);          
                for(int j =0;j<v1.size();j++)
                {
                    if(v1.get(j)!=null && (((String) v1.get(j)).length() > 0) && (!(((String) v1.get(j)).startsWith("#"))))
                     {                                     
                      String [] from_path_arr = rptUtilsBean.split((String) v1.get(j), "\\|");
                        String from_path_ENV_value = from_path_arr[0].trim();
                         if(from_path_ENV_value.equals(envs[k].trim()))
                         {
                           //updated Mapping file
                             v1.remove(j);                     
                             cs.writeToFile(controllerPath1, v1, "", "", "", "");
                             break;
                         }
                     }                
                }//loop ends for mapping v1 file
            } //loop ends for if environmentFlag is true
            if(environmentFlag == false)  // case if delete only channel not env
              {
                Vector toUpdate;
                toUpdate = cs.readFile(controllerPath, false);

                // Partial delete: the environment line is rebuilt keeping only channels not in the
                // list. For "prod,web,api,csc" and channels "api", path becomes "prod,web,csc" and
                // matchedChannels becomes "api".
                String[] toComparechannels = rptUtilsBean.split(channels[k],",");
                String envChannelName = "";
                String path = "";
                boolean flag = false;
                int index = 0;
                String matchedChannels = "";
                innnerLoop : for (int i = 0; i < toUpdate.size(); i++) {
                  if (toUpdate.get(i) != null && (((String)toUpdate.get(i)).length()>0) && (!(((String) toUpdate.get(i)).startsWith("#")))) {
                    if (((String) toUpdate.get(i)).startsWith(envs[k]+",")) {
                      index = i;
                      flag = true;
                      envChannelName = ((String)toUpdate.get(i)).toString();
                      break innnerLoop;
                    }
                  }
                }
                if (flag == true) {
                  String[] envChannelInfo = rptUtilsBean.split(envChannelName, ",");
                   path = envChannelInfo[0];
                   for(int j=1; j<envChannelInfo.length; j++)
                   {
                     flag = false;
                     for(int k1=0; k1<toComparechannels.length; k1++)
                     {
                       if (toComparechannels[k1].equals(envChannelInfo[j])) {
                         flag = true;
                         matchedChannels = matchedChannels.length() == 0 ? envChannelInfo[j] : matchedChannels + "," + envChannelInfo[j];
                         break;
                       }
                     }
                     if (flag == false) {
                       path = path + "," + envChannelInfo[j]; 
                     }
                   }
               
                // The info CSV blocks are removed before environment.csv is rewritten, because
                // DeleteDefaultInfoInCSV finds each block through getChannelIndex, which reads
                // channel positions from environment.csv; rewriting first would shift those
                // positions.
                if (matchedChannels.length() > 0) {
                  DeleteDefaultInfoInCSV(envs[k],matchedChannels,1,false,false);
                  DeleteDefaultInfoInCSV(envs[k],matchedChannels,2,false,false);
                  DeleteDefaultInfoInCSV(envs[k],matchedChannels,3,false,false);
                }
                // Runs even when no channel matched, in which case the same line is written back.
                toUpdate.set(index, path);
                cs.writeToFile(controllerPath, toUpdate, "", "", "", "");
                  }
                result.put("result", "channel deleted successfully.");
              }
              else
              {
                Log.debugLogAlways(className, "In method deleteEnvChannels ", "--", "--", "Deleting a whole Env");
                // flag true makes DeleteDefaultInfoInCSV drop the environment's whole line from
                // each info CSV; mapping.csv was already handled above.
                DeleteDefaultInfoInCSV(envs[k],channels[k],1,true,false);
                DeleteDefaultInfoInCSV(envs[k],channels[k],2,true,false);
                DeleteDefaultInfoInCSV(envs[k],channels[k],3,true,false);
                result.put("result", "channel deleted successfully.");
              }
          }
            // The returned message reflects only the last environment processed.
            return result.toString();
      
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "deleteEnvChannels", "method called.");
      Log.stackTraceLog(className,"In exception of method deleteEnvChannels", "--", "Exception", "==", e);
      result.put("error", "Error in adding a environment and channel list");
    }
    return result.toString();
  }
  
  //Method will get Perticular Channel Info from csv
  // returns CSV info in this order :- Upcoming CSV - ReleaseCandidate , ONgoing Project , Signoff date
  //Running CSV - Realse name , url , buildNumber ,onoing projct, signoff
  //Released csv - Realsename,buildNumber,Ongoingproject,signoffdate
 
  public String getChannelInfoFromCSV(String env,String channel , int from)
  {
    JSONObject result = new JSONObject();
    try {
    ProductLogger.log(ProductLogger.DEBUG, className, "getChannelInfoFromCSV", "method called.");
    String controllerPath = "";
    // fieldShift is the number of fields in one channel block of the chosen file; from values
    // other than 1, 2 or 3 leave the path empty and end in an error object.
    int fieldShift = 3;
    if(from==1)
    {
     controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv";
     fieldShift = 3;
    }
    else if(from==2)
    {
      controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/runningProjects.csv";
    fieldShift = 5;
    }
    else if(from==3)
    {        
      controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/released.csv";
     fieldShift = 4;
    }
    
    CorrelationService cs = new CorrelationService();
    String envChannelName = "";
    String channelInfoArry [] = null;
    String channelName[] = null;
    int chaneelcount = 1;
   // channelList returns the environment's line from environment.csv; if that text has no comma
   // (no channels, no such environment, or no file) channelName stays null and the loop below
   // throws into the error branch.
   String channelValue = channelList(env); 
   if(channelValue.contains(","))
   {    //Here i am spliting the environment line to get its channels
    channelName = rptUtilsBean.split(channelValue,",");
   }
    // chaneelcount is the channel's 1-based position after the environment name; an unknown
    // channel keeps the default 1, so the first channel's block is read.
    for(int i=1;i<channelName.length;i++) // i =1 because i want to seprate the 1st col
    {
      if(channelName[i].equals(channel))
      {
        chaneelcount = i;
        break;
      }
    }
     File f = new File(controllerPath);
      if (!f.exists()) {
        result.put("error", "CSV File do not exists");
        return result.toString();
      }
      Vector cvsVector = cs.readFile(controllerPath, false);
      for (int i = 0; i < cvsVector.size(); i++) {
        if (cvsVector.get(i) != null  && (!(((String) cvsVector.get(i)).startsWith("#")))) {
         
          if(((String) cvsVector.get(i)).startsWith(env+","))
          {
           envChannelName = ((String) cvsVector.get(i)).toString();
           break;           
          }
        }
      }
      if(envChannelName.contains(",")) // here i am checking that the string contains two channels or not
      {
        // String.split drops trailing empty strings, so a line whose last fields are empty can be
        // shorter than the block layout, and reading past its end throws into the error branch.
        channelInfoArry = envChannelName.split(",");
      }
      // Blocks start right after the environment field: in runningProjects.csv (shift 5) the
      // second channel gives pos = (2-1)*5+1 = 6, so field1 to field5 are columns 6 to 10.
      int pos = (chaneelcount-1)*fieldShift+1;
      result.put("field1",channelInfoArry[pos++]);
      result.put("field2",channelInfoArry[pos++]);
      result.put("field3",channelInfoArry[pos++]);
      // Running lines carry five fields per channel and released lines four; upcoming stops at
      // field3.
      if(from==2)
      {
        result.put("field4",channelInfoArry[pos++]);
        result.put("field5",channelInfoArry[pos++]);
      }
      else if(from==3)
      {
        result.put("field4",channelInfoArry[pos++]);
      }

    }
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getChannelInfoFromCSV", "method called.");
      e.printStackTrace();
     result.put("error", "Error in Getting a Channel Info from csv file");
    }
    return result.toString();
  }
  
  //Method will get all the associated channel with the environment 
  public String channelList (String env)
  { 
    JSONObject result = new JSONObject();
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "channelList", "method called.");
      String controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/environment.csv";

      CorrelationService cs = new CorrelationService();
      Vector v;
      String channelName = "";
      File g = new File(controllerPath);
      // When the file does not exist, or on an exception, a plain message is returned; neither
      // contains a comma, which is what callers test to tell it apart from a real line.
      if (!g.exists()) {
        return "File not exists";
      }
      else {
          v = cs.readFile(controllerPath, false);
          for (int i = 0; i < v.size(); i++) {
                    if ((v.get(i) != null) && (!(((String) v.get(i)).startsWith("#")))) 
                    {//check of condition if the 1st charter is ""#"  
                                // Matching on env plus comma returns the first line for exactly
                                // this environment, including its name, such as "prod,web,api"; an
                                // empty string means no such line.
                                if(((String) v.get(i)).startsWith(env+","))
                               {
                                  channelName = ((String) v.get(i)).toString();   
                                  return channelName;
                               }
                      }

            }//loop ends    
          return channelName;
    }
       
    } catch (Exception e) {
        ProductLogger.log(ProductLogger.ERROR, className, "channelList", "method called.");
        e.printStackTrace();
        return "File not exists.";
      }    
    
  }
  

  //Method will add Perticular Channel Info to csv
  // returns CSV info in this order :- Upcoming CSV - ReleaseCandidate , ONgoing Project , Signoff date
  //Running CSV - Realse name , url , buildNumber ,onoing projct, signoff
  //Released csv - Realsename,buildNumber,Ongoingproject,signoffdate
  
  public String addChannelInfoForCSV(String env,String channelInfo , int for_csv,boolean flag)
  {
    String result = "";
    try{
      ProductLogger.log(ProductLogger.DEBUG, className, "addChannelInfoForCSV", "method called.");
      String controllerPath = "";
      String field = "-,-,-";
      if(for_csv==1)
      {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv"; 
        
      }
      else if(for_csv==2)
      {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/runningProjects.csv";      
      }
      else if(for_csv==3)
      {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/released.csv";
      }
   
   
      CorrelationService cs = new CorrelationService();
    Vector v = cs.readFile(controllerPath, false);
    String message = "";
    // A null vector from readFile is reported as a file that was not found.
    if(v==null)
    {
     message = "file not found "+controllerPath;
     return message;
    }
    // flag false appends channelInfo as a complete new line; flag true appends it to the end of
    // the first line for env, so the caller must start it with a comma.
    if(!flag){
    v.add(channelInfo);
    }
    if(flag){
      for(int i=0;i< v.size();i++)
      {
        if(((String) v.get(i)).startsWith(env+","))
        {
          String existingLine = ((String) v.get(i));
          v.set(i, existingLine+channelInfo);
          break;
        }
      }
    }
    // The file is written even when flag is true and no line matched, leaving its content as read.
    cs.writeToFile(controllerPath, v, "", "", "", "");   
    result = "Channel Info Added Successfully";    
    }
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "addChannelInfoForCSV", "method called.");
      Log.stackTraceLog(className,"In of method addChannelInfoForCSV","--","exception","",e);
      result = "";
    }
   return result;
  }
 
  //Method for adding a Channel info in csv file
  // returns CSV info in this order :- Upcoming CSV - ReleaseCandidate , ONgoing Project , Signoff date
  //Running CSV - Realse name , url , buildNumber ,onoing projct, signoff
  //Released csv - Realsename,buildNumber,Ongoingproject,signoffdate
  
  public String addChannelInfoInCSV(String environment,String channelName,int from, String field1,String field2,String field3, String field4,String field5)
  {
   JSONObject result = new JSONObject();
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "addChannelInfoForCSV", "method called.");
      CorrelationService cs = new CorrelationService();
      String controllerPath = "";
      int fieldShift = 3;
      if(from==1)
      {
       controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv";
       fieldShift = 3;
      }
      else if(from==2)
      {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/runningProjects.csv";
      fieldShift = 5;
      }
      else if(from==3)
      {        
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/released.csv";
       fieldShift = 4;
      }
      // When the info CSV does not exist it is created with two comment header lines plus one
      // placeholder line per environment from environment.csv, so the field writes below find a
      // line to update.
      File f = new File(controllerPath);
      if (!f.exists()) {
        f.createNewFile();
        Vector v = new Vector();
        if(from==1)
        {
               v.add("#Channel,Webstore,OpenAPI,CSC");
               v.add("#Environment,Release,Project / Release,Sign-off Date,Release,Project / Release,Sign-off Date,Release,Project / Release,Sign-off Date");
        }
        else if(from==2)
        {
          v.add("#Channel,Webstore,OpenAPI,CSC");
          v.add("#Environment,Release,URL,Build Number,Ongoing Project /validation,Sign-off Date,Release,URL,Build Number,Ongoing Project /validation,Sign-off Date,Release,URL,Build Number,Ongoing Project /validation,Sign-off Date");          
        }
        else if(from==3)
        {
          v.add("#Channel,Webstore,OpenApi,CSC");
          v.add("#Environment,Release,Build Number,Ongoing Project / Release Validation,Sign-off Date,Release,Build Number,Ongoing Project / Release Validation,Sign-off Date,Release,Build Number,Ongoing Project / Release Validation,Sign-off Date");         
        }
        
        cs.writeToFile(controllerPath, environmentCsvDataInfo(from,v), "", "", "", "");
        }
      
      //gettign channel ID
      int i =0;
      int channelID = 1;
      String channelArr[] = null;
      // channelID is the channel's 1-based position in environment.csv, default 1 when not found;
      // an absent environment leaves channelArr null and the loop throws into the error return.
      String  envChannelList = channelList(environment);
      if(envChannelList.contains(",")){
      channelArr = rptUtilsBean.split(envChannelList, ","); // getong a channel list for the above id
      }
      for(i=1;i<channelArr.length;i++)
      {
        if(channelArr[i].equals(channelName))
        {
          channelID = i;
          break;
        }
      }
      
      
      
      
      File file = new File(controllerPath);
      if (!file.exists()) {
        result.put("result", "csv do not exists");
        return result.toString();
      }
      Vector v = cs.readFile(controllerPath, false);
      for(int i1=0;i1<v.size();i1++)
      {
        if(((String) v.get(i1)).startsWith(environment+","))
        {
         String tempData = ((String) v.get(i1)).toString();
         String[] vector_data = rptUtilsBean.split(tempData, ",");
         
         // The block for channelID starts at (channelID-1)*fieldShift+1: released (shift 4)
         // channel 3 gives 9, so field1 to field4 fill columns 9 to 12. The line must already be
         // long enough or the array write throws.
         int vector = (channelID-1)*fieldShift+1;     
         vector_data[vector] = field1;
         vector_data[++vector] = field2;
         vector_data[++vector] = field3;
         if(from==2){
           vector_data[++vector] = field4;
           vector_data[++vector] = field5;
         }else if(from==3){
           vector_data[++vector] = field4;
         }
         // The line is rebuilt from the environment name and the edited fields, and the file is
         // written after each matching line.
         tempData= environment;
         for(int i2=1;i2<=vector_data.length-1;i2++){
           tempData = tempData+","+vector_data[i2];
         }
          v.set(i1, tempData);
          cs.writeToFile(controllerPath, v, "", "", "", "");       
        }    
      }
           
      result.put("result", "Channel Details added Successfully.");
      return result.toString();
      }
      catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "addChannelInfoForCSV", "method called.");
      e.printStackTrace();
      // Errors return plain text, not JSON, unlike the success path.
      return "Error in adding a informations";
    }
  }

  //Method for adding a Channel info in csv file
  // returns CSV info in this order :- Upcoming CSV - ReleaseCandidate , ONgoing Project , Signoff date
  //Running CSV - Realse name , url , buildNumber ,onoing projct, signoff
  //Released csv - Realsename,buildNumber,Ongoingproject,signoffdate
  
  
  
  public String addDefaultInfoInCSV(String environment,String channel,int from)
  {  
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "addDefaultInfoInCSV", "method called.");
      CorrelationService cs = new CorrelationService();
      String controllerPath = "";
      String[] channelName= null;
      String data="";
      
      if(from==1)
      {
       controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv";
       // data is one comma-led placeholder block sized for the chosen file: 3, 5 or 4 dashes.
       data = ",-"+",-,-";
      }
      else if(from==2)
      {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/runningProjects.csv";
        data = ",-"+",-,-,-,-";
      }
      else if(from==3)
      {        
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/released.csv";
        data = ",-"+",-,-,-";
      }
      File f = new File(controllerPath);
      // Unlike addChannelInfoInCSV, a newly created file here gets only the two header lines, with
      // no placeholder lines for other environments.
      if (!f.exists()) {
        f.createNewFile();
        Vector v = new Vector();
        if(from==1)
        {
               v.add("#Channel,Webstore,OpenAPI,CSC");
               v.add("#Environment,Release,Project / Release,Sign-off Date,Release,Project / Release,Sign-off Date,Release,Project / Release,Sign-off Date");
        }
        else if(from==2)
        {
          v.add("#Channel,Webstore,OpenAPI,CSC");
          v.add("#Environment,Release,URL,Build Number,Ongoing Project /validation,Sign-off Date,Release,URL,Build Number,Ongoing Project /validation,Sign-off Date,Release,URL,Build Number,Ongoing Project /validation,Sign-off Date");          
        }
        else if(from==3)
        {
          v.add("#Channel,Webstore,OpenApi,CSC");
          v.add("#Environment,Release,Build Number,Ongoing Project / Release Validation,Sign-off Date,Release,Build Number,Ongoing Project / Release Validation,Sign-off Date,Release,Build Number,Ongoing Project / Release Validation,Sign-off Date");
         
        }
        
        cs.writeToFile(controllerPath, v, "", "", "", "");
        }
      
      // channelName is filled only when channel holds a comma; a single channel name leaves it
      // null and the append loops below throw into the error return.
      if(channel.contains(",")){
        channelName = rptUtilsBean.split(channel, ","); // getong a channel list for the above id
    }
      Vector v = cs.readFile(controllerPath, false);
      String line = "";
      boolean environmentFlag = false;
      for (int x = 0; x < v.size(); x++) {
        if (v.get(x) != null && (!(((String) v.get(x)).startsWith("#"))) && ((String) v.get(x)).startsWith(environment+",")) {
                    environmentFlag = true;
                    line = ((String) v.get(x)).toString();
                    break;
        }
      }
      // An existing environment line gets one block per listed channel appended, so channel "a,b"
      // in upcoming adds ",-,-,-,-,-,-"; otherwise a new line made of the environment name and the
      // blocks is appended.
      if(environmentFlag == true)
      {
          for(int i1=0;i1<v.size();i1++)
          {
            
            if(((String) v.get(i1)).startsWith(environment+","))
            {
              for(int i2=0; i2<channelName.length;i2++){
                line = line+data;
              }
              v.set(i1, line);            
            }            
          }
      }
      else if (environmentFlag == false) 
      {
        line = environment;
       for(int i3=0; i3<channelName.length;i3++){
        line = line+data;
       }
       v.add(line);
      }
      cs.writeToFile(controllerPath, v, "", "", "", "");
      // Success returns an empty string, while the error path returns text.
      return "";
      }
      catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "addDefaultInfoInCSV", "method called.");
      e.printStackTrace();
      return "Error in adding a UPComing csv";
    }


  }

  
  /**
   * Removes channel blocks, or a whole environment line, from one info CSV (from 1 upcoming, 2
   * running, 3 released). flag true drops the line; otherwise the listed channels' blocks are
   * removed, or blanked to - when nonSpecified is true.
   */
  public String DeleteDefaultInfoInCSV(String environment,String channel,int from,boolean flag, boolean nonSpecified)
  {  
    JSONObject result = new JSONObject();
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "DeleteDefaultInfoInCSV", "method called.");
      CorrelationService cs = new CorrelationService();
      String controllerPath = "";
      int fieldShift = 0;
      String[] channelName= null;
      if(from==1)
      {
       controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv";
       fieldShift =3;
      }
      else if(from==2)
      {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/runningProjects.csv";
        fieldShift =5;
      }
      else if(from==3)
      {        
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/released.csv";
         fieldShift =4;
      }
      File file = new File(controllerPath);
      if (!file.exists()) {
        result.put("error", "CSV do not exists");
        return result.toString();
      }
      // channel is a comma list of the channel names whose blocks are removed.
      channelName = rptUtilsBean.split(channel, ","); // getong a channel list for the above id
      Vector v = cs.readFile(controllerPath, false);
      String tempData = "";
      for(int i1=0;i1<v.size();i1++)
      {
        if (v.get(i1) != null && (((String) v.get(i1)).length()>0) && (!(((String) v.get(i1)).startsWith("#"))) && ((String) v.get(i1)).startsWith(environment+","))
          {
            tempData = ((String) v.get(i1)).toString();
            String[] vector_data = rptUtilsBean.split(tempData, ",");
            // flag true removes the environment's entire line, writes the file and returns at
            // once.
            if(flag)
            {
              v.remove(i1);
              cs.writeToFile(controllerPath, v, "", "", "", "");
              result.put("result", "Data Deleted Succesfully.");
              return result.toString();
            }
            
            // Every field of each listed channel's block, found through getChannelIndex, is first
            // overwritten with the marker @!, and only afterwards is the line rebuilt; marking
            // before removing keeps later block offsets valid while several channels are
            // processed.
            for(int channelID =0;channelID<channelName.length;channelID++){
            
              int vector = (getChannelIndex(environment, channelName[channelID])-1)*fieldShift+1;      
                vector_data[vector] = "@!";
                vector_data[++vector] = "@!";
                vector_data[++vector] = "@!";
                if(from==3){
                  vector_data[++vector] = "@!";
                }else if(from==2){
                  vector_data[++vector] = "@!";
                  vector_data[++vector] = "@!";
                }
               
                
                 
            
             }
            tempData= environment;
            // Rebuilding skips marked fields, or writes - in their place when nonSpecified is
            // true. In released.csv, "prod,a1,a2,a3,a4,b1,b2,b3,b4" with the second channel starts
            // at 5, marks b1 to b4 and yields "prod,a1,a2,a3,a4".
            for(int i2=1;i2<=vector_data.length-1;i2++){
              if(!(vector_data[i2].equals("@!"))){
                tempData = tempData+","+vector_data[i2];
              }
              else if(vector_data[i2].equals("@!") && nonSpecified){
                tempData = tempData+","+"-";
              }
            }
          v.set(i1, tempData);   
          break;
        }    
      }
      cs.writeToFile(controllerPath, v, "", "", "", "");
      // Returns an empty JSON object on success; only the flag path and the error paths set a key.
      return result.toString();
      }
      catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "DeleteDefaultInfoInCSV", "method called.");
      e.printStackTrace();
      result.put("error", "Error in adding a info in csv file");
    return result.toString();


  }


  }

  
  /**
   * Writes field1 to field5 into the blocks of the listed channels on the environment's line in
   * the info CSV chosen by from; unlike addChannelInfoInCSV it never creates the file.
   */
  public String updateChannelInfoInCSV(String environment,String channelName,int from, String field1,String field2,String field3, String field4,String field5)
  {
   JSONObject result = new JSONObject();
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "updateChannelInfoInCSV", "method called.");
      CorrelationService cs = new CorrelationService();
      String controllerPath = "";
      int fieldShift = 0;
      String[] channelNamearray = null;
      if(from==1)
      {
       controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv";
       fieldShift =3;
      }
      else if(from==2)
      {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/runningProjects.csv";
       fieldShift =5;
      }
      else if(from==3)
      {        
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/released.csv";
       fieldShift =4;
      }
      File file = new File(controllerPath);
      if (!file.exists()) {
        result.put("error", "CSV do not exists");
        return result.toString();
      }
      // channelName may list several channels, and each listed channel's block receives the same
      // field values.
      channelNamearray = rptUtilsBean.split(channelName, ","); // getong a channel list for the above id
      Vector v = cs.readFile(controllerPath, false);
      String tempData = "";
      for(int i1=0;i1<v.size();i1++)
      {
        if (v.get(i1) != null && (((String) v.get(i1)).length()>0) && (!(((String) v.get(i1)).startsWith("#"))) && ((String) v.get(i1)).startsWith(environment+","))
          {
            tempData = ((String) v.get(i1)).toString();
            String[] vector_data = rptUtilsBean.split(tempData, ",");
             
             for(int channelID =0;channelID<channelNamearray.length;channelID++){
               // Same block arithmetic as getChannelInfoFromCSV; a name not found in
               // environment.csv gets index 1 and overwrites the first channel's block.
               int vector = (getChannelIndex(environment, channelNamearray[channelID])-1)*fieldShift+1;      
                 vector_data[vector] = field1;
                 vector_data[++vector] = field2;
                 vector_data[++vector] = field3;
                 if(from==3){
                    vector_data[++vector] = field4;
                 }else if(from==2){
                   vector_data[++vector] = field4;
                   vector_data[++vector] = field5;
                 }
              }
            
            tempData= environment;
            for(int i2=1;i2<=vector_data.length-1;i2++){
              tempData = tempData+","+vector_data[i2];
            }
            // Only the first non-comment line for the environment is changed; if none exists the
            // file is rewritten unchanged and {} is still returned.
            v.set(i1, tempData);
            
         break;
        }    
      }
      cs.writeToFile(controllerPath, v, "", "", "", "");
      
      return result.toString();
      }
      catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "updateChannelInfoInCSV", "method called.");
      e.printStackTrace();
      result.put("error", "Error in adding a info in csv file");
    return result.toString();


  }


  }

  /**
   * Returns the 1-based position of channelName among the environment's channels in
   * environment.csv, counted after the environment name: for "prod,web,api", api gives 2. A name
   * not found, an absent environment and any exception all give 1, the first channel.
   */
  public int getChannelIndex(String environment,String channelName)
  {
    try{
      ProductLogger.log(ProductLogger.DEBUG, className, "getChannelIndex", "method called.");
      int i =0;
      int channelID = 1;
      String channelArr[] = null;
      String  envChannelList = channelList(environment);
      if(envChannelList.contains(",")){
      channelArr = rptUtilsBean.split(envChannelList, ","); // getong a channel list for the above id
      }
      for(i=1;i<channelArr.length;i++)
      {
        if(channelArr[i].equals(channelName))
        {
          channelID = i;
          break;
        }
      }
     return channelID;
    }
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getChannelIndex", "method called.");
      e.printStackTrace();
      return 1;
    }
    
  }

  /**
   * Renames a channel or an environment: mapping.csv is updated first through updatingMappingFile,
   * then environment.csv is edited and, on an environment rename, the three info CSVs too.
   */
  public String updateEnvChannels(String oldEnv,String envName,String Fav_from_old,String channel,String editedChannel, String oldFavorite,String newFav_implode)
  {
   JSONObject result = new JSONObject();
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "updateEnvChannels", "method called.");
      String controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/environment.csv";
      String controllerPath1 = Config.getWorkPath() + "/webapps/sys/.pdfiles/mapping.csv";
      CorrelationService cs = new CorrelationService();

      // Runs before any check below, so the mapping line is rewritten even when the channel edit
      // is then rejected.
      updatingMappingFile(oldEnv,envName,oldFavorite,newFav_implode,Fav_from_old);

      Vector v = cs.readFile(controllerPath, false);

      //condition if environment name is not edited
      if(oldEnv.equals(envName))
      {
        // With the environment name unchanged, only the first channel equal to channel is renamed
        // in place; info CSV blocks are positional, so they need no change. An unchanged channel
        // name is reported under the error key.
        if(!(channel.equals(editedChannel)))
        {
        String line = "";
        for(int i=0;i<v.size();i++)
        {
          if(((String) v.get(i)).startsWith(oldEnv+","))
          { 
            String div1[] = rptUtilsBean.split(((String) v.get(i)).toString(), ",");
               for(int j =1; j<div1.length; j++)
               {
                 if(div1[j].equals(channel))
                 {
                   div1[j] = editedChannel;
                   break;
                 }
               }
            line = envName;
               for(int k = 1; k<div1.length; k++)
               { 
                 line = line + ","+ div1[k];
               }
              v.set(i, line);  
              cs.writeToFile(controllerPath, v, "", "", "", "");           
              result.put("result","Environment updated successfully"); 
              return result.toString();
          }
        }
        // No line for oldEnv leaves the file untouched and returns an empty object.
        return result.toString();
        }
        else
        {
            result.put("error","Channel name is already exists");
            return result.toString();
          
        }
      }
      else
      {
          String line = "";
            for(int i=0;i<v.size();i++)
            {
              if(((String) v.get(i)).startsWith(oldEnv+","))
              { 
                String div1[] = rptUtilsBean.split(((String) v.get(i)).toString(), ",");
                   for(int j =0; j<div1.length; j++)
                   {
                   if(div1[j].equals(channel))
                   {
                     div1[j] = editedChannel;
                     break;
                   }
                   }
                   // The environment field becomes envName and the remaining fields are kept, so
                   // channel order and info CSV offsets stay the same.
                   if(div1[0]!=null){    
                     line = envName;
                   }
                   for(int k = 1; k<div1.length; k++)
                   { 
                     line = line + ","+ div1[k];
                   }
                  v.set(i, line);  
                  cs.writeToFile(controllerPath, v, "", "", "", "");           
                  result.put("result","Environment updated successfully"); 
              }
              // replaceEnv renames matching lines in the three info CSVs; it runs on every pass
              // over environment.csv, and after the first call those lines already carry envName,
              // so later calls find no line starting with oldEnv.
              replaceEnv(1,oldEnv,envName);
              replaceEnv(2,oldEnv,envName);
              replaceEnv(3,oldEnv,envName);
            }
        
        return result.toString();
      }

    }
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "updateEnvChannels", "method called.");
      result.put("error", "error in updating a environment and channel");
    return result.toString();
  }


  }
  
  /**
   * Points the mapping line of oldEnv at envName. A changed favorite rewrites the line as
   * envName|Favorite|path from favoritePath and copies the new favorite into the favorites folder;
   * otherwise the stored favorite and path are kept. Only the first line for oldEnv is changed.
   */
  public void updatingMappingFile(String oldEnv,String envName,String oldFavorite,String Favorite,String Fav_from_old)
  {
    try {    
      ProductLogger.log(ProductLogger.DEBUG, className, "updatingMappingFile", "method called.");
      String controllerPath1 = Config.getWorkPath() + "/webapps/sys/.pdfiles/mapping.csv"; 
      String folderPath = Config.getWorkPath() + "/webapps/.favorites/system/PD";
      CorrelationService cs = new CorrelationService();
      Vector toUpdate;
      toUpdate = cs.readFile(controllerPath1, false);
      if(!(oldFavorite.equals(Favorite))){
            String new_path = "";
            new_path = favoritePath(Fav_from_old, Favorite);
            for(int i=0; i<toUpdate.size(); i++){
                 String old_newLine = "";
                  if(toUpdate.get(i)!=null && !(((String)toUpdate.get(i)).startsWith("#"))){
                         String arr[] = rptUtilsBean.split(((String)toUpdate.get(i)),"|");
                         String line = envName+'|'+Favorite+'|'+new_path;
                           if(arr[0].equals(oldEnv)){
                             toUpdate.set(i, line);
                             cs.writeToFile(controllerPath1, toUpdate, "", "", "", "");
                              break;
                           }
                       }                 
           }
         String path = new_path+"/"+Favorite;
         File file = new File(Fav_from_old);
         String copySource = Fav_from_old+"/"+Favorite;
            if (file.exists()) {
              try {
                String arg = rptUtilsBean.quote(copySource) + " " + rptUtilsBean.quote(folderPath);
                CmdExec obj = new CmdExec();
                CmdExec cm = new CmdExec();
                obj.getResultByCommand("cp", arg, 1, "dorrerio", "dorrerio");
                obj.getResultByCommand("chmod", "+x" + " " + rptUtilsBean.quote(folderPath + "/" + Favorite), 1, "root", "root");
              } catch (Exception e) {
                  Log.stackTraceLog(className," In exception of method ", "", "", "", e);
              }
     	    }											
       }
      else
      {
          for(int i=0; i<toUpdate.size(); i++){
          String line = "";
                  if(toUpdate.get(i)!=null && !(((String)toUpdate.get(i)).startsWith("#"))){
                  String arr[] = rptUtilsBean.split(((String)toUpdate.get(i)),"|");
                   // Every non-comment mapping line scanned here must have three |-separated
                   // fields, or arr[2] throws and the method stops after logging.
                   line = envName+'|'+arr[1]+'|'+arr[2];
                   if(arr[0].equals(oldEnv)){
                   toUpdate.set(i, line);
                   cs.writeToFile(controllerPath1, toUpdate, "", "", "", "");
                   break;
              }
        }
       }
      }
    }
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "updatingMappingFile", "method called.");
      e.printStackTrace();
    }
  }
  
  /**
   * Replaces the environment name at the start of each line beginning oldEnv plus comma in one
   * info CSV (from 1, 2 or 3; any other value uses upcomingProjects.csv), keeping the other fields
   * and writing after each change.
   */
  String replaceEnv(int from,String oldEnv,String newEnv)
  {
    try {    
    ProductLogger.log(ProductLogger.DEBUG, className, "replaceEnv", "method called.");
    CorrelationService cs = new CorrelationService();
    String controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv";
   
      if (from==1) {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/upcomingProjects.csv";
      } 
      else if (from==2) {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/runningProjects.csv";
      } 
      else if (from==3) {
        controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/released.csv";
      }   
      Vector v = cs.readFile(controllerPath, false);
      String line = "";
      for(int i=0; i<v.size();i++){
        if(((String)v.get(i)).startsWith(oldEnv+","))
        {
          String []div = rptUtilsBean.split(((String)v.get(i)).toString(),",");
          for(int j=0;j<div.length;j++){
            if(div[j].equals(oldEnv)){
              div[j] = newEnv;
              break;
            }
          }
        line = div[0];
          for(int i1 =1; i1<div.length; i1++)
          { 
            line = line + ","+ div[i1];
          }
        v.set(i, line);
        cs.writeToFile(controllerPath, v, "", "", "", "");
       }
      }
        return "update successfully.";
    }
    
    catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "replaceEnv", "method called.");
      e.printStackTrace();
      return "error in update csv";
    }
  }
  
  /**
   * Appends to v1, and returns it, one placeholder line per non-empty, non-comment environment.csv
   * line: the environment followed by one block per channel, five fields for flagTo 2, four for 3
   * and three otherwise. "prod,a,b" with flagTo 3 gives "prod,-,-,-,-,-,-,-,-". Returns null after
   * an exception.
   */
  public Vector<String> environmentCsvDataInfo(int flagTo,Vector<String> v1)
  {
   try {    
     ProductLogger.log(ProductLogger.DEBUG, className, "environmentCsvDataInfo", "method called.");
     CorrelationService cs = new CorrelationService();
     String controllerPath = Config.getWorkPath() + "/webapps/sys/.pdfiles/environment.csv";
     String dataToStore = "-";
      Vector envVector = cs.readFile(controllerPath, false);
     if (flagTo==2) {
        dataToStore = "-,-,-,-,-";
      } 
      else if (flagTo==3) {
        dataToStore = "-,-,-,-";
      }
      else
      {
       dataToStore = "-,-,-";
      }
      for(int i = 0; i<envVector.size();i++){  
        String arr[];
            if(envVector.get(i)!=null && !(((String)envVector.get(i)).startsWith("#")) && !(((String)envVector.get(i)).trim().equals("")))
            {
              arr = rptUtilsBean.split(((String)envVector.get(i)),",");
              String data = arr[0];
              for(int k1=1; k1<arr.length;k1++){
                data = data +","+dataToStore;
              }
              v1.add(data);
            }
      }
      return v1;
        }
    
        catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "environmentCsvDataInfo", "method called.");
      e.printStackTrace();
      return null;
    }
   
    
  }
  
  /**
   * Resolves ip with InetAddress.getByName, which also accepts host names, and asks isReachable
   * with a 2000 ms timeout; unknown hosts and I/O errors are logged and give false.
   */
  public boolean checkIP(String ip){
    try {    
      ProductLogger.log(ProductLogger.DEBUG, className, "checkIP", "method called.");
      boolean ipflag = false;
        try {
          ipflag = InetAddress.getByName(ip).isReachable(2000);
        } catch (UnknownHostException e) {
        
          e.printStackTrace();
        } catch (IOException e) {
      
          e.printStackTrace();
        }
        return ipflag;
    }
    
        catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "checkIP", "method called.");
      e.printStackTrace();
    }
    return false;
      
    }
  
  //Here we are giving return port and controller for the above IP
  //args - IP
  //Return data - string of JSON Object with the keys "controller" whose value is an array of controllers,
  //"port" which has an array of ports and "hashmap" which maps each controller to its port.
  public String getControllerAndPort(String ip)
  {   
    try {    
      ProductLogger.log(ProductLogger.DEBUG, className, "getControllerAndPort", "method called.");
      // An unreachable address is reported before any remote command runs.
      boolean ipflag = checkIP(ip);
      JSONObject result = new JSONObject();
      if(ipflag){
      Vector v;
      v = getDatafromIP(ip); //getting log info for the above IP
      JSONObject resData = new JSONObject();
      ArrayList controller = new ArrayList();
      ArrayList ports = new ArrayList();
      if ((v != null) && (v.size() >= 1)) {
        // The first line is skipped; each later line is split on | and needs at least 22 fields,
        // field 0 giving the controller and field 21 its port.
        for(int i=1;i<v.size();i++){
          String arr[] = rptUtilsBean.split(((String)v.get(i)),"|");
          if(arr.length>21){
            controller.add(arr[0]);
            ports.add(arr[21]);
          }         
        }
        // Both lists are de-duplicated with LinkedHashSet, which keeps first-seen order.
        LinkedHashSet<String> arrControler = new LinkedHashSet<String>(controller);
        controller.clear();
        controller.addAll(arrControler);
        LinkedHashSet<String> arrPorts = new LinkedHashSet<String>(ports);
        ports.clear();
        ports.addAll(arrPorts);
        // Controllers and ports are paired by position in the two de-duplicated lists; when two
        // controllers share a port the port list is shorter, ports.get throws and "[]" is
        // returned.
        HashMap map = new HashMap();
        for(int i =0 ;i<controller.size();i++){  
        map.put(controller.get(i), ports.get(i));
      }
        resData.put("controller", controller);
        resData.put("port", ports);
        // json-simple serialises the ArrayList values as JSON arrays and the HashMap as a nested
        // object.
        resData.put("hashmap", map);
        return resData.toString();
        }
        else{
          // A null or empty result from getDatafromIP is reported as a connection error.
          result.put("error", "Error in making connection to server -"+ip);
          return result.toString();
        }
      }
      else {
        result.put("error", "Please enter a Correct IP");
       return result.toString();
      }
    }
    
        catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getControllerAndPort", "method called.");
      e.printStackTrace();
    }
    return "[]";

    
  }
  
  
  
  
  //Method returns the entries of inventory.csv as a JSON array with one object per controller
  // (keys ip, ipmi, env, dc, proj, purp, con, port, bcon)
  public String getInventoryDetails() {
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "getInventoryDetails", "method called.");
      CorrelationService cs = new CorrelationService();
      File f;
      // inventory.csv has sixteen comma fields per appliance; fields 3, 5, 6, 7 and 15 (project,
      // purpose, port, controller, backup controller) are |-separated lists kept parallel by
      // position.
      String inventoryPath = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/inventory.csv";
      f = new File(inventoryPath);
      Vector v;
      JSONObject result = new JSONObject();
      JSONArray mainArray = new JSONArray();
      if (!f.exists()) {
       
        result.put("error", "inventory.csv do not exists");
        return result.toString();
      }
      v = cs.readFile(inventoryPath, false);
      for (int i = 0; i < v.size(); i++) {
        if ((v.get(i) != null) && (!(((String) v.get(i)).startsWith("#"))) && (!((String) v.get(i)).equals("")))
        {
          String[] lineData = rptUtilsBean.split((String) v.get(i), ",");
          String arr[]=null;
          String con[]=null;
          String port[]=null;
          String purp[]=null;
          String proj[]=null;
          String bcon[]=null;
          // Only lines with sixteen or more fields are used, and the serial number in field 0 is
          // not returned.
          if (lineData.length > 15) {
              arr = rptUtilsBean.split(lineData[3],"|");
              proj = arr;
              arr = rptUtilsBean.split(lineData[5],"|");
              purp = arr;
              arr = rptUtilsBean.split(lineData[6],"|");
              port = arr;
              arr = rptUtilsBean.split(lineData[7],"|");
              con = arr;
              arr = rptUtilsBean.split(lineData[15],"|");
              bcon = arr;
              for(int k=0;k<con.length;k++){
                
                Log.debugLogAlways(className," In method getInventoryDetails","--"," controller info ====> ",con[k]);
                JSONObject res = new JSONObject();
                res.put("ip",lineData[1]);
                res.put("ipmi",lineData[2]);
                res.put("env",lineData[4]);
                res.put("dc",lineData[10]);
                res.put("proj",k < proj.length ? proj[k] : "");
                res.put("purp",k < purp.length ? purp[k] : "");
                res.put("con",con[k]);
                res.put("port",k < port.length ? port[k] : "");
                res.put("bcon",k < bcon.length ? bcon[k] : "");
                mainArray.add(res);
              }
          }
        }
        
      }
      return mainArray.toJSONString();
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getInventoryDetails", "method called.");
      e.printStackTrace();
    }
    return "[]";
  }
  
  
  
  
//Method adds the entries of ctlTableData to inventory.csv
public String readAndAddInventoryDetails(JSONObject obj) {

  ProductLogger.log(ProductLogger.DEBUG, className, "readAndAddInventoryDetails", "method called.");
  Vector v;
  CorrelationService cs = new CorrelationService();
  File f;
  String inventoryPath = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/inventory.csv";
  f = new File(inventoryPath);
  // The file is created when it does not exist so the rewrite below has a target.
  if (!f.exists()) {
    try {
      f.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  String inventoryData = getInventoryDetails(); // current inventory from the .pdfiles directory
  // ctlTableData is read as text and parsed as a JSON array of inventory objects with the same
  // keys getInventoryDetails produces.
  String ctlTableData = obj.get("ctlTableData") + "";
  JSONParser parser = new JSONParser();
  try {
    JSONArray  jsonData =(JSONArray)parser.parse(ctlTableData);
    // Operation 0 appends the new objects to the current ones, and jsonToVectorData regroups
    // everything into one line per IP. Because the file is rebuilt from parsed entries, lines
    // getInventoryDetails skips are not written back and every serial number becomes 1.
    Vector data = jsonToVectorData(editInventoryDetail(inventoryData,jsonData,0));
    // final vector that is written to the file
    Vector dataFinal = new Vector();
    // The header is written fresh on every save; comment lines from the old file are not carried
    // over.
    dataFinal.add("#Serialno,Appliance,Ipmi,Project,Environmnet,Purpose,Port,Controller,NA,NA,DC,NA,NA,NA,NA,BackupController");
    dataFinal.addAll(data);
    cs.writeToFile(inventoryPath, dataFinal, "", "", "", "");
    JSONObject res = new JSONObject();
    Log.debugLogAlways(className," In method readAndAddInventoryDetails","","vector   to String",data.toString());
    // The result key carries the written lines as Vector.toString text.
    res.put("result",data.toString());
    return res.toString();
  } catch (Exception e) {
    ProductLogger.log(ProductLogger.ERROR, className, "readAndAddInventoryDetails", "method called.");
  }
  // Parse, edit or write failures are logged and give an empty string.
  return "";
}



/**
 * Removes the inventory entries whose ip and con match an object in inventoryDeleteJSON (operation
 * 1), rewrites inventory.csv with a fresh header, and returns {"result": writeToFile's boolean},
 * or "false" after an exception.
 */
public String readAndDeleteInventoryDetails(JSONArray inventoryDeleteJSON) {
  try {
    ProductLogger.log(ProductLogger.DEBUG, className, "readAndDeleteInventoryDetails", "method called.");
    CorrelationService cs = new CorrelationService();
    String inventoryPath = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/inventory.csv";
    Vector data = jsonToVectorData(editInventoryDetail(getInventoryDetails(), inventoryDeleteJSON,1));
    Vector dataFinal = new Vector();
    dataFinal.add("#Serialno,Appliance,Ipmi,Project,Environmnet,Purpose,Port,Controller,NA,NA,DC,NA,NA,NA,NA,BackupController");
    dataFinal.addAll(data);
    boolean result = cs.writeToFile(inventoryPath, dataFinal, "", "", "", "");
    JSONObject res = new JSONObject();
    res.put("result",result);
    return res.toString();
  }  catch (Exception e) {
    ProductLogger.log(ProductLogger.ERROR, className, "readAndDeleteInventoryDetails", "method called.");
  }
  return "false";
}

  
/**
 * Replaces the inventory entry matching obj's ip and con, or adds obj, through operation 2; the
 * file is rewritten and the write's boolean returned as in the delete method.
 */
public String readAndUpdateInventoryDetails(JSONObject obj) {
  try {
    ProductLogger.log(ProductLogger.DEBUG, className, "readAndUpdateInventoryDetails", "method called.");
      CorrelationService cs = new CorrelationService();
      String inventoryPath = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles/inventory.csv";
      String inventoryData = getInventoryDetails();
      JSONArray inventoryUpdateJSON = new JSONArray();
      inventoryUpdateJSON.add(obj);
      Vector data = jsonToVectorData(editInventoryDetail(inventoryData, inventoryUpdateJSON,2));
      Vector dataFinal = new Vector();
      dataFinal.add("#Serialno,Appliance,Ipmi,Project,Environmnet,Purpose,Port,Controller,NA,NA,DC,NA,NA,NA,NA,BackupController");
      dataFinal.addAll(data);
      boolean result = cs.writeToFile(inventoryPath, dataFinal, "", "", "", "");
      JSONObject res = new JSONObject();
      res.put("result",result);
      return res.toString();
    }  catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "readAndUpdateInventoryDetails", "method called.");
    }
    return "false";
  }

  /**
   * Applies obj to the entries parsed from inventoryData: operation 1 deletes and operation 2
   * replaces entries whose ip and con both equal the incoming object's, and any other value
   * appends every incoming object.
   */
  public JSONArray editInventoryDetail(String inventoryData, JSONArray obj,int operation)
  {
    ProductLogger.log(ProductLogger.DEBUG, className, "editInventoryDetail", "method called.");
    JSONArray jsn = null;
    // If inventoryData is not a JSON array, such as the error object returned when inventory.csv
    // does not exist, the parse or cast fails and editing starts from an empty array.
    try{
    JSONParser parser = new JSONParser();
    jsn = (JSONArray) parser.parse(inventoryData);
    }
    catch (Exception e) {
      
     jsn = new JSONArray();
      e.printStackTrace();
      }
    // For operation 2 the incoming object is appended after a matching entry is removed, or when
    // the scan reaches the last entry without it matching; an empty current list runs no scan, so
    // nothing is added.
    if(operation==1||operation==2){
    for(int i=0;i<obj.size();i++){
    JSONObject objAdd = (JSONObject)obj.get(i);
    for(int j=0;j<jsn.size();j++){
      
        JSONObject matchArray = (JSONObject)jsn.get(j);
        if (matchArray.get("ip").equals(objAdd.get("ip")) && matchArray.get("con").equals(objAdd.get("con"))) {
          jsn.remove(j);
          if(operation==2){
          jsn.add(objAdd);
          }
          }
        else if(j == jsn.size()-1){
          if(operation==2){
          jsn.add(objAdd);
          }
        }
      }
    }      
    }
    else{
        for(int i=0;i<obj.size();i++){
          JSONObject objAdd = (JSONObject)obj.get(i);
          jsn.add(objAdd);
        }
    }
  return jsn;    
  }
  
  /**
   * Turns per-controller objects back into inventory.csv lines, one per IP. The first object for
   * an IP builds a sixteen-field line with serial 1 and NA fillers; later ones for the same IP
   * append |value to the project, purpose, port, controller and backup fields and replace ipmi,
   * env and dc.
   */
  public Vector<String> jsonToVectorData(JSONArray jsonData)
  {
    ProductLogger.log(ProductLogger.DEBUG, className, "jsonToVectorData", "method called.");
    Vector v= new Vector();
    for (int i = 0; i < jsonData.size(); i++) {
      JSONObject obj = (JSONObject) jsonData.get(i);
      boolean exists = false;
      String arr[];
      arr = null;
      int j = 0;
      String matchl_str = null;
      // if a line for the same ip already exists, the values are appended to it
      for (j = 0; j < v.size(); j++) {
        matchl_str = (String) v.get(j);
        // A line counts as the same IP when it contains the IP followed by a comma anywhere in it,
        // so the test is a substring match rather than a field comparison.
        if (matchl_str.contains(obj.get("ip")+",")) {
          exists = true;
          break;
        }
      }
      if(exists){
        matchl_str = (String) v.get(j);
        arr = matchl_str.split(",");
        v.remove(j);
        matchl_str = arr[0]+","+arr[1]+","+(String) obj.get("ipmi")+","+arr[3]+"|"+(String) obj.get("proj")+","+(String) obj.get("env")+","+arr[5]+"|"+(String) obj.get("purp")+","+arr[6]+"|"+(String) obj.get("port")+","+arr[7]+"|"+(String) obj.get("con")+","+"NA"+","+"NA"+","+(String) obj.get("dc")+","+"NA"+","+"NA"+","+"NA"+","+"NA"+","+arr[15]+"|"+(String) obj.get("bcon");
        
        v.add(matchl_str);
      }     
      else{
        // An absent key yields the text null, since a null String is concatenated as "null".
        matchl_str = "1," + (String) obj.get("ip")+","+(String) obj.get("ipmi")+","+(String) obj.get("proj")+","+(String) obj.get("env")+","+(String) obj.get("purp")+","+(String) obj.get("port")+","+(String) obj.get("con")+","+"NA"+","+"NA"+","+(String) obj.get("dc")+","+"NA"+","+"NA"+","+"NA"+","+"NA"+","+(String) obj.get("bcon");
        v.add(matchl_str);
      }
    }
    return v;
  }
  
  
  /**
   * Runs a fixed command for ip through ServerCMD from the .pdfiles directory, then reads the
   * resulting lines from server<ip>.info in that directory and deletes the file once read. A
   * failed command or any exception gives null.
   */
  private Vector<String> getDatafromIP(String ip) {
    try {
      ProductLogger.log(ProductLogger.DEBUG, className, "getDatafromIP", "method called.");
      StringBuffer errmsg = new StringBuffer();
      CorrelationService cs = new CorrelationService();
      String path = Config.getWorkPath() + "/webapps/sys/.pdfiles";
      String cmd = "nsu_show_all_netstorm";
      ServerCMD serverCMD = new ServerCMD(path, cmd, 10000, 0L);
      String filename = Config.getWorkPath() + "/webapps/sys/.pdfiles/server" + ip + ".info";
      if (!serverCMD.executeCommand(ip, errmsg, null)) {
        return null;
      }

      Vector v = cs.readFile(filename, false);
      new File(filename).delete();
      return v;

    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "getDatafromIP", "method called.");
      e.printStackTrace();
      return null;
    }

  }


}
