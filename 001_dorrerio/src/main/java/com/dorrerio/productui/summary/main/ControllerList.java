/*
 * A mutable holder for one controller: product name, port strings, controller name and port, plus
 * its list of test run records, a total utilization string and a test count. The text fields start
 * as empty strings, the list starts as an empty list and the count starts at zero, so a fresh
 * instance has no nulls. Each field has a getter and a setter.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.summary.dto.TestRunDataDTO;

import java.util.ArrayList;

public class ControllerList {
	String Product_Name = "";
	String Tomcat_Port = "";
	String ControllerName = "";
	String controllerPort = "";
	/**
	 * The getter returns this list itself, not a copy, so a caller that adds to it changes this
	 * object. The setter swaps the reference and accepts null.
	 */
	ArrayList<TestRunDataDTO> TestRunDataDTO = new ArrayList<TestRunDataDTO>();
	/**
	 * Kept as text and never parsed here.
	 */
	String tolalUtilization = "";
	int testnumber = 0;// total tset number run on controller

	public String getProduct_Name() {
		return Product_Name;
	}

	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}

	public String getTomcat_Port() {
		return Tomcat_Port;
	}

	public void setTomcat_Port(String tomcat_Port) {
		Tomcat_Port = tomcat_Port;
	}

	public String getControllerName() {
		return ControllerName;
	}

	public void setControllerName(String controllerName) {
		ControllerName = controllerName;
	}

	public String getControllerPort() {
		return controllerPort;
	}

	public void setControllerPort(String controllerPort) {
		this.controllerPort = controllerPort;
	}

	public ArrayList<TestRunDataDTO> getTestRunDataDTO() {
		return TestRunDataDTO;
	}

	@Override
	public String toString() {
		// The test run list is left out of this output.
		return "ControllerList [Product_Name=" + Product_Name + ", Tomcat_Port=" + Tomcat_Port + ", ControllerName=" + ControllerName + ", controllerPort=" + controllerPort + ", tolalUtilization=" + tolalUtilization + ", testnumber=" + testnumber + "]";
	}

	public void setTestRunDataDTO(ArrayList<TestRunDataDTO> testRunDataDTO) {
		TestRunDataDTO = testRunDataDTO;
	}

	public String getTolalUtilization() {
		return tolalUtilization;
	}

	public void setTolalUtilization(String tolalUtilization) {
		this.tolalUtilization = tolalUtilization;
	}

	public int getTestnumber() {
		return testnumber;
	}

	public void setTestnumber(int testnumber) {
		this.testnumber = testnumber;
	}

}
