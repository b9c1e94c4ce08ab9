package com.dorrerio.monitor.agent;

/**
 * NDC's reply to cmon_ctrl_msg_req (cmon_ctrl_msg_resp:result=;status=;state=;retryPolicy=;Version=).
 */
public class NDCServerStatusMessage extends NDCResponseMessage
{
  private String result;
  private String status;
  private String state;
  private String version;
  private int maxRetry = 0;
  private long retryInterval = 0;

  public NDCServerStatusMessage(NDCServerInfo ndcServerInfo)
  {
    this.ndcServerInfo = ndcServerInfo;
  }

  public void setResult(String result)
  {
    this.result = result;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public int getMaxRetry()
  {
    return maxRetry;
  }

  public void setMaxRetry(int maxRetry)
  {
    this.maxRetry = maxRetry;
  }

  // in ms
  public long getRetryInterval()
  {
    return retryInterval;
  }

  public void setRetryInterval(long retryInterval)
  {
    this.retryInterval = retryInterval;
  }

  @Override
  public String toString()
  {
    return "NDCServerStatusMessage [result=" + result + ", status=" + status + ", state=" + state + ", version=" + version + ", maxRetry=" + maxRetry
        + ", retryInterval=" + retryInterval + ", ndcServerInfo=" + ndcServerInfo + "]";
  }
}
