package com.dorrerio.monitor.main;

import com.dorrerio.monitor.dto.DataObjectDTO;

import java.util.Iterator;
import java.util.Map;

import pac1.Bean.Log;

public class MonitorMemoryCleanUp extends Thread
{

	private static String className="MonitorMemoryCleanUp";
	/**
	 * A sweep starts only when at least an hour has passed since lastCleanUpTime. The sweep runs
	 * on its own thread, so the caller does not wait.
	 */
	public static void cleanCheckUp()
	{
		// Check for last clean up time. if it is greater than 1 hour then clear an unused field  from monCleanMap.
		if((System.currentTimeMillis()-MonitorUtility.lastCleanUpTime) < 60  * 60 * 1000)
			return;
		// Clean up
		MonitorMemoryCleanUp cleanUp=new MonitorMemoryCleanUp();
		cleanUp.start();
	}

	@Override
	public void run()
	{
		// Remove entries not accessed for 1 hour or more.
		Iterator<Map.Entry<String,DataObjectDTO>> itr = MonitorUtility.monCleanMap.entrySet().iterator();
		while(itr.hasNext())
		{
			Map.Entry<String,DataObjectDTO> entry=itr.next();	
			if((System.currentTimeMillis()-entry.getValue().getTimeStamp()) >= 60  * 60 * 1000)
			{
				itr.remove();
				Log.debugLogAlways(className, "cleanCheckUp", "", "", "clear monCleanMap");
			}
		}
		// Stamped after the sweep, so the next hour is counted from when this one finished.
		MonitorUtility.lastCleanUpTime=System.currentTimeMillis();
	}
	
	/**
	 * Reading a key refreshes its timestamp, which keeps entries in use through the hourly sweep.
	 * A missing key returns null.
	 */
	public static Object getDataByKey(String key)
	{
		if(MonitorUtility.monCleanMap.get(key) != null)
		{	
		  MonitorUtility.monCleanMap.get(key).setTimeStamp(System.currentTimeMillis());//update the time stamp
		  return MonitorUtility.monCleanMap.get(key).getObj();
		}else
			return null;
	}
}
