package pac1.Bean;

/**
 * Credentials of the git commands of the current request: passType (0 none, else use pass) and the password or token.
 */
public class GitExec
{
  public static int passType = 0;
  public static String pass = "";

  /** The UI sends the password encrypted with the public key of getProductName; plain text is taken as it is. */
  public static String decryptEncryptPass(String pass)
  {
    try
    {
      AsymmetricEncryption ae = new AsymmetricEncryption();
      return ae.decryptText(pass, ae.getPrivate(Config.pathToSys() + "config/.EncryptionKeyPair/.privateKey"));
    }
    catch(Exception e)
    {
      return pass;
    }
  }
}
