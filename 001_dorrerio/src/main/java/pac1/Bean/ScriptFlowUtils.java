package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.simple.JSONArray;

/**
 * Flows of a script: $NS_WDIR/workspace/<user>/<work profile>/dorrerio/<project>/<subproject>/scripts/<script>/,
 * one flow per .c/.java file; a page of a flow starts at ns_web_url("page", ...). Run logics are the files runlogic*.
 */
public class ScriptFlowUtils
{
  private static final Pattern PAGE = Pattern.compile("ns_web_url\\s*\\(\\s*\"([^\"]+)\"");
  private String workProfilePath = "admin/system";
  private String scriptDir = "";
  private String userName = "";

  public ScriptFlowUtils() {}

  public ScriptFlowUtils(String workProfilePath, String project, String subProject, String script, StringBuffer out)
  {
    this.workProfilePath = workProfilePath;
    this.scriptDir = dir(project, subProject, script);
  }

  /** script = "project/subproject/script" or "project/subproject/scripts/script/<file>". */
  public ScriptFlowUtils(String workProfilePath, String script, boolean isForTR, StringBuffer err)
  {
    this.workProfilePath = workProfilePath;
    String[] f = script.replaceAll("^/+", "").split("/");
    this.scriptDir = f.length >= 4 && f[2].equals("scripts") ? dir(f[0], f[1], f[3]) : f.length >= 3 ? dir(f[0], f[1], f[2]) : dir("default", "default", script);
  }

  private String dir(String project, String subProject, String script)
  {
    return Config.getWorkPath() + "/workspace/" + workProfilePath + "/dorrerio/" + project + "/" + subProject + "/scripts/" + script + "/";
  }

  public void setUserName(String userName) { this.userName = userName; }

  /** Makes the script (if new) with an empty flow of the language ("c" or "java") and the flow's dump/<flow>/headers dir; false on error. */
  public boolean createScript(String project, String subProject, String script, String flow, String lang)
  {
    if(scriptDir.isEmpty())
      workProfilePath = "admin/" + TestAssetUtility.getActiveWorkProfile(userName);
    scriptDir = dir(project, subProject, script);
    File file = new File(scriptDir + flow + ("java".equalsIgnoreCase(lang) ? ".java" : ".c"));
    try
    {
      file.getParentFile().mkdirs();
      new File(scriptDir + "dump/" + flow + "/headers").mkdirs(); // the recorder writes the flow's url_info.list and page headers there
      if(!file.exists())
        Files.write(file.toPath(), ("java".equalsIgnoreCase(lang) ? "public class " + flow + "\n{\n}\n" : "void " + flow + "()\n{\n}\n").getBytes(StandardCharsets.UTF_8));
      File runlogic = new File(scriptDir + "runlogic/runlogic.c"); // the script's run logic calls its flow
      runlogic.getParentFile().mkdirs();
      if(!runlogic.exists())
        Files.write(runlogic.toPath(), ("int runlogic()\n{\n  " + flow + "();\n  return 0;\n}\n").getBytes(StandardCharsets.UTF_8));
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScriptFlowUtils", "createScript", "", "", "Error in creating " + file, e);
      return false;
    }
  }

  private ArrayList<String> files(String prefix, boolean runlogic)
  {
    String[] names = new File(scriptDir).list((d, n) -> (n.endsWith(".c") || n.endsWith(".java")) && n.startsWith("runlogic") == runlogic);
    ArrayList<String> list = new ArrayList<String>();
    for(String n : names == null ? new String[0] : names)
      list.add(n.substring(0, n.lastIndexOf('.')));
    list.sort(null);
    return list;
  }

  /** Names of the flows of the script. */
  public Object getAllFlowList()
  {
    JSONArray arr = new JSONArray();
    arr.addAll(files("", false));
    return arr;
  }

  private ArrayList<String> flowLines(String flow)
  {
    for(String ext : Arrays.asList(".c", ".java", ""))
      if(new File(scriptDir + flow + ext).isFile())
        return new ArrayList<String>(rptUtilsBean.readFileInVector(scriptDir + flow + ext));
    return new ArrayList<String>();
  }

  /** Page names of the flow, in order (page id = index + 1). */
  public Vector<String> getPageListFromFlow(String file, String script, String flow, boolean isForTR)
  {
    Vector<String> pages = new Vector<String>();
    for(String line : flowLines(flow))
    {
      Matcher m = PAGE.matcher(line);
      if(m.find())
        pages.add(m.group(1));
    }
    return pages;
  }

  /** Ids of the pages (from pageId on) whose request text holds text; their "URL=" values go to urls and pageUrlMap. */
  public ArrayList<Integer> searchHeadersByPageId(int pageId, String flow, String text, ArrayList<String> urls, HashMap<String, String> pageUrlMap, Vector<String> pages)
  {
    ArrayList<Integer> ids = new ArrayList<Integer>();
    int id = 0;
    for(String line : flowLines(flow))
    {
      if(PAGE.matcher(line).find())
        id++;
      if(id < pageId || id == 0)
        continue;
      Matcher url = Pattern.compile("\"URL=([^\"]*)\"").matcher(line);
      if(url.find())
      {
        urls.add(url.group(1));
        pageUrlMap.put(pages.size() >= id ? pages.get(id - 1) : String.valueOf(id), url.group(1));
      }
      if(line.contains(text) && !ids.contains(id))
        ids.add(id);
    }
    return ids;
  }

  public Vector getRunlogicList()
  {
    return new Vector<String>(files("", true));
  }

  public String getDefaultRunlogic()
  {
    ArrayList<String> list = files("", true);
    return list.contains("runlogic") ? "runlogic" : list.isEmpty() ? null : list.get(0);
  }
}
