package com.dorrerio.monitor.common;

import java.io.DataOutputStream;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Base of the monitors that run inside the agent: their log, helpers and the
 * stream to the client that receives their data.
 */
public abstract class cm_generic_monitor
{
  protected String className = "cm_generic_monitor";
  protected CmonLog cmonLog = null;
  protected CmonUtils cmonUtils = null;
  protected DataOutputStream outToClient = null;
}
