package pac1.Bean;

import java.io.File;

/** Percentile definition files (PDF): $NS_WDIR/pdf/<name>.pdf. */
public class PercentileBean
{
  /** File names of the percentile definition files. */
  public String[] getAllPDF()
  {
    String[] names = new File(Config.getWorkPath() + "/pdf").list((d, n) -> n.endsWith(".pdf"));
    return names == null ? new String[0] : names;
  }
}
