/*
 * Reads a topology's tier group definitions from a pipe-separated file and uses them to tag a
 * caller's tier list. readTierGroupInfo turns each accepted line into a TierGroupInfo and also
 * records name to definition in groupMap, which lives on the instance across calls.
 * getTierFilterListFromGroup calls it, then for each group marks matching tiers with action false
 * and the group name, matching by exact name for list groups and by wildcard pattern otherwise.
 * Finally it appends one synthetic TierDTO per group, with negative ids, to the same list.
 */
package com.dorrerio.monitor.main;

import com.dorrerio.monitor.constants.MonConstants;
import com.dorrerio.monitor.dto.TierDTO;
import com.dorrerio.monitor.dto.TierGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class TierGroupUtility {
  private static final String ClassName = "TierGroupUtility";
  
  /**
   * Filled by every readTierGroupInfo call and never cleared, so entries from earlier topologies
   * stay; a repeated group name keeps the last definition read.
   */
  public HashMap<String, String> groupMap = new HashMap<String, String>();
  
  public ArrayList<TierGroupInfo> readTierGroupInfo(String topologyName) {
    ArrayList<TierGroupInfo> tierGroupInfoList = new ArrayList<TierGroupInfo>();
    Vector vecData;
    String tgPath;
    String [] lineElements ;
    try {
      // The topology name becomes a directory segment between the constant path and
      // TierGroup.conf.
      tgPath = MonConstants.TIER_GROUP_FILE_PATH  + topologyName + "/TierGroup.conf";
      Log.debugLogAlways(ClassName, "readTierGroupInfo", "", "", "Group Path respect to topology Name = " + tgPath);
      vecData = rptUtilsBean.readFileInVector(tgPath);
      for (int i = 0; i < vecData.size(); i++) {
        lineElements = rptUtilsBean.strToArrayData((String)vecData.get(i), "|");
        // Lines with fewer than three pipe-separated fields have no definition column and are
        // skipped; for example "web|list" has only two.
        if (lineElements.length <= 2) {
          continue;
        }
        // A fourth column, when present, must hold one of the accepted group types.
        if ((lineElements.length > 3) && !(lineElements[3].equals("2") || lineElements[3].equals("3") || lineElements[3].equals("4")  || lineElements[3].equals("6") || lineElements[3].equals("7")  )) {
          continue;
        }
        TierGroupInfo groupInfo = new TierGroupInfo();
        groupInfo.setGroupName(lineElements[0]);
        // Only a second column equal to TG_LIST, ignoring case, sets the list type; any other
        // value leaves the default type, which getTierFilterListFromGroup treats as a pattern
        // group.
        if (lineElements[1].equalsIgnoreCase(TierGroupInfo.TG_LIST)) {
          groupInfo.setType(TierGroupInfo.TG_LIST_1);
        }
        String definition = lineElements[2]; //get the Group Tier Definition
        groupInfo.setGroupDef(definition);
        groupMap.put(lineElements[0], definition);
        tierGroupInfoList.add(groupInfo);
      }
    } catch (Exception e) {
      Log.errorLog(ClassName, "readTierGroupInfo", "", "", "Error in reading tier group file. Topology Name = " + topologyName);
    }
    return tierGroupInfoList;
  }
  
    public void getTierFilterListFromGroup(String topologyName,  ArrayList<TierDTO>  tierList)
    {
      try
      {
        long start = System.currentTimeMillis();
        // Decremented once per group, so the synthetic group entries get ids -2, -3, -4 and so on
        // in file order.
        int tempOnlyTierId=-2;
        String tier_name = "";
        String definition = "";
         //read tier group file.
        ArrayList<TierGroupInfo> tierGroupInfoList = readTierGroupInfo(topologyName);
          ArrayList<TierDTO> onlyTierWithinGroup = new ArrayList<TierDTO>();
        for (int k = 0; k < tierGroupInfoList.size(); k++)
        {
          TierGroupInfo tg = tierGroupInfoList.get(k);
          tier_name = tg.getGroupName();
          definition = tg.getGroupDef();
          byte tg_type = tg.getType();
          String allTierList [] = null;
          ArrayList<String> defList = new ArrayList<String>();
          if (tg_type == TierGroupInfo.TG_LIST_1) 
          {
            // Entries are trimmed and blank ones skipped below; for example "A, B,,C" yields A, B
            // and C.
            allTierList = rptUtilsBean.split(definition, ",");
          }
          
          for (int i =0; i < tierList.size(); i++)
          { 
              if (tg_type == TierGroupInfo.TG_LIST_1) 
              {
                  /* define list */
                  for (int j =0; j<allTierList.length;j++)
                  {
                    String tierNameAndProtocol = allTierList[j].trim();
                    if (tierNameAndProtocol.equals("")) {
                      continue;
                    }

                    // Exact, case-sensitive comparison; a tier that appears in several groups ends
                    // up with the name of the last matching group processed.
                    if (tierNameAndProtocol.equals(tierList.get(i).getName())) 
                    {
                       tierList.get(i).setAction(false);
                       tierList.get(i).setTierGrpName(tier_name);
                    }
                  }//for allTierList
              }//list
              else {
                // if group definition matches the tier name, make action false
                String regex = definition.replace(".*", "*").replace(".?", "?");
                regex = regex.replace("*", ".*").replace("?", ".?"); //convert to Java Regular Expression form
                Pattern pat = Pattern.compile(regex);
                Matcher match = pat.matcher(tierList.get(i).getName());
                if (match.find()) {
                  tierList.get(i).setAction(false);
                  tierList.get(i).setTierGrpName(tier_name);
                  
                }
              }
          }//tierList array
          TierDTO explicitTier = null;
          // One entry per group, named after the group, with the definition prefixed by "Tier
          // Group: " and the group flag set.
          explicitTier = new TierDTO();
           
          explicitTier.setName(tier_name);
          explicitTier.setTierGroupDef("Tier Group: "+definition);
          explicitTier.setId(tempOnlyTierId);
          
          onlyTierWithinGroup.add(explicitTier);
         
          explicitTier.setGroupEnabled(true);
          tempOnlyTierId--;
     }//tiergroup
        if(onlyTierWithinGroup.size()>0)
        {
         // Added only after all matching is done, so the synthetic group entries are never
         // themselves matched against the groups.
         tierList.addAll(tierList.size(), onlyTierWithinGroup);
        }
        long end = System.currentTimeMillis();
          Log.debugLogAlways(ClassName, "getTierFilterListFromGroup", "", "", "Method time taken = " + (end  - start));
      } catch(Exception ex) {
      // On an exception the tiers matched so far keep their changes, but no group entries are
      // appended.
      Log.stackTraceLog(ClassName, "getTierFilterListFromGroup", "", "", "Error in filter from Tier group", ex);
    }

  }
  
  //For Testing purpose.
  public static void main(String[] args) {
    // Only constructs the two objects; nothing is read or filtered.
    TierGroupUtility tg = new TierGroupUtility();
    MonitorConfigurationUtility mc = new MonitorConfigurationUtility();
  }
  
}
