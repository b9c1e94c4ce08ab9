package pac1.Bean;

import java.io.FileReader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Evaluates the rules of a check profile (TA checkprofile/<name>.cprof: {"rules":[{"metric","operator","threshold"}]})
 * on the test run of config.ini "nde.testRunNum": the average of each metric
 * ($NS_WDIR/webapps/logs/TR<n>/metrics.csv: epoch ms,metric,value) within the first time window must satisfy
 * "value operator threshold" for the rule to pass. The result is kept as $NS_WDIR/logs/TR<n>/ready_reports/TestSuiteReportNew.json.
 */
public class CheckProfileEvaluator
{
  private final String[] startTime, endTime;
  private final String checkProfile;
  private String reportJSONData = null;

  public CheckProfileEvaluator(String[] startTime, String[] endTime, String checkProfile, String url, String minVal, String maxVal, float yellowThreshold,
      String serMetric, String transPattern, String sla, String script, String alert)
  {
    this.startTime = startTime;
    this.endTime = endTime;
    this.checkProfile = checkProfile;
  }

  private static long time(String[] times, long dflt)
  {
    return (times == null || times[0] == null) ? dflt : Long.parseLong(times[0].trim());
  }

  public void evaluateCheckRulesUsingCheckStatusProfile(boolean isJenkins)
  {
    try
    {
      String[] f = rptUtilsBean.split(checkProfile, "/");
      String name = f[2].endsWith(".cprof") ? f[2] : f[2] + ".cprof";
      JSONObject cprof;
      try(FileReader r = new FileReader(TestAssetUtility.getTAPath("admin", TestAssetUtility.getActiveWorkProfile("admin"), f[0], f[1]) + "checkprofile/" + name))
      {
        cprof = (JSONObject) new JSONParser().parse(r);
      }
      String testRun = Config.getIntValue("nde.testRunNum", "-1");
      long from = time(startTime, Long.MIN_VALUE), to = time(endTime, Long.MAX_VALUE);
      JSONArray results = new JSONArray();
      boolean pass = true;
      for(Object o : (JSONArray) cprof.get("rules"))
      {
        JSONObject rule = (JSONObject) o;
        double sum = 0;
        int count = 0;
        for(String line : rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/metrics.csv"))
        {
          String[] v = line.split(",");
          if(v.length == 3 && v[1].equals(rule.get("metric")) && Long.parseLong(v[0]) >= from && Long.parseLong(v[0]) <= to)
          {
            sum += Double.parseDouble(v[2]);
            count++;
          }
        }
        double value = count == 0 ? 0 : sum / count, threshold = Double.parseDouble(String.valueOf(rule.get("threshold")));
        String op = String.valueOf(rule.get("operator"));
        boolean ok = count > 0 && (op.equals("<") ? value < threshold : op.equals("<=") ? value <= threshold : op.equals(">") ? value > threshold
            : op.equals(">=") ? value >= threshold : value == threshold);
        pass &= ok;
        JSONObject r = new JSONObject(rule);
        r.put("value", value);
        r.put("samples", count);
        r.put("status", ok ? "PASS" : "FAIL");
        results.add(r);
      }
      JSONObject report = new JSONObject();
      report.put("TestRun", testRun);
      report.put("CheckProfile", checkProfile);
      report.put("Rules", results);
      report.put("Overall Status", pass ? "PASS" : "FAIL");
      reportJSONData = report.toJSONString();
      java.io.File file = new java.io.File(Config.getWorkPath() + "/logs/TR" + testRun + "/ready_reports/TestSuiteReportNew.json");
      file.getParentFile().mkdirs();
      java.nio.file.Files.write(file.toPath(), reportJSONData.getBytes("UTF-8"));
    }
    catch(Exception e)
    {
      Log.stackTraceLog("CheckProfileEvaluator", "evaluateCheckRulesUsingCheckStatusProfile", "", "", "Error in evaluating " + checkProfile, e);
    }
  }

  /** Result of the evaluation as JSON, null when the check profile could not be evaluated. */
  public String getReportJSONData()
  {
    return reportJSONData;
  }
}
