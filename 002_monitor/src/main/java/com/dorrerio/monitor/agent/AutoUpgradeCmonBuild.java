/*
 * Runs as a background thread that downloads a new monitor build and its upgrade shell script from
 * an NDC endpoint over TCP, then runs that shell to install the build. run() first checks the
 * upgrade history file through isDownLoadAbleBuild, then loops: it reconnects with makeConnection,
 * sends a request with sendOutput and reads a header line plus raw file bytes in downloadFile. Two
 * flags record which file is already on disk, so a retry resumes at the missing one. Each download
 * result and the final outcome are written to the history file by updateBuildUpgradeHistory, and
 * every exit path from run asks the helper to stop the thread.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * This class is used for the upgradation of cmon build.
 */
public class AutoUpgradeCmonBuild extends Thread {

  /**
   * Passed as the class tag to every log call.
   */
  private String className = "AutoUpgradeCmonBuild";

  private CmonLog cmonLog;
  private CmonConfig cmonConfig;
  private CmonUtils cmonUtils = null;
  NDCCmonVersionMessage versionMessage;
  /**
   * Created in run() before anything else uses it; makeConnection, sendOutput and downloadFile all
   * dereference it, so they are only valid once run() has built it.
   */
  private TCPConnector connector = null;
  /**
   * Starts at -1 so the first increment at the top of run's loop makes the first attempt 0. The
   * same value is written as the Retry column of every history row recorded during the run.
   */
  private int currDownloadRetry = -1;
  /**
   * Milliseconds to wait between connection attempts in makeConnection and after a failed download
   * in run; 5000 means five seconds.
   */
  private long retryInterval = 5000;
  /**
   * Holds the connected socket's text form once makeConnection succeeds, and stays "NA" before
   * that; it only feeds log lines and history descriptions.
   */
  private String socketAdress = "NA";

  private ServerAgentHelper helper = null;

  /**
   * Result codes from downloadFile and validateResponseFromNDC; updateBuildUpgradeHistory also
   * returns TRUE or FALSE. In run, EXIT stops the thread, CONNECTION_CLOSED drops the socket and
   * retries, and FALSE retries after a sleep without closing the socket.
   */
  private static byte EXIT = -1;
  private static byte TRUE = 1;
  private static byte FALSE = 0;
  private static byte CONNECTION_CLOSED = 2;

  // Used to know that build file is loaded successfully or not.
  private boolean isBuildownLoaded = false;

  // Used to know that shell script for the build upgradation is loaded.
  private boolean isBuildUpgradeShellDownloaded = false;

  // cmon build file name
  private String cmonBuildFileName;

  // shell script for the upgradtion of build.
  private String cmonUpgradeShellName;

  /** Constant */
  private static int SUCCESS = 1;
  /**
   * Return codes of checkIfCmdSucess, where SUCCESS (1) means the child process exited with status
   * 0.
   */
  private static int FAILED = -1;

  /**
   * Set to "success" or "failed" by upgradeBuild according to the upgrade shell's exit status.
   */
  private String UPGRADESTATUS = "failed";

  /**
   * Set only when updateBuildUpgradeHistory has just created the history file, so that the same
   * call writes the header row before the data row; it is cleared right after the header is added.
   */
  boolean isFirstTime = false;

  /**
   * Release string being installed. isDownLoadAbleBuild compares it with history rows after
   * converting both through helper.getCmonVersionAsNumber, while updateBuildUpgradeHistory
   * compares it with the Release column as an exact string.
   */
  private String version = "NA";

  // column name for the auto upgradation build history
  private String upgradeHistoryHeader = "Date/time|File|Release|Retry|Status|Description\n";

  /**
   * Parameterised Constructor.
   * @param versionMessage
   * @param cmonLog
   * @param cmonConfig
   * @param cmonUtils
   * @param helper
   * @param version
   */
  public AutoUpgradeCmonBuild(NDCCmonVersionMessage versionMessage, CmonLog cmonLog, CmonConfig cmonConfig,
      CmonUtils cmonUtils, ServerAgentHelper helper, String version) {

    // Only stores the collaborators; no socket is opened until run() executes on the thread.
    this.cmonUtils = cmonUtils;
    this.versionMessage = versionMessage;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.helper = helper;
    this.version = version;
  }

  /**
   * This method is used to make the connection with NDC ie updated NDC.
   * @return
   */
  private boolean makeConnection() {
    // Any exception other than an interrupted sleep leaves the loop and falls through to return
    // false.
    try {
      int connectionRetryCount = 0;
      // Makes up to max+1 attempts. With a max retry count of 3, failures raise the counter to 1,
      // 2 and 3, which allows further tries; the fourth failure makes it 4, which exceeds 3, and
      // the method gives up. There is a retryInterval wait between attempts.
      while (true) {
        // Make connection with NDC thats is updated.
        if (connector.makeConnection()) {
          cmonLog.debugLog(className, "makeConnection", "", "", "Connection made with NDC =" + versionMessage.getNDCAddress() + "]");
          // Captured here so later log lines and history rows can name the socket.
          socketAdress = connector.getSocket().toString();
          return true;
        }
        connectionRetryCount++;
        // Strictly greater than, so a max of 0 still allows one attempt.
        if (connectionRetryCount > helper.getAutoUpgradeMaxConnRetryCount()) {
          cmonLog.errorLog(className, "makeConnection", "", "", "Max retry count (" + helper.getAutoUpgradeMaxConnRetryCount() + ") is exceed." +
                      " Connection is not made wiht NDC [" +  versionMessage.getNDCAddress()+ "] version = "+ version); 
          return false;
        }
        // An interrupted sleep is only logged, and the loop goes straight on to the next attempt.
        try {
          Thread.sleep(retryInterval);
        } catch (Exception e) {
          cmonLog.errorLog(className, "makeConnection", "", "", "Caught error in waiting thread to make connection with NDC ["
              + versionMessage.getNDCAddress() + "], Version = " + version);
        }
      }
    } catch (Exception e) {
      cmonLog.debugLogStackTrace(className, "makeConnection", "", "", "Exception in making connection = ", e);
    }
    return false;
  }

  /**
   * This method is used to check whether auto upgradable release is to be down loaded or not.
   * The build is not downloaded only if update.history file has a FAILED record for this release
   * whose retry count has reached the max retry limit.
   * @return
   */
  private boolean isDownLoadAbleBuild() {

    // The reader is declared outside the try so the finally block can close it on every path.
    BufferedReader br = null;

    String buildFileName = null;
    boolean isDownLoadable = true;
    cmonLog.debugLog(className, "readUpgradeHistory", "", "", "Method called.");
    try {

      File historyFile = new File(helper.getCmonUpgradeHistoryFilePath());

      // With no history file there is no failed record, so the download is allowed.
      if (!historyFile.exists()) {
        cmonLog.debugLogAlways(className, "isDownLoadAbleBuild", "", "", "Upgrade history file doesn't exist");
        return true;
      }
      
      // A directory at the history path is treated the same as a missing file.
      if(historyFile.isDirectory())
      {
        cmonLog.debugLogAlways(className, "isDownLoadAbleBuild", "", "", "Upgrade history file is a directory.");
        return true;
      }

      br = new BufferedReader(new FileReader(helper.getCmonUpgradeHistoryFilePath()));

      String line = "";

      String status = "";

      String[] fields;

      // Converted once so each history row can be compared numerically with the release being
      // installed.
      long versionInNumber = helper.getCmonVersionAsNumber(this.version);

      while ((line = br.readLine()) != null) {

        // Row layout follows upgradeHistoryHeader: date/time, file, release, retry, status,
        // description. Rows with fewer than five fields cannot carry a status and are skipped.
        fields = cmonUtils.split(line, "|");
        /**
         * check that update.history file has valid number of fileds means all fields should be present in a valid records
         */
        if (fields.length < 5) {
          continue;
        }

        // The status is read before the header check; the header row is skipped just below, so its
        // "Status" text is never acted on.
        status = fields[4];

        // Skips the header row, whose release column holds the literal column name.
        if (fields[2].equalsIgnoreCase("Release")) {
          continue;
        }

        long annotherRelease = helper.getCmonVersionAsNumber(fields[2]);

        // A release the helper cannot convert returns -1; such rows are ignored.
        if (annotherRelease == -1) {
          continue;
        }

        // Only the first FAILED row for this release decides the result, and "Success" rows for
        // the same release are passed over. With a max retry of 3, a FAILED row with retry 3
        // blocks the download and copies 3 into currDownloadRetry, while a row with retry 1 allows
        // it.
        if (annotherRelease == versionInNumber) {
          // check that this release is failed then we will check retry.

          if(status.equalsIgnoreCase("FAILED"))
          {
            // Parse retry counter.
            int retry = 0;
            try {
              // If the retry field is not a number, retry stays 0, so that row allows the download
              // unless the configured max is 0 or less.
              retry = Integer.parseInt(fields[3]);
            } catch (Exception e) {
              cmonLog.debugLogStackTrace(className, "isDownLoadAbleBuild", "", "", "Exception in parsing retry count", e);
            }

            if (retry >= helper.getAutoUpgradeMaxConnRetryCount()) {
              isDownLoadable = false;
              cmonLog.debugLog(className, "isDownLoadAbleBuild", "", "", "Build upgradation retry count " + retry +
                  " is greater then max retry limit " + helper.getAutoUpgradeMaxConnRetryCount() + " for release version " +
                  versionInNumber + ", hence exiting further upgradation for this relase.");
              currDownloadRetry = retry;
              return isDownLoadable;
            } else {
              isDownLoadable = true;
              cmonLog.debugLog(className, "isDownLoadAbleBuild", "", "", "Build upgradation retry count " + retry +
                  " is less then max retry limit " + helper.getAutoUpgradeMaxConnRetryCount() + " for release version " +
                  versionInNumber + ", hence proceeding further to upgradate for this relase.");
              return isDownLoadable;
            }
          }
        }
      }
    } catch (IOException e) {
      // On a read error the default true is returned, so an unreadable history never blocks an
      // upgrade.
      cmonLog.stackTraceLog(className, "readUpgradeHistory", "", "", "Exception in reading data in from update.history file = ", e);
    } finally {
      try {
        if (br != null)
          br.close();
      } catch (IOException e) {
        cmonLog.debugLogStackTrace(className, "readUpgradeHistory", "", "", "Exception in closing update.history file.", e);
      }

    }
    // Reached when no FAILED row matches this release, which means the download is allowed.
    return isDownLoadable;
  }

  /**
   * Overriding run method of thread class
   */
  public void run() {

    // Every return in this method is preceded by helper.stopAutoBuldUpgradeThread(), so the helper
    // always learns that this upgrade attempt is over.
    cmonLog.debugLog(className, "run", "", "", "method called . NDC [" + versionMessage.getNDCAddress() + "] version = " + version);
    try {

      // Builds the connector without connecting it; the loop below connects on demand through
      // makeConnection.
      connector = new ConnectionProvider(cmonLog).getTCPConnection(versionMessage.ndcServerInfo, helper.getAutoUpgradeTimeOut(), className, null);

      // check whether this release is to be download or not.
      if (!isDownLoadAbleBuild()) {

        // Recomputed only for the log text; isDownLoadAbleBuild has already made the decision.
        long versionInNumber = helper.getCmonVersionAsNumber(this.version);
        cmonLog.debugLog(className, "isDownLoadAbleBuild", "", "", "Build upgradation retry count " +
            " is greater then max retry limit " + helper.getAutoUpgradeMaxConnRetryCount() + " for release version " +
            versionInNumber + ", hence exiting further upgradation for this relase.");

        cmonLog.errorLog(className, "isDownLoadAbleBuild", "", "", "Build upgradation retry count " +
            " is greater then max retry limit " + helper.getAutoUpgradeMaxConnRetryCount() + " for release version " +
            versionInNumber + ", hence exiting further upgradation for this relase.");

        //Stop auto build upgrade thread            
        helper.stopAutoBuldUpgradeThread();

        return;
      }

      // Each pass is one attempt. The two downloaded flags make a pass skip any file already
      // fetched, and the loop ends only by return or by the break once the shell script is
      // present.
      while (true) {
        // Each pass, including those that follow a failed send, consumes one retry. With a max of
        // 3, passes 0 through 3 run, and the fifth pass sees 4 and stops.
        currDownloadRetry += 1;

        // check whether max retry limit exceed or not.
        if (currDownloadRetry > helper.getAutoUpgradeMaxConnRetryCount()) {
          // close connection.
          connector.closeConnection();

          // exit from thread as we have crossed max retry limit of connection.
          cmonLog.debugLogAlways(className, "run", "", "", "Maximum download retry limit (" + helper.getAutoUpgradeMaxConnRetryCount() +
              ") is exceeded with current retry(" + currDownloadRetry + "), so upgrade will not be done. " + "Socket = " +
              socketAdress + "NDC[" + versionMessage.getNDCAddress() + "], Version = " + version);

          // clean up the build
          cleanUpBuildFiles();

          //Stop auto build upgrade thread           
          helper.stopAutoBuldUpgradeThread();

          return;
        }

        // check that connection is already open or not.
        if (!connector.isConnected()) {

          // if connection is not made then make the connection with NDC.
          if (!makeConnection()) {

            // makeConnection has already used up its own connection retries, so a failure here
            // ends the thread without cleanup or a history row.
            cmonLog.debugLog(className, "run", "", "", "Error in making connection with  NDC [" + versionMessage.getNDCAddress() + "] " +
                " for version(" + version + "), so closing thread .");

            //Stop auto build upgrade thread           
            helper.stopAutoBuldUpgradeThread();
            return;
          }
        }

        // if build is not been loaded then load the cmon build.
        if (!isBuildownLoaded) {

          // send build upgrade requsest
          if (!sendOutput(NDCMessages.getBuildUpgradeReqMessage(helper.getTierName(), helper.getServerName(), helper.getInstanceName(), helper.getCmonVersion(), helper.getNetForestType()))) {

            // The socket is closed so that the next pass reconnects before sending the build
            // request again.
            cmonLog.errorLog(className, "run", "", "", "Upgrade to due to initial ack message is not sent to  NDC[" +
                versionMessage.getNDCAddress() + "], Version = " + version + ", Socket = " + socketAdress);

            // close connection.
            connector.closeConnection();
            continue;
          }

          // download cmon build.
          byte downloadResult = downloadFile("BUILD");

          // EXIT comes from downloadFile when the target directory is missing or disk space is
          // short, and retrying would not help, so the thread ends.
          if (downloadResult == AutoUpgradeCmonBuild.EXIT) {
            cmonLog.errorLog(className, "run", "", "", "Build Upgrade Error: Issue in downloading cmon Build. NDC[" +
                versionMessage.getNDCAddress() + "], Version = " + version + ", Socket = " + socketAdress);
            cmonLog.debugLogAlways(className, "run", "", "", "Build Upgrade Error: Issue in downloading cmon Build. NDC[" +
                versionMessage.getNDCAddress() + "] , Socket =" + socketAdress);

            // close the connection with NDC.
            connector.closeConnection();

            //Stop auto build upgrade thread           
            helper.stopAutoBuldUpgradeThread();

            return;
          } else if (downloadResult == AutoUpgradeCmonBuild.CONNECTION_CLOSED || downloadResult == AutoUpgradeCmonBuild.FALSE) {

            // Only a closed or timed-out socket is dropped; on FALSE (bad header, size or checksum
            // mismatch) the same socket is reused and the request is resent on the next pass.
            if (downloadResult == AutoUpgradeCmonBuild.CONNECTION_CLOSED)
              connector.closeConnection();

            cmonLog.debugLogAlways(className, "run", "", "", "Thread is sleeping for " + retryInterval + " ms. NDC [" +
                versionMessage.getNDCAddress() + "], Socket = " + socketAdress);

            // let the thread sleep for some time
            Thread.sleep(retryInterval);
            continue;

          } else {
            cmonLog.debugLogAlways(className, "run", "", "", "Build has been download on NDC[" + versionMessage.getNDCAddress() +
                "], CMON Version = " + version + ", Socket = " + socketAdress);

            // Setting this flag keeps later passes from fetching the build again if only the shell
            // download fails.
            isBuildownLoaded = true;
          }
        }

        // check whether build process shell is down loaded or not.
        if (!isBuildUpgradeShellDownloaded) {

          // send build upgrade shell file request
          if (!sendOutput(NDCMessages.getUpgradeToolReqMessage())) {
            // The pass ends here and the next one sends the shell request again, which consumes
            // another retry.
            cmonLog.errorLog(className, "run", "", "", "Upgrade to due to ack message is not sent to NDC[" +
                versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);
            continue;
          }

          // download shell script
          byte downloadResult = downloadFile("UPGRADE_SHELL");

          if (downloadResult == AutoUpgradeCmonBuild.EXIT) {
            cmonLog.errorLog(className, "run", "", "", "Issue in downloading upgrade shell from NDC[" +
                versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);

            cmonLog.debugLog(className, "run", "", "", "Issue in downloading upgrade shell from NDC[" +
                versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);

            // close the connection with NDC.
            connector.closeConnection();

            //Stop auto build upgrade thread           
            helper.stopAutoBuldUpgradeThread();
            return;
          } else if (downloadResult == AutoUpgradeCmonBuild.CONNECTION_CLOSED ||
              downloadResult == AutoUpgradeCmonBuild.FALSE) {

            if (downloadResult == AutoUpgradeCmonBuild.CONNECTION_CLOSED)
              connector.closeConnection();
            cmonLog.debugLogAlways(className, "run", "", "", "Thread is sleeping for " + retryInterval + " ms." + " NDC [" +
                versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);
            // let the thread sleep for some time
            Thread.sleep(retryInterval);
            continue;
          }

          // The shell is the last file needed, so the loop ends and the upgrade runs.
          isBuildUpgradeShellDownloaded = true;
          break;
        } else {
          // Both files are already on disk, so there is nothing left to download.
          break;
        }
      }

      // here we have successfully download the cmon build and shell script so now we will start the 
      // upgradation process.
      if (!upgradeBuild()) {
        // upgradeBuild returns false if the shell cannot be made executable, does not start, or
        // exits with a non-zero status.
        cmonLog.debugLog(className, "run", "", "", "cmon build upgrade has been faild due to some error , in NDC [" +
            versionMessage.getNDCAddress() + "] ," + "Version = " + version + ", Socket =" + socketAdress);
        // The failure row is keyed by the build file name and this release, so it replaces the
        // "Success" download row that downloadFile wrote for that file.
        updateBuildUpgradeHistory(this.cmonBuildFileName, version, currDownloadRetry, "Failed",
            "cmon build upgrade has been faild due to some error.");
        // clean up the build
        cleanUpBuildFiles();

        //Stop auto build upgrade thread           
        helper.stopAutoBuldUpgradeThread();

        return;
      }

      // Reached only after the upgrade shell has exited with status 0.
      cmonLog.debugLog(className, "run", "", "", "cmon build upgrade has been successfully done , in NDC [" +
          versionMessage.getNDCAddress() + "]" + " ," + "Version = " + version + " , Socket =" + socketAdress);

      // close connection.
      connector.closeConnection();

      // update the histroy of the auto upgradation process
      updateBuildUpgradeHistory(this.cmonUpgradeShellName, version, currDownloadRetry, "Success",
          "cmon build upgrade has been successfully done.");

      // clean up the build
      cleanUpBuildFiles();

      //Stop auto build upgrade thread           
      helper.stopAutoBuldUpgradeThread();

      return;
    } catch (Exception e) {
      // Interrupted sleeps inside the loop and any unexpected exception end up here.
      cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in run command. NDC [" +
          versionMessage.getNDCAddress() + "], Request Id" + " = " + version + ", Socket = " +
          socketAdress, e);

      // This only marks the connector as disconnected; the socket itself is not closed here.
      closeConnection();

      //Stop auto build upgrade thread           
      helper.stopAutoBuldUpgradeThread();

      return;
    }
  }

  /**
   * Orders files by last-modified time, oldest first, for cleanUpBuildFiles. When timestamps are
   * equal and names differ, the comparator returns -1, so the TreeSet keeps both files instead of
   * treating them as duplicates.
   */
  class CustomComparator implements Comparator<File> {
    public int compare(File o1, File o2) {
      long m1 = o1.lastModified();
      long m2 = o2.lastModified();
      if (m1 < m2)
        return -1;
      else if (m1 > m2)
        return 1;
      else {// this else will guarantee to avoid lossing files with "==" comparation 
        // Only the same file name compares as 0.
        int result = 0;
        if (!o1.getName().equals(o2.getName()))
          result = -1;
        return result;
      }
    }
  }

  /**
   * This function is used to clean the old build
   */
  public void cleanUpBuildFiles() {
    try {

      // This is the same directory that downloadFile writes the build into.
      String dirPath = helper.getCmonBuildDirectoryPath();

      // if directory not found then log error and do nothing
      if (dirPath == null) {
        cmonLog.errorLog(className, "cleanUpBuildFiles", "", "", "Build directory path not found.");
        return;
      }

      File fileRef = new File(dirPath);

      cmonLog.debugLog(className, "cleanUpBuildFiles", "", "", "Method called. checkFilePath = " + fileRef.getAbsolutePath());

      // files sorted by last modified time, oldest first
      TreeSet<File> fileList = new TreeSet<File>(new CustomComparator());
      // The whole directory is listed, so any file in it, not only builds, is eligible for
      // deletion. Exceptions here are caught and logged below.
      fileList.addAll(Arrays.asList(fileRef.listFiles()));

      cmonLog.debugLogAlways(className, "cleanUpBuildFiles", "", "", "Fetched file list = " + fileList);

      int listSize = fileList.size();
      Iterator<File> itr = fileList.iterator();
      File file;

      // will delete all build except two most recent build.
      if (listSize > 2) {
        // Walks from the oldest file. With 5 files, the three oldest are deleted, and the loop
        // stops when the counter falls from 3 to 2, leaving the two newest.
        while (itr.hasNext()) {
          file = itr.next();

          cmonLog.debugLog(className, "cleanUpBuildFiles", "", "", "Deleteing build file for cleanup = " + file.getAbsolutePath());

          file.delete();

          // Keeps the set in step with the iteration; the break condition relies on listSize, not
          // on the set.
          itr.remove();

          // here decrement size so that when size is becomes two then break out forloop.
          if (--listSize == 2) {
            // Stops as soon as the two newest files are the only ones left.
            break;
          }
        }
      } else {
        cmonLog.debugLog(className, "cleanUpBuildFiles", "", "", "No cleanup build files are required. Current files size = " + fileList.size());
      }
    } catch (Exception e) {
      // Any failure here is only logged, so cleanup never affects the outcome of the upgrade.
      cmonLog.stackTraceLog(className, "cleanUpBuildFiles", "", "", "Exception in removing old build = ", e);
    }
  }

  /**
   * This method is used to update update.history file.
   * @param buildFileName
   * @param version
   * @param retry
   * @param status
   * @param description
   * @return
   */
  private byte updateBuildUpgradeHistory(String buildFileName, String version, int retry, String status, String description) {
    // Rewrites the whole history file. A row whose file name and release both match is replaced by
    // the new row; otherwise the new row is appended. Returns TRUE when the write completes and
    // FALSE on any failure.
    cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Method Called. " + "buildFile = " + buildFileName +
        ", release = " + version + "retry = " + retry + ",status = " + status + " , Description = " + description);
    try {

      File file = new File(helper.getCmonUpgradeHistoryFilePath());
      String line = "";

      // log date and time
      line += new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
      // Builds the row as timestamp|file|release|retry|status|description plus a newline. This is
      // the layout isDownLoadAbleBuild reads back, with retry in field 3 and status in field 4.
      line += "|" + buildFileName + "|" + version + "|" + retry + "|" + status + "|" + description + "\n";

      cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Line to be add in upgrade.history file = " + line);

      // now we will update the history file.
      BufferedWriter bw = null;
      FileWriter fw = null;
      FileReader fr = null;
      BufferedReader br = null;

      try {
        // create history file if it does not exist yet.
        if (!file.exists()) {
          // If the file cannot be created, nothing is written and FALSE is returned.
          if (!file.createNewFile()) {
            cmonLog.errorLog(className, "updateBuildUpgradeHistory", "", "", "upgrade.history file is not created at " +
                "\"" + helper.getCmonUpgradeHistoryFilePath() + "\".");
            return FALSE;
          } else {
            cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "upgrade.history file has been created at " +
                "\"" + helper.getCmonUpgradeHistoryFilePath() + "\".");
            // Tells the code below to add the header, since a file created just now has no rows.
            isFirstTime = true;
          }
        }

        // read history file contents
        fr = new FileReader(file.getAbsolutePath());
        // The whole file is loaded into memory because it is rewritten in full below.
        br = new BufferedReader(fr);

        String str = null;
        Vector<String> content = new Vector<String>();

        try {
          // readLine strips line endings, so each stored line gets its newline back before it is
          // kept.
          while ((str = br.readLine()) != null)
            content.addElement(str + "\n");
        } catch (Exception e) {
          cmonLog.stackTraceLog(className, "updateBuildUpgradeHistory", "", "", "Exception in reading build history file in vector =", e);
        } finally {

          if (fr != null)
            fr.close();

          if (br != null)
            br.close();
        }

        // The header goes into the buffer after any existing content; for a file created just now
        // the content is empty, so the header becomes the first row.
        if (isFirstTime) {
          cmonLog.debugLogAlways(className, "updateBuildUpgradeHistory", "", "", "Adding header  = " + upgradeHistoryHeader);
          content.add(upgradeHistoryHeader);

          isFirstTime = false;
        }

        // Records whether any existing row was replaced, which decides below whether the new row
        // must be appended.
        boolean lookFlag = false;
        
        cmonLog.debugLogAlways(className, "updateBuildUpgradeHistory", "", "", "File Line Size = "+ content.size());

        // Iterate build upgrade history for update if history present else append
        // -----------------------------------------------------------------------
        Vector<String> buffer = new Vector<String>();
        String logRelease = "";
        String buildFileTemp = "";
        // Every matching row is replaced, not just the first. A non-blank row with fewer than
        // three fields throws here, the outer catch logs it, and the file is left untouched
        // because nothing has been written yet.
        for (int count = 0; count < content.size(); count++) {
          
          // suppose the line is empty then directly append it to the buffer
          if(content.get(count).trim().equals(""))
          {
            // Blank lines are carried over unchanged so the rewrite keeps them.
            buffer.add(content.get(count));
            continue;
          }
          
          // Field 2 is the Release column and field 1 the File column; for the header row these
          // hold the column names, so it only matches if the arguments are those same strings.
          logRelease = content.get(count).split("\\|")[2];
          
          buildFileTemp = content.get(count).split("\\|")[1];
          
          cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Log Release = "+ logRelease + ", Release = "+ version + ", counter = "+ count);

          // This is an exact string comparison, unlike the numeric release comparison in
          // isDownLoadAbleBuild. For example, a row for release version and file X is overwritten
          // when X is downloaded again for that release.
          if (logRelease.equals(version) && buildFileName.equals(buildFileTemp)) {
            lookFlag = true;
            cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Replace log line " + line + ", with line = " + content.get(count));
            buffer.add(line);
          } else {
            buffer.add(content.get(count));
          }
        }

        // No entry for this file and release, so append the build upgrade history
        if (!lookFlag) {
          cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Adding log line " + line);
          buffer.add(line);
        }

        // FileWriter without the append flag truncates the file, which is why the whole buffer,
        // old rows included, is written back.
        fw = new FileWriter(file.getAbsoluteFile());
        bw = new BufferedWriter(fw);

        for (int count = 0; count < buffer.size(); count++) {
          cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Writing log line = " + buffer.get(count));
          bw.write(buffer.get(count));
          // Flushing after each row means that if a later write fails, the rows before it are
          // already in the file.
          bw.flush();
        }
        cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "File has been updated sucessfully.");
        // The finally block below still runs and closes the writers after this return.
        return TRUE;

      } catch (Exception e) {
        cmonLog.stackTraceLog(className, "updateBuildUpgradeHistory", "", "", "Exception in file update = ", e);
      } finally {

        if (bw != null)
          bw.close();

        if (fw != null)
          fw.close();
      }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "updateBuildUpgradeHistory", "", "", "Exception in getting build upload history .", e);
    }
    // Reached after any exception, whether from the file update or from building the row.
    return FALSE;
  }

  /**
   * This method is used to change the execution mode of shell.
   */
  public boolean changeExecutionMode() {

    // Makes the downloaded upgrade shell executable; upgradeBuild calls this before running the
    // shell.
    cmonLog.debugLog(className, "changeExecutionMode", "", "", "Method Called .");
    Process child = null;
    try {

      // The file name is fixed in the command rather than taken from cmonUpgradeShellName, so the
      // downloaded shell must carry that name in the shell directory. The directory path must end
      // with a separator.
      String command = "chmod +x " + helper.getCmonUpgradeShellDirPath() + "nsu_cmon_auto_upgrade";

      cmonLog.debugLog(className, "changeExecutionMode", "", "", "changing execution modee = " + command);

      StringBuffer errBuf = new StringBuffer();

      // Make the upgrade shell executable
      child = cmonUtils.startCommand(command, className + ":changeExecutionMode", errBuf, null);

      if (child != null) {
        // to read output of procesbuilder  
        BufferedReader output = new BufferedReader(new InputStreamReader(child.getInputStream()));
        ArrayList<String> outputList = new ArrayList<String>();
        String line = "";
        while ((line = output.readLine()) != null) {
          outputList.add(line);
        }
        // to read errors
        BufferedReader error = new BufferedReader(new InputStreamReader(child.getErrorStream()));
        while ((line = error.readLine()) != null) {
          cmonLog.errorLog(className, "changeExecutionMode", "", "", "changeExecutionMode Error: " + line);
        }
        output.close();
        error.close();

        if (outputList.size() > 0) {
          cmonLog.debugLog(className, "changeExecutionMode", "", "", "output of changeExecutionMode nsu_cmon_upgrade = " + outputList);
        }

        // Only a zero exit status counts as success.
        if (checkIfCmdSucess(child, command) != SUCCESS) {
          cmonLog.errorLog(className, "changeExecutionMode", "", "", "changeExecutionMode is not changed in NDC [" + versionMessage.getNDCAddress() + "]");
          return false;
        }
        cmonLog.debugLog(className, "changeExecutionMode", "", "", "changeExecutionMode is change in cmon build upgrade shell in NDC [" +
            versionMessage.getNDCAddress() + "]");
        return true;
      } else {
        cmonLog.debugLog(className, "changeExecutionMode", "", "", "process is not started to changeExecutionMode  on NDC [ " +
            versionMessage.getNDCAddress() + "] ," + "Version = " + version);
      }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "changeExecutionMode", "", "", "Exception in upgrading Build = ", e);
    } finally {
      // destroy runs on every path; when waitFor has already returned, the process has exited and
      // there is nothing left to kill.
      if (child != null)
        child.destroy();
    }

    return false;
  }

  /**
   * This method is used to start the build upgrade process.
   */
  private boolean upgradeBuild() {
    cmonLog.debugLog(className, "upgradeBuild", "", "", "Method Called .");
    Process child = null;
    try {

      // Same path that changeExecutionMode marks executable, so both must refer to the same file.
      String command = helper.getCmonUpgradeShellDirPath() + "nsu_cmon_auto_upgrade";

      // Without the execute bit the shell cannot be started, so the upgrade stops here.
      if (!changeExecutionMode()) {
        cmonLog.errorLog(className, "upgradeBuild", "", "", "Eexcution mode is not changed for " + command);
        return false;
      }

      StringBuffer errBuf = new StringBuffer();

      // Passes the work path after -u and the full build file path after -p, formed as directory
      // path + downloaded name (for example "dir/" + "build.tar" gives "dir/build.tar"), so the
      // directory path must end with a separator. The -r flag is passed with no value.
      String params = " -u " + cmonConfig.getCmonWorkPath() + " -p " + helper.getCmonBuildDirectoryPath() +
              this.cmonBuildFileName + " -r";

      cmonLog.debugLog(className, "upgradeBuild", "", "", "Argument to be pass for command execution = " + params);

      // 1- Execute cmon build upgrade tool
      child = cmonUtils.startCommand(command + params, "ServerSession:runCmd", errBuf, null);

      if (child != null) {
        // to read output of procesbuilder  
        BufferedReader output = new BufferedReader(new InputStreamReader(child.getInputStream()));
        ArrayList<String> outputList = new ArrayList<String>();
        String msg = "";
        String line = "";
        // Output is drained before waiting for exit so the child is not blocked writing to a full
        // pipe.
        while ((line = output.readLine()) != null) {
          outputList.add(line);
        }
        // to read errors
        BufferedReader error = new BufferedReader(new InputStreamReader(child.getErrorStream()));
        while ((line = error.readLine()) != null) {
          cmonLog.errorLog(className, "upgradeBuild", "", "", "Build Upgrade Error: " + line);
        }
        output.close();
        error.close();

        if (outputList.size() > 0) {
          cmonLog.debugLog(className, "upgradeBuild", "", "", "output of nsu_cmon_upgrade = " + outputList);
        } else {
          // Empty output is only logged; success is still decided by the exit status below.
          cmonLog.errorLog(className, "upgradeBuild", "", "", "Process sends empty output so not able to check build upgrade status. " + "Command = " + command);
        }

        // A non-zero exit or an interrupted wait counts as a failed upgrade.
        if (checkIfCmdSucess(child, command) != SUCCESS) {
          UPGRADESTATUS = "failed";
          cmonLog.errorLog(className, "upgradeBuild", "", "", "cmon build not upgrade successfully in NDC [" + versionMessage.getNDCAddress() + "]");
          return false;
        }
        // Recorded only when the shell exits with status 0.
        UPGRADESTATUS = "success";
        cmonLog.debugLog(className, "upgradeBuild", "", "", "cmon build upgrade successfully in NDC [" + versionMessage.getNDCAddress() + "]");
        return true;
      } else {
        cmonLog.debugLog(className, "upgradeBuild", "", "", "process is not started to upgrade build on NDC [ " +
            versionMessage.getNDCAddress() + "] ," + "Version = " + version);
      }
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "upgradeBuild", "", "", "Exception in upgrading Build = ", e);
    } finally {
      if (child != null)
        child.destroy();
    }

    return false;
  }

  /**
   * This method is used to chech whether command is executed successfully or not
   * @param child
   * @param command
   * @return
   */
  public int checkIfCmdSucess(Process child, String command) {
    // Starts as FAILED, so any path that does not reach the final success return reports failure.
    int exit = 0;
    int result = FAILED;
    try {
      cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Waiting for child.exitValue(). command is = " +
          command + ", socket = " + this.getSocketAddress());
      // waitFor blocks until the child ends and returns its exit status; a non-zero status fails
      // at once.
      if ((exit = child.waitFor()) != 0) {
        cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + command + ") execution error. Exit value = " +
            exit + " for socket = " + this.getSocketAddress());
        return result;
      }
      // exitValue gives the same status as waitFor, so this check passes whenever the one above
      // did.
      if ((exit = child.exitValue()) != 0) {
        cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + command + ") execution error. Exit value = " +
            exit + " for socket = " + this.getSocketAddress());
        return result;
      }
      return SUCCESS;
    } catch (InterruptedException e) {
      cmonLog.stackTraceLog(className, "checkIfCmdSucess", "", "", "Exception in checking command(" + command +
          ") successfully over. Socket = " + this.getSocketAddress(), e);

      cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Exception in checking command successfully " + "over. socket = " +
          this.getSocketAddress());
    }
    return result;
  }

  /**
   * This method is used for download file from NDC to AO server at the desired place.
   * @param type
   * @return
   */
  private byte downloadFile(String type) {
    // Protocol per file: read one text header line, parse and validate it, check disk space, send
    // "start" or "cancel", then read exactly filesize raw bytes from the socket and verify their
    // length and checksum.
    cmonLog.debugLogAlways(className, "downloadFile", "", "", "method called, " + "Type = " + type + ", Socket = " +
        this.socketAdress);
    CmonBuildFileProps props = null;
    try {

      String responseMessage = null;
      try {
        // A read timeout is treated like a closed connection, so run drops the socket and
        // reconnects.
        responseMessage = connector.getBufferedReader().readLine();
      } catch (SocketTimeoutException e) {
        cmonLog.errorLog(className, "downloadFile", "", "", "Read Time out has occurred, so closing connection with NDC");
        return CONNECTION_CLOSED;
      }

      // check whether connection provided by NDC is up or not.
      if (responseMessage == null) {
        cmonLog.errorLog(className, "downloadFile", "", "", "Connection is closed from = " + versionMessage.getNDCAddress() +
            ", Unable to download cmon build for version = " + version + ", Type = " + type
            + ", Socket = " + this.socketAdress);
        return AutoUpgradeCmonBuild.CONNECTION_CLOSED;
      }

      cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ", Message recieved from NDC Controller" +
          " [" + versionMessage.ndcServerInfo.getActiveNDCAddress() + " , Socket =  " + socketAdress +
          " ] is = " + responseMessage);

      // parse the response message
      props = parseBuildRespMessageResp(responseMessage);

      if (props == null) {
        cmonLog.debugLog(className, "downloadFile", "", "", "Error in parsing request line. Type = " + type +
            ", NDC Controller" + "[" + versionMessage.ndcServerInfo.getActiveNDCAddress() + " , Socket =  " +
            socketAdress + " ], Request = " + responseMessage);
        return FALSE;
      }

      // Only FALSE counts as invalid; the validator's default return value of 5 passes.
      if (validateResponseFromNDC(props, type) == FALSE) {
        cmonLog.debugLog(className, "downloadFile", "", "", "Error in validating request line. Type = " + type +
            ", NDC Controller" + "[" + versionMessage.ndcServerInfo.getActiveNDCAddress() + " , Socket =  " +
            socketAdress + " ], Request = " + responseMessage);
        return FALSE;
      }

      cmonLog.debugLogAlways(className, "downloadFile", "", "", "Cmon build = " + props + "Type = " + type);

      // checkAvailDiskSpace writes its reason into this buffer, which is then sent with "cancel"
      // and stored in the history row.
      StringBuffer message = new StringBuffer();

      // 2. check available disk space in on the server
      if (helper.checkAvailDiskSpace(message, props.getFileSize())) {

        cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + " , sending message to NDC for" +
            " start download Process where" + " socket address = " + this.socketAdress);

        //send message to NDC to start the download process
        if (!sendOutput(NDCMessages.getBuildDownloadReqMessage("start", "Start to download file = " + props.getFileName()))) {
          cmonLog.errorLog(className, "downloadFile", "", "", "Type = " + type + " , connection closed in sending " +
              "message to NDC for start download Process where" + " socket address = " + this.socketAdress);
          updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
              "connection closed in sending message to NDC for start download Process where socket address = " +
              this.socketAdress);
          return AutoUpgradeCmonBuild.CONNECTION_CLOSED;
        }

        String buildFilePath = "";

        // Based on the type of downloaded file, get file path of build.
        if (type.equalsIgnoreCase("BUILD")) {
          // Build and shell go to different directories, and the stored names below refer to these
          // same paths.
          buildFilePath = helper.getCmonBuildDirectoryPath();
        } else {
          buildFilePath = helper.getCmonUpgradeShellDirPath();
        }

        // A null directory is fatal because retrying cannot create it, so EXIT is returned.
        if (buildFilePath == null) {

          cmonLog.errorLog(className, "downloadFile", "", "", "Type = " + type + ",Build file path not exist " +
              "or permisson issue in creating directories.");
          updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
              "Error : Build file path not exist or permisson.");
          return AutoUpgradeCmonBuild.EXIT;
        }

        File file = new File(buildFilePath + props.getFileName());

        // check that file is present on the path if present then delete it first
        if (file.exists()) {
          cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ",File(" + file.getAbsolutePath() +
              ") already exist so deleting previous cmon file. " + "NDC [" +
              versionMessage.getNDCAddress() + "]. Socket Adress = " + socketAdress);
          file.delete();
        }

        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        // 64 KiB (65536 bytes) per read.
        byte[] buffer = new byte[64 * 1024];
        byte[] dict = null;

        // Raw file bytes are read from the connector's input stream, after the header line was
        // read through its buffered reader.
        InputStream is = connector.getInputStream();
        long remainingFileSize = props.getFileSize();

        try {

          // Reads until the announced size is used up. For 100000 bytes, one full read of 65536
          // leaves 34464 to go; reads may return fewer bytes, and the loop simply runs more times.
          while (remainingFileSize > 0) {

            int rb = is.read(buffer);

            cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ", Read Bytes = " + rb);

            // read returns -1 at end of stream, so the peer closed before the announced size
            // arrived.
            if (rb < 1) {
              cmonLog.errorLog(className, "downloadFile", "", "", "Connection closed form NDC[" + versionMessage.getNDCAddress() +
                  "] where downloading" + " file(" + props.getFileName() +
                  "), Socket = " + socketAdress);
              updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
                  "Error : Connection closed from NDC[" + versionMessage.getNDCAddress() +
                  "], Socket = " + socketAdress);
              bos.close();
              fos.close();
              return AutoUpgradeCmonBuild.CONNECTION_CLOSED;
            }
            bos.write(buffer, 0, rb);
            bos.flush();
            // If a read returns more bytes than remain, the counter goes negative and the loop
            // ends; the length check below then catches the size mismatch.
            remainingFileSize -= rb;
            cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ",Number of bytes write to file = " + rb + ", remaining file size = " + remainingFileSize);
          }
        } catch (IOException e) {
          cmonLog.stackTraceLog(className, "downloadCmonBuild", "", "", "Type = " + type + ",caught excepion in reading file contents" +
              " from NDC[" + versionMessage.getNDCAddress() + "]. Socket address =" + socketAdress, e);

          updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
              "Error : Error while downloading.");
          // An IO error mid-transfer is reported as a closed connection, so run reconnects and
          // requests the file again.
          return AutoUpgradeCmonBuild.CONNECTION_CLOSED;
        }
        bos.close();
        fos.close();

        // get the reference of newly loaded file on AO
        File cmonBuildFile = new File(buildFilePath + props.getFileName());

        // check file size in responce message is not equal to file size on disk.
        if (cmonBuildFile.length() != props.getFileSize()) {
          cmonLog.debugLog(className, "downloadFile", "", "", "Cmon file size(" + props.getFileSize() +
              ") not equal to file " + "size from responce message = " +
              cmonBuildFile.length());
          updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
              "Error : Cmon file size(" + props.getFileSize() + " bytes) not equal to file " +
              "size from responce message = " + cmonBuildFile.length() + " bytes.");
          return AutoUpgradeCmonBuild.FALSE;
        }

        // check for checksum.
        if (!helper.checkCheckSum(cmonBuildFile, props.getChkSum())) {
          cmonLog.errorLog(className, "downloadFile", "", "", "Type = " + type + ",checksum is not same as checksum " + props.getChkSum() + " provided by responce Message form socket address = " + this.socketAdress);
          updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
              "Error :checksum is not same as checksum " + props.getChkSum() +
              " provided by responce Message.");
          return FALSE;
        }

        // Names are stored only after both checks pass; upgradeBuild and run read them later.
        if (type.equalsIgnoreCase("BUILD")) {
          this.cmonBuildFileName = cmonBuildFile.getName();
        } else {
          this.cmonUpgradeShellName = cmonBuildFile.getName();
        }

        cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ",File (" + cmonBuildFile.getName() + ")  " + "successfully Download.");
        // update build download history
        updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Success", "File successfully downloaded.");
        return AutoUpgradeCmonBuild.TRUE;
      } // 3. not enough memory to download cmon build so exit from loop
      else {
        cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + " , Available memory not available so sending message to NDC" +
            " to cancel download where socket address = " + socketAdress);
        //send message to cancle the download
        if (!sendOutput(NDCMessages.getBuildDownloadReqMessage("cancel", message.toString()))) {
          cmonLog.errorLog(className, "downloadFile", "", "", "Type = " + type + " , connection closed in sending message to NDC for" +
              " cancel download process where" + " socket address = " + this.socketAdress);
          updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
              "connection closed in sending message to NDC for cancel download process where socket address = " +
              this.socketAdress);
          return AutoUpgradeCmonBuild.EXIT;
        }

        updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
            message.toString());

        return AutoUpgradeCmonBuild.EXIT;
      }
    } catch (Exception e) {
      // Unexpected exceptions return FALSE, so run retries on the same socket after a sleep. A
      // history row is written only if the header was already parsed.
      cmonLog.stackTraceLog(className, "downloadFile", "", "", "Type = " + type + ",Exception in downloading cmon build = ", e);
      if (props != null) {
        updateBuildUpgradeHistory(props.getFileName(), version, currDownloadRetry, "Failed",
            "Error : Exception in downloading cmon build.");
      }
    }
    return AutoUpgradeCmonBuild.FALSE;
  }

  /**
   * This method validate the properties of cmon build file.
   * @param props
   * @param type
   * @return
   */
  private byte validateResponseFromNDC(CmonBuildFileProps props, String type) {
    cmonLog.debugLog(className, "validateResponseFromNDC", "", "", "Method called . " + " type = " + type);
    // Starts at 5, a value that is not FALSE, so a response passes unless one check below fails.
    // Only the first missing item, in the order size, name, lmd, checksum, is reported.
    byte errorRefIndex = 5;

    if (props.getFileSize() == 0) {
      cmonLog.errorLog(className, "validateResponseFromNDC", "", "", "File size not available in responce message. Type = " + type +
          " from socket address = " + this.socketAdress);
      errorRefIndex = AutoUpgradeCmonBuild.FALSE;
    } else if (props.getFileName() == "") {
      cmonLog.errorLog(className, "validateResponseFromNDC", "", "", "File name not available in responce message. Type = " + type +
          " from socket address = " + this.socketAdress);
      errorRefIndex = AutoUpgradeCmonBuild.FALSE;
    } else if (props.getFileLmd() == "") {
      cmonLog.errorLog(className, "validateResponseFromNDC", "", "", "File command not available in responce message. Type = " + type +
          " from socket address = " + this.socketAdress);
      errorRefIndex = AutoUpgradeCmonBuild.FALSE;
    } else if (props.getChkSum() == "") {
      cmonLog.errorLog(className, "validateResponseFromNDC", "", "", "CheckSum not available in responce message. Type = " + type +
          " from socket address = " + this.socketAdress);
      errorRefIndex = AutoUpgradeCmonBuild.FALSE;
    }
    return errorRefIndex;
  }

  /**
   * Splits on ':' and takes only the text between the first and second colons, then splits that on
   * ';'. Each item is matched by substring. "filesize" and "filelmd" are tested before "file"
   * because both contain "file", and "checksum" is only reached by items that contain none of
   * those words.
   */
  private CmonBuildFileProps parseBuildRespMessageResp(String ndcResp) {
    cmonLog.debugLog(className, "parseNDCResponce", "", "", "Method Called , message to parse = " + ndcResp);
    CmonBuildFileProps pops = new CmonBuildFileProps();
    // Any header line without this tag prefix returns null, which downloadFile treats as FALSE.
    if (ndcResp.startsWith("Ftpfile")) {
      String[] firstSplit = ndcResp.split(":");
      if (firstSplit.length < 2) {
        cmonLog.debugLog(className, "parseBuildRespMessageResp", "", "", "Ftpfile message not contains any file details .");
        return null;
      }
      String[] secondSplit = firstSplit[1].split(";");
      for (String temp : secondSplit) {
        if (temp.indexOf("filesize") != -1) {
          try {
            // If the size cannot be parsed, it is logged and the setter is skipped, so the size
            // keeps whatever the properties object already held.
            pops.setFileSize(Long.parseLong(ServerAgentMessageParser.getValueFromArray(temp)));
          } catch (NumberFormatException e) {
            cmonLog.stackTraceLog(className, "parseBuildRespMessageResp", "", "", "Exception in converting file size to long = ", e);
          }
        } else if (temp.indexOf("filelmd") != -1) {
          pops.setFileLmd(ServerAgentMessageParser.getValueFromArray(temp));
        } else if (temp.indexOf("file") != -1) {
          pops.setFileName(ServerAgentMessageParser.getValueFromArray(temp));
        } else if (temp.indexOf("checksum") != -1) {
          pops.setChkSum(ServerAgentMessageParser.getValueFromArray(temp));
        }
      }
      cmonLog.debugLog(className, "parseBuildRespMessageResp", "", "", "File property are = " + pops.toString());
      return pops;
    } else {
      cmonLog.errorLog(className, "parseBuildRespMessageResp", "", "", "Build Responce message " + ndcResp + " not contains Ftpfile details");
    }
    return null;
  }

  /**
   * This returns socket address
   * @return
   */
  public String getSocketAddress() {
    // Returns "NA" until a connection has been made.
    return socketAdress;
  }

  /**
   * This method used to send message to NDC.
   * @param message
   * @return
   */
  public boolean sendOutput(String message) {
    try {

      // Throws, and so returns false, if the connector has no socket yet.
      cmonLog.debugLog(className, "sendOutput", "", "", "Sending message to NDC = " + message + ", Connection = " + this.connector.getSocket().toString());
      // writeBytes writes only the low byte of each character, so the message reaches the NDC as
      // single-byte text.
      this.connector.getDataOutputStream().writeBytes(message);
      this.connector.getDataOutputStream().flush();
      // true only means the bytes were flushed locally; no reply is read here.
      return true;
    } catch (Exception e) {
      cmonLog.stackTraceLog(className, "sendOutput", "", "", "Caught exception in sending message[" + message + "] to NDC [" + versionMessage.getNDCAddress() +
          "], Request Id = " + version, e);
    }
    return false;
  }

  /**
   * This method used to close the connection.
   */
  public void closeConnection() {

    cmonLog.debugLog(className, "closeConnection", "", "", "method called. Request Id = " + version +
        ", NDC[" + versionMessage.getNDCAddress() + "]");
    // Only clears the connector's connected flag, so the next isConnected check in run reconnects.
    if (connector != null) {
      connector.setConnected(false);
    }
  }
}
