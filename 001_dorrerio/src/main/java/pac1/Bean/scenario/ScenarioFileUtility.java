package pac1.Bean.scenario;

import java.io.File;

/** Locates a scenario's own directory (scenarios/<name>/: scenario.json, scenario.yaml, scenario.wzrd ...) beside its .conf file. */
public class ScenarioFileUtility
{
  /** scenDir + scenName + "/" (scenDir ends with '/'). */
  public String getScenarioConfPath(String scenDir, String scenName, boolean isTestRun)
  {
    return scenDir + scenName + "/";
  }

  /** As above; create = true also makes the directory. */
  public String getScenarioConfPath(String scenDir, String scenName, boolean isTestRun, boolean create, String user)
  {
    String path = getScenarioConfPath(scenDir, scenName, isTestRun);
    if(create)
      new File(path).mkdirs();
    return path;
  }
}
