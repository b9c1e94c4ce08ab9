package com.dorrerio.recorder.dto;

/** One failed script execution of script_execution.log. */
public class ScriptExecutionErMassageDTO
{
  private String timeStamp, userId, iteration, errorMsg, errorType;

  public String getTimeStamp() { return timeStamp; }
  public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
  public String getUserId() { return userId; }
  public void setUserId(String userId) { this.userId = userId; }
  public String getIteration() { return iteration; }
  public void setIteration(String iteration) { this.iteration = iteration; }
  public String getErrorMsg() { return errorMsg; }
  public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
  public String getErrorType() { return errorType; }
  public void setErrorType(String errorType) { this.errorType = errorType; }
}
