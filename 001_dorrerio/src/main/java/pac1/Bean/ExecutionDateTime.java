package pac1.Bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date and time conversions of the product. A null time zone means the system time zone.
 */
public class ExecutionDateTime
{
  private static final String DEFAULT_FORMAT = "MM/dd/yy HH:mm:ss";

  private static SimpleDateFormat format(String pattern, TimeZone tz)
  {
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    sdf.setTimeZone(tz == null ? getSystemTimeZone() : tz);
    return sdf;
  }

  public static String convertDateTimeStampToFormattedString(long millis, String pattern, TimeZone tz)
  {
    return format(pattern, tz).format(new Date(millis));
  }

  /** Milliseconds of the formatted date, -1 when it does not parse. */
  public static long convertFormattedDateToMilliscond(String date, String pattern, TimeZone tz)
  {
    try
    {
      return format(pattern, tz).parse(date.trim()).getTime();
    }
    catch(ParseException | NullPointerException e)
    {
      return -1;
    }
  }

  /** "HH:MM:SS" (hours may exceed 24; "MM:SS" and "SS" also accepted) to milliseconds. */
  public static long convertFormattedTimeToMillisecond(String time, String sep)
  {
    long secs = 0;
    for(String part : rptUtilsBean.split(time.trim(), sep))
      secs = secs * 60 + Long.parseLong(part.trim());
    return secs * 1000;
  }

  /** Milliseconds to "HH:MM:SS" (with the given separator). */
  public static String convertTimeToFormattedString(long millis, String sep)
  {
    long secs = millis / 1000;
    return String.format("%02d%s%02d%s%02d", secs / 3600, sep, (secs % 3600) / 60, sep, secs % 60);
  }

  public static String getDateInFormattedString(long millis)
  {
    return convertDateTimeStampToFormattedString(millis, DEFAULT_FORMAT, null);
  }

  public static TimeZone getSystemTimeZone()
  {
    return TimeZone.getDefault();
  }

  /** True when the value is a date of exactly this pattern. */
  public static boolean isValidDate(String value, String pattern)
  {
    if(value == null)
      return false;
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    sdf.setLenient(false);
    try
    {
      Date date = sdf.parse(value.trim());
      return sdf.format(date).equals(value.trim());
    }
    catch(ParseException e)
    {
      return false;
    }
  }
}
