package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA encryption with the keys written by GenerateEncryptionKeys
 * (.publicKey: Base64 X.509, .privateKey: Base64 PKCS#8). Cipher text is Base64.
 */
public class AsymmetricEncryption
{
  private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

  private static byte[] readKey(String keyFile) throws Exception
  {
    return Base64.getMimeDecoder().decode(new String(Files.readAllBytes(Paths.get(keyFile)), StandardCharsets.UTF_8).trim());
  }

  public PublicKey getPublic(String keyFile) throws Exception
  {
    return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readKey(keyFile)));
  }

  public PrivateKey getPrivate(String keyFile) throws Exception
  {
    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(readKey(keyFile)));
  }

  public PrivateKey getPrivateKeyByStringKey(String base64Key) throws Exception
  {
    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(base64Key.trim())));
  }

  public String encryptText(String plain, PublicKey key) throws Exception
  {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, key);
    return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
  }

  public String decryptText(String cipherText, PrivateKey key) throws Exception
  {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, key);
    return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
  }
}
