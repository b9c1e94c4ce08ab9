/*
 * Reads garbage-collection and memory-pool figures from a JRockit JVM over a JMX connection and
 * fills the current JRockitGcModel. It derives per-interval and cumulative values by comparing
 * that model with the previous sample's model. getAndSetModelData drives one sample in a fixed
 * order. Memory pools are read first so young and tenured used memory is in place, then the
 * collector MBeans give collection counts and times, from which deltas, averages, percentages and
 * freed memory are computed, and finally the inherited helper fills the heap figures. The previous
 * model is only read here, and when it is null only raw MBean values, heap figures and a
 * one-interval cumulative interval are set.
 */
package com.dorrerio.monitor.javagcjmx;

import java.util.Arrays;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import monitor.common.CmonLog;

public class JRockitGcDataReader extends GenericGcDataReader
{
  /**
   * Model filled for this sample; every setter call in this class writes to it.
   */
  private JRockitGcModel currJRockitGcModel = null;
  /**
   * Model from the previous sample and the baseline for every delta and cumulative sum; it may be
   * null.
   */
  private JRockitGcModel prevJRockitGcModel = null;
  /**
   * Sampling interval, added to the previous cumulative interval on each sample; GC time is turned
   * back into milliseconds before it is compared with this value, so it is treated as
   * milliseconds.
   */
  private long interval = 10000;
  private CmonLog cmonLog = null;
  private MBeanServerConnection mbServerConnection = null; 
  private static final String className = "JRockitGcDataReader";

  // Young gen collection : 1st, 2nd , 3rd
  private String youngGcCollectors[] = {"Garbage collection optimized for throughput Young Collector", 
                                        "Garbage collection optimized for short pausetimes Young Collector", 
                                        "Garbage collection optimized for deterministic pausetimes Young Collector"};

  // Old gen collection : 1st, 2nd , 3rd                                        
  private String oldGcCollectors[] = {"Garbage collection optimized for throughput Old Collector", 
                                      "Garbage collection optimized for short pausetimes Old Collector", 
                                      "Garbage collection optimized for deterministic pausetimes Old Collector"};

  // Memory pools: Young gen
  private String nurserySpaceMemories[] = {"Nursery"};

  // Old gen memory
  private String oldSpaceemories[] = {"Old Space"};

                                      
  /**
   * Last young and old collection times in seconds, assigned in both the new-collection and
   * no-new-collection branches of getAndSetGarbageCollectorData.
   */
  private double currentYoungGCTIme = 0.0d;
  private double currentOldGCTime = 0.0d;

  /**
   * Both models are cast to JRockitGcModel, so another non-null GenericGcModel subtype fails here
   * with ClassCastException; prevGcModel may be null, and every later step that reads it checks
   * for that.
   */
  public JRockitGcDataReader(GenericGcModel currGcModel, GenericGcModel prevGcModel, CmonLog cmonLog, long interval, MBeanServerConnection mbServerConnection)
  {
    this.currJRockitGcModel = (JRockitGcModel)currGcModel;
    this.prevJRockitGcModel = (JRockitGcModel)prevGcModel;
    this.interval = interval;
    this.cmonLog = cmonLog;
    this.mbServerConnection = mbServerConnection;
  }

  /**
   * Method to get and set model data.
   */
  @Override
  public void getAndSetModelData() throws Exception
  {
    cmonLog.debugLog(className, "getAndSetGCModelData", "", "", "Method Started. ");
    try
    {
      // Pools must be read before collector data, because getAndSetGarbageCollectorData ends by
      // computing freed memory from the young and tenured used values set here.
      getAndSetMemoryPoolData();
      getAndSetGarbageCollectorData();

      // Heap figures are filled by the inherited helper, and only when neither earlier step threw.
      getAndSetHeapMemoryData(cmonLog, mbServerConnection, currJRockitGcModel);
       
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "getAndSetGCModelData", "", "", "Exception found ", e);
      // Logged and rethrown unchanged, so a failed pool or collector read skips the remaining
      // steps of the sample.
      throw e;
    }
  }

  /**
   * Method to get and set Memory pool details.
   */
  private void getAndSetMemoryPoolData() throws Exception
  {
    cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Method Started");

    try
    {
      // if value==*, then search for all Mbeans
      ObjectName objectNameQuery = new ObjectName("java.lang:type=MemoryPool,*");

      Set<ObjectName> objectNames;
      MBeanAttributeInfo attributes[];
      String memoryPoolName;


      // A null query filter keeps every MemoryPool MBean the pattern matches, including pools this
      // class does not handle.
      objectNames = mbServerConnection.queryNames(objectNameQuery,null);
      for (ObjectName objectName : objectNames)
      {
        attributes = mbServerConnection.getMBeanInfo(objectName).getAttributes();
        // The pool's Name attribute, not its ObjectName, decides which statistics it feeds; the
        // match is exact and case-sensitive.
        memoryPoolName = mbServerConnection.getAttribute(objectName, "Name").toString();
        if(Arrays.asList(nurserySpaceMemories).contains(memoryPoolName))
        {
          getAndSetNurserySpaceStatistics(attributes, objectName);
        }
        else
        {
          // Only a pool named Old Space is treated as tenured; Code Cache and any other pool are
          // logged and skipped, leaving their model fields untouched.
          if(Arrays.asList(oldSpaceemories).contains(memoryPoolName))
            getAndSetTenuredGenStatistics(attributes, objectName);
          else if(memoryPoolName.equals("Code Cache"))
          {
            cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Code Cache details found, At present this is not handled.");
          }
          else
            cmonLog.debugLog(className, "getAndSetMemoryPoolData", "", "", "Unknown Memory pool mbean found." + memoryPoolName);

        }
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "getAndSetMemoryPoolData", "", "", "Exception found ", e);
      throw e;
    }
  }

  /**
   * Method to get and set value for Tenured generation space MB.
   * @param attributes : Array of the MBeanAttributeInfo : List of all the details of tenured generation space MB.
   * @param objectName : Object of ObjectName
   */
  private void getAndSetTenuredGenStatistics(MBeanAttributeInfo[] attributes, ObjectName objectName) throws Exception
  {
     cmonLog.debugLog(className, "getAndSetTenuredGenStatistics", "", "", "Method Started for object =" + objectName);
     try
     {
       // get and set tenured memory data
      CompositeData usage = (CompositeData) mbServerConnection.getAttribute(objectName, "Usage");
      // Usage is the standard MemoryUsage composite: committed becomes the allocated size and used
      // becomes the used size, both passed through GcUtils.getValueInKB.
      cmonLog.debugLog(className, "getAndSetTenuredGenStatistics", "", "", "Tenured data found for object = "+ usage+ " with values : " +usage.get("used") + " ,"+ usage.get("committed"));
      currJRockitGcModel.setTenuredGenAllocatedMemory(GcUtils.getValueInKB(usage.get("committed")));
      currJRockitGcModel.setTenuredGenUsedMemory(GcUtils.getValueInKB(usage.get("used")));
     }
     catch (AttributeNotFoundException e)
     {
       // A missing Usage attribute is only logged, so the tenured fields keep what the model
       // already held and the pool loop goes on; any other failure is rethrown.
       cmonLog.stackTraceLog(className, "getAndSetTenuredGenStatistics", "", "", "Attribute Not Found Exception found ", e);
     }
     catch (Exception e)
     {
       cmonLog.stackTraceLog(className, "getAndSetTenuredGenStatistics", "", "", "Exception found ", e);
       throw e;
     }
   }

  /**
   * Method to get and set Young generation space MB.
   * @param attributes : Array of the MBeanAttributeInfo : List of all the details of Young generation space MB.
   * @param objectName : Object of ObjectName
   */
  private void getAndSetNurserySpaceStatistics(MBeanAttributeInfo[] attributes, ObjectName objectName) throws Exception
  {
     CompositeData usage;
     cmonLog.debugLog(className, "getAndSetNurserySpaceStatistics", "", "", "Method Started, for object = " + objectName);
     try
     {
      // Same mapping as the tenured case, with committed to allocated and used to used, through
      // GcUtils.getValueInKB.
      usage = (CompositeData) mbServerConnection.getAttribute(objectName, "Usage");
      cmonLog.debugLog(className, "getAndSetNurserySpaceStatistics", "", "", "Nursery data found for object = "+ usage+ " with values : " +usage.get("used") + " ,"+ usage.get("committed"));
      // get and set young memory data
      currJRockitGcModel.setYoungGenAllocatedMemory(GcUtils.getValueInKB(usage.get("committed")));
      currJRockitGcModel.setYoungGenUsedMemory(GcUtils.getValueInKB(usage.get("used")));
     }
     catch (AttributeNotFoundException e)
     {
       // A missing Usage attribute is logged and swallowed; other exceptions propagate and stop
       // the pool loop.
       cmonLog.stackTraceLog(className, "getAndSetNurserySpaceStatistics", "", "", "Attribute Not Found Exception found ", e);
     }
     catch (Exception e)
     {
       cmonLog.stackTraceLog(className, "getAndSetNurserySpaceStatistics", "", "", "Exception found ", e);
       throw e;
    }
  }

  /**
   * Method to get and set details of Garbage Collector details.
   * @throws Exception 
   */
   public void getAndSetGarbageCollectorData() throws Exception
   {
    // After the collector loop, counts and times are derived first, because
    // setGarbageCollectorMemoryData reads the cumulative GC count they produce.
    cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Method Started");
    try
    {
      // if 2nd parameter value is *,then search for all MBeans
      ObjectName objectNameQuery = new ObjectName("java.lang:type=GarbageCollector,*");
      Set<ObjectName> objectNames;

      // Each collector MBean is matched by its Name against the young and old arrays; a collector
      // in neither array is only logged.
      objectNames = mbServerConnection.queryNames(objectNameQuery,null);
      for (ObjectName objectName : objectNames)
      { 
        cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Object name : " + objectName);
        // getAttribute returns Object, and List.contains compares with equals, so a String name
        // matches an array entry only when it is exactly equal.
        if( Arrays.asList(youngGcCollectors).contains(mbServerConnection.getAttribute(objectName, "Name")))
        {
          cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young Gc found ,and collector is : " + mbServerConnection.getAttribute(objectName, "Name"));
          // get young gen collection count and time
          try
          {
            cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young gc collection count " + mbServerConnection.getAttribute(objectName, "CollectionCount"));
            // CollectionCount is the standard total since JVM start; it is stored raw and later
            // differenced against the previous model.
            currJRockitGcModel.setYoungCollectionCountFromMBean(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionCount")));
            double youngCollectionTimeInSec = 0.0d;
            cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "young gc collection time " + mbServerConnection.getAttribute(objectName, "CollectionTime"));
            // CollectionTime is the standard accumulated time in milliseconds, turned into seconds
            // here, so 1500 becomes 1.5.
            youngCollectionTimeInSec = convertTimeInMillisToSec(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionTime")));
            currJRockitGcModel.setYoungCollectionTimeFromMBean(youngCollectionTimeInSec);
            // now verifying the previous and current model
            if(prevJRockitGcModel != null)
            {
              // comparing both models
              if(currJRockitGcModel.getYoungCollectionCountFromMBean() > prevJRockitGcModel.getYoungCollectionCountFromMBean())
              {
                // The count rose, so the freshly read time stands.
                currentYoungGCTIme = youngCollectionTimeInSec;
                currJRockitGcModel.setYoungCollectionTimeFromMBean(currentYoungGCTIme);
              }
              else
              {
                // no new collection, keep the previous collection time
                currentYoungGCTIme = youngCollectionTimeInSec;
                // The count did not rise, so the previous model's time is copied and the later
                // time difference is taken between two equal values; for example, previous count 5
                // with time 1.2 and current count 5 store 1.2, whatever time was read.
                currJRockitGcModel.setYoungCollectionTimeFromMBean(prevJRockitGcModel.getYoungCollectionTimeFromMBean());      
              }
            }
            else
              currJRockitGcModel.setYoungCollectionTimeFromMBean(youngCollectionTimeInSec);
          }
          catch (AttributeNotFoundException e){
            // A missing count or time attribute is logged and skipped; the loop continues, and any
            // young values set before the failure stay in the model.
            cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Attribute not found ", e);
          }
        }
        else if(Arrays.asList(oldGcCollectors).contains(mbServerConnection.getAttribute(objectName, "Name")))
        {
          cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Old Gc found ,and collector is : " + mbServerConnection.getAttribute(objectName, "Name"));
          //get old gen collection count and time
          try
          {
            cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "old gc collection count " + mbServerConnection.getAttribute(objectName, "CollectionCount"));
            // The old collector follows the same steps as the young one, using the old count and
            // time fields.
            currJRockitGcModel.setOldCollectionCountFromMBean(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionCount")));
            double oldCollectionTimeInSec = 0.0d;
            cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "old gc collection time " + mbServerConnection.getAttribute(objectName, "CollectionTime"));
            oldCollectionTimeInSec = convertTimeInMillisToSec(GcUtils.getLongValueFromObject(mbServerConnection.getAttribute(objectName, "CollectionTime")));
            currJRockitGcModel.setOldCollectionTimeFromMBean(oldCollectionTimeInSec);

            // now verifying the previous and current model
            if(prevJRockitGcModel != null)
            {
              // comparing both models
              if(currJRockitGcModel.getOldCollectionCountFromMBean() > prevJRockitGcModel.getOldCollectionCountFromMBean())
              {
                // The old count rose, so the freshly read old time is kept.
                currentOldGCTime = oldCollectionTimeInSec;
                currJRockitGcModel.setOldCollectionTimeFromMBean(currentOldGCTime);
              }
              else
              {
                // no new collection, keep the previous collection time
                currentOldGCTime = oldCollectionTimeInSec;
                // With no new old collections, the previous model's old time is carried over, as
                // in the young branch.
                currJRockitGcModel.setOldCollectionTimeFromMBean(prevJRockitGcModel.getOldCollectionTimeFromMBean());
              }
            }
            else
              currJRockitGcModel.setOldCollectionTimeFromMBean(oldCollectionTimeInSec);
          }
          catch (AttributeNotFoundException e){
            // Logged and skipped so that the remaining collectors are still read.
            cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Attribute not found ", e);
          }
        }
        else
          cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "Unknown GC found ,and collector is : " + mbServerConnection.getAttribute(objectName, "Name"));
      }

      //calculate other JRockitGc details and set calculated values
      setCalculatedGarbageCollectorDetails();
      //calculate memory values and set calculated values
      setGarbageCollectorMemoryData();
    }
    catch (Exception e)
    {
      // Any exception other than AttributeNotFoundException raised in the loop or in the two
      // calculation steps reaches here and is rethrown.
      cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "", "Exception found ", e);
      throw e;
    }
  }

  /**
   * Method to calulate values of young and old gen, cum young and cum old gen memory value and total and cum total freed memory.
   * And then set these value.
   */
  private void setGarbageCollectorMemoryData() throws Exception
  {
    cmonLog.debugLog(className, "setGarbageCollectorMemoryData", "", "", "Method Started");
    try
    {
      // With no previous model, no freed-memory value is set for this sample.
      if(prevJRockitGcModel != null)
      {
        cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "", "previous Model details : " + prevJRockitGcModel.toString() + "current Model details : "
              + currJRockitGcModel.toString());
        // Previous used memory is passed before current used memory, the reverse of the count
        // deltas, so usage that fell between samples counts as freed; for example, young used
        // going from 8000 KB to 3000 KB is a 5000 KB drop.
        currJRockitGcModel.setFreedMemoryByYoungGc(GcUtils.getPositiveDifferenceValue(prevJRockitGcModel.getYoungGenUsedMemory(),currJRockitGcModel.getYoungGenUsedMemory()));
        currJRockitGcModel.setFreedMemoryByOldGc(GcUtils.getPositiveDifferenceValue(prevJRockitGcModel.getTenuredGenUsedMemory(),currJRockitGcModel.getTenuredGenUsedMemory()));
        // Total freed memory for the interval is the old-gen figure plus the young-gen figure.
        currJRockitGcModel.setTotalFreedMemory(currJRockitGcModel.getFreedMemoryByOldGc() + currJRockitGcModel.getFreedMemoryByYoungGc());
        //cumulative values:
        currJRockitGcModel.setCumulativeFreedMemoryByOldGc(prevJRockitGcModel.getCumulativeFreedMemoryByOldGc()+ currJRockitGcModel.getFreedMemoryByOldGc());
        currJRockitGcModel.setCumulativeFreedMemoryByYoungGc(prevJRockitGcModel.getCumulativeFreedMemoryByYoungGc() + currJRockitGcModel.getFreedMemoryByYoungGc());
        // Each cumulative freed value adds this interval's figure to the previous model's
        // cumulative figure.
        currJRockitGcModel.setCumulativeTotalFreedMemory(prevJRockitGcModel.getCumulativeTotalFreedMemory() + currJRockitGcModel.getTotalFreedMemory());

        // Uses the cumulative GC count, so setCalculatedGarbageCollectorDetails must already have
        // run for this sample.
        currJRockitGcModel.setCumulativeAverageFreedMemory(GcUtils.calculateAvgValue(currJRockitGcModel.getCumulativeTotalFreedMemory(), currJRockitGcModel.getCumulativeNumberOfGc()));
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "setGarbageCollectorMemoryData", "", "", "Exception found ", e);
      throw e;
    }
  }

  /**
   * Method to convert Time in Millis To Sec.
   * @param timeInMillis: value in millis
   * @return : double : value in seconds.
   */
  private double convertTimeInMillisToSec(long timeInMillis)
  {
    cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "Method Started for value:"+ timeInMillis);
    double timeInSec = 0.0d;
    try
    {
      // Floating-point division keeps the fraction, so 250 ms gives 0.25.
      timeInSec = timeInMillis/1000.0d;
      cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "returning value:"+ timeInSec);
    }
    catch (Exception e)
    {
      // On any exception the method returns 0.0, the initial value.
      cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "Exceptiong occured, so returning value zero :" + timeInSec);
    }
    return timeInSec;
  }
  /**
   * Method to set calculated counts, times, averages and percentages of Young and Old gc, including cumulative values.
   */
  private void setCalculatedGarbageCollectorDetails()
  {
    cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Method Started");
    //set current interval
    currJRockitGcModel.setCumulativeInterval(interval);
    // Without a previous model, only the cumulative interval is filled, set just above to a single
    // interval; with one, every value below is derived and that cumulative interval is replaced.
    if(prevJRockitGcModel != null)
    {
      cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "", "previous Model details : " + prevJRockitGcModel.toString() + "current Model details : "
        + currJRockitGcModel.toString());

      //set number of gc
      currJRockitGcModel.setNumberOfOldGc(GcUtils.getPositiveDifferenceValue(currJRockitGcModel.getOldCollectionCountFromMBean(), prevJRockitGcModel.getOldCollectionCountFromMBean()));
      // Current is passed first and previous second, giving the collections made within this
      // interval; a cumulative count of 15 against 12 means 3 new young collections.
      currJRockitGcModel.setNumberOfYoungGc(GcUtils.getPositiveDifferenceValue(currJRockitGcModel.getYoungCollectionCountFromMBean(), prevJRockitGcModel.getYoungCollectionCountFromMBean()));
      // Total collections in the interval is old plus young.
      currJRockitGcModel.setTotalNumberOfGc(currJRockitGcModel.getNumberOfOldGc() + currJRockitGcModel.getNumberOfYoungGc());

      //set cumulative gc values
      currJRockitGcModel.setCumulativeNumberOfOldGc(currJRockitGcModel.getNumberOfOldGc() + prevJRockitGcModel.getCumulativeNumberOfOldGc());
      currJRockitGcModel.setCumulativeNumberOfYoungGc(currJRockitGcModel.getNumberOfYoungGc() + prevJRockitGcModel.getCumulativeNumberOfYoungGc());
      // The cumulative counts chain, each adding this interval's figure to the previous model's
      // cumulative one, so they stay correct only if the previous model is always the one filled
      // by the preceding sample.
      currJRockitGcModel.setCumulativeNumberOfGc(currJRockitGcModel.getTotalNumberOfGc() + prevJRockitGcModel.getCumulativeNumberOfGc());

      //calculate time taken values
      currJRockitGcModel.setTimeTakenByOldGc(GcUtils.getPositiveDifferenceValue(currJRockitGcModel.getOldCollectionTimeFromMBean(), prevJRockitGcModel.getOldCollectionTimeFromMBean()));
      // Times are in seconds and are differenced current against previous, like the counts.
      currJRockitGcModel.setTimeTakenByYoungGc(GcUtils.getPositiveDifferenceValue(currJRockitGcModel.getYoungCollectionTimeFromMBean(), prevJRockitGcModel.getYoungCollectionTimeFromMBean()));
      currJRockitGcModel.setTimeTakenByGc(currJRockitGcModel.getTimeTakenByYoungGc() + currJRockitGcModel.getTimeTakenByOldGc());

      //calculate cumulative time taken
      currJRockitGcModel.setCumulativeTimeTakenByOldGc(currJRockitGcModel.getTimeTakenByOldGc() + prevJRockitGcModel.getCumulativeTimeTakenByOldGc());
      currJRockitGcModel.setCumulativeTimeTakenByYoungGc(currJRockitGcModel.getTimeTakenByYoungGc() + prevJRockitGcModel.getCumulativeTimeTakenByYoungGc());
      // Cumulative times chain from the previous model in the same way as the cumulative counts.
      currJRockitGcModel.setCumulativeTimeTakenByGc(currJRockitGcModel.getTimeTakenByGc() + prevJRockitGcModel.getCumulativeTimeTakenByGc());

      // calculate cumulative interval
      currJRockitGcModel.setCumulativeInterval(interval + prevJRockitGcModel.getCumulativeInterval());

      //calculate average time taken
      currJRockitGcModel.setAverageTimePerOldGc(GcUtils.calculateAvgValue(currJRockitGcModel.getTimeTakenByOldGc(), currJRockitGcModel.getNumberOfOldGc()));
      // Averages are per collection within this interval only, using the interval's time and
      // count.
      currJRockitGcModel.setAverageTimePerYoungGc(GcUtils.calculateAvgValue(currJRockitGcModel.getTimeTakenByYoungGc(), currJRockitGcModel.getNumberOfYoungGc()));
      currJRockitGcModel.setAverageTimePerGc(GcUtils.calculateAvgValue(currJRockitGcModel.getTimeTakenByGc(), currJRockitGcModel.getTotalNumberOfGc()));

      // GC time is turned back into milliseconds to match interval; for example, 0.25 s in an
      // interval of 10000 compares 250 with 10000.
      double totalGcTimeInMillis = currJRockitGcModel.getTimeTakenByGc() * 1000;
      double cumulativeTotalGcTimeInMillis = currJRockitGcModel.getCumulativeTimeTakenByGc() * 1000;

      //calculate time taken in percent
      currJRockitGcModel.setAverageUsedTimeInPct(GcUtils.calculatePctValue(totalGcTimeInMillis, interval));
      // The cumulative percentage uses cumulative GC time against the cumulative interval updated
      // above.
      currJRockitGcModel.setCumulativeUsedTimeInPct(GcUtils.calculatePctValue(cumulativeTotalGcTimeInMillis, currJRockitGcModel.getCumulativeInterval()));
    }
  }
}
