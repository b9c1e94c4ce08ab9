/*
 * Keeps one main collector address, a list of backup addresses and two flags that choose between
 * them: isPrimaryConnected records whether the main server is the one in use, and connectToPrimary
 * records which side a new connection should target. The address getters fall into two groups, one
 * keyed on each flag, and both follow the same rule: use the first backup when the flag is false
 * and at least one backup exists, otherwise use the main server. The backup list and
 * isPrimaryConnected are written under the object's lock, while the connectToPrimary accessors are
 * not synchronized.
 */
package com.dorrerio.monitor.agent;

import java.util.ArrayList;

/**
 * This will contain the NDC host and port address field   
 * */
public class NDCServerInfo
{
  /**
   * Assigned only by the constructor and dereferenced by every address method and by toString, so
   * it must be non-null for them to work.
   */
  private NDCServerAddress mainNDCServer = null;
  //if local NDC goes down then store its backup NDC list
  private ArrayList<NDCServerAddress> backupNDCServerList = new ArrayList<>(1);  
  private NDCRetryPolicy retryPolicy = new NDCRetryPolicy();  
  private boolean isPrimaryConnected = true;  
  private boolean connectToPrimary = true;
  
  public synchronized void updateNDCServerInfo(ArrayList<NDCServerAddress> backupNDCServerList)
  {
    this.backupNDCServerList = backupNDCServerList; 
  }
  
  public NDCServerInfo(NDCServerAddress mainNDCServer)
  {
    this.mainNDCServer = mainNDCServer;
  }

  public NDCRetryPolicy getRetryPolicy() {
    return retryPolicy;
  }

  public void setRetryPolicy(NDCRetryPolicy retryPolicy) {
    this.retryPolicy = retryPolicy;
  }

  public boolean isPrimaryConnected() {
    return isPrimaryConnected;
  }
  
  /**
   * Picks the address by the current connection state. For example, with isPrimaryConnected false
   * and backups [b1:7892] it returns "b1:7892". With an empty backup list it returns the main
   * address even while the primary is disconnected.
   */
  public synchronized String getActiveNDCAddress()
  {
    if (!isPrimaryConnected && backupNDCServerList.size() > 0) //give back connected backup ndcaddr
    {
      NDCServerAddress ndcAddress = backupNDCServerList.get(0);
     
      return ndcAddress.getHost() + ":" + ndcAddress.getPort();
    }
    return mainNDCServer.getHost() + ":" + mainNDCServer.getPort();    
  }
  
  public synchronized String currentActiveHost()
  {
    NDCServerAddress ndcAddress;
    if(!isPrimaryConnected && backupNDCServerList.size() > 0)
    {
      ndcAddress = backupNDCServerList.get(0);
      return ndcAddress.getHost();
    }
    return mainNDCServer.getHost();    
  }
  
  
  public synchronized int currentActivePort()
  {
    NDCServerAddress ndcAddress;
    if(!isPrimaryConnected && backupNDCServerList.size() > 0)
    {
      ndcAddress = backupNDCServerList.get(0);
      return ndcAddress.getPort();
    }
    return mainNDCServer.getPort();    
  }
  
  /**
   * Mirrors currentActiveHost but is keyed on connectToPrimary, so it reflects the mode chosen for
   * the next connection rather than the live state.
   */
  public synchronized String getNDCHostByConnectingMode()
  {
    NDCServerAddress ndcAddress;
    if(!isConnectToPrimary() && backupNDCServerList.size() > 0)
    {
      ndcAddress = backupNDCServerList.get(0);
      return ndcAddress.getHost();
    }
    return mainNDCServer.getHost();    
  }
  
  public synchronized int getNDCPortByConnectingMode()
  {
    NDCServerAddress ndcAddress;
    if(!isConnectToPrimary() && backupNDCServerList.size() > 0)
    {
      ndcAddress = backupNDCServerList.get(0);
      return ndcAddress.getPort();
    }
    return mainNDCServer.getPort();    
  }
  
  public synchronized String getNDCAddressByConnectingMode()
  {
    if(!isConnectToPrimary() && backupNDCServerList.size() > 0)
    {
      NDCServerAddress ndcAddress = backupNDCServerList.get(0);
      return ndcAddress.getHost() + ":" + ndcAddress.getPort();
    }
    return mainNDCServer.getHost() + ":" + mainNDCServer.getPort();
  }
  
  public boolean isConnectToPrimary() {
    return connectToPrimary;
  }

  public void setConnectToPrimary(boolean connectToPrimary) {
    this.connectToPrimary = connectToPrimary;
  }
  
  /**
   * Always built from the main server, so the key stays the same whatever backup is in use.
   */
  public String getNDCMapKey()
  {
    return mainNDCServer.getHost() + ":" + mainNDCServer.getPort();
  }
  
  /**
   * Appends to the end, so a new backup becomes the selected one only if the list was empty.
   */
  public synchronized void addBackupNDCAddress(NDCServerAddress ndcAddress) 
  {
    this.backupNDCServerList.add(ndcAddress);
  }
  
  /**
   * Returns the live list without taking the lock.
   */
  public ArrayList<NDCServerAddress> getBackupNDCServerList() {
    return backupNDCServerList;
  }

  public synchronized void setBackupNDCServer(ArrayList<NDCServerAddress> backupNDCServerList) {
    this.backupNDCServerList = backupNDCServerList;
  }

  public NDCServerAddress getMainNDCServer() {
    return mainNDCServer;
  }

  public synchronized void setPrimaryConnected(boolean isPrimaryConnected) 
  {
    this.isPrimaryConnected = isPrimaryConnected;
  }
 
  
  public synchronized NDCServerAddress getNDCAddressObjByConMode()
  {
    if(!isConnectToPrimary() && backupNDCServerList.size() > 0)
      return backupNDCServerList.get(0);
    
    return mainNDCServer;   
  }
  
  @Override
  public String toString()
  {
    // The "Type" field and the backup list are printed only when at least one backup exists.
    if(backupNDCServerList.size() > 0)
      return "Host = " + mainNDCServer.getHost() + ", Port = " + mainNDCServer.getPort() + ", Type = " + mainNDCServer.getTypeAsString() + 
        ", Backup NDC ="+backupNDCServerList+"], isPrimaryConnected = "+isPrimaryConnected + " ,connectToPrimary = "+connectToPrimary;
    else
      return "Host = " + mainNDCServer.getHost() + ", Port = " + mainNDCServer.getPort() + ", isPrimaryConnected = "+isPrimaryConnected + " ,connectToPrimary = "+connectToPrimary;
  }
}
