package pac1.Bean;

/**
 * Test-run data mode: NetDiagnostics runs one continuous test run, named in config.ini by nde.testRunNum.
 */
public class TestRunDataType
{
  public static Boolean isNDE_Continuous_Mode()
  {
    return !Config.getIntValue("nde.testRunNum", "-1").equals("-1");
  }
}
