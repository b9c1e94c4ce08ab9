package com.dorrerio.timeslots.dto;

/** Result of a time-slot check: message and status code. */
public class ErrorDTO {
  private String msg;
  private int statusCode;

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }
}
