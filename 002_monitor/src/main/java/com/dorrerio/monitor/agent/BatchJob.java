package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class BatchJob {
	private static String className = "BatchJob";
	/**
	 * These values are compared with getBatchJobSuccessCriteria() to choose how a run is judged.
	 * BJ_OPTION_EXIT is also compared with getOption() to decide whether the run repeats.
	 */
	final static int NOT_BJ_OPTION = 0;
	final static int BJ_OPTION_EXIT = 1;
	final static int BJ_OPTION_PARSE_OUTPUT = 2;
	final static int BJ_OPTION_LOG_FILE = 3;
	final static int BJ_OPTION_RUN_CMD = 4;

	// To write log messages into a file
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;

	// To call functions defined in CmonUtils
	public CmonUtils cmonUtils = null;

	// To get CMON parameters from Server or RunCommandExecutor
	public MonParameters monParameters;

	// To get batch job execution process, so that it can be destroyed in case of
	// timeout
	public Process pcsB = null;
	/**
	 * Byte position in the log file where the next search starts; it is set anew before each run.
	 */
	private long logFileOffset = 0;

	private Server server = null;

	public Socket clientSocket = null;

	private RunCommandExecutor executor = null;

	ArrayList<String> listOfPattern = new ArrayList<String>();
	/**
	 * Holds the patterns that matchPattern checks. batchJobCheckPattern appends one entry on every
	 * call.
	 */
	private ArrayList<PatternMatcher> listOfPatternMatcher = new ArrayList<PatternMatcher>();
	// Backslash comes first so that escapes added for the other characters are not escaped again
	String[] charsToEscape = { "\\", "[", "{", "(", "]", "}", ")", "^", "$", "&", ",", "+", "?", "|" };

	/******
	 * Function - BatchJob: Consturctor
	 * 
	 * @param server
	 * @param cmonLog
	 */
	BatchJob(Server server, CmonLog cmonLog) {

		// cmonLog and server must not be null; both are dereferenced here before any check.
		cmonLog.debugLog(className, "BatchJob", "", "", "Method called. ");

		this.server = server;
		this.cmonUtils = this.server.cmonUtils;
		this.monParameters = this.server.monParameters;
		this.cmonLog = cmonLog;

	}

	/******
	 * Function - BatchJob : Constructor
	 * 
	 * @param monParameters
	 * @param executor
	 * @param cmonLog
	 * @param cmonUtils
	 */
	public BatchJob(MonParameters monParameters, RunCommandExecutor executor, CmonLog cmonLog, CmonUtils cmonUtils) {
		this.executor = executor;
		this.monParameters = monParameters;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
	}

	/*************************************************************************************
	 * BatchJobCheckUsingCommand For 'CM_USE_COMMAND': batch job passes if the
	 * check command exits with value 0.
	 ************************************************************************************/
	private void batchJobCheckUsingCommand() {
		try {
			
			cmonLog.debugLog(className, "batchJobCheckUsingCommand", "", "", "Method called. Batch Job Check Command = " + monParameters.getBatchJobCheckCommand());

			StringBuffer errorMsg = new StringBuffer();

			// run the Batch Job Check COmmand and get the Error message if Command fails.
			Process process = cmonUtils.startCommand(monParameters.getBatchJobCheckCommand(), "batchJobCheckUsingCommand", errorMsg, monParameters.getEnvVar());

			// A null process means the command could not be started; startCommand leaves the
			// reason in errorMsg.
			if (process == null) {

				batchJobFail(errorMsg.toString());
				cmonLog.errorLog(className, "batchJobCheckUsingCommand", "", "", errorMsg.toString());
				return;
			}

			// The exit value is read before the process is stopped, because stopping it first
			// would lose the result.
			int exitValue = cmonUtils.getCmdExitValue(process, monParameters.getBatchJobCheckCommand());
			if (exitValue != 0)
				batchJobFail("Batch job check command returned erorr with exit value = " + exitValue);
			else
				batchJobPass();// send pass metric

			cmonUtils.getAndLogCmdError(monParameters.getBatchJobCheckCommand(), process, true);

			cmonUtils.stopCmd(process, monParameters.getMonName());

			process = null;

		} catch (Exception e) {

			// If any exception occurs then send the error by batchJobFail()
			batchJobFail("Exception - " + e);
			cmonLog.stackTraceLog(className, "batchJobCheckUsingCommand", "", "", "Exception in starting monitor for init", e);
		}
	}

	/**********************************************************************************************************
	 * BatchJobCheckPattern For 'PARSE_OUTPUT': search the configured pattern in
	 * the given output
	 ************************************************************************************************************/
	public void batchJobCheckPattern(StringBuffer errorMsg) {
		try {

			cmonLog.debugLog(className, "BatchJobCheckPattern ", "", "", "Output : " +  errorMsg. toString());
			cmonLog.debugLog(className, "BatchJobCheckPattern ", "", "", "Search Pattern : " + monParameters.getBatchJobSearchPattern());

			// escape the search pattern and add the wildcards around it
			String pattern = getEscapedChars(monParameters.getBatchJobSearchPattern());

			cmonLog.debugLog(className, "parseOption", "", "", "after getEscapedChars the pattern, the pattern is " + pattern);

			// add the pattern in the patternMatcher object and then add into listOfPatternMatcher object
			PatternMatcher patternMatcher = new PatternMatcher(pattern);
			listOfPatternMatcher.add(patternMatcher);

			// call process function for the pattern matching
			matchPattern(errorMsg.toString());

		} catch (Exception e) {

			// If any exception occurs then send the error by batchJobFail()
			cmonLog.stackTraceLog(className, "batchJobCheckPattern", "", "", "Exception in starting monitor for init", e);
			cmonLog.debugLog(className, "batchJobCheckPattern", "", "", "Exception in starting monitor for init");
			// Any failure while escaping or matching is reported as a Fail status rather than
			// thrown to the caller.
			batchJobFail("Exception in pattern matching - " + e);
		}
	}

	/*****************************************************************************************************************
	 * BatchJobCheckLogFile: For 'LOG_FILE'
	 * 
	 ******************************************************************************************************************/
	private int batchJobCheckLogFile() {
		try {

			String logFileName = monParameters.getBatchJobLogFile();

			cmonLog.debugLog(className, "batchJobCheckLogFile", "", "", "Method called. LogFileName = " + logFileName + ". Offset = " + logFileOffset);

			// Read logfile from the offset
			RandomAccessFile file = new RandomAccessFile(logFileName,"r");
			StringBuffer fileContent = new StringBuffer();
			String line = null;
			// logFileOffset is the file length recorded before the command started, so only text
			// appended during this run is searched.
			file.seek(logFileOffset);
			// RandomAccessFile.readLine turns each byte into one char, so multi-byte text is not
			// decoded as it would be by a Reader.
			while ((line = file.readLine()) != null)
				fileContent.append(line + "\n");

			file.close();

			cmonLog.debugLog(className, "batchJobCheckLogFile", "", "", "File data - " + fileContent);

			batchJobCheckPattern(fileContent);
		} catch (Exception e) {
			batchJobFail("Exception in reading log file - " + e);
			cmonLog.stackTraceLog(className, "batchJobCheckLogFile", "", "", "Exception in reading log file - ", e);
		}
		// Always returns 1; failures are reported through batchJobFail instead.
		return 1;
	}

	/**********************************************************************************************************************
	 * Function: getEscapedChars If the pattern contains the following special
	 * characters, we need to escape them '\\', '[', '{', '(', ']', '}', ')',
	 * '^', '$', '&', ',', '+', '?', '|' Then add .* before and after the
	 * pattern and return the pattern to the searchPattern function.
	 ************************************************************************************************************************/
	private String getEscapedChars(String pattern) {

		for (String s : charsToEscape) {
			// Only the listed characters are escaped, so '.' and '*' keep their regex meaning. For
			// example, "a+b(1)" becomes "a\+b\(1\)", and the method then returns ".*a\+b\(1\).*".
			pattern = pattern.replace(s, "\\" + s);
		}
		// add '.*' before and after the pattern for regex matching
		pattern = ".*" + pattern + ".*";
		return pattern;
	}

	/*****************************************************************************************************************************
	 * Function: matchPattern Match the pattern in the string The pattern which
	 * will match in string is compiled in 'case insensitive form' The pattern
	 * which will not match in the string then error will be reported by batchJobFail().
	 *******************************************************************************************************************************/
	public void matchPattern(String input) {
		for (PatternMatcher opPatternMatcher : listOfPatternMatcher) {
			// DOTALL lets the leading and trailing ".*" run across newlines, so a pattern can be
			// found anywhere in multi-line output. matches() has to cover the whole input, which
			// is why getEscapedChars wraps the pattern. Every entry in the list sends its own Pass
			// or Fail status; an empty list sends none.
			Pattern r = Pattern.compile(opPatternMatcher.getPatternToMatch(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			Matcher m = r.matcher(input);
			if (m.matches()) {
				// sending pass metric
				cmonLog.debugLog(className, "matchPattern", "", "", "Match found for pattern '" + opPatternMatcher.getPatternToMatch());
				batchJobPass();
			} else {
				cmonLog.debugLog(className, "matchPattern", "", "", "Match not found for pattern '" + opPatternMatcher.getPatternToMatch());
				// send fail metric
				batchJobFail("Search pattern not found. Pattern = " + opPatternMatcher.getPatternToMatch());
			}
		}
	}

	/*********************************************************************************************************************************************
	 * If batch job is pass then log an info event and send the pass status
	 ***********************************************************************************************************************************************/
	private void batchJobPass() {
		cmonLog.debugLog(className, "processBatchJobResult", "", "", "Batch Job " + monParameters.getMonName() + " passed");
		cmonUtils.ns_log_event("Info", "Batch Job " + monParameters.getMonName() + " passed");
		sendCheckMonitorStatus(cmonLog, "Pass");
	}

	/*********************************************************************************************************************************************
	 * If batch job is fail then log a major event and send the fail status
	 ***********************************************************************************************************************************************/
	private void batchJobFail(String errorMessage) {
		cmonLog.debugLog(className, "processBatchJobResult", "", "", "Batch Job " + monParameters.getMonName() + " failed. Error = " + errorMessage);
		logEvent("Major", "Batch Job " + monParameters.getMonName() + " failed. Error = " + errorMessage);
		sendCheckMonitorStatus(cmonLog, "Fail");
	}

	/*****************************************************************************
	 * Function: logEvent(String severity, String event) If any of the event occurs during the monitor execution ,then logEvent is called to print and forward the same.
	 ******************************************************************************/
	protected void logEvent(String severity, String event) {

		String nsEvent = cmonUtils.get_ns_log_event(cmonLog, severity, event);
		// The executor takes precedence over the server. With neither set, the event goes to
		// stdout and is flushed so the reader sees it at once.
		if (executor != null)
			executor.sendOutput(nsEvent);
		else if (server != null)
			server.sendOutput(nsEvent);
		else {
			System.out.println(nsEvent);
			System.out.flush();
		}
		cmonLog.errorLog(className, "logEvent", "", "", event);
	}

	/*********************************************************************************************************************************************
	 * Function: sendCheckMonitorStatus: It is to send the monitor status
	 *
	 ***********************************************************************************************************************************************/
	public void sendCheckMonitorStatus(CmonLog cmonLog, String status) {

		if (cmonLog != null)
			cmonLog.debugLog(className, "sendCheckMonitorStatus", "", "", "Method called. status = " + status);
		// Each status is sent as one line in the form "CheckMonitorStatus:Pass" or
		// "CheckMonitorStatus:Fail".
		if (executor != null)
			executor.sendOutput(new StringBuffer("CheckMonitorStatus:").append(status).append("\n").toString());
		else if (server != null)
			server.sendOutput(new StringBuffer("CheckMonitorStatus:").append(status).append("\n").toString());
		else {
			System.out.println("CheckMonitorStatus:" + status);
			System.out.flush();
		}
	}

	/************************************************************************************************************************************************
	 * Function: processBatchJobResult: Get the result of the shell command and
	 * then process the result according to the options .
	 *************************************************************************************************************************************************/
	public void processBatchJobResult() {
		try {
			
			StringBuffer errorMsg = new StringBuffer();
			// For Batch Job output
			BufferedReader in = new BufferedReader(new InputStreamReader(pcsB.getInputStream()));
			String line = null;

			// Get the output of the shell(cmd) and then based on the output call
			// the corresponding function which is mention below.
			while ((line = in.readLine()) != null) {
				cmonLog.debugLog(className, "processBatchJobResult", "", "", "Output line : " + line);
				// Batch Job Command Output for BJ_OPTION_PARSE_OUTPUT
				if (monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_PARSE_OUTPUT)
					errorMsg.append(line + "\n");
			}

			// If batch Job Success Criteria is BJ_OPTION_EXIT then
			// get the exit value and then check for '0' value, if exit value is
			// '0' then call the batchJobPass() otherwise call batchJobFail()
			if (monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_EXIT) {
				// check for exit option

				int exitValue = cmonUtils.getCmdExitValue(pcsB,monParameters.getMonCmdWithArgs());
				if (exitValue != 0)
					batchJobFail("Batch job command returned erorr with exit value = " + exitValue);
				else
					batchJobPass();
			} else if (monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_PARSE_OUTPUT) {
				cmonLog.debugLog(className, "Batch Job Command Output", "", "", "Output : " + errorMsg);
				batchJobCheckPattern(errorMsg);
			} else if (monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_LOG_FILE) {
				batchJobCheckLogFile();
			} else if (monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_RUN_CMD) {
				batchJobCheckUsingCommand();
			}

			cmonLog.debugLog(className, "processBatchJobResult", "", "", "Batch Job done - " + monParameters.getMonName());
		} catch (Exception e) {
			// Exceptions here are only logged; no Fail status is sent from this method.
			cmonLog.stackTraceLog(className, "processBatchJobResult", "", "", "Exception. command = " + monParameters.getMonCmdWithArgs(), e);
		}
	}

	/**
	 * Function: getLogFileOffset Purpose: Check if the log file is passed in the
	 * absolute path, and then check whether log file exists or not, check
	 * whether the log file can be read, then store its length as offset
	 * 
	 * @return
	 */
	private boolean getLogFileOffset() {
		String logFilePath = "";
		String errMsg = "";
		String path = "";
		RandomAccessFile file = null;
		try {
			logFilePath = monParameters.getBatchJobLogFile();
			File fp = new File(logFilePath);
			// Check that the log file path is absolute
			if (!fp.isAbsolute()) {
				batchJobFail("Log file is not abolute path - " + logFilePath);
				return false;
			}
			if (!fp.exists()) {
				batchJobFail("Log file does not exists - " + logFilePath);
				return false;
			}
			if (!fp.canRead()) {
				batchJobFail("Log file cannot be read - " + logFilePath);
				return false;
			}
			if (!fp.isFile()) {
				batchJobFail("Log file passed is not a file - " + logFilePath);
				return false;
			}
			// The length in bytes becomes the seek position for batchJobCheckLogFile.
			logFileOffset = fp.length();
		} catch (Exception e) {
			batchJobFail("Log file is not abolute path - " + logFilePath);
			cmonLog.stackTraceLog(className, "getFileOffset", "", "", "Exception in starting monitor for init", e);
			return false;
		}
		return true;
	}

	/*********************************************************
	 * Function start batch job monitor
	 *
	 ***********************************************************/
	public int startBatchJob() {

		cmonLog.debugLog(className, "startBatchJob", "", "", "method called");
		long monTime = -1, interval = -1;
		int status = Server.FAIL;

		// The loop ends only on END_MONITOR or on an exception, which returns FAIL. SUCCESS,
		// SEND_FAIL and FIRE_FAIL all lead to another run.
		while (true) {
			try {

				/************************************************************************************************************
				 * Calculate interval based on monTime, frequency if interval
				 * is < 0 then this must be sub-optimal configuration
				 ************************************************************************************************************/
				if (monParameters.getFrequency() != -1) {
					// Sleeps for whatever is left of the frequency after the last run. With
					// frequency 60000 and monTime 15000 the sleep is 45000. On the first pass
					// monTime is -1, so the sleep is frequency + 1.
					interval = monParameters.getFrequency() - monTime;
					if (interval < 0) {
						interval = monParameters.getFrequency();
						cmonLog.errorLog(className, "tcpRecv", "", "", "Total time taken by monitor '" + monParameters.getPgmPath() + "' is greater than frequency (frequency/totalTimeTakenByMon) = (" + monParameters.getFrequency() + "/" + monTime + "), so using frequency as interval . Interval  = " + interval);
					}
					cmonLog.debugLog(className, "tcpRecv", "", "", "Setting Socket timeout. Timeout  = " + interval);

					// A frequency of -1 skips the sleep entirely, so runs follow back to back.
					Thread.sleep(interval);
				}

				long start_time = System.currentTimeMillis();

				status = runBatchJob();

				monTime = System.currentTimeMillis() - start_time;

				cmonLog.debugLog(className, "startBatchJob", "", "", "Time taken by batch job monitor = " + monTime);

			} catch (Exception e) {
				// Any exception, including an interrupted sleep, stops the monitor and returns
				// FAIL.
				status = Server.FAIL;
				break;
			}

			if (status == Server.END_MONITOR) {
				break;
			}
		}
		return status;
	}

	/*********************************************************************************************************************************************
	 * It will take the command to be run on the Target Host, with arguments if
	 * any. It will get the maxcount for which batch job is to be run. For
	 * occurences after the 1st time ,it will get the execution interval
	 * between the batch job.
	 **********************************************************************************************************************************************/
	public int runBatchJob() {
		cmonLog.debugLog(className, "runBatchJob", "", "", "Method called. Monitor is " + monParameters.getPgmPath() + ". Starting Batch Job for count = " + monParameters.getCounter());

		try {

			// Put the thread to sleep, if vector wise delay is there
			if (monParameters.getMon_check_start_delay() > 0) {
				cmonLog.debugLog(className, "BatchJob", "", "", "Thread is sleeping for specified Batch Job start delay = " + monParameters.getMon_check_start_delay() + " milliseconds.");
				Thread.sleep(monParameters.getMon_check_start_delay());
				// Reset to 0 so the start delay applies only before the first run.
				monParameters.setMon_check_start_delay(0);
			}

			cmonLog.debugLog(className, "BatchJob", "", "", "Running command - " + monParameters.getMonCmdWithArgs());

			// If success criteria is log file then before running command get the offset from the log file
			if (monParameters.getBatchJobSuccessCriteria() == BJ_OPTION_LOG_FILE) {
				if (!getLogFileOffset())
					return Server.SEND_FAIL;
			}

			// start the process and get the errorMsg if Batch Job Command fails.
			StringBuffer errorMsg = new StringBuffer();
			Process process = cmonUtils.startCommand(monParameters.getMonCmdWithArgs(), "runBatchJob", errorMsg, monParameters.getEnvVar());

			if (process == null) {
				// No output is read and no counter is changed when the command cannot be started.
				batchJobFail(errorMsg.toString());
				return Server.SEND_FAIL;
			}

			// Getting Input Stream of BatchJob to get the output in the stream, and to check whether we are able to read the stream or not
			InputStream stdin = process.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(stdin));
			// pcsB must be set before processBatchJobResult, which reads from it. The exception
			// handler also stops it.
			pcsB = process;

			// call processBatchJobResult for further processing of monitor result
			processBatchJobResult();

			// To check exception while running the Batch Job
			cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), process, true);

			cmonUtils.stopCmd(pcsB,monParameters.getMonName()); // close the process stream

			// Check if option is exit, then only we goto increment counter
			// and if configure that max no. of times to run the batch Job
			// depending on this check if we are allowed to run batch Job,
			// we run again otherwise not
			if (monParameters.getOption() == BJ_OPTION_EXIT) {
				// Increase monitor count by 1;
				monParameters.setCounter(monParameters.getCounter() + 1);

				// A mon_check_count of -1 means no limit. With a max count of 3 and a counter of 2
				// before a run, the counter becomes 3 and another run follows; the next run makes
				// it 4 and ends the monitor.
				if (monParameters.getMon_check_count() == -1 || monParameters.getCounter() <= monParameters.getMon_check_count()) {
					cmonLog.debugLog(className, "BatchJob", "", "", "Counts is not equal to the specified max count. Next Batch Job will be run after interval " + monParameters.getFrequency());
					return Server.SUCCESS;
				} else {
					cmonLog.debugLog(className, "BatchJob", "", "", "Counts equal to the specified max count. No more Batch Job to be run");
					return Server.END_MONITOR;
				}
			} else {
				return Server.END_MONITOR;
			}
		} catch (Exception e) {
			// FIRE_FAIL is returned after the Fail status is sent, and the process started so far
			// is stopped.
			batchJobFail("Execption in starting batch job - " + e);

			cmonLog.stackTraceLog(className, "BatchJob", "", "", "Exception in running monitor program and/or getting data from program", e);
			cmonUtils.stopCmd(pcsB,monParameters.getMonName());
			return Server.FIRE_FAIL;
		}
	}
}
