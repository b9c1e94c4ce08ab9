/*
 * Builds browser-recording (RBU) scripts from uploaded JSON and builds and starts load-test
 * scenarios from JSON test descriptions, using external commands and files under the work path.
 * For script creation, permission data from the role service is narrowed to write-level
 * "project|subProject" entries by getWriteAccessProjectSubProjectMap.
 * getSuitableProjectSubProjectForUser then picks one target, and craeteRBUScriptFromJsonData
 * creates the script, inserts generated flow code into its C file and writes checkpoint and tag
 * data. For scenarios, createTestScenarioData builds keyword lines in one StringBuilder, which
 * getUpdatedKeyword and indexOfLine edit line by line, writes them to a per-user file and runs the
 * scenario-creation and test-start commands. Most failures are caught and returned as a status
 * map, an empty map or a default value.
 */
package com.dorrerio.productui.summary.utils;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;
import com.dorrerio.accesscontrol.service.impl.RoleServiceImpl;
import com.dorrerio.productui.summary.dto.NVSessionScriptBeanParam;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Holds no fields: every method works only on its arguments, the file system and command output,
 * so the extra instance made inside craeteRBUScriptFromJsonData behaves exactly like this one.
 */
public class RBUScriptByJsonUtils {

	/**
	 * Flattens a nested project -> subproject -> access-level map into keys of the form
	 * "project|subProject", keeping only levels above 4. For example, {"P1":{"S1":7,"S2":4}} gives
	 * {"P1|S1":7}. A null input, an empty map or a non-map "data" value yields an empty result,
	 * and so does any exception.
	 */
	public HashMap<String, Integer> getWriteAccessProjectSubProjectMap(Map objJsonMap) {

		HashMap<String, Integer> projectSubProjectPermissionMap = new HashMap<String, Integer>();
		try {
			Object listObj = null;
			if (objJsonMap == null) {
				return projectSubProjectPermissionMap;
			}
			;

			// The nested map may come wrapped under "data" or be the input itself; the check below
			// handles both and sends a non-map "data" value, such as a list, to the reject branch.
			if (objJsonMap.containsKey("data"))
				listObj = objJsonMap.get("data");

			if (listObj == null || listObj instanceof java.util.Map) {
				HashMap<String, HashMap<String, Integer>> response = null;
				if (listObj != null)
					response = (HashMap) listObj;
				else
					response = (HashMap) objJsonMap;

				if (response == null || response.isEmpty())
					return projectSubProjectPermissionMap;
				else {

					for (String project : response.keySet()) {
						HashMap<String, Integer> subProjectMap = response.get(project);

						for (String subProject : subProjectMap.keySet()) {
							int access = 0;
							// A null level fails when it is unboxed to int; catching that keeps
							// access at 0, so only that subproject is skipped instead of the whole
							// map being dropped.
							try {
								access = subProjectMap.get(subProject);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (access > 4) // only permissions above 4 count as write access
							{
								int intAccess = Integer.parseInt(access + "");
								projectSubProjectPermissionMap.put(project + "|" + subProject, intAccess);
							}
						}
					}
				}
			} else {
				// reject the request
				return projectSubProjectPermissionMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap<String, Integer>();
		}

		return projectSubProjectPermissionMap;
	}
	
	/**
	 * Returns a two-element array of {status, payload}: either "Success" with
	 * "project/subProject", or "Error" with a message. An "All|All" key wins and triggers a lookup
	 * of the full project list, then comes "default|default", otherwise the first key in HashMap
	 * iteration order, which is unspecified. An empty map keeps the initial Error pair, and a null
	 * map ends in the exception branch.
	 */
	public String[] getSuitableProjectSubProjectForUser(HashMap<String, Integer> proSubProMap, String scriptName) {

		String projectSubProject = "";
		String[] projectSubProjectArr = {"Error", "User does not have write permission on any project/subproject."};

		try {
			if (proSubProMap.get("All|All") != null) // if user has write permission for (All|All) then any
														// project and subproject may be used
			{
				Vector<String> vecProSubProResult = getAllProjectList();
				// More than one row is required because getValidProjectSubProject skips the first
				// row of the command output, so a single row holds no project entry.
				if (vecProSubProResult != null && vecProSubProResult.size() > 1) {
					String proSubPro = getValidProjectSubProject(vecProSubProResult,scriptName);
					if (proSubPro == null) {
						projectSubProjectArr[0] = "Error";
						projectSubProjectArr[1] = "Script Name is already available in all project subproject.";
					} else {
						projectSubProjectArr[0] = "Success";
						projectSubProjectArr[1] = proSubPro;
					}
				} else {
					projectSubProjectArr[0] = "Error";
					projectSubProjectArr[1] = "Error in getting project subproject list.";
				}
			} else if (proSubProMap.get("default|default") != null) {
				projectSubProject = "default/default";
				projectSubProjectArr[0] = "Success";
				projectSubProjectArr[1] = projectSubProject;
			} else {
				for (Object key : proSubProMap.keySet()) {
					// Keys come from getWriteAccessProjectSubProjectMap as "project|subProject";
					// the pipe is escaped because split takes a regex, and the loop breaks after
					// the first key.
					String[] projectSubProjectNameArr = key.toString().split("\\|");
					String projectName = projectSubProjectNameArr[0];
					String subProjName = projectSubProjectNameArr[1];
					projectSubProject = projectName + "/" + subProjName;
					projectSubProjectArr[0] = "Success";
					projectSubProjectArr[1] = projectSubProject;
					break;
				}
			}
			return projectSubProjectArr;
		} catch (Exception e) {
			projectSubProjectArr[0] = "Error";
			projectSubProjectArr[1] = "Exception in getting project subproject list.";
			return projectSubProjectArr;
		}
	}

	/**
	 * Reads rows from index 1 onward, treating row 0 as a header. A first pass returns
	 * "default/default" if any row ends with "default|default"; otherwise the second pass takes
	 * fields 1 and 2 of the first data row, so "x|P1|S1" becomes "P1/S1". A row with too few
	 * fields throws, is caught, and leaves null.
	 */
	private String getValidProjectSubProject(Vector<String> vecProSubProResult,String scriptName) {
		String proSubPro = null;
		try {
			for (int i = 1; i < vecProSubProResult.size(); i++) {
				String keyValue = vecProSubProResult.get(i).trim();

				if (keyValue.endsWith("default|default")) {
					proSubPro = "default/default";
					return proSubPro;
				}
			}

			for (int i = 1; i < vecProSubProResult.size(); i++) {
				String[] projectSubProjectNameArr;
				projectSubProjectNameArr = vecProSubProResult.get(i).split("\\|");
				String projectName = projectSubProjectNameArr[1];
				String subProjName = projectSubProjectNameArr[2];
				proSubPro = projectName + "/" + subProjName;
				 
				break;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return proSubPro;
	}
	
	
	/**
	 * Lists the scripts folder of the given project/subproject under the work path and reports an
	 * exact, case-sensitive file-name match. If the folder is missing, listFiles returns null, and
	 * the resulting exception is caught and gives false.
	 */
	private boolean chechScriptAvailability(String projectSubProject, String scriptName) {
		
		String workPath = Config.getWorkPath();
		try {
			
			String folderPath = workPath + "/scripts/" + projectSubProject;
			File directory = new File(folderPath);
			File[] files = directory.listFiles();
			
			for(int i=0; i < files.length; i++ )
			{
				String fileName = files[i].getName();
				if(fileName.equals(scriptName))
				{
					return true;
				}
				
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Runs the project-listing command with no arguments; callers treat the first returned row as
	 * a header. Returns null if the command call throws.
	 */
	private Vector<String> getAllProjectList() {
		Vector vecProSubProResult = null;

		try {
			CmdExec cmdExec = new CmdExec();
			vecProSubProResult = cmdExec.getResultByCommand("nsu_show_projects", "", 0, "dorrerio", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vecProSubProResult;

	}
	
	/**
	 * Writes listData followed by a line separator to fileName, appending when appendMode is true
	 * and truncating otherwise. It is the shared writer for the script type file, flow C file,
	 * registrations.spec and tag file. Errors are only printed, and the finally block closes the
	 * writer so buffered text reaches the file.
	 */
	public void modifyScriptType(String fileName, String listData, boolean appendMode)
  {
    PrintWriter out = null;
    try
    {
      out = new PrintWriter(new BufferedWriter(new FileWriter(fileName, appendMode)));
      out.println(listData);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (out != null)
      {
        out.close();
      }
    }
  }
	
	
	/**
	 * Rewrites filePath with the builder's text placed just before the file's last line. For
	 * example, lines "a", "b", "}" and builder "x\n" give "a\nb\nx\n}\n". On an empty file the
	 * loop never runs, so only a line separator is written. Every line is rejoined with "\n"
	 * whatever its original ending.
	 */
	public void readFileAndCreateCFile(String filePath, StringBuilder builder) {
		
		StringBuilder newScript = new StringBuilder();
		
		try
    {
      BufferedReader bufReader = null;
      FileReader fileReader = null;
      String line;
      Vector<String> scriptContent = new Vector<String>();

      fileReader = new FileReader(new File(filePath));
      bufReader = new BufferedReader(fileReader);
      while ((line = bufReader.readLine()) != null)
      {
        scriptContent.add(line);

      }
      // The reader is closed before the rewrite because the same path is truncated and written
      // again by modifyScriptType.
      bufReader.close();
      // insert the generated flow before the last line of the file
      for (int index = 0; index < scriptContent.size(); index++)
      {
        if (index == scriptContent.size() - 1)
        {
          newScript.append(builder.toString());
        }
        newScript.append(scriptContent.get(index) + "\n");

      }
      System.out.println(newScript);
      modifyScriptType(filePath, newScript.toString(), false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
		
	}

	
	/**
	 * Finds a name that is not yet a file or folder in tempScriptFolderPath: first the name
	 * itself, then name_0 through name_99 in order. For example, if "s" and "s_0" exist, it
	 * returns "s_1". If all of those are taken, it falls back to a random suffix below.
	 */
	private String checkIfScriptExists(String tempScriptFolderPath, String scriptName)
  {
    String scriptNameLowCase = scriptName;
    
    try
    {
      if (!new File(tempScriptFolderPath + "/" + scriptNameLowCase).exists()) // base on file if Script Name already
                                                                              // presnet in dir
      {
        return scriptNameLowCase;
      }
      else
      {
        for (int i = 0; i < 100; i++)
        {
          if (!new File(tempScriptFolderPath + "/" + scriptNameLowCase + "_" + i).exists()) // base on file if Script
                                                                                            // Name already presnet in
                                                                                            // dir
          {
            scriptNameLowCase = scriptNameLowCase + "_" + i;
            return scriptNameLowCase;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    try
    {

      // The random suffixed name is made usable by deleting any existing directory with that name;
      // if this block throws, the unsuffixed input name is returned.
      Random r = new Random();
      int num = r.nextInt(500) + 300; // min num = 300, max num = 799
      scriptNameLowCase = scriptNameLowCase + "_" + num;
      if (new File(tempScriptFolderPath + "/" + scriptNameLowCase).exists())
      {
        FileUtils.deleteDirectory(new File(tempScriptFolderPath + "/" + scriptNameLowCase));
      }

      return scriptNameLowCase;

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return scriptName;

  }
	
	/**
	 * Runs the whole script build in a fixed order: read "Load Test" permissions, pick a
	 * project/subproject, create a C-type script, check runlogic.c, mark the subtype, change the
	 * owner, generate the API list from JSON, insert the flow code, write checkpoints and update
	 * tags. Checked failures return status "Fail" with ErrorMsg, and success returns "success"
	 * with the script path in msg. An exception leaves the map empty, so callers must handle a
	 * missing status.
	 */
	public HashMap<String, String> craeteRBUScriptFromJsonData(NVSessionScriptBeanParam nvSession, String fileData, boolean excludeStaticContent, String newFileName) {
		
		HashMap<String, String> result = new HashMap<String, String>();
		
		try {
			
			String userId = nvSession.getUserName();
			String filePath = nvSession.getJsonFilePath();
			String nameSpace = nvSession.getScriptName();
			String testFlow = nvSession.getFlowName();
			
			nvSession.getSchema();
			nvSession.getPort();
			nvSession.getIp();
			
			PermissionRequestDTO permissionRequest = new PermissionRequestDTO();
			permissionRequest.setFeatureNames(Collections.singletonList("Load Test"));
			Map<String, Object> permissions = new RoleServiceImpl().getAllPermissions(userId, permissionRequest);
	        String activeProfileName = userId;

	        // A null entry for the feature reaches getWriteAccessProjectSubProjectMap, which
	        // returns an empty map, and that ends in the initial Error pair below.
	        Map<String, HashMap<String, Integer>> projSubProObject = (Map<String, HashMap<String, Integer>>) permissions.get("Load Test");
	        
	        RBUScriptByJsonUtils util = new RBUScriptByJsonUtils();
	        HashMap<String, Integer> writeAccessProjectSubProjectMap = util.getWriteAccessProjectSubProjectMap(projSubProObject);

	        String[] projSubProArr = util.getSuitableProjectSubProjectForUser(writeAccessProjectSubProjectMap, nameSpace);
	        String projSubPro = null;

	        if (projSubProArr[0].equals("Error")) {
	            result.put("status", "Fail");
	            result.put("ErrorMsg", projSubProArr[1]);
	            return result;
	        } else {
	            projSubPro = projSubProArr[1];
	        }

	        // On Success the payload is always "project/subProject", so this split yields exactly
	        // the two parts read below.
	        String[] proSubProNameArr = projSubPro.split("/");
	        String project = proSubProNameArr[0];
	        String subProject = proSubProNameArr[1];
	        
	        // One fixed account name maps to the admin profile folder, and every other user uses
	        // their own name; the active work profile of the user is appended as the second path
	        // level.
	        String profName = "admin";
	        if (!activeProfileName.equals("dorrerio")) {
	            profName = activeProfileName;
	        }

	        String profileName = profName + "/" + TestAssetUtility.getActiveWorkProfile(activeProfileName);
	        String newSriptName = nameSpace;
	        // The later steps read and write runlogic/runlogic.c, .script.type, the flow .c file
	        // and registrations.spec under this path.
	        String scriptPath = Config.getWorkPath() + "/workspace/" + profileName + "/dorrerio/" + project + "/" + subProject + "/scripts/" + newSriptName;

	        StringBuffer output = new StringBuffer();
	        ScriptFlowUtils sf = new ScriptFlowUtils(profileName, project, subProject, newSriptName, output);
	        // On failure, createScript leaves its message in output, and that message is returned
	        // with the target script path.
	        if (!sf.createScript(project, subProject, newSriptName, testFlow, "c"))
	        {
	          result.put("status", "Fail");
	          result.put("ErrorMsg", output.toString() + " " + "-" + " " + project + "/" + subProject + "/" + newSriptName);
	          return result;
	        }
			
			// Script creation counts as failed if no runlogic.c exists, even when createScript
			// returned true.
			if (!(new File(scriptPath + "/runlogic/runlogic.c")).exists()) {
				result.put("status", "Fail");
		        result.put("ErrorMsg", "Error in creating runlogic"+ " " + "for" + " " + project + "/" + subProject + "/" + newSriptName);
		        return result;
			}
			
            // change script (runlogic) type to click and script
            util.modifyScriptType(scriptPath + "/.script.type", "\nSCRIPT_SUBTYPE=CLICK_AND_SCRIPT", true);
			// Changing owner of script dir
			rptUtilsBean.ChangeOwnerOfFile(scriptPath, "dorrerio", "dorrerio");
			
			 String executePath = scriptPath + "/dump/" + testFlow;
			 // JSONObjectTest builds the RBU data for the script
			 JSONObjectTest nc = new JSONObjectTest(userId, project, subProject, newSriptName, testFlow);
             // import JSON file to generate RBU script
              nc.createRBUApiListFromJsonFile(filePath, fileData, excludeStaticContent);
             
              // The generated flow text goes just before the last line of the flow's .c file, as
              // readFileAndCreateCFile arranges.
              util.readFileAndCreateCFile(scriptPath + "/" + testFlow + ".c", nc.createFlowFileFromApiList())
                  ;
              // registrations.spec is overwritten, not appended to, and only when the checkpoint
              // text is non-blank.
              if(!nc.getCheckPointData().toString().trim().equals("")) {
            	  util.modifyScriptType(scriptPath + "/registrations.spec", nc.getCheckPointData().toString(), false);
              }
              
              
              // create .tag file for mapping
              createAndUpdateTagFile(project, subProject, newSriptName, nc);

			result.put("status", "success");
			result.put("msg", project + "/" + subProject + "/" + newSriptName);
		}
		catch (Exception e) 
		{
						e.printStackTrace();
		}
					
		return result;
		
     }
	
	/**
	 * Appends the group and session-schedule lines. With a "scriptTestDetails" array, each entry
	 * becomes an SGRP line named TestGroup_i, plus an optional selector-profile line, and sessions
	 * are the sum of the userIteration values. For example, values 2 and 3 give "SESSIONS 5".
	 * Without the array, one TestGroup is built from the top-level fields. Any missing field
	 * throws, and the exception is caught, keeping only the lines appended so far.
	 */
	private void getCommonScenData(JSONObject jsonObj, StringBuilder stringBul)
	{
		try {
			int sessionPerUserVal = 0;
	        //group
	        if (jsonObj.get("scriptTestDetails") != null) {
	            JSONArray scenArray = (JSONArray) jsonObj.get("scriptTestDetails");
	            for (int i = 0; i < scenArray.size(); i++) {
	                JSONObject obj = (JSONObject) scenArray.get(i);
	                stringBul.append("SGRP TestGroup" + "_" + i + " " + "NA Internet 0 " + obj.get("scriptName").toString() + " " + obj.get("numUser").toString() + "\n");
	                if (obj.get("profileName") != null) {
	                		 stringBul.append("G_RBU_SELECTOR_MAPPING_PROFILE TestGroup" + "_" + i + " " + "1 " + obj.get("profileName").toString() + ".json" + "\n");
	                }
	                sessionPerUserVal += Integer.parseInt(obj.get("userIteration").toString());
	            }
	            stringBul.append("SCHEDULE ALL Duration DURATION SESSIONS " + sessionPerUserVal + "\n");

	           
	        }else{
	        		stringBul.append("SGRP " + "TestGroup NA Internet 0 " + jsonObj.get("scriptName").toString() + " " + jsonObj.get("numUser").toString() + "\n");
	        		
	        		stringBul.append("SCHEDULE ALL Duration DURATION SESSIONS " + jsonObj.get("userIteration").toString() + "\n");
	        }
	        	
	      //maxParallelExecution
	        if(jsonObj.get("maxParallelExecution") != null )
	        {
	        	 // json-simple parses whole numbers as Long, so this cast works for integers; any
	        	 // other type throws, which also skips the host-mapping lines below.
	        	 long maxParallelExecutionCnt = (long)jsonObj.get("maxParallelExecution");
          	stringBul.append("ENABLE_FCS_SETTINGS 1 " + maxParallelExecutionCnt +  "\n");
	        
	        		
	        }
	       //host mapping
	        if (jsonObj.get("hostMapping") != null) {
	            JSONArray hostArr = (JSONArray) jsonObj.get("hostMapping");
	            for (int j = 0; j < hostArr.size(); j++) {
	                JSONObject obj = (JSONObject) hostArr.get(j);
	                String recordedHost = (String) obj.get("recordedHost");
	                String actualHost = (String) obj.get("actualhost");
	                
	                stringBul.append("G_SERVER_HOST ALL " + recordedHost + " " + actualHost + "\n");

	            }
	        }
	        
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * Parses the JSON and writes the scenario lines to a hidden per-user file under /tmp. It then
	 * creates a scenario from profile/project/subProject/script, user and user count, and starts a
	 * test run on the scenario name the first command prints. It returns status "success" with
	 * queryParam "testRun=<id>", or "fail" with errorStr.
	 */
	public HashMap<String, String> createTestScenarioData(String jsonData) {
		HashMap<String, String> results = new HashMap<String, String>();
		StringBuilder stringBul = new StringBuilder();
		try {
			JSONParser parser = new JSONParser();
			JSONObject jsonObj = (JSONObject) parser.parse(jsonData);

			//Create .Testscript data
			FileWriter fileWriter = new FileWriter(new File("/tmp/." + jsonObj.get("userName").toString().trim() + ".TestScript"));
			getCommonScenData(jsonObj,stringBul);
			//schedule
			 stringBul.append("SCHEDULE ALL Start START IMMEDIATELY \n");
			 stringBul.append("SCHEDULE ALL RampUp RAMP_UP ALL IMMEDIATELY \n");
			 stringBul.append("SCHEDULE ALL Stabilize STABILIZATION TIME 0 " + " \n");
			 stringBul.append("SCHEDULE ALL RampDown RAMP_DOWN ALL IMMEDIATELY \n");
			 stringBul.append("G_MAX_CON_PER_VUSER ALL 0 1 1 1 1 1 \n");
			 stringBul.append("G_TRACING ALL 4 1 0 0 0 0 \n");
			//fix value
            stringBul.append("G_REPORTING ALL 2 \n");
            stringBul.append("TNAME Script Test \n");
            stringBul.append("DEBUG_TRACE 1 \n");
            stringBul.append("G_DEBUG ALL 4 \n");
            stringBul.append("G_MODULEMASK ALL HTTP \n");
            stringBul.append("AUTO_REDIRECT 20 1 \n");
            stringBul.append("AUTO_COOKIE 1 0 \n");
            stringBul.append("G_GET_NO_INLINED_OBJ ALL 1 \n");
            stringBul.append("G_VUSER_TRACE ALL 2 \n");
            stringBul.append("G_CONTINUE_ON_PAGE_ERROR ALL ALL 1 \n");
            stringBul.append("ENABLE_NS_MONITORS 0 \n");
            stringBul.append("MAX_DYNAMIC_HOST 20 \n");
            stringBul.append("G_DISABLE_ALL_HEADER ALL 0 \n");
            
            stringBul.append("RBU_ENABLE_AUTO_PARAM 1 \n");
            
            stringBul.append("G_RBU ALL ALL 1 0 0 1 1 \n");
            
          // Enable health monitor
           stringBul.append("HEALTH_MONITOR 1 \n");

            // Apply keywords given in the json
            try {
              // Each "keyword" entry is a keyword name and the rest of its line. getUpdatedKeyword
              // replaces the first line starting with that name unless a line already contains
              // "name value", so {"G_DEBUG":"ALL 2"} turns "G_DEBUG ALL 4 " into "G_DEBUG ALL 2".
              if (jsonObj.get("keyword") != null) {
           	   JSONObject unusedObjData = null;
           	   if(jsonObj.get("unusedkeyword") != null) {
           		   unusedObjData = (JSONObject)jsonObj.get("unusedkeyword");
           	   }
                 JSONObject objData = (JSONObject)jsonObj.get("keyword");
                 if(objData != null) {
                    Set<Map.Entry<String, Object>> js = objData.entrySet();
                    for (Map.Entry<String, Object> e : js) {
                    	stringBul = getUpdatedKeyword(e.getKey(), stringBul, e.getKey() + " " + objData.get(e.getKey()));
                    	//put value if not present
                    	if(!stringBul.toString().contains(e.getKey())) {
                    		stringBul.append(e.getKey() + " " + objData.get(e.getKey()) + " \n");
                    	}
           			}
                    
                    //remove unused keywords from the built file
                    String[] arrData = stringBul.toString().split("\n");
                    // The lines were captured after the keyword updates. Each line whose first
                    // word matches an "unusedkeyword" key has its text blanked in place, which
                    // leaves an empty line behind.
                    if(unusedObjData != null) {
                    	Set<Map.Entry<String, Object>> unJs = unusedObjData.entrySet();
                    	for(Map.Entry<String, Object> nJs : unJs) {
                    		for (String str: arrData) {
                  		  if(str.split(" ")[0].equals(nJs.getKey())) {
                  			  // A line that no longer exists as a whole line gives -1, and that
                  			  // case is skipped.
                  			  int getIndex = indexOfLine(stringBul, str);
                  			  if(getIndex >= 0) stringBul.replace(getIndex, getIndex + str.length(), "");
                  		  }
        					}
                    	}
                    }
                    
                    
                 }
              }
           } catch (Exception e) {
              // A failure here is only logged; the file is still written with whatever was built
              // before it.
              Log.stackTraceLog("RBUScriptByJsonUtils", "createTestScenarioData", "", "", "Exception:", e);
           }
            
            
            fileWriter.write(stringBul.toString());
            fileWriter.close();

			// prepare script name
			String sname = "";
			// The script name comes from the first scriptTestDetails entry, or from the top-level
			// scriptName; an empty array leaves it as "".
			if (jsonObj.get("scriptTestDetails") != null) {
                JSONArray arr = (JSONArray) jsonObj.get("scriptTestDetails");
                if (arr.size() > 0) {
                    JSONObject obj = (JSONObject) arr.get(0);
                   sname = obj.get("scriptName").toString().trim();
                }
             } else {
					sname = jsonObj.get("scriptName").toString().trim();
			 }

			String userName = jsonObj.get("userName").toString().trim();
			String profName = userName;
            // This is the same fixed account to admin-profile mapping used for script creation.
            if (userName.equals("dorrerio")) {
                profName = "admin";
            }
			String profileName = profName + "/" + TestAssetUtility.getActiveWorkProfile(userName);
			String cmdName = "nsi_create_test_scen";
			String params = "-s " + profileName + "/" + jsonObj.get("projectName").toString().trim() + "/"
					+ jsonObj.get("subProjectName").toString().trim() + "/" + sname + " -u "
					+ jsonObj.get("userName").toString().trim() + " -n " + jsonObj.get("numUser").toString();

			CmdExec cmdExec = new CmdExec();
			Vector cmdOut = cmdExec.getResultByCommand(cmdName, params, 1, "dorrerio", "dorrerio");

			if (cmdOut.size() > 0) 
			{
				System.out.println(cmdOut.get(0).toString() + ", " + cmdOut.size());
			}
			
			if (cmdOut != null && cmdOut.size() > 0) 
			{
				// A first line containing "error" in any case means creation failed; otherwise
				// that line is taken as the scenario name and passed with -n to the start command.
				if (!cmdOut.get(0).toString().toLowerCase().contains("error")) 
				{
					try 
					{
						//Start the Test_script type of testrun
						String command = "-n" + " " + cmdOut.get(0).toString() + " " + "-S" + " " + "test_script" + " " + "-u" + " "
								+ jsonObj.get("userName").toString().trim() + " " + "-W" + " "+ profileName;
						String cmd = "nsu_start_test";

						// If this call throws, cmdOut still holds the creation output, and the
						// checks below are applied to it.
						cmdOut = cmdExec.getResultByCommand(cmd, command, 1, "dorrerio", "dorrerio");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (cmdOut != null && cmdOut.size() > 0) 
					{
						// Success needs the success text in the first line and exactly two lines,
						// where the second is the run number. For example, a second line "1234"
						// gives queryParam "testRun=1234".
						if(cmdOut.get(0).toString().toLowerCase().contains("netstorm started successfully") && cmdOut.size() == 2)
						{
							long startTime = System.currentTimeMillis();
							ExecutionDateTime.convertDateTimeStampToFormattedString(startTime, "MM/dd/yyyy HH:mm:ss", TimeZone.getDefault());

							String testRun = "testRun=" + cmdOut.get(1).toString().trim();

							results.put("status","success");
							results.put("queryParam",testRun);
						}
						else if (cmdOut != null && cmdOut.size() > 0)
						{
							// Any other output is joined with newlines and returned whole in
							// errorStr.
							String cmdOutStr = "";
							for(int i = 0; i < cmdOut.size(); i++ )
							{
								cmdOutStr = cmdOutStr + cmdOut.get(i) + "\n" ;
							}
							results.put("status","fail");
							results.put("errorStr",cmdOutStr);
						}
						else
						{
							results.put("status","fail");
							results.put("errorStr","Error in starting Test.");
						}
					}
				}
				else
				{
					results.put("status","fail");
					results.put("errorStr",cmdOut.get(0).toString());
				}
			} 
			else 
			{
				results.put("status","fail");
				results.put("errorStr","Error in create Test scenario.");
			}

		}catch (Exception e) {
			e.printStackTrace();
			results.put("status","fail");
			results.put("errorStr","Exception in creating test scenario and running test.");
		}
		return results;
	}
	
	/**
	 * Keeps a shared .tag JSON file under the scripts folder that maps each tag name to an array
	 * of "project|subProject|script" entries. For an existing tag the entry is added if absent, so
	 * "login":["P|S|a"] becomes ["P|S|a","P|S|b"] for script b. A new tag gets a one-entry array.
	 * The whole object is then rewritten, and with no tags nothing is touched.
	 */
	private void createAndUpdateTagFile(String project, String subProject, String scriptName, JSONObjectTest jsonObj) {
		try
		{

			JSONArray tagListArr = jsonObj.getTagListArr();
			JSONObject tagFileJsonObj = null;
			
			
			if(tagListArr == null) return;//if no tag, then do not create tag file
			
			String tagFilePath = Config.getWorkPath() + "/scripts/.tag";
			File f = new File(tagFilePath);
			
			if(f.exists())
			{
				FileReader file = new FileReader(f);
				// The file's top-level value must be a JSON object; anything else throws, the
				// exception is caught, and the file is left unchanged.
				tagFileJsonObj = (JSONObject) new JSONParser().parse(file); //read content from tag file
				
				//Update data in JSOJObject
				for(int i = 0; i < tagListArr.size(); i++)
				{
					String tagName = (String) tagListArr.get(i);
					JSONArray tagNameArr = (JSONArray) tagFileJsonObj.get(tagName); //check if shc tag is Present in the file
					if(tagNameArr != null) // tag is present in the file
					{
						int ind = tagNameArr.indexOf(project + "|" + subProject + "|" + scriptName);
						if(ind == -1) // script did not mapped before 
						{
							tagNameArr.add(project + "|" + subProject + "|" + scriptName);
						}
						
					}else // tag is not present, then add this project pr/subpro/script to the shc tag
					{
						tagNameArr = new JSONArray();
						tagNameArr.add(project + "|" + subProject + "|" + scriptName);
						tagFileJsonObj.put(tagName, tagNameArr);
					}
					
				}
			}else//File doesn't exit, then create
			{
				tagFileJsonObj = new JSONObject();
				for(int i = 0; i < tagListArr.size(); i++)
				{
					JSONArray tagNameArr = new JSONArray();
					tagNameArr.add(project + "|" + subProject + "|" + scriptName);
					
					tagFileJsonObj.put((String) tagListArr.get(i), tagNameArr);
				}
			}
			
			// The full JSON is written with append off, so this replaces the previous file
			// content.
			this.modifyScriptType(tagFilePath, tagFileJsonObj.toJSONString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    /**
     * Lists running test runs, skips the first row, splits every other row on '|' and compares its
     * third field exactly with TR. It returns false when nothing matches, when the output is null,
     * or when a short row or a null TR throws.
     */
    public boolean isNsTrRunning(String TR) {
        Log.debugLog("RBUScriptByJsonUtils", "isNsTrRunning", "", "", "Method start, runningTr:" + TR);
        Vector vecCmdOutOb = null;
        try {
            CmdExec cmdExec = new CmdExec();
            vecCmdOutOb = cmdExec.getResultByCommand("nsu_show_test_logs", " -r -l -R", 0, "dorrerio", "dorrerio");
            Log.debugLog("RBUScriptByJsonUtils", "isNsTrRunning", "", "", "vecCmdOutOb size:" + vecCmdOutOb.size());
            if (vecCmdOutOb.size() > 1) {
                for (int i = 1; i < vecCmdOutOb.size(); i++) {
                  String[] arrTR = vecCmdOutOb.get(i).toString().split("\\|");
                  if (TR.equals(arrTR[2])) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.stackTraceLog("RBUScriptByJsonUtils", "isNsTrRunning", "", "", "Exception:", e);
        }
        return false;
    }

    /**
     * Counts running test runs as the number of output rows minus the first row. A null result
     * gives 0, and an empty vector gives -1.
     */
    public int getNsTrRunningCount() {
        int count = 0;
        Vector vecCmdOutOb = null;
        try {
            CmdExec cmdExec = new CmdExec();
            vecCmdOutOb = cmdExec.getResultByCommand("nsu_show_test_logs", " -r -l -R", 0, "dorrerio", "dorrerio");
            if (vecCmdOutOb == null)
                return count;
            count = vecCmdOutOb.size() - 1;

        } catch (Exception e) {
            Log.stackTraceLog("RBUScriptByJsonUtils", "getNsTrRunningCount", "", "", "Exception:", e);
        }
        return count;
    }
    
    /**
     * Scans the lines in order and mutates the builder in place. If a line containing mapDetail is
     * reached first, nothing changes. Otherwise the first line whose first word equals keywordName
     * is replaced whole by mapDetail, which also drops any trailing space. A matching line that
     * appears after the keyword line does not prevent the replacement.
     */
    private StringBuilder getUpdatedKeyword(String keywordName, StringBuilder stringBul, String mapDetail) {
    	try {
    		 String[] nsArr = stringBul.toString().split("\n");
        	for(String line : nsArr) {
        		if(line.contains(mapDetail)) {
        			return stringBul;
        		}else if(line.split(" ")[0].equals(keywordName)) {
        			//replace line
    			  int getIndex = indexOfLine(stringBul, line);
    			  stringBul.replace(getIndex, getIndex + line.length(), mapDetail);
    			  break;
        		}
        	}
		} catch (Exception e) {
			Log.stackTraceLog("RBUScriptByJsonUtils", "getChangedKeyword", "", "", "Exception:", e);
		}
		return stringBul;
	}

    /**
     * Padding both sides with "\n" lets the first and last lines match as whole lines. The extra
     * leading "\n" offsets the pattern's own "\n", so the result is the line's start in sb. For
     * example, in "A 1\nB 2", "B 2" gives 4. A text that is not a whole line gives -1.
     */
    private int indexOfLine(StringBuilder sb, String line) {
        String s = "\n" + sb.toString() + "\n";
        return s.indexOf("\n" + line + "\n");
    }

}
