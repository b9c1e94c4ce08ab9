package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Product users, one per line in $NS_WDIR/webapps/sys/users.csv: user|hash of the password|role, the hash being
 * iterations:Base64 salt:Base64 PBKDF2-HMAC-SHA256 (lines written before salted hashes hold Base64 SHA-256).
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

  /** Hash of the password with the iterations and salt of stored ("iterations:salt:..."), else unsalted SHA-256. */
  private static String hash(String password, String stored) throws Exception
  {
    String[] f = stored.split(":", -1);
    if(f.length != 3)
      return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8)));
    PBEKeySpec spec = new PBEKeySpec(String.valueOf(password).toCharArray(), Base64.getDecoder().decode(f[1]), Integer.parseInt(f[0]), 256);
    return f[0] + ":" + f[1] + ":" + Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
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
        if(u[0].equals(user) && u[1].equals(hash(password, u[1])))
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
      {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        lines.add(user + "|" + hash(password, "100000:" + Base64.getEncoder().encodeToString(salt) + ":") + "|" + (role.isEmpty() ? "normal" : role));
      }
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
