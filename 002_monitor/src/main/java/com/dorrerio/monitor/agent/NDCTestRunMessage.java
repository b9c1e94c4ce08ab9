/*
 * Test-run message that adds a progress interval to the run, partition and result fields and binds
 * itself to a collector's server info.
 */
package com.dorrerio.monitor.agent;

public class NDCTestRunMessage extends NDCTestResponseMessage
{
  long progressInterval;
  /**
   * Stores the collector info in the field inherited from NDCResponseMessage.
   */
  public NDCTestRunMessage(NDCServerInfo ndcServerInfo)
  {
    this.ndcServerInfo = ndcServerInfo; 
  }
  
  public long getProgressInterval() {
    return progressInterval;
  }
  public void setProgressInterval(long progressInterval) {
    this.progressInterval = progressInterval;
  }
  @Override
  public String toString() {
    return "NDCTestRunMessage [progressInterval=" + progressInterval + ", testRun=" + testRun + ", partitionId="
        + partitionId + ", result=" + result + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
