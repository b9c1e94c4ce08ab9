package com.dorrerio.netocean.services;

import com.dorrerio.netocean.main.CommonUtil;
import com.dorrerio.netocean.main.NetOceanConditionalLogic;
import com.dorrerio.netocean.main.OPAI3_0;
import com.dorrerio.netocean.main.SocketRequestHandler;
import com.dorrerio.netocean.main.Swagger;
import com.dorrerio.netocean.main.WSDLDataRetrevier;
import com.dorrerio.netocean.main.WSDLService;
import com.dorrerio.productui.summary.annotation.Compress;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.rptUtilsBean;

/**
 * NetOcean (service virtualisation) back end of the UI: WSDL and Swagger/OpenAPI import, TCP socket
 * recording, conditional responses and duplicate services. Each call hands its request to the helper
 * and returns what the helper returns. The user comes from the "cctx" header; project and sub project
 * (the helpers' correlation name and test run) from the query.
 */
@Path("/NetOceanWebService")
@Produces(MediaType.APPLICATION_JSON)
public class NetOceanWebService
{
  private static final String className = "NetOceanWebService";

  private interface Call
  {
    Object run(JSONObject req) throws Exception;
  }

  /** Runs the helper on the JSON request; on an error an {"Status": "ERROR", "Message"} object. */
  private static String call(String method, String body, Call call)
  {
    try
    {
      Object res = call.run(body == null || body.trim().isEmpty() ? new JSONObject() : (JSONObject) new JSONParser().parse(body));
      return res == null ? "" : res.toString();
    }
    catch(Exception e)
    {
      NetOceanExtLogger.log(40000, className, method, "Error in " + method, e);
      JSONObject err = new JSONObject();
      err.put("Status", "ERROR");
      err.put("Message", "Error in " + method + ": " + e);
      return err.toString();
    }
  }

  private static String s(JSONObject req, String key)
  {
    return req.get(key) == null ? "" : req.get(key).toString();
  }

  private static String user(String cctx)
  {
    return cctx == null ? "dorrerio" : rptUtilsBean.getUserNameFrmCctx(cctx);
  }

  /** {url, host, proxy_port, useProxy, option}: option "services" gives {"data": services and operations}, else the operations with sample requests. */
  @POST
  @Compress
  @Path("/getWSDLResReq")
  public String getWSDLResReq(String body)
  {
    return call("getWSDLResReq", body, r -> {
      WSDLService wsdl = new WSDLService();
      boolean proxy = Boolean.parseBoolean(s(r, "useProxy"));
      if(!s(r, "option").equals("services"))
        return wsdl.wsdlServiceGeneratorOperations(s(r, "url"), s(r, "host"), s(r, "proxy_port"), proxy);
      JSONObject res = new JSONObject();
      res.put("data", wsdl.wsdlServiceGenerator(s(r, "url"), s(r, "host"), s(r, "proxy_port"), proxy));
      return res;
    });
  }

  /** {url, operation, host, proxy_port, useProxy[, requestData, isModified, index]}: sample request of the operation and the endpoint's response. */
  @POST
  @Compress
  @Path("/getWSDLRequestResponse")
  public String getWSDLRequestResponse(String body)
  {
    return call("getWSDLRequestResponse", body, r -> r.get("requestData") == null
        ? new WSDLDataRetrevier().RequestResponse(s(r, "url"), s(r, "operation"), s(r, "host"), s(r, "proxy_port"), Boolean.parseBoolean(s(r, "useProxy")))
        : new WSDLDataRetrevier().RequestResponse(s(r, "url"), s(r, "operation"), s(r, "host"), s(r, "proxy_port"), Boolean.parseBoolean(s(r, "useProxy")), s(r, "requestData"), Boolean.parseBoolean(s(r, "isModified")), Integer.parseInt(s(r, "index"))));
  }

  /** {url, operation, host, proxy_port, useProxy, index}: sample request of the operation. */
  @POST
  @Compress
  @Path("/getWSDLSampleRequest")
  public String getWSDLSampleRequest(String body)
  {
    return call("getWSDLSampleRequest", body, r -> new WSDLDataRetrevier().getWsdlRequestResponse(s(r, "url"), s(r, "operation"), s(r, "host"), s(r, "proxy_port"), Boolean.parseBoolean(s(r, "useProxy")), Integer.parseInt(s(r, "index").isEmpty() ? "0" : s(r, "index"))));
  }

  @POST
  @Path("/getSwaggerServiceNames")
  public String getSwaggerServiceNames(String body)
  {
    return call("getSwaggerServiceNames", body, r -> new Swagger().getServicename(s(r, "url")));
  }

  @POST
  @Path("/getSwaggerProjectName")
  public String getSwaggerProjectName(String body)
  {
    return call("getSwaggerProjectName", body, r -> new Swagger().getProjectName(s(r, "url")));
  }

  @POST
  @Path("/getSwaggerService")
  public String getSwaggerService(String body)
  {
    return call("getSwaggerService", body, r -> new Swagger().getSwaggerService(s(r, "url")));
  }

  /** {url}: {version, data: [operations with sample requests and responses]} of a Swagger 2 document. */
  @POST
  @Compress
  @Path("/getSwaggerParserInfo")
  public String getSwaggerParserInfo(String body)
  {
    return call("getSwaggerParserInfo", body, r -> Swagger.getParserinfo(s(r, "url")));
  }

  /** {url}: the operations of an OpenAPI 3 document, as getOpenAPIParserInfo (OPAI3_0's getServicename/getSwaggerService read Swagger 2 only). */
  @POST
  @Path("/getOpenAPIServiceNames")
  public String getOpenAPIServiceNames(String body)
  {
    return call("getOpenAPIServiceNames", body, r -> OPAI3_0.getV3ParserInfo(s(r, "url")));
  }

  @POST
  @Path("/getOpenAPIProjectName")
  public String getOpenAPIProjectName(String body)
  {
    return call("getOpenAPIProjectName", body, r -> new OPAI3_0().getProjectName(s(r, "url")));
  }

  /** {url}: as getOpenAPIServiceNames. */
  @POST
  @Path("/getOpenAPIService")
  public String getOpenAPIService(String body)
  {
    return call("getOpenAPIService", body, r -> OPAI3_0.getV3ParserInfo(s(r, "url")));
  }

  /** {url}: {version, data: [operations]} of an OpenAPI 3 document. */
  @POST
  @Compress
  @Path("/getOpenAPIParserInfo")
  public String getOpenAPIParserInfo(String body)
  {
    return call("getOpenAPIParserInfo", body, r -> OPAI3_0.getV3ParserInfo(s(r, "url")));
  }

  @POST
  @Path("/isOpenAPIVersion3")
  public String isOpenAPIVersion3(String body)
  {
    return call("isOpenAPIVersion3", body, r -> OPAI3_0.isVersion3_0(s(r, "url")));
  }

  @POST
  @Path("/startTcpRecording")
  public String startTcpRecording(String body, @HeaderParam("cctx") String cctx, @QueryParam("project") String project, @QueryParam("serviceName") String service, @QueryParam("subProject") String subProject)
  {
    return call("startTcpRecording", null, r -> new SocketRequestHandler().startTcpRecording(body, user(cctx), project, service, subProject));
  }

  @POST
  @Path("/addTcpConfig")
  public String addTcpConfig(String body, @HeaderParam("cctx") String cctx, @QueryParam("project") String project, @QueryParam("serviceName") String service, @QueryParam("subProject") String subProject)
  {
    return call("addTcpConfig", null, r -> new SocketRequestHandler().addTcpConfig(body, user(cctx), project, service, subProject));
  }

  @POST
  @Path("/getSocketCount")
  public String getSocketCount(String body, @HeaderParam("cctx") String cctx)
  {
    return call("getSocketCount", null, r -> new SocketRequestHandler().getSocketCount(body, user(cctx), ""));
  }

  @GET
  @Path("/getRecordingStatus")
  public String getRecordingStatus(@HeaderParam("cctx") String cctx)
  {
    return call("getRecordingStatus", null, r -> new SocketRequestHandler().getRecordingStatus("", user(cctx), ""));
  }

  @GET
  @Path("/stopRecorderTcp")
  public String stopRecorderTcp(@HeaderParam("cctx") String cctx)
  {
    return call("stopRecorderTcp", null, r -> new SocketRequestHandler().stopRecorderTcp("", user(cctx), ""));
  }

  @GET
  @Path("/stopTcpRecording")
  public String stopTcpRecording(@HeaderParam("cctx") String cctx)
  {
    return call("stopTcpRecording", null, r -> new SocketRequestHandler().stopTcpRecording("", user(cctx), ""));
  }

  /** Body: the captured recording directory. */
  @POST
  @Path("/startParsing")
  public String startParsing(String capturedDirPath, @HeaderParam("cctx") String cctx)
  {
    return call("startParsing", null, r -> new SocketRequestHandler().startParsing(capturedDirPath.trim(), user(cctx)));
  }

  @POST
  @Path("/getDumpedTcpPayload")
  public String getDumpedTcpPayload(String body)
  {
    return call("getDumpedTcpPayload", null, r -> new SocketRequestHandler().getDumpedTcpPayload(body));
  }

  @POST
  @Path("/createTcpServicesFromRecording")
  public String createTcpServicesFromRecording(String body, @HeaderParam("cctx") String cctx, @QueryParam("project") String project, @QueryParam("subProject") String subProject)
  {
    return call("createTcpServicesFromRecording", null, r -> new SocketRequestHandler().createTcpServicesFromRecording(body, user(cctx), project, subProject));
  }

  @GET
  @Path("/getSocketRecordCount")
  public String getSocketRecordCount()
  {
    return call("getSocketRecordCount", null, r -> new SocketRequestHandler().getSocketRecordCount());
  }

  @GET
  @Path("/getUtilizedSocketPorts")
  public String getUtilizedSocketPorts()
  {
    return call("getUtilizedSocketPorts", null, r -> new JSONObject(new SocketRequestHandler().getUtilizedSocketPorts()));
  }

  @GET
  @Path("/stopSocketRecordingandCreateScript")
  public String stopSocketRecordingandCreateScript(@QueryParam("recordingName") String recName, @HeaderParam("cctx") String cctx)
  {
    return call("stopSocketRecordingandCreateScript", null, r -> SocketRequestHandler.stopSocketRecordingandCreateScript(recName, user(cctx)));
  }

  /** {service, isRtc, deleteKey, data}: saves a conditional response template line of the service. */
  @POST
  @Path("/addTemplateCondition")
  public String addTemplateCondition(String body, @HeaderParam("cctx") String cctx, @QueryParam("dataLogicalFunctions") String functions, @QueryParam("project") String project, @QueryParam("subProject") String subProject)
  {
    return call("addTemplateCondition", null, r -> new NetOceanConditionalLogic().addTemplateCondition(body, user(cctx), functions, project, subProject));
  }

  /** {services: [...], hasDuplicate, action: delete|backup|disable, project, subProject, isSwagger}: handles the services that an import duplicates. */
  @POST
  @Path("/operationOnDuplicateServices")
  public String operationOnDuplicateServices(String body)
  {
    return call("operationOnDuplicateServices", body, r -> {
      JSONArray services = (JSONArray) r.get("services");
      if(Boolean.parseBoolean(s(r, "isSwagger")))
        CommonUtil.operationPerformedOnDuplicateServicesSwagger(services, Boolean.parseBoolean(s(r, "hasDuplicate")), s(r, "action"), s(r, "project"), s(r, "subProject"));
      else
        CommonUtil.operationPerformedOnDuplicateServices(services, Boolean.parseBoolean(s(r, "hasDuplicate")), s(r, "action"), s(r, "project"), s(r, "subProject"));
      JSONObject res = new JSONObject();
      res.put("Status", "SUCCESS");
      return res;
    });
  }
}
