package com.dorrerio.monitor.agent;

/**
 * A monitor that can be started.
 */
public interface Monitor {
  /**
   * Starts monitoring; what it does and whether it blocks depend on the implementation.
   */
  public void startMonitor();
}
