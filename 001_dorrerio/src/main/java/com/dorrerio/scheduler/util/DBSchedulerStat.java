package com.dorrerio.scheduler.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;

/**
 * Store of the task scheduler: the tasks (cron entries) in $NS_WDIR/webapps/sys/scheduler/tasks.json
 * and the report/request data of each task in $NS_WDIR/webapps/sys/scheduler/reports.json.
 * The scheduler service (/etc/init.d/scheduler) reads the tasks on "update".
 */
public class DBSchedulerStat
{
  private static final String className = "DBSchedulerStat";

  private static File storeFile(String name)
  {
    return new File(Config.getWorkPath() + "/webapps/sys/scheduler/" + name);
  }

  private static JSONArray read(File file) throws Exception
  {
    if(!file.exists())
      return new JSONArray();
    try(FileReader reader = new FileReader(file))
    {
      return (JSONArray) new JSONParser().parse(reader);
    }
  }

  private static void write(File file, JSONArray rows) throws Exception
  {
    file.getParentFile().mkdirs();
    try(FileWriter writer = new FileWriter(file))
    {
      writer.write(rows.toJSONString());
    }
  }

  /** Adds a task and returns its id (-1 on error). */
  public synchronized int addTask(String cron, String name, String task, String sCron, String state, String extra)
  {
    try
    {
      File file = storeFile("tasks.json");
      JSONArray tasks = read(file);
      int taskId = 1;
      for(Object o : tasks)
        taskId = Math.max(taskId, Integer.parseInt(String.valueOf(((JSONObject) o).get("taskid"))) + 1);
      JSONObject row = new JSONObject();
      row.put("taskid", taskId);
      row.put("cron", cron);
      row.put("name", name);
      row.put("task", task);
      row.put("sCron", sCron);
      row.put("state", state);
      row.put("extra", extra);
      tasks.add(row);
      write(file, tasks);
      Log.debugLogAlways(className, "addTask", "", "", "Task " + taskId + " added: " + name + " (" + cron + ")");
      return taskId;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "addTask", "", "", "Error in adding task " + name, e);
      return -1;
    }
  }

  /** Keeps the report/request data of a task (its "taskid" names the task). */
  public synchronized void insertNVReport(JSONObject report)
  {
    try
    {
      File file = storeFile("reports.json");
      JSONArray reports = read(file);
      reports.add(report);
      write(file, reports);
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "insertNVReport", "", "", "Error in saving report of task " + report.get("taskid"), e);
    }
  }

  /** Runs a shell command (e.g. "/etc/init.d/scheduler update") and logs its output. */
  public void executeShellCmd(String cmd)
  {
    Vector<String> out = new Vector<String>();
    boolean ok = new CmdExec().getResultByCommand(out, cmd, "", 1, null, null);
    Log.debugLogAlways(className, "executeShellCmd", "", "", cmd + (ok ? " done: " : " failed: ") + out);
  }
}
