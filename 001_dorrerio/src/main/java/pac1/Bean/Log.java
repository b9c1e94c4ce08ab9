package pac1.Bean;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Product log: one timestamped line per call in
 * $NS_WDIR + ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_PATH + ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_NAME.
 * debugLog writes only when the common debug level is above 0. Never throws.
 */
public class Log
{
  public static void debugLog(String className, String method, String extra1, String extra2, String msg)
  {
    if(ModuleDebugLevel.commonLogs > 0)
      write("DEBUG", className, method, extra1, extra2, msg, null);
  }

  public static void debugLogAlways(String className, String method, String extra1, String extra2, String msg)
  {
    write("INFO", className, method, extra1, extra2, msg, null);
  }

  public static void errorLog(String className, String method, String extra1, String extra2, String msg)
  {
    write("ERROR", className, method, extra1, extra2, msg, null);
  }

  /** Logs the output of a command. */
  public static void cmdLog(String className, String method, String extra1, String extra2, String msg)
  {
    write("CMD", className, method, extra1, extra2, msg, null);
  }

  public static void stackTraceLog(String className, String method, String extra1, String extra2, String msg, Throwable e)
  {
    write("ERROR", className, method, extra1, extra2, msg, e);
  }

  private static synchronized void write(String level, String className, String method, String extra1, String extra2, String msg, Throwable e)
  {
    try
    {
      File file = new File(Config.getWorkPath() + ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_PATH + ModuleDebugLevel.PRODUCT_UI_LOGGER_FILE_NAME);
      file.getParentFile().mkdirs();
      try(PrintWriter out = new PrintWriter(new FileWriter(file, true)))
      {
        out.println(new SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS").format(new Date()) + "|" + level + "|" + className + "|" + method + "|" + extra1 + "|" + extra2 + "|" + msg);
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
