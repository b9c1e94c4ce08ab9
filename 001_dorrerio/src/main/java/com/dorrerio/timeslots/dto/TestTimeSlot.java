package com.dorrerio.timeslots.dto;

/** A test time slot booked on a controller of a host (kept in $NS_WDIR/webapps/sys/timeslot.json). */
public class TestTimeSlot {
  private String idStr;
  private String timeSlotName;
  private String hostName;
  private String controllerName;
  private String scenarioName;
  private String schedularType;
  private String testType;
  private String startTime;
  private String endTime;
  private String description;
  private String userName;

  public String getIdStr() {
    return idStr;
  }

  public void setIdStr(String idStr) {
    this.idStr = idStr;
  }

  public String getTimeSlotName() {
    return timeSlotName;
  }

  public void setTimeSlotName(String timeSlotName) {
    this.timeSlotName = timeSlotName;
  }

  public String getHostName() {
    return hostName;
  }

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public String getControllerName() {
    return controllerName;
  }

  public void setControllerName(String controllerName) {
    this.controllerName = controllerName;
  }

  public String getScenarioName() {
    return scenarioName;
  }

  public void setScenarioName(String scenarioName) {
    this.scenarioName = scenarioName;
  }

  public String getSchedularType() {
    return schedularType;
  }

  public void setSchedularType(String schedularType) {
    this.schedularType = schedularType;
  }

  public String getTestType() {
    return testType;
  }

  public void setTestType(String testType) {
    this.testType = testType;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public String toString() {
    return "TestTimeSlot[idStr=" + idStr + ", timeSlotName=" + timeSlotName + ", hostName=" + hostName + ", controllerName=" + controllerName + ", scenarioName=" + scenarioName + ", schedularType=" + schedularType + ", testType=" + testType + ", startTime=" + startTime + ", endTime=" + endTime + ", description=" + description + ", userName=" + userName + "]";
  }
}
