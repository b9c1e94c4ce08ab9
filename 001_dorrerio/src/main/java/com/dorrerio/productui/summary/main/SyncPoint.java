package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;

import java.io.File;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.rptUtilsBean;

public class SyncPoint {

	static String className = "SyncPoint";


	/**
	 * Builds one JSON object per data row of the run's sync point summary report; any exception
	 * ends the loop and returns the rows added so far.
	 */
	public String getSyncGroupInfo(String testrunNumber) {
		JSONArray 	jsonarray = new JSONArray();
		
		try {
			ProductLogger.log(0, className, "getSyncGroupInfo", "rest call for getting all groups for the sync points");
			String reportpath = Config.getWorkPath() + "/webapps/logs/TR" + testrunNumber+"/ready_reports/sync_point_summary.report";
			
			File fileObj = new File(reportpath);
			
			if(!fileObj.exists()) {
				ProductLogger.log(0, className, "getSyncGroupInfo", "sync_point_summary.report file not exists");
			}
			Vector vecCmdOut = rptUtilsBean.readFileInVector(reportpath);
			if(vecCmdOut ==null || vecCmdOut.size()==0) {
				ProductLogger.log(0, className, "getSyncGroupInfo", "no data available in sync_point_summary.report");
			}	
			
			// Starts at 1 and stops before the last line, so the first and last report lines are
			// never turned into rows; each row must split into at least 11 "|" fields.
			for(int i=1; i< vecCmdOut.size()-1; i++) {
				
				String items[] = rptUtilsBean.split((String) vecCmdOut.get(i), "|");
				JSONObject jsonobject =  new JSONObject();
				jsonobject.put("Group", items[0]);
				jsonobject.put("Type", items[1]);
				jsonobject.put("Name", items[2]);
				jsonobject.put("Active", items[3]);
				jsonobject.put("VUsers", items[4]);
				jsonobject.put("Target", items[5]);
				jsonobject.put("Current", items[6]);
				jsonobject.put("count", items[7]);
				jsonobject.put("time", items[8]);
				jsonobject.put("reason", items[9]);
				jsonobject.put("Screipts", items[10]);
				jsonarray.add(jsonobject);
			}		
			
		}catch(Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getSyncGroupInfo", "Error in getting a syncpoint groups", e);
		}
		
		return jsonarray.toString();
	}
	
	
	public static void main(String[] args) {
		String message = "sync point in processing phase";
		
		ProductLogger.log(0, className, "message", message);

		
	}
	
	public String getOnchangeData(String scriptname, String name) {
		JSONArray 	jsonarray = new JSONArray();
		try {
			String binName = "nsu_script_tool";
			String arg = " -o ShowScriptComponentsFromUsedFlow";
			String arr[]= rptUtilsBean.split(scriptname, ",");
			for(int i=0;i<arr.length;i++) {
				// Each script is prepended, so the order reverses: "a,b" gives -s "b" -s "a" -o
				// ShowScriptComponentsFromUsedFlow.
				arg = " -s " + rptUtilsBean.quote(arr[i].trim()) + arg;
			}		
			CmdExec ce = new CmdExec();
			Vector vecCmdOut = ce.getResultByCommand(binName, arg, 0, "", "root");

			for (int i = 0; i < vecCmdOut.size(); i++) {
				JSONObject jsonobject = new JSONObject();
				String items[] = rptUtilsBean.split((String) vecCmdOut.get(i), "|");
              
              
              // Keeps rows whose trimmed third field is a suffix of name; the fourth field becomes
              // both label and value.
              if(name.endsWith(items[2].trim())) {
				
				jsonobject.put("label", items[3]);
				jsonobject.put("value", items[3]);
				jsonarray.add(jsonobject);}
            
			}
             
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "getSyncGroupInfo", "Error in getting a syncpoint groups",
					e);
		}

		return jsonarray.toJSONString();
}
	
	
	




}
