package com.dorrerio.monitor.dto;

import java.util.ArrayList;

/** An option of a dropdown component. */
public class DropDownDTO {
  private String label;
  private String value;
  private ArrayList<ComponentDTO> dependentComp = new ArrayList<ComponentDTO>();

  public String getLabel() { return label; }
  public void setLabel(String label) { this.label = label; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  public ArrayList<ComponentDTO> getDependentComp() { return dependentComp; }
  public void setDependentComp(ArrayList<ComponentDTO> dependentComp) { this.dependentComp = dependentComp; }
}
