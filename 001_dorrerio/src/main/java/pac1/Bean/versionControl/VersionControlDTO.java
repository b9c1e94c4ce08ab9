package pac1.Bean.versionControl;

/** JSON body of POST /ScenarioWebService/versionControl/{var}: the asset fields plus the git password and its type. */
public class VersionControlDTO extends com.dorrerio.netocean.dto.VersionControlDTO
{
  private int passType;
  private String passValue;

  public int getPassType() { return passType; }
  public void setPassType(int passType) { this.passType = passType; }
  public String getPassValue() { return passValue; }
  public void setPassValue(String passValue) { this.passValue = passValue; }
}
