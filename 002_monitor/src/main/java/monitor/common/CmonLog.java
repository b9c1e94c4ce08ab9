package monitor.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Debug and error log of a cmon component. Files are
 * CAV_MON_HOME/<logFilePath>/<debug file> and <error file>; debugLog writes only
 * when config debugFlag is "on", debugLogAlways always. A file is moved to
 * <name>.prev when it passes maxLogSize MB (default 10). logDestinationMode
 * Console/Both also (or only) prints to stdout. An empty file name means no file.
 */
public class CmonLog
{
  private static final Object lock = new Object();
  private String debugFileName;
  private String errorFileName;
  private CmonConfig cmonConfig;
  private String testRun = "NA";

  public CmonLog(String debugFileName, String errorFileName, CmonConfig cmonConfig)
  {
    this.debugFileName = debugFileName;
    this.errorFileName = errorFileName;
    this.cmonConfig = cmonConfig;
  }

  public void setTestRun(String testRun)
  {
    this.testRun = testRun;
  }

  public String getLogFilePath()
  {
    String logPath = cmonConfig.getValue("logFilePath");
    if(logPath == null)
      logPath = "logs";
    if(new File(logPath).isAbsolute())
      return logPath;
    return cmonConfig.getCmonWorkPath() + File.separator + logPath;
  }

  public void debugLog(String cls, String method, String phase, String line, String msg)
  {
    if("on".equalsIgnoreCase(cmonConfig.getValue("debugFlag")))
      write(debugFileName, format(cls, method, msg));
  }

  public void debugLogAlways(String cls, String method, String phase, String line, String msg)
  {
    write(debugFileName, format(cls, method, msg));
  }

  public void errorLog(String cls, String method, String phase, String line, String msg)
  {
    write(errorFileName, format(cls, method, msg));
  }

  public void stackTraceLog(String cls, String method, String phase, String line, String msg, Throwable e)
  {
    write(errorFileName, format(cls, method, msg) + stackTrace(e));
  }

  public void debugLogStackTrace(String cls, String method, String phase, String line, String msg, Throwable e)
  {
    if("on".equalsIgnoreCase(cmonConfig.getValue("debugFlag")))
      write(debugFileName, format(cls, method, msg) + stackTrace(e));
  }

  // Deletes the files in logDir not modified for the retention period (config logsRetentionPeriod, days, default 3);
  // called once per check interval (checkIntervalMs)
  public void clearLogs(long checkIntervalMs, File logDir, CmonTraceLog cmonTraceLog)
  {
    File[] files = logDir.listFiles();
    if(files == null)
      return;
    String days = cmonConfig.getValue("logsRetentionPeriod");
    long oldest = System.currentTimeMillis() - (long)(24 * 60 * 60 * 1000 * (days == null || days.trim().equals("") ? 3 : Double.parseDouble(days)));
    for(File f : files)
    {
      if(f.isFile() && f.lastModified() < oldest && f.delete() && cmonTraceLog != null)
        cmonTraceLog.monitorLog("NA", "NA", -1, "Log file removed after retention period. File = " + f.getAbsolutePath(), "");
    }
  }

  private String format(String cls, String method, String msg)
  {
    return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").format(new Date()) + "|" + testRun + "|" + Thread.currentThread().getName() + "|" + cls + "|" + method + "|" + msg + "\n";
  }

  private static String stackTrace(Throwable e)
  {
    if(e == null)
      return "";
    StringWriter sw = new StringWriter();
    e.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  private void write(String fileName, String text)
  {
    String mode = cmonConfig.getValue("logDestinationMode");
    boolean console = mode != null && (mode.trim().equalsIgnoreCase("console") || mode.trim().equalsIgnoreCase("both"));
    boolean file = mode == null || !mode.trim().equalsIgnoreCase("console");
    if(console)
      System.out.print(text);
    if(!file || fileName == null || fileName.equals(""))
      return;
    appendToFile(new File(getLogFilePath(), fileName), text, sizeLimit(cmonConfig.getValue("maxLogSize"), 10));
  }

  static long sizeLimit(String mb, int defaultMB)
  {
    try
    {
      return Long.parseLong(mb.trim()) * 1024 * 1024;
    }
    catch(Exception e)
    {
      return defaultMB * 1024L * 1024L;
    }
  }

  static void appendToFile(File f, String text, long maxSize)
  {
    synchronized(lock)
    {
      try
      {
        f.getParentFile().mkdirs();
        if(f.length() > maxSize)
        {
          File prev = new File(f.getPath() + ".prev");
          prev.delete();
          f.renameTo(prev);
        }
        FileOutputStream fos = new FileOutputStream(f, true);
        fos.write(text.getBytes());
        fos.close();
      }
      catch(Exception e)
      {
        // logging never fails the caller
      }
    }
  }
}
