package pac1.Bean;

/** Partitions (yyyyMMddHHmmss names) of a test run that cover a time window. */
public class SessionDataInfo
{
  private final String first, last;

  public SessionDataInfo(String first, String last)
  {
    this.first = first;
    this.last = last;
  }

  public String getFirstSessionDataFile() { return first; }
  public String getLastSessionDataFile() { return last; }
}
