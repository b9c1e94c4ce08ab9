/*
 * Exposes generator management over HTTP as a JAX-RS resource, with most endpoints delegating to a
 * new GeneratorUtility or NetCloudUtils per request. Lists, edits, adds and deletes generator
 * records, stops tests on one or all generators, and reports online, offline and running generator
 * data for a test run. Most GET handlers read a testRunNum query parameter from the injected
 * UriInfo. The offline-info endpoint first checks a lock shared through ProductServiceThread and
 * returns a placeholder instead of querying when another process holds it.
 */
package com.dorrerio.generator.services;

import com.dorrerio.generator.dto.GeneratorInfo;
import com.dorrerio.generator.main.GeneratorUtility;
import com.dorrerio.generator.main.NetCloudUtils;
import com.dorrerio.productui.summary.main.ProductServiceThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import pac1.Bean.CavLogger;

@Path("/GeneratorWebService")
public class GeneratorWebService 
{
	/**
	 * Injected by the JAX-RS runtime and used only to read query parameters such as testRunNum and
	 * genName.
	 */
	@Context private UriInfo info;
	
	@GET
	@Path("/getGenData")
	@Produces("application/json")
	public ArrayList<GeneratorInfo> getGenInfo()
	{
		System.out.println("GeneratorWebService Called..........");
		// A new utility is created on every call, so no generator state is kept in this resource
		// between requests.
		GeneratorUtility g=new GeneratorUtility();
	        return g.getGeneratorInfo();
	 
    }
	@GET
	@Path("/getGenStatusInfo")
	@Produces("application/json")
	public String statusInfo()
	{
		// Fixed text; no status is looked up.
		String str = "status info";
	return str;
	
	}
	
	@POST
	@Path("/editGenData")
	@Produces("application/json")
	public String editGenData(GeneratorInfo genInfo) throws IOException
	{
		GeneratorUtility g=new GeneratorUtility();
	    g.editGeneratorData(genInfo);
		// "success" is returned whenever editGeneratorData returns normally; an IOException
		// propagates to the container instead.
		return "success";
    }
	
	@POST
	@Path("/addGenData")
	@Produces("application/json")
	public String addGenData(GeneratorInfo genInfo) throws IOException
	{
		GeneratorUtility g=new GeneratorUtility();
	    g.addGeneratorData(genInfo);
		return "success";

    }
	@POST
	@Path("/deleteGenData")
	@Produces("application/json")
	public String deleteGenData(ArrayList<GeneratorInfo> generatorInfoList)
	{
		GeneratorUtility g=new GeneratorUtility();
	    g.deleteGenData(generatorInfoList);
		return "success";

    }

	@GET
	@Path("/getNetCloudOnlineInfo")
	@Consumes({MediaType.APPLICATION_JSON})
	public ArrayList<GeneratorInfo> getNetCloudOnlineInfo()
	 {
		// An absent testRunNum becomes -1, and ?testRunNum=1234 becomes 1234; a non-numeric value
		// makes Integer.parseInt throw NumberFormatException, which is not caught here.
		int testRunNum = info.getQueryParameters().getFirst("testRunNum")==null?-1:Integer.parseInt(info.getQueryParameters().getFirst("testRunNum"));
		GeneratorUtility g=new GeneratorUtility();
	    return g.getNetCloudOnlineInfo(testRunNum);

    }
	
	@GET
	@Path("/getstopGenInfo")
	@Consumes("application/json")
	public String stopGenInfo()
	{
		int testRunNum = info.getQueryParameters().getFirst("testRunNum")==null?-1:Integer.parseInt(info.getQueryParameters().getFirst("testRunNum"));
		// A missing genName is passed on as an empty string rather than null.
		String genName = info.getQueryParameters().getFirst("genName")==null?"":info.getQueryParameters().getFirst("genName");
		return new GeneratorUtility().stopTest(testRunNum, genName);
	}
	
	@GET
	@Path("/getDropDownData")
	@Consumes({MediaType.APPLICATION_JSON})
	public Vector getDropDownData()
	 {
		return new GeneratorUtility().getDropDownData();
	 } 
	
	@GET
	@Path("/getNetCloudOfflineInfo")
	@Consumes({MediaType.APPLICATION_JSON})
	public ArrayList<GeneratorInfo> getNetCloudOfflineInfo()
	 {
		int testRunNum = info.getQueryParameters().getFirst("testRunNum")==null?-1:Integer.parseInt(info.getQueryParameters().getFirst("testRunNum"));

		CavLogger.log(20000, "GeneratorWebService", "getNetCloudOfflineInfo", "Inside getNetCloudOfflineInfo Method ..");
		// Only checks whether the lock is held right now; this method neither acquires nor
		// releases it.
		if(ProductServiceThread.netcloudUtilLock.isLocked() )
		{
			CavLogger.log(20000, "GeneratorWebService", "getNetCloudOfflineInfo", "Another Process is already running...");
			ArrayList<GeneratorInfo> generatorInfo=new ArrayList<GeneratorInfo>();			
			GeneratorInfo ob=new GeneratorInfo();
			// The caller gets a one-element list whose only set field is status code "202", with
			// every other field at its GeneratorInfo default.
			ob.setStatusCode("202");
			generatorInfo.add(ob);
			return generatorInfo;
		}
		NetCloudUtils obj=new NetCloudUtils();
		// The int is turned back into text, so an absent parameter reaches NetCloudUtils as "-1".
		return obj.getUpdatedRunningGenInfo(testRunNum+"");
		
	 }
	@GET
	@Path("/getstopAllGenInfo")
	@Consumes("application/json")
	public String stopAllGenInfo()
	{
		int testRunNum = info.getQueryParameters().getFirst("testRunNum")==null?-1:Integer.parseInt(info.getQueryParameters().getFirst("testRunNum"));
		return new GeneratorUtility().stopTestInAllGen(testRunNum);
	}
	
	@GET
	@Path("/getGeneratorRunningInfo")
	@Consumes({MediaType.APPLICATION_JSON})
	public ArrayList<GeneratorInfo> getGeneratorRunningInfo()
	 {
		try
		{
			System.out.println("Getting Running Generator Information");
			// Unlike the parsed variants, concatenating with "" turns an absent parameter into the
			// text "null" rather than -1.
			String testRun=info.getQueryParameters().getFirst("testRunNum")+"";
			NetCloudUtils obj=new NetCloudUtils();		
			return obj.getUpdatedRunningGenInfo(testRun);

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	 }
	
	@GET
	@Path("/getGeneratorTestStatus")
	@Consumes({MediaType.APPLICATION_JSON})
	public String getGeneratorTestStatus()
	 {
		try
		{
			System.out.println("Getting getGeneratorTestStatus... ");
			String testRun=info.getQueryParameters().getFirst("testRunNum")+"";
			NetCloudUtils obj=new NetCloudUtils();		
			return obj.getTestStatusOnServer(testRun);

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	 }
	@GET
	@Path("/testOldNetcloudAPI")
	@Consumes({MediaType.APPLICATION_JSON})
	public ArrayList<GeneratorInfo> testOldNetcloudAPI()
	 {
		int testRunNum = info.getQueryParameters().getFirst("testRunNum")==null?-1:Integer.parseInt(info.getQueryParameters().getFirst("testRunNum"));
	    // Reaches offline data through GeneratorUtility.getNetCloudOfflineInfo instead of
	    // NetCloudUtils and skips the lock check used by getNetCloudOfflineInfo above.
	    return new GeneratorUtility().getNetCloudOfflineInfo(testRunNum);

    }
}
