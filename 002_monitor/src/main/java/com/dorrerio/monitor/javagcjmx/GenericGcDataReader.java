/*
 * Base for JVM-specific GC readers. It supplies a shared step that reads HeapMemoryUsage from the
 * platform Memory MBean over a JMX connection and stores committed, used and used-percent values
 * into the given model.
 */
package com.dorrerio.monitor.javagcjmx;

import com.dorrerio.monitor.common.MBeanDataReader;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

public abstract class GenericGcDataReader implements MBeanDataReader
{
	private static final String className = "GenericGcDataReader";

	/**
	 * Example: committed 1048576 bytes and used 262144 bytes store 1024.0 KB allocated, 256.0 KB
	 * used and 25.0 percent. The percentage is computed from the values already stored in the
	 * model, so the two setters must run first.
	 */
	public void getAndSetHeapMemoryData(CmonLog cmonLog, MBeanServerConnection mbServerConnection, GenericGcModel model)
			throws Exception
	{
		// Attribute is HeapMemoryUsage and key names are “used” and “committed”
		cmonLog.debugLog(className, "getAndSetHeapMemoryData", "", "", "Method Started. ");

		try
		{
			CompositeData compositeData = (CompositeData) mbServerConnection.getAttribute(new ObjectName(
					"java.lang:type=Memory"), "HeapMemoryUsage");

			cmonLog.debugLog(className, "getAndSetHeapMemoryData", "", "", "Heap data found for object = "
					+ compositeData + " with values : " + compositeData.get("used") + " ," + compositeData.get("committed"));
			model.setHeapAlloctedMemory(GcUtils.getValueInKB(compositeData.get("committed")));
			model.setHeapUsedMemory(GcUtils.getValueInKB(compositeData.get("used")));
			model.setHeapUsedMemoryPct(GcUtils.calculatePctValue(model.getHeapUsedMemory(), model.getHeapAlloctedMemory()));

		} catch (AttributeNotFoundException e)
		{
			// A missing attribute is logged and not rethrown, leaving the model's heap fields
			// unset; other exceptions are logged and rethrown.
			cmonLog.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "", "Attribute Not Found Exception found ",
					e);
		} catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getAndSetHeapMemoryData", "", "", "Exception found ", e);
			throw e;
		}

	}

}
