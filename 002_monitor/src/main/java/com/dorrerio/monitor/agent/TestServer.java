/*
 * Runs a one-shot TCP server. main builds the server and calls Listener, which binds the static
 * port, accepts a single client, sends it a greeting and closes the listening socket. sendOutput
 * turns a string into bytes using the platform default charset and passes them to
 * sendOutputUsingByteBuffer, which writes them to the accepted client's stream.
 */
package com.dorrerio.monitor.agent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class TestServer
{
  private static final int DEFAULT_PORT = 7891;
  private static int port = DEFAULT_PORT;
  private ServerSocket serverSocket = null;
  BufferedReader br = null;
  OutputStream os = null;

  TestServer()
  {
    System.out.println("Server started");
  }

  private void Listener()
  {
    Socket clientSocket = null;
    try
    {
      // The second argument, 5, is the backlog: how many pending connections may queue before
      // accept takes them.
      serverSocket = new ServerSocket(port, 5);
      // Blocks until the first client connects; only that one client is ever served.
      clientSocket = serverSocket.accept();

      System.out.println("Starting Server thread for new connection");

      br = new  BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
      os = clientSocket.getOutputStream();
      
      sendOutput("Hello Test Program");

      System.out.println("Going to close connection...");

      closeSocket();
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void closeSocket()
  {
    try
    {
      if(serverSocket != null)
        serverSocket.close();

      serverSocket = null;
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    TestServer server = new TestServer();
    server.Listener();
  }

  public boolean sendOutput(String output)
  {
    byte [] byteBuffer = output.getBytes();
    return sendOutputUsingByteBuffer(byteBuffer, byteBuffer.length);
  }

  /**
   * Writes length bytes from offset 0 and flushes them. Any exception returns false, including the
   * one thrown when Listener has not yet set os.
   */
  public boolean sendOutputUsingByteBuffer(byte[] byteBuffer, int length)
  {
    try
    {
      os.write(byteBuffer, 0, length);
      os.flush();
    } catch (Exception ex)
    {
      return false;
    }

    return true;
  }//End of sendOutputUsingByteBuffer
}//End of TestServer
