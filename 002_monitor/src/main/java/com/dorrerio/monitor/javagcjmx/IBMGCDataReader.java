/*
 * Samples a remote JVM's garbage collectors and memory over a JMX MBeanServerConnection and writes
 * the results into the current IBMGCModel. getAndSetModelData reads collector counts and times
 * first. That step also derives interval and cumulative figures by comparing the current model
 * with the previous sample's model. It then reads heap and non-heap usage. The previous model
 * carries the running totals, so each sample's cumulative values are the previous totals plus this
 * interval's deltas, and a null previous model marks the first sample.
 */
package com.dorrerio.monitor.javagcjmx;

import java.util.Arrays;
import java.util.Iterator;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

public class IBMGCDataReader extends GenericGcDataReader {

	/**
	 * Both models are cast from the generic type in the constructor; currIBMModel is always
	 * written, while prevIBMModel is only read and may be null.
	 */
	private IBMGCModel currIBMModel = null;
	private IBMGCModel prevIBMModel = null;
	private CmonLog cmonLog = null;
	/**
	 * Length of one sampling period; it is added to the cumulative interval on each sample and is
	 * the denominator of the per-interval time percentage. The constructor always replaces this
	 * default.
	 */
	private long interval = 10000;
	private MBeanServerConnection mbServerConnection = null;
	private final static String className = "IBMGCDataReader";
	
	/**
	 * A collector whose Name attribute equals one of these strings is booked as young generation,
	 * and one matching oldGcCollectors as old; names in neither list are only logged. If several
	 * collectors match the same list, the one iterated last decides the model values, because they
	 * are set and not summed.
	 */
	private String[] youngGcCollectors = new String[] { "Copy",
        "ParNew", "PS Scavenge", "G1 Young Generation" };

    private String[] oldGcCollectors = new String[] { "MarkSweepCompact",
        "ConcurrentMarkSweep", "PS MarkSweep", "G1 Mixed", "G1 Old Generation" };

    private double currentOldGCTime = 0;
    private double currentYoungGCTIme = 0;
    
	/**
	 * Casting throws ClassCastException if either model is not an IBMGCModel; a null prevModel
	 * casts without error and means no earlier sample exists.
	 */
	public IBMGCDataReader(GenericGcModel currModel, GenericGcModel prevModel,
			CmonLog cmonLog, long interval,
			MBeanServerConnection mbServerConnection) {
		super();
		this.currIBMModel =  (IBMGCModel)currModel;
		this.prevIBMModel = (IBMGCModel)prevModel;
		this.cmonLog = cmonLog;
		this.interval = interval;
		this.mbServerConnection = mbServerConnection;
	}
	
	

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");
		try {
			getAndSetGarbageCollectorData();
			getAndSetHeapMemoryData();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetModelData", "", "", "Exception in setting data in models = ", e);
			throw e;
		}
		
	}



	
	/**
	 * Reads the Memory MXBean's HeapMemoryUsage and NonHeapMemoryUsage composites and takes their
	 * committed and used entries; the non-heap values go into the permGen fields.
	 */
	public void getAndSetHeapMemoryData() throws Exception {
		cmonLog.debugLog(className, "getAndSetHeapMemoryData", "", "", "Method Started. ");
		try {
			ObjectName objName = new ObjectName ("java.lang:type=Memory");
            CompositeData compositeData = (CompositeData)mbServerConnection.getAttribute(objName, "HeapMemoryUsage");
            cmonLog.debugLog(className, "getAndSetHeapMemoryData", "", "", "Heap data found for object = " + compositeData + " with values : " + compositeData.get("used")+ " ," + compositeData.get("committed"));
          		currIBMModel.setHeapAlloctedMemory(GcUtils.getValueInKB(compositeData.get("committed")));
			currIBMModel.setHeapUsedMemory(GcUtils.getValueInKB(compositeData.get("used")));
			currIBMModel.setHeapUsedMemoryPct(GcUtils.calculatePctValue(currIBMModel.getHeapUsedMemory(), currIBMModel.getHeapAlloctedMemory()));
			
			compositeData = (CompositeData)mbServerConnection.getAttribute(objName, "NonHeapMemoryUsage");
			 
			currIBMModel.setPermGenAllocatedMemory(GcUtils.getValueInKB(compositeData.get("committed")));
			currIBMModel.setPermGenUsedMemory(GcUtils.getValueInKB(compositeData.get("used")));
			currIBMModel.setPermGenUsedMemoryPct(GcUtils.calculatePctValue(currIBMModel.getPermGenUsedMemory(), currIBMModel.getPermGenAllocatedMemory()));
			  
			 
		} catch (AttributeNotFoundException e) {
			// A missing attribute is logged but not rethrown, so the sample goes on; if
			// HeapMemoryUsage is the missing one, the non-heap read is skipped as well.
			cmonLog.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "", "Attribute Not Found Exception found ", e);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetHeapMemoryData", "", "", "Exception found ", e);
			throw e;
		}
	}
	
	/**
	 * Turns CollectionTime milliseconds into seconds by floating division, e.g. 2500 becomes 2.5
	 * rather than the 2 that integer division would give.
	 */
	private double convertTimeInMillisToSec(long valueInMillis) {

		cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "Method Started for value:" + valueInMillis);
		double value = 0;
		try {
			value = (valueInMillis / 1000.0);
			cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "returning value:" + value) ;
			return value;
		} catch (Exception e) {
			cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "Exceptiong occured, so returning value zero :" + value) ;
			return value;
		}
	}

	/**
	 * Walks every GarbageCollector MXBean, stores each matched collector's lifetime
	 * CollectionCount and CollectionTime in the current model, and then derives the per-interval
	 * and cumulative figures. Exceptions outside the per-collector try blocks are rethrown and
	 * skip that derivation.
	 */
	private void getAndSetGarbageCollectorData() throws Exception {
		cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Method Started");
		try {
			// The wildcard pattern with a null query matches every GarbageCollector MXBean that
			// the remote JVM registers.
			ObjectName objName = new ObjectName ("java.lang:type=GarbageCollector,*");
			 Iterator<ObjectName> itr = (Iterator<ObjectName>)mbServerConnection.queryNames(objName, null).iterator();
		     
			 while (itr.hasNext()) {
				    ObjectName objectName = (ObjectName)itr.next();
				    if(Arrays.asList(youngGcCollectors).contains(mbServerConnection.getAttribute(objectName, "Name"))){
				    	cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young Gc found ,and collector is : " + mbServerConnection.getAttribute(objectName, "Name"));
				    	// A failure while reading one collector's attributes is logged, and the
				    	// loop moves on to the next collector.
				    	try {
				    		 long youngGc = GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionCount"));
				    		 cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young gc collection count " + youngGc);
							 currIBMModel.setYoungCollectionCountFromMBean(youngGc);
							 
							 double youngGcTime = convertTimeInMillisToSec(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionTime")));
							 cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young gc collection time in second = " + youngGcTime); 
							 
							 currIBMModel.setYoungCollectionTimeFromMBean(youngGcTime);
							 // Without a new collection since the last sample, the previous collection time is kept
							 if(prevIBMModel != null){
								 // Worked case: previous count 10 at 2.5 s and now count 12 at 3.1
								 // s stores 3.1, giving a later time delta of 0.6 s; if the count
								 // is still 10, the stored time stays 2.5 and the delta is zero.
								 if( youngGc >  prevIBMModel.getYoungCollectionCountFromMBean()){
									 currentYoungGCTIme = youngGcTime;
									 currIBMModel.setYoungCollectionTimeFromMBean(currentYoungGCTIme);
								 }else{
									 currentYoungGCTIme = youngGcTime;
									 currIBMModel.setYoungCollectionTimeFromMBean(prevIBMModel.getYoungCollectionTimeFromMBean());
								 }
								 
							 }else{
							 currIBMModel.setYoungCollectionTimeFromMBean(youngGcTime);
							 }
							 
							 
						} catch (Exception e) {
							cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Attribute not found ", e);
						}
				    }
				    else if(Arrays.asList(oldGcCollectors).contains(mbServerConnection.getAttribute(objectName, "Name"))){
				    	cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Old Gc found ,and collector is : " + mbServerConnection.getAttribute(objectName, "Name"));
				    	try {
				    		 long oldGc = GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionCount"));
				    		 
				    		 cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "old gc collection count = "  + oldGc);
							 currIBMModel.setOldCollectionCountFromMBean(oldGc);
							 
							 double oldGcTime = convertTimeInMillisToSec(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionTime")));
							 cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "old gc collection time in sec = " + oldGcTime);
							 if(prevIBMModel != null){
								 // Same rule as for young collections: the stored time only
								 // advances when the count has grown since the previous sample.
								 if( oldGc >  prevIBMModel.getOldCollectionCountFromMBean()){
									 currentOldGCTime = oldGcTime;
									 currIBMModel.setOldCollectionTimeFromMBean(currentOldGCTime);
								 }else{
									 currentOldGCTime = oldGcTime;
									 currIBMModel.setOldCollectionTimeFromMBean(prevIBMModel.getOldCollectionTimeFromMBean()) ;
								 }
								 
							 }else{
							 currIBMModel.setOldCollectionTimeFromMBean(oldGcTime);
							 }
							 
							 
						} catch (Exception e) {
							cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Attribute not found = ", e);
						}
				    }else{
				    	cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Unknown GC found ,and collector is : " + mbServerConnection.getAttribute(objectName, "Name"));
				    }
				    
				}
			
			// Runs after the loop so that both young and old counts and times are in the current
			// model before deltas are taken.
			setCalculatedGarbageCollectorDetails();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Exception found ", e);
			throw e;
		}
	}

	/**
	 * Derives interval deltas against the previous model, then chains the cumulative values by
	 * adding the previous model's cumulative fields. On the first sample only the cumulative
	 * interval is set, to one interval, and the other derived fields keep their existing values.
	 */
	private void setCalculatedGarbageCollectorDetails() {
		cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Method Started");
		currIBMModel.setCumulativeInterval(interval);
		if (prevIBMModel != null) {
			
			cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "", "previous model data = " + prevIBMModel.toString() + ", current model data = "
					+ currIBMModel.toString());
			// The MBean counts and times are lifetime totals, so the interval figures are the
			// differences between the two samples, taken through
			// GcUtils.getPositiveDifferenceValue.
			currIBMModel.setNumberOfOldGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getOldCollectionCountFromMBean(), prevIBMModel
					.getOldCollectionCountFromMBean()));
			currIBMModel.setNumberOfYoungGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getYoungCollectionCountFromMBean(), prevIBMModel
					.getYoungCollectionCountFromMBean()));
			currIBMModel.setTotalNumberOfGc(currIBMModel.getNumberOfOldGc() + currIBMModel.getNumberOfYoungGc());

			// Each cumulative value is this interval's value plus the previous model's cumulative
			// value, so totals carry forward only through the prevIBMModel chain.
			currIBMModel.setCumulativeNumberOfOldGc(currIBMModel.getNumberOfOldGc() + prevIBMModel.getCumulativeNumberOfOldGc());
			currIBMModel.setCumulativeNumberOfYoungGc(currIBMModel.getNumberOfYoungGc() + prevIBMModel.getCumulativeNumberOfYoungGc());
			currIBMModel.setCumulativeNumberOfGc(currIBMModel.getTotalNumberOfGc() + prevIBMModel.getCumulativeNumberOfGc());

			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Previous sample old collection time = "
					+ prevIBMModel.getOldCollectionTimeFromMBean()
					+ ", Current sample old collection time = "
					+ currIBMModel.getOldCollectionTimeFromMBean()
					+ ", difference old collection time = "
					+ GcUtils.getPositiveDifferenceValue(currIBMModel.getOldCollectionTimeFromMBean(),
							prevIBMModel.getOldCollectionTimeFromMBean()));
			currIBMModel.setTimeTakenByOldGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getOldCollectionTimeFromMBean(),
					prevIBMModel.getOldCollectionTimeFromMBean()));
			currIBMModel.setTimeTakenByYoungGc(GcUtils.getPositiveDifferenceValue(currIBMModel.getYoungCollectionTimeFromMBean(),
					prevIBMModel.getYoungCollectionTimeFromMBean()));
			currIBMModel.setTimeTakenByGc(currIBMModel.getTimeTakenByYoungGc() + currIBMModel.getTimeTakenByOldGc());

			currIBMModel.setCumulativeTimeTakenByOldGc(currIBMModel.getTimeTakenByOldGc() + prevIBMModel.getCumulativeTimeTakenByOldGc());
			currIBMModel.setCumulativeTimeTakenByYoungGc(currIBMModel.getTimeTakenByYoungGc() + prevIBMModel.getCumulativeTimeTakenByYoungGc());
			currIBMModel.setCumulativeTimeTakenByGc(currIBMModel.getTimeTakenByGc() + prevIBMModel.getCumulativeTimeTakenByGc());

			// With interval 10000 and a previous cumulative interval of 20000, this becomes 30000.
			currIBMModel.setCumulativeInterval(interval + prevIBMModel.getCumulativeInterval());
			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Time taken by old GC = "
					+ currIBMModel.getTimeTakenByOldGc() + ", Number of old GC = " + currIBMModel.getNumberOfOldGc()
					+ ", Average Time per Old GC = "
					+ GcUtils.calculateAvgValue(currIBMModel.getTimeTakenByOldGc(), currIBMModel.getNumberOfOldGc()));
			// Each average divides the interval time by the interval count; what happens with a
			// zero count is decided by GcUtils.calculateAvgValue.
			currIBMModel.setAverageTimePerOldGc(GcUtils.calculateAvgValue(currIBMModel.getTimeTakenByOldGc(),
					currIBMModel.getNumberOfOldGc()));
			currIBMModel.setAverageTimePerYoungGc(GcUtils.calculateAvgValue(currIBMModel.getTimeTakenByYoungGc(),
					currIBMModel.getNumberOfYoungGc()));
			currIBMModel.setAverageTimePerGc(GcUtils.calculateAvgValue(currIBMModel.getTimeTakenByGc(), currIBMModel.getTotalNumberOfGc()));

			// GC times are held in seconds, so they are scaled by 1000 before being taken as a
			// percentage of interval and of the cumulative interval; 0.6 s becomes 600.
			double timeTakenInMs = (currIBMModel.getTimeTakenByGc() * 1000);
			double cumulativeTimeInMs = (currIBMModel.getCumulativeTimeTakenByGc() * 1000);

			currIBMModel.setAverageUsedTimeInPct(GcUtils.calculatePctValue(timeTakenInMs, interval));
			currIBMModel.setCumulativeUsedTimeInPct(GcUtils.calculatePctValue(cumulativeTimeInMs, currIBMModel.getCumulativeInterval()));

			
		}
	}

}
