/*
 * Partition-switch response holding newPartitonId, which is 0 until set, beside the inherited
 * partitionId; toString prints both.
 */
package com.dorrerio.monitor.agent;

public class NDCPartitionSwitchMessage extends NDCTestResponseMessage{

  long newPartitonId;

  public NDCPartitionSwitchMessage(NDCServerInfo ndcServerInfo){
    this.ndcServerInfo = ndcServerInfo;
  }
  
  public long getNewPartitonId() {
    return newPartitonId;
  }

  public void setNewPartitonId(long newPartitonId) {
    this.newPartitonId = newPartitonId;
  }

  @Override
  public String toString() {
    return "NDCPartitionSwitchMessage [newPartitonId=" + newPartitonId + ", testRun=" + testRun + ", partitionId="
        + partitionId + ", result=" + result + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
