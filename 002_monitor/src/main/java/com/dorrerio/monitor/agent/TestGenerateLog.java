/*
 * Writes numbered test log lines to a file, either once or repeatedly. parseOption reads -f (the
 * file), one or more -p words, either -s (a character budget) or -n (a line count), and -i (the
 * pause in milliseconds, default 10000). main then loops forever, calling createFile on each pass.
 * createFile creates or appends to the file and writes the lines built by createDataSize. The
 * shared counter field carries the line numbering: for an existing file it is set to the file's
 * current line count, so numbering continues, while a new file restarts at 1.
 */
package com.dorrerio.monitor.agent;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;

public class TestGenerateLog 
{
  private String className = "TestGenerateLog";  
  /**
   * Number of the last line written; createFile sets it from the file's line count and
   * createDataSize advances it.
   */
  int counter = 0;
  /**
   * True when this pass created the file, which makes createDataSize number lines from 1 instead
   * of continuing from counter.
   */
  boolean isNewFile = false;
  FileOutputStream fOutputStream;
  String fileNameWithPath = "";
  int fileSize = 0;
  long interval = 10000;
  int Lines = 1;
  ArrayList listOfPattern;
  
  public void createOrUpdateFileOnInterval() 
  {
    // Runs until the process is killed, and any exception, including an interrupted sleep, is
    // ignored. After the first pass the file exists, so later passes append.
    while(true)
    {
      try
      {
        if(!createFile())
          System.out.println("file could not be created or updated");
        else if(isNewFile)
          System.out.println("file is created");
        else
          System.out.println("file is updated");
        Thread.sleep(interval);
      }
      catch (Exception ex) 
      { }  
    }
  }
  
  public boolean createFile() 
  {
    try
    {  
     File file = new File(fileNameWithPath);
     FileInputStream fileStream;
     DataInputStream fileData;
     String line = "";
    
     // A directory cannot be written, so the pass reports failure without touching anything.
     if (file.isDirectory())
       return false;

     if (file.exists() == true) 
     {
       isNewFile = false;
     
       // count existing lines so numbering continues from the end of the file
       fileStream = new FileInputStream(file);
       fileData = new DataInputStream(fileStream);
       BufferedReader br = new BufferedReader(new InputStreamReader(fileData));
       counter = 0;
       while ((line = br.readLine()) != null) 
       {
         counter++;
       }  
      fileData.close();
      System.out.println("file aleady exist,now it will be appened");
      fOutputStream = new FileOutputStream(file, true);
     }  
     else  
     {
       isNewFile = true;
       fOutputStream = new FileOutputStream(file);
     }  
     
     PrintStream print = new PrintStream(fOutputStream);
     print.print(createDataSize(fileSize));
     print.close();
     fOutputStream.close();
     return true;
    }
    catch (Exception ex) 
    {
     return false;
    }
  } 

  private String createDataSize(int size) 
  {
    
    // Joins all -p values with single spaces; for example, -p ERROR -p disk gives "ERROR disk".
    String pattren = "";
    
    if(listOfPattern.size() > 0)
    {
      for(int i = 0; i < listOfPattern.size(); i++)
      {
        if(i == 0)
          pattren = (String)listOfPattern.get(i);
        else
          pattren = pattren + " " + (String)listOfPattern.get(i);
      }
    }  
   
    StringBuilder buffer = new StringBuilder(size);
    if(fileSize > 0)
    {
      // The length is checked before each line, so whole lines are added until size is reached and
      // the last one may overshoot. With size 20 and pattern "ab", each line such as "1 ab\n" is 5
      // characters, so four lines give exactly 20.
      for (int j = 1; j <= size && buffer.length() < size; j++) 
      {
        if (isNewFile == true) 
          counter = j;
        else 
          counter++;
        buffer.append(counter + " ");
      buffer.append(pattren + '\n');
      }
    } else
    {
      // Writes exactly Lines lines; for example, an existing 3-line file with -n 2 gets lines
      // numbered 4 and 5 appended.
      for (int j = 1; j <= Lines; j++) 
      {
        if (isNewFile == true) 
          counter = j;
        else 
          counter++;
        buffer.append(counter + " ");
        buffer.append(pattren + '\n');
      }
    }
    return (buffer.toString());
  }
  
  public void parseOption(String[] args) 
  {
    String optString = "";
    boolean isParameterFound = false,isSizeFound=false,isIntervalFound= false,isPattrenFound = false,isLineFound = false;
    
    int currentOption;
    
    // Options i, f, s, p and n take an argument, while D takes none and falls to the default
    // branch.
    Getopt g = new Getopt(className, args, "i:f:s:p:n:D");
    
    listOfPattern = new ArrayList();
    
    while ((currentOption = g.getopt()) != -1) 
    {
      switch (currentOption) 
      {
        case 'f':
          fileNameWithPath = getAndCheckOptArg((isParameterFound), currentOption, g);
          isParameterFound = true;
          break;
        case 'i':
          optString = getAndCheckOptArg((isIntervalFound), currentOption, g);
          isIntervalFound = true;
          // A non-numeric value throws NumberFormatException, which is not caught here; the same
          // holds for -s and -n.
          interval = Long.parseLong(optString);
          break;
        case 's':
          optString = getAndCheckOptArg((isSizeFound), currentOption, g);
          isSizeFound = true;
          fileSize = Integer.parseInt(optString);
          break;
        case 'n':
          optString = getAndCheckOptArg((isLineFound), currentOption, g);
          isLineFound = true;
          Lines = Integer.parseInt(optString);
          break;
        case 'p':
          // Passing false skips the duplicate check, so -p may repeat and each value adds one
          // word.
          optString = getAndCheckOptArg(false, currentOption, g);
          listOfPattern.add(optString);
          isPattrenFound = true;
          break;
        case '?':
          usage("Invalid option" + currentOption + " option");
          break;

        default:
          break;
      }

    }

    if (!isParameterFound)
      usage("Mandatory option [-f] is missing");
    if (isPattrenFound == false)
      usage("Mandatory option [-p] is missing");
    if (isSizeFound == false && isLineFound == false)
      usage("Mandatory option [-s/-l] is missing");
    if (isSizeFound == true && isLineFound == true)
      usage("Either [-s] or [-l] can be used");
  }   
  
  private String getAndCheckOptArg(boolean isGivenOptFound, int currentOption,Getopt g) 
  {
    String optArg = g.getOptarg();
    System.out.println(optArg);
    // Rejects a repeated option and any argument starting with '-', so negative numbers cannot be
    // given. Because currentOption is an int, messages show its character code, such as 102 for f.
    if (isGivenOptFound) usage("Duplicate " + currentOption + " option.");
    if (optArg == null || optArg.startsWith("-")) 
    {
      usage("Invalid option argument - " + optArg + ", for option " + currentOption);
    }
    return (optArg);
  }
   
  private void usage(String msg) 
  {
    System.out.println("Error: " + msg);
    System.out.println("Error: Usage - " + className + " < -f File name ,-p pattern and -s size is required field >");
    System.out.flush();
    System.exit(-1);
  }
  
  public static void main(String[] args) throws IOException 
  {
    TestGenerateLog testGenerateLog = new TestGenerateLog();
    // Must run first, because it creates listOfPattern, which createDataSize reads.
    testGenerateLog.parseOption(args);
    testGenerateLog.createOrUpdateFileOnInterval();
  }
}
