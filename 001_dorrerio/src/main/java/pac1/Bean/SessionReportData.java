package pac1.Bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Partitions ("sessions") of a test run: the directories $NS_WDIR/logs/TR<n>/<yyyyMMddHHmmss>.
 * A partition lasts until the next one starts; the last one until its last file was written.
 */
public class SessionReportData
{
  private final File trDir;
  private final ArrayList<Long> partitions = new ArrayList<Long>();

  public SessionReportData(int testRun)
  {
    trDir = new File(Config.getWorkPath() + "/logs/TR" + testRun);
    File[] dirs = trDir.listFiles(f -> f.isDirectory() && f.getName().matches("\\d{14}"));
    for(File d : dirs == null ? new File[0] : dirs)
      partitions.add(Long.parseLong(d.getName()));
    Collections.sort(partitions);
  }

  public ArrayList<Long> getAvailableSessionList()
  {
    return partitions;
  }

  private static long start(long partition)
  {
    return ExecutionDateTime.convertFormattedDateToMilliscond(String.valueOf(partition), "yyyyMMddHHmmss", null);
  }

  private static long lastWrite(File f)
  {
    long last = f.lastModified();
    File[] files = f.listFiles();
    for(File c : files == null ? new File[0] : files)
      last = Math.max(last, lastWrite(c));
    return last;
  }

  /** Duration of the partition in ms. */
  public long getPartitionDuration(String partition)
  {
    long p = Long.parseLong(partition);
    int i = partitions.indexOf(p);
    long end = i >= 0 && i < partitions.size() - 1 ? start(partitions.get(i + 1)) : lastWrite(new File(trDir, partition));
    return Math.max(0, end - start(p));
  }

  /** The partitions holding the times from and to (the first partition when a time is before all). */
  public SessionDataInfo getSessionInfoForSpecifiedDates(long from, long to)
  {
    if(partitions.isEmpty())
      return null;
    long first = partitions.get(0), last = first;
    for(long p : partitions)
    {
      if(start(p) <= from)
        first = p;
      if(start(p) <= to)
        last = p;
    }
    return new SessionDataInfo(String.valueOf(first), String.valueOf(last));
  }
}
