/*
 * Reports JVM heap usage in gigabytes and the root disk usage percentage through one
 * HeapMemoryDataDTO. init creates the DTO and then calls updateDTO. updateDTO and
 * heapMemoryDetails both read the Runtime totals, store free and used heap trimmed to three
 * decimals, and store used and free disk percentages from a df call. heapMemoryDetails also zeroes
 * the heap values when the total is zero, logs any exception and returns the DTO. updateDTO
 * discards exceptions silently. Both methods write the same fields and the same DTO.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.summary.dto.HeapMemoryDataDTO;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;
import pac1.Bean.Reports.ReportUtils;

public class HeapMemory implements ProductSummaryPageDataHandlerInterface {
	private static String className = "HeapMemory";
	private double totalHeapMemory;
	private double freeHeapMemory;
	/**
	 * Set from getUsedDiskSpace's return value; the local variable of the same name inside that
	 * method shadows this field.
	 */
	private int usedDiskSpace;
	/**
	 * Dividing a byte count by this gives gigabytes: a totalMemory of 536870912 bytes becomes 0.5.
	 */
	private static long gigaBytes = 1024 * 1024 * 1024;
	private byte debugLevel = 0;

	HeapMemoryDataDTO heapMemoryDataDTO = null;

	public HeapMemory(Byte debugLevel) {
		try {
			this.debugLevel = debugLevel;

		} catch (Exception e) {
		}
	}

	@Override
	public void init() {
		
		try {
			heapMemoryDataDTO = new HeapMemoryDataDTO();
			updateDTO();

		} catch (Exception e) {
		}

	}

	@Override
	public void updateDTO() {
		try {
			if (debugLevel > 0) {
				Log.debugLogAlways(className, "heapMemoryDetails", "", "", "Method Called.");
			}

			Runtime runtime = Runtime.getRuntime();
			totalHeapMemory = (double) runtime.totalMemory() / (double) gigaBytes;
			freeHeapMemory = (double) runtime.freeMemory() / (double) gigaBytes;

			// When the total reads as zero, updateDTO leaves the heap values from the last update
			// unchanged.
			if (totalHeapMemory != 0) {

				if (debugLevel > 0) {
					Log.debugLogAlways(className, "heapMemoryDetails", "", "", "totalHeapMemory " + totalHeapMemory);

				}
				heapMemoryDataDTO.setFreeHeapMemory(ReportUtils.getTrimValueDouble(freeHeapMemory, 3));
				// Used heap is total minus free: a total of 0.5 and free of 0.125 give 0.375.
				heapMemoryDataDTO.setUsedHeapMemory(ReportUtils.getTrimValueDouble((totalHeapMemory - freeHeapMemory), 3));
			}

			usedDiskSpace = getUsedDiskSpace();
			heapMemoryDataDTO.setUsedDiskSpace(usedDiskSpace);
			// Free disk is the complement of used: 42 gives 58. If the df call fails, used comes
			// back as 0, so free shows 100.
			heapMemoryDataDTO.setFreeDiskSpace(100 - usedDiskSpace);
			
		} catch (Exception exception) {

		}

	}

	public HeapMemoryDataDTO heapMemoryDetails() {

		try {
			if (debugLevel > 0) {
				Log.debugLogAlways(className, "heapMemoryDetails", "", "", "Method Called.");
			}

			Runtime runtime = Runtime.getRuntime();
			totalHeapMemory = (double) runtime.totalMemory() / (double) gigaBytes;
			freeHeapMemory = (double) runtime.freeMemory() / (double) gigaBytes;

			if (totalHeapMemory != 0) {

				if (debugLevel > 0) {
					Log.debugLogAlways(className, "heapMemoryDetails", "", "", "totalHeapMemory " + totalHeapMemory);

				}
				heapMemoryDataDTO.setFreeHeapMemory(ReportUtils.getTrimValueDouble(freeHeapMemory, 3));
				heapMemoryDataDTO.setUsedHeapMemory(ReportUtils.getTrimValueDouble((totalHeapMemory - freeHeapMemory), 3));
			} else {
				heapMemoryDataDTO.setFreeHeapMemory(0);
				heapMemoryDataDTO.setUsedHeapMemory(0);
			}
			usedDiskSpace = getUsedDiskSpace();
			heapMemoryDataDTO.setUsedDiskSpace(usedDiskSpace);
			heapMemoryDataDTO.setFreeDiskSpace(100 - usedDiskSpace);
			return heapMemoryDataDTO;
		} catch (Exception exception) {
			Log.stackTraceLog(className, "heapMemoryDetails", "", "", "Exception - ", exception);
		}
		// Reached only after an exception, so callers must handle null.
		return null;
	}

	private int getUsedDiskSpace() {
		try {
			CmdExec cmdObject = new CmdExec();
			// The pipeline arguments keep only the second df line, and the first element of the
			// output is taken as that line.
			Vector cmdOutput = cmdObject.getResultByCommand("df", "-h|head -2|tail -1", 1, "dorrerio", "dorrerio");
			String diskSpace = cmdOutput.elementAt(0).toString().trim();
			String[] result = diskSpace.split(" ");
			// For example, "/dev/sda1   50G  21G  29G  42%  /" splits on single spaces into many
			// empty tokens. Counting only the non-empty ones, j reaches 4 at "42%", which parses
			// to 42.
			int j = 0;
			int usedDiskSpace = 0;
			// the fifth non-empty column of the df line is the used percentage
			for (int i = 0; i < result.length; i++) {
				if (!result[i].trim().equals("")) {
					if (j == 4) {
						usedDiskSpace = Integer.parseInt(result[i].replaceFirst("%", ""));
						if (debugLevel > 0) {
							Log.debugLogAlways(className, "getUsedDiskSpace", "", "", "usedDiskSpace" + usedDiskSpace);
						}

					}
					j++;
				}
			}
			return usedDiskSpace;
		} catch (Exception e) {
			// Any failure, including empty output or a non-numeric column, yields 0.
			return 0;
		}
	}

	@Override
	public HeapMemoryDataDTO getDTO() {
		return heapMemoryDataDTO;
	}

	public void setDTO(HeapMemoryDataDTO heapMemoryDataDTO) {
		this.heapMemoryDataDTO=heapMemoryDataDTO;

	}

	@Override
	public String getClassName() {
		return className;
	}

	@Override
	public boolean isUpdate() {
		return true;
	}

}
