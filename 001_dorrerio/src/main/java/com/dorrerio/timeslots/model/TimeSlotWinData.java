/*
 * Collects what a time-slot window needs and packs it into a TimeSlotWinDTO. Host names come from
 * host.csv under the work path, and the first one becomes the default host. The time slots come
 * from TimeSlotUtility, and the controllers for a host come from ControllerInfo. Scenario lists
 * are built per controller by rewriting one segment of the test-asset path and listing the .conf
 * files found under its scenarios directory. Failures are logged and never thrown; they surface to
 * callers as a null DTO or a null list.
 */
package com.dorrerio.timeslots.model;

import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.dorrerio.timeslots.dto.TimeSlotWinDTO;
import com.dorrerio.timeslots.utils.TimeSlotUtility;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;

public class TimeSlotWinData {
  public static final String className = "TimeSlotWinData";
  public TimeSlotWinData() {
  
  }
  /**
   * The first host.csv entry is the default host for both the slot and controller lookups. A null
   * or empty host list makes get(0) throw, which is caught here, so no partial DTO is returned.
   */
  public TimeSlotWinDTO getTimeSlotWinData() {
    TimeSlotWinDTO timeSlotWinDTO = new TimeSlotWinDTO();
    try {
      Log.debugLogAlways(className, "getTimeSlotWinData", "", "", "Method Called.");
      ArrayList<String> hostList = getHostDetails();
      String defaulthostName = hostList.get(0);
      ArrayList<TestTimeSlot> testTimeSlotList = getHostTimeSlotData(defaulthostName);
      ArrayList<String> controllerList = getControllerList(defaulthostName);
      
      timeSlotWinDTO.setHostlist(hostList);
      timeSlotWinDTO.setTestTimeSlotList(testTimeSlotList);
      timeSlotWinDTO.setControllerList(controllerList);
      
    }
    catch(Exception e) {
      // Callers get only this null as a failure signal; the cause is written to the log.
      timeSlotWinDTO = null;
      Log.stackTraceLog(className,"getTimeSlotWinData", "", "", "Exception", e);
    }
    return timeSlotWinDTO;
  }
  
  /**
   * The host name is only logged; the result depends only on the controller name.
   */
  public ArrayList<String> getScenarioListByHostAndControllerName(String hostName, String controllerName) {
    Log.debugLogAlways(className,"getTimeSlotWinData", "", "", "Method Called. Host Name = " + hostName + ", controllerName = " + controllerName);
    ArrayList<String> scenarioFiles = null;
    try {
      scenarioFiles = getAllScenarioFile(controllerName);
    } catch(Exception e) {
      Log.stackTraceLog(className, "getScenarioListByHostAndControllerName", "", "", "Exception", e);
    }
    return scenarioFiles;
  }
  
  /**
   * Returns null, not an empty list, when the name is rejected or any step throws. Callers must
   * therefore tell null (error) from empty (no .conf files).
   */
  public ArrayList<String> getAllScenarioFile(String controllername) {
    String path1 = null; 
    try {
      Log.debugLog(className, "getAllTestCaseFile", "", "", "method called");
      ArrayList<String> allScenarios = new ArrayList<String>();
      // A name passes only if it is non-empty, is not "." or "..", and contains no slash,
      // backslash or NUL. This keeps it to one path segment before it is spliced into the path.
      if (!isSingleDirName(controllername)) {
        throw new IllegalArgumentException("Invalid controller name: " + controllername);
      }
      TestAssetUtility tu = new TestAssetUtility();
      path1 = tu.getTAPath("dorrerio", "system", "default", "default");
      // Splitting a leading-slash path gives an empty first element, so index 3 is the third
      // directory. For example, "/a/b/c/d" splits into ["", "a", "b", "c", "d"], and "c" is
      // swapped for the controller.
      String[] path = path1.split("/");
      path[3] = controllername;
      path1 = String.join("/", path);
      path1 = path1 + "/scenarios";
      listFiles(Paths.get(path1), allScenarios, path1);
      return allScenarios;
    } catch (Exception e) {
      Log.stackTraceLog(className,"getAllScenarioFile","","","Exception = ",e);
      return null;
    }
  }
  
  private static boolean isSingleDirName(String name) {
    if (name == null) {
      return true;
    }
    return !name.isEmpty() && !name.equals(".") && !name.equals("..")
        && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
  }
  
  /**
   * Lists only the direct children of currentDir; subdirectories are skipped, not descended into.
   * Any IOException empties the list, so a half-filled list is never returned.
   */
  private void listFiles(Path currentDir, ArrayList<String> scenariosName, String path1) {
    try {
      Log.debugLog(className, "listFiles", "", "", "method is called");
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(currentDir)) {
      String[] str;
      String userName = "";
      String controllerName = "";
      for (Path item : stream) {
        /* only regular files ending with .conf are added to the list */
        if (!Files.isDirectory(item) && item.toString().endsWith(".conf")) {
          // The user and controller prefix come from path segments 8 and 9 of path1. With fewer
          // segments both stay empty, and the entry starts with "/".
          str = path1.split("/");
          if(str.length > 8) {
            userName = str[8];
            controllerName = str[9];
          }
          // Strips the scenarios directory prefix, keeping the leading separator. For example,
          // ".../scenarios/s1.conf" becomes "/s1.conf", and the entry reads "u/c/s1.conf".
          String name =  item.toString().substring(path1.length());
          scenariosName.add(userName + "/" + controllerName + name);
        }
      }
      }
    } catch (IOException e) {
      /* clear the scenario list if exception arises */
      scenariosName.clear();
      Log.stackTraceLog(className,"listFiles", "", "", "Exception in getting scenario list", e);
    }
  }
  
  /**
   * Three outcomes are possible. A missing file falls back to a single loopback address, any other
   * failure returns null, and otherwise the list holds one host per data line.
   */
  private ArrayList<String> getHostDetails() {
    Log.debugLogAlways(className,"getHostDetails", "", "", "Method Called.");
    ArrayList<String> hostList = null;
    try {
      String path = Config.getWorkPath();
      String filePath = path + "/webapps/sys/host.csv";
      BufferedReader br = new BufferedReader(new FileReader(filePath));
      String line = "";
      String[] hostdetails;
      hostList = new ArrayList<String>();
      while ((line = br.readLine()) != null) {
        if(!line.startsWith("#") && line.length() > 0) {
          hostdetails = line.split("\\|");
          hostList.add(hostdetails[1]);
        }
      }

    } catch (FileNotFoundException e) {
      hostList = new ArrayList<String>();
      hostList.add("127.0.1.1");
      Log.stackTraceLog(className,"getHostDetails", "", "", "Exception : host.cvs does not exists", e);
    } catch (IOException e) {
      hostList = null;
      Log.stackTraceLog(className,"getHostDetails", "", "", "Exception in reading host.csv", e);
    } catch (Exception e) {
      hostList = null;
      Log.stackTraceLog(className, "getHostDetails", "", "", "Exception in reading host.csv", e);
    }
    return hostList;
  }
  
  private ArrayList<String> getControllerList(String defaulthostName) {
    ControllerInfo controllerInfo = new ControllerInfo();
    return controllerInfo.getControllerList(defaulthostName);
  }
  
  /**
   * Returns the same timeslot.json list whatever host is passed in.
   */
  private ArrayList<TestTimeSlot> getHostTimeSlotData(String defaulthostName) {
    return TimeSlotUtility.getHostTimeSlotData();
  }
  /**
   * Same as getTimeSlotWinData but for a caller-chosen host, and without a host list. A null
   * return means a failure was logged.
   */
  public TimeSlotWinDTO getHostData(String hostName) {
    TimeSlotWinDTO timeSlotWinDTO = null;
    try {
      Log.debugLogAlways(className, "getHostData", "", "", "Method Called.");
      timeSlotWinDTO = new TimeSlotWinDTO();
      ArrayList<String> controllerList = getControllerList(hostName);
      ArrayList<TestTimeSlot> testTimeSlotList = TimeSlotUtility.getHostTimeSlotData();
      timeSlotWinDTO.setTestTimeSlotList(testTimeSlotList);
      timeSlotWinDTO.setControllerList(controllerList);
      
      
    } catch(Exception e) {
      timeSlotWinDTO = null;
      Log.stackTraceLog(className, "getHostData", "", "", "Exception in reading host.csv", e);    
    }
    return timeSlotWinDTO;
  }
}
