/*
 * Checks whether a CMON server answers at a given IP and port and turns the result into the
 * process exit code. getCmonStatus connects with a 15-second timeout, sends START_SESSION and
 * CLOSE_SESSION, and waits up to 15 seconds for one reply line. It returns 0 when the reply
 * contains SESSION_STARTED, -1 when there is no usable reply, and -2 when the connection fails.
 * main checks its arguments first and exits with -3 on bad input.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class CheckCmon
{
  int cmonPort;
  String cmonIP;
  int debugLevel = 0;
  BufferedReader is = null;
  PrintStream     os = null;
  Socket sc = null;
 /**
  * Serves as both the connect timeout and the read timeout, in milliseconds.
  */
 static int TIME_OUT = 15000; //15 sec
  
  public CheckCmon(String ip, String port)
  {
    cmonIP   = ip;
    cmonPort = Integer.parseInt(port);
  }

  public int getCmonStatus() 
  {
    
    try 
    {
      sc = new Socket();
      sc.connect(new InetSocketAddress(cmonIP, cmonPort), TIME_OUT);
      System.out.println("Making the connection with following CMON Address: " + cmonIP + ":" + cmonPort);
      is = new BufferedReader(new InputStreamReader(sc.getInputStream()));
      os = new PrintStream(sc.getOutputStream());
    } 
    catch (Exception e) 
    {
    	System.out.println("Error: in making connection with - " + cmonIP + ":" + cmonPort);
      return -2;
    }
   
    // Sending Start Message
    try
      {
        // CLOSE_SESSION is sent without a trailing newline, and getBytes uses the platform default
        // charset.
        String startMsg = "START_SESSION\n" +
                          "CLOSE_SESSION";
        System.out.println("Sending Message to CMON: " + startMsg);
        byte buf[] = startMsg.getBytes();
        os.write(buf);
        os.flush();
      } 
      catch (Exception e)
      {
        System.out.println("ERROR: not able send Start Messasge to CMON - " + cmonIP + ":" + cmonPort);
        return -1;
        
      }
    
    try {
    	
    	// Set after sending, so only the wait for the reply is bounded; readLine throws
    	// SocketTimeoutException after 15 seconds.
    	sc.setSoTimeout(TIME_OUT);
    	String response;
    	try{	
    	System.out.println("Waiting for response...");
    	response = is.readLine();
    	System.out.println("Got following response from CMON: " + response);
    	}catch(SocketTimeoutException ste){
    		System.out.println("ERROR: Cmon is not responding.");
    		return -1;
    		
    	}
    	// A null reply means the server closed the stream without sending a line.
    	if(response != null && response.contains("SESSION_STARTED"))
    		 return 0;
    	
		else{
			System.out.println("ERROR: Cmon is not responding.");
			return -1;
		}
    }
    catch(IOException ioe){
    	System.out.println("ERROR: Cmon is not responding.");
    	return -1;
    }
    
  }
  //@return true if the string is a port number between 1 and 65534, otherwise false
  
	public static boolean isNumeric(String str) {
		// Accepts only integers from 1 to 65534. "0" and "65535" both return false, and
		// non-numeric input returns false through the catch.
		try {
			int port = Integer.parseInt(str);	
			if (port > 0 && port < 65535) {
				
				return true;
			}
			
		} catch (Exception Ex) {
			
			return false;
		}
		
		return false;
	}
  // run direct Java
  // 0 Cmon running
  // -1 Cmon Not Running
  public static void main(String[] args) 
  {
	  if(args.length < 2){
		  // Required IP and Port
		  
		  System.err.println("ERROR: Required IP and Port");
		  System.exit(-3);
	  }
	  // validate IP
	  String Ip = args[0].trim();
	  
	  if(Ip.equals("")){
		  System.err.println("ERROR: IP Address should not blank");
		  System.exit(-3);
	  }
	  // validate Port
	  
	  String port = args[1].trim();
	  if(port.equals("") || !CheckCmon.isNumeric(port))
	  {
		  System.err.println("ERROR: Given port is not valid.");
		  System.exit(-3);
	  }
	  
	  CheckCmon cheCmon = new CheckCmon(Ip, port);
	  
	  int rc = 0;
	  // An optional third argument sets debugLevel; a non-numeric value is ignored and leaves it
	  // at 0.
	  if(args.length > 2)
	  {
		  try{
			  cheCmon.debugLevel = Integer.parseInt(args[2]);
		  }
		  catch(Exception ie){
			  //Do nothing      
		  }
	  }
    
	  rc = cheCmon.getCmonStatus();
    // The status code becomes the exit code, so a calling script can test for 0 to know CMON
    // answered.
    System.exit(rc);
  }
}
