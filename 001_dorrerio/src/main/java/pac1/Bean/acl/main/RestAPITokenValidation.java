package pac1.Bean.acl.main;

import java.io.File;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.UserAdmin;

/**
 * REST API tokens ("cavToken"): the text "<user>_<password>_<expiry epoch ms>" encrypted with the
 * product's public key ($NS_WDIR/webapps/sys/config/.EncryptionKeyPair/.publicKey, Base64 RSA).
 * A token is valid when the private key decrypts it to three fields, the user and password are a
 * product user's (UserAdmin, $NS_WDIR/webapps/sys/users.csv) and the expiry time has not passed.
 */
public class RestAPITokenValidation
{
  private static final String className = "RestAPITokenValidation";
  public static final int ENCRYPTION_KEY_NOT_PRESENT = 7001, TOKEN_IS_INVALID = 7003, TOKEN_EXPIRATION = 7004,
      TOKEN_NOT_PRESENT = 7005, TOKEN_PASSWORD_INVALID = 7006, TOKEN_USERNAME_INVALID = 7007;

  private static String[] fields(String token) throws Exception
  {
    String keyFile = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair/.privateKey";
    if(!new File(keyFile).exists())
      return null;
    AsymmetricEncryption enc = new AsymmetricEncryption();
    String t = enc.decryptText(token, enc.getPrivate(keyFile));
    int a = t.indexOf('_'), b = t.lastIndexOf('_');
    // the user name may itself hold '_': prefer the split whose user and password are valid, else the first known user
    for(int i = a, u = -1; i >= 0 && i < b; i = t.indexOf('_', i + 1))
      if(!UserAdmin.getRoleByUser(t.substring(0, i)).isEmpty())
      {
        if(u < 0)
          a = u = i;
        if(UserAdmin.validate(t.substring(0, i), t.substring(i + 1, b)))
        {
          a = i;
          break;
        }
      }
    return a < b ? new String[]{t.substring(0, a), t.substring(a + 1, b), t.substring(b + 1)} : new String[0];
  }

  /** 0 when the token is valid, else the error code. */
  public static int decryptgeneratedToken(String token)
  {
    if(token == null || token.trim().isEmpty())
      return TOKEN_NOT_PRESENT;
    try
    {
      String[] f = fields(token);
      if(f == null)
        return ENCRYPTION_KEY_NOT_PRESENT;
      if(f.length != 3)
        return TOKEN_IS_INVALID;
      if(UserAdmin.getRoleByUser(f[0]).isEmpty())
        return TOKEN_USERNAME_INVALID;
      if(!UserAdmin.validate(f[0], f[1]))
        return TOKEN_PASSWORD_INVALID;
      return Long.parseLong(f[2].trim()) < System.currentTimeMillis() ? TOKEN_EXPIRATION : 0;
    }
    catch(Exception e)
    {
      Log.errorLog(className, "decryptgeneratedToken", "", "", "Token can't be read - " + e);
      return TOKEN_IS_INVALID;
    }
  }

  public static void getErrorMessageForToken(int code)
  {
    String msg = code == ENCRYPTION_KEY_NOT_PRESENT ? "Encryption key is not present" : code == TOKEN_EXPIRATION ? "Token is expired"
        : code == TOKEN_NOT_PRESENT ? "Token is not present" : code == TOKEN_PASSWORD_INVALID ? "Password in token is invalid"
        : code == TOKEN_USERNAME_INVALID ? "User name in token is invalid" : "Token is invalid";
    Log.errorLog(className, "getErrorMessageForToken", "", "", code + ": " + msg);
  }

  /** User of a valid token, else null. */
  public static String getCavTokenUser(String token, boolean log)
  {
    try
    {
      return decryptgeneratedToken(token) == 0 ? fields(token)[0] : null;
    }
    catch(Exception e)
    {
      return null;
    }
  }
}
