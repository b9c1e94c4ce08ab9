package com.dorrerio.monitor.agent;

/**
 * NDC message type 6: open a command session (START_SESSION) back to the NDC.
 */
public class NDCRunCommandMessage extends NDCResponseMessage
{
  private String requestId;

  public NDCRunCommandMessage(NDCServerInfo ndcServerInfo)
  {
    this.ndcServerInfo = ndcServerInfo;
  }

  public String getRequestId()
  {
    return requestId;
  }

  public void setRequestId(String requestId)
  {
    this.requestId = requestId;
  }

  @Override
  public String toString()
  {
    return "NDCRunCommandMessage [requestId=" + requestId + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
