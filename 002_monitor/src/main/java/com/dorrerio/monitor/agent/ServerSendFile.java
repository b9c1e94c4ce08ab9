/*
 * Streams a growing log file to a connected client. It picks the newest file in a directory whose
 * name matches a wildcard pattern, tails it from a starting offset, and writes each new chunk of
 * bytes to the output stream; when the path names journald it hands the work to JournalDLogReader
 * instead. startSendFile or main first runs parseOption, which fills filePath, fileName, offsets
 * and limits. runOnce then loops: firstTimeToReadFile and setLatestFile open the file,
 * getAndSetDataFromFile sends new bytes, readHearBeatMessageFromLPS paces the loop by waiting on
 * client lines, and checkFileRollover periodically detects truncation, deletion or a newer
 * matching file. The offset, the open RandomAccessFile, the header counters and lastFile are
 * shared by all these methods, and closeSession ends the session from whichever step fails.
 */
package com.dorrerio.monitor.agent;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeSet;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ServerSendFile 
{
	private static String className = "ServerSendFile";
	/**
	 * Status codes returned by the file and heart beat methods: TRUE marks success or a newly
	 * opened file (from checkFileRollover it means the file must be looked up again), FALSE means
	 * nothing changed or no file yet, and EXIT means the session has been closed and the caller
	 * must stop.
	 */
	public static byte TRUE = 0;
	public static byte FALSE = 1;
	public static byte EXIT = 2;
	/**
	 * Loop period in milliseconds. It is also the client socket read timeout in Server mode and
	 * the sleep between iterations, and startSendFile replaces it with the monitor frequency.
	 */
	long interval = 1000;
	/**
	 * headerNum (-h) is the count of header lines at the top of a file; headerCounter counts how
	 * many of linesToBeSkipped have already been skipped in the current file.
	 */
	private int headerNum = 0;
	/**
	 * Byte position in lastFile where the next read starts; getAndSetDataFromFile advances it to
	 * the file pointer after each read and resetForNewFile sets it to 0.
	 */
	private long offSet = 0;
	private int headerCounter = 0;
	/**
	 * Is 1 before the first lookup, 0 once a file has been opened, and above 1 after a failed
	 * lookup or a vanished file. firstTimeToReadFile starts at the end of the file (or at
	 * givenOffSet) only when it is 1, and at 0 otherwise.
	 */
	private int isFirstTime = 1;
	/**
	 * Start offset from -o, used instead of the file length only when -i has turned off test run
	 * checks.
	 */
	private long givenOffSet = 0;

	/**
	 * Size of each read chunk (-s); runOnce allocates byteBuff with this length.
	 */
	private int noOfBytesToRead = 16 * 1024;		//Default size 16 KB
	private byte byteBuff[];
	/**
	 * Maximum number of chunks read per getAndSetDataFromFile call (-n); with the defaults, at
	 * most 10 × 16384 = 163840 bytes are sent per loop iteration.
	 */
	private int noOfCountTOLoop = 10;
	private String debugLogfileName = "ServerSendFile_debug";
	private String errorLogfileName = "ServerSendFile_error";
	private String logfileNameExtn = ".log";
	/**
	 * Set once the file name reply has been written, so the name is sent to the client only once
	 * per object, even when the file changes later.
	 */
	private boolean isFileNameSendToLPS = false;
	private Server server = null;
	public MonParameters monParameters = null;
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private BufferedReader br = null;
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String strWorkDirectory = "NA";
	private String fileNameWithPath = "";
	private String fileName = "";
	private String filePath = "";
	private String arrMessage[] = null;
	/**
	 * Kept sorted by modification time through CustomComparator, so last() is the newest matching
	 * file.
	 */
	private TreeSet sortedSetOfFiles;

	private DataOutputStream outTOClient = null;
	/**
	 * True only when run through main: output goes to System.out, heart beat reads become sleeps,
	 * and closeSession exits the process.
	 */
	private boolean isfromMain = false;
	/**
	 * Set when a read consumed header lines or data; runOnce skips the rollover check for a period
	 * in which data arrived and clears the flag instead.
	 */
	private boolean isFileUpdate = false;
	/**
	 * Header lines still to skip in the current file; resetForNewFile sets it to headerNum and
	 * firstTimeToReadFile may lower it.
	 */
	public int linesToBeSkipped = 0;
	/**
	 * Value is in milliseconds (-r); runOnce divides it by interval to get the number of
	 * iterations between checks.
	 */
	private long checkForFileRolloverInterval = 60 * 1000; // After this time interval it will check for File Rollover.
	private int debugLevel = 0;
	/**
	 * Consecutive socket timeouts that fire before interval has elapsed; reaching 100 makes
	 * readHearBeatMessageFromLPS treat the connection as closed.
	 */
	private int interuptMaxTimeOutCounter = 100;
	private int interuptTimeOutCount = 0;
	/**
	 * Cleared by -i. When false, test run status is not polled and the initial offset comes from
	 * givenOffSet.
	 */
	private boolean isCheckTR = true;
	/**
	 * logIntervalCount counts reads since the last statistics log line, which is written whenever
	 * it is a multiple of checkLogIntervalCount; sentBytesToLPS sums the bytes sent meanwhile, but
	 * only while debugLevel is above 0.
	 */
	private long logIntervalCount = 0;
	private long checkLogIntervalCount = 0;
	private long sentBytesToLPS = 0;
	/**
	 * lastFile is set to null when the file vanishes or no match is found; rafLogFile is closed
	 * and set to null by resetForNewFile, and setLatestFile replaces both together.
	 */
	private File lastFile;
	private RandomAccessFile rafLogFile;
	private Socket clientSocket = null;
	private long lastModificationDate;
	private long partitionID = 0 ;
	private String dumpFile = null;

	private Date preDate = null;
	private Date nextDate = null;
	
	private String strClientSocket = "";
	
	private ServerSendFileEexecutor executor;
	private MonitorExecutor monitorExecutor = null;
	private TCPConnector tcpConnector;
	
	/**
	 * Values for readFrom; parseOption switches to journald when the path starts with
	 * "__journald".
	 */
	private static byte LOG_FROM_FILE = 1;
	private static byte LOG_FROM_JOURANLD = 2;

	private byte readFrom = LOG_FROM_FILE;
	/**
	 * Journald service names collected by parseOption and passed to JournalDLogReader.
	 */
	ArrayList<String> jouServicetList = new ArrayList<String>();
	
	/**
	 * Standalone constructor used by main. Logs go to the debug and error files under a "logs"
	 * path, and the partition comes from the MON_PARTITION_IDX property, since neither server nor
	 * executor is set.
	 */
	public ServerSendFile()
	{
		// addAll clears the set first, so each directory listing replaces the previous one instead
		// of accumulating files that were removed.
		sortedSetOfFiles = new TreeSet(new CustomComparator()) 
		{
			public boolean addAll(Collection collection) 
			{
				super.clear();
				return super.addAll(collection);
			}
		};

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		partitionID = getPartitionID();
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
	}

	/**
	 * Server mode: the socket, reader and output stream come from the server. getPartitionID runs
	 * after server is assigned, so it reads the partition from monParameters.
	 */
	public ServerSendFile(Server server, MonParameters monParameters, CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br)
	{
		sortedSetOfFiles = new TreeSet(new CustomComparator()) 
		{
			public boolean addAll(Collection collection) 
			{
				super.clear();
				return super.addAll(collection);
			}
		};

		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "ServerSendFile", "", "", "Method called.");

		this.server = server;
		this.monParameters = monParameters;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		this.cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		this.br = br;
		this.strTestRun = server.monParameters.getTestRun();
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "ServerSendFile", "", "", "Test run number = " + strTestRun);

		this.partitionID = getPartitionID();

		// The work directory and vector name stay "NA" unless these JVM properties are set.
		if(System.getProperty("MON_NS_WDIR") != null)
			strWorkDirectory = System.getProperty("MON_NS_WDIR");
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "ServerSendFile", "", "", "fetch the netstorm work directory = " + strWorkDirectory);
		if(System.getProperty("VECTOR_NAME") != null)
			strVectorName = System.getProperty("VECTOR_NAME");
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "ServerSendFile", "", "", "fetch the vector name = " + strVectorName);
	}

	/**
	 * Executor mode: the reader and output stream come from the TCPConnector, and the partition is
	 * taken directly from monParameters.
	 */
	public ServerSendFile(ServerSendFileEexecutor executor, MonParameters monParameters, CmonLog cmonLog, CmonConfig cmonConfig, TCPConnector tcpConnector, MonitorExecutor monitorExecutor)
	{
		sortedSetOfFiles = new TreeSet(new CustomComparator()) 
		{
			public boolean addAll(Collection collection) 
			{
				super.clear();
				return super.addAll(collection);
			}
		};

		this.executor = executor;
		this.monitorExecutor = monitorExecutor;
		this.monParameters = monParameters;
		this.cmonConfig = cmonConfig;
		this.cmonLog = cmonLog;
		this.tcpConnector = tcpConnector;
		this.br = tcpConnector.getBufferedReader();

		this.cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		this.strTestRun = monParameters.getTestRun();
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "ServerSendFile", "", "", "Test run number = " + strTestRun);

		this.partitionID = monParameters.getMonPartitionID();

		if(System.getProperty("MON_NS_WDIR") != null)
			strWorkDirectory = System.getProperty("MON_NS_WDIR");
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "ServerSendFile", "", "", "fetch the netstorm work directory = " + strWorkDirectory);
		if(System.getProperty("VECTOR_NAME") != null)
			strVectorName = System.getProperty("VECTOR_NAME");
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "ServerSendFile", "", "", "fetch the vector name = " + strVectorName);
	}

	/**
	 * Returns the monitor partition from monParameters when a server or executor is attached.
	 * Otherwise it parses the MON_PARTITION_IDX property and gives -1 when the property is absent
	 * or not a number, for example "abc".
	 */
	public long getPartitionID()
	{
		long partId = -1;	

		if((server != null) || (executor != null))
		{
			partId = monParameters.getMonPartitionID();
		}
		else
		{
			if(System.getProperty("MON_PARTITION_IDX") != null)
			{
				String strPartID = System.getProperty("MON_PARTITION_IDX");
				try
				{
					partId = Long.parseLong(strPartID);
				}
				catch(Exception ex)
				{
					partId = -1;
				}
			}
		}
		return partId;
	}

	/**
	 * Only records the socket and parses the options from the given argument string; it does not
	 * start reading the file.
	 */
	public void startSendFile(Socket clientSocket, String arg)
	{
		this.clientSocket = clientSocket;
		String cmdArgs = "";
		cmonLog.debugLogAlways(className, "startSendFile", "", "", "Method called.");
		try
		{
			ArrayList list = cmonUtils.getCommandTokensList(arg);
			cmonLog.debugLog(className, "startSendFile", "", "", "Total number of tokens:" + list.size());
			Object obj[] = list.toArray();
			arrMessage = Arrays.copyOf(obj, obj.length, String[].class);
			parseOption(arrMessage);
		}
		catch (Exception ex) 
		{
			cmonLog.stackTraceLog(className, "startSendFile", "", "", "Exception - ", ex);
		}
	}

	/**
	 * Entry point for the attached modes: sets up the output stream, parses the monitor's command
	 * arguments, applies the frequency, then blocks in runOnce or in the journald reader until the
	 * session ends.
	 */
	public void startSendFile()
	{
		String cmdArgs = "";
		cmonLog.debugLog(className, "startSendFile", "", "", "Method called.");
		try
		{
			if(server != null)
			{
				server.clientSocket.setSoTimeout((int)interval);
				outTOClient =  server.outTOClient;
				cmonLog.debugLogAlways(className, "startSendFile", "", "", "Client Socket timeout set as - " + interval);
			}
			else
			{
				outTOClient = new DataOutputStream(tcpConnector.getDataOutputStream());
			}

			cmdArgs = monParameters.getCmdArgs().trim();

			if(debugLevel > 0)
				cmonLog.debugLogAlways(className, "startSendFile", "", "", monParameters.getCmdArgs() + " agrument come from Lps.");	
			
			ArrayList list = cmonUtils.getCommandTokensList(cmdArgs);
			if(debugLevel > 0) 
			cmonLog.debugLogAlways(className, "startSendFile", "", "", "Total number of tokens:" + list.size());
			arrMessage = copyObjArrayToStringArray(list.toArray());
			if (parseOption(arrMessage) == false)
				return;

			// Frequencies under 10 ms fall back to 1000 ms; for example, a frequency of 5 gives an
			// interval of 1000.
			interval = monParameters.getFrequency();
			if(interval < 10)
			{
				cmonLog.errorLog(className, "startSendFile", "", "", "Warning: File content check interval too small. It should be >= 10 ms. Setting it to 1000 ms.");
				interval = 1000;
			}
			// Reapplied so that readHearBeatMessageFromLPS waits at most one interval per client
			// line; in executor mode no timeout is set here.
			if(server != null)
				server.clientSocket.setSoTimeout((int)interval);
			
			// Journald mode hands the stream, reader and limits to JournalDLogReader; otherwise
			// runOnce tails the file.
			if(readFrom == LOG_FROM_JOURANLD)
			{
				cmonLog.debugLogAlways(className, "startSendFile", "", "", " Capture logs from JournalDLogReader");
				JournalDLogReader jdLogReader = new JournalDLogReader(strTestRun, partitionID, cmonConfig, cmonLog, cmonUtils, outTOClient, br, noOfCountTOLoop, jouServicetList, server, isfromMain, monParameters, clientSocket,
																			interval, debugLevel, noOfBytesToRead, fileNameWithPath);
				jdLogReader.runOnce();
			}
			else
			{
				cmonLog.debugLogAlways(className, "startSendFile", "", "", "Capture log from runOnce");
				runOnce();
			}
			cmonLog.debugLogAlways(className, "startSendFile", "", "", "Test is over = " + strTestRun);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "startSendFile", "", "", "Exception - ", e);
		}
	}

	//Parse the commands passed
	public boolean parseOption(String[] arguments) 
	{
		// Returns false after closing the session when the options are unusable. On true,
		// fileNameWithPath, filePath and fileName (or the journald service list) are ready for
		// runOnce. The options c, f, d, s, n, h, r, L, Z and o take values; i, D and W are flags.
		cmonLog.debugLogAlways(className, "parseOption", "", "", "Method called.");
		String cmdName = "";
		boolean cFlag = false;
		boolean fFlag = false;
		boolean nFlag = false;
		boolean sFlag = false;
		boolean hFlag = false;
		boolean dFlag = false;
		boolean rFlag = false;
		boolean oFlag = false;
		boolean daFlag = false;
		boolean ZFlag = false;
		int zLevel = 0;
		Getopt g = new Getopt("ServerSendFile", arguments, "c:f:d:s:n:h:r:L:Z:o:iDW");
		int c;
		String arg;
		while ((c = g.getopt()) != -1) {
			switch (c) {
			case 'c':
				// A duplicate option or a bad value only triggers usage, which logs and closes the
				// session, while parsing continues with the value.
				arg = getAndCheckOptArg(cFlag, c, g);
				cFlag = true;
				cmdName = arg;
				break;
				
			case 'f':
				arg = getAndCheckOptArg(fFlag, c, g);
				fFlag = true;
				fileNameWithPath = arg;
				break;

			case 'n':
				arg = getAndCheckOptArg(nFlag, c, g);
				nFlag = true;
				// Non-numeric -n, -h or -s values throw NumberFormatException out of parseOption.
				// In contrast, -r, -L and -Z log the error and keep their previous value, and -o
				// falls back to 0.
				noOfCountTOLoop = Integer.parseInt(arg);
				break;

			case 'h':
				arg = getAndCheckOptArg(hFlag, c, g);
				hFlag = true;
				headerNum = Integer.parseInt(arg);
				break;

			case 'r':
				arg = getAndCheckOptArg(rFlag, c, g);
				rFlag = true;
				try {
					// Value is in milliseconds; for example, 30000 with a 1000 ms interval makes
					// runOnce check every 30 iterations.
					checkForFileRolloverInterval = Integer.parseInt(arg);
				} catch (Exception e) {
					cmonLog.errorLog(className, "parseOption", "", "", "Rollover interval should be numeric value, Value : " + arg);
				}
				break;
			
			case 'W':
				cmonLog.debugLogAlways(className, "parseOption", "", "", "Ignoring -W Option.");
				break;
			case 'o':
				arg = getAndCheckOptArg(oFlag, c, g);
				try {
					givenOffSet = Integer.parseInt(arg);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Given offset Value : " + givenOffSet);
				} catch (Exception e) {
					givenOffSet = 0;
					cmonLog.errorLog(className, "parseOption", "", "", "Given offset should be numeric value, Value : " + arg);
				}
				oFlag = true;
				break;
			
			case 'i':
				// Turns off test run polling and makes firstTimeToReadFile start at givenOffSet
				// instead of the end of the file.
				isCheckTR = false;
				cmonLog.debugLogAlways(className, "parseOption", "", "", "Option -i is given to ignore TR File");
				int ignoreFlag = 1;
				break;
			
			case 'L':
				arg = getAndCheckOptArg(daFlag, c, g);
				try {
					debugLevel = Integer.parseInt(arg);
				} catch (Exception e) {
					cmonLog.errorLog(className, "parseOption", "", "", "Debug level should be numeric value, Value : " + arg);
				}
				daFlag = true;
				break;

			case 'D':
				// -D is stored in the shared config; it does not change debugLevel.
				cmonConfig.addConfigParam("debugFlag", "on");
				break;
				
			case 'Z':
				arg = getAndCheckOptArg(ZFlag, c, g);
				ZFlag = true;
				try {
					zLevel = Integer.parseInt(arg);
				} catch (Exception e) {
					cmonLog.errorLog(className, "parseOption", "", "", "Debug level should be numeric value, Value (-Z) : " + arg);
				}
				break;
				
			case 's':
				arg = getAndCheckOptArg(sFlag, c, g);
				sFlag = true;
				noOfBytesToRead = Integer.parseInt(arg);
				break;
				
			case 'd':
				arg = getAndCheckOptArg(dFlag, c, g);
				dFlag = true;
				dumpFile = arg;
				break;

			case '?':
				// Getopt returns '?' for an unknown option or a missing value; it is logged and
				// parsing continues.
				cmonLog.errorLog(className, "parseOption", "", "", "Invalid option" + c + " option");
				break;

			default:
				break;
			}
		}
		
		// Exactly one of -c and -f must be given.
		if(!cFlag && !fFlag)
		{
			cmonLog.errorLog(className, "parseOption", "", "", "Mandatory option [-c/-f]  is missing");
			usage("Mandatory option [-c/-f] is missing");
			return false;
		}
		
		if(fFlag && cFlag)
		{
			cmonLog.errorLog(className, "parseOption", "", "", "Either [-c] or [-f] can be given, all can not be used together");
			usage("Either [-c] or [-f] can be used");
			return false;
		}
		
		// -Z is applied after the loop, so it wins over -L whatever their order.
		if(ZFlag)
			debugLevel = zLevel;

			
		if(cFlag)
		{
			if(debugLevel > 0) 
				cmonLog.debugLogAlways(className, "parseOption", "", "", "the given command name is - " + cmdName);
			StringBuffer error = new StringBuffer();
			// The decoded command name is passed to getFileNameByCommand with the monitor's
			// environment variables (null in standalone mode) to obtain the log path; a null or
			// empty result ends the session.
			cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true, error);
			if (error.length() > 0)
			{
				cmonLog.errorLog(className, "parseOption", "", "", "Get the error in decode command name " + error.toString());
				closeSession();
				return false;
			}

			fileNameWithPath = cmonUtils.getFileNameByCommand(cmdName, monParameters == null ? null : monParameters.getEnvVar());
			if(debugLevel > 0) 
				cmonLog.debugLogAlways(className, "parseOption", "", "", "After executing the command, the filepath is - " + fileNameWithPath);
			if((fileNameWithPath == null) || (fileNameWithPath.equals("")))
			{
				cmonLog.errorLog(className, "parseOption", "", "", "Not able to get log file name through command - " + cmdName);
				closeSession();
				return false;
			}
		}

		if(fFlag)
		{
			if(debugLevel > 0) 
				cmonLog.debugLogAlways(className, "parseOption", "", "", "the file path is - " +  fileNameWithPath);
			StringBuffer error = new StringBuffer();
			fileNameWithPath = cmonUtils.decodeArgument("fileNameWithPath", fileNameWithPath, true, error);
			if (error.length() > 0)
			{
				cmonLog.errorLog(className, "parseOption", "", "", "Get the error in decode file path " + error.toString());
				closeSession();
				return false;
			}
			if(debugLevel > 0) 
			cmonLog.debugLogAlways(className, "parseOption", "", "", "the after decoding, file path is - " +  fileNameWithPath);
		}
		
		
		// For example, "__journald: -u nginx" yields the service list [nginx], since "-u" and
		// empty tokens are skipped. Only the text between the first and second ':' is used.
		if(fileNameWithPath.startsWith("__journald"))
		{
			readFrom = LOG_FROM_JOURANLD;
			cmonLog.debugLogAlways(className, "parseOption", "", "", "Logs will be read from journald. Socket = " + strClientSocket);
			String[] arrJouDCommands = fileNameWithPath.split(":");
			if(arrJouDCommands.length > 1)
			{
				String strJouDServiceOptions = arrJouDCommands[1].trim();
				cmonLog.debugLogAlways(className, "parseOption", "", "", "JourncalD Service Options are = " + strJouDServiceOptions);

				String[] arrServiceCommands = strJouDServiceOptions.split(" ");

				for(String arrService:arrServiceCommands)
				{
					if(arrService.equalsIgnoreCase("-u") || arrService.trim().equals(""))
						continue;

					jouServicetList.add(arrService);
				}
				cmonLog.debugLogAlways(className, "parseOption", "", "", "Arguments of JournalD are =" + jouServicetList);
			}
		}

		if(readFrom == LOG_FROM_FILE)
		{
			// For "/var/log/app/app*.log" this gives filePath "/var/log/app" and fileName
			// "app*.log", which is the pattern used by CustomFileFilter.
			int filePathEndIndex = fileNameWithPath.lastIndexOf(File.separator);
			if(filePathEndIndex != -1)
			{
				//Split into directory and file name (file name may be an expression)
				if(debugLevel > 0) 
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Specific path is given, use current directory");
				fileName = fileNameWithPath.substring(filePathEndIndex + 1, fileNameWithPath.length());
				filePath = fileNameWithPath.substring(0, filePathEndIndex);				
			}
			
			File f = new File(fileNameWithPath);
			// A relative path ends the session.
			if(f.isAbsolute() == false)	
			{
				//we did not get the file name
				cmonLog.errorLog(className, "Error in getting file name ", "", "", "Not able to get log file name. ");
				closeSession();
				return false;
			}
			
			cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting File path = " + filePath + ", fileName = " + fileName);
		}
		else
		{
			//journald logs
			cmonLog.debugLogAlways(className, "parseOption", "", "", "Logs will be captured from journald. Socket = " + strClientSocket);
		}
		return true;
	}

	/**
	 * Fetches the option's value. When the option repeats, or the value is missing or starts with
	 * "-", usage closes the session, yet the value is still returned to the caller.
	 */
	private String getAndCheckOptArg(boolean status, int c, Getopt g) {
		if(debugLevel > 0) 
			cmonLog.debugLogAlways(className, "getAndCheckOptArg", "", "", "Method called. opt = " + c);

		String arg = g.getOptarg();
		
		if (status)
			usage("Duplicate " + c + " option.");    
		
		if ((arg == null) || arg.startsWith("-"))
			usage("Invalid option argument - " + arg + ", for option " + c);
		
		if(debugLevel > 0) 
			cmonLog.debugLogAlways(className, "getAndCheckOptArg", "", "", "Argument for option " + c + " is " + arg);
		return arg;
	}

	/**
	 * Logs the message and closes the session; it neither throws nor returns a status.
	 */
	private void usage(String msg) 
	{
		cmonLog.errorLog(className, "usage", "", "", msg);
		closeSession();
	}

	/**
	 * Releases the open file, then either closes the reader (Server mode) or marks the connector
	 * disconnected. It finally destroys the server or, in standalone mode, exits the process with
	 * status 0. Exceptions are logged and not rethrown.
	 */
	public void closeSession()
	{
		try
		{
			if(debugLevel > 0) 
				cmonLog.debugLogAlways(className, "closeSession", "", "", "Method called. Going to cleanup before shutdown");

			if(rafLogFile != null)
			{
				if(debugLevel > 0)
					cmonLog.debugLogAlways(className, "closeSession", "", "", "Closing currently open file - " + lastFile.getAbsolutePath());

				rafLogFile.close();
			}

			if(server != null)
			{
				if(br != null)
				{
					cmonLog.debugLogAlways(className, "closeSession", "", "", "Closing Buffered reader stream.");
					br.close();
					br = null;
				}
			}
			else
			{
				if(tcpConnector != null)
				{
					tcpConnector.setConnected(false);
				}
			}
			if(isfromMain == false)
			{
				if(server != null)
					server.destroy();
			}
			else
			{
				System.exit(0);	//if function is called from main method
			}
		}
		catch (Exception e) 
		{
			cmonLog.stackTraceLog(className, "closeSession", "", "", "Exception in closeSession()", e);
			cmonLog.debugLogAlways(className, "closeSession", "", "", "Exception in closeSession()");
		}
	}

	/**
	 * Prepares state for a different file: reading restarts at byte 0, the header count starts
	 * over, and the old reader is closed. Callers open the new RandomAccessFile themselves.
	 */
	private void resetForNewFile() throws  Exception
	{
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "resetForNewFile", "", "", "Method started");

		//Reset the offset and headerCounter for future use
		offSet = 0;
		headerCounter = 0;
		linesToBeSkipped = headerNum;
		if(rafLogFile != null)
			rafLogFile.close();
		rafLogFile = null;
	}

	/**
	 * Returns TRUE when the caller must look the file up again (the file vanished, or an exception
	 * occurred), and EXIT when setLatestFile ended the session. Otherwise it returns FALSE,
	 * including after setLatestFile has switched to a newer file.
	 */
	private int checkFileRollover(File path)
	{
		if(debugLevel > 0) 
			cmonLog.debugLogAlways(className, "checkFileRollover", "", "", "Method started");

		try
		{
			if(lastFile.exists() == false)
			{
				cmonLog.errorLog(className, "checkFileRollover", "", "","Warning: File ( " + lastFile.getAbsolutePath() + ") is no longer existing. It is either removed or renamed. File will read again when created");
				// isFirstTime 2 makes the next successful lookup read the recreated file from
				// offset 0 rather than from its end.
				isFirstTime =2;
				lastFile = null;

				resetForNewFile();
				return TRUE;				
			}

			RandomAccessFile RAF = new RandomAccessFile(lastFile, "r");
			long currentFileSize = RAF.length();

			if(debugLevel > 0) 
				cmonLog.debugLogAlways(className, "checkFileRollover", "", "", "Currently fetch file from directory(" + filePath + ") name as ( "+ lastFile.getName() +  "),  hold Offset = " + offSet + ", fetched file size = " + currentFileSize);

			// A size below the saved offset means the file was truncated or replaced in place. For
			// example, offset 5000 and size 1200 restart reading at 0 with the reader just opened.
			if(currentFileSize < offSet)
			{
				if(debugLevel > 0) 
					cmonLog.debugLogAlways(className, "checkFileRollover", "", "", "File ( " + lastFile.getAbsolutePath() + ") is replaced by new file as last offset (" + offSet + ") is greater than current file size (" + currentFileSize + "). Going to read this file from the beggining (Setting offset to 0)");
				resetForNewFile();

				rafLogFile = RAF;
			}
			else
			{
				RAF.close();	//close the currently opened file.
				
				// A name different from fileName means the file was found through a pattern, so a
				// newer match may have appeared.
				if(lastFile.getName().equals(fileName) == false)	//Check in regular expression case only
				{
					if(debugLevel > 0)
						cmonLog.debugLogAlways(className, "checkFileRollover", "", "", "Reqular expression is given, comparing the current File " + lastFile.getAbsolutePath());
					int result =  setLatestFile(path);	//find the latest file matching the expression
					if(result == EXIT)
						return EXIT;
				}
			}
			
			RAF = null;
		}
		catch(Exception e)
		{
			return TRUE;
		}
		return FALSE;
	}


	/**
	 * Waits for the next client line and uses the read timeout to pace the loop. Returns TRUE to
	 * continue, and EXIT after closing the session on end of stream, a read error, or too many
	 * early timeouts.
	 */
	private int readHearBeatMessageFromLPS() 
	{
		if(debugLevel > 2)
		cmonLog.debugLog(className, "readHearBeatMessageFromLPS", "", "", "method called");

		long nowTime = System.currentTimeMillis();
		try
		{
			nowTime = System.currentTimeMillis();
			if(isfromMain == true)	//run by its own main: no LPS connection to read heart beats from, wait as the socket read does
			{
				Thread.sleep(interval);
				return TRUE;
			}
			String line = br.readLine();
			interuptTimeOutCount = 0;
			if(line == null)
			{
				cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Heart Beat recieved \"null\" form LPS on Socket - " + strClientSocket + " for file - "+ lastFile.getAbsolutePath()  + " , for TestRun= " + strTestRun + " may be TestRun is over.");
				closeSession();
				return EXIT;
			}
			if(debugLevel > 2)
				cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Heart Beat Message from LPS = " + line + " on Socket - " + strClientSocket + " for file - "+ lastFile.getAbsolutePath() + " ,for TestRun = " + strTestRun);
		}
		catch(SocketTimeoutException ste)
		{
			if(debugLevel > 2)
				cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Sleep interval " + interval + " ms is over. Going to read file now.");
			long currTime = System.currentTimeMillis();

			// A timeout that fires before a full interval has elapsed counts as early, and 100
			// consecutive early timeouts end the session. A full-length timeout or a received line
			// resets the count.
			if(currTime - nowTime < interval)
			{
				interuptTimeOutCount++;
				if(debugLevel > 2)
					cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Socket (" + strClientSocket + ") timeout (" + (currTime - nowTime) + " ms) occurred before interval time (" + interval + " ms), so incremented counter = "+ interuptTimeOutCount);

				if(interuptMaxTimeOutCounter == interuptTimeOutCount)
				{
					cmonLog.debugLogAlways(className, "readHearBeatMessageFromLPS", "", "", "Number of Socket Time outs (" + interuptTimeOutCount + ") is coming before interval more than max threshold (" + interuptMaxTimeOutCounter + ") , So may be connection is closed with LPS on Socket - " + strClientSocket + " for file - "+ lastFile.getAbsolutePath()  + " , For TestRun = " + strTestRun);
					closeSession();
					return EXIT;
				}
			}
			else
			{
				interuptTimeOutCount = 0;
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "readHearBeatMessageFromLPS", "", "", "Error in reading Heart Beat from LPS. Socket =  " + strClientSocket + " , File as - ("+ lastFile.getAbsolutePath() + ") . Test run (" + strTestRun + ") may be over", e);
			closeSession();
			return EXIT;
		}
		return TRUE;
	}

	/**
	 * Main tailing loop. The outer loop retries the file lookup after each heart beat wait until a
	 * file is found. The inner loop then reads new data, waits for a heart beat, sleeps for
	 * interval, and every checkCount iterations checks test status and rollover. It returns when
	 * the test is over, a step returns EXIT, or an exception closes the session.
	 */
	private void runOnce() 
	{
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "runOnce", "", "", "Method called.");

		byteBuff = new byte[noOfBytesToRead];
		if(preDate == null)
			preDate = new Date();

		File path = new File(filePath);
		
		byte isrFromFirstTIme = TRUE;
		// For example, a 60000 ms rollover interval with an interval of 1000 gives a check every
		// 60 iterations. An interval longer than the rollover interval gives 0, which is raised to
		// 1.
		long checkCount = checkForFileRolloverInterval / interval; //recalculate the file roll interval according to interval
		if(checkCount == 0)
		{
			cmonLog.debugLogAlways(className, "runOnce", "", "", "check rollover interval(" + checkForFileRolloverInterval + ") is less than intveral(" + interval + "), so log check rollover interval would be same as interval");
			checkCount = 1;
		}

		// The debug statistics in getAndSetDataFromFile use the normal check period, even while
		// checkCount is shortened after a day change.
		checkLogIntervalCount = checkCount;

		// Standalone runs write the file contents to standard output.
		if(isfromMain == true)
		{
			PrintStream out = System.out;
			outTOClient = new DataOutputStream(out);
		}

		try 
		{
			outer:
			while(true)
			{
				interuptTimeOutCount = 0;
				do
				{
					// Status 1 from isTestOver, or a finished executor, ends the session before
					// each lookup attempt.
					if(isCheckTR == true)
					{
						int testStatus = cmonUtils.isTestOver(strTestRun, partitionID);
						if(testStatus == 1)
						{
							cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
							closeSession();
							return;
						}
						if(monitorExecutor != null && monitorExecutor.isMonitorOver())
						{
							cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun + " by executor");
							closeSession();
							return;
						}
					}
					
					int status = firstTimeToReadFile(path);
					if(status == EXIT)
						return;
					else if(status == TRUE)
					{
						// Marks the first lookup as done, so any later lookup, after a rollover,
						// starts from offset 0.
						isFirstTime = 0;
						int count = 0;
						isFileUpdate = false;

						//assumption is that test run is going on, file is found and sending contents to LPS
						interuptTimeOutCount = 0;
						int isCriticalTime = 0;
						// Number of iterations in ten minutes; with an interval of 1000 this is
						// 600.
						long MaxTimeForPairentHangingCounter = ((10 * 60) * 1000) / interval; //number of iterations in ten minutes

						for(;;)
						{
							count++;
							Date nextDate = new Date();
							// getDay returns the day of the week, so this triggers at each
							// midnight. Checks then run every 5000 / interval iterations (5 with
							// an interval of 1000) until isCriticalTime reaches
							// MaxTimeForPairentHangingCounter.
							if(preDate.getDay() != nextDate.getDay())
							{
								Date nextDt = new Date();
								preDate = nextDt;

								checkCount = (5 * 1000) / interval;

								if(checkCount == 0)
								{
									checkCount = 1;
								}
								else
								{
									cmonLog.debugLogAlways(className, "runOnce", "", "", "Day(" + preDate.toString() + ") has been changed to " + nextDt.toString() + ", so log file rollover interval would be 5 secs for 10 minutes, if log interval is more then 5 secs.");
								}
								isCriticalTime = 1;
								// Restarting count at 1 aligns the shortened check period with the
								// day change.
								count = 1;

								if(debugLevel > 1) 
									cmonLog.debugLogAlways(className, "runOnce", "", "", "isCriticalTime = " + isCriticalTime + ", loopCount = " + count +  ", maxCriticalCount = " + MaxTimeForPairentHangingCounter);
							}
							//For 10 minutes after a day change, check the file rollover more often
							if(isCriticalTime > 0)
							{
								isCriticalTime++;
								if(debugLevel > 1) 
									cmonLog.debugLogAlways(className, "runOnce", "", "", "After day(" + preDate.toString() + ") change, isCriticalTime = " + isCriticalTime + ", loopCount = " + count +  ", maxCriticalCount = " + MaxTimeForPairentHangingCounter);

								// With an interval of 1000, normal checks resume after about 600
								// iterations.
								if(MaxTimeForPairentHangingCounter == isCriticalTime)
								{
									//Exit condition: 10 minutes are over, so go back to the normal rollover interval
									isCriticalTime = 0;
									checkCount = checkForFileRolloverInterval / interval;
									if(checkCount == 0)
										checkCount = 1;
									cmonLog.debugLogAlways(className, "runOnce", "", "", "After day(" + preDate.toString() +"), 10 minutes in compeled, so check file rollover interval will as previous = " + checkForFileRolloverInterval + " ms.");
								}
							}

							if(count % checkCount == 0)
							{
								if(isCheckTR == true)
								{
									int testStatus = cmonUtils.isTestOver(strTestRun, partitionID);
									if(testStatus == 1)
									{
										if(debugLevel > 0)
											cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
										closeSession();
										return;
									}
									if( monitorExecutor != null && monitorExecutor.isMonitorOver())
									{
										cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun + " by executor");
										closeSession();
										return;
									}
								}
								// The rollover check runs only when no data arrived during the
								// last period; otherwise the flag is just cleared for the next
								// period.
								if(isFileUpdate == false)
								{
									int checkLatestFile = checkFileRollover(path);
									if(checkLatestFile == TRUE)	//file has to be looked up again
									{
										// Restarts the lookup in firstTimeToReadFile, which finds
										// the recreated or newest file.
										continue outer;
									}
									else if(checkLatestFile == EXIT)
									{
										return;
									}
								}
								else
								{
									isFileUpdate = false;
								}
							}

							status = getAndSetDataFromFile(cmonUtils, cmonLog);
							if(status == EXIT)
								return;

							// Each iteration waits for one heart beat line or a timeout and then
							// sleeps for interval, so an iteration lasts at least one interval.
							status = readHearBeatMessageFromLPS();
							if(status == EXIT)
								return;
							Thread.sleep(interval);
						}
					}
					else
					{
						isFirstTime++;
					}
				} while (readHearBeatMessageFromLPS() != EXIT);
				return;
			}
		} 
		catch (Exception e) 
		{
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Error in runOnce", e);
			closeSession();
		}
	}

	/**
	 * Checks that filePath is an existing directory, selects the newest matching file, sends the
	 * file name once, and chooses the start offset. Returns TRUE when reading can begin, FALSE
	 * when no new file was selected, and EXIT after the session has been closed.
	 */
	public int firstTimeToReadFile(File path)
	{
		if(debugLevel > 0) 
			cmonLog.debugLogAlways(className, "firstTimeToReadFile", "", "", "method called");
		if((path.exists() == false))
		{
			cmonLog.errorLog(className, "Path not found - '" + filePath + "'", "", "", "Given Path for file does not exist. Path - " + filePath);
			closeSession();
			return EXIT;
		}
		else if(!path.isDirectory())
		{
			cmonLog.errorLog(className, "firstTimeToReadFile", "", "", "Given path is not a directory. Path - " + filePath);
			closeSession();
			return EXIT;
		}
		if(debugLevel > 0)
			cmonLog.debugLogAlways(className, "firstTimeToReadFile", "", "", "fetch the file name " + fileName + " in retry count = " + isFirstTime);
		
		// check for latest file in the path
		int checkLatestFile = setLatestFile(path);
		if(checkLatestFile == EXIT)
		{
			return EXIT;
		}
		else if(checkLatestFile == FALSE)
		{
			return FALSE;
		}
		//Send the file name to LPS once
		try
		{
			if(isFileNameSendToLPS == false)
			{
				// The reply is "cm_get_file_rep:" followed by the file name with spaces replaced
				// by underscores, ending with a newline.
				outTOClient.writeBytes("cm_get_file_rep:" + lastFile.getName().replace(" ", "_") +"\n");
				cmonLog.debugLogAlways(className, "firstTimeToReadFile", "", "", "response send  :cm_get_file_rep:" + lastFile.getName().replace(" ", "_")+"\n");
				outTOClient.flush();
				isFileNameSendToLPS = true;
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "firstTimeToReadFile", "", "", strClientSocket + "Exception - ", e);
			closeSession();
			return EXIT;
		}

		// On the very first lookup the existing content is skipped. The offset becomes the current
		// length, or givenOffSet with -i, so only data written afterwards is sent; later lookups
		// send the new file from its start.
		if(isFirstTime == 1)
		{
			//reset the offset value here for first time
			if(headerNum != 0)
			{
				// Lowers linesToBeSkipped by the header lines already present, since those are
				// skipped along with the existing content.
				linesToBeSkipped = checkAndSkipHeaderLine(); 
				if(debugLevel > 1) 
					cmonLog.debugLogAlways(className, "firstTimeToReadFile", "", "", "no of lines to be skipped:" + linesToBeSkipped);
			}
			if(isCheckTR == true)
				offSet = lastFile.length();
			else
				offSet = givenOffSet;
		}
		else
			offSet = 0;

		cmonLog.debugLogAlways(className, "firstTimeToReadFile", "", "", "File name is " + lastFile.getName() + " with initial size of " + offSet);

		return TRUE;
	}

	//This function will check header is there or not. If yes then skip header lines
	private int checkAndSkipHeaderLine() {
		// Counts up to headerNum lines already in lastFile and returns how many header lines are
		// still to come. For example, headerNum 3 with a one-line file returns 2, while a file of
		// 3 or more lines returns 0; errors also return 0.
		try {
			if (debugLevel > 1)
				cmonLog.debugLogAlways(className, "checkAndSkipHeaderLine", "", "", "Method called");
			FileInputStream fis = new FileInputStream(lastFile);
			BufferedReader fbr = new BufferedReader(new InputStreamReader(fis));

			int i = 0;
			while ((i != headerNum) && (fbr.readLine() != null)) {
				i++;
			}
			fbr.close();
			fis.close();
			if (debugLevel > 1)
				cmonLog.debugLogAlways(className, "checkAndSkipHeaderLine", "", "", "no of lines read:" + i);
			if (i == headerNum)
				return 0;
			else
				return (headerNum - i);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "checkAndSkipHeaderLine", "", "", "Caught exception in Skipping Header Line from file - " + lastFile.getAbsolutePath(), e);
			return 0;
		}
	}

	/**
	 * Sends the bytes added since offSet: it skips pending header lines, then reads up to
	 * noOfCountTOLoop chunks of noOfBytesToRead bytes, writing and flushing each one. Returns EXIT
	 * only when writing to the client fails; read errors are logged and return TRUE.
	 */
	public int getAndSetDataFromFile(CmonUtils cmonUtils, CmonLog cmonLog) {
		if(debugLevel > 1) 
			cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Method started");
		try {
			try {
				// An empty file has nothing to send. An error while getting the length is logged,
				// and reading still goes ahead.
				if (rafLogFile.length() == 0) {
					return TRUE;
				}
			} catch (IOException e) {
				cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception caught in retriving length of log file = " + lastFile.getAbsolutePath(), e);
			}

			if(debugLevel > 1) 
				cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Going to read from file - " + lastFile.getName());

			rafLogFile.seek(offSet);
			if(debugLevel > 1) 
				cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);
			// Header lines are read with readLine, which moves the file pointer past them, so the
			// data read below starts after the last header line. Skipping continues across calls
			// until headerCounter reaches linesToBeSkipped.
			if((headerCounter != linesToBeSkipped) && (linesToBeSkipped != 0))
			{
				//if headers are to be skipped and have to still be skipped then get skip headers	
				String line = "";
				while((headerCounter != linesToBeSkipped) && ((line = rafLogFile.readLine()) != null))
				{
					isFileUpdate = true;
					headerCounter++;
					if(debugLevel > 1) 
						cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Skipping header line " + headerCounter);
				}
				
				if((line == null) && (debugLevel > 1) )
				{
					cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "The given number of header is more than the total file content");
				}
				
				if(debugLevel > 1) 
					cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", headerNum + " lines ignored as header line");	
			}
			
			if(debugLevel > 1) 
			cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Starting reading of file ...");

			try 
			{
				int count = 0;
				int readBytes = 0;

				//Read at most noOfCountTOLoop buffers per call
				while ((count != noOfCountTOLoop) && ((readBytes = rafLogFile.read(byteBuff)) != -1))
				{
					isFileUpdate = true;
					lastModificationDate = lastFile.lastModified();
					count++;

					if(debugLevel > 1) 
						cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Total bytes read is " + readBytes + " (Max bytes to read is " + noOfBytesToRead + "). Iteration count is " + count);
					if(debugLevel > 0)
						sentBytesToLPS = sentBytesToLPS + readBytes;
					if(debugLevel > 2) 
						cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "LogData = " + (new String(byteBuff, 0, readBytes)));
					try
					{
						outTOClient.write(byteBuff, 0, readBytes);
						outTOClient.flush();
					} 
					catch(Exception e) 
					{
						cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Error in sending file - (" + lastFile.getAbsolutePath() + ") , contents to LPS. Socket =  " + strClientSocket + ". Test run may be over", e);
						closeSession();
						return EXIT;
					}
				}

				// Saving the file pointer lets the next call resume exactly where this one
				// stopped, including when the chunk limit left data unread.
				offSet = rafLogFile.getFilePointer();
				if(debugLevel > 0) 
				{
					// logIntervalCount starts at 0, so the first call logs; after that, one line
					// is logged every checkLogIntervalCount calls.
					if(logIntervalCount % checkLogIntervalCount == 0) //Log once per rollover check interval
					{
						String clientInfo = "";
						if(server != null)
							clientInfo =  server.clientSocket.toString();
						else
							clientInfo = tcpConnector.getSocket().toString();
						
						cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Total bytes (" + sentBytesToLPS + ") sent to LPS in interval " + checkForFileRolloverInterval + " ms. File = " + lastFile.getAbsolutePath() +", File Pointer = " + rafLogFile.getFilePointer() + ", " + clientInfo);
						sentBytesToLPS = 0;
						logIntervalCount =0;
					}
					logIntervalCount++;
					
					if(debugLevel > 1) 
						cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "", "Reading of file - (" + lastFile.getAbsolutePath() + ") is over and send data on socket - " + strClientSocket +" .Saving offset with Offset = " + offSet);
				}
			} 
			catch (Exception e) 
			{
				cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In reading the file - (" + lastFile.getAbsolutePath() + ").Socket - " + strClientSocket, e);
			}
			return TRUE;
		} 
		catch (Exception e) 
		{
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", e);
			return TRUE;
		}
	}

	/**
	 * Lists the matching files in checkFilePath and switches to the newest one when none is open
	 * or a newer one exists, resetting the offset and opening a new reader. Returns TRUE on a
	 * switch, FALSE when the newest file is already open or nothing matches, and EXIT after
	 * closing the session on any exception.
	 */
	public int setLatestFile(File checkFilePath)
	{
		try
		{	
			if(debugLevel > 1)
				cmonLog.debugLogAlways(className, "setLatestFile", "", "", "Method called. checkFilePath = " + checkFilePath.getAbsolutePath() + " and file name = " + fileName);

			 sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(new CustomFileFilter(fileName))));
			if(debugLevel > 1) 
				cmonLog.debugLogAlways(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);

			if(sortedSetOfFiles.size() > 0)
			{
				if(lastFile == null)
				{
					if(debugLevel > 1) 
						cmonLog.debugLogAlways(className, "setLatestFile", "", "", "lastFile = " + lastFile + " so going to update lastFile");

					lastFile = (File)sortedSetOfFiles.last();	//consider last index as latest file
					lastModificationDate = lastFile.lastModified();
					if(debugLevel > 0) 
						cmonLog.debugLogAlways(className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode");

					//If lastFile is changed, then we have to reset the offset and headerCounter for future use
					resetForNewFile();
					rafLogFile = new RandomAccessFile(lastFile, "r");
					return TRUE;
				}
				else if(sortedSetOfFiles.last().equals(lastFile) == false)
				{
					lastFile = (File)sortedSetOfFiles.last();	//consider last index as latest file
					lastModificationDate = lastFile.lastModified();
					if(debugLevel > 0) 
						cmonLog.debugLogAlways(className, "setLatestFile", "", "", "lastFile = " + lastFile + " open for read mode");

					//If lastFile is changed, then we have to reset the offset and headerCounter for future use
					resetForNewFile();
					rafLogFile = new RandomAccessFile(lastFile, "r");
					return TRUE;
				}
				return FALSE;
			}
			else
			{
				cmonLog.debugLogAlways(className, "setLatestFile", "", "", "No file with specified expression found in the path - "+ filePath);
				cmonLog.errorLog(className, "setLatestFile", "", "", "No file found with given specific expression(" + fileName + ") in the path - " + filePath);
				// Clearing lastFile makes the next successful lookup treat any match as a new
				// file.
				lastFile = null;
				return FALSE;
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", e);
			closeSession();
			return EXIT;
		}
	}

	/**
	 * Orders files by modification time, oldest first. Files with equal times but different names
	 * are never reported as equal, so the TreeSet keeps each of them.
	 */
	class CustomComparator implements Comparator<File> 
	{
		@Override
		public int compare(File file1, File file2) 
		{
			long file1LastModified = file1.lastModified();
			long file2LastModified = file2.lastModified();
			// ascending order
			if (file1LastModified < file2LastModified) {
				return -1;
			} else if (file1LastModified > file2LastModified) {
				return 1;
			}

			if (!file1.getName().equals(file2.getName())) {
				return -1;
			}
			return 0;
		}
	}

	/**
	 * Turns fileName into a regular expression by replacing each '*' with a repeated character
	 * class. Other characters keep their regular expression meaning, and matching is
	 * case-insensitive over the whole name; for example, "app*.log" accepts "App1.log".
	 */
	class CustomFileFilter implements FilenameFilter 
	{
		String fileNamePattern = "";
		public CustomFileFilter(String fileName)
		{
			fileNamePattern = fileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}

		public boolean accept(File directory, String fileName) 
		{
			// The pattern is compiled again on every call.
			return Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE).matcher(fileName).matches();
		}
	}

	/**
	 * Converts each element with String.valueOf, so a null element becomes the text "null".
	 */
	public String[] copyObjArrayToStringArray(Object[] inputObj)
	{
		cmonLog.debugLogAlways(className, "copyObjArrayToStringArray", "", "", "Method Called");
		String[] arrString = new String[inputObj.length];
		for(int cnt = 0; cnt < inputObj.length; cnt++ )
		{
			arrString[cnt] = String.valueOf(inputObj[cnt]);
		}
		return arrString;
	}
 
	/**
	 * Standalone run: parses the command line and tails the file to standard output. Failed option
	 * parsing closes the session, which exits the process here, so runOnce is only reached after
	 * successful parsing.
	 */
	public static void main(String args[]) 
	{
		ServerSendFile ssf = new ServerSendFile();
		ssf.isfromMain = true;
		ssf.parseOption(args);
		ssf.runOnce();
	}
}
