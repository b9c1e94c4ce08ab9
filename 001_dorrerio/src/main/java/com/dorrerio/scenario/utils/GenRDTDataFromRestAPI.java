/*
 * Fetches a JSON array from a REST URL with HTTP Basic authentication and returns it as a list of
 * maps. The constructor stores the user name, key and URL, and getRDTDeviceData combines them on
 * each call. A new JAX-RS client is built for every request.
 */
package com.dorrerio.scenario.utils;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.codec.binary.Base64;

public class GenRDTDataFromRestAPI {
	
	private String userName = "";
	private String authKey = "";
	private String url = "";
	public GenRDTDataFromRestAPI(String userName, String authKey, String url) {
		super();
		this.userName = userName;
		this.authKey = authKey;
		this.url = url;
	}
	
  public List<HashMap<String, Object>> getRDTDeviceData()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      Response clientResponse = null;
      List<HashMap<String, Object>> r = null;
      String user = userName + ":" + authKey;
      // Encodes "userName:authKey" in Base64 for the Basic header, using the platform default
      // charset from getBytes.
      String encoded = new String(Base64.encodeBase64(user.getBytes()));
      
      // default certificate and host name checks apply
      Client client = ClientBuilder.newBuilder().build();
      WebTarget webTarget = client.target(url);
      Invocation.Builder builder = webTarget.request().accept(MediaType.APPLICATION_JSON).header("Authorization", "Basic " + encoded);
      clientResponse = builder.get(Response.class);
      
      // A non-200 status is only reported and the body is still read. If the body cannot be read
      // as a List, the exception is printed and null is returned.
      if (clientResponse.getStatus() != 200) {
        System.err.println("Unable to connect to the server");
      }
      r = clientResponse.readEntity(List.class); 
      
      long timeDiff = System.currentTimeMillis() - startTime;
      
    
      System.out.println("getting data from browser stack | time taken diff = " + timeDiff);
      return r;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
	public static void main(String[] args) {

  }
	
	
}
