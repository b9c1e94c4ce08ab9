/*
 * Defines string keys for device attributes: operating system and its version, browser and its
 * version, device name, and a real-mobile flag.
 */
package com.dorrerio.scenario.dao;

public class RDTConstant {

	
	public static final String OS_NAME = "os";
	public static final String OS_VERSION = "os_version";
	public static final String BROWSER_NAME = "browser";
	public static final String DEVICE_NAME = "device";
	public static final String BROWSER_VERSION = "browser_version";
	public static final String REAL_MOBILE = "real_mobile";
}
