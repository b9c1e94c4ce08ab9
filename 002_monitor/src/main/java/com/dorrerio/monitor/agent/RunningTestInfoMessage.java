package com.dorrerio.monitor.agent;

import java.util.ArrayList;

/**
 * This class holds Start Test Message response from NetstormDaemon<BR> 
 *
 */
public class RunningTestInfoMessage extends NDCResponseMessage
{
 ArrayList<String>runningTestList = new ArrayList<String>(5);
 private NDCServerInfo ndcServerInfo = null;
 
 public RunningTestInfoMessage(NDCServerInfo ndcServerInfo)
 {
	 this.ndcServerInfo = ndcServerInfo;
 }
 
 public ArrayList<String> getRunningTestList()
 {
  return runningTestList;
 }
 
 public void addRunningTestRun(String testRun)
 {
	 if(!testRun.equalsIgnoreCase("NA"))
		 runningTestList.add(testRun);
 }

 @Override
 public String toString()
 {
  return "RunningTestInfoMessage [runningTestList=" + runningTestList
    + ", ndcServerInfo=" + ndcServerInfo + "]";
 }
}
