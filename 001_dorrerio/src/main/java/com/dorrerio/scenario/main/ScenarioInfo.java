/*
 * Runs one of four external listing commands through CmdExec, splits the output with
 * rptUtilsBean.getRecFlds, and turns each permitted record into a map keyed by column name. Each
 * public method builds its own command and result list, so calls share no state. Records are
 * filtered by a two-level permission map: project name to a map of subproject name to an integer
 * permission. An "All"/"All" entry serves projects that have no key of their own. The looked-up
 * integer replaces the Permission column as a string.
 */
package com.dorrerio.scenario.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class ScenarioInfo{

  /**
   * 
   * @param permissionList
   * 
   * return the list of scripts allowed by the given permission map
   */
  public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> permissionList, boolean inJason)
  {
    // Delegates with the work profile "dorrerio", which the overload turns into "admin" when it
    // builds the -w argument.
    return getScriptList(permissionList, inJason, "dorrerio");
  }

  /**
   * 
   * @param permissionList
   * 
   * return the list of scripts allowed by the given permission map
   */
  public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> permissionList, boolean inJason, String workProfile)
  {
    ArrayList<HashMap<String, String>> scriptListHash = new ArrayList<HashMap<String, String>>();
    try
    { if (permissionList.size() == 0) return scriptListHash;
      String cmd = "nsu_show_scripts";
      // Example: workProfile "qa" gives " -w qa/" followed by
      // TestAssetUtility.getActiveWorkProfile("qa"). Only "dorrerio" is swapped for "admin" before
      // the slash.
      String msg = " -w " + (workProfile.equals("dorrerio")?"admin":workProfile) +  "/"+ TestAssetUtility.getActiveWorkProfile(workProfile);
      // converting output in the jason
      if(inJason)
        msg += " -j"; 
      CmdExec cmdExecObj = new CmdExec();
      Vector outputVector = new Vector();
      // The command's output lines are collected in outputVector. A false result returns the still
      // empty list.
      boolean ret = cmdExecObj.getResultByCommand(outputVector, cmd, msg, 0, "dorrerio", null);
      String[][] recFlds = null;
      if(ret == false)
      {
        return scriptListHash;
      }else 
      {
        // Requests columns 0 to 7 of each record, which line up by position with the names in
        // fields.
        recFlds = rptUtilsBean.getRecFlds(outputVector, "", "0|1|2|3|4|5|6|7", "-"); 
      }
     
      String[] fields = {"workprofile", "project", "subproject",  "script", "owner", "groupName", "Permission", "modificationTime"};
      int owner = 4;
      HashMap myhashJason = new HashMap();
      // Starts at 1 because the first record is the header row.
      for (int i=1; i<recFlds.length; i++)
      {
        int permissionValue;
        String projectName = recFlds[i][1];
        String subject = recFlds[i][2];
        //check the permission 
        if(permissionList.get(projectName) == null)
        {
          // A project missing from the map falls back to the "All" entry, and without that entry
          // the record is dropped. Example: map {"All":{"All":7}} and a record for project default
          // give permission 7.
          if(permissionList.get("All") == null)continue;
          permissionValue = permissionList.get("All").get("All");
        }
        else
        {
          HashMap subMap = permissionList.get(projectName);
          // When the project has its own entry, "All" is not consulted, so a subproject absent
          // from that entry skips the record.
          if(subMap.get(subject) == null)continue;
          permissionValue = (Integer)subMap.get(subject);
        }
        HashMap myhash = new HashMap();
        // Copies columns by position. A record with more than eight columns overruns fields and
        // throws into the outer catch.
        for (int j = 0; j < recFlds[i].length; j++)
        { myhash.put(fields[j], recFlds[i][j]);}
        // Overwrites the Permission column from the output with the map's integer, so 7 becomes
        // "7".
        myhash.put("Permission", String.valueOf(permissionValue));
        scriptListHash.add(myhash);
      }
      return scriptListHash;
    }
    catch(Exception e)
    {
    }
    // Any exception ends the scan and returns the maps added so far, which may be a partial list.
    return scriptListHash;
  }  


  /**
   * @param permissionList
   * 
   * returns the list of scenarios allowed by the given permission map,
   * followed by an entry holding the record totals
   */
  public ArrayList<HashMap<String, String>> getScenarioList(String filterCraiteria, HashMap<String, HashMap<String, Integer>> permissionList, String workProfile)
  {
    ArrayList<HashMap<String, String>> scenarioListHash = new ArrayList<HashMap<String, String>>();
    try
    {  if (permissionList.size() == 0) return scenarioListHash;
      String cmd = "nsu_show_scenarios";
      CmdExec cmdExecObj = new CmdExec();
      Vector outputVector = new Vector();
      // filterCraiteria is passed unchanged as the full argument string, and no -w argument is
      // built here.
      boolean ret = cmdExecObj.getResultByCommand(outputVector, cmd, filterCraiteria, 0, "dorrerio", null);
      String msg="";
      String[][] recFlds = null;
      // The size is read before the success check. On success the last output line is the totals
      // message, and it is removed before parsing. An empty output makes vecSize-1 equal -1, which
      // throws and returns the empty list.
      int vecSize = outputVector.size();
      if(ret == false)
      {
        return scenarioListHash;
      }else
      { msg = outputVector.get(vecSize-1).toString();
        outputVector.removeElementAt(vecSize-1);
        recFlds = rptUtilsBean.getRecFlds(outputVector, "", "0|1|2|3|4|5|6|7|8", "-");
      }


      String[] fields = {"workprofile", "project", "subproject",  "scenario", "owner", "groupName", "Permission", "modificationTime","scenType"};
      int owner = 4;
      int i; HashMap myhashJason = new HashMap();
      for (i=1; i<recFlds.length; i++)
      {
        int permissionValue;
        String projectName = recFlds[i][1];
        String subject = recFlds[i][2];
        //check the permission 
        if(permissionList.get(projectName) == null)
        {
          if(permissionList.get("All") == null)continue;
          permissionValue = permissionList.get("All").get("All");
        }
        else
        {
          HashMap subMap = permissionList.get(projectName);
          if(subMap.get(subject) == null)continue;
          permissionValue = (Integer)subMap.get(subject);
        }

        HashMap myhash = new HashMap();
        for (int j = 0; j < recFlds[i].length; j++)
        {
          myhash.put(fields[j], recFlds[i][j]);
        }
        myhash.put("Permission", String.valueOf(permissionValue));
        scenarioListHash.add(myhash);
      }
      HashMap totalMap = new HashMap();
      try
      {
        int filteredRecords=0,totRecords =0;
        // Example: msg "Total Filtered Records = 12, Total Records = 40" gives 12 from between the
        // first "= " and the comma, and 40 from after the last "= ".
        filteredRecords = Integer.parseInt(msg.substring(msg.indexOf("= ")+ 2,msg.indexOf(",")));
        totRecords = Integer.parseInt(msg.substring(msg.lastIndexOf("= ")+ 2));
        // A filtered count above the total is clamped: 50 against 40 rewrites msg with both counts
        // as 40.
        if(filteredRecords > totRecords)
          msg="Total Filtered Records = " + totRecords + ", Total Records = " + totRecords;

      }catch(Exception e)
      {
        // A message that does not parse is logged and kept unchanged for the totals entry.
        Log.errorLog("class", "getRecFlds", "","","Exception in for loop - " + e);
      }

      // The totals map ends the list whenever the scan finishes without an exception, so callers
      // must stop before it when reading scenarios.
      totalMap.put("totRecords", msg);
      scenarioListHash.add(totalMap);
      return scenarioListHash;
    }
    catch(Exception e)

    {

    }
    return scenarioListHash;

  }

  /**
   * 
   * @param permissionList
   * filter the list of project and subject
   */
  public ArrayList<HashMap<String, String>> getFilteredProjSubjList(HashMap<String, HashMap<String, Integer>> permissionList, String workProfile)
  {
    ArrayList<HashMap<String, String>> scriptListHash = new ArrayList<HashMap<String, String>>();
    // This method has no try/catch, so failures from the command call or from parsing reach the
    // caller.
    if (permissionList == null || permissionList.size() == 0) return scriptListHash;

    String cmd = "nsu_show_projects";
    String msg = null;
    if (workProfile.trim().equals("dorrerio"))
      msg = " -w " +"admin" + "/" + TestAssetUtility.getActiveWorkProfile(workProfile);
    else
      msg = " -w " + workProfile + "/" + TestAssetUtility.getActiveWorkProfile(workProfile);

    CmdExec cmdExecObj = new CmdExec();
    HashMap myhashJason = new HashMap();


    Vector outputVector = new Vector();

    boolean ret = cmdExecObj.getResultByCommand(outputVector, cmd, msg, 0, "dorrerio", null);

    String[][] recFlds = null;
    if(ret == false)
    {
      return scriptListHash;
    }else
    {
      // Requests four columns. Project and subproject come from columns 2 and 3, not 1 and 2 as in
      // the other methods.
      recFlds = rptUtilsBean.getRecFlds(outputVector, "", "0|1|2|3", "-");
    }

    String[] fields = {"project", "subproject"};

    String owner = "4";

    for (int i=1; i<recFlds.length; i++)
    {
      HashMap myhash = new HashMap();
      String permissionValue = "";

      String projectName = recFlds[i][2];
      String subject = recFlds[i][3];
      //check the permission 
      if(permissionList.get(projectName) == null)
      {
        if(permissionList.get("All") == null)continue;
        // Concatenation turns the Integer into a string, so 5 becomes "5". The "All" fallback
        // rules match getScriptList.
        permissionValue = permissionList.get("All").get("All") + "";
      }
      else
      {
        HashMap subMap = permissionList.get(projectName);
        if(subMap.get(subject) == null)continue;
        System.out.println(subMap.get(subject));

        permissionValue = subMap.get(subject) + "";
        System.out.println("Permission ==>  " + permissionValue);
      }    

      myhash.put("project", projectName);
      myhash.put("subproject", subject);
      myhash.put("Permission", String.valueOf(permissionValue));
      // Each entry holds only project, subproject and Permission, and a pair repeated in the
      // output is added each time.
      scriptListHash.add(myhash);
    }
    return scriptListHash;
  }


  /**
   * @param permissionList
   * 
   * returns the list of scenario profiles allowed by the given permission map
   */
  public ArrayList<HashMap<String, String>> getScenarioProfileList(HashMap<String, HashMap<String, Integer>> permissionList, String workProfile)
  {
    ArrayList<HashMap<String, String>> scripListHash = new ArrayList<HashMap<String, String>>();
    try
    {
      // Follows getScriptList's flow for scenario profiles, without the JSON option.
      if (permissionList.size() == 0) return scripListHash;
      String cmd = "nsu_show_scenarios_profile";
      String msg = null;
      if (workProfile.trim().equals("dorrerio"))
        msg = " -w " +"admin" + "/" + TestAssetUtility.getActiveWorkProfile(workProfile);
      else
        msg = " -w " + workProfile + "/" + TestAssetUtility.getActiveWorkProfile(workProfile);
      CmdExec cmdExecObj = new CmdExec();
      Vector outputVector = new Vector();
      boolean ret = cmdExecObj.getResultByCommand(outputVector, cmd, msg, 0, "dorrerio", null);


      String[][] recFlds = null;
      if(ret == false)
      {
        return scripListHash;
      }else
        recFlds = rptUtilsBean.getRecFlds(outputVector, "", "0|1|2|3|4|5|6|7", "-");


      String[] fields = {"workprofile", "project", "subproject",  "scenario", "owner", "groupName", "Permission", "modificationTime"};
      int owner = 4;
      int i; HashMap myhashJason = new HashMap();
      for (i=1; i<recFlds.length; i++)
      {
        int permissionValue;
        String projectName = recFlds[i][1];
        String subject = recFlds[i][2];
        //check the permission 
        if(permissionList.get(projectName) == null)
        {
          if(permissionList.get("All") == null)continue;
          permissionValue = permissionList.get("All").get("All");
        }
        else
        {
          HashMap subMap = permissionList.get(projectName);
          if(subMap.get(subject) == null)continue;
          permissionValue = (Integer)subMap.get(subject);
        }

        HashMap myhash = new HashMap();
        for (int j = 0; j < recFlds[i].length; j++)
        {
          myhash.put(fields[j], recFlds[i][j]);
        }
        myhash.put("Permission", String.valueOf(permissionValue));
        scripListHash.add(myhash);
      }
      return scripListHash;
    }
    catch(Exception e)

    {

    }
    return scripListHash;
  }  
  public static void main(String []args)
  {
  }

}
