/*
 * Reads the shared timeslot.json under the work path into TestTimeSlot objects with Gson. It also
 * parses date strings with a caller-given pattern. Both helpers return null on failure instead of
 * throwing, and log the cause.
 */
package com.dorrerio.timeslots.utils;

import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pac1.Bean.Config;
import pac1.Bean.Log;

public class TimeSlotUtility {
  private static String className = "TimeSlotUtility";
  public TimeSlotUtility() {
    
  }
  
  /**
   * Returns null, not an empty list, when the file is missing, unreadable or not a JSON array of
   * slots. Callers must allow for null.
   */
  public static ArrayList<TestTimeSlot> getHostTimeSlotData() {
    Log.debugLogAlways(TimeSlotUtility.className, "getHostTimeSlotData", "", "", "method is called");
    ArrayList<TestTimeSlot> testTimeSlotList = null;
    try {
      String path = Config.getWorkPath();
      String filePath = path+"/webapps/sys/timeslot.json";
      System.out.println("filePath = " + filePath);
      File file = new File(filePath);
      if(file.exists()) {
        JsonReader reader = new JsonReader(new FileReader(file));
        Gson gson = new Gson(); 
        // Convert JSON File to Java Object
        testTimeSlotList = gson.fromJson(reader, new TypeToken<ArrayList<TestTimeSlot>>(){}.getType());
      }  
    } catch (FileNotFoundException e) {
      testTimeSlotList = null;
      Log.stackTraceLog(className, "getHostTimeSlotData", "", "", "Exception: timeslot.json file does not exists", e);
    } catch (Exception e) {
      testTimeSlotList = null;
      Log.stackTraceLog(className, "getHostTimeSlotData", "", "", "Exception in reading timeslot.json", e);
    }
    return testTimeSlotList;
  }
  
  /**
   * A new SimpleDateFormat is made per call, so no formatter is shared between threads. Returns
   * null when the text does not match the pattern.
   */
  public static Date getDate(String timeValue, String format) {
    Date eDate = null;
    SimpleDateFormat formatter = new SimpleDateFormat(format);
    try {
      eDate = formatter.parse(timeValue);
      
    } catch(ParseException e) {
      Log.stackTraceLog(className,"getDate","","","Exception in reading timeslot.json", e);
    }
    
    return eDate;
  }
 
}
