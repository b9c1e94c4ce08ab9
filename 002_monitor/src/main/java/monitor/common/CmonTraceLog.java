package monitor.common;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lifecycle trace of test runs, monitors and NDC events:
 * CAV_MON_HOME/<logFilePath>/cmontrace.log, moved to cmontrace.log.prev when it
 * passes maxTraceLogSize MB (default 1).
 */
public class CmonTraceLog
{
  private CmonConfig cmonConfig;

  public CmonTraceLog(CmonConfig cmonConfig)
  {
    this.cmonConfig = cmonConfig;
  }

  public void monitorLog(String testRun, String monName, int seqNum, String msg, String extra)
  {
    String logPath = cmonConfig.getValue("logFilePath");
    if(logPath == null)
      logPath = "logs";
    File dir = new File(logPath).isAbsolute() ? new File(logPath) : new File(cmonConfig.getCmonWorkPath(), logPath);
    String line = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").format(new Date()) + "|" + testRun + "|" + monName + "|" + seqNum + "|" + msg + "|" + extra + "\n";
    CmonLog.appendToFile(new File(dir, "cmontrace.log"), line, CmonLog.sizeLimit(cmonConfig.getValue("maxTraceLogSize"), 1));
  }
}
