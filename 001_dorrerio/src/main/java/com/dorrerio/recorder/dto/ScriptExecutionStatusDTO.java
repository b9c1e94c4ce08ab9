/*
 * Holds the execution tallies of one script: its name, session total, success, failure and
 * executed counts, plus a list of error messages. The counts are independent fields, and nothing
 * here keeps them consistent with each other.
 */
package com.dorrerio.recorder.dto;

import java.util.ArrayList;

public class ScriptExecutionStatusDTO {

  private String scriptName;
  private int totalSessionCount;
  private int successCount;
  private int failCount;
  private int totalExecuted;
  /**
   * Starts as an empty list, so callers can add to it through the getter without a null check; the
   * setter replaces the list as a whole.
   */
  private ArrayList<ScriptExecutionErMassageDTO> errorMsgList = new ArrayList<ScriptExecutionErMassageDTO>(); 
  
  public int getTotalExecuted()
  {
    return totalExecuted;
  }

  public void setTotalExecuted(int totalExecuted)
  {
    this.totalExecuted = totalExecuted;
  }

  public String getScriptName()
  {
    return scriptName;
  }

  public void setScriptName(String scriptName)
  {
    this.scriptName = scriptName;
  }

  public int getTotalSessionCount()
  {
    return totalSessionCount;
  }

  public void setTotalSessionCount(int totalSessionCount)
  {
    this.totalSessionCount = totalSessionCount;
  }

  public int getSuccessCount()
  {
    return successCount;
  }

  public void setSuccessCount(int successCount)
  {
    this.successCount = successCount;
  }

  public int getFailCount()
  {
    return failCount;
  }

  public void setFailCount(int failCount)
  {
    this.failCount = failCount;
  }

  public ArrayList<ScriptExecutionErMassageDTO> getErrorMsgList()
  {
    return errorMsgList;
  }

  public void setErrorMsgList(ArrayList<ScriptExecutionErMassageDTO> errorMsgList)
  {
    this.errorMsgList = errorMsgList;
  }

  
  /**
   * Prints every field, with the error list shown through the list's own toString.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[scriptName = ").append(scriptName).append(", totalSessionCount = ").append(totalSessionCount).append(", failCount=").append(failCount);
    builder.append(", successCount=").append(successCount).append(", totalExecuted=").append(totalExecuted).append(", errorMsgList=").append(errorMsgList).append("]"); 

    return builder.toString();
  }  
  
}
