/*
 * Pairs an operation string with a list of HideShowMonDto entries. Both start as null, and the
 * setter stores the caller's list reference rather than a copy.
 */
package com.dorrerio.monitor.dto;

import java.util.List;

public class HideShowMainDTO {

  private String operation;
  private List<HideShowMonDto> hideShowMonList;

  /*
   * getter setter
   */
  public String getOperation()
  {
    return operation;
  }
  /**
   * Prints the list through the list's own toString, so each HideShowMonDto contributes its own
   * text.
   */
  @Override
  public String toString() {
    return "HideShowMainDTO [operation=" + operation + ", hideShowMonList=" + hideShowMonList + "]";
  }
  public void setOperation(String operation)
  {
    this.operation = operation;
  }

  public List<HideShowMonDto> getHideShowMonList()
  {
    return hideShowMonList;
  }
  public void setHideShowMonList(List<HideShowMonDto> hideShowMonList)
  {
    this.hideShowMonList = hideShowMonList;
  }
    

}
