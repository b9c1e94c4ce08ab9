/*
 * Holds two version strings, both empty until set, together with the server they came from;
 * toString shows only the versions.
 */
package com.dorrerio.monitor.agent;

public class NDCCmonVersionMessage extends NDCResponseMessage{
  
  String Version = "";
  String nfCmonVersion="";
  NDCServerInfo ndcServerInfo = null;
  public NDCCmonVersionMessage(NDCServerInfo ndcServerInfo){
    this.ndcServerInfo= ndcServerInfo;
  }
  public String getVersion() {
    return Version;
  }
  public void setVersion(String version) {
    Version = version;
  }
  public String getNfCmonVersion() {
    return nfCmonVersion;
  }
  public void setNfCmonVersion(String nfCmonVersion) {
    this.nfCmonVersion = nfCmonVersion;
  }
  @Override
  public String toString() {
    return "NDCCmonVersionMessage [Version=" + Version + ", nfCmonVersion=" + nfCmonVersion + "]";
  }
  
 
}
