/*
 * Server host and port tagged as primary (1) or backup (2). getTypeAsString reports "Backup" for
 * every type other than PRIMARY, so a byte such as 0 also reads as Backup. lastConnectTime starts
 * at -1 until a caller sets it.
 */
package com.dorrerio.monitor.agent;

public class NDCServerAddress {

  public static byte PRIMARY = 1;
  public static byte BACKUP = 2;

  private String host;
  private int port;
  private byte type = PRIMARY;
  private long lastConnectTime = -1;

  public NDCServerAddress(String host, int port, byte type) {
    super();
    this.host = host;
    this.port = port;
    this.type = type;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public byte getType() {
    return type;
  }

  public String getTypeAsString() {
    return type == PRIMARY ? "Primary" : "Backup";
  }

  public long getLastConnectTime() {
    return lastConnectTime;
  }

  public void setLastConnectTime(long lastConnectTime) {
    this.lastConnectTime = lastConnectTime;
  }

  @Override
  public String toString() {
    return "[host=" + host + ", port=" + port + ", type= " + getTypeAsString() + "]";
  }
}
