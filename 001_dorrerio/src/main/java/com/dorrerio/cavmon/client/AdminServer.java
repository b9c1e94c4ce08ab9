package com.dorrerio.cavmon.client;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import pac1.Bean.Log;

/**
 * Client of the CavMon agent (002_monitor CavMonAgent) on its port (default 7891). Each operation
 * opens a command session: "START_SESSION" (agent answers "SESSION_STARTED"), one request line,
 * the request's output up to the line "CMD_EXIT_STATUS:<code>", then "CLOSE_SESSION".
 * Errors (no session, connection lost) are appended to the caller's buffer.
 */
public class AdminServer implements AdminServerInterf
{
  private static String className = "AdminServer";
  /** Both modes connect to the agent's listen port. */
  public static final int DEFAULT_BOUND_MODE = 0;
  public static final int IN_BOUND_MODE = 1;
  public static final int DEFAULT_PORT = 7891;
  private static final String STR_EXIT_STATUS = "CMD_EXIT_STATUS:";

  private String serverIp;
  private int port;
  private int mode;
  private StringBuffer errBuf;
  private int timeout = 60000;
  private boolean loggingEnable = false;
  private boolean ignoreServer = false;

  /** port -1 means the agent's default port. */
  public AdminServer(int lockId, Object arg2, Object arg3, String serverIp, Object arg5, int mode, Object arg7, int port, StringBuffer errBuf, boolean arg10)
  {
    this.serverIp = serverIp;
    this.mode = mode;
    this.port = port > 0 ? port : DEFAULT_PORT;
    this.errBuf = errBuf != null ? errBuf : new StringBuffer();
  }

  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  public void setLoggingEnable(boolean loggingEnable)
  {
    this.loggingEnable = loggingEnable;
  }

  public void setIgnoreServer(boolean ignoreServer)
  {
    this.ignoreServer = ignoreServer;
  }

  public boolean runCommand(String cmd, PrintStream out)
  {
    return request("runCommand", cmd, out) != null;
  }

  public boolean uploadFile(String localPath, String destDir)
  {
    try
    {
      File file = new File(localPath);
      String data = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      Integer status = request("uploadFile", "UploadFile:" + destDir + ";" + file.getName() + ";" + data, new PrintStream(bos, true));
      return status != null && (status == 0 || error("uploadFile", bos.toString().trim()));
    }
    catch(Exception e)
    {
      return error("uploadFile", "Unable to read file " + localPath + " - " + e);
    }
  }

  /** Writes the agent's JSON tree of the MBeans of the JMX server named by connParams to dumpFilePath. */
  public boolean loadMBean(String connParams, String dumpFilePath)
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    Integer status = request("loadMBean", "LoadMBean:" + connParams.trim(), new PrintStream(bos, true));
    try
    {
      if(status == null || status != 0)
        return status != null && error("loadMBean", bos.toString().trim());
      Files.write(new File(dumpFilePath).toPath(), bos.toByteArray());
      return true;
    }
    catch(Exception e)
    {
      return error("loadMBean", "Unable to write " + dumpFilePath + " - " + e);
    }
  }

  /** Runs the agent's monitor program "<type>:<args>" (bin/cm_<type>_monitor <args>), its output goes to out. */
  public boolean winRunMonitors(String args, PrintStream out)
  {
    return request("winRunMonitors", "RunMonitor:" + args.trim(), out) != null;
  }

  // One request in a new session; returns its exit status, or null when the session failed.
  private Integer request(String method, String req, PrintStream out)
  {
    log(method, "Server = " + serverIp + ":" + port + ", mode = " + mode + ", ignoreServer = " + ignoreServer + ", request = " + (req.matches("(UploadFile|LoadMBean):.*") ? req.substring(0, req.indexOf(':')) : req)); // no file data or passwords
    try(Socket socket = new Socket())
    {
      socket.connect(new InetSocketAddress(serverIp, port), timeout);
      socket.setSoTimeout(timeout);
      OutputStream os = socket.getOutputStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      os.write("START_SESSION\n".getBytes(StandardCharsets.UTF_8));
      os.flush();
      String line = br.readLine();
      if(!"SESSION_STARTED".equals(line))
      {
        error(method, "Session is not started on " + serverIp + ":" + port + (line == null ? "" : ". " + line));
        return null;
      }
      os.write((req + "\n").getBytes(StandardCharsets.UTF_8));
      os.flush();
      while((line = br.readLine()) != null)
      {
        if(line.startsWith(STR_EXIT_STATUS))
        {
          os.write("CLOSE_SESSION\n".getBytes(StandardCharsets.UTF_8));
          log(method, "Status = " + line);
          return Integer.valueOf(line.substring(STR_EXIT_STATUS.length()).trim());
        }
        out.println(line);
      }
      error(method, "Connection closed by " + serverIp + ":" + port + " before the end of the output");
    }
    catch(Exception e)
    {
      error(method, "Error in the session with " + serverIp + ":" + port + " - " + e);
    }
    return null;
  }

  private boolean error(String method, String msg)
  {
    Log.errorLog(className, method, "", "", msg);
    errBuf.append(msg);
    return false;
  }

  private void log(String method, String msg)
  {
    if(loggingEnable)
      Log.debugLogAlways(className, method, "", "", msg);
    else
      Log.debugLog(className, method, "", "", msg);
  }
}
