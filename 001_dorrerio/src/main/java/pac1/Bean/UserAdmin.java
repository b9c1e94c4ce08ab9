package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Product users, one per line in $NS_WDIR/webapps/sys/users.csv: user|Base64 SHA-256 of the password|role.
 */
public class UserAdmin
{
  private static Path file()
  {
    return Paths.get(Config.pathToSys(), "users.csv");
  }

  private static List<String[]> users() throws Exception
  {
    List<String[]> users = new ArrayList<String[]>();
    if(Files.exists(file()))
      for(String line : Files.readAllLines(file(), StandardCharsets.UTF_8))
        if(line.split("\\|").length >= 3)
          users.add(line.split("\\|"));
    return users;
  }

  private static String hash(String password) throws Exception
  {
    return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8)));
  }

  /** Role of the user, "" when the user is unknown. */
  public static String getRoleByUser(String user)
  {
    try
    {
      for(String[] u : users())
        if(u[0].equals(user))
          return u[2];
    }
    catch(Exception e)
    {
      Log.stackTraceLog("UserAdmin", "getRoleByUser", "", "", "Error in reading " + file(), e);
    }
    return "";
  }

  /** True when the user exists with this password. */
  public static boolean validate(String user, String password)
  {
    try
    {
      for(String[] u : users())
        if(u[0].equals(user) && u[1].equals(hash(password)))
          return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("UserAdmin", "validate", "", "", "Error in reading " + file(), e);
    }
    return false;
  }

  /** op "add" adds the user (or sets its password), keeping its role (new users get "normal"); another op removes the user. */
  public static synchronized boolean writeFile(String user, String password, String op)
  {
    try
    {
      String role = getRoleByUser(user);
      List<String> lines = new ArrayList<String>();
      for(String[] u : users())
        if(!u[0].equals(user))
          lines.add(String.join("|", u));
      if("add".equals(op))
        lines.add(user + "|" + hash(password) + "|" + (role.isEmpty() ? "normal" : role));
      Files.write(file(), lines, StandardCharsets.UTF_8);
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("UserAdmin", "writeFile", "", "", "Error in writing " + file(), e);
      return false;
    }
  }
}
