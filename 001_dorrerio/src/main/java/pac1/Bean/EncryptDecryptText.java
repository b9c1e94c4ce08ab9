package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the secrets kept in monitor settings (passwords, keys).
 * AES/ECB/PKCS5 with the key the CavMon agent (002_monitor) decrypts the passwords in monitor options with; text in Base64.
 */
public class EncryptDecryptText
{
  private static final String className = "EncryptDecryptText";
  private static final String AGENT_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

  /** The key that the CavMon agent decrypts with (monitor.common.CmonUtils.decrypt): the first 16 bytes of the SHA-256 of its key text. */
  private static SecretKey getKey() throws Exception
  {
    return new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(AGENT_KEY.getBytes(StandardCharsets.UTF_8)), 16), "AES");
  }

  public String encryptPassword(String text)
  {
    if(text == null || text.isEmpty())
      return text;
    try
    {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, getKey());
      return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "encryptPassword", "", "", "Error in encrypting text", e);
      return text;
    }
  }

  /** Plain text of an encrypted value; a value that is not encrypted is given back as it is. */
  public String decryptText(String text)
  {
    if(text == null || text.isEmpty())
      return text;
    try
    {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, getKey());
      return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "decryptText", "", "", "Text is not encrypted with the agent's key - " + e);
      return text;
    }
  }
}
