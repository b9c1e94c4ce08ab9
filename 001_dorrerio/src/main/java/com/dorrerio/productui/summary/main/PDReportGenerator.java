/*
 * Builds a performance-dashboard report of test runs across a list of remote servers and mails it.
 * generatePerfdashreport drives the flow. It loads server lines from controllers.csv into the
 * static strings vector and hands each server to a thread pool. Each worker runs a time-windowed
 * listing command through AdminServer, parses the pipe-delimited rows into per-controller test-run
 * DTOs, and adds one ReportDataPerMachine to the shared reportDataPerMachine vector. That vector
 * is then rendered into report text and sent using the sender and recipient lines of config.csv.
 * Most state is static, so overlapping runs share and overwrite it.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.cavmon.client.AdminServerInterf;
import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.summary.dto.TestRunDataDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.sendPDMail;

public class PDReportGenerator {

  /**
   * Lines of the controller list, one per server. The first comma-separated field is the server
   * address used both for the command and for de-duplication.
   */
  static Vector<String> strings = new Vector<String>();
  /**
   * Upper bound on pool size. getAndUpdateDataforEveryMachine lowers it to the line count, and
   * because it is static the lowered value stays for later runs in the same JVM.
   */
  static int threadNumber = 50;// max no of threads that will be created
  static long timeStamp = 0;
  static String className = "PDReportGenerator";
  String ReportDatain2DArray[][] = null;
  static	 String commandToExceute = "nsu_show_all_netstorm";
  /**
   * Directory holding controllers.csv, config.csv and the per-server server<ip>.info output files.
   */
  static String Config = ProductConfig.getWorkPath() +"/webapps/sys/.pdfiles";
  /**
   * Filled by worker threads. Vector.add is synchronized, so concurrent workers can append;
   * generatePerfdashreport clears it before each run.
   */
  static Vector<ReportDataPerMachine> reportDataPerMachine = new Vector<ReportDataPerMachine>();
  /**
   * Window bounds used only when isManual is true. They are pasted as given into the command and
   * into the mail date text.
   */
  public static String  startDate = "";
  public static String  startTime = "";
  public static String endDate   = "";
  public static String  endTime   = "";
  public static boolean isManual = false;
  
  //method for reading the controller list file
  static void readAndUpdateControllerdata(String path) {
    try {
      timeStamp = System.currentTimeMillis();
      // If reading throws, the exception is only printed and strings keeps the previous server
      // list.
      strings = rptUtilsBean.readFileInVector(path);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  // create thread for different machine and execute command and add data in DTO for every machine
  public static void getAndUpdateDataforEveryMachine() {
    // An empty list makes the pool size zero, which Executors.newFixedThreadPool rejects with
    // IllegalArgumentException; the catch prints it and no server is queried.
    try {

      if (strings.size() < threadNumber) {
        threadNumber = strings.size();
      }

      
      List<Future<?>> future = new ArrayList<Future<?>>();
      ExecutorService executor = Executors.newFixedThreadPool(threadNumber);

      // Servers already queued, so a server listed twice is queried only once per run.
      HashSet<String> mapServerIpDate = new HashSet<String>();

      for (int counter = 0; counter < strings.size(); counter++) {
        String line = strings.get(counter);//Stores the next line of the file into string
        String[] lineTokens = rptUtilsBean.split(line,",");//Split the line by delimiter
        
        if (mapServerIpDate.contains(lineTokens[0])){
          continue;
        }else{
          mapServerIpDate.add(lineTokens[0]);
        }
        final String finalline = line;


        // submit the job to the executor and store the returned future
        future.add(executor.submit(new Runnable() {
          public void run() {
            updateReportdataDtoFormachine(finalline);
          }
        }));
        // The list is local and nothing here notifies it, so this waits about 10 seconds after
        // each submission; with 5 servers the loop alone takes roughly 50 seconds.
        synchronized (future) {
          future.wait(10000);
        }
      }
      // shutdown lets the queued tasks finish, and each get blocks until its task is done, so
      // reportDataPerMachine is complete on return unless a get throws and the catch ends the wait
      // early.
      executor.shutdown();
      for (Future<?> f : future) {
        f.get();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
  
  /**
   * Same submission loop as getAndUpdateDataforEveryMachine, but it neither shuts the executor
   * down nor waits on the futures. It returns while tasks may still be adding to
   * reportDataPerMachine, and the pool threads stay alive.
   */
  public static void getAndUpdateDataforEveryMachineUpdated() {
    try {

      if (strings.size() < threadNumber) {
        threadNumber = strings.size();
      }

      
      List<Future<?>> future = new ArrayList<Future<?>>();
      ExecutorService executor = Executors.newFixedThreadPool(threadNumber);

      HashSet<String> mapServerIpDate = new HashSet<String>();

      for (int counter = 0; counter < strings.size(); counter++) {
        String line = strings.get(counter);//Stores the next line of the file into string
        String[] lineTokens = rptUtilsBean.split(line,",");//Split the line by delimiter
        
        if (mapServerIpDate.contains(lineTokens[0])){
          continue;
        }else{
          mapServerIpDate.add(lineTokens[0]);
        }
        final String finalline = line;


        // submit the job to the executor and store the returned future
        future.add(executor.submit(new Runnable() {
          public void run() {
            updateReportdataDtoFormachine(finalline);
          }
        }));
        synchronized (future) {
          future.wait(10000);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  } 
  
  // update the reports on the basis of server IP, line = string from the controller list file
  static void updateReportdataDtoFormachine(String line) {
    try {
      String[] lineTokens = rptUtilsBean.split(line,",");//Split the line by delimiter
      if (lineTokens == null || lineTokens.length < 1) {
        return;
      }
   
        // executeCommandUpdated returns null when the command fails, and updateDatainDAO then adds
        // nothing, so an unreachable server has no entry in reportDataPerMachine.
        Vector<String> data = executeCommandUpdated(lineTokens[0]);// Getting data from server
        updateDatainDAO(data,lineTokens[0]);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
  // set data in DTO for every machine
  private static void updateDatainDAO(Vector<String> v, final String serverName) {

    try {
      if (v == null) {
        return;
      }
      synchronized (v) {

        ReportDataPerMachine dataPerMachine = null;
        // split the string with Delimiter as | and get data
        String txtSplitString[] = null;
         dataPerMachine = new ReportDataPerMachine();

        long daliyTotalRunTime = 0;
        dataPerMachine.setMachineName(serverName);
        // Starting at index 1 means the first non-blank output line is never parsed as a test run.
        for (int counter = 1; counter < v.size(); counter++) {
          txtSplitString = rptUtilsBean.split(v.get(counter),"|");
          
          if (ModuleDebugLevel.webDashboardLogs > 2)
          Log.debugLogAlways(className, "updateDatainDAO", "", "", "Length = "+ txtSplitString.length);
          
          // Rows must have fields 0 to 21; shorter rows are skipped. Field 22, the product name,
          // is optional.
          if(txtSplitString.length<22)
          {
             if (ModuleDebugLevel.webDashboardLogs > 0)
            Log.debugLogAlways(className, "updateDatainDAO", "", "", "Length is less .....");
             continue;
          }
          
          TestRunDataDTO testRunDataDTO = new TestRunDataDTO();
          if (ModuleDebugLevel.webDashboardLogs > 2)
          Log.debugLogAlways(className, "updateDatainDAO", "", "", "Intializing a DTO---- > = "+testRunDataDTO);
            
            //Setting fields of dto
            try
            {
            // A run time of "-" adds nothing to the total, but the row is still stored. Each run
            // counts at most 86,400,000 ms (one day): a 30-hour run adds 86,400,000, not
            // 108,000,000.
            if(!txtSplitString[7].equalsIgnoreCase("-")) //if runTime not started yet then don't add it
            {
              long runningTime = ExecutionDateTime.convertFormattedTimeToMillisecond(txtSplitString[7], ":");//get time in millisecond for formatted string
              if(runningTime > 86400000)
                runningTime = 86400000;//cap running time to 86400 seconds;
                  
              daliyTotalRunTime += runningTime;
            }
            // Column layout: 0 controller name, 1 project, 2 subproject, 3 test run, 4 test name,
            // 5 scenario, 6 start time, 7 run time (also stored as duration), 8 virtual users, 19
            // notes, 20 started by, 21 controller port.
            testRunDataDTO.setProject(txtSplitString[1]);
            testRunDataDTO.setSubproject(txtSplitString[2]);
            testRunDataDTO.setTest_Run(txtSplitString[3]);
            testRunDataDTO.setTest_Name(txtSplitString[4]);
            testRunDataDTO.setScenarioName(txtSplitString[5]);
              
            testRunDataDTO.setStart_Time(txtSplitString[6]);
            testRunDataDTO.setRun_Time(txtSplitString[7]);

              testRunDataDTO.setVirtual_Users(txtSplitString[8]);
              testRunDataDTO.setStarted_By(txtSplitString[20]);
              testRunDataDTO.setDuration(txtSplitString[7]);
              testRunDataDTO.setNotes(txtSplitString[19]);
              
            }catch(Exception e)
            {
              // If a setter or the time conversion throws, the error is logged and the partly
              // filled DTO is still attached to its controller below.
              e.printStackTrace();
              Log.errorLog(className, "updateDatainDAO", "", "","error in adding test run data"+e);
            }


            // Rows are grouped by the controller name in field 0, matched case-insensitively. The
            // first row for a name creates its ControllerList and fixes its port and product name;
            // later rows for that name only add their DTO.
            ControllerList controllerList =GetControllerIntance(txtSplitString,dataPerMachine);
            if(controllerList== null)
            {
               controllerList = new ControllerList();
               controllerList.setControllerName(txtSplitString[0]);
               controllerList.setControllerPort(txtSplitString[21]);
               // product name column is optional
               try{
                 // A row with exactly 22 fields throws ArrayIndexOutOfBoundsException here. It is
                 // ignored and the product name stays unset.
                 controllerList.setProduct_Name(txtSplitString[22]);
               } catch(Exception e) {
                 
               }
               controllerList.getTestRunDataDTO().add(testRunDataDTO);
               dataPerMachine.getControllerList().add(controllerList);
            }
            else
               controllerList.getTestRunDataDTO().add(testRunDataDTO);
            
            if (ModuleDebugLevel.webDashboardLogs > 2)
            Log.debugLogAlways(className, "updateDatainDAO", "", "", "Data in the DTO After Set Info---- > = "+ testRunDataDTO);
          
        }// for loop End
        
        // Per-controller utilization recomputes the same capped sum from each DTO's stored run
        // time.
        dataPerMachine.setNumberOfController(dataPerMachine.getControllerList().size());
        for(int i=0;i<dataPerMachine.getNumberOfController();i++)
        {
          ControllerList  con              = (ControllerList)dataPerMachine.getControllerList().get(i);
          long totalRunTime=0;
          for(int j=0;j <con.getTestRunDataDTO().size(); j++){
              if(!((TestRunDataDTO)con.getTestRunDataDTO().get(j)).getRun_Time().equalsIgnoreCase("-")){
                  long runTime = ExecutionDateTime.convertFormattedTimeToMillisecond(((TestRunDataDTO)con.getTestRunDataDTO().get(j)).getRun_Time(), ":");
                  if(runTime > 86400000)
                      runTime = 86400000;//cap running time to 86400 seconds;
                  totalRunTime += runTime;
              }
              
          }
          con.setTolalUtilization(ExecutionDateTime.convertTimeToFormattedString(totalRunTime, ":"));
        }
        
        // Machine utilization is the average per controller. For example, two controllers with
        // 20,000,000 ms and 60,000,000 ms give 80,000,000 / 2 = 40,000,000 ms. The size check
        // avoids dividing by zero when no row was accepted.
        if(dataPerMachine.getControllerList().size() != 0) //if there is no controller then no need to find dataPerMachine.ControllerList().size() will be 0
          dataPerMachine.setTolalUtilization(ExecutionDateTime.convertTimeToFormattedString(daliyTotalRunTime/dataPerMachine.getNumberOfController(), ":"));
            
        if (ModuleDebugLevel.webDashboardLogs > 2 ) {
          for (ControllerList ctrl : dataPerMachine.getControllerList()) {
            Log.debugLogAlways(className, "updateDatainDAO", "", "", "****************************Controller " + ctrl.getControllerName() + "  OPEN****************************************************");
            for (TestRunDataDTO trDTO : ctrl.getTestRunDataDTO()) 
              Log.debugLogAlways(className, "updateDatainDAO", "", "", "testRun =" + trDTO.getTest_Name() + " Runtime " + trDTO.getRun_Time() + "  test run " + trDTO.getTest_Run());        
            Log.debugLogAlways(className, "updateDatainDAO", "", "", "****************************Controller   CLOSE****************************************************");
          }
        }
        // Added even with no controllers, so a server that answered without usable rows still
        // appears with a count of zero.
        reportDataPerMachine.add(dataPerMachine);
      }
    }

    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Linear search of the machine's controllers for a case-insensitive match on txtSplitString[0].
   * It returns null on no match, on a null dataPerMachine or on a caught exception, and the caller
   * then creates a new controller.
   */
  private static ControllerList GetControllerIntance(String txtSplitString[] ,ReportDataPerMachine dataPerMachine)
  {
    try{
      if(dataPerMachine==null)
        return null;
      ArrayList<ControllerList> controllerList =  dataPerMachine.getControllerList();
      for(int i=0;i<controllerList.size();i++)
      {
         if(controllerList.get(i).getControllerName().equalsIgnoreCase(txtSplitString[0]))
         {
            return controllerList.get(i);
         }
          
      }
      return null;
    
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
    
  }

  // read data from remote server
  private static Vector<String> getDatafromIP(String ip) {

    try {
      Log.debugLogAlways(className, "getDatafromIP", "", "", "fire commad to get data from server  ");
      //Read the output return back of the command
      StringBuffer err = new StringBuffer();
      long startTime = 0;
      // Passing Config as the output path makes the written file and the file read back below the
      // same one. The boolean result is ignored, so whatever the file holds is returned.
      executeCommand(ip, err, null, Config);
      Vector<String> fileContent = rptUtilsBean.readFileInVector(Config + "/server" + ip+".info");
      
      return fileContent;
    } catch (Exception e) {
      Log.stackTraceLog(className, "getDatafromIP", "", "", "Exception - ",e);
      e.printStackTrace();
      return null;
    }


  }
  
  /**
   * Runs the listing command on serverIp and writes its output to
   * CommandoutputPath/server<ip>.info. It returns the command status, also appended to statusList
   * when that is non-null, and returns false on an exception. The stale-file delete and the
   * logging read-back use Config, so they touch the written file only when CommandoutputPath is
   * Config.
   */
  public static boolean executeCommand(String serverIp, StringBuffer errBuf, Vector<Boolean> statusList, String CommandoutputPath) {
    // print details
    Log.debugLogAlways(className, "runNsuServeCommand", "", "", "Method Call Start. command ="+commandToExceute +",outputPath ="+CommandoutputPath);
    AdminServerInterf adminServerInterf = null;
    PrintStream psDest = null;
    try {
      int debugLevel = 0;
      
      long serverThreadStartTime = System.currentTimeMillis();
      boolean commonLog = false;
      if(ModuleDebugLevel.commonLogs > 0)
        commonLog = true;
      Log.debugLogAlways(className, "executeCommand", "", "", "commonLog = "+commonLog);
      
      StringBuffer err = new StringBuffer();

      adminServerInterf = new AdminServer(-1, null, null, serverIp, null, AdminServer.DEFAULT_BOUND_MODE, null, -1, err, true);
      adminServerInterf.setTimeout(10*10000);
      adminServerInterf.setIgnoreServer(true);

      File file = new File(Config + "/server" + serverIp+".info");
      if (file.exists()){
        file.delete();
        file.createNewFile();
      }
      
      FileOutputStream writeStream = new FileOutputStream(CommandoutputPath + "/server" + serverIp+".info");
      psDest = new PrintStream(writeStream);

      // 82,800,000 ms is 23 hours, so the automatic window is the whole calendar day containing
      // the moment 23 hours ago. At 22:00 on the 10th that moment is 23:00 on the 9th, so the 9th
      // is reported; from 23:00 on the 10th, the 10th itself is chosen.
      String execDate = ExecutionDateTime.convertDateTimeStampToFormattedString(new Date().getTime()-82800000,"MM/dd/yyyy",null);
      // commandToExceute is a static shared by all workers and rebuilt on every call, so the log
      // at the method start shows the previous call's value. Parallel calls build the same string
      // while isManual and the window fields stay unchanged.
      if(isManual)//change :execute nsu defained command according given date time format
      {   
          commandToExceute = "nsu_show_tr_in_given_duration -s "+ startDate +"-"+ startTime +" -e " +endDate+"-"+endTime;
      }
      else
         commandToExceute = "nsu_show_tr_in_given_duration -s "+ execDate +"-00:00:00 -e " +execDate+"-23:59:59";
      
      boolean status = adminServerInterf.runCommand(commandToExceute, psDest);
     
      writeStream.flush();
      writeStream.close();
      Vector<String> ouputVector = rptUtilsBean.readFileInVector(Config + "/server" + serverIp+".info");
      if (ModuleDebugLevel.webDashboardLogs > 2)
      Log.debugLogAlways(className, "executeCommand", "   -Data in the Vector --> "+serverIp+"--- writeStream "+ouputVector.toString(), "data write in the file status ---> "+status, "");
      
      // print process details
      long serverThreadEndTime = System.currentTimeMillis();
      Log.debugLogAlways(className, "executeCommand", "", "", "Method Called end. total time in prosessing ="+(serverThreadEndTime - serverThreadStartTime)+", status = "+status+" err = "+errBuf.toString());
      
      if(statusList!=null)
        statusList.add(status);
      return status;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Also reached when an exception happens before writeStream is closed; closing psDest closes
      // writeStream with it.
      if(psDest != null)
      {
        psDest.flush();
        psDest.close();
        psDest = null;
      }
    }
    return false;
  }
  
  // flow which print and generate mail
  public static String generatePerfdashreport() {
    // Each call rereads both CSV files and replaces the previous results. It returns the report
    // text, or an empty string if any step, including sendMail, throws.
    try {
     //reading controller file
      readAndUpdateControllerdata(Config+"/controllers.csv");
     // getting and updating data
      reportDataPerMachine.clear();
      getAndUpdateDataforEveryMachine();

     // Generating report for Paramanceashbord
      ReportDataPerMachine perdasBoard = new ReportDataPerMachine();
      String perfDashBoard_report = perdasBoard.generateReportforPermanaceDashbort(reportDataPerMachine, new PDReportGen());// Generating the report
      
      //Reading config file to get the sender,receiver maile id
      Vector<String> reder=rptUtilsBean.readFileInVector(Config+"/config.csv");
      
      sendPDMail sendpdmail = new sendPDMail();
      if(reder!=null)
      {
          String text = "";
          String PDfrom[] = rptUtilsBean.split(reder.get(0),",");// index-0 corresponding to from details in config.csv
          String PDto[] = rptUtilsBean.split(reder.get(1),",");// index-1 corresponding to TO details in config.csv
          
          //Just printing the values
          if (ModuleDebugLevel.webDashboardLogs > 2) {
            Log.debugLogAlways(className, "generatePerfdashreport", "value in sender array is:-"+Arrays.toString(PDfrom), "value in receiver  array is:-"+Arrays.toString(PDto),"");
          }
        
        String execDate = "";
        // The automatic mail date is today in the default zone, while the command queried the day
        // 23 hours back. A manual window is shown as startDate(startTime)_To_endDate(endTime).
        if(!isManual)
          execDate = ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(),"MM/dd/yyyy",TimeZone.getDefault());
        else
          execDate = startDate+"("+startTime+")"+"_To_"+endDate+"("+endTime+")";

          sendpdmail.sendMail("mail.example", 587, PDfrom[0], PDfrom[1], PDto[0], execDate, perfDashBoard_report,PDto);
      }
      else
      {
          Log.debugLogAlways(className, "generatePerfdashreport", "--message--", "Please enter some value in CONFIG.CSV","");
      }

      return perfDashBoard_report;

    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
  
 /**
  * Used by the worker threads. It builds the same window command as executeCommand but captures
  * the output in memory instead of a file. It returns the trimmed non-blank lines, or null when
  * runCommand reports failure or an exception is caught.
  */
 public static Vector<String> executeCommandUpdated(String serverIp)
 {
    // print details
    Log.debugLogAlways(className, "runNsuServeCommand", "", "", "Method Call Start. command ="+commandToExceute +",outputPath ="+"");
    AdminServerInterf adminServerInterf = null;
    PrintStream psDest = null;
    try {
      int debugLevel = 0;
      
      long serverThreadStartTime = System.currentTimeMillis();
      boolean commonLog = false;
 
      if(ModuleDebugLevel.commonLogs > 0)
        commonLog = true;
      Log.debugLogAlways(className, "runNsuServeCommand", "", "", "commonLog = "+commonLog);
      
      StringBuffer err = new StringBuffer();

      adminServerInterf = new AdminServer(-1, null, null, serverIp, null, AdminServer.DEFAULT_BOUND_MODE, null, -1, err, true);
      adminServerInterf.setTimeout(10*10000);
      adminServerInterf.setIgnoreServer(true);
      
      String execDate = ExecutionDateTime.convertDateTimeStampToFormattedString(new Date().getTime()-82800000,"MM/dd/yyyy",null);
      if(isManual)//change :execute nsu defained command according given date time format
      {   
          commandToExceute = "nsu_show_tr_in_given_duration -s "+ startDate +"-"+ startTime +" -e " +endDate+"-"+endTime;
      }
      else
         commandToExceute = "nsu_show_tr_in_given_duration -s "+ execDate +"-00:00:00 -e " +execDate+"-23:59:59";
      
      
      ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
      Charset UTF_8 = StandardCharsets.UTF_8;
      psDest = new PrintStream(baoStream, true, UTF_8.name());

      // variable to return status of command execution or if error occurred
      boolean status = false;
      
      String commandOutput = "";
      status = adminServerInterf.runCommand(commandToExceute, psDest);
      
      if(status == false)
      {
        return null;
      }
      
          commandOutput = new String(baoStream.toByteArray ());
          if(ModuleDebugLevel.webDashboardLogs > 2)
          Log.debugLogAlways(className, "runNsuServerAdminCmd", "","","commandOutput = "+commandOutput);
          
          // Splitting on \r?\n handles both line-ending styles. Blank lines are dropped and
          // logged, so index 1 in updateDatainDAO is the second non-blank line.
          String[] outputArray = commandOutput.split("\\r?\\n");//Split the output into lines, for both \r\n and \n line endings
          
      // skip blank or null output lines
          Vector<String> commandOuputtokens = new Vector<String>();
          for(String outputLine : outputArray)
          {
            if (outputLine != null && !outputLine.trim().equals(""))
              commandOuputtokens.add(outputLine.trim());
            else
              Log.errorLog(className, "runNsuServerAdminCmd", "","","output of nsuserveradmin command is null or blank flow [ server list ]." + outputLine);
          }
      
      // print process details
      long serverThreadEndTime = System.currentTimeMillis();
      Log.debugLogAlways(className, "runNsuServeCommand", "", "", "Method Called end. total time in prosessing ="+(serverThreadEndTime - serverThreadStartTime)+", status = "+status+" err = ");
      return commandOuputtokens;
    
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
    if(psDest != null)  
    {
      psDest.flush();
      psDest.close();
      psDest = null;
    }
    }
    return null;

 }
  
  public static void main(String args[])
  {

  }
  
}
