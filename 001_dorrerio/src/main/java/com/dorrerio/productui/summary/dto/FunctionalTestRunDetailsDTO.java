/*
 * Holds the summary of one functional test run as a mutable bean: its type, run and scenario
 * names, start time and duration in milliseconds, case counts, an integer status, lock and archive
 * flags, and project, sub-project and owner. Strings start non-null and the counts start at -1. A
 * static table, shared by all instances and filled once when the class loads, turns status words
 * into integer codes without needing any instance.
 */
package com.dorrerio.productui.summary.dto;

import java.util.HashMap;
import java.util.Map;

public class FunctionalTestRunDetailsDTO {
    
  private int type = 0;
  private String testRun = "";
  private String scenarioName = "";
  private long startTimeInMS = 0;
  private long durationInMS = 0;
  /**
   * The counts and status start at -1 rather than 0, so a field that was never set can be told
   * apart from a real zero such as a run with no failures.
   */
  private int totalCase = -1;
  private int pass = -1;
  private int fail = -1;
  private int error = -1;
  private int aborted = -1;
  private int executed = -1;
  private int status = -1;
  private boolean isLocked = false;
  private boolean isArchived = false;
  private String project = "default";
  private String subProject = "default";
  private String owner = "sampleuser";
  
  /**
   * Several words share one code: "completed", "passed" and "success" all map to 1, while "failed"
   * maps to 2.
   */
  private static final Map<String , Integer> statusMap = new HashMap<String , Integer>();
  static
  {
    statusMap.put("completed", 1);
    statusMap.put("passed", 1);
    statusMap.put("success", 1);
    statusMap.put("failed", 2);
    statusMap.put("stopped", 4);
    statusMap.put("running", 6);
    statusMap.put("error", 5);
    statusMap.put("not_started", 3);
  }
  
  /**
   * Returns null for a null argument and for any word missing from the table, such as "skipped",
   * so callers must handle null before unboxing.
   */
  public static Integer getStatusMap(String status)
  {
    // This check is required because calling toLowerCase on null would throw a
    // NullPointerException.
    if(status == null)
    {
      return null;
    }
    // Lowercasing the input first makes the lookup case-insensitive, so "FAILED" and "Failed" both
    // give 2.
    return statusMap.get(status.toLowerCase());
  }
  
  public FunctionalTestRunDetailsDTO()
  {
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public String getTestRun()
  {
    return testRun;
  }

  public void setTestRun(String testRun)
  {
    this.testRun = testRun;
  }

  public String getScenarioName()
  {
    return scenarioName;
  }

  public void setScenarioName(String scenarioName)
  {
    this.scenarioName = scenarioName;
  }

  public long getStartTimeInMS()
  {
    return startTimeInMS;
  }

  public void setStartTimeInMS(long startTimeInMS)
  {
    this.startTimeInMS = startTimeInMS;
  }

  public long getDurationInMS()
  {
    return durationInMS;
  }

  public void setDurationInMS(long durationInMS)
  {
    this.durationInMS = durationInMS;
  }

  public int getTotalCase()
  {
    return totalCase;
  }

  public void setTotalCase(int totalCase)
  {
    this.totalCase = totalCase;
  }

  public int getPass()
  {
    return pass;
  }

  public void setPass(int pass)
  {
    this.pass = pass;
  }

  public int getFail()
  {
    return fail;
  }

  public void setFail(int fail)
  {
    this.fail = fail;
  }

  public int getError()
  {
    return error;
  }

  public void setError(int error)
  {
    this.error = error;
  }

  public int getAborted()
  {
    return aborted;
  }

  public void setAborted(int aborted)
  {
    this.aborted = aborted;
  }

  public int getExecuted()
  {
    return executed;
  }

  public void setExecuted(int executed)
  {
    this.executed = executed;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public boolean isLocked()
  {
    return isLocked;
  }

  public void setLocked(boolean isLocked)
  {
    this.isLocked = isLocked;
  }

  public boolean isArchived()
  {
    return isArchived;
  }

  public void setArchived(boolean isArchived)
  {
    this.isArchived = isArchived;
  }

  public String getProject()
  {
    return project;
  }

  /**
   * The setters store whatever they are given, including null, so the defaults last only until the
   * first call.
   */
  public void setProject(String project)
  {
    this.project = project;
  }

  public String getSubProject()
  {
    return subProject;
  }

  public void setSubProject(String subProject)
  {
    this.subProject = subProject;
  }

  public String getOwner()
  {
    return owner;
  }

  public void setOwner(String owner)
  {
    this.owner = owner;
  }

  @Override
  public String toString()
  {
    // Lists every instance field in declaration order; the static status table is left out.
    return "FunctionalTestRunDetailsDTO [type=" + type + ", testRun=" + testRun + ", scenarioName=" + scenarioName + ", startTimeInMS=" + startTimeInMS + ", durationInMS=" + durationInMS + ", totalCase=" + totalCase + ", pass=" + pass + ", fail=" + fail + ", error=" + error + ", aborted=" + aborted + ", executed=" + executed + ", status=" + status + ", isLocked=" + isLocked + ", isArchived=" + isArchived + ", project=" + project + ", subProject=" + subProject + ", owner=" + owner + "]";
  }
}
