package pac1.Bean.GraphName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import pac1.Bean.rptUtilsBean;

/** Graph groups and graphs, read from lines "groupId|groupName|isVector(0/1)|graphId|graphName" ('#' = comment). */
public class GraphNames
{
  private LinkedHashMap<Integer, String[]> groups = new LinkedHashMap<Integer, String[]>();
  private LinkedHashMap<Integer, ArrayList<String[]>> graphs = new LinkedHashMap<Integer, ArrayList<String[]>>();

  public GraphNames(String file)
  {
    for(String line : rptUtilsBean.readFileInVector(file))
    {
      String[] f = line.split("\\|", -1);
      if(line.startsWith("#") || f.length < 5)
        continue;
      int groupId = Integer.parseInt(f[0].trim());
      groups.put(groupId, f);
      graphs.computeIfAbsent(groupId, k -> new ArrayList<String[]>()).add(f);
    }
  }

  public int[] getGroupIdArray()
  {
    return groups.keySet().stream().mapToInt(Integer::intValue).toArray();
  }

  public String getGroupNameByGroupId(int groupId)
  {
    return groups.containsKey(groupId) ? groups.get(groupId)[1] : null;
  }

  public boolean isGroupTypeVector(int groupId)
  {
    return groups.containsKey(groupId) && groups.get(groupId)[2].trim().equals("1");
  }

  public String[] getGraphNameArrayByGroupId(int groupId)
  {
    return graphs.getOrDefault(groupId, new ArrayList<String[]>()).stream().map(f -> f[4]).toArray(String[]::new);
  }

  public int[] getGraphIdArrayByGroupId(int groupId)
  {
    return graphs.getOrDefault(groupId, new ArrayList<String[]>()).stream().mapToInt(f -> Integer.parseInt(f[3].trim())).toArray();
  }
}
