package com.dorrerio.productui.commons.services;

import com.dorrerio.productui.commons.dto.HealthChkMonDTO;
import com.dorrerio.productui.commons.utils.HealthChkMonInfo;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import pac1.Bean.Log;

/**
 * Full path is /productSummary/healthChkMon.
 */
@Path("/healthChkMon")
public class HealthChkMonService 
{
	private final String className = "HealthChkMonService";
  /**
   * The method is used to save health server information to json file. 
   * 
   * @param healthChkMonDTO
   * @return status message
   */
	@POST
	@Path("/saveServerInfo")
	@Produces("application/json")
	@Consumes("application/json")
	public String saveServerInfo(HealthChkMonDTO healthChkMonDTO)
	{
    try
    {
      Log.debugLogAlways(className, "getServerInfo", "", "", "method called.");
      HealthChkMonInfo healthChkObj = new HealthChkMonInfo();
      healthChkObj.saveHealthChkMonInfo(healthChkMonDTO);
      // The null check runs after the save, so a null body is still passed to
      // saveHealthChkMonInfo. Write errors are caught inside that method, so the reply only shows
      // whether the body was null.
      if(healthChkMonDTO == null)
        return "Error in saving data.";
      else
        return "Data Saved Successfully.";
      
    }catch(Exception e)
    {
      Log.debugLogAlways(className, "saveServerInfo", "", "", "Exception - " + e);
      return "Error in saving data.";
    }
	}
  
  /**
   * The method is used to get health server information from the json file.
   * 
   * @return result(health server information) 
   */
  @GET
	@Path("/getServerInfo")
	@Produces("application/json")
	public HealthChkMonDTO getServerInfo()
  {

    try
    {
      HealthChkMonInfo healthChkObj = new HealthChkMonInfo();
      HealthChkMonDTO result = healthChkObj.getHealthChkMonInfo();
       return result;
    }catch(Exception e)
    {
      // Any failure returns null, which JAX-RS sends as an empty response.
      return null;
    }
	}	
}
