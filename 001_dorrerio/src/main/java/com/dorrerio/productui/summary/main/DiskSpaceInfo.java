/*
 * Gathers per-filesystem disk usage by running df and parsing each data line into a DiskSpaceDTO
 * entry. The entries are held in one DTO that is exposed through the summary page handler
 * interface. init creates that DTO and then calls updateDTO. Each updateDTO call builds a fresh
 * list and attaches it to the DTO, so init must run first or the attach step hits a null DTO.
 * isUpdate always returns true.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.DiskSpaceDTO;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.rptUtilsBean;

public class DiskSpaceInfo implements ProductSummaryPageDataHandlerInterface {

	private static final String className = "DiskSpaceInfo";

	ArrayList<DiskSpaceDTO> listDisk = null;
	Byte debuglevel = 0;
	/**
	 * Equal to 1024*1024, so dividing a count in kilobytes by it gives gigabytes.
	 */
	private static int gigaBytes = 1048576;;

	public DiskSpaceInfo(Byte debuglevel) {
		this.debuglevel = debuglevel;
	}

	DiskSpaceDTO diskSpaceDTO = null;

	@Override
	public void init() {
		try {
			if (debuglevel > 0) {
				ProductLogger.log(ProductLogger.INFO, className, "init ", "Intaization object to service  thrad object.");
			}

			diskSpaceDTO = new DiskSpaceDTO();
			updateDTO();

		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "init ", "Error in intailization-" + e);
		}
	}

	@Override
	public void updateDTO() {

		try {
			CmdExec cmdObject = new CmdExec();
			listDisk = new ArrayList<DiskSpaceDTO>();
			@SuppressWarnings("rawtypes")
			Vector output = cmdObject.getResultByCommand("df", "", 1, "root", "root");

			for (int i = 0; i < output.size(); i++) {
				// Index 0 is skipped as the df header line.
				if (i > 0) {
					DiskSpaceDTO disk1 = new DiskSpaceDTO();
					// Columns used: 1 total, 2 used, 3 free, 4 the use percentage kept as text
					// such as "42%", and 5 the mount point, which is stored as the file system. A
					// total of 104857600 becomes 104857600 / 1048576 = 100, and format "##" rounds
					// it to a whole number.
					String[] arr1 = rptUtilsBean.split(output.get(i).toString(), " ");
					disk1.setFileSystem(arr1[5]);
					disk1.setTotal(new DecimalFormat("##").format((Float.parseFloat(arr1[1])) / gigaBytes));
					disk1.setUsed(new DecimalFormat("##").format((Float.parseFloat(arr1[2])) / gigaBytes));
					disk1.setFree(new DecimalFormat("##").format((Float.parseFloat(arr1[3])) / gigaBytes));
					disk1.setUsedPer(arr1[4]);
					listDisk.add(disk1);
				}
			}
			diskSpaceDTO.setDiskSpaceData(listDisk);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public DiskSpaceDTO getDTO() {
		return diskSpaceDTO;
	}

	public void setDTO(DiskSpaceDTO diskSpaceDTO) {
		this.diskSpaceDTO = diskSpaceDTO;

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
