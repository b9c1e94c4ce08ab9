package pac1.Bean;

import java.util.Vector;

/**
 * A scenario and its test runs. A test run's summary is the first line of $NS_WDIR/logs/TR<n>/summary.top
 * ("testRun|p/s/scenario|..."); its scenario as run is $NS_WDIR/logs/TR<n>/sorted_scenario.conf.
 */
public class Scenario
{
  /** The output of a test-start (or script/nvsm) command as a message for the UI: its non-empty lines, one a line. */
  public StringBuffer getFormattedTestRunMsg(Vector<String> lines, String kind)
  {
    StringBuffer msg = new StringBuffer();
    if(lines != null)
      for(String line : lines)
        if(line != null && !line.trim().isEmpty())
          msg.append(line.trim()).append("\n");
    return msg;
  }

  public static String getValueFromSummaryTopByIdx(int testRun, int idx)
  {
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/summary.top");
    String[] fields = lines.isEmpty() ? new String[0] : lines.get(0).split("\\|", -1);
    return idx < fields.length ? fields[idx].trim() : "";
  }

  public static String getScenarioName(int testRun)
  {
    return getValueFromSummaryTopByIdx(testRun, 1);
  }

  /** PROGRESS_MSECS of the test run's scenario (milliseconds between progress reports), 10000 when not set. */
  public static int getProgressInterval(int testRun)
  {
    for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/sorted_scenario.conf"))
      if(line.startsWith("PROGRESS_MSECS "))
        return Integer.parseInt(line.substring(15).trim().split("\\s+")[0]);
    return 10000;
  }
}
