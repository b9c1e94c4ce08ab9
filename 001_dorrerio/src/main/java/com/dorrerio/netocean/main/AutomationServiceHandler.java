package com.dorrerio.netocean.main;

import java.io.File;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;

/**
 * Service operations of the token based automation API (VirtualisedService). A request names the
 * service as {"serviceName", "project", "subProject"} (default/default when not given); an edit is
 * written to service_rtc.temp and takes effect when the service is activated.
 */
public class AutomationServiceHandler
{
  private static final String className = "AutomationServiceHandler";

  /** {"services": [service, ...]}: creates each; [result, ...]. */
  public String createMultipleServiceForAutomation(String json, String user) throws Exception
  {
    JSONArray results = new JSONArray();
    for(Object svc : (JSONArray) ((JSONObject) new JSONParser().parse(json)).get("services"))
      results.add(new JSONParser().parse(new NetOceanRequestHandler().createServiceforautomation(((JSONObject) svc).toJSONString())));
    return results.toJSONString();
  }

  private static String[] service(JSONObject req)
  {
    return new String[] {NetOceanRequestHandler.str(req, "serviceName", ""), NetOceanRequestHandler.str(req, "project", "default"), NetOceanRequestHandler.str(req, "subProject", "default")};
  }

  private static String url(CorrelationService cs, String[] s)
  {
    for(String line : cs.readFile(cs.getServiceDirPath(s[1], s[2]) + s[0] + "/service.conf", true))
      if(line.startsWith("URL ") || line.startsWith("#URL "))
        return line.substring(line.indexOf(' ') + 1).trim();
    return null;
  }

  /** New URL and/or templates of a service, into its service_rtc.temp. */
  public static String updateServiceDetails(String json) throws Exception
  {
    JSONObject req = (JSONObject) new JSONParser().parse(json);
    String[] s = service(req);
    CorrelationService cs = new CorrelationService();
    String oldUrl = url(cs, s);
    if(oldUrl == null)
      return NetOceanRequestHandler.result("ERROR", "Service " + s[0] + " does not exist");
    Vector<String> lines = cs.readFile(cs.getServicertcConfFilePath("default", s[0], s[1], s[2]), false);
    String newUrl = NetOceanRequestHandler.str(req, "url", oldUrl);
    if(req.get("templates") != null)
      lines.removeIf(l -> l.startsWith("RESPONSE_TEMPLATE "));
    lines.replaceAll(l -> l.startsWith("URL ") || l.startsWith("#URL ") ? l.substring(0, l.indexOf(' ') + 1) + newUrl : l);
    for(Object t : req.get("templates") == null ? new JSONArray() : (JSONArray) req.get("templates"))
    {
      String name = NetOceanRequestHandler.str((JSONObject) t, "name", "template");
      if(!NetOceanRequestHandler.isTemplateName(name))
        return NetOceanRequestHandler.result("ERROR", "Template name " + name + " is not valid");
      lines.add("RESPONSE_TEMPLATE " + name + " Simulate NA 0 active CompleteRequestMatch IC:IW");
    }
    String dir = cs.getServiceDirPath(s[1], s[2]) + s[0] + "/";
    for(Object t : req.get("templates") == null ? new JSONArray() : (JSONArray) req.get("templates"))
    {
      JSONObject tpl = (JSONObject) t;
      Vector<String> request = new Vector<String>(), response = new Vector<String>();
      request.add(NetOceanRequestHandler.str(tpl, "request", ""));
      response.add(NetOceanRequestHandler.str(tpl, "response", ""));
      cs.writeVectorToFile(dir + "templates/" + NetOceanRequestHandler.str(tpl, "name", "template") + "/request.txt", request);
      cs.writeVectorToFile(dir + "templates/" + NetOceanRequestHandler.str(tpl, "name", "template") + "/response.txt", response);
    }
    cs.writeVectorToFile(cs.getServiceTempFilePath("default", s[0], s[1], s[2]), lines);
    new NetOceanRequestHandler().updateServiceLog(s[0], CorrelationService.tokenUser.get(), s[1], s[2]);
    return NetOceanRequestHandler.result("SUCCESS", "Service " + s[0] + " is updated, activate it to apply the changes");
  }

  private static String setState(String json, String state) throws Exception
  {
    String[] s = service((JSONObject) new JSONParser().parse(json));
    CorrelationService cs = new CorrelationService();
    String url = url(cs, s);
    if(url == null || !cs.enableServiceURL("default", s[0], url, state, s[1], s[2]))
      return NetOceanRequestHandler.result("ERROR", "Service " + s[0] + " does not exist");
    cs.createUpdateStatus("default", s[0], state.equals("disabled") ? "Stopped" : "Running", s[1], s[2]);
    NetOceanExtLogger.log(20000, className, "setState", "Service " + s[0] + " is " + state);
    return NetOceanRequestHandler.result("SUCCESS", "Service " + s[0] + " is " + state);
  }

  public static String enableService(String json) throws Exception
  {
    return setState(json, "enabled");
  }

  public static String disableService(String json) throws Exception
  {
    return setState(json, "disabled");
  }

  /** Moves the service into the recycle bin. */
  public static String deleteservice(String json) throws Exception
  {
    String[] s = service((JSONObject) new JSONParser().parse(json));
    CorrelationService cs = new CorrelationService();
    if(s[0].isEmpty() || !new File(cs.getServiceDirPath(s[1], s[2]) + s[0]).isDirectory() || !cs.deleteNOServices("default", s[0], "", s[1], s[2]))
      return NetOceanRequestHandler.result("ERROR", "Service " + s[0] + " does not exist");
    return NetOceanRequestHandler.result("SUCCESS", "Service " + s[0] + " is deleted");
  }
}
