package com.dorrerio.monitor.agent;

import com.dorrerio.monitor.common.JMXConnectionProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.management.MBeanAttributeInfo;
import javax.management.ObjectName;

import org.json.simple.JSONObject;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Command session (START_SESSION): after "SESSION_STARTED" each line from the
 * client is one request; the reply is the request's output followed by the line
 * "CMD_EXIT_STATUS:<code>". The session ends on CLOSE_SESSION or end of stream.
 * Requests:
 *   CLOSE_SESSION                            end the session (no reply)
 *   NetForestCMD:<action>                    run $CAV_MON_HOME/bin/nf_<action>
 *   UploadFile:<dir>;<file name>;<base64>    write the decoded bytes to <dir>/<file name>
 *   LoadMBean:<connection options>           one line: JSON tree of the MBeans of a JMX server
 *   RunMonitor:<type>:<args>                 run $CAV_MON_HOME/bin/cm_<type>_monitor <args>
 *   GetNewFilesStart:<dir>;<regex>;<opts>    GetNewFilesStartRep:0;<count of files now>
 *   GetNewFiles                              GetNewFileResp:0;<n>;<names>, then per file NewFile:<len>;<name>, bytes, \n
 *   anything else                            a shell command line (URL-encoded or plain)
 * Commands run as `<Shell> -c <line>` (agent option -s, default /bin/sh) in
 * CAV_MON_HOME with standard error joined to the output.
 */
public class ServerSession
{
  private static String className = "ServerSession";
  static final String STR_CLOSE_SESSION = "CLOSE_SESSION";
  static final String STR_SESSION_STARTED = "SESSION_STARTED";
  static final String STR_EXIT_STATUS = "CMD_EXIT_STATUS:";

  private Server server = null;
  private RunCommandExecutor executor = null;
  private MonParameters monParameters;
  private CmonLog cmonLog;
  private CmonConfig cmonConfig;
  private CmonUtils cmonUtils;
  private BufferedReader br;
  private ServerSendNewFile newFileSender = null;

  public ServerSession(Server server, MonParameters monParameters, CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br)
  {
    this.server = server;
    this.monParameters = monParameters;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.br = br;
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
  }

  public ServerSession(CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br, MonParameters monParameters, RunCommandExecutor executor)
  {
    this.executor = executor;
    this.monParameters = monParameters;
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.br = br;
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
  }

  public void startSession()
  {
    cmonLog.debugLogAlways(className, "startSession", "", "", "Session started. Type = " + monParameters.getType());
    try
    {
      if(!send(executor == null ? STR_SESSION_STARTED + "\n" : NDCMessages.getRunCommandResponseMessage(executor.getRequestId())))
        return;
      String line;
      while((line = br.readLine()) != null)
      {
        line = line.trim();
        if(line.equals(""))
          continue;
        if(line.equals(STR_CLOSE_SESSION))
          break;
        // file data and connection passwords are not logged
        cmonLog.debugLogAlways(className, "startSession", "", "", "Request = " + (line.matches("(UploadFile|LoadMBean|RunMonitor):.*") ? line.substring(0, line.indexOf(':')) : line));
        int status = processRequest(line);
        if(!send(STR_EXIT_STATUS + status + "\n"))
          break;
      }
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "startSession", "", "", "Exception in session", e);
    }
    finally
    {
      cmonLog.debugLogAlways(className, "startSession", "", "", "Session closed");
      if(executor != null)
        executor.closeConnection();
    }
  }

  private int processRequest(String line)
  {
    String cmonHome = cmonConfig.getCmonWorkPath();
    if(line.startsWith("NetForestCMD:"))
      return runCommand(cmonHome + "/bin/nf_" + line.substring("NetForestCMD:".length()).trim());
    if(line.startsWith("RunMonitor:"))
    {
      String rest = line.substring("RunMonitor:".length());
      int idx = rest.indexOf(":");
      if(idx <= 0)
        return error("Monitor type is missing in " + line);
      return runCommand(cmonHome + "/bin/cm_" + rest.substring(0, idx).trim() + "_monitor " + rest.substring(idx + 1).trim());
    }
    if(line.startsWith("UploadFile:"))
      return uploadFile(line.substring("UploadFile:".length()));
    if(line.startsWith("LoadMBean:"))
      return loadMBean(line.substring("LoadMBean:".length()));
    if(line.startsWith("GetNewFilesStart:"))
    {
      String[] fields = line.substring("GetNewFilesStart:".length()).split(";", -1);
      if(newFileSender == null)
        newFileSender = server != null ? new ServerSendNewFile(server, cmonLog, cmonConfig) : new ServerSendNewFile(executor, cmonLog, cmonConfig);
      if(newFileSender.genNewFilesStart(fields[0], fields.length > 1 && !fields[1].equals("") ? fields[1] : null, fields.length > 2 ? fields[2] : "") != Server.SUCCESS)
        return -1;
      File dir = newFileSender.dirFileObj;
      return dir.isDirectory() ? 0 : dir.exists() ? -1 : -2; // the status of the GetNewFilesStartRep sent
    }
    if(line.equals("GetNewFiles"))
      return newFileSender == null ? error("GetNewFilesStart is not done") : newFileSender.getNewFiles() == Server.SUCCESS ? 0 : -1;
    StringBuffer err = new StringBuffer();
    return runCommand(cmonUtils.decodeArgument("Command", line, false, err));
  }

  // Runs the line through the shell and streams its output; returns its exit value
  private int runCommand(String cmd)
  {
    Process process = null;
    try
    {
      String shell = cmonConfig.getValue("Shell");
      if(shell == null || shell.trim().equals(""))
        shell = "/bin/sh";
      ProcessBuilder pb = new ProcessBuilder(shell.trim(), "-c", cmd);
      pb.redirectErrorStream(true);
      pb.directory(new File(cmonConfig.getCmonWorkPath()));
      if(System.getProperty("PATH") != null) // the PATH that the agent gives its monitor programs (-DPATH)
        pb.environment().put("PATH", System.getProperty("PATH"));
      process = pb.start();
      process.getOutputStream().close();
      InputStream is = process.getInputStream();
      byte buf[] = new byte[16384];
      int n, last = '\n';
      while((n = is.read(buf)) != -1)
      {
        if(n == 0)
          continue;
        if(!sendBytes(buf, n))
          return -1;
        last = buf[n - 1];
      }
      if(last != '\n')
        send("\n");
      return process.waitFor();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "runCommand", "", "", "Exception in running " + cmd, e);
      return error("Exception in running command - " + e.getMessage());
    }
    finally
    {
      cmonUtils.stopCmd(process, cmd);
    }
  }

  private int uploadFile(String args)
  {
    String[] fields = args.split(";", 3);
    if(fields.length < 3 || fields[1].trim().equals(""))
      return error("Upload needs <dir>;<file name>;<base64 data>");
    try
    {
      File dir = new File(fields[0].trim());
      if(!dir.isAbsolute())
        dir = new File(cmonConfig.getCmonWorkPath(), fields[0].trim());
      dir.mkdirs();
      File file = new File(dir, fields[1].trim());
      FileOutputStream fos = new FileOutputStream(file);
      fos.write(Base64.getDecoder().decode(fields[2].trim()));
      fos.close();
      cmonLog.debugLogAlways(className, "uploadFile", "", "", "File uploaded = " + file.getAbsolutePath());
      return 0;
    }
    catch(Exception e)
    {
      return error("Upload failed - " + e.getMessage());
    }
  }

  /**
   * JSON tree {domain: {key, objectName, attributeMap, childMbeanMap: {key properties:
   * {key, objectName, attributeMap: {attribute: {type}}, childMbeanMap}}}} of a JMX server.
   * Options: -h/--host, -p/--port, -U/--user, -P/--pwd, -u/--url (JMX_RMI, JMX_CONNECTOR or a pattern).
   */
  private int loadMBean(String args)
  {
    MBeanLoader loader = new MBeanLoader(cmonLog);
    try
    {
      ArrayList<String> opts = cmonUtils.getCommandTokensList(args);
      for(int i = 0; i + 1 < opts.size(); i += 2)
        loader.setOption(opts.get(i), opts.get(i + 1));
      send(loader.load() + "\n");
      return 0;
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "loadMBean", "", "", "Exception in loading MBeans", e);
      return error("Unable to load MBeans - " + e);
    }
    finally
    {
      loader.closeConnection();
    }
  }

  private static class MBeanLoader extends JMXConnectionProvider
  {
    MBeanLoader(CmonLog cmonLog)
    {
      this.cmonLog = cmonLog;
    }

    void setOption(String opt, String value)
    {
      if(opt.equals("-h") || opt.equals("--host"))
        hostName = value;
      else if(opt.equals("-p") || opt.equals("--port"))
        port = value;
      else if(opt.equals("-U") || opt.equals("--user"))
        userName = value;
      else if(opt.equals("-P") || opt.equals("--pwd"))
        password = value;
      else if(opt.equals("-u") || opt.equals("--url"))
        connectorURL = value.equalsIgnoreCase("JMX_RMI") ? "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi"
            : value.equalsIgnoreCase("JMX_CONNECTOR") ? "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector" : value;
    }

    @SuppressWarnings("unchecked")
    String load() throws Exception
    {
      if(hostName == null || port == null)
        throw new IllegalArgumentException("LoadMBean needs -h <host> -p <port>");
      createMBeanServerConnection();
      Map<String, JSONObject> domains = new TreeMap<String, JSONObject>();
      for(ObjectName name : new TreeSet<ObjectName>(mbServerConnection.queryNames(null, null)))
      {
        JSONObject domain = domains.get(name.getDomain());
        if(domain == null)
          domains.put(name.getDomain(), domain = node(name.getDomain(), name.getDomain()));
        JSONObject bean = node(name.getKeyPropertyListString(), name.getCanonicalName());
        for(MBeanAttributeInfo info : mbServerConnection.getMBeanInfo(name).getAttributes())
        {
          JSONObject attr = new JSONObject();
          attr.put("type", info.getType());
          ((JSONObject)bean.get("attributeMap")).put(info.getName(), attr);
        }
        ((JSONObject)domain.get("childMbeanMap")).put(name.getKeyPropertyListString(), bean);
      }
      JSONObject tree = new JSONObject();
      tree.putAll(domains);
      return tree.toJSONString();
    }

    @SuppressWarnings("unchecked")
    private static JSONObject node(String key, String objectName)
    {
      JSONObject node = new JSONObject();
      node.put("key", key);
      node.put("objectName", objectName);
      node.put("attributeMap", new JSONObject());
      node.put("childMbeanMap", new JSONObject());
      return node;
    }
  }

  private int error(String msg)
  {
    cmonLog.errorLog(className, "processRequest", "", "", msg);
    send("Error: " + msg.replaceAll("\\s*[\r\n]+\\s*", " ") + "\n");
    return -1;
  }

  private boolean send(String msg)
  {
    return server != null ? server.sendOutput(msg) : executor.sendOutput(msg);
  }

  private boolean sendBytes(byte[] buf, int len)
  {
    return server != null ? server.sendOutputUsingByteBuffer(buf, len) : executor.sendOutputUsingByteBuffer(buf, len);
  }
}
