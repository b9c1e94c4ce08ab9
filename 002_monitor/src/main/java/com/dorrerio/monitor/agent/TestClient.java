/*
 * Command-line client that connects to a monitor server, sends one request line built from the
 * options, then prints whatever the server sends. It keeps doing so until a timeout, a closed
 * connection or an error ends the process. All state is static: parseArgs fills the fields, main
 * opens the socket and streams, tcpSend writes the request, and tcpRecv runs in an endless loop.
 * Every failure path goes through showErrorAndExit, which closes the socket and exits with status
 * -1.
 */
package com.dorrerio.monitor.agent;

import gnu.getopt.Getopt;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TestClient
{
    static BufferedInputStream is = null;
    static PrintStream os = null;
    static int MAX_MSG = 4096;
    static Socket clientSocket = null;

    static String server = "127.0.0.1";
    static int port = 7891;

    static String type = "init_check_monitor";
    static int frequency = 10*1000;
    static String strPgmPath = "c:\\opt\\cavisson\\monitors\\test.bat";
    static int option = 1;
    static int access = 1;
    static String remIP = "NA";
    static String remUserName = "NA";
    static String remPassword = "NA";
    static String cmdArgs = "";
    static String strTestRun = "NA";
    static int mon_timeout = -1; 
    static int mon_start_delay = 2;
    static int mon_chk_count = 1;

    /**
     * The read timeout is applied before each receive, so 100 s with no data ends the program.
     */
    static int TIME_OUT = 100000;//In milli-sec

    static int FAIL = -1;
    static int SUCCESS = 1;

    static String[] opStr = {"CpuUser","CpuSys","CpuIdle","CpuNice","PageIn","PageOut","SwapIn","SwapOut","DiskIn","DiskOut","Interrupts","FreeMem","loadAvg1m","loadAvg5m","loadAvg15m","ActiveOpens","PassiveOpens", "AttemptFails", "EstabResets", "CurrEstab", "InSegs", "OutSegs", "RetransSegs", "InErrs", "OutRsts", "Collisions", "v_swtch"};

    /**
     * Never returns: it prints the message and any stack trace, closes the socket and streams,
     * then exits with -1.
     */
    static void showErrorAndExit(String str, Exception ex)
    {
      System.out.println(str); 
      if(ex != null) ex.printStackTrace();

      closeSocket();
      System.exit(-1);
    }

    static void usage(String str)
    {
      System.out.println(str); 
      System.out.println("Usage : TestClient <-s Server> <-p port number> [-o option] [-i frequncy] [-P path] [-t type] [-I Check Monitor start delay] [-c Check Monitor count] [-T Test Run Number]");
      System.exit(-1);
    }

    public static int tcpSend()
    {
      // The request is the type, a colon, then semicolon-separated KEY=value pairs. With the
      // defaults it begins "init_check_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=10000;". MON_PGM_ARGS
      // comes last and carries cmdArgs, which no option sets, so it stays empty.
      String msg = type                                    +
                   ":MON_TEST_RUN="             + strTestRun +
                   ";MON_FREQUENCY="            + frequency  +
                   ";MON_PGM_NAME="             + strPgmPath +
                   ";MON_OPTION="               + option     +
                   ";MON_ACCESS="               + access     +
                   ";MON_REMOTE_IP="            + remIP      +
                   ";MON_REMOTE_USER_NAME="     + remUserName +
                   ";MON_REMOTE_PASSWD="        + remPassword +
                   ";MON_TIMEOUT="              + mon_timeout +
                   ";MON_CHECK_START_DELAY="    + mon_start_delay +
                   ";MON_CHECK_COUNT="          + mon_chk_count +
                   ";MON_PGM_ARGS="             + cmdArgs;

      System.out.println("Sending message - " + msg);

      try
      {
        // A newline ends the single request line.
        byte[] buffer = (msg + "\n").getBytes();
        os.write(buffer); 
        os.flush();        
      }
      catch (Exception ex){ showErrorAndExit("Error in sending message.", ex); }

      return SUCCESS;
    }

  /**
   * Each resource is nulled after it is closed, so a second call does nothing. An exception stops
   * at the resource that threw and is only printed.
   */
  public static void closeSocket()
  {
    try 
    {
      if(os != null) os.close();
      os = null;

      if(is != null) is.close();
      is = null;

      if(clientSocket != null) clientSocket.close();
      clientSocket = null;
    }
    catch (Exception e) { e.printStackTrace(); } 
  }

  public static int tcpRecv()
  {
    try 
    {
      clientSocket.setSoTimeout(TIME_OUT);

      int count = 0;
      byte[] message = new byte[MAX_MSG];

      try {
      // One read returns whatever has arrived, up to 4096 bytes, so a longer server reply is
      // printed over several loop passes.
      count = is.read(message, 0, MAX_MSG);
      }
      catch (SocketTimeoutException ex) {
        showErrorAndExit("Timeout in receiving message.", ex);
      }
      if(count <= 0)
        showErrorAndExit("Message is of <= 0 length. Connection may be closed by server. length = " + count, null);
   
      // The last byte of each chunk is dropped; a 25-byte read prints 24 bytes.
      String receivedMsg = new String(message, 0, count - 1);
      System.out.println("-----------Received from Server-------------\n");
      System.out.print(receivedMsg);

      return SUCCESS;
    }
    catch (IOException ex) {
      showErrorAndExit("Error in receiving message.", ex);
      return FAIL;
    }
  }

  public static void parseArgs(String[] args)
  {
    try
    {
      // Every option letter in the spec takes an argument, and an unknown option reaches '?',
      // which exits through usage.
      Getopt opts = new Getopt("TestClient", args, "s:p:P:i:t:o:I:c:T:");

      int cc;
      while((cc = opts.getopt()) != -1) 
      {
        switch(cc) 
        {
          case 'p':
            port = Integer.parseInt(opts.getOptarg());
            if(port <= 0) usage("Invalid Port :"+port);
          break;
 
          case 's':
            server = opts.getOptarg();
          break;
 
          case 'P':
            strPgmPath = opts.getOptarg();
          break;
 
          case 'i':
            frequency = Integer.parseInt(opts.getOptarg());
            if(frequency <= 0) usage("Invalid interval (frequency) :"+frequency);
          break;
 
          case 't':
            type = opts.getOptarg();  
          break;
 
          case 'o':
            option = Integer.parseInt(opts.getOptarg());
            if((option != 1) && (option != 2))  usage("Invalid option :"+option+". Option Should be 1 OR 2.");
          break;
 
          case 'I':
            mon_start_delay = Integer.parseInt(opts.getOptarg());  
            if(mon_start_delay <= 0) usage("Invalid monitor start delay :" + mon_start_delay);
          break;

          case 'c':
            // Unlike the other numeric options, the check count is not range-checked.
            mon_chk_count = Integer.parseInt(opts.getOptarg());
          break;

          case 'T':
            strTestRun = opts.getOptarg();
          break;
 
          case '?':
          default:
            usage("Invalid arguments");
          break;
        }
      }
    }
    catch (Exception ex)
    { 
      // A non-numeric value for -p, -i, -o, -I or -c throws NumberFormatException, which lands
      // here and exits through usage.
      usage("TestClient");
    }
  }

  public static void main(String[] args)
  {
    parseArgs(args);

    try
    {
      System.out.println("Connecting to Server ...");
      clientSocket = new Socket(server, port);
      is = new BufferedInputStream(clientSocket.getInputStream());
      os = new PrintStream(clientSocket.getOutputStream());
      System.out.println("Connection made");
    }
    catch (Exception ex) { showErrorAndExit("Error in making connection to server", ex); }

    try
    {
      tcpSend();
  
      while(true)
      {  
        // The loop has no exit of its own; the process ends only when tcpRecv or showErrorAndExit
        // calls System.exit.
        tcpRecv();
        System.out.print("'\n");
      }
    }
    catch(Exception ex)
    { showErrorAndExit("Error in sending/receiving message", ex); }
  }
}
