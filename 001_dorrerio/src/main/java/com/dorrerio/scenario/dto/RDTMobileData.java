/*
 * Holds separate Android and iOS lists of device configurations, both null until set, and prints
 * both through toString; the iOS accessors are spelled getIos and setIos.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;

public class RDTMobileData {
	private ArrayList<RDTDeviceConf> Android;


	private ArrayList<RDTDeviceConf> iOS;

	public ArrayList<RDTDeviceConf> getAndroid() {
		return Android;
	}

	public void setAndroid(ArrayList<RDTDeviceConf> android) {
		this.Android = android;
	}

	public ArrayList<RDTDeviceConf> getIos() {
		return iOS;
	}

	public void setIos(ArrayList<RDTDeviceConf> iOS2) {
		this.iOS = iOS2;
	}

	@Override
	public String toString() {
		return "RDTMobileData [android=" + Android + ", ios=" + iOS + "]";
	}

}
