/*
 * Static helpers for running external commands, writing size-capped log files under a work
 * directory, and converting or escaping strings. getResultByCommand picks an execution directory,
 * writes a shell wrapper on non-Windows systems, runs it, collects its output lines and adds an
 * ERROR line on failure. Each log call works out its folder again through getWorkPath, which
 * creates missing folders. The wrapper counter reqId and the cached tunnel path are static and
 * shared by all callers.
 */
package com.dorrerio.netchannel.main;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import pac1.Bean.Config;

public class NetBean 
{
  static String className = "NetBean";
  
  /**
   * Suffix for wrapper file names; it cycles from 1 to 20, so wrapper files are overwritten
   * instead of piling up.
   */
  static int reqId = 1;
  static FileInputStream fis = null;
  static BufferedReader br = null;

  /**
   * Commands matched by find run directly in the wrapper; all others run through su as a fixed
   * user.
   */
  static String[] arrCommandName = {"netchannel", "nsi_get_interfaces",  "nch"};
  static String workPath = null, workPathTunnel = null;
  
  /**
   * True when any listed name starts with cmdName, so a prefix such as net matches netchannel, and
   * an empty string matches every entry.
   */
  public static boolean find(String cmdName)
  {
    for(int i = 0; i< arrCommandName.length; i++)
    {
      if(arrCommandName[i].startsWith(cmdName))return true;
    }  

     return false;
  }
 
  /**
   * Puts breaker between elements. An empty array gives null, and any exception, such as from a
   * null array, is logged and gives null.
   */
  public static String strArrayToStr(String[] strArr, String breaker)
  {
    debugLog(className, "strArrayToStr", "", "", "Start method");

    String strData = null;
    
    try
    {
      for (int i = 0; i < strArr.length; i++)
      {
        if(i==0)
        {
          strData = strArr[i];
        }
        else
        {
          strData = strData + breaker + strArr[i];
        }
      }
      return strData;
    }
    catch(Exception e)
    {
      errorLog(className, "strArrayToStr", "", "", "Exception in change from array to string -" + e);
      
      return null;
    }
  } 

  /**
   * StringTokenizer treats each character of breaker as a delimiter and skips empty tokens, so
   * "1,,2" split on "," gives {1, 2}. A non-numeric token throws NumberFormatException to the
   * caller.
   */
  public static int[] strToArrayOfInt (String st, String breaker) 
  {
    StringTokenizer stk = new StringTokenizer (st, breaker);
    int retArr[] = new int[stk.countTokens()];
    int cntr = 0;
    while (stk.hasMoreTokens())
    {
      retArr[cntr] = Integer.parseInt(stk.nextToken().toString());
      cntr++;
    }
    return retArr;
  }
   
   
  /**
   * Calendar months start at zero, hence the plus one. HOUR is the 12-hour field and nothing is
   * zero-padded, so a result looks like 3/7 2:5:9.
   */
  public static String getDateTime() 
  {
    Calendar now = Calendar.getInstance();

    return (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + " " + now.get(Calendar.HOUR) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND);
  }

  /**
   * Worked out once and cached in a static field: the NS_WDIR system property if it is set,
   * otherwise a fixed directory chosen by operating system.
   */
  public static String getTunnelWorkPath()
  {
    if(workPathTunnel != null) return workPathTunnel;

    String osName = System.getProperty("os.name").trim().toLowerCase();

    workPathTunnel = System.getProperty("NS_WDIR");

    if(workPathTunnel == null)
    {
      if(osName.startsWith("win")){
        workPathTunnel = "C:/home/dorrerio/work";
      }else{
        workPathTunnel = "/home/dorrerio/work";
      }
    }
    
    return workPathTunnel;
  }

  /**
   * Creates the netchannel folder and the addedPath folder under it with mkdir, which makes only
   * one level, so a nested addedPath needs its parent to exist already. The result is also stored
   * in the static workPath.
   */
  public static String getWorkPath(String addedPath)
  { 
    if(System.getProperty("os.name").trim().toLowerCase().startsWith("win")){
    
      File fl = new File("C:/opt/netchannel");
      
      if(!fl.exists())fl.mkdir(); 
    
      workPath = "C:/opt/netchannel/" + addedPath; 
      
      fl = new File(workPath);
      
      if(!fl.exists())fl.mkdir();

    }else{
      
      String tunnelWorkPath = getTunnelWorkPath() + "/netchannel/";
      
      File fl = new File(tunnelWorkPath);
      
      if(!fl.exists())fl.mkdir(); 
      
      workPath = tunnelWorkPath + addedPath;
      fl = new File(workPath);
      
      if(!fl.exists())fl.mkdir();
    }

    return workPath;
  }

  /**
   * Same pattern as getWorkPath but rooted at a fixed webapps folder; the local workPath hides the
   * static field, which stays unchanged.
   */
  public static String getGUIWorkPath(String folderName)
  {
    String workPath = "";
    
    if(System.getProperty("os.name").trim().toLowerCase().startsWith("win"))
    {
      //Check existance of directory and if not create
      File path = new File("C:/home/dorrerio/work/webapps/netchannel");
      
      if(!path.exists())path.mkdir();

      workPath = "C:/home/dorrerio/work/webapps/netchannel/" + folderName;

      path = new File(workPath);
      
      if(!path.exists())path.mkdir();
    } 
    else
    { 
      //For Linux
      File path = new File("/home/dorrerio/work/webapps/netchannel");

      if(!path.exists())path.mkdir();

      workPath = "/home/dorrerio/work/webapps/netchannel/" + folderName;

      path = new File(workPath);

      if(!path.exists())path.mkdir();      
    } 
    return workPath;
  }

  public static String getLogFilePath()
  {
    return System.getProperty("user.dir");
  }

  /**
   * phase and lineNumber are ignored. Each call works out the logs folder again, then appends
   * date|class|function|message.
   */
  public static void debugLog(String className,String function, String phase, String lineNumber, String message)
  {
    writeToFile(getWorkPath("logs") + "/guiDebug.log", "Debug", getDateTime() + "|" + className + "|" + function + "|" + message);
  }
  
  public static void errorLog(String className,String function, String phase, String lineNumber, String message)
  {
    writeToFile(getWorkPath("logs") + "/guiError.log", "Error", getDateTime() + "|" + className + "|" + function + "|" + message);
  }
  
  /**
   * Only the phases Start and End add a prefix with the date; any other phase writes the message
   * alone.
   */
  public static void cmdLog(String className,String function, String phase, String lineNumber, String message)
  {
    String logFile = getWorkPath("logs") + "/guiCmdDebug.log";

    if(phase.equals("Start")){
      writeToFile(logFile, "Debug", "Start|" + getDateTime() + "|" + message);
    }else if(phase.equals("End")){
      writeToFile(logFile, "Debug", "End|" + getDateTime() + "|" + message);
    }else{
      writeToFile(logFile, "Debug", message);
    }
  }
  
  /* Creates Wrapper for command */
  public static String createCmdWrapper(String executeDir, String cmdName, String argStr)
  {
    PrintStream ps = null;
    FileOutputStream fos = null;
    File file = null;

    try
    {
      // Names look like /tmp/nsi_get_interfaces.3. An existing file that cannot be deleted makes
      // the method return an empty name.
      String fileName = "/tmp"  + "/" + cmdName + "." + reqId;
    
      reqId++;
      if (reqId > 20)
        reqId = 1;

      file = new File(fileName);
      if (file.exists()) {
        if (!file.delete()) {
          errorLog(className, "createCmdWrapper", "", "", "Error in deleting existing file - " + fileName);
          return "";
        }
      }

      file.createNewFile();
      fos = new FileOutputStream(file);
      ps = new PrintStream(fos);

      ps.println("#!/bin/sh");

      String command = "";

      // 2>&1 merges the error output into standard output, so the caller reads both from one
      // stream.
      if(find(cmdName))command = executeDir + cmdName + " " + argStr + " 2>&1";
      else command = "su dorrerio -c '" + executeDir + cmdName + " " + argStr + " 2>&1" + "'";

      debugLog(className, "createCmdWrapper", "", "", "wrapper command : " + command);  
  
      ps.println(command);
      ps.println("#exit the exit value of the command");
      ps.println("exit $?");
      fos.close();
      return fileName;
    }catch (Exception e){
      errorLog(className, "createCmdWrapper", "", "", "Exception - " + e);
      return "";
    }
  }

  /**
   * Logs the failure and any earlier output, then appends ERROR|code|reason|command args and
   * escapes the quotes in every entry.
   */
  private static void logCmdExecError(Vector resVector, String cmdName, String argStr, String reason, int exitCode)
  {
    errorLog(className, "logCmdExecError", "", "", reason + " (Command = " + cmdName + " " + argStr + "), exit value = " + exitCode);
 
    for(int i = 0; i < resVector.size(); i++){
      errorLog(className, "logCmdExecError", "", "", resVector.get(i).toString());
    }

    resVector.add("ERROR|" + exitCode + "|" + reason + "|" + cmdName + " " + argStr);
    NetBean.escapeQuotes(resVector);
  }

  public static void escapeQuotes(Vector srcVector)
  {
    //escape single and double quotes - by adding escape (\) character
    for(int i = 0; i < srcVector.size(); i++){
      srcVector.set(i, escapeQuotes(srcVector.get(i).toString()));
    }
  }

  /**
   * Splitting with limit -1 keeps empty pieces, so quotes at either end survive. Joining each
   * piece with a backslash-quote and trimming the last two characters rebuilds the string, so a'b
   * becomes a\'b; double quotes are handled the same way afterwards.
   */
  public static String escapeQuotes(String srcStr)
  {
    //escape single quotes - by adding escape (\) character
    String[] strParts = srcStr.split("'", -1);
    String tmpStr = "";
    for(int i = 0; i < strParts.length; i++){
      tmpStr = tmpStr + strParts[i] + "\\\'";
    }
    //remove last 2 chars \' from tmpStr
    tmpStr = tmpStr.substring(0, tmpStr.length()-2);
  
    strParts = tmpStr.split("\"", -1);
    tmpStr = "";
    for(int i = 0; i < strParts.length; i++){
      tmpStr = tmpStr + strParts[i] + "\\\"";
    }
    //remove last 2 chars \" from tmpStr
    tmpStr = tmpStr.substring(0, tmpStr.length()-2);
  
    return tmpStr;
  }

/*** runs the command and returns its output lines **/
  public static Vector getResultByCommand(String command, String argStr, String from)
  {
    Vector<String> resVector = new Vector<String>();
  
    // The default is the netchannel bin folder; from=interfaces uses the Config work path's bin
    // folder, and from=nch_restart uses /etc/init.d. On Windows the command runs directly under
    // cmd /C; elsewhere it runs through the generated wrapper.
    String execPath = getWorkPath("bin/");
  
    if (from.equals("interfaces"))
      execPath = Config.getWorkPath() + "/bin/";
    else if (from.equals("nch_restart"))
      execPath = "/etc/init.d/";


    DataInputStream in = null;
    String str = "", cmdToExec = "";
    String osName = System.getProperty("os.name").trim().toLowerCase();

    if(osName.startsWith("win")){
      cmdToExec = "cmd /C " + execPath + command + " " + argStr;
    }else{
      //create wrapper
      String fileName = createCmdWrapper(execPath, command, argStr);
      // An empty name means no wrapper was made, so the vector is returned holding only the ERROR
      // line with code -1.
      if(fileName.equals("")){
        //log error
        logCmdExecError(resVector, command, argStr, "Error in creating command wrapper", -1);
        return resVector;
      }
      cmdToExec = "sh " + fileName;
    }

    Process child = null;
    int exitValue = 0;
    cmdLog(className, "getResultByCommand", "Start", "", "Command :" + cmdToExec);
    cmdLog(className, "getResultByCommand", "Start", "", "Command :" + command + " " + argStr);
    try
    {
      child = Runtime.getRuntime().exec(cmdToExec);
      in = new DataInputStream(child.getInputStream());
      while ((str = in.readLine()) != null)
      {
        cmdLog(className, "getResultByCommand", "Output", "", str);
        resVector.add(str);
        //for nsu_start_test on Windows return as soon as two lines are read
        if(command.startsWith("nsu_start_test") && osName.startsWith("win") && resVector.size() >= 2){ 
          return resVector;
        }
      }

      // Failure codes are the command's own nonzero status, 998 when the wait is interrupted, and
      // 999 for any other failure to run or read; each failure adds an ERROR line as the last
      // entry.
      try
      {
        exitValue = child.waitFor();
        if (exitValue == 0)
        {
          exitValue = child.exitValue();
          if (exitValue != 0)
          {
            logCmdExecError(resVector, command, argStr, "Command execution error", exitValue);
          }
        }
        else
        {
          logCmdExecError(resVector, command, argStr, "Command execution error", exitValue);
        }
      }
      catch (InterruptedException ex)
      {
        logCmdExecError(resVector, command, argStr, "Exception in child.waitFor() - " + ex, 998);
      }
    }
    catch (Exception ex)
    {
      logCmdExecError(resVector, command, argStr, "Exception in running command - " + ex, 999);
      errorLog(className, "getResultByCommand", "", "", "Exception Message " + " - " + ex.getMessage() + " Cause = " + ex.getCause());
    }

    cmdLog(className, "getResultByCommand", "End", "", "Exit Value : " + exitValue);
  
    return resVector;
  }

  public static long getMaxLogSize() 
  {
    //max log size is fixed at 1 MB
    long size = 0;
    
    // The zero check always passes, so the result is always 1048576.
    if (size == 0) size = 1048576;

    return size;
  }

  /**
   * Opens the file in append mode for each line. Once the file passes the size limit it is renamed
   * to fileName.prev, replacing any older .prev; if the rename fails, the file is emptied by
   * reopening it without append. Exceptions are only printed.
   */
  public static void writeToFile(String fileName, String fileType, String lineToAppend)
  {
    try
    {
      FileOutputStream fout = null;
      PrintStream out = null;
      File file = new File(fileName);
      fout = new FileOutputStream(file, true);
      out = new PrintStream(fout);
      out.println(lineToAppend);
      out.close();
      fout.close();
      long fileSize = file.length();
      if (fileSize > getMaxLogSize())
      {
        // Clearing Previous log file from directory
        File prevFile = new File(fileName + ".prev");
        if(prevFile.exists())prevFile.delete();
        if (!file.renameTo(prevFile)){
          fout = new FileOutputStream(file);
        }
       
        fout.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
 
  /**
   * Decodes %XX escapes and turns + into a space, then rebuilds characters from UTF-8 bytes. A
   * lead byte sets its payload bits and how many continuation bytes follow, each continuation byte
   * adds six bits, and the character is appended when the count reaches zero. Each % must be
   * followed by two hex digits.
   */
  public static String unescapeURL(String str)
  {
    StringBuffer dec = new StringBuffer();
    int strPos = 0;
    int strLen = str.length();
    int unicode = 0;
    int count = -1;

    for( strPos = 0; strPos < strLen; strPos += 1)
    {
      char ch = str.charAt(strPos);
      int cp = ch;
      switch( ch )
      {
        case '%':
          strPos += 1;
          char upper = str.charAt(strPos);
          // Turns a hex digit into 0-15: digits map directly, and letters of either case map to 10
          // plus their distance from a, so F gives 15.
          int u = Character.isDigit(upper) ? upper - '0' : (10 + Character.toLowerCase(upper) - 'a') & 0xF;
          strPos += 1;
          char lower = str.charAt(strPos);
          int l = Character.isDigit(lower) ? lower - '0' : (10 + Character.toLowerCase(lower) - 'a') & 0xF;
          cp = (u << 4) | l & 0xFF;
        break;

        case '+':
          cp = ' ';
        default:

      }

      if(( cp & 0xC0) == 0x80 )
      {
        // Example: %C3%A9 first sets unicode to 3 with count 1, then 0xA9 adds 0x29, giving 0xE9,
        // the character é.
        unicode = (unicode << 6) | (cp & 0x3F);
        if( 0 == --count )
          dec.append((char)unicode);
      }
      else if(( cp & 0x80) == 0 )
        dec.append((char)cp);
      else if(( cp & 0xE0) == 0xC0 )
      {
        unicode = cp & 0x1F;
        count = 1;
      }
      else if(( cp & 0xF0) == 0xE0 )
      {
        unicode = cp & 0x0F;
        count = 2;
      }
      else if(( cp & 0xF8) == 0xF0 )
      {
        unicode = cp & 0x07;
        count = 3;
      }
      else if(( cp & 0xFC) == 0xF8 )
      {
        unicode = cp & 0x03;
        count = 4;
      }
      else
      {
        unicode = cp & 0x01;
        count = 5;
      }
    }
    return dec.toString();
  }
}
