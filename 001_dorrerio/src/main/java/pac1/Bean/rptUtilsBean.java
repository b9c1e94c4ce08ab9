package pac1.Bean;

import java.io.File;
import java.io.FileFilter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static helpers of the product: literal split/replace, parsing of '|' separated command output,
 * file helpers, owner/permission changes, CVS wrappers and the "cctx" request header.
 */
public class rptUtilsBean
{
  private static final String className = "rptUtilsBean";

  /** NetDiagnostics collector host and port (see getNDCHostPort). */
  public static String ndcHostIp = "";
  public static String ndcPort = "";

  /**
   * Fields of the string between occurrences of the literal delimiter (not a regex; "\\|" and "//|", as some
   * callers write '|', are '|'). Empty fields are kept, callers read cells by position; with a blank or "/"
   * delimiter they are dropped, so runs count as one (df columns, "/"-paths). An empty string has no fields.
   */
  public static String[] split(String str, String delim)
  {
    if(str == null || str.isEmpty())
      return new String[0];
    if(delim == null || delim.isEmpty())
      return new String[]{str};
    if(delim.length() > 1 && delim.endsWith("|"))
      delim = "|";
    boolean dropEmpty = delim.equals(" ") || delim.equals("/");
    ArrayList<String> parts = new ArrayList<String>();
    int start = 0, idx;
    while((idx = str.indexOf(delim, start)) >= 0)
    {
      if(idx > start || !dropEmpty)
        parts.add(str.substring(start, idx));
      start = idx + delim.length();
    }
    if(start < str.length() || !dropEmpty)
      parts.add(str.substring(start));
    return parts.toArray(new String[0]);
  }

  /**
   * Parses command output: each line holding the filter (all lines when empty) is split on '|';
   * fieldIdx ("0|1|2", empty = all) selects the fields; an empty field is given as emptyValue when that is "-".
   * Row 0 is the header line of the output. Returns null when there is no line.
   */
  public static String[][] getRecFlds(Vector lines, String filter, String fieldIdx, String emptyValue)
  {
    if(lines == null || lines.isEmpty())
      return null;
    ArrayList<String[]> rows = new ArrayList<String[]>();
    String[] idx = (fieldIdx == null || fieldIdx.trim().isEmpty()) ? null : split(fieldIdx, "|");
    for(Object obj : lines)
    {
      String line = String.valueOf(obj);
      if(filter != null && !filter.isEmpty() && !line.contains(filter))
        continue;
      String[] flds = line.split("\\|", -1);
      if(idx != null)
      {
        String[] sel = new String[idx.length];
        for(int i = 0; i < idx.length; i++)
        {
          int n = Integer.parseInt(idx[i].trim());
          sel[i] = n < flds.length ? flds[n] : "";
        }
        flds = sel;
      }
      for(int i = 0; i < flds.length; i++)
      {
        flds[i] = flds[i].trim();
        if(flds[i].isEmpty() && "-".equals(emptyValue))
          flds[i] = "-";
      }
      rows.add(flds);
    }
    return rows.isEmpty() ? null : rows.toArray(new String[0][]);
  }

  /** Lines of the file, empty when it cannot be read. */
  public static Vector<String> readFileInVector(String path)
  {
    Vector<String> lines = new Vector<String>();
    try
    {
      lines.addAll(Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8));
    }
    catch(Exception e)
    {
      Log.errorLog(className, "readFileInVector", "", "", "Error in reading file " + path + " - " + e);
    }
    return lines;
  }

  /** Literal replace of every occurrence. */
  public static String replace(String str, String from, String to)
  {
    if(str == null || from == null || from.isEmpty())
      return str;
    return str.replace(from, to == null ? "" : to);
  }

  public static String strArrayToStr(String[] arr, String sep)
  {
    if(arr == null)
      return "";
    return String.join(sep, arr);
  }

  /** Tokens of the string (empty tokens dropped). */
  public static String[] strToArrayData(String str, String delim)
  {
    if(str == null)
      return new String[0];
    StringTokenizer st = new StringTokenizer(str, delim);
    String[] arr = new String[st.countTokens()];
    for(int i = 0; st.hasMoreTokens(); i++)
      arr[i] = st.nextToken();
    return arr;
  }

  public static String[] convertArrayListToStrArray(ArrayList<String> list)
  {
    return list == null ? new String[0] : list.toArray(new String[0]);
  }

  /** Escapes text to be shown in the UI or put into JSON. */
  public static String replaceSpecialCharacter(String str)
  {
    if(str == null)
      return "";
    return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "").replace("\n", "\\n").replace("\t", "\\t");
  }

  /** Escapes a string to be put into a C string literal. */
  public static String handleSpecialChars(String str)
  {
    if(str == null)
      return "";
    return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
  }

  public static boolean copyToFile(String src, String dest)
  {
    try
    {
      File destFile = new File(dest);
      if(destFile.getParentFile() != null)
        destFile.getParentFile().mkdirs();
      Files.copy(Paths.get(src), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return true;
    }
    catch(Exception e)
    {
      Log.errorLog(className, "copyToFile", "", "", "Error in copying " + src + " to " + dest + " - " + e);
      return false;
    }
  }

  public static boolean isDirPathExist(String path)
  {
    return path != null && new File(path).isDirectory();
  }

  public static boolean isFileExist(String path)
  {
    return path != null && new File(path).exists();
  }

  /** chown user:group and chmod mode. */
  public static boolean changeFilePerm(String path, String user, String group, String mode)
  {
    boolean owner = chown(path, user, group);
    return runOk("chmod " + mode + " " + quote(path)) && owner;
  }

  public static void ChangeOwnerOfFile(String path, String user)
  {
    chown(path, user, null);
  }

  public static void ChangeOwnerOfFile(String path, String user, String group)
  {
    chown(path, user, group);
  }

  public static void ChangePermissionOfFile(String path, String mode)
  {
    runOk("chmod " + mode + " " + quote(path));
  }

  /** Owner change; users or groups this machine does not have are left as they are. */
  private static boolean chown(String path, String user, String group)
  {
    if(user == null || user.isEmpty() || !runOk("id -u " + quote(user)))
      return false;
    String owner = user;
    if(group != null && !group.isEmpty() && runOk("getent group " + quote(group)))
      owner += ":" + group;
    return runOk("chown -R " + quote(owner) + " " + quote(path));
  }

  private static boolean runOk(String cmd)
  {
    return new CmdExec().getResultByCommand(new Vector<String>(), cmd, "", 1, null, null);
  }

  /** s as one single-quoted word for bash. */
  public static String quote(String s)
  {
    return "'" + s.replace("'", "'\\''") + "'";
  }

  /** Runs a cvs command in the directory of the file: [0] "Success"/"Error", [1] output lines. */
  private static ArrayList cvs(String path, String cvsArgs)
  {
    return cvs(path, cvsArgs, 0);
  }

  /** As cvs(path, args); exit values up to maxOkExit count as success (cvs diff exits 1 when files differ). */
  private static ArrayList cvs(String path, String cvsArgs, int maxOkExit)
  {
    File file = new File(path);
    Vector<String> out = new Vector<String>();
    String dir = file.getParent() == null ? "." : file.getParent();
    CmdExec cmdExec = new CmdExec();
    cmdExec.getResultByCommand(out, "cd " + quote(dir) + " && cvs", cvsArgs + " " + quote(file.getName()), 1, null, null);
    boolean ok = cmdExec.getExitValue() >= 0 && cmdExec.getExitValue() <= maxOkExit;
    if(ok && cmdExec.getExitValue() != 0)
      out.remove(out.size() - 1);
    ArrayList result = new ArrayList();
    result.add(ok ? "Success" : "Error");
    result.add(out);
    return result;
  }

  /**
   * cvs commit (adds the file first when it is new); the new revision is recorded in
   * .version_<name before its first '.'>/.currentversion.dat beside the file (the data-file list reads it).
   * Callers give (path, comment, user) or (path, user, comment).
   */
  public static ArrayList cvsCommit(String path, String arg2, String arg3)
  {
    String message = arg2 + " (" + arg3 + ")";
    File file = new File(path);
    if(!new File(file.getParentFile(), "CVS").isDirectory() || cvsEntry(file) == null)
      cvs(path, "add");
    ArrayList result = cvs(path, "commit -m " + quote(message));
    try
    {
      File dir = new File(file.getParentFile(), ".version_" + file.getName().split("\\.")[0]);
      String entry = cvsEntry(file);
      if("Success".equals(result.get(0)) && entry != null)
        Files.write(Files.createDirectories(dir.toPath()).resolve(".currentversion.dat"), (entry.split("/")[2] + "\n").getBytes(StandardCharsets.UTF_8));
    }
    catch(Exception e)
    {
      Log.errorLog(className, "cvsCommit", "", "", "Error in recording the version of " + path + " - " + e);
    }
    return result;
  }

  /** The file's line of CVS/Entries ("/name/revision/..."), or null when CVS doesn't know the file. */
  private static String cvsEntry(File file)
  {
    for(String line : readFileInVector(new File(file.getParentFile(), "CVS/Entries").getPath()))
      if(line.startsWith("/" + file.getName() + "/"))
        return line;
    return null;
  }

  public static ArrayList cvsDelete(String path, String version)
  {
    return cvs(path, "admin -o" + version);
  }

  /** Puts the text of that revision over the working file (no sticky tag: the next commit makes it the head). */
  public static ArrayList cvsUpdate(String path, String version)
  {
    return cvs(path, "update -p -r " + version + " " + quote(new File(path).getName()) + " 2>&1 >.#rev | grep -q '^VERS: '"
        + " || { rm -f .#rev; echo " + quote("ERROR: no version " + version) + "; exit 1; } && mv .#rev");
  }

  public static ArrayList cvsDiff(String path, String v1, String v2)
  {
    return cvs(path, "diff -r " + v1 + " -r " + v2, 1);
  }

  /** cvs log: [0] "Success"/"Error", [1] rows {version, date time, author, comment}. */
  public static ArrayList cvsLog(String path)
  {
    ArrayList result = cvs(path, "log");
    if(!"Success".equals(result.get(0)))
      return result;
    ArrayList<String[]> rows = new ArrayList<String[]>();
    Vector<String> out = (Vector<String>) result.get(1);
    for(int i = 0; i < out.size(); i++)
    {
      String line = out.get(i);
      if(line.startsWith("revision ") && i + 1 < out.size() && out.get(i + 1).startsWith("date: "))
      {
        String[] info = split(out.get(i + 1), ";");
        String date = info[0].substring("date: ".length()).trim();
        String author = info.length > 1 ? info[1].replace("author:", "").trim() : "";
        String comment = i + 2 < out.size() ? out.get(i + 2) : "";
        rows.add(new String[]{line.substring("revision ".length()).trim(), date, author, comment});
      }
    }
    result.set(1, rows.toArray(new String[0][]));
    return result;
  }

  /** User name from the "cctx" request header: JSON (may be URL-encoded) {"userName":..., "productKey":...}. */
  public static String getUserNameFrmCctx(String cctx)
  {
    return cctxValue(cctx, "userName");
  }

  public static String getProductKeyFrmCctx(String cctx)
  {
    return cctxValue(cctx, "productKey");
  }

  private static String cctxValue(String cctx, String key)
  {
    if(cctx == null || cctx.trim().isEmpty())
      return null;
    try
    {
      String text = cctx.trim();
      if(!text.startsWith("{"))
        text = URLDecoder.decode(text, "UTF-8");
      Object value = ((JSONObject) new JSONParser().parse(text)).get(key);
      return value == null ? null : value.toString();
    }
    catch(Exception e)
    {
      Log.errorLog(className, "cctxValue", "", "", "Invalid cctx header - " + e);
      return null;
    }
  }

  /** Module name for the audit log: "product::subModule::module" without the empty parts. */
  public static String getModuleNameForAuditLog(String product, String subModule, String module)
  {
    StringBuilder sb = new StringBuilder();
    for(String part : new String[]{product, subModule, module})
    {
      if(part == null || part.isEmpty())
        continue;
      if(sb.length() > 0)
        sb.append("::");
      sb.append(part);
    }
    return sb.toString();
  }

  /** Name of this controller: the name of the work directory. */
  public static String getControllerSpecificInfo()
  {
    return new File(Config.getWorkPath()).getName();
  }

  public static String getCurDateTime()
  {
    return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
  }

  /** Files of the directory whose names match the glob (e.g. "*.tgp"). */
  public static File[] getListOfFilesWithMatchingPatteren(String dir, String glob)
  {
    PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + glob);
    File[] files = new File(dir).listFiles((FileFilter) f -> f.isFile() && matcher.matches(f.toPath().getFileName()));
    return files == null ? new File[0] : files;
  }

  /** Reads the NetDiagnostics collector address from config.ini (NDC_HOST, NDC_PORT). */
  public static void getNDCHostPort()
  {
    ndcHostIp = Config.getIntValue("NDC_HOST", "127.0.0.1");
    ndcPort = Config.getIntValue("NDC_PORT", "7892");
  }

  /** 1 when the test run keeps its scripts in project/subproject layout (TR<n>/scripts/<proj>/<sub>), else 0. */
  public static int isTestRunInProjSubProjFormat(String trName)
  {
    File scripts = new File(Config.getWorkPath() + "/logs/" + trName + "/scripts");
    File[] dirs = scripts.listFiles(File::isDirectory);
    if(dirs == null)
      return 0;
    for(File d : dirs)
    {
      File[] sub = d.listFiles(File::isDirectory);
      if(sub != null)
        for(File s : sub)
          if(new File(s, "scripts").isDirectory())
            return 1;
    }
    return 0;
  }

  /** {"project|subproject" -> permission} from ACL data {project: {subproject: permission}} (or flat "p|s" keys). */
  public static HashMap projectSubProjPermissionMap(HashMap aclData)
  {
    HashMap<String, Integer> result = new HashMap<String, Integer>();
    if(aclData == null)
      return result;
    for(Object o : aclData.entrySet())
    {
      Map.Entry e = (Map.Entry) o;
      if(e.getValue() instanceof Map)
      {
        for(Object s : ((Map) e.getValue()).entrySet())
        {
          Map.Entry sub = (Map.Entry) s;
          result.put(e.getKey() + "|" + sub.getKey(), Integer.parseInt(String.valueOf(sub.getValue()).trim()));
        }
      }
      else
        result.put(String.valueOf(e.getKey()), Integer.parseInt(String.valueOf(e.getValue()).trim()));
    }
    return result;
  }

  /** Elapsed time (ms given as text, plus seconds) as HH:MM:SS. */
  public static String timeInMilliSecToString(String ms, double secs)
  {
    long total = (long) (Double.parseDouble(ms.trim()) / 1000 + secs);
    return String.format("%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
  }

  /** Text usable as a file name. */
  public static String trimQuery(String str)
  {
    return str == null ? "" : str.replaceAll("[^A-Za-z0-9._()\\- ]", "_").trim();
  }
}
