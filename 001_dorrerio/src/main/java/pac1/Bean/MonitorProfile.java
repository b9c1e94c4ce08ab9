package pac1.Bean;

import java.io.File;
import java.util.Arrays;

/** Monitor profiles of a topology: the files $NS_WDIR/mprof/<topology>/json/<profile>.json. */
public class MonitorProfile
{
  private String topologyName = "";

  public void setTopologyName(String topologyName) { this.topologyName = topologyName; }

  /** One row per profile, [i][0] = profile name; sorted. */
  public String[][] getMPROFs()
  {
    String[] names = new File(Config.getWorkPath() + "/mprof/" + topologyName + "/json").list((d, n) -> n.endsWith(".json"));
    if(names == null)
      return new String[0][];
    Arrays.sort(names);
    String[][] rows = new String[names.length][];
    for(int i = 0; i < names.length; i++)
      rows[i] = new String[]{names[i].substring(0, names[i].length() - 5)};
    return rows;
  }
}
