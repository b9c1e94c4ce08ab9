package pac1.Bean;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * NetOcean (service virtualisation) module log: one timestamped line per call (level 20000 info,
 * 40000 error) in $NS_WDIR + ALERT_LOGGER_FILE_PATH + NETOCEAN_LOGGER_FILE_NAME. Never throws.
 */
public class NetOceanExtLogger
{
  public static void log(int level, String className, String method, String msg)
  {
    log(level, className, method, msg, null);
  }

  public static synchronized void log(int level, String className, String method, String msg, Throwable e)
  {
    try
    {
      File file = new File(Config.getWorkPath() + ModuleDebugLevel.ALERT_LOGGER_FILE_PATH + ModuleDebugLevel.NETOCEAN_LOGGER_FILE_NAME);
      file.getParentFile().mkdirs();
      try(PrintWriter out = new PrintWriter(new FileWriter(file, true)))
      {
        out.println(new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date()) + "|" + level + "|" + className + "|" + method + "|" + msg);
        if(e != null)
          e.printStackTrace(out);
      }
    }
    catch(Exception ex)
    {
      System.err.println("NetOceanExtLogger: " + ex);
    }
  }
}
