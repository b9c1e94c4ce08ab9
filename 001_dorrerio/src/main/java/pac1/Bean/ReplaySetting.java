package pac1.Bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * Access-log replay settings of a replay profile (log-format fields, cookies, timing):
 * key=value lines of $NS_WDIR/replay_profiles/<profile>/replay_settings.conf.
 * The profile is the first constructor argument, or the second when the first is empty (callers pass both orders).
 */
public class ReplaySetting
{
  private Properties prop = new Properties();
  private String profile;

  public ReplaySetting(String first, String second)
  {
    profile = (first == null || first.isEmpty()) ? second : first;
  }

  static String replayDir()
  {
    return Config.getWorkPath() + "/replay_profiles/";
  }

  private File file()
  {
    return new File(replayDir() + profile + "/replay_settings.conf");
  }

  private String get(String key) { return prop.getProperty(key, ""); }
  private void set(String key, String value) { prop.setProperty(key, value == null ? "" : value); }

  /** Reads the settings; the error text, empty when read. */
  public StringBuilder readReplaySetting()
  {
    StringBuilder err = new StringBuilder();
    try(InputStream in = new FileInputStream(file()))
    {
      prop.load(in);
    }
    catch(Exception e)
    {
      err.append("Error in reading replay settings of ").append(profile).append(" - ").append(e.getMessage());
    }
    return err;
  }

  public void saveReplaySettings()
  {
    file().getParentFile().mkdirs();
    try(OutputStream out = new FileOutputStream(file()))
    {
      prop.store(out, "replay settings");
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ReplaySetting", "saveReplaySettings", "", "", "Error in saving " + file(), e);
    }
  }

  public boolean checkProfileExist(String user, String scenName)
  {
    return file().isFile();
  }

  /** Makes the profile with empty settings and pattern files. */
  public void createEmplyFiles(String user, String scenName)
  {
    file().getParentFile().mkdirs();
    for(String name : new String[]{"replay_settings.conf", "url_pattern", "url_filter_pattern"})
      try { new File(file().getParentFile(), name).createNewFile(); } catch(Exception e) { Log.errorLog("ReplaySetting", "createEmplyFiles", "", "", e.toString()); }
  }

  /** Names of the replay profiles, sorted. */
  public ArrayList<String> getProfilesList(String user, String scenName)
  {
    String[] names = new File(replayDir()).list((d, n) -> new File(d, n).isDirectory());
    ArrayList<String> list = new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names));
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
