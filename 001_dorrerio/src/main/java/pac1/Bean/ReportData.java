package pac1.Bean;

import pac1.Bean.GraphName.GraphNames;

/** Report data of a test run (-1 = no test run: the controller's graph catalogue). */
public class ReportData
{
  private int testRun;

  public ReportData(int testRun)
  {
    this.testRun = testRun;
  }

  /** Graph catalogue: $NS_WDIR/logs/TR<n>/graph_names.dat of the test run, else $NS_WDIR/webapps/sys/graph_names.dat. */
  public GraphNames createGraphNamesObj()
  {
    String file = Config.getWorkPath() + "/logs/TR" + testRun + "/graph_names.dat";
    if(testRun < 0 || !new java.io.File(file).exists())
      file = Config.pathToSys() + "graph_names.dat";
    return new GraphNames(file);
  }
}
