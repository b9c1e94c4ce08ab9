package pac1.Bean.AuditLog.main;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import pac1.Bean.Config;
import pac1.Bean.ModuleDebugLevel;

/**
 * Audit trail: one line per user activity in
 * $NS_WDIR + ModuleDebugLevel.AUDIT_LOGGER_FILE_PATH + ModuleDebugLevel.AUDIT_LOGGER_FILE_NAME
 * (time|level|user|source|module|activity|message).
 */
public class CavAuditLogger
{
  public static synchronized void log(int level, String user, String source, String module, String activity, String message)
  {
    try
    {
      File file = new File(Config.getWorkPath() + ModuleDebugLevel.AUDIT_LOGGER_FILE_PATH + ModuleDebugLevel.AUDIT_LOGGER_FILE_NAME);
      file.getParentFile().mkdirs();
      try(PrintWriter out = new PrintWriter(new FileWriter(file, true)))
      {
        out.println(new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date()) + "|" + level + "|" + user + "|" + source + "|" + module + "|" + activity + "|" + message);
      }
    }
    catch(Exception e)
    {
      System.err.println("CavAuditLogger: " + e);
    }
  }
}
