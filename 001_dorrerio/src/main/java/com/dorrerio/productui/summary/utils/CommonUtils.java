package com.dorrerio.productui.summary.utils;

import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.rptUtilsBean;

/** Helpers of the summary page. */
public class CommonUtils {

  /** Number of the latest test run (the highest in nsu_show_test_logs), "" when there is none. */
  public String getLastRunningTest() {
    Vector<String> out = new CmdExec().getResultByCommand("nsu_show_test_logs", "-l -r", 0, "netstorm", null);
    int last = -1;
    for (int i = 1; i < out.size(); i++) {
      String[] fields = rptUtilsBean.split(out.get(i), "|");
      if (fields.length > 2 && fields[2].trim().matches("\\d+"))
        last = Math.max(last, Integer.parseInt(fields[2].trim()));
    }
    return last < 0 ? "" : String.valueOf(last);
  }
}
