package pac1.Bean;

import java.util.ArrayList;
import java.util.Vector;

/** Batch jobs of a topology: lines "jobName|..." of $NS_WDIR/topology/<topology>/BatchGroup.conf ('#' = comment). */
public class BatchJobs
{
  private String topologyName = "";

  public void setTopologyName(String topologyName) { this.topologyName = topologyName; }

  /** One row per batch job, [i][0] = job name. */
  public String[][] getBJOBsFromBatchGroup()
  {
    ArrayList<String[]> rows = new ArrayList<String[]>();
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/topology/" + topologyName + "/BatchGroup.conf");
    for(String line : lines)
      if(!line.trim().isEmpty() && !line.startsWith("#"))
        rows.add(line.split("\\|", -1));
    return rows.toArray(new String[0][]);
  }
}
