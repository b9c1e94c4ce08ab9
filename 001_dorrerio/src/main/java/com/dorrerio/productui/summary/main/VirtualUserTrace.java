package com.dorrerio.productui.summary.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.Config;
import pac1.Bean.Log;

/**
 * Virtual-user traces of a test run (scenario keyword G_VUSER_TRACE):
 * $NS_WDIR/logs/TR<n>/vuser_trace/<group>/<virtual user>.trace
 */
public class VirtualUserTrace {
  private static final String className = "VirtualUserTrace";

  private File traceDir(String testRun) {
    return new File(Config.getWorkPath() + "/logs/TR" + testRun + "/vuser_trace");
  }

  private JSONArray names(File dir, String suffix) {
    JSONArray arr = new JSONArray();
    String[] names = dir.list((d, n) -> suffix.isEmpty() ? new File(d, n).isDirectory() : n.endsWith(suffix));
    if (names != null) {
      Arrays.sort(names);
      for (String n : names)
        arr.add(n.substring(0, n.length() - suffix.length()));
    }
    return arr;
  }

  /** Groups with traced virtual users: ["g1",...] */
  public String getGroupinfo(String testRun) {
    return names(traceDir(testRun), "").toString();
  }

  /** Traced virtual users of the group: ["1",...] */
  public String getvirtualusertrace(String testRun, String group) {
    return names(new File(traceDir(testRun), group), ".trace").toString();
  }

  /** Trace of one virtual user, param = "<group>/<virtual user>": {"data":"..."} */
  public String gettracedata(String param, String testRun) {
    JSONObject json = new JSONObject();
    try {
      File file = new File(traceDir(testRun), param + ".trace");
      if (!file.getCanonicalPath().startsWith(traceDir(testRun).getCanonicalPath() + File.separator))
        throw new IllegalArgumentException("not a trace of TR" + testRun + ": " + param);
      json.put("data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    } catch (Exception e) {
      Log.errorLog(className, "gettracedata", "", "", "Error in reading trace " + param + " - " + e);
      json.put("error", "Trace not available");
    }
    return json.toString();
  }

  /** {"traceEnabled":true|false,"groups":[...]} */
  public JSONObject checkAndGetVUserTrace(String testRun) {
    JSONObject json = new JSONObject();
    JSONArray groups = names(traceDir(testRun), "");
    json.put("traceEnabled", !groups.isEmpty());
    json.put("groups", groups);
    return json;
  }
}
