package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.ChildNodeDataDTO;
import com.dorrerio.monitor.dto.MonitorConfDTO;
import com.dorrerio.monitor.dto.MonitorsDTO;
import com.dorrerio.monitor.dto.TierDTO;
import com.dorrerio.monitor.dto.TierMonStateDTO;
import com.dorrerio.monitor.dto.TierMonitorDataDTO;
import com.dorrerio.topology.bean.Tier;
import com.dorrerio.topology.bean.TopologyDTO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Log;

/**
 * The monitor catalogue and the tiers of a topology.
 * Catalogue: DATA_DRIVEN_FILE_PATH/monitorList.json
 * {"standard":{category:[MonitorsDTO]},"cloud":{cloudType:{account type:[MonitorsDTO]}}};
 * monitors the user hid are listed in USER_HIDDEN_MON_CONF_PATH ({"dorrerio":[{category,subCategory:[..|"All"]}]}).
 */
public class MonitorConfigurationUtility {
  private static final String className = "MonitorConfigurationUtility";
  public static HashMap<String, ArrayList<MonitorsDTO>> standardMonMap = new LinkedHashMap<String, ArrayList<MonitorsDTO>>();
  private static HashMap<String, HashMap<String, ArrayList<MonitorsDTO>>> cloudMonMap = new HashMap<String, HashMap<String, ArrayList<MonitorsDTO>>>();
  public Map<String, TierDTO> tierMap = null;

  static {
    try (FileReader reader = new FileReader(MonConstants.DATA_DRIVEN_FILE_PATH + "monitorList.json")) {
      JsonObject json = new Gson().fromJson(reader, JsonObject.class);
      standardMonMap = new Gson().fromJson(json.get("standard"), new TypeToken<LinkedHashMap<String, ArrayList<MonitorsDTO>>>() {}.getType());
      cloudMonMap = new Gson().fromJson(json.get("cloud"), new TypeToken<HashMap<String, LinkedHashMap<String, ArrayList<MonitorsDTO>>>>() {}.getType());
    } catch (Exception e) {
      Log.errorLog(className, "static", "", "", "Error in reading the monitor catalogue - " + e);
    }
  }

  public HashMap<String, HashMap<String, ArrayList<MonitorsDTO>>> getCloudMonMap() {
    return cloudMonMap;
  }

  /** Tiers of the topology; with applyTierGroup the tiers that belong to a tier group are marked. Also fills tierMap. */
  public ArrayList<TierDTO> getTierList(String topoName, boolean applyTierGroup) {
    TopologyDTO topologyDTO = new TopologyDTO();
    topologyDTO.setTopologyName(topoName);
    topologyDTO.setOperationName("TOPOLOGY_STRUCTURE");
    topologyDTO.getTopologyObject();
    ArrayList<TierDTO> tierList = new ArrayList<TierDTO>();
    tierMap = new HashMap<String, TierDTO>();
    for (Tier tier : topologyDTO.getAllTierObjects()) {
      TierDTO dto = new TierDTO();
      dto.setId(tier.getTierId());
      dto.setName(tier.getTierName());
      tierList.add(dto);
      tierMap.put(dto.getName(), dto);
    }
    if (applyTierGroup)
      new TierGroupUtility().getTierFilterListFromGroup(topoName, tierList);
    return tierList;
  }

  /** The catalogue without the monitors (or whole categories, "All") that the user hid. */
  public LinkedHashMap<String, ArrayList<MonitorsDTO>> getMonInfoListWithUserFilter() {
    HashMap<String, List<String>> hidden = new HashMap<String, List<String>>();
    try (FileReader reader = new FileReader(MonConstants.USER_HIDDEN_MON_CONF_PATH)) {
      for (Object o : (JSONArray) ((JSONObject) new JSONParser().parse(reader)).get("dorrerio"))
        hidden.put((String) ((JSONObject) o).get("category"), (JSONArray) ((JSONObject) o).get("subCategory"));
    } catch (Exception e) {
      Log.debugLog(className, "getMonInfoListWithUserFilter", "", "", "No hidden monitors - " + e);
    }
    LinkedHashMap<String, ArrayList<MonitorsDTO>> result = new LinkedHashMap<String, ArrayList<MonitorsDTO>>();
    for (Map.Entry<String, ArrayList<MonitorsDTO>> entry : standardMonMap.entrySet()) {
      List<String> hide = hidden.getOrDefault(entry.getKey(), new ArrayList<String>());
      if (hide.contains("All"))
        continue;
      ArrayList<MonitorsDTO> list = new ArrayList<MonitorsDTO>();
      for (MonitorsDTO mon : entry.getValue())
        if (!hide.contains(mon.getMonName()))
          list.add(mon);
      result.put(entry.getKey(), list);
    }
    return result;
  }

  /** Tiers × visible monitors of the profile: for each monitor whether it is configured (chk) and enabled (sChk) on a tier. */
  public TierMonitorDataDTO getTreeTable(String topoName, String jsonName, String testRun, byte monMode, String userName, String productKey) throws Exception {
    TierMonitorDataDTO table = new TierMonitorDataDTO();
    HashMap<String, HashMap<String, MonitorConfDTO>> profile = new MonitorUtility().readMJson(topoName, jsonName, userName, testRun, monMode, null);
    for (TierDTO tier : getTierList(topoName, false))
      table.getTierList().add(tier.getName());
    for (String tierName : profile.keySet())
      if (!table.getTierList().contains(tierName))
        table.getTierList().add(tierName);
    for (Map.Entry<String, ArrayList<MonitorsDTO>> entry : getMonInfoListWithUserFilter().entrySet())
      table.getCategories().put(entry.getKey(), childNodes(entry.getValue(), profile, table.getTierList()));
    return table;
  }

  public List<ChildNodeDataDTO> getLeafNodeByCategoryName(String topoName, String jsonName, String categoryName, String userName, Integer categoryId, String testRun, byte monMode, String productKey) throws Exception {
    ArrayList<MonitorsDTO> monitors = getMonInfoListWithUserFilter().get(categoryName);
    if (monitors == null)
      return new ArrayList<ChildNodeDataDTO>();
    HashMap<String, HashMap<String, MonitorConfDTO>> profile = new MonitorUtility().readMJson(topoName, jsonName, userName, testRun, monMode, null);
    ArrayList<String> tiers = new ArrayList<String>();
    for (TierDTO tier : getTierList(topoName, false))
      tiers.add(tier.getName());
    tiers.addAll(profile.keySet());
    return childNodes(monitors, profile, tiers);
  }

  private ArrayList<ChildNodeDataDTO> childNodes(ArrayList<MonitorsDTO> monitors, HashMap<String, HashMap<String, MonitorConfDTO>> profile, List<String> tiers) {
    ArrayList<ChildNodeDataDTO> nodes = new ArrayList<ChildNodeDataDTO>();
    for (MonitorsDTO mon : monitors) {
      ChildNodeDataDTO node = new ChildNodeDataDTO();
      node.setMonName(mon.getMonName());
      node.setDrivenJsonName(mon.getDrivenJsonName());
      node.setTierState(new HashMap<String, TierMonStateDTO>());
      for (String tier : tiers) {
        MonitorConfDTO conf = profile.get(tier) == null ? null : profile.get(tier).get(mon.getMonName());
        TierMonStateDTO state = new TierMonStateDTO();
        state.setChk(conf != null);
        state.setsChk(conf != null && conf.isEnabled());
        if (conf != null)
          node.setMonType(conf.getMonType());
        node.getTierState().put(tier, state);
      }
      nodes.add(node);
    }
    return nodes;
  }
}
