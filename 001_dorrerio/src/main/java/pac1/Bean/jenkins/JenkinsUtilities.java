package pac1.Bean.jenkins;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.UserAdmin;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.acl.main.RestAPITokenValidation;

/**
 * Server side of the Jenkins (CI) plugin: authenticates the plugin user, lists the test assets it may use,
 * starts/stops tests (nsu_start_test, ts_run, nsu_stop_test), keeps the test run of each started job,
 * writes check profiles (.cprof, JSON rules) and the CI reports of a test run.
 * The metric samples of a test run are $NS_WDIR/webapps/logs/TR<n>/metrics.csv (epoch ms,metric,value).
 */
public class JenkinsUtilities
{
  private static final String className = "JenkinsUtilities";
  /** Test run of each job started by startTestOnNS ("-1" while it is starting). */
  private static final Map<String, String> jobTestRuns = new ConcurrentHashMap<String, String>();
  private static final Pattern TEST_RUN = Pattern.compile("Test run (\\d+)", Pattern.CASE_INSENSITIVE);

  /** Checks username/password of the request; puts "errMsg" ("" when valid) into it. */
  public static boolean authenticateUser(JSONObject req, int debugLevel)
  {
    boolean valid = UserAdmin.validate((String) req.get("username"), (String) req.get("password"));
    req.put("errMsg", valid ? "" : "Invalid user name or password.");
    Log.debugLogAlways(className, "authenticateUser", "", "", "user " + req.get("username") + " valid = " + valid);
    return valid;
  }

  private static String user(JSONObject req)
  {
    return (String) req.get("username");
  }

  private static String profile(JSONObject req)
  {
    String profile = (String) req.get("workProfile");
    return (profile == null || profile.isEmpty()) ? TestAssetUtility.getActiveWorkProfile(user(req)) : profile;
  }

  private static JSONArray dirs(String path)
  {
    JSONArray list = new JSONArray();
    File[] files = new File(path).listFiles(f -> f.isDirectory() && !f.getName().startsWith("."));
    if(files != null)
      for(File f : files)
        list.add(f.getName());
    java.util.Collections.sort(list);
    return list;
  }

  /** True when the permission map ({feature: {project: {subproject: perm}}}) lets the user see the project (/subproject). */
  private static boolean permitted(Map<String, Object> perm, String project, String subProject)
  {
    for(Object feature : perm.values())
      for(Object p : ((Map) feature).entrySet())
      {
        Map.Entry proj = (Map.Entry) p;
        if(proj.getKey().equals("All") || proj.getKey().equals(project))
          for(Object s : ((Map) proj.getValue()).entrySet())
          {
            Map.Entry sub = (Map.Entry) s;
            if((subProject == null || sub.getKey().equals("All") || sub.getKey().equals(subProject)) && Integer.parseInt(String.valueOf(sub.getValue())) >= 4)
              return true;
          }
      }
    return false;
  }

  public JSONArray getProjectList(JSONObject req, int debugLevel, Map<String, Object> userPermissionMap)
  {
    JSONArray result = new JSONArray();
    if(!authenticateUser(req, debugLevel))
      return result;
    for(Object project : dirs(new File(TestAssetUtility.getTAPath(user(req), profile(req), "x", "x")).getParentFile().getParent()))
      if(permitted(userPermissionMap, (String) project, null))
        result.add(project);
    return result;
  }

  public JSONArray getSubProjectList(JSONObject req, int debugLevel, Map<String, Object> userPermissionMap)
  {
    JSONArray result = new JSONArray();
    String project = (String) req.get("project");
    if(!authenticateUser(req, debugLevel) || project == null)
      return result;
    for(Object sub : dirs(new File(TestAssetUtility.getTAPath(user(req), profile(req), project, "x")).getParent()))
      if(permitted(userPermissionMap, project, (String) sub))
        result.add(sub);
    return result;
  }

  /** Scenarios (testmode "T": test suites) of the project/subproject, without extension. */
  public JSONArray getScenariosList(JSONObject req, int debugLevel)
  {
    JSONArray result = new JSONArray();
    if(!authenticateUser(req, debugLevel))
      return result;
    boolean suites = "T".equals(req.get("testmode"));
    File[] files = new File(TestAssetUtility.getTAPath(user(req), profile(req), (String) req.get("project"), (String) req.get("subproject")) + (suites ? "testsuites" : "scenarios")).listFiles((d, n) -> n.endsWith(".conf"));
    if(files != null)
      for(File f : files)
        result.add(f.getName().substring(0, f.getName().length() - 5));
    java.util.Collections.sort(result);
    return result;
  }

  /** Starts the scenario (or, testmode "T", the test suite) of the request; returns its test run number or the error. */
  public String startTest(JSONObject req, int debugLevel)
  {
    if(!authenticateUser(req, debugLevel))
      return "ERROR: " + req.get("errMsg");
    String name = rptUtilsBean.quote(req.get("project") + "/" + req.get("subproject") + "/" + req.get("scenario"));
    Vector<String> out;
    if("T".equals(req.get("testmode")))
      out = new CmdExec().getResultByCommand("ts_run", "-n " + name + " -W " + user(req) + "/" + profile(req), 0, user(req), null);
    else
      out = new CmdExec().getResultByCommand("nsu_start_test", "-n " + name + " -S gui -u " + user(req) + " -r admin -W " + user(req) + "/" + profile(req), 0, user(req), null);
    for(String line : out)
    {
      Matcher m = TEST_RUN.matcher(line);
      if(m.find())
        return m.group(1);
    }
    return out.isEmpty() ? "ERROR: no output" : out.lastElement();
  }

  /** Starts the test of the request in the background; returns the job id to poll (checkTestStatus) or stop. */
  public String startTestOnNS(JSONObject req, int debugLevel)
  {
    if(!authenticateUser(req, debugLevel))
      return "ERROR: " + req.get("errMsg");
    String[] jobId = new String[1];
    Thread job = new Thread(() -> jobTestRuns.put(jobId[0], startTest(req, debugLevel)));
    jobId[0] = String.valueOf(job.getId());
    jobTestRuns.put(jobId[0], "-1");
    job.start();
    return jobId[0];
  }

  /** Runs the test suites of the request ({testSuites:[{project,subProject,testSuiteName}],workProfile}) with a valid cavToken. */
  public JSONObject startTestFromApi(JSONObject req, int debugLevel, String cavToken)
  {
    JSONObject result = new JSONObject();
    JSONObject status = new JSONObject();
    result.put("status", status);
    result.put("test_cycle_id", "");
    String user = cavToken == null ? null : RestAPITokenValidation.getCavTokenUser(cavToken, false);
    if(user == null)
    {
      status.put("code", "8002");
      status.put("msg", "Invalid cavToken.");
      return result;
    }
    StringBuilder cycles = new StringBuilder();
    for(Object o : (JSONArray) req.get("testSuites"))
    {
      JSONObject ts = (JSONObject) o;
      Vector<String> out = new CmdExec().getResultByCommand("ts_run", "-n " + rptUtilsBean.quote(ts.get("project") + "/" + ts.get("subProject") + "/" + ts.get("testSuiteName")) + " -W " + user + "/" + TestAssetUtility.getActiveWorkProfile(user), 0, user, null);
      String cycle = null;
      for(String line : out)
        if(line.startsWith("Test cycle "))
          cycle = line.substring(11).trim();
      if(cycle == null)
      {
        status.put("code", "8001");
        status.put("msg", "Error in Execution of TestSuite. " + (out.isEmpty() ? "" : out.lastElement()));
        return result;
      }
      cycles.append(cycles.length() == 0 ? "" : ",").append(cycle);
    }
    status.put("code", "8000");
    status.put("msg", "TestSuite execution started.");
    result.put("test_cycle_id", cycles.toString());
    return result;
  }

  public String stopTestByThreadId(String jobId, String user)
  {
    String testRun = jobTestRuns.get(String.valueOf(jobId));
    if(testRun == null || !testRun.matches("\\d+"))
      return "Unable to stop test. No test run for job " + jobId;
    Vector<String> out = new CmdExec().getResultByCommand("nsu_stop_test", "-s " + testRun + " -u " + user + " -r admin", 0, user, null);
    return !out.isEmpty() && out.lastElement().startsWith("ERROR") ? "errorInStop" : "stopInProgress";
  }

  /** status true once the test of the job (or the given test run) is over. */
  public com.google.gson.JsonObject checkTestStatus(String jobId, String testMode, String testCycle, String testRun)
  {
    JsonObject res = new JsonObject();
    String tr = jobTestRuns.getOrDefault(jobId, testRun == null || testRun.isEmpty() ? "-1" : testRun);
    res.addProperty("testCycleNumber", testCycle == null || testCycle.isEmpty() ? "-1" : testCycle);
    if(!tr.matches("\\d+"))
    {
      res.addProperty("status", !"-1".equals(tr));
      res.addProperty("testRun", -1);
      if(!"-1".equals(tr))
        res.addProperty("errMsg", tr);
      return res;
    }
    Vector<String> out = new CmdExec().getResultByCommand("nsu_show_netstorm", "-n " + tr, 0, "admin", null);
    res.addProperty("status", out.isEmpty() || out.get(0).startsWith("Inactive") || out.lastElement().startsWith("ERROR"));
    res.addProperty("testRun", Integer.parseInt(tr));
    return res;
  }

  private static String taFile(String projSubName, String dir)
  {
    String[] f = rptUtilsBean.split(projSubName, "/");
    return TestAssetUtility.getTAPath("admin", TestAssetUtility.getActiveWorkProfile("admin"), f[0], f[1]) + dir + "/" + f[2];
  }

  /** Writes the check rules (JSON) as check profile path "/checkprofile/<p>/<s>/<name>.cprof" with its alert and script. */
  public void createCprofFileFromJenkinsFile(String checkRule, String path, int testRun, String alert, String script)
  {
    try
    {
      JSONObject cprof = (JSONObject) new org.json.simple.parser.JSONParser().parse(checkRule);
      cprof.put("alert", alert);
      cprof.put("script", script);
      if(testRun != -1)
        cprof.put("testRun", testRun);
      File file = new File(taFile(path.substring("/checkprofile/".length()), "checkprofile"));
      file.getParentFile().mkdirs();
      try(FileWriter w = new FileWriter(file))
      {
        w.write(cprof.toJSONString());
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "createCprofFileFromJenkinsFile", "", "", "Error in writing check profile " + path, e);
    }
  }

  /** Sets the scenario keyword CHECK_PROFILE to the check profile; false when the scenario cannot be written. */
  public boolean getCheckProfileNameFromTestCase(String scenarioPath, String cprofPath, String alert, String script)
  {
    File scen = new File(taFile(scenarioPath, "scenarios") + ".conf");
    if(!scen.isFile())
      return false;
    Vector<String> lines = rptUtilsBean.readFileInVector(scen.getPath());
    lines.removeIf(l -> l.startsWith("CHECK_PROFILE "));
    lines.add("CHECK_PROFILE " + cprofPath);
    try
    {
      java.nio.file.Files.write(scen.toPath(), lines);
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getCheckProfileNameFromTestCase", "", "", "Error in writing " + scen, e);
      return false;
    }
  }

  /** Duration (HH:MM:SS) of the phase, from the scenario line "SCHEDULE <group> <phase> DURATION <mode> <HH:MM:SS>"; "NA" if none. */
  public String getPhaseDuration(String testRun, String scenario, String phase)
  {
    File conf = new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/scenario.conf");
    if(!conf.isFile() && scenario != null && scenario.split("/").length == 3)
      conf = new File(taFile(scenario, "scenarios") + ".conf");
    for(String line : rptUtilsBean.readFileInVector(conf.getPath()))
    {
      ArrayList<String> t = getTokens(line, " \t");
      if(t.size() >= 6 && t.get(0).equals("SCHEDULE") && t.get(2).equals(phase) && t.get(3).equals("DURATION"))
        return t.get(5);
    }
    return "NA";
  }

  /** Writes $NS_WDIR/logs/TR<n>/ready_reports/<reportName>: avg/min/max/count of each metric over the test run. */
  public void getJsonReport(JsonArray selMetrics, String testSuitePath, String[] metrics, int[] graphId, int[] groupId, String testMode, int testRun,
      String url, String reportName, String testCycle, String testSuiteName, boolean isDurationPhase, String workProfile, String user)
  {
    JsonObject report = new JsonObject();
    report.addProperty("TestRun", testRun);
    report.addProperty("Scenario", testSuitePath);
    report.addProperty("TestMode", testMode);
    report.addProperty("TestCycleNumber", testCycle);
    JsonArray data = new JsonArray();
    for(int i = 0; i < metrics.length; i++)
    {
      if(selMetrics != null && selMetrics.size() > 0 && !selMetrics.toString().contains("\"" + metrics[i] + "\""))
        continue;
      double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
      int count = 0;
      for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/metrics.csv"))
      {
        String[] f = line.split(",");
        if(f.length == 3 && f[1].equals(metrics[i]))
        {
          double v = Double.parseDouble(f[2]);
          sum += v; count++; min = Math.min(min, v); max = Math.max(max, v);
        }
      }
      JsonObject m = new JsonObject();
      m.addProperty("name", metrics[i]);
      m.addProperty("graphId", graphId[i]);
      m.addProperty("groupId", groupId[i]);
      m.addProperty("count", count);
      if(count > 0)
      {
        m.addProperty("avg", sum / count);
        m.addProperty("min", min);
        m.addProperty("max", max);
      }
      data.add(m);
    }
    report.add("Metric", data);
    try
    {
      File file = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/ready_reports/" + reportName);
      file.getParentFile().mkdirs();
      java.nio.file.Files.write(file.toPath(), report.toString().getBytes("UTF-8"));
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getJsonReport", "", "", "Error in writing report of TR" + testRun, e);
    }
  }

  /** Writes $NS_WDIR/webapps/logs/TR<n>/ready_reports/testsuite_report_<n>.pdf from the JSON reports of the test run. */
  public void makePdf(String testRun)
  {
    String tr = testRun.trim();
    File pdf = new File(Config.getWorkPath() + "/webapps/logs/TR" + tr + "/ready_reports/testsuite_report_" + tr + ".pdf");
    pdf.getParentFile().mkdirs();
    Document doc = new Document();
    try(java.io.FileOutputStream out = new java.io.FileOutputStream(pdf))
    {
      PdfWriter.getInstance(doc, out);
      doc.open();
      doc.add(new Paragraph("Test Suite Report - Test Run " + tr));
      for(String name : new String[] {"TestSuiteReportNew.json", "JenkinsReportData.json"})
        for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + tr + "/ready_reports/" + name))
          doc.add(new Paragraph(line));
      doc.close();
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "makePdf", "", "", "Error in making " + pdf, e);
    }
  }

  /** Scenario (p/s/name) of the first TEST_CASE line ("TEST_CASE <name> <p/s/scenario>") of the test suite. */
  public String getScenarioNameFromTestSuite(String user, String profile, String project, String subProject, String testSuite)
  {
    for(String line : rptUtilsBean.readFileInVector(TestAssetUtility.getTAPath(user, profile, project, subProject) + "testsuites/" + testSuite + ".conf"))
    {
      ArrayList<String> t = getTokens(line, " \t");
      if(t.size() >= 3 && t.get(0).equals("TEST_CASE"))
        return t.get(2);
    }
    return project + "/" + subProject + "/" + testSuite;
  }

  /** Tokens of the line split on any of the delimiter characters. */
  public static ArrayList<String> getTokens(String line, String delim)
  {
    ArrayList<String> tokens = new ArrayList<String>();
    StringTokenizer st = new StringTokenizer(line, delim);
    while(st.hasMoreTokens())
      tokens.add(st.nextToken());
    return tokens;
  }
}
