package pac1.Bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Event definition files (EDF): $NS_WDIR/etc/edf/<name>.conf. */
public class EventLogFiles
{
  /** Names of the event definition files, sorted, without ".conf". */
  public ArrayList<String> loadAllConf()
  {
    ArrayList<String> list = new ArrayList<String>();
    String[] names = new File(Config.getWorkPath() + "/etc/edf").list((d, n) -> n.endsWith(".conf"));
    if(names != null)
      for(String n : names)
        list.add(n.substring(0, n.length() - 5));
    list.sort(null);
    return list;
  }
}
