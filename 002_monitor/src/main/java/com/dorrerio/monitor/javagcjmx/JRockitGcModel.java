/*
 * Holds one sample of JRockit GC figures, with all fields inherited from GenericGcModel, and
 * renders it in two forms. toString gives a labelled listing that the reader writes to its debug
 * logs. printResult gives one separator-joined result line.
 */
package com.dorrerio.monitor.javagcjmx;

public class JRockitGcModel extends GenericGcModel
{
  /**
   * Each figure, including freed memory and heap values, is written as a label followed by its
   * value for the debug logs.
   */
  @Override
  public String toString()
  {
    return "numberOfYoungGc = " + numberOfYoungGc + ", numberofOldGc = " + numberOfOldGc + ", numberOfGC = " + totalNumberOfGc +
           ", cumulativeNumberOfYoungGc = " + cumulativeNumberOfYoungGc + ", cumulativeNumberOfOldGc = " + cumulativeNumberOfOldGc +
           ", cumulativeNumberOfGc = " + cumulativeNumberOfGc + ", timeTakenByYoungGc = " + timeTakenByYoungGc +
           ", timeTakenByOldGc = " + timeTakenByOldGc + ", timeTakenByGc = " + timeTakenByGc + ", cumulativeTimeTakenByYoungGc = " + 
           cumulativeTimeTakenByYoungGc + ", averageTimePerYoungGc = " + averageTimePerYoungGc + ", averageTimePerOldGc = " + 
           averageTimePerOldGc + ",averageTimePerGc = " + averageTimePerGc + ", averageUsedTimeInPct =" + averageUsedTimeInPct +
           ", cumulativeUsedTimeInPct = " + cumulativeUsedTimeInPct + ", cumulativeTimeTakenByOldGc = " + cumulativeTimeTakenByOldGc +
           ", cumulativeTimeTakenByGc = " + cumulativeTimeTakenByGc + ", freedMemoryByYoungGc = " + freedMemoryByYoungGc +
           ", freedMemoryByOldGc =" + freedMemoryByOldGc + ", totalFreedMemory = " + totalFreedMemory + ", cumulativeFreedMemoryByYoungGc = " +
           cumulativeFreedMemoryByYoungGc + ", cumulativeFreedMemoryByOldGc =" + cumulativeFreedMemoryByOldGc +
           ", cumulativeTotalFreedMemory = " + cumulativeTotalFreedMemory + ", cumulativeAverageFreedMemory = " +
           cumulativeAverageFreedMemory + ", youngGenAllocatedMemory = " + youngGenAllocatedMemory + ", tenuredGenAllocatedMemory = " + 
           tenuredGenAllocatedMemory + ", heapAlloctedMemory = " + heapAlloctedMemory + ", heapUsedMemory = " + heapUsedMemory +
           ", heapUsedMemoryPct = " + heapUsedMemoryPct;
    }

  /**
   * method to print JRokit model values into Result
   */
  @Override
  public String printResult()
  {
    // Column order here is the result format: per-interval counts and times go through
    // getPerMinValue, cumulative counts are written as they are, and other doubles go through
    // fmtDouble. Each average fills three adjacent columns followed by its interval count,
    // freed-memory figures appear only in toString, and the trailing newline puts one sample per
    // line.
    return 
        getPerMinValue(numberOfYoungGc) + separator + getPerMinValue(numberOfOldGc) + separator +
        getPerMinValue(totalNumberOfGc) + separator + cumulativeNumberOfYoungGc + separator +
        cumulativeNumberOfOldGc + separator + cumulativeNumberOfGc + separator + 
        getPerMinValue(timeTakenByYoungGc) + separator + getPerMinValue(timeTakenByOldGc) + separator +
        getPerMinValue(timeTakenByGc) + separator + fmtDouble(cumulativeTimeTakenByYoungGc) + separator + 
        fmtDouble(cumulativeTimeTakenByOldGc) + separator + fmtDouble(cumulativeTimeTakenByGc) + separator +
        fmtDouble(averageTimePerYoungGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + 
        fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator +
        fmtDouble(averageTimePerOldGc) + separator + fmtDouble(averageTimePerOldGc) + separator + 
        fmtDouble(averageTimePerOldGc) + separator + numberOfOldGc + separator +
        fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator + 
        fmtDouble(averageTimePerGc) + separator + totalNumberOfGc + separator +
        fmtDouble(averageUsedTimeInPct) + separator + fmtDouble(cumulativeUsedTimeInPct) + separator +
        fmtDouble(youngGenAllocatedMemory) + separator + fmtDouble(tenuredGenAllocatedMemory) + separator + 
        fmtDouble(heapAlloctedMemory) + separator + fmtDouble(heapUsedMemory) + separator + fmtDouble(heapUsedMemoryPct)+ '\n';
  }
}
