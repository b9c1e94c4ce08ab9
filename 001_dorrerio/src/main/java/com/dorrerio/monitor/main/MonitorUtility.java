/*
 * Loads a monitor profile stored as JSON into a map of tier name to monitor name to
 * MonitorConfDTO, where each monitor holds ServerConfDTO entries and each server holds
 * ApplicationDTO entries. It merges a user's edited map into the saved one and writes the result
 * back through getTierJsonObject and saveAppInfo. For a running test it diffs the new map against
 * the test's copy and writes an added/deleted diff file that is then applied. The proDTO header
 * and groupUtility are filled by readMJson (or testMonitor and testProfile), and the write path
 * reads both, so a read must come before any write on the same instance.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.ApplicationDTO;
import com.dorrerio.monitor.dto.DataObjectDTO;
import com.dorrerio.monitor.dto.HideShowMonDto;
import com.dorrerio.monitor.dto.LogParserGDFDTO;
import com.dorrerio.monitor.dto.MonConfigDTO;
import com.dorrerio.monitor.dto.MonRequestParam;
import com.dorrerio.monitor.dto.MonitorConfDTO;
import com.dorrerio.monitor.dto.MonitorsDTO;
import com.dorrerio.monitor.dto.ProfileInfoDto;
import com.dorrerio.monitor.dto.ServerConfDTO;
import com.dorrerio.monitor.dto.ServerMetricPriorityDTO;
import com.dorrerio.monitor.dto.ShowMonitorTreeDTO;
import com.dorrerio.monitor.dto.TierMetricPriorityDTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mongodb.MongoTimeoutException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.Scenario;
import pac1.Bean.rptUtilsBean;

/**
 * This class is used to read and write monitor profile
 */
public class MonitorUtility {

	/**
	 * Variable that holds the class name
	 */
	private String className = "MonitorUtility";
	/**
	 * Dto variable that holds the profile information
	 */
	ProfileInfoDto proDTO;
	/**
	 * Variable that holds the object instance of MonitorUtils
	 */
	private MonitorUtils monitorUtils;

	/**
	 * Rebuilt each time getSerInfoObject meets a gdf-name, then used to load that GDF's graph
	 * details into the server DTO.
	 */
	private GdfUtility gdfUtility = null;

	/**
	 * Replaced on every creatCustomMonGDf call and handed to the options tokenizer together with
	 * the SNMP options string.
	 */
	private MonConfigDTO monConfigDTO = null;

	/**
	 * Tier group lookup whose groupMap maps a group name to its member tier list;
	 * getTierJsonObject dereferences it, so it stays null until readMJson, testMonitor or
	 * testProfile has loaded it.
	 */
	TierGroupUtility groupUtility = null;

	/**
	 * Its tierMap is loaded lazily by the first exclude-tier entry and then reused for every later
	 * server on this instance, so tiers added afterwards are not seen by it.
	 */
	MonitorConfigurationUtility configurationUtility = new MonitorConfigurationUtility();

	/**
	 * Default constructor
	 */
	public MonitorUtility(){
		// Supplies pwdEncrpt, used when options are written out and before saved options are
		// compared with edited ones.
		monitorUtils = new MonitorUtils();
	}

	/**
	 * Map that maintains the monitor name as key and value as ID
	 */
	public static HashMap<String, Integer> customSupportedMon = new HashMap<String, Integer>();
	/**Static block to assign ID to monitor name**/
	static{
		// The ids double as monType values in MonitorConfDTO; getCustomMonitorType maps them back
		// to these strings. A custom monitor whose type is not listed here falls back to type 20
		// in readMJson.
		customSupportedMon.put("cmd", 9);
		customSupportedMon.put("nf", 8);
		customSupportedMon.put("healthCheck", 30);
		customSupportedMon.put("rest", 12);
		customSupportedMon.put("snmp", 6);
		customSupportedMon.put("statsd", 13);
		customSupportedMon.put("db", 14);
		customSupportedMon.put("jmx", 15);
	}

	/**
	 * Variable that hold the set icmon flag value
	 */
	public static String isNewCmon = "";
	public static long lastCleanUpTime = -1;

	public static HashMap<String, DataObjectDTO> monCleanMap = new HashMap<String, DataObjectDTO>();
	/**
	 * This function is used to read monitor json file from base location to fill all information in dto.
	 * @param topoName
	 * @param profName
	 * @param lastModBy
	 * @param testRunNum
	 * @param mode
	 * @param tierMetricPriority filled with the metric priority of each tier, if not null
	 * @return
	 */
	
	public HashMap<String,HashMap<String,MonitorConfDTO>> readMJson(String topoName,String profName,String lastModBy,String testRunNum, byte mode, HashMap<String, TierMetricPriorityDTO> tierMetricPriority){

		// Start time for the duration logged at the end of the method.
		long startTime = System.currentTimeMillis();
		//read Topology
		groupUtility = new TierGroupUtility();
		// Filling groupMap here is what lets a later getTierJsonObject turn group names back into
		// member tier lists.
		groupUtility.readTierGroupInfo(topoName);

		//Map to maintain the tierName and its equivalent monitor and equivalent monitor category and its equivalent all information
		HashMap<String,HashMap<String,MonitorConfDTO>> monMap = new HashMap<String,HashMap<String,MonitorConfDTO>>();

		// Any exception while parsing is logged and the map built so far is returned, so the
		// caller gets the tiers read before the failure.
		try{
			// if mode is runtime then json file read from testrun directory otherwise from base location
			String jsonFilePath = MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/" + profName + ".json";
			// Mode 2 with a real test run number reads the profile copy inside that test run's
			// directory; "-1" means no test run and keeps the base location.
			if (mode == 2 && !testRunNum.equals("-1"))
				jsonFilePath = MonConstants.TEST_RUN_PATH + "TR" + testRunNum + "/" + "/common_files/ns_files/monitor.json";
			Log.debugLogAlways(className, "getComponentList", "", "", "Going to read Json file " + jsonFilePath);
			File fileName = new File(jsonFilePath);
			// The header is reset on every read and later written by writeInMonConfigurationJson,
			// so the last read on this instance decides CreatedBy, Desc and MetricPriority.
			proDTO = new ProfileInfoDto();

			// check if file not exist then return empty monitor map
			if (!fileName.exists()) {
				// A missing file is treated as a new profile: the caller becomes its creator and
				// an empty map is returned.
				proDTO.setCreatedBy(lastModBy); // this is new profile so return empty monitor and set created by to last modified by
				return monMap;
			}

			JSONParser parser = new JSONParser();
			// The root must be a JSON object with a "Tier" array; each array element describes one
			// tier or tier group.
			JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(jsonFilePath));
			//Assigning profile information to on dto
			if(jsonObject.get("Desc") != null){
				proDTO.setDesc(jsonObject.get("Desc").toString());
			}
			if(jsonObject.get("CreatedBy") != null){
				proDTO.setCreatedBy(jsonObject.get("CreatedBy").toString());
			}
			if(jsonObject.get("LastModifiedBy") != null){
				proDTO.setLastUpdatedBy(jsonObject.get("LastModifiedBy").toString());
			}
			if(jsonObject.get("MetricPriority") != null){
				proDTO.setPriority(jsonObject.get("MetricPriority").toString());
			}
			
			//Looping for all tier from json
			for (Iterator iterator = ((JSONArray)jsonObject.get("Tier")).iterator(); iterator.hasNext();) 
			{
				//get map from json for seperate tier
				JSONObject jsonObject1 = (JSONObject) iterator.next();
				int tierGrpFlag = 0;// flag to check is tier is from json or not
				// When "tier_group" is present the group name, not the member list in "name",
				// becomes the map key; getTierJsonObject reverses this through groupMap.
				String tierName = (String) jsonObject1.get("name");
				if(jsonObject1.get("tier_group")!= null){
					tierName = (String) jsonObject1.get("tier_group");
					tierGrpFlag = 1;
				}
				//collecting all types of monitor of this tier in one array
				JSONArray allList = new JSONArray();
				// Every monitor section of the tier is flattened into one list; the kind of each
				// entry is recovered later from which name key it carries (std-mon-name,
				// check-mon-name, batch-job-mon, signature-name, log-mon-name or custom-mon-name).
				if(jsonObject1.get("gdf") != null)allList.addAll( (JSONArray)jsonObject1.get("gdf"));
				if(jsonObject1.get("check-monitor") != null)allList.addAll((JSONArray)jsonObject1.get("check-monitor"));
				if(jsonObject1.get("batch-job") != null)allList.addAll((JSONArray)jsonObject1.get("batch-job"));
				if(jsonObject1.get("server-signature") != null)allList.addAll((JSONArray)jsonObject1.get("server-signature"));
				if(jsonObject1.get("log-pattern-mon") != null)
				{
					// The three log sections all use "log-mon-name", so each parsed element is
					// tagged in place with a "monType" key naming its section; the branch below
					// relies on that tag.
					JSONArray tempArray = (JSONArray)jsonObject1.get("log-pattern-mon");
					for(Iterator iterator1 = tempArray.iterator();iterator1.hasNext();)
					{
						JSONObject jsonObject2 = (JSONObject)iterator1.next();
						jsonObject2.put("monType","log-pattern-mon");
					}
					allList.addAll(tempArray);
				}
				if(jsonObject1.get("log-data-mon") != null)
				{
					JSONArray tempArray = (JSONArray)jsonObject1.get("log-data-mon");
					for(Iterator iterator1 = tempArray.iterator();iterator1.hasNext();)
					{
						JSONObject jsonObject2 = (JSONObject)iterator1.next();
						jsonObject2.put("monType","log-data-mon");
					}
					allList.addAll(tempArray);
				}
				if(jsonObject1.get("get-log-file") != null)
				{
					JSONArray tempArray = (JSONArray)jsonObject1.get("get-log-file");
					for(Iterator iterator1 = tempArray.iterator();iterator1.hasNext();)
					{
						JSONObject jsonObject2 = (JSONObject)iterator1.next();
						jsonObject2.put("monType","get-log-file");
					}
					allList.addAll(tempArray);
				}
				// Custom entries carry "custom-mon-name" and a "type" string looked up in
				// customSupportedMon.
				if(jsonObject1.get("custom-gdf-mon") != null) allList.addAll((JSONArray)jsonObject1.get("custom-gdf-mon"));
				// The key may list several tiers, e.g. "T1,T2"; each name gets its own freshly
				// built DTOs from the same entries in the loop below.
				String[] tierNameList = tierName.split(",");

                //Getting metric priority for the specific tier
				TierMetricPriorityDTO tmpTier = new TierMetricPriorityDTO();
				// The priority DTO is built once per Tier object and stored under every tier name
				// in that object; it is only built when the caller passed a map to fill.
				if(tierMetricPriority != null){
					String metricPriority = "";
					// MetricPriority may be bare or tier-prefixed; only the part after the first
					// colon is kept below, e.g. "T1:High" gives "High" and "High" stays "High".
					if(jsonObject1.get("MetricPriority")!= null)
						metricPriority =(String) jsonObject1.get("MetricPriority") ;// this is metric priority without tier, for e.g. High

					//Iterate metricPriority for tier_servername, for e.g - Server1:High, Server2:Medium, Server3:Low
						String OverrideMetricPriority = "";
						ArrayList<ServerMetricPriorityDTO> serverMetricPriorityDTOs = new ArrayList<ServerMetricPriorityDTO>();
							if(jsonObject1.get("OverrideMetricPriority") != null){
								OverrideMetricPriority = (String)jsonObject1.get("OverrideMetricPriority");
								// Each comma entry is "server:priority" or "tier>server:priority";
								// e.g. "T1>S1:High,S2:Low" yields S1/High and S2/Low, while an
								// entry without a colon is skipped.
								String[] arr = OverrideMetricPriority.split(",");
								
								for(int i = 0; i< arr.length;i++){
									String[] arr1 =  arr[i].split(":");
									if(arr1.length>1){
										ServerMetricPriorityDTO serverMetricPriorityDTO = new ServerMetricPriorityDTO();
										String[] arr2 = arr1[0].split(">");
										if(arr2.length>1)
											serverMetricPriorityDTO.setServerName(arr2[1]);
	                                    else 
	                                    	serverMetricPriorityDTO.setServerName(arr1[0]);
										serverMetricPriorityDTO.setMetricPriority(arr1[1]);
										serverMetricPriorityDTOs.add(serverMetricPriorityDTO);
									}
									
								}
								
							}
						 String metPrio = metricPriority;
						 String[] metricSplit =  metricPriority.split(":");
						 if(metricSplit.length>1)
							 metPrio = metricSplit[1];

					// With neither a tier priority nor any server override the DTO becomes null,
					// so nothing is recorded for this tier.
					if(!metricPriority.equals("") || serverMetricPriorityDTOs.size() > 0)
					{
					tmpTier.setMetricPriority(metPrio);
					tmpTier.setServerMetricPriorityDTOs(serverMetricPriorityDTOs);
					tmpTier.setTierName(tierName);
					}
					else
						tmpTier = null;
				}
				for(int tierCount = 0 ; tierCount < tierNameList.length ;tierCount++){
					// A fresh map per tier name, so tiers named together in one Tier object never
					// share monitor objects.
					HashMap<String,MonitorConfDTO> monWithTier = new HashMap<String,MonitorConfDTO>();//map to maintain monitor name and its all information

				//For each monitor for each tier
					for (Iterator iterator2 = allList.iterator(); iterator2.hasNext();) {
						//get JSONObject for showing its use of any monitor type in any tier and store it
						JSONObject monDetails = (JSONObject)iterator2.next();

						//getting servername of particular monitor . if not servername then consider as All server
						String serverName[] = new String[] {"All Servers"};
						// Without "specific-server" the entry applies to "All Servers"; a comma
						// list creates one ServerConfDTO per server, each added to the same
						// monitor.
						if(monDetails.get("specific-server")!= null)serverName = monDetails.get("specific-server").toString().split(",");

						//looping for all servers for particular type monitor
						for(int monCount = 0; monCount < serverName.length; monCount++){
							//getting monitor type like gdf for that we assign some integer id to go forward
							int monId = 0;
							// This id only matters to getSerInfoObject, which skips GDF graph
							// loading for id 8.
							if((monDetails.get("type") != null) && (customSupportedMon.get(monDetails.get("type")) != null)){
								monId = customSupportedMon.get(monDetails.get("type"));
							}
							//gets all attributes value in dto for its monitor name,say gdf
							ServerConfDTO serDto = getSerInfoObject(monDetails, serverName[monCount], topoName, monId);

							//get application for server for particular monitor type
							if(monDetails.get("app") != null){
								//getting ArrayList of all application
								ArrayList<ApplicationDTO> appList = getAppInfoObjectList((JSONArray)monDetails.get("app"));
								// Std monitors keep their applications in a nested "app" array;
								// the other kinds carry application fields flat on the entry and
								// are read with getAppInfoObject.
								serDto.setAppDTOList(appList);
							}

							//get std monitor like memory,cpu,load,nf etc for that any servername with existing its previous information
							if(monDetails.get("std-mon-name") != null){
								// Std monitors are keyed by their own name; repeated entries with
								// the same name append their servers to one DTO, and the last
								// "enabled" seen wins because the flag is per monitor.
								String name = (String) monDetails.get("std-mon-name");
								MonitorConfDTO monDto = null;
								//if map not exist simply make its object of dto and put it into list
								if(monWithTier.get(name) == null){
									monDto = new MonitorConfDTO();
								}
								//else take its previous object for assigning values in that
								else
									monDto = monWithTier.get(name);
								if(monDetails.get("enabled") != null)monDto.setEnabled((Boolean)monDetails.get("enabled"));
								ArrayList<ServerConfDTO> serList = monDto.getServerDTOList();
								serList.add(serDto);
								monWithTier.put(name, monDto);
							}
							//get samiatrix monitor like its all type name with check-mon-name and get this name
							if(monDetails.get("check-mon-name") != null){
								// All check monitors of a tier are grouped under one "Check
								// Monitor" entry of type 1; each server DTO keeps its own check
								// name through setMonName.
								String name = (String) monDetails.get("check-mon-name");
								ApplicationDTO appDto = getAppInfoObject(monDetails);
								ArrayList<ApplicationDTO> appList = serDto.getAppDTOList();
								appList.add(appDto);
								serDto.setMonName(name);
								MonitorConfDTO monDto = null;
								//if map not exist simply make its object of dto and put it into list
								if(monWithTier.get("Check Monitor") == null){
									monDto = new MonitorConfDTO();
									monDto.setMonType(1);
								}
								//else take its previous object for assigning values in that
								else
									monDto = monWithTier.get("Check Monitor");
								if(monDetails.get("enabled") != null)monDto.setEnabled((Boolean)monDetails.get("enabled"));
								ArrayList<ServerConfDTO> serList = monDto.getServerDTOList();
								serList.add(serDto);
								monWithTier.put("Check Monitor", monDto);
							}
							//get samiatrix monitor like its all type name with batch-job-mon and get this name
							if(monDetails.get("batch-job-mon") != null){
								// Batch jobs are grouped the same way under "Batch Jobs" with type
								// 10.
								String name = (String) monDetails.get("batch-job-mon");
								ApplicationDTO appDto = getAppInfoObject(monDetails);
								ArrayList<ApplicationDTO> appList = serDto.getAppDTOList();
								appList.add(appDto);
								serDto.setMonName(name);
								MonitorConfDTO monDto = null;
								//if map not exist simply make its object of dto and put it into list
								if(monWithTier.get("Batch Jobs") == null){
									monDto = new MonitorConfDTO();
									monDto.setMonType(10);
								}
								//else take its previous object for assigning values in that
								else
									monDto = monWithTier.get("Batch Jobs");
								if(monDetails.get("enabled") != null)monDto.setEnabled((Boolean)monDetails.get("enabled"));
								ArrayList<ServerConfDTO> serList = monDto.getServerDTOList();
								serList.add(serDto);
								monWithTier.put("Batch Jobs", monDto);
							}
							//get samiatrix monitor like its all type name with signature-name and get this name
							if(monDetails.get("signature-name") != null){
								// Server signatures are grouped under "Server Signature" with type
								// 2.
								String name = (String) monDetails.get("signature-name");
								ApplicationDTO appDto = getAppInfoObject(monDetails);
								ArrayList<ApplicationDTO> appList = serDto.getAppDTOList();
								appList.add(appDto);
								serDto.setMonName(name);
								MonitorConfDTO monDto = null;
								//if map not exist simply make its object of dto and put it into list
								if(monWithTier.get("Server Signature") == null){
									monDto = new MonitorConfDTO();
									monDto.setMonType(2);
								}
								//else take its previous object for assigning values in that
								else
									monDto = monWithTier.get("Server Signature");
								if(monDetails.get("enabled") != null)monDto.setEnabled((Boolean)monDetails.get("enabled"));
								ArrayList<ServerConfDTO> serList = monDto.getServerDTOList();
								serList.add(serDto);
								monWithTier.put("Server Signature", monDto);
							}


							//get samiatrix monitor like its all type name with log-mon-name and get this name
							if(monDetails.get("log-mon-name") != null){
								// Log monitors are grouped by the monType tag added above: pattern
								// as type 3, get-log-file as type 4, data as type 5. This branch
								// and the custom branch are exclusive.
								ApplicationDTO appDto = getAppInfoObject(monDetails);
								ArrayList<ApplicationDTO> appList = serDto.getAppDTOList();
								appList.add(appDto);
								String name = (String) monDetails.get("log-mon-name");
								serDto.setMonName(name);
								MonitorConfDTO monDto = null;
								//if map not exist simply make its object of dto and put it into list
								if(monDetails.get("monType").equals("log-pattern-mon"))
								{
									if(monWithTier.get("Log Pattern Monitor") == null){
										monDto = new MonitorConfDTO();
										monDto.setMonType(3);
									}
									//else take its previous object for assigning values in that
									else
										monDto = monWithTier.get("Log Pattern Monitor");
								}
								else if(monDetails.get("monType").equals("log-data-mon"))
								{
									if(monWithTier.get("Log Data Monitor") == null){
										monDto = new MonitorConfDTO();
										monDto.setMonType(5);
									}
									//else take its previous object for assigning values in that
									else
										monDto = monWithTier.get("Log Data Monitor");
								}
								else if(monDetails.get("monType").equals("get-log-file"))
								{
									if(monWithTier.get("Get Log File") == null){
										monDto = new MonitorConfDTO();
										monDto.setMonType(4);
									}
									//else take its previous object for assigning values in that
									else
										monDto = monWithTier.get("Get Log File");
								}
								
								if(monDetails.get("enabled") != null)monDto.setEnabled((Boolean)monDetails.get("enabled"));
								ArrayList<ServerConfDTO> serList = monDto.getServerDTOList();
								serList.add(serDto);
								// The type is set again after the server is appended, with the
								// same value as at creation, before the DTO is stored under its
								// group name.
								if(monDetails.get("monType").equals("get-log-file"))
								{
									monDto.setMonType(4);
									monWithTier.put("Get Log File", monDto);
								}
								else if(monDetails.get("monType").equals("log-pattern-mon"))
								{
									monDto.setMonType(3);
									monWithTier.put("Log Pattern Monitor", monDto);
								}
								else if(monDetails.get("monType").equals("log-data-mon"))
								{
									monDto.setMonType(5);
									monWithTier.put("Log Data Monitor", monDto);
								}
							}

							//get custom monitor like cmd
							else if(monDetails.get("custom-mon-name") != null){
								// Custom monitors are keyed by their own name, except SNMP ones
								// which are merged below under one name.
								ApplicationDTO appDto = getAppInfoObject(monDetails);
								ArrayList<ApplicationDTO> appList = serDto.getAppDTOList();
								appList.add(appDto);
								String name = (String) monDetails.get("custom-mon-name");
								serDto.setMonName(name);
								MonitorConfDTO monDto = null;
								// 20 is the default for a type string missing from
								// customSupportedMon or for no type at all.
								int monType = 20; // for custom mon-Dto
								if(monDetails.get("type") != null){
									if(customSupportedMon.get(monDetails.get("type")) != null)
										monType = customSupportedMon.get(monDetails.get("type"));
								}
								// sysDef is -1 unless the type is cmd, statsd, db or jmx and a cfg
								// is given; then it is 1 for a cfg under ".system/" and 0
								// otherwise, e.g. ".system/cmd/a.cfg" gives 1.
								// readCustomMonitorJson later uses it to pick the folder.
								byte sysDef = -1;
								String cfg = (String) monDetails.get("cfg");
								
								if(monType == 9){//for cmd
									if(cfg != null){
										
										if(cfg.startsWith(".system/")){
											sysDef = 1; //dsytem defined
										}else{
											sysDef = 0; // user defined
										}
									}
								}else if(monType == 13){//for statsd
									if(cfg != null){
										
										if(cfg.startsWith(".system/")){
											sysDef = 1; //dsytem defined
										}else{
											sysDef = 0; // user defined
										}
									}
								}
								else if(monType == 14){//for db
									if(cfg != null){
										
										if(cfg.startsWith(".system/")){
											sysDef = 1; //dsytem defined
										}else{
											sysDef = 0; // user defined
										}
									}
								}
								else if(monType == 15){//for jmx
									if(cfg != null){
										
										if(cfg.startsWith(".system/")){
											sysDef = 1; //dsytem defined
										}else{
											sysDef = 0; // user defined
										}
									}
								}
								//for snmp mib monitor same dto 
								if ( monType == 6) {
									// Every SNMP entry of the tier is collected under the single
									// "SNMP Monitor" DTO.
									name = "SNMP Monitor";
								}
								//if map not exist simply make its object of dto and put it into list
								if(monWithTier.get(name) == null){
									monDto = new MonitorConfDTO();
									monDto.setMonType(monType);
								}
								//else take its previous object for assigning values in that
								else
									monDto = monWithTier.get(name);
								// The DTO is stored before it is filled; the map holds the same
								// object, so the changes below are visible through it.
								monWithTier.put(name, monDto);
								if(monDetails.get("enabled") != null)monDto.setEnabled((Boolean)monDetails.get("enabled"));
								// With several entries under one name, the sysDef of the last one
								// read is kept.
								monDto.setSysDef(sysDef);
								ArrayList<ServerConfDTO> serList = monDto.getServerDTOList();
								serList.add(serDto);
							}
						}
						// "ALLtier" in the file becomes "All Tiers" in the map; getTierJsonObject
						// maps it back when writing.
						if(tierNameList[tierCount].equalsIgnoreCase("ALLtier"))
							tierNameList[tierCount] = "All Tiers";
						
						// This runs once per monitor entry. For a tier already mapped by an
						// earlier Tier object the new monitors are merged with putAll, so a
						// monitor with the same name replaces the earlier one rather than
						// combining servers.
						if(monMap.get(tierNameList[tierCount]) == null)
							monMap.put(tierNameList[tierCount], monWithTier);
						else
						{
							HashMap<String, MonitorConfDTO> prevMap = monMap.get(tierNameList[tierCount]);
							prevMap.putAll(monWithTier);
						}

					}
					// Priorities are only kept for real tiers. The name is checked in both forms
					// because the rename to "All Tiers" above only happens when the tier had at
					// least one monitor entry.
					if(tierMetricPriority != null)
					{
						if(!tierNameList[tierCount].equals("All Tiers") && !tierNameList[tierCount].equals("ALLtier"))
						{
							if(tmpTier != null)
							tierMetricPriority.put(tierNameList[tierCount], tmpTier);
						}
					}
				}
			}
			
		}catch(Exception e){
			// Logged with stack trace; the partial map is still returned below.
			Log.stackTraceLog(className, "readMJson", "", "", "Exception in reading Json file " + profName, e);
		}
		Log.debugLogAlways(className, "readMJson", "", "", "Total time taken to read Mjson in mode " + mode + " = "+ (System.currentTimeMillis() - startTime));
		return monMap;
	}

	/**
	 * This function is used to fill all data of servers information dto from json object of file
	 * @param jsonObject1 JSONObject containing detail for server wise monitor
	 * @param name serverName for make serDto
	 * @param topoName
	 * @param customMonId
	 * @return ServerConfDTO object serDto all information filled
	 */
	@SuppressWarnings("unchecked")
	public ServerConfDTO getSerInfoObject(JSONObject jsonObject1,String name, String topoName,int customMonId){
		//making objects to store data collect from json
		ServerConfDTO serDto = new ServerConfDTO();
		// setting all information from json to dto
		try{
		// Fields missing from the JSON keep the ServerConfDTO defaults; other methods compare
		// several of them with equals(""), so those defaults matter.
		serDto.setServerName(name);
		if(jsonObject1.get("actual-server-name") != null)serDto.setActualServerName((jsonObject1.get("actual-server-name")).toString());
		if(jsonObject1.get("exclude-server") != null){
			// The exclude list is trimmed, split and joined again with commas, e.g. " S1,S2 "
			// becomes "S1,S2"; entries with and without "$P:" are appended the same way.
			String[] excludeServerList = (jsonObject1.get("exclude-server").toString().trim()).split(",");
			StringBuilder excludeServer = new StringBuilder();
			for(int count = 0;count<excludeServerList.length;count++){
				String server = excludeServerList[count];
				if(server.startsWith("$P:")){
					if(excludeServer.length()==0)
						excludeServer.append(server);
					else{
						excludeServer.append(",");
						excludeServer.append(server);
					}
				}
				else{
					if(excludeServer.length()==0)
						excludeServer.append(server);
					else{
						excludeServer.append(",");
						excludeServer.append(server);
					}
				}
			}
			serDto.setExcludeServer(excludeServer.toString());
		}
		if(jsonObject1.get("agent-type") != null)serDto.setAgent((jsonObject1.get("agent-type")).toString());
		//Getting ArrayList of excludeTier as a String
		if(jsonObject1.get("exclude-tier") != null){
			String[] excludeTierList = (jsonObject1.get("exclude-tier").toString().trim()).split(",");
			// The topology's tier list is loaded only when first needed and reused afterwards.
			if(configurationUtility.tierMap == null)
				configurationUtility.getTierList(topoName, false);
			//tier names starting with $P: are kept as they are, unknown tiers get the $P: prefix
			StringBuilder excludeTier = new StringBuilder();
			for(int count = 0;count<excludeTierList.length;count++){
				String tier = excludeTierList[count];
				// Entries already starting with "$P:" are kept, known tier names are kept as they
				// are, and unknown names get the "$P:" prefix; e.g. with only T1 known,
				// "T1,$P:web,X" becomes "T1,$P:web,$P:X".
				if(tier.startsWith("$P:")){
					if(excludeTier.length()==0)
						excludeTier.append(tier);
					else{
						excludeTier.append(",");
						excludeTier.append(tier);
					}
				}
				else{//check if tier is part of existing tier list or not
					boolean mark=false;
					if(configurationUtility.tierMap.get(tier)!=null){
						mark=true;
					}
					if(mark){
						if(excludeTier.length()==0)
							excludeTier.append(tier);
						else{
							excludeTier.append(",");
							excludeTier.append(tier);
						}	
					}
					else{
						if(excludeTier.length()==0)
							excludeTier.append("$P:"+tier);
						else{
							excludeTier.append(",");
							excludeTier.append("$P:"+tier);
						}	
					}
				}
			}
			serDto.setExcludeTier(excludeTier.toString());
		}
		if(jsonObject1.get("instance") != null)serDto.setInstanceName((jsonObject1.get("instance")).toString());
		// The server's own flag; readMJson also applies the same entry's flag to the whole
		// monitor.
		if(jsonObject1.get("enabled") != null)serDto.setEnabled((Boolean)jsonObject1.get("enabled"));
		//Getting graphdetails list by gdf name we already have
		if(jsonObject1.get("gdf-name") != null && customMonId != 8 )
		{
			// Graph details are loaded by GDF name for every monitor kind except id 8, and an
			// empty name is skipped; the empty group array is passed as is.
			String gdfName = (String) jsonObject1.get("gdf-name");
			gdfUtility = new GdfUtility();
			String[] group = new String[0];
			//If gdfname found in JSON then fetch the graphdetails list from that gdf
			if(gdfName != null && !gdfName.equals("")){
			serDto.setGdfDetailsList(gdfUtility.getListOfGraphByGDFName(gdfName, group, serDto));
			}
		}
		if(jsonObject1.get("tier-for-any-server") != null)
			serDto.setTierForAnyServer((jsonObject1.get("tier-for-any-server")).toString());
		if(jsonObject1.get("tiergroup-for-any-server") != null)
			serDto.setTierGroupForAnyServer((jsonObject1.get("tiergroup-for-any-server")).toString());
		//return dto object for use
		
		}catch(Exception e){
			// A failure part way leaves the fields set before it and still returns the DTO.
			Log.errorLog(className, "getSerInfoObject", "", "", "Exception in getting serverInfo object= "+ e);
		}
		return serDto;
	}

	/**
	 * to get all application list for each servers
	 * @param appList
	 * @return all ArrayList of appName needed to store
	 */
	public ArrayList<ApplicationDTO> getAppInfoObjectList(JSONArray appList){
		// Order follows the JSON array; each element must be a JSON object.
		ArrayList<ApplicationDTO> totalAppList = new ArrayList<ApplicationDTO>();
		for(Iterator iterator =appList.iterator();iterator.hasNext();){
			ApplicationDTO appDto = getAppInfoObject((JSONObject)iterator.next());
			totalAppList.add(appDto);
		}
		return totalAppList;
	}
	/**
	 * 
	 * This method returns the ApplicationDTO object. It gets the attributes from json and set the values in ApplicationDTO object
	 * @param appJson
	 */
	@SuppressWarnings("unused")
	public ApplicationDTO getAppInfoObject(JSONObject appJson){
		// Only keys present in the JSON are copied; everything else keeps the ApplicationDTO
		// defaults.
		ApplicationDTO appDto = new ApplicationDTO();
		try {
			if(appJson.get("app-name") != null)appDto.setAppName(appJson.get("app-name").toString());
			if(appJson.get("exclude-app") != null)appDto.setExcludeAppName(appJson.get("exclude-app").toString());
			appDto.setOptions(appJson.get("options").toString());
			if(appJson.get("java-home") != null)appDto.setJavaHome(appJson.get("java-home").toString());
			if(appJson.get("java-classpath") != null)appDto.setClassPath(appJson.get("java-classpath").toString());
			if(appJson.get("gdf-name") != null)appDto.setGdfName((String) appJson.get("gdf-name"));
			// run-option is parsed as an integer, so a non-numeric value throws and the fields
			// after it stay unset.
			if(appJson.get("run-option") != null)appDto.setRunOption(Integer.parseInt(appJson.get("run-option").toString()));
			if(appJson.get("metaData") != null)appDto.setMetaData(appJson.get("metaData").toString());
			if(appJson.get("mhp") != null)appDto.setDvm(appJson.get("mhp").toString());
			if(appJson.get("cfg") != null)appDto.setConfigPath(appJson.get("cfg").toString());
	        if(appJson.get("use-agent") != null)appDto.setUseAgent(appJson.get("use-agent").toString());
			if(appJson.get("program-name") != null)appDto.setProgName(appJson.get("program-name").toString());
			if(appJson.get("pgm-type") != null)appDto.setPgm(appJson.get("pgm-type").toString());
			// The stored time is restored so monRuntimeChanges can tell unchanged applications
			// from edited ones.
			if(appJson.get("lastUpdatedTime") != null)appDto.readLastUpdateTimeStamp(appJson.get("lastUpdatedTime").toString());
			if(appJson.get("run-as-process") != null)appDto.setRunProc(appJson.get("run-as-process").toString());
			if(appJson.get("old-options") != null)appDto.setOldOptions(appJson.get("old-options").toString());
		} catch (Exception e) {
			Log.errorLog(className, "getAppInfoObject", "", "", "Exception in getting appInfo object= "+ e);
		}
		return appDto;
	}

	/**
	 * This function merges the monitors sent by the user into the saved profile and writes it
	 * @param monParamDTO
	 * @return
	 */	
	public JSONObject saveMonConfiguration(MonRequestParam monParamDTO ){
		
		long startTime = System.currentTimeMillis();

		//Making dto object and set values come from url
		JSONObject result = new JSONObject();		
		// The user's edited tiers; they are merged into the saved profile below rather than
		// written as they are.
		HashMap<String, HashMap<String,MonitorConfDTO>> tierMonitor = monParamDTO.getTierMonConf();
		String topoName = monParamDTO.getTopoName();
		String profileName = monParamDTO.getProfileName();
		String userName  = monParamDTO.getUserName();
		
		String msg = "";
		try {
		// An empty or missing user name is replaced by a fixed default account name.
		if(userName == null || userName.equals(""))
			userName = "dorrerio";
		MetricPriorityUtility mpu = new MetricPriorityUtility();
		HashMap<String, TierMetricPriorityDTO> metricPriorityInfo = new HashMap<String, TierMetricPriorityDTO>();
		// Reading the saved profile from the base location (mode 0) also refills proDTO and
		// collects the priorities stored in the file.
		HashMap<String, HashMap<String,MonitorConfDTO>> monMap = readMJson(topoName, profileName, userName, monParamDTO.getTestRunNum(), (byte) 0, metricPriorityInfo);
		long mt = System.currentTimeMillis();
				
		// Priorities sent with the request replace the ones read from the file as a whole.
		if(monParamDTO.getMetricPriorityInfo() != null){ 
			metricPriorityInfo = mpu.setMetricPriorityMap(monParamDTO.getMetricPriorityInfo());
		}
		// Only tiers and monitors present in the request are visited; saved tiers and monitors the
		// request does not mention are left in place.
		if(tierMonitor != null && tierMonitor.size()>0){
			for (Entry<String, HashMap<String,MonitorConfDTO>> tierList : tierMonitor.entrySet()){
				String tierName = tierList.getKey(); // tierName
				// A tier unknown to the saved profile is taken over as sent, with every monitor
				// stamped with the current update time.
				if(monMap.get(tierName) == null){
					CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_CONFIGURATION.getActivityName(),"Adding Tier - "+tierName);
					HashMap<String,MonitorConfDTO> monList = tierList.getValue();
					for(Entry<String,MonitorConfDTO> mon : monList.entrySet()){
						mon.getValue().setLastUpdateTimeStamp();
					}
					monMap.put(tierName, monList);
				}
				else{
					HashMap<String,MonitorConfDTO> mnmap = monMap.get(tierName);
					HashMap<String,MonitorConfDTO> itrList = tierMonitor.get(tierName);
					for(Entry<String,MonitorConfDTO> monName : itrList.entrySet()){
						String mon = monName.getKey();
						// A monitor new to this tier is stamped and added as sent.
						if(mnmap.get(mon) == null){
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_CONFIGURATION.getActivityName(),"Adding Monitor - '"+mon+"' in Tier '"+tierName);
							monName.getValue().setLastUpdateTimeStamp();
							mnmap.put(mon, monName.getValue());
						}
						else{
							// For an existing monitor, enabled and sysDef come from the request,
							// then its servers are merged in three steps whose order matters: mark
							// all saved servers deletable, unmark those matched by the request in
							// updateSaveServerInfo, then drop the ones still marked.
							MonitorConfDTO mcDTO = mnmap.get(mon); 
							MonitorConfDTO mDTO = itrList.get(mon);
							mcDTO.setEnabled(mDTO.isEnabled());
							mcDTO.setSysDef(mDTO.getSysDef());
							ArrayList<ServerConfDTO> mcSer = mcDTO.getServerDTOList();
							// Without this marking step, servers removed by the user would survive
							// the merge.
							markDeletable(mcSer, null);

							//Upadte and save servers info
							updateSaveServerInfo(mDTO.getServerDTOList(), mcSer, mcDTO, monParamDTO, tierName, mon);
							
							// The return value is the number of servers left after removal.
							int a = removeDeletedMarkServer(mcSer, tierName, mon, monParamDTO, null);
							
							// A monitor left with no server is removed from the tier.
							if(a==0)
								mnmap.remove(mon);
							
							// OverallServerHealth follows ServerHealth: its servers survive only
							// if a server with the same name remains under ServerHealth, e.g.
							// ServerHealth now S1 and Overall S1,S2 leaves Overall with S1.
							if(mon.equals("ServerHealth")){
								MonitorConfDTO ovmcDto = mnmap.get("OverallServerHealth");
								
								ovmcDto.setEnabled(mDTO.isEnabled());
								
								ArrayList<ServerConfDTO> ov_mcSer = ovmcDto.getServerDTOList();
								markDeletable(ov_mcSer, null);
								
								// Name comparison clears the delete mark; any Overall server not
								// matched stays marked and is removed next.
								for(int j=0;j<mcSer.size();j++){
									ServerConfDTO scdto = mcSer.get(j);
									for(int k=0;k<ov_mcSer.size();k++){
										ServerConfDTO ov_scdto = ov_mcSer.get(k);
										if(ov_scdto.getServerName().equals(scdto.getServerName())){
											ov_scdto.setMarkDelete(false);
										}
									}
								}
								
								// If no Overall server remains, the OverallServerHealth monitor is
								// dropped too.
								a = removeDeletedMarkServer(ov_mcSer, tierName, "OverallServerHealth", monParamDTO, null);
								
								if(a==0){
									mnmap.remove("OverallServerHealth");
								}	
							}
						}	
					}
				}
			}
		}
		
		// "NA" means the description was not changed; the header filled by readMJson keeps its
		// value.
		if(!monParamDTO.getProfileDesc().equals("NA")) 
			proDTO.setDesc(monParamDTO.getProfileDesc());
		
		// An empty priority leaves the stored profile priority as read.
		if(!monParamDTO.getPriority().equals(""))
			proDTO.setPriority(monParamDTO.getPriority());
		
		// A new name takes the rename path, which writes under the new name and leaves msg empty.
		if(!monParamDTO.getNewProfileName().equals("")){
			saveProfileAtEdit(monParamDTO, topoName, profileName, userName, monParamDTO.getTestRunNum(), (byte) 0, monMap, metricPriorityInfo);
		}
		else{
			// msg is the result text returned by writeJsonFile, "Success" when writing worked.
			msg = writeInMonConfigurationJson(monMap, topoName, profileName, userName, monParamDTO.getTestRunNum(), (byte) 0, metricPriorityInfo);
		}
		
		// Monitor mode 3 also pushes the saved changes into the running test given by the test run
		// number.
		if(monParamDTO.getMonMode() == 3)
		{
			Log.debugLogAlways(className, "saveMonConfiguration", "", "", "Going to apply run time changes " + monParamDTO.getTestRunNum());
			Object[] obj = applyRuntimeChanges(monMap, monParamDTO, profileName + ".json", metricPriorityInfo);
			if(obj != null)
			{
				// applyRuntimeChanges returns status first and message second.
				result.put("rtcStatus", obj[0]);
				result.put("ErrMsg", obj[1].toString());
			}
		}
		
		result.put("msg", msg);
		Log.debugLogAlways(className, "saveMonConfiguration", "", "", "Total time taken in save Json = "+ (System.currentTimeMillis() - startTime));
		
		}catch (Exception e) {
			// After an exception the result may lack "msg" and the runtime keys.
			Log.stackTraceLog(className, "saveMonConfiguration", "", "", "Exception in saving profile ", e);
		}		
		return result;
	}

	/**
	 * This function is used to get the monitors of otherMap which are new or changed compared to baseMap
	 * @param baseMap monitors to compare against
	 * @param otherMap monitors to check
	 * @param monParamDTO
	 * @param operation name of the operation used in logs
	 * @return
	 */
	public HashMap<String, HashMap<String,MonitorConfDTO>>  monRuntimeChanges(HashMap<String, HashMap<String,MonitorConfDTO>> baseMap, HashMap<String, HashMap<String,MonitorConfDTO>> otherMap, MonRequestParam monParamDTO, String operation){
		
		// Returns the monitors of otherMap that are missing from baseMap or differ from it, shaped
		// as a tier map. applyRuntimeChanges calls it once in each direction to get deletions and
		// additions.
		Log.debugLogAlways(className, "monRuntimeChanges", "", "", "Getting "+ operation +" monitors");
		long startTime = System.currentTimeMillis();
		// Filled only through setRunTimeMonitorMap.
		HashMap<String, HashMap<String,MonitorConfDTO>> runTestRunMon = new HashMap<String, HashMap<String,MonitorConfDTO>>();
		for(Entry<String, HashMap<String,MonitorConfDTO>> newTier : otherMap.entrySet()){
			String tierName = newTier.getKey();
			// A tier missing from baseMap is taken over whole, by reference to otherMap's tier
			// map.
			if(baseMap.get(tierName) == null ){
				CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),operation,operation+ " Tier = "+tierName);
				setRunTimeMonitorMap(runTestRunMon, tierName, newTier.getValue(), null, null, null, null, operation);
			}
			else{
				// Both tiers exist, so monitors are compared one by one.
				HashMap<String,MonitorConfDTO> monMapList = baseMap.get(tierName);
				HashMap<String,MonitorConfDTO> newMon = otherMap.get(tierName);
				Iterator<Entry<String,MonitorConfDTO>> itr = newMon.entrySet().iterator();
				while(itr.hasNext()){
					Entry<String,MonitorConfDTO> newMonObj = itr.next();
					String monName = newMonObj.getKey();
					Log.debugLogAlways(className, "monRuntimeChanges", "", "", operation + " - Looping for monitor " + monName);
					// A monitor missing from baseMap is recorded whole.
					if(monMapList.get(monName) == null){
						setRunTimeMonitorMap(runTestRunMon, tierName, null, monName, newMonObj.getValue(), null, null, operation);
						CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),operation,operation + " Monitor = "+monName + ", in Tier = "+tierName);
					}
					else{
						MonitorConfDTO moinfo = newMonObj.getValue();					
						MonitorConfDTO baseM = monMapList.get(monName) ;
						MonitorConfDTO afterAction = null;
						try {
							// The clone becomes the container for the individual servers recorded
							// below, so the monitor's own settings travel with each changed
							// server.
							afterAction = (MonitorConfDTO) moinfo.clone();
						} catch (CloneNotSupportedException e) {
							Log.errorLog(className, "monRuntimeChanges", "", "", "Exception in run time= "+ e);
						}				
						// An enabled flag that differs records the whole monitor, but server
						// comparison still runs unless the timestamp check below skips it.
						if(moinfo.isEnabled()!=baseM.isEnabled()){
							Log.debugLogAlways(className, "monRuntimeChanges", "", "", operation + " - Is " + monName + " get enabled " + monName);
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"), operation,operation + " Monitor = "+monName + ", in Tier = "+tierName+ " get enabled/disabled");
							setRunTimeMonitorMap(runTestRunMon, tierName, null, monName, moinfo, null, null, operation);

						}
						//unchanged monitor
						if(moinfo.getLastUpdateTimeStamp() != -1 && baseM.getLastUpdateTimeStamp() != -1 && moinfo.getLastUpdateTimeStamp() == baseM.getLastUpdateTimeStamp())
							continue;

						// Reached only when either timestamp is -1 (never stamped) or the two
						// differ. Servers are walked from the end because entries may be removed
						// from this list at the bottom of the loop.
						int serverCount = moinfo.getServerDTOList().size()-1;
						for(int i= serverCount ; i>=0 ;i--)
						{
								
							ServerConfDTO ser = moinfo.getServerDTOList().get(i);	
							// indexOf relies on ServerConfDTO.equals to find the same server in
							// the base monitor.
							int serverIndex = baseM.getServerDTOList().indexOf(ser);
							
							Log.debugLogAlways(className, "monRuntimeChanges", "", "", operation + " - Is " + monName + " get enabled. Server " + ser.getServerName() + ", serverIndex = " + serverIndex + ", Number of server = " + serverCount + ", Index = " + i);
							ServerConfDTO ser1 = null;
							try {
								// The cloned server is what gets recorded, together with a single
								// changed application.
								ser1 = (ServerConfDTO) ser.clone();
							} catch (CloneNotSupportedException e) {
								Log.errorLog(className, "monRuntimeChanges", "", "", "Exception in runtime changes= "+ e);
							}	
							// For a known server each application is compared; applications are
							// also walked from the end.
							if(serverIndex > -1){							
								ArrayList<ApplicationDTO> appList = baseM.getServerDTOList().get(serverIndex).getAppDTOList();
								int appCount = ser.getAppDTOList().size()-1;
								for(int j= appCount ; j>=0;j--){
									ApplicationDTO dto = ser.getAppDTOList().get(j);
									int appIndex = appList.indexOf(dto);

									Log.debugLogAlways(className, "monRuntimeChanges", "", "", operation + " - Is " + monName + " get enabled. Server. Number of Application = "+appCount + ", appIndex = " + j + ", appIndexTemp = " + appIndex);
									// An application unknown to the base server is recorded on its
									// own under the cloned server.
									if(appIndex == -1){
										CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"), operation,operation + "App  in Server " + ser1.getServerName() + ",  Monitor = "+monName+ ", in Tier = "+tierName+ " get enabled/disabled");
										setRunTimeMonitorMap(runTestRunMon, tierName, null, monName, afterAction, ser1, dto, operation);
									
									}
									else
									{
										// The base application found by equals is the one whose
										// stamp and text are compared.
										ApplicationDTO basedto = appList.get(appIndex);
										// When both applications carry a time stamp, only
										// different stamps count as a change.
										if(dto.getLastUpdateTimeStamp() != -1 && basedto.getLastUpdateTimeStamp()!=-1)
										{
											if(dto.getLastUpdateTimeStamp() != basedto.getLastUpdateTimeStamp())
												setRunTimeMonitorMap(runTestRunMon, tierName, null, monName, afterAction, ser1, dto, operation);
										}
									
										else if(!dto.toString().equals(basedto.toString()))
											setRunTimeMonitorMap(runTestRunMon, tierName, null, monName, afterAction, ser1, dto,operation);
									}
								}
							}else{
								// A server unknown to the base monitor is recorded with all its
								// applications and then removed from this monitor's server list,
								// so the map passed as otherMap is changed by the call.
								ser1.getAppDTOList().addAll(ser.getAppDTOList());
								setRunTimeMonitorMap(runTestRunMon, tierName, null, monName, afterAction, ser1, null, operation);
								moinfo.getServerDTOList().remove(i);
							}
						}
					}
				}
			}
		}
		Log.debugLogAlways(className, "monRuntimeChanges", "", "", "Total time taken in getting diff of " + operation + " = "+ (System.currentTimeMillis() - startTime));
		// Empty when nothing differs.
		return runTestRunMon;
	}
	
	/**
	 * This function is used to set monitor map which is used for writing json
	 * @param runTestRunMon
	 * @param tierName
	 * @param tierMonMap
	 * @param monName
	 * @param monDto
	 * @param ser
	 * @param dto
	 * @param operation
	 */
	private void setRunTimeMonitorMap(HashMap<String, HashMap<String,MonitorConfDTO>> runTestRunMon, String tierName, HashMap<String,MonitorConfDTO> tierMonMap, String monName, MonitorConfDTO monDto, ServerConfDTO ser, ApplicationDTO dto, String operation){
		// Records one change in runTestRunMon. A whole tier map is stored only if the tier is not
		// there yet; otherwise the monitor is created or found, and the server is added or, if
		// already present by equals, given the application.
		Log.debugLogAlways(className, "monRuntimeChanges", "", "", operation + " - runTestRunMon = "+ runTestRunMon + ", tierName = " + tierName + ", monName = "+ monName);
		// Whole-tier case used when otherMap has a tier unknown to baseMap.
		if(runTestRunMon.get(tierName)== null && tierMonMap != null){
			runTestRunMon.put(tierName, tierMonMap);
		}
		else if(runTestRunMon.get(tierName)!= null){
			HashMap<String, MonitorConfDTO> tierMonList = runTestRunMon.get(tierName);
			// The monitor was recorded before: the server list is searched for the same server.
			if(tierMonList.get(monName)!= null){
				MonitorConfDTO mcDTO = tierMonList.get(monName);
				// A server found by equals gets the application appended; otherwise the server is
				// added, carrying the application if one is given.
				int serIndx= mcDTO.getServerDTOList().indexOf(ser);
				if(serIndx > -1){
					mcDTO.getServerDTOList().get(serIndx).getAppDTOList().add(dto);
				}
				else{
					if(dto!=null){
						ser.getAppDTOList().add(dto);
					}
					mcDTO.getServerDTOList().add(ser); 
				}
			}
			else{
				// First change for this monitor in this tier: the server (and application, if any)
				// is attached to the given monitor DTO, which is then stored.
				if(dto!=null){
					ser.getAppDTOList().add(dto);
					monDto.getServerDTOList().add(ser); 
				}
				else if(ser!= null) {
					monDto.getServerDTOList().add(ser); 
				}
				tierMonList.put(monName, monDto);

			}	
		}
		else{
			// First change for this tier: a new tier map is created with this monitor as its only
			// entry.
			if(dto!=null){
				ser.getAppDTOList().add(dto);
				monDto.getServerDTOList().add(ser); 
			}
			else if(ser!= null) {
				monDto.getServerDTOList().add(ser); 
			}
			HashMap<String,MonitorConfDTO> value = new HashMap<String, MonitorConfDTO>();
			value.put(monName, monDto);
			runTestRunMon.put(tierName, value);
		}
	}
	
	/**
	 * This function is used to write diff file 
	 * @param baseMap monitors after configuration
	 * @param monParamDTO
	 * @param profile
	 * @param afterConfMetricPriority metric priority after configuration
	 * @return null if monitor mode is not runtime
	 */
	public Object[] applyRuntimeChanges(HashMap<String, HashMap<String,MonitorConfDTO>> baseMap, MonRequestParam monParamDTO, String profile, HashMap<String, TierMetricPriorityDTO> afterConfMetricPriority)
	{
		// Stays null unless the monitor mode is 3.
		Object [] ret = null;
		long startTime = System.currentTimeMillis();
		HashMap<String, HashMap<String,MonitorConfDTO>> addMap = new HashMap<String, HashMap<String,MonitorConfDTO>>();
		HashMap<String, HashMap<String,MonitorConfDTO>> deleteMap = new HashMap<String, HashMap<String,MonitorConfDTO>>();
		
		// Only mode 3 reads the running test's copy and writes a diff.
		if(monParamDTO.getMonMode() == 3){
			CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_RUNTIME_APPLY.getActivityName(),"Runtime changes are applied.");
			
			HashMap<String, TierMetricPriorityDTO> beforeConfMetricPriority = new HashMap<String, TierMetricPriorityDTO>();
			// The running test's copy (mode 2) is the state before this save, with its own
			// priorities collected.
			HashMap<String, HashMap<String,MonitorConfDTO>> oldMonMap = readMJson(monParamDTO.getTopoName(), monParamDTO.getProfileName(), monParamDTO.getUserName(), monParamDTO.getTestRunNum(), (byte)2, beforeConfMetricPriority);
			
			MetricPriorityUtility mpu = new MetricPriorityUtility();
			// Monitors present in the running test but not in the new map are the deletions.
			deleteMap = monRuntimeChanges(baseMap, oldMonMap, monParamDTO,"Monitor Deletion");
			// Passes the before and after priority maps in delete mode; the before map is later
			// written as the deleted side.
			mpu.getMetricPriorityDiff(beforeConfMetricPriority, afterConfMetricPriority, TierMetricPriorityDTO.DELETE_MODE);
			
			// Monitors present in the new map but not in the running test are the additions.
			addMap = monRuntimeChanges(oldMonMap, baseMap, monParamDTO,"Monitor Configuration");
			mpu.getMetricPriorityDiff(afterConfMetricPriority, beforeConfMetricPriority, TierMetricPriorityDTO.ADD_MODE);
			
			// Writes both sides into one diff file and applies it to the test; the profile file
			// name becomes the keyword argument.
			ret = writeRunTimeJson(deleteMap, beforeConfMetricPriority, addMap, afterConfMetricPriority, monParamDTO.getProfileName(), monParamDTO.getUserName(), monParamDTO.getTestRunNum(), profile);
			Log.debugLogAlways(className, "applyRuntimeChanges", "", "", "Total time taken to diff and write data in diff file = "+ (System.currentTimeMillis() - startTime));
		}
		// Null when the mode is not 3, otherwise status and message from the apply step.
		return ret;
	}
	
	/**
	 * Removes entries whose delete mark is still set and returns how many remain. Lists are walked
	 * from the end so removals don't shift unvisited indices; only server removals are audited.
	 * With both lists given, the count of the application list is returned; with neither, 0.
	 */
	private int removeDeletedMarkServer(ArrayList<ServerConfDTO> mcSer, String tierName, String monName, MonRequestParam monParamDTO, ArrayList<ApplicationDTO> mcapp){
		int count = 0;
		if(mcSer!=null){
			count = mcSer.size();
			// E.g. three servers with the middle one marked: it is removed and 2 is returned.
			for(int s=mcSer.size()-1;s>=0;s--){
				if(mcSer.get(s).isMarkDelete()){
					CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring", null, "Monitor Configuration"),ActivityName.MONITOR_DELETION.getActivityName(),"Delete Server "+mcSer.get(s).getServerName()+ "for tier "+tierName + " and for monitor " + monName);
					mcSer.remove(s);
					count--;
				}
			}
		}
		if(mcapp!=null){
			// The application list resets the count, so this is the count callers get for
			// applications.
			count = mcapp.size();
			for(int a=mcapp.size()-1;a>=0;a--){
				if(mcapp.get(a).isMarkDelete()){
					mcapp.remove(a);
					count--;
				}
			}
		}
		return count;
	}
	
	/**
	 * First step of the mark, unmark, remove merge: every server or application is marked, and
	 * updateSaveServerInfo clears the mark on those still sent by the user.
	 */
	private void markDeletable(ArrayList<ServerConfDTO> mcSer, ArrayList<ApplicationDTO> mcapp){
		if(mcSer!=null){
			for(int s=0; s< mcSer.size(); s++)
				mcSer.get(s).setMarkDelete(true);
		}
		
		if(mcapp!=null){
			for(int a=0; a< mcapp.size(); a++){
				mcapp.get(a).setMarkDelete(true);
			}
		}
	}
	
	/**
	 * This function is used to display all data of given monitor from json file and fill in dto
	 * @param topoName
	 * @param profileName
	 * @param tierName
	 * @param monName
	 * @param userName
	 * @param testRunNum
	 * @param mode
	 * @return
	 */
	public MonitorConfDTO getMonDataByTier(String topoName, String profileName, String tierName, String monName, String userName, String testRunNum, byte mode, int monType){
		
		// No priority map is passed, so priorities are not collected for this lookup.
		HashMap<String, HashMap<String,MonitorConfDTO>> monlist = readMJson(topoName, profileName, userName, testRunNum, mode, null);
		HashMap<String,MonitorConfDTO> tierMonlist = null;
		
		if(monlist.get(tierName)!= null){
			tierMonlist = monlist.get(tierName);
			if(tierMonlist.get(monName)!=null)
				return tierMonlist.get(monName);
		}
		// When the profile does not have the monitor, nf (8) and statsd (13) fall back to their
		// stand-alone config file; sysDef -1 means the non-system folder for statsd.
		if(monType == 8)
		{
			return readCustomMonConf(topoName, monName, monType, (byte) -1);
		}
		else if(monType == 13)
		{
			return readCustomMonConf(topoName, monName, monType, (byte) -1);
		}
		return null;
	}
	
	/**
	 * This function is used to read data of custom mon from custom mon directory of given type (nf,cmd,statsd etc.)
	 * @param topoName
	 * @param monName
	 * @param monType
	 * @return
	 */
	public MonitorConfDTO readCustomMonConf(String topoName, String monName, int monType, byte sysDef)
	{
		String methodName = "readCustomMonConf";
		try{
			String fileName = "";
			// nf and statsd get one server named "All Servers"; cmd, db and jmx get an empty
			// server name.
			String serverName = "All Servers";
			if(monType == 8)
			{
				fileName = "nf/";
			}
			else if(monType == 9)
			{
				// cmd, statsd, db and jmx read from the ".system/" folder when sysDef is 1, e.g.
				// cmd with sysDef 1 and name x reads ".system/cmd/x.json"; any other type reads
				// directly under the base path.
				serverName = "";
				if(sysDef == 1)
					fileName = ".system/cmd/";
				else
					fileName = "cmd/";
			}
			else if(monType == 13)
			{
				if(sysDef == 1)
					fileName = ".system/statsd/";
				else
					fileName = "statsd/";
			}
			else if(monType == 14)
			{
				serverName = "";
				if(sysDef == 1)
					fileName = ".system/db/";
				else
					fileName = "db/";
			}
			else if(monType == 15)
			{
				serverName = "";
				if(sysDef == 1)
					fileName = ".system/jmx/";
				else
					fileName = "jmx/";
			}
			// The monitor name plus ".json" under the chosen folder.
			File customMon = new File(MonConstants.CUSTOM_MON_CONFIG_PATH+fileName+monName+".json");

			Log.debugLogAlways(className, methodName, "", "", "Reading custom monitor Details from path "+customMon);
			if(customMon.exists())
			{
				
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(customMon));
				ArrayList<ServerConfDTO> serverDTOList = new ArrayList<ServerConfDTO>();
				// Server and application fields come from the same flat JSON object.
				ServerConfDTO serDto = getSerInfoObject(jsonObject, serverName, topoName, monType);
				ApplicationDTO appDto = getAppInfoObject(jsonObject);
				ArrayList<ApplicationDTO> appDTOList = serDto.getAppDTOList();
				appDTOList.add(appDto);
				serDto.setMonName(monName);
				serverDTOList.add(serDto);
				MonitorConfDTO monfDTO = new MonitorConfDTO();
				monfDTO.setMonType(monType);
				monfDTO.setServerDTOList(serverDTOList);
				return monfDTO;
			}
		}catch(Exception ex)
		{
			Log.errorLog(className, methodName, "", "", "Exception in reading custom directory files = "+ex);
		}
		// Null when the file is missing or cannot be parsed.
		return null;
	}

	/**
	 * This function is used to build the json array of tiers from the monitor map
	 * @param tierMonMap
	 * @param tierPriorityMap 
	 * @return
	 */

	public JSONArray getTierJsonObject(HashMap<String, HashMap<String,MonitorConfDTO>> tierMonMap, HashMap<String, TierMetricPriorityDTO> tierPriorityMap){
		long startTime = System.currentTimeMillis();
		JSONArray tierArray = new JSONArray();
		try{
			// A null priority map is treated as empty so the lookups below need no null checks.
			if(tierPriorityMap == null)
				tierPriorityMap = new HashMap<String, TierMetricPriorityDTO>();
			JSONObject alltiers = null;
			// isAllTier records that "All Tiers" was written as a tier; tierExist records that a
			// priority entry was in add or update mode.
			boolean isAllTier = false, tierExist = false;
			if(tierMonMap.size() > 0){
				for (Entry<String, HashMap<String,MonitorConfDTO>> tierList : tierMonMap.entrySet()) {
					JSONObject tierObject = new JSONObject();
					String tierName = (String) tierList.getKey();
					String orgTierName = tierName;
					// "All Tiers" is written back as "ALLtier", and its JSON object is kept so the
					// priority summary below can be added to it.
					if(tierName.equals("All Tiers")){
						isAllTier = true;
						tierName = "ALLtier";
						alltiers = tierObject;
					}
					else if(groupUtility.groupMap.get(tierName) != null){
						//for tier group
						tierObject.put("tier_group", tierName);
						// A group name is written as "tier_group" with the member list from
						// groupMap as "name", the reverse of readMJson.
						tierName = groupUtility.groupMap.get(tierName);
					}

					tierObject.put("name", tierName);
					String tierMetricPriority = "";
					String ovrmetricPriority = "";

					// Priority is looked up by the map key, before any renaming.
					if(tierPriorityMap.get(orgTierName)!= null){ // When tier priority found
						TierMetricPriorityDTO tpm = tierPriorityMap.get(orgTierName);
						tierMetricPriority = tpm.getMetricPriority();// this is metric priority without tier, for e.g. High
						ovrmetricPriority = tpm.getOverrideMetricPriority();

						if(!tierMetricPriority.equals(""))
							tierObject.put("MetricPriority", tierMetricPriority); // this is metric priority without tier, for e.g. High
						
						if(!ovrmetricPriority.equals(""))
							tierObject.put("OverrideMetricPriority", ovrmetricPriority);

						// Marked so the priority loop below doesn't write a separate entry for
						// this tier.
						tpm.setMarkAsUsed(true);
					}

					// One array per JSON section; a section is written only if it ends up
					// non-empty.
					JSONArray gdf = new JSONArray();
					JSONArray checkMon = new JSONArray();
					JSONArray bstMon = new JSONArray();
					JSONArray ssMon = new JSONArray();
					JSONArray logparserMon = new JSONArray();
					JSONArray getlogParserMon = new JSONArray();
					JSONArray logdataParserMon = new JSONArray();
					JSONArray customMon = new JSONArray();
					HashMap<String, MonitorConfDTO> monMap = tierList.getValue();

					// this code contains all monitors for this tier , assign it json
					for (Entry<String, MonitorConfDTO> monList : monMap.entrySet()) {
						String monName = (String) monList.getKey();
						MonitorConfDTO monDto = (MonitorConfDTO) monList.getValue();
						int monType = monDto.getMonType(); //check which type of monitor it is
						byte sysDef = monDto.getSysDef();
						ArrayList<ServerConfDTO> serverList = monDto.getServerDTOList();
						GdfUtility gu = new GdfUtility();
						for (int serverCount =0; serverCount < serverList.size(); serverCount++) {
							ServerConfDTO serDto = serverList.get(serverCount);
							ArrayList<ApplicationDTO> appList = serDto.getAppDTOList();
							JSONObject gdfObject = new JSONObject();
							JSONArray appArray = new JSONArray();
							// lastUpdatedTime and enabled come from the monitor and are repeated
							// on every server entry.
							gdfObject.put("lastUpdatedTime", monDto.getLastUpdateTimeStamp());
							gdfObject.put("enabled", monDto.isEnabled());
							// A server name starting with "All" is written without
							// "specific-server", which readMJson reads back as "All Servers".
							if (!serDto.getServerName().startsWith("All"))
								gdfObject.put("specific-server", serDto.getServerName());
							if(!serDto.getActualServerName().equals(""))
								gdfObject.put("actual-server-name", serDto.getActualServerName());
							if(!serDto.getExcludeServer().equals(""))
								gdfObject.put("exclude-server", serDto.getExcludeServer());
							if(!serDto.getExcludeTier().equals(""))
								gdfObject.put("exclude-tier", serDto.getExcludeTier());
							if(!serDto.getInstanceName().equals(""))
								gdfObject.put("instance", serDto.getInstanceName());
							if(!serDto.getAgent().equals(""))
								gdfObject.put("agent-type", serDto.getAgent());
							if(!serDto.getTierForAnyServer().equals(""))
								gdfObject.put("tier-for-any-server", serDto.getTierForAnyServer());
							if(!serDto.getTierGroupForAnyServer().equals(""))
								gdfObject.put("tiergroup-for-any-server", serDto.getTierGroupForAnyServer());
							// Type 0 is treated as a std monitor, with its applications nested
							// under "app".
							if(monType == 0){//type for std-monitor
								for (int appCount = 0; appCount < appList.size(); appCount++) {
									ApplicationDTO appDto = appList.get(appCount);
									JSONObject appObject = saveAppInfo(appDto);
									appArray.add(appObject);
								}
								gdfObject.put("std-mon-name", monName);
								gdfObject.put("app", appArray);
								gdf.add(gdfObject);
							}
							else if(monType == 1){//type for check-monitor
								// Check, batch and signature monitors write only the first
								// application, flattened into the entry, with app-name removed.
								JSONObject appObject = saveAppInfo(appList.get(0));

								gdfObject.put("check-mon-name",serDto.getMonName());
								gdfObject.putAll(appObject);
								// app-name is removed because these kinds carry their name in
								// their own key.
								gdfObject.remove("app-name");

								checkMon.add(gdfObject);
							}
							else if(monType == 10){//type for batch-monitor
								JSONObject appObject = saveAppInfo(appList.get(0));

								gdfObject.put("batch-job-mon",serDto.getMonName());

								gdfObject.putAll(appObject);
								gdfObject.remove("app-name");
								bstMon.add(gdfObject);
							}
							else if(monType == 2){//type for signature-monitor
								JSONObject appObject = saveAppInfo(appList.get(0));

								gdfObject.put("signature-name",serDto.getMonName());

								gdfObject.putAll(appObject);
								gdfObject.remove("app-name");
								ssMon.add(gdfObject);
							}
							else if(monType == 3)//log parser gdf
							{
								// Log pattern entries also write or update their GDF file through
								// the GDF utility before the name is prefixed.
								gdfObject.put("log-mon-name",serDto.getMonName());

								///Writing gdf for log parser 
								String gdfName1 = appList.get(0).getGdfName();
								GdfUtility gu1 = new GdfUtility();
								
								// The file is written with the prefix passed separately and the
								// stored name as it is.
								gu1.writeAndUpdateGDFFile(serDto.getGdfDetailsList(), "cm_log_parser_", gdfName1, serDto.getGroupId(), serDto.getMetric());
								
								// The name is prefixed once; saveAppInfo then adds ".gdf", e.g.
								// "abc" becomes "cm_log_parser_abc.gdf" in the JSON and in the
								// DTO.
								if(!gdfName1.startsWith("cm_log_parser_"))
									gdfName1 = "cm_log_parser_" + gdfName1;
								
								appList.get(0).setGdfName(gdfName1);
								
								gdfObject.putAll(saveAppInfo(appList.get(0)));
								
								gdfObject.remove("app-name");
								
								logparserMon.add(gdfObject);
							}
							else if(monType == 4)//get log file
							{
								// Get-log-file monitors always use this fixed GDF name.
								appList.get(0).setGdfName("NA_get_log_file.gdf");
								gdfObject.put("log-mon-name",serDto.getMonName());
								gdfObject.putAll(saveAppInfo(appList.get(0)));
								gdfObject.remove("app-name");
								getlogParserMon.add(gdfObject);
							}
							else if(monType == 5)//log data
							{
								gdfObject.put("log-mon-name",serDto.getMonName());

								///Writing gdf for log data
								String gdfName1 = appList.get(0).getGdfName();//cm_file_

								GdfUtility gu1 = new GdfUtility();
								// Log data entries write their GDF file the same way with the
								// "cm_file_" prefix.
								gu1.writeAndUpdateGDFFile(serDto.getGdfDetailsList(), "cm_file_", gdfName1, serDto.getGroupId(), serDto.getMetric());
								
								if(!gdfName1.startsWith("cm_file_"))
									gdfName1 = "cm_file_" + gdfName1;
								
								appList.get(0).setGdfName(gdfName1);
								
								gdfObject.putAll(saveAppInfo(appList.get(0)));
								
								gdfObject.remove("app-name");
								logdataParserMon.add(gdfObject);
							}

							else if(isCustomMonitor(monType)){//custom
								// The numeric type is written back as its string, and agent-type
								// is set to CMON for every custom entry; jmx replaces it below.
								String monitorTypeString = getCustomMonitorType(monType);

								gdfObject.put("custom-mon-name",serDto.getMonName());
								gdfObject.put("type",monitorTypeString);
								// Put before the application fields, so an agent-type among those
								// fields would not be written by saveAppInfo anyway.
								gdfObject.put("agent-type", "CMON");
								String gdfFileName1 = appList.get(0).getGdfName();
								
								// nf names get the "cm_cav_nf_" prefix once, and the $TIER
								// placeholder in both option strings is replaced by the written
								// tier name, e.g. "--vecPrefix $TIER" in tier T1 becomes
								// "--vecPrefix T1".
								if(monType ==  8){//nf
									if(!gdfFileName1.startsWith("cm_cav_nf_"))
										gdfFileName1 = "cm_cav_nf_" + gdfFileName1;
									//replacing $TIER placeholder with the tier name
									String oldCmdoptionString = ((appList.get(0).getOldOptions()).trim());
									// For "All Tiers" the written name is "ALLtier", and for a
									// group it is the member list from groupMap.
									String npop = oldCmdoptionString.replace("-X $TIER", "-X " + tierName);
									appList.get(0).setOldOptions(npop);
									String optionString = ((appList.get(0).getOptions()).trim());
									String nnewop = optionString.replace("--vecPrefix $TIER", "--vecPrefix " + tierName);
									appList.get(0).setOptions(nnewop);
									appList.get(0).setGdfName(gdfFileName1);
									gdfObject.putAll(saveAppInfo(appList.get(0)));
									customMon.add(gdfObject);
								}
								else if (monType == 6) { //snmp dto

									// SNMP names get the "cm_cav_snmp_" prefix once.
									if (!gdfFileName1.startsWith("cm_cav_snmp_"))
										gdfFileName1 = "cm_cav_snmp_" + gdfFileName1;
									// The input file and GDF are generated only when graph details
									// exist; the GDF step still receives the unprefixed name
									// because setGdfName runs after it.
									if (serDto.getGdfDetailsList().size() > 0) {
										createSnmpInpFile(serDto.getGdfDetailsList(), gdfFileName1);
										creatCustomMonGDf(appList, appList.get(0).getGdfName(), appList.get(0).getMetaData());
									}
									// Program, type and mhp are fixed for SNMP entries whatever
									// the stored application holds.
									appList.get(0).setGdfName(gdfFileName1);
									appList.get(0).setProgName("cm_snmp_mib");
									appList.get(0).setPgm("shell");
									appList.get(0).setDvm(String.valueOf(0));
									gdfObject.putAll(saveAppInfo(appList.get(0)));
									customMon.add(gdfObject);
								}
								else if(monType == 12 || monType == 9 || monType == 13 || monType == 14 || monType == 15){//rest, cmd, statsd, db and jmx
									// For these types the application is reloaded from the custom
									// monitor's own JSON, chosen by monitor name and sysDef, and
									// only selected fields come from the profile.
									ApplicationDTO customDTO = readCustomMonitorJson(monName, monType,sysDef);
									// statsd keeps the options from its own file; the other types
									// take options and old options from the profile.
									if(monType != 13)
									{
										customDTO.setOptions(appList.get(0).getOptions());
										customDTO.setOldOptions(appList.get(0).getOldOptions());
									}
									// db keeps the file's Java home and class path unless the
									// profile gives non-empty ones.
									if(monType == 14)//db
									{
										if(!appList.get(0).getJavaHome().equals(""))
										customDTO.setJavaHome(appList.get(0).getJavaHome());
										if(!appList.get(0).getClassPath().equals(""))
										customDTO.setClassPath(appList.get(0).getClassPath());	
									}
									
									// rest takes app and exclude-app names from the profile when
									// they are non-empty.
									if(monType == 12 )
									{
										if(!appList.get(0).getAppName().equals(""))
											customDTO.setAppName(appList.get(0).getAppName());
										if(!appList.get(0).getExcludeAppName().equals(""))
											customDTO.setExcludeAppName(appList.get(0).getExcludeAppName());
									}
									// jmx writes the server's agent type instead of CMON.
									if(monType == 15)
									{
										gdfObject.put("agent-type", serDto.getAgent());
									}

									gdfObject.putAll(saveAppInfo(customDTO));
									customMon.add(gdfObject);
								}
								else{
									gdfObject.putAll(saveAppInfo(appList.get(0)));
									customMon.add(gdfObject);
								}

								if(gdfFileName1.endsWith(".gdf"))gdfFileName1 = gdfFileName1.split(".gdf")[0];

							}
						}
					}
					// Only non-empty sections are written, matching the null checks in readMJson.
					if(gdf.size() > 0)
						tierObject.put("gdf", gdf);
					if(checkMon.size() > 0)
						tierObject.put("check-monitor", checkMon);
					if(bstMon.size() > 0)
						tierObject.put("batch-job", bstMon);
					if(ssMon.size() > 0)
						tierObject.put("server-signature", ssMon);
					if(logparserMon.size() > 0)
						tierObject.put("log-pattern-mon", logparserMon);
					if(getlogParserMon.size() > 0)
						tierObject.put("get-log-file", getlogParserMon);
					if(logdataParserMon.size() > 0)
						tierObject.put("log-data-mon", logdataParserMon);
					if(customMon.size() > 0)
						tierObject.put("custom-gdf-mon", customMon);
					tierArray.add(tierObject);
				}
			}

			// Second pass: builds the ALLtier summary, e.g. T1 High and T2 Low give
			// "T1:High,T2:Low" (in map order), and writes priority-only tiers that had no
			// monitors.
			String defaultMetricPriority = "";
			String defaultOvrMetricPriority = "";
			
			//Looping in tierPriorityMap for getting metric priority for all tiers
			 for (Entry<String, TierMetricPriorityDTO> priorityList : tierPriorityMap.entrySet()) {
				 TierMetricPriorityDTO tierMetricPriorityDTO = (TierMetricPriorityDTO) priorityList.getValue();
				 //Json object for getting metric priority without tier, for e.g: [{tierName:All tiers, metricPriority: High}]
				 JSONObject tierAndMetricPriority = new JSONObject();
				 
				 
				 String metricPriority = tierMetricPriorityDTO.getMetricPriority();
				 String ovrmetricPriority = tierMetricPriorityDTO.getOverrideMetricPriority();
				 // Only entries in add or update mode get a name, with a group name turned back
				 // into its member list.
				 if(tierMetricPriorityDTO.getMode() == TierMetricPriorityDTO.ADD_MODE || tierMetricPriorityDTO.getMode() == TierMetricPriorityDTO.UPDATE_MODE)
				 {
					 String tierName =  tierMetricPriorityDTO.getTierName();
					 if(groupUtility.groupMap.get(tierMetricPriorityDTO.getTierName()) != null){  //for tier group 
							tierAndMetricPriority.put("tier_group", tierMetricPriorityDTO.getTierName());
							tierName = groupUtility.groupMap.get(tierMetricPriorityDTO.getTierName());
					 }
					tierAndMetricPriority.put("name", tierName);
			
					 	tierExist = true;
				 }
				 // Every tier priority joins the ALLtier summary whatever its mode.
				 if(!metricPriority.equals("")){
					 tierAndMetricPriority.put("MetricPriority", metricPriority);
					
					//collecting tier wise priority for ALLtier
					if(defaultMetricPriority.equals(""))
						defaultMetricPriority = tierMetricPriorityDTO.getTierName()+":"+metricPriority;
					else
						defaultMetricPriority += "," + tierMetricPriorityDTO.getTierName()+":"+metricPriority;
				 }
				 // Override strings are concatenated as they are, separated by commas.
				 if(!ovrmetricPriority.equals("")){
					 tierAndMetricPriority.put("OverrideMetricPriority", ovrmetricPriority);
					
					//collecting override priority for ALLtier
					if(defaultOvrMetricPriority.equals(""))
						defaultOvrMetricPriority = ovrmetricPriority;
					else
						defaultOvrMetricPriority += "," + ovrmetricPriority;
				 }
				 
				 // A tier with priority but no monitor entry above is written as its own object,
				 // holding only name and priorities.
				 if(!tierMetricPriorityDTO.isMarkAsUsed() && (tierMetricPriorityDTO.getMode() == TierMetricPriorityDTO.ADD_MODE || tierMetricPriorityDTO.getMode() == TierMetricPriorityDTO.UPDATE_MODE))
					 tierArray.add(tierAndMetricPriority);
				 
				 // The summary goes on the existing "All Tiers" object if there was one; otherwise
				 // a new ALLtier object is created.
				 if(!defaultMetricPriority.equals("") || !defaultOvrMetricPriority.equals("")){
					 if(alltiers == null)
					 {
						 alltiers = new JSONObject();
						 alltiers.put("name", "ALLtier");
						 // A newly created ALLtier object is added to the array only once some
						 // entry was in add or update mode and no "All Tiers" tier was written.
						 if(tierExist == true && isAllTier == false)
						 tierArray.add(alltiers);
					 }
					 if(!defaultMetricPriority.equals(""))
					 alltiers.put("MetricPriority", defaultMetricPriority);
					 if(!defaultOvrMetricPriority.equals(""))
						 alltiers.put("OverrideMetricPriority", defaultOvrMetricPriority);
				 }
			    
		    }
			Log.debugLogAlways(className, "getTierJsonObject", "", "", "Method time taken = "+(System.currentTimeMillis()-startTime));
		}
		catch(Exception ex)
		{
			Log.errorLog(className, "getTierJsonObject", "", "", "Exception in getting tier object= "+ex);
		}
		return tierArray;
	}

	/**
	 * This function is used to put application information from dto into json
	 * @param appDto
	 * @return
	 */	
	@SuppressWarnings({ "unchecked", "unused" })
	private JSONObject saveAppInfo(ApplicationDTO appDto) 
	{
		JSONObject appObject = new JSONObject();
		// app-name is always written; callers remove it for the kinds that carry their name
		// elsewhere.
		appObject.put("app-name",appDto.getAppName());
		if(!appDto.getExcludeAppName().equals(""))
			appObject.put("exclude-app",appDto.getExcludeAppName());
		// Options are passed through pwdEncrpt before writing.
		appObject.put("options", monitorUtils.pwdEncrpt(appDto.getOptions()).trim());
		// Re-read from the configuration on each call, default "1"; old-options are written only
		// when it is "1" and they are non-blank.
		isNewCmon = Config.getIntValue("monitor.isCmonNew", "1");
		if(isNewCmon.equals("1"))
		{
			if(appDto.getOldOptions() != null && !appDto.getOldOptions().trim().equals(""))
			appObject.put("old-options", monitorUtils.pwdEncrpt(appDto.getOldOptions()).trim());
		}
		appObject.put("lastUpdatedTime",appDto.getLastUpdateTimeStamp());
		if(!appDto.getJavaHome().equals(""))
		appObject.put("java-home", appDto.getJavaHome());
		if(!appDto.getClassPath().equals(""))
		appObject.put("java-classpath", appDto.getClassPath());
		// ".gdf" is added when missing and written back to the DTO, e.g. "cm_file_x" becomes
		// "cm_file_x.gdf", so later calls see the suffix.
		if(!appDto.getGdfName().equals("")) {
			String gn = appDto.getGdfName();
			if(!gn.equals("") && gn.indexOf(".gdf") == -1)
				gn = gn+".gdf";
			
			appObject.put("gdf-name",gn);
			appDto.setGdfName(gn);
		}
		// run-option is always written, even at its default.
		appObject.put("run-option", appDto.getRunOption());
		if(!appDto.getMetaData().equals(""))
		appObject.put("metaData", appDto.getMetaData());
		if(!appDto.getDvm().equals(""))
		appObject.put("mhp", appDto.getDvm());
		if(!appDto.getUseAgent().equals(""))
		appObject.put("use-agent", appDto.getUseAgent());
		if(!appDto.getProgName().equals(""))
				appObject.put("program-name", appDto.getProgName());
		if(!appDto.getConfigPath().equals(""))
			appObject.put("cfg", appDto.getConfigPath());
		if(!appDto.getPgm().equals(""))
			appObject.put("pgm-type", appDto.getPgm());
		// Written only when non-empty and not "false"; parseBoolean turns anything but "true" (any
		// case) into false, e.g. "yes" is written as false.
		if(!appDto.getRunProc().equals("") && !appDto.getRunProc().equals("false"))
			appObject.put("run-as-process", Boolean.parseBoolean(appDto.getRunProc()));
		return appObject;
	}
	
	/**
	 * This is the wrapper function for writting json file on particular location
	 * @param jso
	 * @param filePath
	 * @param name
	 */
	public String writeJsonFile(JSONObject jso, String filePath, String name){
		// Writes an object; the array form of the overload is left null.
		return writeJsonFile(jso, null, filePath, name);
	}

	/**
	 * This function is used to write json file
	 * @param obj
	 * @param obj1
	 * @param fileName
	 * @param name
	 */
	public String writeJsonFile(JSONObject obj, JSONArray obj1, String fileName, String name) {
		// The returned text is "Success" unless creating or writing fails.
		String retVal = "Success";
		try{
			File file = new File(fileName);
			// A new file is created first so permissions can be set before writing.
			if(!file.exists()){
				try {
					file.createNewFile();
					// Owner and group are set to a fixed account with mode 664; failure is only
					// logged.
					boolean success = rptUtilsBean.changeFilePerm(file.getAbsolutePath(), "dorrerio", "dorrerio", "664");
					if(!success)
						Log.errorLog(className, "writeJsonFile", "", "", "Error in changing permission. File name = " + fileName);
				} catch (IOException e) {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					Log.errorLog(className, "writeJsonFile", "", "", "Exception in getting graph details= "+ e);
					e.printStackTrace(pw);
					pw.flush();
					// "Not a directory" in the stack trace means a path part is a plain file;
					// writing still runs below and its own message replaces this one if it fails.
					if(sw.toString().indexOf("java.io.IOException: Not a directory") != -1)
					{
						retVal = "A file exists with same name as the selected topology.So no such monitor group created in the selected path";
					}
					else
					{
						retVal = "No monitor group created.Please refer logs for the cause.";
					}
				}
			}else{//file exist already then create a back up with name fileName_org
				// The "_org" backup is taken only once, on the first overwrite, and never
				// refreshed.
				File orgjson = new File(fileName+"_org");
				if(!orgjson.exists())
				{
					rptUtilsBean.copyToFile(fileName, fileName+"_org");
				}
			}
			
			// Pretty printed without HTML escaping, so characters such as < and & stay literal in
			// the file.
			try (Writer writer = new FileWriter(fileName)) {
			    Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
			    // When both are given, the array is written and the object ignored.
			    if(obj1 != null)
			    	gson.toJson(obj1, writer);
			    else
			    	gson.toJson(obj, writer);
			}catch(IOException e){
				Log.errorLog(className, "writeJsonFile", "", "", "Exception in writing json file= "+e);
				retVal = "No monitor group created.Please refer logs for the cause.";
			}
		}catch(Exception e){
			// Other failures are only logged and the text stays "Success".
			Log.errorLog(className, "writeJsonFile", "", "", "Exception = "+e);
		}
		return retVal;
	}

	/**
	 * This function is used to write json file in appropriate path
	 * @param tierMonMap
	 * @param topoName
	 * @param profileName
	 * @param lastModifiedBy
	 * @param testRunNum
	 * @param mode
	 * @param tierPriorityMap
	 * @return 
	 */
	public String writeInMonConfigurationJson(HashMap<String, HashMap<String,MonitorConfDTO>> tierMonMap,String topoName,String profileName,String lastModifiedBy,String testRunNum, byte mode, HashMap<String, TierMetricPriorityDTO> tierPriorityMap)
	{

		long startTime = System.currentTimeMillis();
		String msg = "";
		JSONObject jsonObject = new JSONObject();
		// Header values come from proDTO, so readMJson or testMonitor must have run on this
		// instance first.
		jsonObject.put("CreatedBy",proDTO.getCreatedBy());
		jsonObject.put("LastModifiedBy", lastModifiedBy);
		jsonObject.put("Desc",proDTO.getDesc());
		jsonObject.put("MetricPriority",proDTO.getPriority());
		// Building the tier array also writes GDF and SNMP files as a side effect.
		jsonObject.put("Tier",getTierJsonObject(tierMonMap, tierPriorityMap));
		// The profile is always written to the base location, whatever test run or mode is passed.
		String profPath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+profileName+".json";
		File f = new File(MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/");
		// The topology's json folder is created when missing.
		if(!f.isDirectory())
			f.mkdirs();
		// Returns writeJsonFile's result text.
		msg = writeJsonFile(jsonObject,profPath, lastModifiedBy);
		Log.debugLogAlways(className, "writeInMonConfigurationJson", "","", "Method time taken = "+(System.currentTimeMillis()-startTime));
		return msg;
	}
	
	/**
	 * This function is used to write diff file in test run on particular location and apply it
	 * @param delMap 
	 * @param delTierPriorityMap 
	 * @param addMap
	 * @param addTierPriorityMap
	 * @param profName
	 * @param lastModBy
	 * @param testRunNum
	 * @param operation profile file name passed to the runtime keyword
	 * @return result of applying the runtime changes
	 */
	public Object[] writeRunTimeJson(HashMap<String, HashMap<String,MonitorConfDTO>> delMap, HashMap<String, TierMetricPriorityDTO> delTierPriorityMap, HashMap<String, HashMap<String, MonitorConfDTO>> addMap, HashMap<String, TierMetricPriorityDTO> addTierPriorityMap, String profName, String lastModBy, String testRunNum, String operation)
	{
		long startTime = System.currentTimeMillis();
		JSONObject runTimeObj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject deletedObj = new JSONObject();		
		// The deleted side is built from the running test's copy and its priorities.
		if(delMap.size() > 0 || delTierPriorityMap.size() > 0){
			JSONArray orgJson = getTierJsonObject(delMap, delTierPriorityMap);
			if(orgJson.size() > 0){
				deletedObj.put("type", "deleted");
				deletedObj.put("Tier", orgJson);
			}
		}
	
		// A side is added only if it produced tiers.
		if(deletedObj.size() > 0)
			array.add(deletedObj);
		JSONObject newObj = new JSONObject();
		// The added side is built from the new configuration.
		if(addMap.size() > 0 || addTierPriorityMap.size() > 0){
			JSONArray newJson = getTierJsonObject(addMap, addTierPriorityMap);
			if(newJson.size() > 0){
				newObj.put("type", "added");
				newObj.put("Tier", newJson);
			}
		}
		
		if(newObj.size() > 0)
			array.add(newObj);
		
		Object rtnOb[];
		
		// Nothing differs: no file is written and the status is false.
		if(array.size() == 0) {
			rtnOb = new Object[] {false, "Nothing to apply"};
			return rtnOb;
		}
		
		runTimeObj.put("runtime", array);
		
		// The diff sits next to the test run's monitor.json.
		String profPath = MonConstants.TEST_RUN_PATH + "TR" + testRunNum + "/" + "/common_files/ns_files/monitor.json.diff";
		writeJsonFile(runTimeObj, profPath, lastModBy);
		
		// File helper created with a fixed account and role for applying the change.
		FileBean fb= new FileBean("2",lastModBy,-1,"dorrerio","admin");
		String testRunHomeDir = MonConstants.TEST_RUN_PATH + "TR" + testRunNum;
		// The keyword gets 1, the profile file name and the diff path, e.g.
		// "ENABLE_AUTO_JSON_MONITOR 1 p1.json <diff path>".
		String[] runTimeCmd = {"ENABLE_AUTO_JSON_MONITOR 1 " + operation + " " + profPath};
		StringBuffer output = new StringBuffer();

		// The test run number must parse as an integer; the result array goes back to
		// saveMonConfiguration.
		rtnOb = fb.applyRunTimeChanges(testRunHomeDir, runTimeCmd, Integer.parseInt(testRunNum), "", false, "", "", "", output);
		Log.debugLogAlways(className, "writeRunTimeJson", "", "", "Total time taken in writing monitor json diff file = "+ (System.currentTimeMillis() - startTime));
		return rtnOb;
	}

	/**
	 * This function is used to check monitor status and show all errors if occurred
	 * @param monParamDTO url data
	 * @return
	 */
	public HashMap<String, String> testMonitor(MonRequestParam monParamDTO){

		// Builds a one-tier, one-monitor profile from the request and runs the test command on it.
		MonConfigDTO mcDTO = monParamDTO.getMonConfigDTO();

		HashMap<String,HashMap<String, MonitorConfDTO>> tierMap = new HashMap<String, HashMap<String, MonitorConfDTO>>();
		HashMap<String, MonitorConfDTO> monMap = new HashMap<String, MonitorConfDTO>();
		// Only app name and options are taken for most kinds; the branches below add fields per
		// kind.
		ApplicationDTO appDto = new ApplicationDTO();
		appDto.setAppName(mcDTO.getAppName());
		appDto.setOptions(mcDTO.getOptions());
		ServerConfDTO serDto = new ServerConfDTO();
		serDto.setServerName(mcDTO.getServerName());
		serDto.setInstanceName(mcDTO.getInstance());
		serDto.setAgent(mcDTO.getAgent());
		
		MonitorConfDTO monDto = new MonitorConfDTO();
		// The monitor name picks the monType; db, statsd, cmd and jmx are then set from the
		// request type below, which also overrides any type set here.
		if(monParamDTO.getMonName().equals("Check Monitor")){
			serDto.setMonName(mcDTO.getName());
			monDto.setMonType(1);
		}else if(monParamDTO.getMonName().equals("Server Signature")){
			serDto.setMonName(mcDTO.getName());
			monDto.setMonType(2);
		}
		else if(monParamDTO.getMonName().equals("Log Pattern Monitor"))
		{
			serDto.setMonName(mcDTO.getName());
			monDto.setMonType(3);
			appDto.setRunOption(mcDTO.getRunOptions());
			appDto.setGdfName(mcDTO.getGdfName());
		}
		else if(monParamDTO.getMonName().equals("Get Log File"))
		{
			serDto.setMonName(mcDTO.getName());
			monDto.setMonType(4);
			appDto.setGdfName("NA_get_log_file");
		}
		else if(monParamDTO.getMonName().equals("Log Data Monitor"))
		{
			serDto.setMonName(mcDTO.getName());
			monDto.setMonType(5);
			appDto.setRunOption(mcDTO.getRunOptions());
			appDto.setGdfName(mcDTO.getGdfName());
		}
		else if(monParamDTO.getMonName().equals("SNMP Monitor"))
		{
			serDto.setMonName(mcDTO.getName());
			monDto.setMonType(6);
			appDto.setRunOption(mcDTO.getRunOptions());
			appDto.setGdfName(mcDTO.getGdfName());
		}
		else if(monParamDTO.getMonName().equals("ServerHealth")){
			serDto.setMonName(mcDTO.getName());
			monDto.setMonType(30);
			appDto.setRunOption(mcDTO.getRunOptions());
			appDto.setProgName("cm_server_health_stats_v2");
			appDto.setConfigPath(mcDTO.getConfigPath());
			appDto.setDvm(String.valueOf(1));
			appDto.setGdfName(mcDTO.getGdfName());
		}
		// These types also take server and actual server names from the request.
		if(mcDTO.getType() == 14)
		{
			serDto.setMonName(mcDTO.getName());
			serDto.setServerName(mcDTO.getServerName());
			serDto.setActualServerName(mcDTO.getActualServerName());
			monDto.setMonType(14);
		}
		else if(mcDTO.getType() == 13)
		{
			serDto.setMonName(mcDTO.getName());
			serDto.setServerName(mcDTO.getServerName());
			serDto.setActualServerName(mcDTO.getActualServerName());
			monDto.setMonType(13);
		}
		else if( mcDTO.getType() == 9)
		{
			serDto.setMonName(mcDTO.getName());
			serDto.setServerName(mcDTO.getServerName());
			serDto.setActualServerName(mcDTO.getActualServerName());
			monDto.setMonType(9);
		}
		else if( mcDTO.getType() == 15)
		{
			serDto.setMonName(mcDTO.getName());
			serDto.setServerName(mcDTO.getServerName());
			serDto.setActualServerName(mcDTO.getActualServerName());
			monDto.setMonType(15);
		}
		// One application on one server under one monitor.
		serDto.getAppDTOList().add(appDto);
		monDto.getServerDTOList().add(serDto);
		monMap.put(monParamDTO.getMonName(), monDto);
		// ServerHealth also needs OverallServerHealth, built from the same request with "-s server
		// -v" turned into "-s overall -v" in its options.
		if(monParamDTO.getMonName().equals("ServerHealth")){
			MonitorConfDTO ov_monDto = new MonitorConfDTO();
			ServerConfDTO ov_serDto = new ServerConfDTO();
			ApplicationDTO ov_appDto = new ApplicationDTO();
			ov_appDto.setAppName(mcDTO.getAppName());
			ov_appDto.setRunOption(mcDTO.getRunOptions());
			ov_appDto.setDvm(String.valueOf(0));
			ov_appDto.setGdfName("cm_overall_server_health_status_v2.gdf");
			// E.g. "-s server -v 2" becomes "-s overall -v 2"; options without that text are kept
			// unchanged.
			ov_appDto.setOptions(mcDTO.getOptions().replace("-s server -v", "-s overall -v")); 
			ov_serDto.setServerName(mcDTO.getServerName());
			ov_appDto.setProgName("cm_server_health_stats_v2");
			ov_appDto.setConfigPath(mcDTO.getConfigPath());
			ov_serDto.setAgent(mcDTO.getAgent());
			
			ov_serDto.getAppDTOList().add(ov_appDto);
			ov_serDto.setMonName("OverallServerHealth");
			ov_monDto.setMonType(30);
			ov_monDto.getServerDTOList().add(ov_serDto);
			monMap.put("OverallServerHealth", ov_monDto);
		}
		// The request's tier name is the only key.
		tierMap.put(monParamDTO.getTierName(), monMap);
		

		// A fresh header so the test file has no creator or description from an earlier read.
		proDTO = new ProfileInfoDto();
		Date date = new Date();
		// Group info is loaded because writing resolves group names through groupMap.
		groupUtility = new TierGroupUtility();
		groupUtility.readTierGroupInfo(monParamDTO.getTopoName());

		// Hidden, time-stamped file name, e.g. profile p1, user u at 14:05:09 gives
		// ".p1_u_14_5_9".
		String newPrfName = "."+monParamDTO.getProfileName()+"_"+monParamDTO.getUserName()+"_"+date.getHours()+"_"+date.getMinutes()+"_"+date.getSeconds();
		// Written with test run "-1" and no priorities.
		writeInMonConfigurationJson(tierMap,monParamDTO.getTopoName(), newPrfName, monParamDTO.getUserName(), "-1", (byte)0, null);

		// The path passed matches the one writeInMonConfigurationJson just wrote.
		return executeMonitorTest(MonConstants.MONITOR_CONFIGURATION_PATH+monParamDTO.getTopoName()+"/json/"+newPrfName+".json", monParamDTO.getTopoName(), monParamDTO.getUserName());
	}
	
	/**
	 * This function is used to check testing of monitor by command
	 * @param filePath json file id
	 * @param topoName
	 * @param name username
	 * @return
	 */
	public HashMap<String, String> executeMonitorTest(String filePath, String topoName, String name){
		
		HashMap<String, String> msgMap = new HashMap<String, String>();
		try{
			CmdExec cmdExec = new CmdExec();
			Vector<String> vObjects = new Vector<String>(); 
			// Arguments pass the JSON file with -j and the topology with -t.
			String arg = "-j" + " " + filePath + " " + "-t" + " " + topoName;
			
			// On success the first output line is taken as the test run number.
			if(cmdExec.getResultByCommand(vObjects, "nsi_test_monitor", arg, 0, name, null)){
				msgMap.put("status", "pass");
				msgMap.put("testRun", vObjects.get(0).toString());
				msgMap.put("msg", "Test started successfully");
			}else{
				msgMap.put("status", "fail");
				msgMap.put("msg", "Fail to test monitor");
			}
			for(int i=0; i<vObjects.size(); i++){
				String str = msgMap.get("msg");
				str = str + "\n" + vObjects.get(i).toString();
				msgMap.put("msg", str);
			}
		}catch(Exception e){
			// After an exception the map may be empty or partly filled.
			Log.errorLog(className, "testMonitor", "", "", "Exception is = " + e);
		}
		return msgMap;
	}


	/**
	 * This function is used to display status of monitor to particular user on screen or UI
	 * @param topoName
	 * @param profileName
	 * @param userName
	 * @param action
	 * @return
	 */
	public HashMap<String, String> testProfile(String topoName, String profileName, String userName, String action){
		String filePath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+profileName+".json";
		Date date = new Date();
		// Copy with a hidden, time-stamped name built like testMonitor's, so the saved profile
		// itself is untouched.
		String destFile = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+"."+profileName+"_"+userName+"_"+date.getHours()+"_"+date.getMinutes()+"_"+date.getSeconds()+".json";
		
		// The test runs on the copy, not on the saved file.
		rptUtilsBean.copyToFile(filePath, destFile);
		
		// Group info is reloaded before the test, as in testMonitor.
		groupUtility = new TierGroupUtility();
		groupUtility.readTierGroupInfo(topoName);
		
		return executeMonitorTest(destFile, topoName, userName);
	}

	/**
	 * This function is used to show the test detail of running test
	 * @param userName
	 * @param controlMsg
	 * @return
	 */
	public HashMap<String, HashMap<String, String>> getRunningTestList(String userName, String controlMsg){
		HashMap<String, HashMap<String, String>> runningTest = new HashMap<String, HashMap<String,String>>();
		try{
			CmdExec cmdExec = new CmdExec();
			Vector<String> vObjects = new Vector<String>(); 
			String arg = "-l";
			
			// The listing command with -l prints one row per running test.
			if(cmdExec.getResultByCommand(vObjects, "nsu_show_netstorm", arg, 0, userName, null)){
				// Rows are split on "|"; column 2 holds the test run number.
				String[][] testRun = rptUtilsBean.getRecFlds(vObjects, "", "", "|");
				// Row 0 is the header.
				for(int i=1; i<testRun.length; i++){ // line 0 is the header
					String scenName = Scenario.getScenarioName(Integer.parseInt(testRun[i][2]));
					FileBean fileName = new FileBean("3",userName,156,"dorrerio","guest");
					Properties props = null;
					StringBuffer fileData = new StringBuffer();
					if((props = fileName.getKeyValues("TestRun/"+testRun[i][2]+"/", fileData)) == null)
						props = null;
					if(props != null){
						StringBuffer orgTopo = new StringBuffer();
						StringBuffer profile = new StringBuffer();
						StringBuffer msg = null;
						// The topology comes from HIERARCHICAL_VIEW and the profile from
						// ENABLE_AUTO_JSON_MONITOR in the test run's settings.
						fileName.getKeywordFields(props, "HIERARCHICAL_VIEW", new StringBuffer(""), orgTopo, msg, null, null);
						fileName.getKeywordFields(props, "ENABLE_AUTO_JSON_MONITOR", new StringBuffer(""), profile, msg, null, null);
						// Tests without a topology or a JSON profile are skipped.
						if(orgTopo.toString().equals("") || profile.toString().equals(""))
							continue;
						HashMap<String, String> prof = new HashMap<String, String>();
						// Result is topology to {profile to test run}; a later test on the same
						// topology replaces the earlier one's entry.
						prof.put(profile.toString(), testRun[i][2]);
						runningTest.put(orgTopo.toString(), prof);
					}
				}
			}
		}catch(Exception e){
			Log.errorLog(className, "getRunningTestList", "", "", "Exception in getting running test list= "+e);
		}
		return runningTest;
	}

	/**
	 * This fucntion is used to delete/edit monitor related json file from base location
	 * @param monName1
	 * @param monTypeName
	 * @param action
	 * @param userName
	 * @param controlMsg
	 * @param action1 if true removing file if false then save new json
	 * @return
	 */
	@SuppressWarnings({ "unchecked"})	
	public void deleteEditCustMon(String monName1, String monTypeName, int action, String userName, String controlMsg, boolean action1){
		StringBuffer useIn = new StringBuffer();
		try{
			HashMap<String, HashMap<String, String>> runningTest = null;
			// Every topology folder under mprof is scanned, except names starting with "_custom".
			String filePath = Config.getWorkPath()+ "/mprof/";
			File dir = new File(filePath);
			File[] options = dir.listFiles();
			for(int i=0; i<options.length; i++){
				String topo = options[i].getName();
				if(topo.startsWith("_custom"))
					continue;
				String jsonPath = options[i].getAbsolutePath() + "/" + "/json/";
				File jsonDir = new File(jsonPath);
				if(!jsonDir.exists())
					continue;
				// Every ".json" file in the folder is treated as a profile.
				File[] filePathArr = jsonDir.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.toLowerCase().endsWith(".json");
					}
				});
				for(int j=0; j<filePathArr.length; j++){

					// The profile name is the file name without its last extension.
					String filename =  filePathArr[j].getName().substring(0, filePathArr[j].getName().lastIndexOf("."));
					// Each profile is read from the base location, collecting priorities.
					HashMap<String,HashMap<String, MonitorConfDTO>> tierMonMap =  readMJson(topo, filename, userName, "-1", (byte)0, new HashMap<String, TierMetricPriorityDTO>());
					Iterator<String> ite = tierMonMap.keySet().iterator();
					while (ite.hasNext()){
						HashMap<String, MonitorConfDTO> monList = tierMonMap.get(ite.next());
						// Only tiers holding a monitor with exactly this name are changed.
						if(monList.get(monName1)!=null){
							if(action1){
								// action 0 removes the monitor; any other value reloads it from
								// its custom config file.
								if(action == 0){ //remove
									monList.remove(monName1);
								}else{//update
									// Only "cmd" maps to type 9; every other type name is reloaded
									// as nf (8).
									int monType = 8;
									if(monTypeName.equals("cmd"))
										monType = 9;
									monList.put(monName1, readCustomMonConf(topo, monName1, monType, (byte) -1));
								}
								// The running-test list is fetched once and reused for all
								// profiles.
								if(runningTest == null){
									runningTest = getRunningTestList(userName, controlMsg);
								}
								MonRequestParam monParamDTO = new MonRequestParam();
								monParamDTO.setTopoName(topo);
								monParamDTO.setProfileName(filename);
								monParamDTO.setUserName(userName);
								monParamDTO.setTierMonConf(tierMonMap);
								monParamDTO.setTestRunNum("-1");
								// If the profile is running, its test run number is set with mode
								// 2; saveMonConfiguration applies runtime changes only for mode 3,
								// so this saves without a runtime apply.
								if(runningTest.get(topo) != null){
									HashMap<String, String> Prof = runningTest.get(topo);
									if(Prof.get(filename) != null){
										monParamDTO.setTestRunNum(Prof.get(filename));
										monParamDTO.setMonMode((byte) 2);
									}else
										monParamDTO.setMonMode((byte) 0);
								}else
									monParamDTO.setMonMode((byte) 0);
								
								// Saving goes through the normal merge path with the whole profile
								// map as the request.
								saveMonConfiguration(monParamDTO);	
								// After a removal the custom monitor's own files are deleted too.
								if(action == 0){//delete
									deleteCustConfByMonName(monTypeName, monName1);
								}
							}else
								useIn.append("Used in monitor Group " + filename +" of topology " + topo + "\n");
						}
						else{
							if(action == 0){//delete
								deleteCustConfByMonName(monTypeName, monName1);
							}
						}
					}
				}
			}
		}catch(Exception e){
			Log.errorLog(className, "deleteEditCustMon", "", "", "Exception in delete/edit custom monitor= "+e);
		}
	}

	/**
	 * This function is used to delete all related file from base location for custom mon
	 * @param monTypeName
	 * @param monName1
	 */
	public void deleteCustConfByMonName(String monTypeName, String monName1){
		//delete selected monitor json file
		File monitor = new File(MonConstants.CUSTOM_MON_CONFIG_PATH+monTypeName+"/"+monName1+".json");
		try {
			if(monitor.exists()){
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(monitor));	
				// The cfg path is relative to the custom monitor base path; the referenced file is
				// deleted when it exists.
				if(jsonObject.get("cfg") != null)
				{
					File cfgFile = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + (jsonObject.get("cfg")).toString());
					if(cfgFile.exists())
					{
						cfgFile.delete();
					}
				}
				// The GDF named by the monitor is deleted from the GDF folder.
				if(jsonObject.get("gdf-name") != null)
				{
					String gdfName = (String) jsonObject.get("gdf-name");
					File gdfFile = new File(MonConstants.GDF_FILE_PATH + gdfName);
					if(gdfFile.exists())
					{
						gdfFile.delete();
					}
				}
				// The monitor's JSON goes last, because it names the other files.
				monitor.delete();
			}
		} catch (Exception e) {
			Log.errorLog(className, "deleteCustConfByMonName", "", "", "Exception in deleting custom configuration= " + e);
		}
	}


	/**
	 * @param args
	 */
	public static void main(String[] args) {
		MonRequestParam monParamDTO = new MonRequestParam();
		monParamDTO.setProfileName("newprof122");
		monParamDTO.setTopoName("test22");
		monParamDTO.setUserName("sample_user");
		monParamDTO.setMonMode((byte) 0);
		monParamDTO.setTestRunNum("2405");
		HashMap<String, HashMap<String, MonitorConfDTO>> tierMonConf = new HashMap<String, HashMap<String,MonitorConfDTO>>();
		MonitorUtility obj = new MonitorUtility();

		HashMap<String, TierMetricPriorityDTO> metricPriorityForTier = new HashMap<String, TierMetricPriorityDTO>();
		// Reads a profile and saves it back through the merge path with its own contents as the
		// request.
		tierMonConf = obj.readMJson("test22", "newprof122", "dsdsd", "-1", (byte)0, metricPriorityForTier);
		monParamDTO.setTierMonConf(tierMonConf);
		// Mode 0, so no runtime apply.
		obj.saveMonConfiguration(monParamDTO);
	}

	/**
	 * This function is called to hide or show monitors
	 * @param list monitor name include with its category
	 * @param action
	 * @return false if not written in file otherwise true
	 */	
	public boolean updateMonCavConfFile(List<HideShowMonDto> list, String action){
		try{
			// A second instance is used only to read the conf file.
			MonitorUtility monUtility = new MonitorUtility();
			//read data conf file
			HashMap<String, List<String>> monMode = monUtility.readMonModeDataConf();
			for(HideShowMonDto obj : list){
				//obj holds key and value in it, so accessing it like as key-value pair.
				List<String> subMon = obj.getSubCategory();
				// For a known category, "hide" adds sub-monitors and "show" removes them; an
				// unknown category takes the given list as is, whatever the action.
				if(monMode.get(obj.getCategory()) != null){
					List<String> ism = monMode.get(obj.getCategory());
					for(String subMonName : subMon){
						// Adding a specific monitor drops "All", e.g. ["All"] with A hidden
						// becomes ["A"].
						if(action.equalsIgnoreCase("hide")){
							if(ism.indexOf(subMonName) == -1){
								ism.add(subMonName);
								//if one specific monitor is added in data conf, then "All" has to be removed.
								if(ism.indexOf("All") != -1){
									ism.remove("All");
								}
							}	
						}else if(action.equalsIgnoreCase("show")){
							// Showing a name not in the list changes nothing.
							if(ism.indexOf(subMonName) != -1){
								ism.remove(subMonName);
							}
						}
					}
				}else{
					// The given list object is stored directly.
					monMode.put(obj.getCategory(), obj.getSubCategory());
				}
			}
			//Converting object which will save into JSON file
			JSONObject obj = new JSONObject();
			JSONArray arr = new JSONArray();
			for(Entry<String, List<String>> bobj : monMode.entrySet()){
				HideShowMonDto dto = new HideShowMonDto();
				// Categories left empty are not written.
				if(bobj.getValue().size() == 0)
					continue;
				dto.setCategory(bobj.getKey());
				dto.setSubCategory(bobj.getValue());
				arr.add(dto);
			}
			// All categories go into one array under a fixed key, the same key readMonModeDataConf
			// reads.
			obj.put("dorrerio", arr);
			//write object into the monitor data conf file
			writeJsonFile(obj, MonConstants.USER_HIDDEN_MON_CONF_PATH, "dorrerio");
			// Returns true whenever no exception was thrown.
			return true;
		}catch(Exception e){
			Log.errorLog(className, "updateMonCavConfFile", "", "", "Exception in updating CavConfig file= " + e);
			return false;
		}
	}
	
	/**
	 * This function is used to get data conf file path and read it.
	 * @return HashMap<String, List<String>> 
	 */
	private HashMap<String, List<String>> readMonModeDataConf(){
		HashMap<String, List<String>> monMode = new HashMap<String, List<String>>();
		try{		
			String path = MonConstants.USER_HIDDEN_MON_CONF_PATH;  
			File dcFile = new File(path);
			// A missing file gives an empty map.
			if(!dcFile.exists()){
				return monMode;
			}
			JSONParser parser = new JSONParser();
			JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(dcFile));
			JSONArray arr = (JSONArray) jsonObject.get("dorrerio");
			for(Iterator i = arr.iterator(); i.hasNext();){
				JSONObject obj1 = (JSONObject)i.next();
				// The parsed JSON array is stored as the list, so later add and remove calls
				// change it directly.
				monMode.put((String)obj1.get("category"), (JSONArray)obj1.get("subCategory"));
			}
		}catch(Exception e){
			Log.errorLog(className, "readMonModeDataConf", "", "", "Exception in reading monitor data conf file= " + e);
		}
		return monMode;
	}

	/**
	 * This function is used to read monitor data conf file
	 * @return Collections of data conf modified for to display tree structure
	 */
	public ArrayList<ShowMonitorTreeDTO> getTreeOfHiddenMonitors(){
		ArrayList<ShowMonitorTreeDTO> treeList = new ArrayList<ShowMonitorTreeDTO>();
		MonitorUtility monUtility = new MonitorUtility();
		// Each category becomes a tree node and each sub-monitor a child node.
		HashMap<String, List<String>> monMode = monUtility.readMonModeDataConf();
		ShowMonitorTreeDTO treeNodes = null;
		ShowMonitorTreeDTO nodes = null;
		for(Entry<String, List<String>> obj : monMode.entrySet()){
			treeNodes = new ShowMonitorTreeDTO();
			treeNodes.setLabel(obj.getKey());
			treeNodes.setData(obj.getKey());
			List<String> list = new ArrayList<String>();
			list = obj.getValue();
			ArrayList<ShowMonitorTreeDTO> children = new ArrayList<ShowMonitorTreeDTO>();
			// A list of exactly "All" (any case) means the whole category is hidden and gets no
			// children.
			if((list.size() != 1) || (!list.get(0).equalsIgnoreCase("All"))){
				for(String name : list){
					nodes = new ShowMonitorTreeDTO();
					nodes.setLabel(name.toString());
					nodes.setData(name.toString());
					nodes.setLeaf(false);
					children.add(nodes);
				}
			}
			treeNodes.setChildren(children);
			treeList.add(treeNodes);
		}
		return treeList;
	}

	/**
	 * This function is used to get Log data monitor and log prattern monitor collection
	 * @return Collection of MonitorsDTO
	 */
	public List<MonitorsDTO> getLogParserSubCateList(){
		List<MonitorsDTO> list = new ArrayList<MonitorsDTO>();
		MonitorUtility monUtility = new MonitorUtility();
		MonitorsDTO monDTO = null;
		// Three fixed entries in this order: pattern, get-log-file, data.
		monDTO = monUtility.createLogParserObj(null,"Log Pattern Monitor");
		list.add(monDTO);
		monDTO = monUtility.createLogParserObj(monDTO,"Get Log File");
		list.add(monDTO);
		monDTO = monUtility.createLogParserObj(monDTO,"Log Data Monitor");
		list.add(monDTO);

		return list;
	}

	/**
	 * This function is used to create dto object with the given monitor name
	 * @param monDTO
	 * @param monName
	 * @return
	 */
	private MonitorsDTO createLogParserObj(MonitorsDTO monDTO, String monName){
		// Builds a new DTO holding only the name.
		MonitorsDTO treeNodes = new MonitorsDTO();
		treeNodes.setMonName(monName);
		return treeNodes;
	}

	/**
	 * This method is used to check that tierGroup is using in monitor
	 * @param topoName is topology name
	 * @param groupArr is an array of tier group
	 * @return list of error message if tier group is used in pattern
	 */
	public ArrayList<String> checkTierGroupUseInMonitor(String topoName, String[] groupArr, String userName){
		Log.debugLogAlways(className, "checkTierGroupUseInMonitor", "", "", "Going to read Topology = " + topoName + " to check the tier Group");
		ArrayList<String> answerList = new ArrayList<String>();
		try{
			String filePath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/";
	
			File dir = new File(filePath);
			// Only ".json" files are read as profiles.
			File[] options = dir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.toLowerCase().endsWith(".json");
				}
			});
			// Null when the folder is missing or cannot be listed.
			if(options == null)
				return null;
			for(File f : options){
				String name = f.getName();
				int pos = name.lastIndexOf(".");
				String pName = name.substring(0, pos);
				// readMJson keys tier-group entries by group name, so a group used in a profile
				// shows up as a tier key.
				HashMap<String,HashMap<String, MonitorConfDTO>> tierMonMap =  readMJson(topoName, pName, "dorrerio", "-1", (byte)0, null);
				for(int i = 0;i<groupArr.length;i++){
					// One message per group per profile that uses it.
					if(tierMonMap.get(groupArr[i]) != null){
						//because a monitor is present for the tier which has a group name
						answerList.add("Tier Group '"+groupArr[i]+"' used in monitor Group '"+pName+"'");
					}
				}
			}
		}catch(Exception e){
			Log.errorLog(className, "checkTierGroupUseInMonitor", "", "", "Error in reading Profile");
		}
		// Null rather than an empty list when no group is in use.
		if(answerList.size() > 0){
			return answerList;
		}
		return null;
	}
	
	/**
	 * method to save the profile under its new name in the edit mode
	 * @param monParamDTO
	 * @param topoName
	 * @param profileName
	 * @param userName
	 * @param testRunNum
	 * @param mode
	 * @param tierMonConf
	 * @param metricPriorityForTier
	 */
	private void saveProfileAtEdit(MonRequestParam monParamDTO,String topoName,
 				String profileName,String userName,String testRunNum, byte mode, HashMap<String, HashMap<String,MonitorConfDTO>> tierMonConf, HashMap<String, TierMetricPriorityDTO> metricPriorityForTier)
	{

		String monFilepath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+profileName+".json";
		String healthCheckPath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+profileName+".healthcheck";
		File orgHcFile = new File(healthCheckPath);
		String orgjsonFilePath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+profileName+".json"+"_org";
		File orgJsonFile  = new File(orgjsonFilePath);
		String orgHcFilePath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+profileName+".healthcheck"+"_org";
		File orgHcFile1 = new File(orgHcFilePath);
		String versionFilepath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+".version_"+profileName;

		File versionFile = new File(versionFilepath); 
		
		File monFile = new File(monFilepath);
		// The old profile file is deleted before the new one is written.
		monFile.delete();
		if(!monParamDTO.getProfileDesc().equals("NA")) 
			proDTO.setDesc(monParamDTO.getProfileDesc());

		String newPrfName = monParamDTO.getNewProfileName();

		// Healthcheck files, their "_org" backups, the json "_org" backup and the ".version_"
		// folder are renamed to the new name when they exist.
		if(orgHcFile.exists()){
			String newHCFilePath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+newPrfName+".healthcheck";
			orgHcFile.renameTo(new File(newHCFilePath)); 

		}
		if(orgHcFile1.exists())
		{
			String orgHCFileName = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+newPrfName+".healthcheck"+"_org";
			orgHcFile1.renameTo(new File(orgHCFileName));
		}
		
		
		// Moved so the first-overwrite backup in writeJsonFile stays with the profile.
		if(orgJsonFile.exists())
		{
			String orgJSonFilePath = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+newPrfName+".json"+"_org";
			orgJsonFile.renameTo(new File(orgJSonFilePath));
		}
		
		// Only a folder is renamed here.
		if(versionFile.isDirectory())
		{
			String versionfileName1 = MonConstants.MONITOR_CONFIGURATION_PATH+topoName+"/json/"+".version_"+newPrfName;
			versionFile.renameTo(new File(versionfileName1));
		}
		
		//health check extended stats monitors refer to the healthcheck file of the new profile
		for (Entry<String,HashMap<String,MonitorConfDTO>> tierList : tierMonConf.entrySet()){
			String tierName = tierList.getKey(); // tierName
			HashMap<String,MonitorConfDTO> mnmap = tierMonConf.get(tierName);
			for (Entry<String, MonitorConfDTO> monList : mnmap.entrySet()){
				String monName = (String) monList.getKey();
				// Only the two health-check extended stats monitors are touched.
				if(!monName.equals("OverallServerHealthExtendedStats") && !monName.equals("ServerHealthExtendedStats"))
					continue;
 				MonitorConfDTO monDto = (MonitorConfDTO) monList.getValue();
 				
				ArrayList<ServerConfDTO> serverList = monDto.getServerDTOList();
				for (int serverCount =0; serverCount < serverList.size(); serverCount++) {
					ServerConfDTO serDto = serverList.get(serverCount);
					ArrayList<ApplicationDTO> appList = serDto.getAppDTOList();
					for (int appCount = 0; appCount < appList.size(); appCount++) {
						ApplicationDTO appDto = appList.get(appCount);
							String hcFilename = newPrfName+".healthcheck";
							
							// Options are replaced whole to point at the new healthcheck file plus
							// "-T  " and the topology path.
							appDto.setOptions(MonConstants.HC_FILE_PATH + topoName + "/json/" + hcFilename + " " + "-T  " + MonConstants.TOPOLOGY_PATH + topoName);
						
					}	
				}
			}
		}
		
		
		
		// The merged map is written under the new name with the header already updated.
		this.writeInMonConfigurationJson(tierMonConf, topoName, newPrfName,  userName, monParamDTO.getTestRunNum(), (byte) 0, metricPriorityForTier );
	}
	
	/**
	 * Writes one line per graph detail into "<name>.inp" in the SNMP input folder, replacing an
	 * older file, and returns the path. If the older file cannot be deleted, the path is returned
	 * without writing.
	 */
	private String createSnmpInpFile(List<LogParserGDFDTO> gdfList, String monName) 
	{
		FileOutputStream fos = null;
		String dirPath = MonConstants.SNMP_INP_FILE_PATH;
		try {
				File file = new File(dirPath);
				if (!file.isDirectory())
					file.mkdirs();
				dirPath = dirPath + monName + ".inp";
				File inpFile = new File(dirPath);
				// Delete-then-create keeps each write complete rather than appended to earlier
				// content.
				if(inpFile.exists()){
					if(!inpFile.delete()){
						Log.errorLog(className, "createSnmpInpFile", "", "", "Error in deleting existing file - " + inpFile);
						return dirPath;
					}
				}
				// The file is created with no content before the lines are printed.
				inpFile.createNewFile();
				fos = new FileOutputStream(inpFile);
				PrintStream ps = new PrintStream(fos);
				// Lines follow the list order.
				for (int i =0; i< gdfList.size(); i++) {
					ps.println(gdfList.get(i).getData());
					
				}
				
			} catch (Exception e) {
				Log.errorLog(className, "createSnmpInpFile", "", "", "Error" + e);

			}finally{
				try{
					fos.close();
				}catch(Exception e)
				{
					Log.errorLog(className, "createSnmpInpFile", "", "", "Exception = " +e);
				}
			}
		// The path is returned whether or not the write worked.
		return dirPath;
		

	}
	
	/**
	 * Runs the SNMP GDF generator using the target and community parsed from the first
	 * application's options; the command output is not checked.
	 */
	private void creatCustomMonGDf(ArrayList<ApplicationDTO> app, String gdfName, String metaData){
		monConfigDTO = new MonConfigDTO();
		HashMap<String, String> hm = new MonitorComponent().getCommandTokensList(app.get(0).getOptions(), monConfigDTO);
		String ipAddress = hm.get("-s");
		String comunity = hm.get("-c");
		CmdExec cmdExec = new CmdExec();
		Vector<String> vObjects = new Vector<String>();
		String vecOrCum = "vec";
		//output file name gets the cm_cav_snmp_ prefix, -G is the gdf name
		String gdfName1 = "";
		// Output names get the "cm_cav_snmp_" prefix once, e.g. "router" becomes
		// "cm_cav_snmp_router".
		if(!gdfName.startsWith("cm_cav_snmp_"))
			gdfName1 = "cm_cav_snmp_" + gdfName ;
		else
			gdfName1 = gdfName;					
		// -f and -g take the prefixed name, -G the name as passed, and the metadata is wrapped in
		// single quotes.
		String arg = "-f " + gdfName1 + " " + "-g " + gdfName1 + " " + "-G " + gdfName + " -s " + ipAddress + " " + "-v " + vecOrCum + " " + "-b " + "'" + metaData + "'" + " -c " + comunity;
		// The community value is masked in the log line.
		Log.debugLogAlways(className, "creatCustomMonGDf", "", "", "Arguments for gdf creation = "+ arg.replace(" -c " + comunity, " -c ****"));
		// Run as a fixed account; the result is not used.
		cmdExec.getResultByCommand(vObjects, "nsu_gen_snmp_mon", arg, 0, "dorrerio", null);
	}

	/**
	 * This function is used to get summary detail of profile defined monitor
	 * @param topoName
	 * @param profileName
	 * @param userName
	 * @param testRunNum
	 * @param monMode
	 * @return
	 * @throws MongoTimeoutException
	 * @throws Exception
	 */
	public HashMap<String, Integer> getSummaryDetails(String topoName, String profileName, String userName, String testRunNum, byte monMode) throws MongoTimeoutException, Exception {
		try {
			MonitorConfigurationUtility mcu = new MonitorConfigurationUtility();
			mcu.getTierList(topoName, true);
			HashMap<String, Integer> tierList1 = new HashMap<String, Integer>();
			// The monitor map of the given profile and mode is read without priorities.
			HashMap<String, HashMap<String, MonitorConfDTO>> monitor = readMJson(topoName, profileName, userName, testRunNum, monMode, null);
			for (Entry<String, HashMap<String, MonitorConfDTO>> monitorList : monitor.entrySet()) {
				int tierCount = 0;
				String tierName = (String) monitorList.getKey();
				HashMap<String, MonitorConfDTO> monitor1 = monitor.get(tierName);
				for (Entry<String, MonitorConfDTO> monitorList1 : monitor1.entrySet()) {
					MonitorConfDTO monDTO = monitor1.get(monitorList1.getKey());
					if (monDTO.getServerDTOList() != null) {
						// Counts server entries of every monitor in the tier; e.g. two monitors
						// with 2 and 3 servers give 5.
						tierCount += monDTO.getServerDTOList().size();
					}

				}
				// Tiers with no server are left out.
				if (tierCount > 0)
					tierList1.put(tierName, tierCount);
			}
			return tierList1;
		}catch(MongoTimeoutException e){
			throw e;
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Loads an application DTO from a custom monitor's own JSON file. It returns an empty DTO when
	 * the file is missing and null after a read or parse error.
	 */
	public ApplicationDTO readCustomMonitorJson(String monName, int monType, byte sysDef){
		String methodName = "readCustomMonitorJson";
		ApplicationDTO appDto = new ApplicationDTO();
		try{
			String fileName = "";
			// Folder choice, traced: start with "cmd/", ".system/cmd/" for system cmd; statsd,
			// rest, db and jmx then replace it, e.g. db with sysDef 0 gives "db/" and rest always
			// gives ".system/rest/".
			if(sysDef == 1 && monType == 9)
			{
				fileName = ".system/cmd/";
			}
			else
				fileName = "cmd/";
			
			if(sysDef == 1 && monType == 13)
			{
				fileName = ".system/statsd/";
			}
			else if(monType == 13)
				fileName = "statsd/";
			if(monType == 12)
				fileName = ".system/rest/";
			if(monType == 14)
				fileName = (sysDef == 1) ? ".system/db/" : "db/";
			if(monType == 15)
				fileName = (sysDef == 1) ? ".system/jmx/" : "jmx/";

			File customMon = new File(MonConstants.CUSTOM_MON_CONFIG_PATH+fileName+monName+".json");

			Log.debugLogAlways(className, methodName, "", "", "Going to read json file from "+customMon);
			// Only an existing file is parsed.
			if(customMon.exists())
			{
				
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(customMon));
				MonitorUtility objUtil = new MonitorUtility();
				appDto = objUtil.getAppInfoObject(jsonObject);
			}
		}
		catch(Exception ex)
		{
			Log.errorLog(className, methodName, "", "", "Error in reading custom json - " +ex);
			// Null here, unlike the empty DTO for a missing file.
			return null;
		}
		return appDto;
	}
	
	/**
	 * Inverse of customSupportedMon, plus 20 for "custom"; any other id gives an empty string.
	 */
	public String getCustomMonitorType(int monType)
	{
		String monitorTypeString = "";
		if(monType == 8){
			monitorTypeString = "nf";
		}
		else if(monType == 6)
			monitorTypeString = "snmp";
		else if(monType == 9)
			monitorTypeString = "cmd";
		else if(monType == 12)
			monitorTypeString = "rest";
		else if(monType == 30)
			monitorTypeString = "healthCheck";
		else if(monType == 20)
			monitorTypeString = "custom";
		else if(monType == 13)
			monitorTypeString = "statsd";
		else if(monType == 14)
			monitorTypeString = "db";
		else if(monType == 15)
			monitorTypeString = "jmx";
		return monitorTypeString;
	}
	
	/**
	 * True for the nine ids getTierJsonObject writes into the custom section.
	 */
	public boolean isCustomMonitor(int monType)
	{
		if(monType == 8 || monType == 6 || monType == 9 || monType == 12 || monType == 30 || monType == 20 || monType == 13  || monType == 14 || monType == 15)
			return true;
		else
			return false;
	}

	/**
	 * Merges the user's servers into the saved list: a matched server gets its settings and
	 * applications updated, an unmatched one is appended. Matching uses ServerConfDTO.equals
	 * through indexOf.
	 */
	private void updateSaveServerInfo(ArrayList<ServerConfDTO> tmpSer, ArrayList<ServerConfDTO> mcSer,MonitorConfDTO mcDTO, MonRequestParam monParamDTO,String tierName, String monName) {
		for(int i=0;i<tmpSer.size();i++){
			ServerConfDTO uptDTO = tmpSer.get(i);
			// -1 means the server is new to this monitor.
			int k = mcSer.indexOf(uptDTO);
			if(k>-1){
				ServerConfDTO dbDTO = mcSer.get(k);
				dbDTO.setMarkDelete(false);
				dbDTO.setGdfDetailsList(uptDTO.getGdfDetailsList());
				// Metric, exclude lists and agent are compared ignoring case, so a case-only
				// change is not copied.
				if(!dbDTO.getMetric().equalsIgnoreCase(uptDTO.getMetric()))
					dbDTO.setMetric(uptDTO.getMetric());
				if(!dbDTO.getExcludeTier().equalsIgnoreCase(uptDTO.getExcludeTier())){
					dbDTO.setExcludeTier(uptDTO.getExcludeTier());
				}
				if(!dbDTO.getExcludeServer().equalsIgnoreCase(uptDTO.getExcludeServer())){
					dbDTO.setExcludeServer(uptDTO.getExcludeServer());
				}
				// Graph details above are copied without any comparison.
				if(!dbDTO.getAgent().equalsIgnoreCase(uptDTO.getAgent()))
					dbDTO.setAgent((uptDTO.getAgent()));
				
				ArrayList<ApplicationDTO> dbDapp = dbDTO.getAppDTOList();

				// Applications follow the same mark, unmark, remove sequence as servers.
				markDeletable(null, dbDapp);
				ArrayList<ApplicationDTO> uptDapp = uptDTO.getAppDTOList();
				for(int l =0 ; l < uptDapp.size(); l++){
					ApplicationDTO uptDApp = uptDapp.get(l);
					int x = dbDapp.indexOf(uptDApp);
					if(x > -1){
						ApplicationDTO dbDApp = dbDapp.get(x);
						dbDApp.setMarkDelete(false);
						
						//Convert user sent password to encrypted password.
						uptDApp.setOptions(monitorUtils.pwdEncrpt(uptDApp.getOptions()).trim());							
						// The first differing field in this chain stamps monitor and application
						// and is audited; later fields are not checked once one differs.
						if(!dbDApp.getOptions().equals(uptDApp.getOptions())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();

							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in options in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(!dbDApp.getJavaHome().equals(uptDApp.getJavaHome())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in java home in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(!dbDApp.getClassPath().equals(uptDApp.getClassPath())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in class path in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(dbDApp.getRunOption() != uptDApp.getRunOption()){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in Run options in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(dbDApp.getGdfName().indexOf(uptDApp.getGdfName()) == -1){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in GDF old name = "+dbDApp.getGdfName() + ", new name = "+ uptDApp.getGdfName() + " in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(!dbDApp.getDvm().equals(uptDApp.getDvm())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in DVM in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(!dbDApp.getUseAgent().equals(uptDApp.getUseAgent())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in use agent in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(!dbDApp.getConfigPath().equals(uptDApp.getConfigPath())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in config file path in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(!dbDApp.getMetaData().equals(uptDApp.getMetaData())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in metadata in monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
						}
						else if(!dbDApp.getRunProc().equals(uptDApp.getRunProc())){
							mcDTO.setLastUpdateTimeStamp();
							uptDApp.setLastUpdateTimeStamp();
							CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_MODIFICATION.getActivityName(),"Change in run as process in monitor- '" +monName + " for server = "+uptDTO.getServerName()+ ", Run As process = "+uptDApp.getRunProc());
						}
						// The sent application replaces the saved one whether or not anything
						// changed.
						dbDapp.set(x, uptDApp);
					}
					else{
						// A new application is audited, stamped and appended.
						CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_CONFIGURATION.getActivityName(),"Adding app for monitor - '" +monName + " for server = "+uptDTO.getServerName()+ "' in Tier '"+tierName);
						mcDTO.setLastUpdateTimeStamp();
						uptDApp.setLastUpdateTimeStamp();
						dbDapp.add(uptDApp);
					}
				}
				// Saved applications not sent by the user are removed; the count returned is not
				// used.
				removeDeletedMarkServer(null, tierName, monName, monParamDTO, dbDapp);
			}else{
				// A new server is appended as sent and only the monitor is stamped.
				CavAuditLogger.log(3, monParamDTO.getUserName(), monParamDTO.getProductKey(), rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.MONITOR_CONFIGURATION.getActivityName(),"Adding Monitor - '" +monName + " for server = "+uptDTO.getServerName() + "' in Tier '"+tierName);
				mcDTO.setLastUpdateTimeStamp();
				mcSer.add(uptDTO);
			}
		}
	}

}
