package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test assets (scripts, scenarios ...) of a user live in
 * $NS_WDIR/workspace/<user>/<work profile>/dorrerio/<project>/<subproject>/ (user "dorrerio" is "admin").
 * The active work profile of a user is named in $NS_WDIR/workspace/<user>/.activeProfile (default "system").
 */
public class TestAssetUtility
{
  public static final String DEFAULT_WORK_PROFILE = "system";

  private static String workspaceUser(String user)
  {
    return (user == null || user.isEmpty() || user.equals("dorrerio")) ? "admin" : user;
  }

  public static String getActiveWorkProfile(String user)
  {
    File file = new File(Config.getWorkPath() + "/workspace/" + workspaceUser(user) + "/.activeProfile");
    try
    {
      if(file.isFile())
      {
        String profile = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        if(!profile.isEmpty())
          return profile;
      }
    }
    catch(Exception e)
    {
      Log.errorLog("TestAssetUtility", "getActiveWorkProfile", "", "", "Error in reading " + file + " - " + e);
    }
    return DEFAULT_WORK_PROFILE;
  }

  /** Test-asset directory of the project/subproject, with trailing '/'. */
  public static String getTAPath(String user, String workProfile, String project, String subProject)
  {
    return Config.getWorkPath() + "/workspace/" + workspaceUser(user) + "/" + workProfile + "/dorrerio/" + project + "/" + subProject + "/";
  }
}
