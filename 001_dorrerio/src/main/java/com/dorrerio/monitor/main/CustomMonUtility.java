/*
 * Manages custom monitor configurations kept as JSON files under the custom monitor config path,
 * and keeps the monitor profiles of each topology under the work path's mprof directory in step
 * with them. Running tests are found by running a listing command and reading each test's scenario
 * file, which gives the topology and the profile that test uses. deleteEditCustMon walks the
 * topology profiles, blocks on or rewrites entries that use a custom monitor, and saves them
 * through MonitorUtility, using the test run number when the profile is live; removal of the
 * custom JSON comes last. copyMonJson clones a monitor's JSON, cfg and GDF under a new name, and
 * custom monitor paths built from names are checked with isInsideConfigDir before files are read,
 * written or deleted.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.CustMonInfo;
import com.dorrerio.monitor.dto.GdfInfo;
import com.dorrerio.monitor.dto.MonRequestParam;
import com.dorrerio.monitor.dto.MonitorConfDTO;
import com.dorrerio.monitor.dto.TierMetricPriorityDTO;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.Scenario;
import pac1.Bean.rptUtilsBean;

public class CustomMonUtility 
{
	/**
	 * Tag passed to every Log call from the instance methods; the static createMonJson declares
	 * its own local copy because it cannot reach this field.
	 */
	private String className = "CustomMonUtility";
	/**
	 * Returns a map from topology name to a one-entry map of monitor profile name to test run
	 * number, for each running test whose scenario sets both HIERARCHICAL_VIEW and
	 * ENABLE_AUTO_JSON_MONITOR. Any exception is logged, and whatever was gathered so far is
	 * returned, so callers get an empty or partial map rather than null.
	 */
	public  HashMap<String,HashMap<String,String>> getRunningTestList(String userName, String role)
	{
		String METHOD_NAME = "getRunningTestList";
		
			Log.debugLogAlways(className,METHOD_NAME, "", "","Method Called. Username - "+userName+", Role - "+role);
			
		HashMap<String,HashMap<String,String>> runningTestMap = new HashMap<String,HashMap<String,String>>();
		
		try
		{
			ArrayList<String> runningTestList = null;
			runningTestList = getRunningTest(userName);
			
			String scenName = null;
			String scenarioFileName = null;
			FileBean fObj = null;
			StringBuffer topoName = null;
			StringBuffer monName = null;
			
			if(runningTestList != null)
			{
				for(int i = 0; i < runningTestList.size(); i++)
				{
					// Test numbers come back as strings from getRunningTest; a token that is not
					// an integer throws NumberFormatException here, which ends the whole loop
					// through the outer catch.
					scenName = Scenario.getScenarioName(Integer.parseInt(runningTestList.get(i).toString()));
					
					// Keeps only the file name after the last slash, so "a/b/test.conf" gives
					// "test.conf"; with no slash lastIndexOf returns -1 and the whole name is
					// kept.
					scenarioFileName = scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
						
					Log.debugLogAlways(className,METHOD_NAME, "", "","Scenario name - "+scenName);
					
					// Reading scenario file of the local test run
					fObj = new FileBean("2", userName , 156, "dorrerio"  , "guest");
					StringBuffer result = new StringBuffer();
					// passing TestRun test run number scenario file name and results as StringBuffer
					fObj.openTestRunScenFile("TestRun/" + runningTestList.get(i).toString() + "/" + scenarioFileName, result);
					
					Properties propObj = null;
					// If unable to open scenario properties file or file is empty
					if ((propObj = fObj.getKeyValues("TestRun/" + runningTestList.get(i).toString() + "/" + scenarioFileName, result)) == null)
					{
						Log.errorLog(className,METHOD_NAME,"","","Error in reading property");
					}
					else
					{
						topoName = new StringBuffer();
					    monName = new  StringBuffer();
						
					    fObj.getKeywordFields(propObj, "HIERARCHICAL_VIEW", new StringBuffer(), topoName, null, null, null);
						fObj.getKeywordFields(propObj, "ENABLE_AUTO_JSON_MONITOR", new StringBuffer(), monName, null, null, null);
						
						Log.debugLogAlways(className,METHOD_NAME, "", "","topoName - "+topoName +" ,monName - "+ monName );
						
						// Both keywords must be non-empty; a test that lacks either one does not
						// appear in the map.
						if(!topoName.toString().equals("") && !monName.toString().equals(""))
						{
							HashMap<String,String> runningMonMap = new HashMap<String,String>();
							runningMonMap.put(monName.toString(), runningTestList.get(i).toString());
							// Keyed by topology alone, so when two running tests use the same
							// topology the later test's entry replaces the earlier one.
							runningTestMap.put(topoName.toString(), runningMonMap);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.stackTraceLog(className,METHOD_NAME, "", "","Exception in getting running test list - " , e);
		}
		return runningTestMap;
	}
	
	/**
	 * Runs the listing command for the user and returns the first whitespace-separated token of
	 * each output line as a test run number. A failed command or an exception gives an empty list,
	 * never null.
	 */
	public ArrayList<String> getRunningTest(String userName)
	{
		String METHOD_NAME = "getRunningTestList";

		ArrayList<String> runningtestNumList = new ArrayList<String>();
		
		try
		{
			CmdExec cmd = new CmdExec();
			Vector<String> result = new Vector<String>();
			boolean status = cmd.getResultByCommand(result, "nsu_show_netstorm", "-l", 0, userName, null);
			
			Log.debugLogAlways(className,METHOD_NAME, "", "","Result on executing command - "  + status);
			
			if(status)
			{
				// Starts at index 1, so the first output line is never treated as a test number.
				for(int i = 1;i < result.size(); i++)
				{
					String tRNum = result.get(i).toString();	
					// For a line such as "1234   running ..." the split on runs of whitespace
					// yields "1234".
					tRNum = tRNum.split("\\s+")[0];
					runningtestNumList.add(tRNum);
				}
			}
		}
		catch(Exception e)
		{
			Log.stackTraceLog(className,METHOD_NAME, "", "","Exception in getting running test list - " , e);
		}
		
		return runningtestNumList;
	}
	
	/* This method will delete or edit monitor json and will add it to monitor groups
	 * and if monitor groups is used, it will check status of test based on test number
	 * */
	@SuppressWarnings("unchecked")
	public JSONObject deleteEditCustMon(String oldCustMonName,String newCustMonName,String type,int operation,String userName,String role, boolean isDelForceFully,JSONObject retObj)
	{
		String METHOD_NAME = "deleteEditCustMon";
			
		Log.debugLogAlways(className,METHOD_NAME, "", "","Method Called. oldMonName - "+oldCustMonName+", newMonName - "+newCustMonName+", type - "+type +", operation - "+operation +", userName - "+userName+", role - "+role+", isDelForceFully - "+isDelForceFully);
		
		Log.debugLogAlways(className,METHOD_NAME, "", "","String Builder response - "+retObj );
		
		// An empty or null new name means the monitor keeps its old name, so an edit re-reads the
		// configuration under the same name.
		if(newCustMonName == null || newCustMonName.equals(""))
			newCustMonName = oldCustMonName;
		
		String ns_profile_path = null, topoMonProPath = null;
		
		boolean monJsonUsedstatus = false;
		JSONObject jsonObj = null;
		File nfProDirectory = null;
		
		try
		{
			ns_profile_path = Config.getWorkPath() + "/mprof/";
			
			String nsProfileJsonPath;
			JSONParser parser;
			FileReader reader;
			
			JSONArray tierArray=null;
			JSONArray customConfigList=null;
			
			// jmx monitors are also checked against the monitor.json of each running test; a match
			// there refuses the whole operation before any profile is touched.
			if(type.equals("jmx"))
			{
				ArrayList<String> runningTestList = null;
				runningTestList = getRunningTest(userName);
				
				if(runningTestList != null)
				{
					for(int i=0; i<runningTestList.size(); i++)
					{
						nsProfileJsonPath = MonConstants.TEST_RUN_PATH + "TR" + runningTestList.get(i) + "/common_files/ns_files/monitor.json";
						
						parser = new JSONParser();
						reader = new FileReader(nsProfileJsonPath);

						jsonObj = (JSONObject) parser.parse(reader);
						tierArray = (JSONArray) jsonObj.get("Tier");
						Iterator<JSONObject> itr = tierArray.iterator();
						
						while(itr.hasNext()) 
						{
							       JSONObject obj = itr.next();

							      // A tier without a "custom-gdf-mon" array gets an empty list, so
							      // the inner loop simply does nothing for it.
							      customConfigList = new JSONArray();
								    if(obj.get("custom-gdf-mon") != null)
								    {
								    customConfigList = (JSONArray) obj.get("custom-gdf-mon");
								    }
                   
								   Iterator<JSONObject> itrObj = customConfigList.iterator();

							      while(itrObj.hasNext()) 
							      {
								    JSONObject jobj = itrObj.next();
								    
								if(jobj.get("custom-mon-name") != null)
							    {
								    // The first entry whose name equals the old name returns at
								    // once with status false, even if earlier entries had set
								    // status true.
								    if(jobj.get("custom-mon-name").equals(oldCustMonName))
								    {
								    	retObj.put("msg","Monitor Profile exists in running test");
								    	retObj.put("status",false);
								    	return retObj;
								    }
							    }
								else
								{
									// Entries without a "custom-mon-name" set a success message,
									// which a later match can still overwrite.
									retObj.put("msg","Monitor Profile saved");
									retObj.put("status",true);
								}
							     }
			                
						}
						
					}
				}
			}
			
			MonitorUtility mUtilObj = new MonitorUtility();
			
			// Get list of all files and directories in ns_profiles dir
			File[] tList = null;
			File[] fList = null;
			HashMap<String, HashMap<String,MonitorConfDTO>> tierMonNmMap = null;
			HashMap<String, HashMap<String,String>> runningTestMap = null;
			
			MonRequestParam monRequestParam = null;
			
			String monitorName = null;
			
			// Each entry of the mprof directory is treated as a topology; listFiles returns null
			// if the directory cannot be read, and the length access then throws into the catch
			// below.
			tList = new File(ns_profile_path).listFiles();
			
			Log.debugLogAlways(className,METHOD_NAME, "", "","Topology List Len - "+tList.length );
			
			for(int i = 0; i < tList.length; i++)
			{
				// Entries whose names start with ".custom" are not topologies and are skipped.
				if(tList[i].getName().startsWith(".custom"))
					continue;
				// Json directory of the topology
				topoMonProPath = tList[i].getAbsolutePath() + "/" + "/json/" ;
				nfProDirectory = new File(topoMonProPath);
				
				if(nfProDirectory.exists())
				{
					// Get list of all .json files in topology json dir
					fList = nfProDirectory.listFiles(new FilenameFilter()
					{
						public boolean accept(File dir, String name)
						{
							return name.toLowerCase().endsWith(".json");
						}
					});
					
					Log.debugLogAlways(className,METHOD_NAME, "", "","Topo - "+tList[i] + "Monitor Profile List - " +fList.length);
					
					// Read content of all monitor profile files
					for(int j = 0; j < fList.length; j++)
					{
						// Get monitor profile name from json name
						monitorName = fList[j].getName().substring(0, fList[j].getName().indexOf(".json"));
						// readMJson returns tier name to (monitor name to configuration); the
						// whole map is later saved back, so changes made to one tier's inner map
						// are written with the rest of the profile.
						tierMonNmMap = mUtilObj.readMJson(tList[i].getName(), monitorName, userName, "-1", (byte) 0, new HashMap<String, TierMetricPriorityDTO>());
					    
						Log.debugLogAlways(className,METHOD_NAME, "", "","tierMonNmMap size  - "+tierMonNmMap.size() );
						
						for (String tierNm : tierMonNmMap.keySet())
						{
							HashMap<String,MonitorConfDTO> map = tierMonNmMap.get(tierNm);
							// Only tiers whose map holds the old monitor name go on to the force,
							// delete or edit handling and the save below; other tiers are skipped.
							if(map.get(oldCustMonName) != null)
							{
								monJsonUsedstatus = true;
								Log.debugLogAlways(className,METHOD_NAME, "", "","Monitor profile [ "+ oldCustMonName + " ] exits in topology - "+ tList[i]);
							}
							else
							{
								Log.debugLogAlways(className,METHOD_NAME, "", ""," Mon Name not present - "+ map);
								continue;
							}
							
							
							// Forced mode empties the monitor's server list but keeps the entry,
							// and then falls through to the edit step when operation is 1 and to
							// the save.
							if(isDelForceFully)
							{
								MonitorConfDTO monitorConfDTO  = map.get(oldCustMonName);
								monitorConfDTO.getServerDTOList().clear();
							}
							else if(operation == 0) // delete Mode
							{
								String msg="";
								if(retObj.get("msg") != null)
								{
									 msg = String.valueOf(retObj.get("msg"));
									 msg = msg + oldCustMonName +":"+fList[j].getName() + "\n";
								}
								else
								{
									 msg = oldCustMonName +":"+fList[j].getName() + "\n";
								}
								retObj.put("msg", msg);
								retObj.put("status", false);
								return retObj;
							}
							
							if(operation == 1) //edit mode				
							{
								// Edit keeps the old entry with an empty server list and adds the
								// re-read configuration under the new name; when both names are
								// equal the put on the new name replaces it.
								MonitorConfDTO dto = map.get(oldCustMonName);
								dto.getServerDTOList().clear();
								map.put(oldCustMonName, dto);
								// Monitor type code passed to readCustomMonConf: 8 by default,
								// "cmd" gives 9, "statsd" 13, "db" 14, and "jmx" 15.
								int monitorType = 8;
								
								if(type.equals("cmd"))
								{
									monitorType = 9;
								}
								else if(type.equals("statsd"))
								{
									monitorType = 13;
								}
								else if(type.equals("db"))
								{
									monitorType = 14;
								}
								else if(type.equals("jmx"))
									monitorType = 15; 
								
								MonitorConfDTO monitorConfDTO = mUtilObj.readCustomMonConf(tList[i].getName(), newCustMonName, monitorType, (byte) -1);
								
								Log.debugLogAlways(className,METHOD_NAME, "", "","Adding Monitor profile [ "+ newCustMonName + " ] in topology - "+ tList[i] +" , confDTO - "+ monitorConfDTO.toString());
								
								map.put(newCustMonName, monitorConfDTO);
								tierMonNmMap.put(tierNm, map);
							}
							
							// The running test map is built at most once per call and reused for
							// every later profile, since each build reruns the listing command and
							// reads every scenario file.
							if(!type.equals("jmx"))
							{
							if (runningTestMap ==  null)
								runningTestMap = getRunningTestList(userName, role);
							}
							//prepare the object for savemonconfig api
							monRequestParam = new MonRequestParam();
							monRequestParam.setTopoName(tList[i].getName());
							int length = fList[j].getName().lastIndexOf(".json");
							monRequestParam.setProfileName(fList[j].getName().substring(0, length));
							monRequestParam.setUserName(userName);
							monRequestParam.setTierMonConf(tierMonNmMap);
							// Defaults to test run "-1"; only a profile found in a running test
							// replaces this with that test's number.
							monRequestParam.setTestRunNum("-1");
							
							// jmx monitors skip this lookup, so setMonMode is never called for
							// them and the test run stays "-1".
							if(!type.equals("jmx"))
							{
							  if(runningTestMap.get(tList[i].getName()) != null)
							 { 
								Log.debugLogAlways(className,METHOD_NAME, "", "", "Topology [" + tList[i] +"], exits in running test.");
								HashMap<String,String> runningTopoMonMap = runningTestMap.get(tList[i].getName());
								
								// The lookup key is the full file name including ".json", matched
								// against the profile names recorded from each scenario's
								// ENABLE_AUTO_JSON_MONITOR value.
								if(runningTopoMonMap.get(fList[j].getName()) != null)
								{
									String testRunNumber = runningTopoMonMap.get(fList[j].getName());
									monRequestParam.setTestRunNum(testRunNumber);
									// Mode 2 goes with a live test run number; mode 0 is used when
									// the topology or profile is not found in a running test.
									monRequestParam.setMonMode((byte) 2);
									Log.debugLogAlways(className,METHOD_NAME, "", "","Monitor Profile [ "+ fList[j].getName() +" ], exits in running test - " + testRunNumber);
								}
								else
								{
									Log.debugLogAlways(className,METHOD_NAME, "", "","Monitor Profile [ "+ fList[j].getName() +" ] doesnot exits.");
									monRequestParam.setMonMode((byte) 0);
								}
							}
							else
							{
								Log.debugLogAlways(className,METHOD_NAME, "", "","Monitor Profile [ "+ fList[j].getName() +" ] doesnot exits in running test.");
								monRequestParam.setMonMode((byte) 0);
							}
							}
							Log.debugLogAlways(className,METHOD_NAME, "", "","monRequestParam - "+  monRequestParam.toString());
							
							// save monitor json
							mUtilObj.saveMonConfiguration(monRequestParam);
						}
					}
				}
			}
			Log.debugLogAlways(className,METHOD_NAME, "", "","operation - "+ operation +" ,isDelForceFully - "+ isDelForceFully + " , monJsonUsedstatus - " + monJsonUsedstatus);
			
			// will delete custom json from <MonitorHome>/customConf/<type>/<monitor name>.json
			if(operation == 0 && (isDelForceFully || !monJsonUsedstatus))
			{
				deleteCustConfByMonName(type, oldCustMonName);
			}
			return retObj;
		}
		catch(Exception e)
		{
			Log.stackTraceLog(className,METHOD_NAME, "", "","Exception in deleteEditCustMon - " , e);
			// On any exception the error line is appended to an existing msg rather than replacing
			// it, and status is set false.
			String msg="";
			if(retObj.get("msg") != null)    
			{
				 msg = String.valueOf(retObj.get("msg"));
				 msg = msg + "Error in deleting nf json - " + oldCustMonName + "\n";
			}
			else
			{
				msg = "Error in deleting nf json - " + oldCustMonName + "\n";
			}
			retObj.put("msg", msg);
			retObj.put("status", false);
			return retObj;
		}
	}

	/*
	 * This method is used to delete Custom Monitor json on the basis of type.
	 * Custom Monitor json will be present at - ${MonitorHome}/customConf/<type>/<monitor name>.json
	 * Steps  - 
	 * 		1 - Deleting json file.
	 */	 
	public void deleteCustConfByMonName(String type,String oldCustMonName)
	{
		String METHOD_NAME = "deleteCustConfByMonName";

		Log.debugLogAlways(className,METHOD_NAME, "", "","Method Called. type - "+type +", monName - "+oldCustMonName );
		File dirPath=null;
		 // An unrecognised type leaves dirPath null; isInsideConfigDir then throws inside the try,
		 // the catch logs it, and nothing is deleted.
		 if(type.equals("nf"))
		 {
			 dirPath = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + "nf/" + oldCustMonName + ".json");
		 }
		 else if(type.equals("cmd"))
		 {
			 dirPath = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + "cmd/" + oldCustMonName + ".json");
		 }
		 else if(type.equals("statsd"))
		 {
			 dirPath = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + "statsd/" + oldCustMonName + ".json");
		 }
		 else if(type.equals("db"))
		 {
			 dirPath = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + "db/" + oldCustMonName + ".json");
		 }
		 else if(type.equals("jmx"))
		 {
			 dirPath = new File(MonConstants.CUSTOM_MON_CONFIG_PATH + "jmx/" + oldCustMonName + ".json");
		 }
		 try
		 {
			 if(!isInsideConfigDir(dirPath))
			 {
				 Log.errorLog(className,METHOD_NAME, "", "","Custom Monitor path [" + dirPath +"] is outside configuration directory.");
				 return;
			 }
			 //Check File Exists Or Not On Specified Path. If File Exists Then Proceed.
			 if(dirPath.exists())
			 {
				 JSONParser parser = new JSONParser();
				 FileReader reader = new FileReader(dirPath);
				 JSONObject objData = (JSONObject) parser.parse(reader);
				 
				 Log.debugLogAlways(className,METHOD_NAME, "", "","Json Content - " + objData );
				 
				 try 
				 {
					 if(reader != null)
						 reader.close();
					 reader = null;
				 } 
				 catch(Exception e) 
				 {
					 Log.errorLog(className,METHOD_NAME, "", "","Exception - " + e );
				 }
				 // The result of delete is not checked, so the success message is logged even if
				 // the file could not be removed.
				 dirPath.delete();
				 Log.debugLogAlways(className,METHOD_NAME, "", "","Custom Monitor Directory [" + dirPath +"] deleted successfully.");
			 }
			 else
			 {
				 Log.debugLogAlways(className,METHOD_NAME, "", "","Custom Monitor Directory [" + dirPath +"] doesnot exist.");
			 }
		 }
		 catch(Exception e)
		 {
			 Log.stackTraceLog(className,METHOD_NAME, "", "","Exception in deleting Custom Configuration - " , e);
		 }
	}
	
	/** 
	 * Method to generate monitor conf file for custom mon of type nf,statsd,cmd,db.
	 * @param custMonInfo custom monitor details
	 * @param type custom monitor type
	 * @return status of creation of nf conf file
	 */
	public static boolean createMonJson(CustMonInfo custMonInfo, String type)
	{
		String className = "CustomMonUtility";
		String METHOD_NAME = "createMonJson";
		
		Log.debugLogAlways(className,METHOD_NAME, "", "","Method Called. custMonInfo - "+custMonInfo+" ,type - "+type );
		
		JSONObject monJsonObj = null;
		
		FileWriter writer = null;
		try
		{      
			String dir = MonConstants.CUSTOM_MON_CONFIG_PATH + type;
			File custMonConfigPath = new File(dir);
			if(!isInsideConfigDir(custMonConfigPath))
			{
				Log.errorLog(className,METHOD_NAME, "", "","Path is outside configuration directory - " + dir );
				return false;
			}
			// Creates the type directory on first use; mkdirs also creates any missing parent
			// directories.
			if(!rptUtilsBean.isDirPathExist(dir))
			custMonConfigPath.mkdirs();
			
			//Checking old monitor name and deleting the json file
			if(custMonInfo.getoN() !=null && !custMonInfo.getoN().equals(""))
			{
				// Spaces in the name become underscores, so old name "my mon" maps to
				// "my_mon.json" appended to dir.
				String oldName= dir + custMonInfo.getoN().replace(" ", "_") + ".json";
				File OldNFMonJson = new File(oldName);
				if(!isInsideConfigDir(OldNFMonJson))
				{
					Log.errorLog(className,METHOD_NAME, "", "","Path is outside configuration directory - " + oldName );
					return false;
				}
				if(OldNFMonJson.exists()){
					Log.debugLogAlways(className,METHOD_NAME, "", "","Going to delete file - " + oldName );
					OldNFMonJson.delete();
				}
				else
				{
					Log.debugLogAlways(className,METHOD_NAME, "", "", "File doesnot exits - " + oldName );
				}
			}

			// The new file name uses the same space-to-underscore rule as the old name, so an
			// unchanged name targets the file just deleted.
			String monJsonPath = dir + custMonInfo.getMonN().replace(" ", "_") + ".json";
			Log.debugLogAlways(className,METHOD_NAME, "", "","Path - "+monJsonPath);
			File nfJspnFile = new File(monJsonPath);
			if(!isInsideConfigDir(nfJspnFile))
			{
				Log.errorLog(className,METHOD_NAME, "", "","Path is outside configuration directory - " + monJsonPath );
				return false;
			}
			
			monJsonObj = new JSONObject();
			
			// Only non-empty fields are written, so a blank value leaves its key out of the JSON
			// instead of storing an empty string.
			if(!custMonInfo.getMdata().equals(""))
				monJsonObj.put("metaData", custMonInfo.getMdata());
			if(!custMonInfo.getaM().equals(""))
				monJsonObj.put("actual-metaData", custMonInfo.getaM());
			if(!custMonInfo.getIns().equals(""))
				monJsonObj.put("instance", custMonInfo.getIns());
			if(!custMonInfo.getpN().equals(""))
				monJsonObj.put("program-name", custMonInfo.getpN());
			if(!custMonInfo.getMonN().equals(""))
				 monJsonObj.put("custom-mon-name", custMonInfo.getMonN());
			if(!custMonInfo.getOpt().equals(""))
				monJsonObj.put("old-options", custMonInfo.getOpt());
			if(!custMonInfo.getNewOpt().equals(""))
				monJsonObj.put("options", custMonInfo.getNewOpt());
			if(!custMonInfo.getrO().equals(""))
				monJsonObj.put("run-option", custMonInfo.getrO());
			if(!custMonInfo.getgN().equals(""))
				monJsonObj.put("gdf-name", custMonInfo.getgN());
			if(!custMonInfo.getuA().equals(""))
				monJsonObj.put("use-agent", custMonInfo.getuA());
			// "cfg" is always set and always points under "nf/" with the monitor name unchanged,
			// whatever type was passed.
			monJsonObj.put("cfg", "nf/"  + custMonInfo.getMonN() + ".xml.enc");
			if(!custMonInfo.getDvm().equals(""))
				monJsonObj.put("mhp", custMonInfo.getDvm());
			if(!custMonInfo.getaN().equals(""))
				monJsonObj.put("app-name", custMonInfo.getaN());
			if(!custMonInfo.getjH().equals(""))
				monJsonObj.put("java-home", custMonInfo.getjH());
			if(!custMonInfo.getjC().equals(""))
				monJsonObj.put("java-classpath", custMonInfo.getjC());
			// When getTyp is non-empty the stored "type" is the literal "nf", not that value.
			if(!custMonInfo.getTyp().equals(""))
				monJsonObj.put("type", "nf");
			if(!custMonInfo.getaT().equals(""))
				monJsonObj.put("agent-type", custMonInfo.getaT());
			// "pgm-type" is written whenever the agent type is non-empty, with the value of getpT.
			if(!custMonInfo.getaT().equals(""))
				monJsonObj.put("pgm-type", custMonInfo.getpT());
			 monJsonObj.put("category", "Log Metric Monitor");
			Log.debugLogAlways(className,METHOD_NAME, "", "","monJson - " + monJsonObj );
			
			writer = new FileWriter(nfJspnFile);
			writer.write(new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(monJsonObj));
			return true;
		}
		catch(Exception e)
		{
			Log.errorLog(className,METHOD_NAME, "", "","Exception - " + e );
			return false;
		}
		finally
		{
			if(writer!= null)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
					 Log.errorLog(className,METHOD_NAME, "", "","Exception - " + e );
				}
			}
		}
	}
	
	/**
	 * Scans every topology profile for a monitor named name and reports in "status" whether it is
	 * used (true means edit is refused). Each tier visited overwrites both keys, so the returned
	 * values come from the last tier checked; with no profiles at all the object is empty.
	 */
	public JSONObject checkForUpdateInCustomMon( String name,String userName,String role)
	{
		JSONObject result = new JSONObject();
		 String METHOD_NAME = "checkForUpdateInCustomMon";
		 try
	     {
		String ns_profile_path = null, topoMonProPath = null;
		boolean monJsonUsedstatus = false;
		File nfProDirectory = null;
		
			ns_profile_path = Config.getWorkPath() + "/mprof/";
			
			// Get list of all files and directories in ns_profiles dir
			File[] tList = null;
			File[] fList = null;
			HashMap<String, HashMap<String,MonitorConfDTO>> tierMonNmMap = null;
			
			MonitorUtility mUtilObj = new MonitorUtility();
			String monitorName = null;

				tList = new File(ns_profile_path).listFiles();
				
				Log.debugLogAlways(className,METHOD_NAME, "", "","Topology List Len - "+tList.length );
				
				for(int i = 0; i < tList.length; i++)
				{
					if(tList[i].getName().startsWith(".custom"))
						continue;
					// Json directory of the topology
					topoMonProPath = tList[i].getAbsolutePath() + "/" + "/json/" ;
					nfProDirectory = new File(topoMonProPath);
					
					if(nfProDirectory.exists())
					{
						// Get list of all .json files in topology json dir
						fList = nfProDirectory.listFiles(new FilenameFilter()
						{
							public boolean accept(File dir, String name)
							{
								return name.toLowerCase().endsWith(".json");
							}
						});
						
						
						// Read content of all monitor profile files
						for(int j = 0; j < fList.length; j++)
						{
							// Get monitor profile name from json name
							monitorName = fList[j].getName().substring(0, fList[j].getName().indexOf(".json"));
							tierMonNmMap = mUtilObj.readMJson(tList[i].getName(), monitorName, userName, "-1", (byte) 0, new HashMap<String, TierMetricPriorityDTO>());
						    
							
							for (String tierNm : tierMonNmMap.keySet())
							{
								HashMap<String,MonitorConfDTO> map = tierMonNmMap.get(tierNm);
								if(map.get(name) != null)
								{
									monJsonUsedstatus = true;
									Log.debugLogAlways(className,METHOD_NAME, "", "","Monitor profile [ "+ name + " ] exits in topology - "+ tList[i]);
									result.put("msg", "This configuration is already being used in monitor group.So edit not allowed.");
									result.put("status", monJsonUsedstatus);
								}
								else
								{
									result.put("status", monJsonUsedstatus);
									result.put("msg", "Edit allowed.");
									continue;
								}
						     }
		       }
					
		               }
				
		          }
			
			}
		catch(Exception e)
		{
			Log.stackTraceLog(className,METHOD_NAME, "", "","Exception while checking for update in custom monitors - ", e);
			result.put("status", false);
			result.put("msg", "Exception caught.");
		}
		return result;
	}
	/**
	 * Copies a custom monitor's JSON, its encrypted cfg and its GDF to a new monitor name within
	 * the same type directory. The cfg file is copied only when both the JSON update and the GDF
	 * copy succeed; otherwise the copied JSON is removed and status is false.
	 */
	public JSONObject copyMonJson(String custMonName, String newCustMonName, String type , String newGDFPath)
	{
		String METHOD_NAME = "copyMonJson";
		JSONObject retObj = new JSONObject();
		
		try
		{
			Log.debugLogAlways(className,METHOD_NAME, "", "", "Going to copy " + custMonName + ".json" + " to " + newCustMonName + ".json");
			
			String monPath = MonConstants.CUSTOM_MON_CONFIG_PATH + type + "/";
			String srcMonJson = monPath + custMonName + ".json";
			String dstMonJson = monPath + newCustMonName + ".json";
			String srcMonCfg;
			String dstMonCfg;
			String ext =  ".json.enc";
			
			// The cfg extension depends on type: "nf" (any case) uses ".xml.enc", every other type
			// ".json.enc", so type "cmd" and name "a" give "a.json.enc".
			if(type.equalsIgnoreCase("nf"))
				ext =  ".xml.enc";
			
			srcMonCfg = monPath + custMonName + ext;
			dstMonCfg = monPath + newCustMonName + ext;
			
			// All four paths are checked before anything is read, so a name containing "../"
			// cannot reach outside the config directory for either source or destination.
			if(!isInsideConfigDir(new File(srcMonJson)) || !isInsideConfigDir(new File(dstMonJson))
					|| !isInsideConfigDir(new File(srcMonCfg)) || !isInsideConfigDir(new File(dstMonCfg)))
			{
				Log.errorLog(className,METHOD_NAME, "", "","Monitor path is outside configuration directory.");
				retObj.put("msg", "Invalid monitor name.");
				retObj.put("status", false);
				return retObj;
			}
			
			// Reads the source's "gdf-name" and strips a trailing ".gdf", e.g. "cm_cav_cmd_x.gdf"
			// gives "cm_cav_cmd_x"; a missing key throws and is reported by the catch.
			String srcGDFName = ((JSONObject) new JSONParser().parse(new FileReader(srcMonJson))).get("gdf-name").toString().replaceAll("\\.gdf$", "");
			String dstGDFName = getGDFNameWithPrefix(newCustMonName, type);
			
			// The JSON must be copied before readAndUpdateCustomMonJson, which reads and rewrites
			// the destination file in place.
			rptUtilsBean.copyToFile(srcMonJson, dstMonJson);
			boolean readAndUpdateCustomMonJsonStatus = readAndUpdateCustomMonJson(newCustMonName, type, dstGDFName, ext );
			boolean createCopyGDFStatus = createCopyGDF(srcGDFName, newCustMonName, newGDFPath,  type);
			
			if(readAndUpdateCustomMonJsonStatus && createCopyGDFStatus)
			{
				Log.debugLogAlways(className,METHOD_NAME, "", "","Monitor json copied.");
				rptUtilsBean.copyToFile(srcMonCfg, dstMonCfg);
				retObj.put("msg", "Monitor json copied successfully.");
				retObj.put("status", true);
				Log.debugLogAlways(className,METHOD_NAME, "", "",custMonName + " monitor json copied successfully to " + newCustMonName);
			}
			else
			{
				//Handling Directory files when exception occurs.
				File file = new File(dstMonJson);
				 if(file.exists()){
					 Log.debugLogAlways(className,METHOD_NAME, "", "","Going to delete file - " + dstMonJson );
						file.delete();
					}
				else
					{
					 Log.debugLogAlways(className,METHOD_NAME, "", "","File does not exits. Unable to delete file - " + dstMonJson );
					}
				
				if(!readAndUpdateCustomMonJsonStatus)
				{
					retObj.put("msg", "Exception in reading and updating custom monitor json.");
				}
				// When both steps fail the GDF message is written last and replaces the JSON
				// message.
				if(!createCopyGDFStatus)
				{
					retObj.put("msg", "Exception in copying gdf.");
				}
				retObj.put("status", false);
			}
		}
		catch(Exception e)
		{
			Log.stackTraceLog(className,METHOD_NAME, "", "","Exception in copying monitor json - ", e);
			retObj.put("msg", "Exception in copying monitor json");
			retObj.put("status", false);
		}
		return retObj;
	}
	
	@SuppressWarnings({ "resource", "unchecked" })
	private boolean readAndUpdateCustomMonJson(String newCustMonName, String type, String gdfName, String ext)
	{
		JSONParser parser = null;
		JSONObject jsonObj = null;
		FileWriter writer = null;
		String customJsonPath = MonConstants.CUSTOM_MON_CONFIG_PATH + type + "/" + newCustMonName + ".json";
		try
		{
			parser = new JSONParser();
			jsonObj = (JSONObject) parser.parse(new FileReader(customJsonPath));
			jsonObj.put("custom-mon-name", newCustMonName.trim().replaceAll("\\s+", "_"));
			// cfg is relative to the config path: type "db", name "x" and ext ".json.enc" give
			// "db/x.json.enc".
			jsonObj.put("cfg", type + "/" + newCustMonName.trim().replaceAll("\\s+", "_") + ext);
			jsonObj.put("gdf-name", gdfName + ".gdf");
			writer = new FileWriter(customJsonPath);
			writer.write(new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(jsonObj));
			Log.debugLogAlways(className,"readAndUpdateCustomMonJson", "", ""," Monitor json copied successfully ... jsonObj = " + jsonObj);
			return true;
		}
		catch(Exception e)
		{
			Log.stackTraceLog(className,"readAndUpdateCustomMonJson", "", "","Exception in reading and updating custom monitor json - ", e);
			return false;
		}
		finally
		{
			if(writer  != null)
			{
				try
				{
					writer.close();
				}
				catch(IOException e)
				{
					Log.errorLog(className,"readAndUpdateCustomMonJson", "", "","Exception - " + e);
					// A failure to close the writer returns false from finally, replacing the true
					// returned by the try block.
					return false;
				}
			}
			writer = null;
			jsonObj = null;
			parser = null;
		}
	}
	
	/**
	 * Canonical paths resolve "..", "." and symbolic links before comparison. The separator is
	 * appended so that a base of "/conf/custom" does not accept "/conf/customX/a.json"; the base
	 * directory itself also counts as inside.
	 */
	private static boolean isInsideConfigDir(File file) throws IOException
	{
		String base = new File(MonConstants.CUSTOM_MON_CONFIG_PATH).getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	/**
	 * Every branch produces "cm_cav_" + type + "_" + name, e.g. ("cmd", "x") gives "cm_cav_cmd_x";
	 * the result equals getGdfPrefixOnBasisOfType(type) followed by the name.
	 */
	private String getGDFNameWithPrefix(String gdFName, String type)
	{
		String gdfName = "";
		if(type.equals("cmd"))
			gdfName = "cm_cav_cmd_" + gdFName;
		else if(type.equals("db"))
			gdfName = "cm_cav_db_" + gdFName;
		else if(type.equals("statsd"))
			gdfName = "cm_cav_statsd_" + gdFName;
		else if(type.equals("nf"))
			gdfName = "cm_cav_nf_" + gdFName;
		else
			gdfName = "cm_cav_" + type + "_" + gdFName;	
		return gdfName;
	}
	
	/**
	 * Returns "cm_cav_" + type + "_" for every type, e.g. "jmx" gives "cm_cav_jmx_"; createGdf
	 * uses it when naming the copied GDF.
	 */
	private String getGdfPrefixOnBasisOfType(String type)
	{
		String prefix = "";
		if(type.equals("cmd"))
			prefix = "cm_cav_cmd_";
		else if(type.equals("db"))
			prefix = "cm_cav_db_";
		else if(type.equals("statsd"))
			prefix = "cm_cav_statsd_";
		else if(type.equals("nf"))
			prefix = "cm_cav_nf_";
		else
			prefix = "cm_cav_" + type + "_";
		return prefix;
	}
	
	/**
	 * Reads the source GDF, sets a fresh value from genGrpId through setgI and newName through
	 * setGrpN and setgD, and writes the result to gdfPath with the type's prefix. Any exception is
	 * logged and returns false, which makes copyMonJson roll back the copied JSON.
	 */
	private boolean createCopyGDF(String srcGDFName, String newName, String gdfPath, String type)
	{
		try
		{
			GdfInfo gdfInfo = CustomGDFUtility.readGdf(srcGDFName);
			gdfInfo.setgI(CustomGDFUtility.genGrpId());
			gdfInfo.setGrpN(newName);
			gdfInfo.setgD(newName);
			CustomGDFUtility.createGdf(gdfInfo, gdfPath, new StringBuilder(), "",getGdfPrefixOnBasisOfType(type));
			Log.debugLogAlways(className,"createCopyGDF", "", ""," GDF file copied successfully");
			return true;
		}
		catch(Exception e)
		{
			Log.stackTraceLog(className,"createCopyGDF", "", "","Exception in copying gdf - ", e);
			return false;
		}
	}
}
