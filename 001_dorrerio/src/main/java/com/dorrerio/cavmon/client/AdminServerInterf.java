package com.dorrerio.cavmon.client;

import java.io.PrintStream;

/** Client of a CavMon agent's command session (002_monitor ServerSession). */
public interface AdminServerInterf
{
  public void setTimeout(int timeout);

  public void setLoggingEnable(boolean loggingEnable);

  public void setIgnoreServer(boolean ignoreServer);

  /** Runs the command line on the agent's machine, its output goes to out; true when the agent ran it. */
  public boolean runCommand(String cmd, PrintStream out);

  /** Copies the local file into destDir on the agent's machine; true when stored. */
  public boolean uploadFile(String localPath, String destDir);
}
