package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a product utility (nsu_*, nsi_*, nc_admin ... found in $NS_WDIR/bin or on the PATH)
 * or an OS command through bash and gives back its output lines. When the server runs as root, the command
 * runs as the given user if this machine has that user (else as the server's user).
 * On failure the last line starts with "ERROR". The exit status of the last command is kept.
 */
public class CmdExec
{
  private static final String className = "CmdExec";

  /** Exit status of the last command run by this object. */
  public int exitCommandValue = 0;

  /** Runs the command and returns its output; the last line starts with "ERROR" on failure. */
  public Vector<String> getResultByCommand(String cmd, String args, int type, String runAsUser, String group)
  {
    Vector<String> out = new Vector<String>();
    run(out, cmd, args, runAsUser);
    return out;
  }

  public Vector<String> getResultByCommand(String cmd, String args, int type, String runAsUser, String group, String extra)
  {
    return getResultByCommand(cmd, args, type, runAsUser, group);
  }

  public Vector<String> getResultByCommand(String cmd, String args, int type, String runAsUser, String userFullName, String webUser, boolean isWebUser)
  {
    return getResultByCommand(cmd, args, type, runAsUser, null);
  }

  /** Runs the command, fills out (when given) with its output and returns true on success. */
  public boolean getResultByCommand(Vector<String> out, String cmd, String args, int type, String runAsUser, String group)
  {
    return run(out == null ? new Vector<String>() : out, cmd, args, runAsUser) == 0;
  }

  public boolean getResultByCommand(Vector<String> out, String cmd, String args, int type, String runAsUser, String group, String webUser)
  {
    return getResultByCommand(out, cmd, args, type, runAsUser, group);
  }

  /** Runs the command, fills out with its output and returns its exit status. */
  public int getIntResultByCommand(Vector<String> out, String cmd, String args, int type, String runAsUser, String group, String webUser)
  {
    return run(out == null ? new Vector<String>() : out, cmd, args, runAsUser);
  }

  public int getExitValue()
  {
    return exitCommandValue;
  }

  /** Exit status of the command that gave this output: not 0 when its last line is an ERROR line. */
  public int getExitValue(Vector<String> out)
  {
    if(out != null && !out.isEmpty() && String.valueOf(out.lastElement()).startsWith("ERROR"))
      return exitCommandValue != 0 ? exitCommandValue : 1;
    return exitCommandValue;
  }

  private int run(Vector<String> out, String cmd, String args, String runAsUser)
  {
    String cmdLine = cmd + ((args == null || args.trim().isEmpty()) ? "" : " " + args);
    try
    {
      List<String> command = new ArrayList<String>();
      if(runAsUser != null && !runAsUser.trim().isEmpty() && "root".equals(System.getProperty("user.name")) && !runAsUser.equals("root") && userExists(runAsUser))
      {
        command.add("runuser");
        command.add("-u");
        command.add(runAsUser.trim());
        command.add("--");
      }
      command.add("bash");
      command.add("-c");
      command.add(cmdLine);

      ProcessBuilder pb = new ProcessBuilder(command);
      String workPath = Config.getWorkPath();
      Map<String, String> env = pb.environment();
      env.put("NS_WDIR", workPath);
      String path = env.get("PATH");
      env.put("PATH", workPath + "/bin" + File.pathSeparator + (path == null ? "/usr/local/bin:/usr/bin:/bin" : path));
      if(new File(workPath).isDirectory())
        pb.directory(new File(workPath));

      Process process = pb.start();
      process.getOutputStream().close();
      Vector<String> err = new Vector<String>();
      Thread errReader = new Thread(() -> readLines(process.getErrorStream(), err));
      errReader.start();
      readLines(process.getInputStream(), out);
      exitCommandValue = process.waitFor();
      errReader.join();

      if(exitCommandValue != 0)
      {
        out.addAll(err);
        if(out.isEmpty() || !String.valueOf(out.lastElement()).startsWith("ERROR"))
          out.add("ERROR: '" + cmdLine + "' exited with status " + exitCommandValue);
        Log.errorLog(className, "getResultByCommand", "", "", "Command '" + cmdLine + "' exited with status " + exitCommandValue);
      }
      else
        Log.debugLog(className, "getResultByCommand", "", "", "Command '" + cmdLine + "' done, " + out.size() + " lines");
    }
    catch(Exception e)
    {
      exitCommandValue = -1;
      out.add("ERROR: cannot run '" + cmdLine + "' - " + e.getMessage());
      Log.stackTraceLog(className, "getResultByCommand", "", "", "Error in running '" + cmdLine + "'", e);
    }
    return exitCommandValue;
  }

  private static boolean userExists(String user)
  {
    try
    {
      Process p = new ProcessBuilder("id", "-u", user).start();
      return p.waitFor() == 0;
    }
    catch(Exception e)
    {
      return false;
    }
  }

  private static void readLines(InputStream in, Vector<String> lines)
  {
    try(BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
    {
      String line;
      while((line = br.readLine()) != null)
        lines.add(line);
    }
    catch(Exception e)
    {
      lines.add("ERROR: " + e.getMessage());
    }
  }
}
