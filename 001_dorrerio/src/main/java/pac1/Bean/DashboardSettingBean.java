package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of a dashboard (4 = NetForest connection, 2 = git host), kept as key = value lines in config.ini.
 */
public class DashboardSettingBean
{
  private final int dashboardId;
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public DashboardSettingBean(int dashboardId)
  {
    this.dashboardId = dashboardId;
  }

  private void nf(String key, Object value)
  {
    values.put("monitor.nf." + key, value == null ? "" : String.valueOf(value));
  }

  public void setNfHost(String v) { nf("host", v); }
  public void setNfPort(int v) { nf("port", v); }
  public void setNfEnv(String v) { nf("env", v); }
  public void setNfIndexPattern(String v) { nf("indexPattern", v); }
  public void setNfProtocol(String v) { nf("secure", v); }
  public void setNfProxyHost(String v) { nf("proxyHost", v); }
  public void setNfProxyPort(int v) { nf("proxyPort", v < 0 ? "" : v); }
  public void setNfUser(String v) { nf("proxyUsername", v); }
  public void setNfPwd(String v) { nf("proxyPwd", v); }
  public void setNfQueryURL(String v) { nf("queryURL", v); }
  public void setNfGetEnvIdxURL(String v) { nf("getEnvIdxURL", v); }
  public void setNfGetSaveQueryURL(String v) { nf("getSaveQueryURL", v); }
  public void setNfGetSaveQueryContentURL(String v) { nf("getSaveQueryContentURL", v); }

  /** Writes the values set on this bean into config.ini and reloads it. */
  public synchronized void updateConfigFile()
  {
    Path ini = Paths.get(Config.pathToSys(), "config.ini");
    try
    {
      List<String> lines = Files.exists(ini) ? Files.readAllLines(ini, StandardCharsets.UTF_8) : new ArrayList<String>();
      Map<String, String> left = new LinkedHashMap<String, String>(values);
      for(int i = 0; i < lines.size(); i++)
      {
        String key = lines.get(i).split("=", 2)[0].trim();
        if(lines.get(i).contains("=") && left.containsKey(key))
          lines.set(i, key + " = " + left.remove(key));
      }
      for(Map.Entry<String, String> e : left.entrySet())
        lines.add(e.getKey() + " = " + e.getValue());
      Files.write(ini, lines, StandardCharsets.UTF_8);
      Config.loadConfigFile();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("DashboardSettingBean", "updateConfigFile", "", "", "Error in saving settings of dashboard " + dashboardId, e);
    }
  }

  public void updateDashboardConfigProperties(String key, String value)
  {
    values.put(key, value);
    updateConfigFile();
  }
}
