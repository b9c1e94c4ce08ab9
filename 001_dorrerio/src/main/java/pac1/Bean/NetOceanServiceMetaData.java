package pac1.Bean;

/** What the service list knows of one NetOcean service (kept per service URL). */
public class NetOceanServiceMetaData
{
  private String project, subproject, service, state;
  private boolean enableSvc;

  public void setProject(String project) { this.project = project; }
  public void setSubproject(String subproject) { this.subproject = subproject; }
  public void setService(String service) { this.service = service; }
  public void setState(String state) { this.state = state; }
  public void setEnableSvc(boolean enableSvc) { this.enableSvc = enableSvc; }
}
