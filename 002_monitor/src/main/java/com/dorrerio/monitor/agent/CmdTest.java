package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Test driver: starts one command, prints at most 11 lines of its output, waits 5 seconds, then
 * destroys it and waits for it to exit.
 */
public class CmdTest 
{
  /**
   * Every character of delimiter is a separator, so runs of separators give no empty tokens, and
   * each token is trimmed. A null tempRecord makes StringTokenizer throw, and that returns null.
   */
  public static String[] strToArrayData(String tempRecord, String delimiter)
  {
    System.out.println("tempRecord = "+tempRecord);
    StringTokenizer st = null;
    String arrStr[] = null;
    int i = 0;
    
    try 
    {
      st = new StringTokenizer(tempRecord, delimiter);

      // The array is sized from countTokens() before any token is read, so the loop fills it
      // exactly.
      arrStr = new String[st.countTokens()];

      while (st.hasMoreTokens()) 
      {
        arrStr[i] = st.nextToken().trim();
        i++;
      } 
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
      return null;
    }
    return arrStr;
  }

  /**
   * Splits on spaces, then rejoins the words between double quotes into one token. Example: run "a
   * b" "x" c gives [run, a b, x, c]; spaces inside quotes collapse to one. Returns null on any
   * exception, such as a null line.
   */
  public ArrayList getCommandTokensList(String cmdWithArgs)
  {
    System.out.println("Method called, Command data line = "+cmdWithArgs);
    try
    {
      int currState = 0;
      String delimiter = " ";
      String tokens[] = null;
      ArrayList lstCmdTokens = new ArrayList();
      String tempCmd = "";
      int quotIndex, lastIndexQuot;
      tokens = strToArrayData(cmdWithArgs, delimiter);
    
      for(int i = 0; i < tokens.length; i++)
      {
        quotIndex = tokens[i].indexOf("\""); // Get index of Quote. If Quote is presented

        // Check for Quote. If Quote is present, then it is either the full token or first token of compound word
        if(tokens[i].startsWith("\"") && (lastIndexQuot = tokens[i].lastIndexOf("\"")) != -1 && lastIndexQuot != 0) // Check if first charater is Quote. It is full token
        {
          // If first charater is Quote, then it is full token. Take substring within Quote
          tempCmd = tokens[i].substring(quotIndex + 1, tokens[i].length() - 1);
        }
        else if(quotIndex != -1) // Check for Quote index. If not equal to -1, then it is first token of compound word or last token of compound word or unidentified
        {
          if(currState  == 0) // If current state is zero, then first token of compound word found
          {
            currState = 1; // Change the state to 1
            tempCmd = tokens[i].substring(quotIndex + 1, tokens[i].length()); // Get substring after Quote
          }
          else // otherwise, current state is 1
          {
            currState = 0; // Change the state to 0
            tempCmd += " "+tokens[i].substring(0, quotIndex); // Get substring before Quote
          }
        }
        else if(currState == 0) // If Quote is not presented. Check the parse state. If state is normal, then it is normal command
        {
          tempCmd = tokens[i];
        }
        else // If state is not normal, then it is either token within compound word or unidentified
        {
          tempCmd += " "+tokens[i];
        }
        // Only finished tokens are added. While a quote is open, words build up in tempCmd, and if
        // it never closes they are dropped.
        if(currState == 0)
        {
          lstCmdTokens.add(tempCmd); // Add command to array of command tokens
        }
      } // End for loop
    
      System.out.println("Number of tokens = "+lstCmdTokens.size()+" Command tokens = "+lstCmdTokens);
      return lstCmdTokens;
    }
    catch(Exception e)
    {
      System.out.println("Exception in getCommandTokensList() -"+e);
      return null;
    }
  }
  
  /**
   * Builds KEY=value entries for the child environment. PATH and CAV_MON_HOME are read as Java
   * system properties, not environment variables, so an unset one becomes the text "null".
   */
  public String[] setCommonProperties()
  {
    String classPath = null;
    ArrayList metaProp = new ArrayList();
    String classPathToWrite = null;
    String propString = null;

    classPath = System.getProperty("java.class.path");
    classPathToWrite = "java.class.path="+classPath;
    System.out.println("Adding "+classPathToWrite);
    metaProp.add(classPathToWrite);

    classPathToWrite = "CLASSPATH="+classPath;
    System.out.println("Adding "+classPathToWrite);
    metaProp.add(classPathToWrite);

    propString = "PATH="+ System.getProperty("PATH");
    System.out.println("Adding "+propString);
    metaProp.add(propString);

    propString = "CAV_MON_HOME="+System.getProperty("CAV_MON_HOME");
    System.out.println("Adding "+propString);
    metaProp.add(propString);

    String[] arrStr = new String[metaProp.size()];
    Object[] objArr = metaProp.toArray();
    for(int i = 0; i < objArr.length; i++)
    {
      arrStr[i] = objArr[i].toString();
    }

    return arrStr;
  }

  /**
   * Returns null on failure and appends a message to error, so error must not be null. Windows
   * runs the parsed tokens with the inherited environment. sunos hands the raw line to bash -c, so
   * shell quoting applies there instead of the quote parser. Other systems run the tokens with
   * cmdEvn, which replaces the whole environment.
   */
  public Process startCommand(String cmdWithArgs, StringBuffer error, String[] cmdEvn)
  {
    Process process = null;

    try 
    {
      System.out.println("Method called. cmdWithArgs = "+cmdWithArgs);
      // A null list from a bad line fails at toArray and is reported through the catch below.
      ArrayList lstCmdTokens = this.getCommandTokensList(cmdWithArgs); // Get commmand tokens array list
      String[] arrCmdTokens = (String[])lstCmdTokens.toArray(new String[lstCmdTokens.size()]);
      String osName = System.getProperty("os.name");

      osName = osName.trim();
      osName = osName.toLowerCase();

      System.out.println("OSName - "+osName);
      if (osName.startsWith("win"))
      {
        process = Runtime.getRuntime().exec(arrCmdTokens); // Start the command by using String array of tokens of command
        OutputStreamWriter out = new OutputStreamWriter(process.getOutputStream());
        
        // Closing stdin at once lets a child that reads input see end of input.
        out.flush();
        out.close();
      } 
      else if (osName.startsWith("sunos"))
      {
        String arrBashCmd[] = {"/bin/bash" , "-c", cmdWithArgs};
        System.out.println("arrBashCmd = "+arrBashCmd[0]+", "+arrBashCmd[1]+", "+arrBashCmd[2]);
        process = Runtime.getRuntime().exec(arrBashCmd, cmdEvn);
      }
      else
      {
        process = Runtime.getRuntime().exec(arrCmdTokens, cmdEvn); // Start the command by using String array of tokens of command
      }

      return process; // Return process object
    } 
    catch (Exception e) 
    {
      String zeroCPU = "Exception in starting commmand "+cmdWithArgs;
      zeroCPU +=". Exception = "+e;
      error.append(zeroCPU);
      System.out.println("Exception in starting monitor for init. Exception = "+e);
      System.out.println("Exception in starting monitor for init");
      return null;
    }
  }
  void testExec(String cmdWithArgs)
  {
  	StringBuffer error = new StringBuffer();
  	
  	try{
  		//Global Env 
  		String[] env = setCommonProperties();
  		Process process = this.startCommand(cmdWithArgs, error, env);
  		if(process == null){
  			System.out.println("Process Null");
  			System.exit(-1);
  		}
      InputStream is= process.getInputStream();
      BufferedReader br = new BufferedReader( new InputStreamReader(is));
      String line;
      int count =0;

      while ((line = br.readLine()) != null)
      {
        count++;
        System.out.println("Line "+count+"="+line);

        if(count > 10){
        	System.out.println("Read 10 lines. So stopping command");
        	break;
        }
      }
      
      Thread.sleep(5000);
      
      // The literal text is only used in the log lines.
      stopCmd(process, "cmdWithArgs");
  	}catch(Exception e){
  		System.out.println("Exception "+e);
  	}
  }
  
  /**
   * destroy() comes before waitFor() so the wait does not block on a running command. A process
   * ended by destroy usually reports a non-zero status, so the "not successfully" message can
   * still appear.
   */
  public void stopCmd(Process process, String cmdname)
  {
    System.out.println("Method called. Command is "+cmdname);
    if (process != null)
    {
      System.out.println("Stopping the Command - "+cmdname);
      try
      {
        process.destroy(); // Stop the process
        
        System.out.println("Waiting for command to exit");
        //wait for process
        int status = process.waitFor(); // Wait for the process to die
        if(status != 0){
        	System.out.println("Command not successfully terminated");
        }
        else{
        	System.out.println("Command successfully terminated");
        }
      } catch(Exception e) {
      	System.out.println("Exception "+e);
      }
    }
    else
    {
      System.out.println("Process is already null for comamnd "+cmdname);
    }
  }
  
  public static void main(String args[])
  {
    String cmdname = "";
    try
    {
      CmdTest r = new CmdTest();
      
      // With no argument, args[0] throws, and the stack trace is printed below.
      r.testExec(args[0]);
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
    }
  }

}
