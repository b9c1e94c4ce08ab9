package com.dorrerio.netocean.main;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;

/**
 * NetOcean service management: creates, deletes, renames, disables and backs up the services of a
 * project/sub project (see CorrelationService for the layout) and applies run time changes to the
 * running HPD server with its tool $HPD_ROOT/bin/hpd_rtc (one "service|status" line per service).
 * A service is given as {"serviceName", "url", "project", "subProject", "templates": [{"name", "request", "response"}]}.
 */
public class NetOceanRequestHandler
{
  private static final String className = "NetOceanRequestHandler";

  static String str(JSONObject json, String key, String def)
  {
    Object value = json.get(key);
    return value == null || value.toString().trim().isEmpty() ? def : value.toString().trim();
  }

  /** Whether a template name is a plain file name (no folder, not "." or ".."). */
  static boolean isTemplateName(String name)
  {
    return new File(name).getName().equals(name) && !name.equals(".") && !name.equals("..");
  }

  static String result(String status, String msg)
  {
    JSONObject res = new JSONObject();
    res.put("Status", status);
    res.put("Message", msg);
    return res.toString();
  }

  /** Writes the templates of the service definition into the service (response templates and RESPONSE_TEMPLATE lines). */
  static void addTemplates(CorrelationService cs, JSONObject svc, String name, String url, String project, String subProject)
  {
    JSONArray templates = svc.get("templates") == null ? new JSONArray() : (JSONArray) svc.get("templates");
    for(Object t : templates)
    {
      JSONObject tpl = (JSONObject) t;
      String tname = str(tpl, "name", "template");
      if(!isTemplateName(tname))
        continue;
      cs.addTCPTemplate(name, url, tname, "yes", str(tpl, "request", ""), str(tpl, "response", ""), "CompleteRequestMatch IC:IW", CorrelationService.tokenUser.get(), project, subProject);
    }
  }

  public String createServiceforautomation(String json)
  {
    try
    {
      JSONObject svc = (JSONObject) new JSONParser().parse(json);
      String name = str(svc, "serviceName", ""), url = str(svc, "url", "");
      String project = str(svc, "project", "default"), subProject = str(svc, "subProject", "default");
      if(!name.matches("[A-Za-z][A-Za-z0-9_]{0,63}") || !url.startsWith("/"))
        return result("ERROR", "Service name or URL is invalid");
      CorrelationService cs = new CorrelationService();
      if(new File(cs.getServiceDirPath(project, subProject) + name).exists())
        return result("ERROR", "Service " + name + " already exists in " + project + "/" + subProject);
      Vector<String> conf = new Vector<String>();
      conf.add("URL " + url);
      cs.writeVectorToFile(cs.getServiceDirPath(project, subProject) + name + "/service.conf", conf);
      cs.writeVectorToFile(cs.getServicertcConfFilePath("default", name, project, subProject), conf);
      addTemplates(cs, svc, name, url, project, subProject);
      cs.createUpdateStatus("default", name, "Running", project, subProject);
      updateServiceLog(name, CorrelationService.tokenUser.get(), project, subProject);
      return result("SUCCESS", "Service " + name + " is created");
    }
    catch(Exception e)
    {
      NetOceanExtLogger.log(40000, className, "createServiceforautomation", "Error in creating service", e);
      return result("ERROR", "Error in creating the service: " + e.getMessage());
    }
  }

  /** Runs the run time change tool of the HPD server; its output lines (none when the server is not running). */
  public Vector<String> applyRtcToolV2(String args)
  {
    return new CmdExec().getResultByCommand(new CorrelationService().getHPDPath() + "bin/hpd_rtc", args, 0, "dorrerio", null);
  }

  /** {"cmdArgs", "service", ...}: applies the run time change; [{"service", "status"}], empty when the server did not answer. */
  public JSONArray applyRTCV2(String json) throws Exception
  {
    JSONObject req = (JSONObject) new JSONParser().parse(json);
    JSONArray res = new JSONArray();
    for(String line : applyRtcToolV2(str(req, "cmdArgs", "")))
    {
      String[] cols = line.split("\\|", 2);
      if(cols.length < 2)
        continue;
      JSONObject obj = new JSONObject();
      obj.put("service", cols[0]);
      obj.put("status", cols[1]);
      res.add(obj);
    }
    return res;
  }

  /** Backs up the services (comma separated "<project>/<subProject>/services/<service>" paths) in a tar file; its path. */
  public String createServiceTar(String paths, String serviceNames)
  {
    for(String p : paths.split(","))
      if(!p.trim().isEmpty() && !p.trim().matches("[A-Za-z0-9_][A-Za-z0-9_.-]*(/[A-Za-z0-9_][A-Za-z0-9_.-]*)*"))
        return "";
    String backupDir = NetOceanCommonUtil.getworkspacepath() + ".backup/";
    new File(backupDir).mkdirs();
    String tar = backupDir + serviceNames.replaceAll("[^A-Za-z0-9_]+", "_") + new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date()) + ".tar.gz";
    CmdExec cmdExec = new CmdExec();
    cmdExec.getResultByCommand("tar", "-czf " + tar + " -C " + NetOceanCommonUtil.getworkspacepath() + " " + paths.replace(",", " "), 1, "dorrerio", null);
    return cmdExec.getExitValue() == 0 ? tar : "";
  }

  /** Moves the services ("<project>/<subProject>/<service>|...") into the recycle bin. */
  public void deleteNOService(String host, String services, String user, String extra, String project, String subProject)
  {
    for(String svc : services.split("\\|"))
      if(!svc.trim().isEmpty())
        new CorrelationService().deleteNOServices(host, svc.substring(svc.lastIndexOf('/') + 1), "", project, subProject);
  }

  public void renameService(String user, HashMap<String, String> oldToNew, String project, String subProject)
  {
    String dir = new CorrelationService().getServiceDirPath(project, subProject);
    for(Map.Entry<String, String> e : oldToNew.entrySet())
      new File(dir + e.getKey()).renameTo(new File(dir + e.getValue()));
  }

  /** Disables the services ("<project>/<subProject>/<service>%%...", URLs "url@@@..."). */
  public void disableNetoceanServices(String services, String urls, String user, String extra, String project, String subProject)
  {
    String[] svcs = services.split("%%"), urlArr = urls.split("@@@");
    for(int i = 0; i < svcs.length && i < urlArr.length; i++)
      if(!svcs[i].isEmpty())
        new CorrelationService().enableServiceURL("default", svcs[i].substring(svcs[i].lastIndexOf('/') + 1), urlArr[i], "disabled", project, subProject);
  }

  /** Records the last change of the service in its service.log ("LastModified=...|UpdatedBy=..."). */
  public void updateServiceLog(String service, String user, String project, String subProject)
  {
    Vector<String> line = new Vector<String>();
    line.add("LastModified=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "|UpdatedBy=" + user);
    new CorrelationService().writeVectorToFile(new CorrelationService().getServiceDirPath(project, subProject) + service + "/service.log", line);
  }

  /** Newest change first (lastModified "yyyy-MM-dd HH:mm:ss"). */
  public class CompareDate implements Comparator<JSONObject>
  {
    public int compare(JSONObject a, JSONObject b)
    {
      return String.valueOf(b.get("lastModified")).compareTo(String.valueOf(a.get("lastModified")));
    }
  }

  /** Newest deletion first (dateTime in ms). */
  public class CompareDateRecyclebin implements Comparator<JSONObject>
  {
    public int compare(JSONObject a, JSONObject b)
    {
      return Long.compare(Long.parseLong(String.valueOf(b.get("dateTime"))), Long.parseLong(String.valueOf(a.get("dateTime"))));
    }
  }
}
