/*
 * Pairs a server name with a metric priority and formats the two as "server:priority".
 * NameComparator orders these objects by server name, ignoring case. TierMetricPriorityDTO uses
 * both the comparator and getServerMetric to build its override string.
 */
package com.dorrerio.monitor.dto;

import java.util.Comparator;

public class ServerMetricPriorityDTO {

	/**
	 * Starts as "L" rather than empty, so getServerMetric returns a non-empty string unless the
	 * priority is set to "".
	 */
	private String metricPriority = "L";
	private String serverName = null;

	public String getMetricPriority() {
		return metricPriority;
	}

	public void setMetricPriority(String metricPriority) {
		this.metricPriority = metricPriority;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * If the priority is "", the result is "", whatever the server name. Otherwise, for server
	 * "app1" and priority "H", the result is "app1:H". With serverName still null it gives
	 * "null:L".
	 */
	public String getServerMetric()
	{
		if (!metricPriority.equals("")) {
		  return serverName + ":" + metricPriority;
		}
		return "";
	}

	// Comparator to sort List of ServerMetricPriorityDTO on the basis of 
	//server name
	public static Comparator<ServerMetricPriorityDTO> NameComparator = new
			Comparator<ServerMetricPriorityDTO>() {
	
		// Both server names must be non-null; a null name on the first argument throws
		// NullPointerException, which TierMetricPriorityDTO catches when sorting.
		@Override
		public int compare(ServerMetricPriorityDTO dto,
			ServerMetricPriorityDTO dto1) {
			return dto.getServerName().compareToIgnoreCase(dto1.getServerName());
		}
	};

	@Override
	public String toString() {
		return "ServerMetricPriorityDTO [metricPriority=" + metricPriority
			+ ", serverName=" + serverName + "]";
	}

	public static void main(String args[])
	{
	}
}
