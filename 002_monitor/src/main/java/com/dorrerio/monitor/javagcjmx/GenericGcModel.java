/*
 * Holds one set of garbage-collection statistics: per-interval and cumulative counts, times, freed
 * memory and averages for young and old collections, the current heap and generation sizes, and
 * the raw collection counters read from MBeans. All state is plain mutable fields that callers
 * fill through the setters. Nothing here derives one field from another. Subclasses turn the
 * fields into report text in printResult, using separator between values and the two helpers at
 * the end, getPerMinValue and fmtDouble, to scale and format numbers.
 */
package com.dorrerio.monitor.javagcjmx;

import java.text.DecimalFormat;

/**
 * This class can be extended by other model who want to define its own 
 * parameters. 
 * This class can be used to provide default values which may be used by other model 
 * directly without override the functionality. 
 */
public abstract class GenericGcModel {
	
	/**
	 * Per-interval counts of young, old and combined collections. Nothing here links them, so
	 * totalNumberOfGc equals young plus old only if the caller sets it so. The cumulative counts
	 * are likewise set whole rather than added up by this class.
	 */
	protected long numberOfYoungGc = 0;
	protected long numberOfOldGc = 0;
	protected long totalNumberOfGc = 0;
    protected long cumulativeNumberOfGc = 0;
	protected long cumulativeNumberOfOldGc = 0;
	protected long cumulativeNumberOfYoungGc = 0;

	/**
	 * Time values are doubles in whatever unit the caller supplies, since no method here converts
	 * them.
	 */
	protected double timeTakenByYoungGc = 0;
	protected double timeTakenByOldGc = 0;
	protected double timeTakenByGc = 0;	
	
	protected double cumulativeTimeTakenByYoungGc = 0;
	protected double cumulativeTimeTakenByOldGc= 0;
	protected double cumulativeTimeTakenByGc = 0;
	
    /**
     * Averages are stored as given, and no method here divides a time by a count, so a zero count
     * never causes a division in this class.
     */
    protected double averageTimePerYoungGc = 0;
    protected double averageTimePerOldGc = 0;
    protected double averageTimePerGc = 0;
	
	protected double averageUsedTimeInPct = 0;
	protected double cumulativeUsedTimeInPct = 0;

	/**
	 * Memory freed in the current interval by each kind of collection. The cumulative fields
	 * further down are separate and are not updated when these change.
	 */
	protected double freedMemoryByYoungGc = 0;
	protected double freedMemoryByOldGc = 0;
	protected double totalFreedMemory = 0;
	
	protected double cumulativeFreedMemoryByYoungGc = 0;
	protected double cumulativeFreedMemoryByOldGc = 0;	
	protected double cumulativeTotalFreedMemory = 0;	
	
	protected double cumulativeAverageFreedMemory = 0;
	
    /**
     * A snapshot of current heap and generation sizes rather than a running total;
     * heapUsedMemoryPct is not computed from heapUsedMemory and heapAlloctedMemory here.
     */
    protected double heapUsedMemoryPct = 0;
    protected double heapAlloctedMemory = 0;
    protected double heapUsedMemory = 0;
    protected double youngGenAllocatedMemory = 0;
    protected double youngGenUsedMemory = 0;
    protected double tenuredGenAllocatedMemory = 0;
    protected double tenuredGenUsedMemory = 0;
    
    /**
     * Stored and returned as given; unlike interval it plays no part in getPerMinValue.
     */
    protected long cumulativeInterval = 0;
    /**
     * Length of one sampling period, 10000 by default. getPerMinValue multiplies by 60000 and
     * divides by this, which treats it as milliseconds, so changing its unit changes every
     * per-minute figure.
     */
    protected long interval = 10000;
    
	// These variables used for comparing with MBean(Minor/Major/Full)
	protected long youngCollectionCountFromMBean = 0;
	/**
	 * Collection times from the MBeans are kept as doubles while their counts stay long.
	 */
	protected double youngCollectionTimeFromMBean = 0;
	
	protected long oldCollectionCountFromMBean = 0;
	protected double oldCollectionTimeFromMBean = 0;
	
	
	/**
	 * A single space by default; printResult implementations can read it to place between output
	 * values, and setSeparator swaps in another delimiter.
	 */
	protected String separator = " ";
	
	/**
	 * Each subclass decides which fields appear and in what layout, so the base class fixes no
	 * output format.
	 */
	public abstract String printResult();
	
	 public long getYoungCollectionCountFromMBean() {
	  return youngCollectionCountFromMBean;
	 }
	 
	 public void setYoungCollectionCountFromMBean(long youngCollectionCountFromMBean) {
	  this.youngCollectionCountFromMBean = youngCollectionCountFromMBean;
	 }
	 
	 public double getYoungCollectionTimeFromMBean() {
	  return youngCollectionTimeFromMBean;
	 }
	 
	 public void setYoungCollectionTimeFromMBean(double youngCollectionTimeFromMBean) {
	  this.youngCollectionTimeFromMBean = youngCollectionTimeFromMBean;
	 }
	 
	 public long getOldCollectionCountFromMBean() {
	  return oldCollectionCountFromMBean;
	 }
	 
	 public void setOldCollectionCountFromMBean(long oldCollectionCountFromMBean) {
	  this.oldCollectionCountFromMBean = oldCollectionCountFromMBean;
	 }
	 
	 public double getOldCollectionTimeFromMBean() {
	  return oldCollectionTimeFromMBean;
	 }
	 
	 public void setOldCollectionTimeFromMBean(double oldCollectionTimeFromMBean) {
	  this.oldCollectionTimeFromMBean = oldCollectionTimeFromMBean;
	 }
	 
	 
	public long getNumberOfOldGc() {
		return numberOfOldGc;
	}
	public void setNumberOfOldGc(long numberOfOldGc) {
		this.numberOfOldGc = numberOfOldGc;
	}
	public long getNumberOfYoungGc() {
		return numberOfYoungGc;
	}
	public void setNumberOfYoungGc(long numberOfYoungGc) {
		this.numberOfYoungGc = numberOfYoungGc;
	}
	public long getTotalNumberOfGc() {
		return totalNumberOfGc;
	}
	public void setTotalNumberOfGc(long totalNumberOfGc) {
		this.totalNumberOfGc = totalNumberOfGc;
	}

	public long getCumulativeNumberOfGc() {
		return cumulativeNumberOfGc;
	}
	public void setCumulativeNumberOfGc(long cumulativeNumberOfGc) {
		this.cumulativeNumberOfGc = cumulativeNumberOfGc;
	}
	public long getCumulativeNumberOfOldGc() {
		return cumulativeNumberOfOldGc;
	}
	public void setCumulativeNumberOfOldGc(long cumulativeNumberOfOldGc) {
		this.cumulativeNumberOfOldGc = cumulativeNumberOfOldGc;
	}
	public long getCumulativeNumberOfYoungGc() {
		return cumulativeNumberOfYoungGc;
	}
	public void setCumulativeNumberOfYoungGc(long cumulativeNumberOfYoungGc) {
		this.cumulativeNumberOfYoungGc = cumulativeNumberOfYoungGc;
	}
	public double getTimeTakenByYoungGc() {
		return timeTakenByYoungGc;
	}
	public void setTimeTakenByYoungGc(double timeTakenByYoungGc) {
		this.timeTakenByYoungGc = timeTakenByYoungGc;
	}
	public double getTimeTakenByOldGc() {
		return timeTakenByOldGc;
	}
	public void setTimeTakenByOldGc(double timeTakenByOldGc) {
		this.timeTakenByOldGc = timeTakenByOldGc;
	}
	public double getTimeTakenByGc() {
		return timeTakenByGc;
	}
	public void setTimeTakenByGc(double timeTakenByGc) {
		this.timeTakenByGc = timeTakenByGc;
	}
	public double getCumulativeTimeTakenByYoungGc() {
		return cumulativeTimeTakenByYoungGc;
	}
	public void setCumulativeTimeTakenByYoungGc(double cumulativeTimeTakenByYoungGc) {
		this.cumulativeTimeTakenByYoungGc = cumulativeTimeTakenByYoungGc;
	}
	public double getCumulativeTimeTakenByOldGc() {
		return cumulativeTimeTakenByOldGc;
	}
	public void setCumulativeTimeTakenByOldGc(double cumulativeTimeTakenByOldGc) {
		this.cumulativeTimeTakenByOldGc = cumulativeTimeTakenByOldGc;
	}
	public double getCumulativeTimeTakenByGc() {
		return cumulativeTimeTakenByGc;
	}
	public void setCumulativeTimeTakenByGc(double cumulativeTimeTakenByGc) {
		this.cumulativeTimeTakenByGc = cumulativeTimeTakenByGc;
	}
	public double getAverageTimePerYoungGc() {
		return averageTimePerYoungGc;
	}
	public void setAverageTimePerYoungGc(double averageTimePerYoungGc) {
		this.averageTimePerYoungGc = averageTimePerYoungGc;
	}
	public double getAverageTimePerOldGc() {
		return averageTimePerOldGc;
	}
	public void setAverageTimePerOldGc(double averageTimePerOldGc) {
		this.averageTimePerOldGc = averageTimePerOldGc;
	}
	public double getAverageTimePerGc() {
		return averageTimePerGc;
	}
	public void setAverageTimePerGc(double averageTimePerGc) {
		this.averageTimePerGc = averageTimePerGc;
	}
	public double getAverageUsedTimeInPct() {
		return averageUsedTimeInPct;
	}
	public void setAverageUsedTimeInPct(double averageUseTimeInPct) {
		this.averageUsedTimeInPct = averageUseTimeInPct;
	}
	public double getCumulativeUsedTimeInPct() {
		return cumulativeUsedTimeInPct;
	}
	public void setCumulativeUsedTimeInPct(double cumulativeUseTimeInPct) {
		this.cumulativeUsedTimeInPct = cumulativeUseTimeInPct;
	}
	public double getFreedMemoryByYoungGc() {
		return freedMemoryByYoungGc;
	}
	public void setFreedMemoryByYoungGc(double freedMemoryByYoungGc) {
		this.freedMemoryByYoungGc = freedMemoryByYoungGc;
	}
	public double getFreedMemoryByOldGc() {
		return freedMemoryByOldGc;
	}
	
	public void setFreedMemoryByOldGc(double freedMemoryByOldGc) {
		this.freedMemoryByOldGc = freedMemoryByOldGc;
	}
	
	public double getTotalFreedMemory() {
		return totalFreedMemory;
	}
	
	public void setTotalFreedMemory(double totalFreedMemory) {
		this.totalFreedMemory = totalFreedMemory;
	}
	
	public double getCumulativeFreedMemoryByYoungGc() {
		return cumulativeFreedMemoryByYoungGc;
	}
	
	public void setCumulativeFreedMemoryByYoungGc(
			double cumulativeFreedMemoryByYoungGc) {
		this.cumulativeFreedMemoryByYoungGc = cumulativeFreedMemoryByYoungGc;
	}
	
	public double getCumulativeFreedMemoryByOldGc() {
		return cumulativeFreedMemoryByOldGc;
	}
	
	public void setCumulativeFreedMemoryByOldGc(double cumulativeFreedMemoryByOldGc) {
		this.cumulativeFreedMemoryByOldGc = cumulativeFreedMemoryByOldGc;
	}
	
	public double getCumulativeTotalFreedMemory() {
		return cumulativeTotalFreedMemory;
	}
	
	public void setCumulativeTotalFreedMemory(double cumulativeTotalFreedMemory) {
		this.cumulativeTotalFreedMemory = cumulativeTotalFreedMemory;
	}
	
	public double getCumulativeAverageFreedMemory() {
		return cumulativeAverageFreedMemory;
	}
	
	public void setCumulativeAverageFreedMemory(double cumulativeAverageFreedMemory) {
		this.cumulativeAverageFreedMemory = cumulativeAverageFreedMemory;
	}

	public double getYoungGenUsedMemory() {
		return youngGenUsedMemory;
	}

	public void setYoungGenUsedMemory(double youngGenUsedMemory) {
		this.youngGenUsedMemory = youngGenUsedMemory;
	}

	public double getTenuredGenUsedMemory() {
		return tenuredGenUsedMemory;
	}

	public void setTenuredGenUsedMemory(double tenuredGenUsedMemory) {
		this.tenuredGenUsedMemory = tenuredGenUsedMemory;
	}

	public double getHeapUsedMemory() {
		return heapUsedMemory;
	}

	public void setHeapUsedMemory(double heapUsedMemory) {
		this.heapUsedMemory = heapUsedMemory;
	}

	public double getTenuredGenAllocatedMemory() {
		return tenuredGenAllocatedMemory;
	}

	public void setTenuredGenAllocatedMemory(double tenuredGenAllocatedMemory) {
		this.tenuredGenAllocatedMemory = tenuredGenAllocatedMemory;
	}
	
	public double getHeapAlloctedMemory() {
		return heapAlloctedMemory;
	}

	public void setHeapAlloctedMemory(double heapAlloctedMemory) {
		this.heapAlloctedMemory = heapAlloctedMemory;
	}

	
	public void setYoungGenAllocatedMemory(double youngGenMemory) {
		youngGenAllocatedMemory = youngGenMemory;
	}

	public double getYoungGenAllocatedMemory() {
		return youngGenAllocatedMemory;
	}
	
	public double getHeapUsedMemoryPct() {
		return heapUsedMemoryPct;
	}

	public void setHeapUsedMemoryPct(double heapUsedMemoryPct) {
		this.heapUsedMemoryPct = heapUsedMemoryPct;
	}
	
	public void setCumulativeInterval(long cumulativeInterval) {
		this.cumulativeInterval = cumulativeInterval;
    }

    public long getCumulativeInterval() {
    	return cumulativeInterval;
    }
    
    /**
     * Zero is accepted and makes getPerMinValue print "0" for every input. A negative value flips
     * the sign of every per-minute result.
     */
    public void setInterval(long interval) {
		this.interval = interval;
    }

    public long getInterval() {
    	return interval;
    }
    
    
    public String getSeparator() {
    	return separator;
    }
    
    public void setSeparator(String s) {
    	separator = s;
    }
    
    /**
     * Scales a value counted over one interval to a per-minute rate, then formats it. For example,
     * val 5 with the default interval 10000 gives 5 * 60000 / 10000 = 30, printed as "30".
     */
    public String getPerMinValue(double val) {
    	double perMinVal = 0;
    	// Guards the division so that a zero interval yields 0 instead of Infinity or NaN.
    	if (interval != 0)
    		perMinVal = (val * 60000.0) / interval;
    	return fmtDouble(perMinVal);
    }
    
    public String fmtDouble(double d) {
   	 // Prints at most three fraction digits, with no grouping and no trailing zeros: 2.34567
   	 // becomes "2.346", 1234.5 stays "1234.5", and 0.5 becomes ".5" because the pattern requires
   	 // no integer digit. DecimalFormat rounds half-even by default and uses the default locale's
   	 // decimal separator. A new DecimalFormat is built on each call, so no instance is shared.
   	 try {
         return new DecimalFormat("###.###").format(d);
     } catch (Exception e) {
        // If formatting throws, this falls back to the full Double.toString form of the value,
        // produced by string concatenation.
        return d + "";
    	}
    }
}
