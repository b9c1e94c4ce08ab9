/*
 * Collects metric priorities for one tier: the tier's own priority, plus a list of per-server
 * priorities that override it. It renders them as strings: "tier:priority" for the tier itself,
 * and a comma-joined, name-sorted "tier>server:priority" list for the overrides. mode (with the
 * ADD, DELETE and UPDATE constants) and markAsUsed are only stored and read here.
 */
package com.dorrerio.monitor.dto;

import java.util.ArrayList;
import java.util.Collections;

import pac1.Bean.Log;

public class TierMetricPriorityDTO {

	private String tierName = null;
	private String metricPriority = "";
	/**
	 * Starts at ADD_MODE's value 0; setMode accepts any byte.
	 */
	private byte mode = 0;

	public static byte ADD_MODE = 0;
	public static byte DELETE_MODE = 1;
	public static byte UPDATE_MODE = 2;

	private boolean markAsUsed = false;
	private ArrayList<ServerMetricPriorityDTO> serverMetricPriorityDTOs = new ArrayList<ServerMetricPriorityDTO>();

	public String getTierName() {
		return tierName;
	}

	public void setTierName(String tierName) {
		this.tierName = tierName;
	}

	public String getMetricPriority() {
		return metricPriority;
	}

	public void setMetricPriority(String metricPriority) {
		this.metricPriority = metricPriority;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public boolean isMarkAsUsed() {
		return markAsUsed;
	}

	public void setMarkAsUsed(boolean markAsUsed) {
		this.markAsUsed = markAsUsed;
	}

	public ArrayList<ServerMetricPriorityDTO> getServerMetricPriorityDTOs() {
		return serverMetricPriorityDTOs;
	}

	public void setServerMetricPriorityDTOs(
		ArrayList<ServerMetricPriorityDTO> serverMetricPriorityDTOs) {
		this.serverMetricPriorityDTOs = serverMetricPriorityDTOs;
	}

	public void addServerMetricPriorityDTO(ServerMetricPriorityDTO
		serverMetricPriorityDTO) 
	{
		serverMetricPriorityDTOs.add(serverMetricPriorityDTO);
	}

	/**
	 * Returns "" when no tier priority is set; otherwise, for tier "T1" and priority "M", it
	 * returns "T1:M".
	 */
	public String getTierMetricPriority()
	{
		if (!metricPriority.equals("")) {
		  return tierName + ":" + metricPriority;
		}
		return "";
	}

	/**
	 * Sorts the shared list in place by server name, so the order seen through
	 * getServerMetricPriorityDTOs changes after a call. For example, servers "b" with priority "H"
	 * and "A" with priority "L" under tier "T1" give "T1>A:L,T1>b:H". A server whose priority is
	 * "" adds "T1>" with nothing after it. An empty list returns "". Any exception, such as a null
	 * server name failing the comparator, is passed to Log.errorLog, and "" is returned.
	 */
	public String getOverrideMetricPriority()
	{
		try
	  {	
			if(serverMetricPriorityDTOs.size() <= 0)
			{
			  return "";
			}
	
			Collections.sort(serverMetricPriorityDTOs, ServerMetricPriorityDTO.
				NameComparator);
	
			String overrideMetricPirority = "";
	
			for(int i = 0 ; i < serverMetricPriorityDTOs.size() ; i++)
			{
			  if(i == 0)
			  {
				  overrideMetricPirority = tierName + ">" + serverMetricPriorityDTOs.
					  get(i).getServerMetric();
			  }							
			  else
			  {
				  overrideMetricPirority = overrideMetricPirority + "," + tierName + ">" + 
					  serverMetricPriorityDTOs.get(i).getServerMetric();
			  }
			}								
	
			return overrideMetricPirority;
	
		}catch(Exception ex)
	  {
			Log.errorLog("TierMetricPriorityDTO", "getOverrideMetricPriority", "", "", "Exception = " + ex);
			return "";
	  }
	}

	@Override
	public String toString()
	{
		return "TierMetricPriorityDTO [tierName=" + tierName + ", metricPriority="
			+ metricPriority + ", serverMetricPriorityDTOs=" + serverMetricPriorityDTOs
			+ "]";
	}

	public static void main(String args[])
	{
	}
}
