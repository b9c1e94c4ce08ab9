/*
 * Checks a TestTimeSlot before it is used, and collects every problem instead of stopping at the
 * first. Each failed check appends a line separator and one message to the caller's buffer, and
 * the boolean result follows from whether the buffer has content. Validation also edits the slot:
 * it clears the scenario name for non-Automatic types and sets a default description. Time checks
 * use the "MM/dd/yyyy HH:mm" pattern.
 */
package com.dorrerio.timeslots.utils;

import com.dorrerio.timeslots.dto.TestTimeSlot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;

public class Validation {
  private static String className = "Validation";
  
  /**
   * Returns false whenever errorString ends up longer than one character. A buffer passed in with
   * earlier text therefore also fails, even if this slot is valid.
   */
  public boolean isValidTestTimeSlot(TestTimeSlot testTimeSlot, StringBuffer errorString){
    boolean status = true;
    Log.debugLogAlways(className, "isValidTestTimeSlot", "", "", "method is called");
    if(!isValidFieldValue(testTimeSlot.getSchedularType())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("Schedular Type is Required");
    } 
    if(!isValidFieldValue(testTimeSlot.getTimeSlotName())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("TimeSlot Name is Required");
    }
    if(!isValidFieldValue(testTimeSlot.getHostName())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("Host Name is Required");
    }
    if(!isValidFieldValue(testTimeSlot.getControllerName())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("Controller Name is Required");
    }
    // A scenario is required only for the "Automatic" type; any other type clears it.
    if("Automatic".equals(testTimeSlot.getSchedularType())) {
      if(!isValidFieldValue(testTimeSlot.getScenarioName())) {
        errorString.append(System.getProperty("line.separator"));
        errorString.append("Scenario Name is Required");
      }
    } else {
      testTimeSlot.setScenarioName("");
    }
    if(!isValidFieldValue(testTimeSlot.getTestType())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("Test Type is Required");
    }
    boolean validStartFlag = false;
    if(!isValidFieldValue(testTimeSlot.getStartTime())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("Start Time is Required");
    } else if (!isValidTimeFormat(testTimeSlot.getStartTime())){
      errorString.append(System.getProperty("line.separator"));
      errorString.append("Start Time format must be MM/dd/yyyy HH:mm");
    } else {
      validStartFlag = true;
    }
    boolean validEndFlag = false;
    if(!isValidFieldValue(testTimeSlot.getEndTime())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("End Time is Required");
    } else if(!isValidTimeFormat(testTimeSlot.getEndTime())) {
      errorString.append(System.getProperty("line.separator"));
      errorString.append("End Time format must be MM/dd/yyyy HH:mm");
    } else {
      validEndFlag = true;
    }
    
    // The order check runs only when both times are present and well-formed, so a bad time gives
    // one message, not two.
    if(validStartFlag && validEndFlag) {
      if(!isValidTimeRange(testTimeSlot.getStartTime(), testTimeSlot.getEndTime())) {
        errorString.append(System.getProperty("line.separator"));
        errorString.append("Start Time Should be less than End Time");
      }
    }
    // A blank description is replaced with "NA" and never counts as an error.
    if(!isValidFieldValue(testTimeSlot.getDescription())) {
      testTimeSlot.setDescription("NA");
    } 
    if(errorString.length() > 1) {
      status = false;
    }
    return status;
  }
  private boolean isValidTimeFormat(String timeValue) {
    return ExecutionDateTime.isValidDate(timeValue, "MM/dd/yyyy HH:mm");
  }
  
  /**
   * Only a start strictly after the end fails, so equal times pass. For example, 10:00 to 10:00 on
   * one day is accepted. A parse failure here is treated as valid.
   */
  private boolean isValidTimeRange(String startTime, String endTime) {
    boolean status = true;
    try {
      Date endDate = new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(endTime);
      Date startDate = new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(startTime);
      if(startDate.after(endDate)) {
        status = false;
      }
      return status;
    }catch(ParseException e) {
      Log.stackTraceLog(className, "isValidTimeRange", "", "", "Exception in validating Time range", e);
      return true;
    }    
  }
  
  /**
   * Inverts ValidationUtils: null, empty or all-whitespace values are invalid.
   */
  public boolean isValidFieldValue(String fieldValue) {
    return !ValidationUtils.rejectIfEmptyOrWhitespace(fieldValue);
  }
  
  /**
   * Runs one check on a slot with only a controller name set; the error buffer is dropped.
   */
  public static void main(String[] args) {
    TestTimeSlot testTimeSlot = new TestTimeSlot();
    testTimeSlot.setControllerName("dsfdsf");
    Validation v = new Validation();
    v.isValidTestTimeSlot(testTimeSlot, new StringBuffer());
  }
}
