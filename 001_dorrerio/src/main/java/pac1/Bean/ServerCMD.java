package pac1.Bean;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Runs a product command on a server through the controller tool nsu_server_admin (which reaches the
 * CavMon agent of the server) and keeps its output as <outDir>/server<ip>.info.
 */
public class ServerCMD
{
  private final String outDir, cmd;
  private final int timeoutMs;

  public ServerCMD(String outDir, String cmd, int timeoutMs, long unused)
  {
    this.outDir = outDir;
    this.cmd = cmd;
    this.timeoutMs = timeoutMs;
  }

  /** True when the command ran on the server; else err holds the reason. */
  public boolean executeCommand(String serverIp, StringBuffer err, String user)
  {
    CmdExec exec = new CmdExec();
    Vector<String> out = exec.getResultByCommand("nsu_server_admin", "-s " + serverIp + " -t " + (timeoutMs / 1000) + " -c '" + cmd + "'", 0, user, null);
    if(exec.getExitValue(out) != 0)
    {
      err.append(String.join("\n", out));
      return false;
    }
    try
    {
      new File(outDir).mkdirs();
      Files.write(new File(outDir, "server" + serverIp + ".info").toPath(), out);
      return true;
    }
    catch(Exception e)
    {
      err.append(e.toString());
      return false;
    }
  }
}
