/*
 * Base for parsed responses, holding the server a message came from; getNDCAddress gives an empty
 * string when none is set.
 */
package com.dorrerio.monitor.agent;

public class NDCResponseMessage {
  
  NDCServerInfo ndcServerInfo = null;
  
  public String getNDCAddress(){
    return  ndcServerInfo!=null? ndcServerInfo.toString() : "";
  }

  public NDCServerInfo getNdcServerInfo() {
    return ndcServerInfo;
  }

  public void setNdcServerInfo(NDCServerInfo ndcServerInfo) {
    this.ndcServerInfo = ndcServerInfo;
  }
}
