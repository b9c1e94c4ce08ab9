package pac1.Bean.acl.main;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;

/**
 * Project permissions of users, from the group permission file: permFilePath when it names a file,
 * else $NS_WDIR/webapps/sys/config/groupPermission.json, as
 * {"<user>": {"<product>/<feature>": {"<project>|All": {"<subProject>|All": <level 0-7>}}}}.
 */
public class ACLPrivileges
{
  private final String permFilePath;

  public ACLPrivileges(String hashKey, String logFile, String permFilePath)
  {
    this.permFilePath = permFilePath != null && new File(permFilePath).isFile() ? permFilePath : Config.getWorkPath() + "/webapps/sys/config/groupPermission.json";
  }

  /** {"data": {project: {subProject: level}}} of the user for the product feature (empty data when none). */
  public HashMap getUserPermissionMap(String product, String feature, String user)
  {
    HashMap<String, Object> result = new HashMap<String, Object>();
    result.put("data", new HashMap());
    try(FileReader in = new FileReader(permFilePath))
    {
      Map users = (JSONObject) new JSONParser().parse(in);
      Map features = (Map) users.get(user);
      if(features != null && features.get(product + "/" + feature) != null)
        result.put("data", new HashMap((Map) features.get(product + "/" + feature)));
    }
    catch(Exception e)
    {
      Log.errorLog("ACLPrivileges", "getUserPermissionMap", "", "", "Error in reading " + permFilePath + " - " + e);
    }
    return result;
  }
}
