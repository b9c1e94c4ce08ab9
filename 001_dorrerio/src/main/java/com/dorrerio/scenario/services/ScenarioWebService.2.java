package com.dorrerio.scenario.services;
import com.dorrerio.scenario.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenario.dto.ScenReplayAllDto;
import com.dorrerio.scenario.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenario.dto.ScenReplayUrlPatternDto;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.main.ScenarioUtility;
import com.dorrerio.scenario.utils.ScenREplayAccessLogUtils;
import com.dorrerio.topology.bean.Server;
import com.dorrerio.topology.bean.Tier;
import com.dorrerio.topology.bean.TopologyDTO;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.BatchJobs;
import pac1.Bean.CmdExec;
import pac1.Bean.Log;
import pac1.Bean.MonitorProfile;
import pac1.Bean.ReplayUrlFilterPattern;
import pac1.Bean.rptUtilsBean;

@Path("/ScenarioWebService")
public class ScenarioWebService
{
  @Context
  private UriInfo info;
  
  @GET
  @Path("/getTransPageSyncData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<LinkedHashMap> getPageTransSyncData()
  {
    ArrayList<LinkedHashMap> returnArrayList;
    try
    {
      String scriptListString = info.getQueryParameters().getFirst("scriptList");
      String[] scriptList = (scriptListString.split("\\|"));
      String scenMode = info.getQueryParameters().getFirst("scenMode");
      String userName = info.getQueryParameters().getFirst("userName");
      String groupName = info.getQueryParameters().getFirst("scenName");
      ScenarioUtility scenarioUtility = new ScenarioUtility();
      returnArrayList = new ArrayList<LinkedHashMap>();

      if(scenMode.equals("4"))// mode 4 is handled the same way as mode 3
        scenMode = "3";
      
      for(int scriptIndex = 0; scriptIndex < scriptList.length ; scriptIndex++)
        returnArrayList.add(scenarioUtility.getPageTransSyncData(scriptList[scriptIndex], scenMode, userName, groupName));
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getPageTransSyncData", "", "", "Exception===", e);
      return null;
    }
    return returnArrayList;
  }
  
  @GET
  @Path("/getCipherList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String[] getCipherList()
  {
    ScenRequestParam scenRequestParam = new ScenRequestParam();
    
    scenRequestParam.setUserName(info.getQueryParameters().getFirst("userName"));
    
    return new ScenarioUtility().getCipherList(scenRequestParam);
  }
  
  @GET
  @Path("/getTopologyList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> getTopologyList()
  {
    try
    {
      TopologyDTO topologyDto = new TopologyDTO();
      topologyDto.setOperationName("LIST_OF_TOPOLOGY");
      return topologyDto.getTopologyObject().getTopologyNameList();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getTopologyList", "", "", "Exception===", e);
      return null;
    }
  }
  
  @GET
  @Path("/getServerList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String[][]> getServerList()
  {
    try
    {
      String topologyName = info.getQueryParameters().getFirst("topologyName");

      if(topologyName == null)
        topologyName = "";
      
      HashMap<String, String[][]> serverMap = new HashMap<String, String[][]>();
      
      if(topologyName.equals(""))
      {
        CmdExec obj = new CmdExec();
        Vector vect = obj.getResultByCommand("nsu_show_server", " -a -r ", 0, "root", null);
        String[][] recFlds = rptUtilsBean.getRecFlds(vect, "", "0|1|2|3|4|5|6|7", "-");
        
        serverMap.put("", recFlds);
      }
      else
      {
        TopologyDTO topologyDto = new TopologyDTO();
        topologyDto.setOperationName("TOPOLOGY_STRUCTURE");
        topologyDto.setTopologyName(topologyName);
        TopologyDTO topologyObject = topologyDto.getTopologyObject();
        
        ArrayList allTierObject = topologyObject.getAllTierObjects();
        Tier tier;
        int groupId = -1;
        
        for(int i=0 ; i<allTierObject.size(); i++)
        {
          tier = (Tier)allTierObject.get(i);

          if(tier.getTierName().equalsIgnoreCase("dorrerio"))
            groupId = tier.getTierId();
        }
        
        ArrayList serverList = topologyObject.getServerObjectsByTierId(groupId);
        
        if((serverList != null) && (serverList.size() > 0))
        {
          String server[][] = new String[serverList.size()][2];
          
          for(int j=0; j<serverList.size(); j++)
          {
            server[j][0] = ((Server)serverList.get(j)).getServerDisplayName();
            server[j][1] = ((Server)serverList.get(j)).getServerName(); 
          }
          
          serverMap.put(topologyName, server);
        }
      }
      return serverMap;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getServerList", "", "", "Exception===", e);
      return null;
    }
  }
  
  @GET
  @Path("/getMprofList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String[]> getMprofList()
  {
    try
    {
      String topologyName = info.getQueryParameters().getFirst("topologyName");
      
      if(topologyName == null)
        topologyName = "";
      
      HashMap<String, String[]> mprofsMap = new HashMap<String, String[]>();
      
      MonitorProfile monitorProfileObject = new MonitorProfile();
      
      if(!topologyName.equals(""))
        monitorProfileObject.setTopologyName(topologyName);
      
      String[] mprofs = new String[monitorProfileObject.getMPROFs().length];
      for(int i=0; i<monitorProfileObject.getMPROFs().length; i++)
      {
        mprofs[i] = monitorProfileObject.getMPROFs()[i][0];
      }
      mprofsMap.put(topologyName, mprofs);
      
      return mprofsMap;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getMprofList", "", "", "Exception===", e);
      return null;
    }
  }
  
  @GET
  @Path("/getBactchJobList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String[]> getBactchJobList()
  {
    try
    {
      String topologyName = info.getQueryParameters().getFirst("topologyName");
      
      if(topologyName == null)
        topologyName = "";
      
      HashMap<String, String[]> batchJobsMap = new HashMap<String, String[]>();
      
      BatchJobs batchJobObject = new BatchJobs();
      
      if(!topologyName.equals(""))
        batchJobObject.setTopologyName(topologyName);
      
      String[] bjobs = new String[batchJobObject.getBJOBsFromBatchGroup().length];
      for(int i=0; i<batchJobObject.getBJOBsFromBatchGroup().length; i++)
      {
        bjobs[i] = batchJobObject.getBJOBsFromBatchGroup()[i][0];
      }
      batchJobsMap.put(topologyName, bjobs);
      
      return batchJobsMap;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getBactchJobList", "", "", "Exception===", e);
      return null;
    }
  }
  
  @GET
  @Path("/getSLAData")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, HashMap<String, Object>> getMeetSLAData()
  {
    return new ScenarioUtility().getSLAData();
  }
  
  @GET
  @Path("/getAddressList")
  @Produces(MediaType.APPLICATION_JSON)
  public String getAddressList()
  {
    return new ScenarioUtility().getAddressList();
  }
  
  @GET
  @Path("/validateIp")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<String> validateIPList()
  {
    ArrayList<String> record = new ArrayList<String>();
    
    try
    {
      String startIp = info.getQueryParameters().getFirst("startIPAdd");
      String numIp = info.getQueryParameters().getFirst("numIp");
      
      String userName = info.getQueryParameters().getFirst("userName");
      
      String[] startIpArray= startIp.split("\\|");
      String[] numIpArray= numIp.split("\\|");
      
      CmdExec obj = new CmdExec();
      
      for(int i = 0; i < startIpArray.length; i++)
      {
        String command = "nsi_validate_ip";
        String commandArgument = "";
        
        if((startIpArray[i].equals("")) && (numIpArray[i].equals("")))
          break;
        
        commandArgument += startIpArray[i] + "-" + numIpArray[i];

        Vector v = obj.getResultByCommand(command, commandArgument, 0, "dorrerio", null);

        StringTokenizer str = new StringTokenizer(v.elementAt(0).toString());

        if (str.countTokens() < 3)
        {
          record.add(i, "Error in validating IP Address.");
          continue;
        }

        str.nextToken();
        str.nextToken();
        String errorMsg = str.nextToken();
        if (errorMsg.equals("NULL"))
        {
          record.add(i, "This Address is no longer valid. Please delete it.");
          continue;
        }

        while(str.hasMoreElements())
        {
          errorMsg += " " + str.nextToken();
        }

        record.add(i, errorMsg);
    
      }
      
      return record;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "validateIPList", "", "", "Exception===", e);
    }

    return record;
  }
  
  @GET
  @Path("/isScenNameExist")
  @Produces(MediaType.TEXT_PLAIN)
  public Boolean isScenNameExist()
  {
    String scenarionName = info.getQueryParameters().getFirst("scenName");
    String user = info.getQueryParameters().getFirst("userName");
    String productKey = info.getQueryParameters().getFirst("productKey");
    return new ScenarioUtility().isScenNameExist(scenarionName, user, productKey);
  }
  
  @POST
  @Path("/createScript")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, Object>createScript(String postBody)
  {
    try
    {
      return new ScenREplayAccessLogUtils().createScript(postBody);
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "createScript", "", "", "Exception===", e);
    }
    return new HashMap<String, Object>();
  }
  
  @POST
  @Path("/saveProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveProfile(String profileDTO)
  {
    String status = "SUCCESS";
    String message = "";
    try
    {
      status = new ScenREplayAccessLogUtils().saveProfile(profileDTO);
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "saveProfile", "", "", "Exception===", e);
      status = "FAILED";
    }
    return "{"+"\"status\":"+"\"" + status + "\"}";
  }
  
  @POST
  @Path("/playRemainingUrls")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList playRemainingUrls(String postBody)
  {
    try
    {
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList scenRequestDTOList = scenUtilObj.playRemainingUrls(postBody);
      if(scenUtilObj.getErrMessage().equals(""))
        return scenRequestDTOList;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "playRemainingUrls", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/filterRemainingUrls")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList filterRemainingUrls(String postBody)
  {
    try
    {
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList filteredUrls = scenUtilObj.filterRemainingUrls(postBody);
      
      if(scenUtilObj.getErrMessage().equals(""))
        return filteredUrls;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "filterRemainingUrls", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/getFilteredPageData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getFilteredPageData(String filteredUrlList)
  {
    try
    {
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList filteredUrls = scenUtilObj.getFilteredPageData(filteredUrlList);
      if(scenUtilObj.getErrMessage().equals(""))
        return filteredUrls;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getFilteredPageData", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/getProcessedData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getProcessedData(String filterDto)
  {
    try
    {
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      ArrayList processedData = scenUtilObj.getProcessedData(filterDto);
      if(scenUtilObj.getErrMessage().equals(""))
        return processedData;
      else
      {
        ArrayList returnList = new ArrayList();
        returnList.add("ERROR");
        returnList.add(scenUtilObj.getErrMessage());
        
        return returnList;
      }
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ScenarioWebService", "getProcessedData", "", "", "Exception===", e);
    }
    return new ArrayList();
  }
  
  @POST
  @Path("/saveReplayAccessPostBody")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveScenRequestPostBody(String input)
  {
    try
    {
      JSONParser jsonParser = new JSONParser();
      JSONObject jsonObj = (JSONObject)jsonParser.parse(input);
      
      String userName = jsonObj.get("userName").toString();
      String scenProfileName = jsonObj.get("profile").toString();
      String postBody = jsonObj.get("fileContents").toString();
      String httpReqBodyFileName = jsonObj.get("fileName").toString();
      
      if(!new ScenREplayAccessLogUtils().saveScenRequestPostBody(userName, scenProfileName, postBody, httpReqBodyFileName))
        return "{"+"\"status\":" + "\"FAILED\"}";
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "saveScenRequestPostBody", "", "", "Exception===", e);
      return "{"+"\"status\":" + "\"FAILED\"}";
    }
    return "{"+"\"status\":" + "\"SUCCESS\"}";
  }
  
  @GET
  @Path("/getPostRequestDataForReplayAccessLog")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, String>getPostRequestDataForReplayAccessLog()
  {
    HashMap<String, String> returnMap = new HashMap<String, String>();
    try
    {
      String userName = info.getQueryParameters().getFirst("userName");
      String scenProfileName = info.getQueryParameters().getFirst("profileName");
      String filePath = info.getQueryParameters().getFirst("filePath");
      
      ReplayUrlFilterPattern replayFilterPatternObj = new ReplayUrlFilterPattern(scenProfileName, userName);
      String postBody = "";
      
      if((filePath != null) && ((filePath.trim().equals("")) || (filePath.trim().equals("NA"))))
      {
        returnMap.put("filePath", new ScenREplayAccessLogUtils().getRequestBodyFileName(scenProfileName));
        returnMap.put("postData", postBody);
        return returnMap;
      }
      
      String postReqBodyFile = replayFilterPatternObj.getRequestPostBody(postBody);
      returnMap.put("filePath", postReqBodyFile);
      
      returnMap.put("postData", postReqBodyFile);
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "getPostRequestDataForReplayAccessLog", "", "", "Exception===", e);
    }
    return returnMap;
  }
  
  @POST
  @Path("/saveReplayAccessData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveReplayAccess(ScenReplayAllDto scenReplayAllDto)
  {
    try
    {
      String scenProfileName = scenReplayAllDto.getProfileName();
      String userName = scenReplayAllDto.getUserName();
      ArrayList scenrequestAssignPatternDto = scenReplayAllDto.getScenReplayUrlPatternDto();
      ArrayList scenrequestFilterPatternDto = scenReplayAllDto.getScenReplayUrlFilterPatternDto();
      ScenReplayAccessLogDto scenReplayLogDto = scenReplayAllDto.getScenReplayAccessLogDto();
      
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      
      scenUtilObj.saveScenReplayUrlPattern(scenrequestAssignPatternDto, scenProfileName, userName);
      scenUtilObj.saveScenReplayUrlFilterPattern(scenrequestFilterPatternDto, scenProfileName, userName);
      scenUtilObj.saveScenReplayAccessLogData(scenReplayLogDto, scenProfileName, userName);
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "saveReplayAccess", "", "", "Exception===", e);
      return "{"+"\"status\":" + "\"FAILED\"}";
    }
    return "{"+"\"status\":" + "\"SUCCESS\"}";
  }
  
  @GET
  @Path("/saveReplayAccessData")
  @Produces(MediaType.APPLICATION_JSON)
  public ScenReplayAllDto saveReplayAccessData()
  {
    ScenReplayAllDto returnObj = new ScenReplayAllDto();
    ArrayList patternList = new ArrayList();
    patternList.add(new ScenReplayUrlFilterPatternDto());
    returnObj.setScenReplayUrlFilterPatternDto(patternList);
    ArrayList list = new ArrayList();
    list.add(new ScenReplayUrlPatternDto());
    returnObj.setScenReplayUrlPatternDto(list);
    returnObj.setScenReplayAccessLogDto(new ScenReplayAccessLogDto());
    
    return returnObj;
  }
  
  @GET
  @Path("/getReplayAccessData")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, Object>getReplayAccessData()
  {
    HashMap<String, Object> returnMap = new HashMap<String, Object>();
    try
    {
      String userName = info.getQueryParameters().getFirst("userName");
      String scenProfileName = info.getQueryParameters().getFirst("scenProfileName");
      
      ScenREplayAccessLogUtils scenUtilObj = new ScenREplayAccessLogUtils();
      
      returnMap.put("ReplayAccessData",scenUtilObj.getReplayAccessData(userName, scenProfileName));
      returnMap.put("ReplayUrlFilterPatternData",scenUtilObj.getReplayUrlFilertPatternBasedOnProfile(userName));
      returnMap.put("ReplayUrlPatternData", scenUtilObj.getReplayUrlPatternBasedOnProfile(userName));
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "getReplayAccessData", "", "", "Exception===", e);
    }
    return returnMap;
  }
  
  @GET
  @Path("/getReplayProfileList")
  @Produces(MediaType.APPLICATION_JSON)
  public HashMap<String, ArrayList<String>> getReplayProfileList()
  {
     String userName = info.getQueryParameters().getFirst("userName");
     return new ScenREplayAccessLogUtils().getReplayListLogTypeMap(userName);
  }
  
  @POST
  @Path("/getMatchingURLByPattern")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getMatchingURLByPattern(String filterInfo)
  {
    return new ScenREplayAccessLogUtils().getMatchingURLByPattern(filterInfo);
  }
  
  @POST
  @Path("/getAppliedURLByPattern")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getAppliedURLByPattern(String requestPatternMap)
  {
    return new ScenREplayAccessLogUtils().getAppliedURLByPattern(requestPatternMap);
  }
  
   @POST 
  @Path("/getFilteredAction")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList getFilteredAction(String input)
  {
    return new ScenREplayAccessLogUtils().getFilteredAction(input);
  }
  
  @POST
  @Path("/getFileSizeAndCount")
  @Produces(MediaType.APPLICATION_JSON)
  public ArrayList<HashMap<String, String>>getFileSizeAndCount(String[] filePathArray)
  {
    try
    {
      ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
      ScenREplayAccessLogUtils scenReplayLogUtils = new ScenREplayAccessLogUtils();

      for( int i=0; i<filePathArray.length; i++ )
      {
        HashMap<String, String> accessData = new HashMap<String, String>();
        accessData.put("logFileName", filePathArray[i]);
        File file = new File(filePathArray[i]);
 
        if(file.exists())
        {
          accessData.put("fileSize", ((file.length()/1000.0) + ""));
          accessData.put("requestCount", scenReplayLogUtils.getNumberOfLineOfFile(filePathArray[i]) + "");
        }
        else
        {
          accessData.put("fileSize", "0");
          accessData.put("requestCount", "0");
        }
        
        accessData.put("fileType", "HTTP");
        arrayList.add(accessData);
      }
      return arrayList;
    }
    catch(Exception e)
    { 
      Log.stackTraceLog("ScenarioWebService", "getFileSizeAndCount", "", "", "Exception===", e);
    }
    return new ArrayList<HashMap<String, String>>();
  }
}
