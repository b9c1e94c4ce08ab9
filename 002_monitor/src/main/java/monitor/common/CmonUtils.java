package monitor.common;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers shared by the cmon agent, its monitors and the web app: command
 * start/stop, argument decoding, test-run state, NetStorm event lines and SSH.
 */
public class CmonUtils
{
  // Key of the encrypted passwords that monitors and the web app pass (see decrypt)
  static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

  private CmonConfig cmonConfig;
  private CmonLog cmonLog;
  private String callerClass;

  public CmonUtils(CmonConfig cmonConfig, CmonLog cmonLog, String callerClass)
  {
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    this.callerClass = callerClass;
  }

  public static long getPID()
  {
    return ProcessHandle.current().pid();
  }

  public void logAllProperties()
  {
    Map<Object, Object> props = new TreeMap<Object, Object>(System.getProperties());
    for(Map.Entry<Object, Object> e : props.entrySet())
      cmonLog.debugLogAlways(callerClass, "logAllProperties", "", "", e.getKey() + " = " + e.getValue());
  }

  public String[] strToArrayData(String tempRecord, String delimiter)
  {
    StringTokenizer st = new StringTokenizer(tempRecord, delimiter);
    String arrStr[] = new String[st.countTokens()];
    for(int i = 0; st.hasMoreTokens(); i++)
      arrStr[i] = st.nextToken().trim();
    return arrStr;
  }

  // Split on a literal delimiter, keeping empty fields
  public String[] split(String line, String delimiter)
  {
    ArrayList<String> fields = new ArrayList<String>();
    int start = 0, idx;
    while((idx = line.indexOf(delimiter, start)) != -1)
    {
      fields.add(line.substring(start, idx));
      start = idx + delimiter.length();
    }
    fields.add(line.substring(start));
    return fields.toArray(new String[fields.size()]);
  }

  /**
   * Arguments, program names and batch-job fields come URL-encoded (as the web
   * app's URLEncoder writes them). A value that is not valid URL encoding is an
   * error in err; the value is then returned as given.
   */
  public String decodeArgument(String field, String value, boolean strict, StringBuffer err)
  {
    if(value == null)
      return null;
    try
    {
      return URLDecoder.decode(value, "UTF-8");
    }
    catch(Exception e)
    {
      err.append("Error in decoding " + field + " '" + value + "': " + e.getMessage());
      cmonLog.errorLog(callerClass, "decodeArgument", "", "", err.toString());
      return value;
    }
  }

  // Tokens of a command line; words in double quotes are one token
  public ArrayList getCommandTokensList(String cmdWithArgs)
  {
    int currState = 0;
    String tokens[] = strToArrayData(cmdWithArgs, " ");
    ArrayList<String> lstCmdTokens = new ArrayList<String>();
    String tempCmd = "";
    int quotIndex, lastIndexQuot;
    for(int i = 0; i < tokens.length; i++)
    {
      quotIndex = tokens[i].indexOf("\"");
      if(tokens[i].startsWith("\"") && (lastIndexQuot = tokens[i].lastIndexOf("\"")) != -1 && lastIndexQuot != 0)
        tempCmd = tokens[i].substring(quotIndex + 1, tokens[i].length() - 1);
      else if(quotIndex != -1)
      {
        if(currState == 0)
        {
          currState = 1;
          tempCmd = tokens[i].substring(quotIndex + 1, tokens[i].length());
        }
        else
        {
          currState = 0;
          tempCmd += " " + tokens[i].substring(0, quotIndex);
        }
      }
      else if(currState == 0)
        tempCmd = tokens[i];
      else
        tempCmd += " " + tokens[i];
      if(currState == 0)
        lstCmdTokens.add(tempCmd);
    }
    return lstCmdTokens;
  }

  public String[] convertStringTOStringArray(String args)
  {
    ArrayList list = getCommandTokensList(args == null ? "" : args);
    return (String[])list.toArray(new String[list.size()]);
  }

  /**
   * Starts a command. With config "Shell" set (agent option -s) the line runs as
   * `<Shell> -c <line>` (also bash on SunOS), else its tokens run directly.
   * env null = inherit the agent's environment. Returns null and fills err on failure.
   */
  public Process startCommand(String cmdWithArgs, String callerTag, StringBuffer err, String[] env)
  {
    try
    {
      cmonLog.debugLog(callerClass, "startCommand", "", "", callerTag + ": starting command = " + cmdWithArgs);
      String shell = cmonConfig.getValue("Shell");
      String osName = System.getProperty("os.name").trim().toLowerCase();
      if((shell == null || shell.trim().equals("")) && osName.startsWith("sunos"))
        shell = "/bin/bash";
      String[] cmd;
      if(shell != null && !shell.trim().equals(""))
        cmd = new String[] {shell.trim(), "-c", cmdWithArgs};
      else
      {
        ArrayList list = getCommandTokensList(cmdWithArgs);
        cmd = (String[])list.toArray(new String[list.size()]);
      }
      Process process = Runtime.getRuntime().exec(cmd, env);
      if(osName.startsWith("win"))
        process.getOutputStream().close();
      return process;
    }
    catch(Exception e)
    {
      err.append("Exception in starting commmand " + cmdWithArgs + ". Exception = " + e);
      cmonLog.errorLog(callerClass, "startCommand", "", "", callerTag + ": " + err);
      return null;
    }
  }

  // Standard error of the command: all of it once the command is over, else what is there now
  public String getAndLogCmdError(String cmd, Process process, boolean log)
  {
    if(process == null)
      return "";
    try
    {
      InputStream es = process.getErrorStream();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte buf[] = new byte[4096];
      int n;
      if(process.isAlive())
      {
        while(es.available() > 0 && (n = es.read(buf, 0, Math.min(buf.length, es.available()))) > 0)
          bos.write(buf, 0, n);
      }
      else
      {
        while((n = es.read(buf)) != -1)
          bos.write(buf, 0, n);
      }
      String error = bos.toString();
      if(log && error.length() > 0)
        cmonLog.errorLog(callerClass, "getAndLogCmdError", "", "", "Error output of command " + cmd + " = " + error);
      return error;
    }
    catch(Exception e)
    {
      return "";
    }
  }

  public int getCmdExitValue(Process process, String cmd)
  {
    try
    {
      int exitValue = process.waitFor();
      cmonLog.debugLog(callerClass, "getCmdExitValue", "", "", "Command " + cmd + " exited with " + exitValue);
      return exitValue;
    }
    catch(InterruptedException e)
    {
      cmonLog.stackTraceLog(callerClass, "getCmdExitValue", "", "", "Interrupted waiting for " + cmd, e);
      return -1;
    }
  }

  public void stopCmd(Process process, String name)
  {
    if(process == null)
      return;
    try
    {
      process.destroy();
      process.waitFor();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(callerClass, "stopCmd", "", "", "Exception in stopping command " + name, e);
    }
  }

  // First line printed by the command (a file name), or null
  public String getFileNameByCommand(String cmd, String[] env)
  {
    StringBuffer err = new StringBuffer();
    Process process = startCommand(cmd, "getFileNameByCommand", err, env);
    if(process == null)
      return null;
    try
    {
      String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
      return line == null ? null : line.trim();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(callerClass, "getFileNameByCommand", "", "", "Exception in reading output of " + cmd, e);
      return null;
    }
    finally
    {
      stopCmd(process, cmd);
    }
  }

  // Interval in ms; a value that is not a positive number gives the default 10000
  public long ValidateInterval(String interval)
  {
    try
    {
      long value = Long.parseLong(interval.trim());
      if(value > 0)
        return value;
    }
    catch(Exception e)
    {
    }
    cmonLog.errorLog(callerClass, "ValidateInterval", "", "", "Invalid interval '" + interval + "', using 10000 ms");
    return 10000;
  }

  /**
   * 1 when the test run is over: its marker file logs/running_tests/<testRun>, or
   * <testRun>_<partition> for partition > 0 (kept by TestRunMgr), is gone.
   * Test run "NA" (no test) is never over.
   */
  public int isTestOver(String testRun, long partition)
  {
    if(testRun == null || testRun.equals("NA") || testRun.equals(""))
      return 0;
    File marker = new File(cmonConfig.getCmonWorkPath() + "/logs/running_tests/" + testRun + (partition > 0 ? "_" + partition : ""));
    return marker.exists() ? 0 : 1;
  }

  public void removeDir(String path)
  {
    File dir = new File(path);
    File[] files = dir.listFiles();
    if(files != null)
      for(File f : files)
      {
        if(f.isDirectory())
          removeDir(f.getPath());
        else
          f.delete();
      }
    dir.delete();
  }

  // NetStorm event line: Event:1.0:<severity>|<message>
  public String get_ns_log_event(CmonLog log, String severity, String message)
  {
    if(log != null)
      log.debugLog(callerClass, "get_ns_log_event", "", "", "Event " + severity + ": " + message);
    return "Event:1.0:" + severity + "|" + message + "\n";
  }

  public void ns_log_event(DataOutputStream out, CmonLog log, String severity, String message)
  {
    try
    {
      out.writeBytes(get_ns_log_event(log, severity, message));
      out.flush();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(callerClass, "ns_log_event", "", "", "Exception in sending event " + message, e);
    }
  }

  // Event without a client connection: kept in the agent's log
  public void ns_log_event(String severity, String message)
  {
    cmonLog.debugLogAlways(callerClass, "ns_log_event", "", "", get_ns_log_event(null, severity, message).trim());
  }

  /**
   * Decrypts a password: Base64 of AES/ECB/PKCS5Padding with the first 16 bytes
   * of SHA-256(key) as the AES key.
   */
  public String decrypt(String key, String encrypted)
  {
    try
    {
      byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
      return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())), "UTF-8");
    }
    catch(Exception e)
    {
      cmonLog.errorLog(callerClass, "decrypt", "", "", "Unable to decrypt password: " + e);
      return null;
    }
  }

  /**
   * Opens an SSH session. Passwords and passphrase come encrypted (see decrypt);
   * "NA" means not given. prvKey is a private key file; pubKey is not needed by
   * JSch. pHost/pPort/pUser/proxyPwd name an HTTP proxy. The host key must be in ~/.ssh/known_hosts.
   */
  public Session makeSshConnection(String host, int port, String user, String encPassword, String prvKey, String pubKey, String encPassphrase,
                                   String pHost, int pPort, String pUser, String encProxyPwd) throws Exception
  {
    JSch jsch = new JSch();
    jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
    if(given(prvKey))
    {
      if(given(encPassphrase))
        jsch.addIdentity(prvKey, decrypt(ENCRYPTION_KEY, encPassphrase));
      else
        jsch.addIdentity(prvKey);
    }
    Session session = jsch.getSession(user, host, port);
    if(given(encPassword))
      session.setPassword(decrypt(ENCRYPTION_KEY, encPassword));
    if(given(pHost))
    {
      ProxyHTTP proxy = new ProxyHTTP(pHost, pPort);
      if(given(pUser))
        proxy.setUserPasswd(pUser, given(encProxyPwd) ? decrypt(ENCRYPTION_KEY, encProxyPwd) : "");
      session.setProxy(proxy);
    }
    session.setConfig("StrictHostKeyChecking", "yes");
    session.connect(30000);
    cmonLog.debugLog(callerClass, "makeSshConnection", "", "", "SSH session made with " + user + "@" + host + ":" + port);
    return session;
  }

  private static boolean given(String s)
  {
    return s != null && !s.trim().equals("") && !s.equals("NA");
  }

  // Runs the command over the session; returns its standard output and error; closes the session
  public String getRunCommandOutput(String command, Session session) throws Exception
  {
    ChannelExec channel = (ChannelExec)session.openChannel("exec");
    try
    {
      channel.setCommand(command);
      ByteArrayOutputStream err = new ByteArrayOutputStream();
      channel.setErrStream(err);
      InputStream in = channel.getInputStream();
      channel.connect();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte buf[] = new byte[8192];
      int n;
      while((n = in.read(buf)) != -1)
        out.write(buf, 0, n);
      return out.toString() + err.toString();
    }
    finally
    {
      channel.disconnect();
      session.disconnect();
    }
  }
}
