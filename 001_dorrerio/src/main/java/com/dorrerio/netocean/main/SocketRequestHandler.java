/*
 * Turns JSON requests from the UI into socket-recording actions and JSON replies, mostly by
 * running external commands through CmdExec and reading the files those commands leave behind.
 * Starting a recording first writes one recording_<application>.conf per configuration with
 * addTcpConfig into the temp directory from getTcpRecConfigFilePath, then passes the joined file
 * names to the recorder. Stopping renames the live _newSocketScript capture directory and calls
 * startParsing, which pairs each host's response dumps with request and conf files into templates.
 * startParsing reads those same conf files back, so addTcpConfig must have run for a host before
 * it can be parsed. The totalTemplateCount field is shared instance state: startParsing resets and
 * fills it, and stopTcpRecording reports it right after. createTcpServicesFromRecording then turns
 * the parsed host data into services.
 */
package com.dorrerio.netocean.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.SSLManagementNO;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class SocketRequestHandler {
  /**
   * Passed as the source label in every log call made from this class.
   */
  private static final String className = "NetOceanRequestHandler";
  /**
   * Number of templates found across all hosts by the most recent startParsing call on this
   * instance; reset to zero at the start of each parse, so stopTcpRecording reads it only right
   * after parsing.
   */
  int totalTemplateCount = 0;

  //This method is used to add the recording config files (recording_{applicationName}.conf) and start TCP recording
  public String startTcpRecording(String applicationConfigurations, String user, String CorrelationName, String ServiceName, String testrun) {
    // Reply always carries status, and carries output when the command ran; when any step throws,
    // status is ERROR and the generic text goes under message instead of output.
    JSONObject json = new JSONObject();

    try {
      NetOceanExtLogger.log(20000, className, "startTcpRecording", "method start for starting TCP Recording by user" + user);

      //Parse the application configurations sent from UI.
      JsonParser parser = new JsonParser();
      // Gson is used here while the other methods use json-simple; a body that is not a JSON
      // object fails the cast and ends in the catch below.
      JsonElement tradeElement = parser.parse(applicationConfigurations);
      JsonObject object = (JsonObject) tradeElement;
      // If the configuration key is missing, get returns null and the size check below throws,
      // which is caught and reported as a generic ERROR rather than the friendlier message.
      JsonArray configArray = (JsonArray) object.get("configuration");

      //Adding timeOut parameter amid -f(applicationConfiguration)and -d(Duration of recording).
      String timeOut = object.get("recorderTimeout").toString();

      //If application configuration is not provided, then it will return an error message
      if ((configArray).size() < 1) {
        // Reached only for an empty configuration array, so no config file is written and no
        // recorder is started.
        json.put("status", "ERROR");
        json.put("output", "Please provide configuration for socket recording");
        return json.toString();
      }

      // The list of config file names is wrapped in double quotes so the shell sees it as one
      // argument; for applications app1 and app2 the result is
      // "recording_app1.conf,recording_app2.conf" including the quotes.
      String configName = "\"";
      if (configArray != null && configArray.size() > 0) {
        // The first entry is added without a leading comma. addTcpConfig returns an empty string
        // on failure, so a failed first entry produces a list such as ",recording_b.conf".
        configName += this.addTcpConfig(configArray.get(0).toString(), user, CorrelationName, ServiceName, testrun);
      }
      // Entries after the first are each prefixed with a comma and written to their own config
      // file before the recorder starts.
      for (int i = 1; i < configArray.size(); i++) {
        String configFile = this.addTcpConfig(configArray.get(i).toString(), user, CorrelationName, ServiceName, testrun);
        configName = configName + "," + configFile;
      }
      configName = configName + "\"";
      System.out.println("activeWorkProfile=====> " + TestAssetUtility.getActiveWorkProfile(user));
      NetOceanExtLogger.log(20000, className, "startTcpRecording", "Json created for the TCP Start Recording = " + configName);

      // recorderTimeout is taken with JsonElement.toString, which gives JSON text, so a numeric
      // timeout of 30 becomes 30 while a string "30" keeps its quotes as "30" on the command line.
      String cmdArgs = "-d 1 -f " + configName +" -t " + timeOut + " -w " + user + " -P " + TestAssetUtility.getActiveWorkProfile(user);

      NetOceanExtLogger.log(20000, className, "startTcpRecording", "Command Executed for Start TCP Recording = nsi_start_rpr | Args = " + cmdArgs);

      CmdExec cmdExec = new CmdExec();
      // The last two arguments are passed the same way in every call in this class; the exit code
      // is read back from the same CmdExec object afterwards, so it belongs to this run.
      Vector<String> cmdOut = cmdExec.getResultByCommand("nsi_start_rpr", cmdArgs, 0, "netstorm", "root");

      NetOceanExtLogger.log(20000, className, "startTcpRecording", "Exit Status = " + cmdExec.getExitValue());
      // Status depends only on the exit code; the command output is returned in both cases so the
      // UI can show why it failed.
      if (cmdExec.getExitValue() == 0) {
        json.put("status", "SUCCESS");
      } else {
        json.put("status", "ERROR");
      }

      // Every output line gets a trailing newline and the text is not trimmed, unlike the stop
      // methods.
      StringBuffer output = new StringBuffer();
      if (cmdOut != null && cmdOut.size() > 0) {
        for (int i = 0; i < cmdOut.size(); i++) {
          output.append(cmdOut.get(i));
          output.append("\n");
        }
      }
      json.put("output", output.toString());

    } catch (Exception ex) {
      // Logged at the higher level used by every catch block in this class.
      NetOceanExtLogger.log(40000, className, "startTcpRecording", "Error while starting TCP Recording by " + user + ". Reason: " + ex.getMessage(), ex);
      json.put("status", "ERROR");
      json.put("message", "Unexpected error occurred, Please check logs for more details.");
    }
    return json.toString();
  }

  //Returns the dumped payloads of a recording along with its request and response count.
  public String getSocketCount(String requestConfiguration, String user, String extra1) {
    // Expects recordingName plus four file paths; each path is read through readFileInString, so a
    // path outside the allowed home prefix or an unreadable file yields an empty string rather
    // than an error.
    JSONObject json = new JSONObject();

    try {
      JSONParser parser = new JSONParser();
      JSONObject object = (JSONObject) parser.parse(requestConfiguration);

      // A missing key makes get return null and toString throw, which ends in the catch with
      // status set to boolean false.
      String recordingName = object.get("recordingName").toString();

      String requestPath = object.get("requestPath").toString();
      String responsePath = object.get("responsePath").toString();
      String requestDecodedPath = object.get("requestDecodedPath").toString();
      String responseDecodedPath = object.get("responseDecodedPath").toString();

      // For getting socket data by the given path from file
      json.put("recordingName", recordingName);
      json.put("request", readFileInString(requestPath));
      json.put("response", readFileInString(responsePath));
      json.put("requestDecoded", readFileInString(requestDecodedPath));
      json.put("responseDecoded", readFileInString(responseDecodedPath));

      // The name passes through rptUtilsBean.quote before it goes on the command line, while
      // startParsing inserts host names without it.
      String quotedName = rptUtilsBean.quote(recordingName);
      String cmdArgs = "-p socket -t req -l " + quotedName + " -w " + user + " -P " + TestAssetUtility.getActiveWorkProfile(user);
      String cmdArgs1 = "-p socket -t rep -l " + quotedName + " -w " + user + " -P " + TestAssetUtility.getActiveWorkProfile(user);
      NetOceanExtLogger.log(20000, className, "getSocketCount", "Command Executed for getting socket count = ns_count_monitor_req_rep | Args = " + cmdArgs);

      CmdExec cmdExec = new CmdExec();
      // The req run gives the request count from the first output line; the rep run below gives
      // the response count.
      Vector<String> cmdOut =  cmdExec.getResultByCommand("ns_count_monitor_req_rep", cmdArgs, 1, "netstorm", "root");
      System.out.println("ns_count_monitor_req_rep output: " + cmdOut);
      NetOceanExtLogger.log(20000, className, "startTcpRecording", "Exit Status = " + cmdExec.getExitValue());

      // exit code zero - status SUCCESS and count
      // exit code non-zero - status ERROR
      if(cmdExec.getExitValue() != 0) {
        // Returns with the four payloads already in the reply but without any count.
        json.put("status", "ERROR");
        return json.toString();
      }

      System.out.println("Exit code of shell ns_count_monitor_req_rep " + cmdArgs + " = " + cmdExec.getExitValue());
      // exit status zero but no output from shell
      if(cmdOut.size() <= 0) {
        json.put("status", "ERROR");
        json.put("message", "Exit code is zero but no output from shell");
        return json.toString();
      }

      // SUCCESS is set after the request count and may be overwritten by ERROR from the response
      // step, so a reply can carry requestCount together with status ERROR.
      json.put("status", "SUCCESS");
      json.put("requestCount", cmdOut.get(0));

      NetOceanExtLogger.log(20000, className, "getSocketCount", "Command Executed for getting socket count = ns_count_monitor_req_rep | Args = " + cmdArgs1);
      // The same CmdExec is reused, so the exit value checked next belongs to this second run.
      Vector<String> cmdOut1 = cmdExec.getResultByCommand("ns_count_monitor_req_rep", cmdArgs1, 1, "netstorm", "root");
      NetOceanExtLogger.log(20000, className, "startTcpRecording", "Exit Status = " + cmdExec.getExitValue());

      if(cmdExec.getExitValue() != 0) {
        json.put("status", "ERROR");
        return json.toString();
      }

      if(cmdOut1.size() <= 0) {
        json.put("status", "ERROR");
        json.put("message", "Exit code is zero but no output from shell");
        return json.toString();
      }

      json.put("status", "SUCCESS");
      json.put("responseCount", cmdOut1.get(0));
    } catch (Exception ex) {
      ex.printStackTrace();
      NetOceanExtLogger.log(40000, className, "getSocketCount", "Error while getting socket count by " + user + ". Reason: " + ex.getMessage(), ex);
      json.put("status", false);
      json.put("message", "Unexpected error occurred, Please check logs for more details.");
    }
    return json.toString();
  }

  public String getRecordingStatus(String json1, String user, String extra1) {
    // Builds the status view of the recording still in progress: whether the recorder is running,
    // the parsed hosts from the live capture directory, and its exit-status log.
    JSONObject json = new JSONObject();

    try {
      String cmdArgs = "-p socket -w " + user + " -P " + TestAssetUtility.getActiveWorkProfile(user);
      NetOceanExtLogger.log(20000, className, "getRecordingStatus", "Command Executed for getting monitor status = nsi_status_rpr| Args = " + cmdArgs);

      CmdExec cmdExec = new CmdExec();
      // Only the exit code is used; zero means a socket recording monitor is running.
      cmdExec.getResultByCommand("nsi_status_rpr", cmdArgs, 0, "netstorm", "root");
      NetOceanExtLogger.log(20000, className, "getRecordingStatus", "Exit Status = " + cmdExec.getExitValue());
      Boolean monitorRunning = false;
      if (cmdExec.getExitValue() != 0) {
        // No status key is written when the monitor is running; the reply then signals state only
        // through monitorRunning.
        json.put("status", "ERROR");
      } else {// recording monitor is running
        monitorRunning = true;
      }

      // _newSocketScript is the live capture directory that stopTcpRecording later renames, so
      // parsing it here shows data captured so far.
      String newSocketPath = TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(user), "default", "default") + "scripts/_newSocketScript";
      // Parsing also runs the count commands for every host, so this status call can take several
      // command runs.
      String parsingJsonStr = this.startParsing(newSocketPath, user);

      JSONParser parser = new JSONParser();
      JSONObject parsingJsonObj = (JSONObject) parser.parse(parsingJsonStr);

      JSONArray namesArr = new JSONArray();
      // The raw json-simple JSONObject exposes an untyped key set, so the cast is unchecked; each
      // key is a host directory name.
      for (String key : (Set<String>) parsingJsonObj.keySet()) {
        namesArr.add(key);
      }

      json.put("recordingData", parsingJsonObj);
      json.put("recordingNames", namesArr);
      json.put("monitorRunning", monitorRunning);

      // Empty text when the log does not exist yet or lies outside the allowed home prefix.
      json.put("logData", readFileInString(newSocketPath + "/logs/rpr_exit_status.log"));
    } catch (Exception ex) {
      NetOceanExtLogger.log(40000, className, "getRecordingStatus", "Error while getting recording status by " + user + ". Reason: " + ex.getMessage(), ex);
      json.put("status", false);
      json.put("message", "Unexpected error occurred, Please check logs for more details.");
    }
    return json.toString();
  }

  public String stopRecorderTcp(String json1, String user, String extra1) {
    // Stops every socket recording without touching the capture directory; compare
    // stopTcpRecording, which also renames and parses it.
    JSONObject json = new JSONObject();

    try {
      String cmdArgs = "-p socket"; // stop all socket recording
      CmdExec cmdExec = new CmdExec();
      Vector<String> cmdOut = cmdExec.getResultByCommand("nsi_stop_rpr", cmdArgs, 0, "netstorm", "root");

      NetOceanExtLogger.log(20000, className, "stopRecorderTcp", "Stop TCP recording = nsi_stop_rpr | Args = " + cmdArgs + " Exit Status = " + cmdExec.getExitValue());
      if (cmdExec.getExitValue() == 0) {
        json.put("status", "SUCCESS");
      } else {
        json.put("status", "ERROR");
      }
      StringBuffer output = new StringBuffer();
      if (cmdOut != null && cmdOut.size() > 0) {
        for (int i = 0; i < cmdOut.size(); i++) {
          output.append(cmdOut.get(i));
          output.append("\n");
        }
      }
      // Output lines are joined with newlines and trimmed, so an empty output becomes an empty
      // string.
      json.put("output", output.toString().trim());
    } catch (Exception ex) {
      NetOceanExtLogger.log(40000, className, "stopRecorderTcp", "Error while stopping TCP Recording by " + user + ". Reason: " + ex.getMessage(), ex);
      json.put("status", false);
      json.put("message", "Unexpected error occurred, Please check logs for more details.");
    }
    return json.toString();
  }

  public String stopTcpRecording(String json1, String user, String extra1) {
    // Sequence is stop, rename the capture directory to a random name, then parse it; the parse
    // and the rename happen even when the stop command fails.
    JSONObject json = new JSONObject();

    try {
      String cmdArgs = "-p socket"; // stop all socket recording
      CmdExec cmdExec = new CmdExec();
      Vector<String> cmdOut = cmdExec.getResultByCommand("nsi_stop_rpr", cmdArgs, 0, "netstorm", "root");

      NetOceanExtLogger.log(20000, className, "stopTcpRecording", "Stop TCP recording = nsi_stop_rpr | Args = " + cmdArgs + " Exit Status = " + cmdExec.getExitValue());
      if (cmdExec.getExitValue() == 0) {
        json.put("status", "SUCCESS");
      } else {
        json.put("status", "ERROR");
      }
      StringBuffer output = new StringBuffer();
      if (cmdOut != null && cmdOut.size() > 0) {
        for (int i = 0; i < cmdOut.size(); i++) {
          output.append(cmdOut.get(i));
          output.append("\n");
        }
      }
      json.put("output", output.toString().trim());

      // The random name becomes the permanent directory of this capture, leaving _newSocketScript
      // free for the next recording.
      String capturedName = CorrelationService.genRandomScriptName();

      String capturedDirPath = TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(user), "default", "default") + "scripts/";

      // The two paths are passed as one space-separated argument string; the exit value is not
      // checked, and a failed move shows up later when startParsing finds no directory.
      cmdExec.getResultByCommand("mv", capturedDirPath + "_newSocketScript " + capturedDirPath + capturedName, 1, "netstorm", "root");

      NetOceanExtLogger.log(20000, className, "stopTcpRecording", "Copying the Directory from  _newSocketScript to" + capturedName + "Captured Directory name = " + capturedName + "Command = nsu_copy_script | Command Args = " + cmdArgs);

      new SSLManagementNO("dorrerio");
      // Parsing needs the renamed path because _newSocketScript no longer exists after the move.
      String recordedDirPath = capturedDirPath + capturedName;
      // startParsing resets and refills totalTemplateCount, which is read just below.
      String parsingJsonStr = this.startParsing(recordedDirPath, user);

      JSONParser parser = new JSONParser();
      JSONObject parsingJsonObj = (JSONObject) parser.parse(parsingJsonStr);

      JSONArray namesArr = new JSONArray();
      for (String key : (Set<String>) parsingJsonObj.keySet()) {
        namesArr.add(key);
      }

      // Replaces the exit-code status with boolean true; stopSocketRecordingandCreateScript tests
      // only for the text false, which comes from the catch below.
      json.put("status", true);
      json.put("serviceData", parsingJsonObj);
      json.put("totalTemplateCount", totalTemplateCount);
      json.put("recordingNames", namesArr);

      json.put("logData", readFileInString(recordedDirPath + "/logs/rpr_exit_status.log"));
      // Full path of the renamed capture, passed by stopSocketRecordingandCreateScript to the
      // script generator.
      json.put("capturedDir", capturedDirPath + capturedName);
      System.out.println("latest captured Dir === " + capturedDirPath + capturedName);
    } catch (Exception ex) {
      NetOceanExtLogger.log(40000, className, "startTcpRecording", "Error while starting TCP Recording by " + user + ". Reason: " + ex.getMessage(), ex);
      json.put("status", false);
      json.put("message", "Unexpected error occurred, Please check logs for more details.");
    }
    return json.toString();
  }

  public String addTcpConfig(String applicationConfiguration, String user, String CorrelationName, String ServiceName, String testrun) {

    
    // Writes one key-value config line per setting and returns the bare file name; any failure,
    // including a missing key or a rejected name, returns an empty string instead of throwing.
    try {
      NetOceanExtLogger.log(20000, className, "addTcpConfig", "method start for Adding TCP Recording configuration by user" + user);
      JSONParser parser = new JSONParser();

      JSONObject configObj = (JSONObject) parser.parse(applicationConfiguration);

      // Retrieving configuration data
      String applicationName = configObj.get("applicationName").toString();
      // The application name becomes part of a file path and later a host directory key, so names
      // refused by CommonUtil.isSafeServiceName stop here; the exception lands in the catch and
      // yields an empty string.
      if (!CommonUtil.isSafeServiceName(applicationName))
        throw new IllegalArgumentException("Invalid application name " + applicationName);
      // Every field must be present, since get returns null for a missing key and toString then
      // throws.
      String endPointIp = configObj.get("endPointIp").toString();
      String endPointPort = configObj.get("endPointPort").toString();
      String protocol = configObj.get("protocol").toString();
      String recordingPort = configObj.get("recordingPort").toString();
      String clientCertificate = configObj.get("clientCertificate").toString();
      String endpointCertificate = configObj.get("endpointCertificate").toString();
      String decodeTypeReq = configObj.get("decodeTypeReq").toString();
      String decodeTypeRes = configObj.get("decodeTypeRes").toString();
      String endPolicyReq = configObj.get("endPolicyReq").toString();
      String policyVal1Req = configObj.get("policyVal1Req").toString();
      String policyVal2Req = configObj.get("policyVal2Req").toString();
      String endPolicyRes = configObj.get("endPolicyRes").toString();
      String policyVal1Res = configObj.get("policyVal1Res").toString();
      String policyVal2Res = configObj.get("policyVal2Res").toString();
      String reqIdleTimeout = configObj.get("reqIdleTimeout").toString();
      String reqTimeout = configObj.get("reqTimeout").toString();
      String aliveTimeoutReq = configObj.get("aliveTimeoutReq").toString();
      String resIdleTimeout = configObj.get("resIdleTimeout").toString();
      String resTimeout = configObj.get("resTimeout").toString();
      String aliveTimeoutRes = configObj.get("aliveTimeoutRes").toString();
      String endianReq = configObj.get("endianReq").toString();
      String endianRes = configObj.get("endianRes").toString();

      // reqResSame is optional and compared as text, so JSON true becomes "true"; any value except
      // exactly "false", such as "False", takes the mirror-request branches below.
      String isReqResponseSame = "false";
      if (configObj.get("reqResSame") != null) {
        isReqResponseSame = configObj.get("reqResSame") + "";
      }
      System.out.println("req resp same = " + isReqResponseSame);

      // Generates recording_{applicationName}.conf inside the controller's temp directory
      String fName = this.getTcpRecConfigFilePath() + "recording_" + applicationName + ".conf";
      Vector<String> fileData = new Vector<>();

      // Adding configuration data to vector using format as given below:
      if (protocol.equals("ssl")) {
        fileData.add("SOCKET_SPORT " + endPointPort);
      } else {
        fileData.add("SOCKET_PORT " + endPointPort);
      }
      fileData.add("SERVER_IP " + endPointIp);
      fileData.add("RECORDING_NAME " + applicationName);
      fileData.add("RECORDING_PORT " + recordingPort);
      fileData.add("SOCKET_PROTOCOL TCP");

      fileData.add("SOCKET_REQ_MSG_TYPE " + decodeTypeReq);
      // When request and response are the same, the response message type copies the request's
      // decode type and decodeTypeRes is ignored.
      if (isReqResponseSame.equals("false")) {
        fileData.add("SOCKET_RESP_MSG_TYPE " + decodeTypeRes);
      } else {
        fileData.add("SOCKET_RESP_MSG_TYPE " + decodeTypeReq);
      }
      fileData.add("REQ_IDLE_TIMEOUT " + reqIdleTimeout);
      fileData.add("FIRST_BYTE_RECV_TIMEOUT " + reqTimeout);
      fileData.add("MAX_READ_TIMEOUT " + aliveTimeoutReq);
      // The response timeouts reuse the three request values in the mirror case, so the idle,
      // first-byte and alive values match on both sides.
      if (isReqResponseSame.equals("false")) {
        fileData.add("RESP_IDLE_TIMEOUT " + resIdleTimeout);
        fileData.add("FIRST_BYTE_SEND_TIMEOUT " + resTimeout);
        fileData.add("MAX_WRITE_TIMEOUT " + aliveTimeoutRes);
      } else {
        fileData.add("RESP_IDLE_TIMEOUT " + reqIdleTimeout);
        fileData.add("FIRST_BYTE_SEND_TIMEOUT " + reqTimeout);
        fileData.add("MAX_WRITE_TIMEOUT " + aliveTimeoutReq);
      }
      SSLManagementNO sslMgm = new SSLManagementNO("dorrerio");

      // Certificates are looked up by file name in a fixed directory under the controller path;
      // the value NA means none was selected and no line is written.
      String certPath = sslMgm.getControllerPath() + "/cert/NO_Recording_Cert/";

      if (!clientCertificate.equals("NA")) {
        fileData.add("SOCKET_SSL_CLIENT_CERT " + certPath + clientCertificate);
      }
      if (!endpointCertificate.equals("NA")) {
        fileData.add("SOCKET_SSL_SERVER_CERT " + certPath + endpointCertificate);
      }

      // Adding line in config file based on end policy request was selected in TCP Recording Configuration Form
      if (endPolicyReq.equals("3")) {
        if (policyVal2Req.equals("text")) { // if policy2 text
          fileData.add("SOCKET_REQ_END_POLICY " + endPolicyReq + " " + policyVal1Req + " " + policyVal2Req);
        } else if (policyVal2Req.equals("binary")) { // if policy2 binary
          fileData.add("SOCKET_REQ_END_POLICY " + endPolicyReq + " " + policyVal1Req + " " + policyVal2Req + " " + endianReq);
        }
      } else {
        // Policies other than 3 write only the policy and its first value; the second value and
        // endianness are not written.
        fileData.add("SOCKET_REQ_END_POLICY " + endPolicyReq + " " + policyVal1Req);
      }

      if (isReqResponseSame.equals("false")) {
        // Adding line in config file based on end policy response was selected in TCP Recording Configuration Form
        if (endPolicyRes.equals("3")) {
          if (policyVal2Res.equals("text")) { // if policy2 text
            fileData.add("SOCKET_RESP_END_POLICY " + endPolicyRes + " " + policyVal1Res + " " + policyVal2Res);
          } else if (policyVal2Res.equals("binary")) { // if policy2 binary
            fileData.add("SOCKET_RESP_END_POLICY " + endPolicyRes + " " + policyVal1Res + " " + policyVal2Res + " " + endianRes);
          }
        } else {
          fileData.add("SOCKET_RESP_END_POLICY " + endPolicyRes + " " + policyVal1Res);
        }
      } else {
        // Response end policy is the same as the request end policy
        if (endPolicyReq.equals("3")) {
          if (policyVal2Req.equals("text")) { // if policy2 text
            fileData.add("SOCKET_RESP_END_POLICY " + endPolicyReq + " " + policyVal1Req + " " + policyVal2Req);
          } else if (policyVal2Req.equals("binary")) { // if policy2 binary
            fileData.add("SOCKET_RESP_END_POLICY " + endPolicyReq + " " + policyVal1Req + " " + policyVal2Req + " " + endianReq);
          }
        } else {
          fileData.add("SOCKET_RESP_END_POLICY " + endPolicyReq + " " + policyVal1Req);
        }
      }

      CorrelationService corrServ = new CorrelationService(user);
      System.out.println("Value in configFilePath = " + fName);
      // The write result is only printed; the file name is returned either way.
      boolean configFileStatus = corrServ.writeToFile(fName, fileData, "", "", ServiceName, testrun);
      System.out.println("Value in isConfigFileCreated = " + configFileStatus);
      // Only the file name is returned, not the path; the recorder receives these names joined
      // with commas, and startParsing rebuilds the path through getTcpRecConfigFilePath.
      return "recording_" + applicationName + ".conf";
    
    } catch (Exception e) {
		    e.printStackTrace();
        NetOceanExtLogger.log(40000, className, "addNetoceanServices", "Error while Adding TCP Recording config by " + user + ". Reason: " + e.getMessage(), e);
        return "";
      }
  }

  public String getTcpRecConfigFilePath() {
	   // Returns the temp directory under the controller path with a trailing slash; when
	   // SSLManagementNO throws, it returns an empty string and callers then build relative paths
	   // such as recording_x.conf.
	   String TEMP_PATH = "";
		try {
			SSLManagementNO sslMgm = new SSLManagementNO("dorrerio");
	       TEMP_PATH  = sslMgm.getControllerPath() + "/webapps/netstorm/temp/";
		} catch (Exception e) {
			e.printStackTrace();
		}
	   return TEMP_PATH;
  }

  public String startParsing(String capturedDirPath, String user) {
    // Expects capturedDir/<host>/ with request, response and conf subdirectories and returns JSON
    // keyed by host directory name, each value holding port settings, sorted templates and request
    // and response counts.
    JSONObject json = new JSONObject();

    try {
      NetOceanExtLogger.log(20000, className, "startParsing", "captured path = " + capturedDirPath);
      // Reset here so the count covers only this capture directory.
      totalTemplateCount = 0;
      // An empty or null path reports status ERROR as text, while a missing directory below
      // reports boolean false.
      if (capturedDirPath == null || capturedDirPath.equals("")) {
        System.out.println("capturedPath" + capturedDirPath);
        json.put("status", "ERROR");
        json.put("message", "Invalid captured directory path");
        return json.toString();
      }

      File capturedDirFile = new File(capturedDirPath);
      if (!capturedDirFile.exists()) {
        json.put("status", false);
        json.put("message", "Captured Directory Path doesn't exist");
        return json.toString();
      }

      // Only subdirectories count as hosts; listFiles returns null when the path is a plain file,
      // and the length check then throws into the catch.
      File[] capturedFiles = getListOfRecordingNames(capturedDirFile);
      if (capturedFiles.length < 1) {
        json.put("status", "ERROR");
        json.put("message", "No host found inside captured directory");
        return json.toString();
      }

      for (File hostFile : capturedFiles) {
        // logs holds the recorder's exit-status log, not a host.
        if (hostFile.getName().equals("logs")) {
          continue;
        }

        NetOceanExtLogger.log(20000, className, "startParsing", "Host File Name = " + hostFile.getName());

        JSONObject hostJson = new JSONObject();
        //Getting recording config recording_{recordingName}.conf from the temp directory
        String recordingConfPath = getTcpRecConfigFilePath() + "recording_" + hostFile.getName() + ".conf";
        System.out.println("Recording config path: " + recordingConfPath);

        // False when the conf file is missing, empty or unreadable; the host is left out of the
        // reply entirely.
        if (!getConfiguredHostSettings(recordingConfPath, hostJson)) {
          NetOceanExtLogger.log(20000, className, "startParsing", "keyword not found = SVC_TIME");
          continue;
        }
        JSONArray templatesArr = new JSONArray();

        String responseFilePath = hostFile.getAbsolutePath() + "/response/";
        NetOceanExtLogger.log(20000, className, "startParsing", "Host Name abslt path = " + responseFilePath);

        System.out.println("responseFilePath = " + responseFilePath);

        File file = new File(responseFilePath); //list all the files from response dir
        // A host without a response directory makes listFiles return null; the exception stops the
        // loop and the catch adds status and message next to the hosts parsed so far.
        File[] allFiles = file.listFiles();
        NetOceanExtLogger.log(20000, className, "startParsing", "Response File length = " + allFiles.length);
        for (int i = 0; i < allFiles.length; i++) {
          System.out.println("responseFile " + i + ": " + allFiles[i].getName());

          // Decoded files are reached through their raw partner, so they are not templates
          // themselves.
          if (allFiles[i].getName().endsWith("_decoded")) {
            continue;
          }
          JSONObject templateJson = new JSONObject();
          // Everything after the first underscore is the suffix shared by request, response and
          // conf files: response_12_3 gives 12_3. A name without an underscore throws and ends the
          // parse in the catch.
          String respFileEndingString = allFiles[i].getName().split("_", 2)[1];

          String templateIndex = allFiles[i].getName().substring(allFiles[i].getName().lastIndexOf("_") + 1);

          // The template number is the text after the last underscore, so response_12_3 becomes
          // Template_3; sortJSONArray later orders by that number.
          templateJson.put("templateName", "Template_" + allFiles[i].getName().substring(allFiles[i].getName().lastIndexOf("_") + 1));
          templateJson.put("checked", true);

          // The request path is built from the shared suffix and is not checked for existence.
          File reqFile = new File(hostFile.getAbsolutePath() + "/request/request_" +  respFileEndingString);
          templateJson.put("request", reqFile.getAbsolutePath());

          File reqDecodedFile = new File(hostFile.getAbsolutePath() + "/request/request_" + respFileEndingString + "_decoded");
          // When no decoded request exists, the raw file path is used, so requestDecoded is always
          // set to some path.
          if (reqDecodedFile.exists()) {
            templateJson.put("requestDecoded", reqDecodedFile.getAbsolutePath());
            System.out.println(reqDecodedFile.getAbsolutePath() + " exists!");
          } else { // if request_..._decoded is absent
            templateJson.put("requestDecoded", reqFile.getAbsolutePath());
            System.out.println(reqDecodedFile.getAbsolutePath() + " doesn't exist!");
          }

          templateJson.put("response", allFiles[i].getAbsolutePath());

          File repDecodedFile = new File(hostFile.getAbsolutePath() + "/response/response_" + respFileEndingString + "_decoded");
          if (repDecodedFile.exists()) {
            templateJson.put("responseDecoded", repDecodedFile.getAbsolutePath());
            System.out.println(repDecodedFile.getAbsolutePath() + " exists!");
          } else { // if response_..._decoded is absent
            // Same fallback for the response: responseDecoded points to the raw response when no
            // decoded file exists.
            templateJson.put("responseDecoded", allFiles[i].getAbsolutePath());
            System.out.println(repDecodedFile.getAbsolutePath() + " doesn't exist!");
          }

          // getting svcTime and protocol from /conf directory if file exists
          File svcTimeFile = new File(hostFile.getAbsolutePath() + "/conf/conf_" + respFileEndingString);
          // The per-template conf file is optional; when present it adds svcTime, protocol and
          // host to the template.
          if (svcTimeFile.exists()) {
            getDumpedTemplateConfig(svcTimeFile.getAbsolutePath(), templateJson);
          }
          // Counted only after all paths are set, so skipped decoded files are not counted.
          totalTemplateCount = totalTemplateCount + 1;
          templatesArr.add(templateJson);
        }
        // listFiles returns files in no fixed order, so templates are sorted by their numeric
        // suffix before being stored.
        hostJson.put("templates", sortJSONArray(templatesArr, "templateName"));

        // for getting socket count
        String cmdArgs = "-p socket -t req -l " + hostFile.getName() + " -w " + user + " -P " + TestAssetUtility.getActiveWorkProfile(user);
        String cmdArgs1 = "-p socket -t rep -l " + hostFile.getName() + " -w " + user + " -P " + TestAssetUtility.getActiveWorkProfile(user);
        NetOceanExtLogger.log(20000, className, "startParsing", "Command Executed for getting socket count = ns_count_monitor_req_rep | Args = " + cmdArgs);

        // Host names go on the command line as directory names without quoting, unlike
        // getSocketCount.
        CmdExec cmdExec = new CmdExec();
        Vector<String> cmdOut = cmdExec.getResultByCommand("ns_count_monitor_req_rep", cmdArgs, 1, "netstorm", "root");
        System.out.println("startParsing: ns_count_monitor_req_rep output: " + cmdOut);
        NetOceanExtLogger.log(20000, className, "startParsing", "Exit Status = " + cmdExec.getExitValue());
        // On a non-zero exit only requestCountStatus ERROR is set and requestCount is absent; on
        // zero exit with no output the count is a dash.
        if (cmdExec.getExitValue() == 0) {
          System.out.println("Exit code of shell ns_count_monitor_req_rep " + cmdArgs + " = " + cmdExec.getExitValue());
          // if output of shell is > 0, set SUCCESS and (request)count
          if (cmdOut.size() > 0) {
            hostJson.put("requestCountStatus", "SUCCESS");
            hostJson.put("requestCount", cmdOut.get(0));
          } else { // no output from shell, set ERROR and dummy count
            hostJson.put("requestCountStatus", "ERROR");
            hostJson.put("requestCount", "-");
          }
        } else {
          hostJson.put("requestCountStatus", "ERROR");
        }

        NetOceanExtLogger.log(20000, className, "startParsing", "Command Executed for getting socket count = ns_count_monitor_req_rep | Args = " + cmdArgs1);
        // The same CmdExec is reused, so the exit value checked next belongs to the rep run.
        Vector<String> cmdOut1 = cmdExec.getResultByCommand("ns_count_monitor_req_rep", cmdArgs1, 1, "netstorm", "root");
        NetOceanExtLogger.log(20000, className, "startTcpRecording", "Exit Status = " + cmdExec.getExitValue());
        if (cmdExec.getExitValue() == 0) {
          // if output of shell is > 0, set SUCCESS and (response)count
          if (cmdOut1.size() > 0) {
            hostJson.put("responseCountStatus", "SUCCESS");
            hostJson.put("responseCount", cmdOut1.get(0));
          } else { // no output from shell, set ERROR and dummy count
            hostJson.put("responseCountStatus", "ERROR");
            hostJson.put("responseCount", "-");
          }
        } else {
          hostJson.put("responseCountStatus", "ERROR");
        }

        // Each host is stored under its directory name, which is also the recording name shown in
        // the UI.
        json.put(hostFile.getName(), hostJson);
      }

    } catch (Exception ex) {
      ex.printStackTrace();
      json.put("status", "ERROR");
      json.put("message", "ERROR occured while parsing the captured directory " + ex.getMessage());
    }

    return json.toString();
  } //End of method startParsing()

  private boolean getConfiguredHostSettings(String configFilePath, JSONObject hostJson) {
    // Fills port, protocol, host and message-type fields from a recording conf file and returns
    // false when the file is missing or empty.
    Vector<String> configVec;
    try {
      // A missing file makes readFileInVector return null, and the size call throws into the
      // catch, giving false.
      configVec = readFileInVector(configFilePath);
      if (configVec.size() < 1) {
        System.out.println("No content for extraction in File: " + configFilePath);
        return false;
      }
      System.out.println("\n\nContent in recording_serviceName.conf: " + configVec + "\n\n");

      //Getting HashMap for all utilized socket ports in services directory
      HashMap<String, String> usedPortsMap;

      for (int i = 0; i < configVec.size(); i++) {
        String temp = configVec.get(i).toString();
        if (!temp.equals("")) {

          // Port map of enabled socket services under the default services directory, mapping each
          // port string to the service that uses it.
          usedPortsMap = getUtilizedSocketPorts();
          System.out.println("usedPorts HashMap: " + Arrays.asList(usedPortsMap));

          // SOCKET_PORT sets port, clears sPort and marks the protocol nonSsl; if the conf holds
          // SOCKET_PORT 9001 and enabled service svcA lists 9001, isPortDuplicate is true and
          // duplicateServiceName is svcA.
          if (temp.startsWith("SOCKET_PORT ")) {
            // verify if port provided in recording_{recName}.conf is being used already
            String configuredPort = temp.split(" ")[1];
            hostJson.put("port", configuredPort);
            hostJson.put("sPort", "");
            hostJson.put("protocol", "nonSsl");

            System.out.println("usedPortsMap.get(configuredPort): " + usedPortsMap.get(configuredPort));
            boolean isPortDuplicate = (usedPortsMap.get(configuredPort) != null);
            hostJson.put("isPortDuplicate", isPortDuplicate);

            if (isPortDuplicate) {
              hostJson.put("duplicateServiceName", usedPortsMap.get(configuredPort));
            }
          }
          // SOCKET_SPORT is the SSL counterpart; if both keywords appear, the later line wins
          // because each clears the other's field.
          if (temp.startsWith("SOCKET_SPORT ")) {
            // verify if port provided in recording_{recName}.conf is being used already
            String configuredPort = temp.split(" ")[1];

            hostJson.put("sPort", configuredPort);
            hostJson.put("port", "");
            hostJson.put("protocol", "ssl");

            System.out.println("usedPortsMap.get(configuredPort): " + usedPortsMap.get(configuredPort));
            boolean isPortDuplicate = (usedPortsMap.get(configuredPort) != null);
            hostJson.put("isPortDuplicate", isPortDuplicate);

            if (isPortDuplicate) {
              hostJson.put("duplicateServiceName", usedPortsMap.get(configuredPort));
            }
          }

          if (temp.startsWith("SOCKET_PROTOCOL ")) {
            String socketProtocol = temp.split(" ")[1];
            hostJson.put("socketProtocol", socketProtocol);
          }

          if (temp.startsWith("SERVER_IP ")) {
            String tcpHost = temp.split(" ")[1];
            hostJson.put("tcpHost", tcpHost);
          }

          if (temp.startsWith("SOCKET_REQ_MSG_TYPE ")) {
            String reqMsgType = temp.split(" ")[1];
            hostJson.put("reqMsgType", reqMsgType);
          }
          if (temp.startsWith("SOCKET_RESP_ENCODING_TYPE ")) {
            String respEncodingType = temp.split(" ")[1];
            hostJson.put("respEncodingType", respEncodingType);
          }
          if (temp.startsWith("SOCKET_RESP_MSG_TYPE ")) {
            String respMsgType = temp.split(" ")[1];
            hostJson.put("respMsgType", respMsgType);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    // True once the file had content, whether or not any port line matched.
    return true;
  }//End of method getConfiguredHostSettings()

  //This method is for fetching content from request, response, requestDecoded & responseDecoded files
  public String getDumpedTcpPayload(String requestConfiguration) {
    // The request, response, requestDecoded and responseDecoded keys match the template fields
    // built by startParsing, so a template object can be passed in as it is.
    JSONObject json = new JSONObject();

    try {
      JSONParser parser = new JSONParser();
      JSONObject object = (JSONObject) parser.parse(requestConfiguration);


      String requestPath = object.get("request").toString();
      String responsePath = object.get("response").toString();
      String requestDecodedPath = object.get("requestDecoded").toString();
      String responseDecodedPath = object.get("responseDecoded").toString();

      json.put("request", readFileInString(requestPath));
      json.put("response", readFileInString(responsePath));
      json.put("requestDecoded", readFileInString(requestDecodedPath));
      json.put("responseDecoded", readFileInString(responseDecodedPath));
      // Status is true even when a file read returned empty text, because readFileInString does
      // not throw.
      json.put("status", true);
    } catch (Exception ex) {
      ex.printStackTrace();
      json.put("status", false);
    }
    return json.toString();
  }

  public boolean getDumpedTemplateConfig(String configFilePath, JSONObject templateJson) {
    // Adds svcTime and protocol/host from a template's conf file to templateJson; returns false
    // when nothing could be read.
    Vector<String> fileContents;
    try {
      //getting template config from the host's conf directory (conf/conf_{suffix})
      fileContents = readFileInVector(configFilePath);
      // A missing file gives null, so size throws before the null test runs; the exception is
      // caught and the result is still false.
      if (fileContents.size() == 0 || fileContents == null) {
        System.out.println("No configurations found for:" + configFilePath);
        return false;
      }
      for (int index = 0; index < fileContents.size(); index++) {
        String temp = fileContents.get(index).toString();
        if (!temp.equals("")) {
          if (temp.startsWith("SVC_TIME ")) {
            // The split limit keeps spaces inside the value: SVC_TIME 12 ms gives 12 ms.
            String svcTime = temp.split(" ", 2)[1];
            templateJson.put("svcTime", svcTime);
          }
          if (temp.startsWith("RECORDING_PARAMETERS ")) {
            // RECORDING_PARAMETERS needs at least three tokens; fewer throw, the method returns
            // false, and fields set from earlier lines stay in templateJson.
            String protocol = temp.split(" ")[1];
            String host = temp.split(" ")[2];
            templateJson.put("protocol", protocol);
            templateJson.put("host", host);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public File[] getListOfRecordingNames(File dirFile) {
    // Returns only subdirectories of dirFile, or null when dirFile is not a directory or cannot be
    // listed.
    return dirFile.listFiles(
      new FilenameFilter() {
        @Override
        public boolean accept(File current, String name) {
          return new File(current, name).isDirectory();
        }
      });
  }

  //Reads the non-empty, non-comment lines of a file. Returns null if the file doesn't exist.
  public static Vector<String> readFileInVector(String filePath){
    // Lines are trimmed before the blank and # checks, so indented comments are dropped too.
    try{
      Vector<String> vec = new Vector<String>();
      if(!new File(filePath).exists()){
        // When the file is missing, the parent directory is created one level deep; a path without
        // a slash makes substring throw, which the catch also turns into null.
        String parentName = filePath.substring(0, filePath.lastIndexOf("/"));
        if(!new File(parentName).exists()){
          new File(parentName).mkdir();
        }
        return null;
      }
      FileInputStream fs = new FileInputStream(filePath);
      BufferedReader br = new BufferedReader(new InputStreamReader(fs));
      String tempStr;
      while((tempStr = br.readLine()) != null){
        tempStr = tempStr.trim();
        if(tempStr.length() == 0)
          continue;
        if(tempStr.startsWith("#"))
          continue;
        vec.add(tempStr);
      }
      // The streams are closed only on the normal path; the catch returns null without closing
      // them.
      br.close();
      fs.close();
      return vec;
    }catch(Exception e){
      return null;
    }
  }

  //This method is for fetching content from file; only files inside the user's home directory are read
  public String readFileInString(String path) {
    // The canonical path resolves .. and symbolic links before the prefix test, so a path that
    // only starts with the prefix but leads elsewhere is refused.
    try {
      if(!(new File(path).getCanonicalPath().startsWith("/home/dorrerio/"))){
        System.out.println("Cannot read files outside dorrerio user's directory");
        return "";
      }
      // Bytes are decoded with the platform default charset; empty text is returned for refused
      // paths and read errors alike, so callers cannot tell them from an empty file.
      return new String(Files.readAllBytes(Paths.get(path)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }//End of method readFileInString(String path)

  public String createTcpServicesFromRecording(String jsonData, String user, String correlationName, String testrunNumber) {
    // Expects activateAction, duplicatePortChoice and serviceData keyed by service name in the
    // shape startParsing produces; the first checked template of each service creates it and later
    // ones are added as templates.
    JSONObject json = new JSONObject();

    try {
      CorrelationService obj = new CorrelationService();

      NetOceanRequestHandler handler = new NetOceanRequestHandler();
      JSONParser parser = new JSONParser();
      JSONObject jsonObj = (JSONObject) parser.parse(jsonData);

      String activateAction = jsonObj.get("activateAction").toString();
      String serviceName = "";
      // Collects one correlation/testrun/service entry per service key: correlation c, testrun 5
      // and services a and b give " c/5/a c/5/b". Entries are added before the skip checks, so
      // skipped services are included too.
      String RtcMode1Arg = "";
      String duplicatePortChoice = jsonObj.get("duplicatePortChoice").toString();

      JSONObject serviceData = (JSONObject) jsonObj.get("serviceData");
      for (Iterator serviceIterator = serviceData.keySet().iterator(); serviceIterator.hasNext();) {
        serviceName = (String) serviceIterator.next();

        String strUrl = "/TCP/" + serviceName;
        RtcMode1Arg += " " + correlationName + "/" + testrunNumber + "/" + serviceName;
        System.out.println("Read the following from json |  serviceName: " + serviceName);

        JSONObject serviceObj = (JSONObject) serviceData.get(serviceName);
        // The port fields come from getConfiguredHostSettings; a service with neither port nor
        // sPort is skipped.
        String newServicesPort = serviceObj.get("sPort").toString();
        String newNonSSLPort = serviceObj.get("port").toString();
        if (newServicesPort.equals("") && newNonSSLPort.equals("")) {
          System.out.println("Neither port nor sPort present in service: " + serviceName);
          continue;
        }

        JSONArray templatesArr = (JSONArray) serviceObj.get("templates");
        if (templatesArr.size() < 1) {
          System.out.println("No templates in service:" + serviceName);
          continue;
        }

        boolean serviceCreated = false;
        for (int i = 0; i < templatesArr.size(); i++) {
          JSONObject template = (JSONObject) templatesArr.get(i);
          System.out.println("Service: " + serviceName + "|Index" + i + " : " + template.toString());

          String templateName = template.get("templateName").toString();
          System.out.println("templateName: " + templateName);

          // Both payloads are read from the decoded paths before the checked test, so they are
          // read for unchecked templates as well.
          String reqData = readFileInString(template.get("requestDecoded").toString());
          System.out.println("reqData: " + reqData);
          String respData = readFileInString(template.get("responseDecoded").toString());
          System.out.println("reqData: " + reqData);

          // Templates the user unchecked are skipped, and the next checked one may then be the one
          // that creates the service.
          boolean checked = Boolean.parseBoolean(template.get("checked").toString());
          if (!checked) {
            System.out.println("Skipping template: " + templateName + " of service: " + serviceName + " as checked is marked false");
            continue;
          }

          // Duplicate handling runs again for every checked template of the service, not once per
          // service.
          if (Boolean.parseBoolean(serviceObj.get("isPortDuplicate").toString())) {	// ports duplicated
            String duplicateServiceName = (serviceObj.get("duplicateServiceName")).toString();
            System.out.println("Service with Duplicate Port found. NewServiceName : " + serviceName + ". ExistingServiceName: " + duplicateServiceName);

            // deleteExisting removes the clashing service; if that fails, only this template is
            // skipped and the next template tries again.
            if (duplicatePortChoice.equals("deleteExisting")) {
              if(obj.deleteNOServices("default", duplicateServiceName, "/TCP/" + duplicateServiceName, correlationName, testrunNumber)){
                System.out.println(duplicateServiceName + " moved to recycle bin. Creating its duplicate service: " + serviceName);
              }else{
                System.out.println("Skipping service: " + serviceName + " as error occurred while deleting duplicate service: " + duplicateServiceName);
                continue;
              }
            } else if (duplicatePortChoice.equals("disableExisting")) {
              if(obj.enableServiceURL("default", duplicateServiceName, "/TCP/" + duplicateServiceName, "disabled", correlationName, testrunNumber)){
                System.out.println(duplicateServiceName + " has been disabled. Creating its duplicate service: " + serviceName);
              }else{ 
                System.out.println("Skipping service: " + serviceName + " as error occurred while deleting duplicate service: " + duplicateServiceName);
                continue;
              }
            } else if (duplicatePortChoice.equals("backup")) {
              // These names become part of the tar source path and the removed directory, so
              // unsafe names skip this template.
              if (!CommonUtil.isSafeServiceName(duplicateServiceName) || !CommonUtil.isSafeServiceName(correlationName) || !CommonUtil.isSafeServiceName(testrunNumber)) {
                System.out.println("Skipping service: " + serviceName + " as duplicate service name is invalid: " + duplicateServiceName);
                continue;
              }
              String backup_created = handler.createServiceTar(correlationName + "/" + testrunNumber + "/services/" + duplicateServiceName, duplicateServiceName);
              System.out.println("Result of Backup: " + backup_created);

              String tempPath = obj.getServiceDirPath(correlationName, testrunNumber) + duplicateServiceName;
              String args = "-rf " + tempPath;

              // After the backup the existing service directory is removed, and execution
              // continues to create the new service in its place.
              new CmdExec().getResultByCommand("rm", args, 1, "root", "root");

            } else if (duplicatePortChoice.equals("addTemplate")) {
              // New template names start at suffix 0 and the suffix is raised until free: if
              // Template_3_0 and Template_3_1 exist in the duplicate service, Template_3_2 is
              // used.
              String templateNameToAdd = templateName + "_" + 0;

              while (obj.checkIfTcpTemplateExists(duplicateServiceName, templateNameToAdd, correlationName, testrunNumber)) {
                try {
                  int lastNumber = Integer.parseInt(templateNameToAdd.substring(templateNameToAdd.lastIndexOf("_") + 1));
                  lastNumber++;
                  templateNameToAdd = templateNameToAdd.substring(0, templateNameToAdd.lastIndexOf("_") + 1) + lastNumber;
                } catch (Exception e) {
                  // If the suffix is not a number, the template index is appended instead and the
                  // loop checks the new name again.
                  templateNameToAdd = templateNameToAdd + "_" + i;
                }
              }
              System.out.println("Adding template in duplicate service: " + duplicateServiceName);

              System.out.println("CorrelationDirName: " + obj.getCorrelationPath());
              System.out.println("duplicateServiceName: " + duplicateServiceName);
              System.out.println("strUrl: " + strUrl);
              System.out.println("templateName: " + templateNameToAdd);
              System.out.println("reqData: " + reqData);
              System.out.println("resData: " + respData);
              System.out.println("user: " + user);

              boolean isTemplateAdded = obj.addTCPTemplate(duplicateServiceName, "/TCP/" + duplicateServiceName, templateNameToAdd, "yes", reqData, respData, "CompleteRequestMatch IC:IW", user, correlationName, testrunNumber);
              System.out.println("isTemplateAdded: " + isTemplateAdded);
              // With addTemplate the recorded service itself is never created; its templates go
              // into the existing service.
              continue;
            } else {
              // Any other choice skips the template, so an unknown value creates nothing for
              // services with a port clash.
              System.out.println("Unspecified choice for duplicate service name: " + duplicateServiceName + ". Skipping creation of service: " + serviceName);
              continue;
            }
          }

          // The flag is reset for each service, so the first checked template that gets here
          // creates the service and the rest are added to it.
          if (!serviceCreated) {
            serviceCreated = true;
            System.out.println("Recording | Creating service: " + serviceName);
            obj.addTcpService(serviceName, strUrl, templateName, "yes", reqData, respData, newServicesPort, newNonSSLPort, "CompleteRequestMatch IC:IW", user, false, false, "", correlationName, testrunNumber);

          } else {
            System.out.println("Adding template:" + templateName + " in service: " + serviceName);
            obj.addTCPTemplate(serviceName, strUrl, templateName, "yes", reqData, respData, "CompleteRequestMatch IC:IW", user, correlationName, testrunNumber);
          }
        }
      }
      Thread.sleep(1000);
      int generateServiceSummary = 0;

      boolean addTemplateToDuplicate = false;
      if (duplicatePortChoice != null && duplicatePortChoice.equals("addTemplate")) {
        addTemplateToDuplicate = true;
      }
      // When templates were added to existing services and no activation is requested, update the status of the last service
      if (!activateAction.equals("yes") && addTemplateToDuplicate) {
        // serviceName still holds the last key visited, or an empty string when serviceData had no
        // entries.
        obj.createUpdateStatus("default", serviceName, "Created", correlationName, testrunNumber);
      }

      if (activateAction.equals("yes")) {
        // Activation passes the whole quoted list collected above in one call.
        handler.applyRtcToolV2("-m 1 -s \"" + RtcMode1Arg + "\"");
      }
      // True even when individual services or templates were skipped; only an exception gives
      // false.
      json.put("status", true);

    } catch (Exception e) {
      e.printStackTrace();
      json.put("message", e.getMessage());
      json.put("status", false);
    }
    return json.toString();
  }

  public String getSocketRecordCount() {
    // Counts default to the text 0 so the reply has req and res even when the commands fail.
    JSONObject json = new JSONObject();
    json.put("res", "0");
    json.put("req", "0");
    try {
      CorrelationService obj = new CorrelationService();
      CmdExec cmdExec = new CmdExec();
      
      // Unlike the other count calls, this one runs from the HPD bin path with only the type flag.
      String binPath = obj.getHPDPath() + "bin/ns_count_monitor_req_rep";
      Vector<String> repCount = cmdExec.getResultByCommand(binPath, "-t rep", 1, "netstorm", "root");
      if(repCount != null && repCount.size() > 0) {
        json.put("res", repCount.get(0));
      }
      Vector<String> reqCount = cmdExec.getResultByCommand(binPath, "-t req", 1, "netstorm", "root");
      if(reqCount != null && reqCount.size() > 0) {
        json.put("req", reqCount.get(0));
      }
      
      json.put("data", "");
      binPath = Config.getWorkPath() + "/bin/nsi_status_monitor";
      Vector<String> sresult = cmdExec.getResultByCommand(binPath , "", 1, "netstorm", "root");
      if(sresult != null && sresult.size() > 0) {
        // The second output line is used as status; output with a single line throws, and the
        // catch logs it while keeping the counts already set.
        json.put("status", sresult.get(1));
      }
    } catch(Exception ex) {
      NetOceanExtLogger.log(40000, className, "recordCount", "Error ", ex);
    }
    return json.toString();
  }
  
  public boolean isSocketService(String serviceDirPath) {
    // True when service.conf has a kept line starting with URL /TCP/; a missing file gives false.
    try {
      File serviceFile = new File(serviceDirPath + "/" + "service.conf");
      if (serviceFile.exists()) {
        Vector<String> contents = readFileInVector(serviceFile.getAbsolutePath());
        for (String content : contents) {
          if (content.startsWith("URL /TCP/") || content.startsWith("#URL /TCP/"))
            return true;
        }
      }
    } catch (Exception ex) {
      NetOceanExtLogger.log(40000, className, "isSocketService", "Error ", ex);
    }
    return false;
  }
  
  public boolean isServiceDisabled(String serviceDirPath) {
    // Reads service.conf in order and returns false at the first line starting with URL; a missing
    // file, an unreadable one or no matching line gives true.
    try {
      File serviceFile = new File(serviceDirPath + "/" + "service.conf");
      if (serviceFile.exists()) {
        Vector<String> contents = readFileInVector(serviceFile.getAbsolutePath());
        for (String content : contents) {
          if (content.startsWith("URL "))
            return false;
          else if(content.startsWith("#URL "))
            return true;
        }
      }
    } catch (Exception ex) {
      NetOceanExtLogger.log(40000, className, "recordCount", "Error ", ex);
    }
    return true;
  }

  public HashMap<String, String> getUtilizedSocketPorts() {
    // Maps every port listed by an enabled socket service under the default services directory to
    // that service's name; on error the entries collected so far are returned.
    HashMap<String, String> usedPortsMap = new HashMap<>();
    try {
      CorrelationService service = new CorrelationService();
      File servicesDirFile = new File(service.getCorrelationPath() + "/default/services/");
      System.out.println("servicesDirFile: " + servicesDirFile.getAbsolutePath());

      if (servicesDirFile.exists() && servicesDirFile.isDirectory()) {
        File[] services = servicesDirFile.listFiles(new FilenameFilter() {
          @Override
          public boolean accept(File current, String name) {
            return new File(current, name).isDirectory();
          }
        });

        Vector<String> serviceConfigFileContents;
        for (int i = 0; i < services.length; i++) {
          System.out.println("Current Service Name: " + services[i].getName());

          // Read before the socket test; a null result would only matter for socket services,
          // which need the file to pass that test.
          serviceConfigFileContents = readFileInVector(services[i].getAbsolutePath() + "/service.conf");

          if (!isSocketService(services[i].getAbsolutePath())) {
            System.out.println("isSocketService(services[i].getAbsolutePath()): " + isSocketService(services[i].getAbsolutePath()));
            continue;
          }

          boolean serviceDisabled = isServiceDisabled(services[i].getAbsolutePath());
          System.out.println("isServiceDisabled: " + serviceDisabled);
          // Disabled services do not hold their ports, so a new service may reuse them without a
          // clash.
          if (serviceDisabled) {
            continue;
          }

          boolean sportFound = false, portFound = false;
          for (String content : serviceConfigFileContents) {
            if (content.startsWith("SOCKET_PORT ")) {
              portFound = true;
              // A port line may list several ports separated by commas: SOCKET_PORT 9001,9002 maps
              // both 9001 and 9002 to this service.
              String[] tempArr = content.split(" ")[1].split(",");
              for (String tempStr : tempArr) {
                // When two services list the same port, the one visited later keeps the map entry.
                usedPortsMap.put(tempStr, services[i].getName());
              }
            } else if (content.startsWith("SOCKET_SPORT ")) {
              sportFound = true;
              String[] tempArr = content.split(" ")[1].split(",");
              for (String tempStr : tempArr) {
                usedPortsMap.put(tempStr, services[i].getName());
              }
            }
            // Once both a plain and an SSL port line have been seen, later lines of this file are
            // ignored.
            if (portFound && sportFound)	// found both port and sport, break loop
              break;
          }
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
      NetOceanExtLogger.log(40000, className, "recordCount", "Error ", ex);
    }
    return usedPortsMap;
  }

  //This method sorts a Json array by the numeric suffix (after the last '_') of the given key
  public static JSONArray sortJSONArray(JSONArray jsonArr, String sortBy) {
    // Returns a new sorted array and leaves the input untouched.
    JSONArray sorted = new JSONArray();
    List<JSONObject> jsonList = new ArrayList<JSONObject>();
    for (int i = 0; i < jsonArr.size(); i++) {
      jsonList.add((JSONObject) jsonArr.get(i));
    }

    Collections.sort(jsonList, new Comparator<JSONObject>() {
      // The comparator keeps its own copy of the key name to read from each object.
      private String KEY_NAME = sortBy;
      @Override
      public int compare(JSONObject a, JSONObject b) {
        int valA = 0;
        int valB = 0;
        try {
          String templateName1 = (String) a.get(KEY_NAME);
          String templateName2 = (String) b.get(KEY_NAME);
          // The number after the last underscore is compared as an integer, so Template_9 sorts
          // before Template_10; a missing or non-numeric value is printed and counts as 0.
          valA = Integer.parseInt(templateName1.substring(templateName1.lastIndexOf("_") + 1));
          valB = Integer.parseInt(templateName2.substring(templateName2.lastIndexOf("_") + 1));
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Collections.sort is stable, so templates with equal numbers keep their listed order.
        return valA - valB;
      }
    });
    for (int i = 0; i < jsonArr.size(); i++) {
      sorted.add(jsonList.get(i));
    }
    return sorted;
  }

  public static JSONObject stopSocketRecordingandCreateScript(String recName, String user) {
    // Stops the recording through stopTcpRecording, then runs the script generator on the renamed
    // capture; replies with status and output only.
    JSONObject json = new JSONObject();
    try {
      String jsonStr = new SocketRequestHandler().stopTcpRecording("", user, "");

      JSONParser parser = new JSONParser();
      JSONObject jsonObj = (JSONObject) parser.parse(jsonStr);

      // Only the catch branch of stopTcpRecording writes boolean false, so a failed stop command
      // still goes on to script generation.
      if ((jsonObj.get("status") + "").equals("false")) {
        json.put("status", "ERROR");
        json.put("output", jsonObj.get("message"));
        return json;
      }
      String latestCapturedDir = jsonObj.get("capturedDir") + "";
      System.out.println("latest captured Dir === " + latestCapturedDir);
      // now create the script
      String jsPath = Config.getWorkPath() + "/bin/nsu_generate_tcp_socket_script.js";
      // Only the bare conf file name is passed; the generator gets the capture directory as the
      // next argument.
      String confPath = "recording_" + recName + ".conf";
      String args = jsPath + " " + confPath + " " + latestCapturedDir;
      System.out.println("Command args = " + args);

      // args like "nsu_generate_tcp_socket_script.js(full path) recording_{recName}.conf(recording name) {captured dir path}"
      CmdExec cmdExec = new CmdExec();
      // Runs node with a different run-as pair from the other commands in this class.
      Vector<String> cmdOut = cmdExec.getResultByCommand("node", args, 1, "dorrerio", "dorrerio");
      System.out.println("cmd args == " + args);

      System.out.println("Vector output == " + cmdOut);
      String lastOutput = "";
      // A null output vector throws here and ends in the catch with the generic error text.
      if (cmdOut.size() > 0)
        lastOutput = cmdOut.get(cmdOut.size() - 1);
      System.out.println("get vector last output = " + lastOutput);

      String generatedPath = "";
      boolean isScriptGenerated = false;
      // Success is judged by the prefix of the last output line; the path is the text between the
      // first and second hyphen, so "Script generated at - /a/b" gives " /a/b" with its leading
      // space.
      if (lastOutput.startsWith("Script generated at")) {
        isScriptGenerated = true;
        if (lastOutput.contains("-")) {
          generatedPath = lastOutput.split("-")[1];
        }
      }
      System.out.println("is script converted = " + isScriptGenerated + ", Path = " + generatedPath);
      // if script creation is unsuccessful, send output as string with newline chars
      String output = "";
      // Each line is prefixed with a newline and the result is trimmed, so failure output keeps
      // its line breaks without a leading blank line.
      for (int i = 0; i < cmdOut.size(); i++) {
        output += "\n" + cmdOut.get(i);
      }

      if (isScriptGenerated) {
        json.put("status", "SUCCESS");
        json.put("output", generatedPath);
      } else {
        json.put("status", "ERROR");
        json.put("output", output.trim());
      }
    } catch (Exception e) {
      e.printStackTrace();
      json.put("status", "ERROR");
      json.put("output", "Error in stop socket recording and create script");
    }
    return json;
  }
}
