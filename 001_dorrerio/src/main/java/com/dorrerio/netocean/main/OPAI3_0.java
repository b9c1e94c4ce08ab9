/*
 * Turns Swagger 2.0 and OpenAPI 3.0 definitions, read from a URL or file path, into request
 * descriptions, and runs curl to fetch data or call the described endpoints. For 3.0,
 * getV3ParserInfo first has initMapV3 fill the static getInitDefMap with one sample JSON object
 * per component schema. It then builds a SwaggerRequestInfo for every path and method, whose
 * request and response samples getRequestBody and getResponseBody look up in that map, marks URLs
 * already known to NetOceanCommonUtil, and returns everything as Gson JSON. Both static maps are
 * shared by all callers and are only added to or overwritten, never cleared, so samples from
 * earlier documents stay visible. curlParameters turns a SwaggerRequestInfo into curl arguments,
 * which getResponseUsingCurl and customResponse run through CmdExec.
 */
package com.dorrerio.netocean.main;

import com.dorrerio.netocean.dto.SwaggerRequestInfo;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.google.gson.Gson;

import io.swagger.oas.models.Components;
import io.swagger.oas.models.OpenAPI;
import io.swagger.oas.models.Operation;
import io.swagger.oas.models.PathItem;
import io.swagger.oas.models.media.ArraySchema;
import io.swagger.oas.models.media.Content;
import io.swagger.oas.models.media.MediaType;
import io.swagger.oas.models.media.Schema;
import io.swagger.oas.models.parameters.Parameter;
import io.swagger.oas.models.parameters.RequestBody;
import io.swagger.oas.models.responses.ApiResponse;
import io.swagger.oas.models.responses.ApiResponses;
import io.swagger.oas.models.servers.Server;
import io.swagger.parser.v3.OpenAPIV3Parser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.rptUtilsBean;

import v2.io.swagger.models.HttpMethod;
import v2.io.swagger.models.Path;
import v2.io.swagger.models.parameters.FormParameter;
import v2.io.swagger.models.properties.ArrayProperty;
import v2.io.swagger.models.properties.Property;
import v2.io.swagger.models.properties.RefProperty;
import v2.io.swagger.models.properties.StringProperty;
import v2.io.swagger.parser.SwaggerParser;

public class OPAI3_0 
{
	  /**
	   * Tag passed as the class name to every NetOceanExtLogger.log call in this class.
	   */
	  static String className = "Swagger";
	  /**
	   * Shared by every instance; getProjectName overwrites it with the "token" field of the
	   * config response, converted to text, so a missing field gives "null".
	   */
	  static String token = "";
	  /**
	   * Stays empty unless set elsewhere; it is only concatenated into log messages.
	   */
	  String user = "";
	  /**
	   * Schema name to sample property object, filled by setParserPropertyDefinition and read by
	   * getRequestPayload; the stored values are json-simple JSONObjects, which extend HashMap.
	   */
	  public static HashMap<String, HashMap<String, String>> getMapData = new HashMap<>();
	  /**
	   * Schema name to sample object, built by initMapV3 and read by getRequestBody,
	   * getResponseBody, getResponseFromDefinitions and nested references inside initMapV3 itself,
	   * so initMapV3 must run for a document before those lookups find anything for it.
	   */
	  public static HashMap<String, HashMap<String, String>> getInitDefMap = new HashMap<>();
	  
	  
	  /**
	   * Lists the paths of a Swagger 2.0 definition with their HTTP operation
	   * @param path
	   * @return
	   */
	
	  public JSONArray getServicename(String path) 
	  {
	    JSONArray serviceInfo = new JSONArray();
	    try
	    {
	      long st1 = System.currentTimeMillis();
	      // Parsing happens inside the try, so a definition that cannot be read ends in the catch
	      // and the array built so far is returned.
	      v2.io.swagger.models.Swagger swagger = new SwaggerParser().read(path);
	      
	      // Host and base path are joined without a scheme: host "h" and base path "/v2" give
	      // "h/v2", and path "/pet" then gives "h/v2/pet".
	      String url = swagger.getHost() + swagger.getBasePath();
	      for (Map.Entry<String, Path> entry : swagger.getPaths().entrySet())
	      {
	        JSONObject json = new JSONObject();
	        String key = (String) entry.getKey();
	        json.put("path", url + key);
	        json.put("name", key);
	        // "POST" only stays for a path with no operations; each operation overwrites it, so a
	        // path with several methods keeps whichever one the operation map yields last.
	        json.put("operation", "POST");
	        for (Map.Entry<HttpMethod, v2.io.swagger.models.Operation> entry1 : entry.getValue().getOperationMap().entrySet())
	        {
	          json.put("operation", entry1.getKey().name());
	        }
	        serviceInfo.add(json);
	      }
	      long secondBeforeTime = System.currentTimeMillis();
	      NetOceanExtLogger.log(20000, className, "getServicename", "getServicename method executed successfully" + user + " and it took " + (secondBeforeTime - st1) + " ms.");
	    }
	    catch (Exception e)
	    {
	      NetOceanExtLogger.log(40000, className, "getServicename", "Error in getServicename by" + user + ". Reason: " + e.getMessage(), e);
	    }
	    return serviceInfo;
	  }
	  
	  public JSONArray getProjectName(String url) {
		    try {
		      String data = "";
		      JSONObject jresObj = null;
		      
		      long st = System.currentTimeMillis();
		      JSONParser parser = new JSONParser();
		      
		      // The config response is fetched and parsed first; if it is not a JSON object the
		      // parse or cast throws and the method returns an empty array.
		      jresObj = (JSONObject)parser.parse(GetdataFromURL(pac1.Bean.Config.getIntValue("netocean.openAPIConfigUrl", "https://qa-api.retailer.example/config"), "GET"));
		      token = jresObj.get("token") + "";
		      
		      JSONArray projectName = new JSONArray();
		      data = GetdataFromURL(url, "GET");
		      // GetdataFromURL returns its trimmed last output line, so an empty string here means
		      // curl printed nothing usable on that line.
		      if (data.equalsIgnoreCase("")) {
		        String errorMsg = "no data is available on perticular Url -  " + url;
		        ProductLogger.log(ProductLogger.INFO, className, "getProjectName ", errorMsg);
		        return projectName;
		      }
		      jresObj = (JSONObject)parser.parse(data);
		      // If the response has no "apis" array, apis.size() throws and the outer catch
		      // returns an empty array, without the "Select Project" entry.
		      JSONArray apis = (JSONArray)jresObj.get("apis");
		      JSONObject json = new JSONObject();
		      // When data is present, a fixed "Select Project" entry always leads the list.
		      json.put("label", "Select Project");
		      json.put("value", "Select Project");
		      projectName.add(json);
		      
		      for (int i = 0; i < apis.size(); i++) {
		        json = (JSONObject)apis.get(i);
		        // Each entry has its own try, so one malformed entry is skipped and the rest are
		        // kept.
		        try {
		          String name = json.get("path").toString();
		          int sl = name.lastIndexOf("/");
		          // Keeps the last segment with its slash, e.g. "/api/v1/orders" gives "/orders";
		          // a path with no slash makes lastIndexOf return -1, substring throws, and that
		          // entry is dropped.
		          name = name.substring(sl, name.length());
		          json = new JSONObject();
		          json.put("label", name);
		          json.put("value", name);
		          projectName.add(json);
		        } catch (Exception e) {
		          e.printStackTrace();
		        }
		      }
		      
		      long en = System.currentTimeMillis();
		      NetOceanExtLogger.log(20000, className, "getProjectName", "Fetched project name successfully by" + user + " and it took " + (en - st) + " ms.");
		      return projectName;
		    } catch (Exception e) {
		      NetOceanExtLogger.log(40000, className, "getProjectName", "Error in getting ProjectName by" + user + ". Reason: " + e.getMessage(), e);
		      return new JSONArray();
		    } 
	  }
	  /**
	   * Fetches the content of a URL with curl
	   * @param urlString
	   * @return
	   */
	  
	  
	  public String GetdataFromURL(String urlString,String method) 
	  {
	    try
	    {
	      long st1 = System.currentTimeMillis();
	      
	      // -L makes curl follow redirects
	      String cmd = "curl";
	      // The "--" ends curl's option parsing, so a URL beginning with "-" is still taken as the
	      // address.
	      String arg = "-L -- " + rptUtilsBean.quote(urlString);
	      CmdExec exec = new CmdExec();
	      Vector<String> result = exec.getResultByCommand(cmd, arg, 1,"","");
	      // Only the last output line is kept; an empty result vector makes lastElement throw and
	      // leads to the catch.
	      String res = result.lastElement();
	    
	      long endTime = System.currentTimeMillis();
	      NetOceanExtLogger.log(20000, className, "GetdataFromURL", "in GetdataFromURL method by " + user + " and it took " + (endTime - st1) + " ms.");
	      return res.trim();
	    }
	    catch (Exception e)
	    {
	      NetOceanExtLogger.log(40000, className, "GetdataFromURL", "Error in getting data from URL by " + user + ". Reason: " + e.getMessage(), e);
	      // Any failure returns a fixed two-field JSON object string instead of throwing, so
	      // callers that parse the result still get valid JSON.
	      JSONObject jobj=new JSONObject();
          jobj.put("name", "String1");
          jobj.put("age", "number");
          return jobj.toJSONString();
	    } 
	  }
	  
	  /**
	   * Lists the services of a Swagger 2.0 definition, one entry per operation
	   * @param path
	   * @return serviceRes
	   */
	  public String getSwaggerService(String path)
	  {
	    JSONArray serviceRes = new JSONArray();
	    try
	    {
	      long st1 = System.currentTimeMillis();
	      v2.io.swagger.models.Swagger swagger = new SwaggerParser().read(path);
	      String baseURL = swagger.getHost() + swagger.getBasePath();
	      for (Map.Entry<String, Path> entry : swagger.getPaths().entrySet())
	      {
	        JSONObject jobj = new JSONObject();
	        String key = (String) entry.getKey();
	        jobj.put("url", baseURL + key);
	        jobj.put("name", key);
	        for (Map.Entry<HttpMethod, v2.io.swagger.models.Operation> entry1 : entry.getValue().getOperationMap().entrySet())
	        {
	          // The map copy constructor gives each operation its own object holding the path's
	          // url and name, so each HTTP method of a path becomes a separate entry.
	          JSONObject opObj = new JSONObject(jobj);
	          // The "protocol" field carries the HTTP method name, such as GET.
	          opObj.put("protocol", entry1.getKey().name());
	          serviceRes.add(opObj);
	        }
	      }
	      long secondBeforeTime = System.currentTimeMillis();
	      NetOceanExtLogger.log(20000, className, "getSwaggerService", "getServicename method executed successfully" + user + " and it took " + (secondBeforeTime - st1) + " ms.");
	    }
	    catch (Exception e)
	    {
	      NetOceanExtLogger.log(40000, className, "getSwaggerService", "Error in getServicename by" + user + ". Reason: " + e.getMessage(), e);
	    }
	    // Returned as JSON text; after a failure it holds whatever entries were added before the
	    // exception.
	    return serviceRes.toString();
	  }
	  
	/**
	* Returns the host part of a URL, or an empty string
	* @param url
	* @return
	*/
	public static String getBaseUrl(String url) {
		try {
			String qq[] = url.split("/");

			System.out.println(qq[2]);
			return qq[2];
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Produces {"data": [...], "version": "3.0"} with one SwaggerRequestInfo per path and HTTP
	 * method of a 3.0 document, or null when anything fails.
	 */
	public static String getV3ParserInfo(String path)
	{
		// Services already registered are loaded once here and compared against every operation
		// below.
		ArrayList<JSONObject> list = (new NetOceanCommonUtil()).getNOServicesFromProjSubProj("dorrerio", null, null);
		// Maps each service URL to the last name given to an operation on it, so later methods on
		// the same URL extend that name.
		HashMap<String, String> sameServiceCount = new HashMap();
		JSONArray info = new JSONArray();
		try {
			String baseUrl = getBaseUrl(path);
			OpenAPI openAPIObj = new OpenAPIV3Parser().read(path);
			// getInfo().getVersion() is dereferenced at once, so a document the parser cannot read
			// fails here and the method returns null.
			System.out.println("openAPIObj = " + openAPIObj.getInfo().getVersion());
			String getServiceNameFromFile = getServiceNameOfUrl(path);
			System.out.println("getServiceNameFromFile from file = " + getServiceNameFromFile);
			// A path ending in "/specs/petstore.json" gives "petstore"; a path with no dot after
			// its last slash gives "" and the name falls back to "OpenAPISpec".
			if (getServiceNameFromFile == null || getServiceNameFromFile.equals(""))
				getServiceNameFromFile = "OpenAPISpec";

			// Must come before the loop: getRequestBody and getResponseBody only find samples for
			// schemas that initMapV3 has already put into getInitDefMap.
			initMapV3(openAPIObj);
			List<Server> serverList = openAPIObj.getServers();
			ArrayList<String> schemaList = new ArrayList<String>();
			schemaList.add("https");
			// This one headerList instance is given to every SwaggerRequestInfo built below, and
			// getRequestBody adds header parameters to it.
			HashSet<String> headerList = new HashSet<String>();
			headerList.add("accept: application/json");
			for (Map.Entry<String, PathItem> entry : openAPIObj.getPaths().entrySet()) {

				String key = entry.getKey();
				System.out.println("Path Key = " + key);

				Set<Map.Entry<PathItem.HttpMethod, Operation>> set = entry.getValue().readOperationsMap().entrySet();

				Iterator<Map.Entry<PathItem.HttpMethod, Operation>> outerIt = set.iterator();

				while (outerIt.hasNext()) {
					SwaggerRequestInfo swaggerInfo = new SwaggerRequestInfo();

					swaggerInfo.setSchemeList(schemaList);

					swaggerInfo.setPort("443");
					// Only the first server entry is used; a document without servers makes get(0)
					// throw and the whole method returns null.
					swaggerInfo.setServiceUrl(serverList.get(0).getUrl() + key);

					// for parametrized url
					if (swaggerInfo.getServiceUrl().contains("{") && swaggerInfo.getServiceUrl().contains("}"))
						swaggerInfo.setParameterised(true);

					swaggerInfo.setHeaderList(headerList);
					swaggerInfo.setCurlUrl(serverList.get(0).getUrl() + key);
					swaggerInfo.setBaseUrl(baseUrl);

					// next() is called after the URL fields are set; those fields depend only on
					// the path, so the order does not change them.
					Map.Entry<PathItem.HttpMethod, Operation> kk = outerIt.next();
					String outerKey = kk.getKey().name();

					// operationId is used when present; otherwise the name comes from path and
					// method, e.g. "/pet/{petId}" with GET gives "_pet__petId_GET".
					if (kk.getValue().getOperationId() != null)
						swaggerInfo.setTemplateName(kk.getValue().getOperationId());
					else
						swaggerInfo.setTemplateName(getTemplateName(getServiceName(key, ""), outerKey));

					String serviceNameForMap = "";
					String finalServiceName = "";

					// With file name "petstore", the first operation "updatePet" on a URL is named
					// "petstore_updatePet"; a second operation "addPet" on the same URL becomes
					// "petstore_updatePet_addPet", because the stored name is extended rather than
					// the file name.
					if (!sameServiceCount.containsKey(swaggerInfo.getServiceUrl())) {
						serviceNameForMap = getServiceNameFromFile + "_" + swaggerInfo.getTemplateName();
						finalServiceName = serviceNameForMap;
						swaggerInfo.setServiceName(finalServiceName);

					} else {
						serviceNameForMap = sameServiceCount.get(swaggerInfo.getServiceUrl());
						finalServiceName = serviceNameForMap + "_" + swaggerInfo.getTemplateName();
						swaggerInfo.setServiceName(finalServiceName);
					}

					sameServiceCount.put(swaggerInfo.getServiceUrl(), finalServiceName);

					swaggerInfo.setMethodName(outerKey);

					// The curl string is built before getRequestBody appends query parameters to
					// serviceUrl; it uses curlUrl, which those parameters never change.
					String curl = curlParameters(swaggerInfo, false);
					swaggerInfo.setCurlParam(curl);
					// Both calls fill swaggerInfo in place from getInitDefMap; their return value
					// is always null and is ignored.
					getRequestBody(kk.getValue(), swaggerInfo, key, outerKey);
					getResponseBody(kk.getValue(), swaggerInfo, key, outerKey);
					// check duplicacy
					for (int i = 0; i < list.size(); i++) {
						JSONObject jobj = list.get(i);
						String url = jobj.get("url") + "";

						// Query strings are cut from stored URLs before comparing.
						if (url.indexOf("?") != -1)
							url = url.substring(0, url.indexOf("?"));
						// check for parameterized url

						String parameterisedUrl = serverList.get(0).getUrl() + key;
						if (parameterisedUrl.contains("{") && parameterisedUrl.contains("}")) {
							String replaceString = parameterisedUrl.substring(parameterisedUrl.indexOf("{"),
									parameterisedUrl.indexOf("}") + 1);
							parameterisedUrl = parameterisedUrl.replace(replaceString, "*");
						}

						// Every stored service is checked, so when several match, the project
						// fields come from the last match in the list.
						if (url.equals(parameterisedUrl)) {
							swaggerInfo.setHasDuplicate(true);
							swaggerInfo.setProject(jobj.get("project") + "");
							swaggerInfo.setSubProject(jobj.get("subProject") + "");
							swaggerInfo.setDuplicateServiceName(jobj.get("services") + "");
						}
					}

					info.add(swaggerInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception for any single operation discards all results and returns null, not
			// partial data.
			return null;
		}
		JSONObject finalObj = new JSONObject();
		finalObj.put("data", info);
		finalObj.put("version", "3.0");
		// The data array holds SwaggerRequestInfo objects, which Gson serialises field by field
		// next to the "version" marker.
		return getJson(finalObj);
	}
	
	public JSONObject getRequestParam(Operation  path){
		try {
			Operation pathItem = (Operation) path;
			if(pathItem.getRequestBody() != null) {
				RequestBody body1 = pathItem.getRequestBody();

				if(body1.get$ref() != null) {

				System.out.println("refrence name = "+body1.get$ref() );
				}

				}

				}catch (Exception e) {
				e.printStackTrace();
			}
		return null;
		}
	  
	   /**
	    * Builds a sample value for each property of each component schema into getMapData.
	    * Referenced schemas are resolved through getResponseFromDefinitions, which reads
	    * getInitDefMap, so nested samples depend on initMapV3 having run. A schema without
	    * properties throws on entrySet, and any exception ends the pass while keeping the schemas
	    * already stored.
	    */
	   public static void setParserPropertyDefinition(OpenAPI doc)
	  {
	    try
	    {
	        
	      String key; 
	      for (Map.Entry<String, Schema> entry : doc.getComponents().getSchemas().entrySet())
	      {
	    	 
	    	  key = (String)entry.getKey();
	    	 
	    	  JSONObject sobject = new JSONObject();
	        
	        for (Map.Entry<String, Schema> entry1 : ((Map<String, Schema>) entry.getValue().getProperties()).entrySet())
	        {
	          Schema wobject = entry1.getValue();
	          String pkey = entry1.getKey();
	          Schema s = entry1.getValue();
	          if( wobject instanceof ArraySchema )
	          {
	        	  Schema items = ((ArraySchema)wobject).getItems();
	           
	            if (items.get$ref() != null)
	            {
	              String itemsUrl = items.get$ref();
	              SwaggerRequestInfo result = new SwaggerRequestInfo();
	              JSONArray itemsInfo = new JSONArray();
	              // The SwaggerRequestInfo passed here is discarded afterwards; the referenced
	              // sample, or null if not found, is wrapped in a one-element array.
	              itemsInfo.add(getResponseFromDefinitions(itemsUrl,result));
	              sobject.put(pkey, itemsInfo);
	              continue;
	            }
	          JSONArray sinfo = new JSONArray();
	          // Array items without a reference give a one-element array holding the item type
	          // name, e.g. ["string"].
	          sinfo.add(items.getType());
	          sobject.put(pkey, sinfo);
	          
	          continue;
	          }
	          
	          if (wobject.get$ref() != null)
	          {
	            Schema ss = wobject;
	            SwaggerRequestInfo result = new SwaggerRequestInfo();
	            sobject.put(pkey, getResponseFromDefinitions(ss.get$ref(),result));
	            continue;
	          }
	          
	          // Properties with a declared example use it as is, ahead of any type handling.
	          if(wobject.getExample()!=null){
	        	  sobject.put(pkey, s.getExample());
	        	  continue;
	          }
	          String prtype = s.getType();
	          
	          if(s.getFormat()!=null){
	        	  // Format overrides type, so a string with format "date-time" reaches the
	        	  // date-time branch and one with "int64" the integer branch.
	        	  prtype = s.getFormat();
	          }
	          
	          // Integer formats and the integer type all map to 0; a property with neither type
	          // nor format throws here and ends the pass.
	          if ((prtype.equalsIgnoreCase("int64")) || (prtype.equalsIgnoreCase("int32")) || (prtype.equalsIgnoreCase("integer")))
	          {
	            sobject.put(pkey, Integer.valueOf(0));
	          }
		      else if (prtype.equalsIgnoreCase("string"))
		      {
		    	  // String properties take the first enum value when there is one, e.g. enum
		    	  // [available, pending] gives "available", otherwise the text "string".
		    	  String enums = "";
		    	  if(wobject.getEnum() != null){
		    	 
		    	  Schema sp = wobject;
		    	 
		        if (sp.getEnum() != null && sp.getEnum().size()>0) {
		        	enums = sp.getEnum().get(0) + "";
		        }
	    	  }
		        if(!enums.equals("")){
		        	sobject.put(pkey, enums);
		        }else{
		        	sobject.put(pkey, "string");
		        }
		      }
		      else if (prtype.equalsIgnoreCase("array"))
		      {
		        
		        sobject.put(pkey, new JSONArray());
		      }
		      else if (prtype.equalsIgnoreCase("date-time"))
		      {
		           Date date = new Date();
		    	   SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

		        // Date-time samples are the current time when the sample is built, formatted with
		        // millisecond precision.
		        sobject.put(pkey, sdf.format(date));
		      }
		      else if (prtype.equalsIgnoreCase("boolean"))
		      {
		        sobject.put(pkey, Boolean.valueOf(true));
		      }
		      else
		      {
		        // Any other type or format, such as "object" or "number", becomes an empty JSON
		        // object.
		        sobject.put(pkey, new JSONObject());
		      }
	        }
	        getMapData.put(key, sobject);
	        
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      System.out.println("Error in set a property definition" + e.getMessage());
	    }
	  }
	   
	   /**
	    * Replaces every "/", "{" and "}" with "_", drops one trailing "_" and prefixes host;
	    * "/pet/{petId}" becomes "_pet__petId", keeping the leading underscore.
	    */
	   public static String getServiceName(String url, String host)
	   {
	     try
	     {
	       String baseUrl = host;
	       String temp = "";

	       if (url.indexOf("/") != -1) {
	         url = url.replaceAll("/", "_");
	       }
	       if (url.indexOf("{") != -1) {
	         url = url.replaceAll("\\{", "_");
	       }
	       if (url.indexOf("}") != -1) {
	         url = url.replaceAll("\\}", "_");
	       }
	       if (url.endsWith("_")) {
	         url = url.substring(0, url.length() - 1);
	       }

	       baseUrl = baseUrl + url;
	       
	       return baseUrl;
	     }
	     catch (Exception e) {
	    	 e.printStackTrace();
	    	 return ""; 
	     }
	    }
	   
	   /**
	    * Joins service and method with "_", e.g. "_pet" and "POST" give "_pet_POST".
	    */
	   public static String getTemplateName(String serviceName, String methodName){
		   try{
		       
		       serviceName = serviceName + "_" + methodName;
		       
		       return serviceName;
		     }
		     catch (Exception e) {
		    	 e.printStackTrace();
		    	 return ""; 
		     }
	   }
	   
	   
	   /**
	    * Takes the text after the last "/" of a reference containing "#", e.g. "#/definitions/Pet"
	    * gives "Pet", and looks it up in getInitDefMap; a hit is also stored as swInfo's body
	    * parameters, a miss returns null and leaves swInfo unchanged. Without "#" the key stays
	    * empty.
	    */
	   public static HashMap<String, String> getResponseFromDefinitions(String url,SwaggerRequestInfo swInfo)
	   {
	     JSONObject responsedata = new JSONObject();
	     HashMap<String, String> defMap = null;
	     try
	     {
	       String properyKey = "";
	       if (url.indexOf("#") != -1) {
	         properyKey = url.substring(url.lastIndexOf("/") + 1, url.length());
	       }
	       
	     defMap = (HashMap<String, String>)getInitDefMap.get(properyKey);
	      
	       if (defMap == null) {
	       	 return defMap;
	       }
	       
	        swInfo.setBodyParam(defMap);
	        
	     }
	     catch (Exception e)
	     {
	       e.printStackTrace();
	     }
	     return defMap;
	   }
	   
	   /**
	    * Same lookup as getResponseFromDefinitions but against getMapData, so it only finds
	    * schemas that setParserPropertyDefinition has processed.
	    */
	   public static HashMap<String, String> getRequestPayload(String url, SwaggerRequestInfo swInfo)
	   {
	     JSONObject responsedata = new JSONObject();
	     HashMap<String, String> defMap = null;
	     try
	     {
	   
	       String properyKey = "";
	       if (url.indexOf("#") != -1) {
	         properyKey = url.substring(url.lastIndexOf("/") + 1, url.length());
	       }
	       defMap = (HashMap<String, String>)getMapData.get(properyKey);
	       
	       if (defMap == null) {
	       	 return defMap;
	       }
	       swInfo.setBodyParam(defMap);
	       
	     }
	     catch (Exception e)
	     {
	       e.printStackTrace();
	       
	     }
	     return defMap;
	   }
	   
	   /**
	    * Assembles curl arguments in a fixed order: method, URL, path parameter substitution, two
	    * JSON headers, header parameters, JSON body, then form body. With resValue true the URL is
	    * baseUrl plus serviceUrl, as customResponse uses; otherwise it is curlUrl. On an exception
	    * the part built so far is returned.
	    */
	   public static String curlParameters(SwaggerRequestInfo request, boolean resValue){
		   
		   String data = "";
		   try{
			   
			   data = " -X " + rptUtilsBean.quote(request.getMethodName()) + " ";
			   
			   // With query parameters present, the URL is curlUrl plus the query string, with no
			   // scheme prefix, whatever resValue is.
			   if(request.getQueryParam() == null){
				   if(!resValue)
					   data += rptUtilsBean.quote(request.getSchema() + "://" + request.getCurlUrl());
				   else
					   data += rptUtilsBean.quote(request.getSchema() + "://" + request.getBaseUrl() + request.getServiceUrl());
			   		   
			   }else{
				   
				   String queryParam = "";
				   
				   
				   Iterator<Map.Entry<String, String>> it = request.getQueryParam().entrySet().iterator();
				   while(it.hasNext()){
					   
					   Map.Entry<String, String> entObj = it.next();
					   
					   // A map {a=1, b=2} becomes "?a=1&b=2", in the map's iteration order.
					   if(queryParam.equals(""))
						   queryParam += "?"+entObj.getKey()+"="+entObj.getValue();
					   else
						   queryParam += "&"+entObj.getKey()+"="+entObj.getValue();;
				   }
				   
				   data += " " + rptUtilsBean.quote(request.getCurlUrl() + queryParam);
				   
			   }
			   
			   if(request.getPathParam() != null){
				   Iterator<Map.Entry<String, String>> it = request.getPathParam().entrySet().iterator();
				   while(it.hasNext()){
					   Map.Entry<String, String> entObj = it.next();
					   // Substitution runs on the already quoted text; single quotes in a value
					   // become '\'' , the usual way to continue a single-quoted shell string, and
					   // petId=5 turns ".../pet/{petId}" into ".../pet/5".
					   if(data.indexOf(entObj.getKey()) != -1){
						   data = data.replace("{" + entObj.getKey() + "}", entObj.getValue().replace("'", "'\\''"));
					   }
				   }
			   }
			   // These two headers are always sent, in addition to any header parameters.
			   data += " -H 'accept: application/json'";
			   data += " -H 'Content-Type: application/json'";
			   
			   if(request.getHeaderParam() != null){
				   
				   Iterator<Map.Entry<String, String>> it = request.getHeaderParam().entrySet().iterator();
				   String str = "";
				   while(it.hasNext()){
					   
					   Map.Entry<String, String> entObj = it.next();
					   
					   if(str.equals(""))
						 str = " -H " + rptUtilsBean.quote(entObj.getKey() + ": " + entObj.getValue());
					   else
						 str += " -H " + rptUtilsBean.quote(entObj.getKey() + ": " + entObj.getValue());
				   }
				   
				   data += " "+str;
			   }
			   
			   if(request.getBodyParam() != null){
				   
				   JSONObject body = new JSONObject();
				   // The body parameters are serialised as one JSON object for the -d argument.
				   body.putAll(request.getBodyParam());
				   data += " -d " + rptUtilsBean.quote(body.toString());
			   }
			   
			   if(request.getFormParam() != null){
				   
				   JSONObject body = new JSONObject();
				   Iterator<Map.Entry<String, String>> it = request.getFormParam().entrySet().iterator();
				   String str = "";
				   
				   while(it.hasNext()){
					   
					   Map.Entry<String, String> entObj = it.next();

					   if(str.equals(""))
						 str =  entObj.getKey()+"="+entObj.getValue();
					   else
						 str +=  "&"+entObj.getKey()+"="+entObj.getValue();
				   }
				   // Form fields become another -d argument, e.g. {user=a, pass=b} gives
				   // "user=a&pass=b"; curl joins several -d values with "&".
				   data += " -d " + rptUtilsBean.quote(str);
			   }
			   
		   }catch(Exception e){
			   e.printStackTrace();
			   System.out.println("Error in making curl parameters = "+e.getMessage());
		   }
		   return data;
	   }
	   
	   
	   
	   
	   public static String getResponseUsingCurl(){
		   
		   String response = "";
		   return response;
	   }
	  
	    
		/**
		 * Serialises any object with a default Gson instance; setting the parameter to null only
		 * affects the local variable.
		 */
		public static String getJson(Object obj) {
			// Convert object to JSON
			Gson gson = new Gson();
			String jsonString = gson.toJson(obj);

			// set object to null after work is done
			obj = null;

			// Return JSON
			return jsonString;
		}
		
		
		/**
		 * Runs curl with the given arguments; the output is wrapped as {"result": ...} unless resValue is set
		 * @param parameters
		 * @param resValue
		 * @return
		 */
		public static String getResponseUsingCurl(String parameters, boolean resValue) {

			
			JSONObject responseObj = new JSONObject();
			String response = "";
			
			try {
			long st = System.currentTimeMillis();
			CmdExec exec = new CmdExec();
			String cmd = "curl";
			Vector<String> result = exec.getResultByCommand(cmd, parameters, 1, "", "");
			// Output lines are joined with newlines, so lines "a" and "b" give "a\nb".
			for (int i = 0; i < result.size(); i++) {
				if (!response.equals(""))
					response += "\n" + result.get(i);
				else
					response = result.get(i);
			}

			long et = System.currentTimeMillis();

			} catch (Exception e) {
			// After a failure the text collected so far, possibly empty, is still returned or
			// wrapped below.
			e.printStackTrace();
			}
			if(!resValue){
				responseObj.put("result", response);
				return responseObj.toString();
			}
			else{
				return response;
			}
			
			}
			
			
		/**
		 * Rebuilds a SwaggerRequestInfo from client JSON, ignoring unknown fields, builds curl
		 * arguments in the baseUrl-plus-serviceUrl form and returns the curl output wrapped as
		 * {"result": ...}; parse or mapping failures give "{}".
		 */
		public static String customResponse(String data){
			   String response = "";
			   SwaggerRequestInfo requestInfo = new SwaggerRequestInfo();
			   try{
			     ObjectMapper mapper = new ObjectMapper();
			     mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			     requestInfo = mapper.readValue(data, SwaggerRequestInfo.class);

			     response = curlParameters(requestInfo, true);
			     response = getResponseUsingCurl(response, false);
			   }catch(Exception e){
			     e.printStackTrace();
			     System.out.println("Error in getting a Swagger Custom Response "+e.getMessage());
			     return "{}";
			   }
			   return response;
			 }
		
		public static String getServiceNameOfUrl(String url){
			try{
				
				String serviceName = url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));
				

				return serviceName;
			}catch(Exception e){
				e.printStackTrace();
				return ""; 
			}
		}
		
		public static void initMaP(OpenAPI doc){
			
			
			try
		    {
				Components defData = doc.getComponents();
				System.out.println("comp data = "+defData);
		    }
			catch (Exception e)
		    {
		      e.printStackTrace();
		      System.out.println("Error in set a property definition" + e.getMessage());
		    }
			
			
		}
		
		
		
		/**
		 * Fills getInitDefMap with one sample object per component schema that has properties,
		 * replacing entries of the same name. Each property uses its example first, then its $ref,
		 * then its type or format. A $ref is embedded only if the referenced schema was already
		 * processed, so results depend on the order in which the schemas map is iterated. An
		 * exception ends the pass and keeps the entries already stored.
		 */
		public static void initMapV3(OpenAPI doc){
			
			
			try
		    {
				
			    
				for (Map.Entry<String, Schema> entry : doc.getComponents().getSchemas().entrySet())
			      {
			        
					String key = (String)entry.getKey();
			        JSONObject sobject = new JSONObject();
			        
			        
			        // Schemas without properties, such as plain enums or aliases, get no entry at
			        // all.
			        if (entry.getValue().getProperties() == null)
			        	continue;
			        for (Map.Entry<String, Schema> entry1 : ((Map<String, Schema>) entry.getValue().getProperties()).entrySet())
			        {
			          String pkey = entry1.getKey();
			          Schema s = entry1.getValue();
			          
			          Schema sc = entry1.getValue();
			          
			          if(s.getExample()!=null){
			        	  sobject.put(pkey, sc.getExample());
			        	  continue;
			          }
			          
			          
			          String ref = "";
			           if(sc.get$ref()!=null)
			        	   ref = sc.get$ref();
			           
			           String prtype = "";
			           if(sc.getType()!=null)
			            prtype = sc.getType();
			          
			           // Format overrides type here too, e.g. integer with format "int64" is
			           // handled as "int64".
			           if(sc.getFormat()!=null){
			        	   prtype = sc.getFormat();
			           }
			           
			           
			           
			           
			           // If "Category" was stored before "Pet", Pet's "category" property holds
			           // the Category sample; otherwise it holds the raw text
			           // "#/components/schemas/Category".
			           if(ref!=null && !ref.equals("")){
			        	   
			        	  String refName = getRefname(ref);
			        	  if(getInitDefMap.get(refName)!=null){
			        		  sobject.put(pkey, getInitDefMap.get(refName));
			        		  continue;
			        	  }else{
			        		  sobject.put(pkey, ref); 
			        		  continue;
			        	  }
			        	  
			           }
			           
			           if ((prtype.equalsIgnoreCase("int64")) || (prtype.equalsIgnoreCase("int32")) || (prtype.equalsIgnoreCase("integer")))
	 		          {
	 		            sobject.put(pkey, Integer.valueOf(0));
	 		          }
	 			      else if (prtype.equalsIgnoreCase("string"))
	 			      {
	 			    	  String enums = "";
	 			    	
	 			    	  
	 			        if (sc.getEnum() != null && sc.getEnum().size()>0) {
	 			        	enums = sc.getEnum().get(0)+"";
	 			        }
	 		    	  
	 			        if(!enums.equals("")){
	 			        	sobject.put(pkey, enums);
	 			        }else{
	 			        	sobject.put(pkey, "string");
	 			        }
	 			      }
	 			      else if (prtype.equalsIgnoreCase("array"))
	 			      {
	 			        
	 			    	  // Requires that an array-typed property was parsed as an ArraySchema;
	 			    	  // any other class makes the cast throw and ends the pass.
	 			    	  ArraySchema arrSchema = (ArraySchema) sc;
	 			    	  
	 			    	  if(arrSchema.getItems().get$ref()!=null){
	 			    		  
	 			    		  JSONArray jarr = new JSONArray();
	 			    		  
	 			    		  String refName = getRefname(arrSchema.getItems().get$ref());
	 			    		  if(getInitDefMap.get(refName)!=null){
	 			    			  jarr.add(getInitDefMap.get(refName));
	 			    			  sobject.put(pkey, jarr);
	 			    		  }else{
	 			    			  sobject.put(pkey, ref);
	 			    		  }
	 			    		  
	 			    		  
	 			    	  }else{
	 			    		  
	 			    		  // Items typed "string" give ["string"]; items with no type throw;
	 			    		  // item types not listed give an empty string.
	 			    		  if(arrSchema.getItems().getType().equalsIgnoreCase("string")){
	 			    			  
	 			    			  JSONArray jarr = new JSONArray();
	 			    			  jarr.add("string");
	 			    			  
	 			    			  sobject.put(pkey,jarr); 
	 			    		  }else if(arrSchema.getItems().getType().equalsIgnoreCase("int")){
	 			    			  
	 			    			  JSONArray jarr = new JSONArray();
	 			    			  jarr.add("string");
	 			    			  
	 			    			  sobject.put(pkey,jarr); 
	 			    		  }else{
	 			    			  sobject.put(pkey, "");
	 			    		  } 
	 			    	  }
	 			      }
	 			      else if (prtype.equalsIgnoreCase("date-time"))
	 			      {
	 			           Date date = new Date();
	 			    	   SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	 			        sobject.put(pkey, sdf.format(date));
	 			      }
	 			      else if (prtype.equalsIgnoreCase("boolean"))
	 			      {
	 			        sobject.put(pkey, Boolean.valueOf(true));
	 			      }
	 			      else
	 			      {
	 			        sobject.put(pkey, new JSONObject());
	 			      }
	 		        }
	 		        
	 		       // The whole property object replaces any earlier entry with this schema name.
	 		       getInitDefMap.put(key, sobject);
			        
			      }
			
				System.out.println("getInitDefMap = "+getInitDefMap);
				
		    }
			catch (Exception e)
		    {
		      e.printStackTrace();
		      System.out.println("Error in set a property definition" + e.getMessage());
		    }
			
			
		}
		
		/**
		 * Builds a name=type query string from the form parameters
		 * @param param
		 * @param swaggerRequestInfo 
		 */
		public static String formReqData(List<v2.io.swagger.models.parameters.Parameter> param, SwaggerRequestInfo swaggerRequestInfo) {
			HashMap<String, String> formDatq = new HashMap<String, String>();
			String dataq = "";
			try {
				for (int y = 0; y < param.size(); y++) {
					v2.io.swagger.models.parameters.Parameter param1 = (v2.io.swagger.models.parameters.Parameter) param.get(y);
					if (param1 instanceof FormParameter) {
						// Form parameters accumulate in the request's existing form map, which is
						// created on first use.
						HashMap<String, String> formMap = swaggerRequestInfo.getFormParam();
						if(formMap == null)
							formMap = new HashMap<String, String>();
						
						FormParameter fparam = (FormParameter) param1;
						formMap.put(fparam.getName(), fparam.getType());
						swaggerRequestInfo.setFormParam(formMap);
						
						// Parameters username and password, both of type string, give
						// "username=string&password=string", in list order.
						if(dataq.equals(""))
							dataq = fparam.getName().toString() + "="  + fparam.getType().toString();
						else
							dataq += "&" + fparam.getName().toString() + "="  + fparam.getType().toString();
						
					}
				}
				System.out.println("Form Req param = "+dataq);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Returning from finally hands back the string built so far even when an exception
				// occurred.
				return dataq;
			}
		}
		
		/**
		 * Returns the last segment of a local "#/..." reference, or an empty string
		 * @param ref
		 * @return
		 */
		public static String getRefname(String ref) {
			String key = "";
			try{
				// "#/components/schemas/Pet" gives "Pet"; a reference not starting with "#", such
				// as one into another file, gives "".
				if(ref.startsWith("#")){
					String[] rspayload = ref.split("/");
					key = rspayload[rspayload.length-1];
					System.out.println("Refrence key = "+key);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return key;
		}
		
		/**
		 * Adds query parameters to the service URL, header parameters to the header set and the
		 * JSON request sample to swaggerInfo; it always returns null.
		 */
		public static String getRequestBody(Operation pathItem, SwaggerRequestInfo swaggerInfo, String path, String operation){
			try{
			System.out.println("Request Coming for the Path = "+path+", Method = "+operation);
			
			RequestBody requestBody = pathItem.getRequestBody();
			
			if(pathItem.getParameters()!= null && pathItem.getParameters().size() > 0){
				for (int p = 0; p < pathItem.getParameters().size(); p++) {
					Parameter parameter = pathItem.getParameters().get(p);
					
					if(parameter.getIn().equals("query")){
						
						System.out.println("parameter Name : -" + parameter.getName());
						System.out.println("parameter in : -" + parameter.getIn());
						
						// The first query parameter starts with "?" and later ones use "&"; a
						// default value is used when declared, else the text "string", e.g. status
						// with default "available" and limit without one give
						// "?status=available&limit=string".
						if (!swaggerInfo.getServiceUrl().contains("?")) {
							if (parameter.getSchema().getDefault() != null)
								swaggerInfo.setServiceUrl(swaggerInfo.getServiceUrl() + "?" + parameter.getName()
										+ "=" + parameter.getSchema().getDefault());
							else
								swaggerInfo.setServiceUrl(swaggerInfo.getServiceUrl() + "?" + parameter.getName()
										+ "=" + "string");
						} else {
							if (parameter.getSchema().getDefault() != null)
								swaggerInfo.setServiceUrl(swaggerInfo.getServiceUrl() + "&" + parameter.getName()
										+ "=" + parameter.getSchema().getDefault());
							else
								swaggerInfo.setServiceUrl(swaggerInfo.getServiceUrl() + "&" + parameter.getName()
										+ "=" + "string");
						}
					}
					if(parameter.getIn().equals("header")){
						HashSet<String> headerList = swaggerInfo.getHeaderList();
						// Headers are added as "name:type", e.g. "api_key:string", to the header
						// set shared with the other operations of getV3ParserInfo.
						headerList.add(parameter.getName()+":"+parameter.getSchema().getType().toString());
						swaggerInfo.setHeaderList(headerList);
					}
				}
			}
			
			
			
			if(requestBody!= null){
				
				// Only application/json content with a $ref schema is read; inline request schemas
				// leave the request data unset.
				MediaType mediaSchemaType = requestBody.getContent().get("application/json"); 
				
				if(mediaSchemaType!= null && mediaSchemaType.getSchema().get$ref() != null){
					
					System.out.println("Media type: - "+mediaSchemaType.getSchema().get$ref());
					
					String refName = getRefname(mediaSchemaType.getSchema().get$ref());
					
					if(getInitDefMap.get(refName) != null){
						
						// requestData and completeReq receive the same JSON text of the stored
						// sample.
						swaggerInfo.setRequestData(getInitDefMap.get(refName).toString());
						swaggerInfo.setCompleteReq(getInitDefMap.get(refName).toString());
					}
					
				}
			}
			
			 System.out.println("Request = "+swaggerInfo.getRequestData());
			
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		
		/**
		 * Fills the response data of swaggerInfo from the 200 (or default) JSON response
		 * @param pathItem
		 * @param swaggerInfo
		 * @param path
		 * @param operation
		 * @return
		 */
		public static String getResponseBody(Operation pathItem, SwaggerRequestInfo swaggerInfo, String path, String operation) {
			try{
				
				System.out.println("Response Coming for the path = "+path+", Operation = "+operation);
				
				ApiResponses resp = pathItem.getResponses();
				
				// The "200" response is preferred and the default response used otherwise; other
				// success codes are not looked at.
				ApiResponse responseSpec = resp.get("200");
			
				if (responseSpec == null) {
					responseSpec = resp.getDefault();
				}
				if(responseSpec!=null){
					
					Content content = responseSpec.getContent();
					if(content!=null){
						
						MediaType mediaType = content.get("application/json");
						
						// A $ref schema takes the stored sample directly; a missing sample leaves
						// the response data unset.
						if(mediaType.getSchema().get$ref()!=null){
							
							String key = getRefname(mediaType.getSchema().get$ref());
							
							System.out.println("Response get the json object from map = "+getInitDefMap.get(key));
							
							if(getInitDefMap.get(key) != null){
								swaggerInfo.setResponseData(getInitDefMap.get(key).toString());
								swaggerInfo.setCompleteRes(getInitDefMap.get(key).toString());
							}
						}else{
							
							System.out.println("Get Schema = "+mediaType.getSchema().getType());
							
							// A non-reference schema is used only when it is an array whose items
							// are a $ref; the stored sample is then wrapped in a one-element
							// array.
							if(mediaType.getSchema().getType().equalsIgnoreCase("array")){
								
								ArraySchema arrSchema = (ArraySchema) mediaType.getSchema();
								
								if(arrSchema!= null && arrSchema.getItems()!= null && arrSchema.getItems().get$ref() != null){
									
									String key = getRefname(arrSchema.getItems().get$ref());
									
									System.out.println("Refrence key = "+key);
									
									JSONArray jsonArray = new JSONArray();
									jsonArray.add(getInitDefMap.get(key));
									swaggerInfo.setResponseData(jsonArray.toString());
									swaggerInfo.setCompleteRes(jsonArray.toString());
								}
							}
						}
					}
				}
				
				System.out.println("Response = "+swaggerInfo.getResponseData());
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

	/**
	 * Reports whether the 3.0 parser produced a model; any exception counts as not 3.0.
	 */
	public static boolean isVersion3_0(String url) {
		try {

			OpenAPI openAPIObj = new OpenAPIV3Parser().read(url);
			return openAPIObj != null;
		} catch (Exception e) {
			return false;
		}
	}

		/**
		 * Prints a banner line and does nothing else.
		 */
		public static void main(String[] args) {
			
			String abs_wsdl = "http://www.webservicex.com/globalweather.asmx?wsdl";
			String petstoreV3 = "https://petstore3.swagger.io/api/v3/openapi.json";
			String petstoreV2 = "https://petstore.swagger.io/v2/swagger.json";
			
			System.out.println("Swagger Parser Info .." );

		}
	
	
	
}
