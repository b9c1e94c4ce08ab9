package pac1.Bean.versionControl;

import java.util.HashMap;
import java.util.Vector;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Git views of the test assets. The repository is the user's work profile
 * ($NS_WDIR/workspace/<user>/<active profile>/dorrerio); dto.name is a file path inside it.
 * Results: {"status": "success"|"error", "data": output lines}.
 */
public class VersionControlUtility
{
  public HashMap getVersionLogs(VersionControlDTO dto)
  {
    return git(dto, "log --pretty=format:'%H|%an|%ad|%s' --date=iso -- " + file(dto));
  }

  /** callFor DIFF (default): changes of the commit (or of the working copy); SHOW: the file at the commit; REVERT: restore it. */
  public HashMap getDiff(VersionControlDTO dto)
  {
    String id = dto.getCommitid() == null || dto.getCommitid().isEmpty() ? "" : rptUtilsBean.quote(dto.getCommitid());
    if("SHOW".equals(dto.getCallFor()))
      return git(dto, "show " + id + ":" + file(dto));
    if("REVERT".equals(dto.getCallFor()))
      return git(dto, "checkout " + id + " -- " + file(dto));
    return git(dto, (id.isEmpty() ? "diff" : "show " + id) + " -- " + file(dto));
  }

  public HashMap getModifiedFilesForDropDown(VersionControlDTO dto)
  {
    return git(dto, "diff --name-only HEAD");
  }

  public HashMap getModifiedFilesStatus(VersionControlDTO dto)
  {
    return git(dto, "status --porcelain");
  }

  /** Checks that the remote of the repository can be reached. */
  public HashMap authorizeCredentials(VersionControlDTO dto)
  {
    return git(dto, "ls-remote -h origin");
  }

  private static String file(VersionControlDTO dto)
  {
    return dto.getName() == null || dto.getName().isEmpty() ? "." : rptUtilsBean.quote(dto.getName());
  }

  private HashMap git(VersionControlDTO dto, String args)
  {
    String user = dto.getUserName() == null ? "admin" : dto.getUserName();
    String repo = Config.getWorkPath() + "/workspace/" + (user.equals("dorrerio") ? "admin" : user) + "/" + TestAssetUtility.getActiveWorkProfile(user) + "/dorrerio";
    CmdExec cmd = new CmdExec();
    Vector<String> out = cmd.getResultByCommand("git", "-C " + rptUtilsBean.quote(repo) + " " + args, 0, null, null);
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("status", cmd.getExitValue() == 0 ? "success" : "error");
    map.put("data", out);
    return map;
  }
}
