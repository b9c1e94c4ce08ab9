package pac1.Bean.Reports;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number formatting of the reports. */
public class ReportUtils
{
  /** The value rounded (half up) to the given number of decimals. */
  public static double getTrimValueDouble(double value, int decimals)
  {
    if(Double.isNaN(value) || Double.isInfinite(value))
      return value;
    return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
  }
}
