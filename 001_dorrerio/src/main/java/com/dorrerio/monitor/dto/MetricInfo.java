/*
 * Describes one metric graph and turns it into a single pipe-separated text line through
 * createGraphData, which logs that line before returning it. When setters are not called, field
 * defaults fill the line: "Graph" as the first field, "scalar" type, "times" data type, "0" null
 * value, and "-1" for both intervals. Label, scale, format, formula and description default to
 * "NA". unit, dataCollector and depMConf have getters and setters, but only unit reaches the line,
 * as a suffix on the graph name.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;

import pac1.Bean.Log;

public class MetricInfo {

  private String graph = "Graph";
  private String graphNm = "";
  private int graphId;
  private String graphType = "scalar";
  private String dataType = "times";
  private int graphIndex;
  private String fieldLabel = "NA";
  private String nullValue = "0";
  private String graphScale = "NA";
  private String perfInterval = "-1";
  private String perfDataInterval = "-1";

  private String format = "NA";
  private String formula = "NA";
  private String graphDescription = "NA";
  private String dataCollector = "";
  
  
  private String unit = "";
  
  /**
   * List of GDFMetricConfDepComp entries kept for callers; neither createGraphData nor toString
   * reads it.
   */
  private ArrayList<GDFMetricConfDepComp> depMConf = new ArrayList<GDFMetricConfDepComp>(); 
  private String seperator = "|";
  private String newLine = "\n";
  
  /**
   * Normalizes fields in place before joining them. A non-empty unit is appended to graphNm in
   * parentheses, a blank description becomes "NA", and "Metric" in the formula is rewritten.
   * Getters called afterwards therefore return the changed values, and a later call starts from
   * what the previous call left in the fields.
   */
  public String createGraphData() 
  {
    StringBuilder l = new StringBuilder();
    //When metric creating, first field should be Graph
    if(!unit.equals(""))
      graphNm += "(" + unit + ")";
    
    // trim makes a whitespace-only description count as blank too; a non-blank description is kept
    // untrimmed.
    if(graphDescription.trim().equals("")) 
      graphDescription = "NA";
    
    
    // references to "Metric" in the formula are replaced by this graph's id
    if(!formula.equals("NA") && !formula.equals("") && formula.contains("Metric"))
      formula = formula.replaceAll("Metric", "G" + graphId);
    
    // Fields are joined with "|" in a fixed order ending with a newline. With defaults, graphNm
    // "Heap", unit "MB" and graphId 5, the result is
    // "Graph|Heap(MB)|5|scalar|times|0|NA|0|NA|-1|-1|NA|NA|NA\n". A formula such as "Metric/1024"
    // with graphId 5 would appear as "G5/1024".
    l.append(graph).append(seperator).append(graphNm).append(seperator).append(graphId).append(seperator).append(graphType).append(seperator).append(dataType).append(seperator).
    append(graphIndex).append(seperator).append(fieldLabel).append(seperator).append(nullValue).append(seperator).append(graphScale).append(seperator).
    append(perfInterval ).append(seperator).append(perfDataInterval).append(seperator).append(format).append(seperator).append(formula).append(seperator).
    append(graphDescription).append(newLine);
    
    // The logged text is the same string that is returned, trailing newline included.
    Log.debugLogAlways("MetricInfo", "createGraphData", "", "", "Graph Data - Graph Details - " + l.toString());
    return l.toString();
  }
  
  public String getGraph()
  {
    return graph;
  }

  public void setGraph(String graph)
  {
    this.graph = graph;
  }

  public String getGraphNm()
  {
    return graphNm;
  }

  public void setGraphNm(String graphNm)
  {
    this.graphNm = graphNm;    
  }

  public int getgId()
  {
    return graphId;
  }

  public void setgId(int graphId)
  {
    this.graphId = graphId;
  }

  public String getgT()
  {
    return graphType;
  }

  public void setgT(String graphType)
  {
    this.graphType = graphType;
  }

  public String getdT()
  {
    return dataType;
  }

  public void setdT(String dataType)
  {
    this.dataType = dataType;
  }

  public int getgI()
  {
    return graphIndex;
  }

  public void setgI(int graphIndex)
  {
    this.graphIndex = graphIndex;
  }

  public String getfL()
  {
    return fieldLabel;
  }

  public void setfL(String fieldLabel)
  {
    this.fieldLabel = fieldLabel;
  }

  public String getnV()
  {
    return nullValue;
  }

  public void setnV(String nullValue)
  {
    this.nullValue = nullValue;
  }

  public String getgS()
  {
    return graphScale;
  }

  public void setgS(String graphScale)
  {
    this.graphScale = graphScale;
  }

  public String getpI()
  {
    return perfInterval;
  }

  public void setpI(String perfInterval)
  {
    this.perfInterval = perfInterval;
  }

  public String getpDI()
  {
    return perfDataInterval;
  }

  public void setpDI(String perfDataInterval)
  {
    this.perfDataInterval = perfDataInterval;
  }

  public String getF2()
  {
    return format;
  }

  public void setF2(String format)
  {
    this.format = format;
  }

  public String getF3()
  {
    return formula;
  }

  public void setF3(String formula)
  {
    this.formula = formula;    
  }

  public String getgD()
  {
    return graphDescription;
  }

  public void setgD(String graphDescription)
  {
    this.graphDescription = graphDescription;
  }
  
  public String getdC()
  {
    return dataCollector;
  }

  public void setdC(String dataCollector)
  {
    this.dataCollector = dataCollector;
  }
  
  public String getUnit()
  {
    return unit;
  }

  public void setUnit(String unit)
  {
    this.unit = unit;
  }
  
  public ArrayList<GDFMetricConfDepComp> getDepMConf()
  {
    return depMConf;
  }

  public void setDepMConf(ArrayList<GDFMetricConfDepComp> depMConf)
  {
    this.depMConf = depMConf;
  }

  /**
   * Uses the accessors' short labels and leaves out unit, depMConf and the separator and newline
   * fields.
   */
  @Override
  public String toString()
  {
    return "MetricInfo [graph=" + graph + ", graphNm=" + graphNm + ", gId="
           + graphId + ", gT=" + graphType + ", dT=" + dataType + ", gI="
           + graphIndex + ", fL=" + fieldLabel + ", nV=" + nullValue + ", gS="
           + graphScale + ", pI=" + perfInterval + ", pDI=" + perfDataInterval
           + ", f2=" + format + ", f3=" + formula
           + ", gD=" + graphDescription + ", dC=" + dataCollector + "]";
  }
  
  public static void main(String[] args){
    
  }
}
