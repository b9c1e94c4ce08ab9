/*
 * Mutable holder for five descriptive strings of a component: name, region, zone, namespace and
 * node. Each is null until its setter is called, and the class has no behaviour beyond plain
 * accessors.
 */
package com.dorrerio.monitor.agent;

public class KubeComponent {
  private String compName = null;
  private String compRegion = null;
  private String compZone = null;
  private String nameSpace = null;
  private String nodeName = null;

  @Override
  public String toString() {
    // Includes all five fields; unset ones appear as the text null.
    return "KubeComponent [compName=" + compName + ", compRegion=" + compRegion + ", compZone=" + compZone +
        ", nameSpace=" + nameSpace + ", nodeName=" + nodeName + "]";
  }

  public String getNameSpace() {
    return nameSpace;
  }
  public void setNameSpace(String nameSpace) {
    this.nameSpace = nameSpace;
  }
  public String getNodeName() {
    return nodeName;
  }
  public void setNodeName(String nodeName) {
    this.nodeName = nodeName;
  }
  public String getCompName() {
    return compName;
  }
  public void setCompName(String compName) {
    this.compName = compName;
  }
  public String getCompRegion() {
    return compRegion;
  }
  public void setCompRegion(String compRegion) {
    this.compRegion = compRegion;
  }
  public String getCompZone() {
    return compZone;
  }
  public void setCompZone(String compZone) {
    this.compZone = compZone;
  }
}
