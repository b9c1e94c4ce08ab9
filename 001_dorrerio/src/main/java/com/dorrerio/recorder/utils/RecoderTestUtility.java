package com.dorrerio.recorder.utils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;

/**
 * Debug trace of a test run ($NS_WDIR/webapps/logs/TR<n>): reads debug_trace.log (or
 * ready_reports/script_execution.log) from an offset, in lines "time|user|page name|page id|message";
 * the flows and pages of the scripts run (TR<n>/scripts/<script>/*.c, ns_web_url("<page>" ...));
 * the script execution status; file downloads into $NS_WDIR/webapps/netstorm/temp; recorder profiles.
 */
public class RecoderTestUtility
{
  private static final String className = "RecoderTestUtility";
  /** Most lines given at one call; the rest comes with the next offset. */
  static final int MAX_LINES = 5000;
  private boolean endOfFile, lineExceed;
  private long fileOffset, indexValue;

  private static String trDir(String tr)
  {
    return Config.getWorkPath() + "/webapps/logs/" + (tr.startsWith("TR") ? tr : "TR" + tr);
  }

  /** Is it a NetCloud test run (it has a NetCloud directory)? */
  public boolean checkTRMode(String tr)
  {
    return new File(trDir(tr), "NetCloud").isDirectory();
  }

  /** Was the virtual user trace on (a G_TRACING line with a level above 0 in the test run's sorted_scenario.conf)? */
  public boolean checkDebugMode(String tr)
  {
    try
    {
      for(String line : Files.readAllLines(Paths.get(trDir(tr), "sorted_scenario.conf")))
      {
        String[] cols = line.trim().split("\\s+");
        if(cols[0].equals("G_TRACING") && cols.length > 2 && !cols[2].equals("0"))
          return true;
      }
    }
    catch(Exception e)
    {
      Log.errorLog(className, "checkDebugMode", "", "", "Error in reading scenario of TR " + tr + " - " + e);
    }
    return false;
  }

  /** {1: [[fields of a line], ...], 2: ["page name:page id", ...]} of the lines after lastOffset; lastIndex counts the lines given before. */
  public HashMap<Integer, ArrayList> getTestRunDataInJsonFormat(String file, long lastOffset, long lastIndex)
  {
    HashMap<Integer, ArrayList> map = new HashMap<Integer, ArrayList>();
    ArrayList<Object> data = new ArrayList<Object>();
    ArrayList<String> pages = new ArrayList<String>();
    fileOffset = lastOffset;
    indexValue = lastIndex;
    try(RandomAccessFile in = new RandomAccessFile(file, "r"))
    {
      in.seek(lastOffset);
      String line;
      while(!(lineExceed = data.size() >= MAX_LINES) && (line = in.readLine()) != null)
      {
        line = new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        if(line.trim().isEmpty())
          continue;
        String[] cols = line.split("\\|");
        data.add(new ArrayList<String>(Arrays.asList(cols)));
        indexValue++;
        if(cols.length > 3 && !pages.contains(cols[2] + ":" + cols[3]))
          pages.add(cols[2] + ":" + cols[3]);
      }
      fileOffset = in.getFilePointer();
      endOfFile = fileOffset >= in.length();
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getTestRunDataInJsonFormat", "", "", "Error in reading " + file + " - " + e);
      endOfFile = true;
    }
    map.put(1, data);
    map.put(2, pages);
    return map;
  }

  /** {flow: [pages]} of the script as run in the test run (TR<n>/scripts/<script>/<flow>.c). */
  public Object getScriptFlowNPage(String tr, String script)
  {
    LinkedHashMap<String, ArrayList<String>> flows = new LinkedHashMap<String, ArrayList<String>>();
    File[] files = new File(trDir(tr) + "/scripts/" + script).listFiles((d, n) -> n.endsWith(".c"));
    Pattern page = Pattern.compile("ns_web_url\\s*\\(\\s*\"([^\"]+)\"");
    for(File f : files == null ? new File[0] : files)
    {
      ArrayList<String> pages = new ArrayList<String>();
      try
      {
        Matcher m = page.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        while(m.find())
          pages.add(m.group(1));
      }
      catch(Exception e)
      {
        Log.errorLog(className, "getScriptFlowNPage", "", "", "Error in reading " + f + " - " + e);
      }
      flows.put(f.getName().substring(0, f.getName().length() - 2), pages);
    }
    return flows;
  }

  /** Time of the last change of the test run's trace (MM/dd/yy HH:mm:ss). */
  public String getScriptDateTime(String path)
  {
    File trace = new File(path, "debug_trace.log");
    return new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date((trace.exists() ? trace : new File(path)).lastModified()));
  }

  public boolean isEndOfFile() { return endOfFile; }
  public long getFileOffset() { return fileOffset; }
  public long getIndexValue() { return indexValue; }
  public boolean isLineExceed() { return lineExceed; }

  /** Text of a request/response dump file of the work dir (path absolute or relative to the work dir). */
  public String getRequestResponseFileData(String path) throws Exception
  {
    File work = new File(Config.getWorkPath()).getCanonicalFile();
    File file = (path.startsWith("/") ? new File(path) : new File(work, path)).getCanonicalFile();
    if(!file.toPath().startsWith(work.toPath()))
      throw new SecurityException("File is outside the work dir: " + path);
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  private static String checkTr(String tr)
  {
    if(tr.contains("/") || tr.contains("\\"))
      throw new IllegalArgumentException("Invalid test run: " + tr);
    return tr;
  }

  private static String toTemp(String name, byte[] data) throws Exception
  {
    File dir = new File(Config.getWorkPath() + "/webapps/netstorm/temp");
    dir.mkdirs();
    String fileName = name + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log";
    Files.write(new File(dir, fileName).toPath(), data);
    return fileName;
  }

  /** {"testRun", "isForExecutionLog"}: copies the trace (or the execution log) of the test run into the temp dir; the file name. */
  public String downloadDebugFile(String jobDetail) throws Exception
  {
    JSONObject job = (JSONObject) new JSONParser().parse(jobDetail);
    String tr = checkTr(String.valueOf(job.get("testRun")));
    boolean exec = "true".equals(String.valueOf(job.get("isForExecutionLog")));
    File src = new File(trDir(tr), exec ? "ready_reports/script_execution.log" : "debug_trace.log");
    return toTemp((exec ? "script_execution_TR" : "debug_trace_TR") + tr, Files.readAllBytes(src.toPath()));
  }

  /** {"testRun", "data"}: writes the page details into the temp dir; the file name. */
  public String downloadPageDetailsFile(String body) throws Exception
  {
    JSONObject job = (JSONObject) new JSONParser().parse(body);
    return toTemp("page_details_TR" + checkTr(String.valueOf(job.get("testRun"))), String.valueOf(job.get("data")).getBytes(StandardCharsets.UTF_8));
  }

  /** Totals of ready_reports/script_execution.log ("Total Test Case = n;..." then lines ending "...;Status=<s>", "*" at the end). */
  public HashMap<String, String> getScriptExecutionStatus(String tr) throws Exception
  {
    HashMap<String, String> status = new HashMap<String, String>();
    int executed = 0, passed = 0;
    boolean done = false;
    for(String line : Files.readAllLines(Paths.get(trDir(tr), "ready_reports/script_execution.log")))
    {
      if(line.startsWith("Total Test Case"))
        status.put("totalTestCases", line.split(";")[0].split("=")[1].trim());
      else if(line.startsWith("*"))
        done = true;
      else if(line.contains("|"))
      {
        executed++;
        passed += line.trim().endsWith("=Success") ? 1 : 0;
      }
    }
    status.put("totalExecuted", String.valueOf(executed));
    status.put("totalPassed", String.valueOf(passed));
    status.put("totalFailed", String.valueOf(executed - passed));
    status.put("status", done ? "Completed" : "Running");
    return status;
  }

  /** Writes the recorder profile: the defaults of settingsClass with the recording's URL, script, protocol, flow and user. */
  public static boolean savesProfile(String url, String scriptName, File profFile, String protocol, String flow, Boolean recordToExisting, Class<?> settingsClass, String user)
  {
    try
    {
      Gson gson = new Gson();
      JsonObject prof = gson.toJsonTree(settingsClass.getDeclaredConstructor().newInstance()).getAsJsonObject();
      prof.addProperty("url", url);
      prof.addProperty("scriptName", scriptName);
      prof.addProperty("protocol", protocol);
      prof.addProperty("flowName", flow);
      prof.addProperty("recordToExistingScript", recordToExisting);
      prof.addProperty("user", user);
      profFile.getParentFile().mkdirs();
      Files.write(profFile.toPath(), gson.toJson(prof).getBytes(StandardCharsets.UTF_8));
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "savesProfile", "", "", "Error in saving profile " + profFile, e);
      return false;
    }
  }
}
