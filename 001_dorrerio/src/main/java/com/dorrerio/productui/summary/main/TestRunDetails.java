/*
 * Runs external test-run command-line tools and turns their text output into TestRunDetailsDTO
 * lists, status strings or JSON objects. Each public method builds an argument string, runs one
 * command per item through CmdExec, and either maps fixed column positions of each output line
 * onto DTO setters or reduces the output to a result. getTestRunDetails and getFilterTestRunData
 * skip the first output line and move rows whose test mode is "RU" ahead of the others, keeping
 * command order within each group. The fields vecCmdOut, testRunList and testRunDetailsDTO are
 * reused and overwritten across calls, so a method that fails before reassigning one of them
 * returns or reads the value left by an earlier call. getAccesibleTestRun runs no command: it
 * filters an already-built list against a project/subproject privilege map.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.TestRunDetailsDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.rptUtilsBean;

public class TestRunDetails 
{
  /**
   * Tag passed as the class name in every ProductLogger call made here.
   */
  private static final String className = "TestRunDetails";
  /**
   * Set once by the constructor; any value above zero turns on the INFO trace messages logged at
   * the start of most methods.
   */
  Byte debuglevel =0;
  /**
   * Scratch DTO shared by the parsing loops, which assign a fresh object per row;
   * getLatestTestRunForScenario reads it after its loop, so it can still hold the last row built
   * by an earlier call.
   */
  TestRunDetailsDTO testRunDetailsDTO = null;
  /**
   * Holds the output lines of the most recent command run by most methods; it is overwritten on
   * each such call and never cleared.
   */
  Vector vecCmdOut = new Vector();
  /**
   * Result list shared by the three test-run listing methods; each replaces it with a new list
   * before parsing, so a call that fails earlier returns null on first use or the list from the
   * previous call.
   */
  ArrayList<TestRunDetailsDTO> testRunList = null;
  
  public TestRunDetails(Byte debuglevel)
  {
    this.debuglevel = debuglevel;
  }
  
  /**
   * Get test run details
   * @return
   */
  public ArrayList<TestRunDetailsDTO> getTestRunDetails()
  {
    if(debuglevel > 0)
      ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", "getTestRunDetails method called.");
    
    try 
    {
      //execute given command to get test run details in String buffer
      vecCmdOut = new CmdExec().getResultByCommand("nsu_show_test_logs", "-l -r -O", 1,"netstorm","netstorm");
      String [][] arrDataValues;
      arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");
      testRunList = new ArrayList<TestRunDetailsDTO>();
      // These counters always equal the size of their list, so add(index, dto) appends and each
      // group keeps the command's row order.
      int otherIndex = 0;
      int runningIndex = 0;
      ArrayList<TestRunDetailsDTO> runningList = new ArrayList<TestRunDetailsDTO>();
      
      // Row 0 is skipped; every later row produces at most one DTO.
      for (int i = 1; i < arrDataValues.length; i++) 
      {
        // An exception in columns 0 to 19, in the start-time or run-time step, or in the mode
        // check drops only this row and the loop continues.
        try
        {
          testRunDetailsDTO = new TestRunDetailsDTO();
          testRunDetailsDTO.setProject(arrDataValues[i][0]);
          testRunDetailsDTO.setSubProject(arrDataValues[i][1]);  
          testRunDetailsDTO.setTestRun(arrDataValues[i][2]);
          testRunDetailsDTO.setTestName(arrDataValues[i][3]);
          testRunDetailsDTO.setScenarioName(arrDataValues[i][4]);
          // Column 51 chooses the start-time source: "0" means convert the formatted text in
          // column 5 to milliseconds; anything else is epoch seconds, e.g. "1700000000" becomes
          // 1700000000000 ms, and the display text is rebuilt from it in the same MM/dd/yy
          // HH:mm:ss pattern.
          if(arrDataValues[i][51].equals("0"))
          {
            testRunDetailsDTO.setStartTime(arrDataValues[i][5]);
            testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(arrDataValues[i][5], "MM/dd/yy HH:mm:ss", null));
          } 
          else
          {
            long startTime = Long.parseLong(arrDataValues[i][51]) * 1000; // start time is in seconds, convert to milliseconds
            testRunDetailsDTO.setStartTime(ExecutionDateTime.convertDateTimeStampToFormattedString(startTime, "MM/dd/yy HH:mm:ss", null));
            testRunDetailsDTO.setStartTimeInMS(startTime);
          }
          
          testRunDetailsDTO.setRunTime(arrDataValues[i][6]);
          // Run time is stored both as its raw colon-separated text and as milliseconds.
          testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(arrDataValues[i][6], ":"));       
          testRunDetailsDTO.setUsers(arrDataValues[i][7]);
          testRunDetailsDTO.setReportSummary(arrDataValues[i][8]);
          testRunDetailsDTO.setReportProg(arrDataValues[i][9]);
          testRunDetailsDTO.setReportDetail(arrDataValues[i][10]);
          testRunDetailsDTO.setReportUsers(arrDataValues[i][11]);
          testRunDetailsDTO.setReportFail(arrDataValues[i][12]);
          testRunDetailsDTO.setReportPageDown(arrDataValues[i][13]);
          testRunDetailsDTO.setWanEnv(arrDataValues[i][14]);
          testRunDetailsDTO.setReporting(arrDataValues[i][15]);
          testRunDetailsDTO.setTestMode(arrDataValues[i][16]);
          testRunDetailsDTO.setPageDump(arrDataValues[i][17]);
          testRunDetailsDTO.setNotes(arrDataValues[i][18]);
          testRunDetailsDTO.setStartedBy(arrDataValues[i][19]);
          
          // Columns from 20 on are handled in their own try: if one is missing or malformed, the
          // stack trace is printed and the DTO is still kept with the fields set so far, later
          // ones left at their defaults.
          try
          {
            testRunDetailsDTO.setTestRunType(arrDataValues[i][20]);
            testRunDetailsDTO.setTestRunSize(arrDataValues[i][21]);
            testRunDetailsDTO.setTestRunRemoveDate(arrDataValues[i][22]);
            
            testRunDetailsDTO.setGraphDataName(arrDataValues[i][23]);
            testRunDetailsDTO.setGraphDataSize(arrDataValues[i][24]);
            testRunDetailsDTO.setGraphDataRemoveDate(arrDataValues[i][25]);
            
            testRunDetailsDTO.setCsvName(arrDataValues[i][26]);
            testRunDetailsDTO.setCsvSize(arrDataValues[i][27]);
            testRunDetailsDTO.setCsvRemoveDate(arrDataValues[i][28]);
            
            testRunDetailsDTO.setRawFileName(arrDataValues[i][29]);
            testRunDetailsDTO.setRawFileSize(arrDataValues[i][30]);
            testRunDetailsDTO.setRawFileRemoveDate(arrDataValues[i][31]);
            
            testRunDetailsDTO.setDbName(arrDataValues[i][32]);
            testRunDetailsDTO.setDbSize(arrDataValues[i][33]);
            testRunDetailsDTO.setDbRemoveDate(arrDataValues[i][34]);
            
            testRunDetailsDTO.setKeyFileName(arrDataValues[i][35]);
            testRunDetailsDTO.setKeyFileSize(arrDataValues[i][36]);
            testRunDetailsDTO.setKeyFileRemoveDate(arrDataValues[i][37]);
            
            testRunDetailsDTO.setHarFileName(arrDataValues[i][38]);
            testRunDetailsDTO.setHarFileSize(arrDataValues[i][39]);
            testRunDetailsDTO.setHarFileRemoveDate(arrDataValues[i][40]);
            
            testRunDetailsDTO.setPageDumpName(arrDataValues[i][41]);
            testRunDetailsDTO.setPageDumpSize(arrDataValues[i][42]);
            testRunDetailsDTO.setPageDumpRemoveDate(arrDataValues[i][43]);
            
            testRunDetailsDTO.setLogsName(arrDataValues[i][44]);
            testRunDetailsDTO.setLogsSize(arrDataValues[i][45]);
            testRunDetailsDTO.setLogsRemoveDate(arrDataValues[i][46]);
            
            testRunDetailsDTO.setTestDataName(arrDataValues[i][47]);
            testRunDetailsDTO.setTestDataSize(arrDataValues[i][48]);
            testRunDetailsDTO.setTestDataRemoveDate(arrDataValues[i][49]);
            
            // Column 54 maps to a verdict: "1" gives PASS, "0" gives FAIL, and any other value,
            // including empty, gives NA.
            testRunDetailsDTO.setTestRunStatus(arrDataValues[i][54]);
            if(testRunDetailsDTO.getTestRunStatus().equals("1"))
              testRunDetailsDTO.setPassFailCrit("PASS");
            else if(testRunDetailsDTO.getTestRunStatus().equals("0"))
              testRunDetailsDTO.setPassFailCrit("FAIL");
            else
              testRunDetailsDTO.setPassFailCrit("NA");
            
            // Column 55 holds colon-separated generator counts: "4:3" sets requested 4, allocated
            // 3 and filtered "0", while "4:3:1" sets filtered 1; a value without ':' throws at
            // index 1 and ends this inner block.
            String[] genInfo = arrDataValues[i][55].split(":");
            testRunDetailsDTO.setRequestedGen(genInfo[0]);
            testRunDetailsDTO.setAllocatedGen(genInfo[1]);
            if(genInfo.length > 2)
              testRunDetailsDTO.setFilteredGen(genInfo[2]);
            else
              testRunDetailsDTO.setFilteredGen("0");
              
            // Only the exact text "0" means not group based; any other value counts as group
            // based.
            testRunDetailsDTO.setIsGroupBased(arrDataValues[i][56].equals("0")?false:true);
            testRunDetailsDTO.setDdrPct(arrDataValues[i][57]);
            //json string of static variable
            if(arrDataValues[i].length >= 60)
            {
              // Column 59 is read only when the row has at least 60 columns, so shorter rows leave
              // the JSON string unset instead of throwing.
              String jsonStr = arrDataValues[i][59];
              testRunDetailsDTO.setJsonStr(jsonStr);
            }
          } 
          catch (Exception e) 
          {
            e.printStackTrace();
          }

          // Running rows are held in a separate list so they can be placed in front once the loop
          // ends.
          if(arrDataValues[i][16].equals("RU"))//Add running test run on top
          {
            runningList.add(runningIndex, testRunDetailsDTO);
            runningIndex++;
          }
          else
          {
            testRunList.add(otherIndex, testRunDetailsDTO);
            otherIndex++;
          }
        }
        catch (Exception e) 
        {
          e.printStackTrace();
        }
      }
      
      // Inserts all running rows at the front in one step, e.g. rows A(RU), B, C(RU), D come out
      // as A, C, B, D.
      testRunList.addAll(0, runningList);
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    return testRunList;
  }
  
  //Method for to check execution for CMT
  public boolean isCMTEnv(String productType)
  {
    // A null product type is treated as the CMT case.
    if(productType == null)
      return true;
    
    // The comparison ignores case; the two product types checked here give false and every other
    // value gives true.
    if(!productType.equalsIgnoreCase("netstorm") && !productType.equalsIgnoreCase("netcloud"))
      return true;  
    else
      return false; 
  }
  
  //Method for to check we need to filter for test run or not
  public boolean isFilterReqForTestRun(String productType, String testRunType, boolean isCMTEnv)
  {
    // True means the row should be hidden; a null product type never hides anything.
    if(productType == null)
      return false;
    
    // Filtering is off unless SHOW_TR_BASED_ON_PRODUCT_TYPE is set to something other than "0",
    // which is also its default.
    if(Config.getIntValue("SHOW_TR_BASED_ON_PRODUCT_TYPE", "0").equals("0"))
      return false;
    
    // In the CMT case runs of type "ttr" are hidden, otherwise runs of type "str" are hidden, and
    // all other types stay visible; testRunType must not be null.
    if(isCMTEnv && testRunType.equalsIgnoreCase("ttr"))
      return true;
    else if(!isCMTEnv && testRunType.equalsIgnoreCase("str"))
      return true;
    else
      return false;
  }
  
  
  /**
   * Get filter test run details
   * @return
   */
  public ArrayList<TestRunDetailsDTO> getFilterTestRunData(String project,String subProject,String scenario,String testMode,String keyword,String limit,String offset, String startedByUser, boolean isloggedby,boolean unusedFlag,boolean checkPerf,boolean addTimeOffset, String productType) 
  {
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", "getTestRunDetails method called.");
      // Each non-empty filter below adds its own flag with a leading space and empty ones add
      // nothing; a null argument throws into the outer catch before testRunList is replaced, so
      // the previous list is returned.
      String projectSubproject="";
      String scenarioName = "";
      String statusName="";
      String modeName = "";
      String keywordArg = "";
      
      if(!project.equals(""))
        projectSubproject = " -p "+project+"/"+subProject;
      // The offset argument is passed as the -s value, not used as a position in the results.
      if(!offset.equals(""))
         statusName=" -s " +offset;
      if(!scenario.equals(""))
        scenarioName = " -c "+scenario;
      if(!testMode.equals(""))
        modeName = " -m "+testMode;
      // The keyword is wrapped in double quotes so it stays a single argument even with spaces.
      if(!keyword.equals(""))
        keywordArg = " -k \""+keyword+"\""; 
      String cmdName = "nsu_show_test_logs";
      // The limit is always passed, quoted, even when empty; e.g. project "P", subProject "S",
      // limit "10" and all other filters empty give " -p P/S -d \"10\" -r -l -g -O".
      String cmdArg = projectSubproject+" -d "+"\""+limit+"\""+statusName+scenarioName+modeName+keywordArg+" -r -l -g -O";
      CmdExec cmdExec = new CmdExec();
           
      // This call uses mode 0 and a null last argument, unlike getTestRunDetails; the same CmdExec
      // instance is reused for the date command further down.
      vecCmdOut = cmdExec.getResultByCommand(cmdName, cmdArg, 0,"netstorm",null);
      
      int otherIndex = 0;
      testRunList = new ArrayList<TestRunDetailsDTO>();
      int runningIndex = 0;
      ArrayList<TestRunDetailsDTO> runningList = new ArrayList<TestRunDetailsDTO>();
      // Worked out once per call, since the product type is the same for every row.
      boolean isCMEnv = isCMTEnv(productType); 
      String [] testRunData;
      for (int i = 1; i < vecCmdOut.size(); i++) 
      {
        testRunData = null;
        // Each line is turned into text and split on "|" here, instead of using the getRecFlds
        // table that getTestRunDetails relies on.
        testRunData = rptUtilsBean.split(vecCmdOut.get(i)+"", "|");
        try 
        {   
          // A row is kept only if it has at least 16 fields and the product-type check does not
          // hide it; kept rows without a column 51 throw at the start-time step and are dropped by
          // the per-row catch.
          if(testRunData.length >= 16 && !(testRunData.length >= 20 && isFilterReqForTestRun(productType,testRunData[20],isCMEnv)))
          {
            testRunDetailsDTO = new TestRunDetailsDTO();
            testRunDetailsDTO.setProject(testRunData[0]);
            testRunDetailsDTO.setSubProject(testRunData[1]);  
            testRunDetailsDTO.setTestRun(testRunData[2]);
            testRunDetailsDTO.setTestName(testRunData[3]);
            testRunDetailsDTO.setScenarioName(testRunData[4]);
          
            // Same start-time rule as getTestRunDetails: column 51 is epoch seconds unless it is
            // "0", in which case the column 5 text is converted.
            if(testRunData[51].equals("0"))
            {
              testRunDetailsDTO.setStartTime(testRunData[5]);
              testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(testRunData[5], "MM/dd/yy HH:mm:ss", null));
            } 
            else 
            {
              long startTime = Long.parseLong(testRunData[51]) * 1000; // start time is in seconds, convert to milliseconds
              testRunDetailsDTO.setStartTime(ExecutionDateTime.convertDateTimeStampToFormattedString(startTime, "MM/dd/yy HH:mm:ss", null));
              testRunDetailsDTO.setStartTimeInMS(startTime);
            }
          
            testRunDetailsDTO.setRunTime(testRunData[6]);
            testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(testRunData[6], ":"));       
            testRunDetailsDTO.setUsers(testRunData[7]);
            testRunDetailsDTO.setReportSummary(testRunData[8]);
            testRunDetailsDTO.setReportProg(testRunData[9]);
            testRunDetailsDTO.setReportDetail(testRunData[10]);
            testRunDetailsDTO.setReportUsers(testRunData[11]);
            testRunDetailsDTO.setReportFail(testRunData[12]);
            testRunDetailsDTO.setReportPageDown(testRunData[13]);
            testRunDetailsDTO.setWanEnv(testRunData[14]);
            testRunDetailsDTO.setReporting(testRunData[15]);
            testRunDetailsDTO.setTestMode(testRunData[16]);
            testRunDetailsDTO.setPageDump(testRunData[17]);
            testRunDetailsDTO.setNotes(testRunData[18]);
            testRunDetailsDTO.setStartedBy(testRunData[19]);
  
            // As in getTestRunDetails, a failure in the optional columns keeps the DTO with the
            // fields already set.
            try
            {
              testRunDetailsDTO.setTestRunType(testRunData[20]);
              testRunDetailsDTO.setTestRunSize(testRunData[21]);
              testRunDetailsDTO.setTestRunRemoveDate(testRunData[22]);
              testRunDetailsDTO.setGraphDataName(testRunData[23]);
              testRunDetailsDTO.setGraphDataSize(testRunData[24]);
              testRunDetailsDTO.setGraphDataRemoveDate(testRunData[25]);
              testRunDetailsDTO.setCsvName(testRunData[26]);
              testRunDetailsDTO.setCsvSize(testRunData[27]);
              testRunDetailsDTO.setCsvRemoveDate(testRunData[28]);
              testRunDetailsDTO.setRawFileName(testRunData[29]);
              testRunDetailsDTO.setRawFileSize(testRunData[30]);
              testRunDetailsDTO.setRawFileRemoveDate(testRunData[31]);
              testRunDetailsDTO.setDbName(testRunData[32]);
              testRunDetailsDTO.setDbSize(testRunData[33]);
              testRunDetailsDTO.setDbRemoveDate(testRunData[34]);
              testRunDetailsDTO.setKeyFileName(testRunData[35]);
              testRunDetailsDTO.setKeyFileSize(testRunData[36]);
              testRunDetailsDTO.setKeyFileRemoveDate(testRunData[37]);
              testRunDetailsDTO.setHarFileName(testRunData[38]);
              testRunDetailsDTO.setHarFileSize(testRunData[39]);
              testRunDetailsDTO.setHarFileRemoveDate(testRunData[40]);
              testRunDetailsDTO.setPageDumpName(testRunData[41]);
              testRunDetailsDTO.setPageDumpSize(testRunData[42]);
              testRunDetailsDTO.setPageDumpRemoveDate(testRunData[43]);
              testRunDetailsDTO.setLogsName(testRunData[44]);
              testRunDetailsDTO.setLogsSize(testRunData[45]);
              testRunDetailsDTO.setLogsRemoveDate(testRunData[46]);
              testRunDetailsDTO.setTestDataName(testRunData[47]);
              testRunDetailsDTO.setTestDataSize(testRunData[48]);
              testRunDetailsDTO.setTestDataRemoveDate(testRunData[49]);
              testRunDetailsDTO.setTestRunStatus(testRunData[54]);
    
              if(testRunDetailsDTO.getTestRunStatus().equals("1"))
                testRunDetailsDTO.setPassFailCrit("PASS");
              else if(testRunDetailsDTO.getTestRunStatus().equals("0"))
                testRunDetailsDTO.setPassFailCrit("FAIL");
              else
                testRunDetailsDTO.setPassFailCrit("NA");

              // Same generator split as in getTestRunDetails; a third part fills the filtered
              // count, otherwise it is "0".
              String[] genInfo = testRunData[55].split(":");
              testRunDetailsDTO.setRequestedGen(genInfo[0]);
              testRunDetailsDTO.setAllocatedGen(genInfo[1]);
              if(genInfo.length > 2)
                testRunDetailsDTO.setFilteredGen(genInfo[2]);
              else
                testRunDetailsDTO.setFilteredGen("0");

              testRunDetailsDTO.setIsGroupBased(testRunData[56].equals("0")?false:true);
              testRunDetailsDTO.setDdrPct(testRunData[57]);
    
              //json string of static variable
              if(testRunData.length >= 60)
              {
                String jsonStr = testRunData[59];
                testRunDetailsDTO.setJsonStr(jsonStr);
              }
            }
            catch (Exception e) 
            {
              e.printStackTrace();
            }
            
            //adding flag for yaml file check 
              
              String yamlPath = Config.getWorkPath()+"/logs/TR"+testRunDetailsDTO.getTestRun()+"/"+"scenario.yaml";
              // A plain file-existence test under the work path, done for every kept row; e.g. run
              // 1234 looks for logs/TR1234/scenario.yaml.
              File yamlFile = new File(yamlPath);
              if(yamlFile.exists())
                testRunDetailsDTO.setYaml(true);
              else
                testRunDetailsDTO.setYaml(false);   
            
            //adding flag for performance report 
            if(checkPerf)
            {
              // Only when checkPerf is set does the DTO get "Available" or "Unavailable",
              // depending on whether the HTML performance report index exists; otherwise the field
              // is left untouched.
              String perfReportPath = Config.getWorkPath()+"/logs/TR"+testRunDetailsDTO.getTestRun()+"/reports/htmlReports/PerformanceReport/index.html";
              
              File perfReportFile = new File(perfReportPath);
              if(perfReportFile.exists())
                testRunDetailsDTO.setPerformanceReport("Available");
              else
                testRunDetailsDTO.setPerformanceReport("Unavailable");
            }
            
            //adding flag to add time offset with start time to display time stamp of NO  
            if(addTimeOffset)
            {
              // Runs date with a %z format once per kept row to get the server's UTC offset as a
              // signed hhmm string, and uses its first line.
              Vector timeZoneOut = cmdExec.getResultByCommand("date", "+'%z'", 1,null,"dorrerio");
              String setTimeOffset = timeZoneOut.get(0).toString();
              
              // Flips the sign, then turns hhmm into minutes: "+0530" becomes "-0530", parsed as
              // -530, giving -5*60 + -30 = -330; "-0800" becomes "+0800", giving 480, stored as
              // "+480"; a zero offset gives "0".
              if(setTimeOffset.charAt(0) == '+')
                setTimeOffset = setTimeOffset.replace('+', '-');
              else
                setTimeOffset = setTimeOffset.replace('-', '+');
              
              int timeZoneOffset = Integer.parseInt(setTimeOffset);
              int convertor  = (timeZoneOffset  / 100) * 60;
              int reminder = (timeZoneOffset % 100);
              int convertedOffset  = convertor + reminder;
               
              String timeZoneOffstValue = (convertedOffset > 0) ? "+"+convertedOffset +"" : convertedOffset+"";
              
              testRunDetailsDTO.setTimeOffset(timeZoneOffstValue);
            }
            
            // With isloggedby set, only runs whose startedBy equals startedByUser are kept; every
            // other row is built and then discarded.
            if(isloggedby)
            {
              if((testRunDetailsDTO.getStartedBy().equals(startedByUser)))
              {
                if(testRunData[16].equals("RU"))//Add running test run on top
                {
                  runningList.add(runningIndex, testRunDetailsDTO);
                  runningIndex++;
                }
                else
                {
                  testRunList.add(otherIndex, testRunDetailsDTO);
                  otherIndex++;
                }
              }
            }
            else if(testRunData[16].equals("RU"))//Add running test run on top
            {
              runningList.add(runningIndex, testRunDetailsDTO);
              runningIndex++;
            }
            else
            {
              testRunList.add(otherIndex, testRunDetailsDTO);
              otherIndex++;
            }
          } 
      } 
        catch (Exception e) 
        {
          e.printStackTrace();
        }
    }
      
      // Running rows go in front of the others, as in getTestRunDetails.
      testRunList.addAll(0, runningList);
    
    } 
    
    catch (Exception e) 
    {
      // Unlike getTestRunDetails, the outer failure is logged rather than printed; the list
      // returned may be partial or left over from a previous call.
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command -"+e);
    }
    
    return testRunList;
  }
  //Fetch functional test run data
  public ArrayList<TestRunDetailsDTO> getFunctionalTestRunData() 
  {
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", "getTestRunDetails method called.");
           
      // Lists functional test runs from a separate command; rows are appended in output order with
      // no running-first reordering.
      String cmdName = "ft_ts_show_logs";
      String cmdArg =  "-A";
      CmdExec cmdExec = new CmdExec();
           
      vecCmdOut = cmdExec.getResultByCommand(cmdName, cmdArg, 0,"netstorm",null);
      String [] arrDataValues;
      int otherIndex = 0;
      testRunList = new ArrayList<TestRunDetailsDTO>();
      int runningIndex = 0;
      ArrayList<TestRunDetailsDTO> runningList = new ArrayList<TestRunDetailsDTO>();
      
      for (int i = 1; i < vecCmdOut.size(); i++) 
      {
        testRunDetailsDTO = new TestRunDetailsDTO();
        arrDataValues = rptUtilsBean.split(vecCmdOut.get(i)+"", "|");
        
        testRunDetailsDTO.setTestRun(arrDataValues[0]);
        // Field 1 is split on "/" and its third segment becomes the test name, e.g. "a/b/c" gives
        // "c"; fewer than three segments throws.
        String tempTestCase[] = arrDataValues[1].split("/");
        testRunDetailsDTO.setTestName(tempTestCase[2]);
        // Fields 4 and 6 must be plain integers and are stored as the millisecond values without
        // conversion.
        testRunDetailsDTO.setStartTimeInMS(Long.parseLong(arrDataValues[4]));
        testRunDetailsDTO.setRunTimeInMS(Long.parseLong(arrDataValues[6]));
        // Counts come from fixed fields: total 7, executed 8, error 9, pass 10, fail 11, aborted
        // 12; status text is taken from field 13.
        testRunDetailsDTO.setTotalCase(Integer.parseInt(arrDataValues[7]));
        testRunDetailsDTO.setStatus(arrDataValues[13]);
        testRunDetailsDTO.setExecuted(Integer.parseInt(arrDataValues[8]));
        testRunDetailsDTO.setPass(Integer.parseInt(arrDataValues[10]));
        testRunDetailsDTO.setFail(Integer.parseInt(arrDataValues[11]));
        testRunDetailsDTO.setError(Integer.parseInt(arrDataValues[9]));
        testRunDetailsDTO.setAborted(Integer.parseInt(arrDataValues[12]));
        testRunList.add(testRunDetailsDTO);
      }
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    
    return testRunList;
  }

  /**
   * This method is used for stop test run
   * @param testRun
   * @return
   */
  public boolean stopTestRun(String testRun)
  {
    CmdExec cmdExec = new CmdExec();
    // The test run text is the whole argument string; the method returns false whatever the
    // command prints or its exit value.
    vecCmdOut = cmdExec.getResultByCommand("ft_ts_stop", testRun, 0,"netstorm",null);
        
    return false;
  }
  

  /**
   * This method is used for lock and unlock test run
   * @param lockList
   * @param unlockList
   * @return
   */
  public String lockUnlockTestRun(String lockList, String unlockList) 
  {
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "lockUnlockTestRun", "lockUnlockTestRun method called.");
      
      CmdExec cmdExec = new CmdExec();
      //Lock test run
      String lock[] = rptUtilsBean.split(lockList, ",");
      String unlock[] = rptUtilsBean.split(unlockList, ",");
      
      if(lock != null && lock.length != 0)
      {
        for (int i = 0; i < lock.length; i++) 
        {
          // Each id in the lock list gets mode "W" and each id in the unlock list gets "R", one
          // command per id; locks run first, so an id in both lists ends with "R".
          vecCmdOut = cmdExec.getResultByCommand("nsi_set_test_mode", lock[i]+" W", 0,"","root");
          if(debuglevel > 0)
            ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Lock = "+vecCmdOut);
        }
      }
      if(unlock != null && unlock.length != 0)
      {
        for (int i = 0; i < unlock.length; i++) 
        {
          vecCmdOut = cmdExec.getResultByCommand("nsi_set_test_mode", unlock[i]+" R", 0,"","root");
          if(debuglevel > 0)
            ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Un Lock = "+vecCmdOut);
        }
      }
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command nsi_set_test_mode -"+e);
      return "false";
    }
    // "true" only means no exception was thrown, since the command output is only logged; an
    // exception midway leaves the commands already run in effect and returns "false".
    return "true";
  }
  
  /**
   * This method is used for archive and unarchive test run
   * @param unarchiveList
   * @param archiveList
   * @return
   */
  public String archiveUnArchiveTestRun(String unarchiveList, String archiveList) 
  {
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "lockUnlockTestRun", "lockUnlockTestRun method called.");
      
      CmdExec cmdExec = new CmdExec();
      // Collects the trimmed output of every command run, used only for the INFO log messages.
      Vector output = new Vector();
      
      //UnArchive test run
      String unarchive[] = rptUtilsBean.split(unarchiveList, ",");
      
      //Archive test run
      String archive[] = rptUtilsBean.split(archiveList, ",");
      
      // The unarchive list, the first parameter, is handled before the archive list, with one "-n
      // <id>" command per id.
      if(unarchive != null && unarchive.length != 0)
      {
        for (int i = 0; i < unarchive.length; i++) 
        {
          vecCmdOut = cmdExec.getResultByCommand("nsu_unarchive_trun", "-n "+unarchive[i], 0,"","root");
          for(int k = 0; k < vecCmdOut.size(); k++)
            output.add(vecCmdOut.elementAt(k).toString().trim());
          // In Java source "\\n\\r" is the four literal characters backslash, n, backslash, r,
          // used as a text separator between command outputs in the log rather than as line
          // breaks.
          output.add("\\n\\r"); 
          if(debuglevel > 0)
            ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Un Archive "+output);
        }
      }
      if(archive != null && archive.length != 0)
      {
        for (int i = 0; i < archive.length; i++) 
        {
          vecCmdOut = cmdExec.getResultByCommand("nsu_archive_trun", "-n "+archive[i], 0,"","root");
          for(int k = 0; k < vecCmdOut.size(); k++)
            output.add(vecCmdOut.elementAt(k).toString().trim());
          output.add("\\n\\r");   
          if(debuglevel > 0)
            ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Archive "+output);
        }
      }
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command nsu_archive_trun -"+e);
      return "false";
    }
    // As with locking, "true" means only that no exception occurred; the collected output is not
    // inspected for errors.
    return "true";
  }
  
  /**
   * This method is used for import test run from remote repos
   * @param testRun
   * @param username
   * @return
   */
  public String importTestRunFromRemote(String testRun,String username) 
  {
    try 
    {
      ProductLogger.log(ProductLogger.INFO, className, "importTestRunFromRemote", "importTestRunFromRemote method called.");
      
      String cmdName ="";
      String options ="";
      
      ProductLogger.log(ProductLogger.INFO, className, "importTestRunFromRemote", "in import -");
      
      cmdName = "nsu_cav_drive";
      
      // Downloads the named test result for the given user; username and testRun are joined into
      // the options without quotes.
      options =" -o download -u "+username+" -t testresult -f "+testRun;
      ProductLogger.log(ProductLogger.INFO, className, "importTestRunFromRemote", "argument-");
      
      CmdExec cmdExec = new CmdExec();
      
      vecCmdOut = cmdExec.getResultByCommand(cmdName, options, 0,null,"root");
      StringBuffer errBuff = new StringBuffer();
      for(int i=0; i < vecCmdOut.size(); i++)
      {
        // Lines are trimmed before the prefix test, and the buffer check sits inside the loop, so
        // the first line starting with "ERROR" or "Warning" returns "false" at once and later
        // lines are not read.
        if(vecCmdOut.elementAt(i).toString().trim().startsWith("ERROR") || vecCmdOut.elementAt(i).toString().trim().startsWith("Warning"))
        {
          errBuff.append(vecCmdOut.elementAt(i).toString());
          errBuff.append("\\n\\r");
        }
        if(errBuff.length() > 0)
          return "false"; 
      } 
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "importTestRunFromRemote ", "Error in importing test run from remote repo -"+e);
      return "false";
    }
    // Reached when no line matched, including empty output.
    return "true";
  }
  
  /**
   * This method is used for export test run based on provided input (scripts, server logs, csv, url*, event log)
   * @param testRun   test run to export
   * @param scenarios "1" to include scripts
   * @param graphConfig "1" to include server logs
   * @param csv "1" to include csv files, slog and dlog
   * @param url "1" to include url* files
   * @param rawFiles "1" to include event.log
   * @param applicationType not used
   * @param escapeZeroVuserGrp not used
   * @return
   */
  public String exportTestRun(String testRun, String scenarios, String graphConfig, String csv, String url, String rawFiles, String applicationType, String escapeZeroVuserGrp) 
  {
    try 
    {
      if(debuglevel > 0)
		ProductLogger.log(ProductLogger.INFO, className, "exportTestRun", "exportTestRun method called.");
     String options = "";
     String cmdName;
     String exportOptions ="";
     String scenariosVal = scenarios;
     String graphConfigVal = graphConfig;
     String csvVal = csv;
     String urlVal = url;
     String rawFilesVal = rawFiles;
     
     // Every flag must be non-null; each is trimmed and only "1" enables it. Items are added in a
     // fixed order (scripts, csv set, url*, server_logs, event.log) whatever the parameter order,
     // e.g. scenarios "1" and url "1" give "scripts url*".
     if(scenariosVal.trim().equals("1")) 
     { 
       exportOptions = "scripts";
     }
     if(csvVal.trim().equals("1")) 
     { 
       if(exportOptions.equals(""))
         exportOptions = "*.csv slog dlog";
       else
         exportOptions = exportOptions + " *.csv slog dlog";
     }
     if(urlVal.trim().equals("1")) 
     {
       if(exportOptions.equals(""))
         exportOptions = "url*";
       else
         exportOptions = exportOptions + " url*";
     }
     if(graphConfigVal.trim().equals("1")) 
     {
       if(exportOptions.equals(""))
         exportOptions = "server_logs";
       else
         exportOptions = exportOptions + " server_logs";
     }
     if(rawFilesVal.trim().equals("1")) 
     {
       if(exportOptions.equals(""))
         exportOptions = "event.log";
       else
         exportOptions = exportOptions + " event.log";
     }
     // The export target is a TR<testRun> directory under the work path's webapps tree.
     String path = ProductConfig.getWorkPath() + "/webapps/netstorm/TR"+testRun;
     String scenariosKey="";
     String accessLog="";
     
       ProductLogger.log(ProductLogger.INFO, className, "exportTestRun", "in export -");
       cmdName = "nsu_export_objects";
       options = " -t -l "+testRun+" -f "+path;
       
       // -e is added only when at least one item was chosen, e.g. " -t -l 1234 -f <path> -e
       // \"scripts url*\"", keeping the space-separated list as one quoted argument.
       if(!exportOptions.equals("")){
         options+=" -e "+"\""+exportOptions+"\"";
       }
       
       CmdExec cmdExec = new CmdExec();
       
       vecCmdOut = cmdExec.getResultByCommand(cmdName, options, 0,null,"root");
       StringBuffer errBuff = new StringBuffer();
       for(int i=0; i < vecCmdOut.size(); i++)
       {
         // Same rule as the import: the first trimmed line starting with "ERROR" or "Warning"
         // makes the method return "false" at once.
         if(vecCmdOut.elementAt(i).toString().trim().startsWith("ERROR") || vecCmdOut.elementAt(i).toString().trim().startsWith("Warning"))
         {
           errBuff.append(vecCmdOut.elementAt(i).toString());
           errBuff.append("\\n\\r");
         }
         if(errBuff.length() > 0)
           return "false"; 
       } 
      return "true";
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command nsu_archive_trun -"+e);
      return "false";
    }
  }
  
  /**
   * This method is used for delete test run
   * @param testRun
   * @param user
   * @return
   */
  public String deleteTestRun(String testRun,String user) 
  {
    Vector userTestRuns = new Vector();
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "deleteTestRun", "deleteTestRun method called.");
      
      CmdExec cmdExec = new CmdExec();
      
      //Delete test run
      String delete[] = rptUtilsBean.split(testRun, ",");
      String tr = user;
      String option = " -u "+user;
      boolean isFailed = false;
      for (int i = 0; i < delete.length; i++) 
      {
        cmdExec.getResultByCommand("nsu_rm_trun", " -f -n "+delete[i]+" -R "+tr+" -k "+0,0,"",null);
        // The exit value is read after each command; a failure is recorded but the remaining ids
        // are still processed, e.g. "5,6" with only 6 failing still runs removal for 5 and returns
        // "1".
        if(cmdExec.getExitValue() != 0)
          isFailed = true;
      }
      // This method uses "0" for success and "1" for any failure or exception, unlike the
      // "true"/"false" strings returned by the other actions.
      if(isFailed)
        return "1";
      
      return "0";
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command nsu_rm_trun -"+e);
      return "1";
    }
  }
  /**
   * Get test runs accessible as per user privilege
   * @return
   */
  public ArrayList<TestRunDetailsDTO> getAccesibleTestRun (HashMap<String,HashMap<String,Integer>> userPrivilege, ArrayList<TestRunDetailsDTO> testRuns)
  {
    // This local list hides the testRunList field, so this method leaves the field unchanged.
    ArrayList<TestRunDetailsDTO> testRunList = new ArrayList<TestRunDetailsDTO>();
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "getAccesibleTestRun method called.");
      
      // An outer "All" key gives every run the permission stored under the inner "All" key, which
      // is null if that inner key is missing; no project lookup is done in that case.
      if(userPrivilege.get("All")!=null)
      {
        HashMap<String,Integer> privilege = userPrivilege.get("All");
        if(privilege != null)
        {
          ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "privilage is not null so going to check further All");
          Integer permission = privilege.get("All");
          for(int j=0; j<testRuns.size(); j++)
          {
            // The input DTOs themselves are updated and added, not copies, so the caller's list
            // shares the new permission.
            testRuns.get(j).setTestRunPermission(permission);
            TestRunDetailsDTO temp = testRuns.get(j);
            temp.setTestRunPermission(permission);
            testRunList.add(temp);
          }
        }
      }
      else
      {
        // Otherwise a run needs an entry for its project and then its subproject; runs missing
        // either are logged and left out. E.g. privileges {P1: {S1: 2}} with runs (P1,S1),
        // (P1,S2), (P2,S1) keep only the first, with permission 2.
        for(int i=0; i < testRuns.size(); i++)
        {
          TestRunDetailsDTO runningTestrun = testRuns.get(i);
          HashMap<String,Integer> privilege = userPrivilege.get(runningTestrun.getProject());
          if(privilege == null)
          {
            ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "privilage is null for project Name = "+runningTestrun.getProject());
          }
          else
          {
            Integer permission = privilege.get(runningTestrun.getSubProject());
            if(permission == null)
            {
              ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "permisson is null for project Name = "+runningTestrun.getSubProject());
            }
            else
            {
              runningTestrun.setTestRunPermission(permission);
              testRunList.add(runningTestrun);
            }
          }
          
        }
      }
    }
    catch (Exception e)  
    {
      // On an exception the runs collected so far are returned; a null map or list gives an empty
      // result.
      ProductLogger.log(ProductLogger.ERROR, className, "getAccesibleTestRun ", "Error while getting accesibleTestRun list "+e);
    }
    return testRunList;
  }
  public String deleteAllTestRuns() 
  {
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "deleteAllTestRuns", "deleteAllTestRuns method called.");

      CmdExec cmdExec = new CmdExec();
      // Runs the removal command with only -f and no test run id; the exit value is not read, so
      // "true" means only that no exception was thrown.
      cmdExec.getResultByCommand("nsu_rm_trun", "-f", 0,"",null);
      
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command nsu_rm_trun for all TR's -"+e);
      return "false";
    }
    return "true";
  }
  
  /*
   * This mehtod is used to get license info for multiple running test run 
   */
  @SuppressWarnings("unchecked")
  public String getLicenseInfo()
  {
    try 
    {
      if(debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "getLicenseInfo", "getLicenseInfo method called.");
    
      JSONObject mainObj = new JSONObject();
      int testRunCount = 0;
      // Multiple running test runs count as enabled only when this setting is exactly "1".
      if(Config.getValue("netstorm.execution.allowMultipleRunningTR").equals("1"))
      {
        String multipleRunning = "true";
        String maxTR = Config.getValue("netstorm.execution.maxRunningTestRun");
        // A missing or empty maximum is reported as "1".
        if(maxTR == null || maxTR.equals(""))
        {
          ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData", "Keyword not found");
          maxTR = "1";
        }
        CmdExec cmdExec = new CmdExec();
        // The count is the number of output lines minus one: 4 lines give 3, and null or empty
        // output gives 0.
        vecCmdOut = cmdExec.getResultByCommand("nsu_show_test_logs", "-lRr", 1,"netstorm","netstorm"); 
        if(vecCmdOut == null || vecCmdOut.size() == 0)
          testRunCount = 0;
        else
          testRunCount = vecCmdOut.size() -1;

        // MultipleRunningTR and MaxRunningkeyword are strings and TestRunCount is an Integer; when
        // the feature is disabled only MultipleRunningTR "false" is present.
        mainObj.put("MultipleRunningTR", multipleRunning);
        mainObj.put("MaxRunningkeyword", maxTR);
        mainObj.put("TestRunCount", testRunCount);
      }
      else
      {
        mainObj.put("MultipleRunningTR", "false");
      }
      return mainObj.toString();
      
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command nsu_rm_trun for all TR's -"+e);
      // After an exception the plain string "false" is returned rather than JSON, so callers have
      // to handle both shapes.
      return "false";
    }
  }
  public ArrayList<JSONObject> getImportListFromRemoteRepo(String remote,String username,String testRun)
  {
    try 
    {
      ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "getImportListFromRemoteRepo method called.");
      ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "Mode ="+remote+","+"username="+username+","+"testrun ="+testRun);
    
      ArrayList<JSONObject> list = new ArrayList<JSONObject>();
      String cmdName = "nsu_cav_drive";
      String options = "";
      // Mode "L" lists the user's remote test results; any other mode issues a delete of testRun.
      if(remote.equals("L"))
        options = " -u "+username+" -t testresult -o list";
      else
        options = " -u "+username+" -t testresult -o delete" + " -f "+testRun;
      String arrDataValues[][] = null;
      
      CmdExec cmdExec = new CmdExec();
      
      vecCmdOut = cmdExec.getResultByCommand(cmdName, options, 0, null, "root");
      ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "vecCmdOut size="+vecCmdOut.size());
      // Output handling depends on "D": each raw line becomes {"Message": line}; for any other
      // mode the output is parsed as a table and column 0 of each row becomes {"testrun": value}.
      if(remote.equals("D"))
      {
        for(int i = 0; i <  vecCmdOut.size(); i++)
        {
          JSONObject jsonObj = new JSONObject();
          jsonObj.put("Message", vecCmdOut.elementAt(i).toString());
          list.add(jsonObj);
        }
      }
      else
      {
        arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");
        // Every parsed row is used, starting at index 0, unlike the test-run listings, which skip
        // the first line.
        if(vecCmdOut.size() > 0)
        {
          for(int i = 0; i < arrDataValues.length; i++)
          {
              String temp = arrDataValues[i][0];
              ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "arrDataValues item="+temp);
              JSONObject jsonObj = new JSONObject();
              jsonObj.put("testrun", arrDataValues[i][0]);
              ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "Object -"+jsonObj.get("testrun"));
              list.add(jsonObj);
          }
        }
      }
      return list;
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "getImportListFromRemoteRepo", "Error in getImportListFromRemoteRepo ="+e);
    }
    // null is returned only after an exception; otherwise the list is returned, possibly empty.
    return null;
  }
  
  public String executeGivenCommand(String cmd, String options, int option, String user, String userFullName)
  {
    try 
    {
      ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "executeGivenCommand method called.");
      
      StringBuffer strBuff = new StringBuffer();
      CmdExec cmdExec = new CmdExec();
      // A null options value becomes an empty string before the command runs.
      if(options == null)
        options = "";
      
      // Uses the seven-argument overload with "tomcat" and true added; this local vecCmdOut hides
      // the field, which is left unchanged.
      Vector vecCmdOut = cmdExec.getResultByCommand(cmd, options, option, user, userFullName, "tomcat",true);
      
      ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "vecCmdOut -"+vecCmdOut);
      ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "vecCmdOut -"+vecCmdOut.toString());
      
      if(vecCmdOut == null)
        return null;
      
      // Each line is followed by "\n", so output ["a", "b"] becomes "a\nb\n" and empty output
      // becomes "".
      for(int i = 0; i < vecCmdOut.size(); i++)
      {
        
        strBuff.append(vecCmdOut.get(i).toString()+"\n");
      }
      ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "strBuff -"+strBuff.toString());
      return strBuff.toString();
      
    } 
    catch (Exception e) 
    {
      ProductLogger.log(ProductLogger.ERROR, className, "executeGivenCommand", "Error in executing given command ="+e);
    }
    // Reached only after an exception.
    return null;
  }
  
  public JSONObject getLatestTestRunForScenario(String scenarioName){
    
    JSONObject json = new JSONObject();
    
    try 
    {
      String cmdName = "nsu_show_test_logs";
      // The scenario name is appended without quotes after -c.
      String cmdArgs = " -rl -c "+scenarioName;
      
      CmdExec cmdExec = new CmdExec();
      // This local vecCmdOut hides the field, but the DTO built below is still stored in the
      // shared testRunDetailsDTO field.
      Vector vecCmdOut = cmdExec.getResultByCommand(cmdName, cmdArgs, 0,"dorrerio", null);
       
      String [] arrDataValues;
      // scan from the latest entry backwards for the first test run of this scenario
       for (int i = vecCmdOut.size()-1; i > 0; i--) 
      {
        arrDataValues = rptUtilsBean.split(vecCmdOut.get(i)+"", "|");
        
        if(!arrDataValues[4].equals(scenarioName))
        {
           // When the earliest row at index 1 does not match either, no row matched, and null is
           // returned instead of JSON.
           if(i==1)
           { 
             return null;
           }
           continue;
        }
        testRunDetailsDTO = new TestRunDetailsDTO();
        testRunDetailsDTO.setProject(arrDataValues[0]);
        testRunDetailsDTO.setSubProject(arrDataValues[1]);
        testRunDetailsDTO.setScenarioName(arrDataValues[4]);
        testRunDetailsDTO.setTestRun(arrDataValues[2]);
        // Here the start time is always taken from the column 5 text; column 51 is not read.
        testRunDetailsDTO.setStartTime(arrDataValues[5]);
        testRunDetailsDTO.setRunTime(arrDataValues[6]);
        testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(arrDataValues[5], "MM/dd/yy HH:mm:ss", null));
        testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(arrDataValues[6], ":")); 
        testRunDetailsDTO.setTestMode(arrDataValues[16]);
        
            // Same offset conversion as in getFilterTestRunData, except positive results get no
            // "+" prefix: "-0800" yields "480", not "+480".
            Vector timeZoneOut = cmdExec.getResultByCommand("date", "+'%z'", 1,null,"dorrerio");
            String setTimeOffset = timeZoneOut.get(0).toString();

            if(setTimeOffset.charAt(0) == '+')
              setTimeOffset = setTimeOffset.replace('+', '-');
            else
              setTimeOffset = setTimeOffset.replace('-', '+');

            int timeZoneOffset = Integer.parseInt(setTimeOffset);
            int convertor  = (timeZoneOffset  / 100) * 60;
            int reminder = (timeZoneOffset % 100);
            int convertedOffset  = convertor + reminder;

            String timeZoneOffstValue = (convertedOffset > 0) ? ""+convertedOffset +"" : convertedOffset+"";

            testRunDetailsDTO.setTimeOffset(timeZoneOffstValue);
          
         // Stops at the first match found scanning backwards, which is the last matching row in
         // the output.
         break;
      }
      // If the loop never ran (fewer than two output lines), this reads whatever the shared DTO
      // field holds, and a null field throws into the catch. A run time of exactly "00:00:00"
      // gives {"error": ...}; otherwise {"success": dto} holds the DTO object itself.
      if(testRunDetailsDTO.getRunTime().equals("00:00:00")){
        json.put("error", "Test run duration is 00:00:00.");
        return json;
      }else{
        json.put("success", testRunDetailsDTO);
      }
      return json;
      
    } 
    catch (Exception e) 
    {
      // Any failure, including parsing errors, is logged and reported as an {"error": ...} object
      // rather than null.
      ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in Running Command nsu_show_test_logs -"+e);
      json.put("error", "Error in getting test logs");
      return json;    
    }
  }
  
}
