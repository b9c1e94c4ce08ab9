/*
 * Maps a monitor name to a thread-based Monitor. Only "cm_java_gc_jmx" is recognised and is built
 * with the given executor. Any other name yields null, and a null name throws
 * NullPointerException.
 */
package com.dorrerio.monitor.agent;

import com.dorrerio.monitor.javagcjmx.cm_java_gc_jmx;

import monitor.common.CmonLog;

public class MonitorFactory 
{
  CmonLog cmonLog = null;

  private final String className = "MonitorFactory";

  public MonitorFactory(CmonLog cmonLog)
  {
    this.cmonLog = cmonLog;
  }

  public Monitor getMonitor(String strMonitor, MonitorExecutor monitorExecutor)
  {
    cm_java_gc_jmx monitor = null;

    if (strMonitor.equals("cm_java_gc_jmx"))	
    {
      cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Java GC JMX Monitor is invoked");
    	monitor = new cm_java_gc_jmx(monitorExecutor);
    }
    return monitor;
  }
}
