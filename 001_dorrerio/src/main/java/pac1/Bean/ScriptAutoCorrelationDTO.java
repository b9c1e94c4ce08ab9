package pac1.Bean;

import java.util.ArrayList;
import java.util.HashMap;

/** Where a text was found in the recorded dumps of a script: pages, URLs, dump files and their matching lines. */
public class ScriptAutoCorrelationDTO
{
  private HashMap<String, String> pageUrlMap = new HashMap<String, String>();
  private ArrayList<String> pageList = new ArrayList<String>(), urlList = new ArrayList<String>(), dumpPathList = new ArrayList<String>();
  private HashMap<String, ArrayList<String>> dumpFileContents = new HashMap<String, ArrayList<String>>();
  private boolean status;

  public HashMap<String, String> getPageUrlMap() { return pageUrlMap; }
  public void setPageUrlMap(HashMap<String, String> pageUrlMap) { this.pageUrlMap = pageUrlMap; }
  public ArrayList<String> getPageList() { return pageList; }
  public ArrayList<String> getURLList() { return urlList; }
  public ArrayList<String> getDumpPathList() { return dumpPathList; }
  public HashMap<String, ArrayList<String>> getDumpFileContents() { return dumpFileContents; }
  public boolean isStatus() { return status; }
  public void setStatus(boolean status) { this.status = status; }
}
