package pac1.Bean;

import java.util.Vector;

/**
 * Keywords of the HPD (virtualisation server) configuration, $HPD_ROOT/conf/hpd.conf: lines
 * "KEYWORD field1 field2 ...". getKeywordFields fills the given buffers with the fields of the keyword
 * (a buffer keeps its default when the keyword or field is not there; null buffers are skipped).
 */
public class HPDConfigurations
{
  public void getKeywordFields(String keyword, StringBuffer... fields)
  {
    Vector<String> lines = rptUtilsBean.readFileInVector(new CorrelationService().getHPDPath() + "conf/hpd.conf");
    for(int i = 0; lines != null && i < lines.size(); i++)
    {
      String[] cols = lines.get(i).trim().split("\\s+");
      if(!cols[0].equals(keyword))
        continue;
      for(int j = 1; j < cols.length && j <= fields.length; j++)
        if(fields[j - 1] != null)
          fields[j - 1].replace(0, fields[j - 1].length(), cols[j]);
    }
  }
}
