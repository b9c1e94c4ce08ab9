/*
 * Holds one application's settings as plain strings, such as name, options, Java home, class path,
 * metadata and config path, along with a run option, a last-update timestamp and a mark-delete
 * flag. Equality and hashing use only appName, so collections keep at most one entry per
 * application name. The timestamp can be set to the current time or restored from stored text. Two
 * string forms exist: toStringComp gives a long listing and toString a shorter one.
 */
package com.dorrerio.monitor.dto;

import java.util.Date;

public class ApplicationDTO 
{
	/**
	 * Starts as "default" rather than empty, so an instance whose name was never set still
	 * compares equal to any other unnamed instance.
	 */
	private String appName="default";
	private String excludeAppName="";
	private String options="";
	private String javaHome="";
	private String classPath="";
	private String gdfName="";
	/**
	 * Defaults to 2; the meaning of each run option value is not defined in this class.
	 */
	private int runOption=2;
	
	private String metaData="";
	private String dvm="";
	private String configPath="";
	private String progName="";
	private String useAgent="";
        private String pgm="";
        private String anyTier="";
        private String anyTierGroup="";
	
	/**
	 * Kept as the String "false" rather than a boolean, so callers compare text; a value such as
	 * "False" or "no" is just another string here.
	 */
	private String runProc="false";
	private String oldOptions="";
        


	/**
	 * A value of -1 means the timestamp has never been set or read.
	 */
	private long lastUpdateTimeStamp = -1;

	public String getAnyTier() 
	{
		return anyTier;
	}

	public void setAnyTier(String anyTier) 
	{
		this.anyTier = anyTier;
	}

	public String getAnyTierGroup()
	{
		return anyTierGroup;
	}

	public void setAnyTierGroup(String anyTierGroup) 
	{
		this.anyTierGroup = anyTierGroup;
	}

	

	public String getPgm() 
	{
		return pgm;
	}

	public void setPgm(String pgm) 
	{
		this.pgm = pgm;
	}

	public String getGdfName()
	{
		return gdfName;
	}

	public void setGdfName(String gdfName)
	{
		this.gdfName = gdfName;
	}
	
	
	
	
	public int getRunOption()
	{
		return runOption;
	}
	public void setRunOption(int runOption)
	{
		this.runOption = runOption;
	}

	
	public long getLastUpdateTimeStamp() 
	{
		return lastUpdateTimeStamp;
	}
	
	/**
	 * Takes no argument and stores the current time as epoch milliseconds from new
	 * Date().getTime(), replacing any previously read value.
	 */
	public void setLastUpdateTimeStamp() 
	{
		this.lastUpdateTimeStamp = new Date().getTime();
	}
	
	public void readLastUpdateTimeStamp(String strlastUpdateTimeStamp) 
	{
		// Long.parseLong accepts only an optionally signed decimal integer: "42" stores 42, while
		// null, "" or "12ms" throw NumberFormatException and leave the old value unchanged.
		this.lastUpdateTimeStamp = Long.parseLong(strlastUpdateTimeStamp);
	}

	public String getAppName() 
	{
		return appName;
	}
	public void setAppName(String appName) 
	{
		this.appName = appName;
	}
	public String getOptions()
	{
		return options;
	}
	public void setOptions(String options) 
	{
		this.options = options;
	}
	public String getJavaHome() 
	{
		return javaHome;
	}
	public void setJavaHome(String javaHome) 
	{
		this.javaHome = javaHome;
	}
	public String getClassPath() 
	{
		return classPath;
	}
	public void setClassPath(String classPath) 
	{
		this.classPath = classPath;
	}
	public String getExcludeAppName() 
	{
		return excludeAppName;
	}

	public void setExcludeAppName(String excludeAppName) 
	{
		this.excludeAppName = excludeAppName;
	}
	
	
	/**
	 * Declared among the methods rather than with the other fields; it defaults to false and has
	 * no part in equals or hashCode.
	 */
	private boolean isMarkDelete=false;

	public boolean isMarkDelete() {
		return isMarkDelete;
	}

	public void setMarkDelete(boolean isMarkDelete) 
	{
		this.isMarkDelete = isMarkDelete;
	}

	public String getDvm() 
	{
		return dvm;
	}

	public void setDvm(String dvm)
	{
		this.dvm = dvm;
	}

	public String getConfigPath()
	{
		return configPath;
	}

	public void setConfigPath(String configPath) 
	{
		this.configPath = configPath;
	}
	
	public String getProgName() 
	{
		return progName;
	}

	public void setProgName(String progName)
	{
		this.progName = progName;
	}

	public String getUseAgent() 
	{
		return useAgent;
	}

	public void setUseAgent(String useAgent) 
	{
		this.useAgent = useAgent;
	}

	public String getMetaData() 
	{
		return metaData;
	}

	public void setMetaData(String metaData) 
	{
		this.metaData = metaData;
	}
	
	public String getRunProc() 
	{
		return runProc;
	}

	public void setRunProc(String runProc) 
	{
		this.runProc = runProc;
	}

	public String getOldOptions() 
	{
		return oldOptions;
	}

	public void setOldOptions(String oldOptions) 
	{
		this.oldOptions = oldOptions;
	}
	
	// Equality is by application name only
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		ApplicationDTO other = (ApplicationDTO) obj;
		if (appName.equals(other.appName))
			return true;
		return false;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same single field that equals compares, so equal objects get equal hashes; a
		// null appName hashes to 0.
		return appName == null ? 0 : appName.hashCode();
	}
	
	/**
	 * Covers more fields than toString, adding metaData, dvm, configPath, progName, useAgent,
	 * lastUpdateTimeStamp and isMarkDelete, but it leaves out pgm, anyTier, anyTierGroup, runProc
	 * and oldOptions.
	 */
	public String toStringComp() 
	{
		return "ApplicationDTO [appName=" + appName + ", excludeAppName=" + excludeAppName
			+ ", options=" + options + ", javaHome=" + javaHome + ", classPath=" + classPath 
			+ ", gdfName=" + gdfName 
			+ ", runOption=" + runOption
			 + ", metaData=" + metaData + ", dvm="+ dvm
			+ ", configPath="+ configPath + ", progName="+ progName
			+", useAgent="+ useAgent 
			+ ", lastUpdateTimeStamp=" + lastUpdateTimeStamp
			+", isMarkDelete="+ isMarkDelete + "]";
			
	}

	@Override
	public String toString() 
	{
		// Short form that prints runProc, which toStringComp omits, and omits the metadata, path
		// and timestamp fields.
		return "ApplicationDTO [appName=" + appName 
		+ ", options=" + options + ", excludeAppName=" + excludeAppName
		+ ", javaHome=" + javaHome + ", classPath=" + classPath + ", gdfName=" + gdfName
		+ ", runOption=" + runOption
		+ ", runProc=" + runProc
		+ "]";

	}
}
