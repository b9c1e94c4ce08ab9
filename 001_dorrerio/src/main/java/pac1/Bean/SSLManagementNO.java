package pac1.Bean;

/** SSL settings of NetOcean recording for a user: where the controller (work dir) keeps them. */
public class SSLManagementNO
{
  public SSLManagementNO(String user)
  {
  }

  /** The controller's work directory (callers append "/cert/...", "/webapps/netstorm/temp/"). */
  public String getControllerPath()
  {
    return Config.getWorkPath();
  }
}
