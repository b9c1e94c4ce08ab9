/*
 * Drives a TestRunMgr with test-run control calls for the run and partition given to the
 * constructor. sendStartTestMessage starts the run, each sendHeatBeatMessage passes a heartbeat
 * with the next sequence number, and sendEndTestRunMessage ends it. Every call passes the fixed
 * interval of 30000 ms and the maximum count of 30 held in fields. After each heartbeat, the next
 * due time is stored as an absolute millisecond timestamp.
 */
package com.dorrerio.monitor.agent;

import java.text.SimpleDateFormat;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;

public class TestHeartBeatMessanger  {
	private String className = "TestHeartBeatMessanger";
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy' 'HH:mm:ss");
	private int seqNo = 0;
	private int hearBeatInterval = 30000;
	private long nextHeartBeatTime = 0;
	private int maxHeartBeatCount = 30;
	private TestRunMgr testRunMgr = null;
	private String testRun;
	private long partitionID = 0;
	private CmonTraceLog cmonTraceLog = null;
	private CmonLog cmonLog = null;

	public int getHBSeqNo() {
		// Post-increment, so the first heartbeat carries 0, the next carries 1, and so on.
		return seqNo++;
	}
	
	public int getHeartBeatInterval() {
		return hearBeatInterval;
	}
	
	public TestHeartBeatMessanger(TestRunMgr testRunMgr, String testRun, long partitionID, CmonLog cmonLog) {
		this.cmonLog = cmonLog; 
		this.testRun = testRun;
		this.partitionID = partitionID;
		this.testRunMgr = testRunMgr;
		// The trace logger comes from testRunMgr, so testRunMgr must not be null.
		cmonTraceLog = testRunMgr.getMonitorLogObject();
	}

	public void sendStartTestMessage() {
		cmonLog.debugLogAlways(className, "processControlMessage", "", "", "Start Test Run " + testRun);
		
		cmonTraceLog.monitorLog(testRun, "NA", -1, "Received start test run message from NS. Start Test Run = " + testRun + ", Partition Id = " + partitionID, "");
		testRunMgr.processStartTestRunMsgFromNetStorm(testRun, hearBeatInterval, partitionID, maxHeartBeatCount);
	}

	public void sendHeatBeatMessage() {
		cmonLog.debugLog(className, "processControlMessage", "", "", "Running Test Run " + testRun);
		
		testRunMgr.processHeartBeatMsgFromNetstorm(testRun, hearBeatInterval, getHBSeqNo(), partitionID, maxHeartBeatCount);
		calculateNextHeartbeartTime();
	}

	public void sendEndTestRunMessage() {
		cmonLog.debugLogAlways(className, "processControlMessage", "", "", "End Test Run Got " + testRun);
		
		cmonTraceLog.monitorLog(testRun, "NA", -1, "Received end test run message from NS. End Test Run = " + testRun + ", Partition Id = " + partitionID, "");
		testRunMgr.procTestRunEndMsgFromNetStorm(testRun, partitionID);
	}
	
	/**
	 * Returns the absolute due time in epoch milliseconds, or 0 before the first heartbeat, rather
	 * than an interval length.
	 */
	public long getNextHeartBeatInterval() {
		return nextHeartBeatTime;
	}

	private void calculateNextHeartbeartTime() {
		String method = "calculateNextHeartbeartTime";
		cmonLog.debugLog(className, method, "", "", "method called, Test Run = " + testRun + ", Partition Id = " + partitionID);
		
		// The first heartbeat anchors the schedule at the current time plus 30000. Later ones add
		// 30000 to the previous due time, so a late call does not shift the schedule; for example,
		// a current time of 1000 gives 31000, then 61000.
		if (nextHeartBeatTime == 0)
			this.nextHeartBeatTime = System.currentTimeMillis() + hearBeatInterval;
		else
			this.nextHeartBeatTime += hearBeatInterval;
		
		cmonLog.debugLog(className, method, "", "", "Next hearbeat will be sent on " + getDateAsString(nextHeartBeatTime)+ ","
			 + " Test Run = " + testRun + ", Parition Id = " + partitionID);
	}
	
	public String getDateAsString(long time) {
		String method = "getDateAsString";
		String dateAsString = "NA";

		try {
			if (time == 0) // timestamp not set yet
				return dateAsString;

			dateAsString = simpleDateFormat.format(time);
		} catch (Exception exception) {
			// On a formatting error the result stays "NA".
			cmonLog.stackTraceLog(className, method, "", "", "Caught exception in converting timestamp (" + time + ") into date string", exception);
		}

		return dateAsString;
	}
}
