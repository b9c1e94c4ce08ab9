package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.Vector;

import com.dorrerio.netocean.main.NetOceanCommonUtil;

/**
 * NetOcean service virtualisation on the controller: the services of a project/sub project
 * ($NS_WDIR/workspace/admin/system/dorrerio/<project>/<subProject>/services/<service>/service.conf,
 * service_rtc.conf, service_rtc.temp, templates/<template>/), the recycle bin, and the HPD server
 * (its root is $HPD_ROOT, else $NS_WDIR/hpd; it is started and stopped with $HPD_ROOT/bin/hpd).
 * Also plain file reading/writing for other modules.
 */
public class CorrelationService
{
  private static final String className = "CorrelationService";
  /** User of the REST token of the request being served by this thread (set by the automation API). */
  public static final ThreadLocal<String> tokenUser = ThreadLocal.withInitial(() -> "");
  private String user = "dorrerio";

  public CorrelationService()
  {
  }

  public CorrelationService(String user)
  {
    this.user = user;
  }

  public static String genRandomScriptName()
  {
    return "socket_" + UUID.randomUUID().toString().substring(0, 8);
  }

  /** Lines of the file (empty when it can't be read); trim: drop blank lines. */
  public Vector<String> readFile(String path, boolean trim)
  {
    Vector<String> lines = rptUtilsBean.readFileInVector(path);
    if(trim)
      lines.removeIf(l -> l.trim().isEmpty());
    return lines;
  }

  public boolean writeToFile(String path, Vector<String> lines, String extra1, String extra2, String project, String subProject)
  {
    return writeVectorToFile(path, lines);
  }

  public boolean writeVectorToFile(String path, Vector<String> lines)
  {
    try
    {
      new File(path).getAbsoluteFile().getParentFile().mkdirs();
      Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
      return true;
    }
    catch(Exception e)
    {
      NetOceanExtLogger.log(40000, className, "writeVectorToFile", "Error in writing " + path, e);
      return false;
    }
  }

  public String convertVecToStringAll(Vector<String> lines)
  {
    return lines == null ? "" : String.join("\n", lines);
  }

  public String getHPDPath()
  {
    String root = System.getenv("HPD_ROOT");
    return (root == null || root.isEmpty() ? Config.getWorkPath() + "/hpd" : root) + "/";
  }

  /** Correlation dir of the default project: its sub projects ("hosts") hold the services, <host>/services/<service>. */
  public String getCorrelationPath()
  {
    return NetOceanCommonUtil.getworkspacepath() + "default";
  }

  private boolean hpd(String action)
  {
    CmdExec cmdExec = new CmdExec();
    Vector<String> out = cmdExec.getResultByCommand(getHPDPath() + "bin/hpd", action, 0, user, null);
    NetOceanExtLogger.log(20000, className, "hpd", "hpd " + action + " = " + out);
    return cmdExec.getExitValue() == 0;
  }

  public boolean startHPD() { return hpd("start"); }
  public boolean stopHPD() { return hpd("stop"); }
  public boolean restartHPD() { return hpd("restart"); }

  /** Status line of the HPD server ("running" or "stopped"). */
  public String controllerStatus()
  {
    return hpd("status") ? "running" : "stopped";
  }

  /** Directory of the services of a project/sub project, with trailing '/'. */
  public String getServiceDirPath(String project, String subProject)
  {
    return NetOceanCommonUtil.getworkspacepath() + project + "/" + subProject + "/services/";
  }

  public String getDeletedServiceDirPath(String host, String service, String project, String subProject)
  {
    return NetOceanCommonUtil.getworkspacepath() + project + "/" + subProject + "/.recyclebin/";
  }

  public String getServiceConfFilePath(String host, String service, String project, String subProject)
  {
    return new NetOceanCommonUtil().getServiceConfFilePath(host, service, project, subProject);
  }

  public String getServicertcConfFilePath(String host, String service, String project, String subProject)
  {
    return getServiceDirPath(project, subProject) + service + "/service_rtc.conf";
  }

  public String getServiceTempFilePath(String host, String service, String project, String subProject)
  {
    return getServiceDirPath(project, subProject) + service + "/service_rtc.temp";
  }

  /** URL of a service: the value of its URL (or #URL) line. */
  private static String urlOf(String confPath)
  {
    for(String line : rptUtilsBean.readFileInVector(confPath))
      if(line.startsWith("URL ") || line.startsWith("#URL "))
        return line.substring(line.indexOf(' ') + 1).trim();
    return "";
  }

  public Object getURLByHostAndServiceForRecyclebinServices(String host, String service, String project, String subProject)
  {
    return urlOf(getDeletedServiceDirPath(host, service, project, subProject) + service + "/service.conf");
  }

  /** Type of the service by its URL: TCP, or HTTP. */
  public String getURLType(String url)
  {
    return url != null && url.startsWith("/TCP/") ? "TCP" : "HTTP";
  }

  /** Fills outProject/outSubProject with the project and sub project of the service having this URL. */
  public void isHOSTAndURLAlreadyExist(String host, String url, String yes, String project, String subProject, String extra, StringBuffer outProject, StringBuffer outSubProject)
  {
    for(File p : dirs(new File(NetOceanCommonUtil.getworkspacepath())))
      for(File s : dirs(p))
        for(File svc : dirs(new File(s, "services")))
          if(urlOf(getServiceConfFilePath(host, svc.getName(), p.getName(), s.getName())).equals(url))
          {
            outProject.replace(0, outProject.length(), p.getName());
            outSubProject.replace(0, outSubProject.length(), s.getName());
            return;
          }
    outProject.replace(0, outProject.length(), project);
    outSubProject.replace(0, outSubProject.length(), subProject);
  }

  private static File[] dirs(File dir)
  {
    File[] dirs = dir.listFiles(File::isDirectory);
    return dirs == null ? new File[0] : dirs;
  }

  /** Moves the service into the recycle bin. */
  public boolean deleteNOServices(String host, String service, String url, String project, String subProject)
  {
    File bin = new File(getDeletedServiceDirPath(host, service, project, subProject));
    bin.mkdirs();
    File source = new File(getServiceDirPath(project, subProject) + service);
    File target = new File(bin, service);
    if(source.exists() && target.exists())
      deleteTree(target);
    return source.renameTo(target);
  }

  private static void deleteTree(File f)
  {
    File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
    if(children != null)
      for(File c : children)
        deleteTree(c);
    f.delete();
  }

  /** Comments out (state "disabled") or restores the URL line of the service. */
  public boolean enableServiceURL(String host, String service, String url, String state, String project, String subProject)
  {
    String[] files = {getServiceDirPath(project, subProject) + service + "/service.conf", getServicertcConfFilePath(host, service, project, subProject)};
    boolean done = false;
    for(String path : files)
    {
      if(!new File(path).exists())
        continue;
      Vector<String> lines = readFile(path, false);
      for(int i = 0; i < lines.size(); i++)
        if(lines.get(i).startsWith("URL ") || lines.get(i).startsWith("#URL "))
          lines.set(i, (state.equals("disabled") ? "#URL " : "URL ") + url);
      done = writeVectorToFile(path, lines);
    }
    return done;
  }

  public void createUpdateStatus(String host, String service, String status, String project, String subProject)
  {
    Vector<String> line = new Vector<String>();
    line.add("state=" + status);
    writeVectorToFile(getServiceDirPath(project, subProject) + service + "/.serviceState/state", line);
  }

  public boolean checkIfTcpTemplateExists(String service, String template, String project, String subProject)
  {
    return new File(getServiceDirPath(project, subProject) + service + "/templates/" + template).exists();
  }

  /** Adds a response template (request and response files) and its RESPONSE_TEMPLATE line to the service. */
  public boolean addTCPTemplate(String service, String url, String template, String active, String req, String resp, String matchPolicy, String user, String project, String subProject)
  {
    String dir = getServiceDirPath(project, subProject) + service + "/";
    Vector<String> conf = readFile(dir + "service.conf", false);
    conf.add("RESPONSE_TEMPLATE " + template + " Simulate NA 0 " + (active.equals("yes") ? "active" : "inactive") + " " + matchPolicy);
    Vector<String> request = new Vector<String>(), response = new Vector<String>();
    request.add(req);
    response.add(resp);
    return writeVectorToFile(dir + "templates/" + template + "/request.txt", request) && writeVectorToFile(dir + "templates/" + template + "/response.txt", response)
        && writeVectorToFile(dir + "service.conf", conf) && writeVectorToFile(dir + "service_rtc.conf", conf);
  }

  /** Creates a TCP service listening on the given ports, with its first template. */
  public void addTcpService(String service, String url, String template, String active, String req, String resp, String sslPort, String nonSslPort, String matchPolicy, String user, boolean isSSL, boolean isTemp, String extra, String project, String subProject)
  {
    Vector<String> conf = new Vector<String>();
    conf.add("URL " + url);
    if(nonSslPort != null && !nonSslPort.isEmpty())
      conf.add("SOCKET_PORT " + nonSslPort);
    if(sslPort != null && !sslPort.isEmpty())
      conf.add("SOCKET_SPORT " + sslPort);
    writeVectorToFile(getServiceDirPath(project, subProject) + service + "/service.conf", conf);
    addTCPTemplate(service, url, template, active, req, resp, matchPolicy, user, project, subProject);
  }
}
