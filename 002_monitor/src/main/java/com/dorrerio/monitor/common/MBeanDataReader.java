package com.dorrerio.monitor.common;

/**
 * Reads one sample of MBean attributes over JMX into a monitor's data model.
 */
public interface MBeanDataReader
{
  void getAndSetModelData() throws Exception;
}
