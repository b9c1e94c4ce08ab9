/*
 * Polls the generators of a NetCloud test run for their status. getUpdatedRunningGenInfo reads the
 * generator list from the run's NetCloud.data file, then executeGenThreadPool runs one
 * NetCloudUtils task per generator on a fixed thread pool. Each task sends nsu_show_netstorm
 * through an AdminServer client on port 7891 and returns "name@@output". getConvertedMap turns
 * those results into a name-to-output map, which is merged into a freshly read generator list and
 * cached per test run in getLocalDataMap. executeGenThreadPool takes
 * ProductServiceThread.netcloudUtilLock before the pool runs and unlocks it when done.
 */
package com.dorrerio.generator.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.generator.dto.GeneratorInfo;
import com.dorrerio.productui.summary.main.ProductServiceThread;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;

import pac1.Bean.CavLogger;
import pac1.Bean.Config;

/**
 * Each instance is a task for one generator, built by the four-argument constructor; the static
 * methods create and drive these tasks.
 */
public class NetCloudUtils implements Callable<String> {

  public static void main(String[] args) {


  }
  /**
   * Set only by the four-argument constructor and read by call() to build and address the remote
   * command.
   */
  private String genIP;
  private String genWorkPath;
  private String genTestRun;
  private String genName;

  /**
   * Static and shared by all callers, keyed by test run number; getUpdatedRunningGenInfo writes to
   * it only when it managed to read a generator list.
   */
  public static ConcurrentHashMap<String, ArrayList<GeneratorInfo>> getLocalDataMap = new ConcurrentHashMap<String, ArrayList<GeneratorInfo>>();
  public static String className = "NetCloudUtils";

  // Returns "<generator name>@@<status output>" for this generator.
  @Override
  public String call() throws Exception {

    StringBuilder cmdBuilder = new StringBuilder();
    String command = "";
    String cmdOutput = "";

    // For work path /home/gen and test run 1234 this builds "export NS_WDIR=/home/gen;export
    // LD_LIBRARY_PATH=/home/gen/thirdparty/lib;/home/gen/bin/nsu_show_netstorm -n 1234".
    cmdBuilder.append("export NS_WDIR=");
    cmdBuilder.append(genWorkPath);
    cmdBuilder.append(";export LD_LIBRARY_PATH=");
    cmdBuilder.append(genWorkPath);
    cmdBuilder.append("/thirdparty/lib;");
    cmdBuilder.append(genWorkPath);
    cmdBuilder.append("/bin/nsu_show_netstorm -n ");
    cmdBuilder.append(genTestRun);

    command = cmdBuilder.toString();

    // genTestRun must parse as an int, because getCMDOutputFromAdminServer parses it; otherwise
    // the output is null and the result is just "name@@".
    Vector cmdOutputFromAdminServer = getCMDOutputFromAdminServer(genIP, 7891, command, genTestRun);

    // When the first line starts with "Error", every line is joined with a leading newline so the
    // whole error text is kept; otherwise only the first line is taken as the status.
    if (cmdOutputFromAdminServer != null && cmdOutputFromAdminServer.size() > 0) {
      if (((String) cmdOutputFromAdminServer.get(0)).startsWith("Error")) {
        for (int i = 0; i < cmdOutputFromAdminServer.size(); i++) {
          cmdOutput = cmdOutput + "\n" + (String) cmdOutputFromAdminServer.get(i);
        }
      } else {
        cmdOutput = (String) cmdOutputFromAdminServer.get(0);

      }
    }
    CavLogger.log(20000, className, "getGeneratorDetails", "cmdOutput = " + cmdOutput);
    // trim drops the leading newline added by the error join; the "@@" separator is what
    // getConvertedMap splits on.
    return genName + "@@" + cmdOutput.trim();
  }

  /**
   * Returns null when the data file does not exist; if reading fails partway, the exception is
   * printed and the generators parsed so far are returned.
   */
  public static ArrayList<GeneratorInfo> getGeneratorDetails(String testRun) {
    File ctlFile = null;
    String netCloudStatusDotData = "";
    BufferedReader reader = null;
    ArrayList<GeneratorInfo> genList = new ArrayList<GeneratorInfo>();
    try {
      CavLogger.log(20000, className, "getGeneratorDetails", "Inside getGeneratorDetails Method.");
      // Path is <work path>/logs/TR<testRun>/NetCloud/NetCloud.data, relative to this controller's
      // work path.
      netCloudStatusDotData = Config.getWorkPath() + "/logs/TR" + testRun + "/" + "NetCloud" + "/" + "NetCloud.data";

      CavLogger.log(20000, className, "getGeneratorDetails", "File Path = " + netCloudStatusDotData);

      ctlFile = new File(netCloudStatusDotData);
      if (!ctlFile.exists()) {
        CavLogger.log(20000, className, "getGeneratorDetails", "File Path not exists = " + netCloudStatusDotData);
        return null;
      }

      reader = new BufferedReader(new FileReader(ctlFile));

      String line = null;
      while ((line = reader.readLine()) != null) {

        // Blank lines are skipped; each other line is a pipe-separated record.
        if (line != null && !line.equals("")) {

          String strArr[] = line.split("\\|");
          new JSONObject();
          if (strArr.length > 6) {
            GeneratorInfo generatorInfo = new GeneratorInfo();
            // Field 0 is split on a space and its second token becomes the test run number, so a
            // field such as "TR 1234" yields "1234".
            generatorInfo.setTestRunNum(strArr[0].split(" ")[1]);
            // Field 1 is the name, 2 the IP, 3 the cmon port, 4 the generator path and 7 the
            // location; fields 5 and 6 are not read.
            generatorInfo.setGenName(strArr[1]);
            generatorInfo.setCmonPort(strArr[3]);
            generatorInfo.setLocation(strArr[7]);
            generatorInfo.setGenIp(strArr[2]);
            // Every generator starts as "Not Running"; getUpdatedRunningGenInfo overwrites this
            // only for generators that answered.
            generatorInfo.setStatus("Not Running");
            generatorInfo.setGeneratorPath(strArr[4]);
            genList.add(generatorInfo);
          }

        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return genList;
  }

  /**
   * Returns null when runCommand reports failure, when the output is blank, or when any exception
   * occurs; otherwise it returns the output as trimmed lines.
   */
  public static Vector<String> getCMDOutputFromAdminServer(String serverIP, int port, String command, String testRun) {
    AdminServer client = null;
    boolean status = true;
    Vector cmdOutputFromAdminServer = null;
    long startTime = System.currentTimeMillis();

    try {
      CavLogger.log(20000, className, "getCMDOutputFromAdminServer", "Server Address = " + serverIP + ", Port = " + port + ", testRun = " + testRun + ", Command Execute = " + command);
      StringBuffer showNetStormBuff = new StringBuffer();
      // A non-numeric testRun throws NumberFormatException here, which the catch below turns into
      // a null result.
      int lockForDiskThrottle = Integer.parseInt(testRun);
      String ip = serverIP;
      client = new AdminServer(lockForDiskThrottle, null, null, ip, null, AdminServer.IN_BOUND_MODE, null, -1, showNetStormBuff, true);
      client.setTimeout(3000);
      client.setLoggingEnable(true);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // Command output is captured in memory rather than written to a console, then decoded below.
      PrintStream output2 = new PrintStream(output, true, StandardCharsets.UTF_8.name());
      long currentTime = System.currentTimeMillis();
      status = client.runCommand(command, output2);
      long currentTimeMills = System.currentTimeMillis();
      CavLogger.log(20000, className, "getCMDOutputFromAdminServer", "Server = " + ip + ", Status = " + status + ", Time Taken = " + (currentTimeMills - currentTime) + "ms");

      if (!status) {
        return null;
      }
      String szCmdout = new String(output.toByteArray());
      if (szCmdout.trim().equals("")) {
        return null;

      }
      // Splits on LF or CRLF, so "Active\r\nDone\n" gives ["Active", "Done"]; String.split drops
      // trailing empty strings.
      String[] sPrintArr = szCmdout.split("\\r?\\n");

      ArrayList<String> tempCmdOutput = new ArrayList<String>();
      cmdOutputFromAdminServer = new Vector<>();
      for (String str : sPrintArr) {
        tempCmdOutput.add(str.toString().trim());
      }
      cmdOutputFromAdminServer = new Vector<>(tempCmdOutput);
      if (cmdOutputFromAdminServer.size() < 1) {
        cmdOutputFromAdminServer = null;

      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    long endTime = System.currentTimeMillis();
    CavLogger.log(20000, className, "getCMDOutputFromAdminServer", "Total Time taken by thread = " + (endTime - startTime) + " ms, Output = " + cmdOutputFromAdminServer);
    return cmdOutputFromAdminServer;
  }

  /**
   * Blocks until every generator task has finished, because invokeAll waits for all of them; the
   * futures come back in task order. Returns null if invokeAll throws.
   */
  public static List<Future<String>> executeGenThreadPool(String testRun) throws InterruptedException, ExecutionException {
    CavLogger.log(20000, className, "executeGenThreadPool", "Inside executeGenThreadPool Method");
    // Taken before any work, so concurrent polls wait here; each exit from the outer try below
    // unlocks it.
    ProductServiceThread.netcloudUtilLock.lock();
    List<Future<String>> future = null;
    // Pool size comes from netcloud.util.threadpoolsize, defaulting to 68 threads.
    int noOfThreadPool = Integer.parseInt(Config.getIntValue("netcloud.util.threadpoolsize", "68"));
    CavLogger.log(20000, className, "executeGenThreadPool", "No Of thread pool Size = " + noOfThreadPool);
    ExecutorService executor = Executors.newFixedThreadPool(noOfThreadPool);
    try {

      ArrayList<GeneratorInfo> generatorInfo = null;
      try {
        generatorInfo = getGeneratorDetails(testRun);
      } catch (Exception ex) {
        CavLogger.log(40000, className, "executeGenThreadPool", "Error in processing, so releasing the lock.." + ex.getMessage(), ex);
        ProductServiceThread.netcloudUtilLock.unlock();
      }
      // When getGeneratorDetails returned null (missing file), size() throws a
      // NullPointerException, which the outer catch handles by shutting down the pool and
      // unlocking.
      CavLogger.log(20000, className, "executeGenThreadPool", "Gen List Size = " + generatorInfo.size());

      List<NetCloudUtils> tasks = new ArrayList<>();
      for (int i = 0; i < generatorInfo.size(); i++) {
        GeneratorInfo genInfo = generatorInfo.get(i);
        tasks.add(new NetCloudUtils(genInfo.getGenIp(), genInfo.getGeneratorPath(), genInfo.getTestRunNum(), genInfo.getGenName()));
      }
      try {
        future = executor.invokeAll(tasks);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      CavLogger.log(20000, className, "executeGenThreadPool", "All Thread Executions Completed ... So releasing the call...");
      // All tasks are already complete at this point, so shutdown only releases the pool threads.
      executor.shutdown();
      ProductServiceThread.netcloudUtilLock.unlock();
    } catch (Exception ex) {
      CavLogger.log(40000, className, "executeGenThreadPool", "Error in processing, so releasing the lock.." + ex.getMessage(), ex);
      executor.shutdown();    //need to shutdown the thread_pool_executor 
      ProductServiceThread.netcloudUtilLock.unlock();
      CavLogger.log(20000, className, "executeGenThreadPool", "Lock is released .... due to error ...");
    }
    return future;
  }

  /**
   * Always returns the loopback address.
   */
  public static String getlocalIp() {

    return "127.0.0.1";
  }

  /**
   * Polls all generators, then rereads the data file so every generator starts as "Not Running",
   * and overlays the polled statuses by generator name. Generators missing from the poll keep "Not
   * Running".
   */
  public static ArrayList<GeneratorInfo> getUpdatedRunningGenInfo(String testRun) {
    String status = "";
    ArrayList<GeneratorInfo> genRunningInfoList = null;
    try {
      CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Inside Method getUpdatedRunningGenInfo, Request coming for test run = " + testRun);
      CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "executeGenThreadPool method called ... ");
      List<Future<String>> executeGenThreadPool = executeGenThreadPool(testRun);
      HashMap<String, String> convertedMap = getConvertedMap(executeGenThreadPool);
      CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "after executeGenThreadPool method called ... ");
      genRunningInfoList = getGeneratorDetails(testRun);
      CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Size of the Gen List in local for TR -- " + testRun + ", Size = " + genRunningInfoList.size());
      for (int i = 0; i < genRunningInfoList.size(); i++) {
        GeneratorInfo genInfo = genRunningInfoList.get(i);
        if (convertedMap.containsKey(genInfo.getGenName())) {
          status = convertedMap.get(genInfo.getGenName());
          CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Generator = " + genInfo.getGenName() + ", Status = " + status);
          // "gen1@@Active" sets gen1 to "Running", "Inactive" sets "Not Running", and any other
          // text, such as a joined error message, is stored as the status unchanged.
          if (status != null && !status.equals("") && status.equals("Active")) {
            genInfo.setStatus("Running");
          } else if (status != null && !status.equals("") && status.equals("Inactive")) {
            genInfo.setStatus("Not Running");
          } else {
            genInfo.setStatus(status);
          }
          genRunningInfoList.set(i, genInfo);
        }
      }
    } catch (Exception ex) {
      CavLogger.log(40000, className, "getUpdatedRunningGenInfo", "Error in getting updated generator info = " + ex.getMessage(), ex);
    }
    // If an exception happened before the list was read, the cache keeps its previous entry for
    // this run and null is returned.
    if (genRunningInfoList != null) {
      getLocalDataMap.put(testRun, genRunningInfoList);
    }
    CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Local Map Data = " + getLocalDataMap);
    return genRunningInfoList;
  }

  /**
   * Asks a configured server (netcloud.testStatus.server) for the run's status, using this
   * controller's work path and an nsu_show_netstorm found on the PATH. Returns the first output
   * line, or "-" on no output or error.
   */
  public String getTestStatusOnServer(String testRun) {

    StringBuilder cmdBuilder = new StringBuilder();
    String command = "";

    try {
      cmdBuilder.append("export NS_WDIR=");
      cmdBuilder.append(Config.getWorkPath());
      cmdBuilder.append(";nsu_show_netstorm -n ");
      cmdBuilder.append(testRun);

      command = cmdBuilder.toString();

      Vector cmdOutputFromAdminServer = getCMDOutputFromAdminServer(Config.getIntValue("netcloud.testStatus.server", "203.0.113.25"), 7891, command, testRun);

      if (cmdOutputFromAdminServer != null && cmdOutputFromAdminServer.size() > 0) {
        System.out.println("Get Details = " + cmdOutputFromAdminServer.toString());
        return (String) cmdOutputFromAdminServer.get(0);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return "-";
  }

  public NetCloudUtils() {

  }

  /**
   * Used by executeGenThreadPool; genPath is the generator's work path and becomes the root for
   * the command in call().
   */
  NetCloudUtils(String genIP, String genPath, String testRun, String genName) {
    this.genIP = genIP;
    this.genTestRun = testRun;
    this.genWorkPath = genPath;
    this.genName = genName;
  }

  /**
   * Schedules a one-time timer task; if the pool is not already shut down when it fires, the task
   * shuts the pool down and unlocks netcloudUtilLock.
   */
  public static void callShutDownProcess(ExecutorService executor) {
    try {
      TimerTask task = new TimerTask() {
        @Override
        public void run() {
          try {
            System.out.println("inside the processing Data Services ... ");
            if (!executor.isShutdown()) {
              System.out.println("Shutdown the processes which are running ... ");
              // Queued and running tasks still finish after shutdown; only new submissions are
              // refused.
              executor.shutdown();   // it will stop accept more task but other completed in queue will execute
              ProductServiceThread.netcloudUtilLock.unlock();

            }

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };
      // The config value is in seconds, so the default of 300 becomes 300000 ms, giving a firing
      // time five minutes from now.
      long processRunningSec = 1000L * Long.parseLong(Config.getIntValue("netcloud.destroyThreadProcess.sec", "300")); //add 5 min
      Timestamp ts = new Timestamp(System.currentTimeMillis() + processRunningSec);
      Date scheduledTime = new Date(ts.getTime());
      Timer timer = new Timer();
      System.out.println("Stopping Process will be call at time - " + scheduledTime);
      timer.schedule(task, scheduledTime); // schedule the task at specified date and time  
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Error in calling shutdown processes .. " + e.getMessage());
    }

  }

  /**
   * Shuts down the pool and waits up to 200 seconds. On timeout, shutdownNow interrupts the
   * running tasks and the lock is released. On interruption, the interrupt flag is restored but
   * the lock is not released.
   */
  public static void awaitTerminationAfterShutdown(ExecutorService threadPool) {
    threadPool.shutdown();
    try {
      CavLogger.log(20000, className, "awaitTerminationAfterShutdown", "Call awaitTerminationAfterShutdown Method.");
      if (!threadPool.awaitTermination(200, TimeUnit.SECONDS)) {
        threadPool.shutdownNow();
        ProductServiceThread.netcloudUtilLock.unlock();
        CavLogger.log(20000, className, "awaitTerminationAfterShutdown", "Time has been reached so unlocking the system.");
      }
    } catch (InterruptedException ex) {
      threadPool.shutdownNow();
      Thread.currentThread().interrupt();
    }
  }

  public static HashMap<String, String> getConvertedMap(List<Future<String>> list) {
    HashMap<String, String> map = new HashMap<>();
    try {
      CavLogger.log(20000, className, "getConvertedMap", "List Size === " + list.size());
      for (int i = 0; i < list.size(); i++) {
        String toGetValue = list.get(i).get();
        CavLogger.log(20000, className, "getConvertedMap", "output at each lenght = " + toGetValue);
        if (toGetValue.contains("@@")) {
          map.put(toGetValue.substring(0, toGetValue.indexOf("@@")), toGetValue.substring(toGetValue.indexOf("@@") + 2, toGetValue.length()));
        }
      }
      CavLogger.log(20000, className, "getConvertedMap", "Final Map = " + map);
    } catch (Exception ex) {
      ex.printStackTrace();
      CavLogger.log(40000, className, "getConvertedMap", "Error in convert to the map = " + ex);
    }
    return map;
  }

}
