package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Access-log replay settings of a replay profile "project/subproject/name" of a user (log-format fields, cookies,
 * timing): "KEYWORD value" lines (keywords as LOG_TYPE, CLIENT_IP ...) of TA/replay_profiles/<name>/replay_settings.dat,
 * TA being the user's test-asset dir of the project/subproject.
 */
public class ReplaySetting
{
  private LinkedHashMap<String, String> prop = new LinkedHashMap<String, String>();
  private String profile, user;

  public ReplaySetting(String profile, String user)
  {
    this.profile = profile;
    this.user = user;
  }

  /** Directory of the replay profile "project/subproject/name" of the user ($NS_WDIR/replay_profiles/<profile>/ for another name). */
  static String profileDir(String profile, String user)
  {
    String[] f = profile == null ? new String[0] : profile.split("/");
    if(f.length < 3)
      return Config.getWorkPath() + "/replay_profiles/" + profile + "/";
    return TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(user), f[0], f[1]) + "replay_profiles/" + f[2] + "/";
  }

  private File file()
  {
    return new File(profileDir(profile, user) + "replay_settings.dat");
  }

  private String get(String key) { return prop.getOrDefault(key.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(), ""); }
  private void set(String key, String value) { prop.put(key.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(), value == null ? "" : value); }

  /** Reads the settings; the error text, empty when read. */
  public StringBuilder readReplaySetting()
  {
    StringBuilder err = new StringBuilder();
    if(!file().isFile())
      return err.append("Replay settings of ").append(profile).append(" do not exist.");
    for(String line : rptUtilsBean.readFileInVector(file().getPath()))
      if(!line.startsWith("#") && line.contains(" "))
        prop.put(line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1));
    return err;
  }

  public void saveReplaySettings()
  {
    StringBuilder sb = new StringBuilder();
    prop.forEach((k, v) -> sb.append(k).append(' ').append(v).append("\n"));
    try
    {
      file().getParentFile().mkdirs();
      Files.write(file().toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ReplaySetting", "saveReplaySettings", "", "", "Error in saving " + file(), e);
    }
  }

  /** Whether the user has a replay profile. */
  public boolean checkProfileExist(String profile, String user)
  {
    return !getProfilesList("", user).isEmpty();
  }

  /** Makes the folder of the replay profile (named as the last part of profile) in the user's default project. */
  public void createEmplyFiles(String profile, String user)
  {
    new File(profileDir("default/default/" + new File(String.valueOf(profile)).getName(), user)).mkdirs();
  }

  /** The user's replay profiles "project/subproject/name", sorted. */
  public ArrayList<String> getProfilesList(String arg, String user)
  {
    ArrayList<String> list = new ArrayList<String>();
    File base = new File(TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(user), "x", "x")).getParentFile().getParentFile();
    File[] projects = base.listFiles(File::isDirectory);
    for(File p : projects == null ? new File[0] : projects)
      for(File s : p.listFiles(File::isDirectory))
      {
        String[] names = new File(s, "replay_profiles").list((d, n) -> new File(d, n).isDirectory());
        for(String n : names == null ? new String[0] : names)
          list.add(p.getName() + "/" + s.getName() + "/" + n);
      }
    list.sort(null);
    return list;
  }

  public String getAccessLogType() { return get("AccessLogType"); }
  public String getAllFieldResponseTime() { return get("AllFieldResponseTime"); }
  public String getClientIP() { return get("ClientIP"); }
  public String getConsiderResponseTime() { return get("ConsiderResponseTime"); }
  public String getContentType() { return get("ContentType"); }
  public String getCookieName() { return get("CookieName"); }
  public String getDate() { return get("Date"); }
  public String getDateAndTime() { return get("DateAndTime"); }
  public String getFrequency() { return get("Frequency"); }
  public String getHostHeader() { return get("HostHeader"); }
  public String getHttpVersion() { return get("HttpVersion"); }
  public String getIgnoreURL() { return get("IgnoreURL"); }
  public String getIgnoreUrlParam() { return get("IgnoreUrlParam"); }
  public String getInlineObjectMode() { return get("InlineObjectMode"); }
  public String getLocation() { return get("Location"); }
  public String getMethod() { return get("Method"); }
  public String getNewUserTime() { return get("NewUserTime"); }
  public String getNumNVM() { return get("NumNVM"); }
  public String getPoolName() { return get("PoolName"); }
  public String getQuery() { return get("Query"); }
  public String getQueryString() { return get("QueryString"); }
  public String getRedirectDepth() { return get("RedirectDepth"); }
  public String getReferer() { return get("Referer"); }
  public String getReplayLogFiles() { return get("ReplayLogFiles"); }
  public String getRequestCookie() { return get("RequestCookie"); }
  public String getRequestLine() { return get("RequestLine"); }
  public String getSecToMsecConversionMode() { return get("SecToMsecConversionMode"); }
  public String getSecondaryCookie() { return get("SecondaryCookie"); }
  public String getSetCookie() { return get("SetCookie"); }
  public String getStatusCode() { return get("StatusCode"); }
  public String getTime() { return get("Time"); }
  public String getURL() { return get("URL"); }
  public String getUnit() { return get("Unit"); }
  public String getUrlQuery() { return get("UrlQuery"); }
  public String getUserAjent() { return get("UserAjent"); }
  public String getUserSession() { return get("UserSession"); }
  public void setAccessLogType(String v) { set("AccessLogType", v); }
  public void setAllFieldResponseTime(String v) { set("AllFieldResponseTime", v); }
  public void setClientIP(String v) { set("ClientIP", v); }
  public void setConsiderResponseTime(String v) { set("ConsiderResponseTime", v); }
  public void setContentType(String v) { set("ContentType", v); }
  public void setCookieName(String v) { set("CookieName", v); }
  public void setDate(String v) { set("Date", v); }
  public void setDateAndTime(String v) { set("DateAndTime", v); }
  public void setDefaultHost(String v) { set("DefaultHost", v); }
  public void setFrequency(String v) { set("Frequency", v); }
  public void setHostHeader(String v) { set("HostHeader", v); }
  public void setHttpVersion(String v) { set("HttpVersion", v); }
  public void setIgnoreURL(String v) { set("IgnoreURL", v); }
  public void setIgnoreUrlParam(String v) { set("IgnoreUrlParam", v); }
  public void setInlineObjectMode(String v) { set("InlineObjectMode", v); }
  public void setLocation(String v) { set("Location", v); }
  public void setLogType(String v) { set("LogType", v); }
  public void setMethod(String v) { set("Method", v); }
  public void setNewUserTime(String v) { set("NewUserTime", v); }
  public void setNumNVM(String v) { set("NumNVM", v); }
  public void setPoolName(String v) { set("PoolName", v); }
  public void setQuery(String v) { set("Query", v); }
  public void setQueryString(String v) { set("QueryString", v); }
  public void setRedirectdepth(String v) { set("RedirectDepth", v); }
  public void setReferer(String v) { set("Referer", v); }
  public void setReplayLogFiles(String v) { set("ReplayLogFiles", v); }
  public void setRequestCookie(String v) { set("RequestCookie", v); }
  public void setRequestLine(String v) { set("RequestLine", v); }
  public void setSecToMsecConversionMode(String v) { set("SecToMsecConversionMode", v); }
  public void setSecondaryCookie(String v) { set("SecondaryCookie", v); }
  public void setSetCookie(String v) { set("SetCookie", v); }
  public void setStatusCode(String v) { set("StatusCode", v); }
  public void setTime(String v) { set("Time", v); }
  public void setURL(String v) { set("URL", v); }
  public void setUnit(String v) { set("Unit", v); }
  public void setUrlQuery(String v) { set("UrlQuery", v); }
  public void setUserAjet(String v) { set("UserAjent", v); }
  public void setUserSession(String v) { set("UserSession", v); }
}
