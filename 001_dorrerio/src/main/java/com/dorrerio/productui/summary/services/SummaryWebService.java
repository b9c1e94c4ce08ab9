/*
 * Serves the product UI summary page as a JAX-RS resource rooted at /SummaryWebService. Endpoints
 * take their inputs from query parameters or JSON request bodies and answer in one of three ways:
 * by picking a data object out of the shared handler list in CavProductStartup by its class name,
 * by delegating to helpers such as TestRunDetails, TestRunInfo, VirtualUserTrace and SyncPoint, or
 * by running server commands through CmdExec and splitting their output with
 * rptUtilsBean.getRecFlds. The instance field activeUserName and the static serialNumber cache
 * carry state between calls, and the cctx header can override user names and product keys. Many
 * endpoints catch every exception and return a fallback such as "{}", "[]", "false" or null
 * instead of an error status.
 */
package com.dorrerio.productui.summary.services;

import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.commons.utils.SPSAMLUtils;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.productui.summary.dto.BuildInfoDTO;
import com.dorrerio.productui.summary.dto.CPUUtilizationDTO;
import com.dorrerio.productui.summary.dto.DiskSpaceDTO;
import com.dorrerio.productui.summary.dto.HeapMemoryDataDTO;
import com.dorrerio.productui.summary.dto.TestRunDetailsDTO;
import com.dorrerio.productui.summary.dto.TestRuninfoDataDTO;
import com.dorrerio.productui.summary.main.BuildInfo;
import com.dorrerio.productui.summary.main.CPUUtilization;
import com.dorrerio.productui.summary.main.CavProductStartup;
import com.dorrerio.productui.summary.main.IPStringConstants;
import com.dorrerio.productui.summary.main.PDReportGen;
import com.dorrerio.productui.summary.main.ProductSummaryPageDataHandler;
import com.dorrerio.productui.summary.main.ProjectSubProjectScenarioData;
import com.dorrerio.productui.summary.main.SyncPoint;
import com.dorrerio.productui.summary.main.TestRunDetails;
import com.dorrerio.productui.summary.main.TestRunExecution;
import com.dorrerio.productui.summary.main.TestRunInfo;
import com.dorrerio.productui.summary.main.VirtualUserTrace;
import com.dorrerio.productui.summary.utils.CommonUtils;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.Excel;
import pac1.Bean.FileBean;
import pac1.Bean.GenerateEncryptionKeys;
import pac1.Bean.Log;
import pac1.Bean.PDF;
import pac1.Bean.SAASConfig;
import pac1.Bean.SAASUtil;
import pac1.Bean.Scenario;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.TestRunDataType;
import pac1.Bean.UserAdmin;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

/**
 * All endpoints resolve below this path; the injected context fields below are read by most
 * methods to fetch query parameters and headers.
 */
@Path("/SummaryWebService")
public class SummaryWebService{
	/**
	 * Injected request URI; nearly every endpoint pulls its inputs through
	 * info.getQueryParameters().getFirst, which yields null for an absent parameter.
	 */
	@Context private UriInfo info;
	/**
	 * Read only by getUserNameFrmCctx and getProductKeyFrmCctx to look for the cctx header.
	 */
	@Context private HttpHeaders httpHeaders;
	@Context private Request request;
	/**
	 * Written by deleteScenOrProfile and read first by getScenarioProfileList, so once set it
	 * takes priority over the sessLoginName query parameter.
	 */
	private String activeUserName = null;
	
	/**
	 * Passed as the class label to every ProductLogger and Log call in this resource.
	 */
	String className = "SummaryWebService";

	//Constants defined for LDAP operations
	private static final int LDAP_HOST_NAME = 0;
	/**
	 * These values are line positions, counted from zero, in the output of the LDAP show command
	 * that getLDAPData parses: host, domain, bind DN, bind password.
	 */
	private static final int LDAP_DOMAIN_NAME = 1;
	private static final int LDAP_BIND_DN = 2;
	private static final int LDAP_BIND_PWD = 3;

	/**
	 * Static cache for the server serial number: getProductName fills it on the first call where
	 * it is null, and every later call on any instance reuses it.
	 */
	private static String serialNumber = null;

	/**
	 * Returns disk usage series from the CPUUtilization handler, optionally trimmed to samples
	 * newer than the timeStamp query parameter; "[]" when no such handler exists or anything
	 * throws.
	 */
	@GET
	@Path("/getDiskUsageDTO")
	@Compress
	public String getDiskUsageDTO() {
		try {
			ProductLogger.log(ProductLogger.DEBUG, className, "getDiskUsageDTO", "method called.");
			ProductSummaryPageDataHandler productSummaryPageDataHandler=CavProductStartup.productSummaryPageDataHandler;
			// Walks the shared handler list from the startup class and stops at the first entry
			// whose getClassName() matches; later entries are never examined.
			for(int j=0;j<productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size();j++){
				if(productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getClassName()=="CPUUtilization"){
					CPUUtilization tempCpuUtilization = ((CPUUtilization) productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j));
					String timeStamp = info.getQueryParameters().getFirst("timeStamp");
					// Without a timeStamp the whole stored object is returned; with one, only the
					// newer samples are copied out.
					if (timeStamp != null){
						JSONArray jsonArr = (JSONArray)tempCpuUtilization.getDiskUsageDTO().getJsonObject().get("freeMemory");

						JSONObject diskUsage = new JSONObject();
						diskUsage.put("freeMemory" , new JSONArray());
						diskUsage.put("availMemory" , new JSONArray());
						// Keeps each freeMemory sample whose first element, a time value, is
						// strictly greater than timeStamp, and copies the availMemory entry at the
						// same index so both arrays stay aligned; e.g. times 100, 200, 300 with
						// timeStamp 200 keep only index 2 in both.
						for (int i = 0; i < jsonArr.size(); i++) {
							JSONArray tempArr = (JSONArray)jsonArr.get(i);
							// Both sides go through Long.parseLong, so a non-numeric timeStamp
							// throws and the catch returns "[]".
							if (Long.parseLong(tempArr.get(0)+"") > Long.parseLong(timeStamp)) {
								((JSONArray)diskUsage.get("freeMemory")).add(jsonArr.get(i));
								((JSONArray)diskUsage.get("availMemory")).add(((JSONArray)tempCpuUtilization.getDiskUsageDTO().getJsonObject().get("availMemory")).get(i));
							}
						}
						return diskUsage.toString();
					} else {
						return tempCpuUtilization.getDiskUsageDTO().getJsonObject().toString();
					}
				}	
			}
			// Reached only when no handler in the list reports the CPUUtilization class name.
			return "[]";
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getDiskUsageDTO", "method called.");
			return "[]";
		}
	}

	/**
	 * Returns CPU utilization series from the CPUUtilization handler's DTO; with a timeStamp
	 * parameter it returns only samples taken after the sample whose time equals that value.
	 */
	@GET
	@Path("/getCPUUtilization")
	@Compress
	public String getCPUUtilization() {
		try {
			ProductLogger.log(ProductLogger.DEBUG, className, "getCPUUtilization", "method called.");
			ProductSummaryPageDataHandler productSummaryPageDataHandler=CavProductStartup.productSummaryPageDataHandler;
			String timeStamp = info.getQueryParameters().getFirst("timeStamp");
			for(int j=0;j<productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size();j++){
				if(productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getClassName()=="CPUUtilization"){
					CPUUtilizationDTO tempCpuUtilizationDTO = (CPUUtilizationDTO)productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getDTO();
					if (timeStamp != null){
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("timeStamp" , new JSONArray());
						jsonObj.put("user" , new JSONArray());
						jsonObj.put("system" , new JSONArray());
						jsonObj.put("io" , new JSONArray());	
						jsonObj.put("loadavrage" , new JSONArray());		

						// All parallel series live in the first object of the DTO's JSON array and
						// share the index of the timeStamp array.
						JSONArray timeArray = (JSONArray)((JSONObject)tempCpuUtilizationDTO.getJsonArray().get(0)).get("timeStamp");
						Boolean okayToExec = false;
						// okayToExec flips on at the sample that matches timeStamp, which is
						// itself skipped, and every later index is copied; e.g. times 10, 20, 30
						// with timeStamp "20" copy only index 2, and if no time matches all five
						// arrays stay empty.
						for (int i = 0; i < timeArray.size(); i++) {
							// The match is case-insensitive on the trimmed parameter and compares
							// against each time value's string form.
							if (timeArray.get(i).toString().equalsIgnoreCase(timeStamp.trim()) || okayToExec) {
								if (!okayToExec) {
									okayToExec = true;
								} else {
									((JSONArray)jsonObj.get("timeStamp")).add((timeArray.get(i)));
									((JSONArray)jsonObj.get("user")).add((((JSONArray)((JSONObject)tempCpuUtilizationDTO.getJsonArray().get(0)).get("user")).get(i)));
									((JSONArray)jsonObj.get("system")).add((((JSONArray)((JSONObject)tempCpuUtilizationDTO.getJsonArray().get(0)).get("system")).get(i)));
									((JSONArray)jsonObj.get("io")).add((((JSONArray)((JSONObject)tempCpuUtilizationDTO.getJsonArray().get(0)).get("io")).get(i)));
									((JSONArray)jsonObj.get("loadavrage")).add((((JSONArray)((JSONObject)tempCpuUtilizationDTO.getJsonArray().get(0)).get("loadavrage")).get(i)));
								}
							}
						}
						// samplecount is copied unchanged from the source, so it still reflects
						// the full series rather than the trimmed one.
						jsonObj.put("samplecount", ((JSONObject)tempCpuUtilizationDTO.getJsonArray().get(0)).get("samplecount"));

						// Wrapped in a one-element array so the trimmed reply has the same shape
						// as the untrimmed getJsonArray() reply.
						JSONArray jsonArr = new JSONArray();
						jsonArr.add(jsonObj);

						return jsonArr.toString();
					} else {
						return tempCpuUtilizationDTO.getJsonArray().toString();
					}
				}	
			}
			// Unlike the disk usage endpoint, a missing handler or an exception yields null here.
			return null;
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getCPUUtilization", "method called.");
			return null;
		}
	}

	/**
	 * Reports six UI refresh intervals from the product config, each defaulting to "3000" when its
	 * key is absent.
	 */
	@GET
	@Produces("application/json")
	@Path("/getRefreshIntervalTime")
	@Compress
	public String getRefreshIntervalTime() {
		String testRun=ProductConfig.getIntValue("productUI.TestRunSummaryRefreshInterval","3000");
		String alertRun=ProductConfig.getIntValue("productUI.AlertRefreshInterval","3000");
		String cpuRun=ProductConfig.getIntValue("productUI.CPURefreshInterval","3000");
		String HeapM=ProductConfig.getIntValue("productUI.HeapMemoryRefreshInterval","3000");
		String OverallM=ProductConfig.getIntValue("productUI.OverAllMemoryRefreshInterval","3000");
		String diskSpaceM=ProductConfig.getIntValue("productUI.DiskSpaceRefreshInterval","3000");
		// Every interval is emitted as a JSON string, not a number, so the client must convert
		// them.
		return "{\"testRunRefreshInterval\":\""+testRun+"\", \"alertRefreshInterval\":\""+alertRun+"\", \"cpuRefreshInterval\":\""+cpuRun+"\", \"heapMemoryRefreshInterval\":\""+HeapM+"\", \"overAllMemoryRefreshInterval\":\""+OverallM+"\" , \"diskSpaceRefreshInterval\":\""+diskSpaceM+"\"}";
	}
	/**
	 * Appends new refresh interval settings to the UI Config.ini; this returns nothing to the
	 * caller and any failure is only printed.
	 */
	@GET
	@Produces("application/json")
	@Path("/updateConfigRefreshIntervalTime")
	@Compress
	public void updateConfigRefreshIntervalTime(){
		try{
			String testRunRefreshInterval=info.getQueryParameters().getFirst("testRunRefreshInterval");
			String alertRefreshInterval=info.getQueryParameters().getFirst("alertRefreshInterval");
			String cpuRefreshInterval=info.getQueryParameters().getFirst("cpuRefreshInterval");
			String heapMemoryRefreshInterval=info.getQueryParameters().getFirst("heapMemoryRefreshInterval");
			String overAllMemoryRefreshInterval=info.getQueryParameters().getFirst("overAllMemoryRefreshInterval");
			String diskSpaceRefreshInterval=info.getQueryParameters().getFirst("diskSpaceRefreshInterval");
			// Target file sits under the work path in the ProductUI config folder; FileReader
			// throws if it does not exist, which skips the write.
			String path=ProductConfig.getWorkPath()+"/webapps/ProductUI/config/"+"Config.ini";
			File file = new File(path);
			FileInputStream fis = null;
			BufferedReader reader = null;
			FileReader fr=null;
			String temp=null,str="";
			fr = new FileReader(file);
			reader= new BufferedReader(fr);
			// Existing lines are only echoed to standard output; nothing read here is kept or
			// compared.
			while((temp=reader.readLine())!=null){
				System.out.println(" === === =="+temp);	
			}
			// append the new values to the existing file
			FileWriter fstream1 = new FileWriter(file,true);
			BufferedWriter out1 = new BufferedWriter(fstream1);
			// A parameter missing from the query concatenates as the text "null" after the equals
			// sign.
			out1.write("productUI.TestRunSummaryRefreshInterval =" + testRunRefreshInterval);
			out1.newLine();
			out1.write("productUI.AlertRefreshInterval =" + alertRefreshInterval);
			out1.newLine();
			out1.write("productUI.CPURefreshInterval =" + cpuRefreshInterval);
			out1.newLine();
			out1.write("productUI.HeapMemoryRefreshInterval =" + heapMemoryRefreshInterval);
			out1.newLine();
			out1.write("productUI.OverAllMemoryRefreshInterval =" + overAllMemoryRefreshInterval);
			out1.newLine();
			out1.write("productUI.DiskSpaceRefreshInterval =" + diskSpaceRefreshInterval);
			out1.newLine();
			out1.flush();
			out1.close();
			fstream1.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the HeapMemory handler's DTO as a string, or null when no handler has that class
	 * name or anything throws.
	 */
	@GET
	@Path("/getHeapMemory")
	@Compress
	@Produces("application/json")
	public String getHeapMemory() {
		try {
		ProductLogger.log(ProductLogger.DEBUG, className, "getHeapMemory", "method called.");
		ProductSummaryPageDataHandler productSummaryPageDataHandler=CavProductStartup.productSummaryPageDataHandler;
		for(int j=0;j<productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size();j++){
			if(productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getClassName()=="HeapMemory"){
			 return ((HeapMemoryDataDTO)productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getDTO()).toString();
			}	
		}
		return null;
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getHeapMemory", "method called.");
			return null;
		}
	}
	
	/**
	 * Serializes the DTO of every registered handler, in list order, into one JSON array with
	 * Gson.
	 */
	@GET
	@Path("/getAllJSON")
	@Compress
	@Produces("application/json")
	public String getAllJson(){
		try {
			ProductLogger.log(ProductLogger.DEBUG, className, "getAllJson", "method called.");
			ArrayList dataTransferObjectArray=new ArrayList<>();
			ProductSummaryPageDataHandler productSummaryPageDataHandler=CavProductStartup.productSummaryPageDataHandler;
			// No filtering by class name here, so the array has one entry per handler, including
			// null entries if a handler returns a null DTO.
			for(int j=0;j<productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size();j++){
				dataTransferObjectArray.add(productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getDTO());
			}
			Gson gson=new Gson();
			return gson.toJson(dataTransferObjectArray);
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getAllJson", "method called.");
			return null;
		}
	}
	
	/**
	 * Returns the dashboard layout file for the product type passed in productType;
	 * "default.layout" when the type is absent or not one of the listed codes.
	 */
	@GET
	@Path("/getLayoutJSON")
	@Compress
	@Produces("application/json")
	public String getLayoutJSON(){
		String jsonFileName = "default.layout";
		try{
			String productType = info.getQueryParameters().getFirst("productType");

			// The checks test disjoint codes, so at most one of them replaces the default file
			// name.
			if(productType != null && (productType.equals("NDE") || productType.equals("ND")))
				jsonFileName = "default_nde.layout";
			if(productType != null && (productType.equals("NO") || productType.equals("NF"))) 
				jsonFileName = "default_no.layout";
			if(productType != null && productType.equals("NV")) 
				jsonFileName = "default_nv.layout";
			if(productType != null && productType.equals("NCH")) 
				jsonFileName = "default_nch.layout";
			if (productType != null && productType.equals("NC"))
				jsonFileName = "default_nc.layout";

			// The layout is read from the work path's ProductUI layouts folder; a missing file
			// lands in the catch and the method returns "{}".
			String path=Config.getWorkPath()+ "/webapps/ProductUI/layouts/"+jsonFileName;
			FileInputStream fis= new FileInputStream(path);
			// The buffer is sized from available(), which for a local file is normally the
			// remaining length, and one read fills it.
			byte[] buf = new byte[fis.available()];
			fis.read(buf);
			return new String(buf);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "{}";
	}	
	
	/**
	 * Returns build information after asking the BuildInfo handler to refresh it, or "{}" if there
	 * is no such handler or an error occurs.
	 */
	@GET
	@Path("/getBuildJsonData")
	@Compress
	@Produces("application/json")
	public String getBuildJsonData() {
		try {
			ProductSummaryPageDataHandler productSummaryPageDataHandler=CavProductStartup.productSummaryPageDataHandler;
			for(int j=0;j<productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size();j++){
				if(productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getClassName()=="BuildInfo"){
					// updateDTO must run before getDTO so the reply reflects current build details
					// rather than the values captured at startup.
					productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).updateDTO();
		 			return ((BuildInfoDTO)productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getDTO()).toString();
				}
			}
			return "{}";
		}catch (Exception e){
			e.printStackTrace();
		}
		return "{}";
	}
	
	/**
	 * Returns the release note text of the installed patch, one line per input line.
	 */
	@GET
	@Path("/getReleaseNote")
	@Compress
	@Produces("application/json")
	public String getReleaseNote(){
		StringBuilder content = new StringBuilder();
		// The folder name embeds whatever BuildInfo.getPatchDetails returns, so the note is found
		// only if a folder for that exact patch exists.
		String filePath = Config.getWorkPath() + "/sys/patch_release/patch_"+BuildInfo.getPatchDetails()+"/Release_note";			
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String line;
			while ((line = br.readLine()) != null) {
				content.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException, including a missing file, returns a small JSON error object instead
			// of text.
			return "{\"error\": \"Failed to read release note\"}";
		}

		// On success the body is plain text with a newline after every line, even though the
		// endpoint is declared as JSON.
		return content.toString();
	}
	
	/**
	 * Returns the full test run list from a TestRunDetails built with mode byte 2, or null if it
	 * throws.
	 */
	@GET
	@Path("/getTestRunDetailsJsonData")
	@Compress
	@Produces("application/json")
	public ArrayList<TestRunDetailsDTO> getTestRunDetailsJsonData() {
		try {
			return new TestRunDetails((byte)2).getTestRunDetails();
		}catch (Exception e){
			return null;
			
		}
	}
	/**
	 * Returns the project, subproject and scenario tree visible to a user; the request body
	 * carries the per-test-run access map used for filtering.
	 */
	@POST
	@Path("/getProjectSubProjectScenarioList")
	@Compress
	@Produces("application/json")
	@Consumes("application/json")
	public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjectScenarioList(HashMap<String, HashMap<String, Integer>> accessTRMap) {
		try {
			String userName=info.getQueryParameters().getFirst("userName");
			
			//check if cctx is present or not
			userName = getUserNameFrmCctx(userName);
		    
			// With neither a parameter nor a header the fixed default account name is used.
			if(userName == null)
				userName = "dorrerio";

			// isWorkProfile defaults to false when absent; any value other than "true", ignoring
			// case, also gives false.
			boolean isWorkProfile = info.getQueryParameters().getFirst("isWorkProfile") != null ? Boolean.parseBoolean(info.getQueryParameters().getFirst("isWorkProfile")) : false;
			ProjectSubProjectScenarioData obj = new ProjectSubProjectScenarioData();
			
		    // The work profile branch builds the map from test logs and skips the access filter,
		    // so accessTRMap is ignored there.
		    if(isWorkProfile){
			   return obj.getProjectSubProjScenarioMapFrmTestLogs(userName);
		    }
		     
			return obj.filterProjectAndSubProject(obj.getProjectSubProjScenarioMap(userName), accessTRMap);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Serializes, with Gson, the test run info that TestRunInfo produces for the userName
	 * parameter; "{}" on any error.
	 */
	@GET
	@Path("/getDataForTestRun")
	@Compress
	@Produces("application/json")
	public String getDataForTestRun(){
		try {
			ProductSummaryPageDataHandler productSummaryPageDataHandler=CavProductStartup.productSummaryPageDataHandler;
			String userName=info.getQueryParameters().getFirst("userName");
			TestRunInfo testRunInfo = new TestRunInfo((byte)0);
			testRunInfo.initWithUser(userName);
			
			// Only this call's result is serialized.
			TestRuninfoDataDTO testRuninfoDataDTO = testRunInfo.initWithUser(userName);
			
			Gson gson = new Gson();
			String jsonData = gson.toJson(testRuninfoDataDTO);
			return jsonData;
		}catch (Exception e){
			e.printStackTrace();
		}
		return "{}";
	}
	
	/**
	 * Runs vmstat and returns two columns from its first data row.
	 */
	@GET
	@Produces("application/json")
	@Compress
	@Path("/getOverallMemory")
	public ArrayList getOverallMemory() {
		String args = "vmstat";
		CmdExec test = new CmdExec();
		ArrayList returnInfo = new ArrayList();
		Vector<String> result = test.getResultByCommand(args, "", 1, "netstorm", "root");
		String[] output = result.get(2).toString().trim().split("\\s+");
		returnInfo.add(output[3]);
		returnInfo.add(output[5]);
		return returnInfo;
	}
	/**
	 * Changes a user's password through a server command and returns "OK", a failure message, or
	 * "Error" if anything throws.
	 */
	@GET
	@Produces("application/json")
	@Compress
	@Path("/getChangePassword")
	public String getChangePassword() {
		try{
		String userName       = info.getQueryParameters().getFirst("userName");
		String oldPassword  = info.getQueryParameters().getFirst("oldPassword");
		String newPassword   = info.getQueryParameters().getFirst("newPassword");
		String strCmdName = "nsu_mod_user";
		CmdExec cE = new CmdExec();
		// Each user-supplied value goes through shellQuote, so a missing parameter is passed as
		// the quoted text null.
		String args = " -u " + shellQuote(userName);
		args += " -o " + shellQuote(oldPassword) + " -p " + shellQuote(newPassword);
		String flag = "OK";
		Vector<String> result = cE.getResultByCommand(strCmdName, args, 0, null, "root");
		String[][] output = rptUtilsBean.getRecFlds(result, "", "", "-");
		Log.errorLog(className, "In method getChangePassword ", "strError", "--", Arrays.toString(output));
		// The command reports failure by making its last output line start with ERROR; an empty
		// output counts as success.
		if ((result.size() > 0) && (((String) result.lastElement()).startsWith("ERROR")))
		{
			flag = "Invalid Username or Password";
		}

		return flag;
		}catch(Exception e){
			return "Error";
		}
	}
	
	/**
	 * Lists scenarios by running the scenario list command with the caller-supplied arguments,
	 * returning one map per scenario followed by a record count entry.
	 */
	@GET
	@Produces("application/json")
	@Path("/getScenarioList")
	@Compress
	public ArrayList getScenarioList(@QueryParam("strArgs") String strArgs)
	{
		String[][] records      = null;
		String strCmdName       = "nsu_show_scenarios";
		CmdExec cE              = new CmdExec();
		ArrayList returnInfo    = new ArrayList();

		HashMap temp;
		Vector<String> result = cE.getResultByCommand(strCmdName, strArgs, 0, "netstorm", null);
		String statusTemp = "";

		//fetch total records from command output
		statusTemp = result.get(result.size()-1).toString(); //total_records = 41 : 0
		result.removeElementAt(result.size()-1);
		// getRecFlds splits each output line on "-" and keeps fields 0 to 7, which line up by
		// index with recordKeys below.
		records = rptUtilsBean.getRecFlds(result, "", "0|1|2|3|4|5|6|7", "-");
				     //                   project	subproject   scenario     owner   	       group              permission     modB 	   scenario Type
		String[] recordKeys = {"project", "subproject",   "scenario",     "owner",	       "groupName",           "Permission",  "modificationTime", "scenType"};
		// Row 0 is skipped, so the scenario rows start at index 1; a record with more than eight
		// fields would index past recordKeys and throw.
		for (int i = 1; i < records.length; i++) {
			// get record
			temp = new HashMap();

			// store fields in record hash
			for (int j = 0; j < records[i].length; j++) {
				temp.put(recordKeys[j], records[i][j]);
			}

			// add record
			returnInfo.add(temp);
		}// end of for loop	

		//add total records field
		temp = new HashMap();
		// The count line is appended as the final list element, so clients must treat the last
		// entry differently from the scenario maps.
		temp.put("totRecords", statusTemp);
		returnInfo.add(temp);

		return returnInfo;
	}

	/**
	 * Lists scenario profiles in the active work profile of the resolved user.
	 */
	@GET
	@Produces("application/json")
	@Path("/getScenarioProfileList")
	@Compress
	public ArrayList getScenarioProfileList()
	{
		String[][] records      = null;
		String userName;
		
		// activeUserName, left by an earlier deleteScenOrProfile on this instance, wins over the
		// query parameter.
		if(activeUserName != null)
      userName = activeUserName;
    else
    userName = info.getQueryParameters().getFirst("sessLoginName") == null?"dorrerio":info.getQueryParameters().getFirst("sessLoginName");
		
		String strCmdName       = "nsu_show_scenarios_profile";
		// The default account maps to the admin directory; every other user uses a directory named
		// after themselves.
		String userSubDomainDir = (userName.equals("dorrerio") == true)?"admin":userName;
		String strArgs = " -w " + userSubDomainDir + "/" + TestAssetUtility.getActiveWorkProfile(userName);
		CmdExec cE              = new CmdExec();
		ArrayList returnInfo    = new ArrayList();

		HashMap temp;
		Vector<String> result = cE.getResultByCommand(strCmdName, strArgs, 0, "dorrerio", null); 
		records = rptUtilsBean.getRecFlds(result, "", "0|1|2|3|4|5|6|7", "-");
				     //                   workprofile   project	subproject   scenario     owner                   group               permission     modB 	
		String[] recordKeys = {"workprofile","project",   "subproject",   "scenario",     "owner",	      "groupName",           "Permission",  "modificationTime"};
		
		// No parsed rows at all returns an empty list rather than entering the loop.
		if(records.length == 0)
		{
		  return returnInfo;
		}
		
		// As with the scenario list, parsed row 0 is skipped and each later row becomes a map
		// keyed by recordKeys.
		int i = 1;
		for (; i < records.length; i++) {
			// get record
			temp = new HashMap();

			// store fields in record hash
			for (int j = 0; j < records[i].length; j++) {
				temp.put(recordKeys[j], records[i][j]);
			}

			// add record
			returnInfo.add(temp);
		}// end of for loop	

		return returnInfo;
	}
	
	/**
	 * Returns the DiskSpaceInfo handler's DTO as a string, or "{}" when no handler matches or
	 * anything throws.
	 */
	@GET
	@Path("/getDiskSpaceData")
	@Compress
	@Produces("application/json")
	public String getDiskSpaceData() {
		try {
			ProductSummaryPageDataHandler productSummaryPageDataHandler=CavProductStartup.productSummaryPageDataHandler;
			for(int j=0;j<productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size();j++){
				if(productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getClassName()=="DiskSpaceInfo"){
					return ((DiskSpaceDTO)productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(j).getDTO()).toString();
				}
			}
			return "{}";
		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		}
	}

	/**
	 * Filters test runs by the query criteria and then by the access map in the request body, in
	 * that order.
	 */
	@POST
	@Compress
	@Path("/getFilterTestRunDetailsData")
	@Produces("application/json")
	@Consumes("application/json")
	public ArrayList<TestRunDetailsDTO> getFilterTestRunDetailsData(HashMap<String, HashMap<String, Integer>> accessTRMap) {
		try {
			ArrayList<TestRunDetailsDTO> testRunArrayList = new ArrayList<TestRunDetailsDTO>();
		    String projName = info.getQueryParameters().getFirst("projName");
		    String subProjName = info.getQueryParameters().getFirst("subProjName");
		    String scenarioName = info.getQueryParameters().getFirst("scenarioName");
		    String status = info.getQueryParameters().getFirst("status");
		    String sKeyword = info.getQueryParameters().getFirst("sKeyword");
		    String duration = info.getQueryParameters().getFirst("duration");
		    String startedTime = info.getQueryParameters().getFirst("startedTime");
		    String sUser = info.getQueryParameters().getFirst("sUser");
		    String prodType=info.getQueryParameters().getFirst("prodType");
        
		    
		    // Each boolean flag is false when absent; note the query key read for the performance
		    // report flag is spelled isPerformancereport with a lower-case r.
		    boolean perUserFlag=info.getQueryParameters().getFirst("perUserFlag") == null? false: Boolean.parseBoolean(info.getQueryParameters().getFirst("perUserFlag"));
  		    boolean isPassFailCrit=info.getQueryParameters().getFirst("isPassFailCrit") == null? false: Boolean.parseBoolean(info.getQueryParameters().getFirst("isPassFailCrit"));
  		    boolean isPerformanceReport=info.getQueryParameters().getFirst("isPerformancereport") == null? false: Boolean.parseBoolean(info.getQueryParameters().getFirst("isPerformancereport"));
  		    boolean isTimeOffset = info.getQueryParameters().getFirst("isTimeOffset") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isTimeOffset"));
		       

            TestRunDetails testRun = new TestRunDetails((byte)2);
     
            // Criteria left out of the query arrive as null; TestRunDetails decides how a null
            // criterion is treated.
            testRunArrayList = testRun.getFilterTestRunData(projName, subProjName, scenarioName, status, sKeyword, duration, startedTime, sUser, perUserFlag, isPassFailCrit, isPerformanceReport, isTimeOffset, prodType);
            // The access filter runs on the already filtered list, so a run must pass both steps
            // to be returned.
            testRunArrayList = testRun.getAccesibleTestRun(accessTRMap, testRunArrayList);
			return testRunArrayList;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Returns the functional test run list from TestRunDetails, or null on any error.
	 */
	@POST
	@Compress
	@Path("/getFunctionalFilterTestRunData")
	@Produces("application/json")
	public ArrayList<TestRunDetailsDTO> getFunctionalFilterTestRunData() {
		try {
			
			TestRunDetails testRun = new TestRunDetails((byte)2);
     
			return testRun.getFunctionalTestRunData();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Stops the test run named by the tR parameter; any exception becomes false.
	 */
	@POST
	@Compress
	@Path("/stopTestRun")
	@Produces("application/json")
	public boolean stopTestRun() {
		try {
			String tR = info.getQueryParameters().getFirst("tR");
			return new TestRunDetails((byte)2).stopTestRun(tR);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes one test run for a user and reports "true" only when the delete call returns the
	 * string "0".
	 */
	@GET
	@Compress
	@Path("/getTestRunDataAfterDelete")
	@Produces("application/json")
	public String getTestRunDataAfterDelete() {
		try {
			String isSuccessful = "";
			String testRun = info.getQueryParameters().getFirst("testRun");
			String sUser = info.getQueryParameters().getFirst("sUser");

			if (new TestRunDetails((byte) 2).deleteTestRun(testRun, sUser)
					.equals("0")) {
				isSuccessful = "true";
			} else {
				isSuccessful = "false";
			}

			return isSuccessful;
		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
	}
	/**
	 * Locks and unlocks test runs in one call; the two parameters go through as given and nothing
	 * is returned.
	 */
	@GET
	@Compress
	@Path("/getTestRunDataLockUnLock")
	@Produces("application/json")
	public void getTestRunDataLockUnLock() {
		try {
			String arrLock = info.getQueryParameters().getFirst("arrLock");
			String arrUnLock = info.getQueryParameters().getFirst("arrUnLock");
			new TestRunDetails((byte) 2).lockUnlockTestRun(arrLock, arrUnLock);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exports a test run with the selected parts and returns the export's own result string, or
	 * "false" if it throws.
	 */
	@GET
	@Path("/getExportTestRun")
	@Produces("application/json")
	public String getExportTestRun() {
		try {
			String isSuccessful = "";
			String testRun = info.getQueryParameters().getFirst("testRun");
			String script = info.getQueryParameters().getFirst("script");
			String drilldown = info.getQueryParameters().getFirst("drilldown");
			String serverLog = info.getQueryParameters().getFirst("serverLog");
			String eventLog = info.getQueryParameters().getFirst("eventLog");
			String reqResponse = info.getQueryParameters().getFirst("reqResponse");
			String productName = info.getQueryParameters().getFirst("productName");
			String userName = info.getQueryParameters().getFirst("userName");

			isSuccessful=new TestRunDetails((byte) 2).exportTestRun(testRun, script, drilldown, serverLog, eventLog, reqResponse, productName, userName);
			return isSuccessful;
		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
	}

	/**
	 * Archives and unarchives test runs; the unarchive list is passed first and the archive list
	 * second.
	 */
	@GET
	@Compress
	@Path("/getTestRunDataArchiveUnArchive")
	@Produces("application/json")
	public void getTestRunDataArchiveUnArchive() {
		try {
			String strArchive = info.getQueryParameters().getFirst("strArchive");
			String strUnArchive = info.getQueryParameters().getFirst("strUnArchive");
			new TestRunDetails((byte) 2).archiveUnArchiveTestRun(strUnArchive, strArchive);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Answers the login handshake with a JSON string describing the user's role, server type,
	 * product name, work path, time zone and feature flags; "" on any error.
	 */
	@GET
	@Compress
	@Path("/authenticate")
	@Produces(MediaType.TEXT_PLAIN)
	public String authenticateUser(@QueryParam("queryString") String loginName)	{
		try	{
		  Boolean isSaasMode = TestRunDataType.isNDE_Continuous_Mode();
			UserAdmin userAdminObj = new UserAdmin();
			String role;
			// The literal admin login is given the admin role without a lookup; any other name
			// asks UserAdmin.
			if(loginName.equals("admin") == true)
			  role = "admin";
			else
			  role = UserAdmin.getRoleByUser(loginName);

			String serverType, serverTitle, productName;

		  String temp = "", temp2 = "";
		  // The first output line of this config command is the server type code and the second,
		  // when present, a sub type that refines it.
		  Vector<String> nsi_show_configResult = getCommandResult("nsi_show_config", "-s");
		  temp = nsi_show_configResult.elementAt(0).toString().trim();
		  if (nsi_show_configResult != null && nsi_show_configResult.size() > 1) {
		    temp2 = nsi_show_configResult.elementAt(1).toString().trim();
		  }

		  serverType = temp;
		  
		  String workTitle = "NetStorm";
		  
		  productName = "netstorm";
		  
		  // Maps the type code to a display title and product name; an unlisted code keeps the
		  // default title and product name.
		  if(serverType.equals("NDE")) {
		    serverTitle = "NetDiagnostics";
		    productName = "netdiagnostics";
		      // A second line of NVSM switches the first branch to its own title and product name;
		      // with only one output line this get(1) throws and the method returns "".
		      if(nsi_show_configResult.get(1).toString().trim().equals("NVSM") == true) {
		        serverTitle = "nvsm";
		        productName = "nvsm";
		      }
		  } else if (serverType.equals("NF")) {
		    serverTitle = "NetFunction";
		    productName = "netfunction";  
		  } else if (serverType.equals("NO")) {
      	serverTitle = "NetOcean";
      	productName = "netocean";   
      } else if (serverType.equals("NC")) {
        serverTitle = "NetCloud";
        productName = "netcloud";   
      }else if(serverType.equals("PD")){
       	serverTitle = "Performance Dashboard";
       	productName = "PerfDashboard";    
      }else if(serverType.equals("NV")) {
      	serverTitle = "Net Vision";
        productName = "netvision";    
      } else if(serverType.equals("NCH")) {
      	serverTitle = "NetChannel";
        productName = "netchannel";    
      } else if (serverType.equals("NS") && (temp2.equals("NT"))) 	{
        serverTitle = "NetTest";
        productName = "nettest";  
        serverType = "NT";
      }else if( serverType.equals("NCP")) {
        serverTitle = "NetCloud Portal";
        productName = "netcloudportal";  
        serverType = "NCP"; 
      } else {
    		serverTitle = workTitle;
    	}
		  
		  String mode="-n";
    	Vector<String> nsiTestConfig_result = null;
    	String applMode="";
    	CmdExec cmdExec = new CmdExec();
    	// The -n form of the config command supplies the product mode; only field 0 of parsed row
    	// 0 is used, as flds[0][0] in the reply.
    	nsiTestConfig_result=cmdExec.getResultByCommand("nsi_show_config", mode, 1, "", "");
    	String[][] flds = null;
    	flds = rptUtilsBean.getRecFlds(nsiTestConfig_result, "", "", "-");
    	
    	String work_dir_path = Config.getWorkPath();
 	   
    	// The -s command is run again, this time as the login user, to derive serverCheck, which
    	// applies the same NVSM and NT refinements but keeps the raw code otherwise.
    	Vector<String> nsiShow_config_result = cmdExec.getResultByCommand("nsi_show_config", "-s", 0,loginName, "root");
    	
    	String tmp = "", tmp2 = "";
    	tmp = nsiShow_config_result.elementAt(0).toString().trim();
      if (nsiShow_config_result != null && nsiShow_config_result.size() > 1) {
        tmp2 = nsiShow_config_result.elementAt(1).toString().trim();
      }

      String serverCheck = tmp;
      
      if(serverCheck.equals("NDE") && nsiShow_config_result.get(1).toString().trim().equals("NVSM") == true) {
        serverCheck = "nvsm";
      }
      if(serverCheck.equals("NS") && tmp2.equals("NT"))
    	  serverCheck = "NT";
        
      TimeZone tz;
  	Calendar calendar;
  	
  	// The server JVM's default time zone ID is reported separately from the zone text parsed out
  	// of the date command.
  	calendar = Calendar.getInstance();
  	tz = calendar.getTimeZone();

  	/*Getting information for open dashboard report in other tab.*/
      String openDashboardInTab = ProductConfig.getIntValue("netstorm.productui.enableWDInTab", "false");
      
      /*Enable KPI in testrun */
      String enableKPI = Config.getIntValue("netstorm.execution.enablePublicDataCenters", "0");
      
      /*Enable GEO KPI in testrun */
      String enableGEOKPI = Config.getIntValue("enableGeoMapMode", "0");
      
      // Settings are read as strings with string defaults and copied into the reply unchanged.
      String storeViewAlias = Config.getIntValue("aliasStoreView", "Store View");

      /*Enable Tier Status info*/
      String enableTierStatus = Config.getIntValue("enableTierStatus", "1");
      
  	/*Getting the time zone of server*/
    String timeZone = getTimeZone(new CmdExec().getResultByCommand("date", "", 1, "netstorm", "root"));
    
    String hpdController = "";
    // Only these two server types query the correlation service's controller status; all others
    // report an empty hpd value.
    if(serverType.equals("NO") || serverType.equals("NS+NO")) {
      CorrelationService corrlServiceObj = new CorrelationService();
      hpdController = corrlServiceObj.controllerStatus();
    }
		  // The reply is assembled by hand, so every value is inserted between quotes exactly as
		  // it stands, except currentTimeStamp, which is a bare number.
		  return "{\"ContinuousMode\": \"" + isSaasMode + "\" ,\"status\": \"Success\", \"sesLoginName\": \"" + loginName+"\",\"sesRole\" : \"" +role +
		       "\",\"strServerType\":\"" + serverType+
		       "\",\"sessServerTitle\":\"" +serverTitle+
		       "\",\"productType\":\"" + productName+
		       "\",\"sessServerCheck\":\"" + serverCheck + 
		       "\", \"workPath\":\""+work_dir_path+"\", \"productMode\":\""+flds[0][0] +
		       "\", \"currentTimeStamp\":"+System.currentTimeMillis()+", \"timeZoneId\":\""+tz.getID()+
		       "\", \"timeZone\":\""+timeZone+"\",\"openDashboardInTab\":\"" + openDashboardInTab+
		       "\",\"hpd\":\"" + hpdController + "\",\"enableKPI\":\"" + enableKPI +"\",\"enableGEOKPI\":\"" + enableGEOKPI+"\",\"enableTierStatus\":\"" + enableTierStatus+"\",\"aliasStoreView\":\"" + storeViewAlias+"\"}";
		}catch (Exception e){
      ProductLogger.log(ProductLogger.ERROR, className, "authenticateUser", "Exception for authenticateUser = " + e);
		}
		return "";
	}
	
	/**
	 * Pulls the zone abbreviation out of the date command's first output line and wraps it in
	 * parentheses.
	 */
	private String getTimeZone(Vector<String> timeZone) {
		try {
		  // A null result or an ERROR line falls back to the fixed "(IST)" text, as does any
		  // exception.
		  if(timeZone == null || timeZone.get(0).toString().contains("ERROR"))
	      return "(IST)";
		  
		  String[] res=timeZone.get(0).split("\\s+");
	        // A seven-field line yields field 6 and any other length yields field 4, both counted
	        // from 0; e.g. a six-field line returns its fifth field, and a line with fewer than
	        // five fields throws and falls back.
	        if(res.length == 7){
	          return "(" + res[6] + ")";
	        }
	        return "(" + res[4] + ")";
	  } catch (Exception e) {
	   Log.stackTraceLog(className, "getSystemTimeZoneInStr", "", "", "Exception =", e);
	    return "(IST)";
	  }
	}
	
	/**
	 * String.valueOf turns null into the text "null" before quoting, so a missing value still
	 * produces an argument.
	 */
	private static String shellQuote(String value) {
		return rptUtilsBean.quote(String.valueOf(value));
	}

	/**
	 * Runs a command with fixed user arguments and returns its raw output lines.
	 */
	public Vector getCommandResult(String jCmd, String jArg) 	{
		CmdExec cmdExec = new CmdExec();
		return cmdExec.getResultByCommand(jCmd, jArg, 0, "root", "root");
	}
	
	/**
	 * Lists project and subproject pairs for sessLoginName, falling back to a fixed user name.
	 */
	@GET
	@Produces("application/json")
	@Path("/getProjSubprojList")
	@Compress
	public ArrayList<HashMap<String, String>> getProjSubprojList()
	{		
		String userName;		
		userName = info.getQueryParameters().getFirst("sessLoginName") == null?"netstorm":info.getQueryParameters().getFirst("sessLoginName");

		String[][] records      = null;

		String         strCmdName     = "nsu_show_projects";
		
		// -e and -u are passed to the project list command with the user name unquoted.
		String         strArgs        = "-e" + " -u " + userName;
		FileBean       fB             = new FileBean();
		CmdExec        cE             = new CmdExec();
		ArrayList  returnInfo     = new ArrayList();
		
		HashMap temp;
		Vector<String> result = cE.getResultByCommand(strCmdName, strArgs, 0, "netstorm", null);
				
		// Fields 0 to 2 are kept, and only fields 1 and 2 are mapped to project and subproject.
		records = rptUtilsBean.getRecFlds(result,"","0|1|2","-");
				     //                   project	  subproject   
		String[] recordKeys = {"project",   "subproject"};
	 
		// Row 0 is skipped, as in the other list endpoints.
		for (int i = 1; i < records.length; i++) {
			// get record
			temp = new HashMap();
	
			// project and subproject follow the first field
			temp.put(recordKeys[0], records[i][1]);
			temp.put(recordKeys[1], records[i][2]);
	
			// add record
			returnInfo.add(temp);
		}

		return returnInfo;
	}
	
	/**
	 * Lists project, subproject and scenario profile names for sessLoginName.
	 */
	@GET
	@Produces("application/json")
	@Path("/getProjSubprojProfileList")
	@Compress
	public ArrayList<HashMap<String, String>> getProjSubprojScenProfileList()
	{		
		String userName;		
		userName = info.getQueryParameters().getFirst("sessLoginName") == null?"dorrerio":info.getQueryParameters().getFirst("sessLoginName");

		String[][] records      = null;

		String         strCmdName     = "nsu_show_scenarios_profile";
		
		String         strArgs        = "-u " + userName;
		FileBean       fB             = new FileBean();
		CmdExec        cE             = new CmdExec();
		ArrayList  returnInfo     = new ArrayList();
		
		HashMap temp;
		Vector<String> result = cE.getResultByCommand(strCmdName, strArgs, 0, "netstorm", null);
				
		// Fields 0 to 6 are kept from each line, but only the first three are used.
		records = rptUtilsBean.getRecFlds(result,"","0|1|2|3|4|5|6","-");
				     //                   project	  subproject  scen_profile_name 
		String[] recordKeys = {"project"          ,   "subproject",   "scenProfileName"};
	  
		for (int i = 1; i < records.length; i++) {
			// get record
			temp = new HashMap();
	
			// The map is added before the ERROR check, so an error row still appears in the reply
			// as an empty object.
			returnInfo.add(temp);
	
			if(records[i][0].trim().equals("ERROR"))
			{
			  continue;
			}
			
			temp.put(recordKeys[0], records[i][0]);
			temp.put(recordKeys[1], records[i][1]);
			temp.put(recordKeys[2], records[i][2]);
		}

		return returnInfo;
	}
	
	/**
	 * Opens a scenario file through FileBean and, when that returns true, sets mode 664 and the
	 * given owner and group on the resulting .conf file.
	 */
	@GET
	@Produces("application/json")
	@Path("/openScenFile")
	@Compress
	public boolean openScenFile()
	{
		FileBean fB = new FileBean();
		StringBuffer strError = new StringBuffer("");
		int error = 0;
		String scenName = info.getQueryParameters().getFirst("scenName");
		String userName    = info.getQueryParameters().getFirst("sessLoginName") == null?"netstorm":info.getQueryParameters().getFirst("sessLoginName");
		String groupName   = info.getQueryParameters().getFirst("groupName") == null?"netstorm":info.getQueryParameters().getFirst("groupName");
		
		boolean isBackend = true;
		
		boolean failStatus = fB.openScenFile(scenName, isBackend, strError);
		
		if(failStatus)
		{
		  File logFile = null;
		  // scenName is expected as project/subproject/... followed by "##" and more text; only
		  // the part before "##" builds the path.
		  String[] projectSubproject = scenName.split("##");
		  new TestAssetUtility();
		  
		  // The first two slash-separated parts pick the project and subproject; a name without a
		  // slash makes subprojSc[1] throw, and nothing catches it here.
		  String[] subprojSc = projectSubproject[0].split("/");
	    String workProfile=TestAssetUtility.getActiveWorkProfile(userName); 
	    // The scenarios folder is resolved inside the user's active work profile tree for that
	    // project and subproject.
	    String strPath =TestAssetUtility.getTAPath(userName,workProfile , subprojSc[0], subprojSc[1]);
	    CmdExec cE = new CmdExec();
		  
		  strPath = strPath+"scenarios";
		  
			// The full project/subproject/scenario text before "##" is appended again under the
			// scenarios folder to form the file name.
			String filePath = strPath+"/"+ projectSubproject[0] +".conf";
			
			logFile = new File(filePath);
      if(logFile.exists()) {
        rptUtilsBean.changeFilePerm(logFile.getAbsolutePath(),userName,groupName,"664");
      }
		}
		
		return failStatus;
	}
	
	/**
	 * Creates a scenario setting profile through FileBean from scenName for the session user, and
	 * returns FileBean's result.
	 */
	@GET
	@Produces("application/json")
	@Path("/openScenProfile")
	@Compress
	public boolean openScenProfile()
	{
		FileBean fB = new FileBean();
		StringBuffer strError = new StringBuffer("");
		int error = 0;
		String scenarioAndProfileName = info.getQueryParameters().getFirst("scenName");
		String userName =info.getQueryParameters().getFirst("sessLoginName") == null?"netstorm":info.getQueryParameters().getFirst("sessLoginName");

		
		boolean failStatus = fB.createScenarioSettingProfile(scenarioAndProfileName, strError, userName); 

		return failStatus;
	}

	/**
	 * Deletes scenarios or scenario profiles named in the request and returns the refreshed list
	 * in the matching mode.
	 */
	@POST
	@Consumes("application/json")
	@Produces({MediaType.APPLICATION_JSON})
	@Path("/deleteScenOrProfile")
	public ArrayList deleteScenOrProfile(ScenRequestParam jsonRequest){
		
		StringBuffer strError =new StringBuffer(""); 
	
		String keyword[];
		String scenMode;
		String userName="";
		// scenMode defaults to "0", scenario mode; any other value takes the profile branch.
		scenMode=jsonRequest.getScenMode() == null ? "0" : jsonRequest.getScenMode();
		userName =jsonRequest.getUserName() == null ? "netstorm": jsonRequest.getUserName();
		// Stored in the instance field so the getScenarioProfileList call at the end lists this
		// user's profiles.
		activeUserName = userName;
		
		ArrayList key=jsonRequest.getKeyword() == null ? new ArrayList() : jsonRequest.getKeyword();
		
		FileBean fBObj           = new FileBean();

			if(scenMode.equals("0") ) {
				try{
					for(int i = 0; i < key.size(); i++){
					// Each keyword is "name,type"; a keyword without a comma throws on keyword[1]
					// and the catch stops the loop at that entry.
					keyword = (((String)key.get(i)).split(","));
					// For YAML scenarios the companion file name plus ".yaml" is deleted too,
					// after the main entry.
					if(keyword[1].equals("YAML")){
						fBObj.del(keyword[0], keyword[1]);
						fBObj.del(keyword[0]+".yaml", "");
					}else{
					fBObj.del(keyword[0], keyword[1]);
					}
				} //end forloop
			} catch (Exception e) {
				ProductLogger.log(ProductLogger.ERROR, className, "deleteScenOrProfile", "Exception for Edit mode is = " + e);
			}
			// The returned list always uses these fixed list arguments, not the caller's user
			// name.
			String strArgs = "-u netstorm -s 90 -g";
		    return getScenarioList(strArgs);
			}
			else
			{
			String[][] records = null;
			String userSubDomainDir = "";
			String result1 = "";
			
			try{
					StringBuffer usedProfiles = new StringBuffer();
					StringBuffer usedScenarios = new StringBuffer();
					for(int i = 0; i < key.size(); i++){
						String strCmdName = "nsu_delete_scenario_profile";// command
						String strArgs    = "";
						 strArgs += " -f ";
						 userSubDomainDir = (userName.equals("dorrerio") == true)?"admin":userName;
						 // Each profile is addressed as user directory, active work profile, key
						 // and ".ssp", with -S gui added.
						 strArgs += userSubDomainDir + "/" + TestAssetUtility.getActiveWorkProfile(userName) + "/" + (String)key.get(i) + ".ssp" + " -S gui";
					     CmdExec        cE             = new CmdExec();
						 Vector<String> result          = new Vector();
						cE.getResultByCommand(result, strCmdName,  strArgs, 0, userName, "root");
						// Each output row after the first describes a scenario still using a
						// profile: fields 0 to 2 give its path and field 4 the profile name.
						records = rptUtilsBean.getRecFlds(result, "", "0|1|2|3|4", "-");
				        if(records !=null)
						for (int m = 1; m < records.length; m++) {
							// scenario using the profile: project/subproject/scenario
							String key1 = records[m][0]+"/"+records[m][1]+"/"+records[m][2];
				            // Profiles are collected once each and scenarios every time; e.g. rows
				            // p/s/a with profile P1 and p/s/b with profile P1 give profiles "P1"
				            // and scenarios "p/s/a,p/s/b".
				            if(usedScenarios.length() == 0)
				            { 
				              usedProfiles.append(records[m][4]);
				              usedScenarios.append(key1);
				            } 
				            else 
				            { 
				              // Duplicate detection is a substring search on the joined text, so a
				              // name contained in one already listed is not added again.
				              if(usedProfiles.indexOf(records[m][4])==-1)
				              {
				                usedProfiles.append(",");
				                usedProfiles.append(records[m][4]);//If key already exists dont add
				              }
				            usedScenarios.append(",");
				            usedScenarios.append(key1);
				            } 
						}
						
						// Rebuilt after each key from the running totals, so the final message
						// covers every key processed.
						if(usedProfiles.length() > 0)
						  result1 = "Scenario Profile(s) '"+usedProfiles.toString()+"' has been used in scenario '"+usedScenarios.toString()+"'";
					} //end of for loop for profile mode
                 }
			     catch (Exception e) {
			    	 ProductLogger.log(ProductLogger.ERROR, className, "deleteScenOrProfile", "Exception for Profile mode is  = " + e);
			     }
			ArrayList scInfo = getScenarioProfileList();
			// When any profile is in use, the message is appended as a plain string after the
			// profile maps.
			if(!result1.equals("")) {
			scInfo.add(result1);	
				}
			return scInfo;
			}
		}
		
		/**
		 * Copies a scenario by passing the first two keyword entries as space-separated arguments
		 * to the copy command.
		 */
		@POST
		@Produces({MediaType.APPLICATION_JSON})
		@Path("/copyScenario")
		@Compress
		public String copyScenProfile(ScenRequestParam jsonRequest ) {		
			Vector<String> result = new Vector();
	    try{ 			      		 
	            String userName = jsonRequest.getUserName() == null ? "netstorm": jsonRequest.getUserName(); 
	            ArrayList key=jsonRequest.getKeyword() == null ? new ArrayList() : jsonRequest.getKeyword(); 	                                	
	             
	       	    CmdExec        cE             = new CmdExec();		    	 
			  // Fewer than two keywords throws; the exception is logged and the empty output
			  // vector is still returned.
			  result = cE.getResultByCommand("nsu_copy_scenario", (String)key.get(0) + " " + (String)key.get(1), 0, userName, null);	     
	      }
	      catch (Exception e) {
	          ProductLogger.log(ProductLogger.ERROR, className, "copyScenProfile", "Exception is = " + e);
	        }	    

			// The reply is the Vector's toString form, e.g. "[line1, line2]", or "[]" when nothing
			// ran.
			return result.toString();
		}
		
		/**
		 * Saves a note for a numbered test run and returns the refreshed test run list.
		 */
		@GET
		@Compress
		@Path("/editUserNote")
		@Produces("application/json")
		public ArrayList<TestRunDetailsDTO> editUserNote() {
			try {

				String testRun = info.getQueryParameters().getFirst("testRun");
				String userNote = info.getQueryParameters().getFirst("userNote");
				// Only all-digit run numbers are accepted; anything else, or a missing value,
				// returns null before touching the file system.
				if (testRun == null || !testRun.matches("\\d+"))
					return null;

				// Two spaces are appended to the note; a missing userNote is written as the text
				// "null".
				String pathToSave = userNote + "  ";

				String notesUserPath = ""+ ProductConfig.getWorkPath() + "/webapps/logs/TR" + testRun + "/user_notes";
				File notesUserDir = new File(notesUserPath);
				// mkdir creates just the last folder, so the run's TR folder must already exist or
				// the write below fails.
				if (!notesUserDir.exists())
					notesUserDir.mkdir();

				FileWriter fstream = null;
				BufferedWriter out = null;
				// The writer is not in append mode, so each call replaces the previous note.
				fstream = new FileWriter(new File(notesUserPath
						+ "/test_notes.txt"));
				out = new BufferedWriter(fstream);
				out.write(pathToSave);
				out.flush();
				out.close();
				fstream.close();

				return new TestRunDetails((byte)2).getTestRunDetails();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/**
		 * Builds a SAML request URL from the given SAML config file path; "" when the builder
		 * returns null or throws.
		 */
		@GET
	  @Path("/generateSAMLRequestURL")
	  @Produces("application/json")
	  public String generateSAMLRequestURL(@QueryParam("samlFilePath") String samlFilePath){
	    try{
	      SPSAMLUtils spObj = new SPSAMLUtils(samlFilePath);
	     String samlRequestReceivedFromTargetSystem =  spObj.generateSAMLRequestURL(samlFilePath);
	     return  samlRequestReceivedFromTargetSystem != null ? samlRequestReceivedFromTargetSystem : "";
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return "";
	    }
		
	  /**
	   * Returns product and session details for the login page as one JSON string: product name,
	   * controller, running test, serial number, public key and several config flags.
	   */
	  @GET
	  @Compress
	  @Path("/getProductName")
	  @Produces("application/json")
	  public String getProductName() {    
	    String controllerName = "work";
	    String productName     = "";
	    String runningtest     = "";
	    String lastRunningtest = "";
	    String publicMetaKey = "NA";
	    String strSessionType="";
	    String workPath = "";
	    String applianceHealthOnLogin = "0";
	    String securityEnableMode = "0";
	    String enableSystemgroup = "0";
	    String saasMode = "0";
	    String subconfig = "";
	    boolean portalEnable = false;
	    String dockerImage = "";
	    try{
	    	// SAAS_MODE "2" takes the public key from the remote service's own getProductName
	    	// reply; other modes manage a local key pair.
	    	if (SAASConfig.getValue("SAAS_MODE").equals("2")) {
	    		HashMap res = (HashMap) SAASUtil.saasCall("/ProductUI/productSummary/SummaryWebService/getProductName","Get", new HashMap<>(), null, HashMap.class );
	    		publicMetaKey = res.get("publicMetaKey").toString();
	    	} else {
	    		String pubKeyLocation = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";

	    		File pubKeyDirectory 	= new File(pubKeyLocation);
	    		File pubKeyFile 		= new File(pubKeyLocation + "/.publicKey");
	    		File privateKeyFile 	= new File(pubKeyLocation + "/.privateKey");

	    		boolean createNewKeys = false;

	    		// Both key files must exist; if either is missing the folder is deleted and a
	    		// fresh pair is generated.
	    		if ( pubKeyDirectory.exists() ) {
	    			if ( !( pubKeyFile.exists() && privateKeyFile.exists() ) ) {
	    				// File.delete removes only an empty folder, so with one key file left this
	    				// may fail and the mkdirs below simply reuses the folder.
	    				pubKeyDirectory.delete();
	    				createNewKeys = true;
	    			}else{
	    				Log.debugLogAlways(className, "getProductName", "", "", "Encryption keys already available. Reading Public Key.");
	    			}
	    		}else{
	    			createNewKeys = true;
	    		}

	    		if ( createNewKeys ) {
	    			pubKeyDirectory.mkdirs();
	    			// New keys are written to both files as Base64 text before the public key is
	    			// read back.
	    			GenerateEncryptionKeys ene = new GenerateEncryptionKeys("RSA", 1024);
	    			ene.createKeys();
	    			ene.writeToFile(pubKeyFile, ene.getPublicKeyInBase64());
	    			ene.writeToFile(privateKeyFile, ene.getPrivateKeyInBase64());
	    			pubKeyFile = new File(pubKeyLocation + "/.publicKey");
	    		}

	    		if ( pubKeyFile.exists() ) {
	    			publicMetaKey = FileUtils.readFileToString(pubKeyFile);
	    		}
	    	}
	    
		    CmdExec cmd = new CmdExec();
		    Vector<String> shwConfigRes = cmd.getResultByCommand("nsi_show_config", "-s", 0, "netstorm", "root");
		    
		    strSessionType = shwConfigRes.get(0).toString().trim();
		    String sessionType = shwConfigRes.get(0).toString().trim();
		    
		    // Same code-to-name mapping as authenticateUser; for NDE the second output line must
		    // exist or get(1) throws.
		    if (sessionType.trim().equals("NDE")) {
		      if (shwConfigRes.get(1).toString().trim().equals("NVSM")) {
		        productName = "nvsm";
		      } else {
		        productName = "netdiagnostics";
		      }
		    } else if (sessionType.trim().equals("NS")) {
		      productName = "netstorm";
		      // get(1) on a Vector with one element throws, so the null test here does not cover a
		      // one-line output.
		      if(shwConfigRes.get(1) != null && shwConfigRes.get(1).toString().trim().equals("NT"))
		        productName = "nettest";
		    }else if( sessionType.trim().equals("NC") ) {
		      productName = "netcloud";
		    }else if( sessionType.trim().equals("NS>NO") ) {
          productName = "netstorm";
        }else if( sessionType.trim().equals("NO") ) {
          productName = "netocean";
        }else if( sessionType.trim().equals("NF")) {
          productName = "netfunction";
        } else if (sessionType.trim().equals("NV")) {
          productName = "netvision";
        } else if (sessionType.trim().equals("NCH")) {
          productName = "netchannel";
        } else if (sessionType.trim().equals("NCP")) {
          productName = "netcloudportal";
        }else {
          productName = "netstorm";
        } 
		    // An empty controller name becomes "work", which selects the default config file;
		    // other names select a per-controller file.
		    controllerName = rptUtilsBean.getControllerSpecificInfo();

		    if(controllerName.equals(""))
		    	controllerName = "work";
		    
		    String configFile = "";
		    
		    if(controllerName.equals("work"))
		    	configFile  = "/home/dorrerio/etc/cav.conf";
		    else
		    	configFile  = "/home/dorrerio/etc/cav_" + controllerName + ".conf";
		    
		    BufferedReader fReader = null;
		    
		    try {
		    	String line;
		    	
		    	File config = new File(configFile);

		    	if(!config.exists())
		    		Log.debugLogAlways(className, "In method ", "--", "file cav.cong does not exist", "");
		    	
				if(config.exists()) {
				    fReader = new BufferedReader(new FileReader(config));
					
					// The first line whose first space-separated token is SUB_CONFIG supplies
					// subconfig, and the scan stops there.
					while( (line=fReader.readLine()) != null ) {
						String[] confRecord = line.split(" ");
					    
						if(confRecord[0].equals("SUB_CONFIG")) {
							 subconfig=confRecord[1];
							 break;
						}
					}
				}
		    } catch (Exception e) {
		    	e.printStackTrace();
			}
		 
		    // Only these session types read the running test number from config; others leave
		    // runningtest empty.
		    if(sessionType.trim().equals("NDE") || sessionType.trim().equals("NO")|| sessionType.trim().equals("NF") || sessionType.trim().equals("NV") || sessionType.trim().equals("NCH"))
		    	runningtest = Config.getIntValue("nde.testRunNum","-1");
		    	
		    Log.debugLogAlways(className,"getProductName","","", " Serial number = " + serialNumber );
			
			// The serial number is looked up once per JVM and reused, even if the lookup returned
			// "" or null.
			if(serialNumber == null)	{
				Log.debugLogAlways(className,"getProductName","","", " Serial number is null so getting serial no. by command");
				serialNumber = getSerialNumberOfServer();
	    }
				
			securityEnableMode = Config.getIntValue("securityEnableMode","0");
			enableSystemgroup = Config.getIntValue("enableSystemgroup","0");	
			applianceHealthOnLogin = Config.getIntValue("applianceHealthOnLogin","0");
			
			saasMode = SAASConfig.getValue("SAAS_MODE");
			
			// With no running test the last run is looked up; otherwise the number is cleared if
			// its TR folder is missing.
			if(runningtest.equals("") || runningtest.equals("-1"))  {
				lastRunningtest = new CommonUtils().getLastRunningTest();
			}else{
				String logPath      = Config.getWorkPath() + "/webapps/logs";
		    String runningTestFile = logPath + "/TR" + runningtest;

		    File runningFile = new File(runningTestFile);
		    
		    if(!runningFile.exists())
		    	runningtest = "";
			}
			
			try {
        String key = Config.getValue("dorrerio.developerTool.enable");
        // The developer portal flag is true only when the config value is exactly "1".
        if (key != null && !key.equals("") && key.equals("1")) {
          portalEnable = true;
        }
       } catch (Exception e) {
          e.printStackTrace();
       }
			
	    } catch(Exception e) {
	      e.printStackTrace();
	    }

	    // The reply is built by hand; strSessionType appears twice, under strSessionType and under
	    // mixProductType.
	    return "{\"productName\":\"" + productName + "\", \"controllerName\":\"" + controllerName + "\", \"runningtest\":\"" + runningtest + "\", \"serialNumber\":\"" + serialNumber + "\", \"publicMetaKey\":\"" + publicMetaKey + "\", \"strSessionType\":\"" + strSessionType + "\"  , \"applianceHealthOnLogin\" :\""+ applianceHealthOnLogin +"\" , \"securityEnableMode\" :\""+ securityEnableMode +"\"  , \"serverCurrentTime\":\""+ System.currentTimeMillis()+ "\", \"enableSystemgroup\" :\""+ enableSystemgroup+ "\",\"lastRunningTest\" :\""+ lastRunningtest + "\", \"saasEnabled\" :\"" + saasMode + "\" , \"subConfig\":\"" + subconfig + "\", \"mixProductType\" :\"" + strSessionType + "\", \"portalEnable\":\""+ portalEnable + "\" }";
	  }
		
		/**
		 * Returns "true" when the given run number is among the currently running test runs,
		 * otherwise "false".
		 */
		@GET
		@Path("/getRunningTestRunInfo")
		@Compress
	  @Produces(MediaType.TEXT_PLAIN)
	  public String getRunningTestRunInfo(@QueryParam("testRun") String testRunNo) {
			boolean testRunning = false;

			// A missing number becomes -1 so the lookup still runs; a non-numeric value makes
			// parseInt throw out of the method.
			if (testRunNo == null)
				testRunNo = "-1";

			int tRNo = Integer.parseInt(testRunNo);
			
			ArrayList<Integer> testRuns = new TestRunInfo((byte)1).getAllRunningTestRunNo();
			if (testRuns != null && testRuns.contains(tRNo))
				testRunning = true;
			
			return testRunning + "";
		}
		
		/**
		 * Returns the progress interval for a test run, with 10000 replacing any value of zero or
		 * below.
		 */
		@GET
		@Path("/getAlertRefInterval")
		@Compress
	  @Produces(MediaType.TEXT_PLAIN)
	  public String getAlertRefInterval(@QueryParam("testRun") String testRunNo) {
			
			// parseInt throws on a missing or non-numeric testRun and nothing here catches it.
			int progInterval = Scenario.getProgressInterval(Integer.parseInt(testRunNo));
			
			if(progInterval <=0)
				progInterval = 10000;
			
			return progInterval + "";
		}
		
		/**
		 * Builds a test run report in Word, Excel or PDF from rows posted as JSON, returning the
		 * generator's result or "false" on error.
		 */
		@POST
		@Path("/downloadFile")
		@Compress
	  @Produces(MediaType.TEXT_PLAIN)
	  public String downloadFile(String jsonObject) {
			try{
			String facettingType = "", reportsType = "", fileName = "", user = "";
			String[][] table = null;
			String filterApplied = "Filter Apply by User : ";
			int totalControlList = 0;
			String result = "false";
			JSONArray jsonArray = null;
			
			JSONParser parser = new JSONParser();
	  	// The body must hold dcValue, data, reportsType, productName and filter; a missing key
	  	// throws on toString and the method returns "false".
	  	JSONObject httpJSONObject = (JSONObject) parser.parse(jsonObject);

	  	facettingType = httpJSONObject.get("dcValue").toString();
	  	String values = httpJSONObject.get("data").toString();
	  	reportsType = httpJSONObject.get("reportsType").toString();
	  	String productName  = httpJSONObject.get("productName").toString();
	  	user = httpJSONObject.get("filter").toString();
	  	
	  	filterApplied += user;
	  	
	  	fileName = productName+ "- Test Runs";
	  	
	  	// data arrives as a JSON string and is parsed a second time into the row array.
	  	jsonArray = (JSONArray) parser.parse(values);
	  	String reportType = "";
	  	
	  	// A case-insensitive match on this product name picks session columns; any other product
	  	// gets test run columns.
	  	if(productName.equalsIgnoreCase("Netdiagnostics")){
	  		reportType = "NetDiagnostics_Session";
	  		fileName = "NetDiagnostics-Session";
	  		
	  		// dcValue "true" leaves out the DC column; any other value adds it as the first
	  		// column.
	  		if(facettingType.equals("true")) {
	  			
	  			// Row 0 holds headers and each JSON row fills the row below it; e.g. 3 rows with
	  			// DC omitted give a 4 x 4 table.
	  			table = new String[jsonArray.size()+1][4];
	  			
	  			table[0][0] = "Session Number";
	  			table[0][1] = "Start Time";
	  			table[0][2] = "Duration";
	  			table[0][3] = "Notes";
	  			
	  		}else{
	  			table = new String[jsonArray.size()+1][5]; 
	  			
	  			table[0][0] = "DC Name";
	  			table[0][1] = "Session Number";
	  			table[0][2] = "Start Time";
	  			table[0][3] = "Duration";
	  			table[0][4] = "Notes";
	  			
	  		}
	  		
	  	}else{
	  		reportType = "Netstorm_TestRuns";
	  		
	  		if(facettingType.equals("true")){
	  			table = new String[jsonArray.size()+1][8]; 
	  			
	  			table[0][0] = "Test Run";
	  			table[0][1] = "Test Name";
	  			table[0][2] = "Scenario Name";
	  			table[0][3] = "Start Time";
	  			table[0][4] = "Run Time";
	  			table[0][5] = "Users";
	  			table[0][6] = "Started By";
	  			table[0][7] = "Notes";
	  			
	  		}else{
	  			table = new String[jsonArray.size()+1][9]; 
	  			
	  			table[0][0] = "DC";
	  			table[0][1] = "Test Run";
	  			table[0][2] = "Test Name";
	  			table[0][3] = "Scenario Name";
	  			table[0][4] = "Start Time";
	  			table[0][5] = "Run Time";
	  			table[0][6] = "Users";
	  			table[0][7] = "Started By";
	  			table[0][8] = "Notes";
	  			
	  		}
	  		
	  	}
	  	
			for(int i=0; i<jsonArray.size(); i++){
				JSONObject tmpJSONObj = (JSONObject) jsonArray.get(i);
				if(productName.equalsIgnoreCase("Netdiagnostics")){
					if(facettingType.equals("true")) {
				  
						table[i+1][0] = tmpJSONObj.get("testRun").toString();
						table[i+1][1] = tmpJSONObj.get("startTime").toString();
						table[i+1][2] = tmpJSONObj.get("runTime").toString();
						table[i+1][3] = tmpJSONObj.get("notes").toString();
						
					}else{
					  
						// dcName uses string concatenation, so a missing value becomes "null"
						// rather than throwing like the other fields.
						table[i+1][0] = tmpJSONObj.get("dcName")+"";
						table[i+1][1] = tmpJSONObj.get("testRun").toString();
						table[i+1][2] = tmpJSONObj.get("startTime").toString();
						table[i+1][3] = tmpJSONObj.get("runTime").toString();
						table[i+1][4] = tmpJSONObj.get("notes").toString();
						
					}
				
				}else{
					if(facettingType.equals("true")) {
				  
						table[i+1][0] = tmpJSONObj.get("testRun").toString(); 
						table[i+1][1] = tmpJSONObj.get("testName").toString(); 
						table[i+1][2] = tmpJSONObj.get("scenarioName").toString(); 
						table[i+1][3] = tmpJSONObj.get("startTime").toString();
						table[i+1][4] = tmpJSONObj.get("runTime").toString();
						table[i+1][5] = tmpJSONObj.get("users").toString();
						table[i+1][6] = tmpJSONObj.get("startedBy").toString(); 
						table[i+1][7] = tmpJSONObj.get("notes").toString(); 
					
					}else{
					  
						table[i+1][0] = tmpJSONObj.get("dcName")+""; 
						table[i+1][1] = tmpJSONObj.get("testRun").toString(); 
						table[i+1][2] = tmpJSONObj.get("testName").toString(); 
						table[i+1][3] = tmpJSONObj.get("scenarioName").toString(); 
						table[i+1][4] = tmpJSONObj.get("startTime").toString(); 
						table[i+1][5] = tmpJSONObj.get("runTime").toString(); 
						table[i+1][6] = tmpJSONObj.get("users").toString(); 
						table[i+1][7] = tmpJSONObj.get("startedBy").toString(); 
						table[i+1][8] = tmpJSONObj.get("notes").toString(); 
						
					}
				}
			}
			
			// The filter text is set in a static field of the generator before the call, so it is
			// shared by any concurrent report generation.
			if(reportsType.equalsIgnoreCase("WordFile")){
				WordDoc.Filter = filterApplied;
					
				reportType = WordDoc.generateWordDoc(fileName, reportType, "", null, "", table, table[0].length, "", null, "", null, totalControlList, "", "");
			}
			else if(reportsType.equalsIgnoreCase("ExcelFile"))
			{
				Excel.Filter = filterApplied;
				
				reportType = Excel.generateExcel(fileName, reportType, "", null, table, table[0].length, "", null, null, totalControlList, "", "");
			}
			else if(reportsType.equalsIgnoreCase("PDFFile"))
			{
				PDF.Filter = filterApplied;
				PDF.tableCellAlignmentArray = new String[table[0].length];
				
				reportType = PDF.generatePDF(fileName, reportType, "", null, "", table, table[0].length, "", null, "", null, totalControlList, "", "");
			}
				
			// When reportsType matches none of the three formats, the reply is the internal report
			// type name chosen above.
			return reportType;
			}catch(Exception e){
				e.printStackTrace();
				return "false";
			}
		}
	
		/**
		 * Builds a fault report from posted rows; only the one product name checked below gets a
		 * table.
		 */
		@POST
		@Path("/downloadNetHavocFile")
		@Compress
	  @Produces(MediaType.TEXT_PLAIN)
	  public String downloadNetHavocFile(String jsonObject) {
			try{
			String reportsType = "", fileName = "", user = "";
			String[][] table = null;
			JSONArray jsonArray = null;
			
			JSONParser parser = new JSONParser();
	  	JSONObject httpJSONObject = (JSONObject) parser.parse(jsonObject);

	  	String values = httpJSONObject.get("data").toString();
	  	reportsType = httpJSONObject.get("reportsType").toString();
	  	String productName  = httpJSONObject.get("productName").toString();
	  	
	  	fileName = productName+ "- Faults";
	  	
	  	jsonArray = (JSONArray) parser.parse(values);
	  	// Starts as "false", so an unmatched reportsType returns "false".
	  	String reportType = "false";
	  	
	  	// Any other product name leaves table null, so each generator branch throws on table[0]
	  	// and the method returns "false".
	  	if(productName.equalsIgnoreCase("Netstorm")){
	  		reportType = "Nethavoc_TestRuns";
	  		
  			table = new String[jsonArray.size()+1][10];
  			
  			table[0][0] = "Tier";
  			table[0][1] = "Host";
  			table[0][2] = "Connection Type";
  			table[0][3] = "Fault";
  			table[0][4] = "Time period";
  			table[0][5] = "Start Date";
  			table[0][6] = "Start Time";
  			table[0][7] = "Duration";
  			table[0][8] = "Status";
  			table[0][9] = "Output";
	  	}
	  	
			for(int i=0; i<jsonArray.size(); i++){
				JSONObject tmpJSONObj = (JSONObject) jsonArray.get(i);
				if(productName.equalsIgnoreCase("Netstorm")){
				  
						table[i+1][0] = tmpJSONObj.get("tier")+""; 
						table[i+1][1] = tmpJSONObj.get("host").toString(); 
						// Connection type "0" is shown as SSH; any other value as the agent label.
						if(tmpJSONObj.get("connectionType").toString().equals("0"))
							table[i+1][2] = "SSH";
						else
							table[i+1][2] = "DORRERIO Agent";
						
						// Known fault codes get readable labels; an unknown code leaves the cell
						// null.
						if(tmpJSONObj.get("fault").toString().equals("NH_AZ_TERM"))
							table[i+1][3] = "Server Termination";
						else if(tmpJSONObj.get("fault").toString().equals("NH_LINUX_BURN_CPU"))
								table[i+1][3] = "High CPU Load";
						else if(tmpJSONObj.get("fault").toString().equals("NH_LINUX_FILL_DISK"))
								table[i+1][3] = "Fill Up Disk";
						else if(tmpJSONObj.get("fault").toString().equals("NH_LINUX_APP_TERM"))
								table[i+1][3] = "Application Termination";
						else if(tmpJSONObj.get("fault").toString().equals("NH_LINUX_NW_CORRUPT"))
								table[i+1][3] = "Network Corruption";
						else if(tmpJSONObj.get("fault").toString().equals("NH_LINUX_NW_LATENCY"))
								table[i+1][3] = "Network Latency";
						else if(tmpJSONObj.get("fault").toString().equals("NH_LINUX_NW_LOSS"))
								table[i+1][3] = "Network Loss";
						
						// Time period codes 0, 1 and 2 map to labels; any other value leaves the
						// cell null.
						if(tmpJSONObj.get("timeperiod").toString().equals("0"))
							table[i+1][4] = "Random";
						else if(tmpJSONObj.get("timeperiod").toString().equals("1"))
							table[i+1][4] = "Specified";
						else if(tmpJSONObj.get("timeperiod").toString().equals("2"))
							table[i+1][4] = "Current";
						
						table[i+1][5] = tmpJSONObj.get("startDate").toString(); 
						table[i+1][6] = tmpJSONObj.get("startTime").toString(); 
						// The Duration column is filled from the enddate field.
						table[i+1][7] = tmpJSONObj.get("enddate").toString();
						table[i+1][8] = tmpJSONObj.get("statusLabel").toString(); 
						table[i+1][9] = tmpJSONObj.get("output").toString(); 
				}
			}
			
			if(reportsType.equalsIgnoreCase("WordFile")){
					
				reportType = WordDoc.generateWordDoc(fileName, reportType, user, null, "", table, table[0].length, "", null, "", null, 0, "", "");
			}
			else if(reportsType.equalsIgnoreCase("ExcelFile"))
			{
				reportType = Excel.generateExcel(fileName, reportType, user, null, table, table[0].length, "", null, null, 0, "", "");
			}
			else if(reportsType.equalsIgnoreCase("PDFFile"))
			{
				PDF.tableCellAlignmentArray = new String[table[0].length];
				
				reportType = PDF.generatePDF(fileName, reportType, user, null, "", table, table[0].length, "", null, "", null, 0, "", "");
			}
				
			return reportType;
			}catch(Exception e){
				e.printStackTrace();
				return "false";
			}
		}
		
		/**
		 * Builds an agent status report in Word, Excel or PDF from posted agent rows; machine
		 * agents get 10 columns and other agent types 11.
		 */
		@POST
		@Path("/downloadAgentFile")
		@Compress
	  	@Produces(MediaType.TEXT_PLAIN)
	  	public String downloadAgentFile(String jsonObject) {
			try {
			
				String downloadType = "", fileName = "";
				String[][] table = null;
				String result = "false";
				String reportName = "";
				// Room for 12 widths, but only the first 10 or 11 are set; any unset slot stays 0.
				int[] colWidth = new int[12]; 
				int[] colWidthOverrides = null;
				
				JSONParser parser = new JSONParser();
		  	JSONObject httpJSONObject = (JSONObject) parser.parse(jsonObject);
	
		  	String values = httpJSONObject.get("data").toString();
		  	downloadType = httpJSONObject.get("downloadType").toString();
		  	String productName  = httpJSONObject.get("productName").toString();
		  	String agentType = httpJSONObject.get("agentType").toString();
		  	String totalAgent = httpJSONObject.get("totalAgent").toString();
		  	
		  	JSONArray jsonArray = null;
		  	
		  	String reportType = "";
		  	
		  	// CMONAGENT, ignoring case, selects the machine agent layout; any other agentType uses
		  	// the application layout.
		  	if(agentType.equalsIgnoreCase("CMONAGENT")){
		  		
		  		// totalAgent is appended directly to the title text with no separator.
		  		reportName = "Machine Agent Status"+totalAgent;
		  		
		  	  	jsonArray = (JSONArray) parser.parse(values);
		  	  	
		  	  	reportType = "Machine_Active_Agent_File_";
		  		
		  		colWidth[0] = 1;
		  	  	colWidth[1] = 5;
		  		colWidth[2] = 5;
		  		colWidth[3] = 2;
		  		colWidth[4] = 2;
		  		colWidth[5] = 2;
		  		colWidth[6] = 3;
		  		colWidth[7] = 3;
		  		colWidth[8] = 3;
		  		colWidth[9] = 1;
		  		
		  		table = new String[jsonArray.size()+1][10];
		  		
		  		table[0][0] = "Pid";
		  		table[0][1] = "Tier";
		  		table[0][2] = "Server";
		  		table[0][3] = "Server IP";
		  		table[0][4] = "OS";
		  		table[0][5] = "Version";
		  		table[0][6] = "Agent Start Time";
		  		table[0][7] = "Configuration URL";
		  		table[0][8] = "Setting Last Updated Time";
		  		table[0][9] = "Status";
		  		
		  		for(int i=0; i<jsonArray.size(); i++){
		  			JSONObject tmpJSONObj = (JSONObject) jsonArray.get(i);
		  			
		  			table[i+1][0] = tmpJSONObj.get("cp").toString();
		  			table[i+1][1] = tmpJSONObj.get("tier").toString();
		  			table[i+1][2] = tmpJSONObj.get("sn").toString();
		  			table[i+1][3] = tmpJSONObj.get("si").toString();
		  			table[i+1][4] = tmpJSONObj.get("mt").toString();
		  			table[i+1][5] = tmpJSONObj.get("cv").toString();
		  			table[i+1][6] = tmpJSONObj.get("cst").toString();
		  			table[i+1][7] = tmpJSONObj.get("cpath").toString();
		  			table[i+1][8] = tmpJSONObj.get("ccut").toString();
		  			table[i+1][9] = tmpJSONObj.get("aia").toString();
		  		}
		  
		  	}else{
		  		
		  		reportName = "Application Agent Status"+totalAgent;
		  		
		  	  	jsonArray = (JSONArray) parser.parse(values);
		  	  	
		  	  	reportType = "Application_Agent_File_";
		  		
		  		colWidth[0] = 1;
		  	  	colWidth[1] = 4;
		  		colWidth[2] = 4;
		  		colWidth[3] = 4;
		  		colWidth[4] = 4;
		  		colWidth[5] = 5;
		  		colWidth[6] = 2;
		  		colWidth[7] = 3;
		  		colWidth[8] = 3;
		  		colWidth[9] = 3;
		  		colWidth[10] = 1;
		  		
		  		table = new String[jsonArray.size()+1][11];
		  		
		  		table[0][0] = "Pid";
		  		table[0][1] = "Tier";
		  		table[0][2] = "Server";
		  		table[0][3] = "Server IP";
		  		table[0][4] = "Instance";
		  		table[0][5] = "Installation Dir";
		  		table[0][6] = "Agent Type";
		  		table[0][7] = "Version";
		  		table[0][8] = "Agent Start Time";
		  		table[0][9] = "Configuration URL";
		  		table[0][10] = "Status";
		  		
		  		for(int i=0; i<jsonArray.size(); i++){
		  			JSONObject tmpJSONObj = (JSONObject) jsonArray.get(i);
		  			
		  			table[i+1][0] = tmpJSONObj.get("pid").toString();
		  			table[i+1][1] = tmpJSONObj.get("tier").toString();
		  			table[i+1][2] = tmpJSONObj.get("server").toString();
		  			table[i+1][3] = tmpJSONObj.get("si").toString();
		  			table[i+1][4] = tmpJSONObj.get("instance").toString();
		  			table[i+1][5] = tmpJSONObj.get("iD").toString();
		  			table[i+1][6] = tmpJSONObj.get("at").toString();
		  			table[i+1][7] = tmpJSONObj.get("ver").toString();
		  			table[i+1][8] = tmpJSONObj.get("brs").toString();
		  			table[i+1][9] = tmpJSONObj.get("cpath").toString();
		  			table[i+1][10] = tmpJSONObj.get("st").toString();
		  		}
		  		
		  		
		  	}
		  	
		  	// Five alignment entries are passed to PDF only, however many columns the table has.
		  	String alignment[] = new String[] {"right","right","right","right","left"};
		  	
			// Column widths are applied for Word and PDF only; Excel receives the table without
			// them.
			if(downloadType.equalsIgnoreCase("WordFile")){
				WordDoc.setColWidth(colWidth, colWidthOverrides);
				reportType = WordDoc.generateWordDoc(reportName, reportType, "", null, "", table, table[0].length, "", null, "", null, 0, "", "");
			}
			else if(downloadType.equalsIgnoreCase("ExcelFile"))
			{
				reportType = Excel.generateExcel(reportName, reportType, "", null, table, table[0].length, "", null, null, 0, "", "");
			}
			else if(downloadType.equalsIgnoreCase("PDFFile"))
			{
				PDF.setColWidth(colWidth, colWidthOverrides);
				PDF.setTableCellAlignment(alignment, null);
				reportType = PDF.generatePDF(reportName, reportType, "", null, "", table, table[0].length, "", null, "", null, 0, "", "");
			}
				
		  return reportType;
		  
		} catch (Exception e) {
			// Every failure, including a missing JSON key, gives "false" without logging.
			return "false";
		}
	}

	/**
	 * Writes a JSON array of row objects as comma-separated lines to a fixed CSV file under the
	 * work path, replacing its contents.
	 */
	@POST
	@Path("/downloadCSV")
	public boolean downloadCSV(String jsonObject) {
		try {

			if (jsonObject == null)
				return false;

			JSONParser parser = new JSONParser();
			JSONArray jsonArray = (JSONArray) parser.parse(jsonObject);
			
			String controllerLoc = "";

			controllerLoc = Config.getWorkPath()+ "/webapps/logs/logfile.csv";
			FileWriter fstream = null;
			BufferedWriter out = null;
			fstream = new FileWriter(new File(controllerLoc));
			out = new BufferedWriter(fstream);
			
			for (int index = 0; index < jsonArray.size(); index++) {
				JSONObject obj = (JSONObject) jsonArray.get(index);
				
				String heading = "value";

				// Keys are looked up by position as value, value1, value2 and so on up to size
				// minus one; e.g. an object with three keys writes "a, b, c" from value, value1
				// and value2.
				for (int i = 0; i < obj.size(); i++) {
					
				 String value = "value";
				  
					if (i == 0){
						heading = "value";
					
					} else {
						heading = value + i;
					}
					if (i == (obj.size() - 1)) {
						// A key missing from that sequence throws on toString, and the method
						// returns false with the file partly written.
						out.write(obj.get(heading).toString());
					} else
						out.write(obj.get(heading).toString() + ", ");

				}
				out.newLine();
			}

			out.flush();
			out.close();
			fstream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	 /**
	  * Shows the LDAP settings by reading the LDAP config command's output lines by position, with
	  * any stored bind password masked.
	  */
	 @GET
	 @Path("/getLDAPData")
	 @Produces("application/json")
	 public HashMap<String, String> getLDAPData() {  
	   try {  
		   HashMap<String, String> LDAPData = new HashMap<String, String>();
		   
       CmdExec cE 		 = new CmdExec();
       Vector<String> LDAPResult = cE.getResultByCommand("nsi_ldap_config", " -o show", 0, null, "root"); //show the ldap value & status
       
       // Output of one line or less leaves the map empty, and the empty map is returned.
       if(LDAPResult != null && LDAPResult.size() > 1)
       {
    	 for(int i = 0; i < LDAPResult.size(); i++)
	      {
    	   String temp = LDAPResult.get(i).trim();
    	   
    	   // Only the first "=" splits, so a value that itself contains "=" stays whole; a line
    	   // with no "=" gives an empty value.
    	   String keyValue[] = temp.split("=",2);
    	   
    	   String value = "";
    	   
    	   if(keyValue.length > 1)
    		  value = keyValue[1];
    	   
    	   if (i == LDAP_HOST_NAME)
  		   {
  			 LDAPData.put("hostName", value);
  		   }
  		   else if (i == LDAP_DOMAIN_NAME)	 // if condition executed when line contains value for domain
  		   {
  			 LDAPData.put("domainName", value);
  		   } 
  		   else if (i == LDAP_BIND_DN) // if true bind dn tag found and not null 
  		   {
  			 if(value.equals("") == false)
  			 {
  			   // The user ID is everything before the first comma of the bind DN; e.g. "cn=a,dc=b"
  			   // gives userId "cn=a".
  			   String[] temp2 = value.split("\\,", 2); //first value after split will be user name
  			   LDAPData.put("bindDomainName", value);
  			   LDAPData.put("userId", temp2[0]);
  			 }
  		   }
  		   else if (i == LDAP_BIND_PWD) // if condition executed when bind password found
  		   {
  		     // A stored password is never returned, only "****" or "" when none is set.
  		     LDAPData.put("bindPwd", value.equals("") ? "" : "****");
  		   }
	      }
       }
       return LDAPData;
	  }catch(Exception e){
	    e.printStackTrace();
	  }
	  return null;
	}

	 
	/**
	 * Saves LDAP settings through the LDAP config command and records an audit entry.
	 */
	@GET
  @Path("/updateLDAPData")
  @Produces("application/json")
  public String setLDAPData() {  
    try { 
      String LDAPDomainName   = info.getQueryParameters().getFirst("LDAPDomainName");
      String LDAPHostName     = info.getQueryParameters().getFirst("LDAPHostName");
      String LDAPSslState     = info.getQueryParameters().getFirst("LDAPSslState");//For Ldaps
      String LDAPBindDName    = info.getQueryParameters().getFirst("LDAPBindDName");
      String LDAPBindPwd      = info.getQueryParameters().getFirst("LDAPBindPwd");  
      String LDAPBiindUserId  = info.getQueryParameters().getFirst("LDAPBindUserId");

      String productKey       = info.getQueryParameters().getFirst("productKey");
      // productKey must be present; its part before the first ":" is used as the user in the audit
      // log, and a missing key throws and returns the failure reply.
      String[] tempStr        = productKey.split(":");
      
      String strCmdName = "nsi_ldap_config";
       
      String strArgs = " -o update -d " + LDAPDomainName + " -h "+ LDAPHostName;
       
      if(!(LDAPBindDName == null || LDAPBindDName.equals("")))
      {
    	strArgs += " -b " + LDAPBindDName;
    	// "****" is what getLDAPData shows for a stored password, so sending it back leaves out -p
    	// and the saved password is untouched.
    	if(!"****".equals(LDAPBindPwd)) // getLDAPData shows a stored password as ****: keep it
    	  strArgs += " -p " + shellQuote(LDAPBindPwd);
      }
      // bind password is masked in the log
      Log.debugLogAlways(className, "in method setLDAPData", "--", "LDAP args", strArgs.replace(" -p " + shellQuote(LDAPBindPwd), " -p ****"));
      CmdExec cmdExec = new CmdExec();
      Vector<String> ldapSettingRes = null;
      
      String activityName = ActivityName.LDAP_SETTING.getActivityName();

      // The audit entry is written before the command runs, so it is recorded even if the command
      // then fails.
      CavAuditLogger.log(3, tempStr[0], productKey, "App Monitoring::Dashbooard::LDAP Settings", activityName, "LDAP setting saved.");
       
      ldapSettingRes = cmdExec.getResultByCommand(strCmdName, strArgs, 0, null, "root");
       
	  // Success is reported without checking the command output.
	  return "{\"success\":true}";
    } catch(Exception e) {
	  e.printStackTrace();
	}
	return "{\"success\":false}";
  }
	
	
	/**
	 * Returns a small JSON object holding the server's current time in milliseconds.
	 */
	@GET
	@Path("/getCommonInfo")
	@Produces("application/json")
	public String getCommonInfo() {
		JsonObject commonRes = new JsonObject();
		try {
			commonRes.addProperty("timestamp", System.currentTimeMillis());
		} catch (Exception e) {
			Log.stackTraceLog(className, "getCommonInfo", "", "", "Exception = ", e);
		}
		return commonRes.toString();
	}
	
	/**
	 * Runs dmidecode for the system serial number and returns the first output line that does not
	 * start with "#", trimmed.
	 */
	private String getSerialNumberOfServer() 	{
		try	{
			Process process = Runtime.getRuntime().exec("dmidecode -s system-serial-number");
			// Waits for the process to finish before reading its output.
			process.waitFor();
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = "";
			while ((line = bufReader.readLine()) != null)	{
				line = line.trim();
				if(line.startsWith("#") == false) break;
			}
			// If every line starts with "#" or there is no output, the loop ends with line null,
			// so null is returned.
			return line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only on an exception, such as when the command cannot be started.
		return "";
	}

	/**
	 * Forwards the testNumber parameter to VirtualUserTrace for group info; exceptions are not
	 * caught here.
	 */
	@GET
	@Path("/getGroupinfo")
	@Produces("application/json")
	public String getGroupinfo() {
		String testNumber = info.getQueryParameters().getFirst("testNumber");
			return new VirtualUserTrace().getGroupinfo(testNumber);
	}

	@GET
	@Path("/getvirtualusertrace")
	@Produces("application/json")
	public String getvirtualusertrace() {
		String testNumber = info.getQueryParameters().getFirst("testNumber");
		String group = info.getQueryParameters().getFirst("group");
			return new VirtualUserTrace().getvirtualusertrace(testNumber, group);
	}

	/**
	 * Forwards the param and testNumber parameters to VirtualUserTrace to fetch trace data.
	 */
	@GET
	@Path("/gettracedata")
	@Produces("application/json")
	public String gettracedata() {
		String param = info.getQueryParameters().getFirst("param");
		String testNumber = info.getQueryParameters().getFirst("testNumber");
			return new VirtualUserTrace().gettracedata(param, testNumber);		
	}
	
	@GET
	@Path("/checkAndGetVUserTrace")
	@Produces("application/json")
	public JSONObject checkAndGetVUserTrace() {
		String testNumber = info.getQueryParameters().getFirst("testNumber");
			return new VirtualUserTrace().checkAndGetVUserTrace(testNumber);
	}
	
	/**
	 * Returns sync point group info for a test run, or "{}" if SyncPoint throws.
	 */
	@GET
	@Path("/getSyncPointData")
	@Produces("application/json")
	public String getSyncGroupInfo() {
		try {
			String testNumber = info.getQueryParameters().getFirst("testNumber");
			return new SyncPoint().getSyncGroupInfo(testNumber);
		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		}
	}
	
	/**
	 * Passes the script and Type parameters to SyncPoint; any failure gives "[]".
	 */
	@GET
	@Path("getOnchangeData")
	@Produces("application/json")
	public String getOnchangeData(){
		try{
	    String script = info.getQueryParameters().getFirst("script");
	    String Type = info.getQueryParameters().getFirst("Type");
	    return new SyncPoint().getOnchangeData(script,Type);
		}catch(Exception e){
			return "[]";
		}
	}

	/**
	 * Generates a performance dashboard report for a manually given time window and wraps the
	 * generator's result as {"result": ...}.
	 */
	@POST
	@Path("generateManualReport")
	@Produces("application/json")
	public String generateManualReport(String jsonObject) {
		JSONObject json = null;
		try{
		  JSONParser parser = new JSONParser();
			json = (JSONObject)parser.parse(jsonObject);
			JSONObject respJsonObj = new JSONObject();

			// All four keys must be present; a missing one throws and the reply becomes "[]".
			String startDate = json.get("startDate").toString();
			String startTime = json.get("startTime").toString();
			String endDate = json.get("endDate").toString();
			String endTime = json.get("endTime").toString();

		  Log.debugLogAlways(className," In method generateManualReport", "--", "value of startDate "+ startDate +" startTime "+ startTime , " enddate "+ endDate +"endTime " + endTime);

		  PDReportGen pdreport = new PDReportGen();
			pdreport.setStartDate(startDate);
			pdreport.setStartTime(startTime);
			pdreport.setEndDate(endDate);
			pdreport.setEndTime(endTime);
			// The report object receives its own window through the setters and is then passed to
			// its own generate method.
			pdreport.setManual(true);
			respJsonObj.put("result", pdreport.generatePerfdashreport(pdreport));

			return respJsonObj.toString();

		}catch(Exception e){
			return "[]";
		}finally{
		  json = null;
		}
	}
	/**
	 * Returns the last running test number from CommonUtils, or "" if that throws.
	 */
	@GET
	@Path("/getLastRunningTest")
	@Compress
	@Produces(MediaType.APPLICATION_JSON)
	public String getLastRunningTest() {
		String testRunNo = "";
		try {
			testRunNo = new CommonUtils().getLastRunningTest();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return testRunNo;
	}

	/**
	 * Deletes every test run through TestRunDetails and returns "true" unless an exception is
	 * thrown.
	 */
	@GET
	@Compress
	@Path("/deleteAllTestRuns")
	@Produces("application/json")
	public String deleteAllTestRuns() {
		try {

			new TestRunDetails((byte)2).deleteAllTestRuns();
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
	}
	
	/**
	 * Returns test run execution data for graphs, or null on any error.
	 */
	@POST
	@Compress
  @Path("/getTestRunsForGraph")
  @Produces("application/json")
  @Consumes("application/json")
  public String getTestRunsForGraph() {
    try {
      return new TestRunExecution().getTestRunExecutionData();
    } catch (Exception e) {
      return null;
    }
  }
	
	/**
	 * Returns license info from TestRunDetails, or "false" on error.
	 */
	@GET
	@Compress
	@Path("/getLicenseInfo")
	@Produces("application/json")
	public String getLicenseInfo(){
		try {

			return new TestRunDetails((byte)2).getLicenseInfo();
			
		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
		
	}

	/**
	 * Sends a reload command to an agent over a plain socket using a line-based session handshake.
	 */
	@GET
	@Path("/agentReload")
	@Produces("application/json")
	public String agentReload()	{
		Socket s = null;
		try	{
			String server = info.getQueryParameters().getFirst("server");
			// A missing or non-numeric port throws, and the exception message becomes the reply.
			int port = Integer.parseInt(info.getQueryParameters().getFirst("port"));
			String strCmdName = "NetForestCMD:reload"+"\n";
			
			s = new Socket(server , port);

			OutputStream socketOutStream = s.getOutputStream();
			DataOutputStream d=new DataOutputStream(socketOutStream);

			d.flush();
			// The session opens with START_SESSION; only a SESSION_STARTED reply lets the reload
			// command be sent.
			d.writeBytes("START_SESSION"+"\n");

			InputStream socketInStream = s.getInputStream();
			DataInputStream in = (new DataInputStream(socketInStream));
			// The line is read through the DataInputStream readLine method; a null reply from a
			// closed connection makes trim throw, and the reply becomes the exception message.
			String line = in.readLine();
			System.out.println("server response :"+line);
			if (line.trim().equals("SESSION_STARTED")) {
				System.out.println("Server says " + line);
				System.out.println("if block called");
				d.writeBytes(strCmdName);
				// One reply line is read after the command and only printed; "true" is returned
				// whatever it says.
				line = in.readLine();
				System.out.println(line);

				s.close();
				return "true";
			} else {
				s.close();
				return "false";
			}


		} catch(Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/**
	 * Lists importable items from the remote repository; the testrun parameter is read only when
	 * mode is "D".
	 */
	@GET
	@Compress
	@Path("/importFromRemoteRepo")
	@Produces("application/json")
	public ArrayList<JSONObject> getImportListFromRemoteRepo() {
		try {

			String mode = info.getQueryParameters().getFirst("mode");
			String userName = info.getQueryParameters().getFirst("username");
			String tr = "";
			
			// A missing mode throws and the method returns null.
			if (mode.equals("D"))
				tr = info.getQueryParameters().getFirst("testrun");
			TestRunDetails obj = new TestRunDetails((byte)2);
			ArrayList<JSONObject> importDataArray = new ArrayList<JSONObject>();
			importDataArray = obj.getImportListFromRemoteRepo(mode, userName, tr);
			return importDataArray;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Runs the command named by the request, with an optional path prefix, through TestRunDetails
	 * and returns its result string.
	 */
	@GET
	@Compress
	@Path("/execCommand")
	@Produces("application/json")
	public String execCommand() {
		try {
			String res = "";
			ProductLogger.log(ProductLogger.INFO, className, "execCommand", "execCommand API called -");
			String pathToOpertion = "";
			String cmdName = "";
			String arguments = "";
			int cmdType = 0;
			String userNm="";
			String runAsUser="";
			if(info.getQueryParameters().getFirst("pathForCmd") != null)
				pathToOpertion = info.getQueryParameters().getFirst("pathForCmd");
			cmdName = info.getQueryParameters().getFirst("cmdName");
			arguments = info.getQueryParameters().getFirst("cmdArgs");
			// cmdType stays 0 when absent or not a number.
			if(info.getQueryParameters().getFirst("cmdType") != null){
			try{
				cmdType = Integer.parseInt(info.getQueryParameters().getFirst("cmdType"));
			}catch(NumberFormatException nf){
				cmdType = 0;
			}
			}
			userNm = info.getQueryParameters().getFirst("userName");
			runAsUser = info.getQueryParameters().getFirst("runAsUser");
			ProductLogger.log(ProductLogger.INFO, className, "execCommand",
        "arguments received - pathForCmd: " + pathToOpertion + ", cmdName: " + cmdName + ", cmdArgs: " + arguments + ", cmdType: " + cmdType + ", userName: " + userNm + ", runAsUser: " + runAsUser);
			// The path is joined directly to the command name with no separator, so pathForCmd
			// must end with a slash.
			res = new TestRunDetails((byte)2).executeGivenCommand(pathToOpertion + cmdName, arguments, cmdType, userNm, runAsUser);
			ProductLogger.log(ProductLogger.INFO, className, "execCommand", "res received after command execution -" + res);
			return res;
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "execCommand", "exception in executing command --" + e);
			return null;
		}
	}
	
	/**
	 * Runs the same command once per test run in a comma-separated list and collects each result
	 * under its run number.
	 */
	@GET
  @Compress
  @Path("/downloadRemoteTR")
  @Produces("application/json")
  public JSONArray downloadRemoteTR() {
    try {
      String res = "";
      ProductLogger.log(ProductLogger.INFO, className, "execCommand", "execCommand API called -");
      String pathToOpertion = "";
      String cmdName = "";
      String arguments = "";
      int cmdType = 0;
      String userNm="";
      String runAsUser="";
      if(info.getQueryParameters().getFirst("pathForCmd") != null)
        pathToOpertion = info.getQueryParameters().getFirst("pathForCmd");
      cmdName = info.getQueryParameters().getFirst("cmdName");
      arguments = info.getQueryParameters().getFirst("cmdArgs");
      if(info.getQueryParameters().getFirst("cmdType") != null){
      try{
        cmdType = Integer.parseInt(info.getQueryParameters().getFirst("cmdType"));
      }catch(NumberFormatException nf){
        cmdType = 0;
      }
      }
      userNm = info.getQueryParameters().getFirst("userName");
      runAsUser = info.getQueryParameters().getFirst("runAsUser");
      String tr = info.getQueryParameters().getFirst("testRun");
      // A missing testRun parameter throws here and the reply is null.
      String[] tRArr = tr.split(",");
      ProductLogger.log(ProductLogger.INFO, className, "execCommand",
        "arguments received - pathForCmd: " + pathToOpertion + ", cmdName: " + cmdName + ", cmdArgs: " + arguments + ", cmdType: " + cmdType + ", userName: " + userNm + ", runAsUser: " + runAsUser);
      JSONArray jsonArr = new JSONArray();
      for(int i=0; i < tRArr.length; i++){
        JSONObject testRun = new JSONObject();
        // The run number is appended directly to cmdArgs, so cmdArgs must end with whatever
        // separator the command needs; e.g. runs "12,34" give two calls and [{"12":r1},{"34":r2}].
        res = new TestRunDetails((byte)2).executeGivenCommand(pathToOpertion + cmdName, arguments + tRArr[i], cmdType, userNm, runAsUser);
        ProductLogger.log(ProductLogger.INFO, className, "execCommand", "res received after command execution -" + res);
        testRun.put(tRArr[i], res);
        jsonArr.add(testRun);
      }
      return jsonArr;
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR, className, "execCommand", "exception in executing command --" + e);
      return null;
    }
  }
	
	/**
	 * Returns the newest test run for a scenario, or an error object when scenarioName is missing.
	 */
	@GET
  @Path("/getLatestTestRunForScenario")
  @Produces("application/json")
  public JSONObject getLatestTestRunForScenario() {
    String scenname = info.getQueryParameters().getFirst("scenarioName");
    JSONObject json = new JSONObject();
    if(scenname==null){
      json.put("error", "No scenario name provided");
      return json;
    }
    return new TestRunDetails((byte)2).getLatestTestRunForScenario(scenname);
  }
	
	/**
	 * Looks up the values of the named constants in the posted array through IPStringConstants.
	 */
	@POST
  @Path("/getIPStringConst")
  @Produces("application/json")
  public HashMap<String, String> getIPStringConst(String[] constantNames) {
    return new IPStringConstants().getConstantsValue(constantNames);
  }
	
	/**
	 * Reports whether a .git folder exists in the user's active work profile directory.
	 */
	@GET
	@Path("/isGitCloned")
	@Produces("text/plain")
	public boolean isGitCloned(@QueryParam("productKey") String productKey, @QueryParam("userName") String userName) {
	  try {
	    //Check if cctx is present or not
	    userName = getUserNameFrmCctx(userName);
	    
	    productKey = getProductKeyFrmCctx(productKey);
	    
	    // The default account maps to the admin directory, as in the scenario endpoints; a null
	    // user name throws and gives false.
	    String strPath = Config.getWorkPath() + "/workspace/" + ((userName.equals("dorrerio") == true)?"admin":userName)+ "/" + TestAssetUtility.getActiveWorkProfile(userName) +"/.git";
	    File obj = new File(strPath);
	    
	    if(!obj.exists())
	      return false;
	    else
	      return true;
	  }catch(Exception e){
	    Log.stackTraceLog(className, "isGitCloned", "", "", "Exeption is: ", e);
	    return false;
	  }
	}
	
	/**
	 * Reports whether the pass/fail log exists under the given test run's ns_logs folder.
	 */
	@GET
  @Path("/isTestStatusReport")
  @Produces("text/plain")
	public boolean isTestStatusReport(@QueryParam("productKey") String productKey,@QueryParam("tr") String testRunNum) {
	  try {
	    String path = Config.getWorkPath() + "/logs/TR" + testRunNum + "/ns_logs/test_fail_pass.log";
	    File obj = new File(path);
	    
	    if(!obj.exists())
	      return false;
	    else 
	      return true;
	  }catch(Exception e){
	      Log.stackTraceLog(className, "isTestStatusReport", "", "", "Exception is: ", e);
	      return false;
	  }
	}
	

	/**
	 * A cctx header, when present, decides the user name and the argument is ignored.
	 */
	public String getUserNameFrmCctx(String userName) {
		// Check if cctx header is present or not
		if (httpHeaders.getHeaderString("cctx") != null) {
		  return rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx"));
		}
		return userName;
	}
	
  /**
   * Same precedence as getUserNameFrmCctx, applied to the product key.
   */
  public String getProductKeyFrmCctx(String productKey) {
    // Check if cctx header is present or not
    if (httpHeaders.getHeaderString("cctx") != null) {
      return rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx"));
    }
    return productKey;
  }
  
  /**
   * API to get the information of the licence file and the output of the command nsi_get_cav_license_details.
   */
  @GET
  @Produces("application/json")
  @Path("/getLicenceInfo")
  public Response getLicenceInfo() {
    // Each failure path returns a JSON {"msg": ...} body with an HTTP error status instead of a
    // fallback value.
    CmdExec cmdExec = new CmdExec();
    JSONObject payload = new JSONObject();
    JSONObject json = new JSONObject();
    Vector<String> cmdRes = new Vector<String>();
    // This local map named info hides the injected UriInfo field for the rest of the method.
    Map<String, String> info = new HashMap<>();

    // The license details command must report success; its output is then only used in the error
    // message.
    if(!cmdExec.getResultByCommand(cmdRes, "nsi_get_cav_license_details", "", 0, "dorrerio", "")) {
       return buildErrorResponse(Response.Status.BAD_REQUEST, "License may not be applicable or error in executing command.", cmdRes);
     }

    String fileContent = readLicenseFile();
    if (fileContent == null) {
        return buildErrorResponse(Response.Status.BAD_REQUEST, "License file not found or empty.");
    }

    try {
        // An empty file reads as "" and fails to parse, giving the 500 response below.
        json = parseJson(fileContent);
        
        if (json.containsKey("limits")) {
            JSONObject limits = (JSONObject) json.get("limits");
            
            for(Object key : limits.keySet()) {
                String keyStr = key.toString();
                String value = limits.get(keyStr).toString();
                
                // Limits whose value is "0" are left out; e.g. limits {a:5, b:0} give data {a:5}.
                if("0".equals(value)) continue;
                info.put(keyStr, value);
            }
            
            payload.put("data", info);
            // limits is moved out of the file contents, so info carries every other top-level key
            // as read.
            json.remove("limits");
        }

        payload.put("info", json);
        return Response.ok(payload, MediaType.APPLICATION_JSON).build();
    } catch (ParseException e) {
        return buildErrorResponse(Response.Status.INTERNAL_SERVER_ERROR, "Error in parsing JSON: " + e.getMessage());
    }
}

    /**
     * Joins the license file's lines with no separator and returns null when it cannot be read.
     */
    private String readLicenseFile() {
        try (BufferedReader br = new BufferedReader(new FileReader(Config.getWorkPath()+"/../licence.txt"))) {
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                content.append(line);
            }
            return content.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The cast throws ClassCastException if the text parses to something other than an object;
     * getLicenceInfo catches only ParseException.
     */
    private JSONObject parseJson(String jsonStr) throws ParseException {
        JSONParser parser = new JSONParser();
        return (JSONObject) parser.parse(jsonStr);
    }

    private Response buildErrorResponse(Response.Status status, String message) {
      JSONObject resJson = new JSONObject();
      resJson.put("msg", message);
      return Response.status(status).entity(resJson).type(MediaType.APPLICATION_JSON).build();
    }
    
    /**
     * Appends the command output to the message after a newline, only when there was any output.
     */
    private Response buildErrorResponse(Response.Status status, String message, Vector<String> cmdRes) {
      JSONObject resJson = new JSONObject();
      resJson.put("msg", message + (cmdRes.size() > 0 ? "\n" +  cmdRes.toString() : ""));
      return Response.status(status).entity(resJson).type(MediaType.APPLICATION_JSON).build();
    }
  
	
}
