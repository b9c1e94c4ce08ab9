package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.io.FileUtils;

/**
 * A scenario file: TA/scenarios/<name>.conf of "project/subproject/name" (TA = the user's test-asset dir), or
 * $NS_WDIR/logs/TR<n>/sorted_scenario.conf of "TestRun/<n>/...". Lines "KEYWORD fields..." ('#' = comment).
 * As Properties each keyword maps to its records (the text after the keyword), one a line.
 * Edits go to the hot copy TA/scenarios/.<name>.conf.hot; saving writes the .conf.
 * Profiles (.ssp) are in TA/<scenarioProfilePath of config.ini>/; mode "3" edits the caller's copy "/default/default/.<profile>"
 * (TA/.<profile>.conf), and saving copies it back to that profile.
 */
public class FileBean
{
  private static final String className = "FileBean";
  private String mode = "0", user = "dorrerio";
  private String project = "default", subProject = "default";

  public FileBean() {}
  public FileBean(String mode, String user) { this.mode = mode; this.user = user; }
  public FileBean(String mode, String user, int flag) { this(mode, user); }
  public FileBean(String mode, String user, int flag, String group, String role) { this(mode, user); }

  private String taPath(String proj, String subProj)
  {
    return TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(user), proj, subProj);
  }

  /** Path of the scenario file of the name (without extension when the name carries one). */
  private String scenPath(String scenName, String ext)
  {
    Matcher m = Pattern.compile("^TestRun/(\\d+)").matcher(scenName);
    if(m.find())
      return Config.getWorkPath() + "/logs/TR" + m.group(1) + "/sorted_scenario.conf";
    String[] f = scenName.split("##")[0].replaceAll("^/+", "").split("/");
    project = f[0];
    subProject = f[1];
    return taPath(f[0], f[1]) + (mode.equals("3") ? "" : "scenarios/") + f[2] + ext;
  }

  private String hotPath(String scenName)
  {
    File conf = new File(scenPath(scenName, ".conf"));
    return conf.getParent() + "/." + conf.getName() + ".hot";
  }

  private static String profilePath(String dir)
  {
    return dir + Config.getIntValue("scenarioProfilePath", "scenario_profiles") + "/";
  }

  public boolean openScenFile(String scenName, boolean isBackend, StringBuffer err)
  {
    return openScenFile(scenName, isBackend, err, user);
  }

  /** true when the scenario file exists. */
  public boolean openScenFile(String scenName, boolean isBackend, StringBuffer err, String user)
  {
    this.user = user;
    if(new File(scenPath(scenName, ".conf")).isFile())
      return true;
    err.append("Scenario ").append(scenName).append(" does not exist.");
    return false;
  }

  public boolean openScenFile(String scenProfile, boolean isBackend, StringBuffer err, boolean isProfile, String scenName, String user)
  {
    return openScenFile(scenProfile, isBackend, err, user);
  }

  public void openTestRunScenFile(String path, StringBuffer err)
  {
    openScenFile(path, false, err, user);
  }

  /** The scenario as keyword -> records; null (with the reason in err) when it cannot be read. */
  public Properties getKeyValues(String scenName, StringBuffer err)
  {
    File file = new File(scenPath(scenName, ".conf"));
    if(!file.isFile())
    {
      err.append("Scenario file ").append(file).append(" does not exist.");
      return null;
    }
    Properties p = new Properties();
    for(String line : rptUtilsBean.readFileInVector(file.getPath()))
    {
      String[] kv = line.trim().split("\\s+", 2);
      if(!line.trim().isEmpty() && !line.trim().startsWith("#"))
        p.setProperty(kv[0], (p.containsKey(kv[0]) ? p.getProperty(kv[0]) + "\n" : "") + (kv.length > 1 ? kv[1] : ""));
    }
    return p;
  }

  /** Writes p in the order of the keywords in the file (new keywords at the end, sorted); comments stay. */
  private boolean write(Properties p, String src, String dest)
  {
    try
    {
      StringBuilder sb = new StringBuilder();
      TreeSet<String> left = new TreeSet<String>(p.stringPropertyNames());
      for(String line : new File(src).isFile() ? rptUtilsBean.readFileInVector(src) : new Vector<String>())
      {
        String kw = line.trim().split("\\s+")[0];
        if(line.trim().isEmpty() || kw.startsWith("#"))
          sb.append(line).append("\n");
        else if(left.remove(kw))
          append(sb, kw, p.getProperty(kw));
      }
      for(String kw : left)
        append(sb, kw, p.getProperty(kw));
      Files.write(new File(dest).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "write", "", "", "Error in writing " + dest, e);
      return false;
    }
  }

  private static void append(StringBuilder sb, String kw, String value)
  {
    for(String rec : value.split("\n"))
      sb.append(kw).append(rec.isEmpty() ? "" : " " + rec).append("\n");
  }

  public void updateKeyValue(Properties p, String scenName)
  {
    write(p, scenPath(scenName, ".conf"), hotPath(scenName));
  }

  public void createTempFiles(String scenPath, String scenFile)
  {
    rptUtilsBean.copyToFile(scenPath, hotPath(scenFile));
  }

  /** Saves the hot copy as the scenario. */
  public void copyHottoCold(String scenName)
  {
    try
    {
      if(new File(hotPath(scenName)).isFile())
        Files.copy(new File(hotPath(scenName)).toPath(), new File(scenPath(scenName, ".conf")).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "copyHottoCold", "", "", "Error in saving " + scenName, e);
    }
  }

  public void copyHottoConf(String scenName)
  {
    copyHottoCold(scenName);
  }

  /** Saves p as the scenario and drops the hot copy; in mode "3" copies it back to the profile "project/subproject/name" of arg (when given). false (hot copy kept) when the scenario can't be written. */
  public boolean saveScenHandler(Properties p, String scenName, String arg, String user)
  {
    if(!write(p, scenPath(scenName, ".conf"), scenPath(scenName, ".conf")))
      return false;
    new File(hotPath(scenName)).delete();
    if(mode.equals("3"))
    {
      String[] f = (arg.isEmpty() ? project + "/" + subProject + "/" + new File(scenPath(scenName, "")).getName().substring(1) : arg).split("/");
      rptUtilsBean.copyToFile(scenPath(scenName, ".conf"), profilePath(taPath(f[0], f[1])) + f[2] + ".ssp");
    }
    return true;
  }

  /** Saves p as the running test's scenario ("TestRun/<n>/...") and applies its changed keywords to the test (nsi_rtc_invoker). */
  public void okHandler(Properties p, String scenName, String scenName2, StringBuffer err)
  {
    Properties old = getKeyValues(scenName, new StringBuffer());
    ArrayList<String> changes = new ArrayList<String>();
    for(String kw : p.stringPropertyNames())
      if(old != null && !p.getProperty(kw).equals(old.getProperty(kw)))
        for(String rec : p.getProperty(kw).split("\n"))
          changes.add(kw + " " + rec);
    Matcher m = Pattern.compile("^TestRun/(\\d+)").matcher(scenName);
    if(m.find() && !changes.isEmpty())
      applyRunTimeChanges(new File(scenPath(scenName, ".conf")).getParent(), changes.toArray(new String[0]), Integer.parseInt(m.group(1)), scenName, false, "", "", "", err);
    saveScenHandler(p, scenName, "", user);
  }

  /** Deletes the scenario: its .conf (a YAML or wizard scenario "name.yaml" has name.yaml.conf), hot copy and own directory. */
  public void del(String name, String type)
  {
    new File(hotPath(name)).delete();
    new File(scenPath(name, ".conf")).delete();
    FileUtils.deleteQuietly(new File(scenPath(name, "")));
  }

  public void del(String name, String type, String user)
  {
    this.user = user;
    del(name, type);
  }

  /** Makes the scenario setting profile "p/s/name" (an empty .ssp) if it is not there; true = failed. */
  public boolean createScenarioSettingProfile(String scenAndProfile, StringBuffer err, String user)
  {
    this.user = user;
    String[] f = scenAndProfile.split("##")[0].split("/");
    File ssp = new File(profilePath(taPath(f[0], f[1])) + f[2] + ".ssp");
    try
    {
      ssp.getParentFile().mkdirs();
      ssp.createNewFile();
      return false;
    }
    catch(Exception e)
    {
      err.append("Cannot create profile ").append(ssp).append(" - ").append(e.getMessage());
      return true;
    }
  }

  /** Copies the scenario "p/s/name" to the profile name.ssp; "" or the error message. */
  public String saveScenarioAsProfileWithErrMsg(String scenPath, StringBuffer err, String user)
  {
    this.user = user;
    String conf = scenPath(scenPath, ".conf");
    String ssp = profilePath(taPath(project, subProject)) + new File(conf).getName().replaceAll("\\.conf$", ".ssp");
    new File(ssp).getParentFile().mkdirs();
    if(!new File(conf).isFile() || !rptUtilsBean.copyToFile(conf, ssp))
      err.append("Error in saving scenario ").append(scenPath).append(" as profile.");
    return err.toString();
  }

  public void setProjectSubProject() {}

  public KeywordDefinition getKeywordDefinition()
  {
    return new KeywordDefinition();
  }

  public static String mergeRTCChangesInScheduleKeyword(Properties p)
  {
    return p.getProperty("SCHEDULE");
  }

  private static ArrayList<String[]> records(Properties p, String keyword)
  {
    ArrayList<String[]> list = new ArrayList<String[]>();
    if(p != null && p.getProperty(keyword) != null)
      for(String rec : p.getProperty(keyword).split("\n"))
        list.add(rec.trim().isEmpty() ? new String[0] : rec.trim().split("\\s+"));
    return list;
  }

  /** Fields of each record of the keyword (only records whose field fieldIdx is value when fieldIdx is given); none when the keyword is absent. */
  public String[][] getKeywordRecordFields(Properties p, String keyword, String fieldIdx, String value)
  {
    if(p == null || p.getProperty(keyword) == null)
      return new String[0][];
    ArrayList<String[]> rows = new ArrayList<String[]>();
    for(String[] f : records(p, keyword))
      if(fieldIdx == null || fieldIdx.isEmpty() || (Integer.parseInt(fieldIdx) < f.length && f[Integer.parseInt(fieldIdx)].equals(value)))
        rows.add(f);
    return rows.toArray(new String[0][]);
  }

  /** As above; symbolTable gets each record's whole line ("KEYWORD fields"). */
  public String[][] getKeywordRecordFields(Properties p, String keyword, String fieldIdx, String value, Vector symbolTable)
  {
    String[][] rows = getKeywordRecordFields(p, keyword, fieldIdx, value);
    for(String[] f : rows)
      symbolTable.add(keyword + " " + String.join(" ", f));
    return rows;
  }

  /** Field fieldIdx of every record of the keywords ("A|B|C"). */
  public String[] getKeywordRecordOneField(Properties p, String keywords, String a, String b, String fieldIdx)
  {
    ArrayList<String> list = new ArrayList<String>();
    for(String kw : rptUtilsBean.split(keywords, "|"))
      for(String[] f : records(p, kw))
        if(Integer.parseInt(fieldIdx) < f.length)
          list.add(f[Integer.parseInt(fieldIdx)]);
    return list.toArray(new String[0]);
  }

  /** Fields of the keyword's first record into the buffers given (null = not wanted). */
  public void getKeywordFields(Properties p, String keyword, StringBuffer f1, StringBuffer f2, StringBuffer f3, StringBuffer f4, StringBuffer f5)
  {
    ArrayList<String[]> recs = records(p, keyword);
    StringBuffer[] out = {f1, f2, f3, f4, f5};
    for(int i = 0; !recs.isEmpty() && i < out.length && i < recs.get(0).length; i++)
      if(out[i] != null)
        out[i].append(recs.get(0)[i]);
  }

  public void addKeywordRecord(Properties p, String keyword, String group, String data)
  {
    addKeywordRecordToBottom(p, keyword, data);
  }

  public void addKeywordRecordToBottom(Properties p, String keyword, String data)
  {
    String old = p.getProperty(keyword);
    p.setProperty(keyword, old == null ? data : old + "\n" + data);
  }

  public void addKeywordRecordToBottom(Properties p, String keyword, String group, String data)
  {
    addKeywordRecordToBottom(p, keyword, data);
  }

  public void clearKeywordValue(Properties p, String keyword)
  {
    p.remove(keyword);
  }

  public void updateKeywordFields(Properties p, String keyword, String data, String f1, String f2, String f3, String f4)
  {
    p.setProperty(keyword, data);
  }

  public void deleteGroupBasedKeywordsOfGroup(Properties p, String keyword, String group)
  {
    StringBuilder sb = new StringBuilder();
    for(String[] f : records(p, keyword))
      if(f.length > 0 && !f[0].equals(group))
        sb.append(sb.length() > 0 ? "\n" : "").append(String.join(" ", f));
    if(sb.length() == 0)
      p.remove(keyword);
    else
      p.setProperty(keyword, sb.toString());
  }

  /** Replaces the group's records of the keyword with "group data". */
  public void updateGroupBasedKeywordFields(Properties p, String keyword, String data, String group)
  {
    deleteGroupBasedKeywordsOfGroup(p, keyword, group);
    addKeywordRecordToBottom(p, keyword, group + " " + data);
  }

  /**
   * Applies run-time changes to a running test: the entries ("KEYWORD fields") go to
   * <trDir>/runtime_changes/runtime_changes.conf, then nsi_rtc_invoker -t <testRun> -f <that file> applies them.
   * Returns {success, output}; the output is also appended to out.
   */
  public Object[] applyRunTimeChanges(String trDir, String[] entries, int testRun, String scenName, boolean b, String s1, String s2, String s3, StringBuffer out)
  {
    File file = new File(trDir + "/runtime_changes/runtime_changes.conf");
    try
    {
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), (String.join("\n", entries) + "\n").getBytes(StandardCharsets.UTF_8));
    }
    catch(Exception e)
    {
      out.append("Error in writing ").append(file).append(" - ").append(e.getMessage());
      return new Object[]{false, out.toString()};
    }
    CmdExec cmd = new CmdExec();
    Vector<String> lines = new Vector<String>();
    boolean ok = cmd.getResultByCommand(lines, "nsi_rtc_invoker", "-t " + testRun + " -u " + user + " -f " + file.getPath(), 0, user, null);
    out.append(String.join("\n", lines));
    return new Object[]{ok, out.toString()};
  }

  /** Pages (ns_web_url) and transactions (ns_start_transaction) of each script: "p/s/script" or a script of the scenario's project. */
  public LinkedHashMap<String, ScenarioTPSSyncData> updateTransPageSyncList(LinkedHashMap<String, ScenarioTPSSyncData> list)
  {
    Pattern page = Pattern.compile("ns_web_url\\s*\\(\\s*\"([^\"]+)\""), tx = Pattern.compile("ns_start_transaction\\s*\\(\\s*\"([^\"]+)\"");
    for(Map.Entry<String, ScenarioTPSSyncData> e : list.entrySet())
    {
      String[] f = e.getKey().split("/");
      File dir = new File(f.length >= 3 ? taPath(f[0], f[1]) + "scripts/" + f[2] : taPath(project, subProject) + "scripts/" + e.getKey());
      if(!dir.isDirectory())
        continue;
      for(File src : FileUtils.listFiles(dir, null, true))
        for(String line : rptUtilsBean.readFileInVector(src.getPath()))
        {
          Matcher m = page.matcher(line);
          if(m.find()) e.getValue().getPageList().add(m.group(1));
          m = tx.matcher(line);
          if(m.find()) e.getValue().getTransactionList().add(m.group(1));
        }
    }
    return list;
  }
}
