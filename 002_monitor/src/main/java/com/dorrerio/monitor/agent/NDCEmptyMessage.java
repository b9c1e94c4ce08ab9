package com.dorrerio.monitor.agent;

/**
 * NDC get-config reply type 0: nothing to do.
 */
public class NDCEmptyMessage extends NDCTestResponseMessage
{
  public NDCEmptyMessage(NDCServerInfo ndcServerInfo)
  {
    this.ndcServerInfo = ndcServerInfo;
  }

  @Override
  public String toString()
  {
    return "NDCEmptyMessage [result=" + result + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
