package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class NDCollectorSimulator
{
  private static Socket clientSocket;
  private static ServerSocket serverSocket;
  private static BufferedReader bufferedReader;
  private static String inputLine;
  /**
   * Used when no argument containing "port" is given.
   */
  private  int listenPort=7899;
  private String filepath="messageRecvFile.log";
  
  public void writeToFile(String data) throws IOException
  {
   
    // Opens the file in append mode on every call, so each line is flushed to disk and closed
    // right away.
    FileWriter writer= new FileWriter(filepath,true);
    PrintWriter outFile= new PrintWriter(writer);
    outFile.printf("%s%n", data);
    System.out.println("Data sent to file successfully");
    outFile.close();
    writer.close();  
  }

  public static void main( String[] args )
  {
    NDCollectorSimulator NDCollectorSimulator = new NDCollectorSimulator( );

    // At least two arguments are required, e.g. "-port 7899". A lone file argument alone is
    // rejected.
    if ( args.length < 2 )
    {
      System.out.println("please follow the  Usage Message \n" + "\t java NDCollectorSimulator -port <port> -file <fileTowrite> \n"+
                          "\t Example: -port 7899 -file test.log \n"+"\t NOTE: file name is an optional argument");
      System.exit(-1);
    }
    else
    {
      for(int i=0; i<args.length;i++)
      {
        // Matches any argument that contains "port" and takes the next argument as its value,
        // advancing i past it. A non-numeric value makes parseInt throw NumberFormatException,
        // which is not caught here.
        if(args[i].indexOf("port")!=-1 && i+1<args.length)
        {
          NDCollectorSimulator.listenPort = Integer.parseInt( args[++i].toString());
        }
        else if(args[i].indexOf("file")!=-1 && i+1<args.length)
        {
          NDCollectorSimulator.filepath = (args[++i].toString());
        }
      }
      System.out.println("Passed port from arguments ="+NDCollectorSimulator.listenPort);
      System.out.println("File path to which data Will be written="+NDCollectorSimulator.filepath);
    }
    try
    {
  //New File Creation Code
      NDCollectorSimulator.clearFile("");
     
  //Server Socket Connection Stuffs
      serverSocket= new ServerSocket(NDCollectorSimulator.listenPort);

      //After accepting client opening reader stream
      clientSocket=serverSocket.accept();
      System.out.println("Connection accepted on port"+NDCollectorSimulator.listenPort);
      bufferedReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream( )));
      //Reading messages line by line and storing in file
      while((inputLine = bufferedReader.readLine( )) != null)
      {
        System.out.println("Client Message : "+inputLine);
        NDCollectorSimulator.writeToFile(inputLine);
        //answer the header (nd_data_msg_req / app_log_data_req) as a collector does, so that the agent relays the data
        if(inputLine.startsWith("nd_data_msg_req:") || inputLine.startsWith("app_log_data_req:"))
          clientSocket.getOutputStream().write((inputLine.substring(0, inputLine.indexOf("_req:")) + "_rep:result=OK\n").getBytes());
      }

      // readLine returned null, which means the client closed its side.
      bufferedReader.close(); 
      System.out.println("All task has been completed");
      System.exit(0);
    }
    catch(IOException e)
    {
      // Socket and file errors end main after printing, without calling System.exit.
      System.out.println(e);
    }

  }
  
  private  void clearFile(String fileName) throws IOException
  {
    // Opening a PrintWriter on filepath truncates any existing content, so each run starts with an
    // empty log.
    PrintWriter newFile = new PrintWriter(filepath);
    newFile.print("");
    System.out.println("A new file  Created");
    newFile.close();
  }
}
