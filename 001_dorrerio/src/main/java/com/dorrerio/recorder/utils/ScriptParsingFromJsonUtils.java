/*
 * Validates a request to create a script from JSON, then inserts the generated text into the new
 * script's flow file. checkUserCredentials must run first. It fills the project, subproject,
 * script name, profile and workspace fields and SCriptDirPath, which the other public methods use
 * to build their paths. parseJsonObjectForFlow produces the text that addBufferToFlow inserts, and
 * changeScriptOwner works on the same script directory.
 */
package com.dorrerio.recorder.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.acl.main.ACLPrivileges;
import pac1.Bean.rptUtilsBean;

public class ScriptParsingFromJsonUtils {
	
	String className = "ScriptParsingFromJsonUtils";
	
	String projectName =  "";
	String subProjectName = "";
	String scriptName = "";
	String scriptType = "";
	/**
	 * Holds the request's "workspace" value; the workspace field is the fixed directory name under
	 * the work path.
	 */
	String workprofile = "";
	String profile= "";
	String workspace= "workspace";
	String scritps = "scripts";
	/**
	 * Assigned only after the path passes isInsideWorkspace.
	 */
	String SCriptDirPath = "";
	
	
	/**
	 * Returns an empty map on success. Otherwise the map holds Status=Fail and an ErrorMsg from
	 * the first failed check, in this order: path containment, script name format, project
	 * directory existence, script already present, then permission or script creation. An
	 * exception, such as a missing key in either JSON object, is logged and also returns an empty
	 * map.
	 */
	public HashMap<String,String> checkUserCredentials(JSONObject userObj, JSONObject scriptInfoObj, String grpPermFilePath, String grpPermLogFile, String grpPermFileHashKey) {
		Log.debugLog(className, "checkUserCredentials", "", "", "Method Called.");
		HashMap<String,String> responseMap = new HashMap<String,String>();

		try {
			String userName = userObj.get("userName").toString();
			projectName = scriptInfoObj.get("projectName").toString(); 
			subProjectName = scriptInfoObj.get("subProjectName").toString();
			scriptName = scriptInfoObj.get("scriptName").toString();
			profile = scriptInfoObj.get("profile").toString();
			workprofile = scriptInfoObj.get("workspace").toString();
				
			String dirPath = Config.getWorkPath()+"/"+workspace+"/"+workprofile+"/"+profile+"/dorrerio"+"/"+projectName+"/"+subProjectName;
			// Runs before SCriptDirPath is set, so a path that normalizes outside the workspace
			// never reaches the file checks or script creation.
			if(!isInsideWorkspace(dirPath)) {
				responseMap.put("Status", "Fail");
				responseMap.put("ErrorMsg", "Please enter valid project, subproject, profile and workspace.");
				return responseMap;
			}
			SCriptDirPath = dirPath;
			
			if(!checkScriptName(scriptName)) {
				responseMap.put("Status", "Fail");
				responseMap.put("ErrorMsg", "Please enter valid script name. Script Name is of maximum 64 characters. First character must be Alpha. Other characters are Alpha, Numeric or Underscore");
				return responseMap;
			}
			ACLPrivileges aclprivilegesObj = new ACLPrivileges(grpPermFileHashKey, grpPermLogFile, grpPermFilePath);
		    HashMap  responseProjectMap = aclprivilegesObj.getUserPermissionMap("ProductUI", "Scripts", userName);

			String scriptDirPath = SCriptDirPath;
			if(!rptUtilsBean.isFileExist(scriptDirPath)) {
				responseMap.put("Status", "Fail");
				responseMap.put("ErrorMsg", projectName+"/"+subProjectName+ " is not availabe.");
				return responseMap;
			}
			
			if(rptUtilsBean.isFileExist(scriptDirPath+"/"+scritps+"/"+scriptName)) {
				responseMap.put("Status", "Fail");
				responseMap.put("ErrorMsg", scriptName+" already exists in "+ projectName +"/"+ subProjectName+".");
				return responseMap;
			}
			

			if(isUserHavePermission(responseProjectMap)) {

				StringBuffer scriptBuffer = new StringBuffer();
				ScriptFlowUtils SFUObj = new ScriptFlowUtils(workprofile+"/"+profile, projectName, subProjectName, scriptName, scriptBuffer);	
				// scriptType is read only on this branch, so it stays empty unless permission was
				// granted; addBufferToFlow uses it as the flow file extension.
				scriptType = scriptInfoObj.get("scriptType").toString();
				SFUObj.setUserName(userName);
				if(!SFUObj.createScript(projectName, subProjectName, scriptName, "flow", scriptType)) {
					responseMap.put("Status", "Fail");
					responseMap.put("ErrorMsg", "Unable to create Script.");
				}
			}
			else {
				responseMap.put("Status", "Fail");
				responseMap.put("ErrorMsg",userName+" does not have write permission for - "+projectName+"/"+ subProjectName);
			}


			return responseMap;
		}catch(Exception e) {
			Log.errorLog(className, "checkUserCredentials","", "", " Exception -"+e);
		}
		return new HashMap<String,String>();
		
	}
	
	/**
	 * An "All|All" entry takes precedence over the project|subproject key, and with neither the
	 * right stays 0. Only a value above 4 grants access: 5 passes and 4 fails. An empty map or any
	 * exception returns false.
	 */
	private boolean isUserHavePermission(HashMap  responseMap) {	
		Log.debugLog(className, "isUserHavePermission", "", "", "Method Called.");
		try{			
			int projectLevelRight = 0;
			HashMap  permissionProjsubprotMap = rptUtilsBean.projectSubProjPermissionMap( (HashMap )( (HashMap )responseMap).get("data"));

		if(permissionProjsubprotMap.size() <= 0)
			return false;	

		if(permissionProjsubprotMap.containsKey("All|All")) {
			projectLevelRight = (int)permissionProjsubprotMap.get("All|All");
		} 		
	    else if(permissionProjsubprotMap.containsKey(projectName+"|"+subProjectName)) {
			projectLevelRight = (int)permissionProjsubprotMap.get(projectName+"|"+subProjectName);
		}
		if(projectLevelRight > 4)
			return true;
		else
		   return false;
		}catch(Exception e) {
			Log.errorLog(className, "isUserHavePermission","", "", " Exception -"+e);
		}
		return false;
	}
	
	
	/**
	 * Both paths are made absolute and normalized, so ".." segments resolve before the comparison.
	 * For example, a workspace value of "../.." resolves above the work path and fails. The
	 * directory must lie strictly below the root, so the root itself is rejected.
	 */
	private boolean isInsideWorkspace(String dirPath) {
		java.nio.file.Path root = new File(Config.getWorkPath()+"/"+workspace).toPath().toAbsolutePath().normalize();
		java.nio.file.Path dir = new File(dirPath).toPath().toAbsolutePath().normalize();
		return dir.startsWith(root) && !dir.equals(root);
	}
	
	/**
	 * Accepts a letter followed by up to 63 letters, digits or underscores, for 1 to 64 characters
	 * in total.
	 */
	private boolean checkScriptName(String scriptName) {
		Pattern  pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,63}$");
        
        Matcher matcher = pattern.matcher(scriptName);

        return matcher.matches();
	}
	
	/**
	 * Reads flow.<type> line by line, appending " \n" to each line, and inserts the generated text
	 * after every line that is just "{" once trimmed. The file is then rewritten. With no such
	 * line, nothing is inserted but Success is still returned. Any I/O error returns Fail.
	 */
	public HashMap<String, String> addBufferToFlow(StringBuffer scriptBuffer) {
		Log.debugLog(className, "addBufferToFlow", "", "", "Method Called.");
		String flowFilePath = SCriptDirPath+"/"+scritps+"/"+scriptName+"/flow."+scriptType.toLowerCase();
		StringBuffer oldscriptBuffer = new StringBuffer();
		HashMap<String, String>  responseMap = new HashMap<String, String>();
		try {
				BufferedReader br = new BufferedReader(new FileReader(new File(flowFilePath)));

				String line = br.readLine();
				while(line != null) {
					oldscriptBuffer.append(line + " \n");
					if(line.trim().equals("{")) {
						oldscriptBuffer.append(scriptBuffer);
					}
					line = br.readLine();
				}
				
				br.close();
				BufferedWriter writeFile = new BufferedWriter(new FileWriter(new File(flowFilePath)));
				
				writeFile.write(oldscriptBuffer.toString());
				writeFile.flush();
				writeFile.close();
				
				responseMap.put("Status", "Success");
				responseMap.put("Message", "Script is created successfully.");
		}catch(Exception e) {
			Log.errorLog(className, "addBufferToFlow","", "", " Exception -"+e);
			responseMap.put("Status", "Fail");
			responseMap.put("ErrorMsg", "Exception in pasring json.");
		}
		return responseMap;
	}
	
	
	/**
	 * A new ScriptParsingFromJson for each call means its url_info records start empty.
	 */
	public StringBuffer parseJsonObjectForFlow(JSONArray jsonArray) {
		Log.debugLog(className, "parseJsonObject", "", "", "Method Called.");
		String scritpPath = SCriptDirPath+"/"+scritps+"/"+scriptName;
		ScriptParsingFromJson scriptParsingFromJsonObj = new ScriptParsingFromJson();
		
		return scriptParsingFromJsonObj.createScriptFromJson(jsonArray, scritpPath);
	}


	public void changeScriptOwner() {
		Log.debugLog(className, "changeScriptOwner", "", "", "Method Called.");
		try {
		String scriptPath = SCriptDirPath+"/"+scritps+"/"+scriptName;
		// The fixed user and group arguments are passed for the whole script directory; any
		// exception is only logged.
		rptUtilsBean.ChangeOwnerOfFile(scriptPath, "dorrerio", "dorrerio");
		}catch(Exception e) {
			Log.errorLog(className, "changeScriptOwner","", "", " Exception -"+e);
		}
	}
}
