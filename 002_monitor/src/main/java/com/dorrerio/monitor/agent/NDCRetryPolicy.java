/*
 * Retry settings defaulting to 3 attempts and an interval of 60 * 1000 = 60000 ms, one minute.
 * version stays null until set, and the setters accept any value unchecked.
 */
package com.dorrerio.monitor.agent;

public class NDCRetryPolicy {

  private int maxRetry = 3;
  private long retyrInterval = 60 * 1000;//in ms
  private String version = null;
 
  public NDCRetryPolicy(){}

  @Override
  public String toString() {
    return "NDCRetryPolicy [maxRetry=" + maxRetry + ", retyrInterval=" + retyrInterval + ", version=" + version + "]";
  }

  public int getMaxRetry() {
    return maxRetry;
  }

  public void setMaxRetry(int maxRetry) {
    this.maxRetry = maxRetry;
  }

  public long getRetyrInterval() {
    return retyrInterval;
  }

  public void setRetyrInterval(long retyrInterval) {
    this.retyrInterval = retyrInterval;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
