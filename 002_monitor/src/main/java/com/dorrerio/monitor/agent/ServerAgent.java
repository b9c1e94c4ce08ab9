/*
 * Keeps one control connection alive to an NDC controller, primary or backup, then sends the
 * server's details and repeatedly asks for work on that connection. It reads text lines from the
 * NDC and acts on them: it starts test run controllers on their own threads, ends tests and
 * monitors, updates the retry policy, runs commands and may start a build upgrade. run() drives
 * everything: it gets both connectors, connects with createControlConnection(), sends
 * sendServerInfo(), then loops over sendGetConfigMsg() and readMsgFromNDC(). readMsgFromNDC()
 * mostly returns when a read times out, and each timeout is when run() counts unanswered requests
 * and checks whether the NDC is still configured. The connect mode kept in ndcServerInfo and the
 * counters requestSequenceCount and retryTimeOutSeqCount are shared between these methods.
 */
package com.dorrerio.monitor.agent;

import java.io.IOException;
import java.net.SocketTimeoutException;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

/**
 * Server Agent class is responsible for making connection with NetDiagnostics
 * Controller and all the communication with the NDC will be done in this
 * class. This class also launches Test Run Controllers for started test runs.
 */
public class ServerAgent extends Thread implements ServerAgentStatus{
	/* Class name used in log messages */
	public String className = "ServerAgent";

	/* CmonLog field is used to log message in debug and error files */
	private CmonLog cmonLog = null;

	/* CmonConfig field has config data read from cmon.env */
	private CmonConfig cmonConfig = null;

	/* CmonUtils field has utilities related data */
	private CmonUtils cmonUtils = null;
	
	/* This field is used for set next time when get config message is send to NDC */
	private long nextGetConfigTimeStamp = 0;
	
	/* Sequence Number for get config message */
	private long seqNum = 0;
	
	/* Server Agent Manager field */
	private ServerAgentManager manager = null;
	
	/* Server Agent Helper field has server agent specific data which will be 
	 * common for all ServerAgent instance 
	 */
	private ServerAgentHelper helper = null;
	
	/* If cmon.env is updated, this field is used to make true */
	private boolean isCmonConfigUpdated = false;
	
	/* Test Run Manager field */
	private TestRunMgr testRunMgr = null;
	
	/* Connection provider field, ConnectionProvider class has methods 
	 * to manage TCP connection with help of TCPConnector class 
	 */
	private ConnectionProvider connectionProvider = null;
	
	/* TCP Control Connector instance for making control connection */
	private TCPConnector ctrlConnector = null;
	
	/* TCP Data Connector instance for making data connection */
	private TCPConnector dataConnector = null;
	
	/* Parser for the messages received from NDC Controller */
	private ServerAgentMessageParser messageParser = null;
	
	/* NDC Server Info object */
	private NDCServerInfo ndcServerInfo = null;
	
	/* Test Run Observer class instance for maintain test runs in ServerAgent class */
	TestRunObserver testRunObserver = null;
	
	/* This is count of request send to NDC */
	private int requestSequenceCount = 0;
	
	/**
	 * When false, the next successful connect asks testRunObserver to move the data connection to
	 * the newly connected NDC. run() sets it to true before the first connect, so that connect
	 * skips the check. closeControlConnection() sets it to false, so each reconnect after a close
	 * runs the check.
	 */
	private boolean isConnectionSwitchAcknowleged = false;
	
	/* count of control connection retries caused by continuous time outs */
	private int retryTimeOutSeqCount = 0;
	
	/* 
	 * Cmon trace log object, this object is used to write trace message in cmontrace.log file
	 */
	private CmonTraceLog cmonTraceLog = null;

	/**
	 * This is a constructor method for Server Agent Class
	 */
	public ServerAgent(CmonLog cmonLog, CmonConfig cmonConfig,
			CmonUtils cmonUtils, NDCServerInfo ndcServerInfo, 
			ServerAgentManager manager, TestRunMgr testRunMgr, 
			ServerAgentHelper helper, CmonTraceLog cmonTraceLog) {
		// Only stores the collaborators here; ctrlConnector and dataConnector stay null until
		// run() gets them from connectionProvider. Calling createControlConnection() or
		// sendServerInfo() before run() has set them would use a null connector.
		this.cmonConfig = cmonConfig;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.ndcServerInfo = ndcServerInfo;
		this.manager = manager;
		this.helper = helper;
		this.testRunMgr = testRunMgr;
		this.cmonTraceLog = cmonTraceLog;
		// Each agent gets its own connection provider, observer and parser, but all of them share
		// the same ndcServerInfo, so any change to the connect mode or retry policy is seen by all
		// of them.
		connectionProvider = new ConnectionProvider(cmonLog);
		testRunObserver = new TestRunObserver(cmonLog, ndcServerInfo, helper, cmonTraceLog);
		messageParser = new ServerAgentMessageParser(ndcServerInfo, this.cmonLog, this.cmonUtils, this.cmonConfig);
	}

	/**
	 * This method is used to make control connection with NetDiagnostics
	 * Controller
	 */
	public byte createControlConnection() {
		/* Loger for the method start */
		cmonLog.debugLogAlways(className, "createControlConnection", "",
				"","Method called. Connecting to NDC : " + ndcServerInfo.getNDCAddressByConnectingMode()
				+ ", Primary NDC = " + ndcServerInfo.isConnectToPrimary());
		
		// getNDCAddressObjByConMode() returns the address picked by the current connect mode,
		// primary or backup. Its last connect time is the one stamped by the previous attempt.
		cmonLog.debugLog(className, "createControlConnection", "",
				"","Alternate NDC Last connect Time = " + ndcServerInfo.getNDCAddressObjByConMode().getLastConnectTime());
		
		/* checking last connect time */
		if(ndcServerInfo.getNDCAddressObjByConMode().getLastConnectTime() > -1) {
			// Measures the time since the last attempt on this address. Example: a retry interval
			// of 30000 ms and a last attempt 10000 ms ago give a lag of 10000, so the agent sleeps
			// 20000 ms before trying again.
			long lagPeriod = System.currentTimeMillis() - ndcServerInfo.getNDCAddressObjByConMode().getLastConnectTime();
			cmonLog.debugLog(className, "createControlConnection", "",
					"","Lag between last connect time(" + ndcServerInfo.getNDCAddressObjByConMode().getLastConnectTime()  
					+ ") is " + lagPeriod+" ms, NDC Retry Interval = " + ndcServerInfo.getRetryPolicy().getRetyrInterval());
			
			/* Check Last connect time and Retry Interval time */
			if(lagPeriod < ndcServerInfo.getRetryPolicy().getRetyrInterval()) {
				long sleepPeriod = ndcServerInfo.getRetryPolicy().getRetyrInterval() - lagPeriod;
				
				// The outer check already required lag < interval, so sleepPeriod is positive
				// whenever this point is reached.
				if(sleepPeriod > -1) {
					cmonLog.debugLogAlways(className, "createControlConnection", "",
							"","Befor switching to NDC [" + ndcServerInfo.getNDCAddressByConnectingMode() 
							+", Agent is sleeping for " + sleepPeriod + " milliseconds.");
					
					/* Logging message in cmontrace.log file */
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getNDCAddressByConnectingMode() + "]", -1, 
							"Befor switching to NDC [" + ndcServerInfo.getNDCAddressByConnectingMode() 
							+", Agent is sleeping for " + sleepPeriod + " milliseconds.", "");
					
					// If the sleep is interrupted, for example by stopServerAgent(), the exception
					// is only logged and the connection attempt still goes ahead.
					try {
						Thread.sleep(sleepPeriod);
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "createControlConnection", "",
								"","Caught exception in sleeping in thread before switch in NDC = " +
										ndcServerInfo.getNDCAddressByConnectingMode(), e);
					}
				}
			}
		}
		
		/* Total time in milliseconds spent in retrying the connection with NDC */
		long elapsedRetryTime = 0;
		
		/* Retry count field which has retry count for the same NDC. */
		int retryCount = 0;
		
		// The loop ends only by returning 1 on a successful connect or -2 when the NDC has been
		// removed from the controller map. Otherwise it retries forever.
		do{
			
			// retryCount counts attempts on the currently selected NDC only; it is reset when the
			// mode flips.
			retryCount = retryCount + 1;
			
			/* If backup NDC is configured then switch to it when max retry count get exceed */ 
			if(ndcServerInfo.getBackupNDCServerList().size() > 0){
				
				// Example with maxRetry = 3: attempts 1 to 3 fail on the primary. On the fourth
				// pass the count is 4, so the mode flips without trying to connect. The count is
				// reset to 0, and the next pass counts 1 against the backup. With no backup
				// configured, the agent never switches and keeps retrying the same NDC.
				if(retryCount > ndcServerInfo.getRetryPolicy().getMaxRetry()){
					
					// The current address is captured before the flip so that the trace entry is
					// filed under the NDC being left.
					String ndcNames = ndcServerInfo.getNDCAddressByConnectingMode();
					
					cmonLog.debugLogAlways(className, "createControlConnection", "", "",
							"Max retry occured for  NDC [" + ndcNames + "], Switch to alernate NDC");
					
					/* Here switching the connection from Primary to Backup OR Backup to Primary */
					ndcServerInfo.setConnectToPrimary(!ndcServerInfo.isConnectToPrimary());
					
					// This log runs after the flip, so getNDCAddressByConnectingMode() now names
					// the alternate NDC.
					cmonTraceLog.monitorLog(className, "NDC[" + ndcNames + "]", -1, 
							"Max retry occured for NDC , Switching to alernate NDC [" +
									ndcServerInfo.getNDCAddressByConnectingMode() +"]", "");
					
					/* Reset count */
					retryCount = 0;
					
					/* Go to the loop again */
					continue;
				}
			}
			
			/* Set Last connect time in current server agent. It may be primary or 
			 * backup based upon connect to primary is "true" in NDC Server Info  
			*/
			ndcServerInfo.getNDCAddressObjByConMode().setLastConnectTime(System.currentTimeMillis());
			
			// The last connect time is stamped just before the attempt, so the lag check at the
			// start of the next call measures from this attempt, whether it succeeded or not.
			if (ctrlConnector.makeConnection(ndcServerInfo.getNDCHostByConnectingMode(),
						ndcServerInfo.getNDCPortByConnectingMode())) {
				
				// ackCount is declared here but nothing in this branch reads it.
				int ackCount = 0; 
				
				// Logged before setPrimaryConnected() so the debug log shows the state before and
				// after the active NDC changes.
				cmonLog.debugLog(className, "createControlConnection", "", "",
						"NDC Server before connection mode " + ndcServerInfo);
				
				// Records which side actually connected. From here on, getActiveNDCAddress()
				// reports this NDC, and it can differ from the connect mode if the mode is flipped
				// later.
				ndcServerInfo.setPrimaryConnected(ndcServerInfo.isConnectToPrimary());
				cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
						"Connected to NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", "");
				
				// This second dump of ndcServerInfo shows the state after setPrimaryConnected()
				// has updated the active side.
				cmonLog.debugLog(className, "createControlConnection", "", "",
						"NDC Server after connection mode = " + ndcServerInfo);
				
				// Always logged, so every successful connection appears in the log whatever the
				// debug setting.
				cmonLog.debugLogAlways(className, "createControlConnection", "","",
						"Connection made to NDC : " + ndcServerInfo.getActiveNDCAddress());
				
				// The data connection is only checked on reconnects, that is, after
				// closeControlConnection() has cleared the flag, and not on the first connect made
				// by run().
				if(isConnectionSwitchAcknowleged == false){
					isConnectionSwitchAcknowleged = false;
					// switchStatus codes as logged below: 0 means no test is running, 1 means the
					// data connection was told to connect to the active NDC, 2 means it was
					// already connected there, and -1 means no acknowledgement came back.
					byte switchStatus = testRunObserver.checkAndSwitchConnection(ndcServerInfo.getNDCAddressByConnectingMode(), dataConnector);
					
					// The status is only logged; none of these codes changes whether the method
					// returns 1.
					if(switchStatus == 0){
						cmonLog.debugLog(className, "createControlConnection", "", "",
								"No test run is running in NDC = " + ndcServerInfo.getActiveNDCAddress());
					}else if(switchStatus == 1){
						cmonLog.debugLog(className, "createControlConnection", "", "",
								"Data connetion is acknowleged to connect with active NDC = " + ndcServerInfo.getActiveNDCAddress() +"");
					}else if(switchStatus == 2){
						cmonLog.debugLog(className, "createControlConnection", "", "",
								"Data connetion is alread connected with active NDC = " + ndcServerInfo.getActiveNDCAddress() +"");
					}else if(switchStatus == -1){
						cmonLog.debugLog(className, "createControlConnection", "", "",
								"No acknowlegdement .");
					}
				}
				// run() goes on to send the server info only after this return value of 1.
				return 1;
				
			} else {
				// On a failed connect, the agent first checks whether this NDC is still in the
				// helper's controller map. If not, it unregisters itself from the manager, stops,
				// and returns -2, and run() then exits.
				if(!helper.getControllerAddressMap().containsKey(ndcServerInfo.getNDCMapKey())) {
					cmonLog.debugLogAlways(className, "createControlConnection", "",
							"","NDC Controller [" + ndcServerInfo
							+ "] is not available in cmon.env or GCP mapping configuration" 
							+". So Closing Server Agent Thread for NDC Controller: " + ndcServerInfo);
					// The agent removes its own entry from the manager before stopping, so the
					// manager no longer tracks an agent for this NDC key.
					manager.delServerAgent(ndcServerInfo.getNDCMapKey());
					/* Stop the thread */
					stopServerAgent();
					// run() checks for -2 and returns at once, which ends the agent thread.
					return -2;
				}
				
				
				try {
					// The default wait comes from the helper. The retry policy interval replaces
					// it only when backup NDCs are configured.
					long sleepPeriod = helper.getConnectionRetryInterval();
					
					// Using the retry policy interval here keeps the wait in step with the lag
					// check at the top of the method, which also uses that interval.
					if(ndcServerInfo.getBackupNDCServerList().size() > 0){
						sleepPeriod = ndcServerInfo.getRetryPolicy().getRetyrInterval();
					}
					
					// Only sleep time is added, so time spent in failed connect calls is not
					// counted. Example: at 10000 ms per wait, the 31st failure makes the total
					// 310000 ms, which passes 300000. The total is never reset inside the loop,
					// not even when the NDC switches, so every later failure stops the tests and
					// the data connection again.
					elapsedRetryTime = elapsedRetryTime + sleepPeriod;
					/* If Agent is not connected within 5 min, all the running tests are stopped */
					if(elapsedRetryTime > 300000){
						
						// The trace and debug entries both list the running test map before
						// stopRunningTest() clears it.
						cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
								"Max connect time(" + (300) + ") seconds is excced to make connection with NDC [" +
										ndcServerInfo.getNDCAddressByConnectingMode() + "], Marking all"+
								" Test Run is Over. Test Runs= = " + testRunObserver.printRunningTestMap(), "");
						
						// The same message goes to the debug log, so the give-up point can be
						// found without the trace log.
						cmonLog.debugLogAlways(className, "createControlConnection", "", "",
								"Max connect time(" + (300) + ") seconds is excced to make connection with NDC [" +
										ndcServerInfo.getNDCAddressByConnectingMode() + "], Marking all"+
								" Test Run is Over. Test Runs= = " +
										testRunObserver.printRunningTestMap());
						
						/* Stop all running tests */
						stopRunningTest();
						/* Call close connection to clear all the data connection */
						closeDataConnection();
					}
					
					// This retry message is written to the trace, debug and error logs with the
					// same text.
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"Trying again after " + sleepPeriod + " ms. " + 
									"Retry Count = " + retryCount +
									", NDC Controller = " 
									+ "[" + ndcServerInfo.getNDCAddressByConnectingMode() + "]", "");
					
					cmonLog.debugLogAlways(className, "createControlConnection", "",
							"","Trying again after " + sleepPeriod + " ms. " + 
									"Retry Count = " + retryCount + ", NDC Controller = " 
									+ "[" + ndcServerInfo.getNDCAddressByConnectingMode() + "]");
	
					cmonLog.errorLog(className, "createControlConnection", "",
							"","Trying again after " + sleepPeriod + " ms. " + 
									"Retry Count = " + retryCount + ", NDC Controller = " 
									+ "[" + ndcServerInfo.getNDCAddressByConnectingMode() + "]");
					// An interruption during this sleep lands in the catch below, and the loop
					// goes on to the next attempt.
					Thread.sleep(sleepPeriod);
				} catch (Exception e) {
					// Any failure in this block, including an interrupted sleep, is logged with a
					// generic message and does not end the loop.
					cmonLog.errorLog(className, "createControlConnection", "",
							"", "Exception in connect NDC Controller");
				}
			}
		} while (true);
	}

	/**
	 * This method is used to send current server information to NetDiagnostics
	 * Controller on the established control connectoin
	 */
	private byte sendServerInfo() {
		// Builds the server message from the helper, the config and the control connector's local
		// address. It writes the message and flushes it. It returns 1 on success or -1 on an
		// IOException, and run() answers -1 by closing the control connection and reconnecting.
		try {
			cmonLog.debugLogAlways(className, "sendServerInfo", "", "",
					"method called. Controller NDC [" + ndcServerInfo + "]");
			// getServerMessage() needs a connected ctrlConnector, because the server IP is taken
			// from its local address.
			ServerMessage serverMessage = getServerMessage();
			cmonLog.debugLogAlways(className, "sendServerInfo", "", "",
					"Server Message = " + serverMessage
					+ " to NDC = " + ndcServerInfo);
			// DataOutputStream.writeBytes sends only the low eight bits of each char, so
			// non-Latin-1 characters in names or paths reach the NDC altered.
			ctrlConnector.getDataOutputStream().writeBytes(
					serverMessage.getMessage());
			// The flush pushes the message out before the method reports success.
			ctrlConnector.getDataOutputStream().flush();
			cmonLog.debugLogAlways(className, "sendServerInfo", "", "",
					"Successfully sent message Message = "
							+ serverMessage.getMessage()
							+ " to NDC = " + ndcServerInfo);
			// The update flag is cleared only after a successful send. If the write fails, the
			// flag stays set, and run()'s inner loop does not reach its check again until after a
			// reconnect.
			if (isCmonConfigUpdated) {
				cmonLog.debugLogAlways(className, "sendServerInfo", "", "",
						"Making  isCmonConfigUpdated = false, NDC = "
								+ ndcServerInfo);
				isCmonConfigUpdated = false;
			}
			// A return of 1 lets run() move on to its polling loop.
			return 1;
		} catch (IOException e) {
			cmonLog.stackTraceLog(
					className,
					"sendServerInfo",
					"",
					"",
					"caught io exception in sending server info to NDC ["
							+ ndcServerInfo + "]", e);
			// run() treats -1 as a broken connection and goes back to reconnecting.
			return -1;
		}
	}

	/**
	 * This method send get config message to NetDiagnostics Controller
	 * and this is used for both cases when start and when periodic communications -
	 * basically agent asking for messages from NDC
	 */
	private byte sendGetConfigMsg() {
		// The same request is used for the first poll and for every periodic poll. Its reply
		// arrives through readMsgFromNDC(), not in this method.
		try {
			cmonLog.debugLog(className, "sendGetConfigMsg", "", "",
					"method called. Controller NDC [" + ndcServerInfo + "]");
			// getConfigMessage() is called once for logging, once for sending and once more for
			// logging.
			cmonLog.debugLog(className, "sendGetConfigMsg", "", "",
					"Sending get config request message = "
							+ NDCMessages.getConfigMessage()
							+ " to NDC = "
							+ ndcServerInfo);
			// Written and flushed on the control connection, the same way as the server info.
			ctrlConnector.getDataOutputStream().writeBytes(
					NDCMessages.getConfigMessage());
			ctrlConnector.getDataOutputStream().flush();
			cmonLog.debugLog(className, "sendGetConfigMsg", "", "",
					"Successfully get config request message = "
							+ NDCMessages.getConfigMessage()
							+ " to NDC = "
							+ ndcServerInfo);
			// Counts requests sent since the last line came from the NDC. readMsgFromNDC() resets
			// it to zero on any received line, and run() compares it to the allowed miss count
			// after a timeout.
			requestSequenceCount++;
			return 1;
		} catch (IOException e) {
			cmonLog.stackTraceLog(
					className,
					"sendServerInfo",
					"",
					"",
					"caught io exception in sending Heart Beat to NDC [" + ndcServerInfo
							+ "]", e);
			// -1 makes run() close the control connection and leave its inner loop to reconnect.
			return -1;
		}
	}

	/**
	 * This method is used to read messages from NetDiagnostics Controller
	 * on established connection
	 */
	private byte readMsgFromNDC() {
		// Keeps reading lines and handling each one until the read times out (returns 0), the
		// stream ends (returns -1), an IOException occurs (returns -1), or an NDC state of "0"
		// triggers a switch to a backup (returns -1). Most message types are handled and then the
		// loop simply continues.
		cmonLog.debugLog(className, "readMsgFromNDC", "", "","method called. NDC Controller [" + ndcServerInfo + "]");
		
		// resMsg holds the parsed form of the current line; the instanceof chain below picks the
		// handler for it.
		NDCResponseMessage resMsg = null;
		String msg = "";
		
		try {
			// readLine() returns null only at end of stream, which ends the loop. A read timeout
			// is thrown instead and caught below.
			while ((msg = ctrlConnector.getBufferedReader().readLine()) != null) {
				/*
				 * If message even if single message is sent after 
				 * the time out message, reseting the count of time
				 * out sequences
				 */
				requestSequenceCount = 0;
				// Any line at all, even one that cannot be parsed, counts as a response and clears
				// both no-response counters.
				retryTimeOutSeqCount = 0;
				cmonLog.debugLog(className, "readMsgFromNDC", "", "","Message recieved from NDC Controller [" + ndcServerInfo + "] is = " + msg);
				// A null result means the line could not be parsed; it is logged and reading
				// continues.
				resMsg = messageParser.parseMessage(msg);
				
				// An unparsable line is logged but still counted as a response, because the
				// counters were already reset above.
				if (resMsg == null) {
					cmonLog.errorLog(className, "readMsgFromNDC", "", "", "Message = " + msg + ", is failing to parse. NDC ["
							+ ndcServerInfo + "].");
				} else if (resMsg instanceof NDCServerInfoMessage) {
					NDCServerInfoMessage message = (NDCServerInfoMessage) resMsg;
					// A server info reply is only traced, and only when it carries a tier, server
					// or instance name. Nothing is updated from it.
					if ((message.getTierName() == null) && (message.getServerName() == null)
							&& (message.getIntanceName() == null)) {
						continue;
					} else {
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "", "",
								"Tier/Server/Instacne are found, checking cmon.env for updation, NDC = "
								+ ndcServerInfo);
						
						cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
								"Message from NDC = " + msg, "");
						
						continue;
					}
				} else if (resMsg instanceof NDCServerStatusMessage) {
					// A status message may change the retry policy and may report that the
					// connected NDC is down.
					NDCServerStatusMessage message = (NDCServerStatusMessage) resMsg;
					
					// The raw line is traced under the active NDC's address before any field is
					// acted on.
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"Message from NDC = " + msg, "");
					
					cmonLog.debugLogAlways(className, "readMsgFromNDC", "", "",
							"Recieved message from NDC [" + ndcServerInfo + "] = "
									+ message.toString());
					
					// Only positive values replace the in-memory retry policy, so a zero or
					// negative value keeps the current setting. createControlConnection() uses
					// these values for its next reconnect.
					if(message.getMaxRetry() > 0){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "", "",
								"Recieved Max Retry Connection from NDC, updating into memory = "
										+ message.getMaxRetry());
						ndcServerInfo.getRetryPolicy().setMaxRetry(message.getMaxRetry());
					}
					
					// The same positive-only rule applies to the retry interval. The new value is
					// used by the lag check and the backup retry wait in
					// createControlConnection().
					if(message.getRetryInterval() > 0){
						
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "", "",
								"Recieved Retry Interval from NDC, updating into memory = "
										+ message.getRetryInterval());
						ndcServerInfo.getRetryPolicy().setRetyrInterval(message.getRetryInterval());
					}
					
					// Only a non-empty state is acted on, and only "0" leads to any action. Other
					// values are only logged.
					if(message.getState() != null && !message.getState().equals("")){
						
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "", "",
								"Recieved NDC State "
										+ message.getState());
						// State "0" means the connected NDC is down. With a backup configured, the
						// mode flips and -1 is returned, so run() closes the connection and
						// createControlConnection() connects to the other NDC. Without a backup,
						// the agent stays on the current NDC.
						if(message.getState().equals("0")){
							if(ndcServerInfo.getBackupNDCServerList().size() > 0){
								// The address is captured before the flip so that the trace entry
								// is filed under the NDC being left.
								String preNdcNames = ndcServerInfo.getNDCAddressByConnectingMode();
								/* Connected NDC is down, switch to the alternate NDC */
								ndcServerInfo.setConnectToPrimary(!ndcServerInfo.isConnectToPrimary());
								
								// After the flip, getActiveNDCAddress() still names the NDC that
								// was connected, and getNDCAddressByConnectingMode() names the
								// target of the switch.
								cmonLog.debugLogAlways(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", 
										"", "", "Connected NDC [" +ndcServerInfo.getActiveNDCAddress()+ "] has been"
										+" down, switching to alternative NDC Controller " 
										+ ndcServerInfo.getNDCAddressByConnectingMode());
								
								cmonTraceLog.monitorLog(className, "NDC[" + preNdcNames + "]", -1, 
										"Connected NDC [" + ndcServerInfo.getActiveNDCAddress() + "] has been"
										+" down, switching to alternative NDC Controller " 
										+ ndcServerInfo.getNDCAddressByConnectingMode(), "");
								// Returning here drops any lines still unread on this connection.
								return -1;
							}else{
								// Without a backup NDC the agent does not close the connection; it
								// only logs that the primary is down and keeps reading.
								cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]",
										-1, "Primary NDC [" +ndcServerInfo.getActiveNDCAddress()+ " has been"
										+"] down, but back up NDC is not configured, so will continue on primary server", "");
								
								cmonLog.debugLogAlways(className, "readMsgFromNDC", "", "",
										"Primary NDC [" +ndcServerInfo.getActiveNDCAddress()+ "] has been"
										+" down, but back up NDC is not configured, so will continue on primary server" );
							}
						}
					}else{
						// Logged when a status message carries no state.
						cmonLog.debugLog(className, "readMsgFromNDC", "", "",
								"Server Agent connection with Active NDC = " + ndcServerInfo.getActiveNDCAddress());
					}
				} else if (resMsg instanceof NDCPartitionSwitchMessage) {
					// A partition switch message is only traced and logged. Nothing is changed,
					// whether or not the test exists.
					NDCPartitionSwitchMessage message = (NDCPartitionSwitchMessage) resMsg;
					
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"Message from NDC = " + msg, "");
					
					// The key is built as testRun + "_" + partitionId. For example, test 12 and
					// partition 3 give "12_3".
					String testRunKey = message.getTestRun() + "_"
							+ message.getPartitionId();
					// Both outcomes only log and continue reading; nothing is switched here.
					if (testRunObserver.isTestControllerExist(testRunKey)) {
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Recieved Test Run Partition Switch Message from NDC ["
										+ ndcServerInfo + "] = " + message);
						continue;
					} else {
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Recieved Test Run Partition Switch Message from NDC ["
										+ ndcServerInfo
										+ "] = "
										+ message
										+ ", but test [Test Run = "
										+ message.getTestRun()
										+ ", Parition ID = "
										+ message.getPartitionId() + "] is not exist");
						continue;
					}
				} else if (resMsg instanceof NDCTestRunMessage) {
					// Starts a new test run unless a controller for its key already exists, in
					// which case the repeated start is traced and ignored.
					NDCTestRunMessage message = (NDCTestRunMessage) resMsg;
					
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"Message from NDC for New Test Run = " + msg, "");
					
					// The existence check uses the key the message itself provides; a match means
					// this start is a duplicate.
					if (testRunObserver.isTestControllerExist(message.getTestRunKey())) {
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Duplicate Start Test Run message received from NDC ["
										+ message + "], Message = "
										+ message);
						cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
								"Duplicate Start Test Run message received from NDC ["
										+ message + "], Message = "
										+ message, "");
						continue;
					} else {
						
						// The controller shares this agent's dataConnector and testRunObserver, so
						// it sees a later data connection switch or a stop issued through the
						// observer.
						TestRunController tr = new TestRunController.TestRunControllerBuilder(message.getTestRun(), message.getPartitionId(),
								dataConnector, testRunObserver).setCmonConfig(cmonConfig).
								setCmonLog(cmonLog).setCmonUtils(cmonUtils).setServerInfo(ndcServerInfo).setProgressInterval(message.getProgressInterval()).
								setTestRunMgr(testRunMgr).build();
						
						// Each test run gets its own thread, named after the test run, the
						// partition and the NDC, and reading continues at once without waiting for
						// it.
						new Thread(tr, "Test Run Controller [ Test Run"
								+ message.getTestRun() + ", Parition ID = "
								+ message.getPartitionId() + ", NDC ["
								+ ndcServerInfo + "]]").start();
						
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"New Test Run has been started. " + message);
					}
				} else if (resMsg instanceof NDCEndTestMessage) {
					// setStopTest(key) marks one test to stop and returns false when the key is no
					// longer in the running map. That happens for an end message that arrives a
					// second time.
					NDCEndTestMessage message = (NDCEndTestMessage) resMsg;
					boolean isFound = testRunObserver.setStopTest(message
							.getTestRunKey());
					
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"Message from NDC for End Test = " + msg, "");
					
					// A found test is only marked to stop here; the test run controller itself is
					// left to end it.
					if (isFound) {
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"", "End Test recieved from NDC ["
										+ ndcServerInfo + "], " + message);
						continue;
					} else {
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"", "Duplicate Test recieved from NDC ["
										+ ndcServerInfo + "], " + message
										+ ", Test already removed from running Test Map " + testRunObserver.printRunningTestMap());
						continue;
					}
				} else if (resMsg instanceof NDCEndMonitorMessage) {
					// An end monitor message is acted on only when its monitor ID is present and
					// not "NA", and only for a test that is running.
					NDCEndMonitorMessage message = (NDCEndMonitorMessage) resMsg;
					
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"Message from NDC for End Monitor  = " + msg, "");

					// A null monitor ID, the value "NA" and an empty string all count as no
					// monitor IDs.
					if ((message.getMonitorID() != null) && !message.getMonitorID().equals("NA") 
							&& !message.getMonitorID().equals("")) {
						if (testRunObserver.isTestControllerExist(message
								.getTestRunKey())) {
							// endMonitor() gets the whole message and returns whether the update
							// was applied; that result is only logged.
							boolean isEndud = testRunObserver.endMonitor(message);
							cmonLog.debugLogAlways(className,
									"readMsgFromNDC", "", "",
									"Test Run [ Test Run = "
											+ message.getTestRun()
											+ ", Partition Id = "
											+ message.getPartitionId()
											+ "]. End Monitor Update Status = "
											+ isEndud);
						} else {
							// A message for a test that is not running is logged and otherwise
							// ignored.
							cmonLog.debugLogAlways(className,
									"readMsgFromNDC", "", "",
									"Test Run [ Test Run = "
											+ message.getTestRun()
											+ ", Partition Id = "
											+ message.getPartitionId()
											+ "] is not running");
						}
					} else {
						// This branch logs the NDC address carried in the message, not the one
						// from ndcServerInfo.
						cmonLog.debugLogAlways(className,
								"readMsgFromNDC",
								"",
								"",
								"End Monitor message received from NDC ["
										+ message.getNDCAddress()
										+ "], but end monitor ids are not received.");
					}
				} else if (resMsg instanceof NDCMonitorConfigMessage) {
					// A monitor list whose test is not yet running first starts a test run
					// controller, built the same way as for a new test message. The list is then
					// passed to the observer either way.
					NDCMonitorConfigMessage message = (NDCMonitorConfigMessage) resMsg;
					
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"Message from NDC for Monitor = " + msg, "");
					
					// A message with a null monitor list is logged and skipped, and no test is
					// started for it.
					if (message.getMonitorList() == null) {
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"", "Monitor List is not avialable in message. NDC ["
										+ ndcServerInfo + "] " + message);
						continue;
					} else {
						if (!testRunObserver.isTestControllerExist(message
								.getTestRunKey())) {
							// The test is started here, ahead of the monitors, so the observer has
							// a controller to apply the monitor list to.
							cmonLog.debugLogAlways(className,
									"readMsgFromNDC", "", "",
									"Monitor List is received from NDC [ "
											+ ndcServerInfo
											+ "] but Test Run ("
											+ message.getTestRun() + "_"
											+ message.getPartitionId()
											+ ") is not started. "
											+ "Test Run is starting before trigger monitors");
							
							// The builder calls match the new test run branch above, so both paths
							// build identical controllers from the message fields.
							TestRunController tr = new TestRunController.TestRunControllerBuilder(
									message.getTestRun(), message.getPartitionId(), dataConnector, testRunObserver).setCmonConfig(cmonConfig)
									.setCmonLog(cmonLog).setCmonUtils(cmonUtils).setServerInfo(ndcServerInfo).
									setProgressInterval(message.getProgressInterval()).setTestRunMgr(testRunMgr).build();
							
							// The controller's thread is started just before updateMonitorList()
							// runs, so the new controller may still be starting when the list is
							// applied.
							new Thread(tr, "Test Run Controller [ Test Run"
									+ message.getTestRun() + ", Partition Id = "
									+ message.getPartitionId() + ", NDC ["
									+ ndcServerInfo + "]]").start();
						}
						
						// updateMonitorList() returns whether the list was applied; that result is
						// only logged.
						boolean isUpdated = testRunObserver.updateMonitorList(message);
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"", "Test Run [ Test Run = "
										+ message.getTestRun()
										+ ", Partition Id = "
										+ message.getPartitionId()
										+ "].  Monitor Update Status = "
										+ isUpdated);
					}
				} else if (resMsg instanceof NDCRunCommandMessage) {
					// Each run command request runs on its own executor thread, so a long command
					// does not hold up reading from the NDC.
					NDCRunCommandMessage message = (NDCRunCommandMessage) resMsg;
					cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
							"",
							"Received Run Command Request Id = "
									+ message.getRequestId() + ", NDC ["
									+ message.getNDCAddress());
					// The executor gets the whole message together with the log, config and utils
					// objects.
					RunCommandExecutor executor = new RunCommandExecutor(
							message, cmonLog, cmonConfig, cmonUtils);
					new Thread(executor,
							"Run Command Executor: Request Id = "
									+ message.getRequestId() + " NDC ["
									+ message.getNDCAddress() + "]").start();
					cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
							"",
							"RunCommand Executor has been started for Run Command Request Id = "
									+ message.getRequestId() + ", NDC ["
									+ message.getNDCAddress());
				} else if (resMsg instanceof RunningTestInfoMessage) {
					// The observer applies the running test info, and its success flag is only
					// logged.
					RunningTestInfoMessage message = (RunningTestInfoMessage) resMsg;
					cmonLog.debugLog(className, "readMsgFromNDC", "", "",
							"Received Test Running Info = " + message);
					// updateTestRunningInfo() returns whether the update succeeded; that result is
					// only logged.
					boolean isDone = testRunObserver.updateTestRunningInfo(message);
					cmonLog.debugLog(className, "readMsgFromNDC", "", "",
							"Running Test Info Update Status = " + isDone);
				} else if(resMsg instanceof NDCCmonVersionMessage){
					// A version message may start an automatic build upgrade. It is skipped on
					// Windows, and also while the helper already holds an upgrade.
					NDCCmonVersionMessage message = (NDCCmonVersionMessage) resMsg;
					cmonLog.debugLogAlways(className, "readMsgFromNDC", "", "",
							"Received version Message = " + message);
					// Any os.name that starts with "win" after trimming and lowercasing counts as
					// Windows, and the upgrade request is ignored.
					String OSName = System.getProperty("os.name");
					if(OSName.trim().toLowerCase().startsWith("win")){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Auto upgrade feature is not applicable for windows server("
								+ OSName + ").");
						// The Windows skip is written to the error log as well as the debug log.
						cmonLog.errorLog(className, "readMsgFromNDC", "",
								"",
								"Auto upgrade feature is not applicable for windows server("
								+ OSName + ").");
						continue;
					}
					
					// A non-null autoUpgradeCmonBuild on the helper marks an upgrade already
					// started. Later version messages are ignored while it is set.
					if(helper.autoUpgradeCmonBuild != null){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Auto Build upgrade request already processing, ignoring received duplicate version request + "
								+ message);
						continue;
					}
					
					// "NA" is the starting value. One of the two branches below always replaces it
					// with the version carried by the message.
					String ndcCmonVersion = "NA";
					
					/* For netforest type 1 the netforest cmon version is used, else the cmon version */
					if(helper.getNetForestType() == 1){
						// For net forest type 1, the NDC's nf version is compared instead of its
						// plain version.
						ndcCmonVersion = message.getNfCmonVersion();
					}else{
						ndcCmonVersion = message.getVersion();
					}
					 
					// Result codes as logged below: 1 means the local version is lower, so
					// upgrade; 0 means equal; -1 means the NDC version could not be read; -2 means
					// the installed version could not be read; -3 means the NDC version is
					// invalid; -4 means the installed version is invalid.
					byte value = helper.compareCmonVerstion(ndcCmonVersion);
					
					cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
							"",
							"NDC version comparision with cmon version status = "
							+ value);
					
					// Only code 1 starts an upgrade; every other code is just logged.
					if(value == 1){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"cmon build need to be upgrade because current cmon version is smaller then NDC version.");

						// The upgrade object is stored on the helper before its thread starts, so
						// any version message read after this sees it and is ignored.
						helper.autoUpgradeCmonBuild = new AutoUpgradeCmonBuild(message, cmonLog, cmonConfig, cmonUtils, helper, ndcCmonVersion);
						// The upgrade runs on its own thread, named after the version in the
						// message, and reading continues without waiting for it.
						new Thread(helper.autoUpgradeCmonBuild, "cmon version = " + message.getVersion()).start();
					
					}else if(value == -1){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Version is not detect from received cmon version (" 
										+ message.getVersion() + "). "+
										"Latest cmon version = " + message.getVersion() +
										" will not be upgrade.");
						
						// Code -1 is also written to the error log.
						cmonLog.errorLog(className, "readMsgFromNDC", "",
								"",
								"Version is not detect from received cmon version (" 
										+ message.getVersion() + "). "+
										"Latest cmon version = " + message.getVersion() +
										" will not be upgrade.");
					}else if(value == -2){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Version is not detect from current installed build(" 
										+ helper.getCmonVersion() + "). "+
										"Latest cmon version = " + message.getVersion() +
										" will not be upgrade.");
						
						// Code -2 is also written to the error log.
						cmonLog.errorLog(className, "readMsgFromNDC", "",
								"",
								"Version is not detect from current installed build(" 
										+ helper.getCmonVersion() + "). "+
										"Latest cmon version = " + message.getVersion() +
										" will not be upgrade.");
					}else if(value == 0){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Current CMON version(" 
										+ helper.getCmonVersion() + ")" + 
										" is same as" + 
										" recieved CMON version = " + 
										message.getVersion());
					}else if(value == -4){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Invalid CMON version(" 
										+ helper.getCmonVersion() + ")");
					}else if(value == -3){
						cmonLog.debugLogAlways(className, "readMsgFromNDC", "",
								"",
								"Invalid NDC CMON version(" 
										+ ndcCmonVersion + ")");
					}
				}
			}
			// A null line means the NDC closed the stream. The -1 result makes run() close the
			// control connection and reconnect.
			if (msg == null) {
				cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
						"Recieved null from connection. so may be connection is closed from " +
							ndcServerInfo, "");
				
				cmonLog.debugLogAlways(className, "readMsgFromNDC",
						"", "", "Recieved null from connection. so may be connection is closed from " +
								ndcServerInfo);
				
				cmonLog.errorLog(className, "readMsgFromNDC",
						"", "", "Recieved null from connection. so may be connection is closed from " +
								ndcServerInfo);
				return -1;
			}
		} catch(SocketTimeoutException ste){
			// The read timed out with no complete line. run() treats the 0 as a chance to count
			// unanswered requests and send the next get config.
			cmonLog.debugLog(className, "readMsgFromNDC", "", "",
					"Socket Time Out from NDC Controller [" + ndcServerInfo + "]");
			return 0;
		} catch (IOException e) {
			// Other I/O errors are treated like a closed connection.
			cmonLog.stackTraceLog(className, "readMsgFromNDC", "", "",
					"Caught IO exception in reading message from NDC [" + ndcServerInfo +
							"]", e);
			return -1;
		}
		return 1;
	}

	/**
	 * Main run method of Server Agent class
	 */
	@Override
	public void run() {
		// Any exception that escapes the loops removes this agent from the manager and stops it,
		// which ends the thread.
		try {
			
			// Set before the first connect so the first connection skips the data connection
			// switch check.
			isConnectionSwitchAcknowleged = true;
			cmonLog.debugLogAlways(className, "run", "","", "method called. Server Agent[" + ndcServerInfo + "]");
			
			// Both connectors come from the provider with the helper's ack timeout and are kept
			// for the life of the thread. Reconnects reuse these same objects.
			ctrlConnector = connectionProvider.getTCPConnection(ndcServerInfo,
					helper.getNdcAckTimeout(), "ControlConnection", 
					testRunObserver);
			
			// dataConnector is the object every test run controller started by this agent gets,
			// and the one closeDataConnection() marks as disconnected.
			dataConnector = connectionProvider.getTCPConnection(ndcServerInfo,
					helper.getNdcAckTimeout(), "DataConnection",
					testRunObserver);

			/* Label used to leave the running loop when the NDC is removed from configuration */
			Main:
			while (true) {
				/*
				 * Making control connection with the NDC, the Server Agent
				 * is stopped if the NDC is no more configured
				 */
				if(createControlConnection() == -2) {
					// -2 means the NDC was removed from configuration and
					// createControlConnection() has already stopped the agent.
					cmonLog.debugLogAlways(className, "run", "", "",
							"Stoping Server Agent thread for NDC Controller [" + ndcServerInfo + "]");
					return;
				}
				
				/*
				 * Sending fresh server information to the NetDiagnostics
				 * Controller which will overwrite existing information, if at
				 * all present that is.
				 */
				if(sendServerInfo() == -1){
					// If the server info cannot be sent, the connection is closed and the outer
					// loop starts a fresh connect.
					closeControlConnection();
					cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
							"connection is break from NDC Controller = " + ndcServerInfo +
							", Again Retrying to make connection...", "");
					
					cmonLog.errorLog(className, "run","", "",
							"connection is break from NDC Controller = " + ndcServerInfo +
							", Again Retrying to make connection...");
					continue;
				}

				// Each pass does the following in order: send a get config if one is due, resend
				// the server info if the config changed, read until timeout or close, handle a
				// timeout or a close, then check whether this NDC is still configured.
				while (true) {
					/*
					 * If time to call get config has been elapsed, calling
					 * sendGetConfigMsg() to send configuration request message to
					 * NetDiagnostics Controller on established connection
					 */
					if (System.currentTimeMillis() >= getNextGetConfigTime()) {
						// nextGetConfigTimeStamp starts at 0, so the first pass always sends.
						// After that, one request is sent each time the scheduled time passes.
						if (sendGetConfigMsg() == -1) {
							closeControlConnection();
							cmonLog.errorLog(className, "run", "", "",
								"connection is break from NDC Controller = "
									+ ndcServerInfo
									+ ", Again Retrying to make connection...");
							break;
						}
						// Scheduled only after a successful send; a failed send breaks out before
						// this point.
						calculateGetConfigTimePeriod();
					}

					/*
					 * If cmon.env file is updated, convey this by making
					 * isCmonConfigUpdated true and call sendServerInfo(), so
					 * that we send fresh messages
					 */
					if (isCmonConfigUpdated()) {
						cmonLog.debugLogAlways(className, "run", "", "",
								"CavMonAgent Config file (cmon.env), so sending updated server info to NDC = "
									+ ndcServerInfo);
						// This resend is how a config change, signalled by
						// setCmonConfigUpdated(true), reaches the NDC; sendServerInfo() clears the
						// flag after a successful send.
						if(sendServerInfo() == -1){
							closeControlConnection();
							cmonLog.errorLog(className, "run","", "",
								"connection is break from NDC Controller = " +ndcServerInfo+
								", Again Retrying to make connection...");
							break;
						}
					}

					/*
					 * Here reading messages from NetDiagnostics Controller on
					 * established connection
					 */
					byte isMsgRecieve = readMsgFromNDC();
					
					// On a timeout, unanswered get config requests are compared with
					// maxResponseTimeOut / ackTimeout. Example: 60000 / 10000 allows 6 requests,
					// and at 6 unanswered requests the control connection is closed and reopened.
					// Integer division truncates, so 25000 / 10000 allows 2.
					if(isMsgRecieve == 0){
						cmonLog.debugLog(className, "run", "", "",
								"Time out from NDC Controller [" + ndcServerInfo + "]");
						/* checking configure max response timeout value to send
						 * rest message to NDC or not.  */
						if((helper.getMaxResponseTimeOut() > helper.getNdcAckTimeout())){
							/* convert millisec in Number from "maxResponseTimeOut" */
							int maxMissCount = (int)helper.getMaxResponseTimeOut()/helper.getNdcAckTimeout();
							
							cmonLog.debugLog(className, "run", "", "",
									"Max Miss Count = " + maxMissCount + ", Request Sequence Count = " + requestSequenceCount);
							
							// requestSequenceCount grows only when a get config is sent, not on
							// each timeout, so the limit counts unanswered requests rather than
							// read timeouts.
							if(requestSequenceCount >= maxMissCount){
								
								String nfServerName = ndcServerInfo.getNDCAddressByConnectingMode();

								// retryTimeOutSeqCount counts reconnects caused this way. It is
								// cleared whenever any line is received and is only used in logs.
								retryTimeOutSeqCount = retryTimeOutSeqCount + 1;
								
								cmonLog.debugLogAlways(className, "run", "", "",
										"No response is came  from NDC[" + nfServerName + "] las in last " +
										helper.getMaxResponseTimeOut() + " ms." +
										", So closing cotrol connection and retry again, Retry Count = " +  retryTimeOutSeqCount + "." );

								cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress()
									+ "]", -1, "No response is came  from NDC[" + nfServerName + "] las in last " +
										helper.getMaxResponseTimeOut() + " ms." +
									", So closing cotrol connection and retry again, Retry Count = " +  retryTimeOutSeqCount + "." , "");
								
								closeControlConnection();									
								// Reset here so the new connection starts with no misses counted.
								requestSequenceCount = 0;
								break;
							}
							
						/* logging error when configure maxResponseTimeout is less  */
						}else{
							// When the configured response time is not greater than the ack
							// timeout, the agent never drops a silent connection; it only logs
							// this error on each timeout.
							cmonLog.errorLog(className, "run", "", "",
									"Configure responce time[" + helper.getMaxResponseTimeOut() +
									" ms] is less then NDC Acknowledgement" + " time [" + helper.getNdcAckTimeout() +
									" ms]");
						}
					}
					
					// -1 covers end of stream, I/O errors and an NDC down switch. Breaking out
					// returns to the outer loop, which reconnects using the current connect mode.
					if(isMsgRecieve == -1){
						closeControlConnection();
						cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, 
								"Connection is closed from NDC Controller [" + ndcServerInfo + "]", "");
						
						cmonLog.debugLogAlways(className, "run", "", "", 
								"Connection is closed from NDC Controller [" + ndcServerInfo + "]");
						
						cmonLog.errorLog(className, "run", "", "", 
								"Connection is closed from NDC Controller [" + ndcServerInfo + "]");
						break;
					}
					
					/* Thread stop from Server Agent Mgr */
					if (!helper.getControllerAddressMap().containsKey(ndcServerInfo.getNDCMapKey())) {
						cmonLog.debugLogAlways(className, "run", "", "",
								"NDC Controller ["
								+ ndcServerInfo
								+ "] is not available in cmon.env. So Closing Server Agent Thread for NDC Controller ["
								+ ndcServerInfo + "]");

						manager.delServerAgent(ndcServerInfo.getNDCMapKey());
						/* Stop the thread */
						stopServerAgent();
						// Leaves both loops, so run() returns and the thread ends.
						break Main;
					}
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "Server Agent["
					+ ndcServerInfo + "] exit, due to exception", e);
			// The agent is unregistered here too, so a failed agent does not stay in the manager's
			// table.
			manager.delServerAgent(ndcServerInfo.getNDCMapKey());
			/* Stop the thread */
			stopServerAgent();
		}
	}

	/**
	 * The value is 0 until the first schedule, so the first check in the polling loop is always
	 * due.
	 */
	private long getNextGetConfigTime() {
		return nextGetConfigTimeStamp;
	}

	/**
	 * The first call schedules now + interval. Every later call adds the interval to the previous
	 * schedule, not to the current time, which keeps a fixed cadence. Example: with a 30000 ms
	 * interval and a first send at t=1000, the next sends are due at 31000, 61000 and so on. After
	 * a long read or a reconnect, the due time may already be past, so requests go out on
	 * back-to-back passes until the schedule catches up. seqNum is only used in the log.
	 */
	private void calculateGetConfigTimePeriod() {
		cmonLog.debugLog(className, "calculateGetConfigTimePeriod", "", "", "method called");
		
		seqNum = seqNum + 1;
		
		if (this.nextGetConfigTimeStamp == 0) {
			this.nextGetConfigTimeStamp = System.currentTimeMillis()
					+ helper.getNDCGetConfigInterval();
		} else {
			this.nextGetConfigTimeStamp = this.nextGetConfigTimeStamp
					+ helper.getNDCGetConfigInterval();
		}

		cmonLog.debugLog(className, "calculateGetConfigTimePeriod", "", "", 
				"Next Config Message Time Stamp = " + helper.getDateAsString(nextGetConfigTimeStamp) + 
				", Sequence = " + seqNum);
	}

	/**
	 * This method is used to get server Server MEssage
	 */
	private ServerMessage getServerMessage() {
		// The machine type starts as os.name. An exact "Linux" becomes "LinuxEx", and any name
		// with a space is cut to its first word, for example "Windows Server" becomes "Windows".
		String machineType = System.getProperty("os.name");
		String cmonHomePath = "";

		
		// The "Linux" check runs before the first word is kept, so an os.name such as "Linux Foo"
		// becomes "Linux", not "LinuxEx".
		if(machineType.equalsIgnoreCase("Linux"))
			machineType = "LinuxEx";
		// On Windows, the home path is the work path cut at the first "\bin", for example
		// "C:\cmon\bin\x" becomes "C:\cmon". On other systems the work path is used unchanged.
		if (machineType.trim().toLowerCase().startsWith("win")) {
			cmonHomePath = cmonConfig.getCmonWorkPath();
			if(cmonHomePath.indexOf("\\bin") > -1)
				cmonHomePath = cmonHomePath.substring(0, cmonHomePath.indexOf("\\bin"));
		}else
			cmonHomePath = cmonConfig.getCmonWorkPath();
		
		
		/* OS name may contain more words like "Linux 3.x xxxx", so only the first word is kept */
		if(machineType.indexOf(" ") > -1) {
			machineType = machineType.substring(0, machineType.indexOf(" "));
		}
		
		// A blank configured server name is replaced with the host name.
		String serverName = helper.getServerName();
		
		if(helper.getServerName().trim().equals("")){
			serverName = helper.getHostName("HOST");
		}
		
		// The server IP is the local address of the control connection, so it reflects the
		// interface actually used to reach the NDC.
		return new ServerMessage.ServerMessagePropBuilder()
				.setEnvName(helper.getEnvName())
				.setTierName(helper.getTierName())
				.setServerIp(ctrlConnector.getLocalAdress())
				.setInstanceName(helper.getInstanceName())
				.setCmonVersion(helper.getCmonVersion())
				.setServerName(serverName)
				.setMachineType(machineType)
				.setCmonHome(cmonHomePath)
				.setCmonPid(CmonUtils.getPID())
				.setAgentType("Java")
				.setHostName(helper.getHostName("HOST"))
				.build();
	}

	/**
	 * This method is used to close control connection 
	 * between Server Agent and NetDiagnostics Controller
	 */
	public void closeControlConnection() {
		// Marks the control connector as not connected instead of discarding it, so run() reuses
		// the same connector on the next connect.
		cmonLog.debugLogAlways(className, "closeControlConnection", "", "",
				"method called. NDC = " + ndcServerInfo);
		
		// Clearing this flag makes the next successful connect run the data connection switch
		// check.
		isConnectionSwitchAcknowleged = false;
		
		// The null check covers a call made before run() has created the connector.
		if(ctrlConnector != null)
			ctrlConnector.setConnected(false);
		
		// The first close sets the manager's isCheckNDKeywords flag. Later closes leave it as it
		// is.
		if(this.manager.isCheckNDKeywords == false){
			cmonLog.debugLogAlways(className, "closeControlConnection", "", "", 
					"Control connection has been closed from NDC [" + 
					ndcServerInfo.getNDCAddressByConnectingMode() + 
					"]. So reset Agent Manager to read NDC keywords from GCP Mapping Configuration");
			this.manager.isCheckNDKeywords = true;
		}
	}
	
	/**
	 * Uses the boolean setStopTest overload, not the per-key one used for end test messages.
	 */
	public void stopRunningTest() {
		cmonLog.debugLog(className, "stopRunningTest", "", "",
				"method called");
		// Test run controllers started by this agent share this testRunObserver, so the stop
		// reaches them through it.
		testRunObserver.setStopTest(true);
	}
	
	/**
	 * Like closeControlConnection(), this only marks the shared connector as disconnected. Test
	 * run controllers hold the same dataConnector object.
	 */
	public void closeDataConnection() {
		cmonLog.debugLogAlways(className, "closeDataConnection", "", "",
				"method called.NDC = " + ndcServerInfo);
		 
		// The null check covers a call made before run() has created the connector.
		if(dataConnector != null)
			dataConnector.setConnected(false);
	}

	/**
	 * Returns the same object the agent's connection provider, observer and parser were built
	 * with.
	 */
	public NDCServerInfo getNdcServerInfo() {
		return ndcServerInfo;
	}

	/**
	 * Replaces only this agent's reference; the observer, parser and provider made in the
	 * constructor keep the object they were given.
	 */
	public void setNdcServerInfo(NDCServerInfo ndcServerInfo) {
		this.ndcServerInfo = ndcServerInfo;
	}

	/**
	 * run()'s inner loop polls this each pass and resends the server info while it is true.
	 */
	public boolean isCmonConfigUpdated() {
		return isCmonConfigUpdated;
	}

	/**
	 * Setting this to true makes the running agent resend its server info on its next pass;
	 * sendServerInfo() clears it after a successful send.
	 */
	public void setCmonConfigUpdated(boolean isCmonConfigUpdated) {
		this.isCmonConfigUpdated = isCmonConfigUpdated;
	}
	
	/**
	 * Helper methods for stopping Server Agent Thread
	 */
	public void stopServerAgent() {
		// Order: mark the control connection closed, stop the tests, mark the data connection
		// closed, then interrupt. When another thread calls this, the interrupt wakes a sleeping
		// retry loop. When run() calls it on itself, the interrupt only sets the interrupt flag,
		// and run() returns straight after.
		try {
			closeControlConnection();
			stopRunningTest();
			closeDataConnection();

			// Stop the running thread.
			this.interrupt();
		}catch(Exception e) {
			// Any exception from the stop steps is logged, and the remaining steps after the
			// failing one are skipped.
			cmonLog.stackTraceLog(className, "stopServerAgent", "", "",
					"Caught exception in stoping Server Agent Thread for NDC Controller [" + ndcServerInfo + "]", e);
		}
	}
}
