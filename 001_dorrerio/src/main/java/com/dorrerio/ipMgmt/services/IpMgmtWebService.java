/*
 * Exposes IP address management over HTTP as a JAX-RS resource, handing each request to a new
 * IpMgmtUtils and returning its JSON result. Input arrives in one of three forms: a serverOrClient
 * query parameter, a JSON body bound to IpMgmtDTO, or a data query parameter holding either a JSON
 * object or pipe-separated values. The delete and set-properties endpoints parse data with
 * json-simple and, if anything fails, return an empty JSONObject instead of an error. Connectivity
 * checks and gateway configuration take no input.
 */
package com.dorrerio.ipMgmt.services;

import com.dorrerio.ipMgmt.dto.IpMgmtDTO;
import com.dorrerio.ipMgmt.utils.IpMgmtUtils;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@Path("/IpMgmtWebServices")
public class IpMgmtWebService 
{

    @Context private UriInfo info;
 
    @GET
    @Path("/getIpData")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject getIpData()
    {
       // Passed through unchecked; when the parameter is absent this is null.
       String serverOrClient = info.getQueryParameters().getFirst("serverOrClient");
       return new IpMgmtUtils().getIpData(serverOrClient);
       
        
    }
    
    @POST
    @Path("/addIpData")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject addIpData(IpMgmtDTO ipMgmtDtoObject)
    {
       JSONObject response = new IpMgmtUtils().addIpData(ipMgmtDtoObject);
       System.out.println("ipm++++++++++++"+response);
       return response;
    }

    @POST
    @Path("/autoFillIpData")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject autoFillIpData(IpMgmtDTO ipMgmtDtoObject)
    {
       return new IpMgmtUtils().autoFillIpData(ipMgmtDtoObject);
    } 



    @GET
    @Path("/deleteIpData")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject deleteIpDetails()
    {
      JSONObject response = new JSONObject();
      try
      {
        String jsonString = info.getQueryParameters().getFirst("data");
        JSONParser parser = new JSONParser();
        // The cast requires a JSON object; a JSON array or malformed text throws here and is
        // caught below.
        JSONObject obj = (JSONObject) parser.parse(jsonString);
        response = new IpMgmtUtils().deleteIpData(obj);
      }
      catch(Exception e)
      {
        e.printStackTrace();   
      }
      // Still the empty object from above if parsing or deletion failed.
      return response;
    }

    
    @GET
    @Path("/getIpProperties")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject getIpProperties()
    {
      IpMgmtUtils obj =new IpMgmtUtils();
      System.out.println("ipmp---------------"+info.getQueryParameters().getFirst("data"));
      // The pipe is escaped because split takes a regex, so "a|b|c" becomes three elements;
      // without a data parameter split is called on null and the exception is not caught.
      return obj.getIpProperties(info.getQueryParameters().getFirst("data").split("\\|"));   
    }
    
    @GET
    @Path("/setIpProperties")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject setIpProperties()
    {
      JSONObject response = new JSONObject();
      try
      {
        String jsonString = info.getQueryParameters().getFirst("data");
        JSONParser parser = new JSONParser();
        JSONObject obj = (JSONObject) parser.parse(jsonString);
        // The same parse-then-delegate sequence as deleteIpDetails, with the same empty-object
        // result on failure.
        response = new IpMgmtUtils().setIpProperties(obj);
      }
      catch(Exception e)
      {
        e.printStackTrace();   
      }
      return response;
    }
    
    @GET
    @Path("/checkIpConnectivity")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject checkIpConnectivity()
    {
      JSONObject response = new IpMgmtUtils().checkIpConnectivity();
      return response;
    }
    
    @GET
    @Path("/getGatewayConfig")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject getGatewayConfig()
    {
      JSONObject response = new IpMgmtUtils().getGatewayConfig();
      return response;
    }

    @GET
    @Path("/getInterfaceList")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JSONArray getInterfaceList()
    {
      // Null when the parameter is absent; the list is chosen by IpMgmtUtils from this value.
      String serverOrClient = info.getQueryParameters().getFirst("serverOrClient");
      
      JSONArray arrResponse = new IpMgmtUtils().getInterfaceList(serverOrClient);
      return arrResponse;
    }
}
