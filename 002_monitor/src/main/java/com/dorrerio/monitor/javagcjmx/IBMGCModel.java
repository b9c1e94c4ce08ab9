/*
 * Holds one GC sample's values. It adds non-heap memory figures, stored under permGen names, to
 * the fields inherited from GenericGcModel, and IBMGCDataReader fills them from the
 * NonHeapMemoryUsage attribute. toString lists every field for the reader's debug logging, and
 * printResult renders the sample as one separator-joined record that ends in a newline.
 */
package com.dorrerio.monitor.javagcjmx;

public class IBMGCModel extends GenericGcModel {
	
	/**
	 * In the reader these hold the committed and used non-heap sizes after GcUtils.getValueInKB,
	 * and their ratio through GcUtils.calculatePctValue; they stay 0 until set.
	 */
	private double permGenAllocatedMemory = 0;
	private double permGenUsedMemory = 0;
	private double permGenUsedMemoryPct = 0;
	
	public double getPermGenAllocatedMemory() { 
		return permGenAllocatedMemory;
	}
	
	public void setPermGenAllocatedMemory(double permGenAllocatedMemory) {
		this.permGenAllocatedMemory = permGenAllocatedMemory;
	}
	
	
	public double getPermGenUsedMemory() {
		return permGenUsedMemory;
	}
	
	public void setPermGenUsedMemory(double permGenUsedMemory) {
		this.permGenUsedMemory = permGenUsedMemory;
	}
	
	public double getPermGenUsedMemoryPct() {
		return permGenUsedMemoryPct;
	}
	
	public void setPermGenUsedMemoryPct(double permGenUsedMemoryPct) {
		this.permGenUsedMemoryPct = permGenUsedMemoryPct;
	}
	
	/**
	 * Includes the inherited fields as well, so the reader's debug line comparing the previous and
	 * current models shows every derived value.
	 */
	@Override
	public String toString() {
		return "IBMGCModel [permGenAllocatedMemory=" + permGenAllocatedMemory
				+ ", permGenUsedMemory=" + permGenUsedMemory
				+ ", permGenUsedMemoryPct=" + permGenUsedMemoryPct
				+ ", numberOfYoungGc=" + numberOfYoungGc + ", numberOfOldGc="
				+ numberOfOldGc + ", totalNumberOfGc=" + totalNumberOfGc
				+ ", cumulativeNumberOfYoungGc=" + cumulativeNumberOfYoungGc
				+ ", cumulativeNumberOfOldGc=" + cumulativeNumberOfOldGc
				+ ", cumulativeNumberOfGc=" + cumulativeNumberOfGc
				+ ", timeTakenByYoungGc=" + timeTakenByYoungGc
				+ ", timeTakenByOldGc=" + timeTakenByOldGc + ", timeTakenByGc="
				+ timeTakenByGc + ", cumulativeTimeTakenByYoungGc="
				+ cumulativeTimeTakenByYoungGc
				+ ", cumulativeTimeTakenByOldGc=" + cumulativeTimeTakenByOldGc
				+ ", cumulativeTimeTakenByGc=" + cumulativeTimeTakenByGc
				+ ", averageTimePerYoungGc=" + averageTimePerYoungGc
				+ ", averageTimePerOldGc=" + averageTimePerOldGc
				+ ", averageTimePerGc=" + averageTimePerGc
				+ ", averageUsedTimeInPct=" + averageUsedTimeInPct
				+ ", cumulativeUsedTimeInPct=" + cumulativeUsedTimeInPct
				+ ", freedMemoryByYoungGc=" + freedMemoryByYoungGc
				+ ", freedMemoryByOldGc=" + freedMemoryByOldGc
				+ ", totalFreedMemory=" + totalFreedMemory
				+ ", cumulativeFreedMemoryByYoungGc="
				+ cumulativeFreedMemoryByYoungGc
				+ ", cumulativeFreedMemoryByOldGc="
				+ cumulativeFreedMemoryByOldGc + ", cumulativeTotalFreedMemory="
				+ cumulativeTotalFreedMemory + ", cumulativeAverageFreedMemory="
				+ cumulativeAverageFreedMemory + ", heapUsedMemoryPct="
				+ heapUsedMemoryPct + ", heapAlloctedMemory="
				+ heapAlloctedMemory + ", heapUsedMemory=" + heapUsedMemory
				+ ", youngGenAllocatedMemory=" + youngGenAllocatedMemory
				+ ", youngGenUsedMemory=" + youngGenUsedMemory
				+ ", tenuredGenAllocatedMemory=" + tenuredGenAllocatedMemory
				+ ", tenuredGenUsedMemory=" + tenuredGenUsedMemory
				+ ", cumulativeInterval=" + cumulativeInterval + ", interval="
				+ interval + ", youngCollectionCountFromMBean="
				+ youngCollectionCountFromMBean
				+ ", youngCollectionTimeFromMBean="
				+ youngCollectionTimeFromMBean + ", oldCollectionCountFromMBean"
				+ "=" + oldCollectionCountFromMBean
				+ ", oldCollectionTimeFromMBean=" + oldCollectionTimeFromMBean
				+ ", separator=" + separator + "]";
	}

	/**
	 * Column order is fixed and positional, so anything that reads this output depends on it.
	 * Per-interval counts and times come first and pass through getPerMinValue, then cumulative
	 * counts printed raw and cumulative times passed through fmtDouble.
	 */
	@Override
	public String printResult() {

		// Each average time fills three consecutive columns followed by that group's interval
		// count, for young, old and all collections. Then come the two time percentages, heap
		// allocated, used and percent, and the three non-heap values.
		return  getPerMinValue(numberOfYoungGc) + separator + 
				getPerMinValue(numberOfOldGc) + separator +
				getPerMinValue(totalNumberOfGc) + separator + 
				cumulativeNumberOfYoungGc + separator +
				cumulativeNumberOfOldGc + separator +
				cumulativeNumberOfGc + separator + 
				getPerMinValue(timeTakenByYoungGc) + separator + 
				getPerMinValue(timeTakenByOldGc) + separator + 
				getPerMinValue(timeTakenByGc) + separator + 
				fmtDouble(cumulativeTimeTakenByYoungGc) + separator +
				fmtDouble(cumulativeTimeTakenByOldGc) + separator + 
				fmtDouble(cumulativeTimeTakenByGc) + separator + 
				fmtDouble(averageTimePerYoungGc) + separator +
				fmtDouble(averageTimePerYoungGc) + separator +
				fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator +
				fmtDouble(averageTimePerOldGc) + separator +
				fmtDouble(averageTimePerOldGc) + separator +
				fmtDouble(averageTimePerOldGc) + separator + numberOfOldGc + separator +
				fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator +
				fmtDouble(averageTimePerGc) + separator + totalNumberOfGc + separator + 
				fmtDouble(averageUsedTimeInPct) + separator + fmtDouble(cumulativeUsedTimeInPct) + separator +
				fmtDouble(heapAlloctedMemory) + separator +
				fmtDouble(heapUsedMemory) + separator +
				fmtDouble(heapUsedMemoryPct) + separator + 
				fmtDouble(permGenAllocatedMemory) + separator +
				fmtDouble(permGenUsedMemory) + separator + 
				fmtDouble(permGenUsedMemoryPct) + 
				'\n';
	}

}
