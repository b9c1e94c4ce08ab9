/*
 * Builds a performance dashboard report across controller machines for one day or a manual date
 * range, and mails it as HTML. generatePerfdashreport first reads the machine list from
 * controllers.csv in the Config directory. It then calls getAndUpdateDataforEveryMachine, which
 * submits one PDCallable per distinct machine to a fixed thread pool and collects the per-machine
 * results. updateReportdataDtoFormachine chains executeCommandUpdated and updateDatainDAO for one
 * controller line: the first runs a duration-listing command through AdminServer and the second
 * groups the pipe-separated rows by controller with summed utilization. The HTML comes from
 * ReportDataPerMachine, and the sender and receivers are read from config.csv.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.cavmon.client.AdminServerInterf;
import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.summary.dto.TestRunDataDTO;

import java.io.ByteArrayOutputStream;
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
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.sendPDMail;

/**
 * An instance carries the run settings (manual flag and start/end date and time) and the collected
 * data. The same instance is passed in as pdReportGen, so values set through the setters decide
 * the command built for each machine.
 */
public class PDReportGen
{
  /**
   * Lines read from controllers.csv. Each line is comma-separated, and only its first field, the
   * machine address, is used to contact the machine.
   */
  Vector <String>controllerList = new Vector<String>();
  /**
   * Upper bound on the pool size. getAndUpdateDataforEveryMachine lowers it to the controller
   * count when there are fewer controllers, and the lowered value stays on the instance.
   */
  public int threadNumber=50;
  long timeStamp=0L;
  public final static String className="PDReportGenerator";
  String[][] ReportDatain2DArray=null;
  /**
   * Static, so it is shared by all instances. executeCommandUpdated overwrites it with an
   * nsu_show_tr_in_given_duration command before every run, so the value read later is the last
   * command built.
   */
  static String commandToExceute="nsu_show_all_netstorm";
  
  
  /**
   * Directory holding controllers.csv and config.csv. It is resolved from
   * ProductConfig.getWorkPath() once, when the class loads.
   */
  static String Config=ProductConfig.getWorkPath()+"/webapps/sys"+"/"+".pdfiles";
  
  
  /**
   * Per-machine results; generatePerfdashreport replaces the whole vector on each run.
   */
  Vector<ReportDataPerMachine> reportDataPerMachine = new Vector<ReportDataPerMachine>();
  
  /**
   * toString method of data.
   */
  public String toString()
  {
    return "PDReportGen [timeStamp=" + timeStamp
        + ", ReportDatain2DArray=" + Arrays.toString(ReportDatain2DArray)+", reportDataPerMachine="+reportDataPerMachine+"]";
  }

  public Vector<String> getControllerList()
  {
    return controllerList;
  }

  public void setControllerList(Vector<String> controllerList)
  {
    this.controllerList = controllerList;
  }

  public long getTimeStamp()
  {
    return timeStamp;
  }

  public void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }

  public String[][] getReportDatain2DArray()
  {
    return ReportDatain2DArray;
  }

  public void setReportDatain2DArray(String [][]TotalData)
  {
    this.ReportDatain2DArray = TotalData;
  }

  public static String getCommandToExceute()
  {
    return commandToExceute;
  }

  public static void setCommandToExceute(String commandToExceute)
  {
    PDReportGen.commandToExceute = commandToExceute;
  }

  public static String getConfig()
  {
    return Config;
  }

  public static void setConfig(String config)
  {
    Config = config;
  }

  public Vector<ReportDataPerMachine> getReportDataPerMachine()
  {
    return reportDataPerMachine;
  }

  public void setReportDataPerMachine(
      Vector<ReportDataPerMachine> reportDataPerMachine)
  {
    this.reportDataPerMachine = reportDataPerMachine;
  }
  /**
   * Used only when isManual is true. Each of the four values must pass isDateTimeValue, or no
   * command is run for the machine.
   */
  public String startDate="";
  
  
  
  public String getStartDate()
  {
    return startDate;
  }

  public void setStartDate(String startDate)
  {
    this.startDate = startDate;
  }

  public String getStartTime()
  {
    return startTime;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }

  public String getEndDate()
  {
    return endDate;
  }

  public void setEndDate(String endDate)
  {
    this.endDate = endDate;
  }

  public String getEndTime()
  {
    return endTime;
  }

  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }

  public boolean isManual()
  {
    return isManual;
  }

  public void setManual(boolean isManual)
  {
    this.isManual = isManual;
  }

  public String startTime="";
  public String endDate="";
  public String endTime="";
  /**
   * False selects the automatic range: one whole day, with the report named by today's date.
   */
  private boolean isManual=false;
    
  public int getThreadnumber()
  {
    return threadNumber;
  }
  
  public static String getClassname()
  {
    return className;
  }
 
  /**This method will read the controllers list from the given file into a Vector
   * @param path file to read
   * @return lines of the file, or null on error
   */
  Vector<String> readAndUpdateControllerdata(String path)
  {
    // Any exception is printed and turned into null. generatePerfdashreport then skips mailing and
    // returns null, and getAndUpdateDataforEveryMachine returns null.
    try
    {
      return rptUtilsBean.readFileInVector(path);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Returns "" for a null argument or an escaped exception, null when the controller list or the
   * machine data is null, and otherwise the generated HTML. The controller list must be stored on
   * pdReportGen first, because getAndUpdateDataforEveryMachine reads it from there.
   */
  public String generatePerfdashreport(PDReportGen pdReportGen)
  {

    try
    {
      if(pdReportGen==null)
      {
        return "";
      }
      //Controller data updated in the Vector
      pdReportGen.setControllerList(readAndUpdateControllerdata(Config+"/controllers.csv")); // get controller lists
    /* each machine generate and update report data in reportDataPerMachine and return*/
      pdReportGen.setReportDataPerMachine(getAndUpdateDataforEveryMachine(pdReportGen));    
      if((pdReportGen.getControllerList()!=null) && (pdReportGen.getReportDataPerMachine()!=null))
      {
        //generating html file for the data present inside ArrayList.
        String _html = new ReportDataPerMachine().generateReportforPermanaceDashbort(pdReportGen.getReportDataPerMachine(),pdReportGen);
        String [] sender = null;
        String content = "";
        String receiver[] = null;
        
        // config.csv needs at least two lines, and the sender line needs at least two
        // comma-separated fields. receiver[0] is passed on its own as well as inside the full
        // receiver array.
        Vector<String> config=rptUtilsBean.readFileInVector(Config+"/config.csv");
        sendPDMail sendPDMail = new sendPDMail();
          if(config!=null){
            String reportName="";
            sender=rptUtilsBean.split(config.get(0), ",");// line 0 holds the sender details
            receiver=rptUtilsBean.split(config.get(1), ",");// line 1 holds the receiver addresses
            if(ModuleDebugLevel.webDashboardLogs > 2) Log.debugLogAlways(className, "generatePerfdashreport", "--", "value in sender array is:-" + Arrays.toString(sender), "value in receiver  array is:-" +Arrays.toString(receiver));
            
            // An automatic run is named by today's date as MM/dd/yyyy. A manual run with start S
            // at T1 and end E at T2 is named "S(T1)_To_E(T2)".
            if(!pdReportGen.isManual)
              reportName= ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy", TimeZone.getDefault());
            else
              reportName=pdReportGen.getStartDate()+"("+pdReportGen.getStartTime()+")"+"_"+"To_"+pdReportGen.getEndDate()+"("+pdReportGen.getEndTime()+")";
            sendPDMail.sendMail("smtp.example", 587, sender[0], sender[1], receiver[0],reportName,_html, receiver);
          }else{
            if(ModuleDebugLevel.webDashboardLogs>0) Log.debugLogAlways(className, "generatePerfdashreport", "--", "--", "Please enter some value in CONFIG.CSV");
          }
        // The HTML is returned even when config.csv could not be read and no mail was sent.
        return _html;
      }
      else
      {
        if(ModuleDebugLevel.webDashboardLogs>2)Log.debugLogAlways(className, "generatePerfdashreport ", "Either getControllerList = "+pdReportGen.getControllerList(), "--", " reportDataPerMachine == "+pdReportGen.getReportDataPerMachine());
        return null;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }
  
  /**This method used threadpool to execute multiple controller paralally using PDCallable.
   * each call return data of machine, data updated in a Vector, after receiving all data the Vector is returned.
   * @return Vector of machine data
   */
  public Vector<ReportDataPerMachine> getAndUpdateDataforEveryMachine(PDReportGen pdReportGen)
  {
    // Declared outside the try so that the finally block can shut the pool down on both normal and
    // failing paths.
    ExecutorService executor = null;
    try
    {
        List<Future<ReportDataPerMachine>> list = null;
      if(pdReportGen==null)
        return null;
      
      Vector controllerListVector = pdReportGen.getControllerList();
      if(controllerListVector==null)
        return null;

      // The pool size is the smaller of threadNumber and the line count: 3 lines with threadNumber
      // 50 give 3 threads. With an empty list threadNumber becomes 0, newFixedThreadPool rejects
      // it with IllegalArgumentException, and the outer catch leads to a null return.
      if(controllerListVector.size() <threadNumber)
      {
        threadNumber = controllerListVector.size();
      }
      list = new ArrayList<Future<ReportDataPerMachine>>();
      executor = Executors.newFixedThreadPool(threadNumber); // Create thread pool of input number

      if(ModuleDebugLevel.webDashboardLogs > 0)Log.debugLogAlways(className, "getAndUpdateDataforEveryMachine", "--","Connection pool created for PD with number of threads.............", Integer.toString(threadNumber));
      // Execute Call for all separate machine to execute command
      HashSet hashSet = new HashSet(); 
      for(int i=0;i<controllerListVector.size();i++)
      {
        // An exception on one line is printed and skips only that line; the other lines are still
        // submitted.
        try
        {
          String controller = (String) controllerListVector.get(i);
          String[] split = rptUtilsBean.split(controller, ",");
          if(!hashSet.contains(split[0])){
            hashSet.add(split[0]);
            Future<ReportDataPerMachine> submit = executor.submit(new PDCallable(controller,pdReportGen)); // Call thread from pool.
            list.add(submit); //Put all returned value to the List
          }
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

      }
      
      Vector<ReportDataPerMachine> ReportDataPerMachine = new Vector<ReportDataPerMachine>();
      // future.get blocks on each task in submission order. A task that failed or was interrupted
      // is printed and left out, and null results are dropped, so the vector can be shorter than
      // the number of distinct machines.
      for (Future<ReportDataPerMachine> future : list) // Get value for each execute call
      {
        try
        {
          ReportDataPerMachine out = future.get();
          if(out!=null)
            ReportDataPerMachine.add(out); // Pushing all machine reports in the Vector
        }
        catch(InterruptedException | ExecutionException e)
        {
          e.printStackTrace();
        }
      }

      return ReportDataPerMachine;

    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
    finally
    {
      // shutdown stops new submissions but does not interrupt tasks that are still running.
      if(executor!=null && (!executor.isTerminated()))
      {
        
        executor.shutdown();
        if(ModuleDebugLevel.webDashboardLogs > 0)
          Log.debugLogAlways(className, "getAndUpdateDataforEveryMachine", "--","Connection pool destroyed with number of threads .........................", Integer.toString(threadNumber));
      }
      ReportDataPerMachine reportDataPerMachineDAO=null;
      TestRunDataDTO testRunDataDAO=null;
      sendPDMail sendPDMail=null;
    }
    // Reached only when an exception escaped the outer try.
    return null;
  }

  /**
   * Only the first comma-separated field is used as the machine address. A failed command gives a
   * null vector, which updateDatainDAO turns into a null result.
   */
  ReportDataPerMachine updateReportdataDtoFormachine(String ControllerDetail,PDReportGen pdReportGen)
  {
    try
    {
      
      String[] split = rptUtilsBean.split(ControllerDetail, ",");
      if(split==null || (split.length < 1) ) 
        return null;

      Vector<String> rst = executeCommandUpdated(split[0],pdReportGen);
      return updateDatainDAO(rst,split[0]);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * This method is used to execute nsuserver_admin commands and - formate output in a Vector
   * @param machineIP machine to run the command on
   * @param pdReportGen holds the manual/automatic duration settings
   * @return: it will return a Vector of non-blank output lines
   * */
  Vector<String> executeCommandUpdated(String machineIP,PDReportGen pdReportGen)
  {
    // Runs the duration command on machineIP through AdminServer and captures its output in memory
    // rather than on the console.
    Log.debugLogAlways(className, "updateReportdataDtoFormachine", "", "", "Method Call Start. command ="+commandToExceute +",outputPath ="+"");
    String status = "";
    int new_data = 0;
   Vector<String> objectList = null;
    boolean commonLog = false;
     StringBuffer errStrBuffer ;
     PrintStream ps = null;
    try
    {
      //Start time of method
      long starttime = System.currentTimeMillis(); 
      int i;
      if(ModuleDebugLevel.commonLogs > 0)commonLog=true;    
      Log.debugLogAlways(className, "runNsuServeCommand", "", "", "commonLog = "+commonLog);
      errStrBuffer = new StringBuffer();
      
      AdminServerInterf oAdminServer = new AdminServer(-1,null,null,machineIP,null,AdminServer.DEFAULT_BOUND_MODE,null,-1,errStrBuffer,true);
      oAdminServer.setTimeout(100000);
      oAdminServer.setIgnoreServer(true);
      
      // 23 hours back
      String date=ExecutionDateTime.convertDateTimeStampToFormattedString(new Date().getTime() - 82800000, "MM/dd/yyyy", null);
      if(ModuleDebugLevel.webDashboardLogs > 0)Log.debugLogAlways(className, "runNsuServeCommand", "data for the" +" isManual ---" + " >", "" ,"" +pdReportGen.isManual);
      // In manual mode, with start S at T1 and end E at T2, the command becomes
      // "nsu_show_tr_in_given_duration -s S-T1 -e E-T2".
      if(pdReportGen.isManual)
      {
        if(!isDateTimeValue(pdReportGen.getStartDate()) || !isDateTimeValue(pdReportGen.getStartTime())
            || !isDateTimeValue(pdReportGen.getEndDate()) || !isDateTimeValue(pdReportGen.getEndTime()))
        {
          Log.errorLog(className, "runNsuServeCommand", "", "", "Invalid start/end date or time for manual duration.");
          return null;
        }
        commandToExceute="nsu_show_tr_in_given_duration -s "+pdReportGen.getStartDate()+"-"+pdReportGen.getStartTime()+" -e "+pdReportGen.getEndDate()+"-"+pdReportGen.getEndTime();
      }
      else
      {
        // Covers one whole calendar day, 00:00:00 to 23:59:59, of the date computed above.
        commandToExceute="nsu_show_tr_in_given_duration -s "+date+"-00:00:00"+" -e "+date+"-23:59:59";
      }
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      Charset charset = StandardCharsets.UTF_8;
      ps = new PrintStream(baos, true, charset.name());
      // runCommand writes the command output into ps. A false result ends the method with null,
      // before any output is parsed.
      boolean ret = oAdminServer.runCommand(commandToExceute,ps);
      if(ModuleDebugLevel.webDashboardLogs > 2)Log.debugLogAlways(className, "runNsuServeCommand", "commandToExceute="+commandToExceute+">", "status" , Boolean.toString(ret));

      if(!ret)
        return null;
      String output = new String(baos.toByteArray());
      
      if(ModuleDebugLevel.webDashboardLogs > 2)Log.debugLogAlways(className, "runNsuServerAdminCmd", "", "","commandOutput = " + output);
      
      // Splits on LF or CRLF. Blank lines are logged and dropped and the rest are trimmed, so
      // empty output gives an empty vector, which updateDatainDAO turns into null.
      String output_data[] = output.split("\\r?\\n");
     
      objectList = new Vector<String>();  
      for (String data : output_data)
      {
        if(data==null || data.trim().equals(""))
        {
          Log.errorLog(className, "runNsuServerAdminCmd", "","","output of nsuserveradmin command is null or blank flow [ server list ]."+data);
          continue;
        }
        objectList.add(data.trim());
      }


      long endtime = System.currentTimeMillis();//End time of method
      if(ModuleDebugLevel.webDashboardLogs > 0)  Log.debugLogAlways(className, "runNsuServeCommand", "","","Method Called end. total time in prosessing ="+(endtime - starttime)+", status = "+ret +" err = ");

      return objectList;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs on every path, including the early null returns, so the stream is always flushed and
      // closed.
      if(ps!=null)
      {
        ps.flush();
        ps.close();
        ps=null;
      }
      
      status = null;
    }
    return null;
  }
  /**
   * Checks that a date or time value consists only of digits and the '/' and ':' separators
   * used in the MM/dd/yyyy and HH:mm:ss formats of the duration command.
   */
  private static boolean isDateTimeValue(String value)
  {
    // Checks only the characters used, not their order or ranges. "12:30:00" passes, "12-30"
    // fails, and an empty string fails because the pattern needs at least one character.
    return value != null && value.matches("[0-9/:]+");
  }

  /**
   * Parsing starts at index 1, so the first output line is never parsed. Each later row is split
   * on "|": field 0 is the controller name, 1 to 8 are the run details, 19 notes, 20 started-by,
   * 21 port, and 22 an optional product name.
   */
  private static ReportDataPerMachine updateDatainDAO(Vector<String> objectList,String machineIp)
  {
    try
    {
      if(objectList==null || (objectList.size()<1))
        return null;
      ReportDataPerMachine reportDataPerMachine=null;
      long totalRunTime=0;
      reportDataPerMachine = new ReportDataPerMachine();
     reportDataPerMachine.setMachineName(machineIp);
     TestRunDataDTO testRunDataDTO=null; 
      for(int i=1;i<objectList.size();i++)
      {
      String [] formatedData=rptUtilsBean.split((String)objectList.get(i),"|");
      if(ModuleDebugLevel.webDashboardLogs > 2)Log.debugLogAlways(className, "updateDatainDAO","" , "",
          "Length = "+formatedData.length);
      // Field 21 is the highest required index, so rows with fewer than 22 fields are skipped.
      if(formatedData.length<22)
      {
        if(ModuleDebugLevel.webDashboardLogs > 0)Log.debugLogAlways(className, "updateDatainDAO","---" , "Length is less .....",
            "---");
        continue;
      }
     testRunDataDTO =new TestRunDataDTO();
     if(ModuleDebugLevel.webDashboardLogs > 2)Log.debugLogAlways(className, "updateDatainDAO","" , "",
         "Intializing a DTO---- > = "+ testRunDataDTO);
     try
      {
     // A run time of "-" adds nothing. Any run converting to more than 86400000 ms adds only
     // 86400000; for example, 90000000 ms adds 86400000.
     if(!formatedData[7].equalsIgnoreCase("-")) // Run time
      {
       long convertFormattedTimeToMillisecond = ExecutionDateTime.convertFormattedTimeToMillisecond(formatedData[7],":"); // convert run time into millisecond to add them
       if(convertFormattedTimeToMillisecond > 86400000) // if greater then 24 Hrs then cap by 24 Hrs
         convertFormattedTimeToMillisecond = 86400000;
        totalRunTime+=convertFormattedTimeToMillisecond;  // Add all run time
      }
     testRunDataDTO.setProject(formatedData[1]);
     testRunDataDTO.setSubproject(formatedData[2]);
     testRunDataDTO.setTest_Run(formatedData[3]);
     testRunDataDTO.setTest_Name(formatedData[4]);
     testRunDataDTO.setScenarioName(formatedData[5]);
     testRunDataDTO.setStart_Time(formatedData[6]);
     testRunDataDTO.setRun_Time(formatedData[7]);
     testRunDataDTO.setVirtual_Users(formatedData[8]);
     testRunDataDTO.setStarted_By(formatedData[20]);
     testRunDataDTO.setDuration(formatedData[7]);
     testRunDataDTO.setNotes(formatedData[19]);
      }
     catch(Exception e)
     {
       e.printStackTrace();
       Log.errorLog(className, "updateDatainDAO", "","","error in adding test run data"+e);
     }
     // Rows are grouped by a case-insensitive match on field 0. The port and product name are
     // taken from the first row of each controller. The DTO is added even if filling it failed
     // partway, so it can hold only some fields.
     ControllerList controllerList = GetControllerIntance(formatedData, reportDataPerMachine);
    if(controllerList ==null)
     {
      controllerList = new ControllerList();
      controllerList.setControllerName(formatedData[0]);
      controllerList.setControllerPort(formatedData[21]);
      // A row with exactly 22 fields has no index 22. The exception is swallowed and the product
      // name stays unset.
      try{
      controllerList.setProduct_Name(formatedData[22]);
      } catch(Exception e){}
      controllerList.getTestRunDataDTO().add(testRunDataDTO);
      reportDataPerMachine.getControllerList().add(controllerList);
     }
    else
    {
      controllerList.getTestRunDataDTO().add(testRunDataDTO);
      
    }
    if(ModuleDebugLevel.webDashboardLogs > 2)Log.debugLogAlways(className, "updateDatainDAO","" , "",
        "Data in the DTO After Set Info---- > = "+ testRunDataDTO);

  }
      // A second pass totals run times per controller with the same 24-hour cap and stores each
      // total as a formatted string.
      reportDataPerMachine.setNumberOfController(reportDataPerMachine.getControllerList().size());  //Set number of controller
      for(int i=0;i<reportDataPerMachine.getNumberOfController();i++)
      {
      ControllerList _ControllerList = reportDataPerMachine.getControllerList().get(i);
        long totalRun_time = 0;
      for(int j=0;j<_ControllerList.getTestRunDataDTO().size();j++)
      {
        if(!_ControllerList.getTestRunDataDTO().get(j).getRun_Time().equalsIgnoreCase("-"))
        {
          long convertFormattedTimeToMillisecond = ExecutionDateTime.convertFormattedTimeToMillisecond(_ControllerList.getTestRunDataDTO().get(j).getRun_Time(),":");
          if(convertFormattedTimeToMillisecond > 86400000) // if greater then 24 Hrs then cap by 24 Hrs
            convertFormattedTimeToMillisecond = 86400000;
          totalRun_time += convertFormattedTimeToMillisecond;
        }
      }
      _ControllerList.setTolalUtilization(ExecutionDateTime.convertTimeToFormattedString(totalRun_time,":"));

      }
      // Guards against division by zero when every row was skipped. In that case a machine with no
      // controllers is still returned, not null.
      if(reportDataPerMachine.getControllerList().size()!=0)
     {
        // The machine figure is the total run time averaged per controller, using integer
        // division. For example, 3 controllers totalling 9000000 ms give 3000000 ms.
        reportDataPerMachine.setTolalUtilization(ExecutionDateTime.convertTimeToFormattedString(totalRunTime/reportDataPerMachine.getNumberOfController(),":"));

     }

      if(ModuleDebugLevel.webDashboardLogs > 2 )
      {
        for(ControllerList controllerlist :reportDataPerMachine.getControllerList())
        {
          Log.debugLogAlways(className, "updateDatainDAO", "","","****************************Controller "+controllerlist.getControllerName()+"  OPEN****************************************************");
          for(TestRunDataDTO testRunDTO : controllerlist.getTestRunDataDTO())
          {
            Log.debugLogAlways(className, "updateDatainDAO", "","","testRun ="+testRunDTO.getTest_Name()+" Runtime "+testRunDTO.getRun_Time()+"  test run "+testRunDTO.getTest_Run());
          }
          Log.debugLogAlways(className, "updateDatainDAO", "","","****************************Controller   CLOSE****************************************************");
        }
      }
      return reportDataPerMachine;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Linear, case-insensitive search on controller name against data[0]. It returns null when there
   * is no match, when reportDataPerMachine is null, or when the lookup throws.
   */
  private static ControllerList GetControllerIntance(String [] data,ReportDataPerMachine reportDataPerMachine)
  {
    try
    {
      if(reportDataPerMachine != null)
      {
        ArrayList<ControllerList> controllerList = reportDataPerMachine.getControllerList();
        for(int j=0;j<controllerList.size();j++)
        {
          if(controllerList.get(j).getControllerName().equalsIgnoreCase(data[0]))
          return  controllerList.get(j);
        }
      }
      else
      {
        return null;
      }
    }catch(Exception e )
    {
      e.printStackTrace();
    }
    return null;
  }
}
