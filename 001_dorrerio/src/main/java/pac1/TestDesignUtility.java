package pac1;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * NVSM test management: the synthetic tests ({"TestName","ScriptAndUrl","Locations","ActiveStatus",...}), their
 * activity log and the global/dynamic keyword settings are documents kept as JSON files (no MongoDB server here)
 * in $NS_WDIR/nvsm/: testMgmt.json, activityLog.json, settings.json ({"global":{KW:value},"dynamic":{"data":[[KW,fields...]]}}).
 * Applying writes each enabled test as an SGRP group of the continuous scenario and starts or updates its test run.
 */
public class TestDesignUtility
{
  private static final String className = "TestDesignUtility";
  private final String testRun, user;

  public TestDesignUtility(String testRun, String user)
  {
    this.testRun = testRun;
    this.user = user == null ? "admin" : user;
  }

  private static File doc(String name)
  {
    return new File(Config.getWorkPath() + "/nvsm/" + name + ".json");
  }

  private static synchronized Object read(String name, Object dflt)
  {
    try(FileReader r = new FileReader(doc(name)))
    {
      return new JSONParser().parse(r);
    }
    catch(Exception e)
    {
      if(doc(name).exists())
        throw new IllegalStateException("Error in reading " + doc(name), e);
      return dflt;
    }
  }

  private static synchronized boolean write(String name, Object data)
  {
    try
    {
      doc(name).getParentFile().mkdirs();
      Files.write(doc(name).toPath(), String.valueOf(data).getBytes(StandardCharsets.UTF_8));
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "write", "", "", "Error in writing " + doc(name), e);
      return false;
    }
  }

  private void log(String action, String testName)
  {
    synchronized(TestDesignUtility.class)
    {
      JSONArray log = (JSONArray) read("activityLog", new JSONArray());
      JSONObject entry = new JSONObject();
      entry.put("time", rptUtilsBean.getCurDateTime());
      entry.put("user", user);
      entry.put("action", action);
      entry.put("TestName", testName);
      log.add(entry);
      write("activityLog", log);
    }
  }

  private static JSONObject find(JSONArray tests, String testName)
  {
    for(Object o : tests)
      if(testName.equals(((JSONObject) o).get("TestName")))
        return (JSONObject) o;
    return null;
  }

  public JSONArray getTestMgmtDataFromMongodb()
  {
    return (JSONArray) read("testMgmt", new JSONArray());
  }

  public JSONArray getActivityLogData()
  {
    return (JSONArray) read("activityLog", new JSONArray());
  }

  public void addTestMgmtData(JSONArray data, StringBuffer err)
  {
    synchronized(TestDesignUtility.class)
    {
      JSONArray tests = getTestMgmtDataFromMongodb();
      for(Object o : data)
      {
        JSONObject test = (JSONObject) o;
        String name = (String) test.get("TestName");
        if(name == null || name.trim().isEmpty() || find(tests, name) != null)
        {
          err.append("ERROR - Test ").append(name).append(name == null ? " has no name." : " already exists.");
          return;
        }
        test.putIfAbsent("ActiveStatus", "1");
        tests.add(test);
        log("Added test", name);
      }
      if(write("testMgmt", tests))
        err.append("Test added successfully.");
    }
  }

  public void editTestMgmtData(JSONArray data, String testName, StringBuffer err)
  {
    synchronized(TestDesignUtility.class)
    {
      JSONArray tests = getTestMgmtDataFromMongodb();
      JSONObject old = find(tests, testName);
      if(old == null || data == null || data.isEmpty())
      {
        err.append("ERROR - Test ").append(testName).append(" does not exist.");
        return;
      }
      old.putAll((JSONObject) data.get(0));
      log("Edited test", testName);
      if(write("testMgmt", tests))
        err.append("Test updated successfully.");
    }
  }

  /** Removes the test and its SGRP group from the scenario. */
  public void deleteTestMgmtDataWrapper(FileBean fb, String scenario, String testName, StringBuffer err)
  {
    synchronized(TestDesignUtility.class)
    {
      JSONArray tests = getTestMgmtDataFromMongodb();
      if(!tests.remove(find(tests, testName)))
      {
        err.append("ERROR - Test ").append(testName).append(" does not exist.");
        return;
      }
      if(scenario != null)
      {
        Properties p = fb.getKeyValues(scenario, new StringBuffer());
        if(p != null && p.getProperty("SGRP") != null)
        {
          fb.deleteGroupBasedKeywordsOfGroup(p, "SGRP", testName);
          fb.saveScenHandler(p, scenario, "", user);
        }
      }
      log("Deleted test", testName);
      if(write("testMgmt", tests))
        err.append("Test deleted successfully.");
    }
  }

  public void updateEnableDisableState(String testName, String enable, StringBuffer err)
  {
    synchronized(TestDesignUtility.class)
    {
      JSONArray tests = getTestMgmtDataFromMongodb();
      JSONObject test = find(tests, testName);
      if(test == null)
      {
        err.append("ERROR - Test ").append(testName).append(" does not exist.");
        return;
      }
      test.put("ActiveStatus", "true".equals(enable) || "1".equals(enable) ? "1" : "0");
      log("1".equals(test.get("ActiveStatus")) ? "Enabled test" : "Disabled test", testName);
      if(write("testMgmt", tests))
        err.append("Test ").append("1".equals(test.get("ActiveStatus")) ? "enabled" : "disabled").append(" successfully.");
    }
  }

  /** Applies scheduled changes: each entry ({"TestName",...fields}) updates its test. */
  public void applyChangesFromSchedule(JSONArray data, StringBuffer err)
  {
    for(Object o : data == null ? new JSONArray() : data)
    {
      JSONArray one = new JSONArray();
      one.add(o);
      editTestMgmtData(one, String.valueOf(((JSONObject) o).get("TestName")), err);
    }
  }

  /** Writes the enabled tests (SGRP), global settings and dynamic keywords into the hot copy of the scenario; returns the keywords set. */
  public HashMap applyKeywordsInScenarioFile(FileBean fb, String scenario, StringBuffer err, String taPath, String user, String mode)
  {
    HashMap<String, String> changed = new HashMap<String, String>();
    Properties p = fb.getKeyValues(scenario, err);
    if(p == null)
      return changed;
    StringBuilder sgrp = new StringBuilder();
    for(Object o : getTestMgmtDataFromMongodb())
    {
      JSONObject t = (JSONObject) o;
      if("1".equals(String.valueOf(t.get("ActiveStatus"))))
        sgrp.append(sgrp.length() == 0 ? "" : "\n").append(t.get("TestName")).append(" ").append(String.valueOf(t.getOrDefault("Locations", "NA")).replace(' ', ','))
            .append(" NA Internet 0 ").append(t.get("ScriptAndUrl")).append(" 1");
    }
    changed.put("SGRP", sgrp.toString());
    JSONObject settings = (JSONObject) read("settings", new JSONObject());
    JSONObject global = (JSONObject) settings.getOrDefault("global", new JSONObject());
    for(Object k : global.keySet())
      changed.put((String) k, String.valueOf(global.get(k)));
    JSONObject dynamic = (JSONObject) settings.getOrDefault("dynamic", new JSONObject());
    for(Object o : (JSONArray) dynamic.getOrDefault("data", new JSONArray()))
    {
      ArrayList<String> rec = new ArrayList<String>((JSONArray) o);
      String kw = rec.remove(0), old = changed.get(kw);
      changed.put(kw, (old == null ? "" : old + "\n") + String.join(" ", rec));
    }
    for(String kw : changed.keySet())
      if(changed.get(kw).isEmpty())
        p.remove(kw);
      else
        p.setProperty(kw, changed.get(kw));
    fb.updateKeyValue(p, scenario);
    return changed;
  }

  /** Saves the applied scenario and gives it to the running test run (TR<n>/scenario.conf). */
  public String deployTest(String scenario, HashMap keyValues, String toggleState)
  {
    new FileBean("0", user).copyHottoConf(scenario);
    String[] f = scenario.split("/");
    File conf = new File(TestAssetUtility.getTAPath("dorrerio", "system", f[0], f[1]) + "scenarios/" + f[2] + ".conf");
    if(!rptUtilsBean.copyToFile(conf.getPath(), Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/scenario.conf"))
      return "ERROR - in deploying settings to test run " + testRun;
    log("Applied settings" + (toggleState == null ? "" : " (toggle " + toggleState + ")"), String.valueOf(keyValues == null ? "" : keyValues.keySet()));
    return "Deployed last configuration successfully to test run " + testRun + ".";
  }

  /** Saves the applied scenario and starts it (the continuous test is not running). */
  public String restartTest(String scenario)
  {
    new FileBean("0", user).copyHottoConf(scenario);
    Vector<String> out = new CmdExec().getResultByCommand("nsu_start_test", "-n " + scenario + " -S gui -u dorrerio -r admin -W admin/system -M 2", 0, "ndeadmin", null);
    log("Started test", scenario);
    return String.join("\n", out);
  }

  private JSONArray list(String dir, boolean dirs)
  {
    JSONArray names = new JSONArray();
    File[] files = new File(dir).listFiles(f -> f.isDirectory() == dirs && !f.getName().startsWith("."));
    if(files != null)
      for(File f : files)
        names.add(f.getName());
    names.sort(null);
    return names;
  }

  /** Generator files ($NS_WDIR/etc/.netcloud/*) as GEN_FILE_LIST. */
  public JSONObject getGenFileNameList()
  {
    JSONObject o = new JSONObject();
    o.put("GEN_FILE_LIST", list(Config.getWorkPath() + "/etc/.netcloud", false));
    return o;
  }

  private String taRoot()
  {
    return new File(TestAssetUtility.getTAPath("dorrerio", "system", "x", "x")).getParentFile().getParent();
  }

  /** Projects (PROJ_SSP_LIST) and the subprojects of the first one (SUBPROJ_SSP_LIST). */
  public JSONObject getProjSubProjListSSP()
  {
    JSONArray projects = list(taRoot(), true);
    JSONObject o = getSubProjListSSP(projects.isEmpty() ? "" : (String) projects.get(0));
    o.put("PROJ_SSP_LIST", projects);
    return o;
  }

  public JSONObject getSubProjListSSP(String project)
  {
    JSONObject o = new JSONObject();
    o.put("SUBPROJ_SSP_LIST", project == null || project.isEmpty() ? new JSONArray() : list(taRoot() + "/" + project, true));
    return o;
  }

  /** Logs whether the scenario settings profile (p/s/name) exists. */
  public void isSSPFileExist(String path)
  {
    String[] f = path == null ? new String[0] : path.split("/");
    boolean exists = f.length == 3 && new File(TestAssetUtility.getTAPath("dorrerio", "system", f[0], f[1]) + "scenario_profiles/" + f[2] + ".ssp").isFile();
    Log.debugLogAlways(className, "isSSPFileExist", "", "", "Scenario settings profile " + path + " exists = " + exists);
  }

  /** Records (fields after the keyword) of the saved dynamic keyword; null when none is saved. */
  public ArrayList getKeywordRecordsFieldsFromMongo(String keyword, String monitor, JSONArray mgmtData)
  {
    ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();
    JSONObject dynamic = (JSONObject) ((JSONObject) read("settings", new JSONObject())).getOrDefault("dynamic", new JSONObject());
    for(Object o : (JSONArray) dynamic.getOrDefault("data", new JSONArray()))
    {
      ArrayList<String> rec = new ArrayList<String>((JSONArray) o);
      if(!rec.isEmpty() && rec.remove(0).equals(keyword))
        records.add(rec);
    }
    return records.isEmpty() ? null : records;
  }

  /** Saves the global settings (isGlobal) or the dynamic keywords ({"data":[[KW,...]]}, keys = their keywords). */
  public boolean saveGlobalAndDynamicKeyInMongo(boolean isGlobal, ArrayList<String> keys, JSONObject data)
  {
    synchronized(TestDesignUtility.class)
    {
      JSONObject settings = (JSONObject) read("settings", new JSONObject());
      settings.put(isGlobal ? "global" : "dynamic", data);
      log(isGlobal ? "Saved global settings" : "Saved dynamic keywords " + keys, "");
      return write("settings", settings);
    }
  }

  /** Scripts of the default project changed since the last compile, checked with nsu_compile_script; null when none changed. */
  public JSONObject compileModifiedScriptsForSM()
  {
    File mark = new File(Config.getWorkPath() + "/nvsm/.lastCompile");
    File[] scripts = new File(TestAssetUtility.getTAPath("dorrerio", "system", "default", "default") + "scripts").listFiles(f -> f.lastModified() > mark.lastModified());
    if(scripts == null || scripts.length == 0)
      return null;
    JSONObject o = new JSONObject();
    StringBuilder msg = new StringBuilder();
    boolean ok = true;
    for(File s : scripts)
    {
      CmdExec exec = new CmdExec();
      Vector<String> out = exec.getResultByCommand("nsu_compile_script", "-s default/default/" + s.getName(), 0, user, null);
      ok &= exec.getExitValue(out) == 0;
      msg.append(String.join("\n", out)).append("\n");
    }
    try
    {
      mark.getParentFile().mkdirs();
      mark.createNewFile();
      mark.setLastModified(System.currentTimeMillis());
    }
    catch(Exception e)
    {
      Log.errorLog(className, "compileModifiedScriptsForSM", "", "", "Error in marking the compile time - " + e);
    }
    o.put("status", ok);
    o.put(ok ? "msg" : "data", msg.toString().trim());
    return o;
  }
}
