/*
 * Converts metric priorities between a tier-keyed map of TierMetricPriorityDTO and a flat list of
 * MetricPriorityInfo rows. getMetricInfo records an audit entry, has MonitorUtility.readMJson fill
 * the map, and flattens it into numbered rows. setMetricPriorityMap rebuilds such a map from rows,
 * and getMetricPriorityDiff compares an old and a new map to collect changed or removed tiers. In
 * both directions the server name "All Servers" marks a tier-level row rather than a single
 * server.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.dto.MetricPriorityInfo;
import com.dorrerio.monitor.dto.ServerMetricPriorityDTO;
import com.dorrerio.monitor.dto.TierMetricPriorityDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.rptUtilsBean;

public class MetricPriorityUtility {

  /**
   * Row ids count up from 0 across all tiers in HashMap iteration order, so they are unique within
   * one result but their order is not fixed; e.g. a tier with a tier priority and two servers
   * yields ids 0, 1, 2.
   */
  public ArrayList<MetricPriorityInfo> getMetricInfo(String monitorsPath, String monitorsName, String userName, String dbProjectName, byte fileType, String clientIP) {
    CavAuditLogger.log(3, userName, clientIP,rptUtilsBean.getModuleNameForAuditLog("App Monitoring",null,"Monitor Configuration"),ActivityName.METRIC_PRIORITY_OPEN.getActivityName() ,"Metric priority loaded.");
    
    MonitorUtility monitorUtility = new MonitorUtility();
    int id = 0;
    HashMap<String, TierMetricPriorityDTO> tiersMetricPriorityMap = new HashMap<String,TierMetricPriorityDTO>();
    // readMJson fills the map passed in rather than returning one, so the map must exist before
    // this call.
    monitorUtility.readMJson(monitorsPath, monitorsName, userName, dbProjectName, fileType, tiersMetricPriorityMap);
    ArrayList<MetricPriorityInfo> metricPrortiyList = new ArrayList<MetricPriorityInfo>();
    for (Map.Entry<String, TierMetricPriorityDTO> tier : tiersMetricPriorityMap.entrySet()) {
      String tierName = tier.getKey();
      TierMetricPriorityDTO tireMetricPriorityDTO = tier.getValue();
      ArrayList<ServerMetricPriorityDTO> serverPriorityDTOList = tireMetricPriorityDTO.getServerMetricPriorityDTOs();
      // A tier-level row appears only when the tier priority is non-empty; server rows are always
      // added.
      if(!tireMetricPriorityDTO.getMetricPriority().equals("")){
        MetricPriorityInfo metricPriorityInfo = new MetricPriorityInfo();
        metricPriorityInfo.setId(id++);
        metricPriorityInfo.setTierName(tierName);
        metricPriorityInfo.setServerName("All Servers");
        metricPriorityInfo.setMetricPriority(tireMetricPriorityDTO.getMetricPriority());
        metricPrortiyList.add(metricPriorityInfo);
      }
      for(int i =0 ; i < serverPriorityDTOList.size(); i++){
        MetricPriorityInfo metricPriorityInfo = new MetricPriorityInfo();
        ServerMetricPriorityDTO serverPriorityDTO = serverPriorityDTOList.get(i);
        metricPriorityInfo.setId(id++);
        metricPriorityInfo.setTierName(tierName);
        metricPriorityInfo.setServerName(serverPriorityDTO.getServerName());
        metricPriorityInfo.setMetricPriority(serverPriorityDTO.getMetricPriority());      
        metricPrortiyList.add(metricPriorityInfo);
      }
    }
    return metricPrortiyList;
  }
  /**
   * It is used to set the metrcic Priority Map and retutrn it
   * @param metricPriority
   * @return
   */
  public HashMap<String, TierMetricPriorityDTO> setMetricPriorityMap(List<MetricPriorityInfo> metricPriority){
    // Rows of the same tier merge into one DTO. An "All Servers" row sets the tier priority, and a
    // later one overwrites an earlier one; any other row appends a server entry, duplicates
    // included.
    HashMap<String, TierMetricPriorityDTO> metricMap = new HashMap();
    for(int i=0; i < metricPriority.size(); i++){
        MetricPriorityInfo metricInfo = metricPriority.get(i);
        String tierName = metricInfo.getTierName();
        TierMetricPriorityDTO metricPriorityDTO;
        if(metricMap.get(tierName)== null){
          metricPriorityDTO = new TierMetricPriorityDTO();
          metricPriorityDTO.setTierName(tierName);
        }else{
          metricPriorityDTO = metricMap.get(tierName);
        }
        
        if(metricInfo.getServerName().equals("All Servers")){
          metricPriorityDTO.setMetricPriority(metricInfo.getMetricPriority());
        }else{
          ServerMetricPriorityDTO serverMetricPriorityDTO = new ServerMetricPriorityDTO();
          serverMetricPriorityDTO.setServerName(metricInfo.getServerName());
          serverMetricPriorityDTO.setMetricPriority(metricInfo.getMetricPriority());
          metricPriorityDTO.addServerMetricPriorityDTO(serverMetricPriorityDTO);
        }        
        // Putting an existing tier's DTO back changes nothing, while a new tier is registered
        // here.
        metricMap.put(tierName, metricPriorityDTO);        
    }
    return metricMap;
  }
  /**
   * This method is used to check difference in metric priority
   * @param oldMetricPriorityMap
   * @param newMetricPriorityMap
   * @param fileType
   * @return
   */
  public HashMap<String, TierMetricPriorityDTO> getMetricPriorityDiff(HashMap<String, TierMetricPriorityDTO> oldMetricPriorityMap,HashMap<String, TierMetricPriorityDTO> newMetricPriorityMap,byte fileType){
    HashMap<String, TierMetricPriorityDTO> updatedMetricPriority = new HashMap<String, TierMetricPriorityDTO>();
    // Every old tier is first marked unused and DELETE_MODE. The returned DTOs are the old map's
    // own objects, so these mode changes also show in the caller's old map. Tiers found only in
    // the new map are never examined.
    for ( String tName : oldMetricPriorityMap.keySet() ){
      TierMetricPriorityDTO oldMetricList = oldMetricPriorityMap.get(tName);
      oldMetricList.setMarkAsUsed(false);
      oldMetricList.setMode(TierMetricPriorityDTO.DELETE_MODE);
      // A tier absent from the new map is returned in UPDATE_MODE with its old values.
      if(newMetricPriorityMap.get(tName) == null) {
        oldMetricList.setMode(TierMetricPriorityDTO.UPDATE_MODE);
        updatedMetricPriority.put(tName, oldMetricPriorityMap.get(tName));
        continue;
      }
      TierMetricPriorityDTO newMetricList = newMetricPriorityMap.get(tName);
      // A change in either the tier priority or the override priority switches the tier to
      // UPDATE_MODE; unchanged tiers stay in DELETE_MODE and are left out of the result.
      if(!oldMetricList.getMetricPriority().equals(newMetricList.getMetricPriority()) || !oldMetricList.getOverrideMetricPriority().equals(newMetricList.getOverrideMetricPriority())){
        oldMetricList.setMode(TierMetricPriorityDTO.UPDATE_MODE);
        updatedMetricPriority.put(tName, oldMetricPriorityMap.get(tName));
        continue;
      }      
    }
    return updatedMetricPriority;
  }
  
  public static void main(String[] args){
    MetricPriorityUtility metricPriorityUtility = new MetricPriorityUtility();
    String profileName = "test";
    String mode = "runtime";
    String projectName = "dorrerio";
    String getType = "-1";
    int interval = 0;
  }
}
