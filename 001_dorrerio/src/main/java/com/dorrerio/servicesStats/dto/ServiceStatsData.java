/*
 * Pairs one daemon-service holder with one other-service holder under a shared last-updated
 * string; all three fields are null until set.
 */
package com.dorrerio.servicesStats.dto;

public class ServiceStatsData {
	
	private DeamonServicesInfo  deamonserviceData;
	private OtherServicesInfo  otherserviceData;
	private String lastUpdated;
	


	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public DeamonServicesInfo getDeamonserviceData() {
		return deamonserviceData;
	}

	public void setDeamonserviceData(DeamonServicesInfo deamonserviceData) {
		this.deamonserviceData = deamonserviceData;
	}

	public OtherServicesInfo getOtherserviceData() {
		return otherserviceData;
	}

	public void setOtherserviceData(OtherServicesInfo otherserviceData) {
		this.otherserviceData = otherserviceData;
	}

	/**
	 * Delegates to the two holders' own toString methods and leaves out lastUpdated; an unset
	 * holder prints as null.
	 */
	@Override
	public String toString() {
		return "ServiceStatsData [deamonserviceData=" + deamonserviceData + ", otherserviceData=" + otherserviceData
				+ "]";
	}

	

	
}
