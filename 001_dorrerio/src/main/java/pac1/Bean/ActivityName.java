package pac1.Bean;

/** Activities written to the audit log. */
public enum ActivityName
{
  CREATE_SCRIPT("Create Script"),
  HEALTH_CHECK_MONITOR_CONFIGURATION("Health Check Monitor Configuration"),
  HEALTH_CHECK_MONITOR_OPEN("Health Check Monitor Open"),
  LDAP_SETTING("LDAP Setting"),
  METRIC_PRIORITY_OPEN("Metric Priority Open"),
  MONITOR_CONFIGURATION("Monitor Configuration"),
  MONITOR_CONFIGURATION_OPEN("Monitor Configuration Open"),
  MONITOR_DELETION("Monitor Deletion"),
  MONITOR_MODIFICATION("Monitor Modification"),
  MONITOR_RUNTIME_APPLY("Monitor Runtime Apply"),
  RTC_APPLY("RTC Apply"),
  SCENARIO_CREATION("Scenario Creation"),
  SCENARIO_DELETION("Scenario Deletion"),
  SCENARIO_MODIFICATION("Scenario Modification"),
  START_TEST("Start Test");

  private final String activityName;

  ActivityName(String activityName)
  {
    this.activityName = activityName;
  }

  public String getActivityName()
  {
    return activityName;
  }
}
