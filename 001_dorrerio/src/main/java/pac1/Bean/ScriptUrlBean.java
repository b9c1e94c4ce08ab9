package pac1.Bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/** Searches the recorded dumps of a script flow (<script dir>/dump/<flow>/url_info.list and the dump files it names). */
public class ScriptUrlBean
{
  /**
   * @param dumpPath <workspace profile>/dorrerio/<project>/<subProject>/scripts/<script>/<flow file>
   * @param quotedText the text to search, in double quotes
   */
  public static ScriptAutoCorrelationDTO getDumpFileInfoBySearchingText(String flow, String dumpPath, String quotedText, String pageName)
  {
    ScriptAutoCorrelationDTO dto = new ScriptAutoCorrelationDTO();
    String text = quotedText.replaceAll("^\"|\"$", "");
    String dumpDir = Config.getWorkPath() + "/workspace/" + dumpPath.substring(0, dumpPath.lastIndexOf('/')) + "/dump/" + flow + "/";
    Vector<String> urls = new File(dumpDir + "url_info.list").exists() ? rptUtilsBean.readFileInVector(dumpDir + "url_info.list") : new Vector<String>();
    for(String line : urls)
    {
      String[] cols = line.split("\\|");
      if(cols.length <= 4 || !new File(dumpDir + cols[4]).isFile())
        continue;
      ArrayList<String> hits = new ArrayList<String>();
      for(String l : rptUtilsBean.readFileInVector(dumpDir + cols[4]))
        if(l.contains(text))
          hits.add(l);
      if(hits.isEmpty())
        continue;
      dto.setStatus(true);
      if(!dto.getPageList().contains(cols[0]))
        dto.getPageList().add(cols[0]);
      dto.getURLList().add(cols[3]);
      dto.getPageUrlMap().put(cols[3], cols[0]);
      dto.getDumpPathList().add(cols[4]);
      dto.getDumpFileContents().put(cols[4], hits);
    }
    return dto;
  }
}
