/*
 * Pretends to be an agent that streams text lines to a monitoring server over one TCP connection.
 * main reads the command-line options into the instance fields, connects to listenIp:listenPort,
 * wraps the socket in an auto-flushing PrintWriter, and then forwards lines from either a file or
 * the console. Before the first data line it sends one request line built from the JVM id, the
 * agent address and the collector address. In file mode, a header line in the file can overwrite
 * those values first, and the shared firstTime flag keeps that request to a single send.
 */
package com.dorrerio.monitor.agent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Scanner;

public class NDBCIAgentSimulator {
    /**
     * Written into the jvm_id field of the request line; set by -jvm_id or by a jvm_id entry in a
     * file header line.
     */
    private String JVMID = "JVM01";
    private static String classname = NDBCIAgentSimulator.class.getSimpleName();
    private String listenIp = "127.0.0.1";
    private int listenPort = 6666;
    private String filePath = "";
    /**
     * The collector and agent addresses below only go into the request line; the socket connects
     * to listenIp and listenPort alone.
     */
    private String collector_ip = "127.0.0.1";
    private int collector_port = 7892;
    private String BciAgent_ip ="127.0.0.1";
    private int BciAgent_port = 8805;
    private String  JVM_ID = "JVM01";
    /**
     * Cleared once the request line has gone out in file mode, so later header lines still update
     * the fields but send no second request.
     */
    private boolean  firstTime = true;
    /**
     * Set by any argument containing "file" or "Log4j"; these flags take no value.
     */
    private boolean file;
    private boolean Log4j;

    /**
     * Exits with status 1 if the host cannot be resolved or any IOException escapes;
     * parseArguments may already have exited if too few arguments were given.
     */
    public static void main(String[] args) throws IOException {
        NDBCIAgentSimulator ndbciAgentSimulator = new NDBCIAgentSimulator();
        ndbciAgentSimulator.parseArguments(args);
        
        Socket echoSocket = null;
        PrintWriter out =null;
        try {
            echoSocket = ndbciAgentSimulator.createSocket();
            out = ndbciAgentSimulator.createPrintWriterObject(out,echoSocket);
            ndbciAgentSimulator.parseDataFromFileOrInput(out,echoSocket);

        } catch(UnknownHostException ex){
            System.err.println("Unidentified host.");
            System.exit(1);
        } catch(IOException ex){
            // FileNotFoundException from file mode is an IOException, so a missing input file also
            // prints this connection message.
            System.err.println("Couldn't find connection with specified Server");
            System.exit(1);
        } 

    }
    /**
     * Auto-flush is on, so each println reaches the socket at once; the incoming out argument is
     * ignored and replaced.
     */
    private PrintWriter createPrintWriterObject(PrintWriter out,Socket echoSocket)throws IOException{
        out = new PrintWriter(echoSocket.getOutputStream(),true);
        return out; 
    }
    private Socket createSocket() throws UnknownHostException, IOException{
        Socket echoSocket = new Socket(listenIp,listenPort);
        return echoSocket;
    }
    /**
     * Both branches close the writer and then the socket, but only after their read loop returns.
     */
    private void parseDataFromFileOrInput(PrintWriter out,Socket echoSocket)throws IOException {
        if (file) {
            System.out.println("file mode is on.");
            parseFromFile(out);
            out.close();
            echoSocket.close();
        } else {
            ParseFromUserInput(out);
            out.close();
            echoSocket.close();
        }
        
    }
    /**
     * The path is the first whitespace-delimited token typed on the console, so a path containing
     * spaces is cut at the first space. When no line is available, the loop sleeps five seconds
     * and checks again; it only stops if that sleep is interrupted.
     */
    private  void parseFromFile(PrintWriter out) throws FileNotFoundException{
        @SuppressWarnings("resource")
        Scanner sc = new Scanner(System.in); 
        System.out.println("Enter file name with path from which data transfer needed."); 
        filePath = sc.next();
        System.out.println("Reading Lines started from specified file."+filePath);
        File file = new File(filePath);  
        String CurrentLine = "";
        String firstLine = "";
        String lastLine = "";
        // Built from the fields as they are on entry, so they hold command-line values; they are
        // sent only when the first line read is plain data.
        String mainMessage="nd_data_msg_req:jvm_id="+JVMID+";bci_agent_ip="+BciAgent_ip+";bci_agent_port="+BciAgent_port+";NDCollectorIP="+collector_ip+";NDCollectorPort="+collector_port;
        String log4jMessage="app_log_data_req:jvm_id="+JVMID+";bci_agent_ip="+BciAgent_ip+";bci_agent_port="+BciAgent_port+";NDCollectorIP="+collector_ip+";NDCollectorPort="+collector_port;
        Scanner scanner = new Scanner(file);
        while (true) {
            if (scanner.hasNextLine()) {
                CurrentLine = scanner.nextLine(); 

                // The marker may appear anywhere in the line. The fields are parsed first and the
                // request is rebuilt afterwards, so it carries the header's values. Example:
                // nd_data_msg:jvm_id=J2 makes the first output nd_data_msg_req:jvm_id=J2 followed
                // by the unchanged agent and collector fields.
                if(CurrentLine.indexOf("nd_data_msg:") !=-1){
                    parseFirstlineOfFile(CurrentLine);
                    if (firstTime) {
                        String line = "nd_data_msg_req:jvm_id="+JVMID+";bci_agent_ip="+BciAgent_ip+";bci_agent_port="+BciAgent_port+";NDCollectorIP="+collector_ip+";NDCollectorPort="+collector_port;
                        System.out.println("nd_data_msg found inside file at firstLine so sending CurrentLine = "+ line );
                        out.println(line);
                        firstTime = false;
                    }
                    // header lines are consumed, not forwarded
                    continue;
                }else if (CurrentLine.indexOf("app_log4j_data:") !=-1){
                    // This header picks app_log_data_req regardless of the -Log4j flag.
                    parseFirstlineOfFile(CurrentLine);
                    if (firstTime) {
                        String line = "app_log_data_req:jvm_id="+JVMID+";bci_agent_ip="+BciAgent_ip+";bci_agent_port="+BciAgent_port+";NDCollectorIP="+collector_ip+";NDCollectorPort="+collector_port;
                        System.out.println("app_log4j_data found inside file at firstLine so sending CurrentLine = "+ line );
                        out.println(line);
                        firstTime = false;
                    }
                    continue;
                 }else{
                    // The first line is plain data, so the -Log4j flag chooses which default
                    // request goes ahead of it; the line itself is forwarded below.
                    if(firstTime){
                       if (Log4j) {
                       out.println(log4jMessage);
                      }else{
                       out.println(mainMessage);
                      }
                      firstTime = false;
                    }
                }

                if(CurrentLine != null){
                     System.out.println("Current Line Sent to Server: " + CurrentLine);
                     out.println(CurrentLine);
                }else{
                    System.out.println("All Task completed.No more Line to read.");
                }
            }else{
                // An interrupt closes the scanner and ends the loop, which lets the caller close
                // the socket.
                try {
                    System.out.println("sleeping thread for 5 seconds");
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    scanner.close() ;
                    break;
                }
            }
        }
    }
    
    /**
     * Sends the request line at once, using command-line values only because no header is read
     * here, then forwards each console line as typed; nextLine blocks until Enter is pressed.
     */
    private void ParseFromUserInput(PrintWriter out) {
        System.out.println("Receiving datalines from client User on the console.");
        Scanner userinput = new Scanner(System.in);
        String mainMessage="nd_data_msg_req:jvm_id="+JVMID+";bci_agent_ip="+BciAgent_ip+";bci_agent_port="+BciAgent_port+";NDCollectorIP="+collector_ip+";NDCollectorPort="+collector_port;
        String log4jMessage="app_log_data_req:jvm_id="+JVMID+";bci_agent_ip="+BciAgent_ip+";bci_agent_port="+BciAgent_port+";NDCollectorIP="+collector_ip+";NDCollectorPort="+collector_port;
        if (Log4j) {
          out.println(log4jMessage);
        }else{
          out.println(mainMessage);
        }
        while (true) {
            String str ; 
            if ((str = userinput.nextLine()) != null ) {
                    if (str != null){
                        System.out.println("Client -> server : " + str);
                        out.println(str);
                    }
            }else{
               try {
                  System.out.println("sleeping thread for 5 seconds");
                  Thread.sleep(5000);
               } catch (InterruptedException e1) {
               e1.printStackTrace();
               userinput.close();
               break;
               }
            }
        }
    }
    /**
     * Takes the text between the first and second colon, splits it on semicolons, and matches each
     * key=value entry by substring, storing the text after the first '=' in the shared fields.
     * Example: nd_data_msg:jvm_id=J2;NDCollectorPort=9000; yields the entries jvm_id=J2 and
     * NDCollectorPort=9000, because split drops the trailing empty piece. Ports go through
     * Integer.parseInt, so a non-numeric port throws NumberFormatException.
     */
    private void parseFirstlineOfFile(String firstLine) {
        String JVM_ID = null;
        String  Ip = null;
        String Port = null;
        String NDColllectorIp = null;
        String PORT = null;
        String ColArgs = firstLine.split(":")[1]; 
        String[] args = ColArgs.split(";");
        for( int i=0; i <args.length;i++){ 
            if (args[i].indexOf("jvm_id") !=-1) {
                JVMID = args[i].split("=")[1].toString();
                JVM_ID = null;
            }else if (args[i].indexOf("bci_agent_ip") !=-1) {
                BciAgent_ip = args[i].split("=")[1].toString();
                Ip = null;
             }else if (args[i].indexOf("bci_agent_port") !=-1) {
                BciAgent_port = Integer.parseInt(args[i].split("=")[1].toString());
                Port = null;
             }else if (args[i].indexOf("NDCollectorIP") !=-1) {
                collector_ip = args[i].split("=")[1].toString();
                NDColllectorIp = null;
             }else if (args[i].indexOf("NDCollectorPort") !=-1) {
                collector_port = Integer.parseInt(args[i].split("=")[1].toString());
                PORT = null;
             }else{
                  System.out.println("New argument found inside nd_data_msg: line .Please Check It inside the file.");
            }
        }
        System.out.println("All arguments found from the nd_data_message Line inside firstLine of File.");

    }
    /**
     * Needs at least 14 tokens, which is the seven valued options each followed by its value;
     * fewer calls usage, which exits. A matched option reads the next token as its value, so order
     * is free. Example: -cav_port 7891 sets listenPort to 7891.
     */
    private void parseArguments(String[] args){
        if(args.length <14){
            usage();
        }
        for(int i = 0 ; i< args.length; i++) {
            if (args[i].indexOf("cav_ip") !=-1) {
                this.listenIp = args[i+1].toString();
            }else if (args[i].indexOf("cav_port") !=-1) {
                this.listenPort = Integer.parseInt(args[i+1].toString());
            }else if (args[i].indexOf("NDCollectorIP") !=-1) {
                this.collector_ip = args[i+1].toString();
            }else if (args[i].indexOf("NDCollectorPort") !=-1) {
                this.collector_port = Integer.parseInt(args[i+1].toString());
            }else if (args[i].indexOf("bci_ip") !=-1) {
                this.BciAgent_ip = args[i+1].toString();
            }else if (args[i].indexOf("bci_port") !=-1) {
                this.BciAgent_port = Integer.parseInt(args[i+1].toString());
            }else if (args[i].indexOf("jvm_id") !=-1) {
                this.JVMID = args[i+1].toString();
            }else if (args[i].indexOf("file") !=-1) {
                this.file = true;
            }else if (args[i].indexOf("Log4j") !=-1) {
                this.Log4j = true;
            }
        }
        System.out.println("passed ip ="+listenIp+" and passed port ="+ listenPort);
    }
    /**
     * Also prints the two header-line formats a file may start with, then exits with -1, so no
     * connection is attempted.
     */
    private void usage(){
        System.out.println("follow the usage message for follwing options");
        System.out.println("-cav_ip   <  ip  >   [Ip of the server where CavMonAgent is running.         ]");
        System.out.println("-cav_port < port >   [Listen port of cavmonAgent.                            ]");
        System.out.println("-NDCollectorIP   <  ip  > [ip of LPS  for creating nd_data_msg line.         ]");
        System.out.println("-NDCollectorPort < port > [Listen Port of Lps for creating nd_data_msg line. ]");
        System.out.println("-bci_ip   <  ip  >   [Ip of BCIAgent for creating nd_data_msg line.          ]");
        System.out.println("-bci_port < port >   [Listen port of BCIAgent to create nd_data_msg line.    ]");
        System.out.println("-jvm_id    <  ID  >  [Id of jvm which is to be specified in nd_data_msg line.]");
        System.out.println("-file                [To enable file option                                  ]");
        System.out.println("-Log4j               [To send log 4j data from BCI to NDCollector            ]");
        System.out.println("Example :java NDBCIAgentSimulator -cav_ip 192.168.1.91 -cav_port 7891 -NDCollectorIP 192.168.1.91 -NDCollectorPort 8989 -bci_ip 192.168.1.91 -bci_port 7777 -jvm_id  jvm1 -file -Log4j ");
        System.out.println("Line to create for  NDData: nd_data_msg:jvm_id=JVM01;bci_agent_ip=BciAgent_ip;bci_agent_port=BciAgent_port;NDCollectorIP=collector_ip;NDCollectorPort=collector_port;");
        System.out.println("Line to create for For Log4J : app_log4j_data:jvm_id=JVM01;bci_agent_ip=BciAgent_ip;bci_agent_port=BciAgent_port;NDCollectorIP=collector_ip;NDCollectorPort=collector_port;");
        System.exit(-1);
    }
    
}
