/*
 * Tracks the monitors and heartbeat state of one test run. addMonInfo appends monitor parameters
 * and raises both the total and running counts. deleteMonInfo marks a monitor not running and
 * lowers only the running count, which areAllMonOver checks for zero or below. The heartbeat
 * interval, sequence number, timestamp and miss limit are stored values for callers to read and
 * update.
 */
package com.dorrerio.monitor.agent;

import java.util.ArrayList;

public class TestRunMonInfo
{
	private int numRunningMon;
	private int totalMon = 0;
	private String strTestRun;
	private String startDateTime;
	private long allMonEndTime;
	private int hbInterval = 10000; // in msec
	private int hbLastSeqNum = -1;
	private long hbLastTimeStamp = -1;
        private int maxHBMissCount = 0;
	public boolean testRunning = true;
	public ArrayList listOfMonInfo = new ArrayList();

	public TestRunMonInfo(String strTestRun, int hbInterval, int hbLastSeqNum, long hbLastTimeStamp, int maxHBMissCount)
	{
		this.strTestRun = strTestRun;
		this.hbInterval = hbInterval;
		this.hbLastSeqNum = hbLastSeqNum;
		this.hbLastTimeStamp = hbLastTimeStamp;
                this.maxHBMissCount = maxHBMissCount;
	}

	/**
	 * Starts with one monitor, so totalMon and numRunningMon are both 1, while the heartbeat
	 * fields keep their defaults of 10000 ms, -1 and -1.
	 */
	public TestRunMonInfo(String strTestRun, MonParameters mp, int maxHBMissCount)
	{
		this.strTestRun = strTestRun;
		addMonInfo(mp);
                this.maxHBMissCount = maxHBMissCount;
	}

	public String getTestRun()
	{
		return strTestRun;
	}

	public int getTotalMon()
	{
		return totalMon;
	}

	public int getRunningMon()
	{
		return numRunningMon;
	}

	public String getDateTime()
	{
		return startDateTime;
	}

	public int getHbInterval()
	{
		return hbInterval;
	}

	public int getHbLastSeqNum()
	{
		return hbLastSeqNum;
	}

	public long getHbLastTimeStamp()
	{
		return hbLastTimeStamp;
	}

	public int getMaxHBMissCount()
        {
                return maxHBMissCount;
        }

	public void setAllMonEndTime()
	{
		allMonEndTime = System.currentTimeMillis();
	}

	public void setHbInterval(int hbInterval)
	{
		this.hbInterval = hbInterval;
	}

	/**
	 * Recording a sequence number also stamps the current time as the last heartbeat time.
	 */
	public void setHbLastSeqNum(int hbLastSeqNum)
	{
		this.hbLastSeqNum = hbLastSeqNum;
		this.hbLastTimeStamp = System.currentTimeMillis();
	}

	public void setHbTimeStamp(long hbLastTimeStamp)
	{
		this.hbLastTimeStamp = hbLastTimeStamp;
	}

	public void setMaxHBMissCount(int maxHBMissCount)
        {
                this.maxHBMissCount = maxHBMissCount;
        }
	public void addMonInfo(MonParameters mp)
	{
		listOfMonInfo.add(mp);
		totalMon++;
		numRunningMon++;
	}

	public void deleteMonInfo(MonParameters mp)
	{
		// The entry stays in listOfMonInfo and totalMon is unchanged, so each call with a listed
		// mp lowers the running count again.
		int index = listOfMonInfo.indexOf(mp);
		mp.setMonNotRunning();
		if(index > -1)
		{
			numRunningMon--;
		}
	}

	public boolean areAllMonOver()
	{
		if(numRunningMon <= 0) return true;
		return false;
	}

	public long getAllMonEndTime()
	{
		return allMonEndTime;
	}
}
