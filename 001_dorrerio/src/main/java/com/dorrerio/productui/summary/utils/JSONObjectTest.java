package com.dorrerio.productui.summary.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Log;

/**
 * Builds the flow of a browser (RBU) script from a session recorded as JSON in HAR form
 * ({"log":{"pages":[{"id","title"}],"entries":[{"pageref","startedDateTime","request":{"method","url"},"response":{"content":{"mimeType"}}}]},"tags":[..]}):
 * one ns_browser call per page (its first document request), with the think time between pages.
 */
public class JSONObjectTest {
  private final String userId, project, subProject, scriptName, flowName;
  private final ArrayList<String[]> apiList = new ArrayList<String[]>(); // page name, method, url, think time (s)
  private final StringBuilder checkPointData = new StringBuilder();
  private JSONArray tagListArr = null;

  public JSONObjectTest(String userId, String project, String subProject, String scriptName, String flowName) {
    this.userId = userId;
    this.project = project;
    this.subProject = subProject;
    this.scriptName = scriptName;
    this.flowName = flowName;
  }

  /** Reads the session from fileData, or from filePath when fileData is empty; static content is left out when asked. */
  public void createRBUApiListFromJsonFile(String filePath, String fileData, boolean excludeStaticContent) {
    try {
      String text = (fileData != null && !fileData.trim().isEmpty()) ? fileData : new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
      JSONObject json = (JSONObject) new JSONParser().parse(text);
      tagListArr = (JSONArray) json.get("tags");
      JSONArray entries = (JSONArray) ((JSONObject) json.get("log")).get("entries");
      ArrayList<String> pages = new ArrayList<String>();
      long last = -1;
      for (Object o : entries) {
        JSONObject e = (JSONObject) o, req = (JSONObject) e.get("request");
        String page = String.valueOf(e.getOrDefault("pageref", "page" + (pages.size() + 1)));
        Object mime = e.get("response") == null ? null : ((JSONObject) ((JSONObject) e.get("response")).getOrDefault("content", new JSONObject())).get("mimeType");
        if (pages.contains(page) || (excludeStaticContent && mime != null && !String.valueOf(mime).contains("html")))
          continue;
        long time = e.get("startedDateTime") == null ? -1 : java.time.OffsetDateTime.parse(e.get("startedDateTime").toString()).toInstant().toEpochMilli();
        if (!apiList.isEmpty() && last >= 0 && time >= last)
          apiList.get(apiList.size() - 1)[3] = String.valueOf((time - last) / 1000.0);
        last = time;
        pages.add(page);
        apiList.add(new String[]{page.replaceAll("[^A-Za-z0-9_]", "_"), String.valueOf(req.get("method")), String.valueOf(req.get("url")), null});
      }
    } catch (Exception e) {
      Log.stackTraceLog("JSONObjectTest", "createRBUApiListFromJsonFile", userId, project + "/" + subProject + "/" + scriptName, "Error in reading the recorded session " + filePath, e);
    }
  }

  /** Body of the flow function of the C script. */
  public StringBuilder createFlowFileFromApiList() {
    StringBuilder sb = new StringBuilder();
    for (String[] api : apiList) {
      sb.append("    ns_start_transaction(\"").append(api[0]).append("\");\n");
      sb.append("    ns_browser(\"").append(api[0]).append("\",\n        \"browserurl=").append(api[2]).append("\",\n        \"action=").append(api[1].equals("GET") ? "Load" : api[1]).append("\");\n");
      sb.append("    ns_end_transaction(\"").append(api[0]).append("\", NS_AUTO_STATUS);\n");
      if (api[3] != null)
        sb.append("    ns_page_think_time(").append(api[3]).append(");\n");
      sb.append("\n");
    }
    return sb;
  }

  public StringBuilder getCheckPointData() {
    return checkPointData;
  }

  /** Tags of the session, null when it has none. */
  public JSONArray getTagListArr() {
    return tagListArr;
  }
}
