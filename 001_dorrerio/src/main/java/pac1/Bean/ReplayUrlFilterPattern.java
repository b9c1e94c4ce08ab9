package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * URL patterns (status|type|method|sampleUrl|transaction|host|comments|requestBody|pattern) and URL filter patterns
 * (status|method|sampleUrl|host|pattern) of a user's replay profile (see ReplaySetting): url_pattern and
 * url_filter_pattern in its folder, first line a header. POST bodies are files of its post_body/ directory.
 */
public class ReplayUrlFilterPattern
{
  private String dir;

  public ReplayUrlFilterPattern(String profile, String user)
  {
    dir = ReplaySetting.profileDir(profile, user);
  }

  private ArrayList<String[]> read(String name, StringBuilder err)
  {
    ArrayList<String[]> rows = new ArrayList<String[]>();
    if(!new File(dir + name).isFile())
      err.append("File ").append(dir).append(name).append(" does not exist.");
    for(String line : rptUtilsBean.readFileInVector(dir + name))
      rows.add(line.split("\\|", -1));
    return rows;
  }

  private void save(String name, String header, String[][] rows)
  {
    StringBuilder sb = new StringBuilder(header).append("\n");
    for(String[] row : rows)
      if(row != null && row[0] != null)
        sb.append(String.join("|", row)).append("\n");
    writeFile(name, sb.toString());
  }

  private boolean writeFile(String name, String text)
  {
    try
    {
      new File(dir + name).getParentFile().mkdirs();
      Files.write(new File(dir + name).toPath(), text.getBytes(StandardCharsets.UTF_8));
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog("ReplayUrlFilterPattern", "writeFile", "", "", "Error in writing " + dir + name, e);
      return false;
    }
  }

  public ArrayList<String[]> getReplayUrlPattern(StringBuilder err) { return read("url_pattern", err); }
  public ArrayList<String[]> getReplayUrlFilterPattern(StringBuilder err) { return read("url_filter_pattern", err); }

  public void saveReplayUrlPattern(String[][] rows)
  {
    save("url_pattern", "Status|Type|Method|SampleUrl|Transaction|Host|Comments|RequestBody|Pattern", rows);
  }

  public void saveReplayUrlFilterPattern(String[][] rows)
  {
    save("url_filter_pattern", "Status|Method|SampleUrl|Host|Pattern", rows);
  }

  public boolean savePostFile(String fileName, String body)
  {
    return writeFile("post_body/" + new File(fileName).getName(), body);
  }

  public String getRequestPostBody(String postBodyFile)
  {
    return String.join("\n", rptUtilsBean.readFileInVector(dir + "post_body/" + new File(postBodyFile).getName()));
  }
}
