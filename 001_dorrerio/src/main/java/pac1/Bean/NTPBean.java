package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Access-log replay: reads HTTP access logs (common/combined log format) into a URL list and lets the user
 * give URLs a type (MAIN, MAIN_WITHOUT_TX, INLINE, FILTER) and transaction by pattern ('*' = any text) or by id.
 * The list is kept in url.list of the replay profile's folder (see ReplaySetting) ("id|method|url|status|host|type|transaction|pattern").
 */
public class NTPBean
{
  private static final Pattern LOG = Pattern.compile("^(\\S+) \\S+ \\S+ \\[[^\\]]*\\] \"(\\S+) (\\S+)[^\"]*\" (\\d{3})");
  private static final Pattern INLINE = Pattern.compile("(?i).*\\.(css|js|png|jpe?g|gif|ico|svg|woff2?)(\\?.*)?$");
  private String profileName = "", httpHost = "", httpsHost = "", user;
  private String[] files = new String[0];
  private ArrayList<String[]> urls = new ArrayList<String[]>();
  private ArrayList<String[]> shown = new ArrayList<String[]>(), matching = new ArrayList<String[]>();

  public NTPBean(String scenName, String user) { this.user = user; }

  public void setStartDateTime(String v) {}
  public void setEndDateTime(String v) {}
  public void setCookie(String v) {}
  public void setCookieMode(String v) {}
  public void setHttpHost(String v) { httpHost = v; }
  public void setHttpsHost(String v) { httpsHost = v; }
  public void setIgnoreURLs(String v) {}
  public void setInlineMode(String v) {}
  public void setProfileName(String v) { profileName = v; }
  public void setFile(String[] v) { files = v; }
  public void setFileSize(String[] v) {}
  public void setFileCount(String[] v) {}
  public void setProtocol(String[] v) {}
  public void setFieldValue(String[] v) {}
  public void setAutoRedirect(boolean v) {}
  public String getProfileName() { return profileName; }
  public String getHTTPHost() { return httpHost; }
  public String getHTTPSHost() { return httpsHost; }

  private String dir() { return ReplaySetting.profileDir(profileName, user); }

  /** Reads the access logs into the URL list. */
  public void genUrlList(StringBuffer err)
  {
    urls.clear();
    for(String f : files)
      for(String line : rptUtilsBean.readFileInVector(f))
      {
        Matcher m = LOG.matcher(line);
        if(m.find())
          urls.add(new String[]{String.valueOf(urls.size() + 1), m.group(2), m.group(3), m.group(4), m.group(1), INLINE.matcher(m.group(3)).matches() ? "INLINE" : "MAIN", "", ""});
        else if(!line.trim().isEmpty())
          err.append("Not an access log line: ").append(line).append("\n");
      }
    saveURLPattern();
  }

  public void readBakUrlListFile()
  {
    urls.clear();
    for(String line : rptUtilsBean.readFileInVector(dir() + "url.list"))
      urls.add(java.util.Arrays.copyOf(line.split("\\|", -1), 8));
  }

  public void saveURLPattern()
  {
    StringBuilder sb = new StringBuilder();
    for(String[] u : urls)
      sb.append(String.join("|", u)).append("\n");
    write("url.list", sb.toString());
  }

  private void write(String name, String text)
  {
    try
    {
      new File(dir()).mkdirs();
      Files.write(new File(dir() + name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
    catch(Exception e)
    {
      Log.stackTraceLog("NTPBean", "write", "", "", "Error in writing " + dir() + name, e);
    }
  }

  private static boolean matches(String pattern, String url)
  {
    return url.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
  }

  private static boolean typeShown(String type, boolean main, boolean mainWithoutTx, boolean inline, boolean filter)
  {
    return (main && type.equals("MAIN")) || (mainWithoutTx && type.equals("MAIN_WITHOUT_TX")) || (inline && type.equals("INLINE")) || (filter && type.equals("FILTER"));
  }

  /** Selects the URLs of the types asked for (URLs without a pattern with nonProcessed; one per pattern with uniquePattern). */
  public void getPageData(boolean main, boolean mainWithoutTx, boolean inline, boolean filter, boolean nonProcessed, boolean uniquePattern, int start, int pageSize)
  {
    shown.clear();
    ArrayList<String> patterns = new ArrayList<String>();
    for(String[] u : urls)
      if((typeShown(u[5], main, mainWithoutTx, inline, filter) || (nonProcessed && u[7].isEmpty())) && !(uniquePattern && !u[7].isEmpty() && patterns.contains(u[7])))
      {
        patterns.add(u[7]);
        shown.add(u);
      }
  }

  private static ArrayList<HashMap<String, String>> rows(ArrayList<String[]> list, int from, int to)
  {
    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    String[] keys = {"id", "method", "url", "status", "host", "type", "transaction", "pattern"};
    for(int i = Math.max(from, 0); i < Math.min(to, list.size()); i++)
    {
      HashMap<String, String> row = new LinkedHashMap<String, String>();
      for(int k = 0; k < keys.length; k++)
        row.put(keys[k], list.get(i)[k]);
      rows.add(row);
    }
    return rows;
  }

  public ArrayList getAllFilteredPageData() { return rows(shown, 0, shown.size()); }
  /** Page (from 1) of 100 selected URLs. */
  public ArrayList getFilteredPageData(int page) { return rows(shown, (page - 1) * 100, page * 100); }
  public ArrayList getMatchingURLPageData(int page) { return rows(matching, (page - 1) * 100, page * 100); }

  /** URLs not covered by a pattern become FILTER. */
  public void filterRemainingUrls()
  {
    for(String[] u : urls)
      if(u[7].isEmpty())
        u[5] = "FILTER";
  }

  /** URLs not covered by a pattern become MAIN_WITHOUT_TX. */
  public void markURLWithoutPattern()
  {
    for(String[] u : urls)
      if(u[7].isEmpty() && !u[5].equals("INLINE"))
        u[5] = "MAIN_WITHOUT_TX";
  }

  public void findMatchingURLByPattern(String pattern, int count, boolean main, boolean mainWithoutTx, boolean inline, boolean filter)
  {
    matching.clear();
    for(String[] u : urls)
      if(matches(pattern, u[2]) && typeShown(u[5], main, mainWithoutTx, inline, filter) && (count <= 0 || matching.size() < count))
        matching.add(u);
  }

  /** op ApplyPattern/ChangeType/Filter: the URLs matching the pattern get the type (and transaction); ChangeTypeById/FilterById: URL id. */
  public void accecptPattern(String op, String pattern, String type, String txName, int id, String value, StringBuffer err)
  {
    for(String[] u : urls)
    {
      boolean byId = op.endsWith("ById");
      if(byId ? !u[0].equals(String.valueOf(id)) : !matches(pattern, u[2]))
        continue;
      u[5] = op.startsWith("Filter") ? (byId && value.equalsIgnoreCase("false") ? "MAIN" : "FILTER") : type.toUpperCase();
      if(op.equals("ApplyPattern"))
      {
        u[6] = txName;
        u[7] = pattern;
      }
    }
  }

  public void updateProfileData(String profile, StringBuilder sb, String op)
  {
    profileName = profile;
    saveURLPattern();
    sb.append("Profile ").append(profile).append(" saved.");
  }

  public void createHostList(ArrayList<String> hosts)
  {
    write("host.list", String.join("\n", hosts) + "\n");
  }

  /** Replay data: one "host|method|url|transaction" line per MAIN/MAIN_WITHOUT_TX URL, in replay_data. */
  public void genData(String httpHost, String httpsHost, StringBuffer err)
  {
    StringBuilder sb = new StringBuilder();
    for(String[] u : urls)
      if(u[5].startsWith("MAIN"))
        sb.append(u[2].startsWith("https:") || httpHost.isEmpty() ? httpsHost : httpHost).append('|').append(u[1]).append('|').append(u[2]).append('|').append(u[6]).append("\n");
    write("replay_data", sb.toString());
  }

  /** opt "-t invalid" (status >= 400), "-t non_session" (no transaction), "-t inline_to_main" (INLINE URLs): <kind>_req_detail.list. */
  public void createPostProcessingFileList(StringBuffer err, String opt)
  {
    String kind = opt.replace("-t", "").trim();
    StringBuilder sb = new StringBuilder();
    for(String[] u : urls)
      if(kind.equals("invalid") ? u[3].compareTo("400") >= 0 : kind.equals("non_session") ? u[5].startsWith("MAIN") && u[6].isEmpty() : u[5].equals("INLINE"))
        sb.append(String.join("|", u)).append("\n");
    write(kind + "_req_detail.list", sb.toString());
  }

  public Object readReplayListFile(String listFile)
  {
    JSONArray arr = new JSONArray();
    arr.addAll(rptUtilsBean.readFileInVector(dir() + listFile));
    return arr;
  }

  public Object getWarningList()
  {
    return new JSONArray();
  }

  public Object getSummaryReportOfReplay()
  {
    JSONObject obj = new JSONObject();
    obj.put("totalRequests", urls.size());
    obj.put("replayedRequests", urls.stream().filter(u -> u[5].startsWith("MAIN")).count());
    return obj;
  }
}
