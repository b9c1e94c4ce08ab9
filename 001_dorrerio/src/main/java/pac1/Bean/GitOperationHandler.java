package pac1.Bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Git operations on a user's workspace $NS_WDIR/workspace/<user>/<work profile> with the git command.
 * The repository is the config.ini setting GIT_HOST ("<host or dir> <repository name>").
 * Credentials come from GitExec; running operations can be listed and stopped.
 */
public class GitOperationHandler
{
  private static final String className = "GitOperationHandler";
  /** Running operations per "user/workProfile": uuid -> {operation, startTime, process}. */
  private static final Map<String, Map<String, Object[]>> running = new ConcurrentHashMap<String, Map<String, Object[]>>();

  private static String wsUser(String user)
  {
    return (user == null || user.isEmpty() || user.equals("dorrerio")) ? "admin" : user;
  }

  private static File workspace(String user, String workProfile)
  {
    return new File(Config.getWorkPath() + "/workspace/" + wsUser(user) + "/" + workProfile);
  }

  private static String repoUrl()
  {
    String[] host = Config.getIntValue("GIT_HOST", "").trim().split("\\s+");
    return host.length > 1 ? host[0] + "/" + host[1] : host[0];
  }

  /** Runs git with the arguments in dir; output lines, the last one "ERROR..." on failure. */
  private static Vector<String> git(String user, String workProfile, String operation, File dir, String... args)
  {
    Vector<String> out = new Vector<String>();
    List<String> cmd = new ArrayList<String>(Arrays.asList("git", "-c", "user.name=" + wsUser(user), "-c", "user.email=" + wsUser(user) + "@localhost"));
    if(GitExec.passType != 0 && GitExec.pass != null && !GitExec.pass.isEmpty())
      cmd.addAll(Arrays.asList("-c", "credential.helper=!f() { echo password=\"$GIT_PASS\"; }; f"));
    cmd.addAll(Arrays.asList(args));
    String key = wsUser(user) + "/" + workProfile, uuid = UUID.randomUUID().toString();
    try
    {
      ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
      pb.environment().put("GIT_TERMINAL_PROMPT", "0");
      pb.environment().put("GIT_PASS", String.valueOf(GitExec.pass));
      Process p = pb.start();
      running.computeIfAbsent(key, k -> new ConcurrentHashMap<String, Object[]>()).put(uuid, new Object[]{operation, System.currentTimeMillis(), p});
      out.addAll(IOUtils.readLines(p.getInputStream(), "UTF-8"));
      if(p.waitFor() != 0)
        out.add("ERROR: git " + args[0] + " failed with status " + p.exitValue());
    }
    catch(Exception e)
    {
      out.add("ERROR: " + e.getMessage());
      Log.stackTraceLog(className, "git", "", "", "Error in running git " + args[0], e);
    }
    finally
    {
      running.getOrDefault(key, new HashMap<String, Object[]>()).remove(uuid);
    }
    return out;
  }

  private static boolean failed(Vector<String> out)
  {
    return !out.isEmpty() && out.lastElement().startsWith("ERROR");
  }

  private static String result(Vector<String> out)
  {
    JSONObject json = new JSONObject();
    json.put("status", failed(out) ? "error" : "success");
    json.put("data", String.join("\n", out));
    return json.toString();
  }

  /** Clones the GIT_HOST repository into the user's active workspace (removing the old one when cleanup is set). */
  public String handleCloneEventFromGIT(String projSubProj, String user, String productType, boolean cleanup)
  {
    File ws = workspace(user, TestAssetUtility.getActiveWorkProfile(user));
    try
    {
      if(cleanup)
        FileUtils.deleteDirectory(ws);
      ws.getParentFile().mkdirs();
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "handleCloneEventFromGIT", "", "", "Error in removing " + ws, e);
    }
    return result(git(user, ws.getName(), "clone", ws.getParentFile(), "clone", repoUrl(), ws.getName()));
  }

  /** Pulls the changes of the repository into the workspace. */
  public String handleRefeshFromGIT(String repo, String productType, String assetType, String user, String workProfile)
  {
    return result(git(user, workProfile, "refresh", workspace(user, workProfile), "pull"));
  }

  /** Commits the files (comma separated, relative to the workspace; all changes when empty) and pushes them. */
  public String commitFilesInGIT(String comment, String repoHost, String files, String productType, String repoName, String user, String workProfile)
  {
    File ws = workspace(user, workProfile);
    List<String> add = new ArrayList<String>(Arrays.asList("add", "-A", "--"));
    add.addAll(files == null || files.trim().isEmpty() ? Arrays.asList(".") : Arrays.asList(files.trim().split("\\s*,\\s*")));
    Vector<String> out = git(user, workProfile, "commit", ws, add.toArray(new String[0]));
    if(!failed(out))
      out.addAll(git(user, workProfile, "commit", ws, "commit", "-m", comment == null ? "" : comment));
    if(!failed(out))
      out.addAll(git(user, workProfile, "commit", ws, "push", "origin", "HEAD"));
    return result(out);
  }

  /** Checks out the branch (fields branch, userName, activeProfile). */
  public String checkoutGITBranch(HashMap<String, String> fields)
  {
    String user = fields.get("userName"), wp = fields.get("activeProfile");
    if(wp == null || wp.isEmpty())
      wp = TestAssetUtility.getActiveWorkProfile(user);
    return result(git(user, wp, "checkout", workspace(user, wp), "checkout", fields.get("branch")));
  }

  /** Fetches and lists the branches: {"status", "currentBranch", "branches":[...]} */
  public HashMap<String, Object> fetchBranch(HashMap<String, String> fields)
  {
    String user = fields.get("userName"), wp = fields.get("activeProfile");
    if(wp == null || wp.isEmpty())
      wp = TestAssetUtility.getActiveWorkProfile(user);
    File ws = workspace(user, wp);
    Vector<String> out = git(user, wp, "fetch", ws, "fetch", "--prune");
    HashMap<String, Object> res = new HashMap<String, Object>();
    ArrayList<String> branches = new ArrayList<String>();
    if(!failed(out))
      for(String line : git(user, wp, "fetch", ws, "branch", "-a", "--format=%(HEAD) %(refname:short)"))
        if(line.startsWith("*"))
          res.put("currentBranch", line.substring(2));
        else if(!line.startsWith("ERROR") && !line.endsWith("/HEAD") && !line.trim().equals("origin"))
          branches.add(line.trim());
    res.put("status", failed(out) ? "error" : "success");
    res.put("branches", branches);
    return res;
  }

  public JSONArray gitOperationStatus(String user, String workProfile)
  {
    JSONArray arr = new JSONArray();
    for(Map.Entry<String, Object[]> e : running.getOrDefault(wsUser(user) + "/" + workProfile, new HashMap<String, Object[]>()).entrySet())
    {
      JSONObject op = new JSONObject();
      op.put("uuid", e.getKey());
      op.put("operation", e.getValue()[0]);
      op.put("startTime", e.getValue()[1]);
      arr.add(op);
    }
    return arr;
  }

  public boolean isGitOperationRunning(String user, String workProfile)
  {
    return !running.getOrDefault(wsUser(user) + "/" + workProfile, new HashMap<String, Object[]>()).isEmpty();
  }

  /** True when the user's active workspace is a git working copy. */
  public boolean isCavDir(String user)
  {
    return new File(workspace(user, TestAssetUtility.getActiveWorkProfile(user)), ".git").exists();
  }

  /** Stops the running operation with the uuid. */
  public Vector<String> stopGITProcess(String user, String workProfile, String uuid)
  {
    Vector<String> out = new Vector<String>();
    Object[] op = running.getOrDefault(wsUser(user) + "/" + workProfile, new HashMap<String, Object[]>()).get(uuid);
    if(op == null)
      out.add("ERROR: no running git operation " + uuid);
    else
    {
      ((Process) op[2]).destroy();
      out.add("Stopped git " + op[0] + " " + uuid);
    }
    return out;
  }
}
