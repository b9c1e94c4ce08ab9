/*
 * Response message that carries a test-run name, a partition id and a result string, and combines
 * the first two into a lookup key.
 */
package com.dorrerio.monitor.agent;

public class NDCTestResponseMessage  extends NDCResponseMessage    
{
  String testRun;
  long partitionId;
  String result;
  
  /**
   * @return the result
   */
  public String getResult()
  {
    return result;
  }

  /**
   * @param result the result to set
   */
  public void setResult(String result)
  {
    this.result = result;
  }
  
  public void setTestRun(String testRun)
  {
    this.testRun = testRun;
  }
  
  public String getTestRun() {

    return testRun;
  }

  public long getPartitionId() {

    return partitionId;
  }

  public void setPartitionId(long partitionId) {

    this.partitionId = partitionId;
  }
  
  /**
   * Joins run and partition with an underscore, e.g. testRun "T1" and partitionId 5 give "T1_5".
   * An unset run gives "null_5".
   */
  public String getTestRunKey()
  {
    return testRun +"_"+partitionId;
  }
  
}
