/*
 * Exposes time-slot operations as JAX-RS endpoints under timeSlotController. Each request builds a
 * fresh model object (TimeSlotWinData, ControllerInfo or SaveTimeSlot) and returns its result
 * directly, so calls share no state apart from the log name. GET endpoints answer in JSON. The
 * POST endpoints read a TestTimeSlot JSON body and answer with the plain-text status string that
 * SaveTimeSlot produces, such as "success" or a message for the user.
 */
package com.dorrerio.timeslots.controller;

import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.dorrerio.timeslots.dto.TimeSlotWinDTO;
import com.dorrerio.timeslots.model.ControllerInfo;
import com.dorrerio.timeslots.model.SaveTimeSlot;
import com.dorrerio.timeslots.model.TimeSlotWinData;
import com.dorrerio.timeslots.utils.Validation;

import java.util.ArrayList;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import pac1.Bean.Log;

@Path("timeSlotController")
public class TimeSlotController {
	private static String className = "TimeSlotController";
	
	@GET
	@Path("/getTimeSlot")
	@Produces(MediaType.APPLICATION_JSON)
	public TimeSlotWinDTO getTimeSlotList(){
		return (new TimeSlotWinData()).getTimeSlotWinData();
	}
	
	/**
	 * Has the same Java name as the method above but different parameters; JAX-RS routes by path,
	 * so the overload only matters to Java callers.
	 */
	@GET
	@Path("/getScenarioList")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<String> getTimeSlotList(@QueryParam("hostName") String hostName, @QueryParam("controllerName") String controllerName){
		return (new TimeSlotWinData()).getScenarioListByHostAndControllerName(hostName, controllerName);
	}
	
	@POST
	@Path("/save")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.TEXT_PLAIN)
	public String save(TestTimeSlot testTimeSlot) {
		// If the body maps to null, toString throws here before any validation runs.
		Log.debugLogAlways(className, "In method save ", "--", "testTimeSlot = = = ", testTimeSlot.toString());
		// Validation writes its reasons into this buffer, and that text becomes the response body
		// whenever the check fails.
		StringBuffer error = new StringBuffer();
    if( !(new Validation()).isValidTestTimeSlot(testTimeSlot, error) ){
      return error.toString();
    }
		return (new SaveTimeSlot()).addTimeSlot(testTimeSlot);
	}
	
	@GET
	@Path("/controllerList")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<String> getControllerList(@QueryParam("hostName") String hostName){
		return (new ControllerInfo()).getControllerList(hostName);
	}
	
	@POST
	@Path("/edit")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.TEXT_PLAIN)
	public String editTimeSlot(TestTimeSlot testTimeSlot) {
		// Unlike save, edit and delete pass the slot straight to SaveTimeSlot without a Validation
		// check.
		Log.debugLogAlways(className, "In method editTimeSlot ", "--", "testTimeSlot = = = ", testTimeSlot.toString());
		return (new SaveTimeSlot()).editTimeSlot(testTimeSlot);
	}
	
	@POST
	@Path("/delete")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.TEXT_PLAIN)
	public String deleteTimeSlot(TestTimeSlot testTimeSlot) {
		Log.debugLogAlways(className, "In method deleteTimeSlot ", "--", "testTimeSlot = = = ", testTimeSlot.toString());
		return (new SaveTimeSlot()).deleteTimeSlot(testTimeSlot);
	}
	
	@GET
	@Path("/getHostTimeSlot")
	@Produces(MediaType.APPLICATION_JSON)
	public TimeSlotWinDTO getHostTimeSlot(@QueryParam("hostName") String hostName){
		return (new TimeSlotWinData()).getHostData(hostName);
	}
	
	// Not implemented, always returns null
	@GET
	@Path("/checkAuthentication")
	@Produces(MediaType.TEXT_PLAIN)
	public String isAutherized(@QueryParam("userName") String userName, @QueryParam("scenarioName") String scenarioName){
		
		return null;
	}
	
}
