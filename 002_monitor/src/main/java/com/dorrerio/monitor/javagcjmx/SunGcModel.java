/*
 * Holds one sample of per-generation memory figures (eden, survivor, perm gen, metaspace) on top
 * of the GC counts, times and heap totals it inherits. It renders them either as a toString dump
 * or as one separator-delimited output row. Callers fill the values through the setters, and
 * nothing here derives a percentage from a used and allocated pair, so each figure is whatever was
 * last set. The jvmType given at construction is read only by printResult, where it chooses
 * whether the metaspace trio or the perm gen trio fills the same three columns of the row.
 */
package com.dorrerio.monitor.javagcjmx;

/**
 * Extends GenericGcModel, from which come the GC counters, timings, young, tenured and heap
 * totals, and the separator, getPerMinValue and fmtDouble used by the output methods; only the
 * generation-specific figures are declared here.
 */
public class SunGcModel extends GenericGcModel
{

    /**
     * Absolute used sizes; each starts at 0, so a figure that is never set prints as zero in both
     * output methods rather than failing.
     */
    private double edenSpaceUsedMemory = 0, survivorUsedMemory = 0, permGenUsedMemory = 0, metaspaceUsedMemory = 0;
    /**
     * Allocated sizes paired with the used sizes above; this class does no unit conversion, so the
     * unit is whatever the caller supplies.
     */
    private double edenSpaceAllocatedMemory = 0, survivorAllocatedMemory = 0, permGenAllocatedMemory = 0, metaspaceAllocatedMemory = 0;
    /**
     * Percentages are stored, not computed: changing a used or allocated value leaves its pct as
     * it was, so a caller must set the pct alongside it to keep a row consistent.
     */
    private double permGenUsedMemoryPct = 0, survivorUsedMemoryPct = 0, edenSpaceUsedMemoryPct = 0, youngGenUsedMemoryPct = 0;
    /**
     * Unlike its siblings this field is protected, so subclasses and classes in the same package
     * can read or write it without the accessors.
     */
    protected double tenuredGenUsedMemoryPct = 0;
    private double metaspaceUsedMemoryPct = 0;
    /**
     * Compared case-insensitively against "SunHotSpot8" in printResult, and it has no setter, so
     * the branch chosen is fixed for the life of the instance. It must be non-null, because
     * printResult calls equalsIgnoreCase on it and would throw a NullPointerException.
     */
    private String jvmType;



    public SunGcModel(String jvmType)
    {
        this.jvmType = jvmType;
    }
    
    public double getEdenSpaceAllocatedMemory()
    {
        return edenSpaceAllocatedMemory;
    }


    /**
     * Plain setter with no range check: negative or NaN values are stored as given, which holds
     * for every setter in this class.
     */
    public void setEdenSpaceAllocatedMemory(double edenSpaceAllocatedMemory)
    {
        this.edenSpaceAllocatedMemory = edenSpaceAllocatedMemory;
    }


    public double getSurvivorAllocatedMemory()
    {
        return survivorAllocatedMemory;
    }


    public void setSurvivorAllocatedMemory(double survivorAllocatedMemory)
    {
        this.survivorAllocatedMemory = survivorAllocatedMemory;
    }


    public double getPermGenAllocatedMemory()
    {
        return permGenAllocatedMemory;
    }


    public void setPermGenAllocatedMemory(double permGenAllocatedMemory)
    {
        this.permGenAllocatedMemory = permGenAllocatedMemory;
    }


    public double getPermGenUsedMemoryPct()
    {
        return permGenUsedMemoryPct;
    }


    public void setPermGenUsedMemoryPct(double permGenUsedMemoryPct)
    {
        this.permGenUsedMemoryPct = permGenUsedMemoryPct;
    }


    public double getSurvivorUsedMemoryPct()
    {
        return survivorUsedMemoryPct;
    }


    public void setSurvivorUsedMemoryPct(double survivorUsedMemoryPct)
    {
        this.survivorUsedMemoryPct = survivorUsedMemoryPct;
    }


    public double getEdenSpaceUsedMemoryPct()
    {
        return edenSpaceUsedMemoryPct;
    }


    public void setEdenSpaceUsedMemoryPct(double edenSpaceUsedMemoryPct)
    {
        this.edenSpaceUsedMemoryPct = edenSpaceUsedMemoryPct;
    }  
    public double getTenuredGenUsedMemoryPct()
    {
        return tenuredGenUsedMemoryPct;
    }


    public void setTenuredGenUsedMemoryPct(double tenuredGenUsedMemoryPct)
    {
        this.tenuredGenUsedMemoryPct = tenuredGenUsedMemoryPct;
    }

    public double getYoungGenUsedMemoryPct()
    {
        return youngGenUsedMemoryPct;
    }


    public void setYoungGenUsedMemoryPct(double youngGenUsedMemoryPct)
    {
        this.youngGenUsedMemoryPct = youngGenUsedMemoryPct;
    }
    public double getEdenSpaceUsedMemory()
    {
        return edenSpaceUsedMemory;
    }


    public void setEdenSpaceUsedMemory(double edenSpaceUsedMemory)
    {
        this.edenSpaceUsedMemory = edenSpaceUsedMemory;
    }


    public double getSurvivorUsedMemory()
    {
        return survivorUsedMemory;
    }


    public void setSurvivorUsedMemory(double survivorUsedMemory)
    {
        this.survivorUsedMemory = survivorUsedMemory;
    }


    public double getPermGenUsedMemory()
    {
        return permGenUsedMemory;
    }


    /**
     * Perm gen values reach printResult only when jvmType is not SunHotSpot8 (case ignored);
     * toString always includes them.
     */
    public void setPermGenUsedMemory(double permGenUsedMemory)
    {
        this.permGenUsedMemory = permGenUsedMemory;
    }


    public double getMetaspaceUsedMemory()
    {
        return metaspaceUsedMemory;
    }


    /**
     * Metaspace values reach printResult only on the SunHotSpot8 branch; on the other branch they
     * appear only in toString.
     */
    public void setMetaspaceUsedMemory(double metaspaceUsedMemory)
    {
        this.metaspaceUsedMemory = metaspaceUsedMemory;
    }


    public double getMetaspaceAllocatedMemory()
    {
        return metaspaceAllocatedMemory;
    }


    public void setMetaspaceAllocatedMemory(double metaspaceAllocatedMemory)
    {
        this.metaspaceAllocatedMemory = metaspaceAllocatedMemory;
    }


    public double getMetaspaceUsedMemoryPct()
    {
        return metaspaceUsedMemoryPct;
    }


    public void setMetaspaceUsedMemoryPct(double metaspaceUsedMemoryPct)
    {
        this.metaspaceUsedMemoryPct = metaspaceUsedMemoryPct;
    }


    /**
     * Debug dump of every figure as name = value pairs, inherited ones included. Some keys, such
     * as survivorAllocatedMemory, permGenUsedMemory and heapUsedMemory, occur more than once in
     * the text, so a parser keyed on names sees repeated keys.
     */
    @Override
    public String toString()
    {
        return "numberOfYoungGc = " + numberOfYoungGc + ", numberofOldGc = " + numberOfOldGc + ", numberOfGC = " + totalNumberOfGc + ", cumulativeNumberOfYoungGc = " + cumulativeNumberOfYoungGc + ", cumulativeNumberOfOldGc = " + cumulativeNumberOfOldGc + ", cumulativeNumberOfGc = " + cumulativeNumberOfGc + ", timeTakenByYoungGc = " + timeTakenByYoungGc + ", timeTakenByOldGc = " + timeTakenByOldGc + ", timeTakenByGc = " + timeTakenByGc + ", cumulativeTimeTakenByYoungGc = " + cumulativeTimeTakenByYoungGc + ", averageTimePerYoungGc = " + averageTimePerYoungGc +  ", averageTimePerOldGc = " + averageTimePerOldGc + ",averageTimePerGc = " + averageTimePerGc + ", averageUsedTimeInPct ="+ averageUsedTimeInPct +", cumulativeUsedTimeInPct = " + cumulativeUsedTimeInPct  + ", cumulativeTimeTakenByOldGc = " + cumulativeTimeTakenByOldGc + ", cumulativeTimeTakenByGc = " + cumulativeTimeTakenByGc + ", freedMemoryByYoungGc = " + freedMemoryByYoungGc + ", freedMemoryByOldGc =" + freedMemoryByOldGc + ", totalFreedMemory = " + totalFreedMemory + ", cumulativeFreedMemoryByYoungGc = " + cumulativeFreedMemoryByYoungGc + ", cumulativeFreedMemoryByOldGc ="+ cumulativeFreedMemoryByOldGc+ ", cumulativeTotalFreedMemory = "+cumulativeTotalFreedMemory+", cumulativeAverageFreedMemory = " + cumulativeAverageFreedMemory + ", youngGenUsedMemory = " + youngGenUsedMemory + ", edenSpaceUsedMemory = " + edenSpaceUsedMemory + ", survivorUsedMemory = " + survivorUsedMemory + ", permGenUsedMemory =" + permGenUsedMemory + ", tenuredGenUsedMemory = " + tenuredGenUsedMemory + ",heapUsedMemory = " + heapUsedMemory + ",edenSpaceAllocatedMemory =" + edenSpaceAllocatedMemory +", survivorAllocatedMemory = " +survivorAllocatedMemory + ",tenuredGenAllocatedMemory = " + tenuredGenAllocatedMemory + ", permGenAllocatedMemory = " +permGenAllocatedMemory + ",heapAlloctedMemory = " + heapAlloctedMemory + ",youngGenAllocatedMemory =" + youngGenAllocatedMemory + ", heapUsedMemoryPct = "+heapUsedMemoryPct + ",permGenUsedMemoryPct = "+ permGenUsedMemoryPct  + ", tenuredGenUsedMemoryPct = "+tenuredGenUsedMemoryPct +  ", survivorUsedMemoryPct = "+ survivorUsedMemoryPct + ", edenSpaceUsedMemoryPct = "+edenSpaceUsedMemoryPct +  ", youngGenUsedMemoryPct = "+youngGenUsedMemoryPct+ ", survivorAllocatedMemory = " +survivorAllocatedMemory +", survivorUsedMemoryPct = "+survivorUsedMemoryPct+ ", tenuredGenAllocatedMemory = " + tenuredGenAllocatedMemory + ", tenuredGenUsedMemory = " + tenuredGenUsedMemory+ ", permGenAllocatedMemory = " +permGenAllocatedMemory+ ", permGenUsedMemory = " +permGenUsedMemory+ ", permGenUsedMemoryPct = "+permGenUsedMemoryPct+ ", heapAlloctedMemory = " + heapAlloctedMemory+ ", heapUsedMemory = " + heapUsedMemory + ", heapUsedMemoryPct = "+heapUsedMemoryPct+ ", metaspaceUsedMemory = " + metaspaceUsedMemory + ", metaspaceAllocatedMemory = "  +metaspaceAllocatedMemory + ", metaspaceUsedMemoryPct = "+metaspaceUsedMemoryPct;
    }
    
    
    /**
     * Builds one row of 42 values joined by separator and ended by a newline character. Both
     * branches have the same length and order, so a consumer can read either by position. Columns
     * 1 to 3 and 7 to 9 pass through getPerMinValue, while the cumulative counts in 4 to 6 and the
     * raw counts later in the row are concatenated without fmtDouble.
     */
    @Override
    public String printResult()
    {
      // The match ignores case, so "sunhotspot8" also takes this branch; any other value falls to
      // the perm gen layout.
      if(jvmType.equalsIgnoreCase("SunHotSpot8")){
        // Columns 37 to 39 hold metaspace allocated, used and pct. Columns 13 to 15 repeat
        // averageTimePerYoungGc, and column 16 holds numberOfYoungGc; the old and total groups
        // follow the same four-column pattern in 17 to 20 and 21 to 24. Eden and survivor
        // contribute only allocated and pct, not their used sizes.
        return getPerMinValue(numberOfYoungGc) + separator + getPerMinValue(numberOfOldGc) + separator + getPerMinValue(totalNumberOfGc) + separator + cumulativeNumberOfYoungGc + separator + cumulativeNumberOfOldGc + separator + cumulativeNumberOfGc + separator + getPerMinValue(timeTakenByYoungGc) + separator + getPerMinValue(timeTakenByOldGc) + separator + getPerMinValue(timeTakenByGc)+ separator + fmtDouble(cumulativeTimeTakenByYoungGc) + separator + fmtDouble(cumulativeTimeTakenByOldGc) + separator + fmtDouble(cumulativeTimeTakenByGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator + fmtDouble(averageTimePerOldGc) + separator + fmtDouble(averageTimePerOldGc)+ separator + fmtDouble(averageTimePerOldGc) + separator + numberOfOldGc + separator + fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator + totalNumberOfGc + separator + fmtDouble(averageUsedTimeInPct) + separator + fmtDouble(cumulativeUsedTimeInPct) + separator + fmtDouble(youngGenAllocatedMemory) + separator + fmtDouble(youngGenUsedMemory) + separator + fmtDouble(youngGenUsedMemoryPct) + separator  + fmtDouble(edenSpaceAllocatedMemory) + separator + fmtDouble(edenSpaceUsedMemoryPct) + separator + fmtDouble(survivorAllocatedMemory) + separator + fmtDouble(survivorUsedMemoryPct)+ separator + fmtDouble(tenuredGenAllocatedMemory) + separator +    fmtDouble(tenuredGenUsedMemory) +separator  + fmtDouble(tenuredGenUsedMemoryPct) +separator + fmtDouble(metaspaceAllocatedMemory)+ separator + fmtDouble(metaspaceUsedMemory) + separator + fmtDouble(metaspaceUsedMemoryPct)+ separator + fmtDouble(heapAlloctedMemory) + separator + fmtDouble(heapUsedMemory) + separator + fmtDouble(heapUsedMemoryPct)+'\n';
        
      }else{  
        
        // Identical to the SunHotSpot8 row except that columns 37 to 39 carry perm gen allocated,
        // used and pct in place of the metaspace trio. Any change to the column list has to be
        // made in both branches to keep them aligned.
        return getPerMinValue(numberOfYoungGc) + separator + getPerMinValue(numberOfOldGc) + separator + getPerMinValue(totalNumberOfGc) + separator + cumulativeNumberOfYoungGc + separator + cumulativeNumberOfOldGc + separator + cumulativeNumberOfGc + separator + getPerMinValue(timeTakenByYoungGc) + separator + getPerMinValue(timeTakenByOldGc) + separator + getPerMinValue(timeTakenByGc)+ separator + fmtDouble(cumulativeTimeTakenByYoungGc) + separator + fmtDouble(cumulativeTimeTakenByOldGc) + separator + fmtDouble(cumulativeTimeTakenByGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator + fmtDouble(averageTimePerOldGc) + separator + fmtDouble(averageTimePerOldGc)+ separator + fmtDouble(averageTimePerOldGc) + separator + numberOfOldGc + separator + fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator + totalNumberOfGc + separator + fmtDouble(averageUsedTimeInPct) + separator + fmtDouble(cumulativeUsedTimeInPct) + separator + fmtDouble(youngGenAllocatedMemory) + separator + fmtDouble(youngGenUsedMemory) + separator + fmtDouble(youngGenUsedMemoryPct) + separator  + fmtDouble(edenSpaceAllocatedMemory) + separator + fmtDouble(edenSpaceUsedMemoryPct) + separator + fmtDouble(survivorAllocatedMemory) + separator + fmtDouble(survivorUsedMemoryPct)+ separator + fmtDouble(tenuredGenAllocatedMemory) + separator +    fmtDouble(tenuredGenUsedMemory) +separator  + fmtDouble(tenuredGenUsedMemoryPct) +separator + fmtDouble(permGenAllocatedMemory)+ separator + fmtDouble(permGenUsedMemory) + separator + fmtDouble(permGenUsedMemoryPct) + separator + fmtDouble(heapAlloctedMemory) + separator + fmtDouble(heapUsedMemory) + separator + fmtDouble(heapUsedMemoryPct)+'\n';
      }
    }

}
