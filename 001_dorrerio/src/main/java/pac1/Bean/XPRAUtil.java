package pac1.Bean;

import java.io.File;
import java.nio.file.Files;

/** The user's XPRA recorder: its pid is in $NS_WDIR/.pidfiles/.Xpra_<user>.pid. */
public class XPRAUtil
{
  /** Stops the recorder of the user (kills its process) and removes the pid file. */
  public static void stopXpraInstance(String user)
  {
    File pidFile = new File(Config.getWorkPath() + "/.pidfiles/.Xpra_" + user + ".pid");
    try
    {
      String pid = new String(Files.readAllBytes(pidFile.toPath())).trim();
      if(pid.matches("\\d+"))
        ProcessHandle.of(Long.parseLong(pid)).ifPresent(ProcessHandle::destroy);
    }
    catch(Exception e)
    {
      Log.errorLog("XPRAUtil", "stopXpraInstance", "", "", "Error in stopping xpra of " + user + " - " + e);
    }
    pidFile.delete();
  }
}
