/*
 * Holds one dc entry's connection details (protocol, ip, port), its product type, a test run
 * number and master and remote flags, as a mutable bean with unchecked getters and setters.
 */
package com.dorrerio.productui.commons.dto;

public class UnifiedDcInfoDto {
  
  private static String classname = UnifiedDcInfoDto.class.getSimpleName();
  
  private String dc;
  private String protocol;
  private String ip;
  /**
   * Until set, the int fields default to 0 and the strings to null.
   */
  private int testRun;
  private boolean isMaster;
  private String productType;
  private int port;
  private boolean isRemote;
  
  /**
   * The accessor names drop the field's is prefix, so bean-based tools see the properties as
   * remote and master.
   */
  public boolean isRemote() {
    return isRemote;
  }
  public void setRemote(boolean isRemote) {
    this.isRemote = isRemote;
  }
  public String getDc() {
    return dc;
  }
  public void setDc(String dc) {
    this.dc = dc;
  }
  public String getProtocol() {
    return protocol;
  }
  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }
  public String getIp() {
    return ip;
  }
  public void setIp(String ip) {
    this.ip = ip;
  }
  public int getTestRun() {
    return testRun;
  }
  public void setTestRun(int testRun) {
    this.testRun = testRun;
  }
  public boolean isMaster() {
    return isMaster;
  }
  public void setMaster(boolean isMaster) {
    this.isMaster = isMaster;
  }
  public String getProductType() {
    return productType;
  }
  public void setProductType(String productType) {
    this.productType = productType;
  }
  public int getPort() {
    return port;
  }
  public void setPort(int port) {
    this.port = port;
  }
  @Override
  public String toString() {
    // isRemote is not printed, so two entries that differ only in that flag print the same text.
    return "UnifiedDcInfoDto [dc=" + dc + ", protocol=" + protocol + ", ip=" + ip + ", testRun=" + testRun
        + ", isMaster=" + isMaster + ", productType=" + productType + ", port=" + port + "]";
  }

}
