package pac1.Bean;

/**
 * Start time and duration of a test run, from the first line of its summary
 * $NS_WDIR/webapps/logs/TR<n>/summary.top (fields: 2 start "MM/dd/yy HH:mm[:ss]", 14 run time "HH:MM:SS").
 */
public class PartitionInfoUtils
{
  private static String[] summary(int testRun)
  {
    java.util.Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/summary.top");
    return (lines == null || lines.isEmpty()) ? new String[0] : rptUtilsBean.split(lines.get(0), "|");
  }

  /** Start of the test run in epoch ms, as text ("0" when unknown). */
  public String getTestRunFirstPacketTimeStamp(int testRun)
  {
    String[] fields = summary(testRun);
    if(fields.length < 3)
      return "0";
    long ms = ExecutionDateTime.convertFormattedDateToMilliscond(fields[2], "MM/dd/yy HH:mm:ss", null);
    if(ms < 0)
      ms = ExecutionDateTime.convertFormattedDateToMilliscond(fields[2], "MM/dd/yy HH:mm", null);
    return String.valueOf(Math.max(ms, 0));
  }

  /** Run time of the test run in ms (0 when unknown). */
  public long getTestRunDurationByTestRun(int testRun, int mode)
  {
    String[] fields = summary(testRun);
    try
    {
      return fields.length > 14 ? ExecutionDateTime.convertFormattedTimeToMillisecond(fields[14], ":") : 0;
    }
    catch(NumberFormatException e)
    {
      return 0;
    }
  }
}
