/*
 * Decides whether a user may start a test now by looking for a stored slot owned by that user
 * whose range contains the current minute. The answer is an ErrorDTO with a message and a status
 * code. The first matching slot wins; otherwise the code set by the last slot examined stands.
 */
package com.dorrerio.timeslots.model;

import com.dorrerio.timeslots.dto.ErrorDTO;
import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.dorrerio.timeslots.utils.TimeSlotUtility;

import java.util.ArrayList;
import java.util.Date;

import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;

public class TimeSlotAffirmation {
  private static String className = "TimeSlotAffirmation";
  
  // status code and return msg
  // 1 for time slot is not booked
  // 2 for not for the requested user
  // 0 for authentication is successfully checked
  public ErrorDTO isTimeSlotBooked(String userName, String scenarioName){
    String msg = null;
    int errorCode = 0;
    ErrorDTO errorDTO = new ErrorDTO(); 
    Log.debugLogAlways(className, "isTimeSlotBooked", "", "", "method is called, userName = " + userName + ", scenarioName = " + scenarioName);
    try{
      ArrayList<TestTimeSlot> bookedTimeSlotList =  TimeSlotUtility.getHostTimeSlotData();
      if(bookedTimeSlotList == null) {  
        msg = "Please book time slot before starting test.";
        errorCode = 1;
        errorDTO.setMsg(msg);
        errorDTO.setStatusCode(errorCode);
        return errorDTO;
      }
    
      // Formatting to minutes and parsing back below drops the seconds, so the current time equals
      // a slot's start for that whole minute.
      String currentTimeStamp = ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy HH:mm", null);
      msg = "Please book time slot before starting test.";
      errorCode = 1;
      for(TestTimeSlot testTimeSlot : bookedTimeSlotList){
        if(testTimeSlot == null)
          continue;
        Date currentTime = TimeSlotUtility.getDate(currentTimeStamp, "MM/dd/yyyy HH:mm");
        Date startTime = TimeSlotUtility.getDate(testTimeSlot.getStartTime(), "MM/dd/yyyy HH:mm");
        Date endTime = TimeSlotUtility.getDate(testTimeSlot.getEndTime(), "MM/dd/yyyy HH:mm");
        // For a 10:00–12:00 slot owned by "u", user "u" passes at 10:00 (equal start) or at 11:30.
        // At 12:00 the strict before test fails and code 2 is set, and any other user also gets
        // code 2.
        if((!currentTime.equals(startTime) && (!currentTime.after(startTime) || !currentTime.before(endTime))) || !testTimeSlot.getUserName().equals(userName)){
          msg = "The given time slot is already booked";
          errorCode = 2;
          continue;
        }
        msg ="success";
        errorCode = 0;
        break;
      }
    }catch(Exception e){
      Log.stackTraceLog(className, "", "", "", "Exception in isTimeSlotBooked", e);
      msg = "Please book time slot before starting test.";
      errorCode = 1;
    }
    errorDTO.setMsg(msg);
    errorDTO.setStatusCode(errorCode);
    return errorDTO;
  }
}
