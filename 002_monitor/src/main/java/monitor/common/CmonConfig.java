package monitor.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of one cmon component (agent, monitor or tool): a key/value map
 * (logFilePath, debugFlag, debugLevel, Shell, maxLogSize, maxTraceLogSize,
 * logDestinationMode, logsRetentionPeriod) and the agent's home directory.
 */
public class CmonConfig
{
  private ConcurrentHashMap<String, String> configParams = new ConcurrentHashMap<String, String>();

  public CmonConfig()
  {
    configParams.put("debugFlag", "off");
  }

  public void addConfigParam(String name, String value)
  {
    if(value == null)
      configParams.remove(name);
    else
      configParams.put(name, value);
  }

  public String getValue(String name)
  {
    return configParams.get(name);
  }

  // -DCAV_MON_HOME (or the environment variable), without a trailing separator
  public String getCmonWorkPath()
  {
    String home = System.getProperty("CAV_MON_HOME");
    if(home == null || home.trim().equals(""))
      home = System.getenv("CAV_MON_HOME");
    if(home == null || home.trim().equals(""))
      home = "/opt/dorrerio/monitors";
    home = home.trim();
    while(home.length() > 1 && (home.endsWith("/") || home.endsWith("\\")))
      home = home.substring(0, home.length() - 1);
    return home;
  }
}
