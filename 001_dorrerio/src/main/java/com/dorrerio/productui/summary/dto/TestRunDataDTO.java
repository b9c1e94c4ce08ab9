package com.dorrerio.productui.summary.dto;

/** A test run of a controller in the Performance Dashboard report (report column names). */
public class TestRunDataDTO {
  private String Test_Run = "", Test_Name = "", Run_Time = "", Start_Time = "", Started_By = "", ScenarioName = "", Notes = "";
  private String Project = "", Subproject = "", Virtual_Users = "", Duration = "";

  public String getTest_Run() { return Test_Run; }
  public void setTest_Run(String v) { Test_Run = v; }
  public String getTest_Name() { return Test_Name; }
  public void setTest_Name(String v) { Test_Name = v; }
  public String getRun_Time() { return Run_Time; }
  public void setRun_Time(String v) { Run_Time = v; }
  public String getStart_Time() { return Start_Time; }
  public void setStart_Time(String v) { Start_Time = v; }
  public String getStarted_By() { return Started_By; }
  public void setStarted_By(String v) { Started_By = v; }
  public String getScenarioName() { return ScenarioName; }
  public void setScenarioName(String v) { ScenarioName = v; }
  public String getNotes() { return Notes; }
  public void setNotes(String v) { Notes = v; }
  public void setProject(String v) { Project = v; }
  public void setSubproject(String v) { Subproject = v; }
  public void setVirtual_Users(String v) { Virtual_Users = v; }
  public void setDuration(String v) { Duration = v; }
}
