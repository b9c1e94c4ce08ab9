/*
 * Builds nested maps from project name to sub-project name to a list of scenario names. It gathers
 * the records by running external listing commands through CmdExec and parsing their text output.
 * One path groups the fields of each test-log line. The other lists the projects and scenarios of
 * a user's active work profile and joins them on project and sub-project.
 * filterProjectAndSubProject then keeps only the entries named in a privilege map, and each
 * builder returns null when its command or parsing throws outside the per-line handling.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class ProjectSubProjectScenarioData {
  private static final String className = "ProjectSubProjectScenarioData";

  // with project sub privileges and scenario
  public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjScenarioMap() {
    // Uses the "dorrerio" user, which the overload below maps to the "admin" owner in the
    // work-profile option.
    return getProjectSubProjScenarioMap("dorrerio");
  }

  // with project sub privileges and scenario
  public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjScenarioMapFrmTestLogs(
      String projectName) {
    HashMap<String, HashMap<String, ArrayList<String>>> projectSubPrivilageScenarioMap =
        null;
    Vector vec = new Vector();
    CmdExec cmdExec = new CmdExec();
    try {
      String operation = "nsu_show_test_logs";
      String option = " -lrO";

      int wait = 0;
      String userName = "dorrerio";
      String grpName = "root";
      // Runs nsu_show_test_logs with -lrO as user dorrerio in group root; each element of the
      // returned Vector is one output line.
      vec = cmdExec.getResultByCommand(operation, option, wait, userName, grpName);
      // The first line is dropped as a header; an empty result makes remove(0) throw, and the
      // outer catch turns that into a null return.
      vec.remove(0);
      projectSubPrivilageScenarioMap = new HashMap<String, HashMap<String, ArrayList<String>>>();

      for (int i = 0; i < vec.size(); i++) {

        try {
          String str = (String) vec.get(i) + "";
          // Field 0 is the project, field 1 the sub-project and field 4 the scenario. A line with
          // fewer than five fields throws inside the inner try and is skipped, so one bad line
          // does not lose the rest. Example: "P1|S1|a|b|sc1" then "P1|S1|c|d|sc2" give
          // {P1={S1=[sc1, sc2]}}.
          String record[] = rptUtilsBean.split(str, "|");

          if (projectSubPrivilageScenarioMap.get(record[0]) != null) { // already exist
            HashMap<String, ArrayList<String>> subProjSetnarioMap =
                projectSubPrivilageScenarioMap.get(record[0]);
            if (subProjSetnarioMap.get(record[1]) != null) {
              ArrayList<String> scenarioList = subProjSetnarioMap.get(record[1]);

              if (scenarioList == null)
                scenarioList = new ArrayList<String>();

              // The list is the one stored in the map, so appending updates it in place; a
              // scenario that appears on two lines is added twice.
              scenarioList.add(record[4]);
            } else {
              if (subProjSetnarioMap == null)
                subProjSetnarioMap = new HashMap<String, ArrayList<String>>();

              ArrayList<String> scenarioList = new ArrayList<String>();
              scenarioList.add(record[4]);

              subProjSetnarioMap.put(record[1], scenarioList);

              projectSubPrivilageScenarioMap.put(record[0], subProjSetnarioMap);
            }

          } else {
            HashMap<String, ArrayList<String>> subProjSetnarioMap =
                new HashMap<String, ArrayList<String>>();
            ArrayList<String> scenarioList = new ArrayList<String>();
            scenarioList.add(record[4]);
            subProjSetnarioMap.put(record[1], scenarioList);
            projectSubPrivilageScenarioMap.put(record[0], subProjSetnarioMap);

          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return projectSubPrivilageScenarioMap;
  }

  // with project sub privileges and scenario
  public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjScenarioMap(
      String userName) {
    HashMap<String, HashMap<String, ArrayList<String>>> projectSubPrivilageScenarioMap =
        null;
    Vector vec = new Vector();
    String[][] projectRecords;
    String[][] scenarioRecords;
    CmdExec cmdExec = new CmdExec();
    try {
      String operation = "nsu_show_projects";
      String option = null;

      // The option is "-w <owner>/<active profile>", where the owner is "admin" for user dorrerio
      // and the user name otherwise; a null userName throws here and the method returns null.
      option = "-w " + (userName.equals("dorrerio") ? "admin" : userName) + "/"
          + TestAssetUtility.getActiveWorkProfile(userName);
      int wait = 0;
      String userNameTmp = "netstorm";
      String grpName = "root";
      // Projects are listed as user netstorm, while scenarios below are listed as dorrerio.
      vec = cmdExec.getResultByCommand(operation, option, wait, userNameTmp, grpName);
      vec.remove(0);
      // In each project row, column 2 is read as the project name and column 3 as the sub-project
      // name.
      projectRecords = rptUtilsBean.getRecFlds(vec, "", "0|1|2|3", "-");
      ArrayList<String> projectNameList = new ArrayList<String>();
      for (int i = 0; i < projectRecords.length; i++) {
        // There is one entry per project row, so a project with several sub-projects appears here
        // several times.
        projectNameList.add(projectRecords[i][2]);
      }

      operation = "nsu_show_scenarios";
      option = null;
      option = "-w " + (userName.equals("dorrerio") ? "admin" : userName) + "/"
          + TestAssetUtility.getActiveWorkProfile(userName);
      vec = cmdExec.getResultByCommand(operation, option, wait, "dorrerio", grpName);
      vec.remove(0);
      // Scenario rows are matched on column 1 (project) and column 2 (sub-project); column 3 is
      // the scenario name.
      scenarioRecords = rptUtilsBean.getRecFlds(vec, "", "0|1|2|3|4|5|6|7|8", "-");

      projectSubPrivilageScenarioMap = new HashMap<String, HashMap<String, ArrayList<String>>>();

      // For each listed name, the sub-project map is rebuilt from all rows of that project, so a
      // repeated name rebuilds and re-puts the same content; a sub-project with no scenarios maps
      // to an empty list.
      for (int i = 0; i < projectNameList.size(); i++) {
        HashMap<String, ArrayList<String>> subPrivilageScenarioMap =
            new HashMap<String, ArrayList<String>>();
        for (int j = 0; j < projectRecords.length; j++) {
          if (projectNameList.get(i).equals(projectRecords[j][2])) {
            String projectName = projectRecords[j][2];
            ArrayList<String> scenarioNameList = new ArrayList<String>();

            for (int k = 0; k < scenarioRecords.length; k++) {
              if (scenarioRecords[k][1].equals(projectRecords[j][2]) // project
                  && scenarioRecords[k][2].equals(projectRecords[j][3])) { // subProject
                String scenarioName = scenarioRecords[k][3];
                scenarioNameList.add(scenarioName);
              }
            }
            subPrivilageScenarioMap.put(projectRecords[j][3], scenarioNameList);
            projectSubPrivilageScenarioMap.put(projectName, subPrivilageScenarioMap);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return projectSubPrivilageScenarioMap;
  }

  // Keeps only the projects and sub projects for which a privilege entry exists
  public HashMap<String, HashMap<String, ArrayList<String>>> filterProjectAndSubProject(
      HashMap<String, HashMap<String, ArrayList<String>>> projectSubPrivilageScenarioMap,
      HashMap<String, HashMap<String, Integer>> newProjSubPrivilegeMap) {

    HashMap<String, HashMap<String, ArrayList<String>>> filteredList =
        new HashMap<String, HashMap<String, ArrayList<String>>>();
    try {
      // An "All" key grants everything: the input map itself is returned, not a copy, so a later
      // change to either map shows in both.
      if (newProjSubPrivilegeMap.get("All") != null) {
        HashMap<String, Integer> privilage = newProjSubPrivilegeMap.get("All");
        if (privilage != null) {
          ProductLogger.log(ProductLogger.INFO, className, "filterProjectAndSubProject",
              "privilage is not null so adding all list of projectSubProjScenario to filteredList");
          filteredList = projectSubPrivilageScenarioMap;
        }
      } else {
        for (Map.Entry<String, HashMap<String, ArrayList<String>>> entry : projectSubPrivilageScenarioMap
            .entrySet()) {
          String projectName = entry.getKey();

          // Only the presence of keys matters, and the Integer values are never read; a project
          // with no entry is dropped.
          HashMap<String, Integer> privilage = newProjSubPrivilegeMap.get(projectName);
          HashMap<String, ArrayList<String>> modifiedSubProject =
              new HashMap<String, ArrayList<String>>();
          if (privilage == null) {
            ProductLogger.log(ProductLogger.INFO, className, "filterProjectAndSubProject",
                "privilage is null for project = " + projectName);
            continue;
          }
          HashMap<String, ArrayList<String>> privilageHierarchy = entry.getValue();

          for (Map.Entry<String, ArrayList<String>> subEntry : privilageHierarchy.entrySet()) {
            String leafProject = subEntry.getKey();
            // Keeps a sub-project only if its name is a key in the project's privilege map.
            // Example: {P1={S1=[a],S2=[b]}} with privileges {P1={S1=7}} gives {P1={S1=[a]}}. A
            // project whose sub-projects all miss still appears, with an empty map.
            if ((privilage.get(leafProject)) != null) {

              modifiedSubProject.put(leafProject, privilageHierarchy.get(leafProject));
            }
          }
          filteredList.put(projectName, modifiedSubProject);
        }

      }
    } catch (Exception e) {
      // A failure, such as a null privilege map, is only printed, and whatever was filtered so far
      // is returned.
      e.printStackTrace();
    }
    return filteredList;
  }
}
