/*
 * Takes one GC sample per getGcData call over a JMX connection. Each call chooses a model and
 * reader pair by jvmType, builds a fresh model, and hands the previous sample to the new reader
 * along with the interval and connection. printResult shifts currModel into prevModel and returns
 * text only once two samples exist. Calls are expected to alternate getGcData then printResult so
 * that prevModel advances.
 */
package com.dorrerio.monitor.javagcjmx;

import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;

public class GCDataReader 
{
  private String jvmType = "SunHotSpot";
 private static final String className = "";
  private GenericGcModel currModel = null;
  private GenericGcModel prevModel = null;
  private CmonLog cmonLog = null;
  private long interval = 10000L;
 private MBeanServerConnection mbServerConnection = null; // jmx MBean Server Connection

 public GCDataReader(CmonLog cmonLog, String jvmType ,long interval ,MBeanServerConnection mbServerConnection)
  {
	this.cmonLog = cmonLog;
	this.jvmType = jvmType;
	this.interval = interval;
	this.mbServerConnection =	mbServerConnection;
	cmonLog.debugLog(className, "GCDataReader", "", "", "Constructor Called for: JVM Type:" + jvmType + ", interval:" + interval);
  }
  
  /**
   * jvmType is matched case-insensitively. An unrecognised value matches no branch, so the
   * following lines throw NullPointerException, which is logged and rethrown.
   */
  public void getGcData() throws Exception
  {
		cmonLog.debugLog(className, "getGcData", "", "", "Method Started, jvm Type:" + jvmType);
	
      GenericGcDataReader gcDataReader = null;
	try {
		if (jvmType.equalsIgnoreCase("SunHotSpot") || (jvmType.equalsIgnoreCase("SunHotSpot8"))) {
				currModel = new SunGcModel(jvmType);
				gcDataReader = new SunHotSpotGcDataReader(currModel, jvmType, prevModel, cmonLog, interval, mbServerConnection);
		} else if (jvmType.equalsIgnoreCase("JRockit")) {
				currModel = new JRockitGcModel();
				gcDataReader = new JRockitGcDataReader(currModel, prevModel, cmonLog, interval, mbServerConnection);
		} else if (jvmType.equalsIgnoreCase("IBM")) {
				currModel = new IBMGCModel();
				gcDataReader = new IBMGCDataReader(currModel, prevModel, cmonLog, interval, mbServerConnection);            
		}

		currModel.setInterval(interval);
		gcDataReader.getAndSetModelData();
	      
		return ;
    
    } catch (Exception e) {
        cmonLog.stackTraceLog(className, "getGcData", "", "", "Exception found ", e);
        throw e;
    }
  }
  
  /**
   * The first call only records currModel as prevModel and returns null, so output starts with the
   * second sample. Until getGcData has run, both models are null and each call returns null.
   */
  public String printResult()
  {
	cmonLog.debugLog(className, "printResult", "", "", "Method Started");
	if(prevModel == null || currModel == null) 
    {
      prevModel = currModel;
      return null;
    }   
    
    prevModel = currModel;
    return currModel.printResult();
  }
  
  public void setJvmType(String jvmType)
  {
    this.jvmType = jvmType;
  }
  
  public String getJvmType()
  {
    return jvmType;
  }
  
}
