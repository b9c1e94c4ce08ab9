/*
 * Carries the host, controller and time-slot lists that the controller returns as JSON. Each field
 * starts null and stays null until its setter runs, so clients must accept an absent list.
 */
package com.dorrerio.timeslots.dto;

import java.util.ArrayList;

public class TimeSlotWinDTO {
	ArrayList<String> hostlist = null;
	ArrayList<String> controllerList = null;
	ArrayList<TestTimeSlot> testTimeSlotList = null; 
	
	public ArrayList<String> getHostlist() {
		return hostlist;
	}
	public void setHostlist(ArrayList<String> hostlist) {
		this.hostlist = hostlist;
	}
	public ArrayList<String> getControllerList() {
		return controllerList;
	}
	public void setControllerList(ArrayList<String> controllerList) {
		this.controllerList = controllerList;
	}
	public ArrayList<TestTimeSlot> getTestTimeSlotList() {
		return testTimeSlotList;
	}
	public void setTestTimeSlotList(ArrayList<TestTimeSlot> testTimeSlotList) {
		this.testTimeSlotList = testTimeSlotList;
	}
}
