package pac1.Bean;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log of the NetCloud generator code: one line per call (time|level|class|method|message, then the
 * stack trace) in $NS_WDIR + ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_PATH + "netcloud.log".
 * Levels: 10000 debug (written only when the common debug level is above 0), 20000 info, 40000 error.
 */
public class CavLogger
{
  public static void log(int level, String className, String method, String msg)
  {
    log(level, className, method, msg, null);
  }

  public static void log(int level, String className, String method, String msg, Throwable e)
  {
    write(ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_PATH + "netcloud.log", level, className, method, msg, e);
  }

  /** Appends one line to the log file (path relative to the work dir); never throws. */
  static synchronized void write(String logPath, int level, String className, String method, String msg, Throwable e)
  {
    if(level <= 10000 && ModuleDebugLevel.commonLogs <= 0)
      return;
    try
    {
      File file = new File(Config.getWorkPath() + logPath);
      file.getParentFile().mkdirs();
      try(PrintWriter out = new PrintWriter(new FileWriter(file, true)))
      {
        String name = level >= 40000 ? "ERROR" : level >= 30000 ? "WARN" : level >= 20000 ? "INFO" : "DEBUG";
        out.println(new SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS").format(new Date()) + "|" + name + "|" + className + "|" + method + "|" + msg);
        if(e != null)
          e.printStackTrace(out);
      }
    }
    catch(Throwable t)
    {
      // logging must never break the caller
    }
  }
}
