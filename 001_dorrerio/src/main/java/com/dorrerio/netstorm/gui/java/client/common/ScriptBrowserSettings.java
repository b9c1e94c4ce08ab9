package com.dorrerio.netstorm.gui.java.client.common;

/** Browser settings of a recorder profile (kept as JSON in the .prof file); the defaults are those of a new profile. */
public class ScriptBrowserSettings
{
  public String url = "";
  public String scriptName = "";
  public String protocol = "";
  public String flowName = "flow";
  public boolean recordToExistingScript = false;
  public String user = "";
}
