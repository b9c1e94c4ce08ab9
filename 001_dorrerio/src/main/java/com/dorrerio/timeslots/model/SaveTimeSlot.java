/*
 * Books, edits and deletes test time slots held in the list from
 * TimeSlotUtility.getHostTimeSlotData, then writes the whole list back as pretty-printed JSON to
 * webapps/sys/timeslot.json under the work path. Adding and editing compare the new slot with each
 * stored slot on the same controller, parsing times as "MM/dd/yyyy HH:mm". An Automatic slot is
 * handed to ScenarioTaskScheduler.iterateTasks as a six-field array: name, three scenario parts,
 * start and end. Each public method catches its exceptions and returns a status string: "success",
 * "Error" or a message for the user.
 */
package com.dorrerio.timeslots.model;

import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.dorrerio.timeslots.utils.ScenarioTaskScheduler;
import com.dorrerio.timeslots.utils.TimeSlotUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class SaveTimeSlot {
	private static final String className = "SaveTimeSlot";

	/**
	 * Rejects a duplicate id or any overlap with a slot on the same controller, schedules
	 * Automatic slots, then rewrites the stored list with the new slot appended. Returns
	 * "success", a user message, or "Error" when the write fails.
	 */
	public String addTimeSlot(TestTimeSlot testTimeSlot){
		Log.debugLogAlways(className, "addTimeSlot", "", "", "method called");
		String ret = "Error";
		try{
			ArrayList<TestTimeSlot> testTimeSlotList = null;
			String hostName = testTimeSlot.getHostName();
			// The id joins host, controller and end time with dots, so two bookings on the same
			// host and controller that end in the same minute count as duplicates even when their
			// starts differ.
			String tmpField = testTimeSlot.getHostName()+"."+testTimeSlot.getControllerName()+"."+testTimeSlot.getEndTime();
			testTimeSlot.setIdStr(tmpField);
			String[] scenarioDetail = null;
			ArrayList<String[]> scenarioList = new ArrayList<String[]>();
			testTimeSlotList =  TimeSlotUtility.getHostTimeSlotData();
			if(testTimeSlotList != null){
				for(TestTimeSlot testTimeSlotTmp : testTimeSlotList){
					if(testTimeSlotTmp.getIdStr().equals(tmpField)){
						Log.debugLogAlways(className, "addTimeSlot", "", "", "Duplicate name");
						return "Duplicate name";
					}
					if(testTimeSlotTmp.getControllerName().equals(testTimeSlot.getControllerName())){
						// Stored and new times must both match "MM/dd/yyyy HH:mm", or a
						// ParseException is thrown and reported below as a server error. Only
						// slots on the same controller name are parsed.
						Date timeSlotEndDateTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlotTmp.getEndTime()); 
						Date timeSlotStartDateTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlotTmp.getStartTime());
						Date timeSlotTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlot.getEndTime()); 
						Date timeSlotStartTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlot.getStartTime()); 
						// Against an existing 10:00–12:00 slot, a new start of 11:00 fails the
						// first clause, and 09:00–11:00 fails the second because it starts before
						// 10:00 and ends after it. The comparisons are strict, so 09:00–10:00, or
						// a start of exactly 12:00, passes.
						if((timeSlotStartTmp.after(timeSlotStartDateTmp) && timeSlotStartTmp.before(timeSlotEndDateTmp)) || (timeSlotStartTmp.before(timeSlotStartDateTmp) && timeSlotTmp.after(timeSlotStartDateTmp))){
							Log.debugLogAlways(className, "addTimeSlot", "", "", "false start time");
							return "Given time duration is already booked. Please provide anothed time period";
						}
						// Rejects an end strictly inside the existing slot. With equal starts, as
						// in 10:00–11:00 against 10:00–12:00, this is the first check that fires,
						// since the strict tests above treat equal starts as neither before nor
						// after.
						if(timeSlotTmp.after(timeSlotStartDateTmp) && timeSlotTmp.before(timeSlotEndDateTmp)){
							Log.debugLogAlways(className, "addTimeSlot", "", "", "false end time");
							return "Given time duration is already booked. Please provide anothed time period";
						}
						if(timeSlotStartTmp.equals(timeSlotStartDateTmp)){
							Log.debugLogAlways(className, "addTimeSlot", "", "", "same start time");
							return "Given time duration is already booked. Please provide anothed time period";
						}
					}
				}
				// The match on "Automatic" is case-sensitive; any other value books the slot
				// without scheduling it.
				if(testTimeSlot.getSchedularType().equals("Automatic")){
					scenarioDetail = new String[6];
					scenarioDetail[0] = testTimeSlot.getTimeSlotName();
					// If the split yields fewer than three parts, the indexing below throws and is
					// reported as a server error; "a/b/c" fills positions 1 to 3 with a, b and c.
					String[] arrScenario =  rptUtilsBean.split(testTimeSlot.getScenarioName(), "/");
					scenarioDetail[1] = arrScenario[0];
					scenarioDetail[2] = arrScenario[1];
					scenarioDetail[3] = arrScenario[2];
					scenarioDetail[4] = testTimeSlot.getStartTime();
					scenarioDetail[5] = testTimeSlot.getEndTime();
					scenarioList.add(scenarioDetail);
					Log.debugLogAlways(className, "addTimeSlot", "", "", "Adding Scenario Detail for schedule = " + Arrays.toString(scenarioDetail));
				}
				if(scenarioList.size() > 0){
					Log.debugLogAlways(className, "addTimeSlot", "", "", "Start adding Scenario Detail for schedule.");
					// Scheduling runs before the file write, so a slot can already be scheduled
					// when the write fails and "Error" is returned.
					ScenarioTaskScheduler.iterateTasks(scenarioList);
				}
				testTimeSlotList.add(testTimeSlot);
				if(writeTestTimeSlot(testTimeSlotList, hostName))
					ret = "success";
				return ret;
			}
			// With no stored list, the new slot is written as the only entry, with no overlap
			// check and no scheduling, even when it is Automatic.
			testTimeSlotList = new ArrayList<TestTimeSlot>();
			testTimeSlotList.add(testTimeSlot);
			if(writeTestTimeSlot(testTimeSlotList, hostName))
				ret = "success";
		}catch(ParseException e){
			ret = "Server Error occur while booking time slot";
			Log.stackTraceLog(className, "addTimeSlot", "", "", "Exception occur while booking time slot", e);
		} 
		catch (Exception e) {
			ret = "Server Error occur while booking time slot";
			Log.stackTraceLog(className, "addTimeSlot", "", "", "Exception occur while booking time slot", e);
		}
		return ret;
	}
	
	/**
	 * Replaces the stored slot whose idStr equals the request's idStr, after the same overlap
	 * checks as addTimeSlot but skipping the slot being edited. The idStr is not rebuilt from the
	 * new times, so the edited slot keeps the id it arrived with.
	 */
	public String editTimeSlot(TestTimeSlot testTimeSlot){
		Log.debugLogAlways(className, "editTimeSlot", "", "", "method is called");
		String ret = "Error";
		try{
			String hostName = testTimeSlot.getHostName();
			ArrayList<TestTimeSlot> testTimeSlotList = null;
			String[] scenarioDetail = null;
			ArrayList<String[]> scenarioList = new ArrayList<String[]>();
			testTimeSlotList =  TimeSlotUtility.getHostTimeSlotData();
			int index = -1;
			if(testTimeSlotList != null){
				for(int i = 0 ; i < testTimeSlotList.size(); i++ ){
					TestTimeSlot testTimeSlotTmp = testTimeSlotList.get(i);
					if(testTimeSlotTmp.getIdStr().equals(testTimeSlot.getIdStr())){
						index = i;
					}
					if(index != i && testTimeSlotTmp.getControllerName().equals(testTimeSlot.getControllerName())){
						Date timeSlotEndDateTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlotTmp.getEndTime()); 
						Date timeSlotStartDateTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlotTmp.getStartTime());
						Date timeSlotTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlot.getEndTime()); 
						Date timeSlotStartTmp = (new SimpleDateFormat("MM/dd/yyyy HH:mm")).parse(testTimeSlot.getStartTime()); 
						if((timeSlotStartTmp.after(timeSlotStartDateTmp) && timeSlotStartTmp.before(timeSlotEndDateTmp)) || (timeSlotStartTmp.before(timeSlotStartDateTmp) && timeSlotTmp.after(timeSlotStartDateTmp))){
							Log.debugLogAlways(className, "editTimeSlot", "", "", "false start time");
							return "Given time duration is already booked. Please provide anothed time period";
						}
						if(timeSlotTmp.after(timeSlotStartDateTmp) && timeSlotTmp.before(timeSlotEndDateTmp)){
							Log.debugLogAlways(className, "editTimeSlot", "", "", "false end time");
							return "Given time duration is already booked. Please provide anothed time period";
						}
						if(index == -1 || index !=i ){
							if(timeSlotStartTmp.equals(timeSlotStartDateTmp)){
								Log.debugLogAlways(className, "editTimeSlot", "", "", "same start time");
								return "Given time duration is already booked. Please provide anothed time period";
							}
						}
					}
				}
				if(testTimeSlot.getSchedularType().equals("Automatic")){
					scenarioDetail = new String[6];
					scenarioDetail[0] = testTimeSlot.getTimeSlotName();
					String[] arrScenario =  rptUtilsBean.split(testTimeSlot.getScenarioName(), "/");
					scenarioDetail[1] = arrScenario[0];
					scenarioDetail[2] = arrScenario[1];
					scenarioDetail[3] = arrScenario[2];
					scenarioDetail[4] = testTimeSlot.getStartTime();
					scenarioDetail[5] = testTimeSlot.getEndTime();
					scenarioList.add(scenarioDetail);
					Log.debugLogAlways(className, "editTimeSlot", "", "", "Adding Scenario Detail for schedule = " + Arrays.toString(scenarioDetail));
				}
				if(scenarioList.size() > 0){
					Log.debugLogAlways(className, "editTimeSlot", "", "", "Start adding Scenario Detail for schedule.");
					ScenarioTaskScheduler.iterateTasks(scenarioList);
				}
				// If no stored idStr matched, index is still -1, so set throws and a server error
				// is reported, after any Automatic scheduling above has already run.
				testTimeSlotList.set(index, testTimeSlot);
				if(writeTestTimeSlot(testTimeSlotList, hostName))
					ret = "success";
			}else{
				Log.debugLogAlways(className, "editTimeSlot", "", "", "not able to retrive data from server");
				ret = "System Error !!! Edit operation can not be performed";
			}
		}catch(ParseException e){
			ret = "Server Error occur while editing time slot";
			Log.stackTraceLog(className, "editTimeSlot", "", "", "Exception occur while editing time slot", e);
		}
		catch (Exception e) {
			ret = "Server Error occur while editing time slot";
			Log.stackTraceLog(className, "editTimeSlot", "", "", "Exception occur while editing time slot", e);
		}
		return ret;
	}

	
	/**
	 * Removes every stored slot whose host, controller and start time match the request, without
	 * looking at idStr. An empty or unreadable list leaves the result "Error".
	 */
	public String deleteTimeSlot(TestTimeSlot testTimeSlot){
		Log.debugLogAlways(className, "deleteTimeSlot", "", "", "method called");
		String ret = "Error";
		try{
			ArrayList<TestTimeSlot> testTimeSlotList = null;
			String hostName = testTimeSlot.getHostName();
			testTimeSlotList =  TimeSlotUtility.getHostTimeSlotData();
			if(testTimeSlotList != null){
				for (Iterator<TestTimeSlot> iterator = testTimeSlotList.iterator(); iterator.hasNext();) {
					TestTimeSlot testTimeSlotTmp = iterator.next();
					String tmpfield = testTimeSlotTmp.getHostName()+"."+testTimeSlotTmp.getControllerName()+"."+testTimeSlotTmp.getStartTime();
					String userTmpField = testTimeSlot.getHostName()+"."+testTimeSlot.getControllerName()+"."+testTimeSlot.getStartTime();
					if(tmpfield.equals(userTmpField)){
						iterator.remove(); 
					}
					// The write runs once per visited entry. For example, with three slots and a
					// match at the second, the first write still holds all three slots and the
					// last two hold two. The result becomes "success" as soon as any write
					// succeeds.
					if(writeTestTimeSlot(testTimeSlotList, hostName))
						ret = "success";
				}
			}
		}
		catch (Exception e) {
			ret = "Error";
			Log.stackTraceLog(className, "deleteTimeSlot", "", "", "Exception", e);
		}
		return ret;
	}
	
	//This method writes object as a JSON format to file(its file of server own file where server save object)  
	private synchronized boolean writeTestTimeSlot(ArrayList<TestTimeSlot> testTimeSlotList, String hostName){
		Log.debugLogAlways(className, "writeTestTimeSlot", "", "", "method is called");
		boolean isSuccess = false;
		Gson gson;
		try{
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setPrettyPrinting();
			gson = gsonBuilder.create();
			String js = gson.toJson(testTimeSlotList); 
			// The path does not depend on hostName, so every call overwrites the same single file.
			String path = Config.getWorkPath()+"/webapps/sys/timeslot.json";
			try {
				FileWriter fstream = new FileWriter(path);
				fstream.write(js);
				fstream.close();
				isSuccess = true;
			}// Catch exception if any
			catch (IOException e) {
				isSuccess = false;
				e.printStackTrace();
			}catch(Exception e){
				isSuccess = false;
				e.printStackTrace();
			}
		}catch(Exception e){
			isSuccess = false;
			Log.stackTraceLog(className, "writeTestTimeSlot", "", "", "Exception in writing", e);
		}
		return isSuccess;
	}
	
}
