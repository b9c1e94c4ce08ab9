/*
 * End-test response that adds nothing to its inherited test run, partition, result and server
 * fields except a toString listing them.
 */
package com.dorrerio.monitor.agent;

public class NDCEndTestMessage extends NDCTestResponseMessage {
  
  public NDCEndTestMessage(NDCServerInfo ndcServerInfo){
    this.ndcServerInfo = ndcServerInfo;
  }

  @Override
  public String toString() {
    return "NDCEndTestMessage [testRun=" + testRun + ", partitionId=" + partitionId + ", result=" + result
        + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
