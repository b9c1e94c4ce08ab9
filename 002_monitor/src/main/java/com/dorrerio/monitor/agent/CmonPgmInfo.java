/*
 * Loads the monitor program table from conf/cmon_monitor.conf under the configured work path and
 * exposes it as four parallel lists. readFile returns the non-comment lines, and init splits each
 * on "|" and appends fields 0, 1, 2 and 5 to the name, type, kill option and comment lists.
 * Entries at the same index across the four lists describe one program. The getters return data
 * only after init has run.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class CmonPgmInfo
{
  private static String className = "CmonPgmInfo";
  private static final String CMON_PGM_FILE_NAME = "cmon_monitor.conf";

  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;

  /**
   * These four lists are always appended to together in init, so they stay the same length and
   * index-aligned; a skipped short line adds to none of them.
   */
  private ArrayList cmonPgmName = new ArrayList();
  private ArrayList cmonPgmType = new ArrayList();
  private ArrayList cmonPgmKillOption = new ArrayList();
  private ArrayList cmonPgmComment = new ArrayList();

  public CmonPgmInfo(CmonConfig cmonConfig, CmonLog cmonLog)
  {
    cmonLog.debugLog(className, "CmonPgmInfo", "", "", "Method called.");
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
  }

  public void init()
  {
    cmonLog.debugLog(className, "init", "", "", "Method called.");
    String tempRecord = "";
    String arrMonStr[] = null;

    try
    {
      String monitorDefFileName = cmonConfig.getCmonWorkPath() + "/conf/" + CMON_PGM_FILE_NAME; // Create file name as per required pattern
      // A null result (file missing or read failure) and an empty result (only comments or blank
      // lines) are handled alike: the lists stay empty.
      Vector fileDataLines = readFile(monitorDefFileName); 

      if(fileDataLines != null && fileDataLines.size() > 0)
      {
        // The splitting helper is created only once there is at least one line to split.
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
        tempRecord = "";
        for(int i = 0; i < fileDataLines.size(); i++)
        {
          tempRecord = fileDataLines.get(i).toString();
          arrMonStr = cmonUtils.strToArrayData(tempRecord, "|");
          // Six fields are required even though only indices 0, 1, 2 and 5 are stored, so for
          // "a|b|c|d|e|f" the comment comes from "f" and "d" and "e" are dropped.
          if(arrMonStr.length < 6) // Line does not have all required fields. Ignore this line and take the next line
          {
            cmonLog.errorLog(className, "init", "", "", "Invalid line, number of fields less than 6. Line = "+tempRecord);
            continue;
          }
          cmonPgmName.add(arrMonStr[0]);
          cmonPgmType.add(arrMonStr[1]);
          cmonPgmKillOption.add(arrMonStr[2]);
          cmonPgmComment.add(arrMonStr[5]);
          cmonLog.debugLog(className, "init","", "", "Add data to list, monitor program name = "+arrMonStr[0]+", monitor program type = "+arrMonStr[1]+", monitor program kill option = "+arrMonStr[2] +", monitor program comment = "+arrMonStr[5]);
        }
      }
      // Each init call appends to the existing lists without clearing them, so a second call adds
      // every valid line again.
      cmonLog.debugLog(className, "init", "", "", "list of monitor program name = "+cmonPgmName+", list of monitor program type = "+cmonPgmType+", list of monitor program kill option = "+cmonPgmKillOption+", list of monitor program comment = "+cmonPgmComment);
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "init", "", "", "Exception - ", e);
    }
  }
  
  /**
   * The getters hand back the live lists, so changes made by a caller are seen by this object.
   */
  public ArrayList getListOfCmonPgmName()
  {
    return cmonPgmName;
  }

  public ArrayList getListOfCmonPgmType()
  {
    return cmonPgmType;
  }

  public ArrayList getListOfCmonPgmKillOption()
  {
    return cmonPgmKillOption;
  }
  
  public ArrayList getListOfCmonPgmComment()
  {
    return cmonPgmComment;
  }

  /**
   * Returns the trimmed, non-comment lines in file order, null if the file is absent or any read
   * error occurs, or an empty vector if nothing remains after filtering.
   */
  private Vector readFile(String fileNameWithPath)
  {
    cmonLog.debugLog(className, "readFile", "", "", "Method called. FIle name with path = "+fileNameWithPath);
    Vector fileDataLines = null;

    try {
      fileDataLines = new Vector();
      File file = openFile(fileNameWithPath); // Get handle to local file

      if(!file.exists()) // If file does not exist then return null
      {
        cmonLog.errorLog(className, "readFile", "", "", "File not exist, file name = "+fileNameWithPath);
        return null;
      }

      FileInputStream fin = new FileInputStream(fileNameWithPath);
      BufferedReader dis = new BufferedReader(new InputStreamReader(fin));
      String data = "";

      while ((data = dis.readLine()) != null) 
      {
        // Trimming happens before the comment test, so an indented "  # note" line is also
        // skipped.
        data = data.trim();

        if(data.startsWith("#") || data.length() == 0) // Line started with # or empty(new line). Is comment. Ignore this line and take the next line to add
        {
          continue; // Read next line
        }

        cmonLog.debugLog(className, "readFile", "", "", "Adding line in vector. Line = "+data);
        fileDataLines.add(data); // Add line to vector
      } // End of while loop
      dis.close();
      fin.close();
    }
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className, "readFile" , "", "", "Exception - ", e);
      fileDataLines = null;
    }
    return fileDataLines;
  } 
  //Name: openFile
  //Description: This method is used to get the handle to the file 
  //Parameter: fileNameWithPath - Contains file name with path to get handle
  private File openFile(String fileNameWithPath)
  {
    File file = null;

    try
    {
      file = new File(fileNameWithPath);
    }
    catch(Exception e)
    {
      cmonLog.errorLog(className, "openFile", "", "", "Exception - " + e);
      return null;
    }
    return file;
  }
}
