/*
 * Exposes a JAX-RS resource through which a remote build client checks credentials, lists
 * projects, subprojects and scenarios, starts and stops test runs or test suites, polls their
 * state and downloads reports. Many endpoints read query parameters from the injected UriInfo or
 * parse a JSON request body, hand the values to a new JenkinsUtilities instance, and wrap its
 * answer in a JSON string. The status endpoints run platform commands through CmdExec and read
 * their output as pipe-separated rows, scanning from the second row on. The report endpoints find
 * files under Config.getWorkPath() in per-run TR<number> directories and stream their bytes; the
 * HTML report is first copied into a shared staging directory and zipped. The one mutable field
 * shared across calls is debugLevel, which the start endpoints refresh after
 * ModuleDebugLevel.init().
 */
package com.dorrerio.jenkins.services;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;
import com.dorrerio.accesscontrol.service.impl.RoleServiceImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.CheckProfileEvaluator;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.PartitionInfoUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.jenkins.JenkinsUtilities;
import pac1.Bean.rptUtilsBean;

/**
 * Every endpoint path below is relative to this root. The GET and POST methods that share the
 * /runTestSuite path are told apart only by HTTP method.
 */
@Path("/jenkinsService")
public class JenkinsService {

  /**
   * Injected request URI context. The GET endpoints read their query parameters through it, and
   * getJsonData also splits its absolute path to rebuild the scheme and host of the request.
   */
  @Context private UriInfo info;

  private final String className = "JenkinsService";
  /**
   * Six metric names, passed unchanged together with graphId and groupId to getJsonReport in
   * getReportData. The three arrays have the same length, so keep their sizes and order in step
   * when editing any of them.
   */
  private static final String metrics[] = { "Transactions Started/Second", "Transactions Completed/Second", "Transactions Successful/Second", "Average Transaction Response Time (Secs)", "Transactions Completed", "Transactions Success"};
  private static final int graphId[] = {7, 8, 9, 3, 5, 6};
  private static final int groupId[] = {6, 6, 6, 6, 6, 6};

  /**
   * File name given to getJsonReport as the report target, and the file whose presence
   * getNetstormReportStatus checks in a run's ready_reports directory. It is static and not final,
   * so a change made anywhere affects both.
   */
  static String TESTSUITE_JSON_REPORT = "JenkinsReportData.json";
  /**
   * Set from ModuleDebugLevel.jenkinsLogs when the instance is built, and set again after
   * ModuleDebugLevel.init() in the start endpoints. Many log calls run only when it is above zero.
   */
  int debugLevel = ModuleDebugLevel.jenkinsLogs;

  @GET
  @Path("/reportData")
  @Produces(MediaType.APPLICATION_JSON)
  public String getJsonData() {
    // Works in two modes chosen by the status query parameter. "true" checks the credentials
    // packed into reportParam and returns the result at once. Any other value builds time windows
    // and thresholds from reportParam, runs a check-profile evaluation, and returns only a status
    // flag and the configured test run number; the report data itself is logged, not returned.
    final String FUNC_NAME = "getJsonData";
    try {
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Called. ");
      JsonObject obj = new JsonObject();

      // A missing status parameter makes the equals call below throw, and the catch turns that
      // into a null response.
      String urlString = info.getQueryParameters().getFirst("reportParam");
      String authRequired = info.getQueryParameters().getFirst("status");
      String checkRuleString = info.getQueryParameters().getFirst("chkRule");
      Log.debugLogAlways(className, FUNC_NAME, "", "", "url param..... = " + urlString);
  
      if (authRequired.equals("true")) {
        Boolean isValid = false;
        String[] args = urlString.split("@@"); 

        Log.debugLog(className, FUNC_NAME, "", "", "parameter received in url - " + urlString + ", arg[1] = " + args[1] + ", args[2] = ****");
    
        JSONObject resForAuthenticateUsers = new JSONObject();
        resForAuthenticateUsers.put("username", args[1]); 
        resForAuthenticateUsers.put("password", args[2]); 
        resForAuthenticateUsers.put("URLConnectionString", args[0]); 
        JenkinsUtilities jenObj = new JenkinsUtilities();
        // The object passed in must carry an errMsg entry once this call returns, because the next
        // lines read it with toString(); if none is set, that call throws and the method returns
        // null.
        isValid = JenkinsUtilities.authenticateUser(resForAuthenticateUsers, debugLevel);
        obj.addProperty("status", isValid);
        obj.addProperty("errMsg", resForAuthenticateUsers.get("errMsg").toString()); 
        // -1 marks that no test run number applies to an authentication answer.
        obj.addProperty("TestRun", "-1");
        return obj.toString();
      }

      // Up to four time windows; each slot i pairs startTime[i] with endTime[i], filled from the
      // first eight reportParam items.
      String[] startTime = new String[4];
      String[] endTime = new String[4];
      String checkProfile = "";
      int timeCount = 0;
      int timeArrayIndex = 0;
      String color = "";

      // Defaults used when the matching reportParam item is the literal text "null" or is absent
      // because the list is shorter.
      String maxVal = "50";
      String minVal = "20";
      String yellowTresold = "20";

      String serMetric = "";
      String transPat = "";
      String sla = "";
      String alert = "";
      String script = "";

      String[] projSubproj = info.getAbsolutePath().toString().split("//");
      String[] ips = projSubproj[1].split("/");
      String URLConnectionString = projSubproj[0] + "//" + ips[0];

      // reportParam here is a comma-separated list of key=value items read by position, not by
      // key: items 0 to 7 are timestamps and items 8 to 16 are named settings. Every item needs an
      // '=', or perArgs[1] throws and the method returns null.
      String[] args = rptUtilsBean.split(urlString, ",");
      for (int i = 0; i < args.length; i++) {
        String[] perArgs = rptUtilsBean.split(args[i], "=");
        if (i == 8 && !perArgs[1].equals("null"))      serMetric = perArgs[1];
        else if (i == 9 && !perArgs[1].equals("null")) transPat = perArgs[1];
        else if (i == 10 && !perArgs[1].equals("null"))  sla = perArgs[1];
        else if (i == 11 && !perArgs[1].equals("null"))  checkProfile = perArgs[1];
        else if (i == 12 && !perArgs[1].equals("null"))  minVal = perArgs[1];
        else if (i == 13 && !perArgs[1].equals("null"))  maxVal = perArgs[1];
        else if (i == 14 && !perArgs[1].equals("null"))  yellowTresold = perArgs[1];
        else if (i == 15 && !perArgs[1].equals("null"))  alert = perArgs[1];
        else if (i == 16 && !perArgs[1].equals("null"))  script = perArgs[1];
  
        // Even positions are window starts and odd positions are ends, and timeArrayIndex moves on
        // only after an end. So item 0 fills startTime[0], item 1 fills endTime[0] and moves to
        // slot 1, and so on up to slot 3. A skipped end leaves the index unchanged, so the next
        // start overwrites the same slot.
        if (i < 8 && !perArgs[1].equals("null")) {
          // Timestamps arrive with '@' in place of the space, in the form MM/dd/yy@HH:mm:ss, so
          // replacing it gives the pattern parsed on the next line; the result is stored as a
          // decimal string.
          String calDateString = perArgs[1].replace('@', ' ');
          String timeStapm = ExecutionDateTime.convertFormattedDateToMilliscond(calDateString, "MM/dd/yy HH:mm:ss", null) + "";
          if ((i & 1) == 1) {
            endTime[timeArrayIndex] = timeStapm;
            timeArrayIndex++;
          } else {
            startTime[timeArrayIndex] = timeStapm;
          }

        }
      }
      // When chkRule is given it overrides any checkProfile item with a fixed profile under
      // default/default. The rule text is written into that profile file, with -1 as the test run
      // argument, before the evaluator is built with the profile name.
      if (checkRuleString != null && !checkRuleString.equals("null")) {
        checkProfile = "default/default/" + "jenkins_check_rule.cprof";
        String path = "/checkprofile/default/default/jenkins_check_rule.cprof";
        JenkinsUtilities jenUtObj = new JenkinsUtilities();
        jenUtObj.createCprofFileFromJenkinsFile(checkRuleString, path, -1, alert, script);
      }

      Log.debugLogAlways(className, FUNC_NAME, "", "", "calling evaluator for report ...");
      // yellowTresold must parse as a float; a non-numeric value throws NumberFormatException and
      // the method returns null.
      CheckProfileEvaluator evObj = new CheckProfileEvaluator(startTime, endTime, checkProfile,URLConnectionString , minVal, maxVal, Float.parseFloat(yellowTresold), serMetric, transPat, sla, script, alert);
      evObj.evaluateCheckRulesUsingCheckStatusProfile(true);
      // Only whether data is null decides the status; its content goes only to the log.
      String data = evObj.getReportJSONData();

      Log.debugLogAlways(className, FUNC_NAME, "", "", "Json data for jenkins report - " + data);
      if (data != null) {
        obj.addProperty("status", true);
        // The test run number comes from the nde.testRunNum configuration key. When that key is
        // empty, the TestRun property is left out rather than set to -1.
        String testRunNum = Config.getIntValue("nde.testRunNum", "");
        if (testRunNum != null && !testRunNum.equals(""))
          obj.addProperty("TestRun", testRunNum);
        return obj.toString();
      } else {
        obj.addProperty("status", false);
        obj.addProperty("TestRun", "-1");
        return obj.toString();
      }
    } catch (Exception e) {
      Log.errorLog(className, FUNC_NAME, "", "", "Exception while generating data for jenkins report - " + e);
      e.printStackTrace();
    }
    // Reached only after an exception.
    return null;
  }

  @GET
  @Path("/getPhaseDuration")
  @Produces(MediaType.APPLICATION_JSON)
  public String getSelPhaseDuration() {
    // Passes the testRun, scenarioName and phaseName query parameters straight to getPhaseDuration
    // and returns its string unchanged, or null on any exception.
    final String FUNC_NAME = "getSelPhaseDuration";

    try {
      String phaseName = info.getQueryParameters().getFirst("phaseName"); 
      String tr = info.getQueryParameters().getFirst("testRun"); 
      String scenarioName = info.getQueryParameters().getFirst("scenarioName"); 

      JenkinsUtilities obj = new JenkinsUtilities();
      return obj.getPhaseDuration(tr, scenarioName, phaseName);
    } catch (Exception e) {
      Log.errorLog(className, FUNC_NAME, "", "", "Exception - " + e);
    }
    return null;
  }

  @POST
  @Path("/createCheckProfile")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean createCheckProfileForNS(String jsonData) {
    // Parses the body, writes its checkRule object into jenkins_check_rule_for_NS.cprof under the
    // body's project and subproject, then links that profile to the project/subproject/scenario
    // test case. The boolean from that second call is the response; any exception gives false.
    final String FUNC_NAME = "createCheckProfileForNS";

    try {
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Recieved Object" +  jsonData);

      JSONParser parser = new JSONParser();
      JSONObject object = (JSONObject) parser.parse(jsonData);

      JenkinsUtilities obj = new JenkinsUtilities();
      String project = (String) object.get("project");
      String subproject = (String) object.get("subproject");
      String scenario = (String) object.get("scenario");
      String tr = (String) object.get("TESTRUN");
      // checkRule must be a JSON object; if it is missing, toString() on the next line throws and
      // the method returns false.
      JSONObject checkRuleObj = (JSONObject)object.get("checkRule");

      String checkRuleStringValue = checkRuleObj.toString();
      // The file is written under the /checkprofile/ root, while the name given to
      // getCheckProfileNameFromTestCase below leaves that prefix off and starts at the project.
      String path = "/checkprofile/" + project + "/" + subproject + "/" + "jenkins_check_rule_for_NS.cprof";
      // The body's profile and username values fill the same alert and script positions that
      // getJsonData fills from reportParam items 15 and 16.
      String alert =  (String) object.get("profile");
      String script =  (String) object.get("username");

      // TESTRUN must be a decimal string here; a missing or non-numeric value throws
      // NumberFormatException, so no profile is written and false is returned.
      obj.createCprofFileFromJenkinsFile(checkRuleStringValue, path, Integer.parseInt(tr), alert, script);
      boolean retVal = obj.getCheckProfileNameFromTestCase(project + "/" + subproject + "/" + scenario, project + "/" + subproject + "/" + "jenkins_check_rule_for_NS.cprof", alert,script);
      return retVal;
    } catch (Exception e) {
      e.printStackTrace();
      Log.errorLog(className, FUNC_NAME, "", "", "Exception - " + e);
    }
    return false;
  }

  @POST
  @Path("/jsonData")
  @Produces(MediaType.APPLICATION_JSON)
  public String getReportData(String jsonData) {
    // Reads the optional keys of the body, asks getJsonReport to produce the report file, then
    // returns only the run's start and end times with status true. Every failure gives status
    // false, still as a JSON string rather than null.
    final String FUNC_NAME = "getReportData";

    Log.debugLogAlways(className, FUNC_NAME, "", "", "Recieved Object :" + jsonData + ", debugLevel = " + debugLevel);
    JsonObject obj = new JsonObject();

    try {
      JsonParser parser = new JsonParser();
      JsonObject jsonObject = (JsonObject) parser.parse(jsonData);

      String username = "";
      String password = "";

      String project = "";
      String subProject = "";
      JsonArray metricArrayJson = new JsonArray();
      String testSuiteName = "";
      String URLConnectionString = "";
      String testMode = "N";
      int testRun = -1;
      String TestCycleNumber = "";
      boolean isDurationPhase = false;
      String workProfile = "";
      // Each key is read only when present, so an absent key keeps the default above: testMode
      // "N", testRun -1, isDurationPhase false and empty strings for the rest. TESTRUN must be a
      // JSON number or numeric text for getAsInt.
      if(jsonObject.get("username") != null)
      username	= jsonObject.get("username").getAsString();
      if(jsonObject.get("password") != null)
      password = jsonObject.get("password").getAsString();
      if(jsonObject.get("URLConnectionString") != null)
      URLConnectionString  = jsonObject.get("URLConnectionString").getAsString();
      if(jsonObject.get("project") != null)
      project  = jsonObject.get("project").getAsString();
      if(jsonObject.get("subproject") != null)
      subProject  = jsonObject.get("subproject").getAsString();
      if(jsonObject.get("scenario") != null)
      testSuiteName  = jsonObject.get("scenario").getAsString();
      if(jsonObject.get("testmode") != null)
      testMode  = jsonObject.get("testmode").getAsString();
      if(jsonObject.get("TESTRUN") != null)
      testRun  = jsonObject.get("TESTRUN").getAsInt();
      if(jsonObject.get("Metric") != null)
      metricArrayJson  = jsonObject.get("Metric").getAsJsonArray();
      if(jsonObject.get("TestCycleNumber") != null)
      TestCycleNumber = jsonObject.get("TestCycleNumber").getAsString();
      if(jsonObject.get("isDurationPhase") != null)
      isDurationPhase = jsonObject.get("isDurationPhase").getAsBoolean();
      if(jsonObject.get("workProfile") != null)
      workProfile = jsonObject.get("workProfile").getAsString();

      Log.debugLogAlways(className, FUNC_NAME, "", "", "workProfile :" + workProfile);

      // Joins the names as project/subproject/scenario, e.g. "p1/s1/suiteA".
      String testSuitePath = project+"/"+subProject+"/"+testSuiteName;

      Log.debugLogAlways(className,FUNC_NAME,"","", "Going to generate the netstorm json report. Arguments are username = " + username + ", password = ****" +
          ", project = " + project + ", subproject = " + subProject + ", testsuiteName = " + testSuiteName + ",ip - " + URLConnectionString + ", test cycle number = " + TestCycleNumber + ", isDurationPhase = " + isDurationPhase);

      JenkinsUtilities jenObj = new JenkinsUtilities();
      // Called for the report file it produces; no value comes back here.
      jenObj.getJsonReport(metricArrayJson, testSuitePath, metrics, graphId, groupId, testMode, testRun, URLConnectionString, TESTSUITE_JSON_REPORT, TestCycleNumber, testSuiteName, isDurationPhase, workProfile, username);

      PartitionInfoUtils partitionInfoUtils = new PartitionInfoUtils();
      // The first-packet timestamp must parse as a long. The duration is added straight to it, so
      // both must be in the same unit for the end time to be right.
      String testStartTime = partitionInfoUtils.getTestRunFirstPacketTimeStamp(testRun);
      long duration = partitionInfoUtils.getTestRunDurationByTestRun(testRun, 1);
      // The start time uses an explicit MM/dd/yy HH:mm:ss pattern, while the end time uses
      // whatever format getDateInFormattedString applies by default.
      String start = ExecutionDateTime.convertDateTimeStampToFormattedString(Long.parseLong(testStartTime), "MM/dd/yy HH:mm:ss", null);
      String end = ExecutionDateTime.getDateInFormattedString(Long.parseLong(testStartTime) + duration);

      obj.addProperty("Current Start Time", start);
      obj.addProperty("Current End Time", end);
      obj.addProperty("status", true);
      Log.debugLogAlways(className, FUNC_NAME, "", "", "obj == " + obj.toString());

      return obj.toString();
    } catch (Exception e) {
      Log.errorLog(className, FUNC_NAME, "", "", "Exception in getting report data - " + e);
      obj.addProperty("status", false);
      e.printStackTrace();
      return obj.toString();
    }
  }


  @POST
  @Path("/startTest")
  @Produces(MediaType.APPLICATION_JSON)
  public String startTestRun(String jsonData) {
    // Logs with the debugLevel held before the refresh, then reloads it. The reply is the parsed
    // request body echoed back with a Status entry holding the string from startTest; any
    // exception gives null.
    final String FUNC_NAME = "startTestRun";
    JSONParser parser;
    JSONObject obj;
    if (debugLevel > 0)
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started with parameter data : " + jsonData);

    try {
      // init() reloads the module levels first, so the field read next reflects the current
      // setting for this call and for later calls on the same instance.
      ModuleDebugLevel.init();
      debugLevel = ModuleDebugLevel.jenkinsLogs;

      parser = new JSONParser();      
      obj = (JSONObject) parser.parse(jsonData);

      String status = "";
      JenkinsUtilities jenObj = new JenkinsUtilities();
      status = jenObj.startTest(obj, debugLevel);
      obj.put("Status", status);

      if (debugLevel > 0)
        Log.debugLogAlways(className, FUNC_NAME, "", "", "Returning Response to jenkin client = " + obj.toString());
      return obj.toString();
    } catch (Exception e) {
      Log.errorLog(className, FUNC_NAME, "", "", "Exception while starting test run  - " + e);
      e.printStackTrace();
    }
    return null;
  }

  @POST
  @Path("/startMultipleTest")
  @Produces(MediaType.APPLICATION_JSON)
  public String startMultipleTest(String jsonData) {
    // Works like startTestRun but calls startTestOnNS. Its log lines use the name startTestRun,
    // and its catch logs without a stack trace.
    final String FUNC_NAME = "startTestRun";
    JSONParser parser;
    JSONObject obj;
    if (debugLevel > 0)
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started with parameter data : " + jsonData);

    try {
      ModuleDebugLevel.init();
      debugLevel = ModuleDebugLevel.jenkinsLogs;

      parser = new JSONParser();      
      obj = (JSONObject) parser.parse(jsonData);

      String status = "";
      JenkinsUtilities jenObj = new JenkinsUtilities();
      status = jenObj.startTestOnNS(obj, debugLevel);
      obj.put("Status", status);

      if (debugLevel > 0)
        Log.debugLogAlways(className, FUNC_NAME, "", "", "Returning Response to jenkin client = " + obj.toString());
      return obj.toString();
    } catch (Exception e) {
      Log.errorLog(className, FUNC_NAME, "", "", "Exception while starting test run  - " + e);
    }
    return null;
  }

  /**
   * Turns a comma-separated value into a list: null gives an empty list, "a" gives ["a"], "a,,b"
   * gives ["a","","b"], and String.split drops trailing empty parts, so "a,b," gives ["a","b"].
   * Null is returned only if an exception is caught.
   */
  public ArrayList<String> getList(String str) {
    final String FUNC_NAME = "getList";

    try {
      ArrayList<String> items = new ArrayList<>();

      if (str != null && str.contains(",")) {
        String[] arrayItems = str.split(",");
        items = new ArrayList<>(Arrays.asList(arrayItems));
      } else if (str != null) {
        items.add(str);
      }

      return items;
    } catch (Exception e) {
      Log.errorLog(className, FUNC_NAME, "", "", "Exception getting list from element  - " + e);
    }
    return null;
  }

  @GET
  @Path("/runTestSuite")
  @Produces(MediaType.APPLICATION_JSON)
  public String runTestSuite(@Context HttpServletRequest request){
    // Builds a testSuites request from comma-separated query parameters whose positions line up,
    // sends it to startTestFromApi and returns that result. Validation failures give code 8003 and
    // any exception gives code 8001; each error reply has an empty test_cycle_id.
    final String FUNC_NAME = "runTestSuite";
    try {
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Method runTestSuite is called..");
      String project = info.getQueryParameters().getFirst("project");
      String subProject = info.getQueryParameters().getFirst("subProject");
      String mode = info.getQueryParameters().getFirst("mode");
      String workProfile = info.getQueryParameters().getFirst("workProfile");
      String testSuiteName = info.getQueryParameters().getFirst("testSuiteName");
      // Collects the names of missing mandatory parameters, each followed by a space. Missing
      // project and mode give "Project Mode ", so the message reads "...Mandatory key(s) for
      // Project Mode is not provided."
      String mandatoryParamError = "";
      if(project==null || project.equals(""))
        mandatoryParamError += "Project ";  
      if(subProject==null || subProject.equals(""))
        mandatoryParamError += "SubProject ";  
      if(workProfile==null || workProfile.equals(""))
        mandatoryParamError += "WorkProfile ";  
      if(mode==null || mode.equals(""))
        mandatoryParamError += "Mode ";  
      if(testSuiteName==null || testSuiteName.equals(""))
        mandatoryParamError += "TestSuiteName ";  
      if(!mandatoryParamError.equals("")){
        JSONObject resObj = new JSONObject();
        JSONObject statusObj = new JSONObject(); 
        statusObj.put("code", "8003");
        statusObj.put("msg", "Error in Execution of TestSuite. Mandatory key(s) for "+mandatoryParamError+"is not provided.");
        resObj.put("status",statusObj);
        resObj.put("test_cycle_id", "");
        return resObj.toString();
      }
      String duration = info.getQueryParameters().getFirst("duration");
      String serverHost = info.getQueryParameters().getFirst("serverHost");
      String vuser = info.getQueryParameters().getFirst("vuser");
      String rampupDuration = info.getQueryParameters().getFirst("rampupDuration");
      String testName = info.getQueryParameters().getFirst("testName");
      String dataDirectory = info.getQueryParameters().getFirst("dataDirectory");
      String emailTO = info.getQueryParameters().getFirst("emailTO");
      String emailCC = info.getQueryParameters().getFirst("emailCC");
      String emailBCC = info.getQueryParameters().getFirst("emailBCC");
      String baseLineType = info.getQueryParameters().getFirst("baseLineType");
      String scriptHeader = info.getQueryParameters().getFirst("scriptHeader");
      String slaChanges = info.getQueryParameters().getFirst("slaChanges");
      ArrayList<String> testSuiteNames = new ArrayList<>(); 
      ArrayList<String> projects = new ArrayList<>();
      ArrayList<String> subProjects = new ArrayList<>();
      ArrayList<String> modes = new ArrayList<>();
      ArrayList<String> durations = new ArrayList<>();
      ArrayList<String> serverHosts = new ArrayList<>();
      ArrayList<String> vusers = new ArrayList<>();
      ArrayList<String> rampupDurations = new ArrayList<>();
      ArrayList<String> testNames = new ArrayList<>();
      ArrayList<String> dataDirectories = new ArrayList<>();
      ArrayList<String> emailTOs = new ArrayList<>();
      ArrayList<String> emailCCs = new ArrayList<>();
      ArrayList<String> emailBCCs = new ArrayList<>();
      ArrayList<String> baseLineTypes = new ArrayList<>();
      ArrayList<String> scriptHeaders = new ArrayList<>();
      ArrayList<String> slaChangesList = new ArrayList<>();
      testSuiteNames = getList(testSuiteName);
      projects = getList(project);
      subProjects = getList(subProject);
      modes = getList(mode);
      durations = getList(duration);
      serverHosts = getList(serverHost);
      vusers = getList(vuser);
      rampupDurations = getList(rampupDuration);
      testNames = getList(testName);
      dataDirectories = getList(dataDirectory);
      emailTOs = getList(emailTO);
      emailCCs = getList(emailCC);
      emailBCCs = getList(emailBCC);
      baseLineTypes = getList(baseLineType);
      scriptHeaders = getList(scriptHeader);
      slaChangesList = getList(slaChanges);
      int projSize = projects.size();
      int subProjectSize = subProjects.size();
      int testSuiteNameSize = testSuiteNames.size();
      int modeSize = modes.size();
      // The four mandatory lists must have the same length, one entry per suite. Optional lists
      // may be shorter: with testSuiteName=a,b and duration=30, suite 0 gets duration 30 and suite
      // 1 gets no duration key.
      boolean validate = testSuiteNameSize==projSize&&projSize==subProjectSize&&subProjectSize==modeSize?true:false;
      if(!validate){
        JSONObject resObj = new JSONObject();
        JSONObject statusObj = new JSONObject(); 
        statusObj.put("code", "8003");
        statusObj.put("msg", "Error in Execution of TestSuite. Input provided is not correct");
        resObj.put("status",statusObj);
        resObj.put("test_cycle_id", "");
        return resObj.toString();
      }
      JSONObject object = new JSONObject();
      JSONArray testSuitesArray = new JSONArray();
      // Loop through each test suite
      for (int i = 0; i < testSuiteNames.size(); i++) {
        JSONObject testSuiteObj = new JSONObject();
        testSuiteObj.put("project", projects.get(i));
        testSuiteObj.put("subProject", subProjects.get(i));       
        testSuiteObj.put("testSuiteName", testSuiteNames.get(i));
        testSuiteObj.put("mode", modes.get(i));
        // Each optional value is read at index i only when its list is long enough, so a short
        // list never causes an out-of-range read.
        if(durations!=null && !durations.isEmpty() && durations.size() > i)
          testSuiteObj.put("duration", durations.get(i));
        if(serverHosts!=null && !serverHosts.isEmpty() && serverHosts.size() > i)
          testSuiteObj.put("serverHost", serverHosts.get(i));
        if(vusers!=null && !vusers.isEmpty() && vusers.size() > i)
          testSuiteObj.put("vuser", vusers.get(i));
        if(rampupDurations!=null && !rampupDurations.isEmpty() && rampupDurations.size() > i)
          testSuiteObj.put("rampupDuration", rampupDurations.get(i));
        if(testNames!=null && !testNames.isEmpty() && testNames.size() > i)
          testSuiteObj.put("testName", testNames.get(i));
        if(dataDirectories!=null && !dataDirectories.isEmpty() && dataDirectories.size() > i)
          testSuiteObj.put("dataDirectory", dataDirectories.get(i));
        if(emailTOs!=null && !emailTOs.isEmpty() && emailTOs.size() > i)
          testSuiteObj.put("emailTO", emailTOs.get(i));
        if(emailCCs!=null && !emailCCs.isEmpty() && emailCCs.size() > i)
          testSuiteObj.put("emailCC", emailCCs.get(i));
        if(emailBCCs!=null && !emailBCCs.isEmpty() && emailBCCs.size() > i)
          testSuiteObj.put("emailBCC", emailBCCs.get(i));
        if(baseLineTypes!=null && !baseLineTypes.isEmpty() && baseLineTypes.size() > i)
          testSuiteObj.put("baseLineType", baseLineTypes.get(i));
        if(scriptHeaders!=null && !scriptHeaders.isEmpty() && scriptHeaders.size() > i)
          testSuiteObj.put("scriptHeader", scriptHeaders.get(i));
        // Each slaChanges item must parse on its own as a JSON array. Since the parameter was
        // split on commas first, an array written with commas arrives in pieces; a piece such as
        // "[1" fails to parse and the catch returns code 8001.
        if(slaChangesList!=null && !slaChangesList.isEmpty() && slaChangesList.size() > i){
          JSONParser parser = new JSONParser();
          JSONArray slaArray = (JSONArray) parser.parse((String) slaChangesList.get(i));
          testSuiteObj.put("slaChanges", slaArray);  
        }
        testSuitesArray.add(testSuiteObj);
      }

      // Add the testSuites array to the main JSONObject
      object.put("testSuites", testSuitesArray);  
      // This GET entry point always sends workProfile "system"; the POST startTestSuite passes
      // through whatever the body holds.
      object.put("workProfile", "system");  

      Log.debugLogAlways(className, FUNC_NAME, "", "", "Converted json is : "+ object.toString());

      String host = "";
      String URLConnectionString = "";
      Map<String,Object> headers = new HashMap<>();
      Enumeration<String> headerNames = request.getHeaderNames();
      while (headerNames.hasMoreElements()) {
        String header = headerNames.nextElement();
        headers.put(header, request.getHeader(header));
      }
      host = (String)headers.get("host");
      URLConnectionString = "https" + "://" + host;
      Log.debugLogAlways(className, FUNC_NAME, "", "", "URL Connection String : "+ URLConnectionString);

      ModuleDebugLevel.init();
      debugLevel = ModuleDebugLevel.jenkinsLogs;

      // cavToken is optional and is passed on as is, even when null.
      String cavToken = info.getQueryParameters().getFirst("cavToken");
      JSONParser parser = new JSONParser();      
      object.put("URLConnectionString", URLConnectionString);
      JenkinsUtilities jenObj = new JenkinsUtilities();
      Log.debugLogAlways(className, FUNC_NAME, "", "", "After updating the URLConncetion String " + object.toString());
      // The reply is whatever startTestFromApi returns, serialized unchanged.
      JSONObject responseObj = jenObj.startTestFromApi(object, debugLevel, cavToken);
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Result After Execute the TestSuite = "+responseObj.toString());
      return responseObj.toString();
    } catch (Exception e) {
      Log.errorLog(className, FUNC_NAME, "", "", "Exception while starting test run  - " + e);
      JSONObject result = new JSONObject();
      JSONObject statusObj = new JSONObject(); 
      statusObj.put("code", "8001");
      statusObj.put("msg", "Error in Execution of TestSuite.");
      result.put("status",statusObj);
      result.put("test_cycle_id", "");
      return result.toString();
    }
  }

  @POST
  @Path("/startTestSuite")
  @Produces(MediaType.APPLICATION_JSON)
  public String executeTestSuite(String jsonData,@Context HttpServletRequest request){
    // Same flow as the GET runTestSuite, except that the body already holds the request and only
    // URLConnectionString is added, built from the Host header. Errors give the same code 8001
    // reply shape.
    final String FUNC_NAME = "startTestSuite";
    JSONParser parser;
    JSONObject obj;
    String host = "";
    String URLConnectionString = "";
    Map<String,Object> headers = new HashMap<String,Object>();
    Enumeration<String> headerNames = request.getHeaderNames();

    try {
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started with parameter data : " + jsonData);
      while (headerNames.hasMoreElements()) {
        String header = headerNames.nextElement();
        headers.put(header, request.getHeader(header));
      }
      host = (String)headers.get("host");
      URLConnectionString = "https" + "://" + host;
      Log.debugLogAlways(className, FUNC_NAME, "", "", "URL Connection String : "+ URLConnectionString);

      ModuleDebugLevel.init();
      debugLevel = ModuleDebugLevel.jenkinsLogs;

      parser = new JSONParser();      
      String cavToken = info.getQueryParameters().getFirst("cavToken");
      obj = (JSONObject) parser.parse(jsonData);
      obj.put("URLConnectionString", URLConnectionString);
      JenkinsUtilities jenObj = new JenkinsUtilities();
      Log.debugLogAlways(className, FUNC_NAME, "", "", "After updating the URLConncetion String " + obj.toString());
      JSONObject responseObj = jenObj.startTestFromApi(obj, debugLevel, cavToken);

      // Logs the request object, not the response, under the name startTestRun.
      if (debugLevel > 0)
        Log.debugLogAlways(className, "startTestRun", "", "", "Returning Response to jenkin client = " + obj.toString());
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Result After Execute the TestSuite = "+responseObj.toString());
      return responseObj.toString();
    } catch (Exception e) {
      Log.errorLog(className, "startTestRun", "", "", "Exception while starting test run  - " + e);
      e.printStackTrace();
      JSONObject result = new JSONObject();
      JSONObject statusObj = new JSONObject(); 
      statusObj.put("code", "8001");
      statusObj.put("msg", "Error in Execution of TestSuite.");
      result.put("status",statusObj);
      result.put("test_cycle_id", "");
      return result.toString();
    }
  }

  @GET
  @Path("/checkTestStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public String checkTestStatus() {
    // JOB_ID is required. Without it the reply has status false, testRun -1, testCycleNumber -1
    // and an error message. testMode, testCycleNum and testRun default to empty strings, and the
    // result object comes from checkTestStatus.
    String jobID =null;
    JsonObject resultObj = new JsonObject();
    try {

      if(info.getQueryParameters().getFirst("JOB_ID")== null || info.getQueryParameters().getFirst("JOB_ID").isEmpty()){
        resultObj.addProperty("status",false);
        resultObj.addProperty("testRun", -1);
        resultObj.addProperty("testCycleNumber", -1);
        resultObj.addProperty("errMsg", "Job Id is not available");
        return resultObj.toString();
      }

      jobID = info.getQueryParameters().getFirst("JOB_ID");
      String testMode = "";
      if(info.getQueryParameters().getFirst("testMode") != null)
        testMode = info.getQueryParameters().getFirst("testMode");
      String testCycleNumber = "";
      if(info.getQueryParameters().getFirst("testCycleNum") != null)
        testCycleNumber = info.getQueryParameters().getFirst("testCycleNum");
      String tr = "";
      if(info.getQueryParameters().getFirst("testRun") != null)
        tr = info.getQueryParameters().getFirst("testRun");

      JenkinsUtilities jenkObj = new JenkinsUtilities();
      resultObj  = jenkObj.checkTestStatus(jobID, testMode, testCycleNumber, tr);
      return resultObj.toString();
    } catch (Exception e) {		
      // Logs under the name jenkinConnectionStatus; the error reply holds only status false and
      // testRun -1.
      Log.stackTraceLog(className, "jenkinConnectionStatus", "", "", "Exception = ", e);
      resultObj.addProperty("status", false);
      resultObj.addProperty("testRun", -1);
      return resultObj.toString();
    }
  }


  @GET
  @Produces({MediaType.APPLICATION_JSON})
  @Path("/stopMultipleTest")
  public String stopMultipleTest() { 
    // Stops a test by the Job_Id query parameter through stopTestByThreadId and returns that plain
    // string. An exception returns a text that ends with the exception's own string.
    final String FUNC_NAME = "stopTestRunCommand";
    try {
      Log.debugLogAlways(className, FUNC_NAME, "", "", "method called.");
      String command = "";
      String commandArgs = "";
      String username = info.getQueryParameters().getFirst("username");
      String job_id = info.getQueryParameters().getFirst("Job_Id");
      Log.debugLogAlways(className, FUNC_NAME, "", "", "username :" + username + ", Job id :" + job_id);
      JenkinsUtilities jnkObj = new JenkinsUtilities();
      String result = jnkObj.stopTestByThreadId(job_id, username);

      return result;
    } catch (Exception e) {
      Log.stackTraceLog(className, FUNC_NAME, "", "", "Exception -", e);
      return "Unable to stop test. Error: " + e;
    }
  }

  /**
   * Asks RoleServiceImpl for the permissions userId holds on the single feature "Load Test". Any
   * exception is logged and gives an empty map, so the two list endpoints still pass a map on to
   * JenkinsUtilities.
   */
  private Map<String,Object> getUserPermission(String userId){
    final String FUNC_NAME = "getUserPermission";
    try { 
      PermissionRequestDTO permissionRequestDTO = new PermissionRequestDTO();
      permissionRequestDTO.setFeatureNames(Collections.singletonList("Load Test"));
      return new RoleServiceImpl().getAllPermissions(userId, permissionRequestDTO);
    } catch (Exception e) {Log.stackTraceLog(className, FUNC_NAME, "", "", "getUserPermission",e);}
    return Collections.emptyMap();
  }

  @POST
  @Path("/getProject")
  @Produces(MediaType.APPLICATION_JSON)
  public String getProjectList(String jsonData) {
    // Looks up permissions for the body's username, asks getProjectList for the visible projects,
    // and returns the body echoed back with the array under Status; null on any exception.
    final String FUNC_NAME = "getProjectList";
    Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started With Parameter, recieved json Object :" + jsonData);
    try {
      JSONParser parser = new JSONParser();      
      JSONObject obj = (JSONObject) parser.parse(jsonData);
      JenkinsUtilities jenObj = new JenkinsUtilities();
      Map<String, Object> userPermissionMap=getUserPermission((String)obj.get("username"));
      JSONArray projectList = jenObj.getProjectList(obj, debugLevel,userPermissionMap);
      obj.put("Status", projectList);
      return obj.toString();
    } catch (Exception e) {
      Log.stackTraceLog(className, FUNC_NAME, "", "", "getting project list ", e);
    }
    return null;
  }

  @POST
  @Path("/getSubProject")
  @Produces(MediaType.APPLICATION_JSON)
  public String getSubProjectList(String jsonData) {
    // Same pattern as getProjectList, but the permission map is used to pick subprojects.
    final String FUNC_NAME = "getSubProjectList";
    Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started With Parameter, recieved json Object :" + jsonData);
    try {
      JSONParser parser = new JSONParser();      
      JSONObject obj = (JSONObject) parser.parse(jsonData);
      JenkinsUtilities jenObj = new JenkinsUtilities();
      Map<String, Object> userPermissionMap=getUserPermission((String)obj.get("username"));
      JSONArray subProjList = jenObj.getSubProjectList(obj, debugLevel,userPermissionMap);
      obj.put("Status", subProjList);
      return obj.toString();
    } catch (Exception e) {
      Log.stackTraceLog(className, FUNC_NAME, "", "", "getting sub project list ", e);
    }
    return null;
  }

  @POST
  @Path("/validateUser")
  @Produces(MediaType.APPLICATION_JSON)
  public String authenticateUser(String jsonData) {
    // Returns the request body with a Status boolean from authenticateUser; null on any exception.
    // The method is reached through an instance here, whereas getJsonData calls it through the
    // class name.
    final String FUNC_NAME = "authenticateUser";
    Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started With Parameter, recieved json Object :" + jsonData);
    boolean status;
    try {
      JSONParser parser = new JSONParser();      
      JSONObject obj = (JSONObject) parser.parse(jsonData);
      JenkinsUtilities jenObj = new JenkinsUtilities();
      status = jenObj.authenticateUser(obj, debugLevel);
      obj.put("Status", status);
      return obj.toString();
    } catch (Exception e) {
      Log.stackTraceLog(className, "authenticatUser", "", "", "Error in authenticating user  ", e);
    }
    return null;
  }

  @POST
  @Path("/getScenario")
  @Produces(MediaType.APPLICATION_JSON)
  public String getScenarioList(String jsonData) {
    // Unlike the project and subproject lists, this asks for scenarios without looking up any user
    // permission.
    final String FUNC_NAME = "getScenarioList";
    Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started With Parameter, recieved json Object :" + jsonData);
    try {
      JSONParser parser = new JSONParser();      
      JSONObject obj = (JSONObject) parser.parse(jsonData);
      JenkinsUtilities jenObj = new JenkinsUtilities();
      JSONArray scenarioList = jenObj.getScenariosList(obj, debugLevel);
      obj.put("Status", scenarioList);
      return obj.toString();
    } catch (Exception e) {
      Log.stackTraceLog(className, FUNC_NAME, "", "", "getting scenario list ", e);
    }
    return null;
  }

  @POST
  @Path("/runTestSuite")
  @Produces(MediaType.APPLICATION_JSON)
  public String startTestSuite(String jsonData) {
    // Runs the ts_run command for one suite. testsuiteName and projectSubProject are both
    // required; a missing one throws on getAsString and the method returns null. Both must pass
    // isSafeCmdArg before they are joined into the command options.
    final String FUNC_NAME = "startTestSuite";
    if (debugLevel > 0)
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started With Parameter, recieved json Object :" + jsonData);
    try {
      JsonParser parser = new JsonParser();
      JsonObject jsonObject = (JsonObject) parser.parse(jsonData);
      JsonObject returnObject = new JsonObject();
      String testSuiteName = jsonObject.get("testsuiteName").getAsString();
      String projectSubProject = jsonObject.get("projectSubProject").getAsString();
      if (!isSafeCmdArg(testSuiteName) || !isSafeCmdArg(projectSubProject)) {
        Log.errorLog(className, FUNC_NAME, "", "", "Invalid test suite or project name.");
        returnObject.addProperty("link", "NA");
        returnObject.addProperty("status", false);
        return returnObject.toString();
      }
      String cmdName = "ts_run";
      // E.g. projectSubProject "p/s" and testsuiteName "t" give " -n p/s/t".
      String cmdOptions = " -n "+projectSubProject+"/"+testSuiteName;
      CmdExec exec = new CmdExec();
      Vector vecOutput = exec.getResultByCommand(cmdName, cmdOptions, 0, "netstorm","netstorm");
      // The command's output lines come back in a Vector; a last line starting with ERROR counts
      // as failure, with link "NA".
      if(!vecOutput.isEmpty() && ((String) vecOutput.lastElement()).startsWith("ERROR")){
        Log.debugLogAlways(className, FUNC_NAME, "", "", "Error in executing command: "+vecOutput);
        returnObject.addProperty("link", "NA");
        returnObject.addProperty("status", false);
        return returnObject.toString(); 
      }
      String link = "";
      // The link is the last output line that starts with "//". If none does, link stays empty and
      // status is still true.
      for(int i=0; i < vecOutput.size(); i++){
        String lineOfOutput1 = vecOutput.get(i).toString();
        if(lineOfOutput1.startsWith("//")){
          link = vecOutput.get(i).toString();
        }
      }
      returnObject.addProperty("link", link);
      returnObject.addProperty("status", true);
      return returnObject.toString();
    } catch (Exception e) {
      Log.stackTraceLog(className, FUNC_NAME, "", "", "getting scenario list ", e);
    }
    return null;
  }


  @GET
  @Path("/checkReportStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public String getReportStatus() {			//Netstorm's Report Generation status
    // Looks up a test cycle with tsi_show_tsr and reads the test run number from field 3 of the
    // last output line. When that number is found, the reply also tells whether the suite's HTML
    // report file exists.
    String genericBuild = "-1";
    JsonObject obj = new JsonObject();
    String testCycNumstr= info.getQueryParameters().getFirst("testCycleNumber");
    try {
      final String FUNC_NAME = "getRunningTestRun";
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Called. test cycle number = " + testCycNumstr + " ");

      // The cycle number must pass isSafeCmdArg before it goes into the command options; null or a
      // value with a leading '-' is refused.
      if (!isSafeCmdArg(testCycNumstr)) {
        obj.addProperty("testRunNumber", -1);
        obj.addProperty("status", false);
        obj.addProperty("errMsg", "Invalid test cycle number.");
        return obj.toString();
      }
      String cmdName = "tsi_show_tsr";
      String cmdOptions = " -n "+testCycNumstr;

      CmdExec exec = new CmdExec();
      Vector vecCmdOut = exec.getResultByCommand(cmdName, cmdOptions, 0, "admin","root");
      // The last line is read before the empty and ERROR checks below, so empty output gives index
      // -1 and lands in the catch. E.g. "12|a|b|345" gives cycle "12" and, in the normal branch,
      // run "345"; a line with fewer than four fields throws there.
      String []vecCmdOutVector = vecCmdOut.get(vecCmdOut.size() -1).toString().split("\\|");
      String testCycleNumber = vecCmdOutVector[0];

      Log.debugLogAlways(className, "jenkinConnectionStatus", "", "", "Test Cycle Number = " + testCycleNumber);
      if (!vecCmdOut.isEmpty() && ((String) vecCmdOut.lastElement()).startsWith("ERROR")) {
        obj.addProperty("testRunNumber", -1);
      } else if (vecCmdOut.size() <= 1) {
        obj.addProperty("testRunNumber", -1);
      } else {
        genericBuild = vecCmdOutVector[3];
        obj.addProperty("testRunNumber", vecCmdOutVector[3]);
      }
      // The status key is set only when a run number was found. Otherwise the reply holds just
      // testRunNumber -1.
      if(!genericBuild.equals("-1"))
      {
        // This check uses workPath + /webapps/logs, while checkTestSuiteStatus and
        // getNetstormReportStatus look under workPath + /logs.
        String Path = Config.getWorkPath() + "/webapps/logs/TR" + genericBuild + "/ready_reports/TestSuiteReport.html";
        File f = new File(Path);
        if (!f.exists()) {
          obj.addProperty("status", false);
          obj.addProperty("errMsg", "report does not exist.");
          return obj.toString();
        } else {
          obj.addProperty("status", true);
        }
      }
      return obj.toString();
    } catch (Exception e) {	
      Log.stackTraceLog(className, "checkReportStatus", "", "", "Exception = ", e);
      obj.addProperty("status", false);
      obj.addProperty("testRun", -1);
      return obj.toString();
    }
  }

  @GET
  @Path("/checkConnectionStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public String jenkinConnectionStatus() {
    // Check if jenkin connected NS is busy
    final String FUNC_NAME = "jenkinConnectionStatus";

    // Tells whether the machine is free for the given scenario: status true means no matching run
    // is active, false means one is or the state is unclear. proSubProject and testRun are both
    // required, and testRun -1 asks the method to find and adopt the running run's number.
    JsonObject retObj = new JsonObject();
    try {
      if (info.getQueryParameters().getFirst("proSubProject") == null || info.getQueryParameters().getFirst("testRun") == null) {
        Log.errorLog(className, FUNC_NAME, "", "", "Error while getting inputs from jenkin client. Inputs are not proper. ScenarioName = " + info.getQueryParameters().getFirst("proSubProject") + ", inputTestRun = " + info.getQueryParameters().getFirst("testRun"));
        retObj.addProperty("status", false);
        retObj.addProperty("testRun", -1);
        retObj.addProperty("testCycleNumber", -1);
        return retObj.toString();
      }
      String scenarioName = info.getQueryParameters().getFirst("proSubProject");
      String testScen = scenarioName;

      // Builds a second form with a dot before the third segment: "p/s/scen" becomes "p/s/.scen",
      // so a running scenario listed in either form matches. With fewer than three segments proSub
      // stays empty, and a joined running name, which always holds '/', never equals it.
      String []testScenName = testScen.split("/");
      String proSub = "";
      if(testScenName.length > 2) {
        proSub = testScenName[0] + "/" + testScenName[1] + "/." + testScenName[2];    
      }

      // testRun must be an integer; other text throws NumberFormatException and the reply is
      // status false, testRun -1.
      int inputTestRun = Integer.parseInt(info.getQueryParameters().getFirst("testRun"));

      if (debugLevel > 0)
        Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Called. Checking Test Running with scenario = " + scenarioName + ", inputTestRun = " + inputTestRun);
      CmdExec exec = new CmdExec(); 
      String testCycNum = "tsi_show_tsr";
      Vector vecCmdOutCycNum = exec.getResultByCommand(testCycNum, " -a", 0, "admin", "root");
      // As in getReportStatus, the last line is read before the checks, so empty output ends in
      // the catch. Its first field becomes testCycleNumber unless the output ends in ERROR or has
      // at most one line.
      String []testCycleNumStr = vecCmdOutCycNum.get(vecCmdOutCycNum.size() -1).toString().split("\\|");
      String testCycleNumber = testCycleNumStr[0];
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Test Cycle Number = " + testCycleNumber);

      if (!vecCmdOutCycNum.isEmpty() && ((String) vecCmdOutCycNum.lastElement()).startsWith("ERROR")) {
        retObj.addProperty("testCycleNumber", -1);
      } else if (vecCmdOutCycNum.size() <= 1) {
        retObj.addProperty("testCycleNumber", -1);
      } else {
        retObj.addProperty("testCycleNumber", testCycleNumber);
      }

      // Lists the active test runs. Output ending in ERROR gives status false, and output of one
      // line or less means none are active, so status is true with the input run.
      String cmdName = "nsu_show_test_logs";
      String cmdOptions = " -r -l -R";
      Vector vecCmdOut = exec.getResultByCommand(cmdName, cmdOptions, 0, "admin", "root");
      if (!vecCmdOut.isEmpty() && ((String) vecCmdOut.lastElement()).startsWith("ERROR")) {
        Log.errorLog(className, FUNC_NAME, "", "", "Error in executing command: "+vecCmdOut);
        retObj.addProperty("status", false);
        retObj.addProperty("testRun", inputTestRun);
        return retObj.toString(); 
      } else if (vecCmdOut.size() <= 1) {
        Log.debugLogAlways(className, "jenkinConnectionStatus", "", "", "No TestRun is running in machine.");
        retObj.addProperty("status", true); 
        retObj.addProperty("testRun", inputTestRun);
        return retObj.toString(); 
      } else {
        if (debugLevel > 0)
          Log.debugLogAlways(className, FUNC_NAME, "", "", "Total Running Test = " + (vecCmdOut.size() - 1) + ", checking if test is running with jenkin scenario. inputTestRun = " + inputTestRun + ", Input Scenaro = " + scenarioName);
        // Scans rows from the second line. Each row must split into at least 10 '|' fields, with
        // project in field 0, subproject in 1, run number in 2 and scenario in 4; shorter rows are
        // logged and skipped.
        for (int i = 1; i < vecCmdOut.size(); i++) {
          String lineOfOutput = vecCmdOut.get(i).toString(); 
          // Tokens: 0 = project, 1 = subproject, 2 = test run, 4 = scenario
          ArrayList<String> tokens = JenkinsUtilities.getTokens(lineOfOutput, "|");
          if (tokens != null && tokens.size() >= 10) {
            String project = tokens.get(0);
            String subProject = tokens.get(1);
            String scenario = tokens.get(4);
            String runningScen = project + "/" + subProject + "/" + scenario;
            int testRunNumber = Integer.parseInt(tokens.get(2));
            // A row for another scenario is skipped, unless its scenario field reads "unknown"
            // after trimming, in any case. That stops the scan at once with status false.
            if(!runningScen.equals(scenarioName) && !runningScen.equals(proSub))
            {
              if (debugLevel > 0)
                Log.errorLog(className, FUNC_NAME, "", "", "data line not matched with input scenario. Input Scenario = " + scenarioName + ", data line = " + lineOfOutput + ", runningScenario = " + runningScen);

              if (tokens.get(4).trim().toLowerCase().equals("unknown")) {
                retObj.addProperty("status", false);
                retObj.addProperty("testRun", inputTestRun);
                return retObj.toString();
              } else {
                continue;
              }
            } 
            if (debugLevel > 0)
              Log.debugLogAlways(className, FUNC_NAME, "", "", "Found TestRun running with input scenario name. Input Scenario = " + scenarioName + ", inputTestRun = " + inputTestRun + ", data line = " + lineOfOutput);

            // With no run given, the first matching row's run is adopted. A jenkins.info file
            // holding the scenario name is written into that run's directory only if none exists
            // yet, and status false with the found number is returned. A failure to write the file
            // is logged and does not change the reply.
            if (inputTestRun == -1) {
              if (debugLevel > 0)
                Log.debugLogAlways(className, FUNC_NAME, "", "", "Returning TestRun running with scenario = " + scenarioName + ", testRun = " + testRunNumber);
              try {
                File scenInfoFile = new File(Config.getWorkPath() + "/webapps/logs/TR" + testRunNumber + "/" + "jenkins.info");
                if (!scenInfoFile.exists()) {
                  String projInfo = scenarioName;
                  Log.debugLogAlways(className, FUNC_NAME, "", "", "Creating a file having scenario name with project/subproject inside testRun. scenInfoFile = " + scenInfoFile.getAbsolutePath() + ", projInfo = " + projInfo);
                  scenInfoFile.createNewFile();
                  FileWriter writer = new FileWriter(scenInfoFile);
                  writer.write(projInfo);
                  writer.close();
                } else {
                  Log.debugLogAlways(className, FUNC_NAME, "", "", "File already exist. No need to write in file again. scenInfoFile = " + scenInfoFile.getAbsolutePath());
                }
              } catch (Exception e) {
                Log.errorLog(className, FUNC_NAME, "", "", "Error in writing scenario information inside testRun. Error = " + e.getMessage());
              }
              inputTestRun = testRunNumber;
              retObj.addProperty("status", false);
              retObj.addProperty("testRun", inputTestRun);
              return retObj.toString();
            } else if (inputTestRun == testRunNumber) {
              if (debugLevel > 0)
                Log.debugLogAlways(className, FUNC_NAME, "", "", "TestRun is in running state. TestRun = " + inputTestRun + ", scenarioName = " + scenarioName);
              retObj.addProperty("status", false);
              retObj.addProperty("testRun", inputTestRun);
              return retObj.toString();
            } else {
              if (debugLevel > 0)
                Log.debugLogAlways(className, FUNC_NAME, "", "", "TestRun didn't match with input TestRun. But running with same scenario as input testRun. Input Scneario = " + scenarioName + ", inputTestRun = " + inputTestRun + ", data Line = " + lineOfOutput);
            }
          } else {
            Log.errorLog(className, FUNC_NAME, "", "", "Error in parsing data line " + cmdName);
          }
        }
        if (debugLevel > 0)
          Log.debugLogAlways(className, FUNC_NAME, "", "", "No Token matched with input scenario name = " + scenarioName + ". TestRun is already stopped.");
        // No active row matched the scenario and run, so the run counts as finished and the
        // machine as free.
        retObj.addProperty("status", true);
        retObj.addProperty("testRun", inputTestRun);
        return retObj.toString();
      }
    } catch (Exception e) {		
      Log.stackTraceLog(className, FUNC_NAME, "", "", "Exception = ", e);
      retObj.addProperty("status", false);
      retObj.addProperty("testRun", -1);
      return retObj.toString();
    }
  }

  @GET
  @Path("/checkTestSuiteStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public String checkTestSuiteStatus()	{
    // status true means polling can stop (the suite finished, the input is missing or unknown, or
    // an error occurred), and false means the suite is still running. mssg gives the reason.
    final String FUNC_NAME = "checkTestSuiteStatus";
    boolean status = true;
    JsonObject retObj = new JsonObject();
    try {
      String testCycleNumber = "";
      String testRun = "-1";
      if(info.getQueryParameters().getFirst("testCycleNumber")==null || info.getQueryParameters().getFirst("testCycleNumber")=="")
      {
        status = true;
        String mssg = "TestSuite is not executed successfully as testcyclenumber is -1";
        retObj.addProperty("status", status);
        retObj.addProperty("mssg", mssg);
        return retObj.toString();
      }

      testCycleNumber = info.getQueryParameters().getFirst("testCycleNumber");
      // testRun keeps the default "-1" unless a value is given, and it is used only to build the
      // report paths.
      if(info.getQueryParameters().getFirst("testRun")!=null && info.getQueryParameters().getFirst("testRun")!="-1")
      {
        testRun=info.getQueryParameters().getFirst("testRun");
      }

      CmdExec exec = new CmdExec(); 
      Vector vecCmdOutCycNum = exec.getResultByCommand("tsi_show_tsr", " -a", 0, "admin", "root");

      ArrayList<String> tokens;
      // Scans tsi_show_tsr -a rows from the second line for a first field equal to
      // testCycleNumber. A matching row needs at least four fields, or reading field 3 throws and
      // the catch answers status true with an exception message.
      for (int i = 1; i < vecCmdOutCycNum.size(); i++) {
        tokens = JenkinsUtilities.getTokens(vecCmdOutCycNum.get(i).toString(), "|");
        String cycleNumber = tokens.get(0);
        if(cycleNumber.equals(testCycleNumber))
        {
          String cycleStatus = tokens.get(3);
          if(cycleStatus.equals("In Progress"))
          {
            status = false;
            String mssg = "TestSuite Execution is in running state.";
            retObj.addProperty("status", status);
            retObj.addProperty("mssg", mssg );
            return retObj.toString();
          }
          else
          {
            // The suite is no longer "In Progress", so the reply is status true either way; only
            // the message says whether TestSuiteReport.html exists under
            // workPath/logs/TR<testRun>. With no testRun given, the path uses TR-1.
            String genericBuild = testRun;
            String mssg;
            String Path = Config.getWorkPath() + "/logs/TR" + genericBuild + "/ready_reports/TestSuiteReport.html";
            File f = new File(Path);
            if (!f.exists()) {
              mssg = "TestSuite is Executed Completely. Exception in generating report on server.";
            } else {
              mssg = "TestSuite is Executed Successfully.Now Fetching report from server.";
            }
            status = true;
            retObj.addProperty("mssg", mssg);
            retObj.addProperty("status",status);
            
            // When TestSuiteReportNew.json exists, its "Overall Status" string is copied as
            // "Report Status"; a value that is not a string makes the cast throw.
            File f1 = new File(Config.getWorkPath() + "/logs/TR" + genericBuild + "/ready_reports/TestSuiteReportNew.json");
            if (f1.exists()){
              JSONParser parser = new JSONParser();
              JSONObject data = (JSONObject) parser.parse(new FileReader(f1));
              String overallStatus = (String) data.get("Overall Status");
              retObj.addProperty("Report Status", overallStatus);
            }
            return retObj.toString();
          }
        }
      }
      // Reached when no row carries the requested cycle number.
      status = true;
      String mssg = "Test Cycle Number is not correct.";
      retObj.addProperty("status", status);
      retObj.addProperty("mssg", mssg);
      return retObj.toString();
    } catch (Exception e) {		
      Log.stackTraceLog(className, FUNC_NAME, "", "", "Exception = ", e);
      status = true;
      String mssg = "Exception in checking Testsuite Status.";
      retObj.addProperty("status", status);
      retObj.addProperty("mssg", mssg);
      return retObj.toString();
    }
  }

  @GET
  @Path("/checkNetstormReportStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public String getNetstormReportStatus() {
    // status true once the TESTSUITE_JSON_REPORT file exists in the run's ready_reports directory.
    // "Report Status" then comes from TestSuiteReportNew.json, or "NA" when that file is absent. A
    // missing testRun parameter gives status false and data "NA".
    final String FUNC_NAME = "getNetstormReportStatus";
    int inputTestRun = -1;
    JsonObject retObj = new JsonObject();
    try {
      if (info.getQueryParameters().getFirst("testRun") == null) {
        Log.errorLog(className, FUNC_NAME, "", "", "Error while getting inputs from jenkin client. Inputs are not proper. inputTestRun = " + info.getQueryParameters().getFirst("testRun"));
        retObj.addProperty("status", false);
        retObj.addProperty("data", "NA");
        return retObj.toString();
      }
      String testRun = info.getQueryParameters().getFirst("testRun");
      Log.debugLog(className, FUNC_NAME, "", "", " test run  - " + testRun);
      // testRun is put into the path as given, with no check on its form.
      File f = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/" + "ready_reports" + "/" + TESTSUITE_JSON_REPORT);
      if (f.exists()) {
        if (debugLevel > 0)
          Log.debugLogAlways(className, FUNC_NAME, "", "", "Response for polling of report. File exist at path =  " + f);
        File f1 = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/" + "ready_reports" + "/" + "TestSuiteReportNew.json");
        String overallStatus = "NA";
        if (f1.exists()){
          JSONParser parser = new JSONParser();
          JSONObject data = (JSONObject) parser.parse(new FileReader(f1));
          overallStatus = (String) data.get("Overall Status");
        }
        retObj.addProperty("status", true);
        retObj.addProperty("Report Status", overallStatus);
      } else {
        if (debugLevel > 0)
          Log.debugLogAlways(className, FUNC_NAME, "", "", "Response for polling of report. File does n't exist at -  path =  " + f);
        retObj.addProperty("status", false);
      }
      return retObj.toString();
    } catch (Exception e) {		
      Log.stackTraceLog(className, "jenkinConnectionStatus", "", "", "Exception = ", e);
      retObj.addProperty("status", false);
      return retObj.toString();
    }
  }

  @POST
  @Path("/getPdfData")
  @Produces({"application/octet-stream"})
  public StreamingOutput getPdfData(final String testRunNum) {

    // The body is the bare test run number as text, not JSON. makePdf runs inside write(), so the
    // PDF is made only when the runtime writes the response, after this method has returned. A
    // missing file is only logged; readAllBytes then throws, the catch prints it, and the response
    // body stays empty.
    final String FUNC_NAME = "getPdfData";
    Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started : ");

    return new StreamingOutput() {
      @Override
      public void write(OutputStream output) throws IOException {
        try { 

        JenkinsUtilities jnkUtiObj=new JenkinsUtilities();
        jnkUtiObj.makePdf(testRunNum);

        String name = "ready_reports/testsuite_report_" + testRunNum+".pdf";

        Log.debugLogAlways(className, FUNC_NAME, "", "", "Name of PDF to read : " + name );

        File PDFfile=new File(Config.getWorkPath() + "/webapps/logs/TR" + testRunNum +"/"+ name );

        Log.debugLogAlways(className, FUNC_NAME, "", "", "url of PDF : " + Config.getWorkPath() + "/webapps/logs/TR" + testRunNum +"/"+ name);

        if(!PDFfile.exists()){	Log.debugLogAlways(className,FUNC_NAME,"","", "File does not exist");}

        // The whole PDF is read into memory before any byte is written.
        byte[] data = Files.readAllBytes(Paths.get(Config.getWorkPath() + "/webapps/logs/TR" + testRunNum +"/"+ name ));

        Log.debugLogAlways(className, FUNC_NAME, "", "", "data length" + data.length);

        output.write(data);
        output.flush();
        } catch (Exception e){
            e.printStackTrace();
        }


      }
    };
  }


  @POST
  @Path("/getHTMLReport")
  @Produces({"application/octet-stream"})
  public StreamingOutput getHTMLReport(final String testRunNum) {

    // Picks a test run and an output file name, copies the suite's HTML report into the shared
    // webapps/logs/TestSuiteReport staging directory, zips that directory into
    // TR<run>/TestSuiteReport.zip, streams the zip bytes and deletes the staging directory. All of
    // this happens when the response is written.
    final String FUNC_NAME = "getHTMLReport";
    Log.debugLogAlways(className, FUNC_NAME, "", "", "Method Started : ");

    return new StreamingOutput() {
      @Override
      public void write(OutputStream output) throws IOException {
        try {
          String reportHTMLFileName1 = "";
          String testRun1 = "";
          int isND = 0;
          String status1;

          // A JSON object body gives status1 "1", with testRun defaulting to "-1" and isNDE to
          // false. A bare number such as "123" parses to a JSON primitive, so the cast throws and
          // status1 becomes "0".
          try{
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = (JsonObject) parser.parse(testRunNum);
            testRun1=jsonObject.get("testRun") == null ? "-1" : jsonObject.get("testRun").getAsString();
            isND=jsonObject.get("isNDE") != null && jsonObject.get("isNDE").getAsBoolean() ? 1:0;
            status1 = "1";
          } catch(Exception e) {
            status1 = "0";
          }

          reportHTMLFileName1 ="TestSuiteReportNS.html";
          // With isNDE true the run number comes from the nde.testRunNum setting and the file is
          // named TestSuiteReportND.html. In the plain-text case the body is the run number unless
          // that setting is non-empty, in which case the setting and the ND name win. All other
          // cases keep the NS name.
          if(status1.equals("1") && isND != 0)
          {
            testRun1=Config.getIntValue("nde.testRunNum", "");
            reportHTMLFileName1 ="TestSuiteReportND.html";
          }
          else if(status1.equals("0"))
          {
            String testRunNumber = Config.getIntValue("nde.testRunNum", "");
            if(testRunNumber == null || testRunNumber.equals(""))
              testRun1=testRunNum;
            else {
              testRun1=testRunNumber;
              reportHTMLFileName1 ="TestSuiteReportND.html";
            }
          }

          Log.debugLogAlways(className, FUNC_NAME, "", "", "creating zip file for testsuite html report");


          String zipFilePath = Config.getWorkPath() + "/webapps/logs/TR" + testRun1 +"/TestSuiteReport"+".zip";
          File zipFile = new File(zipFilePath);
          // The zip file is created in the run directory before any content is copied, and it
          // stays there after the response.
          ZipOutputStream zippedOut = new ZipOutputStream(new FileOutputStream(zipFile));
          String dirName = Config.getWorkPath() + "/webapps/logs/TestSuiteReport";
          File dir =new File(dirName);
          // Clearing the staging directory first means the zip holds only the file copied in this
          // call. Files.copy below would also throw FileAlreadyExistsException if a file with the
          // same name were left from before.
          recursiveDelete(dir);
          Files.createDirectories(Paths.get(dirName));

          // An absent or empty cicd_transaction_stats setting counts as "0" and copies
          // TestSuiteReport.html when it exists; if it does not, an empty directory is zipped. Any
          // other value needs TestSuiteReportNew.html, and without it write() returns having sent
          // nothing.
          String status = Config.getValue("cicd_transaction_stats");
          Log.debugLogAlways(className, FUNC_NAME, "", "", "inside directory keyword" + status);
          String value="0";
          if(status != null && status.length() != 0) {
            Log.debugLogAlways(className, FUNC_NAME, "", "", "inside keyword check" + status);
            value=status;
          }

          Log.debugLogAlways(className, FUNC_NAME, "", "", "keyword value" +value);
          if(value.equals("0")){
            String reportPath = Config.getWorkPath() + "/webapps/logs/TR" + testRun1 + "/ready_reports/" + "TestSuiteReport.html";
            File file = new File(reportPath);

            if(file.exists()){
              Files.copy(file.toPath(),(new File(Config.getWorkPath() + "/webapps/logs/TestSuiteReport" + "/" + reportHTMLFileName1 )).toPath());
            }
          }
          else{
            File file = new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun1 + "/ready_reports/" + "TestSuiteReportNew.html");
            if(file.exists()) {
              Files.copy((new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun1 + "/ready_reports/" + "TestSuiteReportNew.html")).toPath(),(new File(Config.getWorkPath() + "/webapps/logs/TestSuiteReport" + "/" + reportHTMLFileName1 )).toPath());
            }
            else
              return;
          }
          Log.debugLogAlways(className, FUNC_NAME, "", "", "testsutie html copied to zip file");

          File fileToZip = new File(dirName);
          // The staging directory is both root and source, so entry names are relative, e.g. just
          // "TestSuiteReportNS.html".
          JenkinsService.this.zipDirectoryHelper(fileToZip, fileToZip, zippedOut);
          // The zip stream must be closed before its file is read back, since closing writes the
          // archive's central directory.
          zippedOut.close();
          byte[] data = Files.readAllBytes(Paths.get(zipFilePath));
          Log.debugLogAlways(className, FUNC_NAME, "", "", "data length" + data.length);
          output.write(data);
          output.flush();

          // Only the staging directory is removed; the zip in the run directory stays.
          recursiveDelete(dir);

        } catch (Exception e) {
          e.printStackTrace();
          Log.errorLog(className, FUNC_NAME, "", "", "Exception - " + e);
        }
      }
    };
  }

  @POST
  @Path("/getHTMLReportPDF")
  @Produces({"application/octet-stream"})
  public Response getPdf(final String testRunNum) {
    // The body must be JSON with a testRun key, which defaults to "-1" when absent. If parsing
    // fails, testRun stays empty and the path becomes
    // ".../TR/ready_reports/testsuite_report_.pdf".
    String reportHTMLFileName = "";
    String testRun = "";
    int isND = 0;
    String status;

    try{
      JsonParser parser = new JsonParser();
      JsonObject jsonObject = (JsonObject) parser.parse(testRunNum);
      testRun=jsonObject.get("testRun") == null ? "-1" : jsonObject.get("testRun").getAsString();
    } catch(Exception e) {
      status = "0";
    }

    Response.ResponseBuilder response = null;
    try {
      String PDFFileName= Config.getWorkPath() + "/webapps/logs/TR" + testRun+ "/ready_reports/"+"testsuite_report_"+testRun+".pdf";
      File file = new File(PDFFileName);
      // Opening the stream throws FileNotFoundException for a missing file, which sends the flow
      // to the 500 serverError response.
      FileInputStream fileInputStream = new FileInputStream(file);
      // Sends the whole file as an inline application/pdf body with status 200.
      response = Response.ok((Object)Files.readAllBytes(file.toPath()));
      response.header("Content-Disposition", (Object)"inline; filename=pdfFile");
      response.header("Content-Type", (Object)"application/pdf");
      return response.build();

    } catch (Exception e) {
      e.printStackTrace();
      response = Response.serverError();
    }
    return response.build();

  }

  /**
   * Deletes depth-first: children go before their directory, since File.delete removes only empty
   * directories. A path that does not exist is a no-op, and failed deletes are not reported.
   */
  public static void  recursiveDelete(File file) {
    //to end the recursive loop
    if (!file.exists())
      return;

    //if directory, go inside and call recursively
    if (file.isDirectory()) {
      for (File f : file.listFiles()) {
        //call recursively
        recursiveDelete(f);
      }
    }
    //call delete to delete files and empty directory
    file.delete();
  }


  /**
   * Walks sourceDir recursively and writes each regular file as a zip entry named by its path
   * relative to rootDir. With root /w/R and file /w/R/a/b.html the entry is "a/b.html".
   * Directories get no entries of their own, so empty ones are left out. The caller owns out and
   * must close it.
   */
  public void zipDirectoryHelper(File rootDir, File sourceDir, ZipOutputStream out) throws Exception{
    final String FUNC_NAME = "zipDirectoryHelper";
    final int BUFFER = 2048;
    byte[] data;

    Log.debugLogAlways(className, FUNC_NAME, "", "", "inside zip method");
    BufferedInputStream bufIn = null;
    File[] files = sourceDir.listFiles();
    Log.debugLogAlways(className, FUNC_NAME, "", "", "files length" + files);
    if(files!=null){
      data = new byte[BUFFER];

      for(File file : files){
        if(file.isDirectory()){
          Log.debugLogAlways(className, FUNC_NAME, "", "", "inside if...");
          zipDirectoryHelper(rootDir,file,out);
        }
        else{
          Log.debugLogAlways(className, FUNC_NAME, "", "", "inside else");
          FileInputStream fi = new FileInputStream(file);
          // The prefix is removed using a '/' separator, so entry names are relative only where
          // paths use '/'.
          String path = file.getAbsolutePath().replace(rootDir.getAbsolutePath()+"/", "");
          Log.debugLogAlways(className, FUNC_NAME, "", "", "name...."+path);
          ZipEntry zipEntry = new ZipEntry(path);
          out.putNextEntry(zipEntry);
          bufIn = new BufferedInputStream(fi, BUFFER);

          int count;
          // Copies in 2048-byte chunks; putNextEntry on the next file closes the current entry.
          while((count = bufIn.read(data, 0, BUFFER))!= -1){
            out.write(data, 0, count);
          }
          bufIn.close();
        }
      }
    }
  }

  @GET
  @Path("/getEncryptedStr")
  @Produces(MediaType.APPLICATION_JSON)
  public String getEncryptedStr() {
    // Loads the public key from .publicKey inside the .EncryptionKeyPair config directory and
    // encrypts password and passPhrase separately with it. Both results are returned; any
    // exception gives null.
    final String FUNC_NAME = "getEncryptedStr";
    try {
      String password = info.getQueryParameters().getFirst("password");
      String passPhrase = info.getQueryParameters().getFirst("passPhrase");
      JsonObject resObj = new JsonObject();
      String password_file_path = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
      Log.debugLogAlways(className, FUNC_NAME, "", "", "password = ****, passPhrase =****");
      AsymmetricEncryption encryptObj = new AsymmetricEncryption();
      PublicKey publicKeyObj = encryptObj.getPublic(password_file_path + "/" + ".publicKey");
      Log.debugLogAlways(className, FUNC_NAME, "", "", "publicKeyObj =" + publicKeyObj);
      String encryptedPass = encryptObj.encryptText(password, publicKeyObj);
      String encryptedPassPhrase = encryptObj.encryptText(passPhrase, publicKeyObj);
      Log.debugLogAlways(className, FUNC_NAME, "", "", "Encrypted password = " + encryptedPass + "Encrypted passPhrase = " + encryptedPassPhrase);
      resObj.addProperty("password", encryptedPass);
      resObj.addProperty("passPhrase", encryptedPassPhrase);
      Log.debugLogAlways(className, FUNC_NAME, "", "", "res object =" + resObj.toString());
      return resObj.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @GET
  @Path("/getPulledObjectsFromGit")
  @Produces(MediaType.APPLICATION_JSON)
  public String getPulledObjectsFromGit() {
    // Runs nsu_git_service_ex with fixed PULL options. If the output ends in ERROR, every output
    // line is joined with no separator into ErrMsg and msg is empty; otherwise ErrMsg is empty and
    // msg holds a fixed success text. The log lines use the name getEncryptedStr.
    final String FUNC_NAME = "getEncryptedStr";
    try {
      JsonObject resObj = new JsonObject();
      String cmdName = "nsu_git_service_ex";
      String cmdOptions = "-o PULL -r testsuites -n NS";
      String errMsg = "";
      CmdExec exec = new CmdExec();
      Log.debugLogAlways(className, FUNC_NAME, "", "", "cmdArgs =" + cmdOptions);
      Vector vecCmdOutput = exec.getResultByCommand(cmdName, cmdOptions, 0, "admin", "root");
      Log.debugLogAlways(className, FUNC_NAME, "", "", "vecCmdOutput size =" + vecCmdOutput.size());
      if (!vecCmdOutput.isEmpty() && ((String) vecCmdOutput.lastElement()).startsWith("ERROR")) {
        Log.debugLogAlways(className, FUNC_NAME, "", "", "Error in pulling testsuites from git...");
        StringBuffer strBuff = new StringBuffer();
        for (int i = 0; i < vecCmdOutput.size(); i++) {
          strBuff.append(vecCmdOutput.get(i).toString());
        }
        Log.debugLogAlways(className, FUNC_NAME, "", "", "strBuff ..." + strBuff.toString());
        resObj.addProperty("ErrMsg", strBuff.toString());
        resObj.addProperty("msg", "");
        Log.debugLogAlways(className, FUNC_NAME, "", "", "resObj in case of error ..." + resObj.toString());
        return resObj.toString();
      } else {
        Log.debugLogAlways(className, FUNC_NAME, "", "", "object pulled successfully ...");
        String msg = "GIT Pull completed successfully.";
        resObj.addProperty("ErrMsg", "");
        resObj.addProperty("msg", msg);
        Log.debugLogAlways(className, FUNC_NAME, "", "", "returning resObj -" + resObj.toString());
        return resObj.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Extracts every entry of the zip into destDirectory, creating it if needed. Entries whose
   * canonical path falls outside it, such as "../x.csv", are skipped. Existing files with the same
   * name are overwritten, and an IOException is printed and not passed on.
   */
  private static void unzip(String zipFilePath, String destDirectory) {
    File destDir = new File(destDirectory);
    if (!destDir.exists()) {
      destDir.mkdirs();
    }

    int BUFFER_SIZE = 1024;
    byte[] buffer = new byte[BUFFER_SIZE];
    try {
      FileInputStream fileInputStream = new FileInputStream(zipFilePath);
      ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);

      ZipEntry ze = zipInputStream.getNextEntry();
      while (ze != null) {
        String zipEntryName = ze.getName();
        File newFile = new File(destDirectory + File.separator + zipEntryName);
        // skip entries that would be written outside the target directory
        if (!newFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
          zipInputStream.closeEntry();
          ze = zipInputStream.getNextEntry();
          continue;
        }
        if (ze.isDirectory()) {
          newFile.mkdirs();
          ze = zipInputStream.getNextEntry();
          continue;
        }
        // Parent directories are made for nested entries like "data/a.csv" even when no directory
        // entry came first.
        new File(newFile.getParent()).mkdirs();
        FileOutputStream fos = new FileOutputStream(newFile);
        int len;
        // read() returns -1 at the end of the current entry, which ends this copy loop.
        while ((len = zipInputStream.read(buffer)) > 0) {
          fos.write(buffer, 0, len);
        }
        fos.close();
        zipInputStream.closeEntry();
        ze = zipInputStream.getNextEntry();
      }
      zipInputStream.closeEntry();
      zipInputStream.close();
      fileInputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  @POST
  @Path("/updateDataFiles")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject updateDataFiles(
      @Context HttpServletRequest request,
      @Context HttpServletResponse response,
      @QueryParam("scriptName") String scriptName,
      @QueryParam("username") String username,
      @QueryParam("profile") String profile) throws IOException {
    // Takes a multipart upload and writes each file item into the named script's directory, found
    // through TestAssetUtility. A .zip upload is extracted there and then deleted. Message reports
    // the last outcome, and any exception gives an error message instead of a throw.
    final String FUNC_NAME = "uploadFile";

    JSONObject result = new JSONObject();
    DiskFileItemFactory factory = new DiskFileItemFactory();
    ServletFileUpload upload = new ServletFileUpload(factory);
    FileItem item = null;
    String fileName = "";
    String path="";
    try {
      List items = upload.parseRequest(request);
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        item = (FileItem) iterator.next();
        // Plain form fields have no file name and are skipped.
        if(item.getName() == null ) continue;
        // Only the final name part is kept, so "dir/data.csv" is stored as "data.csv" inside the
        // script directory.
        fileName = new File(item.getName().trim()).getName();
        Log.debugLogAlways(className, FUNC_NAME, "", "", "fileName = " + fileName);
        File file;
        String priject="default";
        String subProject="default";
        // A scriptName of the form "p/s/name" sets project p, subproject s and script name; any
        // other form keeps default/default and uses scriptName as given.
        String[] scriptNameSplit = scriptName.split("/");
        if(scriptNameSplit.length == 3){
          priject = scriptNameSplit[0];
          subProject = scriptNameSplit[1];
          scriptName = scriptNameSplit[2];
        }
        TestAssetUtility tu = new TestAssetUtility();
        String tapath = tu.getTAPath(username,profile,priject,subProject) +"scripts/" + scriptName ;
        File fl = new File(tapath);
        // The script directory must already exist. If it does not, the method returns at once, and
        // files from earlier items stay written.
        if(!fl.isDirectory()){
          result.put("Message", "Script does not eist.");
          return result;	       
        } else{
          file = new File(tapath+ "/" + fileName);
        }
        item.write(file);
        if(fileName.endsWith(".zip")){
          unzip(tapath + "/" + fileName, tapath);
          file.delete();
        }
        result.put("Message", "Data Files are uploaded successfully.");
      }
    }catch (Exception e) {
      Log.errorLog(className, "", "", "", "Exception = "+e);
      result.put("Message", "Error in uploading file.");
      return result;
    }
    return result;
  }


  @GET
  @Path("/getEncryptedText")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getEncryptedText(){
    // Encrypts the text query parameter with the same public key file as getEncryptedStr and
    // returns it under token; any exception gives null.
    try{						
      String password = info.getQueryParameters().getFirst("text");
      JSONObject resObj = new JSONObject();
      String passwordFilePath = "";
      String password_file_path = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
      File directory = new File(password_file_path);
      File encryptionKeyFile = new File(password_file_path+"/"+".publicKey");
      AsymmetricEncryption obj = new AsymmetricEncryption();
      PublicKey publicKeyObj = obj.getPublic(password_file_path+"/"+".publicKey");
      String encryptedPass = obj.encryptText(password,publicKeyObj);
      resObj.put("token", encryptedPass);
      return resObj;
    } catch(Exception e){
      Log.errorLog(className, "", "", "", "Exception = " + e);
      return null;
    }
  }


  @GET
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/stopTest")
  public String stopTestRunCommand() { //To stop running test of netstorm
    // Stops one run by running nsu_stop_test as the given user, after both username and testrun
    // pass isSafeCmdArg. Output not ending in ERROR returns "stopInProgress". Output ending in
    // ERROR returns "stopped" when its exit value is 1 and "errorInStop" otherwise.
    final String FUNC_NAME = "stopTestRunCommand";
    try {
      Log.debugLogAlways(className, FUNC_NAME, "", "", "method called.");
      String command = "";
      String commandArgs = "";
      String username = info.getQueryParameters().getFirst("username");
      String testrun = info.getQueryParameters().getFirst("testrun");
      Log.debugLogAlways(className, FUNC_NAME, "", "", "username :" + username + ", testrun :" + testrun);
      if (!isSafeCmdArg(username) || !isSafeCmdArg(testrun)) {
        Log.errorLog(className, FUNC_NAME, "", "", "Invalid username or testrun.");
        return "Unable to stop test.";
      }
      CmdExec exec = new CmdExec();
      // E.g. testrun 1234 and user u1 give options " -s 1234 -u u1 -r admin".
      Vector vecCmdOut = exec.getResultByCommand("nsu_stop_test", " -s " + testrun +" -u "+username+" -r admin" , 0,
          username,null);

      Log.debugLogAlways(className, FUNC_NAME, "", "", "vecCmdOut == " + vecCmdOut.toString());
      if ((vecCmdOut == null) || vecCmdOut.equals("")) {
        Log.errorLog(className, FUNC_NAME, "", "", "Error in stopping.");
        return "Unable to stop test.";
      } else {
        String cmdOutput = vecCmdOut.toString();
        if (!(((String) vecCmdOut.lastElement()).startsWith("ERROR"))) {
          return "stopInProgress";
        } else {
          int exitValue = exec.getExitValue(vecCmdOut);
          if (exitValue != 1)
            return "errorInStop";
        }
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, FUNC_NAME, "", "", "Exception -", e);
      return "Unable to stop test. Error: " + e;
    }
    return "stopped";
  }

  /**
   * Accepts only letters, digits, '_', '.', '@' and '/', with '-' allowed after the first
   * character. "p1/s1" passes, while "-x", "a b" and "a;b" fail, as do null and the empty string,
   * since at least one character is required.
   */
  private static boolean isSafeCmdArg(String value) {
    return value != null && value.matches("[A-Za-z0-9_.@/][A-Za-z0-9_.@/-]*");
  }

  public static void main(String args[]) {

  }


}// class end.
