/*
 * Carries one JMX monitor's settings as plain strings plus a GdfInfo and a JmxConnectionDTO, which
 * are read and written only through getter and setter pairs. Every String field starts non-null,
 * mostly as "". profileName defaults to "cm_generic_jmx_monitor" and platformType to "java", while
 * gdfInfo and connParams stay null until set. No method checks or transforms a value, so whatever
 * a setter receives, null included, is what the getter and toString give back.
 */
package com.dorrerio.monitor.dto;

public class JMXMonDTO {
  private String monitorName = "";
  private String outName = "";
  private String cat = "";
  private GdfInfo gdfInfo;
  private String groupName = "";
  /**
   * Default profile kept when setpN is never called; toString shows it under the label pN.
   */
  private String profileName = "cm_generic_jmx_monitor";
  private String configPath = "";
  private String displayMode = "";
  private String type = "";
  private String agentType = "";
  private String platformType = "java";
  private String objName = "";
  private String bsPath = "";
  private String oldOpt = "";
  private String opt = "";
  private String operator = "";
  private String metricKey = "";
  private String filterVal = "";
  /**
   * Connection settings for the monitored JMX target; null until setConnParams is called, and
   * toString then prints "null" for it.
   */
  private JmxConnectionDTO connParams;
  private String objNameUI = "";
  private String monOpt = "";

  public JmxConnectionDTO getConnParams() {
    return connParams;
  }

  public void setConnParams(JmxConnectionDTO connParams) {
    this.connParams = connParams;
  }

  /**
   * Several accessors use short names that differ from their fields: getMonN/setMonN read and
   * write monitorName, and getoN/setoN read and write outName. toString uses the same short
   * labels.
   */
  public String getMonN()
  {
    return monitorName;
  }
  public void setMonN(String monitorName)
  {
    this.monitorName = monitorName;
  }
  public String getoN()
  {
    return outName;
  }
  public void setoN(String outName)
  {
    this.outName = outName;
  }
  public String getCat()
  {
    return cat;
  }
  public void setCat(String cat)
  {
    this.cat = cat;
  }
  public GdfInfo getGdfInfo()
  {
    return gdfInfo;
  }
  public void setGdfInfo(GdfInfo gdfInfo)
  {
    this.gdfInfo = gdfInfo;
  }
  public String getgN()
  {
    return groupName;
  }
  public void setgN(String groupName)
  {
    this.groupName = groupName;
  }
  public String getpN()
  {
    return profileName;
  }
  public void setpN(String profileName)
  {
    this.profileName = profileName;
  }
  public String getCfp()
  {
    return configPath;
  }
  public void setCfp(String configPath)
  {
    this.configPath = configPath;
  }
  public String getDvm()
  {
    return displayMode;
  }
  public void setDvm(String displayMode)
  {
    this.displayMode = displayMode;
  }
  public String getType()
  {
    return type;
  }
  public void setType(String type)
  {
    this.type = type;
  }
  public String getaT()
  {
    return agentType;
  }
  public void setaT(String agentType)
  {
    this.agentType = agentType;
  }
  public String getpT()
  {
    return platformType;
  }
  public void setpT(String platformType)
  {
    this.platformType = platformType;
  }
  public String getObjName()
  {
    return objName;
  }
  public void setObjName(String objName)
  {
    this.objName = objName;
  }
  public String getBsPath()
  {
    return bsPath;
  }
  public void setBsPath(String bsPath)
  {
    this.bsPath = bsPath;
  }

  public String getOpt()
  {
    return opt;
  }

  public void setOpt(String opt)
  {
    this.opt = opt;
  }

  public String getOldOpt()
  {
    return oldOpt;
  }

  public void setOldOpt(String oldOpt)
  {
    this.oldOpt = oldOpt;
  }

  public String getMetricKey()
  {
    return metricKey;
  }

  public void setMetricKey(String metricKey)
  {
    this.metricKey = metricKey;
  }

  public String getFilterVal()
  {
    return filterVal;
  }

  public void setFilterVal(String filterVal)
  {
    this.filterVal = filterVal;
  }

  public String getOperator()
  {
    return operator;
  }

  public void setOperator(String operator)
  {
    this.operator = operator;
  }
  
  public String getObjNameUI() {
    return objNameUI;
  } 

  public void setObjNameUI(String objNameUI) {
    this.objNameUI = objNameUI;
  }

  public String getMonOpt() {
    return monOpt;
  }

  public void setMonOpt(String monOpt) {
    this.monOpt = monOpt;
  }

  @Override
  public String toString()
  {
    // Builds one bracketed line of label=value pairs. gdfInfo and connParams are inserted through
    // their own toString, so the output nests the full JmxConnectionDTO listing, and a null field
    // appears as the text "null".
    return "JMXMonDTO [monN=" + monitorName + ", oN=" + outName + ", cat=" + cat + ", gdfInfo=" + gdfInfo
           + ", gN=" + groupName + ", pN=" + profileName
           + ", cfp=" + configPath + ", dvm=" + displayMode + ", type="
           + type + ", aT=" + agentType + ", pT=" + platformType
           + ", objName=" + objName + ", bsPath=" + bsPath
           + ", oldOpt=" + oldOpt + ", opt=" + opt
           + ", operator=" + operator + ", metricKey=" + metricKey + ", filterVal="
           + filterVal + ", connParams=" + connParams
           + ", objNameUI=" + objNameUI + ", monOpt=" + monOpt + "]";
  }


}
