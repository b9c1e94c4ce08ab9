package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.ProfileInfoDto;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.topology.bean.TopologyDTO;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Log;

/** Monitor profiles of a topology: the files MONITOR_CONFIGURATION_PATH/<topo>/json/<profile>.json. */
public class MonitorProfileUtility {
  private static final String className = "MonitorProfileUtility";

  public List<String> getListOfTopology(String productKey, String userName) {
    TopologyDTO topologyDTO = new TopologyDTO();
    topologyDTO.setOperationName("LIST_OF_TOPOLOGY");
    return topologyDTO.getTopologyObject().getTopologyNameList();
  }

  /** Deletes the profiles with their health-check, original and version files; false if a profile could not be deleted. */
  public boolean deleteProfile(String topoName, List<String> jsonNames, String userName, String productKey) {
    boolean status = true;
    String dir = MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/";
    for (String name : jsonNames) {
      if (name.contains("/") || name.contains("..")) {
        status = false;
        continue;
      }
      if (!new File(dir + name + ".json").delete())
        status = false;
      for (String ext : new String[] {".healthcheck", ".json_org", ".healthcheck_org"})
        new File(dir + name + ext).delete();
      Log.debugLogAlways(className, "deleteProfile", "", "", "Profile " + dir + name + ".json deleted by " + userName + ", status = " + status);
    }
    return status;
  }

  /** The profiles (hidden test copies left out), with the description, priority and users written in each. */
  public List<ProfileInfoDto> getProfileListFromTopo(String topoName, String productKey, String userName) {
    List<ProfileInfoDto> list = new ArrayList<ProfileInfoDto>();
    File[] files = new File(MonConstants.MONITOR_CONFIGURATION_PATH + topoName + "/json/").listFiles((d, n) -> n.endsWith(".json") && !n.startsWith("."));
    if (files == null)
      return list;
    Arrays.sort(files);
    for (File f : files) {
      ProfileInfoDto dto = new ProfileInfoDto();
      dto.setName(f.getName().substring(0, f.getName().length() - 5));
      try (FileReader reader = new FileReader(f)) {
        JSONObject json = (JSONObject) new JSONParser().parse(reader);
        dto.setCreatedBy((String) json.get("CreatedBy"));
        dto.setLastUpdatedBy((String) json.get("LastModifiedBy"));
        dto.setDesc((String) json.get("Desc"));
        dto.setPriority((String) json.get("MetricPriority"));
      } catch (Exception e) {
        Log.errorLog(className, "getProfileListFromTopo", "", "", "Error in reading profile " + f + " - " + e);
      }
      list.add(dto);
    }
    return list;
  }

  /** The topology that holds the monitor profile of the request: {"topoName":..} ({} if no topology has it). */
  public JSONObject getToplogyName(ScenRequestParam param) {
    JSONObject result = new JSONObject();
    for (String topo : getListOfTopology(null, param.getUserName()))
      if (new File(MonConstants.MONITOR_CONFIGURATION_PATH + topo + "/json/" + param.getProfileName() + ".json").exists()) {
        result.put("topoName", topo);
        break;
      }
    return result;
  }
}
