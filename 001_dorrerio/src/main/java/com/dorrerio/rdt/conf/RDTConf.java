package com.dorrerio.rdt.conf;

/** RDT (real device test) configuration: {"config": {"cloud": {"passkey": ...}}}. */
public class RDTConf
{
  private Config config = new Config();

  public Config getConfig() { return config; }

  public static class Config
  {
    private Cloud cloud = new Cloud();

    public Cloud getCloud() { return cloud; }
  }

  public static class Cloud
  {
    private String passkey = "";

    public String getPasskey() { return passkey; }
  }
}
