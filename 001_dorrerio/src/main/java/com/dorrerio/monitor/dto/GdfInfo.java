package com.dorrerio.monitor.dto;

import java.util.ArrayList;

/**
 * Settings of one gdf group plus its metrics and hierarchy-dependent components. The int counts
 * gI, nM and nV start at -1 until set. The String fields start with fixed defaults rather than
 * null.
 */
public class GdfInfo {

  private String grpN = ""; //to hold group name of gdf config.

  private int gI = -1; //to hold ginterval of gdf config.


  private String gT = "vector"; //to hold graph type of gdf config.

  private int nM = -1; //to hold number of metrics of gdf config.

  private int nV = -1; //to hold number of vectors of gdf config.

  private String mV = "NetForest Metrics"; //to hold gmetaheders of gdf config.

  private String mD = "Tier>Server"; //to hold hierarchy fileds of dynamic metrics of gdf config.

  private String gD = "NA"; //to filter group name for monitor configuration.

  /**
   * Both lists start empty, not null, so items can be added right after construction.
   */
  private ArrayList<MetricInfo> metricInfo =new ArrayList<MetricInfo>(); //to hold metrics properties of gdf file that is configure in xml file.

  private ArrayList<GDFMetricHierarchyDepComp> depMHComp = new ArrayList<GDFMetricHierarchyDepComp>(); //to hold hierarchy dependent components of gdf file for this group of gdf.

  /**
   * @return the grpN
   */
  public String getGrpN()
  {
    return grpN;
  }

  /**
   * @param grpN the grpN to set
   */
  public void setGrpN(String grpN)
  {
    this.grpN = grpN;
  }

  /**
   * @return the gI
   */
  public int getgI()
  {
    return gI;
  }

  /**
   * @param gI the gI to set
   */
  public void setgI(int gI)
  {
    this.gI = gI;
  }

  /**
   * @return the gT
   */
  public String getgT()
  {
    return gT;
  }

  /**
   * @param gT the gT to set
   */
  public void setgT(String gT)
  {
    this.gT = gT;
  }

  /**
   * @return the nM
   */
  public int getnM()
  {
    return nM;
  }

  /**
   * @param nM the nM to set
   */
  public void setnM(int nM)
  {
    this.nM = nM;
  }

  /**
   * @return the nV
   */
  public int getnV()
  {
    return nV;
  }

  /**
   * @param nV the nV to set
   */
  public void setnV(int nV)
  {
    this.nV = nV;
  }

  /**
   * @return the mV
   */
  public String getmV()
  {
    return mV;
  }

  /**
   * @param mV the mV to set
   */
  public void setmV(String mV)
  {
    this.mV = mV;
  }

  /**
   * @return the mD
   */
  public String getmD()
  {
    return mD;
  }

  /**
   * @param mD the mD to set
   */
  public void setmD(String mD)
  {
    this.mD = mD;
  }

  /**
   * @return the gD
   */
  public String getgD()
  {
    return gD;
  }

  /**
   * @param gD the gD to set
   */
  public void setgD(String gD)
  {
    this.gD = gD;
  }

  /**
   * @return the metricInfo
   */
  public ArrayList<MetricInfo> getMetricInfo()
  {
    // Returns the live list, not a copy, so changes made by the caller show in this object.
    return metricInfo;
  }

  /**
   * @param metricInfo the metricInfo to set
   */
  public void setMetricInfo(ArrayList<MetricInfo> metricInfo)
  {
    // Replaces the list reference. Later calls to setMetricInfoInList append to the list passed
    // here, so passing null makes them throw.
    this.metricInfo = metricInfo;
  }
  
  /**
   * @param mI the metric info to add to the list
   */
  public void setMetricInfoInList(MetricInfo mI)
  {
    // Appends to the current list. Duplicates are kept and nothing is replaced, despite the
    // setter-style name.
    metricInfo.add(mI);
  }

  /**
   * @return the depMHComp
   */
  public ArrayList<GDFMetricHierarchyDepComp> getDepMHComp()
  {
    return depMHComp;
  }

  /**
   * @param depMHComp the depMHComp to set
   */
  public void setDepMHComp(ArrayList<GDFMetricHierarchyDepComp> depMHComp)
  {
    this.depMHComp = depMHComp;
  }

  @Override
  public String toString() {
    // depMHComp is left out of this text.
    return "GdfInfo [grpN=" + grpN + ", gI=" + gI + ", gT=" + gT + ", nM=" + nM + ", nV=" + nV + ", mV=" + mV + ", mD="
        + mD + ", gD=" + gD + ", metricInfo=" + metricInfo + "]";
  }
  
  

}
