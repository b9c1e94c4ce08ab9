package com.dorrerio.topology.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import pac1.Bean.Config;
import pac1.Bean.rptUtilsBean;

/**
 * Request and result of a topology look-up. The topologies are the directories of $NS_WDIR/topology/;
 * a topology's tiers are in Tier.conf ("tierId|tierName") and its servers in Server.conf
 * ("serverId|serverName|serverDisplayName|tierId|machineType"); '#' lines are comments.
 */
public class TopologyDTO
{
  private String topologyName;
  private String operationName;
  private ArrayList<String> topologyNameList = new ArrayList<String>();
  private ArrayList<Tier> tiers = new ArrayList<Tier>();
  private ArrayList<String[]> servers = new ArrayList<String[]>();

  public void setTopologyName(String topologyName) { this.topologyName = topologyName; }
  public void setOperationName(String operationName) { this.operationName = operationName; }
  public ArrayList<String> getTopologyNameList() { return topologyNameList; }
  public ArrayList<Tier> getAllTierObjects() { return tiers; }

  /** Loads what operationName asks for (LIST_OF_TOPOLOGY or TOPOLOGY_STRUCTURE) into this object. */
  public TopologyDTO getTopologyObject()
  {
    String dir = Config.getWorkPath() + "/topology/";
    if("LIST_OF_TOPOLOGY".equals(operationName))
    {
      String[] names = new File(dir).list((d, n) -> new File(d, n).isDirectory());
      topologyNameList = new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names));
      topologyNameList.sort(null);
      return this;
    }
    tiers.clear();
    servers.clear();
    for(String[] f : rows(dir + topologyName + "/Tier.conf", 2))
      tiers.add(new Tier(Integer.parseInt(f[0].trim()), f[1].trim()));
    servers.addAll(rows(dir + topologyName + "/Server.conf", 5));
    return this;
  }

  public ArrayList<Server> getServerObjectsByTierId(int tierId)
  {
    ArrayList<Server> list = new ArrayList<Server>();
    for(String[] f : servers)
      if(f[3].trim().equals(String.valueOf(tierId)))
        list.add(new Server(Integer.parseInt(f[0].trim()), f[1], f[2], f[4]));
    return list;
  }

  private static ArrayList<String[]> rows(String file, int numFields)
  {
    ArrayList<String[]> list = new ArrayList<String[]>();
    Vector<String> lines = rptUtilsBean.readFileInVector(file);
    if(lines != null)
      for(String line : lines)
      {
        String[] f = line.split("\\|", -1);
        if(!line.trim().isEmpty() && !line.startsWith("#") && f.length >= numFields)
          list.add(f);
      }
    return list;
  }
}
