/*
 * Builds JSON views of virtual-user state for a test run by calling the external nsi_rtc_invoker
 * command with different -o operation codes and parsing its pipe-delimited output lines.
 * getVuserSummaryData runs the summary query through getGroupInfo, which fills a
 * group-to-generator map through generateVUSummaryMap and getVuserPerGroupInfo.
 * generateVUSummaryObject then turns that map into a tree of group rows, generator child rows and
 * a closing Total row. applyAndGetVUserAction sends an action command, then re-reads the summary
 * and, when a group or generator is selected, the per-user list from getVUserListByGroup. The
 * lazily filled mapMsgCode field is shared by getVUserStateMsg to turn state codes into text.
 */
package com.dorrerio.scenario.main;

import com.dorrerio.scenario.dto.ScenVUSummaryDto;
import com.dorrerio.scenario.dto.VUserActionDto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class ScenVuserUtility {

    /**
     * Tag passed to every Log call so entries from this class can be told apart.
     */
    final private static String className = "ScenVuserUtility";
    /**
     * Stays null until the first getVUserStateMsg call fills it through getMsgCode; each instance
     * keeps its own copy.
     */
    private  HashMap<String, String> mapMsgCode = null;
    /**
     * Runs the summary query and returns group name mapped to generator name mapped to counts. It
     * also writes "ek", "status" and "msg" into rootObj, so the caller reads errors from rootObj.
     * It returns null when the command fails, and that null is the signal getVuserSummaryData
     * checks.
     */
    public LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> getGroupInfo(VUserActionDto obj,  org.json.simple.JSONObject rootObj) {

        LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> mapVUData = new LinkedHashMap<>();
        try {
            final String command = "nsi_rtc_invoker";
            // -o 164 requests the vuser summary
            String arguments = "-t " + obj.getTestRun() + " -u " + obj.getUserName() + " -r " + obj.getRole() + " -o " + 164 + " -w " + obj.getDataTO();

            // The group filter is added only for a real name; the literal "undefined" and the
            // empty string both mean no group was chosen.
            if(obj.getGrpName() != null && !obj.getGrpName().equals("undefined") && !obj.getGrpName().equals(""))
            {
                arguments += " -M " + obj.getGrpName() ;
            }

            CmdExec cmdExec = new CmdExec();
            Vector vutString = new Vector();
            // Output lines are collected into vutString; the boolean result tells whether the
            // command succeeded.
            boolean status = cmdExec.getResultByCommand(vutString, command, arguments, 0, "dorrerio", null);

            // The exit code is read from the same CmdExec instance, so it must be checked after
            // getResultByCommand has run.
            if(cmdExec.exitCommandValue == 2){  //this is to set the message code for Error message
                rootObj.put("ek", false);
            } else{
                rootObj.put("ek", true);
            }
            
            rootObj.put("status", status);
            if (status && vutString != null) 
            {
                rootObj.put("msg",  "");
                
                // On success "msg" is set to empty before parsing, so a parse error still leaves a
                // blank message rather than a missing key.
                generateVUSummaryMap(mapVUData, vutString);
            } 
            else if(vutString == null){
           
                Log.debugLogAlways(className, "getGroupInfo", "", "", "Error in excuting nsi_rtc_invoker for GET_VUSER_SUMMARY");

                return null;
            }
            else
            {
                Log.debugLogAlways(className, "getGroupInfo", "", "", vutString.toString());
                // On failure the command's own output lines become the user-facing message through
                // getCmdOutput.
                rootObj.put("msg",  getCmdOutput(vutString));

                return null;
            }
        } 
        catch (Exception e) {
            // An exception here is logged and the partly filled map is still returned, not null.
            Log.stackTraceLog(className, "getGroupInfo", "", "", "Exception - ", e);
        }

        return mapVUData;
    }
    
    /**
     * Groups output lines by field 0 (group) and then by field 2 (generator), keeping first-seen
     * order through LinkedHashMap. A second line with the same group and generator replaces the
     * earlier DTO. For example, lines for G1/gen1, G2/NA and G1/gen2 give {G1: {gen1, gen2}, G2:
     * {NA}}.
     */
    public void generateVUSummaryMap(LinkedHashMap<String, LinkedHashMap<String,ScenVUSummaryDto>> mapVUData,Vector<String> vutString) 
    {
        try 
        {
            // One exception stops the whole loop; rows already added stay in the map.
            for (int i = 0; i < vutString.size(); i++) 
            {    
                String[] tokens =  rptUtilsBean.split(vutString.get(i).toString(), "|");

                LinkedHashMap<String, ScenVUSummaryDto> grpData = null;

                String groupName = tokens[0];
                String genName = tokens[2];

                // Builds the DTO before the map lookup, so a line with fewer than three fields
                // fails at the genName read above and never reaches this call.
                ScenVUSummaryDto obj = getVuserPerGroupInfo(tokens);

                if(mapVUData.get(groupName) != null)
                {
                    mapVUData.get(groupName).put(genName, obj);
                }
                else
                {
                    grpData = new LinkedHashMap<>();
                    grpData.put(genName, obj);
                    mapVUData.put(groupName, grpData);
                }
            }
        } 
        catch (Exception e) 
        {
            Log.stackTraceLog(className, "getGroupInfo", "", "", "Exception - ", e);
        }
    }
    
    /**
     * Maps one split output line onto a DTO by field position. Index 13 is read, so a line needs
     * at least 14 fields. A parse failure is logged, and the DTO is returned with the fields set
     * up to that point and defaults for the rest.
     */
    public ScenVUSummaryDto getVuserPerGroupInfo(String[] tokens) {

        ScenVUSummaryDto obj = new ScenVUSummaryDto();

        try {            
            obj.setGrpName(tokens[0]);
            obj.setGrpId(Integer.parseInt(tokens[1]));
            obj.setGenName(tokens[2]);
            
            // "NA" marks a line with no generator; genId then keeps whatever default the DTO gives
            // it.
            if(!tokens[3].equals("NA"))
               obj.setGenId(Integer.parseInt(tokens[3]));
            
            obj.setScriptName(tokens[4]);
            // The ramp-down flag comes from field 13 and is set before the counts. A bad count in
            // fields 5–11 therefore still leaves the flag set.
            obj.setRampDown(Boolean.parseBoolean(tokens[13]));
            obj.setDown(Integer.parseInt(tokens[5]));
            obj.setRunning(Integer.parseInt(tokens[6]));
            obj.setSyncPt(Integer.parseInt(tokens[7]));
            obj.setPause(Integer.parseInt(tokens[8]));
            obj.setExit(Integer.parseInt(tokens[9]));
            obj.setgExit(Integer.parseInt(tokens[10]));
            obj.setStopped(Integer.parseInt(tokens[11]));
           
        } 
        catch (Exception e) {
            Log.stackTraceLog(className, "getVuserPerGroupInfo", "", "", "Exception - ", e);
        }

        return obj;
    }
    
    /**
     * Puts the status keys from getGroupInfo into finalObj last, so "ek", "status" and "msg"
     * overwrite any key of the same name that generateVUSummaryObject wrote.
     */
    public JSONObject getVuserSummaryData(VUserActionDto object) {

        JSONObject obj = new JSONObject();
        LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> mapVUData = getGroupInfo(object, obj);
        JSONObject finalObj = new JSONObject();
        
        // A null map means the command failed, so only the status and message keys are returned,
        // with no "s" or "totInfo".
        if(mapVUData == null){
            finalObj.putAll(obj);
            return finalObj;
        }
            
        generateVUSummaryObject(finalObj, mapVUData, object);
        
        finalObj.putAll(obj);

        return finalObj;
    }
    
    /**
     * For each group it sums its generators into a group row and adds one child row per named
     * generator. It then adds a grand Total row and works out "totInfo" for the selected group and
     * generator and the status filter. The rows are written under "s".
     */
    public void generateVUSummaryObject(JSONObject finalObj, LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> mapVUData, VUserActionDto object) 
    {
        JSONArray list = new JSONArray();
        int totInfo = 0;

        int tot_genDown = 0 ,tot_genRunning = 0, tot_genSyncPt = 0, tot_genPause = 0, tot_genExit = 0, tot_genGExit = 0, tot_genStopped = 0;

        for (Map.Entry<String, LinkedHashMap<String,ScenVUSummaryDto>> group : mapVUData.entrySet()) {

            JSONObject node = new JSONObject();
            JSONArray grpList = new JSONArray();
            // A group stays a leaf only when every entry in it is an "NA" generator, which the UI
            // shows without children.
            boolean leaf = true;
            // One-based position of the current generator within the group. It is compared with
            // genMap.size() below to detect the last entry.
            int i = 1;

            LinkedHashMap<String, ScenVUSummaryDto> genMap = group.getValue();
            int tot_grpDown = 0,tot_grpRunning = 0, tot_grpSyncPt = 0, tot_grpPause = 0, tot_grpExit = 0, tot_grpGExit = 0, tot_grpStopped = 0;
            ScenVUSummaryDto vutObj = null;

           for (Map.Entry<String,ScenVUSummaryDto> info : genMap.entrySet()) 
            {
                JSONObject childNode = new JSONObject();
                vutObj = info.getValue();
                
                // Generator rows named "NA" get no child node but still add to the group totals
                // below.
                if(!vutObj.getGenName().equals("NA"))
                {
                    childNode.put("data", setVuserSummaryObject(vutObj));           
                    grpList.add(childNode);
                    leaf = false;
                }
                
                tot_grpDown += vutObj.getDown();
                tot_grpRunning += vutObj.getRunning();
                tot_grpSyncPt += vutObj.getSyncPt();
                tot_grpPause += vutObj.getPause();
                tot_grpExit += vutObj.getExit();
                tot_grpGExit += vutObj.getgExit();
                tot_grpStopped += vutObj.getStopped();

                // selGrpId and selGenId are parsed as integers here with no catch. A non-numeric
                // value other than "NA" for selGenId throws out of this method.
                if (Integer.parseInt(object.getSelGrpId()) == vutObj.getGrpId()) 
                {  
                    if (!object.getSelGenId().equals("NA") && Integer.parseInt(object.getSelGenId()) != -1) 
                    {
                        // With a specific generator selected, totInfo uses only that generator's
                        // counts filtered by status.
                        if (Integer.parseInt(object.getSelGenId()) == vutObj.getGenId()) 
                            totInfo = getTotalInfo(object, vutObj.getRunning(), vutObj.getSyncPt(), vutObj.getPause(), vutObj.getExit(), vutObj.getgExit());
                    } 
                    else 
                    {
                             // With the whole group selected, the group totals are complete only
                             // after the last entry. For a group of 3 generators the value is set
                             // at i == 3 from the sums of all three.
                             if (i == genMap.size()) 
                            totInfo = getTotalInfo(object, tot_grpRunning, tot_grpSyncPt, tot_grpPause, tot_grpExit, tot_grpGExit);
                    }
                }
                
                i++;
            }
                
            // Builds the group row, taking its name, script, id and ramp-down flag from the last
            // generator entry. That relies on every group map holding at least one entry, which
            // generateVUSummaryMap ensures.
            ScenVUSummaryDto obj = new ScenVUSummaryDto();

            obj.setGrpName(vutObj.getGrpName());
            // "-" and genId -1 mark this as an aggregate row, not a real generator.
            obj.setGenName("-");
            obj.setGenId(-1);
            obj.setScriptName(vutObj.getScriptName());
            obj.setDown(tot_grpDown);
            obj.setRunning(tot_grpRunning);
            obj.setSyncPt(tot_grpSyncPt);
            obj.setPause(tot_grpPause);
            obj.setExit(tot_grpExit);
            obj.setgExit(tot_grpGExit);
            obj.setStopped(tot_grpStopped);
            obj.setGrpId(vutObj.getGrpId());
            obj.setRampDown(vutObj.isRampDown());
            
            
            
            // Group totals roll into grand totals only after the group loop, so each generator is
            // counted once.
            tot_genDown += tot_grpDown;
            tot_genRunning += tot_grpRunning;
            tot_genSyncPt += tot_grpSyncPt;
            tot_genPause += tot_grpPause;
            tot_genExit += tot_grpExit;
            tot_genGExit += tot_grpGExit;
            tot_genStopped += tot_grpStopped;

            node.put("data", setVuserSummaryObject(obj));           
            node.put("children", grpList);
            node.put("leaf", leaf);
            
            list.add(node);
        }
        
        JSONObject totRow = new JSONObject();
        JSONObject tot = new JSONObject();
        JSONArray tot_list = new JSONArray();
       
        tot.put("grpName", "Total");
        tot.put("isTotal", true);
        tot.put("down", tot_genDown);
        tot.put("running", tot_genRunning);
        tot.put("syncPt", tot_genSyncPt);
        tot.put("pause", tot_genPause);
        tot.put("exit", tot_genExit);
        tot.put("gExit", tot_genGExit);
        tot.put("stopped", tot_genStopped);
        // Runs after "down" is stored, so the Total row shows the raw negative value while the
        // "total" sum treats it as 0. For example, down -2 and running 5 give "down" -2 and
        // "total" 5.
        if(tot_genDown<0)tot_genDown=0;
        tot.put("total", tot_genDown + tot_genRunning + tot_genSyncPt + tot_genPause + tot_genExit + tot_genGExit + tot_genStopped);
        
        totRow.put("data", tot);
        totRow.put("children", tot_list);
        totRow.put("leaf", true);
        
        // The Total row is always added, but it is only published when there is at least one
        // group.
        list.add(totRow);
        
        if(mapVUData.size() > 0)
            finalObj.put("s", list);
        else 
            finalObj.put("s", new JSONArray());
        
        // Stays 0 when no group matches selGrpId.
        finalObj.put("totInfo", totInfo);
    }
    
    /**
     * Picks which count the status filter refers to. The "-1" case sums every state except down
     * and stopped. Any status not listed falls through to gExit.
     */
    public int getTotalInfo(VUserActionDto object, int running, int syncPt, int pause, int exit, int gExit) 
    {
        if (object.getStatus().toString().equals("-1")) //-1 is for all
            return running + syncPt + pause + exit + gExit;
        else if (object.getStatus().toString().equals("1")) //1 is for running
            return running;
        else if (object.getStatus().toString().equals("2")) //2 is for syncPt
            return syncPt;
        else if (object.getStatus().toString().equals("3")) //3 is for pause
            return pause;
        else if (object.getStatus().toString().equals("4")) //4 is for exit
            return exit;
        else 
            return gExit;
    }
    
    /**
     * Converts one DTO, either a generator row or an aggregate group row, into the JSON fields the
     * UI reads. Its "total" includes down and stopped, unlike getTotalInfo.
     */
    public JSONObject setVuserSummaryObject(ScenVUSummaryDto obj) {

        JSONObject eachVutObj = new JSONObject();
        eachVutObj.put("grpName", obj.getGrpName());
        eachVutObj.put("genName", obj.getGenName());
        eachVutObj.put("scriptName", obj.getScriptName());
        eachVutObj.put("down", obj.getDown());
        eachVutObj.put("running", obj.getRunning());
        eachVutObj.put("syncPt", obj.getSyncPt());
        eachVutObj.put("pause", obj.getPause());
        eachVutObj.put("exit", obj.getExit());
        eachVutObj.put("gExit", obj.getgExit());
        eachVutObj.put("stopped", obj.getStopped());
        eachVutObj.put("genId", obj.getGenId());
        eachVutObj.put("grpId", obj.getGrpId());
        eachVutObj.put("rampDown", obj.isRampDown());
        
        int down = obj.getDown();
        // A negative down count is stored as is but counts as 0 in "total"; for example, down -1,
        // running 3 and stopped 1 give total 4.
        if(obj.getDown()<0)
            down = 0;
        eachVutObj.put("total", down + obj.getRunning() + obj.getSyncPt() + obj.getPause() + obj.getExit() + obj.getgExit() + obj.getStopped());
        
        return eachVutObj;
    }
    
    
    public static void main(String args[])
    {
        String msg = "69504";
    }
    
    /**
     * Builds and runs an action command for the selected vusers, then re-reads the summary. It
     * returns the action's status and message together with the fresh summary and, if a group or
     * generator is selected, the user list. This makes two or three nsi_rtc_invoker calls in
     * sequence.
     */
    public JSONObject applyAndGetVUserAction(VUserActionDto object) {
    
        final String command = "nsi_rtc_invoker";
        String otherInfo =  " -t " + object.getTestRun() + " -u " + object.getUserName() + " -r " + object.getRole();
       
        
        String gName = "";
        String genName = "";
        String userId = "";
        String scriptName = "";
        
        //No Group selected
        if(object.getGrpId() == -1 && object.getvUser() > -1){
           otherInfo += " -g ALL" + " -q " + object.getvUser();
        }
        else if(object.getGrpId() == -1) //No Group selected
        {
           otherInfo += " -g ALL" ;
        }
        else if(object.getGrpId() > -1)
        {
          // getData is cast without a check, so it must hold group name mapped to lists keyed
          // "genId", "uId" and "v".
          HashMap<String, HashMap<String, ArrayList>> xmlData = (HashMap) object.getData() ;
          
          // Used as a set: generator ids are de-duplicated across groups, while user ids and
          // script names are not. For example, G1 {genId [1,2]} and G2 {genId [2]} give genName
          // "1,2".
          HashMap<String, Integer> genIdsMap = new HashMap();   //Used for unique gen ids
          
          //Collect all group names, gen ids, user ids & script names
          for (Map.Entry<String, HashMap<String, ArrayList>> entry : xmlData.entrySet()) {
              // Group names join with commas in HashMap iteration order, so their order in the
              // argument is not fixed.
              if (gName.equals("")) {
                  gName += entry.getKey();
              } else {
                  gName += "," + entry.getKey();
              }
              
              HashMap<String, ArrayList> mapGenNVName = entry.getValue();
              
              if (mapGenNVName.get("genId") != null) 
              {//ArrayList of gen ids
                  ArrayList<String> list = mapGenNVName.get("genId"); 
                  
                  for (int z = 0; z < list.size(); z++) 
                  { 
                      //if gen id is not added then add it to genName String which is used in scenario command 
                      if(genIdsMap.get(list.get(z)) == null){
                          genIdsMap.put(list.get(z), 0);
                          
                          if(genName.equals(""))
                              genName += list.get(z);
                          else
                              genName += ","+list.get(z);
                      }
                  } 
              } 
              
              if (mapGenNVName.get("uId") != null) 
              {
                  ArrayList<String> list = mapGenNVName.get("uId"); //ArrayList of uID
                  
                  for (int z = 0; z < list.size(); z++) {
                      if(userId.equals(""))
                         userId += list.get(z);
                      else
                         userId += ","+list.get(z);

                  } 
              } 
              
              if (mapGenNVName.get("v") != null) 
              {
                  ArrayList<String> list = mapGenNVName.get("v");
                  
                  for (int z = 0; z < list.size(); z++) {
                      if(scriptName.equals(""))
                         scriptName += list.get(z);
                      else
                         scriptName += ","+list.get(z);

                  } 
              } 
          }

              // Branch order sets priority: a quantity overrides user ids and script names, and -G
              // is added whenever generator ids exist. -l and -v are always sent together, even if
              // scriptName is empty.
              if(object.getvUser() > -1 && !genName.equals(""))
              {
                  otherInfo += " -g " + gName + " -q " + object.getvUser() + " -G " + genName;
              }
              else if(object.getvUser() > -1){
                   otherInfo += " -g " + gName + " -q " + object.getvUser();
               }
             else if(userId.length() > 0 && genName.length() > 0) 
              {
                  otherInfo += " -g " + gName + " -l " + userId + " -v " + scriptName + " -G " + genName;
              }
              else if(userId.length() > 0) 
              {
                  otherInfo += " -g " + gName + " -l " + userId + " -v " + scriptName;
              }
              else if(genName.length() > 0)
              {
                  otherInfo += " -g " + gName + " -G " + genName;
              }
              else
              {
                  otherInfo += " -g " + gName ;
              }
        }
      
        // Only 166, 167 and 168 add an -o option; any other action value sends the command without
        // one.
        if (object.getAction() == 166) 
        {
            otherInfo += " -o "+166;
        } 
        else if (object.getAction() == 167) {
            
            otherInfo += " -o "+167;
        } 
        else if (object.getAction() == 168) 
        {
            otherInfo += " -o "+168;
        }
       
        // The action uses getActionTO for -w, while the read queries use getDataTO.
        String arguments = otherInfo + " -w " + object.getActionTO() ;
                
        CmdExec cmdExec = new CmdExec();
        Vector vutString = new Vector();
        boolean status = cmdExec.getResultByCommand(vutString, command, arguments, 0, "dorrerio", null);

        // When there is no output vector at all, a single fixed line stands in so getCmdOutput
        // still has something to format.
        if (!status && vutString == null) 
        {
            Log.debugLogAlways(className, "getGroupInfo", "", "", "Error in excuting nsi_rtc_invoker for GET_VUSER_SUMMARY");
            vutString = new Vector();
            vutString.add("Error in executing command");
        }

        String out = "";
        int size = vutString.size();
        
        out = getCmdOutput(vutString);
        
        // The summary is re-read after the action runs, so the returned counts reflect the
        // action's effect.
        JSONObject vuserSummary = getVuserSummaryData(object);

        JSONObject finalData = new JSONObject();
    
        // "ek" here reflects the action command's exit code, not the later summary query.
        if(cmdExec.exitCommandValue == 2){  //this is to set the message code for Error message
            finalData.put("ek", false);
        } else{
            finalData.put("ek", true);
        }
        finalData.put("totInfo", vuserSummary.get("totInfo"));
        finalData.put("status", status);
        finalData.put("msg", out);
        finalData.put("s", vuserSummary.get("s"));
        
        // The list is fetched unless both selection ids are "-1"; only its "v" array is copied,
        // and its own status and message are dropped.
        if(!object.getSelGrpId().equals("-1") || !object.getSelGenId().equals("-1")){
            JSONObject obj = (JSONObject) getVUserListByGroup(object);
            finalData.put("v", obj.get("v"));
        }
        
        return finalData;
    }
    
    
    /**
     * Formats command output for display. Each line is trimmed and its characters are re-read as
     * UTF-8 bytes. The second pipe field is used if one exists, and it is unwrapped if it starts
     * with a quote. Apostrophes become periods, and each line ends with "\n\r".
     */
    private String getCmdOutput(Vector<String> vutString){
        
        String out = "";
        
        int size = vutString.size();
        for (int i = 0; i < size; i++) {
            String incomingStr = vutString.get(i).toString().trim();
            
            // corrected string for proper message
            byte[] bytes = incomingStr.getBytes(StandardCharsets.ISO_8859_1);

            // Now, you can create a UTF-8 string from the byte array
            String correctStr = new String(bytes, StandardCharsets.UTF_8);

            String tokens[] = rptUtilsBean.split(correctStr, "|");

            String temp = correctStr;

            if (tokens.length > 1) 
            {
                temp = tokens[1];
            }

            if (temp.length() > 0 &&  temp.charAt(0) == '"') 
            {
                  // Drops the first and last characters, assuming a closing quote; a lone quote
                  // yields an empty string.
                  temp = temp.substring(1, temp.length() - 1);
            }

            String tmp = rptUtilsBean.replace(temp, "'", ".");
            out += tmp + "\n\r";
            
        }
        
        return out;
    }
    
    private void getMsgCode(){
        // Fills the code-to-text table once; later calls to getVUserStateMsg reuse it.
        mapMsgCode = new HashMap();
        
        
//        Code	Valus
//        0	VUser is in idle state
//        1	VUser is in active state
//        2	VUser is in thinking state
//        3	VUser is in cleanup state
//        4	VUser is in session pacing state
//        5	VUser is in sync point waiting state
//        6	VUser is in blocked state
//        7	VUser is in paused state 
//        8     VUser is in stopped state
        mapMsgCode.put("0", "VUser is in idle state");
        mapMsgCode.put("1", "VUser is in active state");
        mapMsgCode.put("2", "VUser is in thinking state");
        mapMsgCode.put("3", "VUser is in cleanup state");
        mapMsgCode.put("4", "VUser is in session pacing state");
        mapMsgCode.put("5", "VUser is in sync point waiting state");
        mapMsgCode.put("6", "VUser is in blocked state");
        mapMsgCode.put("7", "VUser is in paused state");
        mapMsgCode.put("8", "VUser is in stopped state");
    }
    
    /**
     * Runs the user-list query for the selected group, with paging (limit and offset) and optional
     * generator and status filters. It returns one JSON row per user under "v", plus "ek",
     * "status" and "msg".
     */
    public JSONObject getVUserListByGroup(VUserActionDto object) {
        String tmpArgs = "";
        String tmpStatus = "";
        
        JSONObject finalObj = new JSONObject();
        JSONArray vLists  = new JSONArray();
        
        int Id = 0;
        boolean status = true;
        
        try {
        // -G is added only for a single generator; "NA" and "-1" both mean no generator filter.
        if (!object.getSelGenId().equals("NA") && !object.getSelGenId().equals("-1")) //When Single generator is selected
            tmpArgs += " -G " + object.getSelGenId();
        
        // "-1" and the empty string both mean no status filter.
        if (!object.getStatus().equals("") && !object.getStatus().equals("-1")) 
            tmpStatus = " -s "+ object.getStatus() ;

        final String command = "nsi_rtc_invoker";
        
        String offset="0"; 
        // Negative offsets are sent to the command as 0. getOffset must be numeric or parseInt
        // throws, which the catch below handles.
        if(Integer.parseInt(object.getOffset()) < 0)
        {
            offset = "0";
        }
        else
        {
            offset = object.getOffset();
        }
        // -o 165 requests the vuser list
        String arguments = "-t " + object.getTestRun() + " -u " + object.getUserName() + " " + "-o " + 165 +" -L " +  object.getLimit() + " -O " + offset + " -g " + object.getSelGrpId() + tmpArgs + tmpStatus + " -r " + object.getRole() + " -w " + object.getDataTO();

        if(object.getGrpName() != null && !object.getGrpName().equals("undefined") && !object.getGrpName().equals("")) //When group is selected
        {
           arguments += " -M " + object.getGrpName() ;
        }

        CmdExec cmdExec = new CmdExec();
        Vector vutString = new Vector();
        status = cmdExec.getResultByCommand(vutString, command, arguments, 0, "dorrerio", null);
         
        if(cmdExec.exitCommandValue == 2){  //this is to set the message code for Error message
            finalObj.put("ek", false);
        } else{
            finalObj.put("ek", true);
        }
        
        // Every parsed line must have at least 17 fields, since index 16 is read.
        if (status && vutString != null) // command successfully executed
        { 
            // Row numbering starts from the raw offset, bumped to 1 when it is 0. Offset 0 gives
            // 1, 2, 3…, and offset 20 gives 20, 21….
            Id = Integer.parseInt(object.getOffset());
            if (Id == 0) //increment Id when offset is 0
                Id++;

            for (int i = 0; i < vutString.size(); i++) {
                String[] tokens = rptUtilsBean.split(vutString.get(i).toString(), "|");

                JSONObject vlistObj = new JSONObject();

                // Field 10 is a millisecond time turned into display text.
                String et = rptUtilsBean.timeInMilliSecToString(tokens[10] , 0.0); //timeInSec is 0 because we get it in mills sec
                vlistObj.put("Id", Id++);
                vlistObj.put("uId", tokens[0]); //User Id
                vlistObj.put("s", tokens[2]);
                vlistObj.put("l", tokens[8]);
                vlistObj.put("ss", tokens[11]);
                vlistObj.put("et", et);
                vlistObj.put("gn", tokens[5]);
                vlistObj.put("v", tokens[1]);
                vlistObj.put("t", tokens[13]);
                vlistObj.put("p", tokens[12]);
                vlistObj.put("gn", tokens[5]);
                vlistObj.put("gnId", tokens[6]);
                vlistObj.put("dispId", tokens[15]);
                vlistObj.put("vuserTrace", tokens[16]);
                
                //Message code for vUser
//                0	VUser is in idle state
//                1	VUser is in active state
//                2	VUser is in thinking state
//                3	VUser is in cleanup state
//                4	VUser is in session pacing state
//                5	VUser is in sync point waiting state
//                6	VUser is in blocked state
//                7	VUser is in paused state 
//                8     VUser is in stopped state
                
                vlistObj.put("m", getVUserStateMsg(tokens[14], tokens[7]).toString());
                
                vLists.add(vlistObj);

            }
        } else if (vutString == null) {
            Log.debugLogAlways(className, "setVuserSummaryObject", "", "", "Error in excuting nsi_rtc_invoker for GET_VUSER_LIST");
                
            return finalObj;
        }
        else
        {
            Log.debugLogAlways(className, "setVuserSummaryObject", "", "", vutString.toString());
            // On command failure the result has status false, the formatted command output as
            // "msg" and an empty "v".
            finalObj.put("status", status);
            finalObj.put("msg", getCmdOutput(vutString));
            finalObj.put("v", vLists);
        
            return finalObj;
        }
        
        } catch (Exception e) {
            // After an exception the method falls through to the default result, keeping whatever
            // rows were already added and the status as last set.
            Log.stackTraceLog(className, "setVuserSummaryObject", "", "", "Exception", e);
        }
        
        finalObj.put("status", status);
        finalObj.put("msg", "");
        finalObj.put("v", vLists);
        
        return finalObj;
    }
    
    
    /**
     * Builds the state text from the step and the state code. For example, step "Login" and code
     * "2" give "Login VUser is in thinking state". A step of "-" is left out, and an unknown code
     * gives "-".
     */
    private StringBuilder getVUserStateMsg(String msgCode, String vUserStep){
        
        StringBuilder str = new StringBuilder();
        
        // Fills the table on first use.
        if(mapMsgCode == null){
            getMsgCode();
        }
        
        if(!vUserStep.equals("-"))
            str.append(vUserStep + " ");
                
        if(mapMsgCode.get(msgCode) != null){
            str.append(mapMsgCode.get(msgCode));
        }else{
            str.append("-");
        }
        
        return str;
    }
}
