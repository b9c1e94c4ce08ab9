/*
 * Lists controller names by running nsu_show_all_netstorm as root through CmdExec. For each output
 * line after the first, it keeps the text before the first pipe.
 */
package com.dorrerio.timeslots.model;

import java.util.ArrayList;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;

public class ControllerInfo {

	private static String className = "ControllerInfo";
	public ControllerInfo(){
	}
	
	public ArrayList<String> getControllerList(String hostName){
		Log.debugLogAlways(className, "getControllerList", "", "", "method is called");
		ArrayList<String> controllerList = new ArrayList<String>();
		try{
			Vector<String> v_cont_list = new Vector<String>();
			v_cont_list = (new CmdExec()).getResultByCommand("nsu_show_all_netstorm", "", 0, null, "root");
			// Starting at index 1 skips the first output line; a line "ctrl1 | x" yields "ctrl1".
			for(int i =1 ; i< v_cont_list.size(); i++){
				controllerList.add(v_cont_list.get(i).split("\\|")[0].trim());
			}
			
		}catch(Exception e){
			// On any failure, the fixed name "work" is appended after whatever names were already
			// collected.
			controllerList.add("work");
			Log.stackTraceLog(className, "", "", "", "Exception in getting controller Info", e);
		}
		return controllerList;
	}
}
