/*
 * Static helpers for the GC monitor. The first three read settings from MonParameters or, when
 * that is null, from system properties, each with a fallback. The rest do the arithmetic that
 * turns raw JMX values into percentages, averages, non-negative deltas and kilobytes, returning 0
 * instead of failing on bad input.
 */
package com.dorrerio.monitor.javagcjmx;

import com.dorrerio.monitor.agent.MonParameters;

public class GcUtils {

	/**
	 * When monParam is null and MON_TEST_RUN is unset, the result is "NA".
	 */
	public static String getTestRun(MonParameters monParam) {

		String testRun = "NA";
		if (monParam != null) {
			testRun = monParam.getTestRun();
		} else {

			String tr = System.getProperty("MON_TEST_RUN");
			if (tr != null) {
				testRun = System.getProperty("MON_TEST_RUN");
			}
		}

		return testRun;
	}

	/**
	 * Any value that is not positive falls back to 10000. For example, MON_FREQUENCY "-5" or a
	 * monParam frequency of 0 gives 10000, and "abc" fails to parse and also keeps 10000.
	 */
	public static int getDefaultInterval(MonParameters monParam) {
		int interval = 10000; // default is 10 seconds
		if (monParam != null) {
			interval = monParam.getFrequency();
		} else {
			String freq = System.getProperty("MON_FREQUENCY");
			if (freq != null) {
				try {
					interval = Integer.parseInt(freq);
				} catch (Exception ex) {
				}
			}
		}

		if (interval <= 0)
			interval = 10000;

		return interval;
	}

	/**
	 * Returns -1 when neither source provides a usable value, including unparsable text such as
	 * "x".
	 */
	public static long getPartitionID(MonParameters monParam) {
		long partitionID = -1;
		if (monParam != null) {
			partitionID = monParam.getMonPartitionID();
		} else {
			String partID = System.getProperty("MON_PARTITION_IDX");
			if (partID != null) {
				try {
					partitionID = Long.parseLong(partID);
				} catch (Exception ex) {
					partitionID = -1;
				}
			}
		}

		return partitionID;
	}

	/**
	 * Example: 512 used of 1024 gives 50.0. If used exceeds total (1500 of 1024), the result is
	 * capped at 100, and a total of 0 gives 0.0.
	 */
	public static double calculatePctValue(double totalCount, double totalMem) {
		double pctValue = 0.0;
		try {
			if (totalMem != 0)
				pctValue = (totalCount * 100 / totalMem);

			if (pctValue > 100) // Handling memory reset
				return 100; // case for heapMemory

			return pctValue;
		} catch (Exception ex) {
			return pctValue;
		}
	}

	public static double calculateAvgValue(double totalCount, double count) {
		double pctValue = 0.0;
		try {
			if (count != 0)
				pctValue = (totalCount / count);
			return pctValue;
		} catch (Exception ex) {
			return 0.0;
		}
	}

	/**
	 * Counters that went down, for example after a reset, give 0 instead of a negative value:
	 * current 5 with previous 20 returns 0.
	 */
	public static long getPositiveDifferenceValue(long currVal, long prevVal) {
		if (currVal <= prevVal)
			return 0;
		else
			return currVal - prevVal;
	}

	public static double getPositiveDifferenceValue(double currVal, double prevVal) {
		if (currVal <= prevVal)
			return 0.0;
		else
			return currVal - prevVal;
	}

	/**
	 * Parses the object's text as a long; null or text that is not an integer, such as "1.5",
	 * gives 0.
	 */
	public static long getLongValueFromObject(Object obj) {
		long longValue = 0;
		if (obj != null) {
			try {
				longValue = Long.parseLong(obj.toString());

			} catch (NumberFormatException e) {
				longValue = 0;
			}
		}

		return longValue;

	}

	/**
	 * Example: 2048 bytes gives 2.0 KB.
	 */
	public static double getValueInKB(Object obj) {
		return getLongValueFromObject(obj) / 1024.0;
	}

}
