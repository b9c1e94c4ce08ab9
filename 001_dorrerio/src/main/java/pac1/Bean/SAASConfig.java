package pac1.Bean;

/**
 * SaaS-mode settings, kept in config.ini (SAAS_MODE: 0 = off, 2 = this UI asks the SaaS controller at SAAS_URL).
 */
public class SAASConfig
{
  /** Value of the SaaS setting, "0" when it is not set. */
  public static String getValue(String key)
  {
    return Config.getIntValue(key, "0");
  }
}
