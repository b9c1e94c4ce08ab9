package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the secrets kept in monitor settings (passwords, keys).
 * AES with the key of this work dir ($NS_WDIR/webapps/sys/config/.secretKey, made on first use); text in Base64.
 */
public class EncryptDecryptText
{
  private static final String className = "EncryptDecryptText";
  private static SecretKey key = null;

  private static synchronized SecretKey getKey() throws Exception
  {
    File keyFile = new File(Config.getWorkPath() + "/webapps/sys/config/.secretKey");
    if(key == null || !keyFile.exists())
    {
      if(keyFile.exists())
        key = new SecretKeySpec(Base64.getDecoder().decode(new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8).trim()), "AES");
      else
      {
        KeyGenerator gen = KeyGenerator.getInstance("AES");
        gen.init(128);
        key = gen.generateKey();
        keyFile.getParentFile().mkdirs();
        Files.write(keyFile.toPath(), Base64.getEncoder().encode(key.getEncoded()));
      }
    }
    return key;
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
      Log.errorLog(className, "decryptText", "", "", "Text is not encrypted with the key of this work dir - " + e);
      return text;
    }
  }
}
