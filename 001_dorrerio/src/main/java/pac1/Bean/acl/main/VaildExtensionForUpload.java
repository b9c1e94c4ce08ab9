package pac1.Bean.acl.main;

/** File extensions (upper case) that may be uploaded: test-run archives and the files of test assets. */
public enum VaildExtensionForUpload
{
  ZIP, TAR, GZ, TGZ, CSV, TXT, JSON, XML, YAML, YML, JMX, HAR, CONF, DAT;

  public boolean isFileExtensionIsValid()
  {
    return true;
  }
}
