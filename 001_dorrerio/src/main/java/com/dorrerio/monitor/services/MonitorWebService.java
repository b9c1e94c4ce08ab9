package com.dorrerio.monitor.services;

import com.dorrerio.monitor.dto.AWSConfigDTO;
import com.dorrerio.monitor.dto.AzureConfigDTO;
import com.dorrerio.monitor.dto.ChildNodeDataDTO;
import com.dorrerio.monitor.dto.CloudMonitorDTO;
import com.dorrerio.monitor.dto.CmdMonDTO;
import com.dorrerio.monitor.dto.ComponentDTO;
import com.dorrerio.monitor.dto.CustMonInfo;
import com.dorrerio.monitor.dto.CustomMonitorConfDTO;
import com.dorrerio.monitor.dto.DTConfigDTO;
import com.dorrerio.monitor.dto.DbMonDTO;
import com.dorrerio.monitor.dto.GCPConfigDTO;
import com.dorrerio.monitor.dto.HealthCheckDTO;
import com.dorrerio.monitor.dto.JMXMonDTO;
import com.dorrerio.monitor.dto.JmxConnectionDTO;
import com.dorrerio.monitor.dto.MetricPriorityInfo;
import com.dorrerio.monitor.dto.MonConfigDTO;
import com.dorrerio.monitor.dto.MonRequestParam;
import com.dorrerio.monitor.dto.MonitorConfDTO;
import com.dorrerio.monitor.dto.MonitorsDTO;
import com.dorrerio.monitor.dto.NFGlobalSettingDTO;
import com.dorrerio.monitor.dto.NewRelicConfigDTO;
import com.dorrerio.monitor.dto.ProfileInfoDto;
import com.dorrerio.monitor.dto.ServerInfoDTO;
import com.dorrerio.monitor.dto.ShowMonitorTreeDTO;
import com.dorrerio.monitor.dto.StatsDMonDTO;
import com.dorrerio.monitor.dto.TierDTO;
import com.dorrerio.monitor.dto.TierMonitorDataDTO;
import com.dorrerio.monitor.main.CloudMonitorConfiguration;
import com.dorrerio.monitor.main.CommandBasedMonUtility;
import com.dorrerio.monitor.main.CustomGDFUtility;
import com.dorrerio.monitor.main.CustomMonUtility;
import com.dorrerio.monitor.main.DBMonUtility;
import com.dorrerio.monitor.main.HealthCheckMonitorUtility;
import com.dorrerio.monitor.main.JMXMonUtility;
import com.dorrerio.monitor.main.MetricPriorityUtility;
import com.dorrerio.monitor.main.MonitorComponent;
import com.dorrerio.monitor.main.MonitorConfigurationUtility;
import com.dorrerio.monitor.main.MonitorMemoryCleanUp;
import com.dorrerio.monitor.main.MonitorProfileUtility;
import com.dorrerio.monitor.main.MonitorUtility;
import com.dorrerio.monitor.main.MonitorUtils;
import com.dorrerio.monitor.main.NFUtility;
import com.dorrerio.monitor.main.StatsDMonUtility;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.topology.bean.Server;
import com.dorrerio.topology.bean.TopologyDTO;
import com.mongodb.MongoTimeoutException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Log;
import pac1.Bean.NDCMessage.NDCConnectionMessage;
import pac1.Bean.NDCMessage.NDCMessageParameters;
import pac1.Bean.rptUtilsBean;

/**
 * JAX-RS resource rooted at /MonitorWebService. Each handler creates its own utility object for
 * the call, so handlers share no state through fields of this class. Mongo timeouts and other
 * exceptions from the tree and tier lookups are rethrown as they are. Several other handlers catch
 * failures and turn them into {}, null or false.
 */
@Path(value = "/MonitorWebService")
public class MonitorWebService {

  /**
   * Passed to Log.errorLog as the class name tag.
   */
  private String ClassName = "MonitorWebService";
  /**
   * Injected by the JAX-RS runtime. The upload handlers take the servlet request and response as
   * method parameters instead.
   */
  @Context
  private UriInfo info;
  @Context
  private Request request;

   /**
    * Method is used for getting the list of topologies
    * @param productKey
    * @param userName
    * @return
    * @throws com.mongodb.MongoTimeoutException
    * @throws java.lang.Exception
    */
   @GET
   @Path("/getListOfTopology")
   @Produces("application/json")
  public List<String> getListOfTopology(@QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName) throws MongoTimeoutException, Exception {
    try {
      List<String> topoList = new MonitorProfileUtility().getListOfTopology(productKey, userName);
      // Sorts the returned list in place by natural String order, which is case-sensitive, so
      // "Zeta" sorts before "alpha". A null list throws NullPointerException and an unmodifiable
      // list throws UnsupportedOperationException. Both reach the caller through the catch below.
      Collections.sort(topoList);
      return topoList;
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }
  
  /**
   * Method is used to delete multi profiles
   * @param topoName
   * @param jsonName
   * @param userName
   * @param productKey
   * @return 
   */
  @GET
  @Path("/deleteProfile")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean deleteProfile(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonNameList") List<String> jsonName, @QueryParam(value = "userName") String userName, @QueryParam(value = "productKey") String productKey) {
    // jsonNameList is a repeated query parameter: "?jsonNameList=a&jsonNameList=b" gives
    // ["a","b"], and an absent one gives an empty list.
    return new MonitorProfileUtility().deleteProfile(topoName, jsonName, userName, productKey);
  }
  
  /**
   * Method is used to get monitor data at tier level
   * @param topoName
   * @param jsonName
   * @param monitorName
   * @param tierName
   * @param userName
   * @param testRun
   * @param monMode
   * @param monType
   * @return 
   */
  @GET
  @Path("/getMonDataByTier")
  @Produces(value = MediaType.APPLICATION_JSON)
  public MonitorConfDTO getMonDataByTier(@QueryParam(value = "topoName") String topoName,
          @QueryParam(value = "jsonName") String jsonName, @QueryParam(value = "monitorName") String monitorName,
          @QueryParam(value = "tierName") String tierName, @QueryParam(value = "userName") String userName,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") byte monMode, @QueryParam(value = "monType") int monType) {
    // The utility takes tierName before monitorName, the reverse of the query parameter order
    // here. Both are Strings, so swapping them would still compile. monMode and monType are
    // primitives: if absent, JAX-RS supplies 0, and a value that fails conversion fails the
    // request with 404 before this method runs.
    return new MonitorUtility().getMonDataByTier(topoName, jsonName, tierName, monitorName, userName, testRun, monMode, monType);
  }
  
  /**
   * Method is used to get monitor configuration data
   * @param topoName
   * @param jsonName
   * @param menuDrivenJson
   * @param monitorName
   * @param tierName
   * @param userName
   * @param testRun
   * @param monMode
   * @param productKey
   * @param monType
   * @return 
   */
  @GET
  @Path("/getMonConfigurationData")
  @Produces(value = MediaType.APPLICATION_JSON)
  public ArrayList<MonConfigDTO> getMonConfigurationData(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonName") String jsonName,
          @QueryParam(value = "menuDrivenJson") String menuDrivenJson, @QueryParam(value = "monitorName") String monitorName,
          @QueryParam(value = "tierName") String tierName, @QueryParam(value = "userName") String userName,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") String monMode,
          @QueryParam(value = "productKey") String productKey, @QueryParam(value = "monType") int monType) {
    // Byte.parseByte runs outside any try. A missing or non-numeric monMode, or one outside
    // -128..127 such as "128", throws NumberFormatException to the JAX-RS runtime. "1" gives 1.
    return new MonitorComponent().getMonConfigurationData(topoName, jsonName, menuDrivenJson, tierName, monitorName, userName, testRun, Byte.parseByte(monMode), productKey, monType);
  }
  /**
   * Method is used for getting all profiles based on topology
   * @param topoName
   * @param productKey
   * @param userName
   * @return
   */
  @GET
  @Path("/getProfileListFromTopo/{topoName}")
  @Produces("application/json")
  public List<ProfileInfoDto> getProfileListFromTopo(@PathParam(value = "topoName") String topoName, @QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName) {
    // topoName comes from the path, so /getProfileListFromTopo/demo gives "demo". The other two
    // values come from the query.
    return new MonitorProfileUtility().getProfileListFromTopo(topoName, productKey, userName);
  }
  
  /**
   * Method is used to get converted tree table data
   * @param topoName
   * @param jsonName
   * @param testRun
   * @param monMode
   * @param userName
   * @param productKey
   * @return
   * @throws com.mongodb.MongoTimeoutException
   * @throws java.lang.Exception
   */
  @GET
  @Path("/getTreeTableData")
  @Produces("application/json")
  @Compress
  public TierMonitorDataDTO getTreeTableData(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonName") String jsonName,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") String monMode, @QueryParam(value = "userName") String userName,
          @QueryParam(value = "productKey") String productKey) throws MongoTimeoutException, Exception {
    try {
      MonitorConfigurationUtility monitorConfUtil = new MonitorConfigurationUtility();
      // monMode is parsed inside the try, so a NumberFormatException here is caught and rethrown
      // unchanged by the Exception clause.
      TierMonitorDataDTO tierMonitorDataDTO = monitorConfUtil.getTreeTable(topoName, jsonName, testRun, Byte.parseByte(monMode), userName, productKey);
      return tierMonitorDataDTO;
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }
   /**
    * Method is used for getting metric priority info
    * @param topoName
    * @param jsonName
    * @param testRun
    * @param monMode
    * @param userName
    * @param productKey
    * @return
    */
   @GET
   @Path("/getMetricPriorityInfo")
   @Produces("application/json")
   @Compress
  public List<MetricPriorityInfo> getMetricPriorityInfo(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonName") String jsonName,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") String monMode, @QueryParam(value = "userName") String userName,
          @QueryParam(value = "productKey") String productKey) {
    // monMode is parsed as in getMonConfigurationData, with no try around it.
    return new MetricPriorityUtility().getMetricInfo(topoName, jsonName, userName, testRun, Byte.parseByte(monMode), productKey);
  }
  
  /**
   * Method is used to get leaf node by category name
   * @param topoName
   * @param jsonName
   * @param categoryName
   * @param userName
   * @param categoryId
   * @param testRun
   * @param monMode
   * @param productKey
   * @return
   * @throws com.mongodb.MongoTimeoutException
   * @throws java.lang.Exception
   */
  @GET
  @Path("/getChildNodesDataByCategoryName")
  @Produces("application/json")
  @Compress
  public List<ChildNodeDataDTO> getLeafNodeByCategoryName(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonName") String jsonName,
          @QueryParam(value = "categoryName") String categoryName, @QueryParam(value = "userName") String userName, @QueryParam(value = "categoryId") Integer categoryId,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") String monMode,
          @QueryParam(value = "productKey") String productKey) throws MongoTimeoutException, Exception {
    try {

      MonitorConfigurationUtility configurationUtility = new MonitorConfigurationUtility();
      // categoryId is an Integer, so it is null when the query omits it, and that null is passed
      // on as is.
      List<ChildNodeDataDTO> nodeDTOs = configurationUtility.getLeafNodeByCategoryName(topoName, jsonName, categoryName, userName, categoryId, testRun, Byte.parseByte(monMode), productKey);
      return nodeDTOs;
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }
  
  /**
   * Method is used to get server info of a tier
   * @param topoName
   * @param tierId
   */
  @GET
  @Path("/getServerList")
 @Produces("application/json")
  public HashMap<String, ArrayList<String>> getServerListByTierId(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "tierId") Integer tierId) throws MongoTimeoutException, Exception {
    try {
      TopologyDTO topologyDTO = new TopologyDTO();
      topologyDTO.setTopologyName(topoName);
      topologyDTO.setOperationName("TOPOLOGY_STRUCTURE");
      // The return value is not used. This call stays after the name and operation are set and
      // before getServerObjectsByTierId reads from the same object.
      topologyDTO.getTopologyObject();
      HashMap<String, ArrayList<String>> machineMap = new HashMap<String, ArrayList<String>>();

      // tierId is an Integer and is null when the query omits it.
      ArrayList<Server> serverObjects = topologyDTO.getServerObjectsByTierId(tierId);
      ArrayList<String> newServerObjects = new ArrayList<String>();
      ArrayList<String> actualServerName = new ArrayList<String>();
      ArrayList<String> machineTypeList = new ArrayList<String>();
      ArrayList<String> serverIdList = new ArrayList();
      HashMap<Integer, String> serverNameByID = new HashMap<Integer, String>();

      // The four lists are filled in step, so index i refers to the same server in each. A server
      // with display name "App1" and name "srv01" puts "App1(srv01)" in label and "App1" in value.
      // A tier with no servers gives four empty lists.
      for (int i = 0; i < serverObjects.size(); i++) {
        newServerObjects.add(serverObjects.get(i).getServerDisplayName() + "(" + serverObjects.get(i).getServerName() + ")");
        actualServerName.add(serverObjects.get(i).getServerDisplayName());
        machineTypeList.add(serverObjects.get(i).getMachineType());
        // Server ids are sent as text, so 7 becomes "7".
        serverIdList.add(String.valueOf(serverObjects.get(i).getServerId()));
      }

      // The response shape is {"label":[...],"value":[...],"os":[...],"id":[...]}, with all four
      // arrays the same length.
      machineMap.put("label", newServerObjects);
      machineMap.put("value", actualServerName);
      machineMap.put("os", machineTypeList);
      machineMap.put("id", serverIdList);
      return machineMap;
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Method is used to get all components of mon profile
   * @param topoName
   * @param jsonName
   * @param menuDrivenJsonName
   * @param monName
   * @param tierName
   * @param userName
   * @param testRun
   * @param monMode
   * @param productKey
   * @param monType
   * @param sysDefined
   * @return 
   */
  @GET
  @Path("/getComponentByMon")
  @Produces("application/json")
  @Compress
  public List<ComponentDTO> getComponentByMon(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonName") String jsonName,
          @QueryParam(value = "menuDrivenJsonName") String menuDrivenJsonName, @QueryParam(value = "monName") String monName,
          @QueryParam(value = "tierName") String tierName, @QueryParam(value = "userName") String userName,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") byte monMode,
          @QueryParam(value = "productKey") String productKey, @QueryParam(value = "monType") int monType, 
          @QueryParam(value = "sysDefined") byte sysDefined) {
    return new MonitorComponent().getComponentList(topoName, jsonName, menuDrivenJsonName, tierName, monName, userName, testRun, monMode, productKey,monType);
  }
  
  /**
   * Method is used to save a monitor profile
   * @param reqParams
   * @param productKey
   * @return
   */
  @POST
  @Path("/saveProfile")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public JSONObject saveProfile(MonRequestParam reqParams, @QueryParam(value = "productKey") String productKey) {
    // The query value overwrites any productKey sent in the body. This includes a null when the
    // query omits it.
    reqParams.setProductKey(productKey);
    return new MonitorUtility().saveMonConfiguration(reqParams);
  }
  
  /**
   * Method is used to save health check monitor configuration
   * @param connObj
   * @param productKey
   * @return
   */
  @POST
  @Path("/healthCheckData")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public JSONObject healthCheckData(HealthCheckDTO connObj, @QueryParam(value = "productKey") String productKey) {
    return new HealthCheckMonitorUtility().saveHealthCheckMonProfile(connObj, productKey);
  }
  
  /**
   * Method is used to get health check monitor data for update
   * @param connObj
   * @param productKey
   * @param calledFrom
   * @return
   */
  @POST
  @Path("/getHealthCheckData")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public HealthCheckDTO getHealthCheckData(HealthCheckDTO connObj, @QueryParam(value = "productKey") String productKey, @QueryParam(value = "calledFrom") String calledFrom) {
    return new HealthCheckMonitorUtility().getHealthCheckData(connObj, productKey, calledFrom);
  }
  
  /**
   * Method is used to download profile
   * @param topoName
   * @param profileName
   * @param userName
   * @return
   */
  @GET
  @Path("/downloadProfile")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public boolean downloadProfile(@QueryParam(value = "topoName")String topoName,@QueryParam(value = "profileName")String profileName, @QueryParam(value = "userName") String userName) {
    return new MonitorUtils().downloadProfile(topoName, profileName, userName);
  }
  
  /**
   * Method is used to get the monitor list with user filter
   * @return
   */
  @GET
  @Path("/updateMonList")
  @Produces("application/json")
  @Compress
  public LinkedHashMap<String, ArrayList<MonitorsDTO>> updateMonList() {
    return new MonitorConfigurationUtility().getMonInfoListWithUserFilter();
  }
  
  /**
   * Method is used to get monitor stats
   * @param gdfName
   * @param userName
   * @return 
   */
  @GET
  @Path("/getMonitorStats")
  @Produces("application/json")
  @Compress
  public JSONObject getMonitorStats(@QueryParam(value = "gdfName")String gdfName, @QueryParam(value = "userName") String userName) {
    return new MonitorUtils().getMonitorStata(gdfName, userName);
  }

  /**
   * Array form of getMonitorStats. The names arrive as one comma-separated value, e.g. "cpu,mem",
   * and are split into separate GDF names before the lookup.
   */
  @GET
  @Path("/getMonitorStatsList")
  @Produces("application/json")
  @Compress
  public JSONArray getMonitorStatsList(@QueryParam(value = "gdfNameList")String gdfNameList, @QueryParam(value = "userName") String userName) {
    String[] gdfNames = rptUtilsBean.split(gdfNameList, ",");
    
    return new MonitorUtils().getMonitorStata(gdfNames, userName);
  }
  
  /**
   * Method is used to encrypt password
   * @param pwd
   * @return 
   */
  @GET
  @Path("/pwdEncrpt")
  @Produces("application/json")
  @Compress
  public String pwdEncrpt(@QueryParam(value = "options") String pwd) {
    return new MonitorUtils().pwdEncrpt(pwd);
  }
  
  /**
   * Method is used to upload file
   * @param topologyName
   * @param request
   * @param response
   * @return 
   */
 @POST
@Path("/uploadFile")
@Produces("application/json")
@Consumes("multipart/form-data")
@Compress
public String uploadFile(@QueryParam(value="topoName") String topologyName, @Context HttpServletRequest request, @Context HttpServletResponse response) {
  // Any exception is caught and the literal text "{}" is returned. The client then receives an
  // empty JSON object with a success status, and nothing is logged.
  try {
    return new MonitorUtils().uploadFile(topologyName, request, response);
  } catch (Exception e) {
    return "{}";
  }
}
  
  /**
   * get toplogy name from monitor profile
   * @param param
   * @return 
   */
  @POST
  @Path("/getToplogyName")
  @Consumes("application/json")
  @Produces("application/json")
  public JSONObject getToplogyName(ScenRequestParam param) {
    // Starts as an empty object so the catch has something to return. If getToplogyName throws,
    // the client gets {} and the error is only logged.
    JSONObject toplogyName = new JSONObject();
    try {
      MonitorProfileUtility monUtility = new MonitorProfileUtility();
      toplogyName = monUtility.getToplogyName(param);
    return toplogyName;
    } catch (Exception e) {
      Log.errorLog(ClassName, "getToplogyName", "", "", "Exception in getToplogyName = " + e);
      return toplogyName;
    }
  }
  
  /**
   * Method is used to test monitor
   * @param reqParams
   * @return 
   */
  @POST
  @Path("/testMonitor")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
 public HashMap<String, String> testMonitor(MonRequestParam reqParams) {
    return new MonitorUtility().testMonitor(reqParams);
  }
  
  /**
   * Method is used to update monitor configuration
   * @param reqParams
   * @return
   * @throws java.lang.Exception
   */
  @POST
  @Path("/updateMonitorMode")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public TierMonitorDataDTO updateMonitorMode(MonRequestParam reqParams) throws MongoTimeoutException, Exception {
    try {
      TierMonitorDataDTO treeTable = new TierMonitorDataDTO();
      // The operation is read here but only tested after updateMonCavConfFile has run. So if it is
      // null, the file update has already happened when equalsIgnoreCase throws
      // NullPointerException. That exception is rethrown like any other.
      String op = reqParams.getOperation();
      MonitorUtility monUtil = new MonitorUtility();
      // The config file is updated before the tree is read, so a "show" response already reflects
      // this change.
      monUtil.updateMonCavConfFile(reqParams.getHideShowMonList(), op);
      // Only "show", in any letter case, rebuilds the tree. Any other operation returns the empty
      // TierMonitorDataDTO created above.
      if(op.equalsIgnoreCase("show")) {
        MonitorConfigurationUtility monitorConfUtil = new MonitorConfigurationUtility();
        treeTable = monitorConfUtil.getTreeTable(reqParams.getTopoName(), reqParams.getProfileName(), reqParams.getTestRunNum(), reqParams.getMonMode(), reqParams.getUserName(), reqParams.getProductKey());
      }
      return treeTable;
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }
  
  /**
   * Method is used to get hidden monitors
   * @return 
   */
  @GET
  @Path("/getHiddenMonitorList")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public ArrayList<ShowMonitorTreeDTO> getHiddenMonitorsList() {
      return new MonitorUtility().getTreeOfHiddenMonitors();
  }

  /**
   * Method is used to test profile
   * @param topoName
   * @param profileName
   * @param userName
   * @param productKey
   * @return
   */
  @GET
  @Path("/testMonitorGroup")
  @Produces("application/json")
  @Compress
  public HashMap<String, String> testMonitorGroup(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "profileName") String profileName
          , @QueryParam(value = "userName") String userName, @QueryParam(value = "productKey") String productKey) {
    return new MonitorUtility().testProfile(topoName, profileName, userName, productKey);
  }
  
  /**
   * Method is used to get the list of tiers
   * @param topoName
   * @return
   * @throws com.mongodb.MongoTimeoutException
   * @throws java.lang.Exception
   */
  @GET
  @Path("/getTierList")
  @Produces("application/json")
  @Compress
  public ArrayList<TierDTO> getTierList(@QueryParam(value = "topoName") String topoName) throws MongoTimeoutException, Exception {
    try {
      MonitorConfigurationUtility monitorConfUtil = new MonitorConfigurationUtility();
      ArrayList<TierDTO> tierDTOs = monitorConfUtil.getTierList(topoName, false);
      return tierDTOs;
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Method check entered tier groups
   * @param topoInfo
   * @param tierGroup
   * @param userName
   * @param productKey
   * @return
   */
    @GET
    @Path("/checkTierGroupUseInMonitor")
  @Produces("application/json")
  @Compress
    public ArrayList<String> checkTierGroupUseInMonitor(@QueryParam(value = "topoName") String topoInfo , @QueryParam(value = "tierGroups") String  tierGroup , @QueryParam(value = "userName") String userName ,  @QueryParam(value = "productKey") String productKey) {
    // tierGroups arrives as one comma-separated value, so "g1,g2" gives two group names.
    String[] groupNames = rptUtilsBean.split(tierGroup, ",");
    return new MonitorUtility().checkTierGroupUseInMonitor(topoInfo, groupNames, userName);
  }
    
  /**
   * Method is used to test health check
   * @param connObj
   * @param productKey
   * @return 
   */
  @POST
  @Path("/testHealthCheckMonitor")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public HashMap<String, String> testHealthCheckMonitor(HealthCheckDTO connObj, @QueryParam(value = "productKey") String productKey) {
    return new HealthCheckMonitorUtility().testHCMon(connObj, productKey);
  }
  
  /**
   * Method is used to get list of selected tier info
   * @param topoName
   * @param tierInfo
   * @param userName
   * @param tierPattern
   * @return
   * @throws com.mongodb.MongoTimeoutException
   * @throws java.lang.Exception
   */
  @GET
  @Path("/testTierPattern")
  @Produces("application/json")
  @Compress
  public  ArrayList<HashMap<String, String>> testTierPattern(@QueryParam(value = "topoName") String topoName , @QueryParam(value = "profileName") String tierInfo, @QueryParam(value = "userName") String userName, @QueryParam(value = "tierPattern") String tierPattern) throws MongoTimeoutException, Exception {
    try {
      return new HealthCheckMonitorUtility().testPattern(tierPattern, topoName);
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }
  
  /**
   * Method is used to get configured custom monitor List
   * @param mode
   * @param userName
   * @param productKey
   * @return 
   */
  @GET
  @Path("/getConfiguredCustomMonList")
  @Produces("application/json")
  @Compress
  public List<CustomMonitorConfDTO> getConfiguredMonitors(@QueryParam(value = "type") String mode ,@QueryParam(value = "userName") String userName
          , @QueryParam(value = "productKey") String productKey) {
    return new NFUtility().getConfiguredMonitors(mode);
  }
  
  /**
   * Method is used to get global NF settings
   * @param productKey
   * @param userName
   * @return
   */
  @GET
  @Path("/getGlobalNFSettings")
  @Produces("application/json")
  @Compress
  public NFGlobalSettingDTO getGlobalNfSetting( @QueryParam(value = "productKey") String productKey ,@QueryParam(value = "userName") String userName) {
    NFUtility nfUtility = new NFUtility();
    return nfUtility.readNFGlobalSettings();
  }
  
  /**
   * Method is used to get list of env index list
   * @param Info
   * @param userName
   * @param productKey
   * @return
   */
  @POST
  @Path("/getIndexPatternList")
  @Produces("application/json")
  @Compress
  public JSONObject getEnvIndexList(NFGlobalSettingDTO Info , @QueryParam(value = "productKey")String productKey ,@QueryParam(value = "userName")String userName) {
    NFUtility nfUtility = new NFUtility();
    return nfUtility.getEnvIndexList(Info);
  }
  
  /**
   * Method is used to save global settings to config ini
   * @param env
   * @param userName
   * @param productKey
   * @return
   */
  @POST
  @Path("/saveGlobalSettingsToConfigIni")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public JSONObject saveChangesToConfigIni(NFGlobalSettingDTO env, @QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName) {
    NFUtility nfUtility = new NFUtility();
    JSONObject jsonObject = new JSONObject();
    
    if(!nfUtility.equals(env)){
      jsonObject =  nfUtility.updateJson(env, userName);
    }
    
    // A failed save adds "status": false to whatever updateJson returned, or to the empty object
    // if updateJson was skipped.
    if(!nfUtility.saveChangesToConfigIni(env)){
      jsonObject.put("status", false);
    }
    
    // "status": true is only added when nothing else is in the object. That happens when
    // updateJson was skipped or returned nothing and the save succeeded. For example, a skipped
    // update and a successful save give {"status":true}.
    if(jsonObject.size()<=0) {
      jsonObject.put("status", true);
    }
    return jsonObject;
  }
  
  /**
   * Method is used to get List of Metric
   * @param env
   * @param productKey
   * @param userName
   * @return 
   */
  @POST
  @Path("/fetchHierarchyMetricList")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public JSONObject makeReqToGetData(NFGlobalSettingDTO env, @QueryParam(value = "productKey") String productKey , @QueryParam(value = "userName") String userName) {
    NFUtility nfUtility = new NFUtility();
    JSONObject jsonObject = nfUtility.makeReqToGetData(env);
    return  jsonObject;
  }
   
  /**
   * Method is used to create a xml for gdf creation
   * @param custMonInfo
   * @param productKey
   * @param userName
   * @param role
   * @return 
   */
  @POST
  @Path("/saveNFMonConfiguration")
  @Consumes("application/json")
  @Produces("application/json")
    @Compress
  public boolean saveNFMon(CustMonInfo  custMonInfo  , @QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName")String userName , @QueryParam(value = "role")String role ) {
   // Any exception while building the GDF XML is logged and reported as false. The client receives
   // the same false as for an unsuccessful save.
   boolean status ;

   try {
     NFUtility nfUtility = new NFUtility();
      status = nfUtility.createGdfXML(custMonInfo , userName,role);
    } catch (Exception e) {
      Log.errorLog(ClassName, "saveNFMon", "", "", "Exception in saveNFMonConfiguration = "+e);
      status = false;
    }
 
  return status;
  }
  
  /**
   * Method is used to read a custom monitor configuration
   * @param productKey
   * @param userName
   * @param gdfName
   * @param monName
   * @param type
   * @return
   */
  @GET
  @Path("/readCustomConfig")
  @Consumes("application/json")
  @Produces("application/json")
  @Compress
  public CustMonInfo readCustomConfig(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName") String userName,@QueryParam(value = "gdfName") String gdfName, @QueryParam(value = "monName") String monName, @QueryParam(value = "type") String type) {
    CustomGDFUtility gdfUtility = new CustomGDFUtility();
    return gdfUtility.readCustomConfig(gdfName, monName, type);
  }
  
  /**
   * Method is used to get a list of saved query
   * @param productKey
   * @param userName
   * @param env
   * @return 
   */
  @POST
  @Path("/savedQueryList")
  @Produces("application/json")
  @Compress
  public JSONObject savedQueryList( @QueryParam(value = "productKey") String productKey , @QueryParam(value = "userName") String userName , NFGlobalSettingDTO env ) {
    NFUtility nfUtility = new NFUtility();
    return nfUtility.getSavedQueryList(env);
  }
  
  /**
   * Method is used to update and delete Monitor
   * @param productKey
   * @param userName
   * @param oldMonName
   * @param newMonName
   * @param type
   * @param operation
   * @param role
   * @param isDelForceFully
   * @return 
   */
  @GET
  @Path("/deleteEditCustMon")
  @Produces("application/json")
  @Compress
  public String deleteEditCustMon(@QueryParam(value = "productKey")String productKey  , @QueryParam(value = "userName")String userName,@QueryParam(value = "oldMonName")List<String> oldMonName,@QueryParam(value = "newMonName")String newMonName, @QueryParam(value = "type")String type, @QueryParam(value = "operation")int operation , @QueryParam(value = "role")String role , @QueryParam(value = "isDelForceFully")boolean isDelForceFully ) { 
    // Absent query values become defaults here: operation becomes 0 and isDelForceFully becomes
    // false.
    CustomMonUtility cUtility = new CustomMonUtility();
    JSONObject jsonObject = new JSONObject();
    // Each call receives the object built so far and returns it, so results for all names collect
    // in one object in query order.
    for(int i=0 ; i<oldMonName.size() ; i++){
      jsonObject = cUtility.deleteEditCustMon(oldMonName.get(i),newMonName, type, operation, userName , role , isDelForceFully , jsonObject);
    }
  // An empty object means no call reported anything. This is also the case when oldMonName is
  // absent, since JAX-RS then supplies an empty list and the loop never runs.
  if (jsonObject.isEmpty()) {
   jsonObject.put("msg:", "Successfully delete all files");
   jsonObject.put("status:", true);
}  
 return jsonObject.toString();
  }
 
  /**
   * Method is used to get summary details
   * @param topoName
   * @param jsonName
   * @param testRun
   * @param monMode
   * @param userName
   * @param productKey
   * @return
   * @throws com.mongodb.MongoTimeoutException
   * @throws java.lang.Exception
   */
  @GET
  @Path("/getSummaryDetails")
  @Produces("application/json")
  @Compress
  public HashMap<String, Integer> getSummaryDetails(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonName") String jsonName,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") String monMode, @QueryParam(value = "userName") String userName,
          @QueryParam(value = "productKey") String productKey) throws MongoTimeoutException, Exception {
    try {
      MonitorUtility monUtility = new MonitorUtility();
      HashMap<String, Integer> summaryDetails = monUtility.getSummaryDetails(topoName, jsonName, userName, testRun, Byte.parseByte(monMode));
      return summaryDetails;
    } catch (MongoTimeoutException mEx) {
      throw mEx;
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Method is used to get all servers by tier wise from profile
   * @param topoName
   * @param jsonName
   * @param testRun
   * @param monMode
   * @param userName
   * @param tierName
   * @param productKey
   * @return 
   */
  @GET
  @Path("/getTierServerDetails")
  @Produces("application/json")
  @Compress
  public ArrayList<ServerInfoDTO> getTierServerDetails(@QueryParam(value = "topoName") String topoName, @QueryParam(value = "jsonName") String jsonName,
          @QueryParam(value = "testRun") String testRun, @QueryParam(value = "monMode") String monMode, @QueryParam(value = "userName") String userName,
          @QueryParam(value = "tierName") String tierName, @QueryParam(value = "productKey") String productKey) {
    // monMode is parsed outside any try, so a bad value throws NumberFormatException straight out
    // of this handler.
    return new MonitorComponent().getTierServerDetails(topoName, jsonName, tierName, userName, testRun, Byte.parseByte(monMode), productKey);
  }
   
  /**
   * Method is used to save command based monitor configuration
   * @param cmdMonDTO
   * @param productKey
   * @param userName
   * @param role
   * @return 
   */
@POST
@Path("/saveCmdMonConfiguration")
@Consumes("application/json")
@Produces("application/json")
 @Compress
public boolean saveCmdMonConfiguration(CmdMonDTO cmdMonDTO, @QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName, @QueryParam(value = "role") String role) {
  return new CommandBasedMonUtility().saveCmdMon(cmdMonDTO, userName , role);
}
  
  /**
   * Method is used to fetch output
   * @param productKey
   * @param userName
   * @param ip
   * @param cmdScript
   * @param os
   * @param inputType 
   */
  @GET
  @Path("/runCmdOnServer")
  @Consumes("application/json")
  @Produces("application/json")
   @Compress
  public JSONObject fetchCmdOutput(@QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName , @QueryParam(value = "ip") String ip , @QueryParam(value = "cmdScript") String cmdScript, @QueryParam(value = "os") String os , @QueryParam(value = "inputType") String inputType) {
  return new CommandBasedMonUtility().fetchCmdOutput(ip,cmdScript, os,inputType );
}
  
  /**
   * Method is used to run command
   * @param productKey
   * @param userName
   * @param jsonText
   * @return 
   */
@POST
@Path("/runCmdScript")
@Consumes("application/json")
@Produces("application/json")
 @Compress
public JSONObject executeCmdScript(@QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName , String jsonText) {
  try {
    // A body that is not valid JSON throws ParseException. Valid JSON whose top level is not an
    // object, such as an array, throws ClassCastException at the cast. Both land in the catch.
    JSONObject jsonObj = (JSONObject)new JSONParser().parse(jsonText);
    return new CommandBasedMonUtility().executeCommandScript(jsonObj);
  } catch (Exception e) {
      Log.errorLog(ClassName, "executeCmdScript", "", "", "Exception in runCmdScript = " + e);
    // Returning null makes the JAX-RS runtime answer with 204 No Content rather than an error
    // status.
    return null;
  }
}
  
  /**
   * Method is used to get configured command based monitor
   * @param productKey
   * @param userName
   * @param gdfName
   * @param monName
   * @return 
   */
  @GET
  @Path("/getConfiguredCmdMon")
  @Consumes("application/json")
  @Produces("application/json")
 @Compress
  public CmdMonDTO getConfiguredCmdMon(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName") String userName,@QueryParam(value = "gdfName") String gdfName, @QueryParam(value = "monName") String monName) {
    CommandBasedMonUtility cmdMonUtil = new CommandBasedMonUtility();
    return cmdMonUtil.readCmdConfig(gdfName, monName);
  }

   /**
    * Method is used to get cloud monitor list
    * @param productKey
    * @param cloudType
    * @param monRequesteParam
    * @return 
    */
   @POST
  @Path("/getCloudMonitors")
  @Produces("application/json")
 @Compress
  public ArrayList<CloudMonitorDTO> getCloudMonitors( @QueryParam(value = "productKey") String productKey , @QueryParam(value = "cloudType")String cloudType , MonRequestParam monRequesteParam) {
      return new CloudMonitorConfiguration().getCloudList(productKey, cloudType, monRequesteParam);
    }
   /**
    * Method is used to get configured AWS profiles
    * @param productKey
    * @param userName
    * @param role
    * @return 
    */
    @POST
  @Path("/getAWSProfile")
  @Produces("application/json")
 @Compress
    public ArrayList<AWSConfigDTO> getAWSProfile( @QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName")String userName , @QueryParam(value = "role")String role) {
    return new CloudMonitorConfiguration().getAWSProfile(productKey, userName, role);
  }
   /**
    * Method is used to save AWS profile configuration
    * @param productKey
    * @param keyMode
    * @param role
    * @param operation
    * @param oldKeyName
    * @param userName
    * @param awsConfigDTO
    * @return 
    */
    @POST
    @Path("/saveAWSProfile")
    @Produces(MediaType.APPLICATION_JSON)
   @Compress
    public HashMap<String, Object> saveAWSProfile(@QueryParam(value = "productKey")String productKey, @QueryParam(value = "keyMode")String keyMode , @QueryParam(value = "role")String role , @QueryParam(value = "operation")String operation, @QueryParam(value = "oldKeyName")String oldKeyName, @QueryParam(value = "userName")String userName , AWSConfigDTO awsConfigDTO) {
        // Arguments go in the utility's order, not the query order: oldKeyName comes before
        // userName, and role before operation.
        return new CloudMonitorConfiguration().saveAWSConfiguation(productKey , keyMode , oldKeyName, userName,role , operation , awsConfigDTO);
    }

    /**
     * Method is used to get region list
     * @param productKey
     * @param role
     * @param userName
     * @return 
     */
    @GET
    @Path("/getAWSRegions")
  @Produces("application/json")
 @Compress
    public HashMap<String, String> getAWSRegions(@QueryParam(value = "productKey") String productKey, @QueryParam(value = "role") String role, @QueryParam(value = "userName") String userName) {
        return new CloudMonitorConfiguration().getAWSRegions(productKey,userName, role);
    }
    @POST
    @Path("/getAzureProfile")
  @Produces("application/json")
 @Compress
    public ArrayList<AzureConfigDTO> getAzureProfile(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName")String userName , @QueryParam(value = "role")String role) {
    return new CloudMonitorConfiguration().getAzureProfile(productKey, userName, role);
  }
    
    /**
     * Method is used to save azure profile configuration
     * @param productKey
     * @param oldSecret
     * @param role
     * @param operation
     * @param userName
     * @param azureConfigDTO
     * @return 
     */
    @POST
    @Path("/saveAzureProfile")
    @Produces(MediaType.APPLICATION_JSON)
   @Compress
    public HashMap<String, Object> saveAzureProfile(@QueryParam(value = "productKey")String productKey, @QueryParam(value = "oldSecret")String oldSecret , @QueryParam(value = "role")String role , @QueryParam(value = "operation")String operation, @QueryParam(value = "userName")String userName , AzureConfigDTO azureConfigDTO) {
        // azureConfigDTO2 refers to the same object as azureConfigDTO, and nothing is copied. The
        // utility takes oldSecret before userName and role before operation, which differs from
        // the query order.
        AzureConfigDTO azureConfigDTO2 = azureConfigDTO;
        return new CloudMonitorConfiguration().saveAzureConfiguation(productKey, oldSecret, userName, role, operation, azureConfigDTO2);
    }

    /**
     * Method is used to apply health check configuration 
     * @param healthCheckDTO
     * @param productKey
     * @return 
     */
    @POST
    @Path("/saveApplyHCMonOnTierServer")
    @Consumes("application/json")
    @Produces("application/json")
   @Compress
    public JSONObject saveApplyHCMonOnTierServer(HealthCheckDTO healthCheckDTO, @QueryParam(value = "productKey") String productKey) {
      return new HealthCheckMonitorUtility().saveApplyHCMonOnTierServer(healthCheckDTO);
    }
    
    /**
     * Method is used to get list of GCP profile
     * @param productKey
     * @param userName
     * @return 
     */
    @POST
    @Path("/getGCPProfile")
    @Produces("application/json")
   @Compress
    public List<GCPConfigDTO> getGCPProfile(@QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName) {
        return new CloudMonitorConfiguration().getGCPProfile();
    }
    
    /**
     * Method is used to upload gcp file
     * @param productKey
     * @param userName
     * @param operation
     * @param request
     * @param response
     * @return 
     */
 @POST
@Path("/uploadGCPFile")
@Produces("application/json")
@Consumes("multipart/form-data")
@Compress
public JSONObject uploadGCPFile(@QueryParam(value = "productKey") String productKey, @QueryParam(value = "userName") String userName, @QueryParam(value = "operation") String operation, @Context HttpServletRequest request, @Context HttpServletResponse response) {
  try {
    // Any exception is dropped without logging and null is returned, which JAX-RS sends as 204 No
    // Content.
    return new CloudMonitorConfiguration().uploadGCPFile(request, response, userName, operation);
  } catch (Exception e) {
    return null;
  }
}
 
 /**
  * Method is used to download account info
  * @param productKey
  * @param userName
  * @param jsonName
  * @return 
  */
@GET
@Path("/downloadAccount")
@Consumes("application/json")
@Produces("application/json")
@Compress
public boolean downloadAccount(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName")String userName, @QueryParam(value = "jsonName")String jsonName) {
  return new CloudMonitorConfiguration().downloadAccount(jsonName);
}

/**
 * Method is used to delete account
 * @param productKey
 * @param userName
 * @param jsonName
 * @return 
 */
@GET
@Path("/deleteAccount")
@Produces(MediaType.APPLICATION_JSON)
public boolean deleteAccount(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName")String userName, @QueryParam(value = "jsonName")String jsonName) {
  return new CloudMonitorConfiguration().deleteAccount(jsonName);
}
/**
 * Method is used to save statsd monitor configuration
 * @param statsDMonDTO
 * @param productKey
 * @param userName
 * @param role
 * @return 
 */
@POST
@Path("/saveStatsDConf")
@Consumes("application/json")
@Produces("application/json")
@Compress
public boolean saveStatsDMonConfiguration(StatsDMonDTO statsDMonDTO, @QueryParam(value = "productKey") String productKey 
        , @QueryParam(value = "userName") String userName , @QueryParam(value = "role") String role) {
  return new StatsDMonUtility().saveStatsDMon(statsDMonDTO , userName , role);
}

@GET
@Path("/getConfiguredStatsDMon")
@Consumes("application/json")
@Produces("application/json")
@Compress
public StatsDMonDTO getConfiguredStatsDMon(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName") String userName,@QueryParam(value = "gdfName") String gdfName, @QueryParam(value = "monName") String monName) {
  StatsDMonUtility statsDMonUtil = new StatsDMonUtility();
  return statsDMonUtil.readStatsDConfig(gdfName, monName);
}

@GET
@Path("/getDefaultValueAtDeployment")
@Produces("application/json")
@Compress
public HashMap<String, String> getComponentByMon(@QueryParam(value = "topoName") String topoName,
        @QueryParam(value = "monName") String monName, @QueryParam(value = "monType") int monType,
        @QueryParam(value = "productKey") String productKey, @QueryParam(value = "sysDefined") byte sysDefined) {
  return new MonitorComponent().getDefaultValuesForDeployment(topoName, monName,monType ,sysDefined);
}

@GET
@Path("/isUpdateForCustomMon")
@Produces("application/json")
@Compress
public JSONObject isUpdateForCustomMon(@QueryParam(value = "monName") String monName,@QueryParam(value = "userName") String userName,  @QueryParam(value = "productKey") String productKey, @QueryParam(value = "role") String role) {
  CustomMonUtility utility = new CustomMonUtility();
  return utility.checkForUpdateInCustomMon(monName, userName , role);
}

@GET
@Path("/openDbMon")
@Produces(MediaType.APPLICATION_JSON)
public JSONArray openDbMon( @QueryParam(value = "productKey") String productKey) {
    DBMonUtility dBMonUtility = new DBMonUtility();
    return dBMonUtility.openDbMon();
}

/**
 * tierId and serverId arrive as Strings here, unlike the Integer tierId of getServerList, so this
 * layer does no number conversion.
 */
@POST
@Path("/runDbQuery")
@Produces(MediaType.APPLICATION_JSON)
public JSONObject runDbQuery(DbMonDTO dbMonDTO , @QueryParam(value = "ip") String ip , @QueryParam(value = "productKey") String productKey
        ,@QueryParam(value = "topoName") String topoName, @QueryParam(value = "tierId") String tierId, @QueryParam(value = "serverId") String serverId) {
    DBMonUtility dBMonUtility = new DBMonUtility();
    return dBMonUtility.makeDBConnAndExecuteQuery(dbMonDTO , ip ,topoName,tierId,serverId);
}

@POST
@Path("/saveDBConf")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Compress
public boolean saveDBConf(DbMonDTO dbMonDTO , @QueryParam(value = "productKey") String productKey ,@QueryParam(value = "userName") String userName, @QueryParam(value = "role") String role) {
    DBMonUtility dBMonUtility = new DBMonUtility();
    return dBMonUtility.saveDBMon(dbMonDTO, userName , role);
}

@GET
@Path("/editDbMon")
@Produces(MediaType.APPLICATION_JSON)
@Compress
public DbMonDTO getConfiguredDBMon(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName") String userName,@QueryParam(value = "gdfName") String gdfName, @QueryParam(value = "monName") String monName) {
    DBMonUtility dbMonUtility = new DBMonUtility();
    return dbMonUtility.editConfiguredDBMon(gdfName, monName);
}

/**
 * Method is used to copy Monitor
 * @param oldMonName
 * @param newMonName
 * @param userName
 * @param productKey
 * @param custMonType
 * @return 
 */
@GET
@Path("/copyCustMon")
@Produces(MediaType.APPLICATION_JSON)
@Compress
public JSONObject copyCustomMonitor(@QueryParam("oldMonName") String oldMonName , @QueryParam("newMonName") String newMonName , @QueryParam(value = "userName") String userName, @QueryParam(value = "productKey")String productKey , @QueryParam("custMonType") String custMonType) {
  CustomMonUtility cUtility = new CustomMonUtility();
  JSONObject jsonObject = cUtility.copyMonJson(oldMonName, newMonName, custMonType ,userName);
 return jsonObject;
}

@POST
@Path("/getNewRelicProfile")
@Produces("application/json")
@Compress
public ArrayList<NewRelicConfigDTO> getNewRelicProfile(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName")String userName , @QueryParam(value = "role")String role) {
  return new CloudMonitorConfiguration().getNewRelicProfile(productKey, userName, role);
}

@POST
@Path("/saveNewRelicProfile")
@Produces(MediaType.APPLICATION_JSON)
@Compress
public HashMap<String, Object> saveNewRelicProfile(@QueryParam("productKey")String productKey, @QueryParam("keyMode")String keyMode , @QueryParam("role")String role , @QueryParam("operation")String operation, @QueryParam("oldKeyName")String oldKeyName, @QueryParam("oldAPIKeyName")String oldAPIKeyName, @QueryParam(value = "userName")String userName , NewRelicConfigDTO newRelicConfigDTO) {
  // oldKeyName and oldAPIKeyName both come before userName, and role comes before operation, as
  // the utility expects.
  return new CloudMonitorConfiguration().saveNewRelicConfiguation(productKey, oldKeyName, oldAPIKeyName, userName, role, operation, newRelicConfigDTO);
}

@GET
@Path("/testAPIKey")
@Produces("application/json")
@Compress
public HashMap<String, Object> testAPIKey(@QueryParam("apiKey") String apiKey,@QueryParam("qAPIKey") String qAPIKey, @QueryParam("accountID") String accountID, @QueryParam(value = "productKey") String productKey) {
  return new CloudMonitorConfiguration().testAPIKey(apiKey, qAPIKey, accountID);
}

@POST
@Path("/getDTProfile")
@Produces("application/json")
@Compress
public ArrayList<DTConfigDTO> getDTProfile(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName")String userName , @QueryParam(value = "role")String role) {
  return new CloudMonitorConfiguration().getDTProfile(productKey, userName, role);
}

@POST
@Path("/saveDTProfile")
@Produces(MediaType.APPLICATION_JSON)
@Compress
public HashMap<String, Object> saveDTProfile(@QueryParam("productKey")String productKey, @QueryParam("oldToken")String oldToken , @QueryParam("role")String role , @QueryParam("operation")String operation, @QueryParam(value = "userName")String userName , DTConfigDTO newDTConfigDTO) {
  // oldToken comes before userName, and role before operation, as the utility expects.
  return new CloudMonitorConfiguration().saveDTConfiguration(productKey, oldToken, userName, role, operation, newDTConfigDTO);
}

@GET
@Path("/checkDuplicateGdfExists")
@Produces("application/json")
@Compress
public boolean checkIfDuplicateGdfExists(@QueryParam("groupName") String groupName, @QueryParam("prefix") String prefix, @QueryParam("productKey") String productKey ) {
  // A static call, so no MonitorUtils instance is created.
  return MonitorUtils.checkDuplicateGdfExists(groupName, prefix);
}

@GET
@Path("/getInstanceListByTierIdServerId")
@Produces("application/json")
public HashMap<String, ArrayList<String>> getInstListByTierIdServerId(@QueryParam("topoName") String topoName, @QueryParam("tierId") String tierId , @QueryParam("serverId") String serverId) {
 MonitorUtils utils = new MonitorUtils();
  return utils.getInstListByTierIdServerId(topoName, tierId,serverId);
}

/**
 * Method is used to save jmx monitor configuration
 * @param jmxMonDTO
 * @param productKey
 * @param userName
 * @param role
 * @return 
 */
@POST
@Path("/saveJmxConf")
@Consumes("application/json")
@Produces("application/json")
@Compress
public JSONObject saveJMXMonConfiguration(JMXMonDTO jmxMonDTO, @QueryParam(value = "productKey") String productKey 
        , @QueryParam(value = "userName") String userName , @QueryParam(value = "role") String role) {
  return new JMXMonUtility().saveJMXConfiguration(jmxMonDTO , userName , role);
}

/**
 * Connection details come from the body. The ip, topoName, tierId and serverId come from the query
 * as text.
 */
@POST
@Path("/getMbeans")
@Produces("application/json")
public JSONObject makeJmxConnection(@QueryParam("productKey") String productKey, @QueryParam("ip") String ip, JmxConnectionDTO jmxConnectionDto , @QueryParam("topoName") String topoName
, @QueryParam("tierId") String tierId , @QueryParam("serverId") String serverId) {
  return new JMXMonUtility().makeJmxConnectionAndGetMbeans(ip, jmxConnectionDto,topoName ,tierId,serverId);
}

/**
 * name is a repeated query parameter, e.g. "?name=a&name=b" gives ["a","b"]; when absent it is an
 * empty list. The "Key" parameter is matched with its capital K, since query names are
 * case-sensitive. The Object[] result is sent as a JSON array.
 */
@GET
@Path("/getMbeanChildNodes")
@Produces("application/json")
public Object[] getMbeanChildNodes(@QueryParam("domainName") String domainName , @QueryParam("name") List<String> name , @QueryParam("productKey") String productKey , @QueryParam("Key") String Key) {
  return new JMXMonUtility().getMbeanAttributes(domainName,name, Key);
}

/**
 * The "Key" query name is matched with its capital K, the same as in getMbeanChildNodes.
 */
@GET
@Path("/editConfiguredJMXMon")
@Produces(MediaType.APPLICATION_JSON)
@Compress
public JMXMonDTO editConfiguredJMXMon(@QueryParam(value = "productKey")String productKey , @QueryParam(value = "userName") String userName,@QueryParam(value = "gdfName") String gdfName, 
        @QueryParam(value = "monName") String monName , @QueryParam(value = "Key") String Key) {
    JMXMonUtility jmxUtility = new JMXMonUtility();
    return jmxUtility.editConfiguredJMXMon(gdfName, monName , Key);
}

@POST
@Path("/getMbeansFromNDC")
@Compress
@Produces(MediaType.APPLICATION_JSON)
public JSONObject getResponseMsg(NDCMessageParameters messageParameters, @QueryParam(value = "productKey") String productKey , @QueryParam(value = "userName") String userName) {
    JSONObject jsonObject = new JSONObject();
    // The cache key is the tier, server and instance names joined with no separator. For example,
    // tier "T1", server "S1" and instance "I1" give "T1S1I1". A null part is joined as the text
    // "null".
    String key = messageParameters.getTierName() + messageParameters.getServerName() + messageParameters.getInstanceName();
    // NDC is only asked for MBeans when nothing is stored under this key. Otherwise the stored
    // domain list is returned and no new request is made.
    if (MonitorMemoryCleanUp.getDataByKey(key) == null) {
      NDCConnectionMessage ndcMessage = new NDCConnectionMessage();
      String receviedMsg = ndcMessage.getDataFromNDC(messageParameters, false);

      // The null test must come before equals, or a null reply would throw NullPointerException.
      // An empty reply and a bare "IS_ACK" reply both count as no data.
      if(receviedMsg == null || receviedMsg.equals("") || receviedMsg.equals("IS_ACK")) {
        jsonObject.put("status", false);
        jsonObject.put("msg", "No response from NDC");
      } else {
        JMXMonUtility jmxMonUtility = new JMXMonUtility();
        // This replaces jsonObject with whatever the utility returns. It is passed the same key
        // that the lookup above checks.
        jsonObject = jmxMonUtility.downloadMbeanFile(messageParameters.getTierName(),messageParameters.getServerName(),messageParameters.getInstanceName(), userName, receviedMsg , key);
      }
    } else {
      JMXMonUtility jmxMonUtility = new JMXMonUtility();
      jsonObject.put("status", true);
      jsonObject.put("msg", "Mbeans found");
      jsonObject.put("key", key);
      jsonObject.put("data" , jmxMonUtility.getMbeanDomainList(key));

    }
    // Runs on every path, once the response has been built, whether the data came from NDC or from
    // the store.
    MonitorMemoryCleanUp.cleanCheckUp();
   return jsonObject;
}
}
