package com.dorrerio.recorder.services;

import java.util.ArrayList;

/** A node of a flame chart (a function call of a browser performance trace); the JSON keys are the bean names. */
public class FlameChart
{
  private String name, callUID;
  private double value;
  private ArrayList<FlameChart> children = new ArrayList<FlameChart>();

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getCallUID() { return callUID; }
  public void setCallUID(String callUID) { this.callUID = callUID; }
  public double getValue() { return value; }
  public void setValue(double value) { this.value = value; }
  public ArrayList<FlameChart> getChildren() { return children; }
  public void setChildren(ArrayList<FlameChart> children) { this.children = children; }
}
