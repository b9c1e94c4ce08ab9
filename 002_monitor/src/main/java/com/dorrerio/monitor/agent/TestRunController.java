package com.dorrerio.monitor.agent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Thread that drives one test run partition. Each loop it sends heartbeats, starts configured
 * monitors, reaps finished ones, sleeps, then pushes collected metrics, until a stop is requested
 * or the run is reported over.
 */
public class TestRunController extends Thread {
    private final String className = "TestRunController";

    // unique id of Test Run
    private String testRun = "NA";

    private long partitionID = 0;

    private CmonLog cmonLog = null;
    private CmonUtils cmonUtils = null;
    private CmonConfig cmonConfig = null;
    private TestRunMgr testRunMgr = null;
    private boolean isToStopTest = false;// Flag to stop Test Run task past to this as a part of request of Stop Test from
                                        // NDC
    // time interval (in ms) to check change in metrics configuration
    private long progressInterval = 10000;
    // Monitors information
    private ArrayList<MonParameters> monParameterList = new ArrayList<MonParameters>();
    private Hashtable<String, MonitorExecutor> runningMonitorMap = new Hashtable<String, MonitorExecutor>();
    private TestRunObserver testRunObserver = null;
    private TestHeartBeatMessanger messanger = null;
    private TCPConnector dataConnector = null;

	private NDCServerInfo ndcServerInfo = null;
    /*
     * This container holds monitors' metrics which are sent to NDC
     */
    public MonitorDataContainer monitorDataContainer = null;
    /**
     * Starts at 0, so the first pass of run() configures monitors at once.
     * calculateNextCheckConfigTime() also treats 0 as not yet scheduled.
     */
    private long nextCheckMonitorConfigTime = 0;

    public TestRunController(TestRunControllerBuilder testRunControllerBuilder)
    {
        init(testRunControllerBuilder);
        this.cmonLog.debugLogAlways(className, "Constructor", "", "", "Test Run Controller(" + testRun + "_" + partitionID + ") " + "initialied with NDC: " + this.ndcServerInfo);
    }

    /*
     * Initialize configuration parameters
     */
    private void init(TestRunControllerBuilder testRunControllerBuilder)
    {
        this.testRun = testRunControllerBuilder.testRun;
        this.partitionID = testRunControllerBuilder.partitionID;
        this.ndcServerInfo = testRunControllerBuilder.ndcServerInfo;
        this.cmonConfig = testRunControllerBuilder.cmonConfig;
        this.cmonLog = testRunControllerBuilder.cmonLog;
        this.cmonUtils = testRunControllerBuilder.cmonUtils;
        // Zero or negative values keep the default of 10000 ms.
        if (testRunControllerBuilder.progressInterval > 0)
            this.progressInterval = testRunControllerBuilder.progressInterval;
        this.testRunMgr = testRunControllerBuilder.testRunMgr;
        this.dataConnector = testRunControllerBuilder.dataConnector;
        this.testRunObserver = testRunControllerBuilder.testRunObserver;
        // The observer key is "<testRun>_<partitionID>", for example "TR12_3". run() passes the
        // same key to setStopTest(), so both strings must be built the same way.
        this.testRunObserver.attach(this, this.testRun + "_" + this.partitionID);
        this.messanger = new TestHeartBeatMessanger(testRunMgr, this.testRun, partitionID, cmonLog);
        // Created after the observer is attached, because it takes the observer's data heartbeat
        // interval. The builder must supply a non-null observer and cmonLog; the constructor uses
        // both without checks.
        this.monitorDataContainer = new MonitorDataContainer(dataConnector, this.cmonLog, this.ndcServerInfo, this.testRun, this.partitionID, this.testRunObserver.getDataHBInterval());
    }

    /**
     * 
     * This function is called when we stop monitor thread i.e. (Test Run related) while causing it by changing
     * connection or is able to create another connection.
     */
    public synchronized boolean stopLPSMonitorsToChangeConnection()
    {
        cmonLog.debugLogAlways(className, "stopLPSMonitorsToChangeConnection", "", "", "method called. Test Run Controller(Test Run = " + this.testRun + ", Partition Id = " + partitionID + ", NDC [" + this.ndcServerInfo + "])");
        Set<String> forKeys = this.runningMonitorMap.keySet();
        ArrayList<String> monListToStop = new ArrayList<String>();
        try
        {
            for (String monitorId : forKeys)
            {
                cmonLog.debugLogAlways(className, "stopMonitor", "", "", "Monitor Id = " + monitorId + " is marked to stop. Monitor Id : " + monitorId);
                MonitorExecutor monitorExecutor = runningMonitorMap.get(monitorId);

                /*
                 * Stopping LPS specific monitors, now we will run single LPS Monitor for only single commanded file check
                 * hence no need to check for number of entries
                 */
                if (monitorExecutor.getMonParameters().getType().equals("cm_get_file_req"))
                {
                    monListToStop.add(monitorId);
                    monitorExecutor.stopMonitor(true);
                    break;
                }
            }
            if (monListToStop.size() > 0)
            {
                cmonLog.debugLogAlways(className, "stopLPSMonitorsToChangeConnection", "", "", "Test Run = " + this.testRun + ", Partition Id = " + partitionID + "NDC[" + this.ndcServerInfo + "], Stopping LPS monitor due to connection switch : " + monListToStop);
                for (String monitorId : monListToStop)
                {
                    /* removing lps monitor from running monitor map in order to start new one with new connection */
                    delRunningMonitorFromMap(monitorId);
                }
                return true;
            }
            else
            {
                cmonLog.debugLogAlways(className, "stopLPSMonitorsToChangeConnection", "", "", "No LPS monitor are running in Test Run " + this.testRun + ", Partition Id = " + partitionID);
            }
        }
        catch (Exception e)
        {
            cmonLog.debugLogStackTrace(className, "stopLPSMonitorsToChangeConnection", "", "", "Exception in stopping LPS monitor ", e);
            return false;
        }
        return true;
    }

    /**
     * Add monitor parameters to the list of configured monitors
     * 
     * @param mp
     *            : Monitor parameters
     */
    public synchronized void addMonitor(MonParameters mp)
    {
        try
        {
        	this.cmonLog.debugLogAlways(className, "addMonitor", "", "", "method called. Test Run = " + this.testRun + ", Partition id = " + this.partitionID + ", NDC = [" + this.ndcServerInfo + "], Monitor = " + mp);
            this.monParameterList.add(mp);
            this.cmonLog.debugLog(className, "addMonitor", "", "", "Current list of monitors: " + mp + ", Test Run = " + this.testRun + ", Partition id = " + this.partitionID + ", NDC = [" + this.ndcServerInfo + "]");
        }
        catch (Exception e)
        {
            this.cmonLog.stackTraceLog(className, "addMonitor", "", "", "caught exception in addMonitor", e);
        }
    }

    /**
     * Mark to stop Test Run, flag is read by run() of this controller.
     */
    public void setStopTest()
    {
    	this.cmonLog.debugLogAlways(className, "setStopTest", "", "", "method called. Test Run = " + this.testRun + ", NDC = " + this.ndcServerInfo);
		// Not synchronized. It only raises a flag that run() reads on its next pass, and it stops
		// the data container thread directly.
		this.isToStopTest = true;
		this.monitorDataContainer.setToStopThread(true);
    }
    
    /**
     * Stop a Monitor.
     * 
     * @param monitorId
     * @return false if couldn't stop monitor or not able to find a monitor with given monitorId
     */
    public synchronized boolean stopMonitor(String monitorId)
    {
    	this.cmonLog.debugLogAlways(className, "stopMonitor", "", "", "method called. Monitor Id : " + monitorId);
        int monitorIndex = -1;
        MonParameters monParameter = null;
        try
        {
        	for(int i = 0; i< this.monParameterList.size(); i++)
        	{
        		if(monitorId.equals(this.monParameterList.get(i).getMonitorId()))
        		{
        			monitorIndex = i;
        			break;
        		}
        	}
        	/*
        	 * If monitorIndex is -1 then no monitor parameter with this monitor id was found in the list
        	 */
            if (monitorIndex > -1)
            {
            	monParameter = this.monParameterList.remove(monitorIndex);
            	if (this.runningMonitorMap.containsKey(monitorId))
                {
            		this.cmonLog.debugLogAlways(className, "stopMonitor", "", "", "Monitor Id = " + monitorId + " is marked to stop. Monitor : " + monParameter);
                    this.runningMonitorMap.get(monitorId).stopMonitor(true);

                }
                delRunningMonitorFromMap(monitorId);
                return true;
            }
            else
            	this.cmonLog.debugLogAlways(className, "stopMonitor", "", "", "Monitor Id = " + monitorId + " is already removed");
            
            return false;
        }
        catch (Exception e)
        {
            this.cmonLog.stackTraceLog(className, "stopMonitor", "", "", "Caught exception in stop monitor [" + monitorId + "]", e);
        }
        return false;
    }

    /**
     * Stop all monitors
     */
    public synchronized void stopAllMonitors()
    {
    	this.cmonLog.debugLogAlways(className, "stopAllMonitors", "", "", "method called. Test Run Controller(Test Run = " + this.testRun + ", Partition Id = " + partitionID + ", NDC [" + this.ndcServerInfo + "])");
        Set<String> forKeys = this.runningMonitorMap.keySet();

        // Marking stop monitor for all running monitor
        for (String monitorId : forKeys)
        {
        	this.cmonLog.debugLogAlways(className, "stopMonitor", "", "", "Monitor Id = " + monitorId + " is marked to stop. Monitor Id : " + monitorId);
            this.runningMonitorMap.get(monitorId).stopMonitor(true);
        }
        /*
         * Removing all monitor threads from monitor list (this list is used to store running monitors) and this list is
         * used to check that monitor has to be running or to stop by mapping configurations details to each monitor
         */
        this.cmonLog.debugLogAlways(className, "stopAllMonitors", "", "", "Test Run = " + this.testRun + ", Partition Id = " + partitionID + "NDC[" + this.ndcServerInfo + "], Removing all monitor threads from monitor list : " + this.runningMonitorMap);
        this.runningMonitorMap.clear();

        /*
         * Removing all monitor from monitor list (this list is used to store monitors which configured for running)
         */
        this.cmonLog.debugLogAlways(className, "stopAllMonitors", "", "", "Test Run = " + this.testRun + ", Partition Id = " + partitionID + "NDC[" + this.ndcServerInfo + "]" + "Removing all monitor from monitor list : " + this.monParameterList);
        // Clearing the configured list too keeps a later checkAndConfigureMonitors() from starting
        // the monitors again.
        this.monParameterList.clear();
    }
    
    /**
     * Remove a monitor from running monitor map
     * @param monitorId : Monitor Id
     * @return true if monitor is remove from map else false
     */
    public synchronized boolean delRunningMonitorFromMap(String monitorId)
    {
    	this.cmonLog.debugLogAlways(className, "delRunningMonitorFromMap","", "", "Removing monitor (" + monitorId + " ) from Running Map : " + this.runningMonitorMap);
        if (this.runningMonitorMap.containsKey(monitorId))
        {
            // removing monitor thread from running map
            this.runningMonitorMap.remove(monitorId);
            this.cmonLog.debugLogAlways(className, "delRunningMonitorFromMap","", "", "Monitor is removed form running monitor map. Running Monitor Map: " + this.runningMonitorMap);
            return true;
        }
        this.cmonLog.debugLogAlways(className,"delRunningMonitorFromMap", "", "" ,"Monitor is not exist in running monitor map. Running Monitor Map: " + this.runningMonitorMap);
        return false;
    }
    
    /**
     * Start monitors from the configured list which are not running yet.
     */
    public synchronized void checkAndConfigureMonitors()
    {
    	this.cmonLog.debugLog(className,"checkAndConfigureMonitors", "", "", "method called. Test Run = " + this.testRun + ", Partition Id = " + this.partitionID + ", NDC = [" + this.ndcServerInfo + "]");
        
        for (MonParameters monParam : this.monParameterList)
        {
        	/*
             * Start monitor only if it is not already running
             */
        	
            if (!this.runningMonitorMap.containsKey(monParam.getMonitorId()))
            {
            	MonitorExecutor monitorExecutor = new MonitorExecutor(monParam, this.cmonConfig, this.cmonUtils, this.cmonLog, this.monitorDataContainer, testRunMgr, this.ndcServerInfo, this.testRunObserver.getCmonHost());
            	Thread monitorThread = new Thread(monitorExecutor, "Monitor Executor [" + this.testRun+ ", NDC [" + this.ndcServerInfo + "] Monitor Id = " + monParam.getMonitorId() + "]");
            	// Put in the map before start(), so a check in the same pass already sees the
            	// monitor as running.
            	this.runningMonitorMap.put(monParam.getMonitorId(), monitorExecutor);
            	this.cmonLog.debugLogAlways(className, "checkAndConfigureMonitors", "", "", "Starting Monitor = " + monParam.getMonitorId() + ", Test Run = " + this.testRun + ", Partition Id = " + this.partitionID + ", NDC [" + this.ndcServerInfo + "]");
            	monitorThread.start();
            }
            else
            	this.cmonLog.debugLog(className, "checkAndConfigureMonitors", "", "", "Monitor Id = "+ monParam.getMonitorId() + " is already running. Monitor : " + monParam);	
        }
    }

    /**
     * Check status of all running monitor.
     * If any monitor found in running state which is in our list then shall mark it as configure by comparing with monitor list.
     * If not present then it shall mark to stop.
     */
    private synchronized void checkRunningMonitorStatus()
    {
    	this.cmonLog.debugLog(className, "checkRunningMonitorStatus", "", "", "method called. Test Run = " + this.testRun + ", Partition ID = " + this.partitionID + ", NDC [" + this.ndcServerInfo + "]");
    	boolean isMonitorConfigured = false;
    	try
    	{
    		Set<String> monitorIdSet = this.runningMonitorMap.keySet();
    		// iterate over a copy since entries may be removed from the map inside the loop
    		for(String monitorId : new ArrayList<String>(monitorIdSet))
    		{
    			MonitorExecutor monitorExecutor = this.runningMonitorMap.get(monitorId);
    			// Don't check status if monitor thread is not running
				if (monitorExecutor.isRunning()) 
				{
					isMonitorConfigured = false;
					for(MonParameters monParam : monParameterList)
					{
						if(monParam.getMonitorId().equals(monitorId))
						{
							isMonitorConfigured = true;
							break;
						}
					}
					if(!isMonitorConfigured)
					{
						this.cmonLog.debugLogAlways(className, "checkRunningMonitorStatus", "", "", "Monitor(Monitor Id = " + monitorId + ", Test Run = " + this.testRun + ", Partition Id = " + this.partitionID + 
								", NDC [" + this.ndcServerInfo + "] ) is not available into monitor list, it need to be stop");
						monitorExecutor.stopMonitor(true);
					}
					else
						this.cmonLog.debugLog(className, "checkRunningMonitorStatus", "", "", "Monitor(Monitor Id = " + monitorId + ", Test Run = " + this.testRun + ", Partition Id = " + this.partitionID + ", NDC [" + this.ndcServerInfo + "] is already running");
				}
				// if monitor thread is not running, assuming that it may be marked to stop or completed, remove it from running monitor map
				else
				{
					this.cmonLog.debugLogAlways(className, "checkRunningMonitorStatus", "", "", "Monitor(Monitor Id = " + monitorId + 
							", Test Run = " + this.testRun + ", Partition Id = " + this.partitionID + ", NDC [" + this.ndcServerInfo + "] ) is not running, Removing from running monitor map");
					this.delRunningMonitorFromMap(monitorId);
				}
    			
    		}
    	}
    	catch (Exception e)
		{
			this.cmonLog.stackTraceLog(className, "checkRunningMonitorStatus", "", "", "caught exception in checking running monitors(Test Run =  " + this.testRun + 
								", Partition ID = " + this.partitionID + ", NDC " + this.ndcServerInfo + ")", e);
		}
    }
    
    @Override
    public void run()
    {
    	this.cmonLog.debugLogAlways(className, "run", "", "", "method called");
        try
        {
            // send start test message
            this.messanger.sendStartTestMessage();
            cmonLog.debugLog(className, "run", "", "", "Data Sample Interval = " + testRunObserver.getDataSampleInterval() + ", HearBeat Interval = " + messanger.getHeartBeatInterval() + ", Progress Interval = " + progressInterval);
            
            long sleepInterval = testRunObserver.getDataSampleInterval();
            if (sleepInterval > messanger.getHeartBeatInterval())
                sleepInterval = messanger.getHeartBeatInterval();
            if (sleepInterval > progressInterval)
                sleepInterval = progressInterval; 
                
            while (true)
            {
                // check if we need to stop Test
                if (this.isToStopTest)
                {
                    // send stop message
                    messanger.sendEndTestRunMessage();
                    // stop all monitor
                    this.stopAllMonitors();
                    this.cmonLog.debugLogAlways(className,"run", "", "", "Mark stop all running monitor or exiting Test Run Controller(Test Run = " + this.testRun + ", Partition Id = " + this.partitionID + ", NDC [" + this.ndcServerInfo + "])");
                    // stop monitor data container
                    this.monitorDataContainer.stopMonitorDataContainer();
                    // The data connection is closed only when the observer reports every test run
                    // over, since other runs may still be sending on it.
                    if (testRunObserver.isAllTestOver() && this.dataConnector.isConnected())
                    {
                    	cmonLog.debugLogAlways(className, "updateTestRunningInfo", "", "", "All Test Runs are over, hence closing data connection from NDC [" + this.ndcServerInfo + "], Socket = " + this.dataConnector.getSocketAddress());
                        this.dataConnector.setConnected(false);
                    }
                    break;
                }
                // check test run is over or not
                if(cmonUtils.isTestOver(this.testRun, this.partitionID) == 1) // Means test is over
                {
                    cmonLog.debugLogAlways(className, "startMonitor", "", "", "Test run(" + this.testRun + "_" +this.partitionID + ") is over.");
            		this.isToStopTest = true;
                    // stop all monitor
                    this.stopAllMonitors();
                    this.cmonLog.debugLogAlways(className,"run", "", "", "Mark stop all running monitor or exiting Test Run Controller(Test Run = " + this.testRun + ", Partition Id = " + this.partitionID + ", NDC [" + this.ndcServerInfo + "])");
                    // stop monitor data container
                    this.monitorDataContainer.stopMonitorDataContainer();
                    // notify observer that this test run is stopped
                    this.testRunObserver.setStopTest(this.testRun + "_" + this.partitionID);
                    break;
                }
                // send Heartbeat message to NDC
                if (System.currentTimeMillis() >= messanger.getNextHeartBeatInterval())
                {
                    messanger.sendHeatBeatMessage();
                }
                
                // check time and reset if needed
                if (System.currentTimeMillis() >= this.nextCheckMonitorConfigTime)
                {
                	this.checkAndConfigureMonitors();
                	this.checkRunningMonitorStatus(); // Hence all configured monitors are running now.
                	this.calculateNextCheckConfigTime();
                }
                
                cmonLog.debugLog(className, "run", "", "", "Test Controller is sleeping for " + sleepInterval + " ms.");
                Thread.sleep(sleepInterval);
                // Sends monitors metrics to NDC
                this.printMetrics();
            }
        }
        catch (Exception e)
        {
            this.cmonLog.stackTraceLog(className, "run", "", "", "Caught exeption in processing Test Run = " + this.testRun + ", Partition ID = " + this.partitionID + ", NDC [" + this.ndcServerInfo + "]", e);
            this.messanger.sendEndTestRunMessage();
            this.stopAllMonitors();
        }
    }

    /**
     * calculate checkConfig time
     */
    public void calculateNextCheckConfigTime()
    {
    	this.cmonLog.debugLog(className, "calculateNextCheckConfigTime", "", "", "method called, Test Run = " + this.testRun + ", Partition Id = " + this.partitionID);
        // The first call schedules from now. Later calls add to the previous target, so checks
        // keep a fixed cadence. For example, a first call at t=1000 with 10000 ms gives 11000,
        // then 21000. If the loop falls behind, it catches up with back-to-back checks.
        if (this.nextCheckMonitorConfigTime == 0)
        	this.nextCheckMonitorConfigTime = System.currentTimeMillis() + this.progressInterval;
        else
        	this.nextCheckMonitorConfigTime = this.nextCheckMonitorConfigTime + this.progressInterval;

        this.cmonLog.debugLog(className, "calculateNextCheckConfigTime", "", "", "Next hearbeat will be sent on " + this.messanger.getDateAsString(this.nextCheckMonitorConfigTime) + "," + " Test Run = "
        		+ this.testRun + ", Parition Id = " + this.partitionID);
    }
    
    /**
     * Send metrics to NDC
     * 
     * @return true when all metrics of sent successfully, otherwise false
     */
    public boolean printMetrics()
    {
        try
        {
        	// A result of -1 from sendDataToNDC() means the send failed; any other value counts as
        	// success.
        	if(monitorDataContainer.sendDataToNDC() == -1)
            {
            	this.cmonLog.errorLog(className, "printMetrics", "", "", "Montior metrics has not to send to NDC [" + this.ndcServerInfo + "], Test Run = " + this.testRun + ", Partition Id = " + this.partitionID);
            	return false;
            }
        	this.cmonLog.debugLog(className, "printMetrics", "", "", "Monitor matrics has been sent to  NDC [" + this.ndcServerInfo + "], Test Run = " + this.testRun + ", Partition Id = " + this.partitionID);
        	return true;
        }
        catch (Exception e)
        {
            this.cmonLog.stackTraceLog(className, "printMetrics", "", "", "Caught exception to send monitor metrics to NDC [" + this.ndcServerInfo + "], Test Run = " + this.testRun + ", Partition Id = " + this.partitionID, e);
            return false;
        }
    }

    /*
     * Builder used to create a TestRunController.
     */
    static class TestRunControllerBuilder
    {
        String testRun = "NA";
        long partitionID = 0; // partition id of test run, defaults to 0
        NDCServerInfo ndcServerInfo;                
        CmonLog cmonLog = null;
        CmonUtils cmonUtils = null;
        CmonConfig cmonConfig = null;
        TestRunMgr testRunMgr = null;
        long progressInterval = 0;
        TestRunController testRunController = null;
        TCPConnector dataConnector = null;
        TestRunObserver testRunObserver = null;

        /**
         * Constructor of TestRunControllerBuilder
         * 
         * @param t_testRun
         * @param partitionID
         * @param dataConnector
         * @param testRunObserver
         */
        public TestRunControllerBuilder(String t_testRun, long partitionID, TCPConnector dataConnector, TestRunObserver testRunObserver)
        {
            this.dataConnector = dataConnector;
            this.testRunObserver = testRunObserver;
            this.testRun = t_testRun;
            this.partitionID = partitionID;
        }

        /**
         * Set Progess Interval
         * 
         * @param progressInterval
         * @return this builder
         */
        public TestRunControllerBuilder setProgressInterval(long progressInterval)
        {
            this.progressInterval = progressInterval;
            return this;
        }

        /**
         * Set NDC Server Info
         * 
         * @param ndcServerInfo
         * @return this builder
         */
        public TestRunControllerBuilder setServerInfo(NDCServerInfo ndcServerInfo)
        {
            this.ndcServerInfo = ndcServerInfo;
            return this;
        }

        /**
         * Set CmonLog
         * 
         * @param cmonLog
         * @return this builder
         */
        public TestRunControllerBuilder setCmonLog(CmonLog cmonLog)
        {
            this.cmonLog = cmonLog;
            return this;
        }

        /**
         * Set CmonUtils
         * 
         * @param cmonUtils
         * @return this builder
         */
        public TestRunControllerBuilder setCmonUtils(CmonUtils cmonUtils)
        {
            this.cmonUtils = cmonUtils;
            return this;
        }

        /**
         * Set CmonConfig
         * 
         * @param cmonConfig
         * @return this builder
         */
        public TestRunControllerBuilder setCmonConfig(CmonConfig cmonConfig)
        {
            this.cmonConfig = cmonConfig;
            return this;
        }

        /**
         * Set TestRunMgr
         * 
         * @param testRunMgr
         * @return this builder
         */
        public TestRunControllerBuilder setTestRunMgr(TestRunMgr testRunMgr)
        {
            this.testRunMgr = testRunMgr;
            return this;
        }

        /**
         * This method is used to return the TestRunController Object
         * 
         * @return Object of TestRunController
         */
        public TestRunController build()
        {
            return new TestRunController(this);
        }

        public String getTestRun()
        {
            return this.testRun;
        }

        public void setTestRun(String testRun)
        {
            this.testRun = testRun;
        }
    }
}
