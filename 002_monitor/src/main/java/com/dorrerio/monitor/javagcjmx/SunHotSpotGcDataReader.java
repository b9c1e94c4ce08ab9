/*
 * Samples one JVM's memory pools and garbage collectors over a JMX MBeanServerConnection and fills
 * a SunGcModel for the current poll. It derives per-poll and running figures by comparing that
 * model with the previous poll's model. getAndSetModelData fixes the order: pool usage first, then
 * collector counts and times, then heap data through the inherited getAndSetHeapMemoryData. Within
 * the collector step, GC counts and times are computed before freed-memory figures, because the
 * freed-memory average divides by a cumulative GC count set in the earlier step. When there is no
 * previous model, the delta, average and cumulative fields (apart from the first cumulative
 * interval) are not set.
 */
package com.dorrerio.monitor.javagcjmx;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

/**
 * Every classification below matches a pool's or collector's Name attribute exactly against the
 * arrays declared here, so a pool or collector under any other name is only logged.
 */
public class SunHotSpotGcDataReader extends GenericGcDataReader
{
    /**
     * Model being filled for this poll; every setter call in this class writes here.
     */
    private SunGcModel currSunGcModel = null;
    /**
     * Model from the previous poll, or null on the first poll; it is only read, for deltas and
     * running totals.
     */
    private SunGcModel prevSunGcModel = null;
    /**
     * Length of one poll; the constructor overwrites this default.
     * setCalculatedGarbageCollectorDetails treats it as milliseconds, since it compares it with GC
     * seconds multiplied by 1000.
     */
    private long interval = 10000;
    private CmonLog cmonLog = null;
    private MBeanServerConnection mbServerConnection = null;
    private final static String className = "SunHotSpotGcDataReader";
    /**
     * Collector names counted as young-generation collections; a collector in neither this list
     * nor oldGcCollectors is logged as unknown and ignored.
     */
    private String[] youngGcCollectors = {"Copy", "ParNew", "PS Scavenge", "G1 Young Generation"};
    private String[] oldGcCollectors = {"MarkSweepCompact", "ConcurrentMarkSweep", "PS MarkSweep", "G1 Mixed", "G1 Old Generation"};
    private String[] edenSpaceMemories = {"PS Eden Space", "Eden Space", "Par Eden Space", "G1 Eden Space", "G1 Eden"};
    private String[] survivorSpaceMemories = {"PS Survivor Space", "Survivor Space", "Par Survivor Space", "G1 Survivor Space", "G1 Survivor"};
    /**
     * Metaspace appears both here and in metaspaceMemories; which handler receives it depends on
     * jvmType in getAndSetMemoryPoolData.
     */
    private String[] permGenMemories = {"PS Perm Gen", "Perm Gen", "CMS Perm Gen", "Metaspace", "G1 Perm Gen"};
    private String[] tenuredGenMemories = {"PS Old Gen", "Tenured Gen", "CMS Old Gen", "G1 Old Gen"};
    /**
     * Pools matched here are only logged, not stored in the model.
     */
    private String[] otherMemories = {"Code Cache"};
    private String[] metaspaceMemories = {"Metaspace"};
    /**
     * Latest raw collection times in seconds, assigned only on polls that have a previous model.
     */
    private double currentOldGCTime = 0, currentYoungGCTIme = 0;
    /**
     * Only the exact value SunHotSpot routes perm-gen named pools to getAndSetPermGenStatistics.
     */
    private String jvmType;

    /**
     * Both models are cast to SunGcModel, so another GenericGcModel subtype fails here with
     * ClassCastException; prevModel may be null, which later steps check before use.
     */
    public SunHotSpotGcDataReader(GenericGcModel currModel,String jvmType, GenericGcModel prevModel, CmonLog log, long interval, MBeanServerConnection server)
    {
        currSunGcModel = (SunGcModel) currModel;
        prevSunGcModel = (SunGcModel) prevModel;
        this.interval = interval;
        this.cmonLog = log;
        this.mbServerConnection = server;
        this.jvmType = jvmType; 
    }

    /**
     * Order matters: the pool step must fill eden and survivor usage before the collector step
     * sums them into young-generation usage. Any exception is logged and rethrown, leaving
     * currSunGcModel with whatever was set before the failure.
     */
    @Override
    public void getAndSetModelData() throws Exception
    {
        cmonLog.debugLog(className, "getAndSetSunGcModelData", "", "","Method Started. ");
        try
        {
            getAndSetMemoryPoolData();
            getAndSetGarbageCollectorData();
            // Inherited step; it is handed the log, connection and current model as arguments
            // instead of reading the fields.
            getAndSetHeapMemoryData(cmonLog, mbServerConnection, currSunGcModel);
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetSunGcModelData", "", "", "Exception found ", e);
            throw e;
        }
    }

    /**
     * Queries every MemoryPool MBean and dispatches each one by Name to a statistics method. The
     * if-chain is first-match, so a name present in two lists is handled only by the earlier
     * branch.
     */
    private void getAndSetMemoryPoolData() throws Exception
    {
        cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Method Started");
        ObjectName name;
        Set mbeans = null;
        MBeanAttributeInfo[] attributeInfos;

        try
        {
            // The trailing wildcard lets the pattern match every pool regardless of its name key.
            name = new ObjectName("java.lang:type=MemoryPool,*");
            mbeans = mbServerConnection.queryNames(name, null);
            Iterator iterator = mbeans.iterator();
           
            while (iterator.hasNext())
            {
                ObjectName poolName = (ObjectName) iterator.next();
                MBeanInfo mBeanInfo = mbServerConnection.getMBeanInfo(poolName);
                attributeInfos = mBeanInfo.getAttributes();
                // A pool whose Name cannot be read throws here, and the outer catch then ends the
                // whole loop rather than skipping that pool.
                String name1 = (mbServerConnection.getAttribute(poolName,"Name")).toString();

               if( Arrays.asList(edenSpaceMemories).contains(name1) ){
                    getAndSetEdenSpaceStatistics( attributeInfos, (ObjectName) poolName);
                }else if( Arrays.asList(permGenMemories).contains(name1)  && jvmType.intern() == "SunHotSpot".intern() ){   //Check for JVM Type since the Metaspace pool is also listed as perm gen
                    getAndSetPermGenStatistics(attributeInfos,(ObjectName)poolName);  
                }else if( Arrays.asList(tenuredGenMemories).contains(name1) ){
                     getAndSetTenuredGenStatistics( attributeInfos, (ObjectName) poolName);  
                }else if( Arrays.asList(survivorSpaceMemories).contains(name1) ){
                     getAndSetSurvivorSpaceStatistics( attributeInfos,(ObjectName) poolName); 
                }else if( Arrays.asList(otherMemories).contains(name1) ){
                   //currently not required
                   cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Other memory poolfound, At present this is not handled."+name1); 
                }else if( Arrays.asList(metaspaceMemories).contains(name1) ){
                      // Reached for Metaspace only when jvmType is not SunHotSpot, since
                      // SunHotSpot takes the perm-gen branch first.
                      getAndSetMetaSpaceMemoryStatistics(attributeInfos,(ObjectName) poolName);  
                }else{
                  cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Unknown Memory pool mbean found."+name1); 
                }              
            }
        }catch (Exception e){
            cmonLog.stackTraceLog(className, "getAndSetMemoryPoolData", "", "", "Exception found ", e);
            throw e;
        }
    }

    /**
     * Reads the pool's Usage composite and stores used and committed after GcUtils.getValueInKB,
     * plus their ratio as the used percentage. The percentage is computed from the values just
     * stored, so it uses the converted figures. A missing Usage attribute is logged and swallowed,
     * leaving the metaspace fields as they were; other errors propagate.
     */
    private void getAndSetMetaSpaceMemoryStatistics(MBeanAttributeInfo[] attributeInfos,ObjectName poolName) throws Exception{

          cmonLog.debugLog(className, "getAndSetMetaSpaceMemoryStatistics","","","Method Started, for object = "+poolName);
          try{
               // Usage is a java.lang.management MemoryUsage composite, whose used and committed
               // items are byte counts.
               CompositeData data = (CompositeData) mbServerConnection.getAttribute(poolName, "Usage");
               cmonLog.debugLog(className, "getAndSetMetaSpaceMemoryStatistics","","","Metaspace data found for object = "+data+" with values : "+data.get("used")+" ,"+data.get("committed"));
               currSunGcModel.setMetaspaceUsedMemory(GcUtils.getValueInKB(data.get("used")));
               currSunGcModel.setMetaspaceAllocatedMemory(GcUtils.getValueInKB(data.get("committed")));
               currSunGcModel.setMetaspaceUsedMemoryPct(GcUtils.calculatePctValue(currSunGcModel.getMetaspaceUsedMemory(), currSunGcModel.getMetaspaceAllocatedMemory()));
          }catch (AttributeNotFoundException e){
              cmonLog.stackTraceLog(className, "getAndSetMetaSpaceMemoryStatistics", "", "", "Attribute Not Found Exception found ", e);
          }catch (Exception e){
              cmonLog.stackTraceLog(className, "getAndSetMetaSpaceMemoryStatistics", "", "", "Exception found ", e);
              throw e;
          }
    }

    /**
     * Same Usage read as the metaspace method, written to the survivor fields; if more than one
     * pool matches the survivor list, each call overwrites the previous one.
     */
    private void getAndSetSurvivorSpaceStatistics(MBeanAttributeInfo[] attributeInfos,ObjectName poolName) throws Exception{
          
          cmonLog.debugLog(className, "getAndSetSurvivorSpaceStatistics","","","Method Started, object name ="+poolName);
          try{
               CompositeData data = (CompositeData) mbServerConnection.getAttribute(poolName, "Usage");
               cmonLog.debugLog(className, "getAndSetSurvivorSpaceStatistics","","","Survivor data found for object = "+data+" with values : "+data.get("used")+" ,"+data.get("committed"));
               // These survivor figures are later added to eden in setGarbageCollectorMemoryData
               // to form young-generation usage.
               currSunGcModel.setSurvivorUsedMemory(GcUtils.getValueInKB(data.get("used")));
               currSunGcModel.setSurvivorAllocatedMemory(GcUtils.getValueInKB(data.get("committed")));
               currSunGcModel.setSurvivorUsedMemoryPct(GcUtils.calculatePctValue(currSunGcModel.getSurvivorUsedMemory(), currSunGcModel.getSurvivorAllocatedMemory()));
          }catch (AttributeNotFoundException e){
              cmonLog.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "", "Attribute Not Found Exception found ", e);
          }catch (Exception e){
              cmonLog.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "", "Exception found ", e);
              throw e;
          }
    }

     /**
      * Same Usage read, written to the tenured fields; tenured usage is later compared with the
      * previous model's value to give memory freed by old collections.
      */
     private void getAndSetTenuredGenStatistics(MBeanAttributeInfo[] attributeInfos,ObjectName poolName) throws Exception{
            
           cmonLog.debugLog(className, "getAndSetTenuredGenStatistics","","","Method Started for object ="+poolName );
           try{  
                 CompositeData data = (CompositeData) mbServerConnection.getAttribute(poolName, "Usage");
               cmonLog.debugLog(className, "getAndSetTenuredGenStatistics","","","Tenured data found for object = "+data+" with values : "+data.get("used")+" ,"+data.get("committed"));
                 currSunGcModel.setTenuredGenUsedMemory(GcUtils.getValueInKB(data.get("used")));
                 currSunGcModel.setTenuredGenAllocatedMemory(GcUtils.getValueInKB(data.get("committed")));
                 currSunGcModel.setTenuredGenUsedMemoryPct(GcUtils.calculatePctValue(currSunGcModel.getTenuredGenUsedMemory(), currSunGcModel.getTenuredGenAllocatedMemory()));                  
            }catch (AttributeNotFoundException e){
                 cmonLog.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "", "Attribute Not Found Exception found ", e);
            }catch(Exception e){
                    cmonLog.stackTraceLog(className, "getAndSetTenuredGenStatistics","","","Exception found ",e);
                    throw e;
            }
   }

    /**
     * Same Usage read, written to the perm-gen fields; called only when jvmType is SunHotSpot, so
     * on that JVM type the Metaspace pool lands here instead of in the metaspace fields.
     */
    private void getAndSetPermGenStatistics(MBeanAttributeInfo[] attributeInfos,ObjectName poolName) throws Exception
    {
           cmonLog.debugLog(className, "getAndSetPermGenStatistics","","","Method Started for object name"+poolName );
           try{
                  CompositeData data = (CompositeData) mbServerConnection.getAttribute(poolName, "Usage");
               cmonLog.debugLog(className, "getAndSetPermGenStatistics","","","Perm data found for object = "+data+" with values : "+data.get("used")+" ,"+data.get("committed"));
                 currSunGcModel.setPermGenUsedMemory(GcUtils.getValueInKB(data.get("used")));
                 currSunGcModel.setPermGenAllocatedMemory(GcUtils.getValueInKB(data.get("committed")));
                 currSunGcModel.setPermGenUsedMemoryPct(GcUtils.calculatePctValue(currSunGcModel.getPermGenUsedMemory(), currSunGcModel.getPermGenAllocatedMemory()));
           }catch (AttributeNotFoundException e){
                 cmonLog.stackTraceLog(className, "getAndSetSurvivorSpaceStatistics", "", "", "Attribute Not Found Exception found ", e);
           }catch (Exception e){
                 cmonLog.stackTraceLog(className, "getAndSetPermGenStatistics","","","Exception found ",e);
                 throw e;
           }
    }

    /**
     * Same Usage read, written to the eden fields that setGarbageCollectorMemoryData adds to
     * survivor usage.
     */
    private void getAndSetEdenSpaceStatistics(MBeanAttributeInfo[] attributeInfos,ObjectName poolName) throws Exception
    {
           cmonLog.debugLog(className, "getAndSetEdenSpaceStatistics","","","Method Started, for object = "+poolName);
    try
    {
        CompositeData data = (CompositeData) mbServerConnection.getAttribute(poolName, "Usage");
               cmonLog.debugLog(className, "getAndSetEdenSpaceStatistics","","","Eden data found for object = "+data+" with values : "+data.get("used")+" ,"+data.get("committed"));
        currSunGcModel.setEdenSpaceUsedMemory(GcUtils.getValueInKB(data.get("used")));
                 currSunGcModel.setEdenSpaceAllocatedMemory(GcUtils.getValueInKB(data.get("committed")));
                 currSunGcModel.setEdenSpaceUsedMemoryPct(GcUtils.calculatePctValue(currSunGcModel.getEdenSpaceUsedMemory(), currSunGcModel.getEdenSpaceAllocatedMemory()));    
    }catch (AttributeNotFoundException e){
        cmonLog.stackTraceLog(className, "getAndSetEdenSpaceStatistics", "", "", "Attribute Not Found Exception found ", e);
    }catch(Exception e){
               cmonLog.stackTraceLog(className, "getAndSetEdenSpaceStatistics","","","Exception found ",e);
               throw e;
    }
    }

    /**
     * Walks every GarbageCollector MBean, classifies each by Name as young or old, and records its
     * cumulative CollectionCount and its CollectionTime in seconds. When a previous model exists
     * and the count has not grown, the previous model's time is kept instead of the new reading.
     * After the loop it derives interval figures, then memory figures. A missing count or time
     * attribute is logged and skips that collector; other failures are logged and rethrown.
     */
    public void getAndSetGarbageCollectorData() throws Exception {
        cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Method Started");
        ObjectName name;
        Set mbeans = null;

        try {
            name = new ObjectName("java.lang:type=GarbageCollector,*");
            mbeans = mbServerConnection.queryNames(name, null);
            Iterator iterator = mbeans.iterator();

            while (iterator.hasNext()) {
                ObjectName objName = (ObjectName) iterator.next();
                cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Object name: " + objName);
                long collectionCount;
                // getAttribute returns Object and List.contains uses equals, so only a String Name
                // equal to a listed entry matches.
                if( Arrays.asList(youngGcCollectors).contains(mbServerConnection.getAttribute(objName, "Name")) ){
                    cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young Gc found ,and collector is : " + mbServerConnection.getAttribute(objName, "Name"));
                    try {
                        collectionCount = GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "CollectionCount"));
                        cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young gc collection count " + collectionCount);
                        // Stored before the time is read, so the count is kept even if
                        // CollectionTime is missing and the catch below fires.
                        currSunGcModel.setYoungCollectionCountFromMBean(collectionCount);
                        long collectionTime=GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "CollectionTime"));
                        cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young gc collection time " + collectionTime);
                        // Example: a CollectionTime of 2500 ms becomes 2.5 seconds.
                        double timeCollected = convertTimeInMillisToSec(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "CollectionTime")));
                        cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young gc collection time in sec = " + timeCollected);

                        // Example: previous count 40 with time 1.2 s and a current count of 40
                        // reading 1.21 s stores 1.2, so no young time is attributed to a poll
                        // without new collections; a current count of 41 would store 1.21.
                        if (prevSunGcModel != null) {
                            if (collectionCount > prevSunGcModel.getYoungCollectionCountFromMBean()) {
                                currentYoungGCTIme = timeCollected;
                                currSunGcModel.setYoungCollectionTimeFromMBean(currentYoungGCTIme);
                            } else {
                                currentYoungGCTIme = timeCollected;
                                currSunGcModel.setYoungCollectionTimeFromMBean(prevSunGcModel.getYoungCollectionTimeFromMBean());
                            }

                        } else {          
                               // First poll: there is nothing to compare with, so the raw
                               // cumulative time is stored as it is.
                               currSunGcModel.setYoungCollectionTimeFromMBean(timeCollected);
                        }
                    }catch (javax.management.AttributeNotFoundException e) {
                        cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Attribute not found ", e);
                    }

                } else {

                    // Checked only after the young test fails, so a name present in both lists
                    // would be treated as young.
                    if (Arrays.asList(oldGcCollectors).contains(mbServerConnection.getAttribute(objName, "Name"))) {
                        cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Old Gc found ,and collector is : " + mbServerConnection.getAttribute(objName, "Name"));
                        try {
                            collectionCount = GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "CollectionCount"));
                            cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "old gc collection count " + collectionCount);
                            currSunGcModel.setOldCollectionCountFromMBean(collectionCount);
                            cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "old gc collection time " + mbServerConnection.getAttribute(objName, "CollectionTime"));

                            double timeCollected = convertTimeInMillisToSec(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objName, "CollectionTime")));
                            cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "old gc collection time in sec = " + timeCollected);
                            if (prevSunGcModel != null) {
                                // Same rule as the young branch: the new time is taken only when
                                // the old-collection count has grown.
                                if (collectionCount > prevSunGcModel.getOldCollectionCountFromMBean()) {
                                    currentOldGCTime = timeCollected;
                                    currSunGcModel.setOldCollectionTimeFromMBean(currentOldGCTime);

                                } else {
                                    currentOldGCTime = timeCollected;
                                    currSunGcModel.setOldCollectionTimeFromMBean(prevSunGcModel.getOldCollectionTimeFromMBean());

                                }
                            } else {
                                currSunGcModel.setOldCollectionTimeFromMBean(timeCollected);
                            }
                        }catch (javax.management.AttributeNotFoundException e) {
                            cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Attribute not found ", e);
                        }
                    } else {
                        cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Unknown GC found ,and collector is : " + mbServerConnection.getAttribute(objName, "Name"));
                    }
                }
            } //while loop ends.

                // setCalculatedGarbageCollectorDetails must run first, because
                // setGarbageCollectorMemoryData divides by getCumulativeNumberOfGc, which that
                // method sets for this poll.
                setCalculatedGarbageCollectorDetails();
                setGarbageCollectorMemoryData();
            
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Exception found ", e);
            throw e;
        }
    }

    /**
     * Combines eden and survivor into young-generation usage. When a previous model exists, it
     * compares young and tenured usage with the last poll to get memory freed by each collector
     * kind, then adds the results to running totals carried over from the previous model.
     */
    private void setGarbageCollectorMemoryData() throws Exception{

        cmonLog.debugLog(className,"setGarbageCollectorMemoryData","","","Method Started");
        try{
             // Relies on the eden and survivor fields filled by getAndSetMemoryPoolData earlier in
             // the same poll; if no pool matched, they keep whatever values the model already
             // held.
             currSunGcModel.setYoungGenUsedMemory(currSunGcModel.getEdenSpaceUsedMemory()+currSunGcModel.getSurvivorUsedMemory());
             currSunGcModel.setYoungGenAllocatedMemory(currSunGcModel.getEdenSpaceAllocatedMemory()+currSunGcModel.getSurvivorAllocatedMemory());
             currSunGcModel.setYoungGenUsedMemoryPct(GcUtils.calculatePctValue(currSunGcModel.getYoungGenUsedMemory(), currSunGcModel.getYoungGenAllocatedMemory()));

             if(prevSunGcModel!=null)
             {
                cmonLog.debugLog(className,"setGarbageCollectorMemoryData","","","previous model data "+prevSunGcModel.toString()+", current model data = "+currSunGcModel.toString());
                // Arguments go previous then current, the reverse of the count and time deltas,
                // because here the quantity of interest is a fall in usage since the last poll.
                currSunGcModel.setFreedMemoryByYoungGc(GcUtils.getPositiveDifferenceValue(prevSunGcModel.getYoungGenUsedMemory(), currSunGcModel.getYoungGenUsedMemory()));
                currSunGcModel.setFreedMemoryByOldGc(GcUtils.getPositiveDifferenceValue(prevSunGcModel.getTenuredGenUsedMemory(), currSunGcModel.getTenuredGenUsedMemory()));
                currSunGcModel.setTotalFreedMemory(currSunGcModel.getFreedMemoryByOldGc()+currSunGcModel.getFreedMemoryByYoungGc());         
                // Running totals chain through each poll's model, so they stay continuous only
                // while every poll is given the model from the poll before it.
                currSunGcModel.setCumulativeFreedMemoryByOldGc(prevSunGcModel.getCumulativeFreedMemoryByOldGc()+currSunGcModel.getFreedMemoryByOldGc());
                currSunGcModel.setCumulativeFreedMemoryByYoungGc(prevSunGcModel.getCumulativeFreedMemoryByYoungGc()+currSunGcModel.getFreedMemoryByYoungGc());
                currSunGcModel.setCumulativeTotalFreedMemory(prevSunGcModel.getCumulativeTotalFreedMemory()+currSunGcModel.getTotalFreedMemory());
                // Cumulative freed memory divided by the cumulative number of collections across
                // all polls, using the count that setCalculatedGarbageCollectorDetails set on this
                // same poll.
                currSunGcModel.setCumulativeAverageFreedMemory(GcUtils.calculateAvgValue(currSunGcModel.getCumulativeTotalFreedMemory(), currSunGcModel.getCumulativeNumberOfGc()));             
            }
        }catch(Exception e){
             cmonLog.stackTraceLog(className,"setGarbageCollectorMemoryData","","","Exception found ",e);
             throw e;
        }
    }

/**
 * Turns cumulative MBean counters into per-poll figures by differencing against the previous
 * model, extends running totals carried in that model, and computes averages and the share of wall
 * time spent in GC. On the first poll only the cumulative interval is seeded.
 */
private void setCalculatedGarbageCollectorDetails()
	{
         cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Method Started");
		double timeTakenByGcInMillis = 0;
		double cumulativeTimeTakenByGcInMillis = 0;
		// Seeds the running interval for the first poll; it is overwritten below whenever a
		// previous model exists.
		currSunGcModel.setCumulativeInterval(interval);
		
		if(prevSunGcModel != null)
		{

			cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "", "previous model data = " + prevSunGcModel.toString() + ", current model data = "+ currSunGcModel.toString());
			// MBean counts are totals since JVM start, so the per-poll count comes from current
			// and previous counts, with the current value passed first.
			currSunGcModel.setNumberOfOldGc(GcUtils.getPositiveDifferenceValue(currSunGcModel.getOldCollectionCountFromMBean(), prevSunGcModel.getOldCollectionCountFromMBean()));
			currSunGcModel.setNumberOfYoungGc(GcUtils.getPositiveDifferenceValue(currSunGcModel.getYoungCollectionCountFromMBean(), prevSunGcModel.getYoungCollectionCountFromMBean()));
			currSunGcModel.setTotalNumberOfGc(currSunGcModel.getNumberOfOldGc() + currSunGcModel.getNumberOfYoungGc());
			
			currSunGcModel.setCumulativeNumberOfOldGc(currSunGcModel.getNumberOfOldGc() + prevSunGcModel.getCumulativeNumberOfOldGc());
			currSunGcModel.setCumulativeNumberOfYoungGc(currSunGcModel.getNumberOfYoungGc() + prevSunGcModel.getCumulativeNumberOfYoungGc());
			currSunGcModel.setCumulativeNumberOfGc(currSunGcModel.getTotalNumberOfGc() + prevSunGcModel.getCumulativeNumberOfGc());		
			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Previous sample old collection time = " +currSunGcModel.getOldCollectionTimeFromMBean()+ ", Current sample old collection time = " 
			+ prevSunGcModel.getOldCollectionTimeFromMBean()+ ", difference old collection time = "
			+ (GcUtils.getPositiveDifferenceValue(currSunGcModel.getOldCollectionTimeFromMBean(),prevSunGcModel.getOldCollectionTimeFromMBean())));
			// For a collector with no new collections, getAndSetGarbageCollectorData already
			// copied the previous time into the current model, so both arguments here are equal.
			currSunGcModel.setTimeTakenByOldGc(GcUtils.getPositiveDifferenceValue(currSunGcModel.getOldCollectionTimeFromMBean(),prevSunGcModel.getOldCollectionTimeFromMBean()));
			currSunGcModel.setTimeTakenByYoungGc(GcUtils.getPositiveDifferenceValue(currSunGcModel.getYoungCollectionTimeFromMBean(),prevSunGcModel.getYoungCollectionTimeFromMBean()));
			currSunGcModel.setTimeTakenByGc(currSunGcModel.getTimeTakenByYoungGc() + currSunGcModel.getTimeTakenByOldGc());
		
			currSunGcModel.setCumulativeTimeTakenByOldGc(currSunGcModel.getTimeTakenByOldGc() + prevSunGcModel.getCumulativeTimeTakenByOldGc());
			currSunGcModel.setCumulativeTimeTakenByYoungGc(currSunGcModel.getTimeTakenByYoungGc() + prevSunGcModel.getCumulativeTimeTakenByYoungGc());
			currSunGcModel.setCumulativeTimeTakenByGc(currSunGcModel.getTimeTakenByGc() + prevSunGcModel.getCumulativeTimeTakenByGc());
			// Example: an interval of 10000 with a previous cumulative interval of 30000 gives
			// 40000.
			currSunGcModel.setCumulativeInterval(interval + prevSunGcModel.getCumulativeInterval());
		
			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Time taken by old GC = " + currSunGcModel.getTimeTakenByOldGc() + ", Number of old GC = " 
			+ currSunGcModel.getNumberOfOldGc() + ", Average Time per Old GC = " + (GcUtils.calculateAvgValue(currSunGcModel.getTimeTakenByOldGc(), currSunGcModel.getNumberOfOldGc())));
			
			// Seconds per collection within this poll; a poll with no old collections passes a
			// zero count, which is left to GcUtils.calculateAvgValue.
			currSunGcModel.setAverageTimePerOldGc(GcUtils.calculateAvgValue(currSunGcModel.getTimeTakenByOldGc(), currSunGcModel.getNumberOfOldGc()));
			currSunGcModel.setAverageTimePerYoungGc(GcUtils.calculateAvgValue(currSunGcModel.getTimeTakenByYoungGc(),currSunGcModel.getNumberOfYoungGc()));
			currSunGcModel.setAverageTimePerGc(GcUtils.calculateAvgValue(currSunGcModel.getTimeTakenByGc(), currSunGcModel.getTotalNumberOfGc()));
			
			// GC time is held in seconds, so multiplying by 1000 puts it in the same unit as
			// interval before taking the percentage. Example: 0.25 s becomes 250, which is then
			// compared with an interval of 10000.
			timeTakenByGcInMillis = currSunGcModel.getTimeTakenByGc() * 1000;
			cumulativeTimeTakenByGcInMillis = currSunGcModel.getCumulativeTimeTakenByGc() * 1000;
		
			// The per-poll share uses this poll's interval, while the cumulative share below uses
			// the running interval set above.
			currSunGcModel.setAverageUsedTimeInPct(GcUtils.calculatePctValue(timeTakenByGcInMillis, interval));
			currSunGcModel.setCumulativeUsedTimeInPct(GcUtils.calculatePctValue(cumulativeTimeTakenByGcInMillis, currSunGcModel.getCumulativeInterval()));
		}
	}

/**
 * Divides by 1000.0 as a double so fractions survive: 1500 gives 1.5, where long division would
 * give 1.
 */
private double convertTimeInMillisToSec(long value){
             cmonLog.debugLog(className,"convertTimeInMillisToSec","","","Method Started for value:"+value);
             double ret=0;
               try{
                       ret=((double)value)/1000.0;
                       cmonLog.debugLog(className,"convertTimeInMillisToSec","","","returning value:"+ret);
                       return ret;
               }catch(Exception e){
                      cmonLog.debugLog(className,"convertTimeInMillisToSec","","","Exceptiong occured, so returning value zero :"+ret);
                      return ret;
               } 
     }  

}
