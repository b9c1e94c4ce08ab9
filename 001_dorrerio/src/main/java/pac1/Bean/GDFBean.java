package pac1.Bean;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads a GDF (graph definition file) of the monitor GDF dir ($NS_WDIR/webapps/sys/monitor/gdf/<name>.gdf):
 * "Group|name|groupId|..." then "Graph|name|graphId|..." lines.
 */
public class GDFBean
{
  public GDFBean(boolean all) {}

  /** Row 0 = the Group line's fields, then one row per Graph line; the keyword itself is left out. null if no such GDF. */
  public String[][] getGDFGraphDetails(String gdfName)
  {
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/sys/monitor/gdf/" + gdfName + ".gdf");
    if(lines == null)
      return null;
    ArrayList<String[]> rows = new ArrayList<String[]>();
    for(String line : lines)
      if(line.startsWith("Group|") ? rows.isEmpty() : line.startsWith("Graph|") && !rows.isEmpty())
        rows.add(line.substring(6).split("\\|", -1));
    return rows.isEmpty() ? null : rows.toArray(new String[0][]);
  }
}
