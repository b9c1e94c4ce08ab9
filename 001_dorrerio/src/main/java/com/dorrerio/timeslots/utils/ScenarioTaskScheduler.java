/*
 * Turns a scenario schedule row into a scheduler task: it stores the task row, stores the report
 * JSON under the new task id, then tells the scheduler service to reload. Each row is a String
 * array. Index 0 holds the task name, 1 the project, 2 the subproject, 3 the scenario name, and 4
 * a "date time" string. The cron expression is built from the month, day, hour and minute of index
 * 4; the year is dropped. Any exception, including a short array or a badly shaped date, is
 * caught, and a JSON status string reports the outcome.
 */
package com.dorrerio.timeslots.utils;

import com.dorrerio.scheduler.util.DBSchedulerStat;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;

public class ScenarioTaskScheduler
{

  private static String className = "ScenarioTaskScheduler";

  public static String saveTaskInDB(String[] scenarios)
  {

    try {
      JSONParser parser = new JSONParser();
      HashMap<String, String> data = new HashMap<>();

      ///// JSON OBJECT BUILD HERE /////////////

      HashMap<String, Object> dataObj = new HashMap<>();
      HashMap<String, Object> taskObj = new HashMap<>();
      HashMap<String, Object> mail = new HashMap<>();
      HashMap<String, String> crObj = new HashMap<>();




      ArrayList crObjList = new ArrayList();

      // For example, "03/15/2024 14:30" gives month 03, day 15, hour 14 and minute 30. The cron is
      // "0 30 14 15 03 *", and sCron reads "Custom, On day 15 of month 03 at 14:30". The am_pm
      // variable holds the time part.
      String taskName = "Scenario Schedule_" + scenarios[0];
      String dateOfSchedule = scenarios[4].split(" ")[0];
      String am_pm = scenarios[4].split(" ")[1];
      String month = dateOfSchedule.split("/")[0];
      String day = dateOfSchedule.split("/")[1];

      String hour = am_pm.split(":")[0];
      String min = am_pm.split(":")[1];

      // calculating cron value
      String cron = "0 " + min + " " + hour + " " + day + " " + month + " *";

      // generating sCron to set time of execution
      String sCron = "Custom, On day " + day + " of month " + month + " at " + am_pm;

      String task = scenarios[0];




      // putting scenario name
      crObj.put("preChkReqCount", "0");
      crObj.put("preChkRetryInterval", "60");
      crObj.put("preChkTimeout", "15");
      crObj.put("project", scenarios[1]);
      crObj.put("scenName", scenarios[3]);
      crObj.put("subProject", scenarios[2]);
      crObj.put("taskName", scenarios[0]);
      crObj.put("testName", "NA");
      crObj.put("txtPostChkForcefully", "0");
      crObj.put("txtPostChkWaitTime", "0");
      crObj.put("userName", "netstorm");

      crObjList.add(crObj);


      // mail data is left empty for this json object

      mail.put("body", "");
      mail.put("subject", "");
      mail.put("to", "");

      taskObj.put("comments", "NA");
      taskObj.put("cron", cron);
      taskObj.put("expiryTime", "0");
      taskObj.put("sCron", sCron);
      taskObj.put("task", taskName);
      taskObj.put("testName", "NA");



      // The key is spelled "crqObj", and the request object sits inside a one-element list.
      dataObj.put("crqObj", crObjList);
      dataObj.put("dateTime", "0");
      dataObj.put("format", "NA");
      dataObj.put("mail", mail);
      dataObj.put("reportType", taskName);
      dataObj.put("taskObj", taskObj);


      // The map is serialised with Gson and reparsed into a json-simple JSONObject, so the task id
      // can be added after addTask returns it.
      String jsonString = new GsonBuilder().create().toJson(dataObj);
      JSONObject obj = (JSONObject) parser.parse(jsonString);


      // saving the task in the schedular

      DBSchedulerStat dbSchedulerStat = new DBSchedulerStat();

      // add task into the database
      int task_id = dbSchedulerStat.addTask(cron, taskName, task, sCron, "enabled", "NA");

      obj.put("taskid", task_id + "");
      dbSchedulerStat.insertNVReport(obj);
      // Index 3 of the split work path picks the service. For example, "/home/u/work" gives "work"
      // and the plain scheduler service. Any other name, such as "work2", selects
      // "scheduler_work2".
      String workDirName = Config.getWorkPath().split("\\/")[3];

      if (workDirName.toLowerCase().equals("work")) {
        String shellCmd = "/etc/init.d/scheduler update";
        dbSchedulerStat.executeShellCmd(shellCmd);
      } else {
        String shellCmd = "/etc/init.d/scheduler_" + workDirName + " update";
        dbSchedulerStat.executeShellCmd(shellCmd);
      }

      return "{\"statusMsg\":\"Task saved successfully\"}";

    } catch (Exception e) {
      e.printStackTrace();
      return "{\"statusMsg\":\"Error in creating task\"}";
    }

  }


  /**
   * Saves each row in order and discards the returned status, so a failed row neither stops the
   * loop nor gets reported.
   */
  public static void iterateTasks(ArrayList<String[]> taskList)
  {

    for (int i = 0; i < taskList.size(); i++) {
      String[] scenarios = taskList.get(i);
      saveTaskInDB(scenarios);

    }
  }
}
