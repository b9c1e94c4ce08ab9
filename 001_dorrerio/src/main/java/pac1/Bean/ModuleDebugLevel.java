package pac1.Bean;

/**
 * Debug levels of the product modules (read from config.ini) and the places of their log files,
 * relative to the work directory.
 */
public class ModuleDebugLevel
{
  public static int commonLogs = 0;
  public static int webDashboardLogs = 0;
  public static int jenkinsLogs = 0;

  public static String ALERT_LOGGER_FILE_PATH = "/webapps/sys/logs/";
  public static String ACCESS_CONTROL_LOGGER_FILE_PATH = "/webapps/sys/logs/";
  public static String AUDIT_LOGGER_FILE_PATH = "/webapps/sys/logs/";
  public static String DASHBOARD_SERVER_LOGGER_FILE_PATH = "/webapps/sys/logs/";
  public static String PRODUCT_UI_LOGGER_FILE_PATH = "/webapps/ProductUI/logs/";

  public static String ALERT_LOGGER_FILE_NAME = "alert.log";
  public static String ACCESS_CONTROL_LOGGER_FILE_NAME = "accessControl.log";
  public static String AUDIT_LOGGER_FILE_NAME = "audit.log";
  public static String DASHBOARD_SERVER_LOGGER_FILE_NAME = "dashboardServer.log";
  public static String DBMONITORING_LOGGER_FILE_NAME = "dbMonitoring.log";
  public static String DDRQUERY_LOGGER_FILE_NAME = "ddrQuery.log";
  public static String NETHAVOC_LOGGER_FILE_NAME = "nethavoc.log";
  public static String NETOCEAN_LOGGER_FILE_NAME = "netocean.log";
  public static String PRODUCT_UI_LOGGER_FILE_NAME = "productUI.log";
  public static String SERVICESTATS_LOGGER_FILE_NAME = "serviceStats.log";
  public static String SYNCPOINT_LOGGER_FILE_NAME = "syncPoint.log";

  /** (Re)loads the debug levels from config.ini (keys debug.commonLogs, debug.webDashboardLogs, debug.jenkinsLogs). */
  public static void init()
  {
    Config.loadConfigFile();
    commonLogs = level("debug.commonLogs");
    webDashboardLogs = level("debug.webDashboardLogs");
    jenkinsLogs = level("debug.jenkinsLogs");
  }

  private static int level(String key)
  {
    try
    {
      return Integer.parseInt(Config.getIntValue(key, "0"));
    }
    catch(NumberFormatException e)
    {
      return 0;
    }
  }
}
