package pac1.Bean;

import java.util.HashMap;

/**
 * Scenario keyword catalogue: lines "KEYWORD|groupBased(0/1)|runTimeChangeable(0/1)|type|defaultValue|keyFields|future1"
 * of $NS_WDIR/webapps/sys/config/KeywordDefinition.conf ('#' = comment).
 */
public class KeywordDefinition
{
  private HashMap<String, Keywords> keywords = new HashMap<String, Keywords>();

  public KeywordDefinition()
  {
    for(String line : rptUtilsBean.readFileInVector(Config.pathToSys() + "config/KeywordDefinition.conf"))
    {
      String[] f = line.split("\\|", -1);
      if(!line.startsWith("#") && f.length >= 7)
        keywords.put(f[0].trim(), new Keywords(f));
    }
  }

  public HashMap<String, Keywords> getHashForKeywords()
  {
    return keywords;
  }

  public static class Keywords
  {
    private String[] f;

    Keywords(String[] fields) { f = fields; }

    public boolean getIsGroupBased() { return f[1].trim().equals("1"); }
    public boolean getIsRunTimeChangeable() { return f[2].trim().equals("1"); }
    public int getType() { return Integer.parseInt(f[3].trim()); }
    public String getDefaultValue() { return f[4]; }
    public String getKeyFields() { return f[5]; }
    public String getFuture1() { return f[6]; }
  }
}
