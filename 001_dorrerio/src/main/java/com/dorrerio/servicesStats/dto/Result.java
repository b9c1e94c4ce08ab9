package com.dorrerio.servicesStats.dto;

/** Result of a services-stats or retention request. */
public class Result {
  private String status;
  private String message;
  private String output;
  private String errorCode;
  private String[] commandList;
  private boolean directory;

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getOutput() {
    return output;
  }

  public void setOutput(String output) {
    this.output = output;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public String[] getCommandList() {
    return commandList;
  }

  public void setCommandList(String[] commandList) {
    this.commandList = commandList;
  }

  public boolean isDirectory() {
    return directory;
  }

  public void setDirectory(boolean directory) {
    this.directory = directory;
  }
}
