package com.dorrerio.productui.commons.dto;

/**
 * Global options for the health monitor. Strings default to "" and timeOut to 0, while ping and
 * threadPool stay null until set.
 */
public class HealthChkMonGlobalOptDTO {
  private static String className = "HealthChkMonGlobalOptDTO";

  //global option handler for healthmon
  private int timeOut;
  private PingRequestCountDTO ping = null;
  private String proxyURL = "";
  private String proxyUserName = "";
  private String proxyPassword = "";
  private ThreadCountDTO threadPool = null;
  /**
   * This is only a flag. Nothing in this class encrypts or decrypts proxyPassword, so the flag
   * must be kept in step with the value given to setProxyPassword.
   */
  private boolean proxyPasswordEncrypted;
  private String successStatusCode = "";

  /**
   * @return the timeOut
   */
  public int getTimeOut() {
    return timeOut;
  }

  /**
   * @param timeOut the timeOut to set
   */
  public void setTimeOut(int timeOut) {
    this.timeOut = timeOut;
  }

  /**
   * @return the proxyURL
   */
  public String getProxyURL() {
    return proxyURL;
  }

  /**
   * @param proxyURL the proxyURL to set
   */
  public void setProxyURL(String proxyURL) {
    this.proxyURL = proxyURL;
  }

  /**
   * @return the proxyUserName
   */
  public String getProxyUserName() {
    return proxyUserName;
  }

  /**
   * @param proxyUserName the proxyUserName to set
   */
  public void setProxyUserName(String proxyUserName) {
    this.proxyUserName = proxyUserName;
  }

  /**
   * @return the proxyPassword
   */
  public String getProxyPassword() {
    return proxyPassword;
  }

  /**
   * @param proxyPassword the proxyPassword to set
   */
  public void setProxyPassword(String proxyPassword) {
    this.proxyPassword = proxyPassword;
  }

  /**
   * @return the ping
   */
  public PingRequestCountDTO getPing() {
    return ping;
  }

  /**
   * @param ping the ping to set
   */
  public void setPing(PingRequestCountDTO ping) {
    this.ping = ping;
  }

  /**
   * @return the threadPool
   */
  public ThreadCountDTO getThreadPool() {
    return threadPool;
  }

  /**
   * @param threadPool the threadPool to set
   */
  public void setThreadPool(ThreadCountDTO threadPool) {
    this.threadPool = threadPool;
  }

  /**
   * @return the proxyPasswordEncrypted
   */
  public boolean isProxyPasswordEncrypted() {
    return proxyPasswordEncrypted;
  }

  /**
   * @param proxyPasswordEncrypted the proxyPasswordEncrypted to set
   */
  public void setProxyPasswordEncrypted(boolean proxyPasswordEncrypted) {
    this.proxyPasswordEncrypted = proxyPasswordEncrypted;
  }

  /**
   * @return the successStatusCode
   */
  public String getSuccessStatusCode() {
    return successStatusCode;
  }

  /**
   * @param successStatusCode the successStatusCode to set
   */
  public void setSuccessStatusCode(String successStatusCode) {
    this.successStatusCode = successStatusCode;
  }

  @Override
  public String toString() {
    // The proxy password is always masked here so it never reaches logs through toString; keep it
    // masked when adding fields. An unset ping or threadPool prints as "null".
    return "HealthChkMonGlobalOptDTO[timeOut=" + timeOut + ", ping=" + ping + ", proxyURL=" + proxyURL
        + ", proxyUserName=" + proxyUserName + ", proxyPassword=******" + ",threadPool=" + threadPool
        + ", proxyPasswordEncrypted=" + proxyPasswordEncrypted + ", successStatusCode=" + successStatusCode + "]";
  }

}
