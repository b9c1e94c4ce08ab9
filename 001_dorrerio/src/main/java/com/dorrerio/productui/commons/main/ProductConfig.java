package com.dorrerio.productui.commons.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import pac1.Bean.Config;

/**
 * Settings of the Product UI: the work directory and the keys of $NS_WDIR/webapps/sys/config.ini and
 * $NS_WDIR/webapps/ProductUI/config/Config.ini
 * (productUI.*RefreshInterval, Product.debuglevel ...).
 */
public class ProductConfig
{
  /** Prefix of the Product UI log files. */
  public static String logFilePrefix = "product";

  private static Properties configProp = null;

  public static String getWorkPath()
  {
    return Config.getWorkPath();
  }

  public static synchronized void loadConfigFile()
  {
    Properties prop = new Properties();
    // product settings, then the Product UI's own settings (later values win)
    for(File file : new File[]{new File(getWorkPath() + "/webapps/sys/config.ini"), new File(getWorkPath() + "/webapps/ProductUI/config/Config.ini")})
    if(file.exists())
    {
      try(InputStream in = new FileInputStream(file))
      {
        prop.load(in);
      }
      catch(Exception e)
      {
        ProductLogger.log(ProductLogger.ERROR, "ProductConfig", "loadConfigFile", "Error in reading " + file, e);
      }
    }
    configProp = prop;
  }

  /** Value of the key (surrounding blanks ignored), or the default when it is not set. */
  public static String getIntValue(String key, String defaultValue)
  {
    loadConfigFile();
    String value = configProp.getProperty(key.trim());
    return (value == null || value.trim().isEmpty()) ? defaultValue : value.trim();
  }
}
