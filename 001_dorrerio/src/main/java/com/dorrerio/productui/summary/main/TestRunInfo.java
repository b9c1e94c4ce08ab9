/*
 * Builds the test-run summary for a product summary page by running the nsu_show_test_logs,
 * nsu_show_scripts and nsu_show_scenarios commands through one shared CmdExec and copying counts
 * and running-test details into a TestRuninfoDataDTO. init or initWithUser creates a fresh DTO and
 * then calls updateDTO or updateDTOWithUser; that order matters because the update methods write
 * into the DTO field without creating it. An update reads the test-log listing once and takes a
 * mode string for each row from a pipe-separated field, then counts archive and locked modes from
 * that array. Running rows become JSON objects, while separate command calls supply the first
 * running test run, its duration, the test name and the script and scenario counts. The user
 * variant scopes the last two counts to the user's active work profile.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.TestRuninfoDataDTO;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.ArrayList;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Holds one DTO at a time; each init or initWithUser call replaces it with a new object, so a DTO
 * obtained earlier from getDTO keeps its old values.
 */
public class TestRunInfo implements ProductSummaryPageDataHandlerInterface
{
  private String className = "TestRunInfo";
  /**
   * Any value above zero turns on the log lines guarded by debugLevel > 0; the DEBUG lines sent
   * through ProductLogger without that guard are written regardless.
   */
  private byte debugLevel = 0;
  String productMode = "NS";
  private String[][] totalArchiveTests;
  private String[][] totalScripts;
  private String[][] totalLockedTests;
  private String[][] totalScenarios;
  private String testName;
  /**
   * Stays null until init, initWithUser or setDTO assigns it; the update methods and helpers write
   * into it without a null check, so calling them first throws inside their try blocks and is only
   * logged.
   */
  TestRuninfoDataDTO testRunInfoDataDTO = null;
  /**
   * Shared by every command call in this class.
   */
  CmdExec cmdExec = new CmdExec();


  public TestRunInfo(Byte debugLevel)
  {
    try
    {
      // Unboxes the Byte argument; a null argument throws NullPointerException, which is caught
      // and logged, leaving debugLevel at 0.
      this.debugLevel = debugLevel;
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className,"testRunInfoDetails", "", "", "Exception - ", ex);  
    }
  }

  @SuppressWarnings("unused")
  @Override
  public void init()
  {
    try
    {
      // A new DTO on each call keeps values from an earlier refresh from carrying over; any
      // exception from here is dropped without logging.
      testRunInfoDataDTO = new TestRuninfoDataDTO();
      updateDTO();
    }
    catch(Exception ex)
    {
      
    }
    
  }

  @Override
  public void updateDTO()
  {
    try
    {

      if(debugLevel > 0)
        ProductLogger.log(ProductLogger.DEBUG, className, "testRunInfoDetails", "Method Called.");
      Vector getdataInVector = getDataInVectorByExecutingCommand();
      if(getdataInVector == null)
      {
        ProductLogger.log(ProductLogger.DEBUG, className, "updateDTO", "no test run is available Please check from back end getting error in executing command");
        return;
      }

      // Drops the first output line so that index i of this vector and of the mode array built
      // next refer to the same test run, which getRunningTestData relies on. An empty vector makes
      // remove(0) throw, and the catch below logs it with the DTO unfilled.
      getdataInVector.remove(0);
      testRunInfoDataDTO.setTotalTestRunList(getdataInVector.size());

      String testMode[] = getTestModeArray(getdataInVector);
      if(testMode == null)
        ProductLogger.log(ProductLogger.DEBUG, className, "testRunInfoDetails", "there may  ");
        
      // Sums rows whose mode is AW or AR, ignoring case; for example, modes AW, RU, ar, R give 1 +
      // 1 = 2.
      testRunInfoDataDTO.setTotalArchiveTests(getCountArchive(testMode, "AW,AR"));

      // Exact match ignoring case, so with the same modes only R counts and RU does not, giving 1.
      testRunInfoDataDTO.setTotalLockedTests(getCount(testMode, "R"));
      
      testRunInfoDataDTO.setTotalScenarios(getTotalScenarioList());

      testRunInfoDataDTO.setTotalScripts(getTotalScriptsList());

      JSONArray runningTestRunJsonArray = new JSONArray();
      getRunningTestData(runningTestRunJsonArray, testMode, getdataInVector);
      
      // getRunningTestRunNo joins three values with commas, for example NA,NA,NA when nothing is
      // running, and the split below reads them back by position as number, status and duration.
      String result = getRunningTestRunNo();
      if(result != null && !result.equals(" "))
      {
        String res[] = result.split(",");
        
        if (debugLevel > 0) Log.debugLogAlways(className, "getRunningTestRunNo", "", "", "RunningTestRunNo" + res[0] + ", Status" + res[1]);
        
        testRunInfoDataDTO.setRunningTestRunNo(res[0]);
        
        testRunInfoDataDTO.setStatus(res[1]);
        
        testRunInfoDataDTO.setDuration(res[2]);
      }
      
      // Runs a separate nsu_show_test_logs -R call; the name it returns is kept in the testName
      // field as well as in the DTO.
      testName = getTestName();
      if(testName != null || testName != " ")
      {
        if(debugLevel > 0)
          Log.debugLogAlways(className, "getTestName","", "" , "testName" + testName);
        testRunInfoDataDTO.setTestName(testName);
      }
      
    }
    catch (Exception ex)
    {
      ProductLogger.log(ProductLogger.ERROR, className, "updateDTO", "Exception ", ex);
    }
  }

  /**
   * Walks the mode array and turns each row marked RU (any case) into a JSON object via
   * updateJson. The running-test JSON in the DTO ends up holding all such rows, or a new empty
   * array when none match.
   */
  @SuppressWarnings("unchecked")
  private void getRunningTestData(JSONArray runningTestRunJsonArray, String[] testMode, Vector<String> getdataInVector)
  {
    try
    {
      ProductLogger.log(ProductLogger.DEBUG, className, "getRunningTestData", "Method called");
      boolean runningTest=false;
      
      for(int i=0; i<testMode.length; i++)
      {
        if(testMode[i].equalsIgnoreCase("RU"))
        {
          // Same index as the mode entry, which is valid because both come from the vector after
          // its first line was removed.
          String testrunLine = getdataInVector.get(i);
          updateJson(testrunLine, runningTestRunJsonArray);
          runningTest = true;
        }
      }
      
      if(!runningTest)
        testRunInfoDataDTO.setrunningTestRunJson(new JSONArray());
    
        
    }
    catch (Exception ex)
    {
      ProductLogger.log(ProductLogger.ERROR, className, "getRunningTestData", "", ex);
    }
  }

  /**
   * Splits a pipe-separated test-log row and copies fields 2, 4, 6, 19 and 5 into the keys
   * TestRunNumber, TestRunName, Duration, Owner and Start, with Mode fixed to Running. A row with
   * fewer than 20 fields throws on the index and is only logged, so that row is left out of the
   * array.
   */
  @SuppressWarnings("unchecked")
  private void updateJson(String testrunLine, JSONArray runningTestRunArr)
  {
    try
    {
      ProductLogger.log(ProductLogger.DEBUG, className, "getRunningTestData", "Test run line =="+testrunLine);
      String tr[] = rptUtilsBean.split(testrunLine, "|");
      JSONObject runningTestRun= new JSONObject();
      
      runningTestRun.put("TestRunNumber", tr[2]);
      runningTestRun.put("TestRunName", tr[4]);
      runningTestRun.put("Mode", "Running");
      runningTestRun.put("Duration", tr[6]);
      runningTestRun.put("Owner", tr[19]);
      runningTestRun.put("Start", tr[5]);
      
      runningTestRunArr.add(runningTestRun);
      // Sets the same array on the DTO again after every add, so the DTO holds the growing list
      // even if a later row fails.
      testRunInfoDataDTO.setrunningTestRunJson(runningTestRunArr);
    }
    catch(Exception ex)
    {
      ProductLogger.log(ProductLogger.ERROR, className, "updateJson", "", ex);
    }
    
  }

  /**
   * Counts entries matching either of two comma-separated modes, so mode must hold at least two
   * parts. Any exception, including a null array, yields 0 instead of a partial count.
   */
  private int  getCountArchive(String[] testmode, String mode)
  {
    int count1 = 0;
    int count2 = 0;
    try
    {
     String []split = mode.split(",");
     String mode1 = split[0];
     String mode2 = split[1];
     
      for (int i = 0; i < testmode.length; i++)
      {
       
        if (testmode[i].equalsIgnoreCase(mode1)) 
        {
          count1++;
        }
        if(testmode[i].equalsIgnoreCase(mode2))
          count2++;
      }
    }
    catch (Exception ex)
    {
      return 0;
    }
    return (count1+count2);
  }

  /**
   * Counts entries equal to Mode ignoring case, and returns 0 on any exception such as a null
   * array or a null entry.
   */
  private int getCount(String[] testmode, String Mode)
  {
    int count = 0;
    try
    {
      for (int i = 0; i < testmode.length; i++)
      {
        if (testmode[i].equalsIgnoreCase(Mode)) 
        {
          count++;
        }
      }
    }
    catch (Exception ex)
    {
      return 0;
    }
    return count;
  }

  /**
   * Builds one mode per row in row order, and returns null if anything throws, although the
   * per-row helper catches its own errors.
   */
  private String[] getTestModeArray(Vector<String> getdataInVector)
  {
    String[] testMode ;
    try
    {
      ProductLogger.log(ProductLogger.DEBUG, className, "getTestModeArray", "getting test mode for all test ");
      testMode = new String [getdataInVector.size()];
      for(int i=0; i< getdataInVector.size(); i++)
      {
        String row = getdataInVector.get(i);
        String testModeForCurrentRow = getTestModeForCurrentRow(row);
        testMode[i] = testModeForCurrentRow;
      }
      
    }
    catch (Exception e)
    {
      return null;
    }
    return testMode;
  }

  /**
   * Takes the pipe-separated field at index 16 as the mode. Rows with fewer than 20 fields, or any
   * parsing error, give NA, which matches none of the modes counted in this class.
   */
  private String getTestModeForCurrentRow(String row)
  {
    String testMode = "NA";
    try
    {
      String[] columnData = rptUtilsBean.split(row, "|");
      
      if(columnData.length < 20)
        return testMode;
      
      else
       testMode = columnData[16];
      
      return testMode;
      
    }
    catch (Exception e)
    {
      return "NA";
    }
    
  }
  
  /**
   * Returns the raw lines of nsu_show_test_logs -r -l with the first line included, or null if the
   * call throws; the update methods stop early on null.
   */
  private Vector<String> getDataInVectorByExecutingCommand()
  {
    try
    {
      ProductLogger.log(ProductLogger.DEBUG, className, "getDataInVectorByExecutingCommand","Executing command to get data  nsu_show_test_logs -r -l");
      
      String command = "nsu_show_test_logs";
      String option = " -r -l";
      Vector<String> commandOut = cmdExec.getResultByCommand(command, option,1, "netstorm", "netstorm");
      
      return commandOut;
    }
    catch (Exception e)
    {
      ProductLogger.log(ProductLogger.ERROR, className, "getDataInVectorByExecutingCommand","Exeception -", e);
      return null;
    }
  }
  
  /**
   * Reads only the second output line, splits it on tabs and returns the fourth non-blank field
   * untrimmed. For fields a, empty, b, c, d the empty one is skipped, so i counts a, b, c, d and
   * reaches 3 at d. Fewer than two lines gives NA, a line with fewer than four non-blank fields
   * gives null, and an exception is logged and gives null.
   */
  public String getTestName()
  {
    try
    {
      if(debugLevel > 0) Log.debugLogAlways(className, "getTestName", "","" , "Method Called.");
      String command = "nsu_show_test_logs";
      String options = " -R";
      String testName = null;
      int i =0;
      Vector<String> commandOut = cmdExec.getResultByCommand(command, options, 0, "netstorm", null);
      
      if(commandOut.size() >= 2)
      {
        String column[] = commandOut.elementAt(1).toString().trim().split("\t");
        
        for(int j =0; j < column.length; j++)
        {
          String cl = column[j].trim();
          if(cl.equals(""))
            continue;
            
          if(i==3)
          {
            testName = column[j];
          }
          
          i++;
        }
      }
      else
      {
        testName = "NA";
      }
      return testName;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className,"getTestName","","" , "Exception - ", ex);
      return null;
    }
  }
  
  /**
   * Parses field 2 of every line after the first as an integer. Output of one line or fewer
   * returns null rather than an empty list, and a non-numeric field throws, which is logged and
   * also returns null.
   */
  public ArrayList<Integer> getAllRunningTestRunNo()
  {
    try
    {
      if(debugLevel > 0) Log.debugLogAlways(className, "getAllRunningTestRunNo", "","" , "Method Called.");
      String command = "nsu_show_test_logs";
      String Options = "-R -r";
      Vector<String> ResultVector;
      ResultVector = cmdExec.getResultByCommand(command, Options, 0, " ", null);
      ArrayList<Integer> al = null;
      if(ResultVector.size() > 1)
      {
        al = new ArrayList<Integer>();
        for(int i =1; i< ResultVector.size(); i++)
        {
          String tr[] = rptUtilsBean.split(ResultVector.get(i).toString(), "|");
          al.add(Integer.parseInt(tr[2]));
        }
      }
      return al;
    }
    catch (Exception ex) 
    {
      Log.stackTraceLog(className, "getAllRunningTestRunNo", "","" , "Exception - ", ex);
      return null;
    }
  }

  /**
   * Uses only the line after the first output line; without one the result is NA,NA,NA. The status
   * is the literal Running and is not read from the output.
   */
  public String getRunningTestRunNo()
  {
    try
    {
      if(debugLevel > 0) Log.debugLogAlways(className, "getRunningTestRunNo", "","" , "Method Called.");
      String command = "nsu_show_test_logs";
      String Options = "-R -r";
      Vector<String> ResultVector;
      ResultVector = cmdExec.getResultByCommand(command, Options, 0, " ", null);
      String runningTestRunNo = "NA";
      String status = "NA";
      String duration = "NA";
      if(ResultVector.size() > 1)
      {
        String tr[] = rptUtilsBean.split(ResultVector.get(1).toString(), "|");
        runningTestRunNo = tr[2];
        duration = tr[6];
        status = "Running";

      }
      return (runningTestRunNo+","+status+","+duration);
    }
    catch (Exception ex) 
    {
      Log.stackTraceLog(className, "getRunningTestRunNo", "","" , "Exception - ", ex);
      return null;
    }
  }
  
  
  /**
   * Counts all output lines but the first, so empty output would give -1; an exception gives 0.
   */
  public int getTotalScriptsList()
  {
    try
    {
      if(debugLevel > 0) Log.debugLogAlways(className, "getTotalScriptsList", "","" , "Method Called.");
      Vector<String> ResultVector;
      String command = "nsu_show_scripts";
      String Options = " -A ";
      ResultVector = cmdExec.getResultByCommand(command, Options, 1, "", null);
      int RerultVectorSize  =  ResultVector.size()-1;
      return RerultVectorSize;
    }
    catch (Exception ex) 
    {
      Log.stackTraceLog(className, "getTotalScriptsList", "","" , "Exception - ", ex);
      return 0;
    }
  }

  /**
   * Same counting as getTotalScriptsList but for nsu_show_scenarios -A, with 0 as the third
   * command argument and no debug log.
   */
  public int getTotalScenarioList()
  {
    try
    {
      Vector<String> ResultVector;
      String command = "nsu_show_scenarios";
      String Options = " -A ";
      ResultVector = cmdExec.getResultByCommand(command, Options, 0, "", null);
      int RerultVectorSize  =  ResultVector.size()-1;
      return RerultVectorSize;
    }
    catch (Exception ex) 
    {
      Log.stackTraceLog(className, "getTotalScenarioList", "","" , "Exception - ", ex);
      return 0;
    }
  }

  @Override
  public TestRuninfoDataDTO getDTO()
  {
    return testRunInfoDataDTO;
  }

  public void setDTO(TestRuninfoDataDTO testRunInfoDataDTO)
  {
    this.testRunInfoDataDTO = testRunInfoDataDTO;

  }

  @Override
  public String getClassName()
  {
    return className;
  }

  /**
   * Returns true unconditionally, whatever state the DTO is in.
   */
  @Override
  public boolean isUpdate()
  {
    return true;
  }
  
  /**
   * Same order as init, but returns the filled DTO, or null if an exception reaches this catch.
   */
  public TestRuninfoDataDTO initWithUser(String userName)
  {
    try
    {
      testRunInfoDataDTO = new TestRuninfoDataDTO();
      updateDTOWithUser(userName);
      return testRunInfoDataDTO;
    }
    catch(Exception ex)
    {
      return null;
    }
    
  }

  /**
   * Same steps as updateDTO, except that the script and scenario counts come from the user-scoped
   * variants below.
   */
  @SuppressWarnings("unchecked")
  public void updateDTOWithUser(String userName)
  {
    try
    {

      if(debugLevel > 0)
        ProductLogger.log(ProductLogger.DEBUG, className, "testRunInfoDetails", "Method Called.");
      Vector getdataInVector = getDataInVectorByExecutingCommand();
      if(getdataInVector == null)
      {
        ProductLogger.log(ProductLogger.DEBUG, className, "updateDTO", "no test run is available Please check from back end getting error in executing command");
        return;
      }

      // Same first-line removal as in updateDTO, keeping the vector and mode indexes aligned.
      getdataInVector.remove(0);
      testRunInfoDataDTO.setTotalTestRunList(getdataInVector.size());

      String testMode[] = getTestModeArray(getdataInVector);
      if(testMode == null)
        ProductLogger.log(ProductLogger.DEBUG, className, "testRunInfoDetails", "there may  ");
        
      testRunInfoDataDTO.setTotalArchiveTests(getCountArchive(testMode, "AW,AR"));

      testRunInfoDataDTO.setTotalLockedTests(getCount(testMode, "R"));
      
      testRunInfoDataDTO.setTotalScenarios(getTotalScenarioListWithUser(userName));

      testRunInfoDataDTO.setTotalScripts(getTotalScriptsListWithUser(userName));

      JSONArray runningTestRunJsonArray = new JSONArray();
      getRunningTestData(runningTestRunJsonArray, testMode, getdataInVector);
      
      String result = getRunningTestRunNo();
      if(result != null && !result.equals(" "))
      {
        String res[] = result.split(",");
        
        if (debugLevel > 0) Log.debugLogAlways(className, "getRunningTestRunNo", "", "", "RunningTestRunNo" + res[0] + ", Status" + res[1]);
        
        testRunInfoDataDTO.setRunningTestRunNo(res[0]);
        
        testRunInfoDataDTO.setStatus(res[1]);
        
        testRunInfoDataDTO.setDuration(res[2]);
      }
      
      testName = getTestName();
      if(testName != null || testName != " ")
      {
        if(debugLevel > 0)
          Log.debugLogAlways(className, "getTestName","", "" , "testName" + testName);
        testRunInfoDataDTO.setTestName(testName);
      }
      
    }
    catch (Exception ex)
    {
      ProductLogger.log(ProductLogger.ERROR, className, "updateDTO", "Exception ", ex);
    }
  }
  
  
  public int getTotalScriptsListWithUser(String userName)
  {
    try
    {
      if(debugLevel > 0) 
        Log.debugLogAlways(className, "getTotalScriptsList", "","" , "Method Called.");
      
      Vector<String> ResultVector;
      String command = "nsu_show_scripts";
      // Builds the option " -w user/profile" from the caller's name and the active work profile
      // that TestAssetUtility returns for that name, sending one literal user name as admin
      // instead. A null userName throws and the method returns 0.
      String Options = " -w " + (userName.equals("dorrerio")?"admin":userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
      ResultVector = cmdExec.getResultByCommand(command, Options, 1, "", null);
      int resultVectorSize  =  ResultVector.size()-1;
      // Prints the command, its arguments and the line count to standard output on every call,
      // whatever debugLevel is.
      System.out.println("Command name = "+command + "Args = "+Options + "vec command out size = "+ResultVector.size()); 
      return resultVectorSize;
    }
    catch (Exception ex) 
    {
      Log.stackTraceLog(className, "getTotalScriptsList", "","" , "Exception - ", ex);
      return 0;
    }
  }

  public int getTotalScenarioListWithUser(String userName)
  {
    try
    {
      Vector<String> ResultVector;
      String command = "nsu_show_scenarios";
      // Same path building as getTotalScriptsListWithUser, with 0 as the third command argument.
      String Options = " -w " + (userName.equals("dorrerio")?"admin":userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
      ResultVector = cmdExec.getResultByCommand(command, Options, 0, "", null);
      int RerultVectorSize  =  ResultVector.size()-1;
      // Also printed on every call, independent of debugLevel.
      System.out.println("Command name = "+command + "Args = "+Options + "vec command out size = "+ResultVector.size()); 
      return RerultVectorSize;
    }
    catch (Exception ex) 
    {
      Log.stackTraceLog(className, "getTotalScenarioList", "","" , "Exception - ", ex);
      return 0;
    }
  }
}
