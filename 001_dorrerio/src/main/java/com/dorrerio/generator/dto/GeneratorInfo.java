/*
 * Mutable holder for one generator record, shaped to the pipe-separated rows that GeneratorUtility
 * reads and writes. GeneratorUtility fills it from the generators file or from command output, and
 * for add and edit it reads the getters in column order to build a line. Only the fields that a
 * given path sets are populated; the rest stay null or keep their defaults.
 */
package com.dorrerio.generator.dto;

/*
 * This class holds getters and setters
 * and stores data related to generator.
 */
public class GeneratorInfo {
  private String genName;
  private String genIp;
  private String cmonPort;
  private String location;
  private String generatorPath;
  private String type;
  /**
   * Holds a host name or an IP; when a record is written, addGeneratorData and editGeneratorData
   * resolve it through getContollerIpFromDomain.
   */
  private String controllerIp;
  private String controllerName;
  private String controllerPath;
  private String team;
  /**
   * Defaults to "NA" so that a record built without a name server or data center still writes a
   * placeholder into its file column instead of the text "null" that StringBuilder.append gives
   * for a null String.
   */
  private String nameServer       = "NA";
  private String dataCenter       = "NA";
  /**
   * stopTime, status and testRunNum are filled from test-run command output by
   * getNetCloudOnlineInfo and getNetCloudOfflineInfo, not from the generators file.
   */
  private String stopTime;
  private String status;
  private String testRunNum;
  /**
   * Starts empty rather than null because addGeneratorData and editGeneratorData call isEmpty() on
   * it to substitute "NA"; a null here would throw a NullPointerException there.
   */
  private String description      = "";
  /**
   * Set by getGeneratorInfo to the record's zero-based position in the command output.
   */
  private int rowIndex;
  private String productKey;
  private String userName;
  private String role;
  /**
   * Together with prevGenIp, this is the name and IP the record had before editing;
   * editGeneratorData finds the file line to replace by matching both, so the new name and IP may
   * differ from them.
   */
  private String prevGenName;
  private String prevGenIp;
  private String statusCode;
  
  public String getPrevGenIp() {
    return prevGenIp;
  }

  public void setPrevGenIp(String prevGenIp) {
    this.prevGenIp = prevGenIp;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
 
  public String getPrevGenName() {
    return prevGenName;
  }

  public void setPrevGenName(String prevGenName) {
    this.prevGenName = prevGenName;
  }

  public String getProductKey() {
    return productKey;
  }

  public void setProductKey(String productKey) {
    this.productKey = productKey;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public int getRowIndex() {
    return rowIndex;
  }

  public void setRowIndex(int rowIndex) {
    this.rowIndex = rowIndex;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getGenName() {
    return genName;
  }

  public void setGenName(String genName) {
    this.genName = genName;
  }

  public String getCmonPort() {
    return cmonPort;
  }

  public void setCmonPort(String cmonPort) {
    this.cmonPort = cmonPort;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getGenIp() {
    return genIp;
  }

  public void setGenIp(String genIp) {
    this.genIp = genIp;
  }

  public String getGeneratorPath() {
    return generatorPath;
  }

  public void setGeneratorPath(String generatorPath) {
    this.generatorPath = generatorPath;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getControllerIp() {
    return controllerIp;
  }

  public void setControllerIp(String controllerIp) {
    this.controllerIp = controllerIp;
  }

  public String getControllerName() {
    return controllerName;
  }

  public void setControllerName(String controllerName) {
    this.controllerName = controllerName;
  }

  public String getControllerPath() {
    return controllerPath;
  }

  public void setControllerPath(String controllerPath) {
    this.controllerPath = controllerPath;
  }

  public String getTeam() {
    return team;
  }

  public void setTeam(String team) {
    this.team = team;
  }

  public String getNameServer() {
    return nameServer;
  }

  public void setNameServer(String nameServer) {
    this.nameServer = nameServer;
  }

  public String getDataCenter() {
    return dataCenter;
  }

  public void setDataCenter(String dataCenter) {
    this.dataCenter = dataCenter;
  }

  public String getStopTime() {
    return stopTime;
  }

  public void setStopTime(String stopTime) {
    this.stopTime = stopTime;
  }

  public String getTestRunNum() {
    return testRunNum;
  }

  public void setTestRunNum(String testRunNum) {
    this.testRunNum = testRunNum;
  }

  public String getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
  }
  
}
