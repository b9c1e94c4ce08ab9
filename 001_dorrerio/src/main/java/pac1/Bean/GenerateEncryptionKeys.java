package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/** Creates a key pair and gives its keys in Base64 (public: X.509, private: PKCS#8) for AsymmetricEncryption. */
public class GenerateEncryptionKeys
{
  private final KeyPairGenerator keyGen;
  private KeyPair pair;

  public GenerateEncryptionKeys(String algorithm, int keySize) throws NoSuchAlgorithmException
  {
    keyGen = KeyPairGenerator.getInstance(algorithm);
    keyGen.initialize(keySize);
  }

  public void createKeys()
  {
    pair = keyGen.generateKeyPair();
  }

  public String getPublicKeyInBase64()
  {
    return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
  }

  public String getPrivateKeyInBase64()
  {
    return Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
  }

  public void writeToFile(File f, String content) throws IOException
  {
    if(f.getParentFile() != null)
      f.getParentFile().mkdirs();
    Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
  }
}
