package pac1.Bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Product configuration: the work directory ($NS_WDIR) and the keys of
 * $NS_WDIR/webapps/sys/config.ini (key = value lines).
 */
public class Config
{
  public static Properties configProp = new Properties();
  private static boolean loaded = false;

  /** Work directory of the product, without trailing '/'. */
  public static String getWorkPath()
  {
    String path = System.getProperty("NS_WDIR");
    if(path == null || path.trim().isEmpty())
      path = System.getenv("NS_WDIR");
    if(path == null || path.trim().isEmpty())
      path = "/home/dorrerio/work";
    path = path.trim();
    while(path.length() > 1 && path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return path;
  }

  /** Directory of the system settings, with trailing '/'. */
  public static String pathToSys()
  {
    return getWorkPath() + "/webapps/sys/";
  }

  /** (Re)reads config.ini. */
  public static synchronized void loadConfigFile()
  {
    Properties prop = new Properties();
    File file = new File(pathToSys() + "config.ini");
    if(file.exists())
    {
      try(InputStream in = new FileInputStream(file))
      {
        prop.load(in);
      }
      catch(Exception e)
      {
        System.err.println("Config: error in reading " + file + " - " + e);
      }
    }
    configProp = prop;
    loaded = true;
  }

  /** Value of the key, or null when it is not set. */
  public static String getValue(String key)
  {
    if(!loaded)
      loadConfigFile();
    String value = configProp.getProperty(key);
    return value == null ? null : value.trim();
  }

  /** Value of the key, or the default when it is not set. */
  public static String getIntValue(String key, String defaultValue)
  {
    String value = getValue(key);
    return (value == null || value.isEmpty()) ? defaultValue : value;
  }

  public static String getIntValue(String key)
  {
    return getIntValue(key, "0");
  }
}
