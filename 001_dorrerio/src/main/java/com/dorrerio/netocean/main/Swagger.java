/*
 * Turns an OpenAPI 2.0 (Swagger) spec, read from a URL, into service lists and ready-to-run curl
 * argument strings, and runs those requests through an external curl process. The main path is
 * getParserinfo: initMaP fills getInitDefMap with flat sample values per definition,
 * setParserPropertyDefinition then fills getMapData and resolves references against getInitDefMap,
 * and each operation's parameters are mapped onto a SwaggerRequestInfo whose body comes from
 * getMapData. curlParameters turns a SwaggerRequestInfo into curl arguments, and
 * getResponseUsingCurl or customResponse run them. The two static maps are shared by every caller
 * and are filled in that fixed order.
 */
package com.dorrerio.netocean.main;

import com.dorrerio.netocean.dto.SwaggerRequestInfo;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.rptUtilsBean;

import v2.io.swagger.models.ArrayModel;
import v2.io.swagger.models.HttpMethod;
import v2.io.swagger.models.Model;
import v2.io.swagger.models.Operation;
import v2.io.swagger.models.Path;
import v2.io.swagger.models.RefModel;
import v2.io.swagger.models.parameters.BodyParameter;
import v2.io.swagger.models.parameters.FormParameter;
import v2.io.swagger.models.parameters.HeaderParameter;
import v2.io.swagger.models.parameters.Parameter;
import v2.io.swagger.models.parameters.PathParameter;
import v2.io.swagger.models.parameters.QueryParameter;
import v2.io.swagger.models.properties.ArrayProperty;
import v2.io.swagger.models.properties.Property;
import v2.io.swagger.models.properties.RefProperty;
import v2.io.swagger.models.properties.StringProperty;
import v2.io.swagger.parser.SwaggerParser;

/**
 * Instance methods read the spec or remote JSON and log through NetOceanExtLogger, while the
 * static methods share getMapData and getInitDefMap and report errors only to standard output.
 */
public class Swagger {

	
	/**
	 * Used as the source name in every log call of this class.
	 */
	static String className = "Swagger";
	/**
	 * Static, so the value stored by getProjectName is shared by all instances and replaced on
	 * each call.
	 */
	static String token = "";
	/**
	 * Only appended to log messages and stays empty, so the logs carry no user name.
	 */
	String user = "";


	/**
	 * Returns one JSON entry per spec path with "path" (host plus base path plus path), "name"
	 * (the raw path) and "operation". If the spec cannot be read, the error is logged and the
	 * entries gathered so far are returned, possibly none.
	 */
	public JSONArray getServicename(String baseUrl) {
		JSONArray sArray = new JSONArray();
		try {
			long startTime = System.currentTimeMillis();
			v2.io.swagger.models.Swagger swagger = new SwaggerParser().read(baseUrl);
			String host = swagger.getHost()+swagger.getBasePath();
			for (Map.Entry<String, Path> entry : swagger.getPaths().entrySet()) {
				JSONObject jsonObject = new JSONObject();
				String ServiceName = entry.getKey();
				String PathUrl = entry.getKey();
				jsonObject.put("path", host + PathUrl);
				jsonObject.put("name", ServiceName);
				// Starts as POST and is overwritten by each method of the path, so a path with
				// several methods ends up with whichever one is iterated last, and a path with
				// none stays POST.
				jsonObject.put("operation", "POST");
				for (Map.Entry<HttpMethod, Operation> entry1 : entry.getValue().getOperationMap().entrySet()) {
					jsonObject.put("operation", entry1.getKey().name());
				}
				sArray.add(jsonObject);
			}
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "getServicename",
					"getServicename method executed successfully" + user + " and it took " + (endTime - startTime) + " ms.");
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, className, "getServicename",
					"Error in getServicename by" + user + ". Reason: " + e.getMessage(), e);
		}
		return sArray;
	}

	/**
	 * Reads a token from a configured endpoint, then fetches the JSON at baseUrl and builds
	 * label/value pairs from the last segment of each "apis[].path". Any failure in the outer
	 * steps is logged and yields an empty array.
	 */
	public JSONArray getProjectName(String baseUrl) {
		try {
			long startTime = System.currentTimeMillis();
			JSONParser jsonParser = new JSONParser();
			String tokenUrl = pac1.Bean.Config.getIntValue("netocean.swaggerConfigUrl", "https://config-api.example/config");
			String tokenData = GetdataFromURL(tokenUrl,"GET");
			JSONObject tokenObj = (JSONObject) jsonParser.parse(tokenData);
			// Stored in the static field, and the string "null" is stored when the response has no
			// "token" key.
			token = tokenObj.get("token")+"";
			JSONArray pName = new JSONArray();
			String jsonData = GetdataFromURL(baseUrl,"GET"); 
			// An empty response returns an empty array without the "Select Project" entry, unlike
			// a successful fetch.
			if (jsonData.equalsIgnoreCase("")) {
				ProductLogger.log(ProductLogger.INFO, className, "getProjectName ", "no data is available on perticular Url -  " + baseUrl);
				return new JSONArray();
			}
			JSONObject obj = (JSONObject) jsonParser.parse(jsonData);
			JSONArray apiArray = (JSONArray) obj.get("apis");
			// The placeholder entry always comes first, so a response with an empty "apis" array
			// yields just this one entry.
			JSONObject selectPro = new JSONObject();
			selectPro.put("label", "Select Project");
			selectPro.put("value", "Select Project");
			pName.add(selectPro);
			for (int i = 0; i < apiArray.size(); i++) {
				JSONObject api = (JSONObject) apiArray.get(i);
				try {
					String temp = api.get("path").toString();
					// Keeps the leading slash: "/v1/pets" becomes "/pets", and a path with no
					// slash makes lastIndexOf return -1 and throws, so that entry is skipped.
					temp = temp.substring(temp.lastIndexOf("/"), temp.length());
					JSONObject arrayObject = new JSONObject();
					arrayObject.put("label", temp);
					arrayObject.put("value", temp);
					pName.add(arrayObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "getProjectName",
					"Fetched project name successfully by" + user + " and it took " + (endTime - startTime) + " ms.");
			return pName;
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, className, "getProjectName",
					"Error in getting ProjectName by" + user + ". Reason: " + e.getMessage(), e);
		}
		return new JSONArray();
	}

	/**
	 * Fetches a URL by running curl -L (follow redirects) through CmdExec and returns only the
	 * last output line, trimmed.
	 */
	public String GetdataFromURL(String connectionUrl, String method) {
		try {
			long startTime = System.currentTimeMillis();
			String fileCommand = "curl";
			// The "--" ends curl's options, so a quoted URL that starts with "-" is taken as a
			// URL, not as a flag.
			String arg = "-L -- " + rptUtilsBean.quote(connectionUrl);
			CmdExec cmd = new CmdExec();
			Vector<String> output = cmd.getResultByCommand(fileCommand, arg, 1, "", "");
			// Only the last line is kept, so a multi-line body returns just its final line, and
			// empty output throws and takes the catch path.
			String result = output.lastElement();
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "GetdataFromURL",
					"in GetdataFromURL method by " + user + " and it took " + (endTime - startTime) + " ms.");
			return result.trim();
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, className, "GetdataFromURL",
					"Error in getting data from URL by " + user + ". Reason: " + e.getMessage(), e);
			// On any failure the result is a fixed two-field JSON object string, not an empty
			// string, so callers that parse the result get an object.
			JSONObject obj = new JSONObject();
			obj.put("name","String1");
			obj.put("age","number");
			return obj.toJSONString();
		}

	}

	/**
	 * Like getServicename, but emits one entry per path and HTTP method, e.g. a path with GET and
	 * DELETE gives two entries that differ only in "protocol".
	 */
	public String getSwaggerService(String baseUrl) {
		JSONArray sArray = new JSONArray();
		try {
			long startTime = System.currentTimeMillis();
			v2.io.swagger.models.Swagger swagger = new SwaggerParser().read(baseUrl);
			String host = swagger.getHost()+swagger.getBasePath();
			for (Map.Entry<String, Path> entry : swagger.getPaths().entrySet()) {
				JSONObject jsonObject = new JSONObject();
				String PathUrl = entry.getKey();
				jsonObject.put("url", host + PathUrl);
				jsonObject.put("name",  entry.getKey());
				for(Map.Entry<HttpMethod, Operation> entry1 : entry.getValue().getOperationMap().entrySet()) {
					JSONObject methodObject = new JSONObject();
					// Copies url and name into a fresh object for each method, so entries never
					// share one map.
					methodObject.putAll(jsonObject);
					methodObject.put("protocol", entry1.getKey().name());
					sArray.add(methodObject);
				}

			}
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "getSwaggerService",
					"getServicename method executed successfully" + user + " and it took " + (endTime - startTime) + " ms.");
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, className, "getSwaggerService",
					"Error in getServicename by" + user + ". Reason: " + e.getMessage(), e);
		}
		return sArray.toString();
	}
	
	/**
	 * Definition name to sample body, filled by setParserPropertyDefinition; the values are
	 * JSONObject instances holding numbers, booleans, arrays and nested objects despite the String
	 * type. Entries are never cleared, so a later spec replaces same-named definitions and leaves
	 * the rest.
	 */
	public static HashMap<String, HashMap<String, String>> getMapData = new HashMap<>();
	
	
	/**
	 * Definition name to flat sample body, filled by initMaP and read by
	 * getResponseFromDefinitions for one level of reference resolution; not cleared between calls.
	 */
	public static HashMap<String, HashMap<String, String>> getInitDefMap = new HashMap<>();

	/**
	 * Builds a SwaggerRequestInfo for every path and method in the spec at url and returns them as
	 * {"version":"2.0","data":[...]} via Gson. If reading or mapping throws, the requests built so
	 * far are still returned.
	 */
	public static String  getParserinfo(String url) {

		String systemName = "dorrerio"; 
		// Existing services are read before parsing, and each entry is expected to carry "url",
		// "project", "subProject" and "services" keys for the duplicate check below.
		ArrayList<JSONObject> arrayList = new
		NetOceanCommonUtil().getNOServicesFromProjSubProj(systemName, 
		null,null);
		
		JSONArray requestArray = new JSONArray();
		CorrelationService cs = new CorrelationService();
		// Remembers the last service name given to each base-path-plus-path URL, so later methods
		// on the same URL chain onto it.
		HashMap<String, String> urlToServiceMap = new HashMap<String, String>();
		
		try {
			
			v2.io.swagger.models.Swagger  swagger = new SwaggerParser().read(url);
			// For ".../v2/swagger.json" this gives "swagger"; a URL whose last segment has no dot
			// gives "", so the fallback name applies.
			String socketFilename = getServiceNameOfUrl(url);
			if(socketFilename == null || socketFilename.equals(""))
			  socketFilename="OpenAPISpec"; //If user has not provided file name in 
											 // URL then we sending name as Open API Spec
			// initialize the map with {property: default value}
			    initMaP(swagger);
			
			// Must run after initMaP, because reference properties are resolved through
			// getInitDefMap, which initMaP fills.
			setParserPropertyDefinition(swagger);

			String host = swagger.getHost();
			String basePath = swagger.getBasePath();
			List<String> schemeList = new ArrayList<>();
			// A spec without schemes leaves the list empty rather than failing.
			for (int i = 0; swagger.getSchemes() != null && i < swagger.getSchemes().size(); i++) {
				schemeList.add(swagger.getSchemes().get(i).toString());
			}
			
			for (Map.Entry<String, Path> entry : swagger.getPaths().entrySet()) {
				String path = entry.getKey();
				
				// if multiple method available 
				for (Map.Entry<HttpMethod, Operation> entry1 : entry.getValue().getOperationMap().entrySet()) {
					SwaggerRequestInfo sParameterInfo = new SwaggerRequestInfo();
					sParameterInfo.setServiceUrl(basePath + path );
					// A service URL such as "/v2/pet/{petId}" contains both braces and is flagged
					// as parameterised.
					if(sParameterInfo.getServiceUrl().contains("{") && sParameterInfo.getServiceUrl().contains("}"))
					   sParameterInfo.setParameterised(true);
					sParameterInfo.setSchemeList(schemeList);
					// The curl URL is host plus path without the base path, while the service URL
					// is base path plus path without the host.
					sParameterInfo.setCurlUrl(host+  path);
					sParameterInfo.setBaseUrl(host);
					String methodName = entry1.getKey().name();
					HashSet<String> headerList = new HashSet<String>();
					// Only the first consumes and produces media type becomes a header.
					if(entry1.getValue().getConsumes()!=null && entry1.getValue().getConsumes().size()>0) 
					headerList.add("Content-Type: "+entry1.getValue().getConsumes().get(0));
					if(entry1.getValue().getProduces()!=null && entry1.getValue().getProduces().size()>0) 
						headerList.add("accept: "+entry1.getValue().getProduces().get(0));
					sParameterInfo.setHeaderList(headerList);
					
					// Without an operationId the template name is built from the path and method,
					// e.g. "/pet/{petId}" with GET gives "_pet__petId_GET".
					if (entry1.getValue().getOperationId()!= null) {
						sParameterInfo.setTemplateName(entry1.getValue().getOperationId());
					} else {
						String templateNameStr = getTemplateName(getServiceName(path, ""), methodName);
						sParameterInfo.setTemplateName(templateNameStr);
					}

					String serviceNameStr = "";
					// With scheme file "swagger", GET with operationId "getPet" on "/pet/{petId}"
					// gets "swagger_getPet", and a later POST "updatePet" on the same URL gets
					// "swagger_getPet_updatePet".
					if (!urlToServiceMap.containsKey(sParameterInfo.getServiceUrl())) {
						serviceNameStr = socketFilename + "_" + sParameterInfo.getTemplateName();
						sParameterInfo.setServiceName(serviceNameStr);
					} else {
						String serviceNameByPath = urlToServiceMap.get(sParameterInfo.getServiceUrl());
						serviceNameStr = serviceNameByPath + "_" + sParameterInfo.getTemplateName();
						sParameterInfo.setServiceName(serviceNameStr);
					}
					urlToServiceMap.put(sParameterInfo.getServiceUrl(), serviceNameStr);

					sParameterInfo.setMethodName(methodName);

					if (entry1.getValue().getParameters() != null && entry1.getValue().getParameters().size() > 0) {

						// Besides returning the body sample, this also stores the query, form,
						// path, header and body maps on sParameterInfo, which curlParameters reads
						// below.
						HashMap<String, String> dataMap = requestData(entry1.getValue().getParameters(), sParameterInfo);
						
						String formReqData = formReqData(entry1.getValue().getParameters(), sParameterInfo);
						System.out.println("formReqData = "+formReqData);
						
						if (dataMap != null && dataMap.size() > 0) {

							// The map is a JSONObject at runtime, so toString gives JSON text.
							sParameterInfo.setRequestData(dataMap.toString());
							sParameterInfo.setCompleteReq(dataMap.toString());

						}
						// Non-empty form data replaces any body text set just above.
						if(formReqData!=null && !formReqData.equals("")){
							sParameterInfo.setRequestData(formReqData);
							sParameterInfo.setCompleteReq(formReqData);
						}

					}
					
					// false makes curlParameters use the stored curl URL (host plus path).
					sParameterInfo.setCurlParam(curlParameters(sParameterInfo, false));
					
					// mark services already present in the project / sub projects
					for(int i=0; i < arrayList.size(); i++){
					
						JSONObject obj = arrayList.get(i);
						String serviceName = "";
						String pathTemp = "";
						if(path.contains("{")){
							String[] subUrlName = path.split("/");
							for(int j=0; j < subUrlName.length; j++){
								if(subUrlName[j].startsWith("{"))
									subUrlName[j] ="*";

								pathTemp += subUrlName[j]+"/";
							}

							serviceName = pathTemp.substring(0, pathTemp.length()-1);
							serviceName =  basePath + serviceName;
						}
						// A path without braces leaves serviceName empty, so only an exact
						// base-path-plus-path match marks it; when several entries match, the last
						// one's project details win.
						if((obj.get("url").equals(basePath + path))||obj.get("url").equals(serviceName)){
						  sParameterInfo.setHasDuplicate(true);
						  sParameterInfo.setProject(obj.get("project")+"");
						  sParameterInfo.setSubProject(obj.get("subProject")+"");
						  sParameterInfo.setDuplicateServiceName(obj.get("services")+"");
						}
					}
					requestArray.add(sParameterInfo);
				}
			}
		} catch (Exception e) {
			// Errors end the loop early, and the requests built so far are still serialized below.
			e.printStackTrace();
		}
		
		// Each element is a SwaggerRequestInfo, so Gson serializes it by its fields.
		JSONObject finalJson = new JSONObject();
		finalJson.put("version", "2.0");
		finalJson.put("data", requestArray);
		
		return getJson(finalJson);
	}

	/**
	 * Builds getMapData like initMaP, and also expands reference properties, and arrays of
	 * references, into the flat samples from getInitDefMap, so nested objects are resolved just
	 * one level deep.
	 */
	public static void setParserPropertyDefinition(v2.io.swagger.models.Swagger swagger) {

		try {
			
			  swagger.getDefinitions().forEach((k, v) ->{
				  // k = definition name , v = model
				JSONObject modelObj = new JSONObject();
				// Models without properties are skipped and get no entry in getMapData.
				if (v.getProperties() == null)
					return;
				v.getProperties().forEach((k1,v1)->{
					// k1 = Property Name, v1 = property
				   
				   Property pro=v1;
					if (pro instanceof ArrayProperty) {
						Property items= ((ArrayProperty)pro).getItems();
						// An array of references becomes a one-element array holding the
						// referenced flat sample, or null when the definition was not found.
						if (items instanceof RefProperty) {
							String reffObjStr = ((RefProperty) items).get$ref();
							SwaggerRequestInfo si = new SwaggerRequestInfo();
							JSONArray resData = new JSONArray();
							resData.add(getResponseFromDefinitions(reffObjStr, si));
							modelObj.put(k1, resData);
						}else {
							JSONArray resData = new JSONArray();
							// An array of plain items becomes a one-element array of the item type
							// name, e.g. ["string"].
							resData.add(items.getType());
							modelObj.put(k1, resData);
						}
					}else	if(pro instanceof RefProperty) {
						RefProperty reffProperty = (RefProperty) pro;
						String reffObjStr = reffProperty.get$ref();
						SwaggerRequestInfo si = new SwaggerRequestInfo();
						modelObj.put(k1, getResponseFromDefinitions(reffObjStr, si));
					}else if(v1.getExample()!=null) {
						modelObj.put(k1, v1.getExample());
					}else {
						String dataType = v1.getType();
						// Format takes precedence over type: integer/int64 yields 0 and
						// string/date-time yields the current time. A format not listed below,
						// such as string/email, falls through to an empty JSON object.
						if(v1.getFormat()!=null)
						dataType = v1.getFormat();
						if(dataType.equalsIgnoreCase("int64")||dataType.equalsIgnoreCase("int32")||dataType.equalsIgnoreCase("integer")) {
							modelObj.put(k1,0);
						}else if(dataType.equalsIgnoreCase("string")) {
							String enumString="";
							if(pro instanceof StringProperty){
								StringProperty stringPro = (StringProperty)pro;
								if(stringPro.getEnum()!=null && stringPro.getEnum().size()>0)
								enumString=stringPro.getEnum().get(0);
							}
							if(!enumString.equals("")) {
							modelObj.put(k1,enumString);
							}else {
								modelObj.put(k1,"string");
							}
							} else if(dataType.equalsIgnoreCase("array")) {
								modelObj.put(k1, new JSONArray());
							}else if (dataType.equalsIgnoreCase("date-time")) {
								Date date = new Date();
								// The current time is formatted in the JVM's default time zone.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
								modelObj.put(k1, dateFormat.format(date));
							}else if(dataType.equalsIgnoreCase("boolean")) {
							  modelObj.put(k1,true);
							}
				                 else
					               modelObj.put(k1, new JSONObject());
					}
					
				});
				// Runs once per model after all its properties are set, replacing any earlier
				// entry of the same name.
				getMapData.put(k, modelObj);
			});   
			 
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in set a property definition" + e.getMessage());
		}

	}

	/**
	 * Sorts the operation's parameters by kind into maps on ri (name to declared type) and returns
	 * the body sample from getMapData. When several body parameters exist, the last resolved one
	 * wins.
	 */
	public static HashMap<String, String> requestData(List<Parameter> list, SwaggerRequestInfo ri) {

		HashMap<String, String> reqData = new HashMap<String, String>();
		try {
			for (int i = 0; i < list.size(); i++) {
				Parameter para = (list.get(i));
				if (para instanceof QueryParameter) {
					HashMap<String, String> queryPara = ri.getQueryParam();
					if(queryPara==null)
						queryPara = new HashMap<String, String>();
					// For a query parameter with items, the item property's name and type are used
					// instead of the parameter's own.
					Property prty = ((QueryParameter) para).getItems();
					if(prty!=null) {
					queryPara.put(prty.getName(), prty.getType());
					} else {
					queryPara.put(para.getName(), ((QueryParameter) para).getType());
					}
					
					ri.setQueryParam(queryPara);
				}
				// Only reference bodies and arrays of reference items are resolved; an inline
				// schema leaves the result empty.
				if (para instanceof BodyParameter) {
					Model bodypara = ((BodyParameter) para).getSchema();
					if (bodypara instanceof RefModel) {
						String reffObjStr = ((RefModel) bodypara).get$ref();
						reqData = getRequestPayload(reffObjStr, ri);
					}else if(bodypara instanceof ArrayModel) {
						Property items= ((ArrayModel)bodypara).getItems();
						if (items instanceof RefProperty) {
							reqData = getRequestPayload(((RefProperty) items).get$ref(), ri);
						}
					}

				}
				if (para instanceof FormParameter) {
					HashMap<String, String> formData = ri.getFormParam();
					if(formData==null)
						formData = new HashMap<String, String>() ;
					FormParameter formPara = (FormParameter) para;
					formData.put(formPara.getName(), formPara.getType());
					ri.setFormParam(formData);
				}
				if (para instanceof PathParameter) {
					HashMap<String, String> pathData = ri.getPathParam();
					if(pathData==null)
						pathData = new HashMap<String, String>() ;
					PathParameter formPara = (PathParameter) para;
					pathData.put(formPara.getName(), formPara.getType());
					ri.setPathParam(pathData);
				}
				if (para instanceof HeaderParameter) {
					HashMap<String, String> headData = ri.getHeaderParam();
					if(headData==null)
						headData = new HashMap<String, String>() ;
					HeaderParameter formPara = (HeaderParameter) para;
					headData.put(formPara.getName(), formPara.getType());
					ri.setHeaderParam(headData);
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in get a request info = " + e.getMessage());
		} finally {
			// Returning from finally means any exception is swallowed and the map built so far,
			// possibly empty or null, is returned.
			return reqData;
		}

	}

	/**
	 * Replaces "/", "{" and "}" with "_" and drops one trailing "_", then prefixes serviceName:
	 * "/pet/{petId}" with "" becomes "_pet__petId".
	 */
	public static String getServiceName(String sName, String serviceName) {

		try {
			String services = serviceName;
			String urlFileName = "";
			if (sName.indexOf("/") != -1)
				sName = sName.replaceAll("/", "_");

			if (sName.indexOf("{") != -1)
				sName = sName.replaceAll("\\{", "_");

			if (sName.indexOf("}") != -1)
				sName = sName.replaceAll("\\}", "_");

			if (sName.endsWith("_"))
				sName = sName.substring(0, sName.length() - 1);

			urlFileName = sName;
			services = services + urlFileName;

			return services;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Joins path and method with "_", e.g. "_pet" and "GET" give "_pet_GET".
	 */
	public static String getTemplateName(String sPath, String sMehod) {
		try{
		String templateName = sPath + "_" + sMehod;
		return templateName;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Looks up the flat sample for a "$ref" in getInitDefMap and, when found, also stores it as
	 * ri's body; an unknown name returns null and leaves ri untouched.
	 */
	public static HashMap<String, String> getResponseFromDefinitions(String reffObjStr, SwaggerRequestInfo ri) {
		JSONObject obj = new JSONObject();
		HashMap<String, String> obj1 =  null;
		try {
			String objectname = "";
			// "#/definitions/Pet" gives "Pet"; a reference without "#" keeps the name empty.
			if (reffObjStr.indexOf("#") != -1)
				objectname = reffObjStr.substring(reffObjStr.lastIndexOf("/") + 1, reffObjStr.length());
			
			obj1 = getInitDefMap.get(objectname);
			if(obj1 == null)
				return obj1;
			ri.setBodyParam(obj1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj1;
	}

	/**
	 * Same as getResponseFromDefinitions but reads the resolved samples in getMapData, so the body
	 * carries nested objects.
	 */
	public static HashMap<String, String> getRequestPayload(String reffObjStr, SwaggerRequestInfo ri) {
		JSONObject obj = new JSONObject();
		HashMap<String, String> obj1 = null;
		try {
			String objectname = "";
			if (reffObjStr.indexOf("#") != -1)
				objectname = reffObjStr.substring(reffObjStr.lastIndexOf("/") + 1, reffObjStr.length());
			obj1 = getMapData.get(objectname);
			if(obj1 == null)
				return obj1;
			ri.setBodyParam(obj1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj1;
	}
	
	/**
	 * Builds curl arguments from ri: method, URL, path-parameter substitution, headers, then body
	 * or form data. isCustomCurlIsUsed selects base URL plus service URL instead of the stored
	 * curl URL.
	 */
	public static String curlParameters(SwaggerRequestInfo ri,boolean isCustomCurlIsUsed){
		
		String curlParam = "";
         
	    try{
	    	// Values are passed through rptUtilsBean.quote before they join the command line.
	    	curlParam = " -X " + rptUtilsBean.quote(ri.getMethodName()) + " ";
	    	if(ri.getQueryParam() == null){
	    		if(!isCustomCurlIsUsed)
	    		curlParam += rptUtilsBean.quote(ri.getSchema() + "://" + ri.getCurlUrl());
	    		else
	    		curlParam += rptUtilsBean.quote(ri.getSchema() + "://" + ri.getBaseUrl() + ri.getServiceUrl());
	    	}else{
	    		String query = "";
	    		// Query params become "?k=v&k2=v2" in map order, with each value being the
	    		// declared type, e.g. "?status=string".
	    		for(Map.Entry<String, String> entry : ri.getQueryParam().entrySet()){
	    		    if(query.equals(""))
	    		    query += "?"+entry.getKey()+"="+entry.getValue(); 
	    		    else
	    		    query += "&"+entry.getKey()+"="+entry.getValue();	
	    		}
	    		curlParam += " " + rptUtilsBean.quote(ri.getCurlUrl() + query);
	    	}
	    	
	    	if(ri.getPathParam()!=null){
	    		
	    		for(Map.Entry<String, String> entry : ri.getPathParam().entrySet()){
	    			// Replaces "{petId}" with its stored value, e.g. "integer", escaping single
	    			// quotes as '\'' for a single-quoted shell word.
	    			if(curlParam.indexOf(entry.getKey()) != -1)
	    			curlParam = curlParam.replace("{" + entry.getKey() + "}", entry.getValue().replace("'", "'\\''"));
	    		}
	    	}
	    	
	    	// default header 
	    	curlParam += " -H 'accept: application/json'" ;
	        curlParam += " -H 'Content-Type: application/json'";
	        // Operation header params follow the two fixed JSON headers, one "-H" per entry.
	        if(ri.getHeaderParam() != null){
	        	
	        	Iterator it = ri.getHeaderParam().entrySet().iterator();
	        	String headerdata = "";
	        		while(it.hasNext()){
	        			Map.Entry thisEntry = (Map.Entry) it.next();
	        			if(headerdata.equals(""))
	        				headerdata = " -H " + rptUtilsBean.quote(thisEntry.getKey() + ": " + thisEntry.getValue());
	        			else
	        				headerdata += " -H " + rptUtilsBean.quote(thisEntry.getKey() + ": " + thisEntry.getValue());
	        			}
	        	
	        		curlParam += " "+headerdata;
	        }
	        
	        // The body map is sent as JSON text with "-d".
	        if(ri.getBodyParam() != null){
	        	JSONObject modelObj = new JSONObject();
	        	modelObj.putAll(ri.getBodyParam());
	        	curlParam += " -d " + rptUtilsBean.quote(modelObj.toString());
	        	
	        	}
	        
	        // Form params are joined as "name=type&..." and sent as a second "-d" when a body is
	        // also present.
	        if(ri.getFormParam() != null){
	        	JSONObject modelObj = new JSONObject();
	        	
	        	Iterator it = ri.getFormParam().entrySet().iterator();
	        	String formdata = "";
	        		while(it.hasNext()){
	        		Map.Entry thisEntry = (Map.Entry) it.next();
	        		if(formdata.equals(""))
	        		formdata = thisEntry.getKey()+"="+thisEntry.getValue();
	        		else
	        		formdata +="&"+thisEntry.getKey()+"="+thisEntry.getValue();
	        		}
	        	
	        	curlParam += " -d " + rptUtilsBean.quote(formdata);
	        	
	        	}
	        
	        
	        
	    }catch(Exception e){
	    	e.printStackTrace();
	    	System.out.println("Error in making curl parameters = "+e.getMessage());
	    }
	    
		return curlParam;
		
	}

	/**
	 * Returns an empty string without running anything.
	 */
	public static String getResponseUsingCurl(){
	String response="";
		
		return response;
		
	}
	
	/**
	 * Serializes any object with a new Gson instance each call.
	 */
	public static String getJson(Object obj){
		Gson gson = new Gson();
		String json = gson.toJson(obj);
		gson = null;
		return json;
	}

	/**
	 * Runs curl with the given argument string and joins all output lines with newlines. When
	 * isRowResponse is false the text is wrapped as {"result": ...}; on failure whatever was
	 * gathered, possibly empty, is used.
	 */
	public static String getResponseUsingCurl(String curl,boolean isRowResponse){
		JSONObject resData = new JSONObject();
		String response="";
		try{
			  long startTime = System.currentTimeMillis();
			  String commandTosendAlert = "curl";
			  Vector outVector = new CmdExec().getResultByCommand(commandTosendAlert, curl, 1, "", "");
			 
			 for(int i=0;i<outVector.size();i++){
				 if(!response.equals(""))
					 response += "\n"+(String)outVector.get(i);
				 else
				 response = (String)outVector.get(i); 
			 }
			 
			 long endTime = System.currentTimeMillis();
			 
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The wrapped form lets callers parse the reply as JSON even when curl printed plain text.
		if(!isRowResponse){
			
			resData.put("result", response);
			return resData.toString();
		}
			
		else
		return response;
		
	}

	/**
	 * Takes a SwaggerRequestInfo as JSON, rebuilds curl arguments from its base and service URLs,
	 * runs them and returns the wrapped output.
	 */
	public static String customResponse(String curlParam){
		String response="";
		SwaggerRequestInfo ri = new SwaggerRequestInfo();
		try {
			
			// convert the request info JSON to a curl string
			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON fields are ignored, so a client may send more fields than
			// SwaggerRequestInfo declares.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			ri = (SwaggerRequestInfo)mapper.readValue(curlParam, SwaggerRequestInfo.class);
			String curlParamString = curlParameters(ri, true);
			response = getResponseUsingCurl(curlParamString,false);
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in getting a Swagger Custom Response "+e.getMessage());
			// Any failure, including JSON that does not parse, returns an empty JSON object.
			return "{}";
		}
		
		return  response;
	}

	/**
	 * Takes the text between the last "/" and the last ".", e.g. ".../v2/swagger.json" gives
	 * "swagger"; if the dot comes before the slash, substring throws and "" is returned.
	 */
	public static String getServiceNameOfUrl(String url){
		try{
			String socketFilename = url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));
			return socketFilename;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Fills getInitDefMap with one flat sample object per definition. Unlike
	 * setParserPropertyDefinition it does not expand references, so those properties get an empty
	 * JSON object or empty array.
	 */
	public static void initMaP(v2.io.swagger.models.Swagger swagger) {

		try {
		  swagger.getDefinitions().forEach((k, v) ->{
			  // k = definition name , v = model
			JSONObject modelObj = new JSONObject();
			if (v.getProperties() == null)
				return;
			v.getProperties().forEach((k1,v1)->{
				// k1 = Property Name, v1 = property
			   
			   Property pro=v1;
				// An explicit example beats any type-based default.
				if(v1.getExample()!=null) {
					modelObj.put(k1, v1.getExample());
				}else {
					String dataType = v1.getType();
					if(v1.getFormat()!=null)
					dataType = v1.getFormat();
					if(dataType.equalsIgnoreCase("int64")||dataType.equalsIgnoreCase("int32")||dataType.equalsIgnoreCase("integer")) {
						modelObj.put(k1,0);
					}else if(dataType.equalsIgnoreCase("string")) {
						String enumString="";
						if(pro instanceof StringProperty){
							StringProperty stringPro = (StringProperty)pro;
							if(stringPro.getEnum()!=null && stringPro.getEnum().size()>0)
							enumString=stringPro.getEnum().get(0);
						}
						if(!enumString.equals("")) {
						modelObj.put(k1,enumString);
						}else {
							modelObj.put(k1,"string");
						}
						} else if(dataType.equalsIgnoreCase("array")) {
							modelObj.put(k1, new JSONArray());
						}else if (dataType.equalsIgnoreCase("date-time")) {
							Date date = new Date();
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
							modelObj.put(k1, dateFormat.format(date));
						}else if(dataType.equalsIgnoreCase("boolean")) {
						  modelObj.put(k1,true);
						}
			                 else
				               modelObj.put(k1, new JSONObject());
				}
				
			});
			// Replaces an earlier entry of the same definition name.
			getInitDefMap.put(k, modelObj);
		});   
		 
	} catch (Exception e) {
		e.printStackTrace();
		System.out.println("Error in set a property definition" + e.getMessage());
	}
}

	/**
	 * Joins the form parameters as "name=type&...", e.g. "name=string&status=string"; an operation
	 * without form parameters returns "". Exceptions are swallowed by the return in finally.
	 */
	public static String formReqData(List<Parameter> list, SwaggerRequestInfo ri) {

		HashMap<String, String> reqData = new HashMap<String, String>();
		String formReqData = "";
		try {
			for (int i = 0; i < list.size(); i++) {
				Parameter para = (list.get(i));
				if (para instanceof FormParameter) {
					HashMap<String, String> formData = ri.getFormParam();
					if(formData==null)
						formData = new HashMap<String, String>() ;
					FormParameter formPara = (FormParameter) para;
					formData.put(formPara.getName(), formPara.getType());
					if(formReqData.equals(""))
					formReqData = formPara.getName().toString()+"="+formPara.getType().toString();
					else
					formReqData += "&"+formPara.getName().toString()+"="+formPara.getType().toString();	
				}
			}
			System.out.println("Form Req param = "+formReqData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return formReqData;
		}

	}

	/**
	 * Runs getServicename and getParserinfo against a public sample spec and discards the results.
	 */
	public static void main(String[] args) {
		String str = "http://www.webservicex.com/globalweather.asmx?wsdl";
		String petshopSwa = "http://petstore.swagger.io/v2/swagger.json";
		Swagger swg = new Swagger();
		JSONArray sArray = swg.getServicename(petshopSwa);
		String json = "https://petstore.swagger.io/v2/swagger.json";
		String urlPar = json;
	    Swagger.getParserinfo(urlPar);
	}

}
