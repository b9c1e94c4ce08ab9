package pac1.Bean;

/**
 * Log of the NetHavoc code: as CavLogger, in
 * $NS_WDIR + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.NETHAVOC_LOGGER_FILE_NAME.
 */
public class NetHavocExtLogger
{
  public static void log(int level, String className, String method, String msg)
  {
    log(level, className, method, msg, null);
  }

  public static void log(int level, String className, String method, String msg, Throwable e)
  {
    CavLogger.write(ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.NETHAVOC_LOGGER_FILE_NAME, level, className, method, msg, e);
  }
}
