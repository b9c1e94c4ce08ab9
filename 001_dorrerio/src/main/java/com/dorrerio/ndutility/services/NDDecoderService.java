/*
 * Serves a GET request that splits a packed 64-bit flow path number into data center, instance,
 * timestamp and counter ids and a formatted date, and returns them as a JSON map. Query parameters
 * carry the flow path, a seconds offset and a begin-end bit range for each field. A fresh
 * NDDecoderTestUtility is used per request, and its getters are read only after getDecodedValues
 * has run.
 */
package com.dorrerio.ndutility.services;

import com.dorrerio.ndutility.utils.NDDecoderTestUtility;

import java.util.HashMap;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import pac1.Bean.Log;

@Path("/decoderService")
public class NDDecoderService 
{
  @Context
	private UriInfo uriInfo;
  
  private final String className = "NDDecoderService";
	
  @GET
  @Path("/generateData")
  @Produces("application/json")
  public HashMap<String, Object> getDecodedData()
  {
    try
    {
      Log.debugLog(className, "getDecodedData", "", "", "Method Called. ");
      
      HashMap<String, Object> hshmDecoderData = new HashMap<String, Object>();
        
      // Each range is expected as two integers joined by a hyphen, such as 54-63. A missing
      // parameter arrives as null and makes decoding fail inside the utility, which logs it and
      // leaves the ids at 0 and the date null.
      String dataCenterId = uriInfo.getQueryParameters().getFirst("dataCenterId");
      String instanceId = uriInfo.getQueryParameters().getFirst("instanceId");
      String timeStampId = uriInfo.getQueryParameters().getFirst("timeStampId");
      String counterId = uriInfo.getQueryParameters().getFirst("counterId");
      String flowPath = uriInfo.getQueryParameters().getFirst("flowPath");
      String cavEpochDiffValue = uriInfo.getQueryParameters().getFirst("cavEpochDiffValue");
      
      NDDecoderTestUtility testUtilityInst = new NDDecoderTestUtility();
      testUtilityInst.getDecodedValues(dataCenterId, instanceId, timeStampId, counterId, flowPath, cavEpochDiffValue);
      
      hshmDecoderData.put("datacenterId", testUtilityInst.getDatacenterId());
      hshmDecoderData.put("instanceId", testUtilityInst.getInstanceId());
      hshmDecoderData.put("timeStampId", testUtilityInst.getTimestampId());
      hshmDecoderData.put("counterId", testUtilityInst.getCounterId());
      hshmDecoderData.put("currentDateTime", testUtilityInst.getCurrentDateTime());
      
      Log.debugLog(className, "getDecodedData", "", "", "Data to be sent in json- " + hshmDecoderData);
      
      return hshmDecoderData;
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getDecoderData", "", "", "Exception - " + e);
      return null;
    }
  }
}
